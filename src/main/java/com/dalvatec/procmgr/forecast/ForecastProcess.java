/*
 * Runs a forecast for a single process instance. forecast(String) acquires a session, builds the
 * instance tree, registers the instance as active in StatusKeeper with an EngineContext, builds
 * the process definition tree and then calls the private overload. That overload loads or creates
 * the forecast tree, computes it from the top-level group through ForecastGroup and writes it to
 * the database. The outcome comes back as a ForecastStatus: status 1 on success, or 0 with a
 * formatted message on failure. The finally block releases the StatusKeeper entry and the session
 * on every path.
 */
package com.dalvatec.procmgr.forecast;

import com.dalvatec.cbo.BizCalUtil;
import com.dalvatec.cbo.Session;
import com.dalvatec.procmgr.cbo.CBOSession;
import com.dalvatec.procmgr.data.ForecastTree;
import com.dalvatec.procmgr.data.ForecastTreeAssembler;
import com.dalvatec.procmgr.data.ForecastTreeFactory;
import com.dalvatec.procmgr.data.ProcFcItemVO;
import com.dalvatec.procmgr.data.ProcForecastVO;
import com.dalvatec.procmgr.data.ProcInstTree;
import com.dalvatec.procmgr.data.ProcInstTreeFactory;
import com.dalvatec.procmgr.data.ProcessTree;
import com.dalvatec.procmgr.data.ProcessTreeFactory;
import com.dalvatec.procmgr.data.dao.ForecastDBUtil;
import com.dalvatec.procmgr.data.dao.ProcInstDBUtil;
import com.dalvatec.procmgr.engine.EngineContext;
import com.dalvatec.procmgr.engine.StatusKeeper;
import com.dalvatec.procmgr.tools.log.Logger;

/**
 * 
 * 
 * This is a stand alone utility for forecasting purposes. 
 */
public class ForecastProcess
{
  private final String CLASS_NAME = "ForecastProcess";
  
  /**
   * Overwritten by each call to the private forecast overload, so it holds the tree from the most
   * recent forecast.
   */
  private ForecastTree m_ForecastTree = null;
  
	public ForecastProcess()
	{
	}
	
	/*
	 *	params: procInstObjid - instance to be forecasted
	 */
	public ForecastStatus forecast(String procInstObjid)
	{
		String methodName = "forecast(String procInstObjid)";
		// Starts at 1. Each step below runs only while the status is still 1, and a failing step
		// sets it to 0 and returns at once.
		ForecastStatus forecastStatus = new ForecastStatus(1);
		
		Session clfySession = null;
		try
		{
			clfySession = CBOSession.getInstance().acquireSession();
			ProcInstTree procInstTree = null;
			if (forecastStatus.getStatus() == 1)
			{
         procInstTree = ProcInstTreeFactory.getInstance()
                .buildByObjid(clfySession, procInstObjid);
         // A null tree means the instance could not be built, so the forecast ends with status 0
         // and a formatted PM_FORECAST_BAD_PROCINST_TREE message.
         if (procInstTree == null)
         {
            if (Logger.ERROR.isEnabled())
            {
               Logger.log(Logger.ERROR, CLASS_NAME, methodName, "PM_FORECAST_BAD_PROCINST_TREE", new String [] {procInstObjid});
            }
            forecastStatus.setStatus (0);
            forecastStatus.setMessage (clfySession.formatMessage ("PM_FORECAST_BAD_PROCINST_TREE",
							new String [] {"", procInstObjid}));
            return forecastStatus;
         }
			}
        
			//- Now that we have the ProcessInstance VO, we can create the ProcessContext.
      //- set engine context
      EngineContext engineContext = new EngineContext(procInstTree.getProcInstVO());
      
		  //- set this instance as active for engine purposes
		  StatusKeeper.getInstance().setStatus(clfySession, 
		  	procInstObjid, 
		  	clfySession.findString ("PM_PROC_INST_ACTIVE"), 
		  	procInstTree.getProcInstVO().getExecTag(), 
		  	engineContext);

      //- Now we need to build a Process Definition Tree.
      ProcessTree procDefnTree = null;
      
      // The definition tree is built from the process that the instance refers to. The instance is
      // already registered as active by now, and the finally block still releases that entry if
      // this step returns early.
      if (forecastStatus.getStatus() == 1)
      {
         procDefnTree = ProcessTreeFactory.getInstance()
                         .buildByObjid( clfySession, procInstTree.getProcInstVO().getRelProcessObjid());
         if (procDefnTree == null)
         {
            if (Logger.ERROR.isEnabled())
            {
               Logger.log(Logger.ERROR, CLASS_NAME, methodName, 
								"PM_FORECAST_BAD_PROCDEF_TREE", 
								new String [] {procInstTree.getProcInstVO().getRelProcessObjid()});
            }
            forecastStatus.setStatus (0);
            forecastStatus.setMessage (clfySession.formatMessage ("PM_FORECAST_BAD_PROCDEF_TREE",
							new String [] {"", procInstTree.getProcInstVO().getRelProcessObjid()}));
            return forecastStatus;
				}
		  }
		  //- set processtree into engine context
		  engineContext.setProcessTree(procDefnTree);
      
      if (forecastStatus.getStatus() == 1)
      {
         // The local status is replaced by the one returned, which carries the forecast end date.
         forecastStatus = forecast(clfySession, procDefnTree, procInstTree);
      }
    }
    catch (Throwable t)
    {
    	//- catch all uncaught exceptions
		  if (Logger.ERROR.isEnabled())
		  {
				Logger.log(Logger.ERROR, CLASS_NAME, methodName, 
										"PM_FORECAST_GENERAL_ERROR", 									
										new String [] {procInstObjid});
		  }
    	// Any Throwable, errors included, is logged and turned into status 0. The message is set
    	// only when a session was acquired, because formatting it needs the session.
    	Logger.log(CLASS_NAME, methodName, t);
   
			forecastStatus.setStatus (0);
			if (clfySession != null)
				forecastStatus.setMessage (clfySession.formatMessage ("PM_FORECAST_GENERAL_ERROR",
										new String [] {"", procInstObjid}));
			return forecastStatus;
    }
    finally
    {
    	//- free status keeper since we are done with this instance
      StatusKeeper.getInstance().releaseStatus(procInstObjid);
      // The session is handed back to CBOSession only if acquireSession succeeded.
      if (clfySession != null)
      	CBOSession.getInstance().releaseSession (clfySession);
    }
    
		return forecastStatus;
	}
  
