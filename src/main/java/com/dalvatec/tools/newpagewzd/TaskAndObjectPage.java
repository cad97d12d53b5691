/*
 * Builds and runs one wizard page where the user picks a new or existing project, an application,
 * the server-code mode, a main database object, a display name, package and output folders, and
 * the page templates to generate. createControl assembles three panels whose controls are fields
 * of the class, so it must run before initData, preLoadData, updataData or validateInput touch
 * them. Values flow from a loaded project document into the controls through preLoadData, and back
 * out into the wizard's shared JDOM document through updataData. Checkbox, combo and radio
 * listeners keep dependent controls and wizard pages in step, calling the wizard's display method
 * with page flags.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.FindDBObjDlg;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Page of the wizard that collects the task and object settings and writes them as child elements
 * of the wizard's data root.
 */
public class TaskAndObjectPage extends WizardPage {
    
    /**
     * Default English UI strings; the static block below replaces most of them from the
     * NewPageWizard resource bundle.
     */
    private static String STR_APP_NAME = "Application name: ";
    /**
     * The static block never reassigns this label, so it always keeps this English text.
     */
    private static String STR_SVRCODE_MODE = "Generate server code using: ";
    
    private static String STR_TASKPAGE_DESC = 
	    "Choose Tasks and Database Object";
    private static String STR_JAVA_PACKAGE = "Java package name:";
    private static String STR_JSP_ROOT = "JSP root directory:";
    private static String STR_JAVA_ROOT = "Java source directory:";
    
    private static String STR_CREATE_PROJ = "Create New Project";
    private static String STR_EDIT_PROJ = "Edit Existing Project";
    
    private static String STR_SELE_TEMPLATE = "Select type of templates: ";
    private static String STR_SELE_TASK = "Select Jsp page style: ";
    private static String STR_DISP_OBJNAME = "Input displayed object name:";
    private static String STR_MAIN_OBJ = "Select main object in database:";
    private static String STR_SPLIT_PAGE = "Using Split Jsp";
    
    private static String STR_BROWSE = "Search";
    
    private static String STR_ERR_SELEPROJ = "Alert: You didn't select an existing project file!";
    private static String STR_ERR_EMPTYJAVADIR = "Alert: Java source directory name can not be empty!";
    private static String STR_ERR_INVALIDJAVADIR = "Alert: Java source directory name not existing!";
    private static String STR_ERR_EMPTYJSPROOT = "Alert: Jsp root directory name can not be empty!";
    private static String STR_ERR_EMPTYPACKAGE = "Alert: Package name can not be empty!";
    private static String STR_ERR_INVALIDPACKAGE = "Alert: Invalid Java package name!";
    /**
     * Replaced from the separate Common bundle, not from NewPageWizard.
     */
    private static String STR_ERR_PACKAGE_NOT_REG = 
        "The specified package is not registered as a KeyMap in the "+
        "file WEB-INF\\amdocs_fe_config.xml file. \n"+
        "The package must be registered for Workerbeans in this package "+
        "to run in the Web Application.";
    private static String STR_ERR_EMPTYOBJ = "Alert: Main database object can not be empty!";
    private static String STR_ERR_INVALIDOBJ = "Invalid DB Object name";
    private static String STR_ERR_INVALIDDISPOBJ = "Alert: Invalid display object name!";
    private static String STR_ERR_SELETEMPLATE = "Alert: You must select a template!";
    private static String STR_ALERT = "Alert";
    private static String STR_NEWPAGEWIZARD = "New Page Wizard";
    private static String STR_ERR_LOADPROJ = "Alert: Error loading project file!";
    
    /**
     * Prepended to a chosen database object name to build the suggested display object name.
     */
    private static String STR_DISPLAYOBJ_PREFIX = "My";
       
    static{    
    	// Runs once when the class loads, before any page instance builds its labels, because the
    	// label fields below are initialised from these strings.
    	ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
    	if(bundle == null)
    		JOptionPane.showMessageDialog(null,"Error: can not find resource bundle: NewPageWizard");
    	else{    	  	
    		// The assignments run in order inside one try, so a missing key stops the loading
    		// there: strings assigned before it are localised and all later ones keep their
    		// English defaults.
    		try{
    			STR_APP_NAME=bundle.getString("STR_APP_NAME");
    			STR_TASKPAGE_DESC=bundle.getString("STR_TASKPAGE_DESC");
    			STR_JAVA_PACKAGE=bundle.getString("STR_JAVA_PACKAGE");
    			STR_JSP_ROOT=bundle.getString("STR_JSP_ROOT");
    			STR_JAVA_ROOT=bundle.getString("STR_JAVA_ROOT");
    			STR_CREATE_PROJ=bundle.getString("STR_CREATE_PROJ");
    			STR_EDIT_PROJ=bundle.getString("STR_EDIT_PROJ");
    			STR_SELE_TEMPLATE=bundle.getString("STR_SELE_TEMPLATE");
    			STR_SELE_TASK=bundle.getString("STR_SELE_TASK");
    			STR_DISP_OBJNAME=bundle.getString("STR_DISP_OBJNAME");
    			STR_MAIN_OBJ=bundle.getString("STR_MAIN_OBJ");
    			STR_SPLIT_PAGE=bundle.getString("STR_SPLIT_PAGE");
    			STR_BROWSE=bundle.getString("STR_BROWSE");
    			STR_ERR_SELEPROJ=bundle.getString("STR_ERR_SELEPROJ");
    			STR_ERR_EMPTYJAVADIR=bundle.getString("STR_ERR_EMPTYJAVADIR");
    			STR_ERR_INVALIDJAVADIR=bundle.getString("STR_ERR_INVALIDJAVADIR");
    			STR_ERR_EMPTYJSPROOT=bundle.getString("STR_ERR_EMPTYJSPROOT");
    			STR_ERR_EMPTYPACKAGE=bundle.getString("STR_ERR_EMPTYPACKAGE");
    			STR_ERR_INVALIDPACKAGE=bundle.getString("STR_ERR_INVALIDPACKAGE");
    			// If the Common bundle is not found, the resulting exception is caught below and
    			// every string after this one stays at its default.
    			STR_ERR_PACKAGE_NOT_REG = CustResourceManager.getResourceBundle("Common").getString("MSG_PACKAGE_NOT_REG");    	    	
    			STR_ERR_EMPTYOBJ=bundle.getString("STR_ERR_EMPTYOBJ");
    			STR_ERR_INVALIDOBJ=bundle.getString("STR_ERR_INVALIDOBJ");
    			STR_ERR_INVALIDDISPOBJ=bundle.getString("STR_ERR_INVALIDDISPOBJ");
    			STR_ERR_SELETEMPLATE=bundle.getString("STR_ERR_SELETEMPLATE");
    			STR_ALERT=bundle.getString("STR_ALERT");
    			STR_NEWPAGEWIZARD=bundle.getString("STR_NEWPAGEWIZARD");
    			STR_ERR_LOADPROJ=bundle.getString("STR_ERR_LOADPROJ");
    			STR_DISPLAYOBJ_PREFIX=bundle.getString("STR_DISPLAYOBJ_PREFIX");
    		}catch(Exception e){
    			JOptionPane.showMessageDialog(null,"Error:" + e.getMessage());
    		}
    	}
    }
    
