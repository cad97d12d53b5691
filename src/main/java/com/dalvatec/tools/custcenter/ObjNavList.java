/*
 * Keeps a bounded back/forward history of object names with a cursor, in the way a browser's
 * history works. addObject pushes a name after the cursor, first dropping the oldest entry when
 * the list is full and the cursor is at the end. Adding while the cursor is behind the end
 * discards the forward entries. back and next move the cursor only when a neighbour exists and
 * return null otherwise. getCurrentObject on an empty list throws, because ArrayList.get rejects
 * index 0 when nothing is stored.
 */
package com.dalvatec.tools.custcenter;

import java.util.ArrayList;

public class ObjNavList {

    ArrayList m_listNavObjects = null;
    /**
     * Maximum number of entries, 20 unless the int constructor sets it. It also sizes the list's
     * initial capacity.
     */
    int m_nMaxSize = 20;
    /**
     * Cursor into m_listNavObjects. It is 0 on an empty list, so it only marks a real entry once
     * something has been added.
     */
    int m_nCurIndex = 0;

    public ObjNavList() {
        initList();
    }

    public ObjNavList(int nSize) {
        m_nMaxSize = nSize;
        initList();
    }

    void initList() {
        m_listNavObjects = new ArrayList(m_nMaxSize);
    }

    public ArrayList getNavList() {
        return m_listNavObjects;
    }

    public int getListSize() {
        return m_listNavObjects.size();
    }

    /**
     * Indices out of range are ignored silently instead of throwing.
     */
    void removeObject(int idx) {        

        if (idx < 0 || idx >= getListSize()) {            
            return;
        }

        m_listNavObjects.remove(idx);

    }

    /**
     * Overwrites idx and, if asked, trims everything after it. For example, [A,B,C,D] with idx 1,
     * X and true becomes [A,X].
     */
    void replaceObject(int idx, String strObjName, boolean bRemoveNextElements) {
        m_listNavObjects.set(idx, strObjName);        

        if (bRemoveNextElements) {
            if (idx >= getListSize() - 1) {
                return;
            }

            while (getListSize() > idx + 1) {
                removeObject(idx + 1);
            }
        }
    }

    public void addObject(String strObjName) {
        int nSize = getListSize();
        // When full and the cursor is on the last entry, the oldest entry is dropped first. With
        // max 3, [A,B,C] and the cursor on C, adding D gives [B,C,D] with the cursor on D.
        if (nSize == m_nMaxSize && m_nCurIndex + 1 >= nSize) {
            removeObject(0);
            // the list shifted by one, so keep size and current index in step
            nSize = getListSize();
            if (m_nCurIndex > 0) {
                m_nCurIndex--;
            }
        }

        if (m_nCurIndex + 1 >= nSize) {
            m_listNavObjects.add(strObjName);
            m_nCurIndex = getListSize() - 1;
        } else {
            // The cursor is behind the end, so forward history is cut. For example, [A,B,C] with
            // the cursor on B, adding D gives [A,B,D] with the cursor on D.
            replaceObject(m_nCurIndex + 1, strObjName, true);
            m_nCurIndex++;
        }

    }

    public String getObject(int idx) {
        return (String) m_listNavObjects.get(idx);
    }

    public String getCurrentObject() {
        return getObject(m_nCurIndex);
    }

    public int getCurrentIndex() {
        return m_nCurIndex;
    }

    public String getPreviousObject() {
        if (m_nCurIndex - 1 < 0) {
            return null;
        }

        return getObject(m_nCurIndex - 1);
    }

    public String getNextObject() {
        if (m_nCurIndex >= getListSize() - 1) {
            return null;
        }

        return getObject(m_nCurIndex + 1);
    }

    public String back() {
        String strPrevObject = getPreviousObject();

        if (strPrevObject != null) {
            m_nCurIndex--;
        }

        return strPrevObject;
    }

    public String next() {
        String strNextObject = getNextObject();

        if (strNextObject != null) {
            m_nCurIndex++;
        }

        return strNextObject;
    }

    /**
     * False on an empty list even though the cursor is 0.
     */
    boolean hasPreviousObjects() {
        if (getListSize() < 1) {
            return false;
        }

        return m_nCurIndex > 0;
    }

    /**
     * True only when an entry exists after the cursor. With [A,B,C] and the cursor on B, 1 < 2
     * gives true.
     */
    boolean hasNextObjects() {
        int nSize = getListSize();

        if (nSize < 1) {
            return false;
        }

        return m_nCurIndex < nSize - 1;
    }
}
