/*
 * Rebuilds the JSP cache in two stages: a native extractor scans the JSP root and writes an XML
 * file and a log under that root, then BuildWbInfoCache loads that XML using the logged-on user's
 * name and password. buildCache shows a modal status dialog over the main frame and runs both
 * stages on a worker thread. The worker hides the dialog when it finishes, whether the work
 * succeeded or threw. Both file paths are built from CustUtil.JSP_ROOT with the platform's
 * separators.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.custcenter.Constants;
import com.dalvatec.tools.custcenter.CustCenter;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class CustWBInfoCache {
	
	void populateJSPCacheTableFromXml(String strXmlFile,String strLogFile)
	{
		BuildWbInfoCache buildCache = new BuildWbInfoCache(strXmlFile);       		  		
       	String strUserName = com.dalvatec.tools.common.LogonFrame.getUserName();
       	String strPassword = com.dalvatec.tools.common.LogonFrame.getPassWord();
       	buildCache.setUserName(strUserName);
       	buildCache.setPassword(strPassword);
       	buildCache.setIsInvokedFromCustCenter(true);
       	// A null or empty log name leaves the builder's log filename unset.
       	if(strLogFile!=null && strLogFile.length()>0)
       		buildCache.setLogFilename(strLogFile);
       	
       	buildCache.buildJspWbInfoCache();       		

	}
	
	
	/**
	 * Order matters: the extractor must write the XML before the builder reads it, and both are
	 * given the same log file.
	 */
	void extractWBInfoAndUpdateJspCacheTable()
	{
		String strJspWbInfoCacheXml = this.getJspWBInfoCacheXmlFilename();
		String strLogFilename = this.getJspWBInfoCacheLogFilename();
		
		String strJspRootDir = CustUtil.JSP_ROOT;
		// The native extractor is given the root path in the platform's separators, e.g. "C:/jsp"
		// becomes "C:\jsp" on Windows.
		strJspRootDir = strJspRootDir.replace('/',File.separatorChar);
		
		JNIWBInfo jniwbinfo = new JNIWBInfo();
		jniwbinfo.extractJSPWBInfoToXML(strJspRootDir,strJspWbInfoCacheXml,strLogFilename);
 
		populateJSPCacheTableFromXml(strJspWbInfoCacheXml,strLogFilename);
	}
	


	/**
	 * Worker that runs the rebuild off the event thread and closes the status dialog it was given
	 * once the rebuild ends.
	 */
	class JspWBInfoCacheGenerateThread extends Thread{
		JDialog	m_Dialog = null;
		int 		m_nOperation ;
		JspWBInfoCacheGenerateThread(JDialog dlg)
		{
			super();			
			m_Dialog = dlg;			
		}
		public void run(){
			try{
				extractWBInfoAndUpdateJspCacheTable();
			}catch(Throwable t){
				t.printStackTrace();
				// The return in the catch still runs the finally block, so the dialog is hidden
				// even after a failure.
				return;
			}finally{
				// The hide must not reach the event thread before show(), which would then never
				// return: wait until the dialog is on screen.
				for (int i = 0; i < 3000 && null != m_Dialog && !m_Dialog.isShowing(); i++) {
					// Polls at most 3000 times, 10 ms apart, so after about 30 seconds it hides
					// the dialog anyway; interruptions are ignored.
					try { Thread.sleep(10); } catch (InterruptedException e) { }
				}
				EventQueue.invokeLater ( new Runnable(){
					public void run(){
						if( null != m_Dialog )
							m_Dialog.hide();
					}
				});
			}
		}
	}

class CustStatusDlg extends JDialog{

	private Component m_Parent = null;
	public CustStatusDlg(JDialog	parent, String strTitle, String strMsg)
	{
		super(parent, true);
		init(parent, strTitle, strMsg);
	}
	public CustStatusDlg(Frame	parent, String strTitle, String strMsg)
	{
		super(parent, true);
		init(parent, strTitle, strMsg);
	}

	private void init(Component parent, String strTitle, String strMsg)
	{
		double dbTrm = 25.0D;
		// 25.0 margins on both sides of the middle column and row; the label fills cell 1,1.
		double dbSz[][] = {
			{
				dbTrm, -2D, dbTrm
			}, {
				dbTrm, -2D, dbTrm
			}
		};
		getContentPane().setLayout(new TableLayout(dbSz));
		getContentPane().add(new JLabel(strMsg), "1,1,f,f");
		// 0 is DO_NOTHING_ON_CLOSE, so the user cannot dismiss the notice; only the worker's hide
		// ends it.
		setDefaultCloseOperation(0);		
		setTitle(strTitle);
		setResizable(false);
		m_Parent = parent;
	}
	public void show()
	{
		setLocationRelativeTo(m_Parent);
		super.show();
	}
}

	String	getJspWBInfoCacheXmlFilename()
	{		
		String strDocumentRoot = CustUtil.JSP_ROOT;
		// E.g. a root of C:/jsp becomes C:/jsp/<cache name>, then gets backslashes on Windows.
		String strJspWbInfoCacheXml = strDocumentRoot+"/"+Constants.JSP_WBINFO_CACHE_FILENAME;	
		strJspWbInfoCacheXml = strJspWbInfoCacheXml.replace('/',File.separatorChar);	
		return strJspWbInfoCacheXml;
	}
	
	String	getJspWBInfoCacheLogFilename()
	{		
		String strDocumentRoot = CustUtil.JSP_ROOT;
		String strJspWbInfoCacheLogFilename = strDocumentRoot+"/"+Constants.JSP_WBINFO_CACHE_LOG_FILENAME;	
		strJspWbInfoCacheLogFilename = strJspWbInfoCacheLogFilename.replace('/',File.separatorChar);	
		return strJspWbInfoCacheLogFilename;
	}	

	void	populateJspWBInfoCacheTable()
	{
		JFrame			parentFrame = CustCenter.getMainFrame();
		String strTitle = CustResourceManager.getString("Common", "TITLE_REBUILD_CACHE");
		String strMessage = CustResourceManager.getString("Common", "LABEL_REBUILD_CACHE");
		CustStatusDlg dlg = new CustStatusDlg(parentFrame,strTitle,strMessage);
		// The thread is started before show(), because show() on a modal dialog blocks this caller
		// until the worker hides it.
		JspWBInfoCacheGenerateThread thread = new JspWBInfoCacheGenerateThread(dlg);
		thread.start();
		dlg.pack();
		dlg.show();
	}	
	
	public	void	buildCache()
	{
		populateJspWBInfoCacheTable();
	}
}
