/* Stand-in for the maker's framework class mellano.epi.mapping.DataMapper: loads the data maps
 * (XML files) that map values between objects, and holds whether maps and attributes are validated
 * (plain working replacement, called members only). */
package mellano.epi.mapping;

import mellano.core.CoreRuntimeException;
import mellano.core.CoreSession;
import mellano.core.LStr;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMapper
{
    /** file name -> its parsed data map document */
    private static final Map s_DataMaps = new LinkedHashMap();
    private static boolean s_bDataMapValidation;
    private static boolean s_bAttributeValidation;

    /** Starts the mapper with no data map files. */
    public static void initialize(CoreSession session)
    {
        initialize(session, new String[0]);
    }

    /**
     * Starts the mapper with the data maps of the files; a file loaded before is loaded again.
     * @throws CoreRuntimeException when a file cannot be read or is no XML
     */
    public static synchronized void initialize(CoreSession session, String[] fileNames)
    {
        for (int i = 0; i < fileNames.length; i++)
        {
            try
            {
                Document map = new SAXBuilder().build(new File(fileNames[i]));
                s_DataMaps.put(fileNames[i], map);
            }
            catch (Exception e)
            {
                throw new CoreRuntimeException(LStr.make("DM_INIT_FILE_ERROR", fileNames[i]), e);
            }
        }
    }

    public static void setDataMapValidation(boolean validate)
    {
        s_bDataMapValidation = validate;
    }

    public static void setAttributeValidation(boolean validate)
    {
        s_bAttributeValidation = validate;
    }
}
