/*
 * Defines a fixed catalogue of subsystems, giving each a short name, a numeric code and a block of
 * consecutive ids that starts at m_nFirstId and holds m_nMaxIds values. Two groups of int
 * constants mirror the table: the *_START values repeat each entry's first id, and the plain
 * CMN_SUBSYS_* values repeat each entry's code. The table entries use literal numbers rather than
 * these constants, so a change to a block or code has to be made in both places by hand. The
 * blocks are listed in rising order of start value and none overlaps another, though some leave
 * unassigned gaps between them.
 */
package com.dalvatec.lpoms;

/**
 * Each instance is one immutable-by-convention table row; instances are built only inside this
 * class, in the static osl_subs_table initializer, and carry no behaviour beyond their four
 * fields.
 */
public class OslSubs
{
  /**
   * Start value for the placeholder entry at position 0, paired there with a size of -1, so the
   * half-open range -1 up to -1 + -1 = -2 contains no integer and a range test can never select
   * it.
   */
  static final int CMN_SUBSYS_NULL_START = -1;
  /**
   * The cmn block is 300 wide (1000 to 1299), so the next block starts at 1300 rather than 1200.
   */
  static final int CMN_SUBSYS_CMN_START = 1000;
  /**
   * The osl block is only 100 wide (1300 to 1399), which lets dbg start at 1400 and puts the rest
   * of the early blocks back on a 200 step.
   */
  static final int CMN_SUBSYS_OSL_START = 1300;
  static final int CMN_SUBSYS_DBG_START = 1400;
  static final int CMN_SUBSYS_UTL_START = 1600;
  static final int CMN_SUBSYS_TYP_START = 1800;
  static final int CMN_SUBSYS_ADP_START = 2000;
  static final int CMN_SUBSYS_DBS_START = 2200;
  static final int CMN_SUBSYS_REM_START = 2400;
  static final int CMN_SUBSYS_DRT_START = 2600;
  static final int CMN_SUBSYS_CVT_START = 2800;
  static final int CMN_SUBSYS_LOC_START = 3000;
  static final int CMN_SUBSYS_MAD_START = 3200;
  static final int CMN_SUBSYS_HLP_START = 3400;
  /**
   * oab is 400 wide (3600 to 3999), so sfs starts at 4000 and no start value is defined at 3800.
   */
  static final int CMN_SUBSYS_OAB_START = 3600;
  static final int CMN_SUBSYS_SFS_START = 4000;
  static final int CMN_SUBSYS_OTG_START = 4200;
  static final int CMN_SUBSYS_SLN_START = 4400;
  static final int CMN_SUBSYS_PRB_START = 4600;
  static final int CMN_SUBSYS_CAM_START = 4800;
  static final int CMN_SUBSYS_CAS_START = 5000;
  static final int CMN_SUBSYS_FNL_START = 5200;
  static final int CMN_SUBSYS_QUE_START = 5400;
  static final int CMN_SUBSYS_SCN_START = 5600;
  static final int CMN_SUBSYS_DAV_START = 5800;
  static final int CMN_SUBSYS_WIP_START = 6000;
  static final int CMN_SUBSYS_WSF_START = 6200;
  static final int CMN_SUBSYS_DKT_START = 6400;
  /**
   * gen is 400 wide (6600 to 6999), which is why act starts at 7000 instead of 6800.
   */
  static final int CMN_SUBSYS_GEN_START = 6600;
  static final int CMN_SUBSYS_ACT_START = 7000;
  static final int CMN_SUBSYS_OST_START = 7200;
  static final int CMN_SUBSYS_SCE_START = 7400;
  static final int CMN_SUBSYS_CLK_START = 7600;
  static final int CMN_SUBSYS_PDT_START = 7800;
  static final int CMN_SUBSYS_WGB_START = 8000;
  static final int CMN_SUBSYS_DCU_START = 8200;
  static final int CMN_SUBSYS_DBM_START = 8400;
  static final int CMN_SUBSYS_PSF_START = 8600;
  /**
   * pml ends at 8999 and usf starts at 10000, leaving 9000 to 9999 outside every block.
   */
  static final int CMN_SUBSYS_PML_START = 8800;
  static final int CMN_SUBSYS_USF_START = 10000;
  static final int CMN_SUBSYS_ADM_START = 10200;
  static final int CMN_SUBSYS_LOG_START = 10400;
  static final int CMN_SUBSYS_CPI_START = 10600;
  static final int CMN_SUBSYS_BCH_START = 10800;
  static final int CMN_SUBSYS_EMC_START = 11000;
  static final int CMN_SUBSYS_CAL_START = 11200;
  static final int CMN_SUBSYS_GTA_START = 11400;
  static final int CMN_SUBSYS_DAG_START = 11600;
  static final int CMN_SUBSYS_MON_START = 11800;
  static final int CMN_SUBSYS_COM_START = 12000;
  static final int CMN_SUBSYS_CCR_START = 12200;
  static final int CMN_SUBSYS_BUG_START = 12400;
  static final int CMN_SUBSYS_QRY_START = 12600;
  static final int CMN_SUBSYS_TND_START = 12800;
  static final int CMN_SUBSYS_SND_START = 13000;
  static final int CMN_SUBSYS_LPT_START = 13200;
  static final int CMN_SUBSYS_LCU_START = 13400;
  static final int CMN_SUBSYS_LOB_START = 13600;
  static final int CMN_SUBSYS_MNS_START = 13800;
  static final int CMN_SUBSYS_LRQ_START = 14000;
  static final int CMN_SUBSYS_LPM_START = 14200;
  static final int CMN_SUBSYS_LPI_START = 14400;
  static final int CMN_SUBSYS_IBU_START = 14600;
  static final int CMN_SUBSYS_SVR_START = 14800;
  static final int CMN_SUBSYS_CSR_START = 15000;
  static final int CMN_SUBSYS_CMR_START = 15200;
  static final int CMN_SUBSYS_BRS_START = 15400;
  static final int CMN_SUBSYS_PGE_START = 15600;
  static final int CMN_SUBSYS_LUT_START = 15800;
  static final int CMN_SUBSYS_SDE_START = 16000;
  static final int CMN_SUBSYS_OBR_START = 16200;
  static final int CMN_SUBSYS_CCM_START = 16400;
  static final int CMN_SUBSYS_FTS_START = 16600;
  static final int CMN_SUBSYS_LAD_START = 16800;
  /**
   * vba is 300 wide (17000 to 17299) and fti starts at 18000, so 17300 to 17999 belongs to no
   * block.
   */
  static final int CMN_SUBSYS_VBA_START = 17000;
  static final int CMN_SUBSYS_FTI_START = 18000;
  static final int CMN_SUBSYS_NET_START = 18200;
  static final int CMN_SUBSYS_TSI_START = 18400;
  static final int CMN_SUBSYS_DCV_START = 18600;
  static final int CMN_SUBSYS_CUP_START = 18800;
  /**
   * Although cln has code 30 and sits early in the table, its block (19000 to 19199) lies between
   * cup and dwe in id order, filling the slot that follows cup's 18800 to 18999.
   */
  static final int CMN_SUBSYS_CLN_START = 19000;
  static final int CMN_SUBSYS_DWE_START = 19200;
  /**
   * dgn is 400 wide (19400 to 19799); nfy then takes 19800 to 19999 and oau 20000 to 20199, so
   * these three blocks are contiguous.
   */
  static final int CMN_SUBSYS_DGN_START = 19400;
  static final int CMN_SUBSYS_NFY_START = 19800;
  /**
   * oau has code 15 and appears at position 15 in the table, yet its block sits at 20000, directly
   * before nad at 20200.
   */
  static final int CMN_SUBSYS_OAU_START = 20000;
  static final int CMN_SUBSYS_NAD_START = 20200;
  static final int CMN_SUBSYS_DAO_START = 20400;
  static final int CMN_SUBSYS_ZCA_START = 20600;
  static final int CMN_SUBSYS_UIS_START = 20800;
  static final int CMN_SUBSYS_API_START = 21000;
  static final int CMN_SUBSYS_ZQU_START = 21200;
  static final int CMN_SUBSYS_ZAC_START = 21400;
  static final int CMN_SUBSYS_ZCR_START = 21600;
  static final int CMN_SUBSYS_ZCM_START = 21800;
  static final int CMN_SUBSYS_WWW_START = 22000;
  static final int CMN_SUBSYS_ZUT_START = 22200;
  static final int CMN_SUBSYS_ZPI_START = 22400;
  static final int CMN_SUBSYS_SUP_START = 22600;
  static final int CMN_SUBSYS_ZBC_START = 22800;
  static final int CMN_SUBSYS_CRE_START = 23000;
  static final int CMN_SUBSYS_ZRQ_START = 23200;
  static final int CMN_SUBSYS_XXX_START = 23400;
  static final int CMN_SUBSYS_HTM_START = 23600;
  /**
   * ebc is 800 wide (23800 to 24599), so cbx starts at 24600 and is itself 400 wide, ending at
   * 24999 just before zsb.
   */
  static final int CMN_SUBSYS_EBC_START = 23800;
  static final int CMN_SUBSYS_CBX_START = 24600;
  static final int CMN_SUBSYS_ZSB_START = 25000;
  static final int CMN_SUBSYS_FTY_START = 25200;
  static final int CMN_SUBSYS_SEL_START = 25400;
  /**
   * usr is 500 wide (25600 to 26099), which moves every later block off the multiples of 200 and
   * onto starts ending in 100 or 300, beginning with fpa at 26100.
   */
  static final int CMN_SUBSYS_USR_START = 25600;
  static final int CMN_SUBSYS_FPA_START = 26100;
  static final int CMN_SUBSYS_PGC_START = 26300;
  static final int CMN_SUBSYS_ZTM_START = 26500;
  static final int CMN_SUBSYS_JOB_START = 26700;
  /**
   * sms is 400 wide (26900 to 27299) and ccn starts at 27500, so 27300 to 27499 is unassigned; ccn
   * itself spans 600 ids, up to 28099.
   */
  static final int CMN_SUBSYS_SMS_START = 26900;
  static final int CMN_SUBSYS_CCN_START = 27500;
  static final int CMN_SUBSYS_ZST_START = 28100;
  static final int CMN_SUBSYS_OPP_START = 28300;
  static final int CMN_SUBSYS_TSK_START = 28500;
  static final int CMN_SUBSYS_WZI_START = 28700;
  static final int CMN_SUBSYS_TDP_START = 28900;
  static final int CMN_SUBSYS_SFA_START = 29100;
  static final int CMN_SUBSYS_ZCT_START = 29300;
  static final int CMN_SUBSYS_CCT_START = 29600;
  static final int CMN_SUBSYS_ELK_START = 29800;
  static final int CMN_SUBSYS_LCB_START = 30000;
  static final int CMN_SUBSYS_TSH_START = 30200;
  /**
   * mfc ends at 30799 and cus begins at 31000, leaving 30800 to 30999 unused.
   */
  static final int CMN_SUBSYS_MFC_START = 30600;
  /**
   * cus is by far the widest early block, 9000 ids from 31000 to 39999, which ends exactly where
   * cma begins at 40000.
   */
  static final int CMN_SUBSYS_CUS_START = 31000;
  static final int CMN_SUBSYS_CMA_START = 40000;
  /**
   * web and rwp are each 600 wide, so rwp covers 40800 to 41399 and wrp begins at 41400.
   */
  static final int CMN_SUBSYS_WEB_START = 40200;
  static final int CMN_SUBSYS_RWP_START = 40800;
  static final int CMN_SUBSYS_WRP_START = 41400;
  static final int CMN_SUBSYS_CUR_START = 41600;
  static final int CMN_SUBSYS_MAP_START = 41800;
  static final int CMN_SUBSYS_EX790_START = 42000;
  static final int CMN_SUBSYS_RET_START = 42200;
  static final int CMN_SUBSYS_ZAI_START = 42400;
  static final int CMN_SUBSYS_ZCN_START = 42600;
  static final int CMN_SUBSYS_PIM_START = 42800;
  static final int CMN_SUBSYS_CBO_START = 43000;
  static final int CMN_SUBSYS_BOS_START = 43600;
  static final int CMN_SUBSYS_BBO_START = 43800;
  static final int CMN_SUBSYS_WFL_START = 44000;
  static final int CMN_SUBSYS_CDE_START = 44200;
  static final int CMN_SUBSYS_MXM_START = 44400;
  static final int CMN_SUBSYS_WSP_START = 44600;
  static final int CMN_SUBSYS_EDR_START = 45200;
  static final int CMN_SUBSYS_ESA_START = 45800;
  static final int CMN_SUBSYS_ECQ_START = 46600;
  static final int CMN_SUBSYS_WFL2_START = 47400;
  /**
   * vert spans 4000 ids, 47800 to 51799, and bil follows at 51800; bil is listed here by start
   * value even though its code, 155, is higher than those of the next four subsystems.
   */
  static final int CMN_SUBSYS_VERT_START = 47800;
  static final int CMN_SUBSYS_BIL_START = 51800;
  static final int CMN_SUBSYS_ESA2_START = 52800;
  static final int CMN_SUBSYS_SUP2_START = 54800;
  static final int CMN_SUBSYS_ADM2_START = 55800;
  static final int CMN_SUBSYS_XML_START = 56400;
  static final int CMN_SUBSYS_FLEX_START = 56600;
  static final int CMN_SUBSYS_MACD_START = 57100;
  static final int CMN_SUBSYS_PM_START = 57600;
  static final int CMN_SUBSYS_MORD_START = 58100;
  static final int CMN_SUBSYS_BLI_START = 59100;
  static final int CMN_SUBSYS_DTP_START = 60100;
  static final int CMN_SUBSYS_DCE_START = 60300;
  static final int CMN_SUBSYS_SAM_START = 60500;
  /**
   * ANL is 5000 wide, 60700 to 65699, so WFL3 starts at 65700.
   */
  static final int CMN_SUBSYS_ANL_START = 60700;
  static final int CMN_SUBSYS_WFL3_START = 65700;
  static final int CMN_SUBSYS_EMAIL_START = 66700;
  static final int CMN_SUBSYS_SLM_START = 67200;
  static final int CMN_SUBSYS_AMDOCSCORE_START = 67700;
  static final int CMN_SUBSYS_AIM_START = 68200;
  /**
   * ACN is the last block and runs from 69200 to 70199; nothing in the shown code assigns ids at
   * or above 70200.
   */
  static final int CMN_SUBSYS_ACN_START = 69200;

