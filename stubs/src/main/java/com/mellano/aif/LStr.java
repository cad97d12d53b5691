/* Stand-in for the maker's integration framework class com.mellano.aif.LStr: builds the framework's
 * localizable messages from a key and its parameters (plain working replacement, called members
 * only; hands on to mellano.core.LStr). */
package com.mellano.aif;

import mellano.core.strings.LocalizableString;

public class LStr {

	public static LocalizableString make(String key, String... params) {
		return mellano.core.LStr.make(key, params);
	}
}
