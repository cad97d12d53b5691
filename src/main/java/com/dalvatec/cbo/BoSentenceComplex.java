/*
 * Acts as a proxy for a compound sentence object. Each public method sends a numeric method ID and
 * an Object argument array to the dispatch object m_Disp, and returns the scalar result as is.
 * Calls that yield another object go through myCreateBOFromDispatch, which asks m_Disp for a child
 * handle, builds the matching Java wrapper by reflection and gives it this object's form context.
 * The default constructor opens its own dispatch, while the two-argument constructor adopts a
 * handle produced by a parent object. Operand getters come in pairs over the same ID, so the
 * caller chooses whether a child is wrapped as a condition or as a nested sentence.
 */
package com.dalvatec.cbo;

public class BoSentenceComplex extends com.dalvatec.cbo.Base {

   /**
    * Method IDs below follow START_CONST * 100 plus an offset, for example 3035 * 100 + 1 = 303501
    * for GetSCString.
    */
   static final int START_CONST                                                 = 3035;

   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetSCString	                = 303501;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetShowParenthesis          = 303502;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_SetShowParenthesis          = 303503;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_RemoveBranch	              = 303505;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetOperator	                = 303506;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetROperand	                = 303508;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_SetROperand	                = 303509;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetLOperand	                = 303510;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_SetLOperand	                = 303511;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_IsSimple	                = 303512;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetRightChildType	          = 303513;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_GetLeftChildType	          = 303514;

//******************************************************************************
   public BoSentenceComplex(){
      // Builds a new dispatch identified by the string "BoSentenceComplex"; unlike the other
      // constructor, this one passes no FormContext to Base.
      m_Disp = new KJniDisp("BoSentenceComplex");
   }
//******************************************************************************
   public BoSentenceComplex(KJniDisp Disp, FormContext aForm) {

      // myCreateBOFromDispatch reaches this constructor by reflection, so it must stay public with
      // exactly the parameter types (KJniDisp, FormContext).
      super(aForm);
      m_Disp = Disp;
   }



   //***************************************************************************

   /**
    * release
    */
   public  synchronized void release() {
      super.release();
   }
   /**
    * setJavaFormContext
    */
   public  void setJavaFormContext(FormContext aForm) {
      super.setJavaFormContext(aForm);
   }
//*************************************************************************************
   /**
    * GetSCString
    */
   public java.lang.String getSCString(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_COMPLEX_GetSCString,null);

      return result;
   }
   /**
    * GetShowParenthesis
    */
   public boolean getShowParenthesis(){
      boolean result;
      result = m_Disp.invokeBoolean( CBOMETHODID_BO_SENTENCE_COMPLEX_GetShowParenthesis, null );
      return result;
   }
	/**
	 * SetShowParenthesis
	 */
public void setShowParenthesis(boolean i_Val) {
		// The argument array holds objects, so the primitive is boxed before the call; the int
		// that invokeInt returns is discarded.
		final Boolean NewValueVal = new Boolean(i_Val);
		m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_SetShowParenthesis, new Object[] { NewValueVal });

	}
		/**
		 * RemoveBranch
		 */
		public boolean RemoveBranch(int i_Val) {
			// Boxes the branch argument for the Object array and returns the dispatch layer's
			// boolean result unchanged.
			final Integer NewValueVal = new Integer(i_Val);
			return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_COMPLEX_RemoveBranch, new Object[] { NewValueVal });
		}
	/**
	 * GetOperator
	 */
public int getOperator() {
		return m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_GetOperator, null);
	}
		/**
		 * GetROperand
		 */
		public BoCondition getRCondition() {
			// Shares the GetROperand ID with getRSentence; only the requested wrapper class
			// differs, and null comes back when the dispatch yields no object handle.
			return (BoCondition) myCreateBOFromDispatch("com.dalvatec.cbo.BoCondition", m_Disp, CBOMETHODID_BO_SENTENCE_COMPLEX_GetROperand, null);
		}

	/**
	 * GetROperand
	 */
	public BoSentenceComplex getRSentence() {
		// Same call as getRCondition, but the returned handle is wrapped as a nested
		// BoSentenceComplex.
		return (BoSentenceComplex) myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplex", m_Disp, CBOMETHODID_BO_SENTENCE_COMPLEX_GetROperand, null);
	}

		/**
		 * SetROperand
		 */
		public void setROperand(BoCondition i_Obj) {
			// Sends the operand's own dispatch handle rather than the Java wrapper, and ignores
			// the boolean result; a null i_Obj throws NullPointerException before any dispatch
			// call.
			m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_COMPLEX_SetROperand, new Object[] { i_Obj.m_Disp });

		}
		/**
		 * GetLOperand
		 */
		public BoCondition getLCondition() {
			return (BoCondition) myCreateBOFromDispatch("com.dalvatec.cbo.BoCondition", m_Disp, CBOMETHODID_BO_SENTENCE_COMPLEX_GetLOperand, null);
		}

	/**
	 * GetLOperand
	 */
	public BoSentenceComplex getLSentence() {
		// Uses GetLOperand like getLCondition, but wraps the result as a sentence instead of a
		// condition.
		return (BoSentenceComplex) myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplex", m_Disp, CBOMETHODID_BO_SENTENCE_COMPLEX_GetLOperand, null);
	}

		/**
		 * SetLOperand
		 */
		public void setLOperand(BoCondition i_Obj) {
			m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_COMPLEX_SetLOperand, new Object[] { i_Obj.m_Disp });

		}
	/**
	 * IsSimple
	 */
public boolean isSimple() {
		return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_COMPLEX_IsSimple, null);
	}
	/**
	 * GetRightChildType
	 */
public int getRightChildType() {
		return m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_GetRightChildType, null);
	}
	/**
	 * GetLeftChildType
	 */
public int getLeftChildType() {
		return m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_GetLeftChildType, null);
	}
//*****************************************************************************
   protected Base myCreateBOFromDispatch(String progId, final KJniDisp parentdisp,
                                              int nDispId, Object []i_ObjArr)
   {

      
      // Starts as the requested name and is replaced only when a session supplies a mapping.
      String mappedProgId=progId;
      KJniDisp disp = null;
      Base bo = null;
   
      try {
         disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
      }
      catch (Exception ex){
         // at this point we do not know if the return value is a single object
         // or a scalar. If the returned value is a scalar then the invokeDispatch
         // routine throws an exception. So if we got here we fall throught
         // without an error.
      }
   
      // A null handle makes the getter return null instead of throwing; it can come from a
      // swallowed exception or from a null return.
      if (null==disp){
         return null;
      }
   
      try {
         // check if in a mapped class environment
         Session s = m_Form.getSession();
         if (null != s) {
            mappedProgId = s.getMappedClassName(progId);
         }
         // Loads the class, possibly remapped, and needs a public (KJniDisp, FormContext)
         // constructor; a class without one fails here and falls into the catch below.
         Class theClass = Class.forName(mappedProgId);
         java.lang.reflect.Constructor myClassConstructor = theClass.getConstructor(new Class [] {KJniDisp.class , FormContext.class});
         bo = (Base)myClassConstructor.newInstance(new Object [] {disp,m_Form});
         // Host context and contained objects are set up only after construction succeeds; a
         // failure in either step still releases the new object below.
         bo.setHostContext();
         bo.InitContainedBOs();
         return bo;
      }
      catch (Exception ex)
      {
         // Releases whichever resource exists: the wrapper once it is built, otherwise the raw
         // handle. The error text names the requested progId, not the mapped one.
         if (null != bo) bo.release(); else disp.release();
         throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " +  ex.getMessage());
      }

   }
}
