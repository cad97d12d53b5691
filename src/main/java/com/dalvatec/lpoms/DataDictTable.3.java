package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/* ---------------------------------------------------------------------------
 *
 * Data dictionary table definition object.
 *
 * ---------------------------------------------------------------------------
 */
public final class DataDictTable extends SchemaStatus implements Cloneable, Serializable
{

    // Flag marking a baseline table.
    static int TABLE_FLAGS_BASELINE = 0x2000000;


    private DataDictSqlString m_PhysicalStorageSqlString; // Physical storage definition of the table.
    private DataDictSqlString m_SqlViewSqlString;         // Content definition of the table.
    private DataDictSqlString m_FilterSqlString;          // Optional WHERE clause of the table.
 

    /**
     * Join order matters: getJoin positions and the indices cached by the path builder refer to
     * it.
     */
    private ArrayList m_JoinArray = new ArrayList();
    private ArrayList m_IndexArray = new ArrayList();
    private ArrayList m_FlexTemplateArray = new ArrayList();
    private ArrayList m_FlexDefinitionArray = new ArrayList();

    
    /**
     * Keys are lower-cased aliases. Values are ':'-joined relation names from the key table, with
     * "" for the key table itself. getViewRelationPath does not lower-case its alias, so it only
     * matches a lower-case alias. An empty map means not yet built. A failed build also leaves it
     * empty, so the map is rebuilt on every lookup and the lookup returns null.
     */
    private HashMap m_MapTableToRelPath = new HashMap();  // Mapping between table alias and its relation path.

	// This map is used to speed up the process of finding the relation on a table.
    HashMap m_MapName2Relation = new HashMap();
    /**
     * Name maps are keyed by lower-cased names. The add methods update the array and both maps
     * together.
     */
    private HashMap m_MapName2FlexTemplate = new HashMap();
    private HashMap m_MapID2FlexTemplate = new HashMap();
    private HashMap m_MapName2FlexDefinition = new HashMap();
    private HashMap m_MapID2FlexDefinition = new HashMap();


    /* -----------------------------------------------------------------------
     * getViewRelationPath
     * Get the relation path string from a specified table in a view.
     * Parameters:
     * _dict  The data dictionary that is refreshed from.
     * _alias The alias used in view.
     * _path  The path returned for views that are not normal views.
     * Return Value:
     * The relation path.
     * ---------------------------------------------------------------------------
     */
    String getViewRelationPath(DataDictionary _dict,
                                       String _alias,
                                       String _path)
    {
        // Return the original path for non-normal view.
        if (!isNormalView())
            return _path;

        // Otherwise, refresh the mapping on demand.
        if (m_MapTableToRelPath.size() == 0)
            buildTableToRelationPathMap(_dict);

        // Get the relation path from mapping.
        return (String)m_MapTableToRelPath.get(_alias);
    }


	// Return a join object.
    public DataDictJoin getJoin(int _idx)
    {
        // Returns null only for an index at or past the end. getIndex also returns null for a
        // negative index.
        if (_idx < m_JoinArray.size())
            return (DataDictJoin)m_JoinArray.get(_idx);
        else
            return null;
    }


