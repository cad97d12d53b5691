/*
 * Runs one command, matched case-insensitively, through JavaDispatch to call a method, create an
 * object, or read or write a field. Instance commands take their target from inputs
 * "ObjectInstance", and static ones take a class name from inputs "ClassName". The qualifier names
 * the method, class or field, and Params supplies the arguments. The single result is stored in
 * outputs under "Return".
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

import java.util.Map;

/**
 * The public class of the Local Java Service resource class.
 */    
public class LocalJavaService extends ResourceBase {
	/**
	 * <P>
	 * Brokers method invocations, object creation and field access on
	 * Java classes and objects. The result is placed in the outputs under
	 * "Return".
	 * </p>
	 *
	 */
    public void invokeService(Session session, ConnectionBase conn, String command,
		String qualifier, Map inputs, Map outputs, Object [] Params, Map InstanceParamInfo) {

		Object obj = null;
		// A null Params counts as zero arguments, so Create still builds its argument array.
		int paramCount = (Params == null ? 0 : Params.length);
	
        try
        {
            if (command.compareToIgnoreCase("ClassName") == 0)
            {
                if (Params[0] == null)
                    obj = "null";
                else
                    obj = Params[0].getClass( ).getName( );
            }
            else if (command.compareToIgnoreCase("Call") == 0)
                obj = JavaDispatch.invokeMethod( session, inputs.get("ObjectInstance"), qualifier, Params );
            else if (command.compareToIgnoreCase("CallStatic") == 0)
                obj = JavaDispatch.invokeStaticMethod( session,
					(String)inputs.get("ClassName"), qualifier, Params );
			else if (command.compareToIgnoreCase("Create") == 0)
			{
				// The array gets two leading slots: index 0 stays null, index 1 holds the class
				// name, and the caller's params start at index 2. For example, two params give an
				// array of length 4.
				Object newParams[] = new Object[ paramCount + 2 ];
				newParams[1] = qualifier;
				for (int j=0; j < paramCount; j++ ) newParams[j+2] = Params[j];
                obj = JavaDispatch.createJavaObject( session, newParams );
			}
            else if (command.compareToIgnoreCase("GetField") == 0)
                obj = JavaDispatch.accessField( session,
					inputs.get("ObjectInstance"), qualifier, null, true, false );
            else if (command.compareToIgnoreCase("SetField") == 0)
                obj = JavaDispatch.accessField( session,
					inputs.get("ObjectInstance"), qualifier, Params[0], false, false );
            else if (command.compareToIgnoreCase("GetStaticField") == 0)
            {
                obj = JavaDispatch.accessField( session,
					(String)inputs.get("ClassName"), qualifier, null, true, true );
            }
            else if (command.compareToIgnoreCase("SetStaticField") == 0)
            {
                JavaDispatch.accessField( session,
					(String)inputs.get("ClassName"), qualifier, Params[0], false, true );
				// SetStaticField ignores the value returned by accessField and always reports
				// Boolean false as its result.
				obj = new Boolean(false);
            }
            else
                throwResErr( session,  "invoke", "SAM_RES_INVALID_COMMAND", command );
        }
        catch(Throwable t)
        {
			// Any throwable raised in the try block, whether from dispatch or from throwResErr, is
			// passed here along with its toString text.
			SamBase.rethrowTargetError(session, "LocalJava.invoke()",
				"SAM_CBO_EXCEPTION_OCCURRED", new String[] {t.toString()}, t);
        } // catch

		// Every command writes to the same "Return" key; when outputs is null the result is simply
		// dropped.
		if (outputs != null)
			outputs.put("Return", obj);
	}

}
