/*
 * Holds the rows of one database object as encoded strings and decodes fields from them on demand.
 * A data-dictionary string describes the table or view, the field count, and per field a defined
 * size, flag bits, a value type and a name. Each row is a string in the formatted form, the binary
 * form or both, chosen by the valueFormat bitmask. The dictionary string, field maps and row
 * vectors must be supplied through the protected setters or extractFieldName before any field is
 * read. A cursor set by the move methods picks the row that toString, toHtmlString and getValue
 * decode, and dictionary offsets and decoded names are computed on first use and cached in fields.
 */
package com.dalvatec.cbo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/** <p>
 * The RowSet represents all rows corresponding to a dbObject. Depending on the
 * valueFormat it can contain Formatted Values or Binary Values. For Formatted Values the
 * contents are encoded String version, these are typically used for display on the screen.
 * For Binary values the values are typecast appropriately.
 *
 */
public class RowSet implements Serializable{


    /** Constant specifying that the rowSet needs to be setup to store formatted (String) values. */
    public static final int FORMATTEDVALUES	    = 1;

    /**Constant specifying that the rowSet needs to be setup to store binary (Object) values */
    public static final int BINARYVALUES	    = 2;


    /** Constant specifying that the field belongs to the activeFieldNameHash */
    public static final int ACTIVE_FIELD	    = 1;

    /**Constant specifying that the field belongs to the datadictionary. */
    public static final int DB_FIELD		        = 2;

    //
    // PRIVATE OBJECTS
    //

    /** Default valueFormat is FORMATTEDVALUES and BINARYVALUES**/
    protected static final int	DEFAULT_VALUE_FORMAT  = FORMATTEDVALUES | BINARYVALUES;

    /** Default field name spec **/
    protected static final String DEFAULT_FIELD_NAME_SPEC  = null; 

    /** Constant underlying RowSet that has static data like dbObjName */
    protected static final int GET_ROW_STATIC_DATA = 1;

    /** Constant underlying RowSet that has row data like row values */
    protected static final int GET_ROW_VALUES  = 2; 

    ////// Field Data Constants ///////////////////
    private static final int FIELD_VAL_SIZE = 4;
    private static final int FIELD_LENGTH_SIZE = 3;//text size for field length

    //
    // FIELD METADATA FLAGS
    //

    /** Constant specifying that the field is a selection list in the dbObject	*/
    private static final int	CHOICE_FIELD	              = 0x0001; 

    /** Constant specifying that the field is a Foreign Key in the dbObject		*/
    private static final int	FOREIGN_KEY_FIELD          = 0x0002;  

    /** Constant specifying that the field is a Key in the dbObject		*/
    private static final int	KEY_FIELD	                 = 0x0004; 

    //
    // FIELD METADATA TYPE 
    //

    /** Constant specifying the Field Count info for internal use only	*/
    protected static final int	DD_FIELD_COUNT	      	   = 0x0001; 
    /** Constant specifying the Defined Size info for internal use only	*/
    protected static final int	DD_DEFINED_SIZE		       = 0x0002; 
    /** Constant specifying the Metadata type info for internal use only		*/
    protected static final int	DD_CBO_METADATA_TYPE	     = 0x0003;
    /** Constant specifying the Value type info for internal use only		*/
    protected static final int	DD_CBO_VALTYPE	    	     = 0x0004;
    /** Constant specifying the Field Name for internal use only	*/
    protected static final int	DD_FIELD_NAME     		     = 0x0005;
    /** Constant specifying the Table Name for internal use only	*/
    protected static final int	DD_TABLE_NAME		         = 0x0006;
    /** Constant specifying the View Name for internal use only	*/
    protected static final int	DD_VIEW_NAME		         = 0x0007;
    /** Constant specifying the View Flag for internal use only	*/
    protected static final int	DD_VIEW_FLAG			       = 0x0008;

    ////// Field Value Extraction type - internal use only //////////
    private static final int EXTRACT_FIELD_CONTENT = 1;
    /**
     * extractFieldValue handles the currency-code and content types explicitly and treats every
     * other type value as a request for the one-character value flag of the field.
     */
    private static final int EXTRACT_FIELD_VAL_TYPE= 2;
    private static final int EXTRACT_CURRENCY_ISO_CODE = 3;
    private static final int IS_REPEAT = 4;

    ///////////////////////////////////////////////////
    //////////// Field Value Types////////////////////
    ///////////////////////////////////////////////////
    private static final int IS_EMPTY = 2;
    /**
     * IS_NULL and IS_EMPTY are bits of the single flag character each field has in a row header; a
     * flag of 3 sets both, and getValue tests empty before null, so such a field reads as the
     * typed zero value.
     */
    private static final int IS_NULL = 1;//last byte - that specifies the nature of the value

    //this is the size of the Constant part of each field's data in a record - 
    //just like the MetaData info
    private final int FIELD_INFO_CHARLEN = 12;

    /**
     * Used as the prefix of every error source and message raised by this class.
     */
    private static final String thisClassName = "RowSet";

    //////////// Instance variables ////////////////////
    private StringBuffer                m_CurrentDDString;
    /**
     * "*" or the empty string selects every dictionary field; anything else is a comma-separated
     * list of field names. It must be non-null, because parseFieldNameSpec calls equals on it.
     */
    private String                      m_fieldNameSpec;
    /**
     * One encoded string per row, indexed by m_RowIndex; getCount reads this vector when
     * FORMATTEDVALUES is set.
     */
    private Vector                      m_FormattedStringVector;
    /**
     * One encoded string per row in binary form; getValue and the null and empty checks decode
     * from here.
     */
    private Vector                      m_BinaryStringVector;
    /**
     * Bitmask of FORMATTEDVALUES and BINARYVALUES; every reader checks the matching bit before
     * touching the corresponding vector.
     */
    private int                         m_valueFormat; 
    private int                         m_DbObjTypeId; 

    private Hashtable                   m_FieldCountHash;
    /**
     * Maps each dictionary field name to its Integer ordinal; extractFieldName inserts in ordinal
     * order, and a LinkedHashMap keeps that order for getFieldKeys.
     */
    private Map                   m_FieldNameHash;
    /**
     * Field names stored at their ordinal positions, as filled by extractFieldName through the
     * setter.
     */
    private Vector                      m_FieldOrdinalHash;

    /**
     * Maps each active field name to its position in the row header; when the spec selects all
     * fields it is the same map object as m_FieldNameHash, so positions are dictionary ordinals.
     */
    private transient Map         m_ActiveFieldNameHash; // temporary
    /**
     * Logical name of each choice field mapped to the field's dictionary ordinal; used as the
     * fallback in name lookups.
     */
    private transient Hashtable         m_LogicalFieldNameHash;// temporary
    /**
     * Reverse of m_LogicalFieldNameHash: dictionary ordinal to logical name, read by
     * getLogicalName.
     */
    private transient Hashtable         m_LogicalFieldNameOrdinalHash;// temporary
    /**
     * For view fields, dictionary ordinal to the name of the field in the underlying table.
     */
    private transient Hashtable         m_OriginalFieldNameHash;// temporary
    /**
     * For view fields, dictionary ordinal to the text that follows the original name in the
     * field's name section.
     */
    private transient Hashtable         m_ViewRelationPathHash;	// temporary

    //////////// Indexes into current record string /////

    // -----------Indexes for Datadictionary------
    private int m_tableNameBeginIdx;
    /**
     * Begin and end indexes into m_CurrentDDString; end indexes are exclusive, and a begin value
     * of -1 means the section has not been located yet.
     */
    private int m_tableNameEndIdx;
    private int m_ViewNameBeginIdx;
    private int m_ViewNameEndIdx;
    private int m_FieldCountBeginIdx;
    private int m_FieldCountEndIdx;
    /**
     * Set by parseFieldNameSpec to DB_FIELD for an all-fields spec and to ACTIVE_FIELD for an
     * explicit list.
     */
    private int m_fieldNameSpecType;

