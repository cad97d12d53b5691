/*
 * Provides a closed set of two transaction outcomes, each a singleton pairing a name with an int
 * code. Lookup works by name or by code, and deserialization maps back onto the same singletons.
 */
package com.dalvatec.cbo;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
* This class contains constants defined to facilitate passing the transaction status to events.
* Providers of events can signal that a transaction was successful or was in failure.
*/
public final class TransactionStatus implements Serializable
{

    public static final TransactionStatus SUCCESS  =
            new TransactionStatus("success", TransactionStatus.SUCCESS_VAL);

    public static final TransactionStatus FAILURE  =
            new TransactionStatus("failure", TransactionStatus.FAILURE_VAL);

    public static final int SUCCESS_VAL    = 0;
    public static final int FAILURE_VAL    = 1;

    public final int value;

    public int getValue(){
        return value;
    }

    private final String name;

    /**
     * Filled by init() from the static block below, which runs after SUCCESS and FAILURE exist;
     * the int constants are compile-time values, so they are usable during construction.
     */
    private static final TransactionStatus[] objects =
    new TransactionStatus[2];

    private static void init() {
        int i = -1;
        objects[++i] = SUCCESS;
        objects[++i] = FAILURE;
    }

    private TransactionStatus(String name, int value) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static TransactionStatus valueOf(String s) {
        // The name match is case-sensitive, so "success" matches and "Success" does not; after no
        // match the loop falls through to the throw.
        for (int i = 0, num = objects.length; i < num; i++)
            if (objects[i].name.equals(s)) return objects[i];
            throw new NoSuchElementException("TransactionStatus.valueOf " + s);
    }

    public static TransactionStatus valueOf(int val) {
        switch (val) {
        case SUCCESS_VAL:
            return SUCCESS;
        case FAILURE_VAL:
            return FAILURE;
        default:
            // Any code other than 0 or 1, for example 2, throws here.
            throw new NoSuchElementException("TransactionStatus.valueOf " + val);
        }
    }

    public static final TransactionStatus[] getObjects(){
        // A copy is returned so callers cannot replace entries in the shared array.
        TransactionStatus[] retVal = new TransactionStatus[objects.length];
        for(int i = 0; i < objects.length; i++){
            retVal[i] = objects[i];
        }
        return retVal;
    }

    static {
        init();
    }

    private Object readResolve()
    throws ObjectStreamException {
        // Returns the canonical constant for the stream's value, so == comparisons keep working
        // after deserialization; an unknown value throws NoSuchElementException.
        return valueOf(value);
    }

    final static long serialVersionUID = 1;

}
