package com.dalvatec.procmgr.engine;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class UpdateExecScope{
	
	//Attributes
	static Application clfyApp=null;
	static Session clfySession=null;
	/**
	 * Mode must be "prod" or "test" before upgrade runs, because both methods call Mode.equals.
	 */
	static String Mode=null;

	//Runtime List
	static ArrayList InstList=new ArrayList(20);
	/**
	 * These static lists are shared with TraverseTree and hold one group's expanded subtree
	 * between calls.
	 */
	static ArrayList GroupChildrenList=new ArrayList(20);
	static ArrayList ActionChildrenList=new ArrayList(20);
	
	static String testProcInstObjid=null;
	static String groupInstObjid=null;
	static String DBType=null;
	/**
	 * Column order matches what logStatus prints: process, group, action, status.
	 */
	static String[] header={"PROCOBJID","GROUOBJID","RQSTOBJID","STATUS"};
	
	//SQL Statements
	static String statement_prod="SELECT proc_inst_objid, inst_objid, " +
        "func_type, g_a " +
        "FROM (SELECT proc_inst.OBJID proc_inst_objid, group_inst.OBJID inst_objid," +
        " function.FUNC_TYPE func_type" +
        ", 'group' g_a " +
        "FROM table_function function, table_group_inst group_inst, " +
        "table_proc_inst proc_inst " +
        "WHERE proc_inst.STATUS <> 'COMPLETE' " +
        "AND group_inst.ALL_GROUP_INST2PROC_INST = proc_inst.OBJID " +
        "AND group_inst.STATUS <> 'COMPLETE' " +
        "AND group_inst.GROUP2FUNCTION = function.OBJID " +
        "AND function.FUNC_TYPE <> 0 " +
        "UNION ALL " +
        "SELECT proc_inst.OBJID proc_inst_objid, rqst_inst.OBJID inst_objid" +
        ", function.FUNC_TYPE func_type" +
        ", 'action' g_a " +
        "FROM table_function function, table_rqst_inst rqst_inst, " +
        "table_proc_inst proc_inst " +
        "WHERE proc_inst.STATUS <> 'COMPLETE' " +
        "AND rqst_inst.RQST_INST2PROC_INST = proc_inst.OBJID " +
        "AND rqst_inst.STATUS <> 'COMPLETE' " +
        "AND rqst_inst.RQST2FUNCTION = function.OBJID " +
        "AND function.FUNC_TYPE <> 0) " +
        "ORDER by 4 DESC,1";
	/**
	 * This prefix leaves "FROM (" open and ends at "proc_inst.OBJID = ". The quoted id and the
	 * closing parenthesis are appended in UpgradeDB.
	 */
	static StringBuffer group_statement_test=new StringBuffer("SELECT proc_inst_objid, inst_objid, " +
	        "func_type, g_a " +
	        "FROM (SELECT proc_inst.OBJID proc_inst_objid, group_inst.OBJID inst_objid," +
	        " function.FUNC_TYPE func_type" +
	        ", 'group' g_a " +
	        "FROM table_function function, table_group_inst group_inst, " +
	        "table_proc_inst proc_inst " +
	        "WHERE proc_inst.STATUS <> 'COMPLETE' " +
	        "AND group_inst.ALL_GROUP_INST2PROC_INST = proc_inst.OBJID " +
	        "AND group_inst.STATUS <> 'COMPLETE' " +
	        "AND group_inst.GROUP2FUNCTION = function.OBJID " +
	        "AND function.FUNC_TYPE <> 0 " +
	        "AND proc_inst.OBJID = ");
	static StringBuffer action_statement_test=new StringBuffer("SELECT proc_inst.OBJID proc_inst_objid, rqst_inst.OBJID inst_objid" +
	        ", function.FUNC_TYPE func_type" +
	        ", 'action' g_a " +
	        "FROM table_function function, table_rqst_inst rqst_inst, " +
	        "table_proc_inst proc_inst " +
	        "WHERE proc_inst.STATUS <> 'COMPLETE' " +
	        "AND rqst_inst.RQST_INST2PROC_INST = proc_inst.OBJID " +
	        "AND rqst_inst.STATUS <> 'COMPLETE' " +
	        "AND rqst_inst.RQST2FUNCTION = function.OBJID " +
	        "AND function.FUNC_TYPE <> 0 " +
	        "AND proc_inst.OBJID = ");
	static String children_statement1="SELECT group_inst.OBJID, 'group' " +
        "FROM table_function function, table_group_inst group_inst " +
        "WHERE group_inst.CHILD2GROUP_INST = ";
	/**
	 * This text goes between two copies of the group id. Its UNION ALL joins child groups to child
	 * actions as (objid, type) pairs.
	 */
	static String children_statement2=" AND group_inst.GROUP2FUNCTION = function.OBJID " +
        "AND function.FUNC_TYPE = 0 " +
        "AND group_inst.STATUS <> 'COMPLETE' " +
        "UNION ALL " +
        "SELECT rqst_inst.OBJID, 'action' " +
        "FROM table_function function, table_rqst_inst rqst_inst " +
        "WHERE rqst_inst.RQST_INST2GROUP_INST = ";
	static String children_statement3=" AND rqst_inst.RQST2FUNCTION = function.OBJID " +
    "AND function.FUNC_TYPE = 0 " +
    "AND rqst_inst.STATUS <> 'COMPLETE'";
	
	/* MAIN Method. Accepts two optional parameters
	   PRODUCTION : default  : Upgrades the Children of the parent one by one.
	   TEST       : Only to test the algorithm
	*/
	
 	public static void main(String[] args) {
 		
 		// With no arguments every unfinished process is upgraded. Test mode needs exactly "test"
 		// and one process objid.
 		if(args.length==0)
 		{
 			Mode="prod";
 			clfyApp=new Application();
	 		clfyApp.initialize();
	 		clfySession=clfyApp.createSession();
 			clfySession.predefinedLogin();
			
			testProcInstObjid=null;
			// DBType is set only when db_type contains lowercase "oracle". Otherwise it stays
			// null.
			if(clfyApp.getEnvConfigItem("db_type", "").indexOf("oracle",0)!=-1)
				DBType="Oracle";
			
			//Upgrading the Database
			upgrade(null);
 		
 		}else if(args.length==2 && args[0].equals("test"))
 		{
 			Mode="test";
 			clfyApp=new Application();
	 		clfyApp.initialize();
	 		clfySession=clfyApp.createSession();
	 		clfySession.predefinedLogin();
 		
	 		if(clfyApp.getEnvConfigItem("db_type", "").indexOf("oracle",0)!=-1)
				DBType="Oracle";
	 		
			//Accepting the procInstObjid of the process instance
			testProcInstObjid=args[1];
			
			//Upgrading the Database
			log("Upgrading the Execution Scope of Process Instance : "+testProcInstObjid);
			upgrade(testProcInstObjid);
			
 		}else
 		{
 			logUsage();
 			log("Exiting the tool..");
 			// Wrong arguments end the run with status 1 before any session is opened.
 			System.exit(1);
 		}
	}
 	
/*-----------------------------------------------------
   This is the default method that drives the tool.
   Steps done here
 		1. Displaying the banner
 		2. Upgrading through the UpgradeDB Method
 		3. Releasing the Clarify Session and Application
 -----------------------------------------------------*/ 	
 	public static void upgrade(String testProcInstObjid)
 	{
 			//display Status messages
 			if(Mode.equals("prod"))
 				log("\nRunning in the PRODUCTION MODE...For complete DB upgrade");
 			else
 			log("\nRunning in the TESTING MODE...Only for Unit testing");
 			log("\n");
			log("================================================================");
			log("                      ACME CPM UPGRADE EXECUTION SCOPE  UTILITY v1.0                                       ");
			log("                     -----------------------------------------------------------------------                                   ");
			log("\n");
			log("  -----------------------------------------------------------------------------------------");
			log("   PROCOBJID\t: Instance Objid of Process");
			log("   GROUOBJID\t: Instance Objid of Group step\t");
			log("   RQSTOBJID\t: Instance Objid od Action step\t");
			log("   STATUS\t\t: Status of the step.If \"FAILED\", the subtree is not Updated\t");
			log("  -----------------------------------------------------------------------------------------");
			log("\n");
			log("\n");
 		
 			//----------------Upgrading the DB------------
 			try {
 				 //Executes the SQL Statement and upgrads the DB
 				 UpgradeDB(testProcInstObjid);
 				 
			} catch (Exception e) {
				// The exception is caught here so that the session and application are always
				// released below.
				logError(null, null,"upgrade", e,"Running the tool generated exception : ");
			}
 			//-------------------------------------------------
 			
			log("\n");
			log("================================================================");
			log("\n");
			
			//Closing the Clarify Session and Application
			clfySession.release();
			clfyApp.release();
 	}
 	
/*---------------------------------------------------------
	This is the most important Method which actually upgrads
	the exec_scope of the group and action instances.
		Steps - 
			1.  Run the SQL query and display the header
			    on console
			2.  Read one row at a time.  
			3.  Extract the required info.
			4.  If the group is valid one, then get its direct
			    children
			5.  Traverse all the childen.
			6.  Make a list of all the children
			7.  Update exec_scope for all the children
*---------------------------------------------------------*/
 public static void UpgradeDB(String testprocInstObjid) throws Exception
 {
 	 //Local Variables
 	 SqlExec clfySqlExec=null;
 	 int totalUpdateRowsSize=0;
 	 int count=0;
 	 // The first progress line is printed once more than 10 rows have been read.
 	 int threshold=10;
 	 String update=null;
 	 String prevProcInstObjid=null;
 	 boolean updateDB=false;
 	 
 	 try {
 	 	 //-------------Setting up the Query------------------
 	 	 try{
 	    	 if(Mode.equals("test"))
 	    	 {
 	    	 	testProcInstObjid=testprocInstObjid;
 	    	 	String cond1=group_statement_test.append(clfySession.toSQLString(testProcInstObjid,0,2)).toString();
     	    	String cond2=action_statement_test.append(clfySession.toSQLString(testProcInstObjid,0,2)).toString();
     	    	// The closing parenthesis ends the derived table opened by "FROM (" in
     	    	// group_statement_test. The ordering matches the production query, so the batching
     	    	// rule in the row loop holds in both modes.
     	    	statement_prod=cond1+" UNION ALL "+cond2+")"+" ORDER by 4 DESC,1";
 	    	 }
 	    	 
 	    	 //Replace COMPELTE with translatable version 
 	    	 statement_prod=statement_prod.replaceAll("COMPLETE",clfySession.findString("PM_GROUP_INST_COMPLETE"));
 	    	 
 	    	 clfySqlExec= (SqlExec)clfySession.createObj("Clarify.SqlExec");
 	 	 	 clfySqlExec.execute(statement_prod);
 	 	     }catch(Exception e)  
 	 	     {
 	 	     	logError(null, null,"UpgradeDB", e,"Could not read the rows." +
 	 	     			"If you are running in mode \"TEST\" please check " +
 	 	     				   "the process Instance passed");
 	 	     			throw e;
 	 	     } 
 	 	 //--------------------------------------------------
 
 	 	 log("BEGINNING UPGRADE ...");
 	 	 log("\n");
 	 	 
	 	 //Display the header
	 	 for(int i=0;i<header.length;i++)
		 	 	System.out.print(header[i]+"\t");
	 	 log("\n");
	 	 log("==========================================");
	 	 log("\n");

	 	 //Total number of rows to be updated
	 	 totalUpdateRowsSize=clfySqlExec.getRowCount();
	 	
	 	 //Main Tight Loop reading the rows one by one. 
	 	 //The rows are the distinct (proc_inst , group_inst) 
	 	 //with validated Status Flag
	 	 
	 	 //Loop 1
	 	 	 // SqlExec rows are 1-based. getRowCount bounds both this loop and the look-ahead at
	 	 	 // nRow+1.
	 	 	 for(int nRow=1;nRow<=clfySqlExec.getRowCount();nRow++)
	 	 	 { 
	 	 	 	 //Fetching the rows one by one
	 	 		 String procInstObjid=clfySqlExec.getValue(nRow, 1).toString();
	 	 		 String InstObjid=clfySqlExec.getValue(nRow, 2).toString();
	 	 		 String func_type= clfySqlExec.getValue(nRow, 3).toString();
	 	 		 String type= clfySqlExec.getValue(nRow, 4).toString();
	 	 		 
	 	    	 //Check whether we have to updateDB the Database 
	 	    	 //before proceeding to next batch of records	 	 	 	 	 

	 	    	 if((nRow+1 <=clfySqlExec.getRowCount() && !clfySqlExec.getValue(nRow+1,1).toString().equals(procInstObjid)) || nRow == clfySqlExec.getRowCount())
	 	    	 {
	 	    		 updateDB=true;
	 	    	 }
	 	    	
	 	    	 //For minimum logging
	 	    	 count++;
	 	    	 // Progress is printed only at a batch boundary and at most once per 10 rows read.
	 	    	 // The threshold then moves to the next multiple of 10.
	 	    	 if(updateDB && count > threshold)
	 	    	 {
	 	    	 	 // The integer division happens before the float conversion. Example: count 11
	 	    	 	 // of 40 rows gives (10*100)/40 = 25, logged as 25.0.
	 	    	 	 float ratio=((count-1)*100/totalUpdateRowsSize);
	 	    		 log("Completed "+ratio +"% ..");
	 	    		 log("\n");
	 	    		 threshold=threshold+10;
	 	    	 }
	 	    	 
	 	    	 //------------------------Major Processing starts here --------------------------
	 	    	 try{
	 	    		 //If the Row Pulled is for Action
	 	    		 if(!type.equals("group"))
	 	    		 {
	 	    			 //Add the action directly to the list
	 	    			 Child handler=new Child(InstObjid, type,func_type);
	 	    			 InstList.add(handler);
	 	    		 }else
	 	    		 {
	 	    			 //Add the Group step directly to the list
	 	    			 Child handler=new Child(InstObjid, type,func_type);
	 	    			 InstList.add(handler);
	 	    			 
	 	    			 //Find the Children of the StartObjid
								 ArrayList children=null;
			    				// findActiveChildren rethrows a failed children query, so it
			    				// comes back here as an exception, not as a partial or empty
			    				// list.
			    				try {
								 	//static variable for Runtime application-Session Object
								 	children=findActiveChildren(clfySession,InstObjid);
								 		 
								} catch (Exception e) {
									// A group whose children cannot be read is dropped from the
									// batch and reported as FAILED.
									InstList.remove(handler);
									logStatus(procInstObjid, handler, "FAILED");
									if(updateDB && InstList.size()==0)
										continue;
								}
								
			 					 //The RootObjid has children, add them to the main list
			 					 if(children!=null && children.size()!=0){
						    	
			 						 InstList.addAll(children);
			 						 
			 						 //Traverse each children
			 						 try{
					 						 for(Iterator itr=children.iterator();itr.hasNext();)
					 						 {
					 							 //Read one Child
					 							 Child c=(Child)itr.next();
					 							 
					 							 //Set the function type of the parent to the Child
					 							 c.setFuncType(func_type);
					 							 
					 							 //If the Child happens to be a group, expand it
					 							 if(c.getType().equals("group"))
					 							 {		 
								    					//Expand until, all the leafs are actions
								    					//Read the groups one by one
								    					ArrayList arr=null;
								    					try {
															arr=findActiveChildren(clfySession,c.getObjid());
														} catch (Exception e) {
															//Remove the Group form the list
															InstList.remove(c);
															
															//Remove the parent group also in case the first level group fails
								    						if(InstList.contains(handler))															
															{
								    							InstList.remove(handler);
								    							logStatus(procInstObjid, handler, "FAILED");
															}
								    						
						    								logStatus(procInstObjid, c, "FAILED");
															continue;
														}
														
														//Fetch all the leafs in treee structure and update
														try {
															TraverseTree(arr,func_type);
														} catch (Exception e) {
															GroupChildrenList.clear();
															ActionChildrenList.clear();
															
															//Remove the Group form the list
															InstList.remove(c);
															
															//Remove the parent group also in case the first level group fails
															if(InstList.contains(handler))								
															{
																InstList.remove(handler);
																logStatus(procInstObjid, handler, "FAILED");
															}
															
															logStatus(procInstObjid, c, "FAILED");
															continue;
														}																								
														// GroupChildrenList and ActionChildrenList are
														// static and filled by TraverseTree. They are
														// cleared right after copying so the next group's
														// expansion starts empty and adds nothing twice.
														InstList.addAll(GroupChildrenList);
								    					InstList.addAll(ActionChildrenList);
								    					GroupChildrenList.clear();
														ActionChildrenList.clear();	
					 							 }		
					 						 }
			 						 }catch(Exception e){
			 							 //Generating the logStatus for the failures
			 							 logStatus(procInstObjid, handler, "FAILED");
			 							 logError(procInstObjid,"process", "UpgradeDB" ,e,"Could not find the direct children of CH/EH of the procInst");
			 						 }
			 					 }
	 	    		 }
	 	    	 } catch(Exception e){}
	 	    	 //------------------------Major Processing ends here --------------------------
	 	    	
	 	    	//Updating all the rows of a particular process Instance
	 	    	 if(updateDB)
	 	    	 {
	 	    		 try{
	 	    			 UpdateRows(procInstObjid, InstList);
	 	    			 log("\n");
	 	    			 // The process is reported COMPLETED only when UpdateRows returned without
	 	    			 // an exception.
	 	    			 log("DB transaction for procInstObjid : "+procInstObjid + " :  COMPLETED");
	 	    			 log("\n");
	 	    		 }catch(Exception e)
	 	    		 {
	 	    			 log("DB transaction for procInstObjid : "+procInstObjid + " :  FAILED");
	 		    	 }
	 		    	 //Clearing the all the lists for upgrading the new procInstObjid store
	 		    	 InstList.clear();
	 		    	 updateDB=false;
	 	    	 }	 
	 	    }
	 }catch(Exception e)
 	 {
 		log("\n");
 		logError(null,null,"UpgradeDB", e,"Completed the upgrade with FAILURE");
 		log("\n");
 		throw e;
 	 } finally
 	    {
 	 			if(clfySqlExec!=null)
 	 				clfySqlExec.release();
 		}

 	 log("\n");
 	 log("Completed the Upgrade Successfully!!");
}

/*-------------------------------------------------------------
 * The method find all the active children of a GroupInstObjid
 * @param Session, GroupInstanceId
 * @return ArrayList 
--------------------------------------------------------------*/
	public static ArrayList findActiveChildren(Session clfySession,String groupInstanceId) throws Exception
	{
		  SqlExec clfySqlExec=null;
		  // The static groupInstObjid holds the group id only while the query runs. It is reset to
		  // null on both the error path and the normal path.
		  groupInstObjid=groupInstanceId;
		  ArrayList children=new ArrayList(20);
		  
		  try {
		    		clfySqlExec=(SqlExec) clfySession.createObj("Clarify.SqlExec");
		    		//Get the objids and types of the direct children of the Group Instance
		         	String s=children_statement1+clfySession.toSQLString(groupInstObjid,0,2)+children_statement2+clfySession.toSQLString(groupInstObjid,0,2)+children_statement3;
		    		
		    		 //Replace COMPELTE with translatable version 
		    		s=s.replaceAll("COMPLETE",clfySession.findString("PM_GROUP_INST_COMPLETE"));
		    		
		    		clfySqlExec.execute(s);
		    		
		            //Read the rows one by one
		        	for(int nRow=1;nRow<=clfySqlExec.getRowCount();nRow++)
		        	{
		         		// Children are created without a function type. The caller or TraverseTree
		         		// assigns it before the list is updated.
		         		Child c=new Child(clfySqlExec.getValue(nRow,1).toString(),clfySqlExec.getValue(nRow,2).toString(),null);
		         		children.add(c);
		         	}
		      } catch(Exception e){
		       		log("\n");
		       		logError(groupInstanceId,"group", "findActiveChildren",e,"Generated Exception while reading the children of GroupInst");
		       		log("\n");
		       		// Also reset here because the exception is rethrown. The finally block below
		       		// repeats the reset.
		       		groupInstObjid=null;
		       		throw e;
		     } finally
		     {
		    	 	clfySqlExec.release();
		    	 	groupInstObjid=null;
		     }
		     //The children are returned only when the query completed without an exception
		     return children;
	}
	
	/*-------------------------------------------------------------
	 * The method to travers the list of groups recursively and
	 * write the actions at leaf into ActionChildrenList. Also the groups are updated simulataneously.

	 * @param children, funcType
	--------------------------------------------------------------*/
	
	public static void TraverseTree(ArrayList children, String funcType) throws Exception
	{
		 String functype=funcType;
		 
		 //Traversin the list of arraylist
		 for(Iterator itr=children.iterator();itr.hasNext();)			    		 	    			 
		 {
			 Child c=(Child)itr.next();
			 if(c.getType().equals("action"))
			 {
				 c.setFuncType(funcType);
				 ActionChildrenList.add(c);
			 }
			 
			 if(c.getType().equals("group"))
			 {				
				 c.setFuncType(funcType);
				 GroupChildrenList.add(c);
				 // Recursion depth equals how deeply groups nest. Each nested group passes on the
				 // function type it was just given, so the whole subtree shares the top-level
				 // step's value.
				 TraverseTree(findActiveChildren(clfySession,c.getObjid()),c.getFuncType());
			 }
		 }
	}
	 
	/*------------------------------------------------------------
	 * Updates all the group and action steps at the end after the tree
	 * has been traversed. Bulk update has been done.
	 ----------------------------------------------------------*/

	public static void UpdateRows(String procInstObjid, ArrayList list) throws Exception
	{
		 FormContext formContext=null;
		 Generic actionInstBO =null;
		 Generic groupInstBO =null;
		 String handlerType=null;
		 ArrayList bo=new ArrayList(20);
		 int exec_scope=0;
		 try
		 {
			//Creating the form context and starting the transaction
			formContext=clfySession.createFormContext();
			// One transaction covers every step of the batch. COMPLETED is printed only after the
			// commit. Any exception prints FAILED for every item in the list and is rethrown.
			formContext.beginTransaction();
			
			for(Iterator itr=list.iterator();itr.hasNext();)
		 	{
		 		Child c=(Child)itr.next();
		 		
		 		//Creating GAEA for ACTION
		 		if(c.getType().equals("action"))
		 		{
			 		actionInstBO=formContext.createGenericBO("rqst_inst");
		    		actionInstBO.addById(c.getObjid());
		    		
		    		//Set the Value
		    		if((c.getFuncType()).equals(String.valueOf(1)))
		    			exec_scope=2;
		    		else
		    			exec_scope=1;
		    		actionInstBO.getFields().getItem("exec_scope").setValue(exec_scope);
		    		bo.add(actionInstBO);
		 		}else
		 			
		 		//Creating GAEA for Group
		 		{
			 		groupInstBO=formContext.createGenericBO("group_inst");
			 		groupInstBO.addById(c.getObjid());
		    		
		    		//Set the Value
		    		if((c.getFuncType()).equals(String.valueOf(1)))
		    			exec_scope=2;
		    		else
		    			exec_scope=1;
		    		groupInstBO.getFields().getItem("exec_scope").setValue(exec_scope);
		    		bo.add(groupInstBO);
		 		}
		 	}
			
			//Update all the rows and commit.
			 formContext.updateAll(); 
			 // Commit comes after updateAll, so the pending changes for the whole batch are
			 // written in one transaction.
			 formContext.commitTransaction();
		 }catch(Exception e)
		 {
			 logError(procInstObjid,"process","UpdateRows",e," Updating the DB has resulted in Exception");
			 //Genarating the logStatus for the failures
 			 for(Iterator i=list.iterator();i.hasNext();)
 			 {
 				 Child c=(Child)i.next();
 				 logStatus(procInstObjid, c, "FAILED");
		 	 }
			 throw e;
		 } finally
		 {
			 if(formContext!=null)
				 formContext.release();
		 }

		 //Generating the logStatus for the successful Processes
		 for(Iterator i=list.iterator();i.hasNext();) 		 	 	
		 {
			 Child c=(Child)i.next();
			 logStatus(procInstObjid, c, "COMPLETED");
	 	 }
	}
	
	/*--------------------------------------------------------------
	* Layout display function at the console
	--------------------------------------------------------------*/
	public static void log(String str)
	{
		System.out.println(str);
	}

	/*--------------------------------------------------------------
	 * Displaying the usage of the tool
	--------------------------------------------------------------*/
	private static void logUsage()
 	{
 		log("===========================================");
 		System.out.println("The tool can be used in two modes : ");
 		log("");
 		
 		System.out.println(" PRODUCTION : For Complete DB Upgrade");
 		System.out.println("     USAGE : java  UpgradeExecScope");
 		log("\n");
 		
 		System.out.println(" TEST : For Single Process Instance Upgrade");
 		System.out.println("     USAGE : java  UpgradeExecScope test <procInstObjid>");
 		log("");
 		log("===========================================");
 	}
	
	/*-------------------------------------------------------------
	 * Displaying the status of the upgrad at the the end of the process
	--------------------------------------------------------------*/
	
	private static void logStatus(String procInstObjid, Child c,String status)
 	{
		String groupIntObjid=null; 		 		
 		String actionIntObjid=null;
 		
 		// Every type other than "group" is shown in the action column.
 		if(c.getType().equals("group"))
 		{
 			groupIntObjid=c.getObjid();
 			actionIntObjid=" ---N/A--- ";
 		}else
 		{
 			groupIntObjid=" ---N/A--- ";
 			actionIntObjid=c.getObjid();
 		}
 		System.out.print(procInstObjid);
 		System.out.print("        ");
 		System.out.print(groupIntObjid);
 		System.out.print("        ");
 		System.out.print(actionIntObjid);
 		System.out.print("        ");
 		System.out.print(status);
 		log("\n");
 	}
	 
	/*-------------------------------------------------------------
	 * Displaying the formatting stack traces
	--------------------------------------------------------------*/
	
	public static void logError(String InstObjid, String InstanceIdType, String methodName, Throwable throwable, String message){
        String msg = null;
        // With no throwable nothing is printed, even if a message is given.
        if(throwable == null)
            return;
        if(methodName == null)
            methodName = "";
        if(message == null)
            message = "";
        if(InstObjid == null)
        {
            msg = (new StringBuilder("****ERROR : ")).append(methodName).append(" : ").append(message).append("\n").toString();
        } else
        if(InstanceIdType != null)
        {
            if(InstanceIdType.equalsIgnoreCase("process"))
                msg = (new StringBuilder("****ERROR : ProcInstObjid - ")).append(InstObjid).append("-").append(methodName).append(" : ").append(message).append("\n").toString();
            else
            if(InstanceIdType.equalsIgnoreCase("group"))
                msg = (new StringBuilder("****ERROR : GroupInstObjid - ")).append(InstObjid).append("-").append(methodName).append(" : ").append(message).append("\n").toString();
            else
            if(InstanceIdType.equalsIgnoreCase("action"))
                msg = (new StringBuilder("****ERROR : ActionInstObjid - ")).append(InstObjid).append("-").append(methodName).append(" : ").append(message).append("\n").toString();
            else
                msg = (new StringBuilder("****ERROR : ")).append(InstObjid).append("-").append(methodName).append(" : ").append(message).append("\n").toString();
        } else
        {
            msg = (new StringBuilder("****ERROR : ")).append(InstObjid).append("-").append(methodName).append(" :").append(message).append("\n").toString();
        }
       
        // The stack trace is captured as text so the header and trace print as one block.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        throwable.printStackTrace(ps);
        String stackTrace = (new StringBuilder(String.valueOf(msg))).append(baos.toString()).toString();
        log("");
        System.out.println(stackTrace);
        log("");
    }

/*---------------------------------------------------------------------------
 * THis class is to store the attributes of the group and action steps
 * to update them once the leafs are reached
---------------------------------------------------------------------------*/
private static class Child
{
	/**
	 * This holds one step's objid, its type ("group" or "action") and its function type. funcType
	 * may be null until it is set.
	 */
	String Objid=null;
	String Type=null;
	String funcType=null;
	
	Child(String objid, String type, String funcType)
	{
		Objid=objid;
		this.funcType=funcType;
		Type=type;
	}
	 
	public void setObjid(String objid)
	{
		Objid=objid;
	}
    
	public void setType(String type)
	{
		Type=type;
	}
	
	public String getObjid()
	{		
        return Objid;
    }
	
	public String getType()
	{
		return Type;
	}
	 
	public void setFuncType(String funcType)
	{		
        this.funcType=funcType;
    }
	
	public String getFuncType()
	{
		return funcType;
	}
}

}
