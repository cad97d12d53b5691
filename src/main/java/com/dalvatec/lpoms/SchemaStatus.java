/*
 * Holds an object id (default "-10"), an int bit mask of flags and a 2-by-18 boolean status table,
 * and reconciles its id against a base object's id in bChangeObjId. The status table is transient,
 * so readObject rebuilds it, all false, after the default fields are read.
 */
package com.dalvatec.lpoms;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

public class SchemaStatus implements Serializable {
    String  m_strObjId = "-10";
    int     m_nFlags;
    // Control array, indexed by status type (0 or 1) and status (0..17)
    transient
    boolean m_bControl[][] = new boolean[2][18];

    /**
     * Without this reallocation the transient table would be null after deserialization and every
     * status-flag call would fail.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        m_bControl = new boolean[2][18];
    }

    public String getObjId() {
    	return m_strObjId;
    }
    void setObjId(String strObjId) {
    	m_strObjId = strObjId;
    }

	public void setFlags(int nFlags) {
		m_nFlags = nFlags;
	}

	public void setFlag(int nFlags) {
		// Only ORs bits in, e.g. flags 0x1 then setFlag(0x4) gives 0x5.
		m_nFlags |= nFlags;
	}

	public void unSetFlag(int nFlags) {
		// Clears just the given bits, e.g. 0x5 with unSetFlag(0x1) gives 0x4.
		m_nFlags &= ~nFlags;
	}

	public boolean isFlagSet(int nFlag) {
		boolean bRet = false;
		// True if any bit of nFlag is set, not all: isFlagSet(0x3) on flags 0x2 is true.
		bRet = ((nFlag & m_nFlags) == 0) ? false : true;
		return bRet;
	}

	public int getFlags() {
		return m_nFlags;
	}
    void initControl() {
        for(int nBoolIdx=0; nBoolIdx<18; nBoolIdx++) {
            m_bControl[0][nBoolIdx]=false;
            m_bControl[1][nBoolIdx]=false;
        }
    }

    void setStatusFlag(int nStatusType, int nStatus) {
        // A type outside 0..1 or a status outside 0..17 throws ArrayIndexOutOfBoundsException.
        m_bControl[nStatusType][nStatus]=true;
    }
    void unSetStatusFlag(int nStatusType, int nStatus) {
        m_bControl[nStatusType][nStatus]=false;
    }
    boolean isStatusFlagSet(int nStatusType, int nStatus) {
        return m_bControl[nStatusType][nStatus];
    }

    // Special routine for objid changes
    boolean bChangeObjId(SchemaStatus baseObject) {
        boolean bDiffers = false;

        // An id counts as usable when it is neither "-10" nor empty per UtlMisc.isEmptyObjid; this
        // branch runs if either side has one.
        if (    ((!"-10".equals(getObjId()) && !UtlMisc.isEmptyObjid(getObjId()))
                 ||(!UtlMisc.isEmptyObjid(baseObject.getObjId()) && !"-10".equals(baseObject.getObjId()))
                )
           ) {
            // A conflict arises only when this id is usable and differs from the base id;
            // otherwise the base id is copied in.
            if    ((!"-10".equals(getObjId()) && !UtlMisc.isEmptyObjid(getObjId()))
                        && !Objects.equals(getObjId(), baseObject.getObjId())) {
               // Declare a conflict in User change
               bDiffers = true;
            }
            else {
                // Inherit original value
                setObjId(baseObject.getObjId());
            }
        }
        else {
            // Both objids are bogus or empty: declare a conflict in the objid status (type 0, flag 17)
            setStatusFlag(0, 17);
            bDiffers = true;
        }
        return(bDiffers);
    }

}
