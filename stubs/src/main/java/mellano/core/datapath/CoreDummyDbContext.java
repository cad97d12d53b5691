/* Stand-in for the maker's framework class mellano.core.datapath.CoreDummyDbContext: the context of
 * absolute database paths, the "$DB:" context of a data path (plain working replacement). */
package mellano.core.datapath;

import java.io.Serializable;

public class CoreDummyDbContext implements Serializable
{
    private static final long serialVersionUID = 1L;
}
