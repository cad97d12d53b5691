/*
 * Converts stored service definitions into interface metadata files and can deploy them. main runs
 * processArgs, then init, then processClarifyEnv, then processMapFile, then convertServices, then
 * terminate, and that order matters. init creates the log that every later step writes to.
 * processMapFile fills m_wildchars before prepareServicesMapFromDB reads it.
 * prepareServicesMapFromDB queries the definitions, groups them by interface id into SvcInfo
 * entries and checks EJB services against the resources read from the -clarifyEnv file. convertAll
 * then builds Interface, Service, Operation and Binding objects for each group, saves them to a
 * FileRepository under the metadata directory and, with -deploy, deploys them; most per-service
 * failures are logged and counted rather than thrown.
 */
package com.dalvatec.sam;

import mellano.core.AppFramework;
import mellano.core.vo.ServiceDefVo;
import mellano.core.vo.ServiceParamDefVo;

import com.mellano.aif.AifInitializer;
import com.mellano.aif.datamodel.AppFrameworkBinding;
import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.CustomAdapterBinding;
import com.mellano.aif.datamodel.DeploymentStatus;
import com.mellano.aif.datamodel.EjbBinding;
import com.mellano.aif.datamodel.EjbService;
import com.mellano.aif.datamodel.Input;
import com.mellano.aif.datamodel.Interface;
import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.datamodel.Output;
import com.mellano.aif.datamodel.Service;
import com.mellano.aif.datamodel.TuxedoBinding;
import com.mellano.aif.repository.Deployer;
import com.mellano.aif.repository.FileRepository;
import com.mellano.aif.repository.RepositoryException;
import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;
import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * main creates one instance and drives it; all run state lives in instance fields, and most
 * failures add to m_nErrCount instead of stopping the run.
 */
public class UpgradeSamDefsToAif
{
  /**
   * Created and logged in by init and logged out by terminate; every database query and spec
   * lookup goes through it.
   */
  Session m_sess=null;
  Application m_app=null;
  /**
   * True when -services is "all" or names no service at all; then the query does not filter by
   * service name.
   */
  private boolean m_bAll=false;
  /**
   * Set by -baseline; it makes the query select rows with is_baseline 1 instead of 0.
   */
  private boolean m_bBaseline=false;
  private String m_user=null;
  private String m_pwd=null;
  /**
   * Maps a service name to an interface id; a key ending in '*' is a name prefix, matched through
   * m_wildchars.
   */
  private Properties m_ifMapProps=null;

  private String m_remoteClass=null;
  /**
   * Trimmed service names taken from the comma-separated -services value; it is only read when
   * m_bAll is false.
   */
  private ArrayList m_services=new ArrayList();
  private String m_metadataDir=null;
  /**
   * Interface id to SvcInfo; prepareServicesMapFromDB fills it and convertAll reads it, so one
   * interface collects every service mapped to it.
   */
  private HashMap m_interfaceToSvcInfoMap=new HashMap();

  /**
   * EJB resource name to a list of EjbInfo from the environment file; a resource with no
   * jndi-names element is left out entirely, while one whose entries are all invalid maps to an
   * empty list.
   */
  private HashMap m_ejbResMap=new HashMap();

  private String m_clarifyEnv=null;
  private String m_strLogfile=null;
  private PrintWriter m_log=null;
  /**
   * Counts logged errors; terminate prints a console pointer to the log file only when this is
   * above zero.
   */
  private int m_nErrCount=0;

  /**
   * Name prefixes from the map file with the trailing '*' removed, longest first; it stays null
   * when no map file was given.
   */
  private ArrayList m_wildchars=null;
  private boolean m_bDeploy=false;
  
  /**
   * Groups services under one interface id; resType picks the converter in convertAll, and the EJB
   * fields are filled from the first matching EjbInfo.
   */
  class SvcInfo
  {
	  SvcInfo(String res,String id)
	  {
		  resType=res;
		  interfaceId=id;
	  }
	  
	  public ArrayList svcNames=new ArrayList();
	  public String interfaceId=null;
	  public String resType=null;	  
	  public String remoteClass=null;
	  public String jndiName=null;
	  public String homeClass=null;  
  }

  /**
   * One valid jndi-info entry of an EJB resource; all three values are known to be non-empty when
   * it is built.
   */
  class EjbInfo
  {
	  EjbInfo(String jndi, String home,String remote)
	  {
		  jndiName=jndi;
		  homeClass=home;
		  remoteClass=remote;
	  }
	  public String jndiName=null;
	  public String homeClass=null;	
	  public String remoteClass=null; 
  }

  /**
   * Holds the last two characters of a string and compares by their length only.
   */
  class WildChars implements Comparable
  {
	  WildChars(String prop)
	  {
		  // The argument must have at least two characters, or substring throws
		  // StringIndexOutOfBoundsException.
		  m_str=prop.substring(prop.length()-2);
		  m_length=m_str.length();
	  }
	  
	  public int compareTo(Object src)
	  {

		  // Returns -1 whenever this length is less than or equal to the other, so the result is
		  // only ever -1 or 1 and never 0.
		  if(m_length<= ((WildChars)src).m_length)
			  return -1;
		  else
			  return 1;
	  }
      int m_length=0;
      String m_str=null;  
  }
  


public static void main(String[] args)throws JDOMException, ConfigException,IOException,RepositoryException
  {
	  UpgradeSamDefsToAif defConvert=new UpgradeSamDefsToAif();
	  // printUsage ends the JVM with exit status -1.
	  if(defConvert.processArgs(args)==-1)
	  {
		  defConvert.printUsage();
		  return;
	  }
	  
	  //create the session and login
      defConvert.init();
      
      //if clarify env file is given, load it and process
      if(defConvert.processClarifyEnv()<0)
      {
    	  System.out.println("ERROR: An invalid ClarifyEnv file was given. The services will not be migrated");
    	  // terminate still runs here, so the buffered log is flushed and the session is logged
    	  // out.
    	  defConvert.terminate();
    	  return;
      }
      
      // processMapFile must come before convertServices, since the prefix lookup in
      // prepareServicesMapFromDB reads m_wildchars.
      defConvert.processMapFile();
      defConvert.convertServices();
      defConvert.terminate();
  }

