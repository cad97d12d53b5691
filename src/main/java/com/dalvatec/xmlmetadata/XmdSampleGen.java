/*
 * Generates sample request and response XML files for the beans found in a bean directory. main
 * parses the flags with processArgs, opens an Application session and logs in through
 * initConnection. It then calls process, which sets up the service manager, reads a sample objid
 * and currency code, and runs writeSamples. writeSamples writes XBean samples through VoUtil, and
 * for each data bean that has a schema header, generate builds trees of XmdSchemaDefNode under a
 * shared CLFY_XML/Header/Body skeleton. Failures for one bean go to SampleGen.log and the loop
 * moves on, while m_nSeed and m_nFilterCounter carry state from one generated value or lookup node
 * to the next.
 */
package com.dalvatec.xmlmetadata;

import mellano.core.util.VoUtil;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.sam.KFindClass;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.Time;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Generate template request XMLs and their corresponding response XMLs
 */

public class XmdSampleGen 
{
	
	/**
	 * Names of the lookup attributes and elements; an ExternId value is the db object name with
	 * the sample objid appended directly, while a ClfyId value puts a colon between them.
	 */
	public static final String EXTERNID  = "ExternId";
	public static final String CLFYID    = "ClfyId";
	public static final String PARTNERID = "PartnerId";
	/**
	 * Text added as comment lines above request nodes: OPTIONAL for fields that need not be given,
	 * LOOKUPATT for CDOs flagged as editable.
	 */
	public static final String OPTIONAL  = "The following field is optional for this request";
	public static final String LOOKUPATT = "It is required that an ExternId or a ClfyId is given as an attribute for this CDO";
	
	 /**
	  * Set by process before writeSamples runs; every schema header lookup goes through it.
	  */
	 IXmdSvcMgr 	m_SvcMgr;
	 /**
	  * Objid read from the country table by findSampleObjid and appended to db object names to
	  * build sample ClfyId and ExternId values.
	  */
	 String 		m_strObjid;
	 /**
	  * Value of the session item Currency.ISOCode, or the empty string if reading it throws;
	  * written as the Currency attribute in response samples.
	  */
	 String 		m_strCurrency;
     /**
      * From -outdir; when null, the sample files are written to the working directory.
      */
     String			m_outDir;
	 /**
	  * From -schemafile with backslashes turned into forward slashes; becomes
	  * xsi:noNamespaceSchemaLocation on every CLFY_XML root.
	  */
	 String			m_strLocation;
     String			m_beanDir;
     String 		m_user;
	 /**
	  * Comma separated class names from -beanclasses; null selects the default base classes in
	  * writeSamples.
	  */
	 String			m_strBeanClasses;
     String 	 	m_password;
	 /**
	  * Indent passed to write for data bean samples and to VoUtil for the XBean request sample.
	  */
	 int			m_nIndentLevel   = 2;
	 /**
	  * Seed for each Random made by genValue and genRandomInt. It starts at 0 and rises by one per
	  * value, so the same beans in the same order give the same numbers on every run.
	  */
	 int			m_nSeed;
	 /**
	  * Picks the lookup form genObjidType writes next. genReqSample resets it to 1 for each
	  * request file, and it then advances across every lookup node in that file.
	  */
	 int			m_nFilterCounter = 1;
	 /**
	  * Opened at the start of writeSamples and closed at its end; the other methods write their
	  * errors to it, so they must run inside writeSamples.
	  */
	 Writer 		m_Log;


	/**
	 * Finds the XBean and data bean classes in the bean directories
	 * and generates the samples for each one of them.
	 */
	 private void writeSamples()
	 {
		try {
			
         	// Overwrites SampleGen.log in the working directory; the log is closed at the end of
         	// this method whether or not an error occurred.
         	m_Log = new PrintWriter(new BufferedWriter(new FileWriter("SampleGen.log"))); 			
            KFindClass classFinder = new KFindClass (m_Log);
			Vector dataBeanCls;
			Vector xbnCls;
			
			// Without -beanclasses, DataBean is the base for data beans and com.dalvatec.cbo.Public
			// for XBeans.
			if (m_strBeanClasses == null) {
				dataBeanCls = new Vector(1);
				dataBeanCls.add(java.lang.Class.forName("com.dalvatec.webframework.DataBean"));
				xbnCls = new Vector(1);
				xbnCls.add(java.lang.Class.forName("com.dalvatec.cbo.Public"));
			} else {
				// Splits the list on commas only, e.g. "a.B,c.D" gives two class names. Any name
				// Class.forName can't load throws here and ends the whole run in the outer catch,
				// before any sample is written.
				StringTokenizer tokenizer = new StringTokenizer(m_strBeanClasses,",");
				Vector beanCls = new Vector(5,5);
				String strTok;
				while (tokenizer.hasMoreElements()){
					strTok = tokenizer.nextToken();
					beanCls.add(strTok);
				}
				dataBeanCls = new Vector(5,5);
				xbnCls = new Vector(5,5);
				//validate the classes in the classlist
				Class clsXBean;
				Class xbeanBase;
				// Each listed class is tested against both base classes, so a class extending both
				// goes into both lists and one extending neither is dropped without a log entry.
				for (int i = 0; i < beanCls.size(); i++) {
					clsXBean = java.lang.Class.forName((String)beanCls.get(i));
					xbeanBase = java.lang.Class.forName("com.dalvatec.cbo.Public");
					if (xbeanBase.isAssignableFrom(clsXBean)) {
						xbnCls.add(clsXBean);
					}					
				}
				Class clsDataBean;
				Class databeanBase;
				for (int j = 0; j < beanCls.size(); j++) {
					clsDataBean = java.lang.Class.forName((String)beanCls.get(j));
					databeanBase = java.lang.Class.forName("com.dalvatec.webframework.DataBean");
					if (databeanBase.isAssignableFrom(clsDataBean)) {
						dataBeanCls.add(clsDataBean);
					}					
				}
			}

			// findClass takes arrays of base classes, so the vectors are copied into arrays of the
			// same length.
			Class[] clsArr = new Class[dataBeanCls.size()];
			Class[] xbnArr = new Class[xbnCls.size()];
			
			for (int k = 0; k < dataBeanCls.size(); k++) {
				clsArr[k] = (Class)dataBeanCls.get(k);
			}
			for (int l = 0; l < xbnCls.size(); l++) {
				xbnArr[l] = (Class)xbnCls.get(l);
			}
            // Both results hold class names as strings, which the loops below cast to String.
            Vector listClasses = classFinder.findClass(m_beanDir, clsArr, null);
			Vector XBeanClasses = classFinder.findClass(m_beanDir, xbnArr, null);
			HashMap complexTypeMap = new HashMap(10);
			// XBeans are processed before data beans; an error in one XBean is logged with its
			// stack trace and the loop goes on with the next.
			for (int m = 0; m < XBeanClasses.size(); m++ ) {
				try {
					Class cls = Class.forName((String)XBeanClasses.get(m));
					cls.getName();
					generateXBeanSamples((String)XBeanClasses.get(m), complexTypeMap);					
				}catch(Throwable t){
					m_Log.write("Error while processing XBean - "+(String)XBeanClasses.get(m)+":\n"+ CboError.getStackTraceAsString(t));
				}
			}
			for (int n = 0; n < listClasses.size(); n++ ) {
				XmdSchemaHeader schemaHdr;
				try {
					// A data bean with no schema header, or whose lookup throws, is skipped
					// without any log entry.
					schemaHdr = (XmdSchemaHeader)m_SvcMgr.findSchemaHeader((String)listClasses.get(n));
				} catch (Throwable t) {
					schemaHdr = null;
				}
				if (schemaHdr !=null) {
					generate(schemaHdr);
				}
			}
		}catch(Throwable e) {
			// m_Log is still null when opening the log file itself failed, so nothing can be
			// recorded then.
			if (m_Log != null) {
				try {
					m_Log.write("Unhandled exception in sampleGen : \n" + CboError.getStackTraceAsString(e));
				} catch (Throwable t){}
			}
		}
		if (m_Log != null) {
			try {
				m_Log.close();
			} catch (Throwable t){}	
		}
	 }


