package com.dalvatec.tools.wizard;

import com.dalvatec.tools.common.CustUtil;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Pages are kept in the order they were added; navigation skips any page whose canDisplay returns
 * false.
 */
public abstract class Wizard implements IWizard {
	private IWizardContainer container = null;
	private List pages = new ArrayList();
	private boolean forcePreviousAndNextButtons = false;
	private boolean isHelpAvailable = false;
	private String windowTitle = null;
	private String windowMsg = null;
	
	
	/**
	 * Creates a wizard to add pages to
	 */
	protected Wizard() {
		super();
	}

	public void addPage(IWizardPage page) {
		pages.add(page);
		page.setWizard(this);
	}
	
	public void resetData(){
		for (int i = 0; i < pages.size(); i++) {
			IWizardPage page = (IWizardPage) pages.get(i);
			page.resetData();
		}
	}

	/**
	 * By Default, the method is empty
	 */
	public void addPages() {
		// do nothing
	}

	
	/**
	 * With no pages this returns true; hidden pages must also be complete.
	 */
	public boolean canFinish() {
		for (int i = 0; i < pages.size(); i++) {
			IWizardPage page = (IWizardPage) pages.get(i);
			if (!page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}

	public void createPageControls(Container pageContainer) {
		// Default is to create all the page controls, one for each page in the wizard.
		for (int i = 0; i < pages.size(); i++) {
			((IWizardPage) pages.get(i)).createControl((pageContainer));
		}
	}

	public void dispose() {
		// Dispose all the page controls
		for (int i = 0; i < pages.size(); i++) {
			((IWizardPage) pages.get(i)).dispose();
		}

	}

	public IWizardContainer getContainer() {
		return container;
	}

	/**
	 * Skips pages that can't display by calling itself again, and ends with null if no later page
	 * can display. Every page reached here must be a WizardPage.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		int index = pages.indexOf(page);
		if ((index == pages.size() - 1) || (index == -1)) {
			// if this is the last one then there is no next page
			return null;
		}
		WizardPage newpage = (WizardPage) pages.get(index + 1);
		if (newpage.canDisplay()) {
			return newpage;
		} else {
			return getNextPage(newpage);
		}

	}

	public IWizardPage getPage(String name) {
		for (int i = 0; i < pages.size(); i++) {
			IWizardPage page = (IWizardPage) pages.get(i);
			String pageName = page.getName();
			if (pageName.equals(name)) {
				return page;
			}
		}
		return null;
	}

	public int getPageCount() {
		return pages.size();
	}

	public IWizardPage[] getPages() {
		return (IWizardPage[]) pages.toArray(new IWizardPage[pages.size()]);
	}

	/**
	 * Mirrors getNextPage, moving toward the first page.
	 */
	public IWizardPage getPreviousPage(IWizardPage page) {
		// Return null if the page is the first page or the page is not found
		int index = pages.indexOf(page);
		if ((index == 0) || (index == -1)) {
			return null;
		}
		WizardPage newpage = (WizardPage) pages.get(index - 1);
		if (newpage.canDisplay()) {
			return newpage;
		} else {
			return getPreviousPage(newpage);
		}

	}

	/**
	 * Returns null when there are no pages or when no page can display.
	 */
	public IWizardPage getStartingPage() {
		if (pages.size() == 0) {
			return null;
		}

		IWizardPage newpage = (IWizardPage) pages.get(0);
		if (newpage.canDisplay()) {
			return newpage;
		} else {
			return getNextPage(newpage);
		}
	}

	/**
	 * Without a title set, a container with a current page must be set before this is called.
	 */
	public String getWindowTitle() {
		if (windowTitle != null) {
			return windowTitle;
		}
		return container.getCurrentPage().getWindowTitle();
	}
	
	public String getWindowMsg() {
		if (windowMsg != null) {
			return windowMsg;
		}
		return container.getCurrentPage().getPageDescription();
	}

	public void setWindowMsg(String windowMsg) {
		this.windowMsg = windowMsg;
	}
	
	public boolean isHelpAvailable() {
		return isHelpAvailable;
	}

	/**
	 * A single page gives false unless the buttons are forced on.
	 */
	public boolean needsPreviousAndNextButtons() {
		return forcePreviousAndNextButtons || pages.size() > 1;
	}

	public boolean performCancel() {
		return true;
	}

	public abstract boolean performFinish();

	public void setContainer(IWizardContainer wizardContainer) {
		container = wizardContainer;
	}

	/**
	 * Sets whether this wizard must always have both the
	 * Previous and Next buttons. By default, wizards which
	 * contain multiple pages will have both buttons, whereas
	 * single-page wizards will only have a Finish button.
	 */
	public void setForcePreviousAndNextButtons(boolean b) {
		this.forcePreviousAndNextButtons = b;
	}

	/**
	 * Sets whether help is available for this wizard.
	 * The default is <code>false</code>.
	 */
	public void setHelpAvailable(boolean b) {
		this.isHelpAvailable = b;
	}

	/**
	 * Sets the title for this wizard.
	 */
	public void setWindowTitle(String newTitle) {
		windowTitle = newTitle;
		// Before setContainer the value is only stored; after it, the banner is refreshed as well.
		if (container != null) {
			container.updateBannerTitle();
		}
	}
	
	public void setMessage(String msg) {
		windowMsg = msg;
		if (container != null) {
			container.updateBannerMessage();
		}
	}
	
	public int getVisiblePageCount(){
		int nVisCount = 0;
		for (int i = 0; i < pages.size(); i++) {
			IWizardPage page = (IWizardPage) pages.get(i);
			if(page.canDisplay()) {
				nVisCount ++;
			}
		}
		return nVisCount;
	}
	/**
	 * lPageIndex is unique id for each page. 
	 * Page with bit 0 set is first page, page with bit 1 are second page and so on.
	 */
	protected long m_lPageVisibleFlag = 0;
	protected Document m_Document;
	public static final String STR_XERCES_PARSER = "org.apache.xerces.parsers.SAXParser";
	public long getPageVisibleFlag() {
		return m_lPageVisibleFlag;
	}
	
	public Document getData(){
		return m_Document;
	}
	
	public void loadDocument(String strFileName){
		m_Document = loadXML(strFileName, false);
	}
	
	public void loadDocument(String strFileName, boolean bValidation){
		m_Document = loadXML(strFileName, bValidation);
	}
	
	/**
	 * Writes a UTF-8 mark first, then pretty-printed XML. I/O errors are shown in a dialog and are
	 * not rethrown.
	 */
	public void serializeData(File fileName) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(fileName);
			OutputStreamWriter writer = null;
			writer = new OutputStreamWriter(os, "UTF-8");
			writer.write(CustUtil.getLeadingUTF8FileSpec()); // BOM character
			Format format = Format.getPrettyFormat();
            // Writes empty elements as <a></a> instead of <a/>.
            format.setExpandEmptyElements(true);
            XMLOutputter output = new XMLOutputter(format );
			output.output(m_Document, writer);
			writer.flush();
			writer.close();
			os.close();
		} catch (IOException e) {
			String msg = "ERROR: " + e.toString();
			JOptionPane.showMessageDialog(new JFrame(), msg);
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					// already closed or unable to close
				}
			}
		}
	}
	/**
	 * nPage = 1 << index.. where index is value of lPageIndex. nShow is true if page is to
	 * show.
	 * @param nPage
	 */
	public void display(long nPage, boolean nShow){
		// With a flag of 5, display(2, true) gives 7. display(4, false) then gives 7 & ~4
		// = 3.
		if(nShow){
			m_lPageVisibleFlag |= nPage;
		}else{
			long lTemp = ~nPage;
			m_lPageVisibleFlag &= lTemp;
		}
		// A container must be set, because it redraws itself from the new flag.
		getContainer().update();
	}
	
	public void setPageVisibleFlag(long lVisibleFlag){
		m_lPageVisibleFlag = lVisibleFlag;
	}
	
	public void hidePages(){
		m_lPageVisibleFlag = 0;
	}
	
	public void init(Hashtable hash){
		
	}
	
	public void addPages(long[] nPageIds){
		
	}
	
	
	// Convenience method for saving space in the subclasses. Loads a document. If the Document is corrupt or does not exist 
	// then returns null.
	public static Document loadXML(String strFileName) {
		return loadXML(strFileName, false);
	}
	
	// Convenience method for saving space in the subclasses. Loads a document. If the Document is corrupt or does not exist 
	// then returns null.
	public static Document loadXML(String strFileName, boolean bValidation) {
		// The Xerces SAX parser class must be on the classpath.
		SAXBuilder xmlBuilder = new SAXBuilder(STR_XERCES_PARSER);
		xmlBuilder.setValidation(bValidation);
		// Do not resolve external general entities
		xmlBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		Document doc = null;
		try {
			File file = new File(strFileName);
			// A missing file returns null without a dialog. Parse and read errors show a dialog
			// and also return null.
			if(!file.exists()){
				System.out.println(file.getAbsolutePath() + " doesnt exist");
				return null;
			}
			// The timing is only used for the log line.
			long nBefore = Calendar.getInstance().getTime().getTime();
			doc = xmlBuilder.build(file);
			long nAfter = Calendar.getInstance().getTime().getTime();
			Long diff = new Long(nAfter - nBefore);
			System.out.println("INFO: Time taken to load " + strFileName + " is " + diff + " ms");
		} catch (JDOMException e) {
			JOptionPane.showMessageDialog(null, "Error:invalid XML file\n" + e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			System.out.println("ERROR: " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Error:invalid XML file\n" + e.getMessage(), "alert", JOptionPane.ERROR_MESSAGE);
			System.out.println("ERROR: " + e.toString());
			e.printStackTrace();
		}
		return doc;
	}
}
