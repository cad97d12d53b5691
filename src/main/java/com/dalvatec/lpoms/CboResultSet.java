package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

/** 
 * The CboResultSet is a data container class and is NOT a JDBC ResultSet
 * object.  It models the row/column orientated internal structure
 * of Clarify and delegates the storage of rows and columns to a
 * database specific ResultSetGen implementation.
*/
public class CboResultSet implements Cloneable {

  /* packed storage of a sort descriptor
   * the sort column descriptor is packed in a single integer:
   * the low 16 bits hold the column index, bits 24 to 26 hold the sort flags.
   * SORT_CASE is only meaningful if it is a string column.
  */
  static final int SORT_DESC           =  0x001000000;//( 1 << 24 );
  static final int SORT_CASE           =  0x002000000;//(1 << 25 );
  static final int SORT_UNSIGNED       =  0x004000000;//(1 << 26 );
  static final int SORT_FLAGS_MASK     =  0x007000000;//(SORT_DESC | SORT_CASE | SORT_UNSIGNED);
  /**
   * Column indexes must fit in 16 bits (0 to 65535).
   */
  static final int SORT_COL_MASK       =  0x00000FFFF;//( (1 << 16) -1);

  private static final int    DEFAULT_ROW_NUMBER = 250;
  
  //members
  ResultSetGen m_rsltSet = null;
  String m_strSql = null;
  String      m_strName    = null;    // Name of the result set

  //members for packedstrings
  int []      m_ArrayOfInts;  
  String      m_StringBuffer;       // concatenated column names of the key value block 
  int []      m_StringSizes;        // second array (string sizes) of the key value block 
  /**
   * Number of rows dropped by the last sortImp call.
   */
  int    m_nDupCount = 0;

   /****************************************************************************/
  public  CboResultSet()
  /****************************************************************************/
  {

      // ??? See if we can find a better paradigm to switch dbms types at runtime
      if(LPoms.isOracle()){
               // The store class is chosen once at construction from the current DBMS setting.
               m_rsltSet = new ResultSetOra();
       
      }else if (LPoms.isDB2()){
              m_rsltSet = new ResultSetUDB();
         
      }else{
             m_rsltSet = new ResultSetGen();
         }
       
      
  }//CboResultSet 0 args

  //copy constructor
  public CboResultSet(CboResultSet src) {
     // copies all header and results
     fromCboResultSet(src, false);
  }
 
  /****************************************************************************/
  public CboResultSet( DbAccess ctx, Connection conn, Statement stmt, ResultSet rsltSet,
  /****************************************************************************/
                       boolean noBuffer, int nQueryFlags, int nMaxRowNum )
  {
      // ??? See if we can find a better paradigm to switch dbms types at runtime
      if(LPoms.isOracle()){
          m_rsltSet = new ResultSetOra(ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum);
      }else if (LPoms.isDB2()){
          m_rsltSet = new ResultSetUDB(ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum);
      }else{
          m_rsltSet = new ResultSetGen(ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum); 
      }
  }
  
  public CboResultSet( CboResultSetMetaData presetMetaData , DbAccess ctx, Connection conn, Statement stmt, ResultSet rsltSet,
                       boolean noBuffer, int nQueryFlags, int nMaxRowNum )
  {
      if(LPoms.isOracle()){
          m_rsltSet = new ResultSetOra(presetMetaData, ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum);
      }else if (LPoms.isDB2()){
          m_rsltSet = new ResultSetUDB(presetMetaData, ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum);
      }else{
          m_rsltSet = new ResultSetGen(presetMetaData, ctx, stmt, rsltSet, noBuffer, nQueryFlags, nMaxRowNum); 
      }

  }

