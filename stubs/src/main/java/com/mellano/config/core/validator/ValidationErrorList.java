/* Stand-in for the maker's configuration service class
 * com.mellano.config.core.validator.ValidationErrorList: the findings of one validation, in the order
 * of the tree (plain working replacement, called members only). */
package com.mellano.config.core.validator;

import java.util.ArrayList;

public class ValidationErrorList extends ArrayList<ValidationError> {

	private static final long serialVersionUID = 1L;
}
