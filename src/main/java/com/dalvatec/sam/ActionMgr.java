package com.dalvatec.sam;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

import java.util.Map;
import java.util.Vector;

/**
    ActionMgr is responsible for describing services, saving and removing services
    and listing information about what resources, resource types and services are available.
    @see ServerActionMgr
    @see Session
*/
public class ActionMgr  extends SamBase
{


    /** Operation mode for ordinary users; services are stored with is_baseline = 0. */
    public final static int OPERATION_MODE_USER=0;
    /** Operation mode used when the "baseline" system property is set; services are stored with is_baseline = 1. */
    public final static int OPERATION_MODE_CLARIFY=1;

    
    /**
     * Cached result of getOperationMode; it holds a meaningful value only once m_bIsBaselineRead
     * is true.
     */
    private static int m_nOprtionMode=OPERATION_MODE_USER;
    /**
     * Set after the first read of the "baseline" system property. Later changes to that property
     * during the run have no effect.
     */
    private static boolean m_bIsBaselineRead=false;

    
    /**
        Saves to the database a service that can be invoked with Session.invokeService() or Session.runAction()
        If a service with the same name already exists, the service is overwritten with the
        new <em>spec</em> specified.
        @param session A resolved session (jdbc user/password)
        @param serviceName A name used to identify the service over all service types
        @param serviceDescription Descriptive text to associate with the service
        @param serviceTypeTitle The unique title for this service type
        @param exeSub Value stored in the service type's cb_exesub field
        @param subService Value stored in the service type's sub_service field
        @param subField Value stored in the service type's sub_field field
        @param spec API specifics
        @throws CboError with the following Java Message Resource IDs
        <ul>
        <li> SAM_NULL_TITLE - When no service type exists for spec.getResourceName() and spec.getCommand() and no service type title is specified
        <li> SAM_DUPLICATE_TITLE - When a service type exists with the given service type title, but it is not unique to the given resource/command pair.
        </ul>
        @see Session
        @see ActionSpec
        @see ActionSpec#createFromService(Session,String)
*/    
    public static void saveService(Session session,String serviceName,
                          String serviceDescription,String serviceTypeTitle,
                          Integer exeSub,String subService,
                          String subField,ActionSpec spec )
    {

        // Declared outside the try so the finally block can release the context even when a query
        // or throwError fails.
        FormContext form = null;
        // Stays null unless the spec names a policy; the policy step near the end is skipped while
        // it is null.
        Generic rqstPolicy = null;

        // With AIF adoption on, nothing is saved for any resource, and AIF resources only get a
        // trace line. The method returns before RemoveSpecFromCache, so the cache is left
        // untouched.
        if(Application.isAifAdoption_())
        {
            if(ServerActionMgr.isAifResource(spec.getResourceName()))
            {
                session.getApp().traceAlways("******ActionMgr.saveService() "+
                   "called for AIF resource - not supported in Brazil. Change application code - ResourceName:"+
                   spec.getResourceName(),true);

            }
            return;
        }

        try
        {

            form = session.createFormContext();

            Generic rqstDef       = form.createGenericBO("rqst_def");
            Generic svcTypeChild  = form.createGenericBO("svc_type");
            Generic rqstFldRole   = form.createGenericBO("rqst_fld_role");
            Generic fldDefQuery   = form.createGenericBO("fld_def");
            Generic fldDef        = form.createGenericBO("fld_def");

            rqstDef.setDataFields("*");

            svcTypeChild.setDataFields("*");
            // Child objects are bound to rqstDef through named relations so they work on the rows
            // related to the current rqst_def record.
            svcTypeChild.setParentRelation("rqst_def2svc_type");

            svcTypeChild.setParentBO(rqstDef);

            rqstFldRole.setDataFields("*");
            rqstFldRole.setParentRelation("rqst_def2rqst_fld_role");
            rqstFldRole.setParentBO(rqstDef);

            // getServicePolicy() must not return null here. A null or empty policy name means no
            // rqst_policy record is touched.
            String strPolicyName = spec.getServicePolicy().getPolicyName();
            if(strPolicyName != null && strPolicyName.length() > 0)
            {
                rqstPolicy = form.createGenericBO("rqst_policy");
                rqstPolicy.setDataFields("*");
                rqstPolicy.setParentRelation("rqst_def2rqst_policy");
                rqstPolicy.setParentBO(rqstDef);
            }

            // The same mode is used in the filter and in the stored is_baseline. A user-mode save
            // therefore never overwrites the is_baseline = 1 copy of the same service name, and a
            // baseline save never overwrites the user copy.
            int nOprtionMode = getOperationMode(session);

            // escapeLiteral doubles single quotes so the name stays one SQL string literal.
            rqstDef.setFilter("svc_name ='" + escapeLiteral(serviceName) +"' AND is_baseline ="+nOprtionMode);

            rqstDef.query();

            // With no row for this name and mode a new rqst_def is created; otherwise the first
            // matching row is overwritten.
            if (rqstDef.getCount() == 0) 

            {
                rqstDef.addNew();
            }

            //
            //Find existing svc_type
            //
            Generic svcType = form.createGenericBO("svc_type");
            svcType.setDataFields("*");
            // Service types are looked up by the resource/command pair, not by service name, so
            // several services can share one type.
            svcType.setFilter("rsrc = '"+escapeLiteral(spec.getResourceName())+"' AND command = '"+escapeLiteral(spec.getCommand())+"'");
            svcType.query();

            //
            //No service type declared yet for this resource/command.
            //First test if this title is already taken
            //
            if(svcType.getCount() == 0)
            {

                // Creating a new service type needs a title. The save must stop at throwError,
                // before anything is written.
                if(serviceTypeTitle==null || serviceTypeTitle.length()==0)
                {
                   String[] params = new String[2];
                   params[0]=spec.getResourceName();
                   params[1]=spec.getCommand();
                   throwError(session,"ActionMgr.saveService","SAM_NULL_TITLE",params);
                }



                Generic  svcTypeQuery   = form.createGenericBO("svc_type");
                svcTypeQuery.setDataFields("*");
                svcTypeQuery.setFilter("title = '"+escapeLiteral(serviceTypeTitle)+"'");
                svcTypeQuery.query();

                // Titles must be unique across all service types, not only within this
                // resource/command pair.
                if( svcTypeQuery.getCount()>0 )
                {
                   String[] params = new String[1];
                   params[0]=serviceTypeTitle;
                   throwError(session,"ActionMgr.saveService","SAM_DUPLICATE_TITLE",params);
                }


                //
                //Add a new service type with this title
                //
                svcType.addNew();
                svcType.setValue("title",serviceTypeTitle);
                svcType.setValue("rsrc",spec.getResourceName());
                svcType.setValue("command",spec.getCommand());
                svcType.setValue("cb_exesub",exeSub);
                svcType.setValue("sub_service",subService);
                svcType.setValue("sub_field",subField);
            }
            //
            //This service type already exists.
            //Reset the title if it has changed and the new title isn't used already
            else if(serviceTypeTitle != null && serviceTypeTitle.length()>0 &&
                    serviceTypeTitle.compareTo(svcType.getValue("title").toString()) != 0)
            {
               //
               //Change service type title
               //
               Generic  svcTypeQuery   = form.createGenericBO("svc_type");
               svcTypeQuery.setDataFields("*");
               svcTypeQuery.setFilter("title = '"+escapeLiteral(serviceTypeTitle)+"'");
               svcTypeQuery.query();
               if( svcTypeQuery.getCount()>0 )
               {
                   String[] params = new String[1];
                   params[0]=serviceTypeTitle;
                   throwError(session,"ActionMgr.saveService","SAM_DUPLICATE_TITLE",params);
               }

               // For an existing type only the title and the three sub-service fields change; rsrc
               // and command stay as found. When the title is unchanged, null or empty,
               // exeSub, subService and subField are not applied.
               svcType.setValue("title",serviceTypeTitle);
               svcType.setValue("cb_exesub",exeSub);
               svcType.setValue("sub_service",subService);
               svcType.setValue("sub_field",subField);

            }

            //
            //Set values for all service (repeated or new)
            //
            rqstDef.setValue("svc_name",serviceName);
            rqstDef.setValue("qualifier",spec.getQualifier());
            rqstDef.setValue("description",serviceDescription);
            rqstDef.setValue("is_simulateable",spec.isSimulateable()?1:0);
            rqstDef.setValue("partner_id",spec.getPartnerId());

            // Written explicitly so a newly added row is stored in the same mode the filter
            // searched.
            rqstDef.setValue("is_baseline",nOprtionMode);
            // Links the service to its type by id. For a newly added svc_type this is the id of
            // the pending record.
            rqstDef.relateById(svcType.getId(),"rqst_def2svc_type");

            // Parameter roles are rebuilt from the spec on every save, so parameters dropped from
            // the spec lose their roles. This must run before the loop adds the new rows.
            rqstFldRole.deleteAll();


            // Positions are 1-based: the first ParamDesc is stored with position 1.
            for(int i=0; i< spec.getParamDesc().length; i++)

            {

                ParamDesc paramDesc = spec.getParamDesc()[i];
                // Maps the spec's access value through the PARAM_DESC_TYPE_VALUES and
                // ROLE_TABLE_TYPE_VALUES tables, with 0 given as the fallback.
                int access = 
                  translateInt(paramDesc.getParamAccess(),
                               ActionSpec.PARAM_DESC_TYPE_VALUES,
                   ActionSpec.ROLE_TABLE_TYPE_VALUES,
                   0);

                String optreq =
                    makeFlagsString(paramDesc.getParamFlags(),
                    ParamDesc.PARAM_FLAG_NAMES,
                    ParamDesc.PARAM_FLAG_VALUES);

                // A null flag string or "0" is stored as "optional".
                if(optreq == null || optreq.compareTo("0")==0)
                    optreq="optional";
               
               //
               //Add a field to rqst_fld_role
               //
               addField(fldDef,fldDefQuery,rqstFldRole,

                         access,optreq,paramDesc,i+1);
               
            }
            if (rqstPolicy != null)
            {
               // Name of the policy currently related to this service. The comparison below
               // ignores case, so a change only in letter case updates that record instead of
               // switching records.
               String tmpPolicyName = rqstPolicy.getValue("policy_name").toString().trim();
               if (spec.getServicePolicy().getPolicyName().compareToIgnoreCase(tmpPolicyName) != 0)
               {
                  //
                  //New policy name, need to insert new record
                  //
                  Generic newRqstPolicy = form.createGenericBO("rqst_policy");
                  newRqstPolicy.setDataFields("*");
                  // Reuses a policy record with the new name if one exists, otherwise creates one.
                  // Either way it is overwritten with the spec's values and becomes the related
                  // policy; the previously related record is left in place.
                  newRqstPolicy.setFilter("policy_name = '" + escapeLiteral(spec.getServicePolicy().getPolicyName()) + "'");
                  newRqstPolicy.query();
                  if (newRqstPolicy.getCount() == 0) 
                  {
                     newRqstPolicy.addNew();
                  }

                  newRqstPolicy.setValue("description",         spec.getServicePolicy().getDescription());
                  newRqstPolicy.setValue("policy_name",         spec.getServicePolicy().getPolicyName());
                  newRqstPolicy.setValue("error_hdlr_cls",      spec.getServicePolicy().getErrorHandlerClass());
                  newRqstPolicy.setValue("success_hdlr_cls",    spec.getServicePolicy().getSuccessHandlerClass());
                  newRqstPolicy.setValue("fg_log_level",        spec.getServicePolicy().getLogLevel());
                  newRqstPolicy.setValue("error_strategy",      spec.getServicePolicy().getErrorStrategy());
                  newRqstPolicy.setValue("async_action",        spec.getServicePolicy().getAsyncAction());
                  newRqstPolicy.setValue("max_resubmits",       spec.getServicePolicy().getMaxResubmitCount());
                  newRqstPolicy.setValue("resubmit_interval",   spec.getServicePolicy().getMinResubmitInterval());
                  newRqstPolicy.setValue("async_rply_svc_name", spec.getServicePolicy().getAsyncReplyServiceName());
                  newRqstPolicy.setValue("async_rply_time_out", spec.getServicePolicy().getAsyncTimeOut());
                  rqstDef.relateById(newRqstPolicy.getId(), "rqst_def2rqst_policy");
               }
               else
               {

                  //
                  //Same policy name so just fill in fields.
                  //
                  rqstPolicy.setValue("description",         spec.getServicePolicy().getDescription());
                  rqstPolicy.setValue("policy_name",         spec.getServicePolicy().getPolicyName());
                  rqstPolicy.setValue("error_hdlr_cls",      spec.getServicePolicy().getErrorHandlerClass());
                  rqstPolicy.setValue("success_hdlr_cls",    spec.getServicePolicy().getSuccessHandlerClass());
                  rqstPolicy.setValue("fg_log_level",        spec.getServicePolicy().getLogLevel());
                  rqstPolicy.setValue("error_strategy",      spec.getServicePolicy().getErrorStrategy());
                  rqstPolicy.setValue("async_action",        spec.getServicePolicy().getAsyncAction());
                  rqstPolicy.setValue("max_resubmits",       spec.getServicePolicy().getMaxResubmitCount());
                  rqstPolicy.setValue("resubmit_interval",   spec.getServicePolicy().getMinResubmitInterval());
                  rqstPolicy.setValue("async_rply_svc_name", spec.getServicePolicy().getAsyncReplyServiceName());
                  rqstPolicy.setValue("async_rply_time_out", spec.getServicePolicy().getAsyncTimeOut());
                  rqstDef.relateById(rqstPolicy.getId(), "rqst_def2rqst_policy");
               }

            }
            // The earlier setValue, addNew and deleteAll calls are written to the database
            // together by this bulk update.
            rqstDef.getBulk().updateAll();
        }
        finally
        {
            if (form != null)
            {
                // Released on every path, including errors thrown by throwError.
                form.release();
            }
        }

        // Reached only after a successful save, so a cached ActionSpec for this name is not served
        // afterwards. An error thrown above skips it.
        ActionSpec.RemoveSpecFromCache(serviceName);

    }