	 /**
	 *generate both the request and response sample XMLs for a given XBean
	 * @param xBeanName
	 * @param complexTypeMap
	 */
	 private void generateXBeanSamples(String xBeanName, HashMap complexTypeMap)
	 {
		 // Writes <name>.xml and <name>Resp.xml for one XBean. Both files come from a single
		 // CLFY_XML tree: the request is written first, then a <name>Resp child is added under
		 // Body and the same tree is written again.
		 String strDir = new String();
		 BoContext boCtxt = null;
		 PrintWriter wResp = null;
		 PrintWriter wReq = null;
		 
		 
		try {		
		 String[] Att = new String[2];
		 String[] DefVals = new String[2];

		 // CLFY_XML node is a special case
		 Att[0]     = "xmlns:xsi";
		 Att[1]     = "xsi:noNamespaceSchemaLocation";
		 DefVals[0] = "http://www.w3.org/2001/XMLSchema-instance";
		 DefVals[1] = m_strLocation; 
		 	
		 // The root node has no parent; generateSampleHeader hangs the Header element below it
		 // before Body is added, so Header comes first.
		 XmdSchemaDef schClfy = new XmdSchemaDef("CLFY_XML", Att, DefVals);
		 XmdSchemaDefNode schNodeClfy = new XmdSchemaDefNode(schClfy);
		 generateSampleHeader(schNodeClfy);
		 
		 Att      = new String [0];
		 DefVals  = new String [0];
		 XmdSchemaDef schBody = new XmdSchemaDef("Body", Att , DefVals);
		 XmdSchemaDefNode schNodeBody = new XmdSchemaDefNode(schNodeClfy, schBody);

		 // Same output path rule as generate: the directory plus a separator, or no prefix at all.
		 if (m_outDir != null) {
			strDir = m_outDir + File.separator;
		 } else {
			strDir = "";
		 }
		 // Files are created here, so a later failure leaves them in place holding whatever was
		 // written before it.
		 wResp = new PrintWriter(new BufferedWriter(new FileWriter(strDir+xBeanName + "Resp"+ ".xml")));
		 wReq = new PrintWriter(new BufferedWriter(new FileWriter(strDir + xBeanName + ".xml")));
		 wReq.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		 wResp.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		 
		 // The bean context is released in the finally block, even when generation fails.
		 boCtxt = m_SvcMgr.getSession().createBoContext();
		 XBeanImpl xb = (XBeanImpl)boCtxt.createBean(xBeanName);
		 
		 // The request sample uses the XBean name as the element name and m_nIndentLevel; the
		 // response sample below uses "Data" with indent 1.
		 String strSample = VoUtil.getXsdSample(((Object)xb).getClass(), xBeanName, m_nIndentLevel, true);
		 schNodeBody.setElement("\n" + strSample);
		 // XBean files are written with indent 0, while data bean files use m_nIndentLevel.
		 schNodeClfy.write(0, wReq);

		 strSample = VoUtil.getXsdSample(((Object)xb).getClass(), "Data", 1, false);
		 

		 Att      = new String [0];
		 DefVals  = new String [0];
		 XmdSchemaDef schXBeanRootNode = new XmdSchemaDef(xBeanName + "Resp", Att , DefVals);
		 XmdSchemaDefNode schXBeanRootNodeBody = new XmdSchemaDefNode(schNodeBody, schXBeanRootNode);
		 schXBeanRootNodeBody.setElement("\n" + strSample);

		 schNodeClfy.write(0, wResp);

		 wReq.close();
		 wResp.close(); 
		 

				 
		}catch(Throwable t){
			try {
				m_Log.write("Could not generate sample XML for - " + xBeanName + "\n" + CboError.getStackTraceAsString(t));
			} catch (Throwable tt) {}
			
		} finally {
			if (wReq != null) wReq.close();
			if (wResp != null) wResp.close();
			if (boCtxt != null)
			{
				boCtxt.release();	
			}
		}
		 
	 }


