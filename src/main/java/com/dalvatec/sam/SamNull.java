package com.dalvatec.sam;

/**
 * Placeholder object standing for a null value.
 */
class SamNull {
	/**
	 * Carries no state, so any instance serves as well as another.
	 */
	public SamNull() {
	}
}
