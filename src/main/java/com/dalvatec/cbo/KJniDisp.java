/*
 * Wraps one native object handle and forwards each call to a loaded native library as an integer
 * method ID plus an Object[] of arguments. The static initializer loads the first numbered copy of
 * the library that will load, then passes a combined version number to initIDs. Construction asks
 * the native side for a handle through create. The public invoke methods each go through a private
 * helper that takes the optional m_SyncNative lock, validates the handle and ID in checkParams,
 * and calls one of the native invoke entry points; the boxed variants then unbox, cast or replace
 * null results. release deletes the native object and zeroes the handle, except for the
 * deserialized marker value 1, which it keeps.
 */
package com.dalvatec.cbo;

import java.util.Vector;

/**
 * Java wrapper around a native CBO. Calls are dispatched to the native library by method ID.
 */
public class KJniDisp
{
	/**
	 * Holds the built-in default assigned at the top of the static block and is replaced only when
	 * the package implementation version yields a positive number. It is public and not final, so
	 * any code can reassign it after class initialization.
	 */
	public static int CBO_JAR_VERSION;

	/**
	 * Handle value of a CBO that has been deserialized and has no native object.
	 */
	public static final int DESERIALIZED_OBJECT = 1;

	/**
	 * Version of this dispatch interface, passed to the native library on initialization.
	 */
	public static final int CBOJDISP_VERSION = 12;
		
	/**
	 * Runs once for each class loader that initializes this class. Failures from loading, version
	 * lookup and initIDs are each caught and printed, so class initialization still completes. If
	 * no copy loads, the first call to any native method in this class raises
	 * UnsatisfiedLinkError.
	 */
	static
	{
		// Default jar version, kept when buildCboJarVersion cannot produce a positive number; it
		// is folded into the single int argument of initIDs below.
		CBO_JAR_VERSION = 50209;
		// Base name the loop extends with a number; it is also quoted in the guidance printed when
		// no copy loads.
		final String strLib = "JDispLoad";
	    // Ends the loop once any name loads; stays false only if all 64 attempts throw.
	    boolean	bLoaded = false;	

		// Created only so that its class loader can be named in the success message.
		KCboNull temp = new KCboNull();  
		// Each failed attempt overwrites this, so after a total failure it holds the Throwable
		// from the last name tried and is non-null when printed below.
		Throwable error = null;
		
		// each class loader needs its own copy of the library, so try the numbered copies in turn
		for (int i = 0; !bLoaded && (i < 64); ++i)
		{
			try
			{
				String strLibToLoad;
				
				// Index 0 loads the plain base name and index i appends i, so the attempts run
				// JDispLoad, JDispLoad1, JDispLoad2 and so on up to JDispLoad63.
				if (0 != i)
				{
					strLibToLoad = strLib + i;
				}
				else
				{
					strLibToLoad = strLib;
				}

				// Computed only for the log line; mapLibraryName turns the base name into the
				// platform file name, such as libJDispLoad2.so on Linux or JDispLoad2.dll on
				// Windows.
				String strLibPath = System.mapLibraryName(strLibToLoad);

				// loadLibrary throws UnsatisfiedLinkError when the name is not found on
				// java.library.path or when that library is already loaded by another class
				// loader, which sends control to the catch and on to the next number.
				System.loadLibrary(strLibToLoad);

				// Set only after loadLibrary returns normally, so a throw leaves it false and the
				// loop moves on to the next numbered copy.
				bLoaded = true;

				// The class loader prints as null when the class was loaded by the bootstrap
				// loader.
				System.out.println("Loaded " + strLibPath + ",Class Loader: " + temp.getClass().getClassLoader());

				if (i > 0)
				{
					// The subtraction runs before the string concatenation, so loading JDispLoad3
					// prints 2 and loading JDispLoad1 prints 0.
					System.out.println(i - 1+ " other class loaders have loaded this library");
				}
			}
			catch (Throwable t) 
			{
				// Catches Throwable rather than Exception because load failures arrive as
				// UnsatisfiedLinkError, which is an Error; loadLibrary can also throw
				// SecurityException.
				error = t;
			}
		}
		
		if (bLoaded) 
		{ 
			// Zero means no usable version. It stays zero when buildCboJarVersion throws, for
			// example when the package has no implementation version or its digits do not fit in
			// an int.
			int ver = 0;
			
			try
			{
				ver = buildCboJarVersion();
			} 
			catch (Throwable t) {}
			
			// Only a positive result replaces the default, so a version string with no digits, or
			// only zeros, leaves 50209 in place.
			if (ver > 0) 
			{
				CBO_JAR_VERSION = ver;
			}
			
			try 
			{
				// Packs both versions into one int as CBOJDISP_VERSION + 100 * jar version. With
				// the default this is 12 + 5020900 = 5020912; dividing by 100 gives back 50209 and
				// the remainder gives 12 only while CBOJDISP_VERSION stays below 100. The product
				// is int arithmetic and wraps for jar versions above 21474836. The null second
				// argument means no instance is passed.
				initIDs(CBOJDISP_VERSION + (CBO_JAR_VERSION * 100), null);
			} 
			catch (Throwable t)
			{
				// An initIDs failure is printed and not rethrown, so the class still initializes
				// with the library loaded.
				bLoaded = false;
				t.printStackTrace();
			}
		}
		else
		{
			// Only the failure from the last name tried is printed; failures of earlier names were
			// overwritten in the loop.
			error.printStackTrace();
			System.out.println();
			System.out.println("There may not be enough copies of the library for the class loaders");
		    System.out.println("that need it. Check your system settings, and make sure that there are");
		    System.out.println("enough copies of " + strLib + " for the class loaders that need them.");
		    // The 63 matches the numbered names JDispLoad1 to JDispLoad63 that the loop tries
		    // after the plain name.
		    System.out.println(
		        "You can make up to 63 copies of the library - 16 are provided by default.");
		}
	}

    /**
     * Object type codes: application 0, session 1, form 4101, and the business object types in a
     * consecutive run from 8192.
     */
    public static final int CBOJDISP_APPLICATION       = 0;
    public static final int CBOJDISP_SESSION           = 1;
    public static final int CBOJDISP_FORM              = 4101;
     
    public static final int CBOJDISP_BASEBO            = 8192;
    public static final int CBOJDISP_GENERIC 		   = 8193;
    public static final int CBOJDISP_OPPORTUNITY 	   = 8194; 
    public static final int CBOJDISP_CASE			   = 8195; 

    /**
     * Kept apart from the 8192 run of type codes; its value is written in hexadecimal.
     */
    public static final int CBOJDISP_OBJECT_ADDRESS    = 0x3000;
    
    // Methods common to all CBOs
    public static final int CBOMETHODID_DELETE                   =  -2;
    /**
     * The common IDs are negative, so checkParams rejects them unless its allow list names them.
     * DELETE and the five trace IDs from -3 to -7 are not on that list; they work only because
     * release and the trace methods call the native invoke directly instead of going through the
     * helpers.
     */
    public static final int CBOMETHODID_TRACE                    =  -3;
    public static final int CBOMETHODID_TRACE_LOC				 =  -4;
    public static final int CBOMETHODID_TRACE_ALWAYS			 =  -5;
    public static final int CBOMETHODID_TRACE_CONFIG			 =  -6;
    public static final int CBOMETHODID_TRACE_ERROR			 	 =  -7;
    /**
     * Each ID from -9 down to -18 is on the allow list in checkParams, so unlike -2 to -7 these
     * can be passed to the public invoke methods.
     */
    public static final int CBOMETHODID_DIAGINFO				 =	-9;
    public static final int CBOMETHODID_DIAGINFO_MAP			 =	-10;
    public static final int CBOMETHODID_GET_ALLOCATED_MEMORY	 =	-11;
    public static final int CBOMETHODID_LOG_ALLOC_ON_THREAD		 =	-12;
    public static final int CBOMETHODID_GET_CBO_TIME			 =	-13;
    public static final int CBOMETHODID_LIC_DIGSIG_ENCRTPY_DECRYPT=  -14;
    public static final int CBOMETHODID_GET_THREAD_LOCALEID      =  -15;
    public static final int CBOMETHODID_GET_TIMER      			 =  -16;
    public static final int CBOMETHODID_GET_FREQUENCY      		 =  -17;
    public static final int CBOMETHODID_GET_THREAD_CHARSET 		 =  -18;


    /**
     * Matched by value alone, so placing 1500 ahead of the application group, whose other IDs run
     * 100 to 123, has no effect on dispatch.
     */
    public static final int CBOMETHODID_APP_SET_ALTERNATEDBINFO_BASIC 	=	1500;
    // App Methods
    public static final int CBOMETHODID_APP_INIT                    	=  100;
    /**
     * The application IDs take 100 to 123 without gaps. A new ID anywhere in this class must not
     * reuse a value, because the native invoke receives only the number.
     */
    public static final int CBOMETHODID_APP_TERM                    	=  101;
    public static final int CBOMETHODID_APP_CREATE_SESSION          	=  102;
    public static final int CBOMETHODID_APP_GET_GLOBALSESSION       	=  103;
    public static final int CBOMETHODID_APP_SET_ALTERNATEDBINFO     	=  104;
    public static final int CBOMETHODID_APP_PAUSE                   	=  105;
    public static final int CBOMETHODID_APP_SHUTDOWN                	=  106;
    public static final int CBOMETHODID_APP_GET_CUSTOM_PATH         	=  107;
	public static final int CBOMETHODID_APP_SET_CLASSMAP_ENTRY      	=  108;
	public static final int CBOMETHODID_APP_GET_MAPPED_CLASS       		=  109;
	public static final int CBOMETHODID_APP_RESET_CLASSMAP          	=  110;	
	public static final int CBOMETHODID_APP_GET_ENVCONFIGITEM			=  111;
	public static final int CBOMETHODID_APP_GET_CLASSMAPENTRY			=  112;
	public static final int CBOMETHODID_APP_GET_STATUS               	=  113;
	public static final int CBOMETHODID_APP_GET_BASE_CLASS          	=  114;
	public static final int CBOMETHODID_APP_SET_ENVCONFIGITEM			=  115;
	public static final int CBOMETHODID_APP_GET_MODULEDIR           	=  116;	
	public static final int CBOMETHODID_APP_SET_TRACEFILENAME       	=  117;	
	public static final int CBOMETHODID_APP_SET_ENVCONFIGELEMENT    	=  118;	
	public static final int CBOMETHODID_APP_GET_ITEM                	=  119;	
	public static final int CBOMETHODID_APP_DISABLE_JAVA_DB_ACCESS  	=  120;
	public static final int CBOMETHODID_APP_ENCRYPT_DB_PSSWD		  	=  121; 
	
	public static final int CBOMETHODID_APP_IS_BOOT_PARAM				=  122;
	public static final int CBOMETHODID_APP_SET_USE_ASC					=  123;

