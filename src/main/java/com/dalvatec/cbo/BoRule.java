package com.dalvatec.cbo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/*
* Rule Data Object Wrapper Class
*/
public class BoRule extends Base
{
	/**
	 * The ids below run from 305001 to 305020. Changing START_CONST shifts all of them.
	 */
	static final int START_CONST = 3050;
	// method ids are START_CONST * 100 + index
	static final int CBOMETHODID_BO_RULE_GetId = START_CONST*100+1;
	static final int CBOMETHODID_BO_RULE_SetId = START_CONST*100+2;
	static final int CBOMETHODID_BO_RULE_GetName = START_CONST*100+3;
	static final int CBOMETHODID_BO_RULE_SetName = START_CONST*100+4;
	static final int CBOMETHODID_BO_RULE_GetDescription = START_CONST*100+5;
	static final int CBOMETHODID_BO_RULE_SetDescription = START_CONST*100+6;
	static final int CBOMETHODID_BO_RULE_GetRuleString = START_CONST*100+7;
	static final int CBOMETHODID_BO_RULE_GetRightSentence = START_CONST*100+8;
	static final int CBOMETHODID_BO_RULE_SetRightSentence = START_CONST*100+9;
	static final int CBOMETHODID_BO_RULE_GetRightSentenceAsString = START_CONST*100+10;
	static final int CBOMETHODID_BO_RULE_SetRightSentenceAsString = START_CONST*100+11;
	static final int CBOMETHODID_BO_RULE_SetLeftSentence = START_CONST*100+12;
	static final int CBOMETHODID_BO_RULE_GetLeftSentence = START_CONST*100+13;
	static final int CBOMETHODID_BO_RULE_SetLeftSentenceAsString = START_CONST*100+14;
	static final int CBOMETHODID_BO_RULE_GetLeftSentenceAsString = START_CONST*100+15;
	static final int CBOMETHODID_BO_RULE_IsManual = START_CONST*100+16;
	static final int CBOMETHODID_BO_RULE_SetManual = START_CONST*100+17;
	static final int CBOMETHODID_BO_RULE_SetStatus = START_CONST*100+18;
	static final int CBOMETHODID_BO_RULE_GetImportance = START_CONST*100+19;
	static final int CBOMETHODID_BO_RULE_SetImportance = START_CONST*100+20;


	private ArrayList m_attributes = new ArrayList();
	private ArrayList m_operators = new ArrayList();
	private ArrayList m_values = new ArrayList();
	private ArrayList m_types = new ArrayList();
	private FormContext m_Form = null;

/**
* CBO inner constructor
*
*/
	public BoRule()
	{	
		// This form creates its own dispatch by class name. The other constructor wraps a dispatch
		// and form supplied by the caller.
		m_Disp = new KJniDisp("BoRule");
	}

/**
* CBO inner constructor
*
* @param Dispatch a JNI resource used by CBO Java API to point to OLE BO 
* @param form The CBO Java API Form Context object 
*/
	public BoRule( KJniDisp Dispatch, FormContext form)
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
* Stores internal copy of FormContext used for accessing and setting internal host context
*
* @param form The CBO Java API Form Context object
*/
	public void setJavaFormContext(FormContext form) 
	{
		super.setJavaFormContext(form);
	}


