package com.dalvatec.cbo;

import com.dalvatec.xvobase.XvoConstants;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class containing constants used in the CBO API.
 * @see Base
 */
public final class CboConstants extends XvoConstants
{
    /**
     * Holds the computed lower bound. The bInitMinDate flag, not the value, marks it as computed,
     * because 0 is itself a legal millisecond value.
     */
    private static long cboMinDate = 0;
    private static boolean bInitMinDate = false;
    /**
     * @return long The minimum date allowed by CBO.
     */
    public static long cboMinDateInMillis()
    {
        // After the first call, the cached value is returned unchanged, so later changes to the
        // JVM default time zone have no effect on it.
        if (bInitMinDate)
        {
            return cboMinDate;
        }
        // The calendar uses the JVM default time zone, so the millisecond result depends on the
        // zone in force at the first call. Both bounds fall after the Gregorian cutover of
        // GregorianCalendar, so Gregorian rules apply to them.
        GregorianCalendar calMinDate = new GregorianCalendar();
        // Month index 0 means January, so this is midnight on the first day of the year, local
        // time.
        calMinDate.set(1753, 0, 1, 0, 0, 0); // Note month is 0 based
        // set(year, month, day, hour, minute, second) keeps the milliseconds of the current time.
        // Without this line the bound would drift by up to 999 ms from run to run.
        calMinDate.set(Calendar.MILLISECOND, 0);
        cboMinDate = calMinDate.getTimeInMillis();
        bInitMinDate = true;
        return cboMinDate;
    }

    /**
     * Holds the computed upper bound. It follows the same cache-once rule as cboMinDate.
     */
    private static long cboMaxDate = 0;
    private static boolean bInitMaxDate = false;
    /**
     * @return long The maximum date allowed by CBO.
     */
    public static long cboMaxDateInMillis()
    {
        // Computed once, then reused. The same time zone caveat as for the minimum applies.
        if (bInitMaxDate)
        {
            return cboMaxDate;
        }
        GregorianCalendar calMaxDate = new GregorianCalendar();
        // Month index 11 means December, so this is the last whole second of the year, local time.
        calMaxDate.set(4712, 11, 31, 23, 59, 59);

        // Milliseconds are forced to 0, so the bound is the .000 instant of that last second. A
        // time in the same second with, say, 500 ms compares greater than this value.
        calMaxDate.set(Calendar.MILLISECOND, 0);
        cboMaxDate = calMaxDate.getTimeInMillis();
        bInitMaxDate = true;
        return cboMaxDate;
    }

    /** Public constant used by Query.retrievIDs to retrieve all the IDs
     */
    public static final int cboRetrieveAll = 0;
    /** Public constant used by Query.retrievIDs to retrieve only the current row's ID
     */
    public static final int cboRetrieveCurrent = 1;

    /**
     * Public constants for cursor types
     */
    public static final int cboCursorKeyset = 0;
    /**
     * Public constants for cursor types
     */
    public static final int cboCursorStatic = 1;

    /**
     * Public constants for submit modes
     */
    public static final int cboSubmitEnabled = 0;
    /**
     * Public constants for submit modes
     */
    public static final int cboSubmitDisabled = 1;
    /**
     * Public constants for submit modes
     */
    public static final int cboSubmitBlocked = 2;
    /**
     * Public constants for submit modes
     */
    public static final int cboSubmitRequery = 3;
    /**
     * Public constants for submit modes used for requery, not query submit.
     */
    public static final int cboSubmitRequeryNoClear = 4;
    /**
     * Public constants for submit modes used for QueryIDsOnly, not query submit.
     */
    public static final int cboSubmitQueryIDsOnly = 5;