	// Session Methods
    public static final int CBOMETHODID_SESSION_LOGIN 				=  200;
    /**
     * The session IDs run 200 to 254, skipping 236, plus 298 and 299 at the end of the block;
     * later session IDs sit at 2438 to 2440.
     */
    public static final int CBOMETHODID_SESSION_LOGOUT 				=  201;
    public static final int CBOMETHODID_SESSION_CREATE_FORM_CONTEXT =  202;
    public static final int CBOMETHODID_SESSION_GET_USERINFO 		=  203;
    public static final int CBOMETHODID_SESSION_GET_SESSION_ID  	=  204;
    public static final int CBOMETHODID_SESSION_SET_SESSION_ID  	=  205;
    public static final int CBOMETHODID_SESSION_GET_JSCRIPT 		=  206;
    public static final int CBOMETHODID_SESSION_SET_JSCRIPT 		=  207;
    public static final int CBOMETHODID_SESSION_BUILD_COOKIE_STRING =  208;
    public static final int CBOMETHODID_SESSION_PARSE_COOKIE_STRING =  209;
    public static final int CBOMETHODID_SESSION_REFRESH_CONTEXT     =  210;
	public static final int CBOMETHODID_SESSION_FIND_STRING 	    =  211;
	public static final int CBOMETHODID_SESSION_SET_LOCALE          =  212;
	public static final int CBOMETHODID_SESSION_TO_NUMBER_STRING    =  213;
	public static final int CBOMETHODID_SESSION_TO_CURRENCY_STRING	=  214;
	public static final int CBOMETHODID_SESSION_TO_DATE_STRING      =  215;
	public static final int CBOMETHODID_SESSION_TO_STRING           =  216;
	public static final int CBOMETHODID_SESSION_GET_LOCALE_NAME_LIST=  217;
	public static final int CBOMETHODID_SESSION_GET_CURRENCY_NAME_LIST=218;
	public static final int CBOMETHODID_SESSION_GET_USER_CHOICE_LIST_BY_NAME=219; 
	public static final int CBOMETHODID_SESSION_FROM_STRING         =  220;
	public static final int CBOMETHODID_SESSION_TO_SQL_STRING       =  221;
	public static final int CBOMETHODID_SESSION_CONVERT_TIME_ZONE   =  222;
	public static final int CBOMETHODID_SESSION_CREATE_OBJECT       =  223;
	public static final int CBOMETHODID_SESSION_GET_TIME_ZONE_CHOICE_LIST = 224;
	public static final int CBOMETHODID_SESSION_CHANGE_PASSWORD     =  225;
	public static final int CBOMETHODID_SESSION_SET_PASSWORD 		= 226;
	public static final int CBOMETHODID_SESSION_GET_CURRENT_DATE    = 227;
	public static final int CBOMETHODID_SESSION_GET_ITEM	        = 228;
	public static final int CBOMETHODID_SESSION_SET_ITEM	        = 229;
	public static final int CBOMETHODID_SESSION_REFRESH_DATA_DICTIONARY = 230;
	public static final int CBOMETHODID_SESSION_HTML_ENCODE         = 231;
	public static final int CBOMETHODID_SESSION_INVOKE_CUSTOM_METHOD= 232;
	public static final int CBOMETHODID_SESSION_GET_MAPPED_CLASS    = 233;
	public static final int CBOMETHODID_SESSION_ESTABLISHONCURRENTTHREAD = 234;
	public static final int CBOMETHODID_SESSION_SET_HOSTCONTEXT     = 235;
	public static final int CBOMETHODID_SESSION_REFRESH_SESSION_ID  = 237;
	public static final int CBOMETHODID_SESSION_VERIFY_PASSWORD     = 238;			
    public static final int CBOMETHODID_SESSION_PREDEFINED_LOGIN 	= 239;
	public static final int CBOMETHODID_SESSION_GET_STATUS      	= 240;
    public static final int CBOMETHODID_SESSION_GET_TABLE_NAMES     = 241;
    public static final int CBOMETHODID_SESSION_GET_CLFY_CHOICE_LIST= 242;
    public static final int CBOMETHODID_SESSION_GET_OBJIDS      	= 243;
	public static final int CBOMETHODID_SESSION_GET_NUM_SCHEMES     = 244;
	public static final int CBOMETHODID_SESSION_IS_AUTH_ENABLED     = 245;
	public static final int CBOMETHODID_SESSION_AUTHORIZE_OPERATION = 246;
	public static final int CBOMETHODID_SESSION_AUTHORIZE_OPERATION_FOR_USER 
			                                                        = 247;
	public static final int CBOMETHODID_SESSION_AUTHORIZE_OPOBJID   = 248;
	public static final int CBOMETHODID_SESSION_GET_AUTH_MATRIX     = 249;
	public static final int CBOMETHODID_SESSION_GET_AUTH_MATRIX_FOR_OPERATIONS
	                                                                = 250;
	public static final int CBOMETHODID_SESSION_LIC_PROCESS_OPERATION 										
	                                                                = 251;
    public static final int CBOMETHODID_SESSION_GET_CHARSET_NAME  	= 252;
    public static final int CBOMETHODID_SESSION_VALIDATE_CONDITION  = 253;
	public static final int CBOMETHODID_SESSION_GET_NEXT_SEQNUM     = 254;	
	public static final int CBOMETHODID_SESSION_CREATE_LOCK_TABLE	= 298;
	public static final int CBOMETHODID_SESSION_FINALIZE			= 299;	
	
	//Form Methods
    public static final int CBOMETHODID_FORM_NEW_BO             =  300; 
    /**
     * The form group holds 300 to 309 here; further form IDs sit at 771 to 773 and 910 to 912.
     */
    public static final int CBOMETHODID_FORM_GET_SESSION        =  301;
    public static final int CBOMETHODID_FORM_START              =  302;
    public static final int CBOMETHODID_FORM_STOP               =  303;
    public static final int CBOMETHODID_FORM_GET_ERROR          =  304;
    public static final int CBOMETHODID_FORM_FINALIZE           =  305;
    public static final int CBOMETHODID_FORM_ATTACH             =  306;
    public static final int CBOMETHODID_FORM_NEW_GENBO          =  307;
    public static final int CBOMETHODID_FORM_BEGIN              =  308;
    public static final int CBOMETHODID_FORM_COMMIT             =  309;
    
    //Error Methods
    public static final int CBOMETHODID_ERROR_GET_NUMBER        =   415; 
    /**
     * The error-object IDs take 415 to 421.
     */
    public static final int CBOMETHODID_ERROR_GET_DESCRIPTION   =   416; 
    public static final int CBOMETHODID_ERROR_GET_COMPLETE_INFO =   417;
    public static final int CBOMETHODID_ERROR_ADD_ERROR         =   418;
    public static final int CBOMETHODID_ERROR_CLEAR             =   419;
    public static final int CBOMETHODID_ERROR_IS_EMPTY          =   420;
    public static final int CBOMETHODID_ERROR_FINALIZE          =   421;
     
    //Bulk Methods
    public static final int CBOMETHODID_BULK_QUERY                  = 426;
    /**
     * The bulk IDs take 426 to 431.
     */
    public static final int CBOMETHODID_BULK_UPDATE                 = 427;
    public static final int CBOMETHODID_BULK_UPDATEALL              = 428;
    public static final int CBOMETHODID_BULK_FINALIZE               = 429;
	public static final int CBOMETHODID_BULK_SET_CONDITIONALUPDATE  = 430;    
	public static final int CBOMETHODID_BULK_GET_CONDITIONALUPDATE_RESULTS  
	                                                                = 431;    
    //Calculator Methods
    public static final int CBOMETHODID_CALC_CLEAR_CALCULATOR    =   435;	
    /**
     * The calculator IDs take 435 to 439.
     */
    public static final int CBOMETHODID_CALC_CALCULATE 	         =   436;
    public static final int CBOMETHODID_CALC_GET_CALC_RESULT     =   437;
    public static final int CBOMETHODID_CALC_FINALIZE 	         =   438;
    public static final int CBOMETHODID_CALC_GET_DEC_SEPARATOR   =   439;
    
    //Choice Methods
    public static final int CBOMETHODID_CHOICE_GET_ID                  =   440;
    /**
     * The choice IDs take 440 to 449 here and continue at 480 to 484 after the choice-list run.
     */
    public static final int CBOMETHODID_CHOICE_GET_TITLE               =   441;
    public static final int CBOMETHODID_CHOICE_GET_RANK                =   442;
    public static final int CBOMETHODID_CHOICE_GET_STATE               =   443;
    public static final int CBOMETHODID_CHOICE_GET_DESCRIPTION         =   444;
    public static final int CBOMETHODID_CHOICE_GET_CHILD_CHOICE_LIST   =   445;
    public static final int CBOMETHODID_CHOICE_FINALIZE                =   446;
    public static final int CBOMETHODID_CHOICE_GET_REF_ID              =   447;
    public static final int CBOMETHODID_CHOICE_IS_BASELINE             =   448;
    public static final int CBOMETHODID_CHOICE_IS_HIDDEN               =   449;
    
    //Choice List Methods
    public static final int CBOMETHODID_CHOICE_LIST_GET_COUNT               =   451;
    /**
     * The choice-list IDs take 451 to 464, between the two blocks of choice IDs.
     */
    public static final int CBOMETHODID_CHOICE_LIST_GET_ITEM                =   452;
    public static final int CBOMETHODID_CHOICE_LIST_GET_DEFAULT             =   453;
    public static final int CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_RANK      =   454;
    public static final int CBOMETHODID_CHOICE_LIST_FINALIZE                =   455;
	public static final int CBOMETHODID_CHOICE_LIST_IS_USER_LIST            =   456;
	public static final int CBOMETHODID_CHOICE_LIST_GET_REF_ID              =   457;
    public static final int CBOMETHODID_CHOICE_LIST_IS_BASELINE             =   458;
    public static final int CBOMETHODID_CHOICE_LIST_IS_HIDDEN               =   459;
    public static final int CBOMETHODID_CHOICE_LIST_IS_DELETABLE            =   460;
    public static final int CBOMETHODID_CHOICE_LIST_IS_MODIFIABLE           =   461;
    public static final int CBOMETHODID_CHOICE_LIST_GET_NAME                =   462;
    public static final int CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_REFID     =   463;
    public static final int CBOMETHODID_CHOICE_LIST_GET_CHOICE_BY_TITLE     =   464;

    /**
     * These choice IDs continue the choice group from 440 to 449 after the choice-list run.
     */
    public static final int CBOMETHODID_CHOICE_IS_DELETABLE                 =   480;
    public static final int CBOMETHODID_CHOICE_IS_MODIFIABLE                =   481;
    public static final int CBOMETHODID_CHOICE_IS_INITIAL                   =   482;
    public static final int CBOMETHODID_CHOICE_IS_ACTIVE                    =   483;
    public static final int CBOMETHODID_CHOICE_IS_DEFAULT                   =   484;

