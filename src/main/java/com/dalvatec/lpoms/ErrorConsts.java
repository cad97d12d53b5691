/*
 * Defines a flat table of numeric error codes as public static final int fields. Every field
 * except the base and the two string bounds is the shared base value plus an offset. The offsets
 * fall into separate ranges, each opened by a header comment, so a code's range shows which block
 * it belongs to. Nothing here raises, formats or looks up an error; other code passes these
 * numbers around and compares them by name. Every field is a constant expression, so the values
 * are fixed at compile time and inlined into each class that reads them.
 */
package com.dalvatec.lpoms;

/**
 * Holds only static constants and no state, so it is never meant to be instantiated for its
 * values; callers read fields such as ErrorConsts.CBO_BADARG directly. Because each field is a
 * compile-time constant, a class compiled against an earlier value keeps that old number until it
 * is recompiled. Changing any value here therefore means rebuilding every dependent class, not
 * just this one. The same property lets these fields serve as case labels in a switch.
 */
public class ErrorConsts
{
	/**
	 * Every derived code below adds its offset to this base, so changing it shifts all of them
	 * together while their differences stay the same. In decimal it is 145,752,064 (0x8b times
	 * 0x100000, i.e. 139 times 1,048,576). The largest offset used in this class is 3008, which
	 * gives 145,755,072. That is far below Integer.MAX_VALUE, so none of the sums can overflow an
	 * int.
	 */
	public static final int CBO_BASE_ERROR_NUM = 0x8b00000;
	/**
	 * Unlike the error codes, this value and the next are plain numbers that are not added to the
	 * base. Every offset added to the base in this class lies between 201 and 3008, and so falls
	 * inside the 200 to 5999 span these two fields mark. Nothing in this class checks that span,
	 * so nothing enforces it.
	 */
	public static final int CBO_FIRST_STRING = 200;
	public static final int CBO_LAST_STRING = 5999;
	/**
	 * Worked value: 145,752,064 + 201 = 145,752,265. This general block runs through offset 245
	 * without a gap, one code per offset from 201 up.
	 */
	public static final int CBO_BADARG = CBO_BASE_ERROR_NUM + 201;
	/**
	 * The next code is always one offset higher than the line before within this block. For
	 * example, this one is 145,752,266 and CBO_INTERR is 145,752,267.
	 */
	public static final int CBO_SEQERR = CBO_BASE_ERROR_NUM + 202;
	public static final int CBO_INTERR = CBO_BASE_ERROR_NUM + 203;
	public static final int CBO_MODULE = CBO_BASE_ERROR_NUM + 204;
	public static final int CBO_RECORD = CBO_BASE_ERROR_NUM + 205;
	public static final int CBO_REGISTRY = CBO_BASE_ERROR_NUM + 206;
	public static final int CBO_VERSION = CBO_BASE_ERROR_NUM + 207;
	public static final int CBO_SBOCREATE = CBO_BASE_ERROR_NUM + 208;
	public static final int CBO_FUNCTION = CBO_BASE_ERROR_NUM + 209;
	public static final int CBO_CONFIG = CBO_BASE_ERROR_NUM + 210;
	public static final int CBO_COMERROR = CBO_BASE_ERROR_NUM + 211;
	public static final int CBO_UNKNOWN_EXCEPTION = CBO_BASE_ERROR_NUM + 212;
	public static final int CBO_HRESULT = CBO_BASE_ERROR_NUM + 213;
	public static final int CBO_FULLMESSAGE = CBO_BASE_ERROR_NUM + 214;
	public static final int CBO_NOTIMEZONE = CBO_BASE_ERROR_NUM + 215;
	public static final int CBO_INVALIDNUMBER = CBO_BASE_ERROR_NUM + 216;
	public static final int CBO_INVALIDFORMAT = CBO_BASE_ERROR_NUM + 217;
	public static final int CBO_THREAD = CBO_BASE_ERROR_NUM + 218;
	/**
	 * This code (offset 219) is distinct from CBO_ASSERT_TITLE and CBO_ASSERT_FORMAT_STR further
	 * down, which use offsets 2000 and 2001. A check for one does not match the others.
	 */
	public static final int CBO_ASSERT_FAILED = CBO_BASE_ERROR_NUM + 219;
	public static final int CBO_MFCEXCEPTION = CBO_BASE_ERROR_NUM + 220;
	public static final int CBO_CREATECOMOBJ = CBO_BASE_ERROR_NUM + 221;
	public static final int CBO_USER_VALIDATE_FAILED = CBO_BASE_ERROR_NUM + 222;
	public static final int CBO_WEBUSER_TWO_CONTACTS = CBO_BASE_ERROR_NUM + 223;
	public static final int CBO_CLOCKDRIFT = CBO_BASE_ERROR_NUM + 224;
	public static final int CBO_NOAPPSERVER = CBO_BASE_ERROR_NUM + 225;
	public static final int CBO_BADTYPENAME = CBO_BASE_ERROR_NUM + 226;
	public static final int CBO_STRINGS_NODATADICT = CBO_BASE_ERROR_NUM + 227;
	public static final int CBO_USER_NOTINDB = CBO_BASE_ERROR_NUM + 228;
	public static final int CBO_NOLOCALE_INFO = CBO_BASE_ERROR_NUM + 229;
	public static final int CBO_INVALID_DATE_FORMAT = CBO_BASE_ERROR_NUM + 230;
	public static final int CBO_STRINGNOTFOUND = CBO_BASE_ERROR_NUM + 231;
	public static final int CBO_COM_ISSUE_ERROR = CBO_BASE_ERROR_NUM + 232;
	public static final int CBO_CUSTOMSCRIPT_EXCEPTION = CBO_BASE_ERROR_NUM + 233;
	public static final int CBO_CUSTOMSCRIPT_INVOKE = CBO_BASE_ERROR_NUM + 234;
	public static final int CBO_CUSTOMSCRIPT_PARAMS = CBO_BASE_ERROR_NUM + 235;
	public static final int CBO_APP_SHUTDOWN_IN_PROGRESS = CBO_BASE_ERROR_NUM + 236;
	public static final int CBO_APP_PAUSE_IN_PROGRESS = CBO_BASE_ERROR_NUM + 237;
	public static final int CBO_BAD_MSG_FORMAT = CBO_BASE_ERROR_NUM + 238;
	public static final int CBO_INVALID_PASSWORD_FORMAT = CBO_BASE_ERROR_NUM + 239;
	public static final int CBO_INVALID_OLD_PASSWORD = CBO_BASE_ERROR_NUM + 240;
	public static final int CBO_INVALID_PASSWLEN = CBO_BASE_ERROR_NUM + 241;
	public static final int CBO_DUPLICATE_SUBCLASSING = CBO_BASE_ERROR_NUM + 242;
	public static final int CBO_UNDEFINED_CONFIG_ITEM = CBO_BASE_ERROR_NUM + 243;
    public static final int CBO_INVALID_CHARS_IN_PASSWORD = CBO_BASE_ERROR_NUM + 244;
	/**
	 * This is the last offset of the general block. Offsets 246 through 293 are not assigned to
	 * any field in this class, and the next block starts at 294.
	 */
	public static final int CBO_INVALID_DATE = CBO_BASE_ERROR_NUM + 245;