	/**
	* Returns the object Id property
	* 
	* @return String Object id
	*/
	public String getObjId()   
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetId, null);
	}

	/**
	* Sets the object Id property
	* 
	* @param i_Id Object id
	*/
	public void setObjId(String i_Id)   
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetId, new Object[] {i_Id});
	}

	/**
	* Returns the object description
	* 
	* @return String  Property value
	*/
	public String getDescription()   
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetDescription, null);
	}

	/**
	* Sets the object description
	* 
	* @param i_Description  Property value
	*/
	public void setDescription(String i_Description)   
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetDescription, new Object[] {i_Description});
		return;
	}

	/**
	* Retrieves object name  property
	* 
	*  @return String  Property value
	*/
	public String getNumber()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetName, null);
	}

	/**
	* Sets object name  property
	* 
	* @param i_Number  Property value
	*/
	public void setNumber(String i_Number) 
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetName, new Object[] {i_Number});
	}

	/**
	* Retrieves Rule String  property
	* 
	*  @return String  Property value
	*/
	public String getRuleString()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetRuleString, null);
	}

	/**
	* Retrive condition object for input sentence clause 
	* of rule object 
	* 
	* @return CBO Condition object
	*/

	public BoSentenceComplexWrap getRightSentence()
	{
		// The mapped class must be a BoSentenceComplexWrap, or the cast throws ClassCastException.
		return (BoSentenceComplexWrap)myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplex",m_Disp,CBOMETHODID_BO_RULE_GetRightSentence,null);
	}

	/**
	* set condition object for input sentence clause 
	* of rule object
	* 
	* @param i_Obj CBO Condition  object 
	*/
	public void setRightSentence(BoSentenceComplexWrap i_Obj)
	{
		// Only the argument's dispatch is passed; a null argument throws NullPointerException.
		m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SetRightSentence, new Object [] {i_Obj.m_Disp});
	}

	/**
	* set CBO condition object from VBScript string representation  
	* input sentence clause of rule object
	* 
	* @param i_Str String representation  of condition object 
	*/
	public void setRightSentenceAsString(String i_Str)
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetRightSentenceAsString, new Object [] {i_Str});
	}

	/**
	* get VBScript string representation  of input sentence clause object
	* 
	* @return String  representation  of condition object 
	*/
	public String getRightSentenceAsString() 
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetRightSentenceAsString, null);
	}

	/**
	* Retrive condition object for output sentence (class information) 
	* of rule object
	* 
	* @return CBO Condition  object
	*/
	public BoSentenceComplex getLeftSentence()
	{
			// The mapped class must be a BoSentenceComplex, or the cast throws ClassCastException.
			// Null is returned when the call yields no object.
			return (BoSentenceComplex)myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplex",m_Disp,CBOMETHODID_BO_RULE_GetLeftSentence,null);
	}

	/**
	* Sets condition object for output sentence (class information) 
	* of rule object
	* 
	* @param i_Obj CBO Condition  object
	*/
	public void setLeftSentence(BoSentenceComplexWrap i_Obj)
	{
		m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_SetLeftSentence, new Object [] {i_Obj.m_Disp});
	}

	/**
	* Retrieves class information as string 
	* of rule object
	* 
	* @return String representation  object
	*/
	public String getLeftSentenceAsString()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetLeftSentenceAsString, null);
	}

	/**
	* Sets class information as conditions string 
	* of rule object
	* 
	* @param i_Str String representation  object
	*/
	public void setLeftSentenceAsString(String i_Str)
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetLeftSentenceAsString, new Object [] {i_Str});
	}

	/**
	* check if rule was manually generated
	* 
	* @return boolean  manually generated rule
	*/
	public boolean isManual()   
	{
		return m_Disp.invokeBoolean(CBOMETHODID_BO_RULE_IsManual, null);
	}

	/**
	* set rule manual flag
	* 
	*/
	public void setManual()
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetManual, null);
	}

	/**
	* Set rule status
	* 
	*/
	public void setStatus(int i_Status)
	{
		// The status is boxed because dispatch arguments travel as an Object array.
		Integer i = new Integer(i_Status);
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetStatus, new Object[] {i});
	}

	/**
	* Get rule importance
	* @return String
	*/
	public String GetRuleImportance()
	{
		return m_Disp.invokeString(CBOMETHODID_BO_RULE_GetImportance,null);
	}

	/**
	* Set rule importance
	* 
	* @param i_str String
	*/
	public void SetRuleImportance(String i_str)
	{
		m_Disp.invokeInt(CBOMETHODID_BO_RULE_SetImportance, new Object[] {i_str});	
	}