    public TaskAndObjectPage(String name) {
        super(name);
    }

    public void createControl(Container pageContainer){
        super.createControl(pageContainer);
        // Five columns and five rows; the outer values are margins, the project panel and task
        // panel share the left column, and the right column holds the application panel.
        double[][] size = { {45,300,30,300,45}, 
                			 {35, 100,150, 180,10} };
        setLayout(new TableLayout(size));
        
        JPanel projPanel = createLoadProjectPanel();
        JPanel appNameAndObjectBox = createAppNamePanel();
        JPanel taskPanel = createTaskPanel();
        
        add(projPanel, "1,1,l,t");
		add(taskPanel, "1,3,l,t");
        // The application panel spans rows 1 to 4 of column 3, which puts it level with both
        // left-hand panels.
        add(appNameAndObjectBox, "3,1,3,4,l,t");
    }

    /**
     * Builds the application panel from the wizard's configuration document. It fills the
     * application combo and the two lookup maps that updataData and preLoadData rely on, and it
     * creates the mode combo and the text fields, so it must run before any of those are used.
     */
    public JPanel createAppNamePanel(){
        // Rows alternate between a label row (30) and a control row (25), which is why labels are
        // placed on odd rows and their controls on the next even row.
        double[][] size1 =
        { {.75,-1,.1},
          {0,30,25,30,25,30,25,30,25,30,25,30,25,30,25,-1}};
          
        JPanel appObjPanel = new JPanel();
        appObjPanel.setLayout(new TableLayout(size1));        
        
        m_appName = new JLabel(STR_APP_NAME);
        
        NewPageWizard wizard = (NewPageWizard)getWizard();
        // Takes the first content node of the config document as the root, so that node must be an
        // element holding an applist child, or the cast or the next lines fail.
        Element root = (Element)wizard.m_configDoc.getContent().get(0); 
        
        Element app = null;
        Element applist = root.getChild("applist");
        List children = applist.getChildren();
        
        m_appDirList = new ArrayList();
        for (int i = 0; i < children.size(); i ++){
        	app = (Element) children.get(i);
        	Element decouple = app.getChild("decouple");
        	// Keeps an application only when its decouple flag matches the login state: an app
        	// whose decouple text is "true" is listed only when not logged in, and every other app
        	// only when logged in.
        	if( !(decouple != null && decouple.getText().equals("true") ? !CustUtil.IS_LOGIN_TO_CLFY_DB : CustUtil.IS_LOGIN_TO_CLFY_DB) ) continue;        	
        	
        	// Each entry holds the display name, the directory, and the template root, which falls
        	// back to "/" when the element is absent.
        	String[] appProp = new String[3];
        	appProp[0] = app.getChild("name").getText();
        	appProp[1] = app.getChild("directory").getText();
        	if( app.getChild("template-root") != null ){
        		appProp[2] = app.getChild("template-root").getText();
        	}else{
        		appProp[2] = "/";
        	}
        	m_appDirList.add(appProp);
        }
        
        // With two entries sharing one name, the combo shows both but the maps keep the directory
        // and root of the later one, since put overwrites.
        for (int i = 0; i < m_appDirList.size(); i ++){
        	String[] appProp = (String[])m_appDirList.get(i);
        	m_appList.addItem(appProp[0]);
        	m_appDirMap.put(appProp[0], appProp[1]);
        	m_appTemplateRootMap.put(appProp[0], appProp[2]);
        }

        appObjPanel.add(m_appName, "0,1,l,b");
        appObjPanel.add(m_appList, "0,2,2,2, l,t");
        
        m_appModeLabel = new JLabel(STR_SVRCODE_MODE);
        m_appMode = new JComboBox();
        m_appMode.addItem("CBO");
        m_appMode.addItem("CDOCdo");
        
        m_appMode.addActionListener(new CDOCdoModeListener());
        
        // The mode combo, main object field and its browse button are shown and wired only when
        // logged in; otherwise page flag 8 is switched on at once.
        if( CustUtil.IS_LOGIN_TO_CLFY_DB ){    
            appObjPanel.add(m_appModeLabel, "0,3,l,b");
            appObjPanel.add(m_appMode, "0,4,2,4, l,t");

        	m_browBtn.addActionListener(new BrowseObjectListener());
        	m_tblName.addFocusListener(new FocusHandler());
        	
        	appObjPanel.add(m_labelMainObj, "0,5,l,b");
        	appObjPanel.add(m_tblName, "0,6,l,t");
        	appObjPanel.add(m_browBtn, "1,6,2,6,l,t");
        }else{
        	wizard.display( 8 , true );
        }    
        
        appObjPanel.add(m_labelDispObj, "0,7,l,b");
        appObjPanel.add(m_objName, "0,8,2,8,l,t");
        
        JLabel labelPkg = new JLabel(STR_JAVA_PACKAGE);
        appObjPanel.add(labelPkg, "0,9,l,b");
        m_packageName = new JTextField(32);
        appObjPanel.add(m_packageName, "0,10,2,10,l,t"); 
        
        JLabel jspRoot = new JLabel(STR_JSP_ROOT);
        appObjPanel.add(jspRoot, "0,11,l,b");
        // The JSP root is read-only here; it can only come from initData defaults or from a loaded
        // project.
        m_jspRoot = new CustTextField(32, false, true, appObjPanel.getBackground());
        m_jspRoot.setEditable(false);

        appObjPanel.add(m_jspRoot, "0,12,2,12,l,t");
       
        JLabel javaRoot = new JLabel(STR_JAVA_ROOT);
        appObjPanel.add(javaRoot, "0,13,l,b");
        m_javaRoot = new JTextField(36);
        appObjPanel.add(m_javaRoot, "0,14,1,14,l,t");

        // The folder button sits at the right of the last column next to the Java source field.
        appObjPanel.add(m_browDirBtn, "2,14,r,t");
		
		ImageIcon img = CustResourceManager.getImageIcon("SearchFolder.gif");
		m_browDirBtn.setIcon(img);
		m_browDirBtn.addActionListener(new BrowseJavarootListener());  

        BorderFactory.createLoweredBevelBorder();        
        
        return appObjPanel;
    }
    
