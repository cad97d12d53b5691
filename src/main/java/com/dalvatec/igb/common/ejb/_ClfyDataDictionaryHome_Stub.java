/*
 * Client-side proxy for the ClfyDataDictionaryHome interface over RMI-IIOP: each method either
 * sends a CORBA request to a remote object or, when the target lives in the same ORB, calls the
 * servant directly. Util.isLocal picks the branch. The remote branch writes arguments, invokes,
 * reads the reply and maps application and system exceptions back to EJB or java.rmi types. The
 * local branch gets the servant from _servant_preinvoke, copies arguments, results and exceptions
 * with Util.copyObject to keep by-value semantics, and releases the servant in
 * _servant_postinvoke. The class$ fields are a shared lazy cache of Class objects, filled by the
 * class$ helper on first use.
 */
package com.dalvatec.igb.common.ejb;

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

public class _ClfyDataDictionaryHome_Stub extends Stub
  implements ClfyDataDictionaryHome
{
  /**
   * Repository ids returned by _ids, with the most-derived interface first and the inherited
   * EJBHome interface after it.
   */
  private static final String[] _type_ids = {
    "RMI:com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome:0000000000000000",
    "RMI:javax.ejb.EJBHome:0000000000000000"
  };

  // Lazily resolved class references
  static Class class$javax$ejb$RemoveException;
  /**
   * Each field starts null and is set the first time the ternary at one of its use sites calls
   * class$; a concurrent first use just repeats the same lookup.
   */
  static Class class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome;
  static Class class$javax$ejb$EJBMetaData;
  static Class class$com$dalvatec$igb$common$ejb$ClfyDataDictionary;
  static Class class$javax$ejb$CreateException;

  public String[] _ids()
  {
    return _type_ids;
  }

  /**
   * Resolves a class by name for the lazy cache and turns the checked ClassNotFoundException into
   * an unchecked NoClassDefFoundError, so the inline ternaries at the call sites need no try
   * block; only the original message is kept.
   */
  static Class class$(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Asks the home for a ClfyDataDictionary reference; on the remote path the reply is an object
   * reference that must be narrowed, and on the local path the servant's result is copied for the
   * caller.
   */
  public ClfyDataDictionary create()
    throws RemoteException, CreateException
  {
    if (!Util.isLocal(this)) {
      try {
        InputStream $in = null;
        try {
          // The operation name must match the name the server dispatches on; true asks for a
          // response, so _invoke waits for the reply.
          OutputStream $out = _request("create", true);
          $in = (InputStream)_invoke($out);

          // read_Object yields a generic CORBA reference, so PortableRemoteObject.narrow is needed
          // instead of a plain cast to get a usable ClfyDataDictionary.
          return 
            (ClfyDataDictionary)PortableRemoteObject.narrow(
            $in.read_Object(), 
            _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionary != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionary : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionary = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionary")));
        }
        catch (ApplicationException ex) {
          // A declared exception arrives as an ApplicationException whose stream starts with the
          // repository id string, followed by the exception value itself.
          $in = (InputStream)ex.getInputStream();
          String $id = $in.read_string();
          // CreateException is the only application exception create declares, so any other id
          // becomes an UnexpectedException with that id as its message.
          if ($id.equals("IDL:javax/ejb/CreateEx:1.0"))
          {
            throw ((CreateException)$in.read_value(_ClfyDataDictionaryHome_Stub.class$javax$ejb$CreateException != null ? _ClfyDataDictionaryHome_Stub.class$javax$ejb$CreateException : (_ClfyDataDictionaryHome_Stub.class$javax$ejb$CreateException = _ClfyDataDictionaryHome_Stub.class$("javax.ejb.CreateException"))));
          }

          throw new UnexpectedException($id);
        }
        catch (RemarshalException ex) {
          // RemarshalException means the ORB wants the request sent again, so the call recurses;
          // finally still releases the reply stream before the result is returned.
          return create(); } finally {
          _releaseReply($in);
        }
      }
      catch (SystemException ex)
      {
        // CORBA system exceptions are mapped to RemoteException types, so callers see only
        // java.rmi exceptions.
        throw Util.mapSystemException(ex);
      }
    }

    // The servant must implement the given home interface; a null result means the local call
    // cannot go ahead, so the method calls itself again and Util.isLocal is checked anew.
    ServantObject $so = 
      _servant_preinvoke("create", 
      _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome")));

    if ($so == null) {
      return create();
    }
    try
    {
      // The result is copied through the ORB so the caller gets the same isolation from the bean's
      // object that the remote path would give.
      return 
        (ClfyDataDictionary)Util.copyObject(((ClfyDataDictionaryHome)$so.servant).create(), _orb());
    }
    catch (Throwable $ex) {
      // Exceptions are copied as well; the declared CreateException is rethrown as it is, and
      // anything else is turned into its client-side form by Util.wrapException.
      $ex = (Throwable)Util.copyObject($ex, _orb());
      if ($ex instanceof CreateException)
      {
        throw ((CreateException)$ex);
      }

      throw Util.wrapException($ex);
    }
    finally {
      // Pairs with the successful _servant_preinvoke above and runs whether the call returned or
      // threw.
      _servant_postinvoke($so); } 
  }

  public EJBMetaData getEJBMetaData()
    throws RemoteException
  {
    if (!Util.isLocal(this)) {
      try {
        InputStream $in = null;
        try {
          // _get_EJBMetaData is the attribute-style name of the getter; the metadata comes back as
          // a value type read by read_value.
          OutputStream $out = _request("_get_EJBMetaData", true);
          $in = (InputStream)_invoke($out);

          return 
            (EJBMetaData)$in.read_value(
            _ClfyDataDictionaryHome_Stub.class$javax$ejb$EJBMetaData != null ? _ClfyDataDictionaryHome_Stub.class$javax$ejb$EJBMetaData : (_ClfyDataDictionaryHome_Stub.class$javax$ejb$EJBMetaData = _ClfyDataDictionaryHome_Stub.class$("javax.ejb.EJBMetaData")));
        }
        catch (ApplicationException ex) {
          // The getter declares no application exceptions, so any ApplicationException becomes an
          // UnexpectedException carrying its repository id.
          $in = (InputStream)ex.getInputStream();
          String $id = $in.read_string();

          throw new UnexpectedException($id);
        }
        catch (RemarshalException ex) {
          return getEJBMetaData(); } finally {
          _releaseReply($in);
        }
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException(ex);
      }
    }

    ServantObject $so = 
      _servant_preinvoke("_get_EJBMetaData", 
      _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome")));

    if ($so == null) {
      return getEJBMetaData();
    }
    try
    {
      return 
        (EJBMetaData)Util.copyObject(((ClfyDataDictionaryHome)$so.servant).getEJBMetaData(), 
        _orb());
    }
    catch (Throwable $ex) {
      $ex = (Throwable)Util.copyObject($ex, _orb());

      throw Util.wrapException($ex);
    }
    finally {
      _servant_postinvoke($so); } 
  }

  public HomeHandle getHomeHandle()
    throws RemoteException
  {
    if (!Util.isLocal(this)) {
      try {
        InputStream $in = null;
        try {
          OutputStream $out = _request("_get_homeHandle", true);
          $in = (InputStream)_invoke($out);

          // The home handle travels as an abstract interface, so it may arrive as either an object
          // reference or a value; read_abstract_interface handles both forms.
          return (HomeHandle)$in.read_abstract_interface();
        }
        catch (ApplicationException ex) {
          $in = (InputStream)ex.getInputStream();
          String $id = $in.read_string();

          throw new UnexpectedException($id);
        }
        catch (RemarshalException ex) {
          return getHomeHandle(); } finally {
          _releaseReply($in);
        }
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException(ex);
      }
    }

    ServantObject $so = 
      _servant_preinvoke("_get_homeHandle", 
      _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome")));

    if ($so == null) {
      return getHomeHandle();
    }
    try
    {
      // The handle is copied like any other local result before it reaches the caller.
      return 
        (HomeHandle)Util.copyObject(((ClfyDataDictionaryHome)$so.servant).getHomeHandle(), 
        _orb());
    }
    catch (Throwable $ex) {
      $ex = (Throwable)Util.copyObject($ex, _orb());

      throw Util.wrapException($ex);
    }
    finally {
      _servant_postinvoke($so); } 
  }

  public void remove(Object primaryKey)
    throws RemoteException, RemoveException
  {
    if (!Util.isLocal(this)) {
      try {
        InputStream $in = null;
        try {
          // remove is overloaded, so the operation name carries a parameter-type suffix; it must
          // differ from remove__javax_ejb_Handle so the server runs the right overload.
          OutputStream $out = _request("remove__java_lang_Object", true);

          // The key's runtime type is not fixed by the signature, so it is written as a CORBA any.
          Util.writeAny($out, primaryKey);
          _invoke($out);
        }
        catch (ApplicationException ex) {
          $in = (InputStream)ex.getInputStream();
          String $id = $in.read_string();
          if ($id.equals("IDL:javax/ejb/RemoveEx:1.0"))
          {
            throw ((RemoveException)$in.read_value(_ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException != null ? _ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException : (_ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException = _ClfyDataDictionaryHome_Stub.class$("javax.ejb.RemoveException"))));
          }

          throw new UnexpectedException($id);
        }
        catch (RemarshalException ex) {
          // After a remarshal the recursive call carries out the whole request; with no return
          // value, control then falls through to finally.
          remove(primaryKey);
        }
        finally {
          _releaseReply($in);
        }
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException(ex);
      }
    } else {
      ServantObject $so = 
        _servant_preinvoke("remove__java_lang_Object", 
        _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome")));

      if ($so == null) {
        remove(primaryKey);
        return;
      }
      try
      {
        // The key is copied before the local call so the bean cannot change the caller's object,
        // matching the by-value rule of the remote path.
        Object $copy = Util.copyObject(primaryKey, _orb());
        ((ClfyDataDictionaryHome)$so.servant).remove($copy);
      }
      catch (Throwable $ex)
      {
        $ex = (Throwable)Util.copyObject($ex, _orb());

        // RemoveException is the declared exception and passes through unchanged; other throwables
        // are wrapped.
        if ($ex instanceof RemoveException)
        {
          throw ((RemoveException)$ex);
        }

        throw Util.wrapException($ex);
      }
      finally {
        _servant_postinvoke($so);
      }
    }
  }

  public void remove(Handle handle)
    throws RemoteException, RemoveException
  {
    if (!Util.isLocal(this)) {
      try {
        InputStream $in = null;
        try {
          OutputStream $out = _request("remove__javax_ejb_Handle", true);

          // The handle is written as an abstract object, the same encoding getHomeHandle reads
          // back with read_abstract_interface.
          Util.writeAbstractObject($out, handle);
          _invoke($out);
        }
        catch (ApplicationException ex) {
          $in = (InputStream)ex.getInputStream();
          String $id = $in.read_string();
          // As in the key overload, only the RemoveException id yields a typed exception; any
          // other id becomes an UnexpectedException.
          if ($id.equals("IDL:javax/ejb/RemoveEx:1.0"))
          {
            throw ((RemoveException)$in.read_value(_ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException != null ? _ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException : (_ClfyDataDictionaryHome_Stub.class$javax$ejb$RemoveException = _ClfyDataDictionaryHome_Stub.class$("javax.ejb.RemoveException"))));
          }

          throw new UnexpectedException($id);
        }
        catch (RemarshalException ex) {
          remove(handle);
        }
        finally {
          _releaseReply($in);
        }
      }
      catch (SystemException ex)
      {
        throw Util.mapSystemException(ex);
      }
    } else {
      ServantObject $so = 
        _servant_preinvoke("remove__javax_ejb_Handle", 
        _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome != null ? _ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome : (_ClfyDataDictionaryHome_Stub.class$com$dalvatec$igb$common$ejb$ClfyDataDictionaryHome = _ClfyDataDictionaryHome_Stub.class$("com.dalvatec.igb.common.ejb.ClfyDataDictionaryHome")));

      if ($so == null) {
        // Retrying through the method itself re-runs the locality check; return keeps the servant
        // code below from running with a null servant.
        remove(handle);
        return;
      }
      try
      {
        // The handle gets the same copy before the local call, and the exception handling that
        // follows mirrors the key overload.
        Handle $copy = 
          (Handle)Util.copyObject(handle, _orb());
        ((ClfyDataDictionaryHome)$so.servant).remove($copy);
      }
      catch (Throwable $ex)
      {
        $ex = (Throwable)Util.copyObject($ex, _orb());

        if ($ex instanceof RemoveException)
        {
          throw ((RemoveException)$ex);
        }

        throw Util.wrapException($ex);
      }
      finally {
        // Releases the servant taken in _servant_preinvoke on both normal return and exception.
        _servant_postinvoke($so);
      }
    }
  }
}
