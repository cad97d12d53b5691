/*
 * Shows the relations of one named object in a grid and records which relation the user picks,
 * building on the shared find-object dialog. The relation array is fetched once per object name
 * and cached, and each query filters that cache by the condition text before redrawing the rows.
 * init() should run after the object name is set, since it builds the title from the name and runs
 * the first query. getRelationName() and getRelationType() return values set only by deinit().
 */
package com.dalvatec.tools.common;

import com.dalvatec.cbo.DdRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.UIManager;

public class FindRelatedObjDlg extends FindDBObjDlg 
{
 	/**
 	 * Grid headers, in the same order as the row array built in retrieveObjectList: index 0 is the
 	 * inverse table name, 1 the relation type text and 2 the relation name, and m_nFilterKeyIndex
 	 * picks one of these.
 	 */
 	private static String[] RELATED_OBJ_GRID_COLS = { 
          "Object Name",
          "Relation Type",
          "Relation Name" };

    private static String STR_FINDRELOBJ_DLG_TITLE = "Select related object for ";

    private String m_strMainObjectName = null;
    /**
     * Cached relations for the current name; null means not yet fetched, and setObjectName resets
     * it so the next query fetches again.
     */
    DdRelation[] m_relatedObjList = null;

 
    public FindRelatedObjDlg()
    {
    }
  
    public FindRelatedObjDlg( String strObjName ) 
    {
        m_strMainObjectName = strObjName;
    }

    public void setObjectName( String strObjName )
    {
        m_strMainObjectName = strObjName;
        m_relatedObjList = null;
    }

    public String getObjectName()
    {
        return m_strMainObjectName;
    }
  
    protected void retrieveObjectList()
    {
        if( m_strMainObjectName == null )
            return;

        // Fetches only on a cache miss; if the lookup returns null, no rows are shown and the next
        // call tries again.
        if( m_relatedObjList == null )
        {
            m_relatedObjList = CustUtil.getAllRelations( m_strMainObjectName );
            if( m_relatedObjList == null )
                return;
        }
        System.out.println( "retrieveObjectList()" );
        String strConditionVal = m_ObjName.getText().trim();
        System.out.println( m_FilterKey + FILTER_COND[m_nSelectedConditionIndex] + strConditionVal );
        
        SortedMap relationMap = new TreeMap(); 
        String[] strTblData =null;
        String key = null;
        String strKey = null;

        int nCnt = m_relatedObjList.length;
        // Each query rebuilds the grid from the cached relations.
        ArrayList rows = new ArrayList();
        for( int i = 0; i < nCnt ; ++i )
        {
            strTblData = new String[3];
            strTblData[0] = m_relatedObjList[i].getInvTableName();
            // The numeric relation type is shown as its text from CustConstants.RELATION_TYPES, so
            // each type must be a valid index into that array.
            strTblData[1] = CustConstants.RELATION_TYPES[ m_relatedObjList[i].getRelType() ];
            strTblData[2] = m_relatedObjList[i].getName();

            // The key joins the two names with no separator, and the TreeMap sorts rows by that
            // joined string. Relations with the same pair collapse into one row, and the later one
            // wins. Example: table "case" and relation "case2sub" give the key "casecase2sub".
            key = m_relatedObjList[i].getInvTableName() + m_relatedObjList[i].getName();
            
            // Blank text or "*" keeps every relation. Condition index 0 keeps rows whose chosen
            // column contains the text, and any other index needs an exact match. Example: with
            // text "sub", "subcase" passes under index 0 but not under index 1.
            if( strConditionVal.length() == 0 || strConditionVal.equals("*"))
            {
                  relationMap.put( key, strTblData );
            }
            else if( m_nSelectedConditionIndex == 0 )
            {
                if( strTblData[m_nFilterKeyIndex].indexOf( strConditionVal ) >= 0 )
                    relationMap.put( key, strTblData );
            }
            else
            {
                if( strTblData[m_nFilterKeyIndex].equals( strConditionVal ) )
                    relationMap.put( key, strTblData );
            }
        }

        Iterator it = relationMap.keySet().iterator(); 
        while( it.hasNext() )
        {
            strKey = (String)it.next();

            rows.add( relationMap.get( strKey ) );
        }
        showRows( rows );
    }
  
    public void init()
    {
        try
        {
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Exception e)
        {
            System.out.println("Failed to set Windows look and feel to the Logon Window.");
        }
        m_GridColumns = RELATED_OBJ_GRID_COLS;
        m_DBFldList = RELATED_OBJ_GRID_COLS;
        setLabel( STR_FINDRELOBJ_DLG_TITLE +
             "'" + m_strMainObjectName + "'" );
        createControl();
        createProgressDlg();
        doQuery();
    }

    String m_strSelectedRelName = null;
    String m_strSelectedRelType = null;

    public String getRelationName()
    {
        return m_strSelectedRelName;
    }

    public String getRelationType()
    {
        return m_strSelectedRelType;
    }

    protected void deinit()
    {
        // The stored type is the display text from column 1, not the numeric relation type.
        m_strSelectedRelType = m_arraySelectedRowRawData[1];
        m_strSelectedRelName = m_arraySelectedRowRawData[2];

    }

    public static void main( String[] args )
    {
        FindRelatedObjDlg findRelatedObjDlg = new FindRelatedObjDlg();
        findRelatedObjDlg.setObjectName( "subcase" );
        findRelatedObjDlg.init();
        findRelatedObjDlg.show();
    }
}
