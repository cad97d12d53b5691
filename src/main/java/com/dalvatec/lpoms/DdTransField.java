package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * An event transition field descriptor.
 */
public final class DdTransField implements Serializable {
    /**
     * The object id stays null until readObject or the other constructor sets it; writeObject
     * needs it non-null.
     */
    public DdTransField()
    {
	super();
    }

    /**
     * All three lists start empty; conditions, maps and choice-to-map pairs are added afterwards
     * through the add methods.
     */
    public DdTransField(String strObjId, String strTitle, int nStructType,
		 int nFocusType, String strFocusField,
		 boolean bIsCondStatField, int nStatMapType, int nFlags,
		 String strMapSelectField, String strMapSelectTitle,
		 String strMapSelectDefaultList, String strTFMapSelPath,
		 String strTFDirectMapRef,
		 String strTFDefaultList, boolean bIsUserChoiceList)
    {
	super();
	m_strObjId = strObjId;
	m_strTitle = strTitle;
	m_nStructType = nStructType;
	m_nFocusType = nFocusType;
	m_strFocusField = strFocusField;
	m_bIsCondStatField = bIsCondStatField;
	m_nStatMapType = nStatMapType;
	m_nFlags = nFlags;
	m_strMapSelectField = strMapSelectField;
	m_strMapSelectTitle = strMapSelectTitle;
	m_strMapSelectDefaultList = strMapSelectDefaultList;
	m_strMapSelectPath = strTFMapSelPath;
	m_strDirectMapRef = strTFDirectMapRef;
	m_strDefaultListName = strTFDefaultList;
	m_bIsUserChoiceList = bIsUserChoiceList;
    }

    /* Reads this transition field, its conditions and maps from the stream */
    void readObject(ObjectInputStream s)
    {
	// Fields are read in exactly the order writeObject writes them, so moving, adding or dropping
	// one on either side shifts every later value. Lists are appended to and never cleared, so
	// reading into a populated instance keeps the older entries too.
	try {
	    int nCount;
	    m_strObjId = s.readUTF();
	    m_strFocusField = s.readUTF();
	    m_nFocusType = s.readInt();
	    m_nStatMapType = s.readInt();
	    m_nStructType = s.readInt();
	    m_strTitle = s.readUTF();
	    m_bIsCondStatField = s.readBoolean(); // read condStatField
	    m_nFlags = s.readInt();
	    m_strMapSelectField = s.readUTF();
	    m_strMapSelectTitle = s.readUTF();
	    m_strMapSelectDefaultList = s.readUTF();
	    m_strMapSelectPath = s.readUTF();
	    m_strDirectMapRef = s.readUTF();
	    m_strDefaultListName = s.readUTF();
	    m_bIsUserChoiceList = s.readBoolean();

	    // A count of zero or less reads no pairs; the same holds for the two counts below.
	    nCount = s.readInt();
	    String strChoiceId = null;
	    String strMapId = null;
	    while (nCount-->0) {
		strChoiceId = s.readUTF();
		strMapId = s.readUTF();
		addMapSelectionByChoice(strChoiceId, strMapId);
	    }

	    nCount = s.readInt();
	    DdCondition cond = null;
	    while (nCount-->0) {
		// Conditions go through Java object serialization rather than a hand-written reader, and
		// each one is pointed back at this field after it is read.
		cond = ((DdCondition) s.readObject());
		cond.setTransField(this);
		addCondition(cond);
	    }

	    nCount = s.readInt();
	    DdTransMap map = null;
	    while (nCount-->0) {
		// Maps use the hand-written format of DdTransMap, which also links each transition back to
		// its map.
		map = new DdTransMap();
		map.readObject(s);
		addTransMap(map);
	    }
	} catch (Exception e) {
	    // Any failure, including a short stream or an object of the wrong type, is rethrown as
	    // CboError carrying only the cause's message.
	    throw new CboError(145752267, "DdTransField.readObject",
			       new String [] {e.getMessage()} );
	}
    }
	
