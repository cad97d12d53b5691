/*
 * Loads the native CustUtil library and declares a native lookup of a file's associated program.
 */
package com.dalvatec.tools.common;

public class FileAssociation {
	static {
		System.loadLibrary("CustUtil");
	}	
	public native String	getAssociatedProgram(String strFileName);
	public static void main( String[] args){
	}
}