    // LPM_BASE
	public static final int LPM_INVALID_LOGIN = CBO_BASE_ERROR_NUM + 294;
	/**
	 * The LPM block covers offsets 294 through 399. Offsets 310, 351, 352, 355 and 357 to 359 are
	 * not assigned here. A new code inside this block has to avoid every value already used, since
	 * nothing here detects a clash.
	 */
	public static final int LPM_INVALID_SERVER_NAME = CBO_BASE_ERROR_NUM + 295;
	public static final int LPM_INVALID_DBNAME = CBO_BASE_ERROR_NUM + 296;
	/**
	 * The Oracle-specific login and server-name codes (297, 298) are separate numbers from the
	 * generic ones just above (294, 295). A handler that should react to both has to test both
	 * constants.
	 */
	public static final int LPM_ORA_INVALID_LOGIN = CBO_BASE_ERROR_NUM + 297;
	public static final int LPM_ORA_INVALID_SERVER_NAME = CBO_BASE_ERROR_NUM + 298;
	public static final int LPM_CURRVAL_NOT_DEFINED = CBO_BASE_ERROR_NUM + 299;
	public static final int LPM_NULL_COL_NOT_CHANGED = CBO_BASE_ERROR_NUM + 300;
	public static final int LPM_GENERR = CBO_BASE_ERROR_NUM + 301;
	public static final int LPM_CONNECT = CBO_BASE_ERROR_NUM + 302;
	public static final int LPM_SYNTAX = CBO_BASE_ERROR_NUM + 303;
	public static final int LPM_DATASET = CBO_BASE_ERROR_NUM + 304;
	public static final int LPM_RELSET = CBO_BASE_ERROR_NUM + 305;
	public static final int LPM_IDSET = CBO_BASE_ERROR_NUM + 306;
	public static final int LPM_QRYSET = CBO_BASE_ERROR_NUM + 307;
	public static final int LPM_CONVERT = CBO_BASE_ERROR_NUM + 308;
	public static final int LPM_MODSET = CBO_BASE_ERROR_NUM + 309;
	/**
	 * LPM_BADARG is offset 311 (145,752,375). CBO_BADARG is offset 201 (145,752,265). Although the
	 * names share a suffix they are different numbers, and comparing against the wrong one never
	 * matches.
	 */
	public static final int LPM_BADARG = CBO_BASE_ERROR_NUM + 311;
	public static final int LPM_OLEDB_ERR = CBO_BASE_ERROR_NUM + 312;
	public static final int LPM_QRYGEN = CBO_BASE_ERROR_NUM + 313;
	public static final int LPM_SUBSYSTEM = CBO_BASE_ERROR_NUM + 314;
	public static final int LPM_DISCONNECTED = CBO_BASE_ERROR_NUM + 315;
	public static final int LPM_NORELATION = CBO_BASE_ERROR_NUM + 316;
	public static final int LPM_NOTIMPL = CBO_BASE_ERROR_NUM + 317;
	public static final int LPM_DMLGEN = CBO_BASE_ERROR_NUM + 318;
	public static final int LPM_BADFIELD = CBO_BASE_ERROR_NUM + 319;
	public static final int LPM_TRANSACT = CBO_BASE_ERROR_NUM + 320;
	public static final int LPM_BADTYPE = CBO_BASE_ERROR_NUM + 321;
	public static final int LPM_BADSITE = CBO_BASE_ERROR_NUM + 322;
	public static final int LPM_FAIL = CBO_BASE_ERROR_NUM + 323;
	public static final int LPM_DATECONVERT = CBO_BASE_ERROR_NUM + 324;
	public static final int LPM_INVALIDINTERFACE = CBO_BASE_ERROR_NUM + 325;
	public static final int LPM_BADCHANNEL = CBO_BASE_ERROR_NUM + 326;
	/**
	 * LPM_INVALIDSESSION (offset 327) differs from CBO_INVALID_SESSION_ID (818) and
	 * INCORRECT_SESSION (0x9D9, i.e. 2521) further down. Each is its own value.
	 */
	public static final int LPM_INVALIDSESSION = CBO_BASE_ERROR_NUM + 327;
	public static final int LPM_SESSIONEXPIRED = CBO_BASE_ERROR_NUM + 328;
	public static final int LPM_ORACLE_ERR = CBO_BASE_ERROR_NUM + 329;
	/**
	 * These four row-count codes take consecutive offsets 330 to 333. For example,
	 * LPM_CHECK_ZEROROWS is 145,752,064 + 330 = 145,752,394 and LPM_CHECK_ONEORMOREROWS is
	 * 145,752,397.
	 */
	public static final int LPM_CHECK_ZEROROWS = CBO_BASE_ERROR_NUM + 330;
	public static final int LPM_CHECK_ONEROW = CBO_BASE_ERROR_NUM + 331;
	public static final int LPM_CHECK_ZEROORONEROW = CBO_BASE_ERROR_NUM + 332;
	public static final int LPM_CHECK_ONEORMOREROWS = CBO_BASE_ERROR_NUM + 333;
	public static final int LPM_DEADLOCK = CBO_BASE_ERROR_NUM + 334;
	public static final int LPM_CONSTRAINTVIOLATION = CBO_BASE_ERROR_NUM + 335;
	public static final int LPM_NOLOGIN = CBO_BASE_ERROR_NUM + 336;
	public static final int LPM_INVALIDLOGINTYPE = CBO_BASE_ERROR_NUM + 337;
	public static final int LPM_INVALIDPASSWORD = CBO_BASE_ERROR_NUM + 338;
	public static final int LPM_INACTIVEUSER = CBO_BASE_ERROR_NUM + 339;
	public static final int LPM_INACTIVECONTACT = CBO_BASE_ERROR_NUM + 340;
	public static final int LPM_INVALIDCONTACTONLY = CBO_BASE_ERROR_NUM + 341;
	public static final int LPM_INVALIDEMP = CBO_BASE_ERROR_NUM + 342;
	public static final int LPM_INVALIDCONTACT = CBO_BASE_ERROR_NUM + 343;
	public static final int LPM_INVALIDLOGINNAME = CBO_BASE_ERROR_NUM + 344;
	public static final int LPM_MOD_IDREAD = CBO_BASE_ERROR_NUM + 345;
	public static final int LPM_MOD_DEVREAD = CBO_BASE_ERROR_NUM + 346;
	public static final int LPM_MOD_READOBJID = CBO_BASE_ERROR_NUM + 347;
	public static final int LPM_MOD_VIEW = CBO_BASE_ERROR_NUM + 348;
	/**
	 * This field differs from LPM_INVALID_LOGIN only by an underscore, yet it is offset 349
	 * (145,752,413) while the other is offset 294 (145,752,358). The two never compare equal.
	 */
	public static final int LPM_INVALIDLOGIN = CBO_BASE_ERROR_NUM + 349;
	public static final int LPM_INACTIVEWEBUSER = CBO_BASE_ERROR_NUM + 350;
	/**
	 * Offsets 351 and 352 are skipped between LPM_INACTIVEWEBUSER (350) and this code (353).
	 */
	public static final int LPM_LOCKEDUSER = CBO_BASE_ERROR_NUM + 353;
	public static final int LPM_QRY_CANCELLED = CBO_BASE_ERROR_NUM + 354;
	public static final int LPM_QUERY_LIMIT_EXCEEDED = CBO_BASE_ERROR_NUM + 356;
	/**
	 * The query codes from here run contiguously from 360 to 373 and are then followed by
	 * driver-specific codes. Offsets 357 to 359 are left unassigned just before them.
	 */
	public static final int LPM_QRY_NOFIELD = CBO_BASE_ERROR_NUM + 360;
	public static final int LPM_QRY_LOOKUPID = CBO_BASE_ERROR_NUM + 361;
	public static final int LPM_QRY_BADCOL = CBO_BASE_ERROR_NUM + 362;
	public static final int LPM_QRY_NOCHILDOBJID = CBO_BASE_ERROR_NUM + 363;
	public static final int LPM_QRY_BADPARENTID = CBO_BASE_ERROR_NUM + 364;
	public static final int LPM_QRY_BADCHILDVIEWID = CBO_BASE_ERROR_NUM + 365;
	public static final int LPM_QRY_BADCHILDVIEWPARENT = CBO_BASE_ERROR_NUM + 366;
	public static final int LPM_QRY_VIEWUNIQUEOBJID = CBO_BASE_ERROR_NUM + 367;
	public static final int LPM_QRY_VIEWOBJID = CBO_BASE_ERROR_NUM + 368;
	public static final int LPM_QRY_NOVIEWFIELD = CBO_BASE_ERROR_NUM + 369;
	public static final int LPM_QRY_NOOBJID = CBO_BASE_ERROR_NUM + 370;
	public static final int LPM_QRY_CYCLE = CBO_BASE_ERROR_NUM + 371;
	public static final int LPM_QRYBLD_VIEWREL = CBO_BASE_ERROR_NUM + 372;
	public static final int LPM_QRYBLD_PWRREL = CBO_BASE_ERROR_NUM + 373;
	public static final int LPM_ODBC_ERR = CBO_BASE_ERROR_NUM + 374;
	public static final int LPM_SYBASE_ERR = CBO_BASE_ERROR_NUM + 375;
	public static final int LPM_CHANNEL_IN_USE = CBO_BASE_ERROR_NUM + 376;
	public static final int LPM_TZCONFIG = CBO_BASE_ERROR_NUM + 377;
	public static final int LPM_CANNOTCHANGESA = CBO_BASE_ERROR_NUM + 378;
	public static final int LPM_PASSWORD_NOT_CHANGED = CBO_BASE_ERROR_NUM + 379;
	public static final int LPM_PASSWORD_CANNOT_BE_SET = CBO_BASE_ERROR_NUM + 380;
	public static final int LPM_DATA_PATH_ERR                    = CBO_BASE_ERROR_NUM + 381;
	public static final int LPM_LOGIN_EXISTS                     = CBO_BASE_ERROR_NUM + 382;
	public static final int LPM_LOGIN_DOES_NOT_EXIST             = CBO_BASE_ERROR_NUM + 383;
	public static final int LPM_FLEXIBLE_ATTR_OR_ANSI92          = CBO_BASE_ERROR_NUM + 384;
	public static final int LPM_STRINGLENGTH_EXCEEDED            = CBO_BASE_ERROR_NUM + 385;
	public static final int LPM_UNICODE_FLAG_MISMATCH            = CBO_BASE_ERROR_NUM + 386;
	public static final int LPM_MOD_GEN_DIGSIG_FIELD_MISSING     = CBO_BASE_ERROR_NUM + 387;
	/**
	 * These LPM license codes (388 to 392, and 395 below) are separate from the CBO license block
	 * at 2101 to 2111. For example, LPM_LICENSE_ERR_BAD_LICTYPE_SIGNATURE is offset 392 while
	 * CBO_LICENSE_ERR_BAD_LICTYPE_SIGNATURE is offset 2104.
	 */
	public static final int LPM_LICENSE_ERR_EXCEEDED_MAXIMUM_ALLOWED = CBO_BASE_ERROR_NUM + 388;
	public static final int LPM_LICENSE_ERR_LICTYPE_MISSING          = CBO_BASE_ERROR_NUM + 389;
	public static final int LPM_LICENSE_CHECKOUT_BUSY_RETRY          = CBO_BASE_ERROR_NUM + 390;
	public static final int LPM_LICENSE_ERR_INVALID_COUNTER_VALUES   = CBO_BASE_ERROR_NUM + 391;
	public static final int LPM_LICENSE_ERR_BAD_LICTYPE_SIGNATURE    = CBO_BASE_ERROR_NUM + 392;
	public static final int LPM_MISSING_ORA_HOME_ENV                 = CBO_BASE_ERROR_NUM + 393;
	public static final int LPM_INVALID_TABLE_NAME_GETOBJID          = CBO_BASE_ERROR_NUM + 394;
	public static final int LPM_LICENSE_ERR_DATA_CORRUPTION_PERIOD_EXPIRED = CBO_BASE_ERROR_NUM + 395;
	public static final int LPM_ORA_FAIL                             = CBO_BASE_ERROR_NUM + 396;
	public static final int LPM_UPDATE_CONDITION_FAIL                = CBO_BASE_ERROR_NUM + 397;
	public static final int LPM_ORA_SERVICE_NOT_ACTIVE               = CBO_BASE_ERROR_NUM + 398;
	/**
	 * This is the last LPM offset, and EDD_SERVER_FAILED takes the very next one, 400. The two
	 * blocks adjoin with no spare number, so one more LPM code at 400 would share its value with
	 * the first EDD code.
	 */
	public static final int LPM_QRY_TIMEOUT                          = CBO_BASE_ERROR_NUM + 399;

