/*
 * Client-side RMI-IIOP stub for the Email remote interface, including the EJBObject methods it
 * inherits. Each method first asks Util.isLocal whether the target servant runs in this ORB. If
 * not, it writes the operation name and arguments to a request stream, invokes it, and reads the
 * reply. Application exceptions are matched by repository id, RemarshalException re-sends the call
 * by recursion, and CORBA system exceptions become RemoteExceptions. If the servant is local, the
 * call is bracketed by _servant_preinvoke and _servant_postinvoke, with arguments, results and
 * exceptions copied to keep pass-by-value behaviour.
 */
package com.dalvatec.email.connector;

import com.dalvatec.clfyclient.ClarifyException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _Email_Stub extends Stub implements Email
{
    /**
     * Repository ids returned by _ids(), listing the Email interface first and then EJBObject,
     * which it extends; the ORB uses them to tell which remote interfaces this reference supports.
     */
    private static final String _type_ids[] = { "RMI:com.dalvatec.email.connector.Email:0000000000000000", "RMI:javax.ejb.EJBObject:0000000000000000" };

    public String[] _ids()
    {
        return _type_ids;
    }

    /**
     * Sends the attribute read "_get_EJBHome" with no arguments; the reply holds a bare CORBA
     * object reference, so PortableRemoteObject.narrow turns it into an EJBHome.
     */
    public EJBHome getEJBHome()
        throws RemoteException
    {
        // Util.isLocal is true only when this stub's delegate reports a servant in the same ORB,
        // which allows the direct call further down.
        if(!Util.isLocal(this))
        {
            org.omg.CORBA_2_3.portable.ObjectImpl _self = this;
            InputStream _is = null;
            try
            {
                Object result = null;
                try
                {
                    // The true flag asks for a reply, so _invoke blocks until the result or an
                    // exception comes back.
                    OutputStream _os = _self._request("_get_EJBHome", true);
                    _is = _self._invoke(_os);
                    return (EJBHome)PortableRemoteObject.narrow(_is.read_Object(), javax.ejb.EJBHome.class);
                }
                catch(ApplicationException applicationexception)
                {
                    // The reply stream starts with the exception's repository id; getEJBHome
                    // declares no application exception, so any id ends as UnexpectedException.
                    _is = applicationexception.getInputStream();
                    String id = _is.read_string();
                    throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    // the ORB asked for the request to be sent again
                    result = getEJBHome();
                }
                // Reached only after the remarshal retry above, with result holding that retry's
                // value.
                return (EJBHome)result;
            }
            catch(SystemException systemexception)
            {
                // mapSystemException converts the CORBA system exception into the matching
                // RemoteException subtype that the throws clause allows.
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                // Runs on every exit, normal or thrown, so the reply stream is handed back to the
                // ORB.
                _self._releaseReply(_is);
            }
        }
        // colocated servant: call it directly on copies of the values
        ServantObject servantobject = _servant_preinvoke("_get_EJBHome", com.dalvatec.email.connector.Email.class);
        // A null servant object means the local servant can't serve this call; re-entering the
        // method lets isLocal be checked again and, if it is false, the call goes over the remote
        // path.
        if(servantobject == null)
            return getEJBHome();
        Throwable exception;
        EJBHome result;
        try
        {
            // Copying the returned home stops caller and servant from sharing one mutable object,
            // as they would if the call had gone through marshalling.
            result = (EJBHome)Util.copyObject(((Email)servantobject.servant).getEJBHome(), _orb());
        }
        catch(Throwable throwable)
        {
            // The thrown object is copied for the same reason, then wrapException turns it into a
            // form the throws clause permits.
            exception = (Throwable)Util.copyObject(throwable, _orb());
            throw Util.wrapException(exception);
        }
        finally
        {
            // Every successful _servant_preinvoke must be matched by this call, which is why it
            // sits in finally.
            _servant_postinvoke(servantobject);
        }
        return result;
    }

    /**
     * The handle arrives as an abstract interface (value or reference), so the reply is read with
     * read_abstract_interface, which only the CORBA_2_3 input stream offers.
     */
    public Handle getHandle()
        throws RemoteException
    {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA_2_3.portable.ObjectImpl _self = this;
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try
            {
                Object result = null;
                try
                {
                    OutputStream _os = _self._request("_get_handle", true);
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_self._invoke(_os);
                    return (Handle)_is.read_abstract_interface();
                }
                catch(ApplicationException applicationexception)
                {
                    _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                    String id = _is.read_string();
                    throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    result = getHandle();
                }
                return (Handle)result;
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _self._releaseReply(_is);
            }
        }
        ServantObject servantobject = _servant_preinvoke("_get_handle", com.dalvatec.email.connector.Email.class);
        if(servantobject == null)
            return getHandle();
        Throwable exception;
        Handle result;
        try
        {
            result = (Handle)Util.copyObject(((Email)servantobject.servant).getHandle(), _orb());
        }
        catch(Throwable throwable)
        {
            exception = (Throwable)Util.copyObject(throwable, _orb());
            throw Util.wrapException(exception);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
        return result;
    }

    /**
     * A primary key can be any serializable object, so the remote reply is decoded as an IDL any
     * by Util.readAny.
     */
    public Object getPrimaryKey()
        throws RemoteException
    {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA_2_3.portable.ObjectImpl _self = this;
            InputStream _is = null;
            try
            {
                Object result = null;
                try
                {
                    OutputStream _os = _self._request("_get_primaryKey", true);
                    _is = _self._invoke(_os);
                    return Util.readAny(_is);
                }
                catch(ApplicationException applicationexception)
                {
                    _is = applicationexception.getInputStream();
                    String id = _is.read_string();
                    throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    result = getPrimaryKey();
                }
                return result;
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _self._releaseReply(_is);
            }
        }
        ServantObject servantobject = _servant_preinvoke("_get_primaryKey", com.dalvatec.email.connector.Email.class);
        if(servantobject == null)
            return getPrimaryKey();
        Throwable exception;
        Object result;
        try
        {
            // Copied before return so the caller cannot change the servant's own key object.
            result = Util.copyObject(((Email)servantobject.servant).getPrimaryKey(), _orb());
        }
        catch(Throwable throwable)
        {
            exception = (Throwable)Util.copyObject(throwable, _orb());
            throw Util.wrapException(exception);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
        return result;
    }

    /**
     * The argument is marshalled with writeRemoteObject, so the other side receives it as an
     * object reference and not as a serialized value.
     */
    public boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA_2_3.portable.ObjectImpl _self = this;
            InputStream _is = null;
            try
            {
                Object result = null;
                try
                {
                    OutputStream _os = _self._request("isIdentical", true);
                    Util.writeRemoteObject(_os, ejbobject);
                    _is = _self._invoke(_os);
                    return _is.read_boolean();
                }
                catch(ApplicationException applicationexception)
                {
                    _is = applicationexception.getInputStream();
                    String id = _is.read_string();
                    throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    // The retried call's boolean is boxed into result and unboxed below.
                    result = Boolean.valueOf(isIdentical(ejbobject));
                }
                return ((Boolean)result).booleanValue();
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _self._releaseReply(_is);
            }
        }
        ServantObject servantobject = _servant_preinvoke("isIdentical", com.dalvatec.email.connector.Email.class);
        if(servantobject == null)
            return isIdentical(ejbobject);
        Throwable exception;
        boolean result;
        try
        {
            // The argument is copied before the servant sees it, matching what a remote call would
            // deliver.
            EJBObject ejbobjectCopy = (EJBObject)Util.copyObject(ejbobject, _orb());
            result = ((Email)servantobject.servant).isIdentical(ejbobjectCopy);
        }
        catch(Throwable throwable)
        {
            exception = (Throwable)Util.copyObject(throwable, _orb());
            throw Util.wrapException(exception);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
        return result;
    }

    /**
     * The only method here with an application-specific checked exception, ClarifyException. Both
     * arguments and the result travel as valuetypes, which is why the CORBA_2_3 output stream is
     * used for write_value.
     */
    public Hashtable processEmailInfo(String strActionName, Hashtable hash)
        throws ClarifyException, RemoteException
    {
        if(!Util.isLocal(this))
        {
            org.omg.CORBA_2_3.portable.ObjectImpl _self = this;
            org.omg.CORBA_2_3.portable.InputStream _is = null;
            try
            {
                Object result = null;
                try
                {
                    org.omg.CORBA_2_3.portable.OutputStream _os = (org.omg.CORBA_2_3.portable.OutputStream)_self._request("processEmailInfo", true);
                    // Arguments are written in declaration order, strActionName then hash, and the
                    // receiving side reads them in that order.
                    _os.write_value(strActionName, java.lang.String.class);
                    _os.write_value(hash, java.util.Hashtable.class);
                    _is = (org.omg.CORBA_2_3.portable.InputStream)_self._invoke(_os);
                    return (Hashtable)_is.read_value(java.util.Hashtable.class);
                }
                catch(ApplicationException applicationexception)
                {
                    _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                    String id = _is.read_string();
                    // If the id matches, the rest of the stream holds the serialized
                    // ClarifyException and it is rethrown as declared; any other id becomes
                    // UnexpectedException.
                    if(id.equals("IDL:com/dalvatec/clfyclient/ClarifyEx:1.0"))
                        throw (ClarifyException)_is.read_value(com.dalvatec.clfyclient.ClarifyException.class);
                    else
                        throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    result = processEmailInfo(strActionName, hash);
                }
                return (Hashtable)result;
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
            finally
            {
                _self._releaseReply(_is);
            }
        }
        ServantObject servantobject = _servant_preinvoke("processEmailInfo", com.dalvatec.email.connector.Email.class);
        if(servantobject == null)
            return processEmailInfo(strActionName, hash);
        Throwable exception;
        Hashtable result;
        try
        {
            // copyObjects copies both arguments in one call, so an object reachable from both of
            // them stays shared in the copies, as it would in one marshalled request.
            Object copies[] = Util.copyObjects(new Object[] {
                strActionName, hash
            }, _orb());
            String strActionNameCopy = (String)copies[0];
            Hashtable hashCopy = (Hashtable)copies[1];
            // The returned table is copied too, so later edits by the caller don't reach the
            // servant.
            result = (Hashtable)Util.copyObject(((Email)servantobject.servant).processEmailInfo(strActionNameCopy, hashCopy), _orb());
            // Returning from inside try still runs the finally block, so postinvoke is not
            // skipped.
            return result;
        }
        catch(Throwable throwable)
        {
            exception = (Throwable)Util.copyObject(throwable, _orb());
            // ClarifyException is declared, so it is rethrown unchanged; anything else goes
            // through wrapException.
            if(exception instanceof ClarifyException)
                throw (ClarifyException)exception;
            else
                throw Util.wrapException(exception);
        }
        finally
        {
            _servant_postinvoke(servantobject);
        }
    }

    /**
     * remove() returns no value, so the remote path only waits for the reply; RemoveException is
     * the one application exception it recognises.
     */
    public void remove()
        throws RemoteException, RemoveException
    {
        if(!Util.isLocal(this))
            try
            {
                org.omg.CORBA_2_3.portable.InputStream _is = null;
                try
                {
                    // The reply stream is not kept; a normal return only means the server finished
                    // the removal.
                    _invoke(_request("remove", true));
                }
                catch(ApplicationException applicationexception)
                {
                    _is = (org.omg.CORBA_2_3.portable.InputStream)applicationexception.getInputStream();
                    String id = _is.read_string();
                    if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                        throw (RemoveException)_is.read_value(javax.ejb.RemoveException.class);
                    else
                        throw new UnexpectedException(id);
                }
                catch(RemarshalException remarshalexception)
                {
                    // Retries the whole call; on success the method falls through and finishes
                    // after the finally below.
                    remove();
                }
                finally
                {
                    // _is is set only in the ApplicationException branch; on the normal path it is
                    // still null when released.
                    _releaseReply(_is);
                }
            }
            catch(SystemException systemexception)
            {
                throw Util.mapSystemException(systemexception);
            }
        else
        {
            // Local path; remove() has no arguments and no result, so only a thrown exception
            // needs copying.
            ServantObject servantobject = _servant_preinvoke("remove", com.dalvatec.email.connector.Email.class);
            if(servantobject == null)
            {
                remove();
                return;
            }
            try
            {
                ((Email)servantobject.servant).remove();
            }
            catch(Throwable throwable)
            {
                Throwable exception = (Throwable)Util.copyObject(throwable, _orb());
                // RemoveException is declared and passes through as the copied instance; other
                // throwables are wrapped.
                if((exception instanceof RemoveException))
                    throw (RemoveException)exception;
                else
                    throw Util.wrapException(exception);
            }
            finally
            {
                _servant_postinvoke(servantobject);
            }
            return;
        }
    }

    /**
     * Empty no-arg constructor; the delegate that _request, _invoke and isLocal depend on is
     * attached by the ORB after construction, for example when a reference is narrowed to this
     * stub.
     */
    public _Email_Stub()
    {
    }
}
