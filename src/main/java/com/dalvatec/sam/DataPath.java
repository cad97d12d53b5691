/*
 * Static entry points for reading, writing and validating data paths. The item operations hand off
 * to CoreDataPath and turn any failure into a CboError through CboError.fromTargetError. The batch
 * variants report one outcome per path in a status array the caller supplies, where null means
 * success. validateDBPath strips any reference prefix and checks the rest of the path against a
 * database object type using DBPathValidation.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

import java.util.Map;

public class DataPath
{
    public static Object readItem(com.dalvatec.cbo.Session cboSession, Map contextMap, String strDefContextName, String strPath) 
    {
        Object outObj = null;
        try
        { 
	    outObj = mellano.core.datapath.CoreDataPath.readItem(cboSession, contextMap, strDefContextName, strPath, 0);
        }
        catch(Exception exp)
        {
		throw com.dalvatec.cbo.CboError.fromTargetError(cboSession, null, null, new String[0], exp);
        }
	return outObj;
    }

    public static void writeItem(com.dalvatec.cbo.Session cboSession, Map contextMap, String strDefContextName, String strPath, Object objValue, int iSetFieldFlag) 
    {
        try
        {
	    mellano.core.datapath.CoreDataPath.writeItem(cboSession, contextMap, strDefContextName, strPath, objValue, iSetFieldFlag);
        }
        catch(Exception exp)
        {
		throw com.dalvatec.cbo.CboError.fromTargetError(cboSession, null, null, new String[0], exp);
        }
	return;
    }

    public static Object[] readItems(com.dalvatec.cbo.Session cboSession, Map contextMap, String strDefContextName, String[] arrStrPath, com.dalvatec.cbo.CboError[] arrStatus) 
    {
        // The error array is sized from arrStatus, but the loop walks arrStrPath, so arrStatus
        // must be at least as long as the path array. Per-path failures never throw here, and
        // callers must check arrStatus.
        mellano.core.CoreRuntimeException[] errors = new mellano.core.CoreRuntimeException[arrStatus.length];
	Object[] outObjs = mellano.core.datapath.CoreDataPath.readItems(cboSession, contextMap, strDefContextName, arrStrPath, null, errors);

        for (int i = 0; i < arrStrPath.length; i++)
        {
           if(errors[i] != null)
           {
              arrStatus[i] = com.dalvatec.cbo.CboError.fromTargetError(cboSession, null, null, new String[0], errors[i]);
           }                                                         
           else
           {
              arrStatus[i] = null;
           }
        }
	return outObjs;
    }

    public static void writeItems(com.dalvatec.cbo.Session cboSession, Map contextMap, String strDefContextName, String[] arrStrPaths, Object[] arrFldValues, int[] arrIFieldFlags, com.dalvatec.cbo.CboError[] arrStatus) 
    {
	
	mellano.core.CoreRuntimeException[] errors = new mellano.core.CoreRuntimeException[arrStatus.length];
	// Every status slot is filled before anything is thrown, so the caller sees the outcome for
	// each path.
	mellano.core.datapath.CoreDataPath.writeItems(cboSession, contextMap, strDefContextName, arrStrPaths, arrFldValues, arrIFieldFlags, errors);

        com.dalvatec.cbo.CboError firstError = null;

        for (int i = 0; i < arrStrPaths.length; i++)
        {
           if(errors[i] != null)
           {
              arrStatus[i] = com.dalvatec.cbo.CboError.fromTargetError(cboSession, null, null, new String[0], errors[i]);
              if(firstError == null) firstError = arrStatus[i];
           }                                                         
           else
           {
              arrStatus[i] = null;
           }
        }

        // Only the first failure in path order is thrown. The others stay in arrStatus.
        if(firstError!= null) throw firstError;
	
	return;
    }



    public static Object validatePath(com.dalvatec.cbo.Session cboSession, 
							    Map contextMap, String strDefContextName, 
							    String strPath) 
    {
        Object outObj = null;
	try
        {
	    outObj = mellano.core.datapath.CoreDataPath.validatePath(cboSession, contextMap, strDefContextName, strPath);
        }
        catch(Exception exp)
        {
		throw com.dalvatec.cbo.CboError.fromTargetError(cboSession, null, null, new String[0], exp);
        }
	return outObj;
    }

    public static Object validateDBPath(Session cboSession, String strObjTypeName, String strPath)
    {
	Object typeObj = null;
	String strRefPath = null;
	// Only the text after the first "->" is validated. For example, "a->b:c" becomes "b:c".
	int nIdx = strPath.indexOf(DataPathConst.PATH_REFERENCE_OPTR);	
	if (nIdx >= 0)
	{
	    strRefPath = strPath.substring(nIdx+DataPathConst.PATH_REFERENCE_OPTR.length());
	    strPath = strRefPath;
	}
	String strNewPath = DataPathHeader.removePathContext(strPath);
	// The path is checked against a focus object that has only the given type name.
	FocusObjectImpl focusObj = new FocusObjectImpl(strObjTypeName,"");
	// Validate the path relative to a focus object of the given type.
	typeObj = DBPathValidation.validatePath(cboSession,focusObj,strNewPath);
	return typeObj;
    }

    protected static boolean isFocusObject(Object focusObject)
    {
	boolean bFocusObject = false;
	if (focusObject != null)
	{
	    Class focusClass = focusObject.getClass();
	    String strClassName = focusClass.getName();
	    // Matches the implementation class by name, ignoring case, or else any interface named
	    // FocusObject. getInterfaces lists only the interfaces declared directly on the runtime
	    // class.
	    if (strClassName.compareToIgnoreCase("com.dalvatec.sam.FocusObjectImpl") == 0)
		bFocusObject = true;
	    else
	    {
		// Check the interfaces implemented by this class
		Class[] arrClass = focusClass.getInterfaces();
		for(int i=0;i<arrClass.length;i++)
		{
		    if (arrClass[i].getName().compareToIgnoreCase("com.dalvatec.sam.FocusObject") == 0)
		    {
			bFocusObject = true;
			break;
		    }
		}
	    }
	}
	return bFocusObject;
    }


}