	// LPM_BASE_EDD
	public static final int EDD_SERVER_FAILED = CBO_BASE_ERROR_NUM + 400;
	/**
	 * The EDD block runs from offset 400 to 563. Some offsets inside it, such as 427 and 429, are
	 * not assigned to any field.
	 */
	public static final int EDD_INVALID_SERVER_DATA = CBO_BASE_ERROR_NUM + 401;
	public static final int EDD_CACHE_FILE = CBO_BASE_ERROR_NUM + 402;
	public static final int EDD_MISSING_TABLE = CBO_BASE_ERROR_NUM + 403;
	public static final int EDD_MISSING_FIELD = CBO_BASE_ERROR_NUM + 404;
	public static final int EDD_MISSING_RELATION = CBO_BASE_ERROR_NUM + 405;
	public static final int EDD_INVALID_DATA_OBJECT = CBO_BASE_ERROR_NUM + 406;
	public static final int EDD_DUPLICATE_RELATIONSHIP = CBO_BASE_ERROR_NUM + 407;
	public static final int EDD_QUERY_FAILED = CBO_BASE_ERROR_NUM + 408;
	public static final int EDD_GET_SCHEMA_FAILED = CBO_BASE_ERROR_NUM + 409;
	public static final int EDD_MISSING_BUS_OBJ = CBO_BASE_ERROR_NUM + 410;
	public static final int EDD_DB_VER_MISMATCH = CBO_BASE_ERROR_NUM + 411;
	public static final int EDD_CLIENT_STORE_INIT_FAILED = CBO_BASE_ERROR_NUM + 412;
	public static final int EDD_NO_DATA_DICT_AVAILABLE = CBO_BASE_ERROR_NUM + 413;
	public static final int EDD_CHOICE_NOT_FOUND = CBO_BASE_ERROR_NUM + 414;
	public static final int EDD_FIELD_NOT_CHOICE = CBO_BASE_ERROR_NUM + 415;
	public static final int EDD_CHOICELIST_NOT_FOUND = CBO_BASE_ERROR_NUM + 416;
	public static final int EDD_CHOICE_TBL_NOT_FOUND = CBO_BASE_ERROR_NUM + 417;
	public static final int EDD_BAD_STRING_INDEX_FROM_DB = CBO_BASE_ERROR_NUM + 418;
	public static final int EDD_INVALID_TABLE_ID = CBO_BASE_ERROR_NUM + 419;
	public static final int EDD_EMPTY_TABLE_NAME = CBO_BASE_ERROR_NUM + 420;
	public static final int EDD_DUPL_TABLE_NAME = CBO_BASE_ERROR_NUM + 421;
	public static final int EDD_DUPL_TABLE_ID = CBO_BASE_ERROR_NUM + 422;
	public static final int EDD_FLD_TO_VIEW = CBO_BASE_ERROR_NUM + 423;
	public static final int EDD_DPUL_FIELD_NAME = CBO_BASE_ERROR_NUM + 424;
	public static final int EDD_INVALID_FIELD_ARG = CBO_BASE_ERROR_NUM + 425;
	public static final int EDD_VIEW_FLD_TO_OBJ = CBO_BASE_ERROR_NUM + 426;
	/**
	 * EDD_INVALID_TABLE_NAME is offset 428, a different value from LPM_INVALID_TABLE_NAME_GETOBJID
	 * at 394. A caller handling invalid table names from both paths must test each constant.
	 */
	public static final int EDD_INVALID_TABLE_NAME = CBO_BASE_ERROR_NUM + 428;
	public static final int EDD_INVALID_FIELD_NAME = CBO_BASE_ERROR_NUM + 430;
	public static final int EDD_INVALID_GEN_ID = CBO_BASE_ERROR_NUM + 431;
	public static final int EDD_ERR_FLD_FLAG = CBO_BASE_ERROR_NUM + 432;
	public static final int EDD_DUPL_REL_NAME = CBO_BASE_ERROR_NUM + 433;
	public static final int EDD_INVALID_REL_TYPE = CBO_BASE_ERROR_NUM + 434;
	public static final int EDD_INVALID_REL_FLAG = CBO_BASE_ERROR_NUM + 435;
	public static final int EDD_INVALID_EXCL_FLDS = CBO_BASE_ERROR_NUM + 436;
	public static final int EDD_MISMATCH_EXCL_FLDS = CBO_BASE_ERROR_NUM + 437;
	public static final int EDD_INVALID_FLDNAMES = CBO_BASE_ERROR_NUM + 438;
	public static final int EDD_ERR_INDEX_TO_VIEW = CBO_BASE_ERROR_NUM + 439;
	public static final int EDD_INVALID_REL_NAME = CBO_BASE_ERROR_NUM + 440;
	public static final int EDD_JOIN_TABLE_NOT_USED = CBO_BASE_ERROR_NUM + 441;
	public static final int EDD_ERR_JOIN_TO_OBJ = CBO_BASE_ERROR_NUM + 442;
	public static final int EDD_DUPL_INDEX_NAME = CBO_BASE_ERROR_NUM + 443;
	public static final int EDD_ERR_CMD_TO_OBJECT = CBO_BASE_ERROR_NUM + 444;
	public static final int EDD_ERR_OBJ_PTR = CBO_BASE_ERROR_NUM + 445;
	public static final int EDD_ILLEGAL_UPDATE = CBO_BASE_ERROR_NUM + 446;
	public static final int EDD_DUPL_GEN_ID = CBO_BASE_ERROR_NUM + 447;
    public static final int EDD_ILLEGAL_OUTER_JOIN = CBO_BASE_ERROR_NUM + 448;
	public static final int EDD_ILLEGAL_ALIAS = CBO_BASE_ERROR_NUM + 449;
	public static final int EDD_CHOICE_COLUMN_NOT_FOUND = CBO_BASE_ERROR_NUM + 450;
    public static final int EDD_CHOICE_FLD_BAD_TABLE = CBO_BASE_ERROR_NUM + 451;
	public static final int EDD_CHOICE_FLD_BAD_LIST_TYPE = CBO_BASE_ERROR_NUM + 452;
	public static final int EDD_CHOICE_FLD_BAD_USER_FIELD = CBO_BASE_ERROR_NUM + 453;
	public static final int EDD_CHOICE_FLD_MISSING_PARENT = CBO_BASE_ERROR_NUM + 454;
	public static final int EDD_CHOICE_FLD_FLAGS_MISMATCH = CBO_BASE_ERROR_NUM + 455;
	public static final int EDD_CHOICE_FLD_TABLE_MISMATCH = CBO_BASE_ERROR_NUM + 456;
	public static final int EDD_LICENSE_TABLE_EMPTY = CBO_BASE_ERROR_NUM + 457;
	public static final int EDD_LICENSE_FLD_VAL_BAD_FORMAT = CBO_BASE_ERROR_NUM + 458;
	public static final int EDD_LICENSE_FLD_EMPTY = CBO_BASE_ERROR_NUM + 459;
	public static final int EDD_LICENSE_FLD_INCORRECT_VALUE = CBO_BASE_ERROR_NUM + 460;
	public static final int EDD_LICENSE_BAD_DEFAULT_LIC_TYPE = CBO_BASE_ERROR_NUM + 461;
	public static final int EDD_LICENSE_BAD_SCHEMA = CBO_BASE_ERROR_NUM + 462;
	public static final int EDD_LICENSE_TABLE_NOT_SUPPORTED = CBO_BASE_ERROR_NUM + 463;
	public static final int EDD_LICENSE_FIELD_NOT_SUPPORTED = CBO_BASE_ERROR_NUM + 463;
	public static final int EDD_LICENSE_FAIL_SIGNATURE_CHECK = CBO_BASE_ERROR_NUM + 465;
	public static final int EDD_LICENSE_FAIL_DB_INSTANCE_CHECK = CBO_BASE_ERROR_NUM + 466;
	public static final int EDD_LICENSE_FAIL_IP_ADDRESS_CHECK = CBO_BASE_ERROR_NUM + 467;
	public static final int EDD_LICENSE_FAIL_EXPIRE_CHECK = CBO_BASE_ERROR_NUM + 468;
	public static final int EDD_LICENSE_FAIL_DB_SVR_INFO_CHECK = CBO_BASE_ERROR_NUM + 469;
	public static final int EDD_LICENSE_FAIL_INVALID_LICTYPENAME = CBO_BASE_ERROR_NUM + 470;
	public static final int EDD_CHOICE_FLD_MISSING_ELEMENT = CBO_BASE_ERROR_NUM + 471;
	public static final int EDD_STATUSTRANS_ABANDON_METADATA = CBO_BASE_ERROR_NUM + 472;
	public static final int EDD_STATUSTRANS_CHOICE_FIELD_ABSENT = CBO_BASE_ERROR_NUM + 473;
	public static final int EDD_STATUSTRANS_CHOICE_TABLE_ABSENT = CBO_BASE_ERROR_NUM + 474;
	public static final int EDD_STATUSTRANS_BAD_CHOICE_DEFINE = CBO_BASE_ERROR_NUM + 475;
	public static final int EDD_STATUSTRANS_WORKER_BEAN_ABSENT = CBO_BASE_ERROR_NUM + 476;
	public static final int EDD_STATUSTRANS_SAM_ABSENT = CBO_BASE_ERROR_NUM + 477;
	public static final int EDD_STATUSTRANS_BAD_TRANSN_DEFINE = CBO_BASE_ERROR_NUM + 478;
	public static final int EDD_STATUSTRANS_ABANDON_TRANSITION = CBO_BASE_ERROR_NUM + 479;
	/**
	 * The RBA codes use offsets 480 to 485 here and continue at 498 and 499 further down. Other
	 * EDD codes sit between the two runs, so the RBA codes do not form one contiguous range.
	 */
	public static final int EDD_RBA_BADARG = CBO_BASE_ERROR_NUM + 480;
	public static final int EDD_RBA_SET_VALUE_EMPTY = CBO_BASE_ERROR_NUM + 481;
	public static final int EDD_RBA_MTM_NOTFOUND = CBO_BASE_ERROR_NUM + 482;
	public static final int EDD_RBA_INVALID_CNTRLDFN = CBO_BASE_ERROR_NUM + 483;
	public static final int EDD_RBA_INVALID_ROLFNAUTH_ENTRY = CBO_BASE_ERROR_NUM + 484;
	public static final int EDD_RBA_TABLE_NOTFOUND = CBO_BASE_ERROR_NUM + 485;
	public static final int EDD_LICENSE_FAIL_DDC_SIGNATURE_CHECK = CBO_BASE_ERROR_NUM + 486;
	public static final int EDD_LICENSE_FAIL_BAD_DIGSIG_NO_RELOAD = CBO_BASE_ERROR_NUM + 487;
	public static final int EDD_LICENSE_INFO_SYSTEM_LOAD_DONE = CBO_BASE_ERROR_NUM + 488;
	public static final int EDD_LICENSE_INFO_SYSTEM_DISABLED = CBO_BASE_ERROR_NUM + 489;
	public static final int EDD_LICENSE_INFO_SYSTEM_LOAD_STARTED = CBO_BASE_ERROR_NUM + 490;
	public static final int EDD_LICENSE_INFO_SYSTEM_LOAD_FAILED = CBO_BASE_ERROR_NUM + 491;
	public static final int EDD_LICENSE_FAIL_VERSION_CHECK  = CBO_BASE_ERROR_NUM + 492;
	public static final int EDD_LICENSE_FAIL_INVALID_LICVERSION_KEY = CBO_BASE_ERROR_NUM + 493;
	public static final int EDD_LICENSE_FAIL_LICVERSION_KEY_MISSING = CBO_BASE_ERROR_NUM + 494;
	public static final int EDD_LICENSE_FAIL_NO_VALID_CLFYVERSION = CBO_BASE_ERROR_NUM + 495;
	public static final int EDD_CHOICE_FLD_DUPLICATE_NAME = CBO_BASE_ERROR_NUM + 496;
	public static final int EDD_CHOICE_LIST_CYCLE = CBO_BASE_ERROR_NUM + 497;
	public static final int EDD_RBA_OPTYPE_ADD_ERR = CBO_BASE_ERROR_NUM + 498;
	public static final int EDD_RBA_GEN_ERROR = CBO_BASE_ERROR_NUM + 499;
	/**
	 * Offset 500 starts the codes at or above 145,752,564. From here the block stays contiguous up
	 * to 563.
	 */
	public static final int EDD_DB_MISSING_DB_HEADER = CBO_BASE_ERROR_NUM + 500;
	public static final int EDD_DB_BACK_REV_METADATA_VERSION = CBO_BASE_ERROR_NUM + 501;
	public static final int EDD_EMPTY_SQLSTRING_NAME = CBO_BASE_ERROR_NUM + 502;
	public static final int EDD_DUPL_SQLSTRING_NAME = CBO_BASE_ERROR_NUM + 503;
	public static final int EDD_DUPL_SQLSTRING_ID = CBO_BASE_ERROR_NUM + 504;
	public static final int EDD_DUPL_COMMENT_ID = CBO_BASE_ERROR_NUM + 505;
	public static final int EDD_CHANGING_OBJECT_NAME = CBO_BASE_ERROR_NUM + 506;
	public static final int EDD_CHANGING_OBJECT_ID = CBO_BASE_ERROR_NUM + 507;
	public static final int EDD_CHANGING_FIELD_NAME = CBO_BASE_ERROR_NUM + 508;
	public static final int EDD_CHANGING_FIELD_TABLE = CBO_BASE_ERROR_NUM + 509;
	public static final int EDD_CHANGING_RELATION_NAME = CBO_BASE_ERROR_NUM + 510;
	public static final int EDD_OUTER_JOIN_ALSO_IN_INNER_JOIN = CBO_BASE_ERROR_NUM + 511;
	public static final int EDD_UNPROCESSED_JOINS = CBO_BASE_ERROR_NUM + 512;
	public static final int EDD_EMPTY_QUERY = CBO_BASE_ERROR_NUM + 513;
	public static final int EDD_SCHEMA_FILE_MISSING_DB_HEADER = CBO_BASE_ERROR_NUM + 514;
	public static final int EDD_SCHEMA_MGR_ALREADY_RUNNING = CBO_BASE_ERROR_NUM + 515;
	public static final int EDD_DBMS_INVALID_UNICODE_CONFIG = CBO_BASE_ERROR_NUM + 516;
	public static final int EDD_DUPL_SEQUENCE_NAME = CBO_BASE_ERROR_NUM + 517;
    public static final int EDD_INVALID_SQLSTRING_DEFAULT = CBO_BASE_ERROR_NUM + 518;
	public static final int EDD_DUPL_SQLSTRING_DEFAULT = CBO_BASE_ERROR_NUM + 519;
	public static final int EDD_INDEX_FAILED_TO_CREATE = CBO_BASE_ERROR_NUM + 520;
	public static final int EDD_BAD_SCRIPT_FILE = CBO_BASE_ERROR_NUM + 521;
	public static final int EDD_BAD_TRACE_FILE = CBO_BASE_ERROR_NUM + 522;
	public static final int EDD_SQL_STRING_LENGTH = CBO_BASE_ERROR_NUM + 523;
	public static final int EDD_INVALID_SQL_STRING_TYPE = CBO_BASE_ERROR_NUM + 524;
	public static final int EDD_INVALID_SQL_STRING_FLAG = CBO_BASE_ERROR_NUM + 525;
	public static final int EDD_INVALID_BASELINE_TYPE_ID = CBO_BASE_ERROR_NUM + 526;
	public static final int EDD_INVALID_CUSTOM_TYPE_ID = CBO_BASE_ERROR_NUM + 527;
	public static final int EDD_INVALID_SQL_VIEW_BASETABLE = CBO_BASE_ERROR_NUM + 528;
	public static final int EDD_INDEX_FAILED_TO_DELETE = CBO_BASE_ERROR_NUM + 529;
	public static final int EDD_INDEX_NAME_TOO_LONG = CBO_BASE_ERROR_NUM + 530;
	public static final int EDD_MISSING_SQL_STRING = CBO_BASE_ERROR_NUM + 531;
	public static final int EDD_MTM_OUTER_JOIN = CBO_BASE_ERROR_NUM + 532;
	public static final int EDD_NULL_DICTIONARY = CBO_BASE_ERROR_NUM + 533;
	public static final int EDD_NULL_JOIN = CBO_BASE_ERROR_NUM + 534;
	public static final int EDD_TABLE_NOT_FOUND	= CBO_BASE_ERROR_NUM + 535;
	public static final int EDD_INVALID_LOCALE = CBO_BASE_ERROR_NUM + 536;
	public static final int EDD_INVALID_LANGUAGE_FILE = CBO_BASE_ERROR_NUM + 537;
	public static final int EDD_NULL_LANGUAGE = CBO_BASE_ERROR_NUM + 538;
	public static final int EDD_LANGUAGE_REQUIRED_VERSION = CBO_BASE_ERROR_NUM + 539;
	public static final int EDD_NULL_DATA_DICTIONARY_COMPNT = CBO_BASE_ERROR_NUM + 540;
	public static final int EDD_CHANGING_LOCALE_NAME = CBO_BASE_ERROR_NUM + 541;
	public static final int EDD_MISSING_LOCALE	= CBO_BASE_ERROR_NUM + 542;
	public static final int EDD_DUPL_LANGUAGE =  CBO_BASE_ERROR_NUM + 543;
	public static final int EDD_LANGUAGE_NOT_FOUND = CBO_BASE_ERROR_NUM + 544;
	public static final int EDD_MISSING_BASE_MULTILINGUAL_FIELD = CBO_BASE_ERROR_NUM + 545;
	public static final int EDD_MISMATCHED_LANGUAGE = CBO_BASE_ERROR_NUM + 546;
	public static final int EDD_NO_VALID_LOCALES = CBO_BASE_ERROR_NUM + 547;
	public static final int EDD_NULL_LOCALE = CBO_BASE_ERROR_NUM + 548;
	public static final int EDD_MISSING_FILENAME = CBO_BASE_ERROR_NUM + 549;
	public static final int EDD_OUTPUT_FILE_FAILED = CBO_BASE_ERROR_NUM + 550;
	public static final int EDD_NULL_INDEX = CBO_BASE_ERROR_NUM + 551;
	public static final int EDD_MULTILINGUAL_INDEX_TOO_LONG = CBO_BASE_ERROR_NUM + 552;
	public static final int EDD_NULL_SOURCE  = CBO_BASE_ERROR_NUM + 553;
	public static final int EDD_NULL_FIELD	= CBO_BASE_ERROR_NUM + 554;
	public static final int EDD_DROP_FAILURE_CONVERTING_OBJID = CBO_BASE_ERROR_NUM + 555;
	public static final int EDD_MULTIPLE_BASE_LANGUAGES = CBO_BASE_ERROR_NUM + 556;
	public static final int EDD_MISSING_BASE_LANGUAGE = CBO_BASE_ERROR_NUM + 557;
	public static final int EDD_CONVERT_SQLVIEW_TO_CLARIFYVIEW = CBO_BASE_ERROR_NUM + 558;
	public static final int EDD_CONVERT_CLARIFYVIEW_TO_SQLVIEW = CBO_BASE_ERROR_NUM + 559;
	public static final int EDD_BAD_DELTA_FILE			= CBO_BASE_ERROR_NUM + 560;
	public static final int EDD_NEED_UTF8_DATABASE_INSTANCE = CBO_BASE_ERROR_NUM + 561;
	public static final int EDD_UNION_VIEW_MISMATCHED_CASE = CBO_BASE_ERROR_NUM + 562;
	/**
	 * This is the final EDD offset (145,752,627). Offsets 564 through 700 are not assigned in this
	 * class before the RCB block.
	 */
	public static final int EDD_CHOICE_LIST_INVALID_DEPTH	= CBO_BASE_ERROR_NUM + 563;


