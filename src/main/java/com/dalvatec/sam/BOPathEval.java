package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;
import mellano.core.datapath.DataPathContextVo;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Session;

/**
 * This class is capable of understanding bo paths like obj:field1, obj:field2 etc
 */
public class BOPathEval extends CoreDataPathContextHandler implements IDataAccessPath {

  /**
   * @param cboSession cboSession
   * @param pathHeader pathHeader
   * @param bWriteProgressive bWriteProgressive
   * @return Object
   */
  public Object readItem(Session cboSession, DataPathHeader pathHeader, boolean bWriteProgressive, boolean bFinalToken) {

    // Delegates to the CoreSession overload. bWriteProgressive and bFinalToken are not used, and
    // the header's final token is evaluated as a complete path against the header's context
    // object.
    return readItem(cboSession, pathHeader.m_ContextObj, pathHeader.m_strFinalToken, bFinalToken);
  } // end method: readItem


  /**
   * @param cboSession cboSession
   * @param ctxObject ctxObject
   * @param path path
   * @return retObj
   */
  public Object readCompletePath(CoreSession cboSession, Object ctxObject, String path) {

    // Splits the path on colons outside quotes and reads each token against the same context
    // object. Only the last token's result is returned. With one row the result is the field value
    // itself. With more rows it is an Object[] filled by walking the cursor until EOF. An unknown
    // field or flex-field gives null for that token rather than an error.
    Object retObj = null;
    String tokenToEvaluate = null;
    boolean bFinalToken = false;

    Base ctxtBo = (Base) ctxObject;

    // Read once. It sizes isChoiceArray and every per-row array, and it picks the single-row or
    // multi-row branch for all tokens.
    int nRowCount = ctxtBo.getCount();
    boolean isChoiceArray[] = new boolean[nRowCount];

    // Process the path token by token and adjust the current context
    while (path != null) {

      // Only an index > 0 splits, so a path with no colon or starting with ':' becomes one final
      // token, colon included. For "case:title" the tokens are "case", then "title".
      int nSeperatorIndex = DataPathContextVo.indexOfCharIgnoreInsideQuotes(path, ':');

      if (nSeperatorIndex > 0) {
        tokenToEvaluate = path.substring(0, nSeperatorIndex);
        path = path.substring(nSeperatorIndex + 1);
      } else {
        tokenToEvaluate = path;
        path = null;
        bFinalToken = true;
      } // end if-else

      // Check to see if this is a flex-field
      int nIndex = tokenToEvaluate.indexOf('@');

      // An empty context returns null at once, whatever tokens remain.
      if (nRowCount == 0) {
        // This is a big deal. Why would user expect something like Table.Field when cursor is on
        // an empty table??
        // $TODO: throw exception here.
        return null;
      }

      // Single row: the value is stored unwrapped, and each branch ends in continue, so the
      // multi-row block below is skipped.
      if (nRowCount == 1) {

        // Fix for picking up a Choice object. Added bFinalToken test because it could
        // also be a FD method call, in which case we would be calling it.

        if (bFinalToken && isChoiceArray[0]) {
          // retObj still holds the Choice from the previous token, because a choice field that is
          // not final yields getChoice() instead of its value.
          ChoicePathEval choiceHandler = new ChoicePathEval();
          return (choiceHandler.readItem(cboSession, (Choice) retObj, tokenToEvaluate,
              bFinalToken));
        } else {
          // Find the field
          if (nIndex < 0) {

            // Missing field: this token yields null and evaluation goes on to the next token.
            if (ctxtBo.getFields().getItem(tokenToEvaluate).isEmpty()) {
              // Field doesn't exist.
              retObj = null;
              continue;
            } else {
              // Remembered so a following final token is read from the Choice through
              // ChoicePathEval instead of as a field name.
              isChoiceArray[0] = ctxtBo.getFields().getItem(tokenToEvaluate).isChoice();

              // A Choice object is returned only if there are more tokens to evaluate
              // in the path. This is for supporting ValidChoices to be specified in paths.
              if (isChoiceArray[0] && !bFinalToken)
                retObj = ctxtBo.getFields().getItem(tokenToEvaluate).getChoice();
              else
                retObj = ctxtBo.getFields().getItem(tokenToEvaluate).getValue();

              continue;
            } // end if-then-else
          } else {

            // A token containing '@' is a flex-field, and only the text after the first '@' is the
            // name. For "x@region" the lookup is "region".
            if (ctxtBo.getFlexFields().getItem(tokenToEvaluate.substring(nIndex + 1)).isEmpty()) {
              // Flex-field doesn't exist.
              retObj = null;
              continue;
            } else {
              retObj =
                  ctxtBo.getFlexFields().getItem(tokenToEvaluate.substring(nIndex + 1)).getValue();
              continue;
            } // end if-then-else
          } // end if -then-else
        } // end if-then-else

      } // end if

      // Multi-row: one entry per row in cursor order. Missing fields and flex-fields are handled
      // as in the single-row branch.
      if (nRowCount > 0) {
        /**
         * This is a no-no for the SAM routines
         */
        Object[] arrRet = new Object[nRowCount];
        int nCounter = 0;
        Object ret = null;

        ctxtBo.moveFirst();
        while (!ctxtBo.getEOF()) {

          // Fix for picking up a Choice object. Added bFinalToken test
          // because it could also be a FD method call, in which case we
          // would be calling it.

          if (bFinalToken && isChoiceArray[nCounter]) {
            ChoicePathEval choiceHandler = new ChoicePathEval();
            arrRet[nCounter] =
                choiceHandler.readItem(cboSession, (Choice) ((Object[]) retObj)[nCounter],
                    tokenToEvaluate, bFinalToken);
            nCounter++;
            ctxtBo.moveNext();
            continue;
          } else {
            if (nIndex < 0) {

              if (ctxtBo.getFields().getItem(tokenToEvaluate).isEmpty()) {
                // Field doesn't exist.
                ret = null;
              } else {
                isChoiceArray[nCounter] = ctxtBo.getFields().getItem(tokenToEvaluate).isChoice();

                // A Choice object is returned only if there are more tokens to
                // evaluate in the path. This is for supporting ValidChoices to be
                // specified in paths.
                if (isChoiceArray[nCounter] && !bFinalToken)
                  ret = ctxtBo.getFields().getItem(tokenToEvaluate).getChoice();
                else
                  ret = ctxtBo.getFields().getItem(tokenToEvaluate).getValue();
              } // end if-then-else
            } else {
              if (ctxtBo.getFlexFields().getItem(tokenToEvaluate.substring(nIndex + 1)).isEmpty()) {
                // Flex-field doesn't exist.
                ret = null;
              } else {
                ret =
                    ctxtBo.getFlexFields().getItem(tokenToEvaluate.substring(nIndex + 1))
                        .getValue();
              } // end if-then-else
            } // end if -then-else

            arrRet[nCounter++] = ret;
            ctxtBo.moveNext();
          } // end if-then-else
        } // end while (!ctxtBo.getEOF())

        // The array becomes this token's result. A later token overwrites it.
        retObj = arrRet;
      } // end if
    } // end while(path != null)

    return (retObj);
  }// end method readCompletePath

