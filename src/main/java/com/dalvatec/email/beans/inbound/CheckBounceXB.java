package com.dalvatec.email.beans.inbound;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.email.beans.EmailXBBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Description: XB implementation of Check Mailer Bounce utility</p>
 *
 */

public class CheckBounceXB extends EmailXBBase
{
    // Service code name
    private final String ACTIONNAME = "com.dalvatec.email.beans.inbound.CheckBounceXB";

    //Member Variables
    protected String m_strSender = null;
    protected String m_strText = null;
    protected String m_strSubject = null;
    /**
     * Result of executeImpl. It is 1 when text and sender patterns both match, 2 when only an
     * out-of-office subject pattern matches, and 0 otherwise.
     */
    protected int m_nBounced = 0;
    protected Map m_mapTextRegExp = null;
    protected Map m_mapSenderRegExp = null;
    protected Map m_mapOutOfOfficeRegExp = null;

    //Static patterns shared by all instances
    protected static Pattern[] m_TextPatterns = null;
    /**
     * Static and filled only once. The regular-expression maps of whichever instance initializes
     * first are used by every later instance, and maps set afterwards have no effect.
     */
    protected static Pattern[] m_SenderPatterns = null;
    protected static Pattern[] m_OutOfficePatterns = null;

    /**
     * Sets the Text property
     * @param strText
     */
    public void setText(final String strText)
    {
        m_strText = strText;
    }

    /**
     * Sets the Subject property
     * @param strSubject
     */
    public void setSubject(final String strSubject)
    {
        m_strSubject = strSubject;
    }

    /**
     * Sets the Sender property
     * @param strSender
     */
    public void setSender(final String strSender)
    {
        m_strSender = strSender;
    }

    /**
     * Sets the Text Regular Expression property
     * @param Map mapRegExp
     */
    public void setTextRegExp(final Map mapRegExp)
    {
        m_mapTextRegExp = mapRegExp;
    }

    /**
     * Resets the Text Regular Expression property
     */
    public void setTextRegExp()
    {
        m_mapTextRegExp = null;
    }

    /**
     * Sets the Sender Regular Expression property
     * @param Map mapRegExp
     */
    public void setSenderRegExp(final Map mapRegExp)
    {
        m_mapSenderRegExp = mapRegExp;
    }

    /**
     * Resets the Sender Regular Expression property
     */
    public void setSenderRegExp()
    {
        m_mapSenderRegExp = null;
    }

    /**
     * Sets the Out of Office Regular Expression property
     * @param Map mapRegExp
     */
    public void setOutOfOfficeRegExp(final Map mapRegExp)
    {
        m_mapOutOfOfficeRegExp = mapRegExp;
    }

    /**
     * Resets the Out of Office Regular Expression property
     */
    public void setOutOfOfficeRegExp()
    {
        m_mapOutOfOfficeRegExp = null;
    }

    /**
     * Gets the Bounced property
     * @return int
     */
    public int getBounced()
    {
        return m_nBounced;
    }

    /**
     * Retrieve regular expression patterns from the given Map
     * If the Map is null, retrieve the default patterns from application configuration
     * @param Application app
     * @param Map mapRegExp
     * @param String strPath
     * @return Pattern[]
     */
    protected static Pattern[] getPatterns(Application app, final Map mapRegExp, final String strPath)
    {
        Vector vec = new Vector();
        IEnvConfig cfg = null;
        String strExpr = null;
        if (null == mapRegExp)
        {
            // With no map, every key under strPath in the application configuration holds one
            // expression. Keys whose value is null are skipped.
            cfg = app.getEnvConfigNode(null);
            cfg = cfg.readNode(strPath);
            Enumeration enumr = cfg.enumKeys();
            while (enumr.hasMoreElements())
            {
                strExpr = cfg.readString((String)enumr.nextElement(), null);
                if (null != strExpr)
                    vec.add(Pattern.compile(strExpr, Pattern.CASE_INSENSITIVE));
            }
        }
        else
        {
            Iterator itr = mapRegExp.entrySet().iterator();
            while (itr.hasNext())
            {
                // Only the map values are used. The keys serve just as names.
                strExpr = (String) ((Map.Entry)(itr.next())).getValue();
                // Compiled case-insensitively like the configured ones. An invalid expression
                // throws PatternSyntaxException.
                vec.add(Pattern.compile(strExpr, Pattern.CASE_INSENSITIVE));
            }
        }

        // No patterns gives null, not an empty array. findMatchingPattern treats both as no match.
        if (vec.size() == 0)
            return null;
        else
            return (Pattern[])vec.toArray(new Pattern[vec.size()]);
    }

    /**
     * Initializes patterns from the maps or the application configuration
     * @param Application app
     * @param Map mapSenderRegExp
     * @param Map mapTextRegExp
     * @param Map mapOutOfOfficeRegExp
     */
    protected static synchronized void init(Application app, final Map mapSenderRegExp, final Map mapTextRegExp, final Map mapOutOfOfficeRegExp)
    {
        // Rechecked under the class lock, so only one caller fills the patterns. If all three
        // sources are empty, they stay null and this runs again on the next execution.
        if (null == m_TextPatterns && null == m_SenderPatterns && null == m_OutOfficePatterns)
        {
            m_TextPatterns = getPatterns(app, mapTextRegExp, "EmailManager/BouncedExpression/Text");
            m_SenderPatterns = getPatterns(app, mapSenderRegExp, "EmailManager/BouncedExpression/Sender");
            m_OutOfficePatterns = getPatterns(app, mapOutOfOfficeRegExp, "EmailManager/BouncedExpression/OutOfOffice");
        }
    }

    /**
     * Returns the first matching Matcher object for the given String and the Patterns
     * @param strText
     * @param patterns
     * @return Matcher - NULL if no match found
     */
    protected static Matcher findMatchingPattern(final Pattern[] patterns, final String strText)
    {
        Matcher matcher;
        if (null != patterns && 0 != patterns.length)
        {
            for (int i=0; i < patterns.length; i++)
            {
                // Patterns are tried in order and the first find() wins. The match may lie
                // anywhere in the text.
                matcher = patterns[i].matcher(strText);
                if (matcher.find())
                    return matcher;
            }
        }
        return null;
    }

    /**
     * Implementation of the Bean Logic
     * @param BoContext
     */
    public void executeImpl(BoContext boContext)
    {
        // If patters are not initialized, initialize them first
        synchronized (CheckBounceXB.class)
        {
            if (null == m_TextPatterns && null == m_SenderPatterns && null == m_OutOfficePatterns)
                init(boContext.getSession().getApp(), m_mapSenderRegExp, m_mapTextRegExp, m_mapOutOfOfficeRegExp);
        }

        // The body is checked first. The subject is only a fallback.
        Matcher textMatcher = findMatchingPattern(m_TextPatterns, m_strText);

        // If match not found from Text, look for it in Subject also
        if (null == textMatcher)
            textMatcher = findMatchingPattern(m_TextPatterns, m_strSubject);

        Matcher senderMatcher;
        // Reset so that a reused instance does not keep the previous result.
        m_nBounced = 0;
        senderMatcher = findMatchingPattern(m_SenderPatterns, m_strSender);
        // Out-of-office is checked only when the bounce test fails, so a message matching both
        // reports 1.
        if (null != textMatcher && null != senderMatcher)
            m_nBounced = 1;
        else if (null != findMatchingPattern(m_OutOfficePatterns, m_strSubject))
            m_nBounced = 2;
    }
}
