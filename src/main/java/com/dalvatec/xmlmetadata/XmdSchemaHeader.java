/*
 * Builds the request and response schema trees for one bean header by walking the bean's attribute
 * details and adding one schema detail per attribute. createReq and createResp are the entry
 * points: they fill the request container and the response container, recursing into each
 * attribute's child details. Attributes backed by a database object get their columns from the
 * data dictionary through addDetails, which calls the addDetail overloads for each field. For
 * response attributes of type ATTR_TYPE_LOADBEAN, another bean header is looked up and its details
 * are nested under a dotted attribute path. processNestedBo adds a marker child for attribute
 * classes assignable to com.dalvatec.cbo.Nested.
 */
package com.dalvatec.xmlmetadata;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdTable;

import java.lang.reflect.Method;

public class XmdSchemaHeader extends XmdNode implements IXmdSchemaHeader {
	private XmdBeanHeader m_BeanHeader;
	/**
	 * Container node whose children are the top-level request details; getFirstSchemaDetail(false)
	 * reads its first child.
	 */
	private XmdNode m_ReqDetails = new XmdNode(this, 7);
	/**
	 * Container node for the response tree, filled by createResp and read by
	 * getFirstSchemaDetail(true).
	 */
	private XmdNode m_ResponseDetails = new XmdNode(this,
												8);
	private String m_XmlTag;
	private String m_XFilterName;
	private int m_Flags;
	private String m_DbObjTypeName;

	/**
	 * Cached Class for com.dalvatec.cbo.Nested, loaded on the first processNestedBo call and
	 * reused afterwards.
	 */
	private static Class clsNested = null;

	/**
	 * Paired by index with flagValues and passed to makeFlagsString to render m_Flags for
	 * getUIValues.
	 */
	private static final String[] flagNames = { "None"
	};

	private static final int[] flagValues = { 0
	};

	public XmdSchemaHeader(XmdBeanHeader header, XmdNode parent, String XmlTag,
						   String XFilterName, int Flags) {
		super(parent, 6);
		m_BeanHeader = header;
		m_XFilterName = XFilterName;
		m_Flags = Flags;
		m_XmlTag = XmlTag;
	}

	public IXmdSchemaHeader getNextSibling() {
		return (XmdSchemaHeader) getNextSiblingNode();
	}

	public IXmdBeanHeader getBeanHeader() {
		return m_BeanHeader;
	}

	/**
	 * Appends the filter name only when it is non-empty, e.g. tag "Account" with filter "Main"
	 * gives "Account_Main", and a null or empty filter gives just "Account".
	 */
	public String getTitle() {
		if (m_XFilterName == null || m_XFilterName.length() == 0) {
			return m_XmlTag;
		} else {
			return m_XmlTag + "_" + m_XFilterName;
		}
	}

	public String[] getUINames() {
		return new String[] { "XmlTag", "XFilterName", "Flags"
		};
	}

	public String[] getUIValues() {
		return new String[] { m_XmlTag, m_XFilterName,
				  makeFlagsString(m_Flags, flagNames, flagValues)
		};
	}

	/**
	 * Request and response details live in separate trees, so the flag picks which container's
	 * first child to return.
	 */
	public IXmdSchemaDetail getFirstSchemaDetail(boolean bResponse) {
		XmdNode Node = bResponse ? m_ResponseDetails : m_ReqDetails;
		return (IXmdSchemaDetail) Node.getChildNode();
	}

	public String getXmlTag() {
		return m_XmlTag;
	}

	public String getXFilterName() {
		return m_XFilterName;
	}

	public int getFlags() {
		return m_Flags;
	}

