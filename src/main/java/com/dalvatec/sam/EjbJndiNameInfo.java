/*
 * Holds the three names a JNDI lookup needs: EJB object class, JNDI home name and home class. They
 * are set once by the constructor and only read afterwards.
 */
package com.dalvatec.sam;

/**
 * This class contains information needed to perform a lookup in JNDI
 */

class EjbJndiNameInfo {
    public EjbJndiNameInfo(String ejbName, String jndiName, String homeClassName) {
        ejbObjectClsName = ejbName;
        ejbJndiHomeName = jndiName;
        ejbHomeClsName = homeClassName;
    }

    public String getEjbObjectClassName() {
        return ejbObjectClsName;
    }

    public String getEjbJndiHomeName() {
        return ejbJndiHomeName;
    }

    public String getEjbHomeClassName() {
        return ejbHomeClsName;
    }

    private String ejbObjectClsName;
	private String ejbJndiHomeName;
    private String ejbHomeClsName;
}