        /**
         * Ensures a fld_def exists for the parameter's name and class, then adds one or two
         * rqst_fld_role rows at the given position pointing to it. fldDef and fldDefQuery are
         * reused across calls, so their state changes with each parameter.
         */
        private static void addField(Generic fldDef,
                                Generic fldDefQuery,
                                Generic rqstFldRole,
                                int access,String optreq,
                                ParamDesc paramDesc,
                                int position)
        {
            String id = null;
            String paramClass = paramDesc.getParamClass();
            String simulatedValue = paramDesc.getSimulatedValue();
            
            fldDefQuery.setDataFields("*");
            fldDefQuery.setFilter("fld_name = '" + escapeLiteral(paramDesc.getParamName()) +
                 "' AND fld_class = '" + escapeLiteral(paramClass) +"'");
            fldDefQuery.query();

            // Field definitions are shared by name and class across services. A new one is created
            // only when none matches.
            if(fldDefQuery.getCount() == 0)
            {

                fldDef.addNew();

                fldDef.setValue("fld_name",paramDesc.getParamName());
                fldDef.setValue("description",paramDesc.getDescription());
                fldDef.setValue("fld_class",paramClass);
                id = fldDef.getId();
            }
            else
                id = fldDefQuery.getId();

            // Access 3 and 5 are stored as an input role plus an update role
            if ((paramDesc.getParamAccess() == 3)
                         ||
                         (paramDesc.getParamAccess() == 5))
            {
                  // The first row has type 2 and the parameter's own optional flag. The second row
                  // has type 4 for access 3 or type 5 for access 5, is always "optional", and
                  // alone carries the simulated value. Both rows share one position.
                  rqstFldRole.addNew();
                  rqstFldRole.setValue("type",2);
                  rqstFldRole.setValue("optional",optreq);
                  rqstFldRole.setValue("position",position);
                  rqstFldRole.relateById(id,"rqst_fld_role2fld_def");

                  rqstFldRole.addNew();
                  if(paramDesc.getParamAccess() == 3)
                     rqstFldRole.setValue("type",4);
                  else
                     rqstFldRole.setValue("type",5);
                  rqstFldRole.setValue("optional","optional");
                  rqstFldRole.setValue("position",position);
                  rqstFldRole.setValue("simulated_value", simulatedValue);
                  rqstFldRole.relateById(id,"rqst_fld_role2fld_def");
            }
            else
            {
                  rqstFldRole.addNew();
                  // Any other access value is stored as a single row with the type translated in
                  // saveService.
                  rqstFldRole.setValue("type",access);
                  rqstFldRole.setValue("optional",optreq);
                  rqstFldRole.setValue("simulated_value", simulatedValue);
                  rqstFldRole.setValue("position",position);
                  rqstFldRole.relateById(id,"rqst_fld_role2fld_def");
            }


        }