    /* Writes this transition field, its conditions and maps to the stream */
    void writeObject(ObjectOutputStream s)
    {
	int i, nSize;
	try {
	    // The object id goes through writeUTF directly, so a null id ends in CboError.
	    s.writeUTF(m_strObjId);
	    UtlMisc.writeStrigToOutputStream(m_strFocusField, s);
	    s.writeInt(m_nFocusType);
	    s.writeInt(m_nStatMapType);
	    s.writeInt(m_nStructType);
	    UtlMisc.writeStrigToOutputStream(m_strTitle, s);
	    s.writeBoolean(m_bIsCondStatField);
	    s.writeInt(m_nFlags);
	    UtlMisc.writeStrigToOutputStream(m_strMapSelectField, s);
	    UtlMisc.writeStrigToOutputStream(m_strMapSelectTitle, s);
	    UtlMisc.writeStrigToOutputStream(m_strMapSelectDefaultList, s);
	    UtlMisc.writeStrigToOutputStream(m_strMapSelectPath, s);
	    UtlMisc.writeStrigToOutputStream(m_strDirectMapRef, s);
	    UtlMisc.writeStrigToOutputStream(m_strDefaultListName, s);
	    s.writeBoolean(m_bIsUserChoiceList);

	    // Each pair is written as choice id then map id; both must be non-null for writeUTF.
	    nSize = m_arrChoiceIdToTransMapId.size();
	    s.writeInt(nSize);
	    for (i = 0; i < nSize; i++) {
		s.writeUTF(((ChoiceId_MapIdPair)m_arrChoiceIdToTransMapId.get(i)).getChoiceId());
		s.writeUTF(((ChoiceId_MapIdPair)m_arrChoiceIdToTransMapId.get(i)).getMapId());
	    }

	    // Every list is preceded by its count so readObject knows how many entries follow.
	    nSize = m_arrCondition.size();
	    s.writeInt(nSize);
	    for (i = 0; i < nSize; i++) {
		s.writeObject((DdCondition) m_arrCondition.get(i));
	    }
	    nSize = m_arrTransMap.size();
	    s.writeInt(nSize);
	    DdTransMap map = null;
	    for (i = 0; i < nSize; i++) {
		map = (DdTransMap)m_arrTransMap.get(i);
		map.writeObject(s);
	    }
	} catch (Exception e) {
	    throw new CboError(145752267, "DdTransField.writeObject",
			       new String [] {e.getMessage()} );
	}
    }


    /**
     * Releases this object.
     */
    void release() {
	// release conditions
	m_arrCondition.clear();

	// Maps are released before their list is cleared; conditions are only dropped from their list.
	DdTransMap map = null;
	// release trans maps (which will release their transitions)
	for (int i = 0; i < m_arrTransMap.size(); i++) {
	    map = (DdTransMap) m_arrTransMap.get(i);
	    map.release();
	}
	m_arrTransMap.clear();

	m_arrChoiceIdToTransMapId.clear();
    }
	
    /**
     * Gets the name of the focus field for this transition field.
     *
     * @return the name of the focus field
     */
    public String getFocusField()
    {
	return m_strFocusField;
    }

    /**
     * Gets the focus table type for this transition field.
     *
     * @return the focus table type.
     */
    public int getFocusType()
    {
	return m_nFocusType;
    }
	
    /**
     * Gets the CBO id for this transition field.
     *
     * @return the CBO id.
     */
    public String getId()
    {
	return m_strObjId;
    }

    /**
     * Generates a key that can be used in hash tables or maps to find
     * this transition field, built from the focus type, focus field and
     * structure type.
     */
    public String getKey()
    {
	// The parts are joined with no separator. For example, focus type 5000, focus field "status"
	// and structure type 2 give "5000status2". A null focus field appears as "null".
	StringBuffer strKey = new StringBuffer().append(getFocusType())
	    .append(getFocusField()).append(getStructType());
	return strKey.toString();
    }

    /**
     * Gets the statistical map type for this transition field. 
     *
     * This value indicates how statistical maps are selected: by field (1),
     * by boolean expression (2) or by path (3).
     *
     * @return the map selection type
     */
    public int getStatMapType()
    {
	return m_nStatMapType;
    }
	
