/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.rpr.datatypes;

import java.io.Serializable;

public class FlexibleCycleInfo implements Serializable {
}
