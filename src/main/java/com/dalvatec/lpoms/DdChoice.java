package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
  This class represents a choice list element in the Data Dictionary.

  @see com.dalvatec.lpoms.DataDictionary
*/

public class DdChoice implements Serializable
{
  //@@ constants


  /**
    Filter value for getChildChoiceList: only active elements of the
    choice list are returned.
  */
  public static final int GET_ACTIVE  = 0;

  /**
    Filter value for getChildChoiceList: all elements of the choice list
    are returned, whether or not they are inactive.
  */
  public static final int GET_ALL     = 1;

  /** value specifies the choice list element is a baseline element */
  public static final int ELM_BASELINE     = 0x01;

  /** value specifies the choice list element is hidden */
  public static final int ELM_HIDE_IN_ADMIN= 0x02;

  /** value specifies the choice list element cannot be deleted */
  public static final int ELM_CANNOT_DELETE= 0x04;

  /** value specifies the choice list element cannot be modified */
  public static final int ELM_CANNOT_MODIFY= 0x08;

  /** value specifies the choice list element is an initial element */
  public static final int ELM_IS_INITIAL   = 0x10;

  //@@ data members

  private int           m_nChoiceListIndex;

  /**
   * The parent is not part of the serialized form. After readObject it is null until setChoiceList
   * is called.
   */
  private DdChoiceList  m_parentChoiceList;
  private DdChoiceList  m_childChoiceList;

  private String        m_strObjId      = "";
  private String        m_strTitle;
  private int           m_nRank;
  private int           m_nState;
  private String        m_strState;
  private String        m_strDescription;
  private boolean       m_bInactive;
  private String        m_strRefId;

  private int           m_nFlags;
  private boolean       m_bIsDefault;

  //@@ constructors

  /**
   * @exclude This is not a public constructor
   */
  DdChoice(DdChoiceList parentChoiceList, String strObjId, String strTitle, int nRank,
           String strState, String strDescription, boolean bInactive,
           boolean bIsDefault, String strRefId, int nFlags)
  {
    // This constructor always sets the index and the numeric state to 0. Only the string state
    // comes from the caller.
    m_nChoiceListIndex = 0;

    m_strObjId = strObjId;
    m_strTitle = strTitle;
    m_nRank = nRank;
    m_nState = 0;
    m_strState = strState;
    m_strDescription = strDescription;
    m_bInactive = bInactive;
    m_bIsDefault = bIsDefault;
    m_strRefId = strRefId;
    m_nFlags = nFlags;

    m_parentChoiceList = parentChoiceList;
    m_childChoiceList = null;
  }

  /**
   Constructor taking a choice list index and a numeric state.

   @exclude This is not a public constructor
  */
  DdChoice(int nChoiceListIndex, String strObjId, String strTitle, int nRank, int nState, String strDescription,
           boolean bInactive, boolean bIsDefault, String strRefId, int nFlags)
  {
    m_nChoiceListIndex = nChoiceListIndex;

    m_strObjId = strObjId;
    m_strTitle = strTitle;
    m_nRank = nRank;
    m_nState = nState;
    // This constructor leaves the string state null and the parent unset.
    m_strDescription = strDescription;
    m_bInactive = bInactive;
    m_bIsDefault = bIsDefault;
    m_strRefId = strRefId;
    m_nFlags = nFlags;

    m_parentChoiceList = null;
    m_childChoiceList = null;
  }

  /**
   *  Dummy constructor
   *
   * @exclude This is not a public constructor
   */

  DdChoice()
  {
  }

  //@@ methods


  /**
   *
   * @exclude This is not a public method
   */

  void readObject(ObjectInputStream s)
  {
    try
    {
      // The parent is cleared because the stream never carries it. The child list, if present, is
      // rebuilt from the stream below.
      m_parentChoiceList = null;
      m_childChoiceList = null;

      m_nChoiceListIndex =           s.readInt();
      m_strObjId =                   s.readUTF();
      m_strTitle =                   s.readUTF();
      m_nRank =                      s.readInt();
      m_nState =                     s.readInt();
      m_strState =                   s.readUTF();
      m_strDescription =             s.readUTF();
      m_bInactive =                  s.readBoolean();
      m_bIsDefault =                 s.readBoolean();
      m_strRefId =                   s.readUTF();
      m_nFlags =                     s.readInt();
      // The flag says whether a nested child list follows. Without it the reader could not tell
      // where this element ends.
      boolean bHasChildList =        s.readBoolean();
      if (bHasChildList)
      {
        m_childChoiceList = new DdChoiceList();
        m_childChoiceList.readObject(s);
      }
    }
    catch (Exception e)
    {
      throw new CboError(145752267,
                                 "DdChoice.readObject",
                                 new String[] { e.getMessage() } );
    }
  }


