/* Stand-in for the maker's configuration service class com.mellano.config.core.validator.Validator:
 * checks a configuration tree (plain working replacement, called members only). It reports as an
 * error each value that does not read as the type its node declares (_type 1 boolean, 2 integer;
 * see ConfigManager) and each value whose exit point fails. The option flags select nothing here. */
package com.mellano.config.core.validator;

import com.mellano.config.CNode;
import com.mellano.config.core.exception.ConfigException;

import java.util.List;

public class Validator {

	private static final int BOOLEAN = 1;
	private static final int INTEGER = 2;

	public ValidationErrorList validate(CNode root, int options) {
		ValidationErrorList errors = new ValidationErrorList();
		validate(root, errors);
		return errors;
	}

	private void validate(CNode node, ValidationErrorList errors) {
		try {
			String value = node.getString();
			int declared = node.getType();
			if (declared == BOOLEAN && !"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
				errors.add(new ValidationError(ValidationError.ERROR, "The value " + value + " is not a boolean", node.getPath()));
			} else if (declared == INTEGER) {
				node.getInt();
			}
		} catch (ConfigException e) {
			errors.add(new ValidationError(ValidationError.ERROR, e.getMessage(), node.getPath()));
		}
		List children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			validate((CNode) children.get(i), errors);
		}
	}
}
