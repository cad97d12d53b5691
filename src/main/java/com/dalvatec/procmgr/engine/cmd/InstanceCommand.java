package com.dalvatec.procmgr.engine.cmd;

/**
 *  Base class for commands that refer to a process instance.
 */
public abstract class InstanceCommand
    extends InternalCommand
{
    protected String m_ProcInstObjid = null;

    /**
     * Returns the process instance objid associated with this command.
     */
    public String getProcInstObjid ()
    {
	return m_ProcInstObjid;
    } //end getProcInstObjid
    
    
}
// end class