  /**
   * Code of the placeholder entry stored at position 0 of osl_subs_table.
   */
  static final int CMN_SUBSYS_NULL = 0;
  static final int CMN_SUBSYS_CMN = 1;
  static final int CMN_SUBSYS_OSL = 2;
  static final int CMN_SUBSYS_DBG = 3;
  static final int CMN_SUBSYS_UTL = 4;
  static final int CMN_SUBSYS_TYP = 5;
  static final int CMN_SUBSYS_ADP = 6;
  static final int CMN_SUBSYS_DBS = 7;
  static final int CMN_SUBSYS_REM = 8;
  static final int CMN_SUBSYS_DRT = 9;
  static final int CMN_SUBSYS_CVT = 10;
  static final int CMN_SUBSYS_LOC = 11;
  static final int CMN_SUBSYS_MAD = 12;
  static final int CMN_SUBSYS_HLP = 13;
  static final int CMN_SUBSYS_OAB = 14;
  /**
   * oau has code 15 here, between oab (14) and sfs (16), even though its block start lies far from
   * those two in the *_START list.
   */
  static final int CMN_SUBSYS_OAU = 15;
  static final int CMN_SUBSYS_SFS = 16;
  static final int CMN_SUBSYS_OTG = 17;
  static final int CMN_SUBSYS_SLN = 18;
  static final int CMN_SUBSYS_PRB = 19;
  static final int CMN_SUBSYS_CAM = 20;
  static final int CMN_SUBSYS_CAS = 21;
  static final int CMN_SUBSYS_FNL = 22;
  static final int CMN_SUBSYS_QUE = 23;
  static final int CMN_SUBSYS_SCN = 24;
  static final int CMN_SUBSYS_DAV = 25;
  static final int CMN_SUBSYS_WIP = 26;
  static final int CMN_SUBSYS_WSF = 27;
  static final int CMN_SUBSYS_DKT = 28;
  static final int CMN_SUBSYS_GEN = 29;
  /**
   * cln takes code 30 between gen and act, matching its table position rather than the ordering of
   * its block start.
   */
  static final int CMN_SUBSYS_CLN = 30;
  static final int CMN_SUBSYS_ACT = 31;
  static final int CMN_SUBSYS_OST = 32;
  static final int CMN_SUBSYS_SCE = 33;
  static final int CMN_SUBSYS_CLK = 34;
  static final int CMN_SUBSYS_PDT = 35;
  static final int CMN_SUBSYS_WGB = 36;
  static final int CMN_SUBSYS_DCU = 37;
  static final int CMN_SUBSYS_DBM = 38;
  static final int CMN_SUBSYS_PSF = 39;
  static final int CMN_SUBSYS_PML = 40;
  static final int CMN_SUBSYS_USF = 41;
  static final int CMN_SUBSYS_ADM = 42;
  static final int CMN_SUBSYS_LOG = 43;
  static final int CMN_SUBSYS_CPI = 44;
  static final int CMN_SUBSYS_BCH = 45;
  static final int CMN_SUBSYS_EMC = 46;
  static final int CMN_SUBSYS_CAL = 47;
  static final int CMN_SUBSYS_GTA = 48;
  static final int CMN_SUBSYS_DAG = 49;
  static final int CMN_SUBSYS_MON = 50;
  static final int CMN_SUBSYS_COM = 51;
  static final int CMN_SUBSYS_CCR = 52;
  static final int CMN_SUBSYS_BUG = 53;
  static final int CMN_SUBSYS_QRY = 54;
  static final int CMN_SUBSYS_TND = 55;
  static final int CMN_SUBSYS_SND = 56;
  static final int CMN_SUBSYS_LPT = 57;
  static final int CMN_SUBSYS_LCU = 58;
  static final int CMN_SUBSYS_LOB = 59;
  static final int CMN_SUBSYS_MNS = 60;
  static final int CMN_SUBSYS_LRQ = 61;
  static final int CMN_SUBSYS_LPM = 62;
  static final int CMN_SUBSYS_LPI = 63;
  static final int CMN_SUBSYS_IBU = 64;
  static final int CMN_SUBSYS_SVR = 65;
  static final int CMN_SUBSYS_CSR = 66;
  static final int CMN_SUBSYS_CMR = 67;
  static final int CMN_SUBSYS_BRS = 68;
  static final int CMN_SUBSYS_PGE = 69;
  static final int CMN_SUBSYS_LUT = 70;
  static final int CMN_SUBSYS_SDE = 71;
  static final int CMN_SUBSYS_OBR = 72;
  static final int CMN_SUBSYS_CCM = 73;
  static final int CMN_SUBSYS_FTS = 74;
  static final int CMN_SUBSYS_LAD = 75;
  static final int CMN_SUBSYS_VBA = 76;
  static final int CMN_SUBSYS_FTI = 77;
  static final int CMN_SUBSYS_NET = 78;
  static final int CMN_SUBSYS_TSI = 79;
  static final int CMN_SUBSYS_DCV = 80;
  static final int CMN_SUBSYS_CUP = 81;
  static final int CMN_SUBSYS_DWE = 82;
  static final int CMN_SUBSYS_DGN = 83;
  static final int CMN_SUBSYS_NFY = 84;
  static final int CMN_SUBSYS_NAD = 85;
  static final int CMN_SUBSYS_DAO = 86;
  static final int CMN_SUBSYS_ZCA = 87;
  static final int CMN_SUBSYS_UIS = 88;
  static final int CMN_SUBSYS_API = 89;
  static final int CMN_SUBSYS_ZQU = 90;
  static final int CMN_SUBSYS_ZAC = 91;
  static final int CMN_SUBSYS_ZCR = 92;
  static final int CMN_SUBSYS_ZCM = 93;
  static final int CMN_SUBSYS_WWW = 94;
  static final int CMN_SUBSYS_ZUT = 95;
  static final int CMN_SUBSYS_ZPI = 96;
  static final int CMN_SUBSYS_SUP = 97;
  static final int CMN_SUBSYS_ZBC = 98;
  static final int CMN_SUBSYS_CRE = 99;
  static final int CMN_SUBSYS_ZRQ = 100;
  static final int CMN_SUBSYS_XXX = 101;
  static final int CMN_SUBSYS_HTM = 102;
  static final int CMN_SUBSYS_EBC = 103;
  static final int CMN_SUBSYS_CBX = 104;
  static final int CMN_SUBSYS_ZSB = 105;
  static final int CMN_SUBSYS_FTY = 106;
  static final int CMN_SUBSYS_SEL = 107;
  static final int CMN_SUBSYS_USR = 108;
  static final int CMN_SUBSYS_FPA = 109;
  static final int CMN_SUBSYS_PGC = 110;
  static final int CMN_SUBSYS_ZTM = 111;
  static final int CMN_SUBSYS_JOB = 112;
  static final int CMN_SUBSYS_SMS = 113;
  static final int CMN_SUBSYS_CCN = 114;
  static final int CMN_SUBSYS_ZST = 115;
  static final int CMN_SUBSYS_OPP = 116;
  static final int CMN_SUBSYS_TSK = 117;
  static final int CMN_SUBSYS_WZI = 118;
  static final int CMN_SUBSYS_TDP = 119;
  static final int CMN_SUBSYS_SFA = 120;
  static final int CMN_SUBSYS_ZCT = 121;
  static final int CMN_SUBSYS_CCT = 122;
  static final int CMN_SUBSYS_ELK = 123;
  static final int CMN_SUBSYS_LCB = 124;
  static final int CMN_SUBSYS_TSH = 125;
  static final int CMN_SUBSYS_MFC = 126;
  static final int CMN_SUBSYS_CUS = 127;
  static final int CMN_SUBSYS_CMA = 128;
  static final int CMN_SUBSYS_WEB = 129;
  static final int CMN_SUBSYS_RWP = 130;
  static final int CMN_SUBSYS_WRP = 131;
  static final int CMN_SUBSYS_CUR = 132;
  static final int CMN_SUBSYS_MAP = 133;
  static final int CMN_SUBSYS_EX790 = 134;
  static final int CMN_SUBSYS_RET = 135;
  static final int CMN_SUBSYS_ZAI = 136;
  static final int CMN_SUBSYS_ZCN = 137;
  static final int CMN_SUBSYS_PIM = 138;
  static final int CMN_SUBSYS_CBO = 139;
  static final int CMN_SUBSYS_BOS = 140;
  static final int CMN_SUBSYS_BBO = 141;
  static final int CMN_SUBSYS_WFL = 142;
  static final int CMN_SUBSYS_CDE = 143;
  static final int CMN_SUBSYS_MXM = 144;
  static final int CMN_SUBSYS_WSP = 145;
  static final int CMN_SUBSYS_EDR = 146;
  static final int CMN_SUBSYS_ESA = 147;
  static final int CMN_SUBSYS_ECQ = 148;
  static final int CMN_SUBSYS_WFL2 = 149;
  /**
   * Up to and including vert, each table entry sits at the array position equal to its code, so
   * osl_subs_table[150] is the vert row.
   */
  static final int CMN_SUBSYS_VERT = 150;
  /**
   * Codes 151 to 154 and 155 are not at their own array positions: bil (155) is stored at position
   * 151, and ESA2, SUP2, ADM2 and XML (151 to 154) at positions 152 to 155. A lookup for these
   * codes has to match m_nIdCode rather than index the array by code.
   */
  static final int CMN_SUBSYS_ESA2 = 151;
  static final int CMN_SUBSYS_SUP2 = 152;
  static final int CMN_SUBSYS_ADM2 = 153;
  static final int CMN_SUBSYS_XML = 154;
  static final int CMN_SUBSYS_BIL = 155;
  /**
   * From FLEX (156) through ACN (170), array position and code agree again.
   */
  static final int CMN_SUBSYS_FLEX = 156;
  static final int CMN_SUBSYS_MACD = 157;
  static final int CMN_SUBSYS_PM = 158;
  static final int CMN_SUBSYS_MORD = 159;
  static final int CMN_SUBSYS_BLI = 160;
  static final int CMN_SUBSYS_DTP = 161;
  static final int CMN_SUBSYS_DCE = 162;
  static final int CMN_SUBSYS_SAM = 163;
  static final int CMN_SUBSYS_ANL = 164;
  static final int CMN_SUBSYS_WFL3 = 165;
  static final int CMN_SUBSYS_EMAIL = 166;
  static final int CMN_SUBSYS_SLM = 167;
  static final int CMN_SUBSYS_AMDOCSCORE = 168;
  static final int CMN_SUBSYS_AIM = 169;
  static final int CMN_SUBSYS_ACN = 170;
  /**
   * One past the highest code and equal to the table's length of 171 rows (positions 0 to 170), so
   * it can bound a loop over osl_subs_table.
   */
  static final int CMN_SUBSYS_MAX = 171;

