package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
*
* This class is responsible for fetching data out of the Schema XML file and
* populating a data dictionary.  It is also responsible for taking a data dictionary
* and creating a Schema XML file.
*/
public class ObjSchXml
{
	
    /**
     * Offsets for generated fa_ tables: the type id is FLEX_TYPE_ID_OFFSET plus the base id, and
     * the seq id is MAX_TYPE_ID plus the base id.
     */
    public static final int MAX_TYPE_ID = 10000;
    public static final int FLEX_TYPE_ID_OFFSET = 100000;
    /**
     * Generic field id of objid fields. With database type 7 it marks a string objid.
     */
    public static final int OBJID_GEN_FIELD_ID = 3;
    /**
     * Error code for every schema format error thrown here.
     */
    public static final int CBO_INVALIDFORMAT = 145752281;

    private String m_strXSDPath = "ObjectSchema135.xsd";
    private String m_strFilePath = "";
    private Document m_doc = null;

    /**
     * setFilePath must be called before loading or writing.
     */
    ObjSchXml()
    {
    }

    /**
     * Fills dataDict from the DOM already held, or from the schema file when none is loaded.
     */
    void fillDataDictFromXML(DataDictionary dataDict) 
	{   
		//make sure we have a DOM.
		getDom();
		Element rootEle = m_doc.getRootElement();

		fillDataDictFromNodeArray(rootEle,dataDict);
	}

	private String getDocumentAsString()
	{
		String strOutput = "";
        Format format = Format.getPrettyFormat();
        format.setEncoding("ISO-8859-1");
        XMLOutputter out = new XMLOutputter(format);
        strOutput = out.outputString(m_doc);

		return strOutput;
	}