    //Fields Methods
    public static final int CBOMETHODID_FIELDS_GET_ITEM                     =   500;
    /**
     * The fields-collection IDs cover 500, 501 and 505 to 516; 502 to 504 have no constant.
     */
    public static final int CBOMETHODID_FIELDS_GET_COUNT                    =   501;
    public static final int CBOMETHODID_FIELDS_FINALIZE                     =   505;
    public static final int CBOMETHODID_FIELDS_GET_ITEM_ORDINAL_BY_GENERICID     
                                                                            =   506;
    public static final int CBOMETHODID_FIELDS_GET_EDITED_COUNT             =   507;
	public static final int CBOMETHODID_FIELDS_GETFIRSTELEMENT              =   508;
	public static final int CBOMETHODID_FIELDS_GETNEXTELEMENT               =   509;
	public static final int CBOMETHODID_FIELDS_HASMOREELEMENTS              =   510;

	public static final int CBOMETHODID_FIELDS_INITELEMENTS                 =   512;
	public static final int CBOMETHODID_FIELDS_FIND_FIELD                   =   513;
	public static final int CBOMETHODID_FIELDS_GET_MULTILINGUAL_IDX         =   514;
	public static final int CBOMETHODID_FIELDS_GET_UNILINGUAL_IDX           =   515;
	public static final int CBOMETHODID_FIELDS_GET_ITEM_BASELANGUAGE        =   516;
	/**
	 * Written after 516 but valued 511, which fills the gap between 510 and 512.
	 */
	public static final int CBOMETHODID_FIELDS_GET_ROW						=   511;
    
    //Field Methods
    public static final int CBOMETHODID_FIELD_GET_DB_ORDINAL                =   518;
    /**
     * The single-field IDs take 518 to 599 in order; one more field ID sits at 1700.
     */
    public static final int CBOMETHODID_FIELD_GET_MULTILINGUAL_NAME         =   519;
    public static final int CBOMETHODID_FIELD_GET_VALUE                     =   520;
    public static final int CBOMETHODID_FIELD_SET_VALUE                     =   521;
    public static final int CBOMETHODID_FIELD_DOJSCRIPT                     =   522;
    public static final int CBOMETHODID_FIELD_GET_ORIGINAL_VALUE            =   523;
    public static final int CBOMETHODID_FIELD_SET_ORIGINAL_VALUE            =   524;
    public static final int CBOMETHODID_FIELD_GET_TYPE                      =   525;
    public static final int CBOMETHODID_FIELD_GET_PRECISION                 =   526;
    public static final int CBOMETHODID_FIELD_GET_SCALE                     =   527;
    public static final int CBOMETHODID_FIELD_GET_ORDINAL                   =   528;
    public static final int CBOMETHODID_FIELD_GET_IS_CHOICE                 =   529;
    public static final int CBOMETHODID_FIELD_GET_CHOICE                    =   530;
    public static final int CBOMETHODID_FIELD_GET_CHOICE_LIST               =   531;
    public static final int CBOMETHODID_FIELD_GET_CHOICE_LIST_NAME          =   532;
    public static final int CBOMETHODID_FIELD_GET_DEFAULT_CHOICE_LIST_NAME  =   533;
    public static final int CBOMETHODID_FIELD_GET_NUM_SCHEME_NAME           =   534;
    public static final int CBOMETHODID_FIELD_SET_NUM_SCHEME_NAME           =   535;
    public static final int CBOMETHODID_FIELD_GET_DEFINED_SIZE              =   536;
    public static final int CBOMETHODID_FIELD_TO_STRING                     =   537;
    public static final int CBOMETHODID_FIELD_APPEND                        =   538;
    public static final int CBOMETHODID_FIELD_INCR                          =   539;
    public static final int CBOMETHODID_FIELD_APPEND_AT                     =   540;
    public static final int CBOMETHODID_FIELD_INCR_AT                       =   541;
    public static final int CBOMETHODID_FIELD_TO_NATIVE                     =   542;
    public static final int CBOMETHODID_FIELD_GET_VALUE_AT                  =   543;
    public static final int CBOMETHODID_FIELD_GET_CHOICE_LIST_BY_NAME       =   544;
    public static final int CBOMETHODID_FIELD_TO_STRING_AT                  =   545;
    public static final int CBOMETHODID_FIELD_GET_NAME                      =   546;
    public static final int CBOMETHODID_FIELD_FINALIZE                      =   547;
    public static final int CBOMETHODID_FIELD_GET_GENERICID                 =   548;
    public static final int CBOMETHODID_FIELD_ISEMPTY                 		=   549;
    public static final int CBOMETHODID_FIELD_ISEMPTYAT               		=   550;
    public static final int CBOMETHODID_FIELD_ISFOREIGNKEY            		=   551;
    public static final int CBOMETHODID_FIELD_GET_LOGICAL_NAME              =   552;
    public static final int CBOMETHODID_FIELD_ISKEYFIELD            		=   553;   
	public static final int CBOMETHODID_FIELD_GETDDFIELD             		=   554;  
	public static final int CBOMETHODID_FIELD_ISACTIVE					    =   555;
	public static final int CBOMETHODID_FIELD_ISENABLED						=   556;
	public static final int CBOMETHODID_FIELD_ISEDITED						=   557;
	public static final int CBOMETHODID_FIELD_GET_VALIDVALUES   		    =   558; 
	public static final int CBOMETHODID_FIELD_ISFLEXFIELD   				=   559; 
	public static final int CBOMETHODID_FIELD_SET_AUTOTRUNCATE   			=   560; 
	public static final int CBOMETHODID_FIELD_GET_AUTOTRUNCATE   			=   561; 
	public static final int CBOMETHODID_FIELD_ISTRANSFIELD                  =   562;
	public static final int CBOMETHODID_FIELD_GET_TRANSMAPID                =   563;
	public static final int CBOMETHODID_FIELD_GET_TRANSMAP                  =   564;
	public static final int CBOMETHODID_FIELD_ISSTRANSCAUSECTRANS           =   565;
	public static final int CBOMETHODID_FIELD_GET_FROMCONDID                =   566;
	public static final int CBOMETHODID_FIELD_ISTRANSAUTHORIZED             =   567;
	public static final int CBOMETHODID_FIELD_ISNEWROW                      =   568;
	public static final int CBOMETHODID_FIELD_GET_CONDITION_TITLE           =   569;
    public static final int CBOMETHODID_FIELD_GET_TRANS_POST_ACTION   		=   570; 
	public static final int CBOMETHODID_FIELD_SET_TRANS_MAP_REF_FLD         =   571;
	public static final int CBOMETHODID_FIELD_IS_MAP_DEFINED                =   572;
	public static final int CBOMETHODID_FIELD_GET_CONDITION_COUNT           =   573;
	public static final int CBOMETHODID_FIELD_GET_COND_CHOICE_LIST          =   574;
	public static final int CBOMETHODID_FIELD_GET_COND_ID_CHOICE_LIST       =   575;
	public static final int CBOMETHODID_FIELD_GET_CONDITION_ID              =   576;
	public static final int CBOMETHODID_FIELD_ISUSERCHOICERELATION          =   577;
	public static final int CBOMETHODID_FIELD_ISUSERCHOICETITLE             =   578;
	public static final int CBOMETHODID_FIELD_ISUSERCHOICE                  =   579;
	public static final int CBOMETHODID_FIELD_ISCHOICEORUSERCHOICE          =   580;
	public static final int CBOMETHODID_FIELD_ISKEYTYPEFIELD                =   581;
	public static final int CBOMETHODID_FIELD_GET_CHOICE_LIST_BY_REFID      =   582;
	public static final int CBOMETHODID_FIELD_IS_MAP_SELECT_BY_EXPR         =   583;
	public static final int CBOMETHODID_FIELD_GET_CACHED_MAP_ID             =   584;
	public static final int CBOMETHODID_FIELD_GET_MAP_COUNT                 =   585;
	public static final int CBOMETHODID_FIELD_GET_MAP_EXPR_BY_MAP_ID        =   586;
	public static final int CBOMETHODID_FIELD_GET_MAP_EXPR_BY_IDX           =   587;
	public static final int CBOMETHODID_FIELD_GET_MAP_BY_ID                 =   588;
	public static final int CBOMETHODID_FIELD_GET_MAP_ID_BY_IDX             =   589;
	public static final int CBOMETHODID_FIELD_GET_DEFAULT_MAP_ID            =   590;
	public static final int CBOMETHODID_FIELD_GET_SESSION                   =   591;
	public static final int CBOMETHODID_FIELD_GET_BO                        =   592;
	public static final int CBOMETHODID_FIELD_ISEVALUATEMAPFORNEWROW        =   593;
	public static final int CBOMETHODID_FIELD_FIND_CHOICE_LIST_BY_REFID     =   594;
	public static final int CBOMETHODID_FIELD_FIND_CHOICE_LIST_BY_NAME      =   595;
	public static final int CBOMETHODID_FIELD_SET_CHOICE_BY_REFID           =   596;
	public static final int CBOMETHODID_FIELD_GET_VALUE_FOR_XVO             =   597;
	public static final int CBOMETHODID_FIELD_GET_DEFAULT_CHOICE_LIST_REFID =   598;
	public static final int CBOMETHODID_FIELD_GET_CHOICE_LIST_REFID         =   599;

    
    //Remote Callback Methods
    public static final int CBOMETHODID_REMOTECB_RESET                      =   600;
    /**
     * The remote callback IDs take 600 to 605.
     */
    public static final int CBOMETHODID_REMOTECB_CONNECT                    =   601;
    public static final int CBOMETHODID_REMOTECB_CALLSUB                    =   602;
    public static final int CBOMETHODID_REMOTECB_READFIELD                  =   603;
    public static final int CBOMETHODID_REMOTECB_WRITEFIELD                 =   604;
    public static final int CBOMETHODID_REMOTECB_DISCONNECT                 =   605;
            
    //ArrayInsert Methods
    public static final int CBOMETHODID_ARRAYINSERT_SETDBOBJECTNAME         =   610;
    /**
     * The array insert IDs take 610 to 616.
     */
    public static final int CBOMETHODID_ARRAYINSERT_BINDARRAY_STRING        =   611;
    public static final int CBOMETHODID_ARRAYINSERT_BINDARRAY_INT           =   612;
    public static final int CBOMETHODID_ARRAYINSERT_BINDARRAY_DOUBLE        =   613;
    public static final int CBOMETHODID_ARRAYINSERT_BINDARRAY_BO            =   614;
    public static final int CBOMETHODID_ARRAYINSERT_BINDVALUE               =   615;
    public static final int CBOMETHODID_ARRAYINSERT_EXECUTE                 =   616;

