package com.dalvatec.procmgr.tools.log;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class LogLevel
  implements Serializable
{

    public final int value;
    private final String name;
    private boolean isEnabled = false;
    public static final int ERROREnumVal = 0;
    public static final int INFOEnumVal = 1;
    public static final int DEBUGEnumVal = 2;
    public static final int TESTEnumVal = 3;
    public static final int TIMINGEnumVal = 4;

    /**
     * The size must match the number of levels that init() registers.
     */
    private static final LogLevel[] objects = new LogLevel[5];

    /**
     * Static initializers run in textual order, so the array and all five constants exist before
     * the static block below fills the array.
     */
    public static final LogLevel TIMING = new LogLevel("ProcMgr.Timing",
            TIMINGEnumVal);
    public static final LogLevel ERROR = new LogLevel("ProcMgr.Error",
            ERROREnumVal);
    public static final LogLevel INFO = new LogLevel("ProcMgr.Info",
            INFOEnumVal);
    public static final LogLevel DEBUG = new LogLevel("ProcMgr.Debug",
            DEBUGEnumVal);
    public static final LogLevel TEST = new LogLevel("TestProcMgr",
            TESTEnumVal);

    /**
     * Package-private, so only classes in this package can switch a level on or off. Each constant
     * is one shared instance, so the flag is global.
     */
    void setIsEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    /**
     * Runs after all five constants are built, so objects holds no nulls.
     */
    static
    {
        init();
    }

    private static void init()
    {
        int i = -1;
        // The array order starts with TIMING rather than following the int values. valueOf(String)
        // and getObjects() use this order.
        objects[++i] = TIMING;
        objects[++i] = ERROR;
        objects[++i] = INFO;
        objects[++i] = DEBUG;
        objects[++i] = TEST;
    }

    private LogLevel(String name, int value)
    {
        this.value = value;
        this.name = name;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Gets the named object of this type.
     * @param s The name of contained object to get.
     * @NoSuchElementException if named object could not be found.
     * @return The named object of this type.
     */
    public static LogLevel valueOf(String s)
    {
        int num = objects.length;
        for (int i = 0; i < num; i++)
        {
            // The name match is case-sensitive, unlike the trace-key matching in Logger.
            if (objects[i].name.equals(s))
            {
                return objects[i];
            }
        }
        throw new NoSuchElementException("LogLevel.valueOf " + s);
    }

    /**
     * Gets the object with the given int value of this type.
     * @param val The int value of object to get.
     * @NoSuchElementException if object with given value could not be found.
     * @return The numbered object of this type.
     */
    public static LogLevel valueOf(int val)
    {
        switch (val)
        {
            case ERROREnumVal:
                return ERROR;
            case INFOEnumVal:
                return INFO;
            case DEBUGEnumVal:
                return DEBUG;
            case TESTEnumVal:
                return TEST;
            case TIMINGEnumVal:
                return TIMING;
        }
        throw new NoSuchElementException("LogLevel.valueOf " + val);
    }

    /**
     * Gets a list of all objects of this type.
     * @return List of all objects of this type.
     */
    public static final LogLevel[] getObjects()
    {
        // Returns a copy so callers cannot alter the internal array.
        LogLevel[] retVal = new LogLevel[objects.length];
        for (int i = 0; i < objects.length; ++i)
        {
            retVal[i] = objects[i];
        }
        return retVal;
    }

    /**
     * Gets the int value of this enum object.
     * @return The int value of this enum object.
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Deserialization yields the existing constant for the value, so identity checks such as level
     * == TIMING still hold and isEnabled reflects the live flag.
     */
    private Object readResolve() throws ObjectStreamException
    {
        return valueOf(value);
    }
}
