/*
 * Declares the read, write and validate operations of a data access path; reads and writes name
 * their target through a DataPathHeader.
 */
package com.dalvatec.sam;

import com.dalvatec.cbo.Session;

public interface IDataAccessPath {
    public Object readItem(Session cboSession, DataPathHeader pathHeader, boolean readOnly, boolean finalToken);

    public void writeItem(Session cboSession, DataPathHeader pathHeader, Object fldValue, int writeFlag);

    public Object validatePath(Session cboSession, String relativePath);
}
