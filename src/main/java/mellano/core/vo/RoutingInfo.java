package mellano.core.vo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * <code>RoutingInfo</code> class is a <code>value-object</code> class used to
 * define Resource and parallelism configurations for Actions. <br>
 * The <code>RoutingInfo</code> class defines mainly the <b>Resource Routing id</b> (Resource Instance objid) and the
 * <b>Action Dependency Id </b>.
 * <p>
 * The <b>RoutingId </b> defines the target resource <b>instance id </b> where the action should run on.
 * </p>
 * <br>
 * A detail description of parallelism routing:
 * <ul>
 * <li>
 * By default Actions for the same resource can be executed in parallel by calling processes. In
 * order to change the default behavior, you should add a <b>flow break </b>. When a flow break
 * occurs, all subsequent actions for the same resource will not run until the flow break acton will
 * complete.</li>
 * <li>
 * By default, Actions for the same resource will execute in parallel, only if the requests are
 * created under different root requests (under different initOrder processes) i.e Create/Disconnect
 * order does not mean they will execute in the right order sequentially. If you wish to make sure
 * certain actions will not be executed in parallel even when created under different root requests
 * (proc-managers) you should set a unique sequence key, shared by which those actions should be
 * executed sequentially.</li>
 * <li>
 * By default, actions will not start before all his dependent actions have been finished
 * successfully. By setting the Dependent Type to an <b>Action Dependent Id </b>you can define
 * liberal dependency (i.e. Action B should start only after Action S has been completed - does not
 * care what happened). If you set the Dependent Type to <b>'Action Exclusive'</b>, Action B should
 * be canceled if Action S had an error.</li>
 * </ul>
 * </p>
 ***/

@SuppressWarnings({"serial", "deprecation"})
public class RoutingInfo implements Externalizable {
    // //////////// - Start of Externalizable methods implementation - ///////////////
    /**
     * Identifier of current serialization version of this class instances. This should change if
     * addition/deletion of class instance data is performed.
     */
    private static final int VERSION_1 = 1;

    /**
     * serialVersionUID is needed for cross JVM support.
     */
    private static final long serialVersionUID = 2933983438646157599L;

    /**
     * The main resource which this action should run on, this value should be set to the resource instance Objectid.
     */
    private String m_RoutingId;

    /**
     * This a list of Actions which are the dependent for this action (Action will run only if these actions have been completed successfully).
     */
    private String m_DependentId;

    /**
     * The serial key is used in order to prioritize a set of actions in the execution queue
     */
    private String m_strSequenceKey;

    /**
     * The requested effective date for the action
     */
    private Date m_EffectiveDate;

    /**
     * The type of dependency to the Actions defined in the dependet id string
     * (see {@link #DEPENDED_TYPE_SHARED} and {@link #DEPENDED_TYPE_EXCLUSIVE}).
     */
    private int m_nDependentType;

    /**
     * Writes the serialized instance field to the specified <code>stream</code>.
     * 
     * @param out
     *            the <code>ObjectOutput</code> to write to
     * @exception IOException
     *                Includes any I/O exceptions that may occur
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The layout is a version byte, four objects, then the dependent type as a raw int. The
        // int is read back with readInt, so changing its type on one side breaks the stream.
        out.writeByte(VERSION_1);

        // A null id, key or date is written as null and read back as null.
        out.writeObject(m_RoutingId);
        out.writeObject(m_DependentId);
        out.writeObject(m_strSequenceKey);
        out.writeObject(m_EffectiveDate);
        out.writeInt(m_nDependentType);
    }

    /**
     * Populates the current object from a serialized object instance represented by the
     * <code>in</code> stream.
     * 
     * @param in
     *            the <code>ObjectInput</code> stream to read data from in order
     *            to restore the object.
     * @exception IOException
     *                if I/O errors occur.
     * @exception ClassNotFoundException
     *                If the class for an object being restored cannot be found.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // serialization version, only one exists
        in.readByte();

        // The version byte read above is discarded, so every stream is read with the version 1
        // layout. Fields are restored by position in the order written.
        m_RoutingId = (String) in.readObject();
        m_DependentId = (String) in.readObject();
        m_strSequenceKey = (String) in.readObject();
        m_EffectiveDate = (Date) in.readObject();
        m_nDependentType = in.readInt();
    }

    // //////////// - End of Externalizable methods implementation - ///////////////

    /**
     * <code>RoutingInfo</code> class contains all the required source info, for
     * calling a Service.
     */
    public RoutingInfo() {
    }

