package com.dalvatec.xvobase;

import java.lang.reflect.Method;

public class XvoUtil {

    private static final String XVO_CLASS_PREFIX = "com.dalvatec.xvo.";
    private static final String DB_OBJECT_PREFIX = "$table:";


    /**
     * Return the String representation of the referenced database object.
     *
     * @param xvo the xvo object on which to get the db object name
     * @return the name of the Clarify database object that this xvo represents
     */
    public static String getDBObjectName(Xvo xvo) {
        if (xvo != null) {
            return xvo.getDBObjectName();
        } else {
            return null;
        }
    }


    /**
     * Return the db object type id of the referenced database object.
     *
     * @param xvo the xvo object on which to get the db objecttypeid
     * @return the objecttypeid of the Clarify database object that this xvo represents
     */
    public static int getDBObjectTypeId(Xvo xvo) {
        // -1 stands for "no xvo" and must not collide with a real type id.
        if (xvo != null) {
            return xvo.getDBObjectTypeId();
        } else {
            return -1;
        }
    }

    /**
     * Return the objid of the referenced database object.
     *
     * @param xvo the xvo object on which to get the objid
     * @return the objid of the Clarify database object that this xvo represents. Return null if
     * there is no objid value.
     */
    public static String getObjid(Xvo xvo) {
        if (xvo == null) {
            return null;
        } else {
            return xvo.getObjidValue();
        }
    }


    /**
     * Returns the value of the Xvo field
     *
     * @param fieldName - the name of the desired xvo field
     */
    public static Object getFieldValue(Xvo xvo, String fieldName) {
        if (xvo != null && fieldName != null) {
            return xvo.readFieldObjectValue(fieldName);
        }
        else {
            return null;
        }
    }

    /* Methods to access external id */
    /**
     * Sets the external id in the XVO.
     *
     * @param xvo       The xvo
     * @param externId  The external id object.
     */
    public static void setClfyExternId(Xvo xvo, ClfyExternId externId)
    {
        if(xvo == null)
            return;

        // Classes without a public setExternId(ClfyExternId) are left unchanged without error.
        try
        {
            Method setExternIdMethod =  xvo. getClass().getMethod(
                    "setExternId", new Class[] {ClfyExternId.class});

            if (setExternIdMethod != null)
            {
                setExternIdMethod.invoke(xvo, new Object[] {externId});
            }

        }
        catch(Throwable t)
        {
            //do nothing
        }

    }

    /**
     * Gets the external id of the XVO.
     *
     * @param xvo       The xvo
     * @return the external id object in the XVO;  null otherwise
     */
    public static ClfyExternId getClfyExternId(Xvo xvo)
    {
        if(xvo == null)
            return null;

        // A missing method, a failing call or a result that is not a ClfyExternId all fall through
        // to null.
        try
        {
            Method getExternIdMethod =  xvo. getClass().getMethod(
                    "getExternId", null);

            if (getExternIdMethod == null)
                return null;

            ClfyExternId clfyExternId = (ClfyExternId) getExternIdMethod.
                    invoke(xvo, null);

            return clfyExternId;
        }
        catch(Throwable t)
        {
            //do nothing
        }
        return null;

    }

    /**
     * Checks if the external id is enabled in the XVO.
     *
     * If externId is enabled, the clfyExernId may not be set.
     *
     * @param xvo       The xvo
     * @return  true if the external id is enabled.
     *          false if not
     */
    public static boolean isExternIdEnabled(Xvo xvo)
    {
        if(xvo == null)
            return false;

        // Enabled means only that the class has a public getExternId method, not that a value is
        // set. A missing method throws NoSuchMethodException, which is caught and reported as
        // false.
        try
        {
            Method getExternIdMethod =  xvo.getClass().getMethod(
                    "getExternId", null);

            if (getExternIdMethod == null)
                return false;
            else
                return true;
        }
        catch(Throwable t)
        {
            //do nothing
        }
        return false;

    }


    /**
     * Unlike the other helpers, this does not guard a null xvo.
     */
    public static boolean isFieldEmpty(Xvo xvo, String fieldName) {
        Object object = xvo.readFieldObjectValue(fieldName);
        if (object == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Trims first so the "$table:" prefix is found even with surrounding spaces. For example,
     * "$table:site_part" gives "com.dalvatec.xvo.SitePartVo". A null name throws.
     */
    public static String transformDbNameToXvoName(String strDbName) {
        String xvoName = "";
        strDbName = strDbName.trim();
        if (strDbName.startsWith(DB_OBJECT_PREFIX)) {
            xvoName = transformName(strDbName.substring(DB_OBJECT_PREFIX.length()));
        } else {
            xvoName = transformName(strDbName);
        }

        StringBuffer fullName = new StringBuffer(XVO_CLASS_PREFIX);
        fullName.append(xvoName);
        fullName.append("Vo");
        return fullName.toString();
    }

    /* db_object_name ===> DbObjectName */
    public static String transformName(String strDbName) {
        String strName = strDbName.toLowerCase();
        String strCaps = strDbName.toUpperCase();
        StringBuffer sBuf = new StringBuffer(strName.length());

        boolean bCaps = true;
        for (int i = 0, len = strName.length(); i < len; i++) {
            char ch = strName.charAt(i);
            if (ch == '-' || ch == '_' || ch == ' ') {
                bCaps = true;
                continue;
            }
            if (bCaps) {
                sBuf.append(strCaps.charAt(i));
            } else {
                sBuf.append(strName.charAt(i));
            }
            bCaps = false;
        }
        return sBuf.toString();
    }

    /* Convert DbObjectNameVo ===> db_object_name */
    public static String transformXvoNameToDbName(String xvoName) {
        // Expects a name ending in "Vo" with at least one character before it. For example,
        // "com.dalvatec.xvo.SiteDetailVo" becomes "site_detail". A simple name shorter than three
        // characters throws an exception here.
        String[] xvoNameArr = xvoName.split("\\.");

        String tableName = xvoNameArr[xvoNameArr.length - 1];
        tableName = tableName.substring(0, tableName.length() - 2);

        StringBuffer sbuf = new StringBuffer();
        int len = tableName.length();
        // Starts at index 1 so the leading capital gets no underscore. That first character is put
        // back by the insert after the loop.
        for (int i = 1; i < len; i++) {
            char ch = tableName.charAt(i);
            if (Character.isUpperCase(ch)) {
                sbuf.append("_");
            }
            sbuf.append(ch);
        }
        sbuf.insert(0, tableName.charAt(0));

        return sbuf.toString().toLowerCase();
    }
    
    
    public static boolean isXvo(String className )
    {
      Class cls = null;
      
      // Loading may initialize the class. Any load failure counts as not an Xvo.
      try
      {
        if( className != null )
          cls = Class.forName( className );
        if( cls != null && Xvo.class.isAssignableFrom( cls ) )
        	return true;
        else
          return false;
      }
      catch( Throwable t ){ return false; }
    }

    
}
