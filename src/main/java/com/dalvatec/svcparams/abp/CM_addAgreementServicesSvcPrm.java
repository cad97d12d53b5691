/*
 * Holds five request values in EjbParamBlock slots: an AgreementIdInfo at 0, then SrvAgrInfo,
 * ParameterInfo and ChargeDistributionDetailsInfo arrays at 1 to 3, and an ActivityInfo at 4.
 * Setters store through setAt. Getters cast what getAt returns, using an array cast for the three
 * array slots.
 */
package com.dalvatec.svcparams.abp;

import mellano.core.vo.EjbParamBlock;
import mellano.csm3g.datatypes.ActivityInfo;
import mellano.csm3g.datatypes.AgreementIdInfo;
import mellano.csm3g.datatypes.ChargeDistributionDetailsInfo;
import mellano.csm3g.datatypes.ParameterInfo;
import mellano.csm3g.datatypes.SrvAgrInfo;

public class CM_addAgreementServicesSvcPrm extends EjbParamBlock {
    public CM_addAgreementServicesSvcPrm() {
        // Array classes such as SrvAgrInfo[].class take a slot like any other class. The getter
        // for an array slot must cast to that same array type.
        super(new Class[] {AgreementIdInfo.class,
                           SrvAgrInfo[].class,
                           ParameterInfo[].class,
                           ChargeDistributionDetailsInfo[].class,
                           ActivityInfo.class,
                          }, "CM_addAgreementServices");
    }


    public AgreementIdInfo getAgreementIdInfo() {
        return (AgreementIdInfo)super.getAt(0);
    }
    
    public void setAgreementIdInfo(AgreementIdInfo val) {
        super.setAt(0, val);
    }

    /**
     * The accessor name differs from the stored type: getServices and setServices use the
     * SrvAgrInfo[] slot at index 1.
     */
    public SrvAgrInfo[] getServices() {
        return (SrvAgrInfo[])super.getAt(1); 
    }
    
    public void setServices(SrvAgrInfo[] val) {
        super.setAt(1, val);
    }

    /**
     * Index 2 holds the ParameterInfo array behind getParameterInformation and
     * setParameterInformation.
     */
    public ParameterInfo[] getParameterInformation() {
        return (ParameterInfo[])super.getAt(2); 
    }
    
    public void setParameterInformation(ParameterInfo[] val) {
        super.setAt(2, val);
    }

    /**
     * The charge distribution array sits at index 3. ActivityInfo follows it at index 4.
     */
    public ChargeDistributionDetailsInfo[] getChargeDistributionDetailsInformation() {
        return (ChargeDistributionDetailsInfo[])super.getAt(3); 
    }
    
    public void setChargeDistributionDetailsInformation(ChargeDistributionDetailsInfo[] val) {
        super.setAt(3, val);
    }

    public ActivityInfo getActivityInfo() {
        return (ActivityInfo)super.getAt(4);
    }
    
    public void setActivityInfo(ActivityInfo val) {
        super.setAt(4, val);
    }

}
