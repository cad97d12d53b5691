package com.dalvatec.pag.daevt;

import mellano.core.logging.LogLevel;
import mellano.core.logging.Logger;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.Choice;
import com.dalvatec.cbo.Generic;
import com.dalvatec.cbo.Session;
import com.dalvatec.cbo.SqlExec;
import com.dalvatec.daevtpub.IClarifyEventInfo;
import com.dalvatec.daevtpub.IClarifyService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The idea is when you extend this provide a method that when 
 * given a event primary key, then return all the rest of the
 * information of the object needed.
 * 
 */
public abstract class EventDataCollector
{
  protected static final Logger LOGGER = Logger.getLogger(EventDataCollector.class
    .getName());

  /** holds the last object_node we used */
  protected Element m_lastObjectUsed = null;

  // holds the results from the select on tabel_gbst_elms and table_hgbst_elms
  private static Map<String, String> mapGbstElmObjid2Title = Collections.synchronizedMap(new HashMap<String, String>());
  /**
   * Static caches are shared by all collectors and threads. Entries are never removed, so a value
   * stays as first read. Null results are not cached, so a miss is queried again.
   */
  private static Map<String, String> mapHgbstElmObjid2Title = Collections.synchronizedMap(new HashMap<String, String>());
  private static Map<String, String> mapHgbstElmObjid2RefId = Collections.synchronizedMap(new HashMap<String, String>());

  // NOTE: these defaults are database specific.
  private static String gbst_elm_title_query =
    "select title from table_gbst_elm where objid='%1$s'";
  /**
   * %1$s is replaced by the objid. Column 1 is title and column 2 is ref_id, matching the column
   * argument of boGetHgbstElmRowInfo.
   */
  private static String hgbst_elm_title_query =
    "select title, ref_id from table_hgbst_elm where objid='%1$s'";

  /**
   * Adds the extra information of the event's objects to the event data log document.
   * 
   * An Event Data Log holds elements in the following format,
   * <pre>
   *   <object type=“{object name}” objid=”{integer id}” 
   *           focus_type=“{root focus type or parent object type}” 
   *           root_objid=”{integer root id }”
   *           relation_path=”{root-child BO relation name}”>
   *     <field name=“{field name}”>{field value}</field>
   *   </object>
   * </pre>
   * 
   * @param clfyService is the clarify service object
   * @param evtInfo is the info of the event
   * @param dom is the current DOM that would be used in the JMS log xml. 
   */
  public abstract String fetchExtraInfo(IClarifyService clfyService, 
  	IClarifyEventInfo evtInfo, Document dom);
    
  public abstract String getJmsMessageType();
  
  /**
   * @param dom is the current DOM that would be used in the JMS log xml. 
   * @param objectType is the object table name e.g. "intrxn" 
   * for table_intrxn
   * @param objid is the primary key in the objectType table
   * @param strField is the field value you want to get 
   */
  protected String domGetFieldValue(Document dom, String objectType, 
    String objid, String strField)
  {
    if (dom == null) return null;

    Element objE = null;
    // The cached node is reused when it belongs to dom, the type matches and objid is null or equal. With objid null,
    // any cached node of that type is returned, not necessarily the first one in the document.
    if (m_lastObjectUsed != null
      && m_lastObjectUsed.getDocument() == dom
      && m_lastObjectUsed.getAttributeValue("type").equals(objectType)
      && (objid == null || m_lastObjectUsed.getAttributeValue("objid")
        .equals(objid)))
    {
      objE = m_lastObjectUsed;
    }
    else
    {
      objE = domGetObjectNode(dom, objectType, objid);
      m_lastObjectUsed = objE; // record this for next time.
    }
    if (objE == null) return null;
    
    Element fldE = domGetFieldNode(objE, strField);
    if (fldE == null) return null;
    
    return fldE.getValue();
  }

  /**
   * @param objectType is the object table name e.g. "intrxn" for table_intrxn
   * @param objid is the primary key in the objectType table
   */
  protected Element domGetObjectNode(Document doc, String objectType, String objid)
  {
    if (doc == null) return null;

    // Returns the first match. A null objid matches any node of the type. Every object child must
    // carry a "type" attribute, and an "objid" attribute when objid is given.
    List objlist = doc.getRootElement().getChildren("object");
    for (Iterator it = objlist.iterator(); it.hasNext(); )
    {
      Element e = (Element)it.next();

      if ( e.getAttributeValue("type").equals(objectType) && 
           ( objid == null || e.getAttributeValue("objid").equals(objid)) )
      {
        return e;
      }
    }

    return null;
  }

