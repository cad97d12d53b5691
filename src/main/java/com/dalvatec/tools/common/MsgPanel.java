/*
 * Read-only HTML message pane that stores messages in a list, wrapping warnings in green and
 * errors in red, and shows them only when updateMsgUI renders the list. addFileLink turns a file
 * name into a link whose href carries a type prefix, and hyperlinkUpdate reads that prefix back on
 * a click to choose the JSP, Java, xFilter or default editor. getText strips those prefixes from
 * the pane's text.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.xfilter.EditXFilterDlg;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class MsgPanel extends JEditorPane implements HyperlinkListener
{
      public static final int MSG_NORMAL = 0;
      public static final int MSG_WARNING = 1;
      public static final int MSG_ERROR = 2;
      
      public static final String PREFIX_FILE = "file://";
      public static final String PREFIX_XFILTER = "xfilter:/";
      public static final String PREFIX_JAVA =  "java:/";
      public static final String PREFIX_JSP =   "jsp:/";                              
      public static final String PREFIX_HTML =  "html:/";
      
      private static String CHARSET_HTML_TAG = null;
      
      /**
       * Each entry is a message already wrapped in its colour markup.
       */
      ArrayList m_msgList  = new ArrayList();

      StringBuffer m_strMsgLog = new StringBuffer("");

      public MsgPanel() {
            init();
      }      
	
	/**
	 * The charset is read from CustUtil once, on the first call; every later call returns the
	 * cached tag.
	 */
	public static String getCharSetTag()
	{
        if (null == CHARSET_HTML_TAG)
        {
    		CHARSET_HTML_TAG =
    			"<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset="
    		    + CustUtil.getClfyCharSet() + "\">"; 
        }
        
        return CHARSET_HTML_TAG;
	}
      
	/**
	 * Wraps every stored message in html and body tags, each followed by <br>; with bWithHeader a
	 * head holding the charset meta tag is added between newlines. updateMsgUI uses the form
	 * without the header.
	 */
	public String getHtmlText( boolean bWithHeader )
	{	
		StringBuffer sHtmlText = new StringBuffer();
		sHtmlText.append( "<html>" );

		if( bWithHeader )
		{
			sHtmlText.append( CustUtil.NEWLINE );
			sHtmlText.append( "<head>" + getCharSetTag() + "</head>" );
			sHtmlText.append( CustUtil.NEWLINE );
		}

		sHtmlText.append( "<body>" );

		for( int i = 0; i < m_msgList.size(); i++ )
		{
			sHtmlText.append( (String)m_msgList.get( i ) );
			sHtmlText.append( "<br>" );
		}

		sHtmlText.append( "</body></html>" );
		return sHtmlText.toString();
	}
      
	public String getHtmlText()
	{
		return getHtmlText( false );
	}
	
	/**
	 * Deletes each occurrence of oldStr, searching again from the start after every deletion, and
	 * stops once indexOf returns 0 or -1, so an occurrence at the very start stays. Example: "a
	 * java:/b java:/c" becomes "a b c".
	 */
	private String replacePrefix( String s, String oldStr )
	{
            for( int n = s.indexOf( oldStr );
                 n > 0; 
                 n = s.indexOf( oldStr ) )
            {
                StringBuffer buf = new StringBuffer( s );
                buf.delete( n,n+oldStr.length() );
                s = buf.toString();    		
            }
            
            return s;
	}
      
	public String getText()
	{
		String text = super.getText();
            text = replacePrefix( text, PREFIX_XFILTER );
            text = replacePrefix( text, PREFIX_JAVA );        
            text = replacePrefix( text, PREFIX_JSP );
            text = replacePrefix( text, PREFIX_HTML );
		return text;
	}      
      
	public void hyperlinkUpdate( HyperlinkEvent event )
	{
		if( event.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			try
			{
				URL url = event.getURL();

				if( url != null )
				{
                        String strURL = url.toExternalForm();
                        String strObjectName = "";
            
                        // A path of length 0 or 1 opens nothing; otherwise the object name is the
                        // URL path without its first character.
                        if( url.getPath().length() > 1 )
                        {
                            strObjectName = url.getPath().substring( 1 );

                            // The prefixes are tested in the order JSP, HTML, Java, xFilter, each
                            // found after position 0; HTML files also open in the JSP editor.
                            if( strURL.indexOf(PREFIX_JSP) > 0 )
                            {
                                System.out.print("Open JspEditor ");
					    CustUtil.openJspEditor(strObjectName);
                            }
                            else if( strURL.indexOf(PREFIX_HTML) > 0 )
                            {
                                System.out.print("Open HtmlEditor ");
					    CustUtil.openJspEditor(strObjectName);
                            }            
                            else if( strURL.indexOf(PREFIX_JAVA) > 0 )
                            {
                                System.out.print("Open Java Editor");
					    CustUtil.openDefaultEditor(strObjectName);
                            }                        
                            else if( strURL.indexOf(PREFIX_XFILTER) > 0 )
                            {
    						System.out.print("Open xFilter config tool");

						// call xFilter config tool ....

					    EditXFilterDlg xFilterDlg = new EditXFilterDlg(strObjectName);

						// The dialog is disposed only when the user confirms with OK.
						xFilterDlg.show();
						boolean bClickOK = xFilterDlg.isOk();
							
						if (bClickOK == true)
						{
							xFilterDlg.dispose();
						}
                            }
                            else
                            {
                                System.out.print("!!! Unkown object type, load default editor : ");
                                strObjectName = url.toExternalForm().substring(7);
    
                                CustUtil.openDefaultEditor(strObjectName);
                            }

                            System.out.println(" for object " + strObjectName);                            
                        }                
				}
			}
			catch( Exception ioe )
			{
				ioe.printStackTrace();
			}
		}
	}

      /**
       * Read-only mode is what lets JEditorPane fire hyperlink events to this listener.
       */
      public void init() {
            String sHtmlText =
                  "<html><body></body></html>";
                  
            setContentType("text/html");
            setEditable(false);
            setText(sHtmlText);
            addHyperlinkListener(this);            
      }

      public void addMessage(String msg) {
          addMessage(msg, MSG_NORMAL);
      }
      
      public void addFileLink( String fileName, String htmlText )
      {
      	StringBuffer msg = new StringBuffer();

    		// From the command line only the text is added, with no link.
    		if( false == CustUtil.isLaunchedFromCommandLine() )
    		{
    			msg.append("<a href=\"");
      		msg.append( PREFIX_FILE );

      		String type = "";

      		if( fileName.indexOf(".jsp") > 0 )
      			type = PREFIX_JSP;
      		else if( fileName.indexOf(".html") > 0 )
      			type = PREFIX_HTML;
      		else if( fileName.indexOf(".java") > 0 )
      			type = PREFIX_JAVA;

      		msg.append(type);
      		// Backslashes become forward slashes so Windows paths form a URL path.
      		msg.append(fileName.replace('\\','/'));

      		// A name that already contains the xFilter prefix gets onclick="return false;" on its
      		// anchor.
      		if (fileName.indexOf(PREFIX_XFILTER) >= 0)
      		{
      			msg.append("\" ");
      			msg.append(" onclick=\"return false;\"");
      			msg.append(" >");
      		}
      		else
      		{
      			msg.append("\">");
      		}

      		msg.append( htmlText );
      		msg.append("</a>");
    		}
    		else
    		{
    			msg.append( htmlText );
    		}

		this.addMessage( msg.toString(), MSG_NORMAL );
      }

	public void addMessage( String msg, int nType )
	{
		StringBuffer buf = new StringBuffer();

		switch( nType )
		{
			case MSG_WARNING:
				buf.append( "<font color=green>" );
				buf.append( msg );
				buf.append( "</font>" );
				break;
			case MSG_ERROR:
				buf.append( "<font color=red>" );
				buf.append( msg );
				buf.append( "</font>" );
				break;
			case MSG_NORMAL:
			default:
				buf.append( msg );
				break;
		}

		m_msgList.add( buf.toString() );
	}      

      /**
       * Empties the list only; the displayed text stays until updateMsgUI.
       */
      public void clearMsgPane() {
              m_msgList.clear();
      }

      public void updateMsgUI() {
              setText(getHtmlText());
      }
    
      /**
       * Manual test harness: a dialog with sample messages of each type and a button that appends
       * one more message.
       */
      public static void main( String[] args )
      {
        JDialog dlg = new JDialog();
        dlg.getContentPane().setLayout(new FlowLayout());
        
        final MsgPanel msg = new MsgPanel();
        JScrollPane p = new JScrollPane(msg);
        p.setPreferredSize( new Dimension(300, 300) );
        dlg.getContentPane().add(p);
        
        JButton testBtn = new JButton("Test");
        
        testBtn.addActionListener(new ActionListener(){
                         public void actionPerformed(ActionEvent e) {
                                 msg.addMessage("More Test  <a href=http://www.aol.com>aol</a>");
                                 msg.updateMsgUI();
                         }
        });
        
        msg.addMessage("Test 1 ");
        msg.addMessage("Test 2 <a href=http://www.msn.com>msn</a>", MSG_ERROR);
        msg.addMessage("Test 3 <a href=\"file://C:/cust/test.html\">Test.html</a>", MSG_WARNING);
        msg.addMessage("Test 4 <a href=http://www.aol.com>aol</a>");
        msg.addMessage("Test 5 <a href=\"file://" + PREFIX_JSP + "F:/rel/phoenix/CBO/Apps/jsp/clarify/agent/en/isupport/case/case_overview.jsp"
                      + "\">" + PREFIX_JSP + "</a>", MSG_WARNING);
                      
        msg.addMessage("Test 6 <a href=\"file://" + PREFIX_JAVA + "F:/rel/phoenix/CBO/Apps/JavaClasses/com/dox/crm/MyCase/loadbean/MyCaseCreateLB.java"
                      + "\">" + PREFIX_JAVA + "</a>", MSG_WARNING);

        msg.addMessage("Test 6 <a href=\"http://" + PREFIX_XFILTER + "_list_case_XFilter"
                      + "\">" + PREFIX_XFILTER + "</a>", MSG_WARNING);

        msg.updateMsgUI();    
              
        dlg.getContentPane().add(testBtn);
        dlg.setVisible(true);
        dlg.pack();
      }
}
