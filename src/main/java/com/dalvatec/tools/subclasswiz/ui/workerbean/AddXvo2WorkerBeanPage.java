/*
 * Provides a wizard page for adding an XVO to a worker bean: the user picks an input JSP, an XBean
 * class, an XVO declared in that JSP, its database object and a setter method, and the page writes
 * those choices into the operation element of the wizard's data document. Choices cascade through
 * listeners: picking a JSP reparses it and refills the XVO combo, editing the XVO name looks up
 * its database object, and changing the XBean or database object refills the setter combo. The
 * parsed JSP entries are kept in m_vXvoInfo, which the XVO lookup reads later. The wizard calls
 * data2Control to fill the fields, validateInput to check them, control2Data to copy them into the
 * document and validateData to check the document.
 */
package com.dalvatec.tools.subclasswiz.ui.workerbean;

import com.dalvatec.tools.cache.ClfyBrowserCache;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.JspCdoInfo;
import com.dalvatec.tools.common.JspInfoExtractWrapper;
import com.dalvatec.tools.common.WBImplInfo;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.subclasswiz.engine.BeanDataValidation;
import com.dalvatec.tools.subclasswiz.engine.SubClassWizException;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizPageBase;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdom.Document;

public class AddXvo2WorkerBeanPage extends SubClassWizPageBase implements ActionListener {
	/**
	 * JspCdoInfo entries from the most recently parsed JSP, sorted; null when no JSP is selected
	 * or parsing failed, and read by getDBObjName to map an XVO name to its database object.
	 */
	private Vector m_vXvoInfo = new Vector();

	private JLabel m_LabelNewWBName;
	private CustTextField m_TxtNewWBName;
	private JLabel m_LabelInputJSP;
	private JComboBox m_ComboInputJSP;
	private JButton m_BtnInputJSPBrowse;

	private JLabel m_LabelXBName;
	private CustTextField m_TxtXBName;
	private JButton m_BtnXBBrowse;

	private JLabel m_LabelXvoName;
	private JComboBox m_ComboXvoName;

	private JLabel m_LabelDBObjName;
	private CustTextField m_TxtDBObjName;
	private JButton m_BtnDBObjNameBrowse;

	private JLabel m_LabelXvoSetter;
	private JComboBox m_ComboXvoSetter;

	public AddXvo2WorkerBeanPage(String strName) {
		super(strName, "workerbeanForXBean",
				"addxvo", "doAllAddXvo");

		m_strPageDescription = getString("DESC_ADD_XVO_WB");
		m_strSummarDesc = getString("SUMMARY_ADD_XVO_WB");
	}
	
	public void dispose() {
	}

	public void createControl(Container PageContainer) {
		super.createControl(PageContainer);

		// Create GUI Controls
		createWBNames();
		createInputJSP();
		createXBName();
		createXvoName();
		createDBObjectName();
		createXvoSetter();

		setComboSize();
		setBrowseBtnSize();

		// defins rows and columns for table layout (-2.0 = preferred size, -1.0 = fill)
		double size[][] = { { 10, -2.0, -2.0,
				-1.0 }, { 25, -2.0, 0,
				-2.0, 10, -2.0, 0, 
				-2.0, 10, -2.0, 0, 
				-2.0, 10, -2.0, 0, 
				-2.0, 10, -2.0, 0, 
				-2.0, 10, -2.0, 0, 
				-2.0, 20, -2.0, 
				-1.0 } };
		// set the layout
		setLayout(new TableLayout(size));

		// add controls to the panel
		add(m_LabelNewWBName, "1,1,l,c");
		// Each label sits on an odd row with its control two rows below, separated by a
		// zero-height row and followed by a 10-pixel gap row; browse buttons share the control's
		// row in column 2, and column 0 is a 10-pixel left margin.
		add(m_TxtNewWBName, "1,3,l,c");
		add(m_LabelInputJSP, "1,5,l,c");
		add(m_ComboInputJSP, "1,7,l,c");
		add(m_BtnInputJSPBrowse, "2,7,l,c");
		add(m_LabelXBName, "1,9,l,c");
		add(m_TxtXBName, "1,11,l,c");
		add(m_BtnXBBrowse, "2,11,l,c");
		add(m_LabelXvoName, "1,13,l,c");
		add(m_ComboXvoName, "1,15,l,c");
		add(m_LabelDBObjName, "1,17,l,c");
		add(m_TxtDBObjName, "1,19,l,c");
		add(m_BtnDBObjNameBrowse, "2,19,l,c");
		add(m_LabelXvoSetter, "1,21,l,c");
		add(m_ComboXvoSetter, "1,23,l,c");
		add(m_CheckCompile, "1,25,l,c");
	}

