package com.dalvatec.sam;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;
import mellano.core.datapath.CoreDataPathContextHandler;
import mellano.core.util.ConvertType;

import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoUtil;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.Session;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoBase;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoColBase;
import com.dalvatec.webframework.CdoManager;

public class CdoPathEval extends CoreDataPathContextHandler
  implements IDataAccessPath
{
  private Object readCdoMgrContext(Session cboSession, DataPathHeader pathHeader)
    {
        return readCdoMgrContext(cboSession, pathHeader.m_ContextObj,
                                 pathHeader.m_strFinalToken);
    }

  private Object readCdoMgrContext(Session cboSession, Object ctxObject,
                                   String tokenToEvaluate)
  {
    Object                retObj = null;
    Object                childElem = null;
    CdoManager            cdoMgr = (CdoManager) ctxObject;

    // A null or empty token resolves to null, not an error.
    if (tokenToEvaluate == null || tokenToEvaluate.length() <= 0)
    {
      return retObj;
    }
    int                nIndex = tokenToEvaluate.indexOf('@');
    if (nIndex < 0 )
    {
      //last token
      retObj = getFromCdoMgr(cboSession, cdoMgr,tokenToEvaluate);
    } else
    {
      // possible cdo traversal, get the cdo using first token, and evaluate further
      String      strFinalTok=tokenToEvaluate;
      Object      cdoObj=getFromCdoMgr(cboSession, cdoMgr,strFinalTok.substring(0,nIndex));
      if (cdoObj instanceof Cdo)
      {
        ctxObject = cdoObj;
        // The '@' is kept in the remaining token, so readCdoContext takes its index-0 branch and
        // returns an attribute of the named Cdo. For example, "caseCdo@dbObject" yields that Cdo's
        // db object name.
        tokenToEvaluate = strFinalTok.substring(nIndex);
        retObj = readCdoContext(cboSession, ctxObject, tokenToEvaluate);
      } else if (cdoObj instanceof CdoCol)
      {
        ctxObject= cdoObj;
        tokenToEvaluate = strFinalTok.substring(nIndex);
        retObj = readCdoColContext(cboSession, ctxObject, tokenToEvaluate);
      }
      else
      {
        SamBase.throwError (new CboError (cboSession,
                                            "CdoPathEval.readCdoMgrContext()",
                                            "DTP_INVALID_PATH_TOKEN",
                                             new String[] { strFinalTok.substring(0,nIndex)}));
      }

    }
    return  retObj;

  }

  private Object readCdoColContext(Session cboSession, Object ctxObject,
                                   String tokenToEvaluate)
  {
    // only evaluating attributes on cdocol
    int                nIndex = tokenToEvaluate.indexOf('@');
    CdoCol             cdoColCtxt;

    // A collection only exposes attributes, so the token must start with '@', as in "@dbObject".
    if ( nIndex != 0 )
    {
      SamBase.throwError (new CboError (cboSession,
                                          "CdoPathEval.readCdoColContexContext()",
                                          "DTP_INVALID_CDOCOL_PATH",
                                           new String[] { null }));
      return null;
    }
    cdoColCtxt = (CdoCol) ctxObject;

    return  getCdoColAttr(cdoColCtxt, tokenToEvaluate.substring(1));
  }


  private Object readCdoContext(Session cboSession, Object ctxObject,
                                   String tokenToEvaluate)
  {
    Cdo               cdoCtxt;
    int               nIndex=tokenToEvaluate.indexOf('@');
    if (nIndex < 0 )
    {
      return getCdoChildVal(cboSession, (Cdo)ctxObject,tokenToEvaluate);
    } else if (nIndex ==0)
    {

      // attribute value
      return getCdoAttrValue(cboSession,(Cdo)ctxObject,tokenToEvaluate.substring(1));
    }
    else
    {
      String      strFinalTok=tokenToEvaluate;
      // getCdoChildVal checks fields first, so a field whose name matches a child Cdo or CdoCol
      // hides that child here.
      Object      obj=getCdoChildVal(cboSession, (Cdo)ctxObject,strFinalTok.substring(0,nIndex));
      if (obj instanceof Cdo)
      {
        Cdo         cdoObj= (Cdo)obj;
        return getCdoAttrValue(cboSession, cdoObj,strFinalTok.substring(nIndex+1));
      } else if (obj instanceof CdoCol)
      {
        CdoCol          cdoColObj=(CdoCol) obj;
        return getCdoColAttr(cdoColObj, strFinalTok.substring(nIndex+1));
      } else
      {
        cdoCtxt=(Cdo)ctxObject;
        // Reached when the prefix is neither a child Cdo nor a child CdoCol, which includes the
        // case where it is a field. The suffix is then read as a field attribute of this Cdo, e.g.
        // "title@maxLength".
        return getCdoFieldAttr(cdoCtxt,strFinalTok.substring(0,nIndex),strFinalTok.substring(nIndex+1));
      }

    }
  }

  /**
   * Reads the value addressed by the final token of the path header from its
   * context object (a CdoManager, Cdo or CdoCol).
   *
   * @param  cboSession A CBO Session instance
   * @param  pathHeader A Data Path Header
   * @param bWriteProg Boolean for write propagation
   * @param bFinalToken Boolean indicating the last token in the Path
   * @return Object
   */
  public Object readItem(Session cboSession, DataPathHeader pathHeader,
                         boolean bWriteProg, boolean bFinalToken) {
      return readItem(cboSession, pathHeader.m_ContextObj,
                      pathHeader.m_strFinalToken);
  }

  /**
   * Reads the value addressed by the token from the context object
   * (a CdoManager, Cdo or CdoCol).
   *
   * @param  cboSession A CBO Session instance
   * @param  ctxObject The input context object to be used in the path
   * @param  tokenToEvaluate The path token
   * @return Object
   */

  public Object readItem(Session cboSession, Object ctxObject,
                         String tokenToEvaluate)
  {
    if (ctxObject instanceof CdoManager) {
      return readCdoMgrContext(cboSession, ctxObject, tokenToEvaluate);
    } else if ( ctxObject instanceof Cdo) {
      return readCdoContext(cboSession,ctxObject,tokenToEvaluate);
    } else if ( ctxObject instanceof CdoCol) {
      return readCdoColContext(cboSession, ctxObject, tokenToEvaluate);
    } else
    {
      SamBase.throwError (new CboError (cboSession,
                                          "CdoPathEval.readItem()",
                                          "DTP_INVALID_CONTEXT_OBJ",
                                           new String[] { null }));
    }
    return null;
  }


  /**
   * Method to set the value of an object in  the system and propagate the
   * value along the path.
   *
   * @param  cboSession A CBO Session instance
   * @param  ctxObject The input context object to be used in the path
   * @param  tokenToEvaluate The path token
   * @param objVal Object for write propagation
   * @param bFinalToken Boolean indicating the last token in the Path
   * @return Object
   */
  private Object writeCdoContext(Session cboSession, Object ctxObject,
                          String tokenToEvaluate, Object objVal,
                          boolean bFinalToken)
  {
    Cdo            cdoCtxt = (Cdo) ctxObject;
    Object         retObject = null;

    // For an intermediate token nothing is written; the object it resolves to is returned so that
    // the next token can be applied to it.
    if (!bFinalToken)
    {
      return  readItem(cboSession, ctxObject,tokenToEvaluate);
    }

    if (objVal instanceof Base)
    {
      // CBO object
      retObject = bindBOToCDO(cboSession, (Base)objVal, cdoCtxt,tokenToEvaluate);
    } else
    {
      // String, attribute value or Cdo value or object
      int              nIndex=tokenToEvaluate.indexOf('@');
      // The token forms are "field" to set a field value, "@attr" to set an attribute of this Cdo,
      // and "field@attr" to set an attribute of a field or child.
      if (nIndex < 0 )
      {
        setCdoFieldValue(cboSession, cdoCtxt, tokenToEvaluate, objVal);

      } else if (nIndex==0)
      {
        // setting attribute value
        setCdoAttrValue(cdoCtxt, tokenToEvaluate.substring(nIndex+1), objVal);

      }else
      {
        // could be setting child object/field value, need to traverse
        String               strFinalTok=tokenToEvaluate;
        setCdoChildAttr(cdoCtxt,strFinalTok.substring(0,nIndex),strFinalTok.substring(nIndex+1),objVal);
      }
    }
    return  retObject;
  }
  /**
   * Method to set the value of an object in  the system and propagate the
   * value along the path.
   *
   * @param  cboSession A CBO Session instance
   * @param  ctxObject The input context object to be used in the path
   * @param  tokenToEvaluate The path token
   * @param objVal Object for write propagation
   * @param bFinalToken Boolean indicating the last token in the Path
   * @return Object
   */
  private Object writeCdoColContext(Session cboSession, Object ctxObject,
                          String tokenToEvaluate, Object objVal,
                          boolean bFinalToken)
  {
    int            nIndex = tokenToEvaluate.indexOf ('@');
    int            j;
    CdoCol         cdoColCtxt = (CdoCol) ctxObject;
    Object         retObject = null;

    if (!bFinalToken)
    {
      return  readItem(cboSession, ctxObject,tokenToEvaluate);
    }
    // Without '@', the token names a field for a new element. With '@', the text after the first
    // '@' names a collection attribute.
    if (nIndex < 0)
    {
      retObject = setCdoColField(cboSession, cdoColCtxt, tokenToEvaluate, objVal);
    } else
    {
      setCdoColAttr(cdoColCtxt,
                      tokenToEvaluate.substring(nIndex + 1), objVal);
    }
    return  retObject;
  }

  /**
   * Method to set the value of an object in  the system and propagate the
   * value along the path.
   *
   * @param  cboSession A CBO Session instance
   * @param  ctxObject The input context object to be used in the path
   * @param  tokenToEvaluate The path token
   * @param objVal Object for write propagation
   * @param iFldSetFlag int indicating the field change status (modify/add/delete)
   * @param bFinalToken Boolean indicating the last token in the Path
   * @return Object
   */
  private Object writeCdoMgrContext(Session cboSession, Object ctxObject,
                          String tokenToEvaluate, Object objVal,
                          int iFldSetFlag, boolean bFinalToken)
  {
    CdoManager     cdoMgr = (CdoManager) ctxObject;
    Object         childElem = null;
    int            nIndex = tokenToEvaluate.indexOf('@');
    Object         retObject = null;

    if (!bFinalToken)
    {
      return  readItem(cboSession, ctxObject,tokenToEvaluate);
    }

    if (nIndex < 0)
    {
        //last token
        retObject = setIntoCdoMgr(cboSession, cdoMgr, tokenToEvaluate, objVal);

    } else
    {
          // could be setting child object/field value, need to traverse
        String               strFinalTok=tokenToEvaluate;
        Object               cdoObj=getFromCdoMgr(cboSession,cdoMgr,strFinalTok.substring(0,nIndex));
        if (cdoObj instanceof Cdo)
        {
          ctxObject = cdoObj;
          // The '@' is kept in the remaining token, so writeCdoContext sees it at index 0 and sets
          // an attribute of the Cdo. For example, "caseCdo@dbObject" sets the db object name of
          // the "caseCdo" entry.
          tokenToEvaluate = strFinalTok.substring(nIndex);
          writeCdoContext(cboSession, ctxObject, tokenToEvaluate,objVal,bFinalToken);
          retObject = ctxObject;

        } else if (cdoObj instanceof CdoCol)
        {
          ctxObject= cdoObj;
          writeCdoColContext(cboSession, ctxObject, tokenToEvaluate,objVal,bFinalToken);
          retObject = ctxObject;
        }
        else
        {
          SamBase.throwError (new CboError (cboSession,
                                              "CdoPathEval.writeCdoMgrContext()",
                                              "DTP_INVALID_CONTEXT_OBJ",
                                               new String[] { null }));
        }
    }
    return  retObject;
  }


  public Object writeItem(Session cboSession, Object ctxObject,
                          String tokenToEvaluate, Object objVal,
                          int iFldSetFlag, boolean bFinalToken)
  {
    Object         retObject = null;

    // A context of any other type writes nothing and returns null, whereas readItem raises
    // DTP_INVALID_CONTEXT_OBJ for it.
    if (ctxObject instanceof CdoManager)
    {
      retObject =  writeCdoMgrContext(cboSession, ctxObject, tokenToEvaluate, objVal,
         iFldSetFlag, bFinalToken);

    } else if (ctxObject instanceof Cdo)
    {
      retObject =  writeCdoContext(cboSession, ctxObject, tokenToEvaluate, objVal,
          bFinalToken);


    } else if (ctxObject instanceof CdoCol)
    {
      retObject = writeCdoColContext(cboSession,ctxObject, tokenToEvaluate, objVal,
          bFinalToken);
    }

    return retObject;
  }



  /**
   * Method to set the value of an object in the system and propagate the
   * value along the path.
   *
   * @param  cboSession A CBO Session instance
   * @param  pathHeader A data Path Header instance
   * @param  objVal The Object to propagate along the path
   * @param  iFldSetFlag Integer value indicating the status of fields been set (modify/add or delete)
   */
  public void writeItem(Session cboSession, DataPathHeader pathHeader,
                        Object objVal, int iFldSetFlag) {
     // A write through a path header always treats its token as the final one.
     writeItem(cboSession, pathHeader.m_ContextObj, pathHeader.m_strFinalToken,objVal,iFldSetFlag,true);
  }




  /**
   * Method to move the result of a BO object graph traversal into a CDO
   * structure as a generic CDO for a 1:1 relationship, or a CDO Collection for
   * a 1:m relationship.
   *
   * @param  session A CBO Session instance
   * @param  bo The Base object used in the object graph traversal
   * @param  cdoElem The parent CDO holding the child CDO or CDO Collection
   * @param  strFinalToken The name of the child CDO or CDO Collection
   * @return The newly created CDO Collection, otherwise null
   */
  private Object bindBOToCDO(Session session,Base bo, Cdo cdoElem, String strFinalToken) {
      Cdo            childCDO = null;
      CdoCol         childCDOCol = null;
      Object         retObject = null;
      String         strDBObjname = bo.getTypeName().toLowerCase();

      // The BO is queried before rows are read. Each created child Cdo takes the BO type name in
      // lower case as its db object name.
      bo.query();
      // If the child cdo already exists, we copy into it

      childCDO = (Cdo) cdoElem.getChildCdoByName(strFinalToken);
      // An existing child Cdo receives only the first BO row.
      if (childCDO != null)
      {
       // move to first in the BO collection
       bo.moveFirst();
       childCDO.copyFromBO(bo);
      }
      else
      {
        // is it a cdocol
        childCDOCol = (CdoCol) (Object) cdoElem.getChildCdoColByName (strFinalToken);
        // An existing collection is refilled with one Cdo per BO row. Only a newly created
        // collection is returned; the other branches return null.
        if (childCDOCol != null)
        {
          // clear out the col
          childCDOCol.removeAll();

          bo.moveFirst();
          while (! bo.getEOF())
          {
            childCDO = (Cdo) childCDOCol.addNew();
            childCDO.setDbObjectName(strDBObjname);
            childCDO.copyFromBO(bo);
            bo.moveNext();
          }
        } else
        {
          // if the CDO collection does not exist, create and copy from BO
          childCDOCol = (CdoCol) (Object) cdoElem.createChildCdoCol(strFinalToken);
          bo.moveFirst();
          while (!bo.getEOF() )
          {
            childCDO = (Cdo) childCDOCol.addNew();
            childCDO.setDbObjectName(strDBObjname);
            childCDO.copyFromBO(bo);
            bo.moveNext();
          }
          retObject = childCDOCol;
        }
      }
      return  retObject;
  }

  /**
   * Path validation is not supported for Cdo paths.
   */
  public Object validatePath(Session cboSession, String strPath)
  {
    SamBase.throwError (new CboError (cboSession,
                                        "CdoPathEval.validatePath()",
                                        "DTP_VALIDATE_SUPPORT",
                                         new String[] { "Cdo Path"}));
    return  null;
  }


  private Object getCdoChildVal(Session cboSession, Cdo cdo, String strFieldName)
  {
    Object              retObj = null;
    if (cdo.containsField(strFieldName))
    {
      return getCdoFieldVal(cboSession, cdo, strFieldName);
    }

    // not a field: look for a child cdo, then a child cdo collection
    retObj = cdo.getChildCdoByName(strFieldName);
    if (retObj ==  null)
    {
      retObj = cdo.getChildCdoColByName(strFieldName);

    }
    return  retObj;
  }


  /**
   * Fetches the value of a field in a Cdo, with a syntax of Cdo.Field
   *
   * @param  cboSession The CBO Session to which the Cdo belongs
   * @param  cdo The Cdo from which the value will be obtained
   * @param  strFinalToken The FieldName whose value needs to be obtained
   * @return Object Value of the Field in the Cdo passed in
   */
  private Object getCdoFieldVal(Session cboSession, Cdo cdo, String strFinalToken) {
      Object generictype = null;
      generictype = cdo.getFieldValue(strFinalToken);
      //if field contains objid, we would create a focusobject of that type.
      if (strFinalToken.equals("objid")) {
          String strObjType = cdo.getDbObjectName();
          if (strObjType != null)
              generictype = new FocusObjectImpl(strObjType, (String) generictype);
      } else {
          String fieldType = cdo.getDataType(strFinalToken);
          // With no declared data type, the type comes from the data dictionary entry for the
          // Cdo's db object name. Unnamed Cdos and PseudoConditionCdo fall back to 5, the code
          // convertStringToObject uses for "String".
          if (fieldType.length() == 0) {
              String strCdoName = cdo.getDbObjectName();
              int nTypeId;
              if (strCdoName != null && strCdoName.length() != 0 &&
                  strCdoName.compareToIgnoreCase("PseudoConditionCdo") != 0) {
                  DdDataDict dataDict = (DdDataDict) cboSession.createObj(
                          "Clarify.DdDataDict");
                  nTypeId = (dataDict.getTableByName(strCdoName).getFieldByName(strFinalToken)).
                            getCBOType();
                  dataDict.release();
              } else
                  nTypeId = 5;
              generictype = cboSession.fromString(generictype.toString(), nTypeId);
          } else {
              // set massaged value to return object, so if type is a date, we handle it.
              generictype = convertStringToObject(cboSession,
                      generictype.toString(),
                      cdo.getDataType(strFinalToken));
          }
      }
      return generictype;
  }


  private Object getCdoAttrValue(Session cboSession, Cdo cdo,
                                 String strAttrName)
  {
    Object          retObj = null;
    if (strAttrName.equals("dbObject"))
    {
      retObj = cdo.getDbObjectName();
    }
    else
    {
      retObj = cdo.getCustomAttr(strAttrName);
    }
    return  retObj;
  }


  /**
   * Given a string and data type, convert the  string to a cbo object using cbo session fromString method.
   */
  private Object convertStringToObject(Session cboSession, String strVal, String strDataType)
  {
    int           cboType = 0;
    // Names are matched ignoring case and mapped to the type codes passed to
    // cboSession.fromString. An unlisted name raises DTP_UNKNOWN_DB_TYPE.
    if (strDataType.compareToIgnoreCase("Currency") == 0)
    {
      cboType = 7;
    } else if (strDataType.compareToIgnoreCase("Datetime") ==0)
    {
      cboType = 6;
    } else if (strDataType.compareToIgnoreCase("Decimal") ==0)
    {
      cboType = 8;
    } else if (strDataType.compareToIgnoreCase("Double")==0)
    {
      cboType= 4;
    } else if (strDataType.compareToIgnoreCase("Float") == 0)
    {
      cboType = 3;
    } else if (strDataType.compareToIgnoreCase("Integer") ==0)
    {
      cboType = 2;
    } else if (strDataType.compareToIgnoreCase("String") == 0)
    {
      cboType = 5;
    } else
    {
      SamBase.throwError(new CboError(cboSession,
                                      "CdoPathEval.convertStringToObject()",
                                      "DTP_UNKNOWN_DB_TYPE",
                                      new String [] {  strDataType }));
    }
    Object retObj = cboSession.fromString(strVal, cboType);
    return retObj;

  }

  private Object getCdoFieldAttr(CdoBase cdo,String strField, String strAttrName)
  {
    boolean             bisDirty;
    Object              retObj = null;
    int                 nRet;

    // "isDirty", "dataType" and "maxLength" are reserved names. Any other name reads a custom
    // attribute of the field.
    if (strAttrName.equals("isDirty"))
    {
        bisDirty = cdo.isFieldDirty(strField);
        retObj = new Boolean(bisDirty);
    } else if (strAttrName.equals ("dataType"))
    {
        retObj = cdo.getDataType(strField);
    } else if (strAttrName.equals("maxLength"))
    {
        nRet = cdo.getMaxLength(strField);
        retObj = new Integer(nRet);
    } else
    {
        retObj = cdo.getFieldCustomAttr(strField,strAttrName);
    }
    return  retObj;
  }

  private Object getCdoColAttr(CdoCol cdoCol, String strAttrName)
  {
    Object                retObj = null;

    if (strAttrName.equals("dbObject"))
    {
      retObj = cdoCol.getDbObjectName();
    }
    else
    {
      retObj = cdoCol.getCustomAttr(strAttrName);
    }
    return retObj;
  }

  private Object getFromCdoMgr(Session cboSession, CdoManager cdoMgr, String strToken)
  {
    Object      retValue = null;

    // Collections are looked up before Cdos, so a collection wins over a Cdo of the same name. If
    // neither exists, DTP_INVALID_TOKEN_CDO_MANAGER is raised.
    retValue = cdoMgr.getCdoColByName(strToken);
    if (retValue == null)
    {
      retValue = cdoMgr.getCdoByName(strToken);
      if ( retValue == null)
      {
        SamBase.throwError (new CboError (cboSession,
                                            "CdoPathEval.getFromCdoMgr()",
                                            "DTP_INVALID_TOKEN_CDO_MANAGER",
                                             new String[] { strToken }));
      }
    }
    return  retValue;
  }

  private void setCdoAttrValue(Cdo cdo, String strAttrName, Object newVal)
  {

    // "dbObject" is reserved for the db object name. Any other name is a custom attribute stored
    // as newVal.toString(), so newVal must not be null.
    if (strAttrName.equals("dbObject"))
    {
      cdo.setDbObjectName(newVal.toString());
    } else
    {
      cdo.setCustomAttr(strAttrName,newVal.toString());
    }
  }


  private Object setIntoCdoMgr(Session cboSession, CdoManager cdoMgr, String strToken,
                            Object newVal)
  {
    Object                retObject = null;
    Cdo                   newCdo = null;
    CdoCol                newCdoCol = null;

    if (newVal == null)
    {
        SamBase.throwError (new CboError (cboSession,
                                            "CdoPathEval.setIntoCdoMgr()",
                                            "DTP_NULL_ERROR_CDO_MGR",
                                             new String[] { strToken }));
    }

    // Anything thrown inside this block is routed through rethrowTargetError under DTP_WRITE_ERR.
    // The null check above sits outside it.
    try
    {
      if (newVal instanceof CdoCol)
      {
        // add to mgr
        newCdoCol = cdoMgr.getCdoColByName(strToken);
        if (newCdoCol == null)
        {
          newCdoCol = cdoMgr.createCdoCol(strToken);
          newCdoCol.copy((CdoCol)newVal);
        } else
        {
          // remove all  (if there is support) and copy
          newCdoCol.removeAll();
          newCdoCol.copy((CdoCol)newVal);
        }
        retObject = newCdoCol;

      } else if (newVal instanceof Cdo)
      {
        // check if exists
        newCdo = cdoMgr.getCdoByName(strToken);
        if (newCdo == null)
        {
          newCdo = cdoMgr.createCdo(strToken);
          newCdo.copy((Cdo) newVal);

        } else
        {
          // clear it and copy in
          newCdo.clear();
          newCdo.copy((Cdo)newVal);

        }
        retObject = newCdo;
      } else if (newVal instanceof FocusObject)
      {

        // check if cdo is there.
        newCdo = cdoMgr.getCdoByName (strToken);
        // If the CDO does not exist, create it.
        if (newCdo == null)
        {
            newCdo = cdoMgr.createCdo(strToken);
        }
        else
        {
            newCdo.clear();

        }
        newCdo.setDbObjectName (((FocusObject)newVal).getObjType());
        // The Cdo holds only the object type and a single "objid" field; no other data from the
        // focus object is copied.
        newCdo.addField ("objid", ((FocusObject)newVal).getObjid());
        retObject = newCdo;

      } else if (newVal instanceof FocusObject []) {

      // all focus objects must share the same object type
      String dbObjectName=null;
      for (int i = 0; i < ((FocusObject[])newVal).length; i++) {
          if (i == 0) {
              dbObjectName = ((FocusObject[]) newVal)[i].
                             getObjType();
          } else if (dbObjectName == null
                     ? ((FocusObject[]) newVal)[i].getObjType() != null
                     : !dbObjectName.equals(((FocusObject[]) newVal)[i].getObjType())) {
              SamBase.throwError(new CboError(cboSession,
                                              "CdoPathEval.setIntoCdoMgr()",
                                              "DTP_INVALID_FOCUS_OBJ",
                                              new String[] {
                                              new Integer(1).toString(),
                                              dbObjectName}));
          }
      }

      newCdoCol = cdoMgr.getCdoColByName (strToken);
      if (newCdoCol == null)
      {
          newCdoCol = cdoMgr.createCdoCol(strToken);
      }
      else
      {
          // An existing collection must already carry the array's object type. Its entries are not
          // removed, so the new Cdos are appended after them, unlike the CdoCol branch, which
          // empties first.
          if (newCdoCol.getDbObjectName() == null
              ? dbObjectName != null
              : !newCdoCol.getDbObjectName().equals(dbObjectName))
          {
            SamBase.throwError(new CboError(cboSession,
                                            "CdoPathEval.setIntoCdoMgr()",
                                            "DTP_INVALID_FOCUS_OBJ_VALUES",
                                            new String [] { strToken,
                                            newCdoCol.getDbObjectName(),dbObjectName }));
          }
      }
      FocusObject [] arrFocusObj = (FocusObject [])newVal;
      // For an empty array, no type is set and no entries are added. The collection is still
      // created or looked up and returned, and an existing one must then have a null db object
      // name.
      if (arrFocusObj.length > 0)
      {

        newCdoCol.setDbObjectName (arrFocusObj[0].getObjType());
        for (int i = 0; i < arrFocusObj.length; i++) {
            newCdo = (Cdo)newCdoCol.addNew();
            newCdo.setDbObjectName (
              arrFocusObj[i].getObjType());
            newCdo.addField ("objid", arrFocusObj[i].getObjid());
        }
      }
      retObject = newCdoCol;

    } else if (ConvertType.canConvert(newVal.getClass(), Cdo.class) == 1 )
    {
      newCdo = (Cdo) ConvertType .convert (cboSession, newVal, Cdo.class);
      retObject = setIntoCdoMgr(cboSession,cdoMgr, strToken, newCdo);
    } else if (ConvertType.canConvert(newVal.getClass(), CdoCol.class) == 1)
    {
      newCdoCol = (CdoCol) ConvertType .convert (cboSession, newVal, CdoCol.class);
      retObject = setIntoCdoMgr(cboSession,cdoMgr, strToken, newCdoCol);
    }

    else
    {
       SamBase.throwError(new CboError(cboSession,
                                       "CdoPathEval.setIntoCdoMgr()",
                                       "DTP_INVALID_OBJECT_CDO_MANAGER",
                                       new String [] { strToken,
                                       newVal.getClass().getName() }));
    }
    }
    catch (Throwable t)
    {
      SamBase.rethrowTargetError(cboSession,"CdoPathEval.setIntoCdoMgr()",
                             "DTP_WRITE_ERR",new String [] { },t );
    }
    return   retObject;
  }

  void  copyChildCdoCol(CdoCol cdoColTarget, CdoCol cdoColSource)
  {
    cdoColTarget.copy(cdoColSource);
    cdoColTarget.setDbObjectName(cdoColSource.getDbObjectName());
  }

  private void setCdoChildAttr(CdoBase cdo, String strField,
                               String strAttrName, Object objVal)
  {
    // Name resolution follows the read side: a field first, then a child Cdo, then a child CdoCol.
    if (cdo.containsField(strField))
    {
      setCdoFieldAttr(cdo, strField, strAttrName,objVal);

    } else
    {
      CdoBase             cdoChild =cdo.getChildCdoByName(strField);
      if ( cdoChild == null)
      {
        CdoColBase           cdoColChild = cdo.getChildCdoColByName(strField);
        setCdoColAttr((CdoCol) (Object) cdoColChild, strAttrName,objVal);
      }
      else
      {
        setCdoAttrValue((Cdo)cdoChild,strAttrName,objVal);
      }
    }
  }

  private void setCdoFieldAttr(CdoBase cdo, String strField, String strAttrName, Object objVal)
  {

    // The value type must match the attribute: Boolean for isDirty, String for dataType, Integer
    // for maxLength, and String for custom attributes. Any other type fails the cast.
    if (strAttrName.equals("isDirty"))
    {
      cdo.setFieldDirty(strField,((Boolean)objVal).booleanValue());
    } else if (strAttrName.equals("dataType"))
    {
      cdo.setDataType(strField, (String) objVal);
    } else if (strAttrName.equals("maxLength"))
    {
      cdo.setMaxLength(strField, ((Integer)objVal).intValue());
    } else
    {
      cdo.setFieldCustomAttr(strField, strAttrName, (String) objVal);
    }
  }

  private void            setCdoColAttr(CdoCol cdoCol, String strAttrName, Object objVal)
  {

    if (strAttrName.equals("dbObject"))
    {
      cdoCol.setDbObjectName((String)objVal);
    }
    else
    {
      cdoCol.setCustomAttr(strAttrName,(String)objVal);
    }
  }

  private Object            setCdoColField(Session cboSession, CdoCol cdoColCtxt,  String strFieldName,  Object objVal)
  {
    // A new Cdo is appended after the field is validated, and every successful write through a
    // collection context adds one element. The field must exist in the data dictionary table named
    // by the collection's db object name.
    Cdo                       childCdo = null;
    DdDataDict                dataDict = (DdDataDict)cboSession.createObj("Clarify.DdDataDict");
    String                    cdoObjName = cdoColCtxt.getDbObjectName();
    Object                    retObject = null;

    try
    {
      if (dataDict.getTableByName(cdoObjName).getFieldByName(strFieldName) == null)
      {
          SamBase.throwError(new CboError(cboSession,"CdoPathEval.setCdoColFieldMgr()", "DTP_DDICT_FLD_ERR",
                         new String[]{strFieldName,cdoObjName}));
      }
    }
    finally
    {
      dataDict.release();
    }
    childCdo = (Cdo)cdoColCtxt.addNew();
    if (childCdo.getFieldNameList().contains(strFieldName))
    {
      childCdo.setFieldValue(strFieldName,BoUtil.formatString(objVal));

    }
    else
    {
        childCdo.addField(strFieldName,BoUtil.formatString(objVal));
    }

    retObject = childCdo;
    return    retObject;
  }


  /**
   * A field with the name provided as strFieldName is in this CDO. Place correct value in the
   * field provided.
   * @param cboSession
   * @param cdo
   * @param strFieldName
   * @param objVal
   */
  private void setCdoFieldValue(Session cboSession, Cdo cdo ,String strFieldName, Object objVal) {

    String strCdoName = cdo.getDbObjectName();
    // Data dictionary validation is skipped for Cdos with no db object name and for
    // PseudoConditionCdo. On those, any field name is accepted.
    if (strCdoName != null && strCdoName.length() > 0 &&
        strCdoName.compareToIgnoreCase("PseudoConditionCdo") != 0) {
        DdDataDict dataDict = (DdDataDict) cboSession.createObj(
                "Clarify.DdDataDict");
        try {
            if (dataDict.getTableByName(strCdoName).getFieldByName(strFieldName) ==
                null) {
                SamBase.throwError(new CboError(cboSession,
                                                "CdoPathEval.setCdoFieldVal()",
                                                "DTP_DDICT_FLD_ERR",
                                                new String[] {
                               strFieldName, strCdoName}));

            }
        } finally {
            dataDict.release();
        }
    }
    // A missing field is added rather than rejected. The value is always stored as the string from
    // BoUtil.formatString.
    if (cdo.getFieldNameList().contains(strFieldName))
    {
        cdo.setFieldValue(strFieldName, BoUtil.formatString(objVal));
    }
    else
    {
        cdo.addField(strFieldName, BoUtil.formatString(objVal));
    }
  }

    public boolean isPathRecognized(CoreSession session, Object pathContext) {
        boolean pathRecognized = false;
        if (pathContext == null)
            return pathRecognized;
        try {
            Class contextClass = pathContext.getClass();
            // The classes are loaded by name, so any failure to load or compare them yields false
            // instead of propagating. A null context is also not recognized.
            Class cdoColCls = Class.forName("com.dalvatec.webframework.CdoCol");
            Class cdoCls = Class.forName("com.dalvatec.webframework.Cdo");
            Class cdoMgrCls =
                Class.forName("com.dalvatec.webframework.CdoManager");
            if (cdoColCls.isAssignableFrom(contextClass) ||
                cdoCls.isAssignableFrom(contextClass) ||
                cdoMgrCls.isAssignableFrom(contextClass))
                pathRecognized = true;
        } catch (Throwable t) {
            // do nothing
        }
        return pathRecognized;
    }

    public boolean isContextSwitchSupported() {
        return true;
    }

    public Object readItem(CoreSession session, Object pathContext,
                           String tokenToEvaluate, boolean finalToken) {
        // The session must be a CBO Session for this cast. finalToken does not affect reads.
        return readItem(((Session)session), pathContext, tokenToEvaluate);
    }

    public Object writeItem(CoreSession session, Object pathContext,
                            String path, Object fldValue, int writeFlag,
                            boolean finalToken) {
        return writeItem(((Session)session), pathContext, path, fldValue, writeFlag,
                         finalToken);
    }

    public Object validatePath(CoreSession session, Object pathContext,
                               String path) {
        // Path validation is not supported for Cdo paths; this overload always throws.
        throw new CoreRuntimeException(LStr.make("DP_VALIDATE_SUPPORT",
                                                 "Cdo Path"));
    }
}
