/*
 * Builds the startup and shutdown configuration for an admin tool that works on event and
 * publisher tables. init sets the config file path to the working directory, reads credentials and
 * database location from the command line, loads saved window geometry, and then opens the Cbo
 * application and session, a KdaAccess on that session, and a sorted list of table names from the
 * data dictionary. The session field set by initSession is used by initKdaAccess and
 * initObjectList, so the three must run in that order. close reverses this: it releases KdaAccess,
 * logs out, shuts down the application, and saves the geometry back to the file. cleanupTables
 * empties five fixed tables through KdaAccess.
 */
package com.dalvatec.daevtadmin;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.DdDataDict;
import com.dalvatec.cbo.DdTable;
import com.dalvatec.cbo.Session;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Application configuration information.
 * <p>
 * This class handles the initialization of various
 * application components: Cbo, KdaAccess; and the reading
 * of the configuration file.
 **/

public class DceaConfiguration
{
     // -- Public methods ---------------------------------------
     public boolean init(String args[])
     {
         boolean bSuccess = true;
         // The config path is the JVM working directory plus the platform separator plus
         // ".dceaconf". read and write both use this one file.
         filename = System.getProperty("user.dir");
         String sep = System.getProperty("file.separator");
         filename = filename + sep;
         filename = filename + ".dceaconf";
         // processArgs can end the process with exit status 1, so nothing below runs when the
         // arguments are bad. read only touches width, height and divider, so it cannot overwrite
         // the credentials parsed here.
         processArgs(args);
         read();

         // The && operator runs the steps left to right and stops at the first false. initSession
         // never returns false, because it exits on failure. If initKdaAccess fails,
         // initObjectList is skipped and tableNames keeps its default list.
         bSuccess =  initSession() && initKdaAccess() && initObjectList();
         return bSuccess;
     }

     /**
     * Read in the configuration file
     **/
    public void read()
    {
        File file =  new File(filename);
        BufferedReader br = null;

        try
        {
            // A missing file is not an error. Every value keeps its field default: 940 by 600 with
            // divider 175.
            br = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException ex)
        {
            // do nothing
            return;
        }

        try
        {
            String line;
            // Lines are applied in file order, so when a key repeats, its last valid value wins.
            while ((line = br.readLine()) != null)
                parseAndSet(line);

            br.close();
        }
        catch (IOException ex)
        {
            System.out.println("Error while reading file. " + ex.toString());
        }
    }

     /**
      * Write out the configuration file
      **/
     public void write()
     {
         File file =  new File(filename);
         BufferedWriter bw = null;

         try
         {
             // FileWriter creates the file or truncates it. Only the three geometry values are
             // written, never the credentials or database settings.
             bw = new BufferedWriter(new FileWriter(file));
         }
         catch (Exception ex)
         {
             System.out.println("Warning: Cannot open Configuration file for writing. " + ex.toString());
             return;
         }
         try
         {
             // The "Key = value" lines are in the form parseAndSet reads back, because spaces and
             // '=' are both token delimiters.
             bw.write("Divider = " + getDividerLocation()  + "\n");
             bw.write("Width = "   + getFrameWidth()       + "\n");
             bw.write("Height = "  + getFrameHeight()      + "\n");
             bw.close();
         }
         catch (IOException ex)
         {
             System.out.print("Error while writing configuration file. " + ex.toString());
         }
     }

     /**
      * Parse the given input string in key=value format and set specific value based on key name.
      **/
     private void parseAndSet(String str)
     {
          // Delimiters are space, tab and '='. So "Width = 940", "Width=940" and "Width 940" all
          // give the tokens "Width" and "940". Tokens after the second are dropped, so "Width =
          // 940 px" sets 940.
          StringTokenizer st = new StringTokenizer(str," \t=");
          // skip blank lines and keys without a value
          if (st.countTokens() < 2)
              return;
          String key = st.nextToken();
          String val = st.nextToken();
          // Keys match regardless of case, and unknown keys are ignored. A value that is not a
          // decimal int is ignored, and the current value is kept.
          try
          {
              // The three tests are independent ifs, but a key can equal at most one name. A parse
              // failure on a matching key stops before the later tests.
              if (0 == key.compareToIgnoreCase("Divider"))
                  setDividerLocaton(Integer.parseInt(val));
              if (0 == key.compareToIgnoreCase("Width"))
                  setFrameWidth(Integer.parseInt(val));
              if (0 == key.compareToIgnoreCase("Height"))
                  setFrameHeight(Integer.parseInt(val));
          }
          catch (NumberFormatException ex)
          {
              System.out.println("Ignoring invalid configuration value. " + ex.toString());
          }
     }