    /**
        Saves to the database a service that can be invoked with Session.invokeService() or Session.runAction()
        If a service with the same name already exists, the service is overwritten with the
        new <em>spec</em> specified.
        @param session A resolved session (jdbc user/password)
        @param serviceName A name used to identify the service over all service types
        @param serviceDescription Descriptive text to associate with the service
        @param serviceTypeTitle The unique title for this service type
        @param spec API specifics
        @throws CboError with the following Java Message Resource IDs
        <ul>
        <li> SAM_NULL_TITLE - When no service type exists for spec.getResourceName() and spec.getCommand() and no service type title is specified
        <li> SAM_DUPLICATE_TITLE - When a service type exists with the given service type title, but it is not unique to the given resource/command pair.
        </ul>
        @see Session
        @see ActionSpec
        @see ActionSpec#createFromService(Session,String)
*/
    public static void saveService(Session session,String serviceName,
                          String serviceDescription,String serviceTypeTitle,
                          ActionSpec spec)

    {

        // Uses cb_exesub 0 and empty sub_service and sub_field. These values only reach the
        // database when a service type is created or retitled.
        saveService( session,
                     serviceName,
                     serviceDescription, 
                     serviceTypeTitle,
                     new Integer(0),
                     "",
                     "",
                     spec);
    }



