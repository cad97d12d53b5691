/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.cl.datatypes;

import java.io.Serializable;

public class StepIdInfo implements Serializable {
}
