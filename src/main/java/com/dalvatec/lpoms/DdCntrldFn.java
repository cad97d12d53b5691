/*
 * Holds one controlled function's definition: its flags, ids, the role-function authorizations
 * that govern it, and the operations it controls (web objects, service requests, processes,
 * scripts, hgbst and gbst elements, transitions). Each add method first registers the operation
 * with the owning DdCntrldObj through addCntrldFn, tagged with an OPTYPE constant, and only then
 * appends it to this object's lists. addNewRoleFnAuth derives m_bHasVar and m_bIsDataDependent
 * from each authorization as it arrives. readObject and writeObject must keep the same field
 * order. groupTeamRoles builds, once, groups of authorization indices that share an auth path and
 * expression, and getTeamRolesAt reads them back.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Of the OPTYPE constants, only BEAN, SERVICE, PROCESS, SCRIPT, CLFY_CHOICE, USER_CHOICE and
 * TRANSITION are passed to addCntrldFn by this class.
 */
public class DdCntrldFn implements Serializable
{	
	// used to keep track operation type.
	final static int OPTYPE_FUNCTION = 0;
	final static int OPTYPE_VIEW = 1;
	final static int OPTYPE_BEAN = 2;
	final static int OPTYPE_SERVICE = 3;
	final static int OPTYPE_PROCESS = 4;
	final static int OPTYPE_SCRIPT = 5;
	final static int OPTYPE_CLFY_CHOICE = 6;
	final static int OPTYPE_USER_CHOICE = 7;
	final static int OPTYPE_TRANSITION = 8;
	final static int OPTYPE_FINAL = 9;
	
	/**
	 * When true, addNewRoleFnAuth rejects any expression containing $Var.
	 */
	private boolean m_bHasView;
	private boolean m_bIsGlobal;
	/**
	 * m_bHasVar and m_bIsDataDependent are not constructor parameters; they start false and only
	 * addNewRoleFnAuth or readObject changes them.
	 */
	private boolean m_bHasVar;
	private boolean m_bIsActive;
	private boolean m_bIsDataDependent;
	
	private int m_nRefCount;
	private String m_strObjid;
	private String m_strRefId;  // Id for weblet bean
	private String m_strName; 
	
	/**
	 * groupTeamRoles stores positions in this list rather than the objects, so those groups stay
	 * valid only while its order is unchanged.
	 */
	private ArrayList m_RoleFnAuthArray 	= new ArrayList();

	// for HTTP requests
	private ArrayList m_WebObjNmArray		= new ArrayList();
	/**
	 * Name and objid lists are parallel: each add method appends to both, so index i in one
	 * matches index i in the other.
	 */
	private ArrayList m_WebObjObjidArray	= new ArrayList();
	
	// for service requests
	private ArrayList m_RqstDefNmArray = new ArrayList();
	private ArrayList m_RqstDefObjidArray = new ArrayList();
	
	// for processes 
	private ArrayList m_ProcessNmArray	= new ArrayList();
	private ArrayList m_ProcessObjidArray	= new ArrayList();
	
	// for scripts 
	private ArrayList m_ScriptNmArray	= new ArrayList();
	private ArrayList m_ScriptObjidArray	= new ArrayList();
	
	/**
	 * These three lists hold only objids; their operations are registered with an empty id.
	 */
	private ArrayList m_HgbstElmObjidArray			= new ArrayList();
	private ArrayList m_GbstElmObjidArray			= new ArrayList();	
	private ArrayList m_TransnObjidArray			= new ArrayList();
	
	// following variables are set only when grouping of team roles is done
	private boolean m_bAreTeamRolesGrouped;
	/**
	 * Each element is an ArrayList of Integer indices into m_RoleFnAuthArray, filled by
	 * groupTeamRoles.
	 */
	private ArrayList m_ArrayRolFnAuthArray = new ArrayList();
	
	/**
	 * Every add method except addNewRoleFnAuth throws when this is null; the no-arg constructor
	 * and readObject never set it.
	 */
	private DdCntrldObj m_CntrldObj;
	
	public DdCntrldFn( boolean bHasView, boolean bIsGlobal, boolean bIsActive, int iRefCount, 
			String strRefId, String strObjid, String strName, DdCntrldObj cntrldObj )	
	{	
		m_bHasView = bHasView;
		m_bIsGlobal = bIsGlobal;
		m_bIsActive = bIsActive;
		m_nRefCount = iRefCount;
		
		m_strRefId = strRefId;
		m_strObjid = strObjid;
		m_strName = strName;
		m_CntrldObj = cntrldObj;
		
		m_bHasVar = false;
		m_bIsDataDependent = false;
		m_bAreTeamRolesGrouped = false;
		
		// A global function counts as grouped from the start, because groupTeamRoles would return
		// early anyway; it then has zero groups.
		if( m_bIsGlobal == true )
			m_bAreTeamRolesGrouped = true;
	}