    /**
        Deletes the service with the given name from the database.
        @param session A resolved session (jdbc user/password)
        @param serviceName Service Name to delete.  Same as name used to save the service.
        @see Session
        @see ActionSpec
        @see ActionSpec#createFromService(Session,String)
*/
    public static void deleteService(Session session,String serviceName)

    {

        FormContext form = null;


        // With AIF adoption on, nothing is deleted. The spec is loaded only to decide whether to
        // trace, so serviceName must resolve to a spec.
        if(Application.isAifAdoption_())
        {
            ActionSpec spec = ActionSpec.createFromService(session, serviceName);
            if(ServerActionMgr.isAifResource(spec.getResourceName()))
            {
                session.getApp().traceAlways("******ActionMgr.deleteService() "+
                   "called for AIF resource - not supported in Brazil. Change application code - ResourceName:"+
                   spec.getResourceName(),true);

            }
            return;
        }

        try
        {

            form = session.createFormContext();

            Generic rqstDef       = form.createGenericBO("rqst_def");
            Generic rqstFldRole   = form.createGenericBO("rqst_fld_role");


            rqstDef.setDataFields("*");


            rqstFldRole.setDataFields("*");
            rqstFldRole.setParentRelation("rqst_def2rqst_fld_role");
            rqstFldRole.setParentBO(rqstDef);

            // Unlike saveService, this filter ignores is_baseline, so it can match both the
            // baseline copy and the user copy of a name.
            rqstDef.setFilter("svc_name ='" + escapeLiteral(serviceName) +"'");
            rqstDef.query();

            if(rqstDef.getCount() == 0)
            {
              // nothing to delete
            }
            else if(rqstDef.getCount() > 1)
            {
                // More than one row means both copies exist. Which rows go depends on the mode and
                // on is_baseline of the first row returned.
                int nBaseline = ((Integer)rqstDef.getValue("is_baseline")).intValue();
                int nOprtionMode = getOperationMode(session);

                // In user mode only the user copy is removed and the is_baseline = 1 row stays.
                // When the first row is not the baseline copy, it is deleted directly.
                if(nOprtionMode==OPERATION_MODE_USER)
                {
                    if(nBaseline == 1)
                    {
                        //Delete The temp data
                        rqstDef.moveNext();
                        
                        // Roles and the row are removed for the second row, reached by the
                        // moveNext above.
                        rqstFldRole.deleteAll();
                        rqstDef.delete();
                        rqstDef.updateAll();
                    }
                    else
                    {
                        //Delete the temp data
                        rqstFldRole.deleteAll();
                        rqstDef.delete();
                        rqstDef.updateAll();
                    }
                    
                }
                else
                {
                    //(nOprtionMode==OPERATION_MODE_CLARIFY)
                    rqstFldRole.deleteAll();
                    // In OPERATION_MODE_CLARIFY the roles of both rows are cleared and every
                    // matching rqst_def row is deleted.
                    rqstDef.moveNext();
                    rqstFldRole.deleteAll();
                    rqstDef.deleteAll();
                    rqstDef.updateAll();
                } 
            }
            else //Only One is in the db
            {
                // Exactly one row: it is deleted whatever its is_baseline value and the current
                // mode.
                rqstFldRole.deleteAll();
                rqstDef.deleteAll();
                rqstDef.updateAll();
            }


        }
        finally
        {
            if (form != null)
            {
                form.release();
            }
        }
        // The cache entry is dropped even when no row matched.
        ActionSpec.RemoveSpecFromCache(serviceName);

    }

