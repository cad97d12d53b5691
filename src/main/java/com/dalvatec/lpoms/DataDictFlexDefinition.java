package com.dalvatec.lpoms;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Represents an object of Flex Attribute definition.
 * 
 *
 */
public final class DataDictFlexDefinition 
        implements Serializable {

    /**
     * Object Id.
     */
    String m_strObjId;    

    /**
     * Flex Attribute name defined by user.
     */
    String m_strName;  
    
    /**
     * Data type of FlexAttribute.
     */
    int m_nDataType;    

    /**
     * Default of FlexAttribute.
     */
    String m_strDefaultValue = "";    
    
    /**
     * Description of FlexAttribute.
     */
    String m_strDescription = "";    
    
    /**
     * Is required.
     */
    boolean m_bRequired;    
    
    /**
     * Is searchable.
     */
    boolean m_bSearchable;
    
    /**
     * Valid Values.
     */
    String m_strValidValues = "";    
    
    /**
     * Effective start date.
     */
    Calendar m_dtStart;
    
    /**
     * Effective end date.
     */
    Calendar m_dtEnd;
    
    /**
     * Flex Attribute lable.
     */
    String m_strLabel = "";    

    /**
     * Flags of FlexAttributeDefinition.
     */
    int m_nFlags;    
    
    /**
     * The DataDictTable which this flex attribute definition belongs to.
     */
    DataDictTable m_table;

    /**
     * Constructor.
     *
     */
    public DataDictFlexDefinition() {
    }

    /**
     * Constructor.
     *
     * @param table which this flex attribute definition belongs to
     */
    public DataDictFlexDefinition(
            DataDictTable table ) {
        // Only the owning table is set. m_strObjId and m_strName stay null, and the other strings
        // keep their "" initial values.
        m_table = table;
    }

    /**
     * Constructor.
     *
     * @param strObjID  object Id
     * @param strDefinitionName the definition name
     * @param nDataType data type
     * @param strDefaultValue default value
     * @param strDescription description
     * @param bRequired if required
     * @param bSearchable if searchable
     * @param strValidValues valid values
     * @param dtStart start date
     * @param dtEnd end date
     * @param strLabel definition label
     * @param nFlags flags
     * @param table table this flex attribute belongs to
     */
    public DataDictFlexDefinition(
            String strObjID,
            String strDefinitionName,
            int nDataType,
            String strDefaultValue,
            String strDescription,
            int bRequired,
            int bSearchable,
            String strValidValues,
            Calendar dtStart,
            Calendar dtEnd,
            String strLabel,
            int nFlags,
            DataDictTable table ) {

        m_strObjId = strObjID;
        // Name, default value, description and valid values are stored as "" when null. Name
        // lookups in the template lowercase the name, so it must be non-null there.
        m_strName = (strDefinitionName == null) ? "" : strDefinitionName;
        m_nDataType = nDataType;
        m_strDefaultValue = (strDefaultValue == null ) ? "" : strDefaultValue;
        m_strDescription = (strDescription == null ) ? "" : strDescription;
        // Any non-zero int counts as true, so 1, 2 and -1 all mark the attribute as required.
        m_bRequired = (bRequired == 0) ? false: true;
        m_bSearchable = (bSearchable == 0) ? false: true;
        m_strValidValues = (strValidValues == null) ? "" : strValidValues;
        // The Calendars are stored as given, without copying, and may be null. The AsStr getters
        // need them to be non-null.
        m_dtStart = dtStart;
        m_dtEnd = dtEnd;
        // Unlike the other strings, a null label is kept as null.
        m_strLabel = strLabel;
        m_nFlags = nFlags;
        m_table = table;
    }

    /**
     * This member method gets object id.
     *
     * @return object id
     */
    public String getObjId() {
    	// Returns the same value as getDefinitionId.
    	String strId = m_strObjId;
        return strId;
    }

    /**
     * This member method gets flex attribute definition name.
     *
     * @return flex attribute definition name
     */
    public String getName() {
        return m_strName;
    }

    /**
     * This member method gets the table this flex attribute definition belongs to.
     *
     * @return the table of this flex attribute definition
     * @see DataDictTable
     */
    public DataDictTable getTable() {
    	return m_table;
    }

    /**
     * This member method gets default value.
     *
     * @return default value
     */
    public String getDefaultValue() {
        return m_strDefaultValue;
    }

    /**
     * This member method gets flex attribute definition description.
     *
     * @return flex attribute definition description
     */
    public String getDescription() {
        return m_strDescription;
    }

    /**
     * This member method gets data type of this flex attribute definition.
     *
     * @return data type
     */
    public int getDataType() {
        return m_nDataType;
    }

    /**
     * This member method checks if this flex attribute is required.
     *
     * @return a boolean value to indicate if this flex attribute is required
     */
    public boolean isRequired() {
        return m_bRequired;
    }
    
    /**
     * This member method checks if this flex attribute is searchable.
     *
     * @return a boolean value to indicate if this flex attribute is searchable
     */
    public boolean isSearchable() {
        return m_bSearchable;
    }

    /**
     * This member method gets a string value of valid values.
     *
     * @return a string of valid values for this flex attribute definition
     */
    public String getValidValues() {
        return m_strValidValues;
    }

    /**
     * This member method gets effective start date in a SQL formatted string.
     *
     * @return Effective start date string.
     */
    public String getEffectiveStartDateAsStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
        // The string shows wall-clock time in m_dtStart's own time zone, not the default zone.
        dateFormat.setCalendar( m_dtStart );
        String strTime = dateFormat.format( m_dtStart.getTime() );
        return strTime;
    }

    /**
     * This member method gets effective end date in a SQL formatted string.
     *
     * @return Effective end date string.
     */
    public String getEffectiveEndDateAsStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string shows wall-clock time in m_dtEnd's own time zone; m_dtEnd must be non-null.
        dateFormat.setCalendar(m_dtEnd);
        String strTime = dateFormat.format(m_dtEnd.getTime());
        return strTime;
    }

    /**
     * This member method gets effective start date of this flex attribute definition.
     *
     * @return effective start date of this flex attribute definition
     */
    public Calendar getEffectiveStartDate() {
        return m_dtStart;
    }

    /**
     * This member method gets effective end date of this flex attribute definition.
     *
     * @return effective end date of this flex attribute definition
     */
    public Calendar getEffectiveEndDate() {
        return m_dtEnd;
    }
    
    /**
     * This member method gets flex attribute label.
     *
     * @return label of this flex attribute.
     */
    public String getLabel() {
        return m_strLabel;
    }

    /**
     * This member method gets flags of this flex attribute definition.
     *
     * @return flags of this flex attribute definition.
     */
    public int getFlags() {
        return m_nFlags;
    }

    /**
     * This member method gets the flex attribute definition object Id.
     *
     * @return definition id
     */
    public String getDefinitionId() {
        // The template keys its id map by this value, so it must stay equal to getObjId.
        return m_strObjId;
    }

    
}