  @Override
  public Object clone() {
     CboResultSet obj = null;
     try {
        // Object.clone is shallow: the SQL text, the name and the packed metadata arrays stay
        // shared with the original.
        obj = (CboResultSet) super.clone();
         //don't traverse the resultset, let it clone itself
         if ( m_rsltSet != null ) {
             // Only the row store is duplicated, so sorting or editing the clone does not touch
             // the original's rows.
             if(LPoms.isOracle()){
                obj.m_rsltSet = (ResultSetOra)m_rsltSet.clone();
             }else if(LPoms.isDB2()){
                obj.m_rsltSet = (ResultSetUDB)m_rsltSet.clone();
             }else{
                obj.m_rsltSet =  (ResultSetGen)m_rsltSet.clone();
             }
         }
     } catch (CloneNotSupportedException e) {

       throw new CboError(145752277, "CboResultSet.clone", new String[] {"CloneNotSupported"});
    }
    return obj;
  }
  
   /****************************************************************************/
  public void  setSqlString(String strSql )
  /****************************************************************************/
  {
      m_strSql = strSql;
  }
  
   /****************************************************************************/
  public String   getSqlString ()
  /****************************************************************************/
  {
      return m_strSql;
  }
   

  // Return the column name as looked up in the Internal meta-data structure
  // of the currently open table (if any).
  public String getColName(int col) {
    //delegate to the interface to the data
    return m_rsltSet.getColName(col);
  }

  // Return the column number of the named column
  public int getColIndex(String colName) {
    //delegate to the interface to the data
    return m_rsltSet.getColIndex(colName);
   }

  // Return the generic POMS storage translation type of the column
  public int getColTypePoms(int col) {
    //delegate to the interface to the data
    return m_rsltSet.getColTypePoms(col);
  }

  // Return the SQL type of the column
  public int getColTypeSql(int col) {
    //delegate to the interface to the data
    return m_rsltSet.getColTypeSql(col);
      
  }

  // Return the JDBC SQL type of the column
  public int getColTypeJdbc(int col) {
      //delegate to the interface to the data
      return m_rsltSet.getColTypeJdbc(col);
  }

  // Returns the column count, 0 if there is no data store
  public int getColCount() {
      //delegate to the interface to the data
      if(m_rsltSet!=null)
          return m_rsltSet.getColCount();
      else
          return 0;
  }

  // Packs the metadata (column types, name sizes, names and row count) and
  // returns the sizes of the int array and of the string size array.
  public  void getMetaDataIntArraySize( int[] arraySize ){
    final String  fieldError = "array for array sizes is not correctly initialized" ;
    if ( arraySize == null || arraySize.length != 2){
        throw new CboError ( 145752267, "CboResultSet.getMetaDataIntArraySize",
                               new String[] { fieldError});
    }

    arraySize[0] = 0; arraySize[1] = 0; // we reset, in case something goes wrong
    int nCol = getColCount();
    // With no columns, packed arrays from an earlier call are kept and only the zero sizes are
    // reported.
    if ( nCol == 0 )
        return;  // no columns no cry

    // the IntArray is colCount * 2 + 2: the column count, two types per column and the row count
    m_ArrayOfInts = new int[ nCol * 2 + 2 ] ;
    m_StringSizes = new int[ nCol ];
    StringBuffer buff = new StringBuffer( 256 );
    String  strTemp = null;

    m_ArrayOfInts[0] = nCol;

    for(int i = 0,j=1; i < nCol; i++, j+=2 ) {
       //grab the column information using the interface
       m_ArrayOfInts[j]   = getColTypePoms( i );  // the first int :POMS
       m_ArrayOfInts[j+1] = getColTypeSql( i );   // the second int: SQL
       strTemp = getColName(i);
       if ( strTemp == null) {
          // -1 marks a null name, which adds nothing to the concatenated names.
          m_StringSizes[i] = -1;
       } else {
          m_StringSizes[i] = strTemp.length();
          buff.append( strTemp );
       }
    }
    m_ArrayOfInts[m_ArrayOfInts.length - 1] = getRowCount();
    m_StringBuffer = buff.toString();

    arraySize[0] = m_ArrayOfInts.length;
    arraySize[1] = m_StringSizes.length;

    return;
  }