    /**
        Enumerates the available resources. Resources will result in a Session being retrieved
        on one of the supported platforms.
        @param session A resolved session (jdbc user/password)
        @param capabilityFlags The service capabilities that the resource must have in order to be matched.
        Combination of CAPABILITY_BEAN, CAPABILITY_CBO_ACTIONS, CAPABILITY_SCHEMA, CAPABILITY_WEB_SERVICES,
        and CAPABILITY_AIF_BEANS  
        @return ResourceDef array
        @see #CAPABILITY_BEAN
        @see #CAPABILITY_CBO_ACTIONS
        @see #CAPABILITY_SCHEMA
        @see #CAPABILITY_WEB_SERVICES
        @see #CAPABILITY_AIF_BEANS
        @see Session
        @see ResourceDef
*/
    public static ResourceDef[] enumResources(Session session,
                                              int             capabilityFlags)
    {
       // Each non-null def is replaced by its cloneForUi copy. Null entries and a null array are
       // returned as they are.
       ResourceDef[] defs = ServerActionMgr.enumResources(session, capabilityFlags);
       for(
           int i=0;
           defs != null && i < defs.length;
           i++)
       {
          if(defs[i] != null)
            defs[i] = defs[i].cloneForUi();
       }

       return defs;
    }


    /**
        Enumerates all the local and global, current and retired resources.
        @param session A resolved session (jdbc user/password)
        @return ResourceDef array
        @see Session
        @see ResourceDef
*/
    public static ResourceDef[] enumResources(Session session) 
    {
        // Passing 0 for capabilityFlags is how all resources are listed.
        return enumResources(session, 0);
    }

