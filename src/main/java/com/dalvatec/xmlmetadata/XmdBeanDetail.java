/*
 * Holds one property, attribute or child entry of a bean's XML metadata and checks it against its
 * bean and the data dictionary. XmdBeanHeader creates each instance, calls processMetadataElement
 * to read the element's class name, field lists and access or flag bits, then calls isValid, which
 * returns the first rule the entry breaks or null. The attribute type is derived while reading:
 * names in the scalar list become Scalar, and other classes are loaded and matched against a fixed
 * set of base classes. isValid reads the owning header's bean type and adds to that header's count
 * of primary getter properties, so it must run after the Bean element was read and only once per
 * detail.
 */
package com.dalvatec.xmlmetadata;

import java.util.Vector;

import org.w3c.dom.Element;

/** This is XML metadata representation of Bean detail object in metadata database. */
public class XmdBeanDetail extends XmdNode implements IXmdBeanDetail
{
    /**
     * Owning header: isValid reads its bean type and increments its primary getter count, and the
     * Edit CDO test compares against its dbObjectName.
     */
    private XmdBeanHeader m_Header; // owning bean header
    private String m_AttrName;
    /**
     * Taken from the required class attribute; it stays null until processMetadataElement runs,
     * and isValid calls length() on it, so isValid must come after processing.
     */
    private String m_AttrClassName;
    /**
     * Bit set labelled for display by accessNames and accessValues; zero means no access, which
     * isValid accepts only for Child entries.
     */
    private int m_AttrAccess;
    /**
     * One of the typeValues codes; 0 means the class matched no known base class, which isValid
     * rejects.
     */
    private int m_AttrType;
    private String m_AttrDbObjectName;
    private String m_DbFieldName;   // maps attribute to dbfield
    /**
     * The three field lists are comma-separated with white space stripped after reading; only BO,
     * CDO and CDOCOL entries may carry them.
     */
    private String m_ReqFields;
    private String m_ExclFields;
    private String m_DataFields;
    /**
     * Name of another detail of the same bean; for a valid Property or Attribute, XmdBeanHeader
     * makes that detail this one's parent node.
     */
    private String m_ParentboAttrName;
    /**
     * Tag of the first element that defined this detail; a later element with the same name must
     * use the same tag.
     */
    private String m_strTag; // tag name for this property/attribute
    /**
     * Bits are only ever ORed in after the constructor, so a detail reused by name keeps the bits
     * of earlier elements.
     */
    private int m_Flags; // many rows, primary, child/lookup/edit CDO flags



    /**
     * Choices for the rows attribute of an Attribute tag; "many" yields 32, the value flagValues
     * labels ManyRows, and "one" adds no bit.
     */
    private static final String [] RowNames = {
        "one",
        "many"
    };
    private static final int [] RowValues = {
        0,
        32};

    /**
     * accessNames and accessValues are paired by index so makeFlagsString can turn m_AttrAccess
     * into label text.
     */
    private static final String [] accessNames = {
        "Get",
        "Set",
        "Attribute",
        "Required"};

    private static final int [] accessValues = {
        1,
        2,
        4,
        8};

    /**
     * Paired by index with flagValues to label the bits of m_Flags in the UI value.
     */
    private static final String [] flagNames = {
        "ManyRows",
        "Primary",
        "Child CDO",
        "Lookup CDO",
        "Edit CDO"};

    private static final int [] flagValues = {
        32,
        16, 
        64,
        128,
        256};

    /**
     * typeNames and typeValues are paired by index for display, and typeValues[i+1] is also the
     * code chosen when typeClasses[i] matches, so these tables must stay aligned with
     * typeClassNames.
     */
    private static final String [] typeNames = {
        "Scalar",
        "BO",
        "LoadBean",
        "ChoiceList",
        "CDO",
        "CDOCOL",
        "Object"};

    private static final int [] typeValues = {
        1,
        2,
        3,
        4,
        5,
        6,
        7};

