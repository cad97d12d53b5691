/*
 * Hosts a sequence of wizard pages in a modal dialog with a banner, a scrolling page area and
 * Back/Next/Finish/Close/Cancel buttons. createContents builds the layout and buttons, asks the
 * wizard to add its pages and shows the starting page. Every button press then reaches
 * actionPerformed, which dispatches to the matching handler. Moving forward validates the current
 * page and writes its data into the wizard's shared data before the next page initializes from it,
 * while moving back first clears the current page's data. currentPage and the one-shot
 * isMovingToPreviousPage flag carry navigation state between showPage and the handlers.
 */
package com.dalvatec.tools.wizard;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WizardDialog extends JDialog implements IWizardContainer, ActionListener
{
// Some useful fields
	private IWizard wizard;
	private IWizardPage currentPage= null;
	private boolean isHelpAvailable= true;
	/**
	 * When true, each successful Next press shows a modal trace of the wizard data before the page
	 * changes.
	 */
	private boolean m_bDebugMode = false;

	// Basic widgets
	private JButton backButton, nextButton, finishButton, cancelButton, closeButton;
	private JButton helpButton;
	private JCheckBox compileCheck;

	public void setDebugMode( boolean bNewVal ) { m_bDebugMode = bNewVal; }

	/**
	 * One-shot flag: set before a backward move so showPage keeps the target page's existing
	 * previous-page link; showPage clears it.
	 */
	private boolean isMovingToPreviousPage= false;

	private JPanel pageContainer;
	/**
	 * Initial dialog size in pixels, applied in createContents before the window is centred.
	 */
	private int pageWidth=800;
	private int pageHeight=600;

	private BannerPanel bannerPanel = new BannerPanel();
	private JPanel navPanel = new JPanel();

	public WizardDialog(IWizard newWizard)
	{
		this(CustUtil.OWNER_FRAME, newWizard);
	}

	public WizardDialog(Frame owner, IWizard newWizard)
	{
		// The dialog is modal, and registering the wizard here makes this dialog its container
		// before any page is built.
		super(owner, true);
		setWizard(newWizard);
		addWindowListener(new WizardWindowListener());
	}

	private Object aboutToStart(boolean enableCancelButton) 
	{
		Map savedState = null;
		// nothing for now

		return savedState;
	}
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the action commands set in createContents; Finish shares nextPressed and
		// so advances to the final page, while Close is the button that runs performFinish.
		String buttonId = e.getActionCommand();

		// Delegate to the correct method.
		if (buttonId.equals(HELP_ID)) helpPressed();
		else if (buttonId.equals(BACK_ID)) backPressed();
		else if (buttonId.equals(NEXT_ID)) nextPressed();
		else if (buttonId.equals(FINISH_ID)) nextPressed();
		else if (buttonId.equals(CANCEL_ID)) cancelPressed();
		else if (buttonId.equals(CLOSE_ID)) closePressed();
	}


	final String HELP_ID = "HELP_ID";
	final String BACK_ID = "BACK_ID";
	final String NEXT_ID = "NEXT_ID";
	final String FINISH_ID = "FINISH_ID";
	final String CANCEL_ID = "CANCEL_ID";
	final String CLOSE_ID = "CLOSE_ID";

	/**
	 * Go back to the previous page.
	 */
	protected void backPressed()
	{
		IWizardPage page = currentPage.getPreviousPage();

		if (page == null)
		{
			return;
		}

		isMovingToPreviousPage= true;
		// Clearing the page being left keeps the shared wizard data from holding values of a page
		// the user backed out of.
		currentPage.clearData(wizard.getData());
		showPage(page);
	}

	// Cancels the whole wizard instance
	protected void cancelPressed()
	{
		if ( wizard.performCancel() )
			close();
	}

	/**
	 * Closes this dialog. Returns false.
	 */
	public boolean close()
	{
		// Always returns false; the logon frame is released only when not launched from the
		// command line and the owner is not the shared owner frame.
		hide();
		dispose();
		if ( ! CustUtil.isLaunchedFromCommandLine() && getOwner() != CustUtil.OWNER_FRAME ) {
			// Release the reference to the logon frame
			LogonFrame.release();
		}
		return false;
	}

	private void	 createNavPanel()
	{
		// preferred-size columns for the buttons, separated by gaps
		double[][] size =
			{ { -2.0, 10.0, -2.0, 10.0, -2.0, 10.0, -2.0, 20.0 },
			{ -2.0 } };
		navPanel.setLayout(new TableLayout(size));

		// Finish and Close share cell 4,0; updateButtons keeps exactly one of them visible.
		navPanel.add( backButton, "0,0" );
		navPanel.add( nextButton, "2,0" );
		navPanel.add( finishButton, "4,0" );
		navPanel.add( closeButton, "4,0" );
		navPanel.add( cancelButton, "6,0" );
	}
	
	public void createContents()
	{
		Container contentPane = getContentPane();

		//|--40--|<bannerPanel>
		//|--FILL|<pageContainer>
		//|--50--|<navPanel>


		double border = 0.0;


		// One column filling the width; rows are a 40 px banner, the page area taking the
		// remaining height and a 50 px button bar.
		double[][] size =
			{
			{ -1.0},
			{ 40.0, -1.0, 50.0} };

		contentPane.setLayout(new TableLayout(size));

		contentPane.add(bannerPanel, "0,0");

		pageContainer= createPageContainer((Container) this);
		contentPane.add(new JScrollPane(pageContainer), "0,1");

		// Buttons
		backButton= new JButton(WizardDialog.getString("BTN_BACK"));
		backButton.setActionCommand(BACK_ID);
		backButton.addActionListener(this);
		nextButton= new JButton(WizardDialog.getString("BTN_NEXT"));
		nextButton.setActionCommand(NEXT_ID);
		nextButton.addActionListener(this);
		finishButton= new JButton(WizardDialog.getString("BTN_FINISH"));
		finishButton.setActionCommand(FINISH_ID);
		finishButton.addActionListener(this);
		cancelButton= new JButton(WizardDialog.getString("BTN_CANCEL"));
		cancelButton.setActionCommand(CANCEL_ID);
		cancelButton.addActionListener(this);
		closeButton= new JButton(WizardDialog.getString("BTN_CLOSE"));
		closeButton.setActionCommand(CLOSE_ID);
		closeButton.addActionListener(this);
		// Close starts hidden; updateButtons shows it only when the current page has no next page.
		closeButton.setVisible(false);

		// The buttons must exist before the nav panel adds them.
		createNavPanel();

		contentPane.add(navPanel, "0,2,r,c");

		// The size is set before centerWindow, which centres using getSize.
		setSize( pageWidth, pageHeight );

		allowClosing();
		// Pages must be added before showStartingPage asks for the starting page; if that page
		// fails initData, the dialog is closed and disposed here.
		wizard.addPages();

		showStartingPage();

		centerWindow();

		// A window close then goes only through the allowClosing listener, which cancels via the
		// wizard rather than hiding the dialog.
		setDefaultCloseOperation(WizardDialog.DO_NOTHING_ON_CLOSE);
	}
	private JPanel createPageContainer(Container parent)
	{
		JPanel result= new JPanel();
		return result;
}

	/**
	 * Create the controls for the pages of the wizard.
	 */
	private void createPageControls()
	{
		wizard.createPageControls(pageContainer);
		IWizardPage[] pages= wizard.getPages();
		for (int i= 0; i < pages.length; i++)
		{
			IWizardPage page= pages[i];
		}
	}

	private void createPreviousAndNextButtons(Container parent)
	{
	}

	/**
	 * Input is validated and written into the shared wizard data before performFinish; failure at
	 * any step leaves the dialog open on the current page.
	 */
	protected void closePressed()
	{
		// validate input and generate final wizard data
		if ( ! currentPage.validateInput() )
		{
			return;
		}
		if ( ! currentPage.updataData( wizard.getData()) )
		{
			return; 
		}
		if ( wizard.performFinish() )
				close();
	}

	public IWizardPage getCurrentPage()
	{
		return currentPage;
	}

	protected IWizard getWizard()
	{
		return wizard;
	}

	protected void helpPressed()
	{
		if (currentPage != null)
		{
		}
	}

	protected void nextPressed()
	{
		// Nothing happens on a page without a next page; otherwise input must validate and be
		// written to the wizard data before moving.
		IWizardPage page= currentPage.getNextPage();

		if (page == null)
			return;

		if ( ! currentPage.validateInput() )
			return;

		if ( ! currentPage.updataData( wizard.getData()) )
			return;

		if ( m_bDebugMode )
		{
			// The modal trace blocks here until dismissed, so the data is seen before the next
			// page initializes.
			XMLDOMTraceDlg dlg = new XMLDOMTraceDlg();
			dlg.init( wizard.getData() );
			dlg.setModal( true );
			dlg.show();
		}

		// create control for next page
		showPage( page );

		// initialize its data; fall back to the previous page on failure
		if ( ! page.initData( wizard.getData() ) )
		{
			// showPage set the new page's previous-page link to the page just left, so this
			// returns there.
			isMovingToPreviousPage= true;
			showPage( page.getPreviousPage() );
		}
	}

	protected void setWizard(IWizard newWizard)
	{
		wizard= newWizard;
		if (newWizard != null)
			newWizard.setContainer(this);
	}

	// Replaces the current page with the given one and refreshes the dialog
	public void showPage(IWizardPage page)
	{
		// Showing null or the page already current does nothing.
		if (page != null && page != currentPage)
		{
			// On a forward move the new page remembers the page being left, which later drives
			// Back; on a backward move that link is kept and the flag is consumed.
			if (!isMovingToPreviousPage)
				page.setPreviousPage(currentPage);
			else
				isMovingToPreviousPage= false;
			// A page belonging to a different wizard switches the dialog to that wizard.
			if (wizard != page.getWizard()) {
				setWizard(page.getWizard());
			}
			// Controls are built once, lazily, the first time a page is shown.
			if (!page.isReady()) {
				page.createControl(pageContainer);
			}

			// Hide old page.
			IWizardPage oldPage= currentPage;
			// Needs a current page, which showStartingPage sets before any navigation.
			oldPage.setVisible(false);

			// Show new page.
			currentPage= page;
			currentPage.setVisible(true);

			// Update the dialog controls.
			update();
		}
	}

	private void showStartingPage()
	{
		// With no starting page nothing is shown and update is skipped.
		currentPage= wizard.getStartingPage();
		if (currentPage == null)
			return;

		currentPage.createControl(pageContainer);
		currentPage.setVisible(true);

		// The starting page must initialize from the wizard data or the dialog closes.
		if ( ! currentPage.initData( wizard.getData() ) )
		{
			close();
			return;
		}

		update();
	}

	public void update()
	{
		updateBannerTitle();

		updateTitleBar();

		updateBannerMessage();

		updateButtons();

		// Refreshes the page area after pages were added to or removed from it.
		pageContainer.updateUI();
	}

	// Next is enabled only if there are at least two more pages; the last page shows Close instead of Finish
	public void updateButtons()
	{
		boolean canFlipToNextPage = false;
		wizard.canFinish();
		boolean canShowClose = false;

		// Buttons are null until createContents builds them.
		if ( backButton != null )
			backButton.setEnabled( currentPage.getPreviousPage() != null );

		if ( nextButton != null )
		{
			// With pages A, B, C: on A the next page B has a next page, so Next is enabled and
			// Finish shown but disabled; on B, C has none, so Next is disabled and Finish enabled;
			// on C there is no next page, so Close replaces Finish.
			if( ( currentPage.getNextPage() != null ) && ( currentPage.getNextPage().getNextPage() != null ) )
				canFlipToNextPage = true;
		}

		if (canFlipToNextPage)
		{
			nextButton.setEnabled(true);
			finishButton.setVisible(true);
			finishButton.setEnabled(false);
			closeButton.setVisible(false);
		}
		else
		{
			nextButton.setEnabled(false);
			if (currentPage.getNextPage() == null)
			{
				finishButton.setVisible(false);
				closeButton.setVisible(true);
				closeButton.setEnabled(true);
			}
			else
			{
				finishButton.setVisible(true);
				finishButton.setEnabled(true);
				closeButton.setVisible(false);
			}
		}
	}
	public void updateBannerMessage()
	{
		String msg = wizard.getWindowMsg();
		if(null==msg)
			msg="";
		bannerPanel.setMessage( msg );
	}
	public void updateTitleBar()
	{
		int nTotalPageCount = wizard.getPageCount();
		int i = 0;
		int nVisiblePageNo = 0;
		// Counts pages whose canDisplay is true up to and including the current one; pages A, B
		// (hidden), C with C current give position 2.
		for (i = 0; i < wizard.getPages().length; i++)
		{
			if ( wizard.getPages()[i].canDisplay() )
				nVisiblePageNo ++;
			if ( currentPage == wizard.getPages()[i] )
				break;
		}

		StringBuffer strTitle = new StringBuffer();
		// The title joins the component name, the localized page label, the position, the
		// localized "of" label and the visible page count.
		strTitle.append( this.getName() + "," );
		strTitle.append(" " + this.getString("TITLE_NAV_PAGE") +" ");
		strTitle.append(nVisiblePageNo);
		strTitle.append(" " + this.getString("TITLE_NAV_OF") + " ");
		strTitle.append(wizard.getVisiblePageCount());
		setTitle( strTitle.toString() );
		updateBannerMessage();
	}
	public void updateBannerTitle()
	{
		String title = wizard.getWindowTitle();
		if ( title == null )
			title = "";
		bannerPanel.setTitle( title );
	}
	public void allowClosing()
	{
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// Closing the window acts as Cancel only while Cancel is enabled, so
					// enableButtons(false) also blocks closing.
					if ( WizardDialog.this.cancelButton.isEnabled() )
						WizardDialog.this.cancelPressed();
				}
			}
		);

	}	public void centerWindow()
	{
		//Get the screen size
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();

		//Get the window size
		Dimension f = this.getSize();

		//Find the difference of the two
		int w = Math.max(s.width - f.width, 0);
		// Differences are clamped at zero so an oversized window sits at the top-left; a 1920x1080
		// screen and an 800x600 window give x 560, y 240.
		int h = Math.max(s.height - f.height, 0);

		//Set the new location (x,y)
		int x = (int)(.5 * w);
		int y = (int)(.5 * h);

		//Set the location
		setBounds(x, y, f.width, f.height);
	}

	public Dialog getMainContainer()
	{
		return(this);
	}

	public void enableButtons( boolean nEnable )
	{
		// Enabling recomputes the navigation buttons from the page position rather than restoring
		// earlier states; Cancel follows the flag either way.
		if ( nEnable )
		{
			updateButtons();
		}
		else
		{
			backButton.setEnabled( nEnable );
			nextButton.setEnabled( nEnable );
			finishButton.setEnabled( nEnable );
			closeButton.setEnabled( nEnable );
		}
		cancelButton.setEnabled( nEnable );
	}

	public static void main(String[] args)
	{
		WizardDialog dlg = null;
		try
		{
			// Expects a wizard class name, an install directory and an output directory, which is
			// created if missing.
			if ( args.length < 3 )
			{
				System.out.println("Usage arg1(Wizard name to launch) args2(Clarify install dir)  args3(outputdir)");
				return;
			}

			File file = new File(args[2]);
			if ( !file.exists() )
				if( !file.mkdirs() )
				{
					System.out.println("unable to create "+file.getAbsolutePath());
					return;
				}

			CustUtil.CLARIFY_INSTALL_DIR = args[1];
			CustUtil.CLARIFY_CLASSPATH = CustUtil.CLARIFY_INSTALL_DIR+"\\lib";
			// The class needs a public no-argument constructor; a class that is not an IWizard
			// throws ClassCastException, caught by the general handler below.
			IWizard wiz = (IWizard)(Class.forName(args[0]).newInstance());
			// Configuration for the wizard's init: relative resource paths plus the source
			// directory and output XML file inside the output directory.
			Hashtable hash = new Hashtable();
			hash.put("InstallDir", ".");
			hash.put("BeanOpnsDTDFileName", "..\\SubClassWizard\\XML\\BeanOpnsDTD.xml");
			hash.put("InitDataTempFileName", "..\\SubClassWizard\\XML\\SBInitDataTemp.xml");
			hash.put("SourceDir", file.getAbsolutePath() );
			hash.put("Templates", "..\\SubClassWizard\\Templates");
			hash.put("TemplateSpec", "..\\SubClassWizard\\XML\\TemplatesSpec.xml");
			hash.put("OuputDataXML", file.getAbsolutePath() + "\\OutputData.xml" );

			wiz.init( hash );
			dlg = new WizardDialog( wiz );
		}
		catch (java.lang.ClassNotFoundException cfe)
		{
			cfe.printStackTrace();
			return;
		}
		catch (IllegalAccessException illAcc)
		{
			illAcc.printStackTrace();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		// pack makes the dialog displayable before createContents resizes it; if the starting page
		// failed to initialize, createContents disposed the dialog, so it is shown only while
		// still displayable.
		dlg.pack();
		dlg.createContents();
		if ( dlg.isDisplayable() )
			dlg.show();
	}

	public static String getString( String strKey )
	{
		// Looks the key up in the Wizard resource group.
		return CustResourceManager.getString( "Wizard", strKey );
	}

	class WizardWindowListener extends WindowAdapter
	{
		public void windowOpened(WindowEvent event)
		{
			super.windowOpened(event);

			toFront();
		}
	}
	
	public void show()
	{
		// Without a shared owner frame the dialog centres on screen; otherwise it is placed
		// relative to that frame.
		if(null == CustUtil.OWNER_FRAME)
		{
			centerWindow();
		}
		else
		{
			setLocationRelativeTo(CustUtil.OWNER_FRAME);
		}
		super.show();
	}
}