    /**
        Get the resource def for a resource name
        @param session A resolved session (jdbc user/password)
        @param resourceName Resource name.
        @return ResourceDef or null
        @see Session
        @see ResourceDef
*/
    public static ResourceDef getResourceDef(Session session,
                                             String resourceName)
    {
       // Returns null for an unknown name, otherwise a cloneForUi copy.
       ResourceDef def = ServerActionMgr.getResourceDef(session, resourceName);
       if(def != null)
         def = def.cloneForUi();
       return def;
    }




    /**
        Enumerates the available resource types.
        @param session A resolved session (jdbc user/password)
        @return ResourceDef array
        @see Session
        @see ResourceDef
*/
    public static ResourceDef[] enumResourceTypes(Session session) 
    {
        // Returned as received, without the cloneForUi step used by enumResources.
        return ServerActionMgr.enumResourceTypes(session);
    }


    /**
        This function enumerates the Java classes supplied in <em>classPath</em> that
        match resources which were installed as JavaBeans. It returns and ActionSpec[] array which represent the beans
        that were found under the classPath and whose resource name match an existing bean resource.
        @return ActionSpec array
        @param session A resolved session (jdbc user/password)
        @param resourceName The name of the bean resource. Currently limited to "ActionBean", "LoadBean" or "SaveBean"
        @param classPath Path to investigate for beans
        @param failedBeans if not null, a Map of beans and the reason they failed. May be specified to supply
        more information to the user in the case the bean could not be introspected.
        @see Session
        @see ActionSpec
        @see KFindClass
        @see #CAPABILITY_BEAN
*/
    public static ActionSpec[]
           createActionSpecsForJavaBeans(Session session,String resourceName,
                                                 String classPath,
                                                 Map failedBeans) 
    {

       KFindClass finder = new KFindClass(null);
       Class[]  clsArr = null;
       String[] clsNames = null;
       Vector   specVect = new Vector(100);
       int i = 0;
       
       //
       //First check the resource and see
       //that it is loadBean or ActionBean
       //
       if(resourceName == null)
       {
         // Execution must not continue past this call, because the next line dereferences
         // resourceName.
         throwError(session, 
                    "ActionMgr.createActionSpecsForJavaBeans",
                    "SAM_RESOURCE_NOT_BEAN");
       }
       
       // The resource name is matched ignoring case. Each bean kind maps to the classes whose
       // implementations are searched for under classPath.
       if(resourceName.compareToIgnoreCase("ActionBean") == 0)
       {
           clsNames = new String[2];
           clsNames[0] = "com.dalvatec.sam.IActionBean";
           clsNames[1] = "com.dalvatec.cbo.XBeanImpl";
       }
       else if(resourceName.compareToIgnoreCase("LoadBean") == 0)
       {
           clsNames = new String[1];
           clsNames[0] = "com.dalvatec.webframework.LoadBeanImpl";
       }
       else if(resourceName.compareToIgnoreCase("SaveBean") == 0)
       {
           clsNames = new String[1];
           clsNames[0] = "com.dalvatec.webframework.SaveBeanImpl";
       }
       else
       {
         throwError(session, 
                    "ActionMgr.createActionSpecsForJavaBeans",
                    "SAM_RESOURCE_NOT_BEAN");
       }
       
       ResourceDef def = getResourceDef(session, resourceName);
       // The resource must also exist, have bit 0x10 in its capability flags, be global and be a
       // server resource.
       if(def == null  ||  
           (def.getCapabilityFlags() & 0x10) == 0  ||
           !def.isGlobal()                       ||
           !def.isServer())
       {
         throwError(session, 
                    "ActionMgr.createActionSpecsForJavaBeans",
                    "SAM_RESOURCE_NOT_BEAN");
       }

       clsArr = new Class[clsNames.length];
       try
       {
           // i lives outside the loop so the error names the class that failed to load.
           for(i = 0; i < clsNames.length; ++i)
               clsArr[i] = Class.forName(clsNames[i]);
       }
       catch(Throwable t)
       {
           throwError(session, 
                      "ActionMgr.createActionSpecsForJavaBeans",
                      "SAM_INVALID_CLASS", new String[] {clsNames[i], t.toString()});
       }

       Vector classNames = 
               finder.findClass(classPath, clsArr, null);
       // Cleared before the search results are processed. Entries map a class name to the
       // exception text of a bean that could not be described.
       if(failedBeans != null)
          failedBeans.clear();
       for(i = 0; i < classNames.size(); ++i)
       {
         try
         {
            // A bean that fails is left out of the result without aborting the others.
            ActionSpec spec = ServerActionMgr.
              describeJavaBean(session,resourceName,(String)classNames.get(i));
            specVect.add(spec);
         }
         catch(Throwable t)
         {
            if(failedBeans != null) 
               failedBeans.put(classNames.get(i), t.toString());
         }
       }
       
       //Convert vector to array
       ActionSpec[] specArr = new ActionSpec[specVect.size()];
       // The result holds the successful specs in the order found, and is empty, not null, when
       // none succeed.
       for(i = 0; i < specVect.size(); ++i)
       {
           specArr[i] = (ActionSpec)specVect.get(i);
       }
       
       return specArr;
    }