  private void printUsage()
  {
	  System.out.println("Usage : -cboUser <username> -cboPwd <password> -outMetadataDir <metadata directory> [-ifMapFile <property file mapping SAM service names " +
	  		"to interface ids>] [-services <comma seperated list of services>]" +
	  		" [-clarifyEnv <SAM resources configuration file>] [-deploy <boolean flag to indicate if the service should be deployed to the database] [-logfile <log file name for the utility>]");
  System.out.println("Example : java -cp ojdbc14.jar;ClfyCore.jar;ClfyCommon.jar;ClfyWebInf.jar;ClfyUtil.jar;jdom.jar;xercesImpl.jar;acfglib.jar;" +
  		"MellanoCore.jar;MellanoAif.jar;xml-apis.jar;jaxen-1.1-beta-7.jar com.dalvatec.sam.UpgradeSamDefsToAif -cboUser scott -cboPwd tiger " +
  		"-ifMapFile p:/ifMap.properties -outMetadataDir p:/SamConversions -clarifyEnv p:/clarifyEnv.xml -logfile p:/uplog.log -deploy");
	  System.exit(-1);
  }


  /**
   * Parses the arguments with a small state machine. A flag sets state 1 to 7, the next argument
   * is taken as that flag's value, and state returns to 0. For example, "-cboUser u -deploy" sets
   * state 1, stores u, resets to 0 and then sets m_bDeploy. Flags match case-insensitively. An
   * unknown flag returns -1 at once, and a flag given last with no value leaves its field unset.
   */
  private int processArgs(String[] args)throws IOException
  {
      // Both the starting -1 and the reset value 0 fall to the default branch, so they mean
      // "expecting a flag".
      int state=-1;
      for(int i=0;i<args.length;i++)
      {
          switch(state)
          {
              case 1:
                  m_user=args[i];
                  state=0;
                  break;
               case 2:
                  m_pwd=args[i];
                  state=0;
                  break;
              case 3:
                  // The map file is read right away; a missing file makes FileInputStream throw an
                  // IOException out of main.
                  m_ifMapProps=loadProperties(args[i]);
                  	state=0;
              	  break;
              case 4:
                  String serviceList=args[i];
                  // "all" in any case selects every service; otherwise "A, B" gives the names "A"
                  // and "B", and StringTokenizer skips empty pieces such as the one in "A,,B".
                  if(serviceList.compareToIgnoreCase("all")==0)
                      m_bAll=true;
                  else
                  {
                      StringTokenizer tok=new StringTokenizer(serviceList,",");
                      while(tok.hasMoreTokens())
                          m_services.add(tok.nextToken().trim());
                  }
                  state=0;
                  break;
               case 5:
                   m_metadataDir=args[i];
                   state=0;
                   break;
               case 6:
                   m_clarifyEnv=args[i];
                   state=0;
                   break;
               case 7:
            	   m_strLogfile=args[i];
            	   state=0;
            	    break;
              default:
                  if(args[i].compareToIgnoreCase("-cboUser")==0)
                      state=1;
                  else if(args[i].compareToIgnoreCase("-cboPwd")==0)
                      state=2;
                  else if(args[i].compareToIgnoreCase("-ifMapFile")==0)
                      state=3;
                  else if(args[i].compareToIgnoreCase("-services")==0)
                      state=4;
                  else if(args[i].compareToIgnoreCase("-outMetadataDir")==0)
                      state=5;
                  else if(args[i].compareToIgnoreCase("-ClarifyEnv")==0)
                      state=6;
                  else if(args[i].compareToIgnoreCase("-logfile")==0)
                	  state=7;
                  else if(args[i].compareToIgnoreCase("-baseline")==0)
                  {
                	  state=0;
                	  m_bBaseline=true;
                  }
                  else if(args[i].compareToIgnoreCase("-deploy")==0)
                  {
                	   m_bDeploy=true;
                	   state=0;
                  }
                   else
                  {
                      return(-1);
                  }
                  break;
          }
      }
      // With no -services flag, or a value made only of commas, every service is converted.
      if(!m_bAll && m_services.size()==0)
          m_bAll=true;

      // User, password and metadata directory are required; a missing one is reported on the
      // console, because the log does not exist yet.
      if(m_user==null || m_user.length()==0 || 
              m_pwd==null || m_pwd.length()==0 ||
              m_metadataDir==null || m_metadataDir.length()==0)
      {
          System.out.println("Incorrect or insufficient parameters entered. Please check the usage");
          return -1;
      }
      return(0);
  }

  /**
   * Initialises the application, logs in, and opens the log, which defaults to
   * "upgradeSamDefs.log" in the working directory.
   */
  private void init() throws ConfigException, IOException
  {
      m_app=new Application();
      m_app.initialize();

      m_sess=m_app.createSession();
      m_sess.login(m_user, m_pwd);
      
      if(m_strLogfile==null)
    	  m_strLogfile="upgradeSamDefs.log";
      
      // FileWriter truncates an existing log. The writer is buffered, so its text reliably reaches
      // the file only when terminate closes it.
      m_log=new PrintWriter(new BufferedWriter (new FileWriter(m_strLogfile)));
      m_log.println("***Begin upgrade SAM to AIF***");
  }

  /**
   * Closes the log before logging out, so nothing written after this point is kept; the caller
   * must have run init first.
   */
  private void terminate()
  {
	  m_log.println("***End upgrade SAM to AIF***");
	  m_log.close();
	  if(m_nErrCount > 0)
		  System.out.println("Errors in upgrading SAM services. Please refer to the log file: "+m_strLogfile +" for details");
	  m_sess.logout();
      m_app.shutdown();
  }
  
  /**
   * Collects every map-file key that ends in '*', without the star, and sorts them by length with
   * the longest first. The longest prefix is then tried first. For example, keys "Get*" and
   * "GetCase*" give ["GetCase", "Get"], so "GetCaseInfo" takes the value of "GetCase*" and not
   * "Get*".
   */
  private void processMapFile()
  {
	  if(m_ifMapProps==null)
		  return;
	  
	  ArrayList tempList=new ArrayList();
	  Enumeration keys=m_ifMapProps.keys();
	  if(keys!=null)
	  {
		  while(keys.hasMoreElements())
		  {
			  String strKey=(String)keys.nextElement();
			  // Keys without a trailing '*' are exact service names; prepareServicesMapFromDB
			  // looks those up directly.
			  if(strKey.charAt(strKey.length()-1)=='*')
			  {
				  tempList.add(strKey.substring(0,strKey.length()-1));
			  }
		  }
	  }
	  
	  //sort the list from longest to shortest one
	  for(int i=0; i<tempList.size()-1; i++) 
        { 
		 for(int j=0; j<tempList.size()-1-i; j++) 
            {
			// The swap happens only on a strictly greater length, so equal-length prefixes keep
			// the order of the Properties enumeration.
			if( ((String)tempList.get(j+1)).length() > ((String)tempList.get(j)).length() ) 
                {
				String temp=(String)tempList.get(j); 
				tempList.set(j, tempList.get(j+1)); 
				tempList.set(j+1, temp); 
                }
            }
        }
	  
	  m_wildchars=tempList;
  }

