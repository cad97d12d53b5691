package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.common.CustTracer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** A class representing all the information a GUI node can have.
   This can be used to represent classes, windows, files, etc.
   <p>
   */
public class SimpleNodeInfo
{
  /**
   * setName must run first, because it derives m_nType from the name and m_nType is still -1
   * before that. Only jsp or xml nodes (type 0) get a page class name.
   */
  public SimpleNodeInfo(String strName)
  {
    setName(strName);
    setOriginalName(strName);
    if(m_nType == Constants.JSPPAGE)
    {
      setPageClassName(CustHelper.getPageClassName(strName));
    }
  }

  // we pass in the class name of the obj that contains the code
  public SimpleNodeInfo(String strObjName, String strPageClassName)
  {
    setName(strObjName);
    setOriginalName(strObjName);
    // m_nType here comes from the name set just above, so the page class name is kept only for jsp
    // or xml names.
    if(m_nType == Constants.JSPPAGE)
    {
      setPageClassName(strPageClassName);
    }
  }


  public SimpleNodeInfo(int nType, String strName) {
      // The name-based lookup in setName replaces this type unless strName is null or empty.
      m_nType = nType;
      setName(strName);
      setOriginalName(strName);
      setPageClassName("");
  }


  // same as above except, if we skip checking name/type mapping,
  // we get the real name passed in.
  public SimpleNodeInfo(int nType, String strName, boolean bCheckType)
  {
      m_nType = nType;
      // When bCheckType is false, the nType given is kept and only the object name and location
      // are derived from strName.
      if(bCheckType)
      {
        setName(strName);
      }
      else
      {
        setName(strName, bCheckType);
      }
      setOriginalName(strName);
      setPageClassName("");
  }


