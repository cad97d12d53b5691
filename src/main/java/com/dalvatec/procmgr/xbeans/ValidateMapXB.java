package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;

import java.util.Iterator;
import java.util.Map;

/************************************************************************
 * Comment Description:
 *     1. Check whether the map contains the required key/value pair.
 *     2. set the Default values for given key/value pairs map
 *
 ************************************************************************/

public class ValidateMapXB extends PMXBean
{
    private final String CLASS_NAME = "ValidateMapXB";

    protected Map m_Root;

    protected Map m_Required = null;

    protected Map m_Defaults = null;


    public ValidateMapXB()
    {
    }

    @Override
    public void preExecute( BoContext boContext )
    {
    }

    @Override
    public void postExecute(BoContext boContext )
    {
    }


    /* ************************************************************
     *
     * Set the Map which need to be validated.
     *
     */
    public void setMap( Map map )
    {
        m_Root = map;
    }

    /*
     * Sets the Map of required attribute from RequiredAttributes map.
     *
     */

    public void setRequiredAttributes( Map map )
    {
       m_Required = map;
    }

    /*
     * Removes the requiredAttributes.
     *
     */

    public void setRequiredAttributes()
    {
       // The no-argument form clears the required names, so the check is skipped.
       m_Required = null;
    }

    /*
     * Sets the Map of Default Values attribute from DefaultValues map.
     *
     */

    public void setDefaults( Map map )
    {
        m_Defaults = map;
    }

    /*
     * Removes the DefaultValues.
     *
     */

    public void setDefaults()
    {
        // The no-argument form clears the defaults, so nothing is added to the map.
        m_Defaults = null;
    }

    /*
     * Get the Map which has been passed.
     *
     */
    public Map getMap()
    {
        return m_Root;
    }

    /*
     * Validate the keys in a Map structure
     */

    @Override
    public void executeImpl( BoContext boContext )
    {

        String strKey;
        Map.Entry entry;

        // Map must contain something.
        if ( m_Root == null )
        {
            // A null map is rejected before any check. An empty map passes only when nothing is
            // required.
            throw new IllegalArgumentException();
        }

        /**
         * Validate whether the RequiredAttributes exists or not in Map.
         * If not exist throw exception
         *
         */
        if ( m_Required != null )
        {
            if ( m_Required.size() == 0 )
            {
                // Nothing to check.
            }
            else
            {
                //loop on each entry in m_Required.
                Iterator itr = m_Required.entrySet().iterator();
                while( itr.hasNext() )
                {
                    entry = ( Map.Entry ) itr.next();
                    // The names to check are the values of the required map. Its keys are ignored.
                    strKey = ( String ) entry.getValue();
                    if ( ! m_Root.containsKey( strKey ) )
                    {
                        // The first missing name stops validation, and defaults are not applied in
                        // that case.
                        throw new CboError( boContext.getSession(), CLASS_NAME,
                                                   "EMAIL_REQUIRED_NOT_EXIST_OR_INVALID",
                                                   new String[] { strKey } );

                    }
                }
            }
        }

        /**
         * Set the Default Values for based on the keyValue in the map structure,
         * If the key is not exist, put the k/v pair otherwise continue.
         *
         */
        if ( m_Defaults != null )
        {
            if ( m_Defaults.size() == 0 )
            {
                // Nothing to set.
            }
            else
            {
                Iterator itr = m_Defaults.entrySet().iterator();

                while ( itr.hasNext() )
                {
                    entry = ( Map.Entry )itr.next();
                    strKey = ( String )entry.getKey();
                    if ( ! m_Root.containsKey( strKey ) )
                    {
                        // Only absent keys are filled. A key already present, even one mapped to
                        // null, keeps its value. The caller's map is changed in place.
                        m_Root.put( strKey, entry.getValue() );
                    }
                }
            }

        }

    }

}
