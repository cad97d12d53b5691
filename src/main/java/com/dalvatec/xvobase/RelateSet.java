/*
 * Records relate, unrelate and unrelate-all requests as CommandSet entries in one list, kept in
 * call order, so that package code can read them back by index through getRelateRecordSize and
 * getRelateInfo. Serialization writes a version byte followed by the whole list, and reading
 * mirrors that order.
 */
package com.dalvatec.xvobase;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;

public class RelateSet implements Externalizable {
	private static final long serialVersionUID = 8951102244783694428L;

	/**
	 * Written as the first byte by writeExternal; readExternal reads the byte back but does not
	 * check its value.
	 */
	private static final int VERSION_1 = 1;

	static final int RELATE_SET_COMMAND_RELATE = 1;
	static final int RELATE_SET_COMMAND_UNRELATE = 2;
	static final int RELATE_SET_COMMAND_UNRELATEALL = 3;

	/**
	 * Writes this object to an ObjectOutput stream.  
	 *
	 * @param out object to whom this object should be serialized
	 * @exception IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		// write version
		out.writeByte(VERSION_1);

		out.writeObject(m_CommandRecord);
	}

	/**
	 * Reads this object from an ObjectInput stream.  
	 *
	 * @param in object from whom this object should be deserialized
	 * @exception java.io.IOException
	 * @exception ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// read version.
		in.readByte();

		// The cast holds only for a stream produced by writeExternal, which writes the list right
		// after the version byte.
		m_CommandRecord = (ArrayList)in.readObject();
	}

	/**
	 * One recorded request: its command code, relation name, the object it starts from, and the
	 * related object.
	 */
	class CommandSet implements Serializable {
		int m_nCommand;
		String m_strRelationName;
		Xvo m_xvoParentObject;
		Xvo m_xvoChildObject;
	
		CommandSet(int command, String relationName, Xvo focusObj, Xvo relatedObj) {
			m_nCommand = command;
			m_strRelationName = relationName;
			m_xvoParentObject = focusObj;
			m_xvoChildObject = relatedObj;
		}
	
		int getCommand() {
			return m_nCommand; 
		}

		void setCommand(int command) {
			m_nCommand = command;
		}

		String getRelationName() {
			return m_strRelationName;
		}

		void setRelationName(String relationName) {
			m_strRelationName = relationName;
		}

		Xvo getParentObject() {
			return m_xvoParentObject;
		}

		void setParentObject(Xvo focusObject) {
			m_xvoParentObject = focusObject;
		}

		Xvo getChildObject() {
			return m_xvoChildObject;
		}

		void setChildObject(Xvo relatedObject) {
			m_xvoChildObject = relatedObject;
		}

	}

	/**
	 * Entries are appended in call order and never merged, so duplicate requests stay as separate
	 * entries.
	 */
	ArrayList m_CommandRecord = new ArrayList();

	public void relate(Xvo fromObject, Xvo toObject, String relationName) {
		m_CommandRecord.add(new CommandSet(RELATE_SET_COMMAND_RELATE, relationName, fromObject, toObject));
	}

	public void unrelate(Xvo fromObject, Xvo toObject, String relationName) {
		m_CommandRecord.add(new CommandSet(RELATE_SET_COMMAND_UNRELATE, relationName, fromObject, toObject));
	}

	/**
	 * The child slot is left null because the request names only one object.
	 */
	public void unrelateAll(Xvo relateObj, String relationName) {
		m_CommandRecord.add(new CommandSet(RELATE_SET_COMMAND_UNRELATEALL, relationName, relateObj, null));
	}

	int getRelateRecordSize() {
		return m_CommandRecord.size();
	}

	/**
	 * Results come back through the caller's arrays, so command needs length 1 and objValues
	 * length 3; after relate(a, b, "r"), index 0 gives command[0]=1 and objValues {"r", a, b}.
	 */
	void getRelateInfo(int index, int[] command, Object[] objValues) {
		CommandSet com = (CommandSet)m_CommandRecord.get(index);

		command[0] = com.getCommand();
		objValues[0] = com.getRelationName();
		objValues[1] = com.getParentObject();
		objValues[2] = com.getChildObject();
	}	

}
