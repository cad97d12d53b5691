/* Stand-in for the WebSphere transaction manager factory (the host program, not rebuilt): this process is no WebSphere server and holds
 * no transaction manager, so the answer is null. Called members only. */
package com.ibm.ws.Transaction;

import javax.transaction.TransactionManager;

public class TransactionManagerFactory
{
	public static TransactionManager getTransactionManager()
	{
		return null;
	}
}