	/**
	 * Adds one request detail for the attribute, then recurses into its child attributes under
	 * that new detail; types other than scalar, CDO and CDO collection add nothing, and their
	 * children are skipped as well.
	 */
	void createReq(XmdSvcMgr svcMgr, XmdNode parent, IXmdBeanDetail bd, String dbObjectName) {
		String tblName = null; // database table name
		String fieldList = null; // the comma-separated list of field names
		String exclList = null; // the comma-separated list of fields to exclude
		String reqList = null; // the comma-separated list of fields to make required
		XmdSchemaDetail sd = null;
		// access bit 8 marks the attribute as required
		boolean bReq = (bd.getAttrAccess() & ATTR_ACCESS_REQUIRED_OPT) != 0;
		
		int flags = 0;
		switch (bd.getAttrType()) {
		  case ATTR_TYPE_SCALAR:
			  sd = new XmdSchemaDetail(this,
				  				(XmdBeanDetail)bd, parent, bd.getAttrName(), "", flags, "", bd.getAttrClassName(), false, bReq);
		  	break;
		  case ATTR_TYPE_CDO:
			  sd = new XmdSchemaDetail(this,
				 				 (XmdBeanDetail)bd, parent, bd.getAttrName(), "", flags, "", bd.getAttrClassName(), 
				 				 false, bReq);
			// When the owning bean header has the XFILTER flag and a table name was passed in,
			// that table is used with an empty field list, so every column not excluded is added.
			if ((bd.getHeader().getFlags() & XMD_BHFLAG_XFILTER) != 0 &&
				dbObjectName != null) {
				tblName = dbObjectName;
				fieldList = "";
			}
			else {
				tblName = bd.getAttrDbObjectName();
				fieldList = bd.getDataFields();
				exclList = bd.getExcludedFields();
				reqList = bd.getRequiredFields();
			}
			addDetails(svcMgr, sd, tblName, fieldList, exclList, reqList);
			break;
			
		  case ATTR_TYPE_CDOCOL:
		  	sd = new XmdSchemaDetail(this,
					 (XmdBeanDetail)bd, parent, bd.getAttrName(), "", flags, "", bd.getAttrClassName(),
					 false, bReq);
		  	// All four lists are still null on this path, so addDetails returns without adding
		  	// children, and only the attribute's own child details get added below.
		  	addDetails(svcMgr, sd, tblName, fieldList, exclList, reqList);
		  	break;
		  default:
		  	break;
		}
		if (sd == null)
			return;
		for (bd = bd.getFirstChild(); bd != null; bd = bd.getNextSibling()) {
			// Children get a null table name, so the XFILTER table override applies only to
			// top-level attributes.
			createReq(svcMgr, sd, bd, null);
		}
	}

	void createReq(XmdSvcMgr svcMgr, String dbObjectName) { // used to construct the Request Schema for the Bean
		for (IXmdBeanDetail bd = m_BeanHeader.getFirstDetail(); bd != null; bd = bd
			 .getNextSibling()) {
			// Only attributes with set access appear in the request schema.
			if ((bd.getAttrAccess() & ATTR_ACCESS_SET)!=0) {
				createReq(svcMgr, m_ReqDetails, bd, dbObjectName);
			}
		}
	}

	void createResp(XmdSvcMgr svcMgr, String dbObjectName) {
		for (IXmdBeanDetail bd = m_BeanHeader.getFirstDetail(); bd != null; bd = bd
			 .getNextSibling())
			createRespImpl(svcMgr, m_ResponseDetails, m_BeanHeader, dbObjectName, "", bd);
	}

