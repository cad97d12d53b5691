package com.dalvatec.procmgr;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ActionSpec;
import com.dalvatec.sam.DataPathConst;
import com.dalvatec.sam.ParamDesc;

import java.util.HashMap;

/**
 * Command-line tool that rewrites the stored paths and constants of process definitions, their
 * nested groups, their actions and, when asked, their subprocesses.
 */
public class Upgrade
{
	/**
	 * Keyed by process_objid with null values. It keeps recursion from looping and stops a process
	 * being upgraded twice in one run. It is also the count printed at the end.
	 */
	static HashMap upgradedProcesses = new HashMap();
	/**
	 * ActionSpec built from a service, cached by service name; callers clone it before editing.
	 */
	static HashMap actionSpecs = new HashMap();


	/**
	 * With includeObsolete true the filter is empty, so every process definition matches.
	 */
	private static String createFilter(Session cboSession, boolean includeObsolete)
	{
		StringBuffer filter = new StringBuffer();
		if (!includeObsolete)
		{
			filter.append("process_status");
			filter.append(" <> ");
			filter.append(cboSession.toSQLString(cboSession.findString("VERT_OBSOLETE"), 0, 5));
		}

		return filter.toString();
	}


	/**
	 * The process_id must match exactly: "Order" does not match "OrderEntry". A version of 0
	 * or less matches every version.
	 */
	private static String createFilter(Session cboSession, String processId, int version)
	{
		StringBuffer filter = new StringBuffer();
		filter.append("process_id");
		filter.append(" = ");
		filter.append(cboSession.toSQLString(processId, 0, 5));
		if (version > 0)
		{
			filter.append(" and ");
			filter.append("process_version");
			filter.append(" = ");
			filter.append(version);
		}

		return filter.toString();
	}

	/**
	 * Sorting by version descending makes the first row the highest version; only that row is
	 * upgraded. No match does nothing.
	 */
	private static void upgradeLatestDefinition(Session cboSession, String filter, boolean upgradeSubProcess)
	{
		FormContext cboContext = null;
		try
		{
			cboContext = cboSession.createFormContext();
			Generic processBO = cboContext.createGenericBO("procdef_view");
			processBO.setDataFields("*");
			processBO.setFilter(filter);
			processBO.setSortOrder("process_version"+" D");
			processBO.query();

			if (processBO.getCount() > 0)
			{
				if (!upgradedProcesses.containsKey(processBO.getValue("process_objid")))
				{
					System.out.println("Upgrading Process '"+processBO.getValue("process_id")+"' version "+processBO.getValue("process_version"));
					upgradeDefinition(cboSession, processBO, upgradeSubProcess);
					System.out.println();
				}
			}
		}
		finally
		{
			if (cboContext != null)
				cboContext.release();
		}
	}

	public static void upgradeDefinitions(Session cboSession, String filter, boolean upgradeSubProcess)
	{
		FormContext cboContext = null;
		try
		{
			cboContext = cboSession.createFormContext();
			Generic processBO = cboContext.createGenericBO("procdef_view");
			processBO.setDataFields("*");
			processBO.setFilter(filter);
			processBO.setSortOrder("process_id" +" A, "+"process_version"+" D");
			processBO.query();

			while (!processBO.getEOF())
			{
				// Rows already upgraded, for example as a subprocess of an earlier row, are
				// skipped.
				if (!upgradedProcesses.containsKey(processBO.getValue("process_objid")))
				{
					System.out.println("Upgrading Process '"+processBO.getValue("process_id")+"' version "+processBO.getValue("process_version"));
					upgradeDefinition(cboSession, processBO, upgradeSubProcess);
				}
				processBO.moveNext();
			}
		}
		finally
		{
			if (cboContext != null)
				cboContext.release();
		}
	}