  /**
   * @param cboSession cboSession
   * @param pathHeader pathHeader
   * @param objVal objVal
   * @param iFldSetFlag iFldSetFlag
   */
  public void writeItem(Session cboSession, DataPathHeader pathHeader, Object objVal,
      int iFldSetFlag) {

    // BO paths cannot be written. Every call reports DTP_WRITE_SUPPORT.
    SamBase.throwError(new CboError(cboSession, "BoPathEval.writeItem()",
        "DTP_WRITE_SUPPORT", new String[] {"BoPaths"}));
  } // end method: writeItem


  /**
   * @param cboSession cboSession
   * @param path path
   * @return validate path
   */
  public Object validatePath(Session cboSession, String path) {

    // BO paths cannot be validated. Every call reports DTP_VALIDATE_SUPPORT.
    SamBase.throwError(new CboError(cboSession, "BoPathEval.validatePath()",
        "DTP_VALIDATE_SUPPORT", new String[] {"BoPaths"}));

    return null;
  } // end method: validate path


  /**
   * @param session session
   * @param dpCtxVo dpCtxVo
   * @param indexes indexes
   * @return true if at least one context object was replaced by a focus object
   */
  public boolean convertToFocusObjPaths(Session session, DataPathContextVo dpCtxVo, int[] indexes) {
    // Each listed index whose path starts with a foreign-key, non-choice field has its context
    // object replaced in place by a FocusObjectImpl built from the table name and object id. The
    // index list ends at the first -1 or at the end of the array.
    boolean bRet = false;

    for (int i = 0; i < indexes.length && indexes[i] != -1; i++) {
      int index = indexes[i];

      // Slots with no context object or no path are skipped.
      if ((dpCtxVo.getContextObjArray()[index] == null)
          || (dpCtxVo.getPathObjArray()[index] == null)) {
        continue;
      }

      String strPath = dpCtxVo.getPathObjArray()[index].toString();

      Base ctxtBo = (Base) dpCtxVo.getContextObjArray()[index];

      // For "site:name" the first token is "site". A path with no colon has no relation to follow.
      int firstTokenIndex = strPath.indexOf(':', 0);

      // If this is an implicit path like Action, Site, Order ... this is not relation hence ignore
      if (firstTokenIndex < 0) {
        continue;
      }

      String firstToken = strPath.substring(0, firstTokenIndex);

      boolean isRelation = ctxtBo.getFields().getItem(firstToken).isForeignKey();
      boolean isChoice = ctxtBo.getFields().getItem(firstToken).isChoice();

      // Choice fields are left alone even when they are foreign keys.
      if (!isRelation || isChoice) {
        continue;
      }

      // this is a relation, so replace the context object by a focus object
      DdDataDict dataDict = null;
      // The data dictionary is created only to look up the table name, and it is released right
      // after.
      dataDict = (DdDataDict) session.createObj("Clarify.DdDataDict");

      String objType = dataDict.getTableById(ctxtBo.getDBObjectTypeId()).getName();
      dataDict.release();

      String objId = ctxtBo.getId();
      String newContextName = objType + objId + "FOCUS";
      FocusObjectImpl focusObj = new FocusObjectImpl(objType, objId);
      // This writes into dpCtxVo's own array, so the caller sees the replacement.
      dpCtxVo.getContextObjArray()[index] = focusObj;

      bRet = true;

    }// end for (indexes)

    return bRet;
  } // end method


