/*
 * Acts as the client-side proxy for the ClfyDataDictionary remote interface over RMI-IIOP,
 * carrying each call either across the ORB or straight to an in-process implementation. Each
 * method first asks Util.isLocal which path applies. The remote path writes the arguments in a
 * fixed order to a request stream, invokes, and reads back either the result or a declared
 * exception named by its repository id. The local path fetches the servant with
 * _servant_preinvoke, copies arguments, results and exceptions to keep pass-by-value behaviour,
 * and always pairs the fetch with _servant_postinvoke. All methods share the static Class fields,
 * which are resolved on first use through classForName.
 */
package com.dalvatec.igb.common.ejb;

import com.dalvatec.xvobase.ClfyChoiceList;
import com.dalvatec.xvobase.ClfyException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * The ORB delegate inherited from Stub carries the connection and target object, and every method
 * below reaches it through _request, _invoke, _releaseReply, _servant_preinvoke and _orb.
 */
public class _ClfyDataDictionary_Stub extends Stub implements ClfyDataDictionary {

    /**
     * Supplies the repository ids this reference supports, most derived first, which the ORB
     * consults when checking or narrowing the reference's type; the shared static array itself is
     * returned, so callers must not modify it.
     */
    public String[] _ids() {
        return typeIds;
    }
    /**
     * Order matters here: index 0 names ClfyDataDictionary itself and the EJBObject id follows for
     * the interface it inherits.
     */
    private static final String typeIds[] = {
        "RMI:com.dalvatec.igb.common.ejb.ClfyDataDictionary:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Types the value as Serializable so it matches write_value's Serializable parameter; a value
     * that is not Serializable fails here with ClassCastException.
     */
    @SuppressWarnings("unused")
    private Serializable castArray(Object value) { return (Serializable)(value); }


    /**
     * Sends sessionId and an array of strings and returns the String[] the implementation
     * produces, and on either path the caller never shares that array with the implementation.
     */
    @SuppressWarnings("unchecked")
    public String[] findString(String sessionId, String[] strings)
        throws RemoteException, ClfyException
    {
        // isLocal is true when the target servant lives in this same ORB, which allows the call to
        // skip marshalling entirely.
        if (!Util.isLocal(this)) {
            try {
                OutputStream _out = null;
                // Both start as null so that the finally block can run even when the request fails
                // before any reply stream exists.
                InputStream _in = null;
                try{
                    // Passing true asks for a reply. The arguments must be written in the same
                    // order and with the same classes the server reads them, here sessionId then
                    // strings.
                    _out = (OutputStream) _request("findString",true);
                    // The Class argument is the declared parameter type, which fixes how the value
                    // is encoded so the server can decode it with the same type; the conditional
                    // resolves the class once and caches it in the static field.
                    _out.write_value(
                        sessionId,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _out.write_value(
                        castArray(strings),
                        stringArrayClass != null
                            ? stringArrayClass
                            : (stringArrayClass = classForName("[Ljava.lang.String;")));
                    // Sends the request and blocks for the reply; a declared server exception
                    // arrives as ApplicationException, and a request to resend arrives as
                    // RemarshalException.
                    _in = (InputStream) _invoke(_out);
                    // The result must be read with the same declared type the server wrote, here
                    // String[], or the stream is misread.
                    String[] _result = 
                        (String[]) _in.read_value(
                            stringArrayClass != null
                                ? stringArrayClass
                                : (stringArrayClass = classForName("[Ljava.lang.String;")));
                    return _result;
                } catch (ApplicationException e) {
                    // The exception's stream starts with the repository id string of the thrown
                    // exception, followed by the exception value itself.
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    // Only this id corresponds to the ClfyException in the throws clause, so only
                    // it is decoded as a value and rethrown with its original state.
                    if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0")) {
                        throw (ClfyException)_in.read_value(
                            clfyExceptionClass != null
                                ? clfyExceptionClass
                                : (clfyExceptionClass = classForName("com.dalvatec.xvobase.ClfyException")));
                    } else {
                        // Any other id names an exception the interface does not declare, so it
                        // surfaces as UnexpectedException carrying just that id.
                        throw new UnexpectedException(id);
                    }
                } catch (RemarshalException e) {
                    // The ORB wants the request sent again, so the whole call restarts from the
                    // top with a fresh request stream, and this attempt's finally still releases
                    // its reply.
                    return findString(sessionId, strings);// retry
                }
                finally {
                    // Hands the reply stream back to the ORB after success, failure or retry
                    // alike.
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                // Converts the CORBA system exception into the matching RemoteException subclass
                // or runtime exception, which is how transport failures reach callers.
                throw Util.mapSystemException(ex);
            }
        } else {
            // Asks the delegate for the local servant, naming the operation and the interface
            // class the servant must implement.
            ServantObject _so = _servant_preinvoke("findString",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            // A null result means local dispatch is not available for this call, so the method
            // starts over and re-runs the isLocal test.
            if (_so == null) {
                return findString(sessionId, strings);
            }
            try {
                // Both arguments are copied in one call so that an object referenced by both stays
                // shared in the copies, as it would after marshalling, and the servant cannot
                // change the caller's array.
                Object[] copies = Util.copyObjects(new Object[] {sessionId, strings}, _orb());
                String sessionIdCopy = (String)copies[0];
                String[] stringsCopy = (String[])copies[1];
                // The returned array is copied too, so neither side sees the other's later changes
                // to it.
                return (String[]) Util.copyObject(((ClfyDataDictionary)_so.servant).findString(sessionIdCopy, stringsCopy), _orb());
            }
            catch (Throwable _ex) {
                // Exceptions are copied like any other value; the declared ClfyException is
                // rethrown as is, and everything else is turned by wrapException into its
                // client-side form.
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                if (_exCopy instanceof ClfyException) {
                    throw (ClfyException)_exCopy;
                }
                throw Util.wrapException(_exCopy);
            }
            finally {
                // Every successful _servant_preinvoke must be matched by this call, hence its
                // place in finally, covering both return and throw.
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends three strings in the order sessionId, name, attr and returns the ClfyChoiceList built
     * by the implementation.
     */
    @SuppressWarnings("unchecked")
    public ClfyChoiceList getClarifyChoiceList(String sessionId, String name, String attr)
        throws RemoteException, ClfyException
    {
        if (!Util.isLocal(this)) {
            try {
                OutputStream _out = null;
                InputStream _in = null;
                try{
                    // The operation name must match what the server side dispatches on; the
                    // argument order below must match as well.
                    _out = (OutputStream) _request("getClarifyChoiceList",true);
                    _out.write_value(
                        sessionId,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _out.write_value(
                        name,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _out.write_value(
                        attr,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    // Decoded with the ClfyChoiceList class, which is cached in a field shared
                    // with getUserChoiceList.
                    ClfyChoiceList _result = 
                        (ClfyChoiceList) _in.read_value(
                            clfyChoiceListClass != null
                                ? clfyChoiceListClass
                                : (clfyChoiceListClass = classForName("com.dalvatec.xvobase.ClfyChoiceList")));
                    return _result;
                } catch (ApplicationException e) {
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    // Same repository id check as in findString, because this method declares the
                    // same ClfyException.
                    if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0")) {
                        throw (ClfyException)_in.read_value(
                            clfyExceptionClass != null
                                ? clfyExceptionClass
                                : (clfyExceptionClass = classForName("com.dalvatec.xvobase.ClfyException")));
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch (RemarshalException e) {
                    // Restarts with the same three arguments after the ORB asks for the request to
                    // be resent.
                    return getClarifyChoiceList(sessionId, name, attr);// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getClarifyChoiceList",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getClarifyChoiceList(sessionId, name, attr);
            }
            try {
                // Strings are immutable, so unlike findString the arguments go to the servant
                // uncopied, and only the returned list is copied.
                return (ClfyChoiceList) Util.copyObject(((ClfyDataDictionary)_so.servant).getClarifyChoiceList(sessionId, name, attr), _orb());
            }
            catch (Throwable _ex) {
                // Copying the exception keeps the caller from holding the servant's own instance,
                // matching what the remote path would deliver.
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                if (_exCopy instanceof ClfyException) {
                    throw (ClfyException)_exCopy;
                }
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Returns the home of this bean; under the RMI-IIOP mapping a getter becomes an IDL attribute,
     * which is why the operation is sent as _get_EJBHome.
     */
    public javax.ejb.EJBHome getEJBHome()
        throws RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA.portable.InputStream _in = null;
                try{
                    // With no arguments, the request stream goes straight to _invoke without any
                    // writes.
                    _in = _invoke(_request("_get_EJBHome",true));
                    // read_Object yields a generic CORBA reference, and narrow turns it into an
                    // EJBHome-typed object, throwing ClassCastException if the reference is not
                    // one.
                    javax.ejb.EJBHome _result = 
                        (javax.ejb.EJBHome) PortableRemoteObject.narrow(_in.read_Object(),
                            ejbHomeClass != null
                                ? ejbHomeClass
                                : (ejbHomeClass = classForName("javax.ejb.EJBHome")));
                    return _result;
                } catch (ApplicationException e) {
                    // getEJBHome declares no application exceptions, so every id read here ends as
                    // UnexpectedException.
                    _in = e.getInputStream();
                    String id = _in.read_string();
                    throw new UnexpectedException(id);
                } catch (RemarshalException e) {
                    return getEJBHome();// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("_get_EJBHome",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getEJBHome();
            }
            try {
                // The home reference is copied like any other result before it reaches the caller.
                return (javax.ejb.EJBHome) Util.copyObject(((ClfyDataDictionary)_so.servant).getEJBHome(), _orb());
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Returns the handle of this bean through the _get_handle attribute operation.
     */
    public javax.ejb.Handle getHandle()
        throws RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try{
                    _in = (InputStream) _invoke(_request("_get_handle",true));
                    javax.ejb.Handle _result = 
                        (javax.ejb.Handle) _in.read_abstract_interface();
                    return _result;
                } catch (ApplicationException e) {
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    throw new UnexpectedException(id);
                } catch (RemarshalException e) {
                    // Retries the attribute read from the start after a remarshal request.
                    return getHandle();// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("_get_handle",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getHandle();
            }
            try {
                // The handle from the servant is copied so the caller gets its own instance.
                return (javax.ejb.Handle) Util.copyObject(((ClfyDataDictionary)_so.servant).getHandle(), _orb());
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Returns this bean's primary key through the _get_primaryKey attribute operation.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA.portable.InputStream _in = null;
                try{
                    _in = _invoke(_request("_get_primaryKey",true));
                    java.lang.Object _result = 
                        Util.readAny(_in);
                    return _result;
                } catch (ApplicationException e) {
                    _in = e.getInputStream();
                    String id = _in.read_string();
                    throw new UnexpectedException(id);
                } catch (RemarshalException e) {
                    return getPrimaryKey();// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("_get_primaryKey",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getPrimaryKey();
            }
            try {
                // The key is copied before return, so caller changes cannot alter the servant's
                // key object.
                return Util.copyObject(((ClfyDataDictionary)_so.servant).getPrimaryKey(), _orb());
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends sessionId then name and returns the ClfyDdTable the implementation builds for that
     * name.
     */
    @SuppressWarnings("unchecked")
    public com.dalvatec.xvobase.ClfyDdTable getTable(String sessionId, String name)
        throws RemoteException, ClfyException
    {
        if (!Util.isLocal(this)) {
            try {
                OutputStream _out = null;
                InputStream _in = null;
                try{
                    _out = (OutputStream) _request("getTable",true);
                    _out.write_value(
                        sessionId,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _out.write_value(
                        name,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    // Decoded with the ClfyDdTable class, resolved once and then cached.
                    com.dalvatec.xvobase.ClfyDdTable _result = 
                        (com.dalvatec.xvobase.ClfyDdTable) _in.read_value(
                            clfyDdTableClass != null
                                ? clfyDdTableClass
                                : (clfyDdTableClass = classForName("com.dalvatec.xvobase.ClfyDdTable")));
                    return _result;
                } catch (ApplicationException e) {
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0")) {
                        throw (ClfyException)_in.read_value(
                            clfyExceptionClass != null
                                ? clfyExceptionClass
                                : (clfyExceptionClass = classForName("com.dalvatec.xvobase.ClfyException")));
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch (RemarshalException e) {
                    // Restarts with the same sessionId and name after a remarshal request.
                    return getTable(sessionId, name);// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getTable",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getTable(sessionId, name);
            }
            try {
                // Only the returned table is copied, since the two String arguments are immutable.
                return (com.dalvatec.xvobase.ClfyDdTable) Util.copyObject(((ClfyDataDictionary)_so.servant).getTable(sessionId, name), _orb());
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                if (_exCopy instanceof ClfyException) {
                    throw (ClfyException)_exCopy;
                }
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Sends sessionId then name and returns a ClfyChoiceList, following the same pattern as
     * getClarifyChoiceList but with two strings.
     */
    @SuppressWarnings("unchecked")
    public ClfyChoiceList getUserChoiceList(java.lang.String sessionId, java.lang.String name)
        throws RemoteException, ClfyException
    {
        if (!Util.isLocal(this)) {
            try {
                OutputStream _out = null;
                InputStream _in = null;
                try{
                    _out = (OutputStream) _request("getUserChoiceList",true);
                    _out.write_value(
                        sessionId,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _out.write_value(
                        name,
                        stringClass != null
                            ? stringClass
                            : (stringClass = classForName("java.lang.String")));
                    _in = (InputStream) _invoke(_out);
                    ClfyChoiceList _result = 
                        (ClfyChoiceList) _in.read_value(
                            clfyChoiceListClass != null
                                ? clfyChoiceListClass
                                : (clfyChoiceListClass = classForName("com.dalvatec.xvobase.ClfyChoiceList")));
                    return _result;
                } catch (ApplicationException e) {
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    if (id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0")) {
                        throw (ClfyException)_in.read_value(
                            clfyExceptionClass != null
                                ? clfyExceptionClass
                                : (clfyExceptionClass = classForName("com.dalvatec.xvobase.ClfyException")));
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch (RemarshalException e) {
                    // Restarts with the same arguments after a remarshal request.
                    return getUserChoiceList(sessionId, name);// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("getUserChoiceList",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return getUserChoiceList(sessionId, name);
            }
            try {
                // The returned list is copied so caller and servant each hold their own.
                return (ClfyChoiceList) Util.copyObject(((ClfyDataDictionary)_so.servant).getUserChoiceList(sessionId, name), _orb());
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                if (_exCopy instanceof ClfyException) {
                    throw (ClfyException)_exCopy;
                }
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Asks the target whether the given EJB object refers to the same bean, returning the boolean
     * answer.
     */
    public boolean isIdentical(javax.ejb.EJBObject ejbobject)
        throws RemoteException
    {
        if (!Util.isLocal(this)) {
            try {
                org.omg.CORBA.portable.OutputStream _out = null;
                org.omg.CORBA.portable.InputStream _in = null;
                try{
                    _out = _request("isIdentical",true);
                    // ejbobject is a remote reference, so it is written as an object reference
                    // rather than as a value.
                    Util.writeRemoteObject(_out, ejbobject);
                    _in = _invoke(_out);
                    boolean _result = 
                        _in.read_boolean();
                    return _result;
                } catch (ApplicationException e) {
                    _in = e.getInputStream();
                    String id = _in.read_string();
                    throw new UnexpectedException(id);
                } catch (RemarshalException e) {
                    // Restarts with the same reference after a remarshal request.
                    return isIdentical(ejbobject);// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("isIdentical",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                return isIdentical(ejbobject);
            }
            try {
                // The argument reference is copied before the servant sees it, while the primitive
                // boolean result needs no copy.
                javax.ejb.EJBObject ejbobjectCopy = (javax.ejb.EJBObject)Util.copyObject(ejbobject, _orb());
                return ((ClfyDataDictionary)_so.servant).isIdentical(ejbobjectCopy);
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Removes the bean; this operation carries no arguments and returns no value.
     */
    public void remove()
        throws RemoteException, javax.ejb.RemoveException
    {
        if (!Util.isLocal(this)) {
            try {
                InputStream _in = null;
                try{
                    // The reply has no value to read, so it is not kept, and _in is only assigned
                    // if an application exception arrives.
                    _invoke(_request("remove",true));
                } catch (ApplicationException e) {
                    _in = (InputStream) e.getInputStream();
                    String id = _in.read_string();
                    // This id corresponds to the RemoveException in the throws clause, so only it
                    // is decoded and rethrown.
                    if (id.equals("IDL:javax/ejb/RemoveEx:1.0")) {
                        throw (javax.ejb.RemoveException)_in.read_value(
                            removeExceptionClass != null
                                ? removeExceptionClass
                                : (removeExceptionClass = classForName("javax.ejb.RemoveException")));
                    } else {
                        throw new UnexpectedException(id);
                    }
                } catch (RemarshalException e) {
                    // After the retry returns, control falls out of the try with nothing left to
                    // do.
                    remove();// retry
                }
                finally {
                    _releaseReply(_in);
                }
            }
            catch (org.omg.CORBA.SystemException ex) {
                throw Util.mapSystemException(ex);
            }
        } else {
            ServantObject _so = _servant_preinvoke("remove",
                dataDictionaryClass != null
                    ? dataDictionaryClass
                    : (dataDictionaryClass = classForName("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
            if (_so == null) {
                // Being void, the method must return right after the restart, or it would go on to
                // call the servant through a null ServantObject.
                remove();
                return;
            }
            // No copy is made because remove passes nothing in and returns nothing.
            try {
                ((ClfyDataDictionary)_so.servant).remove();
            }
            catch (Throwable _ex) {
                Throwable _exCopy = (Throwable) Util.copyObject(_ex, _orb());
                // A RemoveException is declared and rethrown as is, while everything else goes
                // through wrapException.
                if (_exCopy instanceof javax.ejb.RemoveException) {
                    throw (javax.ejb.RemoveException)_exCopy;
                }
                throw Util.wrapException(_exCopy);
            }
            finally {
                _servant_postinvoke(_so);
            }
        }
    }

    /**
     * Looks a class up by name, turning ClassNotFoundException into NoClassDefFoundError so that
     * callers need not declare a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Lazily resolved by the methods above on first use.
    static Class stringClass;
    /**
     * Two threads may both find a field null and both resolve it; Class.forName with the same
     * caller's loader gives them the same Class object.
     */
    static Class stringArrayClass;
    static Class clfyExceptionClass;
    static Class clfyChoiceListClass;
    static Class clfyDdTableClass;
    /**
     * Holds the interface the local servant must implement, passed to _servant_preinvoke rather
     * than used for marshalling.
     */
    static Class dataDictionaryClass;
    /**
     * Used only when remove decodes a RemoveException reply.
     */
    static Class removeExceptionClass;
    /**
     * Used only when getEJBHome narrows the returned home reference.
     */
    static Class ejbHomeClass;
}