    //-----------Indexes in data record---------
    private int m_fldContentOffsetSize;

    //////////////////////////////////////////////
    //////////////////////////////////////////////
    //////////////////////////////////////////////
    //////////// TEMPORARY PRECOMPILED FIELDS //// 
    //////////////////////////////////////////////
    private transient String m_TableName;
    /**
     * Cached decoded strings; null means not yet read from the dictionary string.
     */
    private transient String m_ViewName;
    private transient String m_ISOCurrencyCode;
    /**
     * Zero-based row index into both row vectors; getPosition reports it one-based.
     */
    private transient int m_RowIndex;
    /**
     * Set when a move tries to go past the last row (m_EOF) or before the first row (m_BOF); the
     * cursor itself stays on a valid row.
     */
    private transient boolean m_EOF;
    private transient boolean m_BOF;
    private transient boolean m_IsView;
    /**
     * Guards the cached m_IsView so the view flag character is parsed once.
     */
    private transient boolean m_bViewRead;
    /**
     * Dictionary field count as an Integer, filled by setFieldCount or by the DD_FIELD_COUNT
     * extraction; getFieldCount casts it directly.
     */
    private transient Object m_DbFieldCountObj;
    /**
     * Active field names by position, filled alongside m_ActiveFieldNameHash;
     * genFieldNameOrdinalSpecIntArray reads it in spec order.
     */
    private transient String [] m_ActiveFieldNameArray;

    //////////////////////////////////////////////
    //////////// CONSTRUCTORS        //////////////
    //////////////////////////////////////////////
    public RowSet(int valueFormat, String fieldNameSpec, int DbObjTypeId ){
        // initIndexes sets the -1 markers the lazy index getters test, and getLocalHashes creates
        // the logical, original-name and relation-path maps; the logical-ordinal map is left for
        // its setter.
        m_valueFormat = valueFormat;
        m_fieldNameSpec = fieldNameSpec;
        m_DbObjTypeId = DbObjTypeId;
        initIndexes();
        getLocalHashes(); 
        m_bViewRead = false;
        m_RowIndex = 0;
    }

    //////////// Default constructor
    public RowSet(){
    }



    //////////////////////////////////////////////////////////////////
    //////////////  DEBUG Utility Methods ///////////////////////////
    ////////////////////////////////////////////////////////////////
    public void dbgPrint(){

        // Prints dictionary and value details of the current row to standard output; any CboError
        // or other exception is caught and printed, so a partly set-up instance only stops the
        // dump.
        String methodName = "dbgPrint";
       
        try {
             System.out.println();
             System.out.println("\n*********************************************************************");
             System.out.println(" Physical Table Name = " + getDBObjectName() +", " +" m_DbObjTypeId = " + m_DbObjTypeId);
             if (this.IsView() ){
               System.out.println("   View Name = "+ this.getViewName());           
              }
             System.out.println("     Number of DB fields = "+ this.getFieldCount(this.DB_FIELD)); 
             System.out.println("     Number of active fields = "+ this.getFieldCount(this.ACTIVE_FIELD));
             System.out.println("\n*********************************************************************");
             dbgPrintFieldNames();
             System.out.println("---------- fieldNameSpec -------------- ");
             System.out.println("    "+ m_fieldNameSpec);
             dbgPrintActiveFieldValues();
             dbgPrintValueString();
             System.out.println();

        }
        catch(CboError ce){
               System.out.println("Failed. "+thisClassName+"."+methodName+": "+ce.getMessage());
        }
        catch(Exception e){
               System.out.println("Failed. "+thisClassName+"."+methodName+": "+e.getMessage());
        }
    }



//////////////////////////////////////////////////////////////////
    private void dbgPrintFieldNames(){
        // Lists dictionary fields in map order with their ordinals, adding the logical name for
        // choice fields.
        int i = 0;
        System.out.println("\n---------- DB Fields -----------------");
        Iterator it = this.getFieldKeys(this.DB_FIELD).iterator();
        while(it.hasNext()){
                String fieldName = it.next().toString();
                System.out.println("   Field("+m_FieldNameHash.get(fieldName).toString()+") = "+ fieldName);
                if (this.isChoice(fieldName) ) 
                    System.out.println("    logical name = "+ this.getLogicalName(fieldName));
                ++i;
        }
    }
   
//////////////////////////////////////////////////////////////////
    private void dbgPrintActiveFieldValues(){
        // For each active field prints the metadata flags and value type, then the decoded values
        // for whichever formats are enabled.
        int l = 0;
        System.out.println("---------- Field Values  -----------");
        Iterator  it = this.getFieldKeys(this.ACTIVE_FIELD).iterator();
        while(it.hasNext()){
                String fieldName = (String) it.next();
                System.out.println("Field Name ("+l+") = "+fieldName);
                System.out.println("   MetaData Type = "
                                   +getCboMetaDataTypeName(getCboMetaDataType(FieldName2Ordinal(fieldName)))); 
                System.out.println("   Cbo Type      = "
                                   +getCboValTypeName(getCboValType(FieldName2Ordinal(fieldName))));
                if ((this.m_valueFormat & this.BINARYVALUES) == this.BINARYVALUES )
                {  System.out.println("   Cbo Val Type  = "+getCboFieldValueTypeName(getFieldValueType(fieldName)) );
                   for ( int k = 0; k < this.m_BinaryStringVector.size(); ++k)
                   {
                       String valStr = "";
                       Object objVal = this.getValue(fieldName);
                       Calendar  calVal = null;//need this to get date values correctly

                       // Calendar values are printed through getTime, because a Calendar's own
                       // toString prints its internal fields rather than a readable date.
                       if ( objVal instanceof Calendar )
                       {  calVal = (Calendar) objVal;
                          valStr = calVal.getTime().toString();
                       }
                       else
                       {  valStr = this.getValue(fieldName).toString();
                       }
                       System.out.println("   "+k+")"+" Binary    Val = "+ valStr); 
                   }                     
                }
                if ((this.m_valueFormat & this.FORMATTEDVALUES) == this.FORMATTEDVALUES ) 
                {  for (int k = 0; k < this.m_FormattedStringVector.size(); ++k)
                   {   System.out.println("   "+k+")"+" Formatted Val = "+ this.toString(fieldName)); 
                   }
                }
                ++l;
        }
    }
  
//////////////////////////////////////////////////////////////////
    private void dbgPrintValueString(){
       // Prints the undecoded row strings for each enabled format, showing the header, offsets and
       // contents as stored.
       if ((this.m_valueFormat & this.BINARYVALUES) == this.BINARYVALUES )       
       {  for ( int k = 0; k < this.m_BinaryStringVector.size(); ++k)
          {
             System.out.println("   Binary   Val  String ="+ this.m_BinaryStringVector.get(k)); 
          }                         
       }
       if ((this.m_valueFormat & this.FORMATTEDVALUES) == this.FORMATTEDVALUES ) 
       {  for ( int k = 0; k < this.m_FormattedStringVector.size(); ++k)
          {
             System.out.println("   Formatted Val String ="+ this.m_FormattedStringVector.get(k)); 
          }                         
       }
    }
   

//////////////////////////////////////////////////////////////////
    private void dbgPrintActiveFieldLength(){
        System.out.println("---------- Misc  -----------------");
        int l = 0;

        if ((this.m_valueFormat & this.FORMATTEDVALUES) == this.FORMATTEDVALUES ) 
        {
           for ( int k = 0; k < this.m_FormattedStringVector.size(); ++k){

              System.out.println("Formatted val string ("+k+") length = "+ ((String)this.m_FormattedStringVector.get(k)).length() ); 

           }
        }

        if ( (this.m_valueFormat & this.BINARYVALUES) == this.BINARYVALUES )       
        { for ( int k = 0; k < this.m_BinaryStringVector.size(); ++k)
          {
             System.out.println("Binary val string ("+k+") length = "+ ((String)this.m_BinaryStringVector.get(k)).length() ); 
          }                         
       }
    
    }