	// RCB errors
	public static final int RCB_NOSUBNAME        = CBO_BASE_ERROR_NUM + 701;
	/**
	 * The RCB block holds eight codes with consecutive offsets 701 to 708. RCB_NOSUBNAME is
	 * 145,752,765 and RCB_INVALIDARRAY is 145,752,772.
	 */
	public static final int RCB_INITFAILED       = CBO_BASE_ERROR_NUM + 702;
	public static final int RCB_INVALIDFMLFIELD  = CBO_BASE_ERROR_NUM + 703;
	public static final int RCB_UNSUPPORTEDTYPE  = CBO_BASE_ERROR_NUM + 704;
	public static final int RCB_TUXERROR         = CBO_BASE_ERROR_NUM + 705;
	public static final int RCB_MEMALLOCFAILED   = CBO_BASE_ERROR_NUM + 706;
	public static final int RCB_NODATA           = CBO_BASE_ERROR_NUM + 707;
	public static final int RCB_INVALIDARRAY     = CBO_BASE_ERROR_NUM + 708;

	// CBO Java exception error
	public static final int CBO_JAVA_EXCEPTION  		   = CBO_BASE_ERROR_NUM + 800;
	/**
	 * After the general Java code at 800 and this one at 801, offsets jump to 810. The
	 * reflection-related codes then run contiguously from 810 to 816. For example,
	 * CBO_JAVA_NO_SUCH_METHOD_EXCEPTION is 145,752,064 + 812 = 145,752,876.
	 */
	public static final int CBO_JAVA_UNABLE_TO_GET_REAL_BO = CBO_BASE_ERROR_NUM + 801;
	public static final int CBO_JAVA_INVOCATION_TARGET_EXCEPTION = CBO_BASE_ERROR_NUM + 810;
	public static final int CBO_JAVA_CLASS_NOT_FOUND_EXCEPTION = CBO_BASE_ERROR_NUM + 811;
	public static final int CBO_JAVA_NO_SUCH_METHOD_EXCEPTION = CBO_BASE_ERROR_NUM + 812;
	public static final int CBO_JAVA_SECURITY_EXCEPTION = CBO_BASE_ERROR_NUM + 813;
	public static final int CBO_JAVA_INSTANTIATION_EXCEPTION = CBO_BASE_ERROR_NUM + 814;
	public static final int CBO_JAVA_ILLEGAL_ACCESS_EXCEPTION = CBO_BASE_ERROR_NUM + 815;
	public static final int CBO_ILLEGAL_JAVA_OBJECT = CBO_BASE_ERROR_NUM + 816;