  /**
   * Copies the packing made by getMetaDataIntArraySize, which must run first. The caller's arrays
   * must have exactly the sizes it reported.
   */
  public String getAllMetaDataInfo( int [] arrayOfInts, int[]arrayOfStringSizes ) {

     if ( (m_StringSizes == null && (arrayOfStringSizes != null && arrayOfStringSizes.length != 0 )) ||
          (m_StringSizes != null && (arrayOfStringSizes == null || arrayOfStringSizes.length != m_StringSizes.length)) ){

         throw new CboError ( 145752267, "CboResultSet.getAllMetaDataInfo",
                              new String[] {"array for string sizes is not correctly initialized"});

     }
     if ( (m_ArrayOfInts == null && (arrayOfInts != null && arrayOfInts.length != 0)) ||
          (m_ArrayOfInts != null && (arrayOfInts == null || arrayOfInts.length != m_ArrayOfInts.length)) ){

          throw new CboError ( 145752267, "CboResultSet.getAllMetaDataInfo",
                              new String[] {"array for int values is not correctly initialized"});
     }

     if( m_ArrayOfInts == null || m_StringSizes == null || m_ArrayOfInts.length == 0)
         return null;

     System.arraycopy( m_ArrayOfInts,  0, arrayOfInts, 0, m_ArrayOfInts.length );
     System.arraycopy( m_StringSizes, 0, arrayOfStringSizes, 0, m_StringSizes.length);

     return m_StringBuffer;
  }


  //inverse of getAllMetaDataInfo
  public void setAllMetaData( int [] arrayOfInts, String strAllColNames){
      if ( arrayOfInts == null ){
          throw new CboError ( 145752267, "CboResultSet.setAllMetaData",
                               new String[] {"input array is not correctly initialized"});
      }

      // guard for the case where the column count is 0
      int nIntSize = arrayOfInts.length;
      if (arrayOfInts.length ==0)
          return;

      int i = 0;
      String strName = null;
      // The ints hold nColCount (POMS type, SQL type) pairs followed by nColCount name lengths, so
      // the length must be three times the column count; leftover entries are ignored. Example:
      // [p0, s0, p1, s1, 2, -1] with "id" gives column 0 named "id" and column 1 with a null name.
      int nColCount = nIntSize/3;
      int nStart = 0;
      //Do it
      for (i = 0; i < nColCount; i++) {
         strName = null;
         // A length of -1 gives a null name and consumes nothing from strAllColNames; names are
         // cut off in column order.
         if ( arrayOfInts[nColCount*2 + i] != -1){ // -1 marks a null name
             strName = strAllColNames.substring(nStart, nStart + (arrayOfInts[nColCount*2 + i]) );
             nStart += (arrayOfInts[nColCount*2 + i]);
         }
        //add the column
        addColumn(i, arrayOfInts[i * 2], strName, arrayOfInts[i * 2 + 1] );
      }//for #Cols
      return;
  }


  public void setIntCells(  int[] arrayOfInts ) {
    final String err = "input array is not correctly initialized" ;

    if ( arrayOfInts == null ){

        throw new CboError ( 145752267, "CboResultSet.setAllIntCells",
                             new String[] { err});
    }
    //delegate completely to ResultSet
    m_rsltSet.setIntCells(arrayOfInts);
        
  }

  public void setStringCells(int nStartRow, int[] arrayOfStringSize, String strAllCells ){
      
       final String err = "input array is not correctly initialized" ;
       if ( arrayOfStringSize == null ){
           throw new CboError ( 145752267, "CboResultSet.setAllIntCells",
                             new String[] { err});
       }
       
       m_rsltSet.setStringCells(nStartRow, arrayOfStringSize, strAllCells);
   }

   /****************************************************************************/
   public boolean  next ()
   /****************************************************************************/
   {
      //delegate to internal data store
      if(m_rsltSet!=null)
         return m_rsltSet.next();
      else
         return false;
   }

