package com.dalvatec.sam;

import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.BeanFactory;
import com.dalvatec.webframework.LoadBeanImpl;
import com.dalvatec.xmlmetadata.IXmdBeanDetail;
import com.dalvatec.xmlmetadata.IXmdBeanHeader;
import com.dalvatec.xmlmetadata.IXmdSvcMgr;
import com.dalvatec.xmlmetadata.XmdBase;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <p>This class is the SAM service handler for "LoadBeanImpl" Service
 * Resource Classes.</p>
 *
 */
public class LoadBeanService extends ResourceBase
{
/**
 * <p> Invokes a SAM LoadBean Service.  Instead of callable methods a single
 * "Execute" command is used.</p>
 *
 * @param session The session that is active for the operation
 * @param conn This service is SAM Connection independent, this parameter is ignored
 * @param command Only the "Execute" command (or none) is supported for this ServiceClass
 * @param qualifier The name of the LoadBeanImpl object to be created and invoked
 * @param inputs The inputs for the service.  Each entry is applied through a
 * matching setX method if one exists, otherwise through setAttribute.
 * @param outputs The outputs for the service call.  Each entry is read through a
 * matching getX method if one exists, otherwise through getAttribute.
 * "$ObjectInstance" returns the bean itself.
 * @param Params Not used
 * @param InstanceParamInfo Not used
 *
 */
public void invokeService(Session session, ConnectionBase conn, String command,
	String qualifier, Map inputs, Map outputs, Object [] Params, Map InstanceParamInfo)
  {
    // A null or empty command is treated as "Execute", and the comparison ignores case.
    if ((command != null) && (command.length() > 0) && (command.compareToIgnoreCase("Execute") != 0))
      throwResErr( session,  "invoke", "SAM_RES_INVALID_COMMAND", command );

    int i = -1;
    LoadBeanImpl bean = null;
    try
    {
      // Used as the argument type for null inputs, because a null value has no runtime class to
      // match against.
      Class clsObject = Class.forName("java.lang.Object");
      Object newBean = session.createObj( qualifier);
      if (!(newBean instanceof LoadBeanImpl))
		  throwResErr( session, "invoke", "SAM_CLS_NO_INTERFACE",
				  qualifier, LoadBeanImpl.class.getName());

      bean = (LoadBeanImpl)newBean;
      // Order matters: the session is set first, inputs are applied before init and retrieve, and
      // outputs are read only after retrieve.
      bean.setSession( session );
      Class cls = bean.getClass();
      setInputs( session, bean, cls, clsObject, inputs );
      bean.init( new BeanFactory( session ));   
      bean.retrieve( );
     
      // If $ObjectInstance is requested in the outputs the bean is handed to
      // the caller and not released here; the caller is then responsible for release
      if(getOutputs( session, bean, cls, outputs, true ))
    	bean = null;  
    }
    catch(Throwable t)
    {
      throwResErr( session, "invoke", "SAM_BEAN_INVOKE_ERR", qualifier, t.toString() );
    }
    finally
    {
        // Releases the bean on every path, including failures after creation, unless it was handed
        // to the caller through "$ObjectInstance".
        if(bean != null) 
          bean.release();  
    } // finally
  }

	public ParamDesc [] buildBeanClassDescriptor( Session session, String classname )
	{
		return buildParamInfo(session, classname);
	}

	static void setInputs( Session session, Object bean, Class cls,
		Class clsObject, Map inputs )
	{
		if (inputs == null)
			return;

		Object [] Args = new Object[1];
		Class [] ArgTypes = new Class[1];
		String paramName;

		for (Iterator i = inputs.keySet().iterator(); i.hasNext(); )
		{
			// Use a matching setX method if there is one, else fall back to setAttribute
			paramName = (String) i.next();
			Args[0] = inputs.get(paramName);
			// The setter is matched on the runtime class of the value, and on Object when the
			// value is null.
			ArgTypes[0] = (Args[0] == null ?	clsObject : Args[0].getClass( ) );
			if (JavaDispatch.findMethod( session, cls, "set" + paramName, ArgTypes, Args, true ) != null)
				JavaDispatch.invokeMethod( session, bean, "set" + paramName, Args );
			else
				JavaDispatch.invokeMethod( session, bean, "setAttribute", new Object[] { paramName, Args[0] } );
		}
	}