	/**
	 * Builds one checkbox per page title that has a page id. A title that appears in the
	 * related-child text of itself or of an earlier title starts disabled until its parent is
	 * checked, and ItemHandler then enables it.
	 */
	public JPanel createTaskPanel(){
		// Four columns and three rows; the checkbox box goes in column 1, row 1 under the label in
		// row 0.
		double[][] size = { { 20, 150, 20, 75 }, 
							{ 30, 100, 0 } };	

		JPanel taskPanel = new JPanel();
		taskPanel.setLayout(new TableLayout(size));	
		taskPanel.setBorder(BorderFactory.createTitledBorder(""));

		taskPanel.add(m_labelType, "1,0,2,0,l,t");
		Box box = Box.createVerticalBox();

		NewPageWizard wizard = (NewPageWizard) getWizard();
		int c = wizard.m_pageTitleList.size();
		// Accumulates every child title seen so far, separated by semicolons, so a child listed
		// after its parent is found here and disabled.
		StringBuffer childPages = new StringBuffer();
		ItemHandler itemLstn = new ItemHandler();

		for (int i = 0; i < c; i++) {
			String key = (String)wizard.m_pageTitleList.get(i);
			// Titles with no entry in the page id map get no checkbox, so they can never be
			// selected as templates.
			if (wizard.m_pageIdMap.get(key) != null) {
				if (wizard.m_pageRelMap.get(key) != null) {
					String child = (String)wizard.m_pageRelMap.get(key);
					childPages.append(child);
					childPages.append(";");
				}
				JCheckBox chkbox = new JCheckBox(key);
				// Checks only the text gathered up to this title, so a child that comes before its
				// parent in the title list is left enabled.
				if (new String(childPages).indexOf(key) >= 0) {
					chkbox.setEnabled(false);
				}
				chkbox.addItemListener(itemLstn);
				m_pageTypeList.add(chkbox);
				box.add(chkbox);

				// When logged in, the two search checkboxes are remembered for setCdoCdoCombo; the
				// external one starts disabled and is enabled only in the second server-code mode.
				if( CustUtil.IS_LOGIN_TO_CLFY_DB){
					String STR_SEARCH_LIST = "Search Listing Page"; 
					String STR_EXT_SEARCH_LIST = "External Search Page"; 
				
					if( key.equals( STR_SEARCH_LIST ) ) m_SearchListChbx = chkbox;
					if( key.equals( STR_EXT_SEARCH_LIST ) ){
						m_ExtSearchListChbx = chkbox; 
						m_ExtSearchListChbx.setEnabled(false);
					}
				}
			}
		}
		
		// The style label and split checkbox are added but hidden, and the split box stays
		// selected and disabled, so the user can never change it.
		box.add(m_labelStyle);
		m_labelStyle.setVisible(false);
		m_cIsSplit.setSelected(true);
		m_cIsSplit.setEnabled(false);
		m_cIsSplit.setVisible(false);
		box.add(m_cIsSplit);
		taskPanel.add(box, "1,1,1,1,l,t");
		return taskPanel;
	}
	
