/*
 * Restores a group instance and its process-tree branch from the database, and reconciles the
 * group's declared CDO context between the client and the engine. It also runs callback actions,
 * evaluates iteration and condition expressions, and resumes or spawns iterations through queued
 * commands. restoreGroupInst fills m_GroupInstVo and m_GroupBranch, which most other methods read,
 * so it has to run before them. iterationQuery records the shape of the iterated data in
 * m_IterationType, and saveIterationVar and rebindListToIterationPath branch on that value later.
 * evaluateCondition compares m_CondExprResult against an evaluated value.
 * resumeNonSequentialIteration only fills a list of commands, and sendJmsMessages then delivers
 * that list.
 */
package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.expr.Expr;
import com.dalvatec.procmgr.data.ActionBranch;
import com.dalvatec.procmgr.data.CdoContextVO;
import com.dalvatec.procmgr.data.Child;
import com.dalvatec.procmgr.data.FunctionVO;
import com.dalvatec.procmgr.data.GroupBranch;
import com.dalvatec.procmgr.data.GroupBranchBuilder;
import com.dalvatec.procmgr.data.GroupInstBranch;
import com.dalvatec.procmgr.data.GroupInstVO;
import com.dalvatec.procmgr.data.GroupVO;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.SubProcessBranch;
import com.dalvatec.procmgr.data.dao.DBUtil;
import com.dalvatec.procmgr.data.dao.GroupInstDBUtil;
import com.dalvatec.procmgr.engine.cmd.AwakeGroup;
import com.dalvatec.procmgr.engine.cmd.InternalCommand;
import com.dalvatec.procmgr.engine.cmd.InternalMessage;
import com.dalvatec.procmgr.engine.cmd.IterativeGroup;
import com.dalvatec.procmgr.engine.cmd.ResumeGroup;
import com.dalvatec.procmgr.tools.jms.JMSHandler;
import com.dalvatec.procmgr.tools.jms.SamJmsHandler;
import com.dalvatec.procmgr.tools.log.Logger;
import com.dalvatec.procmgr.util.DbString;
import com.dalvatec.procmgr.util.Utilities;
import com.dalvatec.procmgr.xbeans.CallbackConstants;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.DataPath;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoManager;
import com.dalvatec.webframework.CdoMgrUtl;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GroupExecBase extends ChildExecImpl
{
	/**
	 * Branch of the process tree that describes this group. restoreGroupInst rebuilds it, and the
	 * CDO-context, iteration and subprocess logic read its GroupVO.
	 */
	protected GroupBranch m_GroupBranch= null;
	/**
	 * Persisted instance of this group. The one-argument restoreGroupInst expects it to be set
	 * already, while the two-argument form loads it by objid.
	 */
	protected GroupInstVO m_GroupInstVo= null;
	/**
	 * Together with m_IsTopLevelGroup, decides whether checkForeground handles the $Cdo context at
	 * all; when both are false it does nothing.
	 */
	protected boolean m_ContextInstanceOwner= false;
	/**
	 * Left operand for evaluateCondition. A null value is replaced by a typed default when the
	 * right operand is non-null.
	 */
	protected Object m_CondExprResult= null;
	/**
	 * Set only by iterationQuery, and only when the result is one of the four recognised shapes;
	 * any other result leaves the previous value in place. The ITER_CONTENT_* codes below are its
	 * values.
	 */
	protected int m_IterationType= ITER_CONTENT_UNKNOWN;
	/**
	 * Read by checkForeground alongside m_ContextInstanceOwner.
	 */
	protected boolean m_IsTopLevelGroup= false;

	/**
	 * Zero means no recognised iteration content. saveIterationVar and rebindListToIterationPath
	 * do nothing for this value and for FOCUS_ARRAY.
	 */
	protected static final int ITER_CONTENT_UNKNOWN= 0;
	protected static final int ITER_CONTENT_FOCUS_ARRAY= 1;
	protected static final int ITER_CONTENT_CDOCOL= 2;
	protected static final int ITER_CONTENT_COLLECTION= 3;
	protected static final int ITER_CONTENT_OBJECT_ARRAY= 4;

	// Maps the function condition operator to the Expr comparison operator
	private static final int[] OPER_MAP =
	{	64, 60, 58, 61, 59,
		15, 15,
		62, 15, 12, 14 };


	public static final String IN_RECOVERY_MODE= "____DeLiCo__AdMiNiStRaToR__DeNuMeRaTiO__MoDuS__ReCuPeRaTiO____";

	/*------------------------------------------------------------------------*/
	public static final String CLASS_NAME= "GroupExecBase";

	/**
	 * Leaves every field at its default; subclasses fill the state through restoreGroupInst.
	 */
	protected GroupExecBase()
	{
	}

	/*------------------------------------------------------------------------*/
	protected void restoreGroupInst( Session clfySession, String groupInstObjid )
	{
		// Full restore: the engine context is initialised first because the lookup, the $Var/$Cdo
		// restore and the branch build all go through m_EngineContext.
		initEngineContext( clfySession );
		m_GroupInstVo= GroupInstDBUtil.findGroupInstByObjid( clfySession,
				groupInstObjid );
		// Restores the instance's $Var and $Cdo data before the branch is built, so anything built
		// afterwards sees the instance data.
		m_EngineContext.restore$Var$Cdo( clfySession, m_GroupInstVo );
		m_GroupBranch=
			GroupBranchBuilder.getGroupBranch(
			clfySession,
			m_EngineContext.getProcessTree(),
			m_GroupInstVo );

		// Checks checkpoint mode starting from this branch and moving upward.
		verifyCheckpointModeBottomUp( clfySession, m_GroupBranch );

		// Passes false for the cancel/error flags of this instance through the StatusKeeper
		// singleton; the one-argument restore does not do this.
		StatusKeeper.getInstance().setCancelErrorFlags(
			clfySession,
			m_EngineContext.getProcessTree(),
			m_GroupInstVo, false );
	}

	/*------------------------------------------------------------------------*/
	protected void restoreGroupInst( Session clfySession )
	{
		// Lighter restore that assumes m_GroupInstVo and the engine context are already in place.
		// It reloads the callback actions and rebuilds the branch, but does not restore $Var/$Cdo
		// or touch the cancel/error flags.
		m_EngineContext.initCallbackActions( m_GroupInstVo );

		m_GroupBranch=
			GroupBranchBuilder.getGroupBranch(
			clfySession,
			m_EngineContext.getProcessTree(),
			m_GroupInstVo );

		verifyCheckpointModeBottomUp( clfySession, m_GroupBranch );
	}

	/*------------------------------------------------------------------------*/
	protected ExecStatus runCallbackActions( Session clfySession,
												List groupInstVos, int callBackType )
	{
		final String METHOD_NAME= "runCallbackActions";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		if( Logger.DEBUG.isEnabled() )
			Logger.log( Logger.DEBUG, CLASS_NAME, METHOD_NAME,
				"Callback Type: " + callBackType );

		// Starts as SUCCESSFUL. A Throwable from any instance stops the loop, is logged and turns
		// the result into FAILED. Callbacks that already ran for earlier instances keep their
		// effects.
		ExecStatus execStatus= new ExecStatus( ExecStatus.SUCCESSFUL );
		try
		{
			for( int i=0; i < groupInstVos.size(); i++ )
			{
				GroupInstVO groupInstVo= (GroupInstVO)groupInstVos.get(i);
				// Each instance's $Var/$Cdo is restored before its callbacks run, so the actions
				// read that instance's data and not the previous one's.
				m_EngineContext.restore$Var$Cdo( clfySession, groupInstVo );
				runCallbackActions( clfySession, callBackType, groupInstVo );
			}
		}
		catch( Throwable t )
		{
			Logger.log( CLASS_NAME, METHOD_NAME, t );
			execStatus.setStatus( ExecStatus.FAILED );
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME,
					"EXIT.[execStatus=" + execStatus.getStatus() + "]" );
		}
		return execStatus;
	}

	/*------------------------------------------------------------------------*/
	/**
	 * Run the callback actions of the given type associated with this group
	 */
	protected void runCallbackActions( Session clfySession, int callbackType )
	{
		// Runs the callbacks of the current group instance.
		runCallbackActions( clfySession, callbackType, m_GroupInstVo );
	}

	/*------------------------------------------------------------------------*/
	protected void runCallbackActions( Session clfySession, int callbackType,
										GroupInstVO groupInstVo )
	{
		// Each callback type picks both its list of action-instance objids and the Integer that is
		// passed to the actions as the "CallbackType" input.
		List callbackList= null;
		Integer auxCallBackType= null;

		switch( callbackType )
		{
			case CallbackConstants.COMPLETE:
				callbackList= m_EngineContext.getCompleteCallback( groupInstVo );
				auxCallBackType= CallbackConstants.COMPLETE_INTERGER;
				break;
			case CallbackConstants.CANCELLED:
				callbackList= m_EngineContext.getCancelCallback( groupInstVo );
				auxCallBackType= CallbackConstants.CANCELLED_INTERGER;
				break;
			case CallbackConstants.SUSPENDED:
				callbackList= m_EngineContext.getSuspendCallback( groupInstVo );
				auxCallBackType= CallbackConstants.SUSPENDED_INTERGER;
				break;
			case CallbackConstants.RESUMED:
				callbackList= m_EngineContext.getResumeCallback( groupInstVo );
				auxCallBackType= CallbackConstants.RESUMED_INTERGER;
				break;
			case CallbackConstants.TERMINATED:
				callbackList= m_EngineContext.getTerminateCallback( groupInstVo );
				auxCallBackType= CallbackConstants.TERMINATED_INTERGER;
				break;
		}
		// Each entry is an action-instance objid. Its CallbackAction's own input map receives the
		// CallbackType key, so the stored map is changed in place.
		Iterator iter= callbackList.iterator();
		while( iter.hasNext() )
		{
			Map outputs= new HashMap();
			String actionInstObjid= (String)iter.next();
			CallbackAction callbackAction=
				m_EngineContext.getCallbackAction(groupInstVo, actionInstObjid);

			callbackAction.getInputs().put(
				"CallbackType", auxCallBackType );

			// Tells the invoked action which process instance it belongs to and gives the
			// callback's own action-instance objid.
			Map instanceInfo= new HashMap();
			instanceInfo.put( "PROC_INST_OBJID",
				groupInstVo.getRelProcInstObjid() );
			instanceInfo.put( "R_INST_OBJID", actionInstObjid );

			final String functionObjid=
				callbackAction.getFunctionObjid();

			// The callback's function objid is resolved in the process tree to an ActionBranch,
			// whose ActionSpec is the action that actually gets invoked.
			ActionBranch actionBranch= (ActionBranch)
				m_EngineContext.getProcessTree().getChildReference(
				clfySession, functionObjid );

			ActionSpec spec=
				actionBranch.getActionVO().getActionSpecObject();

			// The outputs map is new for each action and is not read afterwards.
			ServerActionMgr.invokeAction( clfySession, spec,
				callbackAction.getInputs(), outputs, instanceInfo );
		}
	}

	/*------------------------------------------------------------------------*/
	protected GroupInstVO findTopMostForeground( Session clfySession )
	{
		// The cache is checked before the cached field is read. The cached objid is still re-read
		// from the database on every call.
		m_EngineContext.checkCache( clfySession );
		String topMostForeground=
			m_GroupInstVo.getTopMostForeground2GroupInst();
		// If we do have the answer cached, then use it.
		if( Utilities.isFieldSet(topMostForeground) )
		{
			return GroupInstDBUtil.findGroupInstByObjid(
				clfySession, topMostForeground );
		}
		else
		{
			// If we don't have the topmost foreground, we need to find it.
			// Walk up the chain of context owners until one has no parent
			// (zero or null) or a foreground group is reached.
			GroupInstVO topMostForegroundVO= null;
			GroupInstVO previousVO= null;

			// Example walk: owner A has a non-zero execution type and parent P, so A becomes
			// previousVO and the next owner is P's context owner B. If B has execution type 0, A
			// is returned. If A itself has type 0 on the first step, or has no parent, A is the
			// answer.
			String contextInstOwnerObjid= m_GroupInstVo.getRelContextInstOwnerObjid();
			while (true) 
			{
				topMostForegroundVO=
					GroupInstDBUtil.findGroupInstByObjid(
					clfySession,
					contextInstOwnerObjid );

				// Reaching an owner without a parent group (null or "0") ends the walk with that
				// owner as the answer.
				if ( ( topMostForegroundVO.getRelParentGroupInstObjid() == null )
					|| ( "0".equals ( topMostForegroundVO.getRelParentGroupInstObjid() ) ) )
					break;

				// The tree is built from the owner's own process objid rather than taken from the
				// engine context, so owners from other processes get their own branch.
				ProcessTree processTree= ProcessTreeFactory.getInstance(
					).buildByObjid(
					clfySession, topMostForegroundVO.getRelProcessObjid() );

				GroupBranch contextGroupBranch=
					GroupBranchBuilder.getGroupBranch( clfySession,
					processTree, topMostForegroundVO );

				// Execution type 0 ends the walk, and the owner visited one step earlier is the
				// answer, or this owner when it is the first one visited.
				if (contextGroupBranch.getGroupVO().getExecutionType() == 0 )
				{
					if( previousVO == null )
						break;
					// There is no higher foreground group after this ...
					m_GroupInstVo.setTopMostForeground2GroupInst(previousVO.getObjid());
					return previousVO;
				}
				else
				{
					// dig deeper
					GroupInstVO parentInstVO= GroupInstDBUtil.findGroupInstByObjid( clfySession,
						topMostForegroundVO.getRelParentGroupInstObjid() );
					// Moves on to the context owner of the parent group instance, not to the
					// parent itself.
					contextInstOwnerObjid= parentInstVO.getRelContextInstOwnerObjid();					
					previousVO = topMostForegroundVO;
				}
			}

			// Caches the answer on the in-memory instance; nothing here writes it to the database.
			m_GroupInstVo.setTopMostForeground2GroupInst(
				topMostForegroundVO.getObjid() );

			return topMostForegroundVO;
		}
	}

	/*------------------------------------------------------------------------*/
	protected ExecStatus checkForeground( Session clfySession )
	{
		final String METHOD_NAME= "checkForeground";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		// Stays SUCCESSFUL for groups that are neither top-level nor context owners, since they
		// skip all the work below.
		ExecStatus execStatus= new ExecStatus( ExecStatus.SUCCESSFUL );
		try
		{
			// Only check $Cdo if this group is the top level
			// group or is a context instance owner
			if( m_IsTopLevelGroup || m_ContextInstanceOwner )
			{
				if( m_EngineContext.isInForegroundMode() )
				{
					// Copy the client's $Cdo context into a fresh engine-side CdoManager
					CdoManager clientCdoMgr= m_EngineContext.get$Cdo();
					// A fresh manager is installed before copying, so after the call the engine
					// holds only what was validated and copied; the client manager is used only
					// locally here.
					CdoManager engineCdoMgr= new CdoManager();
					m_EngineContext.set$Cdo( engineCdoMgr );

					// On FAILED, the message from the validation is saved as error code 9000 with
					// the business-error type, and the FAILED status is returned to the caller.
					execStatus= validateAndCopyCdoContext( clfySession, clientCdoMgr, engineCdoMgr );
					if( execStatus.getStatus() == ExecStatus.FAILED )
					{
						// The client $Cdo did not match the expected context;
						// record it as a business error.
						if( Logger.ERROR.isEnabled() )
							Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME, execStatus.getMessage() );

						saveError( clfySession, m_GroupInstVo,
							String.valueOf(9000),
							execStatus.getMessage(),
							DbString.findString(clfySession, "PM_BUSINESS_ERROR") );
					}
					else
					{
						// This group is running in the foreground --- set the last client rqst values
						m_GroupInstVo.setClientId( Utilities.getClientId( clfySession ) );
						// The request time is taken from the server clock at this call.
						m_GroupInstVo.setLastClientRqstTime( Calendar.getInstance() );
						m_GroupInstVo.setClientSessionId( clfySession.getSessionTag() );
					}
				}
				else
				{
					// Background mode has no client $Cdo to validate; only the locally declared
					// entries (call type 0) are created in the existing manager.
					makeLocalCdos( clfySession );
				}
			}
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
		return execStatus;
	}

	/*------------------------------------------------------------------------*/
	protected ExecStatus validateAndCopyCdoContext(
			Session clfySession,
			CdoManager clientCdoMgr,
			CdoManager procCdoMgr )
	{
		final String METHOD_NAME= "validateAndCopyCdoContext";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		// Failures set FAILED and a message, and the loop keeps going, so the message that is
		// returned belongs to the last failure recorded. Only the CdoCol case with no database
		// type returns early.
		ExecStatus execStatus= new ExecStatus( ExecStatus.SUCCESSFUL );
		try
		{
			// Cdo type codes 0 to 3 are labelled in the messages below as Cdo, CdoCol, CdoVariable
			// and CdoVariableCol. A non-zero call type means the entry must come from the client;
			// zero means the engine creates it.
			Iterator iter= m_GroupBranch.getGroupVO().getCdoContext().iterator();
			while( iter.hasNext() )
			{
				CdoContextVO cdoContextVO= (CdoContextVO)iter.next();

				final String cdoName= cdoContextVO.getName();
				Object tempCdo= null;
				switch( cdoContextVO.getCdoType() )
				{
				  case 0:
					if( cdoContextVO.getCallType() != 0 )
					{
						tempCdo= clientCdoMgr.getCdoByName( cdoName );
						if( tempCdo != null )
						{
							// A client Cdo is expected to carry a database object name; when it is
							// empty, FAILED is recorded and the copy below still takes place.
							String databaseType= ((Cdo)tempCdo).getDbObjectName();
							if( (databaseType == null) || (databaseType.length() <= 0) )
							{
								if( Logger.ERROR.isEnabled() )
									Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME, "PM_CDO_NO_REQ_DB_TYPE",
										new String[]{ "Cdo", cdoName } );
								execStatus.setStatus( ExecStatus.FAILED );
								execStatus.setMessage(
									clfySession.formatMessage("PM_CDO_NO_REQ_DB_TYPE",
									new String[]{ "Cdo", cdoName } ) );
							}

							// The copy is created under the same name in the engine manager, and
							// the database object name is copied over explicitly.
							Cdo procCdo= procCdoMgr.createCdo( cdoName );
							procCdo.copy( (Cdo)tempCdo );
							procCdo.setDbObjectName( ((Cdo)tempCdo).getDbObjectName() );
						}
						else
						{
							if( Logger.ERROR.isEnabled() )
								Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME, "PM_CDO_MISSING_REQ_CDO",
									new String[]{ "Cdo", cdoName } );
							execStatus.setStatus( ExecStatus.FAILED );
							execStatus.setMessage(
								clfySession.formatMessage("PM_CDO_MISSING_REQ_CDO",
								new String[]{ "Cdo", cdoName } ) );
						}
					}
					else
					{
						// Locally created Cdo: empty, with its database object name resolved from
						// the declared type id.
						Cdo newCdo= procCdoMgr.createCdo( cdoName );
						newCdo.setDbObjectName( DBUtil.getNameFromTypeId(
							clfySession, cdoContextVO.getDbType()) );
					}
					break;

				  case 1:
					if( cdoContextVO.getCallType() != 0 )
					{
						tempCdo= clientCdoMgr.getCdoColByName( cdoName );
						if( tempCdo != null )
						{
							String databaseType= ((CdoCol)tempCdo).getDbObjectName();
							if( (databaseType == null) || (databaseType.length() <= 0) )
							{
								if( Logger.ERROR.isEnabled() )
									Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
										"PM_CDO_NO_REQ_DB_TYPE",
										new String[]{ "CdoCol", cdoName } );

								execStatus.setStatus( ExecStatus.FAILED );
								execStatus.setMessage(
									clfySession.formatMessage(
									"PM_CDO_NO_REQ_DB_TYPE",
									new String[]{ "CdoCol", cdoName } ) );
								// Returns at once, so declarations later in the list are neither
								// copied nor created.
								return execStatus;
							}
							CdoCol procCdoCol= procCdoMgr.createCdoCol( cdoName );
							procCdoCol.copy( (CdoCol)tempCdo );
							procCdoCol.setDbObjectName( ((CdoCol)tempCdo).getDbObjectName() );
						}
						else
						{
							if( Logger.ERROR.isEnabled() )
								Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
									"PM_CDO_MISSING_REQ_CDO",
									new String[]{ "CdoCol", cdoName } );
							execStatus.setStatus( ExecStatus.FAILED );
							execStatus.setMessage(
								clfySession.formatMessage(
								"PM_CDO_MISSING_REQ_CDO",
								new String[]{ "CdoCol", cdoName } ) );
						}
					}
					else
					{
						// Locally created CdoCol, typed by name from the declared type id in the
						// same way as case 0.
						CdoCol newCdoCol= procCdoMgr.createCdoCol( cdoName );
						newCdoCol.setDbObjectName( DBUtil.getNameFromTypeId(
							clfySession, cdoContextVO.getDbType() ) );
					}
					break;

				  case 2:
					if( cdoContextVO.getCallType() != 0 )
					{
						// Variables are copied without any database-type check, unlike types 0 and
						// 1.
						tempCdo= clientCdoMgr.getCdoByName( cdoName );
						if( tempCdo != null )
						{
							String databaseType= ((Cdo)tempCdo).getDbObjectName();
							Cdo procCdo= procCdoMgr.createCdo( cdoContextVO.getName() );
							procCdo.copy( (Cdo)tempCdo );
						}
						else
						{
							if( Logger.ERROR.isEnabled() )
								Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
									"PM_CDO_MISSING_REQ_CDO",
									new String[]{ "CdoVariable", cdoName } );
							execStatus.setStatus( ExecStatus.FAILED );
							execStatus.setMessage(
								clfySession.formatMessage(
								"PM_CDO_MISSING_REQ_CDO",
								new String[]{ "CdoVariable", cdoName } ) );
						}
					}
					else
					{
						// A local variable starts with an empty database object and name, so it is
						// not bound to a database type.
						Cdo newCdo= procCdoMgr.createCdo( cdoName );
						newCdo.setDbObject( "" );
						newCdo.setDbObjectName( "" );
					}
					break;

				  case 3:
					if( cdoContextVO.getCallType() != 0 )
					{
						tempCdo = clientCdoMgr.getCdoColByName( cdoName );
						if( tempCdo != null )
						{
							String databaseType= ((CdoCol)tempCdo).getDbObjectName();
							CdoCol procCdoCol= procCdoMgr.createCdoCol(cdoContextVO.getName());
							procCdoCol.copy( (CdoCol)tempCdo );
						}
						else
						{
							if( Logger.ERROR.isEnabled() )
								Logger.log( Logger.ERROR, CLASS_NAME, METHOD_NAME,
								"PM_CDO_MISSING_REQ_CDO",
								new String[]{ "CdoVaribleCol", cdoName } );
							execStatus.setStatus( ExecStatus.FAILED );
							execStatus.setMessage(
								clfySession.formatMessage("PM_CDO_MISSING_REQ_CDO",
								new String[]{ "CdoVariableCol", cdoName } ) );
						}
					}
					else
					{
						CdoCol newCdoCol= procCdoMgr.createCdoCol( cdoName );
						newCdoCol.setDbObject( "" );
						newCdoCol.setDbObjectName( "" );
					}
					break;
				}
			}
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
		return execStatus;
	}

	/*------------------------------------------------------------------------*/
	protected void makeLocalCdos( Session clfySession )
	{
		final String METHOD_NAME= "createLocalCdos";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// Adds to the existing engine manager instead of replacing it, and creates only the
			// call-type-0 entries. Client-supplied entries are left untouched.
			CdoManager cdoMgr= m_EngineContext.get$Cdo();
			Iterator iter= m_GroupBranch.getGroupVO().getCdoContext().iterator();
			while( iter.hasNext() )
			{
				CdoContextVO cdoContextVO= (CdoContextVO)iter.next();

				final String cdoName= cdoContextVO.getName();
				switch( cdoContextVO.getCdoType() )
				{
				  case 0:
					if( cdoContextVO.getCallType() == 0 )
					{
						Cdo newCdo= cdoMgr.createCdo( cdoName );
						newCdo.setDbObjectName( DBUtil.getNameFromTypeId(clfySession, cdoContextVO.getDbType()) );
					}
					break;

				  case 1:
					if( cdoContextVO.getCallType() == 0 )
					{
						CdoCol newCdoCol= cdoMgr.createCdoCol( cdoName );
						newCdoCol.setDbObjectName( DBUtil.getNameFromTypeId(clfySession, cdoContextVO.getDbType()) );
					}
					break;

				  case 2:
					if( cdoContextVO.getCallType() == 0 )
					{
						Cdo newCdo= cdoMgr.createCdo( cdoName );
						newCdo.setDbObject( "" );
						newCdo.setDbObjectName( "" );
					}
					break;

				  case 3:
					if( cdoContextVO.getCallType() == 0 )
					{
						CdoCol newCdoCol= cdoMgr.createCdoCol( cdoName );
						newCdoCol.setDbObject( "" );
						newCdoCol.setDbObjectName( "" );
					}
					break;
				}
			}
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected GroupInstVO checkSubProcess( Session clfySession )
	{
		final String METHOD_NAME= "checkSubProcess";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		GroupInstVO parentGroupInstVO= null;
		try
		{
			ProcessTree processTree= m_EngineContext.getProcessTree();

			// Only instances that record a function objid (not null and not "0") can be subprocess
			// calls; otherwise null is returned.
			if( (m_GroupInstVo.getRelFunctionObjid() != null) &&
				(!"0".equals(m_GroupInstVo.getRelFunctionObjid())) )
			{
				Child currentGroup= processTree.getChildReference( clfySession,
					m_GroupInstVo.getRelFunctionObjid() );

				// Only a SubProcessBranch maps CDOs back to its caller; any other kind of group
				// returns null.
				if( currentGroup instanceof SubProcessBranch )
				{
					// The parent's serialized CDO string is loaded into a new manager; when the
					// string is null, that manager starts empty.
					CdoManager parentCdoMgr= new CdoManager();
					m_EngineContext.checkCache(clfySession);
					parentGroupInstVO=
						GroupInstDBUtil.findGroupInstByObjid(
						clfySession,
						m_GroupInstVo.getRelParentGroupInstObjid() );

					m_EngineContext.validateData( parentGroupInstVO );

					String cdo= parentGroupInstVO.getCdo();

					if( cdo != null )
					{
						CdoMgrUtl.getUpgradeCdoMgr( cdo, parentCdoMgr );
					}

					// Maps this group's declared context into the parent manager through the
					// subprocess name map. A false result throws CboError PM_CDO_MISMATCH before
					// the engine $Cdo is replaced.
					if( Utilities.mapCdoForReturn(
						m_GroupBranch.getGroupVO().getCdoContext(),
						((SubProcessBranch)currentGroup).getSubProcessVO().getCdoNameMap(),
						m_EngineContext.get$Cdo(), parentCdoMgr, true) == false )
					{
						throw new CboError( clfySession, METHOD_NAME, "PM_CDO_MISMATCH", null);
					}
					// The parent manager becomes the engine's $Cdo and is then written to the
					// parent instance.
					m_EngineContext.set$Cdo( parentCdoMgr );
					m_EngineContext.updateCdo( clfySession, parentGroupInstVO );
				}
			}
		}
		finally
		{
			if (Logger.TIMING.isEnabled())
				Logger.log(Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT.");
		}
		// The parent instance when CDOs were mapped back, otherwise null.
		return parentGroupInstVO;
	}

	/*------------------------------------------------------------------------*/
	protected void saveError( Session clfySession, GroupInstVO groupInstVO,
							Throwable t )
	{
		// The exception's class name becomes the error code, and its localized message becomes the
		// text, stored as a system error.
		saveError( clfySession, groupInstVO, t.getClass().getName(),
			t.getLocalizedMessage(),
			DbString.findString(clfySession, "PM_SYSTEM_ERROR") );
	}

	/*------------------------------------------------------------------------*/
	protected void saveError( Session clfySession, GroupInstVO groupInstVO,
		String errorCode, String errorMessage, String errorType )
	{
		try
		{
			//Try flushing the cache -- if ANY error occurs, clear the
			//cache instead, since the caller is in an error or unknown state.
			m_EngineContext.flushCache( clfySession );
		}
		catch( Throwable t ) { m_EngineContext.clearCache(); }

		// The group instance error is recorded and the instance updated first; the process
		// instance error is recorded last.
		saveGroupInstError( clfySession,
			groupInstVO, errorCode, errorMessage, errorType );
		m_EngineContext.updateGroupInst( clfySession, groupInstVO );

		saveProcInstError( clfySession, errorCode, errorMessage );
	}
	
	/*------------------------------------------------------------------------*/
	protected ExecStatus transferToEJB( Session clfySession, String procInstObjid,
			String groupInstObjid )
	{
		ExecStatus execStatus= new ExecStatus();
		// Only queues an AwakeGroup command on the engine's JMS resource and priority.
		// XFER_BACKGROUND tells the caller that execution continues elsewhere.
		AwakeGroup cmd= new AwakeGroup( procInstObjid, groupInstObjid );

		Utilities.sendCommand(clfySession, cmd,
			m_EngineContext.getJmsResource(), m_EngineContext.getJmsPriority());
			// The status is set only after the send returns; if the send throws, no status object
			// reaches the caller.
			execStatus.setProcInstObjid( procInstObjid );
			execStatus.setStatus( ExecStatus.XFER_BACKGROUND );

		return execStatus;
	}

	/*------------------------------------------------------------------------*/
	protected List iterationQuery( Session clfySession,
									HashMap contextMap, GroupVO groupVO )
	{
		final String METHOD_NAME= "iterationQuery";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// If the group is instance bound and is new, we need to flush the cache
			if( (m_GroupInstVo != null) && (m_GroupInstVo.IsNew()) &&
				(isInstanceContext(groupVO.getIterationPath())) )
			{
				m_EngineContext.flushCache( clfySession );
			}

			// The path is read relative to the "Focus" root of the context map.
			Object result= DataPath.readItem(
				clfySession, contextMap, "Focus", groupVO.getIterationPath() );

			// Sorting applies only to focus-object arrays and only when an iteration order is
			// given.
			if( (groupVO.getIterationOrder() != null) && (!"".equals(groupVO.getIterationOrder())) &&
				(result instanceof FocusObjectImpl[]) )
			{
				FocusObjectImpl[] focusArray= GroupInstDBUtil.sortIteration( clfySession,
					(FocusObjectImpl[])result, groupVO.getIterationOrder() );
				result= focusArray;
			}

			// FocusObjectImpl[] is tested before Object[] because a focus array also matches
			// Object[]. Null or any other result gives an empty immutable list and leaves
			// m_IterationType unchanged.
			List resultList= Collections.EMPTY_LIST;
			if( result instanceof FocusObjectImpl[] )
			{
				// Arrays.asList gives a fixed-size list backed by the array.
				resultList= Arrays.asList( (FocusObjectImpl[])result );
				m_IterationType= ITER_CONTENT_FOCUS_ARRAY;
			}
			else if( result instanceof CdoCol )
			{
				CdoCol cdoCol= (CdoCol)result;
				int size= cdoCol.getCdoCount();
				// Holds the CdoCol's Cdo objects themselves, in collection order, not copies of
				// them.
				resultList= new ArrayList(size);
				for( int i= 0; i < size; i++ )
				{
					resultList.add( cdoCol.getCdoAt(i) );
				}
				m_IterationType= ITER_CONTENT_CDOCOL;
			}
			else if( result instanceof Collection )
			{
				// Copied into a new ArrayList, so the caller's list is separate from the source
				// collection.
				resultList= new ArrayList( (Collection)result );
				m_IterationType= ITER_CONTENT_COLLECTION;
			}
			else if( result instanceof Object[] )
			{
				resultList= Arrays.asList( (Object[])result );
				m_IterationType= ITER_CONTENT_OBJECT_ARRAY;
			}
			return resultList;
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected boolean evaluateIteration( Session clfySession,
											GroupInstVO parentGroupInstVO )
	{
		final String METHOD_NAME= "evaluateIteration";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// If the group is instance bound and is new, we need to flush the cache
			if( (m_GroupInstVo.IsNew()) &&
				(isInstanceContext(m_GroupBranch.getGroupVO().getIterationPath())) )
			{
				// Same flush rule as iterationQuery, applied to the current instance.
				m_EngineContext.flushCache( clfySession );
			}

			// Evaluate the iteration expression
			HashMap contextMap= Utilities.buildContextMap( clfySession, m_EngineContext,
				parentGroupInstVO.getFocusType(), parentGroupInstVO.getFocusLowid(),
				parentGroupInstVO, null );

			Expr expression= new Expr();

			// Here the iteration path is evaluated as a boolean expression, whereas iterationQuery
			// reads the same path as data.
			expression.evaluate(clfySession, contextMap,
				"Focus", m_GroupBranch.getGroupVO().getIterationPath());

			return expression.booleanValue();
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected boolean evaluateCondition(
		Session clfySession, HashMap contextMap, FunctionVO functionVO )
	{
		final String METHOD_NAME= "checkSubProcess";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// Condition types 1 and 2 return false without evaluating anything.
			if( (functionVO.getConditionType() == 2) ||
				(functionVO.getConditionType() == 1) )
			{
				// This object isn't involved in the evaluation of the function.
				return false;
			}
	
			// Compute the lhs operand 
			Object lhsOperand= m_CondExprResult;
			// Compute the rhs operand
			Expr expression= new Expr();
			// The right operand is the function's value expression, evaluated against the "Focus"
			// root of the given context.
			Object rhsOperand= expression.evaluate(
				clfySession, contextMap, "Focus", functionVO.getValue() );

			// If one of the operands is NULL apply default rules
			if( (lhsOperand == null) && (rhsOperand != null) )
			{
				// When exactly one operand is null, it is replaced by a typed default that follows
				// the other operand: "" for a String, 1 January 1753 for a Calendar (month 0 is
				// January), or Integer 0 for a Number. When both are null, both stay null.
				if( rhsOperand instanceof String )
					lhsOperand= "";
	
				else if( rhsOperand instanceof Calendar )
					lhsOperand= new GregorianCalendar( 1753, 0, 1 );

				else if( rhsOperand instanceof Number )
					lhsOperand= new Integer( 0 );
			}
			else if( (rhsOperand == null) && (lhsOperand != null) ) 
			{
				if( lhsOperand instanceof String )
					rhsOperand= "";
	
				else if( lhsOperand instanceof Calendar )
					rhsOperand= new GregorianCalendar( 1753, 0, 1 );

				else if( lhsOperand instanceof Number )
					rhsOperand= new Integer( 0 );
			}

			// Translates the function's operator code through OPER_MAP; a code outside the table
			// throws ArrayIndexOutOfBoundsException.
			int conditionOperator= OPER_MAP[functionVO.getConditionOperator()];
			// When operands supporting lists, combine them if any
			StringBuffer lhsStringBuf= new StringBuffer();
			StringBuffer rhsStringBuf= new StringBuffer();

			// For operators 5 and 6, both operands are turned into delimiter-wrapped strings.
			// Example with "~": lhs "B" and rhs "A~B" become "~B~" and "~A~B~". A null operand
			// becomes "".
			if( (functionVO.getConditionOperator() == 6) ||
				(functionVO.getConditionOperator() == 5) )
			{
				// The delimiter comes from the "list_delimiter" environment setting and defaults
				// to "~".
				String delimiter= clfySession.getApp().getEnvConfigItem( "list_delimiter", "~" );

				if( lhsOperand instanceof String )
				{
					lhsStringBuf.append(delimiter).append(lhsOperand).append(delimiter);
				}
				else if( lhsOperand instanceof Calendar )
				{
					lhsStringBuf.append(delimiter).append(clfySession.toDateString((Calendar)lhsOperand)).append(delimiter);
				}
				else if( lhsOperand instanceof Number )
				{
					lhsStringBuf.append(delimiter).append(((Number)lhsOperand).toString()).append(delimiter);
				}
				else if( lhsOperand != null )
				{
					lhsStringBuf.append(delimiter).append(lhsOperand.toString()).append(delimiter);
				}

				if( rhsOperand instanceof String )
				{
					rhsStringBuf.append(delimiter).append(rhsOperand).append(delimiter);
				}
				else if( rhsOperand instanceof Calendar )
				{
					rhsStringBuf.append(delimiter).append(clfySession.toDateString((Calendar)rhsOperand)).append(delimiter);
				}
				else if( rhsOperand instanceof Number )
				{
					rhsStringBuf.append(delimiter).append(((Number)rhsOperand).toString()).append(delimiter);
				}
				else if( rhsOperand != null )
				{
					rhsStringBuf.append(delimiter).append(rhsOperand.toString()).append(delimiter);
				}
				// Operator 6 keeps the order of the operands, while operator 5 swaps them, so the
				// wrapped right value becomes the left operand.
				if( functionVO.getConditionOperator() == 6 )
				{
					lhsOperand= lhsStringBuf.toString();
					rhsOperand= rhsStringBuf.toString();
				}
				else
				{
					lhsOperand= rhsStringBuf.toString();
					rhsOperand= lhsStringBuf.toString();
				}
			}
			// A numeric or date left operand is turned into a string when the right string cannot
			// be parsed as that kind of value. For example, Integer 5 against "abc" becomes "5"
			// against "abc"; against "7", it stays a number.
			if( rhsOperand instanceof String)
			{
				//If rhs is a string, then we need to make sure
				//if lhs is a number.  Because we take all rhs
				//numbers as strings.
				if( lhsOperand instanceof BigDecimal )
				{
					try
					{
						Double.parseDouble((String)rhsOperand);
					}
					catch (NumberFormatException nfe)
					{
						lhsOperand= lhsOperand.toString();
					}
				}
				else if( lhsOperand instanceof Integer )
				{
					try
					{
						Integer.parseInt((String)rhsOperand);
					}
					catch (NumberFormatException nfe)
					{
						lhsOperand= lhsOperand.toString();
					}
				}
				else if( lhsOperand instanceof Calendar )
				{
					try
					{
                        Calendar c= (Calendar) clfySession.fromString( 
                            (String) rhsOperand, 6 );
					}
					catch (CboError ce)
					{
						// An unparseable date string makes the Calendar compare as a "yyyy-MM-dd
						// HH:mm:ss" string instead.
						lhsOperand= clfySession.toDateString((Calendar)lhsOperand,"yyyy-MM-dd HH:mm:ss");
					}
				}
			}	
			// Compare the operands using the until or while condition operator 
			Boolean evaluateResult=
				expression.compareObjects( clfySession , lhsOperand, rhsOperand, conditionOperator );

			// The comparison uses the operator mapped earlier, with the operands as adjusted
			// above.
			return evaluateResult.booleanValue();
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected void saveIterationVar( List resultList,
		Session clfySession, Map contextMap, String iteratedItem )
	{
		final String METHOD_NAME= "saveIterationVar";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// Depends on m_IterationType, which the last iterationQuery set.
			if( (m_IterationType == ITER_CONTENT_FOCUS_ARRAY) ||
				(m_IterationType == ITER_CONTENT_UNKNOWN) )
			{
				// The value that we iterate on is the current focus --- no need to save it.
				return;
			}
			// Retrieve the variable from the context; a Cdo is detached by copying it.
			Object o= DataPath.readItem( clfySession, contextMap, "Focus", iteratedItem );
			// A Cdo is saved as a separate new Cdo with the same name and copied content, so the
			// list entry is a different object from the bound variable.
			if( o instanceof Cdo )
			{
				Cdo source= (Cdo)o;
				Cdo target= new Cdo( source.getName() );
				target.copy( source );
				resultList.add( target );
			}
			else
			{
				// Any other value is saved as is
				resultList.add( o );
			}
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected boolean rebindListToIterationPath(
		List resultList, Session clfySession, HashMap contextMap, String iterationPath )
	{
		final String METHOD_NAME= "rebindListToIterationPath";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		// True only when a rebuilt list was actually written back to the iteration path.
		boolean isUpdated= false;

		try
		{
			Object list= null; // The list that will get stuck back into the pipe variable
	
			if( (m_IterationType == ITER_CONTENT_FOCUS_ARRAY) ||
				(m_IterationType == ITER_CONTENT_UNKNOWN) )
			{
				// Either iterate on a non-list focus, or we never found any real iteration content.
				// Nothing to update, so exit.
				return false;
			}
	
			// A new CdoCol with the old name is filled with copies of the list's Cdos. Any
			// Throwable, such as a non-Cdo element, is swallowed, leaving list null so that false
			// is returned.
			if( m_IterationType == ITER_CONTENT_CDOCOL )
			{
				try
				{
					CdoCol oldCol= (CdoCol)DataPath.readItem( clfySession, contextMap,
						"Focus", iterationPath );
	
					// Create a new CdoCol named like the old one
					CdoCol tempCol= new CdoCol( oldCol.getName() );
					Iterator i= resultList.iterator();
					while( i.hasNext() )
					{
						Cdo cdo= (Cdo)i.next();
						// Create the Cdo in the CdoCol
						Cdo newCdo= (Cdo)tempCol.addNew();
						// Copy the old CDO to the new pristine one
						newCdo.copy( cdo );
					}
					// Now update the variable within the pipe
					list= tempCol;
				}
				catch( Throwable t ) { /*eat the error*/ }
			}
			else if( m_IterationType == ITER_CONTENT_COLLECTION )
			{
				// The existing collection is emptied and refilled in place with the list's
				// contents, then written back.
				Collection col= (Collection)DataPath.readItem( clfySession, contextMap,
					"Focus", iterationPath );
	
				col.clear(); // This will always succeed ONLY when the collection is NOT unmodifiable
				col.addAll( resultList );
	
				// Now update the variable within the pipe
				list= col;
			}
			else if( (m_IterationType == ITER_CONTENT_OBJECT_ARRAY) &&
				     (resultList.size() > 0) )
			{
				// The component type of the array comes from the first element's class, so every
				// element must be of that class or a subtype. An empty list builds nothing and
				// writes nothing.
				list= resultList.toArray((Object[])Array.newInstance(
					resultList.get(0).getClass(), resultList.size()));
			}
	
			if( null != list )
			{
				// Written with a null root name, whereas the reads above use "Focus".
				DataPath.writeItem( clfySession, contextMap, null, iterationPath, list, 0 );
				isUpdated= true;
			}
			return isUpdated;
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected void bindIterationVariable(
		Session clfySession, Object boundValue, String iteratedItem )
	{
		final String METHOD_NAME= "bindIterationVariable";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// Focus objects are not written into the context.
			if( boundValue instanceof FocusObjectImpl )
			{
				// We iterate the FocusObject by reference --- do nothing here.
				return;
			}
	
			// The context comes from this instance's own focus, and the value is written at the
			// iterated-item path.
			HashMap contextMap= Utilities.buildContextMap( clfySession, m_EngineContext,
				m_GroupInstVo.getFocusType(), m_GroupInstVo.getFocusLowid(), m_GroupInstVo, null );
	
			DataPath.writeItem( clfySession, contextMap, null, iteratedItem, boundValue, 0 );
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected int[] iterationRecoveryQuery( Session clfySession,
											int parentGroupType,
											GroupInstVO parentGroupInstVO,
											GroupVO childGroupVO )
	{
		final String METHOD_NAME= "iterationRecoveryQuery";

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		try
		{
			// Slot 0 holds the parent's function count, slot 1 the completed children, and slot 2
			// the completed iterations of this child group. When the query returns no rows, the
			// values from the instance object and zeros are kept.
			int[] resultSet= new int[3];
			resultSet[0]= parentGroupInstVO.getNumberFunctions();
			resultSet[1]= 0;
			resultSet[2]= 0;

			SqlExec sqlExec= null;
			try
			{
				sqlExec= (SqlExec)clfySession.createObj( "Clarify.SqlExec" );
	
				// The query relies on the correlation between the status of a child
				// and the status of its parent. This is a short-cut, but it's OK since
				// it's used purely for recovery purposes.
				String GROUP_COMPLETE=
					clfySession.toSQLString(
						DbString.findString(clfySession, "PM_GROUP_INST_COMPLETE"),
						0, 5); 
				String ACTION_COMPLETE=
					clfySession.toSQLString(
						DbString.findString(clfySession, "PM_ACTION_INST_COMPLETE"),
						0, 5);
				String sqlStmt= null;
				// For parent type 2, the first two selects count completed child groups and
				// completed request instances into column 2. The third counts completed instances
				// of this child's function into column 3. Other parent types run only the third
				// select.
				if( parentGroupType == 2 )
				{
					sqlStmt=
						 "SELECT parent.no_functions, count(child.objid), 0 "
						+" FROM table_group_inst parent, table_group_inst child "
						+" WHERE parent.objid = "+parentGroupInstVO.getObjid()
						+"   AND child.child2group_inst = parent.objid AND child.status = "+GROUP_COMPLETE
						+" GROUP BY parent.no_functions "
						+ "UNION ALL "
						+ "SELECT parent.no_functions, count(child.objid), 0 "
						+" FROM table_group_inst parent, table_rqst_inst child "
						+" WHERE parent.objid = "+parentGroupInstVO.getObjid()
						+"   AND child.rqst_inst2group_inst = parent.objid AND child.status = "+ACTION_COMPLETE
			            +" GROUP BY parent.no_functions "
		    		    + "UNION ALL "
		    	    	+ "SELECT parent.no_functions, 0, count(child.objid) "
						+" FROM table_group_inst parent, table_group_inst child "
						+" WHERE parent.objid = "+parentGroupInstVO.getObjid()
						+"   AND child.child2group_inst = parent.objid AND child.status = "+GROUP_COMPLETE
						+"   AND child.group2function = "+childGroupVO.getFunctionObjid()
						+" GROUP BY parent.no_functions";
				}
				else
				{
					sqlStmt=
						 "SELECT parent.no_functions, 0, count(child.objid) "
						+" FROM table_group_inst parent, table_group_inst child "
						+" WHERE parent.objid = "+parentGroupInstVO.getObjid()
						+"   AND child.child2group_inst = parent.objid AND child.status = "+GROUP_COMPLETE
						+"   AND child.group2function = "+childGroupVO.getFunctionObjid()
						+" GROUP BY parent.no_functions";
				}
				sqlExec.execute( sqlStmt );
				int numberRows= sqlExec.getRowCount();
				if( numberRows > 0 )
				{
					// Column 1 is taken from the first row, and columns 2 and 3 are summed over
					// all rows. Example: rows (5,2,0), (5,1,0) and (5,0,2) give [5,3,2].
					resultSet[0]= Integer.parseInt(sqlExec.getValue( 1, 1 ).toString() );
					for( int n= 1; n <= numberRows; ++n )
					{
						resultSet[1] += Integer.parseInt(sqlExec.getValue( n, 2 ).toString() );
						resultSet[2] += Integer.parseInt(sqlExec.getValue( n, 3 ).toString() );
					}
				}
			}
			finally
			{
				// The SqlExec is released even when the query or the parsing throws.
				if( sqlExec != null )
					sqlExec.release();
			}
			return resultSet;
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
	}

	/*------------------------------------------------------------------------*/
	protected ExecStatus resumeNonSequentialIteration( Session clfySession,
		GroupBranch groupBranch, GroupInstBranch parentGroupInstBranch, ArrayList jmsMessages )
	{
		final String METHOD_NAME= "resumeNonSequentialIteration";
		int[] resultSet;

		if( Logger.TIMING.isEnabled() )
			Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "ENTRY" );

		ExecStatus execStatus=
			new ExecStatus( ExecStatus.SUCCESSFUL );
		try
		{
			GroupInstVO parentGroupInstVO= parentGroupInstBranch.getGroupInstVO();
			HashMap contextMap= Utilities.buildContextMap( clfySession, m_EngineContext,
				parentGroupInstVO.getFocusType(), parentGroupInstVO.getFocusLowid(), parentGroupInstVO, null );

			// The iteration list is recomputed against the parent's focus. The live count may
			// differ from the one recorded, and the difference is reconciled below.
			List focusList= iterationQuery( clfySession, contextMap, groupBranch.getGroupVO() );

			// With nothing to iterate, the status is COMPLETE. Only a type-2 parent has its
			// function counter lowered by 1, and the new count is reported to the caller.
			if( focusList.isEmpty() )
			{
				execStatus.setStatus( ExecStatus.COMPLETE );
				// No iterations to spawn: reduce the parent's children count
				// only for parent group type 2.
				if( ((GroupBranch)groupBranch.getParent()).getGroupVO().getType() ==
					2 )
				{
					GroupInstDBUtil.incrementNoFunctions(
						clfySession, parentGroupInstVO, -1 );
					execStatus.setParentNumberFunctions(
						parentGroupInstVO.getNumberFunctions() );
				}
			}
			else
			{
				int deltaNumberFunctions= 0;
				int iterTotalNumber= focusList.size();
				int parentGroupType=
					((GroupBranch)groupBranch.getParent()).getGroupVO().getType();

				resultSet= iterationRecoveryQuery( clfySession,
					parentGroupType, parentGroupInstVO, groupBranch.getGroupVO() );
				int parentNumberFunctions= resultSet[0];
				int totalCompletedChildren= resultSet[1];
				int numberCompletedIterations= resultSet[2];

				// For parent types 1 and 3, delta = total − (parent count + completed iterations).
				// Example: 5 items, count 2 and 1 completed give delta 2. Any other parent type
				// gives delta 0.
				switch( parentGroupType )
				{
					case 1:
					case 3:
						deltaNumberFunctions=
							iterTotalNumber -
							(parentNumberFunctions + numberCompletedIterations);
						break;
					case 2:
						// For type 2, the original count adds the completed children back. If
						// nothing has completed and the original count equals the parallel
						// children, the iteration group was counted once, so delta = total − 1.
						int originalNumberFunctions= parentNumberFunctions + totalCompletedChildren;
						int parallelNumberFunctions= ((GroupBranch)groupBranch.getParent()).numberOfChildren();

						if ((numberCompletedIterations == 0) &&
							(originalNumberFunctions == parallelNumberFunctions))
							deltaNumberFunctions= iterTotalNumber - 1;
						else
						{
							// Otherwise, iterations originally counted = original − parallel + 1.
							// Example: 3 parallel children, count 4 and 2 completed give original
							// 6 and 4 iterations, so 5 items give delta 1.
							int originalIterTotal= originalNumberFunctions - parallelNumberFunctions + 1;
							deltaNumberFunctions=
								iterTotalNumber - originalIterTotal; 
						}
						break;
				}

				// The cache is flushed before the counter is changed in the database.
				m_EngineContext.flushCache( clfySession );

				if( deltaNumberFunctions != 0 )
					GroupInstDBUtil.incrementNoFunctions(
						clfySession, parentGroupInstVO, deltaNumberFunctions );

				// Each index gets one command at most. A suspended, error or active child gets a
				// ResumeGroup, a child in any other status is skipped, and a missing child gets a
				// new IterativeGroup. Commands are only queued here.
				for( int iterSeqNo= 0; iterSeqNo < iterTotalNumber; ++iterSeqNo )
				{
					GroupInstBranch childGroupInstBranch=
						(GroupInstBranch)parentGroupInstBranch.getChild(
							groupBranch.getFunctionObjid(), iterSeqNo);
					if( childGroupInstBranch != null )
					{
						// If any child-iteration is in an error, suspended, or active state, then
						// resume it. It skips all other child instance already in a different state.
						if( childGroupInstBranch.getGroupInstVO().getStatus().equals(
								DbString.findString(clfySession, "PM_GROUP_INST_SUSPENDED") ) ||
							childGroupInstBranch.getGroupInstVO().getStatus().equals(
								DbString.findString(clfySession, "PM_GROUP_INST_ERROR") ) ||
							childGroupInstBranch.getGroupInstVO().getStatus().equals(
								DbString.findString(clfySession, "PM_GROUP_INST_ACTIVE") ) )
						{
							ResumeGroup cmd= new ResumeGroup(
								parentGroupInstVO.getRelProcInstObjid(),
								childGroupInstBranch.getGroupInstVO().getObjid(),
								childGroupInstBranch.getGroupInstVO().getIterationSeqNumber() );
							jmsMessages.add( cmd );
						}
					}
					else
					{
						// The parent's focus is the default focus for the new iteration; a
						// FocusObject element replaces it.
						String focusObjid= parentGroupInstVO.getFocusLowid();
						String focusObjType= parentGroupInstVO.getFocusObject();
						Object iterObj= focusList.get(iterSeqNo);

						if( iterObj instanceof FocusObject )
						{
							// Get the focus for the new iteration
							focusObjType= ((FocusObject)iterObj).getObjType();
							focusObjid= ((FocusObject)iterObj).getObjid();
						}

						IterativeGroup cmd= new IterativeGroup(
							parentGroupInstVO.getRelProcInstObjid(),
							parentGroupInstVO.getObjid(),
							groupBranch.getFunctionObjid(), focusObjType, focusObjid,
							iterSeqNo, iterTotalNumber );
						jmsMessages.add(cmd);
					}
				}
			}
		}
		finally
		{
			if( Logger.TIMING.isEnabled() )
				Logger.log( Logger.TIMING, CLASS_NAME, METHOD_NAME, "EXIT." );
		}
		return execStatus;
	}

	/*------------------------------------------------------------------------*/
	protected void sendJmsMessages( Session clfySession,
									List jmsMessages )
	{
		JMSHandler jmsHandler= null;
		// The old JMS path opens a single handler before the loop, and the finally block closes
		// it.
		if( Utilities.isOldJmsEnabled() )
		{
			jmsHandler= Utilities.getJMSHandler();
			jmsHandler.init();
		}
		try
		{
			// Each element must be an InternalCommand; the cast fails otherwise.
			for( int i= 0; i < jmsMessages.size(); ++i )
			{
				if( Utilities.isOldJmsEnabled() == true )
				{
					InternalMessage internalMsg=
						new InternalMessage( (InternalCommand)jmsMessages.get(i) );
					// On the old path, each command is wrapped in an InternalMessage and sent as
					// its marshalled string. The other path hands the command itself to
					// SamJmsHandler with the engine's resource and priority.
					String msg= internalMsg.marshall();
					jmsHandler.send( null, msg );
				}
				else
				{
					SamJmsHandler.send( clfySession,
						(InternalCommand)jmsMessages.get(i),
						m_EngineContext.getJmsResource(),
						m_EngineContext.getJmsPriority());
				}
			}
		}
		finally
		{
			if( Utilities.isOldJmsEnabled() == true )
				jmsHandler.close( true );
		}
	}
	
}
