/*
 * Exposes workflow routing for a business object through its dispatcher: forward, dispatch,
 * reject, assign, yank, move and accept each send a method ID plus the other objects' dispatchers,
 * never the Java objects themselves. Owner, wipbin, queue, previous queue, condition, activity
 * entry, status change and reject message are loaded on demand and cached; InitContainedBOs loads
 * all of them at once. setJavaFormContext and release pass through to the loaded ones before
 * reaching Base. Neither constructor sets m_Disp, so every call relies on the dispatcher Base
 * already holds.
 */
package com.dalvatec.cbo;

public class WorkFlow extends Base
{

        /**
         * Operation codes for the dispatcher in the 1001–1026 range; the condition-code query uses
         * a separate code, 1210.
         */
        static final int CBOMETHODID_WORKFLOW_GET_OWNER = 1001;
        static final int CBOMETHODID_WORKFLOW_GET_WIPBIN = 1002;
        static final int CBOMETHODID_WORKFLOW_GET_QUEUE = 1003;
        static final int CBOMETHODID_WORKFLOW_GET_PREV_QUEUE = 1004;
        static final int CBOMETHODID_WORKFLOW_GET_CONDITION = 1005;
        static final int CBOMETHODID_WORKFLOW_GET_ACT_ENTRY = 1006;
        static final int CBOMETHODID_WORKFLOW_GET_STATUS_CHG = 1007;
        static final int CBOMETHODID_WORKFLOW_GET_REJECT_MSG = 1008;
        static final int CBOMETHODID_WORKFLOW_GET_STATE_STRING = 1009;
        static final int CBOMETHODID_WORKFLOW_FORWARD = 1010;
        static final int CBOMETHODID_WORKFLOW_DISPATCH = 1011;
        static final int CBOMETHODID_WORKFLOW_REJECT = 1012;
        static final int CBOMETHODID_WORKFLOW_ASSIGN = 1013;
        static final int CBOMETHODID_WORKFLOW_YANK = 1014;
        static final int CBOMETHODID_WORKFLOW_MOVE = 1015;
        static final int CBOMETHODID_WORKFLOW_ACCEPT = 1016;
        static final int CBOMETHODID_WORKFLOW_GET_GENERATETIMEBOMBS = 1018;
        static final int CBOMETHODID_WORKFLOW_SET_GENERATETIMEBOMBS = 1019;
        static final int CBOMETHODID_WORKFLOW_GET_ENFORCEOWNERSHIPCONSTRAINTS =
                                                                          1020;
        static final int CBOMETHODID_WORKFLOW_SET_ENFORCEOWNERSHIPCONSTRAINTS =
                                                                          1021;
        static final int CBOMETHODID_WORKFLOW_SET_ORIGINATIONPROXIES = 1022;
        static final int CBOMETHODID_WORKFLOW_GET_DISP_BY_INSTANCEID = 1024;
        static final int CBOMETHODID_WORKFLOW_ACTIVATE_PERF_LOG = 1025;
        static final int CBOMETHODID_WORKFLOW_SET_DEFER_UPDATE = 1026;

        static final int CBOMETHODID_GENWORKFLOW_GETCONDITIONCODE = 1210;

        public WorkFlow()
        {
        }

        /**
         * Passes the form context to Base; no dispatcher is created here.
         */
        public WorkFlow(FormContext m_Form)
        {
                super(m_Form);
        }

        /**
         * The first call asks the dispatcher and caches the result; a null result is not kept, so
         * the next call tries again. The other Generic getters below work the same way.
         */
        public Generic getOwner()
        {
                if (m_Owner == null)
                        m_Owner = 
                            createGenericBOFromDispatch(m_Disp,
                                                 CBOMETHODID_WORKFLOW_GET_OWNER);
                return m_Owner;
        }
        public Generic getWipbin()
        {

                if (m_Wipbin == null)
                {
                        m_Wipbin = createGenericBOFromDispatch(m_Disp,
                                                                CBOMETHODID_WORKFLOW_GET_WIPBIN);
                }
                return m_Wipbin;

        }

        public Generic getQueue()
        {
                if (m_Queue == null)
                {
                        m_Queue = createGenericBOFromDispatch(m_Disp,
                                    CBOMETHODID_WORKFLOW_GET_QUEUE);
                }
                return m_Queue;
        }

        public Generic getPrevQueue()
        {
                if (m_PrevQueue == null)
                {
                        m_PrevQueue = createGenericBOFromDispatch(m_Disp,
                                  CBOMETHODID_WORKFLOW_GET_PREV_QUEUE );
                }
                return m_PrevQueue;
        }

      public Generic getCondition()
        {
                if (m_Condition == null)
                {
                        m_Condition = createGenericBOFromDispatch(m_Disp,
                                        CBOMETHODID_WORKFLOW_GET_CONDITION);
                }
                return m_Condition;

        }

