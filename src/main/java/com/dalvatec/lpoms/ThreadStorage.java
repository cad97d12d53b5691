package com.dalvatec.lpoms;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** This class allows you to associate objects with threads.
 *  You can call the <code>set</code> method on an instance of this
 *  class to associate an object with the current thread.
 *  You do not have to place the object in thread local storage.
 *  You may access this storage by calling the <code>get</code>
 *  method, which will provide the thread local storage for the
 *  thread that issued the request.
 **/
public class ThreadStorage {

    /** All access to this map is synchronized with itself. **/
    private final transient Map map = Collections.synchronizedMap(new HashMap());
    
    public Object get() {
    	return get(Thread.currentThread());
    }
    public Object get(Thread key) {
    	return map.get(key);
    }
    public Object set(Object value) {
    	return put(Thread.currentThread(), value);
    }
    public Object put(Thread key, Object value) {
        return map.put(key, value);
    }
    public Object remove() {
    	return remove(Thread.currentThread());
    }
    public Object remove(Thread key) {
        return map.remove(key);
    }
    public Set entrySet() {
        synchronized (map) {
            return (new HashMap(map).entrySet());
        }
    }
    public int size() {
        return map.size();
    }
}