	// Find a join object.
    public DataDictJoin findJoin(DataDictionary targetDataDict,
    		DataDictionary sourceDataDict,
    		DataDictJoin sourceJoin)
    {

    	int ObjTypeId= sourceJoin.getObjType();
    	int RelId=sourceJoin.getRelId();
    	String strPrimaryAlias = sourceJoin.getPrimaryAlias();
    	String strForeignAlias = sourceJoin.getForeignAlias();

    	DataDictRelation sourceRelation = null;
    	String strSourceRelName = null;
    	boolean bISnoJoinList=false;
    	boolean bSetopJoinList=false;
    	//get join flag
        int nJoinFlag = sourceJoin.getJoinFlag();
		
		   //check to see if join flag is a cross join or a set-operation join
        if (nJoinFlag == 3) //cross join
       	{
       	    bISnoJoinList=true;
       	}
        else if (nJoinFlag == 10)
           	   bSetopJoinList=true;
    	
        else if (nJoinFlag == 11) 
   	       bSetopJoinList=true;
    	   
    	// Joins flagged 3, 10 or 11 carry no relation to compare. For the others, the source
    	// relation must resolve in sourceDataDict; if it does not, nothing can match and null is
    	// returned.
    	if ( !bISnoJoinList && !bSetopJoinList)
    	{
    	    sourceRelation = sourceJoin.getRel(sourceDataDict);
    	    if (sourceRelation == null)
    	        return null;
    	    strSourceRelName = sourceRelation.getPhysicalName();
    	}

        DataDictJoin join = null;
        DataDictRelation joinRelation = null;
        String strJoinRelName = "";
        int nJoinSize = 0;
        int ii = 0;


        // Search the joins defined on this table.
        for (nJoinSize = getJoinCount(); ii < nJoinSize; ii++)
        {
            join = getJoin(ii);

            if (!bISnoJoinList && !bSetopJoinList )
            {
            		
            	// Each candidate's relation is resolved in targetDataDict. A candidate whose
            	// relation is missing there is skipped.
            	joinRelation = join.getRel (targetDataDict);
            	
            	if (joinRelation == null)
            	{
            		join = null;
            		continue;
            	}
             
            	strJoinRelName  =joinRelation.getPhysicalName();

            	// Aliases and physical relation names compare ignoring case. Object type, relation
            	// ID and join flag must be equal. The first match in array order wins.
            	if   (     join.getObjType() == ObjTypeId   
            			&& join.getRelId() == RelId 
            			&& (join.getPrimaryAlias().compareToIgnoreCase(strPrimaryAlias)==0)
            			&& (join.getForeignAlias().compareToIgnoreCase(strForeignAlias)==0)
            			&& ((strJoinRelName).compareToIgnoreCase(strSourceRelName) == 0)
            			&& join.getJoinFlag() == nJoinFlag)
            		return join;
            	
            }
            else     //cross join or set-operation join
            {	
            	if (     join.getObjType() == ObjTypeId   
            			&& join.getRelId() == RelId
            			&& (join.getPrimaryAlias().compareToIgnoreCase(strPrimaryAlias)==0)
            			&& (join.getForeignAlias().compareToIgnoreCase(strForeignAlias)==0)
            			&& join.getJoinFlag() == nJoinFlag)
                		return join;

            }
            
            join = null;
        }

        // Always null here. A match returns from inside the loop, and every other pass resets
        // join.
        return join;
    }


    /* -----------------------------------------------------------------------
     * defineJoin
     * Definition function used to build data dictionary objects from external
     * data source.
     * Parameters:
     * join  an object that all properties defined.
     * ---------------------------------------------------------------------------
     */
    public void defineJoin(DataDictJoin join)
    {
        m_JoinArray.add(join);
    }


    /* -----------------------------------------------------------------------
     * getIndex
     * Return the index based on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictIndex getIndex(int _idx)
    {
        if (_idx < 0 || _idx >= m_IndexArray.size())
            return null;

        return (DataDictIndex)m_IndexArray.get(_idx);
    }


    /* -----------------------------------------------------------------------
     * addIndex
     * Add an index object into the table.
     * Parameters:
     * _index  the index object to be added.
     * ---------------------------------------------------------------------------
     */
    public void addIndex(DataDictIndex _index)
    {
        // The index must already point at this table; otherwise CboError is thrown and nothing is
        // added.
        if (!_index.getTable().isEqual(this))
            throw new CboError(145752277, "DataDictTable.addIndex",
                new String[]{"table-index mismatch"});

        m_IndexArray.add(_index);
    }


    /* -----------------------------------------------------------------------
     * processIndexFields
     * Set the index flag on the relations named in the index field list.
     * Parameters:
     * _strIndexFields : string of index fields separated by ':'
     * ---------------------------------------------------------------------------
     */
    void processIndexFields(String _strIndexFields)
    {
    	// Fields are ':'-separated and empty tokens are skipped, so "a::B" looks up "a" and "b".
    	// Names with no entry in m_MapName2Relation are ignored.
    	StringTokenizer st = new StringTokenizer(_strIndexFields, ":");
    	
    	while (st.hasMoreTokens())
    	{
    		DataDictRelation rel = (DataDictRelation)m_MapName2Relation.get(st.nextToken().toLowerCase());
    		
    		if (rel != null)
    			rel.setFlag(268435456);
    	}
    }