	private void createWBNames() {
		m_LabelNewWBName = new JLabel(getSpaceString("LABEL_WB_NAME"));
		m_TxtNewWBName = new CustTextField(30, false, false);
	}

	private void createInputJSP() {
		m_LabelInputJSP = new JLabel(getSpaceString("LABEL_INPUT_JSP"));
		m_ComboInputJSP = new JComboBox();
		m_ComboInputJSP.addActionListener(this);

		// Browse button to select input JSP file
		m_BtnInputJSPBrowse = new JButton(getBrowseString());
		m_BtnInputJSPBrowse.addActionListener(new JSPSelectionHandler(
				"setInputJSP"));
	}

	private void createXBName() {
		m_LabelXBName = new JLabel(getSpaceString("LABEL_XB_NAME"));
		m_TxtXBName = new CustTextField(30);
		m_TxtXBName
			.getDocument()
			.addDocumentListener(
				new TextFieldDocListener(
					"xbNameChanged"));
		// Read-only, so the XBean name changes only through the browse button or data2Control;
		// each change still fires the document listener that reloads the setters.
		m_TxtXBName.setEditable(false);

		// browse button
		m_BtnXBBrowse = new JButton(getBrowseString());
		m_BtnXBBrowse.addActionListener(
			new ClassSelectionHandler( CustUtil.TYPE_XBEAN,
				getString("PROMPT_SELECT_XB_XVO"),
				"setXBean"));
	}

	private void createXvoName() {
		m_LabelXvoName = new JLabel(getSpaceString("LABEL_LIST_XVO"));
		m_ComboXvoName = new JComboBox();
		m_ComboXvoName.setEditable(true);
		m_ComboXvoName.addActionListener(this);
		
		// The editable combo's editor text field is watched directly, so typed names as well as
		// picked ones trigger the database object lookup.
		JTextField txtFld = (JTextField)m_ComboXvoName.getEditor().getEditorComponent();
		txtFld.getDocument().addDocumentListener(
			new TextFieldDocListener("xvoNameChanged"));
	}
	
	private void createDBObjectName() {
		m_LabelDBObjName = new JLabel(getSpaceString("LABEL_DB_OBJ_NAME"));
		m_TxtDBObjName = new CustTextField(30);
		m_TxtDBObjName.setText("");
		m_TxtDBObjName
			.getDocument()
			.addDocumentListener( new TextFieldDocListener(
				"dbObjNameChanged"));

		m_BtnDBObjNameBrowse = new JButton(getBrowseString());
		m_BtnDBObjNameBrowse.addActionListener(
			new DBObjBrowseListener(1,
				"setDBObjName"));
	}

	private void createXvoSetter() {
		m_LabelXvoSetter = new JLabel(getSpaceString("LABEL_XVO_SETTER_METHODS"));
		m_ComboXvoSetter = new JComboBox();
		m_ComboXvoSetter.setEditable(true);
	}

	private void setComboSize() {
		// use width of m_TxtNewWBName to set the combo's size
		setComboSize(m_TxtNewWBName, m_ComboInputJSP);
		setComboSize(m_TxtNewWBName, m_ComboXvoName);
		setComboSize(m_TxtNewWBName, m_ComboXvoSetter);
	}

	private void setBrowseBtnSize() {
		setBrowseBtnSize(m_TxtNewWBName, m_BtnInputJSPBrowse);
		setBrowseBtnSize(m_TxtNewWBName, m_BtnXBBrowse);
		setBrowseBtnSize(m_TxtNewWBName, m_BtnDBObjNameBrowse);
	}

	/**
	 * Fill the wizard controls from the data
	 * 
	 * re-implemented
	 */
	protected boolean data2Control(Document doc) {
		// The subclass name is always shown, while the XBean and JSP list are reloaded only when
		// the base class asks for a refresh, which keeps user edits otherwise.
		m_TxtNewWBName.setText(getFullSubClassName());

		if ( toRefreshDataToControl() ) {
			String strXBName = getXBName( getWB2Introspect() );
			m_TxtXBName.setText(strXBName);

			m_CurrBaseBeanName = getFullBaseClassName();
			// An empty name fills the JSP combo with the cached JSPs only.
			loadInputJSP("");
		}
		return true;
	}

