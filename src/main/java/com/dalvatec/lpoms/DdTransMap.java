package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class represents the transition map data object which is
 * used in the event transition model.  It holds the transitions
 * of a map object that defines the states for an event transition.
 * @see DdTransition
 *
 */
public final class DdTransMap implements Serializable {
    /**
     * Initializes all attributes to default values.
     */
    public DdTransMap()
    {
	// Transition ownership keeps its field default of true.
	super();
    }

    /**
     * Initializes all attributes from the given values.
     */
    public DdTransMap(String strObjId, String strName, int nRank,
		      String strExpr, boolean bIsBaseline,
		      boolean bIsDefault, boolean bIsCondMap)
    {
	// A map built from values starts with an empty field key and does not own its transitions.
	super();
	m_strObjId = strObjId;
	m_strName = strName;
	m_nRank = nRank;
	m_strExpr = strExpr;
	m_bIsBaseline = bIsBaseline;
	m_bIsDefault = bIsDefault;
	m_bOwnTransition = false;
	m_bConditionMap = bIsCondMap;
    }

    /* Reads this map and its transitions from the stream */
    void readObject(ObjectInputStream s)
    {
	// Read order must match writeObject exactly. Each transition is linked back to this map,
	// because that pointer is not part of the transition's stream format.
	try {
	    int nCount;
	    m_strObjId = s.readUTF();
	    m_strName = s.readUTF();
	    m_nRank = s.readInt();
	    m_strExpr = s.readUTF();
	    m_bIsBaseline = s.readBoolean();
	    m_bIsDefault = s.readBoolean();
	    m_strTransFieldKey = s.readUTF();
	    m_bConditionMap = s.readBoolean();
	    nCount = s.readInt();

	    DdTransition trans = null;
	    while (nCount-- > 0) {
		trans = new DdTransition();
		trans.readObject(s);
		trans.setTransMap(this);
		addTransition(trans);
	    }
	    // This is set only after every transition has been read; a failure before this point
	    // leaves the flag as it was.
	    m_bOwnTransition = true;
	} catch (Exception e) {
	    // Any failure is rethrown as CboError carrying only the cause's message.
	    throw new CboError(145752267, "DdTransMap.readObject",
			       new String [] {e.getMessage()} );
	}
    }

    /* Writes this map and its transitions to the stream */
    void writeObject(ObjectOutputStream s)
    {
	try {
	    UtlMisc.writeStrigToOutputStream(m_strObjId, s);
	    UtlMisc.writeStrigToOutputStream(m_strName, s);
	    s.writeInt(m_nRank);
	    UtlMisc.writeStrigToOutputStream(m_strExpr, s);
	    s.writeBoolean(m_bIsBaseline);
	    s.writeBoolean(m_bIsDefault);
	    UtlMisc.writeStrigToOutputStream(m_strTransFieldKey, s);
	    s.writeBoolean(m_bConditionMap);
	    // The count comes first so readObject knows how many transitions follow.
	    int nSize = m_arrTransitions.size();
	    s.writeInt(nSize);
	    for (int i = 0; i < nSize; i++)
		((DdTransition)m_arrTransitions.get(i)).writeObject(s);
	} catch (Exception e) {
	    throw new CboError(145752267, "DdTransMap.writeObject",
			       new String [] {e.getMessage()} );
	}
    }

    /**
     * Releases this object and its transitions.
     */
    void release() {
	// release transitions
	m_arrTransitions.clear();
    }

    /**
     * Gets the name of the transition map.
     *
     * @return the name of the map
     */
    public String getName()
    {
	return m_strName;
    }

    /**
     * Gets the expression of the transition map.
     *
     * @return the expression of the map
     */
    public String getExpr()
    {
	return m_strExpr;
    }

    /** 
     * Gets the CBO id for this transition map.
     *
     * @return the CBO id.
     */
    public String getId()
    {
	return m_strObjId;
    }

    /**
     * Generates a key that can be used in hash tables or maps to find
     * this transition map; it is the map's CBO id.
     */
    public String getKey()
    {
	// A null id gives the key "null"; otherwise the key equals the id.
	return m_strObjId + "";
    }

    /**
     * Gets the rank of the transition map. 
     *
     * @return the rank
     */
    public int getRank()
    {
	return m_nRank;
    }
	
    /**
     * Gets the number of transitions for this transition map.
     *
     * @return the transition count
     * @see #getTransition(int) 
     */
    public int getTransCount()
    {
	return m_arrTransitions.size();
    }

    /**
     * Is this transition map associated with the baseline transition field.
     * 
     * @return <code>true</code> if this transition map is associated with the
     * baseline
     */
    public boolean isBaseline()
    {
	return m_bIsBaseline;
    }

    /**
     * Is this transition map the default transition map for this transition
     * field
     * 
     * @return <code>true</code> if this transition map is the default 
     */
    public boolean isDefault()
    {
	return m_bIsDefault;
    }

    /**
     * Is this transition map a condition transition map
     * 
     * @return <code>true</code> if this transition map is a condition one 
     */
    public boolean isConditionMap()
    {
	return m_bConditionMap;
    }

    /**
     * Get the key of the transition field this map belongs to
     *
     * @return transition field key
     **/
    public String getTransFieldKey()
    {
	return m_strTransFieldKey;
    }

    /**
     * Set the key of the transition field this map belongs to
     *
     * @param strTransFieldKey the key for the transition field 
     * this map belongs to
     **/
    public void setTransFieldKey(String strTransFieldKey)
    {
	m_strTransFieldKey = strTransFieldKey;
    }

    /**
     * Add a transition for this transition map.
     *
     * @param transition the transition to add
     */
    public void addTransition(DdTransition transition)
    {
	m_arrTransitions.add(transition);
    }

    /**
     * Gets the <em>i</em>th transition of this transition map.
     *
     * @param idx the index
     * @return the <em>i</em>th transition or null if i is 
     *         past the end
     */
    public DdTransition getTransition(int idx)
    {
	// Only the upper bound is checked; a negative index makes ArrayList.get throw.
	return (idx < m_arrTransitions.size()) ?
	    (DdTransition) m_arrTransitions.get(idx) : null;
    }

    /** 
     * Gets the flags indicating whether or not this map owns transitions.
     */
    public boolean getOwnTransitionFlag()
    {
	return m_bOwnTransition;
    }


    /** Transition map attributes */
    private String m_strObjId = "";
    private String m_strName = "";
    private int    m_nRank;
    private String m_strExpr = "";
    private boolean m_bIsBaseline;
    private boolean m_bIsDefault;
    private String  m_strTransFieldKey = "";
    private ArrayList m_arrTransitions = new ArrayList();
    private boolean m_bOwnTransition = true;
    private boolean m_bConditionMap;
}
