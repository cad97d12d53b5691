/* Stand-in for the billing system's data type of this name (used as a type only). */
package mellano.abs.datatypes;

import java.io.Serializable;

public class DateRange implements Serializable {
}
