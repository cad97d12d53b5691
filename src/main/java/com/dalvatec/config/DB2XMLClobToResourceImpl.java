package com.dalvatec.config;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.ExpandedNode;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.model.db.DButilFactory;
import com.mellano.config.core.model.db.XMLClobToResourceImpl;
import com.mellano.config.core.util.Dumper;
import com.mellano.config.core.util.logging.ConfigLogManager;
import com.mellano.config.core.util.logging.IConfigLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Properties;

/**
 * Extension of XMLClobToResourceImpl that takes the root file name from the environment when it is
 * not set in the table properties
 */
public class DB2XMLClobToResourceImpl extends XMLClobToResourceImpl {

	/**
	 * Property key whose value selects the row through name_col and ends the location string.
	 */
	private static final String CONFIG_FILE_NAME = "root_file_name";
	// db url parsing and building tokens
	private static final String TABLE_URL_TOKEN = "!table=";
	private static final String NAME_URL_TOKEN = "&name=";
	private static final String VAL_URL_TOKEN = "&val=";
	private static final String FILE_NAME_URL_TOKEN = "/";

	/**
	 * Shared with the passed Properties; init may add root_file_name to it.
	 */
	private Properties m_dbTblProps; // the properties of the table/clob handled by this resource
	private String m_dbUrl;

	private IConfigLogger m_logger;

	private DButilFactory m_dbConFactory = null;

	// members for saveXML method
	private OutputStreamWriter out = null;

	/**
	 * construct a new resource Handler based on the table properties and the db connection factory
	 * passed
	 * 
	 * @param dbUtil  the {@link DButilFactory} used to create db connectino handles
	 * @param conProps the table property names
	 */
	public DB2XMLClobToResourceImpl(DButilFactory dbUtil, Properties conProps) {
		// Order matters: init stores the factory and properties that parseDbUrlFromFactory reads
		// to build m_dbUrl.
		init(dbUtil, conProps);
		parseDbUrlFromFactory(dbUtil);
	}

	/**
	 * init the properties of the resource
	 * 
	 * @param dbUtil  the {@link DButilFactory} used to create db connectino handles
	 * @param conProps the table property names
	 */
	private void init(DButilFactory dbUtil, Properties conProps) {
		m_dbTblProps = conProps;

		m_dbConFactory = dbUtil;

		m_logger = ConfigLogManager.getInstance().getLogger(this.getClass().getName());
		// verify tbl props
		if (m_dbTblProps.getProperty(CONFIG_FILE_NAME) == null) {
			// The root file name must be set before parseDbUrlFromFactory runs, because the
			// location string ends with it. When the table properties lack it, the value comes
			// from getRootFileNameFromEnv and is written into the passed Properties object itself.
			m_dbTblProps.setProperty(CONFIG_FILE_NAME, getRootFileNameFromEnv());
		}
	}

