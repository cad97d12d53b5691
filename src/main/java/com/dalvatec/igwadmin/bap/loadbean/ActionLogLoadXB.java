package com.dalvatec.igwadmin.bap.loadbean;

import com.mellano.aif.consumer.ApplicationInfo;
import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.mapping.DatamapInfo;
import com.dalvatec.cbo.Base;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.XBeanImpl;
import com.dalvatec.sam.BackgroundActions;
import com.dalvatec.sam.LogDataVo;
import com.dalvatec.xvo.ActLogViewVo;
import com.dalvatec.xvo.BgActionViewVo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
This is the response xbean that returns the transaction log entries
and the additional details of a specific incoming action
 */
public class ActionLogLoadXB extends XBeanImpl
{
	protected String m_actionId;
	protected String m_logType;	
	//these are the business objects used to query data
	private Generic m_boLogTable = null;
	private Generic m_boBgActionView = null;
	protected BgActionViewVo bgActionVo = null;
	protected String m_addnlInfo = "";
	//constant strings which are used to build the additional information
	private final String TAB_STR = "\t";
	private final String XML_ELM_START = "<";
	private final String XML_ELM_END = ">";
	private final String END_XML_ELM_START = "</";
	private final String GET_STR = "get";
	private final String TO_STRING_METHOD_NAME = "toString"; 

        private static Pattern s_NumericPattern = Pattern.compile("-?[0-9]+");


	/**
	 * Sets up the business objects that query the action log
	 * and the background action
	 */
	protected void preExecute(BoContext boContext)
	{
		checkActionId();
		// The BOs are built only once per bean. Later changes to m_actionId do not change their
		// filters, but the id is still checked on every call.
		if (m_boLogTable == null)
		{
			m_boLogTable = boContext.createGenericBO("act_log_view");
			m_boLogTable.setDataFields("*");	//select all fields
			String strFilter = "action_objid = " + m_actionId;	   
			m_boLogTable.setFilter(strFilter);
			// Rows are sorted by ascending create_time, so "adjacent" in the collapse means
			// consecutive in time. The surviving row of each run is the latest attempt.
			m_boLogTable.setSortOrder("create_time A");
		}
		if(m_boBgActionView == null)
		{
			m_boBgActionView = boContext.createGenericBO("bg_action_view");

			m_boBgActionView.setDataFields("*");
			String strFilter = "objid = " + m_actionId;
			m_boBgActionView.setFilter(strFilter);
		}
	}
	


	/**
	 * Ensures the action objid is a number before it is used in a filter
	 */
	private void checkActionId()
	{
		if (m_actionId == null || !s_NumericPattern.matcher(m_actionId).matches())
		{
			throw new IllegalArgumentException("Invalid action objid: " + m_actionId);
		}
	}

	protected void executeImpl(BoContext boContext)
	{
		// Both BOs are fetched in a single query call, and postExecute reads them afterwards.
		boContext.query(new Base[]{m_boLogTable,m_boBgActionView});
	}

	/**
	 * Builds the additional information if the action was found
	 */
	protected void postExecute(BoContext boContext)
	{
		// When the action is not found, m_addnlInfo keeps its previous value, which starts as an
		// empty string.
		if(m_boBgActionView.getCount() > 0 )
		{
			editAddnlInfoString(boContext);
		}
	}
	
	/**
	 * Set the action objid
	 * @param actObjectId
	 */
	public void setActionId(String actObjectId)
	{
		 m_actionId = actObjectId;
	}
	
	/**
	 * Set the log type
	 * @param logType
	 */
	public void setLogType(String logType)
	{
		this.m_logType = logType;	
	}

