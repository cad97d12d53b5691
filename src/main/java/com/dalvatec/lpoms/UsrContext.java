package com.dalvatec.lpoms;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to manage loading and retrieving information about the current login
 * user's context. This class provides encapsulation of user context
 * information so that the process of obtaining, accessing, and storing such
 * information is handled in a centralized location.
 */
public class UsrContext {

  // //////////////////////////////////////////////////////////////////////
  // Static members
  // //////////////////////////////////////////////////////////////////////
  private static final String EMPLOYEE_LOGIN_SELECT_FORMAT = "SELECT table_user.objid, table_employee.objid, "
          + "table_user.password, table_user.status "
          + "FROM   table_user, table_employee "
          + "WHERE  %s "
          + "AND    table_user.objid = table_employee.employee2user";

  /**
   * getInitSelectStmt reads column 0, the user objid, as the associate employee's user. The %s
   * filter matches the associate definition as a login name.
   */
  private static final String EMPLOYEE_ASSOC_SELECT_FORMAT = "SELECT table_user.objid, table_employee.objid, table_user.status "
          + "FROM   table_user, table_employee "
          + "WHERE  %s "
          + "AND    table_user.objid = table_employee.employee2user";

  /**
   * Column 0, the user objid, becomes m_strUserObjId for a contact login.
   */
  private static final String CONTACT_LOGIN_SELECT_FORMAT = "SELECT table_user.objid, table_contact.objid, "
          + "table_user.password, table_user.status, table_contact.status "
          + " FROM   table_user, table_contact "
          + "WHERE  %s "
          + "AND    table_user.objid = table_contact.caller2user";

  /**
   * getInitSelectStmt reads column 0 as the web user objid and column 1 as the user objid. Column
   * 2, web_user2contact, serves both as the linked contact and as the test that refuses an
   * associate contact when it is non-zero.
   */
  private static final String WEB_USER_EMPLOYEE_LOGIN_SELECT_FORMAT = "SELECT table_web_user.objid, table_web_user.web_user2user, "
          + "table_web_user.web_user2contact, table_web_user.password,table_web_user.status "
          + "FROM   table_web_user, table_employee "
          + "WHERE  %s  "
          + "AND    table_employee.employee2user = table_web_user.web_user2user";

  /**
   * Columns 0 and 1 become m_strWebUserObjId and m_strUserObjId.
   */
  private static final String WEB_USER_CONTACT_LOGIN_SELECT_FORMAT = "SELECT table_web_user.objid, table_web_user.web_user2user, "
          + "table_web_user.web_user2contact, table_web_user.password, table_web_user.status, table_contact.status "
          + " FROM   table_web_user, table_contact "
          + "WHERE  %s "
          + "AND    table_contact.caller2user = table_web_user.web_user2user";

  /**
   * Column 0 becomes m_strWebUserObjId and column 1 becomes m_strUserObjId. Column 2, the contact
   * objid, fills the %s of CONTACT_ONLY_CONTEXT_FORMAT.
   */
  private static final String WEB_CONTACT_ONLY_LOGIN_SELECT_FORMAT = "SELECT table_web_user.objid, table_web_user.web_user2user, "
          + "table_web_user.web_user2contact, table_web_user.password, table_web_user.status, table_contact.status "
          + "FROM   table_web_user, table_contact "
          + "WHERE  %s "
          + "AND    table_contact.objid = table_web_user.web_user2contact";

  /**
   * Employee logins fill %s with the associate definition name itself, treated as a contact objid.
   * Without a bind prefix it must parse as a number, or toObjIdLiteral throws.
   */
  private static final String CONTACT_ONLY_ASSOC_SELECT_FORMAT = "SELECT table_contact.objid "
          + "FROM   table_contact "
          + "WHERE  table_contact.objid = %s";

  /**
   * Column order must match the eEMPLOYEE_ indices, which are used as raw column numbers: column
   * 12 is last_name, 14 is beeper and 29 is address2state_prov. All joins are inner, so a user
   * missing any joined wipbin, privclass, employee, site or address row returns no row, and every
   * employee getter falls back to its default.
   */
  private static final String EMPLOYEE_CONTEXT_FORMAT = "SELECT table_user.objid, table_user.login_name, table_user.password, table_user.locale, table_user.agent_id, table_user.status, table_wipbin.objid, table_wipbin.title, table_privclass.objid, table_privclass.class_name, table_employee.objid, table_employee.first_name, "
          + "table_employee.last_name, table_employee.e_mail, table_employee.beeper, table_employee.phone, table_employee.fax, table_site.objid, table_site.name, table_site.site_id, table_site.type, table_address.objid, table_address.address, table_address.city, table_address.state, table_address.zipcode, table_address.address_2, table_address.address2time_zone, table_address.address2country, table_address.address2state_prov "
          + "FROM    table_user, table_wipbin, table_privclass, table_employee, table_site, table_address "
          + " WHERE   table_user.objid = %s "
          + "AND table_user.user_access2privclass = table_privclass.objid "
          + "AND table_user.user_default2wipbin = table_wipbin.objid "
          + "AND table_user.objid = table_employee.employee2user "
          + "AND table_employee.supp_person_off2site = table_site.objid "
          + "AND table_address.objid = table_site.cust_primaddr2address";

  /**
   * Column order must match the eCONTACT_ offsets from 1000; e.g. eCONTACT_FAX (1015) reads column
   * 15, fax_number. Only a contact role with primary_site = 1 is joined, so a contact without a
   * primary site returns no row.
   */
  private static final String CONTACT_CONTEXT_FORMAT = "SELECT table_user.objid, table_user.login_name, table_user.password, table_user.locale, table_user.agent_id, table_user.status, table_wipbin.objid, table_wipbin.title, table_privclass.objid, table_privclass.class_name, table_contact.objid, table_contact.first_name, table_contact.last_name, "
          + "table_contact.e_mail,  table_contact.phone, table_contact.fax_number, table_contact.title, table_site.objid, table_site.name, table_site.site_id, table_site.type, table_address.objid, table_address.address, table_address.city, table_address.state, table_address.zipcode, table_address.address_2, table_address.address2time_zone, table_address.address2country, table_address.address2state_prov, table_contact.title "
          + "FROM table_user, table_wipbin, table_privclass, table_contact, table_site, table_address, table_contact_role "
          + "WHERE table_user.objid = %s "
          + "AND table_user.user_access2privclass = table_privclass.objid "
          + "AND table_user.user_default2wipbin = table_wipbin.objid "
          + "AND table_user.objid = table_contact.caller2user "
          + "AND table_contact.objid = table_contact_role.contact_role2contact "
          + "AND table_contact_role.contact_role2site = table_site.objid "
          + "AND table_contact_role.primary_site = 1 "
          + "AND table_site.cust_primaddr2address = table_address.objid";

  /**
   * Column order must match the eWEB_CONTACT_ offsets from 2000; e.g. eWEB_CONTACT_SITE_OBJID
   * (2007) reads column 7. The %s slot takes a contact objid, not a user objid.
   */
  private static final String CONTACT_ONLY_CONTEXT_FORMAT = "SELECT table_contact.objid, table_contact.first_name, table_contact.last_name, "
          + "table_contact.e_mail,  table_contact.phone, table_contact.fax_number, table_contact.title, table_site.objid, table_site.name, table_site.site_id, table_site.type, table_address.objid, table_address.address, table_address.city, table_address.state, table_address.zipcode, table_address.address_2, table_address.address2time_zone, table_address.address2country, table_address.address2state_prov, table_contact.title "
          + "FROM table_contact, table_site, table_address, table_contact_role "
          + "WHERE table_contact.objid = %s "
          + "AND table_contact.objid = table_contact_role.contact_role2contact "
          + "AND table_contact_role.contact_role2site = table_site.objid "
          + "AND table_contact_role.primary_site = 1 "
          + "AND table_site.cust_primaddr2address = table_address.objid";

  /**
   * Columns 0 and 1 are read through ePAGECLASS_OBJID (3000) and ePAGECLASS_NAME (3001).
   */
  private static final String PAGECLASS_CONTEXT_FORMAT = "SELECT table_page_class.objid, table_page_class.name "
          + "FROM table_user, table_page_class "
          + "WHERE table_user.objid = %s "
          + "AND table_user.user2page_class = table_page_class.objid ";

  /**
   * The column list must stay identical to GLOBAL_CONFIG_ITEM_FORMAT. initFromDb appends the
   * global rows onto this record, and getConfigValue reads both kinds of row with the eCONFIG_
   * indices.
   */
  private static final String USER_CONFIG_ITEM_FORMAT = "SELECT table_config_itm.objid, table_config_itm.last_mod_time, table_config_itm.name, table_config_itm.value_type, table_config_itm.i_value, table_config_itm.f_value, table_config_itm.str_value, table_config_itm.scope, table_config_itm.description "
          + "FROM    table_config_itm, table_user, mtm_user50_config_itm0 "
          + "WHERE  table_user.objid = %s "
          + "AND mtm_user50_config_itm0.user_prefs2config_itm = table_user.objid "
          + "AND mtm_user50_config_itm0.config_itm2user = table_config_itm.objid";

  /**
   * This format has no %s, so it goes through the two-argument addToQueryList as it stands.
   */
  private static final String GLOBAL_CONFIG_ITEM_FORMAT = "SELECT table_config_itm.objid, table_config_itm.last_mod_time, table_config_itm.name, table_config_itm.value_type, table_config_itm.i_value, table_config_itm.f_value, table_config_itm.str_value, table_config_itm.scope, table_config_itm.description "
          + "FROM   table_config_itm "
          + "WHERE  table_config_itm.scope <> 1 and table_config_itm.scope <> 4";

  /**
   * Columns 0 to 2 are read with eGLOBALROLE_OBJID, eGLOBALROLE_NAME and eGLOBALROLE_RBA_DISABLED
   * as plain column numbers.
   */
  private static final String GLOBAL_ROLES_FORMAT = "SELECT table_privclass.objid, table_privclass.class_name, table_privclass.rba_disabled "
          + "FROM table_privclass, mtm_user116_privclass10 "
          + "WHERE mtm_user116_privclass10.global_roles2privclass = %s "
          + "AND mtm_user116_privclass10.priv_members2user = table_privclass.objid";

  // //////////////////////////////////////////////////////////////////////
  // Constants
  // //////////////////////////////////////////////////////////////////////
  static int LOGIN_FLAGS_TYPE_BITS = 0xFF;
  /**
   * The flags sit above the 0xFF type bits, so they can share one int with a login type.
   * eLOGIN_USER_EMPLOYEE | LOGIN_FLAGS_VERIFY_PASSWORD is 0x4005, and 0x4005 &
   * LOGIN_FLAGS_TYPE_BITS gives back 5.
   */
  static int LOGIN_FLAGS_NO_AUTHENTICATE = 0x8000;
  static int LOGIN_FLAGS_VERIFY_PASSWORD = 0x4000;

  /** eLOGIN_DEFAULT */
  public static final int eLOGIN_DEFAULT = 0;
  /** eLOGIN_FIRST */
  public static final int eLOGIN_FIRST = 1;
  /** eLOGIN_WEB_CONTACT_ONLY */
  public static final int eLOGIN_WEB_CONTACT_ONLY = 1;
  /** eLOGIN_WEB_USER_CONTACT */
  public static final int eLOGIN_WEB_USER_CONTACT = 2;
  /** eLOGIN_WEB_USER_EMPLOYEE */
  public static final int eLOGIN_WEB_USER_EMPLOYEE = 3;
  /** eLOGIN_USER_CONTACT */
  public static final int eLOGIN_USER_CONTACT = 4;
  /** eLOGIN_USER_EMPLOYEE */
  public static final int eLOGIN_USER_EMPLOYEE = 5;
  /** eLOGIN_LAST */
  public static final int eLOGIN_LAST = 5;

  /** CBO_CONFIG_NONE */
  public static final int CBO_CONFIG_NONE = -1;
  /** CBO_CONFIG_TYPE */
  public static final int CBO_CONFIG_TYPE = 0;
  /** CBO_CONFIG_INTEGER */
  public static final int CBO_CONFIG_INTEGER = 1;
  /** CBO_CONFIG_REAL */
  public static final int CBO_CONFIG_REAL = 2;
  /** CBO_CONFIG_STRING */
  public static final int CBO_CONFIG_STRING = 3;

  // Field constants for Employee query rows
  // Each is the index of the field in the employee record
  /** eEMPLOYEE_FIRST_INDEX */
  public static final int eEMPLOYEE_FIRST_INDEX = 0;
  /** eEMPLOYEE_USER_OBJID */
  public static final int eEMPLOYEE_USER_OBJID = 0;
  /** eEMPLOYEE_USER_LOGIN_NAME */
  public static final int eEMPLOYEE_USER_LOGIN_NAME = 1;
  /** eEMPLOYEE_PASSWORD */
  public static final int eEMPLOYEE_PASSWORD = 2;
  /** eEMPLOYEE_LOCALE */
  public static final int eEMPLOYEE_LOCALE = 3;
  /** eEMPLOYEE_AGENT_ID */
  public static final int eEMPLOYEE_AGENT_ID = 4;
  /** eEMPLOYEE_STATUS */
  public static final int eEMPLOYEE_STATUS = 5;
  /** eEMPLOYEE_WIPBIN_OBJID */
  public static final int eEMPLOYEE_WIPBIN_OBJID = 6;
  /** eEMPLOYEE_WIPBIN_TITLE */
  public static final int eEMPLOYEE_WIPBIN_TITLE = 7;
  /** eEMPLOYEE_PRIVCLASS_OBJID */
  public static final int eEMPLOYEE_PRIVCLASS_OBJID = 8;
  /** eEMPLOYEE_PRIVCLASS_NAME */
  public static final int eEMPLOYEE_PRIVCLASS_NAME = 9;
  /** eEMPLOYEE_EMPLOYEE_OBJID */
  public static final int eEMPLOYEE_EMPLOYEE_OBJID = 10;
  /** eEMPLOYEE_FIRST_NAME */
  public static final int eEMPLOYEE_FIRST_NAME = 11;
  /** eEMPLOYEE_LAST_NAME */
  public static final int eEMPLOYEE_LAST_NAME = 12;
  /** eEMPLOYEE_EMAIL */
  public static final int eEMPLOYEE_EMAIL = 13;
  /** eEMPLOYEE_BEEPER */
  public static final int eEMPLOYEE_BEEPER = 14;
  /** eEMPLOYEE_PHONE */
  public static final int eEMPLOYEE_PHONE = 15;
  /** eEMPLOYEE_FAX */
  public static final int eEMPLOYEE_FAX = 16;
  /** eEMPLOYEE_SITE_OBJID */
  public static final int eEMPLOYEE_SITE_OBJID = 17;
  /** eEMPLOYEE_SITE_NAME */
  public static final int eEMPLOYEE_SITE_NAME = 18;
  /** eEMPLOYEE_SITE_SITE_ID */
  public static final int eEMPLOYEE_SITE_SITE_ID = 19;
  /** eEMPLOYEE_SITE_TYPE */
  public static final int eEMPLOYEE_SITE_TYPE = 20;
  /** eEMPLOYEE_ADDRESS_OBJID */
  public static final int eEMPLOYEE_ADDRESS_OBJID = 21;
  /** eEMPLOYEE_ADDRESS_ADDRESS */
  public static final int eEMPLOYEE_ADDRESS_ADDRESS = 22;
  /** eEMPLOYEE_ADDRESS_CITY */
  public static final int eEMPLOYEE_ADDRESS_CITY = 23;
  /** eEMPLOYEE_ADDRESS_STATE */
  public static final int eEMPLOYEE_ADDRESS_STATE = 24;
  /** eEMPLOYEE_ADDRESS_ZIPCODE */
  public static final int eEMPLOYEE_ADDRESS_ZIPCODE = 25;
  /** eEMPLOYEE_ADDRESS_ADDRESS2 */
  public static final int eEMPLOYEE_ADDRESS_ADDRESS2 = 26;
  /** eEMPLOYEE_TIMEZONE_ID */
  public static final int eEMPLOYEE_TIMEZONE_ID = 27;
  /** eEMPLOYEE_COUNTRY_ID */
  public static final int eEMPLOYEE_COUNTRY_ID = 28;
  /** eEMPLOYEE_STATE_PROV_ID */
  public static final int eEMPLOYEE_STATE_PROV_ID = 29;
  /** eEMPLOYEE_LAST_INDEX */
  public static final int eEMPLOYEE_LAST_INDEX = 29;

  // Field constants for Contact query rows
  // Each is the field index in the contact record plus eCONTACT_FIRST_FIELD
  /** eCONTACT_FIRST_FIELD */
  public static final int eCONTACT_FIRST_FIELD = 1000;
  /** eCONTACT_USER_OBJID */
  public static final int eCONTACT_USER_OBJID = (eCONTACT_FIRST_FIELD);
  /** eCONTACT_USER_LOGIN_NAME */
  public static final int eCONTACT_USER_LOGIN_NAME = (eCONTACT_FIRST_FIELD + 1);
  /** eCONTACT_PASSWORD */
  public static final int eCONTACT_PASSWORD = (eCONTACT_FIRST_FIELD + 2);
  /** eCONTACT_LOCALE */
  public static final int eCONTACT_LOCALE = (eCONTACT_FIRST_FIELD + 3);
  /** eCONTACT_AGENT_ID */
  public static final int eCONTACT_AGENT_ID = (eCONTACT_FIRST_FIELD + 4);
  /** eCONTACT_STATUS */
  public static final int eCONTACT_STATUS = (eCONTACT_FIRST_FIELD + 5);
  /** eCONTACT_WIPBIN_OBJID */
  public static final int eCONTACT_WIPBIN_OBJID = (eCONTACT_FIRST_FIELD + 6);
  /** eCONTACT_WIPBIN_TITLE */
  public static final int eCONTACT_WIPBIN_TITLE = (eCONTACT_FIRST_FIELD + 7);
  /** eCONTACT_PRIVCLASS_OBJID */
  public static final int eCONTACT_PRIVCLASS_OBJID = (eCONTACT_FIRST_FIELD + 8);
  /** eCONTACT_PRIVCLASS_NAME */
  public static final int eCONTACT_PRIVCLASS_NAME = (eCONTACT_FIRST_FIELD + 9);
  /** eCONTACT_CONTACT_OBJID */
  public static final int eCONTACT_CONTACT_OBJID = (eCONTACT_FIRST_FIELD + 10);
  /** eCONTACT_FIRST_NAME */
  public static final int eCONTACT_FIRST_NAME = (eCONTACT_FIRST_FIELD + 11);
  /** eCONTACT_LAST_NAME */
  public static final int eCONTACT_LAST_NAME = (eCONTACT_FIRST_FIELD + 12);
  /** eCONTACT_EMAIL */
  public static final int eCONTACT_EMAIL = (eCONTACT_FIRST_FIELD + 13);
  /** eCONTACT_PHONE */
  public static final int eCONTACT_PHONE = (eCONTACT_FIRST_FIELD + 14);
  /** eCONTACT_FAX */
  public static final int eCONTACT_FAX = (eCONTACT_FIRST_FIELD + 15);
  /** eCONTACT_TITLE */
  public static final int eCONTACT_TITLE = (eCONTACT_FIRST_FIELD + 16);
  /** eCONTACT_SITE_OBJID */
  public static final int eCONTACT_SITE_OBJID = (eCONTACT_FIRST_FIELD + 17);
  /** eCONTACT_SITE_NAME */
  public static final int eCONTACT_SITE_NAME = (eCONTACT_FIRST_FIELD + 18);
  /** eCONTACT_SITE_SITE_ID */
  public static final int eCONTACT_SITE_SITE_ID = (eCONTACT_FIRST_FIELD + 19);
  /** eCONTACT_SITE_TYPE */
  public static final int eCONTACT_SITE_TYPE = (eCONTACT_FIRST_FIELD + 20);
  /** eCONTACT_ADDRESS_OBJID */
  public static final int eCONTACT_ADDRESS_OBJID = (eCONTACT_FIRST_FIELD + 21);
  /** eCONTACT_ADDRESS_ADDRESS */
  public static final int eCONTACT_ADDRESS_ADDRESS = (eCONTACT_FIRST_FIELD + 22);
  /** eCONTACT_ADDRESS_CITY */
  public static final int eCONTACT_ADDRESS_CITY = (eCONTACT_FIRST_FIELD + 23);
  /** eCONTACT_ADDRESS_STATE */
  public static final int eCONTACT_ADDRESS_STATE = (eCONTACT_FIRST_FIELD + 24);
  /** eCONTACT_ADDRESS_ZIPCODE */
  public static final int eCONTACT_ADDRESS_ZIPCODE = (eCONTACT_FIRST_FIELD + 25);
  /** eCONTACT_ADDRESS_ADDRESS2 */
  public static final int eCONTACT_ADDRESS_ADDRESS2 = (eCONTACT_FIRST_FIELD + 26);
  /** eCONTACT_TIMEZONE_ID */
  public static final int eCONTACT_TIMEZONE_ID = (eCONTACT_FIRST_FIELD + 27);
  /** eCONTACT_COUNTRY_ID */
  public static final int eCONTACT_COUNTRY_ID = (eCONTACT_FIRST_FIELD + 28);
  /** eCONTACT_STATE_PROV_ID */
  public static final int eCONTACT_STATE_PROV_ID = (eCONTACT_FIRST_FIELD + 29);
  /** eCONTACT_LAST_FIELD */
  public static final int eCONTACT_LAST_FIELD = (eCONTACT_FIRST_FIELD + 29);