	/** Deserialization of DdCntrldFn */
	DdCntrldFn()
	{
	}
	
	void readObject(ObjectInputStream stream)	
	{	
		// Reads fields in exactly the order writeObject writes them, each list preceded by an int
		// count; any exception is rewrapped as a CboError carrying its message. Lists are appended
		// to, not cleared, so this expects a fresh instance.
		try
		{
			// The m_bHasVar and m_bIsDataDependent values read here can be set true again by
			// addNewRoleFnAuth below, never back to false.
			m_bHasView = stream.readBoolean();
			m_bIsGlobal = stream.readBoolean();
			m_bHasVar = stream.readBoolean();
			m_bIsActive = stream.readBoolean();
			m_bIsDataDependent = stream.readBoolean();
	
			m_nRefCount = stream.readInt();
			
			m_strObjid = stream.readUTF();
			m_strRefId = stream.readUTF();
			m_strName = stream.readUTF();
			
			int nCount = 0;
			int i=0;
			
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_WebObjNmArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_WebObjObjidArray.add(stream.readUTF());
			
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_RqstDefNmArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_RqstDefObjidArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_ProcessNmArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_ProcessObjidArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_ScriptNmArray.add(stream.readUTF());
				
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_ScriptObjidArray.add(stream.readUTF());


			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_HgbstElmObjidArray.add(stream.readUTF());
		
			nCount = stream.readInt();
			for( i=0; i<nCount; i++ )
				m_GbstElmObjidArray.add(stream.readUTF());
				
			nCount = stream.readInt();			
			for( i=0; i<nCount; i++ )
				m_TransnObjidArray.add(stream.readUTF());
				

			// Authorizations go through addNewRoleFnAuth rather than a plain add, so the null and
			// $Var-on-view checks rerun; a stored view function with a $Var expression fails here.
			nCount = stream.readInt();
			
			DdRoleFnAuth roleFnAuth=null;
			for( i=0; i<nCount; i++ )
			{  	
				roleFnAuth = (DdRoleFnAuth)stream.readObject(); 
				
				addNewRoleFnAuth( roleFnAuth );	
			} 
			
		}  
		catch(Exception e)
		{ 	 
			throw new CboError(145752267,
				"DdCntrldFn.readObject",
				new String[] { e.getMessage( ) } );	
		}	
	}
	
	//serialization of DdCntrldFn.
	void writeObject(ObjectOutputStream stream)	
	{
		// Mirrors readObject: five booleans, the ref count, three strings, eleven string lists
		// each as count then elements, and finally the authorizations as objects.
		try
		{	
			DdRoleFnAuth roleFnAuth=null;
	
			stream.writeBoolean(m_bHasView);
			stream.writeBoolean(m_bIsGlobal);
			stream.writeBoolean(m_bHasVar);
			stream.writeBoolean(m_bIsActive);
			stream.writeBoolean(m_bIsDataDependent);
	
			stream.writeInt(m_nRefCount);
	
			// Strings are read back with readUTF, so this helper must write a form readUTF
			// accepts.
			UtlMisc.writeStrigToOutputStream(m_strObjid, stream);
			UtlMisc.writeStrigToOutputStream(m_strRefId, stream);
			UtlMisc.writeStrigToOutputStream(m_strName, stream);
	
			int nCount = 0;
			int i = 0;
	
			nCount = m_WebObjNmArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_WebObjNmArray.get(i),stream);
			} 
      