	/**
	 * Upgrade process definition.
	 */
	private static void upgradeDefinition(Session cboSession, Generic processBO, boolean upgradeSubProcess)
	{
		//
		// add object to map of processes already processed
		// this avoids infinite recursion on recursive calls
		//
		upgradedProcesses.put(processBO.getValue("process_objid"), null);

		//
		// create new context object
		//
		FormContext cboContext = null;
		try
		{
			cboContext = cboSession.createFormContext();

			//
			// retrieve top-level group definition from PROCDEF_VIEW
			//
			int groupType = ((Integer)processBO.getValue("group_type")).intValue();
			// Only type-3 groups carry a condition path to rewrite. A failure here is logged, and
			// the children are still processed.
			if (groupType == 3)
			{
				//
				// process top-level group if needed
				//
				try
				{
					// get current path
					String groupCondPath = (String)processBO.getValue("group_cond_path");
					int groupCondFocus = ((Integer)processBO.getValue("group_cond_focus")).intValue();

					//
					// get function group object and update condition
					//
					Generic funcGroupBO = cboContext.createGenericBO("func_group");
					funcGroupBO.addById((String)processBO.getValue("group_objid"));
					funcGroupBO.setValue("cond_path", upgradePath(groupCondPath, groupCondFocus, "GroupInst"));
					funcGroupBO.update();
				}
				catch(Throwable t)
				{
					System.out.println("Error processing top level group objid = "+processBO.getValue("group_objid"));
					t.printStackTrace();
				}
			}

			//
			// process group
			//
			upgradeChildren(cboSession,(String)processBO.getValue("group_objid"), groupType, upgradeSubProcess);
		}
		finally
		{
			if (cboContext != null)
				cboContext.release();
		}
	}