    /**
     * Base classes tried in order when deriving the type; entry i maps to typeValues[i+1], so Base
     * gives 2 (BO) and CdoCol gives 6 (CDOCOL), and because the first assignable class wins, the
     * order decides which code a class fitting several bases gets.
     */
    private static final String [] typeClassNames = {
        "com.dalvatec.cbo.Base", // BO - must be first
        "com.dalvatec.webframework.LoadBeanImpl",
        "com.dalvatec.cbo.ChoiceList",
        "com.dalvatec.webframework.Cdo",
        "com.dalvatec.webframework.CdoCol",
        "java.lang.Object"};
    /**
     * Loaded classes for the names above; the constructor fills all five slots from the first five
     * names.
     */
    private Class [] typeClasses = {
		null,
		null,
        null,
        null,
        null};
    /**
     * Class names treated as Scalar; processMetadataElement finds a class name by its position in
     * this comma-separated string rather than by splitting it.
     */
    private static final String typePrimitives = "java.lang.String,int,boolean,short,double,float,char,java.lang.int,java.lang.boolean,java.lang.short,java.lang.double,java.lang.float,java.lang.char,java.lang.Integer,java.lang.Boolean,java.lang.Short,java.lang.Double,java.lang.Float,java.lang.Char,java.util.Date,java.util.Calendar";


    //===============================================================================================
	  /** Constructor
	  	@param header owning bean header
	  	@param parent parent node
	  	@param strName attribute name
	  */
	  //===============================================================================================
    public XmdBeanDetail(XmdBeanHeader header, XmdNode parent, String strName)
    {
        // Node kind 3 is passed to XmdNode; the header uses 2 for itself and 5 and 4 for its two
        // list nodes.
        super(parent, 3);
        m_Header = header;
        m_AttrName = strName;
		m_strTag = null;
		m_AttrAccess = 0;
		m_AttrType = 0;
		// Names and field lists start empty rather than null, so the length() tests in isValid and
		// the header never meet null for these fields.
		m_AttrDbObjectName = "";
		m_ReqFields = "";
		m_ExclFields = "";
		m_DataFields = "";
		m_DbFieldName = "";
		m_ParentboAttrName = "";
		m_Flags = 0;
        // The array belongs to each instance, so every constructor call loads the classes with
        // Class.forName; any load failure goes to throwError.
        if(typeClasses[0] == null)
        {
            for(int i=0; i<typeClasses.length; i++)
            {
                try {
                    typeClasses[i] = Class.forName(typeClassNames[i]);
                }
                catch(Throwable t) {
                    throwError(t);
                }
			}
		}	
    }

    //===============================================================================================
	  /** Returns corresponding BeanHeader object
	  */
	  //===============================================================================================
    public IXmdBeanHeader getHeader()
    {
        return(m_Header);
    }

    //===============================================================================================
	  /** Returns displayable title
	  */
	  //===============================================================================================
    @Override
    public String getTitle()
    {
        return(m_AttrName);
	}

	  //===============================================================================================
	  /** Returns the UI field names
	  */
	  //===============================================================================================
    @Override
    public String[] getUINames()
    {
        return new String[]{
            "AttrName",
            "AttrClass",
            "AttrAccess",
            "AttrType",
            "AttrObjType",
            "DbFieldName",
            "ParentBoAttrName",
            "ReqFields",
            "ExclFields",
            "DataFields",
            "Flags"};
    }

	  //===============================================================================================
	  /** Returns the UI field values
	  */
	  //===============================================================================================
    @Override
    public String[] getUIValues()
    {
        // Values line up by index with getUINames; the access and flag bits become label text
        // through their paired tables, and the type code becomes one typeNames entry.
        return new String[]{
            m_AttrName,
            m_AttrClassName,
            makeFlagsString(m_AttrAccess, accessNames, accessValues),
            makeString(m_AttrType, typeNames, typeValues),
            m_AttrDbObjectName,
            m_DbFieldName,
            m_ParentboAttrName,
            m_ReqFields,
            m_ExclFields,
            m_DataFields,
            makeFlagsString(m_Flags, flagNames, flagValues)};
    }

	  //===============================================================================================
	  /** Returns parent XmdBeanDetail object, null if the parent is not a detail
	  */
	  //===============================================================================================
    public IXmdBeanDetail getParent()
    {
		// Top-level details sit under the header's detail list node, which is not a XmdBeanDetail,
		// so they get null; a detail relinked through its parent BO attribute name, or created for
		// a Child tag, gets that detail.
		if(getParentNode() == null)
		{
			return(null);
		}
		if(getParentNode() instanceof XmdBeanDetail)
		{
			return((XmdBeanDetail)getParentNode());
		}
		return(null);
	}