  /**
   * Walks from theClass up through its superclasses and applies each known base class it finds. A
   * match higher up overrides a lower one. If nothing matches, the type is left unchanged.
   */
  void setTypeFromClass(Class theClass)
  {
    try
    {
      Class parentClass = theClass;
      if( parentClass != null )
      {
        while( parentClass != null )
        {
		      String strClassName = parentClass.toString();
		      // Class.toString gives "class a.b.C" or "interface a.b.C", so the second token is
		      // the qualified name. A string with no space throws here, and the catch below traces
		      // it.
		      strClassName = strClassName.split( " " )[1];
          if( strClassName.equals("com.mellano.fesdk.webframework.SDKWorkerBeanImpl") )
          {
            // logic bean
            setType(1);
          }
          else if(strClassName.equals("com.dalvatec.webframework.SaveBeanImpl"))
          {
            // save bean
            setType(3);
          }
          else if(strClassName.equals("com.dalvatec.webframework.LoadBeanImpl"))
          {
            // load bean
            setType(2);
          }


          Class tempClass = parentClass.getSuperclass();

          // no more ancestors to check
          if(tempClass == null)
          {
            return;
          }
          else
          {
            parentClass = tempClass;
          }
        }


      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      CustTracer.trace("CustCenter", ex.getMessage());
    }
  }


  void setType(String strName)
  {
    // This tests m_strName, not strName. It relies on setName assigning the field before calling
    // this.
    if (m_strName.endsWith(".jsp")  || m_strName.endsWith(".xml"))
    {
      // jsp
      setType(Constants.JSPPAGE);
    }
    else if(m_strName.startsWith("extended_filter."))
    {
      // extended filter
      setType(Constants.XFILTER);
    }
    else
    {
      setType(CustHelper.getBeanType(strName));
    }
  }


  void setLocation(String strName)
  {
    // skip invalid (-1) and script (7) nodes
    if((m_nType != Constants.OBJ_TYPE_UNKNOWN) && (m_nType != Constants.BEAN_TYPE_UNKNOWN))
    {
      m_strObjectName = makeObjectName(strName);
      m_strObjectLocation = makeObjectLocation(strName);
    }
  }


  void setName(String strName)
  {
    m_strName = strName;
    // A null or empty name leaves the type, object name and location as they were.
    if((strName == null) || strName.length() == 0)
    {
      return;
    }


    setType(strName);
    setLocation(strName);
  }


  public String getName()
  {
    return m_strName;
  }


  // same as above except it lets you skip the type lookup and
  // keep the exact name that is passed in for display.
  public void setName(String strName, boolean bCheckType)
  {
    if(bCheckType)
    {
      setName(strName);
    }
    else
    {
      m_strName = strName;

      // Exceptions from deriving the location are swallowed here. On the bCheckType path they
      // propagate to the caller, for example a jsp name with no '/'.
      try
      {
        setLocation(strName);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }


  public void setOriginalName(String strName)
  {
    m_strOriginalName = strName;
  }


  public String getOriginalName()
  {
    // For java node types the ".java" suffix is added on read, so "com.x.Foo" returns
    // "com.x.Foo.java". The stored value is unchanged.
    if(m_bIsJavaFile && (m_strOriginalName != null)
                     && !m_strOriginalName.endsWith(".java"))
    {
      return m_strOriginalName + ".java";
    }
    else
    {
      return m_strOriginalName;
    }
  }


  public static String getXFilterNameFromMadeUpName(String strName)
  {
    String strRet = strName;
    if(strRet == null)
    {
      return null;
    }

    if(strRet.startsWith("extended_filter."))
    {
      // Strips only up to the first '.', so "extended_filter.a.b" gives "a.b".
      strRet = strRet.substring(strRet.indexOf(".")+1);
    }

    return strRet;
  }


  public static String getMadeUpXFilterName(String strXFilterName)
  {
    if(strXFilterName == null)
    {
      return null;
    }

    String strRet = "";
    // The prefix is never doubled, so this is the inverse of getXFilterNameFromMadeUpName.
    if(!strXFilterName.startsWith("extended_filter."))
    {
      strRet += "extended_filter.";
    }

    strRet += strXFilterName;

    return strRet;
  }


  protected String makeObjectName(String strName)
  {
    // extended filter
    if(m_nType == Constants.XFILTER)
    {
      return getXFilterNameFromMadeUpName(strName);
    }

    // anything but a jsp
    if(m_nType != Constants.JSPPAGE)
    {
      return getBeanName(strName);
    }
    else
    {
      // "pages/a/b.jsp" gives "b.jsp". A name with no '/' is returned whole.
      return strName.substring(strName.lastIndexOf('/')+1);
    }
  }

  
  protected String makeObjectLocation(String strName)
  {
    // extended filter
    if(m_nType == Constants.XFILTER)
    {
      return "";
    }

    // anything but a jsp
    if(m_nType != Constants.JSPPAGE)
    {
      return makeDirNameFromPackageName(strName);
    }
    else
    {
      return getJSPLocation(strName);
    }
  }


  protected String getJSPLocation(String strLocation)
  {
    if(strLocation == null)
    {
      return null;
    }
    // strLocation must contain '/', otherwise substring(0, -1) throws.
    return strLocation.substring(0, strLocation.lastIndexOf('/'));
  }


  // given "com.dalvatec.foo.DoAction.class" or "com.dalvatec.foo.DoAction"
  // returns "com/dalvatec/foo"
  protected String makeDirNameFromPackageName(String strIn)
  {
    String strRet = "";
    String strTemp = strIn;
    if(strTemp == null)
    {
      return null;
    }

    // if it's using actual class file or package name, do this
    // else assume it's a directory really
    int idxClass = strTemp.indexOf(".class");
    if(idxClass != -1)
    {
      // The cut is at the first ".class" found.
      strTemp = strTemp.substring(0, idxClass);
    }

    strTemp = strTemp.replace('.', '/');

    // The input must contain at least one '.' or '/' after trimming, otherwise this throws.
    strRet = strTemp.substring(0, strTemp.lastIndexOf('/'));

    return strRet;
  }


  protected String makePackageNameFromDirName(String strIn)
  {
    if(strIn == null)
    {
      return null;
    }

    String strRet = strIn.replace('/', '.');

    return strRet;
  }


	public String getObjectName()
  {

    return m_strObjectName;
  }


  public String getObjectLocation()
  {
    return m_strObjectLocation;
  }


  public void setPageClassName(String strPageClassName)
  {
    m_strPageClassName = strPageClassName;
  }


  public String getPageClassName()
  {
    return m_strPageClassName;
  }


  //given: com.dalvatec.foo.DoSomthing.class, returns 'DoSomething'
  // or "xyz.DoSomthingElse", returns DoSomethingElse
  protected String getBeanName(String strName)
	{
	  String strTemp = strName;
    // The ".class" suffix is dropped at the last '.', so "com.dalvatec.foo.DoAction.class" becomes
    // "com.dalvatec.foo.DoAction" and then "DoAction".
    int idx = strTemp.indexOf(".class");
    if(idx != -1)
    {
      strTemp = strName.substring(0, strName.lastIndexOf('.'));
    }

		return strTemp.substring(strTemp.lastIndexOf('.')+1);
	}


  public String getDirectoryName()
  {
    if(m_strName == null)
    {
      return "";
    }

    String strDirName = "";
    boolean bIsBean = true;

    // was the beanname passed in as a package/file name or bean name?
    int idxLast = m_strName.lastIndexOf("/");
    if(idxLast == -1)
    {
      idxLast = m_strName.lastIndexOf(".");
    }
    else
    {
      // A path with '/' is returned as its prefix unchanged. A dotted name drops its last segment
      // here and makeDirNameFromPackageName drops another. For example,
      // "com.dalvatec.foo.DoAction.class" gives "com/dalvatec/foo".
      bIsBean = false;
    }

    if(idxLast == -1)
    {
      return "";
    }
    else
    {
      strDirName = m_strName.substring(0, idxLast);
    }

    if(bIsBean)
    {
      strDirName = makeDirNameFromPackageName(strDirName);
    }

    return strDirName;
  }


  protected void setType(int nType)
  {
    m_nType = nType;

    // set .java extension for java files
    switch (nType)
    {
      case Constants.WORKERBEAN :
      case Constants.LOADBEAN :
      case Constants.SAVEBEAN :
      case Constants.XBEAN :
      case Constants.BEAN_TYPE_UNKNOWN :
        // These types count as java files, which controls the suffix that getOriginalName adds.
        m_bIsJavaFile = true;
        break;

      default :
        m_bIsJavaFile = false;
    }
  }


  public int getType()
  {
    return m_nType;
  }


  public static int getObjectType(String strObjectName)
  {
    if(strObjectName == null)
    {
      return -1;
    }
    else
    {
      // The type comes only from the name, through a temporary node.
      SimpleNodeInfo sni = new SimpleNodeInfo(strObjectName);

      int nType = sni.getType();

      sni = null;

      return nType;
    }

  }


  public boolean isJavaFile()
  {
    return m_bIsJavaFile;
  }


  class WBControlInfo
  {
    public WBControlInfo()
    {

    }


    public WBControlInfo( String strControlName,
                          String strControlType,
                          String strScriptName )
    {
      m_strControlName    = strControlName;
      m_strControlType    = strControlType;
      m_strScriptName     = strScriptName;
    }
    public String getContrlName()
    {
      return m_strControlName;
    }


    public String getControlType()
    {
      return m_strControlType;
    }


    public String getScriptName()
    {
      return m_strScriptName;
    }


    private String    m_strControlName;
    private String    m_strControlType;
    private String    m_strScriptName;
  }


  /**
  * Sets control name.
  * @param strCtrlName The control's name.
  */
  public void setControlName( String strCtrlName )
  {
    m_strCtrlName = strCtrlName;
  }


  /**
  * Returns control name.
  * @return The control name.
  */
  public String getControlName()
  {
    return m_strCtrlName;
  }


  /**
  * Sets control type.
  * @param strCtrlType The control's type.
  */
  public void setControlType( String strCtrlType )
  {
    m_strCtrlType = strCtrlType;
  }


  /**
  * Returns control type.
  * @return The control type.
  */
  public String getControlType()
  {
    return m_strCtrlType;
  }


  Hashtable groupControlsByType( Vector vectControlInfo )
  {
    Hashtable htRet = null;

    // Returns null for a null or empty vector, and getFormattedControlInfo relies on that. Names
    // are kept per type, without duplicates, in first-seen order.
    if( (vectControlInfo == null) || (vectControlInfo.size() == 0) )
    {
      return htRet;
    }
    else
    {
      htRet = new Hashtable();
    }

    for( int i = 0; i < vectControlInfo.size(); ++i )
    {
      WBControlInfo wbcinfo = (WBControlInfo)vectControlInfo.elementAt(i);
      Vector vectControlNames =
        (Vector)htRet.get(wbcinfo.getControlType());
      if(vectControlNames == null)
      {
        vectControlNames = new Vector();
      }

      htRet.put(wbcinfo.getControlType(), vectControlNames);

      String strCtlName = wbcinfo.getContrlName();
      if(!vectControlNames.contains(strCtlName))
      {
        vectControlNames.add(strCtlName);
      }
    }

    return htRet;
  }


  String makeStringFromHT( Hashtable htScriptNames )
  {
    String strRet = "";

    // Hashtable key order is unspecified, so the script list order can vary. An empty table gives
    // "".
    Enumeration e = htScriptNames.keys();

    while( e.hasMoreElements() )
    {
      strRet += (String)e.nextElement();
      strRet += ",";
    }

    int idx = strRet.lastIndexOf(",");
    if(idx != -1)
    {
      strRet = strRet.substring(0, idx);
    }

    return strRet;
  }


  String getFormattedControlInfoForType(
      Hashtable htControlInfo, String strControlType )
  {
    String strRet = "";

    if( (strControlType == null) ||
      (htControlInfo == null) || (htControlInfo.size() == 0) )
    {
      return strRet;
    }

    Vector vectControlNames = (Vector)htControlInfo.get(strControlType);
    // At least one name is guaranteed here, so j ends at size-1 and the last element is read
    // safely after the loop.
    if( (vectControlNames == null) || (vectControlNames.size() == 0) )
    {
      return strRet;
    }

    String strScriptName = "";
    int j = 0;

    // have we mapped scriptnames for this control?
    Hashtable htScriptNames = new Hashtable();
    // Every name except the last is followed by ", ". Output looks like "a, b : Type
    // [Script:s1,s2]".
    for( j=0; j < (vectControlNames.size()-1); ++j )
    {
      String strCtrlName = (vectControlNames.elementAt(j)).toString();
      strRet += strCtrlName;
      strRet += ", ";

      // logic bean
      if(m_nType == Constants.WORKERBEAN)
      {
        String strTempScriptName = getScriptName(strCtrlName, strControlType);
        if((strTempScriptName != null) &&
          (htScriptNames.get(strTempScriptName) == null))

        {
          htScriptNames.put(strTempScriptName, "1");
        }
      }
    }


    // don't forget the last one.
    // last one special case - we don't want to print the comma here
    String strCtrlName = (vectControlNames.elementAt(j)).toString();
    strRet += strCtrlName;
    if(m_nType == Constants.WORKERBEAN)
    {
      String strTempScriptName = getScriptName(strCtrlName, strControlType);
      if((strTempScriptName != null) &&
        (htScriptNames.get(strTempScriptName) == null))
      {
        htScriptNames.put(strTempScriptName, "1");
      }
    }


    strRet += " : ";
    strRet += strControlType;

    // only if we have something to show then show it, otherwise,
    // don't show the script stuff.
    if(htScriptNames.size() > 0)
    {
      strRet += " [Script:";
      strRet += makeStringFromHT(htScriptNames);
      strRet += "]";
    }

    return strRet;
  }


  /**
  * Return the unique script name for a given control in a page.  Each
  * control can have a unique script definition.  Right now the first
  * definition anywhere in a page is the one we take.
  *
  * @param strControlName The control's name.
  * @param strControlType The control's type.
  * @return The name of the script definition.
  */
  String getScriptName( String strControlName, String strControlType )
  {
    String strScriptName = null;
    // m_vectControlInfo must be non-null here. The first matching entry wins, and null means there
    // is no match.
    for( int i = 0; i < m_vectControlInfo.size(); ++i )
    {
      WBControlInfo info = (WBControlInfo)m_vectControlInfo.elementAt(i);
      if( info.getContrlName().equals(strControlName) &&
        info.getControlType().equals(strControlType) )
      {
        strScriptName = info.getScriptName();
        break;
      }
    }

    return strScriptName;
  }


  /**
  * Return a well formatted string of all the Web control info. This is displayed
  * along side the node for this page in the tree.  The intent is to print out
  * each control info of the same type together.  The format is basically
  * the following : (controlname1, controlname2 : controltype1; ...).
  *
  * @return The formatted String.
  */
  String getFormattedControlInfo()
  {
    // Returns "" when no control info has been added. Otherwise types are joined with "; " inside
    // " (...)", in Hashtable order.
    Hashtable htCtlInfo = groupControlsByType(m_vectControlInfo);

    // no control info - return an empty string
    if(htCtlInfo == null)
    {
      return "";
    }

    String strRet = " (";

    int nSize = htCtlInfo.size();
    int i = 0;
    Enumeration e = htCtlInfo.keys();
    while( e.hasMoreElements() )
    {
      String strCtlType = (String)e.nextElement();
      strRet += getFormattedControlInfoForType(htCtlInfo, strCtlType);
      if( (++i) < nSize )
      {
        strRet += "; ";
      }
    }

    strRet += ")";

    return strRet;
  }


  @Override
  public String toString()
  {
    if(m_strName == null)
    {
      // This replaces a null name permanently, not just for display.
      m_strName =  "''";
    }

    String strRet = "";

    // Invalid (-1) and out-of-range types display as an empty string.
    if( (m_nType < Constants.OBJ_TYPE_FIRST) || (m_nType > Constants.OBJ_TYPE_LAST) )
    {
      // INTERNAL ERROR -- invalid type
      return strRet;
    }

    // logic bean
    if( m_nType == Constants.WORKERBEAN )
    {
      strRet += (m_strObjectName);

      // first level node?
      if( m_vectControlInfo != null )
      {
        strRet += getFormattedControlInfo();
      }
    }
    // jsp
    else if( m_nType == Constants.JSPPAGE )
    {
      strRet += (m_strObjectName);
      if((m_strPageClassName != null) &&
        (m_strPageClassName.length() > 0))
      {
        strRet += " (" + m_strPageClassName + ")";
      }
    }
    // extended_filter
    else if( m_nType == Constants.XFILTER )
    {
      strRet += getXFilterNameFromMadeUpName(m_strName);
    }
    // script
    else if( m_nType == Constants.BEAN_TYPE_UNKNOWN )
    {
      strRet += m_strName;

      // first level node?
      if( m_vectControlInfo != null )
      {
        strRet += getFormattedControlInfo();
      }
    }
    else
    {
      strRet += (m_strObjectName);
    }

    // The " *" marker follows every valid type.
    if(getIsMapped())
    {
      strRet += " *";
    }

    return strRet;
  }

  public void setIsExpandable(boolean bExpand)
  {
    m_bIsExpandable = bExpand;
  }

  public boolean getIsExpandable()
  {
    return m_bIsExpandable;
  }

  public void setIconType(int nIconType)
  {
    m_nIconType = nIconType;
  }

  public int getIconType()
  {
    return m_nIconType;
  }

  public void setIsMapped(boolean bIsMapped)
  {
    // jsp, invalid and script nodes are never mapped
    if((m_nType == Constants.JSPPAGE) || (m_nType == Constants.OBJ_TYPE_UNKNOWN) ||
       (m_nType == Constants.BEAN_TYPE_UNKNOWN))
    {
      return;
    }
    m_bIsMapped = bIsMapped;
  }


  public boolean getIsMapped()
  {
    return m_bIsMapped;
  }


  public void addControlInfo( String strControlName, String strControlType,
                              String strScriptName )
  {
    // Created on first use; while it is null, toString shows no control info.
    if(m_vectControlInfo == null)
    {
      m_vectControlInfo = new Vector();
    }

    m_vectControlInfo.add(new WBControlInfo(strControlName, strControlType, strScriptName));

  }


  protected String          m_strName;
  // -1 means invalid/unknown type
  protected int             m_nType = Constants.OBJ_TYPE_UNKNOWN;
  protected boolean         m_bIsJavaFile = false;


  protected String          m_strCtrlName;
  protected String          m_strCtrlType;
  protected String          m_strObjectName;
  protected String          m_strObjectLocation;

  protected boolean         m_bIsExpandable = true;

  protected int             m_nIconType = Constants.ICON_NONE;

  protected boolean         m_bIsMapped = false;

  /* Used to have a per node instance of control info */
  protected Vector          m_vectControlInfo = null;

  // This is the name of the corresponding page if this node represents
  // custom code for a page.
  protected String               m_strPageClassName;
  protected String               m_strOriginalName;
}
