/*
 * Acts as a proxy for one node of a tree held behind the dispatch object m_Disp. It exposes
 * per-node statistics, identity and structure as plain values read through numeric method IDs.
 * Children are read by index through getChildNode, which wraps each returned handle in a new
 * BoTreeNode via myCreateBOFromDispatch. A caller can therefore walk the tree with
 * getChildrenCount, getChildNode and isLeaf. The two ByRealWorld methods send four population
 * counts as boxed Integers, in the order sample total, sample base class, world total, world base
 * class.
 */
package com.dalvatec.cbo;

/**
 * The tree node object
 * */


public class BoTreeNode extends com.dalvatec.cbo.Base{
	
	/**
	 * IDs follow START_CONST * 100 plus an offset: 4000 * 100 + 1 = 400001.
	 */
	static final int START_CONST        						        = 4000;
	static final int CBOMETHODID_BO_TREE_NODE_GetDefinitionClassIndex	= 400001;
	static final int CBOMETHODID_BO_TREE_NODE_GetErrorsNum		        = 400002;
	static final int CBOMETHODID_BO_TREE_NODE_GetChildNode				 = 400003;
	static final int CBOMETHODID_BO_TREE_NODE_GetChildrenCount			 = 400004;			
	static final int CBOMETHODID_BO_TREE_NODE_GetName					 = 400005;
	static final int CBOMETHODID_BO_TREE_NODE_SetName  					 = 400006;
	static final int CBOMETHODID_BO_TREE_NODE_GetLevel					 = 400008;
	static final int CBOMETHODID_BO_TREE_NODE_GetId						 = 400009;
	static final int CBOMETHODID_BO_TREE_NODE_IsLeaf					 = 400010;
	static final int CBOMETHODID_BO_TREE_NODE_GetErrorsNumByRealWorld	 = 400011;
	static final int CBOMETHODID_BO_TREE_NODE_GetRecordsNumByRealWorld	 = 400012;
	static final int CBOMETHODID_BO_TREE_NODE_GetHit					 = 400013;
	static final int CBOMETHODID_BO_TREE_NODE_GetRWHit					 = 400014;
	static final int CBOMETHODID_BO_TREE_NODE_GetHitPercent				 = 400015;
	static final int CBOMETHODID_BO_TREE_NODE_GetRWHitPercent			 = 400016;
	static final int CBOMETHODID_BO_TREE_NODE_GetCoverage				 = 400017;
	static final int CBOMETHODID_BO_TREE_NODE_GetRWCoverage				 = 400018;
	static final int CBOMETHODID_BO_TREE_NODE_GetCoveragePercent		 = 400019;
	static final int CBOMETHODID_BO_TREE_NODE_GetRWCoveragePercent		 = 400020;
	static final int CBOMETHODID_BO_TREE_NODE_GetExpectedAccuracy		 = 400021;
	static final int CBOMETHODID_BO_TREE_NODE_GetRWExpectedAccuracy		 = 400022;
	static final int CBOMETHODID_BO_TREE_NODE_GetCnditionAsString       = 400023;
	static final int CBOMETHODID_BO_TREE_NODE_GetClassValue				 = 400024;
	
/**
 *  BoTreeNode Constructor
 */
//******************************************************************************
public BoTreeNode(){
			// Opens a fresh dispatch named "BoTreeNode"; Base receives no FormContext on this
			// path.
			m_Disp = new KJniDisp("BoTreeNode");
}
//******************************************************************************
public BoTreeNode(KJniDisp Disp, FormContext aForm){

	// BoTree and getChildNode build nodes through this signature by reflection, so it must stay
	// public with these parameter types.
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
 * GetDefinitionClassIndex
 */
public int getDefinitionClassIndex(){
return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetDefinitionClassIndex,null);
}

//*************************************************************************************
/**
 * GetErrorsNum
 */
public float getErrorsNum(){
// Reads an int through invokeInt and widens it to float on return, so the value never has a
// fractional part; ints above 2^24 may round in the conversion.
return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetErrorsNum,null);
}
//*************************************************************************************
/**
 * getChildNode
 */
public BoTreeNode getChildNode(int index){
   	// The index is boxed for the argument array and passed unchanged; nothing on the Java side
   	// checks it against getChildrenCount.
   	final Integer I = new Integer(index);
	// Each call builds a new BoTreeNode wrapper, so two calls with the same index give distinct
	// Java objects.
	return (BoTreeNode) myCreateBOFromDispatch("com.dalvatec.cbo.BoTreeNode",m_Disp,CBOMETHODID_BO_TREE_NODE_GetChildNode,new Object[]{I});
}
//*************************************************************************************
/**
 * GetChildrenCount
 */
public int getChildrenCount(){
return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetChildrenCount,null);
}
//*************************************************************************************
/**
 * GetLevel
 */
public int getLevel(){
	return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetLevel,null);
	}
//*************************************************************************************
/**
 * getId()
 */
public java.lang.String getId(){
	return m_Disp.invokeString(CBOMETHODID_BO_TREE_NODE_GetId,null); 
}
//*************************************************************************************
/**
 * IsLeaf
 */
public boolean isLeaf(){
	return m_Disp.invokeBoolean(CBOMETHODID_BO_TREE_NODE_IsLeaf,null);
	}
//*************************************************************************************
/**
 * GetErrorsNumByRealWorld
 */