  protected Element domGetFieldNode(Element objElement, String fieldName)
  {
    if (objElement == null) return null;

    // Every field child must carry a "name" attribute. When names repeat, the first one wins.
    List fldlist = objElement.getChildren("field");
    for (Iterator it = fldlist.iterator(); it.hasNext(); )
    {
      Element e = (Element)it.next();

      if ( e.getAttributeValue("name").equals(fieldName)) 
      {
        return e;
      }
    }

    return null;
  }


  /**
   * Adding the same name twice creates two field nodes, and lookups see only the first.
   */
  protected void domAddFieldNode(Element objectNode, String fldname, String strFldValue)
  {
    if (objectNode == null) return; // can't add to no one. 
    // fldname -- null check.
    if (fldname == null || fldname.isEmpty()) 
    {
      return;
    }
    Element fieldElem = new Element("field");
    Attribute attr = new Attribute("name", fldname);
    fieldElem.setAttribute(attr);
    fieldElem.setText(strFldValue);
    objectNode.addContent(fieldElem);
  }

  /**
   * Returns null for a null or empty objid. Results are cached per objid; row 1, column 1 holds
   * the title.
   */
  protected String boGetGbstElmRowTitle(Session clfysession, String objid)
  {
    if (objid == null || objid.isEmpty()) 
      return null;

    String ret = mapGbstElmObjid2Title.get(objid);
    if (ret != null)
      return ret;

    // quotes are doubled so objid stays inside the SQL string literal
    String query = String.format(gbst_elm_title_query, objid.replace("'", "''"));
    ret =
      boGetSqlExecResult(/*clfysession=*/clfysession,
        /*sqlStmnt=*/query,
        /*row=*/1,
        /*col=*/1);
    if (ret != null)
      mapGbstElmObjid2Title.put(objid, ret);
    return ret;
  }

  protected String boGetHgbstElmRowInfo(Session clfySession, 
  	String objid, int column)
  {
    if (objid == null || objid.isEmpty()) return null;

    int colIdx = 0;
    Map<String, String> tempMap = null;
    // Only 1 (title) and 2 (ref_id) are accepted, and each has its own cache map.
    if (column == 1)
    {
      tempMap = mapHgbstElmObjid2Title;
      colIdx = 1;
    }
    else if (column == 2)
    {
      tempMap = mapHgbstElmObjid2RefId;
      colIdx = 2;
    }
    else
    {
      throw new RuntimeException("Incorrect column index (="+column+"), should be either 1 or 2.");
    }

    String ret = tempMap.get(objid);
    if (ret != null) return ret;

    // quotes are doubled so objid stays inside the SQL string literal
    String query = String.format(hgbst_elm_title_query, objid.replace("'", "''"));
    ret = boGetSqlExecResult(/*clfysession=*/clfySession,
                             /*sqlStmnt=*/query,
                             /*row=*/1,
                             /*col=*/colIdx);
    if (ret != null)
      tempMap.put(objid, ret);
    return ret;
  }

  /**
   * Runs sqlStmnt and returns the cell at row and col, which callers pass as 1-based. Any failure
   * is logged and rethrown unchecked. The SqlExec is released either way.
   */
  protected String boGetSqlExecResult(Session clfySession, 
  	String sqlStmnt, int row, int col)
  {
    String str = null;
    SqlExec sqlEx = null;

    try
    {
      sqlEx = (SqlExec)clfySession.createObj("Clarify.SqlExec");
      LOGGER.log(LogLevel.FINEST, "boGetSqlExecResult(): BEFORE sqlEx.execute("+
      		sqlStmnt+")");
      sqlEx.execute(sqlStmnt);
      str = sqlEx.getValue(row, col).toString();
    }
    catch(Exception e)
    {
      LOGGER.log(LogLevel.SEVERE, "boGetSqlExecResult(): Error: " 
          + e.getMessage() + "\nsqlStmnt = "+sqlStmnt);
      
      if (e instanceof RuntimeException)
      {
    	  throw (RuntimeException)e;
      }
      else
      {
        throw new RuntimeException(e);
      }
    }
    finally
    {
      if (sqlEx != null)
      {
        sqlEx.release();
      }
    }
    return str;
  }

