package com.dalvatec.cbo;

import java.lang.reflect.Constructor;

/*
* Rule Set Data Object Wrapper Class
*/
public class BoRuleSet extends Base
{
	/**
	 * Ids here run from 307001 to 307022, which keeps them apart from BoRule's 305xxx range.
	 */
	static final int START_CONST = 3070;

	// method ids are START_CONST * 100 + index
	static final int CBOMETHODID_BO_RULE_SET_GetObjId = START_CONST * 100 + 1;
	static final int CBOMETHODID_BO_RULE_SET_SetObjId = START_CONST * 100 + 2;
	static final int CBOMETHODID_BO_RULE_SET_GetDescription = START_CONST * 100 + 3;
	static final int CBOMETHODID_BO_RULE_SET_SetDescription = START_CONST * 100 + 4;
	static final int CBOMETHODID_BO_RULE_SET_GetName = START_CONST * 100 + 5;
	static final int CBOMETHODID_BO_RULE_SET_SetName = START_CONST * 100 + 6;
	static final int CBOMETHODID_BO_RULE_SET_Load = START_CONST * 100 + 7;
	static final int CBOMETHODID_BO_RULE_SET_Save = START_CONST * 100 + 8;
	static final int CBOMETHODID_BO_RULE_SET_Delete = START_CONST * 100 + 9;
	static final int CBOMETHODID_BO_RULE_SET_DeleteByKey = START_CONST * 100 + 10;
	static final int CBOMETHODID_BO_RULE_SET_SanityCheck = START_CONST * 100 + 11;
	static final int CBOMETHODID_BO_RULE_SET_AddRule = START_CONST * 100 + 12;
	static final int CBOMETHODID_BO_RULE_SET_GetCount = START_CONST * 100 + 13;
	static final int CBOMETHODID_BO_RULE_SET_GetItemByKey = START_CONST * 100 + 15;
	static final int CBOMETHODID_BO_RULE_SET_GetItem = START_CONST * 100 + 16;
	static final int CBOMETHODID_BO_RULE_SET_InitByTree = START_CONST * 100 + 17;
	static final int CBOMETHODID_BO_RULE_SET_Duplicate = START_CONST * 100 + 18;
	static final int CBOMETHODID_BO_RULE_SET_DuplicateRule = START_CONST * 100 + 19;
	static final int CBOMETHODID_BO_RULE_SET_AddRuleObject = START_CONST * 100 + 20;
	static final int CBOMETHODID_BO_RULE_SET_SaveWeights = START_CONST * 100 + 21;
	static final int CBOMETHODID_BO_RULE_SET_DupRulesNStats = START_CONST * 100 + 22;

/**
* CBO inner constructor
*
*/
	public BoRuleSet()
	{	
		// This form creates its own dispatch by class name. The other constructor wraps a dispatch
		// and form supplied by the caller.
		m_Disp = new KJniDisp("BoRuleSet");
	}

/**
* CBO inner constructor
*
* @param Dispatch a JNI resource used by CBO Java API to point 
* to OLE BO 
*/
	public BoRuleSet( KJniDisp Dispatch, FormContext form)
	{
		super(form);
		m_Disp = Dispatch;
	}

/**
* Frees resources whithin API dll
*
*/
	public synchronized void release()
	{
		super.release();
	}

/**
* Stores internal copy of FormContext used for 
* accessing and setting internal host context
*
* @param form The CBO Java API Form Context object
*/
	public void setJavaFormContext(FormContext form) 
	{
		super.setJavaFormContext(form);
	}