	/**
	 * Get related XB name in the worker bean
	 */
	private String getXBName(String strBean2Introspect) {
		String strXBeanName = "";
		WBImplInfo wb = new WBImplInfo(strBean2Introspect);
		if ( wb != null ) {
			strXBeanName = wb.getXBeanName();
		}
		return strXBeanName;
	}

	// get worker bean name from which to extract info for adding a new xvo
	// it is basically the base worker bean, except when not creating a new worker bean
	private String getWB2Introspect() {
		// For a new class the base worker bean is introspected; otherwise the subclass being
		// edited already exists and is read instead.
		SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
		String strBean2Introspect = "";
		if ( wizard.isNewClass() ) {
			strBean2Introspect = getFullBaseClassName();
		} else {
			strBean2Introspect = getFullSubClassName();
		}
		return strBean2Introspect;
	}

	/**
	 * Validate user input on the wizard
	 * 
	 * re-implemented
	 */
	public boolean validateInput() {
		// Checks run in field order (XBean, XVO, database object, setter) and the first failure
		// returns the result of showError for its message key.
		String strXBName = m_TxtXBName.getText().trim();
		if (!CustUtil.isValidJavaClassName(strXBName))
			return showError("PROMPT_INVALID_XB");

		String strXVOName = (String)m_ComboXvoName.getSelectedItem();
		if ( strXVOName == null ||
				!CustUtil.isValidXvoName(strXVOName.trim()) )
			return showError("PROMPT_INVALID_XVO");

		if ( !CustUtil.isValidDBObjectName(m_TxtDBObjName.getText().trim(), 1) )
			return showError("PROMPT_INVALID_DB_OBJECT");

		String strXVOSetter = (String)m_ComboXvoSetter.getSelectedItem();
		if ( strXVOSetter == null ||
				!CustUtil.isValidJavaMethod(strXVOSetter.trim()) )
			return showError("PROMPT_INVALID_XVO_SETTER");

		return true;
	}

	/**
	 * capture user input and send to engine
	 *
	 * re-implemented
	 */
	protected boolean control2Data(Document doc) {
		// Relies on validateInput having passed, since setXvo trims the combo selections without a
		// null check.
		setXBInfo(doc);
		setXvo();
		return true;
	}

	private void setXBInfo(Document doc) {
		// -------------------------------------------------------------
		// pass XB info
		String strXBInWB = getXBName( getWB2Introspect() );
		String strXBName = m_TxtXBName.getText().trim();

		String strPkgName = getPkgName(strXBName);
		String strClassName = getClassName(strXBName);
		// An XBean given without a package is placed in the subclass's package.
		if ( strPkgName.length() == 0 )
			strPkgName = m_strSubClassPkgName;

		String strAddXB = "yes";
		String strAddXBPkg = "yes";
		String strXBToCheck = strPkgName + "." + strClassName;
		
		SubClassWizardBase wizard = (SubClassWizardBase)getWizard();
		// check to see if add a new XB or not
		if ( strXBInWB.compareTo(strXBToCheck) == 0 )
			strAddXB = "no";

		// check to see if need to add a pkg or not
		if ( strPkgName.compareTo(m_strSubClassPkgName) == 0 )
			strAddXBPkg = "no";
		else if ( strXBInWB.compareTo(strXBToCheck) == 0 &&
				!wizard.isNewClass() ) {
			strAddXBPkg = "no";
		}

		m_elmOperation.getChild(
			"addxb").setText(strAddXB);
		m_elmOperation.getChild(
			"addxbpkg").setText(strAddXBPkg);
		m_elmOperation.getChild(
			"xbpackage").setText(strPkgName);
		m_elmOperation.getChild(
			"xbname").setText(strClassName);
	}

