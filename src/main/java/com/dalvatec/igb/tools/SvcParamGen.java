/*
 * Generates one Java source file per eligible service, describing its parameter block, from
 * service definitions read over a logged-in session. main runs the steps in a fixed order: Init
 * parses arguments, checks required classes, starts Velocity logging and creates the output
 * directory. Createsession then opens the application and session, and GetServicesInfo walks the
 * services, skips those it cannot generate and writes the rest through SvcCodeGen. cleanup
 * releases the session and application. The static fields carry arguments, the log path and the
 * session between these steps, so each step relies on the ones before it.
 */
package com.dalvatec.igb.tools;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ActionMgr;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.ParamDesc;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.velocity.app.Velocity;

public class SvcParamGen {
	private final String m_StrSvcParamGenHelp = 
		"\nUsage: java com.dalvatec.igb.tools.SvcParamGen <options>\n" +
		"--- options ---\n" +
		"   -o <dirname>           Directory to generate parameter block source code in (required)\n" +
		"   -user <username>       Clarify user login name (required)\n" +
		"   -password <password>   Clarify user password    (required)\n" +
		"\n\n--- help options ---\n" +
		"   -help                  Display this message and quit.\n" +
		"   -info                  Display additional information about the SvcParamGen tool \n" +
		"               and quit.\n";
	private final String m_StrSvcParamGenInfo = 
		"The SvcParamGen tool is used for automatic generation of Java source code for service \n" +
		"parameter block value objects.\n\n" +
		
		"- The generated files are written to the output directory (-o option).\n" +
		"- Messages are logged to the SvcParamGen.log file in the working directory.\n\n" +		
		
		"The tool requires the following jars:\n" +
		"- The Velocity jar file (e.g. velocity-dep-1.4.jar, Velocity jar file with dependencies)\n" +
		"  for java source generation from template files. This jar file is available with the CBO\n" +
		"  installation or can be downloaded from http://jakarta.apache.org/velocity.\n\n" +
		"- The Avalon LogKit (bundled together with the Velocity jar file with dependencies or \n" +
		"  can be downloaded from from http://avalon.apache.org) for logging.\n\n" +
		"- tools.jar, found with in the JDK lib directory in case the source files are to be\n" +
		"  compiled into a jar file.\n\n" +
		"- ClfyCore.jar, these jar files are available with the CBO   installation\n\n" +
		"Note that because of the potentially large number of files generated/compiled in the process,\n" +
		"you may need to use the -Xmx option (eg. -Xmx256M) to provide more memory for the process.\n";
		
	/**
	 * Filled by parseArgs, Init and Createsession and read by the static methods; they stay null
	 * until those steps succeed, which is why cleanup checks them before use.
	 */
	private static String m_strUser = null;
	private static String m_strPassword = null;
	private static String m_strOutputDir = null;
	private static String m_strLogFileName = null;
	private static Application m_clfyApp = null;
	private static Session    m_clfySession = null;
	
	private boolean Init(String[] Args) throws Exception
	{
		// A false return here covers both bad arguments and a help or info request, and stops Init
		// before any jar check or directory creation.
		if (!parseArgs(Args)) {
			return false;
		}
		if(!checkRequiredJars()) {
			return false;
		}
		// The log path has to be known before the Velocity engine starts, because Velocity is the
		// logger that every later step writes to.
		m_strLogFileName = System.getProperty("user.dir") + File.separator + "SvcParamGen.log";
		
		if (!IGToolsUtil.initVelocityEngine(m_strLogFileName)) {
			return false;
		}
		// The directory is created only once logging works, so a failure from here on can be
		// logged.
		if(!CreateOutPutDir()) {
			return false;
		}
		return true;
	}
	
	private static boolean Createsession() throws Exception
	{
		try {
			System.out.println("Logfile: " + m_strLogFileName);
			System.out.println("Creating the Application object...");
			m_clfyApp = new Application();
			// The application is initialized before a session is created from it; login then uses
			// the credentials read by parseArgs.
			m_clfyApp.initialize();	
			System.out.println("Creating the Session object...");
			m_clfySession = m_clfyApp.createSession();
			System.out.println("Logging in...");
	    	m_clfySession.login(m_strUser, m_strPassword);
	    	
			Velocity.info("Created Clarify Session");
			return true;
		} catch (Exception e) {
			String strErrorMsg = CboError.getStackTraceAsString(e);
			Velocity.error(strErrorMsg);
			System.out.println("Error: " + strErrorMsg);
			return false;
		}
	}

