/*
 * Remote EJB interface for bulk work, and every call takes a session id string. The query
 * overloads take an array of SimpleQuerySpec, one of them with an int of lock options, and return
 * BulkResults[]. The updateAll overloads take Xvo arrays with a RelateSet and return Xvo[].
 */
package com.dalvatec.igb.common.ejb;

import com.dalvatec.xvobase.BulkResults;
import com.dalvatec.xvobase.ClfyException;
import com.dalvatec.xvobase.RelateSet;
import com.dalvatec.xvobase.SimpleQuerySpec;
import com.dalvatec.xvobase.Xvo;

import java.rmi.RemoteException;

public interface ClfyBulk extends javax.ejb.EJBObject
{
	BulkResults[] query(java.lang.String sessionId, SimpleQuerySpec[] specs, int lockOptions) throws RemoteException, ClfyException;

	BulkResults[] query(java.lang.String sessionId, SimpleQuerySpec[] specs) throws RemoteException, ClfyException;

	Xvo[] updateAll(String sessionId, Xvo[] ids, RelateSet implicitRelates, Xvo[] additionalRelates) throws RemoteException, ClfyException;

	Xvo[] updateAll(String sessionId, Xvo[] updateSpecs, RelateSet implicitRelates) throws RemoteException, ClfyException;

}
