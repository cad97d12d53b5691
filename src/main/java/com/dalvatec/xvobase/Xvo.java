package com.dalvatec.xvobase;

import mellano.core.util.VoUtil;
import mellano.core.vo.VoBase;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** This class is base class that data objects which tracks XvoDspring
 * specific information and support data binding.
 * All generated data objects inherits from this class.
 */
 
public abstract class Xvo
    extends VoBase
    implements Externalizable {
/**
 * Finder ID that indicates no specific finder is used.
 */
    public static final int XVO_NO_FINDER = 0;

/**
 * Finder ID for the enhanced Object Id finder. The implementation of this on
 * the targetVO is dependent on the targetted Vo.
 */
    public static final int XVO_FINDER_BY_OBJECT_ID = 1001;

/**
 * Finder ID for the extern Id finder by partner id and object type. The
 * implementation of this on the targetVO is dependent on the targetted Vo.
 */
    public static final int XVO_FINDER_BY_EXTERN_ID = 1002;

/**
 * Finder ID for the finder using indexed unique name field. The implementation
 * of this is on the targetVO is dependent on the targetted Vo.
 */
    public static final int XVO_FINDER_BY_INDEX_NAME = 1003;

/**
 * Finder ID for the finder using the uniquely enforced lookup name field in a
 * table. Not all business entities have uniquely enforced name fields. The
 * implementation of this on the targetVO is dependent on the targetted Vo.
 */
    public static final int XVO_FINDER_BY_LOOKUP_NAME = 1004;

    /**
     * used by DSpring Xvo's
     */
    public static final String XVO_FIELDNAME_OBJID = "objid";

    /**
     * dev is something used by Clarify, just to fake as an off table field, 
     * use to identify what "owns" this object
     */
    static final String XVO_FIELDNAME_DEV = "dev";
    
    private String m_strEmptyFieldsStatus = null;

	private static final long serialVersionUID = 8171818927454768208L;

    private static final int VERSION_1 = 1;
    
	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput oOut) throws IOException {
        // The write order is version byte, base state, then six fields as listed. readExternal
        // reads in exactly this order, so adding, removing or reordering a field here without the
        // same change there breaks reading of every stream already written.
        oOut.writeByte(VERSION_1);

        super.writeExternal(oOut);

        oOut.writeObject(m_FlexAttrs);
        oOut.writeObject(m_strDBObjectName);
        oOut.writeObject(m_ExternId);
        oOut.writeBoolean(m_bNewRow);
        oOut.writeObject(m_LookupClass);
        oOut.writeObject(m_strEmptyFieldsStatus);

	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput oIn) throws IOException, ClassNotFoundException {
        // version byte; only one format exists
        oIn.readByte();

        // Base state has to come right after the version byte to mirror writeExternal.
        super.readExternal(oIn);

        // The casts rely on the types written above. A null written for any field reads back as
        // null.
        m_FlexAttrs = (HashMap)oIn.readObject();
        m_strDBObjectName = (String)oIn.readObject();
        m_ExternId = (ClfyExternId)oIn.readObject();
        m_bNewRow = oIn.readBoolean();
        m_LookupClass = oIn.readObject();
        m_strEmptyFieldsStatus = (String)oIn.readObject();

	}

    /**
     * Holds only the lowercase flex attribute names, each mapped to "". The attribute objects
     * themselves live in the value map under the same key. It stays null until the first flex
     * attribute is written.
     */
    private HashMap m_FlexAttrs;
    private String m_strDBObjectName; //set upon creation of the data object
    private ClfyExternId m_ExternId; //set for get methods with ClfyExternIdand also for any views
    private boolean m_bNewRow;
    protected Object m_LookupClass = null; //used by DSpring for lookup objects
    
    
    /**
     * Get the XVO default constructor
     */
    public Xvo() {

        // Externalizable and the reflective copyData() both need this public no-argument
        // constructor. The new object starts with an empty object name and is not a new row.
        this("", false /*newrow*/ );
    }

    /**
     * Get the fully qualified object name for this XVO
     * 
     * @return the fully qualified DB object name as defined in the repository
     */
    protected String getDBObjectName() {
        return m_strDBObjectName;
    }
    /**
     * Get the clarify object id from this XVO
     * 
     * @return a ClfyObjid instance containing the DB Object Id
     */
    protected ClfyObjid getClfyObjid () {

        // Returns null when the key field is absent or holds anything other than a String.
        String keyField = getKeyFieldName_();
        Object obj = readFieldObjectValue(keyField);
        if (obj instanceof String) {
        	return new ClfyObjid(getDBObjectName(), (String)obj);
        } else {
        	return null;
        }
    }

    /**
     * Assign the clarify objid value to the target field in the XVO
     * @param objid The Clarify objid to be assigned to this XVO
     */
    protected void setClfyObjid(ClfyObjid objid) {
    	
    	if (objid == null) return;
    	// This always writes the "objid" field, while getClfyObjid reads the field named by
    	// getKeyFieldName_(). The two meet only when that key field is "objid".
    	writeFieldObjectValue(XVO_FIELDNAME_OBJID, objid.getObjid());
    }


    /**
     * Clear all of the dirty flags for all of the fields in this data 
     * object.
     */     
    protected void clearDirtyFlags() {

        markAllFieldsClean();
    }


    /**
     * Clear the contents of the field from storage. If database type specific
     * field names are used, they may be used to clear values.
     * @param fieldName The name of the field to clear
     */
    public void clearField(String fieldName) {
        
        if (null == fieldName) return;
        // A mapped DB name takes precedence over the given name. Either name is lowercased because
        // stored keys are lowercase. checkFieldDirty and markFieldClean follow the same rule.
        String dbName = getDbFieldName(fieldName);
        if (null != dbName) {
            super.clearField(dbName.toLowerCase());            
        } else {
            super.clearField(fieldName.toLowerCase());
        }
    }
    
   /* return name of xvo field for the given field name */
    abstract protected String getXvoFieldName(String xvoField);

    /* return name of DB field for xvo field name */
    abstract protected String getDbFieldName(String xvoField);
    
    /* return name of key field in object */
    abstract protected String getKeyFieldName_();
    
    /* return type id of the DB object, -1 if not known */
    protected int getDBObjectTypeId() { return -1;}
    
    /* get fully qualified names of DB /table fields */
    abstract protected String[] getXvoDbFields_();
    abstract protected int[] getXvoDbFieldTypes_();

    
    
    /**
     * check to see if field has been modified since data object was created
     * or since list of modified fields was cleared
     * @param fieldName the name of the field in the XVO.
     * @return true if the field has been changed, false if not.
     */
    protected boolean isFieldDirty(String fieldName) {
        return checkFieldDirty(fieldName);
        
    }

    /**
     * Get the names of the fields stored in this XVO, skipping the "dev" field.
     * @return the stored field names
     */
    public String[] getFieldNames() {
        Iterator inValues = valueMap_().keySet().iterator();
        int size = valueMap_().keySet().size();
        String[] fieldNames = new String[size];
        if (size > 0) {
            int i = 0;
            while (inValues.hasNext()) {
                String fldName = (String) inValues.next();
                if (fldName.compareToIgnoreCase(XVO_FIELDNAME_DEV) != 0) {
                    fieldNames[i++] = fldName;
                }
            }
            if (i < size) {
                fieldNames = Arrays.copyOf(fieldNames, i);
            }
        }
        return fieldNames;
    }

    
    protected boolean isView() {
    	return false;
    }
    
    protected boolean isNewRow() {
        return m_bNewRow;
    }
    protected void setNewRow(boolean bNew) {
        m_bNewRow = bNew;
    }
    
    protected Xvo (String dsObjectName, boolean bNewRow) {
        
        m_bNewRow = bNewRow;
        m_strDBObjectName = dsObjectName;
    }

    //used by getters to retrieve data for currency datatypes
    protected ClfyCurrency getCurrencyValue (String fieldName) {
        // Throws ClassCastException if the field holds another type. On null it returns a fresh
        // empty instance that is not stored, so changes to it never reach this XVO.
        // getChoiceDataValue behaves the same way.
        ClfyCurrency clfyCur = (ClfyCurrency)readFieldObjectValue(fieldName);
        if (clfyCur == null) {
        	return new ClfyCurrency();
        }
        return clfyCur;
    }
    
    //used by setters to assign data for currency datatypes
    protected void setCurrencyValue (String fieldName, ClfyCurrency val) {
        writeFieldObjectValue (fieldName, val);
    }    

    //used by getters to retrieve data for ChoiceData datatypes
    protected ClfyChoiceData getChoiceDataValue (String fieldName) {
        ClfyChoiceData ch = (ClfyChoiceData)readFieldObjectValue(fieldName);
        if (ch == null) {
        	return new ClfyChoiceData();
        }
        return ch;        
    }
    //used by setters to assign data for ClfyChoiceData datatypes
    protected void setChoiceDataValue (String fieldName, ClfyChoiceData val) {
        writeFieldObjectValue (fieldName, val);
        
    }

    // get and set the ClfyExternId for the xvo
    protected ClfyExternId getExternId_ () {
        return m_ExternId;
    }
    
    protected void setExternId_(ClfyExternId value) {
        m_ExternId = value;
    }

    //used by getters to retrieve data for Lookup view datatypes
    protected ClfyObjid getViewClfyObjid (String fieldName) {
        return (ClfyObjid)readFieldObjectValue(fieldName);
    }    
    
    protected ClfyFlexAttr[] readFlexAttributes () {
        // The array follows HashMap iteration order, not the order in which attributes were
        // written.
        if (null == m_FlexAttrs) return null;
        
        int nAttrs = m_FlexAttrs.keySet().size();
        
        Iterator sFlexNames = m_FlexAttrs.keySet().iterator();
        ClfyFlexAttr[] attrs = new ClfyFlexAttr[nAttrs];
        int i = 0;
        while(sFlexNames.hasNext()) {
                attrs[i++] = (ClfyFlexAttr) getObjectValue((String) sFlexNames.next());
        }
    
        return attrs;
    }
    
    //used by getters to read a single flex attribute by name
    protected ClfyFlexAttr readFlexAttribute(String sName) {
        	// sName must be non-null.
        	return (ClfyFlexAttr) super.getObjectValue(sName.toLowerCase());
    }

    //used by setters to write all flex attributes specified in the list
    protected void writeFlexAttributes(ClfyFlexAttr[] attrs) {
        internalSetFlexAttributes(attrs, true);
    }

    /*package*/ void internalSetFlexAttributes(ClfyFlexAttr[] attrs, boolean bSetDirty) {
        
        if (null == attrs) return;
        
        int nAttrs = attrs.length;
        ClfyFlexAttr fAttr = null;
        for (int i = 0; i < nAttrs; i++) {
            if (null == attrs[i]) continue;
            
	        // Lowercasing lets readFlexAttribute find the attribute whatever case the caller uses.
	        // A later entry with the same lowercase name replaces the earlier value, and the name
	        // list keeps a single entry for it.
	        String sFlexName = attrs[i].getAttributeName().toLowerCase();
            //create a duplicate of this to make sure that it is detached
                attrs[i].getAttributeValue();
                fAttr = new ClfyFlexAttr();
                attrs[i].copyMe(fAttr);
                setObjectValue(sFlexName, fAttr);
                if (!bSetDirty) {
                    super.markFieldClean(sFlexName);
                }
                if (null == m_FlexAttrs) {
                    m_FlexAttrs = new HashMap();
                }
                if (!m_FlexAttrs.containsKey(sFlexName)) { //add name to flex name list
                    m_FlexAttrs.put(sFlexName, "");
                }
        }
    }
    
    /**
     * Hook for subclasses to check business rules for valid data in this
     * data object. Does nothing by default.
     */
	public void checkData_() {
		
	}
	/**
	 * copy the contents of this VO to the target VO, including dirty flag information
	 * @param targetVo
	 */
    public void copyMe_ (Xvo targetVo) {
        
        // Only base state, the new-row flag, the flex name list, the extern id and the lookup
        // prototype are copied. The target's DB object name and empty-fields status keep their
        // previous values.
        copyData(targetVo);    	
    } 
    
    /**
     * copy the contents of this object into a new object instance.
     *
     */
    public Object copyData() {
        // Since constructors are not inherited,
        // we must use reflection to invoke the proper
        // constructor.
        
        Xvo newVo = null;
        
        try {
            // Any failure here, such as no public no-argument constructor or a throwing
            // constructor, surfaces as an UnsupportedOperationException with no message or cause.
            Constructor constructor = getClass().getConstructor(null);
            newVo = (Xvo) constructor.newInstance(null);
        } catch (Exception e) {
            throw new UnsupportedOperationException();
        }
        
        
        copyData(newVo);
        return newVo;    	
    }
    
    public void copyData(Object target) {
        // target must be an Xvo, otherwise this throws ClassCastException.
        Xvo targetVo = (Xvo) target;
        
        //copy the base class first
        super.copyData(targetVo);
        
        //copy the xvobase overhead fields
        targetVo.m_bNewRow = m_bNewRow;
        targetVo.m_FlexAttrs = (null == m_FlexAttrs) ? null : new HashMap(m_FlexAttrs);
        if (null == m_ExternId) {
            targetVo.m_ExternId = null;
        } else {
            // Rebuilt from its four parts so the copy does not share the ClfyExternId instance.
            targetVo.m_ExternId = new ClfyExternId(m_ExternId.getExternId(),
                    m_ExternId.getPartnerId(), m_ExternId.getExternType(), m_ExternId.getClfyObjid());
        }
        
        //now copy the lookup prototype
        if (null == m_LookupClass) {
            targetVo.m_LookupClass = null;
        } else if (m_LookupClass instanceof LookupBase) {
            // A lookup prototype of any type other than these three leaves the target's prototype
            // unchanged.
            targetVo.m_LookupClass = ((LookupBase)m_LookupClass).cloneMe();
        } else if (m_LookupClass instanceof ClfyObjid) {
            ClfyObjid clfyId = (ClfyObjid)m_LookupClass;
            targetVo.m_LookupClass = new ClfyObjid(clfyId.getDBObjectName(), clfyId.getObjid());
        } else if (m_LookupClass instanceof ClfyExternId) {
            ClfyExternId extrnId = (ClfyExternId)m_LookupClass;
            targetVo.m_LookupClass = new ClfyExternId(extrnId.getExternId(),
                    extrnId.getPartnerId(), extrnId.getExternType(), extrnId.getClfyObjid());
        }
    }


    public boolean equals_ (Xvo thatVo) {
        HashMap theseValues, thoseValues;
        
        // thatVo and both object names must be non-null.
        if (m_strDBObjectName.compareTo(thatVo.m_strDBObjectName) != 0)
            return false;
        
        // This is true when exactly one of the two objects is a new row.
        if ((m_bNewRow && !thatVo.m_bNewRow)||(!m_bNewRow && thatVo.m_bNewRow)) 
            return false;
        
        theseValues = super.valueMap_();        
        thoseValues = thatVo.valueMap_();
        // Equal sizes plus every key of this map being found in the other means both hold the same
        // field names.
        if (theseValues.size() != thoseValues.size()) return false;
        
        if (theseValues.size() > 0) {
        	
	        Iterator theseFldNames = theseValues.keySet().iterator();
	        while (theseFldNames.hasNext()) {
	            String fldName = (String) theseFldNames.next();
	            Object thatValue = thoseValues.get(fldName);
	            // A field stored as null on the other side counts as different.
	            if (null == thatValue) return false;
	            Object thisValue = super.getValue_(fldName);
	            
	            //handle the clfychoicedata, clfyobjid and clfyflexattr cases special to XVO
	            if (thisValue instanceof ClfyChoiceData) {
	                // Choices are compared by list name and choice name only, ids by objid and
	                // object name, and flex attributes by value only. The casts assume the other
	                // side holds the same type.
	                ClfyChoiceData thisChoice = (ClfyChoiceData)thisValue;
	                ClfyChoiceData thatChoice = (ClfyChoiceData)thatValue;
	                if (!thisChoice.getChoiceListName().equals(thatChoice.getChoiceListName())) return false;
	                if (!thisChoice.getChoiceName().equals(thatChoice.getChoiceName())) return false;
	            } else if (thisValue instanceof ClfyObjid) {
	                ClfyObjid thisId = (ClfyObjid)thisValue;
	                ClfyObjid thatId = (ClfyObjid)thatValue;
	                if (!thisId.getObjid().equals(thatId.getObjid())) return false;
	                if (!thisId.getDBObjectName().equals(thatId.getDBObjectName())) return false;
	            } else if (thisValue instanceof ClfyFlexAttr) {
	                ClfyFlexAttr thisFlexAttr = (ClfyFlexAttr)thisValue;
	                ClfyFlexAttr thatFlexAttr = (ClfyFlexAttr)thatValue;
	                
	                thisFlexAttr.getAttributeValue();
	                thatFlexAttr.getAttributeValue();
	                if (thisFlexAttr.getAttributeValue().compareTo(thatFlexAttr.getAttributeValue()) != 0) return false;
	            }	            
		        else if (!thisValue.equals(thatValue)) {
		            return false;
		        }		
	        }
        }            
        return true;

    }
    
	
    public String toString_() {
		return VoUtil.object2String(this, 1);
       
    }


    public Map additionalStateToPrint_() {
    	Map map = new HashMap();
        map.put("NewRow", new Boolean(m_bNewRow));
        map.put("ExternId", m_ExternId);
        map.put("DbObjectName", m_strDBObjectName);
		return map;
    }


    
    /* gets a value for the field as a generic java Object. This is used by the DSpring
     * code in order to manage lookup objects and views using getCompoundObject, where
     * Lookup objects and views are attached to the XVO as generic objects in the FieldValue
     * 
     */
     Object readFieldObjectValue(String fieldName) {
        // fieldName must be non-null. It is lowercased but not mapped through getDbFieldName.
        return super.getValue_(fieldName.toLowerCase());
    }
     
     
    private void writeFieldObjectValue(String fieldName, Object val) {
        // A null value or name is ignored, so a field cannot be cleared through here. clearField
        // does that.
        if (val == null) 
        	return;
        if (fieldName == null) 
        	return;
        String lowerCaseFieldName = fieldName.toLowerCase();
        super.setValue_(lowerCaseFieldName, val);

    }

    /*package scope*/

    /**
     * for internal use by Xvo
     *
     */
     void internalSetFieldObjectValue(String fieldName, Object val) {
        this.internalSetFieldObjectValue(fieldName, val, false);
    }
     
     void internalSetFieldObjectValue(String fieldName, Object val, boolean bDirty) {
        String lowerCaseFieldName = fieldName.toLowerCase();
        super.setValue_(lowerCaseFieldName, val);
        if (!bDirty) {
            // With bDirty false the value is marked clean right after it is set, so it does not
            // count as changed.
            super.markFieldClean(lowerCaseFieldName);
        }
        
    }
     
     String getObjidValue() {
         Object objid = readFieldObjectValue(XVO_FIELDNAME_OBJID);
         // Throws ClassCastException if objid holds a non-String value.
         return (String)objid;
     }

	/**
	 * 
	 * allow datasource to access attached external id
	 */
	void writeExternId(ClfyExternId externId) {
	    setExternId_(externId);
	}
	
	/**
	 * 
	 * allow datasource to access attached external id
	 */
	ClfyExternId readExternId() {
	    return getExternId_();
	}
    
    /**
     * Check to see if a field within a XVO is dirty
     * @param fieldName The name of the field that maps to the field in the XVO
     * @return true if the value was set by a setter or by adding a lookupvo, or 
     *  false, if it was not set. Since the field must be dirty to be saved, this method
     *  allows you to specify that a calculate field is not saved just by checking its
     *  dirty status.                         
     */
    public boolean checkFieldDirty(String fieldName) {
        
        if (null == fieldName) return false;
        String dbName = getDbFieldName(fieldName);
        if (null != dbName) {
            return super.checkFieldDirty(dbName.toLowerCase());            
        } 

        return super.checkFieldDirty(fieldName.toLowerCase());
    }
    
    /**
     * Mark a XVO field as clean.
     * @param fieldName The name of the field to mark clean within the XVO
     */
    public void markFieldClean(String fieldName) {
        if (null == fieldName) return;
        String dbName = getDbFieldName(fieldName);
        if (null != dbName) {
            super.markFieldClean(dbName.toLowerCase());            
        } else {
            super.markFieldClean(fieldName.toLowerCase());
        }
    }    

    /*package*/Object getLookupClass() {
        return m_LookupClass;
    }

    
    /**
     * @return a String descibing which fields from that XVO are filled. The string
     * is a sequence of 0's and 1's each 0 is an empty field, 1 is filled field. 
     */
    public String getEmptyFieldsStatus_() {
    	StringBuffer buf = new StringBuffer();
    	String[] dbFlds = getXvoDbFields_();
    	    	
    	for (int i = 0; i < dbFlds.length; i++) {
			// One character per entry of getXvoDbFields_, in the same order. For example, three
			// fields with only the second empty give "101", and no fields give "".
			buf.append(isEmpty(dbFlds[i]) ? '0' : '1');
		}
    	
    	return new String(buf);
    }
    /**
     * notify the xvo what fields were really read
     */
    public void setEmptyFieldsStatus_(String status) {
    	// Stored as given, without checking it against getXvoDbFields_. getEmptyFieldsStatus_
    	// recomputes its own value on every call and does not read this field.
    	m_strEmptyFieldsStatus = status;
    }
    
    /*package*/ String returnEmptyStatusString_() {
    	return m_strEmptyFieldsStatus;
    }
    
	/**
	 * field accessors; field names are stored in lower case
	 */
	protected void setBooleanValue(String fieldName, boolean bVal) {
	    // These accessors lowercase the name but do not map it through getDbFieldName. A null name
	    // throws NullPointerException.
	    super.setBooleanValue(fieldName.toLowerCase(),bVal);
	}
	protected void setByteValue(String fieldName, byte val) {
	    super.setByteValue(fieldName.toLowerCase(), val);
	}
	
	protected void setShortValue(String fieldName, short val) {
	    super.setShortValue(fieldName.toLowerCase(), val);
	}
	
	protected void setIntValue(String fieldName, int val) {
	    super.setIntValue(fieldName.toLowerCase(), val);
	            
	}

	protected void setLongValue(String fieldName, long val) {
	    super.setLongValue(fieldName.toLowerCase(), val);
	}
	
	protected void setFloatValue(String fieldName, float val) {
	    super.setFloatValue(fieldName.toLowerCase(), val);
	            
	}
	protected void setDoubleValue(String fieldName, double val) {
	    super.setDoubleValue(fieldName.toLowerCase(), val);
	}
	
	protected void setDecimalValue(String fieldName, BigDecimal val) {
	    super.setDecimalValue(fieldName.toLowerCase(), val);
	}
	
	protected void setStringValue(String fieldName, String val) {
	    super.setStringValue(fieldName.toLowerCase(), val);

	}
	protected void setDateValue(String fieldName, Date val) {
	    super.setDateValue(fieldName.toLowerCase(), val);
	}
	
	protected void setObjectValue(String fieldName, Object val) {
	    super.setObjectValue(fieldName.toLowerCase(), val);
	}

	protected boolean getBooleanValue(String fieldName) {
	    return super.getBooleanValue(fieldName.toLowerCase());
	}	
	
	protected byte getByteValue(String fieldName) {
	    return super.getByteValue(fieldName.toLowerCase());
	}
	protected short getShortValue(String fieldName) {
	    return super.getShortValue(fieldName.toLowerCase());
	}
	protected int getIntValue(String fieldName) {
	    return super.getIntValue(fieldName.toLowerCase());
	}
	
	protected long getLongValue(String fieldName) {
	    return super.getLongValue(fieldName.toLowerCase());
	}	
	
	protected float getFloatValue(String fieldName) {
	    return super.getFloatValue(fieldName.toLowerCase());
	}	
	protected double getDoubleValue(String fieldName) {
	    return super.getDoubleValue(fieldName.toLowerCase());
	}
	
	protected BigDecimal getDecimalValue(String fieldName) {
	    return super.getDecimalValue(fieldName.toLowerCase());
	}

	protected String getStringValue(String fieldName) {
	    return super.getStringValue(fieldName.toLowerCase());
	}
	
	protected Date getDateValue(String fieldName) {
	    
	    return super.getDateValue(fieldName.toLowerCase());
	}
	protected Object getObjectValue(String fieldName) {
	    
	    return super.getObjectValue(fieldName.toLowerCase());
	}

	protected boolean isEmpty(String fieldName) {
		
	    // A null name is passed to the base class unchanged, so the base class decides the result.
	    if (null == fieldName) return super.isEmpty(fieldName);
	    return super.isEmpty(fieldName.toLowerCase());
	} 

}
