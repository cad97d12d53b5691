/*
 * Holds the controlled functions of one dictionary object and indexes each of them several ways,
 * so that callers can find the function that governs an operation. addCntrldFn(DdCntrldFn) is the
 * main entry point, used both directly and by readObject. It fills an ordered list, two maps keyed
 * by the function's own objid and id, per-operation-type maps keyed by operation name or objid,
 * and the single view function. The two find methods choose one of these maps by an integer
 * operation type, and type 1 always short-circuits to the view function. writeObject emits the
 * type, the name, a count and then each function, which is the order readObject reads them back.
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
 * Cntrld Object owns controlled functions of a dictionary object.
 */
public class DdCntrldObj implements Serializable
{
	public DdCntrldObj( String strObjType, String strName )
	{
		// A null argument leaves the field at its initial empty string, so getObjType and getName
		// never return null for objects built here.
		if( strObjType != null )
			m_strObjType = strObjType;
		if( strName != null )
			m_strName = strName;
	}
	
	DdCntrldObj()
	{
	}
	
	void readObject( ObjectInputStream s )
	{
		try
		{
			m_strObjType = s.readUTF();
			m_strName    = s.readUTF();
			// Each function read back goes through addCntrldFn, so all lookup maps and the view
			// function are rebuilt from the function's own data rather than read from the stream.
			int nCount = s.readInt();
			DdCntrldFn cntrldFn = null;
			for( int i = 0; i < nCount; ++i )
			{	
				cntrldFn =  new DdCntrldFn();
				cntrldFn.readObject( s );
				addCntrldFn( cntrldFn );
			}
		} catch( Exception e )
		{
			// Any stream or parsing failure, including one thrown by DdCntrldFn.readObject, is
			// rethrown as a CboError carrying only the original message.
			throw new CboError(145752267, "DdCntrldObj.readObject", new String[]{e.getMessage()});
		}
	}

	void writeObject( ObjectOutputStream s )
	{
		try
		{
			UtlMisc.writeStrigToOutputStream( m_strObjType, s );
			UtlMisc.writeStrigToOutputStream( m_strName, s );
	        DdCntrldFn cntrldFn = null;
			// The count and the functions both come from the code-or-name map, and a count of 0 is
			// written when that map is null, so readObject then reads no functions.
			if( m_MapCntrldFnId2CntrldFn != null )
			{
	            s.writeInt( m_MapCntrldFnId2CntrldFn.size() );
	            Iterator itr = m_MapCntrldFnId2CntrldFn.entrySet().iterator();
	            Map.Entry keyObj = null;
	            while( itr.hasNext() )
	            {
	            	keyObj = (Map.Entry)itr.next();
	            	cntrldFn = (DdCntrldFn)keyObj.getValue();
	            	if( cntrldFn != null )
		            	cntrldFn.writeObject( s );
	            }
			}
			else
				s.writeInt( 0 );
		} catch( Exception e )
		{
			throw new CboError(145752267, "DdCntrldObj.writeObject", new String[]{e.getMessage()});
		}
	}
	
	/**
	 * find controlled function by control object's Id (Id is either Name or Code).
	 */
	public DdCntrldFn findCntrldFnByOpId( String strOpId, int eOpType )
	{
		// operation type 1 always resolves to the view function
		if( eOpType == 1 )			  
			return m_ViewCntrldFn;
		else if( strOpId == null )
			throw new CboError(145752265, "DdCntrldObj.findCntrldFnByOpId", new String[]{"strOpId"});

		DdCntrldFn cntrldFn = null;
		// Only types 0 and 2 to 5 have a name-or-code map. Types 6 to 8 exist only by objid, so
		// they fall into default and throw here. A known type with an unregistered id returns
		// null.
		switch( eOpType )
		{
		default:
			throw new CboError( 145752265, "DdCntrldObj.findCntrldFnByOpId", new String[]{ "Invalid eOpType" } );
		case 0:
			cntrldFn = (DdCntrldFn)m_MapCntrldFnId2CntrldFn.get( strOpId );
			break;
		case 2:
			cntrldFn = (DdCntrldFn)m_MapWebObjId2CntrldFn.get( strOpId );
			break;
		case 3:
			cntrldFn = (DdCntrldFn)m_MapRqstDefId2CntrldFn.get( strOpId );
			break;
		case 4:
			cntrldFn = (DdCntrldFn)m_MapProcessId2CntrldFn.get( strOpId );
			break;
		case 5:
			cntrldFn = (DdCntrldFn)m_MapScriptId2CntrldFn.get( strOpId );
			break;
		}
		return cntrldFn;
	}

