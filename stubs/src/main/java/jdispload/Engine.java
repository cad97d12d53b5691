/* Stand-in for the native CBO engine (the library JDispLoad behind com.dalvatec.cbo.KJniDisp): a plain
 * replacement, not the engine. stubs/native/JDispLoad.c hands every native call of KJniDisp to the
 * static methods here. It keeps the engine objects (application, sessions, form contexts, business
 * objects and their fields and bulks) by handle and answers the calls that start and log in use; its
 * data calls answer as an engine with an empty database would: a query finds no rows (SqlExec too), a
 * row asked for by objid and a named choice list are not found, and a change that would have to be
 * stored is refused. It holds no schema, so the data dictionary object and a table's type id are
 * refused. Numbers, amounts, dates and strings are formatted and read for the session's Java locale.
 * It has no licence server: it grants no licence, and a login that names licence types, licence
 * operations, check-out, check-in, the heartbeat and signatures are refused. A method id it does not
 * serve fails with a CboError that names the id.
 *
 * Settings: the system property cbo.moduledir names the module directory (default: the working
 * directory); clarify.env is read from there. The trace is written to TraceFilePath (clarify.env),
 * else to the module directory, as <name>[_<pid>][_<MMdd>].log, the name being clfylog unless the
 * application sets one; TraceSeverity filters it. */
package jdispload;