    /** Indicates editing a single row<br>
     *  To be used with both beginEdit and EditRow<br>
     *
     * When calling Base.beginEdit, this constant is used to put the<br>
     *  the application in the edit mode for the current record only.<br>
     */
    public static final int cboEditRow = 0;
    /** Indicates editing a new row<br>
     *  To be used with EditRow<br>
     */
    public static final int cboEditRowNew = 1;
    /** Indicates editing an edited row<br>
     *  To be used with EditRow<br>
     */
    public static final int cboEditRowEdited = 2;
    /** Indicates editing all the exposed fields<br>
     *  To be used with beginEdit<br>
     *
     * When calling Base.beginEdit, this constant is used to put the<br>
     *  the application in the edit mode for all the exposed and visible fields<br>
     *  of the current record<br>
     */
    public static final int cboEditExposed = 3;
    /** Indicates editing all fields<br>
     *  To be used with beginEdit<br>
     *
     * When calling Base.beginEdit, this constant is used to put the <br>
     *      * edit mode for all the data fields and exposed fields of <br>
     *  for all enterable rowsets<br>
     */
    public static final int cboEditAll = 4;
    /** Indicates editing a row and its children<br>
     *  To be used with EditRow<br>
     *  Puts the whole group in the edit mode (ie Parent and its children <br>
     *  are all edited)<br>
     *
     * When calling Base.beginEdit, this constant is used to put the <br>
     *      * edit mode for all the data fields and exposed fields of <br>
     * the current enterable rowset along with its child rowsets. <br>
    */
    public static final int cboEditRowPlusChildren = 5;
    /** Indicates editing all the exposed fields plus the children records<br>
     *  To be used with beginEdit<br>
     *
     * When calling Base.beginEdit, this constant is used to put the <br>
     *      *  the application in the edit mode for all the exposed and <br>
     * visible fields of the current record. Additionally the application <br>
     * is put in the edit mode for all the child records of the current <br>
     * enterable row<br>
     */
    public static final int cboEditExposedPlusChildren = 6;
    /** Indicates editing all the fields of all records plus the children records<br>
     *  To be used with beginEdit<br>
     *
     * When calling Base.beginEdit, this constant is used to put the <br>
     *      *  edit mode for all the data fields and exposed fields  <br>
     * enterable rowset along with its child rowsets. <br>
     */
    public static final int cboEditAllPlusChildren = 7;
    /** Indicates a row cannot be edited if its write auth permission is denied.
     */
    public static final int cboEditRowEligible = 8;
    /** Indicates editing a single row plus new, child records<br>
     *  To be used with EditRow<br>
     */
    public static final int cboEditExposedNew = 9;

    /** Indicates if all related rows will be deleted
     *  To be used with method Base.unrelateAll
     */
    public static final int cboUnrelateAll = 0;
    /** Indicates if just rows added by the user in the current
     *  session will be deleted using the method unrelateAll
     *  To be used with method Base.unrelateAll
     */
    public static final int cboUnrelateUserOnly = 1;

    /**
     * Public constants for clone types
     */
    public static final int cboCloneNoData = 0;
    /**
     * Public constants for clone types
     */
    public static final int cboCloneWithData = 1;
    /**
     * Public constants for clone types <br>
     * added for getRowsetAsCloneCursor method <br>
     */
    public static final int cboCloneCursor = 2;

    /**
     * Public constants for access types
     */
    public static final int cboPrivUpdate  = 1;
    /**
     * Public constants for access types
     */
    public static final int cboPrivInsert  = 2;
    /**
     * Public constants for access types
     */
    public static final int cboPrivDelete  = 4;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeInteger = 2;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeFloat   = 3;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeDouble  = 4;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeString  = 5;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeDateTime= 6;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeCurrency= 7;
    /**
     * Public constants for field data types
     */
    public static final int cboTypeDecimal = 8;

    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeInteger = 0;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeSmallInt= 1;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeTinyInt = 2;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeFloat   = 3;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeFlt8    = 4;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeMoney   = 5;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeDBChar  = 6;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeString  = 7;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeTextr   = 8;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeDateTime= 9;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeVText   = 10;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeDecimal = 11;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeCurrency= 12;
    /**
     * Public constants for database field data types
     */
    public static final int cboDBTypeRecord  = 14;

    /**
     * Public constants for template types
     */
    public static final int cboFlexTemplateBasic = 0;
    /**
     * Public constants for template types
     */
    public static final int cboFlexTemplateOrigin = 1;
    /**
     * Public constants for template types
     */
    public static final int cboFlexTemplateDestination = 2;

    /**
     * Public constants for code type
     */
    public static final int cboOnUpdate = 0;
    /**
     * Public constants for code type
     */
    public static final int cboOnAddNew = 1;

    /**
     * Public constants for ContinueOn action
     */
    public static final int cboContinueOK = 0;
    /**
     * Public constants for ContinueOn action
     */
    public static final int cboContinueSkip = 1;