        /**
         * Built from a class name so the result can be cast to ActEntry; StatusChg and RejectMsg
         * below are built the same way.
         */
        public ActEntry getActEntry()
        {
                if (m_ActEntry == null)
                {
                        m_ActEntry = (ActEntry)createBOFromDispatch("com.dalvatec.cbo.ActEntry", m_Disp,
                                            CBOMETHODID_WORKFLOW_GET_ACT_ENTRY);
                }
                return m_ActEntry;

        }

        public StatusChg getStatusChg()
        {
                if (m_StatusChg == null)
                {
                        m_StatusChg = (StatusChg ) createBOFromDispatch("com.dalvatec.cbo.StatusChg", m_Disp,
                                     CBOMETHODID_WORKFLOW_GET_STATUS_CHG);
                }
                return m_StatusChg;
        }

        public RejectMsg getRejectMsg()
        {

                if (m_RejectMsg == null)
                {
                        m_RejectMsg = (RejectMsg ) createBOFromDispatch("com.dalvatec.cbo.RejectMsg", m_Disp,
                                    CBOMETHODID_WORKFLOW_GET_REJECT_MSG);
                }
                return m_RejectMsg;

        }

        /**
         * Not cached: every call asks the dispatcher for the current state text.
         */
        public String getStateString()
    {
       return m_Disp.invokeString( CBOMETHODID_WORKFLOW_GET_STATE_STRING, null );

        }

        /**
         * bo must not be null, since its dispatcher is read directly; dispatch and move below
         * accept null instead.
         */
        public void forward( Base bo)
        {
                m_Disp.invokeInt( CBOMETHODID_WORKFLOW_FORWARD,
                                  new Object[] { bo.m_Disp } );
        }

        /**
         * A null target still sends a one-element array holding null, so the dispatcher always
         * receives one argument.
         */
        public void dispatch(Base bo)
        {
                if(bo!=null)
                    m_Disp.invokeInt( CBOMETHODID_WORKFLOW_DISPATCH,
                                     new Object[] { bo.m_Disp } );
                else
                    m_Disp.invokeInt(CBOMETHODID_WORKFLOW_DISPATCH,
                                     new Object[] { null });
        }

        /**
         * Boxed because dispatcher arguments travel in an Object array.
         */
        public void setDeferUpdate(boolean bDF) {
          Boolean BDF = new Boolean(bDF);
          m_Disp.invokeInt( CBOMETHODID_WORKFLOW_SET_DEFER_UPDATE, new Object[] {BDF}) ;
        }

        /**
         * Same as dispatch(null).
         */
        public void dispatch()
        {
                dispatch(null);
        }

        public void reject( )
        {
                m_Disp.invokeInt( CBOMETHODID_WORKFLOW_REJECT, null );
        }

        public void assign(Base NewOwner)
        {
                assign(NewOwner, null);
        }

        /**
         * The new owner is required; the wipbin is optional, and the array always has two slots,
         * the second null when no wipbin is given.
         */
        public void assign(Base NewOwner, Base NewWipbin)
        {
                if(NewWipbin!=null)
                   m_Disp.invokeInt( CBOMETHODID_WORKFLOW_ASSIGN,
                                  new Object[] { NewOwner.m_Disp, NewWipbin.m_Disp } );
                else
                   m_Disp.invokeInt( CBOMETHODID_WORKFLOW_ASSIGN,
                                  new Object[] { NewOwner.m_Disp, null } );

        }

        public void yank( )
        {
                m_Disp.invokeInt( CBOMETHODID_WORKFLOW_YANK, null );
        }

        /**
         * Same null handling as dispatch: a null target becomes a single null argument.
         */
        public void move( Base bo)
        {
            if(bo!=null)
                 m_Disp.invokeInt( CBOMETHODID_WORKFLOW_MOVE,
                                  new Object[] { bo.m_Disp } );
            else
                 m_Disp.invokeInt(CBOMETHODID_WORKFLOW_MOVE,
                                  new Object[] { null });

        }

        public void move()
        {
             move(null);
        }

        /**
         * Both shorter overloads pass false for the flag.
         */
        public void accept( )
        {
                accept(null, false);
        }

        public void accept(Base bo)
        {
           accept(bo, false);
        }


        /**
         * Always sends two arguments: the target's dispatcher or null, then the boxed flag.
         */
        public void accept(Base bo, boolean bV)
        {
            Boolean bVal = new Boolean(bV);
            if(bo!=null)
              m_Disp.invokeInt( CBOMETHODID_WORKFLOW_ACCEPT, new Object[]
                                { bo.m_Disp, bVal } );
            else
              m_Disp.invokeInt( CBOMETHODID_WORKFLOW_ACCEPT, new Object[] { null, bVal } );

         }

