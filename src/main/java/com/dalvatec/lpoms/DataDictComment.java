package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * Represents a schemadef_ex comment object.
 *
 */
final class DataDictComment extends SchemaStatus implements Cloneable {
    
    /** Comment Id defined in schemadef_ex as seq_num. */
    int m_nCommentId;

    /** Date when the comment was made. */
    Calendar m_dtCommentDate;
    
    /** Actual comment. */
    String m_strComment = "";

    /**
     * Constructs a DataDictComment with specified comment id,
     * comment date and comment.
     *
     * @param nCommentId             comment id associated with schemadef_ex
     * @param dtCommentDate          comment date
     * @param strComment             comment
     */
    DataDictComment( int nCommentId, Calendar dtCommentDate, String strComment ) {
        m_nCommentId = nCommentId;
        m_dtCommentDate = dtCommentDate;
        // A null comment is stored as "", so a freshly built object never holds null text for
        // isEqual or the SQL builders.
        m_strComment = (strComment == null) ? "" : strComment;
        initControl();
    }

    /**
     * Constructs a DataDictComment with the comment date given in milliseconds.
     *
     * @param nCommentId             comment id associated with schemadef_ex
     * @param nMilliSecs             time in milliseconds of the comment date
     * @param strComment             comment
     */
    DataDictComment( int nCommentId, long nMilliSecs, String strComment ) {
        m_nCommentId = nCommentId;
        // Calendar.getInstance uses the default time zone and locale; only the instant comes from
        // nMilliSecs.
        m_dtCommentDate = Calendar.getInstance();
        m_dtCommentDate.setTimeInMillis( nMilliSecs );
        m_strComment = (strComment == null) ? "" : strComment;
        initControl();
    }
    
    /**
     * Clones current DataDictComment object.
     *
     * @return a copy of this DataDictComment object
     * @throws CboError if clone fails
     */
    @Override
    public Object clone() {

        try {
            // super.clone copies fields shallowly, so the Calendar and the control array would
            // otherwise be shared with the original.
            DataDictComment obj = (DataDictComment) super.clone();

            if( m_dtCommentDate != null ) {
                // The copy gets its own Calendar, so changing one object's date does not move the
                // other's. A null date stays null.
                obj.m_dtCommentDate = (Calendar) m_dtCommentDate.clone();
            }
            // A fresh 2 x 18 array keeps status flags on the copy apart from the original.
            // initControl then resets them, so the copy does not inherit the original's flags.
            obj.m_bControl = new boolean[2][18];
            obj.initControl();
            return obj;
        } catch( CloneNotSupportedException e ) {
            // The class implements Cloneable, so super.clone is not expected to throw here.
            throw new CboError( 
                145752277, 
                "DataDictComment.clone", 
                new String[] {"CloneNotSupported"} );
        }
    }
    
    /**
     * Test whether a comment object is comepletely equal to
     * the calling comment object.  This method check all the
     * properties of comment object, exect obj_id.
     *
     * @param src    A clarify comment
     * @return true if all comment attributes are equal or false otherwise
     * @throws CboError if the comment is null
     */    
    boolean isEqual( DataDictComment src ) {

        String strMethodName = "DataDictComment.isEqual";

        if( src == null ) {
            throw new CboError( 
                145752617, 
                strMethodName,
                new String[] {""} ); //$NON-NLS-1$
        }
        
        if( ! DdDataDictCompnt.isDdStringEqual( m_strComment,
            src.m_strComment ) ) {
            return false;
        }
        
        // The object id is not compared. Dates are compared as instants, so two Calendars in
        // different zones for the same moment are equal. Both dates must be non-null.
        return ((m_nCommentId == src.m_nCommentId)
            && (m_dtCommentDate.getTimeInMillis() == src.m_dtCommentDate.getTimeInMillis()));
    }

    /**
     * Returns the comment Id in schemadef_ex.
     *
     * @return the comment Id
     */
    int getCommentId() {
        return m_nCommentId;
    }

    /**
     * Gets the date when the comment is made.
     *
     * @return a calendar of comment date
     */
    Calendar getCommentDate() {
        return m_dtCommentDate;
    }

    /**
     * Returns the comment.
     *
     * @return the actual comment
     */
    String getComment() {
        return m_strComment;
    }

    /**
     * Sets the Comment Id in schemadef_ex.
     *
     * @param nCommentId            comment Id to set
     */
    void setCommentId( int nCommentId ) {
        m_nCommentId = nCommentId;
    }

    /**
     * Sets the date when the comment is made.
     *
     * @param dtCommentDate         a calendar of comment date
     */
    void setCommentDate( Calendar dtCommentDate ) {
        m_dtCommentDate = dtCommentDate;
    }