  // Field constants for Contact Only query rows
  // Each is the field index in the contact-only record plus eWEB_CONTACT_FIRST_FIELD
  /** eWEB_CONTACT_FIRST_FIELD */
  public static final int eWEB_CONTACT_FIRST_FIELD = 2000;
  /** eWEB_CONTACT_CONTACT_OBJID */
  public static final int eWEB_CONTACT_CONTACT_OBJID = (eWEB_CONTACT_FIRST_FIELD);
  /** eWEB_CONTACT_FIRST_NAME */
  public static final int eWEB_CONTACT_FIRST_NAME = (eWEB_CONTACT_FIRST_FIELD + 1);
  /** eWEB_CONTACT_LAST_NAME */
  public static final int eWEB_CONTACT_LAST_NAME = (eWEB_CONTACT_FIRST_FIELD + 2);
  /** eWEB_CONTACT_EMAIL */
  public static final int eWEB_CONTACT_EMAIL = (eWEB_CONTACT_FIRST_FIELD + 3);
  /** eWEB_CONTACT_PHONE */
  public static final int eWEB_CONTACT_PHONE = (eWEB_CONTACT_FIRST_FIELD + 4);
  /** eWEB_CONTACT_FAX */
  public static final int eWEB_CONTACT_FAX = (eWEB_CONTACT_FIRST_FIELD + 5);
  /** eWEB_CONTACT_TITLE */
  public static final int eWEB_CONTACT_TITLE = (eWEB_CONTACT_FIRST_FIELD + 6);
  /** eWEB_CONTACT_SITE_OBJID */
  public static final int eWEB_CONTACT_SITE_OBJID = (eWEB_CONTACT_FIRST_FIELD + 7);
  /** eWEB_CONTACT_SITE_NAME */
  public static final int eWEB_CONTACT_SITE_NAME = (eWEB_CONTACT_FIRST_FIELD + 8);
  /** eWEB_CONTACT_SITE_SITE_ID */
  public static final int eWEB_CONTACT_SITE_SITE_ID = (eWEB_CONTACT_FIRST_FIELD + 9);
  /** eWEB_CONTACT_SITE_TYPE */
  public static final int eWEB_CONTACT_SITE_TYPE = (eWEB_CONTACT_FIRST_FIELD + 10);
  /** eWEB_CONTACT_ADDRESS_OBJID */
  public static final int eWEB_CONTACT_ADDRESS_OBJID = (eWEB_CONTACT_FIRST_FIELD + 11);
  /** eWEB_CONTACT_ADDRESS_ADDRESS */
  public static final int eWEB_CONTACT_ADDRESS_ADDRESS = (eWEB_CONTACT_FIRST_FIELD + 12);
  /** eWEB_CONTACT_ADDRESS_CITY */
  public static final int eWEB_CONTACT_ADDRESS_CITY = (eWEB_CONTACT_FIRST_FIELD + 13);
  /** eWEB_CONTACT_ADDRESS_STATE */
  public static final int eWEB_CONTACT_ADDRESS_STATE = (eWEB_CONTACT_FIRST_FIELD + 14);
  /** eWEB_CONTACT_ADDRESS_ZIPCODE */
  public static final int eWEB_CONTACT_ADDRESS_ZIPCODE = (eWEB_CONTACT_FIRST_FIELD + 15);
  /** eWEB_CONTACT_ADDRESS_ADDRESS2 */
  public static final int eWEB_CONTACT_ADDRESS_ADDRESS2 = (eWEB_CONTACT_FIRST_FIELD + 16);
  /** eWEB_CONTACT_TIMEZONE_ID */
  public static final int eWEB_CONTACT_TIMEZONE_ID = (eWEB_CONTACT_FIRST_FIELD + 17);
  /** eWEB_CONTACT_COUNTRY_ID */
  public static final int eWEB_CONTACT_COUNTRY_ID = (eWEB_CONTACT_FIRST_FIELD + 18);
  /** eWEB_CONTACT_STATE_PROV_ID */
  public static final int eWEB_CONTACT_STATE_PROV_ID = (eWEB_CONTACT_FIRST_FIELD + 19);
  /** eWEB_CONTACT_LAST_FIELD */
  public static final int eWEB_CONTACT_LAST_FIELD = (eWEB_CONTACT_FIRST_FIELD + 19);

  // Pageclass constants
  /** ePAGECLASS_FIRST_FIELD */
  public static final int ePAGECLASS_FIRST_FIELD = 3000;
  /** ePAGECLASS_OBJID */
  public static final int ePAGECLASS_OBJID = (ePAGECLASS_FIRST_FIELD);
  /** ePAGECLASS_NAME */
  public static final int ePAGECLASS_NAME = (ePAGECLASS_FIRST_FIELD + 1);
  /** ePAGECLASS_LAST_FIELD */
  public static final int ePAGECLASS_LAST_FIELD = (ePAGECLASS_FIRST_FIELD + 2);

  // Global roles constants
  /** eGLOBALROLE_FIRST_INDEX */
  public static final int eGLOBALROLE_FIRST_INDEX = 4000;
  /** eGLOBALROLE_OBJID */
  public static final int eGLOBALROLE_OBJID = (0);
  /** eGLOBALROLE_NAME */
  public static final int eGLOBALROLE_NAME = (1);
  /** eGLOBALROLE_RBA_DISABLED */
  public static final int eGLOBALROLE_RBA_DISABLED = (2);
  /** eGLOBALROLE_LAST_FILED */
  public static final int eGLOBALROLE_LAST_FILED = (2);

  // Config item constants
  /** eCONFIG_FIRST_INDEX */
  public static final int eCONFIG_FIRST_INDEX = 0;
  /** eCONFIG_OBJID */
  public static final int eCONFIG_OBJID = (0);
  /** eCONFIG_LAST_MOD_TIME */
  public static final int eCONFIG_LAST_MOD_TIME = (1);
  /** eCONFIG_NAME */
  public static final int eCONFIG_NAME = (2);
  /** eCONFIG_VALUE_TYPE */
  public static final int eCONFIG_VALUE_TYPE = (3);
  /** eCONFIG_I_VALUE */
  public static final int eCONFIG_I_VALUE = (4);
  /** eCONFIG_F_VALUE */
  public static final int eCONFIG_F_VALUE = (5);
  /** eCONFIG_STR_VALUE */
  public static final int eCONFIG_STR_VALUE = (6);
  /** eCONFIG_SCOPE */
  public static final int eCONFIG_SCOPE = (7);
  /** eCONFIG_DESCRIPTION */
  public static final int eCONFIG_DESCRIPTION = (8);
  /** eCONFIG_LAST_FILED */
  public static final int eCONFIG_LAST_FILED = (8);

  // String to function mapping constants
  /** eSTR2FUNC_FIRST_INDEX */
  public static final int eSTR2FUNC_FIRST_INDEX = 0;
  /** eSTR2FUNC_INDEX_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_USER_OBJID = 0;
  /** eSTR2FUNC_INDEX_WEB_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_WEB_USER_OBJID = 1;
  /** eSTR2FUNC_INDEX_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_LOGIN_NAME = 2;
  /** eSTR2FUNC_INDEX_PASSWORD */
  public static final int eSTR2FUNC_INDEX_PASSWORD = 3;
  /** eSTR2FUNC_INDEX_USER_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_USER_LOGIN_NAME = 4;
  /** eSTR2FUNC_INDEX_LOCALE */
  public static final int eSTR2FUNC_INDEX_LOCALE = 5;
  /** eSTR2FUNC_INDEX_AGENT_ID */
  public static final int eSTR2FUNC_INDEX_AGENT_ID = 6;
  /** eSTR2FUNC_INDEX_STATUS */
  public static final int eSTR2FUNC_INDEX_STATUS = 7;
  /** eSTR2FUNC_INDEX_WIPBIN_OBJID */
  public static final int eSTR2FUNC_INDEX_WIPBIN_OBJID = 8;
  /** eSTR2FUNC_INDEX_WIPBIN_TITLE */
  public static final int eSTR2FUNC_INDEX_WIPBIN_TITLE = 9;
  /** eSTR2FUNC_INDEX_PRIVCLASS_OBJID */
  public static final int eSTR2FUNC_INDEX_PRIVCLASS_OBJID = 10;
  /** eSTR2FUNC_INDEX_PRIVCLASS_NAME */
  public static final int eSTR2FUNC_INDEX_PRIVCLASS_NAME = 11;
  /** eSTR2FUNC_INDEX_GLOBALROLES */
  public static final int eSTR2FUNC_INDEX_GLOBALROLES = 12;
  /** eSTR2FUNC_INDEX_PAGECLASS_OBJID */
  public static final int eSTR2FUNC_INDEX_PAGECLASS_OBJID = 13;
  /** eSTR2FUNC_INDEX_PAGECLASS_NAME */
  public static final int eSTR2FUNC_INDEX_PAGECLASS_NAME = 14;
  /** eSTR2FUNC_INDEX_EMPLOYEE_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_OBJID = 15;
  /** eSTR2FUNC_INDEX_CONTACT_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_OBJID = 16;
  /** eSTR2FUNC_INDEX_CONTACT_TITLE */
  public static final int eSTR2FUNC_INDEX_CONTACT_TITLE = 17;
  /** eSTR2FUNC_INDEX_FIRST_NAME */
  public static final int eSTR2FUNC_INDEX_FIRST_NAME = 18;
  /** eSTR2FUNC_INDEX_LAST_NAME */
  public static final int eSTR2FUNC_INDEX_LAST_NAME = 19;
  /** eSTR2FUNC_INDEX_EMAIL */
  public static final int eSTR2FUNC_INDEX_EMAIL = 20;
  /** eSTR2FUNC_INDEX_BEEPER */
  public static final int eSTR2FUNC_INDEX_BEEPER = 21;
  /** eSTR2FUNC_INDEX_PHONE */
  public static final int eSTR2FUNC_INDEX_PHONE = 22;
  /** eSTR2FUNC_INDEX_FAX */
  public static final int eSTR2FUNC_INDEX_FAX = 23;
  /** eSTR2FUNC_INDEX_SITE_OBJID */
  public static final int eSTR2FUNC_INDEX_SITE_OBJID = 24;
  /** eSTR2FUNC_INDEX_SITE_NAME */
  public static final int eSTR2FUNC_INDEX_SITE_NAME = 25;
  /** eSTR2FUNC_INDEX_SITE_SITE_ID */
  public static final int eSTR2FUNC_INDEX_SITE_SITE_ID = 26;
  /** eSTR2FUNC_INDEX_SITE_TYPE */
  public static final int eSTR2FUNC_INDEX_SITE_TYPE = 27;
  /** eSTR2FUNC_INDEX_ADDRESS_OBJID */
  public static final int eSTR2FUNC_INDEX_ADDRESS_OBJID = 28;
  /** eSTR2FUNC_INDEX_ADDRESS_ADDRESS */
  public static final int eSTR2FUNC_INDEX_ADDRESS_ADDRESS = 29;
  /** eSTR2FUNC_INDEX_ADDRESS_CITY */
  public static final int eSTR2FUNC_INDEX_ADDRESS_CITY = 30;
  /** eSTR2FUNC_INDEX_ADDRESS_STATE */
  public static final int eSTR2FUNC_INDEX_ADDRESS_STATE = 31;
  /** eSTR2FUNC_INDEX_ADDRESS_ZIPCODE */
  public static final int eSTR2FUNC_INDEX_ADDRESS_ZIPCODE = 32;
  /** eSTR2FUNC_INDEX_ADDRESS_ADDRESS2 */
  public static final int eSTR2FUNC_INDEX_ADDRESS_ADDRESS2 = 33;
  /** eSTR2FUNC_INDEX_TIMEZONE_ID */
  public static final int eSTR2FUNC_INDEX_TIMEZONE_ID = 34;
  /** eSTR2FUNC_INDEX_COUNTRY_ID */
  public static final int eSTR2FUNC_INDEX_COUNTRY_ID = 35;
  /** eSTR2FUNC_INDEX_STATE_PROV_ID */
  public static final int eSTR2FUNC_INDEX_STATE_PROV_ID = 36;
  /** eSTR2FUNC_INDEX_EMPLOYEE_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_USER_OBJID = (eEMPLOYEE_USER_OBJID + 37);
  /** eSTR2FUNC_INDEX_EMPLOYEE_WEB_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_WEB_USER_OBJID = (eEMPLOYEE_USER_OBJID + 38);
  /** eSTR2FUNC_INDEX_EMPLOYEE_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_LOGIN_NAME = (eEMPLOYEE_USER_OBJID + 39);
  /** eSTR2FUNC_INDEX_EMPLOYEE_PASSWORD */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_PASSWORD = (eEMPLOYEE_USER_OBJID + 40);
  /** eSTR2FUNC_INDEX_EMPLOYEE_USER_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_USER_LOGIN_NAME = (eEMPLOYEE_USER_OBJID + 41);
  /** eSTR2FUNC_INDEX_EMPLOYEE_LOCALE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_LOCALE = (eEMPLOYEE_USER_OBJID + 42);
  /** eSTR2FUNC_INDEX_EMPLOYEE_AGENT_ID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_AGENT_ID = (eEMPLOYEE_USER_OBJID + 43);
  /** eSTR2FUNC_INDEX_EMPLOYEE_STATUS */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_STATUS = (eEMPLOYEE_USER_OBJID + 44);
  /** eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_OBJID = (eEMPLOYEE_USER_OBJID + 45);
  /** eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_TITLE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_TITLE = (eEMPLOYEE_USER_OBJID + 46);
  /** eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_OBJID = (eEMPLOYEE_USER_OBJID + 47);
  /** eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_NAME = (eEMPLOYEE_USER_OBJID + 48);
  /** eSTR2FUNC_INDEX_EMPLOYEE_EMPLOYEE_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_EMPLOYEE_OBJID = (eEMPLOYEE_USER_OBJID + 49);
  /** eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_OBJID = (eEMPLOYEE_USER_OBJID + 50);
  /** eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_TITLE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_TITLE = (eEMPLOYEE_USER_OBJID + 51);
  /** eSTR2FUNC_INDEX_EMPLOYEE_FIRST_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_FIRST_NAME = (eEMPLOYEE_USER_OBJID + 52);
  /** eSTR2FUNC_INDEX_EMPLOYEE_LAST_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_LAST_NAME = (eEMPLOYEE_USER_OBJID + 53);
  /** eSTR2FUNC_INDEX_EMPLOYEE_EMAIL */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_EMAIL = (eEMPLOYEE_USER_OBJID + 54);
  /** eSTR2FUNC_INDEX_EMPLOYEE_BEEPER */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_BEEPER = (eEMPLOYEE_USER_OBJID + 55);
  /** eSTR2FUNC_INDEX_EMPLOYEE_PHONE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_PHONE = (eEMPLOYEE_USER_OBJID + 56);
  /** eSTR2FUNC_INDEX_EMPLOYEE_FAX */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_FAX = (eEMPLOYEE_USER_OBJID + 57);
  /** eSTR2FUNC_INDEX_EMPLOYEE_SITE_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_SITE_OBJID = (eEMPLOYEE_USER_OBJID + 58);
  /** eSTR2FUNC_INDEX_EMPLOYEE_SITE_NAME */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_SITE_NAME = (eEMPLOYEE_USER_OBJID + 59);
  /** eSTR2FUNC_INDEX_EMPLOYEE_SITE_SITE_ID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_SITE_SITE_ID = (eEMPLOYEE_USER_OBJID + 60);
  /** eSTR2FUNC_INDEX_EMPLOYEE_SITE_TYPE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_SITE_TYPE = (eEMPLOYEE_USER_OBJID + 61);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_OBJID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_OBJID = (eEMPLOYEE_USER_OBJID + 62);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS = (eEMPLOYEE_USER_OBJID + 63);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_CITY */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_CITY = (eEMPLOYEE_USER_OBJID + 64);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_STATE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_STATE = (eEMPLOYEE_USER_OBJID + 65);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ZIPCODE */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ZIPCODE = (eEMPLOYEE_USER_OBJID + 66);
  /** eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS2 */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS2 = (eEMPLOYEE_USER_OBJID + 67);
  /** eSTR2FUNC_INDEX_EMPLOYEE_TIMEZONE_ID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_TIMEZONE_ID = (eEMPLOYEE_USER_OBJID + 68);
  /** eSTR2FUNC_INDEX_EMPLOYEE_COUNTRY_ID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_COUNTRY_ID = (eEMPLOYEE_USER_OBJID + 69);
  /** eSTR2FUNC_INDEX_EMPLOYEE_STATE_PROV_ID */
  public static final int eSTR2FUNC_INDEX_EMPLOYEE_STATE_PROV_ID = (eEMPLOYEE_USER_OBJID + 70);
  /** eSTR2FUNC_INDEX_CONTACT_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_USER_OBJID = 71;
  /** eSTR2FUNC_INDEX_CONTACT_WEB_USER_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_WEB_USER_OBJID = 72;
  /** eSTR2FUNC_INDEX_CONTACT_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_LOGIN_NAME = 73;
  /** eSTR2FUNC_INDEX_CONTACT_PASSWORD */
  public static final int eSTR2FUNC_INDEX_CONTACT_PASSWORD = 74;
  /** eSTR2FUNC_INDEX_CONTACT_USER_LOGIN_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_USER_LOGIN_NAME = 75;
  /** eSTR2FUNC_INDEX_CONTACT_LOCALE */
  public static final int eSTR2FUNC_INDEX_CONTACT_LOCALE = 76;
  /** eSTR2FUNC_INDEX_CONTACT_AGENT_ID */
  public static final int eSTR2FUNC_INDEX_CONTACT_AGENT_ID = 77;
  /** eSTR2FUNC_INDEX_CONTACT_STATUS */
  public static final int eSTR2FUNC_INDEX_CONTACT_STATUS = 78;
  /** eSTR2FUNC_INDEX_CONTACT_WIPBIN_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_WIPBIN_OBJID = 79;
  /** eSTR2FUNC_INDEX_CONTACT_WIPBIN_TITLE */
  public static final int eSTR2FUNC_INDEX_CONTACT_WIPBIN_TITLE = 80;
  /** eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_OBJID = 81;
  /** eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_NAME = 82;
  /** eSTR2FUNC_INDEX_CONTACT_EMPLOYEE_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_EMPLOYEE_OBJID = 83;
  /** eSTR2FUNC_INDEX_CONTACT_CONTACT_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_CONTACT_OBJID = 84;
  /** eSTR2FUNC_INDEX_CONTACT_CONTACT_TITLE */
  public static final int eSTR2FUNC_INDEX_CONTACT_CONTACT_TITLE = 85;
  /** eSTR2FUNC_INDEX_CONTACT_FIRST_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_FIRST_NAME = 86;
  /** eSTR2FUNC_INDEX_CONTACT_LAST_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_LAST_NAME = 87;
  /** eSTR2FUNC_INDEX_CONTACT_EMAIL */
  public static final int eSTR2FUNC_INDEX_CONTACT_EMAIL = 88;
  /** eSTR2FUNC_INDEX_CONTACT_BEEPER */
  public static final int eSTR2FUNC_INDEX_CONTACT_BEEPER = 89;
  /** eSTR2FUNC_INDEX_CONTACT_PHONE */
  public static final int eSTR2FUNC_INDEX_CONTACT_PHONE = 90;
  /** eSTR2FUNC_INDEX_CONTACT_FAX */
  public static final int eSTR2FUNC_INDEX_CONTACT_FAX = 91;
  /** eSTR2FUNC_INDEX_CONTACT_SITE_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_SITE_OBJID = 92;
  /** eSTR2FUNC_INDEX_CONTACT_SITE_NAME */
  public static final int eSTR2FUNC_INDEX_CONTACT_SITE_NAME = 93;
  /** eSTR2FUNC_INDEX_CONTACT_SITE_SITE_ID */
  public static final int eSTR2FUNC_INDEX_CONTACT_SITE_SITE_ID = 94;
  /** eSTR2FUNC_INDEX_CONTACT_SITE_TYPE */
  public static final int eSTR2FUNC_INDEX_CONTACT_SITE_TYPE = 95;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_OBJID */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_OBJID = 96;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS = 97;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_CITY */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_CITY = 98;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_STATE */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_STATE = 99;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_ZIPCODE */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_ZIPCODE = 100;
  /** eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS2 */
  public static final int eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS2 = 101;
  /** eSTR2FUNC_INDEX_CONTACT_TIMEZONE_ID */
  public static final int eSTR2FUNC_INDEX_CONTACT_TIMEZONE_ID = 102;
  /** eSTR2FUNC_INDEX_CONTACT_COUNTRY_ID */
  public static final int eSTR2FUNC_INDEX_CONTACT_COUNTRY_ID = 103;
  /** eSTR2FUNC_INDEX_CONTACT_STATE_PROV_ID */
  public static final int eSTR2FUNC_INDEX_CONTACT_STATE_PROV_ID = 104;
  /** eSTR2FUNC_LAST_INDEX */
  public static final int eSTR2FUNC_LAST_INDEX = (eSTR2FUNC_INDEX_CONTACT_STATE_PROV_ID);

