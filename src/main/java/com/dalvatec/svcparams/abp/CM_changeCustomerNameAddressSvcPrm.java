/*
 * Carries four values in EjbParamBlock slots: CustomerIdInfo at 0, NameInfo at 1, AddressInfo at 2
 * and ActivityInfo at 3. The accessors call the inherited getAt and setAt unqualified, and each
 * getter casts to its slot's type.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AddressInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.csm3g.datatypes.NameInfo;

public class CM_changeCustomerNameAddressSvcPrm extends EjbParamBlock {

    public CM_changeCustomerNameAddressSvcPrm() {
        // Four classes in slot order. The name and address slots, 1 and 2, sit between the id and
        // the activity.
        super(new Class[] { CustomerIdInfo.class,     
                            NameInfo.class,
                            AddressInfo.class,
                            ActivityInfo.class
                          }, "CM_changeCustomerNameAddress");
    }


    /**
     * Slot 0 here holds a CustomerIdInfo, where CM_changeNameAddressSvcPrm keeps an AccountIdInfo
     * in the same position.
     */
    public CustomerIdInfo getCustomerIdInfo() {
        return (CustomerIdInfo)getAt(0);
    }
    
    public void setCustomerIdInfo(CustomerIdInfo val) {
        setAt(0, val);
    }

    public NameInfo getNameInfo() {
        return (NameInfo)getAt(1);
    }

    public void setNameInfo(NameInfo val) {
        setAt(1, val);
    }

    
    public AddressInfo getAddressInfo() {
        return (AddressInfo)getAt(2);
    }

    public void setAddressInfo(AddressInfo val) {
        setAt(2, val);
    }
    
    /**
     * Reads slot 3. A value of another type there would throw ClassCastException at this cast.
     */
    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)getAt(3);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        setAt(3, val);
    }

}