	// pass xvo name, xvo setter and xvo type
	private void setXvo() {
		String strXvoName = ((String)m_ComboXvoName.getSelectedItem()).trim();
		String strXvoSetter = ((String)m_ComboXvoSetter.getSelectedItem()).trim();
		// The XVO type is derived from the database object name rather than from the XVO name.
		String strXvoType = CustUtil.getXvoNameEx(m_TxtDBObjName.getText().trim());

		m_elmOperation.getChild("xvoname")
			.setText(strXvoName);
		m_elmOperation.getChild("xvosetter")
			.setText(strXvoSetter);
		m_elmOperation.getChild("xvotype")
			.setText(strXvoType);
	}

	/**
	 * validate info in the data document before it's sent out to
	 * the backend core engine to do processing.
	 *
	 * re-implemented. 
	 */
	public boolean validateData(Document doc) {
		// Any validation failure is reduced to false; the exception's details are not passed on.
		try {
			BeanDataValidation.checkAddXvo2WB(doc);
			return true;
		} catch (SubClassWizException swe) {
			return false;
		}
	}

	public void setXBean(String strXBean) {
		// An empty selection, such as a cancelled browse, leaves the current XBean unchanged.
		if ( strXBean.compareTo("") != 0 )
		m_TxtXBName.setText(strXBean);
	}

	public void setDBObjName(String strDBObjName) {
		// Blank names are ignored so the field keeps its previous value.
		if ( strDBObjName.trim().length() > 0 )
			m_TxtDBObjName.setText(strDBObjName.trim());
	}

	public void xbNameChanged(String strSaveBean) {
		loadXvoSetters();
	}
	
	public void jspNameChanged(String strJSPName) {
		// update related xvo names when JSP changes
		loadXvo();
	}
	
	public void xvoNameChanged(String strXvoName) {
		loadDBObjName();
	}
	
	public void dbObjNameChanged(String strDBName) {
		loadXvoSetters();
	}

	public void setInputJSP(String strJSPName) {
		if ( strJSPName.trim().length() > 0 )
			loadInputJSP(strJSPName);
	}

	/**
	 * Load the input JSP names into the combo box
	 * @param strJSPName JSP name to put first, or empty to use only the cached ones
	 */
	private void loadInputJSP(String strJSPName) {
		// Builds the list with the given name first, followed by the cached names, skipping nulls
		// and case-insensitive duplicates of it. For example, "a.jsp" with cache ["A.JSP",
		// "b.jsp"] gives ["a.jsp", "b.jsp"].
		m_ComboInputJSP.removeAllItems();
		
		Vector vInputJSP = new Vector();
		strJSPName = strJSPName.trim();
		
		// If the JSP name is not equal to Empty String, 
		// put it into Combo box firstly  
		int nSize = 0;
		Vector vJSPFromCache = getInputJSPFromCache();
		if ( strJSPName.length() > 0 ) {
			//--------------------------------------------------------------------------
			vInputJSP.add(strJSPName);
			if ( null != vJSPFromCache )
			    nSize = vJSPFromCache.size();
			//--------------------------------------------------------------------------	
			String strJSPNameFromCache = null;
			for (int nIndex=0; nIndex<nSize; nIndex++) {
				strJSPNameFromCache = (String)vJSPFromCache.get(nIndex);
				if(null == strJSPNameFromCache)
					continue;
				if ( strJSPNameFromCache.compareToIgnoreCase(strJSPName)  == 0)
					continue;
				vInputJSP.add(strJSPNameFromCache);
			}
		} 
		else
			vInputJSP =	vJSPFromCache;
		
		if ( null != vInputJSP )
			nSize = vInputJSP.size();
		
		// Insert JSP names into combo box
		for(int i = 0; i < nSize; i++) {
			m_ComboInputJSP.addItem(vInputJSP.get(i));
		}
	}
	
	private Vector getInputJSPFromCache() {
		Vector vInputJSP = new Vector();
		try {
			// Looks up the cached JSPs that contain the introspected worker bean; on any exception
			// the empty vector is returned instead.
			vInputJSP = ClfyBrowserCache.searchJSPsContainsWB( 
				getWB2Introspect() );
		} catch (Exception ex) { 
			// ignore any exception
		}
		
		return vInputJSP;
	}
	
