package com.dalvatec.tools.wizard;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JPanel;

public abstract class WizardPage extends JPanel implements IWizardPage
{
	private String name; // page name, also used as window title

	private IWizard wizard= null;
	private boolean isPageComplete= true;
	private IWizardPage previousPage= null;

	protected WizardPage()
	{
		super();
	}

	protected WizardPage(String pageName)
	{
		name= pageName;
	}

	public void resetData()
	{
	}

	// getNextPage() is called so the page itself can decide what the next page is, if any.
	public boolean canFlipToNextPage()
	{
		return getNextPage() != null;
	}
	protected IWizardContainer getContainer()
	{
		if (wizard == null)
			return null;
		return wizard.getContainer();
	}
	public IWizardPage getNextPage()
	{
		if (wizard == null)
			return null;
		return wizard.getNextPage(this);
	}
	public IWizardPage getPreviousPage()
	{
		// A previous page set by setPreviousPage takes precedence over the wizard's.
		if (previousPage != null)
			return previousPage;

		if (wizard == null)
			return null;
		return wizard.getPreviousPage(this);
	}
	public IWizard getWizard()
	{
		return wizard;
	}
	protected boolean isCurrentPage()
	{
		// False when the page has no wizard or the wizard has no container.
		return (getContainer() != null && this == getContainer().getCurrentPage());
	}
	public boolean isPageComplete()
	{
		return isPageComplete;
	}
	/**
	 * The argument is not stored; only the title bar of the current page is refreshed.
	 */
	public void setDescription(String description)
	{
		if (isCurrentPage())
			getContainer().updateTitleBar();
	}
	public void setErrorMessage(String newMessage)
	{
		if (isCurrentPage())
			getContainer().updateBannerMessage();
	}
	public void setMessage(String newMessage)
	{
		if (isCurrentPage())
			getContainer().updateBannerMessage();
	}
	public void setPageComplete(boolean complete)
	{
		isPageComplete= complete;
		if (isCurrentPage())
			getContainer().updateButtons();
	}
	public void setPreviousPage(IWizardPage page)
	{
		previousPage= page;
	}
	public void setTitle(String title)
	{
		if (isCurrentPage())
			getContainer().updateTitleBar();
	}

	/**
	 * Links this page to its wizard.
	 */
	public void setWizard(IWizard newWizard)
	{
		wizard= newWizard;
	}
	public String toString()
	{
		return name;
	}

		public Container getControl()
	{
return null;
	}

	private boolean bCreated = false;
	protected Container pageContainer;
	// Remembers the parent container; only the first call has an effect.
	public void createControl(Container pageContainer)
	{
		// Later calls are ignored, so the first container is kept and isReady stays true.
		if ( bCreated )
		{
			return;
		}

		this.pageContainer = pageContainer;
		bCreated = true;
	}

	public boolean isReady()
	{
		return bCreated;
	}

	// Adds this page to or removes it from the parent container.
	public void setVisible(boolean b)
	{
		if ( b )
		{
			// Must follow createControl, which sets pageContainer.
			pageContainer.add(this);
		}
		else
		{
			pageContainer.remove(this);
		}
	}

	public String getWindowTitle()
	{
		return name;
	}

	protected long m_lPageIdentifier = 0;
	public boolean canDisplay()
	{
		// Bit test: the page is displayable when any bit of its identifier is set in the wizard's
		// flag. For example, a flag of 5 with identifier 4 gives true. Identifier 0 is never
		// displayable. Needs a wizard.
		if (  ( wizard.getPageVisibleFlag() & m_lPageIdentifier ) != 0 )
			return true;
		else
			return false;
	}
	public void setPageIdentifier( long lPageIdentifier )
	{
		m_lPageIdentifier = lPageIdentifier;
	}

	protected String m_strPageDescription = "";
	public String getPageDescription()
	{
		return m_strPageDescription;
	}

	// validate user input to UI widgets
	// invoked before leaving the page
	public boolean validateInput()
	{
		return true;
	}

	public boolean performFinish( Hashtable hash )
	{
		return true;
	}
}