	/**
	 *generate both the request and response sample XMLs for a given BO
	 * @param schemaHdr
	 */
	 private void generate(XmdSchemaHeader schemaHdr)
	 {
		 // Output files are named from the header's XML tag: <tag>.xml for the request and
		 // <tag>Resp.xml for the response.
		 PrintWriter wResp = null;
		 PrintWriter wReq = null;
		 String strDir = new String();
		 
		try {
		 if (m_outDir != null) {
			strDir = m_outDir + File.separator;
		 } else {
			strDir = "";
		 }

		 wResp = new PrintWriter(new BufferedWriter(new FileWriter(strDir+schemaHdr.getXmlTag() + "Resp"+ ".xml")));
		 wReq = new PrintWriter(new BufferedWriter(new FileWriter(strDir + schemaHdr.getXmlTag() + ".xml")));
		 wReq.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		 wResp.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		 // The request is built before the response; genReqSample resets m_nFilterCounter, and the
		 // response path doesn't use it.
		 genReqSample(schemaHdr, wReq);
		 wReq.close();
		 genRespSample(schemaHdr, wResp);
		 wResp.close();				 
		}catch(Throwable t){
			try {
				m_Log.write("Could not generate sample XML for : " + schemaHdr.getXmlTag() + "\n" + CboError.getStackTraceAsString(t));
			} catch (Throwable tt) {}
		} finally {
			// Closing again in finally covers the paths where an exception skipped the earlier
			// closes.
			if (wReq != null) wReq.close();
			if (wResp != null) wResp.close();
		}

	 }
	 /**
	  * Generates the common CLFY_XML header
	  * @param parentNode
	  */
	 private void generateSampleHeader(XmdSchemaDefNode parentNode)
	 {

		 // Empty attribute arrays are shared by every header child, which are added to Header in
		 // the order AccountCode, PartnerId, PartnerName, TransactionId with fixed sample text.
		 String[] Att      = new String [0];
		 String[] DefVals  = new String [0];

		 XmdSchemaDef schHeader = new XmdSchemaDef("Header", Att , DefVals);
		 XmdSchemaDefNode schNodeHeader = new XmdSchemaDefNode(parentNode, schHeader);
		 XmdSchemaDef schAccCode = new XmdSchemaDef("AccountCode", Att , DefVals);
		 XmdSchemaDefNode schNodeAccCode = new XmdSchemaDefNode(schNodeHeader, schAccCode );
		 	 schNodeAccCode .setElement("CTOP");

		 XmdSchemaDef schTP = new XmdSchemaDef(PARTNERID, Att , DefVals);
		 XmdSchemaDefNode schNodeTP = new XmdSchemaDefNode(schNodeHeader, schTP );
		 schNodeTP.setElement("ExamplePartner");
		 schTP = new XmdSchemaDef("PartnerName", Att , DefVals);
		 XmdSchemaDefNode schNodeTPName = new XmdSchemaDefNode(schNodeHeader, schTP );
		 schNodeTPName.setElement("ExamplePartner");

		 XmdSchemaDef schElement = new XmdSchemaDef("TransactionId", Att , DefVals);
		 XmdSchemaDefNode schNodeAssign = new XmdSchemaDefNode(schNodeHeader, schElement );
		 schNodeAssign.setElement("TRKS345");
	 }


	 /**
	  * Generates Response sample XMLs for a given schema
	  *
	  * @param header
	  * @param w 
	  */
	 private void genRespSample(IXmdSchemaHeader header, PrintWriter w)
	 {

		 // Builds CLFY_XML, Header, Body, <tag>Resp with Status="success", then Data;
		 // generateRespSampleBody fills Data before the whole tree is written with m_nIndentLevel.
		 String[] Att     = new String [2];
		 String[] DefVals = new String [2];

		 // CLFY_XML node is a special case
		 Att[0]     = "xmlns:xsi";
		 Att[1]     = "xsi:noNamespaceSchemaLocation";
		 DefVals[0] = "http://www.w3.org/2001/XMLSchema-instance";
		 DefVals[1] = m_strLocation; 
		 	
		 XmdSchemaDef schClfy = new XmdSchemaDef("CLFY_XML", Att, DefVals);
		 XmdSchemaDefNode schNodeClfy = new XmdSchemaDefNode(schClfy);
		 generateSampleHeader(schNodeClfy);
		 
		 Att      = new String [0];
		 DefVals  = new String [0];
		 XmdSchemaDef schBody = new XmdSchemaDef("Body", Att , DefVals);
		 XmdSchemaDefNode schNodeBody = new XmdSchemaDefNode(schNodeClfy, schBody);

		 Att      = new String [1];
		 DefVals  = new String [1];

		 Att[0]      = "Status";
		 DefVals[0]  = "success";

		 XmdSchemaDef schBean = new XmdSchemaDef (header.getXmlTag()+"Resp", Att , DefVals);
		 XmdSchemaDefNode schNodeBean = new XmdSchemaDefNode(schNodeBody, schBean);
		 Att      = new String [0];
		 DefVals  = new String [0];

		 XmdSchemaDef schData = new XmdSchemaDef("Data", Att , DefVals);
		 XmdSchemaDefNode schNodeData = new XmdSchemaDefNode(schNodeBean, schData );

		 generateRespSampleBody(schNodeData, (XmdSchemaHeader)header );
		 schNodeClfy.write(m_nIndentLevel, w);

	 }
			