    /**
        Enumerates all the defined services one service name at the time .
        @param session A resolved session (jdbc user/password)
        @param filter search criteria whith the filed names as the key to the map
        @return String array
        @see Session
*/
    public static String[]
           enumServices(Session session, Map filter)
    {
        // An empty array, not null, is returned when nothing matches.
        String[] svcArr = new String[0];
        FormContext form = null;
        String    strSvcName = null;
        String    strLastSvc = "";
        Vector    strVec     = new Vector();

        try
        {
            form = session.createFormContext();

            Generic rqstDef = form.createGenericBO("rqst_def");
            rqstDef.setDataFields("*");

            rqstDef.setSortOrder("svc_name");
            if(filter != null)
            {
                String childFilter = null;
                // Only the keys "ServiceName" and "ResourceName" are used. Their values go into
                // LIKE patterns after quote escaping, so % and _ act as wildcards.
                if(filter.containsKey("ServiceName"))
                    rqstDef.setFilter("svc_name LIKE '"+escapeLiteral(filter.get("ServiceName"))+"'");
                if(filter.containsKey("ResourceName"))
                childFilter = "rsrc LIKE '"+escapeLiteral(filter.get("ResourceName"))+"'";

                // The resource filter applies to the related svc_type row, not to rqst_def.
                if(childFilter != null)
                    rqstDef.setFilterRelated("rqst_def2svc_type;"+childFilter);
            }

            rqstDef.query();
            int numRows = rqstDef.getCount();

            for (int i = 0; i < numRows; i++)
            {
                strSvcName = rqstDef.getValue("svc_name").toString();

                //
                //This test removes multiple instances of the same service name caused by multiple versions in the service def.
                //It works only if we can depend on sorted order from the query.
                //
                if (strSvcName.compareToIgnoreCase(strLastSvc) != 0)
                {

                    // The comparison ignores case, so names differing only in letter case collapse
                    // to the first spelling returned.
                    strVec.add(strSvcName);
                    strLastSvc = strSvcName;
                }
                //
                //Get the next generic business object (row)
                //
                rqstDef.moveNext();
            }
            
            //
            //Return the String[]
            //
            if(strVec.size() > 0)
            {
                svcArr = new String[strVec.size()];
                Object[] objArr = strVec.toArray();

                for(int i=0; i<strVec.size(); i++)
                {
                    svcArr[i] = (String)objArr[i];
                }
            }
        }
        finally
        {
            if (form != null)
            {
                form.release();
            }
        }
        
        return svcArr;
    }

