/*
 * Wraps a stored compound sentence together with its string properties. Those getters and setters
 * go straight to the dispatch object m_Disp, and each setter discards the int it gets back.
 * getSentenceComplex asks m_Disp for a child handle and turns it into a BoSentenceComplex through
 * myCreateBOFromDispatch, which shares this object's form context. It yields null when no handle
 * comes back. BoSentenceSet hands out instances of this class from its item lookups.
 */
package com.dalvatec.cbo;

public class BoSentenceComplexWrap extends com.dalvatec.cbo.Base {

   static final int START_CONST                                                 = 3005;

   /**
    * IDs follow START_CONST * 100 plus an offset: 3005 * 100 + 1 = 300501.
    */
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetSentenceComplex	    = 300501;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetSentenceComplex	    = 300502;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetObjId	              = 300503;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetObjId	              = 300504;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetDescription	        = 300505;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetDescription	        = 300506;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetName	                = 300507;
   static final int CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetName	                = 300508;
/**
 *  BoSentenceComplexWrap Constructor
 */
//******************************************************************************
   public BoSentenceComplexWrap(){
      // Opens a new dispatch named "BoSentenceComplexWrap" without passing a FormContext to Base.
      m_Disp = new KJniDisp("BoSentenceComplexWrap");
   }
//******************************************************************************
   public BoSentenceComplexWrap(KJniDisp Disp, FormContext aForm) {

      // BoSentenceSet builds instances through this signature by reflection, so it must remain
      // public with exactly these parameter types.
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
    * GetObjId
    */
   public java.lang.String getObjId(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetObjId,null);

      return result;
   }

   /**
    * SetObjId
    */
   public void setObjId(java.lang.String i_Id){
      // The ID string is placed into the argument array as given, and the returned int is dropped.
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetObjId,new Object[]{i_Id});
   }
//*************************************************************************************
   /**
    * GetDescription
    */
   public java.lang.String getDescription(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetDescription,null);

      return result;
   }

   /**
    * SetDescription
    */
   public void setDescription(java.lang.String i_Description){
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetDescription,new Object[]{i_Description});
   }
//*************************************************************************************
   /**
    * GetName
    */
   public java.lang.String getName(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetName,null);

      return result;
   }

   /**
    * SetName
    */
   public void setName(java.lang.String i_Name){
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetName,new Object[]{i_Name});
   }
//*************************************************************************************
   /**
    * GetSentenceComplex
    */
   public BoSentenceComplex getSentenceComplex(){
      // Returns null when the dispatch yields no object; otherwise the concrete class may be
      // replaced by the session's mapping for "com.dalvatec.cbo.BoSentenceComplex".
      return (BoSentenceComplex)myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplex",m_Disp ,
         CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_GetSentenceComplex,null);

   }
   /**
    * SetSentenceComplex
    */
   public void setSentenceComplex(BoSentenceComplex i_obj){

      // Unlike the operand setters in BoSentenceComplex, this places the Java wrapper itself in
      // the argument array, not its m_Disp handle.
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_COMPLEX_WRAP_SetSentenceComplex,new Object[]{i_obj});
   }
//*****************************************************************************
   protected Base myCreateBOFromDispatch(String progId, final KJniDisp parentdisp,
                                              int nDispId, Object []i_ObjArr)
   {

      
      String mappedProgId=progId;
      KJniDisp disp = null;
      Base bo = null;
   
      try {
         // Any exception here is swallowed, so both a failing call and a scalar result end as a
         // null disp.
         disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
      }
      catch (Exception ex){
         // at this point we do not know if the return value is a single object
         // or a scalar. If the returned value is a scalar then the invokeDispatch
         // routine throws an exception. So if we got here we fall throught
         // without an error.
      }
   
      if (null==disp){
         return null;
      }
   
      try {
         // check if in a mapped class environment
         Session s = m_Form.getSession();
         if (null != s) {
            mappedProgId = s.getMappedClassName(progId);
         }
         Class theClass = Class.forName(mappedProgId);
         java.lang.reflect.Constructor myClassConstructor = theClass.getConstructor(new Class [] {KJniDisp.class , FormContext.class});
         // Passes the parent's m_Form so that the child shares this object's form context.
         bo = (Base)myClassConstructor.newInstance(new Object [] {disp,m_Form});
         bo.setHostContext();
         bo.InitContainedBOs();
         return bo;
      }
      catch (Exception ex)
      {
         if (null != bo) bo.release(); else disp.release();
         // Every reflection or initialisation failure becomes a CboError with code -1, and the
         // error text carries the original exception message.
         throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " +  ex.getMessage());
      }

   }
}
