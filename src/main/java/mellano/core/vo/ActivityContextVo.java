package mellano.core.vo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * <code>ActivityContextVo</code> class is a <code>value-object</code> class used to deliver
 * ActEntry data and model Object focus.
 ***/
@SuppressWarnings({"unchecked","serial"})
public class ActivityContextVo implements Externalizable {
	/**
	 * Externalizing version
	 */
	private static final int VERSION_1 = 1;

	/**
	 * Vo Serialization id
	 */
	private static final long serialVersionUID = 7601914349969039391L;

	/***
	 * The ActEntry Objectid
	 ***/
	private String m_strActEntryObjid;

	/***
	 * The focus type name
	 ***/
	private String m_strFocusType;

	/***
	 * The focus object id
	 ***/
	private String m_strFocusObjid;

	/***
	 * The userObjid object id
	 ***/
	private String m_strUserObjid;

	// //////////// - Externalizable implementation - ///////////////

	/**
	 * Writes the serialized instance field to the specified <code>stream</code>.
	 * 
	 * @param out
	 *            the <code>ObjectOutput</code> to write to
	 * @exception IOException
	 *                Includes any I/O exceptions that may occur
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The layout is a version byte, then the four ids in this fixed order. All four are
		// Strings, so swapping two lines here or in readExternal silently swaps values instead of
		// failing.
		out.writeByte(VERSION_1);

		out.writeObject(m_strActEntryObjid);
		out.writeObject(m_strFocusType);
		out.writeObject(m_strFocusObjid);
		out.writeObject(m_strUserObjid);

	}

	/**
	 * Populates the current object from a serialized object instance represented by the
	 * <code>in</code> stream.
	 * 
	 * @param in
	 *            the <code>ObjectInput</code> stream to read data from in order to restore the
	 *            object.
	 * @exception IOException
	 *                If I/O errors occur.
	 * @exception ClassNotFoundException
	 *                If the class for an object being restored cannot be found.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// serialization version, only one exists
		in.readByte();
		// The version byte just read is ignored, so any stream is read with the version 1 layout.
		// The ids are restored by position in the order written.
		m_strActEntryObjid = (String) in.readObject();
		m_strFocusType = (String) in.readObject();
		m_strFocusObjid = (String) in.readObject();
		m_strUserObjid = (String) in.readObject();

	}

	// //////////// - End of Externalizable methods implementation - ///////////////

	/***
	 * The ActivityContext default contstructor
	 ***/
	public ActivityContextVo() {
	}

	/***
	 * The full parameters constructor
	 * 
	 * @param strActEntryObjid
	 *            The actEntry obgectid
	 * @param strFocusType
	 *            The Focus Type Name
	 * @param strFocusObjid
	 *            The focus object id
	 * @param strUserObjid
	 *            The user object id
	 ***/
	public ActivityContextVo(String strActEntryObjid, String strFocusType, String strFocusObjid, String strUserObjid) {
		// Any of the four ids may be null. They are stored and serialized as given, and null comes
		// back as null.
		this.m_strActEntryObjid = strActEntryObjid;
		this.m_strFocusType = strFocusType;
		this.m_strFocusObjid = strFocusObjid;
		this.m_strUserObjid = strUserObjid;
	}

	/***
	 * Sets the Activity Entry dobjid
	 * 
	 * @param strActEntryObjid
	 *            The Activity Entry dobjid
	 ***/
	public void setActEntryObjid(String strActEntryObjid) {
		// The setters do no checks, so an id can be changed to null after construction.
		this.m_strActEntryObjid = strActEntryObjid;
	}

	/***
	 * Sets the activity entry focus type
	 * 
	 * @param strFocusType
	 *            The activity entry focus type
	 ***/
	public void setFocusType(String strFocusType) {
		this.m_strFocusType = strFocusType;
	}

	/***
	 * Sets the activity entry focus object id
	 * 
	 * @param strFocusObjid
	 *            The activity entry focus object id
	 ***/
	public void setFocusObjid(String strFocusObjid) {
		this.m_strFocusObjid = strFocusObjid;
	}

	/***
	 * Sets the activity entry user object id
	 * 
	 * @param strUserObjid
	 *            The activity entry user object id
	 ***/
	public void setUserObjid(String strUserObjid) {
		this.m_strUserObjid = strUserObjid;
	}

	/***
	 * Gets the activity entry objid
	 * 
	 * @return The activity entry objid
	 ***/
	public String getActEntryObjid() {
		return this.m_strActEntryObjid;
	}

	/***
	 * Gets the activity entry focus type
	 * 
	 * @return The activity entry focus type
	 ***/
	public String getFocusType() {
		return this.m_strFocusType;
	}

	/***
	 * Gets the activity entry focus object id
	 * 
	 * @return The activity entry focus object id
	 ***/
	public String getFocusObjid() {
		return this.m_strFocusObjid;
	}

	/***
	 * Gets the activity entry user object id
	 * 
	 * @return The activity entry user object id
	 ***/
	public String getUserObjid() {
		return this.m_strUserObjid;
	}
}