	/**
	 * find Controlled Function by Object id (not OBJ_NAME).
	 */
	public DdCntrldFn findCntrldFnByObjid( String strOpObjid, int eOpType )
	{
		// operation type 1 always resolves to the view function
		if( eOpType == 1 )			  
			return m_ViewCntrldFn;
		else if( strOpObjid == null )
			throw new CboError(145752265, "DdCntrldObj.findCntrldFnByObjid", new String[]{"strOpObjid"});

		DdCntrldFn cntrldFn = null;
		// Types 0 and 2 to 8 are accepted, and any other value throws. For example, eOpType 6 with
		// objid "X" returns whatever addCntrldFn stored under "X" in the GbstElm map, or null.
		switch( eOpType )
		{
		default:
			throw new CboError( 145752265, "DdCntrldObj.findCntrldFnByOpId", new String[]{ "Invalid eOpType" } );
		case 0:
			cntrldFn = (DdCntrldFn)m_MapCntrldFnObjid2CntrldFn.get( strOpObjid );
			break;
		case 2:
			cntrldFn = (DdCntrldFn)m_MapWebObjObjid2CntrldFn.get( strOpObjid );
			break;
		case 3:
			cntrldFn = (DdCntrldFn)m_MapRqstDefObjid2CntrldFn.get( strOpObjid );
			break;
		case 4:
			cntrldFn = (DdCntrldFn)m_MapProcessObjid2CntrldFn.get( strOpObjid );
			break;
		case 5:
			cntrldFn = (DdCntrldFn)m_MapScriptObjid2CntrldFn.get( strOpObjid );
			break;
		case 6:
			cntrldFn = (DdCntrldFn)m_MapGbstElmObjid2CntrldFn.get( strOpObjid );
			break;
		case 7:
			cntrldFn = (DdCntrldFn)m_MapHgbstElmObjid2CntrldFn.get( strOpObjid );
			break;
		case 8:
			cntrldFn = (DdCntrldFn)m_MapTransnObjid2CntrldFn.get( strOpObjid );
			break;
		}
		return cntrldFn;
	}

	// get methods
	/**
	 * get the type of the object this controlled object refer to
	 */
	public String getObjType()
	{
		return m_strObjType;
	}
	
	/**
	 * Get name of the object this controlled object refer to
	 */
	public String getName()
	{
		return m_strName;
	}
	
	/**
	 * Get number of controlled functions this controlled object has
	 */
	public int getCntrldFnCount()
	{
		// The count comes from the objid map while getCntrldFn indexes the list, and both are
		// filled together in addCntrldFn(DdCntrldFn).
		return m_MapCntrldFnObjid2CntrldFn.size();
	}
	  
	/**
	 * Get a controlled function by index from this controlled object
	 */
	public DdCntrldFn getCntrldFn( int nIndex )
	{
		DdCntrldFn ddCntrldFn = null;

		// An index at or beyond the list size gives null. A negative index reaches ArrayList.get,
		// which throws IndexOutOfBoundsException.
		if( nIndex < m_arrCntrldFnObjid2CntrldFn.size() )
			ddCntrldFn = (DdCntrldFn)m_arrCntrldFnObjid2CntrldFn.get( nIndex );

		return( ddCntrldFn );
	}
	  
	/**
	 * Return the controlled function take care of the form
	 */
	public DdCntrldFn getViewCntrldFn()
	{
		// This is null until a function whose hasView() is true has been added. If several such
		// functions are added, the last one wins.
		return m_ViewCntrldFn;
	}
	
	/**
	 * Return the internal map of controlled functions
	 */
	public HashMap getCntrldFnMap()
	{
		// The live map is returned, not a copy, so changes the caller makes to it change this
		// object's lookup by objid.
		return m_MapCntrldFnObjid2CntrldFn;
	}

