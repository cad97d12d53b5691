/* Stand-in for the maker's framework interface mellano.core.datapath.NamedVo: a value object that
 * data paths address by its name (plain working replacement, called members only). */
package mellano.core.datapath;

public interface NamedVo
{
    String getName();

    Object getValue();
}
