package com.dalvatec.cbo;

import com.dalvatec.xvobase.ClfyObjid;

/**
 * Lets a business object choose which object ids user privilege checks are made against.
 */
public interface Authorize {

	/**
	 * This method must be implemented by any business object
	 * that wants to do special processing for the user 
	 * security. This method allows the 
	 * object to override which objectid(s) are used for authorization
	 * privileges.
	 *
	 * @param in_ctx  the business object context
	 * @return      the ClfyObjid array used for authorization
	 */
	ClfyObjid[] getAuthFocusObjects(BoContext in_ctx);
}