    //DDTransitionMap Methods
    public static final int CBOMETHODID_DDTRANSMAP_GET_TRANSCOUNT           =   625;
    /**
     * The transition map IDs take 625 to 627.
     */
    public static final int CBOMETHODID_DDTRANSMAP_GET_TRANSBYINDEX         =   626;
    public static final int CBOMETHODID_DDTRANSMAP_IS_CONDITION_MAP         =   627;
	    
    //DDTransition Methods
    public static final int CBOMETHODID_DDTRANSITION_GET_OBJID              =   630;
    /**
     * The transition IDs take 630 to 637.
     */
    public static final int CBOMETHODID_DDTRANSITION_IS_FROM                =   631;
    public static final int CBOMETHODID_DDTRANSITION_GET_TO_CHOICE          =   632;
    public static final int CBOMETHODID_DDTRANSITION_GET_TO_COND_ID         =   633;
    public static final int CBOMETHODID_DDTRANSITION_GET_TO_COND_TITLE      =   634;
    public static final int CBOMETHODID_DDTRANSITION_GET_WB_NAME            =   635;
    public static final int CBOMETHODID_DDTRANSITION_GET_TO_CHOICE_CNT      =   636;
    public static final int CBOMETHODID_DDTRANSITION_GET_FORM_NAME          =   637;
    
    //DataDict Methods
    public static final int CBOMETHODID_DATADICT_GET_CLFY_CL_BY_NAME        =   640;
    /**
     * The data dictionary IDs are split across 640 to 643, 650 to 699, 721 to 736, 740 to 745 and
     * 803 to 832, around the SQL, data path and form runs.
     */
    public static final int CBOMETHODID_DATADICT_GET_CLFY_CL_BY_REFID       =   641;
    public static final int CBOMETHODID_DATADICT_GET_USER_CL_BY_NAME        =   642;
    public static final int CBOMETHODID_DATADICT_GET_USER_CL_BY_REFID       =   643;
    public static final int CBOMETHODID_DATADICT_GET_TABLE_BY_ID            =   650;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_BY_INDEX  		=   651;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_COUNT  		 	=   652;
 	public static final int CBOMETHODID_DATADICT_GET_TABLE_BY_NAME  		=   653;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_BY_NAME  		=   654;
	public static final int CBOMETHODID_DATADICT_GET_REL_BY_NAME  		    =   655;
	public static final int CBOMETHODID_DATADICT_GET_REL_BY_ID  		    =   656;
	public static final int CBOMETHODID_DATADICT_GET_REL_COUNT  		    =   657;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_BY_GENID  		=   658;
    public static final int CBOMETHODID_DATADICT_ISVIEW						=   659;
    public static final int CBOMETHODID_DATADICT_GET_FIELD_BY_SPECID        =   660;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_NAME  	  		=   661;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_LOGICAL_NAME  	=   662;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_INDEX  	  		=   663;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_GENERIC_ID 	 	=   664;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_DBTYPE  	  		=   665;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_CBOTYPE  		=   666;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_ARRAYSIZE  		=   667;
 	public static final int CBOMETHODID_DATADICT_GET_FIELD_PRECISION  	 	=   668;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_SCALE   			=   669;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_DEFAULT_VALUE  	=   670;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_TABLEID  	=   671;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_FIELDID	=   672;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_FIELD  	=   673;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_ORIGIN_TABLE		=   674;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_ALIAS  			=   675;
	public static final int CBOMETHODID_DATADICT_GET_VIEW_RELATIONPATH		=   676;
	public static final int CBOMETHODID_DATADICT_IS_FOREIGNKEY				=   677;
	public static final int CBOMETHODID_DATADICT_IS_FLAGSET					=   678;
	public static final int CBOMETHODID_DATADICT_IS_KEYFIELD				=   679;
	public static final int CBOMETHODID_DATADICT_ISCHOICE					=   680;
	public static final int CBOMETHODID_DATADICT_ISOBJIDTYPE				=   681;
	public static final int CBOMETHODID_DATADICT_GET_REL_NAME				=   682;
	public static final int CBOMETHODID_DATADICT_GET_REL_TYPE				=   683;
	public static final int CBOMETHODID_DATADICT_GET_MTM_NAME				=   684;
	public static final int CBOMETHODID_DATADICT_GET_REL_ID					=   685;
	public static final int CBOMETHODID_DATADICT_GET_REL_GEN_ID				=   686;
	public static final int CBOMETHODID_DATADICT_GET_INV_TABLE_NAME			=   687;
	public static final int CBOMETHODID_DATADICT_GET_FOCUS_FIELD_NAME		=   688;
	public static final int CBOMETHODID_DATADICT_GET_REL_PHYSICAL_NAME		=   689;
	public static final int CBOMETHODID_DATADICT_GET_EXCLUSIVE_SET_NAME		=   690;
	public static final int CBOMETHODID_DATADICT_GET_FROM_TABLE				=   691;
	public static final int CBOMETHODID_DATADICT_GET_REL_ISFLAGSET			=   692;
	public static final int CBOMETHODID_DATADICT_GET_TABLE_NAME				=   693;
	public static final int CBOMETHODID_DATADICT_GET_TABLE_ID			    =   694;
	public static final int CBOMETHODID_DATADICT_GET_INV_REL_NAME			=   695;
	public static final int CBOMETHODID_DATADICT_GET_FIELDTABLE	    		=   696;
	public static final int CBOMETHODID_DATADICT_GET_ORIGINDBTYPE	    	=   697;
	public static final int CBOMETHODID_DATADICT_GET_CUSTDBVER	    		=   698;
	public static final int CBOMETHODID_DATADICT_GET_SCHEMAVER	    		=   699;
	
    //SQLExec Methods
    public static final int CBOMETHODID_SQLEXEC_GET_ROW_COUNT               =   700;
    /**
     * The SQL execution IDs take 700 to 717; the data dictionary numbering resumes at 721 just
     * after them.
     */
    public static final int CBOMETHODID_SQLEXEC_FIELD_COUNT                 =   701;
    public static final int CBOMETHODID_SQLEXEC_GET_DBOBJECTNAME            =   702;
    public static final int CBOMETHODID_SQLEXEC_SET_DBOBJECTNAME            =   703;
    
    public static final int CBOMETHODID_SQLEXEC_GET_DATAFIELDS              =   704;
    public static final int CBOMETHODID_SQLEXEC_SET_DATAFIELDS              =   705;
    public static final int CBOMETHODID_SQLEXEC_GET_FILTER                  =   706;
    public static final int CBOMETHODID_SQLEXEC_SET_FILTER                  =   707;
    public static final int CBOMETHODID_SQLEXEC_GET_FILTER_RELATED          =   708;
    public static final int CBOMETHODID_SQLEXEC_SET_FILTER_RELATED          =   709;
    public static final int CBOMETHODID_SQLEXEC_GET_GROUPBY                 =   710;
    public static final int CBOMETHODID_SQLEXEC_SET_GROUPBY                 =   711;
    public static final int CBOMETHODID_SQLEXEC_GET_SORTORDER               =   712;
    public static final int CBOMETHODID_SQLEXEC_SET_SORTORDER               =   713;
    
    public static final int CBOMETHODID_SQLEXEC_EXECUTE                     =   714;
    public static final int CBOMETHODID_SQLEXEC_GET_VALUE                   =   715;
    
    public static final int CBOMETHODID_SQLEXEC_TRUNCATE_TABLES             =   716;
    public static final int CBOMETHODID_SQLEXEC_LOCK_TABLES                 =   717;
    
    /**
     * Continues the data dictionary group after the SQL execution run, starting at 721.
     */
    public static final int CBOMETHODID_DATADICT_GET_FIELD_FLAGS  	  		=   721;
	public static final int CBOMETHODID_DATADICT_ISUSERCHOICERELATION		=   722;
	public static final int CBOMETHODID_DATADICT_ISUSERCHOICETITLE		    =   723;
	public static final int CBOMETHODID_DATADICT_ISUSERCHOICE				=   724;
	public static final int CBOMETHODID_DATADICT_ISCHOICEORUSERCHOICE		=   725;
	public static final int CBOMETHODID_DATADICT_GET_PARENT_INDEX			=   726;
	public static final int CBOMETHODID_DATADICT_GET_CHILD_INDEX			=   727;
	public static final int CBOMETHODID_DATADICT_GET_PEER_ID				=   728;
	public static final int CBOMETHODID_DATADICT_OVERWRITE_TABLE_NAME		=   729;
	public static final int CBOMETHODID_DATADICT_OVERWRITE_MTM_TABLE_NAME	=   730;
	public static final int CBOMETHODID_DATADICT_GET_REL_FLAGS				=   731;
	public static final int CBOMETHODID_DATADICT_IS_CONDFLAGSREADONLY		=   732;
	public static final int CBOMETHODID_DATADICT_IS_STRINGOBJID				=   733;
	public static final int CBOMETHODID_DATADICT_ISUSERCHOICEREFID			=   734;
	public static final int CBOMETHODID_DATADICT_ISUNIONVIEW		    	=   735;
	public static final int CBOMETHODID_DATADICT_ISSQLVIEW					=   736;

	/**
	 * These run 740 to 745, the last data dictionary block before the template IDs at 803.
	 */
	public static final int CBOMETHODID_DATADICT_FIELD_ISMULTILINGUAL       =   740;
	public static final int CBOMETHODID_DATADICT_FIELD_ISALTERNATEKEY       =   741;
	public static final int CBOMETHODID_DATADICT_FIELD_ISTRANSLATABLE       =   742;
	public static final int CBOMETHODID_DATADICT_FIELD_GET_DEFAULT_CL_NAME  =   743;
	public static final int CBOMETHODID_DATADICT_FIELD_GET_DEFAULT_CL_REFID =   744;
	public static final int CBOMETHODID_DATADICT_GET_FIELD_BASE_LANGUAGE_NAME=  745;
	//Data path methods
    public static final int CBOMETHODID_DATAPATH_READITEMS                  =   750;
    /**
     * The data path IDs are 750, 751 and 754.
     */
    public static final int CBOMETHODID_DATAPATH_WRITEITEMS                 =   751;
	public static final int CBOMETHODID_DATAPATH_PARSE_RELATIONS            =   754;
	
    /**
     * These continue the form group from 300 to 309 in a separate run at 771 to 773.
     */
    public static final int CBOMETHODID_FORM_GET_DEFERRED_UPDATE            =	771;
    public static final int CBOMETHODID_FORM_FLAG_DIST_TX                   =	772;
    public static final int CBOMETHODID_FORM_SET_ID							=   773;

	//Data dictionary template methods
	public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_NAME			=	803;
    /**
     * The template IDs run 803 to 808 and lead straight into the definition IDs at 809.
     */
    public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_OBJID     	= 	804;
	public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_CONDITION		=	805;
	public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_DESCRIPTION	=	806;
	public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_TYPE			=	807;
    public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_TABLE     	= 	808;
        
