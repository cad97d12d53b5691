/*
 * Resolves a part number and its modification level for inbound email, falling back to default
 * values. executeImpl first tries the explicit PartNumVo and ModLevelVo when a part number is
 * present, failing at once if that does not match. It then runs postFindingPartHook, falls back to
 * the defaults through find, runs postFindingDefaultPartHook, and raises not-found if nothing
 * matched. find queries part_num with a mod_level child BO and stores its matches in the output
 * fields. The getters return those output fields rather than the inputs.
 */
package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.email.beans.EmailXBBase;
import com.dalvatec.email.common.EmailUtils;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.ContactVo;
import com.dalvatec.xvo.ModLevelVo;
import com.dalvatec.xvo.PartNumVo;

import java.util.HashMap;

public class FindPartXB extends EmailXBBase
{
	/** CBO Action method */
	private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.FindPartXB";

	/** Xvo passed in as input parameter */
	protected PartNumVo m_PartNumVo;
	/** ModLevelVo passed in as input parameter */
	protected ModLevelVo m_ModLevelVo;
	/**PartNumVo get from default*/
	protected PartNumVo m_DefaultPartNumVo;

	/**ModLevelVo get from default*/
	protected ModLevelVo m_DefaultModLevelVo;
	/**PartNumVo for output */
	protected PartNumVo m_OutputPartNumVo;
	/**ModLevelVo for output*/
	protected ModLevelVo m_OutputModLevelVo;

	/** flag whether part is found */
	protected boolean m_isFound = false;

	/** Default constructure using by xb object */
	public FindPartXB( ) {}

	/**
	 * Action Bean Method
	 * @param partNumVo Xvo param
	 */
	public void setPartNumVo( PartNumVo partNumVo )
	{
		// Considered only when its part number is a valid string; otherwise executeImpl goes
		// straight to the defaults.
		m_PartNumVo = partNumVo;
	}

	/** Action Bean Method
	 * @param ModLevelVo Xvo param */
	public void setModLevelVo( ModLevelVo ModLevelVo )
	{
		m_ModLevelVo = ModLevelVo;
	}

	/**
	 * Action Bean Method
	 * @param partNumVo Xvo param
	 */
	public void setDefaultPartNumVo( PartNumVo partNumVo )
	{
		m_DefaultPartNumVo = partNumVo;
	}

	/** Action Bean Method */
	public void setDefaultPartNumVo( )
	{
		// The no-argument overload clears the default, so the fallback find receives null and
		// reports not found.
		m_DefaultPartNumVo = null;
	}

	/** Action Bean Method */
	public void setDefaultModLevelVo( ModLevelVo ModLevelVo )
	{
		m_DefaultModLevelVo = ModLevelVo;
	}

	/** Action Bean Method */
	public void setDefaultModLevelVo( )
	{
		m_DefaultModLevelVo = null;
	}

	/**
	 * @return partNumVo
	 */
	public PartNumVo getPartNumVo( )
	{
		// Returns the output set by find, not the VO given to setPartNumVo; it stays null until a
		// part query has run.
		return m_OutputPartNumVo;
	}

	/**
	 * @return ModLevelVo
	 */
	public ModLevelVo getModLevelVo( )
	{
		return m_OutputModLevelVo;
	}

	/**
	 * @return findingPart result
	 *
	 */
	public boolean getIsFound( )
	{
		return m_isFound;
	}
	/**
	 * Customization Hook - postfindingPart
	 */
	public void postFindingPartHook( )
	{
	}
	/**
	 * Customization Hook - postfindingDefaultPart
	 */
	public void postFindingDefaultPartHook( )
	{
	}

	/** Doubles single quotes so a value can be placed inside a quoted filter literal */
	private static String escapeSql( String value )
	{
		// For example, O'Brien becomes O''Brien, so the quote cannot end the filter literal early.
		return value == null ? null : value.replace( "'", "''" );
	}

	/**
	 * Action Bean Method
	 * @param boContext BO Context
	 */
	public void executeImpl( BoContext boContext )
	{
		try
		{
			m_isFound = false;
			if ( m_PartNumVo != null
					&&  EmailUtils.isValidString(m_PartNumVo.getPartNumber()))
			{
				m_isFound = find( boContext, m_PartNumVo, m_ModLevelVo );
				if ( !m_isFound )
				{
					// An explicit part that does not match fails immediately; the defaults are
					// tried only when no valid part number was supplied.
					throw getInvalidFormatError( ACTIONNAME, "EMAIL_PART_NOT_FOUND", null );
				}
			}
			// Runs after the explicit attempt, whether that attempt matched or was skipped.
			postFindingPartHook();

			// if the part is not found/input, to use the defult related parameter to find
			if ( !m_isFound )
			{
				// If both defaults were never set or were cleared, find skips the query and
				// returns false.
				m_isFound = find( boContext, m_DefaultPartNumVo, m_DefaultModLevelVo );
			}

			postFindingDefaultPartHook();
			if ( !m_isFound )
			{
				// Part is still not found, so raise the error here
				throw getInvalidFormatError( ACTIONNAME, "EMAIL_PART_NOT_FOUND", null );
			}

		}
		catch( CboError cboe )
		{
			// Rethrown unchanged, so it is not wrapped a second time by getCboError below.
			throw cboe;
		}
		catch( Exception t )
		{
			trace( t );
			throw getCboError( ACTIONNAME, t );
		}
	}