	/**
	 * performs an sql query that returns the clob column of the root file row and converts it to an
	 * input stream with the xml contents
	 */
	public InputStream getXMLInputStream() throws ConfigException {
		InputStream retVal = null;

		Connection jdbcCon = null;
		ResultSet result = null;
		PreparedStatement queryStmt = null;

		try {
			jdbcCon = getConnection();

			queryStmt = jdbcCon.prepareStatement("select " + (String) m_dbTblProps.get("clob_col") + ","
					+ (String) m_dbTblProps.get("date_col") + " from " + (String) m_dbTblProps.get("tbl_name") + " where "
					+ (String) m_dbTblProps.get("name_col") + "= ?");
			queryStmt.setString(1, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

			result = queryStmt.executeQuery();
			if (result == null) {

				m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
						m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

				String message = m_logger.format("config_ClobLoadError",
						new Object[] { m_dbTblProps.get("tbl_name"), m_dbTblProps.get("clob_col"),
								m_dbTblProps.get(CONFIG_FILE_NAME) });

				throw new ConfigException(message);
			}

			result.next();

			Object configObj = result.getObject(1);

			// Drivers that return the column as something other than a Clob are handled through
			// toString.
			if (configObj instanceof Clob) {
				Clob clobObj = (Clob) configObj;
				// The character stream is read into a String, then encoded with m_encoding.
				Reader inStream = clobObj.getCharacterStream();

				// buffer to read the clob content to:
				StringBuffer sb = new StringBuffer();
				try {
					char buf[] = new char[1024];
					int bufLen = -1;
					// Reading stops when read returns 0 or -1.
					while (( bufLen= inStream.read(buf)) > 0) {
						sb.append(buf, 0, bufLen);
					}
				} catch (IOException e) {

					m_logger.error("config_DbError", new Object[] { e.getMessage() });

					m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
							m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

					throw new ConfigException(e.getMessage(), e);
				}

				String configObjStr = sb.toString();
				// An encoding named in the XML declaration replaces m_encoding for this and later
				// calls. The saveXML variant that takes a tree decodes its output with it too.
				// With no declaration, the earlier value is kept.
				String encoding = this.extractXMLEncoding(configObjStr);
				if (encoding != null && !encoding.equals("")) {
					m_encoding = encoding;
				}

				retVal = new ByteArrayInputStream(configObjStr.getBytes(m_encoding));
			} else {
				String configObjStr = configObj.toString();

				String encoding = this.extractXMLEncoding(configObjStr);
				if (encoding != null && !encoding.equals("")) {
					m_encoding = encoding;
				}

				retVal = new ByteArrayInputStream(configObj.toString().getBytes(m_encoding));
			}
			// The date column must be a non-null java.util.Date (a Timestamp qualifies). Its time
			// is kept as the last load time.
			m_lastLoadTime = ((Date) result.getObject(2)).getTime();

		} catch (SQLException e) {
			m_logger.error("config_DbError", new Object[] { e.getMessage() });

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			throw new ConfigException(e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			String message = m_logger.format("config_ClobLoadError",
					new Object[] { m_dbTblProps.get("tbl_name"), m_dbTblProps.get("clob_col"),
							m_dbTblProps.get(CONFIG_FILE_NAME) });

			throw new ConfigException(message, e);

		} finally {

			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					m_logger.error("config_DbError", new Object[] { e.getMessage() });
				}
			}
			if (queryStmt != null) {
				try {
					queryStmt.close();
				} catch (SQLException e) {
					m_logger.error("config_DbError", new Object[] { e.getMessage() });
				}
			}
			m_dbConFactory.freeConnection(jdbcCon);
		}

		return retVal;
	}