    /* -----------------------------------------------------------------------
     * addFlexTemplate
     * Add a flex template object into the table.
     * Parameters:
     * _template	the template object to be added.
     * ---------------------------------------------------------------------------
     */
    public void addFlexTemplate(DataDictFlexTemplate _template)
    {
        if (_template == null)
            throw new CboError(145752277, "DataDictTable.addFlexTemplate",
                new String[]{"template is null"});

        // The owner is set here, so callers need not set m_table before adding.
        _template.m_table = this;
        m_FlexTemplateArray.add(_template);
        // There is no duplicate check. A second template with the same ID or name replaces the map
        // entry, while the array keeps both.
        m_MapID2FlexTemplate.put(new Integer(_template.getTemplateId()), _template);
        m_MapName2FlexTemplate.put(_template.getName().toLowerCase(), _template);
    }


    /* -----------------------------------------------------------------------
     * getFlexTemplateCount
     * Return number of flex templates.
     * ---------------------------------------------------------------------------
     */
    public int getFlexTemplateCount()
    {
        return m_FlexTemplateArray.size();
    }



    /* -----------------------------------------------------------------------
     * getFlexTemplate
     * Return the flex template on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate getFlexTemplate(int _idx)
    {
        DataDictFlexTemplate template = null;

        if (_idx < m_FlexTemplateArray.size())
            template = (DataDictFlexTemplate)m_FlexTemplateArray.get(_idx);

        return template;
    }


    /* -----------------------------------------------------------------------
     * findFlexTemplateById
     * Return the flex template with a specified ID.
     * Parameters:
     * _id  the ID used to find the template.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate findFlexTemplateById(String _id)
    {
        // Template IDs are keyed as Integer, so the string is parsed: "12" finds ID 12. A
        // non-numeric or null string throws NumberFormatException.
        Integer nID = new Integer(_id);
        return (DataDictFlexTemplate)m_MapID2FlexTemplate.get(nID);
    }


    /* -----------------------------------------------------------------------
     * findFlexTemplate
     * Return the flex template with a specified name.
     * Parameters:
     * _name  the name used to find the template.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexTemplate findFlexTemplate(String _name)
    {
        // Names match ignoring case but are not trimmed, unlike findFlexDefinition. A null name
        // throws.
        return (DataDictFlexTemplate)m_MapName2FlexTemplate.get(_name.toLowerCase());
    }


    /* -----------------------------------------------------------------------
     * addFlexDefinition
     * Add a flex definition object into the table.
     * Parameters:
     * _definition	the definition object to be added.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition addFlexDefinition(DataDictFlexDefinition _definition)
    {
        if (_definition == null)
            throw new CboError(145752277, "DataDictTable.addFlexDefinition",
                new String[]{"definition is null"});
        
        // If an entry is found for this object's ID, that entry is returned and _definition is
        // neither owned nor added. Callers should keep the returned object.
        DataDictFlexDefinition testDefn = this.findFlexDefinitionById(_definition.getObjId());
        
        // Check to avoid duplicates
        if (testDefn == null)
        {
            _definition.m_table = this;
            m_FlexDefinitionArray.add(_definition);
            m_MapID2FlexDefinition.put(_definition.getDefinitionId(), _definition);
            m_MapName2FlexDefinition.put(_definition.getName().toLowerCase(), _definition);
            return _definition;
        }
        else
        {
            return testDefn;
        }
    }


    /* -----------------------------------------------------------------------
     * getFlexDefinitionCount
     * Return number of flex definitions.
     * ---------------------------------------------------------------------------
     */
    public int getFlexDefinitionCount()
    {
        return m_FlexDefinitionArray.size();
    }    


    /* -----------------------------------------------------------------------
     * getFlexDefinition
     * Return the flex definition on the specified position in the array.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition getFlexDefinition(int _idx)
    {
        DataDictFlexDefinition definition = null;

        if (_idx < m_FlexDefinitionArray.size())
            definition = (DataDictFlexDefinition)m_FlexDefinitionArray.get(_idx);

        return definition;
    }


    /* -----------------------------------------------------------------------
     * findFlexDefinitionById
     * Return the flex definition with specified ID.
     * Parameters:
     * _id  the ID used to find the definition.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition findFlexDefinitionById(String _id)
    {
        // The String is used as given, so it only hits when it equals the stored definition ID,
        // including case and spacing.
        return (DataDictFlexDefinition)m_MapID2FlexDefinition.get(_id);
    }


    /* -----------------------------------------------------------------------
     * findFlexDefinition
     * Return the flex definition with specified name.
     * Parameters:
     * _name  the name used to find the definition.
     * ---------------------------------------------------------------------------
     */
    public DataDictFlexDefinition findFlexDefinition(String _name)
    {
        // Trims and lower-cases, so " Foo " finds a definition stored under "foo". A null name
        // throws.
        _name = _name.trim();
        return (DataDictFlexDefinition)m_MapName2FlexDefinition.get(_name.toLowerCase());
    }

