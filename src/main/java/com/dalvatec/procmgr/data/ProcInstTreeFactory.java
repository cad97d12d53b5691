package com.dalvatec.procmgr.data;

import com.dalvatec.cbo.Session;

/**
 * When requesting a proc_inst_tree object, this code should be invoked.
 * Implemented as a singleton.
 */
public class ProcInstTreeFactory 
{
    /**
     * Created eagerly when the class is loaded; getInstance always returns this same object.
     */
    private static ProcInstTreeFactory m_Instance = new ProcInstTreeFactory();

    /**
     * Default constructor.
     */
    private ProcInstTreeFactory()
    {
    }

    /**
     * Access the class's instance object.
     * @return instance object.
     */
    public static ProcInstTreeFactory getInstance()
    {
        return m_Instance;
    }
    
    /**
     * Retrieve a ProcInstTree instance from the passed proc_inst objid.
     * @param clfySession the Session
     * @param objid the objid of the top running process
     * @return instance of ProcInstTree object.
     */
    public ProcInstTree buildByObjid(Session clfySession, String objid)
    {
        // A new assembler on every call and no caching, so each call queries again and returns a
        // new ProcInstTree.
        ProcInstTreeAssembler assembler = new ProcInstTreeAssembler();
        ProcInstTree procInstTree = assembler.getByObjid(clfySession, objid);
        		
		return procInstTree;
    }
}
