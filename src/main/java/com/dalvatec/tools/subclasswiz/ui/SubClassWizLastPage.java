/*
 * Runs the wizard's final step and reports it in a message panel. initData reads the subclass name
 * and the class-map flag from the wizard document, checks whether compiling is possible and lists
 * a summary. It then starts a Finish thread, which snapshots the affected files, runs the wizard's
 * operations and compiles the generated sources. The snapshots sit in two parallel vectors, so
 * clearData can restore earlier contents or delete files that did not exist. After the run, the
 * log shown in the panel can be saved to a file in the output directory.
 */
package com.dalvatec.tools.subclasswiz.ui;

import com.dalvatec.tools.common.CompileListener;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.MsgPanel;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.subclasswiz.engine.SubclassMainEngine;
import com.dalvatec.tools.wizard.IWizardPage;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdom.Document;
import org.jdom.Element;

public class SubClassWizLastPage extends WizardPage implements CompileListener, ActionListener
{
	private MsgPanel	m_MsgPanel;
	private JScrollPane	m_ScrollPane;
	private JLabel		m_LabelLog;
	private JLabel		m_LabelClick;
	private JButton		m_BtnSaveLog;
	private JPanel		m_PanelClickSave;
	
	/**
	 * HTML snapshot of the panel, taken once at the end of Finish; the save button writes this
	 * snapshot, so messages added after it are not saved.
	 */
	private String		m_strLogText;
	
	/**
	 * Used both as the panel's preferred size and to size the spacer that pushes the save button
	 * to the right.
	 */
	private final static int	MSG_PANEL_WIDTH		=	475;
	private final static int	MSG_PANEL_HEIGHT	=   375;
			
	public SubClassWizLastPage(String strName)
	{
		super(strName);
		m_strPageDescription = getString("DESC_LOG");
		
		// Parallel vectors: index i of the contents vector holds the bytes of the file named at
		// index i, or null when that file did not exist.
		m_vecFilesToCache = new Vector();
		m_vecFilesToCacheContents = new Vector();
	}

	public void createControl(Container pageContainer)
	{
		super.createControl(pageContainer);
		
		m_LabelLog = new JLabel(SubClassWizPageBase.getSpaceString("LABEL_LOG"));
		createTextArea();
		createClickSavePanel();
		
		// Components go into rows 1, 3 and 5 of column 1; column 0 and rows 0, 2 and 4 hold
		// nothing and only carry sizes, so they act as gaps.
		double[][] size =
		{
			{10, -2, -1},
			{25, -2, 0, -2, 10, -2, -1}
		};
		
		this.setLayout(new TableLayout(size));
		this.add(m_LabelLog,	"1,1,l,c");
		this.add(m_ScrollPane, 	"1,3,f,f");
		this.add(m_PanelClickSave,	"1,5,f,f");
	}
	
	private void createTextArea()
	{
		m_MsgPanel = new MsgPanel();
		m_MsgPanel.setPreferredSize(new Dimension(MSG_PANEL_WIDTH, MSG_PANEL_HEIGHT));
		
		m_ScrollPane = new JScrollPane(m_MsgPanel);
		m_ScrollPane.setPreferredSize(new Dimension(MSG_PANEL_WIDTH, MSG_PANEL_HEIGHT));
	}
	
	private void createClickSavePanel()
	{
		m_PanelClickSave = new JPanel();
		
		m_LabelClick = new JLabel(SubClassWizPageBase.getSpaceString("LABEL_CLICK"));
		m_BtnSaveLog		= new JButton(getString("BTN_SAVE_LOG"));
		m_BtnSaveLog.setActionCommand(getString("LOG_SAVE_ACT_CMD"));
		m_BtnSaveLog.addActionListener(this);
		
		double[][] size =
		{
			{-2,	-1,	-2},
			{-2}
		};
		m_PanelClickSave.setLayout(new TableLayout(size));
		
		// spacer that pushes the save button to the right edge of the message panel
		JLabel dummy = new JLabel("    ");
		
		Dimension d1 = m_BtnSaveLog.getPreferredSize();
		Dimension d2 = m_LabelClick.getPreferredSize();
		Dimension dim = dummy.getPreferredSize();
		
		// Example: a button 100 wide and a label 150 wide give a spacer of 475-100-150=225, so the
		// three cells together match the message panel's width.
		dim.width = MSG_PANEL_WIDTH - d1.width-d2.width;
		
		dummy.setPreferredSize(dim);
		dummy.setSize(dim);
		
		m_PanelClickSave.add(m_LabelClick, "0,0,l,c");
		m_PanelClickSave.add(dummy, "1,0,f,f");
		m_PanelClickSave.add(m_BtnSaveLog, "2,0,r,c");
	}

