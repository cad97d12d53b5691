/*
 * Carries four values in EjbParamBlock slots: AccountIdInfo at 0, NameInfo at 1, AddressInfo at 2
 * and ActivityInfo at 3. Each setter stores its slot through setAt, and each getter reads it
 * through getAt with a cast.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.AccountIdInfo;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.NameInfo;

public class CM_changeNameAddressSvcPrm extends EjbParamBlock {
    public CM_changeNameAddressSvcPrm() {
        // Slot 0 is an AccountIdInfo here. CM_changeCustomerNameAddressSvcPrm keeps a
        // CustomerIdInfo there instead, though slots 1 to 3 match.
        super(new Class[] {AccountIdInfo.class,
                           NameInfo.class,
                           AddressInfo.class,
                           ActivityInfo.class,
                          }, "CM_changeNameAddress");
    }

    public AccountIdInfo getAccountIdInfo() {
        return (AccountIdInfo)super.getAt(0);
    }
    
    public void setAccountIdInfo(AccountIdInfo val) {
        super.setAt(0, val);
    }

    public NameInfo getNameInfo() {
        return (NameInfo)super.getAt(1);
    }

    public void setNameInfo(NameInfo val) {
        super.setAt(1, val);
    }

    
    /**
     * Another type in slot 2 would throw ClassCastException here. A null passes through unchanged.
     */
    public AddressInfo getAddressInfo() {
        return (AddressInfo)super.getAt(2);
    }

    public void setAddressInfo(AddressInfo val) {
        super.setAt(2, val);
    }
    
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(3);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(3, val);
    }
}
