/* Stand-in for the maker's web-service framework (AWSI): queues operations and runs them one after the
 * other on a worker thread through the Controller (plain working replacement, called members only). */
package mellano.awsi.async;

import mellano.awsi.common.Controller;
import mellano.awsi.common.Operation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallbackRequestQueue
{
	private static final ExecutorService s_queue = Executors.newSingleThreadExecutor(r -> {
		Thread th = new Thread(r, "CallbackRequestQueue");
		th.setDaemon(true);
		return th;
	});

	public static void send(final Operation operation)
	{
		final Controller controller = Controller.getController();
		controller.startRequest(operation);
		s_queue.execute(() -> {
			try
			{
				controller.execute(operation);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				controller.endRequest(operation);
			}
		});
	}
}
