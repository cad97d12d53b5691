package com.dalvatec.procmgr.engine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ActionHolder.java
 * 
 * Holds all CallbackActions.
 * Implements Serializable to allow storage of this information into
 * a single column in the database table.
 */
class ActionHolder implements Serializable {
    
    /**
     * Version of this class for serialization purposes.
     */
    static final long serialVersionUID = 7129870945801660071L;    

    /**
     * Map of maps of the CallbackActions
     * Each key represents a callback type.
     * The value is a Map of group/action instances
     * that contain a CallbackAction instance. The key to
     * this map is the group/action instance objid, and the
     * value is a CallbackAction instance.
     */
    protected Map m_CallbackAction = new HashMap();
    /**
     * This is serialized together with m_CallbackAction, so CallbackTypes must stay Serializable
     * and keep its serialVersionUID for stored values to load.
     */
    protected CallbackTypes m_CallbackTypes = new CallbackTypes();
    
    /**
     * ActionHolder constructor
     */
    protected ActionHolder() {
    }
}
