package mellano.core.vo;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <code>ActionVo</code> class is a <code>value-object</code> class used to serialize and transport
 * SA/CA calls.
 * <p>
 * <code>ActionVo</code> class contains the call general data as defined below, these properties are
 * filled by the <code>core</code> and should not be populated directly! <br>
 * When an <code>ActionVo</code> is serialized, all it's properties' data except the operation info is delivered.
 * </p>
 * Below are the main properties of an ActionVo command:
 * <ul>
 * <li><b>SvcParamBlock</b> - The parameters of the Svc Call</li>
 * <li><b>RoutingInfo</b> - The <code>RoutingInfo</code> which defines the call resource target as
 * wel parallelism/dependency requirements for the acton (see {@link RoutingInfo}).</li>
 * <li><b>AdditionalInfo</b> - Some extra information for the call</li>
 * <li><b>ProcInstObjid</b> - The Root process instance object identifier (GUID).</li>
 * <li><b>RequestInstObjid</b> - The step request object identifier (GUID)</li>
 * </ul>
 ***/
@SuppressWarnings({"unchecked", "serial", "JavadocReference", "deprecation"})
public class ActionVo implements Externalizable {
    // //////////// - Start of Externalizable methods implementation - ///////////////
    /**
     * Externalizing version 1
     */
    private static final int VERSION_1 = 1;

    /**
     * Externalizing version 2, adds the AIF operation name and inputs.
     */
    private static final int VERSION_2 = 2;

    /**
     * serialVersionUID is needed for cross JVM support.
     */
    private static final long serialVersionUID = -5002272349271257953L;

    /***
     * The action routing information
     ***/
    private RoutingInfo m_RoutingInfo;

    /**
     * AIF operation name when using AIF apis.
     * For example, "createSubscriber".
     */
    private String m_OperationName;

    /**
     * AIF operation inputs when using AIF apis.
     */
    private OperationInputs m_OperationInputs;

    /**
     * Legacy service parameters block
     */
    private SvcParamBlock m_SvcParamBlock;

    /**
     * AIF operation info when using AIF apis.
     */
    private OperationInfo m_OperationInfo;

    /***
     * Request Instance Object Id Id for Request Instance Step
     ***/
    private String m_strRequestInstObjid;

    /***
     * Addition info String
     ***/
    private String m_AdditionalInfo;

    /***
     * Main process instance object Id
     ***/
    private String m_strProcInstObjid;

    /**
     * Writes the serialized instance field to the specified <code>stream</code>.
     * 
     * @param out
     *            the <code>ObjectOutput</code> to write to
     * @exception IOException
     *                Includes any I/O exceptions that may occur
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // Always writes version 2: the five legacy fields, then the operation name and inputs. The
        // operation info is never written, so it is null after deserialization.
        out.writeByte(VERSION_2);

        // This order is the wire format, and readExternal reads it back by position. Fields added
        // later belong after the version 2 fields and must be guarded by the version in
        // readExternal, or older streams stop being readable.
        out.writeObject(m_RoutingInfo);
        out.writeObject(m_SvcParamBlock);
        out.writeObject(m_strRequestInstObjid);
        out.writeObject(m_AdditionalInfo);
        out.writeObject(m_strProcInstObjid);

        //added since VERSION_2
        out.writeObject(m_OperationName);
        out.writeObject(m_OperationInputs);
    }

    /**
     * Populates the current object from a serialized object instance represented by the
     * <code>in</code> stream.
     * 
     * @param in
     *            the <code>ObjectInput</code> stream to read data from in order to restore the
     *            object.
     * @exception IOException
     *                if I/O errors occur.
     * @exception ClassNotFoundException
     *                If the class for an object being restored cannot be found.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The version byte decides whether the two AIF fields follow. A version 1 stream ends
        // after the process instance id, and operation name and inputs stay null.
        int version = in.readByte();
        m_RoutingInfo = (RoutingInfo) in.readObject();
        m_SvcParamBlock = (SvcParamBlock) in.readObject();
        m_strRequestInstObjid = (String) in.readObject();
        m_AdditionalInfo = (String) in.readObject();
        m_strProcInstObjid = (String) in.readObject();

        //only read since VERSION_2
        if(version == VERSION_2) {
            // Read only when the version is exactly 2.
            m_OperationName = (String) in.readObject();
            m_OperationInputs = (OperationInputs) in.readObject();
        }
    }

    // //////////// - End of Externalizable methods implementation - ///////////////

    public ActionVo() {
    }

    /**
     * Constructs the SA/CA command object
     * 
     * @param svcParamBlock
     *            the SvcDef parameter block (see {@link SvcParamBlock}
     * @param routingInfo
     *            the routingInfo (see {@link RoutingInfo}
     */
    public ActionVo(SvcParamBlock svcParamBlock, RoutingInfo routingInfo) {
        // The legacy constructors set a parameter block and leave the operation name and info
        // null. A vo built this way carries legacy parameters only.
        this.m_SvcParamBlock = svcParamBlock;
        this.m_OperationInputs = null;
        this.m_RoutingInfo = routingInfo;
    }

