/*
 * Shows a JDOM document as pretty-printed XML in a scrolling text area as a debug trace of wizard
 * data; init serializes the document, fills the text area, sizes the dialog with pack and centres
 * it on screen.
 */
package com.dalvatec.tools.wizard;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

class XMLDOMTraceDlg extends JDialog
{
	JTextArea m_cXMLText = new JTextArea();

	public void init( Document doc )
	{
		String strText = serializeData( doc );
		m_cXMLText . setText ( strText ) ;
		getContentPane ( ). add ( new JScrollPane ( m_cXMLText ) ) ;
		setTitle ( "Trace Windows: wizard data" ) ;
		pack ( ) ;

		Toolkit tk = Toolkit . getDefaultToolkit ( ) ;
		Dimension d1 = tk . getScreenSize ( ) ;
		Dimension d2 = getSize ( ) ;
		// pack must run first so getSize is real; a 1920x1080 screen and a 500x400 dialog give
		// left 710, top 340.
		int left = d1.width/2 - d2 . width/2 ;
		int top = d1 . height/2 - d2 . height/2 ;
		setLocation ( left , top ) ;
	}

	public String serializeData( Document doc )
	{
		StringWriter dst ;

		try
		{
			dst = new StringWriter ( );
			Format format = Format.getPrettyFormat();
			format.setLineSeparator(System.getProperty("line.separator"));
			// Empty elements get separate open and close tags.
			format.setExpandEmptyElements(true);
			XMLOutputter out = new XMLOutputter(format);
			out.output( doc, dst ) ;
			dst.flush();
			dst.close();
		}
		catch(IOException e)
		{
			// On failure an error popup appears and placeholder text is shown instead of partial
			// output.
			String msg = "ERROR: " + e.toString();
			JOptionPane . showMessageDialog ( new JFrame ( ) , msg ) ;
			e.printStackTrace();
			return "Error: trace DOM tree";
		}
		return dst . getBuffer ( ). toString ( ) ;
	}
}
