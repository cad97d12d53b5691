package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.cbo.Session;
import com.dalvatec.tools.common.CustUtil;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Row i is the CaseTabInfo at m_data index i. Columns are name, description, tab ID, division-tab
 * marker and pending database action; only name and description are editable.
 */
class CaseTabListTableModel extends AbstractTableModel
{
    public static int getTabMaxLength() { return TAB_MAX_LENGTH; }
    public static int getTabMaxDescription() { return TAB_MAX_DESCRIPTION; }

    public CaseTabListTableModel(CaseFormInfo formInfo, Session session)
    {
        m_data = CaseTabInfo.buildCaseTabUIArray(formInfo, null, session);
    }

    public Object getValueAt(int row, int col)
    {
        // m_data may be null; the model then reports no rows and every cell reads as "".
        if( m_data == null )
            return "";

        CaseTabInfo data = (CaseTabInfo)m_data.get( row );

        switch( col )
        {
            case 0:
                return data.getTabName();

            case 1:
                return data.getDescription();

            case 2:
                return data.getTabID();

            case 3:
                // Return the special string if the tab is a
                // case division tab.
                //
               return data.isDivTab() ?
                       AdminUtil.getResString("CTADMIN_STR_DIV_TAB_MARK") :
                       "";

            case 4:
                return data.getDBActionString();

            default:
                break;
        }
        return "";
    }

    /**
     * @param iExclude   The row that is skipped while checking for the tab name.
     */
    private final boolean alreadyHasThisTabName(String strTabName, int iExclude)
    {
      CaseTabInfo tabInfo;

      int n = (m_data == null) ? 0 : m_data.size();

      String strTemp = null;

      // strTabName must be non-null, because it is passed to compareTo. validateTabData calls this
      // only after the empty-name check.
      for( int i=0; i < n; i++ )
      {
        if( i == iExclude )
            continue;

        tabInfo = (CaseTabInfo)m_data.get(i);
        if(tabInfo == null )
            continue;

        // Ignore this row if the associated tab is marked for deletion.
        // Opening up the name for this tab to be reused.
        //
        if(tabInfo.getDBAction() == 2 )
            continue;

        strTemp = tabInfo.getTabName();
        // The match is exact and case-sensitive, so "Notes" and "notes" count as different names.
        // A null name in another row never matches.
        if((strTemp != null) && (strTemp.compareTo(strTabName) == 0))
            return true;
      }

      return false;
    }

    public void setValueAt(Object obj, int iRow, int iCol)
    {
        if( m_data == null )
            return;

        String strVal;

        // Null input is stored as "", so a cell edit never stores null.
        strVal = (obj == null) ? "" : obj.toString();

        CaseTabInfo tabInfo = (CaseTabInfo)m_data.get(iRow);
        if( tabInfo == null )
            return;

        // Only columns 0 and 1 are written, matching isCellEditable; the other columns are derived
        // from the tab.
        switch( iCol )
        {
            case 0:
                tabInfo.setTabName( strVal );
                break;

            case 1:
                tabInfo.setDescription( strVal );
                break;

            default:
                break;
          }
    }

    public int getColumnCount() { return m_columnNames.length; }
    public int getRowCount() { return ((m_data == null) ? 0 : m_data.size()); }
    public String getColumnName(int col)
    {
        if( col >= 0 && col < m_columnNames.length)
            return m_columnNames[col];
        else
            return "";
    }

    public boolean isCellEditable(int row, int col)
    {
        return ((col < 2) ? true : false);
    }

    public CaseTabInfo getTabInfo(int iRow)
    {
        // ArrayList.get throws IndexOutOfBoundsException for a row outside 0 to getRowCount()-1.
        return ((m_data == null) ? null: (CaseTabInfo)m_data.get(iRow));
    }

    public boolean updateDatabse( CaseFormInfo formInfo, Session session)
        throws Exception
    {
        // The whole row list is passed to CaseTabInfo.updateDB, including rows marked for
        // deletion; exceptions propagate to the caller.
        return CaseTabInfo.updateDB(formInfo, m_data, session);
    }

    /**
     * This method verifies that:
     *   (1) No tab name is empty,
     *   (2) No tab name or description is too long and that
     *   (3) No two cases tabs have the same name.
     *
     * @return
     *  The validation result; it reports no problem if validation succeeds,
     *  otherwise the problem code and row.
     */
    public CaseTabValidationResult validateTabData()
    {
        CaseTabValidationResult res = new CaseTabValidationResult();

        CaseTabInfo caseTabInfo;

        // n is 0 when m_data is null, so the loop never dereferences it. Checks stop at the first
        // failing row, so one call reports at most one problem.
        int n = getRowCount();

        for( int i=0; i < n; i++ )
        {
            caseTabInfo = (CaseTabInfo)m_data.get(i);
            // Perhaps this should be an assertion!
            //
            if( caseTabInfo == null )
                continue;

            // Verify that the tab name is not empty.
            //
            if( CustUtil.isEmpty(caseTabInfo.getTabName()) )
            {
                res.setProblemCode(CaseTabValidationResult.ERR_EMPTY_TAB);
                res.setProblemRow(i);
                return res;
            }

            // Verify that the tab name doesn't exceed TAB_MAX_LENGTH.
            //
            if( caseTabInfo.getTabName().length() > TAB_MAX_LENGTH )
            {
                res.setProblemCode(CaseTabValidationResult.ERR_TOO_BIG_TAB);
                res.setProblemRow(i);

                // Set the allowed length into the result object so
                // that the error message can display the right number.
                //
                res.setAllowedLength(TAB_MAX_LENGTH);
                return res;
            }

            // Verify that the tab descrption doesn't exceed TAB_MAX_DESCRIPTION.
            //
            if( !CustUtil.isEmpty(caseTabInfo.getDescription()) &&
                caseTabInfo.getDescription().length() > TAB_MAX_DESCRIPTION )
            {
                res.setProblemCode(CaseTabValidationResult.ERR_TOO_BIG_TAB_DESCRIPTION);
                res.setProblemRow(i);

                // Set the allowed length into the result object so
                // that the error message can display the right number.
                //
                res.setAllowedLength(TAB_MAX_DESCRIPTION);
                return res;
            }

            // If the entry is marked for deletion if must be ignored.
            //
            if( caseTabInfo.getDBAction() == 2 )
                continue;

            // Verify that the tab name doesn't mach any other entry's.
            //
            if( alreadyHasThisTabName(caseTabInfo.getTabName(), i) )
            {
                res.setProblemCode(CaseTabValidationResult.ERR_DUPLICATE_TAB);
                res.setProblemRow(i);
                return res;
            }
        }

        return res;
    }

    /**
     * These limits are also exposed through getTabMaxLength and getTabMaxDescription, and copied
     * into the result for the error message.
     */
    private final static int TAB_MAX_LENGTH = 40;
    private final static int TAB_MAX_DESCRIPTION = 255;
    private String[] m_columnNames =
    {
        AdminUtil.getResString("CTADMIN_TAB_COL_TAB_NAME"),
        AdminUtil.getResString("CTADMIN_TAB_COL_DESCRIPTION"),
        AdminUtil.getResString("CTADMIN_TAB_COL_TAB_ID"),
        AdminUtil.getResString("CTADMIN_TAB_COL_DIV_TAB"),
        AdminUtil.getResString("CTADMIN_TAB_COL_ACTION")
    };

    ArrayList m_data = null;
}