	private boolean CreateOutPutDir() {
		//create output dir
		m_strOutputDir = IGToolsUtil.createDir(m_strOutputDir);
		if (m_strOutputDir == null) {
			return false;
		}
		return true;
	}
	
	private boolean cleanup() {
		
    	// Each resource is released only if it was created, so cleanup also works after a partial
    	// start; the session is released before the application it came from.
    	if (m_clfySession != null) {
    		System.out.println("Logging out...");
    		m_clfySession.release();
    	}
    	
    	if (m_clfyApp != null) {
    		m_clfyApp.shutdown();
    		m_clfyApp.release();
    	}
		return true;
	}
	
	//Check for required jars
	private boolean checkRequiredJars() {
		Properties prop = new Properties();
		// Keys describe each jar and values name a class from it; the result of
		// InitUtil.checkForReqdJars decides whether Init goes on.
		getRequiredJars(prop);
		
		return InitUtil.checkForReqdJars(prop);
	}
	
	//Fills in the required jars as class names
	//Name of jar file followed by a class in that jar file
	private void getRequiredJars(Properties prop) {
		prop.setProperty("velocity (eg. velocity-dep-1.4.jar)",
						"org.apache.velocity.app.Velocity");	
		prop.setProperty("Apache Avalon log system",
				"org.apache.velocity.runtime.log.AvalonLogSystem");
	}
	
	private boolean parseArgs(String args[]) {
		
		// No arguments at all is treated like -help; help is checked before info, so with both
		// options only the usage text prints.
		if (args.length == 0 ||
				IGToolsUtil.checkForArg(args, "help")) {
				System.out.println(m_StrSvcParamGenHelp);
				return false;
		} else if (IGToolsUtil.checkForArg(args, "info")) {
			System.out.println(m_StrSvcParamGenInfo);
			return false;
		}
		
		m_strUser = IGToolsUtil.readArgValue(args, "user", null);
		m_strPassword = IGToolsUtil.readArgValue(args, "password", null);
		
		// User and password are checked before the output directory, so a run missing all three
		// reports only the credentials.
		if (m_strUser == null || m_strPassword == null) {
			System.out.println("User/Password should be specified in command line.\n");
			return false;
		}
		
		m_strOutputDir = IGToolsUtil.readArgValue(args, "o", null);
		if (m_strOutputDir == null) {
			System.out.println("No output directory specified (-o argument).");
			return false;
		}
		return true;
	}
		