  // Return the number of rows in this matrix
  public int getRowCount() {
    //delegate to the data store
    if(m_rsltSet != null)
        return m_rsltSet.getRowCount();
    else
        return 0;
  }
  
  public Object getObject(int col) {
      //delegate to the data store
      return m_rsltSet.getObject(col);
  }

  /****************************************************************************/
  public String       getString(int row, int col)
  /****************************************************************************/
  {
      return m_rsltSet.getString(row, col);
  }

   /****************************************************************************/
  public int          getInt(int row, int col)
  /****************************************************************************/
  {
     return m_rsltSet.getInt(row, col);

  }
   /****************************************************************************/
  public Object   getObject(int row, int col)
  /****************************************************************************/
  {
      return m_rsltSet.getObject(row, col);
  }
  /****************************************************************************/
  public Calendar   getDate(int row, int col)
  /****************************************************************************/
  {
      return m_rsltSet.getDate(row, col);
  }

    //  return the size of the Int array for copying Int values
  public int getCountOfInts( ) {
       return m_rsltSet.getCountOfInts();
  }

  public void getAllInts( int [] toFill ){
     //delegate to actual storage

     m_rsltSet.getAllInts( toFill );

     return;
  }

  public String getAllStrings( int startrow, int [] rowSizes) {
    //delegate copy ops to underlying store as some styles of storage
      //may not allow you to grab these in a linear fashion using array copy.
      return m_rsltSet.getAllStrings( startrow, rowSizes );
  }

   /****************************************************************************/
  public String      getString(int col)
  /****************************************************************************/
  {
      return m_rsltSet.getString(col);
  }
   /****************************************************************************/
  public int           getInt(int col)
  /****************************************************************************/
  {
      return m_rsltSet.getInt(col);
  }
   /****************************************************************************/
  public Calendar       getDate(int col)
  /****************************************************************************/
  {
      return m_rsltSet.getDate(col);
  }

   /****************************************************************************/
  public void             close()
  /****************************************************************************/
  {
      if ( m_rsltSet != null) {
          m_rsltSet.close();
      }
      return;
  }

   /****************************************************************************/
  public void           purge()
  /****************************************************************************/
  {
      if ( m_rsltSet != null) {
          m_rsltSet.purge();
      }
      return;
  }

   /****************************************************************************/
  public void          release()
  /****************************************************************************/
  {
      if ( m_rsltSet != null) {
          m_rsltSet.release();
      }
      return;
  }
  
   // Append the argument CboResultSet to the end of this CboResultSet.
   // Without an own data store the data store of src is taken over.
  public void append( CboResultSet src ) {

    if (src == null)
          return;

    if ( m_rsltSet != null) {
        m_rsltSet.append(src.m_rsltSet);
    }else{
        // Without a store of its own this object takes over src's store object, and both then
        // refer to the same rows.
        m_rsltSet = src.m_rsltSet;
    }

  }
   
   // Does Result <- src
   // Used in the copy constructor
  void fromCboResultSet( CboResultSet src, boolean bMove ) {
       // copies all header and results
       if ( src == this )
           return;

       // Releasing first drops this object's old rows before the source is taken over.
       this.release();

       // Even a null source leaves this object released. A non-null src must have a data store.
       // When that store still holds an open JDBC result, both objects share one store, so closing
       // or releasing either affects the other.
       if ( src == null )
           return;

       //shallow copy of resultset interface if it still holds an open resultset
       if(src.m_rsltSet.m_rsltSet!=null){
               //Copy references of resultset components
               this.m_rsltSet = src.m_rsltSet;

       }else{   //new resultset container

              
               // Otherwise the store is cloned. The cast assumes the store was created under the
               // same DBMS setting that LPoms reports now.
               if(LPoms.isOracle()){   
                   this.m_rsltSet = (ResultSetOra)src.m_rsltSet.clone();
               }else if(LPoms.isDB2() ){ 
                   this.m_rsltSet = (ResultSetUDB)src.m_rsltSet.clone();
               }else{ 
                   this.m_rsltSet = (ResultSetGen)src.m_rsltSet.clone();
               }
      
       }
        

       this.m_strSql = src.m_strSql;
       
       // With bMove the source is released after its store and SQL text were taken over.
       if(bMove) 
           src.release();
       
       return;
  }
  