			nCount = m_WebObjObjidArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_WebObjObjidArray.get(i),stream);
			}

			nCount = m_RqstDefNmArray.size();
			stream.writeInt(nCount);
			
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_RqstDefNmArray.get(i),stream);
			} 
      
			nCount = m_RqstDefObjidArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_RqstDefObjidArray.get(i),stream);
			}

			nCount = m_ProcessNmArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_ProcessNmArray.get(i),stream);
			}
			
			nCount = m_ProcessObjidArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_ProcessObjidArray.get(i),stream);
			} 
				
			nCount = m_ScriptNmArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_ScriptNmArray.get(i),stream);
			}
			
			nCount = m_ScriptObjidArray.size();
			stream.writeInt(nCount);
     	
			for( i=0; i<nCount; i++ )
			{
				UtlMisc.writeStrigToOutputStream((String)m_ScriptObjidArray.get(i),stream);
			} 

		    nCount = m_HgbstElmObjidArray.size();
			stream.writeInt(nCount);
			
			for( i=0; i < nCount; i++)
				UtlMisc.writeStrigToOutputStream((String)m_HgbstElmObjidArray.get(i), stream); 
				

			nCount = m_GbstElmObjidArray.size();	
			stream.writeInt(nCount);	
	
			for( i=0; i<nCount; i++ )
				UtlMisc.writeStrigToOutputStream((String)m_GbstElmObjidArray.get(i), stream);	

			nCount = m_TransnObjidArray.size();
			stream.writeInt(nCount);
			
			for( i=0; i < nCount; i++)
				UtlMisc.writeStrigToOutputStream((String)m_TransnObjidArray.get(i), stream); 

    		
			// Authorizations come last, matching the final loop of readObject.
			nCount = m_RoleFnAuthArray.size();
			stream.writeInt(nCount);
    
			for( i=0; i<nCount; i++ )
			{
				roleFnAuth = (DdRoleFnAuth)m_RoleFnAuthArray.get(i);
				stream.writeObject( roleFnAuth );	
			} 
		}  	 
		catch(Exception e)
		{	
			throw new CboError(145752267,
				"DdCntrldFn.writeObject",
				new String[] { e.getMessage( ) } );	
		}	
	}
  
	// various accessor methods
	public String getName( )
	{
		return m_strName;	
	}
	
	public boolean hasView( )
	{
		return m_bHasView;	
	}
	
	public boolean isGlobal( )
	{
		return m_bIsGlobal;	
	}

	public boolean hasVar( )
	{
		return m_bHasVar;	
	}

	public boolean isActive( )
	{
		return m_bIsActive;	
	}
	
	public boolean isDataDependent( )
	{
		return m_bIsDataDependent;	
	}
	
	public int getRefCount( )
	{
		return m_nRefCount;	
	}
	
	public int getRoleFnAuthCount( )
	{
		return m_RoleFnAuthArray.size( );	
	}
	
	/**
	 * An index outside 0..getRoleFnAuthCount()-1 makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public DdRoleFnAuth getRoleFnAuth( int index )
	{
		return (DdRoleFnAuth)m_RoleFnAuthArray.get(index);	
	}

	/**
	 * These getters return the live lists, so a caller's changes alter this object and what
	 * writeObject later writes.
	 */
	public ArrayList getWebObjNames( )
	{
		return m_WebObjNmArray;	
	}

	public ArrayList getWebObjObjids( )
	{
		return m_WebObjObjidArray;	
	}
	
	public ArrayList getRqstDefNames( )
	{
		return m_RqstDefNmArray;	
	}

	public ArrayList getRqstDefObjids( )
	{
		return m_RqstDefObjidArray;	
	}	
	public ArrayList getProcessNames( )
	{
		return m_ProcessNmArray;	
	}

	public ArrayList getProcessObjids( )
	{
		return m_ProcessObjidArray;	
	}
	
	public ArrayList getScriptNames( )
	{
		return m_ScriptNmArray;	
	}
	
	public ArrayList getScriptObjids( )
	{
		return m_ScriptObjidArray;	
	}
	
	public ArrayList getHgbstElmObjids( )
	{
		return m_HgbstElmObjidArray;
	}
	
	public ArrayList getGbstElmObjids( )
	{
		return m_GbstElmObjidArray;
	}
		
	public ArrayList getTransnObjids( )	
	{
		return m_TransnObjidArray;	
	}
	
	/**
	 * Returns the weblet ref id, not the objid.
	 */
	public String getId( )
	{
		return m_strRefId;
	}
	
	public String getObjid( )
	{
		return m_strObjid;	
	}
	  
	void addNewRoleFnAuth( DdRoleFnAuth roleFnAuth )
	{
		// A null authorization is refused before any flag is touched.
		if( roleFnAuth == null )	
		{
			throw new CboError(145752265,
				"DdCntrldFn.addNewRoleFnAuth",
				new String[] { "roleFnAuth is null" } );	
		}
			
		String strExpr = roleFnAuth.getExpression( );
		// Plain substring match: "$Var" anywhere in the expression counts, and the match is case
		// sensitive.
		if( strExpr != null && strExpr.indexOf( "$Var" ) >= 0 )
		{
			// Example: expression "x = $Var.y" on a function with m_bHasView false sets m_bHasVar;
			// with m_bHasView true it throws and the authorization is not added.
			if( m_bHasView == false )	
			{
				m_bHasVar = true;	
			}
			else	
			{
				StringBuffer strMsg = new StringBuffer( );	
				strMsg.append( "Cntrld Fn objid " ).append( m_strObjid );
				strMsg.append( ": $Var is not allowed in the expression for a View function" );
			
				throw new CboError(145754578,
					"DdCntrldFn.addNewRoleFnAuth",
					new String[] { strMsg.toString( ) } );	
			}	
		}
			
		int nRoleType = roleFnAuth.getRoleType( );
		// Role type 2 is the only type that can leave the function not data dependent, and only
		// while no $Var has been seen. Example: a type 2 authorization with no $Var, on a function
		// with no earlier $Var, leaves the flag false.
		if( ( nRoleType != 2 ) || ( m_bHasVar == true ) )	
		{
			m_bIsDataDependent = true;	
		}

		m_RoleFnAuthArray.add(roleFnAuth);	
	}
	
	void addWebObj( String strOpObjid, String strOpId )
	{
		if( m_CntrldObj == null )	
		{
			throw new CboError(145754578, "DdCntrldFn.addWebObj",
				new String[] { "Invalid m_CcntrldObj" } );	
		}
		// Registration happens before the appends, so if addCntrldFn throws, both lists stay
		// unchanged.
		m_CntrldObj.addCntrldFn( strOpObjid, strOpId, OPTYPE_BEAN, this );	
		m_WebObjNmArray.add(strOpId);	
		m_WebObjObjidArray.add(strOpObjid);
	}

	void addRqstDef( String strOpObjid, String strOpId )
	{
		if( m_CntrldObj == null )	
		{
			throw new CboError(145754578, "DdCntrldFn.addRqstDef",
				new String[] { "Invalid m_CntrldObj" } );	
		}
		m_CntrldObj.addCntrldFn( strOpObjid, strOpId, OPTYPE_SERVICE, this );	
		m_RqstDefNmArray.add(strOpId);	
		m_RqstDefObjidArray.add(strOpObjid);
	}

	void addProcess( String strOpObjid, String strOpId )
	{
		if( m_CntrldObj == null )	
		{
			throw new CboError(145754578, "DdCntrldFn.addProcess",
				new String[] { "Invalid m_CntrldObj" } );	
		}
		m_CntrldObj.addCntrldFn( strOpObjid, strOpId, OPTYPE_PROCESS, this );
		m_ProcessNmArray.add(strOpId);
		m_ProcessObjidArray.add(strOpObjid);
	}	
	
	void addScript( String strOpObjid, String strOpId )
	{
		if( m_CntrldObj == null )	
		{
			throw new CboError(145754578, "DdCntrldFn.addScript",
				new String[] { "Invalid m_CntrldObj" } );	
		}
		
		m_CntrldObj.addCntrldFn( strOpObjid, strOpId, OPTYPE_SCRIPT, this );
		m_ScriptNmArray.add(strOpId);
		m_ScriptObjidArray.add(strOpObjid);
	}
	
	void addHgbstElm( String strOpObjid )
	{
		if( m_CntrldObj != null )	
		{
			// Hgbst elements register as USER_CHOICE with an empty operation id.
			m_CntrldObj.addCntrldFn( strOpObjid, "", OPTYPE_USER_CHOICE, this );	
			m_HgbstElmObjidArray.add(strOpObjid);
		}
		else	
		{
			throw new CboError(145754578,
					"DdCntrldFn.addHgbstElm",
					new String[] { "Invalid m_CntrldObj" } );	
			}	
	}
	
	void addGbstElm( String strOpObjid )
	{
		if( m_CntrldObj != null )	
		{
			// Gbst elements register as CLFY_CHOICE, also with an empty id.
			m_CntrldObj.addCntrldFn( strOpObjid, "", OPTYPE_CLFY_CHOICE, this );	
			m_GbstElmObjidArray.add(strOpObjid);
		}
		else	
		{
			throw new CboError(145754578,
					"DdCntrldFn.addGbstElm",
					new String[] { "Invalid m_CntrldObj" } );	
			}	
	}
	
	void addTransn( String strOpObjid )
	{
		if( m_CntrldObj != null )	
		{
			m_CntrldObj.addCntrldFn( strOpObjid, "", OPTYPE_TRANSITION, this );	
			m_TransnObjidArray.add(strOpObjid);
		}
		else	
		{
			throw new CboError(145754578,
					"DdCntrldFn.addTransn",
					new String[] { "Invalid m_CntrldObj" } );	
			}	
	}
	
	public boolean isTeamRoleGroupingDone()
	{
		return m_bAreTeamRolesGrouped;
	}
		
	/**
	 * Synchronized with the flag check inside, so two concurrent callers cannot both build the
	 * groups. Later calls return at once.
	 */
	synchronized void groupTeamRoles( DataDictionary dict )
	{
		if( m_bAreTeamRolesGrouped == true )
		{
			return;
		}
		
		// If a function is global, then permssions do not differ from team to team
		if( m_bIsGlobal == true )
		{
			m_bAreTeamRolesGrouped = true;
			return;
		}
		
		HashMap mapAPPtr2ExprMap = new HashMap();
		
		int i = 0;
		int nCount = m_RoleFnAuthArray.size( );
		for( i=0; i<nCount; i++ )
		{
		
			DdRoleFnAuth roleFnAuth = (DdRoleFnAuth)m_RoleFnAuthArray.get(i);
			
			// Only authorizations with non-zero permission and role type 0 are grouped; all others
			// are skipped and appear in no group.
			if( roleFnAuth.getPermission() == 0 )
			{	
				continue;
			}
			
			if( roleFnAuth.getRoleType() != 0 )
			{	
				continue;
			}
			
			// group by authorization path, then by expression
			DdAuthPath authPath = roleFnAuth.getDdAuthPath( dict );
			String strExpr = roleFnAuth.getExpression();
			
			// empty expressions are grouped under the key "EMPTY"
			if( UtlMisc.isEmpty(strExpr) == true )
				strExpr = "EMPTY";
			
			HashMap mapExpr2RolFnAuth = (HashMap)mapAPPtr2ExprMap.get(authPath);
			
			if( mapExpr2RolFnAuth == null )	
			{
				mapExpr2RolFnAuth = new HashMap();
				mapAPPtr2ExprMap.put(authPath, mapExpr2RolFnAuth);
			}			
			
			ArrayList arrayRolFnAuth = (ArrayList)mapExpr2RolFnAuth.get(strExpr);
			if( arrayRolFnAuth == null )
			{
				arrayRolFnAuth = new ArrayList();
				mapExpr2RolFnAuth.put(strExpr, arrayRolFnAuth);
			}
						
			// Example: index 0 path A "x", 1 path A "x", 2 path A empty, 3 path B "x" gives groups
			// [0,1], [2], [3].
			arrayRolFnAuth.add(new Integer(i));
		}
		
		// Cleared so the result holds only the groups built here.
		m_ArrayRolFnAuthArray.clear();
		
		// store the groups of RoleFnAuth indices
		Iterator itr1 = mapAPPtr2ExprMap.entrySet().iterator();
		Map.Entry keyObj1 = null;
		Map.Entry keyObj2 = null;
		
		while( itr1.hasNext() == true )
		{
			keyObj1 = (Map.Entry)itr1.next();
			HashMap mapExpr2RolFnAuth = (HashMap)keyObj1.getValue();

			Iterator itr2 = mapExpr2RolFnAuth.entrySet().iterator();
			while( itr2.hasNext() == true )
			{
				keyObj2 = (Map.Entry)itr2.next();
				ArrayList array = (ArrayList)keyObj2.getValue();
				m_ArrayRolFnAuthArray.add(array);
			}
			// Only the map entries are dropped; the index lists themselves were already kept in
			// m_ArrayRolFnAuthArray.
			mapExpr2RolFnAuth.clear();
		}
		mapAPPtr2ExprMap.clear();
			
		// Set last, so the flag is true only once the groups are in place.
		m_bAreTeamRolesGrouped = true;

	}
	
	public int getTeamRoleGroupCount()
	{
		// Zero before grouping and always zero for a global function.
		return m_ArrayRolFnAuthArray.size();
	}
	
	/**
	 * Returns the live list of Integer indices for group i, usable with getRoleFnAuth; throws if
	 * grouping has not run or i is outside 0..getTeamRoleGroupCount()-1.
	 */
	public ArrayList getTeamRolesAt( int i )  
	{		
		if( m_bAreTeamRolesGrouped == false )
		{
			throw new CboError(145754578, "DdCntrldFn.getTeamRolesAt",
				new String[] { "Team Roles not yet grouped." } );
		}
		
		if( i<0 || i>=m_ArrayRolFnAuthArray.size() )
		{
			throw new CboError(145752265, "DdCntrldFn.getTeamRolesAt",
				new String[] { "Bad indx provided" } );
		}
		
		ArrayList array = (ArrayList)m_ArrayRolFnAuthArray.get(i);
		return array;
	}
}