    //Data dictionary definition methods
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION                  = 809;
    /**
     * The definition IDs run 809 to 824, after which the lookup IDs start at 825.
     */
    public static final int CBOMETHODID_DATADICT_FIND_DEFINITION                 = 810;
    public static final int CBOMETHODID_DATADICT_FIND_DEFINITION_BY_ID           = 811;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_NAME             = 812;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_OBJID            = 813;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_DEFAULTVALUE     = 814;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_DESCRIPTION      = 815;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_VALIDVALUES      = 816;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_DATATYPE         = 817;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_ISSEARCHABLE     = 818;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_ISREQUIRED       = 819;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_STARTDATE        = 820;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_ENDDATE          = 821;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_TABLE		     = 822;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_LABEL            = 823;
	public static final int CBOMETHODID_DATADICT_GET_DEFINITION_FLAGS            = 824;
    		
    //Data dictionary lookup methods
    public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_BY_INDEX		 	= 	825;  
    /**
     * The lookup IDs run 825 to 832, the end of the data dictionary numbering.
     */
    public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_BY_ID			 	= 	826;
    public static final int CBOMETHODID_DATADICT_GET_TEMPLATE_BY_NAME			= 	827;
    public static final int CBOMETHODID_DATADICT_GET_DEFINITION_BY_INDEX        = 	828;
    public static final int CBOMETHODID_DATADICT_GET_DEFINITION_BY_ID           = 	829;
    public static final int CBOMETHODID_DATADICT_GET_DEFINITION_BY_NAME         = 	830;
	public static final int CBOMETHODID_DATADICT_HASFLEXDATATABLE               = 	831;
	public static final int CBOMETHODID_DATADICT_ISFLEXDATATABLE                = 	832;
	
    //Utility methods
	public static final int CBOMETHODID_UTL_ENCRYPT_PASSWORD                = 	850;
	/**
	 * The utility IDs take 850 to 856, with 860 for the utility finalize call.
	 */
	public static final int CBOMETHODID_UTL_FLEXDECIMAL2STRING              = 	851;
	public static final int CBOMETHODID_UTL_FLEXSTRING2DECIMAL              = 	852;
	public static final int CBOMETHODID_UTL_FLEXINTEGER2STRING              = 	853;
	public static final int CBOMETHODID_UTL_FLEXSTRING2INTEGER              = 	854;
	public static final int CBOMETHODID_UTL_FLEXFLOAT2STRING                = 	855;
	public static final int CBOMETHODID_UTL_FLEXSTRING2FLOAT                = 	856;
	    
    public static final int CBOMETHODID_UTL_FINALIZE                 =   860;
          
    // JniTiming methods
    public static final int CBOMETHODID_JNITIMING_START_TIMING             =   890;
    /**
     * The timing IDs take 890 to 894.
     */
    public static final int CBOMETHODID_JNITIMING_STOP_TIMING              =   891;
    public static final int CBOMETHODID_JNITIMING_DUMP_RESULTS             =   892;
    public static final int CBOMETHODID_JNITIMING_CLEAR_RESULTS            =   893;   
    public static final int CBOMETHODID_JNITIMING_REFRESH_SETTINGS         =   894;
    
    /**
     * 901 and 902 are followed by three more form IDs at 910 to 912.
     */
    public static final int CBOMETHODID_PTRACE_RUN                         =   901;
    public static final int CBOMETHODID_PTRACE_SETUP                       =   902;    
    public static final int CBOMETHODID_FORM_GETDMLSTMTS                   =   910;
    public static final int CBOMETHODID_FORM_DISABLE_AUTH                  =   911;
    public static final int CBOMETHODID_FORM_IS_AUTH_ENABLED               =   912;
    /**
     * The business object IDs run 2310 to 2434 here and continue at 2435 to 2437 and 2442 to 2443
     * further down.
     */
    public static final int CBOMETHODID_BASEBO_SET_DATAFIELDS              =  2310; 
    public static final int CBOMETHODID_BASEBO_SET_FILTER                  =  2311; 
    public static final int CBOMETHODID_BASEBO_QUERY                       =  2312; 
    public static final int CBOMETHODID_BASEBO_UPDATE                      =  2313; 
    public static final int CBOMETHODID_BASEBO_GET_FIELDS                  =  2314; 
    public static final int CBOMETHODID_BASEBO_ADD_NEW                     =  2315;
    public static final int CBOMETHODID_BASEBO_MOVE_FIRST                  =  2316;
    public static final int CBOMETHODID_BASEBO_MOVE_NEXT                   =  2317; 
    public static final int CBOMETHODID_BASEBO_MOVE_PREVIOUS               =  2318; 
    public static final int CBOMETHODID_BASEBO_MOVE_RELATIVE               =  2319;
    public static final int CBOMETHODID_BASEBO_MOVE_LAST                   =  2320; 
    public static final int CBOMETHODID_BASEBO_CANCEL                      =  2321;
    public static final int CBOMETHODID_BASEBO_CANCEL_ALL                  =  2322; 
    public static final int CBOMETHODID_BASEBO_UPDATE_ALL                  =  2323;
    public static final int CBOMETHODID_BASEBO_DELETE                      =  2324;
    public static final int CBOMETHODID_BASEBO_DELETE_ALL                  =  2325;
    public static final int CBOMETHODID_BASEBO_GET_BOF                     =  2326;
    public static final int CBOMETHODID_BASEBO_GET_EOF                     =  2327;
    public static final int CBOMETHODID_BASEBO_GET_PARENT_NAME             =  2328;
    public static final int CBOMETHODID_BASEBO_SET_PARENT_NAME             =  2329; 
    public static final int CBOMETHODID_BASEBO_GET_INSTANCE_ID             =  2330;
    public static final int CBOMETHODID_BASEBO_SET_PARENT_BO               =  2331;
    public static final int CBOMETHODID_BASEBO_GET_PARENT_RELATION         =  2332;
    public static final int CBOMETHODID_BASEBO_SET_PARENT_RELATION         =  2333;
    public static final int CBOMETHODID_BASEBO_GET_COUNT                   =  2334; 
    public static final int CBOMETHODID_BASEBO_GET_TOTAL_COUNT             =  2335; 
    public static final int CBOMETHODID_BASEBO_GET_QUERY_MODE              =  2336; 
    public static final int CBOMETHODID_BASEBO_SET_QUERY_MODE              =  2337;
    public static final int CBOMETHODID_BASEBO_GET_PARENT_QUERY_OPTION     =  2338;
    public static final int CBOMETHODID_BASEBO_SET_PARENT_QUERY_OPTION     =  2339;
    public static final int CBOMETHODID_BASEBO_GET_AUTO_UPDATE             =  2340;
    public static final int CBOMETHODID_BASEBO_SET_AUTO_UPDATE             =  2341;
    public static final int CBOMETHODID_BASEBO_GET_CURSOR_TYPE             =  2342;
    public static final int CBOMETHODID_BASEBO_SET_CURSOR_TYPE             =  2343;
    public static final int CBOMETHODID_BASEBO_GET_SORT_ORDER              =  2344;
    public static final int CBOMETHODID_BASEBO_SET_SORT_ORDER              =  2345;
    public static final int CBOMETHODID_BASEBO_GET_KEY_SET_BLOCK_SIZE      =  2346;
    public static final int CBOMETHODID_BASEBO_SET_KEY_SET_BLOCK_SIZE      =  2347; 
    public static final int CBOMETHODID_BASEBO_GET_MAX_COUNT               =  2348; 
    public static final int CBOMETHODID_BASEBO_SET_MAX_COUNT               =  2349; 
    public static final int CBOMETHODID_BASEBO_GET_BULK_NAME               =  2350;
    public static final int CBOMETHODID_BASEBO_SET_BULK_NAME               =  2351; 
    public static final int CBOMETHODID_BASEBO_GET_FILTER_RELATED          =  2352; 
    public static final int CBOMETHODID_BASEBO_SET_FILTER_RELATED          =  2353; 
    public static final int CBOMETHODID_BASEBO_GET_ALIAS                   =  2354; 
    public static final int CBOMETHODID_BASEBO_SET_ALIAS                   =  2355; 
    public static final int CBOMETHODID_BASEBO_GET_TYPE_NAME               =  2356;
    public static final int CBOMETHODID_BASEBO_GET_QUERY_USING_VIEW	       =  2357;
    public static final int CBOMETHODID_BASEBO_SET_QUERY_USING_VIEW	       =  2358;
	public static final int CBOMETHODID_BASEBO_GET_UPDATE_MODE		       =  2359;
	public static final int CBOMETHODID_BASEBO_SET_UPDATE_MODE		       =  2360;
	public static final int CBOMETHODID_BASEBO_GET_CURRENCY_FOR_DISPLAY    =  2361;
	public static final int CBOMETHODID_BASEBO_SET_CURRENCY_FOR_DISPLAY    =  2362;
	public static final int CBOMETHODID_BASEBO_GET_DB_OBJECT_TYPE_ID       =  2363;

