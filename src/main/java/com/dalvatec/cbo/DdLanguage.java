/*
 * Native-backed language of the data dictionary, with its locale, codes and flag bits.
 */
package com.dalvatec.cbo;

import java.util.Locale;

/** Language known to the data dictionary. */
public interface DdLanguage extends IJniDummy {
	int langFlagsBaseLanguage = 0x0001;
	int langFlagsBaseLine = 0x0008;
	
	Locale getLocale();
	
	String getMultilingualCode();
	
	String getTranslationVersion();
	
	boolean isFlagSet(int nFlag);
	
	int getFlags();
}
