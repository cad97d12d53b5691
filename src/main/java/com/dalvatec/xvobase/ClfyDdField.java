/*
 * Describes one field of a table: its names, numeric ids, key, foreign key and choice markers,
 * database and value type codes, size and numeric precision, default value, origin table and
 * field, owning table, and a set of flag bits. All values are set once through the long
 * constructor and then read through getters. isFlagSet tests the flag bits, and toString lists
 * every value on one line.
 */
package com.dalvatec.xvobase;

public class ClfyDdField implements java.io.Serializable
{

    private static final long serialVersionUID = 1021477365930741508L;
    
    private String m_strName;
	private String m_strAlias;
	private String m_strLogicalName;
	private int m_nId;
	private int m_nGenId;
	private boolean m_bIsObjidType;
	private boolean m_bIsKeyField;
	private boolean m_bIsForeignKey;
	private boolean m_bIsChoice;
	private int m_nDbType;
	private int m_nCboType;
	private int m_nArraySize;
	private int m_nPrecision;
	private int m_nScale;
	private String m_strDefaultValue;
	private String m_strOriginTableName;
	private String m_strOriginFieldName;
	private String m_strParentTable;
	/**
	 * Bits combined from the fieldFlag constants; isFlagSet tests against them.
	 */
	private int m_nFlags;

	/**
	 * Each flag is a distinct bit, so flags can be ORed into nFlags. For example, 0x0300 marks
	 * case insensitive and change field, and isFlagSet(fieldFlagChangeDate) on it is false because
	 * 0x0300 & 0x0400 is 0.
	 */
	public static final int fieldFlagCaseInsensitive = 0x0100;
	public static final int fieldFlagChangeField	 = 0x0200;
	public static final int fieldFlagChangeDate	 	 = 0x0400;
	public static final int fieldFlagCreateData	 	 = 0x0800;
	public static final int fieldFlagFocusId		 = 0x40000;
	public static final int fieldFlagFocusType		 = 0x20000;

	/**
	 * Codes for the database type returned by getDBType; 5 and 10 are not assigned here.
	 */
	public static final int boDBInt      = 0;
	public static final int boDBSmallInt = 1;
	public static final int boDBTinyInt  = 2;
	public static final int boDBReal     = 3;
	public static final int boDBFlt8     = 4;
	public static final int boDBChar     = 6;
	public static final int boDBVarchar  = 7;
	public static final int boDBTextr    = 8;
	public static final int boDBDatetime = 9;
	public static final int boDBDecimal = 11;

	/**
	 * Codes for the type returned by getCBOType use a separate numbering from the database codes,
	 * so a decimal is 11 as a database type but 8 here.
	 */
	public static final int cboTypeInteger  = 2;
	public static final int cboTypeFloat    = 3;
	public static final int cboTypeDouble   = 4;
	public static final int cboTypeString   = 5;
	public static final int cboTypeDateTime = 6;
	public static final int cboTypeDecimal = 8;

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public ClfyDdField() {
    }

	/**
	 * Arguments are stored in order without checks; strParentName becomes the value of
	 * getTableName and bIsObjid the value of isObjidType.
	 */
	public ClfyDdField(String strName,
		String strAlias,
		String strLogicalName,
		int nId,
		int nGenId,
		boolean bIsObjid,
		boolean bIsKeyField, 
		boolean bIsForeignKey,
		boolean bIsChoice,
		int nDbType,
		int nCboType,
		int nArraySize,
		int nPrecision,
		int nScale,
		String strDefaultVal,
		String strOriginTableName,
		String strOriginFieldName,
		String strParentName,
		int nFlags)
	{
		m_strName = strName;
		m_strAlias = strAlias;
		m_strLogicalName = strLogicalName;
		m_nId = nId;
		m_nGenId = nGenId;
		m_bIsObjidType = bIsObjid;
		m_bIsKeyField = bIsKeyField;
		m_bIsForeignKey = bIsForeignKey;
		m_bIsChoice = bIsChoice;
		m_nDbType = nDbType;
		m_nCboType = nCboType;
		m_nArraySize = nArraySize;
		m_nPrecision = nPrecision;
		m_nScale = nScale;
		m_strDefaultValue = strDefaultVal;
		m_strOriginTableName = strOriginTableName;
		m_strOriginFieldName = strOriginFieldName;
		m_strParentTable = strParentName;
		m_nFlags = nFlags;
	}

	public String getName()
	{
    	return (m_strName);
	}

	public String getAlias()
	{
    	return (m_strAlias);
	}
	public String getLogicalName()
	{
    	return (m_strLogicalName);
	}
	public int getId()
	{
    	return (m_nId);
	}

	public int getGenericId()
	{
    	return (m_nGenId);
	}
	public boolean isObjidType()
	{
    	return (m_bIsObjidType);
	}

	public boolean isKeyField()
	{
    	return (m_bIsKeyField);
	}

	public boolean isForeignKey()
	{
		return (m_bIsForeignKey);
	}

	public boolean isChoice()
	{
		return (m_bIsChoice);
	}

	public int getDBType()
	{
    	return (m_nDbType);
	}

	public int getCBOType()
	{
    	return (m_nCboType);
	}
	

	public int getArraySize()
	{
    	return (m_nArraySize);
	}

	public int getPrecision()
	{
    	return (m_nPrecision);
	}

	public int getScale()
	{
    	return (m_nScale);
	}

	public String getDefaultValue()
	{
    	return (m_strDefaultValue);
	}

	public String getOriginTableName()
	{
    	return (m_strOriginTableName);
	}

	public String getOriginFieldName()
	{
    	return (m_strOriginFieldName);
	}

	public String getTableName()
	{
    	return (m_strParentTable);
	}

	/**
	 * True when any bit of nFlag is set, so a mask of several ORed flags tests whether at least
	 * one of them is present.
	 */
	public boolean isFlagSet(int nFlag)
	{
    	return ((m_nFlags & nFlag) != 0);
	}

    /**
     * Null strings print as the word null through StringBuffer.append, and the flags print in
     * decimal, so 0x0300 appears as 768.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer("Field: name = ");
        out.append(getName());
        out.append("; Id = ");
        out.append(getId());
        out.append("; Alias = ");
        out.append(getAlias());
        out.append("; LogicalName = ");
        out.append(getLogicalName());
        out.append("; GenId = ");
        out.append(getGenericId());
        out.append("; isObjid = ");
        out.append(isObjidType() ? "true" : "false");
        out.append("; isKeyField = ");
        out.append(isKeyField() ? "true" : "false");
        out.append("; isForeignKey = ");
        out.append(isForeignKey() ? "true" : "false");
        out.append("; isChoice = ");
        out.append(isChoice() ? "true" : "false");
        out.append("; DbType = ");
        out.append(getDBType());
        out.append("; CboType = ");
        out.append(getCBOType());
        out.append("; ArraySize = ");
        out.append(getArraySize());
        out.append("; Precision = ");
        out.append(getPrecision());
        out.append("; Scale = ");
        out.append(getScale());
        out.append("; DefaultVal = ");
        out.append(getDefaultValue());
        out.append("; OriginTableName = ");
        out.append(getOriginTableName());
        out.append("; OriginFieldName = ");
        out.append(getOriginFieldName());
        out.append("; TableName = ");
        out.append(getTableName());
        out.append("; Flags = ");
        out.append(m_nFlags);
        return out.toString();
    }
}
