package com.dalvatec.xvobase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is used to exchange object identification information between xvobase and server.
 * It identifies an object by its table name (object type) and objid.
 * <br>
 * One example of clfy_objid is the following instance
 * {table_name, objid} = { "task", "28027" } where task with "objid" 28027 identifies
 * an existing task in the system.
 */
public class ClfyObjid implements java.io.Externalizable
{
	private static final long serialVersionUID = 2857802230723798573L;
	private static final int VERSION_1 = 1;
	
	//-------------------------------------------------------------------------
	//
	// Externalization Support Methods
	//
	//-------------------------------------------------------------------------
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException {
		// Stream layout is one version byte, then table name, then objid. readExternal reads in
		// the same order and does not check the version.
		out.writeByte( VERSION_1 );
		out.writeObject(m_strTableName);
		out.writeObject(m_strObjid);
	}

	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		in.readByte(); // version;
		m_strTableName = (String)in.readObject();
		m_strObjid   = (String)in.readObject();
	}
	//-------------------------------------------------------------------------
	//
	// Construction
	//
	//-------------------------------------------------------------------------
    public ClfyObjid()
    {
		// A public no-argument constructor is required for Externalizable deserialization.
		m_strTableName = null;
		m_strObjid = null;
	}

    /**
     * The objid is kept as a String, not a number. equals is inherited from Object and compares by
     * identity, so compare getTableName and getObjid to test equality.
     */
    public ClfyObjid(String tableName, String objid)
    {
    	m_strTableName = tableName;
		m_strObjid     = objid;
    }

    /**
     * Returns objid of the identified element.
     * @param None.
     * @return String m_strObjid field.
     */
    public String getObjid()
    {
        return m_strObjid;
    }

    /**
     * Returns the name of the business object.
     * @param None.
     * @return String m_strTableName field.
     */
    public String getTableName()
    {
        return m_strTableName;
    }
    
    /**
     * Returns the name of the business object.
     * @param None.
     * @return String m_strTableName field.
     */
    public String getDBObjectName()
    {
        // getTableName, getDBObjectName and getObjType all read the same field, and their three
        // setters all write it.
        return m_strTableName;
    }

    /**
     * Sets database identification of the instance, for the purposes of XVO calls.
     * @param objid Database(jdbc) identification of the instance.
     */
    public void setObjid( String objid )
    {
    	m_strObjid = objid;
    }

    /**
     * Sets the businesss object identification for this Objid object.
     * @param name Objid name of the table.
     */
    public void setTableName( String name )
    {
    	m_strTableName = name;
    }

    /**
     * Sets the businesss object identification for this Objid object.
     * @param name Objid name of the table.
     */
    public void setDBObjectName( String name )
    {
    	m_strTableName = name;
    }
    
    /**
     * get type of this object
     */
    public String getObjType()
    {
    	return m_strTableName ;
    }

    /**
     * set type of this object
     */
    public void setObjType(String strObjectType)
    {
    	m_strTableName = strObjectType ;
    }
    
    
    /**
     * returns "type:objid"
     */
    public String toString (){
    	// Gives "task:28027" for the example above. Unset fields print as "null".
    	return m_strTableName + ":" +m_strObjid;
    }
    
    // Tracks database location private TABLE_NAME and OBJID
    private String m_strTableName;
    private String m_strObjid;

}
