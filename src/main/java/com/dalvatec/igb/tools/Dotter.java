package com.dalvatec.igb.tools;

import java.util.TimerTask;

/**
 *	Prints a dot each time it runs while the given thread is alive.
 */
class Dotter extends TimerTask 
{
	Thread thMain = null;
	
	/**
	 *  Constructor for the Dotter object
	 *
	 *  @param  th  
	 *      Pass a thread object on which to check the 
	 *      isAlive method to check if the work 
	 *      is complete or not.   
	 */
	public Dotter (Thread th) 
	{	
		thMain = th;
	}
 
	@Override
	public void run() 
	{
		// Once the watched thread ends, the task cancels itself, so no dots appear after the work
		// is done.
		if (thMain.isAlive())
		{
			System.out.print ('.');
		}
		else
		{
			cancel();
		}
	}  
}
