/*
 * Orders Child nodes whose value objects are InstanceVO ascending by function sequence number,
 * then by iteration sequence number; equal pairs compare as 0.
 */
package com.dalvatec.procmgr.data;

import java.util.Comparator;

/*
 * This class is used to sort a list of children of an INSTANCE process
 * instance tree.
 */
public class InstanceChildComparator implements Comparator {

	/**
	 * The casts throw ClassCastException if an element is not a Child or its value object is not
	 * an InstanceVO.
	 */
	public int compare(Object objectOne, Object objectTwo) {
		return compare((Child) objectOne, (Child) objectTwo);
	}

	private int compare(Child childOne, Child childTwo) {
		return compare((InstanceVO) childOne.getValueObject(),
				(InstanceVO) childTwo.getValueObject());
	}

	/**
	 * Example: function numbers 2 and 2 tie, so iteration numbers 5 and 3 decide and the result is
	 * 1.
	 */
	private int compare(InstanceVO instanceOne, InstanceVO instanceTwo) {
		if (instanceOne.getFunctionSeqNo() > instanceTwo.getFunctionSeqNo()) {
			return 1;
		} else if (instanceOne.getFunctionSeqNo() < instanceTwo
				.getFunctionSeqNo()) {
			return -1;
		} else if (instanceOne.getIterationSeqNumber() > instanceTwo
				.getIterationSeqNumber()) {
			return 1;
		} else if (instanceOne.getIterationSeqNumber() < instanceTwo
				.getIterationSeqNumber()) {
			return -1;
		}
		return 0;

	}

}