    // Right now if you call this we throw out all the XML we've been working with.
    synchronized void writeXMLFromDataDict(DataDictionary dataDict)
    {
		// Builds a new document from the dictionary and overwrites m_strFilePath with it. m_doc is
		// replaced before writing, so later getDom calls return the new document even when the
		// write fails.
		String strMethod = "ObjSchXml.writeXMLFromDataDict";

        // Create a new Node to hold the schema from the Data Dict.
        Element schemaNode = new Element("cbo-schema");

        if (null == schemaNode)
        {
            throw new CboError(strMethod, CBO_INVALIDFORMAT, "Couldn't create new Schema Node.");
        }

        fillNodeArrayFromDataDict(schemaNode, dataDict);
		
		//Now create a DOM from the schema node and call write to disk.
        m_doc = new Document();
        m_doc.setRootElement(schemaNode);

		//Write the document to disk.
		try
		{
	        BufferedWriter bufferWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(m_strFilePath)), "ISO-8859-1"));
	        try
	        {
                String strOutput = getDocumentAsString();
	        bufferWriter.write(strOutput);
	
	        bufferWriter.flush();
	        } finally {
	        bufferWriter.close();
	        }

		} catch (FileNotFoundException fnf) {
			String strError = "Unable to open file for writing: " + m_strFilePath;
			throw new CboError(strMethod, CBO_INVALIDFORMAT, strError);
		} catch (IOException ioe){
			String strError = "Failed to write to file: " + m_strFilePath;
			strError += ", Exception: " + ioe.toString();
			throw new CboError(strMethod, CBO_INVALIDFORMAT, strError);
		}
    }

    //This method fills the DataDictionary from an XML Node Array.
    private void fillDataDictFromNodeArray(Element elem,
                                            DataDictionary dataDict)
    {
        // component 0 of dataDict must be a DdDataDictCompnt, and the root must be <cbo-schema> in
        // any case.
        if (dataDict == null)
        {
			throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Data dictionary passed in was NULL");
        }

		//Get the DdDataDictCompnt from the data dictionary.
        DdDataDictCompnt dictCompnt = (DdDataDictCompnt)dataDict.getComponent(0);
        if (dictCompnt == null)
        {
			throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not Retrieve data dictionary"); 
        }

		//Check to make sure we have what appears to be a valid element.
        if (elem == null || elem.getName().compareToIgnoreCase("cbo-schema") != 0)
        {
			throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not find cbo-schema node, please check schema file.");
        }

		//Populate the header information
		String strSchRev = "";
		String strLocalSchRev = "";
		Attribute attr = elem.getAttribute("schema_revision");
		if (attr != null)
		{
			strSchRev = attr.getValue();
		}
		int nSchRev = 0;
		if (!UtlMisc.isEmpty(strSchRev))
		{
			// Integer.parseInt throws NumberFormatException for a non-numeric revision. A missing
			// or empty attribute leaves 0.
			nSchRev = Integer.parseInt(strSchRev);
		}
		attr = elem.getAttribute("local_schema_revision");
		if (attr != null)
		{
			strLocalSchRev = attr.getValue();
		}
		int nLocalSchRev = 0;
		if (!UtlMisc.isEmpty(strLocalSchRev))
		{  
			nLocalSchRev = Integer.parseInt(strLocalSchRev);
		}
		// The same Calendar instance is passed for every date in the header; only the revisions
		// come from the file.
		Calendar noTime = Calendar.getInstance();
		DataDictHeader ddHeader
			= new DataDictHeader("",noTime,noTime,noTime,noTime,noTime,0,0,nSchRev,nLocalSchRev,0,strLocalSchRev,0,noTime,noTime,0,0,"-10","");

		dictCompnt.setHeader(ddHeader);


		//Process all of the child nodes of the schema node.

		// Create the element list for children of the current Element.
		List childList = elem.getChildren();
		// Figure out how many children there are.
		int nCount = childList.size();
		int i;
		Element parseNode;

		/* Fill the Seq_idToType_id map*/
		HashMap Seq_idToType_id = new HashMap();
		int nTypeId;
		int nSeq_id = 0;
		// The first pass maps each object and view type_id to its position among the object and
		// view nodes in document order. For example, object, sql_string, view, object gives seq
		// ids 0, 1, 2. The loaders below take their seq id from this map, and export orders tables
		// by it.
		for (i = 0; i < nCount; i++)
		{
			parseNode = (Element)childList.get(i);
			if (null == parseNode)
			{
				throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not retrieve all Nodes in the array, please check schema file.");
			}
			//if the node is either an object or a view, then add it to the seq_idToType_id map
			if ((parseNode.getName().compareToIgnoreCase("object")==0) || (parseNode.getName().compareToIgnoreCase("view")==0))
			{
				nTypeId = getAttrAsInt(parseNode, "type_id", "ObjSchXml.fillDataDictFromNodeArray");
				// A missing type_id is stored under key -1. A repeated type_id overwrites the
				// earlier entry, but the duplicate checks in the object and view loaders throw
				// before the seq id is read.
				Seq_idToType_id.put(new Integer(nTypeId), new Integer(nSeq_id++));
			}
		}

		// Iterate over the list of nodes and process them.
		// Process the SqlStrings First.		  
		for (i = 0; i < nCount; i++)
		{
			parseNode = (Element)childList.get(i);
            if (null == parseNode)
            {
				throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not retrieve all Nodes in the array, please check schema file.");
			}
			// Sql strings load before anything else. Objects, indexes and views resolve
			// physical_storage, sql_string and filter names against the strings already in
			// dictCompnt, and throw when a name is missing.
			if (parseNode.getName().compareToIgnoreCase("sql_string") == 0)
			{
				//a sql string has been found, so lets process it.
				sqlStringNodeToDataDict(parseNode, dictCompnt, dataDict);
			}
		}
		
		// Iterate over the list of nodes and process the objects.
		for (i = 0; i < nCount; i++)
		{
			parseNode = (Element)childList.get(i);
			if (null == parseNode)
			{
				throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not retrieve all Nodes in the array, please check schema file.");
			}
			// Objects load before any view, because view fields, joins and union members look up
			// their tables in the dictionary and throw when the table is missing. Object relations
			// may point at objects later in the document. Only the exclusive-set far-side marking
			// depends on which end loads first.
			if (parseNode.getName().compareToIgnoreCase("object") == 0)
			{
				//an object has been found, so lets process it.
				objectNodeToDataDict(parseNode, dictCompnt, dataDict, Seq_idToType_id);
			}
		}

		// Now process the Views.
		// process views which are NOT union views first.
		for (int nRegularViewLoop = 1; nRegularViewLoop > -1; nRegularViewLoop--)
		{
			for (i = 0; i < nCount; i++)
			{
				parseNode = (Element)childList.get(i);
				if (null == parseNode)
				{
					throw new CboError("ObjSchXml.fillDataDictCompntFromNodeArray",CBO_INVALIDFORMAT, "Could not retrieve all Nodes in the array, please check schema file.");
				}
				if (parseNode.getName().compareToIgnoreCase("view") == 0)
				{
					//if the view has no union_list, then we want to process it.
					//if it does have a union list, then we want to process it only when
					//we are processing union views.
					List unionListNode = parseNode.getChildren("union_list");
					// Skip the view when it does not belong to this pass: a view with a union_list
					// during the first pass, or one without during the second.
					if (!( (nRegularViewLoop != 0 && unionListNode.size() > 0) || (nRegularViewLoop == 0 && unionListNode.size() == 0) ))
					{
						//a view has been found, so lets process it.
						viewNodeToDataDict(parseNode, dictCompnt, dataDict, Seq_idToType_id);
					}
				}
			}
		}

	      	// fix any string objids
	      	fixStringObjidRelations(dataDict);

		// Both fix-ups run only after every object and view is in the dictionary.
		// fixStringObjidRelations reads the objid field of each relation's target table. This call
		// needs every fa_ table, and those are created while the objects load.
		relateFlexDefnToFlexTables(dictCompnt,dataDict);
    }


	// Loads an object node: its fields, relations, exclusive sets and indices.
	// Far sides of exclusive sets get the full relation info, and
	// 'many to one' relations get a column for storage.
    private void objectNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
                                       DataDictionary dataDict,
									   HashMap Seq_idToType_id)
    {
	//Create some local variables.
        String strTableName = "";
        String strTableComment = "";
        String strTableGroup = "";
	String strTableId = "";
	String strTableFlags = "";
	String strSqlStringName = "";
	DataDictSqlString ddPhysStorageSqlString = null;
	String strTemp = "";
	int nTypeId = -1;
        int nFlags = 0;
    		
    	//Set up some initial values.
        nFlags = DataDictTable.TABLE_OBJECT;
        
	if (null == parseNode)
	{
		throw new CboError("ObjSchXml.objectNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
	}
		
	//Get the table name and check to see if it is blank.
	Attribute attr = parseNode.getAttribute("name");
	if (attr != null)
	{
		strTableName = attr.getValue();
	}
	if (strTableName.length() <= 0)
	{
		throw new CboError("ObjSchXml.objectNodeToDataDict", CBO_INVALIDFORMAT, "Object name was blank, please check schema file.");
	}

	//Process the type id, and check for validity
	nTypeId = getAttrAsInt(parseNode,"type_id","ObjSchXml.objectNodeToDataDict");
	if (nTypeId < 0)
	{
		String strError = "Object: " + strTableName + " does not have a valid type_id.\n";
			throw new CboError("ObjSchXml.objectNodeToDataDict",CBO_INVALIDFORMAT, strError);
	}

	//look for duplicate table or type_id
	if ((null==dataDict.findTable(strTableName,true)) && (null==dataDict.findTable(nTypeId,true)))
	{
		//Get the Table comment.
		strTableComment = getCommentValue(parseNode);

		//Get the Table group.
		strTableGroup = getAttributeValue(parseNode,"subject");
		
		//process all of the objects attributes
		nFlags = getAttrAsFlag(parseNode,"logical_object", nFlags, DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT);
		nFlags = getAttrAsFlag(parseNode,"cacheobjids", nFlags, DataDictTable.TABLE_FLAGS_CACHEOBJID);
		nFlags = getAttrAsFlag(parseNode,"allow_flex", nFlags, 2097152);
		nFlags = getAttrAsFlag(parseNode,"baseline", nFlags, DataDictTable.TABLE_FLAGS_BASELINE);
		
		strSqlStringName = getAttributeValue(parseNode,"physical_storage");
		// physical_storage must name a sql string loaded earlier; the match ignores case.
		if (!UtlMisc.isEmpty(strSqlStringName))
		{
			//loop through and find the physical storage sql_string.
			int i;
			for (i = 0; i < dictCompnt.getSqlStringCount();i++)
			{
				ddPhysStorageSqlString = dictCompnt.getSqlString(i);
				if ((null != ddPhysStorageSqlString)
					&& (ddPhysStorageSqlString.getName().compareToIgnoreCase(strSqlStringName) == 0))
				{
					//found it! get out of the loop and continue.
					break;
				}
			}
			//check if we found it.
			if ((null == ddPhysStorageSqlString) 
					|| (ddPhysStorageSqlString.getName().compareToIgnoreCase(strSqlStringName) != 0))
			{
				throw new CboError("ObjSchXml.objectNodeToDataDict",CBO_INVALIDFORMAT, "Object: " + strTableName + " could not find sql_string ( " + strSqlStringName + " ), please check schema file.");
			}
		}
				
		// Every object type_id was put in the map in the first pass, so this lookup finds an
		// entry.
		int nSeqId = ((Integer)Seq_idToType_id.get(new Integer(nTypeId))).intValue();

		//Create the DataDictTable.
		DataDictTable ddNewTable = new DataDictTable(strTableName,
							     strTableComment,
							     strTableGroup,
							     new Integer(nTypeId),
							     new Integer(nFlags),
							     ddPhysStorageSqlString, 
								 (DataDictSqlString)null, 
								 (DataDictSqlString)null,
								 new Integer(nSeqId));
			
		if (null == ddNewTable)
		{
			throw new CboError("ObjSchXml.objectNodeToDataDict",CBO_INVALIDFORMAT, "Failed to create new table.");
		}
		//Add the table to the table array.
		dictCompnt.addTable(ddNewTable);

		//get flag for looping
		boolean bHasFlexDataTable = (nFlags & 0x200000) == 2097152;
		int i,j,k;
	
		// The children are walked twice. The first walk loads fields, indexes and the baseline
		// relations and exclusive sets (bCustomRelLoop false). The second walk loads the
		// non-baseline ones. Relation ids come from getRelationCount at creation, so this table's
		// baseline relations get lower ids than its custom ones.
		List childList = parseNode.getChildren();
		int nCount = childList.size();
		Element childNode;
		List childChildList;
	
		// process the fields, baseline relations, baseline exclusive sets and indices
		for (i = 0; i < nCount; i++)
		{
			childNode =(Element)childList.get(i);
			childChildList = childNode.getChildren();
			if (childNode.getName().compareToIgnoreCase("field_list") == 0)
			{
				// looping through fields within a table
				for (j = 0; j < childChildList.size(); j++)
				{	
					objectFieldNodeToDataDict((Element)childChildList.get(j), dictCompnt, ddNewTable, dataDict, false);
				}
			}

			if (childNode.getName().compareToIgnoreCase("relation_list") == 0)
			{
				// looping through relations of this object
				for (k = 0; k < childChildList.size(); k++)
				{	
					relationNodeToDataDict((Element)childChildList.get(k), dictCompnt, ddNewTable, dataDict, bHasFlexDataTable, false);
				}
			}
			
			if (childNode.getName().compareToIgnoreCase("exclusive_set_list") == 0)
			{
				// looping through exclusive sets of this object
				for (k = 0; k < childChildList.size(); k++)
				{	
					exclusiveSetListNodeToDataDict((Element)childChildList.get(k), dictCompnt, ddNewTable, dataDict, false);
				}
			}

			if (childNode.getName().compareToIgnoreCase("index_list") == 0)
			{
				// looping through indices of this object
				for (j = 0; j < childChildList.size(); j++)
				{	
					// The GUID check in indexNodeToDataDict uses findField, which only sees fields
					// already added. Those are fields from a field_list that comes before this
					// index_list among the children.
					indexNodeToDataDict((Element)childChildList.get(j), dictCompnt, ddNewTable);
				}
			}
		}
			
		// now, if this object has a flex_data_table and it's a baseline object,
		// generate the associated info such as fa_* flex table, defn2* relation, *2defn field
		if (bHasFlexDataTable && (nFlags & DataDictTable.TABLE_FLAGS_BASELINE) > 0)
		{
			// For a baseline table, the flex relation from this table lands after its baseline
			// relations and before its custom ones. For a non-baseline table, the call below
			// places it after all of them.
			generateAssociatedFlexInfo(dictCompnt, ddNewTable, dataDict);
		}
			
		for (i = 0; i < nCount; i++)
		{
			childNode =(Element)childList.get(i);
			childChildList = childNode.getChildren();
			if (childNode.getName().compareToIgnoreCase("relation_list") == 0)
			{
				// looping through relations
				for (j = 0; j < childChildList.size(); j++)
				{	
					relationNodeToDataDict((Element)childChildList.get(j), dictCompnt, ddNewTable, dataDict, bHasFlexDataTable, true);
				}
			}
			
			if (childNode.getName().compareToIgnoreCase("exclusive_set_list") == 0)
			{
				// looping through exclusive sets
				for (k = 0; k < childChildList.size(); k++)
				{
					exclusiveSetListNodeToDataDict((Element)childChildList.get(k), dictCompnt, ddNewTable, dataDict, true);
				}
			}
		}

		// now, if this object has a flex_data_table and it's not a baseline object,
		// generate the associated info such as fa_* flex table, defn2* relation, *2defn field
		if (bHasFlexDataTable && (nFlags & DataDictTable.TABLE_FLAGS_BASELINE) == 0)
		{
			generateAssociatedFlexInfo(dictCompnt, ddNewTable, dataDict);
		}
	}
	else
    {
        String strError = "Object: " + strTableName + " id: " + nTypeId + " exists twice in the schema file.\n";
        throw new CboError("ObjSchXml.objectNodeToDataDict",CBO_INVALIDFORMAT, strError);
        }
    }
	
	//This is the method to create a field for a particular object represented by a DOM Node.
    private void objectFieldNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
											DataDictTable ddNewTable, DataDictionary dict, boolean bUnionView)
    {
		String strName = "";
		String strComment = "";
		String strLogicalName = "";
		String strDefaultValue = "";
		String strCommonDataType = ""; 
		int nDataType = -1;
		int nGenFldId = -1;
		int nArraySize = -1;
		int nDecPrecision = -1;
		int nDecScale = -1;
		int nFlags = 0;
		int nCmnType = 0;
		String strTemp = "";
		String strIsObjGen;

        //Check for errors in the passed in parameters.
		if (null == parseNode)
		{
            throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was null");
		}
		if (null == ddNewTable)
		{
			throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT, "ddNewTable parameter was null");
		}

		//Get the name.
		strName = getAttributeValue(parseNode,"name");
		if (strName.length() <= 0)
		{
			throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT, "Field name was blank, please check schema file.");
		}
		
		//Get the Field Comment.
		strComment = getCommentValue(parseNode);

		//get the default value.
		strDefaultValue = getAttributeValue(parseNode, "default");

		//Determine the common data type.
		strCommonDataType = getAttributeValue(parseNode, "common_data_type");
		if (null == strCommonDataType)
		{
			throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT, "Common_data_type not specified for field: " + strName + " on table/view: " + ddNewTable.getName() ); 
		}	
		// An unrecognised name leaves cmn type 0, which fieldToNode rejects on export.
		nCmnType = 0;
		
		if (strCommonDataType.compareToIgnoreCase("char pointer") == 0)
		{
			//char pointer.
			nCmnType = 516;
		}
		else if (strCommonDataType.compareToIgnoreCase("long integer") == 0)
		{
			//long integer.
			nCmnType = 512;
			nFlags |= 0x10;
		}
		else if (strCommonDataType.compareToIgnoreCase("clk_ty_time") == 0)
		{
			//time
			nCmnType = 609;
		}
		else if (strCommonDataType.compareToIgnoreCase("decimal") == 0)
		{
			//decimal - SQL_NUMERIC_STRUCT
			nCmnType = 766;
		}
		else if (strCommonDataType.compareToIgnoreCase("float") == 0)
		{
			//float	
			nCmnType = 514;
		}
		else if (strCommonDataType.compareToIgnoreCase("double") == 0)
		{
			//double	
			nCmnType = 613;
		}
		else if (strCommonDataType.compareToIgnoreCase("array") == 0)
		{
			//array
			nCmnType = 512;
			nFlags |= 0x20;
			nFlags |= 0x10;
			nArraySize = 0;
		}

		//Get the database data type.
		nDataType = getAttrAsInt(parseNode, "database_data_type", "ObjSchXml.objectFieldNodeToDataDict");
		
		// get generic field id
		nGenFldId = getAttrAsInt(parseNode, "generic_field_id", "ObjSchXml.objectFieldNodeToDataDict");

		//get array size
		nArraySize = getAttrAsInt(parseNode, "array_size", "ObjSchXml.objectFieldNodeToDataDict");

		//get decimal precision
		nDecPrecision = getAttrAsInt(parseNode, "dec_precision", "ObjSchXml.objectFieldNodeToDataDict");
		
		//get decimal scale
		nDecScale = getAttrAsInt(parseNode, "dec_scale", "ObjSchXml.objectFieldNodeToDataDict");

		//Get Flags.
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 1);
		// baseline sets both bit 1 and bit 8. Export writes the attribute from bit 8, and the
		// application bit 4 below depends on bit 1.
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 8);
		nFlags = getAttrAsFlag(parseNode, "allow_null", nFlags, 128);
		nFlags = getAttrAsFlag(parseNode, "case_insensitive", nFlags, 256);
		nFlags = getAttrAsFlag(parseNode, "change_field", nFlags, 512);
		nFlags = getAttrAsFlag(parseNode, "change_date", nFlags, 1024);
		nFlags = getAttrAsFlag(parseNode, "trav_client_nosync", nFlags, 2048);
		nFlags = getAttrAsFlag(parseNode, "trav_server_nosync", nFlags, 4096);
		nFlags = getAttrAsFlag(parseNode, "currency", nFlags, 8192);
		nFlags = getAttrAsFlag(parseNode, "part_of_uncnc_key", nFlags, 4194304);
		// part_of_uncnc_key and alternate_key share 4194304. getAttrAsFlag clears the bit before
		// testing, so alternate_key alone decides it.
		nFlags = getAttrAsFlag(parseNode, "alternate_key", nFlags, 4194304);
		nFlags = getAttrAsFlag(parseNode, "force_case_sensitive", nFlags, 8388608);
		nFlags = getAttrAsFlag(parseNode, "multilingual", nFlags, 16777216);
		nFlags = getAttrAsFlag(parseNode, "permit_mixed_case", nFlags, 67108864);

		// if force_case_sensitive and case_insensitive are both true - throw an exception
		if (((nFlags & 0x800000) > 0) && 
			((nFlags & 0x100) > 0))
		{
			throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT,
				"Table: " + ddNewTable.getName() + " Field: " + strName + " is marked both case sensitive and case insensitive.");
		}
		// permitting mixed case makes the field case insensitive
		if ((nFlags & 0x4000000) > 0)
		{
			// The conflict check has already run, so permit_mixed_case together with
			// force_case_sensitive leaves both bits set without an error.
			nFlags |= 0x100;
		}

		// does this field contain OBJIDs that are not generated by CBO?
		strIsObjGen = getAttributeValue(parseNode, "objid_generated");
		// This must run before the string-objid block below, which reads TABLE_FLAGS_APP_OBJID to
		// size the field. Any value other than FALSE (in any case), or no attribute at all, leaves
		// the table flag as it was.
		if (strIsObjGen != null && strIsObjGen.compareToIgnoreCase("FALSE")==0)
		{
			ddNewTable.setFlag(DataDictTable.TABLE_FLAGS_APP_OBJID);
		}

		// String objids MUST use the force case sensitive flag.
		if ((nGenFldId == OBJID_GEN_FIELD_ID) && (nDataType == 7))
		{
			// A string objid is generic field 3 with database type 7. A generated objid is always
			// sized 31. An application objid keeps its schema size but at least 31: 20 becomes 31,
			// 40 stays 40, and a missing array_size (-1) becomes 31.
			ddNewTable.setFlag(DataDictTable.TABLE_FLAGS_STR_OBJID);
			// 0x400000 is the same bit that alternate_key sets.
			nFlags |= 0x400000;
			// string objids hold at least 31 characters.
			if (!ddNewTable.isFlagSet(DataDictTable.TABLE_FLAGS_APP_OBJID))
				nArraySize = 31;
			if (nArraySize < 31)
				nArraySize = 31;
			if ((nFlags & 0x800000) == 0)
			{
				throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT,
					"Table: " + ddNewTable.getName() + " Field: " + strName + " is a string objid and MUST be marked force_case_sensitive=true."); 
			}
		}

		// GUID field
		if (nGenFldId == 155)
		{
			// GUID fields (generic id 155) get the same 0x400000 bit and, further down, an
			// automatic unique index.
			nFlags |= 0x400000;
		}

		//If we have a field which is not a baseline field, then flag it as an application field.
		if ((nFlags & 1) == 0)
		{
			// Bit 4 marks a field that is not baseline (bit 1).
			nFlags |= 4;
		}
		
		// This is a non unique field from a union all view.
		if ((nGenFldId == OBJID_GEN_FIELD_ID) && bUnionView)
		{
			// OR-ing keeps the bit when it was already set, so non_unique can only add it.
			nFlags |= getAttrAsFlag(parseNode, "non_unique", nFlags, 1048576);
		}

		// Fields with 0x20 (arrays) go to the binary list. Regular and binary fields take their
		// ids from their own list's count, and export walks each list by id.
		if ((nFlags & 0x20) == 0)
		{
		    //If this is not a binary field, then create a regular field.
		    DataDictField ddNewField = new DataDictField(strName,
		                    strLogicalName,ddNewTable.getId(),
		                    nDataType,nArraySize,nDecPrecision,nDecScale,nFlags,nCmnType,nGenFldId,
		                    ddNewTable.getFieldCount(),strDefaultValue,strComment, ddNewTable);
		    if (null == ddNewField)
		    {
			    throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT,"Failed to create new field.");
			}

	    	// A multilingual field stores its name without the multilingual code as its base
	    	// language name; other fields use the name unchanged.
	    	if (ddNewField.isFlagSet(DataDictField.MULTILINGUAL))
		    {
			    ddNewField.setBaseLanguageName(dictCompnt.stripMultilingualCode(ddNewField.getName()));
		    }
		    else		
	    	{
			    ddNewField.setBaseLanguageName(ddNewField.getName());
	    	}
			//Add the field to the regular fields array.
			ddNewTable.addField(ddNewField);
		}else{
			//This is a binary array field, so add it to the binary array. 
			DataDictField ddNewField = new DataDictField(strName,strLogicalName,ddNewTable.getId(),
															nDataType,nArraySize,nDecPrecision,nDecScale,
															nFlags,nCmnType,nGenFldId,ddNewTable.getBinaryFieldCount(),
															strDefaultValue,strComment, ddNewTable);
			if (null == ddNewField)
			{ 
				throw new CboError("ObjSchXml.objectFieldNodeToDataDict",CBO_INVALIDFORMAT,"Failed to create new binary array field.");
			}

			//Add the field to the binary array.
			ddNewTable.addBinaryField(ddNewField);
		}
		
		// make sure certain fields have proper indexing.
		if (nGenFldId == 155)
		{
			// autogenerate an index for guid columns
			String strIndexName = "idx_" + strName;
			int nIndexFlags = 9; // unique | baseline
			// Flags 9 are unique (1) and baseline (8), the same bits indexNodeToDataDict reads. A
			// schema index on this single field is dropped on load and left out of the export, so
			// the index exists once.
			DataDictIndex ddNewIndex = new DataDictIndex(ddNewTable, strIndexName, nIndexFlags, 1, strName , "autogenerated index on GUID column", null, ddNewTable.getIndexCount());
			ddNewTable.addIndex(ddNewIndex);
		}
    }

	/**
	 * Loads one index node. Index field names are joined with colons in document order: fields a,
	 * b, c give "a:b:c" with a count of 3, and a missing index_field_list gives "" and 0.
	 */
	private void indexNodeToDataDict(Element parseNode,DdDataDictCompnt dictCompnt, DataDictTable ddNewTable)
	{
		DataDictSqlString ddPhysStorageSqlString = null;

		//Check for errors in the passed in parameters.
		if (null == parseNode)
		{
			throw new CboError("ObjSchXml.indexNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
		}
		if (null == ddNewTable)
		{
			throw new CboError("ObjSchXml.indexNodeToDataDict",CBO_INVALIDFORMAT, "ddNewTable parameter was NULL");
		}

		//Get the index name and check to see if it is blank.
		String strName = getAttributeValue(parseNode,"name");
		if (UtlMisc.isEmpty(strName))
        {
			throw new CboError("ObjSchXml.indexNodeToDataDict",CBO_INVALIDFORMAT, "Field name was blank, please check schema file.");
		}
		
		//Get the index comment.
		String strComment = getCommentValue(parseNode);

		//get the index flags.
		int nFlags = 0;
		// The index starts from 0, so each attribute only adds its bit.
		nFlags |= getAttrAsFlag(parseNode,"baseline", nFlags, 8);
		nFlags |= getAttrAsFlag(parseNode,"unique", nFlags, 1);
		
		//Get the physical storage location sql string
		String strSqlStringName = getAttributeValue(parseNode,"physical_storage");
		if (!UtlMisc.isEmpty(strSqlStringName))
		{
			//loop through and find the physical storage sql_string.
			int i;
			for (i = 0; i < dictCompnt.getSqlStringCount(); i++)
			{
				ddPhysStorageSqlString = dictCompnt.getSqlString(i);
				if ((null != ddPhysStorageSqlString)
					&& (ddPhysStorageSqlString.getName().compareToIgnoreCase(strSqlStringName) == 0))
				{
					//found it! get out of the loop and continue.
					break;
				}
			}
			
			
			//check if we found it.
			if ((null == ddPhysStorageSqlString)
					|| (ddPhysStorageSqlString.getName().compareToIgnoreCase(strSqlStringName) != 0))
			{
				throw new CboError("ObjSchXml.indexNodeToDataDict",CBO_INVALIDFORMAT, "Index: " + strName + " could not find sql_string ( " + strSqlStringName + " ), please check schema file.");
			}
		}
			
		//get the Index fields
		String strFields = "";
		String strColon = ":";
		Element indexFieldListNode = parseNode.getChild("index_field_list");
		int fieldIndex = 0;
		int nFields = 0;
		String strTemp;
		if (indexFieldListNode != null)
		{
			List elemList = indexFieldListNode.getChildren();
			nFields = elemList.size();
			for (; fieldIndex < nFields; fieldIndex++)
			{
				Element indexFieldNode = (Element)elemList.get(fieldIndex);
				strTemp = getAttributeValue(indexFieldNode,"name");
				if (fieldIndex > 0)
				{
					strFields += strColon + strTemp;
				}
				else
				{
					strFields = strTemp;
				}
			}
		}
			
		// A single-field index on a GUID field duplicates the one objectFieldNodeToDataDict
		// generated for it, so it is not added.
		if (nFields == 1)
		{
			DataDictField ddIdxField = ddNewTable.findField(strFields);
			if (null != ddIdxField && ddIdxField.getGenericId() == 155)
			{
				// special case: guid fields
				// they have an index that is automatically generated.
				// no need to burden the schema with them
				return;
			}
		}

		//Create the new index.
		DataDictIndex ddNewIndex
			= new DataDictIndex(ddNewTable, strName, nFlags, nFields, strFields, strComment, ddPhysStorageSqlString, ddNewTable.getIndexCount());
		//Add the new index to the table.
		ddNewTable.addIndex(ddNewIndex);
	}

	/**
	 * Each child of an exclusive_set becomes a relation flagged 1 (exclusive set) that carries the
	 * set's name, type_field and objid_field. Unlike plain relations, no storage column is added
	 * for MTO or OTOP members.
	 */
	private void exclusiveSetListNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
		DataDictTable ddNewTable, DataDictionary dataDict, boolean bCustomRelLoop)
    {	
	//Initialize some variables.
        int nGenRelId = -1;
	//Check for errors in the passed in parameters.
	if (null == parseNode)
	{
            throw new CboError("ObjSchXml.exclusiveSetListNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
	}
	if (null == ddNewTable)
	{
            throw new CboError("ObjSchXml.exclusiveSetListNodeToDataDict",CBO_INVALIDFORMAT, "ddNewTable parameter was NULL");
	}

	// get exclusive set name
	String strExclusiveSetName = getAttributeValue(parseNode, "name");
	String strTypeField = getAttributeValue(parseNode, "type_field");
	String strObjidField = getAttributeValue(parseNode, "objid_field"); 

	int nRelType;

	//now, retrieve all the exclusive relations.
	List elemList = parseNode.getChildren();
	for (int i = 0; i < elemList.size(); i++)
	{
            Element childNode = (Element)elemList.get(i);
			int nFlags = 1; // exclusive set

            //Initialize some variables, then fill anything we can in the temp node 
            //    to send to the data dict.
            nGenRelId = -1;
            nRelType = 0;
            String strPhysName = getAttributeValue(childNode,"name");
            String strRelType = getAttributeValue(childNode,"relation_type");
	    // An unrecognised relation type leaves 0, which relationToNode rejects on export.
	    if (strRelType.compareToIgnoreCase("MTM") == 0)
            {
                nRelType = 5;
            }else if (strRelType.compareToIgnoreCase("OTM") == 0)
            {
                nRelType = 1;
            }else if (strRelType.compareToIgnoreCase("MTO") == 0)
            {
                nRelType = 2;
            }else if (strRelType.compareToIgnoreCase("OTOP") == 0)
            {
                nRelType = 3;
            }else if (strRelType.compareToIgnoreCase("OTOF") == 0)
            {
                nRelType = 4;
            }	
            //get the generic id of the relation.
            nGenRelId = getAttrAsInt(childNode, "generic_relation_id", "ObjSchXml.exclusiveSetListNodeToDataDict");
	    String strTargetTable = getAttributeValue(childNode,"target_table");
	    String strInvRel = getAttributeValue(childNode,"inverse_relation");

			// retrieve attributes
			nFlags = getAttrAsFlag(childNode, "baseline", nFlags, 1048576);
			if ((nFlags & 0x100000) == 0)
				nFlags |= 0x20000;

			// With bCustomRelLoop false only baseline relations are kept, and with true only the
			// rest. Since objectNodeToDataDict calls this once in each walk, every member loads
			// exactly once.
			if ( ((nFlags & 0x100000) != 0) == bCustomRelLoop )
			{
                // Ignore if incorrect loop.
                continue;
			}

			nFlags = getAttrAsFlag(childNode, "required", nFlags, 262144);

			//Create a comment by retrieving all the comment blocks.
			String strComment = getCommentValue(childNode);

			//Now create the DataDictRelation
            DataDictRelation ddNewRelation
		= new DataDictRelation(strPhysName,"",nRelType,ddNewTable.getRelationCount(),
						nGenRelId,nFlags,strTargetTable,strInvRel,strTypeField,strObjidField,strComment, 
						ddNewTable, strExclusiveSetName);

            //Add the new relation to the relation_list.
            ddNewTable.addRelation(ddNewRelation);

			// If the target object loaded first, its inverse relation already exists and is marked
			// as the far side here. If the target loads later, relationNodeToDataDict on that side
			// does the marking instead.
			DataDictRelation ddInvRel = ddNewRelation.getInverse(dataDict, true);
			if (ddInvRel != null)
			{
				fixFarSideofExclusiveRelations(ddInvRel, dataDict);
			}
	}
    }
	
	// Note: exclusive set related relations are loaded separately
	// they're loaded from exclusiveSetListNodeToDataDict()
    private void relationNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt, DataDictTable ddNewTable, DataDictionary dataDict, boolean bHasFlexDataTable, boolean bCustomRelLoop)
    {	
		//Initialize some variables.
        int nGenRelId = -1;
        String strPhysName;
        int nFlags = 0;
	    
	//Check for errors in the passed in parameters.
	if (null == parseNode)
	{
            throw new CboError("ObjSchXml.relationNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
	}
	if (null == ddNewTable)
	{
            throw new CboError("ObjSchXml.relationNodeToDataDict",CBO_INVALIDFORMAT, "ddNewTable parameter was NULL");
	}

        //Initialize some variables, then fill anything we can in the temp node 
        //    to send to the data dict.
        strPhysName = getAttributeValue(parseNode,"name");
        String strRelType = getAttributeValue(parseNode,"relation_type");

		// retrieve attributes
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 1048576);
		
		if ((nFlags & 0x100000) == 0)
			nFlags |= 0x20000;

		// Same split as for exclusive sets: the walk with bCustomRelLoop false takes baseline
		// relations, and the other walk takes the rest.
		if ( ((nFlags & 0x100000) != 0) == bCustomRelLoop )
		{
			// Ignore if incorrect loop.
			return;
		}
		int nRelType;

		//turn the string type info into a relation type.
		nRelType = 0;
		if (strRelType.compareToIgnoreCase("MTM") == 0)
        {
            nRelType = 5;
        }else if (strRelType.compareToIgnoreCase("OTM") == 0)
        {
            nRelType = 1;
        }else if (strRelType.compareToIgnoreCase("MTO") == 0)
        {
            nRelType = 2;
        }else if (strRelType.compareToIgnoreCase("OTOP") == 0)
        {
            nRelType = 3;
        }else if (strRelType.compareToIgnoreCase("OTOF") == 0)
        {
            nRelType = 4;
        }
			
        //get the generic id of the relation.
        nGenRelId = getAttrAsInt(parseNode, "generic_relation_id", "ObjSchXml.relationNodeToDataDict");
	String strTargetTable = getAttributeValue(parseNode,"target_table");
	String strInvRel = getAttributeValue(parseNode,"inverse_relation");

	nFlags = getAttrAsFlag(parseNode, "required", nFlags, 262144);
		
	//Create a comment by retrieving all the comment blocks.
	String strComment = getCommentValue(parseNode);
	
	//Now create the DataDictRelation
        DataDictRelation ddNewRelation
	= new DataDictRelation(strPhysName,"",nRelType,ddNewTable.getRelationCount(),
					nGenRelId,nFlags,strTargetTable,strInvRel,"","",strComment, ddNewTable, "");

	//Add the new relation to the relation_list.
	ddNewTable.addRelation(ddNewRelation);

	// Add a storage column if a "many to one" or in table rel requires it
	if (((nRelType == 2) ||
		(nRelType == 3)) && 
		((nFlags & 1) == 0))
	{
		// An MTO (2) or OTOP (3) relation outside an exclusive set needs a column on this table.
		// Its flags are 0x4000 for generated, 32768 when required, 1 and 8 when baseline, and
		// 65536 for OTOP. Its default is "-2" when required, else "-3". The database type 0 is
		// replaced by fixStringObjidRelations with the type of the target's objid. fieldToNode
		// does not write it, so the column is rebuilt from the relation on every load.
		DataDictField ddNewField = new DataDictField(
			ddNewRelation.getPhysicalName(),
			"", ddNewTable.getId(), 
			0, -1, -1, -1,
			0x4000 | 
			(((nFlags & 0x40000) > 0) ? 32768 : 0 ) | 
			(((nFlags & 0x100000) > 0) ? 1 : 0 ) | 
			(((nFlags & 0x100000) > 0) ? 8 : 0 ) | 
			((nRelType == 3) ? 65536 : 0 ),
			-1, 
			-1, 
			ddNewTable.getFieldCount(),
			((nFlags & 0x40000) > 0) ? "-2" : "-3",
			"", ddNewTable);
		ddNewTable.addField(ddNewField);
	}

		// make sure far sides of exclusive set relations have defined 'has-many' 'has-one'
		DataDictRelation ddInvRel = ddNewRelation.getInverse(dataDict, true);
		// The target loaded first and its inverse is in an exclusive set, so this relation is the
		// far side and takes the set's details.
		if (ddInvRel != null && ddInvRel.isFlagSet(1))
		{
			fixFarSideofExclusiveRelations(ddNewRelation, dataDict);
		}
	}


    private void viewNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
                                       DataDictionary dataDict,
				       HashMap Seq_idToType_id)
    {	
        //Create some local variables.
        String strViewName = "";
        String strViewComment = "";
        String strViewSubject = "";
        int nTypeId = -1;
		int nFlags = 0;
		
		if (null == parseNode)
		{
			throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
		}

                if (null == dataDict)
                {
                        throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "dataDict parameter was null");
                }
		
		//Get the view name.
		strViewName = getAttributeValue(parseNode,"name");

		         //Get the type id and check for validity.
        nTypeId = getAttrAsInt(parseNode, "type_id", "ObjSchXml.viewNodeToDataDict");
		// getAttrAsInt returns -1 for a missing attribute, so this branch reports a missing
		// type_id. Other negative values fail below.
		if (nTypeId == -1)
		{
			throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "View: " + strViewName + " does not have a type_id specified, please check schema file.");
		}
        if (nTypeId < 0)
        {
			String strError = "View: " + strViewName + " does not have a valid type_id.\n";
			 throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, strError);
        }

		//look for duplicate table name or type id
		if ((null != dataDict.findTable(strViewName,true)) || (null != dataDict.findTable(nTypeId,true)))	
		{
			String strError = "View: " + strViewName + " id: " + nTypeId + " exists twice in the schema file.\n";
			throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, strError);
		}
		//Get the view subject.
		strViewSubject = getAttributeValue(parseNode,"subject");
		
		//Get the view comment.
		strViewComment = getCommentValue(parseNode);

		//Determine if the view is a baseline view.
                nFlags = DataDictTable.VIEW_OBJECT;
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, DataDictTable.TABLE_FLAGS_BASELINE);

		//retrieve the view's base table, we will need this later on.
		String strBaseTable = "";
		strBaseTable = getAttributeValue(parseNode, "base_table");
		// A base_table of "null", in any case, is treated as no base table.
		if (strBaseTable == null || strBaseTable.compareToIgnoreCase("null") == 0)
		{
			strBaseTable = "";
		}

		//get the sql_string specified for the view, again we'll need this later.
		String strSqlStringName = getAttributeValue(parseNode, "sql_string");

		// A sql_string attribute makes this a SQL view. The union_list check comes first, so a
		// view with both loads as a union view.
		if (!UtlMisc.isEmpty(strSqlStringName))
		{
			// sql view
			nFlags |= 0x100000;
		}
		
		// View type_ids were mapped in the first pass, so the lookup finds an entry.
		int nSeqId = ((Integer)Seq_idToType_id.get(new Integer(nTypeId))).intValue();

		//Create the DataDicTable so we can start filling in some fields.
		DataDictTable ddNewView = new DataDictTable(strViewName,
							     strViewComment,
							     strViewSubject,
							     new Integer(nTypeId),
							     new Integer(nFlags),
							     null,
							     null,
								 null,
								 new Integer(nSeqId));
		
		//Now, process the view.
		//Check first to see if we have a union view.
		Element unionListNode = parseNode.getChild("union_list");
		if (unionListNode != null)
		{
			nFlags |= 0x100000;
			ddNewView.setFlag(DataDictTable.TABLE_FLAGS_UNION_VIEW);

			//set the view's base table.
			ddNewView.setSQLBaseTableName(strBaseTable);
			if (strBaseTable.compareToIgnoreCase("") == 0)
				strBaseTable = "null";

			//Process the view's fields.
			unionViewFieldsNodeToDataDict(parseNode, dictCompnt,ddNewView,dataDict);
			
			//now process the view's union list.
			unionViewUnionListNodeToDataDict(parseNode,dictCompnt, ddNewView, dataDict);
			
			// The view joins the dictionary only after its fields and members are loaded.
			dictCompnt.addTable(ddNewView);
			return;
		}
		
		if ((nFlags & 0x100000) > 0)
		{
			//set the view's base table.
			ddNewView.setSQLBaseTableName(strBaseTable);
			
			//Process the view's fields.
			unionViewFieldsNodeToDataDict(parseNode,dictCompnt, ddNewView, dataDict);

			//Find and reference the viewstring for this view.
			DataDictSqlString ddRelatedSqlString = null;
			int i;
			for (i = 0; i < dictCompnt.getSqlStringCount(); i++)
			{
				ddRelatedSqlString = dictCompnt.getSqlString(i);
				if ((null != ddRelatedSqlString)
					&& (ddRelatedSqlString.getName().compareToIgnoreCase(
						strSqlStringName) == 0))
				{
					//we've found the sql string, get out of the loop.
					break;
				}
			}

			//check if we found it.
			if ((null == ddRelatedSqlString)
				|| (ddRelatedSqlString.getName().compareToIgnoreCase(
				strSqlStringName) != 0))
			{
				throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "View: " + strViewName + " could not find sql_string ( " + strSqlStringName + " ), please check schema file.");
			}
			ddNewView.setSqlViewSqlString(ddRelatedSqlString);

			dictCompnt.addTable(ddNewView);
			return;
		}

		// Filters load only for views that are neither SQL nor union views and do not have
		// 0x1000000 set.
		if (((nFlags & 0x100000) == 0) && ((nFlags
			& 0x1000000) == 0))
		{
			Element filterNode = parseNode.getChild("filter");
			if (filterNode != null)
			{
				String strFilterName = filterNode.getAttributeValue("sql_string");
				// retrieve the filter sql string and store in the view
				DataDictSqlString ddFilterSqlString = null;
				if (strFilterName != null )
				{
					//Find the sql string.
					int i;
					for (i = 0; i < dictCompnt.getSqlStringCount(); i++)
					{
						ddFilterSqlString = dictCompnt.getSqlString(i);
						// Only type 2 (filter) strings match. If the loop ends without a break,
						// the variable holds the last string scanned, and the type check below
						// rejects it when only its name matched.
						if ((null != ddFilterSqlString)	&& (ddFilterSqlString.getType() == 2)
							&& (ddFilterSqlString.getName().compareToIgnoreCase(strFilterName) == 0))
						{
							//we've found the sql string, get out of the loop.
							break;
						}
					}

					//check if we found it.
					if ((null == ddFilterSqlString)
						|| (ddFilterSqlString.getName().compareToIgnoreCase(strFilterName) != 0))
					{
						throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "View: " + strViewName + 
							" could not find filter sql_string ( " + strFilterName + " ), please check schema file.");
					}

					// check for old style sql strings
					if (ddFilterSqlString.getType() != 2)
					{
						throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "SQL String: " + strFilterName + 
							" specified as a filter for view: " + strViewName + " but " + 
							strFilterName + " is not of type 'filter'.");
					}

					ddNewView.setFilterSqlString(ddFilterSqlString);
				}
			}
		}
		
		//Non SQL View
		
		//Process the view.
		// first, load up any aliases in a HashMap.
		HashMap aliasMap = new HashMap();

		// alias_list maps each alias to a table name, so field and join nodes may name either an
		// alias or a table directly. A repeated alias keeps the last name.
		Element aliasListNode = parseNode.getChild("alias_list");
		if (aliasListNode != null)
		{
			List elemList= aliasListNode.getChildren();

			for (int i = 0; i < elemList.size(); i++)
			{
				Element aliasNode = (Element)elemList.get(i);
				if (aliasNode.getName().compareToIgnoreCase("alias") == 0)
				{
					String strAliasAlias = getAttributeValue(aliasNode,"alias");
					String strAliasName = getAttributeValue(aliasNode,"name");

					//now, add the alias and alias name to the map!
					aliasMap.put(strAliasAlias,strAliasName);
				}
			}
		}

		List elemList= parseNode.getChildren();

		int i;
		Element childNode;
	
		for (i = 0; i < elemList.size(); i++)
		{
			childNode = (Element)elemList.get(i);
			if (null == childNode)
			{
				throw new CboError("ObjSchXml.viewNodeToDataDict",CBO_INVALIDFORMAT, "Could not retrieve all Child Nodes in the array, please check schema file."); 
			}
			if (childNode.getName().compareToIgnoreCase("field_list") == 0)
			{
				// looping through fields within a view
				List childElemList = childNode.getChildren();
				int j;
				for (j = 0; j < childElemList.size(); j++)
				{	
					nonSQLViewFieldNodeToDataDict((Element)childElemList.get(j), dictCompnt, ddNewView, dataDict, aliasMap);
				}
			}
			if (childNode.getName().compareToIgnoreCase("join_list") == 0)
			{
				// looping through joins of this view
				List childElemList = childNode.getChildren();
				int k;
				for (k = 0; k < childElemList.size(); k++)
				{	
					joinNodeToDataDict((Element)childElemList.get(k), dictCompnt, ddNewView, dataDict, aliasMap);
				}
			}
		}
		dictCompnt.addTable(ddNewView);
		return;
	}
	
	/**
	 * Adds one join per union entry. Each join holds the member view's type id, relation -10, and
	 * flag 11 for union all or 10 for union. Members are found by name and must already be loaded,
	 * so a union view naming another union view needs that one earlier in the document. Join seq
	 * ids follow document order.
	 */
	private void unionViewUnionListNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
					DataDictTable ddNewView, DataDictionary dataDict)
	{
		if (null == parseNode)
		{
            throw new CboError("ObjSchXml.unionViewUnionListNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL"); 
		}
		
        if (null == dataDict)
        {
            throw new CboError("ObjSchXml.unionViewUnionListNodeToDataDict",CBO_INVALIDFORMAT, "ddNewView parameter was null"); 
        }

		List elemList= parseNode.getChildren();
		
		int i;
		for (i = 0; i < elemList.size(); i++)
		{
			Element unionListNode = (Element)elemList.get(i);
			if (unionListNode.getName().compareToIgnoreCase("union_list") != 0)
			{
				continue;
			}
		
			List childList = unionListNode.getChildren();
			int j;
			for (j = 0; j < childList.size(); j++)
			{
				Element unionNode = (Element)childList.get(j);
				if (unionNode.getName().compareToIgnoreCase("union") == 0)
				{
					String strViewName = getAttributeValue(unionNode,"view");
						
					String strComment = getCommentValue(unionNode);
						
					DataDictTable ddView = dataDict.findTable(strViewName,true);
					if (null == ddView)
					{
						throw new CboError("ObjSchXml.unionViewUnionListNodeToDataDict",CBO_INVALIDFORMAT, "view: " + strViewName + 
											" specified in union view " + ddNewView.getName() + " not found, "
											+ "please check schema file.");
					}

					boolean bAll = getAttrAsBoolean(unionNode,"all");
					int nType = 0;
					if (bAll)
					{
						nType = 11; // union all
					}else{
						nType = 10; // union
					}
					 
					//Create the new join.
					DataDictJoin ddNewJoin = new DataDictJoin(ddView.getId(),
																-10,"","",nType, strComment,ddNewView);
					if (null == ddNewJoin)
					{
						throw new CboError("ObjSchXml.unionViewUnionListNodeToDataDict",CBO_INVALIDFORMAT, "Failed to create new join.");
					}
					
					//set the join seq_id
					ddNewJoin.setSeqId(ddNewView.getJoinCount());
					
					//Add the new join to the join list.
					ddNewView.defineJoin(ddNewJoin);
				}
			}
		}
}
	
    /**
     * Used for union and SQL views, whose fields are declared in full like object fields.
     * bUnionView true allows non_unique on the objid field.
     */
    private void unionViewFieldsNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
												DataDictTable ddNewView, DataDictionary dataDict)
    {
        Element fieldNode;
		
        if (null == parseNode)
        {
            throw new CboError("ObjSchXml.unionViewFieldsNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL"); 
        }

        if (null == ddNewView)
        {
            throw new CboError("ObjSchXml.unionViewFieldsNodeToDataDict",CBO_INVALIDFORMAT, "ddNewView parameter was NULL");
        }

        List elemList= parseNode.getChildren();

        int i;
        for (i = 0; i < elemList.size(); i++)
        {
            Element fieldListNode = (Element)elemList.get(i);
            if (fieldListNode.getName().compareToIgnoreCase("field_list") != 0)
            {
                continue;
            }

            List childElemList = fieldListNode.getChildren();
            int j;
            for (j = 0; j < childElemList.size(); j++)
            {
                fieldNode = (Element)childElemList.get(j);
                if (fieldNode.getName().compareToIgnoreCase("field") == 0)
                {
                    objectFieldNodeToDataDict(fieldNode, dictCompnt, ddNewView, dataDict, true);
                }
            }
        }
	}

    /**
     * Builds a field of a plain view. A <field> takes its types and flags from the table field it
     * names. A <constant_field> declares its own type and keeps its value as the default.
     */
    private void nonSQLViewFieldNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
                                            DataDictTable ddNewView, DataDictionary dataDict, HashMap aliasMap)
    {
        String strName;
        String strComment;
        String strNodeName;
        String strFromField;
        String strFromTable;
        String strFromAlias;
        String strDefaultValue;
        String strCommonDataType; 
		int nFlags = 0;
        int nDBType;
        int nArray_Size;
        int nDec_Precision;
        int nDec_Scale;
        int nCmnType;
        int nGenFldId;
        int nOrigTableId;
        int nOrigFieldId;
		DataDictTable ddOrigTable;
		DataDictField ddOrigField;

        //Check for errors in the passed in parameters.
		if (null == parseNode)
		{
			throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was null");
		}

        if (null == ddNewView)
        {
            throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, "ddNewView parameter was null"); 
        }

		// now, initialize all values that may not exist depending on the node's contents or view changes
		nFlags = 0;
		nGenFldId = -1;
		nDBType = -1;
		nCmnType = -1;
		nArray_Size = -1;
		nDec_Precision = -1;
		nDec_Scale = -1;
		nOrigTableId = -1;
		nOrigFieldId = -1;
		strFromAlias = "";
		strFromField = "";
		strDefaultValue = ""; //Set this to default.

		//first, lets get the name out of the temp node.
		strName = getAttributeValue(parseNode,"name");
		if (UtlMisc.isEmpty(strName))
		{
			throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, "Field name was blank, please check schema file.");
		}
		
		//Get the node's name.
		strNodeName = parseNode.getName();

		if ((!strNodeName.equalsIgnoreCase("field")) && (!strNodeName.equalsIgnoreCase("constant_field")))
		{
			throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, 
				"Found an illegal element. Legal elements are: <field> or <constant_field>"); 
		}

		//retrieve the comment block of this field;
		strComment = getCommentValue(parseNode);

		//if we found a field node, then its easy.
		if (strNodeName.equalsIgnoreCase("field"))
		{
			strFromAlias = getAttributeValue(parseNode,"from_table");
			strFromField = getAttributeValue(parseNode,"from_field");
		
			//Get the table alias, and see if it relates to a table.
			strFromTable = (String)aliasMap.get(strFromAlias);
			// from_table is either an alias from alias_list or a table name; for a table name no
			// alias is stored.
			if (strFromTable == null)
			{
				//if not, then just use the alias as the table name.
				strFromTable = strFromAlias;
				strFromAlias = "";
			}
		
			//find the original table.
			ddOrigTable = dataDict.findTable(strFromTable,true);
			if (null == ddOrigTable)
			{
				String strError = "Could not find original table: " + strFromTable + " for view: " + ddNewView.getName() + 
					" for field: " + strName + "\n"; 
				throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, strError);
			}
		
			//find the original field.
			ddOrigField = ddOrigTable.findField(strFromField);
			if (null == ddOrigField)
			{
				String strError = "Could not find original field: " + strFromField + " for field: " + strName + "\n"; 
				throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, strError);
			}
					
			nOrigTableId = ddOrigTable.getId();
			nOrigFieldId = ddOrigField.getId();
		
			//get the field comment
			if (strComment.trim().length() == 0)
			{
				// A blank or whitespace-only comment falls back to the original field's comment.
				strComment = ddOrigField.getComment();
			}

			

			//Take the data types from the original field.
			nDBType = ddOrigField.getOrigDBType();
			nCmnType = ddOrigField.getCmnType();
			nArray_Size = ddOrigField.getArraySize();
			nDec_Precision = ddOrigField.getDecPrecision();
			nDec_Scale = ddOrigField.getDecScale();
			// Flags are copied from the original field. The baseline bits 1 and 8 are then
			// recomputed from this node below.
			nFlags = ddOrigField.getFlags();

			
			// get generic id
			nGenFldId = getAttrAsInt(parseNode, "generic_field_id", "ObjSchXml.nonSQLViewFieldNodeToDataDict");

			
			// - non_unique attributes can only exist for virtual objid from union view
			if (nGenFldId == OBJID_GEN_FIELD_ID)
			{
				nFlags = getAttrAsFlag(parseNode, "non_unique", nFlags, 1048576);
				// The view takes the objid kind of the table its objid field comes from, clearing
				// flags that do not apply.
				if (ddOrigTable.isFlagSet(DataDictTable.TABLE_FLAGS_APP_OBJID))
				{
					ddNewView.setFlag(DataDictTable.TABLE_FLAGS_APP_OBJID);
				}else{
					ddNewView.unSetFlag(DataDictTable.TABLE_FLAGS_APP_OBJID);
				}

				if (ddOrigTable.isFlagSet(DataDictTable.TABLE_FLAGS_STR_OBJID))
				{
					ddNewView.setFlag(DataDictTable.TABLE_FLAGS_STR_OBJID);
				} else {
					ddNewView.unSetFlag(DataDictTable.TABLE_FLAGS_STR_OBJID);
				}
			}
		}else if (strNodeName.equalsIgnoreCase("constant_field")) {
			
			strCommonDataType = getAttributeValue(parseNode, "common_data_type");
			strDefaultValue = getAttributeValue(parseNode, "value");
			nArray_Size = getAttrAsInt(parseNode, "array_size", "ObjSchXml.nonSQLViewFieldNodeToDataDict");
			nDBType = getAttrAsInt(parseNode, "database_data_type", "ObjSchXml.nonSQLViewFieldNodeToDataDict");
			nDec_Precision = getAttrAsInt(parseNode, "dec_precision", "ObjSchXml.nonSQLViewFieldNodeToDataDict");
			nDec_Scale = getAttrAsInt(parseNode, "dec_scale", "ObjSchXml.nonSQLViewFieldNodeToDataDict");
			// 2097152 marks a constant field, and fieldToNode writes <constant_field> for it.
			nFlags = 2097152; // constant field

			nFlags = getAttrAsFlag(parseNode, "case_insensitive", nFlags, 256);
			nFlags = getAttrAsFlag(parseNode, "force_case_sensitive", nFlags, 8388608);
			nFlags = getAttrAsFlag(parseNode, "multilingual", nFlags, 16777216);

			// if force_case_sensitive and case_insensitive are both true - throw an exception
			if (((nFlags & 0x800000) > 0) && 
				((nFlags & 0x100) > 0))
			{
				throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT,
					"Table: " + ddNewView.getName() + " Field: " + strName + " is marked both case sensitive and case insensitive.");
			}			

			nCmnType = 0;
			if (strCommonDataType.equalsIgnoreCase("char pointer") )
			{
				nCmnType = 516; //char pointer.
			} else if (strCommonDataType.equalsIgnoreCase("long integer")) {
				nCmnType = 512; //long integer.
				nFlags |= 0x10;
			} else if (strCommonDataType.equalsIgnoreCase("clk_ty_time")) {
				nCmnType = 609; //time
			} else if (strCommonDataType.equalsIgnoreCase("decimal")) {
				nCmnType = 766; //decimal - SQL_NUMERIC_STRUCT
			} else if (strCommonDataType.equalsIgnoreCase("float")) {
				nCmnType = 514; //float	
			} else if (strCommonDataType.equalsIgnoreCase("double")) {
				nCmnType = 613; //double	
			} else if (strCommonDataType.equalsIgnoreCase("array")) {
				nCmnType = 512;
				nFlags |= 0x20;
				nFlags |= 0x10;
				nArray_Size = 0;
			}
		}
		
		// common flags
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 1);
		// As for object fields, baseline sets bits 1 and 8, and a field without bit 1 gets 4. For
		// a copied field this replaces the original's baseline bits.
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 8);

		//If we have a field which is not a baseline field, then flag it as an application field.
		if ((nFlags & 1) == 0)
		{
			nFlags |= 4;
		}

		//Now, we must create a new data dictionary field.
        DataDictField ddNewField = 
			new DataDictField(strName,"",ddNewView.getId(),
												nDBType,nArray_Size,nDec_Precision,nDec_Scale,
												nFlags,
												nCmnType, nGenFldId,
												ddNewView.getFieldCount(), // Non-binary array.
												strDefaultValue,strComment, ddNewView);

		if (null == ddNewField)
		{
			String strError = "Failed to create new field: " + strName + "\n";
			throw new CboError("ObjSchXml.nonSQLViewFieldNodeToDataDict",CBO_INVALIDFORMAT, strError);
		}

	    	if (ddNewField.isFlagSet(DataDictField.MULTILINGUAL))
		    {
			ddNewField.setBaseLanguageName(dictCompnt.stripMultilingualCode(ddNewField.getName()));
		    }
		    else		
	    	{
			ddNewField.setBaseLanguageName(ddNewField.getName());
	    	}
			

	    // Only <field> entries record their origin. nonSQLViewFieldToNode needs the origin ids to
	    // write from_table and from_field.
	    if (strNodeName.equalsIgnoreCase("field"))
		{
	    	ddNewField.setViewInfo(nOrigTableId, nOrigFieldId, strFromAlias, strComment);
			ddNewField.setOriginFieldName(strFromField);
		}

		//Now add that new field to the store.
		ddNewView.addField(ddNewField);	
	}
	
	/**
	 * Stores a join from the foreign side. The object id and relation are those of the table
	 * holding the MTO or OTOP relation, with primary and foreign aliases and outer flags set to
	 * match. Join flag 0 is inner, 1 primary outer, 2 foreign outer and 3 cross.
	 */
	private void joinNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt,
									DataDictTable ddNewView, DataDictionary dataDict, HashMap aliasMap)
    {
		String strLeftAlias;
		String strLeftRel;
		String strRightAlias;
		String strJoinType;
		String strComment;
		String strPrimaryAlias;
    	    String strForeignAlias;

        if (null == parseNode)
        {
            throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
        }

        if (null == ddNewView)
        {
            throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "ddNewView parameter was NULL");
        }
		
		//get the left name from the join.
		strLeftAlias = getAttributeValue(parseNode, "left_name");
                
		//get the left relation from the join.
		strLeftRel = getAttributeValue(parseNode, "left_relation");

		//Get the Right Name.
		strRightAlias = getAttributeValue(parseNode,"right_name");
		
		//Get the comment.
		strComment = getCommentValue(parseNode);

		//Get the join type (this tricky due to ANSI)
		strJoinType = getAttributeValue(parseNode, "ANSI_join");
		
		//Get flags and set attribute if appropriate
		int nFlags = 0;
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 8);
		nFlags = getAttrAsFlag(parseNode, "no_optimize", nFlags, 16);
		
		int nJoinFlag = 0;
		boolean bLeft_outer = false;
		boolean bRight_outer = false;
		// parse out the ANSI joins.
		if (strJoinType.compareToIgnoreCase("left outer") == 0)
			bLeft_outer = true;
		else if (strJoinType.compareToIgnoreCase("right outer") == 0)
			bRight_outer = true;
		else if (strJoinType.compareToIgnoreCase("inner") != 0)
		{
			// cross join is the only other join type
			if (strJoinType.compareToIgnoreCase("cross") == 0)
			{
				nJoinFlag = 3; // cross join
			}	
			else{
				// no join type specified.
				String strError
					= "No join type specified in view "
					+ ddNewView.getName() + ". Please check object.sch\n";
				throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, strError);
			}
		}

		// check for old style table names
		String strLeftName = (String)aliasMap.get(strLeftAlias);
		if(strLeftName == null)
		{
			//if not, then just use the alias as the table name.
			strLeftName = strLeftAlias;
			strLeftAlias = "";
		}

		String strRightName =(String) aliasMap.get(strRightAlias);
		if(strRightName == null)
		{
			//if not, then just use the alias as the table name.
			strRightName = strRightAlias;
			strRightAlias = "";
		}


		if (nJoinFlag == 3)
		{
			// Create a join whose objtype is the right table and remember that this is a crossjoin.
			DataDictJoin ddNewJoin = new DataDictJoin(dataDict.findTable(strRightName,true).getId(), -2, strRightAlias, "", nJoinFlag, strComment, ddNewView.getJoinCount(), nFlags, ddNewView);

			// A cross join has no relation. It keeps the right table's id, -2 in the relation
			// position, and only the right alias.
			ddNewView.defineJoin(ddNewJoin);
			return;
		}
		
		// find the relation in the left table
		DataDictTable ddLeftTable = dataDict.findTable(strLeftName,true);
		if (null == ddLeftTable)
		{
			String strError
				= "Table " + strLeftName + " not found when processing join for object "
				+ ddNewView.getName() + ". Please check object.sch\n";
			throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, strError);
		}

		//Now find the relation to retrieve its type.
		DataDictRelation ddLeftRelation = null;
		int i;
		for (i = 0; i < ddLeftTable.getRelationCount(); i++)
		{
			ddLeftRelation = ddLeftTable.getRelation(i);
			if (null == ddLeftRelation)
			{
				throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "Failed to loop through all relations.");
			}
			if (ddLeftRelation.getName().compareToIgnoreCase(strLeftRel) == 0)
			{
				//we've found the relation, so get out of the loop.
				break;
			}
		}

		// Without a break the variable holds the last relation scanned, so the name is tested
		// again. A table with no relations leaves it null.
		if (null == ddLeftRelation || ddLeftRelation.getName().compareToIgnoreCase(strLeftRel) != 0)
		{
			String strError
				= "Failed to find associated relation: " + strLeftRel + " when processing join for object "
				+ ddNewView.getName() + ". Please check object.sch\n";
			throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, strError);
		}
		
		// MTO and OTOP relations are on the foreign side
		boolean bLeftIsPrimary = true;
		// An MTO or OTOP left relation means the left table is already the foreign side. Otherwise
		// the foreign side is the left relation's target table and its inverse relation, and the
		// aliases and outer flags swap.
		if ((ddLeftRelation.getRelType() == 2) ||
			(ddLeftRelation.getRelType() == 3) )
		{
			bLeftIsPrimary = false;
		}
		
		//now initialize the primary and foreign values
		DataDictTable ddForeignTable = ddLeftTable;
		DataDictRelation ddForeignRelation = ddLeftRelation;
		strPrimaryAlias = strRightAlias;
		strForeignAlias = strLeftAlias;
		boolean bPrimary_outer = bRight_outer;
		boolean bForeign_outer = bLeft_outer;

		if (bLeftIsPrimary)
		{
			ddForeignTable = dataDict.findTable(ddLeftRelation.getInverseTableName(),true);
			if (ddForeignTable == null)
				throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "Failed to find associated " +
					"foriegn table. Please check object.sch"); 
			ddForeignRelation = ddForeignTable.findRelation(ddLeftRelation.getInverseName());
			if (ddForeignRelation == null)
				throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "Failed to find associated " +
					"foriegn relation. Please check object.sch"); 
			strPrimaryAlias = strLeftAlias;
			strForeignAlias = strRightAlias;
			bPrimary_outer = bLeft_outer;
			bForeign_outer = bRight_outer;
		}

		//outer joins can be regulated from ANSI join data
		if (bPrimary_outer)
		{
			// Left and right outer come from the single ANSI_join value, so at most one of the two
			// is true and the throw below is not reached.
			nJoinFlag = 1; // primary outer
			if (bForeign_outer)
			{
				throw new CboError("ObjSchXml.joinNodeToDataDict",CBO_INVALIDFORMAT, "internal error, primary and " + 
					"foreign outer shouldn't be possible."); 
			}
		}else if (bForeign_outer) {
			nJoinFlag = 2; // foreign outer
		}

		//Create the new join that is initialized with primary table info.
		DataDictJoin ddNewJoin = new DataDictJoin(ddForeignTable.getId(), ddForeignRelation.getId(), strPrimaryAlias, strForeignAlias, nJoinFlag, strComment, ddNewView.getJoinCount(), nFlags, ddNewView);

		ddNewView.defineJoin(ddNewJoin);
    }

	/**
	 * Loads one sql_string. Each child keeps the text of its last CDATA section, and text outside
	 * CDATA is ignored. Child names match ignoring case, so the DB2_sql written by sqlStringToNode
	 * reads back as db2_sql. A missing or unknown type gives 0.
	 */
	private void sqlStringNodeToDataDict(Element parseNode, DdDataDictCompnt dictCompnt, DataDictionary dataDict)
	{
		if (null == parseNode)
		{
			throw new CboError("ObjSchXml.sqlStringNodeToDataDict",CBO_INVALIDFORMAT, "Parse Node parameter was NULL");
		}

		//Get the sql string name and check to see if it is blank.
		String strSqlStringName = getAttributeValue(parseNode, "name");
		if (UtlMisc.isEmpty(strSqlStringName))
		{
			throw new CboError("ObjSchXml.sqlStringNodeToDataDict",CBO_INVALIDFORMAT, "Sql string name was blank, please check schema file.");
		}

		int nFlags = 0;
		nFlags = getAttrAsFlag(parseNode, "baseline", nFlags, 8);

		String strSqlStringComment = getCommentValue(parseNode);

		//Determine the sql string type.
		String strType = getAttributeValue(parseNode, "type");
		int nType = 0;
		if (strType != null)
		{
			if (strType.compareToIgnoreCase("sql_view") == 0)
			{
				nType = 1;
			} else if (strType.compareToIgnoreCase("filter") == 0) {
				nType = 2;
			} else if (strType.compareToIgnoreCase("table_storage") == 0) {
				nType = 3;
			} else if (strType.compareToIgnoreCase("index_storage") == 0) {
				nType = 4;
			} else if (strType.compareToIgnoreCase("mtm_storage") == 0) {
				nType = 5;
			} else if (strType.compareToIgnoreCase("flextable_storage") == 0) {
				nType = 6;
			} else if (strType.compareToIgnoreCase("default_table_storage") == 0) {
				nType = 7;
			} else if (strType.compareToIgnoreCase("default_index_storage") == 0) {
				nType = 8;
			} else if (strType.compareToIgnoreCase("default_mtm_storage") == 0) {
				nType = 9;
			} else if (strType.compareToIgnoreCase("default_flextable_storage") == 0) {
				nType = 10;
			}
		}

		//Collect the sql text for each database.
		Element sqlNode = null;
		String strGeneric = "";
		String strOracle = "";
		String strMssql = "";
		String strDb2 = "";
		List elemList = parseNode.getChildren();
		for (int i = 0; i < elemList.size(); i++)
		{
			sqlNode = (Element)elemList.get(i);
			String strSQLStatement = "";
			List childElemList = sqlNode.getContent();
			for (int j = 0; j < childElemList.size(); j++)
			{
				Object objNode = childElemList.get(j);
				if (objNode instanceof CDATA)
				{
					CDATA cDataNode = (CDATA)objNode;
					strSQLStatement = cDataNode.getText();
				}
			}
			if (sqlNode.getName().compareToIgnoreCase("generic_sql") == 0)
			{
				strGeneric = strSQLStatement;
			} else if (sqlNode.getName().compareToIgnoreCase("mssql_sql") == 0) {
				strMssql = strSQLStatement;
			} else if (sqlNode.getName().compareToIgnoreCase("oracle_sql") == 0) {
				strOracle = strSQLStatement;
			} else if (sqlNode.getName().compareToIgnoreCase("db2_sql") == 0) {
				strDb2 = strSQLStatement;
			}
		}

		// A sql string's id is its position at creation.
		DataDictSqlString ddNewSqlString = new DataDictSqlString(strSqlStringName, nType,
				dictCompnt.getSqlStringCount(), nFlags, strSqlStringComment, strGeneric, strOracle, strMssql, strDb2);
		dictCompnt.addSqlString(ddNewSqlString);
	}
	
	
    /**
     * Marks ddFarSide as part of its inverse's exclusive set and copies the set name, type field
     * and objid field onto it, so both ends describe the same set. Nothing changes when the
     * inverse is not found.
     */
    private void fixFarSideofExclusiveRelations(DataDictRelation ddFarSide, DataDictionary dataDict)
    {
		if (null == ddFarSide)
			throw new CboError("ObjSchXml.fixFarSideofExclusiveRelations",CBO_INVALIDFORMAT, "ddFarSide parameter was NULL");

		DataDictRelation ddExclusiveSide = ddFarSide.getInverse(dataDict, true);
		if (ddExclusiveSide == null)
			return;

		ddFarSide.setFlag(1); // exclusive set
		ddFarSide.setFocusFieldName( ddExclusiveSide.getFocusFieldName() );
		ddFarSide.setPhysRelName( ddExclusiveSide.getPhysRelName() );
		ddFarSide.setExclusiveSetName( ddExclusiveSide.getExclusiveSetName() );
	}

    /**
     * For every relation on every table, the storage column (a field named like the relation's
     * physical name, if there is one) takes the database type, common type and array size of the
     * target table's objid, and is forced case sensitive. Every target table must exist and have
     * an objid field, or this throws.
     */
    private void fixStringObjidRelations(DataDictionary dataDict)
    {
		DataDictTable ddTable;
		DataDictRelation ddRel;
		DataDictField ddInvField;
		DataDictField ddRelField;
		DataDictTable ddInvTable;

		int nTableIdx;
		int nRelationIdx;

		for (nTableIdx = 0; nTableIdx < dataDict.getTableCount(); nTableIdx++)
		{

			ddTable = dataDict.getTable(nTableIdx, true);
			if (null == ddTable)
				throw new CboError("ObjSchXml.fixStringObjidRelations",CBO_INVALIDFORMAT, "ddTable was NULL");

			for (nRelationIdx = 0; nRelationIdx < ddTable.getRelationCount(); nRelationIdx++)
			{
				ddRel = ddTable.getRelation(nRelationIdx);
				if (null == ddRel)
					throw new CboError("ObjSchXml.fixStringObjidRelations",CBO_INVALIDFORMAT, "ddRel was NULL");

				ddInvTable = ddRel.getInverseTable(dataDict, true);
				if (null == ddInvTable)
					throw new CboError("ObjSchXml.fixStringObjidRelations",CBO_INVALIDFORMAT, "For relation: " + ddRel.getName() +  " Couldn't find the inverse table: " + ddRel.getInverseTableName());
				ddInvField = ddInvTable.findField("objid");
				if (null == ddInvField)
					throw new CboError("ObjSchXml.fixStringObjidRelations",CBO_INVALIDFORMAT, "ddInvField was NULL");
	
				// give the relation's storage field the type of the inverse table's objid.
				ddRelField = ddTable.findField(ddRel.getPhysicalName()); // may not exist.
				if (null != ddRelField)
				{
					ddRelField.setDBType(ddInvField.getDBType());
					ddRelField.setOrigDBType(ddInvField.getOrigDBType());
					ddRelField.setCmnType(ddInvField.getCmnType());
					ddRelField.setArraySize(ddInvField.getArraySize());
					// add FORCE_CASE_SENSITIVE flag to the field
					ddRelField.setFlag(DataDictField.FORCE_CASE_SENSITIVE);						
				}
			}
		}
	}

    /**
     * Builds fa_<name> for a flex-enabled object. It adds an OTM relation from the base table, the
     * fa_ table with objid, attribute_name, attribute_value, attribute_datatype and dev fields, a
     * unique index, and an MTO relation back with its storage column. For a base table case the
     * names are case2fa_case, fa_case and fa_case2case.
     */
    private void generateAssociatedFlexInfo(DdDataDictCompnt dictCompnt, DataDictTable ddBaseTable, DataDictionary dict)
    {
		if (null == ddBaseTable)
		{
            throw new CboError("ObjSchXml.generateAssociatedFlexInfo",CBO_INVALIDFORMAT, "ddBaseTable parameter was NULL");
		}

		// if the flex type table already exists, we've seen enough
		if (null != dictCompnt.findTable(dict, "fa_" + ddBaseTable.getName(), true))
		{
			// A base table gets its fa_ table once; when one already exists, nothing is added.
			return;
		}
			
		String strBaseTableName = ddBaseTable.getName();
		boolean bIsBaseline = (ddBaseTable.getFlags() & DataDictTable.TABLE_FLAGS_BASELINE) > 0;

		// create an OTM relation from the base table to its flex table
		DataDictRelation ddNewRelation = new DataDictRelation(
				strBaseTableName + "2fa_" + strBaseTableName,
				"", 1,
				ddBaseTable.getRelationCount(), -1,
				0,
				"fa_" + strBaseTableName,
				"fa_" + strBaseTableName + "2" + strBaseTableName,
				"","","",
				ddBaseTable, "");
		// Generated relations follow the same rule as loaded ones: 1048576 for baseline, otherwise
		// 131072 (0x20000).
		if (bIsBaseline)
			ddNewRelation.setFlag(DataDictRelation.REL_FLAGS_BASELINE);
		else
			ddNewRelation.setFlag(DataDictRelation.REL_USER_DEFINED);

		ddBaseTable.addRelation(ddNewRelation);
				
		// generate flex table
		DataDictTable ddFlexDataTable = new DataDictTable(
			"fa_" + strBaseTableName,
			"", "This is a temp Schema map build for flex attribute on the fly",
			new Integer(FLEX_TYPE_ID_OFFSET + ddBaseTable.getId()),
			new Integer(
				DataDictTable.TABLE_FLAGS_FLEX_TABLE
				| DataDictTable.TABLE_FLAGS_CACHEOBJID
				| DataDictTable.TABLE_OBJECT),
			null, null, null,
			new Integer(MAX_TYPE_ID + ddBaseTable.getId()));

		// The table above has type id FLEX_TYPE_ID_OFFSET plus the base id and seq id MAX_TYPE_ID
		// plus the base id, so base 42 gives type 100042 and seq 10042. Document seq ids run from
		// 0 up to one less than the number of object and view nodes, so they stay below 10000
		// while that count is at most 10000.
		if (bIsBaseline)
			ddFlexDataTable.setFlag(DataDictTable.TABLE_FLAGS_BASELINE);
			
		//Add the table to the table array.
		dictCompnt.addTable(ddFlexDataTable);

			// create required fields
			// objid
			DataDictField ddNewField = new DataDictField(
					"objid",
					"",
					ddFlexDataTable.getId(),
					0, -1, -1, -1, 
					25,
					512,
					OBJID_GEN_FIELD_ID,
					ddFlexDataTable.getFieldCount(),
					"",			// default value
					"",			// comment
					ddFlexDataTable);
			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}
			
			// add all fields to the table map
			ddFlexDataTable.addField(ddNewField);

			// atttribute_name
			ddNewField = new DataDictField(
					"attribute_name",
					"",
					ddFlexDataTable.getId(),
					7, 260, -1, -1, 
					137,
					516,
					-1,
					ddFlexDataTable.getFieldCount(),
					"",			// default value
					"",			// comment
					ddFlexDataTable);
			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}
			// add all fields to the table map
			ddFlexDataTable.addField(ddNewField);

			// atttribute_value
			ddNewField = new DataDictField(
					"attribute_value",
					"",
					ddFlexDataTable.getId(),
					7, 1300, -1, -1, 
					265,
					516,
					-1,
					ddFlexDataTable.getFieldCount(),
					"",			// default value
					"",			// comment
					ddFlexDataTable);
			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}
			// add all fields to the table map
			ddFlexDataTable.addField(ddNewField);

			// atttribute_datatype
			ddNewField = new DataDictField(
					"attribute_datatype",
					"",
					ddFlexDataTable.getId(),
					0, -1, -1, -1, 
					25,
					512,
					-1,
					ddFlexDataTable.getFieldCount(),
					"",			// default value
					"",			// comment
					ddFlexDataTable);
			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}
			// add all fields to the table map
			ddFlexDataTable.addField(ddNewField);

			// dev
			ddNewField = new DataDictField(
					"dev",
					"",
					ddFlexDataTable.getId(),
					0, -1, -1, -1, 
					153,
					512,
					151,
					ddFlexDataTable.getFieldCount(),
					"",			// default value
					"",			// comment
					ddFlexDataTable);
			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}
			// add all fields to the table map
			ddFlexDataTable.addField(ddNewField);

		// create the required index on the new table
		DataDictIndex ddNewIndex = new DataDictIndex(
			ddFlexDataTable, "name_unique", 1,
			2, "fa_" + strBaseTableName + "2" + strBaseTableName + ":" + "attribute_name",
			"auto generated flex table index", null, ddFlexDataTable.getIndexCount());
		// The index above is unique (1) over two fields in the colon form indexNodeToDataDict
		// builds: the back-relation column and attribute_name.
		if (bIsBaseline)
			ddNewIndex.setFlag(DataDictIndex.SCHEMA_INDEX_FLAGS_BASELINE);
		ddFlexDataTable.addIndex(ddNewIndex);

		// create the MTO relation from the fa_* table back to the base table
		ddNewRelation = new DataDictRelation(
				"fa_" + strBaseTableName + "2" + strBaseTableName,
				"", 2,
				ddFlexDataTable.getRelationCount(), -1,
				0,
				strBaseTableName,
				strBaseTableName + "2fa_" + strBaseTableName,
				"","","",
				ddFlexDataTable, "");
		if (bIsBaseline)
			ddNewRelation.setFlag(DataDictRelation.REL_FLAGS_BASELINE);
		else
			ddNewRelation.setFlag(DataDictRelation.REL_USER_DEFINED);
		ddFlexDataTable.addRelation(ddNewRelation);

		// The back-relation column copies the base table's objid type, so the base table's
		// field_list must already have declared objid. Otherwise this throws.
		DataDictField ddInvField = ddBaseTable.findField("objid");
		if (null == ddInvField)
		{
			throw new CboError("ObjSchXml.generateAssociatedFlexInfo",CBO_INVALIDFORMAT, "ddInvField was NULL");
		}
		
		// add the storage column for the relation.
		ddNewField = new DataDictField(
				ddNewRelation.getPhysicalName(),
				"",
				ddFlexDataTable.getId(),
				ddInvField.getDBType(),
				ddInvField.getArraySize(), -1, -1,
				0x4000 
				| (ddFlexDataTable.isFlagSet(262144) ? 32768 : 0 ),
				ddInvField.getCmnType(),
				-1,
				ddFlexDataTable.getFieldCount(),
				(ddFlexDataTable.isFlagSet(262144)) ? "-2" : "-3",
				"", ddFlexDataTable);

		if (bIsBaseline)
		{
			ddNewField.setFlag(1);
			ddNewField.setFlag(8);
		}

		ddFlexDataTable.addField(ddNewField);
    }

	// Relates the flex_defn table to every flex data table.
	private void relateFlexDefnToFlexTables(DdDataDictCompnt dictCompnt, DataDictionary dict)
    {
		DataDictTable ddDefnTable = dictCompnt.findTable(dict,"flex_defn",true);
		if (null == ddDefnTable)
			return;		// no flex_defn table, nothing to relate.

		DataDictTable ddDataTable;
		DataDictRelation ddNewRelation;
		DataDictField ddNewField;
		boolean bIsBaseline;
		int table_index;
		// For each fa_ table, adds an MTO to flex_defn with a storage column typed like the fa_
		// table's own objid field, plus the matching OTM on flex_defn. The names join the table
		// names with 2, such as fa_case2flex_defn and flex_defn2fa_case. Only relations and fields
		// are added, so the table count stays fixed during the loop.
		for (table_index = 0; table_index < dictCompnt.getTableCount(); table_index++ )
		{
			ddDataTable = dictCompnt.getTable(table_index, true);
			if (null == ddDataTable)
				throw new CboError("ObjSchXml.relateFlexDefnToFlexTables",CBO_INVALIDFORMAT, "Failed to find flex data table.");

			if (!ddDataTable.isFlexDataTable())
				continue;

			bIsBaseline = (ddDataTable.getFlags() & DataDictTable.TABLE_FLAGS_BASELINE) > 0;

			// add a new MTO relation from the datatable to the defn table
			ddNewRelation =
				new DataDictRelation(
					ddDataTable.getName() + "2" + ddDefnTable.getName(),
					"", 2,
					ddDataTable.getRelationCount(), -1,
					0, 
					ddDefnTable.getName(),
					ddDefnTable.getName() + "2" + ddDataTable.getName(),
					"", "", "",
					ddDataTable, "");
			if (bIsBaseline)
				ddNewRelation.setFlag(DataDictRelation.REL_FLAGS_BASELINE);
			else
				ddNewRelation.setFlag(DataDictRelation.REL_USER_DEFINED);

			ddDataTable.addRelation(ddNewRelation);

			DataDictField ddInvField = ddDataTable.findField("objid");
			if (null == ddInvField)
			{
				throw new CboError("ObjSchXml.relateFlexDefnToFlexTables",CBO_INVALIDFORMAT, "ddInvField was NULL");
			}

			// add the storage column for the relation.
			ddNewField = new DataDictField(
					ddNewRelation.getPhysicalName(),
					"",
					ddDataTable.getId(),
					ddInvField.getDBType(),
					ddInvField.getArraySize(), -1, -1,
					0x4000 
					| (ddDataTable.isFlagSet(262144) ? 32768 : 0 ),
					ddInvField.getCmnType(), 
					-1,
					ddDataTable.getFieldCount(),
					(ddDataTable.isFlagSet(262144)) ? "-2" : "-3",
					"", ddDataTable);

			if (bIsBaseline)
			{
				ddNewField.setFlag(1);
				ddNewField.setFlag(8);
			}

			ddDataTable.addField(ddNewField);

			// add a new OTM relation from the flex_defn to the flex data table.
			ddNewRelation = new DataDictRelation(
					ddDefnTable.getName() + "2" + ddDataTable.getName(),
					"", 1,
					ddDefnTable.getRelationCount(), -1,
					0,
					ddDataTable.getName(),
					ddDataTable.getName() + "2" + ddDefnTable.getName(),
					"","","",
					ddDefnTable, "");
			if (bIsBaseline)
				ddNewRelation.setFlag(DataDictRelation.REL_FLAGS_BASELINE);
			else
				ddNewRelation.setFlag(DataDictRelation.REL_USER_DEFINED);
			ddDefnTable.addRelation(ddNewRelation);
		}
	
	}

	/**
	*
	*  This method is responsible for returning the DOM that we will use for this
	* class.
	*
	*@return The DOM that we will use for this class.
	*/
	public synchronized Document getDom()
	{
		//set the XSD Filename 
		setXSDPath("ObjectSchema131.xsd");
		
		// The DOM is parsed once. Later calls, including fillDataDictFromXML, reuse it, even when
		// it was built by writeXMLFromDataDict.
		if (null == m_doc)
		{
			loadDom();
		}

		return m_doc;
	}
	
	/**
	*
	*  This method is responsible for setting the internal DOM.
	*/
	private synchronized void setDom(Element objSchema)
	{
		if (null == m_doc)
		{
			m_doc = new Document();
		}
		m_doc.setRootElement(objSchema);
	}
	
	private Element fillNodeArrayFromDataDict(Element schemaNode, DataDictionary dict)
	{
		if (null == schemaNode)
		{
			throw new CboError("ObjSchXml.fillNodeArrayFromDataDict",CBO_INVALIDFORMAT, "ddSchemaNode parameter was NULL");
		}

		if (null == dict)
		{
			throw new CboError("ObjSchXml.fillNodeArrayFromDataDict",CBO_INVALIDFORMAT, "dict parameter was NULL");
		}

		//Get the DdDataDictComponent, so we can use its methods.
        DdDataDictCompnt dictCompnt = (DdDataDictCompnt)dict.getComponent(0);
		if (null == dictCompnt)
		{
		     throw new CboError("ObjSchXml.fillNodeArrayFromDataDict",CBO_INVALIDFORMAT, "Couldn't get data dict component from dict.");
		}
		
		String strSchVer = "";
		String strCustVer = "";

		//Retrieve the header information from the data dictionary.
		DataDictHeader ddHeader = dictCompnt.getHeader();
		if (ddHeader != null)
		{
			// schema_revision is written only when a header exists.
			strSchVer = "" + dictCompnt.getHeader().getSchemaRev();
			schemaNode.setAttribute("schema_revision" , strSchVer);
		}

		// A local revision of 0 is written as an empty attribute, which the loader reads back as
		// 0.
		if (ddHeader != null && ddHeader.getCustIntSchRev() != 0)
		{
			strCustVer = "" + ddHeader.getCustIntSchRev();
		}else{
			strCustVer = "";
		}
		schemaNode.setAttribute("local_schema_revision" , strCustVer);
	
		//get an sql_strings so we can begin creating them.
		DataDictSqlString ddSqlString = null;
		Element sqlStringNode = null;

		//Get all of the sql strings 
		//Loop through them try and place them in order if possible.
		//	  1.  Find the max seq_id and store that.
		//    2.  Loop through the objects up to the max seq_id.
		//    3.  Loop through the objects without a seq_id.
		int i;

		dictCompnt.fillSqlStringSeqIdMap();
		int nSqlStringCnt = dictCompnt.getSqlStringCount();
		// Status flag (0, 0) marks a string as written. It is cleared on all strings, set as each
		// is emitted in seq id order, and checked by the last loop, so strings without a seq id
		// are written once, after the ordered ones.
		for (i=0; i <= nSqlStringCnt; i++) 
		{
			ddSqlString = dictCompnt.getSqlString(i);
			if (null == ddSqlString) 
			{
				continue;
			}
			ddSqlString.unSetStatusFlag(0, 0);  
		}

		int nMaxSqlStringSeqId = dictCompnt.getSqlStringMaxSeqId();
		for (i=0; i <= nMaxSqlStringSeqId; i++) 
		{
			ddSqlString = dictCompnt.findSqlStringBySeqId(i);
			if (null == ddSqlString) 
			{
				continue;
			}
			sqlStringNode = sqlStringToNode(ddSqlString);
			if (null != sqlStringNode)
			{
				schemaNode.addContent(sqlStringNode);
				ddSqlString.setStatusFlag(0, 0);
			}
		}  

		for (i=0; i <= nSqlStringCnt; i++) 
		{
			ddSqlString = dictCompnt.getSqlString(i);
			if (null == ddSqlString) 
			{
				continue;
			}
			if (ddSqlString.isStatusFlagSet(0, 0))
			{
				continue;
			}
			sqlStringNode = sqlStringToNode(ddSqlString);
			if (null != sqlStringNode)
			{
				schemaNode.addContent(sqlStringNode);
				ddSqlString.setStatusFlag(0, 0);
			}

		}
		
		//get a table.
		DataDictTable ddTable = null;

		//Get all of the tables
		//Loop through them try and place them in order if possible.
		//	  1.  Find the max seq_id and store that.
		//    2.  Loop through the objects up to the max seq_id.
		//    3.  Loop through the objects without a seq_id.
		dictCompnt.fillTableSeqIdMap();
		int nTableCnt = dictCompnt.getTableCount();
		// Same three steps for tables and views.
		for (i=0; i <= nTableCnt; i++) 
		{
			ddTable = dictCompnt.getTable(i, true);
			if (null == ddTable) 
			{
				continue;
			}
			ddTable.unSetStatusFlag(0, 0);  
		}

		int nMaxTableSeqId = dictCompnt.getTableMaxSeqId();
		for (i=0; i <= nMaxTableSeqId; i++) 
		{
			ddTable = dictCompnt.findTableBySeqId(i);
			if (null == ddTable) 
			{
				continue;
			}

			if (ddTable.isView())
			{
				schemaNode.addContent(viewToNode(ddTable,dict));
			} else {
				Element objectNode = objectToNode(ddTable);
				if (null != objectNode)
				{
					schemaNode.addContent(objectNode);
				}
			}
			ddTable.setStatusFlag(0, 0);
		}  

		for (i=0; i <= nTableCnt; i++) 
		{
			ddTable = dictCompnt.getTable(i, true);
			if (null == ddTable) 
			{
				continue;
			}
			if (ddTable.isStatusFlagSet(0, 0)) {
				continue;
			}

			if (ddTable.isView())
			{
				schemaNode.addContent(viewToNode(ddTable,dict));
			} else {
				Element objectNode = objectToNode(ddTable);
				if (null != objectNode)
				{
					schemaNode.addContent(objectNode);
				}
			}
			ddTable.setStatusFlag(0, 0);
		}
		return schemaNode;
	}
		
	private Element objectToNode(DataDictTable ddTable)
	{
		String strMethod = "ObjSchXml.objectToNode";
		
		if (null == ddTable)
		{
			throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddTable parameter was NULL");
		}
		
		//Get the table flags and see if this is a flex table,
		//	because flex tables are not exported.
		int nFlags = ddTable.getFlags();
		// fa_ tables are left out, because loading rebuilds them from allow_flex.
		nFlags &= DataDictTable.TABLE_FLAGS_FLEX_TABLE;
		if (nFlags > 0)
		{
			//this is a flex table.
			return null;
		}

		//create the node
		Element node = new Element("object");

		// set the table attributes
		//Set the table name.
		node.setAttribute("name",ddTable.getName());

		int nTypeId = ddTable.getId();
		setIntAttribute(node, "type_id", nTypeId);

		//Set the flags.  
		//Note: We only store the flags here that are specified in the Object.sch file.
		nFlags = ddTable.getFlags();
		// Derived table bits such as TABLE_FLAGS_STR_OBJID and TABLE_FLAGS_APP_OBJID come back
		// from field attributes when the file is read.
		setFlagAsAttr(node, "logical_object", nFlags, DataDictTable.TABLE_FLAGS_LOGICAL_OBJECT);
		setFlagAsAttr(node, "cacheobjids", nFlags, DataDictTable.TABLE_FLAGS_CACHEOBJID);
		setFlagAsAttr(node, "allow_flex", nFlags, 2097152);
		setFlagAsAttr(node, "baseline", nFlags, DataDictTable.TABLE_FLAGS_BASELINE);
		
		//Set the object group.
		node.setAttribute("subject",ddTable.getObjGroup());
		
		//get the comments for this table.
		setCData(node, "comment", ddTable.getComment());
				
		//If there is a sql_string for physical storage, create an attribute for the physical_storage.
		DataDictSqlString ddPhysStorageSqlString = ddTable.getPhysicalStorageSqlString();
		if (null != ddPhysStorageSqlString)
		{
			node.setAttribute("physical_storage",ddPhysStorageSqlString.getName());
		}	
		
		//now for the field_list
		Element fieldListNode = new Element("field_list");
		node.addContent(fieldListNode);
		int i,j;
		Element childNode;
        
		//now loop for the fields, first fields that are NOT binary
		//get the maximum sequence id.
		int nMaxSeqId = 0;
		for (i = 0; i < ddTable.getFieldCount(); i++)
		{
			if ( null == ddTable.getField(i) )
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all binary fields.");
			}
			if (ddTable.getField(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddTable.getField(i).getId();
			}
		}
		// Fields are written in id order, so they keep the order they were loaded in. Ids missing
		// from 0 to the maximum are skipped.
		for (j = 0; j <= nMaxSeqId; j++)
		{	
			// Now loop for the fields.
			for (i = 0; i < ddTable.getFieldCount(); i++)
			{
				if ( null == ddTable.getField(i) )
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all binary fields.");
				}
				if (ddTable.getField(i).getId() == j)
				{
					childNode = fieldToNode(ddTable.getField(i));
					if (null != childNode)
					{
						fieldListNode.addContent(childNode);
					}
				}
			}
		}

		//now do the same for the binary fields.
		nMaxSeqId = 0;
		for (i = 0; i < ddTable.getBinaryFieldCount(); i++)
		{
			if ( null == ddTable.getBinaryField(i) )
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all binary fields.");
			}
			if (ddTable.getBinaryField(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddTable.getBinaryField(i).getId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{ 
			// Now loop for the fields.
			for (i = 0; i < ddTable.getBinaryFieldCount(); i++)
			{
				if ( null == ddTable.getBinaryField(i) )
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all binary fields.");
				}
				if (ddTable.getBinaryField(i).getId() == j)
				{
					childNode = fieldToNode(ddTable.getBinaryField(i));
					if (null != childNode)
					{
						fieldListNode.addContent(childNode);
					}
				}
			}
		}

		//now for the relation_list if we have any.
		//First create the relation list node.
		Element relationListNode = new Element("relation_list");
		if (null == relationListNode)
		{
            		throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't create new RelationListNode Node.");
		}
			
		//Add the child node of sublings relations.
		int nRelationCount = ddTable.getRelationCount();
		if (nRelationCount > 0)
		{
			node.addContent(relationListNode);
		}
		nMaxSeqId = 0;
		for (i = 0; i < nRelationCount; i++)
		{
			if(null == ddTable.getRelation(i))
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all relations.");
			}
			if (ddTable.getRelation(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddTable.getRelation(i).getId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{
			// Now loop for the relations.
			for (i = 0; i < ddTable.getRelationCount(); i++)
			{
				if(null == ddTable.getRelation(i))
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all relations.");
				}
				if (ddTable.getRelation(i).getId() == j)
				{
					childNode = relationToNode(ddTable.getRelation(i), false);
					if (null != childNode)
					{
						relationListNode.addContent(childNode);
					}
				}
			}
		}

		HashMap exSetsDone = new HashMap();	// All exclusive sets for this table are stored here.

		//now do the exclusive relation list if we have any.
		//First create the relation list node.
		Element exclusiveSetListNode = new Element("exclusive_set_list");
		if (null == exclusiveSetListNode)
		{
			throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't create new exclusiveSetListNode Node.");
		}

		// nMaxSeqId still holds the largest relation id from above. Each exclusive set is written
		// once, at the first of its relations in id order, and collects every relation of the
		// table with that set name.
		for (j = 0; j <= nMaxSeqId; j++)
		{
			for (int outerindex = 0; outerindex < ddTable.getRelationCount(); outerindex++)
			{
				DataDictRelation ddRelation = ddTable.getRelation(outerindex);
				if(null == ddRelation)
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all relations.");
				}

				if ((ddRelation.getId() == j) && ddRelation.isFlagSet(1))
				{
					String strJunk = (String)exSetsDone.get(ddRelation.getExclusiveSetName());
					if (strJunk == null)
					{
						exSetsDone.put(ddRelation.getExclusiveSetName(), "done");
					} else { continue; }	// If we've done this exclusive set, get out of here.

					Element exclusiveSetNode = new Element("exclusive_set");
					
					// set the exclusive set properties.
					exclusiveSetNode.setAttribute("name", ddRelation.getExclusiveSetName());
					exclusiveSetNode.setAttribute("type_field", ddRelation.getFocusFieldName());
					exclusiveSetNode.setAttribute("objid_field", ddRelation.getPhysRelName());

					// Now add all the child relations.
					for (i = 0; i < ddTable.getRelationCount(); i++)
					{
						if(null == ddTable.getRelation(i))
						{
							throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all relations.");
						}
						if ( (ddTable.getRelation(i).isFlagSet(1))
							&& ( ddTable.getRelation(i).getExclusiveSetName().compareToIgnoreCase(ddRelation.getExclusiveSetName()) == 0))
						{
							childNode = relationToNode(ddTable.getRelation(i), true);
							if (null != childNode)
							{
								exclusiveSetNode.addContent(childNode);
							}
						}
					}

					// don't add empty exclusive sets
					if (0 < exclusiveSetNode.getChildren().size())
					{
						// A set whose relations are all OTM or OTOF is only a far side and stays
						// empty here; relationToNode writes those relations in relation_list.
						exclusiveSetListNode.addContent(exclusiveSetNode);
					}
				}
			} // end for (int outerindex) 
		} 

		// don't add empty list
		if (0 < exclusiveSetListNode.getChildren().size())
		{
			node.addContent(exclusiveSetListNode); // add child to dom.
		}


		//now the index_list.
		//First create the index list node.
		Element indexListNode = new Element("index_list");
		if (null == indexListNode)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't create new indexListNode Node.");
		}
			
		// Add the child node of sublings indicies.      
		int nIndexCount = ddTable.getIndexCount();
		int nGuidCount = 0;

		//get the maximum seq_id for the indicies.
		nMaxSeqId = 0;
		for (i = 0; i < nIndexCount; i++)
		{
			if (null == ddTable.getIndex(i))
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all indicies.");
			}
			if (ddTable.getIndex(i).getSeqId() > nMaxSeqId)
			{
				nMaxSeqId = ddTable.getIndex(i).getSeqId();
			}
			// Indexes on a single GUID field are counted, so an index_list that would hold only
			// generated GUID indexes is not added.
			if (ddTable.getIndex(i).getFieldCnt() == 1) {
				DataDictField ddIdxField = ddTable.findField(ddTable.getIndex(i).getFieldNameAt(0));
				if (null != ddIdxField && ddIdxField.getGenericId() == 155)
				{
					nGuidCount++;
				}
			}
		}
		if (nIndexCount - nGuidCount > 0)
		{
			node.addContent(indexListNode); // add child to dom if we have any to export.
		}

		for (j = 0; j <= nMaxSeqId; j++)
		{
			// Now loop for the indicies.
			for (i = 0; i < ddTable.getIndexCount(); i++)
			{
				if (null == ddTable.getIndex(i))
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all indicies.");
				}
				if (ddTable.getIndex(i).getSeqId() == j)
				{
					if (ddTable.getIndex(i).getFieldCnt() == 1) {
						DataDictField ddIdxField = ddTable.findField(ddTable.getIndex(i).getFieldNameAt(0));
						if (null != ddIdxField && ddIdxField.getGenericId() == 155)
						{
							continue; // special case: guid fields automatically get indices.
						}
					}
					childNode = indexToNode(ddTable.getIndex(i)); 
					if (null != childNode)
					{
						indexListNode.addContent(childNode);
					}
				}
			}
		}
		return node;
	}

	private Element fieldToNode(DataDictField ddField)
	{
		String strMethod = "ObjSchXml.fieldToNode";

		if (null == ddField)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddField parameter was null");
		}

		// Generated columns (0x4000), such as relation storage columns, are rebuilt from their
		// relations on load. They are written only when 262144 is set.
		if (ddField.isFlagSet(DataDictField.FOREIGNKEY) && !ddField.isFlagSet(DataDictField.FOCUSIDFIELD) )
		{
			// generated fields are not exported
			return null;
		}

		if (ddField.isFlagSet(DataDictField.NONBASE_LANGUAGE))
		{
			return null;
		}

		int nFlags = ddField.getFlags();
		Element node = null;

		if (ddField.isFlagSet(DataDictField.CONSTANT_VALUE))
		{
			node = new Element("constant_field");
		} else {
			node = new Element("field");
		}
		if (null == node)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't create new field Node.");
		}
		
		// set name
		node.setAttribute("name",ddField.getName());

		//Set the comments
		setCData(node, "comment", ddField.getComment());


		//Set the common data type
		String strCommonDataType = "";
		switch (ddField.getCmnType())
		{
		case 512 :
			// Both long integer and array load as 512. The 0x20 bit, set on load only for arrays,
			// tells them apart.
			if ((nFlags & 0x20) > 0)
			{
				strCommonDataType = "array";
			} else {
				strCommonDataType = "long integer";
			}
			break; 
		case 514 :
			strCommonDataType = "float";
			break; 
		case 516 :
			strCommonDataType = "char pointer";
			break; 
		case 609 :
			strCommonDataType = "clk_ty_time";
			break;
		case 613 : 
			strCommonDataType = "double";
			break;
		case 766 : 
			strCommonDataType = "decimal";
			break;
		default:
			// should not get here
			throw new CboError(strMethod,CBO_INVALIDFORMAT, "Unknown cmn_data_type for field");
		}
			
	    // A float field with database type 12 must carry the currency flag 0x2000. It is written
	    // as decimal with database type 11, precision 19 and scale 4, so it reads back as a
	    // decimal field.
	    if (514 == ddField.getCmnType() && ddField.getDBType() == 12)
		{
			if ((nFlags & 0x2000) == 0)
			{
	            // should not get here
	            throw new CboError(strMethod,1, "DB type of 12 is specified for a field but currency flag not set.");
			}
			node.setAttribute("common_data_type",
                    "decimal"); // Set the common data type as decimal.
			int nDbDataType =
	            11; //SQL_NUMERIC right hand side
				setIntAttribute(node, "database_data_type", nDbDataType);
		}else{
			node.setAttribute("common_data_type",
                strCommonDataType); // Set the common data type.
			int nDbDataType = ddField.getDBType();
			// Any other common type with database type 12 also needs the currency flag and is
			// written as 11.
			if (nDbDataType == 12)
			{
				if ((nFlags & 0x2000) == 0)
				{
					// should not get here
					throw new CboError(strMethod,1, "DB type of 12 is specified for a field but currency flag not set.");
				}			
				nDbDataType = 11; //SQL_NUMERIC right hand side
			}
			setIntAttribute(node, "database_data_type", nDbDataType);
		}
			
		//If constant, add a value attribute.
		if (ddField.isFlagSet(DataDictField.CONSTANT_VALUE))
		{
			setFlagAsAttr(node, "constant_field", nFlags, 1048576);

			String strValue = ddField.getDefaultValue();
			if (UtlMisc.isEmpty(strValue))
			{
				// An empty constant is written as a single space, so the value attribute is not
				// empty; it reads back as " ".
				strValue = " ";
			}
			node.setAttribute("value", strValue);
		}else{	
			//If not constant, then we want to add the following.
			setFlagAsAttr(node, "non_unique", nFlags, 1048576);
			setFlagAsAttr(node, "change_field", nFlags, 512);
			setFlagAsAttr(node, "change_date", nFlags, 1024);
			setFlagAsAttr(node, "trav_client_nosync", nFlags, 2048);
			setFlagAsAttr(node, "trav_server_nosync", nFlags, 4096);
			setFlagAsAttr(node, "alternate_key", nFlags, 4194304);
			setFlagAsAttr(node, "allow_null", nFlags, 128);

			// -1 means no generic field and is omitted; the loader reads a missing id back as -1.
			int nGenFldId = ddField.getGenericId();
			if (nGenFldId > -1) {
				node.setAttribute("generic_field_id", String.valueOf(nGenFldId));
			}

			DataDictTable ddTable = ddField.getTable();
			if (null == ddTable)
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddField has null table");

			// objid_generated is written on every field of an application-objid table. The loader
			// needs it on one field to restore the table flag.
			if (ddTable.isFlagSet(DataDictTable.TABLE_FLAGS_APP_OBJID))
			{
				node.setAttribute("objid_generated", "FALSE");
			}
			if (!UtlMisc.isEmpty(ddField.getDefaultValue()))
			{
				node.setAttribute("default", ddField.getDefaultValue());
			}
		}

		// do these attr in both cases
		setFlagAsAttr(node, "baseline", nFlags, 8);
		setFlagAsAttr(node, "case_insensitive", nFlags, 256);
		setFlagAsAttr(node, "currency", nFlags, 8192);
		setFlagAsAttr(node, "force_case_sensitive", nFlags, 8388608);
		setFlagAsAttr(node, "multilingual", nFlags, 16777216);
		setFlagAsAttr(node, "permit_mixed_case", nFlags, 67108864);

		if (ddField.getCmnType() == 766)
		{ 
			// export the decimal precision and scale.
			int nDecPrecision = ddField.getDecPrecision();
			int nDecScale = ddField.getDecScale();
			node.setAttribute("dec_precision", String.valueOf(nDecPrecision));
			node.setAttribute("dec_scale", String.valueOf(nDecScale));
		}

	    if (514 == ddField.getCmnType() && ddField.getDBType() == 12)
		{
			int nDecPrecision = 19;
			int nDecScale = 4;

			//a guestimate at the size of ctype.
			node.setAttribute("dec_precision", String.valueOf(nDecPrecision));
			node.setAttribute("dec_scale", String.valueOf(nDecScale));
		}


		int nArraySize = ddField.getArraySize();
		// Sizes of 0 or -1 are omitted and read back as -1.
		if (nArraySize > 0)
		{
			node.setAttribute("array_size", String.valueOf(nArraySize));
		}

		return node;
	}
		

	private Element relationToNode(DataDictRelation ddRelation, boolean bIsExclusiveRelation)
	{
		String strMethod = "ObjSchXml.relationToNode";

		if (null == ddRelation)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddRelation parameter was null");
		}

		//do not output these flex relations
		if (ddRelation.getInverseTableName().compareToIgnoreCase("flex_defn") == 0 && ddRelation.getFromTableName().compareToIgnoreCase("flex_tmpl") != 0
			|| ddRelation.getFromTableName().compareToIgnoreCase("flex_defn") == 0 && ddRelation.getInverseTableName().compareToIgnoreCase("flex_tmpl") != 0
			|| ddRelation.getInverseTableName().compareToIgnoreCase("fa_" + ddRelation.getFromTableName()) == 0 )
			return null;

		Element node = null;

		if (bIsExclusiveRelation)
		{
			// for exclusive relations, OTM and OTOF relations are not exported
			if (ddRelation.getRelType() == 1 || ddRelation.getRelType() == 4)
				return null;
			
			node = new Element("exclusive_relation");
		} else {
			if (ddRelation.isFlagSet(1)
				&& 
				(ddRelation.getRelType() == 2 || ddRelation.getRelType() == 3) )
				return null;	// the 'has_one' relations for exclusive sets are stored in the exclusive set list.

			node = new Element("relation");
		}
			
			
		node.setAttribute("name",ddRelation.getName());
			
		String strRelType = "";
		switch (ddRelation.getRelType())
		{
		case 1 :
			strRelType = "OTM";
			break;
		case 2 :
			strRelType = "MTO";
			break;
		case 3 :
			strRelType = "OTOP";
			break;
		case 4 :
			strRelType = "OTOF";
			break;
		case 5 :
			strRelType = "MTM";
			break;
		default :
			// should not get here
			throw new CboError(strMethod,CBO_INVALIDFORMAT, "Unknown relation type");
		}
		node.setAttribute("relation_type",strRelType);
		node.setAttribute("target_table",ddRelation.getInverseTableName());
		node.setAttribute("inverse_relation",ddRelation.getInverseName());

		// send the rel flags.
		int nFlags = ddRelation.getFlags();
		setFlagAsAttr(node, "required", nFlags, 262144);
		setFlagAsAttr(node, "baseline", nFlags, 1048576);

		setCData(node, "comment", ddRelation.getComment());

		return node;
	}
		
	private Element indexToNode(DataDictIndex ddIndex)
	{
		String strMethod = "ObjSchXml.indexToNode";
		
		boolean bUnique = false;

		if (null == ddIndex)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddIndex parameter was null");
		}

		// check for no export flag
		if (ddIndex.isFlagSet(DataDictIndex.SCHEMA_INDEX_FLAGS_NONBASE_LANGUAGE))
		{
			return null;
		}
			
		Element node = new Element("index");
		
		//Set the index name
		node.setAttribute("name",ddIndex.getName());

		//Set the comments
		setCData(node, "comment", ddIndex.getComment());

		//Set index options
		int nFlags = ddIndex.getFlags();
		if ((nFlags & 1) > 0)
		{
			bUnique = true;
		}
		setFlagAsAttr(node, "unique", nFlags, 1);
		setFlagAsAttr(node, "baseline", nFlags, 8);

		//If there is a sql_string for physical storage, create an attribute for the physical_storage.
		DataDictSqlString ddPhysStorageSqlString = ddIndex.getPhysicalStorageSqlString();
		if (null != ddPhysStorageSqlString)
		{
			node.setAttribute("physical_storage",ddPhysStorageSqlString.getName());
		}
		
		//now for the index_field_list
		Element fieldListNode = new Element("index_field_list");
		node.addContent(fieldListNode);
		Element fieldNode;
        
        int fieldIndex = 0;
        // Field names are read from position 0 until an empty one.
        String strField = ddIndex.getFieldNameAt(fieldIndex);
		while ( !UtlMisc.isEmpty(strField) )	
		{
		// Add the index_field
			fieldNode = new Element("index_field");
			fieldListNode.addContent(fieldNode);
			fieldNode.setAttribute("name",strField);
		    fieldIndex += 1;
			strField = ddIndex.getFieldNameAt(fieldIndex);
		}
			
		return node;
	}


	private Element viewToNode(DataDictTable ddView, DataDictionary dict)
	{
		String strMethod = "ObjSchXml.viewToNode";
		
		if (null == ddView)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddView parameter was null");
		}

		Element node = new Element("view");
	
		//Set the View name.
		node.setAttribute("name",ddView.getName());

		// Set the type id.
		int nTypeId = ddView.getId();
		node.setAttribute("type_id", String.valueOf(nTypeId));
			
		//Set the View group.
		node.setAttribute("subject",ddView.getObjGroup());
			
		//Set the comments
		setCData(node, "comment", ddView.getComment());
		int nFlags = ddView.getFlags();
		setFlagAsAttr(node, "baseline", nFlags, DataDictTable.TABLE_FLAGS_BASELINE);

		//Set the filter sql string. (if we find one)
		DataDictSqlString ddFilterSqlString = ddView.getFilterSqlString();
		// The filter element is attached only at the end, for plain views that have a filter.
		Element filterNode = new Element("filter");
		if (ddFilterSqlString != null) {
			filterNode.setAttribute("sql_string",ddFilterSqlString.getName());
		}
			
		// SQL and union views return here, so aliases, joins and filters are written only for
		// plain views.
		if (ddView.isSqlView())
		{
			return sqlViewToNode(node, ddView);
		}

		if (ddView.isUnionView())
		{
			return unionViewToNode(node, ddView, dict);
		}

		/* Process the view.
			 * We export all the fields.
			 */
		Element childNode;
		int i,j;
		// 'state' stuff to collect aliases for the view.
		Element aliasListNode = new Element("alias_list");

		//Add the Fields
		Element fieldListNode = new Element("field_list");
	
		// loop fields by id to guarantee order.
		// first, get the maximum sequence id.
		int nMaxSeqId = 0;
		for (i = 0; i < ddView.getFieldCount(); i++)
		{
			if (null == ddView.getField(i))
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all fields.");
			}
			if (ddView.getField(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddView.getField(i).getId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{ 
			for (i = 0; i < ddView.getFieldCount(); i++)
			{
				if (null == ddView.getField(i))
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all fields.");
				}
				if (ddView.getField(i).getId() == j)
				{
					//if this is a constant field, then just do a regular field.
					if ((ddView.getField(i).isFlagSet(2097152)))
					{
						// Constant fields have no origin table, so they are written like ordinary
						// fields.
						childNode = fieldToNode(ddView.getField(i));
					} else {
						//process a non-sql view
						childNode = nonSQLViewFieldToNode(ddView.getField(i), dict, aliasListNode);
					}
					if (null != childNode)
					{
						fieldListNode.addContent(childNode);
					}
				}
			}
		}
		//Create the join list node.
		Element joinListNode = new Element("join_list");

		//Get the Joins if we find any.
		nMaxSeqId = 0;
		for (i = 0; i < ddView.getJoinCount(); i++)
		{
			if (null == ddView.getJoin(i))
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all joins.");
			}
			if (ddView.getJoin(i).getSeqId() > nMaxSeqId)
			{
				nMaxSeqId = ddView.getJoin(i).getSeqId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{
			for (i = 0; i < ddView.getJoinCount(); i++)
			{  
				if (null == ddView.getJoin(i))
				{
					throw new CboError(strMethod,CBO_INVALIDFORMAT, "Couldn't loop through all joins.");
				}
				if (ddView.getJoin(i).getSeqId() == j)
				{  
					childNode = joinToNode(ddView.getJoin(i), dict, aliasListNode);
					if (null != childNode)
					{
						joinListNode.addContent(childNode);
					}
				}
			}
		}
			
		// now aliasListNode has been created and populated.
		List attrList = aliasListNode.getAttributes();
		// While fields and joins are written, aliasListNode collects each alias as an attribute
		// named by the alias, with the table name as its value. Here each one becomes an <alias>
		// child and the attributes are cleared, so only the children are written.
		if (attrList.size() > 0)
		{
			for (i = 0; i < attrList.size(); i++)
			{
				Element aliasNode = new Element("alias");
				Attribute aliasAttribute = (Attribute)attrList.get(i);
				
				aliasNode.setAttribute("name",aliasAttribute.getValue());
				aliasNode.setAttribute("alias", aliasAttribute.getName());
				aliasListNode.addContent(aliasNode);
			}
				
			// now we can empty out the presently useless attrList
			attrList.clear();
			node.addContent(aliasListNode);
		}
			
		// now to export the fields and joins, included the intermediate nodes.
		node.addContent(fieldListNode);
			
		if (0 < ddView.getJoinCount())
		{
			node.addContent(joinListNode);
		}
			
		if (null != ddFilterSqlString)
		{
			node.addContent(filterNode);
		}
			
		return node;
	}

		
	private Element sqlViewToNode(Element node, DataDictTable ddView)
	{
		String strMethod = "ObjSchXml.sqlViewToNode";

		if (null == node)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "node parameter was null");
		}

		if (null == ddView)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddView parameter was null");
		}

		//Set the SQL View's base table
		String strBaseTableName = ddView.getSQLBaseTableName();
		if (strBaseTableName == null)
			strBaseTableName = "";
		node.setAttribute("base_table", strBaseTableName);
	
		// Set the sql_string for the view
		DataDictSqlString ddSqlString = ddView.getSqlViewSqlString();
		// Without a sql string the view is written with its base table only, with no sql_string
		// and no fields.
		if (null == ddSqlString)
		{
			String strError = "Could not find sql string for view: " + ddView.getName();
			return node;
		}
        node.setAttribute("sql_string",ddSqlString.getName());

		// Loop for the fields.
		Element fieldListNode = new Element("field_list");
		node.addContent(fieldListNode);

		int i,j;
		Element childNode;
		// loop in order by id to ensure columns are created in the designed order
		// first, get the maximum sequence id.
		int nMaxSeqId = 0;
		for (i = 0; i < ddView.getFieldCount(); i++)
		{
			if (ddView.getField(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddView.getField(i).getId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{ 
			for (i = 0; i < ddView.getFieldCount(); i++)
			{
				if (ddView.getField(i).getId() == j)
				{  
					childNode = fieldToNode(ddView.getField(i));
					if (null != childNode)
					{
						fieldListNode.addContent(childNode);
					}
				}
			}
		}

		return node;
	}

	/**
	 * Writes a view field by reference, as from_table (alias or table name) and from_field. Types
	 * are not written because the loader copies them from the original field. aliasMap gets one
	 * attribute per alias, and the first table recorded for an alias is kept.
	 */
	private Element nonSQLViewFieldToNode(DataDictField ddField, DataDictionary dict, Element aliasMap)
	{
		String strJunk;

		String strMethod = "ObjSchXml.nonSQLViewFieldToNode";

		if (null == ddField)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddField parameter was null");
		}

		if (null == aliasMap)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "AliasMap parameter was null"); 
		}

		if (ddField.isFlagSet(DataDictField.NONBASE_LANGUAGE))
		{
			return null;
		}
		
		Element node = new Element("field");

		//Set the field name.
		node.setAttribute("name",ddField.getName());
			
		// get orginal table name and alias to match to
		DataDictTable ddOrigTable = dict.findTable(ddField.getOriginTableId(), true);
		if (null == ddOrigTable)
		{
			String strError = "Could not find original table for field: viewId: " + ddField.getTableId() +  
                    "fieldName: " + ddField.getName() + ", originTableId: " + ddField.getOriginTableId(); 				
            throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
		}
		
		if (!UtlMisc.isEmpty(ddField.getSrcAlias()))
		{
			node.setAttribute("from_table", ddField.getSrcAlias());

			// store it in the map so the alias is exported later.
			strJunk = getAttributeValue(aliasMap, ddField.getSrcAlias());
			if (strJunk == null) // not yet a known alias.
			{
				// add it to the list.
				aliasMap.setAttribute(ddField.getSrcAlias(), ddOrigTable.getName());
			}				
		} else {
			node.setAttribute("from_table", ddOrigTable.getName());
		}

		DataDictField ddOrigField = ddOrigTable.findField(ddField.getOriginFieldId());
		if (null == ddOrigField)
		{
			String strError = "Could not find original field for field: " + ddField.getName() +
                ", originFieldId: " + ddField.getOriginFieldId();
            throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
		}
		// assumes field cannot have an alias
		node.setAttribute("from_field",ddOrigField.getName());

			
		//Export field comment
		setCData(node, "comment", ddField.getComment());

		int nGenFldId = ddField.getGenericId();
		if (nGenFldId != -1)
			node.setAttribute("generic_field_id",String.valueOf(nGenFldId));
		int nFlags = ddField.getFlags();
		// Baseline is written from bit 1 here, while fieldToNode uses bit 8; the loader sets both
		// from the one attribute.
		setFlagAsAttr(node, "baseline", nFlags, 1);
		setFlagAsAttr(node, "non_unique", nFlags, 1048576);
		setFlagAsAttr(node, "multilingual", nFlags, 16777216);

		return node;
	}

	/**
	 * Writes the join with the primary side on the left. left_name is the primary alias or the
	 * relation's inverse table, left_relation is the inverse name, and right_name is the foreign
	 * alias or the relation's own table. That is why join flag 1 (primary outer) is written as
	 * left outer and 2 as right outer.
	 */
	private Element joinToNode(DataDictJoin ddJoin, DataDictionary dict, Element aliasMap)
	{
		String strMethod = "ObjSchXml.joinToNode";
		
		if (null == ddJoin)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddJoin parameter was null");
		}

		if (null == aliasMap)
		{
            throw new CboError(strMethod,CBO_INVALIDFORMAT, "AliasMap parameter was null");
		}

		Element node = new Element("join");
		
		//Set the flags.
		int nFlags = ddJoin.getFlags();
		setFlagAsAttr(node, "baseline", nFlags, 8);
		setFlagAsAttr(node, "no_optimize", nFlags, 16);

		//Determine the join type.
		int nJoinFlag = ddJoin.getJoinFlag();
		
		String strJunk;

		// cross joins handled as special case
		if (nJoinFlag == 3)
		{
			node.setAttribute("ANSI_join", "cross"); // Set ANSI join type
			
			DataDictTable ddOrigTable = dict.findTable(ddJoin.getObjType(), true);
			if (null == ddOrigTable)
			{
				String strError = "Could not find original table for join with objtype: " + ddJoin.getObjType();
				throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
			}
                        String strOrigTableName = ddOrigTable.getName();
		
                        //Set the right name for the join.
			if (!UtlMisc.isEmpty(ddJoin.getPrimaryAlias()))
			{
				node.setAttribute("right_name", ddJoin.getPrimaryAlias());

				// store it in the map so the alias is exported later.
				strJunk = getAttributeValue(aliasMap, ddJoin.getPrimaryAlias());
				if (strJunk == null) // not yet a known alias.
				{
					// add it to the list.
					aliasMap.setAttribute(ddJoin.getPrimaryAlias(), strOrigTableName);
				}				
			} else {
				node.setAttribute("right_name", strOrigTableName);
			}

			return node;
		}

		if (nJoinFlag == 2)
		{
			node.setAttribute("ANSI_join", "right outer"); // Set ANSI join type
		} else if (nJoinFlag == 1) {
			node.setAttribute("ANSI_join", "left outer"); // Set ANSI join type
		} else {
			node.setAttribute("ANSI_join", "inner"); // Set ANSI join type
		}

		//Get the relation of the join.
		DataDictRelation ddRel = ddJoin.getRel(dict);
		if (null == ddRel)
		{
			String strError = "Could not find relation for join with objtype: " + ddJoin.getObjType();
			throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
		}

		//Set the left name for the join.
		if (!UtlMisc.isEmpty(ddJoin.getPrimaryAlias()))
		{
			node.setAttribute("left_name", ddJoin.getPrimaryAlias());

			// store it in the map so the alias is exported later.
			strJunk = getAttributeValue(aliasMap, ddJoin.getPrimaryAlias());
			if (strJunk == null) // not yet a known alias.
			{
				// add it to the list.
				aliasMap.setAttribute(ddJoin.getPrimaryAlias(), ddRel.getInverseTableName());
			}		
		} else {
			node.setAttribute("left_name", ddRel.getInverseTableName());
		}

		//Set the relation name for the join.  This is the relation on the left table that
		//relates to the right table
		node.setAttribute("left_relation", ddRel.getInverseName());

		//Set the right name for the join.  And store the alias. This is the table on the right.
		if (!UtlMisc.isEmpty(ddJoin.getForeignAlias()))
		{
			node.setAttribute("right_name", ddJoin.getForeignAlias());

			// store it in the map so the alias is exported later.
			strJunk = getAttributeValue(aliasMap, ddJoin.getForeignAlias());
			if (strJunk == null) // not yet a known alias.
			{
				// add it to the list.
				aliasMap.setAttribute(ddJoin.getForeignAlias(), ddRel.getFromTableName());
			}		
		} else {
			node.setAttribute("right_name", ddRel.getFromTableName());
		}

		return node;
	}
		
		private Element unionViewToNode(Element node, DataDictTable ddView, DataDictionary dict)
		{
			String strMethod = "ObjSchXml.unionViewNodeToNode";
			
			if (null == node)
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "node parameter was null");
			}
			
			if (null == ddView)
			{
				throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddView parameter was null");
			}

		//set the union view's base table.
		String strBaseTableName = ddView.getSQLBaseTableName();
		if (strBaseTableName == null)
			strBaseTableName = "";
		node.setAttribute("base_table", strBaseTableName);

		//Find and Add the Union_List
		Element unionListNode = new Element("union_list");
		node.addContent(unionListNode);

		Element unionNode;
		DataDictJoin ddUnionJoin;
		int i,j;

		//get the maximum union seq_id
		int nMaxSeqId = 0; 
		for (i = 0; i < ddView.getJoinCount(); i++)
		{
			if (ddView.getJoin(i).getSeqId() > nMaxSeqId)
				nMaxSeqId = ddView.getJoin(i).getSeqId();
		}
	
		//now lets add all the entries to the union list.
		for (j = 0; j <= nMaxSeqId; j++)
		{
			for (i = 0; i < ddView.getJoinCount(); i++)
			{
				if (ddView.getJoin(i).getSeqId() == j)
				{
					unionNode = new Element("union");
					
					ddUnionJoin = ddView.getJoin(i);
					if (null == ddUnionJoin)
					{
						String strError = "Could not find join #" + i + " in the union list of union view: " +
							ddView.getName();
						throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
					}	 

					int nViewTypeId = ddUnionJoin.getObjType();
					DataDictTable ddFromView = dict.findTable(nViewTypeId, true);
					if (null == ddFromView)
					{
						String strError = "Could not find orignal object type: " + nViewTypeId + 
							" when looking up a join in the union list of union view: " + ddView.getName();
						throw new CboError(strMethod,CBO_INVALIDFORMAT, strError);
					}
					
					unionNode.setAttribute("view",ddFromView.getName());
					// Flag 11 marks union all. A plain union (10) gets no all attribute and reads
					// back as 10.
					if (ddView.getJoin(i).getJoinFlag() == 11) {
						unionNode.setAttribute("all","TRUE");
					}
					unionListNode.addContent(unionNode);
				}
			}
		}

		// now add all the fields
		Element fieldListNode = new Element("field_list");
		node.addContent(fieldListNode);  

		Element childNode;

		// loop fields by id to guarantee order.
		// first, get the maximum sequence id.
		nMaxSeqId = 0;
		for (i = 0; i < ddView.getFieldCount(); i++)
		{
			if (ddView.getField(i).getId() > nMaxSeqId)
			{
				nMaxSeqId = ddView.getField(i).getId();
			}
		}
		for (j = 0; j <= nMaxSeqId; j++)
		{ 
			for (i = 0; i < ddView.getFieldCount(); i++)
			{
				if (ddView.getField(i).getId() == j)
				{
					childNode = fieldToNode(ddView.getField(i));
					if (null != childNode)
					{
						fieldListNode.addContent(childNode);
					}
				}
			}
		}

		return node;
	}

	private Element sqlStringToNode(DataDictSqlString ddSqlString)
	{
		String strMethod = "ObjSchXml.sqlStringToNode";
		
		if (null == ddSqlString)
		{
			throw new CboError(strMethod,CBO_INVALIDFORMAT, "ddSqlString parameter was null");
		}
		Element node = new Element("sql_string");
		
		//Set the name.
		node.setAttribute("name", ddSqlString.getName());

		//Set the comments
		setCData(node, "comment", ddSqlString.getComment());
		
		//Set flags
		int nFlags = ddSqlString.getFlags();
		setFlagAsAttr(node, "baseline", nFlags, 8);
		
		//Set the type
		String strType = "Unknown"; 
		// An unknown type is written as "Unknown", which the loader maps back to 0.
		switch (ddSqlString.getType())
		{
		case 1 :
			strType = "sql_view";
			break;
		case 2 :
			strType = "filter";
			break;
		case 3 :
			strType = "table_storage";
			break;
		case 4 :
			strType = "index_storage";
			break;
		case 5 :
			strType = "mtm_storage";
			break;
		case 6 :
			strType = "flextable_storage";
			break;
		case 7 :
			strType = "default_table_storage";
			break;
		case 8 :
			strType = "default_index_storage";
			break;
		case 9 :
			strType = "default_mtm_storage";
			break;
		case 10 :
			strType = "default_flextable_storage";
			break;
		default :
			break;
		}
        node.setAttribute("type", strType);
			
		//Set the generic sql string
		setCData(node, "generic_sql", ddSqlString.getGenericSql());

		//Set the oracle_sql
		setCData(node, "oracle_sql", ddSqlString.getOracleSql());

		//Set the mssql_sql
		setCData(node, "mssql_sql", ddSqlString.getMsSqlSql());
			
		//Set the db2_sql
		setCData(node, "DB2_sql", ddSqlString.getDb2Sql());
			
		return node;
	}
	
	/**
	*
	*  This method is responsible for setting the path to 
	* the XSD file for this class.
	*@param strXSDPath 	The string to which we will set the member 
	* m_strXSDPath.
	*/
	public void setXSDPath(String strXSDPath)
	{
		m_strXSDPath = strXSDPath;
	}
	
	/**
	*
	*  This method is responsible for getting the path to 
	* the XSD file for this class.
	*@return m_strXSDPath.
	*/
	public String getXSDPath()
	{
		return m_strXSDPath;
	}

	/**
	*
	*  This method is responsible for loading up and returning the
	* internal dom representation of the schema.
	*
	*@return The DOM correlating to the file associated with this class.
	*/
	public synchronized Document loadDom()
	{
		// The path comes from setFilePath; an empty path throws before any parsing.
		if (m_strFilePath.length()==0)
		{
			throw new CboError("ObjSchXml.loadDom", 145754569, "No file name specified");
		}

		//Now try and build a document here.
		try
		{
			File xmlFile = new File(m_strFilePath); 
	
			SAXBuilder saxBuilder = new SAXBuilder();
			// do not resolve external entities
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	
			// The parse result replaces any DOM held before.
			m_doc = saxBuilder.build(xmlFile);
			
		}catch (Throwable t) {
			// Every failure while parsing, a missing file included, becomes a CboError with code 1
			// and the stack trace as its message.
			throw new CboError("ObjSchXml.loadDom",1, CboError.getStackTraceAsString(t));
		} 

		return m_doc;
	}
	
	private int getAttrAsInt(Element element, String strAttrName, String strContext)
	{
		// A missing or empty attribute gives -1, which callers treat as not given. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		int nRet = -1;

		Attribute attr = element.getAttribute(strAttrName);

		if (attr != null)
		{
			String strVal = attr.getValue();
			if (!UtlMisc.isEmpty(strVal)) 
			{
				nRet = Integer.parseInt(strVal);
			}
		}

		return nRet;
	}

	private String getAttributeValue(Element element, String strAttrName)
	{
		// A missing attribute gives null; an empty attribute gives "".
		String strVal = null;

		Attribute attr = element.getAttribute(strAttrName);
		if (attr != null)
		{
			strVal = attr.getValue();
		}

		return strVal;
	}

	// return an int with nFlag added iff attribute is "true"
	private int getAttrAsFlag(Element element, String strAttrName, int nFlags, int nFlag)
	{
		// The bit is cleared first, so a missing or non-TRUE attribute turns it off even when
		// nFlags already had it. For example, nFlags 0x9 with nFlag 8 gives 0x1 for "false" and
		// 0x9 for "true" in any case.
		nFlags &= ~nFlag;

		Attribute attr = element.getAttribute(strAttrName);
		String strVal = "";
		if (attr != null)
		{
			strVal = attr.getValue();
		}

		if (strVal.compareToIgnoreCase("TRUE") == 0)
		{
			nFlags |= nFlag;
		}
	
		return nFlags;
	}

	// return whether the attr has a "TRUE" value
	private boolean getAttrAsBoolean(Element element, String strAttrName)
	{
		boolean bRet = false;

		Attribute attr = element.getAttribute(strAttrName);
		String strVal = "";
		if (attr != null)
		{
			strVal = attr.getValue();
		}

		if (strVal.compareToIgnoreCase("TRUE") == 0)
		{
			bRet = true;
		}
	
		return bRet;
	}

	// return the comment value of a node
	private String getCommentValue(Element element)
	{
		// Only direct <comment> children count, and with several the last one wins. getText
		// returns the text content, CDATA included. No comment gives "".
		String strComment = "";
		Element childNode;

		List childList = element.getChildren();

		int i;
		int nCount = childList.size();
		for (i = 0; i < nCount; i++)
		{
			childNode = (Element)childList.get(i);
				if (childNode.getName().compareToIgnoreCase("comment") == 0)
				{
					strComment = childNode.getText(); 
				}
		}
		if (strComment == null)
		{
			strComment = "";
		}

		return strComment;
	}

	// set an int attribute
	private void setIntAttribute(Element node, String strAttrName, int nVal)
	{
		String strTemp = ""+nVal;
		node.setAttribute(strAttrName, strTemp);
	}

			
	// set a boolean attribute if set
	private void setFlagAsAttr(Element node, String strAttrName, int nFlags, int nFlag)
	{
		// A clear bit writes nothing, and getAttrAsFlag reads a missing attribute as false, so
		// only TRUE values appear in the file.
		if ((nFlags & nFlag) > 0)
		{
    	node.setAttribute(strAttrName,"TRUE");
		}
	}

	// set a CDATA sub element if not empty
	private void setCData(Element node, String strChildNodeName, String strText)
	{
		// Empty text writes no element, and getCommentValue then reads back "".
		if (!UtlMisc.isEmpty(strText))
		{
			Element cDataNode = new Element(strChildNodeName);
    	cDataNode.addContent(new CDATA(strText));
			node.addContent(cDataNode);
		}
	}


	
	/**
	*
	*  This method is responsible for setting the path to 
	* the schema file for this class.
	*@param strFilePath 	The string to which we will set the member 
	* m_strFilePath.
	*/
	void setFilePath(String strFilePath)
	{
		m_strFilePath = strFilePath;
	}
	
	/**
	*
	*  This method is responsible for returning the file path for this class.
	*@return m_strFilePath.
	*/
	String getFilePath()
	{
		return m_strFilePath;
	}
}
