/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.rm3g.interfaces.datatypes;

import java.io.Serializable;

public class AvailableResourceCriteriaSetData implements Serializable {
}
