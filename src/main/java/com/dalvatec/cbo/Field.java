package com.dalvatec.cbo;

import mellano.core.Money;
import mellano.core.expr.CoreExpr;

import com.dalvatec.xvobase.FriendClass;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The Field class represents a Field in a BO.
 * 
 */
public class Field implements IJniDummy
{
	/**
	 * The choice and choice-list arrays are created here because the getters add to them without
	 * checking for null.
	 */
	Field(KJniDisp newDisp, Fields flds)
	{
		m_Disp = newDisp;
		m_Fields = flds;
		m_ChoiceArr = new ArrayList();
		m_ChoiceListArr = new ArrayList();
	}

	/**
	 * Sets whether the value of this Field will be auto truncated if its length
	 * exceeds the limit defined in ddf
	 * 
	 * @param bVal
	 *            If true, the value of this field will be truncated if its
	 *            length exceeds the limit defined in ddf
	 */
	public void setAutoTruncate(boolean bVal)
	{
		Boolean objVal = new Boolean(bVal);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_AUTOTRUNCATE, new Object[]
		{
			objVal
		});
		return;
	}

	/**
	 * Returns whether the value of this Field will be auto truncated if its
	 * length exceeds the limit defined in ddf
	 * 
	 * @return Returns true if the value of this field will be truncated if its
	 *         length exceeds the limit defined in ddf.
	 */
	public boolean getAutoTruncate()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_GET_AUTOTRUNCATE, null);
	}

	/**
	 * Sets the value of the current item in the Field.
	 * 
	 * @param nVal
	 *            Value the field will be set to
	 */
	public void setValue(String nVal)
	{
		if (null == nVal)
			m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_VALUE, new Object[]
			{
				new KCboNull()
			});
		else
			m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_VALUE, new Object[]
			{
				nVal
			});
		return;
	}

	/**
	 * Sets the value of the current item in the Field.
	 * 
	 * @param nVal
	 *            Value the field will be set to
	 */
    public void setValue (Object nVal)
    {
       // Check for boolean parameter type
       if (nVal instanceof Boolean) {
          // No setValue(boolean) overload exists, so a boolean argument is boxed into this
          // overload and rejected here with the field and table names.
          throw new CboError(getSession(), "Field.SetValue", "BBO_BOOLEAN_PARAMETER",
                             new String[] { getName(), getBO().getDdTable().getName() });
       }

       // BigDecimal and Money values are turned into strings by the session and then go through
       // setValue(String).
       if (nVal instanceof BigDecimal) {
          setValue(getSession().toString((BigDecimal)nVal, 11)); // 11 - allow full precision
       }
       else if (nVal instanceof Money) {
          setValue(getSession().toString(((Money)nVal).getDecValue(), 11)); // 11 - allow full precision
       }
       else {
          // Null is sent as a KCboNull marker, never as a Java null.
          if (nVal == null)
             m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_VALUE, new Object[]
             {
                new KCboNull()
             });
          else
             m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_VALUE, new Object[]
             {
                nVal
             });
       }
       return;
    }

	/**
	 * Sets the value of the current item in the Field.
	 * 
	 * @param inValue
	 *            Value the field will be set to
	 */
	public void setValue(int inValue)
	{
		// The boxed Integer is not a BigDecimal or Money, so it is passed through as it is.
		Integer nVal = new Integer(inValue);
		setValue((Object) nVal);
		return;
	}

	/**
	 * Sets the value of the current item in the Field.
	 * 
	 * @param inValue
	 *            Value the field will be set to
	 */
	public void setValue(double inValue)
	{
		Double nVal = new Double(inValue);
		setValue((Object) nVal);
		return;
	}

	/**
	 * Sets a unique choice (by ref_id) in the choice list for this field
	 * 
	 * @param strRefId
	 *            The unique identifier of the choice
	 */
	public void setChoiceByRefId(String strRefId)
	{
		// An empty list ref id is passed when only the choice ref id is given.
		setChoiceByRefId("", strRefId);
		return;
	}

	/**
	 * Sets a unique choice (by ref_id) in the choice list for this field
	 * 
	 * @param strListRefId
	 *            The unique identifier of the choice list
	 * 
	 * @param strRefId
	 *            The unique identifier of the choice
	 */
	public void setChoiceByRefId(String strListRefId, String strRefId)
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_CHOICE_BY_REFID, new Object[]
		{
			strListRefId, strRefId
		});
		return;
	}

	/**
	 * Returns the value of the current item in the Field. The type of the
	 * returned object is determined by Field.getType() method.
	 * 
	 * @return the value of the current item in the Field
	 */
	public Object getValue()
	{
		Object myObject = m_Disp.invokeObject(KJniDisp.CBOMETHODID_FIELD_GET_VALUE, null);
		// An empty value is replaced by a default for its type. A key field gets the string "0"
		// whatever its type, because that check comes before the type switch. A null marker
		// becomes Java null.
		if (myObject instanceof KCboEmpty)
		{
			if (getDdField().isKeyField())
				return new String("0");

			switch (getType())
			{
			case 2:
				return new Integer(0);
			case 3:
				return new Float(0.0);
			case 4:
				return new Double(0.0);
			case 5:
			case 7:
			case 8:
				return new String("");
			case 6:
				{
					// A new Calendar set to the minimum date is built on each call, so a caller
					// can change it without affecting other results.
					Calendar ret = Calendar.getInstance();
					ret.setTimeInMillis(CboConstants.cboMinDateInMillis());
					return ret;
				}
			default:
				return null;
			}
		} else if (myObject instanceof KCboNull)
		{
			return null;
		}

		return myObject;
	}

	/**
	 * Returns the value of the current item in the Field, represented as
	 * mellano.core.Money.
	 * 
	 * @return the value of the current item in the Field
	 */
	public Money getValueAsMoney()
	{
		// Returns null for any field type other than 7. The currency code is set even when the
		// value is null.
		Money retVal = null;

		// Can operate only on Money fields.
		if (getType() == 7)
		{
			retVal = new Money();

			// Set the currency code.
			String currency = getBO().getCurrencyIsoCodeForDisplay();
			retVal.setCurrencyCode(currency);

			// Get Money value.
			Object myObject = getValue();
			if (myObject != null && myObject.toString().length() > 0)
			{
				// Commas are replaced by dots before parsing, so "12,50" becomes 12.50.
				retVal.setDecValue(new BigDecimal(myObject.toString().replace(',', '.')));
			}
		}

		return (retVal);
	}

	/**
	 * Returns the value of the current item for XVO use. Unlike getValue, it
	 * returns null in case of KCboEmpty or KCboNull.
	 */
	public final Object getValueForXvo_()
	{
		// Unlike getValue, both empty and null come back as null, with no type defaults.
		Object myObject = m_Disp.invokeObject(KJniDisp.CBOMETHODID_FIELD_GET_VALUE_FOR_XVO, null);
		if (myObject instanceof KCboEmpty)
			return null;
		else if (myObject instanceof KCboNull)
			return null;
		return myObject;
	}

	/**
	 * Returns the number scheme name of this field.
	 * 
	 * @return the number scheme name of this field.
	 */
	public String getNumSchemeName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_NUM_SCHEME_NAME, null);
	}

	/**
	 * Returns the string containing the field valid values according to the
	 * field's type. The list is type ahead.
	 * 
	 * @return a string containing the field valid values according to the
	 *         field's type. The list is type ahead.
	 */
	public String getValidValues()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_VALIDVALUES, null);
	}

	/**
	 * Sets the number scheme name of this field.
	 * 
	 * @param Value
	 *            Number scheme name
	 */
	public void setNumSchemeName(String Value)
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_NUM_SCHEME_NAME, new Object[]
		{
			Value
		});
	}

	/**
	 * Returns the original value of the current item in the Field. The type of
	 * the returned object is determined by Field.getType() method.
	 * 
	 * @return the original value of the current item in the Field.
	 */
	public Object getOriginalValue()
	{
		Object myObject = m_Disp.invokeObject(KJniDisp.CBOMETHODID_FIELD_GET_ORIGINAL_VALUE, null);
		if (myObject instanceof KCboEmpty)
		{
			// Same defaults as getValue, except there is no special "0" for key fields.
			switch (getType())
			{
			case 2:
				return new Integer(0);
			case 3:
				return new Float(0.0);
			case 4:
				return new Double(0.0);
			case 5:
			case 7:
			case 8:
				return new String("");
			case 6:
				{
					Calendar ret = Calendar.getInstance();
					ret.setTimeInMillis(CboConstants.cboMinDateInMillis());
					return ret;
				}
			default:
				return null;
			}
		} else if (myObject instanceof KCboNull)
		{
			return null;
		}

		return myObject;
	}

	/**
	 * Sets the original value of the current item in the Field.
	 * 
	 * @param nVal
	 *            Value the field's original value will be set to
	 */
	public void setOriginalValue(String nVal)
	{
		if (null == nVal)
			m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_ORIGINAL_VALUE, new Object[]
			{
				new KCboNull()
			});
		else
			m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_ORIGINAL_VALUE, new Object[]
			{
				nVal
			});
		return;
	}

	/**
	 * Sets the original value of the current item in the Field.
	 * 
	 * @param nVal
	 *            Value the field's original value will be set to
	 */
    public void setOriginalValue (Object nVal)
    {
       // Check for boolean parameter type
       if (nVal instanceof Boolean) {
          throw new CboError(getSession(), "Field.SetValue", "BBO_BOOLEAN_PARAMETER",
                             new String[] { getName(), getBO().getDdTable().getName() });
       }

       if (nVal instanceof BigDecimal) {
          // Same conversion as setValue, but sent to the original value.
          setOriginalValue(getSession().toString((BigDecimal)nVal, 11)); // 11 - allow full precision
       }
       else if (nVal instanceof Money) {
          setOriginalValue(getSession().toString(((Money)nVal).getDecValue(), 11)); // 11 - allow full precision
       }
       else {
          if (nVal == null)
             m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_ORIGINAL_VALUE, new Object[]
             {
                new KCboNull()
             });
          else
             m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_ORIGINAL_VALUE, new Object[]
             {
                nVal
             });
       }
       return;
    }

	/**
	 * Sets the original value of the current item in the Field.
	 * 
	 * @param nValue
	 *            Value the field's original value will be set to
	 */
	public void setOriginalValue(int nValue)
	{
		Integer nVal = new Integer(nValue);
		setOriginalValue((Object) nVal);
	}

	/**
	 * Sets the original value of the current item in the Field.
	 * 
	 * @param nValue
	 *            Value the field's original value will be set to
	 */
	public void setOriginalValue(double nValue)
	{
		Double nVal = new Double(nValue);
		setOriginalValue((Object) nVal);
	}

	/**
	 * Returns the name of the Field.
	 * 
	 * @return the Field's name.
	 */
	public String getName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_NAME, null);
	}

	/**
	 * Returns the DB name of the field.
	 * 
	 * @return the DB name of the field.
	 */
	public String getDBName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_MULTILINGUAL_NAME, null);
	}

	/**
	 * Returns one of the constants values.
	 * 
	 * @return one of the constants values: cboMemo, cboString, cboFloat,
	 *         cboDouble, cboInteger, cboBinary, cboDate, cboMoney.
	 */
	public int getType()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_TYPE, null);
	}

	/**
	 * Returns the Field's precision.
	 * 
	 * @return the field's precision.
	 */
	public int getPrecision()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_PRECISION, null);
	}

	/**
	 * Returns the field's scale.
	 * 
	 * @return the field's scale.
	 */
	public int getScale()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_SCALE, null);
	}

	/**
	 * Returns the field's ordinal value.
	 * 
	 * @return the field's ordinal value.
	 */
	public int getOrdinal()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_ORDINAL, null);
	}

	/**
	 * Returns the field's ordinal value in the Database.
	 * 
	 * @return the field's ordinal value in the Database.
	 */
	public int getDBOrdinal()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_DB_ORDINAL, null);
	}

	/**
	 * Returns the field's generic id.
	 * 
	 * @return the field's generic id.
	 */
	public int getGenericId()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_GENERICID, null);
	}

	/**
	 * Returns whether this field is a DDF choice field.
	 * 
	 * @return true if this field is a DDF choice field.
	 */
	public boolean isChoice()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_GET_IS_CHOICE, null);
	}

	/**
	 * Returns whether this field is a DDF's user choice relation field.
	 * 
	 * @return true if this field is a DDF's user choice relation field.
	 */
	public boolean isUserChoiceRelationField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISUSERCHOICERELATION, null);
	}

	/**
	 * Returns whether this field is a DDF's user choice title field.
	 * 
	 * @return true if this field is a DDF's user choice title field.
	 */
	public boolean isUserChoiceTitleField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISUSERCHOICETITLE, null);
	}

	/**
	 * Returns whether the corresponding field in the DDF is an user choice ref
	 * id.
	 * 
	 * @return true if this field is an user choice ref id.
	 */
	public boolean isUserChoiceRefId()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISUSERCHOICEREFID, null);
	}

	/**
	 * Returns whether this field is a DDF user choice or list field.
	 * 
	 * @return true if this field is a DDF user choice or list field.
	 */
	public boolean isUserChoice()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISUSERCHOICE, null);
	}

	/**
	 * Returns whether this field is a DDF choice field or DDF user choice or
	 * list field.
	 * 
	 * @return true if this field is a DDF choice field or DDF user choice or
	 *         list field.
	 */
	public boolean isChoiceOrUserChoice()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISCHOICEORUSERCHOICE, null);
	}

	/**
	 * Used to get the field choice object for a choice field.
	 * 
	 * @return Returns the current choice of the DDF choice field.
	 */
	public Choice getChoice()
	{
		// Each call wraps a new Choice and keeps it in m_ChoiceArr for the life of this field.
		Choice ch = new Choice(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE, null));
		m_ChoiceArr.add(ch);
		return ch;
	}

	/**
	 * Used to get the field ChoiceList object for a choice field.
	 * 
	 * @return Used to get the ChoiceList object for a choice field.<br>
	 *         Returns the DDF choice list field.
	 */
	public ChoiceList getChoiceList()
	{
		// Each call wraps a new ChoiceList and keeps it in m_ChoiceListArr.
		ChoiceList chL = new ChoiceList(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE_LIST, null));
		m_ChoiceListArr.add(chL);
		return chL;
	}

	/**
	 * Used to get the choice list name of a choice field.
	 * 
	 * @return Used to get the choice list name of a choice field. Returns the
	 *         name of the DDF choice list.
	 */
	public String getChoiceListName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE_LIST_NAME, null);
	}

	/**
	 * Used to get the default choice list name of a choice field.
	 * 
	 * @return Used to get the default choice list name of a choice field.
	 */
	public String getDefaultChoiceListName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_DEFAULT_CHOICE_LIST_NAME, null);
	}

	/**
	 * Used to get the choice list reference ID of a choice field.
	 * 
	 * @return Used to get the choice list reference ID of a choice field.
	 */
	public String getChoiceListRefId()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE_LIST_REFID, null);
	}

	/**
	 * Used to get the default choice list reference ID of a choice field.
	 * 
	 * @return Used to get the default choice list reference ID of a choice
	 *         field.
	 */
	public String getDefaultChoiceListRefId()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_DEFAULT_CHOICE_LIST_REFID, null);
	}

	/**
	 * Returns the allocated size of the Field.
	 * 
	 * @return the allocated size of the Field.
	 */
	public int getDefinedSize()
	{
		return m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_DEFINED_SIZE, null);
	}

	/**
	 * Returns the value of the item in the Field at the nRowNum position.
	 * 
	 * @param nRowNum
	 *            Absolute position within a record set starting with 0. The
	 *            current item in the Cbo.Field is 0, the next item is 1, and
	 *            the last item position is the number of items minus 1.
	 * @return the value at the nRowNum position. The type of the returned object
	 *         is determined by Field.getType() method.
	 */
	public Object getValueAt(int nRowNum)
	{
		Integer iVal = new Integer(nRowNum);
		Object myObject = m_Disp.invokeObject(KJniDisp.CBOMETHODID_FIELD_GET_VALUE_AT, new Object[]
		{
			iVal
		});
		if (myObject instanceof KCboEmpty)
		{
			switch (getType())
			{
			case 2:
				return new Integer(0);
			case 3:
				return new Float(0.0);
			case 4:
				return new Double(0.0);
			case 5:
			case 7:
			case 8:
				return new String("");
			case 6:
				{
					Calendar ret = Calendar.getInstance();
					ret.setTimeInMillis(CboConstants.cboMinDateInMillis());
					return ret;
				}
			default:
				return null;
			}
		} else if (myObject instanceof KCboNull)
		{
			return null;
		}

		return myObject;
	}

	/**
	 * Returns the ChoiceList by DDF Name. Use this method to set the choice
	 * list for a choice field based on the DDF name of that choice list.
	 * 
	 * @param nValue
	 *            Name of the DDF Choice List
	 * @return Returns the ChoiceList associated with the Field based on the
	 *         DDF name.
	 */
	public ChoiceList getChoiceListByName(String nValue)
	{
		ChoiceList chL = new ChoiceList(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE_LIST_BY_NAME, new Object[]
		{
			nValue
		}));
		m_ChoiceListArr.add(chL);
		return chL;
	}

	/**
	 * Returns the ChoiceList by RefId. Use this method to set the choice list
	 * for a user choice field based on the RefId of that choice list.
	 * 
	 * @param nValue
	 *            RefId of the Choice List
	 * @return Returns the ChoiceList associated with the Field based on the
	 *         RefId.
	 */
	public ChoiceList getChoiceListByRefId(String nValue)
	{
		ChoiceList chL = new ChoiceList(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_CHOICE_LIST_BY_REFID, new Object[]
		{
			nValue
		}));
		m_ChoiceListArr.add(chL);
		return chL;
	}

	/**
	 * Returns the ChoiceList by RefId without throwing an exception if not
	 * found.
	 * 
	 * @param strRefId
	 *            ChoiceList reference ID.
	 * @return Returns the ChoiceList associated with the Field based on the
	 *         ChoiceList's reference ID or null if a matching ChoiceList cannot
	 *         be found
	 */
	public ChoiceList findChoiceListByRefId(String strRefId)
	{
		KJniDisp disp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_FIND_CHOICE_LIST_BY_REFID, new Object[]
		{
			strRefId
		});
		// Not finding the list gives null instead of an exception, and only lists that are found
		// are kept.
		if (null == disp)
			return null;

		ChoiceList chL = new ChoiceList(disp);
		m_ChoiceListArr.add(chL);
		return chL;
	}

	/**
	 * Returns a string describing the Field.
	 * 
	 * @return a string describing the Field.
	 */
	public String toString()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_TO_STRING, null);
	}

	/**
	 * Appends the given value to the field.
	 * 
	 * @param nValue
	 *            Value to be appended
	 */
	public void append(String nValue)
	{
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_APPEND, new Object[]
		{
			nValue
		});
		return;
	}

	/**
	 * Increments the value of the field by the given number.
	 * 
	 * @param nValue
	 *            Value to be added
	 */
	public void incr(int nValue)
	{
		Integer nVal = new Integer(nValue);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_INCR, new Object[]
		{
			nVal
		});
		return;
	}

	/**
	 * Append the value specified in the Value parameter to memo field at
	 * element at position position.
	 * 
	 * @param position
	 *            Position of element which is being appended to.
	 * @param Value
	 *            Value to be appended to the memo field.
	 */
	public void appendAt(int position, String Value)
	{
		Integer PosVal = new Integer(position);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_APPEND_AT, new Object[]
		{
			PosVal, Value
		});
		return;
	}

	/**
	 * Increments the value of the field at the given position.
	 * 
	 * @param position
	 *            The position.
	 * @param nValue
	 *            The number to add to the value.
	 */
	public void incrAt(int position, int nValue)
	{
		Integer posVal = new Integer(position);
		Integer iVal = new Integer(nValue);
		m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_INCR_AT, new Object[]
		{
			posVal, iVal
		});
		return;
	}

	/**
	 * Returns the value of the field in native form.
	 * 
	 * @return the native value, or null if the value is empty or null
	 */
	public Object toNative()
	{
		Object myObject = m_Disp.invokeObject(KJniDisp.CBOMETHODID_FIELD_TO_NATIVE, null);
		if (myObject instanceof KCboEmpty)
			return null;
		else if (myObject instanceof KCboNull)
			return null;
		return myObject;
	}

	/**
	 * Returns the string value of the item in the Field at the nRowNum
	 * position.
	 * 
	 * @param nRowNum
	 *            Absolute position within a record set starting with 0. The
	 *            current item in the Cbo.Field is 0, the next item is 1, and
	 *            the last item position is the number of items minus 1.
	 * @return the value as a string at the nRowNum position.
	 */
	public String toStringAt(int nRowNum)
	{
		Integer iVal = new Integer(nRowNum);
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_TO_STRING_AT, new Object[]
		{
			iVal
		});
	}

	/**
	 * Determines whether the Field is empty.
	 * 
	 * @return true if the Field is empty. false otherwise
	 */
	public boolean isEmpty()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISEMPTY, null);
	}

	/**
	 * Determines if a BO relation field is null, that is a non-empty foreign
	 * key field whose value is an empty string.
	 * 
	 * @return true if a BO relation field is null. false otherwise
	 */
	public boolean isFKNull()
	{
		boolean isNull = false;
		// Empty fields are excluded first, since getValue would return a type default for them.
		// Only a foreign key whose value is exactly "" counts as null.
		if (!isEmpty() && isForeignKey())
		{
			Object oVal = getValue();
			if ((oVal instanceof String) && (((String) oVal).length() == 0))
				isNull = true;
		}
		return isNull;
	}

	/**
	 * Determines whether the field is Active or not.
	 * 
	 * @return true or false
	 */
	public boolean isActive()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISACTIVE, null);
	}

	/**
	 * Determines whether the field has been edited by the user.
	 * 
	 * @return true if the field has been edited by the user on the Form.
	 */
	public boolean isEdited()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISEDITED, null);
	}

	/**
	 * Determines whether the field on the Form is enabled or not.
	 * 
	 * @return true or false
	 */
	public boolean isEnabled()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISENABLED, null);
	}

	/**
	 * Determines whether the Field is empty for the specified row.
	 * 
	 * @param nRowNum
	 *            Absolute position within a record set starting with 0. The
	 *            current item in the Cbo.Field is 0, the next item is 1, and
	 *            the last item position is the number of items minus 1.
	 * @return true if the Field is empty.
	 */
	public boolean isEmptyAt(int nRowNum)
	{
		Integer iVal = new Integer(nRowNum);
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISEMPTYAT, new Object[]
		{
			iVal
		});
	}

	/**
	 * Determines whether the Field is a foreign key.
	 * 
	 * @return true if the Field is a foreign key. false otherwise.
	 */
	public boolean isForeignKey()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISFOREIGNKEY, null);
	}

	/**
	 * Returns a string containing the field's logical name from the DDF file.
	 * 
	 * @return the Field logical name.
	 */
	public String getLogicalName()
	{
		return m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_LOGICAL_NAME, null);
	}

	/**
	 * Returns a Boolean value specifying if the corresponding field in the DDF
	 * is a Key field.
	 * 
	 * @return Returns a Boolean value specifying if the corresponding field in
	 *         the DDF is a Key field.
	 */
	public boolean isKeyField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISKEYFIELD, null);
	}

	/**
	 * Returns a Boolean value specifying if the corresponding field in the DDF
	 * is a Key type field.
	 * 
	 * @return Returns a Boolean value specifying if the corresponding field in
	 *         the DDF is a Key type field.
	 */
	public boolean isKeyTypeField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISKEYTYPEFIELD, null);
	}

	/**
	 * Returns a Boolean value specifying if this field is a FlexField.
	 * 
	 * @return Returns a Boolean value specifying if this field is a FlexField.
	 */
	public boolean isFlexField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISFLEXFIELD, null);
	}

	/**
	 * Returns a DdField object of this BO field.
	 * 
	 * @return Returns a DdField object of this BO field.
	 */
	public DdField getDdField()
	{
		// The DdField is created on first use and cached until doRelease. If the dispatch returns
		// null, this returns null and the lookup is retried on the next call.
		if (m_dField == null)
		{
			KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GETDDFIELD, null);
			if (newDisp != null)
				m_dField = new DdField(newDisp);
		}
		return m_dField;
	}

	/**
	 * Returns the transition map id for this field, or null when the field is not a transition
	 * field or no id is found. In the dynamic branch the cached id is kept unless bReEvaluate is
	 * set and its expression no longer evaluates to false. Otherwise the map expressions are
	 * scanned in order and the first one that evaluates to true wins, with the default map as the
	 * fallback.
	 */
	public String getTransMapId(boolean bReEvaluate)
	{
		String strMapId = null;
		if (isTransField())
		{
			// The static branch passes bReEvaluate straight through. The dynamic branch evaluates
			// the expressions in Java.
			if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_SELECT_BY_EXPR, null)) // Evaluate transition map
			// from dynamic expressions
			{
				boolean bFindNewMap = true;
				Base bo = null;
				HashMap map = new HashMap();
				// The BO is registered under this context name and the same name is passed to
				// every evaluate call, so the two must stay equal.
				final String strDefaultContext = "Focus";
				String strCachedExpr = null;
				strMapId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CACHED_MAP_ID, null);

				// The BO is only fetched when an expression may be evaluated, that is on
				// re-evaluation or when there is no cached id.
				if (bReEvaluate || strMapId == null || strMapId.length() == 0)
				{
					bo = getBO();
					map.put(strDefaultContext, bo);
				}

				// An empty or null cached id always forces a search, even when bReEvaluate is
				// false.
				if (strMapId == null || strMapId.length() == 0)
					bFindNewMap = true;
				else if (bReEvaluate)
				{
					strCachedExpr = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_MAP_EXPR_BY_MAP_ID, new Object[]
					{
						strMapId
					});
					CoreExpr expr = new CoreExpr();
					// A new map is searched for only when the cached expression returns Boolean
					// false. A true result or any non-Boolean result keeps the cached id.
					bFindNewMap = expr.evaluate(getSession(), map, strDefaultContext, strCachedExpr).equals(
							new Boolean(false));
				} else
					// dynamic expressions are not evaluated
					bFindNewMap = false;

				if (bFindNewMap)
				{
					int nMapCount = m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_MAP_COUNT, null);
					String strTempExpr = null;
					// The loop stops at the first expression that evaluates to true, so the order
					// of the expressions sets their priority.
					for (int i = 0; i < nMapCount && bFindNewMap; i++)
					{
						strTempExpr = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_MAP_EXPR_BY_IDX, new Object[]
						{
							new Integer(i)
						});
						// The cached expression is skipped because it was just evaluated to false.
						// When there is no cached expression, every expression is evaluated.
						if (strCachedExpr == null || strTempExpr.compareTo(strCachedExpr) != 0)
						{
							CoreExpr expr = new CoreExpr();
							if (expr.evaluate(getSession(), map, strDefaultContext, strTempExpr)
									.equals(new Boolean(true)))
							{
								strMapId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_MAP_ID_BY_IDX, new Object[]
								{
									new Integer(i)
								});
								bFindNewMap = false;
							}
						}
					}
					// No expression evaluated to true, so the default map is used.
					if (bFindNewMap)
						strMapId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_DEFAULT_MAP_ID, null); // default
					// map
				}
				// The BO is removed only if it was put in above.
				if (bo != null)
					map.remove(strDefaultContext);
			} else
				// evaluate transition map from static setting
				strMapId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_TRANSMAPID, new Object[]
				{
					new Boolean(bReEvaluate)
				});

			// An empty id is turned into null, so callers only need to test for null.
			if (strMapId != null && strMapId.length() == 0)
				strMapId = null;
		}
		return strMapId;
	}

	private Session getSession()
	{
		return getBO().getFormContext().getSession();
	}

	private Base getBO()
	{
		return m_Fields.getBo();
	}

	// CAREFUL. This is package-level method
	// DdTransMap objects are kept in m_dTransMapArr and released in doRelease.
	DdTransMap getTransMap()
	{
		// Always re-evaluates the map expressions. Pass false to reuse a cached, non-empty map id
		// instead.
		return getTransMap(true);
	}

	/**
	 * Each map returned here is kept in m_dTransMapArr and released by doRelease, so callers must
	 * not release it themselves. Returns null when there is no map id or no map is found for it.
	 */
	DdTransMap getTransMap(boolean bReEvaluate)
	{
		DdTransMap transMap = null;
		String strTransMapId = getTransMapId(bReEvaluate);
		if (strTransMapId != null)
		{
			KJniDisp newDisp = m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_MAP_BY_ID, new Object[]
			{
				strTransMapId
			});
			if (newDisp != null)
			{
				transMap = new DdTransMap(newDisp);
				if (m_dTransMapArr == null)
					m_dTransMapArr = new ArrayList();
				m_dTransMapArr.add(transMap);
			}
		}
		return transMap;
	}

	public boolean isTransField()
	{
		return m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSFIELD, null);
	}

	// Returns choice list reflecting the current value or empty, while
	// evaluating map expression. The order of choices will reflect the order
	// of ddt records.
	public TransChoiceList getTransChoiceList()
	{
		// The list returned by the previous call is released before a new one is built, so callers
		// must not keep using a list across calls.
		if (m_trChoiceList != null)
		{
			m_trChoiceList.release();
			m_trChoiceList = null;
		}

		if (!isTransField()) // Non-transition fields
		{
			m_trChoiceList = getTransChoiceListFromChoiceList(null);
			return m_trChoiceList;
		} else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is NOT active
		{
			m_trChoiceList = getTransChoiceListWithoutMap(null);
			return m_trChoiceList;
		}

		// Transition fields
		TransChoiceList transList = new TransChoiceList();
		m_trChoiceList = transList;
		String strFromCondId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_FROMCONDID, null);
		String strFromCondTitle = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_TITLE, new Object[]
		{
			strFromCondId
		});
		boolean bEvalMapForNewRow = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISEVALUATEMAPFORNEWROW, null);
		boolean bNewRow = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISNEWROW, null);
		// A new row without map evaluation offers only the choices flagged as initial.
		if (bNewRow && !bEvalMapForNewRow)
		{
			ChoiceList chList = getChoiceList();
			int nItems = chList.getCount() + 1;
			// Items are read from 1 to getCount() inclusive; with a count of 3, i takes 1, 2 and
			// 3.
			for (int i = 1; i < nItems; i++) // DDF's choice list ids starts
			// with 1
			{
				if (chList.getItem(i).isInitial())
				{
					TransChoice trChoice = new TransChoice(chList.getItem(i), "", "", "", strFromCondId,
							strFromCondTitle);
					transList.add(trChoice);
				}
			}
		} else
		{
			// Add the current changed field and don't allow the user to change it.
			// Empty transition map will return current value as the only option
			// for the field
			Choice curVal = getChoice();
			TransChoice trChoice = new TransChoice(curVal, "", "", "", strFromCondId, strFromCondTitle);
			// For an existing row the current value goes in first, so it stays selectable even if
			// no transition leads away from it. A new row does not get it.
			if (!bNewRow)
			{
				transList.add(trChoice);
			}

			boolean bShowCondTrans = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISSTRANSCAUSECTRANS, null);
			// When conditions are shown, the target condition id and title start blank and are
			// taken from each transition's target further down.
			String strToCondId = bShowCondTrans ? "" : strFromCondId;
			String strToCondTitle = bShowCondTrans ? "" : m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_TITLE, new Object[]
			{
				strToCondId
			});
			DdTransMap dMap = getTransMap();
			// An active transition field with no resolvable map is an error here and is not
			// treated as an empty list.
			if (dMap == null)
				throw new CboError("Field.getTransChoiceList()", -1, "Cannot find Transition Map");

			int nTransCount = dMap.getTransCount();
			int nTransIdx;
			for (nTransIdx = 0; nTransIdx < nTransCount; nTransIdx++)
			{
				DdTransition trans = dMap.getTransition(nTransIdx);
				String strTransObjid = trans.getObjid();
				if (trans.isFrom(curVal.getId()))
				{
					// If the condition exists, only ddt records that meet the condition will be added to the list
					String strCondId = trans.getToConditionId();
					// A transition is accepted when it has no target condition, when all
					// conditions are shown, or when its target condition matches the current one,
					// ignoring case.
					if (strCondId.length() <= 0 || bShowCondTrans ||
							strCondId.compareToIgnoreCase(strFromCondId) == 0)
					{
						if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
						{
							strTransObjid, getSession().getApp().getApplicationId()
						})) // Evaluate the transition's conditions
						{
							// Get all target choices
							int nToChoiceCount = trans.getToChoiceCount(!bShowCondTrans, strFromCondId);
							String strWBName = trans.getWorkerBeanName();
							String strFormName = trans.getFormName();
							for (int nToIdx = 0; nToIdx < nToChoiceCount; nToIdx++)
							{
								Choice choice = trans.getToChoice(nToIdx);
								// Choices are deduplicated by id, so the first transition that
								// reaches a choice decides its transition id, worker bean and
								// form.
								if (!transList.hasChoice(choice.getId()))
								{
									if (bShowCondTrans)
									{
										strToCondId = trans.getToConditionId(nToIdx);
										strToCondTitle = trans.getToConditionTitle(nToIdx);
									}
									trChoice = new TransChoice(choice, strTransObjid, strWBName, strFormName,
											strToCondId, strToCondTitle);
									transList.add(trChoice);
								}
							}
						}
					}
				}
			}
		}
		return transList;
	}

	/**
	 * Adds every item of the list in list order and tags each with the list's ref id and name as
	 * its condition id and title. Nothing is deduplicated here.
	 */
	private void addTransChoices(ChoiceList choiceList, TransChoiceList transList)
	{
		int nItems = choiceList.getCount() + 1;
		String strListRefId = choiceList.getRefId();
		String strListTitle = choiceList.getName();
		for (int idx = 1; idx < nItems; idx++) // DDF's choice list ids starts
		// with 1
		{
			TransChoice trChoice = new TransChoice(choiceList.getItem(idx), "", "", "", strListRefId, strListTitle);
			transList.add(trChoice);
		}
	}

	// Returns choice list reflecting the choice list of a non-transition field.
	// The order of choices will reflect the order of elements in the DDChoiceList.
	private TransChoiceList getTransChoiceListFromChoiceList(String strCondId)
	{
		TransChoiceList transList = new TransChoiceList();
		ChoiceList chList = getChoiceList();

		boolean bUseChoiceList = true;
		// A null or empty condition means the field's own choice list is used. A condition naming
		// a different list yields an empty result, and the fetched list is released.
		if (strCondId != null && strCondId.length() > 0)
			if (strCondId.compareToIgnoreCase(chList.getRefId()) != 0)
			{
				// The requested condition is not the field's choice list
				bUseChoiceList = false;
				m_ChoiceListArr.remove(chList);
				chList.release();
			}

		if (bUseChoiceList)
			addTransChoices(chList, transList);

		return transList;
	}

	// Returns choice list reflecting the choice list of a field
	// without evaluation of any map rule.
	private TransChoiceList getTransChoiceListWithoutMap(String strCondId)
	{
		boolean bShowCondTrans = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISSTRANSCAUSECTRANS, null);
		// When conditions are not shown and no condition is requested, the result is the same as
		// for a non-transition field.
		if (!bShowCondTrans && strCondId == null)
			return getTransChoiceListFromChoiceList(null);

		TransChoiceList transList = new TransChoiceList();
		// A requested condition gives only that condition's list. Otherwise the lists of all
		// conditions are concatenated in order, so a choice that appears in several lists is added
		// once per list.
		if (strCondId != null && strCondId.length() > 0)
		{
			// Choice list of the requested condition
			ChoiceList chList = new ChoiceList(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_COND_ID_CHOICE_LIST, new Object[]
			{
				strCondId
			}));
			m_ChoiceListArr.add(chList);
			addTransChoices(chList, transList);
		} else
		{
			int nCondCount = m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_COUNT, null);
			for (int i = 0; i < nCondCount; i++)
			{
				// Choice list of each condition
				ChoiceList chList = new ChoiceList(m_Disp.invokeDispatch(KJniDisp.CBOMETHODID_FIELD_GET_COND_CHOICE_LIST, new Object[]
				{
					new Integer(i)
				}));
				m_ChoiceListArr.add(chList);
				addTransChoices(chList, transList);
			}
		}
		return transList;
	}

	// Returns choice list reflecting the current value or empty, while
	// evaluating map expression. The order of choices will reflect the order
	// of ddt records.
	public TransChoiceList getTransChoiceList(String strToCondId)
	{
		if (m_trChoiceList != null)
		{
			m_trChoiceList.release();
			m_trChoiceList = null;
		}

		if (!isTransField()) // Non-transition fields
		{
			m_trChoiceList = getTransChoiceListFromChoiceList(strToCondId);
			return m_trChoiceList;
		} else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is InActive
		{
			m_trChoiceList = getTransChoiceListWithoutMap(strToCondId);
			return m_trChoiceList;
		}

		TransChoiceList transList = new TransChoiceList();
		m_trChoiceList = transList;

		// Transition fields
		String strDefCondId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_FROMCONDID, null);
		String strDefCondTitle = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_TITLE, new Object[]
		{
			strDefCondId
		});
		boolean bEvalMapForNewRow = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISEVALUATEMAPFORNEWROW, null);
		boolean bNewRow = m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISNEWROW, null);
		if (bNewRow && !bEvalMapForNewRow)
		{
			// On a new row the initial choices are offered only when the requested condition
			// equals the default one, ignoring case. Otherwise the list stays empty.
			if (strDefCondId.compareToIgnoreCase(strToCondId) == 0)
			{
				ChoiceList chList = getChoiceList();
				int nItems = chList.getCount() + 1;
				for (int i = 1; i < nItems; i++) // DDF's choice list ids starts
				// with 1
				{
					if (chList.getItem(i).isInitial())
					{
						TransChoice trChoice = new TransChoice(chList.getItem(i), "", "", "", strDefCondId,
								strDefCondTitle);
						transList.add(trChoice);
					}
				}
			}
		} else
		{
			// Add the current changed field and don't allow the user to change it.
			// Empty transition map will return current value as the only option
			// for the field
			Choice curVal = getChoice();
			// The current value is included only for an existing row whose default condition is
			// the one requested.
			if (!bNewRow && strDefCondId.compareToIgnoreCase(strToCondId) == 0)
			{
				TransChoice trChoice = new TransChoice(curVal, "", "", "", strDefCondId, strDefCondTitle);
				transList.add(trChoice);
			}

			DdTransMap dMap = getTransMap();
			if (dMap == null)
				throw new CboError("Field.getTransChoiceList(String strToCondId)", -1, "Cannot find Transition Map");

			int nTransCount = dMap.getTransCount();
			int nTransIdx;
			// Every choice added below is tagged with the requested condition, whichever
			// transition it comes from.
			String strToCondTitle = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_TITLE, new Object[]
			{
				strToCondId
			});
			for (nTransIdx = 0; nTransIdx < nTransCount; nTransIdx++)
			{
				DdTransition trans = dMap.getTransition(nTransIdx);
				String strTransObjid = trans.getObjid();

				if (trans.isFrom(curVal.getId()))
				{
					// Filter out all the transitions that don't meet the condition
					String strCondId = trans.getToConditionId();
					// Transitions with no target condition pass, as do those whose target
					// condition equals the requested one, ignoring case.
					if (strCondId.length() <= 0 || strCondId.compareToIgnoreCase(strToCondId) == 0)
					{
						if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
						{
							strTransObjid, getSession().getApp().getApplicationId()
						})) // Evaluate the transition's conditions
						{
							// Get all target choices
							int nToChoiceCount = trans.getToChoiceCount(true, strToCondId);
							String strWBName = trans.getWorkerBeanName();
							String strFormName = trans.getFormName();
							for (int nToIdx = 0; nToIdx < nToChoiceCount; nToIdx++)
							{
								Choice choice = trans.getToChoice(nToIdx);
								if (!transList.hasChoice(choice.getId()))
								{
									TransChoice trChoice = new TransChoice(choice, strTransObjid, strWBName, strFormName,
											strToCondId, strToCondTitle);
									transList.add(trChoice);
								}
							}
						}
					}
				}
			}
		}
		return transList;
	}

	// Verifies if it is possible to transition from the current value of this field to
	// another value, while evaluating map expression and looking for any ddt that meets the condition by name.
	public boolean isConditionTransitionValid(String strToCondId)
	{
		// Non-transition fields accept any condition. With the map inactive, a condition is valid
		// only if it matches one of the field's conditions, ignoring case.
		if (!isTransField()) // Non-transition fields
			return true;
		else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is InActive
		{
			int nCondCount = m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_COUNT, null);
			for (int i = 0; i < nCondCount; i++)
				if (strToCondId.compareToIgnoreCase(m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_CONDITION_ID, new Object[]
				{
					new Integer(i)
				})) == 0)
					return true;
			return false;
		}

		boolean bIsValid = false;

		// Transition fields
		if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISNEWROW, null))
		{
			String strFromCondId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_FROMCONDID, null);
			if (strFromCondId.compareToIgnoreCase(strToCondId) == 0)
				bIsValid = true;
		} else
		{
			// Passing false reuses the cached map id without re-evaluating the map expressions, as
			// long as one is cached.
			DdTransMap dMap = getTransMap(false);
			if (dMap == null)
				throw new CboError("Field.isConditionTransitionValid", -1, "Cannot find Transition Map");

			int nTransCount = dMap.getTransCount();
			// For a condition map, the match uses the ref id of the current choice list and the
			// target condition instead of the current choice.
			if (dMap.isConditionMap())
			{
				ChoiceList curChoiceList = getChoiceList();
				String strCurCondNonTrId = curChoiceList.getRefId();

				int nTransIdx;
				for (nTransIdx = 0; nTransIdx < nTransCount && !bIsValid; nTransIdx++)
				{
					DdTransition trans = dMap.getTransition(nTransIdx);
					String strTransObjid = trans.getObjid();

					if (trans.isFrom(strCurCondNonTrId, strToCondId))
					{
						// Found a ddt row that meets the condition
						if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
						{
							strTransObjid, getSession().getApp().getApplicationId()
						})) // Evaluate the transition's conditions
						{
							bIsValid = true;
							break;
						}
					}
				}
			} else
			{
				Choice curVal = getChoice();
				int nTransIdx;
				for (nTransIdx = 0; nTransIdx < nTransCount && !bIsValid; nTransIdx++)
				{
					DdTransition trans = dMap.getTransition(nTransIdx);
					String strTransObjid = trans.getObjid();

					if (trans.isFrom(curVal.getId()))
					{
						// Filter out all the transitions that don't meet the condition
						String strCondId = trans.getToConditionId();
						// Because of the short-circuit, the transition's rules are evaluated only
						// after its condition matches.
						if ((strCondId.length() <= 0 || strCondId.compareToIgnoreCase(strToCondId) == 0) &&
								// Make sure that the transition actually evaluates to true,
								// not only that such a transition exists
								m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
								{
									strTransObjid, getSession().getApp().getApplicationId()
								}))
						{
							// A matching target condition on the transition is enough. A
							// transition without one is valid only if one of its target choices
							// carries the requested condition.
							if (strCondId.length() > 0)
								bIsValid = true;
							else
							{
								// Get all target choices
								int nToChoiceCount = trans.getToChoiceCount(true, strToCondId);
								for (int nToIdx = 0; nToIdx < nToChoiceCount && !bIsValid; nToIdx++)
								{
									strCondId = trans.getToConditionId(nToIdx);
									if (strCondId.compareToIgnoreCase(strToCondId) == 0)
										bIsValid = true;
								}
							}
						}
					}
				}
			}
		}
		return bIsValid;
	}

	// Verifies if it is possible to transition from the current value of this field to
	// another status, while evaluating map expression and looking for any ddt that meets the condition by id.
	public boolean isStatusTransitionValid(String strStatusId)
	{
		// Non-transition fields and inactive maps accept any status.
		if (!isTransField()) // Non-transition fields
			return true;
		else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is InActive
			return true;

		Choice curVal = getChoice();
		// Keeping the current status is always valid; ids are compared ignoring case.
		if (curVal.getId().compareToIgnoreCase(strStatusId) == 0)
			return true;

		boolean bIsValid = false;
		// On a new row only choices flagged as initial are valid targets. The list is released
		// once the check is done.
		if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISNEWROW, null)) // New row
		{
			ChoiceList chList = getChoiceList();
			int nItems = chList.getCount() + 1;
			for (int i = 1; i < nItems && !bIsValid; i++) // DDF's choice list ids starts with 1
			{
				if (chList.getItem(i).isInitial() && chList.getItem(i).getId().compareToIgnoreCase(strStatusId) == 0)
					bIsValid = true;
			}
			m_ChoiceListArr.remove(chList);
			chList.release();
		} else
		{
			DdTransMap dMap = getTransMap(false);
			if (dMap == null)
				throw new CboError("Field.isStatusTransitionValid", -1, "Cannot find Transition Map");

			int nTransCount = dMap.getTransCount();
			int nTransIdx;
			String strFromCondId = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_FROMCONDID, null);

			for (nTransIdx = 0; nTransIdx < nTransCount && !bIsValid; nTransIdx++)
			{
				DdTransition trans = dMap.getTransition(nTransIdx);
				String strTransObjid = trans.getObjid();
				if (trans.isFrom(curVal.getId()))
				{
					// Filter out all the transitions that don't meet the condition
					if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
					{
						strTransObjid, getSession().getApp().getApplicationId()
					})) // Evaluate the transition's conditions
					{
						// Get all target choices
						int nToChoiceCount = trans.getToChoiceCount(false, strFromCondId);
						for (int nToIdx = 0; nToIdx < nToChoiceCount && !bIsValid; nToIdx++)
						{
							trans.getToChoice(nToIdx).getId();
							if (trans.getToChoice(nToIdx).getId().compareToIgnoreCase(strStatusId) == 0)
								bIsValid = true;
						}
					}
				}
			}
		}
		return bIsValid;
	}

	// Returns Objid of the transition that exists from the
	// origin status to the destination status.
	public String getTransObjid(String strOldStatusId, String strNewStatusId)
	{
		// Returns the objid of the first transition from the old status to the new one whose rules
		// evaluate to true. Returns null when there is none, when the field is not a transition
		// field, or when its map is inactive.
		if (!isTransField()) // Non-transition fields
			return null;
		else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is InActive
			return null;

		String strTransObjid = null;

		DdTransMap dMap = getTransMap();
		if (dMap == null)
			throw new CboError("Field.getTransObjid", -1, "Cannot find Transition Map");

		int nTransCount = dMap.getTransCount();
		int nTransIdx;
		boolean bFoundTrans = false;
		// The loop ends as soon as an objid is found, so later matching transitions are never
		// evaluated.
		for (nTransIdx = 0; nTransIdx < nTransCount && strTransObjid == null; nTransIdx++)
		{
			DdTransition trans = dMap.getTransition(nTransIdx);
			String strCurrTransObjid = trans.getObjid();
			if (trans.isFrom(strOldStatusId, strNewStatusId))
				if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
				{
					strCurrTransObjid, getSession().getApp().getApplicationId()
				}))
				{
					// m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, ...) evaluate the rules including dynamic rules
					// if the rule returns true then we have the correct transition
					// if we dont get such one, we might have a false for rule. So keep searching
					strTransObjid = strCurrTransObjid;
				}
		}
		return strTransObjid;
	}

	// Returns Objid of the transitions in ddt that exists
	// between the origin status to the destination status. The method returns array
	// of values. If there is no mapping - the array is empty. 
	public ArrayList getTransObjidValues(String strOldStatusId, String strNewStatusId)
	{
		// Returns null for a non-transition field or an inactive map, and an empty list when no
		// transition matches, so callers must tell the two apart.
		if (!isTransField()) // Non-transition fields
			return null;
		else if (!m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is InActive
			return null;

		ArrayList vals = new ArrayList();
		String strTransObjid = null;

		DdTransMap dMap = getTransMap();
		if (dMap == null)
			throw new CboError("Field.getTransObjid", -1, "Cannot find Transition Map");

		int nTransCount = dMap.getTransCount();
		int nTransIdx;
		boolean bFoundTrans = false;
		for (nTransIdx = 0; nTransIdx < nTransCount; nTransIdx++)
		{
			DdTransition trans = dMap.getTransition(nTransIdx);
			String strCurrTransObjid = trans.getObjid();
			if (trans.isFrom(strOldStatusId, strNewStatusId))
				if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, new Object[]
				{
					strCurrTransObjid, getSession().getApp().getApplicationId()
				}))
				{
					// m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_ISTRANSAUTHORIZED, ...) evaluate the rules including dynamic rules
					// if the rule returns true then we have the correct transition
					// if we dont get such one, we might have a false for rule. So keep searching
					vals.add(strCurrTransObjid);
				}
		}
		return vals;
	}

	// Returns post assign trigger for the given transition.
	public String getTransPostAction(String strTransObjid)
	{
		String strActionName = null;

		// A null objid, a non-transition field or an inactive map all give null without a lookup.
		if (isTransField() && m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null) && strTransObjid != null)
			strActionName = m_Disp.invokeString(KJniDisp.CBOMETHODID_FIELD_GET_TRANS_POST_ACTION, new Object[]
			{
				strTransObjid
			});

		// An empty action name is reported as null.
		if (strActionName != null && strActionName.length() == 0)
			strActionName = null;

		return strActionName;
	}

	/**
	 * Re-evaluates the map expressions and stores the resulting map id. Nothing is stored when no
	 * id is found.
	 */
	public void updateTransMap()
	{
		if (isTransField())
		{
			if (m_Disp.invokeBoolean(KJniDisp.CBOMETHODID_FIELD_IS_MAP_DEFINED, null)) // Transition map is active
			{
				String strMapId = getTransMapId(true);
				if (strMapId != null)
					m_Disp.invokeInt(KJniDisp.CBOMETHODID_FIELD_SET_TRANS_MAP_REF_FLD, new Object[]
					{
						strMapId
					});
			}
		}
	}

	/**
	 * Releases the Field object.
	 */
	public void release()
	{
		// Also removes this field from its Fields collection.
		doRelease(false);
	}

	/**
	 * A second call returns at the first check, because m_Disp is cleared at the end. A field
	 * whose m_Fields is null returns without releasing anything.
	 */
	synchronized void doRelease(boolean bCalledByFields)
	{
		if (m_Disp == null)
			return;

		if (m_Fields == null)
			return;

		// When the Fields collection itself is releasing this field, it is not asked to remove the
		// field again.
		if (!bCalledByFields)
			m_Fields.releaseField(this);

		if (m_dField != null)
		{
			m_dField.release();
			m_dField = null;
		}

		if (m_dTransMapArr != null)
		{
			for (int i = 0; i < m_dTransMapArr.size(); i++)
			{
				DdTransMap transMap = (DdTransMap) m_dTransMapArr.get(i);
				// A failing release is printed and skipped, so the remaining maps are still
				// released.
				try
				{
					transMap.release();
				} catch (Exception e)
				{
					System.out.println(e.toString());
				}
			}
			m_dTransMapArr.clear();
			m_dTransMapArr = null;
		}

		if (m_trChoiceList != null)
		{
			m_trChoiceList.release();
			m_trChoiceList = null;
		}

		for (int i = 0; i < m_ChoiceListArr.size(); i++)
		{
			try
			{
				((ChoiceList) m_ChoiceListArr.get(i)).release();
			} catch (Exception e)
			{
				System.out.println(e.toString());
			}
		}
		m_ChoiceListArr.clear();

		for (int i = 0; i < m_ChoiceArr.size(); i++)
		{
			try
			{
				((Choice) m_ChoiceArr.get(i)).release();
			} catch (Exception e)
			{
				System.out.println(e.toString());
			}
		}
		m_ChoiceArr.clear();

		if (m_Disp != null)
		{
			m_Disp.release();
			m_Disp = null;
		}
		// With both m_Disp and m_Fields cleared, later doRelease calls return at once.
		m_Fields = null;
	}

	private void CheckFriendClassKey(long key)
	{
		// A key of 0 means it has not been loaded yet, so it is fetched once and cached.
		if (0 == m_nFriendClassKey)
			m_nFriendClassKey = FriendClass.getClassKey_("com.dalvatec.cbo.Field");

		// Any key other than the one registered for this class is rejected with a CboError.
		if (key != m_nFriendClassKey)
			throw new CboError("Field.getValueForXvo_", -1, "Unsupported function call");
	}

	void setFields(Fields flds)
	{
		m_Fields = flds;
	}

	private DdField m_dField = null;
	private ArrayList m_dTransMapArr = null;
	private Fields m_Fields = null;
	private int m_FieldIndex = 0;
	KJniDisp m_Disp;
	private long m_nFriendClassKey = 0;
	private TransChoiceList m_trChoiceList = null;
	private ArrayList m_ChoiceArr = null;
	private ArrayList m_ChoiceListArr = null;

}
