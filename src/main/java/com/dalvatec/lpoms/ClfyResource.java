package com.dalvatec.lpoms;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

//*****************************************************************
//* class ClfyResource
//* Access to internationalized resources in the PoMS JDBC 
//* driver. Used to retrieve language- and locale-specific strings
//* from resource bundles.
//*****************************************************************
public 
class ClfyResource
{

    static final String CLFY_RESOURCE_BUNDLE = "com.dalvatec.lpoms.ClfyStrings";

    /**
     * Bundles are cached per Locale for as long as the class is loaded; no entry is ever removed.
     */
    private static HashMap m_mapResourceBundles = new HashMap();

	//***********************************************************
	//* Returns (and caches) the resource bundle for the specified locale
	//***********************************************************
    private static synchronized ResourceBundle getResourceBundle(Locale locale)
    {
        ResourceBundle rBundle =
            (ResourceBundle) m_mapResourceBundles.get(locale);

        if (rBundle == null)
        {
            // getBundle throws MissingResourceException when no bundle is found. Nothing is cached
            // then, so the next call tries again.
            rBundle = ResourceBundle.getBundle(CLFY_RESOURCE_BUNDLE, locale);
            m_mapResourceBundles.put(locale, rBundle);
        }

        return rBundle;
    }

	//***********************************************************
	//* Returns the text message that corresponds to a resource ID
	//* in the resource bundle for the default locale
	//***********************************************************
    static String getString(int nId)
    {
        try
        {
            // Keys are decimal resource IDs, so ID 145752277 is looked up as "145752277". A
            // missing bundle or key returns null rather than throwing.
            return getResourceBundle(Locale.getDefault()).getString(Integer.toString(nId));
        }
        catch (Exception ex)
        {
            return null;
        }
    }

	//***********************************************************
	//* Returns the text message that corresponds to a resource ID
	//* in the resource bundle for the specified locale
	//***********************************************************
    static String getString(int nId, Locale locale)
    {
        try
        {
            // A null locale makes getBundle throw NullPointerException, which also ends as a null
            // result.
            return getResourceBundle(locale).getString(Integer.toString(nId));
        }
        catch (Exception ex)
        {
            return null;
        }
    }

	//***********************************************************
	//* Uses the data dictionary to map a locale ID to a locale,
	//* falling back to the default locale
	//***********************************************************
    static Locale getLocaleFromLcid(DataDictionary dict, int nLcid)
    {
        if (dict != null)
        {
            DdLocaleCompnt localeCompnt = dict.getLocaleCompnt();
            if (localeCompnt != null)
            {
                // The default locale is used only when there is no dictionary or no locale
                // component.
                return localeCompnt.getLocaleFromLcid(nLcid);
            }
            else
            {
                return Locale.getDefault();
            }
        }
        else
        {
            return Locale.getDefault();
        }
    }

	//***********************************************************
	//* Returns the language and region information associated
	//* with a locale
	//***********************************************************
    static String getLocaleString(Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.getDefault();

        }
        // Locale.US gives "en_US"; a locale without a country gives "en_" with a trailing
        // underscore.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
