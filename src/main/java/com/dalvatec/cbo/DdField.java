package com.dalvatec.cbo;

import com.dalvatec.lpoms.DataDictionary;
import com.dalvatec.lpoms.DdTransField;
import com.dalvatec.lpoms.LPoms;

import java.util.ArrayList;

/**  Data dictionary element representing table field. */
public class DdField implements IJniDummy {

	/**
	 * Every call goes through this handle. release() sets it to null, so any getter called after
	 * release() throws NullPointerException.
	 */
	private KJniDisp m_Disp;
	/**
	 * Holds only the wrappers made by getOriginField(), so that release() can free them along with
	 * this field.
	 */
	private ArrayList m_cacheDdField = new ArrayList();

	/**  The field is predefined */
	public static final int fieldFlagPredefined = 0x00000001;
	/**  The field is actually a method */
	public static final int fieldFlagComputed = 0x00000002;
	/**  The field was added to the original structure */
	public static final int fieldFlagUserDefined = 0x00000004;
	/**  A mandatory field must have a non-zero value */
	public static final int fieldFlagMandatory = 0x00000008;
	/**  The field is stored in the database */
	public static final int fieldFlagDirect = 0x00000010;
	/**  The field is a byte array field */
	public static final int fieldFlagBArray = 0x00000020;
	/**  The field has been modified  by a user */
	public static final int fieldFlagUserModified = 0x00000040;
	/**  The field can be null */
	public static final int fieldFlagTextNull = 0x00000080;
	/**  The field can be null */
	public static final int fieldFlagAllowNull = 0x00000080;
	/**  The field is case insensitive */
	public static final int fieldFlagCaseInsensitive = 0x00000100;
	/**  The field is allowed to change */
	public static final int fieldFlagChangeField = 0x00000200;
	/**  This field is a date field that uses the client current date/time when created */
	public static final int fieldFlagChangeDate = 0x00000400;
	/**  The field is for an objid of last t_client that altered the data on the server */
	public static final int fieldFlagTClientNonSync = 0x00000800;
	/**  This field is a date field that uses the client current date/time when created */
	public static final int fieldFlagCreateData = 0x00000800;
	/**  If immediate relatesets are used for this table and the flag is set for this
		 * field, then this field will be used to indicate the objid of the last t_client
		 * that did a create on a record which is not known to a remote replica.
		 *  This is similar to fieldFlagTClientNonSync which indicates the last
		 * t_client that updated the record/field.
		 */
	public static final int fieldFlagServerNonSync = 0x00001000;
	/**  Set the two char currency code from current LPOMS Sess */
	public static final int fieldFlagCurrency = 0x00002000;
	/**  Field being a foreign key objid (non-displayable) */
	public static final int fieldFlagForeignKey = 0x00004000;
	/**  Columns in a LPOMS non-unique index */
	public static final int fieldFlagNonUnique = 0x00100000;
	/**  Columns containing data that is a user specified default or constant whenever construct or copy place) */
	public static final int fieldFlagConstantValue = 0x00200000;
	/**  Columns that are a logical key */
	public static final int fieldFlagAlternateKey = 0x00400000;
	/**  Value should remain case sensitive (regardless of the globally defined data dictionary settings) */
	public static final int fieldFlagForceCaseSensitive = 0x00800000;
	/** The field is flagged as multi-lingual */
	public static final int fieldFlagMultilingual = 0x01000000;
	/** Marks the field as language specific (only shown in base language) */
	public static final int fieldFlagNonBaseLanguage = 0x02000000;
	
	/**
	 * Codes returned by getDBType() and mapped in getCBOType(). No constant has the value 13, and
	 * boDBRecord is 14.
	 */
	public static final int boDBInt = 0;
	public static final int boDBSmallInt = 1;
	public static final int boDBTinyInt = 2;
	public static final int boDBReal = 3;
	public static final int boDBFlt8 = 4;
	public static final int boDBMoney = 5;
	public static final int boDBChar = 6;
	public static final int boDBVarchar = 7;
	public static final int boDBTextr = 8;
	public static final int boDBDatetime = 9;
	public static final int boDBVText = 10;
	public static final int boDBDecimal = 11;
	public static final int boDBCurrency = 12;
	public static final int boDBRecord =14;

	/**
	 * Wraps the handle as given. A null handle makes every later call fail.
	 */
	public DdField( KJniDisp Disp)
	{
		m_Disp = Disp;
	}

