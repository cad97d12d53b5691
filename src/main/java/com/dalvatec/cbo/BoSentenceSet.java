/*
 * Acts as a proxy for a collection of sentences held behind the dispatch object m_Disp. Property,
 * persistence and membership calls each forward one method ID plus an argument array, and return
 * the boolean, int or string that comes back. Items are read either by position or by key. Each
 * lookup wraps the returned handle in a new BoSentenceComplexWrap through myCreateBOFromDispatch,
 * so every successful call gives a separate Java wrapper. A missing item surfaces as null rather
 * than as an exception, while a failure to build the wrapper raises CboError. Sentences are added
 * as strings, not as sentence objects.
 */
package com.dalvatec.cbo;

public class BoSentenceSet extends com.dalvatec.cbo.Base {

   /**
    * IDs follow START_CONST * 100 plus an offset: 3020 * 100 + 1 = 302001.
    */
   static final int START_CONST                                                 = 3020;

   static final int CBOMETHODID_BO_SENTENCE_SET_GetObjId	                      = 302001;
   static final int CBOMETHODID_BO_SENTENCE_SET_SetObjId	                      = 302002;
   static final int CBOMETHODID_BO_SENTENCE_SET_GetDescription	                = 302003;
   static final int CBOMETHODID_BO_SENTENCE_SET_SetDescription	                = 302004;
   static final int CBOMETHODID_BO_SENTENCE_SET_GetName	                        = 302005;
   static final int CBOMETHODID_BO_SENTENCE_SET_SetName	                        = 302006;
   static final int CBOMETHODID_BO_SENTENCE_SET_Load	                          = 302007;
   static final int CBOMETHODID_BO_SENTENCE_SET_Save	                          = 302008;
   static final int CBOMETHODID_BO_SENTENCE_SET_Delete	                        = 302009;
   static final int CBOMETHODID_BO_SENTENCE_SET_DeleteByKey	                    = 302010;
   static final int CBOMETHODID_BO_SENTENCE_SET_SanityCheck	                    = 302011;
   static final int CBOMETHODID_BO_SENTENCE_SET_AddSentence	                    = 302012;
   static final int CBOMETHODID_BO_SENTENCE_SET_GetCount	                      = 302013;
   static final int CBOMETHODID_BO_SENTENCE_SET_GetItemByKey	                  = 302015;
   static final int CBOMETHODID_BO_SENTENCE_SET_GetItem	                        = 302016;

/**
 *  BoSentenceSet Constructor
 */
//******************************************************************************
   public BoSentenceSet(){
      // Creates a new dispatch named "BoSentenceSet"; no FormContext is handed to Base on this
      // path.
      m_Disp = new KJniDisp("BoSentenceSet");
   }
//******************************************************************************
   public BoSentenceSet(KJniDisp Disp, FormContext aForm) {

      // Public (KJniDisp, FormContext) signature, matching the one that the reflective helper in
      // this package looks up.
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

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_SET_GetObjId,null);

      return result;
   }

   /**
    * SetObjId
    */
   public void setObjId(java.lang.String i_Id){
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_SET_SetObjId,new Object[]{i_Id});
   }
//*************************************************************************************
   /**
    * GetDescription
    */
   public java.lang.String getDescription(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_SET_GetDescription,null);

      return result;
   }

   /**
    * SetDescription
    */
   public void setDescription(java.lang.String i_Description){
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_SET_SetDescription,new Object[]{i_Description});
   }
