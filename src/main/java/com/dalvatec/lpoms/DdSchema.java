/*
 * Runs a schema manager over four data dictionaries: ADP, DBMS, XML and an edit copy. Each
 * dictionary, its root DdDataDictCompnt and its store object are created on first use by an init
 * method, and most public methods call the init method they need before doing anything else. A
 * schema is loaded from XML or ADP, checked in phases by checkSchemaForErrors, and compared
 * against the ADP base in both directions. It is then written back to ADP and the database by
 * saveSchemaToAdpAndDbms, which is the order performUpgrade follows. Option values live in this
 * object; the setters push them into components that already exist, and initStateVariables copies
 * them into each component during init.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.Calendar;

/**
 * Description: This is the interface object for the schema manager.
 */
public class DdSchema 
{
   // passes over the object types, one type per pass
   static final int TABLE_LOOP = 0;
   static final int CLARIFY_VIEW_LOOP = 1;
   static final int SQL_VIEW_LOOP = 2;
   static final int UNION_VIEW_LOOP = 3;
   /**
    * Pass count for the per-type loops. The loops run the pass index from TABLE_LOOP through
    * UNION_VIEW_LOOP, so in one sweep tables are handled before Clarify views, then SQL views,
    * then union views.
    */
   static final int TOTAL_SCHEMA_LOOP = 4;   

   // control loops.  These are separate; doing an ORing of the two is wrong.
   static final int DELETE_LOOP = 0;
   static final int CREATE_UPDATE_LOOP = 1;
   /**
    * Pass count for saveModelToAdpAndDbms. It runs DELETE_LOOP over objects flagged for deletion
    * and then CREATE_UPDATE_LOOP over all other objects, so no object is visited in both passes.
    */
   static final int TOTAL_CONTROL_LOOP = 2;
   
   /**
    * Echo levels handed to each component through setEcho and initStateVariables. The constructor
    * starts at SCHEMAMGR_NORMAL_ECHO, and setEcho stores any int it is given without checking it
    * against these values.
    */
   static final int SCHEMAMGR_NO_ECHO = 0;
   static final int SCHEMAMGR_NORMAL_ECHO = 1;
   static final int SCHEMAMGR_FULL_ECHO = 2;	

   private LpmStats m_stats;
   
   private boolean m_bTravelerEnabled;

   /** The channel id to use with database access*/
   private int m_nChannelId = 0;

   /** Control loop for converting to Unicode */
   private boolean m_bConvertingToUnicode;  

   // the following objects and their sub-objects are associated with each other.
   // sub-objects are directly referenced by their parent objects.
   
   /** manager object for ADP access*/
   private DdAdpStore m_adpStore = null;
   
   /** Dbms access object */
   private DdDbmsStore m_dbmsStore = null;

   /** Xml access object */
   private ObjSchXml m_xmlStore = null;
   
   /** Xml language access object */
   private ObjLangXml m_langStore = null;
   
   /** Data dictionary for ADP access*/
   private DataDictionary m_adpDdDict = null;

   /** Data dictionary for dbms access */
   private DataDictionary m_dbmsDdDict = null;
   
   /** Data dictionary for xml access */
   private DataDictionary m_xmlDdDict = null;
   
   /** Data dictionary for editing */
   private DataDictionary m_editDdDict = null;
   
   /**
    * Root component of the ADP dictionary, created by initAdp. Most ADP methods trace through it,
    * so they call initAdp before their first trace; until then the field is null.
    */
   private DdDataDictCompnt m_adpSchema = null;
   
   /** Base dbms schema object from Dbms access object */
   private DdDataDictCompnt m_dbmsSchema = null;
   
   /** Base dbms schema object from Xml access object */
   private DdDataDictCompnt m_xmlSchema = null;
   
   /** Schema object of the edit data dictionary */
   private DdDataDictCompnt m_editSchema = null;
   
	/**
	 * Option values held on this object. initStateVariables copies them into components created
	 * later. Each setter also writes the new value straight into any of the four components that
	 * already exist, so both routes must be kept in step when an option is added.
	 */
	private String m_strFilter = ""; 
	private String m_strScope = "";
	private String m_strRange = "";
	private String m_strSubject = "";
	private boolean m_bPreview;
	private boolean m_bPopulate;
	private boolean m_bForce;
	private String m_strScriptLevel = "";
	/**
	 * Default name comes from the constructor. initStateVariables opens a FileWriter on this name
	 * for each component whose name is non-empty and which has no script file yet.
	 */
	private String m_strScriptFileName;
	private int m_nTraceLevel = 0;
	/**
	 * Default trace file name. A non-empty name makes initStateVariables open a FileWriter for a
	 * component that has no trace file yet; an empty name leaves tracing to file off for that
	 * component.
	 */
	private String m_strTraceFileName = "SchemaMgrTrace.log";
	private boolean m_bDevTimer;
	private int m_nEcho;

   
   /**
    * Sets option defaults and puts the shared LPoms singleton into ADP-only, no-load mode with
    * mode type 1 and license bits cleared. This is process-wide state, not only this object's. No
    * dictionary or store is created here; that waits for the first init call.
    */
   public DdSchema()
   {
		m_strScriptFileName = "SchemaMgrScript.sql";
		m_bPreview = false;
		m_bPopulate = false;
		m_bForce = false;
		m_bDevTimer = false;
		m_nEcho = SCHEMAMGR_NORMAL_ECHO;		

		// disable the license bits
		LPoms.getInstance().setLicBitMode(0L);
	
		// only the ADP is brought up, nothing is loaded
		LPoms.getInstance().setOnlyAdp(true);
		LPoms.getInstance().setNoLoad(true);
		LPoms.getInstance().setModeType(1);
   }   
  
   /**
    * isSchemaMgrRunning
    *
    * Executes the isSchemaMgrRunning stored procedure
    *
    * @return returns true if the schema manager is running
    */
	public boolean isSchemaMgrRunning()
	{
	   // initAdp must come first. It throws if the database revision is below 18, and it creates
	   // m_adpSchema, which the trace on the next lines dereferences.
	   initAdp();

       String strMethodName = "DdSchema:isSchemaMgrRunning";

       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	   boolean bIsRunning = false;

	   try
	   {
		   // The answer comes from the ADP store's stored procedure call. On failure the stack is
		   // logged at DEBUG and the error is rethrown without the exit trace, a pattern most
		   // methods here share.
		   bIsRunning = m_adpStore.isSchemaMgrRunning();
	   }
	   catch ( Exception e )
	   {
		   m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
		   throw (CboError)e;
	   }

       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false);

