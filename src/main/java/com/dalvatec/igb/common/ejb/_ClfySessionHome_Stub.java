/*
 * Client-side RMI-IIOP proxy for the ClfySessionHome interface. Each method first asks
 * Util.isLocal whether the target object lives in this ORB's process. If it does, the call goes
 * straight to the servant obtained from _servant_preinvoke, with arguments, results and exceptions
 * passed through Util.copyObject to keep pass-by-value semantics, and _servant_postinvoke runs in
 * a finally block. Otherwise the operation is marshalled into a request, the reply stream is
 * decoded and released, and user exceptions are mapped back from their repository ids. The static
 * Class fields at the end are shared caches that loadClass fills on first use.
 */
package com.dalvatec.igb.common.ejb;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _ClfySessionHome_Stub extends Stub implements ClfySessionHome {
    
    /**
     * Repository ids reported by _ids(), which the ORB uses to decide which remote interfaces this
     * reference supports. The most derived interface comes first, followed by the EJBHome id,
     * whose operations this stub also implements.
     */
    private static final String[] _type_ids = {
        "RMI:com.dalvatec.igb.common.ejb.ClfySessionHome:0000000000000000",
        "RMI:javax.ejb.EJBHome:0000000000000000"
    };
    
    /**
     * Returns the shared static array directly rather than a copy.
     */
    public String[] _ids() { return _type_ids; }
    
    /**
     * Resolves a class by name for the lazy caches. A missing class becomes a
     * NoClassDefFoundError, which is unchecked, so callers need no handling; only the message of
     * the ClassNotFoundException is carried over, not the exception itself as a cause.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Creates a ClfySession through the home. On the local path it returns a copy of the servant's
     * result. On the remote path it sends an argument-less "create" request and narrows the
     * returned reference.
     */
    public com.dalvatec.igb.common.ejb.ClfySession create()
        throws RemoteException, CreateException {
        if (Util.isLocal(this)) {
            // _servant_preinvoke takes the operation name and the expected interface class; the
            // ClfySessionHome class is loaded into its cache on the first call.
            ServantObject so = _servant_preinvoke("create",
                clfySessionHomeClass != null ? clfySessionHomeClass :
                (clfySessionHomeClass = loadClass("com.dalvatec.igb.common.ejb.ClfySessionHome")));
            // A null ServantObject means the local shortcut cannot be used for this call, so the
            // method calls itself again and repeats the isLocal check.
            if (so == null)
                return create();
            try {
                com.dalvatec.igb.common.ejb.ClfySession $result =
                    ((com.dalvatec.igb.common.ejb.ClfySessionHome) so.servant).create();
                return (com.dalvatec.igb.common.ejb.ClfySession) Util.copyObject($result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy =
                    (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof javax.ejb.CreateException) {
                    throw (javax.ejb.CreateException) exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            com.dalvatec.igb.common.ejb.ClfySession $result = null;
            try {
                InputStream $in = null;
                try {
                    // The second argument, true, asks for a reply, so _invoke waits for the
                    // server's answer.
                    $in = (InputStream) _invoke(_request("create", true));
                    // read_Object yields a generic CORBA object reference, so
                    // PortableRemoteObject.narrow checks and converts it to ClfySession where a
                    // plain cast would not.
                    $result = (com.dalvatec.igb.common.ejb.ClfySession)
                        PortableRemoteObject.narrow(
                            $in.read_Object(),
                            clfySessionClass != null ? clfySessionClass :
                            (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
                    return $result;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    $in = (InputStream) ex.getInputStream();
                    String $_id = $in.read_string();
                    // Only the CreateException id is recognised here; any other id becomes an
                    // UnexpectedException carrying the id text.
                    if ($_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                        throw (javax.ejb.CreateException) $in.read_value(
                            createExceptionClass != null ? createExceptionClass :
                            (createExceptionClass = loadClass("javax.ejb.CreateException")));
                    } else {
                        throw new UnexpectedException($_id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    return create();
                } finally {
                    // Running in finally hands the reply stream back to the ORB on success, error
                    // and retry alike; $in is still null if _invoke failed without producing a
                    // reply.
                    _releaseReply($in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
    
    /**
     * Same two-path structure as create, but the operation uses the IDL attribute name
     * _get_EJBMetaData and the result is read as a value type. No user exception is declared, so
     * any application exception id becomes an UnexpectedException.
     */
    public javax.ejb.EJBMetaData getEJBMetaData()
        throws RemoteException {
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("_get_EJBMetaData",
                clfySessionHomeClass != null ? clfySessionHomeClass :
                (clfySessionHomeClass = loadClass("com.dalvatec.igb.common.ejb.ClfySessionHome")));
            if (so == null)
                return getEJBMetaData();
            try {
                javax.ejb.EJBMetaData $result =
                    ((com.dalvatec.igb.common.ejb.ClfySessionHome) so.servant).getEJBMetaData();
                return (javax.ejb.EJBMetaData) Util.copyObject($result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy =
                    (Throwable) Util.copyObject(ex, _orb());
                // Apart from RemoteException no checked exception is declared, so every servant
                // exception is wrapped.
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            javax.ejb.EJBMetaData $result = null;
            try {
                InputStream $in = null;
                try {
                    $in = (InputStream) _invoke(_request("_get_EJBMetaData", true));
                    $result = (javax.ejb.EJBMetaData)
                        $in.read_value(ejbMetaDataClass != null ? ejbMetaDataClass :
                            (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")));
                    return $result;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    $in = (InputStream) ex.getInputStream();
                    String $_id = $in.read_string();
                    throw new UnexpectedException($_id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    return getEJBMetaData();
                } finally {
                    _releaseReply($in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
    
    /**
     * Follows getEJBMetaData, but the remote reply is read with read_abstract_interface, because
     * HomeHandle travels as an abstract interface that may be sent as either an object reference
     * or a value.
     */
    public javax.ejb.HomeHandle getHomeHandle()
        throws RemoteException {
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("_get_homeHandle",
                clfySessionHomeClass != null ? clfySessionHomeClass :
                (clfySessionHomeClass = loadClass("com.dalvatec.igb.common.ejb.ClfySessionHome")));
            if (so == null)
                return getHomeHandle();
            try {
                javax.ejb.HomeHandle $result =
                    ((com.dalvatec.igb.common.ejb.ClfySessionHome) so.servant).getHomeHandle();
                return (javax.ejb.HomeHandle) Util.copyObject($result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy =
                    (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            javax.ejb.HomeHandle $result = null;
            try {
                InputStream $in = null;
                try {
                    $in = (InputStream) _invoke(_request("_get_homeHandle", true));
                    $result = (javax.ejb.HomeHandle)
                        $in.read_abstract_interface();
                    return $result;
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    $in = (InputStream) ex.getInputStream();
                    String $_id = $in.read_string();
                    throw new UnexpectedException($_id);
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    return getHomeHandle();
                } finally {
                    _releaseReply($in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
    
    /**
     * The operation name includes the parameter type, so the server can tell this overload apart
     * from remove(Handle).
     */
    public void remove(Object primaryKey)
        throws RemoteException, RemoveException {
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("remove__java_lang_Object",
                clfySessionHomeClass != null ? clfySessionHomeClass :
                (clfySessionHomeClass = loadClass("com.dalvatec.igb.common.ejb.ClfySessionHome")));
            if (so == null) {
                remove(primaryKey);
                return;
            }
            try {
                // The key is copied before the servant sees it, so the servant works on its own
                // instance instead of the caller's.
                Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
                ((com.dalvatec.igb.common.ejb.ClfySessionHome) so.servant).remove(primaryKeyCopy);
            } catch (Throwable ex) {
                Throwable exCopy =
                    (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof javax.ejb.RemoveException) {
                    throw (javax.ejb.RemoveException) exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            try {
                InputStream $in = null;
                org.omg.CORBA.portable.OutputStream $out = null;
                try {
                    $out = _request("remove__java_lang_Object", true);
                    // writeAny is used because the key's static type is Object, so its runtime
                    // type has to be encoded together with the value.
                    Util.writeAny($out, primaryKey);
                    // A void operation has nothing to read, so the reply is not kept and $in stays
                    // null unless an application exception supplies a stream.
                    _invoke($out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    $in = (InputStream) ex.getInputStream();
                    String $_id = $in.read_string();
                    if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (javax.ejb.RemoveException) $in.read_value(
                            removeExceptionClass != null ? removeExceptionClass :
                            (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } else {
                        throw new UnexpectedException($_id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    // The request is sent again through a recursive call; since the method is
                    // void, control falls out of the catch once that call has finished.
                    remove(primaryKey);
                } finally {
                    _releaseReply($in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
    
    /**
     * Mirrors remove(Object), except that the handle is copied keeping its Handle type and written
     * with writeAbstractObject, the form used for abstract interfaces.
     */
    public void remove(javax.ejb.Handle handle)
        throws RemoteException, RemoveException {
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle",
                clfySessionHomeClass != null ? clfySessionHomeClass :
                (clfySessionHomeClass = loadClass("com.dalvatec.igb.common.ejb.ClfySessionHome")));
            if (so == null) {
                remove(handle);
                return;
            }
            try {
                javax.ejb.Handle handleCopy = (javax.ejb.Handle) Util.copyObject(handle, _orb());
                ((com.dalvatec.igb.common.ejb.ClfySessionHome) so.servant).remove(handleCopy);
            } catch (Throwable ex) {
                Throwable exCopy =
                    (Throwable) Util.copyObject(ex, _orb());
                if (exCopy instanceof javax.ejb.RemoveException) {
                    throw (javax.ejb.RemoveException) exCopy;
                }
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(so);
            }
        } else {
            try {
                InputStream $in = null;
                org.omg.CORBA.portable.OutputStream $out = null;
                try {
                    $out = _request("remove__javax_ejb_Handle", true);
                    // Writes the handle in the abstract-interface form, which matches how
                    // getHomeHandle reads a handle back.
                    Util.writeAbstractObject($out, handle);
                    _invoke($out);
                } catch (org.omg.CORBA.portable.ApplicationException ex) {
                    $in = (InputStream) ex.getInputStream();
                    String $_id = $in.read_string();
                    if ($_id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (javax.ejb.RemoveException) $in.read_value(
                            removeExceptionClass != null ? removeExceptionClass :
                            (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    } else {
                        throw new UnexpectedException($_id);
                    }
                } catch (org.omg.CORBA.portable.RemarshalException ex) {
                    remove(handle);
                } finally {
                    _releaseReply($in);
                }
            } catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        }
    }
    
    // Class references, resolved lazily on first use.
    static Class removeExceptionClass;
    /**
     * Each cache is filled by an unsynchronised check-then-assign, so two threads may both call
     * loadClass; both store the class found by the same Class.forName lookup.
     */
    static Class clfySessionHomeClass;
    static Class ejbMetaDataClass;
    static Class clfySessionClass;
    static Class createExceptionClass;
}