  /**
   * Process the clarifyEnv file to read the resource configurations
   * 
   * @return 0-success
   * @throws JDOMException
   * @throws IOException
   */
  private int processClarifyEnv()throws JDOMException,IOException
  {
	  // Without an environment file the EJB resource map stays empty, so every EJB service is
	  // later rejected as not configured.
	  if(m_clarifyEnv==null)
		  return(0);
	  
	  SAXBuilder builder=new SAXBuilder();
	  // A parse failure throws JDOMException out of main without terminate running.
	  Document doc=builder.build(m_clarifyEnv);
      Element root=doc.getRootElement();
      // The Resources, EJB, jndi-names and jndi-info elements are all looked up in the root
      // element's namespace, so they must share it.
      Namespace namespace=root.getNamespace();      
      
      //find the Resources tag
      Element resources=null;
      List children=doc.getRootElement().getChildren("Resources",namespace);
      // Only the first Resources element is used.
      if(children==null || children.isEmpty())
      {
    	  m_log.println("ERROR: Invalid clarifyEnv file - Resource tag not found");
    	  m_nErrCount++;
    	  return(-1);
      }
      
      resources=(Element)children.get(0);
      if(resources==null)
      {
    	  m_log.println("ERROR: Invalid clarifyEnv file - Resource tag not found");
    	  m_nErrCount++;
    	  return(-1);
      }
      
      //find the EJB tags
      List ejbs=resources.getChildren("EJB",namespace);
      if(ejbs==null)
      {
    	  m_log.println("WARNING: No EJB resource definition found in "+m_clarifyEnv);
      }
      else
      {
    	  for(int i=0;i<ejbs.size();i++)
    	  {
    		  ArrayList ejbInfoList=new ArrayList();
    		  
    		  Element ejb=(Element)ejbs.get(i);   
    		  // An EJB element with a blank or missing name is stored with an empty list, and its
    		  // jndi data is not read.
    		  String resName=ejb.getAttributeValue("name");
    		  if(resName==null || resName.length()==0)
    		  {
    			  m_ejbResMap.put(resName, ejbInfoList);
    			  continue;
    		  }
    		  //read all jndi information tied to the EJB
    		  Element jndiNames=ejb.getChild("jndi-names",namespace);
    		  // Skipping here leaves the resource out of m_ejbResMap, so its services later fail
    		  // with "not configured".
    		  if(jndiNames==null)
    		  {
    			  m_log.println("ERROR: Invalid configuration in ClarifyEnv file for resource "+resName
    					  +". The element jndi-names is missing. No service corresponding to this resource will be migrated.");
    			  m_nErrCount++;
    			  continue;
    		  }
    		  
    		  List jndiList=jndiNames.getChildren("jndi-info",namespace);
    		  if(jndiList==null)
    		  {
    			  m_log.println("ERROR: Invalid configuration in ClarifyEnv file for resource "+resName
    					  +". The element jndi-info is missing. No service corresponding to this resource will be migrated.");
    			  m_nErrCount++;
    			  continue;
    		  }
    		  
    		  // Each jndi-info entry needs a non-empty remote-class, jndi-name and home-class. An
    		  // entry missing any of them is logged and dropped, while the other entries of the
    		  // resource are still kept.
    		  for(int j=0;j<jndiList.size();j++)
    		  {    			  
    			  Element jndiInfo=(Element)jndiList.get(j);
    			  String remoteClass=jndiInfo.getAttributeValue("remote-class");
    			  if(remoteClass!=null && remoteClass.length()!=0)
    			  {
    				  String jndi=jndiInfo.getAttributeValue("jndi-name");
    				  if(jndi!=null && jndi.length()!=0)
    				  {
    					  String homeClass=jndiInfo.getAttributeValue("home-class");
    					  if(homeClass!=null && homeClass.length()!=0)
    					  {    	    				
    						  EjbInfo ejbInfo=new EjbInfo(jndi,homeClass,remoteClass);
    						  ejbInfoList.add(ejbInfo);
    					  }
    					  else
    					  {
    			    			  m_log.println("ERROR: Invalid configuration for EJB resource "+resName
    			    					  +". HomeClass not given. Any service corresponding to this resource will not be upgraded");
    			    			  m_nErrCount++;
    					  }
    				  }
    				  else
    				  {
		    				  m_log.println("ERROR: Invalid configuration for EJB resource "+resName
		    						  +". jndiname not given. Any service corresponding to this resource will not be upgraded");
		    				  m_nErrCount++;
    				  }
    			  }
    			  else
    			  {
    				  m_log.println("ERROR: Invalid configuration for EJB resource "+resName
      						  +". RemoteClass not given. Any service corresponding to this resource will not be upgraded");
      				  m_nErrCount++;
    			  }
    		  }
    		  
    		  // The list may be empty when every entry was invalid; the resource then counts as
    		  // configured, but no remote class will match it.
    		  m_ejbResMap.put(resName, ejbInfoList);
    	  } //for(int i=0;i<ejbs.size();i++)
      }
      
      return(0);
  }


  /**
   * The services map must be complete before any conversion starts.
   */
  private void convertServices()throws RepositoryException,ConfigException
  {
      prepareServicesMapFromDB();
      convertAll();      
  }

