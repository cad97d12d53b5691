package com.dalvatec.daevtadmin;

/**
 * Virtual table definition class that contains member
 * variables to declare a table, an array of foreign key targets
 * and an array of foreign key names.
 * 
 * @category Table Definition
 */
public final class KdaTableDef
{
    String m_TableName;
    String[] m_FKTargetTableNames;
    String[] m_FKNames;

    /**
     * Constructor - accepts the table name, the target table names
     * and the foreign key names in order to be set.
     * 
     * @param strTableName The name of the table
     * @param TargetTableNames The target table names specified in the array
     * @param FKNames The foreign key names
     */
    KdaTableDef( String strTableName, String[] TargetTableNames, String[] FKNames )
    {
        // The arrays are kept by reference, not copied. Later changes by the caller, or through
        // the getters, show up in this definition.
        m_TableName = strTableName;
        m_FKTargetTableNames = TargetTableNames;
        m_FKNames = FKNames;
    }

    /**
     * @return the table name
     */
    public String getTableName()
    {
        return m_TableName;
    }

    String[] getTargetTableNames()
    {
        return m_FKTargetTableNames;
    }

    String[] getFKNames()
    {
        return m_FKNames;
    }
}
