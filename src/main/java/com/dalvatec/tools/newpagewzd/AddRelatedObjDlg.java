/*
 * A dialog that lists the relations of one fixed table in a four-column Swing table, with OK and
 * Cancel buttons. The constructor runs jbInit, then pack, then centerWindow. jbInit lays out the
 * label, table and buttons on a TableLayout grid and fills a DefaultTableModel with one row per
 * relation from CustUtil.getAllRelations. centerWindow then forces the size to 600x450 and centres
 * the dialog on the screen. Both buttons only dispose the dialog.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.cbo.DdRelation;
import com.dalvatec.tools.common.CustConstants;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class AddRelatedObjDlg extends JDialog
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTable m_cRelObjTable = new JTable();
  DefaultTableModel m_TableModel = new DefaultTableModel();
  JButton cOKBtn = new JButton("OK");
  JButton cCancelBtn = new JButton("Cancel");
  
  /**
   * The table whose relations are listed. It is read only by jbInit, which runs during
   * construction, so setting this later changes nothing.
   */
  private String m_strTableName = "case";
    
  /**
   * Construct the dialog
   */
  public AddRelatedObjDlg(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
      centerWindow();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Construct the dialog
   */
  public AddRelatedObjDlg() {
    // No owner frame, an empty title and non-modal.
    this(null,"",false);
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception  {
    // The first array sizes the columns and the second the rows. The middle column is -1.0 (FILL)
    // and takes whatever width the two 10-pixel margins leave. Row 2 (30) holds no component and
    // acts as a gap above the buttons.
    double sizeAll[][] = {{10, -1.0, 10},
                          {30, 120, 30, 30}};
    panel1.setLayout(new TableLayout(sizeAll));
    JLabel cRelatedObjs = new JLabel("Related objects");
    panel1.add(cRelatedObjs, "1,0");
    
    // Each relation becomes one table row. An empty array leaves a table that shows only the
    // column headers.
    DdRelation [] relatedObjList = CustUtil.getAllRelations(m_strTableName);    
    int nRelObj = relatedObjList.length;                                          
        String strTblData[][] = new String[nRelObj][];                           
        for (int i=0; i<nRelObj; i++) {                                          
              strTblData[i] = new String[4];                                     
              strTblData[i][0] = relatedObjList[i].getInvTableName();            
              // The relation type is used as an index into RELATION_TYPES, so it must lie inside
              // that array's bounds.
              strTblData[i][1] = CustConstants.RELATION_TYPES[relatedObjList[i].getRelType()];           
              strTblData[i][2] = relatedObjList[i].getName();                    
              // The Comments column starts empty in every row.
              strTblData[i][3] = "";
        }                                                              
   String [] strTblColName = {"Object Name", "Relation Type", "Relation Name", "Comments"}; 
   // Replaces any earlier rows and columns with these rows and the four headers.
   m_TableModel.setDataVector(strTblData, strTblColName);        
   m_cRelObjTable.setModel(m_TableModel);     
   panel1.add(new JScrollPane(m_cRelObjTable), "1,1,2,1");
   TableColumnModel m_columnModel = m_cRelObjTable.getColumnModel();
   // The preferred widths 50+150+250+150 add up to 600, the width that centerWindow sets.
   m_columnModel.getColumn(0).setPreferredWidth(50);
   m_columnModel.getColumn(1).setPreferredWidth(150);
   m_columnModel.getColumn(2).setPreferredWidth(250);
   m_columnModel.getColumn(3).setPreferredWidth(150);
   ButtonActionListener btnLstn = new ButtonActionListener();
   JPanel btnPanel2 = new JPanel();
   btnPanel2.setLayout(new BorderLayout());
   // OK sits at the right edge of the button panel and Cancel at the left.
   btnPanel2.add(cOKBtn, BorderLayout.EAST);
   btnPanel2.add(cCancelBtn, BorderLayout.WEST);
   panel1.add(btnPanel2,"1,3, r,t");
   
   cOKBtn.addActionListener(btnLstn);
   cCancelBtn.addActionListener(btnLstn);
   getContentPane().add(panel1);
   
   // The constructor calls pack() after this and then centres the dialog again at 600x450.
   centerWindow();
  }
  
  

  /**
   * The size is reset to 600x450 first, so any size from pack is discarded. Each offset is half
   * the free screen space, clamped at 0. On a 1920x1080 screen this gives x=(1920-600)/2=660 and
   * y=(1080-450)/2=315. On a screen smaller than the dialog, it goes to the top-left corner.
   */
  public void centerWindow() {
    setSize(600,450);
    Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension f = this.getSize();
    int w = Math.max(s.width - f.width, 0);
    int h = Math.max(s.height - f.height, 0);
    int x = (int)(0.5 * w);
    int y = (int)(0.5 * h);
    setBounds(x, y, f.width, f.height);
  }
  

  class ButtonActionListener implements ActionListener
  {
     public void actionPerformed(ActionEvent ae)  {
       // Both buttons only dispose the dialog and record nothing, so a caller cannot tell OK from
       // Cancel.
       if (ae.getSource() == cOKBtn) {
          dispose();
       } else if (ae.getSource() == cCancelBtn) {
          dispose();
       }       
    }
  }
  
  /**
   * Main method
   */
  public static void main(String[] args) {
      AddRelatedObjDlg dlg = new AddRelatedObjDlg();
      dlg.show();
  }
}