	/** declaration:
	*<code><pre>
	* BSTR getName()
	*</pre></code>
	*/
	public String getName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getLogicalName()
	*</pre></code>
	*/
	public String getLogicalName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_LOGICAL_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR GetBaseLanguageName()
	*</pre></code>
	*/
	public String GetBaseLanguageName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_BASE_LANGUAGE_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getIndex()
	*</pre></code>
	*/
	public int getIndex()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_INDEX,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getChoiceParentIndex()
	*</pre></code>
	*/
	public int getChoiceParentIndex()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_PARENT_INDEX,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getChoiceChildIndex()
	*</pre></code>
	*/
	public int getChoiceChildIndex()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_CHILD_INDEX,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getGenericId()
	*</pre></code>
	*/
	public int getGenericId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_GENERIC_ID,null);
	
	}

	/**
	 * Uses a different id from getDBType(). getCBOType() reads only getDBType(), never this value.
	 */
	public int getOriginDBType()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_ORIGINDBTYPE, null);
	}


	/** declaration:
	*<code><pre>
	* long getDBType()
	*</pre></code>
	*/
	public int getDBType()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_DBTYPE,null);
	
	}

	/** Maps the database type to the CBO value type; unknown types give 0. */
	public int getCBOType()
	{
		// Several DB types map to one value. For example, boDBSmallInt (1) gives 2, and both
		// boDBMoney (5) and boDBCurrency (12) give 7. boDBRecord (14) hits the default and gives
		// 0, so a caller must treat 0 as "no mapping".
		int nDBType = 0;
		int nRetVal = 0;
		nDBType = getDBType();
		switch( nDBType )
		{
			case boDBInt:
			case boDBSmallInt:
			case boDBTinyInt:
				nRetVal = 2;
				break;
			
			case boDBReal:
				nRetVal = 3;
				break;
			
			case boDBFlt8:
				nRetVal = 4;
				break;

			case boDBCurrency:
			case boDBMoney:
				nRetVal = 7;
				break;

			case boDBDatetime:
				nRetVal = 6;
				break;

			case boDBDecimal:	
				nRetVal = 8;
				break;
			
			case boDBChar:
			case boDBVarchar:
			case boDBVText:
			case boDBTextr:
				nRetVal = 5;
				break;

			default:
				break;
		}
		return nRetVal;
	}

	/** declaration:
	*<code><pre>
	* long getArraySize()
	*</pre></code>
	*/
	public int getArraySize()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ARRAYSIZE,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getPrecision()
	*</pre></code>
	*/
	public int getPrecision()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_PRECISION,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getScale()
	*</pre></code>
	*/
	public int getScale()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_SCALE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getDefaultValue()
	*</pre></code>
	*/
	public String getDefaultValue()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_DEFAULT_VALUE,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getOriginTableId()
	*</pre></code>
	*/
	public int getOriginTableId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_TABLEID,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getOriginFieldId()
	*</pre></code>
	*/
	public int getOriginFieldId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_FIELDID,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isForeignKey()
	*</pre></code>
	*/
	public boolean isForeignKey()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_IS_FOREIGNKEY,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDField * getOriginField()
	*</pre></code>
	*/
	public DdField getOriginField()
	{
		// Each call builds a new wrapper and appends it to m_cacheDdField. Calling it three times
		// keeps three wrappers until release().
		DdField Field = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_FIELD,null);
		if ( newDisp != null )
		{
			Field = new DdField(newDisp);
			m_cacheDdField.add(Field);
			return Field;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* IBODDTable * getOriginTable()
	*</pre></code>
	*/
	public DdTable getOriginTable()
	{
		// The table is not kept here, so release() of this field does not free it. The caller
		// releases it, or DdTable's finalizer does.
		DdTable Table = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_TABLE,null);
		if ( newDisp != null )
		{
			Table = new DdTable(newDisp);
			return Table;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getAlias()
	*</pre></code>
	*/
	public String getAlias()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_ALIAS,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getViewRelationPath()
	*</pre></code>
	*/
	public String getViewRelationPath()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_GET_VIEW_RELATIONPATH,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isObjidType()
	*</pre></code>
	*/
	public boolean isObjidType()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISOBJIDTYPE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isFlagSet([in] long)
	*</pre></code>
	*/
	public boolean isFlagSet(int jflag)
	{
		// Several flags share a bit. fieldFlagTextNull and fieldFlagAllowNull are both 0x80, and
		// fieldFlagTClientNonSync and fieldFlagCreateData are both 0x800, so a true result cannot
		// tell which name was meant.
		Object ojflag =new Integer(jflag);
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_IS_FLAGSET,new Object[]{ojflag});
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isKeyField()
	*</pre></code>
	*/
	public boolean isKeyField()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_IS_KEYFIELD,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isChoice()
	*</pre></code>
	*/
	public boolean isChoice()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISCHOICE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isUserChoiceRelationField()
	*</pre></code>
	*/
	public boolean isUserChoiceRelationField()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISUSERCHOICERELATION,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isUserChoiceTitleField()
	*</pre></code>
	*/
	public boolean isUserChoiceTitleField()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISUSERCHOICETITLE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isUserChoiceRefId()
	*</pre></code>
	*/
	public boolean isUserChoiceRefId()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISUSERCHOICEREFID,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isUserChoice()
	*</pre></code>
	*/
	public boolean isUserChoice()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISUSERCHOICE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isChoiceOrUserChoice()
	*</pre></code>
	*/
	public boolean isChoiceOrUserChoice()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_ISCHOICEORUSERCHOICE,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isMultilingual()
	*</pre></code>
	*/
	public boolean isMultilingual()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_FIELD_ISMULTILINGUAL,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isAlternateKey()
	*</pre></code>
	*/
	public boolean isAlternateKey()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_FIELD_ISALTERNATEKEY,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isTranslatable()
	*</pre></code>
	*/
	public boolean isTranslatable()
	{
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_FIELD_ISTRANSLATABLE,null);
	
	}

	/** declaration:
	*<code><pre>
	* long getUserChoiceFieldPeerId()
	*</pre></code>
	*/
	public int getUserChoiceFieldPeerId()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_PEER_ID,null);
	
	}

	/** declaration:
	*<code><pre>
	* IBODDTable * getTable()
	*</pre></code>
	*/
	public DdTable getTable()
	{
		// Same ownership as getOriginTable(): the returned table is not tracked by this field.
		DdTable Table = null;
		KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_DATADICT_GET_FIELDTABLE,null);
		if ( newDisp != null )
		{
			Table = new DdTable(newDisp);
			return Table;
		}
		else
			return null;
	
	}

	/** declaration:
	*<code><pre>
	* long getFlags()
	*</pre></code>
	*/
	public int getFlags()
	{
		return  m_Disp.invokeInt(KJniDisp.CBOMETHODID_DATADICT_GET_FIELD_FLAGS,null);
	
	}

	/** declaration:
	*<code><pre>
	* BOOL isConditionFlagsReadOnly([in] long)
	*</pre></code>
	*/
	public boolean isConditionFlagsReadOnly(int jflagStructType)
	{
		Object ojflagStructType =new Integer(jflagStructType);
		return  m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_DATADICT_IS_CONDFLAGSREADONLY,new Object[]{ojflagStructType});
	
	}

	public boolean isConditionTransitionField() {
		boolean bCondTrans = false;
		// Looks up the transition field in the dictionary returned by LPoms.getDict(), by table
		// name and field name. The -1 and true are passed as they stand. Only map 0 is checked.
		// The result is false when there is no transition field or no map 0. getTable() must
		// return a table here, or getName() on null throws.
		DdTable table = getTable();
		String strTableName = table.getName();
		table.release();
		DataDictionary	dataDict=LPoms.getDict();
		DdTransField transField = dataDict.findTransField(strTableName, getName(), -1, true);
		if( transField != null ) {
			// This is the lpoms map type, not the package's own DdTransMap class.
			com.dalvatec.lpoms.DdTransMap transMap = transField.getMap(0);
			if( transMap != null ) {
				bCondTrans = transMap.isConditionMap();
			}
		}
		return bCondTrans;
	}

	/** declaration:
	*<code><pre>
	* BSTR getDefaultChoiceListName()
	*</pre></code>
	*/
	public String getDefaultChoiceListName()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_FIELD_GET_DEFAULT_CL_NAME,null);
	
	}

	/** declaration:
	*<code><pre>
	* BSTR getDefaultChoiceListRefId()
	*</pre></code>
	*/
	public String getDefaultChoiceListRefId()
	{
		return  m_Disp.invokeString(KJniDisp.CBOMETHODID_DATADICT_FIELD_GET_DEFAULT_CL_REFID,null);
	
	}

	/**
	 * The null check makes a second call a no-op, so cached origin fields are not released twice.
	 * Children are freed before this handle. There is no finalizer, so the handle is freed only by
	 * an explicit release(), including the one DdTable makes for fields it handed out.
	 */
	public synchronized void release()
	{
		if ( m_Disp == null )
				return;
		int nCount = m_cacheDdField.size();
		DdField field = null;
		for( int i=0; i < nCount; i++ )
		{
			field = (DdField)m_cacheDdField.get(i);
			if ( field != null )
				field.release();
		}
		m_Disp.release();
		m_Disp = null;
	}

};
