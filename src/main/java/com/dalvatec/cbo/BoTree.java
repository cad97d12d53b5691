/*
 * Acts as a proxy for a tree whose structure lives behind the dispatch object m_Disp. Counts,
 * flags, IDs and status values pass straight through as ints, booleans and strings. Methods that
 * return nodes or a copy of the tree call myCreateBOFromDispatch. That helper fetches a child
 * handle, wraps it by reflection as a BoTreeNode or BoTree, and gives it this object's form
 * context. Nodes obtained here can then be walked downward with BoTreeNode's child accessors. A
 * lookup that finds nothing gives null, and a failure to build the wrapper raises CboError.
 */
package com.dalvatec.cbo;

/**
 * The tree object
 * */


public class BoTree extends com.dalvatec.cbo.Base{
	
	/**
	 * IDs follow START_CONST * 100 plus an offset: 4030 * 100 + 1 = 403001.
	 */
	static final int START_CONST        						                              = 4030;
	static final int CBOMETHODID_BO_TREE_Clone	                                  = 403001;
	static final int CBOMETHODID_BO_TREE_DestroyTree					                        = 403002;	
	static final int CBOMETHODID_BO_TREE_GetNumberOfNodes		                          = 403003;
	static final int CBOMETHODID_BO_TREE_GetNumberOfLevels	                          = 403004;			
	static final int CBOMETHODID_BO_TREE_GetRootNode	                                = 403005;
	static final int CBOMETHODID_BO_TREE_FindNode	                                    = 403006;
	static final int CBOMETHODID_BO_TREE_IsEmpty	                                    = 403007;
	static final int CBOMETHODID_BO_TREE_IsPruned	                                    = 403008;
	static final int CBOMETHODID_BO_TREE_SetPruned	                                  = 403009;
	static final int CBOMETHODID_BO_TREE_GetTreeID		                                = 403010;
	static final int CBOMETHODID_BO_TREE_SetTreeID  	                                = 403011;
   static final int CBOMETHODID_BO_TREE_GetTreeName		                              = 403012;
   static final int CBOMETHODID_BO_TREE_SetTreeName  	                              = 403013;
   static final int CBOMETHODID_BO_TREE_GetRunningStatus  	                          = 403014;
   static final int CBOMETHODID_BO_TREE_SetRunningStatus  	                          = 403015;
	static final int CBOMETHODID_BO_TREE_GetFirstSplitAttribute		            = 403016;
	
/**
 * Tree Constructor
 */
//******************************************************************************
public BoTree(){
			// Opens a fresh dispatch named "BoTree"; Base receives no FormContext on this path.
			m_Disp = new KJniDisp("BoTree");
}
//******************************************************************************
public BoTree(KJniDisp Disp, FormContext aForm){

	// Signature used reflectively when duplicate wraps a cloned handle, so it must stay public
	// with these parameter types.
	super(aForm);
	m_Disp = Disp;
}



//***************************************************************************

/**
 * release
 */
public  synchronized void release(){
   super.release();   	
}
/**
 * setJavaFormContext
 */
public  void setJavaFormContext(FormContext aForm){
   super.setJavaFormContext(aForm);   	
}
//*************************************************************************************
/**
 * Duplicate
 */
public BoTree duplicate(){
	// Wraps the handle returned for the Clone ID in a new BoTree, or returns null if none comes
	// back.
	return (BoTree) myCreateBOFromDispatch("com.dalvatec.cbo.BoTree",m_Disp,CBOMETHODID_BO_TREE_Clone,null);
}
//*************************************************************************************
public void destroyTree(){
	// Only forwards the call; release is a separate method and is not invoked here, so this
	// wrapper still holds m_Disp afterwards.
	m_Disp.invokeInt(CBOMETHODID_BO_TREE_DestroyTree,null);
}
//*************************************************************************************
public int getNumberOfNodes(){
	return m_Disp.invokeInt(CBOMETHODID_BO_TREE_GetNumberOfNodes,null);
}
//*************************************************************************************
public int getNumberOfLevels(){
	return m_Disp.invokeInt(CBOMETHODID_BO_TREE_GetNumberOfLevels,null);
}
//*************************************************************************************
public BoTreeNode getRootNode(){
	// Returns null when the dispatch yields no root handle.
	return (BoTreeNode) myCreateBOFromDispatch("com.dalvatec.cbo.BoTreeNode",m_Disp,CBOMETHODID_BO_TREE_GetRootNode,null);
}
//*************************************************************************************
public BoTreeNode findNode(String i_Id){
	// The node key goes into the argument array; no match, or an exception during the lookup,
	// returns null.
	return (BoTreeNode) myCreateBOFromDispatch("com.dalvatec.cbo.BoTreeNode",m_Disp,CBOMETHODID_BO_TREE_FindNode,new Object[]{i_Id});
}
//*************************************************************************************
public boolean isEmpty(){
	return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_IsEmpty,null);
}
//*************************************************************************************
public boolean isPruned(){
	return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_IsPruned,null);
}
//*************************************************************************************
public void setPruned(boolean b){
	// Boxed because the argument array holds objects; the int result of the call is dropped.
	final Boolean bol = new Boolean(b);
	m_Disp.invokeInt(CBOMETHODID_BO_TREE_SetPruned,new Object[]{bol});
}	
//*************************************************************************************
public String getId(){
	return m_Disp.invokeString(CBOMETHODID_BO_TREE_GetTreeID,null);
}
//*************************************************************************************
public void setId(java.lang.String i_Id){
	m_Disp.invokeInt(CBOMETHODID_BO_TREE_SetTreeID,new Object[]{i_Id});
}
	//*************************************************************************************
   public int getRunningStatus(){
      // The status is an int code passed through unchanged; no meaning is given to its values on
      // the Java side.
      return m_Disp.invokeInt(CBOMETHODID_BO_TREE_GetRunningStatus,null);
   }