    /* -----------------------------------------------------------------------
     * addViewRelations
     * Add a pair of virtual relations on its origin table and this view.
     * Parameters:
     * _field  virtual field on this view.
     * _origin origin non-virtual field on origin table.
     * _nRelId the index used to generate unique ID for every view relation.
     * ---------------------------------------------------------------------------
     */
    private void addViewRelations(DataDictionary _dict,
    		DataDictField _field,
    		DataDictField _origin,
    		int _nRelId)
    {
        // Get the original table of the virtual field from actual object.
        DataDictTable origTable = _origin.getTable();
        // The count is read before the view's reverse relation is added to origTable below. The
        // loop therefore walks only the origin table's own relations and never visits relations
        // this method adds, even when revTable is origTable.
        int nRelationCount = origTable.getRelationCount();
        // Example for view "v" and field "f" with physical name "f_p": the physical name is
        // "[v.f_p]f_p", the name "[v.f]f" and the reverse name "[v.f]".
        String strRelPhyName = "[" + this.getName() + "." +
        _field.getPhysicalName() + "]" + _field.getPhysicalName();
        String strRelName = "[" + this.getName() + "." + _field.getName() + "]" + _field.getName();
        String strRevName = "[" + this.getName() + "." + _field.getName() + "]";
        int nRelType;
        String strExclusiveSetName="";

        // Add the pair of relations between the view and the origin table.
        _nRelId++;
        DataDictRelation newRel = new DataDictRelation(strRelPhyName,
            strRelName,
            3,
            _nRelId,
            0,
            0,
            origTable.getName(),
            strRevName,
            "",
            "",
            "Relation on a View",
            this,
            strExclusiveSetName);
        this.addRelation(newRel);

        newRel = new DataDictRelation(strRevName,
            strRevName,
            4,
            _nRelId,
            0,
            0,
            this.getName(),
            strRevName,
            "",
            "",
            "Relation on a View",
            origTable,
            strExclusiveSetName);
        origTable.addRelation(newRel);

        // For every relation on the original table, add a pair of virtual
        // relations on the view.
        for (int ii = 0; ii < nRelationCount; ii++)
        {
            DataDictRelation rel = origTable.getRelation(ii);

            nRelType = rel.getRelType();
            if (nRelType == 1 ||
            		nRelType == 4 ||
            		nRelType == 5)
            {
                DataDictRelation revRel = rel.getInverse(_dict, true);
                // The reverse relation is placed on the table at the other end of rel, which need
                // not be origTable.
                DataDictTable revTable = revRel.getFromTable();

                // Only relations of types 1, 4 and 5 between two non-view tables are mirrored onto
                // the view.
                if (revTable.isView() || origTable.isView())
                    continue;

                // Add the forward virtual relation.
                strRelPhyName = "[" + this.getName() + "." +
                    _field.getPhysicalName() + "]" + rel.getPhysicalName();
                strRelName = "[" + this.getName() + "." +
                    _field.getName() + "]" + rel.getName();
                // With revRel named "r", view "v" and field "f", the reverse name is "[r.v]f".
                strRevName = "[" + revRel.getName() + "." +
                    this.getName() + "]" + _field.getName();
                // Both relations of this pair take rel's full physical type, not the fixed types 3
                // and 4 used for the field pair above.
                nRelType = rel.getFullPhysicalRelType();
                
                _nRelId++;
                newRel = new DataDictRelation(strRelPhyName,
                    strRelName,
                    nRelType,
                    _nRelId,
                    rel.getGenericId(),
                    rel.getFlags(),
                    rel.getInverseTableName(),
                    strRevName,
                    "",
                    "",
                    "Relation on a View",
                    this,
                    strExclusiveSetName);
                this.addRelation(newRel);

                // Add the reverse virtual relation.
                newRel = new DataDictRelation(strRevName,
                    strRevName,
                    rel.getFullPhysicalRelType(),
                    _nRelId,
                    revRel.getGenericId(),
                    revRel.getFlags(),
                    this.getName(),
                    strRevName,
                    "",
                    "",
                    "Relation on a View",
                    revTable,
                    strExclusiveSetName);
                revTable.addRelation(newRel);
            }
        }
    }


