package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.Application;
import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.FormContext;
import com.dalvatec.cbo.Session;
import com.dalvatec.sam.ServerActionMgr;
import com.dalvatec.xvo.BugVo;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Instantiates an object or objects
 */
public class InstantiateXB extends PMXBean 
{
   /**
   *  Class name
   */
   private final String CLASS_NAME = "InstantiateXB";

   /**
   *  The name of the class to instantiate
   */
   private String m_strName = null;
   /**
   *  Maps a property name to a class to instantiate and place into the ObjectMap
   */
   private Map m_mClassMap = null;
   /**
   *   Maps a property name to a specific object to be used as an input to another component
   */
   private Map m_mObjectMap = null;

   /**
   *  Output parameter
   */
   private Object m_Object = null;

   /**
    *  The name of the class to instantiate
    * @param strName The name of the class to instantiate
    */
   public void setClass( String strName)
   {
      // A null or empty name skips single-object creation in executeImpl.
      m_strName = strName;
   }
   
   /**
    *  The name of the class to instantiate
    */
   public void setClass( )
   {
      m_strName = null;
   }
   
   
   /**
    * @param ClassMap Maps a property name to a class to instantiate and place into the ObjectMap
    */
   public void setClassMap( Map ClassMap)
   {
      // Values must be class name Strings; they are cast to String when instances are created.
      m_mClassMap = ClassMap;
   }
   
   
   /**
    * Maps a property name to a class to instantiate and place into the ObjectMap
    */
   public void setClassMap( )
   {
      m_mClassMap = null;
   }
   
   /**
    * @param ObjectMap
    *           Maps a property name to a specific object to be used as an input to another component
    */
   public void setObjectMap( Map ObjectMap)
   {
      // Entries given here are kept. ClassMap only fills keys this map lacks.
      m_mObjectMap = ObjectMap;
   }
   
   /**
    * 
    *           Maps a property name to a specific object to be used as an input to another component
    */
   public void setObjectMap( )
   {
      m_mObjectMap = null;
   }

   /**
    * Getter for Maps a property name to a specific object to be used as an input to another component
    * 
    * @return Maps a property name to a specific object to be used as an input to another component
    */
   public Map getObjectMap( )
   {
   return m_mObjectMap;
   }

   /**
   *  Output parameter
   *
   * @return Object
   */
   public Object getObject( )
   {
   return m_Object;
   }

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

   @Override
   public void executeImpl( BoContext boContext )
   {
   // Creates the map when none is given, so getObjectMap is non-null after execution.
   if( m_mObjectMap == null )
   {
      m_mObjectMap = new Hashtable();
   }
   // Unused; classes are resolved inside createInstance.
   Class clz =  null;
   
   if(( m_strName != null )&&(m_strName.length() > 0))
   { // instantiate input parameter
   // The result is exposed through getObject and is kept separate from the object map.
   m_Object = InstantiateXB.this.createInstance(boContext, m_strName);
   }
   
   if( m_mClassMap != null )
   {  // process the Map
   Iterator itr = m_mClassMap.entrySet().iterator();
   
   while( itr.hasNext() )
   { // for each pair key,value
      Map.Entry entry = (Map.Entry) itr.next();
                   // An existing entry wins. For example, a "Bug" key in ObjectMap is not replaced
                   // even if ClassMap also names "Bug".
                   if( !m_mObjectMap.containsKey(entry.getKey()))
                   { // not supposed to overwrite objects
                      // Each value is cast to String, so a non-String value fails here and is not
                      // turned into a CboError.
                      Object obj = InstantiateXB.this.createInstance(boContext, (String)(entry.getValue()));
                      m_mObjectMap.put(entry.getKey(), obj);
                   }
   }
   }
   }

   /**
    *  Create an instance of an object
    * 
    * @param boContext reference to owning boContext
    * @param strCLASS_NAME name of the class to instantiate
    * 
    * @return Object
    */
   private Object createInstance( BoContext boContext,
                                  String strCLASS_NAME )
   {
      Object obj = null;
      
      try
      {
         int nStartIndex = strCLASS_NAME.indexOf( '[' );
         int nEndIndex = strCLASS_NAME.indexOf( ']' );
         // The class name must resolve through Class.forName before either branch runs.
         Class clz = Class.forName( nStartIndex > 0 ? strCLASS_NAME.substring( 0, nStartIndex )
                                                    : strCLASS_NAME );

         // The array form applies only when '[' follows at least one character and ']' is the last
         // character.
         if ( ( nStartIndex > 0 )&&( nEndIndex > 0 )&&( nEndIndex + 1 == strCLASS_NAME.length() ))
         { // instantiate an array of objects
            int nArrayLength = Integer.parseInt( strCLASS_NAME.substring( nStartIndex + 1,
                                                                          nEndIndex));
            obj = Array.newInstance( clz, nArrayLength);

            for( int nIndex = 0; nIndex < nArrayLength; nIndex++ )
            {
               // Each element is a separate object created from the same name.
               Object element = boContext.createObj( strCLASS_NAME.substring( 0, nStartIndex ));
               Array.set(obj, nIndex, element);
            }
         }
         else
         {
            obj = boContext.createObj( strCLASS_NAME);
         }
      }
      catch ( Exception e )
      {
         // Any failure, whether lookup, parse or creation, becomes a CboError with code 1000 that
         // carries the exception class and message.
         throw new CboError( CLASS_NAME,
                             1000,
                             e.getClass().getName() + ": " +e.getLocalizedMessage());
      }
      
      return obj;
   }

   // some test code
   public static void main( String [] args ) throws Exception
   {
      FormContext form = null;
      // Unused in this test.
      String strResourceName = "InboundEmail.eResponseDev7";
      try {
         HashMap inputs = new HashMap();
         HashMap outputs = new HashMap();
         Application app = new Application();
         Session cboSession = app.createSession();
         cboSession.predefinedLogin();
         Map VoMap = new Hashtable();
         Map Vo = new Hashtable();
   
         Vo.put( "Case", "com.dalvatec.xvo.CaseVo" );
         Vo.put( "User", "com.dalvatec.xvo.UserVo" );
         Vo.put( "Contact", "com.dalvatec.xvo.ContactVo" );
         Vo.put( "Contract", "com.dalvatec.xvo.ContractVo" );
         Vo.put( "Site", "com.dalvatec.xvo.SiteVo" );
         Vo.put( "Vector", "java.util.Vector" );
         // Preset, so the ClassMap entries add the other keys around it without replacing it.
         VoMap.put("Bug", new BugVo());
   
         inputs.put("Class", "java.util.Hashtable");
         inputs.put("ClassMap",Vo);
         inputs.put("ObjectMap",VoMap);
   
         System.out.println("INPUT:");
         System.out.println("======");
         System.out.println("Class=" +inputs.get("Class"));
         System.out.println("ClassMap="+inputs.get("ClassMap"));
         System.out.println("ObejctMap="+inputs.get("ObjectMap"));
   
         // Runs the bean through ServerActionMgr and prints the created object and every object
         // map entry.
         ServerActionMgr.invokeAction(cboSession, "ActionBean", "execute",
                                      InstantiateXB.class.getName(),
                                      inputs,
                                      outputs);
    
         System.out.println("OUTPUT:");
         System.out.println("======");
         System.out.println("Object="+outputs.get("Object"));
         VoMap = (Map)outputs.get("ObjectMap");
    
         Iterator itr = VoMap.entrySet().iterator();
         while( itr.hasNext() )
         {
            Map.Entry entry = (Map.Entry) itr.next();
            System.out.println(entry.getKey() + "=" +entry.getValue());
         }
    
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