  /**
   * Sends each interface to the converter for its resource type, compared case-insensitively.
   * HashMap iteration gives no fixed order between interfaces. A RepositoryException or
   * ConfigException thrown by a converter stops the remaining interfaces.
   */
  private void convertAll()throws RepositoryException,ConfigException
  {
      //will have to do conversion for all services in the interface
  	  Iterator itr=m_interfaceToSvcInfoMap.keySet().iterator();
  	  while(itr.hasNext())
  	  {
  		  String strKey=(String)itr.next();
  		  SvcInfo svcInfo=(SvcInfo)m_interfaceToSvcInfoMap.get(strKey);
  		  
  		  if(svcInfo.resType.length()==0)
  			  continue;
  		  
  		  m_log.println("Migrating all services for interface: "+strKey);

  		  
  		  // LoadBean and SaveBean services were stored with type "ActionBean", so they take the
  		  // ActionBean converter.
  		  if(svcInfo.resType.compareToIgnoreCase("EJB")==0)
  		  {
  			  convertEjbDefs(svcInfo);
  		  }
  		  else if(svcInfo.resType.compareToIgnoreCase("ActionBean")==0)
  		  {
  			  convertActionBeanDef(svcInfo);
  		  }
  		  else if(svcInfo.resType.compareToIgnoreCase("TUX")==0)
  		  {
  			  convertTuxDefs(svcInfo);
  		  }
  		  else if(svcInfo.resType.compareToIgnoreCase("JmsQueue")==0 ||
  				  svcInfo.resType.compareToIgnoreCase("JmsTopic")==0)
  		  {
  			  convertJmsDefs(svcInfo);
  		  }
  		  else
  		  {
  			  m_log.println("ERROR: Invalid resource type for interface: "+strKey);
      		  m_nErrCount++;
  		  }
  		  
  		  m_log.println("Completed migration of services for interface: "+strKey);
  	  }
  }

 

