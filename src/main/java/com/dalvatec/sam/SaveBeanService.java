package com.dalvatec.sam;

import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.SaveBeanImpl;

import java.util.Map;

/**This class will wrap any SaveBeanImpl according to the command passed.
 *
 * The Qualifier passed to this class will be the name of the Instantiated class.
 */
public class SaveBeanService extends ResourceBase {
    /**
     * Invoke a saveBean derivative
     *
     * @param session Session object
     * @param conn ConnectionBase
     * @param command String
     * @param qualifier String
     * @param inputs Map
     * @param outputs Map
     * @param Params Object[]
     * @param InstanceParamInfo Map
     */
    @Override
    public void invokeService(Session session ,
                              ConnectionBase conn ,
                              String command ,
                              String qualifier ,
                              Map inputs ,
                              Map outputs ,
                              Object[] Params ,
                              Map InstanceParamInfo) {

        //Manage the given command, if not in the format of Execute, throw an error
        if (command != null && command.length() > 0) {
            // A null or empty command counts as Execute. Any other value except Execute, compared
            // ignoring case, is rejected.
            if (command.compareToIgnoreCase("Execute") != 0) {
                throwResErr(session, "invoke",
                            "SAM_RES_INVALID_COMMAND",
                            command);
            }
        }
        Object Ob;
        int i=-1;
        SaveBeanImpl bean=null;
        try {
            //create the Object of the given class ={Qualifier}
            Class clsObject = Class.forName("java.lang.Object");
            Ob = session.createObj(qualifier);
            // The qualifier is the class name to instantiate, and the result must be a
            // SaveBeanImpl.
            if (!(Ob instanceof SaveBeanImpl))
                throwResErr(session, "invoke",
                            "SAM_CLS_NO_INTERFACE",
                            qualifier,"com.dalvatec.webframework.SaveBeanImpl");
            bean = (SaveBeanImpl)Ob;
            //initialize and execute the bean
            bean.setSession(session);
            // The order is fixed: session first, then inputs, then init and exec, then outputs
            // read back.
            LoadBeanService.setInputs(session,bean,bean.getClass(),clsObject,inputs);
            bean.init(new BeanFactory(session));
            bean.exec();
            //get the outputs (no array support here)
            LoadBeanService.getOutputs(session,bean,bean.getClass(),outputs,
                                       false);
        } catch (Throwable t) {
            // Anything thrown in the try, including from throwResErr above, ends here and is
            // reported with the qualifier and the original text.
            throwResErr(session, "invoke",
                        "SAM_BEAN_INVOKE_ERR", qualifier, t.toString());
        } finally {
            // Release runs whether or not the bean executed. The bean stays null if creation or
            // the type check failed.
            if (bean != null)
                bean.release();
        }
    }

    /**
     * Builds the parameter descriptors of the given bean class
     * @param session Session
     * @param className String
     * @return ParamDesc[]
     */
    @Override
    public ParamDesc[] buildBeanClassDescriptor(Session session ,
        String className) {

        return LoadBeanService.buildParamInfo(session,className);
    }

}
