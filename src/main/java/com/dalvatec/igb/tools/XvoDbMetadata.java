package com.dalvatec.igb.tools;

import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdField;
import com.dalvatec.cbo.DdRelation;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;

import org.apache.velocity.app.Velocity;

/**
 * Builds XvoDbTable models from the data dictionary, the adp_tbl_name_map and adp_index tables and
 * the named lookups (xfilter rows with filter_type 1). Call init, then fetchMetadata, then
 * getTableAtIdx per table, and cleanup last.
 */
public class XvoDbMetadata
{    
    /**
     * Matched case-insensitively by ignoreTable.
     */
    static final String[] m_arrIgnoreTables = {
                                                   "gbst_elm",
                                                   "gbst_lst"
                                              };
    
    // form context object
    private FormContext m_ClfyForm = null;

    // session used to create the Clarify objects
    private Session m_ClfySession = null;

    // data dictionary object
    private DdDataDict m_ddDict = null;

    // list populated to store all table type_names where extern_id symbols
    // are to be stored
    private ArrayList m_arrExtIdTables;
    /**
     * Maps a table type_name to its 1-based row in m_seTables, stored as a decimal string.
     */
    private Properties m_MapTblToSeIdx;

    // properties used to store references to the unique Xvo name for every field
    // and to implement the algorithm used to generate these names
    private Properties m_UFTableNamesMap;
    /**
     * Keys have the form "table$field"; values are the accessor names.
     */
    private Properties m_UFFieldNamesMap;
    /**
     * Custom indexes and named lookups share this map, keyed "table#name" and "table$name" respectively.
     */
    private Properties m_UFIdxNamesMap;

    // SqlExec objects used to fetch data from the database
    // 1. tables
    // 2. custom indexes and lookups
    private SqlExec m_seTables;
    private SqlExec m_seIdx;
    // 3. generic BO for named lookups
    private Generic m_boXf;
    // 4. generic BO for named lookup properties
    private Generic m_boXfProps;

    // sqlexec column index definitions for the adp_tbl_name_map
    private final int TBL_FLD_TYPE_ID = 1;
    /**
     * Column numbers are 1-based and follow the select list order in fetchMetadata.
     */
    private final int TBL_FLD_TYPE_NAME = 2;

    // sqlexec column index definitions for the adp_index table
    private final int IDX_FLD_TYPE_ID = 1;
    private final int IDX_FLD_IDX_NAME = 2;
    private final int IDX_FLD_FLD_NAMES = 3;
    private final int IDX_FLD_FLAGS = 4;

    // index flags
    private final int IDX_UNIQUE_INDEX = 0;
    private final int IDX_NAMED_LOOKUP = 1;

    public XvoDbMetadata()
    {
        
    }

    /**
     * Returns false at the first object that cannot be created; the fields assigned before it stay
     * assigned.
     */
    public boolean init(Session clfySession)
    {
        m_ClfySession = clfySession;
        
        // instantiate the data dictionary object
        m_ddDict = (DdDataDict)clfySession.createObj("Clarify.DdDataDict");
	if(m_ddDict == null) {
		Velocity.error("Unable to create data dictionary object..");
		return false;
	}


	// create the SqlExec objects
	m_seTables = (SqlExec)m_ClfySession.createObj("Clarify.SqlExec");
	if (m_seTables == null)
	{
		Velocity.error("Unable to create SqlExec object for tables. Cannot continue.");
		return false;
	}
	
  
	m_seIdx = (SqlExec)m_ClfySession.createObj("Clarify.SqlExec");
	if(m_seIdx == null) {
		Velocity.error("Unable to create SqlExec object for indexes. Cannot continue.");
		return false;
	}
	
        return true;
        
    }

