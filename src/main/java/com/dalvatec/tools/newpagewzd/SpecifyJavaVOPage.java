/*
 * Lets the user either name an existing value-object class or type a new class name with field
 * rows, from which a class is generated, awaited on disk and loaded. Both paths end in
 * verifyJavaVO, which instantiates the class, lists its fields through CdoForObj, stores that
 * wrapper on the wizard and records the class name. updataData later writes that name into a
 * "java-vo" node. The two radio buttons switch modes, and each switch empties the field table.
 * Several methods read the "mainobj" node's text without a null check, so that node must exist in
 * the wizard data.
 */
package com.dalvatec.tools.newpagewzd;

import com.mellano.fesdk.webframework.CdoForObj;
import com.dalvatec.tools.common.CustConstants;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.newpagewzd.engine.NewPageMainEngine;
import com.dalvatec.tools.resource.CustResourceManager;
import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdom.Document;
import org.jdom.Element;

public class SpecifyJavaVOPage extends WizardPage implements NewPageWizardConst {
    /**
     * These English texts are defaults; the static block below replaces only STR_NEWPAGEWIZARD and
     * STR_ERR_NOFIELD from the bundle.
     */
    private static String STR_NEWPAGEWIZARD = "New Page Wizard";
    private static String STR_JAVAVO_PAGEDESC = "Specify Java Value Object to be used to populate data in pages.";
    private static String STR_ERR_NOFIELD = "Alert: No field is selected for ";
    private static String STR_HELP_INFO = "Help";
    private static String STR_SPECIFY_VO = "Specify the full package name of Java value object";
    private static String STR_CREATE_VO = "Create a new Java value object (input the class name only, without package )";
    private static String STR_ERR_VO_LOADED = "You are trying to create a Java value object which is already loaded in JVM,\n "
            + "you must restart Customization Center in order to create the Java class.";

    static {
        // Runs once when the class loads. A missing key throws at that key, so if
        // STR_NEWPAGEWIZARD is absent, STR_ERR_NOFIELD keeps its default as well; either failure
        // only shows a dialog.
        ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
        if (bundle == null) {
            JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
        } else {
            try {
                STR_NEWPAGEWIZARD = bundle.getString("STR_NEWPAGEWIZARD");
                STR_ERR_NOFIELD = bundle.getString("STR_ERR_NOFIELD");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Error:" + e.getMessage());
            }
        }
    }

    public SpecifyJavaVOPage(String name) {
        super(name);
    }

    public void dispose() {
    }

    // create the help info panel
    protected JPanel createHelpMainObjPanel() {
        JPanel panelHelpInfo = new JPanel();
        double[][] size = {{20, 300, 150, -1}, {20, -1, 20}};
        panelHelpInfo.setLayout(new TableLayout(size));

        // The area is read-only and takes the panel's background, so it shows as plain text rather
        // than as an input box.
        JTextArea textHelpInfo = new JTextArea("");
        textHelpInfo.setEditable(false);
        textHelpInfo.setBackground(panelHelpInfo.getBackground());

        // The constraint "1,0,3,2" spans a range of the four columns and three rows defined in
        // size.
        panelHelpInfo.add(textHelpInfo, "1,0,3,2");

        return panelHelpInfo;
    }

