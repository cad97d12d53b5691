/*
 * Shows a form's case tabs in a single-selection table with shaded cells, fixed column widths and
 * rows 22 pixels high, inside a pane that scrolls only vertically. Editing starts on a single
 * click. validateTabNames commits any pending edit, asks the model to check all rows, and on a
 * problem selects that row and opens its name cell. updateDatabase hands the form info and session
 * to the model, which writes the rows.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.xfilter.ShadedCellRenderer;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class CaseTabListTable extends JTable
{
    public CaseTabListTable(CaseFormInfo formInfo, Session session)
    {
        super( new CaseTabListTableModel(formInfo, session) );

        setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        CaseTabListTableModel model = (CaseTabListTableModel)getModel();
        TableColumnModel colModel = getColumnModel();
        int n = getColumnCount();
        for(int i=0; i < n; i++ )
        {
            // The model does not override getColumnClass, so AbstractTableModel reports Object for
            // all five columns and each pass replaces the same Object renderer; the last
            // ShadedCellRenderer created is the one used.
            Class columnClass = getColumnClass(i);
            setDefaultRenderer(columnClass, new ShadedCellRenderer() );

            TableColumn tc = colModel.getColumn(i);
            // Columns 0 to 4 get fixed preferred widths, 554 pixels in total; any index past 4
            // keeps the default width.
            switch(i)
            {
                case 0:
                    tc.setPreferredWidth(134);
                    break;
                case 1:
                    tc.setPreferredWidth(195);
                    break;
                case 2:
                    tc.setPreferredWidth(104);
                    break;
                case 3:
                    tc.setPreferredWidth(60);
                    break;
                case 4:
                    tc.setPreferredWidth(61);
                    break;
            }
        }

        setRowHeight(ROW_HEIGHT);

        // The table becomes this pane's viewport view, so callers put the pane from
        // getScrollPane() into their layout, not the table.
        m_scrollPane = new JScrollPane(this,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

        // Modify the cell editor so that a single click
        // starts the editing operation.
        TableCellEditor ce = getCellEditor(0, 0);
        // Cell (0, 0) yields the shared default editor for Object, so the one-click start applies
        // to both editable columns, name and description.
        if( ce instanceof DefaultCellEditor )
        {
            DefaultCellEditor dce = (DefaultCellEditor)ce;
            dce.setClickCountToStart(1);
        }
    }

    public JScrollPane getScrollPane() { return m_scrollPane; }

    public boolean updateDatabase( CaseFormInfo formInfo, Session session)
        throws Exception
    {
      CaseTabListTableModel model;

      model = (CaseTabListTableModel)getModel();
      return model.updateDatabse(formInfo, session);
    }

    /**
     * Commits through the editor of the selected cell; with no row or column selected (index -1),
     * an edit in progress is not committed.
     */
    private final void stopCellEditing()
    {
        CaseTabListTableModel model = (CaseTabListTableModel)getModel();

        int col = getSelectedColumn();
        int row = getSelectedRow();
        if( col < 0 || row < 0)
          return;

        TableCellEditor tce = getCellEditor(row, col);
        if( tce != null )
        {
            tce.stopCellEditing();
        }
    }

    public CaseTabValidationResult validateTabNames()
    {
       // Accept any pending edits.
       //
       stopCellEditing();

       // Do the actual validation.
       //
       CaseTabListTableModel model = (CaseTabListTableModel)getModel();

       CaseTabValidationResult result = model.validateTabData();
       if( result.hasProblems() )
       {
            int i = result.getProblemRow();
            setRowSelectionInterval(i, i);
            // Column 0 is opened for every problem code, even when the description is the field
            // that is too long.
            editCellAt(i, 0);
       }
       return result;
    }

    private static final int ROW_HEIGHT = 22;

    private JScrollPane m_scrollPane;
}
