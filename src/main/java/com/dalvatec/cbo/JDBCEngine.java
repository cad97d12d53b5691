/*
 * Runs SQL on a JDBC connection assigned from outside through the public m_Connection field; init
 * is empty and no method here opens one. execStmt runs one statement, execStmts runs statements
 * with typed binds from a nested RecordSet, and commit commits pending work. On failure each rolls
 * back and closes the connection, and finalize closes it too.
 */
package com.dalvatec.cbo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Calendar;

public class JDBCEngine
{
	public JDBCEngine()
	{
		super();
	}

	public static void main(String s[])
	{
		new JDBCEngine();
	}

	public void init()
	{
	}

	/**
	 * Any exception rolls back and closes the connection (some drivers commit open work on close)
	 * and sets m_Connection to null. Every later call then stops at the not-initialized check
	 * until a connection is assigned again.
	 */
	public void execStmt(String strStmt)
	{
		if (m_Connection == null)
		{
			System.out.println("Error : Connection not initialized");
			return;
		}
		try
		{
			Statement stmt = m_Connection.createStatement();
			stmt.execute(strStmt);
			stmt.close();
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			try { m_Connection.rollback(); } catch (Exception e2) {}
			terminate();
		}
	}

	public void execStmts(RecordSet recSet)
	{
		if (m_Connection == null)
		{
			System.out.println("Error : Connection not initialized");
			return;
		}
		try
		{
			// Cell (0,0) holds one statement per row in column 0, and cell (0,1) holds one bind
			// RecordSet per statement, with row j matching statement j.
			RecordSet 	stmtRec = recSet.getRecordSet(0,0);
			RecordSet 	bindRecs = recSet.getRecordSet(0,1);

			for (int j = 0; j < stmtRec.m_nRowCount; j++)
			{
				String strStmt = stmtRec.getString(j,0);

				PreparedStatement stmt = m_Connection.prepareStatement(strStmt);

				RecordSet bindRec = bindRecs.getRecordSet(j,0);

				// Bind row k fills JDBC parameter k+1, with the value in column 1 and the type
				// code in column 2.
				for (int k = 0; k < bindRec.getRowCount(); k++)
				{
					bindRec.getString(k,0);
					int lType = bindRec.getInt(k,2);

					// Codes 0 to 3 bind as int, 4 as double, 6, 7, 8 and 10 as string, and 9 as a
					// date; any other code binds nothing.
					switch (lType)
					{
						case 0: // Reference ID
						case 1: // Int
						case 2: // Disc
						case 3: // Float
							int lVal = bindRec.getInt(k,1);
							stmt.setInt(k+1,lVal);
							break;
						case 4: // Perf
							double dbl = bindRec.getDouble(k,1);
							stmt.setDouble(k+1,dbl);
							break;
						case 8: // EnvStr
						case 6: // Name
						case 7: // String
						case 10: // HugeInt
							String strVal = bindRec.getString(k,1);
							stmt.setString(k+1,strVal);
							break;
						case 9: // Clock
							java.util.Date dtVal = bindRec.getDate(k,1);
							Calendar cal = Calendar.getInstance();
							stmt.setDate(k+1,(dtVal == null) ? null : new java.sql.Date(dtVal.getTime()),cal);
							break;
					}

				}
				stmt.addBatch();
				stmt.executeBatch();

				// Commits after each statement, so the rollback in the catch below only undoes
				// work since the last commit.
				m_Connection.commit();
				stmt.close();
			}
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			try { m_Connection.rollback(); } catch (Exception e2) {}
			terminate();
		}
	}

	public void terminate()
	{
		try
		{
			if (m_Connection != null)
			{
				m_Connection.close();
				m_Connection = null;
			}
		}
		catch (Exception e)
		{
System.out.println(e.toString());
			// Cleared even when close fails, so later calls see no connection.
			m_Connection = null;
		}
	}

	public void commit()
	{
		try {
			if (m_Connection != null) {
				m_Connection.commit();
			} else {
				System.out.println("Commit could not be executed as the "
						+ "connection was null");
			}
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			try { m_Connection.rollback(); } catch (Exception e2) {}
			terminate();
		}
	}
	
	public void finalize()
	{
		terminate();
	}

	public String m_strConnection = "jdbc:oracle:thin:@dbhost.example:1521:ph33c";
	public Connection m_Connection = null;

}