	/**
	 * The session codes continue straight after CBO_ILLEGAL_JAVA_OBJECT (816) at 817 and 818. They
	 * are unrelated in value to LPM_INVALIDSESSION (327) and INCORRECT_SESSION (2521).
	 */
	public static final int CBO_SESSION_NOT_LOGGED_IN = CBO_BASE_ERROR_NUM + 817;
	public static final int CBO_INVALID_SESSION_ID	= CBO_BASE_ERROR_NUM + 818;

	public static final int CBO_JAVA_NAMING_EXCEPTION   = CBO_BASE_ERROR_NUM + 819;
	/**
	 * Offsets 820 through 849 are not assigned here; this code sits alone at 850 (145,752,914).
	 */
	public static final int CBO_JAVA_APP_INIT_FAILED   = CBO_BASE_ERROR_NUM + 850;
	// CBO assert error
	public static final int CBO_ASSERT_TITLE      = CBO_BASE_ERROR_NUM + 2000;
	/**
	 * These two assert codes are offsets 2000 and 2001 (145,754,064 and 145,754,065). They are
	 * well apart from every other block in this class.
	 */
	public static final int CBO_ASSERT_FORMAT_STR = CBO_BASE_ERROR_NUM + 2001;

	// license errors
	public static final int CBO_LICENSE_ERR_SYSTEM_BUSY                    = CBO_BASE_ERROR_NUM + 2101;
	/**
	 * The CBO license block takes eleven consecutive offsets, 2101 through 2111.
	 * CBO_LICENSE_ERR_SYSTEM_BUSY is 145,754,165 and CBO_LICENSE_ERR_OBJ_DENIED_ACCESS is
	 * 145,754,175.
	 */
	public static final int CBO_LICENSE_ERR_EXPIRED                        = CBO_BASE_ERROR_NUM + 2102;
	public static final int CBO_LICENSE_ERR_FUNCTION_NOT_ALLOWED           = CBO_BASE_ERROR_NUM + 2103;
	public static final int CBO_LICENSE_ERR_BAD_LICTYPE_SIGNATURE          = CBO_BASE_ERROR_NUM + 2104;
	public static final int CBO_LICENSE_ERR_BAD_LICTABLE_SIGNATURE         = CBO_BASE_ERROR_NUM + 2105;
	public static final int CBO_LICENSE_ERR_RETRY_CHECKIN_OUT              = CBO_BASE_ERROR_NUM + 2106;
	public static final int CBO_LICENSE_ERR_BAD_SIGNATURE_ROWS_MISMATCH    = CBO_BASE_ERROR_NUM + 2107;
	public static final int CBO_LICENSE_ERR_VALUE_MISSING                  = CBO_BASE_ERROR_NUM + 2108;
	public static final int CBO_LICENSE_ERR_INTERNAL                       = CBO_BASE_ERROR_NUM + 2109;
	public static final int CBO_LICENSE_ERR_INVALID_LICTYPENAME            = CBO_BASE_ERROR_NUM + 2110;
	public static final int CBO_LICENSE_ERR_OBJ_DENIED_ACCESS              = CBO_BASE_ERROR_NUM + 2111;


