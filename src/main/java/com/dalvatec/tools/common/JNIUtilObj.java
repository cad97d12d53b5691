/*
 * Declares helpers implemented in the native JNIClient library, which is loaded when the class
 * initializes. The first two methods need an instance, and the rest are static.
 */
package com.dalvatec.tools.common;

/**
 * Native helper methods implemented in the JNIClient library.
 */
public class JNIUtilObj
{
  static 
  {
    // Throws UnsatisfiedLinkError if the library cannot be found on the library path, so the class
    // cannot be used at all.
    System.loadLibrary("JNIClient");
  }

  public native String getAssociatedProgram( String strFileName );
  public native long getPhysicalMemory();

  public static native void setEnvConfigElement( String strName, String strValue );
  public static native boolean LaunchDocument( String strDocPath, String strParam );
  public static native boolean isJavaDocAvailable( String strClassName, String strPackageName );

  public static void main( String[] args )
  {
  }
}
