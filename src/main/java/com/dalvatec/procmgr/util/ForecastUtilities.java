package com.dalvatec.procmgr.util;

import com.dalvatec.procmgr.data.ForecastFieldVO;

import java.util.ArrayList;

/**
 * Contains utility functions for use with Sales Forecast.
 */
public final class ForecastUtilities {

	public static final String CLASS_NAME = "ForecastUtilities";
	
	/**
	 * searches tree path (fieldsToSearch) for field which matches the field
	 * searched for (by path, focus, & treeLevel (if focus=ActInst));
	 * 
	 * The use case for this function is the following situation:
	 * If you have a tree that has two nodes, one object instance,
	 * the other object group, of the same type, and somewhere down the tree you have a field 
	 * which you have to treat differently depending on whether the object instance or object 
	 * node it belongs to is/is not linked to the object instance/group. 
	 * 
	 * Example: Opportunity _tree_ with object instance o2q (quote line) linked to object instance 
	 * Combo (combination of products), Opportunity o2q object group linked to Shopping Cart sc 
	 * (shopping cart). You have a query Opportunity.LastedProcessedQuoteLine* 
	 * (two asterieks indicate that this is a field, not an object instance/group). 
	 * QueryField is defined within Combo o2q. Here, using this function and discriminating on 
	 * treeLevel, you can ascertain whether QueryField is being used on o2q instance or o2q node. 
	 * Without discrimination, you could not treat these two cases differently.
	 *
	 * @param fieldsToSearch  arraylist of ForecastFieldVO objects comprising the tree path to search.
	 * 
	 * @param fieldSearchedFor  ForecastFieldVO object which constrains the search.
	 * 
	 * @return int index of field within tree path or -1 if not found.
	 */
	 public static final int searchForecastFieldPath(ArrayList fieldsToSearch, ForecastFieldVO fieldSearchedFor) {
	 
	 	// A null target matches nothing.
	 	if (fieldSearchedFor == null)
	 		return -1;
	 	
	 	// Only "ActInst" targets use a tree level. For any other focus it stays 0 and is never
	 	// compared.
	 	int treeLvlOfFieldSearchedFor = 0;
	 	
	 	if (fieldSearchedFor.getFocus().equals("ActInst")) {
            if (fieldSearchedFor.getNoOfChild2GrpInstRels() > 0) {
                // Child-to-group relations are subtracted so instance and group nodes compare by
                // base depth. Tree level 5 with 2 relations gives 3.
                treeLvlOfFieldSearchedFor = fieldSearchedFor.getTreeLevel() - fieldSearchedFor.getNoOfChild2GrpInstRels();
            } else {
                treeLvlOfFieldSearchedFor = fieldSearchedFor.getTreeLevel();
            }
        }
        
	 	for (int i=0; i<fieldsToSearch.size(); ++i) {
	 	
	 		ForecastFieldVO fieldInSearchList = ((ForecastFieldVO) fieldsToSearch.get(i));
	 	
	 		// Both sides must share a focus. "Focus" entries match by path alone, and "ActInst"
	 		// entries by path and adjusted level. All other foci never match, and the first match
	 		// wins.
	 		if (fieldSearchedFor.getFocus().equals("Focus") && fieldInSearchList.getFocus().equals("Focus")) {
	 			
	 			if (fieldSearchedFor.getPath().equals(fieldInSearchList.getPath()) )
	 				return i; 
	 		} else if (fieldSearchedFor.getFocus().equals("ActInst") && fieldInSearchList.getFocus().equals("ActInst")) {
	 			  
	 			if (fieldInSearchList.getNoOfChild2GrpInstRels() > 0) {
	 			
	 				// This is the same adjustment as for the target, so both levels are on one
	 				// scale.
	 				int treeLevel = fieldInSearchList.getTreeLevel() - fieldInSearchList.getNoOfChild2GrpInstRels();
                
	 				if (fieldSearchedFor.getPath().equals(fieldInSearchList.getPath()) && (treeLvlOfFieldSearchedFor == treeLevel)) {
	 					return i;
                    }
	             
	 			}	else {
	 			
	 				if (fieldSearchedFor.getPath().equals(fieldInSearchList.getPath()) && (treeLvlOfFieldSearchedFor == fieldInSearchList.getTreeLevel()) ) {
	 					return i;
	 				}
	 			}
            }   
	 	}
	 	
	 	return -1;
    }
}