	// internal methods
	/**
	 * Registers a controlled function for an operation
	 */
	void addCntrldFn( String strOpObjid, String strOpId, int eOpType, DdCntrldFn pCntrldFunct )
	{
		// Types 6, 7 and 8 are keyed only by objid, so they are the only types that may pass a
		// null strOpId.
		if( (pCntrldFunct == null) || (strOpObjid == null) )
			throw new CboError(145752265, "DdCntrldObj.addCntrldFn", new String[]{ "pCntrldFunct or strOpObjid" });
		else if( strOpId == null && eOpType != 6 && eOpType != 7
			&& eOpType != 8 )
			throw new CboError(145752265, "DdCntrldObj.addCntrldFn", new String[]{"strOpId"});
		else if( findCntrldFnByObjid( strOpObjid, eOpType ) != null )
		{
			StringBuffer strErr = new StringBuffer();
			strErr.append( "Duplicate operation type " ).append( eOpType )
					.append( ", objid " ).append( strOpObjid );
			throw new CboError(145754578,
						"DdCntrldObj.addCntrldFn", new String[]{ strErr.toString() });
		}

		// Types 2 to 5 go into both their objid map and their name map, and 6 to 8 go into the
		// objid map only. For example, type 3 with objid "A" and id "B" makes both find methods
		// return the function for type 3. This method does not touch the list, the function maps
		// or the view function.
		switch( eOpType )
		{
		case 2:
			m_MapWebObjObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			m_MapWebObjId2CntrldFn.put( strOpId, pCntrldFunct );
			break;
		case 3:
			m_MapRqstDefObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			m_MapRqstDefId2CntrldFn.put( strOpId, pCntrldFunct );
			break;
		case 4:                        
			m_MapProcessObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			m_MapProcessId2CntrldFn.put( strOpId, pCntrldFunct );
			break;
		case 5:
			m_MapScriptObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			m_MapScriptId2CntrldFn.put( strOpId, pCntrldFunct );
			break;
		case 6://strOpId may be null
			m_MapGbstElmObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			break;
		case 7://strOpId may be null
			m_MapHgbstElmObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			break;
		case 8://strOpId may be null
			m_MapTransnObjid2CntrldFn.put( strOpObjid, pCntrldFunct );
			break;
		default:
			throw new CboError( 145752265, "DdCntrldObj.addCntrldFn", new String[]{ "eOpType" } );
		}
	}

