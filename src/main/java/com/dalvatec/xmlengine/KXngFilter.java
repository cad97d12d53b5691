/*
 * Turns an XML filter element into a filter string for a Generic query, runs the query on the
 * database object named by the bean detail, and requires exactly one matching row. exec builds the
 * string recursively. AND/OR groups become parenthesized expressions, SearchField elements become
 * single constraints through an Operation opcode or a ChoiceList title lookup, and RelatedFilter
 * elements become relation-path filters. After exec, getId gives the matched row's key field, or
 * getFieldValues gives its required fields, depending on the flag passed at construction.
 */
package com.dalvatec.xmlengine;

import mellano.core.jdom.Element;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.ChoiceList;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.xmlmetadata.IXmdBeanDetail;
import com.dalvatec.xmlmetadata.XmdBase;

import java.util.Hashtable;
import java.util.List;

public class KXngFilter 
{
    /**
     * bSetDataFields chooses the result mode: true collects the required field values into the
     * table, false stores the single key field in m_strID.
     */
    KXngFilter( Element filterElement, IXmdBeanDetail beanDet, boolean bSetDataFields )
	{
		m_ObjElement = filterElement;	
		m_beanDet = beanDet;
		m_strID = null;
		m_bSetDataFields = bSetDataFields;
		m_FieldValueTable  = new Hashtable();
	}
	
	public void exec( Session session )
	{
		int nChildCount = 0;
		String		strFilter= "";
		String		strRelFilter 	= "";
		boolean bOpFound = false;
		// The form context owns the Generic query object and is released in the finally block even
		// when the query or a lookup throws.
		FormContext form = session.createFormContext();
		Generic boGen = (Generic)form.createBO("com.dalvatec.cbo.Generic");
		
		try
		{
			// Get the document object and flatten it into a string.
			List childList = m_ObjElement.getChildren();
			nChildCount = childList.size();
			for(int i=0; i < nChildCount; i++)
			{
					// process the tags
					Element child = (Element)childList.get(i);
					String strName = child.getName();
					// RelatedFilter children are joined with ';;' and all other children with AND,
					// so two SearchField children give the first constraint, then ' AND ', then
					// the second.
					if( strName.compareTo("RelatedFilter") == 0 )
					{
						if( strRelFilter.length() > 0 )
							strRelFilter += ";;";
						String strRelation = genRelFilterString( session, child );
						strRelFilter += strRelation;
					}
					else
						strFilter += genFilterString( session, child, strFilter.length() > 0 ? "AND" : null );
			}
			boGen.setDBObjectName( m_beanDet.getAttrDbObjectName() );
			if( m_bSetDataFields)
				boGen.setDataFields( m_beanDet.getRequiredFields() );
			else
				boGen.setDataFields( m_beanDet.getDbFieldName() );
			
			if (strFilter.length() > 0 )
				boGen.setFilter(strFilter);
			if (strRelFilter.length() > 0)
				boGen.setFilterRelated(strRelFilter);			
			boGen.query();
			// Exactly one row is needed; zero or several rows throw a CboError naming the
			// attribute, leaving the id and the field table as they were.
			if ( boGen.getCount() == 1 )
			{
				if( m_bSetDataFields)
				{
					// Required fields are a comma-separated list; empty entries are skipped.
					String[] fields = KXngRequest.splitString( m_beanDet.getRequiredFields(), ',' );
					for( int i = 0; i < fields.length; i++ )
					{
						if( fields[i].length() > 0 )
						{
							String strValue = boGen.getFields().getItem(fields[i]).getValue().toString();
							m_FieldValueTable.put( fields[i], strValue );
						}
					}					
				}
				else
					m_strID = boGen.getFields().getItem(m_beanDet.getDbFieldName()).getValue().toString();
			}
			else
			{
				if (boGen.getCount() == 0 )
				{
					throw new CboError(session,"KFilter::getId",
						"XML_FILTER_NO_ROWS",new String[]{m_beanDet.getAttrName()});
				}
				if (boGen.getCount() > 1)
				{
					throw new CboError(session,"KFilter::getId",
						"XML_FILTER_MULTI_ROWS",new String[]{m_beanDet.getAttrName()});
				}
					
				m_strID = null;
			}
		}
		finally
		{
			form.release();
		}
	
	}
	
	/**
	 * Null until exec finds exactly one row with data-field mode off.
	 */
	public String getId()
	{
		return m_strID;
	}
	
	/**
	 * Empty until exec finds exactly one row in data-field mode.
	 */
	public Hashtable getFieldValues()
	{
		return m_FieldValueTable;
	}

