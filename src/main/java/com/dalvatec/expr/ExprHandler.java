/*
 * Connects the expression engine's IExprHandler callbacks to the application session. Prepared and
 * named expressions are stored in a per-session ExprCache obtained from CacheManager, and date,
 * number, currency and string work is passed to Session. Numeric type IDs for datetime, money,
 * focus object, Cdo and Cdo collection are mapped to concrete types, and failed conversions are
 * reported through the caller's RefBool instead of being thrown. getNamedExprObj and countFlex
 * open a FormContext, query Generic business objects and release the context on both the normal
 * path and the CboError path. The class has no fields, so every call depends only on its
 * arguments.
 */
package com.dalvatec.expr;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.expr.CoreNamedExpr;
import mellano.core.expr.ExprTrace;
import mellano.core.expr.IExprHandler;
import mellano.core.expr.PreparedExprObject;
import mellano.core.expr.PreparedExprPassback;
import mellano.core.expr.RefBool;

import com.dalvatec.cbo.CacheManager;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdFlexDefinition;
import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Money;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.FocusObject;
import com.dalvatec.sam.FocusObjectImpl;
import com.dalvatec.webframework.Cdo;
import com.dalvatec.webframework.CdoCol;
import com.dalvatec.webframework.CdoManager;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

public class ExprHandler implements IExprHandler
{

    /**
     * Override implementation of getPreparedExpression() in IExprHandler
     */

    public PreparedExprObject getPreparedExpression(CoreSession cboSession, String stringExpression)
    {
        ExprCache exprCache;
        PreparedExprObject prepExprObj = null;
        // The cast does not change the null test. A null session skips the cache and returns null,
        // which the caller sees as a cache miss.
        if ((Session)cboSession != null)
        {
            exprCache = (ExprCache)CacheManager.getCacheObject("com.dalvatec.expr.ExprCache",(Session)cboSession);
            prepExprObj = exprCache.getPreparedExpression(stringExpression);
        }

        return prepExprObj;
    }

    /**
     * Override implementation of putPreparedExpression() in IExprHandler
     */

    public void putPreparedExpression(CoreSession cboSession, String stringExpression, PreparedExprObject prepExprObj,
    boolean bHasNamedExpr, boolean bPreEvaluatePaths, PreparedExprPassback xmlExpression,
    HashMap PathCacheMap, HashMap DefaultPramMap, HashMap SubExprMap)
    {
        ExprCache exprCache;

        
        if ((Session)cboSession != null)
        {
            // The prepExprObj argument is replaced by a new object built from the separate parts.
            // The caller's own reference is left unchanged, so only the cached copy carries the
            // maps set below.
            prepExprObj = new PreparedExprObject(stringExpression,xmlExpression,
                                                 PathCacheMap,bPreEvaluatePaths,
                                                 bHasNamedExpr);
            // The default-parameter and sub-expression maps are not constructor arguments, so they
            // are attached after construction and before the object is cached.
            prepExprObj.setDefParamMap(DefaultPramMap);
            prepExprObj.setSubExprMap(SubExprMap);
            exprCache = (ExprCache)CacheManager.getCacheObject("com.dalvatec.expr.ExprCache",(Session)cboSession);
            exprCache.putPreparedExpression(stringExpression, prepExprObj);
        }
    }

    /**
     * Override implementation of getPreparedNamedExpression() in IExprHandler
     */

    public PreparedExprObject getPreparedNamedExpression(CoreSession session, String namedExprKey)
    {
        ExprCache exprCache;

        if ((Session)session != null)
        {
             exprCache = (ExprCache)CacheManager.getCacheObject("com.dalvatec.expr.ExprCache",(Session)session);
             return exprCache.getPreparedNamedExpression(namedExprKey);
        }
        else
        {
            return null;
        }
    }

    /**
     * Override implementation of getEnvConfigItem() in IExprHandler
     */

    public String getEnvConfigItem(CoreSession session, String strItem, String strEmpty)
    {
        // There is no null check here. A null session fails with a NullPointerException when
        // getApp is called.
        return ((Session)session).getApp().getEnvConfigItem(strItem,strEmpty);
    }

    /**
     * Override implementation of putPreparedNamedExpression() in IExprHandler
     */