	/**
	 * Walks one group's nodes in function_seqno order and recurses into nested groups. Each call
	 * uses its own context and does its own final write.
	 */
	private static void upgradeChildren(Session cboSession, String parentGroupObjid, int parentGroupType, boolean upgradeSubProcess)
	{
		//
		// create new context object
		//
		FormContext cboContext = null;
		try
		{
			cboContext = cboSession.createFormContext();

			//
			// create procdef_node_view object and retrieve functions for group
			//
			Generic nodeBO = cboContext.createGenericBO("procdef_node_view");
			nodeBO.setDataFields("*");
			// The parent objid is concatenated unquoted into the filter.
			nodeBO.setFilter("parent_group_objid"+" = "+parentGroupObjid);
			nodeBO.setSortOrder("function_seqno"+" A");
			nodeBO.query();

			// create generic BO objects
			Generic functionBO = cboContext.createGenericBO("function");
			Generic funcGroupBO = cboContext.createGenericBO("func_group");
			Generic svcRqstBO = cboContext.createGenericBO("svc_rqst");
			Generic svcFldBO = cboContext.createGenericBO("svc_fld");

			//
			// loop through all function
			//
			while (!nodeBO.getEOF())
			{
				//
				// update function value only if parent group is of type 3
				//
				if (parentGroupType == 3)
				{
					try
					{
						int funcValType = ((Integer)nodeBO.getValue("function_val_type")).intValue();
						// Type 0 holds a path and type 1 a constant; other value types are left as
						// they are.
						if (funcValType == 0)
						{
							// get current path
							String funcValPath = (String)nodeBO.getValue("function_value");
							int funcValFocus = ((Integer)nodeBO.getValue("function_val_focus")).intValue();

							//
							// get function object and update value
							//
							functionBO.addById((String)nodeBO.getValue("function_objid"));
							functionBO.setValue("value", upgradePath(funcValPath, funcValFocus, "GroupInst"));
						}
						else if (funcValType == 1)
						{
							// get current value
							String funcValPath = (String)nodeBO.getValue("function_value");

							//
							// get function object and update value
							//
							functionBO.addById((String)nodeBO.getValue("function_objid"));
							functionBO.setValue("value", upgradeConstant(funcValPath));
						}
					}
					catch(Throwable t)
					{
						System.out.println("Error at function objid = "+nodeBO.getValue("function_objid"));
						t.printStackTrace();
					}
				}

				//
				// handle subprocess
				//
				if (!"0".equals(nodeBO.getValue("process_objid")) && upgradeSubProcess)
				{
					String processID = (String)nodeBO.getValue("process_id");
					int version = 0;
					int flag = ((Integer)nodeBO.getValue("function_flags")).intValue();
					// Flag 0 pins the stored subprocess version; any other flag follows the latest
					// version.
					if (flag == 0)
					{
						version = ((Integer)nodeBO.getValue("process_version")).intValue();

						//
						// create filter and upgrade definition
						//
						String filter = createFilter(cboSession, processID, version);
						upgradeDefinitions(cboSession, filter, true);
					}
					else
					{
						//
						// create filter and upgrade latest definition
						//
						String filter = createFilter(cboSession, processID, 0);
						upgradeLatestDefinition(cboSession, filter, true);
					}
				}

				//
				// handle nested group
				//
				if (!"0".equals(nodeBO.getValue("group_objid")))
				{
					// process group
					boolean groupIsUpdated = false;
					int groupType = ((Integer)nodeBO.getValue("group_type")).intValue();
					try
					{
						if (groupType == 3)
						{
							// get current path
							String groupCondPath = (String)nodeBO.getValue("group_cond_path");
							int groupCondFocus = ((Integer)nodeBO.getValue("group_cond_focus")).intValue();

							//
							// get function group object and update condition
							//
							funcGroupBO.addById((String)nodeBO.getValue("group_objid"));
							funcGroupBO.setValue("cond_path", upgradePath(groupCondPath, groupCondFocus, "GroupInst"));
							groupIsUpdated = true;
						}

						// process group iteration
						int groupIter = ((Integer)nodeBO.getValue("group_iter")).intValue();
						// Iterator values 1 and 2 carry an iterator path. The group record is
						// added only if the condition step did not already add it.
						if (groupIter == 1 || groupIter == 2)
						{
							// get current path
							String groupIterPath = (String)nodeBO.getValue("group_iter_path");
							int groupIterFocus = ((Integer)nodeBO.getValue("group_iter_focus")).intValue();

							//
							// get function group object and update iterator
							//
							if (!groupIsUpdated)
								funcGroupBO.addById((String)nodeBO.getValue("group_objid"));
							funcGroupBO.setValue("iter_path", upgradePath(groupIterPath, groupIterFocus, "GroupInst"));
						}
					}
					catch(Throwable t)
					{
						System.out.println("Error at function objid = "+nodeBO.getValue("function_objid"));
						t.printStackTrace();
					}
					// Recurse even if rewriting this group's paths failed.
					upgradeChildren(cboSession,(String)nodeBO.getValue("group_objid"), groupType, upgradeSubProcess);
				}

				//
				// handle action definition
				//
				if (!"0".equals(nodeBO.getValue("action_objid")))
				{
					int actionType = ((Integer)nodeBO.getValue("action_type")).intValue();
					try
					{
						// Only action types 0 and 1 have parameters to upgrade; type 0 also has an
						// ActionSpec to rewrite.
						if (actionType == 0 || actionType == 1)
						{
							//
							// upgrade each parameter
							//
							Generic paramBO = cboContext.createGenericBO("procdef_action_view");
							paramBO.setDataFields("*");
							paramBO.setFilter("action_objid"+" = "+(String)nodeBO.getValue("action_objid"));
							paramBO.query();

							ParamDesc[] paramList = null;
							ActionSpec spec = null;
							if (actionType == 0)
							{
								//
								// get actionSpec data
								//
								String actionSpecXML = (String)nodeBO.getValue("action_action_spec");
								// An empty action_spec means the spec comes from the service
								// definition. The clone keeps this action's edits out of the
								// cached copy.
								if (actionSpecXML.equals(""))
								{
									String serviceName = (String)nodeBO.getValue("action_svc_name");
									ActionSpec cachedSpec = (ActionSpec)actionSpecs.get(serviceName);
									if (cachedSpec == null)
									{
										cachedSpec = ActionSpec.createFromService(cboSession, serviceName);
										actionSpecs.put(serviceName, cachedSpec);
									}
									spec = (ActionSpec)cachedSpec.clone();
								}
								else
								{
									spec = ActionSpec.fromXml(cboSession, actionSpecXML);
								}

								//
								// get parameter list from actionspec
								//
								paramList = spec.getParamDesc();
							}

							//
							// loop through parameters
							//
							String path = null;
							String nullPath = null;
							while (!paramBO.getEOF())
							{
								//
								// find parameter in list
								//
								ParamDesc param = null;
								if (actionType == 0)
								{
									param = findParameter((String)paramBO.getValue("param_fld_name"), paramList);
								}

								//
								// process by type
								//
								int focus;
								// Types 1, 3, 5 and 7 keep their record with a rewritten path.
								// Types 2, 6 and 9 move their value into the ActionSpec and delete
								// the record. Types 4 and 8 do the same unless the path contains
								// "=:".
								switch(((Integer)paramBO.getValue("param_type")).intValue())
								{
									case 1:
									case 3:
									case 5:
										//
										// process single path parameter
										//
										path = (String)paramBO.getValue("param_path");
										focus = ((Integer)paramBO.getValue("param_focus")).intValue();

										//
										// get parameter object and update path
										//
										svcFldBO.addById((String)paramBO.getValue("param_objid"));
										svcFldBO.setValue("path", upgradePath(path, focus, "ActInst"));
										break;

									case 2:
									case 9:
										//
										// process parameter for actionspec parameter
										//
										if (param != null)
										{
											//
											// update path
											//
											path = (String)paramBO.getValue("param_path");
											int focus2 = ((Integer)paramBO.getValue("param_focus")).intValue();

											//
											// set new path object
											//
											param.setDataPathIn(upgradePath(path, focus2, "ActInst"));

											//
											// get parameter object and delete record
											//
											svcFldBO.addById((String)paramBO.getValue("param_objid"));
											svcFldBO.delete();
										}
										break;

									case 4:
									case 8:
										//
										// process parameter for actionspec parameter
										//
										if (param != null)
										{
											//
											// update path
											//
											path = (String)paramBO.getValue("param_path");
											focus = ((Integer)paramBO.getValue("param_focus")).intValue();
											// A path containing "=:" keeps its record. The output
											// goes to a variable named after the field.
											if (path.indexOf("=:") < 0)
											{
												param.setDataPathOut(upgradePath(path, focus, "ActInst"));

												//
												// set flags for create options
												// 0 = Create If Needed, 1 = Create Always, 2 = Never Create
												//
												switch(((Integer)paramBO.getValue("param_field_flags")).intValue())
												{
													case 0:
														param.setCreateAsNeeded();
														break;

													case 1:
														param.setCreateAlways();
														break;

													case 2:
														param.setCreateNever();
														break;
												}

												//
												// enable truncation if needed
												//
												param.setTruncateAsNeeded();
												
												//
												// get parameter object and delete record
												//
												svcFldBO.addById((String)paramBO.getValue("param_objid"));
												svcFldBO.delete();
											}
											else
											{
												//
												// output to a variable and keep the path on the parameter record
												//
												param.setDataPathOut("$Var:"+paramBO.getValue("param_fld_name"));
												param.setCreateAsNeeded();
												svcFldBO.addById((String)paramBO.getValue("param_objid"));
												svcFldBO.setValue("path", upgradePath(path, focus, "ActInst"));
											}
										}
										break;

									case 6:
										//
										// process parameter for actionspec parameter
										//
										if (param != null)
										{
											//
											// update path
											//
											path = (String)paramBO.getValue("param_path");
											param.setDataPathIn(upgradeConstant(path, param.getParamClass()));

											//
											// get parameter object and delete record
											//
											svcFldBO.addById((String)paramBO.getValue("param_objid"));
											svcFldBO.delete();
										}
										break;

									case 7:
										//
										// process single path parameter
										//
										path = (String)paramBO.getValue("param_path");
										focus = ((Integer)paramBO.getValue("param_focus")).intValue();

										//
										// get parameter object and update path
										//
										svcFldBO.addById((String)paramBO.getValue("param_objid"));
										svcFldBO.setValue("path", upgradePath(path, focus, "ActInst"));

										//
										// get parameter object and update object_path
										//
										path = (String)paramBO.getValue("param_value");
										// Attribute type 8 is treated as a string and quoted;
										// anything else goes through the general constant rules.
										svcFldBO.setValue("object_path", upgradeConstant(path, (Integer)paramBO.getValue("param_db_attrib_type")));
										break;
								}

								// move to next node
								paramBO.moveNext();
							}

							//
							// upgrade ActionSpec
							//
							if (actionType == 0)
							{
								//
								// finish updating ActionSpec object
								//
								spec.setParamDesc(paramList);

								//
								// retrieve svc_rqst_objid from nodeBO to get record that holds actionSpec
								// and update actionSpec
								//
								svcRqstBO.addById((String)nodeBO.getValue("action_objid"));
								svcRqstBO.setValue("action_spec", spec.toXml());
							}
						}
					}
					catch(Throwable t)
					{
						System.out.println("Error at function objid = "+nodeBO.getValue("function_objid"));
						t.printStackTrace();
					}
				}

				// move to next node
				nodeBO.moveNext();
			}

			//
			// write changes to database
			//
			funcGroupBO.getBulk().updateAll();
		}
		finally
		{
			if (cboContext != null)
				cboContext.release();
		}
	}

