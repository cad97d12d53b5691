/*
 * Holds a log payload object and a text note, plus an operation id and operation info added in
 * version 2. Serialization is written by hand through Externalizable, and each stream starts with
 * a version byte. The constructors keep the payload only if it implements Serializable, so other
 * objects are stored as null. The typed getters return the payload cast to SvcParamBlock or
 * OperationInputs, or null when it has another type.
 */
package com.dalvatec.sam;

import mellano.core.vo.SvcParamBlock;

import com.mellano.aif.consumer.OperationInfo;
import com.mellano.aif.consumer.OperationInputs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 *    The log VO class to track information required for logging
 *    The object being used for processing service provider logs would hold the information tracked by this VO
 */

public class LogDataVo implements java.io.Externalizable {
    
    private static final long serialVersionUID = 2614272578099155807L;
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    String m_AdditionalInfo;
    Object m_Object;
    String m_OperationId;
    OperationInfo m_OperationInfo;
    
    public void writeExternal(ObjectOutput out) throws IOException{
        // Writing always emits version 2, and the order of the four objects must match
        // readExternal exactly.
        out.writeByte(VERSION_2);// version 2 adds the operation values
        out.writeObject(m_AdditionalInfo);
        out.writeObject(m_Object);
        out.writeObject(m_OperationId);
        out.writeObject(m_OperationInfo);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // A version 1 stream holds only two objects, so reading stops after them and the operation
        // fields stay null.
        int version = in.readByte();
        m_AdditionalInfo = (String) in.readObject();
        m_Object = in.readObject();
        if(version == VERSION_2){
            m_OperationId = (String) in.readObject();
            m_OperationInfo = (OperationInfo) in.readObject();
        }
    }
	
	public LogDataVo() {
	}
	
	public LogDataVo(Object obj, String additionalInfo) {
		// An object that is not Serializable is silently left out, so getObject returns null for
		// it.
		if(obj instanceof Serializable){
			m_Object = obj;
		}
		m_AdditionalInfo = additionalInfo;
	}
	
    public LogDataVo(String operationId,Object obj, OperationInfo opInfo ,String additionalInfo) {
        if(obj instanceof Serializable){
            m_Object = obj;
        }
        m_AdditionalInfo = additionalInfo;
        m_OperationId = operationId;
        m_OperationInfo = opInfo;
    }
    
    public String getAdditionalInfo(){
		return m_AdditionalInfo;
	}
	
	public SvcParamBlock getSvcParamBlock(){
		if(m_Object instanceof SvcParamBlock)
			return (SvcParamBlock) m_Object;
		else
			return null;
	}
    
    public OperationInputs getOperationInputs(){
        if(m_Object instanceof OperationInputs)
            return (OperationInputs) m_Object;
        else
            return null;
    }
    
    public String getOperationId(){
        return m_OperationId;
    }

    public OperationInfo getOperationInfo(){
        return m_OperationInfo;
    }
    
	public Object getObject(){
		return m_Object;
	}

	
}