	public boolean updataData(Document doc)
	{
		return true;
	}

	/**
	 * Set by checkAdd2ClassMap; when true, Config's source and class files are also cached and
	 * Config is compiled.
	 */
	private boolean m_bAdd2ClassMap = false;
	public boolean initData(Document doc)
	{		
		m_MsgPanel.clearMsgPane();
		m_BtnSaveLog.setEnabled(true);

		// Must run before listSummary and Finish, which both use the full subclass name; the two
		// calls after it set the flags that caching and compiling read.
		setBeanInfo(doc);
		checkAdd2ClassMap();
		initCompileState();
		
		listSummary();
		
		Finish finish = new Finish();
		// Runs on its own thread, so initData returns true before the operations and compilation
		// have finished.
		finish.start();
		
		return true;
	}

	public void clearData(Document doc)
	{
		SubClassWizardBase wizard = (SubClassWizardBase)getWizard();

		// Restores files from the snapshots Finish took; before caching the vectors are empty and
		// nothing changes, and revertAllFiles clears them, so a second call does nothing.
		revertChanges();
	}

	public void dispose()
	{}
	
	private boolean m_bCanCompile = false;
	/**
	 * When the wizard reports false, no class files are cached and compile() returns true without
	 * compiling.
	 */
	private void initCompileState()
	{
		SubClassWizardBase base = (SubClassWizardBase)getWizard();
		m_bCanCompile = base.CanCompile();
	}
	
	private String m_strFullSubClassName = "";
	public String getFullSubClassName()
	{
		return m_strFullSubClassName;
	}
	
	private String m_strWizardName = "";
	/**
	 * Example: customerpackage "a.b" and subclassbeanname "Foo" give "a.b.Foo"; a missing wizard
	 * or classinfo element makes getChild return null and throws NullPointerException.
	 */
	private void setBeanInfo(Document doc)
	{
		SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
	
		m_strWizardName = wizard.getWizardName();
		
		Element elmClassInfo = doc.getRootElement().getChild(m_strWizardName).getChild("classinfo");
        m_strFullSubClassName = elmClassInfo.getChildTextTrim("customerpackage") + "." + 
        						elmClassInfo.getChildTextTrim("subclassbeanname");
	}
	
	/**
	 * Writes the class heading, the task list, then one link per file, each section ending with a
	 * blank line.
	 */
	public void listSummary()
	{
		listClassSummary();
		listPageSummary();
		listFileSummary();
	}
	
	private void listClassSummary()
	{	
		String strClassOpn = getString("DESC_MODIFIED_CLASS");
		
		if(getWizardBase().isNewClass())
			strClassOpn = getString("DESC_CREATED_NEW_CLASS");
		
		appendMsg(strClassOpn);
		appendMsg(m_strFullSubClassName);
		
		addNewLine();
	}
	
	private void listPageSummary()
	{
		IWizardPage[] pages = getWizardBase().getPages();
		SubClassWizPageBase page = null;
		
		appendMsg(getString("DESC_LIST_TASK"));
		
		// Only pages that are SubClassWizPageBase instances and report canDisplay() contribute a
		// line; other pages are skipped.
		for(int nIndex=0; nIndex<pages.length; nIndex++)
		{
			if(pages[nIndex] instanceof SubClassWizPageBase)
			{
				page = (SubClassWizPageBase)pages[nIndex];
				if(page.canDisplay())
					appendMsg(page.getSummaryDesc());
			}
		}
		
		addNewLine();
	}
	
	private void listFileSummary()
	{
		IWizardPage[] pages = getWizardBase().getPages();
		SubClassWizPageBase page = null;
		for(int nIndex=0; nIndex<pages.length; nIndex++)
		{
			if(pages[nIndex] instanceof SubClassWizPageBase)
			{
				page = (SubClassWizPageBase)pages[nIndex];
				if(page.canDisplay())
					listFileSummary(page.getSubClassFileOpnDesc());
			}
		}
		
		addNewLine();
	}
	