    /**
     * Constructs the SA/CA command object with the root process instance and
     * the step request object identifiers.
     * 
     * @param svcParamBlock
     *            the SvcDef parameter block (see {@link SvcParamBlock}
     * @param routingInfo
     *            the routingInfo (see {@link RoutingInfo}
     * @param strProcInstObjid
     *            The Root process instance Objectid
     * @param strRequestInstObjid
     *            The step request object identifier
     */
    public ActionVo(SvcParamBlock svcParamBlock, RoutingInfo routingInfo, String strProcInstObjid, String strRequestInstObjid) {
        this.m_SvcParamBlock = svcParamBlock;
        this.m_OperationInputs = null;
        this.m_RoutingInfo = routingInfo;
        m_strProcInstObjid = strProcInstObjid;
        this.m_strRequestInstObjid = strRequestInstObjid;
    }

    /**
     * Constructs the SA/CA command object.
     * 
     * @param svcParamBlock
     *            the SvcDef parameter block (see {@link SvcParamBlock}
     * @param routingInfo
     *            the routingInfo (see {@link RoutingInfo}
     * @param strProcInstObjid
     *            The Root process instance Objectid
     * @param strRequestInstObjid
     *            The step request object identifier
     * @param additionalInfo
     *            additional informational string.
     */
    public ActionVo(SvcParamBlock svcParamBlock, RoutingInfo routingInfo, String strProcInstObjid, String strRequestInstObjid, String additionalInfo) {
        this.m_SvcParamBlock = svcParamBlock;
        this.m_OperationInputs = null;
        this.m_RoutingInfo = routingInfo;
        m_strProcInstObjid = strProcInstObjid;
        this.m_strRequestInstObjid = strRequestInstObjid;
        this.m_AdditionalInfo = additionalInfo;
    }

    /**
     * Constructs the SA/CA command object with the step request object identifier.
     * 
     * @param svcParamBlock
     *            the SvcDef parameter block (see {@link SvcParamBlock}
     * @param routingInfo
     *            the routingInfo (see {@link RoutingInfo}
     * @param strRequestInstObjid
     *            The step request object identifier
     */
    public ActionVo(SvcParamBlock svcParamBlock, RoutingInfo routingInfo, String strRequestInstObjid) {
        this.m_SvcParamBlock = svcParamBlock;
        this.m_OperationInputs = null;
        this.m_RoutingInfo = routingInfo;
        this.m_strRequestInstObjid = strRequestInstObjid;
    }

    /**
     * Constructs the command object for an AIF operation. The operation name must not be
     * null or empty and the inputs must not be a legacy parameter block.
     */
    public ActionVo(String operationId, OperationInputs inputs, OperationInfo operationInfo, RoutingInfo routingInfo) {
        // Throws for a null or empty operation name, and also when the inputs are a SvcParamBlock,
        // so a legacy block cannot enter through the AIF path. Null inputs pass the check.
        if(inputs instanceof SvcParamBlock || operationId == null || operationId.length() == 0) {
            throw new RuntimeException("Illegal operation name, operation name can not be null or empty");
        }
        // The legacy block is cleared, so getSvcParamBlock returns null for a vo built from an AIF
        // operation.
        this.m_SvcParamBlock = null;
        this.m_OperationName = operationId;
        this.m_OperationInputs = inputs;
        this.m_OperationInfo = operationInfo;
        this.m_RoutingInfo = routingInfo;
    }

    /**
     * Constructs the command object for an AIF operation. The operation name must not be
     * null or empty and the inputs must not be a legacy parameter block.
     */
    public ActionVo(String operationId, OperationInputs inputs, OperationInfo operationInfo, RoutingInfo routingInfo, String strRootProcInstObjid, String strSteptInstObjid) {
        // Same checks as the four-argument AIF constructor. This variant also sets the root
        // process instance id and the step request id.
        if(inputs instanceof SvcParamBlock || operationId == null || operationId.length() == 0) {
            throw new RuntimeException("Illegal operation name, operation name can not be null or empty");
        }
        this.m_SvcParamBlock = null;
        this.m_OperationName = operationId;
        this.m_OperationInputs = inputs;
        this.m_OperationInfo = operationInfo;
        this.m_RoutingInfo = routingInfo;
        m_strProcInstObjid = strRootProcInstObjid;
        m_strRequestInstObjid = strSteptInstObjid;
    }

    /**
     * Constructs the command object for an AIF operation. The operation name must not be
     * null or empty and the inputs must not be a legacy parameter block.
     */
    public ActionVo(String operationId, OperationInputs inputs, OperationInfo operationInfo, RoutingInfo routingInfo, String strRootProcInstObjid, String strSteptInstObjid, String additionalInfo) {
        // Same checks as the other AIF constructors. This variant also sets the additional info.
        if(inputs instanceof SvcParamBlock || operationId == null || operationId.length() == 0) {
            throw new RuntimeException("Illegal operation name, operation name can not be null or empty");
        }

        m_SvcParamBlock = null;
        m_OperationName = operationId;
        m_OperationInputs = inputs;
        m_RoutingInfo = routingInfo;
        m_OperationInfo = operationInfo;
        m_strProcInstObjid = strRootProcInstObjid;
        m_strRequestInstObjid = strSteptInstObjid;
        m_AdditionalInfo = additionalInfo;
    }

