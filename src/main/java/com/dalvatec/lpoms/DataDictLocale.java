package com.dalvatec.lpoms;

import java.io.Serializable;
import java.util.Locale;

/**
* Definition of a locale known to the data dictionary.
* */
public final class DataDictLocale implements Serializable
{
    /**
     * DataDictLocale
     *
     * @param strObjId String
     * @param strLang String
     * @param strCntry String
     * @param nWin32Lcid int
     * @param nClfyLang int
     * @param strCrtLocale String
     * @param strBrowserCharset String
     * @param strLocaleNameStr String
     * @param strCharset String
     *
     */
    public DataDictLocale( String strObjId,
                           String strLang,
                           String strCntry,
                           int    nWin32Lcid,
                           int    nClfyLang,
                           String strCrtLocale,
                           String strBrowserCharset,
                           String strLocaleNameStr,
                           String strCharset)
    {
        m_strObjId = strObjId;
        m_strLang = strLang;
        m_strCntry = strCntry;
        m_nWin32Lcid = nWin32Lcid;
        m_nClfyLang  = nClfyLang;
        // Optional text fields become "" so their getters return non-null values. Id, language and
        // country are stored as given.
        m_strCrtLocale   = (strCrtLocale==null)?"":strCrtLocale;
        m_strBrowserCharset   = (strBrowserCharset==null)?"":strBrowserCharset;
        m_strLocaleName    = (strLocaleNameStr==null)?"":strLocaleNameStr;
        m_strCharset    = (strCharset==null)?"":strCharset;
    }

    /**
     * Leaves the id as "" and all other fields null or zero.
     */
    DataDictLocale()
    {
    }

    /**
     * Method getKey
     *
     *
     * @return String
     *
     */
    public String getKey()
    {
        // Joins language and country with no separator, e.g. "en" and "US" give "enUS", the same
        // form as DataDictLanguage.getLocaleKey. A null part is appended as "null".
        return getIsoLang()+getIsoCntry();
    }

    /**
     * Method getIsoLang
     *
     *
     * @return String
     *
     */
    public String getIsoLang()
    {
        return m_strLang;
    }

    /**
     * Method getIsoCntry
     *
     *
     * @return String
     *
     */
    public String getIsoCntry()
    {
        return m_strCntry;
    }

    /**
     * Method getLcid
     *
     *
     * @return int
     *
     */
    public int getLcid()
    {
        return m_nWin32Lcid;
    }
    /**
         * Method getClfyLang
         *
         *
         * @return int
         *
         */
    public int getClfyLang()
    {
        return m_nClfyLang;
    }
    /**
     * Method getId
     *
     *
     * @return String
     *
     */
    public String getId()
    {
        return m_strObjId;
    }

    /**
     * Method getCharset
     *
     *
     * @return String
     *
     */
    public String getCharset()
    {
        return m_strCharset;
    }

    /**
     * Method getCrtLocale
     *
     *
     * @return String
     *
     */
    public String getCrtLocale()
    {
        return m_strCrtLocale;
    }

    /**
     * Method getBrowserCharset
     *
     *
     * @return String
     *
     */
    public String getBrowserCharset()
    {
        return m_strBrowserCharset;
    }

    /**
     * Method getLocaleNameStr
     *
     *
     * @return String
     *
     */
    public String getLocaleNameStr()
    {
        return m_strLocaleName;
    }

    /**
     * Method getLocale
     *
     *
     * @return Locale
     *
     */
    public Locale getLocale()
    {
        // Builds a new Locale on each call. The Locale constructor throws NullPointerException if
        // the language or country is null.
        Locale locale = new Locale(m_strLang,m_strCntry);

        return locale;
    }

    // The UUID for the data dict object
    private String m_strObjId = "";

    // The language
    private String m_strLang;

    // The country
    private String m_strCntry;

    // The win32lcid
    private int m_nWin32Lcid;

    // The clfy lang
    private int m_nClfyLang;

    // The crt locale
    private String m_strCrtLocale;

    // The browser charset
    private String m_strBrowserCharset;

    // The locale name
    private String m_strLocaleName;

    // the char set
    private String m_strCharset;
}
