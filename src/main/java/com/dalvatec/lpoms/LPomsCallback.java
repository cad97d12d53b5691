package com.dalvatec.lpoms;

import java.sql.Connection;

/**
 * It has a single abstract method, so on Java 8 or later it can be a lambda target.
 */
public interface LPomsCallback {
	/* Callback invoked by LPoms with the database connection in use. */
	public void lpomsCallback(Connection conn);

}