 //special create column using only POMS type (valid types only) 
  void addColumn( int nIndex, int nPomsType){
    
    // For POMS types other than the three listed, SQL type 7 is passed on, and the four-argument
    // addColumn then maps that back to POMS type 4096.
    int         nSqlType = 7;
    
    //we do this so we can call delegated method
    switch(nPomsType){
        case 2564 :
            nSqlType= 0;
        break;
        
        case 6912:
            nSqlType= 14;
        break;
        
        case 13312:
            nSqlType= 16;
        break;    
                
        default: //string
           
        break;
    }
    addColumn(  nIndex, nPomsType, "", nSqlType );
    
   
  }
    
  void  addColumn( int nIndex, int nPomsType, String strName ) {
     
      // SQL type 0 makes the POMS type decide the SQL type.
      addColumn(nIndex, nPomsType, strName, 0);
 
  }
// Add a column at position ColNo in the CboResultSet.
// A missing sql type is derived from the POMS type, otherwise the POMS type
// is derived from the sql type.
  void  addColumn( int nIndex, int nPomsType, String strName, int nSqlType ){
     
      //deal with undefined sql type
      if(nSqlType==0 && nPomsType!=0){
          
          //Default sql type for
          nSqlType = 7;
        // Only the SQL type is derived here; the POMS type is passed through unchanged, even when
        // it is not one of the listed values.
        switch(nPomsType){
        case 2564 :
            nSqlType= 0;
        break;
        case 6912:
            nSqlType= 14;
        break;
        case 13312:
            nSqlType= 16;
        break;
        default: //string
        break;
        }//poms type
      }else{
          // A nonzero SQL type, or SQL and POMS both 0, decides the POMS type and overrides the
          // one passed in. When both are 0 the column gets POMS type 2564.
          switch(nSqlType){
          
          case 0:
          case 1:
          case 2:
          case 3:
              nPomsType = 2564;
          break;
          
          case 4:
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
              nPomsType = 4096;
          break;
          
          case 14:
                nPomsType = 6912;
          break;
          
          case 15:
                nPomsType = 14336;
          break;
          
          case 16:
                nPomsType = 13312;
          break;        
          
          default:
              // SQL types outside 0 to 4, 6 to 12 and 14 to 16 are rejected.
              throw new CboError ( 145752269, "CboResultSet.addColumn",
                            new String[] {"Illegal Type"} );
          }//sql type
      }
      
      //Delegate to store
      m_rsltSet.addColumn(nIndex, nPomsType, strName, nSqlType);


  }


   /****************************************************************************/
    void   addColumn (  int ColNo, int nPomsType, String strName, int nSqlType, boolean mailSlot )
   /****************************************************************************/

  {
      
     // The column has to exist before it can be flagged as static.
     addColumn( ColNo, nPomsType, strName, nSqlType);
     //delegate
     m_rsltSet.setStatic(ColNo, mailSlot);
     
    return;
  }

/****************************************************************************/
boolean isStatic(int ColNo)
/****************************************************************************/
  {
    return m_rsltSet.isStatic(ColNo);
  }
/****************************************************************************/
void  setValue (int Row, int Col, Object Value )
/******************************************************************************/
{
    //delegate to data store
    m_rsltSet.setValue(Row,  Col,  Value);
}


/****************************************************************************/
public void setName( String newName )
/****************************************************************************/
  {
    m_strName = newName;
    return ;
  }
  
