/*
 * RMI-IIOP client stub for the ClfyBulkHome interface, and every public method follows the same
 * two-path pattern. If the target lives in another ORB, it marshals a request, invokes it, reads
 * the reply and releases the reply stream. A CORBA ApplicationException is turned back into the
 * declared EJB exception by its repository id, or else into UnexpectedException. On
 * RemarshalException the method calls itself again, and any CORBA SystemException is mapped to a
 * RemoteException. If the target is local, it calls the servant directly between preinvoke and
 * postinvoke and copies the arguments, results and exceptions through the ORB.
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

public class _ClfyBulkHome_Stub
		extends Stub
		implements ClfyBulkHome
{

	/**
	 * Repository ids of the interfaces this stub supports, with the most derived interface first.
	 * The ORB uses them for type checks when the reference is narrowed.
	 */
	private static final String _type_ids[] =
	{
		"RMI:com.dalvatec.igb.common.ejb.ClfyBulkHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000"
	};

	/**
	 * The stub has no ORB delegate when it is built; one must be attached before any remote or
	 * local call can run.
	 */
	public _ClfyBulkHome_Stub()
	{
	}


	/**
	 * Returns the shared static array itself, so changing its contents would change the ids
	 * reported by every instance.
	 */
	public String[] _ids()
	{
		return _type_ids;
	}

	public ClfyBulk create()
			throws RemoteException, CreateException
	{
		// Util.isLocal decides between the marshalled path and the direct servant call.
		if (!Util.isLocal(this)) {
			try
			{
				InputStream _in = null;
				try
				{
					// The second argument of _request is true, so a reply is expected, and _invoke
					// blocks until the reply stream arrives.
					_in = (org.omg.CORBA_2_3.portable.InputStream)_invoke( _request("create", true) );

					// The reply holds an object reference, which must be narrowed before it can be
					// cast to ClfyBulk.
					ClfyBulk result = (ClfyBulk)PortableRemoteObject.narrow( _in.read_Object(), class$com$dalvatec$igb$common$ejb$ClfyBulk != null ? class$com$dalvatec$igb$common$ejb$ClfyBulk : (class$com$dalvatec$igb$common$ejb$ClfyBulk = class$("com.dalvatec.igb.common.ejb.ClfyBulk")) );

					return result;
				}
				catch(final ApplicationException ex) {
					_in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
					// An application exception's stream starts with the repository id. Only the
					// CreateException id is decoded as a value, and any other id is reported as
					// unexpected.
					String id = _in.read_string();
					if(id.equals("IDL:javax/ejb/CreateEx:1.0"))
							throw ((CreateException)_in.read_value(class$javax$ejb$CreateException != null ? class$javax$ejb$CreateException : (class$javax$ejb$CreateException = class$("javax.ejb.CreateException"))));
					else
							throw new UnexpectedException(id);
				}
				catch(final RemarshalException _ex) {
					// The ORB asked for the request to be sent again, so the whole call is retried
					// by recursion with no retry limit.
					return create();
				}
				finally {
					// Runs on success, failure and retry alike. _in is still null if _invoke
					// failed before a reply existed.
					_releaseReply(_in);
				}
			}
			catch(final SystemException ex) {
				// CORBA system exceptions are translated to RemoteException subclasses, which
				// keeps the RMI contract.
				throw Util.mapSystemException( ex );
			}
		}
		else {
			// A null ServantObject means the servant cannot be used in-process right now, so
			// create() is called again and re-checks isLocal.
			final ServantObject so = _servant_preinvoke("create", class$com$dalvatec$igb$common$ejb$ClfyBulkHome != null ? class$com$dalvatec$igb$common$ejb$ClfyBulkHome : (class$com$dalvatec$igb$common$ejb$ClfyBulkHome = class$("com.dalvatec.igb.common.ejb.ClfyBulkHome")) );
			if(so == null)
				return create();
			try
			{
				final Object $result = ((com.dalvatec.igb.common.ejb.ClfyBulkHome)so.servant).create();
				// The result is copied through the ORB so the caller gets the same by-value
				// behaviour a remote call would give.
				final ClfyBulk clone = (ClfyBulk)Util.copyObject( $result, _orb() );
				return clone;
			}
			catch(final Throwable ex)
			{
				// The exception is copied too. CreateException is the only checked type rethrown
				// as is, and everything else goes through Util.wrapException.
				final Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
				if(exCopy instanceof CreateException) {
					throw (CreateException)exCopy;
				}
				else {
					throw Util.wrapException(exCopy);
				}
			}
			finally
			{
				// Must pair with the _servant_preinvoke above, even when the servant threw.
				_servant_postinvoke(so);
			}
		}
	}

	/**
	 * The operation name is the IDL attribute accessor. No application exception is declared, so
	 * any ApplicationException surfaces as UnexpectedException.
	 */
	public EJBMetaData getEJBMetaData()
			throws RemoteException
	{
		if (!Util.isLocal(this)) {
			try
			{
				InputStream _in = null;
				try
				{
					_in = (org.omg.CORBA_2_3.portable.InputStream)_invoke( _request("_get_EJBMetaData", true) );

					// EJBMetaData travels as a value type, so it is read by class rather than as
					// an object reference.
					EJBMetaData result = (EJBMetaData)_in.read_value(class$javax$ejb$EJBMetaData != null ? class$javax$ejb$EJBMetaData : (class$javax$ejb$EJBMetaData = class$("javax.ejb.EJBMetaData")));

					return result;
				}
				catch(final ApplicationException ex) {
					_in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
					String id = _in.read_string();
					throw new UnexpectedException(id);
				}
				catch(final RemarshalException _ex) {
					return getEJBMetaData();
				}
				finally {
					_releaseReply(_in);
				}
			}
			catch(final SystemException ex) {
				throw Util.mapSystemException( ex );
			}
		}
		else {
			final ServantObject so = _servant_preinvoke("_get_EJBMetaData", class$com$dalvatec$igb$common$ejb$ClfyBulkHome != null ? class$com$dalvatec$igb$common$ejb$ClfyBulkHome : (class$com$dalvatec$igb$common$ejb$ClfyBulkHome = class$("com.dalvatec.igb.common.ejb.ClfyBulkHome")) );
			if(so == null)
				return getEJBMetaData();
			try
			{
				final Object $result = ((com.dalvatec.igb.common.ejb.ClfyBulkHome)so.servant).getEJBMetaData();
				final EJBMetaData clone = (EJBMetaData)Util.copyObject( $result, _orb() );
				return clone;
			}
			catch(final Throwable ex)
			{
				final Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
				throw Util.wrapException(exCopy);
			}
			finally
			{
				_servant_postinvoke(so);
			}
		}
	}

	public HomeHandle getHomeHandle()
			throws RemoteException
	{
		if (!Util.isLocal(this)) {
			try
			{
				InputStream _in = null;
				try
				{
					_in = (org.omg.CORBA_2_3.portable.InputStream)_invoke( _request("_get_homeHandle", true) );

					// HomeHandle is an abstract interface, so the reply may hold either a
					// reference or a value, and read_abstract_interface handles both.
					HomeHandle result = (HomeHandle)_in.read_abstract_interface();

					return result;
				}
				catch(final ApplicationException ex) {
					_in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
					String id = _in.read_string();
					throw new UnexpectedException(id);
				}
				catch(final RemarshalException _ex) {
					return getHomeHandle();
				}
				finally {
					_releaseReply(_in);
				}
			}
			catch(final SystemException ex) {
				throw Util.mapSystemException( ex );
			}
		}
		else {
			final ServantObject so = _servant_preinvoke("_get_homeHandle", class$com$dalvatec$igb$common$ejb$ClfyBulkHome != null ? class$com$dalvatec$igb$common$ejb$ClfyBulkHome : (class$com$dalvatec$igb$common$ejb$ClfyBulkHome = class$("com.dalvatec.igb.common.ejb.ClfyBulkHome")) );
			if(so == null)
				return getHomeHandle();
			try
			{
				final Object $result = ((com.dalvatec.igb.common.ejb.ClfyBulkHome)so.servant).getHomeHandle();
				final HomeHandle clone = (HomeHandle)Util.copyObject( $result, _orb() );
				return clone;
			}
			catch(final Throwable ex)
			{
				final Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
				throw Util.wrapException(exCopy);
			}
			finally
			{
				_servant_postinvoke(so);
			}
		}
	}

	public void remove(final Object primaryKey)
			throws RemoteException, RemoveException
	{
		if (!Util.isLocal(this)) {
			try
			{
				InputStream _in = null;
				try
				{
					OutputStream _os;
					// The operation name carries the parameter type because remove is overloaded;
					// the Handle overload sends remove__javax_ejb_Handle.
					_os = _request("remove__java_lang_Object", true);

					// The runtime type of primaryKey is unknown, so it is written as a CORBA any.
					Util.writeAny(_os, primaryKey);

					_invoke( _os );

					return;
				}
				catch(final ApplicationException ex) {
					_in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
					String id = _in.read_string();
					if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
							throw ((RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException"))));
					else
							throw new UnexpectedException(id);
				}
				catch(final RemarshalException _ex) {
					// After the retry there is no return statement, but control still ends the
					// method once the finally block has run.
					remove(primaryKey);
				}
				finally {
					_releaseReply(_in);
				}
			}
			catch(final SystemException ex) {
				throw Util.mapSystemException( ex );
			}
		}
		else {
			final ServantObject so = _servant_preinvoke("remove__java_lang_Object", class$com$dalvatec$igb$common$ejb$ClfyBulkHome != null ? class$com$dalvatec$igb$common$ejb$ClfyBulkHome : (class$com$dalvatec$igb$common$ejb$ClfyBulkHome = class$("com.dalvatec.igb.common.ejb.ClfyBulkHome")) );
			// Same fallback as in create: with no usable servant the call goes back through
			// isLocal.
			if(so == null)
				remove(primaryKey);
			else
				try
				{
					// The key is copied before the servant sees it, so the servant cannot change
					// the caller's object.
					final Object primaryKeyCopy = Util.copyObject(primaryKey, _orb());
					((com.dalvatec.igb.common.ejb.ClfyBulkHome)so.servant).remove(primaryKeyCopy);
				}
				catch(final Throwable ex)
				{
					final Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
					if(exCopy instanceof RemoveException) {
						throw (RemoveException)exCopy;
					}
					else {
						throw Util.wrapException(exCopy);
					}
				}
				finally
				{
					_servant_postinvoke(so);
				}
		}
	}

	public void remove(final Handle handle)
			throws RemoteException, RemoveException
	{
		if (!Util.isLocal(this)) {
			try
			{
				InputStream _in = null;
				try
				{
					OutputStream _os;
					_os = _request("remove__javax_ejb_Handle", true);

					// Handle is an abstract interface, so it is written as either a reference or a
					// value.
					Util.writeAbstractObject(_os, handle);

					_invoke( _os );

					return;
				}
				catch(final ApplicationException ex) {
					_in = (org.omg.CORBA_2_3.portable.InputStream)ex.getInputStream();
					String id = _in.read_string();
					if(id.equals("IDL:javax/ejb/RemoveEx:1.0"))
							throw ((RemoveException)_in.read_value(class$javax$ejb$RemoveException != null ? class$javax$ejb$RemoveException : (class$javax$ejb$RemoveException = class$("javax.ejb.RemoveException"))));
					else
							throw new UnexpectedException(id);
				}
				catch(final RemarshalException _ex) {
					// Retried by recursion just like the other remarshal handlers.
					remove(handle);
				}
				finally {
					_releaseReply(_in);
				}
			}
			catch(final SystemException ex) {
				throw Util.mapSystemException( ex );
			}
		}
		else {
			final ServantObject so = _servant_preinvoke("remove__javax_ejb_Handle", class$com$dalvatec$igb$common$ejb$ClfyBulkHome != null ? class$com$dalvatec$igb$common$ejb$ClfyBulkHome : (class$com$dalvatec$igb$common$ejb$ClfyBulkHome = class$("com.dalvatec.igb.common.ejb.ClfyBulkHome")) );
			if(so == null)
				remove(handle);
			else
				try
				{
					// The handle is copied before the local call, as a remote call would marshal
					// it.
					final Handle handleCopy = (Handle)Util.copyObject(handle, _orb());
					((com.dalvatec.igb.common.ejb.ClfyBulkHome)so.servant).remove(handleCopy);
				}
				catch(final Throwable ex)
				{
					final Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
					if(exCopy instanceof RemoveException) {
						throw (RemoveException)exCopy;
					}
					else {
						throw Util.wrapException(exCopy);
					}
				}
				finally
				{
					_servant_postinvoke(so);
				}
		}
	}

	/**
	 * Loads a class by name for the lazily filled static fields below. ClassNotFoundException
	 * becomes NoClassDefFoundError, so the callers need no checked catch.
	 */
	static Class class$(final String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(final ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}

	/**
	 * Class caches that each call site fills on first use through class$. They are not
	 * synchronized, so threads racing on first use may each run the lookup and store the same
	 * Class.
	 */
	static Class class$com$dalvatec$igb$common$ejb$ClfyBulkHome;
	static Class class$javax$ejb$CreateException;
	static Class class$javax$ejb$EJBMetaData;
	static Class class$javax$ejb$RemoveException;
	static Class class$com$dalvatec$igb$common$ejb$ClfyBulk;
}