	/**
	 * Examples: ("case_id", 1, "GroupInst") gives "$GroupInst:case_id". ("case_id", 0, ...) gives
	 * "case_id". A path starting with '$' gets no context prefix. An empty path is returned as is.
	 */
	private static String upgradePath(String path, int pathFocus, String contextName)
	{
		//
		// set prefix according to pathfocus
		//   - if pathfocus = user_and_group, no prefix
		//   else if path doesn't have prefix, insert contextName
		//
		StringBuffer newPath = new StringBuffer();
		// empty path is returned unchanged
		if (path.equals(""))
			return path;
		
		// check if path contains a flex field
		int flexStart = path.indexOf('[');
		boolean flex = false;
		// A bracketed flex name becomes "@" plus an identifier. For example, "ext[ Global Account
		// ]" gives "ext@_Global__Account__". Only the text before '[' is kept with it.
		if (flexStart >= 0)
		{
			// "ActInst:ext_360[ Global Account ]::type=call_type"
		
			int flexEnd = path.indexOf(']');
			StringBuffer flexName = new StringBuffer();
			
			// convert first character
			char c = path.charAt(flexStart+1);
			// The first character may not be a digit, so a leading digit also becomes "_".
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_')
				flexName.append(c);
			else
				flexName.append("_");
				
			// convert remaining characters
			for(int i=flexStart+2; i<flexEnd; i++)
			{
				// change all invalid chars to _
				// char is valid if A..Z,a..z,0..9,_   (invalid = spec chars and white space)
				// spaces are converted to __
				c = path.charAt(i);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_')
					flexName.append(c);
				else if (c == ' ')
					flexName.append("__");
				else
					flexName.append("_");
			}
			
			newPath.append(path.substring(0, flexStart));
			newPath.append("@");
			newPath.append(flexName);
			flex = true;
		}
		
		// add prefix according to pathfocus
		if (path.charAt(0) == ':')
		{
			// DB Absolute
			newPath.insert(0, "$"+DataPathConst.PATH_TYPE_DBABS);
			if (!flex)
				newPath.append(path.substring(0));
		}
		else if (pathFocus != 0)
		{
			// context exclusive
			if (path.charAt(0) != '$')
				newPath.insert(0, "$"+contextName+":");
			if (!flex)
				newPath.append(path);
		}
		else
		{
			// user and group
			if (!flex)
				newPath.append(path);
		}

		return newPath.toString();
	}