    /**
     * Builds the page once. It reads the "mainobj" node for the tab title, so getText throws a
     * NullPointerException if that node is missing.
     */
    public void createControl(Container pageContainer) {
        super.createControl(pageContainer);

        // main page
        double[][] size = {{50, 150, 500, 10},
                {30, 0, -1, 0, 20}};
        setLayout(new TableLayout(size));

        JLabel pageDesc = new JLabel(STR_JAVAVO_PAGEDESC);
        add(pageDesc, "0,0,2,0");

        // main panel for Main Objects
        JPanel holderPanel = new JPanel();

        // layout for Main Object panel
        double[][] size2 = {{50, 250, 150, -1},
                {30, 25, 30, 25, 20, -1, 20, 50}};
        holderPanel.setLayout(new TableLayout(size2));

        // Specify mode is the initial state; initCreateVOCtrls(false) near the end disables the
        // create-mode inputs to match.
        m_specifyVORadioBtn.setSelected(true);
        JLabel specifyJavaVOLabel = new JLabel(STR_SPECIFY_VO);
        m_specifyJavaVOText.setText("");
        JButton verifyJavaVOBtn = new JButton("Verify");
        verifyJavaVOBtn.addActionListener(new VerifyVOListener());

        JLabel createJavaVOLabel = new JLabel(STR_CREATE_VO);
        // The group makes the two radio buttons mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(m_specifyVORadioBtn);
        btnGrp.add(m_createVORadioBtn);

        // populate Fields panel text fields
        JPanel javaVOPanel = createJavaVOFiledPanel();

        holderPanel.add(m_specifyVORadioBtn, "0,0");
        holderPanel.add(specifyJavaVOLabel, "1,0,2,0");
        holderPanel.add(m_specifyJavaVOText, "1,1");
        holderPanel.add(verifyJavaVOBtn, "2,1");

        holderPanel.add(m_createVORadioBtn, "0,2");
        holderPanel.add(createJavaVOLabel, "1,2,3,2");
        holderPanel.add(m_newJavaVOText, "1,3");

        holderPanel.add(javaVOPanel, "1,5, 3, 5");
        holderPanel.add(createHelpMainObjPanel(), "1,7");

        Element root = getWizard().getData().getRootElement();

        Element mainobjNode = root.getChild("mainobj");
        m_tabbedPane.add(mainobjNode.getText(), holderPanel);

        add(m_tabbedPane, "0,2,2,2");

        // Disables the create inputs and empties the field table so the page opens consistent with
        // specify mode.
        initCreateVOCtrls(false);

        // A single listener serves both radio buttons and tells them apart by event source.
        InputCreateVOListener listener = new InputCreateVOListener();
        m_createVORadioBtn.addActionListener(listener);
        m_specifyVORadioBtn.addActionListener(listener);
    }

    /**
     * The visibility.
     *
     * @param b The flag indicates if this page is visible
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Clear the field nodes of the list page.
     *
     * @param doc The XML document.
     */
    public void clearData(Document doc) {
        // Ignores the doc argument and edits the wizard's own document, removing every child of
        // "listpage" when that node exists.
        Element root = getWizard().getData().getRootElement();
        Element fldNode = root.getChild("listpage");
        if (fldNode != null) {
            fldNode.getChildren().clear();
        }
    }

    /**
     * Save the data in the document.
     *
     * @param doc The XML document to be saved.
     */
    public boolean updataData(Document doc) {
        // add node java-vo
        Element root = getWizard().getData().getRootElement();
        // Reuses an existing "java-vo" node or appends a new one. Its text is the last name
        // verifyJavaVO accepted, or empty after resetData.
        Element javaVoNode = root.getChild("java-vo");
        if (javaVoNode == null) {
            javaVoNode = new Element("java-vo");
            root.addContent(javaVoNode);
        }
        javaVoNode.setText(m_javaVOName);

        // mark the page is complete
        setPageComplete(true);
        return true;
    }

    /**
     * Load the data from the XML document.
     *
     * @param doc The XML document to be examined.
     */

    public boolean initData(Document doc) {
        // The mainobj lookup throws if the node is missing. Saved data is preloaded only when the
        // wizard was opened from a project file, with m_projecXML set.
        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild("mainobj");
        mainobjNode.getText();

        // for openProject in the NPW
        NewPageWizard npw = (NewPageWizard) getWizard();
        if (npw.m_projecXML != null) {
            preLoadData(doc);
        }

        return true;
    }

    public void resetData() {
        // After this, updataData writes empty text until a new verification succeeds.
        m_javaVOName = "";
        return;
    }

    /**
     * Load the data from the XML document.
     *
     * @param doc The XML document to be examined.
     */