//*************************************************************************************
   public void setRunningStatus(final int i_Status){
      // Boxes the status for the Object array; like the other setters, this ignores the returned
      // int.
      final Integer i = new Integer(i_Status);
      m_Disp.invokeInt(CBOMETHODID_BO_TREE_SetRunningStatus,new Object[]{i});
   }
	//*************************************************************************************
   public java.lang.String getFirstSplitAttribute(){
      return m_Disp.invokeString(CBOMETHODID_BO_TREE_GetFirstSplitAttribute,null);
   }
//*****************************************************************************
protected Base myCreateBOFromDispatch(String progId, final KJniDisp parentdisp,
                                           int nDispId, Object []i_ObjArr)
{

   
   String mappedProgId=progId;
   KJniDisp disp = null;
   Base bo = null;


   try {
      // A scalar result or any failure throws here and is swallowed, which leaves disp null.
      disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
   }
   catch (Exception ex){
      // at this point we do not know if the return value is a single object
      // or a scalar. If the returned value is a scalar then the invokeDispatch
      // routine throws an exception. So if we got here we fall throught
      // without an error.
   }

   // A null disp turns into a null node or tree for the caller rather than an exception.
   if (null==disp){
      return null;
   }

   try {
      // check if in a mapped class environment
      Session s = m_Form.getSession();
      if (null != s) {
         // With a session present, the mapped class name replaces "com.dalvatec.cbo.BoTree" or
         // "com.dalvatec.cbo.BoTreeNode" before loading.
         mappedProgId = s.getMappedClassName(progId);
      }
      Class theClass = Class.forName(mappedProgId);
      java.lang.reflect.Constructor myClassConstructor = theClass.getConstructor(new Class [] {KJniDisp.class , FormContext.class});
      // The new wrapper receives both the child handle and this tree's m_Form.
      bo = (Base)myClassConstructor.newInstance(new Object [] {disp,m_Form});
      bo.setHostContext();
      bo.InitContainedBOs();
      return bo;
   }
   catch (Exception ex)
   {
      if (null != bo) bo.release(); else disp.release();
      // The message reports the requested progId even when a mapped name was the one that failed
      // to load.
      throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " +  ex.getMessage());
   }

}
}
