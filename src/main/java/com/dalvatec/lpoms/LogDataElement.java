package com.dalvatec.lpoms;

import java.util.ArrayList;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/* -------------------------------------------------------------------
 * log_data format:
 * <target_obj_type; target_obj_type_id; relation_path; target_objid; list_of_fields>
 * 
 *
 * target_obj_type:
 *     the type of the object whose data we're logging
 *     e.g. table_case and table_contact
 * 
 * target_obj_type_id:
 *     the type_id of target_obj_type
 * 
 * relation_path:
 *     the relation path between the target_obj_type and
 *     the foc_obj_type of the ListPathTrigger
 *     
 * target_objid:
 *     objid of the target object on which the system logs data.
 * 
 * list_of_fields:
 *     the list of fields and their values (as string) in
 *        the logging operation
 *     It is a string of a " | " separated list of fieldname = value.
 *     
 * -----------------------------------------------------------------------
 */
class LogDataElement
{   
    /**
     * Must be set before either convert method is called; the default constructor leaves it null.
     */
    LogListPath m_llPath;  // ptr back to global info
    EventQRowRec m_rec;    // ptr back to pi related to this log

    /**
     * The field values are parallel by index to m_llPath.m_arrFields. convertToString walks the
     * field names and convertToXmlString walks the values, so the two lists must be the same size
     * or get() throws IndexOutOfBoundsException.
     */
    ArrayList m_arrFldVals = new ArrayList();  // list of strings corresponding to fields
    ArrayList m_arrQryIdx =  new ArrayList();  // sql qry index associated with each field
    ArrayList m_arrDbType =  new ArrayList();  // the java data type corresponding to the
                                           // field type defined in target_obj_type
    String m_strTargetObjid; 
        
    int m_nQryIdx;  // the query index that this log is created for.
    /**
     * "-3" marks "no target objid yet". convertToXmlString returns "" while it holds, but
     * convertToString still prints it.
     */
    LogDataElement()  { m_llPath=null; m_rec=null; m_nQryIdx=-1; m_strTargetObjid = "-3";}
    
    // -----------------------------------------------------
    // Utitilty functions used to output the logging data to
    //  user_desc field
    //------------------------------------------------------
    String convertToString(boolean bAddHdr) // TODO: StingBuffer
    {
        String strRet="";
        String strTemp="";
        
        // add log_data hdr  // TODO: StringBuffer
        if (bAddHdr)
            {
                strRet = "\n[--LOG_DATA: target_objtype; target_objtypeid; rel_path; target_objid; {fields=values}]\n";    
            }
        // add line for each element: _objtype, _objid, _lattr
  
        strTemp = m_llPath.m_strTargetObjType + "; "+
            m_llPath.m_nTargetObjTypeId + "; "+
            m_llPath.m_strRelPath + "; " +
            m_strTargetObjid + "; " + "\n{ ";
        
        strRet = strRet + strTemp; 
        
        // for each field, add a line: fname = val
        // val string is not encoded. TODO: Encode it?
        
        // get fld names
        for (int i = 0; i < m_llPath.m_arrFields.size(); i++)
            { 
                // The delimiter goes before every field but the first. Fields a,b with values 1,2
                // give "{ a = 1  | b = 2  }".
                if (i != 0) { strRet += " | " ; // field delimiter
                }
                strTemp = m_llPath.m_arrFields.get(i)
                    +  " = " + m_arrFldVals.get(i) + " ";
                // Values go in raw, so a ';', '|' or newline inside a value makes the record
                // ambiguous to split.
                strRet = strRet + strTemp; // TODO: Assumes val string has neither ';' nor "\n"
            }
        strRet += " }"; // end of record
        
        return strRet;
    }

    // record in xml format
    String convertToXmlString()
    {
        String strRet="";

        // An element with no target objid yields an empty string, not an empty <object/>.
        if ( ! m_strTargetObjid.equals("-3") )
        {
            // create root elem   
            Element rootElem = new Element("object");
               // Attributes:
               //           type - (m_strTargetObjType)                    
               //           objid - (m_strTargetObjid)                     
               //           focus_type - (m_FObjType)                      
               //           root_objid - (m_FObjid)                        
               //           relation_path                                      
               //                                                                                 
               Attribute attr = new Attribute("type", m_llPath.m_strTargetObjType);
               rootElem.setAttribute(attr);          
               attr = new Attribute("objid", m_strTargetObjid); 
               rootElem.setAttribute(attr);          
               // Dereferences m_llPath.m_trig.m_parent and m_rec, so both chains must be set by
               // this point.
               attr = new Attribute("focus_type", m_llPath.m_trig.m_parent.m_strFObjType ); 
               rootElem.setAttribute(attr);          
               attr = new Attribute("root_objid", m_rec.m_strFObjid ); 
               rootElem.setAttribute(attr);          
               attr = new Attribute("relation_path", m_llPath.m_strRelPath ); 
               rootElem.setAttribute(attr);          

               // Add child elements for each field    
            for ( int i = 0; i < m_arrFldVals.size(); i++ )
            {
                String strVal = (String)m_arrFldVals.get(i);
                Element fieldElem = new Element("field");
                attr = new Attribute("name", (String)m_llPath.m_arrFields.get(i) );
                fieldElem.setAttribute(attr);
                // JDOM escapes markup characters in the text on output, unlike the plain-text form
                // above.
                fieldElem.setText(strVal);
                rootElem.addContent(fieldElem);
            }
    
            // Get formatting
            Document doc = new Document(rootElem);
            Format format = Format.getPrettyFormat();
            format.setEncoding("ISO-8859-1");
            // With the declaration omitted, the encoding name never appears in the string. The
            // setting still decides which characters are written as character references.
            format.setOmitDeclaration(true);  
    
            // Generate string
            XMLOutputter out = new XMLOutputter(format);
            strRet = out.outputString(doc);
        }
    
        return strRet;
    }
}