    public void preLoadData(Document doc) {
        // Empties the field table, then restores the saved class name only when "decouplemode" is
        // "true". A "java-vo" node must then exist. The name is not verified here; validateInput
        // does that.
        cleanUpFldTable();

        Element root = doc.getRootElement();
        Element decoupleNode = root.getChild("decouplemode");

        if (decoupleNode != null && decoupleNode.getText().equals("true")) {
            Element javaVONode = root.getChild("java-vo");
            m_specifyJavaVOText.setText(javaVONode.getText());
        }
    }

    /**
     * Specify mode re-verifies the typed name and reloads its fields on every call. Create mode
     * builds package.mainobj-in-lower-case.ClassName. For example, package "pkg", mainobj "Order"
     * and class "OrderVO" give "pkg.order.OrderVO". Generation is skipped when that name equals
     * m_strLastKnownGoodVO, so leaving the page again after a successful create does not
     * regenerate.
     */
    public boolean validateInput() {
        String strVOName = m_specifyJavaVOText.getText();
        if (m_specifyVORadioBtn.isSelected()) {
            if (!verifyJavaVO(strVOName, true)) {
                JOptionPane.showMessageDialog(null, "Error: invalid Java Value Object");
                return false;
            }
        } else {
            Element root = getWizard().getData().getRootElement();
            Element mainobjNode = root.getChild("mainobj");
            String name = mainobjNode.getText().toLowerCase();
            String strPackage = CustUtil.DEFAULT_PKG_NAME;
            Element node = root.getChild("package");
            if (node != null) {
                strPackage = node.getText();
            }
            String strFullClsName = strPackage + "." + name + "." + m_newJavaVOText.getText();

            if (!m_strLastKnownGoodVO.equals(strFullClsName)) {
                if (!createVO()) {
                    return false;
                }
            }

            // Only a successful verifyJavaVO sets m_javaVOName, so null means no class has been
            // accepted since the page was created.
            if (m_javaVOName == null) {
                JOptionPane
                        .showMessageDialog(null, "Please specify or create a valid Java Value Object");
                return false;
            }
        }
        return true;
    }

    // composite panel for the Fields for Main Object
    protected JPanel createJavaVOFiledPanel() {
        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild("mainobj");
        mainobjNode.getText();

        JPanel javaVOPanel = new JPanel();

        double[][] size = {{0, -1, 150, 25, 150, -1, 10},
                {250, 10, 25, 10}};
        javaVOPanel.setLayout(new TableLayout(size));

        // Create the comboBox for column 1 in the field table
        JComboBox dataTypeCombo = new JComboBox();
        // Column 1, Data Type, edits through a combo of CustConstants.JAVA_DATA_TYPES; column 0
        // keeps the table's default text editor.
        for (int i = 0; i < CustConstants.JAVA_DATA_TYPES.length; i++) {
            dataTypeCombo.addItem(CustConstants.JAVA_DATA_TYPES[i]);
        }
        TableCellEditor DBTypeEditor = new DefaultCellEditor(dataTypeCombo);
        TableColumnModel columnModel = m_fldTable.getColumnModel();
        // Index 1 exists because VOFieldTableModel reports exactly two columns from columnNames.
        TableColumn column = columnModel.getColumn(1);
        column.setCellEditor(DBTypeEditor);

        JScrollPane scrollPane = new JScrollPane(m_fldTable);

        // add the Buttons
        javaVOPanel.add(m_addBtn, "2, 2");
        javaVOPanel.add(m_removeBtn, "4, 2");

        // add listener
        AddRemoveFieldListener listener = new AddRemoveFieldListener();
        m_addBtn.addActionListener(listener);
        m_removeBtn.addActionListener(listener);

        javaVOPanel.add(scrollPane, "1, 0, 5, 0");
        return javaVOPanel;
    }

    /**
     * Turns the new-class name field and both field buttons on or off together. It always blanks
     * the name and empties the table, so switching mode discards any rows entered.
     */
    private void initCreateVOCtrls(boolean state) {
        m_newJavaVOText.setText("");
        m_newJavaVOText.setEditable(state);

        m_addBtn.setEnabled(state);
        m_removeBtn.setEnabled(state);

        // clean up the table for fields
        cleanUpFldTable();
    }

