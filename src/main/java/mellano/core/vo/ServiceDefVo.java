package mellano.core.vo;

/**
 * ServiceDefVo contains information about a Resource Service Definition.
 ***/
@SuppressWarnings({"serial", "unchecked", "deprecation"})
public class ServiceDefVo extends VoBase {
    /**
     * Identifier of current serialization version of this class instances. This should change if
     * addition/deletion of class instance data is performed.
     */
     private static final int VERSION_1 = 1;

    /**
     * serialVersionUID is needed for cross JVM support.
     */
    private static final long serialVersionUID = 5025123432940152479L;

    public ServiceDefVo() {
        super(VERSION_1);
    }

    public String getServiceName() {
        return stringValue("ServiceName");
    }

    public String getDescription() {
        return stringValue("Description");
    }

    public boolean isSimulatable() {
        return super.getBooleanValue("Simulatable");
    }

    public String getResourceName() {
        return stringValue("ResourceName");
    }
    
    /**
     * Returns the part of the resource name before the first '.', or the whole
     * resource name when it has none.
     */
    public String getResourceTypeName() {
        // stringValue never returns null, so indexOf is safe when the name is unset.
        // "Billing.Main" gives "Billing". Because index 0 fails the check, ".Main" is returned
        // whole.
        String strName = stringValue("ResourceName");
        int index = strName.indexOf('.');
        if (index > 0)
            return strName.substring(0, index);
        else
            return strName;
    }

    public String getCommand() {
        return stringValue("Command");
    }

    public String getQualifier() {
        return stringValue("Qualifier");
    }

    public ServiceParamDefVo[] getParams() {
        ServiceParamDefVo[] params = (ServiceParamDefVo[]) super
                .getObjectValue("Params");
        // When no params were set, an empty array is returned instead of null.
        if (params == null)
            params = new ServiceParamDefVo[0];
        return params;
    }

    public void setServiceName(String serviceName) {
        super.setStringValue("ServiceName", serviceName);
    }

    public void setDescription(String description) {
        super.setStringValue("Description", description);
    }

    public void setSimulatable(boolean bSimulatable) {
        super.setBooleanValue("Simulatable", bSimulatable);
    }

    public void setResourceName(String resourceName) {
        super.setStringValue("ResourceName", resourceName);
    }

    public void setCommand(String command) {
        super.setStringValue("Command", command);
    }

    public void setQualifier(String qualifier) {
        setStringValue("Qualifier", qualifier);
    }

    public void setParams(ServiceParamDefVo[] params) {
        super.setObjectValue("Params", params);
    }

    public void setServiceType(int nSvcType) {
        super.setIntValue("SvcType", nSvcType);
    }

    public int getServiceType() {
        return super.getIntValue("SvcType");
    }

    /**
     * Returns the string value of the given name, or an empty string when it is not set.
     */
    private String stringValue(String name) {
        // A null value becomes "", so every getter that uses this helper never returns null.
        String ret = super.getStringValue(name);
        if (ret == null)
            ret = "";
        return ret;
    }
}