	/**
	 * Add a pre-loaded controlled function
	 */
	void addCntrldFn( DdCntrldFn pCntrldFunct )
	{
		if( pCntrldFunct == null )
			throw new CboError(145752265, "DdCntrldObj.addCntrldFn", new String[]{"cntrldFn"});
		
		// HashMap.put replaces any function already stored under the same objid or id, while the
		// list below keeps both, so getCntrldFnCount and the list size can then differ.
		m_MapCntrldFnObjid2CntrldFn.put( pCntrldFunct.getObjid(), pCntrldFunct );
		m_MapCntrldFnId2CntrldFn.put( pCntrldFunct.getId(), pCntrldFunct );

		m_arrCntrldFnObjid2CntrldFn.add( pCntrldFunct );

		// The view function is not checked for duplicates, so a later function with a view
		// replaces an earlier one.
		if( pCntrldFunct.hasView() )
			m_ViewCntrldFn = pCntrldFunct;

		//Add each operation for easy mapping
		ArrayList WONames = pCntrldFunct.getWebObjNames();
		int count = WONames.size();
		for( int i = 0; i < count; ++i )
			m_MapWebObjId2CntrldFn.put( WONames.get( i ), pCntrldFunct );
		ArrayList WOObjids = pCntrldFunct.getWebObjObjids();
		int i = 0;
		count = WOObjids.size();
		for( i = 0; i < count; ++i )
			m_MapWebObjObjid2CntrldFn.put( WOObjids.get( i ), pCntrldFunct );

		ArrayList RqstDefNames = pCntrldFunct.getRqstDefNames();
		count = RqstDefNames.size();
		for( i = 0; i < count; ++i )
			m_MapRqstDefId2CntrldFn.put( RqstDefNames.get( i ), pCntrldFunct );
		ArrayList RqstDefObjids = pCntrldFunct.getRqstDefObjids();
		count = RqstDefObjids.size();
		for( i = 0; i < count; ++i )
			m_MapRqstDefObjid2CntrldFn.put( RqstDefObjids.get( i ), pCntrldFunct );

		ArrayList ProcessNames = pCntrldFunct.getProcessNames();
		count = ProcessNames.size();
		for( i = 0; i < count; ++i )
			m_MapProcessId2CntrldFn.put( ProcessNames.get( i ), pCntrldFunct );
		ArrayList ProcessObjids = pCntrldFunct.getProcessObjids();
		count = ProcessObjids.size();
		for( i = 0; i < count; ++i )
			m_MapProcessObjid2CntrldFn.put( ProcessObjids.get( i ), pCntrldFunct );
		
		ArrayList ScriptNames = pCntrldFunct.getScriptNames();
		count = ScriptNames.size();
		for( i = 0; i < count; ++i )
			m_MapScriptId2CntrldFn.put( ScriptNames.get( i ), pCntrldFunct );
		ArrayList ScriptObjids = pCntrldFunct.getScriptObjids();
		count = ScriptObjids.size();
		for( i = 0; i < count; ++i )
			m_MapScriptObjid2CntrldFn.put( ScriptObjids.get( i ), pCntrldFunct );

		// HgbstElm, GbstElm and Transn operations have no name map, and findCntrldFnByObjid with
		// types 6 to 8 is their only lookup.
		ArrayList HgbstElmObjids = pCntrldFunct.getHgbstElmObjids();
		count = HgbstElmObjids.size();
		for( i = 0; i < count; ++i ) // uses objid for id
			m_MapHgbstElmObjid2CntrldFn.put( HgbstElmObjids.get(i), pCntrldFunct );

		ArrayList GbstElmObjids = pCntrldFunct.getGbstElmObjids();
		count = GbstElmObjids.size();
		for ( i = 0; i < count; ++i ) // uses objid for id
			m_MapGbstElmObjid2CntrldFn.put( GbstElmObjids.get(i), pCntrldFunct );

		ArrayList TransnObjids = pCntrldFunct.getTransnObjids();
		count = TransnObjids.size();
		for( i = 0; i < count; ++i ) // uses objid for id
			m_MapTransnObjid2CntrldFn.put( TransnObjids.get(i), pCntrldFunct );
	}
                                 
	  
	//-------Implementation ----------
	private String m_strObjType = "";
	private String m_strName = "";

	// each controlled object can have multiple controlled functions
	// this array is to hold all of the controlled functions of this dictionary item
	private ArrayList m_arrCntrldFnObjid2CntrldFn = new ArrayList();

	/**
	 * These two maps index the functions themselves, and find methods use them for type 0.
	 */
	private HashMap m_MapCntrldFnObjid2CntrldFn = new HashMap(); //Objid
	private HashMap m_MapCntrldFnId2CntrldFn = new HashMap();   //CodeOrName
	
	/**
	 * Each pair that follows maps one operation type (2 web object, 3 request definition, 4
	 * process, 5 script) by objid and by name or code to its owning function.
	 */
	private HashMap m_MapWebObjObjid2CntrldFn = new HashMap(); //WebObjectObjid
	private HashMap m_MapWebObjId2CntrldFn = new HashMap(); //WebObject.object_name
	
	private HashMap m_MapRqstDefObjid2CntrldFn = new HashMap(); //Objid
	private HashMap m_MapRqstDefId2CntrldFn = new HashMap();   //CodeOrName
	
	private HashMap m_MapProcessObjid2CntrldFn = new HashMap(); //Objid
	private HashMap m_MapProcessId2CntrldFn = new HashMap();   //CodeOrName
                                             
	private HashMap m_MapScriptObjid2CntrldFn = new HashMap(); //Objid
	private HashMap m_MapScriptId2CntrldFn = new HashMap();   //CodeOrName

	// keyed by objid only
	private HashMap m_MapGbstElmObjid2CntrldFn = new HashMap(); //ObjId
	/**
	 * Type 7 lookups use this map; the map above it serves type 6 and the one below serves type 8.
	 */
	private HashMap m_MapHgbstElmObjid2CntrldFn = new HashMap(); //ObjId
	private HashMap m_MapTransnObjid2CntrldFn = new HashMap(); //ObjId

	/**
	 * Returned for operation type 1 by both find methods, whatever id is passed, and it may be
	 * null.
	 */
	private DdCntrldFn m_ViewCntrldFn;
}
