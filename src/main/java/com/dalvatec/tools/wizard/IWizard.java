/*
 * Declares what a wizard offers its container: creating and disposing page controls, moving
 * between pages, finishing or cancelling, and supplying the banner title and message. Pages are
 * shown or hidden through a long bit flag, and the wizard exposes an org.jdom Document as its
 * data.
 */
package com.dalvatec.tools.wizard;

import java.awt.Container;
import java.util.Hashtable;

import org.jdom.Document;

public interface IWizard {

	public void addPages();

	public boolean canFinish();

	public void createPageControls(Container pageContainer);

	// This should always be called 
	public void dispose();

	public IWizardContainer getContainer();

	public IWizardPage getNextPage(IWizardPage page);

	public IWizardPage getPage(String name);

	public int getPageCount();

	public IWizardPage[] getPages();

	public IWizardPage getPreviousPage(IWizardPage page);

	public IWizardPage getStartingPage();

	String getWindowTitle();

	String getWindowMsg();

	void setWindowTitle(String newTitle);

	void setWindowMsg(String newMsg);
	
	public boolean isHelpAvailable();

	public boolean needsPreviousAndNextButtons();

	public boolean performCancel();

	public abstract boolean performFinish();

	public void setContainer(IWizardContainer wizardContainer);

	public int getVisiblePageCount();
	
	/**
	 * In Wizard, each bit of the flag marks one page as visible, so a long can track at most 64
	 * pages.
	 */
	public long getPageVisibleFlag();
	public void setPageVisibleFlag(long lVisibleFlag);
	public Document getData();
	/**
	 * lNewPageIndex is a page's bit mask, not a position; bShow sets that bit when true and clears
	 * it when false.
	 */
	public void display(long lNewPageIndex, boolean bShow);
	public void hidePages();
	public void init(Hashtable hTable);
	public void addPages(long[] lNewPageIndex);
}