 /****************************************************************************/
 public void removeAll( String newName, String newColList )
 /*************************************************************************/
 {
        
        // Release happens before the rename and the column list reset.
        this.release();

        m_strName = newName;

        // A null column list is treated as empty.
        if (newColList==null)
            newColList = "";


        m_rsltSet.removeAll(newName, newColList);
      

 }
  void  removeAll( String newName, CboResultSetMetaData metaData, int nSignatureHack )
 /*************************************************************************/
 {
    
    this.release();

    m_strName = newName;

    if (metaData != null) {
        
        // The new metadata object shares the column spec array with metaData, so changes to the
        // specs show through both.
        m_rsltSet.m_metaData =  new CboResultSetMetaData(0);
        m_rsltSet.m_metaData.m_ColSpecArr = metaData.m_ColSpecArr;
        m_rsltSet.m_metaData.m_nColCount = metaData.m_nColCount;
      
    }else{
        m_rsltSet.m_metaData = new CboResultSetMetaData( );
    }

 }
   /****************************************************************************/
    DataDictField  getFieldDef(int  Col )
   /****************************************************************************/
  {
      return m_rsltSet.m_metaData.getFieldDef(Col);
  }
   /****************************************************************************/
   void setFieldDef( int  nCol, DataDictField field )
   /****************************************************************************/
  {
      m_rsltSet.m_metaData.setFieldDef(nCol,field);
      return;
  }


   /****************************************************************************/
     DataDictTable   getTableDef()
   /****************************************************************************/
  {
      return m_rsltSet.m_metaData.getTableDef();
  }
   void  setTableDef( DataDictTable table, boolean AndFields)
   /****************************************************************************/
  {

      m_rsltSet.m_metaData.setTableDef(table,AndFields);
      return ;
  }

  /****************************************************************************/
  int  sort( int[] pnCols, int  nColCount, boolean bRemoveDuplicates)
  /****************************************************************************/
  {
      return this.sortImp(pnCols,nColCount, bRemoveDuplicates, false);
  }
  
    /****************************************************************************/
  int  RemoveDuplicates( int[] pnCols, int  nColCount, boolean bPreserveOrder )
  /****************************************************************************/
  {
    return sortImp(pnCols, nColCount, true, bPreserveOrder);
  }

  /****************************************************************************/
  int  sortImp( int[] pnCols, int  nColCount, boolean bRemoveDuplicates, boolean bPreserveOrder)
  /****************************************************************************/
  {
      
    int  nCount = m_rsltSet.getRowCount();
    
    //Undefined resultset  
    if(nCount<=0)
        return 0;
    
    // One tag per row; the rows themselves move only once, after sorting.
    int[] pTagBuf = new int[nCount];
    
    try
    {
      // Tags start as the identity order, one per row.
      for ( int i=0; i < nCount; i++)
          pTagBuf[i] = i;

      //Sort or remove duplicates
      int nRetCount = tagSort( pTagBuf, nCount, pnCols, nColCount, bRemoveDuplicates  );
      // Rows dropped as duplicates; 0 when duplicates are not removed, because tagSort then keeps
      // every row.
      m_nDupCount = nCount - nRetCount;

      // A pass with no sort columns compares only by row index, which puts the kept rows back into
      // their original order.
      if ( bPreserveOrder )
          tagSort( pTagBuf, nRetCount, null, 0, false  );

      // Rearrange Rows
      ArrayList tmpArr = new ArrayList(nRetCount);
      // Only the first nRetCount tags are used, so the duplicates collected at the tail of pTagBuf
      // are dropped here.
      for( int i = 0; i < nRetCount; i++ )
         tmpArr.add(m_rsltSet.m_Rows.get(pTagBuf[i]));

      //remove original rows from array
      m_rsltSet.m_Rows.clear();
      //make it so 
      m_rsltSet.m_Rows = tmpArr;

   }
   catch (CboError ex)
   {
      throw (ex);
   }

   // The new list holds only the kept rows, so this is the count after duplicate removal.
   return m_rsltSet.getRowCount();
  }

