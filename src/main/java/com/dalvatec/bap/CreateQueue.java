package com.dalvatec.bap;

import com.dalvatec.cbo.SeverityLevel;
import com.dalvatec.daevtpub.KGenericQueue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class fills the work queue with the action objects returned by the bg_action entity.
 * While this structure gets filled the action objects are grouped by their routing ids.
 * 
 */
public class CreateQueue {
	
	private static final int MAX_QUEUE_ELEMENTS = 500;
	
	/**
	 * This method will group the action objects received on the basis of the routingId. 
	 * Once it iterates through the received set of objects, it then enqueues them
	 * onto the work queue one routing id at a time.
	 * 
	 * @param queueList the actual work queue into which the action objects must get queued
	 * @param actions the received action objects	
	 */
	public static void doCreate(KGenericQueue queueList, ActionInfo[] actions){
		int i=0, index=0;
		HashMap routingIndexMap = new HashMap();
		ArrayList objArray = null;
		ArrayList arList;
		// Nothing is enqueued when actions is null or its first entry is null.
		if(actions!=null && actions.length>0 && actions[0]!=null)
			objArray = new ArrayList();
		else
			return;
		
		while (i < actions.length ) {
			String routingId = actions[i].getRoutingId();
			
			if(routingId!=null && routingId.length()>0)
			{
				// index is always the next free slot in objArray, so groups keep first-seen order.
				// For example, routing ids A, B, A give [[A1, A2], [B1]].
				Integer indexObj = (Integer) routingIndexMap.get(routingId);
				arList = null;
				if (indexObj == null){ 
					arList = new ArrayList();
					indexObj = new Integer(index++);
					routingIndexMap.put(routingId, indexObj);
					objArray.add(arList);
				}
				arList = (ArrayList) objArray.get(indexObj.intValue());
				arList.add(actions[i]);
				objArray.set(indexObj, arList);
				i++;
			}
			else
			{
					// Each action without a routing id gets its own slot. index still advances so
					// that it stays equal to objArray's size.
					ArrayList ar = new ArrayList();
					ar.add(actions[i]);
					objArray.add(ar);
					i++;
					index++;
			}
		}
		
		int size = objArray.size();
		// There is one enqueue per group. A failure is logged and the next group is still
		// enqueued.
		for(i=0;i<size;i++) {
			ArrayList ar=null;
			try{
				ar = (ArrayList) objArray.get(i);
				ActionInfo[] actInfo = new ActionInfo[ar.size()];
				ar.toArray(actInfo);
				if(ar!=null)
					queueList.enqueue(actInfo);
			}
			catch(Throwable t){
				BgTraceLog.log("Igw.Bap.Errors", SeverityLevel.SEVERE, "CreateQueue. " + ar.size() + " action(s) not queued :" + t, true);
			}
			
		}
		
	}

}