    /**
     * Creates a <code>RoutingInfo</code> class instance.
     * 
     * @param strRoutingId
     *            Resource instance objid (optional).
     * @param strDependentId
     *            The Actions for which this action should wait, this list is delimited by <b>","</b> sign.
     * @param strSequenceKey
     *            The sequential running key, actions with this key will be serialized into the queue.
     * @param effectiveDate
     *            The action effective date (optional)
     * @param nDependentType
     *            The type of dependency to the Actions defined in the dependet id string.  
     *        (there are two optional values: 0-When dependencies are satisfied start the action, 1-When dependencies are satisfied start the action, if one of the actions did not complete successfully, cancel the current action. 
     * 
     */
    public RoutingInfo(String strRoutingId, String strDependentId, String strSequenceKey, Date effectiveDate, int nDependentType) {
        // Arguments are stored as given. The dependent type is not range-checked, so values other
        // than DEPENDED_TYPE_SHARED and DEPENDED_TYPE_EXCLUSIVE pass through.
        this.m_RoutingId = strRoutingId;
        this.m_DependentId = strDependentId;
        this.m_strSequenceKey = strSequenceKey;
        this.m_EffectiveDate = effectiveDate;
        this.m_nDependentType = nDependentType;
    }

    /**
     * The resource instance objid
     * 
     * @param routingId
     *            The resource instance objid
     */
    public void setRoutingId(String routingId) {
        this.m_RoutingId = routingId;
    }

    /**
     * The actions (comma delimited string) for which this action should wait before runnung (optional)
     * 
     * @param dependentId
     *            The actions (comma delimited string) for which this action should wait before runnung.
     */
    public void setDependentId(String dependentId) {
        // The comma-delimited list, for example "A1,A2", is stored as one string and is not parsed
        // or validated here.
        this.m_DependentId = dependentId;
    }

    /**
     * The sequence key for the release queue
     * 
     * @param strSequenceKey
     *            The sequence key for the release queue
     */
    public void setSequenceKey(String strSequenceKey) {
        this.m_strSequenceKey = strSequenceKey;
    }

    /**
     * The dependent mode (default is 0)
     * 
     * @param nDependencyType
     *            The dependent mode
     */
    public void setDependentType(int nDependencyType) {
        // No range check. An instance that never sets this keeps 0, which equals
        // DEPENDED_TYPE_SHARED.
        this.m_nDependentType = nDependencyType;
    }

    /**
     * The effective date for this releease queue
     * 
     * @param effectiveDate
     *            The effective date for this releease queue
     */
    public void setEffectiveDate(Date effectiveDate) {
        // The Date is stored by reference, so later changes to the caller's Date object change
        // this routing info too.
        this.m_EffectiveDate = effectiveDate;
    }

    /**
     * The resource instance objid
     * 
     * @return The resource instance objid
     */
    public String getRoutingId() {
        return m_RoutingId;
    }

    /**
     * The actions (comma delimited string) for which this action should wait before runnung (optional)
     * 
     * @return The actions (comma delimited string) 
     */
    public String getDependentId() {
        return this.m_DependentId;
    }

    /**
     * The sequence key for the release queue
     * 
     * @return The sequence key for the release queue
     */
    public String getSequenceKey() {
        return this.m_strSequenceKey;
    }

    /**
     * The dependent type (default is 0)
     * 
     * @return The dependent type
     */
    public int getDependentType() {
        // Returns 0, which is DEPENDED_TYPE_SHARED, when neither the constructor nor the setter
        // supplied a value.
        return this.m_nDependentType;
    }

    /**
     * The effective date for this releease queue
     * 
     * @return The effective date for this releease queue
     */
    public Date getEffectiveDate() {
        // Returns the stored Date instance itself, so changes to it affect this object.
        return this.m_EffectiveDate;
    }

    /** 
     * Liberal dependency (i.e. Action B should start only after Action S has been completed) 
     ***/
    public static final int DEPENDED_TYPE_SHARED = 0;

    /** 
     * Hard dependency type (i.e. Action B should start only after Action S has been completed successfully i.e. 'EXCLUSIVE')
     ***/
    public static final int DEPENDED_TYPE_EXCLUSIVE = 1;
}