  /**
   * Queries rqst_def rows joined to their svc_type child through rqst_def2svc_type and groups the
   * convertible ones by interface id. The svc_type RSRC value is split at the first '.' into a
   * resource type and a name: "EJB.CaseRes" gives "EJB" and "CaseRes", while "TUX" gives type
   * "TUX" and a null name.
   */
  private void prepareServicesMapFromDB()
  {

      //get a list of all services
      BoContext boCtxt=m_sess.createBoContext();
      Generic svcType=boCtxt.createGenericBO("svc_type");
      svcType.setDataFields("*");
      Generic boRqstDef=boCtxt.createGenericBO("rqst_def");      
      svcType.setParentBO(boRqstDef);
      svcType.setParentRelation("rqst_def2svc_type");
      boRqstDef.setDataFields("*");
      String filter=null;
      // Baseline and non-baseline definitions are never converted in the same run.
      if(m_bBaseline)
    	  filter="is_baseline= 1";
      else
    	  filter="is_baseline= 0";
      
      // With names A and B the filter becomes "is_baseline= 0 AND (svc_name = 'A' OR svc_name =
      // 'B')".
      if(!m_bAll)
      {
    		  filter = filter+" AND (svc_name = '";
    		  for(int i=0;i<m_services.size();i++)
    		  {
    			  //escape quotes so a service name cannot break out of the literal
    			  filter=filter + ((String)m_services.get(i)).replace("'", "''")+"'";
    			  if(i!=m_services.size()-1)
    				  filter=filter + " OR svc_name = '";
    		  }		  
    		  filter=filter+")";
      }
      boRqstDef.setFilter(filter);
      boRqstDef.query();

      m_log.println(boRqstDef.getCount()+ " services will be migrated");
      boRqstDef.moveFirst();
      // Every path through the body must end in moveNext; the early continue in the EJB branch
      // calls it first so the same row is not read again.
      while(!boRqstDef.getEOF())
      {
    	  String svcRes=(String)svcType.getValue("RSRC");
    	  String resType=null,resName=null;
    	  String svcName=(String)boRqstDef.getValue("svc_name");
    	  
    	  int index=svcRes.indexOf('.');
    	  // The index must be above zero, so a value starting with '.' is taken whole as the type.
    	  if(index>0)
          {
              resType=svcRes.substring(0,index);
              resName=svcRes.substring(index+1);
          }
          else
          {
              resType=svcRes;
          }
    	  
    	  // These resource types are logged as unsupported and not added to the map.
    	  if(resType.compareToIgnoreCase("Application")==0 ||
    			  resType.compareToIgnoreCase("Socket")==0 ||
    			  resType.compareToIgnoreCase("URL")==0 ||
    			  resType.compareToIgnoreCase("InboundEmail")==0 ||
    			  resType.compareToIgnoreCase("OutboundEmail")==0 ||
    			  resType.compareToIgnoreCase("JavaScript")==0 ||
    			  resType.compareToIgnoreCase("Container")==0 ||
    			  resType.compareToIgnoreCase("Local")==0)
    	  {
    		  m_log.println("ERROR: service "+svcName+ " cannot be converted to an AIF service as conversion of type "+resType+" is not supported.");
    		  m_nErrCount++;    		  
    	  }    	  
    	  else //the service is of possibly convertible
    	  {
    		  SvcInfo svcInfo=null;

    		  //find out interface id
    		  String interfaceId=null;
    		  // An exact key beats any prefix, and prefixes are tried longest first. If nothing
    		  // matches, interfaceId stays null and each branch below works out its own default.
    		  if(m_ifMapProps!=null && m_ifMapProps.containsKey(svcName))
    			  interfaceId=m_ifMapProps.getProperty(svcName);
    		  else if(m_wildchars!=null) 
    		  {
    			  //check if there's a match in the property file
    			  for(int i=0; i<m_wildchars.size(); i++) 
    			  {
    				  String strMatch=(String)m_wildchars.get(i); 
    				  if(svcName.startsWith(strMatch)) 
    				  {
    					  // The '*' is added back to rebuild the original property key.
    					  interfaceId=m_ifMapProps.getProperty(strMatch+"*");
    					  break; 
    				  } 
    			  }
    		  }

    	  
    		  if(resType.compareToIgnoreCase("EJB")==0) //EJB resources
    		  {
    			  //check if resource name is defined in clarifyenv file
    			  if(!m_ejbResMap.containsKey(resName))
    			  {
    				  m_log.println("ERROR: Cannot migrate EJB service: "+svcName+ " because resource corresponding to it:"+resName+" was not configured in the clarifyenv file");
    				  m_nErrCount++; 
    			  }
    			  else 
    			  {
    				  // The qualifier must look like "remoteClass:method"; "com.x.CaseMgr:getCase"
    				  // gives remote class "com.x.CaseMgr" and, without a mapping, interface id
    				  // "CaseMgr".
    				  String qualifier=(String)boRqstDef.getValue("qualifier");

    				  String remoteClass=null;
    				  int nIndx=qualifier.indexOf(":");
    				  if(nIndx<0)
    				  {
    					  m_log.println("ERROR: Cannot migrate EJB service: "+svcName+ " because its qualifier: "+qualifier+" does not have the form remoteClass:method");
    					  m_nErrCount++;
    					  boRqstDef.moveNext();
    					  continue;
    				  }
    				  remoteClass=qualifier.substring(0,nIndx);
    				  
    				  if(interfaceId==null)
    				  {
    					  nIndx=remoteClass.lastIndexOf(".");
    					  if(nIndx<0)
    						  interfaceId=remoteClass;
    					  else
    						  interfaceId=remoteClass.substring(nIndx+1);
    				  }
  				  
    				  // Reusing the existing entry lets several services build up under one
    				  // interface id.
    				  if(m_interfaceToSvcInfoMap.containsKey(interfaceId))
    				  {
    					  svcInfo=(SvcInfo)m_interfaceToSvcInfoMap.get(interfaceId);
    				  }
    				  else
    				  {
    					  svcInfo=new SvcInfo("EJB",interfaceId);
    				  }

    				  //Make sure all the EJB infos are defined in the clarifyenv file
    				  ArrayList ejbInfoList=(ArrayList)m_ejbResMap.get(resName);    				  

    				  //if EJB info was not already set
    				  int i=0;
    				  // EJB details are set only once per interface, from the first service that
    				  // finds them, and later services keep those values.
    				  if(svcInfo.homeClass==null)
    				  {
    					  for(i=0;i<ejbInfoList.size();i++)
        				  {
        					  EjbInfo ejbInfo=(EjbInfo)ejbInfoList.get(i);
        					  // The match against the environment file's remote-class is exact and
        					  // case-sensitive.
        					  if(ejbInfo.remoteClass.compareTo(remoteClass)==0)
        					  {
        						  svcInfo.homeClass=ejbInfo.homeClass;
        						  svcInfo.remoteClass=ejbInfo.remoteClass;
        						  svcInfo.jndiName=ejbInfo.jndiName;
        						  break;
        					  }
        				  }
    				  }

    				  // When no entry matched, a new SvcInfo is never stored, and an existing one
    				  // is left unchanged.
    				  if(svcInfo.homeClass==null)
                      {
                             m_log.println("ERROR: The EJB service "+svcName+"cannot be converted as it's configuration isn't complete in the file "+m_clarifyEnv);
                             m_nErrCount++; 
                      }
                      else
                      {
                          // The name is added before the put, so every stored entry has at least
                          // one service name.
                          svcInfo.svcNames.add(svcName);
                         m_interfaceToSvcInfoMap.put(interfaceId, svcInfo);
                      }
                    }
    		  }
    		  else if((resType.compareToIgnoreCase("ActionBean")==0) ||
    				  (resType.compareToIgnoreCase("LoadBean")==0) ||
    				  (resType.compareToIgnoreCase("SaveBean")==0)) //AIF appframework beans
    		  {
    			  // For beans the qualifier is a class name; without a mapping, "com.x.CaseBean"
    			  // gives the interface id "CaseBean".
    			  String qualifier=(String)boRqstDef.getValue("qualifier");
    			  //map the service to an interface id and resource id.
    			  //interface ids are provided during conversion and resource id is class
    			  //name   			  
    			  if(interfaceId==null)
    			  {
    				  int nIndex=qualifier.lastIndexOf(".");
    				  if(nIndex<0)
    					  interfaceId=qualifier;
    				  else
    					  interfaceId=qualifier.substring(nIndex+1);
    			  }
    			  
    			  if(m_interfaceToSvcInfoMap.containsKey(interfaceId))
  				  {
  					  svcInfo=(SvcInfo)m_interfaceToSvcInfoMap.get(interfaceId);
  				  }
  				  else
  				  {
  					  svcInfo=new SvcInfo("ActionBean",interfaceId);
  				  }

    			  // A linear search for the same name; arrIndx reaching the size means it was not
    			  // found, so each name is added only once.
    			  int arrIndx=0;
    			  for(arrIndx=0;arrIndx<svcInfo.svcNames.size();arrIndx++)
    			  {
    				  if(((String)svcInfo.svcNames.get(arrIndx)).compareTo(svcName)==0)
    					  break;
    			  }
    			  
    			  if(arrIndx==svcInfo.svcNames.size())
    				  svcInfo.svcNames.add(svcName);
    			  m_interfaceToSvcInfoMap.put(svcInfo.interfaceId, svcInfo);	  
    		  }
    		  else if(resType.compareToIgnoreCase("tux")==0
    				  ||resType.compareToIgnoreCase("JmsQueue")==0 ||
    				  resType.compareToIgnoreCase("JmsTopic")==0)
    		  {
    			  // Without a mapping each Tuxedo or JMS service becomes its own interface, named
    			  // after the service.
    			  if(interfaceId==null)
    				  interfaceId=svcName;

    			  if(m_interfaceToSvcInfoMap.containsKey(interfaceId))
  				  {
  					  svcInfo=(SvcInfo)m_interfaceToSvcInfoMap.get(interfaceId);
  				  }
  				  else
  				  {
  					  // The type is kept as written in RSRC, for example "tux", and convertAll
  					  // compares it case-insensitively.
  					  svcInfo=new SvcInfo(resType,interfaceId);
  				  }

  			  int arrIndx=0;
			  for(arrIndx=0;arrIndx<svcInfo.svcNames.size();arrIndx++)
			  {
				  if(((String)svcInfo.svcNames.get(arrIndx)).compareTo(svcName)==0)
					  break;
			  }
			  
			  if(arrIndx==svcInfo.svcNames.size())
				  svcInfo.svcNames.add(svcName);

    			  m_interfaceToSvcInfoMap.put(svcInfo.interfaceId, svcInfo);
    		  }
    		  else
    		  {
    			  m_log.println("Error: Unknown resource Type "+resType+" for service "+svcName);
    			  m_nErrCount++;
    		  }
    	  }

          //move to the next spec definition
          boRqstDef.moveNext();
      }
      
      // Releases the business-object context after every row has been read.
      boCtxt.release();
  }

  