    /**
     * Removes rows from last to first so each index stays valid; with zero rows the loop does not
     * run.
     */
    private void cleanUpFldTable() {
        // clean up the table for fields
        int n = m_fldTableModel.getRowCount();
        for (int i = n - 1; i >= 0; i--) {
            m_fldTableModel.removeRow(i);
        }
    }

    // The table model for the Java VO fields
    class VOFieldTableModel extends DefaultTableModel {
        /**
         * Columns come from the static columnNames, so the model has exactly two, "Name" and "Data
         * Type", and each two-element row fills them in order.
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int i) {
            return columnNames[i];
        }
    }

    // listener for the Add/Remove field buttons
    class AddRemoveFieldListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // to stop on-going editing
            if (m_fldTable.isEditing()) {
                // Stopping the editor commits the typed text to the model before rows are added or
                // removed, so the edit is not lost or applied to a shifted row.
                m_fldTable.getCellEditor().stopCellEditing();
            }

            Element root = getWizard().getData().getRootElement();
            Element mainobjNode = root.getChild("mainobj");
            String name = mainobjNode.getText().toLowerCase();
            String strVOName = m_newJavaVOText.getText();
            String strFullClsName = CustUtil.DEFAULT_PKG_NAME + "." + name + "." + strVOName;

            if (e.getSource() == m_addBtn) {
                // New rows start as "New"/"String"; two Adds without renaming give duplicate
                // names, which createJavaVO rejects.
                String[] fldProperty = {"New", "String"};
                if (fldProperty != null) {
                    m_fldTableModel.addRow(fldProperty);
                }
            } else if (e.getSource() == m_removeBtn) {
                deleteFieldRow();
            }
        }

        private void deleteFieldRow() {
            // JTable returns selected rows in ascending order. With selection {1,3}, row 3 goes
            // first, then row 1; removing row 1 first would shift old row 3 to index 2.
            int[] s = m_fldTable.getSelectedRows();
            // backwards so that the delete does not affect the higher indices
            for (int i = s.length - 1; i >= 0; i--) {
                m_fldTableModel.removeRow(s[i]);
            }
        }
    }

    /**
     * Reloads the class by name and needs a public no-argument constructor to create an instance,
     * which CdoForObj wraps to list field names and types. A class with zero fields returns false
     * with no message. With bLoadFields set, the table is replaced by one name/type row per field.
     * On success the wrapper goes to the wizard's m_valueObject and the name to m_javaVOName and
     * m_listLoadedJavaVo. Any Exception or Error is reported in a dialog and gives false.
     */
    private boolean verifyJavaVO(String strVOName, boolean bLoadFields) {
        boolean ret = false;
        try {
            Class voCls = CustUtil.reloadClass(strVOName);
            if (voCls == null) {
                JOptionPane.showMessageDialog(null, "Error: Java value object not found: "
                        + strVOName);
                CustTracer.trace("CustCompiler", "Can not find Java VO error: " + strVOName);
                return ret;
            } else {
                // A null parameter-type array means the no-argument constructor; if there is none,
                // NoSuchMethodException is thrown and caught below.
                Constructor ctr = voCls.getConstructor(null);
                Object o = ctr.newInstance(null);
                CdoForObj c = new CdoForObj();
                c.setObject(o);
                String[] fieldNames = c.getFieldNameArray();
                if (fieldNames.length == 0) {
                    return ret;
                }

                if (bLoadFields) {
                    // initialize the field table
                    cleanUpFldTable();

                    // Reusing one array is fine, since DefaultTableModel.addRow copies the values
                    // into a new row vector.
                    String[] fldProperty = new String[2];
                    for (int i = 0; i < fieldNames.length; i++) {
                        fldProperty[0] = fieldNames[i];
                        fldProperty[1] = c.getDataType(fieldNames[i]);
                        m_fldTableModel.addRow(fldProperty);
                    }
                }

                NewPageWizard npw = (NewPageWizard) getWizard();
                npw.m_valueObject = c;
                m_javaVOName = strVOName;

                m_listLoadedJavaVo.put(strVOName, "true");
                ret = true;
            }
        } catch (Exception ce) {
            ce.printStackTrace();
            CustTracer.trace("CustCompiler", "Verify Java VO error: " + ce.toString());
            JOptionPane.showMessageDialog(null, "Error: can not verify Java value object\n"
                    + ce.toString());
        } catch (Error re) {
            re.printStackTrace();
            CustTracer.trace("CustCompiler", "Verify Java VO error: " + re.toString());
            JOptionPane.showMessageDialog(null, "Error: can not verify Java value object\n"
                    + re.toString());
        }

        return ret;
    }

