/*
 * Holds one level of a tree of query results: an array of value objects and, for each of them, a
 * map from entity name to the BulkResults holding its children. Each level may also link to the
 * level above. The two arrays are parallel, so child map i belongs to value object i. getParentXvo
 * relies on that pairing to climb from a child back to the value object that owns it, going down
 * through child maps when the object is not found at the given level.
 */
package com.dalvatec.xvobase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class BulkResults implements Serializable {


    private static final long serialVersionUID = 1021477366140156179L;
    //an array of all entities in the list
	Xvo[] m_Xvo ;
	
	//for every entity in the list, a Result set of the data asked
	HashMap [] m_ChildResultSet;
	
	//a reference to a Bulk Results Object of the Entity a level higher (vo itself)
	BulkResults m_ParentBulkResults;
	
	public BulkResults () {
		
	}
	
	/**
	 * Stores both arrays as passed; the parent link stays null until setParentBulkResults is
	 * called.
	 */
	public BulkResults (Xvo[] xvos, HashMap[] childResultSet) {
		m_Xvo = xvos;
		m_ChildResultSet=childResultSet;
	}


	public Xvo[] getXvo() {
		return m_Xvo;
	}
	
	int childResultSetSize () {
		if (this.m_ChildResultSet == null) return 0;
		return this.m_ChildResultSet.length;
	}
	 /**
	  * Looks up the child map of the entity at chiledNumber and returns the BulkResults stored
	  * under entityName, or null when that entity has no map or no such entry; the child array
	  * must be non-null and the index in range.
	  */
	 public  BulkResults  getChildResultSet(int chiledNumber, String entityName) {
		 
		 HashMap childsMap = m_ChildResultSet[chiledNumber];
		 if (childsMap != null)
			 return (BulkResults) childsMap.get(entityName);
		 return null;
		 
	 }
	 
	void setParentBulkResults (BulkResults bulkResults) {    
		m_ParentBulkResults = bulkResults;
	}
	public BulkResults getParentBulkResults () {
		return m_ParentBulkResults;
	}
	
	
	/**
	 * Null on either side never counts as a match; otherwise the Xvo equals method decides.
	 */
	private static boolean isSameVo (Xvo v1, Xvo v2) {
		
		if (v1 == null || v2 == null)
			return  false;
		
		if (v1.equals(v2))
			return true;
		
		return false;
		
		
	}
	/**
	 * Returns an array as long as vos whose slot k holds the parent of vos[k], or null when none
	 * is found. For example, P holds [A,B] with child maps {"Orders": C1} and {"Orders": C2}, and
	 * C2 holds [x,y] with P as its parent. Searching y in [P] misses A and B, recurses into C2
	 * through P's map at index 1, matches y there, finds C2 under P's index 1 and returns B.
	 */
	public static Xvo[] getParentXvo (Xvo[] vos, BulkResults[] bulkResults) {
		
		
		if (vos == null)
			return null;
		
		Xvo[] rvData = new Xvo[vos.length];

		
		if (bulkResults == null)
			return rvData;
		
		for (int k=0;k<vos.length;k++) {
			
			Xvo v = vos[k];
			if (v == null)
				continue;
			
			int i=0;
			 boolean bFoundParent = false;
			 for (i=0;i<bulkResults.length;i++) {
				 	if (bulkResults[i] == null) {
				 		rvData[k] =null;	// no parent Found
				 		continue;
				 	}
				 	
					Xvo[] mvms = bulkResults[i].getXvo();
					if (mvms == null || mvms.length <= 0)
						continue;
					int j=0;
					for (j=0;j<mvms.length;j++) {
						
						if (isSameVo(v,mvms[j])) {
							//Found the Vo
							// now , get the parent BUlk results 
							BulkResults parentResults = bulkResults[i].getParentBulkResults();
							// A matching level with no parent link ends the search for this value
							// object and leaves its slot null.
							if (parentResults == null) {
								bFoundParent = true;
								break;
							}
							
							HashMap [] childsResultsSets = parentResults.m_ChildResultSet;
							if (childsResultsSets == null)
								continue;
							
							for (int childNum = 0; childNum < childsResultsSets.length ; childNum ++) {
								if (childsResultsSets [childNum] == null)
									continue;
								
								Iterator inValues = childsResultsSets [childNum].keySet().iterator();
								if (inValues == null)
										continue;
								while(inValues.hasNext()) {
									
									Object  nSKey = inValues.next();
									if (nSKey == null)
										continue;
									
									Object hMMsgs = childsResultsSets [childNum].get(nSKey);
									if (hMMsgs == null)
										continue;
									
									// BulkResults does not override equals, so this matches the
									// same child instance, and childNum is then the index of its
									// owning value object in the parent's array.
									if (bulkResults[i].equals (hMMsgs) ) {
										//found the entitiy VO
										//put it in the returned data
										Xvo[] vosParent = parentResults.getXvo();
										
										if (childNum < vosParent.length)
											rvData[k] = vosParent[childNum];
										break;
										
									}
									
									
								}
								if (rvData[k] != null)
									break;


								
							}
							
							
							if (bFoundParent)
								break;
							
							if (rvData[k] != null)
								break;
							
						}else {
							
							//if not belong to this bulk results, 
							//then we shout search deeper, in sub levels data
							
							
							//get each Sub BulkResults
							//and search in it
							HashMap []subsArr = bulkResults[i].m_ChildResultSet;
							// The j-th child map holds the children of the j-th object at this
							// level; without that map the search moves on to the next object.
							if (subsArr == null || j >= subsArr.length || subsArr[j] == null)
								continue;
							
							Iterator inValues = subsArr[j].keySet().iterator();
							if (inValues == null)
									continue;
							
							while(inValues.hasNext())
							{
								
								Object  nSKey = inValues.next();
								
								Object hMMsgs = subsArr[j].get(nSKey);
								
								if (hMMsgs instanceof  BulkResults) {
									BulkResults itemObjects = (BulkResults)hMMsgs;
									
									// Each nested BulkResults is searched recursively with a
									// one-element query, and the first non-null parent ends the
									// scan.
									Xvo[] vosParent = getParentXvo (new Xvo[]{v},
											new BulkResults[] {itemObjects});
									if (vosParent != null)
										rvData[k] = vosParent[0];
								
									
									if (rvData[k] != null)
										break;
								}
										
							}
							
							if (rvData[k] != null)
								break;
							
						}
						
						
					}
					if (rvData[k] != null)
						break;
					
					if (bFoundParent)
						break;
			 }
			
			
			
		}
		
		return rvData;
		
		
		
	}

}