    /**
     * Public constants for event reasons
     */
    public static final int cboReasonNoState = 0;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonQuery = 1;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonRequery = 2;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonUpdate = 3;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonUpdateAll = 4;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonUpdateExposed = 5;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonDelete = 6;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonDeleteAll = 7;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonDeleteAllRelated = 8;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonRemove = 9;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonRemoveAll = 10;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonRemoveAllRelated = 11;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonInsert = 12;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonUpdateChildren = 13;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonAdd = 14;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonAddbyId = 15;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonReplace = 16;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonReplaceById = 17;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonCancel = 18;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonCancelAll = 19;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonRelateById = 20;
    /**
     * Public constants for event reasons
     */
    public static final int cboReasonUnrelateById = 21;

    /**
     * Public constants for event reasons
     * addded for unrelateAll method <br>
     */
    public static final int cboReasonUnrelateAll = 22;

    /**
     * Public constants for event phases
     */
    public static final int cboPhasePre = 1;
    /**
     * Public constants for event phases
     */
    public static final int cboPhasePost = 2;

    /**
     * Public constants for event query phases
     */
    public static final int cboPhasePreQuery = 1;
    /**
     * Public constants for event query phases
     */
    public static final int cboPhasePostQuery = 2;
    /**
     * Public constants for event query phases
     */
    public static final int cboPhasePreUpdate = 1;
    /**
     * Public constants for event query phases
     */
    public static final int cboPhasePostUpdate = 2;

    /**
     * Public constants for Rowset.findRow method
     */
    public static final int cboFindFirst = 0;
    /**
     * Public constants for Rowset.findRow method
     */
    public static final int cboFindNext = 1;

    /**
     * Public constants for query & Transaction Server
     */
    public static final int cboError       = -2147216504;

    /**
     * Internal constant
     */
    public static final int cboDoRelates = 0;
    /**
     * Internal constant
     */
    public static final int cboNoRelates       = 1;
    /**
     * Internal constant
     */
    public static final int cboAllRelated      = 2;

    /**
     * Public constants for ErrorStatus::getContext()
     */
    public static final int cboFieldSetAll     = 0;
    /**
     * Public constants for ErrorStatus::getContext()
     */
    public static final int cboFieldSetEnabled = 1;
    /**
     * Public constants for ErrorStatus::getContext()
     */
    public static final int cboFieldSetActive  = 2;
    /**
     * Public constants for ErrorStatus::getContext()
     */
    public static final int cboFieldSetHasData = 3;

    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowDefault     = 0x0000;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowCountry     = 0x0001;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowLocaleCode  = 0x0002;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowLanguage    = 0x0004;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowSingleItem  = 0x0008;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowAllItems    = 0x0010;
    /**
     * Public constants for I18N Locale handling
     */
    public static final int cboLocaleShowLocaleName  = 0x0020;

    /**
     * Public constants for cboQueryLanguageMode
     */

    public static final int cboSQLQuote            =   0;
    /**
     * Public constants for cboQueryLanguageMode
     */
    public static final int cboSQLLanguageNeutral  =   1;

    /**
     * Public constants for filter types
     */
    public static final int cboGreaterThan       = 0;
    /**
     * Public constants for filter types
     */
    public static final int cboGreatorThanOrEqualTo    = 1;
    /**
     * Public constants for filter types
     */
    public static final int cboLessThan             = 2;
    /**
     * Public constants for filter types
     */
    public static final int cboLessThanOrEqualTo              = 3;
    /**
     * Public constants for filter types
     */
    public static final int cboIsEqualTo                = 4;
    /**
     * Public constants for filter types
     */
    public static final int cboIsNotEqualTo               = 5;
    /**
     * Public constants for filter types
     */
    public static final int cboStartsWith                  = 6;
    /**
     * Public constants for filter types
     */
    public static final int cboEndsWith                  = 7;
    /**
     * Public constants for filter types
     */
    public static final int cboContains                 = 8;
    /**
     * Public constants for filter types
     */
    public static final int cboIn                 = 9;
    /**
     * Public constants for filter types
     */
    public static final int cboBetween                 = 10;
    /**
     * Public constants for filter types
     */
    public static final int cboDoesNotStartWith                 = 11;
    /**
     * Public constants for filter types
     */
    public static final int cboDoesNotEndWith                 = 12;
    /**
     * Public constants for filter types
     */
    public static final int cboDoesNotContain                = 13;
    /**
     * Public constants for filter types
     */
    public static final int cboNotBetween                = 14;
    /**
     * Public constants for filter types
     */
    public static final int cboNotIn                 = 15;