	/**
	 * This block writes its offsets in hexadecimal. 0x9C4 is 2500 and the last, 0x9D9, is 2521,
	 * giving 22 consecutive codes that lie between the license block (ending at 2111) and the XA
	 * block (starting at 3000). Worked value: BAD_INDEX is 145,752,064 + 2500 = 145,754,564.
	 */
	public static final int BAD_INDEX     = CBO_BASE_ERROR_NUM + 0x9C4;
	public static final int BAD_CLASS     = CBO_BASE_ERROR_NUM + 0x9C5;
	public static final int BAD_SCHEMA    = CBO_BASE_ERROR_NUM + 0x9C6;
	/**
	 * This EOF is a positive error code, 0x9C7 = 2503, so 145,754,567. It is not the -1
	 * end-of-stream result that java.io read methods return, and the two must not be compared.
	 */
	public static final int EOF           = CBO_BASE_ERROR_NUM + 0x9C7;
	public static final int NOT_SUPPORTED = CBO_BASE_ERROR_NUM + 0x9C8;
	/**
	 * The file-operation codes run from 0x9C9 (2505) through 0x9CF (2511), with FILEFLUSH_FAILED
	 * at 0x9D0 (2512) right after. DISK_FULL (0x9CC, 2508) sits among them.
	 */
	public static final int FILEOPEN_FAILED  = CBO_BASE_ERROR_NUM + 0x9C9;
	public static final int FILEREAD_FAILED  = CBO_BASE_ERROR_NUM + 0x9CA;
	public static final int FILEWRITE_FAILED = CBO_BASE_ERROR_NUM + 0x9CB;
	public static final int DISK_FULL        = CBO_BASE_ERROR_NUM + 0x9CC;
	public static final int FILESEEK_FAILED  = CBO_BASE_ERROR_NUM + 0x9CD;
	public static final int FILEGETPOS_FAILED= CBO_BASE_ERROR_NUM + 0x9CE;
	public static final int FILECLOSE_FAILED = CBO_BASE_ERROR_NUM + 0x9CF;
	public static final int FILEFLUSH_FAILED = CBO_BASE_ERROR_NUM + 0x9D0;
	public static final int INVALID_HANDLE   = CBO_BASE_ERROR_NUM + 0x9D1;
	public static final int GEN_ERRMSG       = CBO_BASE_ERROR_NUM + 0x9D2;
	/**
	 * The two decimal codes are 0x9D3 and 0x9D4 (2515, 2516). The four currency codes that follow
	 * run from 0x9D5 to 0x9D8 (2517 to 2520).
	 */
	public static final int DECIMAL_TOO_MANY_CHARS = CBO_BASE_ERROR_NUM + 0x9D3;
	public static final int DECIMAL_BAD_INPUT      = CBO_BASE_ERROR_NUM + 0x9D4;
	public static final int CURRENCY_INPUT_RANGE   = CBO_BASE_ERROR_NUM + 0x9D5;
	public static final int CURRENCY_INPUT_NULL    = CBO_BASE_ERROR_NUM + 0x9D6;
	public static final int CURRENCY_INPUT_BAD     = CBO_BASE_ERROR_NUM + 0x9D7;
	public static final int CURRENCY_TOO_MANY_CHAR = CBO_BASE_ERROR_NUM + 0x9D8;
	public static final int INCORRECT_SESSION      = CBO_BASE_ERROR_NUM + 0x9D9;

	// XA errors
	public static final int XA_USERTRANSACTION_STATUS = CBO_BASE_ERROR_NUM + 3000;
	/**
	 * The XA block takes nine consecutive offsets, 3000 through 3008. These are the highest in
	 * this class, so XA_STATUS at 145,755,072 is the largest code defined here.
	 */
	public static final int XA_SUSPEND                = CBO_BASE_ERROR_NUM + 3001;
	public static final int XA_RESUME                 = CBO_BASE_ERROR_NUM + 3002;
	public static final int NON_XA_MISSING            = CBO_BASE_ERROR_NUM + 3003;
	public static final int XA_CONFIG                 = CBO_BASE_ERROR_NUM + 3004;
	public static final int NONXA_CONFIG              = CBO_BASE_ERROR_NUM + 3005;
	public static final int XA_LT_CONFIG              = CBO_BASE_ERROR_NUM + 3006;
	public static final int XA_CONN_TEST              = CBO_BASE_ERROR_NUM + 3007;
	public static final int XA_STATUS                 = CBO_BASE_ERROR_NUM + 3008;

	void CboErrConst() {}
}
