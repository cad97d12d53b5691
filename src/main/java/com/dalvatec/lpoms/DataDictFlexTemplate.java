package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents an object of Flex Attribute template.
 * 
 *
 */
public final class DataDictFlexTemplate 
        implements Serializable {

    /**
     * Object Id.
     */
    String m_strObjId;    

    /**
     * Flex Attribute template name defined by user.
     */
    String m_strName = "";  
    
    /**
     * Type of Flex Attribute template.
     */
    int m_nType;    

    /**
     * Description of Flex Attribute template.
     */
    String m_strDescription = "";    
    
    /**
     * Condition of Flex Attribute template.
     */
    String m_strCondition = "";    
    
    /**
     * The DataDictTable which this flex attribute template belongs to.
     */
    DataDictTable m_table = null;
    
    /**
     * A dynamic array to store all flex attributes.
     */
    ArrayList m_FlexDefinitionArray = new ArrayList();
    
    /**
     * A map to store flex attributes by its name.
     */
    HashMap m_MapName2FlexDefinition = new HashMap();

    /**
     * A map to store flex attributes by its object Id.
     */
    HashMap m_MapID2FlexDefinition = new HashMap();

    /**
     * Constructor.
     *
     */
    public DataDictFlexTemplate() {
    }
    
    /**
     * Constructor.
     *
     * @param table which this flex attribute template belongs to
     */
    public DataDictFlexTemplate(
            DataDictTable table ) {
        m_table = table;
    }

    /**
     * Constructs a template with the given id, name, type, description, condition and owning
     * table. A null name, description or condition is stored as "".
     */
    public DataDictFlexTemplate(
            String strObjID,
            String strTemplateName,
            int nTemplateType,
            String strDescription,
            String strCondition,
            DataDictTable table ) {

        m_strObjId = strObjID;
        m_strName = (strTemplateName == null) ? "" : strTemplateName;
        m_nType = nTemplateType;
        m_strDescription = (strDescription == null ) ? "" : strDescription;
        m_strCondition = (strCondition == null ) ? "" : strCondition;
        m_table = table;
    }

    /**
     * Reads this flex template from an input stream.
     */
    void readObject( ObjectInputStream s ) {
        
        try {
            // Fields are read in exactly the order writeObject writes them. Changing either order
            // breaks the other.
            m_strObjId = s.readUTF();
            m_strName = s.readUTF();
            m_nType = s.readInt();
            m_strDescription = s.readUTF();
            m_strCondition = s.readUTF();

            // The definition count comes before the definitions themselves.
            int nSize = s.readInt();
            
            DataDictFlexDefinition definition = null;
            
            getTable();
            for( ; nSize > 0; --nSize ) {
                // Each definition read passes through addFlexDefinition, which registers it with
                // the table and rebuilds both maps. So m_table must already be set, and ids that
                // repeat are added only once.
                definition = (DataDictFlexDefinition) s.readObject();
                addFlexDefinition( definition );
            }
            
        } catch( Exception e ) {
            // Any failure is rethrown as CboError carrying the cause's message. Fields already
            // read keep their new values.
            throw new CboError( 
                145752267, 
                "DataDictFlexTemplate.readObject",
                new String[]{ e.getMessage() } );
        }
    }

    /**
     * write this flex template to an output stream.
     */
    void writeObject( ObjectOutputStream s ) {
        
        try {
            UtlMisc.writeStrigToOutputStream( m_strObjId, s );
            UtlMisc.writeStrigToOutputStream( m_strName, s );
            s.writeInt( m_nType );
            
            UtlMisc.writeStrigToOutputStream( m_strDescription, s );
            UtlMisc.writeStrigToOutputStream( m_strCondition, s );
            
            int nSize = m_FlexDefinitionArray.size();
            // Definitions are written after their count, in list order, which is the order they
            // were added.
            s.writeInt( nSize );
            
            for( int i = 0; i < nSize; ++i ) {
                s.writeObject( (DataDictFlexDefinition) m_FlexDefinitionArray.get( i ) ); 
            }
        } catch( Exception e ) {
            throw new CboError( 
                145752267, 
                "DataDictFlexTemplate.writeObject",
                new String[]{ e.getMessage() } );
        }
    }

    /**
     * This member method gets object id of this template.
     *
     * @return template id
     */
    public String getObjId() {
        return m_strObjId;
    }

    /**
     * This member method gets flex attribute template name.
     *
     * @return flex attribute template name
     */
    public String getName() {
        return m_strName;
    }

    /**
     * This member method gets the table this flex attribute template belongs to.
     *
     * @return flex template table
     * @see DataDictTable
     */
    public DataDictTable getTable() {
        return m_table;
    }

    /**
     * This member method gets the condition of this flex attribute template.
     *
     * @return template condition
     */
    public String getCondition() {
        return m_strCondition;
    }

    /**
     * This member method gets flex attribute template description.
     *
     * @return flex attribute template description
     */
    public String getDescription() {
        return m_strDescription;
    }

    /**
     * This member method gets type of flex attribute template.
     *
     * @return template type
     */
    public int getType() {
        return m_nType;
    }

    /**
     * This member method gets the flex attribute template object Id.
     *
     * @return template id
     */
    public String getTemplateId() {
        return m_strObjId;
    }

    /**
     * This function adds a flex attribute definition to calling flex attribute template.
     *
     * @param definition a flex attribute definition
     * @return the flex attribute definition which stored in template
     * @see DataDictFlexTemplate#findFlexDefinitionById(String)
     * @see DataDictFlexTemplate#findFlexDefinition(String)
     */
    public DataDictFlexDefinition addFlexDefinition(
            DataDictFlexDefinition definition ) {
        
        if( definition == null ) {
            return null;
        }
        
        // The definition is first handed to the owning table. The instance the table returns, not
        // necessarily the argument, is what gets stored and returned. m_table must be non-null.
        DataDictFlexDefinition tableDefinition = m_table.addFlexDefinition( definition );
        // A definition whose id is already present is not added again, but the table's instance is
        // still returned.
        if( findFlexDefinitionById( tableDefinition.getObjId() ) == null ) {
            m_FlexDefinitionArray.add( tableDefinition );
            m_MapID2FlexDefinition.put( tableDefinition.getDefinitionId(), tableDefinition );
            // Names are keyed lowercased and trimmed, so " Color " and "color" match. A later
            // definition with a different id but the same key replaces the earlier one in this
            // map, while both stay in the list.
            m_MapName2FlexDefinition.put( tableDefinition.getName().toLowerCase().trim(), tableDefinition );
        }
        
        return tableDefinition;
    }
    
    /**
     * This method gets the count of total flex definitions for this flex template.
     *
     * @return the count of total flex definitions.
     */
    public int getFlexDefinitionCount() {
        return m_FlexDefinitionArray.size();
    }
    
    /**
     * This method gets the flex definition stored at a specified index.
     *
     * @param nIndex the index of flex definition in the flex array
     * @return flex attribute definition which stored in template
     * @see DataDictFlexTemplate#findFlexDefinitionById(String)
     * @see DataDictFlexTemplate#findFlexDefinition(String)
     * @see #getFlexDefinitionCount()
     */
    public DataDictFlexDefinition getFlexDefinition(
            int nIndex ) {
        
        // An index at or beyond the count returns null rather than throwing.
        if( nIndex < m_FlexDefinitionArray.size() ) {
            return (DataDictFlexDefinition) m_FlexDefinitionArray.get( nIndex );
        }
        return null;
    }

    /**
     * This method finds flex attribute definition for this template with a given
     * flex attribute definition object Id.
     *
     * @param strId flex attribute definition object Id
     * @return flex attribute definition which stored in template
     * @see DataDictFlexTemplate#findFlexDefinition(String)
     * @see DataDictFlexTemplate#getFlexDefinitionCount()
     * @see DataDictFlexTemplate#getFlexDefinition(int)
     */
    public DataDictFlexDefinition findFlexDefinitionById(
            String strId ) {
        return (DataDictFlexDefinition) m_MapID2FlexDefinition.get( strId );
    }

    /**
     * This method finds flex attribute definition for this template with a given
     * flex attribute definition name.
     *
     * @param strName flex attribute definition name
     * @return flex attribute definition which stored in template
     * @see DataDictFlexTemplate#findFlexDefinitionById(String)
     * @see DataDictFlexTemplate#getFlexDefinitionCount()
     * @see DataDictFlexTemplate#getFlexDefinition(int)
     */
    public DataDictFlexDefinition findFlexDefinition(
            String strName ) {
        // strName must be non-null. It is normalized the same way as the keys in
        // addFlexDefinition.
        return (DataDictFlexDefinition) m_MapName2FlexDefinition.get( strName.toLowerCase().trim() );
    }

}