    /**
     * Builds the create/edit radio pair with a read-only project path and its browse button, which
     * starts disabled to match the preselected create option.
     */
    public JPanel createLoadProjectPanel(){
        double[][] size1 = { {20,150,80,20},
                             {0,30,30,25,120,-1} };
        JPanel projPanel = new JPanel();
        projPanel.setLayout(new TableLayout(size1));
        
        // The button group keeps exactly one of create or edit selected, and both report to one
        // ProjectSettingListener.
        ButtonGroup btnGrp = new ButtonGroup();
        ActionListener lstn = new ProjectSettingListener();
        btnGrp.add(m_createBtn);
        btnGrp.add(m_editBtn);
        m_createBtn.addActionListener(lstn);
        m_editBtn.addActionListener(lstn);
          
        projPanel.add(m_createBtn, "0,1,1,1,l,b");
        projPanel.add(m_editBtn, "0,2,1,2,l,b");
        JPanel projNamePanel = new JPanel();
        m_projectName = new
            CustTextField(32, false, true, projNamePanel.getBackground());
        m_projectName.setEditable(false);
        m_browseBtn = new JButton(STR_BROWSE);

        lstn = new BrowseProjectListener();
        m_browseBtn.addActionListener(lstn);

        projPanel.add(m_projectName, "1,3,l,b");
        projPanel.add(m_browseBtn, "2,3,3,3,l,b");
        
        m_browseBtn.setEnabled(false);
        
        BorderFactory.createLoweredBevelBorder();
        return projPanel;
    }

    public void dispose(){
    }
    
    /**
     * Each time the page is shown it is marked incomplete again, so the user must pass
     * validateInput and updataData before moving on.
     */
    public void setVisible(boolean b){
    	super.setVisible(b);
    	if (b == true)
        {
            setPageComplete (false);
            m_strPageDescription = STR_TASKPAGE_DESC;
        }
    }
    
    /**
     * Clears the object name, main object and template list in the given document for a fresh
     * project; it does nothing when a project file has been loaded, so loaded values survive.
     */
    public void clearData(Document doc ){
       	
        //If we are creating a new project we will create a clean data 
        //structure.
        NewPageWizard npw = (NewPageWizard)getWizard();
        if( npw.m_projecXML != null ) return;
    	
  	    Element root = doc.getRootElement();
        //objname object
  	    Element objNode = root.getChild("objname");
  	    if( objNode != null )  objNode.setText("");
        
  	    //mainobj object
  	    Element mainobjNode = root.getChild("mainobj");
  	    if( mainobjNode != null )  mainobjNode.setText("");
        
  	    //templates tree
  	    Element tempNode = root.getChild("templates");
        if( tempNode != null ) tempNode.getChildren().clear();
    }  
       
    /**
     * Writes every control value into the wizard's data root rather than into the doc argument.
     * Each setting follows one pattern: find the child element, create and append it when missing,
     * then set its text, so repeated calls update the same elements instead of adding copies.
     */
    public boolean updataData(Document doc) {
        Element root = getWizard().getData().getRootElement();

      	// The decouplemode element is written only when not logged in; when logged in it is
      	// neither added nor removed.
      	if( !CustUtil.IS_LOGIN_TO_CLFY_DB ){
      		Element decoupleNode = root.getChild("decouplemode");
      		if( decoupleNode == null ){
      			decoupleNode = new Element("decouplemode");
      			root.addContent(decoupleNode);
      		}
      		decoupleNode.setText("true");
      	}
      	
        //appname object
  	    Element appNode = root.getChild("appname");
        if( appNode == null ){
        	appNode = new Element("appname");
        	root.addContent(appNode);
        }
        // Stores the application directory, not the display name: with an entry name "Sales" and
        // directory "sales", appname becomes "sales". It fails with no selected item, so at least
        // one application must be listed.
        appNode.setText( m_appDirMap.get( m_appList.getSelectedItem().toString() ).toString() );
        
        //template-root object
        Element templateRootNode = root.getChild("template-root");                            
        if( templateRootNode == null ){
        	templateRootNode = new Element("template-root");
        	root.addContent(templateRootNode);
        }
        String strTemplateRoot  = m_appTemplateRootMap.get( m_appList.getSelectedItem().toString() ).toString();
        templateRootNode.setText( strTemplateRoot );

        NewPageWizard wizard = (NewPageWizard) getWizard();
        if( CustUtil.IS_LOGIN_TO_CLFY_DB ){
        	// In the second mode the template root set just above is overwritten with "_cdocdo"
        	// and page flag 8 is shown; otherwise flag 8 is hidden.
        	if( m_appMode.getSelectedItem().equals("CDOCdo") ){
            	Element cdocdoNode = root.getChild("cdocdomode");                            
        		if( cdocdoNode == null ){
        			cdocdoNode = new Element("cdocdomode");
        			root.addContent(cdocdoNode);
        		}
        		cdocdoNode.setText("true");
        		templateRootNode.setText("_cdocdo");

        		wizard.display( 8 , true );
        	}else
        		wizard.display( 8 , false );

        	// Once the page data is written the mode can no longer be changed from this page;
        	// ProjectSettingListener enables it again for a new project.
        	m_appMode.setEnabled(false);
        }             
        
        Element node = root.getChild("package");
        if( node == null ){
            node = new Element("package");
            root.addContent(node);
        }
        node.setText(m_packageName.getText());
        
        node = root.getChild("jsproot");
        if( node == null ){
               node = new Element("jsproot");
               root.addContent(node);
        }
        node.setText(m_jspRoot.getText());
        
        node = root.getChild("javaroot");
        if( node == null ){
                 node = new Element("javaroot");
                 root.addContent(node);
        }
        node.setText(m_javaRoot.getText());
        
        //objname object
        Element objNode = root.getChild("name");
        if( objNode == null ){
        	objNode = new Element("name");
        	root.addContent(objNode);
        }
        String strObjName = m_objName.getText();
        // Spaces become underscores, so a display name of "My Account" is stored as "My_Account",
        // matching the form validateInput checks.
        strObjName = strObjName.replace(' ', '_');
        objNode.setText( strObjName );
        
        //mainobj object
        Element mainobjNode = root.getChild("mainobj");
        if( mainobjNode == null ){
        	mainobjNode = new Element("mainobj");
        	root.addContent(mainobjNode);
        }
        // When no main object was entered, the display name is used as is, with any spaces left in
        // place.
        if( m_tblName.getText().length() > 0)
        	mainobjNode.setText( m_tblName.getText() );
        else
        	mainobjNode.setText( m_objName.getText() );        
        
        //classpath            
        Element clsPathNode = root.getChild("classpath");                            
        if( clsPathNode == null ){
        	clsPathNode = new Element("classpath");
        	root.addContent(clsPathNode);
        }
        // The two classpaths are joined with a semicolon in this fixed order.
        clsPathNode.setText( CustUtil.CLARIFY_CLASSPATH + ";" +  CustUtil.USER_CLASSPATH );

        //charset            
        Element charsetNode = root.getChild("charset");                            
        if( charsetNode == null ){
        	charsetNode = new Element("charset");
        	root.addContent(charsetNode);
        }
        String strCharset = CustUtil.getClfyCharSet();
        charsetNode.setText( strCharset );
        
        //Language Node
        //The language node will not be displayed.
        //If language node is not found, add the language node with default locale
        Element languageNode = root.getChild("language");
        // An existing language value is never overwritten; only a missing node gets the default.
        if( languageNode == null){
           languageNode = new Element("language");
           root.addContent(languageNode);
           languageNode.setText(DEFAULT_LANG);
        }

        //templates tree
        Element tempNode = root.getChild("templates");
        if( tempNode == null ){
        	tempNode = new Element("templates");
        	root.addContent(tempNode);
        }
        // The template list is rebuilt from scratch each time, with one template element per
        // checked box in checkbox order.
        tempNode.getChildren().clear();        
        
        for (int i = 0; i < m_pageTypeList.size(); i ++) {
            JCheckBox chkbox = (JCheckBox)m_pageTypeList.get(i);
            if (chkbox.isSelected()) {
            	Element t = new Element("template");
            	tempNode.addContent(t);
            	t.setText(chkbox.getText());
            }
        }
        
        // Always reports success; all checks are done earlier by validateInput.
        setPageComplete(true);
        return true;
    };