	/**
	 * Returns the action log rows, with adjacent repeated attempts collapsed into one row
	 */
	public ActLogViewVo[] getActLogXvoArr() 
		{
			boolean moreThanOneAttempt = false;

			if(m_boLogTable != null && m_boLogTable.getCount() > 0 )
			{
				ArrayList retArr = new ArrayList(Arrays.asList(m_boLogTable.getVoAll()));
				//get VOs one by one, check for errors on multiple attempts
				for (int i = 0 ; i < retArr.size(); i++)
				{
					ActLogViewVo currLogRow = (ActLogViewVo)retArr.get(i);
					//collapse transaction error records
					if (currLogRow.getMsgType() == 66 )
					{
						// After the collapse, index i holds the surviving row of the run, so the
						// loop goes on with the row after the run. currLogRow still refers to the
						// first row of the run, but its type is unchanged, so the check for type
						// 60 below cannot match a collapsed 66 row.
						retArr = collapseAdjRows(66, retArr, i, m_boLogTable.getSession(), "BG_MSG_ATTMPT_CONNECTION_ERROR");
					}
					//collapse resubmit records
					if (currLogRow.getMsgType() == 60 )
					{
						retArr = collapseAdjRows(60, retArr, i, m_boLogTable.getSession(), "BG_MSG_ATTMPT_RESUBMIT");
					}

				}
				ActLogViewVo[] retVal = new ActLogViewVo[retArr.size()];
				 return (ActLogViewVo[])retArr.toArray(retVal);
			}
			else 
			{
				// Returns null rather than an empty array when the BO was never set up or the
				// action has no log rows.
				return null;
			} 
		}

	/**
	 * Collapses a run of adjacent rows of the given type that starts at startPoint. Only the last
	 * row of the run survives, and its text is replaced with the attempt count. For example, with
	 * types 66, 66, 66, 10 starting at 0, the first two rows are removed, the third moves to index
	 * 0, and it gets the message with "3". A run of one row is left untouched. The list is changed
	 * in place and returned.
	 */
	private ArrayList collapseAdjRows(int msgType, ArrayList retArr, int startPoint, Session sess, String msgDesc)
	{
		ActLogViewVo nextLogRow;
		int attemptNum = 1;
		for (int j = startPoint; j < retArr.size(); j++)
		{
			if (j + 1 < retArr.size())
			{
				nextLogRow = (ActLogViewVo)retArr.get(j + 1);
			}
			else
			{
				nextLogRow = null;
			}
			if (nextLogRow != null && nextLogRow.getMsgType() == msgType)
			{
				retArr.remove(j);
				attemptNum++;
				//stay on the same index, the next row has moved into it
				j--;
				continue;
			}
			else
			{
				//some other error msg scn, change text for this row  
				if (attemptNum > 1)
				{		
					nextLogRow = (ActLogViewVo)retArr.get(j);
					String msg =  sess.formatMessage(msgDesc, new String[]{Integer.toString(attemptNum)});
					nextLogRow.setMsgDesc(msg);
					break;
				}
				else
					break;
			}

		}
		return retArr;
	}	
	
	public String getAddnlInfo()
	{
		return m_addnlInfo;
	}