	/**
	* Retrieves object id  property
	* 
	*  @return String  Property value
	*/
	public String getObjId()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_SET_GetObjId, null);
	}

	/**
	* Sets object id  property
	* 
	* @param i_Id  Property value
	*/
	public void setObjId(String i_Id) 
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SET_SetObjId, new Object[] {i_Id});
	}

	/**
	* Load Rule Set 
	* 
	* @param i_Id  Rule Set id
	* @return true on success,false on error
	*/
	public boolean load(String i_Id) 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_Load,new Object[] {i_Id});
	}

	/**
	* Saves an RuleSet
	*	
	* @return true on success,false on error
	*/
	public boolean save() 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_Save, null);
	}

	/**
	* Removes all rules from RuleSet 
	* @return true on success,false on error
	*/
	public boolean RemoveAll() 
	{
		return  m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_Delete,null);
	}

	/**
	* Delete rule set by spesified key
	* 
	* @param i_Id  Rule Set id
	* @return true on success,false on error
	*/
	public boolean deleteByKey(String i_Id) 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_DeleteByKey,
												new Object[] {i_Id});
	}

	/**
	* Checks objects properies and values
	* 
	* @param  i_Id  String passed to the sanity check
	*
	* @return boolean true on success,false on error
	*/
	public boolean sanityCheck(String i_Id) 
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_SanityCheck,
													  new Object[] {i_Id});
	}

	/**
	* Add rule with specified Rule string to Rule Set 
	* 
	* @param i_RuleCond  Rule string
	* @param i_RuleName Rule Name
	* @param i_RuleDesc Rule Discription
	* @return true on success,false on error
	*/
	public boolean addRule(String i_RuleCond, 
								  String i_RuleName, 
								  String i_RuleDesc) 
	{
		// The three strings are sent in this order: condition, name, description.
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_AddRule,
									new Object[] {i_RuleCond, i_RuleName, i_RuleDesc});
	}

 	/**
	* Returns the number of rules in the rule set
	* 
	* @return int rules count
	*/
	public int getRulesCount()
	{  
		return m_Disp.invokeInt(CBOMETHODID_BO_RULE_SET_GetCount, null);
	}

	/**
	* Return BoRule object using input key
	* @param i_Id Key of BoRule
	* @return BoRule object
	*/
	public BoRule getItemByKey(String i_Id)
	{
		return (BoRule)myCreateBOFromDispatch("com.dalvatec.cbo.BoRule",
											  m_Disp, 
											  CBOMETHODID_BO_RULE_SET_GetItemByKey,
											  new Object[] {i_Id});
	}

  	/**
	* Return BoRule object using input Index
	* @param index Index of BoRule
	* @return BoRule object
	*/
	public BoRule getItem(int index)
	{
		// The index is boxed because dispatch arguments are passed as an Object array.
		Integer i = new Integer(index);
		return (BoRule)myCreateBOFromDispatch("com.dalvatec.cbo.BoRule", 
											  m_Disp,
											  CBOMETHODID_BO_RULE_SET_GetItem,
											  new Object[] {i});
	}

  	/**
	* Creates Rule Set Entity from tree class
	* @param i_TreeSetId - Input tree set id
	* @param i_TreeId - Input tree id
	*/
	public void initByTree(String i_TreeSetId,String i_TreeId)
	{
		// The int result of the call is discarded.
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SET_InitByTree, new Object[] {i_TreeSetId,i_TreeId});
		return;
	}

  	/**
	* Duplicate Rule Set
	* @return BoRuleSet object
	*/
	public BoRuleSet duplicate()
	{
		return (BoRuleSet)myCreateBOFromDispatch("com.dalvatec.cbo.BoRuleSet", 
												 m_Disp, 
												 CBOMETHODID_BO_RULE_SET_Duplicate, 
												 null);
	}

  	/**
	* Duplicate Rule Set and Tree Set stats
	* @return Rule Set ID 
	*/
	public String duplicateRulesAndStats()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_SET_DupRulesNStats, null);
	}

  	/**
	* Duplicate Rule
	* @param RuleId Rule Id to be duplicated 
	* @return boolean true on success , false on error
	*/
	public boolean duplicateRule(String RuleId)
	{  
		return  m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SET_DuplicateRule,new Object[] {RuleId});
	}

  	/**
	* Add Rule object into RuleSet 
	* @param boRule rule object
	*/
	public void addRule(BoRule boRule)
	{
		// Passes the rule's dispatch, not the Java object; a null rule throws
		// NullPointerException.
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SET_AddRuleObject,
							 new Object[] {boRule.m_Disp});
	}

  	/**
	* Save Rule weights
	* @return String
	*/
	public String saveWeights()
	{
		return  m_Disp.invokeString(CBOMETHODID_BO_RULE_SET_SaveWeights,null);
	}

/**
* Creates a EBO inner class for a dispatch of this EBO.
* NOTE: a name map is used for the class name. User extensions are referenced by
* another value in the name map.
*/
	protected Base myCreateBOFromDispatch(String progId, KJniDisp parentdisp,
										  int nDispId, Object[] i_ObjArr)
	{
		String mappedProgId = progId;
		KJniDisp disp = null;
		Base bo = null;

		try {
			// If the call throws or yields no dispatch, null is returned, so getItem, getItemByKey
			// and duplicate return null in those cases rather than throwing.
			disp = parentdisp.invokeDispatch(nDispId, i_ObjArr);
		}
		catch (Exception e) {
			return null;
		}
		
		// no error was thrown, but its not a bo
		if (null == disp) {
			return null;
		}

		try 
		{
			// The session may map progId to a user extension class, and without a session the name
			// is used as given. The mapped class needs a public (KJniDisp, FormContext)
			// constructor and must extend the type each caller casts to.
			Session s = m_Form.getSession();
			if (null != s)
				mappedProgId = s.getMappedClassName(progId);
			Class theClass = Class.forName(mappedProgId);

			Class[] params4 = new Class[]{KJniDisp.class, FormContext.class};
			Constructor myClassConstructor = theClass.getConstructor(params4);
			bo = (Base)myClassConstructor.newInstance(new Object[]{disp, m_Form});
			// The new object gets its host context and contained objects set up before it is
			// handed back.
			bo.setHostContext();
			bo.InitContainedBOs();
			return bo; 
		}
		catch (Exception e)
		{
			if (null != bo) bo.release(); else disp.release();
			// Reflection or initialization failures surface as a CboError that names the
			// requested, unmapped progId.
			throw new CboError("Base.createBOFromDispatch", -1,
							   "Failed to Create BO " + progId + ". \n " +
							   e.getMessage());
		}
	}
}