/**
* Retrieves all Rule condition Information and fill input ArrayLists 
* 
* @param o_attribute  ArrayList 
* @param o_operator  ArrayList  
* @param o_values  ArrayList 
* @param o_type  ArrayList 
* @return true on success and fill ArrayList  with Conditions data, false on error
*/
	public boolean getConditionDetails(ArrayList o_attribute, 
									   ArrayList o_operator, 
									   ArrayList o_values,
									   ArrayList o_type)
	{
		BoSentenceComplex cboSentenceComplex = null;
		try
		{
			// readSentences and myCreateBOFromDispatch read m_Form, so it is set before any child
			// object is fetched.
			m_Form = getFormContext();
			m_attributes.clear();
			m_operators.clear();
			m_values.clear();
			m_types.clear();
			cboSentenceComplex = getLeftSentence();
			int type = cboSentenceComplex.getLeftChildType();
			// Child type 0 means no child, 1 a single condition, and any other value a nested
			// sentence that readSentences walks recursively.
			if(type != 0 )
			{
				if(type == 1)
				{
					BoCondition cboCond = cboSentenceComplex.getLCondition();
					try
					{
						cboCond.setJavaFormContext(m_Form);
						readSentences(cboCond);
					}
					finally
					{
						cboCond.release();
					}
				}
				else
				{
					BoSentenceComplex cboSentence = cboSentenceComplex.getLSentence();
					try
					{
						cboSentence.setJavaFormContext(m_Form);
						readSentences(cboSentence);
					}
					finally
					{
						cboSentence.release();
					}
				}
			}
			type= cboSentenceComplex.getRightChildType();
			if(type != 0)
			{
				if(type == 1)
				{
					BoCondition cboCond = cboSentenceComplex.getRCondition();
					try
					{
						cboCond.setJavaFormContext(m_Form);
						readSentences(cboCond);
					}
					finally
					{
						cboCond.release();
					}
				}
				else
				{
					BoSentenceComplex cboSentence = cboSentenceComplex.getRSentence();
					try
					{
						cboSentence.setJavaFormContext(m_Form);
						readSentences(cboSentence);
					}
					finally
					{
						cboSentence.release();
					}
				}
			}
			// Entries are appended in traversal order, left subtree before right, after whatever
			// the caller's lists already hold.
			for(int i=0;i<m_attributes.size();i++)
			{
				o_attribute.add(m_attributes.get(i));
				o_operator.add(m_operators.get(i));
				o_values.add(m_values.get(i));
				o_type.add(m_types.get(i));
			}
			return true;
		}catch(CboError e)
		{
			System.out.println(e.getMessage());
			return false;
		}catch (Exception e)
		{
			return false;   
		}finally
		{
			if(cboSentenceComplex != null) cboSentenceComplex.release();
		}
	}

