/*
 * Holds one language of a data dictionary schema: its locale, multilingual code, install, modify
 * and translation dates, translation version, collation names for three database systems, flag
 * bits, comment and sequence id, with status tracking inherited from SchemaStatus. The
 * constructor, clone and readObject each finish by calling initControl once the fields are in
 * place. isEqual and compareSchemaLanguage compare two languages, and compareSchemaLanguage also
 * records the outcome through setStatusFlag. getAdpInsertStr, getAdpUpdateStr and getAdpDeleteStr
 * turn the fields into SQL text for the adp_language table, matched on the locale's ISO language
 * and country. Each of these three returns an empty string when no locale is set.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.DdLanguage;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;

final class DataDictLanguage extends SchemaStatus implements Cloneable,Serializable,DdLanguage
{

    /**
     * Bit value that IsBaseLanguage passes to the inherited isFlagSet.
     */
    static int LANGUAGE_FLAGS_BASELOCALE = 0x0001;
    static int LANGUAGE_FLAGS_BASELINE = 0x08;

    /**
     * Stores each argument as given, except that a null multilingual code or comment becomes "".
     * The SQL builders call getMultilingualCode().length() without a null check, so they rely on
     * this. initControl runs last, after every field has been assigned.
     */
    DataDictLanguage(    Locale objLocale,
                        String strMultilingualCode,
                        Calendar dtInstallDate,
                        Calendar dtModifyDate,
                        String strTranslationVersion,
                        Calendar strTranslationBaseDate,
                        Calendar strTranslationLastDate,
                        String strCollationOracle,
                        String strCollationMssql,
                        String strCollationDb2,
                        int        nFlags,
                        String strComment,
                        int     nSeqId)
    {
        m_objLocale = objLocale;
        m_strMultilingualCode = (strMultilingualCode == null ? "" : strMultilingualCode);
        m_dtInstallDate = dtInstallDate;
        m_dtModifyDate = dtModifyDate;
        m_strTranslationVersion = strTranslationVersion;
        m_strTranslationBaseDate = strTranslationBaseDate;
        m_strTranslationLastDate = strTranslationLastDate;
        m_strCollationOracle = strCollationOracle;
        m_strCollationMssql = strCollationMssql;
        m_strCollationDb2 = strCollationDb2;
        m_nFlags = nFlags;
        m_strComment = (strComment == null ? "" : strComment);
        m_nSeqId = nSeqId;
        initControl();
    }

    /**
     * Leaves every field at its Java default (null or 0) and does not call initControl; readObject
     * assigns the fields and then calls initControl.
     */
    DataDictLanguage()
    {
    }

    /**
     * Reads the fields in exactly the order writeObject writes them: two ints, then the locale,
     * the four calendars and the six strings. A change to the order in one method must be made in
     * the other too, or values land in the wrong fields and the casts fail.
     */
    void readObject(ObjectInputStream s)
    {
        try
        {
            m_nSeqId = s.readInt();
            m_nFlags = s.readInt();
            m_objLocale = (Locale)s.readObject();
            m_dtInstallDate = (Calendar)s.readObject();
            m_dtModifyDate = (Calendar)s.readObject();
            m_strTranslationBaseDate = (Calendar)s.readObject();
            m_strTranslationLastDate = (Calendar)s.readObject();
            m_strMultilingualCode = (String)s.readObject();
            m_strTranslationVersion = (String)s.readObject();
            m_strComment = (String)s.readObject();
            m_strCollationDb2 = (String)s.readObject();
            m_strCollationMssql = (String)s.readObject();
            m_strCollationOracle = (String)s.readObject();

            // The control state is not read from the stream, so initControl sets it up again here,
            // as the constructor does.
            initControl();
        }
        catch(Exception e)
        {
            // Any failure, including a ClassCastException from one of the casts above, is rethrown
            // as a CboError carrying the original message. Since no throws clause is declared,
            // CboError must be unchecked.
            throw new CboError(    145752267,
                                "DataDictLanguage.readObject",
                                new String[] {e.getMessage()});
        }
    }


    /**
     * Writes two ints and eleven objects. A null field is written as a null reference and reads
     * back as null.
     */
    void writeObject(ObjectOutputStream s)
    {
        try
        {
            s.writeInt(m_nSeqId);
            s.writeInt(m_nFlags);
            s.writeObject(m_objLocale);
            s.writeObject(m_dtInstallDate);
            s.writeObject(m_dtModifyDate);
            s.writeObject(m_strTranslationBaseDate);
            s.writeObject(m_strTranslationLastDate);
            s.writeObject(m_strMultilingualCode);
            s.writeObject(m_strTranslationVersion);
            s.writeObject(m_strComment);
            s.writeObject(m_strCollationDb2);
            s.writeObject(m_strCollationMssql);
            s.writeObject(m_strCollationOracle);
        }
        catch(Exception e)
        {
            throw new CboError(    145752267,
                                "DataDictLanguage.writeObject",
                                new String[] {e.getMessage()});
        }
    }

    /**
     * Object.clone copies fields shallowly, so each non-null Locale and Calendar is cloned here.
     * This keeps the copy's mutable calendars independent of the original's. The strings are
     * immutable and stay shared.
     */
    public Object clone()
    {
        try
        {
            DataDictLanguage obj = (DataDictLanguage)super.clone();
            if(m_objLocale != null)
            {
                obj.m_objLocale = (Locale)m_objLocale.clone();
            }
            if(m_dtInstallDate != null)
            {
                obj.m_dtInstallDate = (Calendar)m_dtInstallDate.clone();
            }
            if(m_dtModifyDate != null)
            {
                obj.m_dtModifyDate = (Calendar)m_dtModifyDate.clone();
            }
            if(m_strTranslationBaseDate != null)
            {
                obj.m_strTranslationBaseDate = (Calendar)m_strTranslationBaseDate.clone();
            }
            if(m_strTranslationLastDate != null)
            {
                obj.m_strTranslationLastDate = (Calendar)m_strTranslationLastDate.clone();
            }

            // super.clone leaves the copy pointing at the original's control array. Allocating a
            // fresh array stops the two objects from sharing control state before initControl runs
            // on the copy.
            obj.m_bControl = new boolean[2][18];
            obj.initControl();
            return obj;
        }
        catch(CloneNotSupportedException e)
        {
            // A CloneNotSupportedException cannot arise while the class implements Cloneable, but
            // it must still be caught because Object.clone declares it.
            throw new CboError(
                                null,
                                "DataDictLanguage.clone",
                                new Integer(145752277),
                                new String[] {"CloneNotSupported"});
        }
    }

    /**
     * Field-by-field comparison, separate from equals. A null argument raises a CboError instead
     * of returning false, and comparing an instance with itself returns true at once. Inherited
     * state such as the object id is not compared.
     */
    boolean isEqual(DataDictLanguage src)
    {
        String strMethodName = "DataDictLanguage.isEqual";
        if(src == null)
        {
            throw new CboError(    145752617,
                                strMethodName,
                                new String[] {""});
        }

        if(src == this)
            return true;

        // The six string fields go through DdDataDictCompnt.isDdStringEqual, and the first
        // mismatch ends the check.
        if(!DdDataDictCompnt.isDdStringEqual(m_strComment,src.m_strComment))
            return false;
        if(!DdDataDictCompnt.isDdStringEqual(m_strMultilingualCode,src.m_strMultilingualCode))
            return false;
        if(!DdDataDictCompnt.isDdStringEqual(m_strTranslationVersion,src.m_strTranslationVersion))
            return false;
        if(!DdDataDictCompnt.isDdStringEqual(m_strCollationOracle,src.m_strCollationOracle))
            return false;
        if(!DdDataDictCompnt.isDdStringEqual(m_strCollationMssql,src.m_strCollationMssql))
            return false;
        if(!DdDataDictCompnt.isDdStringEqual(m_strCollationDb2,src.m_strCollationDb2))
            return false;

        // Two null locales count as equal, exactly one null counts as a difference, and two
        // non-null locales are compared with Locale.equals.
        if(m_objLocale == null && src.m_objLocale != null)
            return false;
        else if(m_objLocale != null && src.m_objLocale == null)
            return false;
        else if(m_objLocale != null && src.m_objLocale != null)
        {
            if(!m_objLocale.equals(src.m_objLocale))
                return false;
        }

        // Dates are compared by getTimeInMillis, so two calendars for the same instant in
        // different time zones count as equal here. Flags and sequence id must match exactly.
        if(    m_dtInstallDate.getTimeInMillis()!=src.m_dtInstallDate.getTimeInMillis() ||
            m_dtModifyDate.getTimeInMillis()!=src.m_dtModifyDate.getTimeInMillis() ||
            m_strTranslationBaseDate.getTimeInMillis()!=src.m_strTranslationBaseDate.getTimeInMillis() ||
            m_strTranslationLastDate.getTimeInMillis()!=src.m_strTranslationLastDate.getTimeInMillis() ||
            m_nFlags!=src.m_nFlags||
            m_nSeqId!=src.m_nSeqId)
            return false;

        return true;
    }


    public Locale getLocale()
    {
        return m_objLocale;
    }

    public void setLocale(Locale objLocale)
    {
        m_objLocale = objLocale;
    }

    public String getMultilingualCode()
    {
        return m_strMultilingualCode;
    }

    public void setMultilingualCode(String strMultilingualCode)
    {
        m_strMultilingualCode = strMultilingualCode;
    }

    public Calendar getInstallDate()
    {
        return m_dtInstallDate;
    }
    public void setInstallDate(Calendar dtInstallDate)
    {
        m_dtInstallDate = dtInstallDate;
    }

    public Calendar getModifyDate()
    {
        return m_dtModifyDate;
    }

    public void setModifyDate(Calendar dtModifyDate)
    {
        m_dtModifyDate = dtModifyDate;
    }

    public String getTranslationVersion()
    {
        return m_strTranslationVersion;
    }

    public void setTranslationVersion(String strTranslationVersion)
    {
        m_strTranslationVersion = strTranslationVersion;
    }


    public Calendar getTranslationBaseDate()
    {
        return m_strTranslationBaseDate;
    }
    public void setTranslationBaseDate(Calendar strTranslationBaseDate)
    {
        m_strTranslationBaseDate = strTranslationBaseDate;
    }

    public Calendar getTranslationLastDate()
    {
        return m_strTranslationLastDate;
    }
    public void setTranslationLastDate(Calendar strTranslationLastDate)
    {
        m_strTranslationLastDate= strTranslationLastDate;
    }

    public String getCollationOracle()
    {
        return m_strCollationOracle;
    }
    public void setCollationOracle(String strCollationOracle)
    {
        m_strCollationOracle = strCollationOracle;
    }

    public String getCollationMssql()
    {
        return m_strCollationMssql;
    }
    public void setCollationMssql(String strCollationMssql)
    {
        m_strCollationMssql = strCollationMssql;
    }

    public String getCollationDb2()
    {
        return m_strCollationDb2;
    }
    public void setCollationDb2(String strCollationDb2)
    {
        m_strCollationDb2 = strCollationDb2;
    }

    public int getFlags()
    {
        return m_nFlags;
    }

    public void setFlags(int nFlags)
    {
        m_nFlags = nFlags;
    }

    public String getComment()
    {
        return m_strComment;
    }

    public void setComment(String strComment)
    {
        m_strComment = strComment;
    }

    public int getSeqId()
    {
        return m_nSeqId;
    }

    public void setSeqId(int nSeqId)
    {
        m_nSeqId = nSeqId;
    }

    /**
     * True when the inherited isFlagSet reports the LANGUAGE_FLAGS_BASELOCALE bit as set.
     */
    public boolean IsBaseLanguage()
    {
        return isFlagSet(LANGUAGE_FLAGS_BASELOCALE);
    }
    /**
     * Returns the language, an underscore and the country, or only the language when the trimmed
     * country is empty. For example, en with US gives "en_US", fr with no country gives "fr", and
     * a null locale gives "". compareSchemaLanguage matches languages by this name.
     */
    public String getLocaleName()
    {
        Locale objLocale = getLocale();
        String strLocaleName = "";
        if(objLocale!=null)
        {
            if(objLocale.getCountry().trim().length()==0)
                strLocaleName = objLocale.getLanguage();
            else
                strLocaleName = objLocale.getLanguage()+"_"+objLocale.getCountry();
        }
        return strLocaleName;
    }

    /**
     * Same as getLocaleName but without the separator, so en with US gives "enUS". This is the
     * same form DataDictLocale.getKey builds from its ISO language and country, and
     * isValidLanguage looks locales up by it.
     */
    public String getLocaleKey()
    {
        Locale objLocale = getLocale();
        String strLocaleName = "";
        if(objLocale!=null)
        {
            if(objLocale.getCountry().trim().length()==0)
                strLocaleName = objLocale.getLanguage();
            else
                strLocaleName = objLocale.getLanguage()+objLocale.getCountry();
        }
        return strLocaleName;
    }

    /**
     * Returns "_" plus the whole language when the trimmed country is empty. Otherwise it returns
     * "_" plus the first letter of the language and the first two characters of the country. For
     * example, en with US gives "_eUS" and de alone gives "_de".
     */
    public String getDefaultMultilingualCodeKey()
    {
        Locale objLocale = getLocale();
        String strDefaultCode = "";
        if(objLocale!=null)
        {
            strDefaultCode = "_";
            String strLanguage = objLocale.getLanguage().trim();
            String strCountry = objLocale.getCountry().trim();
            if(strCountry.length()==0)
                strDefaultCode = strDefaultCode+strLanguage;
            else
            {
                // An empty language adds nothing and a one-character country is used whole, so an
                // empty language with US gives "_US". A null locale skips this block and yields
                // "".
                if(strLanguage.length()>0)
                    strDefaultCode=strDefaultCode+strLanguage.substring(0,1);
                else
                    strDefaultCode = strDefaultCode+strLanguage;
                if(strCountry.length()>1)
                    strDefaultCode=strDefaultCode+strCountry.substring(0,2);
                else
                    strDefaultCode = strDefaultCode+strCountry;
            }
        }
        return strDefaultCode;
    }

    /**
    * Compares this language with the same language of a base schema
    * and updates the status flags accordingly.
    */
    public void compareSchemaLanguage(DataDictionary dataDict,DataDictLanguage baseLanguage)
    {
        String strMethodName = "DdSchema.compareSchemaLanguage";

        // Both languages must share a locale name such as "en_US"; otherwise a CboError naming
        // both is thrown before any status flag is touched.
        if(!getLocaleName().equals(baseLanguage.getLocaleName()))
            throw new CboError(    145752605,
                                    strMethodName,
                                    new String[] {getLocaleName(),baseLanguage.getLocaleName()});

        // The result starts from the inherited bChangeObjId. The else-if chain stops at the first
        // differing attribute, since one difference is enough. The comment uses isDdStringEqual,
        // and the other strings use compareToIgnoreCase, so "BINARY" and "binary" match. The dates
        // use Calendar.equals, which, unlike the millisecond test in isEqual, also compares
        // calendar settings such as the time zone.
        boolean bDiffers = bChangeObjId(baseLanguage);

        if(!DdDataDictCompnt.isDdStringEqual(getComment(),baseLanguage.getComment()))
        {
            bDiffers = true;
        }else if(getMultilingualCode().compareToIgnoreCase(baseLanguage.getMultilingualCode())!=0)
        {
            bDiffers = true;
        }
        else if(getFlags()!=baseLanguage.getFlags())
        {
            bDiffers = true;
        }
        else if(!getInstallDate().equals(baseLanguage.getInstallDate()))
        {
            bDiffers = true;
        }
        else if(!getModifyDate().equals(baseLanguage.getModifyDate()))
        {
            bDiffers = true;
        }
        else if(getTranslationVersion().compareToIgnoreCase(baseLanguage.getTranslationVersion())!=0)
        {
            bDiffers = true;
        }
        else if(!getTranslationBaseDate().equals(baseLanguage.getTranslationBaseDate()))
        {
            bDiffers = true;
        }
        else if(!getTranslationLastDate().equals(baseLanguage.getTranslationLastDate()))
        {
            bDiffers = true;
        }
        else if(getCollationOracle().compareToIgnoreCase(baseLanguage.getCollationOracle())!=0)
        {
            bDiffers = true;
        }
        else if(getCollationMssql().compareToIgnoreCase(baseLanguage.getCollationMssql())!=0)
        {
            bDiffers = true;
        }else if(getCollationDb2().compareToIgnoreCase(baseLanguage.getCollationDb2())!=0)
        {
            bDiffers = true;
        }

        // Status flag (0,8) is set only when a difference was found. The two calls after this
        // block run every time, whatever the outcome.
        if(bDiffers)
        {
            // If this has changed part of the attributes
            setStatusFlag(0,8);
        }
        setStatusFlag(0,1);
        setStatusFlag(1,1);

    }
    /**
    * Checks whether the locale of this language is known to the given locale component.
    */
    boolean isValidLanguage( DataDictionary objDdDict, DdLocaleCompnt objLocale)
    {
        String strMethodName = "DataDictLanguage.isValidLanguage";
        // A null locale component raises an error instead of returning false. Otherwise the
        // language is valid only when findLocale returns a match for getLocaleKey.
        if(objLocale==null)
        {
            throw new CboError(
                                145752612,
                                strMethodName,
                                new String[] {""});
        }
        if(objLocale.findLocale(objDdDict,getLocaleKey(),true)==null)
            return false;

        return true;
    }


    /**
     * Generates the insert script for the language
     *
     * @return String
     *
     */
    String getAdpInsertStr()
    {
        String strSqlStatement = "";
        Locale objLocale = null;

        objLocale = getLocale();
        // Without a locale no SQL is built, and the initial "" is returned.
        if ( objLocale != null )
        {
            Object [] formParams = new Object[16];
            StringBuffer strInsertLanguage = new StringBuffer();
            // All four dates go through UtlMisc.formatDate with the same year-month-day
            // hour:minute:second pattern, so the inserted texts share one layout.
            String strInstallDate = UtlMisc.formatDate( getInstallDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strModifyDate = UtlMisc.formatDate( getModifyDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strTranslationBaseDate = UtlMisc.formatDate(
                        getTranslationBaseDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strTranslationLastDate = UtlMisc.formatDate(
                        getTranslationLastDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strCommentText = getComment();

            // Each single quote in the comment is doubled so it stays inside the SQL string
            // literal: it's becomes it''s. A comment that UtlMisc.isEmpty rejects is written as
            // "".
            if(!UtlMisc.isEmpty(strCommentText))
            {
                strCommentText = strCommentText.replaceAll("'","''");
            }
            else
            {
                strCommentText = "";
            }

            // In a MessageFormat pattern, '' stands for one literal quote, so ''{3}'' produces a
            // quoted SQL string around argument 3. Arguments 0 to 2 stay unquoted. The column list
            // and the sixteen placeholders must stay in the same order.
            strInsertLanguage.append( "INSERT INTO adp_language \n");
            strInsertLanguage.append( "\t(\t" );
            strInsertLanguage.append( "objid, seq_id, \n" );
            strInsertLanguage.append( "\t\tflags, comments, \n" );
            strInsertLanguage.append( "\t\tiso_lang, iso_cntry, \n" );
            strInsertLanguage.append( "\t\tlocale_name, multilingual_code, \n" );
            strInsertLanguage.append( "\t\tcollation_oracle, collation_mssql, collation_db2, \n" );
            strInsertLanguage.append( "\t\tinstall_date, modify_date, \n" );
            strInsertLanguage.append( "\t\ttranslate_version, translate_base_date, translate_last_date \n\t)  \n" );
            strInsertLanguage.append( "\tVALUES \n(" );
            strInsertLanguage.append( "\t\t{0}, {1}, \n" );
            strInsertLanguage.append( "\t\t{2}, ''{3}'', \n" );
            strInsertLanguage.append( "\t\t''{4}'', ''{5}'', \n" );
            strInsertLanguage.append( "\t\t''{6}'', ''{7}'', \n" );
            strInsertLanguage.append( "\t\t''{8}'', ''{9}'', ''{10}'',\n" );
            strInsertLanguage.append( "\t\t''{11}'', ''{12}'', \n" );
            strInsertLanguage.append( "\t\t''{13}'', ''{14}'', ''{15}'' \n) \n\n" );

            formParams[ 0 ] = ""+getObjId();
            // Sequence id and flags are turned into strings before formatting, because
            // MessageFormat applies locale number formatting to Number arguments. A sequence id of
            // 12345 passed as an Integer would print as 12,345 in an English locale and break the
            // SQL.
            formParams[ 1 ] = ""+getSeqId();
            formParams[ 2 ] = ""+getFlags();
            formParams[ 3 ] = strCommentText;
            formParams[ 4 ] = objLocale.getLanguage();
            formParams[ 5 ] = objLocale.getCountry();
            // Locale.toString joins language and country with an underscore, such as en_US, which
            // matches what getLocaleName builds.
            formParams[ 6 ] = objLocale.toString();
            // An empty multilingual code, or any of the three empty collation names below, is
            // written as a single space instead of an empty literal.
            if(getMultilingualCode().length() == 0 )
                formParams[ 7 ] = " ";
            else
                formParams[ 7 ] = getMultilingualCode();
            if(getCollationOracle().length() == 0 )
                formParams[ 8 ] = " ";
            else
                formParams[ 8 ] = getCollationOracle();
            if(getCollationMssql().length() == 0 )
                formParams[ 9 ] = " ";
            else
                formParams[ 9 ] = getCollationMssql();
            if(getCollationDb2().length() == 0 )
                formParams[ 10 ] = " ";
            else
                formParams[ 10 ] = getCollationDb2();
            formParams[ 11 ] = strInstallDate;
            formParams[ 12 ] = strModifyDate;
            formParams[ 13 ] = getTranslationVersion();
            formParams[ 14 ] = strTranslationBaseDate;
            formParams[ 15 ] = strTranslationLastDate;

            strSqlStatement = MessageFormat.format(
                strInsertLanguage.toString(), formParams );

        }

        return strSqlStatement;
    }

    /**
     * Generates the update script for the language
     *
     * @return String
     *
     */
    String getAdpUpdateStr()
    {
        String strSqlStatement = "";
        Locale objLocale = null;

        objLocale = getLocale();

        // Uses the same sixteen argument slots as getAdpInsertStr, but as an UPDATE of the row
        // whose iso_lang and iso_cntry match the locale. Arguments 4 and 5 appear only in the
        // WHERE clause, so the ISO columns themselves are never changed.
        if ( objLocale != null )
        {
            Object [] formParams = new Object[16];
            StringBuffer strInsertLanguage = new StringBuffer();

            String strInstallDate = UtlMisc.formatDate( getInstallDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strModifyDate = UtlMisc.formatDate( getModifyDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strTranslationBaseDate = UtlMisc.formatDate(
                        getTranslationBaseDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strTranslationLastDate = UtlMisc.formatDate(
                        getTranslationLastDate(),
                        "yyyy-MM-dd HH:mm:ss");
            String strCommentText = getComment();

            if(!UtlMisc.isEmpty(strCommentText))
            {
                strCommentText = strCommentText.replaceAll("'","''");
            }
            else
            {
                strCommentText = "";
            }

            strInsertLanguage.append( "UPDATE adp_language \n" );
            strInsertLanguage.append( "\tSET\t" );

            // An object id of "-10" leaves objid out of the SET list. Argument 0 then stays null,
            // but the pattern never references {0}, so MessageFormat never reads it.
            String strObjId = getObjId();
            if ( !"-10".equals(strObjId) )
            {
                formParams[ 0 ] = strObjId;
                strInsertLanguage.append( "objid = {0}, seq_id = {1}, \n" );
            }
            else
            {
                strInsertLanguage.append( "seq_id = {1}, \n" );
            }
            strInsertLanguage.append( "\t\tflags = {2}, comments = ''{3}'', \n" );
            strInsertLanguage.append( "\t\tlocale_name = ''{6}'', multilingual_code = ''{7}'', \n" );
            strInsertLanguage.append( "\t\tcollation_oracle = ''{8}'', collation_mssql = ''{9}'', collation_db2 = ''{10}'', \n" );
            strInsertLanguage.append( "\t\tinstall_date = ''{11}'', modify_date = ''{12}'', \n" );
            strInsertLanguage.append( "\t\ttranslate_version = ''{13}'', translate_base_date = ''{14}'', translate_last_date = ''{15}''\n\t" );
            strInsertLanguage.append(    " WHERE iso_lang = ''{4}'' AND iso_cntry = ''{5}'' \n" );

            formParams[ 1 ] = ""+getSeqId();
            formParams[ 2 ] = ""+getFlags();
            formParams[ 3 ] = strCommentText;
            formParams[ 4 ] = objLocale.getLanguage();
            formParams[ 5 ] = objLocale.getCountry();
            formParams[ 6 ] = objLocale.toString();
            if(getMultilingualCode().length() == 0 )
                formParams[ 7 ] = " ";
            else
                formParams[ 7 ] = getMultilingualCode();
            if(getCollationOracle().length() == 0 )
                formParams[ 8 ] = " ";
            else
                formParams[ 8 ] = getCollationOracle();
            if(getCollationMssql().length() == 0 )
                formParams[ 9 ] = " ";
            else
                formParams[ 9 ] = getCollationMssql();
            if(getCollationDb2().length() == 0 )
                formParams[ 10 ] = " ";
            else
                formParams[ 10 ] = getCollationDb2();
            formParams[ 11 ] = strInstallDate;
            formParams[ 12 ] = strModifyDate;
            formParams[ 13 ] = getTranslationVersion();
            formParams[ 14 ] = strTranslationBaseDate;
            formParams[ 15 ] = strTranslationLastDate;

            strSqlStatement = MessageFormat.format(
                    strInsertLanguage.toString(), formParams );
        }

        return strSqlStatement;
    }

    /**
     * Generates the delete script for the language
     *
     * @return String
     *
     */
    String getAdpDeleteStr()
    {
        String strSqlStatement = "";
        Locale objLocale = null;

        objLocale = getLocale();

        // Removes every adp_language row whose ISO language and country match the locale. No other
        // column is used as a key.
        if ( objLocale != null )
        {
            Object [] formParams = new Object[2];
            StringBuffer strDeleteLanguage = new StringBuffer();

            strDeleteLanguage.append( "\nDELETE FROM adp_language \n");
            strDeleteLanguage.append( " WHERE iso_lang = ''{0}'' \n" );
            strDeleteLanguage.append( "   AND iso_cntry = ''{1}'' \n\n" );

            // Only the ISO language and country are needed here, so the argument array has just
            // two slots.
            formParams[ 0 ] = new String(objLocale.getLanguage());
            formParams[ 1 ] = new String(objLocale.getCountry());

            strSqlStatement = MessageFormat.format(
                strDeleteLanguage.toString(), formParams );

        }

        return strSqlStatement;

    }

    /**
     * When null, the three SQL builders return "", and getLocaleName, getLocaleKey and
     * getDefaultMultilingualCodeKey also return "".
     */
    private Locale m_objLocale;
    private Calendar m_dtInstallDate;
    private Calendar m_dtModifyDate;
    private Calendar m_strTranslationBaseDate;
    private Calendar m_strTranslationLastDate;
    /**
     * The constructor turns a null value into "", but setMultilingualCode stores null as passed.
     */
    private String m_strMultilingualCode;
    private String    m_strTranslationVersion;
    private String m_strCollationOracle;
    private String m_strCollationMssql;
    private String m_strCollationDb2;

    /**
     * Doubled single quotes are applied only to the SQL text; the stored comment keeps its quotes
     * as entered.
     */
    private String m_strComment;
    /**
     * Compared by isEqual but not by compareSchemaLanguage. Written into seq_id by both the insert
     * and the update script.
     */
    private int m_nSeqId;

}