	/**
	This method is responsible for creating the contents of 
	additional information for the incoming action details page
	 */
	private void editAddnlInfoString(BoContext boContext)
	{
		String newRow = " \r\n "; //row terminator
		// Only log type "1" writes the detail header. It replaces m_addnlInfo with "=" rather than
		// appending, while every later part is appended.
		if(m_logType.equals("1")) 
		{
			Calendar  effectiveDate = (Calendar)m_boBgActionView.getValue("effective_time");
			Calendar	retryAfterTime = 
						(Calendar)m_boBgActionView.getValue("retry_after_time");

			m_addnlInfo = boContext.getSession().formatMessage("XML_IGWADM_ACT_DETAILS_INFO",
											new String[]
												{(String)m_boBgActionView.getValue("objid"),
												boContext.getSession().toDateString(effectiveDate),
												boContext.getSession().toDateString(retryAfterTime),
												(String)m_boBgActionView.getValue("focus_type"),
												((Integer)m_boBgActionView.getValue("focus_objid")).toString(),
												getProcessName((String)m_boBgActionView.getValue("proc_inst_id"),boContext),
												(String)m_boBgActionView.getValue("proc_inst_id"),
												(String)m_boBgActionView.getValue("group_inst_id"),
												((Integer)m_boBgActionView.getValue("internal_status")).toString()});
		}
		//append the event and service name
		m_addnlInfo = m_addnlInfo + boContext.getSession().formatMessage("XML_IGWADM_ACT_DETAILS_SVC_INFO",
										new String[]{
											(String)m_boBgActionView.getValue("evt_name"),
											(String)m_boBgActionView.getValue("service_name")
											});
		//check for the execution data
		
		bgActionVo = (BgActionViewVo)m_boBgActionView.getVo();
		LogDataVo logDataVo = BackgroundActions.getLogDataVo(bgActionVo);
		// With no execution data, only the header and service lines are produced and no
		// ExecutionData element is written.
		if (logDataVo != null)
		{
			m_addnlInfo = m_addnlInfo + newRow + 
							XML_ELM_START + "ExecutionData" + XML_ELM_END + newRow;
			String formattedStr = null;
				
			if(logDataVo.getSvcParamBlock() != null)
			{
				//get the param block string 
				m_addnlInfo = m_addnlInfo + TAB_STR + XML_ELM_START+ "SvcParamBlock" + XML_ELM_END;
				formattedStr = logDataVo.getSvcParamBlock().toString();
				if (formattedStr != null)
				{
					m_addnlInfo = m_addnlInfo + TAB_STR + formattedStr;
				}	
				m_addnlInfo = m_addnlInfo + newRow +TAB_STR +END_XML_ELM_START + "SvcParamBlock"+ XML_ELM_END;
			}
			String opIdStr = logDataVo.getOperationId();
			//get the op id
			if(opIdStr != null)
			{
				m_addnlInfo = m_addnlInfo + TAB_STR + XML_ELM_START + "OperationId" + XML_ELM_END;
				
				m_addnlInfo = m_addnlInfo + opIdStr + END_XML_ELM_START + "OperationId" + XML_ELM_END;
			}	
			OperationInfo opInfo = logDataVo.getOperationInfo();
				//get the op info if any
			if(opInfo != null )
			{
				m_addnlInfo = m_addnlInfo + newRow + TAB_STR + XML_ELM_START + "OperationInfo" + XML_ELM_END;
							StringBuffer opInfoStr = new StringBuffer();
											
					//get the svc name
					String svcName = opInfo.getServiceName();
					if(svcName != null)
					{
						opInfoStr.append(newRow);
						opInfoStr.append(TAB_STR+TAB_STR+XML_ELM_START + "ServiceName" + XML_ELM_END);
						opInfoStr.append(svcName);
						opInfoStr.append(END_XML_ELM_START + "ServiceName" + XML_ELM_END + newRow);
					}
						
					ApplicationInfo appInfo = opInfo.getApplicationInfo();
						 // check that the class declares a toString method
						 // if it does, append its string form
				try
				{
					if(appInfo != null )
					{
						// getDeclaredMethod only finds a toString declared by the runtime class
						// itself, not an inherited one. When there is none it throws, and the
						// empty catch drops the ApplicationInfo element while keeping the rest of
						// the operation info.
						Method toStringMethod = appInfo.getClass().getDeclaredMethod(TO_STRING_METHOD_NAME,null);
						if(toStringMethod != null)
						{		
 							opInfoStr.append(TAB_STR +TAB_STR + XML_ELM_START + "ApplicationInfo" + XML_ELM_END + newRow);
							opInfoStr.append((TAB_STR +TAB_STR +TAB_STR + appInfo.toString()) + newRow);
							opInfoStr.append(TAB_STR +TAB_STR + END_XML_ELM_START + "ApplicationInfo" + XML_ELM_END + newRow);
						}
					}
				}
				catch (Exception b)
				{
						 
				}
					
					//get the dmap info if any
					DatamapInfo dmInfo = opInfo.getDatamapInfo();
					if(dmInfo != null)
					{
						opInfoStr.append(TAB_STR +TAB_STR + XML_ELM_START + "DatamapInfo" + XML_ELM_END + newRow);
						Map inputCtxMap = dmInfo.getInputContexts();
						Map outputCtxMap = dmInfo.getOutputContexts();
						Object ctxKey = null;
						Object ctxVal = null;
							
						if(inputCtxMap != null)
						{
							opInfoStr.append(TAB_STR +TAB_STR +TAB_STR + XML_ELM_START + "InputContexts" + XML_ELM_END + newRow);
							//go thru the input hash
							for(Iterator ctxIter = inputCtxMap.keySet().iterator(); ctxIter.hasNext(); )
							{
								ctxKey = ctxIter.next();

								// Map keys become element names through toString, so the keys
								// shape the pseudo-XML tags.
								opInfoStr.append(newRow +TAB_STR +TAB_STR +TAB_STR +TAB_STR +XML_ELM_START +ctxKey.toString()+ XML_ELM_END);
								ctxVal = inputCtxMap.get(ctxKey);
								if(ctxVal != null)
								{
									opInfoStr.append( getObjectIntrospectionAsStr(ctxVal,(TAB_STR +TAB_STR +TAB_STR +TAB_STR+TAB_STR)) );
								}
								opInfoStr.append(TAB_STR +TAB_STR +TAB_STR +TAB_STR +END_XML_ELM_START +ctxKey.toString()+ XML_ELM_END);
									
							}
							opInfoStr.append(TAB_STR +TAB_STR +TAB_STR + END_XML_ELM_START +"InputContexts" + XML_ELM_END + newRow);
						}
							
						if(outputCtxMap != null)
						{
							opInfoStr.append(TAB_STR +TAB_STR +TAB_STR + XML_ELM_START + "OutputContexts" + XML_ELM_END + newRow);
							//go thru the output hash
							for(Iterator ctxIter = outputCtxMap.keySet().iterator(); ctxIter.hasNext(); )
							{
								ctxKey = ctxIter.next();
								opInfoStr.append(newRow +TAB_STR +TAB_STR + TAB_STR + TAB_STR + XML_ELM_START + ctxKey.toString()+ XML_ELM_END);
									
								ctxVal = outputCtxMap.get(ctxKey);
								if(ctxVal != null)
								{
										//introspect and get the value
									opInfoStr.append( getObjectIntrospectionAsStr(ctxVal,(TAB_STR +TAB_STR +TAB_STR +TAB_STR+TAB_STR)) );
								}
								opInfoStr.append(TAB_STR +TAB_STR +TAB_STR +TAB_STR +END_XML_ELM_START+ctxKey.toString()+ XML_ELM_END);
									
							}
							opInfoStr.append(TAB_STR +TAB_STR+TAB_STR +END_XML_ELM_START+"OutputContexts" + XML_ELM_END + newRow);
						}
							
						opInfoStr.append(TAB_STR +TAB_STR +END_XML_ELM_START+"DatamapInfo" + XML_ELM_END + newRow);
							
					}
							
					// The OperationInfo closing tag is written even when the service name,
					// application info and data map are all absent.
					m_addnlInfo = m_addnlInfo + opInfoStr.toString() + TAB_STR + END_XML_ELM_START+"OperationInfo" + XML_ELM_END;
							
				}
			
				
			OperationInputs opInputs = logDataVo.getOperationInputs();
			//get the op input if any
			if(opInputs != null)
			{
				m_addnlInfo = m_addnlInfo + newRow +TAB_STR +XML_ELM_START +"OperationInputs" + XML_ELM_END;
					//get the map of op inputs
				Map opInputsMap = opInputs.toMap();
					//get the keys
				Set opInputsKeys = opInputsMap.keySet();
				Iterator inputIter = opInputsKeys.iterator();
				
				StringBuffer opInputStr = new StringBuffer();
				Object keyName = null;
				Object keyVal = null;
							
				//iterate thru the set of keys
				//get the name - key, fetch the value for the key
				//and append its introspected form
				while(inputIter.hasNext())
				{
					keyName = inputIter.next();
					opInputStr.append(newRow +TAB_STR +TAB_STR + XML_ELM_START + keyName.toString() + XML_ELM_END);
					keyVal = opInputsMap.get(keyName);
					if(keyVal != null )
					{
						//if a string input, then append
						//if a VO, then introspect
						opInputStr.append(getObjectIntrospectionAsStr(keyVal,TAB_STR +TAB_STR +TAB_STR));
					}	
					opInputStr.append(newRow +TAB_STR +TAB_STR + END_XML_ELM_START+keyName.toString() + XML_ELM_END);
				}
						
				m_addnlInfo = m_addnlInfo + opInputStr.toString() + newRow + TAB_STR + END_XML_ELM_START +"OperationInputs" + XML_ELM_END;
						
			}
					
			m_addnlInfo = m_addnlInfo + newRow + END_XML_ELM_START + "ExecutionData" + XML_ELM_END + newRow + newRow;
		} //if the execution data exists

	}