	private void createRespImpl(XmdSvcMgr svcMgr,
					   XmdNode parent, XmdBeanHeader beanHdr, String dbObjectName,
					   String AttrPath, IXmdBeanDetail bd) {
		String tblName = null; // database table name
		String fieldList = null; // the comma-separated list of field names
		String exclList = null; // the comma-separated list of fields to exclude
		String reqList = null; // the comma-separated list of fields to make required
		// only attributes with output access go into the response schema
		if ((bd.getAttrAccess() & ATTR_ACCESS_GET) == 0){
			return;
		}
		int flags = 0;
		// The detail is created before the type switch, so attributes of every type with get
		// access appear; the last argument, which addDetail fills with isReqd, is always true
		// here.
		XmdSchemaDetail sd = new XmdSchemaDetail(this,
									(XmdBeanDetail)bd, parent, bd.getAttrName(), "", flags,
									AttrPath, bd.getAttrClassName(), false, true);
		switch (bd.getAttrType()) {
		  case ATTR_TYPE_BO:
			if ((bd.getHeader().getFlags() &
				 XMD_BHFLAG_XFILTER) != 0 &&
				dbObjectName != null) {
				tblName = dbObjectName;
				fieldList = "";
			}
			else {
				tblName = bd.getAttrDbObjectName();
				fieldList = bd.getDataFields();
				// "*" is turned into an empty list, which addDetails treats as every column of the
				// table.
				if (fieldList.compareTo("*") == 0)
					fieldList = "";
				exclList = bd.getExcludedFields();
				reqList = bd.getRequiredFields();
			}
			addDetails(svcMgr, sd, tblName, fieldList, exclList, reqList);
			processNestedBo(sd);
			break;
		  case ATTR_TYPE_LOADBEAN:
			// The attribute class names another bean, whose details are nested under this one,
			// with the dotted path extended, e.g. path "" and attribute "Account" give "Account",
			// then "Account.Address" one level deeper.
			XmdBeanHeader bh = svcMgr.findBeanHeaderByClassImpl(bd.getAttrClassName(), null);
			String strTmp;
			if(AttrPath.length() > 0)
				strTmp = AttrPath + "." + bd.getAttrName();
			else
				strTmp = bd.getAttrName();
			for (IXmdBeanDetail bdChild = bh.getFirstDetail(); bdChild != null; bdChild = bdChild.getNextSibling()) {
				// A null table name keeps the XFILTER override of the outer bean from reaching the
				// nested bean.
				createRespImpl(svcMgr, sd, bh, null, strTmp, bdChild);
			}
			break;
		  default:
		  break;
		}

		for (bd = bd.getFirstChild(); bd != null; bd = bd.getNextSibling()) {
			// Child attributes keep the caller's path and bean header, not the extended path built
			// for a loaded bean.
			createRespImpl(svcMgr, sd, beanHdr, dbObjectName, AttrPath, bd);
		}
	}

	/**
	 * Creates a field-level detail whose XML tag is derived from the column name and whose class
	 * path comes from the numeric type code.
	 */
	XmdSchemaDetail addDetail(XmdSchemaDetail parent, String strName, int cboType,
					 boolean bChoice, boolean isReqd) {
		StringBuffer strBuf = new StringBuffer(strName);
		int sdFlags = 0;
		String attClassPath = new String();
		// turn underscores into dashes and capitalize the first letter of each part
		for (int i = 0; i < strBuf.length(); i++) {
			char c = strBuf.charAt(i);
			if (c == '_' && i > 0)
				strBuf.setCharAt(i, '-');
			else
			if (i == 0 || (i > 0 && strBuf.charAt(i - 1) == '-'))
				strBuf.setCharAt(i, Character.toUpperCase(c));
		}
		// Codes 2 to 8 map to Java type names, code 7 also sets the currency flag, and any other
		// code leaves the class path empty.
		switch (cboType) {
		  case 2:
			attClassPath = "int";
		  break;
		  case 3:
			attClassPath = "float";
		  break;
		  case 4:
			attClassPath = "double";
		  break;
		  case 5:
			attClassPath = "java.lang.String";
		  break;
		  case 6:
			attClassPath = "java.util.Calendar";
		  break;
		  case 7:
			attClassPath = "float";
			sdFlags |= XMD_SDFLAG_CURRENCY;
		  break;
		  case 8:
			attClassPath = "float";
		  break;
		  default:
		  break;
			
		  
		  }
		if (bChoice)
			sdFlags |= XMD_SDFLAG_CHOICE_OBJID;
			
		// The original unconverted name is passed too, and the new detail inherits the parent's
		// bean detail and attribute path.
		XmdSchemaDetail sd = new XmdSchemaDetail(this, (XmdBeanDetail)parent.getBeanDetail(),
									parent, strBuf.toString(), strName, sdFlags,
									parent.getAttrPath(), attClassPath, true, isReqd);
		return sd;
	}

	XmdSchemaDetail addDetail(XmdSchemaDetail parent, DdField ddFld, boolean isReqd) {
		// Returns null, adding nothing, for a missing field, a foreign key that is not a choice,
		// or a field named "Dev" in any case.
		if(ddFld == null || (ddFld.isForeignKey() && !ddFld.isChoice()))
			return null;
		if(ddFld.isChoice())
			return addDetail(parent, ddFld.getLogicalName(), ddFld.getCBOType(), ddFld.isChoice(), isReqd);
			
		String strName = ddFld.getName();
		
		if(strName.compareToIgnoreCase("Dev") == 0)
			return null;
		else
		return addDetail(parent, strName, ddFld.getCBOType(), ddFld.isChoice(), isReqd);
	}