  /**
   *
   * @exclude This is not a public method
   */
  void writeObject(ObjectOutputStream s)
  {
    try
    {
      // The child flag is written before the child list, mirroring readObject. The whole field
      // order here must stay in step with it.
      boolean bHasChildList = (m_childChoiceList != null);

      s.writeInt( m_nChoiceListIndex );
      UtlMisc.writeStrigToOutputStream( m_strObjId, s );
      UtlMisc.writeStrigToOutputStream( m_strTitle, s );
      s.writeInt( m_nRank );
      s.writeInt( m_nState );
      UtlMisc.writeStrigToOutputStream( m_strState, s );
      UtlMisc.writeStrigToOutputStream( m_strDescription, s );
      s.writeBoolean( m_bInactive );
      s.writeBoolean( m_bIsDefault );
      UtlMisc.writeStrigToOutputStream( m_strRefId, s );
      s.writeInt( m_nFlags );
      s.writeBoolean( bHasChildList );
      if (bHasChildList)
      {
        m_childChoiceList.writeObject(s);
      }
    }
    catch (Exception e)
    {
      throw new CboError(145752267,
                                 "DdChoice.writeObject",
                                 new String[] { e.getMessage() } );
    }
  }

  /**
    Returns the choice list index of this choice list.

    @return int containing the choice list index
  */
  public int getChoiceListIndex()
  {
    return m_nChoiceListIndex;
  }


  /**
    Returns the DdChoiceList to which this element belongs.

      @return DdChoiceList to which this choice belongs
  */
  public DdChoiceList getChoiceList()
  {
    return m_parentChoiceList;
  }

  /**
   * Sets the parent choice list for this choice.
   *
   * @param  list the parent list to be set
   */
  public void setChoiceList(DdChoiceList list)
  {
    m_parentChoiceList = list;
    return;
  }

  /**
    Returns the child DdChoiceList of this element.

    @param nFilterList indicating whether to include only active elements, or also
                   inactive elements
             <li>GET_ACTIVE gets only the active elements of the choice list.</li>
             <li>GET_ALL gets all, whether or not they are inactive.</li>
      @return DdChoiceList associated to this element
  */
  public DdChoiceList getChildChoiceList(int nFilterList)
  {
    return getChildChoiceList(nFilterList, null, 0);
  }

  /**
    Returns the child DdChoiceList of this element.

      <p> If this element has no child choice list and no DataDictionary
          is provided as an argument, this method will return null.
      <p> If this element has no child choice list but a DataDictionary
          is provided, the dummy user choice list of that dictionary is returned.

    @param nFilterList indicating whether to include only active elements, or also
                   inactive elements
             <li>GET_ACTIVE gets only the active elements of the choice list.</li>
             <li>GET_ALL gets all, whether or not they are inactive.</li>
  */
  public DdChoiceList getChildChoiceList(int nFilterList, DataDictionary dict, int nlocaleId)
  {
    // With no child list, a dictionary yields its dummy user choice list and no dictionary yields
    // null.
    if (m_childChoiceList == null)
    {
      if (dict != null)
      {
        return dict.getUserChoiceListCompnt().getDummyUserChoiceList(dict, nlocaleId);
      }
      else
      {
        return null;
      }
    }

    // GET_ALL returns the stored child list itself, so changes to it affect this element. Every
    // other filter value is treated as GET_ACTIVE.
    if (nFilterList == GET_ALL)
      return m_childChoiceList;

    int nAddIndex = 0;
    DdChoice choice = null;
    // The filtered list copies the header fields and shares the same DdChoice objects. It does not
    // copy them.
    DdChoiceList choiceList = new DdChoiceList(m_childChoiceList.getId(), m_childChoiceList.getName(),
                                             m_childChoiceList.getShowId(), m_childChoiceList.getRefId(),
                                             m_childChoiceList.getFlags());

    for(int i=0; i<m_childChoiceList.getCount(); i++)
    {
      choice = m_childChoiceList.getChoice(i);

      if (choice.isInactive() == false)
      {
        choiceList.addChoice(choice);
        // The default index is remapped to its position among active elements. For example, with
        // children inactive, active, active and the default at index 2, the new default index is
        // 1. An inactive default leaves the default index unset.
        if(m_childChoiceList.getDefaultIndex() == i)
          choiceList.setDefaultIndex(nAddIndex);

        nAddIndex++;
      }
    }

    // Just in case no active choices available, at least add the default choice
    if (choiceList.getCount() == 0)
      choiceList.addChoice(m_childChoiceList.getDefault());

    return choiceList;
  }


