/*
 * Reads the current logical date from the LOGICAL_DATE table of an Oracle database and returns it
 * as a Calendar. One overload connects through DriverManager with an explicit URL and credentials
 * and keeps its connection, statement and result set in static fields, so it is synchronized. The
 * other gets a pooled connection from a JNDI DataSource, uses only local variables, and picks one
 * of two queries by testing mode. Both read the first column of the first row as text, split it at
 * fixed character positions into date and time fields, close resources in reverse order, and throw
 * NullPointerException when no value was obtained.
 */
package com.dalvatec.cbo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class LogicalDate {

    /**
     * Loaded reflectively by getDbConn before DriverManager connects; the DataSource path does not
     * use it.
     */
    final static String driverClass = "oracle.jdbc.driver.OracleDriver";

    /**
     * Used only by the synchronized URL-based overload; each is set back to null after closing, so
     * every call starts with no open connection.
     */
    private static Connection con = null;
    private static Statement stmt = null;
    private static ResultSet rset = null;

    /**
     * LD mode: the logical date truncated to midnight plus the sequence's next value in seconds,
     * e.g. a next value of 3661 adds 3661/86400 of a day, giving 01:01:01. Only the row with type
     * 'O' and no expiration date is read.
     */
    private static String queryString_LD_Mode = "SELECT TRUNC(LOGICAL_DATE) + (LGCDT_TESTTIME_1SQ.NEXTVAL/86400)" +
                                          " FROM LOGICAL_DATE where logical_date_type='O' and expiration_date is NULL";
    /**
     * NFT mode: the logical date at midnight plus the database clock's time of day, e.g. sysdate
     * at 14:30:15 gives 14*3600+30*60+15 = 52215 seconds, so the result is the logical date at
     * 14:30:15.
     */
    private static String queryString_NFT_Mode = "SELECT TRUNC(LOGICAL_DATE)+ " +
                                                 "(to_char(sysdate,'HH24')*3600+to_char(sysdate,'MI')*60+to_char(sysdate,'SS'))/86400 " +
                                                 " FROM LOGICAL_DATE where logical_date_type='O' and expiration_date is NULL";

    /**
     * Get the logical date from ABP with the connection url, userID and password.
     *
     * @param connectionURL ABP connection URL
     * @param userID ABP DB uid
     * @param userPassword ABP DB password
     * @return ABP logical date
     */
    public static synchronized Calendar getLogicalDate(String connectionURL,
                                          String userID,
                                          String userPassword) {

        String sqlRtnString = null;
        Calendar rtnCal = null;
        int i_year, i_month, i_date, i_hour, i_minute, i_sec;

        // Sets the static con; if connecting fails, con stays null because the previous call reset
        // it.
        getDbConn(connectionURL, userID, userPassword);

        String queryString;

        // Default as LD mode
        queryString = queryString_LD_Mode;

        try {
            stmt = con.createStatement(); 
            rset = stmt.executeQuery(queryString);
            int counter = 0;
            // Only the first row is read; with no row, reading column 1 fails and sqlRtnString
            // stays null, which ends in the exception below.
            rset.next();
            // The date column is read as text; parsing below expects a "yyyy-MM-dd HH:mm:ss"
            // layout at fixed offsets.
            sqlRtnString = rset.getString(1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, whether or not the query succeeded, but only when a string was
            // read.
            if (sqlRtnString != null) {
                rtnCal = Calendar.getInstance();
                i_year = (new Integer(sqlRtnString.substring(0,4))).intValue();
                // Calendar months start at 0, so the text "03" becomes 2.
                i_month = (new Integer(sqlRtnString.substring(5,7))).intValue() -1;
                i_date = (new Integer(sqlRtnString.substring(8,10))).intValue();
                i_hour = (new Integer(sqlRtnString.substring(11,13))).intValue();
                i_minute = (new Integer(sqlRtnString.substring(14,16))).intValue();
                i_sec = (new Integer(sqlRtnString.substring(17,19))).intValue();
                // set does not touch the millisecond field, which keeps the value from the moment
                // getInstance ran.
                rtnCal.set(i_year,i_month,i_date,i_hour, i_minute, i_sec);
            }
            // Closes in reverse order of opening. Each close is attempted even if an earlier one
            // fails.
            try {
                if (rset != null) {
                    rset.close();
                    rset = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (con != null) {
                    con.close();
                    con = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A failed connect, a failed query or a missing row all reach here with rtnCal null
            // and are reported as this exception rather than a null return.
            if (rtnCal == null) {
                throw new NullPointerException("CBO cannot get Logical Date from ABP DB");
            } else {
                return rtnCal;
            }
        }

    }

    /**
     * Get the logical date from ABP Datasource connection.
     *
     * @param abpDataSourceName ABP Datasource connection name
     * @param testingMode testing mode, LD or NFT
     * @return ABP logical date
     */
    public static Calendar getLogicalDate(String abpDataSourceName, String testingMode) {

        String sqlRtnString = null;
        Calendar rtnCal = null;
        int i_year, i_month, i_date, i_hour, i_minute, i_sec;

        String queryString;

        // Default as LD mode
        queryString = queryString_LD_Mode;

        // Only "NFT", trimmed and ignoring case, switches the query; null, empty or any other mode
        // keeps LD.
        if (testingMode != null) {
            if (!testingMode.equals("")) {
                if (testingMode.trim().equalsIgnoreCase("NFT")) {
                    queryString = queryString_NFT_Mode;
                }
            }
        }

        // retrieve ABP connection
        Connection con = getDbConnFromPool(abpDataSourceName);
        // These locals shadow the static fields, so this overload shares no state with the other
        // and is not synchronized.
        Statement stmt = null;
        ResultSet rset = null;

        try {
            // A failed JNDI lookup gives a null connection; the query is skipped and the method
            // ends in the exception below.
            if (con != null) {
                stmt = con.createStatement();
                rset = stmt.executeQuery(queryString);
                int counter = 0;
                rset.next();
                sqlRtnString = rset.getString(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Same fixed-offset parsing as the URL-based overload.
            if (sqlRtnString != null) {
                rtnCal = Calendar.getInstance();
                i_year = (new Integer(sqlRtnString.substring(0,4))).intValue();
                i_month = (new Integer(sqlRtnString.substring(5,7))).intValue() -1;
                i_date = (new Integer(sqlRtnString.substring(8,10))).intValue();
                i_hour = (new Integer(sqlRtnString.substring(11,13))).intValue();
                i_minute = (new Integer(sqlRtnString.substring(14,16))).intValue();
                i_sec = (new Integer(sqlRtnString.substring(17,19))).intValue();
                rtnCal.set(i_year,i_month,i_date,i_hour, i_minute, i_sec);
            }
            try {
                if (rset != null) {
                    rset.close();
                    rset = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (con != null) {
                    con.close();
                    con = null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (rtnCal == null) {
                throw new NullPointerException("CBO cannot get Logical Date from ABP Datasource connection");
            } else {
                return rtnCal;
            }
        }

    }

    /**
     * Initialize the connection here.
     */
    private static void getDbConn(String connectionURL, String userID, String userPassword) {
        try {
            // Loading the driver class registers it with DriverManager; any failure is printed and
            // leaves con unchanged.
            Class.forName(driverClass).newInstance();
            con = DriverManager.getConnection(connectionURL, userID, userPassword);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a DataSource by JNDI name. Any failure is printed and null is returned. The context
     * is always closed.
     */
    private static Connection getDbConnFromPool(String abpDataSourceName) {
        Connection con = null;
        InitialContext ctx = null;
        try {
            ctx =  new InitialContext();
            // The name must be bound to a DataSource; anything else fails the cast, which the
            // general catch prints.
            DataSource datasource = (DataSource)ctx.lookup(abpDataSourceName);
            // The connection is taken before the context is closed; the caller owns it and closes
            // it.
            con = datasource.getConnection();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (NamingException e) {
                    e.printStackTrace();
                }
            }
        }
        return con;
    }
}
