/*
 * Generates one XML Schema file that describes the request and response messages of the
 * metadata-driven beans and XBeans found on a directory list, then optionally converts it to an
 * APInvoker form and runs a sample generator. main parses arguments, opens and logs into a
 * session, and calls process, which creates the service manager, builds the prefixed tag names and
 * shared definitions in setConstants, and then runs writeSchemaDefinition. That method opens the
 * log and output writers in init, writes the root element, then each bean's types, then the XBean
 * types, and finally the shared named types.
 */
package com.dalvatec.xmlmetadata;

import mellano.core.util.VoUtil;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.IFindClassListener;
import com.dalvatec.sam.KFindClass;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements IFindClassListener only so it can be passed as the listener to KFindClass.findClass.
 * Its onFindClass callback is empty, so the found classes are taken from the vectors that
 * findClass returns. All state lives in package-private fields that main and the generate methods
 * share.
 */
public class XmdSchemaGen implements IFindClassListener
{
	/**
	 * Names of the shared global types that generateMacros writes once at the end of the schema.
	 * Elements built earlier refer to these names as their type, so renaming a constant changes
	 * both the declaration and every reference together.
	 */
	public static final String FILTERTYPE = "FilterType";
	public static final String LOOKUPTYPE = "LookUpObjid"; 
	public static final String UNBOUNDED = "unbounded"; 
	public static final String MINOCCURS = "minOccurs"; 
	public static final String MAXOCCURS = "maxOccurs"; 
	public static final String REQUIRED = "required"; 
	public static final String OPTIONAL = "optional";
	public static final String EXTERNID = "ExternId";
	public static final String CLFYID = "ClfyId";
	public static final String PARTNERID = "PartnerId";
	public static final String EXTERNIDTYPE = "ExternIDType";	
	public static final String CHOICELISTTYPE = "ChoiceListType";	
	/**
	 * Name of the string element that the root type offers as the alternative to a normal Header
	 * and Body sequence.
	 */
	public static final String FATALERROR = "FATAL_ERROR";
	
	/**
	 * Holds the class names of XBeans that failed to load. main must create this list before
	 * calling process, because writeSchemaDefinition adds to it without a null check. main prints
	 * its size and contents as the dependency error report.
	 */
	ArrayList m_ErrorClassList;
	IXmdSvcMgr m_SvcMgr;
	/**
	 * Tag names such as "xsi:element", built by setConstants from m_strNameSpace. They stay null
	 * until setConstants runs, so no generate method may be called before it.
	 */
	String m_strComplexType;
	String m_strSimplecont;
	String m_strAtt;
	String m_strExtension;
	String m_strElement;
	String m_strChoiceType;
	String m_strSeq;
	/**
	 * Prefix for every tag name built by setConstants. The schema root tag written in init, the
	 * closing tag and the VoUtil.getXsd call all use the literal "xsi", so the generated tags
	 * match them only while this keeps its default value.
	 */
	String m_strNameSpace;
	String m_strString;
	String m_strInt;
	String m_strDbl;
	String m_strDateTime;
	String m_strBool;
	String m_strFloat;
	String m_strAll;
	/**
	 * Directory list taken from -dirlist. It is passed unchanged to both findClass calls in init.
	 */
	String m_DirList;
	String m_strPwd;
	
