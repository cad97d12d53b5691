/*
 * Parameter block for "BL_setBaIndicators", with seven positional slots: entity id, due days,
 * three yes/no indicators, a printing category code and a temporary printing category. Each
 * accessor reads or writes the base class slot by index, and that index matches the type's
 * position in the constructor's class array.
 */
package com.dalvatec.svcparams.abp;

import mellano.bl3g.datatypes.DueDaysInfo;
import mellano.bl3g.datatypes.EntityIdInfo;
import mellano.bl3g.datatypes.PrintingCategoryCodeInfo;
import mellano.bl3g.datatypes.TempPrintingCategoryInfo;
import mellano.bl3g.datatypes.YesNoInfo;
import mellano.core.vo.EjbParamBlock;

public class BL_setBaIndicatorsSvcPrm extends EjbParamBlock
{
	public BL_setBaIndicatorsSvcPrm() {
		// Slots 2, 3 and 4 share the YesNoInfo type, so only the index tells apart the
		// zero-balance, document-production and itemized-tax indicators. The getters' casts cannot
		// catch a value stored in the wrong one of these three.
		super(new Class[] {
			EntityIdInfo.class,DueDaysInfo.class,YesNoInfo.class,YesNoInfo.class,YesNoInfo.class,PrintingCategoryCodeInfo.class,TempPrintingCategoryInfo.class
		},"BL_setBaIndicators");
	}
	
	public EntityIdInfo getEntityIdInfo() { return (EntityIdInfo)super.getAt(0); }
	public void setEntityIdInfo(EntityIdInfo val) { super.setAt(0,val); }
	
	public DueDaysInfo getDueDaysInfo()	{ return (DueDaysInfo)super.getAt(1); }
	public void setDueDaysInfo(DueDaysInfo val)	{ super.setAt(1,val); }
	
	public YesNoInfo getZeroBalanceIndInfo() { return (YesNoInfo)super.getAt(2); }
	public void setZeroBalanceIndInfo(YesNoInfo val) { super.setAt(2,val); }
	
	public YesNoInfo getDocProdIndInfo() { return (YesNoInfo)super.getAt(3); }
	public void setDocProdIndInfo(YesNoInfo val) { super.setAt(3,val); }
	
	public YesNoInfo getItemizedTaxIndInfo() { return (YesNoInfo)super.getAt(4); }
	public void setItemizedTaxIndInfo(YesNoInfo val) { super.setAt(4,val); }
	
	public PrintingCategoryCodeInfo getPrintingCategoryCodeInfo() { return (PrintingCategoryCodeInfo)super.getAt(5); }
	public void setPrintingCategoryCodeInfo(PrintingCategoryCodeInfo val) { super.setAt(5,val); }
	
	public TempPrintingCategoryInfo getTempPrintingCategoryInfo() { return (TempPrintingCategoryInfo)super.getAt(6); }
	public void setTempPrintingCategoryInfo(TempPrintingCategoryInfo val) { super.setAt(6,val); }
	
}
