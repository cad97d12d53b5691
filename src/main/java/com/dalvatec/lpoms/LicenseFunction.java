/*
 * Holds a function name and a list of application names, both empty at construction.
 */
package com.dalvatec.lpoms;

import java.util.ArrayList;

class LicenseFunction {
    // Member Fields
    String m_strLicFunctionName;
    ArrayList m_strLicAppNameArray;

    // Constructors
    LicenseFunction() {
        m_strLicFunctionName = "";
        m_strLicAppNameArray = new ArrayList();
    }
}