	static boolean getOutputs( Session session, Object bean, Class cls, Map outputs, boolean bLoadBean )
	{
		boolean bRet = false;
		if (outputs == null)
			return bRet;

		
		Object retObj = null;
		String paramName;

		for (Iterator i = outputs.keySet().iterator(); i.hasNext(); )
		{
			// Use a matching getX method if there is one, else fall back to getAttribute
			paramName = (String) i.next();
			// "$ObjectInstance" is honoured only for load beans, and its case is ignored. It makes
			// the method return true.
			if (bLoadBean && paramName.compareToIgnoreCase("$ObjectInstance") == 0)
			{
		           bRet = true;
				retObj = bean;
			}
			else if (null != JavaDispatch.findMethod(
				session, cls, "get" + paramName, null, null, true ))
				retObj = JavaDispatch.invokeMethod( session, bean, "get" + paramName, null );
			else
				retObj = JavaDispatch.invokeMethod( session, bean, "getAttribute",
					new Object[] {paramName} );

			// Every requested key is overwritten, including with null.
			outputs.put( paramName, retObj );
		}
		return bRet;
	}

	/**
	 * Builds the parameter descriptors of a bean class from the
	 * attribute details of its bean metadata header.
	 *
	 * @param session The session used to access the metadata
	 * @param classname The bean class name to look up
	 * @return The parameter descriptors
	 */
	static ParamDesc [] buildParamInfo( Session session, String classname )
	{   
		IXmdSvcMgr svcMgr = XmdBase.createXmdSvcMgr( session );
		IXmdBeanHeader hdr = svcMgr.findBeanHeaderByClass( classname );

		IXmdBeanDetail dtl = hdr.getFirstDetail( );
		Vector descVect = new Vector();

		int nParamFlags, nDtlAcc;

		while (dtl != null)
		{
		    nDtlAcc = dtl.getAttrAccess();
		    nParamFlags = 0;
			// Access bit 8 sets parameter flag 1.
			if ((nDtlAcc & IXmdBeanDetail.ATTR_ACCESS_REQUIRED_OPT) != 0)
				nParamFlags |= ParamDesc.PARAM_REQUIRED;

			int nParamAcc;

			// Bits 1 and 2 both set give access 3, only bit 1 gives 2, and only bit 2 gives 1.
			// With neither bit set, the attribute is skipped.
			if ((nDtlAcc & IXmdBeanDetail.ATTR_ACCESS_GET) != 0 &&
				(nDtlAcc & IXmdBeanDetail.ATTR_ACCESS_SET) != 0)
				nParamAcc = ParamDesc.PARAM_INOUT;
			else if ((nDtlAcc & IXmdBeanDetail.ATTR_ACCESS_GET) != 0)
				nParamAcc = ParamDesc.PARAM_OUT;
			else if ((nDtlAcc & IXmdBeanDetail.ATTR_ACCESS_SET) == 0)
			{
				// Attribute without access is skipped
				dtl = dtl.getNextSibling();
				// The detail must be advanced before continue, or the loop would never end.
				continue;
			}
			else
				nParamAcc = ParamDesc.PARAM_IN;

		    ParamDesc param = new ParamDesc( false );
            param.setParamDesc( dtl.getAttrName(), dtl.getAttrName(), nParamAcc,
		            nParamFlags, dtl.getAttrClassName(), null, null );
		    descVect.add( param );
		    dtl = dtl.getNextSibling();
		}

		// Copies into an array in the same order as the metadata details.
		ParamDesc [] paramDesc = new ParamDesc[descVect.size()];
		for (int i= 0; i < descVect.size(); i++)
		    paramDesc[i] = (ParamDesc) descVect.get(i);

	    return paramDesc;
	}
}
