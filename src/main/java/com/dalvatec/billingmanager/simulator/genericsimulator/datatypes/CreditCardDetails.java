package com.dalvatec.billingmanager.simulator.genericsimulator.datatypes;

import java.io.Serializable;

/**
 * Generic billing data type for the credit card details a GENERIC_ parameter block carries.
 */
public class CreditCardDetails implements Serializable {
}