    /**
     * Gets the structure type for this transition field. 
     *
     * @return the structure type
     */
    public int getStructType()
    {
	return m_nStructType;
    }

    /**
     * Gets the title for this transition field. 
     *
     * @return the title
     */
    public String getTitle()
    {
	return m_strTitle;
    }

    /** Transition flags */
    public int getFlags()
    {
	return m_nFlags;
    }

    /** field name has values which map title strings to maps */
    public String getMapSelectField()
    {
	return m_strMapSelectField;
    }

    /** title string in the field Map_Select_Field for this trans field */
    public String getMapSelectTitle()
    {
	return m_strMapSelectTitle;
    }

    /** 
     * list name in the field Map_Select_Field used if no rule applied 
     * for this trans field
     */
    public String getMapSelectDefaultList()
    {
	return m_strMapSelectDefaultList;
    }

    /** 
     * field path
     */
    public String getMapSelectPath() 
    {
	return m_strMapSelectPath;
    }

    /** direct map field reference */
    public String getDirectMapRefField() 
    {
	return m_strDirectMapRef;
    }

    /**
     * Gets the default transition statistical map for this transition field if
     * one exists. 
     *
     * @return the default map or <code>null</code> if there is no default
     * @see DdTransMap#isDefault()
     */
    public DdTransMap getDefaultMap()
    {
	// If several maps are flagged as default, the first one in the list wins.
	for (int i = 0; i < m_arrTransMap.size(); i++) {
	    if (((DdTransMap)m_arrTransMap.get(i)).isDefault()) {
		return (DdTransMap)m_arrTransMap.get(i);
	    }
	}
	return null; 
    }

    /** 
     * list name in which add a new choice record into the table defined in Map_Select_Field
     * when adding a new rule 
     */
    public String getDefaultListName() 
    {
	return m_strDefaultListName;
    }

    /**
     * Return the number of transition maps associated with this transition
     * field.
     * 
     * @return the number of transition map indicated by this transition field
     */
    public int getMapCount()
    {
	return m_arrTransMap.size();
    }

    /**
     * Return the map located at the <code>idx'th</code> position
     *  
     * @param idx the map number 
     * @return the map, or <code>null</code> if the index is past the end
     */
    public DdTransMap getMap(int idx)
    {
	// Only the upper bound is checked; a negative index makes ArrayList.get throw.
	return (idx < m_arrTransMap.size()) ?
	    (DdTransMap) m_arrTransMap.get(idx) : null;
    }

    /**
     * Return the map with the objid <code>strMapId</code>
     *  
     * @param strMapId the map id of the transition map
     * @return the transition map whose objid equals to <code>strMapId</code>
     */
    public DdTransMap getMapById(String strMapId)
    {
	for (int i = 0; i < m_arrTransMap.size(); i++) {
	    // Ids are compared case-sensitively here, unlike in the condition lookups. A map with a
	    // null id throws NullPointerException.
	    if (((DdTransMap)m_arrTransMap.get(i)).getId().equals(strMapId)) {
		return (DdTransMap)m_arrTransMap.get(i);
	    }
	}
	return null;
    }

    /**
     * Are the event transition condition values stored in the model repository?
     *
     * @return <code>true</code> if the event transition condition values 
     * are to be stored in the model repository
     */
    public boolean isCondStatField()
    {
	return m_bIsCondStatField;
    }
    
