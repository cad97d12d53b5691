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
		{2388, 2310, ""}, {2389, 2311, ""}, {2328, 2329, ""}, {2332, 2333, ""}, {2336, 2337, ZERO},
		{2344, 2345, ""}, {2348, 2349, ZERO}, {2350, 2351, ""}, {2352, 2353, ""}, {2354, 2355, ""},
		{2357, 2358, Boolean.FALSE}, {2359, 2360, ZERO}, {2361, 2362, ""}, {2369, 2370, Boolean.FALSE},
		{2392, 2393, ZERO}, {2396, 2397, ZERO}, {2398, 2399, ZERO}, {2401, 2402, ""}, {2426, 2427, ZERO},
		{2429, 2430, ZERO}, {2432, 2433, ""}, {2436, 2437, ""}, {2442, 2443, ZERO},
		{null, 2412, ""}, {null, 2413, ""}, {null, 2415, ""}, {null, 2423, Boolean.FALSE},
		{560123, 560124, Boolean.FALSE}, {560217, 560216, ZERO}};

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
		case 100:
			o.status = 1;
			return ZERO;
		case 101:
		case 106:
			o.status = 0;
			return ZERO;
		case 102:
			return dispatch(new Obj("Session", o));
		case 105:
		case 120:
			return ZERO;
		case 107:
			String path = env("VENDOR_PACKAGE", "");
			String user = env("USER_PACKAGE", "");
			return path.length() > 0 && user.length() > 0 ? path + ";" + user : path + user;
		case 108:
			Map<String, String> entries = classMap(p[1]);
			if (((Boolean) p[3]).booleanValue() || !entries.containsKey(p[0]))
				entries.put((String) p[0], (String) p[2]);
			return ZERO;
		case 109:
			String mapped = classMap(p[1]).get(p[0]);
			return mapped == null ? p[0] : mapped;
		case 110:
			synchronized (s_classMaps)
			{
				s_classMaps.remove(p[0]);
			}
			return ZERO;
		case 111:
			return env((String) p[0], "");
		case 112:
			int index = ((Integer) p[0]).intValue();
			Iterator<Map.Entry<String, String>> it = classMap(p[1]).entrySet().iterator();
			for (int i = 0; it.hasNext(); i++)
			{
				Map.Entry<String, String> entry = it.next();
				if (i == index)
					return entry.getKey() + ";" + entry.getValue();
			}
			return "";
		case 113:
			return Integer.valueOf(o.status);
		case 114:
			for (Map.Entry<String, String> entry : classMap(p[1]).entrySet())
				if (entry.getValue().equals(p[0]))
					return entry.getKey();
			return p[0];
		case 115:
		case 118:
			String old = env((String) p[0], "");
			env().put(((String) p[0]).toLowerCase(), String.valueOf(p[1]));
			return old;
		case 116:
			return moduleDir();
		case 117:
			synchronized (Engine.class)
			{
				s_traceName = (String) p[0];
				s_traceUsePid = ((Boolean) p[1]).booleanValue();
				s_traceUseMonthDay = ((Boolean) p[2]).booleanValue();
			}
			return ZERO;
		case 119:
			return env((String) p[0], null);
		case 122:
			String key = ((String) p[0]).toLowerCase();
			return Boolean.valueOf(BOOT_PARAMS.contains(key) || key.startsWith("db_") || key.startsWith("jdbc_"));
		case 123:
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
		case 201:
			o.name = "";
			o.status = 0;
			return ZERO;
		case 202:
			return dispatch(new Obj("FormContext", o));
		case 204:
			Object sessionId = o.items.get("sessionid");
			return sessionId == null ? "JDISP-" + o.handle : sessionId;
		case 205:
			o.items.put("sessionid", p[0]);
			return ZERO;
		case 207:
			o.items.put("jscript", p[0]);
			return ZERO;
		case 211:
			// the string table of an empty database holds no text, so the id stands for it
			return String.valueOf(p[0]);
		case 212:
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
		case 213:
			DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale(o));
			format.setGroupingUsed(!((Boolean) p[2]).booleanValue());
			int scale = ((Integer) p[1]).intValue();
			format.setMinimumFractionDigits(Math.max(scale, 0));
			format.setMaximumFractionDigits(scale < 0 ? 340 : scale);
			Object number = p[0] instanceof Boolean ? Integer.valueOf(((Boolean) p[0]).booleanValue() ? 1 : 0) : p[0];
			return format.format(number instanceof String ? parseNumber(o, (String) number) : number)
				+ (((Boolean) p[3]).booleanValue() ? "%" : "");
		case 214:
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
		case 215:
			// the picture is a SimpleDateFormat pattern; the mask, where given, names the time zone
			DateFormat dates = dateFormat(o, (String) p[1]);
			if (p[2] != null && ((String) p[2]).length() > 0)
				dates.setTimeZone(TimeZone.getTimeZone((String) p[2]));
			return dates.format(p[0] instanceof Calendar ? ((Calendar) p[0]).getTime() : p[0]);
		case 219:
		case 242:
			throw new CboError(SOURCE, -1, "The choice list " + (id == 242 ? p[1] + " of table " + p[0] : p[0])
				+ " is not in the engine stand-in's empty database");
		case 220:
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
		case 221:
			return toSqlString(o, p[0], ((Integer) p[2]).intValue());
		case 223:
			if ("Clarify.SqlExec".equals(p[0]))
				return dispatch(new Obj("SqlExec", o));
			if (String.valueOf(p[0]).startsWith("Clarify.DdDataDict"))
				throw new CboError(SOURCE, -1, "The engine stand-in holds no schema: no data dictionary (" + p[0] + ") can be created");
			throw new CboError(SOURCE, -1, "The engine stand-in does not create " + p[0]);
		case 227:
			return Calendar.getInstance();
		case 228:
			return sessionItem(o, ((String) p[0]).toLowerCase());
		case 229:
			o.items.put(((String) p[0]).toLowerCase(), p[1]);
			return ZERO;
		case 233:
			String mapped = classMap(p[1]).get(p[0]);
			return mapped == null ? p[0] : mapped;
		case 234:
			o.items.put("thread", Thread.currentThread().getName());
			return ZERO;
		case 235:
			o.items.put("host", p[0]);
			return ZERO;
		case 238:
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
		case 240:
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
		case 254:
			Integer next = Integer.valueOf(((Integer) sessionItem(o, "seqnum")).intValue() + 1);
			o.items.put("seqnum", next);
			return next;
		case 299:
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
		case 302:
		case 303:
		case 305:
		case 308:
		case 309:
		case 772:
			return ZERO;
		case 304:
			return null;
		case 306:
			handleOf(p[0]).owner = o;
			return ZERO;
		case 771:
			return Boolean.FALSE;
		case 773:
			o.items.put("id", p[0]);
			return ZERO;
		case 911:
			o.items.put("authDisabled", p[0]);
			return ZERO;
		case 912:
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
		if (id >= 702 && id <= 713)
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
				return id == 2370 ? Boolean.TRUE : null;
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
		case 2312:
			query(o);
			return ZERO;
		case 2313:
		case 2323:
			store(o);
			return ZERO;
		case 2314:
			return dispatch(new Obj("Fields", o));
		case 2315:
		case 2424:
			Map<String, Object> row = new HashMap<String, Object>();
			if (id == 2424)
				row.put("objid", p[0]);
			o.rows.add(row);
			o.pos = o.rows.size() - 1;
			return ZERO;
		case 2316:
			o.pos = 0;
			return ZERO;
		case 2317:
			o.pos = Math.min(o.pos + 1, o.rows.size());
			return ZERO;
		case 2318:
			o.pos = Math.max(o.pos - 1, -1);
			return ZERO;
		case 2319:
			o.pos = Math.max(Math.min(o.pos + ((Integer) p[0]).intValue(), o.rows.size()), -1);
			return ZERO;
		case 2320:
			o.pos = o.rows.size() - 1;
			return ZERO;
		case 2321:
		case 2324:
			o.rows.remove(currentRow(o));
			return ZERO;
		case 2322:
		case 2325:
			o.rows.clear();
			o.pos = 0;
			return ZERO;
		case 2326:
			return Boolean.valueOf(o.rows.isEmpty() || o.pos < 0);
		case 2327:
			return Boolean.valueOf(o.rows.isEmpty() || o.pos >= o.rows.size());
		case 2330:
			return Integer.valueOf((int) o.handle);
		case 2331:
			o.items.put("parent", p[0] == null ? null : handleOf(p[0]));
			return ZERO;
		case 2334:
		case 2335:
			return Integer.valueOf(o.rows.size());
		case 2356:
			return o.type;
		case 2363:
			throw new CboError(SOURCE, -1, "The engine stand-in holds no schema: the type id of " + o.type
				+ (o.name.length() > 0 ? " " + o.name : "") + " (method id 2363) is not known");
		case 2364:
			return null;
		case 2366:
			Obj bulk = (Obj) o.items.get("bulk");
			if (bulk == null)
			{
				bulk = new Obj("Bulk", o);
				o.items.put("bulk", bulk);
			}
			return dispatch(bulk);
		case 2367:
			o.items.put("bulk", handleOf(p[0]));
			return null;
		case 2374:
			for (int i = 0; i < o.rows.size(); i++)
				if (p[1] != null && p[1].equals(o.rows.get(i).get(((String) p[0]).toLowerCase())))
				{
					o.pos = i;
					return Boolean.TRUE;
				}
			return Boolean.FALSE;
		case 2379:
			throw new CboError(SOURCE, -1, "No row of " + o.type + " " + o.name + " has the objid " + p[0]
				+ ": the engine stand-in's database is empty");
		case 2384:
			return Boolean.valueOf(!o.rows.isEmpty());
		case 2391:
			// the objid of the current row, where it has one
			Object objid = o.pos < 0 || o.pos >= o.rows.size() ? null : o.rows.get(o.pos).get("objid");
			return String.valueOf(objid == null ? o.handle : objid);
		case 2410:
			Obj parent = (Obj) o.items.get("parent");
			return Integer.valueOf(parent == null ? 0 : (int) parent.handle);
		case 2418:
		case 2419:
			String filter = (String) businessObject(o, 2389, NONE);
			o.items.put(Integer.valueOf(2311), (filter.length() > 0 ? filter + " and " : "") + p[0] + " " + p[1] + " " + p[2]);
			return ZERO;
		case 2420:
			String sort = (String) businessObject(o, 2344, NONE);
			o.items.put(Integer.valueOf(2345), (sort.length() > 0 ? sort + ", " : "") + p[0] + (ZERO.equals(p[1]) ? " asc" : " desc"));
			return ZERO;
		case 2431:
			o.owner = p[0] == null ? null : handleOf(p[0]);
			return ZERO;
		case 560117:
			return dispatch(new Obj("FilterSpecs", o));
		case 560125:
			return dispatch(new Obj("FilterFields", o));
		case 500001:
		case 500002:
			throw refuse("licence check-in and check-out");
		case 2394:
		case 2395:
		case 2400:
		case 2404:
		case 2405:
		case 2406:
		case 2407:
		case 2408:
		case 2409:
		case 2422:
		case 2428:
		case 2434:
			// accepted: an empty database has no rows for these to act on
			return ZERO;
		}
		throw unsupported(o, id);
	}

	static Object fields(Obj o, int id, Object[] p)
	{
		if (o.type.equals("Fields") && (id == 500 || id == 513))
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
			case 520:
				return bo.pos < 0 || bo.pos >= bo.rows.size() ? null : bo.rows.get(bo.pos).get(o.name);
			case 521:
				currentRow(bo).put(o.name, p[0]);
				return ZERO;
			case 546:
				return o.name;
			}
		}
		if (id == 505 || id == 547)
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