	/**
	 * Exact, case-sensitive name match. Returns the first match, or null if none.
	 */
	private static ParamDesc findParameter(String paramName, ParamDesc[] paramList)
	{
		for(int i=0; i<paramList.length; i++)
		{
			if (paramList[i].getParamName().equals(paramName))
				return paramList[i];
		}

		return null;
	}


	/**
	 * Examples: "it's" gives "'it\'s'". "'abc'" is returned unchanged. "  " gives "'  '". " ' "
	 * gives "'\''". Surrounding whitespace is kept in the result.
	 */
	private static String upgradeStringConstant(String value)
	{
		String trimValue = value.trim();

		// is it empty?
		if (trimValue.length() == 0)
		{
			// empty string
			return "'"+value+"'";
		}
		else if (trimValue.equals("'"))
		{
			// a single quote followed by whitespace -> '
			return "'\\''";
		}
		else if (trimValue.charAt(0) == '\'' && trimValue.charAt(trimValue.length()-1) == '\'')
		{
			// string in single quotes
			return value;
		}
		else
		{
			// quote string, escaping (') as \'
			return "'"+value.replaceAll("'", "\\\\'")+"'";
		}
	}


	private static String upgradeConstant(String value, String className)
	{
		//
		// check if data type is string
		//
		if (className.equals("java.lang.String"))
			return upgradeStringConstant(value);
		else
			return upgradeConstant(value);
	}


	private static String upgradeConstant(String value, Integer dbAttribType)
	{
		//
		// check if data type is string
		//
		if (dbAttribType.intValue() == 8)
			return upgradeStringConstant(value);
		else
			return upgradeConstant(value);
	}


