package com.dalvatec.tools.cache;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.tools.common.CustTracer;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.LogonFrame;

import java.util.HashMap;
import java.util.Vector;

/**
* Query all processes and create a HashMap of scripts and work blocks
*/
public class QueryScriptInfo
{
    static String m_strScriptName = null;
    static Generic m_boProcess = null;
    static Generic m_boProcDiag = null;
    static BoContext m_boContext = null;

    /**  .. Query DB for processes and create Hash of process to work blocks */
    public static HashMap retrieveScriptToWBHash()
    {


        HashMap hashWBList = new HashMap();

        if (!CustUtil.IS_LOGIN_TO_CLFY_DB )  //should not run parser in this mode
            return hashWBList;

        try
        {
            Vector vecWBList = null;

            // The business objects are built once and kept in static fields. Later calls only
            // rerun the query.
            if( m_boProcess == null )
            {
                m_boContext = LogonFrame.getSession().createBoContext( );
				//process table
                m_boProcess =  m_boContext.createGenericBO( "process" );
                m_boProcess.setDataFields( "id" );

				//process diagram table, child of process
                m_boProcDiag =  m_boContext.createGenericBO( "proc_diag" );
                m_boProcDiag.setDataFields( "diag, type" );
                m_boProcDiag.setParentBO( m_boProcess );
                m_boProcDiag.setParentRelation( "process2proc_diag" );
            }
            m_boProcess.query();

            m_boProcess.moveFirst();
            while( !m_boProcess.getEOF() )
            {
                String strProcessName = (String)m_boProcess.getValue( "id" );
                // m_boProcDiag is a child of m_boProcess, so diag is read for the current process
                // row.
                String strXML = (String)m_boProcDiag.getValue( "diag" );
                vecWBList = parseScriptForWBs( strXML );

                // Processes whose script names no work block are left out of the map, which is
                // keyed by process id.
                if( vecWBList.size() > 0 )
                    hashWBList.put( strProcessName, vecWBList );

                m_boProcess.moveNext( );
            }
        }
        catch (Exception e)
        {
            // Any failure ends the scan, and the processes read so far are still returned.
            String strErr = "Problem reading script XML: " + e.getMessage();
            CustTracer.trace( "CustCenter", strErr);
            return hashWBList;
        }
        return hashWBList;
    }

    /**  .. parse process xml for all WB info ex: <WBInfo>actual_hours</WBInfo> */
    private static Vector parseScriptForWBs( String strXML )
    {
        String WBINFO = "<WBInfo>";
        int nWBLen = WBINFO.length();
        String WBINFOEND = "</WBInfo>";

        Vector vecWBList = new Vector();
        if( strXML == null )
            return vecWBList;

        int nStart = 0;
        int nEnd = 0;
        // Searching resumes at the last end tag, so blocks come out in script order and repeats
        // are kept. Example: "<WBInfo>a</WBInfo><WBInfo>b</WBInfo>" gives [a, b].
        while( nStart != -1 )
        {
            nStart = strXML.indexOf( WBINFO, nEnd );  //look for start of WB
            if( nStart != -1 )
            {
                nEnd = strXML.indexOf( WBINFOEND, nStart );  //look for WB end
                if( nEnd == -1 )
                    break;
                String strWB = strXML.substring( (nStart + nWBLen), nEnd );  //get WBName
                vecWBList.add( strWB );
            }
        }

        return vecWBList;
    }

}
