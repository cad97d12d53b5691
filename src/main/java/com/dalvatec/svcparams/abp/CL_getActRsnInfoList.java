/*
 * Parameter block for "CL_getActRsnInfoList" that declares an empty slot-type array and no
 * accessors, so it carries only the operation name.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;

/**
 * Parameter block for CL_getActRsnInfoList<br>
 * 
 */
public class CL_getActRsnInfoList extends EjbParamBlock{


	
  ///////////////////////////////////////////////////////////////////////////
  // constructors
  ///////////////////////////////////////////////////////////////////////////
  
  /**
   * default constuctor
   */
  public CL_getActRsnInfoList(){
    super(new Class[]{
        }, 
        "CL_getActRsnInfoList");
  }
  
}
