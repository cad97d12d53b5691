package com.dalvatec.xvobase;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Random;

/**
 * This class encapsulates the friend relationship between XvoHelper and the Field class.
 *
 * Each entry of FRIEND_CLASS_TABLE has the form "friendClass:srcClass". For every source class
 * a random access key is generated, which only the source class itself and its declared
 * friends may obtain through getClassKey_(). The caller is determined from the call stack.
 */

public class FriendClass
{
    /**
     * Each entry is "friendClass:srcClass". Here XvoHelper may obtain the key of
     * com.dalvatec.cbo.Field.
     */
    private static String[]   FRIEND_CLASS_TABLE = { "com.dalvatec.xvobase.XvoHelper" + ":" + "com.dalvatec.cbo.Field" };

    
    /**
        Key table maps each source class name to its access key.
     */
    private static Hashtable m_KeyMap = null;

    /**
        FriendClassMap is a map of arrays, through which we access the array of friends that are acceptable
        for the caller class.
    */
    private static Hashtable m_FriendClassMap = null;

    public static long getClassKey_( String className ) throws IllegalArgumentException
    {
            buildKeys();
            // first of all verify that we have friends there, 
            // secondly verify that caller has been given explicit rights
            // to call this method
            String[] friends = (String []) m_FriendClassMap.get( className );
            if( friends == null || friends.length == 0 )
                throw new IllegalArgumentException( "No friends are defined for class: " + className );

            Exception e = new Exception();
            StackTraceElement[]  callstack = e.getStackTrace();
            // Index 0 is this method, so index 1 is the class that called getClassKey_. A call
            // routed through a helper class reports the helper.
            String caller = callstack[1].getClassName();

            int i;
            for( i = 0; i < friends.length; i++ )
            {   if( friends[i].compareTo( caller ) == 0 )
                    break;
            }

            if( i >= friends.length )
                throw new IllegalArgumentException( "Caller " + caller + " is not declared as a friend of " + className );

            // Keys are drawn anew each time this class is loaded, so a key must not be stored or
            // compared across processes.
            long result = ((Long) m_KeyMap.get( className )).longValue();
            return result;
    }

    /**
        This method returns true if the caller is any of the classes provided as parameter.
    */
    public static boolean isCallerOneOf( String[] classNames )
    {
        if( classNames == null )
            return false;

        Exception e = new Exception();
        StackTraceElement[]  callstack = e.getStackTrace();
        // Index 1 is the method calling isCallerOneOf, so index 2 is its caller. This checks who
        // called the checking method.
        String caller = callstack[2].getClassName();

        for( int i = 0; i < classNames.length; i++ )
            if( caller.compareTo( classNames[i] ) == 0 )
                return true;

        return false;
    }

    private static synchronized void buildKeys()
    {
        if( m_KeyMap != null )
            return;

        m_KeyMap  = new Hashtable();
        m_FriendClassMap   = new Hashtable();

        Random r;
        r = new SecureRandom();

        // skip the first couple of numbers
        r.nextLong(); r.nextLong();

        for( int i = 0; i < FRIEND_CLASS_TABLE.length; i++ )
        {
            // split the entry at the colon into friend class and source class
            int j = FRIEND_CLASS_TABLE[i].indexOf( (int) ':' );
            // j < 1 covers a missing colon (-1) and an empty friend part, and the upper bound
            // rejects an empty source part. "A:B" gives j = 1 and length 3, and passes.
            if( j < 1 || j >= FRIEND_CLASS_TABLE[i].length() - 1 )
            {
                    // malformed entry, skip it
                    continue;
            }

            // A source class listed twice gets a new key each time. Only the last key is ever
            // returned, because all keys are built before the first lookup.
            String srcClass = FRIEND_CLASS_TABLE[i].substring( j + 1 );
            String friendClass = FRIEND_CLASS_TABLE[i].substring( 0, j );

            // put it in a map, all primary classes are key/value associated
            m_KeyMap.put( srcClass , new Long( r.nextLong() ) );

            // add this friend to friend list of srcClass
            String[] friends = (String []) m_FriendClassMap.get( srcClass );
            // A new list starts with the source class itself, which lets a class fetch its own
            // key.
            String[] tmp;
            // brand new or appending to existing friend class list?
            if( friends == null )
                friends = new String[] { srcClass , friendClass };
            else
            {   tmp = new String[ friends.length + 1 ];
                for( j = 0; j < friends.length; j++ )
                    tmp[j] = friends[j];
                // After the copy loop j equals friends.length, so this fills the last slot.
                tmp[j] = friendClass;
                friends = tmp;
            }

            // return it back
            m_FriendClassMap.put( srcClass, friends );
        }
    }
}