    /**
     * Filter type
     */
    private static final int cboSoundsLike                 = 16;
    /**
     * Filter type
     */
    private static final int cboExists                 = 17;
    /**
     * Filter type
     */
    private static final int cboNotExists                = 18;

    //Query Builder Date operator Definitions
    /**
     * Public constants for date filter types
     */
    public static final int cboToday	         = 19;
    /**
     * Public constants for date filter types
     */
    public static final int cboYesterday	     = 20;
    /**
     * Public constants for date filter types
     */
    public static final int cboLastDays      = 21;
    /**
     * Public constants for date filter types
     */
    public static final int cboLastHours   	 = 22;
    /**
     * Public constants for date filter types
     */
    public static final int cboEqualFieldValues  = 23;

    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeFunction              =   0;
    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeView                  =   1;
    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeBean                  =   2;
    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeService               =   3;
    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeProcess               =   4;
    /**
     * Public constants Op Permission Type
     */
    public static final int cboAuthOpTypeScript                =   5;

    /**
     * Verify & Fine Grain Permission
     */
    public static final int cboAuthNone              =   0;
    /**
     * Verify & Fine Grain Permission
     */
    public static final int cboAuthBase              =   1;
    /**
     * Verify & Fine Grain Permission
     */
    public static final int cboAuthAll               =   2;

    /**
     * Site type
     */
    public static final int cboSiteCust                       = 0x0001;
    /**
     * Site type
     */
    public static final int cboSiteIntr                       = 0x0002;
    /**
     * Site type
     */
    public static final int cboSiteRsel                       = 0x0003;
    /**
     * Site type
     */
    public static final int cboSiteIndv                       = 0x0004;

    /**
     *  ContactsAspect values
     * Any aspect - used for filtering
     */
    public static final int cboAllRoles       = 0;   //  Any aspect - used for filtering
    /**
     * Primary aspect
     */
    public static final int cboPrimaryRole    = 1;   //  Primary Aspect
    /**
     * Non primary aspects
     */
    public static final int cboNonprimaryRoles = 2;   //  Non Primary Aspect

    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticUser = 0x2;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticSource = 0x4;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticMedium = 0x8;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticPrimaryUser = 0x10;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticPrimarySource = 0x20;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticPrimaryMedium = 0x40;
    /**
     * Signals that no specific aspects for contact were associated to the activity.
     */
    public static final int cboActEntryNoContact = 0x80;
    /**
     * Public constant signals a timebomb primary aspect is expected.
     * Note that this constant is MUTUALLY EXCLUSIVE of the two constants cboParticTimebombNone, cboParticTimebombBoth.
     */
    public static final int cboParticTimebombPrimary = 0x100;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticTimebombBoth = 0x200;
    /**
     * Public constants for AspectInfo.particRole and/or ActivityAspect.particRole
     */
    public static final int cboParticTimebombNone = 0x400;

    /**
     * Participant role when the aspect is not one of the pre-defined CBO constants
     */
    public static final int cboParticRoleOther = 0;
    /**
     * Participant role
     */
    public static final int cboParticRoleSource = 1;
    /**
     * Participant role
     */
    public static final int cboParticRoleMedium = 2;
    /**
     * Participant role
     */
    public static final int cboParticRoleUser = 3;
    /**
     * Participant role
     */
    public static final int cboParticRoleLocation   = 4;
    /**
     * Participant role
     */
    public static final int cboParticRoleOwner = 5;
    /**
     * Participant role
     */
    public static final int cboParticRoleInitiator = 6;

    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnRoleSender = 0;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnRoleRecipient = 1;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnRoleCCRecipient = 2;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnRoleBCCRecipient = 3;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnRoleReplyTo = 4;

    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnMediaGeneric = 0;
    /**
     * Used by both transaction(SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnMediaEmail = 1;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnMediaPhone = 2;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnMediaFax = 3;

    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDirUnknown = 0;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDirInbound = 1;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDirOutbound = 2;
    /**
     * Used in a search where records of either of the above directions should be returned.
     */
    public static final int cboCmcnDirBoth = 3;

    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliveryDraft     = 0;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliveryPending     = 1;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliverySent     = 2;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliveryReceived     = 3;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliveryFailed     = 4;
    /**
     * Used by both transaction (SingleEvent) aspects and activity aspects
     */
    public static final int cboCmcnDeliveryBounced     = 5;