	/**
	 * saves the string content to the db Clob column - if the xml does not exist in the db - its inserts
	 * a new line otherwise it performs an update
	 * 
	 * @throws ConfigException - on sql error
	 */
	public void saveXML(String xml) throws ConfigException {
		PreparedStatement stmt = null;
		Connection jdbcCon = null;
		ResultSet result = null;

		try {
			jdbcCon = getConnection();

			stmt = jdbcCon.prepareStatement("select " + (String) m_dbTblProps.get("clob_col") + ","
					+ (String) m_dbTblProps.get("date_col") + " from " + (String) m_dbTblProps.get("tbl_name") + " where "
					+ (String) m_dbTblProps.get("name_col") + "= ?");
			stmt.setString(1, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

			result = stmt.executeQuery();
			// if there are results
			if (result != null && result.next()) {

				// The result set is closed and nulled so the finally block does not close it a
				// second time.
				result.close();
				result = null;
				stmt.close();

				stmt = jdbcCon.prepareStatement("update " + (String) m_dbTblProps.get("tbl_name") + " set "
						+ (String) m_dbTblProps.get("clob_col") + "= ? , " + (String) m_dbTblProps.get("date_col") + "= ? , "
						+ (String) m_dbTblProps.get("name_col") + "= ? " + " where "
						+ (String) m_dbTblProps.get("name_col") + "= ? ");

				// The String is bound with the CLOB SQL type.
				stmt.setObject(1, xml, Types.CLOB);
				stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				// The name column is set to the same value it is matched on, so the row keeps its
				// name.
				stmt.setString(3, (String) m_dbTblProps.get(CONFIG_FILE_NAME));
				stmt.setString(4, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

				DatabaseMetaData dbMd = jdbcCon.getMetaData();
				if (dbMd != null) {
					String url = dbMd.getURL();
					m_logger.info("config_ClobUpdateInfo",

							new Object[] { m_dbTblProps.get(CONFIG_FILE_NAME), url != null ? url.toString() : "" });
				}

				stmt.executeUpdate();

			} else {
				if (result != null) {
					result.close();
					result = null;
				}
				stmt.close();

				// if there is a generated key column defined hadnel that
				if (m_dbTblProps.get("key_col") != null) {
					// generate a long key through the connection factory
					long newKey = generateKey();

					// if the connection was was released
					if (jdbcCon == null || (jdbcCon != null && jdbcCon.isClosed())) {
						// get a new connection
						jdbcCon = getConnection();
					}

					stmt = jdbcCon.prepareStatement(
							"insert into " + (String) m_dbTblProps.get("tbl_name") + " (" + (String) m_dbTblProps.get("clob_col")
									+ " , " + (String) m_dbTblProps.get("date_col") + " , " + (String) m_dbTblProps.get("name_col")
									+ " , " + (String) m_dbTblProps.get("key_col") + " ) " + " values " + " (?, ?, ?, ?) ");

					// Only the key_col insert has a fourth parameter. Parameters 1 to 3 are bound
					// after the branch for both insert forms.
					stmt.setLong(4, newKey);

				} else {
					stmt = jdbcCon.prepareStatement(
							"insert into " + (String) m_dbTblProps.get("tbl_name") + " (" + (String) m_dbTblProps.get("clob_col")
									+ " , " + (String) m_dbTblProps.get("date_col") + " , " + (String) m_dbTblProps.get("name_col")
									+ " ) " + " values " + " (?, ?, ?) ");
				}

				// These bindings are shared by both insert statements and match their column
				// order: clob, date, name.
				stmt.setObject(1, xml, Types.CLOB);
				stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				stmt.setString(3, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

				DatabaseMetaData dbMd = jdbcCon.getMetaData();
				String dbUrl = "";
				if (dbMd != null) {
					dbUrl = dbMd.getURL();

					dbUrl = dbUrl != null ? dbUrl : "";
				}

				m_logger.info("config_ClobInsertInfo", new Object[] { m_dbTblProps.get(CONFIG_FILE_NAME), dbUrl });

				stmt.executeUpdate();
			}

			// The statement is closed and nulled here so the finally block skips it on the success
			// path.
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}

			// A commit is needed only when auto-commit is off; otherwise each executeUpdate has
			// already been committed.
			if (!jdbcCon.getAutoCommit()) {
				jdbcCon.commit();
			}

		} catch (SQLException e) {

			m_logger.error("config_DbError", new Object[] { e.getMessage() });

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			throw new ConfigException(e.getMessage(), e);

		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			m_dbConFactory.freeConnection(jdbcCon);
		}
	}

	/**
	 * resource related creation of an XMLResource
	 */
	public XMLToResource createResource(String relativePath) {

		// create a new props - to be used for clobToResource based on the same table
		// but with root_file_name property set to the relativePath param
		Properties newRelPathResProp = new Properties();
		// The new resource gets its own copy, so changing root_file_name there leaves this
		// resource's table properties as they were.
		newRelPathResProp.putAll(m_dbTblProps);

		// A location that starts with "file:db:jdbc:" keeps only the text after the last "/". For
		// example, "file:db:jdbc:x!table=T&name=N&val=C/main.xml" becomes "main.xml", which then
		// selects the row by name.
		if (relativePath.startsWith("file:db:jdbc:")) {
			relativePath = relativePath.substring(
					relativePath.lastIndexOf(FILE_NAME_URL_TOKEN) + FILE_NAME_URL_TOKEN.length());
		}

		newRelPathResProp.setProperty(CONFIG_FILE_NAME, relativePath);
		// construct a new resolver based on the clob table
		return new DB2XMLClobToResourceImpl(m_dbConFactory, newRelPathResProp);
	}

	private Connection getConnection() throws ConfigException {
		Connection jdbcCon = null;
		jdbcCon = m_dbConFactory.getConnection();

		if (jdbcCon == null) {
			// The formatted message is not used, so the thrown ConfigException carries a null
			// message and cause.
			m_logger.format("config_ClobDBconnectionError");
			throw new ConfigException(null, null);
		}
		return jdbcCon;
	}

	private long generateKey() throws ConfigException {
		return m_dbConFactory.generateKey();
	}

	/**
	 * allow using this refId to store a file.
	 * 
	 *@return boolean;
	 */
	public boolean canSave(String relativePath) {
		// This always answers true. reallyCanSave is the variant that checks the table.
		return true;
	}

	/**
	 * Method to check if this resource can really be used for storage - check if the db table is open to
	 * save changes into it
	 */
	public boolean reallyCanSave(String relativePath) {

		Connection jdbcCon = null;
		ResultSet rs = null;
		Statement queryStmt = null;

		try {

			// A failure to get a connection gives false instead of an exception.
			try {
				jdbcCon = getConnection();
			} catch (ConfigException e) {
				m_logger.error("config_DbError", new Object[] { e.getMessage() });
				return false;
			}

			queryStmt = jdbcCon.createStatement();

			// There is no where clause and no rows are read. The query only checks that the table
			// and the three columns can be selected.
			rs = queryStmt.executeQuery("select " + (String) m_dbTblProps.get("date_col") + "," + ""
					+ (String) m_dbTblProps.get("clob_col") + "," + "" + (String) m_dbTblProps.get("name_col") + " from "
					+ (String) m_dbTblProps.get("tbl_name"));

			rs.getMetaData();
			return true;
		} catch (SQLException e) {
			m_logger.error("config_DbError", new Object[] { e.getMessage() });

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			return false;

		} finally {

			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					m_logger.error("config_DbError", new Object[] { e.getMessage() });
				}
			}
			if (queryStmt != null) {
				try {
					queryStmt.close();
				} catch (SQLException e) {
					m_logger.error("config_DbError", new Object[] { e.getMessage() });
				}
			}
			m_dbConFactory.freeConnection(jdbcCon);
		}
	}