    /* -----------------------------------------------------------------------
     * buildTableToRelationPathMap
     * Built the relation path string from the key table to every table in this view
     * on demand.
     * Parameters:
     * _dict  the data dictionary that has all needed objects to get the path.
     * ---------------------------------------------------------------------------
     */
    private synchronized void buildTableToRelationPathMap(DataDictionary _dict)
    {
        // This function only works for the views.
        if (!this.isView())
            return;

        // Return if there is no key field.
        DataDictField keyField = this.findKeyField();
        // A view without a key field gets no map, so every later lookup rebuilds and returns null.
        if (keyField == null)
            return;

        // Get the name of key table.
        String strPrimary = keyField.getSrcAlias();
        if (strPrimary.length() == 0)
        {
            // With no source alias, the key table is named by its origin table, matching how joins
            // name tables when their alias is empty.
            strPrimary =
                _dict.findTable(keyField.getOriginTableId()).getName();
        }

        DataDictJoin join;
        DataDictRelation rel;


        // Initialize the map.
        m_MapTableToRelPath.clear();
        // The key table's own path is the empty string; later segments are joined with ':'.
        String strPathFromKey = "";
        m_MapTableToRelPath.put(strPrimary.toLowerCase(), strPathFromKey);

        // Cache the entire join array.
        int nRemainSize = 0;
        // Holds positions into m_JoinArray rather than joins, so removing an entry leaves the join
        // array unchanged.
        ArrayList remainJoins = new ArrayList();
        int ii;
        for (ii = 0; ii < this.getJoinCount(); ii++)
            remainJoins.add(new Integer(ii));

        // Each pass places every join that has one side already in the map. The loop stops after a
        // pass that removes nothing, so n joins take at most n + 1 passes. A join whose tables are
        // not yet reached is retried in a later pass.
        while (true)
        {
            nRemainSize = remainJoins.size();

            // Search the join array in reverse order so that removals keep the indices valid.
            for (ii = nRemainSize - 1; ii >= 0; ii--)
            {
                // Get the join from join array.
                join = this.getJoin(((Integer)remainJoins.get(ii)).intValue());
                // Joins flagged 3 or higher are skipped but never removed from remainJoins. A view
                // with any such join therefore ends with joins left over, and its map is cleared.
                if (join.getJoinFlag() >= 3)
                    continue;

                // Get the key table.
                rel = join.getRel(_dict);
                String strForeign = join.getForeignAlias( );
                strPrimary = join.getPrimaryAlias();
                // An empty alias falls back to the table name, the same way the key table was
                // named above.
                if (strPrimary.length() == 0)
                    strPrimary = rel.getInverseTableName();
                if (strForeign.length() == 0)
                    strForeign = rel.getFromTableName();

                // If the primary table can be found in map,
                // add its path from key table to the map.
                // And remove the join from cache.
                strPathFromKey = (String)m_MapTableToRelPath.get(strPrimary.toLowerCase());
                if (strPathFromKey != null)
                {
                    if (strPathFromKey.length() != 0)
                        strPathFromKey += ":";
                    // Example: the key table "k" maps to "". A join with primary "k", foreign "a"
                    // and inverse name "x" maps "a" to "x". A later join with primary "a", foreign
                    // "b" and inverse "y" maps "b" to "x:y".
                    strPathFromKey += rel.getInverseName();
                    m_MapTableToRelPath.put(strForeign.toLowerCase(), strPathFromKey);
                    remainJoins.remove(ii);
                }
                else if ((strPathFromKey = (String)m_MapTableToRelPath.get(strForeign.toLowerCase()))
                           != null)
                {
                    if (strPathFromKey.length() != 0)
                        strPathFromKey += ":";
                    // When only the foreign side is known, the path grows by the forward relation
                    // name and is stored under the primary side.
                    strPathFromKey += rel.getName();
                    m_MapTableToRelPath.put(strPrimary.toLowerCase(), strPathFromKey);
                    remainJoins.remove(ii);
                }
            }

            // No more joins qualified to add to map.
            if (nRemainSize <= remainJoins.size())
                break;
        }

        // Clear the map if there is table left.
        if (remainJoins.size() != 0)
            m_MapTableToRelPath.clear();
    }