  /**
   * Heap sort over row tags: pnRows comes in as row indices and goes out as the kept rows in
   * sorted order, followed by the dropped duplicates. The return value is the number of kept rows.
   * Example: keys B, A, B for rows 0, 1, 2 with duplicate removal give pnRows [1, 0, 2] and return
   * 2.
   */
  int  tagSort(int[] pnRows, int  nRowCount, int[] pnCols, int  nColCount, boolean bFilterDuplicates)
   /****************************************************************************/
  {
      if ( nRowCount < 2)
          return nRowCount;

      int  i;
      // pnStack starts one past the last slot; duplicates are written backwards from the end of
      // pnRows.
      int  nCount = 0,  pnStack = nRowCount;

      //Create heap tag array for heap sort
      int[] pHeap = new int[ nRowCount + 1];

      // Slot 0 is an unused placeholder so the heap is 1-based and the children of slot i sit at
      // 2i and 2i+1.
      pHeap[0] = -1 ;
      
      for ( i=0; i < nRowCount; i++)
        pHeap[i+1] = pnRows[i];
     

     // build the heap, start with downHeap at mid point
      for ( i=nRowCount/2; i>0; i--)
        downHeap(pHeap, nRowCount, i, pnCols, nColCount);
      
      // take the rows off the heap in order; duplicates are moved to the end
      
      while(nRowCount >= 1){
         
          // The heap yields rows in ascending order, so a duplicate can only equal the last kept
          // row. bPreserveOrder is false here so the row-index tie-break does not make equal rows
          // look different.
          if ( bFilterDuplicates && nCount > 0 &&
               compareRows(pHeap[1], pnRows[nCount-1], pnCols, nColCount,false) == 0){
             // Overwriting pnRows is allowed because its contents were already copied into pHeap;
             // the kept count never passes pnStack.
             pnRows[--pnStack] = pHeap[1];
          }else{
             pnRows[nCount++] = pHeap[1];
          }
          //branch for end of empty heap
          if (--nRowCount>0){
              //last rows moves to 1st place
              pHeap[1] = pHeap[nRowCount+1] ;
          }
          //push heap down Log2 (n)
         downHeap(pHeap, nRowCount, 1,pnCols, nColCount);
         
      }

      return nCount;
  }
   /****************************************************************************/
     void  downHeap( int[] pHeap, int  nMaxIndex, int  nStart, int [] pnCols, int  nCount)
   /****************************************************************************/
  {

     
      // j starts at the right child; the left child is j-1. When j > nMaxIndex, j-1 equals
      // nMaxIndex, because callers only sift slots that have a left child.
      int  j = nStart * 2 + 1;

      // A heap of zero or one entries has nothing to sift, which also covers the last two passes
      // of the extraction loop.
      if ( nMaxIndex <= 1)
          return;
      
      // pick the left child if there is no right child or it sorts before the right one
      if (  j > nMaxIndex ||  compareRows(pHeap[j], pHeap[j-1],pnCols,nCount,true) > 0)
          j= j - 1;
      
      // This is a min-heap: the parent sinks when it sorts after its smaller child, so tagSort
      // extracts rows in ascending compareRows order.
      int  nPtoC = compareRows(pHeap[nStart], pHeap[j],pnCols,nCount,true);

      if ( nPtoC > 0 )
      {
         int  nTmp = pHeap[nStart];
         pHeap[nStart] = pHeap[j];
         pHeap[j] = nTmp;

         // Recurse only while slot j still has at least one child.
         if ( j <= (nMaxIndex/2))
            downHeap( pHeap, nMaxIndex, j, pnCols, nCount);
      }
      
      return;
    
  }
   /****************************************************************************/
    int compareRows( int nSrc, int nDst, int [] pColNo, int nCount, boolean bPreserveOrder )
   /****************************************************************************/
  {

      int  nColFlags = 0;
      int  nRet = 0;
      //compared as long
      long source,target;
      
      String str1;
      String str2;

      // The loop stops at the first column that differs, so nColFlags holds that column's flags
      // when SORT_DESC is applied below, or the last column's flags when all columns are equal.
      for ( int  i=0; i < nCount && nRet == 0; i++)
      {
         // comp column flags get ascending/descending flags
         nColFlags = (0x7000000& pColNo[i]);
         
         // The column index comes from the low 16 bits and the flags from bits 24 to 26. Example:
         // column 3, descending, case sensitive is 3 | SORT_DESC | SORT_CASE = 0x3000003.
         int  nCol = (pColNo[i] & 0xFFFF );
         //get type
         int  nType = getColTypePoms(nCol);

         //get op
         
         switch ( nType )
         {
            case 2564:
               source =  m_rsltSet.getLong(nSrc, nCol);
               target =  m_rsltSet.getLong(nDst, nCol);
               if ( ( nColFlags & SORT_UNSIGNED ) != 0 ) {
                  
                  if ( (source ^ Long.MIN_VALUE) > (target ^ Long.MIN_VALUE) )
                     nRet = 1;
                  else if((source ^ Long.MIN_VALUE) < (target ^ Long.MIN_VALUE))
                     nRet = -1;
               }
               else
               {
                  if ( source > target )
                     nRet = 1;
                  else if  (source < target )
                     nRet = -1;
               }
               break;

             case 4096:
                  str1 = m_rsltSet.getString(nSrc, nCol);
                  // A null string sorts like an empty string.
                  if (str1 == null)
                     str1= "";

                  str2 = m_rsltSet.getString(nDst, nCol);
                  if (str2 == null)
                     str2 = "";


                  // Case-sensitive comparison only when SORT_CASE is set; the default ignores
                  // case.
                  if ( (nColFlags & SORT_CASE) != 0){
                     nRet = str1.compareTo(str2);
                  }else{
                     nRet = str1.compareToIgnoreCase( str2);
                  }

                  // Normalised to -1, 0 or 1 so the SORT_DESC negation below stays in range.
                  if  ( nRet != 0)
                      nRet = (nRet>0)?1:-1;
                  break;
             // Only POMS types 2564 and 4096 can be sort columns; a sort on any other column type
             // throws.
             default:
               throw new CboError ( 145752269, "CboResultSet.compareRows",new String[] {"Unsupported column type"} );
        }

      }

      // With bPreserveOrder, rows that tie on every column are ordered by row index, so the result
      // is never 0 for two different rows.
      if ( nRet == 0 && bPreserveOrder )
         nRet = (nSrc > nDst)? 1 : -1;

      if  ( ( nColFlags & SORT_DESC ) != 0 )
         nRet *= -1;
      return nRet;
   }
   
  // Remove a row from the matrix
  void  deleteRow( int nRow) {
    //delegate
    m_rsltSet.deleteRow( nRow);
  }

  // Copy row nSrcRowNum of the input matrix to row nRowNum of this matrix.

  void  copyRow(CboResultSet src, int nSrcRowNum,int nRowNum) {
      //delegate to underlying data store
      if(src!=null)
          m_rsltSet.copyRow(src.m_rsltSet, nSrcRowNum, nRowNum);
      return;
  }

  
  /** Resultset content serialiser, appends the header information and the content of the data store
   * to a new StringBuffer.
  */
  @Override
  public String toString() {
     
     return this.toStringBuf( new StringBuffer( 1024 ) ).toString();

  }

  
  StringBuffer toStringBuf( StringBuffer buf ) {

     buf.append( "<::CboResultSet: id=" ).append( hashCode() ).append("; name=" ).append(m_strName );

     buf.append("; sql=").append(m_strSql).append("\n");
     
     if(m_rsltSet==null)
        buf.append("ResultSet is null\n");
     else
        m_rsltSet.toStringBuf(buf) ;
       
     buf.append("::>");
     return buf;

  }

    
}//Resultset definition