	/**
	 * Generates the parameter block source files for all services
	 */
	private static boolean GetServicesInfo ()
	{
		int nSrcFileCount = 0;
		int count = 0;
		ArrayList errServices = new ArrayList();
		ArrayList warnings = new ArrayList();
		String[] servicesnames = ActionMgr.enumServices(m_clfySession, null);
		int totalservices = servicesnames.length;
		
		
		Velocity.info("********************************************************************************************************");
		long nStartTimeMSec = System.currentTimeMillis(); 	
		// The loop stops at the end of the array or at the first null name, whichever comes first,
		// so names after a null are never visited.
		while((count < totalservices) && (servicesnames[count] != null)){
			ActionSpec actionspecobj = ActionSpec.createFromService(m_clfySession, servicesnames[count]);
			// Spaces become underscores so the name can be used in the file name; for example "Get
			// Order" yields Get_OrderSvcPrm.java.
			String strModServicename = servicesnames[count].replace(' ','_');
			// Each skip records a reason in errServices and must increment count before continue,
			// or the loop would repeat the same service forever.
			if (actionspecobj.isServerAction() == false) {
				errServices.add("\nService: " + strModServicename +  ", Service is not generated for Client Actions.");
				count++;
				continue;
			}
			String m_strPartnerId = actionspecobj.getPartnerId();
			if ((m_strPartnerId == null) || (m_strPartnerId.length() == 0)) {
				errServices.add("\nService: " + strModServicename +  ",partner_id field is empty.");
				count++;
				continue;
			}
			
			String strResourseType =  actionspecobj.getResourceTypeName (m_clfySession);
			// Only these four resource types, compared ignoring case, are generated; "ejb" or
			// "JMSQUEUE" pass, while any other type is recorded and skipped.
			if ((strResourseType.compareToIgnoreCase("EJB") != 0) && 
				(strResourseType.compareToIgnoreCase("JmsTopic") != 0) && 
				(strResourseType.compareToIgnoreCase("JmsQueue") != 0)&&
				(strResourseType.compareToIgnoreCase("ActionBean") != 0)) {
				errServices.add("\nService: " + strModServicename +  ", Service is not generated for resource type: " + strResourseType);
				count++;
				continue;        
			}
			
			ParamDesc[] paramdesc = actionspecobj.getParamDesc();
			Velocity.info("Starting generation for Service " + m_strPartnerId + "." + servicesnames[count]);
			
			// Dots in the partner id become directory levels too, because the replace runs after
			// concatenation. Example: output dir "out" and partner id "abc" give
			// out/com/dalvatec/svcparams/abc.
			String strPkgPath = "com.dalvatec.svcparams." + m_strPartnerId;	// Include here partner_id
			strPkgPath = strPkgPath.replace('.', File.separatorChar);
			strPkgPath = m_strOutputDir + File.separatorChar + strPkgPath;
			
			// SvcCodeGen is loaded with this service's data before FileGen writes the file, so the
			// two calls must stay in this order for every service.
			SvcCodeGen.init(strModServicename,strResourseType, m_strPartnerId, paramdesc);	
			String filePath = strPkgPath + File.separatorChar + strModServicename + "SvcPrm.java";
			// Errors from mkdirs or file generation are caught per service, so one failure is
			// recorded and the remaining services still run; exceptions raised earlier in the loop
			// body, such as from createFromService, are not caught here and reach main.
			try
			{
				File SourceDir = new File(strPkgPath);
				SourceDir.mkdirs();
				String warning = SvcCodeGen.FileGen(filePath);
				// A non-empty warning still counts the file as created; it is only listed again in
				// the summary.
				if (warning != null && warning.length() > 0)
				{
					warnings.add("file: " + filePath + "," + warning);
					Velocity.warn(warning);
				}
				Velocity.info(filePath + " created");
				nSrcFileCount++;
			} catch (Throwable t) {
				Velocity.error("Failed to create SvcPrm class for service:" + strModServicename + ", Error: " +
								t.toString());
				errServices.add("\nService: " + strModServicename +  ", Error: " + t.getMessage());
			}
	
			count++;
		}
		
		String strMsg = "SvcParamGen generation complete. " + 
						String.valueOf(nSrcFileCount) + 
						" source files created.";
		// Elapsed time is whole seconds rounded down with a floor of 1: 450 ms gives 0, reported
		// as 1, and 2500 ms gives 2.
		long nTimeDiff = (System.currentTimeMillis() - nStartTimeMSec) / 1000;
		nTimeDiff = (nTimeDiff > 0) ? nTimeDiff : 1;
		
		showMessage(strMsg);
		showMessage("Time required for this run: " + nTimeDiff + " sec");
		
		if (errServices.size() > 0) {
			//printout details of error services
			showMessage("No SvcPrm classes were generated for the following services....");	
			showMessage("");
			for(int i=0;i<errServices.size();i++)
				showMessage((String)errServices.get(i));		
			showMessage("------------------------");
		}
		
		if (warnings.size() > 0) 
		{
			//printout details of warnings
			showMessage("The following warnings are generated for the following services...");	
			showMessage("");
			for(int i=0;i<warnings.size();i++)
				showMessage((String)warnings.get(i));		
			showMessage("------------------------");
		}
		return true;
	}
	
	/**
	 * Every summary line goes to both the console and the Velocity log.
	 */
	private static void showMessage(String msg)
	{
		System.out.println(msg);
		Velocity.info(msg);
	}
	
	/**
	 * Main function
	 */
	public static void main (String args[])
	{
		// Stays 0 unless something is thrown or Createsession fails. A false return from Init
		// (help text among others) still exits with 0.
		int nRetCode = 0;
		SvcParamGen svcparamgen = null;
		try
		{
			svcparamgen = new SvcParamGen();
			// Createsession runs only after Init succeeds, since it needs the credentials and the
			// Velocity log that Init sets up.
			if((svcparamgen.Init(args)))
			{
				if (Createsession()) {
					Velocity.info("Log file    :" + m_strLogFileName);
					GetServicesInfo ();
				}
				else
					nRetCode = -1;
			}
		}
		
		catch (Throwable t)
		{
			t.printStackTrace();
			nRetCode = -1;
		} finally {
			// cleanup runs after any outcome, including a thrown error, as long as the object was
			// constructed.
			if (svcparamgen != null) {
				svcparamgen.cleanup();
			}
			
		}		
		System.exit(nRetCode);
	}
		
}
