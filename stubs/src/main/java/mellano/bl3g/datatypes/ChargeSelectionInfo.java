/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.bl3g.datatypes;

import java.io.Serializable;

public class ChargeSelectionInfo implements Serializable {
}