public float getErrorsNumByRealWorld(int nSampleTotalPopulation,int nSampleBaseClassPopulation,
	      					int nWorldTotalPopulation, int nWorldBaseClassPopulation){

	// The four counts are boxed in parameter order. The argument array is positional, so
	// reordering these lines changes what the dispatch side receives.
	final Integer I1 = new Integer(nSampleTotalPopulation);
	final Integer I2 = new Integer(nSampleBaseClassPopulation);
	final Integer I3 = new Integer(nWorldTotalPopulation);
	final Integer I4 = new Integer(nWorldBaseClassPopulation);
	// Unlike getErrorsNum, this result comes from invokeFloat, so it can carry a fraction.
	return m_Disp.invokeFloat(CBOMETHODID_BO_TREE_NODE_GetErrorsNumByRealWorld,new Object[]{I1,I2,I3,I4});
}
//*************************************************************************************
/**
 * GetRecordsNumByRealWorld
 */
public float getRecordsNumByRealWorld(int nSampleTotalPopulation,int nSampleBaseClassPopulation,
		  					int nWorldTotalPopulation, int nWorldBaseClassPopulation){

	final Integer I1 = new Integer(nSampleTotalPopulation);
	final Integer I2 = new Integer(nSampleBaseClassPopulation);
	final Integer I3 = new Integer(nWorldTotalPopulation);
	final Integer I4 = new Integer(nWorldBaseClassPopulation);
	// Same four-argument layout as getErrorsNumByRealWorld, sent under its own method ID.
	return m_Disp.invokeFloat(CBOMETHODID_BO_TREE_NODE_GetRecordsNumByRealWorld,new Object[]{I1,I2,I3,I4});
}

//*****************************************************************************
protected Base myCreateBOFromDispatch(String progId, final KJniDisp parentdisp,
                                           int nDispId, Object []i_ObjArr)
{

   
   String mappedProgId=progId;
   KJniDisp disp = null;
   Base bo = null;


   try {
      // Any exception from this call, including the one raised for a scalar result, is swallowed
      // and leaves disp null.
      disp = parentdisp.invokeDispatch(nDispId,i_ObjArr);
   }
   catch (Exception ex){
      // at this point we do not know if the return value is a single object
      // or a scalar. If the returned value is a scalar then the invokeDispatch
      // routine throws an exception. So if we got here we fall throught
      // without an error.
   }

   // A null disp makes getChildNode return null, for example when the dispatch yields no handle
   // for the index.
   if (null==disp){
      return null;
   }

   try {
      // check if in a mapped class environment
      Session s = m_Form.getSession();
      if (null != s) {
         // When a session exists, its mapping for "com.dalvatec.cbo.BoTreeNode" picks the class to
         // build, and that class must still extend Base.
         mappedProgId = s.getMappedClassName(progId);
      }
      Class theClass = Class.forName(mappedProgId);
      java.lang.reflect.Constructor myClassConstructor = theClass.getConstructor(new Class [] {KJniDisp.class , FormContext.class});
      // Children receive the same m_Form as this node, so a whole walk shares one form context.
      bo = (Base)myClassConstructor.newInstance(new Object [] {disp,m_Form});
      bo.setHostContext();
      // Runs only after construction and setHostContext succeed; an exception from either step is
      // still handled by the catch below.
      bo.InitContainedBOs();
      return bo;
   }
   catch (Exception ex)
   {
      // If the constructor itself failed, bo is still null, so the bare handle is released
      // instead.
      if (null != bo) bo.release(); else disp.release();
      throw new CboError("Base.createBOFromDispatch", -1, "Failed to Create BO " + progId + ". \n " +  ex.getMessage());
   }

}
//*************************************************************************************
public double getHit(){
   // The hit and hit-percent getters, with their RW forms, are read as doubles through
   // invokeDouble.
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetHit,null);
}
//*************************************************************************************
public double getRWHit(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetRWHit,null);
}
//*************************************************************************************
public double getHitPercent(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetHitPercent,null);
}
//*************************************************************************************
public double getRWHitPercent(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetRWHitPercent,null);
}
//*************************************************************************************
public int getCoverage(){
   // Coverage counts come back as int, while their percent counterparts below are doubles.
   return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetCoverage,null);
}
//*************************************************************************************
public int getRWCoverage(){
   return m_Disp.invokeInt(CBOMETHODID_BO_TREE_NODE_GetRWCoverage,null);
}
//*************************************************************************************
public double getCoveragePercent(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetCoveragePercent,null);
}
//*************************************************************************************
public double getRWCoveragePercent(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetRWCoveragePercent,null);
}
//*************************************************************************************
public double getExpectedAccuracy(){
   // Expected accuracy and its RW form are also read as doubles and returned unchanged.
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetExpectedAccuracy,null);
}
//*************************************************************************************
public double getRWExpectedAccuracy(){
   return m_Disp.invokeDouble(CBOMETHODID_BO_TREE_NODE_GetRWExpectedAccuracy,null);
}
//*************************************************************************************
public java.lang.String getCnditionAsString(){
	return m_Disp.invokeString(CBOMETHODID_BO_TREE_NODE_GetCnditionAsString,null); 
}
//*************************************************************************************
public java.lang.String getClassValue(){
	return m_Disp.invokeString(CBOMETHODID_BO_TREE_NODE_GetClassValue,null); 
}
}