    /**
        Enumerates all the defined services one service name at the time .
        @param session A resolved session (jdbc user/password)
        @return String array
        @see Session
*/
    public static String[]
           enumServices(Session session)

    {
        return enumServices(session, null);
    }

    
    
  /**
        Check Operation Mode 
        @return OPERATION_MODE_CLARIFY/OPERATION_MODE_USER
        @see Session
        @see #OPERATION_MODE_CLARIFY
        @see #OPERATION_MODE_USER
  */
  public  static int getOperationMode(Session session)
  {
      // Any value of the "baseline" property, even an empty one, selects OPERATION_MODE_CLARIFY.
      // Only its absence gives OPERATION_MODE_USER.
      if(m_bIsBaselineRead == false)
      {
        String     strBaseline = System.getProperty("baseline");
        
        if(strBaseline != null)
            m_nOprtionMode=OPERATION_MODE_CLARIFY;
        
        m_bIsBaselineRead = true;
      }
      return m_nOprtionMode;
  }

  /**
   * Doubles each single quote, for example it's becomes it''s. A null value becomes the text
   * "null" through String.valueOf. All other characters are copied unchanged.
   */
  private static String escapeLiteral(Object value)
  {
      String text = String.valueOf(value);
      // The 8 extra characters leave room for a few doubled quotes; the buffer grows past that if
      // needed.
      StringBuffer buf = new StringBuffer(text.length() + 8);
      for (int i = 0; i < text.length(); i++)
      {
          char c = text.charAt(i);
          if (c == '\'')
              buf.append('\'');
          buf.append(c);
      }
      return buf.toString();
  }

}
