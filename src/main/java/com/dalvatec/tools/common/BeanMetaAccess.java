/*
 * Reads load-bean attribute metadata from the XML metadata service and answers questions about
 * each attribute by its name. init creates the service manager from a session, and addPackage
 * registers the package to search. findBeanAttrNames walks a bean's detail tree and fills
 * m_LBAttrMap and m_List with dotted attribute names. The getBeanAttr* methods look names up in
 * that map, so they answer only for the latest findBeanAttrNames call. close releases the manager
 * and logs the session out.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Session;
import com.dalvatec.xmlmetadata.IXmdBeanDetail;
import com.dalvatec.xmlmetadata.IXmdBeanHeader;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;
import com.dalvatec.xmlmetadata.XmdBase;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

//Reads LoadBean attribute meta data through the XML meta data service
public class BeanMetaAccess
{
	//Map from LoadBean Attribute Data Type to CDO Data Type.
	private static String[][] LB_CDO_DTYPE_MAP = new String[][] {
		{"java.lang.int",		"Integer"},
		{"java.lang.Integer",	"Integer"},
		{"java.lang.boolean",	"String"},
		{"java.lang.Boolean", 	"String"},
		{"java.lang.String",  	"String"},
		{"java.util.Calendar",	"Datetime"},
		{"java.lang.double",	"Double"},
		{"java.lang.float", 	"Float"},
		{"java.lang.Double",  	"Double"},
		{"java.lang.Float",		"Float"},		
	};
	
	/**
	 * Built lazily from LB_CDO_DTYPE_MAP by getBeanAttrDataType on its first call.
	 */
	private static Hashtable LB_CDO_DTYPE_HASH = null;
	
	IXmdSvcMgr			m_SvcMgr = null;
	Session             m_Session = null;
	/**
	 * Maps each attribute name to its IXmdBeanDetail; m_List holds the same names in discovery
	 * order for the returned array.
	 */
	Hashtable           m_LBAttrMap = null;
	ArrayList			m_List = null;
	
	public BeanMetaAccess(){
	    m_LBAttrMap = new Hashtable();
	    m_List = new ArrayList();
	}

	/**
	 * Returns 0 once the service manager exists, or -1 after printing and tracing the exception.
	 */
	public int init(Session session)
	{
		try
		{
			this.m_Session = session;
			m_SvcMgr = XmdBase.createXmdSvcMgr(this.m_Session);
			return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>init: ", e.toString());
			return -1;
		}	
	}
	
	/**
	 * The session comes from EditorLogin.getSession(), and user is only traced.
	 * ConfigParams.getInstance() runs after the manager is built. It returns 0 or -1 like the
	 * other init.
	 */
	public int init(String user, String passwd)
	{
		try
		{
			trace("init: " + user);
			m_Session = EditorLogin.getSession();
			m_SvcMgr = XmdBase.createXmdSvcMgr(this.m_Session);
			
			ConfigParams.getInstance();	
			
			return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>init: ", e.toString() + "\n");
			return -1;
		}	
	}
	
	public int unload ()
	{
		try
		{
			EditorLogin.release();
			return 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>unload: ", e.toString() + "\n");
			return -1;
		}	
	}
	
	/**
	 * init must have succeeded, since m_SvcMgr is used directly.
	 */
	public void addPackage(String packageName)
	{
		trace("addPackage " + packageName);
		m_SvcMgr.addPackages(new String[]{new String(packageName)});
	}
	
	/**
	 * Clears any earlier call's results, collects names recursively from an empty prefix, and
	 * copies them into an array in discovery order.
	 */
	public String[] findBeanAttrNames(String className)
	{
	    trace("findBeanAttrNames " + className);
	    m_List.removeAll(m_List);
	    m_LBAttrMap.clear();
	    findBeanAttrNames(className, "");
	    String[] ret = new String[m_List.size()];
	    for (int i = 0; i < m_List.size(); i++)
	    {
	        ret[i] = (String)m_List.get(i);
	    }
	    	    
	    return ret;
	}
	
	/**
	 * Follows the sibling chain of the bean's details. A failure is traced and ends only this
	 * level; names already collected stay.
	 */
	private void findBeanAttrNames(String className, String prefix)
	{
		IXmdBeanHeader header = null;
		IXmdBeanDetail detail = null;
		
		try
		{
		    header = m_SvcMgr.findBeanHeaderByClass(className);
		    detail = header.getFirstDetail();
			while(detail != null)
			{
			    //Only care loadable attributes (access flag 4)
			    if ((detail.getAttrAccess() & 4)  != 0)
				{
					//If it is a child LB (type 3), recurse into it depth first
			        if (detail.getAttrType() == 3)
				    {
						String childLBName = detail.getAttrClassName();
			            trace("-->Start Child LB: " + childLBName);
						
						// The prefix grows with each nesting level: a top-level attribute
						// "contact" gives "contact.", and an attribute "addr" inside it gives
						// "contact.addr.".
						String childLBPrefix = detail.getAttrName() + ".";
						if(!prefix.equals("")) childLBPrefix = prefix + childLBPrefix;
						//For child LB, we need to replace attribute name with prefix that contains level name
						//plus its attribute name
						findBeanAttrNames(childLBName, childLBPrefix);
			            trace("-->End Child LB: " + childLBName);
				    }
					//Business object attribute (type 2)
					else if (detail.getAttrType() == 2){
					    // Business-object attributes keep the current prefix instead of adding a
					    // level.
					    findBOAttrNames(detail, prefix);
					}
				    else
				    {
                        String LBAttrName =prefix + detail.getAttrName(); 
					    trace("Loadbean attribute: " + LBAttrName);
					    m_LBAttrMap.put(LBAttrName, detail);
					    m_List.add(LBAttrName);
				    }
				}
		        		        
			    detail = detail.getNextSibling();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>findBeanAttrNames: ", e.toString());
		}
	}
	
	/**
	 * Adds the business-object attribute, then depth-first each descendant whose loadable bit is
	 * set, all under the caller's prefix rather than the attribute's own name. The map check keeps
	 * each name once, and the first detail found wins.
	 */
	private void findBOAttrNames(IXmdBeanDetail detail, String prefix){

	    //BO detail has to be unique
	    String LBAttrName =prefix + detail.getAttrName();
	    if (m_LBAttrMap.get(LBAttrName) == null){
	        trace("Loadbean attribute: " + LBAttrName);
	        m_LBAttrMap.put(LBAttrName, detail);
	        m_List.add(LBAttrName);
	    }
	    //Go for BO detail child
	    IXmdBeanDetail childBo = detail.getFirstChild();
	    while(childBo != null){
            LBAttrName =prefix + childBo.getAttrName();
	        if ((childBo.getAttrAccess() & 4)  != 0){
	            if (m_LBAttrMap.get(LBAttrName) == null){
	                trace("Child BO Loadbean attribute: " + LBAttrName);
	                m_LBAttrMap.put(LBAttrName, childBo);
	                m_List.add(LBAttrName);
	            }
	            // Recursion follows only loadable children, so a child without bit 4 hides its
	            // whole subtree.
	            findBOAttrNames(childBo, prefix);
	        }
	        childBo = childBo.getNextSibling();	        
	    }	         
	}
	
	/**
	 * Returns the detail's type code, or 1 when the name is unknown or the lookup throws.
	 */
	public int getBeanAttrType(String name)
	{
		int ret = 1;
		IXmdBeanDetail detail = null;
		
		try
		{
			detail = (IXmdBeanDetail)m_LBAttrMap.get(name);
			if(detail != null) ret = detail.getAttrType();		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>getBeanAttrType: ", e.toString());
		}	
		
		return ret;
	}
	
	//Return value is based on CDO data type
	public String getBeanAttrDataType(String name)
	{
	    //Initialize LB_CDO_DTYPE_HASH, if necessary
		if (LB_CDO_DTYPE_HASH == null){
		    LB_CDO_DTYPE_HASH = new Hashtable();
		    String[] lb2cdo;
		    for (int i = 0; i < LB_CDO_DTYPE_MAP.length; i++){    
		        lb2cdo = LB_CDO_DTYPE_MAP[i];
		        LB_CDO_DTYPE_HASH.put(lb2cdo[0], lb2cdo[1]);
		    }
		}	    
		// Returns "" for unknown names and non-atomic attributes. For atomic ones the class name
		// is mapped through the table: "java.util.Calendar" gives "Datetime", and a class missing
		// from the table gives null from Hashtable.get.
		String ret = "";
		IXmdBeanDetail detail = null;
		String strClsName;
		
		try
		{
			detail = (IXmdBeanDetail)m_LBAttrMap.get(name);
			if(detail == null) return ret; 	
			//Only atomic (type 1) will be processed
			if(detail.getAttrType() == 1)
			{
				strClsName = detail.getAttrClassName();
				ret = (String)LB_CDO_DTYPE_HASH.get(strClsName);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>getBeanAttrDataType: ", e.toString());
		}	
		
		return ret;
	}
	
	/**
	 * Returns the detail's database object name, or "" when the last findBeanAttrNames call did
	 * not collect the name.
	 */
	public String getBeanAttrDbObjName(String name)
	{
		String ret = "";
		IXmdBeanDetail detail = null;
		
		try
		{
			detail = (IXmdBeanDetail)m_LBAttrMap.get(name);
			if(detail != null) ret = detail.getAttrDbObjectName();			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>getBeanAttrDbObjName: ", e.toString());
		}	
		
		return ret;
	}

	/**
	 * Works like getBeanAttrDbObjName but returns the database field name.
	 */
	public String getBeanAttrDbFieldName(String name)
	{
		String ret = "";
		IXmdBeanDetail detail = null;
		
		try
		{
			detail = (IXmdBeanDetail)m_LBAttrMap.get(name);
			if(detail != null) ret = detail.getDbFieldName();		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			trace("<ERROR>getBeanAttrDbFieldName: ", e.toString());
		}	
		
		return ret;
	}
	
	/**
	 * Skips whichever of the manager and session was never set.
	 */
	public void close()
	{
		if(m_SvcMgr != null)
			m_SvcMgr.release();
		if(m_Session != null)
			m_Session.logout();
	}
	
	static PrintStream m_SysOut = null;
	static PrintStream m_SysErr = null;
	
	/**
	 * Saves the current streams in static fields, then points both System.out and System.err at
	 * one log file. If the file cannot be opened, the streams stay unchanged.
	 */
	static void setTraceOutput(){
		try{
			m_SysOut = System.out;
			m_SysErr = System.err;
			
			PrintStream ps = new PrintStream(new FileOutputStream("C:\\BeanMetaAccess.log"));
			System.setOut(ps);
			System.setErr(ps);
		}
		catch(Exception e){
			e.printStackTrace();
		}			
	}

	/**
	 * type is a tag such as "<ERROR>" put before the message; the one-argument form uses "<INFO>".
	 */
	private static void trace( String type, String msg ) {
		CustTracer.trace("BeanMetaAccess", type + msg);
	}
		
	private static void trace( String msg ) {
		CustTracer.trace("BeanMetaAccess", "<INFO>"+msg);
	}
	
	/**
	 * Optional arguments: the full bean class name, then user and password, which are taken only
	 * when at least three are given. The name is split at its last dot: the package is registered
	 * and the simple name is looked up. Four properties of each attribute are then printed.
	 */
	public static void main(String [] args){
		System.out.println("Start BeanMetaAccess ... ");
		
		long t1 = System.currentTimeMillis();
		
		BeanMetaAccess m = new BeanMetaAccess();
		CustTracer.resetSystemOutAndErr();
		
		String user = "sa", passwd = "<password>", bean = "com.dalvatec.isupport.kcase.loadbean.CaseOverviewLB";
		
		if (args.length > 0) bean = args[0];
		if (args.length >= 3){
			user = args[1]; 
			passwd = args[2];
		}
		
		String beanName = bean.substring(bean.lastIndexOf('.') + 1);
		String beanPackage = bean.substring(0, bean.lastIndexOf('.'));;
		
		m.init(user, passwd);
		m.addPackage(beanPackage);
		System.out.println("beanPackage " + beanPackage);
		
		String [] list = m.findBeanAttrNames(beanName);
		System.out.println("beanName " + beanName);
			
		String s = null;
		
		for (int i = 0; i < list.length; i++){									
			s = list[i];			
			System.out.println(s + " DbObjName    =========>" + m.getBeanAttrDbObjName(s));
			System.out.println(s + " DbFieldName  =========>" + m.getBeanAttrDbFieldName(s));
			System.out.println(s + " BeanAttrType =========>" + m.getBeanAttrType(s));
			System.out.println(s + " BeanAttrCDOType =========>" + m.getBeanAttrDataType(s));
		}
		
		long t2 = System.currentTimeMillis();
		
		trace("Executing time: " + (t2 - t1));
		
		m.close();
		LogonFrame.release();
		System.exit(0);
	}
}
