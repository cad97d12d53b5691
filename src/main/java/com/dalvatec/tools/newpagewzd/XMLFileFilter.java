/*
 * File-chooser filter that accepts directories and files whose name contains ".xml" after the
 * first character, such as "a.xml" or "a.xml.bak".
 */
package com.dalvatec.tools.newpagewzd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for XML file type
 */
class XMLFileFilter extends FileFilter {
    public boolean accept(File pathname) {
        if (pathname.getName().indexOf(".xml") > 0 || pathname.isDirectory()) {
            return true;
        }
        return false;
    }

    public String getDescription() {
        return "XML File";
    }

}
