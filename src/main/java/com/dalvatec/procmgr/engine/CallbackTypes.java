package com.dalvatec.procmgr.engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CallbackTypes class represents CallbackTypes for the Action and Group
 * instances
 * 
 * Implements Serializable to allow storage of this information into
 * a single column in the database table.
 */
class CallbackTypes implements Serializable {
    
    /**
     * Version of this class for serialization purposes.
     */
    static final long serialVersionUID = 7129870945801660070L;    
    
    /**
     * There is one list per callback type, and each starts empty. They are serialized with
     * ActionHolder, so their elements must be Serializable.
     */
    protected List m_CallbackComplete = new ArrayList();
    protected List m_CallbackCancel = new ArrayList();
    protected List m_CallbackSuspend = new ArrayList();
    protected List m_CallbackResume = new ArrayList();
    protected List m_CallbackTerminate = new ArrayList();
    
    /**
     * CallbackTypes constructor
     */
    protected CallbackTypes() {
    }
}