    ///////////////////////////////////////////////////////
    ////////////  MOVEMENT THROUGH RECORDS /////////////////
    ///////////////////////////////////////////////////////

    //Indicates whether the the first record has been exceeded or not
    public boolean getBOF(){
        // Set by moveRelative below zero and by movePrevious at the first row; cleared by
        // moveFirst, moveLast and an in-range moveRelative.
        return m_BOF;
    }

    //Indicates whether the the last record has been exceeded or not
    public boolean getEOF(){
           return m_EOF;
    }


    /**
     * With both format bits set the formatted vector's size is returned, so the two vectors are
     * expected to hold the same number of rows.
     */
    public int getCount(){
       if ((this.m_valueFormat & this.FORMATTEDVALUES) == this.FORMATTEDVALUES )
       {
          return this.m_FormattedStringVector.size(); 
       }

       if ((this.m_valueFormat & this.BINARYVALUES) == this.BINARYVALUES )
       {
           return this.m_BinaryStringVector.size();
       }
       //Shouldn't get here 
       throw new CboError(thisClassName+".getCount", -1, 
                          thisClassName+".getCount. invalid valueFormat detected");
        
    }


    /**
     * ACTIVE_FIELD counts entries of the active map, building it from the spec on first call;
     * DB_FIELD returns the stored dictionary count, which must already be set.
     */
    public int getFieldCount(int fieldType){
       int count;
       if ( fieldType == this.ACTIVE_FIELD )
       {
           count = this.getActiveFieldNameHash().size();
       }
       else if ( fieldType == this.DB_FIELD )
       {
           count = ((Integer)this.m_DbFieldCountObj ).intValue();
       }
       else
       {
           throw new CboError(thisClassName+".getFieldCount", -1, 
                          thisClassName+".getFieldCount. Invalid type specified");
       }
      return count;
    }



    public int getValueFormat(){
        return m_valueFormat;
    }

    /**
     * Returns the current position of the cursor in the RowSet.
     * @return integer: current location of cursor in RowSet (1-based).

     */

    public int getPosition(){
        // Converts the zero-based m_RowIndex to one-based, so the first row reports 1.
        return m_RowIndex + 1;
    }


    /**
     * Clamps to the row range: with 5 rows, index 3 and nPos 4 the target 7 lands on index 4 with
     * EOF set; nPos -6 lands on 0 with BOF set. A clamped move leaves the opposite flag as it was,
     * and only an in-range move clears both.
     */
    public void moveRelative( int nPos )
    {
        int newPos = m_RowIndex + nPos;
        if ( newPos >= this.getCount() ){
            m_RowIndex = this.getCount() - 1;
            m_EOF = true;
         }
        else if ( newPos < 0 ) {
            m_RowIndex = 0;
            m_BOF = true;
         }
        else {
            m_EOF = false; 
            m_BOF = false;
            m_RowIndex = newPos;
        }
    }


    /**
     * At the last row the index stays put and EOF is set; a successful step clears EOF but leaves
     * BOF unchanged.
     */
    public void moveNext(){
        if ( m_RowIndex + 1 >= this.getCount() )
        {
            m_EOF = true;
        }
        else
        {
            m_EOF = false;
            ++m_RowIndex;
        }
    }


    /**
     * At row 0 the index stays and BOF is set; a successful step changes neither flag.
     */
    public void movePrevious(){
        if ( m_RowIndex - 1 < 0 ){
              m_BOF = true;
        }
        else{ 
              --m_RowIndex;
        }
    }

    /**
     * Resets both flags, so a loop over moveNext can test getEOF afresh.
     */
    public void moveFirst(){
        m_RowIndex = 0;
        m_EOF = false;
        m_BOF = false;
    }

    /**
     * With zero rows the index becomes -1, so any later field read fails on the vector lookup.
     */
    public void moveLast(){
         m_RowIndex = this.getCount() - 1;
         m_EOF = false;
         m_BOF = false;
    }


    ///////////////////////////////////////////////////////
    ////////////  METADATA METHODS //////////////////////
    ///////////////////////////////////////////////////////


    public String getDBObjectName(){
          // The table name is the first section after the view flag; it is cached in m_TableName
          // after the first read.
          return (String) extractFieldMetaData(this.DD_TABLE_NAME);
    }



    public int getDefinedSize(String fieldName){
          // The defined size is the first four characters of the field's dictionary block, parsed
          // as decimal, unlike the hex flags and type.
          return getDefinedSize(FieldName2Ordinal(fieldName));
    }   

    

    public String getLogicalName(String fieldName){
          // Resolves the name to a dictionary ordinal first, so either a field name or a logical
          // name works; a field that is not a choice field yields null from the map.
          return (String)this.m_LogicalFieldNameOrdinalHash.get(new Integer(FieldName2Ordinal(fieldName)));
    }


    /**
     * Any type other than ACTIVE_FIELD returns the dictionary field names; both sets are live key
     * views of the maps.
     */
    public Set  getFieldKeys(int type){
        if  ( type == ACTIVE_FIELD ){
           return this.getActiveFieldNameHash().keySet();
        }
        else{
            return m_FieldNameHash.keySet();
        }

    }

    /**
     * A name outside the active spec is reported as empty. Otherwise the field's flag character in
     * the binary row is parsed and the IS_EMPTY bit tested, so BINARYVALUES data must be present.
     */
    public boolean  isEmpty(String fieldName){
        if  ( ! this.getActiveFieldNameHash().containsKey(fieldName) ){
            return true;
        }
        else{
           String solutionStr = extractFieldValue( fieldName, this.BINARYVALUES, this.EXTRACT_FIELD_VAL_TYPE);
           int valTypeFieldVal = Integer.parseInt(solutionStr.trim());
           return ((valTypeFieldVal & IS_EMPTY) == IS_EMPTY);
        }     
    }

    public boolean  isView(){
            return IsView();
    }

    public boolean  isChoice(String fieldName){
            // The two hex metadata characters form a bitmask; for example "05" gives 5, which sets
            // CHOICE_FIELD and KEY_FIELD, so isChoice and isKeyField return true and isForeignKey
            // false.
            int metaDataType = getCboMetaDataType( FieldName2Ordinal(fieldName) );
            if ((CHOICE_FIELD & metaDataType) == CHOICE_FIELD){
                return true;
            }
            else{
                return false;
            }
    }


    public boolean  isKeyField(String fieldName){
            int metaDataType = getCboMetaDataType( FieldName2Ordinal(fieldName) );
            if (( KEY_FIELD & metaDataType) == KEY_FIELD ){
                return true;
            }
            else{
                return false;
            }
    }





    public boolean  isForeignKey(String fieldName){
             int metaDataType = getCboMetaDataType( FieldName2Ordinal(fieldName) );
            if (( FOREIGN_KEY_FIELD & metaDataType) == FOREIGN_KEY_FIELD){
                return true;
            }
            else{
                return false;
            }
    }


    /**
     * Returns the value-type code from the dictionary; getCboValTypeName maps 1 to 8 to Null,
     * Integer, Float, Double, String, DateTime, Currency and Decimal, and getValue switches on the
     * same codes.
     */
    public int   getType(String fieldName){
             return getCboValType( FieldName2Ordinal(fieldName) );
    }

 
    /**
     * For a view this is the table name section of the dictionary string; for a table
     * throwRowSetViewError always throws, so the return after it only satisfies the compiler.
     */
    public String   getOriginTableName(){

            String methodName = "getOriginTableName";

            if ( this.IsView() )
            {   
                return this.getDBObjectName();
            }
            else
            {   throwRowSetViewError(methodName);
                return "";
            }
    }


