package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.Session;

import java.lang.reflect.Method;

/**
 * This class is capable of understanding object paths like obj:field1, obj:field2 etc
 */
public class ChoicePathEval extends CoreDataPathContextHandler implements IDataAccessPath {

  /**
   * @param cboSession cboSession
   * @param pathHeader pathHeader
   * @param bWriteProgressive bWriteProgressive
   * @return Object
   */
  public Object readItem(Session cboSession, DataPathHeader pathHeader,
                         boolean bWriteProgressive, boolean bFinalToken) {
    // Turns the final token into a no-argument getter and calls it by reflection.
    // getMethod sees the public methods of the Choice's runtime class, including inherited ones.
    Object retObj = null;

    // Get contextobject.
    Choice ctxtBo = (Choice) pathHeader.m_ContextObj;

    // An empty token fails at charAt(0) with StringIndexOutOfBoundsException before the try block,
    // so no DTP_ error is raised for it.
    String strFinalToken = pathHeader.getFinalToken();

    // Build the getter name from the token, e.g. "title" -> "getTitle"
    String strMethodName = "get" + Character.toUpperCase(strFinalToken.charAt(0))
                           + strFinalToken.substring(1);

    Method getMethod = null;
    Class contextClass = null;

    try {
      contextClass = ctxtBo.getClass();
      // A null parameter-type array selects the no-argument overload.
      getMethod = contextClass.getMethod(strMethodName, null);
      // An exception thrown by the getter arrives wrapped and falls to the Throwable branch, which
      // reports DTP_READ_ERR with the pure path.
      return getMethod.invoke(ctxtBo, null);

    } catch (NoSuchMethodException e) {
      // contextClass is always set by this point, because getClass() runs before the lookup.
      SamBase.throwError(new CboError(cboSession, "ChoicePathEval.readItem()",
          "DTP_CHOICE_GET_METHOD_NOT_FOUND", new String[] {strMethodName, contextClass.getName(),
              strFinalToken}));
    } catch (Throwable e) {
      SamBase.throwError(new CboError(cboSession, "ChoicePathEval.readItem()",
          "DTP_READ_ERR", new String[] {pathHeader.getPurePath()}));
    }

    return null;

  }// end method: readItem

  /**
   * @param cboSession cboSession
   * @param pathHeader pathHeader
   * @param objVal objVal
   * @param iFldSetFlag iFldSetFlag
   */
  public void writeItem(Session cboSession, DataPathHeader pathHeader, Object objVal,
                        int iFldSetFlag) {
    // Throw an exception to say that this type of path is not writable (as yet)....
    SamBase.throwError(new CboError(cboSession, "ChoicePathEval.writeItem()",
        "DTP_WRITE_SUPPORT", new String[] {"ChoicePaths"} //$NON-NLS-1$
    ));

  } // end method: writeItem

  /**
   * @param cboSession cboSession
   * @param path path
   * @return Object
   */
  public Object validatePath(Session cboSession, String path) {
    // Throw an exception to say that this type of path is not validatable (as yet)....
    SamBase.throwError(new CboError(cboSession, "ChoicePathEval.validatePath()",
        "DTP_VALIDATE_SUPPORT", new String[] {"ChoicePaths"})); //$NON-NLS-1$

    return null;
  } // end method: validate path



  /**
   * True only for a com.dalvatec.cbo.Choice or a subclass. A null context or any failure gives
   * false.
   */
  public boolean isPathRecognized(CoreSession session, Object pathContext) {
    boolean pathRecognized = false;
    if (pathContext == null)
      return pathRecognized;

    try {
      Class contextClass = pathContext.getClass();
      Class boCls = Class.forName("com.dalvatec.cbo.Choice");

      if (boCls.isAssignableFrom(contextClass)) {
        pathRecognized = true;
      } else {
        pathRecognized = false;
      }
    } catch (Throwable e) {
    }
    return pathRecognized;
  }

  /**
   * Same reflective lookup as the header-based readItem, but errors are raised as
   * CoreRuntimeException with DP_ keys. finalToken is not used.
   */
  public Object readItem(CoreSession session, Object pathContext, String tokenToEvaluate,
                         boolean finalToken) {

    Object retObj = null;

    // Get contextobject.
    Choice ctxtBo = (Choice) pathContext;

    String strFinalToken = tokenToEvaluate;

    // For "title" this builds getTitle. An empty token fails here with
    // StringIndexOutOfBoundsException.
    String strMethodName = "get" + Character.toUpperCase(strFinalToken.charAt(0))
                           + strFinalToken.substring(1);

    Method getMethod = null;
    Class contextClass = null;

    try {
      contextClass = ctxtBo.getClass();
      getMethod = contextClass.getMethod(strMethodName, null);
      return getMethod.invoke(ctxtBo, null);

    } catch (NoSuchMethodException e) {
      SamBase.throwError(new CoreRuntimeException(LStr.make("DP_CHOICE_PROPNOTFOUND",
          strMethodName, contextClass.getName(), strFinalToken)));

    } catch (Throwable e) {
      SamBase.throwError(new CoreRuntimeException(LStr.make("DP_ERROR", strFinalToken)));
    }

    return null;
  }

  public Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
                          int writeFlag, boolean finalToken) {

    // Throw an exception to say that this type of path is not writable (as yet)....
    SamBase.throwError(new CoreRuntimeException(LStr.make("DP_WRITE_SUPPORT", "ChoicePaths")));
    return null;
  }

  public boolean isContextSwitchSupported() {
    return false;
  }

  public Object validatePath(CoreSession session, Object pathContext, String path) {
    // Throw an exception to say that this type of path is not validatable (as yet)....
    SamBase.throwError(new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT", "ChoicePaths")));
    return null;
  }


}// end class