	  //===============================================================================================
	  /** Returns first child XmdBeanDetail object, null if no child
	  */
	  //===============================================================================================
	
    public IXmdBeanDetail getFirstChild()
    {
		if(getChildNode() == null )
		{
			return(null);
		}
		// Casts without checking; the children XmdBeanHeader attaches to a detail are details, and
		// any other node here would raise ClassCastException.
		return((XmdBeanDetail)getChildNode());
	}

	  //===============================================================================================
	  /**Returns next sibling XmdBeanDetail object, null if no more siblings
	  */
	  //===============================================================================================
	
    public IXmdBeanDetail getNextSibling()
    {
		if(getNextSiblingNode() == null )
		{
			return(null);
		}
		// Same unchecked cast as for children; a null sibling is caught above.
		return((XmdBeanDetail)getNextSiblingNode());
    }

    //===============================================================================================
	  /** Returns attribute name
	  */
	  //===============================================================================================
    public String getAttrName()
    {
        return m_AttrName;
    }

    //===============================================================================================
	  /** Returns class name 
	  */
	  //===============================================================================================
    public String getAttrClassName()
    {
        return m_AttrClassName;
    }

    //===============================================================================================
	  /** Returns attribute access 
	  */
	  //===============================================================================================
    public int getAttrAccess()
    {
        return m_AttrAccess;
    }

    //===============================================================================================
	  /** Returns attribute type 
	  */
	  //===============================================================================================
    public int getAttrType()
    {
        return m_AttrType;
    }

    public String getAttrDbObjectName() {
        return m_AttrDbObjectName;
    }
    //===============================================================================================
	  /** Return Data base field name 
	  */
	  //===============================================================================================
    public String getDbFieldName() {
        return m_DbFieldName;
    }
    //===============================================================================================
	    /** Returns parent BO attribute name 
	    */
	    //===============================================================================================
    public String getParentBoAttrName() {
        return m_ParentboAttrName;
    }
    //===============================================================================================
	  /** Returns require fields
	  */
	  //===============================================================================================
    public String getRequiredFields() {
        return m_ReqFields;
    }
    public String getExcludedFields() {
        return m_ExclFields;
    }
    public String getDataFields() {
        return m_DataFields;
    }
    public int getFlags() {
        return m_Flags;
    }

