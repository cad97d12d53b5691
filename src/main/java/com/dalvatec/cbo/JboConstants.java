/*
 * Holds integer codes used across the program: option selectors, activity codes (OAB_ACT_* and
 * related names) and GEN_STATE_* status bit flags with masks built from them. There is no
 * behaviour, only values. Every member is a compile-time constant, so javac copies each value into
 * every class that reads it, and those classes must be recompiled when a value changes. Several
 * names share one value, and the state flags reuse the same bits for different object families, so
 * a number alone does not always map back to one name.
 */
package com.dalvatec.cbo;

/**
 * The class is final, so it cannot be subclassed, and callers read the static fields directly
 * without creating an instance.
 */
public final class JboConstants
{
  /**
   * These selectors run 0 through 8 with no gaps and no repeats, so each name has a distinct value
   * usable as a switch label or small array index.
   */
  public static final int EGEN_CREATE_INFO = 0;
  public static final int EGEN_CREATE_HISTORY = 1;
  public static final int EGEN_MODIFY_INFO = 2;
  public static final int EGEN_MODIFY_HISTORY = 3;
  public static final int EGEN_CONDITION_STRING = 4;
  public static final int EGEN_STATE_STRING = 5;
  public static final int EGEN_CREATE_EXT_HISTORY = 6;
  public static final int EGEN_MODIFY_EXT_HISTORY = 7;
  public static final int EGEN_ORIGINAL_STATE_STRING = 8;
  /**
   * The EWF_ pair and the APPEND_HISTORY_ pair below both use 0 and 1, so a bare value cannot tell
   * which group it came from; pass it only where that group is expected.
   */
  public static final int EWF_CHECK_AT_COMMIT_TIME = 0;
  public static final int EWF_CHECK_UPFRONT = 1;
  /**
   * Default being 0 means an int field never assigned in Java already holds
   * APPEND_HISTORY_DEFAULT.
   */
  public static final int APPEND_HISTORY_DEFAULT = 0;
  public static final int APPEND_HISTORY_CREATE = 1;
  /**
   * These two single identifiers sit well outside the numeric ranges of the activity codes that
   * follow, so they do not collide with any of them.
   */
  public static final int TYPENUM_GENWORKFLOW = 3502;
  public static final int CBOMETHODID_JBOWORKFLOW_INIT = 1201;
  /**
   * Activity codes begin here. They are neither sorted nor contiguous: small values such as 300
   * and 1500 sit beside nine-digit ones. Nothing in the numbering supports range or order tests,
   * so compare codes only for equality.
   */
  public static final int OAB_ACT_CHGSTS = 300;
  public static final int OAB_ACT_MODIFY = 1500;
  public static final int OAB_ACT_CREATE_CONTRACT = 13400;
  /**
   * Most neighbours in this run differ by 65636, e.g. 478570372 - 478504736 = 65636, but not all
   * of them do, so a code cannot be derived from its neighbour by adding the step.
   */
  public static final int OAB_ACT_MORDER_CREATED = 478504736;
  public static final int OAB_ACT_MORDER_TOTAL_CHNG = 478570372;
  public static final int OAB_ACT_MORDER_CLOSED = 478636008;
  public static final int OAB_ACT_MORDER_STS_CHNG = 478701644;
  public static final int OAB_ACT_MORDER_SUBMITTED = 478767280;
  public static final int OAB_ACT_MORDER_LOG_NOTES = 478832916;
  public static final int OAB_ACT_MORDER_LINE_STS_CHNG = 478898552;
  public static final int OAB_ACT_MORDER_EXPIRED = 478964688;
  public static final int OAB_ACT_MORDER_FAILED = 479030324;
  /**
   * COND_CHNG jumps up to 481064540, while the IG_ run declared after it restarts lower, at
   * 479095960 (FAILED + 65636). Declaration order is not numeric order.
   */
  public static final int OAB_ACT_MORDER_COND_CHNG = 481064540;
  public static final int OAB_ACT_MORDER_OA_CANCELLED = 481130176;
  public static final int OAB_ACT_MORDER_ORDER_DELIVERY = 481195812;
  public static final int OAB_ACT_MORDER_ORDER_ACTION_DELIVERY = 481261448;
  public static final int OAB_ACT_MORDER_ORDER_CAPTURE = 481327084;
  public static final int OAB_ACT_MORDER_IG_ADD_AGR_OFFER = 479095960;
  public static final int OAB_ACT_MORDER_IG_ADD_SUBSC_OFFER = 479161596;
  public static final int OAB_ACT_MORDER_IG_APPLY_OC = 479227232;
  public static final int OAB_ACT_MORDER_IG_CC_AUTHORIZATION = 479292868;
  public static final int OAB_ACT_MORDER_IG_CCOLP = 479358504;
  public static final int OAB_ACT_MORDER_IG_REMOVE_SUBSC_OFFER = 479424140;
  public static final int OAB_ACT_MORDER_IG_CANCEL_SUBSC = 479489776;
  public static final int OAB_ACT_MORDER_IG_CHANGE_SUBSC_OFFER = 479555412;
  public static final int OAB_ACT_MORDER_IG_CONSUME_RESOURCES = 479621048;
  public static final int OAB_ACT_MORDER_IG_CREATE_NEW_AGR = 479686684;
  public static final int OAB_ACT_MORDER_IG_CREATE_NEW_SUBSC = 479752320;
  public static final int OAB_ACT_MORDER_IG_FULFILLMENT = 479817956;
  public static final int OAB_ACT_MORDER_IG_GET_AVAILABLE_PCKGS = 479883592;
  public static final int OAB_ACT_MORDER_IG_GET_AVAILABLE_RSCS = 479949228;
  public static final int OAB_ACT_MORDER_IG_GET_RSC_POOL_LIST = 480014864;
  public static final int OAB_ACT_MORDER_IG_PROVISIONING = 480080500;
  public static final int OAB_ACT_MORDER_IG_QUOTATION = 480146136;
  public static final int OAB_ACT_MORDER_IG_RELEASE_RESOURCES = 480211772;
  public static final int OAB_ACT_MORDER_IG_REMOVE_AGR_OFFER = 480277408;
  public static final int OAB_ACT_MORDER_IG_REPLACE_RESOURCES = 480343044;
  public static final int OAB_ACT_MORDER_IG_RESERVE_RESOURCES = 480408680;
  public static final int OAB_ACT_MORDER_IG_RESTORE_SUBSC = 480474316;
  public static final int OAB_ACT_MORDER_IG_SUSPEND_SUBSC = 480539952;
  public static final int OAB_ACT_MORDER_IG_CHANGE_AGR_PARAMS = 480605588;
  public static final int OAB_ACT_MORDER_IG_CHANGE_SUBSC_PARAMS = 480671224;
  /**
   * This account block mostly steps by 65636 from 552496480. Where a later name repeats a value
   * already used here, the name is an alias and not a separate action.
   */
  public static final int OAB_ACT_PPBCREATE_REPORTING_BAR = 552496480;
  public static final int OAB_ACT_CHANGE_PPB_STATUS = 552562116;
  public static final int OAB_ACT_PPB_SEND_STATEMENT = 552627752;
  public static final int OAB_ACT_CREATE_PPB = 552693388;
  public static final int OAB_ACT_UPDATE_PPB = 552759024;
  public static final int OAB_ACT_CREATE_CC_RECHARGE = 552824660;
  public static final int OAB_ACT_CREATE_VOUCHER_RECHARGE = 552890296;
  public static final int OAB_ACT_CREATE_RI = 552955932;
  public static final int OAB_ACT_UPDATE_RI = 553021568;
  public static final int OAB_ACT_REMOVE_RI = 553087204;
  public static final int OAB_ACT_REDIRECTALL_PPB_DISTRIBUTION = 553152840;
  public static final int OAB_ACT_REDIRECT_PPB_DISTRIBUTION = 553218476;
  /**
   * This value is shared with OAB_ACT_CREDIT_PPB further down. A value-to-name lookup can return
   * only one of the two, and Java rejects both in one switch because duplicate case constants do
   * not compile.
   */
  public static final int OAB_ACT_PPB_CREATE_PENDING_CREDIT = 553284112;
  public static final int OAB_ACT_CREATE_FA = 553349748;
  public static final int OAB_ACT_MOVE_FA = 553415384;
  public static final int OAB_ACT_UPDATE_FA = 553481020;
  public static final int OAB_ACT_FA_SEND_STATEMENT = 553546656;
  public static final int OAB_ACT_FA_CREATE_DEPOSIT = 553612292;
  public static final int OAB_ACT_CANCEL_DEPOSIT_REQUEST = 553677928;
  public static final int OAB_ACT_RELEASE_DEPOSIT = 553743564;
  public static final int OAB_ACT_CREATE_IMMEDIATE_FA_CREDIT = 553809200;
  public static final int OAB_ACT_FA_CREATE_PAYMENT = 553874836;
  public static final int OAB_ACT_FA_INVOICE_PAYMEN = 553940472;
  public static final int OAB_ACT_CREATE_BAR = 554006108;
  public static final int OAB_ACT_BARCREATE_REPORTING_BAR = 554071744;
  public static final int OAB_ACT_UPDATE_BAR = 554137380;
  public static final int OAB_ACT_REPLACE_BAR_BILL_NAME_ADDRESS = 554203016;
  public static final int OAB_ACT_UPDATE_BILL_FREQUENCY = 554268652;
  public static final int OAB_ACT_CHANGE_CYCLE_REQ = 554334288;
  public static final int OAB_ACT_CANCEL_CHANGE_CYCLE_REQ = 554399924;
  public static final int OAB_ACT_RESEND_BILL = 554465560;
  public static final int OAB_ACT_CHANGE_BILLING_INFO = 554531196;
  public static final int OAB_ACT_CHANGE_BAR_STATUS = 554596832;
  /**
   * These four lines form two alias pairs. Both REDIRECTALL names equal 554662468, and both
   * REDIRECT names equal 554728104, so the BAR_ prefixed and unprefixed spellings are
   * interchangeable.
   */
  public static final int OAB_ACT_REDIRECTALL_BAR_DISTRIBUTION = 554662468;
  public static final int OAB_ACT_BAR_REDIRECTALL_BAR_DISTRIBUTION = 554662468;
  public static final int OAB_ACT_BAR_REDIRECT_BAR_DISTRIBUTION = 554728104;
  public static final int OAB_ACT_REDIRECT_BAR_DISTRIBUTION = 554728104;
  public static final int OAB_ACT_BAR_CREATE_CHARGE = 554793740;
  public static final int OAB_ACT_DELETE_CHARGE = 554859376;
  public static final int OAB_ACT_CORRECT_CHARGE = 554925012;
  public static final int OAB_ACT_CREATE_IMMEDIATE_INVOICE_CREDIT = 554990648;
  public static final int OAB_ACT_BAR_CREATE_PENDING_CREDIT = 555056284;
  public static final int OAB_ACT_BAR_CREATE_PAYMENT = 555121920;
  public static final int OAB_ACT_BAR_INVOICE_PAYMENT = 555187556;
  public static final int OAB_ACT_CREATE_PM = 555253192;
  public static final int OAB_ACT_UPDATE_PM = 555318828;
  public static final int OAB_ACT_CREATE_SUBSCRIBER = 555384464;
  public static final int OAB_ACT_UPDATE_SUBSCRIBER = 555450100;
  public static final int OAB_ACT_REDIRECT_SUBSCRIBER_TO_BAR = 555515736;
  public static final int OAB_ACT_REDIRECT_SUBSCRIBER_TO_PPB = 555581372;
  /**
   * Despite the similar name, 555647008 differs from the two BAR redirect-all aliases at
   * 554662468, so a check against one does not match the other.
   */
  public static final int OAB_ACT_SUB_REDIRECTALL_BAR_DISTRIBUTION = 555647008;
  public static final int OAB_ACT_SUB_CREATE_PAYMENT = 555712644;
  public static final int OAB_ACT_SUB_CREATE_CHARGE = 555778280;
  public static final int OAB_ACT_SUB_CREATE_CREDITE = 555843916;
  public static final int OAB_ACT_SUB_CREATE_DEPOSIT = 555909552;
  public static final int OAB_ACT_PPB_PPB_PROFILE = 555975188;
  public static final int OAB_ACT_PPB_MOVE_PPB = 556040824;
  public static final int OAB_ACT_BILLING_PROFILE = 556106460;
  public static final int OAB_ACT_REDIRECT_SUBSCRIBER_CHARGES = 556172096;
  public static final int OAB_ACT_MOVE_BAR = 556237732;
  public static final int OAB_ACT_UPDATE_PPB_CONTACT = 556303368;
  public static final int OAB_ACT_UPDATE_PM_CONTACT = 556369004;
  public static final int OAB_ACT_UPDATE_PPB_NAME = 556434640;
  public static final int OAB_ACT_UPDATE_PPB_BALANCE_EXP_DATE = 556500276;
  public static final int OAB_ACT_CREATE_PAYMENT = 556565912;
  public static final int OAB_ACT_CREATE_REPORTING_BAR = 556631548;
  public static final int OAB_ACT_CREATE_PPB_CUSTOMER = 556697184;
  public static final int OAB_ACT_CREATE_IMMEDIATE_CHARGE_LEVEL_CREDIT = 556762820;
  public static final int OAB_ACT_CREATE_INVOICE_PAYMENT = 556828456;
  public static final int OAB_ACT_CCOLA = 556894092;
  public static final int OAB_ACT_CCOLP = 556959728;
  public static final int OAB_ACT_VALIDATE_BANK = 557025364;
  /**
   * 557116500 falls numerically between OAB_ACT_LIC_OVERDRAFT (557085300) and
   * OAB_ACT_LIC_GRACE_PERIOD (557150936), which are declared much lower. When adding a code,
   * search the whole class for the value, because a repeat silently creates an alias.
   */
  public static final int OAB_ACT_CANCEL_RECHARGE = 557116500;
  /**
   * Same value as OAB_ACT_PPB_CREATE_PENDING_CREDIT, 553284112. Either name matches the other in
   * an equality test.
   */
  public static final int OAB_ACT_CREDIT_PPB = 553284112;
  public static final int OAB_ACT_CREATE_BAR_RECHARGE = 557222272;
  public static final int OAB_ACT_UPDATE_COLLECTION_FIXED_INFO = 557287908;
  public static final int OAB_ACT_APPROVE_DISPUTE = 557353544;
  public static final int OAB_ACT_REJECTED_DISPUTE = 557419180;
  public static final int OAB_ACT_CREATE_CHARGE_DISPUTE = 557484816;
  public static final int OAB_ACT_CREATE_INVOICE_DISPUTE = 557550452;
  public static final int OAB_ACT_CHANGE_FA_STATUS = 557616088;
  /**
   * Each status is a single bit, so several can be held in one int and tested with a mask, e.g. (s
   * & GEN_STATE_OPEN) != 0. The highest bit used is 1073741824 (2^30), which keeps every flag
   * positive. NULL and NEW are both 1, so a status with that bit cannot tell them apart.
   */
  public static final int GEN_STATE_NULL = 1;
  public static final int GEN_STATE_NEW = 1;
  public static final int GEN_STATE_OPEN = 2;
  public static final int GEN_STATE_CLOSED = 4;
  public static final int GEN_STATE_DISPATCH = 8;
  public static final int GEN_STATE_REJECT = 16;
  public static final int GEN_STATE_FORWARD = 32;
  /**
   * ADM_PENDING and PENDING are both 64, so they are one flag under two names.
   */
  public static final int GEN_STATE_ADM_PENDING = 64;
  public static final int GEN_STATE_PENDING = 64;
  public static final int GEN_STATE_NO_LINK = 128;
  public static final int GEN_STATE_TEMP_OPEN = 256;
  public static final int GEN_STATE_RETURNED = 512;
  /**
   * ACCEPTED is bit 16384 (2^14), declared before the 1024 to 8192 flags it sits above
   * numerically. It also appears inside both _TEMP combinations further down.
   */
  public static final int GEN_STATE_ACCEPTED = 16384;
  /**
   * From here, bits are reused across families. BUG_OPEN, BUG_UNCONFIRM, ORDER_QUOTED and
   * MORDER_OPEN all equal 1024, so a test like (s & GEN_STATE_BUG_OPEN) also matches an order that
   * is quoted. A flag only has one meaning once the kind of object is known.
   */
  public static final int GEN_STATE_BUG_OPEN = 1024;
  public static final int GEN_STATE_BUG_FIXED = 2048;
  public static final int GEN_STATE_BUG_CLOSED = 4096;
  public static final int GEN_STATE_BUG_DUPLICATE = 8192;
  public static final int GEN_STATE_BUG_UNCONFIRM = 1024;
  public static final int GEN_STATE_BUG_CONFIRM = 2048;
  public static final int GEN_STATE_BUG_B_FIXED = 4096;
  public static final int GEN_STATE_BUG_DEFER = 8192;
  /**
   * 32768 is shared with GEN_STATE_MORDER_FAILED. Bit 16384 between them is ACCEPTED.
   */
  public static final int GEN_STATE_BUG_TESTED = 32768;
  /**
   * The RMA flags take consecutive bits from 65536 (2^16) to 268435456 (2^28). Many of these
   * overlap other families: RMA_OPEN equals QUOTE_REJECTED and OPP_LOST, and RMA_RECEIVING equals
   * QUOTE_SFA, OPP_OPEN_LEAD and TASK_CREATE.
   */
  public static final int GEN_STATE_RMA_OPEN = 65536;
  public static final int GEN_STATE_RMA_PICKED = 131072;
  public static final int GEN_STATE_RMA_FULFILLED = 262144;
  public static final int GEN_STATE_RMA_SHIPPED = 524288;
  public static final int GEN_STATE_RMA_RECEIVED = 1048576;
  public static final int GEN_STATE_RMA_UNPICKED = 2097152;
  public static final int GEN_STATE_RMA_BACKORDERED = 4194304;
  public static final int GEN_STATE_RMA_PART_USED = 8388608;
  public static final int GEN_STATE_RMA_UPDATE_INV = 16777216;
  public static final int GEN_STATE_RMA_REOPENED = 33554432;
  public static final int GEN_STATE_RMA_IN_REPAIR = 67108864;
  public static final int GEN_STATE_RMA_FULFILLING = 134217728;
  public static final int GEN_STATE_RMA_RECEIVING = 268435456;
  /**
   * The CCN flags reuse the RMA bits: QUOTE = RMA_REOPENED (2^25), ACTIVE = RMA_IN_REPAIR (2^26),
   * CLOSED = RMA_FULFILLING (2^27).
   */
  public static final int GEN_STATE_CCN_QUOTE = 33554432;
  public static final int GEN_STATE_CCN_ACTIVE = 67108864;
  public static final int GEN_STATE_CCN_CLOSED = 134217728;
  public static final int GEN_STATE_ORDER_QUOTED = 1024;
  public static final int GEN_STATE_ORDER_SUBMITTED = 2048;
  public static final int GEN_STATE_ORDER_CLOSED = 4096;
  public static final int GEN_STATE_MORDER_OPEN = 1024;
  public static final int GEN_STATE_MORDER_SUBMITTED = 2048;
  public static final int GEN_STATE_MORDER_CLOSED = 4096;
  public static final int GEN_STATE_MORDER_EXPIRED = 8192;
  public static final int GEN_STATE_MORDER_FAILED = 32768;
  /**
   * The quote, opportunity and task families use the same bit pattern. 2^28 is SFA, OPEN_LEAD and
   * TASK_CREATE; 2^29 is ISSUED, OPEN_OPP and TASK_OPEN; 2^30 is ACCEPTED and WON; 65536 is
   * REJECTED and LOST; and 8192 closes all three.
   */
  public static final int GEN_STATE_QUOTE_SFA = 268435456;
  public static final int GEN_STATE_QUOTE_ISSUED = 536870912;
  public static final int GEN_STATE_QUOTE_ACCEPTED = 1073741824;
  public static final int GEN_STATE_QUOTE_REJECTED = 65536;
  public static final int GEN_STATE_QUOTE_CLOSED = 8192;
  public static final int GEN_STATE_OPP_OPEN_LEAD = 268435456;
  public static final int GEN_STATE_OPP_OPEN_OPP = 536870912;
  public static final int GEN_STATE_OPP_WON = 1073741824;
  public static final int GEN_STATE_OPP_LOST = 65536;
  public static final int GEN_STATE_OPP_CLOSED = 8192;
  public static final int GEN_STATE_TASK_CREATE = 268435456;
  public static final int GEN_STATE_TASK_OPEN = 536870912;
  public static final int GEN_STATE_TASK_CLOSED = 8192;
  /**
   * Each of these is a base flag ORed with ACCEPTED and TEMP_OPEN. For example, 33571072 =
   * 33554432 (CCN_QUOTE) + 16384 + 256, and 268452096 = 268435456 (QUOTE_SFA) + 16384 + 256.
   * Testing one with & against just the base flag also succeeds.
   */
  public static final int GEN_STATE_CCN_QUOTE_TEMP = 33571072;
  public static final int GEN_STATE_QUOTE_SFA_TEMP = 268452096;
  /**
   * 552 = 512 + 32 + 8, that is RETURNED | FORWARD | DISPATCH. ANDing a status with this mask is
   * non-zero exactly when at least one of those three bits is set.
   */
  public static final int GEN_STATE_ACCEPTABLE_BITS = 552;
  /**
   * 2147433747 is 2147483647 (bits 0 to 30 all set) minus 49900. The 49900 is 4 + 8 + 32 + 64 +
   * 128 + 512 + 16384 + 32768, so the mask clears CLOSED, DISPATCH, FORWARD, PENDING, NO_LINK,
   * RETURNED, ACCEPTED and bit 32768, and keeps every other bit below 2^31.
   */
  public static final int GEN_STATE_DISPATCHABLE_BITS = 2147433747;
  /**
   * 134230020 = 134217728 + 8192 + 4096 + 4. Those are the bits shared by CCN_CLOSED, QUOTE_CLOSED
   * (and the other 8192 flags), ORDER_CLOSED (and the other 4096 flags), and CLOSED.
   */
  public static final int GEN_STATE_ACTIVE_BITS = 134230020;
  /**
   * 2147433479 is 2147483647 minus 50168, which is 8 + 16 + 32 + 64 + 128 + 256 + 512 + 16384 +
   * 32768. It therefore keeps NEW, OPEN and CLOSED (1, 2, 4) and the family bits, and differs from
   * DISPATCHABLE_BITS by keeping 4 while dropping 16 and 256 (50168 - 49900 = 268 = 256 + 16 - 4).
   */
  public static final int GEN_STATE_OBJECT_BITS = 2147433479;
  /**
   * The OAB_UPDATE_ prefix sets this apart from the OAB_ACT_ codes. Its value 1024 matches
   * GEN_STATE_BUG_OPEN, but nothing in this class links the two.
   */
  public static final int OAB_UPDATE_PD_BUG_LIST = 1024;
  /**
   * This bug run uses multiples of 100 (4700 to 5700, then 6500 to 6800, 7300 to 7600, and
   * others), well apart from the nine-digit codes.
   */
  public static final int OAB_ACT_CREATE_BUG = 4700;
  public static final int OAB_ACT_CLOSE_BUG = 4800;
  public static final int OAB_ACT_CHANGE_BUG_STS = 4900;
  public static final int OAB_ACT_UPDATE_BUG = 5000;
  public static final int OAB_ACT_DECLARE_FIX = 5100;
  public static final int OAB_ACT_CLOSE_NOT_FIX = 5200;
  public static final int OAB_ACT_BUG_DEFER = 5300;
  public static final int OAB_ACT_BUG_B_FIXED = 5400;
  public static final int OAB_ACT_BUG_CONFIRM = 5500;
  public static final int OAB_ACT_BUG_TEST_PASSED = 5600;
  public static final int OAB_ACT_BUG_TEST_FAILED = 5700;
  public static final int OAB_ACT_PD_LINK_BUG = 6500;
  public static final int OAB_ACT_PD_UNLINK_BUG = 6600;
  public static final int OAB_ACT_BUG_LINK_PD = 6700;
  public static final int OAB_ACT_BUG_UNLINK_PD = 6800;
  public static final int OAB_ACT_MARK_DUPL_BUG = 7300;
  public static final int OAB_ACT_MARK_MASTER_BUG = 7400;
  public static final int OAB_ACT_INHERIT_DUPL_BUG = 7500;
  public static final int OAB_ACT_INHERIT_MASTER_BUG = 7600;
  public static final int OAB_ACT_REPLICATE_SLAVE = 8400;
  public static final int OAB_ACT_BUG_REOPEN = 8800;
  public static final int OAB_ACT_REPLICATE_MASTER = 11800;
  /**
   * These six values lie on a grid of 65537. Neighbours differ by 65537, and PRIM_TARGET_CHG is 7
   * steps past REMOVE_CHILD: 551187610 - 550728851 = 458759 = 7 x 65537.
   */
  public static final int OAB_ACT_BUG_ADD_PARENT = 550532240;
  public static final int OAB_ACT_BUG_ADD_CHILD = 550597777;
  public static final int OAB_ACT_BUG_CHANGE_PARENT = 550663314;
  public static final int OAB_ACT_BUG_REMOVE_CHILD = 550728851;
  public static final int OAB_ACT_BUG_PRIM_TARGET_CHG = 551187610;
  public static final int OAB_ACT_BUG_MODIFY_REQUESTOR = 551253147;
  /**
   * This run mixes small values between 29860 and 29886 with nine-digit values starting at
   * 527594661. The two kinds are not numerically related, so code cannot assume one range per
   * feature.
   */
  public static final int OAB_ACT_BUG_IMPL_PLAN = 29860;
  public static final int OAB_ACT_ACTIVITY_USER_ADDED = 527594661;
  public static final int OAB_ACT_BUG_IMPL_PLAN_MOD = 29862;
  public static final int OAB_ACT_ACTIVITY_USER_MOD = 29863;
  public static final int OAB_ACT_ACTIVITY_USER_REMOVED = 527660200;
  public static final int OAB_ACT_WP_MOD = 29865;
  public static final int OAB_ACT_WI_ADDED = 527725738;
  public static final int OAB_ACT_WI_MOD = 29867;
  public static final int OAB_ACT_WI_REMOVED = 527791276;
  public static final int OAB_ACT_WI_CASE_ADDED = 29869;
  public static final int OAB_ACT_WI_CASE_REMOVED = 29870;
  public static final int OAB_ACT_WI_SEQ_MOD = 527856815;
  public static final int OAB_ACT_ASSESS_COMPLETE = 527922352;
  public static final int OAB_ACT_ASSESS_COMPLETE_DEL = 527987889;
  public static final int OAB_ACT_ASSESS_MOD = 29874;
  public static final int OAB_ACT_ASSESS_REMOVED = 528053427;
  public static final int OAB_ACT_APPROVAL_COMPLETE = 528118964;
  public static final int OAB_ACT_APPROVAL_COMPLETE_DEL = 528184501;
  public static final int OAB_ACT_APPROVAL_MOD = 29878;
  public static final int OAB_ACT_APPROVAL_REMOVED = 528250039;
  public static final int OAB_ACT_REVIEW_COMPLETE = 528315576;
  public static final int OAB_ACT_REVIEW_COMPLETE_DEL = 528381113;
  public static final int OAB_ACT_REVIEW_MOD = 29882;
  public static final int OAB_ACT_REVIEW_REMOVED = 528446651;
  public static final int OAB_ACT_IMPACT_ADDED = 29884;
  public static final int OAB_ACT_IMPACT_REMOVED = 29885;
  public static final int OAB_ACT_CHG_STATUS_DEF = 29886;
  /**
   * The CM_ codes step by 65537 from 528512191 through 529036487, continuing the nine-digit values
   * of the run above.
   */
  public static final int OAB_ACT_CM_CHANGE_STATUS = 528512191;
  public static final int OAB_ACT_CM_CHANGE_STATUS_DEFERRED = 528577728;
  public static final int OAB_ACT_CM_CHANGE_STATUS_FIXED = 528643265;
  public static final int OAB_ACT_CM_CHANGE_STATUS_CLOSED = 528708802;
  public static final int OAB_ACT_CM_CHANGE_STATUS_DUPLICATE = 528774339;
  public static final int OAB_ACT_CM_CHANGE_STATUS_REOPEN = 528839876;
  public static final int OAB_ACT_CM_ACTIVITY_BEGIN = 528905413;
  public static final int OAB_ACT_CM_ACTIVITY_END = 528970950;
  public static final int OAB_ACT_CM_ACTIVITY_ABORT = 529036487;
  /**
   * CREATE (531132194) is declared first but is larger than START, STOP and CHANGE, so the order
   * here does not follow the values.
   */
  public static final int OAB_ACT_SLM_CREATE = 531132194;
  public static final int OAB_ACT_SLM_START = 530935336;
  public static final int OAB_ACT_SLM_STOP = 531000972;
  public static final int OAB_ACT_SLM_CHANGE = 531066608;
  public static final int OAB_ACT_SLM_ACHIEVE_MILESTONE = 531590996;
  public static final int OAB_ACT_SLM_NEXT_MILESTONE = 531656632;
  public static final int OAB_ACT_SLM_SKIP_MILESTONE = 531722268;
  public static final int OAB_ACT_SLM_SUSPEND = 532246656;
  public static final int OAB_ACT_SLM_RESUME = 532312292;
  public static final int OAB_ACT_SLM_CANCEL_SUSPEND = 532377928;
  public static final int OAB_ACT_SLM_JEOPARDY = 532902316;
  public static final int OAB_ACT_SLM_FAILURE = 532967952;
  /**
   * These three step by 65636. OAB_ACT_CANCEL_RECHARGE, declared earlier, falls numerically
   * between the first two.
   */
  public static final int OAB_ACT_LIC_OVERDRAFT = 557085300;
  public static final int OAB_ACT_LIC_GRACE_PERIOD = 557150936;
  public static final int OAB_ACT_LIC_CHECKOUT_MAX = 557216572;
  /**
   * Within each group of three (TEAM, URM, TRM, GRM), values step by exactly 65536 (2^16), and the
   * URM to GRM groups run on from one another without gaps.
   */
  public static final int OAB_ACT_TEAM_ADD = 330956800;
  public static final int OAB_ACT_TEAM_REM = 331022336;
  public static final int OAB_ACT_TEAM_CHG = 331087872;
  public static final int OAB_ACT_URM_PERM_CHG = 331612160;
  public static final int OAB_ACT_URM_ROLE_ADD = 331677696;
  public static final int OAB_ACT_URM_ROLE_REM = 331743232;
  public static final int OAB_ACT_TRM_PERM_CHG = 331808768;
  public static final int OAB_ACT_TRM_ROLE_ADD = 331874304;
  public static final int OAB_ACT_TRM_ROLE_REM = 331939840;
  public static final int OAB_ACT_GRM_PERM_CHG = 332005376;
  public static final int OAB_ACT_GRM_ROLE_ADD = 332070912;
  public static final int OAB_ACT_GRM_ROLE_REM = 332136448;
  /**
   * Customer codes step by 65636 from 563639200 to 564164288. CREDIT_VERIFICATION below stands
   * apart at 570193700.
   */
  public static final int OAB_ACT_CREATE_CUST = 563639200;
  public static final int OAB_ACT_UPD_CUST_GEN = 563704836;
  public static final int OAB_ACT_HOLD_CUST_BILL = 563770472;
  public static final int OAB_ACT_UPD_CUST_NAME_ADDR = 563836108;
  public static final int OAB_ACT_UPD_SUB_NAME_ADDR = 563901744;
  public static final int OAB_ACT_CREATE_OU = 563967380;
  public static final int OAB_ACT_UPD_OU = 564033016;
  public static final int OAB_ACT_UPD_CUST_BILLING = 564098652;
  public static final int OAB_ACT_CREATE_CHRG_CREDIT = 564164288;
  public static final int OAB_ACT_CREDIT_VERIFICATION = 570193700;
  /**
   * These parts, RMA and inventory codes are multiples of 100 and ascend with gaps, from 1900 up
   * to 12900.
   */
  public static final int OAB_ACT_PARTREQ = 1900;
  public static final int OAB_ACT_PARTREQ_CLOSE = 2000;
  public static final int OAB_ACT_LOG_PART_USED_EXCHANGE = 9300;
  public static final int OAB_ACT_LOG_PART_USED_CONSUME = 9400;
  public static final int OAB_ACT_LOG_PART_USED_UPGRADE = 9500;
  public static final int OAB_ACT_LOG_PART_USED_REMOVE = 9600;
  public static final int OAB_ACT_LOG_PART_USED_CORR = 9700;
  public static final int OAB_ACT_CHANGE_CONTACT = 9800;
  public static final int OAB_ACT_ADD_RMA = 9900;
  public static final int OAB_ACT_REPLACE_RMA = 10000;
  public static final int OAB_ACT_DELETE_RMA = 10100;
  public static final int OAB_ACT_LOG_PUSED_REV_EXCHANGE = 10700;
  public static final int OAB_ACT_LOG_PUSED_REV_INSTALL = 10800;
  public static final int OAB_ACT_LOG_PUSED_REV_REMOVE = 10900;
  public static final int OAB_ACT_LOG_PUSED_REV_UPGRADE = 11000;
  public static final int OAB_ACT_LOG_PART_USED_INSTALL = 11100;
  public static final int OAB_ACT_LOG_PUSED_REV_CONSUME = 11200;
  public static final int OAB_ACT_LOG_PART_USED_ADD = 11300;
  public static final int OAB_ACT_LOG_PART_USED_REPLACE = 11400;
  public static final int OAB_ACT_CLOSE_RMA = 11500;
  public static final int OAB_ACT_LOG_PART_USED_DELETE = 11700;
  public static final int OAB_ACT_LOG_PART_USED_INSTMOV = 11900;
  public static final int OAB_ACT_LOG_PART_USED_EXCHMOV = 12000;
  public static final int OAB_ACT_LOG_PART_USED_PUSEMOV = 12100;
  public static final int OAB_ACT_RECEIVE = 12200;
  public static final int OAB_ACT_TRANSFER = 12300;
  public static final int OAB_ACT_UPDATE_INVENTORY = 12400;
  public static final int OAB_ACT_SHIP = 12500;
  public static final int OAB_ACT_CLIM_FULFILL = 12600;
  public static final int OAB_ACT_PICKED = 12700;
  public static final int OAB_ACT_UNPICKED = 12800;
  public static final int OAB_ACT_BACKORDER = 12900;
  /**
   * Declaration order differs from numeric order. TAGS (465457272) lies between INIT and REINIT,
   * and TRIAL (465654180) lies between COUNTING and RECOUNT.
   */
  public static final int OAB_RECONCILE_ACT_CODE = 19200;
  public static final int OAB_CREATE_COUNT_ACT_CODE = 465326000;
  public static final int OAB_INIT_COUNT_ACT_CODE = 465391636;
  public static final int OAB_REINIT_COUNT_ACT_CODE = 465522908;
  public static final int OAB_TAGS_COUNT_ACT_CODE = 465457272;
  public static final int OAB_COUNTING_COUNT_ACT_CODE = 465588544;
  public static final int OAB_RECOUNT_COUNT_ACT_CODE = 465719816;
  public static final int OAB_TRIAL_COUNT_ACT_CODE = 465654180;
  public static final int OAB_FINAL_COUNT_ACT_CODE = 465785452;
  /**
   * BATCH_FULFILL (465854488), declared last, is smaller than BATCH_RECEIVE (465920124). The two
   * DEPOT codes return to the multiples-of-100 scheme.
   */
  public static final int OAB_ACT_ALTERNATE = 393234900;
  public static final int OAB_ACT_BATCH_RECEIVE = 465920124;
  public static final int OAB_ACT_DEPOT_DISPOS = 21200;
  public static final int OAB_ACT_DEPOT_DEMANUF = 21300;
  public static final int OAB_ACT_REOPEN_RMA = 459752540;
  public static final int OAB_ACT_BATCH_FULFILL = 465854488;
  /**
   * These two carry the OAB_O_ prefix rather than OAB_ACT_. No OAB_ACT_ constant uses 86 or 192,
   * so an equality test on either cannot be matched by an activity code.
   */
  public static final int OAB_O_CONTRACT = 86;
  public static final int OAB_O_BUG = 192;
}
