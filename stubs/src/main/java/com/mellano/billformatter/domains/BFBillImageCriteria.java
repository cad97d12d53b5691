/* Stand-in for the billing system's data type of this name (used as a type only). */
package com.mellano.billformatter.domains;

import java.io.Serializable;

public class BFBillImageCriteria implements Serializable {
}
