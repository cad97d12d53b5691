/*
 * A modal dialog that wraps a SimpleFldPanel so the user can pick fields of a named table,
 * starting from a given selection. The constructor builds, sizes and centers the dialog. The
 * caller then shows it, which blocks until OK or Cancel hides it, and reads the results through
 * the getters. Only OK copies the panel's selections into the dialog's own fields, so after a
 * Cancel both getters return null. main shows the expected order: construct, show, read the
 * results, then release so the panel can clean up.
 */
package com.dalvatec.tools.common;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SelectFieldDlg extends JDialog implements ActionListener {
    
    SimpleFldPanel m_pickPanel;
    JButton        m_OKBtn;
    JButton        m_CancelBtn;
    
    public SelectFieldDlg( String tableName, ArrayList selectedFields){         
        m_pickPanel = new SimpleFldPanel();
        m_OKBtn     = new JButton( "OK" );
        m_CancelBtn = new JButton( "Cancel" );
        
        try{
            // The look and feel is set for the whole application, not just this dialog. If it
            // fails, a message is printed and the dialog still builds with the current look and
            // feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");  
            
        }catch( Exception e ){
            System.out.println("Failed to set Windows look and feel to the Logon Window.");
        }
        
        
        // The panel is initialized before it receives the preselected fields and the table name,
        // the same order the panel's own main uses.
        m_pickPanel.init();       
        m_pickPanel.setSelectedFields( selectedFields );
        m_pickPanel.setDBObject( tableName);
        
        setModal(true);
        this.setSize(400, 600);
        
        Box b = Box.createVerticalBox();
        JPanel btnPanel = new JPanel();
        btnPanel.add( m_OKBtn );
        btnPanel.add( m_CancelBtn );
        m_OKBtn.addActionListener( this );
        m_CancelBtn.addActionListener( this );
        
        b.add( m_pickPanel );
        b.add( btnPanel );
        getContentPane().add( b );
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d1 = tk.getScreenSize();
        Dimension d2 = getSize();
                
        // Centers the 400x600 size set above. For example, on a 1920x1080 screen left = 960 - 200
        // = 760 and top = 540 - 300 = 240.
        int left = d1.width/2 - d2.width/2;
        int top  = d1.height/2 - d2.height/2;
                
        setLocation(left, top );
        
        this.pack();   
    }
    
    public ArrayList getSelectedFields(){
        return m_SelecteFields;
    }
    public ArrayList getSelectedFieldsWithType(){
        return m_SelecteFieldsWithType;
    }
    
    public void actionPerformed(ActionEvent e){
        // A button's action command defaults to its text, so this matches the OK button. Any other
        // command, here Cancel, leaves the earlier results untouched.
        if( e.getActionCommand().equals( "OK" )){
            m_SelecteFields         = m_pickPanel.getSelectedFields();
            m_SelecteFieldsWithType = m_pickPanel.getSelectedFieldsWithType();
        }
        // Hiding the modal dialog lets the caller's blocking show() call return.
        this.hide();
    }
    public void release(){
        m_pickPanel.release();
    }
    private ArrayList m_SelecteFields = null;
    private ArrayList m_SelecteFieldsWithType = null;
    public static void main(String[] args){
        ArrayList l = new ArrayList();
        l.add("title");
        SelectFieldDlg dlg = new SelectFieldDlg( "case", l);
        dlg.show();
        System.out.println(dlg.getSelectedFieldsWithType());
        dlg.release();
    }
}