	public boolean find( BoContext context, PartNumVo partNumVo, ModLevelVo modLevelVo )
	{
		boolean isFound = false;
		// All queries in this call run in a child context of the one passed in.
		BoContext boContext = ( BoContext ) context.getChildBoContext( );
		Generic boPartNum = null;
		// With description Pump and part number P-1, the filter becomes "description = 'Pump'  and
		// part_number = 'P-1' ".
		StringBuffer strPartFilter = new StringBuffer( "" );

		// Both VOs are required; if either is null, no query runs and the result is false.
		if ( partNumVo != null && modLevelVo != null )
		{
			if ( partNumVo.getDescription( ) != null )
			{
				strPartFilter.append( "description = '" )
				.append( escapeSql( partNumVo.getDescription( ) ) )
				.append( "' " );
			}

			if ( partNumVo.getPartNumber( ) != null )
			{
				if ( strPartFilter.length( ) != 0 )
				{
					strPartFilter.append( " and " );
				}
				strPartFilter.append( "part_number = '" )
				.append( escapeSql( partNumVo.getPartNumber( ) ) )
				.append( "' " );
			}

			boPartNum = boContext.createGenericBO( "part_num" );
			boPartNum.setDataFields( "objid, part_number, description" );
			boPartNum.setFilter( strPartFilter.toString( ) );
			Generic boModLevel = boContext.createGenericBO( "mod_level" );
			boModLevel.setDataFields( "objid, mod_level" );
			// The mod_level BO is attached as a child of the part BO through part_num2mod_level,
			// and only the parent is queried explicitly.
			boModLevel.setParentBO( boPartNum );
			boModLevel.setParentRelation( "part_num2mod_level" );
			boPartNum.query( );

			// Zero or several matching parts count as not found.
			if ( boPartNum.getCount( ) == 1 )
			{
				// The output part is set even if the mod level check below fails, so getPartNumVo
				// can return a part while getIsFound is false.
				m_OutputPartNumVo = ( PartNumVo ) ( Object ) boPartNum.getVo( );

				// A null mod level on the input means not found, even though the part matched.
				if ( modLevelVo.getModLevel( ) != null )
				{
					if ( boModLevel.find( "mod_level",
							modLevelVo.getModLevel( ),
							0 ) )
					{
						m_OutputModLevelVo = ( ModLevelVo ) ( Object ) boModLevel.getVo( );
						isFound = true;
					}
				}
			}
		}
		// m_OutputPartNumVo is an instance field and can hold a result from an earlier call;
		// whenever this call ran a query, it is overwritten with that query's current row.
		if ( m_OutputPartNumVo != null && boPartNum != null )
		{
			m_OutputPartNumVo = ( PartNumVo ) ( Object ) boPartNum.getVo( );
		}
		return isFound;
	}
	/** Method for testing
	 * @throws Exception
	 */
	public static void main(String args[]) throws Exception
	{
		// Manual test driver that logs in, builds a ContactVo with last name Doe and invokes the
		// action named below. It prints the VO before and after the call.
		FormContext form = null;
		String strResourceName = "InboundEmail.eResponseDev7";
		try {
			String ActionBeanName = "ActionBean";
			String methodExecute = "execute";
			ContactVo vo;
			HashMap inputs = new HashMap();
			HashMap outputs = new HashMap();
			String actionName;

			Application app = new Application();
			Session cboSession = app.createSession();
			cboSession.predefinedLogin();

			vo = new ContactVo();
			vo.setLastName("Doe");
			inputs.put("ContactVo", vo);
			
			System.out.println("INPUT:");
			System.out.println("======");
			vo = (ContactVo)inputs.get("ContactVo");
			System.out.println("ContactVo=" + vo);
			if (vo.getClfyObjid() == null)
				System.out.println("Objid=null");
			else
				System.out.println("Objid=" + vo.getClfyObjid().getObjid());
			System.out.println("First=" + vo.getFirstName());
			System.out.println("Last=" + vo.getLastName());
			System.out.println("Phone=" + vo.getPhone());
			System.out.println("Email=" + vo.getEMail());
			
			actionName = "com.dalvatec.email.beans.inbound.FindContactAB";
			ServerActionMgr.invokeAction(cboSession, ActionBeanName, methodExecute, actionName, inputs, outputs);

			System.out.println("OUTPUT:");
			System.out.println("======");
			vo = (ContactVo)inputs.get("ContactVo");
			System.out.println("ContactVo=" + vo);
			if (vo.getClfyObjid() == null)
				System.out.println("Objid=null");
			else
				System.out.println("Objid=" + vo.getClfyObjid().getObjid());
			System.out.println("First=" + vo.getFirstName());
			System.out.println("Last=" + vo.getLastName());
			System.out.println("Phone=" + vo.getPhone());
			System.out.println("Email=" + vo.getEMail());
			System.out.println("isFound=" + outputs.get("IsFound"));
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			if (form != null) {
				form.release();
			}
		}
	}
}