	/**
	 * Produces 'path;constraint' from a RelatedFilter with exactly two children: the relation path
	 * text, then an element holding exactly one filter operand; any other child count throws,
	 * fewer than two included.
	 */
	private String genRelFilterString( Session session, Element relFilter )
	{
		int nChildCount = 0;
		String		strRelFilter 	= "";
		List relList = relFilter.getChildren();
		nChildCount = relList.size();
		
		// There should be two subELements --filter path and ContainsOnlyCritera.
		if( nChildCount != 2 )
			throw new CboError(session,"KXngFilter::processRelFilter",
						"XML_TOO_MANY_CHILDREN",new String[]{relFilter.getText().trim()});
			
		Element relPath = (Element)relList.get(0);
		Element constraint = (Element)relList.get(1);
		
		// ";" ends the relation path, so a path holding one would start a filter of its own
		if (relPath.getText().indexOf(';') >= 0)
			XmdBase.throwError("Invalid relation path " + relPath.getText().trim());
		strRelFilter =  strRelFilter + relPath.getText().trim() + ";";

		List constList = constraint.getChildren();
		if ( constList.size() != 1 )
		{
			throw new CboError(session,"KXngFilter::processRelFilter",
						"XML_TOO_MANY_OPS",new String[]{constraint.getText().trim()});
		}			 
		 
		// The operand is built with no leading opcode and may itself be an AND/OR group.
		strRelFilter += 
			genFilterString( session, (Element) constList.get(0), null );
		return strRelFilter;
	}


	/**
	 * A given Opcode is put in front as ' Opcode '; AND/OR elements recurse over their children
	 * and pass their own name as the joiner to every child after the first, so OR over two
	 * SearchFields gives '( a OR b )' with extra spaces.
	 */
	private String genFilterString( Session session, Element operandTag, String Opcode )
	{
		int nChildCount = 0;
		String strFilter = new String();
		
		if( Opcode != null )
			strFilter = " " + strFilter + " "+Opcode+" ";
		if ((operandTag.getName().compareTo("AND")==0) || (operandTag.getName().compareTo("OR")==0))
		{
			List opChildrenList = operandTag.getChildren();
			nChildCount = opChildrenList.size();
			if (nChildCount == 0)
				XmdBase.throwError("AND/OR tag must be followed by filter expression.");
			
			strFilter = " " + strFilter + "(" + " ";
			for( int i=0;i<nChildCount;i++)
			{
				if ( i > 0 )	
					strFilter += genFilterString( session, (Element)opChildrenList.get(i),operandTag.getName());
				else
					strFilter += genFilterString( session, (Element)opChildrenList.get(i),null);
			}
			strFilter = " " + strFilter + ")" + " ";
		}
		else if (operandTag.getName().compareTo("SearchField")== 0)
		{
			strFilter = strFilter + processConstraint( session, operandTag);
		}
		else
			XmdBase.throwError("Unknown Filter tag");

	
		return strFilter;
	}
	
	/**
	 * Looks for the choice list among the user's lists first; on any failure it falls back to the
	 * list defined on strField of the bean's database object, and if that also fails the list is
	 * reported as not found.
	 */
	private String processChoiceList( Session session, String strField, String strChoiceList, String strValue )
	{
		String strConstraint = null;
		ChoiceList choiceList;
		Choice choice = null;
		try
		{
			choiceList = session.getUserChoiceListByName( strChoiceList);
		}
		catch( Throwable t )
		{
			FormContext form = session.createFormContext();
			try
			{
				Generic bo = (Generic)form.createBO("com.dalvatec.cbo.Generic");
				bo.setDBObjectName( m_beanDet.getAttrDbObjectName() );
				choiceList =  bo.getFields().getItem(strField).getChoiceListByName(strChoiceList);
			}
			catch( CboError e )
			{
				throw e;
			}
			catch ( Exception tt ) 
			{
				throw new CboError(session,"KXngFilter::processChoiceList",
						"XML_FILTER_CHOICELIST_NOT_FOUND",new String[]{strChoiceList});
				
			}				
			finally
			{
				form.release();
			}
		}
		
		// Items are indexed from 1; the first item whose title equals strValue exactly gives '
		// field = 'id'', and setting j past the count ends the loop with choice still set.
		for(int j=1;j<=choiceList.getCount();j++ )
		{
			choice = choiceList.getItem(j);
			String strTitle = choice.getTitle();
			if ( strTitle.compareTo(strValue) == 0 )
			{
				strConstraint = new String();
				strConstraint = " "+strField+" "+"= "+"'"+choice.getId()+"'";
				j = choiceList.getCount()+1;
			}
			else
				choice = null;
		}
		// choice is reset on every mismatch, so null here means no title matched, an empty list
		// included.
		if ( choice == null )
			throw new CboError(session,"KXngFilter::processChoiceList",
						"XML_CHOICE_NOT_FOUND",new String[]{strValue});		
		return strConstraint;			
	}	
	