	/**
	 * Helper method that gets a connection only to read the db URL out of it and builds the url of the
	 * requested file
	 * 
	 * @param dbUtil - the {@link DButilFactory} used to create db connection handles
	 */
	private void parseDbUrlFromFactory(DButilFactory dbUtil) {

		// jdbcUrl stays "" when no connection or metadata is available. Both exceptions are
		// swallowed, so building the location never fails. With tbl_name T, name_col N, clob_col C
		// and root file main.xml, m_dbUrl becomes "db:<jdbc url>!table=T&name=N&val=C/main.xml".
		String jdbcUrl = "";
		Connection jdbcConn = null;
		try {

			jdbcConn = m_dbConFactory.getConnection();

			DatabaseMetaData dbMd;
			if (jdbcConn != null && (dbMd = jdbcConn.getMetaData()) != null) {

				jdbcUrl = dbMd.getURL();

				jdbcUrl = jdbcUrl != null ? jdbcUrl : "";
			}
		}

		catch (ConfigException e) {
		} catch (SQLException e) {

		} finally {
			if (jdbcConn != null) {
				m_dbConFactory.freeConnection(jdbcConn);
			}
		}

		// keep an indication of the url to the requested file
		m_dbUrl = "db:" + jdbcUrl + TABLE_URL_TOKEN + m_dbTblProps.getProperty("tbl_name") + NAME_URL_TOKEN
				+ m_dbTblProps.getProperty("name_col") + VAL_URL_TOKEN + m_dbTblProps.getProperty("clob_col")
				+ FILE_NAME_URL_TOKEN + m_dbTblProps.getProperty(CONFIG_FILE_NAME);
	}