	/**
	 * Sets the default prefix and an indent level of 2, which every root write uses except the
	 * XBean response types, which are written at level 0.
	 */
	XmdSchemaGen()
	{
		m_strNameSpace="xsi";
		m_nIndentLevel=2;
	}
	/**
	 * Builds the complexType "<xmlTag>RespType": a sequence holding a choice between ErrorInfo and
	 * Data of type "<xmlTag>Resp". For an XBean class "p.Foo", this gives the type name
	 * "p.FooRespType" and a Data element typed "p.FooResp". The tree is written straight to
	 * m_OutFile at the given indent.
	 */
	private void writeXBeanResponseNodes(String xmlTag, int nIndentLevel)
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0] = "name";
		DefVals[0]= xmlTag + "RespType";
		XmdSchemaDef schDefBean=new XmdSchemaDef(m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schNodeBean=new XmdSchemaDefNode(schDefBean);
		
		// The choice is nested inside a sequence, so exactly one of ErrorInfo or Data may appear
		// as the sequence's single item.
		XmdSchemaDefNode schNodeSeqHead = new XmdSchemaDefNode(schNodeBean, m_schSeq);
		XmdSchemaDefNode schNodeChoiceHead = new XmdSchemaDefNode(schNodeSeqHead, m_schChoice);
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "ErrorInfo";
		DefVals[1] = "1";
		DefVals[2] = "1";
		XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		// generateErrorElement fills this element with its inline error structure before the root
		// is written. Anything added after the write call would not appear in the output.
		XmdSchemaDefNode schNodeErr = new XmdSchemaDefNode(schNodeChoiceHead, schElement);
		generateErrorElement(schNodeErr);
	
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0] = "Data";
		DefVals[1] = xmlTag + "Resp";
		DefVals[2] = "1";
		DefVals[3] = "1";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		// This second element is created under the same choice node as ErrorInfo, which makes it
		// the other alternative.
		schNodeErr = new XmdSchemaDefNode(schNodeChoiceHead, schElement);

		// Writing the root node is the only output step in this method. The sequence, choice and
		// elements above reach the file only through it.
		schNodeBean.write(nIndentLevel, m_OutFile);
	}
	/**
	 * Derives every tag name from the namespace prefix. For example, the prefix "xsi" gives
	 * "xsi:complexType" and "xsi:string". process calls this before writeSchemaDefinition, because
	 * every node builder reads these fields.
	 */
	private void setConstants()
	{
		m_strChoiceType=m_strNameSpace+":choice";
		m_strSimplecont=m_strNameSpace+":simpleContent";
		m_strAtt=m_strNameSpace+":attribute";
		m_strElement=m_strNameSpace+":element";
		m_strComplexType=m_strNameSpace+":complexType";
		m_strSeq=m_strNameSpace+":sequence";
		m_strExtension=m_strNameSpace+":extension";
		m_strString=m_strNameSpace+":string";
		m_strAll = m_strNameSpace+":all";
		m_strInt = m_strNameSpace+":int";
		m_strDateTime = m_strNameSpace+":dateTime";
		m_strFloat = m_strNameSpace+":float";
		m_strBool = m_strNameSpace+":boolean";
		m_strDbl = m_strNameSpace+":double";
		String[] Att;

		// The five shared definitions carry no attribute values. They are container tags such as
		// choice or sequence, and one instance of each is reused as the definition of many nodes
		// across all the trees.
		Att = new String[1];
		Att[0] ="";
		String[] DefVals = new String[0];
		m_schChoice = new XmdSchemaDef(m_strChoiceType, Att, DefVals);
		m_schSimple = new XmdSchemaDef(m_strSimplecont, Att, DefVals);
		m_schAll = new XmdSchemaDef(m_strAll, Att, DefVals);
		m_schComplex = new XmdSchemaDef(m_strComplexType, Att, DefVals);
		m_schSeq = new XmdSchemaDef(m_strSeq, Att, DefVals);
	}
	/**
	 * Opens SchemaGen.log in the working directory and the schema output file, then writes the
	 * opening schema tag. It then works out which base classes to search for and runs the class
	 * finder twice. Any class that cannot be loaded here throws out of init, and
	 * writeSchemaDefinition's outer catch then logs the error and stops.
	 */
	private void init() throws Exception
	{
		m_Log = new PrintWriter(new BufferedWriter(new FileWriter("SchemaGen.log")));
		KFindClass classFinder = new KFindClass(m_Log);
		m_OutFile = new PrintWriter(new BufferedWriter(new FileWriter(m_strSchemaFile)));
		m_OutFile.write("<xsi:schema xmlns:xsi=\"http://www.w3.org/2001/XMLSchema\">\n");
		Vector dataBeanCls;
		Vector xbnCls;

		//if required classes are not specified
		if (m_strBeanClasses == null)
		{
			//set the DataBean class as the Base classs
			dataBeanCls = new Vector(1);
			dataBeanCls.add(Class.forName("com.dalvatec.webframework.DataBean"));
			//set the Public class as the Base classs
			xbnCls = new Vector(1);
			xbnCls.add(Class.forName("com.dalvatec.cbo.Public"));
		}
		else
		{
			// Splits the comma-separated list. For example, "p.A,p.B" gives two names, and each
			// name is loaded again in both loops below.
			StringTokenizer tokenizer = new StringTokenizer(m_strBeanClasses,",");
			//this vector is to contain the clarify beans and xbeans that are specified
			Vector beanCls = new Vector(5,5);
			
			while (tokenizer.hasMoreElements())
			{
				String strTok = tokenizer.nextToken();
				beanCls.add(strTok);
			}
			dataBeanCls = new Vector(5,5);
			xbnCls = new Vector(5,5);
			for (int i = 0; i < beanCls.size(); i++)
			{
				Class clsXBean = Class.forName( (String)(beanCls.get(i)) );
				Class xbeanBase = Class.forName("com.dalvatec.cbo.Public");
				// A class assignable to the Public base class goes to the XBean list, and one
				// assignable to DataBean goes to the bean list. A class that matches both goes to
				// both lists, and a class that matches neither is dropped without a message.
				if (xbeanBase.isAssignableFrom (clsXBean) )
				{
					xbnCls.add(clsXBean);
				}
			}
			for (int i = 0; i < beanCls.size(); i++)
			{
				Class clsDataBean = Class.forName( (String)(beanCls.get(i)) );
				Class databeanBase = Class.forName("com.dalvatec.webframework.DataBean");
				if (databeanBase.isAssignableFrom (clsDataBean))
				{
					dataBeanCls.add(clsDataBean);
				}
			}
		}
		// findClass takes arrays, so the two vectors are copied into Class arrays of the same size
		// and order.
		Class[] clsArr = new Class[dataBeanCls.size()];
		Class[] xbnArr = new Class[xbnCls.size()];

		for (int i = 0; i < dataBeanCls.size(); i++)
		{
			 clsArr[i] = (Class)(dataBeanCls.get(i));
		}

		for (int i = 0; i < xbnCls.size(); i++)
		{
			 xbnArr[i] = (Class)(xbnCls.get(i));
		}

		// Both searches scan the same directories. Later code casts each returned element to
		// String and uses it as a class name, both for findSchemaHeader and for Class.forName.
		m_listClasses = classFinder.findClass(m_DirList, clsArr, this);
		m_XBeanClasses = classFinder.findClass(m_DirList, xbnArr, this);
	}
	//method to generate the schema for all the xmd bsased web service interfaces
	private void writeSchemaDefinition()
	{
			// Order matters here. init must open the writers and fill both class lists first. The
			// root element and its type are written next, then the per-bean types, the XBean types
			// and the shared types, and finally the closing tag. The output is closed before any
			// APInvoker conversion reads it.
			try
			{
			String strClass = new String();
			init();
			String[] Att;
			String[] DefVals;
			Att = new String[2];
			DefVals = new String[2];
			Att[0]="name";
			Att[1]="type";
			// The root element CLFY_XML refers to the type CLFY_XML_TYPE, which is built below and
			// written right after it as a separate top-level declaration.
			DefVals[0]="CLFY_XML";
			DefVals[1]="CLFY_XML_TYPE";
			XmdSchemaDef schDefClfy=new XmdSchemaDef(m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeClfy=new XmdSchemaDefNode(schDefClfy);	
			Att = new String[1];
			DefVals = new String[1];
			Att[0]="name";
			DefVals[0] = "CLFY_XML_TYPE";
			XmdSchemaDef schDefClfyType=new XmdSchemaDef(m_strComplexType, Att, DefVals);
			XmdSchemaDefNode schNodeClfyType=new XmdSchemaDefNode(schDefClfyType);
			// The root type is a choice: either a single FATAL_ERROR string or a sequence holding
			// Header and then Body.
			XmdSchemaDefNode schNodeChoice = new XmdSchemaDefNode(schNodeClfyType, m_schChoice);
			Att = new String[2];
			DefVals = new String[2];
			Att[0]="name";
			Att[1]="type";
			DefVals[0]=FATALERROR;
			DefVals[1]=m_strString;
			XmdSchemaDef schDefFatal=new XmdSchemaDef(m_strElement, Att, DefVals);
			XmdSchemaDefNode schDefNodeFatal=new XmdSchemaDefNode(schNodeChoice, schDefFatal);

			XmdSchemaDefNode schNodeSeq=new XmdSchemaDefNode(schNodeChoice, m_schSeq);
			generateHeader(schNodeSeq);
			// generateBody looks up every bean header and adds one Body alternative per message
			// direction. It must run after init, because it reads m_listClasses and
			// m_XBeanClasses.
			generateBody(schNodeSeq);
			schNodeClfy.write(m_nIndentLevel, m_OutFile);
			schNodeClfyType.write(m_nIndentLevel, m_OutFile);
			// Tracks the xml tags whose types have already been written. If two classes share an
			// xml tag, only the first one's types are emitted, which avoids duplicate global type
			// names.
			m_beanComplexTypes = new Vector(20, 20);
			
			int k;
			XmdSchemaHeader schemaHdr ;
			
			for (k = 0; k < m_listClasses.size(); k++)
			{
				// A bean whose header lookup or type generation throws is skipped and the error is
				// logged. The remaining beans still get their types.
				try
				{
					schemaHdr = (XmdSchemaHeader) m_SvcMgr.findSchemaHeader((String)m_listClasses.get(k));	
					if (isBeanTypeAvail(schemaHdr) == false)
					{
						writeBeanComplexType(schemaHdr);
						// The tag is recorded only after writeBeanComplexType returns normally. If
						// a class fails, its tag stays unrecorded, so a later class with the same
						// tag still gets its types written.
						m_beanComplexTypes.add(schemaHdr.getXmlTag());
					}

				}
				catch (Throwable t)
				{
					try
					{
						m_Log.write("Failed to generate Bean types for class - " + (String)m_listClasses.get(k) + "\n" + CboError.getStackTraceAsString(t) + "\n");
					}
					catch(Throwable ee){}
				}
			}
			// A single map is passed to every getXsd call in the loop below, so any entries that
			// call records carry over from one XBean to the next.
			HashMap complexTypeMap = new HashMap(10);
			Class[] xBeanClass = new Class[1];
			String strXSD = null;
			String className;
			// This outer try covers the whole loop. A failure other than class loading stops the
			// remaining XBeans, and the message names the class at the current index k.
			try
			{

				for (k = 0; k < m_XBeanClasses.size(); k++)
				{
					className = m_XBeanClasses.get(k).toString();
					try{
						// A class that cannot be loaded is logged, printed and added to
						// m_ErrorClassList, and the loop moves on. main later reports these names
						// as dependency errors.
						xBeanClass[0] = Class.forName(className);
					}
					catch(Throwable t)
					{
						String str = "Exception while inspecting Bean - " + className + ":\n" + CboError.getStackTraceAsString(t);
						m_Log.write(str);  
						System.out.println(str);
						m_ErrorClassList.add (className);
						continue;
					}
					//xbean Response will be written with base request/response nodes
					writeXBeanResponseNodes(className, 0);
					// Arguments are the class in a one-element array, the literal "xsi" prefix,
					// the shared map, false and the current indent level. The returned text is
					// appended to the schema as is.
					strXSD = VoUtil.getXsd(xBeanClass, "xsi", complexTypeMap, false, m_nIndentLevel);
					m_OutFile.write(strXSD);
				}
			}
			catch (Throwable t)
			{
				m_Log.write ("Error while processing XBean - " + (String)m_XBeanClasses.get(k) + ":\n" + CboError.getStackTraceAsString(t));
			}
			// The shared named types are written last. XSD resolves global type references by name
			// regardless of declaration order, so bean elements written earlier can refer to them.
			generateMacros();
			m_OutFile.write("</xsi:schema>");
			// The file is closed before the conversion step so the buffered writer has flushed the
			// complete schema to disk before SchemaToApinvoker reads m_strSchemaFile.
			m_OutFile.close();
			//generate APInvoker compatible schema
			if ( m_isAPInvoker )
			{
				// The converter receives the open log, so the log is closed only after
				// convertToAPInvokerXSD returns.
				SchemaToApinvoker sch = new SchemaToApinvoker( m_strFilePrefix, m_strCfgFile, m_Log, m_strSchemaFile, m_XBeanClasses);
				sch.convertToAPInvokerXSD();
			}
			m_Log.close();
			}
			catch(Exception e)
			{
				try
				{
				m_OutFile.close();
				}
				catch(Throwable ee){}
				try
				{
				m_Log.write("Unexpected exception in schema Gen : " + CboError.getStackTraceAsString(e) + "\n");
				m_Log.close();
				}
				catch(Throwable ee){}
			}
	}
	/**
	 * Chooses the messages from the bean header flags. Bit 1 writes the request type and bit 2
	 * writes the response types. For example, flags 3 write both, with the request first, and
	 * flags 0 write nothing. generateBody decides its Body elements from the schema header flags
	 * instead, so the two sets of flags must agree for every referenced type to exist.
	 */
	private void writeBeanComplexType (XmdSchemaHeader header)
	{
		int nFlags=0;
		XmdBeanHeader beanHeader = (XmdBeanHeader) header.getBeanHeader();
		nFlags = beanHeader.getFlags();
		if ((nFlags & 1) != 0)
		{				
			generateReqSchema(header);	//generate Request Schema
		}
		if ((nFlags & 2) != 0)
		{
			generateRespSchema(header);	//generate response schema
		}
	}

	/**
	 * Builds "<tag>RespType": a sequence around a choice of ErrorInfo, Info (a single Description
	 * string) or Data typed "<tag>Data". Create and edit beans also get an EmbeddedCreates block
	 * and the optional ClfyId and ExternId attributes. Every response gets a required Status
	 * attribute. The "<tag>Data" type is then written as a separate global type.
	 */
	private void generateRespSchema(IXmdSchemaHeader header)
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0] = "name";
		DefVals[0]= header.getXmlTag() + "RespType";
		XmdSchemaDef schDefBean=new XmdSchemaDef(m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schNodeBean=new XmdSchemaDefNode(schDefBean);
		XmdSchemaDefNode schNodeSeqHead = new XmdSchemaDefNode(schNodeBean, m_schSeq);
		XmdSchemaDefNode schNodeChoiceHead = new XmdSchemaDefNode(schNodeSeqHead, m_schChoice);
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "ErrorInfo";
		DefVals[1] = "1";
		DefVals[2] = "1";
		XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeErr = new XmdSchemaDefNode(schNodeChoiceHead, schElement);
		generateErrorElement(schNodeErr);

		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "Info";
		DefVals[1] = "1";
		DefVals[2] = "1";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		// The Info element gets an inline complexType whose sequence holds one Description string.
		schNodeErr = new XmdSchemaDefNode(schNodeChoiceHead, schElement);
		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode (schNodeErr, m_schComplex);
		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode (schNodeComplex, m_schSeq);
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0] = "Description";
		DefVals[1] = m_strString;
		DefVals[2] = "1";
		DefVals[3] = "1";
		schElement = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeError = new XmdSchemaDefNode(schNodeSeq, schElement);
		
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]="Data";
		DefVals[1]=header.getXmlTag() + "Data";
		DefVals[2] = "1";
		DefVals[3] = "1";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		// The Data alternative refers to the type name that generateDataElement declares at the
		// end of this method.
		schNodeErr = new XmdSchemaDefNode(schNodeChoiceHead, schElement);
		if(header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN || header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_EDITBEAN)
			generateEmbedRespData(header, schNodeSeqHead);
		if(header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN || header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_EDITBEAN)
		{
			// The attributes are created on the complexType node after its sequence child, so they
			// follow the content model inside the complexType.
			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]="type";
			Att[2]="use";
			DefVals[0]= CLFYID;
			DefVals[1]=m_strString;
			DefVals[2]=OPTIONAL;
			XmdSchemaDef schDefAtt=new XmdSchemaDef(m_strAtt, Att, DefVals);
			XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeBean, schDefAtt);
		

			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]="type";
			Att[2]="use";
			DefVals[0]= EXTERNID;
			DefVals[1]=m_strString;
			DefVals[2]=OPTIONAL;	
			schDefAtt=new XmdSchemaDef(m_strAtt, Att, DefVals);
			schNodeAtt = new XmdSchemaDefNode(schNodeBean, schDefAtt);
		}
			
		// Status is added for every bean type and is declared required, so every response message
		// must carry it.
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="type";
		Att[2]="use";
		DefVals[0]="Status";
		DefVals[1]=m_strString;
		DefVals[2]=REQUIRED;
		XmdSchemaDef schDefAtt=new XmdSchemaDef(m_strAtt, Att, DefVals);
		XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeBean, schDefAtt);

		schNodeBean.write(m_nIndentLevel, m_OutFile);
		// Written after the RespType tree is flushed, so "<tag>Data" appears as its own top-level
		// type and not nested inside the response type.
		generateDataElement(header);
	}

	/**
	 * Builds "<tag>Type" for the request. The type gets a sequence only when the header has a
	 * first detail. Details marked as response are skipped. The rest are dispatched by attribute
	 * type to the scalar, CDO or CDOCOL handlers, and unknown types are logged and skipped. Create
	 * beans get an optional ExternId attribute.
	 */
	private void generateReqSchema(IXmdSchemaHeader header)
	{
		XmdSchemaDefNode schNodeBean;
		XmdSchemaDefNode schNodeSeq;
		XmdSchemaDetail schSchemaDetail=null;

		String[] Att;
		String[] DefVals;
		boolean bGenEmbReq = false;
		Att = new String[1];
		DefVals = new String[1];
		Att[0] = "name";
		DefVals[0]= header.getXmlTag() + "Type";
		XmdSchemaDef schDefBean=new XmdSchemaDef(m_strComplexType, Att, DefVals);
		schNodeBean=new XmdSchemaDefNode(schDefBean);
		// Called with false, as generateEmbedRespData also does. generateDataElement passes true,
		// so the request and data types walk the lists returned for these two arguments.
		schSchemaDetail = (XmdSchemaDetail)header.getFirstSchemaDetail(false);
		if (schSchemaDetail != null)
		{
			// A single sequence is shared by all details. Each handler appends its elements to it
			// in sibling order, and that order becomes the required element order in the request.
			schNodeSeq = new XmdSchemaDefNode(schNodeBean, m_schSeq);
			while(schSchemaDetail != null)
			{
				XmdBeanDetail beanDet=(XmdBeanDetail)schSchemaDetail.getBeanDetail();
				if(!schSchemaDetail.isResponse())
				{
					String minOccurs;
					if((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) != 0)
					{
						minOccurs = "1"; 
					}
					else
					{
						minOccurs = "0"; 
					}
					
					if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_SCALAR)
					{
						processScalarReqProp(schSchemaDetail, schNodeSeq, header);
					}
					else if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDO)
					{
						processCDOReqProp(schSchemaDetail, schNodeSeq, header);
					}
					else if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CDOCOL)
					{
						processCDOCOLReqProp(schSchemaDetail, schNodeSeq, header);
					}
					else
					{
						try
						{
							// Writing to the log can throw an IOException, so it is wrapped and
							// ignored. One bad detail then does not stop the remaining siblings.
							m_Log.write("Invalid Attribute Type " + schSchemaDetail.getXmlTag() + " for bean " + schSchemaDetail.getSchemaHeader().getXmlTag() + "\n");
						}
						catch(Throwable t){}
					}
				}
				schSchemaDetail = (XmdSchemaDetail)schSchemaDetail.getNextSibling();
			}
		}
		
		// The ExternId attribute is added after the sequence. Edit beans do not get it here,
		// although generateRespSchema gives it to both create and edit responses.
		if(header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN)
		{
			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]="type";
			Att[2]="use";
			DefVals[0]= EXTERNID;
			DefVals[1]=m_strString;
			DefVals[2]=OPTIONAL;	
			XmdSchemaDef schDefAtt=new XmdSchemaDef(m_strAtt, Att, DefVals);
			XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeBean, schDefAtt);
		}
		schNodeBean.write(m_nIndentLevel, m_OutFile);
	}
	/**
	 * Adds an optional EmbeddedCreates element to the parent sequence, holding one optional
	 * "<tag>Resp" element per qualifying detail. A detail qualifies when its database object name
	 * is not empty, its field is exactly "objid", it is not flagged primary, and a create bean
	 * exists for that object type. Two qualifying details give one wrapper with two children. No
	 * qualifying detail adds nothing.
	 */
	private void generateEmbedRespData(IXmdSchemaHeader header, XmdSchemaDefNode parent)
	{
		boolean bIsObjid = false;
		boolean bEmbedCreated = false;
		// The initial sequence node is only a placeholder. The wrapper is built on the first
		// match, before any child is added, and replaces it.
		XmdSchemaDefNode schNodeEmbHead=null, schNodeEmbSeq = new XmdSchemaDefNode(m_schSeq);
		XmdSchemaDetail schDet = (XmdSchemaDetail)header.getFirstSchemaDetail(false);

		while(schDet != null)
		{
			XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
			// The field name is compared to "objid" case-sensitively, so "OBJID" does not qualify.
			if(beanDet.getAttrDbObjectName().length() != 0 && beanDet.getDbFieldName().compareTo("objid") == 0)
			{
				bIsObjid = true;
			}
			else
			{
				bIsObjid = false;
			}
			if(bIsObjid)
			{
				XmdBeanHeader embeddedHdr = (XmdBeanHeader)m_SvcMgr.findCreateBeanHeaderByObjType(beanDet.getAttrDbObjectName());
				if((beanDet.getFlags()&IXmdBase.XMD_BDFLAG_PRIMARY) == 0 && embeddedHdr != null)
				{
					// bEmbedCreated ensures the EmbeddedCreates wrapper is built only once,
					// however many details qualify.
					if(!bEmbedCreated)
					{
						String[] Att = new String[3];
						String[] DefVals = new String[3];
						Att[0]="name";
						Att[1]=MINOCCURS;
						Att[2]=MAXOCCURS;
						DefVals[0]= "EmbeddedCreates";
						DefVals[1] = "0";
						DefVals[2] = "1";
						XmdSchemaDef schEmbHead = new XmdSchemaDef(m_strElement, Att, DefVals);
						schNodeEmbHead = new XmdSchemaDefNode (parent, schEmbHead);
						
						XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeEmbHead, m_schComplex);
						schNodeEmbSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);
						bEmbedCreated = true;
					}
					String[] Att = new String[4];
					String[] DefVals = new String[4];
					Att[0]="name";
					Att[1]="type";
					Att[2]=MINOCCURS;
					Att[3]=MAXOCCURS;
					String strBeanClass = embeddedHdr.getBeanClass();		
					// Looks up the embedded bean's schema header by its class name. The xml tag of
					// that header, not this bean's tag, names the element and its "<tag>RespType"
					// type.
					XmdSchemaHeader embeddedSch = (XmdSchemaHeader)m_SvcMgr.findSchemaHeader(strBeanClass);
					DefVals[0]= embeddedSch.getXmlTag()+"Resp";
					DefVals[1] = embeddedSch.getXmlTag()+"Resp" + "Type";
					DefVals[2] = "0";
					DefVals[3] = "1";
					XmdSchemaDef schElement = new XmdSchemaDef(m_strElement, Att, DefVals);
					XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeEmbSeq, schElement);
					
				}
			}
			schDet = (XmdSchemaDetail)schDet.getNextSibling();
		}
	}
	/**
	 * Builds the global "<tag>Data" type: a sequence with one element per detail from the list for
	 * true. Scalars get a mapped simple type. Load beans refer to another bean's Data type. Choice
	 * lists and business objects get inline complex content. Details of any other attribute type
	 * add nothing.
	 */
	private void generateDataElement(IXmdSchemaHeader header)
	{
		String strAttType;
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0] = "name";
		DefVals[0]= header.getXmlTag() + "Data";
		XmdSchemaDef schComplexHead = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schNodeCompHead = new XmdSchemaDefNode(schComplexHead);
		
		XmdSchemaDefNode schNodeSeqHead = new XmdSchemaDefNode(schNodeCompHead, m_schSeq);
		XmdSchemaDetail schSchemaDet = (XmdSchemaDetail)header.getFirstSchemaDetail(true);
		while(schSchemaDet != null)
		{
			String minOccurs;
			XmdBeanDetail beanDet = (XmdBeanDetail)schSchemaDet.getBeanDetail();
			// minOccurs is "1" when the access bits include ATTR_ACCESS_REQUIRED_OPT and "0"
			// otherwise. It is reused by the scalar, load-bean and choice-list branches.
			if((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) != 0)
			{
				minOccurs = "1"; 
			}
			else
			{
				minOccurs = "0"; 
			}
			if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_SCALAR)
			{
				strAttType = getAttType(schSchemaDet);
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0]= schSchemaDet.getXmlTag();
				DefVals[1] = strAttType;
				DefVals[2] = minOccurs;
				DefVals[3] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(schNodeSeqHead, schElement);
			}
			if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_LOADBEAN)
			{
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0]= schSchemaDet.getXmlTag();
				// The type name is the last dotted segment of the attribute class plus "Data". For
				// example, "a.b.Cust" gives "CustData", which must be declared by that bean's own
				// response generation.
				DefVals[1]= getLoadBeanName(beanDet) + "Data";
				DefVals[2]= minOccurs;
				DefVals[3] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);
			}
			if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_CHOICELIST)
			{
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0]= schSchemaDet.getXmlTag();
				DefVals[1]= minOccurs;
				DefVals[2]= "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);			 
				// A choice-list element wraps a single ChoiceList child of the shared
				// ChoiceListType declared in generateMacros.
				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);		
				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0]= "ChoiceList";
				DefVals[1]= "ChoiceListType";
				schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);
							
			}
			if(beanDet.getAttrType() == IXmdBase.ATTR_TYPE_BO)
			{
				int nFlag = beanDet.getAttrAccess();
				beanDet.getHeader();
				// Business-object branch: access bit value 8 decides minOccurs, and flag bit 0x20
				// makes the element repeatable. For example, flags 0x21 give maxOccurs
				// "unbounded", and flags 0x01 give "1".
				if((nFlag & 8) != 0)
				{
					minOccurs = "1"; 
				}
				else
				{
					minOccurs = "0"; 
				}
				nFlag = beanDet.getFlags();
				beanDet.getHeader();
				String maxOccurs;
				
				if((nFlag & 0x20) != 0)
				{
					maxOccurs = UNBOUNDED;
				}
				else
				{
					maxOccurs = "1";
				}
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0]= schSchemaDet.getXmlTag();
				DefVals[1]= minOccurs;
				DefVals[2]= maxOccurs;
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);

				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);
				// processBODetails fills the inline sequence from this detail's children and
				// recurses as deep as the detail tree goes.
				processBODetails(schNodeSeq, schSchemaDet);
				
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0]= EXTERNID;
				DefVals[1]= m_strString;
				DefVals[2]= OPTIONAL;
				XmdSchemaDef schAttEx = new XmdSchemaDef (m_strAtt, Att, DefVals);
				// The ExternId attribute goes on the inline complexType after its sequence, so
				// every business-object element may carry an optional ExternId.
				XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeComplex, schAttEx);
			}
			schSchemaDet = (XmdSchemaDetail)schSchemaDet.getNextSibling();
		}	
		schNodeCompHead.write(m_nIndentLevel, m_OutFile);
	}
	
	/**
	 * Recurses through a business object's children, skipping those whose class is
	 * com.dalvatec.cbo.Nested in any case. The first matching branch wins: type 2 with children
	 * nests recursively; otherwise flags 0x40 (ChoiceList attribute), 0x80 and 0x100 (Currency
	 * attribute) are tested in that order; otherwise the child is a typed element. A type-2 child
	 * with no children falls through to the flag tests.
	 */
	private void processBODetails(XmdSchemaDefNode parentNode, IXmdSchemaDetail schDet)
	{
		// Each child is handled once, in sibling order, and appends zero or one element tree to
		// parentNode.
		String minOccurs, maxOccurs;
		String[] Att;
		String[] DefVals;
		XmdSchemaDetail boSchDet = (XmdSchemaDetail)schDet.getFirstChild();

		while(boSchDet != null)
		{
			// The class name comparison ignores case, and skipped children must still advance to
			// their sibling before continue, or the loop would never end.
			if(boSchDet.getAttrClassName().compareToIgnoreCase("com.dalvatec.cbo.Nested") == 0)
			{
				boSchDet = (XmdSchemaDetail)boSchDet.getNextSibling();
				continue;
			}
			XmdBeanDetail beanDet = (XmdBeanDetail)boSchDet.getBeanDetail();
			int nAttrType = beanDet.getAttrType();
			beanDet.getHeader();
			// Same shape as the business-object branch of generateDataElement: access bit 8 sets
			// minOccurs, flag 0x20 gives "unbounded", and the element wraps a recursive sequence
			// and an optional ExternId attribute.
			if(nAttrType == 2 && boSchDet.getChildCount() > 0)
			{
				int nFlag = beanDet.getAttrAccess();
				beanDet.getHeader();
				if((nFlag & 8) != 0)
				{
					minOccurs = "1"; 
				}
				else
				{
					minOccurs = "0"; 
				}
				nFlag = beanDet.getFlags();
				beanDet.getHeader();
				
				if((nFlag & 0x20) != 0)
				{
					maxOccurs = UNBOUNDED;
				}
				else
				{
					maxOccurs = "1";
				}

				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0]= boSchDet.getXmlTag();
				DefVals[1]= minOccurs;
				DefVals[2]= maxOccurs;
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (parentNode, schElement);

				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);
				processBODetails(schNodeSeq, boSchDet);
				
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0]= EXTERNID;
				DefVals[1]= m_strString;
				DefVals[2]= OPTIONAL;
				XmdSchemaDef schAttEx = new XmdSchemaDef (m_strAtt, Att, DefVals);
				XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeComplex, schAttEx);
			}

			else if ((boSchDet.getFlags() & IXmdBase.XMD_SDFLAG_CHOICE_OBJID) != 0)
			{	
				// In the leaf branches below, isReqd on the schema detail decides minOccurs, not
				// the access bits that the nested branch uses.
				if(!boSchDet.isReqd())
				{
					minOccurs = "0"; 
				}
				else
				{
					minOccurs = "1"; 
				}
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0]= boSchDet.getXmlTag();
				DefVals[1]= minOccurs;
				DefVals[2]= "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				// Element, then complexType, then simpleContent extending the string type. The
				// element's text is a string value and it must carry a ChoiceList attribute.
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (parentNode, schElement);			 
				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeSimple = new XmdSchemaDefNode(schNodeComplex, m_schSimple);
			
				Att = new String[1];
				DefVals = new String[1];
				Att[0]="base";
				DefVals[0]= m_strString;
				schElement = new XmdSchemaDef (m_strExtension, Att, DefVals);
				XmdSchemaDefNode schNodeExtension = new XmdSchemaDefNode (schNodeSimple, schElement);
											
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0] = "ChoiceList";
				DefVals[1] = m_strString;
				DefVals[2] = "required";
				schElement = new XmdSchemaDef (m_strAtt, Att, DefVals);				
				XmdSchemaDefNode schNodechoiceList = new XmdSchemaDefNode(schNodeExtension, schElement);
				
			}
			else if ((boSchDet.getFlags() & IXmdBase.XMD_SDFLAG_NESTED_PARENT_SEQ) != 0)
			{				
				// The repeat count comes from the parent detail's flags, and the element is named
				// after the parent's xml tag. For example, a String child under a parent "Phone"
				// with flags 0x20 gives a "Phone" element of the string type with maxOccurs
				// "unbounded".
				int nFlag = boSchDet.getParent().getBeanDetail().getFlags();
				beanDet.getHeader();
				
				if((nFlag & 0x20) != 0)
					maxOccurs = UNBOUNDED;
				else
					maxOccurs = "1";

				if(!boSchDet.isReqd())
				{
					minOccurs = "0"; 
				}
				else
				{
					minOccurs = "1"; 
				}
				
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0]= boSchDet.getParent().getXmlTag();
				DefVals[1]= getAttType(boSchDet);
				DefVals[2]= minOccurs;
				DefVals[3] = maxOccurs;
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (parentNode, schElement);
			}
			else if ((boSchDet.getFlags() & IXmdBase.XMD_SDFLAG_CURRENCY) != 0)
			{				 
				if(!boSchDet.isReqd())
				{
					minOccurs = "0"; 
				}
				else
				{
					minOccurs = "1"; 
				}
				
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0]= boSchDet.getXmlTag();
				DefVals[1]= minOccurs;
				DefVals[2]= "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				// Same shape as the choice-list branch, but the required attribute is named
				// Currency.
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (parentNode, schElement);			 
				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeSimple = new XmdSchemaDefNode(schNodeComplex, m_schSimple);
			
				Att = new String[1];
				DefVals = new String[1];
				Att[0]="base";
				DefVals[0]= m_strString;
				schElement = new XmdSchemaDef (m_strExtension, Att, DefVals);
				XmdSchemaDefNode schNodeExtension = new XmdSchemaDefNode (schNodeSimple, schElement);
											
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0] = "Currency";
				DefVals[1] = m_strString;
				DefVals[2] = "required";
				schElement = new XmdSchemaDef (m_strAtt, Att, DefVals);				
				XmdSchemaDefNode schNodeCurrency = new XmdSchemaDefNode(schNodeExtension, schElement);
				
			}
			else
			{
				if(!boSchDet.isReqd())
				{
					minOccurs = "0"; 
				}
				else
				{
					minOccurs = "1"; 
				}
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0]= boSchDet.getXmlTag();
				// Fallback for plain leaves: a typed element that appears at most once, with the
				// type mapped by getAttType.
				DefVals[1]= getAttType(boSchDet);
				DefVals[2]= minOccurs;
				DefVals[3] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (parentNode, schElement);
			}
			boSchDet = (XmdSchemaDetail)boSchDet.getNextSibling();
		}
	}
	/**
	 * Adds an inline complexType under the given element, using xsd:all with Source, ErrorCode and
	 * Description strings. xsd:all lets the three appear in any order, each at most once. Nothing
	 * is written here, so callers must call this before writing their root node.
	 */
	private void generateErrorElement(XmdSchemaDefNode parentNode)
	{
		String[] Att;
		String[] DefVals;
		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(parentNode, m_schComplex);
		XmdSchemaDefNode schNodeAll = new XmdSchemaDefNode(schNodeComplex, m_schAll);
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="type";
		Att[2]="maxOccurs";
		DefVals[0]= "Source";
		DefVals[1]=m_strString;
		DefVals[2]= "1";
		XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeAll, schElement);
		
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="type";
		Att[2]="maxOccurs";
		DefVals[0]= "ErrorCode";
		DefVals[1]=m_strString;
		DefVals[2]= "1";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeAll, schElement);
				
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="type";
		Att[2]="maxOccurs";
		DefVals[0]= "Description";
		DefVals[1]=m_strString;
		DefVals[2]= "1";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeAll, schElement);
		
	}
	/**
	 * Declares FilterType: a sequence of optional AND and OR operand groups, followed by any
	 * number of RelatedFilter elements. Each RelatedFilter holds a path and a constraint of the
	 * same operand form. The type is written to the file immediately.
	 */
	private void generateFilterType()
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= FILTERTYPE;
		XmdSchemaDef schDefFilter = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schDefNodeFilter = new XmdSchemaDefNode (schDefFilter);
		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode (schDefNodeFilter, m_schSeq);
		generateOp(schNodeSeq);
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0]= "RelatedFilter";
		DefVals[1]= "0";
		DefVals[2]= UNBOUNDED;
		XmdSchemaDef schDefRelatedFilter = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schDefNodeRelFilter = new XmdSchemaDefNode (schNodeSeq, schDefRelatedFilter);
		generateRelFilter(schDefNodeRelFilter);
		schDefNodeFilter.write(m_nIndentLevel, m_OutFile); 
	}
	/**
	 * Declares LookUpObjid as a choice: exactly one of ClfyId as a string, ExternId as
	 * ExternIDType, or Filter as FilterType. Scalar objid fields without an embedded create bean
	 * use it as their type.
	 */
	private void generateLookUpType()
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= LOOKUPTYPE;
		XmdSchemaDef schElement = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schBaseNode = new XmdSchemaDefNode (schElement);

		XmdSchemaDefNode schNodeLookUp = new XmdSchemaDefNode (schBaseNode, m_schChoice);
		
		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= CLFYID;
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeLookUp, schElement);

		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= EXTERNID;
		DefVals[1]= EXTERNIDTYPE;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeLookUp, schElement);

		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= "Filter";
		DefVals[1]= FILTERTYPE;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeLookUp, schElement);
		schBaseNode.write(m_nIndentLevel, m_OutFile); 
	}
	/**
	 * Declares ChoiceListType: any number of Choice entries, each holding Objid, Title, Rank,
	 * Description and State strings. Each entry also holds any number of nested ChoiceList
	 * elements of this same type, so a choice tree can have any depth.
	 */
	private void generateChoiceListType()
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= CHOICELISTTYPE;
		XmdSchemaDef schChoiceList = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schNodeChoiceList = new XmdSchemaDefNode (schChoiceList);

		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeChoiceList,m_schSeq);

		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "Choice";
		DefVals[1] = "0";
		DefVals[2] = UNBOUNDED;
		XmdSchemaDef schElement = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode(schNodeSeq, schElement);
		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
		schNodeSeq = new XmdSchemaDefNode(schNodeComplex,m_schSeq);

		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0] = "Objid";
		DefVals[1] = m_strString;
		schElement = new XmdSchemaDef(m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode(schNodeSeq, schElement);

		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= "Title";
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);

		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= "Rank";
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);
		
		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= "Description";
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);
		
		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= "State";
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);

		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "ChoiceList";
		DefVals[1]= CHOICELISTTYPE;
		DefVals[2] = "0";
		DefVals[3] = UNBOUNDED;
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);

		schNodeChoiceList.write(m_nIndentLevel, m_OutFile);
		
	}	
	/**
	 * Declares ExternIDType as string content extended with a PartnerId string attribute, so an
	 * ExternId value travels as text with its partner given alongside.
	 */
	private void generateExtrnIdType()
	{
		String[] Att;
		String[] DefVals;
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= EXTERNIDTYPE;
		XmdSchemaDef schExtrnId = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schNodeExtrnId = new XmdSchemaDefNode (schExtrnId);
		
		Att = new String[0];
		DefVals = new String[0];
		XmdSchemaDef schElement = new XmdSchemaDef(m_strSimplecont, Att, DefVals);
		XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeExtrnId, schElement);

		Att = new String[1];
		DefVals = new String[1];
		Att[0]="base";
		DefVals[0] = m_strString;
		XmdSchemaDef schExtension = new XmdSchemaDef(m_strExtension, Att, DefVals);
		XmdSchemaDefNode schNodeExtension = new XmdSchemaDefNode(schNodeElement, schExtension);
		
		Att = new String[2];
		DefVals = new String[2];
		Att[0]="name";
		Att[1]="type";
		DefVals[0]= PARTNERID;
		DefVals[1]= m_strString;
		schElement = new XmdSchemaDef (m_strAtt, Att, DefVals);
		schNodeElement = new XmdSchemaDefNode (schNodeExtension, schElement);
		
		schNodeExtrnId.write(m_nIndentLevel, m_OutFile);
		
	}
	/**
	 * Fills a RelatedFilter element with a required RelationPath string and a required Constraint.
	 * The Constraint's inline sequence takes the same optional AND and OR groups that generateOp
	 * adds.
	 */
	private void generateRelFilter(XmdSchemaDefNode parentNode)
	{	
		String[] Att;
		String[] DefVals;
		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode (parentNode, m_schComplex);
		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode (schNodeComplex, m_schSeq);
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "RelationPath";
		DefVals[1]=m_strString;
		DefVals[2]= "1";
		DefVals[3]= "1";
		
		XmdSchemaDef schRelPath = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeRelPath = new XmdSchemaDefNode(schNodeSeq, schRelPath);
		

		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0]= "Constraint";
		DefVals[1]= "1";
		DefVals[2]= "1";
		XmdSchemaDef schDefConst  = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeConst = new XmdSchemaDefNode(schNodeSeq, schDefConst);
		
		schNodeComplex = new XmdSchemaDefNode(schNodeConst, m_schComplex);
		schNodeSeq=new XmdSchemaDefNode (schNodeComplex, m_schSeq);
		generateOp(schNodeSeq);
		
	}
	/**
	 * Appends optional AND and OR elements of operandType to the given parent. Both have minOccurs
	 * "0", so a filter may contain both, either one, or neither.
	 */
	private void generateOp(XmdSchemaDefNode parentNode)
	{	
		String[] Att;
		String[] DefVals;
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "AND";
		DefVals[1]= "operandType";
		DefVals[2]=  "0";
		DefVals[3]=  "1";

		XmdSchemaDef schDefAndOp = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeAndOp =new XmdSchemaDefNode(parentNode, schDefAndOp);

		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "OR";
		DefVals[1]= "operandType";
		DefVals[2]=  "0";
		DefVals[3]=  "1";
		
		XmdSchemaDef schDefOrOp = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeOrOp =new XmdSchemaDefNode(parentNode, schDefOrOp);
		
	}
	/**
	 * Declares operandType. It is a sequence of optional OR and AND elements of the same type, so
	 * operands nest to any depth, followed by one or more SearchField elements. Each SearchField
	 * is a choice between Operation, a string with a required Opcode, and ChoiceList, a string
	 * with a required Name. The SearchField itself also requires a Name.
	 */
	private void generateOperandType()
	{
		String[] Att;
		String[] DefVals;	
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= "operandType";
		XmdSchemaDef schElement = new XmdSchemaDef (m_strComplexType, Att, DefVals);
		XmdSchemaDefNode schBaseNode = new XmdSchemaDefNode(schElement);
		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schBaseNode, m_schSeq);
		
		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "OR";
		DefVals[1]= "operandType";
		DefVals[2]= "0";
		DefVals[3]= "1";	
		
		XmdSchemaDef schOp = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeOp = new XmdSchemaDefNode (schNodeSeq, schOp);

		Att = new String[4];
		DefVals = new String[4];
		Att[0]="name";
		Att[1]="type";
		Att[2]=MINOCCURS;
		Att[3]=MAXOCCURS;
		DefVals[0]= "AND";
		DefVals[1]= "operandType";
		DefVals[2]= "0";
		DefVals[3]= "1";	
		
		schOp = new XmdSchemaDef (m_strElement, Att, DefVals);
		schNodeOp = new XmdSchemaDefNode (schNodeSeq, schOp);
		
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0]= "SearchField";
		DefVals[1]= "1";
		DefVals[2]= "unbounded";
		XmdSchemaDef schSearchField = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeSearch = new XmdSchemaDefNode(schNodeSeq, schSearchField);
		
		XmdSchemaDefNode schNodeComplexSearch = new XmdSchemaDefNode(schNodeSearch, m_schComplex);
		XmdSchemaDefNode schNodeChoice = new XmdSchemaDefNode(schNodeComplexSearch, m_schChoice);
		
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= "Operation";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeOperation = new XmdSchemaDefNode(schNodeChoice, schElement);
		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeOperation, m_schComplex);
		Att = new String[0];
		DefVals = new String[0];
		XmdSchemaDef schSimple = new XmdSchemaDef(m_strSimplecont, Att, DefVals);
		XmdSchemaDefNode schNodeSimple = new XmdSchemaDefNode(schNodeComplex, schSimple);	
		
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="base";
		DefVals[0]= m_strString;
		XmdSchemaDef schExtn = new XmdSchemaDef(m_strExtension, Att, DefVals);
		XmdSchemaDefNode schNodeExtn = new XmdSchemaDefNode(schNodeSimple,schExtn );

		// The attribute arrays are paired with the value arrays by index, so the order of "use"
		// and "type" here only has to match the values below.
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="use";
		Att[2]="type";
		DefVals[0]= "Opcode";
		DefVals[1]= "required";
		DefVals[2]= m_strString;
		schExtn = new XmdSchemaDef(m_strAtt, Att, DefVals);
		XmdSchemaDefNode schNodeOpcode = new XmdSchemaDefNode(schNodeExtn, schExtn);	

		Att = new String[1];
		DefVals = new String[1];
		Att[0]="name";
		DefVals[0]= "ChoiceList";
		schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeChoiceList = new XmdSchemaDefNode(schNodeChoice, schElement);
		schNodeComplex = new XmdSchemaDefNode(schNodeChoiceList, m_schComplex);
		Att = new String[0];
		DefVals = new String[0];
		schSimple = new XmdSchemaDef(m_strSimplecont, Att, DefVals);
		schNodeSimple = new XmdSchemaDefNode(schNodeComplex, schSimple);	
		
		Att = new String[1];
		DefVals = new String[1];
		Att[0]="base";
		DefVals[0]= m_strString;
		schExtn = new XmdSchemaDef(m_strExtension, Att, DefVals);
		schNodeExtn = new XmdSchemaDefNode(schNodeSimple,schExtn );

		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="use";
		Att[2]="type";
		DefVals[0]= "Name";
		DefVals[1]= "required";
		DefVals[2]= m_strString;
		schExtn = new XmdSchemaDef(m_strAtt, Att, DefVals);
		schNodeOpcode = new XmdSchemaDefNode(schNodeExtn, schExtn);
		
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]="use";
		Att[2]="type";
		DefVals[0]= "Name";
		DefVals[1]= "required";
		DefVals[2]= m_strString;
		XmdSchemaDef schAtt = new XmdSchemaDef (m_strAtt, Att, DefVals);
		XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode (schNodeComplexSearch, schAtt);

		
		schBaseNode.write(m_nIndentLevel, m_OutFile); 
	}
	/**
	 * Adds a Body element, required exactly once, with a choice of one alternative per message.
	 * Each bean gets "<tag>" of "<tag>Type" when schema header flag bit 1 is set, and "<tag>Resp"
	 * of "<tag>RespType" when bit 2 is set. Each loadable XBean gets an element named by its class
	 * and typed by the class name, plus "<class>Resp" of "<class>RespType".
	 */
	private void generateBody(XmdSchemaDefNode parentNode)
	{
		int nFlags = 0;
		String strXMLTag=new String();
		String[] Att;
		String[] DefVals;
		Att = new String[3];
		DefVals = new String[3];
		Att[0]="name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0]= "Body";
		DefVals[1]="1";
		DefVals[2]="1";
		XmdSchemaDef schBody = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeBody = new XmdSchemaDefNode(parentNode, schBody);

		XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeBody, m_schComplex);
		XmdSchemaDefNode schNodeChoice = new XmdSchemaDefNode(schNodeComplex, m_schChoice);

		for(int k = 0; k <m_listClasses.size(); k++)
		{	
 			// A header lookup can fail for one class without stopping the others. A CboError is
 			// logged only when its source is XmlMetadata and its number is not 999. Every other
 			// CboError is dropped silently, while other Throwables are always logged with their
 			// stack trace.
 			try
			{   
				XmdSchemaHeader schemaHdr = (XmdSchemaHeader)m_SvcMgr.findSchemaHeader((String)m_listClasses.get(k));
				nFlags = schemaHdr.getFlags();
				boolean bGenReq = false;
				boolean bGenResp = false;
				if ((nFlags & 1) != 0 )
				{

					bGenReq = true;
				}
				if ((nFlags & 2) != 0 )
				{
					bGenResp = true;
				}
				if (bGenReq)
				{
					strXMLTag = schemaHdr.getXmlTag();
					Att = new String[2];
					DefVals = new String[2];
					Att[0]="name";
					Att[1]="type";
					DefVals[0]= strXMLTag;
					DefVals[1]= strXMLTag + "Type";
					XmdSchemaDef schBean = new XmdSchemaDef (m_strElement, Att, DefVals);
					XmdSchemaDefNode schNodeBean1 = new XmdSchemaDefNode(schNodeChoice, schBean);
				}
				if (bGenResp)
				{
					strXMLTag = schemaHdr.getXmlTag() + "Resp";
					Att = new String[2];
					DefVals = new String[2];
					Att[0]="name";
					Att[1]="type";
					DefVals[0]= strXMLTag;
					DefVals[1]= strXMLTag + "Type";
					XmdSchemaDef schBean = new XmdSchemaDef (m_strElement, Att, DefVals);
					XmdSchemaDefNode schNodeBean = new XmdSchemaDefNode(schNodeChoice, schBean);
				}
			}
			catch(CboError e)
			{
				if(e.getNumber() != 999 && e.getSource().compareToIgnoreCase("XmlMetadata") == 0)
				{
					try
					{
						m_Log.write("Failed to generate Bean Body for class - " + (String)m_listClasses.get(k) + " :\n");
						m_Log.write(e.getCompleteInfo()+"\n");
					}
					catch(Throwable t){}
				}
			}
			catch(Throwable e)
			{
				try
				{
					m_Log.write("Failed to generate Bean Body for class - " + (String)m_listClasses.get(k) + "\n" + CboError.getStackTraceAsString(e)+"\n");
				}
				catch(Throwable t){}
			}
		}
		//XBean code
		for(int k = 0; k <m_XBeanClasses.size(); k++)
		{	
 			try
			{   
				Class xBeanClass;
				// An XBean that cannot be loaded is skipped here without logging.
				// writeSchemaDefinition later loads it again and records the failure in
				// m_ErrorClassList.
				try
				{
					xBeanClass = Class.forName(m_XBeanClasses.get(k).toString());
				}
				catch(Throwable t)
				{
					continue;
				}
				strXMLTag = (String)m_XBeanClasses.get(k);
				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0]= strXMLTag;
				// The request element's type is the bare class name, unlike the bean elements
				// above, which append "Type".
				DefVals[1]= strXMLTag;
				XmdSchemaDef schBean = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeBean = new XmdSchemaDefNode(schNodeChoice, schBean);
				strXMLTag = (String)m_XBeanClasses.get(k) + "Resp";
				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0]= strXMLTag;
				DefVals[1]= strXMLTag + "Type";
				schBean = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeBean = new XmdSchemaDefNode(schNodeChoice, schBean);
			}
			catch(CboError e)
			{
					try
					{
						m_Log.write(e.getCompleteInfo()+"\n");
					}
					catch(Throwable t){}
			}
			catch(Throwable e)
			{
				try
				{
					m_Log.write("Failed to generate Bean Body for class - " + (String)m_XBeanClasses.get(k) + "\n" + CboError.getStackTraceAsString(e)+"\n");
				}
				catch(Throwable t){}
			}
		}
	}
	/**
	 * Emits a CDO element in a request. Access bit 8 sets minOccurs. maxOccurs is "unbounded" only
	 * when the bean detail's parent has attribute type 6, the same type value this method routes
	 * to processCDOCOLReqProp. A lookup CDO becomes a LookUpObjid-typed element. Any other CDO
	 * gets an inline sequence of its children, plus ExternId and ClfyId attributes when flagged as
	 * an edit CDO.
	 */
	private void processCDOReqProp(XmdSchemaDetail schDet, XmdSchemaDefNode parentNode, IXmdSchemaHeader header)
	{
		String maxOccurs, minOccurs;
		String[] Att;
		String[] DefVals;
		boolean bAttLookup = false;
		int nFlag;
		int nChildCount = 0;
		maxOccurs = new String();
		minOccurs = new String();
		XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
		nFlag = beanDet.getAttrAccess();

		if((nFlag & 8) != 0)
		{
			minOccurs = "1"; 
		}
		else
		{
			minOccurs = "0"; 
		}
		XmdBeanDetail parentDet = (XmdBeanDetail)beanDet.getParent();
		// With no parent bean detail, the CDO may appear once. For example, a CDO under a type-6
		// parent gets "unbounded", and a CDO under any other parent gets "1".
		if(parentDet == null)
		{
			maxOccurs = "1";
		}
		else
		{
			int nParentType = parentDet.getAttrType();
			beanDet.getHeader();
			if(nParentType == 6)
			{
				maxOccurs = "unbounded";
			}
			else
			{
				maxOccurs = "1";
			}
		}

		if ((beanDet.getFlags() & IXmdBase.XMD_BDFLAG_LOOKUPCDO) != 0)
		{	
			Att = new String[4];
			DefVals = new String[4];
			Att[0]="name";
			Att[1]="type";
			Att[2]=MINOCCURS;
			Att[3]=MAXOCCURS;
			DefVals[0]= schDet.getXmlTag();
			DefVals[1]= LOOKUPTYPE;
			DefVals[2]= minOccurs;
			DefVals[3]= maxOccurs;
			XmdSchemaDef schCDOHead = new XmdSchemaDef (m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeCDOHead = new XmdSchemaDefNode(parentNode, schCDOHead);
		}
		else
		{
			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]=MINOCCURS;
			Att[2]=MAXOCCURS;
			DefVals[0]= schDet.getXmlTag();
			DefVals[1]= minOccurs;
			DefVals[2]= maxOccurs;
			XmdSchemaDef schCDOHead = new XmdSchemaDef (m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeCDOHead = new XmdSchemaDefNode(parentNode, schCDOHead);
			XmdSchemaDefNode schNodeComplexHead = new XmdSchemaDefNode( schNodeCDOHead, m_schComplex);		
			// The loop below runs exactly getChildCount times while walking the sibling chain. It
			// therefore relies on the count matching the chain length.
			nChildCount = schDet.getChildCount();

			XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplexHead, m_schSeq);

			if((beanDet.getFlags() & IXmdBase.XMD_BDFLAG_EDITCDO) != 0)
				bAttLookup = true;

			XmdSchemaDetail schCDO=(XmdSchemaDetail)schDet.getFirstChild();
			for(int i = 0; i < nChildCount; i++)
			{
				beanDet = (XmdBeanDetail)schCDO.getBeanDetail();
				int nAttrType = beanDet.getAttrType();
				beanDet.getHeader();
				// Children of type 5 that have their own children recurse as nested CDOs, and type
				// 6 children become collections. Everything else is a leaf whose minOccurs comes
				// from isReqd.
				if(nAttrType == 5 && schCDO.getChildCount() > 0)
					processCDOReqProp(schCDO , schNodeSeq, header);
				else
				{
					nAttrType = beanDet.getAttrType();
					beanDet.getHeader();
					if(nAttrType == 6)
						processCDOCOLReqProp(schCDO, schNodeSeq, header);
					else
					{

						if(!schCDO.isReqd())
						{
							minOccurs = "0"; 
						}
						else
						{
							minOccurs = "1"; 
						}

						if ((schCDO.getFlags() & IXmdBase.XMD_SDFLAG_CHOICE_OBJID) != 0)
						{	
							Att = new String[3];
							DefVals = new String[3];
							Att[0]="name";
							Att[1]=MINOCCURS;
							Att[2]=MAXOCCURS;
							DefVals[0]= schCDO.getXmlTag();
							DefVals[1]= minOccurs;
							DefVals[2]= "1";
							XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
							XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);			 
							XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
							XmdSchemaDefNode schNodeSimple = new XmdSchemaDefNode(schNodeComplex, m_schSimple);
						
							Att = new String[1];
							DefVals = new String[1];
							Att[0]="base";
							DefVals[0]= m_strString;
							schElement = new XmdSchemaDef (m_strExtension, Att, DefVals);
							XmdSchemaDefNode schNodeExtension = new XmdSchemaDefNode (schNodeSimple, schElement);
														
							Att = new String[3];
							DefVals = new String[3];
							Att[0]="name";
							Att[1]="type";
							Att[2]="use";
							DefVals[0] = "ChoiceList";
							DefVals[1] = m_strString;
							DefVals[2] = "required";
							schElement = new XmdSchemaDef (m_strAtt, Att, DefVals);				
							XmdSchemaDefNode schNodechoiceList = new XmdSchemaDefNode(schNodeExtension, schElement);
						}
						else
						{
							Att = new String[4];
							DefVals = new String[4];
							Att[0]="name";
							Att[1]="type";
							Att[2]=MINOCCURS;
							Att[3]=MAXOCCURS;
							DefVals[0]= schCDO.getXmlTag();
							DefVals[1]= getAttType(schCDO);
							DefVals[2]= minOccurs;
							DefVals[3] = "1";
							XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
							XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);
						}
					}
				}
				schCDO = (XmdSchemaDetail)schCDO.getNextSibling();
			}
			// The ExternId and ClfyId attributes are attached to the inline complexType after its
			// sequence, and both are optional.
			if(bAttLookup)
			{
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0]= EXTERNID;
				DefVals[1]=m_strString;
				DefVals[2]=OPTIONAL;
				XmdSchemaDef schAtt = new XmdSchemaDef(m_strAtt, Att, DefVals);
				XmdSchemaDefNode schNodeAtt = new XmdSchemaDefNode(schNodeComplexHead, schAtt);
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]="type";
				Att[2]="use";
				DefVals[0]= CLFYID;
				DefVals[1]=m_strString;
				DefVals[2]=OPTIONAL;
				schAtt = new XmdSchemaDef(m_strAtt, Att, DefVals);
				schNodeAtt = new XmdSchemaDefNode(schNodeComplexHead, schAtt);
			}
		}
	}

	/**
	 * Wraps a collection in an element that appears at most once, with minOccurs set by
	 * ATTR_ACCESS_REQUIRED_OPT. Only the first child detail is passed on to processCDOReqProp.
	 * That child repeats because its parent detail has type 6.
	 */
	private void processCDOCOLReqProp(XmdSchemaDetail schDet, XmdSchemaDefNode parentNode, IXmdSchemaHeader header)
	{
		String minOccurs;
		String[] Att;
		String[] DefVals;
			minOccurs = new String();
			XmdBeanDetail beanDet = (XmdBeanDetail)schDet.getBeanDetail();
			if((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) != 0)
			{
				minOccurs = "1"; 
			}
			else
			{
				minOccurs = "0"; 
			}
			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]=MINOCCURS;
			Att[2]=MAXOCCURS;
			DefVals[0]= schDet.getXmlTag();
			DefVals[1]= minOccurs;
			DefVals[2]= "1";
			XmdSchemaDef schCDOColHead = new XmdSchemaDef (m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeCDOColHead = new XmdSchemaDefNode (parentNode, schCDOColHead);
			XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeCDOColHead, m_schComplex);			
			XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);
			XmdSchemaDetail schCDODet = (XmdSchemaDetail)schDet.getFirstChild();
			processCDOReqProp (schCDODet, schNodeSeq, header);
	}
	/**
	 * Maps one scalar request field to an element. A field without both a database object name and
	 * a field name gets a plain typed element. A non-objid database field gets mixed content with
	 * an optional Filter. An objid field is a plain element when flagged primary, a LookUpObjid
	 * element when no create bean is found, and otherwise a choice between embedding that create
	 * bean or identifying it by ExternId, ClfyId or Filter.
	 */
	private void processScalarReqProp(XmdSchemaDetail schSchemaDetail, XmdSchemaDefNode schNodeSeqHead, IXmdSchemaHeader header)
	{
		boolean bIsObjid = false;
		boolean bFilter = false;
		XmdBeanHeader embeddedHdr = null;
		String minOccurs;
		String[] Att;
		String[] DefVals;
		XmdBeanDetail beanDet=(XmdBeanDetail)schSchemaDetail.getBeanDetail();
		if((beanDet.getAttrAccess() & IXmdBase.ATTR_ACCESS_REQUIRED_OPT) != 0)
		{
			minOccurs = "1"; 
		}
		else
		{
			minOccurs = "0"; 
		}

		if(beanDet.getAttrDbObjectName().length() != 0 && beanDet.getDbFieldName().length()!=0)
		{
			bFilter = true;
		}
		else
		{
			bFilter = false;
		}
		if(beanDet.getAttrDbObjectName().length() != 0 && beanDet.getDbFieldName().compareTo("objid") == 0)
		{
			bIsObjid = true;
		}
		else
		{
			bIsObjid = false;
		}
		if(!bFilter)
		{
			Att = new String[4];
			DefVals = new String[4];
			Att[0]="name";
			Att[1]="type";
			Att[2]=MINOCCURS;
			Att[3]=MAXOCCURS;
			DefVals[0] = schSchemaDetail.getXmlTag();
			DefVals[1] = getAttType(schSchemaDetail);
			DefVals[2] = minOccurs;
			DefVals[3] = "1";
			XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);
		}
		else if(!bIsObjid && bFilter)
		{
			Att = new String[3];
			DefVals = new String[3];
			Att[0]="name";
			Att[1]=MINOCCURS;
			Att[2]=MAXOCCURS;
			DefVals[0] = schSchemaDetail.getXmlTag();
			DefVals[1] = minOccurs;
			DefVals[2] = "1";
			XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
			XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);			 
			
			Att = new String[1];
			DefVals = new String[1];
			Att[0]="mixed";
			DefVals[0] = "true";
			XmdSchemaDef schMixed = new XmdSchemaDef (m_strComplexType, Att, DefVals);
			// mixed="true" lets the element carry text directly while also allowing the optional
			// Filter child element.
			XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, schMixed);
			
			XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplex, m_schSeq);
			Att = new String[4];
			DefVals = new String[4];
			Att[0]="name";
			Att[1]="type";
			Att[2]=MINOCCURS;
			Att[3]=MAXOCCURS;
			DefVals[0] = "Filter";
			DefVals[1] = FILTERTYPE;
			DefVals[2] = "0";
			DefVals[3] = "1";
			schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
			schNodeElement = new XmdSchemaDefNode (schNodeSeq, schElement);
			
		}
		else if(bIsObjid)
		{
			// The create bean is looked up only for create and edit beans. For any other bean
			// type, embeddedHdr stays null and a non-primary objid field falls to the LookUpObjid
			// branch.
			if(header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_CREATEBEAN || header.getBeanHeader().getBeanType() == IXmdBase.BEAN_TYPE_EDITBEAN)
			{
				embeddedHdr = (XmdBeanHeader)m_SvcMgr.findCreateBeanHeaderByObjType(beanDet.getAttrDbObjectName());
			}
			if((beanDet.getFlags()&IXmdBase.XMD_BDFLAG_PRIMARY) != 0)
			{
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0] = schSchemaDetail.getXmlTag();
				DefVals[1] = getAttType(schSchemaDetail);
				DefVals[2] = minOccurs;
				DefVals[3] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);
			}
			else if(embeddedHdr == null)
			{
				Att = new String[4];
				DefVals = new String[4];
				Att[0]="name";
				Att[1]="type";
				Att[2]=MINOCCURS;
				Att[3]=MAXOCCURS;
				DefVals[0] = schSchemaDetail.getXmlTag();
				DefVals[1] = LOOKUPTYPE;
				DefVals[2] = minOccurs;
				DefVals[3] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);
			}
			else
			{
				Att = new String[3];
				DefVals = new String[3];
				Att[0]="name";
				Att[1]=MINOCCURS;
				Att[2]=MAXOCCURS;
				DefVals[0] = schSchemaDetail.getXmlTag();
				DefVals[1] = minOccurs;
				DefVals[2] = "1";
				XmdSchemaDef schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				XmdSchemaDefNode schNodeElement = new XmdSchemaDefNode (schNodeSeqHead, schElement);
			
				Att = new String[0];
				DefVals = new String[0];
				XmdSchemaDefNode schNodeComplex = new XmdSchemaDefNode(schNodeElement, m_schComplex);
				XmdSchemaDefNode schNodeChoice = new XmdSchemaDefNode(schNodeComplex, m_schChoice);

				String strBeanClass = embeddedHdr.getBeanClass();		
				XmdSchemaHeader embeddedSch = (XmdSchemaHeader)m_SvcMgr.findSchemaHeader(strBeanClass);
				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				// The embedded alternative is typed by the embedded bean's request type,
				// "<tag>Type", which that bean's own generateReqSchema declares.
				DefVals[0] = embeddedSch.getXmlTag();
				DefVals[1] = embeddedSch.getXmlTag() + "Type";
				schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeChoice, schElement);
			
				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0] = EXTERNID;
				DefVals[1] = EXTERNIDTYPE;
				schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeChoice, schElement);

				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0] = CLFYID;
				DefVals[1] = m_strString;
				schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeChoice, schElement);

				Att = new String[2];
				DefVals = new String[2];
				Att[0]="name";
				Att[1]="type";
				DefVals[0]= "Filter";
				DefVals[1]= FILTERTYPE;
				schElement = new XmdSchemaDef (m_strElement, Att, DefVals);
				schNodeElement = new XmdSchemaDefNode(schNodeChoice, schElement); 
			}
		}
	}

	/**
	 * Linear search of m_BOComplexTypes for the detail's database object name, using an exact
	 * case-sensitive match. A null list counts as empty and returns false.
	 */
	private boolean isBoTypeAvail(XmdSchemaDetail schDet)
	{

		if(m_BOComplexTypes == null)
		{
			return false;
		}
		for(int i = 0; i < m_BOComplexTypes.size(); i++)
		{
			String strBOTag = (String)m_BOComplexTypes.get(i);
			if(strBOTag.compareTo (schDet.getBeanDetail().getAttrDbObjectName()) == 0)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Linear search of the xml tags already written in this run, using an exact case-sensitive
	 * match. A null list returns false, which is the state before writeSchemaDefinition creates
	 * it.
	 */
	private boolean isBeanTypeAvail(XmdSchemaHeader schHdr)
	{
		if(m_beanComplexTypes == null)
		{
			return false;
		}
		for(int i = 0; i < m_beanComplexTypes.size(); i++)
		{
			String strBean = (String)m_beanComplexTypes.get(i);
			if(strBean.compareTo (schHdr.getXmlTag() ) == 0)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the last dot-separated segment of the attribute class name. For example, "a.b.Cust"
	 * gives "Cust", and a name without dots is returned whole.
	 */
	private String getLoadBeanName(XmdBeanDetail beanDet)
	{
		String strTok = new String();
		StringTokenizer tokenizer = new StringTokenizer(beanDet.getAttrClassName(), ".");
		while(tokenizer.hasMoreTokens())
		{
			strTok = tokenizer.nextToken();
		}
		return strTok;
	}
	/**
	 * Adds a Header element, required once, whose sequence holds AccountCode (optional and
	 * untyped, so XSD treats it as anyType), a required PartnerId string, and optional PartnerName
	 * and TransactionId strings.
	 */
	private void generateHeader(XmdSchemaDefNode parentNode)
	{
		String[] Att;
		String[] DefVals;
		Att = new String[3];
		DefVals = new String[3];
		Att[0] = "name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "Header";
		DefVals[1] = "1";
		DefVals[2] = "1";
		XmdSchemaDef schElHeader = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeElHeader = new XmdSchemaDefNode(parentNode, schElHeader);
		XmdSchemaDefNode schNodeComplexHead = new XmdSchemaDefNode(schNodeElHeader, m_schComplex);
		XmdSchemaDefNode schNodeSeq = new XmdSchemaDefNode(schNodeComplexHead, m_schSeq);
		Att = new String[3];
		DefVals = new String[3];
		Att[0] = "name";
		Att[1]=MINOCCURS;
		Att[2]=MAXOCCURS;
		DefVals[0] = "AccountCode";
		DefVals[1] = "0";
		DefVals[2] = "1";
		XmdSchemaDef schAccCode = new XmdSchemaDef (m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeAccCode = new XmdSchemaDefNode(schNodeSeq, schAccCode);
		Att = new String[4];
		DefVals = new String[4];
		Att[0] = "name";
		Att[1] = "type";
		Att[2]= MINOCCURS;
		Att[3]= MAXOCCURS;
		DefVals[0] = PARTNERID;
		DefVals[1] = m_strString;
		DefVals[2] = "1";
		DefVals[3] = "1";
		XmdSchemaDef schTPId = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeTPId = new XmdSchemaDefNode(schNodeSeq, schTPId);
		Att = new String[4];
		DefVals = new String[4];
		Att[0] = "name";
		Att[1] = "type";
		Att[2]= MINOCCURS;
		Att[3]= MAXOCCURS;
		DefVals[0] = "PartnerName";
		DefVals[1] = m_strString;
		DefVals[2] = "0";
		DefVals[3] = "1";
		XmdSchemaDef schTPName = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeTPName = new XmdSchemaDefNode(schNodeSeq, schTPName);
		Att = new String[4];
		DefVals = new String[4];
		Att[0] = "name";
		Att[1] = "type";
		Att[2]= MINOCCURS;
		Att[3]= MAXOCCURS;
		DefVals[0]= "TransactionId";
		DefVals[1]= m_strString;
		DefVals[2] = "0";
		DefVals[3] = "1";
		XmdSchemaDef schId = new XmdSchemaDef(m_strElement, Att, DefVals);
		XmdSchemaDefNode schNodeId = new XmdSchemaDefNode(schNodeSeq, schId);
	}
	/**
	 * Maps a Java class name to the prefixed XSD type, ignoring case, so "int", "INT" and
	 * "java.lang.Integer" all give the int type. Calendar maps to dateTime. Any class not listed,
	 * such as a BigDecimal, falls back to the string type.
	 */
	private String getAttType(XmdSchemaDetail schDet)
	{
		String strAttType;
		if(schDet.getAttrClassName().compareToIgnoreCase("java.lang.String") == 0)
			strAttType = m_strString;
		else if(schDet.getAttrClassName().compareToIgnoreCase("float") == 0 || schDet.getAttrClassName().compareToIgnoreCase("java.lang.Float") == 0)
			strAttType = m_strFloat;
		else if(schDet.getAttrClassName().compareToIgnoreCase("java.util.Calendar") == 0)
			strAttType = m_strDateTime;
		else if(schDet.getAttrClassName().compareToIgnoreCase("int") == 0 || schDet.getAttrClassName().compareToIgnoreCase("java.lang.Integer") == 0)
			strAttType = m_strInt;
		else if(schDet.getAttrClassName().compareToIgnoreCase("double") == 0 || schDet.getAttrClassName().compareToIgnoreCase("java.lang.Double") == 0)
			strAttType = m_strDbl;
		else if(schDet.getAttrClassName().compareToIgnoreCase("boolean") == 0 || schDet.getAttrClassName().compareToIgnoreCase("java.lang.Boolean") == 0)
			strAttType = m_strBool;
		else
		{
			strAttType = m_strString;
		}
		return strAttType;
	}
	/**
	 * Writes the five shared global types one after another. Each generator writes its own root
	 * immediately, so these appear in this order just before the closing schema tag.
	 */
	private void generateMacros()
	{
		generateChoiceListType();
		generateLookUpType();
		generateFilterType();
		generateExtrnIdType();
		generateOperandType();
	}

	public  void printUsage()
	{
		System.out.print
		(
			"Usage : \n"+
			"XmdSchemaGen  -user <user>                        : username \n"+
			"              -password <password>                : password \n"+
			"              -dirlist <bean directory list>      : semicolon seperated list of directories \n"+
			"              -schemafile <output file>           : output schema file\n"+
			"              -outdir <output director>           : directory for sample xml files\n"+
			"              -beanclasses <bean classes>         : optional parameter, giving the bean classes for which the schema is generated\n"+
			"              -apinvoker                          : optional parameter, generate APInvoker compatible schema\n"+
			"              -config <config file>               : optional parameter, In case fo APInvoker schema provide XBean config file\n"+
			"              -filePrefix <XSD file name prefix>  : optional parameter, In case fo APInvoker schema provide XSD file name prefix (will be preceded by TRB code)\n"
		);
	}

	/**
	 * Parses arguments as a small state machine. An option keyword sets the state, and the next
	 * argument is stored as its value before the state returns to 0. Keywords are matched ignoring
	 * case. The method returns 0 only when every required value is present. For example, "-user u
	 * -password p -dirlist d -schemafile s.xsd" returns 0, while no arguments at all returns -1.
	 */
	public  int processArgs(String[] args)
	{
		final int STATE_DIRLIST=1;
		final int STATE_SCHEMAFILE=2;
		final int STATE_USER=3;
		final int STATE_PASSWORD=4;
		final int STATE_NAMESPACE=5;
		final int STATE_OUTDIR=6;
		final int STATE_BEANCLASSES=7;
		final int STATE_CONFIG=8;
		final int STATE_APINVOKER=9;
		final int STATE_FILE_PREFIX=10;
		int state=-1;

		try
		{
			for (int i=0; i<args.length; i++)
			{
			    switch (state)
			    {
			        case STATE_DIRLIST:
					m_DirList=args[i];
					state=0;
					break;
				case STATE_SCHEMAFILE:
					m_strSchemaFile=args[i];
					state=0;
					break;
				case STATE_USER:
					m_strUser=args[i];
					state=0;
					break;
				case STATE_PASSWORD:
					m_strPwd=args[i];
					state=0;
					break;
				case STATE_NAMESPACE:
					m_strNameSpace=args[i];
					state=0;
					break;
				case STATE_OUTDIR:
					m_outDir=args[i];
					state=0;
					break;
				case STATE_BEANCLASSES:
					m_strBeanClasses = args[i];
					state = 0;
					break;
				case STATE_CONFIG:
					m_strCfgFile = args[i];
					state = 0;
					break;
				// -apinvoker takes no value. Decrementing i makes the loop read the current
				// argument again as an option keyword.
				case STATE_APINVOKER:
					m_isAPInvoker = true;
					i--;
					state=0;
					break;
				case STATE_FILE_PREFIX:
					m_strFilePrefix = args[i];
					state = 0;
					break;
				// Any argument that is not a known keyword ends parsing at once with -1. A keyword
				// left without its value, such as a trailing "-user", leaves a nonzero state,
				// which main also treats as failure.
				default:
					if (args[i].compareToIgnoreCase("-dirlist")==0)
						state=STATE_DIRLIST;
					else if (args[i].compareToIgnoreCase("-schemafile")==0)
						state=STATE_SCHEMAFILE;
					else if(args[i].compareToIgnoreCase("-user")==0)
						state=STATE_USER;
					else if(args[i].compareToIgnoreCase("-password")==0)
						state=STATE_PASSWORD;
					else if(args[i].compareToIgnoreCase("-outdir")==0)
						state=STATE_OUTDIR;
					else if(args[i].compareToIgnoreCase("-beanclasses")==0)
						state=STATE_BEANCLASSES;
					else if(args[i].compareToIgnoreCase("-config")==0)
						state=STATE_CONFIG;
					else if(args[i].compareToIgnoreCase("-apinvoker")==0)
						state=STATE_APINVOKER;
					else if(args[i].compareToIgnoreCase("-filePrefix")==0)
						state=STATE_FILE_PREFIX;
					else 
						return -1;
			    }
			}
			//-apinvoker takes no value, so it may be the last argument
			if (state == STATE_APINVOKER)
			{
				m_isAPInvoker = true;
				state = 0;
			}
			//'user' and 'password' is must
			if (m_strPwd==null || m_strUser==null)
			{
				System.out.println("Username and Password are required.");
				state=-1;
			}

			if (m_DirList==null)
			{
				System.out.println("A dir list where the beans are located has to be given");
				state=-1;
			}
			if (m_strSchemaFile == null)
			{
				System.out.println("Schema Location is required");
				state = -1;
			}
		}
		catch(Throwable t)
		{
			state=-1;
		}
		return state;
	}

	/**
	 * Order matters here. The service manager must exist and load its packages before
	 * writeSchemaDefinition looks up headers, and setConstants must run before any node is built.
	 */
	public void process(Session session)
	{
		m_SvcMgr = XmdBase.createXmdSvcMgr(session);
		m_SvcMgr.addPackages();
		setConstants();
		writeSchemaDefinition();
	}

	/**
	 * Listener callback required by IFindClassListener. It does nothing, and init uses the vectors
	 * that findClass returns instead.
	 */
	public void onFindClass(Class cls, String strPackage, Class clsSuper)
	{
	}

	/**
	 * Logs in with the parsed credentials, then sets the locale and two currency session items.
	 * Any Exception prints the login failure and returns false, and main then skips generation but
	 * still logs out and shuts down.
	 */
	protected boolean initConnection(Session session)
	{
		try
		{
			session.login(m_strUser, m_strPwd);
			session.setLocale("en-US", "PST");
			session.setItem("Currency.Symbol", "");
			session.setItem("Currency.ScaleDigits", Integer.valueOf(4));
			return true;
		}
		catch(Exception e)
		{
			System.out.println("Login failed. " + e.getMessage());
			return false;
		}
	}

	/**
	 * Runs schema generation and then, unless -apinvoker was given, sample generation with the
	 * same argument array. If argument parsing or application start-up fails, main prints usage or
	 * the error and returns before any session work.
	 */
	public static void main(String[] args)
	{
		XmdSchemaGen schemaGen = new XmdSchemaGen();
		XmdSampleGen sampleGen = new XmdSampleGen(); 
		
		System.out.print("Starting schemaGen\n");
		if (0 != schemaGen.processArgs(args))
		{
			schemaGen.printUsage();
			return;
		}

		Application app;
		Session	session;
		try
		{
			app = new Application();
			session = app.createSession();
			app.initialize();
		}
		catch (CboError e)
		{
			System.out.print("Error in initializing the app :\n" + e.getCompleteInfo());
			return;
		}	
		catch (Throwable t)
		{
			System.out.print("Error in initializing the app: \n"+ t.toString() + "StackTrace: \n" + CboError.getStackTraceAsString(t));
			return;
		}

		if (schemaGen.initConnection(session))
		{
			// Must be created before process, because writeSchemaDefinition adds failed XBean
			// class names to it.
			schemaGen.m_ErrorClassList = new ArrayList();
			schemaGen.process(session);
			if(schemaGen.m_ErrorClassList.size() == 0)
				System.out.print("SchemaGen completed successfully\n");
			else
			{
				System.out.println("\n*******" + "SchemaGen ERROR" + "*******SchemaGen completed with " + schemaGen.m_ErrorClassList.size() + " dependency errors in the following classes!\n");
				for(int i=0; i<schemaGen.m_ErrorClassList.size(); i++)
				{
					System.out.println((String)schemaGen.m_ErrorClassList .get(i));
				}
				System.out.println("\nRerun SchemaGen with corrected classpath dependencies*******\n");
			}
			//begin sample gen
			schemaGen.m_ErrorClassList.clear();
			if (!schemaGen.m_isAPInvoker)		//skip sample gen if generating APInvoker compatible interface
			{
				if (0 != sampleGen.processArgs(args))
				{
					sampleGen.printUsage();
					return;
				}
				System.out.print("starting sample gen\n");
				sampleGen.process(session);
				if(schemaGen.m_ErrorClassList.size() == 0)
					System.out.print("sampleGen completed successfully\n");
				else
				{
					System.out.println("\n*******" + "SchemaGen ERROR" + "*******sampleGen completed with " + schemaGen.m_ErrorClassList.size() + " dependency errors in the following classes!\n");
					for(int i=0; i<schemaGen.m_ErrorClassList.size(); i++)
					{
						System.out.println((String)schemaGen.m_ErrorClassList .get(i));
					}
					System.out.println("\nRerun sampleGen with corrected classpath dependencies.*******");
				}
			}
		}
		try
		{
			// Logout and shutdown run whether or not login and generation succeeded. Any failure
			// here is reduced to one printed line.
			session.logout();
			app.shutdown();
		}
		catch(Throwable t)
		{
			System.out.print("Error in shutting down the the app\n");
		}
	}
	/**
	 * Comma-separated class names from -beanclasses. When it stays null, init searches for the two
	 * base classes instead.
	 */
	String m_strBeanClasses = null;
	String m_strUser;
	String m_outDir;
	String m_strSchemaFile;
	String m_strCfgFile = null;	//config file
	String m_strFilePrefix = null; //file name prefix
	boolean m_isAPInvoker = false;	//generate APInvoker compatible schema
	int m_nIndentLevel;
	/**
	 * Null until init opens it. The failure path in writeSchemaDefinition tolerates this by
	 * swallowing the exception from close.
	 */
	Writer m_OutFile = null;
	Writer m_Log;
	/**
	 * Class names assignable to DataBean, returned by the first findClass call and read by both
	 * generateBody and writeSchemaDefinition.
	 */
	Vector m_listClasses;
	Vector m_BOComplexTypes;
	Vector m_beanComplexTypes;
	/**
	 * Class names assignable to Public, returned by the second findClass call. They are also
	 * handed to the APInvoker converter.
	 */
	Vector m_XBeanClasses;
	/**
	 * Shared container definitions created once in setConstants and reused as the definition of
	 * many nodes across all the trees.
	 */
	XmdSchemaDef m_schChoice;
	XmdSchemaDef m_schComplex;
	XmdSchemaDef m_schAll;
	XmdSchemaDef m_schSeq;
	XmdSchemaDef m_schSimple;
}