import com.dalvatec.cbo.CboConstants;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.KJniDisp;
import com.dalvatec.lpoms.ErrorConsts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Engine
{
	/** The system property that names the module directory. */
	public static final String MODULE_DIR_PROPERTY = "cbo.moduledir";

	static final String SOURCE = "JDispLoad stand-in";
	static final Integer ZERO = Integer.valueOf(0);
	static final Object[] NONE = new Object[0];

	/**
	 * Boot parameters: the clarify.env keys, besides every db_* and jdbc_* key, that the start needs
	 * before the configuration tree is read, so they are read from the file, never from the tree.
	 */
	static final List<String> BOOT_PARAMS = Arrays.asList("trace", "tracekeys", "traceseverity", "tracefilepath",
		"config_file_location", "crm_config", "enable_asc_log", "app_server", "app_server_datasource",
		"app_server_nonxa_datasource", "app_server_login_name", "app_server_password", "login_name",
		"predef_user_name", "predef_user_password");

	/** Business object properties: getter id, setter id, value before the first set. */
	static final Object[][] PROPERTIES = {
		{KJniDisp.CBOMETHODID_BASEBO_GET_DATA_FIELDS, KJniDisp.CBOMETHODID_BASEBO_SET_DATAFIELDS, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_FILTER, KJniDisp.CBOMETHODID_BASEBO_SET_FILTER, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_PARENT_NAME, KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_NAME, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_PARENT_RELATION, KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_RELATION, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_MODE, KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_MODE, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_SORT_ORDER, KJniDisp.CBOMETHODID_BASEBO_SET_SORT_ORDER, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_MAX_COUNT, KJniDisp.CBOMETHODID_BASEBO_SET_MAX_COUNT, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_BULK_NAME, KJniDisp.CBOMETHODID_BASEBO_SET_BULK_NAME, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_FILTER_RELATED, KJniDisp.CBOMETHODID_BASEBO_SET_FILTER_RELATED, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_ALIAS, KJniDisp.CBOMETHODID_BASEBO_SET_ALIAS, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_USING_VIEW, KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_USING_VIEW, Boolean.FALSE},
		{KJniDisp.CBOMETHODID_BASEBO_GET_UPDATE_MODE, KJniDisp.CBOMETHODID_BASEBO_SET_UPDATE_MODE, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_CURRENCY_FOR_DISPLAY, KJniDisp.CBOMETHODID_BASEBO_SET_CURRENCY_FOR_DISPLAY, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_DISABLE_EVENTS, KJniDisp.CBOMETHODID_BASEBO_SET_DISABLE_EVENTS, Boolean.FALSE},
		{KJniDisp.CBOMETHODID_BASEBO_GET_FORMCONTEXT_ID, KJniDisp.CBOMETHODID_BASEBO_SET_FORMCONTEXT_ID, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_REQUERYFIRST, KJniDisp.CBOMETHODID_BASEBO_SET_REQUERYFIRST, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_REQUERYLAST, KJniDisp.CBOMETHODID_BASEBO_SET_REQUERYLAST, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_SORT_ORDER_RELATED, KJniDisp.CBOMETHODID_BASEBO_SET_SORT_ORDER_RELATED, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_AUTH_MODE, KJniDisp.CBOMETHODID_BASEBO_SET_AUTH_MODE, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_IDGEN_MODE, KJniDisp.CBOMETHODID_BASEBO_SET_IDGEN_MODE, ZERO},
		{KJniDisp.CBOMETHODID_BASEBO_GET_QUERY_HINT, KJniDisp.CBOMETHODID_BASEBO_SET_QUERY_HINT, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_LANGUAGE_MODE, KJniDisp.CBOMETHODID_BASEBO_SET_LANGUAGE_MODE, ""},
		{KJniDisp.CBOMETHODID_BASEBO_GET_MAX_SEARCH_COUNT, KJniDisp.CBOMETHODID_BASEBO_SET_MAX_SEARCH_COUNT, ZERO},
		{null, KJniDisp.CBOMETHODID_BASEBO_SET_CONSTRAINT, ""},
		{null, KJniDisp.CBOMETHODID_BASEBO_SET_CONSTRAINTRELATED, ""},
		{null, KJniDisp.CBOMETHODID_BASEBO_SET_REQUIREDFIELDS, ""},
		{null, KJniDisp.CBOMETHODID_BASEBO_SET_DEFERRED_UPDATE, Boolean.FALSE},
		{560123, 560124, Boolean.FALSE},
		{560217, 560216, ZERO}};

	static final Map<Long, Obj> s_objects = new ConcurrentHashMap<Long, Obj>();
	static final AtomicLong s_nextHandle = new AtomicLong(16);
	static final Map<Object, Map<String, String>> s_classMaps = new HashMap<Object, Map<String, String>>();
	static final long s_startTime = System.currentTimeMillis();
	static int s_version;
	static Map<String, String> s_env;
	static String s_traceName = "clfylog";
	static boolean s_traceUsePid;
	static boolean s_traceUseMonthDay;

	/** One engine object. */
	static final class Obj
	{
		final long handle = s_nextHandle.getAndIncrement();
		final String type;
		/** The session of a form context, the form context of a business object, the object of fields. */
		Obj owner;
		String name = "";
		int status;
		int pos;
		final Map<Object, Object> items = new HashMap<Object, Object>();
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

		Obj(String type, Obj owner)
		{
			this.type = type;
			this.owner = owner;
			s_objects.put(Long.valueOf(handle), this);
		}
	}

	private Engine()
	{
	}

	// ************************************************************************
	// Entry points of JDispLoad.c
	// ************************************************************************

	public static void initIDs(int initVal)
	{
		s_version = initVal;
	}

	public static long create(String progId)
	{
		return new Obj(progId, null).handle;
	}

	public static Object invoke(long pIx, int id, Object[] params)
	{
		Obj o = s_objects.get(Long.valueOf(pIx));
		if (o == null)
			throw new CboError(SOURCE, -1, "Method id " + id + " called on the unknown handle " + pIx);
		synchronized (o)
		{
			return call(o, id, params == null ? NONE : params);
		}
	}

	public static Object[] invokeArray(long pIx, int id, Object[] params)
	{
		return (Object[]) invoke(pIx, id, params);
	}

	public static int invokeInt(long pIx, int id, Object[] params)
	{
		return ((Number) invoke(pIx, id, params)).intValue();
	}

	public static boolean invokeBool(long pIx, int id, Object[] params)
	{
		return ((Boolean) invoke(pIx, id, params)).booleanValue();
	}

	public static long invokeLong(long pIx, int id, Object[] params)
	{
		return ((Number) invoke(pIx, id, params)).longValue();
	}

	// ************************************************************************
	// Calls every object answers
	// ************************************************************************

	static Object call(Obj o, int id, Object[] p)
	{
		switch (id)
		{
		case KJniDisp.CBOMETHODID_DELETE:
			s_objects.remove(Long.valueOf(o.handle));
			return ZERO;
		case KJniDisp.CBOMETHODID_TRACE:
			if (((Integer) p[0]).intValue() >= severity())
				writeTrace(levelName(((Integer) p[0]).intValue()), (String) p[1], (String) p[2]);
			return ZERO;
		case KJniDisp.CBOMETHODID_TRACE_LOC:
			if (((Integer) p[0]).intValue() >= severity())
				writeTrace(levelName(((Integer) p[0]).intValue()), (String) p[1], p[2] + paramText((Vector) p[3]) + p[4]);
			return ZERO;
		case KJniDisp.CBOMETHODID_TRACE_ALWAYS:
			writeTrace("ALWAYS", null, (String) p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_TRACE_CONFIG:
			if (700 >= severity())
				writeTrace("CONFIG", null, (String) p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_TRACE_ERROR:
			writeTrace("ERROR", null, p[1] == null ? (String) p[0] : p[0] + " " + p[1]);
			return ZERO;
		case KJniDisp.CBOMETHODID_DIAGINFO:
			return "CboObjects=" + s_objects.size() + ",";
		case KJniDisp.CBOMETHODID_DIAGINFO_MAP:
			HashMap map = new HashMap((Map) p[0]);
			map.put("CboObjects:Live objects of the CBO engine", Integer.valueOf(s_objects.size()));
			return map;
		case KJniDisp.CBOMETHODID_GET_CBO_TIME:
			return Integer.valueOf((int) ((System.currentTimeMillis() - s_startTime) / 1000));
		case KJniDisp.CBOMETHODID_LIC_DIGSIG_ENCRTPY_DECRYPT:
			throw refuse("signatures and encryption of the licence service (-14)");
		case KJniDisp.CBOMETHODID_GET_TIMER:
			return Long.valueOf(System.nanoTime());
		case KJniDisp.CBOMETHODID_GET_FREQUENCY:
			return Long.valueOf(1000000000L);
		case KJniDisp.CBOMETHODID_GET_THREAD_CHARSET:
			return Charset.defaultCharset().name();
		}
		if (o.type.equals("Application"))
			return application(o, id, p);
		if (o.type.equals("Session"))
			return session(o, id, p);
		if (o.type.equals("FormContext"))
			return formContext(o, id, p);
		if (o.type.equals("Fields") || o.type.equals("Field"))
			return fields(o, id, p);
		if (o.type.equals("Bulk"))
			return bulk(o, id, p);
		if (o.type.equals("SqlExec"))
			return sqlExec(o, id, p);
		return businessObject(o, id, p);
	}

	static CboError unsupported(Obj o, int id)
	{
		return new CboError(SOURCE, -1, "Method id " + id + " of a " + o.type + " object is not served by the engine stand-in");
	}

	static CboError refuse(String what)
	{
		return refuse(-1, what);
	}

	static CboError refuse(int nErrNum, String what)
	{
		return new CboError(SOURCE, nErrNum, "No licence is granted by the engine stand-in: " + what + " refused");
	}

	// ************************************************************************
	// Application
	// ************************************************************************

	static Object application(Obj o, int id, Object[] p)
	{
		switch (id)
		{
		case KJniDisp.CBOMETHODID_APP_INIT:
			o.status = 1;
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_TERM:
		case KJniDisp.CBOMETHODID_APP_SHUTDOWN:
			o.status = 0;
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_CREATE_SESSION:
			return dispatch(new Obj("Session", o));
		case KJniDisp.CBOMETHODID_APP_PAUSE:
		case KJniDisp.CBOMETHODID_APP_DISABLE_JAVA_DB_ACCESS:
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_GET_CUSTOM_PATH:
			String path = env("VENDOR_PACKAGE", "");
			String user = env("USER_PACKAGE", "");
			return path.length() > 0 && user.length() > 0 ? path + ";" + user : path + user;
		case KJniDisp.CBOMETHODID_APP_SET_CLASSMAP_ENTRY:
			Map<String, String> entries = classMap(p[1]);
			if (((Boolean) p[3]).booleanValue() || !entries.containsKey(p[0]))
				entries.put((String) p[0], (String) p[2]);
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_GET_MAPPED_CLASS:
			String mapped = classMap(p[1]).get(p[0]);
			return mapped == null ? p[0] : mapped;
		case KJniDisp.CBOMETHODID_APP_RESET_CLASSMAP:
			synchronized (s_classMaps)
			{
				s_classMaps.remove(p[0]);
			}
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_GET_ENVCONFIGITEM:
			return env((String) p[0], "");
		case KJniDisp.CBOMETHODID_APP_GET_CLASSMAPENTRY:
			int index = ((Integer) p[0]).intValue();
			Iterator<Map.Entry<String, String>> it = classMap(p[1]).entrySet().iterator();
			for (int i = 0; it.hasNext(); i++)
			{
				Map.Entry<String, String> entry = it.next();
				if (i == index)
					return entry.getKey() + ";" + entry.getValue();
			}
			return "";
		case KJniDisp.CBOMETHODID_APP_GET_STATUS:
			return Integer.valueOf(o.status);
		case KJniDisp.CBOMETHODID_APP_GET_BASE_CLASS:
			for (Map.Entry<String, String> entry : classMap(p[1]).entrySet())
				if (entry.getValue().equals(p[0]))
					return entry.getKey();
			return p[0];
		case KJniDisp.CBOMETHODID_APP_SET_ENVCONFIGITEM:
		case KJniDisp.CBOMETHODID_APP_SET_ENVCONFIGELEMENT:
			String old = env((String) p[0], "");
			env().put(((String) p[0]).toLowerCase(), String.valueOf(p[1]));
			return old;
		case KJniDisp.CBOMETHODID_APP_GET_MODULEDIR:
			return moduleDir();
		case KJniDisp.CBOMETHODID_APP_SET_TRACEFILENAME:
			synchronized (Engine.class)
			{
				s_traceName = (String) p[0];
				s_traceUsePid = ((Boolean) p[1]).booleanValue();
				s_traceUseMonthDay = ((Boolean) p[2]).booleanValue();
			}
			return ZERO;
		case KJniDisp.CBOMETHODID_APP_GET_ITEM:
			return env((String) p[0], null);
		case KJniDisp.CBOMETHODID_APP_IS_BOOT_PARAM:
			String key = ((String) p[0]).toLowerCase();
			return Boolean.valueOf(BOOT_PARAMS.contains(key) || key.startsWith("db_") || key.startsWith("jdbc_"));
		case KJniDisp.CBOMETHODID_APP_SET_USE_ASC:
			o.items.put("useASC", p[0]);
			return Boolean.TRUE;
		}
		throw unsupported(o, id);
	}

	static Map<String, String> classMap(Object appId)
	{
		synchronized (s_classMaps)
		{
			Map<String, String> entries = s_classMaps.get(appId);
			if (entries == null)
			{
				entries = new LinkedHashMap<String, String>();
				s_classMaps.put(appId, entries);
			}
			return entries;
		}
	}

	// ************************************************************************
	// Session
	// ************************************************************************

	static Object session(Obj o, int id, Object[] p)
	{
		switch (id)
		{
		case 200:
			if (((String) p[7]).trim().length() > 0)
				throw refuse(ErrorConsts.EDD_LICENSE_FAIL_INVALID_LICTYPENAME, "login with the licence types " + p[7]);
			if (p[0] == null || ((String) p[0]).trim().length() == 0)
				throw new CboError(SOURCE, -1, "Login failed: no user name given");
			o.name = (String) p[0];
			o.status = 1;
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_LOGOUT:
			o.name = "";
			o.status = 0;
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_CREATE_FORM_CONTEXT:
			return dispatch(new Obj("FormContext", o));
		case KJniDisp.CBOMETHODID_SESSION_GET_SESSION_ID:
			Object sessionId = o.items.get("sessionid");
			return sessionId == null ? "JDISP-" + o.handle : sessionId;
		case KJniDisp.CBOMETHODID_SESSION_SET_SESSION_ID:
			o.items.put("sessionid", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_SET_JSCRIPT:
			o.items.put("jscript", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_FIND_STRING:
			// the string table of an empty database holds no text, so the id stands for it
			return String.valueOf(p[0]);
		case KJniDisp.CBOMETHODID_SESSION_SET_LOCALE:
			String tag = p[0] == null ? "" : ((String) p[0]).split("[,;]")[0].trim().replace('_', '-');
			Locale locale = Locale.forLanguageTag(tag);
			if (locale.getLanguage().length() == 0)
				return Boolean.FALSE;
			if (locale.getCountry().length() == 0 && p[2] != null)
				locale = new Locale(locale.getLanguage(), (String) p[2]);
			o.items.put("locale.name", locale.toString());
			if (p[1] != null && ((String) p[1]).length() > 0)
				o.items.put("locale.timezone", p[1]);
			return Boolean.TRUE;
		case KJniDisp.CBOMETHODID_SESSION_TO_NUMBER_STRING:
			DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale(o));
			format.setGroupingUsed(!((Boolean) p[2]).booleanValue());
			int scale = ((Integer) p[1]).intValue();
			format.setMinimumFractionDigits(Math.max(scale, 0));
			format.setMaximumFractionDigits(scale < 0 ? 340 : scale);
			Object number = p[0] instanceof Boolean ? Integer.valueOf(((Boolean) p[0]).booleanValue() ? 1 : 0) : p[0];
			return format.format(number instanceof String ? parseNumber(o, (String) number) : number)
				+ (((Boolean) p[3]).booleanValue() ? "%" : "");
		case KJniDisp.CBOMETHODID_SESSION_TO_CURRENCY_STRING:
			DecimalFormat money = (DecimalFormat) NumberFormat.getCurrencyInstance(locale(o));
			if (p[1] != null && ((String) p[1]).length() > 0)
				money.setCurrency(Currency.getInstance((String) p[1]));
			if (p[2] != null && ((String) p[2]).length() > 0)
			{
				DecimalFormatSymbols symbols = money.getDecimalFormatSymbols();
				symbols.setCurrencySymbol((String) p[2]);
				money.setDecimalFormatSymbols(symbols);
			}
			if (((Integer) p[3]).intValue() >= 0)
			{
				money.setMinimumFractionDigits(((Integer) p[3]).intValue());
				money.setMaximumFractionDigits(((Integer) p[3]).intValue());
			}
			money.setGroupingUsed(!((Boolean) p[4]).booleanValue());
			return money.format(p[0] instanceof String ? parseNumber(o, (String) p[0]) : p[0]);
		case KJniDisp.CBOMETHODID_SESSION_TO_DATE_STRING:
			// the picture is a SimpleDateFormat pattern; the mask, where given, names the time zone
			DateFormat dates = dateFormat(o, (String) p[1]);
			if (p[2] != null && ((String) p[2]).length() > 0)
				dates.setTimeZone(TimeZone.getTimeZone((String) p[2]));
			return dates.format(p[0] instanceof Calendar ? ((Calendar) p[0]).getTime() : p[0]);
		case KJniDisp.CBOMETHODID_SESSION_GET_USER_CHOICE_LIST_BY_NAME:
		case KJniDisp.CBOMETHODID_SESSION_GET_CLFY_CHOICE_LIST:
			throw new CboError(SOURCE, -1, "The choice list " + (id == KJniDisp.CBOMETHODID_SESSION_GET_CLFY_CHOICE_LIST ? p[1] + " of table " + p[0] : p[0])
				+ " is not in the engine stand-in's empty database");
		case KJniDisp.CBOMETHODID_SESSION_FROM_STRING:
			int type = ((Integer) p[1]).intValue();
			if (type == CboConstants.cboTypeString)
				return p[0];
			if (type == CboConstants.cboTypeDateTime)
			{
				ParsePosition at = new ParsePosition(0);
				Date date = dateFormat(o, null).parse(((String) p[0]).trim(), at);
				if (date == null || at.getIndex() < ((String) p[0]).trim().length())
					throw new CboError(SOURCE, -1, "Not a date: " + p[0]);
				Calendar calendar = Calendar.getInstance(locale(o));
				calendar.setTime(date);
				return calendar;
			}
			BigDecimal value = parseNumber(o, (String) p[0]);
			if (type == CboConstants.cboTypeInteger)
				return Integer.valueOf(value.intValue());
			return type == CboConstants.cboTypeFloat || type == CboConstants.cboTypeDouble ? Double.valueOf(value.doubleValue()) : value;
		case KJniDisp.CBOMETHODID_SESSION_TO_SQL_STRING:
			return toSqlString(o, p[0], ((Integer) p[2]).intValue());
		case KJniDisp.CBOMETHODID_SESSION_CREATE_OBJECT:
			if ("Clarify.SqlExec".equals(p[0]))
				return dispatch(new Obj("SqlExec", o));
			if (String.valueOf(p[0]).startsWith("Clarify.DdDataDict"))
				throw new CboError(SOURCE, -1, "The engine stand-in holds no schema: no data dictionary (" + p[0] + ") can be created");
			throw new CboError(SOURCE, -1, "The engine stand-in does not create " + p[0]);
		case KJniDisp.CBOMETHODID_SESSION_GET_CURRENT_DATE:
			return Calendar.getInstance();
		case KJniDisp.CBOMETHODID_SESSION_GET_ITEM:
			return sessionItem(o, ((String) p[0]).toLowerCase());
		case KJniDisp.CBOMETHODID_SESSION_SET_ITEM:
			o.items.put(((String) p[0]).toLowerCase(), p[1]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_GET_MAPPED_CLASS:
			String mapped = classMap(p[1]).get(p[0]);
			return mapped == null ? p[0] : mapped;
		case KJniDisp.CBOMETHODID_SESSION_ESTABLISHONCURRENTTHREAD:
			o.items.put("thread", Thread.currentThread().getName());
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_SET_HOSTCONTEXT:
			o.items.put("host", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_VERIFY_PASSWORD:
			// an empty database holds no contact whose password could match
			return Boolean.FALSE;
		case 239:
			if (((String) p[1]).trim().length() > 0)
				throw refuse(ErrorConsts.EDD_LICENSE_FAIL_INVALID_LICTYPENAME, "predefined login with the licence types " + p[1]);
			String user = env("Predef_User_Name", "");
			if (user.length() == 0)
				throw new CboError(SOURCE, -1, "Predefined login failed: Predef_User_Name is not set in clarify.env");
			o.name = user;
			o.status = 1;
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_GET_STATUS:
			return Integer.valueOf(o.status);
		case 251:
			// licence control is on, and no application or function is licensed
			if ("GET_SYSTEM_INFO".equals(p[0]))
				return "ON";
			if ("IS_FUNCS_ALLOWED".equals(p[0]))
				return "false";
			if ("GET_APP_LIST".equals(p[0]))
				return "";
			throw refuse("licence operation " + p[0]);
		case 255:
			// the entry (0) and exit (1) of a bean method, traced at INFO
			if (800 >= severity())
				writeTrace("INFO", null, "XBean " + p[0] + (ZERO.equals(p[1]) ? " entered" : " left after " + p[2] + " ms"));
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_GET_NEXT_SEQNUM:
			Integer next = Integer.valueOf(((Integer) sessionItem(o, "seqnum")).intValue() + 1);
			o.items.put("seqnum", next);
			return next;
		case KJniDisp.CBOMETHODID_SESSION_FINALIZE:
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_LIC_HANDLE_HEARTBEAT:
			throw refuse("licence heartbeat");
		case KJniDisp.CBOMETHODID_SESSION_SET_TICKET:
			o.items.put("ticket", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SESSION_GET_TICKET:
			return o.items.get("ticket");
		}
		throw unsupported(o, id);
	}

	static Object sessionItem(Obj o, String item)
	{
		if (o.items.containsKey(item))
			return o.items.get(item);
		if (item.equals("status"))
			return Integer.valueOf(o.status);
		if (item.equals("user.login_name"))
			return o.status == 1 ? o.name : null;
		if (item.equals("user.id"))
			return o.status == 1 ? Long.valueOf(o.handle) : null; // the logged-in user's id, as getId gives a row without objid
		if (item.equals("locale.name"))
			return Locale.getDefault().toString();
		if (item.equals("locale.decimalseparator"))
			return String.valueOf(DecimalFormatSymbols.getInstance(locale(o)).getDecimalSeparator());
		if (item.equals("locale.browser_charset"))
			return Charset.defaultCharset().name();
		if (item.equals("misc.moduleversionstring"))
			return (s_version / 100) + "." + (s_version % 100);
		if (item.equals("seqnum"))
			return ZERO;
		// config_itm and the other tables of an empty database hold no rows
		return null;
	}

	/** The Java locale of a session's Locale.Name. */
	static Locale locale(Obj session)
	{
		return Locale.forLanguageTag(((String) sessionItem(session, "locale.name")).replace('_', '-'));
	}

	/** A number written in the session's locale, as toNumberString gives it. */
	static BigDecimal parseNumber(Obj session, String text)
	{
		DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale(session));
		format.setParseBigDecimal(true);
		ParsePosition pos = new ParsePosition(0);
		Number number = format.parse(text.trim(), pos);
		if (number == null || pos.getIndex() < text.trim().length())
			throw new CboError(SOURCE, -1, "Not a number: " + text);
		return (BigDecimal) number;
	}

	/** The session's date and time format, or one of the picture given (SimpleDateFormat letters). */
	static DateFormat dateFormat(Obj session, String picture)
	{
		return picture == null || picture.length() == 0 ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale(session))
			: new SimpleDateFormat(picture, locale(session));
	}

	/** A value as an SQL literal of the given CBO field type. */
	static String toSqlString(Obj session, Object value, int type)
	{
		if (value == null)
			return "NULL";
		if (value instanceof Calendar)
			value = ((Calendar) value).getTime();
		if (value instanceof Date)
			return "{ts '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) + "'}";
		boolean numeric = type == CboConstants.cboTypeInteger || type == CboConstants.cboTypeFloat || type == CboConstants.cboTypeDouble
			|| type == CboConstants.cboTypeCurrency || type == CboConstants.cboTypeDecimal;
		if (value instanceof String && numeric)
			return parseNumber(session, (String) value).toPlainString();
		if (value instanceof Number && type != CboConstants.cboTypeString)
			return new BigDecimal(value.toString()).toPlainString();
		return "'" + value.toString().replace("'", "''") + "'";
	}

	// ************************************************************************
	// Form context and bulk
	// ************************************************************************

	static Object formContext(Obj o, int id, Object[] p)
	{
		switch (id)
		{
		case KJniDisp.CBOMETHODID_FORM_START:
		case KJniDisp.CBOMETHODID_FORM_STOP:
		case KJniDisp.CBOMETHODID_FORM_FINALIZE:
		case KJniDisp.CBOMETHODID_FORM_BEGIN:
		case KJniDisp.CBOMETHODID_FORM_COMMIT:
		case KJniDisp.CBOMETHODID_FORM_FLAG_DIST_TX:
			return ZERO;
		case KJniDisp.CBOMETHODID_FORM_GET_ERROR:
			return null;
		case KJniDisp.CBOMETHODID_FORM_ATTACH:
			handleOf(p[0]).owner = o;
			return ZERO;
		case KJniDisp.CBOMETHODID_FORM_GET_DEFERRED_UPDATE:
			return Boolean.FALSE;
		case KJniDisp.CBOMETHODID_FORM_SET_ID:
			o.items.put("id", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_FORM_DISABLE_AUTH:
			o.items.put("authDisabled", p[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_FORM_IS_AUTH_ENABLED:
			return Boolean.valueOf(!Boolean.TRUE.equals(o.items.get("authDisabled")));
		}
		throw unsupported(o, id);
	}

	/** The business objects a bulk works on: those of the form context of its object. */
	static List<Obj> bulkObjects(Obj bulk)
	{
		List<Obj> bos = new ArrayList<Obj>();
		Obj bo = bulk.owner;
		if (bo.owner == null)
			bos.add(bo);
		else
			for (Obj each : s_objects.values())
				if (each.owner == bo.owner)
					bos.add(each);
		return bos;
	}

	static Object bulk(Obj o, int id, Object[] p)
	{
		switch (id)
		{
		case KJniDisp.CBOMETHODID_BULK_QUERY:
			for (Obj bo : bulkObjects(o))
				query(bo);
			return ZERO;
		case KJniDisp.CBOMETHODID_BULK_UPDATE:
			store(o.owner);
			return ZERO;
		case KJniDisp.CBOMETHODID_BULK_UPDATEALL:
			if (o.items.get("conditionalUpdate") != null)
				throw new CboError(SOURCE, -1, "The engine stand-in holds no database: conditional updates cannot be run");
			for (Obj bo : bulkObjects(o))
				store(bo);
			return ZERO;
		case KJniDisp.CBOMETHODID_BULK_FINALIZE:
			return ZERO;
		case KJniDisp.CBOMETHODID_BULK_SET_CONDITIONALUPDATE:
			o.items.put("conditionalUpdate", p[0]);
			return ZERO;
		}
		throw unsupported(o, id);
	}

	/**
	 * SqlExec: its properties are getter and setter pairs (702/703 to 712/713). Row 0 of a result names
	 * the columns of the statement's select list.
	 */
	static Object sqlExec(Obj o, int id, Object[] p)
	{
		if (id >= KJniDisp.CBOMETHODID_SQLEXEC_GET_DBOBJECTNAME && id <= KJniDisp.CBOMETHODID_SQLEXEC_SET_SORTORDER)
		{
			if (id % 2 == 1)
			{
				o.items.put(Integer.valueOf(id), p[0]);
				return ZERO;
			}
			Object value = o.items.get(Integer.valueOf(id + 1));
			return value == null ? "" : value;
		}
		switch (id)
		{
		case KJniDisp.CBOMETHODID_SQLEXEC_GET_ROW_COUNT:
			return Integer.valueOf(o.rows.size());
		case KJniDisp.CBOMETHODID_SQLEXEC_EXECUTE:
			String verb = p[0] == null ? "select" : ((String) p[0]).trim().split("\\s+")[0].toLowerCase();
			// an empty database: a query finds no rows, and an update or delete finds none to change
			if (!verb.equals("select") && !verb.equals("update") && !verb.equals("delete"))
				throw new CboError(SOURCE, -1, "The engine stand-in holds no database: the statement " + p[0] + " cannot be run");
			query(o);
			Matcher select = Pattern.compile("(?is)\\s*select\\s+(?:distinct\\s+)?(.*?)\\s+from\\s.*").matcher(p[0] == null ? "" : (String) p[0]);
			o.items.put("columns", select.matches() ? select.group(1).trim().split("\\s*,\\s*") : new String[0]);
			return ZERO;
		case KJniDisp.CBOMETHODID_SQLEXEC_FIELD_COUNT:
			return Integer.valueOf(o.items.containsKey("columns") ? ((String[]) o.items.get("columns")).length : 0);
		case KJniDisp.CBOMETHODID_SQLEXEC_GET_VALUE:
			String[] columns = (String[]) o.items.get("columns");
			int column = ((Integer) p[1]).intValue();
			if (ZERO.equals(p[0]) && columns != null && column >= 1 && column <= columns.length)
				return columns[column - 1].replaceAll("^.*[\\s.]", "");
			throw new CboError(SOURCE, -1, "SqlExec has no row " + p[0] + ": its query found no rows");
		}
		throw unsupported(o, id);
	}

	// ************************************************************************
	// Business objects, fields
	// ************************************************************************

	static void query(Obj bo)
	{
		// an empty database: no rows
		bo.rows.clear();
		bo.pos = 0;
	}

	/** Refuses to store rows: there is no database to hold them. */
	static void store(Obj bo)
	{
		if (!bo.rows.isEmpty())
			throw new CboError(SOURCE, -1, "The engine stand-in holds no database: " + bo.rows.size()
				+ " new row(s) of " + bo.type + " " + bo.name + " cannot be stored");
	}

	static Map<String, Object> currentRow(Obj bo)
	{
		if (bo.pos < 0 || bo.pos >= bo.rows.size())
			throw new CboError(SOURCE, -1, "No current row in " + bo.type + " " + bo.name);
		return bo.rows.get(bo.pos);
	}

	static Object businessObject(Obj o, int id, Object[] p)
	{
		for (Object[] property : PROPERTIES)
		{
			if (Integer.valueOf(id).equals(property[0]))
				return o.items.containsKey(property[1]) ? o.items.get(property[1]) : property[2];
			if (Integer.valueOf(id).equals(property[1]))
			{
				o.items.put(property[1], p[0]);
				// setDisableEvents reads a Boolean back
				return id == KJniDisp.CBOMETHODID_BASEBO_SET_DISABLE_EVENTS ? Boolean.TRUE : null;
			}
		}
		switch (id)
		{
		case KJniDisp.CBOJDISP_OBJECT_ADDRESS:
			o.items.put("host", p[0]);
			return ZERO;
		case 100101:
			o.name = (String) p[0];
			return ZERO;
		case 100102:
			return o.name;
		case KJniDisp.CBOMETHODID_BASEBO_QUERY:
			query(o);
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_UPDATE:
		case KJniDisp.CBOMETHODID_BASEBO_UPDATE_ALL:
			store(o);
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_GET_FIELDS:
			return dispatch(new Obj("Fields", o));
		case KJniDisp.CBOMETHODID_BASEBO_ADD_NEW:
		case KJniDisp.CBOMETHODID_BASEBO_ADDNEW_WITH_OBJID:
			Map<String, Object> row = new HashMap<String, Object>();
			if (id == KJniDisp.CBOMETHODID_BASEBO_ADDNEW_WITH_OBJID)
				row.put("objid", p[0]);
			o.rows.add(row);
			o.pos = o.rows.size() - 1;
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_MOVE_FIRST:
			o.pos = 0;
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_MOVE_NEXT:
			o.pos = Math.min(o.pos + 1, o.rows.size());
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_MOVE_PREVIOUS:
			o.pos = Math.max(o.pos - 1, -1);
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_MOVE_RELATIVE:
			o.pos = Math.max(Math.min(o.pos + ((Integer) p[0]).intValue(), o.rows.size()), -1);
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_MOVE_LAST:
			o.pos = o.rows.size() - 1;
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_CANCEL:
		case KJniDisp.CBOMETHODID_BASEBO_DELETE:
			o.rows.remove(currentRow(o));
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_CANCEL_ALL:
		case KJniDisp.CBOMETHODID_BASEBO_DELETE_ALL:
			o.rows.clear();
			o.pos = 0;
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_GET_BOF:
			return Boolean.valueOf(o.rows.isEmpty() || o.pos < 0);
		case KJniDisp.CBOMETHODID_BASEBO_GET_EOF:
			return Boolean.valueOf(o.rows.isEmpty() || o.pos >= o.rows.size());
		case KJniDisp.CBOMETHODID_BASEBO_GET_INSTANCE_ID:
			return Integer.valueOf((int) o.handle);
		case KJniDisp.CBOMETHODID_BASEBO_SET_PARENT_BO:
			o.items.put("parent", p[0] == null ? null : handleOf(p[0]));
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_GET_COUNT:
		case KJniDisp.CBOMETHODID_BASEBO_GET_TOTAL_COUNT:
			return Integer.valueOf(o.rows.size());
		case KJniDisp.CBOMETHODID_BASEBO_GET_TYPE_NAME:
			return o.type;
		case KJniDisp.CBOMETHODID_BASEBO_GET_DB_OBJECT_TYPE_ID:
			throw new CboError(SOURCE, -1, "The engine stand-in holds no schema: the type id of " + o.type
				+ (o.name.length() > 0 ? " " + o.name : "") + " (method id 2363) is not known");
		case KJniDisp.CBOMETHODID_BASEBO_GET_ERROR:
			return null;
		case KJniDisp.CBOMETHODID_BASEBO_GET_BULK:
			Obj bulk = (Obj) o.items.get("bulk");
			if (bulk == null)
			{
				bulk = new Obj("Bulk", o);
				o.items.put("bulk", bulk);
			}
			return dispatch(bulk);
		case KJniDisp.CBOMETHODID_BASEBO_SET_BULK:
			o.items.put("bulk", handleOf(p[0]));
			return null;
		case KJniDisp.CBOMETHODID_BASEBO_FIND:
			for (int i = 0; i < o.rows.size(); i++)
				if (p[1] != null && p[1].equals(o.rows.get(i).get(((String) p[0]).toLowerCase())))
				{
					o.pos = i;
					return Boolean.TRUE;
				}
			return Boolean.FALSE;
		case KJniDisp.CBOMETHODID_BASEBO_ADD_BY_ID:
			throw new CboError(SOURCE, -1, "No row of " + o.type + " " + o.name + " has the objid " + p[0]
				+ ": the engine stand-in's database is empty");
		case KJniDisp.CBOMETHODID_BASEBO_IS_EDITED:
			return Boolean.valueOf(!o.rows.isEmpty());
		case KJniDisp.CBOMETHODID_BASEBO_GET_ID:
			// the objid of the current row, where it has one
			Object objid = o.pos < 0 || o.pos >= o.rows.size() ? null : o.rows.get(o.pos).get("objid");
			return String.valueOf(objid == null ? o.handle : objid);
		case KJniDisp.CBOMETHODID_BASEBO_GET_PARENT_INSTANCE_ID:
			Obj parent = (Obj) o.items.get("parent");
			return Integer.valueOf(parent == null ? 0 : (int) parent.handle);
		case KJniDisp.CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_INT:
		case KJniDisp.CBOMETHODID_BASEBO_ADD_FILTER_CONDITION_STR:
			String filter = (String) businessObject(o, KJniDisp.CBOMETHODID_BASEBO_GET_FILTER, NONE);
			o.items.put(Integer.valueOf(KJniDisp.CBOMETHODID_BASEBO_SET_FILTER), (filter.length() > 0 ? filter + " and " : "") + p[0] + " " + p[1] + " " + p[2]);
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_ADD_SORT_CONDITION:
			String sort = (String) businessObject(o, KJniDisp.CBOMETHODID_BASEBO_GET_SORT_ORDER, NONE);
			o.items.put(Integer.valueOf(KJniDisp.CBOMETHODID_BASEBO_SET_SORT_ORDER), (sort.length() > 0 ? sort + ", " : "") + p[0] + (ZERO.equals(p[1]) ? " asc" : " desc"));
			return ZERO;
		case KJniDisp.CBOMETHODID_BASEBO_SET_FORMCONTEXT:
			o.owner = p[0] == null ? null : handleOf(p[0]);
			return ZERO;
		case 560117:
			return dispatch(new Obj("FilterSpecs", o));
		case 560125:
			return dispatch(new Obj("FilterFields", o));
		case 500001:
		case 500002:
			throw refuse("licence check-in and check-out");
		case KJniDisp.CBOMETHODID_BASEBO_ADD_CARDINALITY_CONSTRAINT:
		case KJniDisp.CBOMETHODID_BASEBO_CLEARALL_CARDINALITY_CONSTRAINTS:
		case KJniDisp.CBOMETHODID_BASEBO_CLEAR_FIELDS:
		case KJniDisp.CBOMETHODID_BASEBO_ADD_LISTENER:
		case KJniDisp.CBOMETHODID_BASEBO_REMOVE_LISTENER:
		case KJniDisp.CBOMETHODID_BASEBO_SETUP_CONTAINED_BO:
		case KJniDisp.CBOMETHODID_BASEBO_SET_HOSTCONTEXT:
		case KJniDisp.CBOMETHODID_BASEBO_ADDLISTENER:
		case KJniDisp.CBOMETHODID_BASEBO_REMOVELISTENER:
		case KJniDisp.CBOMETHODID_BASEBO_SET_FIELD_DIRTY:
		case KJniDisp.CBOMETHODID_BASEBO_SET_ALT_AUTH_OP:
		case KJniDisp.CBOMETHODID_BASEBO_REMOVE_CONTAINED_BO:
			// accepted: an empty database has no rows for these to act on
			return ZERO;
		}
		throw unsupported(o, id);
	}

	static Object fields(Obj o, int id, Object[] p)
	{
		if (o.type.equals("Fields") && (id == KJniDisp.CBOMETHODID_FIELDS_GET_ITEM || id == KJniDisp.CBOMETHODID_FIELDS_FIND_FIELD))
		{
			Obj field = new Obj("Field", o);
			field.name = String.valueOf(p[0]).toLowerCase();
			return dispatch(field);
		}
		if (o.type.equals("Field"))
		{
			Obj bo = o.owner.owner;
			switch (id)
			{
			case KJniDisp.CBOMETHODID_FIELD_GET_VALUE:
				return bo.pos < 0 || bo.pos >= bo.rows.size() ? null : bo.rows.get(bo.pos).get(o.name);
			case KJniDisp.CBOMETHODID_FIELD_SET_VALUE:
				currentRow(bo).put(o.name, p[0]);
				return ZERO;
			case KJniDisp.CBOMETHODID_FIELD_GET_NAME:
				return o.name;
			}
		}
		if (id == KJniDisp.CBOMETHODID_FIELDS_FINALIZE || id == KJniDisp.CBOMETHODID_FIELD_FINALIZE)
			return ZERO;
		throw unsupported(o, id);
	}

	// ************************************************************************
	// Handles
	// ************************************************************************

	/** Wraps an engine object in a KJniDisp, as the native engine hands them out. */
	static KJniDisp dispatch(Obj o)
	{
		try
		{
			Constructor<KJniDisp> c = KJniDisp.class.getDeclaredConstructor(long.class);
			c.setAccessible(true);
			return c.newInstance(Long.valueOf(o.handle));
		}
		catch (ReflectiveOperationException e)
		{
			throw new CboError(SOURCE, e);
		}
	}

	/** The engine object of a KJniDisp passed as a parameter. */
	static Obj handleOf(Object disp)
	{
		try
		{
			Field f = KJniDisp.class.getDeclaredField("m_pIx");
			f.setAccessible(true);
			Obj o = s_objects.get(Long.valueOf(f.getLong(disp)));
			if (o == null)
				throw new CboError(SOURCE, -1, "The object passed is not a live engine object");
			return o;
		}
		catch (ReflectiveOperationException e)
		{
			throw new CboError(SOURCE, e);
		}
	}

	// ************************************************************************
	// Settings and trace
	// ************************************************************************

	static String moduleDir()
	{
		return new File(System.getProperty(MODULE_DIR_PROPERTY, System.getProperty("user.dir"))).getAbsolutePath();
	}

	/** The clarify.env of the module directory, keys in lower case; empty when there is none. */
	static synchronized Map<String, String> env()
	{
		if (s_env == null)
		{
			s_env = new ConcurrentHashMap<String, String>();
			File file = new File(moduleDir(), "clarify.env");
			if (file.isFile())
			{
				try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
				{
					for (String line = in.readLine(); line != null; line = in.readLine())
					{
						int i = line.indexOf('=');
						if (i > 0)
							s_env.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
					}
				}
				catch (IOException e)
				{
					throw new CboError(SOURCE, -1, "Cannot read " + file + ": " + e.getMessage());
				}
			}
		}
		return s_env;
	}

	static String env(String key, String strDefault)
	{
		String value = env().get(key.toLowerCase());
		return value == null ? strDefault : value;
	}

	static final String[] LEVEL_NAMES = {"SEVERE", "WARNING", "INFO", "CONFIG", "DEBUG"};
	static final int[] LEVELS = {1000, 900, 800, 700, 300};

	/** The lowest level TraceSeverity lets through. */
	static int severity()
	{
		int i = Arrays.asList(LEVEL_NAMES).indexOf(env("TraceSeverity", "INFO").toUpperCase());
		return LEVELS[i < 0 ? 2 : i];
	}

	static String levelName(int level)
	{
		if (level >= 2000)
			return "CONSOLE";
		for (int i = 0; i < LEVELS.length; i++)
			if (level >= LEVELS[i])
				return LEVEL_NAMES[i];
		return "DEBUG";
	}

	static String paramText(Vector params)
	{
		StringBuilder text = new StringBuilder();
		if (params != null)
			for (Object param : params)
				if (!"<?>".equals(param))
					text.append(text.length() == 0 ? " (" : ", ").append(param);
		return text.length() == 0 ? "" : text.append(")").toString();
	}

	static synchronized File traceFile()
	{
		String dir = env("TraceFilePath", "");
		String name = s_traceName;
		if (s_traceUsePid)
			name += "_" + ProcessHandle.current().pid();
		if (s_traceUseMonthDay)
			name += "_" + new SimpleDateFormat("MMdd").format(new Date());
		return new File(dir.length() > 0 ? dir : moduleDir(), name + ".log");
	}

	static synchronized void writeTrace(String level, String key, String message)
	{
		File file = traceFile();
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8))
		{
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + Thread.currentThread().getName()
				+ "] " + level + (key == null ? "" : " " + key) + ": " + message + System.lineSeparator());
		}
		catch (IOException e)
		{
			throw new CboError(SOURCE, -1, "Cannot write the trace file " + file + ": " + e.getMessage());
		}
	}
}
