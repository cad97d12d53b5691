/*
 * Applies one set of field values to every record matched by a filter on a named database object,
 * taking the object name, filter and name/value arrays from a SearchUpdateVo. It queries only the
 * listed fields, assigns the values row by row, then calls updateAll once; any failure is logged,
 * not thrown.
 */
package com.dalvatec.bap;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;

public class ProcessSearchUpdate {
	
	public static void applyUpdates(Session session, SearchUpdateVo searchUpdateVo){
		//TODO Need to validate the input data
		
		Generic bo = null;
		BoContext boCtxt;
		
		boCtxt = null;
		String strCols = new String();
		try
        {
			boCtxt = session.createBoContext();
            bo = boCtxt.createGenericBO(searchUpdateVo.getDBObjectName());
            bo.setFilter(searchUpdateVo.getFilter());
            
            String[] fieldList = searchUpdateVo.getFieldNames();
            Object[] values = searchUpdateVo.getFieldValues();
            if (fieldList != null)
            {
               for (int i=0; i<fieldList.length; i++)
               {
                     // Builds the list passed to setDataFields; names a, b, c give "a ,b ,c", and
                     // the list stays empty when no names are given.
                     if (i!=0) strCols = strCols + " ,";
                    strCols = strCols + fieldList[i];
                  }
               } 
            
            //set the field list first.
            bo.setDataFields(strCols);
            bo.query();
            
            // Values pair with names by index, so values[j] goes into fieldList[j] on each matched
            // row before the cursor moves on.
            for (int i=0; i<bo.getCount(); i++){
            	for (int j=0; j<fieldList.length; j++)
                {
                	bo.setValue(fieldList[j], values[j]);
                }
            	bo.moveNext();
            }
            
            bo.updateAll();
            
            //Release the generic
            bo.release();
        }	
        catch(Throwable t)
        {
       	 // Every Throwable ends here, so the caller gets no sign of failure; the context is still
       	 // released in finally.
       	 BgActionProcessor.printAndLogException(session, t,
            	"BAP-ProcessSearchUpdate", "BG_MSG_INTERNAL_EXCEPTION",
            	1001, null);
        }	
        finally
        {
                if(null != boCtxt)
                   boCtxt.release();
        }
		
	}

}
