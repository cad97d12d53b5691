/*
 * Reports code-generation progress by printing each generated class name and message to standard
 * output.
 */
package com.dalvatec.tools.newpagewzd.engine;

import com.dalvatec.tools.newpagewzd.CodeGenListener;

class CodeGenTraceOutput implements CodeGenListener
{
	public void onGenerateFile(String strJavaFullClassName)
	{
		System.out.println(strJavaFullClassName);
    }

	public void onUpdateMsg (String strMsg)
	{
		System.out.println(strMsg);

	}

	public void onFinish(String strBeanName)
	{
		// Ends a run with a blank line; the bean name is not used.
		System.out.println("");
	}
}
