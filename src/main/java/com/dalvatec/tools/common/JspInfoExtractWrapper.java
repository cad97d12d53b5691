package com.dalvatec.tools.common;

import java.util.Vector;

/**
 * This is a wrapper class for the native JSP information extractor
 */
public class JspInfoExtractWrapper {

       // CDO type constants used with the native code
       public final static int TYPE_CDO_BO = 1;
       /**
        * Values are distinct powers of two and are passed as nCdoType to getCdoInfo.
        */
       public final static int TYPE_CDO_VAR = 2;
       public final static int TYPE_CDO_XVO = 4;
       

       /**
        * Calls fail with UnsatisfiedLinkError unless the native library has been loaded.
        */
       public static native Vector getCdoBONames( String strJspLogicFilePath,
                                       String strJspLogicFileName );
       
       public static native Vector getCdoInfo( String strJspLogicFilePath,
                                       String strJspLogicFileName,
                                       int nCdoType );
                                       
       public static native String updateAndGetJspCacheInfo( String strJspFile,
                                               String[] strJspFileList,
                                               String strJspCacheFileName );
  
}