    /**
     * These continue the business object run without a gap after 2363.
     */
    public static final int CBOMETHODID_BASEBO_GET_ERROR         =  2364;
    public static final int CBOMETHODID_BASEBO_GET_FORM_CONTEXT  =  2365;
    public static final int CBOMETHODID_BASEBO_GET_BULK	  		 =  2366;
    public static final int CBOMETHODID_BASEBO_SET_BULK	  	 	 =  2367;
    public static final int CBOMETHODID_BASEBO_GET_SESSION       =  2368;
    public static final int CBOMETHODID_BASEBO_GET_DISABLE_EVENTS =  2369;
    public static final int CBOMETHODID_BASEBO_SET_DISABLE_EVENTS =  2370;
    public static final int CBOMETHODID_BASEBO_CLONE             =  2371;
    public static final int CBOMETHODID_BASEBO_REMOVE   	     =  2372;
    public static final int CBOMETHODID_BASEBO_SORT      	     =  2373;
    public static final int CBOMETHODID_BASEBO_FIND    	      	 =  2374;
    public static final int CBOMETHODID_BASEBO_DUPLICATE	     =  2375;
    public static final int CBOMETHODID_BASEBO_RELATE_BY_ID	     =  2376;
    public static final int CBOMETHODID_BASEBO_ALLOWS	    	 =  2377;  
    public static final int CBOMETHODID_BASEBO_ADD	    		 =  2378;
    public static final int CBOMETHODID_BASEBO_ADD_BY_ID	 	 =  2379;
    public static final int CBOMETHODID_BASEBO_REPLACE   		 =  2380;
    public static final int CBOMETHODID_BASEBO_REPLACE_BY_ID	 = 2381;
    public static final int CBOMETHODID_BASEBO_UNRELATE_ALL  	 = 2382; 
    public static final int CBOMETHODID_BASEBO_UNRELATE_BY_ID  	 = 2383;
    public static final int CBOMETHODID_BASEBO_IS_EDITED         = 2384;
    public static final int CBOMETHODID_BASEBO_GET_BASE_CTL      = 2385;
    public static final int CBOMETHODID_BASEBO_GET_POSITION      = 2386;
    public static final int CBOMETHODID_BASEBO_SET_POSITION      = 2387;
    public static final int CBOMETHODID_BASEBO_GET_DATA_FIELDS   = 2388;
    public static final int CBOMETHODID_BASEBO_GET_FILTER  		 = 2389;
    public static final int CBOMETHODID_BASEBO_REMOVE_ALL  		 = 2390;
    public static final int CBOMETHODID_BASEBO_GET_ID      		 = 2391;
    public static final int CBOMETHODID_BASEBO_GET_FORMCONTEXT_ID= 2392;
    public static final int CBOMETHODID_BASEBO_SET_FORMCONTEXT_ID= 2393;
	public static final int CBOMETHODID_BASEBO_ADD_CARDINALITY_CONSTRAINT = 2394;
	public static final int CBOMETHODID_BASEBO_CLEARALL_CARDINALITY_CONSTRAINTS = 2395;
    public static final int CBOMETHODID_BASEBO_GET_REQUERYFIRST  = 2396;
    public static final int CBOMETHODID_BASEBO_SET_REQUERYFIRST  = 2397;
    public static final int CBOMETHODID_BASEBO_GET_REQUERYLAST   = 2398;
    public static final int CBOMETHODID_BASEBO_SET_REQUERYLAST   = 2399;
    public static final int CBOMETHODID_BASEBO_CLEAR_FIELDS      = 2400;
    public static final int CBOMETHODID_BASEBO_GET_SORT_ORDER_RELATED = 2401;
    public static final int CBOMETHODID_BASEBO_SET_SORT_ORDER_RELATED = 2402;
    public static final int CBOMETHODID_BASEBO_INVOKE_CUSTOM_METHOD   = 2403;
    public static final int CBOMETHODID_BASEBO_ADD_LISTENER           = 2404;
    public static final int CBOMETHODID_BASEBO_REMOVE_LISTENER        = 2405;
    public static final int CBOMETHODID_BASEBO_SETUP_CONTAINED_BO     = 2406;
    public static final int CBOMETHODID_BASEBO_SET_HOSTCONTEXT        = 2407;
    public static final int CBOMETHODID_BASEBO_ADDLISTENER            = 2408;
    public static final int CBOMETHODID_BASEBO_REMOVELISTENER         = 2409;
    public static final int CBOMETHODID_BASEBO_GET_PARENT_INSTANCE_ID = 2410;
    public static final int CBOMETHODID_BASEBO_GETDDTABLE             = 2411;
    public static final int CBOMETHODID_BASEBO_SET_CONSTRAINT         = 2412;
    public static final int CBOMETHODID_BASEBO_SET_CONSTRAINTRELATED  = 2413;
    public static final int CBOMETHODID_BASEBO_FINALIZE               = 2414;
    public static final int CBOMETHODID_BASEBO_SET_REQUIREDFIELDS     = 2415;
    public static final int CBOMETHODID_BASEBO_GET_FLEX_FIELDS        = 2416;
    public static final int CBOMETHODID_BASEBO_IS_RELATION_EDITED     = 2417;
    public static final int CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_INT = 2418;
    public static final int CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_STR = 2419;
    public static final int CBOMETHODID_BASEBO_ADD_SORT_CONDITION       = 2420;
    public static final int CBOMETHODID_BASEBO_GET_ROW					= 2421;
    public static final int CBOMETHODID_BASEBO_SET_FIELD_DIRTY	        = 2422;
    public static final int CBOMETHODID_BASEBO_SET_DEFERRED_UPDATE      = 2423;
    public static final int CBOMETHODID_BASEBO_ADDNEW_WITH_OBJID        = 2424;
    public static final int CBOMETHODID_BASEBO_CURRENCY_ISO_CODE_FOR_DISPLAY = 2425;
    public static final int CBOMETHODID_BASEBO_GET_AUTH_MODE        	= 2426;
    public static final int CBOMETHODID_BASEBO_SET_AUTH_MODE        	= 2427;
    public static final int CBOMETHODID_BASEBO_SET_ALT_AUTH_OP        	= 2428;
    public static final int CBOMETHODID_BASEBO_GET_IDGEN_MODE           = 2429;
    public static final int CBOMETHODID_BASEBO_SET_IDGEN_MODE           = 2430;
    public static final int CBOMETHODID_BASEBO_SET_FORMCONTEXT	     	= 2431;
    public static final int CBOMETHODID_BASEBO_GET_QUERY_HINT           = 2432;
    public static final int CBOMETHODID_BASEBO_SET_QUERY_HINT           = 2433;
    public static final int CBOMETHODID_BASEBO_REMOVE_CONTAINED_BO      = 2434;
    		
    // DataDictionary exchange methods
    public static final int CBOMETHODID_DATADICTEXT_CHECK_SCHEMAMGR_RUNNING        = 1510;
    /**
     * The dictionary exchange IDs sit in separate runs at 1510 to 1511, 1550 to 1565, 1600 to
     * 1605, 1620 to 1627 and 1640 to 1651.
     */
    public static final int CBOMETHODID_DATADICTEXT_CHECK_METADATA_VERSION         = 1511; 
    public static final int CBOMETHODID_DATADICTEXT_LOAD_FROM_ADP                  = 1550;
    public static final int CBOMETHODID_DATADICTEXT_LOAD_FROM_XML                  = 1551;
    public static final int CBOMETHODID_DATADICTEXT_LOAD_FROM_DBMS                 = 1552;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_ADP_TO_ADP                = 1553;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_ADP_TO_XML                = 1554;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_ADP_TO_DBMS               = 1555;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_ADP_TO_ADP_AND_DBMS       = 1556;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_XML_TO_DBMS               = 1557;
    public static final int CBOMETHODID_DATADICTEXT_SAVE_XML_TO_ADP_AND_DBMS       = 1558;
    public static final int CBOMETHODID_DATADICTEXT_COMPARE_XML_TO_ADP             = 1559;
    public static final int CBOMETHODID_DATADICTEXT_COMPARE_XML_TO_DBMS            = 1560;
    public static final int CBOMETHODID_DATADICTEXT_COMPARE_ADP_TO_XML             = 1561;
    public static final int CBOMETHODID_DATADICTEXT_COMPARE_ADP_TO_ADP             = 1562;
    public static final int CBOMETHODID_DATADICTEXT_SET_UNICODE                    = 1563;
    public static final int CBOMETHODID_DATADICTEXT_CHECK_FOR_ERRORS               = 1564;
    public static final int CBOMETHODID_DATADICTEXT_DROP_ALL_INDEXES               = 1565;
         
    /**
     * Each property in this run has a get ID followed by a set ID one higher.
     */
    public static final int CBOMETHODID_DATADICTEXT_GET_PREVIEW            = 1600;
    public static final int CBOMETHODID_DATADICTEXT_SET_PREVIEW            = 1601;
    public static final int CBOMETHODID_DATADICTEXT_GET_POPULATE           = 1602;
    public static final int CBOMETHODID_DATADICTEXT_SET_POPULATE           = 1603;
    public static final int CBOMETHODID_DATADICTEXT_GET_FORCE              = 1604;
    public static final int CBOMETHODID_DATADICTEXT_SET_FORCE              = 1605; 
    public static final int CBOMETHODID_DATADICTEXT_GET_FILTER             = 1620;
    public static final int CBOMETHODID_DATADICTEXT_SET_FILTER             = 1621;
    public static final int CBOMETHODID_DATADICTEXT_GET_SCOPE              = 1622;
    public static final int CBOMETHODID_DATADICTEXT_SET_SCOPE              = 1623;
    public static final int CBOMETHODID_DATADICTEXT_GET_RANGE              = 1624;
    public static final int CBOMETHODID_DATADICTEXT_SET_RANGE              = 1625;
    public static final int CBOMETHODID_DATADICTEXT_GET_SUBJECT            = 1626;
    public static final int CBOMETHODID_DATADICTEXT_SET_SUBJECT            = 1627; 
	public static final int CBOMETHODID_DATADICTEXT_GET_SCRIPTLEVEL        = 1640;
	public static final int CBOMETHODID_DATADICTEXT_SET_SCRIPTLEVEL        = 1641;
	public static final int CBOMETHODID_DATADICTEXT_GET_SCRIPTFILENAME     = 1642;
	public static final int CBOMETHODID_DATADICTEXT_SET_SCRIPTFILENAME     = 1643;
    public static final int CBOMETHODID_DATADICTEXT_GET_TRACELEVEL         = 1644;
    public static final int CBOMETHODID_DATADICTEXT_SET_TRACELEVEL         = 1645;
	public static final int CBOMETHODID_DATADICTEXT_GET_TRACEFILENAME      = 1646;
	public static final int CBOMETHODID_DATADICTEXT_SET_TRACEFILENAME      = 1647;
	public static final int CBOMETHODID_DATADICTEXT_GET_ECHO               = 1648;
	public static final int CBOMETHODID_DATADICTEXT_SET_ECHO               = 1649;
	public static final int CBOMETHODID_DATADICTEXT_GET_DEV_TIMER          = 1650;
	public static final int CBOMETHODID_DATADICTEXT_SET_DEV_TIMER          = 1651;
	
	/**
	 * Kept far from the other field IDs, which stop at 599.
	 */
	public static final int CBOMETHODID_FIELD_ISUSERCHOICEREFID            = 1700;
	                                                  	                

    //Error numbers
    public static final int CBO_BASE_ERROR_NUM =                                      145752064;
        
    /**
     * Each code below is an offset from CBO_BASE_ERROR_NUM: 800 for CBO_JAVA_EXCEPTION, 801 for
     * the next, and 810 to 815 for the six JNI exception codes.
     */
    public static final int CBO_JAVA_EXCEPTION =                                      145752864;
    public static final int CBO_JAVA_UNABLE_TO_GET_REAL_BO =                          145752865;
	//JNI Exceptions.
	public static final int CBO_JAVA_INVOCATION_TARGET_EXCEPTION=                     145752874;
	public static final int CBO_JAVA_CLASS_NOT_FOUND_EXCEPTION=                       145752875;
	public static final int CBO_JAVA_NO_SUCH_METHOD_EXCEPTION=                        145752876;
	public static final int CBO_JAVA_SECURITY_EXCEPTION=                              145752877;
	public static final int CBO_JAVA_INSTANTIATION_EXCEPTION=                         145752878;
	public static final int CBO_JAVA_ILLEGAL_ACCESS_EXCEPTION=                        145752879;

