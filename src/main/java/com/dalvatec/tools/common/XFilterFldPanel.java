/*
 * A Swing panel that lets a user pick or create an extended filter (xFilter) and then choose its
 * fields for a grid whose fourth column is edited with a combo of HTML control types. setDBObject
 * loads the filter through a shared form context and checks its view against the base object. It
 * then records the unique field and, when a main object and relation are set, a URL parameter for
 * the related-object property, and fills the field list. createDBObject builds a new filter and
 * reloads it through setDBObject. m_ctx is shared by these calls until release() frees it, and
 * init() must run before editing because it builds the combo editor that setUpCellEditor installs.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.ExtendedFilter;
import com.dalvatec.cbo.FilterElements;
import com.dalvatec.cbo.FilterSpecs;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.tools.newpagewzd.RelatedObjectProperty;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.EventQueue;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

public class XFilterFldPanel extends EditableFldPanel {

    public final static String []XFILTER_FLD_SCHEMA ={"dbfield", "dbtype", "description", "ctrltype", "width"};
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //schema of this tab
    private final static Object[] XFILTER_GRID_COLUMNS = {"Field Name", "Type", "Label",
            "HtmlCtrlType"
    };
    /**
     * Choices in the control-type combo; getHtmlCtrlType only picks "Label" or "Datetime", so
     * "HyperLink" is set only by the user.
     */
    private final static String[] LIST_HTML_CTRL_TYPE = {"Label", "HyperLink", "Datetime"};
    /**
     * Zero-based index of "HtmlCtrlType" in XFILTER_GRID_COLUMNS.
     */
    private final static int COL_CTRL_TYPE = 3;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private JComboBox m_CtrlCombo = new JComboBox();

    /////////////////////xFilter stuff/////////////////////////////////////////////
    private ExtendedFilter m_xFilter =null;
    /**
     * Both are set only after a successful load in setDBObject; getFldProperty reads m_FilterElem,
     * so it needs a loaded filter.
     */
    private FilterSpecs m_FilterSpec=null;
    private FilterElements m_FilterElem =null;
    /**
     * Replaced in setDBObject by the name of the view's generic-id-3 field when that field exists.
     */
    private String m_strUniqueFieldName = "objid";//by default
    public XFilterFldPanel(){
        CHOICELIST_COL=-1; //don't need to pop up cbo list
        setAllowCreateDBObj(); //editable

        //label in create button
        STR_CREATE_BTN = STR_CREATE_XFILTER;
    }
    public String getObjLabel(){
        return STR_XFILTER_LABEL;
    }
    protected Object[] getGridColumns(){
        return XFILTER_GRID_COLUMNS;
    }
    protected void setGridColWidth(){
        //no need to set col width
    }
    protected String[] getHtmlCtrlTypes(){
        return LIST_HTML_CTRL_TYPE;
    }

    /**
     * super.init() runs first so the inherited grid and buttons exist before they are relabelled
     * or hidden.
     */
    public void init(){
        super.init();
        m_DBobjBrowse.setText(STR_SEARCH_XFILTER);
        m_DBobjRevert.setVisible(false);

        String[]list = getHtmlCtrlTypes();
        for(int i=0;i<list.length;i++){
            m_CtrlCombo.addItem(list[i]);
        }
        // The combo is filled before it is wrapped, so the editor offers every control type from
        // the start.
        m_ctrlEditor = new DefaultCellEditor(m_CtrlCombo);

        setGridColWidth();
        // Must follow creation of m_ctrlEditor, otherwise the control-type column would get a null
        // editor.
        setUpCellEditor();
        m_FldTable.updateUI();
        m_TableModel.fireTableDataChanged();
    }
    /**
     * Without a session only the name label is updated and nothing is loaded.
     */
    public void setDBObject(String objname){
        long lCurrentTime = System.currentTimeMillis();

        Session session = CustUtil.getSession();
        if (session==null){
            m_DBobjName.setText(objname);
            return;
        }
        if (m_ctx==null){
            m_ctx = session.createFormContext();
        }

        // A blank or whitespace name opens a finder dialog; cancelling it leaves the panel
        // unchanged.
        if (objname==null || objname.trim().length()==0){
            FindDBObjDlg dlg = new FindDBObjDlg(8);
            dlg.init(); dlg.show();
            if (dlg.m_ObjSelected==null)return;
            objname =dlg.m_ObjSelected;
        }
        m_xFilter = (ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");

        // On a load failure the message is shown and the grid and field list keep their previous
        // contents.
        try{
            m_xFilter.loadExtendedFilter(objname);
        }catch(Exception e){
            String msg = "Fail to load ExtendedFilter: "+objname;
            msg+="\n"+e.getMessage();
            JOptionPane.showMessageDialog(null, msg, STR_NEWPAGEWIZARD, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        m_FilterSpec = m_xFilter.getFilterSpecs();
        m_FilterElem = m_FilterSpec.getFilterElements();

        String vwName = m_xFilter.getView();
        DdDataDict dict=(DdDataDict)session.createObj("Clarify.DdDataDict");
        DdTable ddTable = dict.getTableByName(vwName);
        // If the filter's view does not match the base object, the grid, name label and field list
        // are all cleared.
        if (!isMatchBaseObj(ddTable)){
            //clear all
            initTableModel();
            m_DBobjName.setText("");
            m_FldList.getContents().clear();
            return;
        }

        //field with generic id 3 is used as the unique field
        DdField uniqueFld = ddTable.getFieldByGenericID(3);
        if (uniqueFld != null)
            m_strUniqueFieldName = uniqueFld.getName();

        // The URL parameter is computed only when both a main object and a relation are set;
        // getOtherInfo() is cast to RelatedObjectProperty to receive it.
        if (m_strMainObj != null && m_strRelation != null){
            String strUrlParam = getFilterParam(objname, m_strMainObj, m_strRelation);
            if (strUrlParam != null){
                RelatedObjectProperty prop = (RelatedObjectProperty)getOtherInfo();
                prop.setFilterUrlParam(strUrlParam);
            }
        }

        initTableModel();

        //set table name label
        m_DBobjName.setText(objname);

        //populate fields
        String list = m_xFilter.getFieldList();

        // The field list is comma separated; each token is filtered before it is added to the
        // selectable list.
        StringTokenizer tok = new StringTokenizer(list , ",");
        m_FldList.getContents().clear();

        while (tok.hasMoreElements()){
            String fld = tok.nextToken();
            // Tokens "dev" and "objid" are always skipped.
            if (fld.equals("dev")||fld.equals("objid"))continue;
            // A name is skipped when its first '2' is not its last character. Example:
            // "a,b2c,d2,e22" keeps "a" and "d2"; "b2c" and "e22" are skipped.
            if (!(fld.indexOf('2')!=-1 && fld.indexOf('2')!=fld.length()-1))
                m_FldList.getContents().add(fld);
        }

        lCurrentTime = System.currentTimeMillis();

        //automatic check the preSelected fields to the Selected Fld List
        addPreSelectedFields();
    }

    public String getUniqueFieldName(){
        return m_strUniqueFieldName;
    }

    /**
     * Type code 6 maps to "Datetime"; every other code falls back to "Label".
     */
    protected String getHtmlCtrlType(int dbType){
        String ret = "Label"; //by default
        if (dbType==6)
            ret = "Datetime";
        return ret;
    }

    /**
     * Builds one grid row: the raw name, the type name found by indexing CustConstants.CBO_TYPES
     * with the filter element's type, a display label derived from the name, and the default
     * control type.
     */
    protected Object[] getFldProperty(String fldName){
        Object[] fldProperty = null;
        fldProperty = new Object[XFILTER_GRID_COLUMNS.length];
        int cboType = m_FilterElem.getCBOType(fldName);

        fldProperty[0] = fldName;
        fldProperty[1] = CustConstants.CBO_TYPES[cboType];
        fldProperty[2] = CustUtil.dbFldToString(fldName);
        fldProperty[COL_CTRL_TYPE] = getHtmlCtrlType(cboType);

        // The editor is reinstalled on every row build so that the control-type column keeps the
        // combo editor.
        setUpCellEditor();
        return fldProperty;
    }
    protected void setUpCellEditor(){
        TableColumn column = m_columnModel.getColumn(COL_CTRL_TYPE);
        column.setCellEditor(m_ctrlEditor);

    }
    /**
     * After release the next setDBObject or createDBObject call creates a new form context.
     */
    public void release(){
        if (m_ctx!=null)   m_ctx.release();
        m_ctx = null;
        m_xFilter = null;
    }
    /**
     * An invalid base object name does nothing; the work is deferred to the event queue.
     */
    protected void createDBObject(){
        if (CustUtil.isValidDBObjectName(m_strBaseObject)==false)return;
        EventQueue.invokeLater(new Runnable(){
            public void run(){
                //get name of xFilter
                String strNewFilter="_list_"+CustUtil.stringTodbFld(m_strBaseObject)+"_xFilter";
                // Name pattern: "_list_" + converted base name + "_xFilter"; a main object such as
                // "case" is inserted as "_list_case_" + converted base name + "_xFilter".
                if (m_strMainObj!=null)
                    strNewFilter="_list_"+m_strMainObj+"_"+CustUtil.stringTodbFld(m_strBaseObject)+"_xFilter";

                try{
                    Session session = CustUtil.getSession();

                    //create xFilter
                    if (m_ctx==null)
                        m_ctx = session.createFormContext();
                    // An existing filter is released before a fresh one is created, so only one is
                    // held.
                    if (m_xFilter==null)
                        m_xFilter=(ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
                    else{
                        m_xFilter.release();
                        m_xFilter=(ExtendedFilter)m_ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
                    }

                    //use base_obj object as default xFilter base table
                    String strXFilterBaseTable = m_strBaseObject;
                    // The base object is the filter's base table, and "*" is passed as the third
                    // argument.
                    m_xFilter.createExtendedFilter(strNewFilter, strXFilterBaseTable, "*");
                    m_xFilter.update();

                    JOptionPane.showMessageDialog(null, STR_CREATE_XFILTER1+strNewFilter, STR_NEWPAGEWIZARD, JOptionPane.INFORMATION_MESSAGE);
                }catch(Exception ex){
                    String err= STR_ERR_XFILTER+" "+strNewFilter+" "+STR_ERR_ALREADYEXIST;
                    JOptionPane.showMessageDialog(null, err, STR_NEWPAGEWIZARD, JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }

                //populate new xFilter
                setDBObject(strNewFilter);
            }
        });
    }
    /**
     * Returns the name to use as the filter URL parameter, or null. It uses its own temporary form
     * context, which is released before returning.
     */
    private String getFilterParam(String strXFilter, String strMainObj, String strRelation){
        String ret = null;
        if (strXFilter==null || strXFilter.length()==0)return ret;

        Session session = CustUtil.getSession();
        FormContext ctx = session.createFormContext();
        ExtendedFilter xFilter = (ExtendedFilter)ctx.createBO("com.dalvatec.cbo.ExtendedFilter");
        xFilter.loadExtendedFilter(strXFilter);
        String vwName = xFilter.getView();
        DdDataDict dict=(DdDataDict)session.createObj("Clarify.DdDataDict");
        DdTable ddTable = dict.getTableByName(vwName);
        // For a view, the result is the first view field whose origin is the main object's objid
        // field.
        if (ddTable.isView()){
            int n = ddTable.getFieldCount();
            for (int i=0; i<n; i++){
                DdField ddField = ddTable.getFieldByIndex(i);
                String strOrgianlTableName = ddField.getOriginTable().getName();
                if (strOrgianlTableName.equals(strMainObj)
                    && ddField.getOriginField().getName().equals("objid")){
                    ret = ddField.getName();
                    break;
                }
            }
        }
        else{
            // For a table, the result is the first relation whose inverse name equals strRelation.
            int n = ddTable.getRelationCount();
            for (int i=0; i<n; i++){
                DdRelation ddRel = ddTable.getRelationById(i);
                if (ddRel.getInvRelName().equals(strRelation)){
                    ret = ddRel.getName();
                    break;
                }
            }
        }
        ctx.release();
        // A null result also shows a warning telling the user to set the filter by hand.
        if (ret==null)
            JOptionPane.showMessageDialog(null, STR_SPECIFY_FILTER_URLPARAM);
        return ret;
    }

    /**TESTING ****************************/
    public static void main(String[] args){
        XFilterFldPanel p = new XFilterFldPanel();
        p.init();
        p.setDBObject("_list_address_xFilter");
        p.setBaseObj("address");
        JDialog testDlg = new JDialog();
        testDlg.getContentPane().add(p);
        testDlg.setSize(400, 600);
        testDlg.pack();
        testDlg.setModal(true);
        testDlg.show();
        System.out.println(p.getSelectedFields());
    }
    /**
     * These defaults are assigned before the static block below runs, which may replace them from
     * the bundle. STR_SEARCH_XFILTER and STR_SPECIFY_FILTER_URLPARAM are never read from the
     * bundle.
     */
    private static String STR_CREATE_XFILTER = "Create xFilter";
    private static final String STR_SEARCH_XFILTER ="Search xFilter";
    private static String STR_NEWPAGEWIZARD = "New Page Wizard";
    private static String STR_CREATE_XFILTER1 = "Created Extended Filter: ";
    private static String STR_XFILTER_LABEL = "xFilter name:";
    private static String STR_ERR_XFILTER = "Extended Filter \"";
    private static String STR_ERR_ALREADYEXIST = "\" already exists !";
    private static String STR_ERR_CANNOTLOADXFILTER ="Can not load xFilter ";
    private static String STR_SPECIFY_FILTER_URLPARAM = "Warning: can not detect an xFilter element corresponding to the main object objid field.\n"+
                                                        "To make the the tab lsiting page work,\n "+
                                                        "you must manually specify it in <PreDefinedFilter> of the lookup BE spec.";

    static {
        //using resource bundle
        ResourceBundle bundle = CustResourceManager.getResourceBundle("NewPageWizard");
        if (bundle == null){
            JOptionPane.showMessageDialog(null, "Error: can not find resource bundle: NewPageWizard");
        }
        else{
            // A missing key throws and stops the remaining assignments: keys already read keep
            // their bundle values, and the rest keep their defaults.
            try{
                STR_NEWPAGEWIZARD = bundle.getString("STR_NEWPAGEWIZARD");
                STR_XFILTER_LABEL = bundle.getString("STR_XFILTER_LABEL");
                STR_CREATE_XFILTER = bundle.getString("STR_CREATE_XFILTER");
                STR_CREATE_XFILTER1 = bundle.getString("STR_CREATE_XFILTER1");
                STR_ERR_XFILTER = bundle.getString("STR_ERR_XFILTER");
                STR_ERR_ALREADYEXIST = bundle.getString("STR_ERR_ALREADYEXIST");
                STR_ERR_CANNOTLOADXFILTER = bundle.getString("STR_ERR_CANNOTLOADXFILTER");
            }catch(Exception e){
                JOptionPane.showMessageDialog(null, "Error:"+e.getMessage());
            }
        }
    }
}