  //@@ public getters

  /**
   * Sets child choice list.
   *
   * @param  list  The child choice list to be set
   */
  public void setChildChoiceList(DdChoiceList list)
  {
    m_childChoiceList = list;
    return;
  }

  /**
    Returns the ID associated with an element.

      @return String containing the element ID
  */
  public String getId()
  {
    return m_strObjId;
  }

  /**
    Returns the title associated with an element.

      @return String containing the element title.
  */
  public String getTitle()
  {
    return m_strTitle;
  }

  /**
    Returns the rank associated with an element.

      @return int containing the element rank.
  */
  public int getRank()
  {
    return m_nRank;
  }

  /**
    Returns the numeric state associated with this element.

      @return int containing the state
  */
  public int getState()
  {
    return m_nState;
  }

  /**
    Returns the state (string) associated with this element.

      @return String containing the name of the state
  */
  public String getStrState()
  {
    return m_strState;
  }

  /**
    Returns the description associated with this element, if any.
    @return String containing the description of the choice list element
  */
  public String getDescription()
  {
    return m_strDescription;
  }

  /**
    Returns the reference ID associated with this element, if any.
    @return String containing the reference id
  */
  public String getRefId()
  {
    return m_strRefId;
  }

  /**
    Indicates whether this element is flagged as inactive.

    @return Boolean indicating whether the element is inactive.
  */
  public boolean isInactive()
  {
    return m_bInactive;
  }

  /**
    Indicates whether this element is a baseline element.

    @return boolean indicating whether element is a baseline element.
  */
  public boolean isBaseline()
  {
    // Flags are bits and can combine. For example, 0x05 means baseline and cannot be deleted.
    return ( (m_nFlags & ELM_BASELINE) > 0 ? true : false);
  }

  /**
    Indicates whether this element is a hidden element.

    @return boolean indicating whether element is hidden.
  */
  public boolean isHidden()
  {
    return ( (m_nFlags & ELM_HIDE_IN_ADMIN) > 0 ? true : false);
  }

  /**
    Indicates whether this element can be deleted.

    @return boolean indicating whether the element can be deleted.
  */
  public boolean isDeletable()
  {
    // The delete and modify checks are negative bits: a clear bit means the action is allowed. So
    // flags 0 means deletable and modifiable.
    return ( (m_nFlags & ELM_CANNOT_DELETE) == 0 ? true : false);
  }

  /**
    Indicates whether this element can be modified.

    @return boolean indicating whether the element can be modified.
  */
  public boolean isModifiable()
  {
    return ( (m_nFlags & ELM_CANNOT_MODIFY) == 0 ? true : false);
  }

  /**
    Indicates whether this element is an initial element.

    @return boolean indicating whether the element is an initial element.
  */
  public boolean isInitial()
  {
    return ( (m_nFlags & ELM_IS_INITIAL) > 0 ? true : false);
  }

  /**
    Indicates whether this element is the default value of a choice list.

    @return boolean indicating whether the element is the default value of a
                              choice list.
  */
  public boolean isDefault()
  {
    return m_bIsDefault;
  }

  /**
   * Returns the flags of this element.
   */
  public int getFlags()
  {
    return m_nFlags;
  }

  /**
    Dump this element to screen for debugging purpose

    @return nothing
  */
  public void dump()
  {
    System.out.println("Choice List index: " + m_nChoiceListIndex);
    System.out.println("Parent Choice List: " + m_parentChoiceList);
    System.out.println("Child Choice List: " + m_childChoiceList);
    System.out.println("Objid: " + m_strObjId);
    System.out.println("Title: " + m_strTitle);
    System.out.println("Rank: " + m_nRank);
    System.out.println("Choice state: " + m_nState);
    System.out.println("State: " + m_strState);
    System.out.println("Description: " + m_strDescription);
    System.out.println("Active?: " + m_bInactive);
    System.out.println("Ref Id: " + m_strRefId);
    System.out.println("Flags: " + m_nFlags);
    System.out.println("Default?: " + m_bIsDefault);
  }

}