  /**
   * True only for a com.dalvatec.cbo.Base or a subclass. A null context, or any failure while
   * loading or checking the class, gives false.
   */
  public boolean isPathRecognized(CoreSession session, Object pathContext) {
    boolean pathRecognized = false;
    if (pathContext == null)
      return pathRecognized;

    try {
      Class contextClass = pathContext.getClass();
      Class boCls = Class.forName("com.dalvatec.cbo.Base");

      if (boCls.isAssignableFrom(contextClass)) {
        pathRecognized = true;
      } else {
        pathRecognized = false;
      }
    } catch (Throwable e) {
    }
    return pathRecognized;
  }

  public boolean isContextSwitchSupported() {
    return false;
  }


  public Object readItem(CoreSession session, Object pathContext, String path,
      boolean finalToken) {
    // finalToken is ignored. The whole path is always evaluated from its first token.
    return readCompletePath(session, pathContext, path);
  }

  public Object writeItem(CoreSession session, Object pathContext, String path, Object fldValue,
      int writeFlag, boolean finalToken) {
    // Writes are always refused with DP_WRITE_SUPPORT.
    throw new CoreRuntimeException(LStr.make("DP_WRITE_SUPPORT", "Bo Paths"));
  }

  public Object validatePath(CoreSession session, Object pathContext, String path) {
    // Validation is always refused with DP_VALIDATE_SUPPORT.
    throw new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT", "Bo Paths"));
  }



}// end class: BOPathEval
