/* Stand-in for the maker's framework interface mellano.core.datapath.CoreFocusHolder: a data path
 * context that holds a focus object, read when a path is evaluated against it (plain working
 * replacement, called members only). */
package mellano.core.datapath;

public interface CoreFocusHolder
{
    /** @return the focus object held: a focus object, or its reference as a String */
    Object readFocusObj();
}
