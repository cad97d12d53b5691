package com.dalvatec.tools.wizard;

import java.awt.Dialog;

public interface IWizardContainer {

	public IWizardPage getCurrentPage();

	/**
	 * Shows the given page in this container.
	 */
	public void showPage(IWizardPage page);

	public void updateButtons();
	
	/**
	 * Wizard calls these after its title or message changes, so they should re-read the values.
	 */
	public void updateBannerMessage();
	
	public void updateTitleBar();
	
	public void updateBannerTitle();
	
	// for displaying this wizard
	public void update();
	
	public Dialog getMainContainer();
	
	public void enableButtons(boolean bEnable);
}
