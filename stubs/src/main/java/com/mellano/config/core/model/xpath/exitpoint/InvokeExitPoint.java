/* Stand-in for the maker's configuration service interface
 * com.mellano.config.core.model.xpath.exitpoint.InvokeExitPoint: a class that computes the value of a
 * configuration node. A node names it in its _exitpoint attribute and passes its arguments in
 * _arg1, _arg2, ... (see ConfigManager); CNode.getString calls it with the node and the argument list
 * (plain working replacement, called members only). */
package com.mellano.config.core.model.xpath.exitpoint;

import com.mellano.config.core.exception.ConfigException;

import java.util.List;

public interface InvokeExitPoint {

	Object invoke(Object contextObj, List args) throws ConfigException;
}