    /* -----------------------------------------------------------------------
     * getPhysicalStorageSqlString
     * ---------------------------------------------------------------------------
     */
    public DataDictSqlString getPhysicalStorageSqlString()
    {
        return m_PhysicalStorageSqlString;
    }


    /* -----------------------------------------------------------------------
     * getSqlViewSqlString
     * ---------------------------------------------------------------------------
     */
    public DataDictSqlString getSqlViewSqlString()
    {
        return m_SqlViewSqlString;
    }


    /* -----------------------------------------------------------------------
     * getFilterSqlString
     * ---------------------------------------------------------------------------
     */
    DataDictSqlString getFilterSqlString()
    {
        return m_FilterSqlString;
    }


    /* -----------------------------------------------------------------------
     * setPhysicalStorageSqlString
     * ---------------------------------------------------------------------------
     */
    public void setPhysicalStorageSqlString(DataDictSqlString _sql)
    {
        m_PhysicalStorageSqlString = _sql;
    }


    /* -----------------------------------------------------------------------
     * setSqlViewSqlString
     * ---------------------------------------------------------------------------
     */
    public void setSqlViewSqlString(DataDictSqlString _sql)
    {
        m_SqlViewSqlString = _sql;
    }


    /* -----------------------------------------------------------------------
     * setFilterSqlString
     * ---------------------------------------------------------------------------
     */
    void setFilterSqlString(DataDictSqlString _sql)
    {
        m_FilterSqlString = _sql;
    }


     /* -----------------------------------------------------------------------
     * getObjectType
     * ---------------------------------------------------------------------------
     */
     public String getObjectType()
     {
         String type = "";

         if (isTable())
             type = "Table";
         else if (isNormalView())
             type = "Clarify_View";
         else if (isSqlView())
             type = "Sql_View";
         else if (isUnionView())
             type = "Union_View";
         // Returns the empty string when the table is none of the four kinds.
         return type;
     }