    /**
     * Needs at least one row. Names are checked for duplicates before validity, so a repeated
     * invalid name is reported as duplicated. The Hashtable maps each field name to its type and
     * goes to the generator with the package, the lower-case main object name and the class name.
     */
    private boolean createJavaVO(String name, String clsName) {
        boolean ret = false;
        Hashtable ht = new Hashtable();
        int n = m_fldTableModel.getRowCount();
        if (n < 1) {
            JOptionPane.showMessageDialog(null, "Please specify field for the Value Object");
            return false;
        }

        // validate the input fields
        for (int i = 0; i < n; i++) {
            String strName = (String) m_fldTableModel.getValueAt(i, 0);
            String strType = (String) m_fldTableModel.getValueAt(i, 1);
            if (ht.get(strName) != null) {
                JOptionPane.showMessageDialog(null, "Duplicated field name: " + strName);
                return false;
            }

            if (!CustUtil.isValidJavaField(strName)) {
                JOptionPane.showMessageDialog(null, "Invalid field name: " + strName);
                return false;
            }
            ht.put(strName, strType);
        }

        // open progress dialog
        showProgressDlg();

        // get the package name
        Element root = getWizard().getData().getRootElement();
        // validateInput and createVO use the same package rule, so the name built here matches the
        // name they compare and verify.
        String strPackage = CustUtil.DEFAULT_PKG_NAME;
        Element node = root.getChild("package");
        if (node != null) {
            strPackage = node.getText();
        }

        // generate the Java value object
        CustTracer.trace("CustCompiler", "Start NewPageWizard Template Engine");
        NewPageMainEngine engine = new NewPageMainEngine();
        ret = engine.createJavaVO(strPackage, name, clsName, CustUtil.OUTPUT_DIR, ht);

        m_ProgressDlg.setVisible(false);

        return ret;
    }

    /**
     * The dialog is created once and reused. pack() replaces the 120x120 size with the label's
     * preferred size before centering.
     */
    private void showProgressDlg() {
        if (m_ProgressDlg == null) {
            m_ProgressDlg = new JDialog();
            m_ProgressDlg.setTitle("Please wait...");
            m_ProgressDlg.getContentPane().add(new JLabel("Please wait..."));
            m_ProgressDlg.setSize(120, 120);
        }
        m_ProgressDlg.pack();
        centerWindow(m_ProgressDlg);
        m_ProgressDlg.setVisible(true);
    }

    /**
     * Screen 1920x1080 and dialog 120x40 give x=900 and y=520. Math.max clamps to 0 when the
     * dialog is larger than the screen, placing it at the top-left.
     */
    private void centerWindow(JDialog dlg) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension f = dlg.getSize();

        int w = Math.max(s.width - f.width, 0);
        int h = Math.max(s.height - f.height, 0);

        int x = (int) (0.5 * w);
        int y = (int) (0.5 * h);

        dlg.setBounds(x, y, f.width, f.height);
    }

