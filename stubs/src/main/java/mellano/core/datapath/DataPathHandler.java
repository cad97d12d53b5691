/* Stand-in for the maker's framework interface mellano.core.datapath.DataPathHandler: an
 * application's handler of data paths, registered with CoreDataPath.addDataPathHandler; it is handed
 * the paths whose context objects it recognizes (plain working replacement, called members only). */
package mellano.core.datapath;

import mellano.core.CoreSession;

public interface DataPathHandler
{
    /** @return true when the handler evaluates paths on that context object */
    boolean isPathRecognized(CoreSession session, Object pathContext);

    /** @return the context object of that name when the context map has none, or null */
    Object getContextObj(CoreSession session, String contextName);

    /**
     * Reads the paths it recognizes in the context until none is left unresolved.
     * @param indexes the indexes of those paths, ended by -1
     * @return the output array of the context
     */
    Object[] readItems(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo);

    /** Writes the values of the paths it recognizes in the context, as readItems reads them. */
    void writeItems(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo);

    /** @return what validating the first path of the context tells about it */
    Object validatePath(CoreSession session, int[] indexes, DataPathContextVo dpCtxVo);
}
