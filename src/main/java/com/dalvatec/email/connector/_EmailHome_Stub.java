/*
 * Client-side stub for EmailHome. When the target is remote, each method marshals a request
 * through the ORB; when the servant is in the same process, it calls the servant directly through
 * _servant_preinvoke. Every method follows the same shape. A RemarshalException or a missing
 * servant makes it call itself again. On the remote path, CORBA system exceptions become
 * RemoteException. On the local path, arguments, results and thrown exceptions are copied with
 * Util.copyObject, so the caller sees what a wire call would give. Class objects needed for
 * narrowing and reading values are loaded lazily into static fields.
 */
package com.dalvatec.email.connector;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;
import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA_2_3.portable.InputStream;

public class _EmailHome_Stub extends Stub implements EmailHome
{

  /**
   * Repository ids returned by _ids for this reference: the EmailHome interface first, then its
   * EJBHome parent.
   */
  private static final String _type_ids[] = 
  {
    "RMI:com.dalvatec.email.connector.EmailHome:0000000000000000", 
    "RMI:javax.ejb.EJBHome:0000000000000000"
  };
    /**
     * Caches filled on first use; each use site checks for null and calls loadClass only then.
     */
    static Class removeExceptionClass;
    static Class emailHomeClass;
    static Class ejbMetaDataClass;
    static Class emailClass;
    static Class createExceptionClass;
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) 
        {
            // A missing class becomes an Error instead of a checked exception, so methods with
            // fixed throws clauses need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

  public _EmailHome_Stub()
  {
  }

  /**
   * Returns the shared static array itself, not a copy.
   */
  public String[] _ids()
  {
    return _type_ids;
  }

  public Email create()
    throws RemoteException, CreateException
  {

    // Util.isLocal decides whether the servant lives in this process; if it does, the call takes
    // the else branch and skips marshalling.
    if (!Util.isLocal(this)) {
      try {
        InputStream _in = null;
        try {
          // true asks for a reply; _invoke sends the request and returns the reply stream.
          OutputStream _out = _request("create", true);
          _in = (InputStream)_invoke(_out);
          Object _result = _in.read_Object();
          // The reply holds a plain object reference, so it is narrowed to Email before the cast.
          Email email = (Email)PortableRemoteObject.narrow(_result, (emailClass != null ? emailClass :(emailClass = loadClass("com.dalvatec.email.connector.Email"))));
          return email;
        } 
        catch (ApplicationException _exception) {
          // An application exception carries its repository id first. Only the CreateException id
          // is read back as that type; any other id becomes an UnexpectedException with the id as
          // its message.
          _in = (InputStream)_exception.getInputStream();
          String _exid = _in.read_string();
          if(_exid.equals("IDL:javax/ejb/CreateEx:1.0"))
            throw (CreateException)_in.read_value((createExceptionClass != null ? createExceptionClass : (createExceptionClass = loadClass("javax.ejb.CreateException")) ));
          else
            throw new UnexpectedException(_exid);
        } catch (RemarshalException _exception) {
          // The ORB asks for the request to be sent again, so the whole call is repeated.
          return create();
        } finally {
          // Runs on every exit; _in may still be null when the failure came before any reply was
          // read.
          _releaseReply(_in);
        }
      }

      catch (SystemException ex) {
        // Converts CORBA system exceptions into RemoteException, so callers see only the
        // exceptions create declares.
        throw Util.mapSystemException(ex);
      }
    } else {
        // The Class argument names the interface the local servant must implement.
        ServantObject _so = _servant_preinvoke("create", (emailHomeClass != null ? emailHomeClass : (emailHomeClass = loadClass("com.dalvatec.email.connector.EmailHome"))));
        // A null servant means no direct call is possible now, so create runs again and checks
        // isLocal afresh.
        if (_so == null)
            return create();
        
        try {
            Email email = ((EmailHome)_so.servant).create();
            // The returned reference is copied through the ORB, matching what a remote call would
            // hand back.
            Email emailCopy = (Email)Util.copyObject(email, _orb());
            return emailCopy;
        } catch (Throwable ex) {
          // The thrown exception is copied as well. A CreateException is rethrown as declared;
          // anything else is turned into a client-side exception by Util.wrapException.
          Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
          if(exCopy instanceof CreateException)
            throw (CreateException)exCopy;
          else
            throw Util.wrapException(exCopy);
        } finally {
            _servant_postinvoke(_so);
        }
    }
  }

  /**
   * Same remote and local pattern as create, but no application exception is declared, so every
   * one becomes UnexpectedException.
   */
  public EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    if (!Util.isLocal(this)){
        try {
          InputStream _in = null;
          try {
            OutputStream _out = _request("_get_EJBMetaData", true);
            _in = (InputStream)_invoke(_out);
            // The metadata arrives as a value type and is read against the cached EJBMetaData
            // class.
            EJBMetaData ejbmetadata = (EJBMetaData)_in.read_value((ejbMetaDataClass != null ? ejbMetaDataClass : (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) ));
            return ejbmetadata;
          } catch (ApplicationException _exception) {
            _in = (InputStream)_exception.getInputStream();
            String _exid = _in.read_string();
            throw new UnexpectedException(_exid);
          } catch (RemarshalException _exception) {
            return getEJBMetaData();
          } finally {
            _releaseReply(_in);
          }
        }
         catch (SystemException ex) {
          throw Util.mapSystemException(ex);
        }
    } else {
        ServantObject _so = _servant_preinvoke("_get_EJBMetaData", (emailHomeClass != null ? emailHomeClass : (emailHomeClass = loadClass("com.dalvatec.email.connector.EmailHome"))));
        if (_so == null)
            return getEJBMetaData();
        
        try {
            EJBMetaData ejbmetadata = ((EmailHome)_so.servant).getEJBMetaData();
            EJBMetaData ejbmetadataCopy = (EJBMetaData)Util.copyObject(ejbmetadata, _orb());
            return ejbmetadataCopy;
        }
        catch(Throwable ex) {
            Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
            throw Util.wrapException(exCopy);
        }
        finally {
            _servant_postinvoke(_so);
        }
    }
  }

  /**
   * Same pattern again, but the home handle is sent as an abstract interface.
   */
  public HomeHandle getHomeHandle()
    throws RemoteException
  {
    if (!Util.isLocal(this)){
        try {
          InputStream _in = null;
          try {
            OutputStream _out = _request("_get_homeHandle", true);
            _in = (InputStream)_invoke(_out);
            // An abstract interface may arrive as a reference or a value; the result is cast
            // without narrowing.
            Object _result = _in.read_abstract_interface();
            HomeHandle homehandle = (HomeHandle)_result;
            return homehandle;
          } catch (ApplicationException _exception) {
            _in = (InputStream)_exception.getInputStream();
            String _exid = _in.read_string();
            throw new UnexpectedException(_exid);
          } catch (RemarshalException _exception) {
            return getHomeHandle();
          } finally {
            _releaseReply(_in);
          }
        }
         catch (SystemException ex) {
          throw Util.mapSystemException(ex);
        }
    } else {
        ServantObject _so = _servant_preinvoke("_get_homeHandle", (emailHomeClass != null ? emailHomeClass : (emailHomeClass = loadClass("com.dalvatec.email.connector.EmailHome"))));
        if (_so == null)
            return getHomeHandle();
        
        try {
            HomeHandle homehandle = ((EmailHome)_so.servant).getHomeHandle();
            HomeHandle homehandleCopy = (HomeHandle)Util.copyObject(homehandle, _orb());
            return homehandleCopy;
        }
        
        catch(Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
        } finally {
                _servant_postinvoke(_so);
        }
    }
  }

  /**
   * The operation name carries the parameter type, which tells this overload apart from
   * remove(Handle) on the server.
   */
  public void remove(Object primaryKey)
    throws RemoteException, RemoveException
  {
    if (!Util.isLocal(this)){
        try {
          InputStream _in = null;
          try {
            OutputStream _out = _request("remove__java_lang_Object", true);
            // The key's static type is only Object, so it is written as a CORBA any.
            Util.writeAny(_out, primaryKey);
            _invoke(_out);
            return;
          } catch (ApplicationException _exception) {
            _in = (InputStream)_exception.getInputStream();
            String _exid = _in.read_string();
            if(_exid.equals("IDL:javax/ejb/RemoveEx:1.0"))
              throw (RemoveException)_in.read_value((removeExceptionClass != null ? removeExceptionClass :(removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
            else
                throw new UnexpectedException(_exid);
          } catch (RemarshalException _exception) {
            // Overloading resolves on the static type Object, so this same method runs again.
            remove(primaryKey);
            return;
          } finally {
            _releaseReply(_in);
          }
        } catch (SystemException ex) {
          throw Util.mapSystemException(ex);
        }
    } else {

        ServantObject _so = _servant_preinvoke("remove__java_lang_Object", (emailHomeClass != null ? emailHomeClass : (emailHomeClass = loadClass("com.dalvatec.email.connector.EmailHome"))));
        if (_so == null)
        {
            remove(primaryKey);
            return;
        }
        try {
            // The key is copied before the servant sees it, just as a remote argument would be.
            Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
            ((EmailHome)_so.servant).remove(primaryKeyCopy);
        } catch (Throwable ex) {
            Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
            if(exCopy instanceof RemoveException)
                throw (RemoveException)exCopy;
            else
                throw Util.wrapException(exCopy);
        } finally {
            _servant_postinvoke(_so);
        }
    }
  }

  /**
   * Same as the primary-key overload, except that the handle is written as an abstract object
   * under its own operation name.
   */
  public void remove(Handle handle)
    throws RemoteException, RemoveException
  {
    if (!Util.isLocal(this)){
        try {
          InputStream _in = null;
          try {
            OutputStream _out = _request("remove__javax_ejb_Handle", true);
            Util.writeAbstractObject(_out, handle);
            _invoke(_out);
            return;
          } catch (ApplicationException _exception) {
            _in = (InputStream)_exception.getInputStream();
            String _exid = _in.read_string();
            if(_exid.equals("IDL:javax/ejb/RemoveEx:1.0"))
              throw (RemoveException)_in.read_value((removeExceptionClass != null ? removeExceptionClass :(removeExceptionClass = loadClass("javax.ejb.RemoveException"))));
            else
                throw new UnexpectedException(_exid);
          } catch (RemarshalException _exception) {
            remove(handle);
            return;
          } finally {
            _releaseReply(_in);
          }
        } catch (SystemException ex) {
          throw Util.mapSystemException(ex);
        }
    } else {
        ServantObject _so = _servant_preinvoke("remove__javax_ejb_Handle", (emailHomeClass != null ? emailHomeClass: (emailHomeClass = loadClass("com.dalvatec.email.connector.EmailHome"))));
        if (_so == null)
        {
            remove(handle);
            return;
        }
        try {
            Handle handleCopy = (Handle)Util.copyObject(handle, _orb());
            ((EmailHome)_so.servant).remove(handleCopy);
        } catch (Throwable ex) {
            Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
            if(exCopy instanceof RemoveException)
                throw (RemoveException)exCopy;
            else
                throw Util.wrapException(exCopy);
        } finally {
            _servant_postinvoke(_so);
        }
    }
  }
}