/**
* Sets Rule condition Information  using input ArrayLists 
* 
* @param  i_attribute  ArrayList 
* @param  i_operator  ArrayList  
* @param  i_values  ArrayList 
* @param  i_type  ArrayList 
* @return true on success, false on error
*/
	public boolean setConditionDetails(ArrayList i_attribute, 
									   ArrayList i_operator, 
									   ArrayList i_values,
									   ArrayList i_type)
	{
		try
		{
			int size = i_attribute.size();
			// All four lists must have the same length and at least one entry; otherwise nothing
			// is written and false is returned.
			if((size != i_operator.size()) ||
			   (size != i_values.size())   ||
			   (size != i_type.size())
			  )
							return false;
			if(size == 0)
				return false;
			String tempOperator = "";
			// numOfAnd is the number of "&" joins, one less than the entry count. Every join
			// except the last opens a nested group, so the string is right-nested: three entries
			// give "((c0) &  ( (c1) & (c2)))", where each cN is one field, operator and value
			// term.
			int numOfAnd = size-1;
			int counter = 0;
			String result = "(";
			for(int i=0;i<size;i++)
			{
				result += "(";
			    // The type arrives as a decimal string. A non-numeric type, or any list element
			    // that is not a String, throws and the method returns false.
			    int type =Integer.parseInt((String)i_type.get(i));
				switch(type)
				{
					case 0: //Discrete Field
							// Field
							result += "iaeDiscField = "+(String)i_attribute.get(i);

							// Operator
							tempOperator =(String)i_operator.get(i);
							// Discrete terms spell inequality as NOT=, while numeric terms below
							// use !=. Other operators pass through unchanged.
							if(tempOperator.equals("<>")) tempOperator = "NOT=";
							result += " "+tempOperator+" ";

							// Value
							result += "iaeDiscVal"+" = {"+(String)i_values.get(i)+"} ";
							break;
					case 1: 
					case 2: 
							{
								String temp =(String)i_values.get(i);
								// Types 1 and 2 are handled alike. A '.' in the value, not the
								// type code, picks float fields over integer fields, so the value
								// "3" with type 1 is written as an integer term.
								int dotPos = temp.indexOf(".");
								if(dotPos != -1)
								{
									// Field
									result += "iaeFloatField = "+(String)i_attribute.get(i);

									// Operator
									tempOperator =(String)i_operator.get(i);
									if(tempOperator.equals("<>")) tempOperator = "!=";
									result += " "+tempOperator+" ";

									// Value
									result += "iaeFloatVal = "+(String)i_values.get(i);
								}
								else
								{
									// Field
									result += "iaeIntField = "+(String)i_attribute.get(i);

									// Operator
									tempOperator =(String)i_operator.get(i);
									if(tempOperator.equals("<>")) tempOperator = "!=";
									result += " "+tempOperator+" ";

									// Value
									result += "iaeIntVal"+" = "+(String)i_values.get(i);
								}
							}
							break;
				}
				result += ")";
				if(i != size-1)
				{
					result += " & ";
					if(i < numOfAnd-1)
					{
						result += " ( ";
						counter++;
					}
				}
			}
			// A single entry has no join and gets the " * " terminator instead, giving "((c0) *
			// )", the same shape setClassValue writes.
			if(numOfAnd == 0) result+=" * ";
			// counter ends at numOfAnd-1, or 0 for one or two entries, so this loop adds counter+1
			// closing parentheses. Three entries close two groups, one of them opened after the
			// first join.
			for(int j=0;j<=counter;j++)
				result += ")";
			// The left sentence is written only after the whole string is built, so a failure
			// partway through leaves the rule unchanged.
			setLeftSentenceAsString(result);
			return true;

		}catch (Exception e)
		{
			// Do nothing
			return false;   
		}
	}

/**
* Retrieves Rule class information 
* 
* @return String  A class value name 
*/
	public String getClassValue()
	{
		try
		{
			String str = getRightSentenceAsString();
			// This returns the text between the first '{' and the first '}', so "((iaeDiscField =
			// F = iaeDiscVal = {A}) * )" gives "A". A missing brace or a null string makes
			// substring throw, and "" is returned.
			int startPos = str.indexOf("{");
			int endPos = str.indexOf("}");
			String res = str.substring(startPos+1,endPos);
			return res;
		}catch (Exception e)
		{
			// Do nothing!
			return "";
		}
	}