	private String processConstraint( Session session, Element elementConst )
	{
		String strSpace = " ";
		String strField = elementConst.getAttributeValue("Name");
		// The field name is written into the filter as it is, so it must be a plain name
		if (strField == null || !strField.matches("\\w+"))
			XmdBase.throwError("Invalid filter field name " + strField);
		
		Element operand = elementConst.getChild("Operation");
		Element choiceList = elementConst.getChild("ChoiceList");
		
		String strConstraint;
		// Operation takes precedence when both Operation and ChoiceList are present.
		if (operand != null)
		{
			String strOperation = operand.getAttributeValue("Opcode");
			String strValue = operand.getText().trim();
			strConstraint = strSpace + processOpcode( session,strField,strOperation,strValue);
			return strConstraint;
		}
		else if (choiceList != null)
		{
			String strChoiceList = choiceList.getAttributeValue("Name");
			String strValue = choiceList.getText().trim();
			strConstraint = strSpace + processChoiceList( session, strField, strChoiceList, strValue);
			return strConstraint;
		}
		else
		{
			XmdBase.throwError("Filter given with no constraint");
		}
		return null;
	}
	
	/**
	 * Maps the opcode name, matched case-sensitively, to one comparison; an unknown name throws
	 * XML_UNKNOWN_OPERAND.
	 */
	private String processOpcode( Session session, String strField, String strOp, String strValue )
	{	
		String strConstraint = new String();
		String strSpace = " ";
		// A number is compared unquoted; any other value is quoted with its single quotes
		// doubled, so O'Neil is written as 'O''Neil'.
		String strNumber = strValue.matches("-?\\d+(\\.\\d+)?") ? strValue : "'" + strValue.replace("'", "''") + "'";
		// Quotes are doubled for the remaining operators, which always quote the value, so 'equal
		// to' compares 42 as '42'.
		strValue = strValue.replace("'", "''");
       //greater than, less than, equal to, ends with, starts with, contains, before, after
		if (strOp.compareTo("greater than")==0)
		{
			// Greater than and less than use the number-aware form, so 42 gives 'f > 42' and abc
			// gives 'f > 'abc''.
			strConstraint = strSpace + strField+strSpace + ">"+strSpace +strNumber;
		}
		else if (strOp.compareTo("less than") == 0 )
		{
			strConstraint = strSpace + strField+strSpace + "<"+strSpace +strNumber;
		}
		else if (strOp.compareTo("equal to") == 0 )
		{
			strConstraint = strSpace + strField+strSpace + "="+strSpace +"'"+strValue+"'";
		}
		else if (strOp.compareTo("ends with") == 0 )
		{
			strConstraint = strSpace + strField+strSpace + "LIKE"+strSpace +"'%"+strValue+"'";
		}
		else if (strOp.compareTo("before") == 0 )
		{
			// Every 'T' in the value, not only a date-time separator, becomes a space before the
			// comparison.
			strValue = strValue.replace('T',' ');
			strConstraint = strSpace + strField+strSpace + "<"+strSpace +"'"+strValue+"'";
		}
		else if (strOp.compareTo("starts with") == 0 )
		{
			strConstraint = strSpace + strField+strSpace + "LIKE"+strSpace +"'"+strValue+"%'";
		}
		else if (strOp.compareTo("contains") == 0 )
		{
			strConstraint = strSpace + strField+strSpace + "LIKE"+strSpace +"'%"+strValue+"%'";
		}
		else if (strOp.compareTo("after") == 0 )
		{
			strValue = strValue.replace('T',' ');
			strConstraint = strSpace + strField+strSpace + ">"+strSpace +"'"+strValue+"'";
		}
		else 
		{
			throw new CboError(session,"KXngFilter::processOpCode",
				"XML_UNKNOWN_OPERAND",new String[] {strOp});
		}	
		
		return strConstraint;
	
	}
		
	
  
	/***** Data members **************/
	private Element m_ObjElement	= null;	
	/**
	 * Supplies the database object name, key field, required fields and attribute name used for
	 * the queries and error messages.
	 */
	private IXmdBeanDetail m_beanDet = null;
	private boolean m_bSetDataFields = false;
	private String m_strID          = null;
	/**
	 * Maps each required field name to its string value from the one matched row.
	 */
	private Hashtable m_FieldValueTable = null;
}