     public int getDividerLocation()
     {
         return divider;
     }

     public int getFrameWidth()
     {
         return width;
     }

     public int getFrameHeight()
     {
         return height;
     }

     /**
      * Called by parseAndSet for the Divider key. The value is not range-checked here.
      */
     public void setDividerLocaton(int div)
     {
         this.divider = div;
     }

     public void setFrameWidth(int w)
     {
         this.width = w;
     }

     public void setFrameHeight(int h)
     {
         this.height = h;
     }

     /**
      * Return a string representation of the configuration values
      **/
     @Override
     public String toString()
     {
         return "Width=" + getFrameWidth()
                + "; Height=" + getFrameHeight()
                + "; Divider=" + getDividerLocation()
                + "; User=" + getUserName()
                + "; Password=" + getPassword();
     }

     public void setUserName( String userName)
     {
         this.userName = userName;
     }

     public String getUserName()
     {
         return userName;
     }

     public void setPassword( String password)
     {
        this.password = password;
     }

     public String getPassword()
     {
         return password;
     }

     /**
      * Works as a small state machine. State -1 or 0 means a flag is expected, and states 1 to 5
      * mean the next token is the value for that flag. For example, "-USER bob" moves to state 1
      * on "-USER" (flags match in any case), then stores "bob" and returns to 0. A repeated flag
      * overwrites the earlier value. A flag at the very end gets no value, so its field stays null
      * and the checks below catch it.
      */
     private int processArgs(String args[])
     {
         int state = -1;
         for (int i=0; i<args.length; i++)
         {
             switch (state)
             {
                 case 1: // -user
                     setUserName(args[i]);
                     state = 0;
                     break;
                 case 2: // -password
                     setPassword(args[i]);
                     state = 0;
                     break;
                 case 3: // -dbname
                     setDbName(args[i]);
                     state = 0;
                     break;
                 case 4: // -dbserver
                     setDbServer(args[i]);
                     state = 0;
                     break;
                 case 5: // -dbport
                     setDbPort(args[i]);
                     state = 0;
                     break;
                 default:
                     state = 0;
                     if (args[i].compareToIgnoreCase("-user") == 0)
                         state = 1;
                     else if ((args[i].compareToIgnoreCase("-password") == 0) ||
                         args[i].compareToIgnoreCase("-passwd") == 0)
                         state =  2;
                     else if (args[i].compareToIgnoreCase("-dbname") == 0)
                         state =  3;
                     else if (args[i].compareToIgnoreCase("-dbserver") == 0)
                         state =  4;
                     else if (args[i].compareToIgnoreCase("-dbport") == 0)
                         state =  5;
                     else
                     {
                         // Any token in flag position that is not a known flag prints usage and
                         // ends the process.
                         printUsage();
                         System.exit(1);
                     }
                     break;
             }
         }

         // Every check runs before exiting, so one run reports all missing settings at once. Empty
         // args leaves all five null and prints five messages. The return value is always 0 when
         // the method returns.
         boolean argErr = false;
         if (getUserName() == null)
         {
             System.out.println("User not specified");
             argErr = true;
         }
         if (getPassword() == null)
         {
             System.out.println("Password not specified");
             argErr = true;
         }
         if (getDbName() == null)
         {
             System.out.println("Database not specified");
             argErr = true;
         }
         if (getDbServer() == null)
         {
             System.out.println("Database server not specified");
             argErr = true;
         }
         if (getDbPort() == null)
         {
             System.out.println("Database port not specified");
             argErr = true;
         }

         if (argErr == true)
         {
             printUsage();
             System.exit(1);
         }
         return 0;
     }
    /**
     * Initialize the database connection.
     **/
    private boolean initSession()
    {
        Application App = null;

        try
        {
            // initialize Application
            App = new Application();
            setApplication(App);
            // On the init path processArgs has already exited unless all three are non-null, so
            // this branch runs there.
            if (getDbName() != null && getDbServer() != null && getDbPort() != null)
            {
                // The application field holds the same object just passed to setApplication, so
                // using it directly is equivalent to calling getApplication.
                application.setAlternateDBInfo(0, getDbServer(), getDbName(), getDbPort(),
                                                            getUserName(), getPassword(), "");
            }
            getApplication().initialize();
            setSession(getApplication().createSession());
            getSession().login(getUserName(), getPassword(), 0, "", 0, 0, "CUST_CENTER");
        }
        catch (Exception e)
        {
            // Any failure while building, initializing or logging in prints one message, shuts
            // down the application if it was constructed, and exits with status 1.
            System.out.println(DceaConstants.DCEA_ERR_CBO_INIT);
            if (App != null)
                App.shutdown();
            System.exit(1);
        }

        return true;
    }

