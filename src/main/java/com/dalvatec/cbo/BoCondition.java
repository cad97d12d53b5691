/*
 * Represents a condition made of a left operand, a relation and a right operand, held by an object
 * behind a KJniDisp handle. The right operand comes back as a single Object; each typed getter
 * checks its runtime type and returns null when it is not the type that getter serves, while
 * getStringROperand joins a Vector into one comma-separated string. The operand setters accept
 * only Vector, Integer, Float or String values and refuse others without making a call.
 */
package com.dalvatec.cbo;

import java.lang.reflect.Constructor;
import java.util.Vector;

public class BoCondition extends Base
{
  static final int START_CONST = 3090;
  /**
   * Ids follow START_CONST times 100 plus an index: 3090 * 100 + 1 = 309001.
   */
  static final int CBOMETHODID_BO_CONDITION_GetCondStr = 309001;
  static final int CBOMETHODID_BO_CONDITION_GetROperand = 309002;
  static final int CBOMETHODID_BO_CONDITION_SetROperand = 309003;
  static final int CBOMETHODID_BO_CONDITION_GetLOperand = 309004;
  static final int CBOMETHODID_BO_CONDITION_SetLOperand = 309005;
  static final int CBOMETHODID_BO_CONDITION_GetRelation = 309006;
  static final int CBOMETHODID_BO_CONDITION_SetRelation = 309007;
  static final int CBOMETHODID_BO_CONDITION_GetType = 309008;
  static final int CBOMETHODID_BO_CONDITION_IAEInitialize = 309009;


  public BoCondition()
  {
    super();
    m_Disp = new KJniDisp("BoCondition");
  }

  public BoCondition(KJniDisp Dispatch,FormContext form)
  {
    super(form);
    m_Disp = Dispatch;
  }

  public synchronized void release()
  {
    super.release();
  }

  public void setJavaFormContext(FormContext form)
  {
    super.setJavaFormContext(form);
  }

  public String getCondStr()
  {
    return (m_Disp.invokeString(CBOMETHODID_BO_CONDITION_GetCondStr, null));
  }

  /**
   * Each typed getter makes its own call, so reading the operand twice costs two calls; a value of
   * another type yields null, not an exception.
   */
  public Integer getIntROperand()
  {
    Object o = m_Disp.invokeObject(CBOMETHODID_BO_CONDITION_GetROperand, null);
    if (o instanceof Integer)
    {
      return (Integer)o;
    }
    else
    {
      return null;
    }
  }

  public Float getFloatROperand()
  {
    Object o = m_Disp.invokeObject(CBOMETHODID_BO_CONDITION_GetROperand, null);
    if (o instanceof Float)
    {
      return (Float)o;
    }
    else
    {
      return null;
    }
  }

  public String getStringROperand()
  {
    Object o = m_Disp.invokeObject(CBOMETHODID_BO_CONDITION_GetROperand, null);
    // Only a Vector is joined; a plain String, Integer or Float operand gives null.
    if (o instanceof Vector)
    {
      Vector v = (Vector)o;
      String res = "";
      for (int i=0;i<v.size();i++)
      {
        // Each element must be a String or the cast throws ClassCastException; a comma follows
        // every element, including the last.
        res = res + (String)v.elementAt(i);
        res = res + ",";
      }
      // drop the trailing separator
      if (res.length() > 0)
      {
        // For elements a and b the loop builds "a,b," and this cut gives "a,b"; an empty Vector
        // leaves the empty string unchanged.
        res = res.substring(0,res.length()-1);
      }
      return res;
    }
    else
    {
      return null;
    }
  }

  public Vector getVecROperand()
  {
    Object o = m_Disp.invokeObject(CBOMETHODID_BO_CONDITION_GetROperand, null);
    if (o instanceof Vector)
    {
      return (Vector)o;
    }
    else
    {
      return null;
    }
  }

  public boolean setROperand(Object i_Obj)
  {
    // Any other type, including null, returns false without calling the dispatch handle.
    if ((i_Obj instanceof Vector)
        ||(i_Obj instanceof Integer)
        ||(i_Obj instanceof Float)
        ||(i_Obj instanceof String))
    {
      m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_SetROperand, new Object[]{i_Obj});
      return true;
    }
    else
    {
      return false;
    }
  }

  public String getLOperand()
  {
    // Unlike the right operand, the left one is only read back as a String; other types give null.
    Object o = m_Disp.invokeObject(CBOMETHODID_BO_CONDITION_GetLOperand, null);
    if (o instanceof String)
    {
      return (String)o;
    }
    else
    {
      return null;
    }
  }

  public boolean setLOperand(Object i_Obj)
  {
    if ((i_Obj instanceof Vector)
        ||(i_Obj instanceof Integer)
        ||(i_Obj instanceof Float)
        ||(i_Obj instanceof String))
    {
      m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_SetLOperand, new Object[]{i_Obj});
      return true;
    }
    else
    {
      return false;
    }
  }


  public int getRelation()
  {
    return m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_GetRelation, null);
  }

  public void setRelation(int i_Rel)
  {
    Integer i = new Integer(i_Rel);
    m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_SetRelation, new Object[]{i});
  }

  public int getType()
  {
    return m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_GetType, null);
  }

  public void iaeInit(int i_Type,Object i_leftOperand,int i_rel,Object i_rightOperand)
  {
    // The four values go out as type, left operand, relation, right operand; unlike the setters,
    // the operands are passed without a type check.
    Integer type = new Integer(i_Type);
    Integer i = new Integer(i_rel);
    m_Disp.invokeInt(CBOMETHODID_BO_CONDITION_IAEInitialize, new Object[]{type,i_leftOperand,i,i_rightOperand});
  }

  // creates a BO wrapping the dispatch returned by the given method id
  protected Base myCreateBOFromDispatch(String progId, KJniDisp parentdisp, int nDispId, Object[] i_ObjArr) {
        // Same steps as the BoAnLog version: a failed or empty dispatch call returns null, the
        // session may remap the class name, and the class needs a public (KJniDisp, FormContext)
        // constructor.
        String mappedProgId = progId;
        KJniDisp disp = null;
        Base bo = null;
        try {
            disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
        } catch (Exception e){}
        if (null == disp) {
            return null;
        }
        try {
            // map progId through the session's class name mapping
              com.dalvatec.cbo.Session s = m_Form.getSession();
            if (null != s)
              mappedProgId = s.getMappedClassName(progId);
            Class theClass = Class.forName(mappedProgId);
            Constructor myClassConstructor = theClass.getConstructor(
                 new Class[]{KJniDisp.class,FormContext.class});
            bo = (Base) myClassConstructor.newInstance(
                    new Object[] { disp,m_Form } );
            // properly track hosting context
            bo.setHostContext();
            bo.InitContainedBOs();
            return bo;
        } catch (Exception e) {
            // Releases whichever object holds the handle before raising CboError, so the handle is
            // not left open.
            if (null != bo) bo.release(); else disp.release();
            throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " + e.getMessage());
        }
    }
}