    //===============================================================================================
	  /** Returns null if the detail is valid, otherwise a string describing the problem.
	  	@param svcMgr
	  	@param stack
	  */
	  //===============================================================================================
    public String isValid(XmdSvcMgr svcMgr, Vector stack)
    {
        // Checks run in a fixed order and only the first failing rule's message is returned.
        if(m_AttrClassName.length() <= 0)
        {
            return("<class> must be non empty.");
        }
        // Child entries may have no access bits, since the Child tag reads only the required flag
        // into them.
        if((m_AttrAccess == 0) && ((m_Flags&XMD_BDFLAG_CHILD) == 0))
        {
		    return("Either <get> or <set> must be true.");
        }
        if(m_AttrType == 0)
        {
            return("Invalid Attribute type.");
        }

        // getParent is the detail this Child was created under; both that parent and this entry
        // must be CDO or CDOCOL.
        if((m_Flags & XMD_BDFLAG_CHILD) != 0)
        {
            if((getParent() == null) || 
               ((getParent().getAttrType() != ATTR_TYPE_CDO) &&
                (getParent().getAttrType() != ATTR_TYPE_CDOCOL)) ||
               ((m_AttrType != ATTR_TYPE_CDO) &&
                m_AttrType != ATTR_TYPE_CDOCOL))
            {
                return("Child tag is allowed only for CDOs and CDO parents.");
            }
        }
        if((m_Flags & XMD_BDFLAG_LOOKUPCDO) != 0)
        {
            if(getAttrType() != ATTR_TYPE_CDO)
            {
                return("Lookup CDO is allowed only for CDOs");
            }
            if(m_ReqFields.length() <= 0)
            {
                return("Lookup CDO is allowed only when Required fields are given");
            }
            if(m_AttrDbObjectName.length() <= 0)
            {
                return("Lookup CDO is allowed only when DbObjectName is given");
            }
        }
		// Scalar, LoadBean, ChoiceList and Object entries may not carry any of the three field
		// lists.
		if((m_AttrType != ATTR_TYPE_BO) &&
		   (m_AttrType != ATTR_TYPE_CDO) &&
           (m_AttrType != ATTR_TYPE_CDOCOL))
		{
            if(m_ExclFields.length() > 0)
            {
                return("Scalar property can not have ExclFields attribute");
            }
            if(m_ReqFields.length() > 0)
            {
                return("Scalar property can not have ReqFields attribute");
            }
            if(m_DataFields.length() > 0)
            {
                return("Scalar property can not have DataFields attribute");
            }
        }
		else
		{
			if((m_AttrType == ATTR_TYPE_BO) && (m_AttrDbObjectName.length() == 0))
			{
				return("dbObjectName must be non empty.");
			}
			// Any non-empty dbObjectName must name a table the data dictionary knows; for BO it is
			// also mandatory.
			if((m_AttrDbObjectName.length() > 0) &&
               (svcMgr.getDataDict().getTableByName(m_AttrDbObjectName) == null))
			{
				return("Invalid dbObjectName <" + m_AttrDbObjectName + ">.");
			}
			// CDO and CDOCOL entries must be set-only, may not sit in a load bean, and cannot use
			// the ManyRows bit that rows="many" sets.
			if(m_AttrType != ATTR_TYPE_BO)
			{
				if((m_Flags&XMD_BDFLAG_MANYROWS) != 0)
				{
					return("rows must be given only for BO");
				}
				if(m_Header.getBeanType() == BEAN_TYPE_LOADBEAN)
				{
					return("CDO or CDOCOL type is allowed only for Save beans");
				}
				if((m_AttrAccess & ATTR_ACCESS_GET) != 0)
				{
					return("CDO or CDOCOL type is allowed for setters only");
				}
			}
			// dataFields and excludedFields exclude each other, and excludedFields also needs
			// dbObjectName.
			if((m_ExclFields.length() > 0) && (m_DataFields.length() > 0))
			{
				return("Both dataFields and excludedFields can not be non empty.");
			}
			if((m_ExclFields.length() > 0) &&
                (m_AttrDbObjectName.length() <= 0))
			{
				return("You must give dbObjectName if excludedFields list is non empty.");
			}
		}
		// Without the ATTRIBUTE bit the entry came from a Property or Child tag, and those must be
		// Scalar, CDO or CDOCOL.
		if((m_AttrAccess & ATTR_ACCESS_ATTRIBUTE) == 0)
		{
			if((m_AttrType != ATTR_TYPE_SCALAR) &&
			   (m_AttrType != ATTR_TYPE_CDO) &&
			   (m_AttrType != ATTR_TYPE_CDOCOL))
			{
				return("A property must be either a Scalar, CDO or CDOCOL");
			}
            if(((m_AttrAccess & ATTR_ACCESS_GET) != 0) &&
                (m_Header.getBeanType() == BEAN_TYPE_LOADBEAN))
            {
                return("Load bean should not have any getter properties");
            }
            // A scalar tied to a table must also name its field through dbFieldName.
            if((m_AttrType == ATTR_TYPE_SCALAR) &&
                (m_AttrDbObjectName.length() > 0) &&
                (m_DbFieldName.length() <= 0))
            {
                return("For Scalar types if DbObjectName is given then DbFieldName must be given");
            }
            // Each primary getter reaching this point adds one to the header's count, which
            // XmdBeanHeader.isValid requires to be exactly 1 for create beans; such an entry is
            // Scalar, CDO or CDOCOL, so none of the later checks can still fail it.
            if(((m_AttrAccess&ATTR_ACCESS_GET) != 0) && (m_Flags&XMD_BDFLAG_PRIMARY) != 0)
            {
                m_Header.m_PrimaryGetPropCount++;
            }
		}
        else // attribute
        {
            // Entries with the ATTRIBUTE bit come from Attribute tags, which are allowed only in
            // load beans and may not be CDO or CDOCOL.
            if(m_Header.getBeanType() != BEAN_TYPE_LOADBEAN)
            {
                return("Only Load beans may have attributes.");
            }
            if((m_AttrType == ATTR_TYPE_CDO) || (m_AttrType == ATTR_TYPE_CDOCOL))
            {
                return("Attribute can not be CDO or CDOCOL");
            }
        }
        if((m_AttrType == ATTR_TYPE_CHOICELIST) &&
            (m_AttrDbObjectName.length() == 0))
        {
            return("dbObjectName must be non empty for choice lists.");
        }
        // LoadBean-typed entries need the header build stack; XmdBeanHeader passes null for Child
        // entries, so a LoadBean child is rejected, and the lookup's return value is discarded.
        if(m_AttrType == ATTR_TYPE_LOADBEAN)
        {
            if(stack == null)
            {
                return("Invalid type Loadbean is used here.");
            }
            svcMgr.findBeanHeaderByClassImpl(m_AttrClassName, stack);
        }
        return(null);
    }