	/**
	 * Adds one child per field under parent. Without a table name, the listed names become
	 * string-typed details, required ones first; with a table, the columns come from the data
	 * dictionary.
	 */
	void addDetails(XmdSvcMgr svcMgr, XmdSchemaDetail parent, String tblName, String fieldList,
			   String exclList, String reqList) {
		if(tblName == null || tblName.length() == 0) {
			if (reqList != null && reqList.length() > 0) {
				String[] fields = splitString(reqList, ',');
				for (int i = 0; i < fields.length; i++) {
					if(fields[i].length() > 0)
						addDetail(parent, fields[i], 5, false, true);
				}
			}
			if(fieldList != null && fieldList.length() > 0) {
				String[] fields = splitString(fieldList, ',');
				for(int i = 0; i < fields.length; i++) {
					if(fields[i].length() > 0)
						addDetail(parent, fields[i], 5, false, false);
				}
			}
			return;
		}	
		DdDataDict dataDict = svcMgr.getDataDict();
		DdTable ddTbl = dataDict.getTableByName(tblName);
		if (ddTbl == null) {
			throwError("Table <" + tblName +
					   "> not found in data dictionary.");
		}

		int fldCount = ddTbl.getFieldCount();
		// Both lists are uppercased to match the uppercased column names passed to isTokenInList,
		// which makes exclusion and required matching case-insensitive.
		if (exclList != null)
			exclList = exclList.toUpperCase();
		if (reqList != null)
			reqList = reqList.toUpperCase();

		// With no field list, every table column except the excluded ones is added, each marked
		// required if it appears in reqList.
		if (fieldList == null || fieldList.length() == 0) {
			for (int i = 0; i < fldCount; i++) {
				DdField ddFld = ddTbl.getFieldByIndex(i);
				if (isTokenInList(ddFld.getName().toUpperCase(), exclList, ','))
					continue;
				boolean bReqd = isTokenInList(ddFld.getName().toUpperCase(), reqList, ',');
				addDetail(parent, ddFld, bReqd);
			}
		} else {
			// With an explicit list, exclList is not consulted; the listed fields are added as
			// optional, then every reqList field is added again as required.
			String[] fields = splitString(fieldList, ',');
			for (int i = 0; i < fields.length; i++) {
				DdField ddFld = ddTbl.getFieldByName(fields[i]);
				if (ddFld == null)
					throwError("Field <" + fields[i] +
							   "> does not exist in Table <" + ddTbl.getName() +
							   ">.");
				addDetail(parent, ddFld, false);
			}
			if (reqList != null && reqList.length() > 0) {
				fields = splitString(reqList, ',');
				for (int i = 0; i < fields.length; i++) {
					DdField ddFld = ddTbl.getFieldByName(fields[i]);
					if (ddFld == null)
						throwError("Field <" + fields[i] +
								   "> does not exist in Table <" +
								   ddTbl.getName() + ">.");
					addDetail(parent, ddFld, true);
				}
			}
		}
	}
	
	/**
	 * Only attribute classes assignable to com.dalvatec.cbo.Nested get an extra child detail with
	 * flags 128. Any failure, such as a class that cannot be loaded, adds nothing.
	 */
	void processNestedBo(XmdSchemaDetail sd) {
		try {
			if(clsNested == null)
				clsNested = Class.forName("com.dalvatec.cbo.Nested");
			// The loaded class must be the attribute's class itself, not only assignable from it,
			// for its getters to be scanned below.
			Class cls = Class.forName(sd.getBeanDetail().getAttrClassName());
			if(!clsNested.isAssignableFrom(cls))
				return;
			String strTag = sd.getXmlTag();
			Method[] meth = cls.getDeclaredMethods();
			int i;
			// look for a parameterless getter returning the nested class itself
			for(i = 0; i < meth.length; i++)
				if(meth[i].getReturnType() == cls && meth[i].getName().startsWith("get") &&
				   (meth[i].getParameterTypes() == null || meth[i].getParameterTypes().length == 0))
					break;
			if(i < meth.length)
				strTag = meth[i].getName().substring(3);
			new XmdSchemaDetail(this, null, sd, strTag, "", XMD_SDFLAG_NESTED_PARENT_SEQ,
												"", "com.dalvatec.cbo.Nested", true, sd.isReqd());
		}
		catch(Throwable t) {}
	}
}
