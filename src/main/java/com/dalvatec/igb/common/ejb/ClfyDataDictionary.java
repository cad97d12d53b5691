/*
 * Remote EJB interface for data-dictionary lookups, and each call takes a session id string. It
 * maps an array of strings to a String array, fetches a table by name, and fetches a choice list
 * either by name or by name plus attribute.
 */
package com.dalvatec.igb.common.ejb;

import com.dalvatec.xvobase.ClfyChoiceList;
import com.dalvatec.xvobase.ClfyDdTable;
import com.dalvatec.xvobase.ClfyException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ClfyDataDictionary extends EJBObject
{
	public String[] findString(String sessionId, String[] strings) throws RemoteException, ClfyException;

	public ClfyDdTable getTable(String sessionId, String name) throws RemoteException, ClfyException;

	public ClfyChoiceList getUserChoiceList(String sessionId, String name) throws RemoteException, ClfyException;

	public ClfyChoiceList getClarifyChoiceList(String sessionId, String name, String attr) throws RemoteException, ClfyException;

}