  /**
   * Gets the definitions of all EJB Service type and creates AIF metadata files for them.
   * 
   * @throws RepositoryException
   * @throws ConfigException
   */
  void convertEjbDefs(SvcInfo svcInfo)throws RepositoryException, ConfigException
  {
	  // Declared outside the try block so the catch can name the service being processed.
	  int specIndx=0;
	  
	ActionSpec[] specs=new ActionSpec[svcInfo.svcNames.size()];  
      try
      {
    	  	  if(svcInfo.svcNames.size()==0)
			  {
					 m_log.println("ERROR: No services mapped to interface: "+svcInfo.interfaceId);
					 m_nErrCount++;
					 return;
			  }
    	  
              FileRepository rep=new FileRepository(m_metadataDir);
              //find out all service definitions for the interface            
			  for(specIndx=0; specIndx< svcInfo.svcNames.size();)
              {				  
            	  try
            	  {
					 specs[specIndx]=ActionSpec.createSpecForAif(m_sess,(String)svcInfo.svcNames.get(specIndx));
					 specIndx++;
            	  }
            	  catch(NoClassDefFoundError ee)
                {
					    m_log.println("Error: Could not migrate: "+(String)svcInfo.svcNames.get(specIndx)+
								". The following error occured: " + CboError.getStackTraceAsString(ee));
		                m_nErrCount++;
                    return; //move past this EJB
                }
              }


              //create an interface and operation objects
              Interface aifInterface=new Interface(svcInfo.interfaceId);
              String ejbName=null;
                      
              // The EJB name is the part after the last '.' of the interface id, for example
              // "a.b.CaseMgr" gives "CaseMgr".
              int nIndx=svcInfo.interfaceId.lastIndexOf(".");
              if(nIndx > 0)
            	  ejbName=svcInfo.interfaceId.substring(nIndx+1);
              else
            	  ejbName=svcInfo.interfaceId;
              
              EjbService service=new EjbService(ejbName);
              service.setRemoteClassName(svcInfo.remoteClass);
              service.setHomeClassName(svcInfo.homeClass);
              service.setJndiHomeLookupName(svcInfo.jndiName);              
              aifInterface.setId(svcInfo.interfaceId);
              aifInterface.setServices(new Service[]{service});
			
              // The interface category comes from the first service's partner id.
              if(specs.length>0)
            	  aifInterface.setCategory(specs[0].getPartnerId());           
                      
			  for(specIndx=0; specIndx< specs.length;specIndx++)
              {
            	  String qualifier = specs[specIndx].getQualifier();
                  ServiceDefVo defVo = specs[specIndx].toServiceDefVo();

                  EjbBinding binding = new EjbBinding();            
                  binding.setService(service);
                  binding.setAction(defVo.getCommand());

                  // The method name is what follows the first ':'. With no colon, indexOf gives -1
                  // and substring(0) uses the whole qualifier.
                  int qualIndex = qualifier.indexOf(":");            
                  binding.setMethodName(qualifier.substring(qualIndex + 1));
                  
                  //strip off the tag provided by the conversion utility appended to the resource name                  
                  int nIndex=defVo.getResourceName().indexOf(".");
                  if(nIndex> 0)
                  {
                	  binding.setResourceName(defVo.getResourceName().substring(nIndex+1));
                	  service.setResourceName((defVo.getResourceName().substring(nIndex+1)));
                  }
                  else
                  {
                	  binding.setResourceName(defVo.getResourceName());
                	  service.setResourceName(defVo.getResourceName());
                  }
                  
                  ArrayList paramOrderList=new ArrayList ();

                  ServiceParamDefVo[] params=defVo.getParams();
                  // The operation id is the interface id, a '.', and the service name exactly as
                  // stored, without the space and '/' handling of createOpId.
                  Operation op = new Operation(svcInfo.interfaceId + "."+defVo.getServiceName());
                  setOperationProps(svcInfo.resType,specs[specIndx],op,defVo,qualifier);                  
                              
                  if(params!=null)
                  {
	                  int orderIndx=0;
	                  int nOutputCount=0;
	                  //set the parameters one by one
	                  for(int i=0; i< params.length; i++)
	                  {              
	                      // A parameter marked as both input and output is added once as an Input
	                      // and once as an Output.
	                      if(params[i]._isInParam())
	                      {
	                    	  // Input names are collected in declared order and become the
	                    	  // binding's parameter order.
	                    	  paramOrderList.add(orderIndx++, params[i].getParamName());
	                    	  
	                          Input param = new Input();
	                          param.setDataType(params[i].getParamClass());
	                          param.setDescription(params[i].getDescription());
	                          param.setName(params[i].getParamName());
	                          param.setRequired(params[i]._isRequired());                          
	                          op.add(param);
	                      }
	                      if(params[i]._isOutParam())
	                      {
	                    	  nOutputCount++;
	                    	  
	                          Output param = new Output();
	                          param.setDataType(params[i].getParamClass());
	                          param.setDescription(params[i].getDescription());
	                          param.setName(params[i].getParamName());
	                          param.setRequired(params[i]._isRequired());                          
	                          param.setSimulationExpr(params[i].getSimulatedValue());
	                          op.add(param);
	                      }
	                  }
	                  
	                  //if no output parameter was defined for this method, define one
	                  if(nOutputCount==0)
	                  {
	                	  Output param = new Output();
                          param.setDataType("java.lang.Object");
                          param.setDescription("Default Output Parameter");
                          param.setName("Result");
                          param.setRequired(false);
                          op.add(param);                          
	                  }
	                  //assign the param order
	                  String[] arr=new String[paramOrderList.size()];
	                  for(orderIndx=0; orderIndx<paramOrderList.size();orderIndx++)
	                	  arr[orderIndx]=(String)paramOrderList.get(orderIndx);
	                  // The parameter order is set only when the definition has parameters.
	                  binding.setParameterOrder(arr);
                  }
                  
                  op.setBindings(new Binding[]{binding});        
                  //save the operation to the repository and add it to interface
                  rep.save(op);
                  aifInterface.add(op);     
                  service.add(binding);                
              }
                       
              //save the interface to the repository
              rep.save(aifInterface);
              deployInterface(aifInterface);
      }
      catch (CboError e)
      {
    	  // specIndx indexes specs and svcNames alike, so this names the service whose processing
    	  // threw.
    	  m_log.println("Error: Could not migrate: "+(String)svcInfo.svcNames.get(specIndx)+
					". The following error occured: " + CboError.getStackTraceAsString(e));
          m_nErrCount++;
      }
  }

