/*
 * Builds a JDBC focus object from a resource name, a table name and one key/value filter. The four
 * setters store the inputs. preExecute rejects a null in any of them by throwing
 * ProcessManagerException. executeImpl wraps the filter pair in a map and builds a
 * JdbcFocusObjectImpl with the session. The result is read back through getJdbcFocusObject.
 * postExecute does nothing.
 */
package com.dalvatec.procmgr.xbeans;

import mellano.core.datapath.JdbcFocusObject;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.NonEnlistable;
import com.dalvatec.procmgr.ProcessManagerException;
import com.dalvatec.sam.JdbcFocusObjectImpl;

import java.util.HashMap;
import java.util.Map;

public class CreateJdbcFocusObjectXB extends PMXBean implements NonEnlistable
{
    private static final String CLASS_NAME = "CreateJdbcFocusObjectXB";

    private String m_Resource;
    private String m_TableName;
    private String m_FilterKey;
    private String m_FilterValue;

    /**
     * Stays null until executeImpl runs, so getJdbcFocusObject returns null before then; each run
     * replaces it with a new object.
     */
    private JdbcFocusObject m_JdbcFocusObject;

    public CreateJdbcFocusObjectXB()
    {
        super();
    }


    public void setResource( String resource )
    {
        m_Resource = resource;
    }


    public void setTableName( String tableName )
    {
        m_TableName = tableName;
    }


    public void setFilterKey( String filterKey )
    {
        m_FilterKey = filterKey;
    }


    public void setFilterValue( String filterValue )
    {
        m_FilterValue = filterValue;
    }


    public JdbcFocusObject getJdbcFocusObject()
    {
        return m_JdbcFocusObject;
    }


    @Override
    protected void preExecute(BoContext boContext)
    {
        // Checks run in the order Resource, TableName, FilterKey, FilterValue, so only the first
        // null one is named in the error; empty strings are not rejected.
        if ( m_Resource == null )
        {
            throw new ProcessManagerException( boContext.getSession(),
                                                CLASS_NAME,
                                                "PM_XB_MISSING_REQUIRED_PARAM",
                                                new String[] { "Resource" } );
        }
        
        if ( m_TableName == null )
        {
            throw new ProcessManagerException( boContext.getSession(),
                                                CLASS_NAME,
                                                "PM_XB_MISSING_REQUIRED_PARAM",
                                                new String[] { "TableName" } );
        }
        
        if ( m_FilterKey == null )
        {
            throw new ProcessManagerException( boContext.getSession(),
                                                CLASS_NAME,
                                                "PM_XB_MISSING_REQUIRED_PARAM",
                                                new String[] { "FilterKey" } );
        }

        if ( m_FilterValue == null )
        {
            throw new ProcessManagerException( boContext.getSession(),
                                                CLASS_NAME,
                                                "PM_XB_MISSING_REQUIRED_PARAM",
                                                new String[] { "FilterValue" } );
        }
    }
    
    
    @Override
    protected void postExecute(BoContext boContext)
    {
    }
    
    
    @Override
    protected void executeImpl(BoContext boContext)
    {
        // Sized for its single entry, since only one filter key/value pair is supported.
        Map filterMap = new HashMap( 1 );
        filterMap.put( m_FilterKey, m_FilterValue );
        
        // The cast to HashMap holds only because filterMap was created as a HashMap just above;
        // changing that construction would make this line throw ClassCastException.
        m_JdbcFocusObject = new JdbcFocusObjectImpl( boContext.getSession(),
                                                     m_TableName,
                                                     (HashMap) filterMap,
                                                     m_Resource );
    }
}
