package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The <code>DdTransition</code> class represents transitions in the DDM.
 * A transition holds its ID, flags, the control function ID, the pre- and
 * post-action names and the pair of from/to transition choices.
 * @see DdTransMap
 *
 */
public final class DdTransition implements Serializable {

    /**
     * Create an empty DdTransition object. Fill in attributes
     * when parsing the data.
     */
    public DdTransition()
    {
	// The object id stays null until readObject or the other constructor sets it; writeObject
	// needs it non-null.
	super();
    }

    public DdTransition(String strObjId, int nFlags, String strControlFunObjid,
		 String strPreActionName, String strPostActionName,
		 String strPreActionFormName)
    {
	super();
	m_strObjId = strObjId;
	m_nFlags = nFlags;
	m_strControlFunObjid = strControlFunObjid;
	m_strPreActionName = strPreActionName;
	m_strPostActionName = strPostActionName;
	m_strPreActionFormName = strPreActionFormName;
    }

    /* Reads this transition from the stream */
    void readObject(ObjectInputStream s)
    {
	try {
	    // Read order must match writeObject. The pre-action form name is not in the stream and
	    // keeps its empty default after a read. The owning map is set by the caller.
	    m_strObjId = s.readUTF();
	    m_nFlags = s.readInt();
	    m_strControlFunObjid = s.readUTF();
	    m_strPreActionName = s.readUTF();
	    m_strPostActionName = s.readUTF();
	    int i;
	    i = s.readInt();
	    // Each choice is preceded by a marker: 1 means a choice follows, and any other value means
	    // none, leaving the field unchanged.
	    if (i == 1) {
		m_FromTransChoice = new DdTransChoice();
		m_FromTransChoice.readObject(s);
	    }
	    i = s.readInt();
	    if (i == 1) {
		m_ToTransChoice = new DdTransChoice();
		m_ToTransChoice.readObject(s);
	    }
	} catch (Exception e) {
	    throw new CboError(145752267, "DdTransition.readObject",
                   new String [] {e.getMessage()} );
	}
    }

    /* Writes this transition to the stream */
    void writeObject(ObjectOutputStream s)
    {
	try {
	    // The object id goes through writeUTF directly, so a null id ends in CboError.
	    s.writeUTF(m_strObjId);
	    s.writeInt(m_nFlags);
	    UtlMisc.writeStrigToOutputStream(m_strControlFunObjid, s);
	    UtlMisc.writeStrigToOutputStream(m_strPreActionName, s);
	    UtlMisc.writeStrigToOutputStream(m_strPostActionName, s);
	    // This writes 1 and then the choice, or 0 alone when the choice is null, matching the
	    // marker check in readObject.
	    int i = (m_FromTransChoice != null) ? 1 : 0;
	    s.writeInt(i);
	    if (i == 1)
		m_FromTransChoice.writeObject(s);
	    i = (m_ToTransChoice != null) ? 1 : 0;
	    s.writeInt(i);
	    if (i == 1)
		m_ToTransChoice.writeObject(s);
	} catch (Exception e) {
	    throw new CboError(145752267, "DdTransition.writeObject",
                   new String [] {e.getMessage()} );
	}
    }

    /**
     * Gets the CBO ID for this transition.
     *
     * @return the CBO ID.
     */
    public String getId()
    {
	return m_strObjId;
    }

    /**
     * Generates a key that can be used in hash tables or maps to find
     * this transition; it is the transition's CBO ID.
     */
    public String getKey()
    {
	return m_strObjId + "";
    }

    /** 
     * Gets the ID of the control function for this transition.
     *
     * @return control function node id
     */
    public String getControlledFnId()
    {
	return m_strControlFunObjid;
    }
    
    /**
     * Gets the pre-action name for this transition.
     *
     * @return the pre-action name
     */
    public String getPreActionName()
    {
	return m_strPreActionName;
    }
    
    /**
     * Gets the post-action name for this transition.
     *
     * @return the post-action name
     */
    public String getPostActionName()
    {
	return m_strPostActionName;
    }
    
    /** Gets the form name for pre-action */
    public String getPreActionFormName() {
	return m_strPreActionFormName;
    }
    
    /** 
     * Provides pointer to FromTransChoice and ToTransChoice objects.
     */
    public void setTransChoicePair(DdTransChoice fromChoice, DdTransChoice toChoice)
    {
	// Either choice may be null; writeObject then writes only a 0 marker for it.
	m_FromTransChoice = fromChoice;
	m_ToTransChoice = toChoice;
    }

    /**
     * Gets the transition map this transition belongs to.
     *
     * @return the transition map object pointed to by this transition
     */
    public DdTransMap getTransMap()
    {
	return m_TransMap;
    }
    
    /**
     * Gets the CBO ID of the transition map this transition belongs to.
     *
     * @return the CBO ID of the transition map object pointed to by this
     * transition, or an empty string if there is none
     */
    public String getTransMapId()
    {
        // Appending "" turns a null map id into "null"; a missing map gives the empty string.
        if ( m_TransMap != null )
            return m_TransMap.getId() + "";
        else
            return "";
    }
    
    /**
     * Provides pointer to transMap object
     */
    public void setTransMap ( DdTransMap map )
    {
        m_TransMap = map;
    }

    /**
     * Are all from-states used for the to-condition (flag 0x1).
     * 
     * @return <code>true</code> if the flag is set
     */
    public boolean isAllFromStatForToCond()
    {
        // For example, flags 0x5 make this method and isAllToStatForFromCond return true.
        return (m_nFlags & 0x1) != 0;
    }

    /**
     * Are all from-states used for any condition (flag 0x2).
     * 
     * @return <code>true</code> if the flag is set
     */
    public boolean isAllFromStatForAnyCond()
    {
        return (m_nFlags & 0x2) != 0;
    }

    /**
     * Are all to-states used for the from-condition (flag 0x4).
     * 
     * @return <code>true</code> if the flag is set
     */
    public boolean isAllToStatForFromCond() 
    {
        return (m_nFlags & 0x4) != 0; 
    }
        
    /**
     * Are all to-states used for any condition (flag 0x8).
     * 
     * @return <code>true</code> if the flag is set
     */
    public boolean isAllToStatForAnyCond()
    {
        return (m_nFlags & 0x8)!= 0;
    }
        
    /**
     * Returns the pointer to the condition-origin choice matrix 
     * for this transition. 
     */
    public DdTransChoice getFromTransChoice()
    {
        return m_FromTransChoice;
    }
    
    /**
     * Returns the pointer to the condition-destination choice matrix 
     * for this transition. 
     */
    public DdTransChoice getToTransChoice() 
    {
        return m_ToTransChoice;
    }
    
    /**
     * Returns the flags for this transition. 
     */
    public int getFlags ()
    {
        return m_nFlags;
    }

        
    /** Transition attributes */
    private String m_strControlFunObjid;
    private String m_strPreActionName = "";
    private String m_strPostActionName = "";
    private String m_strPreActionFormName = "";
        
    /* pointer to the 'from' choice matrix */
    private DdTransChoice m_FromTransChoice;
    /* pointer to the 'to' choice matrix */
    private DdTransChoice m_ToTransChoice;
    /* Object ID of this transition */
    private String m_strObjId;
    /**
     * This is not written to the stream; DdTransMap.readObject sets it again after reading each
     * transition.
     */
    private DdTransMap m_TransMap;
    private int    m_nFlags;
}