//*************************************************************************************
   /**
    * GetName
    */
   public java.lang.String getName(){
      String result;

      result = m_Disp.invokeString(CBOMETHODID_BO_SENTENCE_SET_GetName,null);

      return result;
   }

   /**
    * SetName
    */
   public void setName(java.lang.String i_Name){
      m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_SET_SetName,new Object[]{i_Name});
   }
   //*************************************************************************************
      /**
       * Load
       */
      public boolean load(java.lang.String i_Id){
         // Forwards the key and returns the dispatch boolean as is; no field on the Java side
         // changes.
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_Load,new Object[]{i_Id});
      }
      /**
       * Save
       */
      public boolean save(){
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_Save,null);
      }
      /**
       * Delete
       */
      public boolean RemoveAll(){
         // Named RemoveAll, but it forwards the Delete method ID with no arguments.
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_Delete,null);
      }
      /**
       * DeleteByKey
       */
      public boolean deleteByKey(java.lang.String i_Id){
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_DeleteByKey,new Object[]{i_Id});
      }
      /**
       * SanityCheck
       */
      public boolean sanityCheck(java.lang.String i_Id){
         // Takes a key argument like deleteByKey and returns the dispatch boolean unchanged.
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_SanityCheck,new Object[]{i_Id});
      }
      /**
       * AddSentence
       */
      public boolean addSentence(java.lang.String i_SentenceAsString){
         // The whole sentence is passed as one string element of the argument array.
         return m_Disp.invokeBoolean(CBOMETHODID_BO_SENTENCE_SET_AddSentence,new Object[]{i_SentenceAsString});
      }
   /**
    * GetCount
    */
   public int getCount(){
         // getItem forwards its index unchanged, so the range the dispatch layer accepts is what
         // applies; nothing on the Java side checks the index against this count.
         return m_Disp.invokeInt(CBOMETHODID_BO_SENTENCE_SET_GetCount,null);
      }

   /**
    * GetItemByKey
    */
   public BoSentenceComplexWrap getItemByKey(java.lang.String i_Id){
      // Yields null when the key matches nothing and no handle comes back, or when the fetch
      // throws.
      return (BoSentenceComplexWrap)myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplexWrap",m_Disp ,
       CBOMETHODID_BO_SENTENCE_SET_GetItemByKey,new Object[] {i_Id});
      }

   /**
    * GetItem
    */
   public BoSentenceComplexWrap getItem(final int index){
      // Boxed because the argument array holds objects, not primitives.
      final Integer INDEX = new Integer(index);
      return (BoSentenceComplexWrap)myCreateBOFromDispatch("com.dalvatec.cbo.BoSentenceComplexWrap",m_Disp ,
      CBOMETHODID_BO_SENTENCE_SET_GetItem,new Object[] {INDEX});
   }

//*****************************************************************************
   protected Base myCreateBOFromDispatch(String progId, final KJniDisp parentdisp,
                                              int nDispId, Object []i_ObjArr)
   {

      
      String mappedProgId=progId;
      KJniDisp disp = null;
      Base bo = null;
   
   
      try {
         // Exceptions from this call are treated as "no object returned" and are not propagated.
         disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
      }
      catch (Exception ex){
         // at this point we do not know if the return value is a single object
         // or a scalar. If the returned value is a scalar then the invokeDispatch
         // routine throws an exception. So if we got here we fall throught
         // without an error.
      }
   
      // Null here gives getItem and getItemByKey their null result for a missing item.
      if (null==disp) {
         return null;
      }
   
      try {
         // check if in a mapped class environment
         Session s = m_Form.getSession();
         if (null != s) {
            // The name returned by getMappedClassName decides which class is built; it must be
            // assignable to Base, or the cast below throws ClassCastException into the catch.
            mappedProgId = s.getMappedClassName(progId);
         }
         Class theClass = Class.forName(mappedProgId);
         java.lang.reflect.Constructor myClassConstructor = theClass.getConstructor(new Class [] {KJniDisp.class , FormContext.class});
         // newInstance wraps constructor failures in InvocationTargetException, which is an
         // Exception and so is caught below.
         bo = (Base)myClassConstructor.newInstance(new Object [] {disp,m_Form});
         bo.setHostContext();
         bo.InitContainedBOs();
         return bo;
      }
      catch (Exception ex)
      {
         // Only one of the two is released: bo once it exists, otherwise the bare handle, so a
         // partly built wrapper does not leave its handle behind.
         if (null != bo) bo.release(); else disp.release();
         throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " +  ex.getMessage());
      }

   }
}
