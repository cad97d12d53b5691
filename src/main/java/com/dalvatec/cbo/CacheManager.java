package com.dalvatec.cbo;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A static registry of CacheObjects keyed by class name plus object name. init and release do
 * nothing and always return true.
 */
public class CacheManager
{
    public static boolean init()
    {
        return true;
    }

    public static boolean release()
    {
        return true;
    }

    public static CacheManager getCacheManager()
    {
        return m_pCacheManager;
    }


    // register a new object with the cache manager.  If an entry for this type and name has already been
    // registered, this call fails, and the return value is false.  The return value is true for success.
    public synchronized static boolean registerCacheObject(CacheObject NewRef)
    {
        // The key is the class name and the name joined with no separator. For example, type "a.B"
        // and name "X" give the key "a.BX".
        String RefName = NewRef.getName();

        if (m_RegisteredCacheObjects.containsKey(NewRef.getClass().getName()+RefName))
        {
            // this is an error condition - it shouldn't already be there
            System.out.println("CacheManager RegisterCacheObject: object of same type, with same name " +
                               "already registered " + NewRef + RefName);
            return false;
        }

        if (null != m_RegisteredCacheObjects.put(NewRef.getClass().getName()+RefName, NewRef))
        {
            // this is an error condition
            System.out.println("CacheManager RegisterCacheObject: Problem objects " + NewRef + RefName);
            return false;
        }

        return (true);
    }

    //  remove the reference to this cached object
    //  If the object is successfully removed return true,
    //  otherwise return false.
    public synchronized static boolean unregisterCacheObject(CacheObject RefToRemove)
    {
        String RefName = RefToRemove.getName();

        // Looks up the key from the object's current class and name. If the name changed after
        // registration, nothing is found and false is returned.
        Object RemoveEntryObject = m_RegisteredCacheObjects.remove(RefToRemove.getClass().getName()+RefName);


        if (RemoveEntryObject == null)
        {
            // this is an error condition - it should already be there
            System.out.println("CacheManager unregisterCacheObject: no object of same type," +
                               " with that name registered " + RefToRemove + RefName);
            return false;
        }

        return (true);
    }

    // Find out if an object of the given type and name is already in the registered list
    public static boolean isRegisteredCacheObject(String CacheObjectType)
    {
        // The one-argument forms use an empty name, so the key is the type name alone.
        return isRegisteredCacheObject(CacheObjectType, "");
    }


    public synchronized static boolean isRegisteredCacheObject(String CacheObjectType, String RefName)
    {
        // build a key which is the type and the name concatenated
        String KeyString = CacheObjectType + RefName;

        if (m_RegisteredCacheObjects.containsKey(KeyString))
        {
            return (true);
        }

        return (false);
    }


    // Return the requested CacheObject.  If the requested type is not in the
    // registered list, it is created and registered; null is returned if creation fails.
    public static CacheObject getCacheObject(String CacheObjectType, Session SessionToUseForReSync)
    {
        return getCacheObject(CacheObjectType, "", SessionToUseForReSync);
    }


    public synchronized static CacheObject getCacheObject(String CacheObjectType, String RefName, Session SessionToUseForReSync)
    {
        // build a key which is the type and the name concatenated
        String KeyString = CacheObjectType + RefName;

        if (m_RegisteredCacheObjects.containsKey(KeyString))
        {
            CacheObject tempCacheObject = (CacheObject)m_RegisteredCacheObjects.get(KeyString);

            // An existing object is notified on every lookup, not only when it is created.
            tempCacheObject.AboutToBoReferenced(SessionToUseForReSync);  // let it do some work
            return tempCacheObject;
        }
        else
        {
            try
            {
                // CacheObjectType must be a fully qualified class name with a no-argument
                // constructor. Any failure from here on returns null.
                Class NewObjectClass = Class.forName(CacheObjectType);

                CacheObject NewCacheObject = (CacheObject)NewObjectClass.newInstance();
                NewCacheObject.setApp(SessionToUseForReSync.getApp());
                NewCacheObject.setName(RefName);
                // The return value is ignored. If AboutToBoReferenced throws later, the object
                // is unregistered again and null is returned.
                registerCacheObject(NewCacheObject);

                // build the configuration key string
                String EnvKey = CacheObjectType + ENV_UPDATE_POSTFIX_STRING;
                String value = "";
                Integer UpdatePeriodSec = null;

                try
                {
                    // get a default update period if one is not specified.
                    value = SessionToUseForReSync.getApp().getEnvConfigItem(EnvKey, "300");
                    // The key is the type plus "UpdatePeriodSec", for example "a.B" gives
                    // "a.BUpdatePeriodSec". A missing key gives "300", and a non-numeric value
                    // also falls back to 300 seconds.
                    UpdatePeriodSec = new Integer(value);
                    NewCacheObject.setUpdatePeriodSec(UpdatePeriodSec);
                }
                catch (Exception e)
                {
                    // no valid value found - use default
                    System.out.println("CacheManager Warning - failed to read a valid configuration value: " +
                                       " key=" + EnvKey + ", value=\"" + value +
                                       "\".  Defaulting to 300 seconds.");

                    NewCacheObject.setUpdatePeriodSec(new Integer(300));
                }

                try
                {
                    NewCacheObject.AboutToBoReferenced(SessionToUseForReSync);  // let it do some work
                }
                catch (Exception ex)
                {
                    unregisterCacheObject(NewCacheObject);
                    throw ex;
                }
                return NewCacheObject;
            }
            catch (Exception e)
            {
                System.out.println("CacheManager getCacheObject: object not found and Creation Failed. " +
                                   "Type:" + CacheObjectType +
                                   " is there a default constructor which requires no parameters? " + e);
                return null;
            }
        }
    }

    /**
     * The map is iterated while the class lock is held. A reSync implementation must not register
     * or unregister objects, or the iteration fails.
     */
    public synchronized static void reSync(int eReason)
    {
        Iterator CacheObjectIterator = m_RegisteredCacheObjects.keySet().iterator();

        while (CacheObjectIterator.hasNext())
        {
            String NextKey = (String)CacheObjectIterator.next();

            CacheObject tempCacheObject = (CacheObject)m_RegisteredCacheObjects.get(NextKey);

            tempCacheObject.reSync(eReason);
        }
    }


    // registered cache objects, keyed by type name plus object name
    static protected HashMap m_RegisteredCacheObjects = new HashMap();

    static protected CacheManager m_pCacheManager = new CacheManager();

    /**
     * Reason codes passed to reSync.
     */
    static public final int ECACHE_RESYNC_REASON_NEW_SESSION = 0;
    static public final int ECACHE_RESYNC_REASON_REFRESH_DATA_DIC = 1;

    static public final String ENV_UPDATE_POSTFIX_STRING = "UpdatePeriodSec";

}