/**
* set Rule class information 
* 
* @param i_Field  RuleClass field name
* @param i_Val RuleClass field value 
* @return true on success,false on error
*/
	public boolean setClassValue(String i_Field, String i_Val)
	{
		try
		{
			// This builds the single-term form with the " * " terminator: field F and value A give
			// "((iaeDiscField = F = iaeDiscVal = {A}) * )".
			String str = "((iaeDiscField = " + i_Field +
							" = " + "iaeDiscVal" +
							" = " + "{" + i_Val + "})" + 
							" * " +
							")";

			setRightSentenceAsString(str);
			return true;

		}catch (Exception e)
		{
			return false;
		}

	}

	//
	// Recursive function to read all conditions
	//
	private void readSentences(Object i_Obj)
	{
		// A null child is skipped.
		if(i_Obj == null) return;

		if(i_Obj instanceof BoCondition) 
		{
			BoCondition b = (BoCondition)i_Obj;

			// The type codes match those setConditionDetails reads: 0 discrete, 1 float, 2 int.
			// The type is stored as a string.
			switch(b.getType())
			{
				case 0: // Discrete
						m_types.add(Integer.toString(0));
						m_attributes.add(b.getLOperand());
						m_values.add(b.getStringROperand());
						switch(b.getRelation())
						{
							case 1: // =
									m_operators.add("=");
									break;
							case 2: // Not In
									m_operators.add("Not In");
									break;
							case 3:	//<>
									m_operators.add("<>");
									break;
							case 4:	//In
									m_operators.add("In");
									break;
							default:
									break;
						}
						break;
				case 1: //Float
						m_types.add(Integer.toString(1));
						m_attributes.add(b.getLOperand());
						// Right operands are stored as strings, the form setConditionDetails
						// expects.
						m_values.add(b.getFloatROperand().toString());
						switch(b.getRelation())
						{
							case 1: // >=
									m_operators.add(">=");
									break;
							case 2://<=
									m_operators.add("<=");
									break;
							case 3: // >
									m_operators.add(">");
									break;
							case 4:	// <
									m_operators.add("<");
									break;
							case 5: // =
									m_operators.add("=");
									break;
							case 6: // <>
									m_operators.add("<>");
									break;
							default:
									break;
						}
						break;
				case 2: //Int
						m_types.add(Integer.toString(2));
						m_attributes.add(b.getLOperand());
						m_values.add(b.getIntROperand().toString());
						switch(b.getRelation())
						{
							case 1: // >=
									m_operators.add(">=");
									break;
							case 2://<=
									m_operators.add("<=");
									break;
							case 3: // >
									m_operators.add(">");
									break;
							case 4:	// <
									m_operators.add("<");
									break;
							case 5: // =
									m_operators.add("=");
									break;
							case 6: // <>
									m_operators.add("<>");
									break;
							default:
									break;
						}
						break;
				default: 
						break;
			}
			return;
		} 
		else if(i_Obj instanceof BoSentenceComplex) 
		{
			BoSentenceComplex cboSentenceComplex = (BoSentenceComplex)i_Obj;
			// A nested sentence gets the same form context as its parent before its children are
			// fetched.
			cboSentenceComplex.setJavaFormContext(m_Form);
			int type = cboSentenceComplex.getLeftChildType();
			if(type != 0 )
			{
				if(type == 1)
				{
					BoCondition cboCond = cboSentenceComplex.getLCondition();
					cboCond.setJavaFormContext(m_Form);
					readSentences(cboCond);
					cboCond.release();
				}
				else 
				{
					BoSentenceComplex cboSentence = cboSentenceComplex.getLSentence();
					cboSentence.setJavaFormContext(m_Form);
					readSentences(cboSentence);
					cboSentence.release();
				}
			}
			type = cboSentenceComplex.getRightChildType();
			if(type != 0)
			{
				if(type == 1)
				{
					BoCondition cboCond = cboSentenceComplex.getRCondition();
					cboCond.setJavaFormContext(m_Form);
					readSentences(cboCond);
					cboCond.release();
				}
				else
				{
					BoSentenceComplex cboSentence = cboSentenceComplex.getRSentence();
					cboSentence.setJavaFormContext(m_Form);
					readSentences(cboSentence);
					cboSentence.release();
				}
			}
			cboSentenceComplex.release();
		}
	}

/**
* Creates a EBO inner class for a dispatch of this EBO.
* NOTE: a name map is used for the class name. User extensions are referenced by
* another value in the name map.
*/
	protected Base myCreateBOFromDispatch(String progId, KJniDisp parentdisp,
										  int nDispId, Object[] i_ObjArr)
	{
		// Returns null when the call throws or yields no dispatch. Failures after that point are
		// rethrown as CboError naming the unmapped progId.
		String mappedProgId = progId;
		KJniDisp disp = null;
		Base bo = null;

		try {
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
			// This reads this class's m_Form field. The session may map progId to a user extension
			// class, and without a session the name is used as given. The class needs a public
			// (KJniDisp, FormContext) constructor.
			if (null == m_Form)
				m_Form = getFormContext();
			Session s = m_Form.getSession();
			if (null != s)
				mappedProgId = s.getMappedClassName(progId);
			Class theClass = Class.forName(mappedProgId);

			Class[] params4 = new Class[]{KJniDisp.class, FormContext.class};
			Constructor myClassConstructor = theClass.getConstructor(params4);
			bo = (Base)myClassConstructor.newInstance(new Object[]{disp, m_Form});
			bo.setHostContext();
			bo.InitContainedBOs();
			return bo; 
		}
		catch (Exception e)
		{
			if (null != bo) bo.release(); else disp.release();
			throw new CboError("Base.createBOFromDispatch", -1,
							   "Failed to Create BO " + progId + ". \n " +
							   e.getMessage());
		}
	}

}