    /**
     * Constructs the command object for an AIF operation. The operation name must not be
     * null or empty and the inputs must not be a legacy parameter block.
     */
    public ActionVo(String operationId, OperationInputs inputs, OperationInfo operationInfo, RoutingInfo routingInfo, String strRootProcInstObjid) {
        // Same checks as the other AIF constructors.
        if(inputs instanceof SvcParamBlock || operationId == null || operationId.length() == 0) {
            throw new RuntimeException("Illegal operation name, operation name can not be null or empty");
        }
        this.m_SvcParamBlock = null;
        this.m_OperationName = operationId;
        this.m_OperationInputs = inputs;
        this.m_OperationInfo = operationInfo;
        this.m_RoutingInfo = routingInfo;
        this.m_strProcInstObjid = strRootProcInstObjid;
    }

    /**
     * Sets the routingInfo object.
     * 
     * @param routingInfo
     *            The routingInfo written into the vo.
     */
    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.m_RoutingInfo = routingInfo;
    }

    /**
     * Sets the svcParamBlock object.
     * 
     * @param svcParamBlock
     *            The svcParamBlock written into the vo.
     */
    public void setSvcParamBlock(SvcParamBlock svcParamBlock) {
        // The setters do no validation. Setting both a parameter block and operation inputs leaves
        // both in the vo, which the AIF constructors never allow.
        this.m_SvcParamBlock = svcParamBlock;
    }

    /**
     * Sets the operation inputs.
     * @param operationInputs
     *            The OperationInputs written into the vo.
     */
    public void setOperationInputs(OperationInputs operationInputs) {
        this.m_OperationInputs = operationInputs;
    }

    /**
     * Sets the additionalInfo object.
     * 
     * @param additionalInfo
     *            The additinoalInfo object written into the vo.
     */
    public void setAdditionalInfo(String additionalInfo) {
        this.m_AdditionalInfo = additionalInfo;
    }

    /**
     * Sets the requestInstObjid object.
     * 
     * @param strRequestInstObjid
     *            The requestInstObjid object written into the vo.
     */
    public void setRequestInstObjid(String strRequestInstObjid) {
        this.m_strRequestInstObjid = strRequestInstObjid;
    }

    /**
     * Sets the operationInfo object.
     *
     * @param operationInfo
     *            The operationInfo object written into the vo.
     */
    public void setOperationInfo(OperationInfo operationInfo) {
        // The operation info is kept only in memory, because writeExternal does not write it.
        this.m_OperationInfo = operationInfo;
    }

    /**
     * Sets the AIF operation name property.
     * 
     * @param operationName
     *            The operation name.
     */
    public void setAifOperationName(String operationName) {
        // Unlike the AIF constructors, this setter accepts a null or empty name.
        m_OperationName = operationName;
    }

    /**
     * Sets the the ProcInstObjid value.
     * 
     * @param strProcInstObjid
     *            The the ProcInstObjid value written into the vo.
     */
    public void setProcInstObjid(String strProcInstObjid) {
        m_strProcInstObjid = strProcInstObjid;
    }

    /**
     * Returns the RoutingInfo object.
     * 
     * @return the RoutingInfo object.
     */
    public RoutingInfo getRoutingInfo() {
        return m_RoutingInfo;
    }

    /**
     * Returns the SvcParamBlock object.
     * 
     * @return the SvcParamBlock object.
     */
    public SvcParamBlock getSvcParamBlock() {
        return m_SvcParamBlock;
    }

    /**
     * Returns the operation inputs.
     * @return OperationInputs.
     */
    public OperationInputs getOperationInputs() {
        return m_OperationInputs;
    }

    /**
     * Returns the AdditionalInfo object.
     * 
     * @return the AdditionalInfo object.
     */
    public String getAdditionalInfo() {
        return m_AdditionalInfo;
    }

    /**
     * Gets the request instance object identifier.
     * 
     * @return The request instance object identifier.
     */
    public String getRequestInstObjid() {
        return m_strRequestInstObjid;
    }

    /**
     * Returns the request's root process instance Objectid.
     * 
     * @return the request's root process instance Objectid.
     */
    public String getProcInstObjid() {
        return m_strProcInstObjid;
    }
    
    /**
     * Returns the AIF opertion name.
     * 
     * @return the AIF operation name.
     */
    public String getAifOperationName() {
        return m_OperationName;
    }

    /**
     * Returns the Action operation info.
     *
     * @return the operation info or null for legacy apis.
     */
    public OperationInfo getOperationInfo() {
        // Always null on a deserialized instance, since readExternal never sets this field.
        return m_OperationInfo;
    }      
}
