package com.dalvatec.notifier;

/**
 * a factory class to hide the NotifyServer structure.
 * through this class, the different clients could get a instance of the NotifyServer.
 * so if the NotifyServer has changed to a new one or changed into a new structure,
 * this class does not need to be modified. 
 */
public class NotifierFactory {
	public static NotifyServer getNotifyServer(){
		NotifyServer ns;
		try{
			// Any exception from the constructor yields null, so callers must check the result.
			ns = new com.dalvatec.notifier.NotifyServer();
		}catch(Exception e){
			ns = null;
		}
		return ns;
	}
}