     private boolean initKdaAccess()
     {
         try
         {
             kdaAccess = new KdaAccess();
             // KdaAccess is tied to the session opened in initSession, which must already be set.
             kdaAccess.initialize(session);
             kdaAccess.reload();
         }
         catch (Exception ex)
         {
             // The error is shown in a modal dialog, and the false result makes init return false.
             JOptionPane.showMessageDialog(null, ex.toString(), "Initialization error", javax.swing.JOptionPane.ERROR_MESSAGE);
             return false;
         }

         return true;
     }

     /**
      *  Un-initialization
      **/
     public void close()
     {
         // KdaAccess is released before its session is logged out, undoing init in reverse order.
         // It is null if init never reached initKdaAccess.
         if(getKdaAccess() != null)
         {
             getKdaAccess().release();
         }

         closeSession();
         // Save the frame size and divider location to file
         // so that next startup can use them.
         write();
     }

     /**
      * Close down Cbo session
      **/
     public void closeSession()
     {
         // Logout and shutdown share one try, so if logout throws, shutdown is not reached and
         // only the stack trace is printed.
         try
         {
             if(getSession() != null)
             {
                 getSession().logout();
             }

             if(getApplication() != null)
             {
                 getApplication().shutdown();
             }
         }

         catch (Exception e)
         {
             e.printStackTrace();
         }
     }

     private void printUsage()
     {
         System.out.println("Command line params supported: -user username -password password " +
                          "-dbname database_name -dbserver database_server -dbport database_port");
     }

     public void setApplication(Application applicationArg)
     { application = applicationArg; }

     public Application getApplication()
     { return application; }

     public void setSession(Session sessionArg)
     { session = sessionArg; }

     public Session getSession()
     { return session; }

     public KdaAccess getKdaAccess()
     { return kdaAccess; }

     /**
      * Remove all rows from the event and publisher tables.
      **/
     public void cleanupTables()
     {
         // Tables are emptied in this order, and each table is committed separately by
         // cleanupTable.
         String [] tables = { "da_evt_hdr", "da_evt_trig",
                              "da_evt_fld", "da_pub_hdr",
                               "da_pub_evt"};

         for (int i=0; i<tables.length; i++)
         {
             cleanupTable(tables[i]);
         }
     }

     public void cleanupTable(String tablename)
     {
         try
         {
             // kdaAccess must have been set by a successful init. Any exception, a null one
             // included, is caught below, printed, and the next table is still processed.
             KdaGenericTable table = kdaAccess.getTable(tablename);
             for (Enumeration enumr = table.enumRows(); enumr.hasMoreElements(); )
             {
                 KdaGenericRow row  = (KdaGenericRow) enumr.nextElement();
                 kdaAccess.deleteRow(row);
             }
             // One commit covers all deletions for this table. If a delete throws, the commit is
             // skipped.
             kdaAccess.commit();
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
         }
     }