    /**
     * Are status transitions shared across conditions (flag 0x1).
     *
     * @return <code>true</code> if the flag is set
     */
    public boolean isSTransAcrossCond()
    {
	// For example, flags 0x13 make this method, isSTransCauseCTrans and isEvaluateMapForNewRow
	// return true.
	return (m_nFlags & 0x1) != 0;
    }
    /**
     * Does a status transition cause a condition transition (flag 0x2).
     *
     * @return <code>true</code> if the flag is set
     */
    public boolean isSTransCauseCTrans()
    {
	return (m_nFlags & 0x2) != 0;
    }
    /**
     * Does a status transition limit condition transitions (flag 0x4).
     *
     * @return <code>true</code> if the flag is set
     */
    public boolean isSTransLimitCTrans()
    {
	return (m_nFlags & 0x4) != 0;
    }
    /**
     * Is change of condition will restrict action allowed.
     *
     * @return <code>true</code> if restrict allowed
     */
    public boolean isCondChangeRestrictAction()
    {
	return (m_nFlags & 0x8) != 0;
    }
    /**
     * Are condition flags read-only.
     *
     * @return <code>true</code> if read-only
     */
    public boolean isConditionFlagsReadOnly()
    {
	return (m_nFlags & 0x20) != 0;
    }
    /**
     * Is map evaluated for new row.
     *
     * @return <code>true</code> if map evaluated for new row
     */
    public boolean isEvaluateMapForNewRow()
    {
	return (m_nFlags & 0x10) != 0;
    }
    /**
     * Is map choice selected by boolean expression.
     *
     * @return <code>true</code> if map choice selected by expression
     */
    public boolean isMapSelectedByExpr()
    {
	// A value of m_nStatMapType other than 1, 2 or 3 makes all three of these checks false.
	return m_nStatMapType == 2;
    }
    /**
     * Is map choice selected by field.
     *
     * @return <code>true</code> if map choice selected by field
     */
    public boolean isMapSelectedByField()
    {
	return m_nStatMapType == 1;
    }
    /**
     * Is map choice selected by path.
     *
     * @return <code>true</code> if map choice selected path
     */
    public boolean isMapSelectedByPath()
    {
	return m_nStatMapType == 3;
    }


    /**
     * Are choice lists for conditions user defined.
     */
    public boolean isUserChoiceList()
    {
	return m_bIsUserChoiceList;
    }

    public void addCondition(DdCondition cond)
    {
	m_arrCondition.add(cond);
    }

    public void addTransMap(DdTransMap transMap)
    {
	m_arrTransMap.add(transMap);
    }

    public int getConditionArraySize()
    {
	return m_arrCondition.size();
    }
	    
    public DdCondition getCondition(int idx)
    { 
	// Only the upper bound is checked; a negative index makes ArrayList.get throw.
	return (idx < m_arrCondition.size()) ?
	    (DdCondition) m_arrCondition.get(idx) : null;
    }

    public int getChoiceIdToTransMapIdCount()
    {
	return m_arrChoiceIdToTransMapId.size();
    }

    /**
     * Returns the pair at <code>nIndex</code> as "choiceId:mapId", or an
     * empty string if the index is past the end.
     */
    public String getChoiceIdToTransMapId(int nIndex)
    {
	String strVal = "";
	// For example, choice "C1" paired with map "M7" gives "C1:M7". A colon inside either id is not
	// escaped.
	if (nIndex < m_arrChoiceIdToTransMapId.size()) {
	    ChoiceId_MapIdPair choiceToMap = (ChoiceId_MapIdPair)
		m_arrChoiceIdToTransMapId.get(nIndex);
	    strVal += choiceToMap.getChoiceId();
	    strVal += ":";
	    strVal += choiceToMap.getMapId();
	}
	return strVal;
    }

    /** 
     * Find the condition of This transition field that matches the given choice
     * in the condition's choice list. 
     *
     * @param dict the source data dictionary
     * @param choice an input choice
     * @return the condition including the given choice in its choice list or 
     *         null if not found
     */
    public DdCondition findConditionByChoice(DataDictionary dict, DdChoice choice)
    {
	DdCondition condition = null;
	DdChoiceList condChoiceList = null;
	// Conditions are searched in list order, and the first whose choice list holds an entry with
	// the same id wins. The choice must be non-null once there is at least one condition.
	for (int i = 0; i < m_arrCondition.size(); i++) {
	    DdCondition cond = (DdCondition) m_arrCondition.get(i);
	    String strChoiceId = choice.getId();
	    condChoiceList = cond.getChoiceList(dict, strChoiceId);
	    if (condChoiceList != null) {
		for (int chIdx = 0; chIdx < condChoiceList.getCount(); chIdx++) {
		    // Objects.equals lets a null id match only another null id.
		    if (Objects.equals(condChoiceList.getChoice(chIdx).getId(),
			choice.getId())) {
			condition = cond;
			break;
		    }
		}
		if (condition != null) {
		    break;
		}
	    }
	}
	return condition;
    }

