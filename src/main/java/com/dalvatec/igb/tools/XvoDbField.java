package com.dalvatec.igb.tools;

import java.util.HashSet;

public class  XvoDbField {
	/**
	 * Packed layout of m_nBoDbType: bits 0-7 hold the data type code, bits 8-15 hold flags and
	 * bits 16-31 hold the maximum length.
	 */
	private int DbDataTypeMask = 0xFF;				// internal data type mask 
	private int DbFlagMask = 0xff00;				// flag related masks
	private int DbMaxLenMask = 0xFFFF << 16;		// max length of field
	
	private int DbDataTypeShift = 0;				// shift values
	private int DbFlagShift = 8;

	/**
	 * Flag values live in the flag byte; OR them together before passing them to
	 * setClfyObjidDataType or setChoiceInfo, which shift them left by 8.
	 */
	public int   flagForeignKey = 0x001;				//foreign key field
	public int   flagUserChoiceTitleField = 0x002;	//user choice title field (non option set)
	public int   flagChoiceField = 0x004;			//option set field 
	public int   flagUserTitlePeerField = 0x008;	//user field taking value from a choice field - eg. x_title_choice_field
	public int   flagExclusiveRelation  = 0x010;	//boolean to see if the fk relation has to be unique
	
	private String m_strFieldName = "";				// name of this field in table
	private String m_strUFFieldName = "";			// UF field name
	private String m_strTableName = "";				// name of table this field belongs to
	private int    m_nBoDbType = -1;				// business object fld data type
													// + flags 
													// + max length for binary/varbinary/char/
													
	private String m_strUFDataType = "";			// UF data type indicator (StringValue etc)
	private String m_strJavaDataType = "";			// Java data type (String, int etc)
	private String m_strJavaObjDataType = "";		// Java object data type for use in get*
	private boolean m_bIsChoiceField = false;	// if the field is a choice field
	private boolean m_bIsUserChoiceRefId = false; // is the field corressponds to choice_id_field
	private boolean m_bIsUserFieldWithPeer = false; // is the field corresponds to a normal field that has peer name
	private boolean m_bIsUserTitlePeerField = false;	// title field that is peer to a userdefined field eg. x_cf_title_choice_field
	private boolean m_bIsReadOnlyForeignKey = false;	// if FkFld is under a FkPf and the field has read only option set
	private String m_strPeerFieldName = "";			// valid if m_bIsChoiceField || m_bIsUserFieldWithPeer, m_bIsUserTitlePeerField
	private String m_strUFPeerFieldName = "";
	/**
	 * A set, so repeated setBoDbType calls never duplicate an import. Entries are never removed
	 * when the type changes.
	 */
	private HashSet m_arrImports = new HashSet();			// name of imports that are needed
	                                                // for processing this field.
	
	void setName(String strTableName, String strFieldName) {
		// Null becomes "" so later string concatenation and comparisons never see null.
		m_strTableName = ((strTableName == null) ? "" : strTableName);
		m_strFieldName = ((strFieldName == null) ? "" : strFieldName);
	}
	
	void setUFFieldName (String strName) {
		// A null or blank name is ignored and the previous name is kept; only a debug message is
		// written.
		if (strName != null && strName.trim().length() > 0) {
			m_strUFFieldName = strName.trim();
		} else {
			IGToolsUtil.debug("UF name for table/field " + m_strTableName + "/" +
						m_strFieldName + " being set to null or empty");
		}
	}
	
	boolean setBoDbType(int nBoDbType) {
		return setBoDbType(nBoDbType,0);
	}
	