    public void putPreparedNamedExpression(CoreSession session, String strExpression, PreparedExprObject prepExprObj)
    {
        // Unlike putPreparedExpression, this has no null-session guard and assumes a live Session.
        ExprCache exprCache = (ExprCache)CacheManager.getCacheObject("com.dalvatec.expr.ExprCache",(Session)session);
        exprCache.putPreparedNamedExpression(strExpression, prepExprObj);
    }

    /**
     * Override implementation of isExprCacheEnabled() in IExprHandler
     */

    public boolean isExprCacheEnabled()
    {
        // A constant true, so the engine always consults the get/put cache methods above.
        return true;
    }

    public String toDateString(CoreSession session, Calendar varInput, String PictureString)
    {
        return ((Session)session).toDateString(varInput,PictureString);
    }

    public BigDecimal stringToBigDecimal(CoreSession session, String strValue)
    {
        return ((Session)session).stringToBigDecimal(strValue);
    }

    /**
     * Override implementation of getItem() in IExprHandler
     */
    public Object getItem(CoreSession session, String selection)
    {
        return ((Session)session).getItem(selection);
    }

    /**
     * Chooses a formatter from the runtime type of srcObj and returns null for any other type,
     * such as String or Long. For dates, a paramArr of length 1 supplies a picture format and
     * length 2 adds a time zone name. A null paramArr, an empty one or one of length 3 falls
     * through to the session's default date format.
     */
    public String toDisplayString(CoreSession session, Object srcObj, Object[] paramArr)
    {
        if (srcObj instanceof GregorianCalendar)
        {
            // convert to string through the session;
            // if picture format is specified, then use the format
            // otherwise use default format
            if (paramArr != null && (paramArr.length == 1 || paramArr.length == 2))
            {
                if (paramArr.length == 1)
                {
                    return ((Session)session).toDateString((Calendar)srcObj,(String)paramArr[0]); // Picture format
                }
                else
                {
                    if (paramArr.length == 2)
                    {
                        return ((Session)session).toDateString((Calendar)srcObj, (String)paramArr[0], (String)paramArr[1]); // Picture format and Timezone Name
                    }
                }
            }
                return ((Session)session).toDateString((Calendar)srcObj);
        }
        else
        {
            if (srcObj instanceof Date)
            {
                // convert to string through the session, same as for Calendar
                if (paramArr != null && (paramArr.length == 1 || paramArr.length == 2))
                {
                    if (paramArr.length == 1)
                    {
                        return ((Session)session).toDateString((Date)srcObj, (String)paramArr[0]); // Picture format
                    }
                    else
                    {
                        if (paramArr.length == 2)
                        {
                            return ((Session)session).toDateString((Date)srcObj, (String)paramArr[0], (String)paramArr[1]); // Picture format and Timezone Name
                        }
                    }
                }
                return ((Session)session).toDateString((Date)srcObj);
            }
            else
            {
                if (srcObj instanceof Money)
                {

                    return ((Session)session).toCurrencyString((Money)srcObj);
                }
                else
                {
                    // Only these four boxed types reach toNumberString. Long, Short and other
                    // Number subclasses fall through to the final null.
                    if ((srcObj instanceof BigDecimal) || (srcObj instanceof Float) || (srcObj instanceof Integer) || (srcObj instanceof Double))
                    {
                        return ((Session)session).toNumberString(srcObj);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps srcObj to the type selected by destTypeId. The unknown flag is both input and output:
     * when it is already set, money yields a zero amount and the object types yield null. A failed
     * conversion sets it. Type IDs with no case return null whatever the input.
     */
    public Object convertToClarifyType(CoreSession session, int destTypeId, Object srcObj, RefBool unknown, ExprTrace traceObj)
    {
        String localeName;
        Object retObj = null;
        switch (destTypeId)
        {
            case 7: //DATETIME_TYPE:
                if (srcObj instanceof String)
                {
                    // Only String input is parsed, and the result has its milliseconds cleared.
                    // For any other input type, the datetime case returns null.
                    retObj = ((Session)session).fromString((String)srcObj,6);
                    ((Calendar)retObj).set(Calendar.MILLISECOND,0);
                }
                break;
            case 9: //MONEY_TYPE:
                // for money, we need to get Locale.Name from clarify.
                localeName = ((Session)session).getItem("Locale.Name").toString();
                if (unknown.getValue() == true)
                {
                    // Example: when unknown is already true, any srcObj (even 12.5) becomes a zero
                    // Money in the session locale.
                    retObj = new Money(new BigDecimal(0),localeName);
                    break;
                }
                if (srcObj instanceof BigDecimal)
                {
                    retObj = new Money((BigDecimal)srcObj,localeName);

                }
                else if (srcObj instanceof Float)
                {
                    // The Float passes through its string form so the amount keeps its short
                    // decimal spelling. For example, 1.1f becomes 1.1 rather than the binary
                    // expansion 1.10000002384185791015625 that new BigDecimal(double) would give.
                    retObj = new Money(new BigDecimal(((Float)srcObj).toString()),localeName);
                }
                else if (srcObj instanceof Double)
                {
                    retObj = new Money(new BigDecimal(((Double)srcObj).toString()),localeName);
                }
                else if (srcObj instanceof Integer)
                {
                    retObj = new Money(new BigDecimal(((Integer)srcObj).intValue()),localeName);
                }
                else if (srcObj instanceof String)
                {
                    try
                    {
                    // convert it to a BigDecimal, and then create a new money object
                    retObj = new Money(new BigDecimal(((Session)session).stringToBigDecimal(srcObj.toString()).toString()),localeName);
                    }
                    catch (NumberFormatException e)
                    {
                        // unknown
                        if (traceObj.isTraceOptionEnabled(4))
                        {
                            traceObj.saveTrace(5,"0. Failed to convert to Money : "+srcObj);
                        }
                        unknown.setValue(true);
                        retObj = new Money(new BigDecimal(0),localeName);
                    }
                }
                else
                {
                    // A null srcObj fails every instanceof test and lands here, so it also becomes
                    // zero money with unknown set.
                    unknown.setValue(true);
                    // unknown
                    retObj = new Money(new BigDecimal(0),localeName);
                }
                break;
            case 10: //FOCUSOBJECT_TYPE:
                // Here, and in the Cdo cases below, an unknown input gives a null result with no
                // conversion attempted.
                if (unknown.getValue() == true)
                {
                    break;
                }
                if (srcObj instanceof FocusObjectImpl)
                {
                    retObj = srcObj;
                }
                else if (srcObj instanceof String)
                {
                    try
                    {
                        // The new object is assigned to retObj only after fromClarifyId succeeds.
                        // If parsing throws, retObj stays null and unknown is set.
                        FocusObjectImpl focus = new FocusObjectImpl();
                        focus.fromClarifyId((String)srcObj);
                        retObj = focus;
                    }
                    catch (CoreRuntimeException e)
                    {
                        // unknown
                        if (traceObj.isTraceOptionEnabled(4))
                        {
                            traceObj.saveTrace(5,"0. Failed to convert to Focus Object : "+srcObj);
                        }
                        unknown.setValue(true);
                    }
                }
                else
                {
                    unknown.setValue(true);
                    // unknown
                }
                break;
            case 11: //CDO_TYPE:
                if (unknown.getValue() == true)
                {
                    break;
                }
                if (srcObj instanceof Cdo)
                {
                    retObj = srcObj;
                }
                else if (srcObj instanceof String)
                {
                    try
                    {
                        // A Cdo is built from its string form. A CoreRuntimeException leaves the
                        // result null and marks it unknown.
                        retObj = new Cdo((String)srcObj);
                    }
                    catch (CoreRuntimeException e)
                    {
                        if (traceObj.isTraceOptionEnabled(4))
                        {
                            traceObj.saveTrace(5,"0. Failed to convert to Cdo : "+srcObj);
                        }
                        unknown.setValue(true);
                    }
                }
                else
                {
                    unknown.setValue(true);
                }
                break;
            case 12: //CDOCOL_TYPE:
                if (unknown.getValue() == true)
                {
                    break;
                }
                if (srcObj instanceof CdoCol)
                {
                    retObj = srcObj;
                }
                else if (srcObj instanceof String)
                {
                    try
                    {
                        // CdoCol follows the same pattern as Cdo: an existing CdoCol passes
                        // through, a String is parsed, and anything else is unknown.
                        retObj = new CdoCol((String)srcObj);
                    }
                    catch (CoreRuntimeException e)
                    {
                        // unknown
                        if (traceObj.isTraceOptionEnabled(4))
                        {
                            traceObj.saveTrace(5,"0. Failed to convert to Focus Object : "+srcObj);
                        }
                        unknown.setValue(true);
                    }
                }
                else
                {
                    unknown.setValue(true);
                    // unknown
                }
                break;
            default:
                // nothing to do
        }
        return retObj;
    }

    // doubles single quotes so a value cannot end the quoted literal in a filter
    private static String quoteFilterValue(String value)
    {
        // Example: "it's" becomes "it''s", so the value stays inside the single-quoted literal
        // that the filters below build.
        return value == null ? null : value.replace("'", "''");
    }

    /* Get the Named Expression with name, domain and category specified
     * mode has to be 1, 2 or 3
     mode = 1 , looked up by domain and name
     mode = 2 , looked up by domain
     mode = 3 , category matched against the domain argument
     */
    public CoreNamedExpr[] getNamedExprObj(CoreSession cboSession, String stringDomain, String stringName, String stringCategory, int mode, Vector cboNamedExprVectorHolder)
    {
		// Results go to exactly one place. Without a holder, a CoreNamedExpr array is returned.
		// With a holder, a NamedExpr array is added to the holder and the method returns null.
		CoreNamedExpr[] N_CoreNamedExprArray = null;
		NamedExpr[] N_CboNamedExprArray = null;
		
		boolean fillInCboNamedExpr = (cboNamedExprVectorHolder != null);
		
		boolean FillInDomain = false;
		boolean FillInCategory = false;

		// An empty or null domain is taken from each fetched row instead. Category is handled the
		// same way below.
		if(stringDomain == null || stringDomain.length() == 0)
		{
			FillInDomain = true;
		}
		if(stringCategory == null || stringCategory.length() == 0)
		{
			FillInCategory = true;
		}

		//1. look for the named expression
		FormContext formContext = ((Session)cboSession).createFormContext();
		try
		{
			Generic expr = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
			// expr_param is a child of expr through the relation expr2expr_param, so its rows are
			// fetched along with the parent query.
			Generic expr_param = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");

			expr.setDBObjectName("expr");
			expr_param.setDBObjectName("expr_param");
			expr_param.setParentRelation("expr2expr_param");
			expr_param.setParentBO(expr);

			switch (mode)
			{
				case 1:
						// Mode 1 matches both domain and name. Mode 2 matches the domain only. A
						// mode outside 1 to 3 sets no filter or data fields on expr.
						expr.setFilter("domain='"+quoteFilterValue(stringDomain)+"' and name='"+quoteFilterValue(stringName)+"'");
						expr.setDataFields("name, expr, category, is_all_param_required");
				break;
				case 2:
						expr.setFilter("domain='"+quoteFilterValue(stringDomain)+"'");
						expr.setDataFields("name, category, expr, is_all_param_required");
				break;
				case 3:
						// In mode 3 the domain argument is compared with the category column, and
						// the real domain is then read from each row.
						expr.setFilter("category='"+quoteFilterValue(stringDomain)+"'");
						expr.setDataFields("name, domain, category, expr, is_all_param_required");
						FillInDomain = true;
				break;

			}
			expr_param.setDataFields("name, type, label, description, default_value, is_required");

			expr.getBulk().query();
			int numNamedExpr = expr.getCount();
			expr_param.getCount();

			if (numNamedExpr == 0)
			{
				// A query that finds no rows ends the call with EXPR_NAMEDEXP_NOT_DEFINED, so
				// callers never receive an empty array.
				throw new ExprError((Session)cboSession,"com.dalvatec.expr.ExprHandler", "EXPR_NAMEDEXP_NOT_DEFINED");
			}

			if (numNamedExpr > 0)
			{
				if (!fillInCboNamedExpr)
				{ 
					N_CoreNamedExprArray = new CoreNamedExpr[numNamedExpr];
				}
				else
				{
					N_CboNamedExprArray = new NamedExpr[numNamedExpr];
					cboNamedExprVectorHolder.add(N_CboNamedExprArray);
				}
				// The cursor is moved to the first row before the loop, and each pass ends with
				// moveNext.
				expr.moveFirst();
				String nameText = null;
				for(int n=0; n < numNamedExpr; n++)
				{
					if(FillInDomain == true)
					{
						stringDomain = new String((String)expr.getFields().getItem("domain").getValue());
					}
					if(FillInCategory == true)
					{
						stringCategory = new String((String)expr.getFields().getItem("category").getValue());
					}
					// A name passed in by the caller is used for every entry. Otherwise each entry
					// takes the name stored in its row.
					if(stringName != null && stringName.length() != 0)
					{
						nameText = stringName;
					}
					else
					{
						nameText = new String((String)expr.getFields().getItem("name").getValue());
					}
					String text = new String((String)expr.getFields().getItem("expr").getValue());
					// is_all_param_required must come back as an Integer. Any other value type
					// fails the cast.
					int isAllParamRequired = ((Integer)expr.getFields().getItem("is_all_param_required").getValue()).intValue();
					if (!fillInCboNamedExpr)
					{
						N_CoreNamedExprArray[n] = new CoreNamedExpr(stringDomain,nameText,stringCategory,text,isAllParamRequired);
					}
					else
					{
						N_CboNamedExprArray[n] = new NamedExpr(stringDomain,nameText,stringCategory,text,isAllParamRequired);
					}

					// Parameters are read from the child cursor, which moveNext advances once per
					// parameter.
					for (int i=0; i < expr_param.getCount(); i++)
					{
						if (!fillInCboNamedExpr)
						{
							N_CoreNamedExprArray[n].addParam((String)expr_param.getFields().getItem("name").getValue(),
									 (String)expr_param.getFields().getItem("type").getValue(),
									 (String)expr_param.getFields().getItem("label").getValue(),
									 (String)expr_param.getFields().getItem("description").getValue(),
									 (String)expr_param.getFields().getItem("default_value").getValue(),
									 ((Integer)expr_param.getFields().getItem("is_required").getValue()).intValue());
						}
						else
						{
							N_CboNamedExprArray[n].addParam((String)expr_param.getFields().getItem("name").getValue(),
									 (String)expr_param.getFields().getItem("type").getValue(),
									 (String)expr_param.getFields().getItem("label").getValue(),
									 (String)expr_param.getFields().getItem("description").getValue(),
									 (String)expr_param.getFields().getItem("default_value").getValue(),
									 ((Integer)expr_param.getFields().getItem("is_required").getValue()).intValue());
						}
						expr_param.moveNext();
					}
					expr.moveNext();
				}
			}
		}
		catch (CboError er)
		{
			// The context is released before the error is rethrown, just as it is after a normal
			// run.
			if (formContext != null)
				formContext.release();
			throw er;
		}
		if (formContext != null)
			formContext.release();
       return N_CoreNamedExprArray;
    }

    /**
     * Only a FocusObject under type 10 is turned into its objid. Every other value and type ID is
     * returned unchanged.
     */
    public Object convertClarifyObjectToString(Object srcObj, int typeId)
    {
        Object retObj = srcObj;
        switch(typeId)
        {
            case 10: //FOCUSOBJECT_TYPE:
                if (srcObj instanceof FocusObject)
                {
                    retObj = ((FocusObject)srcObj).getObjid();
                }
                break;
            case 11: // CDO
            case 12: // CDOCOL
            case 9: // MONEY
            default:
                // nothing to do
                break;
        }
        return retObj;
    }

    /**
     * Both helpers pass the string to Session.fromString, differing only in the selector code.
     */
    public Object fromStringToDecimal(CoreSession session, String newInput)
    {
        Object obj = ((Session)session).fromString(newInput,8);
        return obj;
    }

    public Object fromStringToDateTime(CoreSession session, String newInput)
    {
        Object obj = ((Session)session).fromString(newInput,6);
        return obj;
    }

    /**
     * Null arguments become a null type name or objid. A CboError from the FocusObjectImpl
     * constructor makes the result null.
     */
    public Object convertToFocusObject(Object srcObjName, Object srcObjID)
    {
        String typeName = null;
        String objid = null;

        try
        {
            if (srcObjName != null)
            {
                typeName = srcObjName.toString();
            }
            if (srcObjID != null)
            {
                objid = srcObjID.toString();
            }
            return new FocusObjectImpl(typeName, objid);
        }
        catch(CboError ce)
        {
            return null;
        }
    }

    public Object getNewCdoManager()
    {
        return new CdoManager();
    }

    public Object createCdo(Object cdoManager, String cdoColName)
    {
        return ((CdoManager)cdoManager).createCdo(cdoColName);
    }

    /**
     * The Cdo at index in the source collection is copied into the target Cdo. Arguments of the
     * wrong class fail with ClassCastException.
     */
    public void copyCdoFromCdoCol(Object destCdoObj, Object srcCdoCol, int index)
    {
        Cdo finalCdo = (Cdo)destCdoObj;
        finalCdo.copy((Cdo)(((CdoCol)srcCdoCol).getCdoAt(index)));
    }

    /**
     * The arrays are created with the concrete element type, so storing a wrong object throws
     * ArrayStoreException. Example: typeId 9 with length 3 gives a Money[3] of nulls. Type 12 and
     * unknown IDs return null.
     */
    public Object[] createClarifyObjectArray(int typeId, int length)
    {
        Object[] arrayRetObj = null;
        switch (typeId)
        {
            case 9: //MONEY_TYPE:
                arrayRetObj = new Money[length];
                break;
            case 10: //FOCUSOBJECT_TYPE:
                arrayRetObj = new FocusObjectImpl[length];
                break;
            case 11: //CDO_TYPE:
                arrayRetObj = new Cdo[length];
                break;
            default:
                //nothing
        }
        return arrayRetObj;
    }

    /**
     * A null srcObj fails every instanceof test and returns false.
     */
    public boolean isClarifyObject(Object srcObj, int typeId)
    {
        boolean RetBool = false;
        switch(typeId)
        {
            case 9: //MONEY_TYPE:
                if (srcObj instanceof Money)
                    RetBool = true;
                break;
            case 10: //FOCUSOBJECT_TYPE:
                if (srcObj instanceof FocusObject)
                    RetBool = true;
                break;
            case 11: //CDO_TYPE:
                if (srcObj instanceof Cdo)
                    RetBool = true;
                break;
            case 12: //CDOCOL_TYPE:
                if (srcObj instanceof CdoCol)
                    RetBool = true;
                break;
            default://no nothing
        }
        return RetBool;
    }

    public int getCdoCount(Object srcObj, ExprTrace traceObj)
    {
        // -1 marks a value that is not a CdoCol, keeping it apart from an empty collection's count
        // of 0.
        int retVal = -1;
        if (srcObj instanceof CdoCol)
        {
            if (traceObj.isTraceOptionEnabled(4))
            {
                traceObj.saveTrace(5,
                                Integer.toString(((CdoCol)srcObj).getCdoCount()) +" (CdoCol)");
            }
            return ((CdoCol)srcObj).getCdoCount();
        }

        return retVal;
    }

    /*
     * countFlex
     *
     * inputs:
     *    operand:           a FocusObjectImpl (or an array of them, of which the first is used)
     *    lastObj:           the focus object used when it is not null
     *    nParam:            1 = count of all flex fields, 2 = all flex fields filtered by flags,
     *                       3 = flex fields of the given enumType filtered by flags
     *    eflags:            mask value for flex flags; a negative value counts every field
     *    enumType:          enumeration values for Static Field(predefined type only). Specifies:
     *                       0 = Alphanumeric    1 = Integer     2 = Real     3 = Date
     *
     * output:
     *    count of the number attributes of a specified type on an object 
     */
    public int countFlex(CoreSession cboSession, Object operand, ExprTrace traceObj, Object lastObj,int nParam, int eflags, int enumType, RefBool unknown)
    {
        // Counts the flex fields on the focus object's type. With nParam 2 or 3 it counts only
        // fields whose flags match eflags, and nParam 3 also limits the fields by enumType.
        FormContext formContext = null;
        String functionName = "countFlex";

        Object focusArray = null;
        FocusObjectImpl focusObj = null;
        int size = 1;
        boolean isArray = false;
        // For an array, only the first element is type-checked and taken as focusObj. size stays
        // 1, so the loop below processes index 0 only.
        if (operand instanceof Object[])
        {
            if (!(((Object[])operand)[0] instanceof FocusObjectImpl))
            {
                throw new ExprError((Session)cboSession,"com.dalvatec.expr.Expr.evaluate", "EXPR_INVALID_FUNCTION_ARGUMENT_TYPE",
                                     new String[] { functionName, "1",
                                     operand.getClass().getName(), "FocusObject[]"});
            }
            focusObj = (FocusObjectImpl)((Object[])operand)[0];
            focusArray = operand;
            size = 1;
            isArray = true;
        }
        else
        {
            if (!(operand instanceof FocusObjectImpl) && (lastObj == null))
            {
                throw new ExprError((Session)cboSession,"com.dalvatec.expr.Expr.evaluate", "EXPR_INVALID_FUNCTION_ARGUMENT_TYPE",
                                  new String[] { functionName, "1", operand.getClass().getName(),
                                                 "FocusObject"});
            }

            // A non-null lastObj takes priority over operand, even when operand is itself a focus
            // object.
            if (lastObj != null)
            {
                focusObj = (FocusObjectImpl)lastObj;
            }
            else
            {
                focusObj = (FocusObjectImpl)operand;
            }
        }

        // An object without a type returns 0 before any FormContext is opened, so nothing needs
        // releasing.
        if (focusObj == null || focusObj.getObjType().length() == 0)
        {
            if (traceObj.isTraceOptionEnabled(4))
            {
                traceObj.saveTrace(5,"0 (focusObj is null or focusObj objType is empty");
            }
            return 0;
        }

        //Open genericBO to get the type
        formContext = ((Session)cboSession).createFormContext();

        try
        {
            Generic genBO = (Generic)formContext.createBO("com.dalvatec.cbo.Generic");
            genBO.setDBObjectName(focusObj.getObjType());
            Fields flexFields = genBO.getFlexFields();
            Enumeration enumFlexFields = null;
            int flexCount = 0;

            // If mode = 1 (nCount)
            if (nParam == 1)
            {
                // Mode 1 returns the total flex field count for the type without loading any
                // object or reading any flags.
                flexCount = flexFields.getCount();
                if (formContext != null)
                formContext.release();
                return flexCount;
            }

           // only check the enumType value, when nParam is 3
           // type of field id enumration for Static Field
           if (nParam == 3)
           {
               // An enumType outside 0 to 3 is replaced by 0 (Alphanumeric). For example, 7 counts
               // alphanumeric fields.
               switch (enumType)
               {
                  case 0:      // Alphanumeric
                  case 1:      // Integer
                  case 2:      // Real
                  case 3:      // Date
                       break;
                  default:
                       enumType = 0;
               }
           }


           //cache the flag to improve performance
           HashMap FlexDefnFlagCache = new HashMap();;

           int flags = 0;

           // nCount is not reset inside the loop, so the result is a total across all processed
           // objects.
           int nCount = 0;
           int index = 0;
           DdFlexDefinition flexDefn = null;
           do
           {
           String objId = null;
           if (isArray)
           {
               objId = ((FocusObjectImpl)((Object[])focusArray)[index]).getObjid();
           }
           else
           {
               objId = focusObj.getObjid();
           }
           // The object's row is added to genBO by its objid before its flex fields are
           // enumerated.
           genBO.addById(objId);
           // nParam 2 enumerates every flex field. Any other value that reaches this point filters
           // by enumType.
           if (nParam == 2)
           {
              enumFlexFields = flexFields.elements();
           }
           else // With 3 parameters ( include type )
           {
              enumFlexFields = flexFields.elements(enumType);
           }

           while (enumFlexFields.hasMoreElements())
           {
              Field field = (Field)enumFlexFields.nextElement();
              String attrName = field.getName();
              // Flags are cached per attribute name, so findFlexDefinition runs at most once per
              // name in each call.
              if (FlexDefnFlagCache.get(attrName) != null)
              {
                  flags = ((Integer)FlexDefnFlagCache.get(attrName)).intValue();
              }
              else
              {
                  flexDefn = genBO.getDdTable().findFlexDefinition(attrName);
                  flags = flexDefn.getFlags();
                  FlexDefnFlagCache.put(attrName, new Integer(flags));
              }
              // Example: with eflags 4, flags 6 give 6&4=4 and the field is counted, while flags 1
              // give 0 and it is skipped. A negative eflags skips the test and counts every field.
              // An eflags of 0 skips every field.
              if ((flags & eflags) == 0 && eflags >= 0)
              {
                  continue;
              }
              nCount++;
           }
           if (traceObj.isTraceOptionEnabled(4))
           {
               traceObj.saveTrace(5, Integer.toString(nCount));
           }
           }while((++index) < size);
           if (formContext != null)
           formContext.release(); //release form context.
           return nCount;
         }
         catch (ExprError e)
            //Before you throw, please release the formContext
         {
             // The context is released before the ExprError is rethrown.
             if (formContext != null)
             formContext.release();
             throw e;
         }
         catch (CboError er)
         {
             // if unknown found, then set unknown to true and return 0
             unknown.setValue(true);
             if (formContext != null)
             formContext.release();
             return 0;
         }
    }

    /**
     * Lookups go through the session only when it is a Session. Otherwise the key itself is
     * returned.
     */
    public String findString(String key, CoreSession session)
    {
        if(session != null && session instanceof Session)
            return ((Session)session).findString(key);
        return key;
    }

}
