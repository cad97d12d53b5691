/*
 * A reduced EditableFldPanel that lists a database object's fields with only a name and a data
 * type. The hooks for cell editors, column widths, HTML control types and object creation are left
 * empty. The constructor turns off choosing another database object and sets the help text and
 * grid width before init() builds the panel. getFldProperty supplies each row from the field
 * metadata held in m_boGen.
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.Field;
import com.dalvatec.cbo.Fields;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class SimpleFldPanel extends EditableFldPanel {
    
    public SimpleFldPanel(){
        setAllowSelectDBObj( false );
        STR_UPDOWN_HELP = "Moving a field up or down changes the order\n";
        m_GridWidth = SIMPLE_GRID_WIDTH;
    }
    
    protected void createDBObject(){
    }
    
    protected String[] getHtmlCtrlTypes(){
        return null;
    }
    
    protected void setUpCellEditor(){
    }
    
    protected void setGridColWidth(){
    }
    
    public String getObjLabel(){
        return STR_OBJVIEW_LABEL;
    }
    public void init(){
        super.init();
        // Grid lines are turned on only after the base init has run.
        m_FldTable.setShowGrid(true);
    }

    public void setHtmlCtrlTypes(){}
    public Object[] getGridColumns(){
        return SIMPLE_GRID_COLUMN;
    }
    
    /**
     * An empty panel takes the place of the up/down ordering controls.
     */
    protected JPanel createUpDownPanel(){
        return new JPanel();   
    }
    
    /**
     * Builds a two-entry row {field name, type name}, taking the type name from
     * CustConstants.CBO_TYPES at the field's numeric type code. An unknown field name prints a
     * message and returns null, so the caller must handle a null row.
     */
    public Object[] getFldProperty( String fldName ){
        Fields flds = m_boGen.getFields();
        Field fld = flds.getItem(fldName);
        if( fld == null ) {
            System.out.println( "Invalid Field " + fldName );
            return null;
        }
        
        Object[] fldProperty = null;            
        fldProperty = new Object[2];
        fldProperty[0] = fldName;
        fldProperty[1] = CustConstants.CBO_TYPES[ fld.getType() ];
        return fldProperty;
    }
    
    /**
     * These two headers must match the two entries getFldProperty fills, in the same order.
     */
    private final Object[] SIMPLE_GRID_COLUMN = { 
                                                  	STR_NAME, 
                                                  	STR_DATA_TYPE  
                                            	 };
    private static final int SIMPLE_GRID_WIDTH = 120;
    
    public static void main(String[] args){
        SimpleFldPanel p = new SimpleFldPanel();
        p.init();
        p.setDBObject( "case");
        ArrayList l = new ArrayList();
        l.add("title");
        p.setSelectedFields( l );
        
        JDialog testDlg = new JDialog();
        testDlg.getContentPane().add(p);
        testDlg.setSize(400, 600);
        testDlg.pack();
        testDlg.setModal(true);
                
        testDlg.show();
        StringBuffer buf = new StringBuffer();
        ArrayList ret = p.getSelectedFieldsWithType();
        
        // Each returned entry is cast to String[] and read at indexes 0 and 1.
        for( int i=0; i<ret.size(); i++ ){
            String[] fldProp = (String[])ret.get(i);
            buf.append(fldProp[0]+"\t\t" + fldProp[1] +"\n");
        }
        String msg = buf.toString();
        System.out.println(msg);
        p.release();
    }
}