    //===============================================================================================
	  /** this is one of the main part of reading metadata xml, where it populate all the tags in metadata
      * 	@param svcMgr
      * 	@param ele
      * 	@param strTag
	  */
	  //===============================================================================================
    public void processMetadataElement(XmdSvcMgr svcMgr, Element ele, String strTag)
    {
		// The first element seen for this detail fixes its tag kind; a placeholder made for a
		// parent BO attribute name takes its tag from its own later element.
		if(m_strTag == null)
		{
			m_strTag = strTag;
		}
		else if(strTag.compareTo(m_strTag) != 0)
		{
			throwError("The detail <" + m_AttrName +
				">" + " has already been defined as type <" + m_strTag +
				">. You can not have details of same name and different types.");
		}
        int i;
        Class clsAttr, cls;
		
        clsAttr =  null;
		cls = null;
        // The type is recomputed on every call, so the latest class attribute decides it.
        m_AttrClassName = XmdSvcMgr.getRequiredStringAttribute(ele, "class", strTag);
        m_AttrType = 0;
        // A class counts as Scalar when indexOf finds it at the start of the list or right after a
        // comma: "int" is first found at index 17, just after the comma ending
        // "java.lang.String,", so it is Scalar, while "String" is first found at index 10 after a
        // dot, so it is not.
        i = typePrimitives.indexOf(m_AttrClassName);
        if(((i == 0) ||
            ((i > 0) && (typePrimitives.charAt(i-1) == ','))))
		{
			// Scalar type
			m_AttrType = ATTR_TYPE_SCALAR;
		}
		else
		{
            try {
                // A class that is not in the scalar list must be loadable; a failure is reported
                // through throwError.
                clsAttr = Class.forName(m_AttrClassName);
            }
            catch(Throwable t)
            {
                throwError("class <" + m_AttrClassName +
                    "> for Attribute/Property <" + m_AttrName + ">" +
                    " is not found.");
            }
            // The first base class the attribute class extends or implements wins and gives code
            // typeValues[i+1], e.g. a first match at slot 3 (Cdo) gives 5; if none matches the
            // type stays 0.
            for(i=0; i<typeClasses.length; i++)
            {
                if(typeClasses[i].isAssignableFrom(clsAttr))
                {
				    m_AttrType = typeValues[i+1];
					break;
				}
			}
		}
        m_AttrDbObjectName = XmdSvcMgr.getStringAttribute(ele, "dbObjectName", "");
                m_DbFieldName = XmdSvcMgr.getStringAttribute(ele, "dbFieldName", "");
        m_ParentboAttrName = XmdSvcMgr.getStringAttribute(ele, "parentbo_attr_name", "");
                m_ReqFields = XmdSvcMgr.getStringAttribute(ele, "requiredFields", "");
        m_ExclFields = XmdSvcMgr.getStringAttribute(ele, "excludedFields", "");
        m_DataFields = XmdSvcMgr.getStringAttribute(ele, "dataFields", "");
        // White space is stripped from the field lists so the objid test and the split below see
        // bare names.
        m_ExclFields = removeWhiteSpace(m_ExclFields);
		m_ReqFields = removeWhiteSpace(m_ReqFields);
		m_DataFields = removeWhiteSpace(m_DataFields);
		// Property resets access and reads get, set, required, primary and lookup; Attribute fixes
		// access and reads rows; Child adds the CHILD bit and reads required and lookup.
		if(strTag.compareTo("Property") == 0)
		{
			m_AttrAccess = 0;
            m_Flags |= XmdSvcMgr.getBoolAttribute(ele, "primary", XMD_BDFLAG_PRIMARY, 0, strTag, 0);
            m_Flags |= XmdSvcMgr.getBoolAttribute(ele, "lookup", XMD_BDFLAG_LOOKUPCDO, 0, strTag, 0);
            m_AttrAccess |= XmdSvcMgr.getBoolAttribute(ele, "get", ATTR_ACCESS_GET, 0, strTag, 0);
            m_AttrAccess |= XmdSvcMgr.getBoolAttribute(ele, "set", ATTR_ACCESS_SET, 0, strTag, 0);
            m_AttrAccess |= XmdSvcMgr.getBoolAttribute(ele, "required", ATTR_ACCESS_REQUIRED_OPT, 0, strTag, 0);
		}
		else if(strTag.compareTo("Attribute") == 0)
		{
            // Attributes get the ATTRIBUTE and GET bits and never SET; rows="many" adds the bit
            // labelled ManyRows.
            m_AttrAccess = (ATTR_ACCESS_ATTRIBUTE | // get and attribute
							ATTR_ACCESS_GET);
            m_Flags |= XmdSvcMgr.getEnumAttribute(ele, "rows", RowNames, RowValues, strTag);
		}
		else if(strTag.compareTo("Child") == 0)
        {
            m_Flags |= XMD_BDFLAG_CHILD;
            // Unlike the Property branch, this ORs into the existing access bits without resetting
            // them.
            m_AttrAccess |= XmdSvcMgr.getBoolAttribute(ele, "required", ATTR_ACCESS_REQUIRED_OPT, 0, strTag, 0);
            m_Flags |= XmdSvcMgr.getBoolAttribute(ele, "lookup", XMD_BDFLAG_LOOKUPCDO, 0, strTag, 0);
		}
		else
		{
			throwError("Unknown tag name. Expected Property, Attribute or Child");
		}
        // An Edit CDO is a settable CDO property of an edit bean whose dbObjectName matches the
        // bean's own table, ignoring case, that is not a lookup and lists objid among its required
        // fields.
        if((m_AttrType == ATTR_TYPE_CDO) &&
           ((m_AttrAccess & ATTR_ACCESS_SET) != 0) &&
           ((m_AttrAccess & ATTR_ACCESS_ATTRIBUTE) == 0) &&
            (m_AttrDbObjectName.length() > 0) &&
            (m_Header.getBeanType() == BEAN_TYPE_EDITBEAN) &&
            (m_AttrDbObjectName.compareToIgnoreCase(m_Header.getDbObjectName()) == 0) &&
            ((m_Flags&XMD_BDFLAG_LOOKUPCDO) == 0) &&
            isTokenInList("objid", m_ReqFields, ','))
        {
            // Edit CDO
            m_Flags |= XMD_BDFLAG_EDITCDO;
            // objid is moved from the required list to the excluded list, and the other required
            // names keep their order: required "objid,name" with excluded "" becomes required
            // "name" and excluded "objid".
            StringBuffer strTmp = new StringBuffer();
            String[] fields = splitString(m_ReqFields, ',');
            for(i=0; i<fields.length; i++)
            {
                // Empty tokens are skipped so they leave no stray commas in the rebuilt list.
                if(fields[i].length() > 0)
                {
                    if(fields[i].compareToIgnoreCase("objid") != 0)
                    {
                        if(strTmp.length() > 0)
                        {
                            strTmp.append(',');
                        }
                        strTmp.append(fields[i]);
                    }
                    else
                    {
                        if(m_ExclFields.length() > 0)
                        {
                            m_ExclFields = m_ExclFields + ',';
                        }
                        // Appended in lowercase whatever case it had in the required list, since
                        // the match above ignores case.
                        m_ExclFields = m_ExclFields + "objid";
                    }
                }
            }
            m_ReqFields = strTmp.toString();
        }
	}
}
