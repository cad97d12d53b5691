/*
 * Holds an application name plus lists of its license type names and allowed function names, all
 * empty at construction.
 */
package com.dalvatec.lpoms;

import java.util.ArrayList;

class LicenseApp {
    // Member Fields
    String m_strLicenseAppName;
    ArrayList m_strLicTypNameArray;
    ArrayList m_strAllowedFuncNameArray;

    // Constructors
    LicenseApp() {
        m_strLicenseAppName = "";
        m_strLicTypNameArray = new ArrayList();
        m_strAllowedFuncNameArray = new ArrayList();
    }

}