  // UsrContext record fields
  /** eUSRCNTXT_TYPE */
  public static final int eUSRCNTXT_TYPE = 0;
  /** eUSRCNTXT_USER_OBJID */
  public static final int eUSRCNTXT_USER_OBJID = 1;
  /** eUSRCNTXT_WEBUSER_OBJID */
  public static final int eUSRCNTXT_WEBUSER_OBJID = 2;
  /** eUSRCNTXT_LOGINNAME */
  public static final int eUSRCNTXT_LOGINNAME = 3;
  /** eUSRCNTXT_PASSWORD */
  public static final int eUSRCNTXT_PASSWORD = 4;
  /** eUSRCNTXT_ASSOC_DEF_NAME */
  public static final int eUSRCNTXT_ASSOC_DEF_NAME = 5;
  /** eUSRCNTXT_BSCHEMA_HAS_PAGECLASS_TABLE */
  public static final int eUSRCNTXT_BSCHEMA_HAS_PAGECLASS_TABLE = 6;
  /** eUSRCNTXT_RECORD */
  public static final int eUSRCNTXT_RECORD = 7;

  // String field constants
  /** STR_USRCNTXT_USER_ID - user.id */
  public static final String STR_USRCNTXT_USER_ID = "user.id";
  /** STR_USRCNTXT_WEB_USER_ID - web_user.id */
  public static final String STR_USRCNTXT_WEB_USER_ID = "web_user.id";
  /** STR_USRCNTXT_LOGIN_NAME - login_name */
  public static final String STR_USRCNTXT_LOGIN_NAME = "login_name";
  /** STR_USRCNTXT_PASSWORD - user.password */
  public static final String STR_USRCNTXT_PASSWORD = "user.password";
  /** STR_USRCNTXT_USER_LOGIN_NAME - user.login_name */
  public static final String STR_USRCNTXT_USER_LOGIN_NAME = "user.login_name";
  /** STR_USRCNTXT_LOCALE - user.locale */
  public static final String STR_USRCNTXT_LOCALE = "user.locale";
  /** STR_USRCNTXT_AGENT_ID - user.agentid */
  public static final String STR_USRCNTXT_AGENT_ID = "user.agentid";
  /** STR_USRCNTXT_STATUS - user.status */
  public static final String STR_USRCNTXT_STATUS = "user.status";
  /** STR_USRCNTXT_WIPBIN_ID - wipbin.id */
  public static final String STR_USRCNTXT_WIPBIN_ID = "wipbin.id";
  /** STR_USRCNTXT_WIPBIN_TITLE - wipbin.title */
  public static final String STR_USRCNTXT_WIPBIN_TITLE = "wipbin.title";
  /** STR_USRCNTXT_PRIVCLASS_ID - privclass.id */
  public static final String STR_USRCNTXT_PRIVCLASS_ID = "privclass.id";
  /** STR_USRCNTXT_PRIVCLASS_NAME - privclass.name */
  public static final String STR_USRCNTXT_PRIVCLASS_NAME = "privclass.name";
  /** STR_USRCNTXT_GLOBALROLES - privclass.globalroles */
  public static final String STR_USRCNTXT_GLOBALROLES = "privclass.globalroles";
  /** STR_USRCNTXT_PAGECLASS_ID - page_class.id */
  public static final String STR_USRCNTXT_PAGECLASS_ID = "page_class.id";
  /** STR_USRCNTXT_PAGECLASS_NAME - page_class.name */
  public static final String STR_USRCNTXT_PAGECLASS_NAME = "page_class.name";
  /** STR_USRCNTXT_EMPLOYEE_ID - employee.id */
  public static final String STR_USRCNTXT_EMPLOYEE_ID = "employee.id";
  /** STR_USRCNTXT_CONTACT_ID - contact.id */
  public static final String STR_USRCNTXT_CONTACT_ID = "contact.id";
  /** STR_USRCNTXT_CONTACT_TITLE - contact.title */
  public static final String STR_USRCNTXT_CONTACT_TITLE = "contact.title";
  /** STR_USRCNTXT_FIRST_NAME - first_name */
  public static final String STR_USRCNTXT_FIRST_NAME = "first_name";
  /** STR_USRCNTXT_LAST_NAME - last_name */
  public static final String STR_USRCNTXT_LAST_NAME = "last_name";
  /** STR_USRCNTXT_EMAIL_ADDRESS - email */
  public static final String STR_USRCNTXT_EMAIL_ADDRESS = "email";
  /** STR_USRCNTXT_PAGER - pager */
  public static final String STR_USRCNTXT_PAGER = "pager";
  /** STR_USRCNTXT_PHONE - phone */
  public static final String STR_USRCNTXT_PHONE = "phone";
  /** STR_USRCNTXT_FAX - fax */
  public static final String STR_USRCNTXT_FAX = "fax";
  /** STR_USRCNTXT_SITE_OBJID - site.id */
  public static final String STR_USRCNTXT_SITE_OBJID = "site.id";
  /** STR_USRCNTXT_SITE_NAME - site.name */
  public static final String STR_USRCNTXT_SITE_NAME = "site.name";
  /** STR_USRCNTXT_SITE_SITE_ID - site.site_id */
  public static final String STR_USRCNTXT_SITE_SITE_ID = "site.site_id";
  /** STR_USRCNTXT_SITE_TYPE - site.type */
  public static final String STR_USRCNTXT_SITE_TYPE = "site.type";
  /** STR_USRCNTXT_ADDRESS_ID - address.id */
  public static final String STR_USRCNTXT_ADDRESS_ID = "address.id";
  /** STR_USRCNTXT_ADDRESS - address.address */
  public static final String STR_USRCNTXT_ADDRESS = "address.address";
  /** STR_USRCNTXT_ADDRESS2 - address.address2 */
  public static final String STR_USRCNTXT_ADDRESS2 = "address.address2";
  /** STR_USRCNTXT_CITY - address.city */
  public static final String STR_USRCNTXT_CITY = "address.city";
  /** STR_USRCNTXT_STATE - address.state */
  public static final String STR_USRCNTXT_STATE = "address.state";
  /** STR_USRCNTXT_ZIPCODE - address.zipcode */
  public static final String STR_USRCNTXT_ZIPCODE = "address.zipcode";
  /** STR_USRCNTXT_TIMEZONE_ID - timezone.id */
  public static final String STR_USRCNTXT_TIMEZONE_ID = "timezone.id";
  /** STR_USRCNTXT_COUNTRY_ID - country.id */
  public static final String STR_USRCNTXT_COUNTRY_ID = "country.id";
  /** STR_USRCNTXT_STATEPROV_ID - stateprov.id */
  public static final String STR_USRCNTXT_STATEPROV_ID = "stateprov.id";
  /** STR_USRCNTXT_EMPLOYEE_USER_ID - employee.user.id */
  public static final String STR_USRCNTXT_EMPLOYEE_USER_ID = "employee.user.id";
  /** STR_USRCNTXT_EMPLOYEE_WEB_USER_ID - employee.web_user.id */
  public static final String STR_USRCNTXT_EMPLOYEE_WEB_USER_ID = "employee.web_user.id";
  /** STR_USRCNTXT_EMPLOYEE_LOGIN_NAME - employee.login_name */
  public static final String STR_USRCNTXT_EMPLOYEE_LOGIN_NAME = "employee.login_name";
  /** STR_USRCNTXT_EMPLOYEE_PASSWORD - employee.password */
  public static final String STR_USRCNTXT_EMPLOYEE_PASSWORD = "employee.password";
  /** STR_USRCNTXT_EMPLOYEE_USER_LOGIN_NAME - employee.user.login_name */
  public static final String STR_USRCNTXT_EMPLOYEE_USER_LOGIN_NAME = "employee.user.login_name";
  /** STR_USRCNTXT_EMPLOYEE_LOCALE - employee.user.locale */
  public static final String STR_USRCNTXT_EMPLOYEE_LOCALE = "employee.user.locale";
  /** STR_USRCNTXT_EMPLOYEE_AGENT_ID - employee.user.agentid */
  public static final String STR_USRCNTXT_EMPLOYEE_AGENT_ID = "employee.user.agentid";
  /** STR_USRCNTXT_EMPLOYEE_STATUS - employee.user.status */
  public static final String STR_USRCNTXT_EMPLOYEE_STATUS = "employee.user.status";
  /** STR_USRCNTXT_EMPLOYEE_WIPBIN_ID - employee.wipbin.id */
  public static final String STR_USRCNTXT_EMPLOYEE_WIPBIN_ID = "employee.wipbin.id";
  /** STR_USRCNTXT_EMPLOYEE_WIPBIN_TITLE - employee.wipbin.title */
  public static final String STR_USRCNTXT_EMPLOYEE_WIPBIN_TITLE = "employee.wipbin.title";
  /** STR_USRCNTXT_EMPLOYEE_PRIVCLASS_ID - employee.privclass.id */
  public static final String STR_USRCNTXT_EMPLOYEE_PRIVCLASS_ID = "employee.privclass.id";
  /** STR_USRCNTXT_EMPLOYEE_PRIVCLASS_NAME - employee.privclass.name */
  public static final String STR_USRCNTXT_EMPLOYEE_PRIVCLASS_NAME = "employee.privclass.name";
  /** STR_USRCNTXT_EMPLOYEE_EMPLOYEE_ID - employee.employee.id */
  public static final String STR_USRCNTXT_EMPLOYEE_EMPLOYEE_ID = "employee.employee.id";
  /** STR_USRCNTXT_EMPLOYEE_CONTACT_ID - employee.contact.id */
  public static final String STR_USRCNTXT_EMPLOYEE_CONTACT_ID = "employee.contact.id";
  /** STR_USRCNTXT_EMPLOYEE_CONTACT_TITLE - employee.contact.title */
  public static final String STR_USRCNTXT_EMPLOYEE_CONTACT_TITLE = "employee.contact.title";
  /** STR_USRCNTXT_EMPLOYEE_FIRST_NAME - employee.first_name */
  public static final String STR_USRCNTXT_EMPLOYEE_FIRST_NAME = "employee.first_name";
  /** STR_USRCNTXT_EMPLOYEE_LAST_NAME - employee.last_name */
  public static final String STR_USRCNTXT_EMPLOYEE_LAST_NAME = "employee.last_name";
  /** STR_USRCNTXT_EMPLOYEE_EMAIL_ADDRESS - employee.email */
  public static final String STR_USRCNTXT_EMPLOYEE_EMAIL_ADDRESS = "employee.email";
  /** STR_USRCNTXT_EMPLOYEE_PAGER - employee.pager */
  public static final String STR_USRCNTXT_EMPLOYEE_PAGER = "employee.pager";
  /** STR_USRCNTXT_EMPLOYEE_PHONE - employee.phone */
  public static final String STR_USRCNTXT_EMPLOYEE_PHONE = "employee.phone";
  /** STR_USRCNTXT_EMPLOYEE_FAX - employee.fax */
  public static final String STR_USRCNTXT_EMPLOYEE_FAX = "employee.fax";
  /** STR_USRCNTXT_EMPLOYEE_SITE_OBJID - employee.site.id */
  public static final String STR_USRCNTXT_EMPLOYEE_SITE_OBJID = "employee.site.id";
  /** STR_USRCNTXT_EMPLOYEE_SITE_NAME - employee.site.name */
  public static final String STR_USRCNTXT_EMPLOYEE_SITE_NAME = "employee.site.name";
  /** STR_USRCNTXT_EMPLOYEE_SITE_SITE_ID - employee.site.site_id */
  public static final String STR_USRCNTXT_EMPLOYEE_SITE_SITE_ID = "employee.site.site_id";
  /** STR_USRCNTXT_EMPLOYEE_SITE_TYPE - employee.site.type */
  public static final String STR_USRCNTXT_EMPLOYEE_SITE_TYPE = "employee.site.type";
  /** STR_USRCNTXT_EMPLOYEE_ADDRESS_ID - employee.address.id */
  public static final String STR_USRCNTXT_EMPLOYEE_ADDRESS_ID = "employee.address.id";
  /** STR_USRCNTXT_EMPLOYEE_ADDRESS - employee.address.address */
  public static final String STR_USRCNTXT_EMPLOYEE_ADDRESS = "employee.address.address";
  /** STR_USRCNTXT_EMPLOYEE_ADDRESS2 - employee.address.address2 */
  public static final String STR_USRCNTXT_EMPLOYEE_ADDRESS2 = "employee.address.address2";
  /** STR_USRCNTXT_EMPLOYEE_CITY - employee.address.city */
  public static final String STR_USRCNTXT_EMPLOYEE_CITY = "employee.address.city";
  /** STR_USRCNTXT_EMPLOYEE_STATE - employee.address.state */
  public static final String STR_USRCNTXT_EMPLOYEE_STATE = "employee.address.state";
  /** STR_USRCNTXT_EMPLOYEE_ZIPCODE - employee.address.zipcode */
  public static final String STR_USRCNTXT_EMPLOYEE_ZIPCODE = "employee.address.zipcode";
  /** STR_USRCNTXT_EMPLOYEE_TIMEZONE_ID - employee.timezone.id */
  public static final String STR_USRCNTXT_EMPLOYEE_TIMEZONE_ID = "employee.timezone.id";
  /** STR_USRCNTXT_EMPLOYEE_COUNTRY_ID - employee.country.id */
  public static final String STR_USRCNTXT_EMPLOYEE_COUNTRY_ID = "employee.country.id";
  /** STR_USRCNTXT_EMPLOYEE_STATEPROV_ID - employee.stateprov.id */
  public static final String STR_USRCNTXT_EMPLOYEE_STATEPROV_ID = "employee.stateprov.id";
  /** STR_USRCNTXT_CONTACT_USER_ID - contact.user.id */
  public static final String STR_USRCNTXT_CONTACT_USER_ID = "contact.user.id";
  /** STR_USRCNTXT_CONTACT_WEB_USER_ID - contact.web_user.id */
  public static final String STR_USRCNTXT_CONTACT_WEB_USER_ID = "contact.web_user.id";
  /** STR_USRCNTXT_CONTACT_LOGIN_NAME - contact.login_name */
  public static final String STR_USRCNTXT_CONTACT_LOGIN_NAME = "contact.login_name";
  /** STR_USRCNTXT_CONTACT_PASSWORD - contact.password */
  public static final String STR_USRCNTXT_CONTACT_PASSWORD = "contact.password";
  /** STR_USRCNTXT_CONTACT_USER_LOGIN_NAME - contact.user.login_name */
  public static final String STR_USRCNTXT_CONTACT_USER_LOGIN_NAME = "contact.user.login_name";
  /** STR_USRCNTXT_CONTACT_LOCALE - contact.user.locale */
  public static final String STR_USRCNTXT_CONTACT_LOCALE = "contact.user.locale";
  /** STR_USRCNTXT_CONTACT_AGENT_ID - contact.user.agentid */
  public static final String STR_USRCNTXT_CONTACT_AGENT_ID = "contact.user.agentid";
  /** STR_USRCNTXT_CONTACT_STATUS - contact.user.status */
  public static final String STR_USRCNTXT_CONTACT_STATUS = "contact.user.status";
  /** STR_USRCNTXT_CONTACT_WIPBIN_ID - contact.wipbin.id */
  public static final String STR_USRCNTXT_CONTACT_WIPBIN_ID = "contact.wipbin.id";
  /** STR_USRCNTXT_CONTACT_WIPBIN_TITLE - contact.wipbin.title */
  public static final String STR_USRCNTXT_CONTACT_WIPBIN_TITLE = "contact.wipbin.title";
  /** STR_USRCNTXT_CONTACT_PRIVCLASS_ID - contact.privclass.id */
  public static final String STR_USRCNTXT_CONTACT_PRIVCLASS_ID = "contact.privclass.id";
  /** STR_USRCNTXT_CONTACT_PRIVCLASS_NAME - contact.privclass.name */
  public static final String STR_USRCNTXT_CONTACT_PRIVCLASS_NAME = "contact.privclass.name";
  /** STR_USRCNTXT_CONTACT_EMPLOYEE_ID - contact.employee.id */
  public static final String STR_USRCNTXT_CONTACT_EMPLOYEE_ID = "contact.employee.id";
  /** STR_USRCNTXT_CONTACT_CONTACT_ID - contact.contact.id */
  public static final String STR_USRCNTXT_CONTACT_CONTACT_ID = "contact.contact.id";
  /** STR_USRCNTXT_CONTACT_CONTACT_TITLE - contact.contact.title */
  public static final String STR_USRCNTXT_CONTACT_CONTACT_TITLE = "contact.contact.title";
  /** STR_USRCNTXT_CONTACT_FIRST_NAME - contact.first_name */
  public static final String STR_USRCNTXT_CONTACT_FIRST_NAME = "contact.first_name";
  /** STR_USRCNTXT_CONTACT_LAST_NAME - contact.last_name */
  public static final String STR_USRCNTXT_CONTACT_LAST_NAME = "contact.last_name";
  /** STR_USRCNTXT_CONTACT_EMAIL_ADDRESS - contact.email */
  public static final String STR_USRCNTXT_CONTACT_EMAIL_ADDRESS = "contact.email";
  /** STR_USRCNTXT_CONTACT_PAGER - contact.pager */
  public static final String STR_USRCNTXT_CONTACT_PAGER = "contact.pager";
  /** STR_USRCNTXT_CONTACT_PHONE - contact.phone */
  public static final String STR_USRCNTXT_CONTACT_PHONE = "contact.phone";
  /** STR_USRCNTXT_CONTACT_FAX - contact.fax */
  public static final String STR_USRCNTXT_CONTACT_FAX = "contact.fax";
  /** STR_USRCNTXT_CONTACT_SITE_OBJID - contact.site.id */
  public static final String STR_USRCNTXT_CONTACT_SITE_OBJID = "contact.site.id";
  /** STR_USRCNTXT_CONTACT_SITE_NAME - contact.site.name */
  public static final String STR_USRCNTXT_CONTACT_SITE_NAME = "contact.site.name";
  /** STR_USRCNTXT_CONTACT_SITE_SITE_ID - contact.site.site_id */
  public static final String STR_USRCNTXT_CONTACT_SITE_SITE_ID = "contact.site.site_id";
  /** STR_USRCNTXT_CONTACT_SITE_TYPE - contact.site.type */
  public static final String STR_USRCNTXT_CONTACT_SITE_TYPE = "contact.site.type";
  /** STR_USRCNTXT_CONTACT_ADDRESS_ID - contact.address.id */
  public static final String STR_USRCNTXT_CONTACT_ADDRESS_ID = "contact.address.id";
  /** STR_USRCNTXT_CONTACT_ADDRESS - contact.address.address */
  public static final String STR_USRCNTXT_CONTACT_ADDRESS = "contact.address.address";
  /** STR_USRCNTXT_CONTACT_ADDRESS2 - contact.address.address2 */
  public static final String STR_USRCNTXT_CONTACT_ADDRESS2 = "contact.address.address2";
  /** STR_USRCNTXT_CONTACT_CITY - contact.address.city */
  public static final String STR_USRCNTXT_CONTACT_CITY = "contact.address.city";
  /** STR_USRCNTXT_CONTACT_STATE - contact.address.state */
  public static final String STR_USRCNTXT_CONTACT_STATE = "contact.address.state";
  /** STR_USRCNTXT_CONTACT_ZIPCODE - contact.address.zipcode */
  public static final String STR_USRCNTXT_CONTACT_ZIPCODE = "contact.address.zipcode";
  /** STR_USRCNTXT_CONTACT_TIMEZONE_ID - contact.timezone.id */
  public static final String STR_USRCNTXT_CONTACT_TIMEZONE_ID = "contact.timezone.id";
  /** STR_USRCNTXT_CONTACT_COUNTRY_ID - contact.country.id */
  public static final String STR_USRCNTXT_CONTACT_COUNTRY_ID = "contact.country.id";
  /** STR_USRCNTXT_CONTACT_STATEPROV_ID - contact.stateprov.id */
  public static final String STR_USRCNTXT_CONTACT_STATEPROV_ID = "contact.stateprov.id";
  /** STR_USRCNTXT_CONFIG_ID - config_itm.id */
  public static final String STR_USRCNTXT_CONFIG_ID = "config_itm.id";
  /** STR_USRCNTXT_CONFIG_LAST_MOD_TIME - config_itm.last_mod_time */
  public static final String STR_USRCNTXT_CONFIG_LAST_MOD_TIME = "config_itm.last_mod_time";
  /** STR_USRCNTXT_CONFIG_NAME - config_itm.name */
  public static final String STR_USRCNTXT_CONFIG_NAME = "config_itm.name";
  /** STR_USRCNTXT_CONFIG_VALUE_TYPE - config_itm.value_type */
  public static final String STR_USRCNTXT_CONFIG_VALUE_TYPE = "config_itm.value_type";
  /** STR_USRCNTXT_CONFIG_I_VALUE - config_itm.i_value */
  public static final String STR_USRCNTXT_CONFIG_I_VALUE = "config_itm.i_value";
  /** STR_USRCNTXT_CONFIG_F_VALUE - config_itm.f_value */
  public static final String STR_USRCNTXT_CONFIG_F_VALUE = "config_itm.f_value";
  /** STR_USRCNTXT_CONFIG_STR_VALUE - config_itm.str_value */
  public static final String STR_USRCNTXT_CONFIG_STR_VALUE = "config_itm.str_value";
  /** STR_USRCNTXT_CONFIG_SCOPE - config_itm.scope */
  public static final String STR_USRCNTXT_CONFIG_SCOPE = "config_itm.scope";
  /** STR_USRCNTXT_CONFIG_DESCRIPTION - config_itm.description */
  public static final String STR_USRCNTXT_CONFIG_DESCRIPTION = "config_itm.description";

