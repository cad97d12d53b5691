package com.dalvatec.tools.wizard;

import java.awt.Container;
import java.util.Hashtable;

import org.jdom.Document;

public interface IWizardPage {
	// Can flip over current page
	public boolean canFlipToNextPage();

	//A page should have a name that uniquely identify it
	public String getName();

	/**
	 * Returns the page that follows this one or null if this
	 * is the last page
	 */
	public IWizardPage getNextPage();

	//Returns the page that preceded this one or null if this is the first page
	public IWizardPage getPreviousPage();

	public IWizard getWizard();

	public boolean isPageComplete();

	public void setPreviousPage(IWizardPage previousPage);

	public void setWizard(IWizard wizard);

	/**
	 * The identifier is the bit position this page has in the wizard's visible-page flag.
	 */
	public void setPageIdentifier(long lIdentifier);

	public boolean isReady();

	// Controls creation
	public void createControl(Container container);
	
	// Controls disposal 
	public void dispose();

	public void setVisible(boolean i);
	
	/**
	 * Wizard skips pages that return false when moving next, previous or to the start, and leaves
	 * them out of the visible count.
	 */
	public boolean canDisplay();
	
	public String getWindowTitle();
	
	public String getPageDescription();
	
	// logic for working with a page
	public void clearData(Document document);
	
	public boolean updataData(Document document);
	
	public boolean initData(Document document);
	
	public void resetData();
	
	public boolean validateInput();
	public boolean performFinish(Hashtable hTable);
}
