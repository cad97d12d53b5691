/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.csm3g.datatypes;

import java.io.Serializable;

public class CreditInfo implements Serializable {
}