    /**
     * The original-name map is filled by extractFieldName only for view fields, keyed by
     * dictionary ordinal.
     */
    public String   getOriginFieldName(String fieldName){

             String methodName =  "getOriginFieldName";

             if ( this.IsView() ){
                 return this.m_OriginalFieldNameHash.get(new Integer(FieldName2Ordinal(fieldName))).toString();
             }
             else{
                 throwRowSetViewError(methodName);
                 return "";
             }
    }

    public String   getViewRelationPath(String fieldName){

            String methodName = "getViewRelationPath";

            // Throws through throwRowSetViewError for a non-view; the passed literal matches
            // methodName, so the error text is the same either way.
            if ( this.IsView() ){
                  return this.m_ViewRelationPathHash.get(new Integer(FieldName2Ordinal(fieldName))).toString();
            }
            else
            {
                  throwRowSetViewError("getViewRelationPath");
                  return "";
            }
     }


   






    ///////////////////////////////////////////////////////
    ////////////  DATA MANIPULATION METHODS ///////////////
    ///////////////////////////////////////////////////////


    public String toString(String fieldName)
    {
       // Checks run in order: the format bit, a non-empty row vector, then the name. An active
       // name or a logical name decodes from the current formatted row; an unknown name raises an
       // error, while a dictionary field left out of the spec returns the empty string.
       String methodName = "toString";

       if ( ( m_valueFormat & this.FORMATTEDVALUES ) != this.FORMATTEDVALUES ) 
       {
          throw new CboError( "toString", -1, 
                              "FORMATTEDVALUES must be set for toString method.");          
       }

       if ( this.m_FormattedStringVector.size() == 0 )
       {
           throwRowSetError("toString","Number of rows = 0");
       }


       if ( this.getActiveFieldNameHash().containsKey(fieldName)){
           return extractFieldValue(fieldName, this.FORMATTEDVALUES, this.EXTRACT_FIELD_CONTENT);
       }

       else if ( ! m_FieldNameHash.containsKey(fieldName) && this.m_LogicalFieldNameHash != null ) {
            if ( this.m_LogicalFieldNameHash.containsKey(fieldName) )  {
                  return extractFieldValue(fieldName, this.FORMATTEDVALUES, this.EXTRACT_FIELD_CONTENT);
            }
            else{
                  throwRowSetError(methodName, "DbObjName = "+ getDBObjectName()
                                              +".   Field <"+ fieldName
                                              +"> is not in the data dictionary");
                 return "";
            }	
       } 
       else
       {
           // Reached for dictionary fields outside the active spec; for spec "ID,QTY", asking for
           // another dictionary field returns "" instead of an error.
           return "";
       }

    }

//----------
    public String   toHtmlString(String fieldName){

       // The format check is repeated here so the error names this method rather than toString.
       String methodName = "toHtmlString";

       if ( ( m_valueFormat & this.FORMATTEDVALUES ) != this.FORMATTEDVALUES ) 
       {
          throw new CboError( "toHtmlString", -1, 
                              "FORMATTEDVALUES must be set for "+
                              "toHtmlString method.");          
       }

       // htmlEncode turns an empty field into null, so callers get null rather than "" for empty
       // values.
       return( htmlEncode(toString(fieldName)) );

    }

//--------------
/**
 * This general purpose method gets the data for given field and returns a Typecast value
 * @param fieldName The name of the field.
 */
    public Object getValue(String fieldName){

	  // checkCommonError rejects a missing BINARYVALUES bit, zero rows and unknown names before
	  // any decoding.
	  String methodName = "getValue";
	  checkCommonError(methodName, fieldName, BINARYVALUES);

	  if ( ! this.getActiveFieldNameHash().containsKey(fieldName) ){
		  return "";	
	  }
	  else if ( isEmpty(fieldName) ){
		  // Empty fields return a typed zero for their value-type code, so numeric callers need
		  // not handle null; unknown codes fall to null.
		  switch( getType( fieldName )  ) {
			  case 3:
				  return new Float(0.0);
                          case 6:
                              // An empty date is the Calendar set to
                              // CboConstants.cboMinDateInMillis().
                              Calendar ret = Calendar.getInstance();
                              ret.setTimeInMillis(CboConstants.cboMinDateInMillis());
			      return ret;
			  case 4:
				  return new Double(0.0);
			  case 8:
				  return new BigDecimal("0.0");
			  case 2:
				  return new Integer(0);
			  case 5:
				  return "";
                          case 7:
                              // An empty currency still carries the row's currency code, read from
                              // the first three characters of the binary row.
                              return new Money("0",extractFieldValue(fieldName, RowSet.BINARYVALUES, this.EXTRACT_CURRENCY_ISO_CODE));
                          default:
				  return null;
		  }// end switch 
	  }
	  else if ( isNull(fieldName) ){
		  return null;
	  }
	  else {
		  // The content is the substring between this field's offset and the next field's offset
		  // in the binary row.
		  Object val = getFieldValue(fieldName); 
		  switch( getType( fieldName )  ) {
		  case 2:
			  // A content that does not parse as an Integer comes back as its String form instead
			  // of raising an error.
			  try{
				  return( new Integer( val.toString() )  );
			  }catch(Exception e){
				  return( new String( val.toString() )  );
			  }
		  case 7:
                      return( new Money(val.toString(), this.extractFieldValue(fieldName, RowSet.BINARYVALUES, this.EXTRACT_CURRENCY_ISO_CODE)) );
		  case 8:
			  return( new BigDecimal( val.toString() ) );
		  case 3:
			  return (new Float(val.toString()));
		  case 4:
			  return (new Double(val.toString()));
		  case 5:
			  return( new String(val.toString() ) );
		  case 6:
                      // The text is read by fixed positions: year at 0-3, month 5-6, day 8-9, hour
                      // 11-12, minute 14-15 and second 17-18, so one separator character sits
                      // between each part.
                      String calStr = val.toString();
                      int year  = Integer.parseInt(calStr.substring( 0,4));
                      // Calendar months count from zero, so the stored month number is reduced by
                      // one.
                      int month = Integer.parseInt(calStr.substring( 5,7))-1;
                      int day   = Integer.parseInt(calStr.substring( 8,10));
                      int hour  = Integer.parseInt(calStr.substring( 11,13));
                      int minute= Integer.parseInt(calStr.substring( 14,16)); 
                      int second= Integer.parseInt(calStr.substring( 17,19));
                      Calendar retCal = Calendar.getInstance();
                      retCal.set(year, month, day, hour, minute, second);

                      return retCal;
		  default:
			  return (null);
		  }
	  }
  }//-----


  ///////////////////////////////////////////////////////
  //////////// UTILITY METHODS ///////////////////////////
  ///////////////////////////////////////////////////////


  protected void setFormattedStringVector(Vector  formattedVector){
      // The row vectors are stored by reference as given; getCount, the cursor and every decode
      // read them directly.
      m_FormattedStringVector = formattedVector;
  }

  protected void setBinaryStringVector(Vector  binaryVector){
      m_BinaryStringVector = binaryVector;
  }

  protected void setDDRowString(String rowStr){
       m_CurrentDDString = new StringBuffer(rowStr);
  }

  /**
   * Replaces the name-to-ordinal map; when the spec selects all fields this map also becomes the
   * active map on first use.
   */
  protected void setFieldNameHash(LinkedHashMap hash){
       m_FieldNameHash = hash;
  }

  protected void setLogicalNameHash(Hashtable hash){
       m_LogicalFieldNameHash = hash;
    
   }

  protected void setLogicalNameOrdinalHash(Hashtable hash){
       m_LogicalFieldNameOrdinalHash = hash;
   }


  protected void setViewRelationPathHash(Hashtable hash){
       m_ViewRelationPathHash = hash;
  }

  protected void setOriginalFieldNameHash(Hashtable hash ){
         m_OriginalFieldNameHash = hash;
  }