  /**
   * Short subsystem label; the table uses both lower and upper case, so a lookup by name that
   * compares exactly must match that case.
   */
  String m_strName;
  /**
   * Subsystem code, equal to one of the CMN_SUBSYS_* constants; it matches the row's array
   * position except for the five rows at positions 151 to 155.
   */
  int m_nIdCode;
  /**
   * First id of the subsystem's block; the block covers m_nFirstId up to m_nFirstId + m_nMaxIds -
   * 1, for example prb at 4600 with 200 ids covers 4600 to 4799.
   */
  int m_nFirstId;
  /**
   * Number of ids in the block, which also fixes where the next block may start; -1 only on the
   * placeholder row.
   */
  int m_nMaxIds;

  /**
   * Stores the four arguments unchanged, with no check on range, overlap or sign, so the
   * consistency of the table depends entirely on the literals passed in the initializer.
   */
  OslSubs(String strName, int idCode, int nFirstId, int nMaxIds)
  {
    this.m_strName = strName;
    this.m_nIdCode = idCode;
    this.m_nFirstId = nFirstId;
    this.m_nMaxIds = nMaxIds;
  }

  /**
   * Built once when the class is initialised; rows appear in order of code except around bil, and
   * their blocks rise in start value except where oau and cln are placed by code.
   */
  static OslSubs[] osl_subs_table = { 
    new OslSubs("NULL SUBSYSTEM", 0, -1, -1),
    new OslSubs("cmn", 1, 1000, 300),
    new OslSubs("osl", 2, 1300, 100),
    new OslSubs("dbg", 3, 1400, 200),
    new OslSubs("utl", 4, 1600, 200),
    new OslSubs("typ", 5, 1800, 200),
    new OslSubs("adp", 6, 2000, 200),
    new OslSubs("dbs", 7, 2200, 200),
    new OslSubs("rem", 8, 2400, 200),
    new OslSubs("drt", 9, 2600, 200),
    new OslSubs("cvt", 10, 2800, 200),
    new OslSubs("loc", 11, 3000, 200),
    new OslSubs("mad", 12, 3200, 200),
    new OslSubs("hlp", 13, 3400, 200),
    new OslSubs("oab", 14, 3600, 400),
    new OslSubs("oau", 15, 20000, 200),
    new OslSubs("sfs", 16, 4000, 200),
    new OslSubs("otg", 17, 4200, 200),
    new OslSubs("sln", 18, 4400, 200),
    new OslSubs("prb", 19, 4600, 200),
    new OslSubs("cam", 20, 4800, 200),
    new OslSubs("cas", 21, 5000, 200),
    new OslSubs("fnl", 22, 5200, 200),
    new OslSubs("que", 23, 5400, 200),
    new OslSubs("scn", 24, 5600, 200),
    new OslSubs("dav", 25, 5800, 200),
    new OslSubs("wip", 26, 6000, 200),
    new OslSubs("wsf", 27, 6200, 200),
    new OslSubs("dkt", 28, 6400, 200),
    new OslSubs("gen", 29, 6600, 400),
    new OslSubs("cln", 30, 19000, 200),
    new OslSubs("act", 31, 7000, 200),
    new OslSubs("ost", 32, 7200, 200),
    new OslSubs("sce", 33, 7400, 200), 
    new OslSubs("clk", 34, 7600, 200), 
    new OslSubs("pdt", 35, 7800, 200), 
    new OslSubs("wgb", 36, 8000, 200), 
    new OslSubs("dcu", 37, 8200, 200),
    new OslSubs("dbm", 38, 8400, 200),
    new OslSubs("psf", 39, 8600, 200),
    new OslSubs("pml", 40, 8800, 200),
    new OslSubs("usf", 41, 10000, 200),
    new OslSubs("adm", 42, 10200, 200),
    new OslSubs("log", 43, 10400, 200),
    new OslSubs("cpi", 44, 10600, 200),
    new OslSubs("bch", 45, 10800, 200),
    new OslSubs("emc", 46, 11000, 200),
    new OslSubs("cal", 47, 11200, 200),
    new OslSubs("gta", 48, 11400, 200),
    new OslSubs("dag", 49, 11600, 200),
    new OslSubs("mon", 50, 11800, 200),
    new OslSubs("com", 51, 12000, 200),
    new OslSubs("ccr", 52, 12200, 200),
    new OslSubs("bug", 53, 12400, 200),
    new OslSubs("qry", 54, 12600, 200),
    new OslSubs("tnd", 55, 12800, 200),
    new OslSubs("snd", 56, 13000, 200),
    new OslSubs("lpt", 57, 13200, 200),
    new OslSubs("lcu", 58, 13400, 200),
    new OslSubs("lob", 59, 13600, 200),
    new OslSubs("mns", 60, 13800, 200),
    new OslSubs("lrq", 61, 14000, 200),
    new OslSubs("lpm", 62, 14200, 200),
    new OslSubs("lpi", 63, 14400, 200),
    new OslSubs("ibu", 64, 14600, 200),
    new OslSubs("svr", 65, 14800, 200),
    new OslSubs("csr", 66, 15000, 200),
    new OslSubs("cmr", 67, 15200, 200),
    new OslSubs("brs", 68, 15400, 200),
    new OslSubs("pge", 69, 15600, 200),
    new OslSubs("lut", 70, 15800, 200),
    new OslSubs("sde", 71, 16000, 200),
    new OslSubs("obr", 72, 16200, 200),
    new OslSubs("ccm", 73, 16400, 200),
    new OslSubs("fts", 74, 16600, 200),
    new OslSubs("lad", 75, 16800, 200),
    new OslSubs("vba", 76, 17000, 300), 
    new OslSubs("fti", 77, 18000, 200), 
    new OslSubs("net", 78, 18200, 200), 
    new OslSubs("tsi", 79, 18400, 200), 
    new OslSubs("dcv", 80, 18600, 200), 
    new OslSubs("cup", 81, 18800, 200),
    new OslSubs("dwe", 82, 19200, 200),
    new OslSubs("dgn", 83, 19400, 400),
    new OslSubs("nfy", 84, 19800, 200),
    new OslSubs("nad", 85, 20200, 200),
    new OslSubs("dao", 86, 20400, 200),
    new OslSubs("zca", 87, 20600, 200),
    new OslSubs("uis", 88, 20800, 200),
    new OslSubs("api", 89, 21000, 200),
    new OslSubs("zqu", 90, 21200, 200),
    new OslSubs("zac", 91, 21400, 200),
    new OslSubs("zcr", 92, 21600, 200),
    new OslSubs("zcm", 93, 21800, 200),
    new OslSubs("www", 94, 22000, 200),
    new OslSubs("zut", 95, 22200, 200),
    new OslSubs("zpi", 96, 22400, 200),
    new OslSubs("sup", 97, 22600, 200),
    new OslSubs("zbc", 98, 22800, 200),
    new OslSubs("cre", 99, 23000, 200),
    new OslSubs("zrq", 100, 23200, 200),
    new OslSubs("xxx", 101, 23400, 200),
    new OslSubs("htm", 102, 23600, 200),
    new OslSubs("ebc", 103, 23800, 800), 
    new OslSubs("cbx", 104, 24600, 400),
    new OslSubs("zsb", 105, 25000, 200),
    new OslSubs("fty", 106, 25200, 200),
    new OslSubs("sel", 107, 25400, 200),
    new OslSubs("usr", 108, 25600, 500),
    new OslSubs("fpa", 109, 26100, 200),
    new OslSubs("pgc", 110, 26300, 200),
    new OslSubs("ztm", 111, 26500, 200),
    new OslSubs("job", 112, 26700, 200),
    new OslSubs("sms", 113, 26900, 400),
    new OslSubs("ccn", 114, 27500, 600),
    new OslSubs("zst", 115, 28100, 200),
    new OslSubs("opp", 116, 28300, 200),
    new OslSubs("tsk", 117, 28500, 200),
    new OslSubs("wzi", 118, 28700, 200),
    new OslSubs("tdp", 119, 28900, 200),
    new OslSubs("sfa", 120, 29100, 200),
    new OslSubs("zct", 121, 29300, 300),
    new OslSubs("cct", 122, 29600, 200),
    new OslSubs("elk", 123, 29800, 200),
    new OslSubs("lcb", 124, 30000, 200),
    new OslSubs("tsh", 125, 30200, 400),
    new OslSubs("mfc", 126, 30600, 200),
    new OslSubs("cus", 127, 31000, 9000),
    new OslSubs("cma", 128, 40000, 200),
    new OslSubs("web", 129, 40200, 600),
    new OslSubs("rwp", 130, 40800, 600),
    new OslSubs("wrp", 131, 41400, 200),
    new OslSubs("cur", 132, 41600, 200),
    new OslSubs("map", 133, 41800, 200),
    new OslSubs("ex790", 134, 42000, 200),
    new OslSubs("ret", 135, 42200, 200),
    new OslSubs("zai", 136, 42400, 200),
    new OslSubs("zcn", 137, 42600, 200),
    new OslSubs("pim", 138, 42800, 200),
    new OslSubs("CBO", 139, 43000, 600),
    new OslSubs("BOS", 140, 43600, 200),
    new OslSubs("BBO", 141, 43800, 200),
    new OslSubs("WFL", 142, 44000, 200),
    new OslSubs("cde", 143, 44200, 200),
    new OslSubs("mxm", 144, 44400, 200),
    new OslSubs("WSP", 145, 44600, 600),
    new OslSubs("EDR", 146, 45200, 600),
    new OslSubs("ESA", 147, 45800, 800),
    new OslSubs("ECQ", 148, 46600, 800),
    new OslSubs("WFL2", 149, 47400, 400),
    new OslSubs("vert", 150, 47800, 4000),
    new OslSubs("bil", 155, 51800, 1000),
    new OslSubs("ESA2", 151, 52800, 2000),
    new OslSubs("SUP2", 152, 54800, 1000),
    new OslSubs("ADM2", 153, 55800, 600),
    new OslSubs("XML", 154, 56400, 200),
    new OslSubs("FLEX", 156, 56600, 500),
    new OslSubs("MACD", 157, 57100, 500),
    new OslSubs("PM", 158, 57600, 500),
    new OslSubs("MORD", 159, 58100, 1000),
    new OslSubs("BLI", 160, 59100, 1000),
    new OslSubs("DTP", 161, 60100, 200),
    new OslSubs("DCE", 162, 60300, 200),
    new OslSubs("SAM", 163, 60500, 200),
    new OslSubs("ANL", 164, 60700, 5000),
    new OslSubs("WFL3", 165, 65700, 1000),
    new OslSubs("EMAIL", 166, 66700, 500),
    new OslSubs("SLM", 167, 67200, 500),
    new OslSubs("AMDOCSCORE", 168, 67700, 500),
    new OslSubs("AIM", 169, 68200, 1000),
    new OslSubs("ACN", 170, 69200, 1000)
  };
}
