/*
 * Builds an XML element tree in memory and writes it as indented text. Constructing an element
 * with a parent appends it to that parent's children, so document order follows construction
 * order. Attributes and comment lines are gathered before write is called. write emits the
 * comments, the start tag, then either the escaped value or each child one level deeper, and
 * finally the end tag.
 */
package com.dalvatec.sam;

import java.io.Writer;
import java.util.Vector;

public class XmlWriter {

	public XmlWriter(XmlWriter parent,
					 String tag, String value) {

		m_Parent = parent;
		m_Comment = null;
		m_Attr = null;
		m_TagName = tag;
		m_Children = null;

		// Null and empty values are stored unchanged; write turns null into <tag/> and the empty
		// string into <tag></tag>.
		if ( (value != null) && (value.length() > 0) )
		{
			StringBuffer strBuf = new StringBuffer();

			for (int nIndex = 0; nIndex < value.length(); nIndex++ )
			{
				char c = value.charAt(nIndex);

				// Each hit is written as a numeric reference: "a<b" becomes "a&#60;b". The escaped
				// prefix is then dropped and nIndex is reset to -1, so the scan restarts at 0 on
				// the remainder.
				if ( (c == (char)60) || (c == (char)38)) // Escape < and &
				{
					if ( nIndex > 0 )
					{
						strBuf.append(value.substring(0,nIndex));
					}
					strBuf.append("&#" + (int)c + ";");
					value = value.substring(nIndex + 1);
					nIndex = -1;
				}
			}

			if ( value.length() > 0 )
			{
				strBuf.append(value);
			}

			m_Value = strBuf.toString();
		}
		else
		{
			m_Value = value;
		}

		if (m_Parent != null) {
			// make sure children exists
			// then add ourselves
			if (m_Parent.m_Children == null) {
				m_Parent.m_Children = new Vector();
			}

			m_Parent.m_Children.add( this );
		}
	}

	/**
	 * Attributes are separated by one space. A null val writes only the name. Quotes are escaped
	 * too, as &#34;.
	 */
	public void addAttr( String name, String val ) {

		if (m_Attr == null) {
			m_Attr = new StringBuffer();
		}
		if (m_Attr.length() > 0) {
			m_Attr.append( TOK_SEP );
		}
		m_Attr.append( name );
		if (val != null) {
				m_Attr.append("=\"");

				for (int nIndex = 0; nIndex < val.length(); nIndex++ )
				{
					char c = val.charAt(nIndex);

					if ( (c == (char)60) || // Checks for < and &
						 (c == (char)38) ||
						 (c == (char)34) ) //Check for quotes
					{
						if ( nIndex > 0 )
						{
							m_Attr.append(val.substring(0,nIndex));
						}
						m_Attr.append("&#" + (int)c + ";");
						val = val.substring(nIndex + 1);
						nIndex = -1;
					}
				}

				if ( val.length() > 0 )
				{
					m_Attr.append(val);
				}

				m_Attr.append("\"");
		}
	}

	/**
	 * Each line is written later as its own <!-- --> comment above the start tag, at the element's
	 * indent.
	 */
	public void addCommentLine( String s ) {
		if (m_Comment == null) {
			m_Comment = new Vector();
		}
		m_Comment.add( s );
	}

	public void write( int nIndentLevel, Writer w ) {
		String s = "";
		String myString = "";
		int i;

		// Indentation is one space per level, so level 2 gives two spaces.
		for ( i = 0; i < nIndentLevel; i++ ) {
			s = s + ' ';
		}

		if ( m_Comment != null ) {
			for ( i = 0; i < m_Comment.size(); i++ ) {
				myString = myString + s + COMMENT_START +
						   (String)m_Comment.get(i) + COMMENT_TERM;
			}
		}

		myString = myString + s + START_TAG_START + m_TagName;

		if ( m_Attr != null ) {
			myString = myString + TOK_SEP + m_Attr;
		}

		// An element with children ignores its value. An element without children is closed on the
		// same line.
		if ( m_Children == null ) {
			if ( m_Value == null ) {
				myString = myString + STMT_TERM;
			} else {
				myString = myString + TAG_TERM + m_Value + END_TAG_START +
						   m_TagName + TAG_TERM + '\n';
			}
		} else {
			// The start tag must be written before the children, because each child writes
			// straight to w rather than returning text.
			myString = myString + TAG_TERM + '\n';
			try
			{
				w.write(myString);
			}
			catch (Exception e)
			{
				ActionMgr.throwError(e);
			}
			for ( i = 0; i < m_Children.size(); i++ ) {
				( (XmlWriter)m_Children.get(i) ).write( nIndentLevel+1, w );
			}

			myString = s + END_TAG_START + m_TagName + TAG_TERM + '\n';
		}
		try
		{
			w.write(myString);
		}
		catch (Exception e)
		{
			// Any exception from the writer is handed to ActionMgr.throwError instead of being
			// declared.
			ActionMgr.throwError(e);
		}
	}

	private Vector m_Comment;
	private String m_TagName;
	private String m_Value;
	/**
	 * Holds the attribute text, already escaped and space-separated, ready to follow the tag name.
	 */
	private StringBuffer m_Attr;
	private Vector m_Children;
	private XmlWriter m_Parent;

	static final int TAB_SIZE = 3;
	static final String COMMENT_START = "<!--";
	static final String COMMENT_TERM = "-->\n";
	static final String START_TAG_START = "<";
	static final String TAG_TERM = ">";
	static final String END_TAG_START = "</";
	static final String STMT_TERM = "/>\n";
	static final String TOK_SEP = " ";
}