       return bIsRunning;
	}// SchemaMgrRunning
   
   /**
    * isMetadataCurrentRev
    *
    * Executes the isMetadataCurrentRev stored procedure
    *
    * @return returns true if the metadata is at the current revision
    * throws CboError
    */
   public boolean isMetadataCurrentRev()
	{
	   // initAdp is needed both for the revision check and because m_adpSchema and m_adpStore are
	   // null until it runs.
	   initAdp();

       String strMethodName = "DdSchema:isMetadataCurrentRev";
       
       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

		boolean bIsCurrent = false;

		try
		{
			// The result comes straight from the store. The local default of false is only
			// returned if that call returns false.
			bIsCurrent = m_adpStore.isMetadataCurrentRev();
		}
		catch ( Exception e )
		{
			m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
			throw (CboError)e;
		}

	   m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );

	   return bIsCurrent;
	}
  	
   
   /**
    * public boolean isValidLanguage()
    *
    * This method verifies the presence of a default language package
    * in order to register an alternate language
    */
   public boolean isValidLanguage()
   {
	   // All three stores are needed: the XML dictionary holds the language file loaded by
	   // loadLanguageFromXml, ADP supplies the locale component, and initLang makes sure a
	   // language store exists.
	   initXml();
	   initAdp();
	   initLang();

       String strMethodName = "DdSchema.isValidLanguage";
       
       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

      // get the default locale
      try
      {
    	  // The locale component is loaded from ADP only on first need. The second null check
    	  // after loadLocaleFromAdp raises the same error as an empty locale list, so a caller
    	  // cannot tell those two apart by error id.
    	  if (m_adpDdDict.getLocaleCompnt() == null)
    	  {
    		  this.loadLocaleFromAdp();
    		  if (m_adpDdDict.getLocaleCompnt() == null)
    		  {
    			  throw new CboError( 
						  145752611, 
						  strMethodName,
						  new String [] {""});
    		  }
    	  }
      }
      catch( Exception e)
	  {
      	  m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
      	  throw (CboError)e;
      }

      // verify that an adp base language exists
		if (m_adpDdDict.getLocaleCompnt().getLocaleCount() < 1)
		{
			// Reached when the ADP locale component exists but holds zero locales, so no base
			// language is registered to add an alternate language to.
			throw new CboError(145752611,
					strMethodName, new String []{""});
		}//if

	   // verify that the language in the input file is valid
	   int nLangCount = m_xmlDdDict.getLanguageCount();
	   	// The XML dictionary must hold exactly one language. A file with zero languages or with
	   	// two both fail here with the same error.
	   	if (nLangCount != 1)
		{
			throw new CboError(
					145752601, 
					strMethodName,
					new String [] {""});
		}//if

	   // Index 0 is the only language, given the count check above.
	   DataDictLanguage objLanguage = m_xmlDdDict.getLanguage(0);

	   if ( objLanguage == null )
		{
			throw new CboError(145752602,
					strMethodName, new String [] {""});
		}//if
		
      // verify that the locale associated with the language does not exist already
		if (!objLanguage.isValidLanguage(
				 m_xmlDdDict,
				 (DdLocaleCompnt)m_adpDdDict.getComponent( 7 ))) 
		{
			// The language's own check is run against the XML dictionary and the ADP locale
			// component. On failure the error carries the locale name so the caller can report
			// which locale was rejected.
			throw new CboError(145752600, 
					strMethodName, new String [] {objLanguage.getLocaleName()});
		}

	   m_adpSchema.schemaTraceFlow(SeverityLevel.DEBUG, strMethodName, false);
		
		// The method returns true or throws; it never returns false.
		return true;		
   } //isValidLanguage
   
   
   /**
    * Resets the control state of every SQL string and every table in the given dictionary's root
    * component. performUpgrade calls it first, before the compare steps set new status flags on
    * the same objects.
    */
   void reInitControlVars(DataDictionary dataDict)
   {
       DdDataDictCompnt schema = dataDict.getDataDictCompnt();

       String strMethodName = "DdSchema:reInitControlVars";

       schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
       
       try
       {
		   DataDictSqlString sqlString = null;
		   int nSqlStringCount = 0;
		   int nSqlStringIdx = 0;

		   nSqlStringCount = schema.getSqlStringCount();
		    
		   // SQL strings are reset before tables; neither loop depends on the other's result.
		   for( nSqlStringIdx = 0; nSqlStringIdx < nSqlStringCount; nSqlStringIdx++ )
		   {
		       sqlString = schema.getSqlString( nSqlStringIdx );
		       sqlString.initControl();
		   } //for stored procedures

		   DataDictTable ddTable = null;
		   int nTableCount = 0;
		   int nTableIdx   = 0;
		   int nTableId = -1;

		   nTableCount = schema.getTableCount();
 
		   for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
		   {
		       // The second argument to getTable is passed as true, the same value every table
		       // walk in this class uses.
		       ddTable = schema.getTable( nTableIdx, true );

		       nTableId = ddTable.getId();
		       if( ddTable == null )
		           break;

		       // Each table resets its own sub-objects. An exception from any table stops the walk
		       // and is rethrown after the stack is logged.
		       ddTable.reInitControlVars();

		   } //for table control loop
       }
       catch ( Exception e )
       {
           schema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }
	      
       schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   } //reInitControlVars

   /**
    * public void saveLanguageToXml()
    *
    * This method writes language data to one or more
    * xml files. 
    *
    * @param objDataDict data dictionary
    * @param strSchemaFile the name of the output file
    */
   public void saveLanguageToXml( DataDictionary objDataDict, String strSchemaFile )
   {      
      // Writes one XML file per non-base language found in the dictionary, all into the directory
      // of strSchemaFile. The strSchemaFile name itself is used only to find that directory.
      String strMethodName = "DdSchema.saveLanguageToXml";

      objDataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	  initXml();
      initLang();

      // A null or empty file name is rejected before any file work, with its own error id.
      if ((strSchemaFile == null) || (strSchemaFile.length() == 0))
      {
         throw new CboError(
         		145752613, 
				strMethodName, new String [] {""});
      }
      
   	  if (objDataDict == null)
   	  {
         throw new CboError(
				  145752597, 
				  strMethodName, new String [] {""});
   	  }

   	  // check for required components
   	  DdDataDictCompnt objDdCompnt= objDataDict.getDataDictCompnt();
	  if ( objDdCompnt == null)
	  {
         throw new CboError(145752604,
				strMethodName, new String [] {""});
	  }
	  
   	  File objTempFile = new File( strSchemaFile );
   	  if ( objTempFile == null)
   	  {
   		  throw new CboError(145752614,
				  strMethodName,
				  new String [] {strSchemaFile});
   	  } //if
   	  
	  try
	  {
		  // get the path from full file name
		  String strLangPath = objTempFile.getParent();
		  // getParent returns null for a bare file name. For example, "schema.xml" gives ".", so
		  // the language files go into the current directory.
		  if (strLangPath == null)
			  strLangPath = ".";

		  DataDictLanguage objLanguage = null;
		  String strLangFile = "";
		  
		  // Languages are read from the root component, not from the dictionary. A null entry
		  // stops the whole write with an error.
		  int nLanguageCount = objDdCompnt.getLanguageCount();
		  for (int nLanguageIndex = 0; nLanguageIndex < nLanguageCount; nLanguageIndex++)
		  {
			  objLanguage = objDdCompnt.getLanguage(nLanguageIndex);
			  if ( objLanguage == null)
			  {
				  throw new CboError(145752602,
							strMethodName, new String [] {""});
			  }//if
			  
			  // skip the base language
			  if (objLanguage.IsBaseLanguage())
				  continue;
			  
			  // File name is the directory, the platform separator, the locale name and ".XML".
			  // For example, strSchemaFile "out/schema.xml" with locale "fr_FR" writes
			  // "out/fr_FR.XML" on a system whose separator is "/".
			  strLangFile = strLangPath +
			  		File.separator + 
					objLanguage.getLocaleName() + 
					".XML";

			  // The one language store is reused for each language. Its path is reset before each
			  // write, so the order of these two calls matters.
			  m_langStore.setFilePath( strLangFile );
			  m_langStore.writeXMLFromDataDict( objDataDict, objLanguage );
		  }//for
	  }
      catch ( Exception e )
      {
          objDataDict.getDataDictCompnt().schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }
	      
      objDataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }

   /**
    * public void loadLanguageFromXml()
    *
    * This method loads translation data from an xml file
    *
    * @param strLanguageFile the file name
    */
   public void loadLanguageFromXml( String strLanguageFile )
   {
	   // Dropping the language store and then calling initLang gives each load a fresh ObjLangXml
	   // instead of reusing one left from an earlier read or write.
	   releaseLangStore();	   
	   initXml();
	   initLang();

       String strMethodName = "DdSchema.loadLanguageFromXml";
       
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
	      
       try
       {
    	  // Any component left in the XML dictionary from an earlier load is released before the
    	  // file fills the dictionary again.
    	  DdDataDictCompnt ddComp = m_xmlDdDict.getDataDictCompnt();
   		  if ( ddComp != null )
		  {
   			  ddComp.release();
		  }
		  m_langStore.setFilePath( strLanguageFile );
	      // Fills m_xmlDdDict, the same dictionary isValidLanguage later checks for exactly one
	      // language.
	      m_langStore.fillDataDictFromXML( m_xmlDdDict );
       }
       catch ( Exception e )
       {
           m_xmlSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }
	   
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   
   /**
    * public void loadLocaleFromAdp()
    *
    * This method loads the locale component from the database in ADP
    *
    */
   public void loadLocaleFromAdp()
   {
	   initAdp();
	   
       String strMethodName = "DdSchema.loadLocaleFromAdp";
	      
       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

       try
       {
    	   // A new locale component is registered on the ADP dictionary before loading. The load
    	   // therefore fills the object that getLocaleCompnt then returns, which isValidLanguage
    	   // relies on after calling this method.
    	   DdLocaleCompnt objLocaleCompnt = new DdLocaleCompnt( 0L );
    	   m_adpDdDict.setComponent( objLocaleCompnt );
    	   objLocaleCompnt.loadData( m_adpDdDict, null );
       }
       catch ( Exception e )
       {
           m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   
   /**
    * public void loadSchemaFromAdp()
    *
    * This method loads a schema from the database in ADP
    */
   public void loadSchemaFromAdp()
   {
	   initAdp();
	   
       String strMethodName = "DdSchema.loadSchemaFromAdp";
	      
       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
       try
       {
    	   // Fills m_adpDdDict from the database. performUpgrade then takes that same dictionary
    	   // as the base through getAdpDdDict.
    	   m_adpStore.loadSchemaFromAdp( m_adpDdDict );
    	   // Base objid setup and then filters, in that order. The filter, scope and range options
    	   // were copied onto m_adpSchema by initStateVariables during initAdp.
    	   m_adpSchema.setAdpBaseObjid();
    	   
    	   m_adpSchema.applyFilters(); 

		   // Logs the loaded header's ADP contents at CONFIG level so a trace shows which base was
		   // read.
		   m_adpSchema.schemaTrace(SeverityLevel.CONFIG, "DdSchema.loadSchemaFromAdp",
				   "Loading", "adpSchema", "Header", -1, "", "",
				   m_adpSchema.getHeader().getAdpContentsStr());
       }
       catch ( Exception e )
       {
           m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }

   
   /**
    * public void loadEditSchemaFromAdp()
    *
    * This method loads the edit schema from the database in ADP
    */
   public void loadEditSchemaFromAdp()
   {
	   // Both inits are needed: the ADP store does the reading, and initEdit creates the edit
	   // dictionary that receives the data. initEdit also checks for revision 18 or higher.
	   initAdp();
	   initEdit();
	   
       String strMethodName = "DdSchema.loadEditSchemaFromAdp";
	      
       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

       try
       {
    	   // Same store call as loadSchemaFromAdp, but it fills the edit dictionary, so the ADP
    	   // base dictionary is left untouched.
    	   m_adpStore.loadSchemaFromAdp( m_editDdDict);
    	   m_editDdDict.getDataDictCompnt().setAdpBaseObjid();
    	   m_editDdDict.getDataDictCompnt().applyFilters();
    	   
  		   m_editDdDict.getDataDictCompnt().schemaTrace(SeverityLevel.CONFIG, "DdSchema.loadEditSchemaFromAdp",
				   "Loading", "editSchema", "Header", -1, "", "",
				   m_editDdDict.getDataDictCompnt().getHeader().getAdpContentsStr());
       }
       catch ( Exception e )
       {
           // Errors are traced on the ADP component, not the edit component.
           m_adpSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       m_adpSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }

   /**
    * public void loadSchemaFromDbms()
    *
    * Currently only traces entry and exit.
    *
    */
   public void loadSchemaFromDbms()
   {
	   // Only creates the DBMS objects and traces entry and exit; no data is read.
	   initDbms();
	   
       String strMethodName = "DdSchema.loadSchemaFromDbms";
	      
       m_dbmsSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

       m_dbmsSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   
   /**
    * public void loadSchemaFromXml()
    *
    * This method loads a schema from one or more xml files
    *
    * @param strSchemaFileName the file name
    */
   public void loadSchemaFromXml( String strSchemaFileName )
   {
	   // Dropping the store before initXml makes each load use a new ObjSchXml.
	   // createInstallationComment later reads this store's file path for its text.
	   releaseXmlStore();	   
	   initXml();
	   
       String strMethodName = "DdSchema.loadSchemaFromXml";
       
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
	      
       try
       {
    	   // Releases any component left from an earlier load so the new file does not merge with
    	   // it.
    	   DdDataDictCompnt ddComp = m_xmlDdDict.getDataDictCompnt();
		   if ( ddComp != null )
		   {
			   ddComp.release();
		   }
           // The path must be set before the fill, since the store reads from whatever path it
           // holds.
           m_xmlStore.setFilePath( strSchemaFileName );
           m_xmlStore.fillDataDictFromXML( m_xmlDdDict );
       }
       catch ( Exception e )
       {
           m_xmlSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }
	   
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   
   /**
    * public void loadEditSchemaFromXml()
    *
    * This method loads a schema from one or more xml files
    *
    * @param strSchemaFileName the file name
    */
   public void loadEditSchemaFromXml( String strSchemaFileName )
   {
	   // use this class's loader as the context class loader of the current thread
	   Thread.currentThread().setContextClassLoader( getClass().getClassLoader() );
	   
	   // Same fresh-store step as loadSchemaFromXml, but the edit dictionary receives the file;
	   // initEdit also checks for revision 18 or higher.
	   releaseXmlStore();
	   initXml();
	   initEdit();
	   
       String strMethodName = "DdSchema.loadEditSchemaFromXml";
       
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName,true );
       
       try
       {
    	   // Empties the edit component before the XML fill so earlier edit content does not
    	   // remain.
    	   m_editDdDict.getDataDictCompnt().release();
           m_xmlStore.setFilePath( strSchemaFileName );
           m_xmlStore.fillDataDictFromXML(m_editDdDict);
       }
       catch ( Exception e )
       {
           m_xmlSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }
	   
       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   
   
   /**
    * public void performUpgrade()
    * 
    * This function is used to perform the entire schemamgr functional transaction
    * 
    * @param dataDict the modifying data dictionary
    * @param bDropBaseline drop baseline objects missing from the modifying schema
    * @param bDropCustomer drop customer objects missing from the modifying schema
    */
   public void performUpgrade( DataDictionary dataDict, boolean bDropBaseline, boolean bDropCustomer)
   {
       // Runs the whole upgrade on a modifying dictionary already loaded by the caller, for
       // example from XML.
       String strMethodName = "DdSchema.performUpgrade";

       dataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
      
       try
	   {
    	   // Control state is reset first so that status flags from any earlier run do not reach
    	   // the compares below.
    	   reInitControlVars( dataDict );
    	   
		   // The base is reloaded from ADP on each upgrade, so the compares see the current stored
		   // schema.
		   loadSchemaFromAdp(); 
		   DataDictionary baseDataDict = getAdpDdDict();
		   // First marks each modifying object against the base. The second call then adds base
		   // objects missing from the modifying schema, flagged for deletion when the matching
		   // drop option is set.
		   compareModifyingSchemaToBase(dataDict, baseDataDict);
		   compareBaseToModifyingSchema(baseDataDict, dataDict, bDropBaseline, bDropCustomer);
	
		   // Writes the combined result. This call also sets and clears the header's running flag
		   // around the save.
		   saveSchemaToAdpAndDbms( dataDict, baseDataDict );
	   }
       catch ( Exception e )
       {
           dataDict.getDataDictCompnt().schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       dataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
       
   }
   
   /**
    * public void saveSchemaToAdp()
    *
    * This method saves comments, sql strings, the model and
    * the header to the database.
    *
    * @param dataDict data dictionary
    */
   public void saveSchemaToAdp(DataDictionary dataDict)
   {   
       // Saves in the fixed order comments, SQL strings, model, header. Each helper calls initAdp
       // itself, so this method does not.
       DdDataDictCompnt modifyingDataDictSchema = dataDict.getDataDictCompnt();
       String strMethodName = "DdSchema.saveSchemaToAdp";

       modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	   try
	   {
           saveCommentToAdp( modifyingDataDictSchema );
           saveSqlStringToAdp( modifyingDataDictSchema );
           saveModelToAdp(modifyingDataDictSchema);

           //Always save the header prior to leaving this method
           saveHeaderToAdp(modifyingDataDictSchema);
	   }
       catch ( Exception e )
       {
           dataDict.getDataDictCompnt().schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
	   
   /**
    * public void saveSchemaToAdpAndDbms()
    *
    * Saves the modifying schema to ADP and to the database,
    * marking the installation as running while it works.
    *
    */
   public void saveSchemaToAdpAndDbms(DataDictionary modifyingDataDict, DataDictionary baseDataDict)
   {
	   // Both stores are used: ADP for metadata and DBMS for the Unicode checks, object id
	   // procedure and model DDL.
	   initAdp();
	   initDbms(); 
	   
	   DdDataDictCompnt modifyingSchema= modifyingDataDict.getDataDictCompnt();
	   DdDataDictCompnt baseSchema = baseDataDict.getDataDictCompnt(); 
       String strMethodName = "DdSchema.saveSchemaToAdpAndDbms";
      
       modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
       
	   // both schemas must have a header
		DataDictHeader baseHeader = baseSchema.getHeader();
		// Both headers are needed: the base header carries the running and Unicode flags, and the
		// modifying header receives the result. A missing header fails before anything is written.
		if (baseHeader == null)
			throw new CboError(
					"DdSchema.saveSchemaToAdpAndDbms",
					145752564,
					"");
		
		DataDictHeader modifyingHeader = modifyingSchema.getHeader();
		if (modifyingHeader == null)
			throw new CboError(
					"DdSchema.saveSchemaToAdpAndDbms",
						145752578,
					"");
		
		// check for an installation running
		if (baseSchema.getForce() == false && 
				baseHeader.isFlagSet(4096))
			throw new CboError(
					"DdSchema.saveSchemaToAdpAndDbms",
					145752579,
					"");

		// Check for a conversion to UNICODE.  We just set the headerflags in the metadata 
		// to appropriate values. This will allow the values to be handled by
		// the normal schema manager logic
		if (baseHeader.isFlagSet(128))
		{
			// When the base header has flag 128, the database must pass the Unicode check. If it
			// does, the modifying header gets flag 64 in place of 128 before saving.
			if (!m_dbmsStore.isDbmsValidForUnicode(baseSchema))
			{
				String strErr = ClfyResource.getString( 
						UtlMisc.getResourceIdFromMsgID( 145752580) );

	               m_adpSchema.schemaTrace( SeverityLevel.SEVERE, strMethodName,
	                   "Icomplete conversion to Unicode", "", "", -1, "", "", strErr);

	               throw new CboError( 
	                   "DdSchema.saveSchemaToAdpAndDbms",
	                   145752580, strErr );
			}
			modifyingHeader.setFlag(64);		
			modifyingHeader.unSetFlag(128);
		}
		
		// The running flag is set on the base header and written to ADP before any other save, so
		// the check above sees it from another run until the finally block clears it.
		baseHeader.setFlag(4096);		
		this.saveHeaderToAdp( baseSchema );

		try
		{
           // Base comments are saved before the model work. The installation comment is added to
           // the modifying schema later and saved by the second comment save.
           saveCommentToAdp( baseSchema );

           // check before we converting
		   if ( m_bConvertingToUnicode && modifyingSchema.isMsSql() )
		   {
			   // The ADP conversion runs only after convertToUnicode set the converting state, and
			   // only on MS SQL.
			   m_dbmsStore.convertAdpToUnicode( baseSchema );
		   } //if
	   
           // Languages and SQL strings are saved before the model. On MS SQL the object id
           // procedure is also written before any object DDL runs.
           saveLanguageToAdp( modifyingSchema );
           saveSqlStringToAdp( modifyingSchema );
           
           if (modifyingSchema.isMsSql())
           {
        	   m_dbmsStore.saveObjIdGetSPToDbms(modifyingSchema);
           }//if
           
           // Runs the delete pass and then the create or update pass over every object, saving
           // each to the DBMS and then to ADP.
           saveModelToAdpAndDbms(modifyingDataDict, baseDataDict );

           createInstallationComment(baseSchema, modifyingSchema );
           saveCommentToAdp( modifyingSchema );

           // The modifying header is stamped with database revision 19, the revision
           // compareModifyingSchemaToBase and compareModifyingLanguageToBase test for.
           modifyingHeader.setDbRev(19);

			   // After a conversion the header records the outcome. A database that now passes the
			   // Unicode check gets 64 without 128; otherwise it gets 128 without 64.
			   if ( m_bConvertingToUnicode )
			   {
				   if ( m_dbmsStore.isDbmsValidForUnicode( baseSchema ) )
				   {
					   modifyingHeader.setFlag(64);
					   modifyingHeader.unSetFlag(128);
				   }
				   else
				   {
					   modifyingHeader.unSetFlag(64);
					   modifyingHeader.setFlag(128);
				   } //if-else
			   } //if
		 		   
		}
		catch( CboError cbo_e )
		{
       	   // On failure during a conversion, both Unicode flags are cleared from the modifying
       	   // header before the error is wrapped. The finally block then saves the header in that
       	   // state.
       	   if ( m_bConvertingToUnicode )
		   {
		   	   modifyingHeader.unSetFlag( 64 );
		   	   modifyingHeader.unSetFlag( 128 );
		   } //if

		   // Wraps the error under a single outer id with the inner message as parameter, and
		   // keeps the original as cause.
		   throw new CboError( 145752267, "DdSchema.saveSchemaToAdpAndDbms", 
           	new String [] { cbo_e.getMessage() }, cbo_e);
		}		
		catch( Exception e )
		{
       	   if ( m_bConvertingToUnicode )
		   {
		   	  modifyingHeader.unSetFlag( 64 );
		      modifyingHeader.unSetFlag( 128 );
		   } //if

		   // Non-CboError failures are wrapped under the same outer id through a different
		   // constructor, with the exception message as parameter.
		   throw new CboError( null, "DdSchema.saveSchemaToAdpAndDbms", new Integer( 145752267 ),
           	new String [] { e.getMessage() }, e);
		} //try, catches		
		finally
		{
		   // Runs on success and on failure. The modifying header takes the base header's values,
		   // loses the running flag and is written to ADP, so the block set at the start is
		   // lifted.
		   modifyingHeader.updateHeader(baseHeader);
		   modifyingHeader.unSetFlag(4096);
		   this.saveHeaderToAdp( modifyingSchema );
		} //finally
       
       modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );       
   }
   
   /**
    * public void saveSchemaToDbms()
    *
    * Saves the modifying schema to the database, taking the ADP header
    * if the modifying schema has none.
    *
    */
   public void saveSchemaToDbms(DataDictionary modifyingDataDict,DataDictionary baseDataDict)
   {
       DdDataDictCompnt modifyingDataDictSchema = modifyingDataDict.getDataDictCompnt();
       String strMethodName = "DdSchema.saveSchemaToDbms";

       modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

       initDbms();
       
       try
	   {
           // A schema without a header borrows the ADP header object itself, not a copy, marked
           // with status (0, 17); the ADP header must already be loaded.
           if( modifyingDataDictSchema.getHeader() == null )
           {
               if( getAdpSchema().getHeader() == null )
               {
                   throw new CboError(
                       "DdSchema.saveSchemaToDbms", 
                       145752564, "" );
               }

              DataDictHeader ddHeader = getAdpSchema().getHeader();
				
              ddHeader.setStatusFlag( 0, 17);
				
              modifyingDataDictSchema.setHeader(ddHeader);
           }
           
           // All DDL work is handed to the DBMS store with both dictionaries. No ADP metadata is
           // written here.
           m_dbmsStore.saveSchemaToDbms( modifyingDataDict, baseDataDict );
	   }
	   catch ( Exception e )
       {
           modifyingDataDictSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }

       modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }   
   
   /**
    * public void saveSchemaToXml()
    *
    * This method saves a schema to flat file(s)
    *
    * @param dataDict data dictionary
    * @param strSchemaFile schema file name
    */
	
   public void saveSchemaToXml( DataDictionary dataDict, String strSchemaFile )
   {   
	   initXml(); 
       String strMethodName = "DdSchema.saveSchemaToXml";

       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	   try
	   {
		   // The path is set before the write; the store decides how the content is split across
		   // files.
		   m_xmlStore.setFilePath( strSchemaFile );
		   m_xmlStore.writeXMLFromDataDict( dataDict );
	   }
       catch ( Exception e )
       {
           m_xmlSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       } //try, catch

       m_xmlSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }

   /**
    * public void checkSchemaForErrors()
    *
    * This method consolidates the cross-checking functions needed
    * for the schema. It does:
    *     1. Static in-unit crossreference checks
    *     2. Internal consistency checks
    *     3. Cross-reference checks against ADP
    * Errors are logged to the trace.
    *
    * @param dataDict data dictionary
    * @param nPhase the check phase
    * @return boolean, true if no errors
    */
    public boolean checkSchemaForErrors( DataDictionary dataDict, int nPhase )
    {
        String strMethodName = "DdSchema.checkSchemaForErrors";

        dataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

        boolean bGood = true;

        try
        {

        	// Phases 1 to 3 choose one check each. Phases 4 and 5 run nothing and return true. Any
        	// other value, for example 0 or 6, returns false without checking.
        	switch( nPhase )
        	{
        	    case 1:
                   bGood = checkSchemaForUnitErrors( dataDict );
                   break;
        	    case 2:
        	        bGood = checkSchemaForInternalConsistency( dataDict );
        	        break;
        	    case 3:
        	        bGood = checkSchemaForCrossRefToAdp( dataDict );
        	        break;
        	    case 4:
        	    case 5:
                    break;
        	    default:
        	        bGood = false;
        	}

        }
        catch ( Exception e )
        {
            dataDict.getDataDictCompnt().schemaStack( SeverityLevel.DEBUG, e );
            throw (CboError)e;
        }

        dataDict.getDataDictCompnt().schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );

        return bGood;
    } //checkSchemaForErrors

    /**
     * boolean checkSchemaForUnitErrors( DataDictionary dataDict )
     *
     * This just checks for invalid data in the in-memory schema. Though
     * not required, it is possible to call this at any time in processing.
     *
     * @param dataDict data dictionary
     * @return boolean true if found no errors.
     */
    boolean checkSchemaForUnitErrors( DataDictionary dataDict )
    {
        // Checks SQL strings and then tables in the given dictionary. Each fault is traced at
        // SEVERE, sets the object's status flag (0, 4) and clears bGood, and checking goes on, so
        // one call reports every fault it finds.
        String strMethodName = "DdSchema.checkSchemaForUnitErrors";

        DdDataDictCompnt schema = dataDict.getDataDictCompnt();

        schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

        boolean bGood = true;

        try
        {
            String strOperation = "Validating";
            DataDictSqlString ddSqlString = null;
            int nSqlStringCount = 0;
            int nSqlStringIdx = 0;
            String strSqlStringName = "";
            int nSqlStringType = 0;
            int nFlags = -1;
            int nFlagsMask = 0;

            String strObjectType = "SQL String";

            nSqlStringCount = schema.getSqlStringCount();

            for( nSqlStringIdx = 0; nSqlStringIdx < nSqlStringCount; nSqlStringIdx++ )
            {
                ddSqlString = schema.getSqlString( nSqlStringIdx );

                strSqlStringName = ddSqlString.getName();
                // An empty name is reported with the plain message text, with no name parameter.
                if( strSqlStringName.length() <= 0 )
                {
                    String strErr = "";
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752566) );
                    strErr = strErrFormat;

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, "", strObjectType,
                        -1, "", "", strErr );
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);
                    
                } //empty sql string

                // Each of the four SQL dialect texts is limited to 5000 characters. 5000 passes
                // and 5001 fails, and each over-long dialect is reported on its own with the
                // dialect label as the second message parameter.
                if( ddSqlString.getGenericSql().length() > 5000 )
                {
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752587 ) );
                    String [] params = new String [] { strSqlStringName, "Generic SQL" };

                    String strErr = MessageFormat.format( strErrFormat, params );

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, "", strObjectType,
                        -1, "", "", strErr );
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);
                } //length

                if( ddSqlString.getOracleSql().length() > 5000 )
                {
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752587 ) );
                    String [] params = new String [] { strSqlStringName, "Oracle" };

                    String strErr = MessageFormat.format( strErrFormat, params );

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, "", strObjectType,
                        -1, "", "", strErr );
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);
                } //length

                if( ddSqlString.getMsSqlSql().length() > 5000 )
                {
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752587 ) );
                    String [] params = new String [] { strSqlStringName, "MS SQL Server" };

                    String strErr = MessageFormat.format( strErrFormat, params );

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, "", strObjectType,
                        -1, "", "", strErr );
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);
                } //length

                if( ddSqlString.getDb2Sql().length() > 5000 )
                {
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752587 ) );
                    String [] params = new String [] { strSqlStringName, "DB2" };

                    String strErr = MessageFormat.format( strErrFormat, params );

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, "", strObjectType,
                        -1, "", "", strErr );
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);
                } //length

                // get the sql string type
                nSqlStringType = ddSqlString.getType();
                // Valid types are 1 through 14 inclusive. For example, 0 or 15 is reported, with
                // the type number as the message parameter.
                if( (nSqlStringType <= 0) || (nSqlStringType >= 15) )
                {
                    String strSqlStringType = "" + nSqlStringType;
                    String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752588) );
                    String [] strParams = new String [] { strSqlStringType };

                    String strErr = MessageFormat.format( strErrFormat, strParams );

                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName,
                    	strOperation, ddSqlString.getName(), strObjectType,
                        -1, "", "", strErr );
                    //log error
                    bGood = false;
                    
                    ddSqlString.setStatusFlag( 0, 4);        	
                } //type check

                // CSs must always have the CS flag set
                nFlagsMask = 8;
                nFlags = ddSqlString.getFlags();
                // Passes only when no bit outside mask 8 is set. Flags 8 or 0 pass, while 9 (8
                // plus 1) or 16 is reported with the flag value.
                if( (nFlags | nFlagsMask) != nFlagsMask )
                {
                	String strSqlStringFlags = "" + nFlags;
                
                	String strErrFormat = ClfyResource.getString( 
                        UtlMisc.getResourceIdFromMsgID( 145752589) );
                	String [] params = new String [] { strSqlStringFlags };
                	
                	String strErr = MessageFormat.format(strErrFormat, params);
                	             	
                	schema.schemaTrace(SeverityLevel.SEVERE, strMethodName,
                			strOperation, ddSqlString.getName(), strObjectType,
                			-1, "", "", strErr );
                   	//log error
                  	bGood = false;
                   	
                   	ddSqlString.setStatusFlag( 0, 4);    
                } //flags
            } //stored procedures

            int nTableCount = schema.getTableCount();
            
            for( int nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
            {                
                DataDictTable ddTable  = schema.getTable(nTableIdx, true);
                int    nTableId   = ddTable.getId();
                String strTableName = ddTable.getName();

                // strObjectType keeps its previous value if none of the four type tests match. It
                // starts as "SQL String" from the loop above.
                if( ddTable.isTable() )
                    strObjectType = "Table";
                else if( ddTable.isNormalView() )
                    strObjectType = "Clarify View";
                else if( ddTable.isSqlView() )
                    strObjectType = "SQL View";
                else if( ddTable.isUnionView() )
                    strObjectType = "Union View";

                //Check the table ID to see if in the correct range
                int nFlexOffset = 0;
                
                // Flex tables shift both id ranges by FLEX_TABLE_ID_BASE before comparing, so the
                // same range constants serve both kinds.
                if( ddTable.isFlagSet( DataDictTable.TABLE_FLAGS_FLEX_TABLE ) )
                    nFlexOffset = DataDictTable.FLEX_TABLE_ID_BASE;

                if (ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_BASELINE))
                {
                	// A baseline table passes if its id lies inside either Clarify range, bounds
                	// included. The error lists both ranges unshifted.
                	if ( ((nTableId < (nFlexOffset + DataDictTable.CLFY_RANGE1_START)) || 
                				(nTableId > (nFlexOffset + DataDictTable.CLFY_RANGE1_END)))  && 
                			((nTableId < (nFlexOffset + DataDictTable.CLFY_RANGE2_START)) || 
                			    (nTableId > (nFlexOffset + DataDictTable.CLFY_RANGE2_END))) 
                	   )
                	{
                		String strErrFormat = ClfyResource.getString( 
                				UtlMisc.getResourceIdFromMsgID( 145752590 ) );
                		String [] strArr = new String [] 
                		{  
                				               String.valueOf( DataDictTable.CLFY_RANGE1_START ),
                		           String.valueOf( DataDictTable.CLFY_RANGE1_END ),
                		           			String.valueOf( DataDictTable.CLFY_RANGE2_START ),
                		           			String.valueOf( DataDictTable.CLFY_RANGE2_END )
                				           };               		
                		
                		String strErr = MessageFormat.format( strErrFormat, strArr );
                		
                		schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    			strOperation, strTableName, strObjectType, nTableId, "", "", strErr );
                		
                		ddTable.setStatusFlag( 0, 4);
                		
                		 bGood = false;
                	}
                }
                else{
                	// Non-baseline tables must lie inside either user range, bounds included,
                	// after the same flex shift.
                	if ( ((nTableId < (nFlexOffset + DataDictTable.USER_RANGE1_START)) || 
            				(nTableId > (nFlexOffset + DataDictTable.USER_RANGE1_END)) ) &&
            				
            				((nTableId < (nFlexOffset + DataDictTable.USER_RANGE2_START)) || 
                			(nTableId > (nFlexOffset + DataDictTable.USER_RANGE2_END)) )
                		)
                	{
                		String strErrFormat = ClfyResource.getString( 
                				UtlMisc.getResourceIdFromMsgID( 145752591 ) );
                		
                		String [] strArr = new String [] 
                		                  { 
            				               String.valueOf( DataDictTable.USER_RANGE1_START ),
            				               String.valueOf( DataDictTable.USER_RANGE1_END ),
            				               String.valueOf( DataDictTable.USER_RANGE2_START ),
            				               String.valueOf( DataDictTable.USER_RANGE2_END )
            				           };  
                		
                		String strErr = MessageFormat.format( strErrFormat, strArr );
                		
                		schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    			strOperation, strTableName, strObjectType, nTableId, "", "", strErr );
                		
                		ddTable.setStatusFlag( 0, 4);
                		 bGood = false;
                	}
                }
                
                // field arg checks
                DataDictField objField = null;
                // Field checks run with mode type 1. Afterwards mode 2 is set only when the
                // dictionary was not in Clarify mode, so a Clarify-mode dictionary leaves the
                // global mode at 1. This happens once per table.
                boolean bSaveClfyMode = dataDict.isClfyMode();
                LPoms.getInstance().setModeType( 1 );
                for( int nFieldIdx = 0; nFieldIdx < ddTable.getFieldCount(); nFieldIdx++)
                {
                    try
                    {
                        objField = ddTable.getField( nFieldIdx );
                        // checkFieldArg gets the field's own attributes, with validation flag
                        // false. Any exception is reported against this field by name and the loop
                        // moves to the next field.
                        ddTable.checkFieldArg( dataDict, 
                            objField.getPhysicalName(), 
                            objField.getDBType(),
                            objField.getArraySize(),
                            objField.getDecPrecision(),
                            objField.getDecScale(),
                            objField.getFlags(),
                            objField.getCmnType(),
                            objField.getGenericId(),
                            objField,   // ignore this one
                            false
                            );

                    }
                    catch ( Exception e )
                    {
                        schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	    strOperation, strTableName, strObjectType,
                    	    nTableId, objField.getName(), "Field", e.getMessage() );
                        bGood = false;
                    }
                } //field arg checks
                if( !bSaveClfyMode )
                {
                    LPoms.getInstance().setModeType( 2 );
                }

                DataDictIndex objIndex = null;
                for( int nIndexIdx = 0; nIndexIdx < ddTable.getIndexCount(); nIndexIdx++)
                {
                    try
                    {
                        objIndex = ddTable.getIndex( nIndexIdx );
                        // Index checks follow the same pattern. A failure is reported against the
                        // index name and does not stop the remaining indexes.
                        ddTable.checkIndexArg( dataDict,
                            objIndex.getName(),
                            objIndex.getFlags(),
                            objIndex.getFieldNames(),
                            false
                            );
                    }
                    catch( Exception e )
                    {

                        schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	    strOperation, strTableName, strObjectType,
                    	    nTableId, objIndex.getName(), "Index", e.getMessage() );    	    	
                        bGood = false;
                    }
                } //index arg checks
            } //table loop

        }
        catch ( Exception e )
        {
            schema.schemaStack( SeverityLevel.DEBUG, e );
            throw (CboError)e;
        }

        schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );

        return bGood;
    } //checkSchemaForUnitErrors


    /**
     * boolean checkSchemaForInternalConsistency( DataDictionary dataDict )
     *
     * This method consolidates a set of consistency checks to be performed on the schema.
     *    -SQL View source present
     *    -Joins
     *    -MTM relations
     *    -Relations and exclusive relation sets
     * Errors are logged to the trace.
     *
     * @param dataDict data dictionary
     * @return boolean, true if no errors
     */
    boolean checkSchemaForInternalConsistency( DataDictionary dataDict )
    {
        // Cross-checks objects within the one dictionary. Every per-object failure, including
        // errors thrown inside this method, is caught in its own loop, traced at SEVERE and
        // recorded in bGood, so checking continues with the next object.
        String strMethodName = "DdSchema.checkSchemaForInternalConsistency";

        DdDataDictCompnt schema = dataDict.getDataDictCompnt();

        schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

        boolean bGood = true;

        try
        {
            String strOperation = "XML Cross-Referencing";

            int nTableCount = schema.getTableCount();
            for( int nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
            {                
                DataDictTable ddTable   = schema.getTable( nTableIdx, true );
                int    nTableId   = ddTable.getId();
                String strTableName = ddTable.getName();

                String strObjectType = "";
                if( ddTable.isTable() )
                    strObjectType = "Table";
                else if( ddTable.isNormalView() )
        		    strObjectType = "Clarify View";
                else if( ddTable.isSqlView() )
        		    strObjectType = "SQL View";
                else if( ddTable.isUnionView() )
        		    strObjectType = "Union View";

                //Check source table information of sql views
                if( ddTable.isSqlView() )
                {
                    // An empty base table name is not checked. A named one must be found in the
                    // same dictionary, otherwise the view gets status flag (0, 4).
                    String strBaseTable = ddTable.getSQLBaseTableName();
                    if( strBaseTable.length() > 0 )
                    {
            		    DataDictTable tmpTable = dataDict.findTable( strBaseTable, true);
            		    if( tmpTable == null )
            		    {
        	                    String strErrFormat = ClfyResource.getString( 
    	                        UtlMisc.getResourceIdFromMsgID( 145752592 ) );
        	                    String [] strArr = new String [] {strTableName, strBaseTable};

        	                    String strErr = MessageFormat.format( strErrFormat, strArr );

        	                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	                 strOperation, strTableName, "SQL View", nTableId, "", "", strErr );
	                            bGood = false;
	                            ddTable.setStatusFlag( 0, 4);

            		    } //if 
        	        } //base table case
                } //sql views

                //Joins
    		    DataDictJoin objJoin = null;
                // Joins are only fetched, not validated further. A getJoin exception is the only
                // failure this loop reports.
                for( int nJoinIdx = 0;nJoinIdx < ddTable.getJoinCount();nJoinIdx ++)
                {
                    try
                    {
                        objJoin = ddTable.getJoin( nJoinIdx );
                    }
                    catch( Exception e )
                    {
                        schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                        	strOperation, strTableName, strObjectType,
                            nTableId, "", "Join", e.getMessage() );
                        bGood = false;                    
                    } //try/catch
                } //join checks

                // anything special for the mtm fields?
                try
                {
                    // The same dictionary is passed for both arguments, unlike
                    // compareBaseToModifyingSchema, which passes the modifying and base
                    // dictionaries.
                    ddTable.checkMTMRelationId( dataDict, dataDict );
                }
                catch( Exception e )
                {
                    schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	strOperation, strTableName, strObjectType,
                        nTableId, "MTM", "Relation", e.getMessage() );
                    bGood = false;                    
                } //try/catch

                DataDictRelation ddRel = null;
                for( int nRelIdx = 0; nRelIdx < ddTable.getRelationCount(); nRelIdx++ )
                {
                    ddRel = ddTable.getRelation(nRelIdx);
                    try
                    {
                        // a missing relation means the schema is corrupted
                        if( ddRel == null )
                        {
                        	throw new CboError(
                            	"DdSchema.checkSchemaForInternalConsistency", 
                            	145752281,
                            	"Couldn't find a field in table:" + ddTable.getName());  
                        } //if
                        
                       String strExclRelSet = ddRel.getExclusiveSetName(); 
                       boolean bStrObjid;
                        
                       // Relations in an exclusive set get extra checks. The inverse table must
                       // exist, and its string objid flag must agree with the relation's id field
                       // type: DB type 7 is required when the target uses string objids and
                       // rejected otherwise.
                       if ((strExclRelSet != null) && (strExclRelSet.length()>0))
                       {
                    	   DataDictTable ddInvTable;
                    	   
	                       ddInvTable = ddRel.getInverseTable(dataDict, true);
	                       if (ddInvTable == null )
	                       {
	                    	   throw new CboError(
	                        	"DdSchema.checkSchemaForInternalConsistency", 
	                        	145752281,
	                        	"Couldn't find a inv table for relation :" + ddRel.getName());  
	                       } //if
	                       
	                       bStrObjid = ddInvTable.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID );
	                       		
	                       String FieldIdName = ddRel.getFieldIdName();
	                       if (FieldIdName != null)
	                       {
		                       DataDictField IDField;
							   IDField = ddTable.findField( FieldIdName );
							   if (IDField != null)
							   {
								   if ( (bStrObjid == true) && (IDField.getDBType() != 7))
								   {
									   throw new CboError( "DataDictField.compareSchemaField",
										   145752281,
										   "Object: " + ddTable.getName() + ", Exclusive rel Set: " +  strExclRelSet + 
										   ", The exclusive relation holds relations to tables using string objids but the objid_field is not specified as a string.  Please check schema file."
										 );
								  }
								   
								   if ( ( bStrObjid == false) && (IDField.getDBType() == 7))
								   {
									   throw new CboError( "DataDictField.compareSchemaField",
											   145752281,
											   "Object: " + ddTable.getName() + ", Exclusive rel Set: " +  strExclRelSet + 
											   ", The exclusive relation holds relations to tables using integer objids but the objid_field is not specified as an integer. Please check schema file."
											 );
								   }
							   }
	                       }
						   
				           // Every relation of this table whose set name matches, ignoring case
				           // and including the relation itself, must point to a table with the
				           // same string objid flag. For example, set "owner" with one target
				           // using string objids and one using integer objids fails.
				           for( int nRelIdx2 = 0; nRelIdx2 < ddTable.getRelationCount(); nRelIdx2++ )
				           { //check all relations in an exclusive rel set
				        	   DataDictRelation ddRel2 = null;
				        	   DataDictTable ddInvTable2;
				        	   boolean bStrObjid2;
				        	   String strExclRelSet2;
				        	   
				        	   ddRel2 = ddTable.getRelation(nRelIdx2);
			                    if( ddRel2 == null )
			                    {
			                    	 throw new CboError(
			                        	"DdSchema.checkSchemaForInternalConsistency", 
			                        	145752281,
			                        	"Couldn't find a field in table:" + ddTable.getName());  
			                    } //if
			                    
		                        strExclRelSet2 = ddRel2.getExclusiveSetName();
		                        
		                        if ((strExclRelSet2 != null) && (strExclRelSet.compareToIgnoreCase(strExclRelSet2) == 0))
		                        {
						           ddInvTable2 = ddRel2.getInverseTable(dataDict, true);
						           
						           if (ddInvTable2 == null )
						           {
						        	   throw new CboError(
						                        	"DdSchema.checkSchemaForInternalConsistency", 
						                        	145752281,
						                        	"Couldn't find a inv table for relation :" + ddRel2.getName());  
						           }//if
						           
							       bStrObjid2 = ddInvTable2.isFlagSet( DataDictTable.TABLE_FLAGS_STR_OBJID );
							       if (bStrObjid != bStrObjid2)
							       {
						        	   throw new CboError( "DataDictField.compareSchemaField",
											145752281,
											"Object: " + ddTable.getName() + ", Exclusive rel Set: " +  strExclRelSet2 + 
											", is not homogenous " +
											"(some target tables have numeric objids and some have string objids, " +
										 "they must all be the same.) Please check schema file."
										 	);
							       } //if 
		                        }   //if
			                } //for nRelIdx2
                       } //if ((strExclRelSet != null) && ...
                       
                       // The packed flags are split for checkRelArg. For example, 0x00030005
                       // passes 0x0005 as the low part and 0x00030000 as the high part.
                       int nPackedFlags = ddRel.getFlags();
                       
                       ddTable.checkRelArg( dataDict,
                        ddRel.getPhysicalName(),
                        ddRel.getPhysicalRelType(),
                        ddRel.getGenericId(),
                        nPackedFlags & 0xffff,
                        nPackedFlags & ~0xffff,
                        ddRel.getInverseTableName(), 
                        ddRel.getInverseName(),
                        ddRel.getFocusFieldName(),
                        ddRel.getPhysRelName(),
                        ddRel.getExclusiveSetName(),
                        false );
                    }
                    catch( Exception e )
                    {
                        // The relation name is blank in the trace when the relation itself was
                        // null.
                        schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
                    	    strOperation, strTableName, strObjectType,
                    	    nTableId, (ddRel == null) ? "" : ddRel.getName(), "Relation", e.getMessage() );
                        bGood = false;
                    } //try/catch
                } //relation checks
            } //table loop
        }
        catch ( Exception e )
        {
            schema.schemaStack( SeverityLevel.DEBUG, e );
            throw (CboError)e;
        }

        schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );

        return bGood;
    } //checkSchemaForInternalConsistency

    /**
     * boolean checkSchemaForCrossRefToAdp( DataDictionary dataDict )
     *
     * This method reconciles various pieces of the input schema against
     * the schema loaded from ADP.
     *
     * @param dataDict data dictionary
     * @return boolean, true if no errors
     */
	boolean checkSchemaForCrossRefToAdp( DataDictionary dataDict )
	{
		String strMethodName = "DdSchema.checkSchemaForInternalConsistency";

		DdDataDictCompnt schema = dataDict.getDataDictCompnt();
		// Uses the ADP dictionary already loaded, for example by loadSchemaFromAdp, and does not
		// load it here.
		DataDictionary adpDataDict = getAdpDdDict();
		DdDataDictCompnt adpSchema = getAdpSchema();

		schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

		boolean bGood = true;

		try
		{
			String strOperation = "Adp Cross-Referencing";
			
			DataDictTable ddAdpTable = null;

			int nTableCount = schema.getTableCount();
			
			for( int nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
			{
				DataDictTable ddTable = schema.getTable( nTableIdx, true );
				int nTableId = ddTable.getId();
				String strTableName = ddTable.getName();

				// get the object with the same id from ADP
				ddAdpTable = adpSchema.findTable( adpDataDict, nTableId, true );
				// Objects with no ADP counterpart of the same id are skipped, since there is
				// nothing to compare them with.
				if (ddAdpTable == null)
				{
					continue;
				}				

				// a sql view in the input file cannot be a clarify view in adp
				if (ddTable.isSqlView())
				{
					if (!ddAdpTable.isSqlView())
					{
						String strErrFormat = ClfyResource.getString( 
								UtlMisc.getResourceIdFromMsgID( 145752622 ) );
						String [] strArr = new String [] {strTableName};
									
						String strErr = MessageFormat.format( strErrFormat, strArr );
						
						schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
								strOperation, strTableName, "SQL View", nTableId, "", "", strErr );
						bGood = false;
						ddTable.setStatusFlag( 0, 4);
					}
				}
				else if (ddTable.isNormalView())
				{
					if (!ddAdpTable.isNormalView())
					{
						String strErrFormat = ClfyResource.getString( 
								UtlMisc.getResourceIdFromMsgID( 145752623 ) );
						String [] strArr = new String [] {strTableName};
									
						String strErr = MessageFormat.format( strErrFormat,strArr );
						
						schema.schemaTrace(SeverityLevel.SEVERE, strMethodName, 
								strOperation, strTableName, "SQL View", nTableId, "", "", strErr );
						bGood = false;
						ddTable.setStatusFlag( 0, 4);
					}
				}
			} //table loop

		}
		catch ( Exception e )
		{
			schema.schemaStack( SeverityLevel.DEBUG, e );
			throw (CboError)e;
		}

		schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );

		return bGood;
	} //checkSchemaForCrossRefToAdp

   /**
    * public void compareModifyingSchemaToBase()
    *
    * This method compares the header, comments, sql strings and
    * objects of the modifying schema to the base schema.
    *
    * @param modifyingDataDict modifying data dictionary
    * @param baseDataDict base data dictionary
    */
   public void compareModifyingSchemaToBase(DataDictionary modifyingDataDict, DataDictionary baseDataDict)
   {
       // Marks each comment, SQL string and object of the modifying schema by how it matches the
       // base. compareBaseToModifyingSchema then handles the other direction, and
       // saveModelToAdpAndDbms acts on the status flags set here.
       String strMethodName = "DdSchema.compareModifyingSchemaToBase";
       DdDataDictCompnt modifyingSchema= modifyingDataDict.getDataDictCompnt();
       DdDataDictCompnt baseSchema = baseDataDict.getDataDictCompnt();
       modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
	   try
	   {
		   DataDictHeader baseHeader = null;
		   String strObjectName = "";
		   boolean bForceDbmsCheck = false;
		   
		   baseHeader = baseSchema.getHeader();
           if( baseHeader == null )
           {
               throw new CboError(
                   "DdSchema.compareModifyingSchemaToBase", 
                      145752564, "" );
           } //if
			
           // check to see if the modifying schema has a header
		   DataDictHeader modifyingHeader = modifyingSchema.getHeader();
		   // Without its own header the modifying schema works with the base header object, marked
		   // (0, 17), and every table compare is told to force a DBMS check.
		   if (modifyingHeader == null)
		   {
			   // sub in the header we found in the base schema.
			   modifyingHeader = baseHeader; 
			   modifyingHeader.setStatusFlag( 0, 17);
			   bForceDbmsCheck = true;
		   } //if
		   else{
			   //Since the ADP header exists compare and find out the deltas in ADP
			   modifyingHeader.compareSchemaHeader(baseSchema.getHeader());
			   // and propagate the flags up to the modifying to prep the way for save operations
			   modifyingHeader.setAllFlags( baseHeader.getFlags() );

			   // force a dbms check for a schema revision of 0
			   if( modifyingHeader.getSchemaRev() == 0 )
				   bForceDbmsCheck = true;
		   
			   // and for a database revision below 19
			   if( baseHeader.getDbRev() < 19 )
				   bForceDbmsCheck = true;
		   }
		   //Iterate and find out what other comments are there
           DataDictComment modifyingComment = null;
           DataDictComment baseComment = null;

           int nBaseCommentCount = baseSchema.getCommentCount();
           for( int nBaseCommentIdx = 0; nBaseCommentIdx < nBaseCommentCount; nBaseCommentIdx++ )
           {
                baseComment = baseSchema.getComment( nBaseCommentIdx );
                // Each base comment runs its own compare with no argument.
                baseComment.compareSchemaComment();
		   } //comment in base schema

           int nModifyingCommentCount = modifyingSchema.getCommentCount();
           for( int nModifyingCommentIdx = 0; nModifyingCommentIdx < nModifyingCommentCount; nModifyingCommentIdx++ )
           {
                modifyingComment = modifyingSchema.getComment( nModifyingCommentIdx );

                int nModifyingCommentSeqNum = modifyingComment.getCommentId(); 

                // flag comments without a valid id or without a match in the base
                if ( nModifyingCommentSeqNum < 1 )
                {
                    modifyingComment.setStatusFlag( 0, 7 );
                }
                else
                {
                    baseComment = baseSchema.findComment( nModifyingCommentSeqNum );

                    if ( baseComment == null )
                    {
                        modifyingComment.setStatusFlag( 0, 7 );
                    }  //if
                } //if

                modifyingComment.setStatusFlag( 0, 1 );

           } //comment loop in modifying schema

           // compare the sql strings
           DataDictSqlString modifyingDdSqlString = null;
           DataDictSqlString baseDdSqlString = null;
           
           int nModifyingSqlStringCount = 0;
           int nModifyingSqlStringIdx = 0;

           nModifyingSqlStringCount = modifyingSchema.getSqlStringCount();
           for( nModifyingSqlStringIdx = 0; 
           		nModifyingSqlStringIdx < nModifyingSqlStringCount; 
           		nModifyingSqlStringIdx++ )
           {
               modifyingDdSqlString = modifyingSchema.getSqlString( nModifyingSqlStringIdx );
               // SQL strings are matched by name. A missing one gets (0, 7); a match is compared
               // against its base copy, and all of them end with (0, 1).
               baseDdSqlString = baseSchema.findSqlString(modifyingDdSqlString.getName());
               if( baseDdSqlString == null)
               {
                   modifyingDdSqlString.setStatusFlag( 0, 7 );
               }//if
               else
               {
            	   modifyingDdSqlString.compareSchemaSqlString(null, baseDdSqlString);
               } //if-else

               modifyingDdSqlString.setStatusFlag( 0, 1 );
           } //for sql strings

		   DataDictTable modifyingTable = null;
		   DataDictTable baseTable = null;
		   int nModifyingTableCount = 0;
		   int nModifyingTableIdx = 0;
		   int nModifyingTableId = 0;
		   int nOuterLoopControl = 0;
		   // Four passes over the same table list. Each pass handles one object type, so tables
		   // are compared before any view.
		   for( nOuterLoopControl = 0; nOuterLoopControl < TOTAL_SCHEMA_LOOP; nOuterLoopControl++ )
		   {
			   nModifyingTableCount = modifyingSchema.getTableCount();
			   for( nModifyingTableIdx = 0; nModifyingTableIdx < nModifyingTableCount; nModifyingTableIdx++ )
			   {
				   modifyingTable = modifyingSchema.getTable(nModifyingTableIdx, true);
				   
				   if( modifyingTable == null)
					   break;
				   
				   if( ((nOuterLoopControl == TABLE_LOOP) && (!modifyingTable.isTable())) ||
						   ((nOuterLoopControl == CLARIFY_VIEW_LOOP) && (!modifyingTable.isNormalView())) ||
						   ((nOuterLoopControl == SQL_VIEW_LOOP) && (!modifyingTable.isSqlView())) ||
						   ((nOuterLoopControl == UNION_VIEW_LOOP) && (!modifyingTable.isUnionView()))
				   ) //if
					   continue;
         			
				   // Tables are matched by id, not by name, so a rename with the same id counts as
				   // the same object.
				   baseTable = baseSchema.findTable(null, 
						   				modifyingTable.getId(), 
						   				true ); //Search by table Id
				   nModifyingTableId = modifyingTable.getId();
				   
				   modifyingSchema.schemaTrace( 
						   SeverityLevel.DEBUG,
						   strMethodName, "Comparing Modifying Object",
						   modifyingTable.getName(), "Object", 
						   nModifyingTableId,
						   "", "", "");		               
      							  
				   // An object with no base counterpart gets status 7 in both slot 0 and slot 1.
				   // Matched objects run their own compare with the force flag worked out from the
				   // header above.
				   if( baseTable == null )
				   {
					   modifyingTable.setStatusFlag( 0, 7 );    				   
					   modifyingTable.setStatusFlag( 1, 7 );
      					    				   
				   }//if
				   else
				   {
					   modifyingTable.compareModifyingSchemaToBase(modifyingDataDict, 
			        				baseDataDict, baseTable, bForceDbmsCheck);
				   } 
         		 			  
			   }//for tables
		   }//for

	   }
       catch ( Exception e )
       {
           modifyingSchema.schemaStack( SeverityLevel.DEBUG, e );
           throw (CboError)e;
       }
	      
       modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }    
   
   /**
    * public void compareBaseToModifyingLanguage()
    *
    * This method adds the base languages missing from the
    * modifying schema to the modifying schema.
    *
    * @param baseDataDict base data dictionary
    * @param modifyingDataDict modifying data dictionary
    */
   public void compareBaseToModifyingLanguage( DataDictionary baseDataDict, DataDictionary modifyingDataDict )
   {
      String strMethodName = "DdSchema.compareBaseToModifyingLanguage";

      // Both components must exist. A missing one raises the same error id, with no clue as to
      // which one it was.
      DdDataDictCompnt baseSchema = baseDataDict.getDataDictCompnt();
   	  if (baseSchema == null)
   	  {
   		  throw new CboError(
   				  145752604, 
   				  strMethodName, new String [] {""});
   	  }
   	  
      baseSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

      DdDataDictCompnt modifyingSchema = modifyingDataDict.getDataDictCompnt();
   	  if (modifyingSchema == null)
   	  {
   		  throw new CboError(
   				  145752604, 
   				  strMethodName, new String [] {""});
   	  }
   	  
	  try
	  {
		   DataDictLanguage baseLanguage = null;
		   DataDictLanguage modifyingLanguage = null;
		   
		   int nBaseLanguageCount = 0;
    	   int nBaseLanguageIdx = 0;
    	   
    	   nBaseLanguageCount = baseSchema.getLanguageCount();
    	   for( nBaseLanguageIdx = 0; nBaseLanguageIdx < nBaseLanguageCount; nBaseLanguageIdx++ )
    	   {
    		   baseLanguage = baseSchema.getLanguage(nBaseLanguageIdx);
    		   // Languages are matched by locale name. A base language missing from the modifying
    		   // schema is added to it as the same object, not a copy, with status (0, 1) and (0,
    		   // 17).
    		   modifyingLanguage = modifyingSchema.getLanguage( baseLanguage.getLocaleName() );
    		   // check to see if we have a language from the loaded file
    		   if( modifyingLanguage == null )
    		   {
    			   // use the existing base language
    			   modifyingLanguage = baseLanguage;
    			   modifyingLanguage.setStatusFlag( 0, 1 );

    			   modifyingLanguage.setStatusFlag( 0, 17 );

    			   // add it to the file that was read in
    			   modifyingSchema.addLanguage( modifyingLanguage );
    		   }//if locale exists
    	   } //base language walk
	   }
      catch ( Exception e )
      {
          baseSchema.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }
	      
      baseSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }    
   
   /**
    * public void compareModifyingLanguageToBase()
    *
    * This method compares the single input language
    * to the stored languages, adding it to the base if it is new.
    *
    * @param modifyingDataDict modifying data dictionary
    * @param baseDataDict base data dictionary
    */
   public void compareModifyingLanguageToBase( DataDictionary modifyingDataDict,
		   										DataDictionary baseDataDict )
   {
	   // Checks the single input language against the stored base and adds it to the base when its
	   // locale is new. Each missing input throws its own error id before any change is made.
	   String strMethodName = "DdSchema.compareModifyingLanguageToBase";

	   if( modifyingDataDict == null)
	   {
		   throw new CboError(
				   145752597, 
				   strMethodName, new String [] {""});
	   }

	   DdDataDictCompnt modifyingSchema = modifyingDataDict.getDataDictCompnt();
	   if( modifyingSchema == null)
	   {
		   throw new CboError(
				   145752604, 
				   strMethodName, new String [] {""});
	   }

	   modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	   // running base structures - passed in.
	   if( baseDataDict == null)
	   {
		   throw new CboError(
				   145752597, 
				   strMethodName, new String [] {""});
	   }

	   DdDataDictCompnt baseSchema = baseDataDict.getDataDictCompnt();
	   if( baseSchema == null)
	   {
		   throw new CboError(
				   145752604, 
				   strMethodName, new String [] {""});
	   }

	   try
	   {
   		   DataDictHeader baseHeader = baseSchema.getHeader();
   		   
		   if( baseHeader == null )
		   {
	           throw new CboError(
	        		   145752564, 
	        		   strMethodName, new String [] {""});
		   }

		   // the database revision must be at least 19
		   if ( baseHeader.getDbRev() < 19)
		   {
			   String strCurRev = "";
			   String strReqRev = "";
				
			   strCurRev = "" + baseHeader.getDbRev();
			   strReqRev = "19";

			   String [] strArr = new String [] 
			                              {
					   						strCurRev,
											strReqRev
					   					 };   
				
			   throw new CboError( 
					   null, strMethodName,
					   new Integer( 145752603 ), 
					   strArr);
		   } //if
   			
   		   // Only single-language input is accepted, the same rule isValidLanguage applies to the
   		   // XML dictionary.
   		   if (modifyingSchema.getLanguageCount() != 1)
   		   {
			   throw new CboError(
					   145752601, 
					   strMethodName,
					   new String [] {""});
   		   }
   		  
		   
		   // ok, the input file is a single-language file.
		   DataDictLanguage modifyingLanguage = modifyingSchema.getLanguage( 0 );
		   if( modifyingLanguage == null)
		   {
			   throw new CboError(
					   145752602, 
					   strMethodName,
					   new String [] {""});
		   } //if
    	   
		   DataDictLanguage baseLanguage = baseSchema.getLanguage( modifyingLanguage.getLocaleName() );
    	   
		   // check to see if the base already has the language
		   if( baseLanguage == null )
		   {
			   // A new language takes the base's current language count as its sequence id. With 3
			   // stored languages it gets 3, and it is then marked (0, 7) and added to the base.
			   modifyingLanguage.setSeqId( baseSchema.getLanguageCount() );

			   modifyingLanguage.setStatusFlag( 0, 7 );

			   // add it to the base schema
			   baseSchema.addLanguage( modifyingLanguage );
		   }
		   else
		   {
			   // An existing language is compared in the base dictionary's context. In both cases
			   // the input language is then marked (0, 1).
			   baseLanguage.compareSchemaLanguage( baseDataDict, modifyingLanguage );
		   } //if-else

		   modifyingLanguage.setStatusFlag( 0, 1 );
   		   
	   }
	   catch ( Exception e )
	   {
		   modifyingSchema.schemaStack( SeverityLevel.DEBUG, e );
		   throw (CboError)e;
	   }

	   modifyingSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
	
   // adds the multilingual columns, joins and indexes to the tables and views
   public void addMultilingualElements(DataDictionary objDataDict,
		   				DataDictionary objLangDataDict, 
   		   					boolean bNewLanguage)
   {
	  // The trace name differs from this method's own name.
	  String strMethodName = "DdSchema.addMultilingualColumns";

   	  DdDataDictCompnt objSchema = objDataDict.getDataDictCompnt();
   	  if (objSchema == null)
   	  {
   		  throw new CboError(
   				  145752604, 
   				  strMethodName, new String [] {""});
   	  }
   	  
      objSchema.schemaTraceFlow(SeverityLevel.DEBUG, strMethodName, true);
   	  
      DataDictTable objTable = null;
	  int 	nTableCount = 0;
	  int 	nTableIdx = 0;
	  int 	nTableId = 0;
	  int 	nOuterLoopControl = 0;

	  nOuterLoopControl = 0;
		try
		{
		// Runs four passes by object type. The SQL view pass is skipped for every object, so SQL
		// views never get multilingual elements.
		while( nOuterLoopControl < TOTAL_SCHEMA_LOOP )
		{
		   	  nTableCount = objSchema.getTableCount();
			  for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
			  {
			     objTable = objSchema.getTable(nTableIdx, true);
			     if (objTable == null)
			     	break;
				   
			     // skip the ones we don't want to do right now
			     if( ((nOuterLoopControl == TABLE_LOOP) && (!objTable.isTable())) ||
					  ((nOuterLoopControl == CLARIFY_VIEW_LOOP) && (!objTable.isNormalView())) ||
					  (nOuterLoopControl == SQL_VIEW_LOOP) ||
					  ((nOuterLoopControl == UNION_VIEW_LOOP) && (!objTable.isUnionView()))
				      )
				     continue;

			     nTableId = objTable.getId();
			     // Per object the order is columns, join analysis, then field id renumbering
			     // against the language dictionary. Clarify views also confirm their origin field
			     // and drop joins found unneeded, and indexes are added last.
			     objTable.addMultilingualColumns(objDataDict, objLangDataDict, bNewLanguage);
			     objTable.analyzeMultilingualJoin(); 
			     objTable.renumberSpecFieldId( objLangDataDict );
			     if ( objTable.isNormalView() )
			     {
			    	 objTable.confirmOriginField( objDataDict );
			    	 // weed out any bogus joins 
			    	 objTable.checkForOptimization();
			     } //if
			     //Add indexes
			     objTable.addMultilingualIndexes(objLangDataDict, bNewLanguage);
			  } //table walk
			  nOuterLoopControl += 1;
   		} // outer while loop
		}
    	   catch ( Exception e )
    	   {
    	       objSchema.schemaStack( SeverityLevel.DEBUG, e );
    	       throw (CboError)e;
    	   }

      objSchema.schemaTraceFlow(SeverityLevel.DEBUG, strMethodName, false);
   }

   
   /**
    * public void compareBaseToModifyingSchema()
    *
    * This method compares the base schema
    * objects to the modifying ones. Languages, sql strings and
    * objects that are in the base but not in the modifying schema
    * are added to the modifying schema, flagged for deletion when
    * the matching drop option is set.
    *
    * @param baseDataDict base data dictionary
    * @param modifyingDataDict modifying data dictionary
    * @param bDropBaseLine drop missing baseline objects
    * @param bDropCustom drop missing custom objects
    */
   public void compareBaseToModifyingSchema( 
		   DataDictionary baseDataDict, DataDictionary modifyingDataDict,
		   boolean bDropBaseLine, boolean bDropCustom)
   {
      String strMethodName = "DdSchema.compareBaseToModifyingSchema";

   	  DdDataDictCompnt baseSchema = baseDataDict.getDataDictCompnt();
   	  if (baseSchema == null)
   	  {
   		  throw new CboError(
   				  145752604,
   				  strMethodName, new String [] {""});
   	  }
   	  
      baseSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

   	  DdDataDictCompnt modifyingSchema = modifyingDataDict.getDataDictCompnt();
   	  if (modifyingSchema == null)
   	  {
   		  throw new CboError(
   				  145752604, 
   				  strMethodName, new String [] {""});
   	  }
   	  
      try
      {
    	  // Both schemas must already have headers; the database id is copied from base to
    	  // modifying with no null check.
    	  modifyingSchema.getHeader().setDatabaseId(baseSchema.getHeader().getDatabaseId());
    	  
    	  // Languages are handled before SQL strings and objects.
    	  compareBaseToModifyingLanguage( baseDataDict, modifyingDataDict );
    	  
		   // stored procedures
		   DataDictSqlString baseSqlString = null;
		   DataDictSqlString modifyingSqlString = null;
		   
		   int nBaseSqlStringCount = 0;
    	   int nBaseSqlStringIdx = 0;

    	   nBaseSqlStringCount = baseSchema.getSqlStringCount();
    	   for( nBaseSqlStringIdx = 0; nBaseSqlStringIdx < nBaseSqlStringCount; 
    	   		nBaseSqlStringIdx++ )
    	   {
    		   baseSqlString = baseSchema.getSqlString(nBaseSqlStringIdx);
    		   // SQL strings are matched by name. A base string missing from the file is added to
    		   // the modifying schema as the same object with status (0, 1) and (0, 17).
    		   modifyingSqlString = modifyingSchema.findSqlString( baseSqlString.getName() );
    		   // check to see if the loaded file has this sql string
    		   if( modifyingSqlString == null )
    		   {
    			   // use the base sql string for the modifying schema
    			   modifyingSqlString = baseSqlString;
    			   modifyingSqlString.setStatusFlag( 0, 1 );

    			   modifyingSqlString.setStatusFlag( 0, 17 );
    			   
    			   // These can be dropped, be they software or customer.
    			   if( bDropBaseLine && modifyingSqlString.isFlagSet(DataDictSqlString.SQL_STR_BASELINE) )
    				   modifyingSqlString.setStatusFlag( 0, 9 );
    			   else if( bDropCustom && !modifyingSqlString.isFlagSet(DataDictSqlString.SQL_STR_BASELINE) )
    				   modifyingSqlString.setStatusFlag( 0, 9 );
    			   
    			   // add it to the file that was read in
    			   modifyingSchema.addSqlString( modifyingSqlString );
    		   }//if no matching sql string
    	   } //base sp walk

    	   DataDictTable baseTable = null;
   		   DataDictTable modifyingTable = null;

   		   int nBaseTableCount = 0;
      	   int nBaseTableIdx = 0;
      	   int nBaseTableId = 0;
      	   int nOuterLoopControl = 0;
      	   
      	   boolean bDelete = false;
      	   
      	   DataDictHeader baseHeader = null;
      	   baseHeader = baseSchema.getHeader();
      		
      	   // Four type passes over the base tables, matched in the modifying schema by id.
      	   for( nOuterLoopControl = 0; nOuterLoopControl < TOTAL_SCHEMA_LOOP; nOuterLoopControl++)
      	   {
      		  nBaseTableCount = baseSchema.getTableCount();
      		  for( nBaseTableIdx = 0; nBaseTableIdx < nBaseTableCount; nBaseTableIdx++ )
      		  {
      			 baseTable = baseSchema.getTable(nBaseTableIdx, true);
      			 
      			 if (baseTable == null)
      				break;
      			 	
      			 if( ((nOuterLoopControl == TABLE_LOOP) && (!baseTable.isTable())) ||
      				 ((nOuterLoopControl == CLARIFY_VIEW_LOOP) && (!baseTable.isNormalView())) ||
      				 ((nOuterLoopControl == SQL_VIEW_LOOP) && (!baseTable.isSqlView())) ||
      				 ((nOuterLoopControl == UNION_VIEW_LOOP) && (!baseTable.isUnionView()))
				      )
				     continue;
      			 
      			 // use the base id as the seek value
      			 modifyingTable = modifyingSchema.findTable(null, 
  								   baseTable.getId(), 
  								   true);
      			 
      			 nBaseTableId = baseTable.getId();
      			 bDelete = false;
		   				 
	   			 modifyingSchema.schemaTrace( SeverityLevel.DEBUG, 
	                       strMethodName, "Comparing Base Object",
	                       baseTable.getName(), "Object", nBaseTableId,
	                       "", "", "");		               
	   				  
	   			 if( modifyingTable == null )
	   			 {
	   			   // work on a clone of the base table
	   			   modifyingTable = (DataDictTable) baseTable.clone();  
    					
	   			   modifyingTable.setStatusFlag( 0, 1 );
    			   
	   			   modifyingTable.setStatusFlag( 0, 17 );
    			   	
	                // These can be dropped, be they software or customer.
	                if( bDropBaseLine && modifyingTable.isFlagSet(DataDictTable.TABLE_FLAGS_BASELINE) )
	       			    bDelete = true;
	       			 else if( bDropCustom && !modifyingTable.isFlagSet(DataDictTable.TABLE_FLAGS_BASELINE) )
	       	   		    bDelete = true;
	       			
	       			 if( bDelete )
	       			 {
	           			// Deleted clones get status 9 in both slots, which saveModelToAdpAndDbms
	           			// uses to run them in its delete pass. For example, id 5000 is added as
	           			// 1005000 and then set back to 5000.
	           			modifyingTable.setStatusFlag( 0, 9 );
	           			modifyingTable.setStatusFlag( 1, 9 );
	           			// add under a temporarily offset id, then restore the id
	           			modifyingTable.setId(1000000 + modifyingTable.getId());
	           			modifyingSchema.addTable( modifyingTable );	           			
	           			modifyingTable.setId(modifyingTable.getId() - 1000000);   			

	       			 }
	       			 else
	       			 {   			 		           			 	
	       			   // Kept views get status 8 in both slots when the base database revision is
	       			   // below 19; tables and newer revisions are added unchanged.
	       			   if( (baseHeader.getDbRev() < 19) && modifyingTable.isView() )
					   {
	       				  modifyingTable.setStatusFlag( 0, 8 );   				   
	       				  modifyingTable.setStatusFlag( 1, 8 );
					   } //if 
	   			
	       			   modifyingSchema.addTable( modifyingTable );	   			   
	       			}//if

	   			    // Both kept and deleted clones of Clarify views get their origin field and
	   			    // join relation ids checked against the base and have unneeded joins removed,
	   			    // while tables have their MTM relation ids checked.
	   			    if( modifyingTable.isNormalView() )
	   			    {
	   	        	   modifyingTable.confirmOriginField( modifyingDataDict );
	   	               modifyingTable.confirmJoinRelationId( modifyingDataDict, baseDataDict, baseTable );
	   	               
	   	               // weed out any bogus joins
	   	               modifyingTable.checkForOptimization();

	   			    } //if
	   			 	else if ( modifyingTable.isTable() )
	   			 	{
	   			 		modifyingTable.checkMTMRelationId(modifyingDataDict,baseDataDict);
	   			 	} //if-else
	   			 } //base table missing from modifying schema
	   			 else
	   			 {
	   				  // When both sides have the object, the base table compares itself with the
	   				  // modifying one, receiving the drop options.
	   				  baseTable.compareBaseToModifyingSchema( 
	   					   	   baseDataDict, modifyingTable, modifyingDataDict, 
	   					   	       bDropBaseLine, bDropCustom);
	   			 }
	   		 }//for tables
	   }// for table types
      }
      catch ( Exception e )
      {
          baseSchema.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }

      baseSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }


   public void compareModifyingSchemaToDataBase(DataDictionary modifyingDataDict, DataDictionary baseDataDict)
   {
	   initDbms();

       String strMethodName = "DdSchema.compareModifyingSchemaToDataBase";

       m_dbmsSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
       
	   // Only Oracle is checked. On any other database the method returns before the exit trace.
	   if (!m_dbmsSchema.isOracle())
		   return;
	   
	   try
	   {
		   DataDictTable modifyingTable = null;
		   int nModifyingTableCount = 0;
		   String strModifyingTableName = "";
		   
		   nModifyingTableCount =  modifyingDataDict.getTableCount();
		   
		   for( int nModifyingTableIdx = 0; nModifyingTableIdx < nModifyingTableCount; nModifyingTableIdx++ )
		   {
			   modifyingTable = modifyingDataDict.getTable( nModifyingTableIdx, true);
			   // The synonym name is "table_" plus the object name. For example, object "case"
			   // looks for synonym "table_case".
			   strModifyingTableName = "table_" + modifyingTable.getName();

			   // Objects with an existing synonym or the logical object flag are left alone. All
			   // others get status (1, 8).
			   if (( m_dbmsStore.isObjectInDbms( m_dbmsSchema, DdDbmsStore.DBMS_OBJECT_SYNONYM, strModifyingTableName, "" ))||
				  		(modifyingTable.isFlagSet( DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT )) )
				  	continue;
		   
			   modifyingTable.setStatusFlag( 1, 8 );
		   } //for table

	   } catch (Exception e) {
	       m_dbmsSchema.schemaStack( SeverityLevel.DEBUG, e );
      	   throw (CboError)e;
	   }
	   
	   m_dbmsSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }   
   
   /**
    * public void convertToUnicode()
    *
    * Checks the unicode status and converts all the tables of the component.
    *
    * @param dataDictCompnt the component to convert
    */
   public void convertToUnicode( DdDataDictCompnt dataDictCompnt )
   {
      DataDictHeader ddHeader = null;
      String strMethodName = "DdSchema.convertToUnicode";
      
      dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
      
	  // The header must exist before anything changes. The trace for that error goes through
	  // m_adpSchema, so initAdp must have run earlier.
	  ddHeader = dataDictCompnt.getHeader();

	  initDbms();

	  // check to see if we can even convert
	  if ( ddHeader == null )
	  {
		   String strErr = ClfyResource.getString( 
				   UtlMisc.getResourceIdFromMsgID( 145752564 ) );
               
               m_adpSchema.schemaTrace( SeverityLevel.SEVERE, strMethodName,
                   "Converting to Unicode", "", "", -1, "", "", strErr);

               throw new CboError( 
                   "DdSchema.convertToUnicode",
                   145752564, strErr );
	   } //if

	  // without a UTF-8 character set the schema can only be expanded
	  if ( !m_dbmsStore.isDbmsValidForUnicode( dataDictCompnt ) )
	  {
		   if ( ddHeader.isFlagSet(128) ||
				ddHeader.isFlagSet(64) )
           {
			   String strErr = ClfyResource.getString( 
					   UtlMisc.getResourceIdFromMsgID( 145752580) );
               
               m_adpSchema.schemaTrace( SeverityLevel.SEVERE, strMethodName,
            		   "Converting to Unicode", "", "", -1, "", "", strErr);

               throw new CboError( 
                   "DdSchema.convertToUnicode",
                   145752580, strErr );
           } //if

		   String strErr = ClfyResource.getString( 
				   UtlMisc.getResourceIdFromMsgID( 145752625 ) );
           
		   m_adpSchema.schemaTrace( SeverityLevel.SEVERE, strMethodName,
				   "Converting to Unicode", "", "", -1, "", "", strErr);
	  } //if
   	  
   	  try
      {
   		// The flag is never cleared by any method here. From now on it changes
   		// saveSchemaToAdpAndDbms, saveModelToAdpAndDbms and the installation comment text.
   		m_bConvertingToUnicode = true;
   		
   		DataDictTable ddTable = null;
   		
   		int nTableCount = 0;
   		int nTableIdx = 0;
   		   		
   		nTableCount = dataDictCompnt.getTableCount();
   		
   		for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
   		{
   			ddTable = dataDictCompnt.getTable( nTableIdx, true );
   			// Each table converts itself for the component's database type.
   			ddTable.convertToUnicode( dataDictCompnt.getDbType() );
   		} //table loop
    }
    catch ( Exception e )
    {
        dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
        throw (CboError)e;
    } //try/catch

    dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }

   /**
    * public void dropAllIndexes()
    * 
    * Drop all indexes. This function does a walk and calls the corresponding
    * indexes drop method
    */
   public void dropAllIndexes( DataDictionary dataDict )
   {
   	  // Relies on m_dbmsStore already created by initDbms, since this method does not call it.
   	  DdDataDictCompnt dataDictCompnt= dataDict.getDataDictCompnt();
      String strMethodName = "DdSchema.dropAllIndexes";

      dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
   	  
   	  try
      {   		
   		DataDictTable ddTable = null;
   		String strTableName = "";
   		int nTableCount = 0;
   		int nTableIdx = 0;
   		   		
   		nTableCount = dataDictCompnt.getTableCount();
   		
   		for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
   		{
   			// The count comes from the component, but each table is fetched through the dictionary
   			// by the same index. Catalog indexes are dropped by the "table_" name, for example
   			// "table_case".
   			ddTable = dataDict.getTable( nTableIdx, true );
   			strTableName = "table_"+ddTable.getName();
   			m_dbmsStore.dBDropDbmsCatalogIndexes(dataDictCompnt, strTableName,false);
   		} //table loop
    }
    catch ( Exception e )
    {
        dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
        throw (CboError)e;
    } //try/catch

    dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   }
   /* ====================================================================
    *
    *  Methods for attribute value read/write across components
    *
    * ==================================================================== */ 

	/**
	 * Method getPreview
	 */
	public boolean getPreview()
	{
		return m_bPreview;
	}
	/**
	 * Method setPreview
	 */
	public void setPreview(boolean bPreview)
	{
		// Each setter stores the value and copies it into each of the four components that exist
		// now. Components created later get it from initStateVariables.
		m_bPreview = bPreview;
		if( m_adpSchema != null )
			m_adpSchema.setPreview( bPreview );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setPreview( bPreview );
		if( m_xmlSchema != null )
			m_xmlSchema.setPreview( bPreview );
		if( m_editSchema != null )
			m_editSchema.setPreview( bPreview );
	}
	/**
	 * Method getPopulate
	 */
	public boolean getPopulate()
	{
		return m_bPopulate;
	}
	/**
	 * Method setPopulate
	 */
	public void setPopulate(boolean bPopulate)
	{
		m_bPopulate = bPopulate;
		if( m_adpSchema != null )
			m_adpSchema.setPopulate( bPopulate );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setPopulate( bPopulate );
		if( m_xmlSchema != null )
			m_xmlSchema.setPopulate( bPopulate );
		if( m_editSchema != null )
			m_editSchema.setPopulate( bPopulate );
	}
	/**
	 * Method getForce
	 */
	public boolean getForce()
	{
		return m_bForce;
	}
	/**
	 * Method setForce
	 */
	public void setForce(boolean bForce)
	{
		m_bForce = bForce;
		if( m_adpSchema != null )
			m_adpSchema.setForce( bForce );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setForce( bForce );
		if( m_xmlSchema != null )
			m_xmlSchema.setForce( bForce );
		if( m_editSchema != null )
			m_editSchema.setForce( bForce );
	}
	/**
	 * Method getFilter
	 */
	public String getFilter()
	{
		return m_strFilter;
	}
	/**
	 * Method setFilter
	 */
	public void setFilter(String strFilter)
	{
		m_strFilter = strFilter;
		if( m_adpSchema != null )
			m_adpSchema.setFilter( strFilter );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setFilter( strFilter );
		if( m_xmlSchema != null )
			m_xmlSchema.setFilter( strFilter );
		if( m_editSchema != null )
			m_editSchema.setFilter( strFilter );
	}
	/**
	 * Method getScope
	 */
	public String getScope()
	{
		return m_strScope;
	}
	/**
	 * Method setScope
	 */
	public void setScope(String strScope)
	{
		m_strScope = strScope;
		if( m_adpSchema != null )
			m_adpSchema.setScope( strScope );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setScope( strScope );
		if( m_xmlSchema != null )
			m_xmlSchema.setScope( strScope );
		if( m_editSchema != null )
			m_editSchema.setScope( strScope );
	}
	/**
	 * Method getRange
	 */
	public String getRange()
	{
		return m_strRange;
	}
	/**
	 * Method setRange
	 */
	public void setRange(String strRange)
	{
		m_strRange = strRange;
		if( m_adpSchema != null )
			m_adpSchema.setRange( strRange );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setRange( strRange );
		if( m_xmlSchema != null )
			m_xmlSchema.setRange( strRange );
		if( m_editSchema != null )
			m_editSchema.setRange( strRange );
	}
	/**
	 * Method getSubject
	 */
	public String getSubject()
	{
		return m_strSubject;
	}
	/**
	 * Method setSubject
	 */
	public void setSubject(String strSubject)
	{
		m_strSubject = strSubject;
		if( m_adpSchema != null )
			m_adpSchema.setSubject( strSubject );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setSubject( strSubject );
		if( m_xmlSchema != null )
			m_xmlSchema.setSubject( strSubject );
		if( m_editSchema != null )
			m_editSchema.setSubject( strSubject );
	}
	/**
	 * Method getScriptLevel
	 */
	public String getScriptLevel()
	{
		return m_strScriptLevel;
	}
	/**
	 * Method setScriptLevel
	 */
	public void setScriptLevel(String strScriptLevel)
	{
		m_strScriptLevel = strScriptLevel;
		if( m_adpSchema != null )
			m_adpSchema.setScriptLevel( strScriptLevel );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setScriptLevel( strScriptLevel );
		if( m_xmlSchema != null )
			m_xmlSchema.setScriptLevel( strScriptLevel );
		if( m_editSchema != null )
			m_editSchema.setScriptLevel( strScriptLevel );
	}
	/**
	 * Method getScriptFileName
	 */
	public String getScriptFileName()
	{
		return m_strScriptFileName;
	}
	/**
	 * Method setScriptFileName
	 */
	public void setScriptFileName(String strScriptFileName)
	{
		m_strScriptFileName = strScriptFileName;
		if( m_adpSchema != null )
			m_adpSchema.setScriptFileName( strScriptFileName );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setScriptFileName( strScriptFileName );
		if( m_xmlSchema != null )
			m_xmlSchema.setScriptFileName( strScriptFileName );
		if( m_editSchema != null )
			m_editSchema.setScriptFileName( strScriptFileName );
	}
	/**
	 * Method getTraceLevel
	 */
	public int getTraceLevel()
	{
		return m_nTraceLevel;
	}
	/**
	 * Method setTraceLevel
	 */
	public void setTraceLevel(int nTraceLevel)
	{
		m_nTraceLevel = nTraceLevel;
		if( m_adpSchema != null )
			m_adpSchema.setTraceLevel( nTraceLevel );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setTraceLevel( nTraceLevel );
		if( m_xmlSchema != null )
			m_xmlSchema.setTraceLevel( nTraceLevel );
		if( m_editSchema != null )
			m_editSchema.setTraceLevel( nTraceLevel );
	}
	/**
	 * Method getTraceFileName
	 */
	public String getTraceFileName()
	{
		return m_strTraceFileName;
	}
	/**
	 * Method setTraceFileName
	 */
	public void setTraceFileName(String strTraceFileName)
	{
		m_strTraceFileName = strTraceFileName;
		if( m_adpSchema != null )
			m_adpSchema.setTraceFileName( strTraceFileName );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setTraceFileName( strTraceFileName );
		if( m_xmlSchema != null )
			m_xmlSchema.setTraceFileName( strTraceFileName );
		if( m_editSchema != null )
			m_editSchema.setTraceFileName( strTraceFileName );
	}
	/**
	 * Method getEcho
	 */
	public int getEcho()
	{
		return m_nEcho;
	}
	/**
	 * Method setEcho
	 */
	public void setEcho(int nEcho)
	{
		m_nEcho = nEcho;
		if( m_adpSchema != null )
			m_adpSchema.setEcho( nEcho );
		if( m_dbmsSchema != null )
			m_dbmsSchema.setEcho( nEcho );
		if( m_xmlSchema != null )
			m_xmlSchema.setEcho( nEcho );
		if( m_editSchema != null )
			m_editSchema.setEcho( nEcho );
	}
	/**
	 * Method getDevTimer
	 */
	public boolean getDevTimer()
	{
		return m_bDevTimer;
	}
	/**
	 * Method setDevTimer
	 */
	public void setDevTimer(boolean bDevTimer)
	{
		// Only stored here. Components receive it when initStateVariables next runs for them.
		m_bDevTimer = bDevTimer;
	}

	/* ====================================================================
	 *
	 *  Methods to return components.
	 *
	 * ==============================================================*/
	
	   public DdDataDictCompnt getAdpSchema()
	   {
		  // The component getters return null until the matching init method has run.
		  return m_adpSchema; 
	   }
	   
	   DdDataDictCompnt getDbmsSchema()
	   {
		  return m_dbmsSchema; 
	   }
	   
	   DdDataDictCompnt getXmlSchema()
	   {
		  return m_xmlSchema; 
	   }
	   
	   DdDataDictCompnt getEditSchema()
	   {
		  return m_editSchema; 
	   }
			   
	   public DataDictionary getAdpDdDict()
	   {
		  return m_adpDdDict; 
	   }
	   
	   public DataDictionary getDbmsDdDict()
	   {
		  return m_dbmsDdDict; 
	   }
	   
	   public DataDictionary getXmlDdDict()
	   {
		  return m_xmlDdDict; 
	   }
			   
	   public DataDictionary getEditDdDict()
	   {
		  return m_editDdDict; 
	   }

	/* ====================================================================
	 *
	 *  Initialize methods.  Utility methods used to set up defaults for
	 *  components.
	 *
	 * ==============================================================*/
   
	protected void initStateVariables( DdDataDictCompnt schema ) 
	   {
		   // Echo and dev timer are set before the entry trace so that trace already follows them.
		   // The other options follow, and each init call runs this again, overwriting the
		   // component's options with this object's current values.
		   String strMethodName = "DdSchema.initStateVariables";
		   
		   schema.setEcho( getEcho() );
		   schema.setDevTimer( getDevTimer() );
		   schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
		   
		   String strScriptFileName = getScriptFileName();
		   String strTraceFileName = getTraceFileName();
		   
		   schema.setPreview( getPreview() );
		   schema.setPopulate( getPopulate() );
		   schema.setForce( getForce() );
		   schema.setFilter( getFilter() );
		   schema.setScope( getScope() );
		   schema.setRange( getRange() );
		   schema.setSubject( getSubject() );
		   schema.setScriptLevel( getScriptLevel() );
		   schema.setScriptFileName( getScriptFileName() );
		   schema.setTraceLevel( getTraceLevel() );
		   schema.setTraceFileName( getTraceFileName() );
		   
		   FileWriter scriptFile = null;
		   FileWriter traceFile = null;
		   
		  // A script file is opened only when the name is non-empty and the component has none
		  // yet, so repeated init calls do not reopen it. FileWriter on a name truncates an
		  // existing file, and an open failure raises an error carrying the name.
		  if( schema.getScriptFileName().length() > 0 )
		  {
			 if( schema.getScriptFile() == null )
			 {
			    try
			    {
				   scriptFile = new FileWriter( strScriptFileName );
			    }
				catch( java.lang.Exception ex )
				{
				   throw new CboError( 
					   strMethodName, 145752585,
					   strScriptFileName);
			    }
			    schema.setScriptFile( scriptFile );
			 } //if
		  }

		  // Trace files follow the same rule as script files, with their own error id.
		  if( schema.getTraceFileName().length() > 0 )
		  {
			 if( schema.getTraceFile() == null )
			 {
				try
				{  
				   traceFile = new FileWriter( strTraceFileName );
				}
				catch( java.lang.Exception ex )
				{
				   throw new CboError( 
					   strMethodName, 145752586,
					   strTraceFileName);
				}
				schema.setTraceFile( traceFile );
			 } //if
		  } //if
		  
		  schema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
	}
   
   protected void initAdp()
   {
	   String strMethodName = "DdSchema.initAdp";
       // The schema manager requires database revision 18 or higher. For example, revision 17
       // fails with "17" and "18" as the message parameters.
       long nDbVer = LPoms.getInstance().getDbVersionInfo().s_nDBVer;

       // the schema manager requires database revision 18
	  if ( nDbVer < 18L )
	  {
		   String strCurRev = "";
		   String strReqRev = "";

		   strCurRev = "" + nDbVer;
		   strReqRev = "18";

		   String [] strArr = new String [] 
                  			 {
			   	strCurRev, strReqRev
		   };
		   throw new CboError(
		    null, strMethodName,
			new Integer( 145752565 ), strArr);
       }
			
	   // Dictionary, root component and store are each created once and then reused. The component
	   // is built with the database revision and put in design mode.
	   if( m_adpDdDict == null )
	   {
		   m_adpDdDict = new DataDictionary();
	   }
	   
	   if( m_adpSchema == null )
	   {
		   m_adpSchema = (DdDataDictCompnt)m_adpDdDict.setNewComponent( 0, nDbVer );
		   m_adpSchema.setDesignMode(true);
	   }
	   
	   if( m_adpStore == null )
	   {
		   m_adpStore = new DdAdpStore( m_adpDdDict, m_nChannelId );	   
	   }

	   // Runs on every call, not just the first, so option changes made through the setters are
	   // copied again.
	   initStateVariables( m_adpSchema );
   }
   
   /**
    * Same lazy creation as initAdp, but with no revision check; the DBMS store shares the channel
    * id.
    */
   protected void initDbms()
   {
       int nDbVer = 0;

       nDbVer = LPoms.getInstance().getDbVersionInfo().s_nDBVer;
       
	   if( m_dbmsDdDict == null )
	   {
		   m_dbmsDdDict = new DataDictionary();
	   }
	   
	   if( m_dbmsSchema == null )
	   {
    	   m_dbmsSchema = (DdDataDictCompnt)m_dbmsDdDict.setNewComponent( 0, nDbVer );
		   m_dbmsSchema.setDesignMode(true);
	   }
	   
	   if( m_dbmsStore == null )
	   {
		   m_dbmsStore = new DdDbmsStore( m_dbmsDdDict, m_nChannelId );	   		   
	   }

	   initStateVariables( m_dbmsSchema );
   }
   
   /**
    * Creates the XML dictionary and component once. The store is recreated after releaseXmlStore
    * sets it to null.
    */
   protected void initXml()
   {
       long nDbVer = LPoms.getInstance().getDbVersionInfo().s_nDBVer;
       
	   if( m_xmlDdDict == null )
	   {
		   m_xmlDdDict = new DataDictionary();
	   }
	   
	   if( m_xmlSchema == null )
	   {
    	   m_xmlSchema = (DdDataDictCompnt)m_xmlDdDict.setNewComponent( 0, nDbVer );
		   m_xmlSchema.setDesignMode(true);
	   }
	   
	   if( m_xmlStore == null )
	   {
		   m_xmlStore = new ObjSchXml();
	   }

	   initStateVariables( m_xmlSchema );
   }
   
   protected void initEdit()
   {
       String strMethodName = "DdSchema.initEdit";
       long nDbVer = 0L;

       nDbVer = LPoms.getInstance().getDbVersionInfo().s_nDBVer;

	   // Same revision 18 requirement and error as initAdp.
	   if( nDbVer < 18L )
	   {
		   String strCurRev = "" + nDbVer;
		   String strReqRev = "18";
		   String [] strParams = new String [] { strCurRev, strReqRev };

		   throw new CboError( 
			   null, strMethodName,
			   new Integer( 145752565 ), 
			   strParams );
	   } //if

	   if( m_editDdDict == null )
	   {
		   m_editDdDict = new DataDictionary();
	   }
	   
	   if( m_editSchema == null )
	   {
    	   m_editSchema = (DdDataDictCompnt)m_editDdDict.setNewComponent( 0, nDbVer );
		   m_editSchema.setDesignMode(true);
	   }
	   
	   initStateVariables( m_editSchema );
   }
   
   /**
    * The language store is only created here; loadLanguageFromXml drops it first so each load gets
    * a new one.
    */
   protected void initLang()
   {
	   if( m_langStore == null )
	   {
		   m_langStore = new ObjLangXml();
	   }
   }

   /**
    * Clearing the reference makes the next initXml build a new store. A null store also changes
    * the installation comment text.
    */
   protected void releaseXmlStore()
   {
	   if( m_xmlStore != null )
	   {
		   m_xmlStore = null;
	   }
   }
   
   protected void releaseLangStore()
   {
	   if( m_langStore != null )
	   {
		   m_langStore = null;
	   }
   }

   /* ====================================================================
    *
    *  Save helpers 
    *
    * ==================================================================== */
   
   /** 
   * protected void saveHeaderToAdp()
   *
   * This method saves header data to the database.
   *
   * @param dataDictCompnt component
   */
   protected void saveHeaderToAdp( DdDataDictCompnt dataDictCompnt )
   {
	  // Each save helper calls initAdp, logs the stack on failure and rethrows, so callers may use
	  // it without setup.
	  initAdp();
	  String strMethodName = "DdSchema.saveHeaderToAdp";

	  dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	  try
	  {
	     m_adpStore.saveHeaderToAdp( dataDictCompnt );
	  }
      catch ( Exception e )
      {
          dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }

      dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   } //saveHeaderToAdp

   /** 
   * protected void saveLanguageToAdp()
   *
   * This method saves language data to the database.
   *
   * @param dataDictCompnt component
   */
   protected void saveLanguageToAdp( DdDataDictCompnt dataDictCompnt )
   {
	initAdp();
	String strMethodName = "DdSchema.saveLanguageToAdp";

	dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	try
	{
	  m_adpStore.saveLanguageToAdp( dataDictCompnt );
	}
    catch ( Exception e )
    {
        dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
        throw (CboError)e;
    }

    dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   } //saveLanguageToAdp

   /** 
   * protected void saveSqlStringToAdp()
   *
   * This method saves stored procedure data to the database.
   *
   * @param dataDictCompnt component
   */
   protected void saveSqlStringToAdp( DdDataDictCompnt dataDictCompnt )
   {
	  initAdp();
	  String strMethodName = "DdSchema.saveSqlStringToAdp";

	  dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );

	  try
	  {
		 m_adpStore.saveSqlStringToAdp( dataDictCompnt );
	  }
      catch ( Exception e )
      {
          dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }

      dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   } //saveSqlStringToAdp

   /** 
   * protected void saveCommentToAdp()
   *
   * This method saves comment data to the database.
   *
   * @param dataDictCompnt component
   */
   protected void saveCommentToAdp( DdDataDictCompnt dataDictCompnt )
   {
	  initAdp();
	  String strMethodName = "DdSchema.saveCommentToAdp";

	  dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true ); 

	  try
	  {
		 m_adpStore.saveCommentToAdp( dataDictCompnt );
	  }
      catch ( Exception e )
      {
          dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }

      dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
   } //saveCommentToAdp
   
   
   /**
    * Applies status flags from the compare steps: saves objects to the DBMS and ADP in
    * delete-then-create order by type, then removes deleted entries from the in-memory schema.
    */
   protected void saveModelToAdpAndDbms(DataDictionary modifyingDataDict, DataDictionary baseDataDict)
	   {      
	      initAdp();
	      initDbms(); 
	      String strMethodName = "DdSchema.saveModelToAdpAndDbms";
		  /*
		   *  Needed for header processing
		   */
	      DdDataDictCompnt modifyingDataDictSchema = modifyingDataDict.getDataDictCompnt();
	      modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
	   	try
	   	{	
	   		DataDictTable ddTable = null;
	   		int nTableCount = 0;
	   		int nTableIdx = 0;
	   		int nTableId = 0;
	   		boolean bDbms = false;
	   		DataDictHeader ddHeader = null;
	   		int nOuterLoopControl = 0;
	   		int nDeleteFirstLoopControl = 0;
	   		String strTableName = "";
	   		ddHeader= modifyingDataDictSchema.getHeader();
	   		int nFieldCount = 0;
	   		int nFieldIdx = 0;
	   		DataDictField ddField = null;
	   		int nBinaryFieldCount = 0;
	   		int nBinaryFieldIdx = 0;
	   		DataDictField ddBinaryField = null;
	   		int nRelationCount = 0;
	   		int nRelationIdx = 0;
	   		DataDictRelation ddRelation = null;
	   		int nIndexCount = 0;
	   		int nIndexIdx = 0;
	   		DataDictIndex ddIndex = null;
	   		int nJoinCount = 0;
	   		int nJoinIdx = 0;
	   		DataDictJoin ddJoin = null;
	   		
	   		initAdp();
	        initDbms();
	        
	   		// Without its own header the schema borrows the ADP header object, the same fallback
	   		// as saveSchemaToDbms.
	   		if( ddHeader == null )
	   		{
	   			if( getAdpSchema().getHeader() == null )
	   			{
	   				throw new CboError(
	   						"DdSchema.saveSchemaToDbms", 
	   						145752564, "" );
	   			}
					
	   			ddHeader = getAdpSchema().getHeader();
	   			ddHeader.setStatusFlag( 0, 17);
					
	   			modifyingDataDictSchema.setHeader(ddHeader);
	   	    }
	   		// reset this status for delete operations
	   		if (m_bConvertingToUnicode)
	   		{
	   			ddHeader.setFlag( 64 );
	   			ddHeader.setStatusFlag( 0, 8);
	   		}
	   		
	   		// The table count is read once, so tables added during the passes are not visited.
	   		nTableCount = modifyingDataDictSchema.getTableCount();
	   		
	   		for( nDeleteFirstLoopControl = 0; nDeleteFirstLoopControl < TOTAL_CONTROL_LOOP; 
	   			nDeleteFirstLoopControl++ ) 
	   		{
	   		
	   			for( nOuterLoopControl = 0; nOuterLoopControl < TOTAL_SCHEMA_LOOP; 
	   			nOuterLoopControl++ ) 
	   			{
	   				
	   				for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
	   				{
	   					ddTable = modifyingDataDictSchema.getTable( nTableIdx, true );
	   					if (ddTable == null)
	   						break;
	   					// do the deletes on the first pass
	   					if ((nDeleteFirstLoopControl == DELETE_LOOP) && 
	   							!ddTable.isStatusFlagSet( 0, 9))
	   						continue;

	   					// do the ddl creates the second pass
	   					if ((nDeleteFirstLoopControl == CREATE_UPDATE_LOOP) && 
	   							ddTable.isStatusFlagSet( 0, 9))
	   						continue;

	   					if( ((nOuterLoopControl == TABLE_LOOP) && (!ddTable.isTable())) ||
	   							((nOuterLoopControl == CLARIFY_VIEW_LOOP) && (!ddTable.isNormalView())) ||
	   							((nOuterLoopControl == SQL_VIEW_LOOP) && (!ddTable.isSqlView())) ||
	   							((nOuterLoopControl == UNION_VIEW_LOOP) && (!ddTable.isUnionView()))
	   					)
	   						continue;

	   					strTableName = ddTable.getName();
	   					nTableId = ddTable.getId();

	   					// ADP is written only when the DBMS save returns true, so metadata is not
	   					// recorded for objects whose DDL was not accepted.
	   					bDbms = m_dbmsStore.saveObjectToDbms( modifyingDataDict,ddTable, baseDataDict );
	   	      	
	   					if (bDbms)
	   					{
							// save the object to adp once the dbms accepted it
	   						m_adpStore.saveObjectToAdp( modifyingDataDict,ddTable, baseDataDict );
	   					}

	   				}
	   		
	   				// on the creating pass for tables, create the relation stored procedures for MS SQL
	   				if ( (nDeleteFirstLoopControl == CREATE_UPDATE_LOOP) && 
	   						(nOuterLoopControl == TABLE_LOOP) && (modifyingDataDictSchema.isMsSql()) )
	   				{
	   					for( nTableIdx = 0; nTableIdx < nTableCount; nTableIdx++ )
	   					{
	   						ddTable = modifyingDataDictSchema.getTable( nTableIdx, true );
	   						if (ddTable == null)
	   							break;

	   						if( ddTable.isTable() )
	   						{
	   							modifyingDataDictSchema.schemaTrace(SeverityLevel.DEBUG, strMethodName,
	   									"Creating", ddTable.getName(), "Object", ddTable.getId(),
	   									"RL Stored Procedure", "Stored Procedure", "");

	   							m_dbmsStore.saveRelationStoredProcedureToDbms(modifyingDataDict, ddTable);

	   						} 
	   					}
	   				}
	   			}
	   		}
	   		
	   		// Deleted entries are removed walking backwards. Removing index 3 of 5 then leaves
	   		// indexes 0 to 2, still to be visited, in place.
	   		for( nTableIdx = nTableCount-1; nTableIdx >= 0; nTableIdx-- )
	   		{
	   			ddTable = modifyingDataDictSchema.getTable( nTableIdx, true );
	   			if (ddTable == null)
	   				continue;
	   			
	   			nTableId = ddTable.getId();
	   			
	   			
	   			nFieldCount = ddTable.getFieldCount();
	   			for( nFieldIdx = nFieldCount-1; nFieldIdx >= 0; nFieldIdx-- )
	   			{
	   				ddField = ddTable.getField(nFieldIdx);
	   				if (ddField != null )
	   				{
	   					if (ddField.isStatusFlagSet( 0, 9))
	   					{				
	   						if (ddTable.isTable())
	   							ddTable.deleteTableField(ddField);
	   						else
	   							ddTable.deleteViewField(ddField);
	   					}
	   				}
	   			}
	   		
	   			// Binary fields, relations and indexes are removed only from tables, joins only
	   			// from views, while ordinary fields use the table or view delete matching the
	   			// object type.
	   			nBinaryFieldCount = ddTable.getBinaryFieldCount();
	   			for( nBinaryFieldIdx = nBinaryFieldCount-1; nBinaryFieldIdx >= 0; nBinaryFieldIdx-- )
	   			{
	   				ddBinaryField = ddTable.getBinaryField(nBinaryFieldIdx);
	   				if (ddBinaryField != null )
	   				{
	   					if (ddBinaryField.isStatusFlagSet( 0, 9))
	   					{	
	   						if (ddTable.isTable())
	   							ddTable.deleteTableField(ddBinaryField);
	   					}
	   				}
	   			}
	   		
	   			nRelationCount = ddTable.getRelationCount();
	   			for( nRelationIdx = nRelationCount-1; nRelationIdx >= 0; nRelationIdx-- )
	   			{
	   				ddRelation = ddTable.getRelation(nRelationIdx);
	   				if (ddRelation != null )
	   				{
	   					if (ddRelation.isStatusFlagSet( 0, 9))
	   					{	
	   						if (ddTable.isTable())
	   							ddTable.deleteRelation(ddRelation);
	   					}
	   				}
	   			}
	   	
	   			nIndexCount = ddTable.getIndexCount();
	   			for( nIndexIdx = nIndexCount-1; nIndexIdx >= 0; nIndexIdx-- )
	   			{
	   				ddIndex = ddTable.getIndex(nIndexIdx);
	   				if (ddIndex != null )
	   				{
	   					if (ddIndex.isStatusFlagSet( 0, 9))
	   					{	
	   						if (ddTable.isTable())
	   							ddTable.deleteIndex(ddIndex);
	   					}
	   				}
	   			}
	   	
	   			nJoinCount = ddTable.getJoinCount();
	   			for( nJoinIdx = nJoinCount-1; nJoinIdx >= 0; nJoinIdx-- )
	   			{
	   				ddJoin = ddTable.getJoin(nJoinIdx);
	   				if (ddJoin != null )
	   				{
	   					if (ddJoin.isStatusFlagSet( 0, 9))
	   					{	
	   						if (ddTable.isView())
	   							ddTable.deleteJoin(ddJoin);
	   					}
	   				}
	   			}
	   			// After its parts, the object itself is removed when it is flagged (0, 9), as a
	   			// table or as a view.
	   			if (ddTable.isStatusFlagSet( 0, 9))
	   			{
	   				if (ddTable.isTable())
	   					modifyingDataDictSchema.deleteTable(ddTable);
	   				else
	   					modifyingDataDictSchema.deleteView(ddTable);
	   			}
	   		} //table loop
	   	}//try
	   	catch ( Exception e )
	   	{
	   		modifyingDataDictSchema.schemaStack( SeverityLevel.DEBUG, e );
	   		throw (CboError)e;
	   	}

	   	modifyingDataDictSchema.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );
	   } //saveModelToAdpAndDbms()
   
   
   /**
    * protected getNewCommentId()
    * 
    *  Returns the new comment sequence number, one above the highest existing one
    *  This is essentially used to generate a reasonable seq. # for installation comments
    */
   protected int getNewCommentId( DdDataDictCompnt dataDictCompnt  )
   {
   	  int nCommentIdx = 0;
   	  int nCommentCnt = 0;
   	  int nNewCommentSeqNum = -1;
   	  int nCurCommentSeqNum = -1;
   	  DataDictComment ddComment = null;
   	  
   	  // Returns one above the highest comment id. For example, ids 2, 7 and 4 give 8, and with no
   	  // comments -1 plus 1 gives 0.
   	  nCommentCnt = dataDictCompnt.getCommentCount();
   	  
   	  for( nCommentIdx = 0; nCommentIdx < nCommentCnt; nCommentIdx++ )
   	  {
   		 ddComment = dataDictCompnt.getComment( nCommentIdx );
   		  
   		 nCurCommentSeqNum = ddComment.getCommentId();
   		 
   		 if( nCurCommentSeqNum > nNewCommentSeqNum )
   		 {
   			nNewCommentSeqNum = nCurCommentSeqNum;
   		 }
   	  }
   	  
   	  nNewCommentSeqNum++;
   	  
   	  return nNewCommentSeqNum;
   	  
   }
   /**
    * protected createInstallationComment()
    * 
    * Create a DataDictComment with the current time and a constant string
    * denoting the processing in the schema mgr and add it to the modifiedDataDictCompnt
    */
   
   protected void createInstallationComment( DdDataDictCompnt ddBaseCompnt,
		   				DdDataDictCompnt modifyingDataDictCompnt  )
   {
   	  DataDictComment ddComment = null;
   	  int nCommentSeqNum = -1;
   	  Calendar dtCommentDate = null;
   	  String strCommentDate="";
   	  String strNewComment = "";
   	  String strCustomRev = "";
      
   	  initAdp();
      String strMethodName = "DdSchema.createInstallationComment";

      ddBaseCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true );
      
   	  try
   	  {

   		  // The id comes from the base comments, but the comment is added to the modifying schema,
   		  // so it follows the highest stored id.
   		  nCommentSeqNum = getNewCommentId( ddBaseCompnt );
   		  dtCommentDate = Calendar.getInstance();
   		 
   		  strCustomRev = modifyingDataDictCompnt.getHeader().getCustSchemaRev();
   		  if( (strCustomRev == null) || (strCustomRev.length() == 0) )
   			  strCustomRev = "<none>";
   		  
		  // the text of the installation comment will change based on the context
   		  if (m_bConvertingToUnicode)
   		  {
   			  if (!m_dbmsStore.isDbmsValidForUnicode( ddBaseCompnt ))
   				  strNewComment = "Clarify Schema expanded for Unicode; awaiting UTF-8 character set in the database instance";
   			  else
   				  strNewComment = "Clarify Schema converted to Unicode";
   		  }
   		  else
   		  {
   			  // without an xml store the upgrade only updates the metadata structures
   			  if ( m_xmlStore == null )
   				  strNewComment = "Clarify metadata structures updated to database version 19";
   			  else
   				  strNewComment = "Clarify Schema updated to version " +
   	   		               modifyingDataDictCompnt.getHeader().getSchemaRev() +
   	   		               "and Customer version " +
   	   	     		               strCustomRev + 
   	   	 			      " from file: " + 
   	   	 			      m_xmlStore.getFilePath();
   		  }//if-else
   		
   		  
   		  ddComment = new DataDictComment( nCommentSeqNum, dtCommentDate, strNewComment );
		  // Marked (0, 17) and (0, 7) like other new objects; saveSchemaToAdpAndDbms saves it with
		  // its next comment save.
		  ddComment.setStatusFlag( 0, 17 );
		  ddComment.setStatusFlag( 0, 7 );
   		  modifyingDataDictCompnt.addComment( ddComment );
   	  }		  
   	  catch ( Exception e )
      {
          ddBaseCompnt.schemaStack( SeverityLevel.DEBUG, e );
          throw (CboError)e;
      }

      ddBaseCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false );   	  
   }
   
   /** 
    * void saveModelToAdp( )
    *
    * This method saves model data to the database.
    *
    * @param dataDictCompnt component
    */
	void saveModelToAdp (DdDataDictCompnt dataDictCompnt )
	{
	   initAdp();
	   String strMethodName = "DdSchema.saveModelToAdp";
	   
	   dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, true);
	
	   try
	   {
		     // Thin wrapper like the other ADP save helpers; saveSchemaToAdp calls it between SQL
		     // strings and header.
		     m_adpStore.saveModelToAdp( dataDictCompnt );
	   }
	   catch ( Exception e )
	   {
	       dataDictCompnt.schemaStack( SeverityLevel.DEBUG, e );
	       throw (CboError)e;
	   }
	   
	   dataDictCompnt.schemaTraceFlow( SeverityLevel.DEBUG, strMethodName, false);
	} //saveModelToAdp

}//DdSchema