    /**
     * Fills the package, JSP root and Java source fields with the defaults from CustUtil; it
     * ignores the document.
     */
    public boolean initData(Document doc){
        m_packageName.setText(CustUtil.DEFAULT_PKG_NAME);
        m_jspRoot.setText(CustUtil.JSP_ROOT);
        m_javaRoot.setText(CustUtil.OUTPUT_DIR);        
    	return true;
    }

   
       
    /**
     * Enables the main object field and its browse button only when no project file is loaded,
     * then copies the document's values into the controls.
     */
    public void setTblNameStatus(Document doc){  
        NewPageWizard npw = (NewPageWizard)getWizard();
 		
        if( npw.m_projecXML != null ){
        	m_tblName.setEnabled(false);
        	m_browBtn.setEnabled(false);
        }else{
        	m_tblName.setEnabled(true);
        	m_browBtn.setEnabled(true);
        }    
        preLoadData(doc);
    } 
    
    /**
     * Copies a project document into the controls. Each setting is applied only when its element
     * exists, so missing elements leave the current control value in place.
     */
    public void preLoadData(Document doc){
    	//Populate data from loading a project
        NewPageWizard wizard = (NewPageWizard)getWizard();
        Element root = doc.getRootElement();
        
        //cdocdo mode
    	Element cdocdoNode = root.getChild("cdocdomode");
    	// For the second mode the wizard flag is set and the dependent controls are switched
    	// before the combo is moved to index 1; any other value selects the first mode.
    	if( cdocdoNode != null && cdocdoNode.getText().equals("true") ){
			wizard.m_bCDOCdoMode = true;
        	setCdoCdoCombo(1);
        	m_appMode.setSelectedIndex(1);
		}else{
			m_appMode.setSelectedIndex(0);
		}

    	//application
        Element appNode = root.getChild("appname");
        if( appNode != null ){        	
        	String appName = "";
        	for (int i = 0; i < m_appDirList.size(); i ++){
        		String[] appProp = (String[])m_appDirList.get(i);
        		// Finds the display name whose directory matches the stored appname, the reverse
        		// of the mapping in updataData. With no match the name stays "", which a
        		// non-editable combo ignores, keeping the current selection.
        		if( appProp[1].equals(appNode.getText()) ){
        			appName = appProp[0];
        			break;
        		}
            }        
            m_appList.setSelectedItem(appName);
        }

    	//package    
        Element node = root.getChild("package");
        if( node != null ) m_packageName.setText(node.getText());
        
        //jsproot
        node = root.getChild("jsproot");
        if( node != null ) m_jspRoot.setText(node.getText());
        
        //javaroot
        node = root.getChild("javaroot");
        if( node != null ) m_javaRoot.setText(node.getText());
        
        //mainobj
        Element mainobjNode = root.getChild("mainobj");
        if( mainobjNode != null ){
        	String sTableName = mainobjNode.getText();
        	// An invalid stored object name is rejected only outside the second mode and when not
        	// empty; the early return then also skips loading the display name and the templates.
        	if (! wizard.m_bCDOCdoMode && ! sTableName.equals("") && !CustUtil.isValidDBObjectName(sTableName)){
            	JOptionPane.showMessageDialog(null, STR_ERR_INVALIDOBJ + sTableName);
        		return;
        	}
        	m_tblName.setText(sTableName);
        }
        //objname
        Element objNode = root.getChild("name");
        if( objNode != null ) m_objName.setText(objNode.getText());
        
        //templates
        Element tempNode = root.getChild("templates");
        if( tempNode != null ){
        	List tempList = tempNode.getChildren("template");
        	// Checks every box whose title matches a stored template; setSelected fires
        	// ItemHandler, so dependent pages and child boxes are updated too.
        	for (int i = 0; i < tempList.size(); i ++) {
        		Element t = (Element)tempList.get(i);
        		String sTemplate = t.getText();
        		for (int j = 0; j < m_pageTypeList.size(); j++) {
        			JCheckBox chkbox = (JCheckBox)m_pageTypeList.get(j);
        			if (chkbox.getText().equals(sTemplate) ){
        				chkbox.setSelected(true);        				
        			}
        		}
        	}
        	//Clear the selected tasks since the XML says none are selected
        	if( tempList.size() == 0 ){
           		for (int j = 0; j < m_pageTypeList.size(); j++) {
        			JCheckBox chkbox = (JCheckBox)m_pageTypeList.get(j);
      				chkbox.setSelected(false);        				
        		}   
        	}
        }
    }

       
    // Overrides validateInput of WizardPage to validate
    // the user input.     
    public boolean validateInput(){
        // Checks run in a fixed order and stop at the first failure, which shows an error dialog
        // and returns false.
        if (m_editBtn.isSelected()){
            String sProjName = m_projectName.getText();
            if (sProjName.length() == 0){
                JOptionPane.showMessageDialog(null, STR_ERR_SELEPROJ, 
                    STR_ALERT, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
    	if( m_javaRoot.getText().trim().length() == 0){
    		JOptionPane.showMessageDialog( null, STR_ERR_EMPTYJAVADIR, STR_ALERT, JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	
    	// File.exists is also true for a plain file, so a file path passes this check as well as a
    	// folder.
    	File f = new File( m_javaRoot.getText().trim() );
    	if( !f.exists() ){
    		JOptionPane.showMessageDialog(null, STR_ERR_INVALIDJAVADIR, STR_ALERT, JOptionPane.ERROR_MESSAGE);
    		return false;    		
    	}
        	
    	if( m_jspRoot.getText().trim().length() == 0){
    		JOptionPane.showMessageDialog(null, STR_ERR_EMPTYJSPROOT, STR_ALERT, JOptionPane.ERROR_MESSAGE);
    		return false;
    	}
    	
		if( m_packageName.getText().trim().length() == 0){
			JOptionPane.showMessageDialog(null, STR_ERR_EMPTYPACKAGE, STR_ALERT, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if( !CustUtil.isValidJavaPackageName( m_packageName.getText().trim() ) ){
			JOptionPane.showMessageDialog(null, STR_ERR_INVALIDPACKAGE, STR_ALERT, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The package must be non-empty, a valid package name and registered, in that order, so
		// the registration lookup only sees names that passed the first two tests.
		if( !CustUtil.isPackageRegisteredInFEConfig( m_packageName.getText().trim() ) ){
			JOptionPane.showMessageDialog(null, STR_ERR_PACKAGE_NOT_REG, STR_ALERT, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		boolean bIsCDOCdoMode = m_appMode.getSelectedItem().equals("CDOCdo");
		// A main object is required only when logged in and in the first mode; in the second mode
		// the field is cleared and not editable.
		if( CustUtil.IS_LOGIN_TO_CLFY_DB && !bIsCDOCdoMode){
            if (m_tblName.getText().length() == 0){
                JOptionPane.showMessageDialog(null, STR_ERR_EMPTYOBJ, STR_NEWPAGEWIZARD, JOptionPane.ERROR_MESSAGE);
                m_tblName.requestFocus();
                return false;
            }
            
            //check if m_tblName is a valid object of mainobj
            if( !CustUtil.isValidDBObjectName( m_tblName.getText() ) ){
                JOptionPane.showMessageDialog(this, STR_ERR_INVALIDOBJ );
                m_tblName.requestFocus();
                return false;
            }
            
		}
		
        if (m_objName.getText().length() == 0){
            JOptionPane.showMessageDialog(null, STR_ERR_INVALIDDISPOBJ, STR_NEWPAGEWIZARD, JOptionPane.ERROR_MESSAGE);
            m_objName.selectAll();
            return false;
        }else if( !CustUtil.isValidJavaName( m_objName.getText().replace(' ', '_') ) ){
            JOptionPane.showMessageDialog(null, STR_ERR_INVALIDDISPOBJ, STR_NEWPAGEWIZARD, JOptionPane.ERROR_MESSAGE);
            m_objName.requestFocus();
            return false;
        }

        // Counts checked template boxes; at least one is required.
        int c = 0;
        for (int i = 0; i < m_pageTypeList.size(); i ++) {
            JCheckBox chkbox = (JCheckBox)m_pageTypeList.get(i);
            if (chkbox.isSelected()) c++;
        }
        if (c == 0){
            JOptionPane.showMessageDialog(null, STR_ERR_SELETEMPLATE, STR_NEWPAGEWIZARD, 
                 JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
     

    // Overrides the ActionListener class to correct the 
    // selected objects, when the radio button has been changed
    class ProjectSettingListener implements ActionListener{
        /**
         * Resets the wizard data before anything else, then for create clears the fields and the
         * name, object and template elements of the new data and unlocks the object and mode
         * controls. For edit it enables project browsing and keeps the object field, its browse
         * button and the mode combo locked until a project is loaded.
         */
        public void actionPerformed(ActionEvent e){
            NewPageWizard npw = (NewPageWizard)getWizard();
            npw.resetData();
            Object o = e.getSource();
            if (m_createBtn == o){
                m_browseBtn.setEnabled(false);
                m_projectName.setText("");
                // Clearing the project document here is what lets clearData and setTblNameStatus
                // treat the page as a new project.
                npw.m_projecXML = null;

                Element root = npw.getData().getRootElement();
          	
          	    Element objNode = root.getChild("objname");
          	    if( objNode != null )  objNode.setText("");
            
          	    Element mainobjNode = root.getChild("mainobj");
          	    if( mainobjNode != null )  mainobjNode.setText("");
            
          	    Element nameNode = root.getChild("name");
          	    if( nameNode != null )  nameNode.setText(""); 
            
          	    Element tempNode = root.getChild("templates");
                if( tempNode != null ) tempNode.getChildren().clear();
                                    
                m_tblName.setEnabled(true);
                m_browBtn.setEnabled(true);
                m_tblName.setText("");
                m_objName.setText("");                
                m_appMode.setEnabled(true);
            }
            else {
                m_browseBtn.setEnabled(true);
                m_tblName.setText("");
                m_objName.setText("");
                m_tblName.setEnabled(false);
                m_browBtn.setEnabled(false);
                m_appMode.setEnabled(false);
            }
        }
    }
    
    class CDOCdoModeListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
       	 							 				  
            //Check selected index is CDOCdo
        	int nSelect = m_appMode.getSelectedIndex();
            setCdoCdoCombo( nSelect );
        }  
    }
    
    /**
     * Switches the controls between the two server-code modes. It returns first when not logged
     * in, because the two search checkboxes are only assigned when logged in.
     */
    private void setCdoCdoCombo( int nSelect ){
       	 
    	NewPageWizard wizard = (NewPageWizard)getWizard();		
		if( !CustUtil.IS_LOGIN_TO_CLFY_DB ) return;
		
    // In the second mode the main object is cleared and locked, page flag 8 is shown, and the
    // search listing box is unchecked and disabled while the external search box becomes
    // available; the other mode reverses each of these.
    if( nSelect == 1 ){   		        		
	        m_tblName.setText("");
	        m_tblName.setEditable(false);
	        m_browBtn.setEnabled(false);
	        wizard.display( 8 , true );
	        
		   	wizard.m_bCDOCdoMode = true;
		   	m_SearchListChbx.setEnabled(false);
		   	m_SearchListChbx.setSelected(false);
		   	m_ExtSearchListChbx.setEnabled(true);
	   }else{
	   		m_tblName.setEditable(true);
	   		m_browBtn.setEnabled(true);
	   		wizard.m_bCDOCdoMode = false;
	   		m_SearchListChbx.setEnabled(true);
		   	m_ExtSearchListChbx.setSelected(false);
		   	m_ExtSearchListChbx.setEnabled(false);
	        wizard.display( 8 , false );
	   }
 }    	
    
    
    // Overrides ActionListener interface to pop up
    // a dialog for selecting an existing project file for edit.     
    class BrowseProjectListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
            // A tiny hidden frame serves as the chooser's parent so the dialog opens near screen
            // centre; on a 1920x1080 screen it sits at x 760, y 340.
            JFrame temp = new JFrame();
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            
            int x = screen.width / 2 - 200;
            int y = screen.height	 / 2 - 200;
            
            temp.setBounds(x, y, 10, 10); //w,h param are dummy
            
            // The chooser starts in the process's current working directory and shows files
            // through an XML filter.
            JFileChooser dlg = new JFileChooser(new File("."));
            FileFilter ff = new XMLFileFilter();
            dlg.setFileFilter(ff);
            
            int returnVal = dlg.showOpenDialog(temp);
            temp.dispose();
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                String name = dlg.getSelectedFile().getAbsolutePath();
                NewPageWizard npw = (NewPageWizard)getWizard();
                String strPath1 = CustUtil.CLARIFY_INSTALL_DIR + 
                    "/NewPageWizard/XML/pagespec.dtd";
                 
                File f = new File(name);
                if (!f.exists()){
                    JOptionPane.showMessageDialog(null, STR_ERR_LOADPROJ,
                        STR_ALERT, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String s1 = f.getAbsolutePath();
                // Keeps the folder part of the chosen path including its trailing separator, so
                // C:\p\proj.xml gives C:\p\pagespec.dtd.
                int n = s1.lastIndexOf(File.separator);
                String strPath2 = s1.substring(0, n+1) + "pagespec.dtd";
                    
                // The DTD from the install folder is copied next to the project file before
                // loadDocument reads it.
                NewPageWizard.copyFile(strPath1, strPath2);
                npw.loadDocument(name,false);
                
                // The wizard sets m_projecXML only for a successful load; preLoadData runs here
                // and again inside setTblNameStatus.
                if (npw.m_projecXML != null){
                    m_projectName.setText(name);
                    preLoadData(npw.getData()); 
                    setTblNameStatus(npw.getData());
                }
                else {
                    // After a failed load the wizard data is replaced by an empty newpagespec root
                    // before the error is shown.
                    org.jdom.Element root = 
                        new org.jdom.Element("newpagespec");
                    getWizard().getData().setRootElement(root);                    
                    JOptionPane.showMessageDialog(null, STR_ERR_LOADPROJ,
                        STR_ALERT, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    } 

   class BrowseJavarootListener implements ActionListener{
       public void actionPerformed(ActionEvent e){
      	   JFrame temp = new JFrame();
           Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
          
           int x = screen.width / 2 - 200;
           int y = screen.height	 / 2 - 200;
          
           temp.setBounds(x, y, 10, 10); //w,h param are dummy
                   	
           // Directory-only chooser starting in the install folder; the chosen path replaces the
           // Java source field text.
           JFileChooser dlg = new JFileChooser(new File(CustUtil.CLARIFY_INSTALL_DIR));
           dlg.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );           
           int returnVal = dlg.showOpenDialog(temp);
           temp.dispose();
           if(returnVal == JFileChooser.APPROVE_OPTION) {
     	     m_javaRoot.setText( dlg.getSelectedFile().getPath() );
           }   
        }         
    }
 
   class FocusHandler implements FocusListener{
   		public void focusLost(FocusEvent e){
   			// The update is deferred onto the event queue so it runs after the focus change has
   			// been processed.
   			EventQueue.invokeLater(new Runnable(){
   				public void run(){
   			    	String name = m_tblName.getText();
   			    	// A non-empty, valid table name overwrites the display name with the prefix
   			    	// plus the capitalized table name, replacing anything the user typed there.
   			    	if( name.length() > 0 && CustUtil.isValidDBObjectName(name))
   			    		m_objName.setText( STR_DISPLAYOBJ_PREFIX + CustUtil.capitalize( name ) );
   				}
   			});
   		}		

   		public void focusGained(FocusEvent e) {
   		}
   } 
  
   class ItemHandler implements ItemListener {
        /**
         * Shows or hides the wizard page tied to the toggled checkbox and keeps its child checkbox
         * in step. The action command is the checkbox text unless set otherwise, and titles
         * without a page id have no checkbox, so the lookup finds an id.
         */
        public void itemStateChanged(ItemEvent e) {
            JCheckBox src = (JCheckBox)e.getItem();
            int type = e.getStateChange();
            NewPageWizard wizard = (NewPageWizard)getWizard();
            long selectFlag = 0;
            String cmd = src.getActionCommand().trim();
            
            // Enable or disable the associated pages	
            Long pageId = (Long)wizard.m_pageIdMap.get(cmd); 
            // The long id is narrowed to int and widened back into selectFlag before being passed
            // to display.
            selectFlag = pageId.intValue();
        
            boolean show = type == ItemEvent.SELECTED;
            wizard.display(selectFlag, show);
            
            // Deselect relative pages and disable them 
            String childPage = (String)wizard.m_pageRelMap.get(cmd);
            // The child box is enabled only while its parent is checked; unchecking a parent
            // clicks a checked child off, which fires this handler for the child, so a chain A to
            // B to C clears B and then C.
            for (int i = 0; i < m_pageTypeList.size(); i ++) {
            	JCheckBox chkbox = (JCheckBox)m_pageTypeList.get(i);
            	if (chkbox.getText().equals(childPage)) {
            		if (chkbox.isSelected() && type == ItemEvent.DESELECTED) {
            			chkbox.doClick();
            		}	
            		chkbox.setEnabled(show);
            	}
            }
        }
    } 

    // Overrides ActionListener interface to pop up a dialog
	// for select an existing table name. 
    class BrowseObjectListener implements ActionListener{
        /**
         * Opens the object search dialog owned by the wizard's main container; after show returns,
         * a chosen object fills both the table field and the suggested display name.
         */
        public void actionPerformed(ActionEvent e){
            Dialog owner = getWizard().getContainer().getMainContainer();
            FindDBObjDlg dlg = new FindDBObjDlg(2, owner);
            dlg.init();
            
            //do the query so the user doesn't have to
            if(m_tblName.getText().trim().length() > 0)
            {
	            dlg.setFilterVal(m_tblName.getText());
	            dlg.doQuery();
            }           
            
            dlg.show();
            if (dlg.m_ObjSelected != null){
                m_tblName.setText(dlg.m_ObjSelected);
                m_objName.setText(STR_DISPLAYOBJ_PREFIX + CustUtil.capitalize(dlg.m_ObjSelected));
            }
        }
    }

    
    private JLabel m_labelType = new JLabel(STR_SELE_TEMPLATE);
	private JLabel m_labelStyle = new JLabel(STR_SELE_TASK);
	private JLabel m_labelDispObj = new JLabel(STR_DISP_OBJNAME);
	private JTextField m_objName = new JTextField(20);
	private JLabel m_labelMainObj = new JLabel(STR_MAIN_OBJ);
	private JCheckBox m_cIsSplit = new JCheckBox(STR_SPLIT_PAGE);
	
	/**
	 * Assigned in createTaskPanel only when logged in and a matching title exists, and left null
	 * otherwise.
	 */
	private JCheckBox m_SearchListChbx = null;
	private JCheckBox m_ExtSearchListChbx = null;
	
	private JButton m_browBtn = new JButton(STR_BROWSE);
	private JButton m_browDirBtn = new JButton();
	private JTextField m_tblName = new JTextField(25);
	/**
	 * Holds the template checkboxes in page title order; updataData, preLoadData, validateInput
	 * and ItemHandler all walk this list.
	 */
	private ArrayList m_pageTypeList = new ArrayList();
	
    protected JLabel m_appName = null;
    protected JComboBox m_appList = new JComboBox(); 
	protected JLabel m_appModeLabel = null;
	protected JComboBox m_appMode = null;
	
	protected JTextField m_javaRoot = null;
	protected JTextField m_jspRoot = null;
	protected JTextField m_packageName = null;
	protected JTextField m_projectName = null;
	protected JButton m_browseBtn = null;
	protected JRadioButton m_createBtn = new 
			JRadioButton(STR_CREATE_PROJ, true);
	protected JRadioButton m_editBtn = new 
			JRadioButton(STR_EDIT_PROJ, false);
			
	/**
	 * Each entry is a String[3] of display name, directory and template root, in config order.
	 */
	protected ArrayList m_appDirList = null;
	private Hashtable m_appDirMap = new Hashtable(); //Hashtable to look up app dir when we select a new item
	private Hashtable m_appTemplateRootMap = new Hashtable(); //Hashtable to look up app template root when we select a new item
    /**
     * Written to the language element only when the document has none.
     */
    private final String DEFAULT_LANG = "en"; //default language setting

}