    /** 
     * Find the condition of This transition field by Non-translate Id
     *
     * @param strCondId the given non-translate id
     * @return the condition matching the given Non-translate id or 
     *         null if not found
     */
    public DdCondition findConditionById(String strCondId) 
    {
	DdCondition cond = null;
	for (int i = 0; i < m_arrCondition.size(); i++) {
	    cond = (DdCondition) m_arrCondition.get(i);
	    // The match ignores case; a null strCondId throws NullPointerException.
	    if (cond.getNonTrId().compareToIgnoreCase(strCondId) == 0) {
		return cond;
	    }
	}
	return null;
    }

    /** 
     * Find the condition of This transition field by objId
     *
     * @param strCondObjId the given objid id
     * @return the condition matching the given objid or 
     *         null if not found
     */
    public DdCondition findConditionByObjId(String strCondObjId) 
    {
	DdCondition cond = null;
	for (int i = 0; i < m_arrCondition.size(); i++) {
	    cond = (DdCondition) m_arrCondition.get(i);
	    // The match ignores case; a null strCondObjId throws NullPointerException.
	    if (cond.getId().compareToIgnoreCase(strCondObjId) == 0) {
		return cond;
	    }
	}
	return null;
    }

    public void addMapSelectionByChoice(String strChoiceId, String strTransMapId)
    {
	// Duplicate choice ids are kept, and getMapSelectionByChoiceId returns the first one added.
	ChoiceId_MapIdPair choiceToMap = new ChoiceId_MapIdPair(strChoiceId,
								strTransMapId);
	m_arrChoiceIdToTransMapId.add(choiceToMap);
    }

    /**
     * Returns the map id selected by the given choice id, or an empty
     * string if there is none.
     */
    public String getMapSelectionByChoiceId(String strChoiceId)
    {
	String strMapId = "";
	ChoiceId_MapIdPair choiceToMap = null;
	for (int i = 0; i < m_arrChoiceIdToTransMapId.size(); i++) {
	    choiceToMap = (ChoiceId_MapIdPair) m_arrChoiceIdToTransMapId.get(i);
	    // Choice ids match case-sensitively; an unmatched id leaves the empty string.
	    if (choiceToMap.getChoiceId().equals(strChoiceId)) {
		strMapId = choiceToMap.getMapId();
		break;
	    }
	}
	return strMapId;
    }
        
    /** Transition field attributes */
    private String m_strObjId;
    /**
     * Strings default to empty rather than null, except the object id.
     */
    private String m_strFocusField = "";
    private int    m_nFocusType;
    private int    m_nStatMapType;
    private int    m_nStructType;
    private String m_strTitle = "";
    private boolean m_bIsCondStatField;
    private int      m_nFlags;
    private String m_strMapSelectField = "";
    private String m_strMapSelectTitle = "";
    private String m_strMapSelectDefaultList = "";
    private String m_strMapSelectPath = "";
    private String m_strDirectMapRef = "";
    private ArrayList m_arrCondition = new ArrayList();
    private ArrayList m_arrTransMap = new ArrayList();
    private ArrayList m_arrChoiceIdToTransMapId = new ArrayList();
    private String    m_strDefaultListName = "";
    private boolean   m_bIsUserChoiceList;

    /**
     * This is an inner, non-static class, so each pair also holds a reference to its field. Pairs
     * are written member by member in writeObject, not serialized as objects.
     */
    class ChoiceId_MapIdPair
    {
	private String m_strChoiceId;
	private String m_strMapId;

	ChoiceId_MapIdPair(String strChoiceId, String strMapId) {
	    m_strChoiceId = strChoiceId;
	    m_strMapId = strMapId;
	}

	String getChoiceId() {
	    return m_strChoiceId;
	}

	String getMapId() {
	    return m_strMapId;
	}
    }
}
