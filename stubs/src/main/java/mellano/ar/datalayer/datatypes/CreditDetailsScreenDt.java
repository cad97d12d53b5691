/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.ar.datalayer.datatypes;

import java.io.Serializable;

public class CreditDetailsScreenDt implements Serializable {
}