  /**
   * Insert str2 before the first occurrence of match in str1.
   * @param str1 is the string to look at 
   * @param str2 is the stringWe want to put in.
   * @param match is the string we want to find.
   * @return the original/updated string.
   */
  protected String insertString(String str1, String str2, String match)
  {
    // Example: str1 "<a></a>", str2 "<b/>" and match "</a>" give "<a><b/></a>". A missing match
    // returns str1 unchanged with a warning.
    int idx = str1.indexOf(match);
    if (idx < 0)
    {
      LOGGER.log(LogLevel.WARNING,
        "insertString(): Unable to find pattern " + match + " in " + str1);
      return str1; // take the good with the bad, do the best you can ...
    }
    else
    {
      return str1.substring(0, idx) + str2 + str1.substring(idx);
    }
  }

  /**
   * Uses the last occurrence. Example: "x</o></o>" with "y" before "</o>" gives "x</o>y</o>". A
   * null stradd or a missing pattern returns str unchanged.
   */
  protected String insertBeforeLast(String str, String stradd, String pattern)
  {
    if (str == null) return null;
    if (stradd == null) return str;

    StringBuilder sb = new StringBuilder();
    int ipat = str.lastIndexOf(pattern);
    if (ipat < 0)
    {
      LOGGER.log(LogLevel.WARNING,
        "insertBeforeLast(): Unable to find pattern " + pattern + " in " + str);
      sb.append(str);
    }
    else
    {
      sb.append(str.substring(0, ipat));
      sb.append(stradd);
      sb.append(str.substring(ipat));
    }

    return sb.toString();
  }
  
  protected String boGetChoiceRefId(Generic bo, String field)
  {
    Choice ch = boGetChoice(bo, field);
  	if (ch == null) return null;
  	
  	return ch.getRefId();
  }

  protected String boGetChoiceTitle(Generic bo, String field)
  {
  	Choice ch = boGetChoice(bo, field);
  	if (ch == null) return null;
  	
  	return ch.getTitle();
  }

  
  /**
   * Throws CboError for a null bo. Returns null for a null or empty field name or a BO with no
   * rows. The choice comes from the current row.
   */
  protected Choice boGetChoice(Generic bo, String field)
  {
    if (bo == null)
      throw new CboError("Invalid BO object", null);
      
  	if (field == null)
  	{
  	  LOGGER.log(LogLevel.WARNING, "boGetChoice(): fieldName is null");
  	  return null;
  	}
  	if (field.isEmpty())
  	{
  	  LOGGER.log(LogLevel.WARNING, "boGetChoice(): fieldName is empty");
  	  return null;
  	}
  	
    if (bo.getCount() < 1)
    {
      LOGGER.log(LogLevel.WARNING, "boGetChoice(): bo has zero rows");
      return null;
    }

    Choice ch = bo.getFields().getItem(field).getChoice(); 
    if (ch == null) return null;
    
    return ch;
  }
  