	private void listFileSummary(Vector vec)
	{
		int nSize = vec.size();
		for(int nIndex=0; nIndex<nSize; nIndex++)
			listFileSummary((SubClassWizPageBase.SubClassFileOpnDesc)vec.get(nIndex));
	}
	
	/**
	 * Each file entry gets a blank line, its operation text and a clickable link to the file.
	 */
	private void listFileSummary(SubClassWizPageBase.SubClassFileOpnDesc desc)
	{
		addNewLine();
		appendMsg(desc.getFileOpnDesc());
		addFileLink(desc.getFileName());
	}
	
	/**
	 * Collects the bean and Config paths first; cacheAllFiles adds the pages' files and reads
	 * every path, and duplicate paths are skipped so each file is snapshotted once.
	 */
	private void cacheFiles()
	{
		addBeanFilesToCache();
		addConfigFilesToCache();
		cacheAllFiles();
	}
	
	private void addBeanFilesToCache()
	{
		addJavaFilesToCache(m_strFullSubClassName);
		
		if(m_bCanCompile)
			addClassFilesToCache(m_strFullSubClassName);
	}
	
	private void addConfigFilesToCache()
	{
		if(m_bAdd2ClassMap)
		{
			String strConfigName = getConfigName();
			addJavaFilesToCache(strConfigName);
			
			if(m_bCanCompile)
				addClassFilesToCache(strConfigName);
		}
	}
	