  /**
   * Gets the definitions of all AppFramework Service type and creates AIF metadata files for them.
   * 
   * @throws RepositoryException
   * @throws ConfigException
   */
  void convertActionBeanDef(SvcInfo svcInfo)throws RepositoryException,ConfigException
  {
	  int specIndx=0;
	  ActionSpec[] specs=new ActionSpec[svcInfo.svcNames.size()];
      try
      {
              // The interface is built with the same steps as in the other converters, but the
              // bean service is added only after every binding exists.
              FileRepository rep=new FileRepository(m_metadataDir);
              	              
              //create an interface and operation objects
              Interface aifInterface=new Interface(svcInfo.interfaceId);
              aifInterface.setId(svcInfo.interfaceId);  
              // Both the interface's primary provider and each binding use AppFramework.CRM.
              aifInterface.setPrimaryProvider(AppFramework.CRM);
              
			  for(specIndx=0; specIndx< svcInfo.svcNames.size();specIndx++)
            	 specs[specIndx]=ActionSpec.createSpecForAif(m_sess,(String)svcInfo.svcNames.get(specIndx));
			  
              Service service=new Service("Appframework Bean");
              
			  for(specIndx=0; specIndx< specs.length;specIndx++)
              {                  
            	  ServiceDefVo defVo = specs[specIndx].toServiceDefVo();

            	  AppFrameworkBinding binding = new AppFrameworkBinding();            
                  binding.setService(service);
                  binding.setAppFramework(AppFramework.CRM);                  
                  // The binding's class name is the definition's qualifier, which for beans is the
                  // bean class.
                  binding.setClassName(defVo.getQualifier());
                  				  
                  // createOpId makes the operation id from the interface id and a cleaned service
                  // name.
                  String opId=createOpId(svcInfo.interfaceId,specs[specIndx].getServiceName());
                  Operation op = new Operation(opId);
                  setOperationProps(svcInfo.resType,specs[specIndx],op,defVo,null);  
                  setParams(op,defVo);                  
                  op.setBindings(new Binding[]{binding});           
                  //save the operation to the repository and add it to interface
                  rep.save(op);
                  service.add(binding);
                  aifInterface.add(op);                  
              }
 
              //add the service to the interface              
              aifInterface.add(service);
              
              //	save the interface to the repository
              rep.save(aifInterface);
              deployInterface(aifInterface);
      }
      catch (CboError e)
      {
    	  m_log.println("Error: Could not migrate: "+(String)svcInfo.svcNames.get(specIndx)+
					". The following error occured: " + CboError.getStackTraceAsString(e));
          m_nErrCount++;
      }
  }


  /**
   * Gets the definitions of all Tuxedo Service type and creates AIF metadata files for them.
   * 
   * @throws RepositoryException
   * @throws ConfigException
   */
  void convertTuxDefs(SvcInfo svcInfo)throws RepositoryException, ConfigException
  {
	  // With no try block here, exceptions from spec creation or saving leave this method and end
	  // convertAll.
	  FileRepository rep=new FileRepository(m_metadataDir);
      //create an interface
      Interface aifInterface=new Interface(svcInfo.interfaceId);

      ActionSpec[] specs=new ActionSpec[svcInfo.svcNames.size()];
	  aifInterface.setId(svcInfo.interfaceId);  
	  int specIndx=0;
	  for(specIndx=0; specIndx< svcInfo.svcNames.size();specIndx++)
		  specs[specIndx]=ActionSpec.createSpecForAif(m_sess,(String)svcInfo.svcNames.get(specIndx));
	  
      //prepare the service
	  Service service=new Service(specs[0].getServiceName());
	  for(specIndx=0; specIndx< specs.length;specIndx++)
	  {
          
       	  ServiceDefVo defVo = specs[specIndx].toServiceDefVo();
       	  TuxedoBinding binding = new TuxedoBinding();
                 
          binding.setService(service);

          //remove the qualifier prepended to the resource name
          int nIndex=defVo.getResourceName().indexOf(".");
          if(nIndex < 0)
          {
        	  binding.setResourceName(defVo.getResourceName());
        	  service.setResourceName(defVo.getResourceName());
          }
          else
          {
        	  binding.setResourceName(defVo.getResourceName().substring(nIndex+1));
        	  service.setResourceName(defVo.getResourceName().substring(nIndex+1));
          }
          
          String opId=createOpId(svcInfo.interfaceId,specs[specIndx].getServiceName());
          Operation op = new Operation(opId);
          setOperationProps(svcInfo.resType,specs[specIndx],op,defVo,null);  
          setParams(op,defVo);                  
          
          op.setBindings(new Binding[]{binding});           
          //save the operation to the repository and add it to interface
          rep.save(op);
          aifInterface.add(op);     
          service.add(binding);
          
	  }
	  aifInterface.add(service);
      
      //save the interface to the repository
      rep.save(aifInterface);
      deployInterface(aifInterface);
  }

  /**
   * Gets the definitions of all JMS Service type and creates AIF metadata files for them.
   * 
   * @throws RepositoryException
   * @throws ConfigException
   */
  void convertJmsDefs(SvcInfo svcInfo)throws RepositoryException, ConfigException
  {
	  // Follows the same order as convertTuxDefs: build every spec, then one binding and operation
	  // per spec, then save and deploy the interface.
	  FileRepository rep=new FileRepository(m_metadataDir);
      //create an interface
      Interface aifInterface=new Interface(svcInfo.interfaceId);

	  ActionSpec[] specs=new ActionSpec[svcInfo.svcNames.size()];
	  aifInterface.setId(svcInfo.interfaceId);  
	  int specIndx=0;
	  for(specIndx=0; specIndx< svcInfo.svcNames.size();specIndx++)
		  specs[specIndx]=ActionSpec.createSpecForAif(m_sess,(String)svcInfo.svcNames.get(specIndx));
	  
      //prepare the service
	  Service service=new Service(specs[0].getServiceName());
	  for(specIndx=0; specIndx< specs.length;specIndx++)
	  {
          
       	  ServiceDefVo defVo = specs[specIndx].toServiceDefVo();
       	  CustomAdapterBinding binding = new CustomAdapterBinding();
                 
          binding.setService(service);

          //remove the quailifier prepended by the utility to the resource name
          int nIndex=defVo.getResourceName().indexOf(".");
          if(nIndex < 0)
          {
        	  binding.setResourceName(defVo.getResourceName());
        	  service.setResourceName(defVo.getResourceName());
          }
          else
          {
        	  binding.setResourceName(defVo.getResourceName().substring(nIndex+1));
        	  service.setResourceName(defVo.getResourceName().substring(nIndex+1));
          }
          
          //set the class names
          if(defVo.getCommand().compareToIgnoreCase("SEND")==0)
        	  binding.setClassName("com.mellano.aif.consumer.AifSendJmsOperation");
          else if(defVo.getCommand().compareToIgnoreCase("RECEIVE")==0)
        	  binding.setClassName("com.mellano.aif.consumer.AifReceiveJmsOperation");
          
          
          
          String opId=createOpId(svcInfo.interfaceId,specs[specIndx].getServiceName());
          Operation op = new Operation(opId);
          setOperationProps(svcInfo.resType,specs[specIndx],op,defVo,null);  
          setParams(op,defVo);                  
          
          op.setBindings(new Binding[]{binding});           
          //save the operation to the repository and add it to interface
          rep.save(op);
          aifInterface.add(op);     
          service.add(binding);
          
	  }
      
	  aifInterface.add(service);      
      
      //save the interface to the repository
      rep.save(aifInterface);
      deployInterface(aifInterface);
  }


