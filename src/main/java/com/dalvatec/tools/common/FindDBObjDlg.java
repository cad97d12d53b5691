/*
 * Modal dialog that lets the user search a database listing and pick one row, returning the text
 * of its first column. init chooses the query, grid columns and label from m_ObjType or takes them
 * from the setters, adapts the type subqueries to the configured database, builds the controls and
 * reads the column names with an empty-result query. Pressing Search runs retrieveObjectList on a
 * worker thread, which adds a filter, a subquery and an order clause built from the combos and
 * text field, then hands the rows to the event thread. Clicking a row fills the text field; Select
 * copies it to m_ObjSelected and hides the dialog, while Cancel or closing the window leaves it
 * null.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class FindDBObjDlg extends JDialog implements ActionListener
{


	/**
	 * The three base queries have the same text; which rows appear depends on the type subquery
	 * that retrieveObjectList adds as a type_id IN clause.
	 */
	public String TABLEVIEW_SQL = "SELECT    type_name , type_id, comments " +
		"FROM      adp_tbl_name_map ";


	public String   TABLE_SQL =
			"SELECT    type_name , type_id, comments " +
			"FROM      adp_tbl_name_map" ;


	public String   VIEW_SQL =
			"SELECT    type_name , type_id, comments " +
			"FROM      adp_tbl_name_map" ;


	/**
	 * These subqueries test bits with the & operator. init replaces them with BITAND forms for
	 * Oracle and sets them to null when db_type starts with db2_, so they should only be read
	 * after init.
	 */
	public String TABLEVIEW_SUBQUERY_SQL =
		"SELECT    type_id " +
		"FROM      adp_tbl_name_map WHERE " +
		"    (type_flags & 0x00400000 = 0) AND (" +
		"(type_flags & 0x02) > 0) OR " +
		"          (type_flags & 0x00100000 = 0) AND (" +
		"(type_flags & 0x04) > 0) ";
	public String TABLE_SUBQUERY_SQL =
		"SELECT    type_id " +
		"FROM      adp_tbl_name_map WHERE " +
		"    (type_flags & 0x00400000 = 0) AND (" +
		"(type_flags & 0x02) > 0) ";
	public String VIEW_SUBQUERY_SQL =
		"SELECT    type_id " +
		"FROM      adp_tbl_name_map WHERE " +
		"  (type_flags & 0x00100000 = 0) AND (" +
		"(type_flags & 0x04) > 0) ";

	/**
	 * Wrapped around the filter key in retrieveObjectList. When empty, the key is only put in
	 * parentheses; for db2_ it becomes CHAR(key).
	 */
	public String TO_CHAR_FUNC = "";


	public String XFILTER_SQL =
		"select name, type_name, field_list from table_xfilter ";



	/**
	 * Stays null after Cancel or after closing the window; after Select it holds the contents of
	 * the text field.
	 */
	public String m_ObjSelected = null;

	/**
	 * Indexed by the position chosen in the condition combo: 0 becomes like 'x%', 1 like '%x%' and
	 * 2 an exact match.
	 */
	final String[] FILTER_COND = { " starts with ", " like ", " = ", " > ", " < " };
	/**
	 * Every cell of the row last clicked in the grid, filled by TblMouseListner.
	 */
	protected String[] m_arraySelectedRowRawData = null;



	private String m_strOrbyFileds = null;
	private String m_strBaseObject = null;
	/**
	 * Columns appended as an order by clause to each search; null adds no clause.
	 */
	public void setOrderBy(String strOrbyFileds)
	{
		m_strOrbyFileds = strOrbyFileds;
	}

	JPanel      m_Panel = new JPanel();
	ObjTabelModel       m_TableModel = null;
	JTable              m_ObjTable = null;

	static protected String STR_SELE_OBJ = "Select Database Object";
    static protected String STR_SELE_OBJVIEW = "Select Database Object or View";
	static protected String STR_SELE_VIEW = "Select Database View";
	static protected String STR_SELE_XFILTER = "Select XFilter";
	static protected String STR_FIND = "Search";
	static protected String STR_USE = "Select";
	static protected String STR_CANCEL = "Cancel";

	public String getObjSelected()
	{
		return m_ObjSelected;
	}

	/**
	 * Loads the labels from the NewPageWizard bundle before any instance builds its buttons. If
	 * the bundle is missing the English defaults stay, and a missing key leaves that label and the
	 * ones after it at their defaults.
	 */
	static
	{
		ResourceBundle rb = CustResourceManager.getResourceBundle( "NewPageWizard" );
		if( rb == null )
		{
			String strErr = "Error: can not find resource bundle: NewPageWizard";
			JOptionPane.showMessageDialog(null,strErr);
		}
		else
		{
			try
			{
				STR_SELE_OBJ= rb.getString("STR_SELE_OBJ");
				STR_SELE_OBJVIEW= rb.getString("STR_SELE_OBJVIEW");
				STR_SELE_VIEW= rb.getString("STR_SELE_VIEW");
				STR_SELE_XFILTER= rb.getString("STR_SELE_XFILTER");
				STR_FIND = rb.getString("STR_FIND");
				STR_USE= rb.getString("STR_USE");
				STR_CANCEL = rb.getString("STR_CANCEL");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * For a type that init has no branch for, the grid columns and SQL statement must be set
	 * before init, or init returns without building the dialog.
	 */
	public void setGridColumns(String[] columns)
	{
		m_GridColumns = columns;
	}

	public void setSQLStatement(String sql)
	{
		m_SQLStatement = sql;
	}

	public void setFilterKey(String filterKey)
	{
		m_FilterKey = filterKey;
	}

	public void setLabel(String label)
	{
		m_LabelText = label;
	}


	JPanel      m_InputPanel = new JPanel();
	JTextField  m_ObjName = new JTextField(16);
	JButton     m_FindBtn = new JButton( STR_FIND );
	JComboBox   m_FldCombo = new JComboBox();
	JComboBox   m_SearchCondCombo  = new JComboBox();
	JPanel      m_UsePanel = new JPanel();
	JButton     m_UseBtn = new JButton( STR_USE );
	JButton     m_CancelBtn = new JButton( STR_CANCEL );
	JDialog		m_ProgressDlg = null;

	/**
	 * Selects the preset query in init: 8, 2, 4 and 1 each have a branch, and any other value
	 * needs the setters.
	 */
	int     m_ObjType = 2;
	String m_FilterKey = "type_name";

	protected int   m_nSelectedConditionIndex = 0;
	protected int   m_nFilterKeyIndex = 0;

	protected String[] m_GridColumns = null;
	protected String[] m_DBFldList = null;

	private String m_LabelText = null;
	private String  m_SQLStatement = null;
	private String  m_SubquerySQLStatement = null;

	/**
	 * Uses a type with no preset branch, so the caller must supply the SQL statement and grid
	 * columns.
	 */
	public FindDBObjDlg()
	{
		m_ObjType = 65280;
	}

	public FindDBObjDlg(Frame owner)
	{
		super(owner);
		m_ObjType = 65280;
	}

	public FindDBObjDlg(int objType)
	{
		m_ObjType = objType;
	}
	public FindDBObjDlg(int objType, Dialog owner)
	{
		super(owner);
		m_ObjType = objType;
	}


	/**
	 * Order matters here. The database type is checked before the type branches copy the subquery
	 * fields, and createControl needs the m_GridColumns chosen by those branches.
	 */
	public void init()
	{
		try
		{
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{
			System.out.println("Failed to set Windows look and feel to the Logon Window.");
		}

		Application app = CustUtil.getSession().getApp();

		if(app != null)
		{
			String  strDbType = app.getEnvConfigItem("db_type", "");
			// indexOf returning 0 means db_type starts with oracle in any case. Oracle SQL has no
			// & operator, so the same bit tests are written with BITAND and the masks in decimal.
			if( strDbType.toLowerCase().indexOf("oracle") == 0 )
			{

				TABLEVIEW_SUBQUERY_SQL =
					"SELECT    type_id " +
					"FROM      adp_tbl_name_map WHERE " +
					"    ( BITAND( type_flags , 4194304 ) = 0) AND (" +
					" BITAND(type_flags, 2) > 0) OR " +
					"          ( BITAND( type_flags , 1048576 ) = 0) AND ("+
					" BITAND(type_flags, 4) > 0) ";
				TABLE_SUBQUERY_SQL =
					"SELECT    type_id " +
					"FROM      adp_tbl_name_map WHERE " +
					"    ( BITAND( type_flags,  4194304 ) = 0) AND (" +
					" BITAND(type_flags, 2) > 0) ";
				VIEW_SUBQUERY_SQL =
					"SELECT    type_id " +
					"FROM      adp_tbl_name_map WHERE " +
					"    ( BITAND( type_flags,  1048576 ) = 0) AND (" +
					" BITAND(type_flags, 4) > 0) ";
			}
			else if( strDbType.toLowerCase().indexOf("db2_") == 0 )
			{

				// Null subqueries make retrieveObjectList add no type_id clause.
				TABLEVIEW_SUBQUERY_SQL = null;
				TABLE_SUBQUERY_SQL = null;
				VIEW_SUBQUERY_SQL = null;

				TO_CHAR_FUNC = "CHAR";
			}
		}


		// The xfilter query filters on name, though getQueryFields later sets m_FilterKey to the
		// first column name.
		if( m_ObjType == 8 )
		{
			m_GridColumns = ObjTabelModel.XFILTER_COLS;
			m_SQLStatement = XFILTER_SQL;
			m_SubquerySQLStatement = null;
			m_FilterKey = "name";
			setLabel(STR_SELE_XFILTER);
		}
		else if( m_ObjType == 2 )
		{
			m_GridColumns = ObjTabelModel.TABLEVIEW_COLS;
			m_SQLStatement = TABLE_SQL;
			m_SubquerySQLStatement = TABLE_SUBQUERY_SQL;
			setLabel(STR_SELE_OBJ);
		}
		else if( m_ObjType == 4 )
		{
			m_GridColumns = ObjTabelModel.TABLEVIEW_COLS;
			m_SQLStatement = VIEW_SQL;
			m_SubquerySQLStatement = VIEW_SUBQUERY_SQL;
			setLabel(STR_SELE_VIEW);
		}
		else if( m_ObjType == 1 )
		{
			m_GridColumns = ObjTabelModel.TABLEVIEW_COLS;
			m_SQLStatement = TABLEVIEW_SQL;
			m_SubquerySQLStatement = TABLEVIEW_SUBQUERY_SQL;
            setLabel(STR_SELE_OBJVIEW);
		}
		else if( m_SQLStatement == null )
		{
			System.out.println("SQL statement is not provided");
			return;
		}
		else if( m_GridColumns == null )
		{
			System.out.println("Grid column is not provided");
			return;
		}



		createControl();
		createProgressDlg();
		getQueryFields();
	}

	protected void createProgressDlg()
	{
		m_ProgressDlg = new JDialog(this,"Progress");
		m_ProgressDlg.getContentPane().add(new JLabel("Please wait...") );
		m_ProgressDlg.setSize(60, 60);
	}

	/**
	 * Places the dialog's top-left corner so the dialog sits mid-screen. For a 1920x1080 screen
	 * and a 60x60 dialog, x is 930 and y is 510; a dialog larger than the screen is pinned at 0.
	 */
	public void centerWindow( JDialog dlg )
	{
		if ( null == dlg )
			return;
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension f = dlg.getSize();
		int w = Math.max( s.width - f.width, 0 );
		int h = Math.max( s.height - f.height, 0 );
		int x = (int)(0.5 * w);
		int y = (int)(0.5 * h);
		dlg.setBounds( x, y, f.width, f.height );
	}

	/**
	 * Runs the statement with a condition that is never true, so no data rows come back, and reads
	 * row 0 of each column into m_DBFldList. Those entries become the column names the filter
	 * uses, in field combo order.
	 */
	void getQueryFields()
	{
		Session session = CustUtil.getSession();

		if( session == null )
			return ;

		SqlExec sqlExec = (SqlExec)session.createObj( "Clarify.SqlExec" );

		String sqlStr = m_SQLStatement;


		// indexOf above 0 means the statement already has a where clause, so the false test is
		// joined with and.
		if (sqlStr.toLowerCase().indexOf(" where ") > 0)
		{
			sqlStr += " and 1 > 2 ";
		}
		else
		{
			sqlStr +=  " where 1 > 2";
		}

		System.out.println("SQL: " + sqlStr);


		sqlExec.execute(sqlStr);
		int c = sqlExec.getFieldCount();


		// The list is filled only once. retrieveObjectList has the same guard, so whichever runs
		// first fixes the list.
		if( m_DBFldList == null )
		{
			m_DBFldList = new String[c];
			for (int i=0;i<c;i++)
			{
				m_DBFldList[i] = (String)sqlExec.getValue(0,i+1);
			}
		}

		sqlExec.release();

		// The default filter column is the first one, matching the combo's initial selection.
		m_FilterKey = m_DBFldList[0];
	}
	/**
	 * Create components
	 */
	public void createControl()
	{
		BorderLayout borderLayout1 = new BorderLayout();
		m_Panel.setLayout(borderLayout1);

		Box box = Box.createVerticalBox();

		JPanel p = new JPanel(new BorderLayout());

		// Determine the title

		if( m_ObjType == 8 )
		{
			setLabel( STR_SELE_XFILTER );
		}
		// The title comes from m_LabelText, set by init or by setLabel.
		setTitle(m_LabelText);

		// Create selection combos

		for( int i = 0; i < m_GridColumns.length; i++ )
		{
			// Combo entries follow m_GridColumns order, and ComboActionListener maps the chosen
			// index straight into m_DBFldList. The grid columns must therefore list the query's
			// columns in the same order.
			m_FldCombo.addItem( m_GridColumns[i] );
		}
		ActionListener comboLstner = new ComboActionListener();
		m_FldCombo.addActionListener(comboLstner);

		// The order of these three items must match FILTER_COND, which is indexed by the chosen
		// position.
		m_SearchCondCombo.addItem("starts with");
		m_SearchCondCombo.addItem("contains");
		m_SearchCondCombo.addItem("is");
		m_SearchCondCombo.addActionListener(comboLstner);

		m_InputPanel.add( m_FldCombo );
		m_InputPanel.add( m_SearchCondCombo );
		m_InputPanel.add( m_ObjName );
		m_InputPanel.add( m_FindBtn );
		m_FindBtn.addActionListener( this );


		JPanel p2 = new JPanel( new BorderLayout() );
		p2.add( m_InputPanel, BorderLayout.WEST );

		m_TableModel = new ObjTabelModel();
		m_TableModel.m_Columns = m_GridColumns;

		m_ObjTable = new JTable(m_TableModel);
		m_ObjTable.addMouseListener(new TblMouseListner() );
		m_ObjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Select stays off until a grid row is clicked, and it is turned off again before each
		// search.
		m_UseBtn.setEnabled(false);

		m_UsePanel.add( m_UseBtn );
		m_UsePanel.add( m_CancelBtn );
		m_UseBtn.addActionListener(this);
		m_CancelBtn.addActionListener(this);


		box.add(p);
		box.add(p2);
		box.add(new JScrollPane(m_ObjTable) );
		box.add(m_UsePanel);
		m_Panel.add(box);
		allowClosing();
		// Because the dialog is modal, showing it blocks the caller until hide runs, after which
		// getObjSelected can be read.
		setModal(true);
		getContentPane().add(m_Panel);
		m_ObjName.requestFocus();
		pack();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d1 = tk.getScreenSize();
		Dimension d2 = getSize();
		// Centres the packed dialog; for example, a 400x300 dialog on a 1920x1080 screen goes to
		// 760,390.
		int left = d1.width / 2 - d2.width / 2;
		int top  = d1.height / 2 - d2.height/ 2;
		setLocation(left,top);
	}

	public void allowClosing()
	{
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Cancel is disabled while a search runs, so closing the window is ignored until
				// the query ends.
				if( m_CancelBtn.isEnabled() )
				{
					m_ObjSelected = null;
					hide();
				}
			}
		});
	}

	public void setFilterVal(String strFilter)
	{
		m_ObjName.setText(strFilter);
	}


	/**
	 * Search and Cancel are switched together; Select is left alone.
	 */
	private void setButtonState(boolean bEnable)
	{
		if( bEnable == true )
		{
			m_CancelBtn.setEnabled(true);
			m_FindBtn.setEnabled(true);
		}
		else
		{
			m_CancelBtn.setEnabled(false);
			m_FindBtn.setEnabled(false);
		}
	}

	public void endQuery()
	{
		setButtonState(true);
		m_ProgressDlg.setVisible(false);
	}


	/**
	 * Shows the progress dialog and disables the buttons on the event thread, then runs the query
	 * on a worker thread so the window keeps repainting.
	 */
	public void doQuery()
	{
		centerWindow( m_ProgressDlg );
		m_ProgressDlg.setVisible(true);
		setButtonState(false);

		Thread workerThread = new Thread()
		{
			public void run()
			{
				long t1 = System.currentTimeMillis();
				try
				{
					// showRows queues the new rows before the finally block queues the refresh,
					// and the event queue runs them in that order, so fireTableDataChanged sees
					// the new data. If the query returns early or fails, the old rows stay.
					retrieveObjectList();
				}
				finally
				{
					// Runs when the query fails too, so Find and Cancel are enabled again.
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							m_TableModel.fireTableDataChanged();
							m_ObjTable.validate();
							endQuery();
						}
					});
				}
				long t2 = System.currentTimeMillis();
				System.out.println("Elapsed timed:" + (t2 - t1 ) );
			}
		};
		workerThread.start();   // start the worker thread
	}


	protected void deinit()
	{

	}

	/**
	 * Called by Swing when a button is clicked
	 */
	public void actionPerformed(ActionEvent e)
	{
		// A button's action command defaults to its text, so the command is compared with the
		// resource labels; Search, Select and Cancel need distinct texts.
		String  cmd = e.getActionCommand();

		if( cmd.equals(STR_CANCEL ) )
		{
			m_ObjSelected = null;
			hide();
		}
		else if( cmd.equals(STR_USE ) )
		{
			// Returns the text field, which a row click fills with the first column but which the
			// user may have edited since.
			m_ObjSelected = m_ObjName.getText();
			deinit();
			hide();
		}
		else if( cmd.equals(STR_FIND ) )
		{
			// Queued rather than run directly, so doQuery runs after this click event has been
			// handled.
			EventQueue.invokeLater( new Runnable()
			{
				public void run() {
					m_UseBtn.setEnabled(false);
					doQuery();
				}
			});
		}
	}

	protected void retrieveObjectList()
	{
		Session session = CustUtil.getSession();

		if( session == null )
			return ;

		SqlExec sqlExec = (SqlExec)session.createObj( "Clarify.SqlExec" );
		// Quotes are doubled so the filter text stays inside the SQL string literal
		String type_name = m_ObjName.getText().replace("'", "''");

		String sqlStr = m_SQLStatement;


		// Worked case: text ab, condition 0, key type_name, an empty TO_CHAR_FUNC and TABLE_SQL
		// give where (type_name) like 'ab%' AND type_id IN ( subquery ). With db2_, the key reads
		// CHAR(type_name) and no subquery is added.
		if( type_name.trim().length() != 0 )
		{
			String wildCard1 = "%";
			String wildCard2 = "%";
			String strFilterOp = FILTER_COND[m_nSelectedConditionIndex ];


			// An exact match takes no wildcards, while plain like keeps both, so the text may
			// match anywhere.
			if( FILTER_COND[m_nSelectedConditionIndex ].trim().equals("=") )
			{
				wildCard1 = "";
				wildCard2 = "";
			}
			else if( FILTER_COND[m_nSelectedConditionIndex ].trim().equals("starts with") )
			{
				strFilterOp = " like ";
				wildCard1 = "";
				wildCard2 = "%";
			}

			String strFilterKeyInChar =  TO_CHAR_FUNC + "(" + m_FilterKey +")";


			// indexOf above 0 means the base statement already has a where clause, so the filter
			// is joined with and.
			if (sqlStr.toLowerCase().indexOf(" where ") > 0)
			{
				sqlStr +=  " and " + strFilterKeyInChar +  strFilterOp +
					" '" + wildCard1 + type_name + wildCard2 + "'";
			}
			else
			{
				sqlStr += " where " + strFilterKeyInChar + strFilterOp +
					" '" + wildCard1 + type_name + wildCard2 + "'";
			}

			if(  m_SubquerySQLStatement != null )
			{
				sqlStr += " AND type_id IN ( " +  m_SubquerySQLStatement + ")";
			}
		}
		else if(  m_SubquerySQLStatement != null )
		{
			sqlStr += " where type_id IN ( " +  m_SubquerySQLStatement + ")";
		}

		System.out.println("SQL: " + sqlStr);

		// Appended after the log line, so the printed SQL lacks the order clause.
		if (m_strOrbyFileds != null)
		{
			sqlStr += " order by " + m_strOrbyFileds;
		}

		sqlExec.execute(sqlStr);
		int c = sqlExec.getFieldCount();



		if( m_DBFldList == null )
		{
			m_DBFldList = new String[c];
			for (int i=0;i<c;i++)
			{
				m_DBFldList[i] = (String)sqlExec.getValue(0,i+1);
			}
		}



		// Data rows are read from 1 up to the row count.
		int nCnt = sqlExec.getRowCount();
		// The new rows are collected apart and replace the shown ones on the event thread.
		final ArrayList rows = new ArrayList();


		for (int i=1;i<=nCnt;i++)
		{
			// Views are kept only when checkBaseObject accepts them, so with type 4 and no base
			// object set, no rows are shown.
			if(m_ObjType == 4)
			{
				String strName = (String)sqlExec.getValue(i,1);
				if (checkBaseObject(strName) == false)
					continue;
			}
			// Only as many result columns as grid columns are copied, each turned into text, so a
			// null value shows as null.
			int len =  m_GridColumns.length;
			String row[] = new String[ len ];
			for (int j = 0; j < len; j++)
			{
				row[j] = "" + sqlExec.getValue(i,j+1);
			}
			rows.add(row);
		}
		sqlExec.release();
		showRows(rows);
	}

	/**
	 * The given rows replace the shown ones on the event thread.
	 */
	protected void showRows(final ArrayList rows)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				m_TableModel.m_TblData = rows;
			}
		});
	}

	/**
	 * Returns true when the first key field that has an origin table comes from m_strBaseObject; a
	 * key field with no origin is logged and skipped. A table that is not a view, a null name or a
	 * null base object gives false.
	 */
	private boolean checkBaseObject(String strViewName)
	{
		boolean ret=false;

		if ( (strViewName == null) || (m_strBaseObject == null) )
			return ret;

		Session session = CustUtil.getSession();
		DdDataDict dict = (DdDataDict)session.createObj( "Clarify.DdDataDict" );

		DdTable ddTable = dict.getTableByName(strViewName);
		if (ddTable.isView() == false)
			return ret;

		for (int i=0; i<ddTable.getFieldCount(); i++)
		{
			DdField ddField = ddTable.getFieldByIndex(i);
			if (ddField.isKeyField() == true)
			{
				DdTable baseTable = ddField.getOriginTable();
				if (baseTable != null)
				{
					if (baseTable.getName().equals(m_strBaseObject) == false)
						return ret;
					else
					{
						ret=true;
						return ret;
					}
				}
				else
				{
					System.out.println( strViewName + ":" + ddField.getName() );
				}
			}
		}
		return ret;
	}

	/**
	 * Needed before a search with type 4, since checkBaseObject rejects every row while this is
	 * null.
	 */
	public void setBaseObject(String strBaseObject)
	{
		m_strBaseObject  = strBaseObject;
	}

	public String getBaseObject()
	{
		return m_strBaseObject;
	}

	/**
	 * Takes a session from LogonFrame and runs the xfilter query ten times without reading the
	 * results.
	 */
	public static void main(String args[])
    {
        Session session = LogonFrame.getSession();

	if( session == null )
	    return ;


	for (int i=0;i<10;i++)
	{
	    SqlExec sqlExec = (SqlExec)session.createObj( "Clarify.SqlExec" );

	    String sqlStr = "select name, type_name, field_list from table_xfilter";




	    sqlExec.execute(sqlStr);
	}
    }

	class TblMouseListner extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			// Runs on mouse release, after the table has updated its selection; getSelectedRow
			// gives -1 when nothing is selected.
			int r = m_ObjTable.getSelectedRow();


			if ( r >= 0 )
			{
				m_UseBtn.setEnabled(true);

				// Get Name from the first column always
				m_ObjName.setText("" + m_ObjTable.getValueAt(r,0));

				System.out.print("" + m_ObjTable.getValueAt(r,0));

				int c = m_ObjTable.getColumnCount();

				m_arraySelectedRowRawData = new String[c];

				for (int i=0; i < c; i++)
				{
					// The cast relies on string cells, and retrieveObjectList stores only strings.
					m_arraySelectedRowRawData[i] = (String)m_ObjTable.getValueAt(r, i);
				}
			}
		}
	}

	/**
	 * Keeps the filter column and condition index in step with the combos; the next
	 * retrieveObjectList reads both.
	 */
	class ComboActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if( e.getSource() == m_FldCombo )
			{
				int i = m_FldCombo.getSelectedIndex();
				m_FilterKey = m_DBFldList[i];
				m_nFilterKeyIndex = i;
			}
			else if( e.getSource() == m_SearchCondCombo )
			{
				int i = m_SearchCondCombo.getSelectedIndex();
				m_nSelectedConditionIndex = i;
			}
		}
	}
}
