/*
 * Builds a modal dialog for browsing a case form's tabs. It has a search row (field, operator,
 * value, Search button) above a scrolling table and a row of Delete, Create and Edit buttons. The
 * dialog is sized from the screen and centred on its owner. Every button reports to
 * actionPerformed, which dispatches to a handler per button. Closing the window disposes it.
 */
package com.dalvatec.tools.objtypeadmin;

import com.dalvatec.tools.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 *
 * Modal dialog listing the tabs for a case form, with a search panel
 * and delete/create/edit buttons.
 */
public class CaseTabListDialog extends JDialog implements ActionListener
{
    /**
     * Pixel gap between TableLayout cells; FIELD_ROW_HEIGHT and BUTTON_WIDTH are pixel sizes too.
     */
    private static final int SPACER = 9;
    private static final int H_SPACER = 16;
    private static final int V_SPACER = 0;
    private static final int FIELD_ROW_HEIGHT = 22;
    private static final int BUTTON_WIDTH = 85;
    private static final int FIELD_WIDTH = 100;


    private JPanel m_searchPanel;
    //------------------------------------------------------------------------
    // Plain JLabel objects.
    private JLabel   m_jSelectLbl = new JLabel();
    private JLabel   m_jOperatorLbl = new JLabel();
    private JLabel   m_jValueLbl = new JLabel();

    //------------------------------------------------------------------------
    // Combo box objects.
    private JComboBox m_jSelectCb = new JComboBox();
    private JComboBox m_jOperatorCb = new JComboBox();

    //------------------------------------------------------------------------
    // Text field objects.
    private JTextField m_jValueFld = new JTextField();

    //------------------------------------------------------------------------
    // Button objects.
    private JButton   m_jBtnSearch = new JButton();


    private JPanel m_btnPanel;
    //------------------------------------------------------------------------
    // Button objects.
    private JButton   m_jBtnDelete = new JButton();
    private JButton   m_jBtnCreate = new JButton();
    private JButton   m_jBtnEdit = new JButton();

    /**
     * Disposing on close frees the dialog's resources instead of only hiding it.
     */
    private final WindowListener m_winListener =
        new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                e.getWindow().dispose();
            }
        };

    private final void initSearchPanel()
    {
        // Columns 0, 2 and 4 share the leftover width, the spacer columns are SPACER (9) pixels,
        // and column 6 holds the button at BUTTON_WIDTH. The middle row has V_SPACER height 0, so
        // labels sit directly above their fields.
        double[][] sizes =
        {
            //         0       1       2    3       4       5    6
            {TableLayout.FILL, SPACER, TableLayout.FILL, SPACER, TableLayout.FILL, SPACER, BUTTON_WIDTH},
            {FIELD_ROW_HEIGHT, V_SPACER, FIELD_ROW_HEIGHT},
        };

        m_searchPanel = new JPanel(new TableLayout(sizes));

        m_jSelectLbl.setText("Select");
        m_searchPanel.add(m_jSelectLbl, "0, 0, f, t");
        m_searchPanel.add(m_jSelectCb, "0, 2, f, t");
        m_jSelectCb.addItem("Tab Title");
        m_jSelectCb.addItem("Worker Bean");
        m_jSelectCb.addItem("JSP FileName");
        m_jSelectCb.addItem("Description");

        m_jOperatorLbl.setText("Operator");
        m_searchPanel.add(m_jOperatorLbl, "2, 0, f, f");
        m_searchPanel.add(m_jOperatorCb, "2, 2, f, f");
        m_jOperatorCb.addItem("is equal to");
        m_jOperatorCb.addItem("contains");

        m_jValueLbl.setText("Value");
        m_searchPanel.add(m_jValueLbl, "4, 0, f, f");
        m_searchPanel.add(m_jValueFld, "4, 2, f, f");

        m_jBtnSearch.setText("Search");
        m_jBtnSearch.addActionListener(this);
        m_searchPanel.add(m_jBtnSearch, "6, 2, f, f");
    }

    private final void initBtnPanel()
    {
        // Three fixed-width button cells separated by 27-pixel gaps in a single row.
        double[][] sizes =
        {
            //         0       1       2    3            4
            {BUTTON_WIDTH, 27, BUTTON_WIDTH, 27, BUTTON_WIDTH},
            {FIELD_ROW_HEIGHT},
        };

        m_btnPanel = new JPanel(new TableLayout(sizes));

        m_jBtnDelete.setText("Delete");
        m_jBtnDelete.addActionListener(this);
        m_btnPanel.add(m_jBtnDelete, "0, 0, f, f");

        m_jBtnCreate.setText("Create");
        m_jBtnCreate.addActionListener(this);
        m_btnPanel.add(m_jBtnCreate, "2, 0, f, f");

        m_jBtnEdit.setText("Edit");
        m_jBtnEdit.addActionListener(this);
        m_btnPanel.add(m_jBtnEdit, "4, 0, f, f");
    }


    public CaseTabListDialog(java.awt.Frame frame)
    {
        // Passing true makes the dialog modal, so setVisible(true) blocks until it is closed.
        super(frame, "", true);

        //Use the current screen size to determine the frame size.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Takes four fifths of the screen width and two thirds of its height; on a 1920x1080
        // screen that is 1536x720.
        this.setSize(dim.width * 4 / 5, dim.height * 2 / 3);

        try{
            setTitle("Tabs For Case Form");
            jbInit();
            setLocationRelativeTo(frame);
        }
        catch (Exception ex)
        {
            // Errors while building the layout are printed, and the dialog is still created,
            // possibly incomplete.
            ex.printStackTrace();
        }
    }

    public CaseTabListDialog() { this(null); }

    private void jbInit() throws Exception
    {
        // Rows from the top: spacer, search panel at twice the field height (44 pixels), spacer,
        // table taking all remaining height, spacer, button row, spacer.
        double[][] sizes =
        {
            //         0      1      2
            {SPACER, TableLayout.FILL, SPACER},
            //                                     0      1            2             3            4            5              6
            {SPACER, FIELD_ROW_HEIGHT * 2, SPACER, TableLayout.FILL, SPACER, FIELD_ROW_HEIGHT, SPACER},
        };

        getContentPane().setLayout(new TableLayout(sizes));

        initSearchPanel();
        initBtnPanel();

        CaseFormListTable table = new CaseFormListTable(null);

        getContentPane().add(m_searchPanel, "1, 1, f, t");
        getContentPane().add(table.getScrollPane(), "1, 3, f, f");
        getContentPane().add(m_btnPanel, "1, 5, f, b");

        addWindowListener(m_winListener);
    }

    /**
     * Matches the event source against each button by identity; events from any other source are
     * ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == null)
            return;

        if (src.equals(m_jBtnDelete))
        {
            onDeleteBtn();
        }
        else if (src.equals(m_jBtnCreate))
        {
            onCreateBtn();
        }
        else if (src.equals(m_jBtnEdit))
        {
            onEditBtn();
        }
        else if (src.equals(m_jBtnSearch))
        {
            onSearchBtn();
        }
    }


    private final void onDeleteBtn()
    {
    }

    private final void onCreateBtn()
    {
    }

    private final void onEditBtn()
    {
    }

    private final void onSearchBtn()
    {
    }


     /**
      * Shows the dialog on its own with the platform look and feel; if setting the look and feel
      * fails, the default is kept.
      */
     public static void main(String[] args)
     {
         try{
             UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         } catch (Exception ex) {
             // No exception to handle.
         }

         CaseTabListDialog dlg = new CaseTabListDialog();
         dlg.setVisible(true);
     }
}