    /**
     * Resumes the business object run right after 2434.
     */
    public static final int CBOMETHODID_BASEBO_FIELDS_TO_STRING          =  2435;
    public static final int CBOMETHODID_BASEBO_GET_LANGUAGE_MODE         =  2436;
    public static final int CBOMETHODID_BASEBO_SET_LANGUAGE_MODE         =  2437;

	/**
	 * 2438 to 2441 continue the same number sequence but go to session and utility calls, so 2442
	 * and 2443 return to the business object group and the next unused value in this sequence is
	 * 2444.
	 */
	public static final int CBOMETHODID_SESSION_LIC_HANDLE_HEARTBEAT	 =  2438;    
    public static final int CBOMETHODID_SESSION_SET_TICKET				 =  2439;
    public static final int CBOMETHODID_SESSION_GET_TICKET				 =  2440;
	public static final int CBOMETHODID_UTIL_DATETIME_FORMAT			 =  2441;
	public static final int CBOMETHODID_BASEBO_GET_MAX_SEARCH_COUNT      =  2442;
	public static final int CBOMETHODID_BASEBO_SET_MAX_SEARCH_COUNT      =  2443;

    /**
     * The handle passed to every native call: 0 means no native object, 1 is the deserialized
     * marker, and any other value comes from create or a package-private constructor. Being
     * transient, it is skipped by default serialization, so a default-deserialized instance starts
     * at 0.
     */
    transient long m_pIx;
    /**
     * Set only by the public constructor and left null by the package-private ones; used in the
     * checkParams error message and returned by getName.
     */
    String   m_CboTypeName;
	
    /** Instantiate a new CBO
    * @param ProgId Name of the CBO type to create
    * @category operational 
    */
    public KJniDisp(String ProgId)
    {
        // A zero handle makes the release inside createObject do nothing while the object is being
        // constructed.
        m_pIx = 0;
        // createObject throws when create returns 0, so this constructor never finishes with a
        // zero handle.
        createObject(ProgId);
        // Assigned only after creation succeeds.
        m_CboTypeName = ProgId;
	}

	/**Determines whether or not two objects are identical. Instances are considered equal if
	 * they both reference the same CBO Instance.
	 * @param o CBO to compare to
	 * @return true if they reference the identical CBO Instance
     * @category utility
	 */
	@Override
	public boolean equals(Object o)
	{	
        if (o == null)          return false;
        if (o == this)          return true;
        // Requires the exact runtime class, so an instance of any subclass equals only itself,
        // even when another instance holds the same handle.
        if (KJniDisp.class != o.getClass())  return false;
        
		KJniDisp other = (KJniDisp) o;
		// Compares handles only, so two released wrappers both holding 0 compare equal, as do two
		// deserialized wrappers holding 1.
		return (m_pIx == other.m_pIx);
	}

	/** Returns a hash code for an object. 
     * @return Returns the hash code associated with the object. 
     * @category utility
	 * @see Object 
	 */
	@Override
	public int hashCode()
	{
		// Depends only on m_pIx, so instances that are equal by handle have equal hash codes; for
		// example a handle of 0x1000 has a high half of 0 and hashes to 4096.
		return (int)((m_pIx >>> 32) + (m_pIx & 0xFFFFFFFF));
	}
	
	/**
	 * Create the underlying CBO. Note that this method is used by the constructor, and is
     * only needed in the case that you need to reconnect the object after releasing it.
     * @param ProgId CBO Type Name.
     * @category operational
	 */
	public void createObject(String ProgId)
	{
        // Deletes any native object already attached before its handle is overwritten. release
        // also clears m_SyncNative, so a lock set earlier has to be set again after reconnecting,
        // and a deserialized wrapper keeps its marker 1 only until the assignment below.
        release(); // make sure any existing CBO is dead! 

        // A zero return is treated as failure; any nonzero value, including 1, is taken as a live
        // handle.
        m_pIx = create(ProgId);
		if (m_pIx == 0)
			throw new NullPointerException("Failed to create CBO object " + ProgId);
	}
	
	// Common Operations:
		
	/**
	 * Generate an entry in the trace file
	 * @param strKey : Key to filter on in the trace file.
	 * @param strMessage : Message to log in the trace file
     * @category debugging
	 */
	public void trace(String strKey, String strMessage)
	{
		// Always INFO, so unlike a CONSOLE call through traceEx nothing is written to standard
		// output.
		traceEx(SeverityLevel.INFO, strKey, strMessage);
	}

	/**
	 * Generate an entry in the trace file regardless of the trace settings
     * @param msg Trace message
     * @param bConfig Flag passed on to the native trace call
     * @category debugging
	 */
	public void traceAlways(String msg, boolean bConfig)
	{
   	    //-5
		invoke(m_pIx, CBOMETHODID_TRACE_ALWAYS, new Object[] {msg, new Boolean(bConfig)});
	}

	/**
	 * Generate an entry in the trace file, filtered for CONFIG severity
	 * @param msg Trace message
     * @category debugging
	 */
	public void traceConfig(String msg)
	{
		//-6
		invoke(m_pIx, CBOMETHODID_TRACE_CONFIG, new Object[] {msg});
	}

	/**
	 * Generate an entry in the trace file, filtered for ERROR severity.
	 * @param msg Trace message
     * @param strDetail Additional detail (provide null if not available)
     * @category debugging
	 */
	public void traceError(String msg, String strDetail)
	{
		//-7
		invoke(m_pIx, CBOMETHODID_TRACE_ERROR, new Object[] {msg, strDetail});
	}

	/**
	 * Generate an entry in the trace file, with a specified severity level.
	 * CONSOLE messages are also printed to standard output.
	 * @param eTraceLevel Level of Severity of the Message
	 * @param strKey : Key to filter on in the trace file.
	 * @param strMessage : Message to log in the trace file
     * @category debugging	 */
	public void traceEx(SeverityLevel eTraceLevel, String strKey, String strMessage)
	{
		// CONSOLE messages are also passed to the native trace below, so they appear in both
		// places.
		if (eTraceLevel == SeverityLevel.CONSOLE) System.out.println(strMessage);
		
		// Shadows the class constant of the same name; both hold -3.
		final int CBOMETHODID_TRACE = -3;

		// Calls the native invoke directly, without checkParams and without the m_SyncNative lock,
		// so a trace is sent even on a released (0) or deserialized (1) handle; the returned
		// object is discarded.
		invoke(m_pIx, CBOMETHODID_TRACE, new Object[] {eTraceLevel.Value(), strKey, strMessage});			
	}

	/**
	 * Generate an entry in the trace file, with localization parameters
	 * @param strKey : Key to filter on in the trace file.
	 * @param strMessageId : Id of the localized message.
	 * @param vParams : Values to substitute into the Localized Message.
	 * @param strStackTrace : Stack trace to log with the message.
     * @category debugging
	 */	
	public void traceLocalized(String strKey, String strMessageId, Vector vParams, 
							  String strStackTrace)
	{
		// Delegates with INFO severity, the same default trace uses.
		traceLocalizedEx(SeverityLevel.INFO, strKey, strMessageId, vParams, strStackTrace);
	}

	/**
	 * Generate an entry in the trace file, with localization parameters and message 
	 * severity level.
	 * @param eTraceLevel : Level of Severity of the Message
	 * @param strKey : Key to filter on in the trace file.
	 * @param strMessageId : Id of the localized message.
	 * @param vParams : Values to substitute into the Localized Message.
	 * @param strStackTraceOfSubsequentEntries : Stack trace to log with the message.
     * @category debugging
	 */
	public void traceLocalizedEx(SeverityLevel eTraceLevel, String strKey, 
					String strMessageId, Vector vParams, String strStackTraceOfSubsequentEntries)
	{
		// Like traceEx this goes straight to the native invoke, but it never prints CONSOLE
		// messages to standard output. The Vector is passed as it is, inside the argument array.
		invoke(m_pIx, CBOMETHODID_TRACE_LOC, new Object[] 
		{eTraceLevel.Value(), strKey, strMessageId, vParams, strStackTraceOfSubsequentEntries});			
	}

	// ************************************************************************
	// Generic invocation of native CBO methods by method ID
	// ************************************************************************
	
	// used to invoke any method that returns an Integer	
	public int invokeInt(int nMethodID, Object[] parameters)
	{
		// The cast throws ClassCastException if the native side returns any type other than
		// Integer.
		Integer obj = (Integer)invokeHelper(nMethodID, parameters);
		
		if (null == obj)
		{
			// A null result becomes 0, so callers cannot tell it apart from a real zero.
			return 0;
		}
		
		return obj.intValue();
	}
	
	// used to invoke any method that returns an Boolean	
	public boolean invokeBoolean(int nMethodID, Object[] parameters)
	{
		Boolean obj = (Boolean)invokeHelper(nMethodID, parameters);
		
		// There is no null check here, unlike in invokeInt and invokeString, so a null result
		// throws NullPointerException at booleanValue; a non-Boolean result throws
		// ClassCastException at the cast.
		return obj.booleanValue();
	}

	// used to invoke any method that returns a String
	public String invokeString(int nMethodID, Object[] parameters)
	{
		String retStr = (String)invokeHelper(nMethodID, parameters);
		
		if (null == retStr)
		{
			// Callers receive an empty string for a null result, so an empty reply and no reply
			// look the same.
			return new String("");
		}
		
		return retStr;
	}

	// used to invoke any method that returns an Float	
	public float invokeFloat(int nMethodID, Object[] parameters)
	{
		Float obj = (Float)invokeHelper(nMethodID, parameters);
		
		// As in invokeBoolean, a null result throws NullPointerException here; it is not mapped to
		// 0.
		return obj.floatValue();
	}
	
	// used to invoke any method that returns an Double	
	public double invokeDouble(int nMethodID, Object[] parameters)
	{
		Double obj = (Double)invokeHelper(nMethodID, parameters);
		
		// A null result throws NullPointerException, and a Float or other box fails the Double
		// cast.
		return obj.doubleValue();
	}	
	
	// used to invoke any method that returns an Short
	public short invokeShort(int nMethodID, Object[] parameters)
	{
		Short obj = (Short)invokeHelper(nMethodID, parameters);
		
		// Same pattern: a non-Short result fails the cast and a null result fails the unboxing.
		return obj.shortValue();
	}		
	
	// used to invoke any method that returns an Byte	
	public byte invokeByte(int nMethodID, Object[] parameters)
	{
		Byte obj = (Byte)invokeHelper(nMethodID, parameters);
		
		// Same pattern: a non-Byte result fails the cast and a null result fails the unboxing.
		return obj.byteValue();
	}

	// used to invoke any method that returns a KJniDisp
	public KJniDisp invokeDispatch(int nMethodID, Object[] parameters)
	{
		Object obj = invokeHelper(nMethodID, parameters);
        KJniDisp val = null;

		// instanceof is false both for null and for any other type, so this method returns null
		// instead of throwing in either case.
		if (obj instanceof KJniDisp)
		{
            val =  (KJniDisp) obj;
		}
		return val;
	}

