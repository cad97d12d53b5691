/* Stand-in for the WebLogic transaction helper (the host program, not rebuilt): outside the server no transaction is begun, so its
 * manager only keeps, per thread, the transaction that was suspended from or resumed on it. Called members only. */
package weblogic.transaction;

import javax.transaction.Transaction;

public class TransactionHelper
{
	private static final TransactionHelper s_helper = new TransactionHelper();
	private final ClientTransactionManager m_manager = new ThreadTransactionManager();

	public static TransactionHelper getTransactionHelper()
	{
		return s_helper;
	}

	public ClientTransactionManager getTransactionManager()
	{
		return m_manager;
	}

	private static class ThreadTransactionManager implements ClientTransactionManager
	{
		private final ThreadLocal<Transaction> m_current = new ThreadLocal<Transaction>();

		public Transaction getTransaction()
		{
			return m_current.get();
		}

		public Transaction suspend()
		{
			Transaction tx = m_current.get();
			m_current.remove();
			return tx;
		}

		public void resume(Transaction tx)
		{
			m_current.set(tx);
		}

		public void forceResume(Transaction tx)
		{
			m_current.set(tx);
		}
	}
}
