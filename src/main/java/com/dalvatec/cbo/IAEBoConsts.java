/*
 * Holds shared constants for rule and condition objects. These are property names for float,
 * discrete and integer fields and values, and numeric codes for rule and condition types, rule
 * status, comparison operators and node types. Each operator code has a matching display string.
 */
package com.dalvatec.cbo;

public class IAEBoConsts
{
	/*
		Rule Objects Properties
	*/

	public static final String FLOAT_FIELD_CONST = "iaeFloatField";
	public static final String FLOAT_VALUE_CONST = "iaeFloatVal";

	public static final String DISC_FIELD_CONST = "iaeDiscField";
	public static final String DISC_VALUE_CONST = "iaeDiscVal";

	public static final String INT_FIELD_CONST = "iaeIntField";
	public static final String INT_VALUE_CONST = "iaeIntVal";

	/**
	 * Rule and condition type codes use the same numbering: 0 discrete, 1 float, 2 integer.
	 */
	public static final int RULE_TYPE_DISC = 0;
	public static final int RULE_TYPE_FLOAT = 1;
	public static final int RULE_TYPE_INT = 2;

	public static final int CONDITION_TYPE_DISC = 0;
	public static final int CONDITION_TYPE_FLOAT = 1;
	public static final int CONDITION_TYPE_INT = 2;

	public static final int RULE_STATUS_OK = 0;
	public static final int RULE_STATUS_UPDATED =1;
	public static final int RULE_STATUS_DELETED = 2;
	/**
	 * Shifting 1 left by 2 gives 4, so OK is 0 and UPDATED, DELETED and NEW sit on the distinct
	 * bits 1, 2 and 4.
	 */
	public static final int RULE_STATUS_NEW = 1 << 2;

	/**
	 * Numeric operator codes run 1 to 6 and match the STRING_OPERATOR_NUM_TYPE strings in order;
	 * for example, code 3 pairs with ">".
	 */
	public static final int CONDITION_OPERATOR_NUM_TYPE_GREATER_EQUAL = 1;
	public static final int CONDITION_OPERATOR_NUM_TYPE_LESS_EQUAL = 2;
	public static final int CONDITION_OPERATOR_NUM_TYPE_GREATER = 3;
	public static final int CONDITION_OPERATOR_NUM_TYPE_LESS = 4;
	public static final int CONDITION_OPERATOR_NUM_TYPE_EQUAL = 5;
	public static final int CONDITION_OPERATOR_NUM_TYPE_NOT_EQUAL = 6;

	/**
	 * Discrete codes use their own order, so code 2 here is "Not In" while numeric code 2 is "<=".
	 */
	public static final int CONDITION_OPERATOR_DISC_TYPE_EQUAL = 1;
	public static final int CONDITION_OPERATOR_DISC_TYPE_NOT_IN = 2;
	public static final int CONDITION_OPERATOR_DISC_TYPE_NOT_EQUAL = 3;
	public static final int CONDITION_OPERATOR_DISC_TYPE_IN = 4;

	public static final int TYPE_NULL = 0;
	public static final int TYPE_CONDITION = 1;
	public static final int TYPE_SENTENCE = -1;

	public static final String STRING_OPERATOR_NUM_TYPE_GREATER_EQUAL = ">=";
	public static final String STRING_OPERATOR_NUM_TYPE_LESS_EQUAL = "<=";
	public static final String STRING_OPERATOR_NUM_TYPE_GREATER = ">";
	public static final String STRING_OPERATOR_NUM_TYPE_LESS = "<";
	public static final String STRING_OPERATOR_NUM_TYPE_EQUAL = "=";
	public static final String STRING_OPERATOR_NUM_TYPE_NOT_EQUAL = "<>";


	public static final String STRING_OPERATOR_DISC_TYPE_EQUAL = "=";
	public static final String STRING_OPERATOR_DISC_TYPE_NOT_IN = "Not In";
	public static final String STRING_OPERATOR_DISC_TYPE_NOT_EQUAL = "<>";
	public static final String STRING_OPERATOR_DISC_TYPE_IN = "In";

}