  /**
   * Walk the bo and add them to logDataNode. 
   * @param logDataNode is the existing node to add the nodes to. 
   * @param bo is the BO to get the info from.
   * @param objType is the type of bo that we expect bo to have.
   * @param fldList is the list of fields of bo type bo we want to add as <field> 
   * elements. If this list is null then <field> would not be added.
   * @param fld2refidList is the list of fields whose child obj maps to the same row
   * in bo and those also map to a row in hgbst_elm table. You want the refid info for these.
   * For these <fieldname>_ref_id will be the field name.
   * @param parentFT is "intrxn" etc.
   * @param parentObjid is the parent object id.
   * @param parentRel is the relation between the parent and the bo.
   * If this is null to start then, set it to bo's BO.ParentRelation.
   */
  protected void domAddObjectNodes(Element logDataNode, Generic bo, 
  	String objType, String[] fldList, String[] fld2refidList, 
	String parentFT, String parentObjid, String parentRel)
  {
    // The loop leaves bo at EOF. Callers that read bo afterwards must move back to the first row.
    if (bo == null || bo.getCount() < 1) return;

    bo.moveFirst();
    for (; !bo.getEOF(); bo.moveNext())
    {
      // parentRel and objType are resolved on the first row and then kept for every later row.
      if (parentRel == null)
        parentRel = bo.getParentRelation();
      if (objType==null || objType.isEmpty()) // for each row add the obj info
        objType = bo.getDBObjectName();
    
      Element eObj = domNewObjectNode(objType, 
            /*objid=*/bo.getValue("objid").toString(), 
            /*parentFT=*/parentFT, /*parentObjid=*/parentObjid, 
            /*parentRel=*/parentRel);
      logDataNode.addContent(eObj);     
        
      if (fldList != null) 
      {
        for (int j=0; j<fldList.length; j++)
	    {
		  String fldName = fldList[j]; 
	      String strVal;
	      // Type code 6 is treated as date/time, and its value must be a Calendar.
	      if (bo.getRowSet().getType(fldName) == 6) // it is a date/time obj.
	      {
	        strVal = dateToISO8601String((Calendar)bo.getValue(fldName));
	      }
	      else
	      {
	        strVal = bo.getValue(fldName).toString();
	      }
	      domAddFieldNode(eObj, fldName, strVal);
	    }
      }

      if (fld2refidList == null)
        continue; // we're done, with this nested loop
        
      for (int k=0; k<fld2refidList.length; k++)
      {
        String fldName = fld2refidList[k];
        // Each listed field must have a choice. Its ref id is added as "<field>_ref_id", for
        // example "address2country_ref_id".
        String strVal = bo.getFields().getItem(fldName).getChoice().getRefId();
        domAddFieldNode(eObj, 
          fldName+"_ref_id", // for each fld add a fld_ref_id
          strVal);
      }
    } // end for loop
    
    
  } // end method

  /** 
   * Creates a new <object> element with the given attributes.
   */
  protected Element domNewObjectNode(String objType, String objid, 
    String parentFT, String parentObjid, String parentRel)
  {
    Element eObj;
    Attribute attr;
    eObj = new Element("object");
    attr = new Attribute("type", objType);
    eObj.setAttribute(attr);
    attr = new Attribute("objid", objid);
    eObj.setAttribute(attr);
    attr = new Attribute("focus_type", parentFT);
    eObj.setAttribute(attr);
    attr = new Attribute("root_objid", parentObjid);
    eObj.setAttribute(attr);
    attr = new Attribute("relation_path", parentRel);
    eObj.setAttribute(attr);
    return eObj;
  }
  
  /**
   * Formats cal as an ISO 8601 date/time string.
   * @param cal
   * @return the formatted string, or empty if cal is null
   */
  protected String dateToISO8601String(Calendar cal)
  {
    if (cal == null)
      return "";
      
    // "Z" gives "+0200"; the last two digits are split off so "...T10:15:30+0200" becomes
    // "...T10:15:30+02:00".
    DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    String ret = dfm.format(cal.getTime());
    return ret.substring(0, ret.length() - 2) + ":"
      + ret.substring(ret.length() - 2);
  }

  
  /**
   * Reads the current row. Returns null and logs a warning when bo or fieldName is null, bo has no
   * rows, or the value is null.
   */
  protected String boGetFieldValue(Generic bo, String fieldName)
  {
  	if (bo == null )
  	{
  	  LOGGER.log(LogLevel.WARNING, "boGetFieldValue(): bo is null");
  	  return null;
  	}
  	
  	if (fieldName == null)
  	{
  	  LOGGER.log(LogLevel.WARNING, "boGetFieldValue(): fieldName is null");
  	  return null;
  	}
  	
    if (bo.getCount() < 1)
    {
      LOGGER.log(LogLevel.WARNING, "boGetFieldValue(): bo has zero rows");
      return null;
    }
    
    Object obj = bo.getValue(fieldName);
    if (obj == null)
    {
      LOGGER.log(LogLevel.WARNING, 
          "bo.boGetFieldValue("+fieldName+") is null");
          
      return null;
    }
    String str = obj.toString();

    if (LOGGER.isLoggable(LogLevel.FINEST))
    {
      LOGGER.log(LogLevel.FINEST, 
          "boGetFieldValue("+bo.getDBObjectName()+", "
          +fieldName+")=|" + str + "|");
    }
    return str;
  }
}