	private static String upgradeConstant(String value)
	{
		//
		// check if value format is valid
		//   remove whitespace and check literal
		//
		String trimValue = value.trim();
		// Boolean and null literals stay unquoted, with their original whitespace.
		if (trimValue.equals("true") || trimValue.equals("false") || trimValue.equals("null"))
		{
			return value;
		}
		
		// is it empty?
		if (trimValue.length() == 0)
		{
			// empty string
			return upgradeStringConstant(value);
		}
		else if (trimValue.charAt(0) == '\'' && trimValue.charAt(trimValue.length()-1) == '\'')
		{
			// string in single quotes
			return upgradeStringConstant(value);
		}

		// check for number
		try
		{
			// Anything Double.parseDouble accepts, such as "42", "1e3" or "NaN", stays unquoted;
			// everything else is quoted as a string.
			Double.parseDouble(value);
		}
		catch(NumberFormatException e)
		{
			// not a number... must be string value
			return upgradeStringConstant(value);
		}
		return value;
	}

	/**
	 * Example: flagsIn 1 with flagsField 2 gives 9; field values other than 1 and 2 return flagsIn
	 * unchanged.
	 */
	private static int upgradeFlags(int flagsIn, int flagsField)
	{
		int flagsOut = 0;
		//
		// field value 1 adds flag 4, field value 2 adds flag 8
		//
		switch(flagsField)
		{
			case 1:
				flagsOut = flagsIn|4;
				break;

			case 2:
				flagsOut = flagsIn|8;
				break;

			default:
				flagsOut = flagsIn;
				break;
		}

		return flagsOut;
	}


	public static void main(String[] args)
	{
		//
		// display usage info if no arguments were passed
		//
		if (args.length == 0)
		{
			System.out.println("usage: Upgrade -a [ -A ]");
			System.out.println("       Upgrade processid[.version] ...");
			System.out.println("");
			System.out.println("-a updates all processes in the database that are not OBSOLETE");
			System.out.println("-A includes obsolete processes");
			System.out.println("");
			return;
		}

		Application clfyApp = null;
		Session clfySession = null;
		FormContext clfyForm= null;
		String filter = "";

		try
		{
			//
			// initialize application
			//
			clfyApp = new Application ();

			//
			// create login session
			//
			clfySession = clfyApp.createSession();
			clfySession.predefinedLogin();
			System.out.println("");

			//
			// upgrade process(es)
			//
			if (args[0].equals("-a"))
			{
				filter = createFilter(clfySession, false);
				upgradeDefinitions(clfySession, filter, false);
			}
			else if (args[0].equals("-A"))
			{
				filter = createFilter(clfySession, true);
				upgradeDefinitions(clfySession, filter, false);
			}
			else if (args[0].charAt(0) != '-')
			{
				for(int i=0; i<args.length; i++)
				{
					// check for explicit version
					if (args[i].lastIndexOf(".") > -1)
					{
						int index = args[i].lastIndexOf(".");
						try
						{
							int version = Integer.parseInt(args[i].substring(index+1));
							filter = createFilter(clfySession, args[i].substring(0,index), version);
							upgradeDefinitions(clfySession, filter, true);
						}
						catch(NumberFormatException e)
						{
							filter = createFilter(clfySession, args[i], 0);
							upgradeLatestDefinition(clfySession, filter, true);
						}
					}
					else
					{
						filter = createFilter(clfySession, args[i], 0);
						upgradeLatestDefinition(clfySession, filter, true);
					}
				}
			}
			else
			{
				System.out.println("Invalid command line option "+args[0]);
			}
		}
		catch(CboError e)
		{
			//
			// handle error
			//
			String strErrorMsg = "Error: "+e.getNumber()+" "+e.getDescription();
			System.out.println (strErrorMsg);
			e.printStackTrace();
		}
		catch(Exception e)
		{
			//
			// handle error
			//
			String strErrorMsg = "Error: "+e.getMessage();
			System.out.println (strErrorMsg);
			e.printStackTrace();
		}
		finally
		{
			// Counts every process that was started, including subprocesses and those whose steps
			// logged errors.
			int numUpgraded = upgradedProcesses.size();
			System.out.println();
			System.out.println("Upgrade completed: " + numUpgraded + " process(s) upgraded.");
			System.out.println();

			//
			// release session
			//
			if (clfySession != null)
			{
				System.out.println("Logging out...");
				clfySession.release();
			}

			//
			// shutdown and release application object
			//
			if (clfyApp != null)
			{
				System.out.println ("Exiting application...");
				clfyApp.shutdown ();
				clfyApp.release();
			}
		}
	}
}
