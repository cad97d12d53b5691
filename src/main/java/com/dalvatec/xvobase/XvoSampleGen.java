package com.dalvatec.xvobase;

public class XvoSampleGen
{
    /**
     * Return true if the given class is a XVO class in which we can generate 
     * sample XML data from the attributes. This limitation avoids the situation
     * when an accessor is named something like GetName(), which is not a true
     * attribute of an object. 
     */
    public static boolean
    canGenerateSampleXmlData(Class cls, String name)
    {
        boolean bRet = false;

        try {
            // Any Throwable, including a failed class lookup, leaves the result false.
            Class clsXvo = Class.forName("com.dalvatec.xvobase.Xvo");
            if (clsXvo.isAssignableFrom(cls))
            {
                // no need to go further if no attribute found
                if (-1 != getFieldIndex(name))
                    bRet = true;
            }
        }
        catch (Throwable t) {}

        return bRet;
    }

    /**
     * Certain attributes are either not supported at the moment or their sample
     * data may not be meaningful. This method checks the given attribute and
     * returns true if its sample data can be generated.
     */
    public static boolean
    isFieldValidForSampleXmlData(Class cls, boolean bSetter, String name, 
                                 Class type, String setterName)
    {
        // 1. setters for "New" property versions should NOT support LookupBy*,
        //    ClfyObjid, property 'Objid', or ClfyExternId other than 'ExternId'
        // 2. setters for "Lookup" property versions should only support LookupBy*,
        //    ClfyObjid, property 'Objid', or ClfyExternId other than 'ExternId'
        // 3. getters for XVO classes should NOT support LookupBy*, ClfyObjid,
        //    ClfyExternId other than 'ExternId', or property 'NewRow'
        boolean bRet = true;
        Class clsLookupBy = null, clsObjid = null, clsExternId = null, clsXvo = null;
        clsLookupBy = LookupByIndex.class;
        clsObjid = ClfyObjid.class;
        clsExternId = ClfyExternId.class;
        clsXvo = Xvo.class;

        // The branches are checked in order. A setter whose name ends in neither "New" nor
        // "Lookup" skips all three and is always valid.
        if (bSetter && setterName.endsWith("New"))
        {
            if ((null != clsLookupBy && clsLookupBy.isAssignableFrom(type)) ||
                (null != clsObjid && clsObjid.isAssignableFrom(type)) ||
                (null != clsExternId && clsExternId.isAssignableFrom(type) && 
                 !name.equals("ExternId")) ||
                name.equals("Objid"))
            {
                bRet = false;
            }
        }
        else if (bSetter && setterName.endsWith("Lookup"))
        {
            // Lookup setters are kept only for LookupByIndex subtypes, ClfyObjid, a ClfyExternId
            // not named "ExternId", or the property "Objid". Everything else is rejected.
            if (null != clsLookupBy && !clsLookupBy.isAssignableFrom(type) &&
                null != clsObjid && !clsObjid.isAssignableFrom(type) &&
                ((null != clsExternId && !clsExternId.isAssignableFrom(type)) ||
                 (clsExternId.isAssignableFrom(type) && name.equals("ExternId"))) &&
                !name.equals("Objid"))
            {
                bRet = false;
            }
        }
        else if (!bSetter && clsXvo.isAssignableFrom(cls) &&
                 (null != clsLookupBy && clsLookupBy.isAssignableFrom(type) ||
                  null != clsObjid && clsObjid.isAssignableFrom(type) ||
                  (null != clsExternId && clsExternId.isAssignableFrom(type) &&
                  !name.equals("ExternId")) ||
                  name.equals("NewRow"))) 
        {
            bRet = false;
        }
        
        return bRet;
    }

    /**
     * The attribute names and values below correspond to each other.
     */
    private static int
    getFieldIndex(String name)
    {
        int i = -1;

        // The search is linear and case-sensitive. When nothing matches, i ends equal to the array
        // length and becomes -1. A null name also yields -1.
        for (i = 0; i < g_XmlSampleFieldNames.length; i++)
            if (g_XmlSampleFieldNames[i].equals(name))
                break;
        if (i == g_XmlSampleFieldNames.length)
            i = -1;

        return i;
    }

    /**
     * Generate sample data for the given field.
     */
    public static String
    generateSampleXmlData(Class cls, boolean bSetter, String name, 
                          Class type, String setterName)
    {
        String sRet = null;
        
        // For "New" setters, NewRow gets "true" instead of the table's "false" at index 13.
        if (bSetter && setterName.endsWith("New") && name.equals("NewRow"))
            sRet = "true";
        else
        {
            int i = getFieldIndex(name);
            if (i != -1)
                sRet = g_XmlSampleFieldValues[i];
        }

        return sRet;
    }

    /**
     * This array and g_XmlSampleFieldValues are parallel, both with 14 entries. For example,
     * "City" is at index 3 here and its sample value is at index 3 there, so both must change
     * together.
     */
    private static String[] g_XmlSampleFieldNames =  {
        "FirstName", "LastName", "FaxNumber", "City", "Zipcode", "State", "Phone", "Country",
        "Address", "Address1", "Address2", "EMail", "MobilePhone", "NewRow"
    };

    private static String[] g_XmlSampleFieldValues = {
        "John", "Smith", "408-111-2222", "San Jose", "95131", "CA", "408-111-2222", "USA",
        "100 Sample Street", "100 Sample Street", "Building C", "John.Smith@company.example",
        "408-111-2222", "false"
    };  
    
}
