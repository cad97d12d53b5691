/*
 * Holds the settings of one choice table as a serializable value object: table id, positions,
 * grouping, locale and flag field names, default and inactive values, detail column names, header
 * reference, filter, sort and table name. The full constructor copies every argument straight into
 * its field, and the no-argument constructor leaves every field at its Java default. Only the
 * start position, choice row and current group id have public accessors, so those are the only
 * values that code outside the package can read or change; code in the same package can read and
 * write every field directly.
 */
package com.dalvatec.lpoms;

import java.io.Serializable;

/**
 * This is to store DD Choice table information
 *
 */
public class DdChoiceTableInfo implements Serializable
{
	/**
	 * Fields are package-private and never validated, so any int, including negatives, and null
	 * strings are stored exactly as given.
	 */
	int 	m_nTableId;
    int 	m_nStartPos;
    int 	m_nChoiceRow;
    int 	m_nCurrentGroupId;
    String 	m_strGroupingRelName;
    String	m_strGroupingFieldName;
    String	m_strLocaleFieldName;
    String	m_strFlagsFieldName;
    int 	m_nDefaultValue;
    int 	m_nInactvValue;
    String 	m_strDisplayTitle;
    String 	m_strRank;
    String 	m_strDetailStatus;
    String 	m_strDetailDesc;
    String 	m_strDetailRefId;
    String 	m_strDetailFlags;
    String 	m_strHdrRefId;
    String 	m_strFilter;
    String 	m_strSort;
    int 	m_iLocale;
    String 	m_strChoiceTableName;
    boolean	m_bHaveMLColumns;
	
    /**
     * Arguments map one-to-one, in order, onto the fields above. Several neighbouring parameters
     * are Strings or ints, so swapping two of them still compiles and silently stores values in
     * the wrong fields.
     */
    DdChoiceTableInfo(
    	int 	nTableId,
		int 	nStartPos,
		int 	nChoiceRow,
		int 	nCurrentGroupId,
		String 	strGroupingRelName,
		String	strGroupingFieldName,
		String	strLocaleFieldName,
		String	strFlagsFieldName,
		int 	nDefaultValue,
    	int 	nInactvValue,
    	String 	strDisplayTitle,
    	String 	strRank,
		String 	strDetailStatus,
		String 	strDetailDesc,
		String 	strDetailRefId,
		String 	strDetailFlags,
    	String 	strHdrRefId,
    	String 	strFilter,
    	String 	strSort,
    	int 	iLocale,
    	String 	strChoiceTableName,
    	boolean	bHaveMLColumns)                                          
	{                                                                                           
	  m_nTableId = nTableId;                                                                        
	  m_nStartPos = nStartPos;                                                                     
	  m_nChoiceRow = nChoiceRow;                                                                     
	  m_nCurrentGroupId = nCurrentGroupId;                                                                
	  m_strGroupingRelName = strGroupingRelName;                                                        
	  m_strGroupingFieldName = strGroupingFieldName;                                                      
	  m_strLocaleFieldName = strLocaleFieldName;                                                       
	  m_strFlagsFieldName = strFlagsFieldName;                                                        
	  m_nDefaultValue = nDefaultValue;                                                             
	  m_nInactvValue = nInactvValue;                                                              
	  m_strDisplayTitle = strDisplayTitle;                                                          
	  m_strRank = strRank;                                                                    
	  m_strDetailStatus = strDetailStatus;                                                              
	  m_strDetailDesc = strDetailDesc;                                                              
	  m_strDetailRefId = strDetailRefId;                                                              
	  m_strDetailFlags = strDetailFlags;                                                              
	  m_strHdrRefId = strHdrRefId;                                                             
	  m_strFilter = strFilter;                                                    
	  m_strSort = strSort;                                                                
	  m_iLocale = iLocale;                                                              
	  m_strChoiceTableName = strChoiceTableName;                                                               
	  m_bHaveMLColumns = bHaveMLColumns;                                                          
  	}                                                                                           
  
	/**
	 * Leaves ints at 0, Strings null and m_bHaveMLColumns false until code in the package assigns
	 * the fields or calls the setters.
	 */
	DdChoiceTableInfo()                                                             	
  	{                                     
    	//Default Constructor                                                  
  	}                                                                             
	
  	public int getStartPos() {                                  
    	return m_nStartPos;                                          
  	}
  
  	/**
  	 * No range check is made; the new position simply replaces the old one.
  	 */
  	public void setStartPos(int nStartPos) {                                   
	    m_nStartPos = nStartPos;                                     
	}
  
	public int getChoiceRow() {                                    
    	return m_nChoiceRow;                                         
  	}
	 
  	public void setChoiceRow(int nChoiceRow) {                                  
    	m_nChoiceRow = nChoiceRow;                                    
  	}
 
  	public int getCurrentGroupId() {                               
    	return m_nCurrentGroupId;                                  
  	}
  	
  	/**
  	 * The parameter name differs from the field, but the value is written to m_nCurrentGroupId
  	 * with no check.
  	 */
  	public void setCurrentGroupId(int nGroupId) {                    
    	m_nCurrentGroupId = nGroupId;                                
  	}
}
