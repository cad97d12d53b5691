/*
 * Passes every call through to one XvoDbGen built in init, which also sets IGToolsUtil's debug
 * flag; the accessors expose that object's log paths, error code, stage and file counts. init must
 * come first, since until then the field is null and every other method would throw
 * NullPointerException.
 */
package com.dalvatec.igb.tools;

import com.dalvatec.cbo.Session;

public class XvoCustGen {
	private XvoDbGen m_xvoDbGen = null;
	
	public boolean init(Session clfySession, String strSourceDir,
								String strJarDir, boolean bEnableDebug,
								String strJarFile) 
											throws Exception {
		m_xvoDbGen = new XvoDbGen();
		IGToolsUtil.enableDebugMessages(bEnableDebug);
		return m_xvoDbGen.init(clfySession, strSourceDir, strJarDir, strJarFile);
	}
	
	public boolean run() throws Exception {
		return m_xvoDbGen.run();
	}
	
	public void cleanup() {
		m_xvoDbGen.cleanup();
	}
	
	public void printResults() {
		m_xvoDbGen.printResults();
	}
	
	public String getXvoLogPath() {
		return m_xvoDbGen.getXvoLogPath();
	}
	
	public String getJavacLogPath() {
		return m_xvoDbGen.getJavacLogPath();
	}
	
	public int getError() {
		return m_xvoDbGen.getErrCode();
	}

	public int getGenStage() {
		return m_xvoDbGen.getGenStage();
	}
	
	public int getMaxXvoCount() {
		return m_xvoDbGen.getTablesCount();
	}
	
	public int getCurSrcFileCount() {
		return m_xvoDbGen.getCurSrcFileCount();
	}
	
	public String getCurSrcFileName() {
		return m_xvoDbGen.getCurSrcFileName();
	}
	
	public int getCurClsFileCount() {
		return m_xvoDbGen.getCurClsFileCount();
	}
}