    /**
     * Query Qualifiers
     */
    public static final int cboQueryQualTransact				= 0x40;
    /**
     * Internal only
     */
    public static final int cboQueryQualCheckZeroRows				= 0x80;
    /**
     * Internal only
     */
    public static final int cboQueryQualCheckOneRow				= 0xC0;
    /**
     * Internal only
     */
    public static final int cboQueryQualCheckZeroOrOneRow				= 0x100;
    /**
     * Internal only
     */
    public static final int cboQueryQualCheckOneOrMoreRows				= 0x140;
    /**
     * Internal only
     */
    public static final int cboAdjTypeApplyToBase             =  0x0;
    /**
     * Internal only
     */
    public static final int cboAdjTypeApplyToNet              =  0x1;
    /**
     * Session status: user is not logged in.
     */
    public static final int cboSessionStatusNotLoggedIn                    = 0;
    /**
     * Session status: user is logged in.
     */
    public static final int cboSessionStatusLoggedIn        = 1;
    /**
     * Session status: session has expired.
     */
    public static final int cboSessionStatusExpired         = 2;

    /**
     * Application status values
     */
    public static final int cboApplicationStatusRunning = 0;
    /**
     * Application status values
     */
    public static final int cboApplicationStatusPaused = 1;
    /**
     * Application status values
     */
    public static final int cboApplicationStatusShutdown = 2;

    /**
     * Generic modify stamp field
     */
    public static final int cboGenericFieldModifyStamp  = 0x30;
    /**
     * End of list marker for choice fields
     */
    public static final int cboChoiceFieldEol   = -1;

    /**
     * Choice retrieval mode
     */
    public static final int cboChoiceGetActive = 0;
    /**
     * Choice retrieval mode
     */
    public static final int cboChoiceGetAll = 1;
    /**
     * This constant has to be a negative integer value.  Cannot be zero or positive.
     * If the record is a shared record (peer not found), then use this constant
     */
    public static final int cboChoiceNoUserPeer = -1;

    /** Language mode giving access to any language, not just defined languages.
     */
    public static final String cboLanguageModeAll = "All";

    /**
     * Maps a database data type (cboDBType* constants) to a field data type
     * (cboType* constants). Unknown types are mapped to cboTypeString.
     * @param dbDataType int
     * @return int
     */
    public static int cboDbDataTypeToDataType(int dbDataType)
    {
        // This starting value is never returned, because every branch, including default, assigns
        // dataType.
        int dataType = 0;
        // map the various datatypes to one of the simple datatypes
        switch (dbDataType)
        {
            // All three integer widths collapse to cboTypeInteger (2), so the width is lost after
            // mapping.
            case cboDBTypeInteger:
            case cboDBTypeSmallInt:
            case cboDBTypeTinyInt:
                dataType = cboTypeInteger;
                break;
            // The DB code and the field code are both 3 here, but most codes differ. For example,
            // cboDBTypeInteger is 0 while cboTypeInteger is 2. Mapping must therefore go through
            // this switch, never by identity.
            case cboDBTypeFloat:
                dataType = cboTypeFloat;
                break;
            // The eight-byte float type (4) maps to cboTypeDouble, which is also 4.
            case cboDBTypeFlt8:
                dataType = cboTypeDouble;
                break;
            // Money (5) and currency (12) both map to cboTypeCurrency (7), not to cboTypeDecimal.
            case cboDBTypeMoney:
            case cboDBTypeCurrency:
                dataType = cboTypeCurrency;
                break;
            // Fixed char, string and both text variants (6, 7, 8, 10) all become cboTypeString
            // (5).
            case cboDBTypeDBChar:
            case cboDBTypeString:
            case cboDBTypeTextr:
            case cboDBTypeVText:
                dataType = cboTypeString;
                break;
            case cboDBTypeDateTime:
                dataType = cboTypeDateTime;
                break;
            // Example: an input of 11 returns 8.
            case cboDBTypeDecimal:
                dataType = cboTypeDecimal;
                break;
            // This catches cboDBTypeRecord (14), the unused code 13, negatives and any other
            // value. All of them become cboTypeString, so the method never throws. After mapping,
            // an unknown code looks the same as a real string.
            default:
                // assume as string by default
                dataType = cboTypeString;
                break;
        }
        return dataType;
    }
}