     /**
      * Return the list of table names.
      **/
     public String[] getObjectList()
     {
         // Returns the field array itself. Until initObjectList succeeds, it is the default list
         // declared with the fields.
         return tableNames;
     }

     private boolean initObjectList()
     {
         DdDataDict dictionary = null;
         Vector objList = new Vector();

         try
         {
             dictionary = (DdDataDict)session.createObj("Clarify.DdDataDict");
             // A null dictionary shows an error dialog and returns false, which leaves the default
             // table list in place.
             if(dictionary == null)
             {
                 JOptionPane.showMessageDialog(null, "Data Dictionary not found",
                     "Cbo error", javax.swing.JOptionPane.ERROR_MESSAGE);
                 return false;
             }

             // Table ids are scanned in three inclusive ranges, and names are appended in id order
             // before sorting.
             initObjectList(objList, dictionary, 0, 512);
             initObjectList(objList, dictionary, 2000, 6000);
             initObjectList(objList, dictionary, 9000, 10000);

             // The field is replaced only after all three scans succeed. An exception leaves the
             // previous list intact.
             tableNames = new String[objList.size()];
             // subList returns a view, so sorting it also sorts objList in place. The order is
             // case-insensitive, so "site", "Account", "bug" becomes "Account", "bug", "site".
             // Duplicate names are kept.
             List list = objList.subList(0, objList.size());
             Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
             for (int i=0; i< list.size(); i++)
                 tableNames[i] = (String)list.get(i);

             // release the data dictionary
             dictionary.release();
         }
         catch(Exception ex)
         {
             JOptionPane.showMessageDialog(null, ex.toString(),
                "Cbo error", javax.swing.JOptionPane.ERROR_MESSAGE);
             return false;
         }

         return true;
     }

     private void initObjectList(Vector objList,
         DdDataDict dictionary, int startTableId, int endTableId)
     {
         // Both bounds are inclusive: 0 to 512 checks 513 ids. Ids with no table and tables that
         // are views add nothing.
         for(int i = startTableId; i <= endTableId; i++)
         {

             DdTable table = dictionary.getTableById(i);

             // skip missing tables and views
             if(table == null || table.isView())
                 continue;

             objList.add(table.getName());
         }
     }

     public String getDbName()
     {
         return dbName;
     }

     public void setDbName(String dbName)
     {
         this.dbName = dbName;
     }

     public void setDbServer(String dbServer)
     {
         this.dbServer = dbServer;
     }

     public String getDbServer()
     {
         return dbServer;
     }

     /**
      * The port is kept as text and passed unchanged to setAlternateDBInfo.
      */
     public void setDbPort(String dbPort)
     {
         this.dbPort = dbPort;
     }

     public String getDbPort()
     {
         return dbPort;
     }

     /**
      * These defaults apply when the config file is absent or lacks a key. read overwrites them,
      * and write saves the current values.
      */
     private int     width   = 940;
     private int     height  = 600;
     private int     divider = 175;
     /**
      * Null means the value was not given on the command line. processArgs exits if any of these
      * five is still null.
      */
     private String  userName = null;
     private String  password = null;
     private String dbName = null;
     private String dbServer = null;
     private String dbPort = null;
     private Application application; // Cbo application
     private Session session;          // The Cbo session
     private KdaAccess kdaAccess;
     /**
      * Set by init. read and write both build a File from it, so init must run before either one.
      */
     String filename;
     // -- Default list of public tables ---------
     private String tableNames [] =
     {
         "account",
         "act_entry",
         "address",
         "behavior",
         "bug",
         "bus_org",
         "case",
         "catalog",
         "close_case",
         "commit_log",
         "communication",
         "contact",
         "contact_role",
         "contract",
         "country",
         "currency",
         "employee",
         "lead",
         "opportunity",
         "order_line",
         "order_shipping",
         "order_line_price",
         "site",
         "site_addr_role",
         "site_part_subcase",
         "user",
         "web_user",
         "wipbin"
     };
}