    /**
     * Both result sets must be sorted by type_id, and the lookups by type_name, because every scan
     * below stops early on that order. The names maps must be filled before getTableAtIdx runs,
     * since the accessor names are read from them.
     */
    public boolean fetchMetadata(){
    	// fetch the list of all tables
	m_seTables.execute("select type_id, type_name from adp_tbl_name_map order by type_id");


	// fetch the full list of custom indexes
	m_seIdx.execute("select type_id, index_name, field_names, flags from adp_index order by type_id, index_name");


	// The form context is created here, so cleanup can only run after fetchMetadata.
	m_ClfyForm = m_ClfySession.createFormContext();

	// create and populate the generic BO for the named lookups
		m_boXf = m_ClfyForm.createGenericBO("xfilter");
		
	
	m_boXf.setDataFields("name, type_name");
	m_boXf.setFilter("filter_type = 1");
	// This sort lets each per-table scan stop at the first type_name past the table. It assumes
	// the database orders names the same way String.compareTo does.
	m_boXf.setSortOrder("type_name, name");


	// create the named lookup properties generic BO attached to the one above
	m_boXfProps = m_ClfyForm.createGenericBO("axfprops");
	m_boXfProps.setDataFields("friendly_name, path");
	// The property rows are read below as those of whichever m_boXf row is current.
	m_boXfProps.setParentBO(m_boXf);
	m_boXfProps.setParentRelation("xfilter2axfprops");
	
	
	// now we run the query
	m_boXf.query();
	
		
	// we now create the list of tables in which to store extern id
	m_arrExtIdTables = new ArrayList();
	generateExternIdTablesList(m_ddDict, m_arrExtIdTables);
	
	// we next create the various maps used to name accessors uniquely
	// a. table names
	m_UFTableNamesMap = new Properties();

	// b. table to sql index map
	m_MapTblToSeIdx = new Properties();


	// c. field names
	m_UFFieldNamesMap = new Properties();

	// d. index names
	m_UFIdxNamesMap = new Properties();

	// m_UFTableNamesMap is not passed: table names are registered lazily in getTableAtIdx.
	generateUFNamesMaps(m_ddDict, m_seTables, m_seIdx, m_boXf,
                            m_MapTblToSeIdx,
	    		    m_UFFieldNamesMap, m_UFIdxNamesMap);
    	return true;
    }

    /**
     * Fills the list with the inverse table of each relation on extern_id. It stays empty when the
     * dictionary has no extern_id table, and a table can appear more than once.
     */
    private int generateExternIdTablesList(
            DdDataDict ddDict, 
            ArrayList arrExtIdTables)
    {
        // first we fetch the data dictionary entry for the extern_id table
        DdTable ddTExId = ddDict.getTableByName("extern_id");
        if(ddTExId != null){
             // we now walk through all of the relations
             for(int i = 0; i < ddTExId.getRelationCount(); i++){
                  DdRelation ddRelation = ddTExId.getRelationById(i);
                  String strTableName = ddRelation.getInvTableName();
                  m_arrExtIdTables.add(strTableName);
                  ddRelation.release();
             }
             ddTExId.release();
             }
        return m_arrExtIdTables.size();
    }    