	// used to invoke any method that returns a generic Object
	public Object invokeObject(int nMethodID, Object[] parameters)
	{
		// Returns the native result as it is, including null.
		return invokeHelper(nMethodID, parameters);
	}

	// used to invoke any method that returns a generic Object Array
	public Object[] invokeObjectArray(int nMethodID, Object[] parameters)
	{
		// The array and primitive helpers run checkParams and take the m_SyncNative lock as
		// invokeHelper does.
		return invokeHelperArray(nMethodID, parameters);
	}	

	// used to invoke any method that returns a primitive int
	public int invokeIntVal(int nMethodID, Object[] parameters)
	{
		// The native side returns a primitive int, so there is no boxing and no null case to
		// handle, unlike invokeInt.
		return invokeHelperInt(nMethodID, parameters);
	}
	
	// used to invoke any method that returns a primitive long
	public long invokeLongVal(int nMethodID, Object[] parameters)
	{
		// Primitive long result; no boxed variant exists for long.
		return invokeHelperLong(nMethodID, parameters);
	}
	
	// used to invoke any method that returns a primitive boolean
	public boolean invokeBooleanVal(int nMethodID, Object[] parameters)
	{
		// Primitive counterpart of invokeBoolean, with no null result to unbox.
		return invokeHelperBool(nMethodID, parameters);
	}
	
	/**
	 * Determine whether or not the CBO has been released.
	 * @return true if no native CBO is attached.
     * @category flow
	 */
	public boolean isReleased() 
	{  
		// Returns false for the deserialized marker 1, so a deserialized wrapper reports that it
		// is not released even though checkParams rejects calls on it.
		return (m_pIx == 0);
	}

    /** Release the native CBO */
	public synchronized void release()
	{
	    // The method already holds this object's monitor; when a native lock is set it also takes
	    // that lock, so deletion cannot overlap a helper call that holds the same lock.
	    if (m_SyncNative != null)
	    {
            synchronized (m_SyncNative) 
	        {    
                // The marker 1 is never sent to DELETE, since no native object stands behind it.
                if ((m_pIx != 0) && (m_pIx != 1)) // 1 indicates CBO has been DeSerialized
				{
					invoke(m_pIx, CBOMETHODID_DELETE, null);
				}
				// a deserialized CBO keeps its marker handle
				if (m_pIx != 1)
				{
					m_pIx = 0;
				}
            }
	
		    // After release the helpers find no lock object and run unsynchronized until
		    // setSyncNative is called again.
		    m_SyncNative = null;
	    }
	    else if ((m_pIx != 0) && (m_pIx != 1)) // 1 indicates CBO has been DeSerialized
		{
			// Without a lock object, deletion runs under this object's monitor only; the helpers
			// do not take that monitor.
			invoke(m_pIx, CBOMETHODID_DELETE, null);
        }
		// a deserialized CBO keeps its marker handle
		if (m_pIx != 1)
		{
			 m_pIx = 0;
		}
	}
	
	// parameter checking helper	
	void checkParams(int nMethodID)
	{
	    // The checks run in a fixed order: the deserialized marker first, then the zero handle,
	    // then the method ID.
	    if (m_pIx == 1)
	    {
		    // The marker value itself is passed as the error number to CboError, together with the
		    // type name, which is null for wrappers built from a raw handle.
		    throw new CboError("Invoked " + m_CboTypeName, DESERIALIZED_OBJECT, "Trying to execute a method on a DeSerialized Object that is NOT Serializable");
	    }
	    else if (m_pIx == 0)
	    {
			// Reached by a wrapper that was released or built with no handle, and not reconnected
			// through createObject.
			throw new NullPointerException("Invalid CBO object ");
	    }
        else if (nMethodID <= 0                                                    && 
                 nMethodID != CBOMETHODID_DIAGINFO                                 && 
                 nMethodID != CBOMETHODID_DIAGINFO_MAP                             &&
                 nMethodID != CBOMETHODID_GET_ALLOCATED_MEMORY                     &&
                 nMethodID != CBOMETHODID_LOG_ALLOC_ON_THREAD                      &&
                 nMethodID != CBOMETHODID_GET_CBO_TIME                             &&
                 nMethodID != CBOMETHODID_GET_THREAD_LOCALEID                      &&
                 nMethodID != CBOMETHODID_LIC_DIGSIG_ENCRTPY_DECRYPT               &&
                 nMethodID != CBOMETHODID_GET_TIMER								   &&
                 nMethodID != CBOMETHODID_GET_FREQUENCY                            && 
                 nMethodID != CBOMETHODID_GET_THREAD_CHARSET)
	    {
			// For example, invokeInt(CBOMETHODID_DELETE, null) fails here with -2, and 0 fails
			// too, while CBOMETHODID_GET_TIMER (-16) passes. Every positive ID passes, as no upper
			// bound or membership in the constant table is checked.
			throw new IllegalArgumentException("Invalid Method ID " + nMethodID);
	    }
	}
	
	// invoke helper, synchronized on the native lock object if one is set
	private Object invokeHelper(int nMethodID, Object[] parameters) 
	{
        // Reads the field once, so the same object is locked and unlocked even if setSyncNative or
        // release changes the field during the call.
        Object lock = m_SyncNative;
        if (lock != null) 
	    {
	        synchronized (lock) 
		    {
				// The check runs inside the lock, so a release holding the same lock cannot zero
				// the handle between the check and the native call.
				checkParams(nMethodID);
				return invoke(m_pIx, nMethodID, parameters);
			}
        }
		
		// With no lock object set, the check and the native call run with no synchronization at
		// all.
		checkParams(nMethodID);
		return invoke(m_pIx, nMethodID, parameters);
	}
	
	// invoke helper for arrays
	private Object[] invokeHelperArray(int nMethodID, Object[] parameters)
	{
        // Takes the m_SyncNative lock when one is set, as invokeHelper does.
        Object lock = m_SyncNative;
        if (lock != null)
        {
            synchronized (lock)
            {
                checkParams(nMethodID);
                // Same locking and checks as invokeHelper; only the native entry point differs,
                // returning Object[].
                return invokeArray(m_pIx, nMethodID, parameters);
            }
        }
        checkParams(nMethodID);  
		return invokeArray(m_pIx, nMethodID, parameters);
	}

	// invoke helper for primitive integers
	private int invokeHelperInt(int nMethodID, Object[] parameters)  
	{
        Object lock = m_SyncNative;
        if (lock != null)
        {
            synchronized (lock)
            {
                checkParams(nMethodID);
                // Same locking and checks as invokeHelper, calling the native entry point that
                // returns a primitive int.
                return invokePrimitiveInt(m_pIx, nMethodID, parameters);
            }
        }
        checkParams(nMethodID);
		return invokePrimitiveInt(m_pIx, nMethodID, parameters);
	}
	
	// invoke helper for primitive booleans
	private boolean invokeHelperBool(int nMethodID, Object[] parameters)  
	{
        Object lock = m_SyncNative;
        if (lock != null)
        {
            synchronized (lock)
            {
                checkParams(nMethodID);
                // Same locking and checks as invokeHelper, calling the native entry point that
                // returns a primitive boolean.
                return invokePrimitiveBool(m_pIx, nMethodID, parameters);
            }
        }
        checkParams(nMethodID);
		return invokePrimitiveBool(m_pIx, nMethodID, parameters);
	}	
	
	// invoke helper for primitive longs
	private long invokeHelperLong(int nMethodID, Object[] parameters)  
	{
        Object lock = m_SyncNative;
        if (lock != null)
        {
            synchronized (lock)
            {
                checkParams(nMethodID);
                // Same locking and checks as invokeHelper, calling the native entry point that
                // returns a primitive long.
                return invokePrimitiveLong(m_pIx, nMethodID, parameters);
            }
        }
        checkParams(nMethodID);
		return invokePrimitiveLong(m_pIx, nMethodID, parameters);
	}
	
	
	public void setSyncNative( Object o )
	{
		// Any object may serve as the lock; giving several wrappers the same object makes their
		// helper calls exclude each other. Passing null turns locking off, and release also clears
		// it.
		m_SyncNative = o;
	}
	
	String getName()
	{
		// Null for wrappers built through the package-private constructors.
		return m_CboTypeName;
	}

	long getObjectHandle()
	{
        // Returns the raw handle, which may be 0 or the marker 1 as well as a live value.
        return m_pIx;
	}
	
    /**
     * Transient, so default serialization skips it and a deserialized instance runs its helpers
     * unlocked.
     */
    transient Object m_SyncNative;
	/**
	 * The natives receive the handle as an argument instead of reading the field, so the helpers
	 * decide which value is used.
	 */
	private native Object invoke(long pIx, int nMethodID, Object[] parameters);
	private native Object[] invokeArray(long pIx, int nMethodID, Object[] parameters);
	private native int invokePrimitiveInt(long pIx, int nMethodID, Object[] parameters);
	private native boolean invokePrimitiveBool(long pIx, int nMethodID, Object[] parameters);
	private native long invokePrimitiveLong(long pIx, int nMethodID, Object[] parameters);
	/**
	 * Returns the new handle, or 0 when creation fails, as createObject checks.
	 */
	private native long create(String progId);
	/**
	 * Static and called once, from the static initializer, with the packed version number and a
	 * null instance.
	 */
	private static native void initIDs(int initVal, KJniDisp self);

	// builds the jar version number from the digits of the package implementation version
	private static int buildCboJarVersion() throws Throwable
	{
		// Collects only the decimal digits of the implementation version; for example "1.0.3"
		// gives "103" and returns 103.
		StringBuffer ver = new StringBuffer();
		
		// getPackage can return null, for instance when the class loader defined no package; the
		// method then returns 0.
		Package pkg = KJniDisp.class.getPackage();

		if (pkg != null)
		{
			// getImplementationVersion returns null when the manifest has no
			// Implementation-Version entry; the s.length() call then throws NullPointerException,
			// which the static initializer catches, keeping the default.
			String s = pkg.getImplementationVersion();
			for (int j = 0; j < s.length(); ++j)
			{
				if (s.charAt(j) >= '0' && s.charAt(j) <= '9')
					ver.append(s.charAt(j));
			}
			// Strips leading zeros so that an all-zero version such as "0.0" becomes empty and
			// returns 0, while "0.5" becomes "5".
			while (ver.length() > 0 && ver.charAt(0) == '0')
				ver.delete(0, 1);
		}
		
		if (ver.length() == 0) return 0;
		
		return Integer.parseInt(ver.toString());
	}
	KJniDisp(long pIx)
	{
		// Wraps a handle that already exists, without calling create or checking the value; the
		// type name stays null and m_SyncNative unset.
		m_pIx = pIx;
	}

	KJniDisp()
	{
		// With handle 0, each helper call throws NullPointerException until createObject attaches
		// a native object.
		m_pIx = 0;
	}
}