    class VerifyVOListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The table is emptied first, so a failed verification leaves it empty.
            cleanUpFldTable();
            String strVOName = m_specifyJavaVOText.getText();
            verifyJavaVO(strVOName, true);
        }
    }

    /**
     * Stops cell editing so the last typed cell counts, checks the class name, generates the class
     * and waits for its .class file. It then verifies the class without reloading the table, so
     * the user's rows stay. Success records the full name in m_strLastKnownGoodVO, which lets
     * validateInput skip regeneration.
     */
    boolean createVO() {
        boolean ret = false;

        // to stop on-going editing
        if (m_fldTable.isEditing()) {
            m_fldTable.getCellEditor().stopCellEditing();
        }

        String strVOName = m_newJavaVOText.getText();
        if (!CustUtil.isValidJavaName(strVOName)) {
            JOptionPane
                    .showMessageDialog(
                            null,
                            "Please input a valid Java class name\n"
                                    + "Specify only the Java class name.\n"
                                    + "Java package name will be generated.");
            return false;
        }

        Element root = getWizard().getData().getRootElement();
        Element mainobjNode = root.getChild("mainobj");
        String name = mainobjNode.getText().toLowerCase();
        if (createJavaVO(name, strVOName)) {
            String strPackage = CustUtil.DEFAULT_PKG_NAME;
            Element node = root.getChild("package");
            if (node != null) {
                strPackage = node.getText();
            }
            String strFullClsName = strPackage + "." + name + "." + strVOName;

            // validate if the class file is generated
            String strClassFileName = CustUtil.JSP_ROOT + "\\WEB-INF\\classes\\"
                    + strFullClsName.replace('.', '\\') + ".class";
            File f = new File(strClassFileName.replace('\\', '/'));
            int nRetry = 0;

            // wait for the class file to be available
            while (!f.exists()) {
                // It sleeps up to five times for one second each, then gives up with only a
                // console message and returns false.
                if (nRetry < 5) {
                    System.out.println("waiting for class file " + strClassFileName);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nRetry++;
                } else {
                    System.out.println("Error: Time out while waiting for class file "
                            + strClassFileName);
                    return ret;
                }
            }

            // false keeps the rows the user entered instead of replacing them with the loaded
            // fields.
            if (!verifyJavaVO(strFullClsName, false)) {
                return ret;
            }
            m_strLastKnownGoodVO = strFullClsName;
            ret = true;
        } else {
            JOptionPane.showMessageDialog(null, "Java value object generation failed.");
        }

        return ret;
    }

    class InputCreateVOListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Both branches empty the field table through initCreateVOCtrls. Create mode also
            // clears and locks the specify field, so only one class name is active.
            if (e.getSource() == m_specifyVORadioBtn) {
                initCreateVOCtrls(false);

                m_specifyJavaVOText.setEditable(true);
            } else if (e.getSource() == m_createVORadioBtn) {
                initCreateVOCtrls(true);

                m_specifyJavaVOText.setText("");
                m_specifyJavaVOText.setEditable(false);
            }
        }
    }

    JRadioButton m_specifyVORadioBtn = new JRadioButton();

    JRadioButton m_createVORadioBtn = new JRadioButton();

    JTextField m_newJavaVOText = new JTextField(50);

    JTextField m_specifyJavaVOText = new JTextField(50);

    VOFieldTableModel m_fldTableModel = new VOFieldTableModel();

    JTable m_fldTable = new JTable(m_fldTableModel);

    JButton m_addBtn = new JButton("Add");

    JButton m_removeBtn = new JButton("Remove");

    /**
     * Static, so every VOFieldTableModel shares these two names.
     */
    static String columnNames[] = {"Name", "Data Type"};

    // used to check if the newly created java vo is the one
    // the user just specified
    String m_strLastKnownGoodVO = "";

    /**
     * Maps each class name accepted by verifyJavaVO to "true".
     */
    Hashtable m_listLoadedJavaVo = new Hashtable();

    /**
     * Created lazily by showProgressDlg and reused afterwards.
     */
    JDialog m_ProgressDlg = null;

    /**
     * Set only by a successful verifyJavaVO; updataData writes it to the document.
     */
    private String m_javaVOName = null;

    protected JTabbedPane m_tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
}
