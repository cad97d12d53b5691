package mellano.core.vo;

/**
 * Value object describing a resource definition: its name, type name, description,
 * capability flags, qualifier titles and commands.
 */
public class ResourceDefAVo extends VoBase {
    /**
     * Identifier for the serialization of this VO
     */
    private static final long serialVersionUID = 8013249908290957151L;
    
    /**
     * Externalizing version.
     */
    private final static int VERSION_1 = 1;

    public ResourceDefAVo() {
        super(VERSION_1);
    }

    /**
     * Values are stored by key. The getters must use the same key strings, for example
     * "CapabilityFlags".
     */
    public ResourceDefAVo(String name, String typeName, String description,
            int flags, String[] titles, String[] commands) {
        super(VERSION_1);
        setStringValue("ResourceName", name);
        setStringValue("ResourceTypeName", typeName);
        setStringValue("Description", description);
        // flags is a bit set of RES_FLAG_ values. For example, RES_FLAG_SA | RES_FLAG_GLOBAL gives
        // 0x5.
        setIntValue("CapabilityFlags", flags);
        setObjectValue("QualifierTitles", titles);
        setObjectValue("Commands", commands);
    }

    public String getResourceName() {
        return getStringValue("ResourceName");
    }
    
    public String getResourceTypeName() {
        return getStringValue("ResourceTypeName");
    }
    
    public String getDescription() {
        return getStringValue("Description");
    }
    
    public String[] getCommands() {
        // The cast expects the value to have been stored as a String[], as the constructor does.
        return (String[]) getObjectValue("Commands");
    }

    public String[] getQualifierTitles() {
        return (String[]) getObjectValue("QualifierTitles");
    }

    /**
     * Test a single capability with a bitwise AND, for example (getCapabilityFlags() &
     * RES_FLAG_NOUI) != 0.
     */
    public int getCapabilityFlags() {
        return getIntValue("CapabilityFlags");
    }
    
    /**
     * Service call capability.
     */
    public static final int RES_FLAG_SA = 0x1;
    
    /**
     * Custom action capability.
     */
    public static final int RES_FLAG_CA = 0x2;
    
    /**
     * Global fields capability.
     */
    public static final int RES_FLAG_GLOBAL = 0x4;

    /**
     * Service definition capability.
     */
    public static final int RES_FLAG_SVCDEF = 0x8;

    public static final int RES_FLAG_ENUMQUAL = 0x10;

    /**
     * This characteristic indicates that no UI feat must be created in the
     * UI Browser hierarchy for this resource.
     */
    public static final int RES_FLAG_NOUI = 0x20;

    public static final int RES_FLAG_POSPARAMS = 0x40;
      
    /**
     * This characteristic indicates if the result of discovery method should
     * be merged to instance information.
     */
    public static final int RES_FLAG_MERGEINSTANCEINFO = 0x80;
    
    /**
     * No connection object capability.
     */
    public static final int RES_FLAG_NOCONNOBJ = 0x1000;
}