  // //////////////////////////////////////////////////////////////////////
  // Instance Members
  // //////////////////////////////////////////////////////////////////////
  // Map of all string field names to their eSTR2FUNC_INDEX_ values
  private HashMap m_MapStr2UsrContextValue = new HashMap();
  // User's object ID
  private String m_strUserObjId;
  // User's web user ID
  private String m_strWebUserObjId;
  // This is the type of user as specified by one of the eLOGIN_* constants
  private int m_nLoginType;
  // Login name
  private String m_strLoginName;
  // Password
  private String m_strPassword;
  // Associate login definition
  private String m_strAssocDefName;
  // True if the database is case sensitive
  private boolean m_bCaseSensitiveDB;
  // true if the schema has the table_page_class table
  private boolean m_bSchemaHasPageclassTable;
  // The prefix to be used for bind variables ('\0' when bind variables are not used)
  private char m_cParamPrefix;
  /**
   * Bind names are the prefix plus base + 1. purgeBindVars rounds the base to a multiple of 100
   * after each queued statement.
   */
  private int m_nBindVarBase;
  /**
   * Holds one bind record per queued statement, at the same index as the statement.
   * getBindVariables returns null rather than an empty list.
   */
  private ArrayList m_BindVarArr = new ArrayList();
  /**
   * Collects the bind rows of the statement being built: column 0 is the name, 1 the value and 2
   * the type code. It is purged once the statement is queued.
   */
  private CboResultSet m_BindVarRec = new CboResultSet();
  
  // Global roles string
  private String m_strGlobalRoles;
  // True if authorization is disabled - a privilege class with RBA disabled
  // enabled or if a config item specifies it
  private boolean m_bUserAuthDisabled;

  // Global roles map - for use in quickly determining if the current user has
  // a particular objid in their global roles.
  // Key = String that is the roles ObjId, value = a Long that is a dummy
  private HashMap m_GlobalRolesMap = new HashMap();

  // db records that make up a complex login context
  private ArrayList m_CompoundRecordsArr = new ArrayList();
  // Array of database records representing logged in employee.
  private CboResultSet m_EmployeeRecord = new CboResultSet();
  // Array of database records representing logged in contact.
  private CboResultSet m_ContactRecord = new CboResultSet();
  // Array of database records representing a contact without a user record.
  private CboResultSet m_ContactOnlyRecord = new CboResultSet();
  // Array of configuration items for the user
  private CboResultSet m_UserConfigRecord = new CboResultSet();
  // Page class record of the user
  private CboResultSet m_PageclassRecord = new CboResultSet();
  // Global roles records of the user: see m_strGlobalRoles
  private CboResultSet m_GlobalRolesRecord = new CboResultSet();

  /**
   * Default constructor. Used primarily when object will be intialized later by
   * passing in already-retrieved database records.
   */
  public UsrContext() {
    super();

    Application
            .createDiagnosticCounter("LPoms.UsrContext: Number of UserContext object instances");
    Application.incrementDiagnosticCounter(
            "LPoms.UsrContext: Number of UserContext object instances", 1);

    // The associate definition name starts empty. The other fields keep Java defaults, and
    // m_nLoginType 0 is eLOGIN_DEFAULT, which initFromDb rejects. setLoginType must therefore be
    // called before initFromDb.
    m_strAssocDefName = "";
    BuildMap();
  }

  /**
   * Constructor that takes all information needed for the login. Used
   * primarily when object will be initialized immediately by selecting
   * appropriate data from the database.
   * 
   * @param strLoginName
   *            The login name who's context is to be loaded.
   * @param strPassword
   *            The password string provided by the calling application to be
   *            checked against the database
   * @param bCaseSensitiveDB
   *            true if the database is case sensitive
   * @param nLoginType
   *            See <code>eLOGIN_xxx</code>
   * @param strAssocDefName
   *            Associate login definition
   * @param bSchemaHasPageclassTable
   *            Does the schema have a table_page_class table?
   * @param cParamPrefix
   *            The prefix to use for bind parameters, or '\0' when values
   *            are placed into the statements directly.
   */
  public UsrContext(String strLoginName, String strPassword,
          boolean bCaseSensitiveDB, int nLoginType, String strAssocDefName,
          boolean bSchemaHasPageclassTable, char cParamPrefix) {
    super();

    // Added a diagnostic counter
    Application
            .createDiagnosticCounter("LPoms.UsrContext: Number of UserContext object instances");
    // The instance counter is raised here and lowered in finalize.
    Application.incrementDiagnosticCounter(
            "LPoms.UsrContext: Number of UserContext object instances", 1);

    BuildMap();

    // Initialize everything.
    m_strLoginName = strLoginName;
    m_strPassword = strPassword;
    m_bCaseSensitiveDB = bCaseSensitiveDB;
    // "0" means not set. getUserIdAsString and getWebUserId turn it into an empty string, while
    // getUserId returns it as is.
    m_strUserObjId = "0";
    m_strWebUserObjId = "0";
    m_nLoginType = nLoginType;
    m_strAssocDefName = strAssocDefName;
    m_bSchemaHasPageclassTable = bSchemaHasPageclassTable;
    m_cParamPrefix = cParamPrefix;
    // With a base of 0, the first bind name is the prefix followed by 1.
    m_nBindVarBase = 0;
    m_bUserAuthDisabled = false;
    
    if (m_cParamPrefix != '\0') {
    	// reset the bind variable record
    	m_BindVarRec.removeAll("BV", LPomsConsts.rsmdUCBVDef, 1);
    }
  }

  // //////////////////////////////////////////////////////////////////////
  // GET METHODS
  // //////////////////////////////////////////////////////////////////////
  
  ArrayList getBindVariables () { return (m_BindVarArr == null || m_BindVarArr.size() <= 0) ?
    		  null : m_BindVarArr; 
  }
  
  
  /**
   * 
   * @return - Object Id of the Login User
   */
  public String getUserId() {
    return m_strUserObjId;
  }

  
  /**
   * 
   * @return - Object Id of the Login User, or an empty string if not set
   */
  public String getUserIdAsString() {
      String strUserId = "";
      if (!m_strUserObjId.equals("0")) {
          strUserId = m_strUserObjId;
      }
      return strUserId;
  }
  
  
  /**
   * Method to extract a string field from an array of records. If the field is
   * not found in the records, an empty string is returned.
   * 
   * If the field id parameter is between ePAGECLASS_FIRST_FIELD and
   * ePAGECLASS_LAST_FIELD, the method assumes the field is in the pageclass
   * record. Similarly with eWEB_CONTACT_FIRST_FIELD and
   * eWEB_CONTACT_LAST_FIELD, and with eCONTACT_FIRST_FIELD and
   * eCONTACT_LAST_FIELD. Any other field id is read from the employee record.
   * 
   * @param nFieldId
   *            The field ID as in the eEMPLOYEE_... and eCONTACT_... indeces
   * @return A string retrieved from that field's record, or an empty string if
   *         the field is out of range or NULL.
   */
  private String helperGetString(long nFieldId) {
    String strVal = "";

    try {
      // -1 is how the contact getters ask for no value. Unlike helperGetInt, even the pageclass
      // name needs at least one compound record to be loaded.
      if (nFieldId < 0 || m_CompoundRecordsArr.size() <= 0)
        // Either invalid field id or no records - return the empty string
        return strVal;

      // One id space routes each request to a record by range: pageclass ids, then contact-only
      // ids, then contact ids, with everything else going to the employee record. The range start
      // is subtracted to give the column. For example, eCONTACT_LAST_NAME (1012) reads column 12
      // of m_ContactRecord, and eWEB_CONTACT_TITLE (2006) reads column 6 of m_ContactOnlyRecord.
      if (nFieldId >= ePAGECLASS_FIRST_FIELD && nFieldId < ePAGECLASS_LAST_FIELD) {
        // Get a record from Pageclass table
        nFieldId -= ePAGECLASS_FIRST_FIELD;

        // Checking both the row count and the column count lets an empty result or a shorter row
        // fall back to "" instead of throwing.
        if (m_PageclassRecord.getRowCount() > 0
                && m_PageclassRecord.getColCount() > nFieldId) {
          strVal = m_PageclassRecord.getString(0, (int) nFieldId);
        }
      } else if (nFieldId >= eWEB_CONTACT_FIRST_FIELD
              && nFieldId < eWEB_CONTACT_LAST_FIELD) {
        // Get a record from the contact-only record
        nFieldId -= eWEB_CONTACT_FIRST_FIELD;

        if (m_ContactOnlyRecord.getColCount() > nFieldId
                && m_ContactOnlyRecord.getRowCount() > 0) {
          strVal = m_ContactOnlyRecord.getString(0, (int) nFieldId);
        }
      } else if (nFieldId >= eCONTACT_FIRST_FIELD
              && nFieldId < eCONTACT_LAST_FIELD) {
        // Get a record from Contact table
        nFieldId -= eCONTACT_FIRST_FIELD;

        if (m_ContactRecord.getColCount() > nFieldId
                && m_ContactRecord.getRowCount() > 0) {
          strVal = m_ContactRecord.getString(0, (int) nFieldId);
        }
      } else {
        // Get a record from Employee table
        if (m_EmployeeRecord.getColCount() > nFieldId
                && m_EmployeeRecord.getRowCount() > 0) {
          strVal = m_EmployeeRecord.getString(0, (int) nFieldId);
        }
      }
    } catch (Throwable t) {
      // Go with an empty string - the default.
    }

    return strVal;
  }

  /**
   * Helper function that does the work of getting the requested field 
   * and converts it to a string
   * @param nFieldId - field to query for
   * @return - string version of the field 
   */
  private String helperGetIntAsStr (int nFieldId) {
    // Missing or unreadable values come back as "0", not "". For example, getPageClassId returns
    // "0" when there is no pageclass row.
    int lval = helperGetInt (nFieldId); 
    return Integer.toString(lval);
  }
  
  /**
   * Method to extract an integer field from an array of records.
   * 
   * @param nFieldId
   *            The field ID as in the eEMPLOYEE_... indeces
   * @return An int retrieved from that field's record, or else 0.
   */
  private int helperGetInt(int nFieldId) {
    int nResult = 0;

    try {
      // The pageclass record is read even when no compound records are set
      if (nFieldId >= ePAGECLASS_FIRST_FIELD
              && nFieldId < ePAGECLASS_LAST_FIELD) {
        // If we got here, they want a pageclass record
        nFieldId -= ePAGECLASS_FIRST_FIELD;

        if (m_PageclassRecord.getColCount() > nFieldId
                && m_PageclassRecord.getRowCount() > 0) {
          nResult = m_PageclassRecord.getInt(0, nFieldId);
        }
      } else if (nFieldId >= 0 && m_CompoundRecordsArr.size() > 0) {
        // Any id from 2000 up that is not a pageclass id is read from the contact-only record
        // after subtracting 2000. Ids too large for its columns fail the column check and give 0.
        if (nFieldId >= eWEB_CONTACT_FIRST_FIELD) {
          // If we got here, they want a contact-only record
          nFieldId -= eWEB_CONTACT_FIRST_FIELD;

          if (m_ContactOnlyRecord.getColCount() > nFieldId
                  && m_ContactOnlyRecord.getRowCount() > 0) {
            nResult = m_ContactOnlyRecord.getInt(0, nFieldId);
          }
        } else if (nFieldId >= eCONTACT_FIRST_FIELD
                && nFieldId <= eCONTACT_LAST_FIELD) {
          // If we got here, they want a contact record
          nFieldId -= eCONTACT_FIRST_FIELD;

          if (m_ContactRecord.getColCount() > nFieldId
                  && m_ContactRecord.getRowCount() > 0) {
            nResult = m_ContactRecord.getInt(0, nFieldId);
          }
        } else {
          // If we got here, they want an employee record
          if (m_EmployeeRecord.getColCount() > nFieldId
                  && m_EmployeeRecord.getRowCount() > 0) {
            nResult = m_EmployeeRecord.getInt(0, nFieldId);
          }
        }
      }
    } catch (Throwable t) {
      // Just leave it at 0 - the default
    }

    return nResult;
  }

  /**
   * Get the user's agent ID
   * 
   * @return The agent ID, or an empty string if the value is null.
   */
  public String getAgentId() {
    // For eLOGIN_WEB_CONTACT_ONLY this reads the employee record. That record holds the associate
    // employee when one was loaded and is empty otherwise.
    return (!isContactUser()) ? getEmployeeAgentId() : getContactAgentId();
  }
  
  
  /**
   * 
   * 
   * @return - String of status value
   */
  public String getStatus() {
      return(!isContactUser()) ? getEmployeeStatus() : getContactStatus();
  }


  /**
   * Get the user's login name from table_user
   * 
   * @return The user login name, or an empty string if the value is null.
   */
  public String getUserLoginName() {
    return (!isContactUser()) ? getEmployeeUserLoginName()
            : getContactUserLoginName();
  }

  
  /**
   * 
   * 
   * @return - locale of employee or contact
   */
  public String getLocale() {
      return(!isContactUser()) ? getEmployeeLocale() : getContactLocale();
  }
  

  /**
   * 
   * 
   * @return - string value of the default wipbin ID
   */
  public String getDefaultWipBinId() {

      return(!isContactUser()) ? getEmployeeDefaultWipBinId() : getContactDefaultWipBinId();
  }

  
  /**
   * 
   * 
   * @return - String value of default wip bin title.
   */
  public String getDefaultWipBinTitle() {
      return(!isContactUser()) ? getEmployeeDefaultWipBinTitle() : 
          getContactDefaultWipBinTitle();
  }

  
  /**
   * 
   * 
   * @return - string value of privclass id
   */
  public String getPrivClassId() {
      return(!isContactUser()) ? getEmployeePrivClassId() : getContactPrivClassId();
  }

  
  /**
   * 
   * 
   * @return - string value of privclass name
   */
  public String getPrivClassName() {
      return(!isContactUser()) ? getEmployeePrivClassName() : getContactPrivClassName();
  }
 
  
  /**
   * 
   * 
   * @return - string value of Id with table_employee.
   */
  public String getEmployeeId() {
      return(!isContactUser()) ? getEmployeeEmployeeId() : getContactEmployeeId();
  }


  /**
   * 
   * 
   * @return - string value of table_contact id
   */
  public String getContactId() {
      return(isEmployeeUser()) ? getEmployeeContactId() : getContactContactId();
  }
  
  
  /**
   * 
   * 
   * @return - string value of contact Title
   */
  public String getContactTitle() {
	  return(!isContactUser()) ? getEmployeeContactTitle() : getContactContactTitle();
  }
  