	/** 
	* This method introspects an object, gets the method list,
	* tries to identify any of the methods that are getters,
	* and stores their values associated with the method name.
	* @param obj
	* @param tabIndent
	* @return String.
	*/
	private String getObjectIntrospectionAsStr(Object obj,String tabIndent)
	{
		Method[] objMethods = null;
		int i = 0,j = 0;
		String newRow = " \r\n ";
		boolean hasToStringImp = false;
		boolean getMethodInvoked = false;

		if( obj != null )
		{

			Class objClass = obj.getClass();
							
			// Strings are returned as they are, without a wrapping element.
			if(obj instanceof String  || objClass.isPrimitive() )
			{
				return obj.toString();
			}
			//get the methods
			objMethods = objClass.getDeclaredMethods();
			StringBuffer retString = new StringBuffer();
			
			//iterate through the method list 
			while(objMethods != null && i < objMethods.length )
			{
										
				// get method modifiers
				// if it is public
				int methodMofidiers = objMethods[i].getModifiers();
				String methodName = objMethods[i].getName();
				Class[] prmClassArr = objMethods[i].getParameterTypes();
										
				//get those methods that have names starting with get, have a public modifier
				// and have no parameters.
				if ((methodName.startsWith(GET_STR)) && 
					  Modifier.isPublic(methodMofidiers) &&
						((prmClassArr.length == 0) || (prmClassArr == null))) 
				{
										
					try
					{
						Object getResult = objMethods[i].invoke(obj, null);

						if (getResult != null)
						{
							getMethodInvoked = true;

							// The field name is the method name without "get", so getName becomes
							// "Name".
							String fldName = methodName.substring(3);
							Class clsRetType = objMethods[i].getReturnType();
												
							if((clsRetType != null && clsRetType.isPrimitive()) 
							|| getResult instanceof String)
							{
								retString.append(newRow+tabIndent+XML_ELM_START + fldName + XML_ELM_END);
								retString.append(getResult.toString());
								retString.append(END_XML_ELM_START+ fldName+XML_ELM_END);
							}
							//if it is an array
							else if(getResult.getClass().isArray())
							{
																		
								int arrLen = java.lang.reflect.Array.getLength(getResult);
																		
								for(j = 0; j < arrLen; j++)
								{
									Object arrObj = java.lang.reflect.Array.get(getResult,j);
										
									retString.append(newRow+tabIndent+XML_ELM_START + fldName + XML_ELM_END);
									// Each array element is wrapped in an element with the same
									// field name and described one tab deeper through recursion.
									retString.append(TAB_STR+tabIndent+ getObjectIntrospectionAsStr(arrObj,tabIndent+TAB_STR));
									retString.append(newRow+tabIndent+END_XML_ELM_START + fldName+XML_ELM_END);
																			
								}
																		
							}
							//if the return value is an object
							else
							{
																		
										
								retString.append(newRow+tabIndent+XML_ELM_START + fldName + XML_ELM_END);
									//call the recursive function
								retString.append(TAB_STR+tabIndent+getObjectIntrospectionAsStr(getResult,tabIndent+TAB_STR));
								retString.append(newRow+tabIndent+END_XML_ELM_START + fldName+XML_ELM_END);
													
							}

						}//end of get method processing

					}
					catch(Exception e1)
					{
					}

				}
				else if(methodName.compareTo(TO_STRING_METHOD_NAME) == 0)
				{//else if the method name is toString
				 //indicate this has an implementation of the toString method
										
					hasToStringImp = true;
										
				}

				i++; //increment i
										
			}//end of the while loop
									
																			
			//if the get method has not yet been invoked,
			//and if this object has toString method,
			//then we append the string rep of the object to the return string
			if((!getMethodInvoked) && hasToStringImp)
			{
				String className = obj.getClass().getName();
										
				retString.append(newRow+tabIndent+XML_ELM_START + className + XML_ELM_END);
				retString.append(newRow+tabIndent+TAB_STR + obj.toString());
				retString.append(newRow+tabIndent+END_XML_ELM_START + className+XML_ELM_END);
			}
			
			return retString.toString();
		
		}
			
		return ""; //obj is null
		
	}

