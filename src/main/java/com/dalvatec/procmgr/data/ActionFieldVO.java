package com.dalvatec.procmgr.data;

/**
 * ActionFieldVO class represents a svc_fld.
 */

public class ActionFieldVO extends ValueObject implements Comparable {

    /**
     * Plain value object for svc_fld. Unlike ActionFldInstVO, its setters keep no dirty state.
     */
    static final long serialVersionUID = 736603492713674101L;
    /**
     * Member variables
     */

    private String m_FieldName   = null;
    private String m_Path        = null;
    private int    m_Type        = 0;
    private int    m_FieldFlags  = 0;
    private String m_DependValue = null;
    private String m_TargetName  = null;
    private String m_InputValue  = null;

    public ActionFieldVO() {
        // Passes the object type that getObjectType later reports for this row.
        super("svc_fld");
    }

    /**
     * Returns the field name.
     * @return the field name.
     */

    public String getFieldName() {
        return m_FieldName;
    }


    /**
     * Returns the path.
     * @return the path.
     */

    public String getPath() {
        return m_Path;
    }

    /**
     * Returns the type.
     * @return the type.
     */

    public int getType() {
        return m_Type;
    }

    /**
     * Returns the field flags.
     * @return the field flags.
     */

    public int getFieldFlags() {
        return m_FieldFlags;
    }

    /**
     * Returns the depend value.
     * @return the depend value.
     */

    public String getDependValue() {
        return m_DependValue;
    }

    /**
     * Returns the target name.
     * @return the target name.
     */

    public String getTargetName() {
        return m_TargetName;
    }

    /**
     * Returns the input value.
     * @return the input value.
     */

    public String getInputValue() {
        return m_InputValue;
    }

    /**
     * Sets the field name.
     * @param fieldName the field name.
     */

    public void setFieldName(String fieldName) {
        m_FieldName = fieldName;
    }

    /**
     * Sets the path.
     * @param path the path.
     */

    public void setPath(String path) {
        m_Path = path;
    }

    /**
     * Sets the type.
     * @param type the type.
     */

    public void setType(int type) {
        m_Type = type;
    }

    /**
     * Sets the field flags.
     * @param fieldFlags the field flags.
     */

    public void setFieldFlags(int fieldFlags) {
        m_FieldFlags = fieldFlags;
    }

    /**
     * Sets the depend value.
     * @param dependValue the depend value.
     */

    public void setDependValue(String dependValue) {
        m_DependValue = dependValue;
    }

    /**
     * Sets the target name.
     * @param targetName the target name.
     */

    public void setTargetName(String targetName) {
        m_TargetName = targetName;
    }

    /**
     * Sets the input value.
     * @param inputValue the input value.
     */

    public void setInputValue(String inputValue) {
        m_InputValue = inputValue;
    }

    /**
     * Compares the objids.
     * @param obj the object.
     * @return an integer.
     */

    public int compareTo(Object obj) {
       // Any argument that is not an ActionFieldVO throws ClassCastException. A null objid on this
       // object throws NullPointerException.
       ActionFieldVO fldVO = (ActionFieldVO)obj;

       // Objids are ordered as strings, so "10" sorts before "9".
       return getObjid().compareTo(fldVO.getObjid());

    }

}