  /**
   * 
   * 
   * @return - string value of pageclass ID
   */
  public String getPageClassId() {
      // Returns "0" when the schema has no page_class table or the user has no page class row.
      return(helperGetIntAsStr(ePAGECLASS_OBJID));
  }
  
  
  /**
   * 
   * @return - String value of pageclass Name
   */
  public String getPageClassName() {
      return helperGetString (ePAGECLASS_NAME);
  }
 
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) first name
   */
  public String getFirstName () {
      // For eLOGIN_WEB_CONTACT_ONLY the contact getter runs. Since that login is not a contact
      // user, the getter reads the contact-only record.
      return isEmployeeUser() ? getEmployeeFirstName() : getContactFirstName();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) last name
   */
  public String getLastName () {
      return( isEmployeeUser() ) ? getEmployeeLastName() : getContactLastName();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) e-mail
   */
  public String getEmailAddress () {
      return( isEmployeeUser()) ? getEmployeeEmailAddress() : 
          getContactEmailAddress();
  }

  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) pager number
   */
  public String getPager () {
     return( isEmployeeUser()) ? getEmployeePager() : getContactPager();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) phone number
   */
  public String getPhone () {
      return( isEmployeeUser()) ? getEmployeePhone() : getContactPhone();
  }
  
  
  /**
   * 
   * 
   * @return - string value of users (employee or contact) fax number
   */
  public String getFax () {
      return( isEmployeeUser()) ? getEmployeeFax() : getContactFax();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) site ID
   */
  public String getSiteId () {
      return( isEmployeeUser()) ? getEmployeeSiteId() : getContactSiteId();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) site name
   */
  public String getSiteName () {
      return( isEmployeeUser()) ? getEmployeeSiteName() : getContactSiteName();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) site site_id
   */
  public String getSiteSiteId () {
      return( isEmployeeUser()) ? getEmployeeSiteSiteId() : 
          getContactSiteSiteId();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) site type
   */
  public String getSiteType () {
      return( isEmployeeUser()) ? getEmployeeSiteType() : getContactSiteType();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) address ID
   */
  public String getAddressId () {
      return( isEmployeeUser()) ? getEmployeeAddressId() : getContactAddressId();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) address1
   */
  public String getAddress () {
      return( isEmployeeUser()) ? getEmployeeAddress() : getContactAddress(); 
  } 
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) address2
   */
  public String getAddress2 () {
      return( isEmployeeUser()) ? getEmployeeAddress2() : getContactAddress2();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) city
   */
  public String getCity () {
      return( isEmployeeUser()) ? getEmployeeCity() : getContactCity();
  }
  
  
  /**
   * 
   * 
   * @return - String value of users (employee or contact) state
   */
  public String getState () {
      return( isEmployeeUser()) ? getEmployeeState() : getContactState();
  }
  
  
  /**
   * 
   * 
   * @return - zip code of employee or Contact
   */
  public String getZipCode () {
     return( isEmployeeUser()) ? getEmployeeZipCode() : getContactZipCode();
  }
  
  
  /**
   * 
   * 
   * @return TimeZoneId of employee or Contact
   */
  public String getTimeZoneId () {
      return( isEmployeeUser()) ? getEmployeeTimeZoneId() : getContactTimeZoneId();
  }
  
  
  /**
   * 
   * 
   * @return CountryId of employee or Contact
   */
  public String getRowCountryId () {
      return( isEmployeeUser()) ? getEmployeeCountryId() : getContactCountryId();
  }
  
  
  /**
   * 
   * 
   * @return StateProvinceId of Employee or Contact
   */
  public String getStateProvId () {
      return( isEmployeeUser()) ? getEmployeeStateProvId() : getContactStateProvId();
  }
  
  
  
  /**
   * 
   * 
   * @return - string value of current employee agent id
   */
  public String getEmployeeAgentId() {
      return helperGetString (eEMPLOYEE_AGENT_ID);
  }

  
  /**
   * 
   * 
   * @return - string value of current employee status.
   */
  public String getEmployeeStatus() {
      // Status, locale and the objid fields go through helperGetInt, so a missing row shows "0",
      // while text fields show "".
      return helperGetIntAsStr (eEMPLOYEE_STATUS);
  }
  
  
  /**
   * 
   * 
   * @return - string value of current employee login name
   */
  public String getEmployeeUserLoginName() {
      return helperGetString (eEMPLOYEE_USER_LOGIN_NAME);
  }
  
  
  /**
   * 
   * 
   * @return - string value of locale of employee.
   */
  public String getEmployeeLocale() {
      return helperGetIntAsStr (eEMPLOYEE_LOCALE);
  }

  
  /**
   * 
   * 
   * @return - String value of the employees default wip bin field value.
   */
  public String getEmployeeDefaultWipBinId() {
      return helperGetIntAsStr (eEMPLOYEE_WIPBIN_OBJID);
  }

  
  /**
   * 
   * 
   * @return - string value of employee default wipbin title
   */
  public String getEmployeeDefaultWipBinTitle() {
      return helperGetString (eEMPLOYEE_WIPBIN_TITLE);
  }

  
  /**
   * 
   * 
   * @return - string value of employee privilege class field value.
   */
  public String getEmployeePrivClassId() {
      return helperGetIntAsStr (eEMPLOYEE_PRIVCLASS_OBJID);
  }

  /**
   * 
   * 
   * @return - string value of employee privilege class title.
   */
  public String getEmployeePrivClassName() {
      return helperGetString (eEMPLOYEE_PRIVCLASS_NAME);
  }

  /**
   * 
   * 
   * @return - string value of current employee object id.
   */
  public String getEmployeeEmployeeId() {
      return helperGetIntAsStr (eEMPLOYEE_EMPLOYEE_OBJID);
  }
  
  /**
   * 
   * @return - string value of current contact object id this employee is attached to
   */
  public String getEmployeeContactId() {
	  // Reads the contact-only record. For employee logins this holds the associate contact or,
	  // for a web user without an associate definition, the contact linked to the web user.
	  return helperGetIntAsStr (eWEB_CONTACT_CONTACT_OBJID);
  } 
	  
  /**
   * 
   * @return - string value of current contact title of this employee is attached to
   */
  public String getEmployeeContactTitle() {
	  return helperGetString (eWEB_CONTACT_TITLE);
  } 
    
  
  /**
   * 
   * 
   * @return - string value of employee first name.
   */
  public String getEmployeeFirstName() {
      return helperGetString (eEMPLOYEE_FIRST_NAME);
  }

  
  /**
   * 
   * 
   * @return - string value of employee last name.
   */
  public String getEmployeeLastName() {
      return helperGetString (eEMPLOYEE_LAST_NAME);
  }

  
  /**
   * 
   * 
   * @return - string value of employee e-mail address
   */
  public String getEmployeeEmailAddress() {
      return helperGetString (eEMPLOYEE_EMAIL);
  }

  
  /**
   * . i.e., beeper number
   * 
   * @return - employee attached pager number
   */
  public String getEmployeePager() {
      return helperGetString (eEMPLOYEE_BEEPER);
  }
  
  /**
   * 
   * 
   * @return - string value of employee phone number field
   */
  public String getEmployeePhone() {
      return helperGetString (eEMPLOYEE_PHONE);
  }

  /**
   * 
   * 
   * @return - string value of employees attached fax number
   */
  public String getEmployeeFax() {
      return helperGetString (eEMPLOYEE_FAX);
  }

  /**
   * 
   * 
   * @return - string value of Id of employees attached site.
   */
  public String getEmployeeSiteId() {
      return helperGetIntAsStr (eEMPLOYEE_SITE_OBJID);
  }
  
  /**
   * 
   * @return - string value of site name of employees attached site
   */
  public String getEmployeeSiteName() {
      return helperGetString (eEMPLOYEE_SITE_NAME);
  }
  
  /**
   * 
   * @return - string value of site number Id of employees attached site
   */
  public String getEmployeeSiteSiteId() {
      return helperGetString (eEMPLOYEE_SITE_SITE_ID);
  }
  
  /**
   * 
   * @return - string value of field SITE CATEGORY of employees attached site.
   */
  public String getEmployeeSiteType() {
      return helperGetIntAsStr (eEMPLOYEE_SITE_TYPE);
  }
  
  /**
   * 
   * @return - string value of object id of address of the employees 
   * attached site.
   */
  public String getEmployeeAddressId() {
      return helperGetIntAsStr (eEMPLOYEE_ADDRESS_OBJID);
  }
  
  /**
   * 
   * @return - string value of address field of employees attached site
   */
  public String getEmployeeAddress() {
      return helperGetString (eEMPLOYEE_ADDRESS_ADDRESS);
  }
  
  /**
   * 
   * @return - string value of address2 field of employees attached site.
   */
  public String getEmployeeAddress2() {
      return helperGetString (eEMPLOYEE_ADDRESS_ADDRESS2);
  }
  
  /**
   * 
   * @return - string value of city field of employees attached site.
   */
  public String getEmployeeCity() {
      return helperGetString (eEMPLOYEE_ADDRESS_CITY);
  }
  
  /**
   * 
   * @return - string value of state field of employees attached site.
   */
  public String getEmployeeState() {
      return helperGetString (eEMPLOYEE_ADDRESS_STATE);
  }
  
  /**
   * 
   * @return - string value of zip code field of employees attached site.
   */
  public String getEmployeeZipCode() {
      return helperGetString (eEMPLOYEE_ADDRESS_ZIPCODE);
  }
  
  /**
   * 
   * @return - string value of Id for time zone of employees attached site address.
   */
  public String getEmployeeTimeZoneId() {
      return helperGetIntAsStr (eEMPLOYEE_TIMEZONE_ID);
  }
  
  /**
   * 
   * @return - string value of Id for country field of employees attached site.
   */
  public String getEmployeeCountryId() {
      return helperGetIntAsStr (eEMPLOYEE_COUNTRY_ID);
  }
  
  /**
   * 
   * @return - string value of Id for state or province field of employees 
   * attached site address.
   */
  public String getEmployeeStateProvId() {
      return helperGetIntAsStr (eEMPLOYEE_STATE_PROV_ID);
  }
  

  /**
   * User login name - resolves to login_name in table_user
   * @return - string value of table_user.login_name of contact
   */
  public String getContactUserLoginName () {
      // Passing -1 makes helperGetString return an empty string, so only contact logins get a
      // value here. The user-level fields exist only in the user-joined contact record.
      return helperGetString (isContactUser()
              ? eCONTACT_USER_LOGIN_NAME : -1);
  }
  
  
  /**
   *  
   * 
   * @return - string value of agent id (USER.AGENT_ID) OF CONTACT
   */
  public String getContactAgentId () {
      return helperGetString (isContactUser()
              ? eCONTACT_AGENT_ID : -1);
  }
  
  
  /**
   * 
   * 
   * @return - string value of contact login Status
   */
  public String getContactStatus () {
      // Passing -1 makes helperGetInt return 0, so non-contact logins get "0" rather than an empty
      // string.
      return helperGetIntAsStr (isContactUser()
              ? eCONTACT_STATUS : -1);
  }
  
  
  /**
   * 
   * 
   * @return - locale of contact
   */
  public String getContactLocale () {
      return helperGetIntAsStr (isContactUser()
              ? eCONTACT_LOCALE : -1);
  }
  
  
  /**
   * 
   * 
   * @return - string value of contact default WipBin ID
   */
  public String getContactDefaultWipBinId () {
      return helperGetIntAsStr (isContactUser()
              ? eCONTACT_WIPBIN_OBJID : -1);
  }
  
  
  /**
   * 
   * 
   * @return - Title (Name) of contact Wipbin
   */
  public String getContactDefaultWipBinTitle () {
      return helperGetString (isContactUser()
              ? eCONTACT_WIPBIN_TITLE : -1);
  }

  
  /**
   * 
   * 
   * @return - string value of contact privilege class
   */
  public String getContactPrivClassId () {
      return helperGetIntAsStr (isContactUser() 
              ? eCONTACT_PRIVCLASS_OBJID : -1);
  }
  
  
  /**
   * 
   * 
   * @return - string value of name/title of privilege class of contact
   */
  public String getContactPrivClassName () {
      return helperGetString (isContactUser() 
              ? eCONTACT_PRIVCLASS_NAME : -1);
  }
  
  
  /**
   * 
   * 
   * @return - always "0"; a contact has no employee id
   */
  public String getContactEmployeeId () {
      return helperGetIntAsStr (-1);
  }

  
  /**
   * 
   * 
   * @return - Id of table_contact
   */
  public String getContactContactId () {
      // A contact login reads the user-joined contact record. Every other login type reads the
      // contact-only record, which holds the associate contact or the contact linked to the web
      // user.
      return helperGetIntAsStr (isContactUser() ? eCONTACT_CONTACT_OBJID : eWEB_CONTACT_CONTACT_OBJID);
  }
  
  public String getContactContactTitle () {
	  return helperGetString (isContactUser() ? eCONTACT_TITLE : eWEB_CONTACT_TITLE);
  }
    
  
  /**
   * 
   * @return - string value of contacts first name
   */
  public String getContactFirstName () {
      return helperGetString ( isContactUser() ? eCONTACT_FIRST_NAME 
              : eWEB_CONTACT_FIRST_NAME); 
  }

  
  /**
   * 
   * @return - string value of contact Last Name
   */
  public String getContactLastName () {
      return helperGetString ( isContactUser() ? eCONTACT_LAST_NAME 
              : eWEB_CONTACT_LAST_NAME);
  }
  
  
  /**
   * 
   * @return - string value of contact e-mail address
   */
  public String getContactEmailAddress () {
      return helperGetString ( isContactUser() ? eCONTACT_EMAIL 
              : eWEB_CONTACT_EMAIL);
  }
  
  
  /**
   * aka beeper
   * 
   * @return - always an empty string; contacts have no pager field
   */
  public String getContactPager () {
      return helperGetString ( -1);
  }
 
  
  /**
   * 
   * 
   * @return - string value of contact phone number
   */
  public String getContactPhone () {
      return helperGetString ( isContactUser() ? eCONTACT_PHONE 
              : eWEB_CONTACT_PHONE);    
  }
  
  
  /**
   * 
   * 
   * @return - string value of contact fax number
   */
  public String getContactFax () {
      return helperGetString (isContactUser() ? eCONTACT_FAX 
              : eWEB_CONTACT_FAX);
  }
 
  
  /**
   * Site OBJID
   * 
   * @return - string value of SiteId for contact table_site this contact 
   * is linked to
   */
  public String getContactSiteId () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_SITE_OBJID 
              : eWEB_CONTACT_SITE_OBJID);
  }
  
  /**
   *  
   *  Resolves to Table_Site.Name
   * 
   * @return - string value of Name field of table_site for site this contact
   * is associated with.
   */
  public String getContactSiteName () {
      return helperGetString (isContactUser() ? eCONTACT_SITE_NAME 
              : eWEB_CONTACT_SITE_NAME);
  }
  
  
  /**
   *  
   *  Resolves to Table_Site.SITE_ID
   * 
   * @return - string value of site_id field (Id number) of table_site for 
   * site this contact is associated with.
   */
  public String getContactSiteSiteId () {
      return helperGetString (isContactUser() ? eCONTACT_SITE_SITE_ID 
              : eWEB_CONTACT_SITE_SITE_ID);
  }
  
  
  /**
   *  
   * Resolves to Table_Site.Type
   * 
   * @return - string value of field SITE CATEGORY of table_site of site this contact 
   * is associated with.
   */
  public String getContactSiteType () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_SITE_TYPE 
              : eWEB_CONTACT_SITE_TYPE);
  }
  
  
  /**
   * Resolves to Table_Address.ObjId
   * 
   * @return - string value of ObjId of table_address for address associated 
   * with this contacts associated site.
   */
  public String getContactAddressId () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_ADDRESS_OBJID 
              : eWEB_CONTACT_ADDRESS_OBJID);
  }
  
  
  /**
   * 
   * Resolves to Table_Address.Address
   * 
   * @return - string value of Address field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactAddress () {
      return helperGetString (isContactUser() ? eCONTACT_ADDRESS_ADDRESS 
              : eWEB_CONTACT_ADDRESS_ADDRESS);
  }
  
  
  /**
   * Resolves to Table_Address.ADDRESS_2
   * 
   * @return - string value of Address2 field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactAddress2 () {
      return helperGetString (isContactUser() ? eCONTACT_ADDRESS_ADDRESS2 
              : eWEB_CONTACT_ADDRESS_ADDRESS2);
  }
  
  
  /**
   * Resolves to Table_Address.CITY
   * 
   * @return - string value of City field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactCity () {
      return helperGetString (isContactUser() ? eCONTACT_ADDRESS_CITY 
              : eWEB_CONTACT_ADDRESS_CITY);
  }
  
  
  /**
   * 
   * Resolves to table_address.STATE
   * 
   * @return - string value of State field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactState () {
      return helperGetString (isContactUser() ? eCONTACT_ADDRESS_STATE 
              : eWEB_CONTACT_ADDRESS_STATE);
  }
  
  
  /**
   * 
   * Resolves to table_address.ZIPCODE
   * 
   * @return - string value of Zipcode field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactZipCode () {
      return helperGetString (isContactUser() ? eCONTACT_ADDRESS_ZIPCODE 
              : eWEB_CONTACT_ADDRESS_ZIPCODE);
  }
  
  
  /**
   * Resolves to table_address.ADDRESS2TIME_ZONE
   * 
   * @return - string value of TimeZone field of table_address for address 
   * associated with this contacts associated site.
   */
  public String getContactTimeZoneId () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_TIMEZONE_ID 
              : eWEB_CONTACT_TIMEZONE_ID);
  }
  
  /**
   * Resolves to table_address.ADDRESS2COUNTRY
   * 
   * @return - string value of Id of country this contacts associated 
   * site address resides in.
   */
  public String getContactCountryId () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_COUNTRY_ID 
              : eWEB_CONTACT_COUNTRY_ID);
  }
  
  
  /**
   * Resolves to table_address.ADDRESS2STATE_PROV
   * 
   * @return - string value of Id of state/province this contacts associated 
   * site address resides in.
   */
  public String getContactStateProvId () {
      return helperGetIntAsStr (isContactUser() ? eCONTACT_STATE_PROV_ID 
              : eWEB_CONTACT_STATE_PROV_ID);
  }
 
  
  /**
   * 
   * 
   * @return - true if this is an employee login
   */
  public boolean isEmployeeUser() {
    // eLOGIN_WEB_CONTACT_ONLY is neither an employee nor a contact login here. Getters that test
    // !isContactUser() take the employee path for it, and getters that test isEmployeeUser() take
    // the contact path.
    return m_nLoginType == eLOGIN_USER_EMPLOYEE
            || m_nLoginType == eLOGIN_WEB_USER_EMPLOYEE;
  }

  /**
   * 
   * 
   * @return - true if this is a contact login
   */
  public boolean isContactUser() {
    return m_nLoginType == eLOGIN_USER_CONTACT
            || m_nLoginType == eLOGIN_WEB_USER_CONTACT;
  }

  /**
   * Gets a configuration value based upon the formatting of the passed in
   * string.
   * 
   * @param strName -
   *            The name - in <Name>.<field> format
   * 
   * @return The typed Item for the configuration value or null if one could not
   *         be found.
   */
  public Object getConfigValue(String strName) {
    Object retObj = null;

    // The string should be in the following form... <name>.<type>...
    // Extract the type of field they are interested in from the end of
    // the string
    StringBuffer strBuff = new StringBuffer();
    strBuff.append(strName);

    // Throws CboError for bad syntax before any row is scanned. On success the buffer holds only
    // the bare name.
    int eField = getConfigItemType(strBuff);

    // Recover the name from the passed in buffer.
    strName = strBuff.toString();

    // Check the results against each row in the result set until
    // we resolve the name
    for (int nRow = 0; nRow < m_UserConfigRecord.getRowCount(); nRow++) {
      // initFromDb appends the global rows onto the user rows, so user rows are scanned first.
      // Because the first case-insensitive name match wins, a user item hides a global item of the
      // same name.
      String strData = m_UserConfigRecord.getString(nRow,
              eCONFIG_NAME);

      // Rows whose name is null are skipped.
      if (strData != null && strName.compareToIgnoreCase(strData) == 0) {
        // Found the config item. Add an object based upon the type
        switch (eField) {
        // The switch returns an Integer for value_type and i_value, a Float for f_value, and a
        // String for str_value.
        case CBO_CONFIG_TYPE:
          retObj = new Integer(m_UserConfigRecord.getInt(nRow,
                  eCONFIG_VALUE_TYPE));
          break;

        case CBO_CONFIG_INTEGER:
          retObj = new Integer(m_UserConfigRecord.getInt(nRow,
                  eCONFIG_I_VALUE));
          break;

        case CBO_CONFIG_REAL:
          retObj = new Float(m_UserConfigRecord.getString(nRow,
                  eCONFIG_F_VALUE));
          break;

        case CBO_CONFIG_STRING:
          retObj = new String(m_UserConfigRecord.getString(nRow,
                  eCONFIG_STR_VALUE));
          break;
        }

        // Only the first match is used; a name with no matching row returns null.
        break;
      }
    }

    return retObj;
  }

  /**
   * Helper function used in recovering the context item by stripping off the
   * type information.
   * 
   * @param strNameBuff -
   *            The complete item name in the form <name>.<type>
   * 
   * @return Returns one of the CBO_CONFIG_ constants
   */
  private int getConfigItemType(StringBuffer strNameBuff) {
    int nField = -1;
    String strName = strNameBuff.toString();

    // The string is split at the first dot, so "Disable Authorization.i_value" gives the name
    // "Disable Authorization" and the field "i_value". A name that itself contains a dot cannot be
    // looked up, because everything after its first dot is taken as the field.
    int nDotPos = strName.indexOf(".");

    if (nDotPos != -1) {
      String strItemType = strName.substring(nDotPos + 1);
      strName = strName.substring(0, nDotPos);

      // Determine the type of item that is being requested. If not found,
      // throw an exception
      if (strItemType.compareToIgnoreCase("value_type") == 0) {
        nField = CBO_CONFIG_TYPE;
      } else if (strItemType.compareToIgnoreCase("i_value") == 0) {
        nField = CBO_CONFIG_INTEGER;
      } else if (strItemType.compareToIgnoreCase("f_value") == 0) {
        nField = CBO_CONFIG_REAL;
      } else if (strItemType.compareToIgnoreCase("str_value") == 0) {
        nField = CBO_CONFIG_STRING;
      }
    }

    // Thrown for a missing dot or an unknown field name; in that case the buffer is left
    // untouched.
    if (-1 == nField) {
      // Unable to recover the type. Throw an exception
      throw new CboError(
              "UsrContext.getConfigItemType",
              145752265,
              "Syntax is: config_itm.<name>.<field>, where <field> is one of: value_type, i_value, f_value, or str_value");
    }

    // Place the name back into the passed in parameter
    strNameBuff.delete(0, strNameBuff.length());
    // The caller reads the bare name back out of this buffer.
    strNameBuff.append(strName);

    return nField;
  }

  /**
   * Simple method that gets the user's web user id as long as its not the
   * default value.
   * 
   * @return Returns an empty string is the web user id is not set or a valid
   *         web user id if set.
   */
  public String getWebUserId() {
    String strOut = "";

    if (!m_strWebUserObjId.equals("0")) {
      strOut = m_strWebUserObjId;
    }

    return strOut;
  }

  /**
   * This helper function builds the map that encapsulates the queriable context
   * items by providing a mapping between the item string and its
   * eSTR2FUNC_INDEX_ value.
   * 
   */
  private void BuildMap() {
    // Keys are the lower-case STR_USRCNTXT_ names, and each maps to an Integer eSTR2FUNC_INDEX_
    // value that retrieveFromMap(long) switches on.
    m_MapStr2UsrContextValue.put(STR_USRCNTXT_USER_ID, new Integer(
            eSTR2FUNC_INDEX_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_WEB_USER_ID, new Integer(
            eSTR2FUNC_INDEX_WEB_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_LOGIN_NAME, new Integer(
            eSTR2FUNC_INDEX_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_USER_LOGIN_NAME, new Integer(
            eSTR2FUNC_INDEX_USER_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PASSWORD, new Integer(
            eSTR2FUNC_INDEX_PASSWORD));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_LOCALE, new Integer(
            eSTR2FUNC_INDEX_LOCALE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_AGENT_ID, new Integer(
            eSTR2FUNC_INDEX_AGENT_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_STATUS, new Integer(
            eSTR2FUNC_INDEX_STATUS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_WIPBIN_ID, new Integer(
            eSTR2FUNC_INDEX_WIPBIN_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_WIPBIN_TITLE, new Integer(
            eSTR2FUNC_INDEX_WIPBIN_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PRIVCLASS_ID, new Integer(
            eSTR2FUNC_INDEX_PRIVCLASS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PRIVCLASS_NAME, new Integer(
            eSTR2FUNC_INDEX_PRIVCLASS_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_GLOBALROLES, new Integer(
            eSTR2FUNC_INDEX_GLOBALROLES));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PAGECLASS_ID, new Integer(
            eSTR2FUNC_INDEX_PAGECLASS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PAGECLASS_NAME, new Integer(
            eSTR2FUNC_INDEX_PAGECLASS_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_ID, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_TITLE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_FIRST_NAME, new Integer(
            eSTR2FUNC_INDEX_FIRST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_LAST_NAME, new Integer(
            eSTR2FUNC_INDEX_LAST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMAIL_ADDRESS, new Integer(
            eSTR2FUNC_INDEX_EMAIL));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PAGER, new Integer(
            eSTR2FUNC_INDEX_BEEPER));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_PHONE, new Integer(
            eSTR2FUNC_INDEX_PHONE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_FAX, new Integer(
            eSTR2FUNC_INDEX_FAX));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_SITE_OBJID, new Integer(
            eSTR2FUNC_INDEX_SITE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_SITE_NAME, new Integer(
            eSTR2FUNC_INDEX_SITE_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_SITE_SITE_ID, new Integer(
            eSTR2FUNC_INDEX_SITE_SITE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_SITE_TYPE, new Integer(
            eSTR2FUNC_INDEX_SITE_TYPE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_ADDRESS_ID, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_ADDRESS, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_ADDRESS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CITY, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_CITY));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_STATE, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_STATE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_ZIPCODE, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_ZIPCODE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_ADDRESS2, new Integer(
            eSTR2FUNC_INDEX_ADDRESS_ADDRESS2));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_TIMEZONE_ID, new Integer(
            eSTR2FUNC_INDEX_TIMEZONE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_COUNTRY_ID, new Integer(
            eSTR2FUNC_INDEX_COUNTRY_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_STATEPROV_ID, new Integer(
            eSTR2FUNC_INDEX_STATE_PROV_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_USER_ID, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_WEB_USER_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_WEB_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_LOGIN_NAME,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_USER_LOGIN_NAME,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_USER_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_PASSWORD, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_PASSWORD));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_LOCALE, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_LOCALE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_AGENT_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_AGENT_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_STATUS, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_STATUS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_WIPBIN_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_WIPBIN_TITLE,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_PRIVCLASS_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_PRIVCLASS_NAME,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_EMPLOYEE_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_EMPLOYEE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_CONTACT_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_CONTACT_TITLE,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_FIRST_NAME,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_FIRST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_LAST_NAME, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_LAST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_EMAIL_ADDRESS,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_EMAIL));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_PAGER, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_BEEPER));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_PHONE, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_PHONE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_FAX, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_FAX));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_SITE_OBJID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_SITE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_SITE_NAME, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_SITE_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_SITE_SITE_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_SITE_SITE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_SITE_TYPE, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_SITE_TYPE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_ADDRESS_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_ADDRESS, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_CITY, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_CITY));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_STATE, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_STATE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_ZIPCODE, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ZIPCODE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_ADDRESS2, new Integer(
            eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS2));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_TIMEZONE_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_TIMEZONE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_COUNTRY_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_COUNTRY_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_EMPLOYEE_STATEPROV_ID,
            new Integer(eSTR2FUNC_INDEX_EMPLOYEE_STATE_PROV_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_USER_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_WEB_USER_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_WEB_USER_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_LOGIN_NAME, new Integer(
            eSTR2FUNC_INDEX_CONTACT_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_USER_LOGIN_NAME,
            new Integer(eSTR2FUNC_INDEX_CONTACT_USER_LOGIN_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_PASSWORD, new Integer(
            eSTR2FUNC_INDEX_CONTACT_PASSWORD));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_LOCALE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_LOCALE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_AGENT_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_AGENT_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_STATUS, new Integer(
            eSTR2FUNC_INDEX_CONTACT_STATUS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_WIPBIN_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_WIPBIN_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_WIPBIN_TITLE,
            new Integer(eSTR2FUNC_INDEX_CONTACT_WIPBIN_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_PRIVCLASS_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_PRIVCLASS_NAME,
            new Integer(eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_EMPLOYEE_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_EMPLOYEE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_CONTACT_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_CONTACT_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_CONTACT_TITLE,
            new Integer(eSTR2FUNC_INDEX_CONTACT_CONTACT_TITLE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_FIRST_NAME, new Integer(
            eSTR2FUNC_INDEX_CONTACT_FIRST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_LAST_NAME, new Integer(
            eSTR2FUNC_INDEX_CONTACT_LAST_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_EMAIL_ADDRESS,
            new Integer(eSTR2FUNC_INDEX_CONTACT_EMAIL));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_PAGER, new Integer(
            eSTR2FUNC_INDEX_CONTACT_BEEPER));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_PHONE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_PHONE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_FAX, new Integer(
            eSTR2FUNC_INDEX_CONTACT_FAX));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_SITE_OBJID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_SITE_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_SITE_NAME, new Integer(
            eSTR2FUNC_INDEX_CONTACT_SITE_NAME));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_SITE_SITE_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_SITE_SITE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_SITE_TYPE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_SITE_TYPE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_ADDRESS_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_OBJID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_ADDRESS, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_CITY, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_CITY));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_STATE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_STATE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_ZIPCODE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_ZIPCODE));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_ADDRESS2, new Integer(
            eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS2));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_TIMEZONE_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_TIMEZONE_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_COUNTRY_ID, new Integer(
            eSTR2FUNC_INDEX_CONTACT_COUNTRY_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_STATEPROV_ID,
            new Integer(eSTR2FUNC_INDEX_CONTACT_STATE_PROV_ID));

    m_MapStr2UsrContextValue.put(STR_USRCNTXT_CONTACT_TITLE, new Integer(
            eSTR2FUNC_INDEX_CONTACT_TITLE));
  }

  
  /**
   * 
   * 
   * @param strFieldName
   *            - Case insensitive string value of a field name
   * @return - value from m_MapStr2UsrContextValue HashMap 
   * corresponding to key value strFieldName
   */
  private String retrieveFromMap(String strFieldName) {
    // The map keys are all lower case, so lowering the name makes the lookup case-insensitive.
    return (String) m_MapStr2UsrContextValue.get(strFieldName.toLowerCase());
  }

  private String retrieveFromMap(long nIndex) {
      String str = "";
      
      // Every eSTR2FUNC_INDEX_ value must be distinct because each one is a case label here. The
      // employee entries run from 37 to 70 and the contact entries from 71 to 104.
      switch ((int) nIndex) {
        case eSTR2FUNC_INDEX_USER_OBJID:
            // user.id
            return getUserIdAsString();

        case eSTR2FUNC_INDEX_WEB_USER_OBJID:
            // web_user.id
            return getWebUserId();
      
        case eSTR2FUNC_INDEX_LOGIN_NAME:
            // login_name
            return getLoginName();
            
        case eSTR2FUNC_INDEX_USER_LOGIN_NAME:
            // user.login_name
            return getUserLoginName();

        // Only this key returns the stored password; employee.password and contact.password return
        // an empty string.
        case eSTR2FUNC_INDEX_PASSWORD:
            // user.password
            return getPassword();
        
        case eSTR2FUNC_INDEX_LOCALE:
            // user.locale
            return getLocale();
            
        case eSTR2FUNC_INDEX_AGENT_ID:
            // user.agentid
            return getAgentId();
            
        case eSTR2FUNC_INDEX_STATUS:
            // user.status
            return getStatus();

        case eSTR2FUNC_INDEX_WIPBIN_OBJID:
            // wipbin.id
            return getDefaultWipBinId();

        case eSTR2FUNC_INDEX_WIPBIN_TITLE:
            // wipbin.title
            return getDefaultWipBinTitle();
            
        case eSTR2FUNC_INDEX_PRIVCLASS_OBJID:
            // privclass.id
            return getPrivClassId();
            
        case eSTR2FUNC_INDEX_PRIVCLASS_NAME:
            // privclass.name
            return getPrivClassName();
            
        case eSTR2FUNC_INDEX_GLOBALROLES:
            // privclass.globalroles
            return getGlobalRoles();
            
        case eSTR2FUNC_INDEX_PAGECLASS_OBJID:
            // page_class.id
            return getPageClassId();
            
        case eSTR2FUNC_INDEX_PAGECLASS_NAME:
            // page_class.name
            return getPageClassName();
            
        case eSTR2FUNC_INDEX_EMPLOYEE_OBJID:
            // employee.id
            return getEmployeeId();
            
        case eSTR2FUNC_INDEX_CONTACT_OBJID:
            // contact.id
            return getContactId();
        
        case eSTR2FUNC_INDEX_CONTACT_TITLE:
            // contact.title
        	return getContactTitle();
      	
        case eSTR2FUNC_INDEX_FIRST_NAME:
            // first_name
            return getFirstName();
        
        case eSTR2FUNC_INDEX_LAST_NAME:
            // last_name
            return getLastName();
        
        case eSTR2FUNC_INDEX_EMAIL:
            // email
            return getEmailAddress();
            
        case eSTR2FUNC_INDEX_BEEPER:
            // pager
            return getPager();
        
        case eSTR2FUNC_INDEX_PHONE:
            // phone
            return getPhone();
        
        case eSTR2FUNC_INDEX_FAX:
            // fax
            return getFax();
        
        case eSTR2FUNC_INDEX_SITE_OBJID:
            // site.id
            return getSiteId();
        
        case eSTR2FUNC_INDEX_SITE_NAME:
            // site.name
            return getSiteName();
        
        case eSTR2FUNC_INDEX_SITE_SITE_ID:
            // site.site_id
            return getSiteSiteId();
        
        case eSTR2FUNC_INDEX_SITE_TYPE:
            // site.type
            return getSiteType();
        
        case eSTR2FUNC_INDEX_ADDRESS_OBJID:
            // address.id
            return getAddressId();
      
        case eSTR2FUNC_INDEX_ADDRESS_ADDRESS:
            // address.address
            return getAddress();
        
        case eSTR2FUNC_INDEX_ADDRESS_CITY:
            // address.city
            return getCity();
        
        case eSTR2FUNC_INDEX_ADDRESS_STATE:
            // address.state
            return getState();
        
        case eSTR2FUNC_INDEX_ADDRESS_ZIPCODE:
            // address.zipcode
            return getZipCode();
        
        case eSTR2FUNC_INDEX_ADDRESS_ADDRESS2:
            // address.address2
            return getAddress2();
        
        case eSTR2FUNC_INDEX_TIMEZONE_ID:
            // timezone.id
            return getTimeZoneId();
       
        case eSTR2FUNC_INDEX_COUNTRY_ID:
            // country.id
            return getCountryId();
            
        case eSTR2FUNC_INDEX_STATE_PROV_ID:
            // stateprov.id
            return getStateProvId();

        case eSTR2FUNC_INDEX_EMPLOYEE_USER_OBJID:
            // employee.user.id
            return getUserIdAsString();
            
        case eSTR2FUNC_INDEX_EMPLOYEE_WEB_USER_OBJID:
            // employee.web_user.id
            return getWebUserId();
            
        case eSTR2FUNC_INDEX_EMPLOYEE_LOGIN_NAME:
            // employee.login_name
            return getLoginName();
            
        case eSTR2FUNC_INDEX_EMPLOYEE_PASSWORD:
            // employee.password
            return str;
        
        case eSTR2FUNC_INDEX_EMPLOYEE_USER_LOGIN_NAME:
            // employee.user.login_name
            return getEmployeeUserLoginName();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_LOCALE:
            // employee.user.locale
            return getEmployeeLocale();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_AGENT_ID:
            // employee.user.agentid
            return getEmployeeAgentId();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_STATUS:
            // employee.user.status
            return getEmployeeStatus();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_OBJID:
            // employee.wipbin.id
            return getEmployeeDefaultWipBinId();
          
        case eSTR2FUNC_INDEX_EMPLOYEE_WIPBIN_TITLE:
            // employee.wipbin.title
            return getEmployeeDefaultWipBinTitle();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_OBJID:
            // employee.privclass.id
            return getEmployeePrivClassId();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_PRIVCLASS_NAME:
            // employee.privclass.name
            return getEmployeePrivClassName();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_EMPLOYEE_OBJID:
            // employee.employee.id
            return getEmployeeEmployeeId();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_OBJID:
            // employee.contact.id
            return getEmployeeContactId();
     	  
        case eSTR2FUNC_INDEX_EMPLOYEE_CONTACT_TITLE:
            // employee.contact.title
            return getEmployeeContactTitle();
        	
        case eSTR2FUNC_INDEX_EMPLOYEE_FIRST_NAME:
            // employee.first_name
            return getEmployeeFirstName();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_LAST_NAME:
            // employee.last_name
            return getEmployeeLastName();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_EMAIL:
            // employee.email
            return getEmployeeEmailAddress();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_BEEPER:
            // employee.pager
            return getEmployeePager();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_PHONE:
            // employee.phone
            return getEmployeePhone();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_FAX:
            // employee.fax
            return getEmployeeFax();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_SITE_OBJID:
            // employee.site.id
            return getEmployeeSiteId();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_SITE_NAME:
            // employee.site.name
            return getEmployeeSiteName();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_SITE_SITE_ID:
            // employee.site.site_id
            return getEmployeeSiteSiteId();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_SITE_TYPE:
            // employee.site.type
            return getEmployeeSiteType();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_OBJID:
            // employee.address.id
            return getEmployeeAddressId();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS:
            // employee.address.address
            return getEmployeeAddress();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ADDRESS2:
            // employee.address.address2
            return getEmployeeAddress2();
         
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_CITY:
            // employee.address.city
            return getEmployeeCity();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_STATE:
            // employee.address.state
            return getEmployeeState();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_ADDRESS_ZIPCODE:
            // employee.address.zipcode
            return getEmployeeZipCode();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_TIMEZONE_ID:
            // employee.timezone.id
            return getEmployeeTimeZoneId();
        
        case eSTR2FUNC_INDEX_EMPLOYEE_COUNTRY_ID:
            // employee.country.id
            return getEmployeeCountryId();
       
        case eSTR2FUNC_INDEX_EMPLOYEE_STATE_PROV_ID:
            // employee.stateprov.id
            return getEmployeeStateProvId();
        
        case eSTR2FUNC_INDEX_CONTACT_USER_OBJID:
            // contact.user.id
            return getUserIdAsString();
         
        case eSTR2FUNC_INDEX_CONTACT_WEB_USER_OBJID:
            // contact.web_user.id
            return getWebUserId();
          
        case eSTR2FUNC_INDEX_CONTACT_LOGIN_NAME:
            // contact.login_name
            return getLoginName();
         
        case eSTR2FUNC_INDEX_CONTACT_PASSWORD:
            // contact.password
            return str;
         
        case eSTR2FUNC_INDEX_CONTACT_USER_LOGIN_NAME:
            // contact.user.login_name
            return getContactUserLoginName();
          
        case eSTR2FUNC_INDEX_CONTACT_LOCALE:
            // contact.user.locale
            return getContactLocale();
        
        case eSTR2FUNC_INDEX_CONTACT_AGENT_ID:
            // contact.user.agentid
            return getContactAgentId();
          
        case eSTR2FUNC_INDEX_CONTACT_STATUS:
            // contact.user.status
            return getContactStatus();
         
        case eSTR2FUNC_INDEX_CONTACT_WIPBIN_OBJID:
            // contact.wipbin.id
            return getContactDefaultWipBinId();
         
        case eSTR2FUNC_INDEX_CONTACT_WIPBIN_TITLE:
            // contact.wipbin.title
            return getContactDefaultWipBinTitle();
         
        case eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_OBJID:
            // contact.privclass.id
            return getContactPrivClassId();
          
        case eSTR2FUNC_INDEX_CONTACT_PRIVCLASS_NAME:
            // contact.privclass.name
            return getContactPrivClassName();
         
        case eSTR2FUNC_INDEX_CONTACT_EMPLOYEE_OBJID:
            // contact.employee.id
            return getContactEmployeeId();
          
        case eSTR2FUNC_INDEX_CONTACT_CONTACT_OBJID:
            // contact.contact.id
            return getContactContactId();
         
        case eSTR2FUNC_INDEX_CONTACT_CONTACT_TITLE:
            // contact.contact.title
            return getContactContactTitle();
         
        case eSTR2FUNC_INDEX_CONTACT_FIRST_NAME:
            // contact.first_name
            return getContactFirstName();
         
        case eSTR2FUNC_INDEX_CONTACT_LAST_NAME:
            // contact.last_name
            return getContactLastName();
        
        case eSTR2FUNC_INDEX_CONTACT_EMAIL:
            // contact.email
            return getContactEmailAddress();
         
        case eSTR2FUNC_INDEX_CONTACT_BEEPER:
            // contact.pager
            return getContactPager();
        
        case eSTR2FUNC_INDEX_CONTACT_PHONE:
            // contact.phone
            return getContactPhone();
         
        case eSTR2FUNC_INDEX_CONTACT_FAX:
            // contact.fax
            return getContactFax();
        
        case eSTR2FUNC_INDEX_CONTACT_SITE_OBJID:
            // contact.site.id
            return getContactSiteId();
       
        case eSTR2FUNC_INDEX_CONTACT_SITE_NAME:
            // contact.site.name
            return getContactSiteName();
      
        case eSTR2FUNC_INDEX_CONTACT_SITE_SITE_ID:
            // contact.site.site_id
            return getContactSiteSiteId();
        
        case eSTR2FUNC_INDEX_CONTACT_SITE_TYPE:
            // contact.site.type
            return getContactSiteType();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_OBJID:
            // contact.address.id
            return getContactAddressId();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS:
            // contact.address.address
            return getContactAddress();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_CITY:
            // contact.address.city
            return getContactCity();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_STATE:
            // contact.address.state
            return getContactState();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_ZIPCODE:
            // contact.address.zipcode
            return getContactZipCode();
        
        case eSTR2FUNC_INDEX_CONTACT_ADDRESS_ADDRESS2:
            // contact.address.address2
            return getContactAddress2();
        
        case eSTR2FUNC_INDEX_CONTACT_TIMEZONE_ID:
            // contact.timezone.id
            return getContactTimeZoneId();
          
        case eSTR2FUNC_INDEX_CONTACT_COUNTRY_ID:
            // contact.country.id
            return getContactCountryId();
        
        case eSTR2FUNC_INDEX_CONTACT_STATE_PROV_ID:
            // contact.stateprov.id
            return getContactStateProvId();
      }

      // An index without a case gives an empty string.
      return str;
  }

  /**
   * This function determines if Authorization has been disabled - either
   * because a privilege class with RBA disabled was enabled or if a config item
   * specified it.
   * 
   * @return - boolean indicating if authorization was disabled.
   */
  public boolean getUserAuthDisabled() {
    return m_bUserAuthDisabled;
  }

  /**
   * Method that forces the user authorization to be disabled when it normally
   * would not be (i.e., when no privilege class is set to rba_disabled and
   * there is no config item for it)
   */
  void setUserAuthDisabled(boolean bEnable) {
    // This can set the flag either way, but the next initFromDb sets it to true again if any
    // global role or the Disable Authorization item asks for it.
    m_bUserAuthDisabled = bEnable;
  }

  /**
   * Gets the global roles map that can be used to check for existence
   * of a specified roles objid for the user.
   * 
   * @return Returns the HashMap with one key for every role the user is
   *         a member of.
   */
  HashMap getGlobalRolesMap() {
    // Returns the internal map, not a copy. Keys are decimal objid strings, and the values are
    // placeholders.
    return m_GlobalRolesMap;
  }

  /**
   * Return the type of user, as specified by the eLOGIN_* constants
   * 
   * @return an int corresponding to the eLOGIN_* constants
   */
  public int getLoginType() {
    return m_nLoginType;
  }

  /**
   * Sets the type of user, as specified by the eLOGIN_* constants
   * 
   * @param nLoginType The login type
   */
  public void setLoginType(int nLoginType) {
    // The type chooses which records initFromDb reads and which record each dispatching getter
    // uses, so it must match the type the statements were built for.
    m_nLoginType = nLoginType;
  }
  
  /**
   * Login name accessor
   * 
   * @return The login name
   */
  public String getLoginName() {
    return m_strLoginName;
  }

  /**
   * Associate login name accessor.
   * 
   * @return name of the associate login definition.
   */
  public String getAssocDefName() {
    return m_strAssocDefName;
  }

  /**
   * Password accessor
   * 
   * @return password
   */
  String getPassword() {
    return m_strPassword;
  }

  /**
   * 
   * @return - Get the string of global roles
   */
  public String getGlobalRoles() {
    return m_strGlobalRoles;
  }

  /**
   * CountryId accessor
   * 
   * @return - accesses either the employee or the contact User Country ID
   */
  public String getCountryId() {
    return isEmployeeUser() ? (getEmployeeCountryId()) : (getContactCountryId());
  }

  /**
   * Method to obtain filter of Login Name in User table
   * 
   * @param bUseBindVars -
   *            true if bind variables to be used (filter)
   * @return the string version of the filter
   */
  String makeLoginFilter(boolean bUseBindVars) {
    // The bind row, if any, is added to m_BindVarRec now and is attached to whichever statement is
    // queued next.
    return makeFilter(m_strLoginName, bUseBindVars);
  }

  /**
   * Method to obtain filter of the associate login definition name
   * 
   * @param bUseBindVars -
   *            true if bind variables to be used (filter)
   * @return the string version of the filter
   */
  private String makeLoginAssocDefFilter(boolean bUseBindVars) {
    return makeFilter(m_strAssocDefName, bUseBindVars);
  }

  /**
   * 
   * 
   * @param strColVal
   *            - value for column
   * @param bUseBindVar
   *            - true = use bind var
   * @return the filter of the form column=value
   */
  private String makeFilter(String strColVal, boolean bUseBindVar) {
    String strColName = m_bCaseSensitiveDB ? "S_LOGIN_NAME"
            : "login_name";

    // Append the = sign.
    strColName += '=';

    // The value is upper-cased before it is compared with S_LOGIN_NAME, so jsmith is matched as
    // 'JSMITH'.
    if (m_bCaseSensitiveDB) {
      // If its case sensitive, then convert the strColVal to uppercase
    	strColVal = strColVal.toUpperCase();
    }

    // Now add in the quoted value; quotes are doubled when the value is
    // placed into the statement text itself.
    String strLiteral = (bUseBindVar && m_cParamPrefix != '\0') || strColVal == null
            ? strColVal : strColVal.replace("'", "''");
    // Without a usable bind prefix the result is column=quoted literal with quotes doubled. For
    // example, O'Neil gives login_name='O''Neil' on a case-insensitive database and
    // S_LOGIN_NAME='O''NEIL' on a case-sensitive one.
    String strTmp = "'" + strLiteral + "'";
    if (bUseBindVar) {
    	// With a prefix, the literal in the statement is replaced by a bind name, e.g.
    	// login_name=:1 when the base is 0. A row for it is added to m_BindVarRec.
    	strTmp = getBoundFieldVal(m_BindVarRec, m_cParamPrefix, m_nBindVarBase,
    		7, strTmp, m_cParamPrefix != '\0' ? strLiteral : null);
    }
    return strColName + strTmp;
  }

  /**
   * Adds bind variable value to variable list (if supported) and returns the
   * bind variable name (if used) or the original string
   * 
   * @return - the bind variable name ("?" for a '?' prefix) if bind variables
   *         are used, otherwise strVal if given or else strOut
   */
  public static String getBoundFieldVal(CboResultSet bindVars, 
		  char chBindPrefix, long nBindVarBase, int nBoDbType, 
  		  String strOut, String strVal) {

    // With no prefix or no bind record, nothing is recorded and literal text is returned: strVal
    // when it is non-empty, otherwise strOut.
    if (chBindPrefix != '\0' && bindVars != null) {
      // Create the new row in the bind variable array and add them.
      int nIndex = bindVars.getRowCount();

      // If null has been specified, then just use the value for them
      if (strVal == null)
        strVal = strOut;

      // Column 1 holds the value, column 2 the type
      bindVars.setValue(nIndex, 1, strVal);
      
      // Column 1 holds the value and column 2 holds the type code passed in by the caller.
      bindVars.setValue(nIndex, 2, 
    		  new Integer(nBoDbType));

      // Create the variable name...
      strOut = String.valueOf(chBindPrefix);
      // The name is the prefix plus nBindVarBase + 1; for example, ':' with a base of 100 gives
      // ":101". The increment changes only the local copy, so the caller's base keeps its value.
      strOut += String.valueOf(++nBindVarBase);
      bindVars.setValue(nIndex, 0, strOut);

      // For a '?' prefix the statement text gets a bare positional "?", while column 0 of the bind
      // row keeps the numbered name, such as "?1".
      if (chBindPrefix == '?')
        // restore the question mark
        strOut = String.valueOf(chBindPrefix);
    } /* else strOut does not change */
    else if (strVal != null && strVal.length() > 0)
      strOut = strVal;

    return strOut;
  }
  /**
   * Helper function used to substitute the passed in value into the passed in
   * query format and add it to the appropriate queries list.
   * 
   * @param strList
   *            The output list that the query will be added to.
   * @param strStmt
   *            The query statement format.
   * @param strVal
   *            The value to be substituted into the query format.
   */
  private void substituteAndAddToQueryList(List strList, String strStmt,
          String strVal) {
    String strTemp = strStmt;

    // Expand the string via replacement of %s with the passed in value

    int nIndex = strTemp.indexOf("%s");
    // The format must contain %s, or substring throws StringIndexOutOfBoundsException. Only the
    // first %s is replaced.
    String tmpStr = strTemp.substring(0, nIndex);
    tmpStr += strVal;
    tmpStr += strTemp.substring(nIndex + 2);

    // The value is already in the text, but any bind rows left in m_BindVarRec by makeFilter are
    // still attached to this statement.
    addToQueryList(strList, tmpStr);
  }

  /**
   * Helper function used to bind the passed in value, substitute it into the
   * passed in query format and add it to the appropriate queries list.
   * 
   * @param strList
   *            The output list that the query will be added to.
   * @param strStmt
   *            The query statement format.
   * @param strValue
   *            The value to be substituted into the query format.
   */
  private void addToQueryList(List strList, String strStmt, String strValue) {
    // Add the string into the query and add the query into the table. Use
    // the m_BindVarRec record
	String strTmp = "";
    // This is the only place the value is validated; with a bind prefix the value goes to the bind
    // row as given.
    if (m_cParamPrefix == '\0') {
      // The value is placed into the statement text itself, where every
      // format compares it against a numeric objid column.
      strValue = toObjIdLiteral(strValue);
    }
    // With no prefix the return value is the literal itself. With a prefix it is the bind name,
    // and the raw value goes into the bind row without the numeric conversion.
    String strVal = getBoundFieldVal(m_BindVarRec, m_cParamPrefix, m_nBindVarBase, 
    		0, strTmp, strValue);
    // Same rule as substituteAndAddToQueryList: the format needs a %s, and only the first one is
    // replaced.
    int nIndex = strStmt.indexOf("%s");
    String strTmpStmt = strStmt.substring(0, nIndex);

    // Expand the string via replacement of %s with the passed in value
    strTmpStmt += strVal;
    strTmpStmt += strStmt.substring(nIndex + 2);

    // Add the new statement to the query list
    addToQueryList(strList, strTmpStmt);
  }

  /**
   * Converts an objid value into its numeric literal form for use directly
   * within a statement.
   * 
   * @param strValue
   *            The objid value
   * @return The numeric literal, or the value itself when null or empty
   */
  private String toObjIdLiteral(String strValue) {
    // A null or empty value is passed through unchanged. getBoundFieldVal then returns strOut, so
    // the %s slot is replaced by an empty string.
    if (strValue == null || strValue.length() <= 0)
      return strValue;
    try {
      // Long.parseLong accepts only an optional sign and decimal digits, so only a number reaches
      // the statement text. " 42 " becomes "42", and "42x" throws CboError.
      return String.valueOf(Long.parseLong(strValue.trim()));
    } catch (NumberFormatException e) {
      throw new CboError("UsrContext.addToQueryList", 145752286, "");
    }
  }

  /**
   * Helper function used to add the select to the list of queries and add the
   * current bind variables to the parallel bind variable array.
   * 
   * @param strList
   *            The output list that the query will be added to.
   * @param strStmt
   *            The SQL statement that is being added to the list.
   */
  private void addToQueryList(List strList, String strStmt) {
    // This snapshot holds the binds gathered for this one statement. It is stored at the
    // statement's index in m_BindVarArr, so statement i runs with bind record i.
    CboResultSet bindVarRec = new CboResultSet();

    // Clone the member record into the local record
    bindVarRec.fromCboResultSet(m_BindVarRec, false);

    // Each statement has its own set of bind variables, kept in
    // m_BindVarArr at the same index as the statement in strList.

    // Add the string and associated bind variables.
    strList.add(strStmt);
    int nIndex = strList.indexOf(strStmt);

    if (m_BindVarArr.size() > nIndex)
      m_BindVarArr.set(nIndex, bindVarRec);
    else
      // Add the new record
      m_BindVarArr.add(bindVarRec);

    // Clear the internal member record so we start fresh again
    m_nBindVarBase = purgeBindVars(m_BindVarRec, m_nBindVarBase);
  }

  /**
   * This method purges the passed in bind variables table and rounds the
   * bind variable base up to the next multiple of 100.
   * 
   * @param recBindVars
   *            The bind vars record to be purged.
   * 
   * @return int nBindVarBase The base that is to be passed into this method
   *         the next time its used to purge the bindvars record.
   */
  public static int purgeBindVars(CboResultSet recBindVars, int nBindVarBase) {
    // The base is rounded up to the next multiple of 100: 0 stays 0, 1 becomes 100, 100 stays 100,
    // and 101 becomes 200.
    recBindVars.purge();
    // Add 99 so that the base is rounded up
    nBindVarBase += 99;

    // A base of -99 or lower is still zero or below after adding 99, and is reset to 0.
    if (nBindVarBase > 0) {
      nBindVarBase = (nBindVarBase / 100) * 100;
    } else {
      // Just start over.
      nBindVarBase = 0;
    }

    return nBindVarBase;
  }

  /**
   * Generic routine used to process the global roles record into a string that
   * will ultimately be stored in the property <code>m_strGlobalRoles</code>
   */
  private void processGlobalRoles() {
    // This needs both m_GlobalRolesRecord and m_UserConfigRecord loaded, which is why initFromDb
    // calls it only after every case has assigned them.
    long nRowCount = m_GlobalRolesRecord.getRowCount();
    long nRow;
    m_strGlobalRoles = "";
    // The role string and the map are rebuilt on every call. m_bUserAuthDisabled is only ever set
    // to true here, so a flag raised by an earlier load or by setUserAuthDisabled stays set.
    m_GlobalRolesMap.clear();

    for (nRow = 0; nRow < nRowCount; nRow++) {
      long nObjid = m_GlobalRolesRecord.getInt((int) nRow,
              eGLOBALROLE_OBJID);
      // Keys are the decimal form of the objid read as an int; callers must look roles up in that
      // same form.
      String strObjid = String.valueOf(nObjid);
      String strRoleName = m_GlobalRolesRecord.getString((int) nRow,
              eGLOBALROLE_NAME);

      // A single role with a non-zero rba_disabled value is enough to disable authorization for
      // the whole user.
      if (m_GlobalRolesRecord.getInt((int) nRow, eGLOBALROLE_RBA_DISABLED) != 0) {
        // If any of the global roles specify that RBA is disabled, then
        // set the flag that determines this condition.
        m_bUserAuthDisabled = true;
      }

      // Add a dummy entry to the map so that the caller can simply lookup
      // the role string and see if they exist in the map.
      m_GlobalRolesMap.put(strObjid, new Long(0L));

      // Names are joined with ";;" and no leading delimiter, so roles A, B and C give "A;;B;;C".
      // With no rows the string stays empty.
      if (m_strGlobalRoles.length() > 0) {
        // This is not the first one, so we need to append the
        // roles delimeter to the property.
        m_strGlobalRoles += ";;";
      }

      // Now add the role name
      m_strGlobalRoles += strRoleName;
    }

    // Check our config items as well.
    String strConfigAuth = "Disable Authorization.i_value";
    // getConfigItemType splits this at the first dot into the name "Disable Authorization" and the
    // i_value field. The result is null when no config row has that name.
    Object authDisabled = getConfigValue(strConfigAuth);

    // instanceof is false for null, so a missing item leaves the flag as it was.
    if (authDisabled instanceof Integer && ((Integer) authDisabled).intValue() != 0)
      // The user has requested that authorization be disabled,
      // so set our flag so user knows this.
      m_bUserAuthDisabled = true;
  }

  /**
   * Method for obtaining the statements that will be used to retrieve the
   * users information, based on the records found by the login queries.
   * 
   * @param nLoginType
   *            The login type, see eLOGIN_xxx
   * @param recordArr
   *            The records returned by the login queries
   * @param strList
   *            The List that will be filled with the queries to be used for
   *            obtaining the login's information.
   */
  public void getInitSelectStmt(int nLoginType, ArrayList recordArr, List strList) {
    // These are only placeholders; each case replaces them with records from recordArr.
    CboResultSet tempUtlRec1 = new CboResultSet();
    CboResultSet tempUtlRec2 = new CboResultSet();

    // Reset everything
    strList.clear();
    // The statement list and the bind list restart empty together, so their indexes stay aligned
    // from 0.
    m_BindVarArr.clear();
    m_nBindVarBase = 0;
    m_BindVarRec.purge();

    // recordArr holds the results of the getFindUserQuery statements in their order: index 0 is
    // the login row, and index 1 is the associate row when an associate definition was queried.
    if (recordArr.size() == 0)
      throw new CboError("UsrContext.getInitSelectStmt",
              145752286, "");

    
    // The statements queued in each case, and their order, must match the order in which
    // initFromDb reads records for the same login type. Adding, removing or reordering a statement
    // here shifts every record after it there.
    switch (nLoginType) {
    case eLOGIN_WEB_CONTACT_ONLY:

      // This identifies a web contact, possibly with an associate employee
      // definition.
      tempUtlRec1 = (CboResultSet) recordArr
              .get(0);

      // If we're here, that means the contact login has already been
      // verified, so just recover the information.
      if (tempUtlRec1.getRowCount() <= 0 || tempUtlRec1.getColCount() < 2) {
        throw new CboError("UsrContext.getInitSelectStmt",
                145752286, "");
      }

      m_strWebUserObjId = tempUtlRec1.getString(0, 0);
      m_strUserObjId = tempUtlRec1.getString(0, 1);

      // Copy the main query statement
      addToQueryList(strList, CONTACT_ONLY_CONTEXT_FORMAT, tempUtlRec1
              .getString(0, 2));

      // See if we need to build any more statements
      if (recordArr.size() <= 1 || m_strAssocDefName.length() <= 0)
        break;

      // Column 0 of the associate row, from EMPLOYEE_ASSOC_SELECT_FORMAT, replaces the user objid
      // taken from the web user row. The employee, pageclass, config and role statements therefore
      // use the associate employee's user.
      tempUtlRec2 = (CboResultSet) recordArr.get(1);

      // An associate definition that matches nothing is an error, reported with the definition
      // name; the other cases follow the same rule.
      if (tempUtlRec2.getRowCount() <= 0) {
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752292,
                m_strAssocDefName);
      }

      // Get the user object id from the assoc login.
      m_strUserObjId = tempUtlRec2.getString(0, 0);

      // Add all the statements.
      addToQueryList(strList, EMPLOYEE_CONTEXT_FORMAT, m_strUserObjId);

      // The pageclass statement is queued only when the table exists, and initFromDb skips the
      // same slot under the same flag.
      if (m_bSchemaHasPageclassTable)
        addToQueryList(strList, PAGECLASS_CONTEXT_FORMAT, m_strUserObjId);

      addToQueryList(strList, USER_CONFIG_ITEM_FORMAT, m_strUserObjId);
      // The global config statement has no %s and is queued as it stands, with an empty bind
      // record.
      addToQueryList(strList, GLOBAL_CONFIG_ITEM_FORMAT);
      addToQueryList(strList, GLOBAL_ROLES_FORMAT, m_strUserObjId);
      break;

    case eLOGIN_WEB_USER_CONTACT:
      // This identifies a webuser of a contact, possibly with an associate
      // employee definition.
      tempUtlRec1 = (CboResultSet) recordArr
              .get(0);

      // If we're here, that means the webuser login has already been
      // verified, so just recover the information.
      if (tempUtlRec1.getRowCount() <= 0 || tempUtlRec1.getColCount() < 3) {
        throw new CboError("UsrContext.getInitSelectStmt",
                145752286, "");
      }

      m_strWebUserObjId = tempUtlRec1.getString(0, 0);
      m_strUserObjId = tempUtlRec1.getString(0, 1);

      // Copy the main query statement
      addToQueryList(strList, CONTACT_CONTEXT_FORMAT, m_strUserObjId);

      // See if we need to build any more statements
      if (recordArr.size() <= 1 || m_strAssocDefName.length() <= 0)
        break;

      // Get the employee object id from the assoc login.
      tempUtlRec2 = (CboResultSet) recordArr.get(1);
      if (tempUtlRec2.getRowCount() <= 0) {
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752292,
                m_strAssocDefName);
      }

      // Add all the statements.
      addToQueryList(strList, EMPLOYEE_CONTEXT_FORMAT, tempUtlRec2
              .getString(0, 0));

      if (m_bSchemaHasPageclassTable)
        addToQueryList(strList, PAGECLASS_CONTEXT_FORMAT, tempUtlRec2.getString(
                0, 0));

      addToQueryList(strList, USER_CONFIG_ITEM_FORMAT, tempUtlRec2
              .getString(0, 0));
      addToQueryList(strList, GLOBAL_CONFIG_ITEM_FORMAT);
      addToQueryList(strList, GLOBAL_ROLES_FORMAT, tempUtlRec2.getString(0, 0));
      break;

    case eLOGIN_WEB_USER_EMPLOYEE:
      // This identifies a webuser of an employee, possibly with an associate
      // contact definition.
      tempUtlRec1 = (CboResultSet) recordArr
              .get(0);

      // If we're here, that means the webuser login has already been
      // verified, so just recover the information.
      if (tempUtlRec1.getRowCount() <= 0 || tempUtlRec1.getColCount() < 2) {
        throw new CboError("UsrContext.getInitSelectStmt",
                145752286, "");
      }

      m_strWebUserObjId = tempUtlRec1.getString(0, 0);
      m_strUserObjId = tempUtlRec1.getString(0, 1);

      // Copy the main query statement
      addToQueryList(strList, EMPLOYEE_CONTEXT_FORMAT, m_strUserObjId);

      if (m_bSchemaHasPageclassTable)
        addToQueryList(strList, PAGECLASS_CONTEXT_FORMAT, m_strUserObjId);

      addToQueryList(strList, USER_CONFIG_ITEM_FORMAT, m_strUserObjId);
      addToQueryList(strList, GLOBAL_CONFIG_ITEM_FORMAT);
      addToQueryList(strList, GLOBAL_ROLES_FORMAT, m_strUserObjId);

      // Without an associate definition, use the contact linked to the web user
      if (recordArr.size() <= 1 || m_strAssocDefName.length() <= 0) {
        // Without an associate definition, the contact comes from column 2, the contact linked to
        // the web user.
        addToQueryList(strList, CONTACT_ONLY_CONTEXT_FORMAT, tempUtlRec1
                .getString(0, 2));
        break;
      }

      if (tempUtlRec1.getInt(0, 2) != 0) {
        // Column 2 is web_user2contact; a web user already linked to a
        // contact may not use an associate contact definition.
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752287, "");
      }

      // Get the contact object id from the assoc login.
      tempUtlRec2 = (CboResultSet) recordArr.get(1);
      if (tempUtlRec2.getRowCount() <= 0) {
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752292,
                m_strAssocDefName);
      }

      // Add all the statements.
      addToQueryList(strList, CONTACT_ONLY_CONTEXT_FORMAT, tempUtlRec2
              .getString(0, 0));
      break;

    case eLOGIN_USER_CONTACT:
      tempUtlRec1 = (CboResultSet) recordArr
              .get(0);

      // If we're here, that means the login has already been verified,
      // so just recover the information.
      if (tempUtlRec1.getRowCount() <= 0 || tempUtlRec1.getColCount() < 1) {
        throw new CboError("UsrContext.getInitSelectStmt",
                145752286, "");
      }

      // A direct user login has no web user, so the web user id goes back to the "0" sentinel.
      m_strWebUserObjId = "0";
      m_strUserObjId = tempUtlRec1.getString(0, 0);

      // Copy the main query statement
      addToQueryList(strList, CONTACT_CONTEXT_FORMAT, m_strUserObjId);

      if (m_bSchemaHasPageclassTable)
        addToQueryList(strList, PAGECLASS_CONTEXT_FORMAT, m_strUserObjId);

      addToQueryList(strList, USER_CONFIG_ITEM_FORMAT, m_strUserObjId);
      addToQueryList(strList, GLOBAL_CONFIG_ITEM_FORMAT);
      addToQueryList(strList, GLOBAL_ROLES_FORMAT, m_strUserObjId);

      // See if we need to build any more statements
      if (recordArr.size() <= 1 || m_strAssocDefName.length() <= 0)
        break;

      // Get the employee object id from the assoc login.
      tempUtlRec2 = (CboResultSet) recordArr.get(1);
      if (tempUtlRec2.getRowCount() <= 0) {
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752292,
                m_strAssocDefName);
      }

      // Add all the statements.
      addToQueryList(strList, EMPLOYEE_CONTEXT_FORMAT, tempUtlRec2.getString(
              0, 0));
      break;

    case eLOGIN_USER_EMPLOYEE:
      tempUtlRec1 = (CboResultSet) recordArr
              .get(0);

      // If we're here, that means the login has already been verified,
      // so just recover the information.
      if (tempUtlRec1.getRowCount() <= 0 || tempUtlRec1.getRowCount() < 1) {
        throw new CboError("UsrContext.getInitSelectStmt",
                145752286, "");
      }

      m_strWebUserObjId = "0";
      m_strUserObjId = tempUtlRec1.getString(0, 0);

      // Add all the statements.
      addToQueryList(strList, EMPLOYEE_CONTEXT_FORMAT, m_strUserObjId);

      if (m_bSchemaHasPageclassTable)
        addToQueryList(strList, PAGECLASS_CONTEXT_FORMAT, m_strUserObjId);

      addToQueryList(strList, USER_CONFIG_ITEM_FORMAT, m_strUserObjId);
      addToQueryList(strList, GLOBAL_CONFIG_ITEM_FORMAT);
      addToQueryList(strList, GLOBAL_ROLES_FORMAT, m_strUserObjId);

      // See if we need to build any more statements
      if (recordArr.size() <= 1 || m_strAssocDefName.length() <= 0)
        break;

      // Get the contact object id from the assoc login.
      tempUtlRec2 = (CboResultSet) recordArr.get(1);
      if (tempUtlRec2.getRowCount() <= 0) {
        throw new CboError(
                "UsrContext.getInitSelectStmt",
                145752292,
                m_strAssocDefName);
      }

      // Add all the statements.
      addToQueryList(strList, CONTACT_ONLY_CONTEXT_FORMAT, tempUtlRec2
              .getString(0, 0));
      break;

    // Both ids are reset before the error, so a failed call leaves the sentinels in place.
    default:
      m_strWebUserObjId = "0";
      m_strUserObjId = "0";
      throw new CboError(
              "UsrContext.getInitSelectStmt",
              145752286,
              "");
    }
  }

  /**
   * Used to obtain the SQL queries which will obtain relevant login
   * information.
   * 
   * @param nLoginType
   *            Request type
   * @param strList
   *            Output string list, of which query statements will be appended.
   */
  public void getFindUserQuery(int nLoginType, ArrayList strList) {
	    // Reset everything
	    strList.clear();
	    // Same reset as in getInitSelectStmt: statement indexes and bind record indexes start
	    // aligned at 0.
	    m_BindVarArr.clear();
	    m_nBindVarBase = 0;
	    m_BindVarRec.purge();

	    // Statement 0 is always the login search. Statement 1, when present, is the associate
	    // search. getInitSelectStmt reads the results back at those same indexes.
	    switch (nLoginType) {
	    // Each of the queries generated below serve two purposes. One is to obtain
	    // the contact or employee record. The other is to obtain the associate
	    // login definition information.
	    case eLOGIN_WEB_CONTACT_ONLY:
	      // First, build the webuser login search.
	      substituteAndAddToQueryList(strList, WEB_CONTACT_ONLY_LOGIN_SELECT_FORMAT,
	        makeLoginFilter(true));
	
	      // See if we need to build up the authorization query so we can recover
	      // the associate employee.
	    
	      if (m_strAssocDefName.length() > 0) {
	    	// For contact-side logins the associate definition is a login name, matched with the
	    	// same column and case rules as the login itself.
	    	substituteAndAddToQueryList(strList, EMPLOYEE_ASSOC_SELECT_FORMAT,
	    		makeLoginAssocDefFilter(true));
	      }
	      break;
	
	    case eLOGIN_WEB_USER_CONTACT:
	      // First, build the webuser login search.
	      substituteAndAddToQueryList(strList, WEB_USER_CONTACT_LOGIN_SELECT_FORMAT,
	        makeLoginFilter(true));
	
	      // See if we need to build up the authorization query so we can recover
	      // the associate employee.
	    
	      if (m_strAssocDefName.length() > 0) {
	    	substituteAndAddToQueryList(strList, EMPLOYEE_ASSOC_SELECT_FORMAT,
	    		makeLoginAssocDefFilter(true));
	      }
	      break;
	
	    case eLOGIN_WEB_USER_EMPLOYEE:
	      // First, build the webuser login search.
	      substituteAndAddToQueryList(strList, WEB_USER_EMPLOYEE_LOGIN_SELECT_FORMAT,
	        makeLoginFilter(true));
	      
	      // See if we need to build up the authorization query so we can recover
	      // the associate contact.
	    
	      if (m_strAssocDefName.length() > 0) {
	    	// For employee logins the associate definition is used directly as a contact objid.
	    	addToQueryList(strList, CONTACT_ONLY_ASSOC_SELECT_FORMAT,
	    		m_strAssocDefName);
	      }
	      break;
	
	    case eLOGIN_USER_CONTACT:
	      substituteAndAddToQueryList(strList, CONTACT_LOGIN_SELECT_FORMAT, 
	        makeLoginFilter(true));
	      // See if we need to build up the authorization query so we can recover
	      // the associate employee.
	    
	      if (m_strAssocDefName.length() > 0) {
	    	
	    	substituteAndAddToQueryList(strList, EMPLOYEE_ASSOC_SELECT_FORMAT,
	    		makeLoginAssocDefFilter(true));
	      }
	      break;
	
	    case eLOGIN_USER_EMPLOYEE:
	      substituteAndAddToQueryList(strList, EMPLOYEE_LOGIN_SELECT_FORMAT, 
	        makeLoginFilter(true));
	      // See if we need to build up the authorization query so we can recover
	      // the associate contact.
	    
	      if (m_strAssocDefName.length() > 0) {
	    	addToQueryList(strList, CONTACT_ONLY_ASSOC_SELECT_FORMAT,
	    		m_strAssocDefName);
	      }
	      break;
	
	    // Reached by eLOGIN_DEFAULT and by any value outside eLOGIN_FIRST to eLOGIN_LAST.
	    default:
	      throw new CboError(
	              "UsrContext.getFindUserQuery",
	              145752286, "");
		}
  }

  /**
   * Method for loading the necessary user information from the records
   * returned for the statements of getInitSelectStmt. This method takes an
   * array of ResultSets and interprets them. The requested user information
   * is then stored within this object.
   * 
   * @param resultSetArr
   *            The records in the order of the statements
   * @param bMakeCopy
   *            true to store resultSetArr as the compound records
   * 
   * @return retval, always 0
   */
  public long initFromDb(ArrayList resultSetArr, boolean bMakeCopy) {
    long retval = 0;
    int nRow;
    

    // Make sure there's something to process
    if (resultSetArr.size() <= 0)
      throw new CboError("UsrContext.initFromDb",
              145752286, "");

    retval = 0;
    nRow = 0;

    // With bMakeCopy false, the records already in m_CompoundRecordsArr are parsed and
    // resultSetArr is only checked for emptiness. With true, the list itself is kept rather than
    // copied, so later changes the caller makes to it show up here.
    if (bMakeCopy) {
      // Over-write the local record with the passed in record.
      m_CompoundRecordsArr = resultSetArr;
    }

    // Purging first leaves every section this login type does not read empty, so the getters for
    // those sections fall back to "" or "0".
    m_EmployeeRecord.purge();
    m_ContactRecord.purge();
    m_ContactOnlyRecord.purge();
    m_PageclassRecord.purge();
    m_UserConfigRecord.purge();
    m_GlobalRolesRecord.purge();

    // Each case reads records in exactly the order getInitSelectStmt queued their statements for
    // this login type. A read past the end of m_CompoundRecordsArr throws
    // IndexOutOfBoundsException, so the unguarded gets assume the full set arrived.
    switch (m_nLoginType) {
    // With an associate definition and the pageclass table, the list is contact-only, employee,
    // pageclass, user config, global config, global roles: six records. Without an associate
    // definition, only the first record is read.
    case eLOGIN_WEB_CONTACT_ONLY:
      // The first record is always the contact; the employee, pageclass,
      // config and global roles records follow when an associate
      // definition is used.
      m_ContactOnlyRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // If we have more records...
      if (m_strAssocDefName.length() > 0 && m_CompoundRecordsArr.size() > nRow) {
        // Get the employee record
        m_EmployeeRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

        // If the schema has the table_page_class table, then assume we
        // have that record now
        if (m_CompoundRecordsArr.size() > nRow) {
          if (m_bSchemaHasPageclassTable) {
            m_PageclassRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
          }

          // And now, do we have the user configuration items
          if (m_CompoundRecordsArr.size() > nRow) {
            // Get the user configurations and the global configuration -
            // we'll store it in the user's and append the global onto
            // it.
            m_UserConfigRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
            // The enclosing checks confirm only the user-config slot. The global-config and
            // global-roles gets that follow assume both records are present.
            CboResultSet tempUtlRec = (CboResultSet) m_CompoundRecordsArr
                    .get(nRow++);

            // Just append the records - we don't care where they come from
            m_UserConfigRecord.append(tempUtlRec);

            // And now, try to get the global roles for the user
            m_GlobalRolesRecord = (CboResultSet) m_CompoundRecordsArr
                    .get(nRow++);
          } // else we've exhausted the array - just use the default
        } // else we've exhausted the array - just use the default
      }
      break;

    case eLOGIN_WEB_USER_CONTACT:
      // The first record is always the contact; the employee, pageclass,
      // config and global roles records follow when an associate
      // definition is used.
      m_ContactRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // If we have more records...
      if (m_strAssocDefName.length() > 0 && m_CompoundRecordsArr.size() > nRow) {
        // Get the employee record
        m_EmployeeRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

        // If the schema has the table_page_class table, then assume we
        // have that record now
        if (m_CompoundRecordsArr.size() > nRow) {
          if (m_bSchemaHasPageclassTable) {
            m_PageclassRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
          }

          // And now, do we have the user configuration items
          if (m_CompoundRecordsArr.size() > nRow) {
            // Get the user configurations and the global configuration -
            // we'll store it in the user's and append the global onto it.
            m_UserConfigRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
            CboResultSet tempUtlRec = (CboResultSet) m_CompoundRecordsArr
                    .get(nRow++);

            // Just append the records - we don't care where they come from
            m_UserConfigRecord.append(tempUtlRec);

            // And now, try to get the global roles for the user
            m_GlobalRolesRecord = (CboResultSet) m_CompoundRecordsArr
                    .get(nRow++);
          } // else we've exhausted the array - just use the default
        } // else we've exhausted the array - just use the default
      }
      break;

    // The list is employee, pageclass (only when the table exists), user config, global config,
    // global roles, then contact-only. The first five records are read unguarded when the schema
    // has the pageclass table, and the first four otherwise.
    case eLOGIN_WEB_USER_EMPLOYEE:
      // Since we know the index of the first basic record will always be 0
      // (the employee), we can simply assign the 0th item to
      // the Resultset used by the functions for getting information
      m_EmployeeRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // If the schema has the table_page_class table, then assume we
      // have that record now
      if (m_bSchemaHasPageclassTable) {
        m_PageclassRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      }

      // Get the user configurations and the global configuration -
      // we'll store it in the user's and append the global onto it.
      m_UserConfigRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      CboResultSet tempUtlRec = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // Just append the records - we don't care where they come from
      m_UserConfigRecord.append(tempUtlRec);

      // And now, get the global roles for the user
      m_GlobalRolesRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // Now, we may have further records - i.e., a contact record.
      if (m_CompoundRecordsArr.size() > nRow) {
        m_ContactOnlyRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      } // else we've exhausted the array - just use the default
      break;

    // This uses the same layout as the employee case, with the contact record first and the
    // associate employee last. The global roles are read before the append, which changes only the
    // user-config record.
    case eLOGIN_USER_CONTACT:
      // Since we know the index of the first basic record will always be 0
      // (the contact), we can simply assign the 0th item to
      // the Resultset used by the functions for getting information
      m_ContactRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // If the schema has the table_page_class table, then assume we
      // have that record now
      if (m_bSchemaHasPageclassTable) {
        m_PageclassRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      }

      // Get the user configurations and the global configuration -
      // we'll store it in the user's and append the global onto it.
      m_UserConfigRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      // tempUtlRec is the variable declared in the eLOGIN_WEB_USER_EMPLOYEE case, which is in
      // scope for the whole switch block.
      tempUtlRec = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // And now, try to get the global roles for the user
      m_GlobalRolesRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // Just append the records - we don't care where they come from
      m_UserConfigRecord.append(tempUtlRec);

      // Now get the employee record - if its avaiable
      if (m_strAssocDefName.length() > 0 && m_CompoundRecordsArr.size() > nRow) {
        m_EmployeeRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      } // else we've exhausted the array - just use the default
      break;

    case eLOGIN_USER_EMPLOYEE:
      // Since we know the index of the first basic record will always be 0
      // (the employee), we can simply assign the 0th item to
      // the Resultset used by the functions for getting information
      m_EmployeeRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // If the schema has the table_page_class table, then assume we
      // have that record now
      if (m_bSchemaHasPageclassTable) {
        m_PageclassRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      }

      // Get the user configurations and the global configuration -
      // we'll store it in the user's and append the global onto it.
      m_UserConfigRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      tempUtlRec = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // And now, try to get the global roles for the user
      m_GlobalRolesRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);

      // Just append the records - we don't care where they come from
      m_UserConfigRecord.append(tempUtlRec);

      // Now get the contact record - if its avaiable
      if (m_strAssocDefName.length() > 0 && m_CompoundRecordsArr.size() > nRow) {
        m_ContactOnlyRecord = (CboResultSet) m_CompoundRecordsArr.get(nRow++);
      } // else we've exhausted the array - just use the default
      break;

    default:
      throw new CboError("UsrContext.initFromDb",
              145752286, "");
    }

    // Process the global roles string .
    processGlobalRoles();

    // Always 0; failures surface as CboError or IndexOutOfBoundsException instead.
    return retval;
  }

  /**
   * Get a result set that represents the context object information.
   * 
   * @return CboResultSet. A result set containing all the information
   *         associated with this context.
   */
  CboResultSet getResultSet() {
    int i;
    
    CboResultSet rsSet;

    // The snapshot is a single row whose columns follow the eUSRCNTXT_ indices; the column type
    // codes are passed through as given.
    CboResultSet resSet = new CboResultSet();

    // Prepopulate the result set with the columns that we want
    resSet.addColumn(eUSRCNTXT_TYPE, 2564);
    resSet.addColumn(eUSRCNTXT_USER_OBJID, 4096);
    resSet.addColumn(eUSRCNTXT_WEBUSER_OBJID, 4096);
    resSet.addColumn(eUSRCNTXT_LOGINNAME, 4096);
    resSet.addColumn(eUSRCNTXT_PASSWORD, 4096);
    resSet.addColumn(eUSRCNTXT_ASSOC_DEF_NAME, 4096);
    resSet.addColumn(eUSRCNTXT_BSCHEMA_HAS_PAGECLASS_TABLE, 2564);
    resSet.addColumn(eUSRCNTXT_RECORD, 6912);

    // Just record everything straight into the result Set
    resSet.setValue(0, eUSRCNTXT_TYPE, new Integer(m_nLoginType));
    resSet.setValue(0, eUSRCNTXT_USER_OBJID, m_strUserObjId);
    resSet.setValue(0, eUSRCNTXT_WEBUSER_OBJID, m_strWebUserObjId);
    resSet.setValue(0, eUSRCNTXT_LOGINNAME, m_strLoginName);
    resSet.setValue(0, eUSRCNTXT_PASSWORD, m_strPassword);
    resSet.setValue(0, eUSRCNTXT_ASSOC_DEF_NAME, m_strAssocDefName);
    resSet.setValue(0, eUSRCNTXT_BSCHEMA_HAS_PAGECLASS_TABLE, new Boolean(
            m_bSchemaHasPageclassTable));

    // Create a new record holding the compound records and set it into the
    // result set.
    rsSet = new CboResultSet();

    // We need just one column - a record.
    rsSet.addColumn(0, 6912);

    // Just add all the records in order to the this array
    for (i = 0; i < m_CompoundRecordsArr.size(); i++) {
      // One row is written per compound record, in the order initFromDb reads them back.
      rsSet.setValue(i, 0, (CboResultSet) m_CompoundRecordsArr.get(i));
    }

    // Now set this record as the compound record.
    resSet.setValue(0, eUSRCNTXT_RECORD, rsSet);
    
    return resSet;
  }

  /**
   * Get the ArrayList that contains the compound record array.
   * 
   * @return The list of CboResultSet records that make up the context.
   */
  ArrayList getCompoundRecordArray() {
    // The internal list is returned, not a copy.
    return m_CompoundRecordsArr;
  }

  @Override
  protected void finalize() {
      // Lowers the instance counter when the collector finalizes the object; the timing is up to
      // the garbage collector.
      Application.incrementDiagnosticCounter(
              "LPoms.UsrContext: Number of UserContext object instances", -1);
  }

}