 /**
  * Supplies the dictionary field count directly; when it is set, the DD_FIELD_COUNT extraction
  * returns it without parsing.
  */
 protected void setFieldCount(Integer DDObj){
       m_DbFieldCountObj = DDObj;
  }


 protected void setFieldOrdinalVector(Vector vec){
       m_FieldOrdinalHash = vec;
  }



  /**
   * Any value other than FORMATTEDVALUES, including the combined bitmask, returns the binary row
   * at the cursor.
   */
  protected String getRowStringVal(int valueFormat ){

      if(valueFormat==this.FORMATTEDVALUES)
      {
         return (String)m_FormattedStringVector.get(m_RowIndex);
        
      }
      else{
         return (String)m_BinaryStringVector.get(m_RowIndex);
      }
  }







 /**
  * Built on first use: an empty map is created, then parseFieldNameSpec either fills it from the
  * spec or replaces it with the dictionary map.
  */
 private Map getActiveFieldNameHash()
 {
      if (m_ActiveFieldNameHash == null)
      {
          m_ActiveFieldNameHash = new LinkedHashMap();
          parseFieldNameSpec(); 
      }
      return m_ActiveFieldNameHash;
 }


    private boolean isNull(String fieldName ){
      
        // A name outside the active spec counts as null; otherwise the IS_NULL bit of the field's
        // binary flag character decides.
        if ( ! this.getActiveFieldNameHash().containsKey(fieldName) ) {
             return true;
        }
        else { 
             int valTypeFieldVal = Integer.parseInt(extractFieldValue(fieldName, this.BINARYVALUES, this.EXTRACT_FIELD_VAL_TYPE).trim());
             return ((valTypeFieldVal & this.IS_NULL) == this.IS_NULL);
        }
    }


    private String getViewName(){
            return (String) extractFieldMetaData(this.DD_VIEW_NAME);
   }



  /**
   * The view flag is the first dictionary character; "1" means a view, and any other digit means a
   * table. The result is cached through m_bViewRead.
   */
  protected boolean IsView(){
        if ( ! m_bViewRead ){
            m_IsView = Integer.parseInt((String) extractFieldMetaData(this.DD_VIEW_FLAG)) == 1;
            m_bViewRead = true;

        }
        return m_IsView;
   }


    /**
     * The metadata type is two hex characters, so values run from 0 to 255 and are tested bit by
     * bit.
     */
    private int  getCboMetaDataType(int ordinal){
           return Integer.parseInt(extractFieldMetaData(this.DD_CBO_METADATA_TYPE,ordinal),16);
     }

    private int  getDefinedSize(int ordinal){

         // Parsed in base 10 from four characters, whereas the count, offsets and flags elsewhere
         // are hex.
         return Integer.parseInt(extractFieldMetaData(this.DD_DEFINED_SIZE,ordinal),10);
   }


    /**
     * The value type is two hex characters following the metadata type in the field's dictionary
     * block.
     */
    private int  getCboValType(int ordinal){
        
        return Integer.parseInt(extractFieldMetaData(this.DD_CBO_VALTYPE,ordinal),16);
    }


    private String  getFieldString(String fieldName)
    {   
        return extractFieldValue(fieldName, this.FORMATTEDVALUES, this.EXTRACT_FIELD_CONTENT);
    }


   /**
    * Returns 0 for names outside the active spec; the flag character is parsed as hex here but as
    * decimal in isEmpty and isNull, which agree for the digits 0 to 3.
    */
   private int getFieldValueType(String fieldName)
   {   
       String methodName = "getFieldValueType";
       checkCommonError(methodName, fieldName, BINARYVALUES);
       if ( !this.getActiveFieldNameHash().containsKey(fieldName) )
       {
           return 0;
       }
       else
       { 
         String solutionStr = extractFieldValue(fieldName, this.BINARYVALUES, this.EXTRACT_FIELD_VAL_TYPE );
         return  Integer.parseInt(solutionStr, 16);
 
       }
   }


 
    /**
     * Reads the content from the binary row; getValue converts it by value type.
     */
    private Object getFieldValue(String fieldName){

         return extractFieldValue(fieldName, this.BINARYVALUES, this.EXTRACT_FIELD_CONTENT);
    }

   

//useful when   debugging    ////////////////////////////////////////////////
    private void extractAll(){
          // Forces the table and view names into their caches; the view-name read requires a
          // dictionary string that has a view-name section.
          getDBObjectName();
          getViewName();
    }



/////////////////////////////////////
//Utilities for initializing hashes etc
/////////////////////////////////////
    protected void extractAllFieldNames(int fieldCount,  Map  fieldName,
                                        Vector fieldOrdinal,Hashtable  logicalNameHash,Hashtable logicalNameOrdinalHash, 
                                        Hashtable viewRelationPathHash, Hashtable originalFieldNameHash){

           // Ordinals are visited from 0 upward because extractFieldName inserts into the ordinal
           // vector by position, which requires each earlier slot to exist.
           for (int l=0; l < fieldCount; l++ ){
              extractFieldName( l,  fieldName,  fieldOrdinal, logicalNameHash, logicalNameOrdinalHash, viewRelationPathHash, originalFieldNameHash);
           }
    }


    /**
     * Creates empty maps for logical names, original names and relation paths; the logical-ordinal
     * map is supplied by its setter.
     */
    private void getLocalHashes(){
           m_LogicalFieldNameHash = new Hashtable();
           m_OriginalFieldNameHash = new Hashtable();
           m_ViewRelationPathHash = new Hashtable();
    }

    /**
     * Always throws, so the code after its calls is unreachable.
     */
    private void throwRowSetError(String methodName , String message){
         throw new CboError(thisClassName+"."+methodName, -1,
                           thisClassName+"."+methodName+" : "+message+"\n");
    }

    private void throwRowSetViewError(String methodName){
           throw new CboError(thisClassName+"."+methodName, -1,
                            thisClassName+"."+methodName+" : "+"Must be a view\n");
    }

    /**
     * The value-format check picks the vector that must be non-empty. A name is accepted if it is
     * a dictionary field or a logical name; when the logical map is null, unknown names pass this
     * check and fail later in lookup.
     */
    private void checkCommonError(String methodName, String fieldName, int valueFormat){
        Vector valueStringVector = null;
        if(valueFormat==FORMATTEDVALUES)
        {
            if((m_valueFormat&FORMATTEDVALUES)==0)
                throw new CboError("", -1,
                                                      "FORMATTEDVALUES must be set for "+methodName+" method.");

            valueStringVector = m_FormattedStringVector;
        }
        else
        {
            if( ( m_valueFormat & this.BINARYVALUES ) == this.BINARYVALUES )
            {  valueStringVector = m_BinaryStringVector;
            }
            else
            {  throw new CboError("", -1,
                                                          "BINARYVALUES must be set for "+methodName+" method.");
            }                 
        }
        
        if ( valueStringVector.size() == 0 ){
            throwRowSetError(methodName,"Number of rows = 0");
        }
        if ( ! m_FieldNameHash.containsKey(fieldName) && this.m_LogicalFieldNameHash != null ){
            if ( ! this.m_LogicalFieldNameHash.containsKey(fieldName) )  {
                   throwRowSetError(methodName, "DbObjName = "+ getDBObjectName()
                                               +".   Field <"+ fieldName
                                               +"> is not in the data dictionary");
            }
        }
    }

   


  /**
   * Dictionary names are looked up before logical names, so a logical name equal to a field name
   * resolves to that field.
   */
  private int FieldName2Ordinal(String fieldName){

         Integer OrdinalFromHash = (Integer)m_FieldNameHash.get(fieldName);
         if ( OrdinalFromHash != null ){
                return OrdinalFromHash.intValue();
         }
         OrdinalFromHash = (Integer)this.m_LogicalFieldNameHash.get(fieldName);
         if ( OrdinalFromHash != null ){
                return OrdinalFromHash.intValue();
         }
          throwRowSetError("FieldName2Ordinal","Cannot recognize fieldName = "
                              + fieldName); 
          return 0; // this will never be reached, as the above error will throw an exception

  }