	private void addJavaFilesToCache(String strFullClassName)
	{
		// Path of the .java source under OUTPUT_DIR, derived from the dotted class name.
		addFileToCache(CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, strFullClassName));
	}
	
	private void addClassFilesToCache(String strFullClassName)
	{
		// Path of the compiled .class file under CLASSES_OUTPUT_DIR.
		addFileToCache(CustUtil.getFullClassPath(CustUtil.CLASSES_OUTPUT_DIR, strFullClassName));
	}
	
	/**
	 * Returns null when the file does not exist yet or cannot be read. A null entry makes revert
	 * delete that file, so files the wizard creates are removed on revert; an existing file that
	 * cannot be read is left out of the cache.
	 */
	private byte[] cacheFileContents(File file)
	{
		byte[]	byteFileContents = null;
		
		if(file.exists())
		{
			try
			{
				// The buffer is sized from file.length() cast to int before the stream is opened.
				byteFileContents = new byte[(int)file.length()];
				
				FileInputStream istream = new FileInputStream(file);
				try
				{
					istream.read(byteFileContents);
				}
				finally
				{
					istream.close();
				}
			}
			catch (FileNotFoundException fnfe)
			{
				System.out.println(file.getAbsolutePath()+" not found exception");
				return null;
			}
			catch (IOException ioe)
			{
				System.out.println(file.getAbsolutePath()+" IOException ");
				return null;
			}
		}
		
		return byteFileContents;
	}
	
	void revertChanges()
	{
		revertAllFiles();
	}
	
	// restores the cached contents, or deletes the file if it did not exist before
	private void revertFileChanges(File file, byte[] byteFileContents, boolean bDelete)
	{
		// Non-null bytes overwrite the whole file; an existing empty file was cached as a
		// zero-length array, so revert writes it back empty instead of deleting it.
		if(byteFileContents != null)
		{
			FileOutputStream ostream = null;
			try
			{
				ostream = new FileOutputStream(file);
				ostream.write(byteFileContents);
			}
			catch (FileNotFoundException fnfe)
			{
				System.out.println(file.getAbsolutePath()+" not found exception");
			}
			catch (IOException ioe)
			{
				System.out.println(file.getAbsolutePath()+" IOException ");
			}
			finally
			{
				try
				{
					byteFileContents = null;
					if(ostream != null)
					{
						ostream.flush();
						ostream.close();
					}
				}
				catch (IOException ioe)
				{
					System.out.println(file.getAbsolutePath()+" IOException ");
				}
			}
		}
		else
		{
			if(bDelete)
			{
				if(file.exists())
				{
					if( ! file.delete())
						System.out.println("Unable to delete File : "+file.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * Expects String elements; anything else fails the cast with ClassCastException.
	 */
	private void addFileToCache(Vector vec)
	{
		int nSize = vec.size();
		for(int nIndex=0; nIndex<nSize; nIndex++)
			addFileToCache((String)vec.get(nIndex));
	}
	
	private void addFileToCache(String strFileName)
	{
		// Duplicates are found with String equality, so a path spelled two ways would be cached
		// twice.
		if( ! m_vecFilesToCache.contains(strFileName))
			m_vecFilesToCache.add(strFileName);
	}
	
	private void removeFileFromCache(String strFileName)
	{
		m_vecFilesToCache.remove(strFileName);
	}
	
	private void removeAllCacheFiles()
	{
		m_vecFilesToCache.clear();
		m_vecFilesToCacheContents.clear();
	}
	
	private void getCacheFileNames()
	{
		SubClassWizardBase base = getWizardBase();
		IWizardPage[] pages = base.getPages();
		SubClassWizPageBase page = null;
		for(int nIndex=0; nIndex<pages.length; nIndex++)
		{
			if(pages[nIndex] instanceof SubClassWizPageBase)
			{
				page = (SubClassWizPageBase)pages[nIndex];
				if(page.canDisplay())
					addFileToCache(page.getCacheFiles());
			}
		}
	}
	
	private Vector 	m_vecFilesToCache;
	private Vector	m_vecFilesToCacheContents;
	private void cacheAllFiles()
	{
		// Adds the page-reported paths after the bean and Config paths already queued.
		getCacheFileNames();
		
		int nSize = m_vecFilesToCache.size();
		for(int nIndex=0; nIndex<nSize; nIndex++)
		{
			String strFileName = (String)m_vecFilesToCache.get(nIndex);
			File file = new File(strFileName);
			byte[] byteContents = cacheFileContents(file);
			// An existing file that could not be read is dropped, and the index and size step back
			// so the next name, now shifted into this slot, is read. Example: names [A,B,C] with B
			// unreadable end as names [A,C] and contents [a,c], still aligned.
			if(byteContents == null && file.exists())
			{
				removeFileFromCache(strFileName);
				nIndex--;
				nSize--;
				continue;
			}
			m_vecFilesToCacheContents.add(byteContents);
		}
	}
	
	private void revertAllFiles()
	{
		// Relies on both vectors having the same length and order, which cacheAllFiles keeps.
		int nSize = m_vecFilesToCache.size();
		for(int nIndex=0; nIndex<nSize; nIndex++)
		{
			String strFileName = (String)m_vecFilesToCache.get(nIndex);
			byte[] byteContents = (byte[])m_vecFilesToCacheContents.get(nIndex);
			revertFileChanges(new File(strFileName), byteContents, true);
		}
		
		removeAllCacheFiles();
	}
	
	private boolean m_bSubclassCompileStatus = false;
	public boolean getSubclassCompileStatus()
	{
		// Reports false whenever compiling is disabled, whatever status an earlier run left.
		if( ! m_bCanCompile)
			return false;
			
		return m_bSubclassCompileStatus;
	}
	private boolean compile()
	{
		if( ! m_bCanCompile)
			return true;
			
		m_bSubclassCompileStatus = false;
		// Config is still compiled when the subclass fails; the result is true only if both
		// succeed.
		m_bSubclassCompileStatus = compileSubClass();
		
		boolean retConfig = true;
		if(m_bAdd2ClassMap)
		{
			if(m_bCanCompile)
				retConfig = compileClassMap();
		}
			
		return retConfig && m_bSubclassCompileStatus;
	}
	
	public boolean compileSubClass()
	{
		return compile(m_strFullSubClassName);	
	}
	
	public boolean compileClassMap()
	{
		return compile(getConfigName());	
	}
	
	private boolean compile(String strFullClassName)
	{
		String strFileName = CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, strFullClassName);
		appendMsg(getString("DESC_COMPILING")+" "+strFileName+" ...");
		
		// Passing this as the listener routes compiler output through onUpdateMsg, shown with the
		// same message type as failures.
		boolean ret = CustUtil.compile(strFileName, this);
		if( ! ret)
			appendMsg(getString("DESC_COMPILE_FAILED"), 2);
		else
			appendMsg(getString("DESC_COMPILE_SUCCESS"));
			
		addNewLine();
		
		return ret;
	}
	
	/**
	 * Writes Config.java into the default package's directory from the "classmap" template, only
	 * when the file is absent; an existing file is never overwritten. It runs whatever
	 * m_bAdd2ClassMap holds.
	 */
	private void createClassMapConfig()
	{
		String strDefPkgDir = CustUtil.getFullPathFromPkg(CustUtil.OUTPUT_DIR, CustUtil.DEFAULT_PKG_NAME);
		
		File fileDir = new File(strDefPkgDir);
		if( ! fileDir.exists())
		{
			if( ! fileDir.mkdirs())
				System.out.println("unable to create Config.java");
		}
		
		File file = new File(strDefPkgDir+"/"+"Config.java");
		
		if( !file.exists())
		{
			SubclassMainEngine eng = new SubclassMainEngine();
			eng.init(SubClassWizardBase.getEngTemplSpecDoc(), getWizard().getData());
			eng.putInContext("packagename", CustUtil.DEFAULT_PKG_NAME);
			try
			{
	        	Element root = SubClassWizardBase.getEngTemplSpecDoc().getRootElement();
	        	OutputStreamWriter writer = CustUtil.openFile4Write(file, true);
	        	try
	        	{
	        		if( ! eng.processTemplateNMerge(root.getChildTextTrim("classmap"), writer))
	        			appendMsg("unable to create "+file.getAbsolutePath(), 2);
	        	}
	        	finally
	        	{
	        		if(writer != null)
	        			writer.close();
	        	}
	        }
	        catch(IOException ioe)
	        {
	        	appendMsg(file.getAbsolutePath()+" "+ioe.toString(), 2);
	        }
		}
	}
	
	private void checkAdd2ClassMap()
	{
		// Reset first so that a run without a matching operation leaves the flag false.
		m_bAdd2ClassMap = false;
		SubClassWizardBase wizard = (SubClassWizardBase) getWizard();
		Document doc = wizard.getData();
		
		String strWizardName = wizard.getWizardName();
		
		if(wizard.isNewClass())
		{
			Element elmOperations = doc.getRootElement().getChild(strWizardName).getChild("operations");
			List list = elmOperations.getChildren();
			
			int nSize = list.size();
			
			Element elmNewClass = null;
			Element elm = null;
			for(int nIndex=0; nIndex<nSize; nIndex++)
			{						
				elm = (Element)list.get(nIndex);
				
				// Only the first child whose type attribute trims to "newclass" is used; a child
				// without a type attribute throws NullPointerException.
				if(elm.getAttributeValue("type").trim().compareTo("newclass") == 0)
				{
					elmNewClass = elm;
					break;
				}
			}
			
			if(elmNewClass != null)
			{
				// getChildTextTrim returns null when there is no add2ClassMap child, and the
				// compareTo call then throws.
				String strAdd2ClassMap = elmNewClass.getChildTextTrim("add2ClassMap");
				if(strAdd2ClassMap.compareTo("yes") == 0)
					m_bAdd2ClassMap = true;
			}
		}
	}
	
	private void addNewLine()
	{
		// An empty message serves as the blank separator line.
		appendMsg("");
	}
	
	// CompileListener
	public void onUpdateMsg(String msg)
	{
		appendMsg(msg, 2);
	}
	
	private void appendMsg(String strMsg)
	{
		appendMsg(strMsg, 0);
	}
	
	/**
	 * Each message repaints the panel at once, so progress shows while the Finish thread runs.
	 */
	private void appendMsg(String strMsg, int nType)
	{
		m_MsgPanel.addMessage(strMsg, nType);
		m_MsgPanel.updateMsgUI();
		addLogMsg(strMsg);
	}
	
	private void addFileLink(String strFileName)
	{
		m_MsgPanel.addFileLink(strFileName, strFileName);
		m_MsgPanel.updateMsgUI();
		addLogMsg(strFileName);
	}
	
	private void addLogMsg(String strLogMsg)
	{
	}
	
	// runs the wizard operations and compilation off the UI thread
	class Finish extends Thread
	{
		/**
		 * The order matters: navigation and saving are disabled first. Config.java is created and
		 * then all files are snapshotted before doOperations changes them. Compiling follows the
		 * operations, which write the sources. The log is captured before the save button comes
		 * back on, so a save gets the full run.
		 */
		public void run()
		{
			setPageComplete(false);
			getWizard().getContainer().enableButtons(false);	
			m_BtnSaveLog.setEnabled(false);
			
			createClassMapConfig();		
			cacheFiles();
						
			SubClassWizardBase wizard = (SubClassWizardBase) getWizard();
			wizard.doOperations();
			compile();	
			
			initLogText();
			
			m_BtnSaveLog.setEnabled(true);		
			getWizard().getContainer().enableButtons(true);		
			setPageComplete(true);
		}
	}
	
	protected String getString(String strKey)
	{
		// All page strings come from the "SubClassWizard" resource bundle, looked up by key.
		return CustResourceManager.getString("SubClassWizard", strKey);
	}
	
	private String getConfigName()
	{
		// Example: a default package "p" gives "p.Config", the class for the Config.java that
		// createClassMapConfig writes.
		return CustUtil.DEFAULT_PKG_NAME+".Config";
	}
	
	private String getFileNameFromClassName(String strClassName)
	{
		File file = new File(CustUtil.getFullPathFromClassName(CustUtil.OUTPUT_DIR, strClassName));
		return file.getPath();
	}
			
	private void initLogText()
	{
		m_strLogText = m_MsgPanel.getHtmlText(true);
	}
	
	private String getLogText()
	{
		return m_strLogText;
	}
	
	private class SaveLogFileSelector extends JFileChooser
	{
		/**
		 * Opens in OUTPUT_DIR and lets the user pick a single directory.
		 */
		public SaveLogFileSelector()
		{
			setDialogType(JFileChooser.SAVE_DIALOG);
			setDialogTitle(getString("LOG_DIALOG_TITLE"));
			setMultiSelectionEnabled(false);
			setCurrentDirectory(new File(CustUtil.OUTPUT_DIR));
			
			setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		
		public void showDialog(String strFileName, String strLogMsg)
		{
			int nRet = this.showSaveDialog(getWizard().getContainer().getMainContainer());
			
			// Only approval saves, using the file name the caller passed in.
			if(JFileChooser.APPROVE_OPTION == nRet)
				saveLog(strFileName, strLogMsg);
		}
	}
	
	/**
	 * On success the button stays disabled until the next initData, so the log is saved once per
	 * run; on failure the error is shown and the button is enabled again.
	 */
	private void saveLog(String strLogFile, String strLogMsg)
	{		
		OutputStreamWriter writer = null;
		
		try
		{	
			File file = new File(strLogFile);
			
			writer = CustUtil.openFile4Write(file, true);
	
			writer.write(strLogMsg);
			writer.flush();
			
			// These messages go to the panel after the log snapshot, so they are not part of the
			// saved file.
			appendMsg(getString("DESC_CREATE_LOG_FILE"));
			addFileLink(strLogFile);
		}	
		catch(Exception ioe)
		{
			ioe.printStackTrace();
			appendMsg(strLogFile+" "+ioe.toString(), 2);
			m_BtnSaveLog.setEnabled(true);
		}
		finally
		{
			if(null != writer)
			{
				try	{ writer.close(); }
				catch(Exception e)	{e.printStackTrace();}
			}
		}
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Matches the command that createClassMapConfig's sibling setup assigned to the save
		// button from the same resource key.
		if(0 == evt.getActionCommand().compareTo(getString("LOG_SAVE_ACT_CMD")))
		{	
			m_BtnSaveLog.setEnabled(false);
			saveLog(getLogFileName(), getLogText());
		}
	}
	
	private String getLogFileName()
	{
		// Example: "a.b.Foo" gives "Foo" plus LOG_EXT under OUTPUT_DIR; a name with no dot gives
		// lastIndexOf -1, so the whole name is used.
		int nIndex = m_strFullSubClassName.lastIndexOf(".");
		String strFileName = m_strFullSubClassName.substring(nIndex+1)+getString("LOG_EXT");
		
		String strLogFile = CustUtil.OUTPUT_DIR+"/"+strFileName;
		
		return CustUtil.replaceFileSeparator(strLogFile);
	}

	private SubClassWizardBase getWizardBase()
	{
		return (SubClassWizardBase)getWizard();
	}
}