        /**
         * Numeric ids are looked up in proc_inst and process; anything else is looked up in
         * bpm_proc_inst and bpm_process.
         */
        private String getProcessName(String processInst, BoContext boContext)
        {
           // numeric ids belong to the cpm processes
           if (s_NumericPattern.matcher(processInst).matches())
              return getCpmProcessName(processInst, boContext);
              
            // otherwise it is an apm process
            return getApmProcessName(processInst, boContext);
        }

        private String getApmProcessName(String processInst, BoContext boContext)
        {
            String name = "";
            if(processInst != null && !processInst.equals(""))
            {
               Generic boProcessInst = boContext.createGenericBO("bpm_proc_inst");
               Generic boProcess = boContext.createGenericBO("bpm_process");
               boProcess.setDataFields("*");
               boProcessInst.setDataFields("*");
               // The APM id is quoted as a string value in the filter, while the CPM filter uses
               // the id unquoted.
               String strFilter = "objid = " + "'" + processInst + "'";
               boProcessInst.setFilter(strFilter);
               boContext.query(new Base[]{boProcessInst});
               try {

                  if (boProcessInst.getCount() > 0)
                  {
                      // An empty relation means there is no parent process, so the name stays
                      // empty.
                      String rel2Process = (String)boProcessInst.getValue("process2process");
                      if (!rel2Process.equals("")) {
                         strFilter = "objid  = " + "'" + rel2Process + "'";
                         boProcess.setFilter(strFilter);
                         boContext.query(new Base[]{boProcess});
                         // For APM the "name" field is returned, while the CPM lookup returns the
                         // "id" field.
                         name = (String)boProcess.getValue("name");
                      }
                  }
               } catch(Exception ignore)
                 {
                 }
               return name;
            }
            return name;
        }
        
        private String getCpmProcessName(String processInst, BoContext boContext)
        {
            String name = "";
            Generic boProcessInst = boContext.createGenericBO("proc_inst");
            Generic boProcess = boContext.createGenericBO("process");
            boProcess.setDataFields("*");
            boProcessInst.setDataFields("*");

            if(processInst != null && !processInst.equals(""))
            {
               String strFilter = "objid = " + processInst;
               boProcessInst.setFilter(strFilter);
               boContext.query(new Base[]{boProcessInst});
               try {

                  if (boProcessInst.getCount() > 0)
                  {
                      String rel2Process = (String)boProcessInst.getValue("proc_inst2process");
                      if (!rel2Process.equals("")) {
                         strFilter = "objid  = " + rel2Process;
                         boProcess.setFilter(strFilter);
                         boContext.query(new Base[]{boProcess});
                         name = (String)boProcess.getValue("id");
                      }
                  }
               } catch(Exception ignore)
                 {
                 }
               return name;
            }
            return name;
        }

}
