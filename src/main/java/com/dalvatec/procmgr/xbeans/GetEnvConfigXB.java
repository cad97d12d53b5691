package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.IEnvConfig;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ServerActionMgr;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Returns the value for environment variable "Path" expressed in a delimited string
 */
public class GetEnvConfigXB extends PMXBean 
{
   /**
   *  Class name
   */
   private final String CLASS_NAME = "GetEnvConfigXB";

   /**
   *  String representation of a path to a configuration node of the application (see Clarify Semantic Resource environment)
   */
   protected String m_strPath;
   /**
   *  Specifies a delimeter for nodes in the "Path" representation
   */
   protected String m_strDelimiter;

   /**
   *  A Map of environment parameters
   */
   protected Map m_Map = null;
   
   /**
    * No pre execute code defined.  All processing is done in executeImpl.
    *
    * @param boContext  reference to owning boContext
    */
   @Override
   public void preExecute( BoContext boContext )
   {
   }
   

   /**
    * No post execute code defined.  All processing is done in executeImpl.
    *
    * @param boContext  reference to owning boContext
    */
   @Override
   public void postExecute( BoContext boContext )
   {
   }

   /**
   *  The String representation of a path to a configuration node
   * @param strPath String representation of a path to a configuration node
   */
   public void setPath( String strPath)
   {
      // Given with setDelimiter, this selects a sub node. Left null, the root config node is used.
      m_strPath = strPath;
   }
   
   /**
   *  The String representation of a path to a configuration node
   */
   public void setPath( )
   {
      // Clears the path, so the root config node is read.
      m_strPath = null;
   }
   
   
   /**
    * @param strDelimiter
    *           Specifies the delimiter for the "Path" property
    */
   public void setDelimiter( String strDelimiter)
   {
      m_strDelimiter = strDelimiter;
   }
   
   
   /**
    * 
    *           Specifies the delimiter for the "Path" property
    */
   public void setDelimiter( )
   {
      // Clears the delimiter; setting a path then needs a delimiter again before execution.
      m_strDelimiter = null;
   }

   /**
    * Getter for A Map of environment parameters
    * 
    * @return A Map of environment parameters
    */
   public Map getConfigEnvMap( )
   {
   return m_Map;
   }

   @Override
   public void executeImpl( BoContext boContext )
   {
   // Overwritten below in every case; the map returned is the one built by createConfigTable.
   m_Map = new Hashtable( ); 
   int nPrevPos=0;

   // Starts from the application's root config node.
   IEnvConfig cfg = boContext.getSession().getApp().getEnvConfigNode(null);
   if( m_strPath != null )
   { // retrieve a sub node from the configuration
   // Only the delimiter's first character is replaced with '/', so it must be non-empty when a
   // path is set. For example, "Resources/InboundEmail.InboundCR" with "." reads
   // "Resources/InboundEmail/InboundCR".
   cfg =  cfg.readNode(m_strPath.replace(m_strDelimiter.charAt(0),'/'));
   }
   m_Map = cfg.createConfigTable();
   }

   // some test code
   public static void main( String [] args ) throws Exception
   {
   // Never assigned, so the finally block does nothing.
   FormContext form = null;

   try {

   HashMap inputs = new HashMap();
   HashMap outputs = new HashMap();
   
   Application app = new Application();
   Session cboSession = app.createSession();
   cboSession.predefinedLogin();
      inputs.put("Path", "Resources/InboundEmail.InboundCR");
    inputs.put("Delimiter", ".");
   
    System.out.println("INPUT:");
    System.out.println("======");
    System.out.println("Path=" +inputs.get("Path"));
    System.out.println("Delimiter="+inputs.get("Delimiter"));
   
      // Runs the bean through ServerActionMgr with Path and Delimiter inputs, then prints the
      // ConfigEnvMap output.
      ServerActionMgr.invokeAction(cboSession, "ActionBean", "execute",
    GetEnvConfigXB.class.getName(), inputs, outputs);
   
    System.out.println("OUTPUT:");
    System.out.println("======");
    System.out.println("Element="+outputs.get("ConfigEnvMap"));
   
   } catch (Exception ex) {
   System.out.println(ex.getMessage());
   ex.printStackTrace();
   
    } finally {
   // release the form context
              if (form != null)
                 form.release();
           }
   }

}