	/**
	 * dumps the given tree to an xml string and saves it to the db Clob column - inserts a new line if
	 * the xml does not exist in the db, otherwise performs an update
	 */
	public void saveXML(ExpandedNode root, boolean flattenInclude, boolean writeInclude, boolean expand)
			throws ConfigException {

		PreparedStatement stmt = null;
		Connection jdbcCon = null;
		ResultSet result = null;

		try {

			ByteArrayOutputStream xmlOutRes = new ByteArrayOutputStream();
			// out has to be set before dumpTree, which receives this resource. getOutStream
			// returns this writer. The writer uses m_encoding.
			out = new OutputStreamWriter(xmlOutRes, m_encoding);

			// A root with this name stands for the whole configuration, so its config manager is
			// dumped instead of the node.
			if (root.getName().equals("MellanoConfig")) {
				Dumper.dumpTree(this, root.getConfigManager(), flattenInclude, writeInclude, expand);
			} else {
				Dumper.dumpTree(this, root, flattenInclude, writeInclude, expand);
			}

			// construct a String xml from the input params
			String xml = xmlOutRes.toString(m_encoding);

			// store the xml string by update or insert
			jdbcCon = getConnection();

			stmt = jdbcCon.prepareStatement("select " + (String) m_dbTblProps.get("clob_col") + ","
					+ (String) m_dbTblProps.get("date_col") + " from " + (String) m_dbTblProps.get("tbl_name") + " where "
					+ (String) m_dbTblProps.get("name_col") + "= ?");
			stmt.setString(1, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

			result = stmt.executeQuery();
			// if there are results
			if (result != null && result.next()) {

				result.close();
				result = null;
				stmt.close();

				stmt = jdbcCon.prepareStatement("update " + (String) m_dbTblProps.get("tbl_name") + " set "
						+ (String) m_dbTblProps.get("clob_col") + "= ? , " + (String) m_dbTblProps.get("date_col") + "= ? , "
						+ (String) m_dbTblProps.get("name_col") + "= ? " + " where "
						+ (String) m_dbTblProps.get("name_col") + "= ? ");

				StringReader strRd = new StringReader(xml);

				// The length passed is in characters, taken from xml.length().
				stmt.setCharacterStream(1, strRd, xml.length());
				stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				stmt.setString(3, (String) m_dbTblProps.get(CONFIG_FILE_NAME));
				stmt.setString(4, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

				DatabaseMetaData dbMd = jdbcCon.getMetaData();
				if (dbMd != null) {

					String url = dbMd.getURL();

					m_logger.info("config_ClobUpdateInfo", new Object[] { m_dbTblProps.get(CONFIG_FILE_NAME),
							url != null ? url.toString() : "" });
				}

				stmt.executeUpdate();

			} else {
				if (result != null) {
					result.close();
					result = null;
				}
				stmt.close();

				// if there is a generated key column defined hadnel that
				if (m_dbTblProps.get("key_col") != null) {
					// generate a long key through the connection factory
					long newKey = generateKey();

					// if the connection was was released
					if (jdbcCon == null || (jdbcCon != null && jdbcCon.isClosed())) {
						// get a new connection
						jdbcCon = getConnection();
					}

					stmt = jdbcCon.prepareStatement(
							"insert into " + (String) m_dbTblProps.get("tbl_name") + " (" + (String) m_dbTblProps.get("clob_col")
									+ " , " + (String) m_dbTblProps.get("date_col") + " , " + (String) m_dbTblProps.get("name_col")
									+ " , " + (String) m_dbTblProps.get("key_col") + " ) " + " values "
									+ " (?,?,?,?) ");

					stmt.setLong(4, newKey);

				} else {
					stmt = jdbcCon.prepareStatement(
							"insert into " + (String) m_dbTblProps.get("tbl_name") + " (" + (String) m_dbTblProps.get("clob_col")
									+ " , " + (String) m_dbTblProps.get("date_col") + " , " + (String) m_dbTblProps.get("name_col")
									+ " ) " + " values " + " (?, ?, ?) ");
				}

				StringReader strRd = new StringReader(xml);

				stmt.setCharacterStream(1, strRd, xml.length());
				stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				stmt.setString(3, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

				DatabaseMetaData dbMd = jdbcCon.getMetaData();
				String dbUrl = "";
				if (dbMd != null) {
					dbUrl = dbMd.getURL();

					dbUrl = dbUrl != null ? dbUrl : "";
				}

				m_logger.info("config_ClobInsertInfo", new Object[] { m_dbTblProps.get(CONFIG_FILE_NAME), dbUrl });

				stmt.executeUpdate();
			}

			if (stmt != null) {
				stmt.close();
				stmt = null;
			}

			if (!jdbcCon.getAutoCommit()) {
				jdbcCon.commit();
			}

		} catch (SQLException e) {

			m_logger.error("config_DbError", new Object[] { e.getMessage() });

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			throw new ConfigException(e.getMessage(), e);

		} catch (UnsupportedEncodingException e) {

			m_logger.error("config_UnsupportedEncoding", new Object[] { m_encoding, m_dbUrl }, e);

			String message = m_logger.format("config_UnsupportedEncoding", m_encoding, m_dbUrl);

			throw new ConfigException(message, e);
		} catch (IOException e) {

			m_logger.error("config_FileLoadIOException", new Object[] { m_dbUrl }, e);

			String message = m_logger.format("config_FileLoadIOException", m_dbUrl);

			throw new ConfigException(message, e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			// The writer is closed on every path, but the field still refers to it afterwards.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ee) {
					m_logger.warning("config_CliErrorMessages", ee);
				}
			}
			m_dbConFactory.freeConnection(jdbcCon);
		}
	}

	/**
	 * returns the Clob xml location "file location"
	 */
	public String getXMLLocation() {
		return m_dbUrl;
	}

	/**
	 * This is null until saveXML(ExpandedNode, ...) has run.
	 */
	public OutputStreamWriter getOutStream() {
		return out;
	}

	public long lastModifiedDate() throws ConfigException {
		Connection jdbcCon = null;

		// -1 is returned when executeQuery gives no result set.
		long retVal = -1l;
		ResultSet result = null;
		PreparedStatement queryStmt = null;

		try {
			jdbcCon = getConnection();

			if (jdbcCon == null) {
				m_logger.format("config_ClobDBconnectionError");

				throw new ConfigException(m_logger.format("config_ClobDBconnectionError"));
			}

			queryStmt = jdbcCon.prepareStatement(
					"select " + (String) m_dbTblProps.get("date_col") + " from " + (String) m_dbTblProps.get("tbl_name")
							+ " where " + (String) m_dbTblProps.get("name_col") + "= ?");
			queryStmt.setString(1, (String) m_dbTblProps.get(CONFIG_FILE_NAME));

			result = queryStmt.executeQuery();
			if (result != null) {
				result.next();
				// Like getXMLInputStream, this expects a non-null java.util.Date in the date
				// column.
				retVal = ((Date) result.getObject(1)).getTime();
			} else {
				m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
						m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });
			}

		} catch (SQLException e) {

			m_logger.error("config_DbError", new Object[] { e.getMessage() });

			m_logger.error("config_ClobLoadError", new Object[] { m_dbTblProps.get("tbl_name"),
					m_dbTblProps.get("clob_col"), m_dbTblProps.get(CONFIG_FILE_NAME) });

			throw new ConfigException(e.getMessage());

		} finally {

			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			if (queryStmt != null) {
				try {
					queryStmt.close();
				} catch (SQLException e) {
					m_logger.error("config_DbCloseObjError", new Object[] { e.getMessage() });
				}
			}
			m_dbConFactory.freeConnection(jdbcCon);
		}

		return retVal;
	}
}
