/*
 * Acts as the client-side proxy for the ClfyBulk remote interface over RMI-IIOP. Every method
 * first asks Util.isLocal whether the target lives in this ORB. If it does, the method calls the
 * servant directly, passing it copies of the arguments and handing back copies of its results and
 * exceptions. Otherwise it marshals a request under an operation name that encodes the argument
 * types, sends it, and unmarshals the reply. Declared user exceptions such as ClfyException and
 * RemoveException are rebuilt from their repository id, and any other id becomes
 * UnexpectedException. Class objects needed for marshalling are looked up once through class$ and
 * cached in static fields.
 */
package com.dalvatec.igb.common.ejb;

import com.dalvatec.xvobase.ClfyException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Each remote method has two paths: a colocated path that goes through _servant_preinvoke and
 * _servant_postinvoke, and a remote path that goes through _request, _invoke and _releaseReply.
 */
public class _ClfyBulk_Stub extends Stub implements com.dalvatec.igb.common.ejb.ClfyBulk {

    /**
     * The repository ids this reference supports, most-derived interface first, so the ORB can
     * match it against both ClfyBulk and EJBObject.
     */
    private static final String[] _type_ids = {

    "RMI:com.dalvatec.igb.common.ejb.ClfyBulk:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

    // Lazily resolved class literals used for marshalling
    static Class class$javax$ejb$EJBHome;
    static Class class$com$dalvatec$igb$common$ejb$ClfyBulk;
    static Class class$javax$ejb$RemoveException;
    static Class class$java$lang$String;
    /**
     * Array classes are resolved by their binary name, so
     * "[Lcom.dalvatec.xvobase.SimpleQuerySpec;" names SimpleQuerySpec[].
     */
    static Class array$Lcom$dalvatec$xvobase$SimpleQuerySpec;
    static Class array$Lcom$dalvatec$xvobase$BulkResults;
    static Class class$com$dalvatec$xvobase$ClfyException;
    static Class array$Lcom$dalvatec$xvobase$Xvo;
    static Class class$com$dalvatec$xvobase$RelateSet;

    /**
     * Returns the shared static array itself rather than a copy, so callers must not modify it.
     */
    public String[] _ids() {

        return _type_ids;

    }

    /**
     * Gives an array argument the static type Serializable, which write_value expects; a null
     * array passes through unchanged.
     */
    private Serializable castArray(Object object) {

        return (java.io.Serializable) object;

    }

    /**
     * Resolves a class by name to fill the cache fields; each field is null until first use and
     * then reused.
     */
    static Class class$(String name) {
        Class c;
        try {
            c = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Converts the checked lookup failure into an Error, so callers of the cache need no
            // throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }

    /**
     * Attribute-style accessor, sent under the operation name "_get_EJBHome"; the reply carries an
     * object reference.
     */
    public javax.ejb.EJBHome getEJBHome() throws RemoteException {
        try {

            // Colocated case: the servant is in this ORB, so the call can skip marshalling.
            if (Util.isLocal(this)) {

                // Asks the ORB for the servant and checks it against ClfyBulk. A null result means
                // it cannot be used locally.
                ServantObject _so = _servant_preinvoke("_get_EJBHome",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                // Falls back by calling the method again, which repeats the isLocal check and can
                // take the remote path.
                if (_so == null)
                    return getEJBHome();

                try {

                    // Copies the result so the caller gets the pass-by-value behaviour it would
                    // get from a remote call.
                    return (javax.ejb.EJBHome) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).getEJBHome(), _orb());

                } catch (Throwable ex) {

                    // The exception is copied too, so the caller never shares an object with the
                    // servant's side.
                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    throw Util.wrapException(exCopy);

                } finally {

                    // Must pair with every successful _servant_preinvoke, even on exceptions,
                    // which is why it sits in finally.
                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA.portable.InputStream _in = null;

                    try {

                        // The second argument true marks the request as expecting a reply.
                        org.omg.CORBA.portable.OutputStream _out = _request("_get_EJBHome", true);

                        _in = _invoke(_out);

                        // narrow checks the received reference and converts it to EJBHome; a plain
                        // cast would fail for a CORBA stub.
                        return (javax.ejb.EJBHome) javax.rmi.PortableRemoteObject.narrow(_in.read_Object(), class$javax$ejb$EJBHome == null ? (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))
                                : class$javax$ejb$EJBHome);

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        // A user exception reply starts with its repository id string, followed by
                        // the exception body.
                        _in = _ex.getInputStream();

                        String id = _in.read_string();

                        // This method declares no user exceptions, so any id read here is reported
                        // as UnexpectedException.
                        throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        // The ORB asked for the request to be sent again, for example after a
                        // forward, so the whole call is retried.
                        return getEJBHome();

                    } finally {

                        // Runs on every exit from the remote path; on the success path _in is the
                        // reply stream.
                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    // Converts a CORBA system exception into the RemoteException form RMI callers
                    // expect.
                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            // Lets the checked exceptions thrown above pass out unchanged; the outer catch wraps
            // nothing.
            throw rethrow(throwable);
        }
    }

    /**
     * Same two paths as getEJBHome, but the handle is read as an abstract interface rather than as
     * an object reference.
     */
    public javax.ejb.Handle getHandle() throws RemoteException {
        try {

            if (Util.isLocal(this)) {

                ServantObject _so = _servant_preinvoke("_get_handle",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return getHandle();

                try {

                    return (javax.ejb.Handle) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).getHandle(), _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    // The CORBA_2_3 stream type is needed for read_abstract_interface.
                    org.omg.CORBA_2_3.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA.portable.OutputStream _out = _request("_get_handle", true);

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);

                        // An abstract interface may arrive either as a reference or as a value,
                        // and read_abstract_interface handles both.
                        return (javax.ejb.Handle) _in.read_abstract_interface();

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                        String id = _in.read_string();

                        throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        return getHandle();

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The key's static type is Object, so the remote path reads it with Util.readAny, which
     * carries its own type information.
     */
    public Object getPrimaryKey() throws RemoteException {
        try {

            if (Util.isLocal(this)) {

                ServantObject _so = _servant_preinvoke("_get_primaryKey",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return getPrimaryKey();

                try {

                    return Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).getPrimaryKey(), _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA.portable.OutputStream _out = _request("_get_primaryKey", true);

                        _in = _invoke(_out);

                        // readAny decodes whatever type the server wrote, so one reply format
                        // serves any key class.
                        Object result = Util.readAny(_in);

                        return result;

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = _ex.getInputStream();

                        String id = _in.read_string();

                        throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        return getPrimaryKey();

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The argument is an EJBObject. Locally it is copied before the call; remotely it is written
     * as a remote object.
     */
    public boolean isIdentical(javax.ejb.EJBObject object) throws RemoteException {
        try {

            if (Util.isLocal(this)) {

                ServantObject _so = _servant_preinvoke("isIdentical",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return isIdentical(object);

                try {

                    // Copying the argument keeps the servant from seeing the caller's own
                    // instance, matching remote-call semantics.
                    javax.ejb.EJBObject objectCopy = (javax.ejb.EJBObject) Util.copyObject(object, _orb());

                    return ((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).isIdentical(objectCopy);

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA.portable.OutputStream _out = _request("isIdentical", true);

                        // writeRemoteObject writes the reference for a remote object rather than
                        // serialising its state.
                        Util.writeRemoteObject(_out, object);

                        _in = _invoke(_out);

                        return _in.read_boolean();

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = _ex.getInputStream();

                        String id = _in.read_string();

                        throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        return isIdentical(object);

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Single-spec-array form of query. Its operation name differs from the three-argument overload
     * only by the trailing "__long", which lets the server tell them apart.
     */
    public com.dalvatec.xvobase.BulkResults[] query(java.lang.String name, com.dalvatec.xvobase.SimpleQuerySpec[] specs) throws RemoteException, com.dalvatec.xvobase.ClfyException {
        try {

            if (Util.isLocal(this)) {

                // The operation name encodes the argument types: a boxed string, then a sequence
                // of SimpleQuerySpec.
                ServantObject _so = _servant_preinvoke("query__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_SimpleQuerySpec",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return query(name, specs);

                try {

                    // Copying both arguments in one copyObjects call keeps any sharing between
                    // them in the copies.
                    Object[] copies = Util.copyObjects(new Object[] { name, specs }, _orb());

                    java.lang.String nameCopy = (java.lang.String) copies[0];

                    com.dalvatec.xvobase.SimpleQuerySpec[] specsCopy = (com.dalvatec.xvobase.SimpleQuerySpec[]) copies[1];

                    return (com.dalvatec.xvobase.BulkResults[]) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).query(nameCopy, specsCopy), _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    // ClfyException is declared, so it is rethrown as its own type; anything else
                    // is turned into a client-side exception by wrapException.
                    if (exCopy instanceof ClfyException)
                        throw (ClfyException) exCopy;

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA_2_3.portable.InputStream _in = null;

                    try {

                        // The cast is needed because write_value is defined on the CORBA_2_3
                        // output stream.
                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "query__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_SimpleQuerySpec", true);

                        // Arguments must be written in the order the server reads them: name
                        // first, then specs.
                        _out.write_value(name, (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String));

                        _out.write_value(castArray(specs),
                                (array$Lcom$dalvatec$xvobase$SimpleQuerySpec == null ? (array$Lcom$dalvatec$xvobase$SimpleQuerySpec = class$(
                                        "[Lcom.dalvatec.xvobase.SimpleQuerySpec;")) : array$Lcom$dalvatec$xvobase$SimpleQuerySpec));

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);

                        // The reply is a single value, the BulkResults array, read with its array
                        // class.
                        return (com.dalvatec.xvobase.BulkResults[]) _in.read_value(array$Lcom$dalvatec$xvobase$BulkResults == null ? (array$Lcom$dalvatec$xvobase$BulkResults = class$("[Lcom.dalvatec.xvobase.BulkResults;"))
                                : array$Lcom$dalvatec$xvobase$BulkResults);

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                        String id = _in.read_string();

                        // Only this repository id is decoded as ClfyException; the exception body
                        // follows the id in the stream.
                        if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))

                            throw (ClfyException) _in.read_value(class$com$dalvatec$xvobase$ClfyException == null ? (class$com$dalvatec$xvobase$ClfyException = class$("com.dalvatec.xvobase.ClfyException"))
                                    : class$com$dalvatec$xvobase$ClfyException);

                        else

                            throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        // Retries with the original arguments, not copies, since nothing on this
                        // path has changed them.
                        return query(name, specs);

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same as the two-argument query, plus an int count sent after the other arguments.
     */
    public com.dalvatec.xvobase.BulkResults[] query(java.lang.String name, com.dalvatec.xvobase.SimpleQuerySpec[] specs, int count) throws RemoteException,
            com.dalvatec.xvobase.ClfyException {
        try {

            if (Util.isLocal(this)) {

                ServantObject _so = _servant_preinvoke("query__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_SimpleQuerySpec__long",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return query(name, specs, count);

                try {

                    // count is a primitive passed by value, so only name and specs need copying.
                    Object[] copies = Util.copyObjects(new Object[] { name, specs }, _orb());

                    java.lang.String nameCopy = (java.lang.String) copies[0];

                    com.dalvatec.xvobase.SimpleQuerySpec[] specsCopy = (com.dalvatec.xvobase.SimpleQuerySpec[]) copies[1];

                    // count goes to the servant directly, and the result is copied on the way
                    // back.
                    return (com.dalvatec.xvobase.BulkResults[]) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).query(nameCopy, specsCopy, count), _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    if (exCopy instanceof ClfyException)
                        throw (ClfyException) exCopy;

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA_2_3.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "query__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_SimpleQuerySpec__long", true);

                        _out.write_value(name, (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String));

                        _out.write_value(castArray(specs),
                                (array$Lcom$dalvatec$xvobase$SimpleQuerySpec == null ? (array$Lcom$dalvatec$xvobase$SimpleQuerySpec = class$(
                                        "[Lcom.dalvatec.xvobase.SimpleQuerySpec;")) : array$Lcom$dalvatec$xvobase$SimpleQuerySpec));

                        // A Java int is written as a 32-bit IDL long, matching the "__long" suffix
                        // in the operation name.
                        _out.write_long(count);

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);

                        return (com.dalvatec.xvobase.BulkResults[]) _in.read_value(array$Lcom$dalvatec$xvobase$BulkResults == null ? (array$Lcom$dalvatec$xvobase$BulkResults = class$("[Lcom.dalvatec.xvobase.BulkResults;"))
                                : array$Lcom$dalvatec$xvobase$BulkResults);

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                        String id = _in.read_string();

                        if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))

                            throw (ClfyException) _in.read_value(class$com$dalvatec$xvobase$ClfyException == null ? (class$com$dalvatec$xvobase$ClfyException = class$("com.dalvatec.xvobase.ClfyException"))
                                    : class$com$dalvatec$xvobase$ClfyException);

                        else

                            throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        // On retry, count is sent again with the same value.
                        return query(name, specs, count);

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Unlike the other methods, this one has no outer catch-all. Its checked exceptions come
     * either from explicit throws or from Util's RemoteException conversions.
     */
    public void remove() throws RemoteException, RemoveException {
        if (Util.isLocal(this)) {

            ServantObject _so = _servant_preinvoke("remove",
                    (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                            : class$com$dalvatec$igb$common$ejb$ClfyBulk));
            // Falls back by calling again and then returns, since remove has no result.
            if (_so == null) {
                remove();
                return;
            }

            try {

                ((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).remove();

            } catch (Throwable ex) {

                Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                // RemoveException is declared, so a copy of it reaches the caller as its own type.
                if (exCopy instanceof RemoveException)
                    throw (RemoveException) exCopy;

                throw Util.wrapException(exCopy);

            } finally {

                _servant_postinvoke(_so);

            }

        }

        else {

            try {

                org.omg.CORBA_2_3.portable.InputStream _in = null;

                try {

                    org.omg.CORBA.portable.OutputStream _out = _request("remove", true);

                    // A void call only needs the reply to arrive; the stream returned by _invoke
                    // is not read.
                    _invoke(_out);

                    return;

                } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                    _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                    String id = _in.read_string();

                    // Only the RemoveException id is decoded; any other user exception id becomes
                    // UnexpectedException.
                    if (id.equals("IDL:javax/ejb/RemoveEx:1.0"))

                        throw (javax.ejb.RemoveException) _in.read_value(class$javax$ejb$RemoveException == null ? (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException"))
                                : class$javax$ejb$RemoveException);

                    else

                        throw new UnexpectedException(id);

                } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                    // After the retry returns, control runs the finally block and then leaves the
                    // method.
                    remove();

                } finally {

                    _releaseReply(_in);

                }

            } catch (SystemException ex) {

                throw Util.mapSystemException(ex);

            }

        }

    }

    /**
     * Sends a name, an Xvo array and a RelateSet, and receives an Xvo array back; ClfyException is
     * the only declared user exception.
     */
    public com.dalvatec.xvobase.Xvo[] updateAll(java.lang.String name, com.dalvatec.xvobase.Xvo[] xvos, com.dalvatec.xvobase.RelateSet relateSet) throws RemoteException,
            com.dalvatec.xvobase.ClfyException {
        try {

            if (Util.isLocal(this)) {

                // The name lists all three argument types, so this overload differs from the
                // four-argument one.
                ServantObject _so = _servant_preinvoke("updateAll__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo__com_dalvatec_xvobase_RelateSet",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return updateAll(name, xvos, relateSet);

                try {

                    // The three arguments are copied together, so an object reachable from both
                    // xvos and relateSet is still shared in the copies.
                    Object[] copies = Util.copyObjects(new Object[] { name, xvos, relateSet }, _orb());

                    java.lang.String nameCopy = (java.lang.String) copies[0];

                    com.dalvatec.xvobase.Xvo[] xvosCopy = (com.dalvatec.xvobase.Xvo[]) copies[1];

                    com.dalvatec.xvobase.RelateSet relateSetCopy = (com.dalvatec.xvobase.RelateSet) copies[2];

                    return (com.dalvatec.xvobase.Xvo[]) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).updateAll(nameCopy, xvosCopy, relateSetCopy), _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    if (exCopy instanceof ClfyException)
                        throw (ClfyException) exCopy;

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA_2_3.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "updateAll__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo__com_dalvatec_xvobase_RelateSet", true);

                        _out.write_value(name, (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String));

                        _out.write_value(castArray(xvos),
                                (array$Lcom$dalvatec$xvobase$Xvo == null ? (array$Lcom$dalvatec$xvobase$Xvo = class$("[Lcom.dalvatec.xvobase.Xvo;"))
                                        : array$Lcom$dalvatec$xvobase$Xvo));

                        // The RelateSet is written as a value of its own class, after the two
                        // arrays and in the order the server reads them.
                        _out.write_value(relateSet, (class$com$dalvatec$xvobase$RelateSet == null ? (class$com$dalvatec$xvobase$RelateSet = class$("com.dalvatec.xvobase.RelateSet"))
                                : class$com$dalvatec$xvobase$RelateSet));

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);

                        // The returned array is read with the same Xvo[] class used to write xvos.
                        return (com.dalvatec.xvobase.Xvo[]) _in.read_value(array$Lcom$dalvatec$xvobase$Xvo == null ? (array$Lcom$dalvatec$xvobase$Xvo = class$("[Lcom.dalvatec.xvobase.Xvo;"))
                                : array$Lcom$dalvatec$xvobase$Xvo);

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                        String id = _in.read_string();

                        if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))

                            throw (ClfyException) _in.read_value(class$com$dalvatec$xvobase$ClfyException == null ? (class$com$dalvatec$xvobase$ClfyException = class$("com.dalvatec.xvobase.ClfyException"))
                                    : class$com$dalvatec$xvobase$ClfyException);

                        else

                            throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        return updateAll(name, xvos, relateSet);

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Adds a second Xvo array, otherXvos, written after relateSet.
     */
    public com.dalvatec.xvobase.Xvo[] updateAll(java.lang.String name, com.dalvatec.xvobase.Xvo[] xvos, com.dalvatec.xvobase.RelateSet relateSet, com.dalvatec.xvobase.Xvo[] otherXvos)
            throws RemoteException, com.dalvatec.xvobase.ClfyException {
        try {

            if (Util.isLocal(this)) {

                // The extra trailing sequence of Xvo in the operation name marks this
                // four-argument overload.
                ServantObject _so = _servant_preinvoke("updateAll__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo__com_dalvatec_xvobase_RelateSet__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo",
                        (class$com$dalvatec$igb$common$ejb$ClfyBulk == null ? (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk"))
                                : class$com$dalvatec$igb$common$ejb$ClfyBulk));
                if (_so == null)
                    return updateAll(name, xvos, relateSet, otherXvos);

                try {

                    // One copyObjects call across all four arguments keeps any Xvo shared between
                    // xvos and otherXvos shared after copying.
                    Object[] copies = Util.copyObjects(new Object[] { name, xvos, relateSet, otherXvos }, _orb());

                    java.lang.String nameCopy = (java.lang.String) copies[0];

                    com.dalvatec.xvobase.Xvo[] xvosCopy = (com.dalvatec.xvobase.Xvo[]) copies[1];

                    com.dalvatec.xvobase.RelateSet relateSetCopy = (com.dalvatec.xvobase.RelateSet) copies[2];

                    com.dalvatec.xvobase.Xvo[] otherXvosCopy = (com.dalvatec.xvobase.Xvo[]) copies[3];

                    return (com.dalvatec.xvobase.Xvo[]) Util.copyObject(((com.dalvatec.igb.common.ejb.ClfyBulk) _so.servant).updateAll(nameCopy, xvosCopy, relateSetCopy, otherXvosCopy),
                            _orb());

                } catch (Throwable ex) {

                    Throwable exCopy = (Throwable) Util.copyObject(ex, _orb());

                    if (exCopy instanceof ClfyException)
                        throw (ClfyException) exCopy;

                    throw Util.wrapException(exCopy);

                } finally {

                    _servant_postinvoke(_so);

                }

            }

            else {

                try {

                    org.omg.CORBA_2_3.portable.InputStream _in = null;

                    try {

                        org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                                "updateAll__CORBA_WStringValue__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo__com_dalvatec_xvobase_RelateSet__org_omg_boxedRMI_com_dalvatec_xvobase_seq1_Xvo",
                                true);

                        _out.write_value(name, (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String));

                        _out.write_value(castArray(xvos),
                                (array$Lcom$dalvatec$xvobase$Xvo == null ? (array$Lcom$dalvatec$xvobase$Xvo = class$("[Lcom.dalvatec.xvobase.Xvo;"))
                                        : array$Lcom$dalvatec$xvobase$Xvo));

                        _out.write_value(relateSet, (class$com$dalvatec$xvobase$RelateSet == null ? (class$com$dalvatec$xvobase$RelateSet = class$("com.dalvatec.xvobase.RelateSet"))
                                : class$com$dalvatec$xvobase$RelateSet));

                        // otherXvos reuses the cached Xvo[] class that was filled in for xvos just
                        // above.
                        _out.write_value(castArray(otherXvos),
                                (array$Lcom$dalvatec$xvobase$Xvo == null ? (array$Lcom$dalvatec$xvobase$Xvo = class$("[Lcom.dalvatec.xvobase.Xvo;"))
                                        : array$Lcom$dalvatec$xvobase$Xvo));

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(_out);

                        return (com.dalvatec.xvobase.Xvo[]) _in.read_value(array$Lcom$dalvatec$xvobase$Xvo == null ? (array$Lcom$dalvatec$xvobase$Xvo = class$("[Lcom.dalvatec.xvobase.Xvo;"))
                                : array$Lcom$dalvatec$xvobase$Xvo);

                    } catch (org.omg.CORBA.portable.ApplicationException _ex) {

                        _in = (org.omg.CORBA_2_3.portable.InputStream) _ex.getInputStream();

                        String id = _in.read_string();

                        if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))

                            throw (ClfyException) _in.read_value(class$com$dalvatec$xvobase$ClfyException == null ? (class$com$dalvatec$xvobase$ClfyException = class$("com.dalvatec.xvobase.ClfyException"))
                                    : class$com$dalvatec$xvobase$ClfyException);

                        else

                            throw new UnexpectedException(id);

                    } catch (org.omg.CORBA.portable.RemarshalException _rm) {

                        return updateAll(name, xvos, relateSet, otherXvos);

                    } finally {

                        _releaseReply(_in);

                    }

                } catch (SystemException ex) {

                    throw Util.mapSystemException(ex);

                }

            }

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not,
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(t) so the compiler treats the branch as ending.
        throw (T) t;
    }

}
