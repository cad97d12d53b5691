package com.dalvatec.lpoms;

/**
 * <code>DefaultThreadStorage</code> reports attempts made from other threads
 * to change or remove the value stored for the default (typically the main)
 * thread.
 */
public class DefaultThreadStorage extends ThreadStorage
{
    /**
     * Creates an object of this class associating it with the specified
     * default thread.
     *
     * @param defaultThread the thread that will be the default one.
     * @throws NullPointerException on attempt to construct this object with a
     * <code>null</code> reference to a thread.
     */
    public DefaultThreadStorage(Thread defaultThread)
    {
        // This is rejected here because isDefaultThread calls equals on this reference, and a null
        // default would fail there.
        if (defaultThread == null) {
            throw new NullPointerException("defaultThread cannot be null");
        }
        this.defaultThread = defaultThread;
    }

    /**
     * Creates an object of this class associating it with the current thread.
     *
     * @see Thread#currentThread()
     */
    public DefaultThreadStorage()
    {
        // The thread that constructs the object becomes the default.
        this(Thread.currentThread());
    }

    /**
     * Puts the specified <code>value</code> into this map associating it
     * with the specified <code>key</code>.
     *
     * @param key the <code>java.lang.Thread</code> object to be the key
     * for this object
     * @param value the object to be associated with the specified key.
     * @return the result of the underlying storage's <code>put</code>.
     */
    @Override
    public Object put(Thread key, Object value)
    {
        // A change from another thread is only reported: the stack trace goes to standard error,
        // and the put still goes through.
        if (isDefaultThread(key)) {
            if (!isDefaultThread()) {
                Throwable thr = new IllegalStateException(getMessage(key, "change"));
                thr.printStackTrace();
            }
        }
        return super.put(key, value);
    }

    /**
     *  Removes the <code>java.lang.Object</code> object that has been
     *  associated with the <code>key</code> from this map.
     *
     * @param key the <code>Thread</code> object that has been used as the
     * key for the object being removed.
     * @return the result of the underlying storage's <code>remove</code>.
     */
    @Override
    public Object remove(Thread key)
    {
        // A removal from another thread is only reported: the stack trace goes to standard error,
        // and the value is still removed.
        if (isDefaultThread(key)) {
            if (!isDefaultThread()) {
                Throwable thr = new IllegalStateException(getMessage(key, "remove"));
                thr.printStackTrace();
            }
        }
        return super.remove(key);
    }

    /**
     * Checks whether the current thread is the default one.
     *
     * @return <code>true</code> if the caller executes in the default thread,
     * otherwise this method returns <code>false</code>.
     */
    public boolean isDefaultThread()
    {
        return isDefaultThread(Thread.currentThread());
    }

    /**
     * Checks whether the specified thread is the one set in the constructor
     * of this storage object.
     *
     * @param key the thread to be checked.
     * @return <code>true</code> if the specified thread is the default one,
     * otherwise this method returns <code>false</code>.
     */
    public boolean isDefaultThread(Thread key)
    {
        // Thread does not override equals, so this is an identity check; a null key gives false.
        return defaultThread.equals(key);
    }

    /***
     * Returns the pointer to the thread that was the default thread.
     *
     * @return pointer to the default (usually main) thread.
     */
    public Thread getDefaultThread()
    {
        return defaultThread;
    }

    /**
     * Gets the object associated with the default thread.
     *
     * @return the object associated with the default thread.
     *
     */
    public Object getFromDefaultThread()
    {
        return get(defaultThread);
    }

    /**
     * Retrieves a message to be output on attempt to change or remove a value
     * in this storage.
     *
     * @param key the <code>java.lang.Thread</code> object which is the key caused
     * the error.
     * @param action the action to be reflected in the message text.
     * @return an informational message.
     */
    private String getMessage(Thread key, String action)
    {
        StringBuilder strBldr = new StringBuilder();
        strBldr.append("Attempt to ");
        strBldr.append(action);
        strBldr.append(" object for the default thread [");
        strBldr.append(defaultThread.getName());
        strBldr.append("] from thread [");
        strBldr.append(key.getName());
        strBldr.append("]");

        return strBldr.toString();
    }

    /**
     * This is never null after construction, because both constructors pass through the null
     * check.
     */
    private final transient Thread defaultThread;

}