  /**
   * Fills the common operation properties: the original service name, description, partner,
   * status-transition and PM-only flags, focus object, JMS type, parameter class names, execution
   * policy, and PUBLISHED status.
   */
  private void setOperationProps(String resType,ActionSpec spec,Operation op, ServiceDefVo defVo,String qualifier)
  {
	  String outParamsClass="com.mellano.svcparams.";
	  String inParamsClass="com.mellano.svcparams.";
	  String pmOnly="false";
	  String statusTrans="false";
	  
	  op.setSamServiceName(defVo.getServiceName());
	  
	  op.setCustomParamClassNames(true);
	  op.setDescription(defVo.getDescription());
	  String partnerId=spec.getPartnerId();
	  // The partnerID property collapses any partner containing "com.dalvatec.common" to "common".
	  // The parameter class names below still use the raw partner id.
	  if(partnerId.indexOf("com.dalvatec.common")!=-1)
		  partnerId="common";
	  op.setProperty("partnerID",partnerId);
	  
	  // The flags are stored as the strings "true" and "false", not as booleans.
	  if(spec.isPMOnly())
		  pmOnly="true";
	  if(spec.isStatusTrans())
		  statusTrans="true";
	  
	  op.setProperty("isPmOnly", pmOnly);
	  op.setProperty("focusObject",spec.getFocusId());	  
	  op.setProperty("isStatusTrans", statusTrans);
	  
	  // Only JMS resource types get a JmsType property; other types leave it unset.
	  if(resType.compareToIgnoreCase("JmsQueue")==0)
		  op.setProperty("JmsType","JMSQueue");
	  else if(resType.compareToIgnoreCase("JmsTopic")==0)
		  op.setProperty("JmsType","JMSTopic");
	  
	  if(spec.getPartnerId()!=null && spec.getPartnerId().length()!=0)
	  {
		  // For partner "p" and service "GetCase" this gives
		  // "com.mellano.svcparams.p.inputs.GetCaseInputs" and
		  // "com.mellano.svcparams.p.results.GetCaseResults". With an empty partner id the "p."
		  // segment is left out.
		  outParamsClass=outParamsClass+spec.getPartnerId() + ".";
		  inParamsClass=inParamsClass+spec.getPartnerId() + ".";
	  }
			  
		  outParamsClass=outParamsClass+"results."+defVo.getServiceName()+"Results";
		  inParamsClass=inParamsClass+"inputs."+defVo.getServiceName()+"Inputs";

		  op.setOperationInputsClassName(inParamsClass);
		  op.setOperationResultsClassName(outParamsClass);
		  
    // Every converted operation is marked PUBLISHED and uses the policy name from the spec's
    // service policy.
    op.setExecutionPolicyName(spec.getServicePolicy().getPolicyName());
    op.setStatus(DeploymentStatus.PUBLISHED);
	  
  }

  /**
   * Does nothing unless -deploy was given. Otherwise it builds a Deployer from the "Connection"
   * configuration node and deploys this one interface, so each interface is deployed right after
   * its files are saved.
   */
  private void deployInterface(Interface aifInterface)throws RepositoryException, ConfigException
  {
	  if(!m_bDeploy)
		  return;
	  
	  //deploy the files into the database
	  Deployer deployer=new Deployer(getConnectionNode());
      deployer.deploy(new Interface[]{aifInterface});
  }

  /**
   * Adds an Input for each in-parameter and an Output for each out-parameter, so a two-way
   * parameter appears twice. Async outputs are always marked not required, and the async flag is
   * copied. Unlike the EJB path, no default "Result" output and no parameter order are set.
   */
  private void setParams(Operation op, ServiceDefVo defVo)
  {
	  ServiceParamDefVo[] voParams=defVo.getParams();
                 
	  if(voParams!=null)
	  {
          //set the parameters one by one
          for(int i=0; i< voParams.length; i++)
          {            
              if(voParams[i]._isInParam())
              {
              	  Input param = new Input();
                  param.setDataType(voParams[i].getParamClass());
                  param.setDescription(voParams[i].getDescription());
                  param.setName(voParams[i].getParamName());
                  param.setRequired(voParams[i]._isRequired());                          
                  op.add(param);
              }
              if(voParams[i]._isOutParam())
              {
              	  Output param = new Output();
                  param.setDataType(voParams[i].getParamClass());
                  param.setDescription(voParams[i].getDescription());
                  param.setName(voParams[i].getParamName());
                  param.setSimulationExpr(voParams[i].getSimulatedValue());
                  if(!voParams[i].isAsync())
                	  param.setRequired(voParams[i]._isRequired());
                  else
                	  param.setRequired(false);
                  param.setAsyncOutput(voParams[i].isAsync());
                  op.add(param);
              }
          }   
	  }
  }



	private CNode getConnectionNode() throws ConfigException
	{
		// Any ConfigException from reading the configuration goes up through deployInterface to
		// the converter's caller.
		return AifInitializer.getConfigNode().getChildNode("Connection");
	}
	
	//replace all space contained in the op id
	private String createOpId(String interfaceId,String svcName)
	{
		// Spaces are removed and '/' becomes '_', so interface "Iface" and service "Get Case/Info"
		// give "Iface.GetCase_Info".
		String str=svcName.replaceAll(" ","");
		str=str.replaceAll("/","_");		
		return (interfaceId+"."+str);
	}

	  private Properties loadProperties(String propFileName)
      throws IOException
            {
                // A missing file throws FileNotFoundException here, before the try block; the
                // finally block closes the stream even if load fails.
                FileInputStream propFile =new FileInputStream (propFileName);
                Properties props=null;
                try
                {
                    if(propFile!=null)
                    {
                        props=new Properties();
                        props.load(propFile);
                    }
                }
                finally
                {
                    propFile.close();
                }
                return props;
            }


}
