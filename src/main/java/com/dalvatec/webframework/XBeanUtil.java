package com.dalvatec.webframework;

import mellano.core.CoreSession;
import mellano.core.util.ConvertType;
import mellano.core.util.CoreConvertTypeHandler;

import com.dalvatec.cbo.Session;
import com.dalvatec.xvobase.ClfyChoiceData;
import com.dalvatec.xvobase.ClfyDdField;
import com.dalvatec.xvobase.Xvo;
import com.dalvatec.xvobase.XvoHelper;
import com.dalvatec.xvobase.XvoUtil;

import java.util.Date;
import java.util.Iterator;

/**
 * Converts between the Xvos of the XBeans and the Cdos of the load and save beans. Registered with
 * ConvertType, it also converts an Xvo argument to a Cdo and a Cdo argument to an Xvo class.
 */
public class XBeanUtil implements CoreConvertTypeHandler
{
    /** @return a Cdo named after the Xvo's db object, holding its fields */
    public static Cdo createCdoFromVo(Session session, Xvo xvo)
    {
        Cdo cdo = new Cdo(XvoHelper.internalGetDBObjectName(xvo));
        cdo.copyFromXvo(session, xvo);
        return cdo;
    }

    /** @return a new Xvo of the class generated for the Cdo's db object, holding its fields */
    public static Xvo createVoFromCdo(Session session, Cdo cdo)
    {
        Xvo xvo;
        try
        {
            String className = XvoUtil.transformDbNameToXvoName(cdo.getDbObjectName());
            xvo = (Xvo) Class.forName(className).newInstance();
        }
        catch (Exception e)
        {
            throw new CdoError("No Xvo class for db object " + cdo.getDbObjectName() + ": " + e);
        }
        copyCdo2Vo(session, cdo, xvo);
        return xvo;
    }

    /**
     * Writes each field of the Cdo into the Xvo with the Cdo's dirty state: a choice field as
     * choice data with that id, a date field as a Date, any other as the string, which the Xvo's
     * typed getters read. A non-empty "objid" marks the Xvo as an existing row, else as a new one.
     */
    public static void copyCdo2Vo(Session session, Cdo cdo, Xvo xvo)
    {
        String[] dbFields = XvoHelper.getXvoDbFields_(xvo);
        int[] dbTypes = XvoHelper.getXvoDbFieldTypes_(xvo);
        for (Iterator i = cdo.getFieldNameList().iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            Object value = cdo.getFieldValue(name);
            for (int k = 0; value != null && k < dbFields.length; k++)
            {
                if (!dbFields[k].equalsIgnoreCase(name))
                    continue;
                int flags = (dbTypes[k] & XvoHelper.XvoDbFlagMask) >> XvoHelper.XvoDbFlagShift;
                if ((flags & XvoHelper.XvoFlagChoiceField) != 0)
                {
                    ClfyChoiceData choice = new ClfyChoiceData();
                    choice.setId((String) value);
                    value = choice;
                }
                else if ((dbTypes[k] & XvoHelper.XvoDbDataTypeMask) == ClfyDdField.boDBDatetime)
                    value = ConvertType.convert(session, value, Date.class);
            }
            XvoHelper.internalSetFieldObject(xvo, name, value, cdo.isFieldDirty(name));
        }
        String objid = cdo.containsField("objid") ? cdo.getFieldValue("objid") : null;
        XvoHelper.internalSetNewRow(xvo, objid == null || objid.length() == 0);
    }

    public int canConvert(Class srcClass, Class destClass)
    {
        if (Xvo.class.isAssignableFrom(srcClass) && destClass == Cdo.class)
            return 1;
        if (Cdo.class.isAssignableFrom(srcClass) && Xvo.class.isAssignableFrom(destClass))
            return 1;
        return 0;
    }

    public Object convert(CoreSession session, Object value, Class destClass)
    {
        if (value instanceof Xvo)
            return createCdoFromVo((Session) session, (Xvo) value);
        if (destClass == Xvo.class)
            return createVoFromCdo((Session) session, (Cdo) value);
        Xvo xvo;
        try
        {
            xvo = (Xvo) destClass.newInstance();
        }
        catch (Exception e)
        {
            throw new CdoError("Cannot create " + destClass.getName() + ": " + e);
        }
        copyCdo2Vo((Session) session, (Cdo) value, xvo);
        return xvo;
    }
}