        public void activatePerfLog()
        {
          // The dispatcher returned by this call is discarded.
          m_Disp.invokeDispatch(CBOMETHODID_WORKFLOW_ACTIVATE_PERF_LOG, null);
        }
        /**
         * Only related objects already loaded receive the new context; Base is updated last.
         */
        public void setJavaFormContext(FormContext form)
        {
          if(null != m_Owner)
          {
              m_Owner.setJavaFormContext(form);
          }
          if(null != m_Wipbin)
          {
              m_Wipbin.setJavaFormContext(form);
          }
          if(null != m_Queue)
          {
              m_Queue.setJavaFormContext(form);
          }
          if(null != m_PrevQueue)
          {
              m_PrevQueue.setJavaFormContext(form);
          }
          if(null != m_Condition)
          {
              m_Condition.setJavaFormContext(form);
          }
          if(null != m_ActEntry)
          {
              m_ActEntry.setJavaFormContext(form);
          }
          if(null != m_StatusChg)
          {
              m_StatusChg.setJavaFormContext(form);
          }
          if(null != m_RejectMsg)
          {
              m_RejectMsg.setJavaFormContext(form);
          }

          super.setJavaFormContext(form);
        }

        /**
         * Releases each loaded related object before Base; the cached fields keep their references
         * afterwards.
         */
        public synchronized void release()
        {
          if(null != m_Owner)
          {
              m_Owner.release();
          }
          if(null != m_Wipbin)
          {
              m_Wipbin.release();
          }
          if(null != m_Queue)
          {
              m_Queue.release();
          }
          if(null != m_PrevQueue)
          {
              m_PrevQueue.release();
          }
          if(null != m_Condition)
          {
              m_Condition.release();
          }
          if(null != m_ActEntry)
          {
              m_ActEntry.release();
          }
          if(null != m_StatusChg)
          {
              m_StatusChg.release();
          }
          if(null != m_RejectMsg)
          {
              m_RejectMsg.release();
          }

          super.release();
        }

        /**
         * Base's contained objects are loaded first; then each getter is called so all eight
         * cached related objects are fetched now instead of on first use.
         */
        protected void InitContainedBOs()
        {
          // Call base class instantiator.
          super.InitContainedBOs();
          // Overridden instantiations go here.
          getOwner();
          getWipbin();
          getQueue();
          getPrevQueue();
          getCondition();
          getActEntry();
          getStatusChg();
          getRejectMsg();
        }

        /**
         * Read directly from the dispatcher each time; the setter below boxes the flag the same
         * way as the other setters.
         */
        public boolean getGenerateTimeBombs()
        {
           return m_Disp.invokeBoolean(CBOMETHODID_WORKFLOW_GET_GENERATETIMEBOMBS, null);
        }

        public void setGenerateTimeBombs(boolean bGTB)
        {
          Boolean BGTB = new Boolean(bGTB);
          m_Disp.invokeInt(CBOMETHODID_WORKFLOW_SET_GENERATETIMEBOMBS,
                           new Object[]{ BGTB });
        }

        /**
         * Read from the dispatcher on every call.
         */
        public boolean getEnforceOwnershipConstraints()
        {
          return m_Disp.invokeBoolean(CBOMETHODID_WORKFLOW_GET_ENFORCEOWNERSHIPCONSTRAINTS, null);
        }

        public void setEnforceOwnershipConstraints(boolean bEOC)
        {
          Boolean BEOC = new Boolean(bEOC);
          m_Disp.invokeInt(CBOMETHODID_WORKFLOW_SET_ENFORCEOWNERSHIPCONSTRAINTS,
                           new Object[]{ BEOC });
        }

        /**
         * A null wipbin id is sent as an empty string, so the dispatcher never receives null
         * there; CreationDate is passed unchanged, null included.
         */
        public void setOriginationProxies(String WipBinId, Object CreationDate)
        {
          if(WipBinId == null)
            WipBinId = new String("");

          m_Disp.invokeInt(CBOMETHODID_WORKFLOW_SET_ORIGINATIONPROXIES,
                           new Object[]{ WipBinId, CreationDate });
        }

        /**
         * Uses the separate 1210 code, not one from the 1001–1026 workflow range.
         */
        public int getConditionCode()
        {
          int retCode = m_Disp.invokeInt(CBOMETHODID_GENWORKFLOW_GETCONDITIONCODE, null);
          return retCode;
        }
        /**
         * Boxes the id and returns the dispatcher the call yields for that instance.
         */
        public KJniDisp getDispByInstanceId(int instanceId)
        {
          Integer nInstanceId = new Integer(instanceId);
          return m_Disp.invokeDispatch(CBOMETHODID_WORKFLOW_GET_DISP_BY_INSTANCEID, new Object[]{ nInstanceId });
        }

        /**
         * Lazy caches filled by the getters and excluded from Java serialization.
         */
        private transient Generic m_Owner = null;
        private transient Generic m_Wipbin = null;
        private transient Generic m_Queue = null;
        private transient Generic m_PrevQueue =null;
        private transient Generic m_Condition = null;
        private transient ActEntry m_ActEntry = null;
        private transient StatusChg m_StatusChg = null;
        private transient RejectMsg m_RejectMsg = null;
};
