/* Stand-in for the maker's configuration service class
 * com.mellano.config.core.model.db.XMLClobToResourceImpl: the configuration document kept as a CLOB
 * in a table row, by default the row root.conf of the table the properties name (tbl_name, clob_col,
 * name_col, date_col, key_col, root_file_name) (plain working replacement, called members only; see
 * ConfigManager). */
package com.mellano.config.core.model.db;

import com.mellano.config.core.exception.ConfigException;
import com.mellano.config.core.model.ExpandedNode;
import com.mellano.config.core.model.XMLToResource;
import com.mellano.config.core.util.Dumper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLClobToResourceImpl implements XMLToResource {

	private static final Pattern XML_ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");

	/** The encoding the document is read and written in. */
	protected String m_encoding = "UTF-8";
	/** The date of the row when it was last read. */
	protected long m_lastLoadTime = -1;

	private DButilFactory m_dbUtil;
	private Properties m_props;
	private OutputStreamWriter m_out;

	protected XMLClobToResourceImpl() {
	}

	public XMLClobToResourceImpl(DButilFactory dbUtil, Properties conProps) {
		m_dbUtil = dbUtil;
		m_props = conProps;
		if (m_props.getProperty("root_file_name") == null) {
			m_props.setProperty("root_file_name", getRootFileNameFromEnv());
		}
	}

	/** @return the name of the row that holds the tree */
	protected String getRootFileNameFromEnv() {
		return ROOT_FILE_NAME;
	}

	/** @return the encoding the XML declaration names, or null */
	protected String extractXMLEncoding(String xml) {
		Matcher matcher = XML_ENCODING.matcher(xml.trim());
		return matcher.find() ? matcher.group(1) : null;
	}

	public InputStream getXMLInputStream() throws ConfigException {
		Connection conn = m_dbUtil.getConnection();
		if (conn == null) {
			throw new ConfigException("No database connection for " + getXMLLocation());
		}
		try {
			PreparedStatement stmt = conn.prepareStatement("select " + m_props.getProperty("clob_col") + ", "
					+ m_props.getProperty("date_col") + " from " + m_props.getProperty("tbl_name") + " where "
					+ m_props.getProperty("name_col") + " = ?");
			try {
				stmt.setString(1, m_props.getProperty("root_file_name"));
				ResultSet result = stmt.executeQuery();
				String xml = result.next() ? result.getString(1) : null;
				if (xml == null) {
					throw new ConfigException("No configuration " + getXMLLocation());
				}
				Timestamp date = result.getTimestamp(2);
				String encoding = extractXMLEncoding(xml);
				if (encoding != null) {
					m_encoding = encoding;
				}
				m_lastLoadTime = date == null ? -1 : date.getTime();
				return new ByteArrayInputStream(xml.getBytes(m_encoding));
			} finally {
				stmt.close();
			}
		} catch (SQLException | IOException e) {
			throw new ConfigException("Cannot read the configuration " + getXMLLocation() + ": " + e.getMessage(), e);
		} finally {
			m_dbUtil.freeConnection(conn);
		}
	}

	/** Updates the row, or inserts it (with a new key when key_col is set) when there is none. */
	public void saveXML(ExpandedNode root, boolean flattenInclude, boolean writeInclude, boolean expand) throws ConfigException {
		Connection conn = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			m_out = new OutputStreamWriter(bytes, m_encoding);
			Dumper.dumpTree(this, root, flattenInclude, writeInclude, expand);
			m_out.close();
			String xml = bytes.toString(m_encoding);
			String table = m_props.getProperty("tbl_name");
			String keyCol = m_props.getProperty("key_col");
			Timestamp now = new Timestamp(System.currentTimeMillis());
			conn = m_dbUtil.getConnection();
			PreparedStatement stmt = conn.prepareStatement("update " + table + " set " + m_props.getProperty("clob_col") + " = ?, "
					+ m_props.getProperty("date_col") + " = ? where " + m_props.getProperty("name_col") + " = ?");
			try {
				stmt.setString(1, xml);
				stmt.setTimestamp(2, now);
				stmt.setString(3, m_props.getProperty("root_file_name"));
				if (stmt.executeUpdate() == 0) {
					stmt.close();
					stmt = conn.prepareStatement("insert into " + table + " (" + m_props.getProperty("clob_col") + ", "
							+ m_props.getProperty("date_col") + ", " + m_props.getProperty("name_col")
							+ (keyCol != null ? ", " + keyCol + ") values (?, ?, ?, ?)" : ") values (?, ?, ?)"));
					stmt.setString(1, xml);
					stmt.setTimestamp(2, now);
					stmt.setString(3, m_props.getProperty("root_file_name"));
					if (keyCol != null) {
						stmt.setLong(4, m_dbUtil.generateKey());
					}
					stmt.executeUpdate();
				}
			} finally {
				stmt.close();
			}
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
			m_lastLoadTime = now.getTime();
		} catch (SQLException | IOException e) {
			throw new ConfigException("Cannot save the configuration " + getXMLLocation() + ": " + e.getMessage(), e);
		} finally {
			if (conn != null) {
				m_dbUtil.freeConnection(conn);
			}
		}
	}

	public OutputStreamWriter getOutStream() {
		return m_out;
	}

	public String getXMLLocation() {
		return "db:" + m_props.getProperty("tbl_name") + "/" + m_props.getProperty("root_file_name");
	}

	/** @return the date of the row, -1 when there is none */
	public long lastModifiedDate() throws ConfigException {
		Connection conn = m_dbUtil.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement("select " + m_props.getProperty("date_col") + " from "
					+ m_props.getProperty("tbl_name") + " where " + m_props.getProperty("name_col") + " = ?");
			try {
				stmt.setString(1, m_props.getProperty("root_file_name"));
				ResultSet result = stmt.executeQuery();
				Timestamp date = result.next() ? result.getTimestamp(1) : null;
				return date == null ? -1 : date.getTime();
			} finally {
				stmt.close();
			}
		} catch (SQLException e) {
			throw new ConfigException("Cannot read the date of the configuration " + getXMLLocation() + ": " + e.getMessage(), e);
		} finally {
			m_dbUtil.freeConnection(conn);
		}
	}

	public boolean isUpToDate() throws ConfigException {
		return lastModifiedDate() <= m_lastLoadTime;
	}
}