	private void loadXvo() {
		// Cleared first so that a JSP that fails to parse leaves no stale entries for the database
		// object lookup.
		m_vXvoInfo = null;
		m_ComboXvoName.removeAllItems();
		try {
			String strJSPFileName = (String)m_ComboInputJSP.getSelectedItem();
			m_vXvoInfo = getXvoInfoFromJSP(strJSPFileName);
			if ( null == m_vXvoInfo ) return;

			// Loads the XVO names to combobox
			int nSize = m_vXvoInfo.size();
			// get detail XvoInfo and populate data
			JspCdoInfo cdoInfo = null;
			// Get xvo names first
			Vector vCDONames = new Vector();
			for( int nIndex = 0; nIndex < nSize; nIndex++ ) {
				cdoInfo = (JspCdoInfo)m_vXvoInfo.get(nIndex);
				if ( null != cdoInfo )
					vCDONames.add( cdoInfo.getCdoName() );
			}
			// Sort XVO names
			Collections.sort(vCDONames);
			nSize = vCDONames.size();

			for( int nIndex = 0; nIndex < nSize; nIndex++ )
				m_ComboXvoName.addItem( vCDONames.get(nIndex) );
			if ( nSize > 0 )
				m_ComboXvoName.setSelectedIndex(0);

		} catch(Exception ex) {
			// do not display parser exception
		}
	}

	private Vector getXvoInfoFromJSP(String strJSPFileName) {
		Vector vXVO = null;
		// A null or blank file name returns null, which loadXvo treats as having no XVOs.
		if (  null == strJSPFileName ) return vXVO;
		strJSPFileName = strJSPFileName.trim();
		if ( 0 == strJSPFileName.length() ) return vXVO;

		try {
			// get jsp relative file path from JSP_ROOT
			String strJSPRoot = CustUtil.JSP_ROOT.replace('/', '\\');
			// The path is JSP_ROOT plus the relative name with slashes turned into backslashes, so
			// a root of "a/b/" and the name "x/y.jsp" give "a\b\x\y.jsp"; the root is converted
			// the same way.
			String strJSPFullPath = CustUtil.JSP_ROOT + strJSPFileName;
			strJSPFullPath = strJSPFullPath.replace('/', '\\');
			int nXvoType = 4;
			vXVO = JspInfoExtractWrapper.getCdoInfo(strJSPFullPath, strJSPRoot, nXvoType);
			if ( null != vXVO )
				Collections.sort(vXVO);
		} catch(Exception ex) {
			// do not display parser exception
		} catch(Throwable e) {
			throw e;
		}
		return vXVO;
	}

	private void loadDBObjName() {
		String strDBObjName = "";
		try {
			JTextField txtFld = (JTextField)m_ComboXvoName.getEditor().getEditorComponent();
			String strXvoName = txtFld.getText();
			strDBObjName = getDBObjName(strXvoName);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Runs in finally, so any failure, including a null m_vXvoInfo, clears the field to
			// empty instead of leaving an old value.
			m_TxtDBObjName.setText(strDBObjName);
		}
	}
	
	private String getDBObjName(String strXvoName){
		String strDBObjName = "";
		if ( null != strXvoName && strXvoName.length() > 0) {
			int nSize = m_vXvoInfo.size();
			JspCdoInfo xvoInfo = null;
			String    strXvoNameInJSP = "";
			for( int nIndex = 0; nIndex < nSize; nIndex++ ) {
				xvoInfo = (JspCdoInfo)m_vXvoInfo.get(nIndex);
				strXvoNameInJSP = xvoInfo.getCdoName();
				// The match is case-sensitive and exact, and the first matching entry wins; a
				// typed name that matches no entry yields an empty string.
				if ( 0 == strXvoName.compareTo(strXvoNameInJSP) ) {
					strDBObjName = xvoInfo.getDBObjName();
					break;
				}
			}
		}
		return strDBObjName;
	}
	
	private void loadXvoSetters() {
		m_ComboXvoSetter.removeAllItems();
		// The XBean name is passed untrimmed while the database object name is trimmed.
		String strXBName = m_TxtXBName.getText();
		String strDBObjName = m_TxtDBObjName.getText().trim();
		String[] strSetters = CustUtil.getXvoSetters(strXBName, strDBObjName);
	    for ( int nIndex = 0; nIndex < strSetters.length; nIndex++ )
	        m_ComboXvoSetter.addItem(strSetters[nIndex]);
	}
	
	// Reflect changes of combo box
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		// Only the input JSP combo is handled here; action events from the XVO combo are ignored
		// because its changes are followed through the editor's document listener.
		if ( source == m_ComboInputJSP ) 
		    jspNameChanged(null);
	}
}
