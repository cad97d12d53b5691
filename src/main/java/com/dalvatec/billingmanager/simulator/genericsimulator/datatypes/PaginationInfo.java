package com.dalvatec.billingmanager.simulator.genericsimulator.datatypes;

import java.io.Serializable;

/**
 * Generic billing data type for the page of results a GENERIC_ parameter block carries.
 */
public class PaginationInfo implements Serializable {
}
