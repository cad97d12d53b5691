/* Stand-in for the maker's web-service framework (AWSI) controller: keeps the operations whose
 * request has started and not ended, and runs them (plain working replacement, called members only). */
package mellano.awsi.common;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class Controller
{
	private static final Controller s_controller = new Controller();

	private final Set m_active = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap()));

	public static Controller getController()
	{
		return s_controller;
	}

	public void startRequest(Operation operation)
	{
		m_active.add(operation);
	}

	public void execute(Operation operation) throws Exception
	{
		if (!m_active.contains(operation))
			throw new IllegalStateException("No request was started for " + operation.getClass().getName());
		operation.execute();
	}

	public void endRequest(Operation operation)
	{
		m_active.remove(operation);
	}
}
