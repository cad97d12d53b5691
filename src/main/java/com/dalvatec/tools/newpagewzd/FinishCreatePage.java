/*
 * Turns the wizard's collected data into a page spec XML file, then runs code generation on a
 * background thread while logging progress to a message pane. initData chooses the spec file name
 * and writes the wizard data to it. Showing the page calls generateFiles, which resets the log and
 * starts CodeGenerateThread; the thread reads m_xmlName, so initData must have set it first. The
 * thread passes the file to NewPageMainEngine and listens to it. Every log entry is posted to the
 * Swing event thread. The page is complete only after onFinish, and the Save Log button writes the
 * pane's text to a chosen file.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.MsgPanel;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.newpagewzd.engine.NewPageMainEngine;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.Wizard;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Last wizard page: writes the page spec and runs the code generation.
 */
public class FinishCreatePage extends WizardPage implements ActionListener, ItemListener
{
	/////////////////////////////////////////////
	// Constant and static strings

	private static final String STR_PAGESPEC_DTDPATH = "./NewPageWizard/XML/pagespec.dtd";
	/**
	 * Target name for NewPageWizard.copyFile, which gets the DTD path above as its source after
	 * the spec file is logged.
	 */
	private static final String STR_PAGESPEC_DTD = "pagespec.dtd";

	// defaults, partly overridden from the resource bundle
	private static String STR_NEWPAGEWIZARD = "New Page Wizard";
	private static String STR_FINISH_PAGEDESC = "Finish creating pages";
	private static String STR_LOG = "Log:";
	private static String STR_ERR_CODEGEN =
		"Error: fail to start code generation engine, please check your environment setting!";
	private static String STR_MSG_GENXML = "Generate page spec XML file: ";
	private static String STR_MSG_CODEGENCOMPL = "Code generation completed !";
	private static String STR_MSG_CLCIKLINK = "Click on link to edit the file or DB object";
	private static String STR_SAVE = "Save Log";
	private static String STR_SAVE_LOG = "Save Log File";
	private static String STR_NPW_LOGFILE = "NewPageWizard Log File";

	/**
	 * Runs once at class load, before any instance builds its labels, so m_label1 and the other
	 * controls pick up the bundle's text. A missing key throws, and that key and every key after
	 * it in the list keep the defaults above.
	 */
	static
	{
		ResourceBundle bundle =
			CustResourceManager.getResourceBundle("NewPageWizard");
		if (bundle == null)
		{
			JOptionPane.showMessageDialog(
				null,
				"Error: can not find resource bundle: NewPageWizard");
		}
		else
		{
			try
			{
				STR_FINISH_PAGEDESC = bundle.getString("STR_FINISH_PAGEDESC");
				STR_NEWPAGEWIZARD = bundle.getString("STR_NEWPAGEWIZARD");
				STR_MSG_CLCIKLINK = bundle.getString("STR_MSG_CLCIKLINK");
				STR_LOG = bundle.getString("STR_LOG");
				STR_NPW_LOGFILE = bundle.getString("STR_NPW_LOGFILE");
			} catch (Exception e)
			{
				JOptionPane.showMessageDialog(
					null,
					"Error:" + e.getMessage());
			}
		}
	}

	/**
	 * Constructor
	 * @param String name page name
	 */
	public FinishCreatePage(String name)
	{
		super(name);
	}

	/////////////////////////////////////////////
	// member variables

	private NewPageMainEngine engine = new NewPageMainEngine();
	private MsgPanel m_messgeWnd = new MsgPanel(); // message pane
	private JProgressBar m_progressBar = new JProgressBar(0, 100); // progress bar
	private JLabel m_label1 = new JLabel(STR_LOG); // label 1
	private JButton m_saveBtn = new JButton(STR_SAVE);
	private JCheckBox m_compCombo = new JCheckBox("Compile Java files");
	private boolean m_needCompile = false;
	/**
	 * Name of the spec file that initData sets and the generation thread reads.
	 */
	private String m_xmlName = null;
	/**
	 * Counts log entries since the last generateFiles and drives the progress bar in updateMsg and
	 * addFileLink.
	 */
	private int m_nCount = 0;
    private JPanel m_optionPanel = null;

	/////////////////////////////////////////////
	// New Methods used by this class

