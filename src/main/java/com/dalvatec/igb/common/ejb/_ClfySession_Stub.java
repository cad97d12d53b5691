/*
 * Acts as the client-side RMI-IIOP proxy for the ClfySession remote interface, turning each
 * interface call into either a CORBA request on the wire or a direct call into a servant in the
 * same ORB. Every business and EJBObject method follows one pattern: when Util.isLocal reports the
 * target is remote, it marshals arguments into an OutputStream from _request, sends it with
 * _invoke, unmarshals the reply and releases it; otherwise it brackets a direct servant call with
 * _servant_preinvoke and _servant_postinvoke. Declared exceptions arrive as an
 * ApplicationException carrying a repository id, which is matched and unmarshalled; other ids
 * become UnexpectedException, and a CORBA SystemException is mapped to RemoteException. Class
 * objects needed for value marshalling live in shared static fields that loadClass fills on first
 * use.
 */
package com.dalvatec.igb.common.ejb;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends the portable Stub base so the ORB supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke and _orb; the stub holds no per-instance fields of its own.
 */
public class _ClfySession_Stub extends Stub implements  ClfySession
{

	/**
	 * Repository ids of the interfaces this stub supports, most derived first: ClfySession, then
	 * EJBObject, whose methods ClfySession also exposes.
	 */
	private static final String[] _type_ids = {
            "RMI:com.dalvatec.igb.common.ejb.ClfySession:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * Returns the shared static array itself rather than a copy, so every instance reports the
     * same array and callers must not modify it.
     */
    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Sends the verbose flag and returns the server's array of NameValuePair; a ClfyException
     * raised by the bean reaches the caller as a ClfyException on both the remote and the local
     * path.
     */
    public com.dalvatec.xvobase.NameValuePair[] getDiagnosticInfo(boolean verbose) throws RemoteException, com.dalvatec.xvobase.ClfyException
    {
        // Util.isLocal decides the path: false sends the call through the ORB, and true falls
        // through to the in-process servant call further down.
        if(!Util.isLocal(this))
            try
            {
                // Starts as null so the finally block can release whatever reply was obtained,
                // including none when _request or _invoke throws before the assignment.
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    // The true flag asks for a response, and the operation name given here is what
                    // the server dispatches on, so it must match the server side exactly.
                    OutputStream _out_stream = _request("getDiagnosticInfo", true);
                    _out_stream.write_boolean(verbose);
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    // Reads the array as a value type; the array Class is looked up once through
                    // loadClass and then reused from the static cache.
                    com.dalvatec.xvobase.NameValuePair[] result = (com.dalvatec.xvobase.NameValuePair[])_in_stream.read_value(nameValuePairArrayClass != null ? nameValuePairArrayClass : (nameValuePairArrayClass = loadClass("[Lcom.dalvatec.xvobase.NameValuePair;")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    // A declared exception comes back as an ApplicationException whose stream
                    // starts with the exception's repository id, so the id is read before anything
                    // else.
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    // Only this one id maps to ClfyException, whose body is then unmarshalled from
                    // the same stream and thrown as the declared type.
                    if(_id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))
                        throw (com.dalvatec.xvobase.ClfyException)_in_stream.read_value(clfyExceptionClass != null ? clfyExceptionClass : (clfyExceptionClass = loadClass("com.dalvatec.xvobase.ClfyException")));
                    // Any other id names an exception the interface does not declare, so it is
                    // reported by its id inside an UnexpectedException, which is a RemoteException
                    // subclass.
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    // RemarshalException means the ORB wants the request sent again, for example
                    // after a location forward, so the method calls itself and the whole path,
                    // including the isLocal check, runs afresh.
                    com.dalvatec.xvobase.NameValuePair[] result = getDiagnosticInfo(verbose);
                    return result;
                }
                finally
                {
                    // Runs on every exit from the inner try, whether it ends in success, an
                    // exception or a retry, and hands the reply stream back to the ORB.
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                // CORBA system exceptions from this attempt, including any thrown inside the catch
                // blocks above, are converted by Util.mapSystemException into the matching
                // RemoteException.
                throw Util.mapSystemException(_exception);
            }
        // Local path: asks the ORB for the servant under the same operation name and the expected
        // interface class; a ServantObject obtained here must be released with
        // _servant_postinvoke.
        ServantObject _so = _servant_preinvoke("getDiagnosticInfo", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        // A null servant means local dispatch is not possible right now, so the call restarts from
        // the top, where isLocal is evaluated again.
        if(_so == null)
        {
            com.dalvatec.xvobase.NameValuePair[] result = getDiagnosticInfo(verbose);
            return result;
        }
        try
        {
            // The result is copied through the ORB, so the caller gets the same by-value behaviour
            // as a remote call rather than the servant's own array.
            com.dalvatec.xvobase.NameValuePair[] result = (com.dalvatec.xvobase.NameValuePair[])Util.copyObject(((ClfySession)_so.servant).getDiagnosticInfo(verbose), _orb());
            return result;
        }
        catch(Throwable thrown)
        {
            // Exceptions are copied too, then rethrown as ClfyException when that is their type,
            // and otherwise wrapped by Util.wrapException into a RemoteException.
            Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
            if(copied instanceof com.dalvatec.xvobase.ClfyException)
                throw (com.dalvatec.xvobase.ClfyException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            // Paired with the successful _servant_preinvoke above and runs whether the servant
            // call returned or threw.
            _servant_postinvoke(_so);
        }
    }

    /**
     * Returns the bean's home object; the method declares no application exception, so any
     * ApplicationException id becomes an UnexpectedException.
     */
    public EJBHome getEJBHome() throws RemoteException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA.portable.InputStream _in_stream = null;
                try
                {
                    // _get_EJBHome is the operation name for reading the EJBHome property,
                    // following the Java-to-IDL naming for getter methods.
                    OutputStream _out_stream = _request("_get_EJBHome", true);
                    _in_stream = _invoke(_out_stream);
                    // The reply holds an object reference, which is narrowed so the caller
                    // receives a usable EJBHome proxy rather than a bare CORBA object.
                    EJBHome result = (EJBHome)PortableRemoteObject.narrow(_in_stream.read_Object(), ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = _exception.getInputStream();
                    String _id = _in_stream.read_string();
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    EJBHome result = getEJBHome();
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("_get_EJBHome", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            EJBHome result = getEJBHome();
            return result;
        }
        try
        {
            EJBHome result = (EJBHome)Util.copyObject(((ClfySession)_so.servant).getEJBHome(), _orb());
            return result;
        }
        catch(Throwable thrown)
        {
            // Only undeclared exceptions are possible here, so every one is copied and wrapped
            // into a RemoteException.
            throw Util.wrapException((Throwable)Util.copyObject(thrown, _orb()));
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Fetches a Handle for this bean through the _get_handle operation, using the same remote and
     * local paths as the other methods.
     */
    public Handle getHandle() throws RemoteException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    OutputStream _out_stream = _request("_get_handle", true);
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    // Handle is read as an abstract interface, so the reply may carry either an
                    // object reference or a value, and the stream decides which.
                    Handle result = (Handle)_in_stream.read_abstract_interface();
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    Handle result = getHandle();
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("_get_handle", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            Handle result = getHandle();
            return result;
        }
        try
        {
            Handle result = (Handle)Util.copyObject(((ClfySession)_so.servant).getHandle(), _orb());
            return result;
        }
        catch(Throwable thrown)
        {
            throw Util.wrapException((Throwable)Util.copyObject(thrown, _orb()));
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Fetches the primary key through _get_primaryKey; because its static type is Object, the
     * reply is read as a CORBA any.
     */
    public Object getPrimaryKey() throws RemoteException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA.portable.InputStream _in_stream = null;
                try
                {
                    OutputStream _out_stream = _request("_get_primaryKey", true);
                    _in_stream = _invoke(_out_stream);
                    // Util.readAny unmarshals whatever type the any carries, so the caller has to
                    // cast the result itself.
                    Object result = Util.readAny(_in_stream);
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = _exception.getInputStream();
                    String _id = _in_stream.read_string();
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    Object result = getPrimaryKey();
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("_get_primaryKey", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            Object result = getPrimaryKey();
            return result;
        }
        try
        {
            Object result = Util.copyObject(((ClfySession)_so.servant).getPrimaryKey(), _orb());
            return result;
        }
        catch(Throwable thrown)
        {
            throw Util.wrapException((Throwable)Util.copyObject(thrown, _orb()));
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Asks whether the given EJBObject is the same bean as this one; the argument travels as a
     * remote object and only a boolean comes back.
     */
    public boolean isIdentical(EJBObject ejbobject) throws RemoteException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA.portable.InputStream _in_stream = null;
                try
                {
                    OutputStream _out_stream = _request("isIdentical", true);
                    // Util.writeRemoteObject writes the argument as an object reference, so a
                    // reference is sent rather than a copy of the object's state.
                    Util.writeRemoteObject(_out_stream, ejbobject);
                    _in_stream = _invoke(_out_stream);
                    boolean identical = _in_stream.read_boolean();
                    return identical;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = _exception.getInputStream();
                    String _id = _in_stream.read_string();
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    boolean identical = isIdentical(ejbobject);
                    return identical;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("isIdentical", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            boolean identical = isIdentical(ejbobject);
            return identical;
        }
        try
        {
            // On this path the argument, not the result, is copied before the servant sees it,
            // matching what a remote call would deliver; the primitive boolean result needs no
            // copy.
            EJBObject copiedObject = (EJBObject)Util.copyObject(ejbobject, _orb());
            boolean identical = ((ClfySession)_so.servant).isIdentical(copiedObject);
            return identical;
        }
        catch(Throwable thrown)
        {
            throw Util.wrapException((Throwable)Util.copyObject(thrown, _orb()));
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Sends a user name and password and returns the String the server answers with; this
     * two-argument form is one of three login overloads.
     */
    public String login(String userName, String password) throws RemoteException, com.dalvatec.xvobase.ClfyException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    // Overloads share one Java name, so each is sent under a name that appends its
                    // IDL parameter types; changing a parameter list changes this string, and the
                    // server must use the same name.
                    org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)_request("login__CORBA_WStringValue__CORBA_WStringValue", true);
                    // Strings are written as value types, so each write passes the String class,
                    // which is cached in stringClass after the first lookup.
                    _out_stream.write_value(userName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_value(password, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    String result = (String)_in_stream.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    if(_id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))
                        throw (com.dalvatec.xvobase.ClfyException)_in_stream.read_value(clfyExceptionClass != null ? clfyExceptionClass : (clfyExceptionClass = loadClass("com.dalvatec.xvobase.ClfyException")));
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    String result = login(userName, password);
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("login__CORBA_WStringValue__CORBA_WStringValue", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            String result = login(userName, password);
            return result;
        }
        try
        {
            // Unlike getDiagnosticInfo, neither the String arguments nor the String result pass
            // through Util.copyObject on this path.
            String result = ((ClfySession)_so.servant).login(userName, password);
            return result;
        }
        catch(Throwable thrown)
        {
            Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
            if(copied instanceof com.dalvatec.xvobase.ClfyException)
                throw (com.dalvatec.xvobase.ClfyException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Five-argument login that also sends the client type, name and version, written in parameter
     * order after the user name and password.
     */
    public String login(String userName, String password, int clientType, String clientName, String clientVersion) throws RemoteException, com.dalvatec.xvobase.ClfyException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)_request("login__CORBA_WStringValue__CORBA_WStringValue__long__CORBA_WStringValue__CORBA_WStringValue", true);
                    _out_stream.write_value(userName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_value(password, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    // The int clientType is written with write_long, the 32-bit CORBA long, and
                    // its position between password and clientName must match the order the server
                    // reads.
                    _out_stream.write_long(clientType);
                    _out_stream.write_value(clientName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_value(clientVersion, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    String result = (String)_in_stream.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    if(_id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))
                        throw (com.dalvatec.xvobase.ClfyException)_in_stream.read_value(clfyExceptionClass != null ? clfyExceptionClass : (clfyExceptionClass = loadClass("com.dalvatec.xvobase.ClfyException")));
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    String result = login(userName, password, clientType, clientName, clientVersion);
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("login__CORBA_WStringValue__CORBA_WStringValue__long__CORBA_WStringValue__CORBA_WStringValue", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            String result = login(userName, password, clientType, clientName, clientVersion);
            return result;
        }
        try
        {
            String result = ((ClfySession)_so.servant).login(userName, password, clientType, clientName, clientVersion);
            return result;
        }
        catch(Throwable thrown)
        {
            Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
            if(copied instanceof com.dalvatec.xvobase.ClfyException)
                throw (com.dalvatec.xvobase.ClfyException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Six-argument login that adds the replaceLogin flag, written last as a CORBA boolean after
     * clientVersion.
     */
    public String login(String userName, String password, int clientType, String clientName, String clientVersion, boolean replaceLogin) throws RemoteException, com.dalvatec.xvobase.ClfyException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)_request("login__CORBA_WStringValue__CORBA_WStringValue__long__CORBA_WStringValue__CORBA_WStringValue__boolean", true);
                    _out_stream.write_value(userName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_value(password, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_long(clientType);
                    _out_stream.write_value(clientName, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_value(clientVersion, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _out_stream.write_boolean(replaceLogin);
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    String result = (String)_in_stream.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    if(_id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))
                        throw (com.dalvatec.xvobase.ClfyException)_in_stream.read_value(clfyExceptionClass != null ? clfyExceptionClass : (clfyExceptionClass = loadClass("com.dalvatec.xvobase.ClfyException")));
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    String result = login(userName, password, clientType, clientName, clientVersion, replaceLogin);
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("login__CORBA_WStringValue__CORBA_WStringValue__long__CORBA_WStringValue__CORBA_WStringValue__boolean", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            String result = login(userName, password, clientType, clientName, clientVersion, replaceLogin);
            return result;
        }
        try
        {
            String result = ((ClfySession)_so.servant).login(userName, password, clientType, clientName, clientVersion, replaceLogin);
            return result;
        }
        catch(Throwable thrown)
        {
            Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
            if(copied instanceof com.dalvatec.xvobase.ClfyException)
                throw (com.dalvatec.xvobase.ClfyException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Sends a session id string and returns the String the server answers with, using the same
     * ClfyException handling as the login overloads.
     */
    public String refreshSessionID(String sessionId) throws RemoteException, com.dalvatec.xvobase.ClfyException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _out_stream = (org.omg.CORBA_2_3.portable.OutputStream)_request("refreshSessionID", true);
                    _out_stream.write_value(sessionId, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out_stream);
                    String result = (String)_in_stream.read_value(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
                    return result;
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    if(_id.equals("IDL:com/dalvatec/xvobase/ClfyEx:1.0"))
                        throw (com.dalvatec.xvobase.ClfyException)_in_stream.read_value(clfyExceptionClass != null ? clfyExceptionClass : (clfyExceptionClass = loadClass("com.dalvatec.xvobase.ClfyException")));
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    String result = refreshSessionID(sessionId);
                    return result;
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        ServantObject _so = _servant_preinvoke("refreshSessionID", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
        if(_so == null)
        {
            String result = refreshSessionID(sessionId);
            return result;
        }
        try
        {
            String result = ((ClfySession)_so.servant).refreshSessionID(sessionId);
            return result;
        }
        catch(Throwable thrown)
        {
            Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
            if(copied instanceof com.dalvatec.xvobase.ClfyException)
                throw (com.dalvatec.xvobase.ClfyException)copied;
            else
                throw Util.wrapException(copied);
        }
        finally
        {
            _servant_postinvoke(_so);
        }
    }

    /**
     * Removes the bean; with nothing to return, the remote path only sends the request and maps
     * RemoveException, the one declared application exception here.
     */
    public void remove() throws RemoteException, RemoveException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _in_stream = null;
                try
                {
                    OutputStream _out_stream = _request("remove", true);
                    // The reply is not read because there is no return value, so _in_stream stays
                    // null unless an ApplicationException supplies a stream.
                    _invoke(_out_stream);
                }
                catch(ApplicationException _exception)
                {
                    _in_stream = (org.omg.CORBA_2_3.portable.InputStream)_exception.getInputStream();
                    String _id = _in_stream.read_string();
                    // Matches the RemoveException repository id instead of the ClfyException id
                    // that the other methods check.
                    if(_id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException)_in_stream.read_value(removeExceptionClass != null ? removeExceptionClass : (removeExceptionClass = loadClass("javax.ejb.RemoveException")));
                    throw new UnexpectedException(_id);
                }
                catch(RemarshalException _exception)
                {
                    // Retries after RemarshalException; with no result to return, control then
                    // leaves through the finally block.
                    remove();
                }
                finally
                {
                    _releaseReply(_in_stream);
                }
            }
            catch(SystemException _exception)
            {
                throw Util.mapSystemException(_exception);
            }
        else
        {
            // This branch sits under an explicit else because the remote path above has no return
            // statement to end it.
            ServantObject _so = _servant_preinvoke("remove", clfySessionClass != null ? clfySessionClass : (clfySessionClass = loadClass("com.dalvatec.igb.common.ejb.ClfySession")));
            if(_so == null)
            {
                remove();
                return;
            }
            try
            {
                ((ClfySession)_so.servant).remove();
            }
            catch(Throwable thrown)
            {
                Throwable copied = (Throwable)Util.copyObject(thrown, _orb());
                if(copied instanceof RemoveException)
                    throw (RemoveException)copied;
                else
                    throw Util.wrapException(copied);
            }
            finally
            {
                _servant_postinvoke(_so);
            }
            // Reached only when the servant's remove completed without throwing.
            return;
        }
    }

    /**
     * Resolves a class by its fully qualified name for the lazy static caches; a missing class
     * becomes a NoClassDefFoundError, an unchecked error, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String className)
    {
        try
        {
            // Class.forName with one argument uses the class loader that loaded this stub class.
            return Class.forName(className);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new NoClassDefFoundError(_ex.getMessage());
        }
    }

    // Classes resolved lazily by name on first use
    static Class clfySessionClass;
    /**
     * Holds the NameValuePair array class, looked up by its binary array name, where the leading [
     * marks an array and L followed by the class name and ; names the element type.
     */
    static Class nameValuePairArrayClass;
    /**
     * Shared by every method that declares ClfyException: getDiagnosticInfo, the three login
     * overloads and refreshSessionID.
     */
    static Class clfyExceptionClass;
    static Class ejbHomeClass;
    static Class stringClass;
    /**
     * Filled only by remove, when the server reports a RemoveException.
     */
    static Class removeExceptionClass;

}
