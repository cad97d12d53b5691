/*
 * Fills in a named marker from a Velocity template run by SubclassMainEngine. The template file
 * name is read from the document's markers element. The marker name is set to "yes" in a fresh
 * context together with any caller entries, and the merged output is flattened to one line. main
 * builds a spec document from a fixed file and prints the marker for a sample hook name.
 */
package com.dalvatec.tools.subclasswiz.ui;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.subclasswiz.engine.SubclassMainEngine;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Hashtable;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Class for utitlity methods
 *  
 */
public class WizardUIUtils {

    /**
     * Merges the marker template named in the document's markers element and
     * returns the resulting marker string
     *  
     */
    public static String getMarker(Document doc, String strMarkerName, Hashtable hContext) {
        // The result stays empty when the document is null, has no markers element, names no
        // template, or an IOException occurs.
        String strMarker = "";
        try {
            if (null != doc) {
                Element eMarker = doc.getRootElement().getChild("markers");
                if (null != eMarker) {
                    String strMarkerTmplFileName = eMarker.getTextTrim();
                    if (strMarkerTmplFileName.length() > 0) {
                        StringWriter writer = new StringWriter();
                        SubclassMainEngine engine = new SubclassMainEngine();
                        engine.initializeVelocity(
                            CustUtil.CLARIFY_INSTALL_DIR);
                        
                        // put the incoming hashtable in the new context-to-use
                        Hashtable hTable = new Hashtable();
                        // now create marker name as a context variable that
                        // will be in the template
                        hTable.put(strMarkerName, "yes");
                        // Caller entries are added after the marker flag, so a caller key equal to
                        // strMarkerName replaces its "yes" value.
                        if (null != hContext) {
                            hTable.putAll(hContext);  
                        }
                        engine.putInContext(hTable);

                        engine.processTemplateNMerge(
                            strMarkerTmplFileName,
                            writer);
                        // Both CRLF and lone LF breaks are removed before trimming, so a template
                        // output of "  a\r\nb\n" becomes "ab".
                        strMarker = writer.toString().replaceAll("\r\n", "");
                        strMarker = strMarker.replaceAll("\n","");
                        strMarker = strMarker.trim();
                        writer.close();
                    }
                }
            }
        } catch (IOException ex) {
            // return string
        }
        return strMarker;
    }
    
    /**
     * Passes prequerymarker with methodname set to a sample value, then prints the merged marker
     * and a separator line.
     */
    public static void main(String[] args) {
        try {
            SAXBuilder builder = new SAXBuilder();
            File file = new File("C:\\dev\\rel\\orion1\\CBO\\Cust\\SubClassWizard\\XML\\TemplatesSpec.xml");
            Document doc = builder.build(file);
            Hashtable hTable = new Hashtable();
            hTable.put("methodname", "preQuery1234Hook");
            String strMarker2Find = WizardUIUtils.getMarker(doc, "prequerymarker", hTable);                     
            System.out.println(strMarker2Find);
            System.out.println("**********");
        } catch(JDOMException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        }        
    }
}
