/* Stand-in for the WebLogic client transaction manager (the host program, not rebuilt). Called members only. */
package weblogic.transaction;

import javax.transaction.InvalidTransactionException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

public interface ClientTransactionManager
{
	Transaction getTransaction() throws SystemException;

	Transaction suspend() throws SystemException;

	void resume(Transaction tx) throws InvalidTransactionException, SystemException;

	void forceResume(Transaction tx);
}
