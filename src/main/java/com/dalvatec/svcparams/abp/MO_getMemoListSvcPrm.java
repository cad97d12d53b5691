/*
 * Parameter block for the MO_getMemoList call. It keeps a memo search filter in slot 0 and
 * pagination settings in slot 1, in the order the constructor's class array lists them.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.mo.datatypes.MemoSearchInfo;
import mellano.mo.datatypes.PaginationInfo;

//
//Param Block For MO_getMemoList
//
public class MO_getMemoListSvcPrm extends EjbParamBlock {

    private static final long serialVersionUID = -7985553079365681667L;

    public MO_getMemoListSvcPrm() {
        super(new Class[] {
            MemoSearchInfo.class,
            PaginationInfo.class
        }, "MO_getMemoList");
    }

    public void setMemoSearchInfo(MemoSearchInfo val) {
        super.setAt(0, val);
    }

    public MemoSearchInfo getMemoSearchInfo() {
        // The cast throws ClassCastException if slot 0 holds something other than a
        // MemoSearchInfo.
        Object out = super.getAt(0);
        return (MemoSearchInfo)out;
    }

    public void setPaginationInfo(PaginationInfo val) {
        super.setAt(1, val);
    }

    public PaginationInfo getPaginationInfo() {
        Object out = super.getAt(1);
        return (PaginationInfo)out;
    }
}