    /* -----------------------------------------------------------------------
     * reInitControlVars
     * ---------------------------------------------------------------------------
     */
    void reInitControlVars()
    {
        int nCount = 0;
        int ii = 0;

        for (nCount = getFieldCount(); ii < nCount; ii++)
            getField(ii).initControl();
        for (nCount = getBinaryFieldCount(), ii = 0; ii < nCount; ii++)
            getBinaryField(ii).initControl();
        for (nCount = getRelationCount(), ii = 0; ii < nCount; ii++)
            getRelation(ii).initControl();
        for (nCount = getIndexCount(), ii = 0; ii < nCount; ii++)
             getIndex(ii).initControl();
        for (nCount = getJoinCount(), ii = 0; ii < nCount; ii++)
            getJoin(ii).initControl();
        // The table's own control state is reset last, after every field, binary field, relation,
        // index and join it owns.
        initControl();
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingSchema
     * Compare table definition and add new objects to the mod schema by
     * glancing at the objects in base schema. For each object in base schema
     * that is not found in the mod table, it clones the object to the mod
     * table and checks bDropBaseline and bDropCustom to see if it needs to be
     * marked deleted; a deleted object is renumbered in most cases.
     * Parameters:
     * _baseDict  base data dictionary.
     * _modTable  modifying table object.
     * _modDict   modifying data dictionary.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingSchema(DataDictionary _baseDict,
    		DataDictTable _modTable,
    		DataDictionary _modDict,
    		boolean bDropBaseline,
    		boolean bDropCustom)

    {
        // Dispatches on the base table's kind, not _modTable's. A table of none of these kinds
        // gets no merge but still goes through both renumbering steps.
        if (isTable())
            compareBaseToModifyingTable(_baseDict, _modTable, bDropBaseline, bDropCustom);
        else if (isSqlView())
            compareBaseToModifyingSQLView(_baseDict, _modTable, bDropBaseline, bDropCustom);
        else if (isNormalView())
            compareBaseToModifyingClarifyView(_baseDict, _modTable, _modDict, bDropBaseline, bDropCustom);
        else if (isUnionView())
            compareBaseToModifyingUnionView(_baseDict, _modTable, _modDict, bDropBaseline, bDropCustom);

        // Re-map the field ID of the special fields for all types of tables.
        _modTable.renumberSpecFieldId(_baseDict);

        // For the views, verify that the origin field and join relation can be found
        // in modifying schema.
        if (this.isNormalView())
        {
            // Only normal views get these checks.
            _modTable.confirmOriginField(_modDict);
            _modTable.confirmJoinRelationId(_modDict, _baseDict, this);
            _modTable.checkForOptimization();
        }

        // Re-map the relation ID of the special relations.
        _modTable.renumberSpecRelId(_modDict);
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingTable
     * Compare regular table definition with fields, relations and index and
     * with regular table in mod schema.
     * Parameters:
     * _baseDict  base data dictionary
     * _modTable  modifying table object.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingTable(DataDictionary _baseDict,
    		DataDictTable _modTable,
    		boolean   p_bDropBaseline,
    		boolean   p_bDropCustom)
    {
        DataDictField baseField = null;
        DataDictField modField  = null;
        boolean bDelete = false;
        int nCount = 0;
        int ii = 0;

        // Compare fields or member definitions.
        for (nCount = this.getFieldCount(); ii < nCount; ii++)
        {
            baseField = this.getField(ii);
            modField = _modTable.findField(baseField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            // Only base objects missing from _modTable are handled; objects present in both are
            // left as they are. Every missing object is copied in. With both drop flags set every
            // copy is marked deleted; with neither set, none is.
            if (modField == null)
            {
                // If the field does not exist in mod table, clone the base field to mod table,
                // check if the field needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modField = (DataDictField)baseField.clone();

                // p_bDropBaseline deletes copies with flag 1 set and p_bDropCustom deletes those
                // without it. p_bDropBaseline is tested first.
                if (p_bDropBaseline && modField.isFlagSet(1))
                    bDelete = true;
                else if (p_bDropCustom && !modField.isFlagSet(1))
                    bDelete = true;

                // Set delete mark to the field according to above judgment and
                // remap its field ID.
                if (bDelete)
                {
                    modField.setStatusFlag(0, 9);
                    modField.setStatusFlag(1, 9);
                    // Deleted fields are renumbered by 1000000, so ID 42 becomes 1000042. Binary
                    // fields and indexes keep their IDs.
                    modField.setId(1000000 + modField.getId());
                    modField.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner and add the field to mod table.
                modField.m_table = _modTable;
                // The owner is reset before adding, so the copy belongs to _modTable rather than
                // the base table.
                _modTable.addField(modField);
            }
        }


        // Compare binary fields with the fields defined in mod table.
        DataDictField baseBinField = null;
        DataDictField modBinField = null;
        int nBinFieldCount = this.getBinaryFieldCount();
        for (int nBinFieldIdx = 0; nBinFieldIdx < nBinFieldCount; nBinFieldIdx++)
        {
            baseBinField = this.getBinaryField(nBinFieldIdx);
            modBinField = _modTable.findBinaryField(baseBinField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            if (modBinField == null)
            {
                // If the field does not exist in mod table, clone the base field to mod table,
                // check if the field needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modBinField = (DataDictField)baseBinField.clone();

                if (p_bDropBaseline && modBinField.isFlagSet(1))
                    bDelete = true;
                else if (p_bDropCustom && !modBinField.isFlagSet(1))
                    bDelete = true;

                // Set delete mark to the field according to above judgment.
                if (bDelete)
                {
                    modBinField.setStatusFlag(0, 9);
                    modBinField.setStatusFlag(1, 9);
                    modBinField.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner and add the field to mod table.
                modBinField.m_table = _modTable;
                _modTable.addField(modBinField);
            }
        }


        // Compare relations.
        DataDictRelation baseRelation = null;
        DataDictRelation modRelation  = null;
        for (ii = 0, nCount = this.getRelationCount(); ii < nCount; ii++)
        {
            baseRelation = this.getRelation(ii);
            modRelation = _modTable.findRelation(baseRelation.getName());

            // Check to see if the base relation is deleted.
            bDelete = false;
            if (modRelation == null)
            {
                // If the relation does not exist in mod table, copy the base relation to mod table,
                // check if the relation needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                // The copy constructor is used to clone the relation.
                modRelation = new DataDictRelation(baseRelation, "");

                // Check if the relation is baseline.
                if (p_bDropBaseline && modRelation.isFlagSet(1048576))
                    bDelete = true;
                else if (p_bDropCustom && !modRelation.isFlagSet(1048576))
                    bDelete = true;

                // Set delete mark to the relation according to above judgment and
                // remap its relation ID.
                if (bDelete)
                {
                    // Deleted relations are renumbered the same way: ID 7 becomes 1000007.
                    modRelation.setId(1000000 + modRelation.getId());
                    modRelation.setStatusFlag(0, 9);
                    modRelation.setStatusFlag(1, 9);
                    modRelation.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner table and add the relation to mod table.
                modRelation.m_fromTable = _modTable;
                // m_fromTable is reset before addRelation, so the copy starts from _modTable.
                _modTable.addRelation(modRelation);
            }
        }


        // Compare index.
        DataDictIndex baseIndex = null;
        DataDictIndex modIndex  = null;
        for (ii = 0, nCount = this.getIndexCount(); ii < nCount; ii++)
        {
            baseIndex = this.getIndex(ii);
            modIndex = _modTable.findIndex(baseIndex.getName());

            // Check to see if the base index is deleted.
            bDelete = false;
            if (modIndex == null)
            {
                // If the index does not exist in mod table, clone the base index to mod table,
                // check if the index needs to be obsoleted according to the value of
                // p_bDropBaseline and p_bDropCustom.
                modIndex = (DataDictIndex)baseIndex.clone();
                if (p_bDropBaseline && modIndex.isFlagSet(8))
                    bDelete = true;
                else if (p_bDropCustom && !modIndex.isFlagSet(8))
                    bDelete = true;

                // Set delete mark to the index according to above judgment.
                if (bDelete)
                {
                    modIndex.setStatusFlag(0, 9);
                    modIndex.setStatusFlag(1, 9);
                    modIndex.setStatusFlag(0, 17);
                    _modTable.setStatusFlag(0, 11);
                    _modTable.setStatusFlag(1, 8);
                }

                // Reset the owner table and add the index to mod table.
                modIndex.setTable(_modTable);
                // setTable must come first, because addIndex throws CboError unless the index's
                // table matches _modTable.
                _modTable.addIndex(modIndex);
            }
        }
    }


    /* -----------------------------------------------------------------------
     * compareBaseToModifyingSQLView
     * Compare fields of a SQL view against a base table. If the base field is
     * found in mod table, nothing else happens. If the field is not found,
     * it clones base field to mod table and checks the baseline flag of the
     * mod table and the values of p_bDropBaseline and p_bDropCustom for
     * deletion. Relations are not checked.
     * Parameters:
     * _baseDict  Base data dictionary.
     * _modTable  Modifying table.
     * ---------------------------------------------------------------------------
     */
    void compareBaseToModifyingSQLView(DataDictionary _baseDict,
    		DataDictTable _modTable,
            boolean     p_bDropBaseline,
            boolean     p_bDropCustom)
    {

        // Only fields are merged for SQL views; relations and indexes are not.
        int nCount = this.getFieldCount();
        DataDictField baseField = null;
        DataDictField modField  = null;
        boolean bDelete = false;

        for (int ii = 0; ii < nCount; ii++)
        {
            baseField = this.getField(ii);
            modField = _modTable.findField(baseField.getName());

            // Check to see if the base field is deleted.
            bDelete = false;
            if (modField == null)
            {
                modField = (DataDictField)baseField.clone();

                // A field missing from a baseline table is always marked deleted.
                 if (_modTable.isFlagSet(TABLE_FLAGS_BASELINE) )
                 {
                 	bDelete = true;
                 }
                 else
                 {
                     // For a non-baseline table the same drop rules as for regular tables apply.
                     if ( p_bDropBaseline &&    
                         modField.isFlagSet(1) )   
                          bDelete = true;
                     else if (p_bDropCustom && !modField.isFlagSet(1) )
                          bDelete = true;
              }

                // Set delete mark to the field according to above judgment and
                // remap its field ID.
                if (bDelete)
                {    
                	     //Adjust numbering of the Dropped fields
                        modField.setId(1000000 + modField.getId());
                        modField.setStatusFlag(0, 17);
                        _modTable.setStatusFlag(0, 11);
                        _modTable.setStatusFlag(1, 8);
                        modField.setStatusFlag(0, 9);
                        modField.setStatusFlag(1, 9);
 		   }

                // Reset the table and add the field to mod table.
                modField.m_table = _modTable;
                _modTable.addField(modField);
            }
        }
    }





}