  /**
   * Returns an error message or null when the arguments are valid. start must be 1 or more, and
   * end may be 0 regardless of start: (1, 0) passes, while (5, 3) returns the end-before-start
   * message.
   */
  protected static String checkParameters(int valueFormat, int start,  int end){

           if ((valueFormat & (FORMATTEDVALUES|BINARYVALUES)) == 0){
                 return( new String("Invalid valueFormat specified. "
                                   +"MUST be either BINARYVALUES or FORMATTEDVALUES") ); 
           }
           if ( start <= 0 ){
               return( new String("<start> cannot be less than or equal to zero") );
           }
           if ( end < 0 ){
               return( new String("<end> cannot be less than zero") );
           }
           if ( end < start && end != 0 ){
              return( new String("<end> cannot be less than <start>") );
           }

           return null;
  }


  ///////////////////////////////////////////////////////
  /////////// Debug helpers         ////////////
  ///////////////////////////////////////////////////////
   
 private String getCboValTypeName(int typeId)
 { 
                // Maps value-type codes to names for debug output; the codes match the cases in
                // getValue.
                switch(typeId) {
                        case 1     :
                                     return ("Null");
                        case 2  :
                                     return ("Integer");
                        case 3    :
                                     return ("Float");
                        case 4   :
                                     return ("Double");
                        case 5   :
                                     return ("String");
                        case 6 :
                                     return ("DateTime");
                        case 7 :
                                     return ("Currency");
                        case 8  :
                                     return ("Decimal");
                        default       :
                                     return ("Unknown CboType");
                 }
   
  }


  /**
   * Joins the set flag names with trailing spaces; for example 5 gives "CHOICE_FIELD KEY_FIELD ".
   */
  private String getCboMetaDataTypeName(int metaDataId)
  {

                String str = new String(""); 
                if ((metaDataId & CHOICE_FIELD) > 0){
                   str = str + "CHOICE_FIELD "; 
                }
                if (( metaDataId & FOREIGN_KEY_FIELD) > 0){
                   str = str + "FOREIGN_KEY_FIELD ";
                }
                if ((metaDataId & KEY_FIELD) > 0){
                   str = str + "KEY_FIELD ";
                }
                return str;
  }


  /**
   * Lists the set value flags; 3 gives "EMPTY NULL ".
   */
  private String getCboFieldValueTypeName(int valType)
  {
      String str = new String("");
      if ((valType & IS_EMPTY) > 0){
          str  = str + "EMPTY ";
      } 
      if ((valType & IS_NULL) > 0){ 
          str  = str + "NULL ";
      }
      return str;
  }

  
            

 /**
  * Requires m_ActiveFieldNameHash to be created first, as getActiveFieldNameHash does, and for a
  * list it needs the dictionary field count to size the name array.
  */
 protected void parseFieldNameSpec()
 {
     if(m_fieldNameSpec.equals("*")||m_fieldNameSpec.equals("") ){
          this.m_fieldNameSpecType = this.DB_FIELD;
          m_ActiveFieldNameHash = m_FieldNameHash;
     }
     else
     {
         this.m_fieldNameSpecType = this.ACTIVE_FIELD;
         // The array has one slot per dictionary field, so the spec may not list more names than
         // the dictionary holds.
         if(m_ActiveFieldNameArray == null)
            m_ActiveFieldNameArray = new String[getFieldCount(this.DB_FIELD)];
         boolean done = false; 
         int currIndex =0;
         int idx = 0;
         while(!done){
             // Splits on commas and trims each piece, skipping blank pieces; for " ID, ,QTY " the
             // loop puts ID at 0, skips the blank piece, and puts QTY at 1. A repeated name keeps
             // only its last position in the map, while the array holds every occurrence.
             int commaIndex = m_fieldNameSpec.indexOf(",", currIndex);
             if(commaIndex==-1){
                 // The text after the last comma is taken here; no increment is needed because
                 // parsing ends.
                 if(m_fieldNameSpec.substring(currIndex,m_fieldNameSpec.length()).trim().length()>0)
                 {
                     String fieldName = new String(m_fieldNameSpec.substring(currIndex,m_fieldNameSpec.length()).trim());
                     m_ActiveFieldNameHash.put(fieldName,new Integer(idx));
                     m_ActiveFieldNameArray[idx] = fieldName;
                 }
                 done = true;
             }
             else{
                    
                     String fieldName = new String(m_fieldNameSpec.substring(currIndex,commaIndex).trim());
                     if(fieldName.length()>0){
                            m_ActiveFieldNameHash.put(fieldName,new Integer(idx));
                            m_ActiveFieldNameArray[idx] = fieldName;
                            ++idx;
                     }
                     currIndex = commaIndex+1;
             }
         }
     }
   
 }



 /**
  * Packs code, valueFormat and rowPos into slots 0 to 2. An all-fields spec adds a single -1 in
  * slot 3; a list adds each active field's dictionary ordinal in spec order, so for "QTY,ID" with
  * ID at 0 and QTY at 1 the tail is 1, 0.
  */
 protected Integer[] genFieldNameOrdinalSpecIntArray(int code, int valueFormat, int rowPos){
        
       Integer[] fldOrdinalArray = null;    

       if(m_fieldNameSpec.equals("*") || m_fieldNameSpec.length()==0){   
           fldOrdinalArray = new Integer[4];
           fldOrdinalArray[3] = new Integer(-1);
       }
       else{
           // getFieldCount(ACTIVE_FIELD) builds the active map and m_ActiveFieldNameArray if
           // needed, so the array is filled before the loop reads it.
           int fieldCount = this.getFieldCount(this.ACTIVE_FIELD); 
           fldOrdinalArray = new Integer[3+fieldCount];
           for(int idx = 0;idx<fieldCount;++idx)
              fldOrdinalArray[3+idx] = new Integer(FieldName2Ordinal(m_ActiveFieldNameArray[idx]));
       }

       fldOrdinalArray[0] = new Integer(code);
       fldOrdinalArray[1] = new Integer(valueFormat);
       fldOrdinalArray[2] = new Integer(rowPos);

       return fldOrdinalArray;

   }




   ////////////////////////////////////////////////////////////////////
   ////////////////// STRING PROCESSING //////////////////////
   ////////////////////////////////////////////////////////////////////

   // This sections contains all of the utility methods used for extracting data from the string



   /////////////////////////////////////////////////
   //////////// INITIALIZE INDEXES //////////////////
   /////////////////////////////////////////////////

   private void initIndexes(){
       
       // -1 marks each dictionary section and the row offset width as not yet located, which the
       // lazy getters and extractFieldValue test.
       m_tableNameBeginIdx = -1; 
       m_ViewNameBeginIdx = -1; 

       m_FieldCountBeginIdx = -1; 


       m_fldContentOffsetSize = -1; 
   }