  /**
   * Loads the saved forecast tree for the instance, or else creates a new one rooted at the
   * top-level group with iteration 0 and subprocess owner "0". It then sets the calendar and focus
   * data, recomputes the tree through ForecastGroup.forecastTopLevel and saves it. The returned
   * status carries the FcEnd of the top-level branch as its end date.
   */
  private ForecastStatus forecast(Session clfySession, ProcessTree procDefnTree, ProcInstTree procInstTree)
  {
    ForecastStatus forecastStatus = new ForecastStatus(1); 
    m_ForecastTree = ForecastTreeFactory.getInstance().
      buildByProcInstObjid(clfySession,procInstTree.getProcInstVO().getObjid());
    BizCalUtil bizCalUtil = new BizCalUtil(clfySession, procInstTree.getProcInstVO().
      getRelBizCalHdrObjid());
    if (m_ForecastTree == null)
    {
      ProcForecastVO procForecastVO = new ProcForecastVO();
      // The working-day length in seconds is cast to int; for example, an eight-hour day gives
      // 28800.
      procForecastVO.setBizcalDaylength( (int)bizCalUtil.secondsInWorkingDay());
      procForecastVO.setRelProcInstObjid( procInstTree.getProcInstVO().getObjid());
      ProcFcItemVO procFcItemVO = new ProcFcItemVO();
      procFcItemVO.setRelFuncGroupObjid( procDefnTree.getTopLevelGroup().getObjid());
      // top level group is not subprocess loop - it is independent execution
      procFcItemVO.setSubprocOwnerFunc("0");
      procFcItemVO.setIterSeqno(0);
      m_ForecastTree = ForecastTreeAssembler.createForecastTree(procForecastVO, procFcItemVO);
    }
    // The calendar and focus values are set the same way on a loaded tree and on a new one, before
    // forecasting starts.
    m_ForecastTree.setBizCalUtil(bizCalUtil);
    m_ForecastTree.setFocusObjectType(procInstTree.getProcInstVO().getFocusType());
    m_ForecastTree.setFocusObjectLowid( procInstTree.getProcInstVO().getFocusLowid());
    ProcInstDBUtil.processGenActLogTB(clfySession, procInstTree.getProcInstVO(), 8);
    m_ForecastTree = ForecastGroup.forecastTopLevel(clfySession, m_ForecastTree, procInstTree,
        procDefnTree.getTopLevelGroup());
    // The write runs after forecastTopLevel has replaced the tree, so the stored data reflects the
    // computed result rather than the loaded one.
    ForecastDBUtil.writeForecastTree(clfySession, m_ForecastTree);
      
    forecastStatus.setEndDate( m_ForecastTree.getTopLevelForecastBranch().
      getProcFcItemVO().getFcEnd());      
    return forecastStatus;     
  }                 
	
}