	/**
	 * Builds the controls of this page
	 */
	public void createControl(Container pageContainer)
	{
		super.createControl(pageContainer);

		// The TableLayout takes the columns (600 and 100) and the rows as pixel sizes; the log
		// pane spans both columns over rows 2 and 3.
		double border = 10;
		double[][] size =
			{
				{ 600, 100 }, // columns
				{
					20,
					10,
					30,
					500,
					10,
					25,
		} // rows
		};
		setLayout(new TableLayout(size));

		// log label
		add(m_label1, "0,0, l, b");

		// save btn
		m_saveBtn.addActionListener(this);

        m_optionPanel = new JPanel();
		// compile combo
        m_optionPanel.add(m_compCombo);
		m_compCombo.addItemListener(this);
		// The listener is registered first, so if this changes the checkbox state, the resulting
		// ItemEvent also sets m_needCompile.
		m_compCombo.setSelected(CustUtil.COMPILE_SUBCLASS);

		// message window
		add(new JScrollPane(m_messgeWnd), "0,2,1,3");

		// progress bar
		add(m_progressBar, "0,4,1,4");
		add(new JLabel(STR_MSG_CLCIKLINK), "0,5");

		// save button
		add(m_saveBtn, "1,5");
		// Stay hidden until generateFiles shows them.
		m_messgeWnd.setVisible(false);
		m_progressBar.setVisible(false);
	}

	/**
	 * Refreshes the engine's bean and JSP caches on a separate thread so that disposing the page
	 * does not wait for them; failures are only traced.
	 */
	public void dispose() {
		// update Jsp .Bean cache
		Thread updateCacheThread = new Thread() {
			public void run() {
				try {
					engine.updateBeanCache();
					engine.updateJspCache();
				} catch (Exception e)
				{
					String strMsg = e.toString();
					CustTracer.trace("CustCenter","NPW update cache exception: "+strMsg);
				}
			}};
		updateCacheThread.start();
	}

	/**
	 * update the compile option
	 */
	public void itemStateChanged(ItemEvent e)
	{
		JCheckBox src = (JCheckBox) e.getItem();
		int type = e.getStateChange();

		// Only a SELECTED change sets the flag, and any other state change clears it.
		m_needCompile = (type == ItemEvent.SELECTED);
	}

	/**
	 * Handles the "Save Log" btn
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// The invisible 10x10 frame is used only as the chooser's parent, placed near the screen
		// centre, and is disposed once the dialog returns.
		JFrame temp = new JFrame();

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen this gives x = 760 and y = 340.
		int x = screen.width / 2 - 200;
		int y = screen.height / 2 - 200;
		temp.setBounds(x, y, 10, 10);
		JFileChooser dlg = new JFileChooser();
		dlg.setDialogTitle(STR_SAVE_LOG);
		dlg.setApproveButtonText(STR_SAVE);
		dlg.setSelectedFile(new File(".\\NewPageWizard.log.htm"));
		dlg.setFileFilter(new FileFilter()
		{
			public boolean accept(File fileName)
			{
				// Directories always pass, and a file passes only if ".log.htm" occurs after its
				// first character: "a.log.htm" (index 1) passes, ".log.htm" (index 0) does not.
				if (fileName.getName().indexOf(".log.htm") <= 0
					&& !fileName.isDirectory())
					return false;
				return true;
			}
			public String getDescription()
			{
				return STR_NPW_LOGFILE;
			}
		});

		int returnVal = dlg.showOpenDialog(temp);
		temp.dispose();
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			String fname = dlg.getSelectedFile().getAbsolutePath();

			try
			{
				String log = m_messgeWnd.getText();
				// The writer is closed by try-with-resources, and any failure while writing is
				// shown in an error dialog.
				try (FileWriter fw = new FileWriter(fname))
				{
					fw.write(log);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(
					null,
					"Error:" + e.toString());
			}
		}
	}

	/**
	 * Resets the log and progress bar and starts the code generation
	 * in a background thread.
	 */
	public void generateFiles()
	{
		m_progressBar.setVisible(true);
		m_progressBar.setValue(0);
		m_nCount = 0;
		m_messgeWnd.setVisible(true);

		m_messgeWnd.clearMsgPane();

		// Keeps the page incomplete until onFinish runs on the event thread.
		setPageComplete(false);

		// start generating files
		Thread t = new CodeGenerateThread();
		t.start();
	}
	
	/**
	 * Acts as the engine's listener. run writes the first log entries, disables the wizard's
	 * buttons, then calls engine.process, which reports back through onUpdateMsg, onGenerateFile
	 * and onFinish.
	 */
	class CodeGenerateThread extends Thread implements CodeGenListener
	{
		public CodeGenerateThread(){

		}
		public void run()
		{
			updateMsg(STR_MSG_GENXML);
			String strFileName = new File(m_xmlName).getAbsolutePath();
			onGenerateFile(strFileName);
			NewPageWizard.copyFile(STR_PAGESPEC_DTDPATH, STR_PAGESPEC_DTD);

			try
			{
				// invokeAndWait blocks until the buttons are disabled on the event thread before
				// the engine starts. On any failure the error is logged and run returns without
				// starting the engine.
				EventQueue.invokeAndWait(
						new Runnable()
						{
							public void run()
							{
								NewPageWizard npw = (NewPageWizard)getWizard();
								npw.enableButtons(false);
								m_saveBtn.setEnabled(false);
							}
						});
				Thread.sleep(250);
			} catch (Throwable e)
			{
				updateMsg(STR_ERR_CODEGEN + e.toString());
				e.printStackTrace();
				return;
			}

			engine.setCompileListener(this);
			engine.setCompileJavaFile(NewPageWizard.COMPILE_CLASS);
			// Processes the spec file named in m_xmlName, with the compile option taken from
			// NewPageWizard.COMPILE_CLASS.
			engine.process(m_xmlName);
		}