   /**
    * The view name follows the table name: a four-character hex length, then the name. Returns the
    * exclusive end, which for a view is where the field count begins.
    */
   private int getDDViewNameIndexes(){
      
      if ( m_ViewNameBeginIdx == -1 ){
           int baseOffset = getDDTableNameIndexes();
           int viewNameLength =   Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16);
           baseOffset += FIELD_VAL_SIZE;
           m_ViewNameBeginIdx = baseOffset;
           m_ViewNameEndIdx   = baseOffset + viewNameLength;
      }
      return m_ViewNameEndIdx;
   } 


   private int getDDTableNameIndexes(){
      // Offset 1 skips the view flag; for example a dictionary beginning with "0", "0005" and
      // "ORDER" puts the name at 5 to 10 and returns 10.
      if( m_tableNameBeginIdx == -1 )
      {  int baseOffset = 1;
         int tableNameLength =   Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16);
         baseOffset += FIELD_VAL_SIZE;
         m_tableNameBeginIdx = baseOffset;
         m_tableNameEndIdx   = baseOffset + tableNameLength;
      }
      return m_tableNameEndIdx;
   } 



   /**
    * The field count is four hex characters after the view name for a view, or after the table
    * name otherwise; in the five-letter table example it spans 10 to 14, and field blocks start at
    * 14.
    */
   private int getDDFieldCountIndexes(){
      
       if ( m_FieldCountBeginIdx == -1 ){
              int baseOffset;
              if(IsView()){ 
                  baseOffset = getDDViewNameIndexes();
              }
              else{
                  baseOffset = getDDTableNameIndexes();
              }
              m_FieldCountBeginIdx = baseOffset;
              m_FieldCountEndIdx   = baseOffset + FIELD_VAL_SIZE;
       }
       return m_FieldCountEndIdx;
   } 


   ////////////////////////////////////////////////////
   //////////// EXTRACT METHODS ////////////////////////
   ////////////////////////////////////////////////////

   private String extractFieldValue(String fieldName, int valueFormat, int type){

           // Decodes one field of the current row. Each row begins with a three-character currency
           // code, then one hex digit giving the width of each offset entry, then one flag
           // character per active field, then one offset entry per active field, then the
           // contents.
           String methodName = "extractFieldValue";

           String rowString = null;
           String retStringInfo = null;
           int k=0;
           String valTypeStr = "";
           String lengthStr = "";
           int fieldLength = 0;

           // Any valueFormat other than FORMATTEDVALUES reads the binary vector.
           if(valueFormat==this.FORMATTEDVALUES)
           {
             rowString = (String)m_FormattedStringVector.get(m_RowIndex);
           }
           else
           {  rowString = (String)m_BinaryStringVector.get(m_RowIndex);
           }


           int index = 0;


           // The index is the field's position in the row header; it reads m_ActiveFieldNameHash
           // directly, so a caller must have built it through getActiveFieldNameHash first.
           Object idxObj = m_ActiveFieldNameHash.get(fieldName);
           if(idxObj != null)
           {
               index = Integer.parseInt(idxObj.toString().trim());  
           }
           else
           {
               // A logical name resolves to its dictionary ordinal, which serves as the header
               // position.
               Integer FieldOrdinal = (Integer)this.m_LogicalFieldNameHash.get(fieldName);
               if(FieldOrdinal == null){
                     throw new CboError("extractFieldValue", -1,
                                                             "Cannot recognize fieldName <"+fieldName+">");
               } 
               else{
                index = FieldOrdinal.intValue();
               }

           }

            int HeaderOffset = 0;  
             
            if(type==this.EXTRACT_FIELD_CONTENT){
   
               int fieldCount  = getFieldCount(this.ACTIVE_FIELD);                 
               // The offset width is read from the fourth character of the first row decoded and
               // then reused for every row and both vectors, so all row strings must share one
               // width.
               if(m_fldContentOffsetSize == -1){
                   m_fldContentOffsetSize = Integer.parseInt(rowString.substring(FIELD_VAL_SIZE-1,FIELD_VAL_SIZE).trim(),16);
               }   
               int currFieldContentOffset = FIELD_VAL_SIZE;
               // For row "USD2000A0C427" with two active fields and width 2, field 0's offset
               // entry starts at 4 + 2 + 0 = 6 and holds 0A (10), and field 1's entry holds 0C
               // (12), so field 0 is "42".
               currFieldContentOffset = currFieldContentOffset + fieldCount + m_fldContentOffsetSize*index;
   
               int nextFieldOffset = 0;  
               // The last active field runs to the end of the row string; in the example field 1
               // spans 12 to 13 and is "7".
               if(index>=getFieldCount(this.ACTIVE_FIELD)-1){
                     nextFieldOffset = rowString.length();
               }
               else{
                   int nextFieldContentOffset = currFieldContentOffset + m_fldContentOffsetSize;
                   nextFieldOffset = Integer.parseInt(rowString.substring(nextFieldContentOffset, nextFieldContentOffset+m_fldContentOffsetSize).trim(),16);
               }   
               
               int currFieldOffset = Integer.parseInt((rowString.substring(currFieldContentOffset, currFieldContentOffset+m_fldContentOffsetSize).trim()),16);
               retStringInfo = rowString.substring(currFieldOffset, nextFieldOffset);
            } 
            else
            if(type == this.EXTRACT_CURRENCY_ISO_CODE ){
                    // The currency code is the first FIELD_VAL_SIZE-1 characters of the current row
                    // string. It is read again for each row and returned without
                    // the trim applied to the other extraction types.
                    m_ISOCurrencyCode = rowString.substring(0,FIELD_VAL_SIZE-1); 
                 return m_ISOCurrencyCode;
             }
            else{
                  // Flags start right after the four-character header, one per field, so field 1's
                  // flag is at index 5.
                  HeaderOffset = FIELD_VAL_SIZE + index;  // Note:: for value type you just need one byte 
                  retStringInfo = rowString.substring(HeaderOffset,HeaderOffset+1);
                  
            }                          
            
            return retStringInfo.trim();
    }


        
    /**
     * DD_FIELD_COUNT and the two names are cached after the first parse; DD_VIEW_FLAG is reread
     * each call, and any other type returns the empty string.
     */
    protected Object extractFieldMetaData(int type ){

            String RetStr = "";
            Object RetObj = "";
            int baseOffset = 0;


              switch ( type)
              {  //

                 // The count is parsed as hex from the four characters located by
                 // getDDFieldCountIndexes; "0002" gives 2.
                 case DD_FIELD_COUNT :
                     if(m_DbFieldCountObj == null)
                     {
                         if ( this.m_FieldCountBeginIdx == -1)
                              getDDFieldCountIndexes();
                          RetObj= new Integer(Integer.parseInt(m_CurrentDDString.substring(m_FieldCountBeginIdx,m_FieldCountEndIdx).trim(),16));
                         m_DbFieldCountObj = RetObj;
                     }
                     RetObj = m_DbFieldCountObj;  
                     break;

                 case DD_TABLE_NAME  :  
                      if ( m_TableName == null )
                      {     
                          if ( this.m_tableNameBeginIdx == -1)
                                getDDTableNameIndexes();
                          RetStr = m_CurrentDDString.substring(m_tableNameBeginIdx, m_tableNameEndIdx).trim();
                          m_TableName = RetStr;
                      }
                      RetObj = m_TableName;
                      break;

                case DD_VIEW_NAME  :
                      if ( m_ViewName == null )
                      {  if ( m_ViewNameBeginIdx == -1)
                              getDDViewNameIndexes();
                         RetStr = m_CurrentDDString.substring(m_ViewNameBeginIdx, m_ViewNameEndIdx).trim();
                         m_ViewName = RetStr;
                     }
                     RetObj = m_ViewName;
                     break;

               // The flag is returned as a String; IsView parses it and caches the result.
               case DD_VIEW_FLAG  :
                     RetObj = m_CurrentDDString.substring(0,1).trim();
                     break;

               default       :
               break;

         }
         return RetObj;

    }


      /**
       * Each field owns a 12-character block after the count: four characters of defined size, two
       * of metadata flags, two of value type, and four of hex name offset. Any other type throws,
       * so RetStr is set whenever trim runs.
       */
      private String extractFieldMetaData(int type ,int ordinal){//all of the MetaData type are returned as String

      String methodName = "extractFieldMetaData";

        String RetStr = null;    
        int baseOffset = 0;
        int viewNameLength = 0;
        
        switch ( type) 
        {  
           case DD_DEFINED_SIZE                :
                  // With blocks starting at 14, ordinal 1's block begins at 26, its metadata is at
                  // 30 to 31 and its value type at 32 to 33.
                  baseOffset = getDDFieldCountIndexes()+FIELD_INFO_CHARLEN * ordinal;
                  RetStr = m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE);
                  break;
         
           case DD_CBO_METADATA_TYPE   :
                  baseOffset = getDDFieldCountIndexes()+FIELD_INFO_CHARLEN * ordinal + FIELD_VAL_SIZE;
                  RetStr = m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE/2);//we want values as hex 
                  break;

           case DD_CBO_VALTYPE         :
                  baseOffset = getDDFieldCountIndexes() + FIELD_INFO_CHARLEN  * ordinal + FIELD_VAL_SIZE + FIELD_VAL_SIZE/2;
                  RetStr = m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE/2);//we want values as hex 
                  break;

           default      :
                  throwRowSetError(methodName,"Unknown Field Meta Data type");
                  break;
       }

       return RetStr.trim();

   }

  
  /**
   * Decodes one field's name section and records it in the supplied maps; the section runs from
   * this field's name offset to the next field's offset, or to the dictionary end for the last
   * field.
   */
  protected void extractFieldName(int ordinal, Map  FieldName, Vector FieldOrdinal, Hashtable NameHash, Hashtable OrdNameHash, Hashtable ViewRelationHash, Hashtable OrgFieldNameHash ){
    
          String methodName = "extractFieldName";
    
          // An ordinal already present as a value in the name map raises an error, so each ordinal
          // can be added once.
          if(FieldName.containsValue(new Integer(ordinal)))
          {
             throwRowSetError(methodName, "Field Ordinal copy should be identical to Field Name copy");
           }
    
          int baseOffset = 0;
          int viewNameLength = 0;

          int MetaData = 0;  
          String LogicalFieldName = null;
          String ViewRelationPath = null;
          String OriginalFieldName = null;

          // the field name offset follows the defined size, metadata type and value type
          baseOffset = getDDFieldCountIndexes()+FIELD_INFO_CHARLEN * ordinal + 2*FIELD_VAL_SIZE;
          
          // The name offset is the last four hex characters of the field's block, an absolute
          // index into the dictionary string; the next block's offset is 12 characters further on.
          int FieldNameOffset = Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16); //Hex VALUE
          int NextFieldNameOffset;
          if(ordinal<getFieldCount(this.DB_FIELD)-1){
              NextFieldNameOffset = Integer.parseInt(m_CurrentDDString.substring(baseOffset+FIELD_INFO_CHARLEN, baseOffset+FIELD_INFO_CHARLEN+FIELD_VAL_SIZE).trim(),16); 
          }
          else{
              NextFieldNameOffset = m_CurrentDDString.length(); 
          }

          MetaData = getCboMetaDataType(ordinal);
          String  FieldNameString;
          // Choice and view fields store a length-prefixed name; for example "0002ID" followed by
          // "Ident" gives name "ID", and the rest of the section is handled by the branch below.
          if ( ( CHOICE_FIELD & MetaData )  > 0 || this.IsView() ){
              baseOffset = FieldNameOffset;
              int FieldNameLength = Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16); //Hex VALUE
              baseOffset = baseOffset + FIELD_VAL_SIZE;
             
              FieldNameString = m_CurrentDDString.substring(baseOffset,baseOffset+FieldNameLength);
              baseOffset += FieldNameLength;
                
              // A choice field in a view carries, after its name, a length-prefixed logical name,
              // a length-prefixed original name, and then the relation path up to the next
              // section.
              if ( ( CHOICE_FIELD & MetaData )  == CHOICE_FIELD && this.IsView() ){
                  FieldNameLength = Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16); //Hex VALUE
                  baseOffset += FIELD_VAL_SIZE;
                  LogicalFieldName = m_CurrentDDString.substring(baseOffset,baseOffset+FieldNameLength);
                  baseOffset = baseOffset+FieldNameLength;
                 
                  FieldNameLength = Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16); //Hex VALUE
                  baseOffset += FIELD_VAL_SIZE;
 
                  OriginalFieldName = m_CurrentDDString.substring(baseOffset,baseOffset+FieldNameLength);
                  baseOffset = baseOffset+FieldNameLength;
                 
                  ViewRelationPath = m_CurrentDDString.substring(baseOffset,NextFieldNameOffset);
                  ViewRelationHash.put(new Integer(ordinal)    ,new String (ViewRelationPath));
                  OrgFieldNameHash.put(new Integer(ordinal)    ,new String (OriginalFieldName));
                  NameHash.put        (new String (LogicalFieldName), new Integer(ordinal)    );
                  OrdNameHash.put     (new Integer(ordinal)    ,new String (LogicalFieldName));
              }
              else if ( ( CHOICE_FIELD & MetaData )  == CHOICE_FIELD )
              {
                  // For a choice field in a table, everything after the name is the logical name;
                  // in the example it is "Ident", stored both ways in the maps.
                  LogicalFieldName = m_CurrentDDString.substring(baseOffset,NextFieldNameOffset);
                  NameHash.put(new String (LogicalFieldName)    ,new Integer(ordinal)         );
                  OrdNameHash.put        (new Integer(ordinal),new String (LogicalFieldName));
              }
              else if ( this.IsView() )
              {
                  // A plain view field has a length-prefixed original name followed by the
                  // relation path.
                  FieldNameLength = Integer.parseInt(m_CurrentDDString.substring(baseOffset,baseOffset+FIELD_VAL_SIZE).trim(),16); //Hex VALUE
                  baseOffset += FIELD_VAL_SIZE;
                  OriginalFieldName = m_CurrentDDString.substring(baseOffset,baseOffset+FieldNameLength);
                  baseOffset = baseOffset+FieldNameLength;
 
                  ViewRelationPath = m_CurrentDDString.substring(baseOffset,NextFieldNameOffset);
                  ViewRelationHash.put(new Integer(ordinal)    ,new String (ViewRelationPath));
                  OrgFieldNameHash.put(new Integer(ordinal)    ,new String (OriginalFieldName));
              }

          }
          else
          {
              // A plain table field's section is just the name with no length prefix.
              FieldNameString = m_CurrentDDString.substring(FieldNameOffset, NextFieldNameOffset);
          }

          // Vector.add at an index requires every lower slot to exist, which is why
          // extractAllFieldNames walks ordinals in order.
          FieldOrdinal.add(ordinal, new String(FieldNameString));
          FieldName.put(new String (FieldNameString), new Integer(ordinal));

   }
                                                                                                                                           
   
        /**
         * Writes the non-transient fields; the transient caches are not written and are rebuilt
         * lazily after reading.
         */
        private void writeObject(ObjectOutputStream oos) throws IOException{
                        try{
                                oos.defaultWriteObject();
                        }
                        catch(Exception e){
                            throw new IOException("Exception while Serializing Session Object"+e.getMessage());
                        }
        }

        /**
         * After reading, the transient fields hold Java defaults: null maps, false flags and a
         * zero row index, so the cursor returns to the first row and IsView rereads the flag.
         */
        private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException{
                        try{
                                ois.defaultReadObject();
                        }
                        catch(Exception e){
                            throw new IOException("Exception while DeSerializing Session Object"+e.getMessage());
                        }
        }


            ///////////////////////////////////
            ////// HTML encoding
            ///////////////////////////////////





            private String htmlEncode(String inVal)
            {

               // Null or empty input returns null. Otherwise <, >, & and double quote are replaced
               // with entities and other characters copied, so a<b & "c" becomes a&lt;b &amp;
               // &quot;c&quot;.
               if(inVal==null || inVal.length()==0){
                       return null;
               }
               else{
                   StringBuffer buffer = new StringBuffer();
                   for(int i=0;i<inVal.length();i++)
                   {
                      char c = inVal.charAt(i);
                      switch(c)
                     {
                         case '<':buffer.append("&lt;");
                                  break;
                         case '>':buffer.append("&gt;");
                                  break;
                         case '&':buffer.append("&amp;");
                                  break;
                         case '\"':buffer.append("&quot;");
                                  break;
                         default : buffer.append(c);

                    }
                   }
                   return buffer.toString();

               }

            }

}