    /**
     * Two passes per table. The first transforms every name without capitals and records both
     * names of any collision. The second gives colliding names their raw form and the rest
     * capitalised words. For example, "x_name" and "xname" both become "xname", so both are kept
     * as-is.
     */
    private void generateUFNamesMaps(
                    DdDataDict ddDict, SqlExec seTables, SqlExec seIdx,
	            Generic boXf,
        	    Properties MapTblToSeIdx,
                    Properties UFFieldNamesMap, Properties UFIdxNamesMap)
    {   
        //  structure used to map the various names as captured
        Properties objNamesMap = new Properties();
        
        // Holds the raw names whose transformed forms collide within the current table.
        HashSet dupObjNames = new HashSet();
        
        int nTblCount = seTables.getRowCount();
        
        // we loop through all of the tables
        for(int i = 1; i <= nTblCount; i++){
             int nTypeId = getSqlExecIntValue(seTables, i, TBL_FLD_TYPE_ID);
             String strTblName = (String)seTables.getValue(i, TBL_FLD_TYPE_NAME);
             DdTable ddTable = ddDict.getTableById(nTypeId);
             if(ddTable != null){
                  // Recorded only for tables found in the dictionary; getSqlIdxForTableName
                  // returns 0 for the others.
                  MapTblToSeIdx.setProperty(strTblName, Integer.toString(i));
                  objNamesMap.clear();
		  dupObjNames.clear();
	          // we start by the field names as they are the important ones
	          int nFldCount = ddTable.getFieldCount();
	          for(int j = 0; j < nFldCount; j++){
	               DdField ddField = ddTable.getFieldByIndex(j);
	               if(ddField != null){
	                    String strFldName = ddField.getLogicalName();
                            // Lower-case, separators dropped and no capitals, so names differing
                            // only in case or separators collide.
                            String strUFFldName = transformName(strFldName, false);
			    // test for conflicts
			    if(objNamesMap.containsKey(strUFFldName)){
				dupObjNames.add(strFldName);
				// The first holder of the name is marked too, so neither name gets the transformed
				// form.
				dupObjNames.add(objNamesMap.getProperty(strUFFldName));
			    }
			    else{
				objNamesMap.setProperty(strUFFldName, strFldName);
			    }
	                    ddField.release();
     	                }
	           }
	    
  	         // now for the second pass through fields
	         for(int j = 0; j < nFldCount; j++){
	              DdField ddField = ddTable.getFieldByIndex(j);
		      if(ddField != null){
		             String strFldName = ddField.getLogicalName();
			     String strUFFldName = null;
			     if(dupObjNames.contains(strFldName)){
			          // Raw names are distinct, so a colliding field keeps its logical name
			          // unchanged.
			          strUFFldName = strFldName;			    
			          IGToolsUtil.debug("Field name " + strFldName + " used as-is " +
										 "in table " + strTblName);
			     }
			     else{
			          strUFFldName = transformName(strFldName, true);
			     }
                             // add to the fields map
			     if(strUFFldName.compareToIgnoreCase("Class") == 0){
					// Example: "class" becomes "Class" and then "ClassName".
					strUFFldName = strUFFldName + "Name";
			     }
			                 
			     UFFieldNamesMap.setProperty(strTblName + "$" + strFldName, strUFFldName);
			     ddField.release();
		      }
		  }
  	
		// next, let us do the index names for the non-view tables
		if(!ddTable.isView()){
		      // Indexes and named lookups are checked for collisions as one namespace, separate
		      // from the fields.
		      objNamesMap.clear();
		      dupObjNames.clear();
	              int nIdxCount = seIdx.getRowCount();
		      for(int j = 1; j <= nIdxCount; j++){
		             int nIdxTypeId = getSqlExecIntValue(seIdx, j, IDX_FLD_TYPE_ID);
		             // Relies on adp_index being ordered by type_id; later rows belong to other
		             // tables.
		             if(nIdxTypeId > nTypeId)
		    	             // we can break out
		                     break;
		             if(nTypeId == nIdxTypeId){
		                    // Flag value 1 marks the custom indexes; other rows are ignored here
		                    // and in getTableAtIdx.
		                    int nFlags = getSqlExecIntValue(m_seIdx, j, IDX_FLD_FLAGS);
		                    // we must identify the custom indices first
		                    if((nFlags & 1) != 0){
		                           String strIdxName = (String)seIdx.getValue(j, IDX_FLD_IDX_NAME);
              	                           String strUFIdxName = transformName(strIdxName, false);
                   	                   if(objNamesMap.containsKey(strUFIdxName)){
                                    	           dupObjNames.add(strIdxName);
					   dupObjNames.add(objNamesMap.getProperty(strUFIdxName));
					   }
                                    else{
                                          objNamesMap.setProperty(strUFIdxName, strIdxName);
                                    }
			    	   }			    
		    	    }
     		    }

	    // let us test for naming conficts now including named lookups to query
	    // the custom indices were scanned above, now the named lookups
	    // a. testing named lookups
            boXf.getCount();            
            boXf.moveFirst();
            while(!boXf.getEOF()){
                 String strXFTypeName = (String)boXf.getValue("type_name");
                 // Case-sensitive compare: lookups whose type_name differs only in case from the
                 // table name are never matched.
                 int nComp = strXFTypeName.compareTo(strTblName);
                 if(nComp == 0){
                      String strXfName = (String)boXf.getValue("name");
                      String strUFXfName = transformName(strXfName, false);
                          if(objNamesMap.containsKey(strUFXfName)){
                                  dupObjNames.add(strXfName);
                                  dupObjNames.add(objNamesMap.getProperty(strUFXfName));
                          }
                          else{
                            objNamesMap.setProperty(strUFXfName, strXfName);
                          }
                      boXf.moveNext();
                 }
                 else if(nComp < 0){
                         boXf.moveNext();
                 }
                 else{
                      // Past this table in the sort order, so no later row can match.
                      break;
                 }
            }
		      
	    // now we attempt to obtain the custom index names
	    for(int j = 1; j <= nIdxCount; j++){
                    int nIdxTypeID = getSqlExecIntValue(seIdx, j, IDX_FLD_TYPE_ID);
		    if(nIdxTypeID > nTypeId)
	                    break;

		    if(nTypeId == nIdxTypeID){
			    int nFlags = getSqlExecIntValue(m_seIdx, j, IDX_FLD_FLAGS);
			    if((nFlags & 1) != 0){
			            String strIdxName = (String)seIdx.getValue(j, IDX_FLD_IDX_NAME);
			            // The name assigned here must match the one computed for the same index in
			            // getTableAtIdx, which uses the same flag and ordering rules.
			            String strUFIdxName = null;
			            // we do not transform the name
			            if(dupObjNames.contains(strIdxName)){
			                strUFIdxName = strIdxName;			    
			                IGToolsUtil.debug("Unique index name " + strIdxName + " used as-is " +
						     "in table " + strTblName);
                                    }
	                      else{
				    strUFIdxName = transformName(strIdxName, true);
                                   }			    
		                    UFIdxNamesMap.setProperty(strTblName + "#" + strIdxName, strUFIdxName);
			    }
		    }
                }
		      
	    // b. now we attempt to obtain the lookup index names that are different
	    boXf.moveFirst();
	    while(!boXf.getEOF()){
                 String strXFTypeName = (String)boXf.getValue("type_name");
                 int nComp = strXFTypeName.compareTo(strTblName);
                 if(nComp == 0){
                      String strXfName = (String)boXf.getValue("name");
                        String strUFXfName = null;
	                if(dupObjNames.contains(strXfName)){
                        	// A duplicated lookup gets a suffix instead of its raw name, so it
                        	// stays distinct from an index of the same raw name. Example: index
                        	// "by_name" and lookup "byname" give "by_name" and "bynameNL".
                        	strUFXfName = strXfName + "NL";
		                IGToolsUtil.debug("Named lookup name changed to " + strUFXfName +
                                                      " for named lookup " + strXfName +
                                                      " in table " + strTblName);
                                }
	                else{
                                strUFXfName = transformName(strXfName, true);
                                }
	                    UFIdxNamesMap.setProperty(strTblName + "$" + strXfName, strUFXfName);		
	                boXf.moveNext();
                }
                else if(nComp < 0){
                             boXf.moveNext();
                }
                else{
                     break;
                }
            }	    		      
		}
		
		// Released only for tables found in the dictionary; rows without one are skipped.
		ddTable.release();
	}

}

    // free the object map
    objNamesMap.clear();
    dupObjNames.clear();
}

// get the total tables count
public int getTablesCount()
{
    return m_seTables.getRowCount();
}

// get the sqlidx of a table name
public int getSqlIdxForTableName(String strTblName)
{   
    // Returns 0 for an unknown table; the row-based getters treat anything below 1 as not found.
    String strTblIdx = m_MapTblToSeIdx.getProperty(strTblName);    
    if(strTblIdx == null){
        IGToolsUtil.debug("Could not find information for table " + strTblName + ". Table skipped.");
        return 0;
    }
    return Integer.parseInt(strTblIdx);
}

// get the table name of a sqlidx
public String getTableNameForSqlIdx(int nSqlIdx)
{       
    // Rows are 1-based, so 0 (the not-found value) gives null.
    if(nSqlIdx < 1)
        return null;
    return (String)m_seTables.getValue(nSqlIdx, TBL_FLD_TYPE_NAME);
}

public XvoDbTable getTableAtIdx(
                              int nTblIdx,
                              String strUFTabName)
{
    if(nTblIdx < 1)
        return null;

    // we first obtain the basic info about the table
    int nTypeId = getSqlExecIntValue(m_seTables, nTblIdx, TBL_FLD_TYPE_ID);    
    // Unknown type ids give null before any name is registered.
    DdTable ddTable = m_ddDict.getTableById(nTypeId);
    if(ddTable == null){
            return null;
    }
               
    boolean bRet = true;

    XvoDbTable xvoTable = new XvoDbTable();
    String strTableName = (String)m_seTables.getValue(nTblIdx, 2);
    xvoTable.setDbObjectName(strTableName);
    xvoTable.setDbObjectTypeID(nTypeId);
    
    String strUFTableName = null;

    // A non-empty caller-supplied name overrides the name from the dictionary.
    if(strUFTabName != null && strUFTabName.length() > 0){
       strUFTableName = strUFTabName;
    }
    else{
         strUFTableName = m_ddDict.getUFTableName(strTableName);
    }
    
    // check for table naming conflicts
    
    if (m_UFTableNamesMap.containsKey(strUFTableName.toUpperCase())){
	// The key is upper-cased, so names differing only in case conflict. The first table wins and
	// later ones return null.
	Velocity.warn("XvoGen found two tables with very similar names, " +
		     m_UFTableNamesMap.getProperty(strUFTableName.toUpperCase()) +
		     " and " + strTableName + " leading to Xvo naming conflicts. The second " +
		     "table will be skipped.");
	ddTable.release();
	return null;
    }
    else{
        // Registered before the fields are built, so a table that later returns null because bRet
        // is false still holds the name.
        m_UFTableNamesMap.setProperty(strUFTableName.toUpperCase(), strTableName);
    }
    

    xvoTable.setUFTableName(strUFTableName);
    xvoTable.setIsView(ddTable.isView());

    // does it have a flex data table
    xvoTable.setHasFlexData(ddTable.hasFlexDataTable());

    // tables related to extern_id
    if(m_arrExtIdTables.contains(strTableName))
        xvoTable.setHasExternId(true);


    // The field indexes are 0-based here, while the SqlExec rows are 1-based.
    int nFldCount = ddTable.getFieldCount();
    
    boolean bKeyFieldFound = false;
    
    for(int nFldIdx = 0; nFldIdx < nFldCount; nFldIdx++){
             DdField ddField = ddTable.getFieldByIndex(nFldIdx);

	     if(ddField != null && !ignoreField(ddTable, ddField)){
	            XvoDbField xvoField = new XvoDbField();
                    xvoField.setName(strTableName, ddField.getLogicalName());
                    xvoField.setUFFieldName(getUFFieldName(strTableName, ddField.getLogicalName()));
		    // On a view, only key fields and fields whose origin field is a key get the objid
		    // treatment; all others are mapped by DB type.
		    if(ddTable.isView()){
		            if(ddField.isKeyField()){
			            	xvoField.setClfyObjidDataType(0);
                                        xvoTable.setKeyFieldName(xvoField.getFieldName(), xvoField.getUFFieldName());
 		                    bKeyFieldFound = true;
			    }
                            else {
                               // A view column copied from a key field is flagged as a foreign
                               // key.
                               DdField ddOrgField = ddField.getOriginField();
                               if((ddOrgField != null) && (ddOrgField.isKeyField())){
                                   xvoField.setClfyObjidDataType(xvoField.flagForeignKey);
                               }
                               else{
			            // map the database type of the field to the BO type
  	                            bRet &= xvoField.setBoDbType(ddField.getDBType(), ddField.getArraySize());
                               }
                            }
			}
			// real table case
			else{
			     if(ddField.isChoiceOrUserChoice()){

	                         // A choice field is a foreign key unless it is a user choice title
	                         // field. Title fields with a peer get an extra flag.
	                         int keyFlags = xvoField.flagChoiceField;

                                 if(!ddField.isUserChoiceTitleField()){
                                       keyFlags |= xvoField.flagForeignKey;
                                 }
                                 else{
                                       keyFlags |= xvoField.flagUserChoiceTitleField;
                                       if(ddField.getUserChoiceFieldPeerId() != -1){
                                               keyFlags |= xvoField.flagUserTitlePeerField;
                                       }
                                 }
                            xvoField.setChoiceInfo(ddField.getLogicalName(), getUFFieldName(strTableName, ddField.getLogicalName()), keyFlags);
                            xvoField.setIsUserChoiceRefId(ddField.isUserChoiceRefId());
                                  // user field, peer title field case
                                  if(ddField.getUserChoiceFieldPeerId() != -1){
			
					  if(ddField.isUserChoiceRelationField()){
					      // The peer id is used as a 0-based field index on the same table.
					      DdField peerField = ddTable.getFieldByIndex(ddField.getUserChoiceFieldPeerId());
					      xvoField.setIsUserFieldWithPeer(true);
					      xvoField.setPeerFieldName(peerField.getLogicalName());
					      xvoField.setUFPeerFieldName(getUFFieldName(strTableName, peerField.getLogicalName()));
					      peerField.release();
					    }                                                                        
					  else{
					     xvoField.setIsUserTitlePeerField(true);
					    }
				     }
			    }
			    else if(ddField.isKeyField()){
                            xvoField.setClfyObjidDataType(0);
  		            xvoTable.setKeyFieldName(xvoField.getFieldName(),
						     xvoField.getUFFieldName());
      		            bKeyFieldFound = true;
	     		    }
             		    // real fk flag
  	     		    else if(ddField.isForeignKey()){

                                 int keyFlags = xvoField.flagForeignKey;

                                 // Only relations flagged exclusive whose physical name equals
                                 // this field stay writable. Other foreign keys are read-only, and
                                 // any index containing one is dropped below.
                                 if(!isExclusiveRelationField(ddTable, ddField))
                                       { xvoField.setIsReadOnlyForeignKey(true); }
                                 else
                                       { keyFlags |= xvoField.flagExclusiveRelation; }

                                 xvoField.setClfyObjidDataType(keyFlags);
       			    }
                            else{
                                // map the database type of the field to the BO type
                               bRet &= xvoField.setBoDbType(ddField.getDBType(), ddField.getArraySize());
                            }
                   
		     }
		
     		    xvoTable.addField(xvoField);
		}		
             if(ddField != null)
                  ddField.release();
    }

    // Tables without a key are still returned.
    if(!bKeyFieldFound){
            IGToolsUtil.debug("No key field was found for table/view " + strTableName +
				         ". Table/view cannot be used for addByID() type operations.");
    }

    // the custom indexes, for real tables only
    if(!ddTable.isView()){
            // we can fetch the indexes
            String[] idxFldsList = null;
            int nIdxCount = m_seIdx.getRowCount();
            for(int nIdxIdx = 1; nIdxIdx <= nIdxCount; nIdxIdx++){
                    int nIdxTypeId = getSqlExecIntValue(m_seIdx, nIdxIdx, IDX_FLD_TYPE_ID);
                    if(nIdxTypeId > nTypeId)
                            // we can break out
                            break;
                    if(nIdxTypeId == nTypeId){
                            int nFlags = getSqlExecIntValue(m_seIdx, nIdxIdx, IDX_FLD_FLAGS);
                            // we must identify the custom indices first
                            if((nFlags & 1) != 0){
				   boolean bAddIdx = true;
                                   XvoDbIndex xvoIndex = new XvoDbIndex();
                                   xvoIndex.setIsIndexLookup(true);
                                   xvoIndex.setName((String)m_seIdx.getValue(nIdxIdx, IDX_FLD_IDX_NAME), strTableName);
            	                   xvoIndex.setUFName(m_UFIdxNamesMap.getProperty(strTableName + "#" + (String)m_seIdx.getValue(nIdxIdx, IDX_FLD_IDX_NAME)),
					   	       strUFTableName, strTableName);
                                   // the field names
                                   String strIdxFlds = (String)m_seIdx.getValue(nIdxIdx, IDX_FLD_FLD_NAMES);
                                   // Field names are colon-separated. Example: "a:b" gives fields
                                   // a and b.
                                   idxFldsList = strIdxFlds.split(":");
                                   XvoDbField xvoField = null;
                                   for(int i = 0; i < idxFldsList.length; i++)
                                   {
                                        xvoField = xvoTable.getXvoField(idxFldsList[i]);
					// Fields removed by ignoreField are not in xvoTable, so indexes using them are
					// dropped as well.
					if(null == xvoField || xvoField.getIsReadOnlyForeignKey())
					{
					        bAddIdx = false;
						break;
					}
					else{
                                    	        xvoIndex.addField(xvoField);
					}
                                   }
				   if(bAddIdx){
					   // we add the complete index to the table
                                   	   xvoTable.addIndex(xvoIndex);
				   }
                            }
                    }
            }
	    // next we handle named lookups
        m_boXf.moveFirst();
        while(!m_boXf.getEOF()){
             String strXFTypeName = (String)m_boXf.getValue("type_name");
             int nComp = strXFTypeName.compareTo(strTableName);
             // Same case-sensitive ordered scan as in generateUFNamesMaps; the names looked up
             // here were assigned there.
             if(nComp == 0){
                   String strXfName = (String)m_boXf.getValue("name");
                   XvoDbIndex xvoIndex = new XvoDbIndex();
                   xvoIndex.setIsIndexLookup(false);
                   xvoIndex.setName(strXfName, strTableName);
                   xvoIndex.setUFName(getUFIndexName(strTableName, strXfName), strUFTableName,
				      strTableName);
                   boolean bXfOk = true;
	           // named lookups without properties are skipped
                   if(m_boXfProps.getCount() < 1){
                         m_boXf.moveNext();
                         continue;
                    }

        	    // we now scan through the properties to populate the fields
	            m_boXfProps.moveFirst();
	            while(!m_boXfProps.getEOF()){
	                 boolean bPathOk = true;
	                 // we get the 'friendly name'
        	         String strXfFriendlyName =
	            	    (String)m_boXfProps.getValue("friendly_name");            
  	                 String strXfPath = (String)m_boXfProps.getValue("path");            
  	                 // A path is relation names followed by a field name, separated by ':' or ';'.
  	                 // Example: "r1:r2;fld" walks r1, then r2, then reads fld on the last table.
  	                 String[] xfPathTokens = strXfPath.split("[:;]");            
  	                 String strXfLastField = xfPathTokens[xfPathTokens.length - 1];
  	                 DdTable ddXfTable = ddTable;
  	                 for(int j = 0; ddXfTable != null && j < xfPathTokens.length - 1; j++){
  	                      DdRelation ddXfRel = ddXfTable.getRelationByName(xfPathTokens[j]);            
  	                      // ddXfTable is left unchanged and the walk goes on, but the path is
  	                      // already marked bad.
  	                      if(ddXfRel == null){
  	                   	     bPathOk = false;
     	                      }
  	                      else{
        	             String strXfInvTypeName = ddXfRel.getInvTableName();
                	     if(ddXfTable != ddTable)
                	             ddXfTable.release();
                	     ddXfTable = m_ddDict.getTableByName(strXfInvTypeName);
        	             if(ddXfTable == null){
        			     bPathOk = false;
        	             }
        	     	     ddXfRel.release();
  	                      }
	                 }

              	     if(bPathOk){
                          DdField ddXfField = ddXfTable.getFieldByName(strXfLastField);
                          if(ddXfField == null){
                             bPathOk = false;
                          }
                          else{
                               XvoDbField xvoIdxFld = new XvoDbField();
                               xvoIdxFld.setName(ddXfTable.getName(),
                                                 strXfFriendlyName);
                               xvoIdxFld.setUFFieldName(transformName(strXfFriendlyName, true));
                               xvoIdxFld.setBoDbType(ddXfField.getDBType());
                               xvoIndex.addField(xvoIdxFld);
                               ddXfField.release();
                          }
                     }
                     // One bad property discards the whole lookup and makes the method return
                     // null.
                     if(!bPathOk){
                          bXfOk = false;
                          Velocity.error("Error deconstructing path for named_lookup/friendly_name " + strXfName + "/" +
                                              strXfFriendlyName);
                        }
                     if(ddXfTable != null && ddXfTable != ddTable)
                          ddXfTable.release();
                     m_boXfProps.moveNext();
                    }

                   if(bXfOk)
                         xvoTable.addIndex(xvoIndex);
                   else{
                         Velocity.error("Skipping lookup class generation for named lookup " + strXfName);
                         // we set the return status to false
                         bRet = false;
                     }
                   m_boXf.moveNext();
                  }
             else if(nComp < 0){
                            m_boXf.moveNext();
                  }
             else{
                         break;
                      }
        }
    }
        
    ddTable.release();
    // The model is built in full but discarded if any type mapping or named lookup failed.
    if(bRet) {
                return xvoTable;
            }

    else return null;
}

// we use this test internally to ignore certain tables from the model
public boolean ignoreTable(String strTableName)
{
    // null or empty names are always ignored.
    if(strTableName == null || strTableName.length() < 1)
        return true;

    // 1. ignore all of the internal tables
    for(int i=0; i < m_arrIgnoreTables.length; i++){
    if(strTableName.compareToIgnoreCase(m_arrIgnoreTables[i]) == 0){
		Velocity.warn("Cannot generate Xvo class for table " + strTableName +
                              ". This is an internal Clarify table. Table skipped.");
                return true;
        }
    }
    // 2. ignore tables missing from the data dictionary
    DdTable ddTable = m_ddDict.getTableByName(strTableName);
    if(ddTable == null){
            Velocity.warn("Cannot file table " + strTableName + " in database " +
                              "schema information. Table skipped.");
            return true;
    }

    // 3. flex data tables
    if(ddTable.isFlexDataTable()){
    	IGToolsUtil.debug("Cannot generate Xvo class for table " + strTableName +
                              ". This is a flexible attributes table. Table skipped.");
        return true;
    }
    
    return false;
}

/**
 * Drops every "dev" field and the password field of the user table, compared case-insensitively.
 * Choice fields and all other fields are kept.
 */
private boolean ignoreField(DdTable ddTable, DdField ddField)
{
    String strName = ddField.getName();

    // return true if field is "dev"
    if(strName.compareToIgnoreCase("dev") == 0)
        return true;

    // skip the password of the user table
    if((ddTable.getName()).compareToIgnoreCase("user") == 0 &&
       strName.compareToIgnoreCase("password") == 0)
    {
        return true;
    }

    if(ddField.isChoice()){
        return false;
    }
    
    return false;
}

/**
 * True only for a relation with flag bit 1 whose physical name equals this field's name.
 */
private boolean isExclusiveRelationField(DdTable ddTable, DdField ddField)
{
     String strName = ddField.getName();

     int nRelCount = ddTable.getRelationCount();
     for(int i = 0; i < nRelCount; i++){
          DdRelation ddRel = ddTable.getRelationById(i);
          if(ddRel != null){
                boolean bFlagSet = ddRel.isFlagSet(1);
                String strRelName = ddRel.getRelPhysicalName();
                ddRel.release();
                if(bFlagSet){
                     if(strName.compareTo(strRelName) == 0){
                          return true;                       
                     }
                }                                 
          }
     }
     return false;
}

/**
 *
 * A helper function to turn a text string to Upper Camel Case
 * <p>
 * In the name generatiion algorithm, certain characters were
 * chosen as visible markers of word boundaries. It will be nice
 * to extend this list as time goes by.
 */
private String transformName(String strName, boolean bInitCaps)
{   
    // we must first convert the string to lowercase
    strName = strName.toLowerCase();

    // shadow variable, must not cost too much overhead this way
    String strCaps = strName.toUpperCase();

    // target buffer
    StringBuffer sBuf = new StringBuffer(strName.length());

    // the first character starts a word
    boolean bCaps = true;

    // Example: "case_id-num" gives "CaseIdNum" with capitals and "caseidnum" without.
    for(int i=0; i < strName.length(); i++){
       char ch = strName.charAt(i);
      // word separators are dropped and start a new word
      if(ch == '-' || ch == '_' || ch == ' ')
        { bCaps = true; }
      else{
       if(bInitCaps && bCaps)
   sBuf.append(strCaps.charAt(i));
      else
   sBuf.append(strName.charAt(i));
       bCaps = false;
      }
    }

    return sBuf.toString();
}

private String getUFFieldName(String strTableName, String strFieldName)
{

    // Returns null for a field not seen by generateUFNamesMaps.
    return m_UFFieldNamesMap.getProperty(strTableName + "$" + strFieldName);
}

private String getUFIndexName(String strTableName, String strIndex)
{
    return m_UFIdxNamesMap.getProperty(strTableName + "$" + strIndex);
}


/**
 * Properties enumeration order is unspecified, so the output order varies. The buffer is emptied
 * for each entry.
 */
private void printUFNamesMap(
                        Properties mapToPrint, String strMapDescription,
			boolean bLogToFile, boolean bPrintToConsole)
{
    StringBuffer strBuf = new StringBuffer();
       
    Enumeration enumr = mapToPrint.propertyNames();
    while(enumr.hasMoreElements()){
        strBuf.delete(0, strBuf.length());
	strBuf.append(strMapDescription);
        strBuf.append("----- ");
        String strKey = (String)enumr.nextElement();
        strBuf.append(strKey);
        strBuf.append(" = ");
        strBuf.append(mapToPrint.getProperty(strKey));
        if(bLogToFile)
              IGToolsUtil.debug(strBuf.toString());
        if(bPrintToConsole)
              System.out.println(strBuf.toString());
    }
}

// can bear with this in the context that
// a.  we should only be using this for fields output with ints
// b.  the only excess overhead is one parseInt per call
private int getSqlExecIntValue(SqlExec sqlExec, int nRow, int nCol){
    // Values arrive as either String or Integer. Any other type throws ClassCastException, and a
    // non-numeric string throws NumberFormatException.
    int nRet = 0;
    Object obj = sqlExec.getValue(nRow, nCol);
    if(obj instanceof java.lang.String){
         nRet = Integer.parseInt((String)obj);                 
   }
    else{
    	  nRet = ((Integer)obj).intValue();                 
    }
    return nRet;
}

/**
 * Requires that both init and fetchMetadata ran; the maps and m_ClfyForm are null before then.
 */
void cleanup()
{
    // release the property maps
    m_UFFieldNamesMap.clear();
    m_UFIdxNamesMap.clear();
    m_MapTblToSeIdx.clear();
    
    m_seIdx.release();
    m_seTables.release();
    m_ddDict.release();
    m_ClfyForm.release();
}
}
