/*
 * A text field whose document rejects any insert that would take the text past LENGTH_LIMIT
 * characters, and whose background turns light grey while it is disabled or read-only.
 */
package com.dalvatec.tools.common;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CustTextField extends JTextField {
    
    /**
     * Public and not final, so changing it affects the next insert in every instance.
     */
    public static int LENGTH_LIMIT = 256;

    /**
     * m_ClrBkGnd is captured after super() so that re-enabling restores the original background.
     */
    public CustTextField () {
        super ();
        m_ClrBkGnd = getBackground ();
    }

    public CustTextField (int cols) {
        super (cols);
        m_ClrBkGnd = getBackground ();
    }
            
    /**
     * setEnabled is called only for editable fields; a read-only field stays enabled but turns
     * grey through setEditable(false).
     */
    public CustTextField (int cols, boolean bEditable, boolean bEnable) {
        this (cols);
        setEditable (bEditable);
        if (bEditable) {
            setEnabled (bEnable);
        }
    }
            
    public CustTextField (int cols, boolean bEditable, boolean bEnable,
                          Color clrBkGnd) {
        // m_ClrBkGnd still holds the original background, so a later setEnabled(true) or
        // setEditable(true) brings back that colour, not clrBkGnd.
        this (cols, bEditable, bEnable);
        setBackground (clrBkGnd);
    }

    public CustTextField (String text, int cols) {
        super (text, cols);
        m_ClrBkGnd = getBackground ();
    }

    /**
     * JTextField's constructors obtain their document here, so every constructor gets a
     * LimitLength.
     */
    protected Document createDefaultModel() {
        return new LimitLength ();
    }

    /* Rejects inserts that would make the text longer than LENGTH_LIMIT */
    static class LimitLength extends PlainDocument {
        public void insertString(int offset, 
                                 String str, AttributeSet attrSet) 
            throws BadLocationException {

            // The end position lies one past the text because PlainDocument keeps a trailing
            // newline; for "abc" it is 4, giving a length of 3.
            int length = getEndPosition ().getOffset () - 1;
            String strText = getText (0, length);
            StringBuffer strBuf = new StringBuffer (strText);
            strBuf = strBuf.insert (offset, str);

            // The test uses the text as it would be after the insert; 250 characters plus a
            // 7-character paste is 257, more than 256, so the whole insert is refused rather than
            // cut short.
            if (strBuf.length () <= LENGTH_LIMIT) {
                super.insertString(offset, str, attrSet);
            }
            else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    
    public void setEnabled (boolean bEnable) {
        super.setEnabled (bEnable);
        setBackGndClr (bEnable);
    }

    public void setEditable (boolean bEditable) {
        super.setEditable (bEditable);
        setBackGndClr (bEditable);
    }

    private void setBackGndClr (boolean bEnable) {
        // Disabled or read-only gives LIGHT_GRAY; otherwise the background captured at
        // construction is used.
        Color clr = (true == bEnable) ? m_ClrBkGnd : Color.LIGHT_GRAY;
        setBackground (clr);
    }

    private Color m_ClrBkGnd;
    
}