	/**
	 * Generates a sample for a read back from the db
	 * of a single row from a ScalarType CDO
	 * @param parentNode
	 * @param schDet
	 * @param header
	 */
	private void genBOSample(XmdSchemaDefNode parentNode, IXmdSchemaDetail schDet,
			XmdSchemaHeader header)
	{
		 // The CDO element gets an ExternId built from the db object name and the objid, e.g.
		 // "site" and "123" give "site123".
		 XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
		 String[] Att     = new String [1];
		 String[] DefVals = new String [1];
		 Att[0] = EXTERNID;
		 String strExtn= beanDet.getAttrDbObjectName() + m_strObjid;
		 DefVals[0] = strExtn;
		 XmdSchemaDef schElement = new XmdSchemaDef(schDet.getXmlTag(), Att , DefVals);
		 XmdSchemaDefNode schNodeBO = new XmdSchemaDefNode(parentNode, schElement);

		 XmdSchemaDetail schDetParent = (XmdSchemaDetail)schDet;
		 // The first child is always written as a plain value, without the Nested, choice list or
		 // currency checks below; schDet must have at least one child.
		 XmdSchemaDetail boSchDet = (XmdSchemaDetail)schDet.getFirstChild();
		 Att      = new String [0];
		 DefVals  = new String [0];
		 schElement = new XmdSchemaDef(boSchDet.getXmlTag(), Att , DefVals);
		 XmdSchemaDefNode schNodeElement;
		 schNodeElement = new XmdSchemaDefNode(schNodeBO, schElement);
		 schNodeElement.setElement(genValue(boSchDet));

		 // Visits the remaining getChildCount()-1 siblings, e.g. a CDO with 4 children takes 3
		 // more steps after the first child.
		 for (int i = 0; i < schDetParent.getChildCount()-1; i++) {
			 boSchDet = (XmdSchemaDetail)boSchDet.getNextSibling();
			 // Children whose class is com.dalvatec.cbo.Nested are left out of the response sample;
			 // the comparison ignores case.
			 if (boSchDet.getAttrClassName().compareToIgnoreCase("com.dalvatec.cbo.Nested") != 0) {

						//if node is cdo
						if (boSchDet.getChildCount() > 0 ) {
							 // A child that has children of its own is written as a nested CDO
							 // under this CDO node, through recursion.
							 genBOSample(schNodeBO, boSchDet, header);

						//if node is choicelist
						} else if ((boSchDet.getFlags() & IXmdBase.XMD_SDFLAG_CHOICE_OBJID) != 0) {
							 // Choice list fields get a fixed ChoiceList attribute and fixed text
							 // instead of a generated value.
							 Att      = new String [1];
							 DefVals  = new String [1];
							 Att[0] = "ChoiceList";
							 DefVals[0] = "choicelist_name";
							 schElement = new XmdSchemaDef(boSchDet.getXmlTag(), Att , DefVals);
							 schNodeElement = new XmdSchemaDefNode(schNodeBO,schElement);
							 schNodeElement.setElement("title_name");
				  
						//if node is currency
						} else if ((boSchDet.getFlags()  & IXmdBase.XMD_SDFLAG_CURRENCY) != 0)
						{
							 // Currency fields carry m_strCurrency as an attribute and a fixed
							 // amount.
							 Att      = new String [1];
							 DefVals  = new String [1];
							 Att[0] = "Currency";
							 DefVals[0] = m_strCurrency;
							 schElement = new XmdSchemaDef(boSchDet.getXmlTag(), Att , DefVals);
							 schNodeElement = new XmdSchemaDefNode(schNodeBO,schElement);
							 schNodeElement.setElement("999.0099");
						
						//other attribute of ScalarType
						} else {
							 Att      = new String [0];
							 DefVals  = new String [0];	  
							 schElement = new XmdSchemaDef(boSchDet.getXmlTag(), Att , DefVals);
							 schNodeElement = new XmdSchemaDefNode(schNodeBO,schElement);
							 schNodeElement.setElement(genValue(boSchDet));

						}
					  }

		 }
	}

		 
	/**
	 *  Used to generate the body portion of the Response XML
	 *
	 *
	 * @param parentNode
	 * @param header
	 */
	private void  generateRespSampleBody(XmdSchemaDefNode parentNode, 
			XmdSchemaHeader header)
	{


		 // Walks the sibling chain of schema details. Type 2 goes to genBOSample, type 3 opens an
		 // element filled recursively from another schema header, and any other type becomes a
		 // leaf with a value from genValue.
		 XmdSchemaDetail schDet = (XmdSchemaDetail)header.getFirstSchemaDetail(true);
		 int nAttType            = 0;
		 String[] Att;
		 String[] DefVals;
		 XmdSchemaDef schElement;
		 int nChildCount = 0;

		 //behavior differs based on type
		 while (schDet != null) {
			   XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
			   nAttType = beanDet.getAttrType() ;

			   switch (nAttType) {
			   case 2:
				     genBOSample(parentNode, schDet, header);
					 break;
			   case 3 :
						 Att      = new String [0];
						 DefVals  = new String [0];
						 schElement = new XmdSchemaDef(schDet.getXmlTag(), Att , DefVals);
						 XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parentNode, schElement);
						 // The nested header is looked up by the last segment of the attribute
						 // class name, e.g. a class a.b.Contact looks up "Contact" through
						 // getLoadBeanName.
						 generateRespSampleBody (schNodeElement, (XmdSchemaHeader)m_SvcMgr.findSchemaHeader(getLoadBeanName(beanDet)));
						 break;
			   default:
						 Att      = new String [0];
						 DefVals  = new String [0];
						 schElement = new XmdSchemaDef(schDet.getXmlTag(), Att , DefVals);
						 schNodeElement = new XmdSchemaDefNode(parentNode, schElement);
						 schNodeElement.setElement(genValue(schDet));
			   }

			   schDet = (XmdSchemaDetail)schDet.getNextSibling();
				
			  
		 }

	}

	 /**
	  * Creates the representative request
	  * sample XML from a given schema
	  * 
	  * @param header
	  * @param w
	  */
	 private void genReqSample(IXmdSchemaHeader header,PrintWriter w)
	 {

		 String[] Att     = new String [2];
		 String[] DefVals = new String [2];

		 // CLFY_XML node is a special case
		 Att[0]     = "xmlns:xsi";
		 Att[1]     = "xsi:noNamespaceSchemaLocation";
		 DefVals[0] = "http://www.w3.org/2001/XMLSchema-instance";
		 DefVals[1] = m_strLocation; 
		 	
		 XmdSchemaDef schClfy = new XmdSchemaDef("CLFY_XML", Att, DefVals);
		 XmdSchemaDefNode schNodeClfy = new XmdSchemaDefNode(schClfy);
		 generateSampleHeader(schNodeClfy);
		 
		 Att      = new String [0];
		 DefVals  = new String [0];
		 XmdSchemaDef schBody = new XmdSchemaDef("Body", Att , DefVals);
		 XmdSchemaDefNode schNodeBody = new XmdSchemaDefNode(schNodeClfy, schBody);

		 // Only create beans get an ExternId attribute on the bean node; for others Att and
		 // DefVals are still the empty arrays used for Body.
		 if (header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN ) {
			 Att = new String [1];
			 DefVals = new String [1];
			 Att[0] = EXTERNID;
			 DefVals[0] = header.getBeanHeader().getDbObjectName() + m_strObjid;
		 }

		 //create bean node
		 XmdSchemaDef schBean = new XmdSchemaDef(header.getXmlTag(), Att , DefVals);
		 XmdSchemaDefNode schNodeBean = new XmdSchemaDefNode(schNodeBody, schBean);

		 XmdSchemaDetail schSchemaDet = (XmdSchemaDetail)header.getFirstSchemaDetail(false);
		 XmdBeanDetail beanDet;
		 // Resetting here makes each request file start its lookup cycle with the ClfyId form.
		 m_nFilterCounter = 1;
		 while (schSchemaDet != null) {
			 beanDet = (XmdBeanDetail)schSchemaDet.getBeanDetail();
			 // The three checks are separate ifs, so a detail whose type matches none of them is
			 // left out of the request.
			 if (beanDet.getAttrType() == IXmdBase.ATTR_TYPE_SCALAR ) {
				 processReqScalarSample(schSchemaDet, schNodeBean,header);
			 } 
			 if (beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDO ) {
				 processReqCDOSample(schSchemaDet, schNodeBean, header);
			 } 
			 if (beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDOCOL ){
				 processReqCDOCOLSample (schSchemaDet, schNodeBean, header);
			 }
			 schSchemaDet = (XmdSchemaDetail)schSchemaDet.getNextSibling();
		 }
		 schNodeClfy.write(m_nIndentLevel, w);
	 }


	/**
	 * Generates a request sample XML nodes for scalar 
	 * types of attributes  
	 * 
	 * @param schSchemaDet
	 * @param parent
	 * @param header
	 */
	private void processReqScalarSample (XmdSchemaDetail schSchemaDet, 
			XmdSchemaDefNode parent, IXmdSchemaHeader header) 
	{
		 // A field counts as an objid only when it has a db object name and its field name equals
		 // "objid", ignoring case. Such a field that isn't flagged primary is written as a lookup
		 // by genObjidType; every other field becomes a plain element.
		 boolean bIsObjid = false;
		 String strValue;
		 XmdBeanDetail beanDet = (XmdBeanDetail) schSchemaDet.getBeanDetail();
		 if (beanDet.getAttrDbObjectName().length()  != 0) {
			 if (beanDet.getDbFieldName().compareToIgnoreCase("objid") == 0)
				 bIsObjid = true;
			 else
				 bIsObjid = false;
		 } 

		 if (((beanDet.getFlags() & IXmdBase.XMD_BDFLAG_PRIMARY)== 0) && bIsObjid ){
			 genObjidType(schSchemaDet, parent, header);
		 } else {
			 String[] Att = new String [0];
			 String[] DefVals = new String [0];
			 XmdSchemaDef schElement = new XmdSchemaDef(schSchemaDet.getXmlTag(), Att , DefVals);
			 XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);
			 // The OPTIONAL comment is added when the required-opt access bit is clear.
			 if ( (beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) == 0)
				 schNodeElement.addCommentLine(OPTIONAL);

			 strValue = genValue(beanDet);
			 schNodeElement.setElement(strValue);							
		 }

	}

	/**
	 * Writes out a CDO collection node for Request samples,
	 * with two sample entries for each child CDO
	 *
	 * @param schDet
	 * @param parent
	 * @param header
	 */
	private void processReqCDOCOLSample(XmdSchemaDetail schDet,
			XmdSchemaDefNode parent, IXmdSchemaHeader header)
	{
		// The collection element holds each child CDO twice. Each copy can call genObjidType and
		// advance m_nFilterCounter, so the two copies may show different lookup forms.
		String[] Att = new String [0];
		String[] DefVals = new String [0];

		XmdSchemaDetail schCDODet = (XmdSchemaDetail)schDet.getFirstChild();
		XmdSchemaDef schElement = new XmdSchemaDef(schDet.getXmlTag(), Att , DefVals);
		XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);

		while (schCDODet != null) {
			for ( int i = 0 ; i < 2 ; i++) {
				 processReqCDOSample (schCDODet, schNodeElement , header);
			}
			schCDODet = (XmdSchemaDetail)schCDODet.getNextSibling();
		 }
	}


	/**
	 * Writes out a CDO node for Request samples
	 *
	 * @param schDet
	 * @param parent
	 * @param header
	 */
	 private void processReqCDOSample(XmdSchemaDetail schDet,
			XmdSchemaDefNode parent, IXmdSchemaHeader header)
	 {
		 String[] Att;         
		 String[] DefVals;
		 String strAnnot = null;
		 String strValue;
		 int nChildCount = 0;
		 XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
		 // Lookup CDOs are written entirely by genObjidType. Edit CDOs get a ClfyId attribute "<db
		 // object>:<objid>" plus the LOOKUPATT comment, e.g. "site" and "123" give "site:123".
		 if ((beanDet.getFlags() & IXmdBase.XMD_BDFLAG_LOOKUPCDO) != 0 ) {
			 genObjidType(schDet, parent, header);
		 } else {
			 if ((beanDet.getFlags() & IXmdBase.XMD_BDFLAG_EDITCDO) != 0) {
				 Att      = new String [1];
				 DefVals  = new String [1];
				 Att[0] = CLFYID;
				 String strClfy = beanDet.getAttrDbObjectName() +":"+m_strObjid;
				 DefVals[0] = strClfy;
				 strAnnot = LOOKUPATT;
			 } else {
				 Att      = new String [0];
				 DefVals  = new String [0];
			 }

			 XmdSchemaDef schElement = new XmdSchemaDef(schDet.getXmlTag(), Att, DefVals);
			 XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);
			 if (strAnnot != null) schNodeElement.addCommentLine(strAnnot); 
			 nChildCount = schDet.getChildCount();
			 XmdSchemaDetail schCDO = (XmdSchemaDetail)schDet.getFirstChild();
			 // Steps through nChildCount children by sibling. A CDO child with no children of its
			 // own isn't recursed into and falls through to the choice list or plain value
			 // branches.
			 for (int i = 0 ; i < nChildCount; i++) {
				 beanDet = (XmdBeanDetail)schCDO.getBeanDetail();
				 if ( (beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDO) && (schCDO.getChildCount() > 0)) {
					 processReqCDOSample(schCDO, schNodeElement, header);
				 } else if (beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDOCOL){
					 processReqCDOCOLSample (schCDO, schNodeElement , header);
				 } else if ( (schCDO.getFlags() & IXmdBase.XMD_SDFLAG_CHOICE_OBJID) != 0 ) {
						 Att      = new String [1];
						 DefVals  = new String [1];
						 Att[0] = "ChoiceList";
						 DefVals[0] = "choicelist_name";
						 schElement = new XmdSchemaDef(schCDO.getXmlTag(), Att , DefVals);
						 XmdSchemaDefNode schNodeField = new XmdSchemaDefNode(schNodeElement, schElement);
						 // Here the optional comment depends on isReqd, whereas scalar fields and
						 // lookups test the access bits.
						 if (schCDO.isReqd() == false) schNodeField.addCommentLine(OPTIONAL);
						 schNodeField.setElement("title_name"); 
				 } else {
					 Att      = new String [0];
					 DefVals  = new String [0];
					 schElement = new XmdSchemaDef(schCDO.getXmlTag(), Att , DefVals);
					 XmdSchemaDefNode schNodeField = new XmdSchemaDefNode(schNodeElement, schElement);
					 if (schCDO.isReqd() == false) schNodeField.addCommentLine(OPTIONAL);
					 
					 strValue = genValue(schCDO);
					 schNodeField.setElement(strValue); 
				 }
				 schCDO = (XmdSchemaDetail)schCDO.getNextSibling();
			 }
		}
	}

	/**
	 * Writes out a lookup node for an objid, cycling through the
	 * ClfyId, ExternId and Filter forms on successive calls
	 *
	 * @param schSchemaDet
	 * @param parent
	 * @param header
	 */
	private void genObjidType(
			XmdSchemaDetail schSchemaDet,
			XmdSchemaDefNode parent,
			IXmdSchemaHeader header) 
	{
		 // Chooses the form from m_nFilterCounter: 0 or 1 gives ClfyId, 2 gives ExternId, 3 gives
		 // Filter, and 4 gives Filter with RelatedFilter and then resets to 0. Starting from 1,
		 // successive calls give ClfyId, ExternId, Filter, Filter+Related, ClfyId, ClfyId,
		 // ExternId, and so on.
		 XmdBeanDetail beanDet = (XmdBeanDetail)schSchemaDet.getBeanDetail();
		 String[] Att         = new String [0];
		 String[] DefVals     = new String [0];

		 if (m_nFilterCounter == 0 || m_nFilterCounter == 1) {
			    XmdSchemaDef schElement = new XmdSchemaDef(schSchemaDet.getXmlTag(), Att , DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);
				if ((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) == 0)
					schNodeElement.addCommentLine(OPTIONAL);
				XmdSchemaDef schClfy = new XmdSchemaDef(CLFYID,Att, DefVals);
				XmdSchemaDefNode schNodeClfy = new XmdSchemaDefNode(schNodeElement , schClfy );
				schNodeClfy.addCommentLine("This field can also be populated using a Filter or an Extern ID (if one exists for this row)");
				String strClfy = beanDet.getAttrDbObjectName() +":"+m_strObjid;
				schNodeClfy.setElement(strClfy);
				m_nFilterCounter++;
		}else if (m_nFilterCounter == 2) {
				XmdSchemaDef schElement = new XmdSchemaDef(schSchemaDet.getXmlTag(), Att , DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);
				if ((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) == 0)
					schNodeElement.addCommentLine(OPTIONAL);
				Att= new String [1];
				DefVals= new String [1];
				Att[0] = PARTNERID;
				DefVals[0] = "ExamplePartner";
				XmdSchemaDef schEx = new XmdSchemaDef(EXTERNID,Att, DefVals);
				XmdSchemaDefNode schNodeEx = new XmdSchemaDefNode(schNodeElement, schEx );
				schNodeEx.addCommentLine("This field can also be populated using a Filter or a ClfyId");
				String strExtrn = beanDet.getAttrDbObjectName() + m_strObjid;
				schNodeEx.setElement(strExtrn);
				m_nFilterCounter++;			
		} else if (m_nFilterCounter == 3 || m_nFilterCounter == 4) {
				XmdSchemaDef schElement = new XmdSchemaDef(schSchemaDet.getXmlTag(), Att , DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(parent, schElement);
				if ((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) == 0)
					schNodeElement.addCommentLine(OPTIONAL);
				XmdSchemaDef schFilter = new XmdSchemaDef("Filter",Att, DefVals);
				XmdSchemaDefNode schNodeFilter = new XmdSchemaDefNode(schNodeElement , schFilter );
				schNodeFilter.addCommentLine("This field can also be populated using a ClfyId or an Extern ID (if one exists for this row)");
				// In the filter tree, OR holds an AND of two SearchField constraints ("starts
				// with", "less than") and a third SearchField ("ends with") directly under it.
				XmdSchemaDef schOr = new XmdSchemaDef("OR",Att, DefVals);
				XmdSchemaDefNode schNodeOr = new XmdSchemaDefNode(schNodeFilter, schOr);
				XmdSchemaDef schAnd = new XmdSchemaDef("AND",Att, DefVals);
				XmdSchemaDefNode schNodeAnd = new XmdSchemaDefNode(schNodeOr, schAnd);
				Att = new String [1];
				DefVals = new String [1];
				Att[0] = "Name";
				DefVals[0]= beanDet.getAttrName() + "_id";
				XmdSchemaDef schNameConstraint = new XmdSchemaDef("SearchField",Att, DefVals);
				XmdSchemaDefNode schNodeConst = new XmdSchemaDefNode(schNodeAnd, schNameConstraint);
				Att = new String [1];
				DefVals = new String [1];
				Att[0] = "Opcode";
				DefVals[0]= "starts with";
				XmdSchemaDef schElementOpcode = new XmdSchemaDef("Operation",Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeConst, schElementOpcode);
				schNodeElement.setElement(schSchemaDet.getXmlTag()+"_value1");
				// The SearchField definition is reused, so all three constraints share the Name
				// attribute "<attribute name>_id". The Operation definitions reuse Att and only
				// swap DefVals.
				schNodeConst = new XmdSchemaDefNode(schNodeAnd, schNameConstraint);
				DefVals = new String [1];
				DefVals[0]= "less than";
				schElement = new XmdSchemaDef("Operation",Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeConst, schElement);
				schNodeElement.setElement(schSchemaDet.getXmlTag()+"_value2");
				schNodeConst = new XmdSchemaDefNode(schNodeOr, schNameConstraint);
				DefVals = new String [1];
				DefVals[0]= "ends with";
				schElement = new XmdSchemaDef("Operation",Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeConst, schElement);
				schNodeElement.setElement(schSchemaDet.getXmlTag()+"_value3");			

				// Only counter value 4 adds RelatedFilter. Its Constraint reuses the AND and first
				// Operation definitions, so its Opcode is "starts with".
				if (m_nFilterCounter == 4) {
						Att = new String [0];
						DefVals = new String [0];
						XmdSchemaDef schRelFilter = new XmdSchemaDef("RelatedFilter",Att, DefVals);
						XmdSchemaDefNode schNodeRelFilter = new XmdSchemaDefNode(schNodeFilter, schRelFilter);
						schElement = new XmdSchemaDef("RelationPath",Att, DefVals);
						schNodeElement = new XmdSchemaDefNode(schNodeRelFilter, schElement);
						schNodeElement.setElement("r1r2r3");

						XmdSchemaDef schConstraint = new XmdSchemaDef("Constraint",Att, DefVals);
						schNodeConst = new XmdSchemaDefNode(schNodeRelFilter, schConstraint);
						XmdSchemaDefNode schNodeRelConst = new XmdSchemaDefNode(schNodeConst,schAnd);
						schNodeConst = new XmdSchemaDefNode(schNodeRelConst, schNameConstraint);
						schNodeElement = new XmdSchemaDefNode(schNodeConst, schElementOpcode);
						schNodeElement.setElement("relconst_" + schSchemaDet.getXmlTag());
						m_nFilterCounter = 0;
				} else
					m_nFilterCounter++;
		}
		
		
	}
		 

	 /**
	  * Returns the name of the representative data bean
	  *
	  * @param beanDet
	  * @return the last component of the attribute's class name
	  */
	 private String getLoadBeanName(XmdBeanDetail beanDet)
	 {
		 // Example: "com.dalvatec.cbo.Contact" gives "Contact". A class name without dots is
		 // returned whole.
		 String strTok = new String();
		 // A class name with no tokens leaves strTok as the empty string, which is then returned.
		 StringTokenizer tokenizer = new StringTokenizer(beanDet.getAttrClassName(),".");

		 while (tokenizer.hasMoreTokens()) { 
			 strTok = tokenizer.nextToken();
		 }

		 return strTok;
	 }

	/**
	 * Maps the attribute class name, matched exactly, to sample text: String gives the field name
	 * plus "_Val", int or Integer a random int, boolean "false", and float or double a random
	 * number in [0, 1000000). Calendar gives the current time as a date, "T" and a time. Any other
	 * class, e.g. java.lang.Long, gives the text "null".
	 */
	private String genValue(XmdSchemaDetail schDet)
	{
	  if (schDet.getAttrClassName().compareTo("java.lang.String") == 0 ){
	     return schDet.getFieldName()+"_Val";	  
	  } else if((schDet.getAttrClassName().compareTo("java.lang.Integer") == 0) || (schDet.getAttrClassName().compareTo("int") == 0)) {
	     return genRandomInt(); 
	  } else if((schDet.getAttrClassName().compareTo("java.lang.Boolean") == 0) || (schDet.getAttrClassName().compareTo("boolean") == 0)) {
	     return "false"; 
	  } else if((schDet.getAttrClassName().compareTo("java.lang.Float") == 0) || (schDet.getAttrClassName().compareTo("float") == 0)) {
		 Random r = new Random();
		 // Each float or double value uses up one seed, shifting every later random value in the
		 // run.
		 r.setSeed(m_nSeed++);
		 Float rFl = new Float(r.nextFloat() * (float)1000000);
	     return rFl.toString();
	  } else if((schDet.getAttrClassName().compareTo("java.lang.Double") == 0) || (schDet.getAttrClassName().compareTo("double") == 0)) {
		 Random r = new Random();
		 r.setSeed(m_nSeed++);
		 Double rFl = new Double(r.nextDouble() * (double)1000000);
		 return rFl.toString();
	  } else if((schDet.getAttrClassName().compareTo("java.util.Calendar") == 0)){
	     long lTime = System.currentTimeMillis();
		 // java.sql.Date and Time print as yyyy-mm-dd and hh:mm:ss in the default time zone,
		 // giving e.g. 2000-01-31T13:05:09 in that form.
		 Date datec = new Date(lTime);
		 Time time = new Time(lTime);
		 return datec.toString() + "T" + time.toString();
	  } else { 
		 return "null";
	  }

	}


	 /**
	  * Same mapping as the schema detail version, except that String uses the attribute name,
	  * float falls in [0, 10000) and double in [0, 1).
	  */
	 private String genValue (XmdBeanDetail beanDetail)
	 {
	  if (beanDetail.getAttrClassName().compareTo("java.lang.String") == 0 ) {
	     return beanDetail.getAttrName()+"_Val";	  
	  } else if((beanDetail.getAttrClassName().compareTo("java.lang.Integer") == 0) || (beanDetail.getAttrClassName().compareTo("int") == 0)) {
	     return genRandomInt(); 
	  } else if((beanDetail.getAttrClassName().compareTo("java.lang.Float") == 0) || (beanDetail.getAttrClassName().compareTo("float") == 0)) {
		 Random r = new Random();
		 r.setSeed(m_nSeed++);
		 Float rFl = new Float(r.nextFloat() * (float)10000);
	     return rFl.toString();
	  } else if((beanDetail.getAttrClassName().compareTo("java.lang.Double") == 0) || (beanDetail.getAttrClassName().compareTo("double") == 0)) {
		 Random r = new Random();
		 r.setSeed(m_nSeed++);
		 Double rFl = new Double(r.nextDouble());
		 return rFl.toString();
	  } else if((beanDetail.getAttrClassName().compareTo("java.lang.Boolean") == 0) || (beanDetail.getAttrClassName().compareTo("boolean") == 0)) {
	     return "false"; 
	  } else if((beanDetail.getAttrClassName().compareTo("java.util.Calendar") == 0)){
	     long lTime = System.currentTimeMillis();
		 Date datec = new Date(lTime);
		 Time time = new Time(lTime);
		 return datec.toString() + "T" + time.toString();
	  } else  {
		 return "null";
	  }

	}




    /**
     * Finds sample Objid to be used in generating ExternId
     * @param session
     */
    private void findSampleObjid(Session session){
		String strISO = "Currency.ISOCode";
		// Queries the objid field of the country table through a Generic BO and keeps the objid of
		// the row it holds after the query.
		FormContext form = session.createFormContext();
		Generic boGen = (Generic)form.createBO("com.dalvatec.cbo.Generic");
		boGen.setDBObjectName("country");
		boGen.setDataFields("objid");
		boGen.query();
		m_strObjid = boGen.getFields().getItem("objid").toString();
		String strCurr = boGen.getCurrencyForDisplay();
		// The display currency is stored on the session before Currency.ISOCode is read; if that
		// read throws, the currency becomes the empty string.
		session.setItem("Currency.CurrencyForDisplay", strCurr);
		try{
			m_strCurrency = (String)session.getItem(strISO);
		} catch (Throwable t) { 
		   m_strCurrency = "";
		}
		form.release();
     }
		
	private String genRandomInt() 
	{

	    // A fresh Random seeded with the next seed value. Negative draws are negated;
	    // Integer.MIN_VALUE overflows back to itself under negation, so that one value stays
	    // negative.
	    Random r = new Random();
		r.setSeed(m_nSeed++);
  	    int n = r.nextInt();

	    if (n < 0) {
			n = n * (-1);
		}
  	    Integer rInt = new Integer(n);
		return rInt.toString();

	}


	 /**
	  * Printed by main whenever processArgs returns anything other than 0.
	  */
	 public void printUsage()
	 {

		 System.out.print( 
				 "Usage : \n" + 
				 "XmdSampleGen  -user <user>                   : username \n" +
				 "              -password <password>           : password \n" + 
				 "              -dirlist <bean dir>            : dir list for beans  \n" +
				 "              -outdir <output dir>           : Directory for sample xml files\n" +
                 "              -schemafile <location>         : location of the schema file\n");
	 }
	 
	 
	 /**
	  * A small state machine: a flag sets the state, the next argument is taken as its value, and
	  * the state drops back to STATE_ANY (0). Flags match ignoring case, and a repeated flag
	  * overwrites the earlier value. It returns 0 on success and -1 for an unknown flag, a value
	  * given before any flag, a missing required flag, or an exception.
	  */
	 public int processArgs(String[] args)
	 {


		/*
		 * -user <user>
		 * -password <password>
		 * -schemafile <location> 
		 * -outdir <output dir>
		 * -dirlist <bean dir>
		 * -beanclasses <class list>
		 */
		 final int STATE_UNKNOWN = -1;
		 final int STATE_ANY = 0;
		 final int STATE_USER = 1;
		 final int STATE_PASSWORD = 2;
		 final int STATE_SCHEMAFILE = 3;
		 final int STATE_OUTDIR = 4;
		 final int STATE_DIR = 5;
		 final int STATE_CLASSES = 6;
		 
		 // Empty args leave the state at -1, and the required checks below also fail. A flag given
		 // last with no value leaves its state, e.g. 4 for a trailing -outdir, which main treats
		 // as a usage error.
		 int state = STATE_UNKNOWN;

		 try {
		 for (int i = 0; i < args.length; i++)
		 {

			 switch (state)
			 {
			 case STATE_USER:
				 m_user = args[i];
				 state = STATE_ANY;
				 break;
			case STATE_PASSWORD:
				 m_password = args[i];
				 state = STATE_ANY;
				 break;
			case STATE_SCHEMAFILE:
				m_strLocation = args[i];
				// For example "C:\xsd\a.xsd" becomes "C:/xsd/a.xsd", the form used in the schema
				// location attribute.
				m_strLocation = m_strLocation.replace('\\','/');
				state = STATE_ANY;
				break;
			case STATE_OUTDIR:
				m_outDir = args[i];
				state = STATE_ANY;
				break;
			case STATE_DIR:
				m_beanDir = args[i];
				state = STATE_ANY;
				break;
			case STATE_CLASSES:
				m_strBeanClasses = args[i];
				state = STATE_ANY;
				break;
			default:
				 if (args[i].compareToIgnoreCase("-dirlist") == 0) {
					 state = STATE_DIR;
				 } else if (args[i].compareToIgnoreCase("-user") == 0) {
					 state = STATE_USER;
				 } else if (args[i].compareToIgnoreCase("-password") == 0) {
					 state = STATE_PASSWORD;
				 } else if (args[i].compareToIgnoreCase("-schemafile") == 0) {
					 state = STATE_SCHEMAFILE;
                 } else if (args[i].compareToIgnoreCase("-outdir") == 0) {
					 state = STATE_OUTDIR;
				 } else if (args[i].compareToIgnoreCase("-beanclasses") == 0) {
					 state = STATE_CLASSES;
				 } else {
					return STATE_UNKNOWN;
				 }
			} // switch
		} //for loop
		 // Every missing item is reported before returning, rather than stopping at the first one.
		 if (m_password == null || m_user == null) {
			 System.out.println("Username and Password are required.");
			 state = STATE_UNKNOWN;
		 }
		 if (m_strLocation == null) {
			 System.out.println("Schema Location is required");
			 state = STATE_UNKNOWN;
		 }
		 if (m_beanDir == null) {
			 System.out.println("A list of bean directories is required.");
			 state = STATE_UNKNOWN;
		 }
		 return state;
		 } catch (Throwable t){
			 
			 return STATE_UNKNOWN;
		}
	 }


	 
	 /***
	  * Main controller method 
	  */
	 public void process(Session session) {
		 
		 // The service manager must exist and findSampleObjid must set m_strObjid and
		 // m_strCurrency before writeSamples, since the samples are built from all three.
		 m_SvcMgr = XmdBase.createXmdSvcMgr(session);
	     m_SvcMgr.addPackages();
		 findSampleObjid(session);
		 writeSamples();
	 }
	 
	 
	/**
	 * Logs in and sets up the session for XML sample generation.
	 * 
	 * @param session    Clarify session
	 */
	protected boolean initConnection(Session session)
	{
		try 
		{
			// Logs in, then sets the locale and currency items on the session; any Exception
			// prints the message and returns false.
			session.login(m_user, m_password);			
			session.setLocale("en-US", "PST");
			session.setItem("Currency.Symbol", "");				
			session.setItem("Currency.ScaleDigits", 4);
			return true;
		} catch (Exception e)
		{
			System.out.println("Login failed. " + e.toString());
			return false;
		} 
	}

	

	 /**
	 * Parses the command line, creates the Application object and a
	 * session, and runs the sample generation.
	 *
	 * @param  args  command line arguments
	 */
	public static void main(String[] args) {
		XmdSampleGen sampleGen  = new XmdSampleGen();
		// Any non-zero result from processArgs prints the usage text and exits before a session is
		// created.
		if (0 != sampleGen.processArgs(args))
		  {
		  	sampleGen.printUsage();
		    return;
		  }		  
		Application app;
		Session session;
		try 
		{
			app = new Application();
			session = app.createSession();
		} catch (Throwable t) 
		{
		    System.out.print("Error in initializing the sample generation app\n");
		    return;
		}
		// When login fails, process is skipped, but logout and shutdown below still run.
		if (sampleGen.initConnection(session)) 
		{
		  try
		  {
			  sampleGen.process(session);
		  } catch (Throwable t)
		  {
			  System.out.print("Error in sample generation: " + t.toString() + "\n");
		  }
		}
		try 
		{
			// Logout comes before shutdown; an error in either one prints a single message.
			session.logout();
			app.shutdown();
		} catch (Throwable t) 
		{
			System.out.print("Error in shutting down the sample generation app\n");
			return;
		}
	}

} // XmdSampleGen
