package com.dalvatec.bap;

/**
 * Reads the BAP options from the command line and the configured options. Flags match a whole
 * argument ignoring case; a value is the argument after its flag.
 * <ul>
 * <li>-DisableProxyDeletes: proxy actions are not deleted by the poller</li>
 * <li>-AsyncTimeOut &lt;seconds&gt;: interval of the async time-out check, BgActionProcessor.DEFAULT_ASYNC_TIMEOUT (3600) by default</li>
 * <li>-RunTime &lt;seconds&gt;: stop after this time, -1 (no limit) by default</li>
 * <li>-ShowStatus: print the statistics to the console</li>
 * </ul>
 */
public class ProcessCmdLine
{
	public static boolean checkDisableProxyDeletes(String[] args)
	{
		return findFlag(args, "-DisableProxyDeletes") >= 0;
	}

	public static int checkCommandLineForAsyncTimeout(String[] args)
	{
		return readInt(args, "-AsyncTimeOut", BgActionProcessor.DEFAULT_ASYNC_TIMEOUT);
	}

	public static int checkCommandLineForRunTime(String[] args)
	{
		return readInt(args, "-RunTime", -1);
	}

	public static boolean checkCommandLineForShowStatus(String[] args)
	{
		return findFlag(args, "-ShowStatus") >= 0;
	}

	/** The first occurrence wins; a flag without a value gives the default. */
	private static int readInt(String[] args, String flag, int nDefault)
	{
		int i = findFlag(args, flag);
		if (i < 0 || i + 1 >= args.length)
			return nDefault;
		return Integer.parseInt(args[i + 1]);
	}

	private static int findFlag(String[] args, String flag)
	{
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].compareToIgnoreCase(flag) == 0)
				return i;
		}
		return -1;
	}
}