    /**
     * Sets the comment.
     *
     * @param strComment            comment to set
     */
    void setComment( String strComment ) {
        m_strComment = strComment;
    }
    
    /**
    * Sets the SchemaStatus flags appropriately after a "compare".
    */
    void compareSchemaComment() {
        
        // Only an empty object id or "-10" sets flags 17 and 8 of row 0. Any other id leaves the
        // status unchanged.
        if ( UtlMisc.isEmptyObjid(m_strObjId) || m_strObjId.equals( "-10" ) ) {
            setStatusFlag( 0, 17 );
            setStatusFlag( 0, 8 );
        }
    }
    
    /**
     * Gets an INSERT SQL statement to insert the comment into the adp_comment table.
     *
     * @return An INSERT SQL statement to insert the Comment into the adp_comment table
     */
    String getAdpInsertStr()
    {
        String strCommentDate = UtlMisc.formatDate( getCommentDate(), "yyyy-MM-dd HH:mm:ss" );
        
        String strCommentText = getComment();
        
        if( !UtlMisc.isEmpty( strCommentText ) ) {
            // Each single quote is doubled so the text stays inside the SQL string literal, e.g.
            // it's becomes it''s. A null or empty comment is written as an empty literal.
            strCommentText = strCommentText.replaceAll( "\'", "\'\'" );
        }
        else {
            strCommentText = "";
        }
        
        StringBuffer strInsertCommentTemplate = new StringBuffer();

        Object[] formParams = new Object[4];
        
        // Ids are passed as strings so MessageFormat applies no number grouping; 1234 stays
        // "1234", not "1,234".
        formParams[0] = "" + getCommentId();
        formParams[1] = strCommentDate;
        formParams[2] = strCommentText;
        formParams[3] = "" + getObjId();
        
        strInsertCommentTemplate.append("\nINSERT INTO adp_comment \n");
        strInsertCommentTemplate.append("( objid, seq_num, comment_date, comments ) \n");
        strInsertCommentTemplate.append("VALUES \n( ");
        // In a MessageFormat pattern '' yields one quote, so ''{1}'' becomes '<date>'. Argument
        // values are not reparsed, so the doubled quotes in the comment text survive.
        strInsertCommentTemplate.append("{3}, {0}, ''{1}'', ''{2}'' )\n\n");
        
        String strInsertComment = MessageFormat.format( strInsertCommentTemplate.toString(), formParams );
        
        return strInsertComment; 
    }

    /**
     * Gets an UPDATE SQL statement to update the comment.
     *
     * @return an UPDATE SQL statement to update the comment
     */
    String getAdpUpdateStr()
    {
        String strCommentDate = UtlMisc.formatDate( getCommentDate(), "yyyy-MM-dd HH:mm:ss" );
        
        String strCommentText = getComment();
        
        if( !UtlMisc.isEmpty( strCommentText ) ) {
            strCommentText = strCommentText.replaceAll( "\'", "\'\'" );
        }
        else {
            strCommentText = "";
        }
        
        StringBuffer strUpdateComment = new StringBuffer();

        Object[] formParams = new Object[4];
        
        formParams[0] = strCommentDate;
        formParams[1] = strCommentText;
        formParams[2] = "" + getCommentId();
        
        String strObjId = getObjId();

        strUpdateComment.append("\nUPDATE adp_comment \n");
        strUpdateComment.append("   SET comment_date = ''{0}'',  \n");
        // With object id "-10" the objid column is left out of the SET list. formParams[3] then
        // stays null and {3} does not appear in the pattern.
        if( !strObjId.equals("-10") ) {
            formParams[3] = strObjId;
            strUpdateComment.append("   \tobjid = {3}, \n");
        }
        strUpdateComment.append("   \tcomments = ''{1}'' \n");
        strUpdateComment.append(" WHERE seq_num = {2} \n\n");
        
        String strSqlStatement = MessageFormat.format( strUpdateComment.toString(), formParams );
        
        return strSqlStatement;
    }
    
    /**
     * Gets a DELETE SQL statement to delete the comment from adp_comment
     *
     * @return A DELETE SQL statement to delete the comment from adp_comment
     */
    String getAdpDeleteStr()
    {
        StringBuffer strDeleteComment = new StringBuffer();
        strDeleteComment.append("\nDELETE FROM adp_comment \n");
        // Rows are matched on seq_num alone; the object id plays no part.
        strDeleteComment.append(" WHERE seq_num = {0} \n\n");
        
        Object[] formParams = new Object[1];
        formParams[0] = "" + getCommentId();
        
        String strSqlStatement = MessageFormat.format( strDeleteComment.toString(), formParams );

        return strSqlStatement;
    }
}