		public void onUpdateMsg(String msg){
			updateMsg(msg);
		}

		public void onGenerateFile(String fname)
		{
			// Backslashes become slashes, so "C:\out\A.java" is logged as "C:/out/A.java". Names
			// containing "xfilter:/" get a link but are kept out of the wizard's generated-file
			// list.
			fname = fname.replace('\\','/');
			CustTracer.trace("CustCenter","INFO: GenerateFile" + fname);
			addFileLink(fname, fname);
			if (fname.indexOf("xfilter:/") > -1) return;
			addToGenFileList(fname);
		}

		public void onFinish(String msg)
		{
			// Posted to the event thread: sets the bar to 100, re-enables the buttons and marks
			// the page complete.
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					updateMsg(STR_MSG_CODEGENCOMPL);
					m_progressBar.setValue(100);
					m_progressBar.setVisible(false);
					NewPageWizard npw = (NewPageWizard)getWizard();
					npw.enableButtons(true);
					m_saveBtn.setEnabled(true);
					setPageComplete(true);

				}
			});
		}
	}

	/**
	 * Each call adds one entry and advances the bar to m_nCount, or to twice that when
	 * CustUtil.COMPILE_SUBCLASS is false. The value is capped at 95, so only onFinish shows 100; a
	 * count of 60 doubled is 120, which is shown as 95.
	 */
	public void updateMsg(String msg)
	{

		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				m_messgeWnd.addMessage(msg);
				m_messgeWnd.updateMsgUI();
				int nStep = (CustUtil.COMPILE_SUBCLASS? m_nCount: m_nCount*2);
				m_progressBar.setValue(nStep>95?95:nStep);
				m_nCount++;
			}
		});
	}

	public void addFileLink(String strFile, String strHtml)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				String htmlText=strHtml;
				int n = strHtml.indexOf("xfilter:/");
				// Drops the length of the "xfilter:/" prefix from the shown text, so
				// "xfilter:/Orders" is shown as "Orders" while the link keeps the full name.
				if(n>-1) htmlText=strHtml.substring("xfilter:/".length());
				m_messgeWnd.addFileLink(strFile, htmlText);
				m_messgeWnd.updateMsgUI();
				int nStep = (CustUtil.COMPILE_SUBCLASS? m_nCount: m_nCount*2);
				m_progressBar.setValue(nStep>95?95:nStep);
				m_nCount++;
			}
		});
	}

	/**
	 * Initialize page when user click on next btn.(Jump to this page)
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		if (b)
		{
			// The description is set before generation starts.
			m_strPageDescription = STR_FINISH_PAGEDESC;
			// create files
			generateFiles();
		}
	}

	/**
	 * Clear all the data store in the Element.
	 * Note: it should have a Behavior according to each Element type.
	 */
	public void clearData(Document doc)
	{
	}

	/**
	 * Save all the data store in the Element.
	 * Note: it should have a Behavior according to each Element type.
	 */
	public boolean updataData(Document doc)
	{
		return true;
	}

	/**
	 * Initialize all the data required by this page.
	 * Note: it should have a Behavior according to each Element type.
	 */
	public boolean initData(Document doc)
	{
		// Names the spec file "pagespec_<mainobj>.xml", so a main object "Order" gives
		// "pagespec_Order.xml". A project XML set on the wizard replaces that name. The wizard
		// data is written to the file at once and the file is listed as generated.
		Element root = getWizard().getData().getRootElement();
		Element nameNode = root.getChild("mainobj");
		String name = nameNode.getText();
		m_xmlName = "pagespec_" + name + ".xml";

        NewPageWizard npw  = (NewPageWizard)getWizard();
        if(npw.m_projecXML !=null) m_xmlName = npw.m_projecXML;

		File f = new File(m_xmlName);
		Wizard w = (Wizard) getWizard();
		w.serializeData(f);
		addToGenFileList(m_xmlName);

		setPageComplete(false);
		return true;
	}

	/**
	 * Add File to an internal array
	 */
	public void addToGenFileList(String fname){
		((NewPageWizard) getWizard()).addGenFile(fname);
	}

	/**
	 * return: always true
	 */

	public boolean validateInput()
	{
		// Nothing need to be validated
		return true;
	}

}
