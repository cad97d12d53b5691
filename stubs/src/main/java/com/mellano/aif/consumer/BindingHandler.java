/* Stand-in for the maker's integration framework interface com.mellano.aif.consumer.BindingHandler:
 * runs an operation on the binding it is registered for; the program implements it (plain working
 * replacement, called members only). */
package com.mellano.aif.consumer;

import mellano.core.CoreSession;

import com.mellano.aif.datamodel.Binding;
import com.mellano.aif.datamodel.Operation;

import java.util.Map;

public interface BindingHandler {

	void executeOperation(CoreSession session, ConnectionBase conn, Operation oper, Binding binding,
			Map inputs, Map outputs, OperationInfo opInfo, Conversation conversation,
			OperPerfTimerData perfData) throws Exception;
}
