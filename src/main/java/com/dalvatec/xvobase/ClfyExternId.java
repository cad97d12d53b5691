package com.dalvatec.xvobase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
@description 
This class captures external id information.
Every external id object has three String fields:
<br>
<br>external_id,
<br>partner_id
<br>external_type.
<br>
@idoc included
*/

public class ClfyExternId implements java.io.Externalizable
{
    private static final long serialVersionUID = 8171818927454769708L;
    private static final int VERSION_1 = 1;

    /**
     * Stream layout is one version byte, then extern id, partner id, extern type and objid as
     * objects. readExternal must read in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeByte(VERSION_1);
        out.writeObject(m_strExternId);
        out.writeObject(m_strPartnerId);
        out.writeObject(m_strExternType);
        out.writeObject(m_ClfyObjid);
    }
    
    public void readExternal(ObjectInput in) throws IOException, 
            ClassNotFoundException {
        // The version is read but not checked, so every stream is parsed as the VERSION_1 layout.
        in.readByte(); // version;

        m_strExternId = (String)in.readObject();
        m_strPartnerId = (String)in.readObject();
        m_strExternType = (String)in.readObject();
        // ClfyObjid is itself Externalizable. A null objid is written and read back as null.
        m_ClfyObjid = (ClfyObjid) in.readObject();
        
    }
    
    /**
     * Externalizable deserialization needs this public no-argument constructor. All fields start
     * null and are then filled by readExternal.
     */
    public ClfyExternId()
    {
    	m_strExternId 	= null;
    	m_strPartnerId	= null;
    	m_strExternType = null;
    	m_ClfyObjid     = null;
    }
    
    /**
     * The objid is left null here. Only subclasses and this package can supply one at
     * construction; other callers use setClfyObjid.
     */
    public ClfyExternId( String id, String partnerId, String externType )
    {
    	this( id, partnerId, externType, null );
    }
    
    protected ClfyExternId( String id, String partnerId, String externType, ClfyObjid clfyObjid )
    {
    	m_strExternId 	= id;
    	m_strPartnerId	= partnerId;
    	m_strExternType = externType;
    	m_ClfyObjid     = clfyObjid;
    }
    

    /**
    @description 
	Returns an external id. Part of external id data. External id identifies the 
	object in repository of the partner system.
@idoc included
    */

    public String getExternId()
    {
    	return m_strExternId;
    }
    /**
    @description 
	Returns partner id. Part of external id data. Partner id identifies the partner system.
@idoc included
    */

    public String getPartnerId()
    {
    	return m_strPartnerId;
    }
    /**
    @description 
	Returns external type. Part of external id data. This is the name of the logical object in partner system which represents the entity.
@idoc included
    */

    public String getExternType()
    {
    	return m_strExternType;
    }
    /**
    @description 
	Returns clfy_objid for the quoted business object.
@idoc included
    */

	public ClfyObjid getClfyObjid()
	{
		return m_ClfyObjid;
	}

    /**
    @description 
	Sets the external id.
@idoc included
    */

    public void setExternId( String id )
    {
    	m_strExternId = id;
    }
    /**
    @description 
	This method can be used to map existing external id to a different partner. 
@idoc included
    */

    public void setPartnerId( String id )
    {
    	m_strPartnerId = id;
    }
    /**
    @description 
	This method is used to set external type.
@idoc included
    */

    public void setExternType( String type )
    {
    	m_strExternType = type;
    }
    
    /**
     @description 
	This method is used to set/change the objid associated with this external id. 
@idoc included
     */
    public void setClfyObjid( ClfyObjid objid )
    {
    	m_ClfyObjid = objid;
    }
    
    private String m_strExternId;
    private String m_strPartnerId;
    private String m_strExternType;
    
    private ClfyObjid m_ClfyObjid;  
    
}