	/**
	 * The flag bits are always left at zero here. Only the low 16 bits of nMaxLength survive the
	 * shift. Example: type 0x06 with length 80 packs to 0x00500006. On an unknown code it returns
	 * false; the packed value is already stored, but the type strings keep their earlier values.
	 */
	boolean setBoDbType(int nBoDbType, int nMaxLength) {
		boolean bRet = true;
		//Set the type
		m_nBoDbType = ((nMaxLength << 16) | nBoDbType);								// set db type
		m_bIsChoiceField = false;

		//Data type for Java code
		if (nBoDbType == 0x02) {			// BYTE
			m_strUFDataType = "ByteValue";
			m_strJavaDataType = "byte";
			m_strJavaObjDataType = "Byte";
		} else if (nBoDbType == 0x01) {	// SHORT
			m_strUFDataType = "ShortValue";
			m_strJavaDataType = "short";
			m_strJavaObjDataType = "Short";
		} else if (nBoDbType == 0x00) {	// INT
			m_strUFDataType = "IntValue";
			m_strJavaDataType = "int";
			m_strJavaObjDataType = "Integer";
		} else if (nBoDbType == 0x03) {	// FLOAT
			m_strUFDataType = "FloatValue";
			m_strJavaDataType = "float";
			m_strJavaObjDataType = "Float";
		} else if (nBoDbType == 0x04) { // DOUBLE
			m_strUFDataType = "DoubleValue";
			m_strJavaDataType = "double";
			m_strJavaObjDataType = "Double";
		} else if (nBoDbType == 0x0c) { // CURRENCY
			m_strUFDataType = "CurrencyValue";
			m_strJavaDataType = "ClfyCurrency";
			m_strJavaObjDataType = "ClfyCurrency";
			m_arrImports.add("com.dalvatec.xvobase.ClfyCurrency");
		} else if (nBoDbType == 0x0b) { // BIG DECIMAL
			m_strUFDataType = "DecimalValue";
			m_strJavaDataType = "BigDecimal";
			m_strJavaObjDataType = "BigDecimal";
			m_arrImports.add("java.math.BigDecimal");
		} else if ((nBoDbType == 0x06) || (nBoDbType == 0x07) ||
				   (nBoDbType == 0x08) || (nBoDbType == 0x0a)) {
			m_strUFDataType = "StringValue";
			m_strJavaDataType = "String";
			m_strJavaObjDataType = "String";
		} else if (nBoDbType == 0x09) {
			m_strUFDataType = "DateValue";
			m_strJavaDataType = "Date";
			m_strJavaObjDataType = "Date";
			m_arrImports.add("java.util.Date");
		} else {
			IGToolsUtil.debug("dbType for field " + m_strFieldName + " incorrect. Value = " + nBoDbType);
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Type code and maximum length are both 0, so only the flags are set. Example: flagForeignKey
	 * (0x001) gives 0x100.
	 */
	boolean setClfyObjidDataType(int nFlags) {
		m_nBoDbType = 0;
		m_nBoDbType |= (nFlags << DbFlagShift);
		m_bIsChoiceField = false;

		m_strUFDataType = "StringValue";
		m_strJavaDataType = "String";
		m_strJavaObjDataType = "String";
		return true;
	}
	
    /**
     * Marks the field as a choice field and clears all three user-peer markers. The packed value
     * holds only flags; for example, flagChoiceField gives 0x400.
     */
    boolean setChoiceInfo(String strFieldName, String strUFFieldName, int nFlags) {
    	m_nBoDbType = -1;
    	m_strFieldName = ((strFieldName == null) ? "" : strFieldName);
    	m_strUFFieldName = ((strUFFieldName == null) ? "" : strUFFieldName);
    	m_nBoDbType = 0;
		m_nBoDbType |= (nFlags << DbFlagShift);
		m_strJavaDataType = "String";
		m_strJavaObjDataType = "String";
		m_strUFDataType = "ChoiceDataValue";
		m_bIsChoiceField = true;
		m_bIsUserChoiceRefId = false;
		m_bIsUserFieldWithPeer = false;
		m_bIsUserTitlePeerField = false; 
		
		return true;
    }
    
    public void setIsUserChoiceRefId(boolean b) {
    	m_bIsUserChoiceRefId = b;
    }
    
    public void setIsUserFieldWithPeer (boolean b) {
    	m_bIsUserFieldWithPeer = b;
    }
    
    public void setIsUserTitlePeerField (boolean b) {
    	m_bIsUserTitlePeerField = b;
    }
    /**
     * Unlike setName, a null value is stored as-is here.
     */
    public void setPeerFieldName (String strName) {
    	m_strPeerFieldName = strName;
    }
    public void setUFPeerFieldName (String strName) {
    	m_strUFPeerFieldName = strName;
    }
    
    public void setIsReadOnlyForeignKey(boolean b) {
    	m_bIsReadOnlyForeignKey = b;
    }
    
    public String getFieldName() {
    	return m_strFieldName;
    }
    
	public String getUFFieldName() {
		return m_strUFFieldName;
	}

    public String getPeerFieldName()
    {
        return m_strPeerFieldName;
    }

    public String getUFPeerFieldName()
    {
        return m_strUFPeerFieldName;
    }

    public String getUFDataType()
    {
        return m_strUFDataType;
    }

    public String getJavaDataType()
    {
        return m_strJavaDataType;
    }

    public String getJavaObjDataType()
    {
        return m_strJavaObjDataType;
    }

    public boolean getIsChoiceField()
    {
        return m_bIsChoiceField;
    }

    public boolean getIsUserChoiceRefId()
    {
        return m_bIsUserChoiceRefId;
    }
    
    public boolean getIsUserFieldWithPeer () 
    {
    	return m_bIsUserFieldWithPeer;
    }

    public boolean getIsUserTitlePeerField () 
    {
    	return m_bIsUserTitlePeerField;
    }

    public boolean getIsReadOnlyForeignKey() {
    	return m_bIsReadOnlyForeignKey;
    }
    
	/**
	 * Returns the packed type, flags and length value; it is -1 until one of the setters has run.
	 */
	public int getXvoFldDbType() {
		return m_nBoDbType;
	}

	HashSet getImportsList() {
		return m_arrImports;
	}
}
