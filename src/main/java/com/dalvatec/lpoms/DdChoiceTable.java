/*
 * Stores every choice of a table in one flat DdChoiceList and describes choice lists as groups:
 * each group is a contiguous range of that flat list with its own default, ref id and flags. Three
 * maps index the data. Two of them map a group name or group ref id to the group's position in
 * m_groupArray, and the third maps a choice object id to its position in the flat list.
 * getChoiceList resolves a group, walks its range, drops inactive choices unless told otherwise,
 * and returns a new DdChoiceList with the default remapped to its new position. When the table has
 * no groups, the whole flat list is treated as one unnamed list.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;
import com.dalvatec.cbo.SeverityLevel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
	DdChoiceTable Class is simply a container of choice lists
 */
public class DdChoiceTable implements Serializable
{
	private String m_strName; 
							//  This is for the table name.
	private String m_strDetailName; 
						//  This is for which table attribute is contained by.
	
    private ArrayList m_groupArray = new ArrayList(); //  This stores all the group information

    /**
     * Values are positions in m_groupArray. A repeated group name overwrites the earlier mapping,
     * while the earlier group stays in the array.
     */
    HashMap m_mapGroupName2GroupIndex = new HashMap(); // (choice list name, choice list group index)
 	/**
 	 * Only groups with a non-empty ref id get an entry here; it is consulted when query type bit
 	 * 0x20 is set.
 	 */
 	HashMap m_mapGroupRefId2GroupIndex = new HashMap();
    /**
     * Flat list of all choices; group ranges and the positions in m_objId2Choice all index into
     * it.
     */
    DdChoiceList m_choiceList = new DdChoiceList();
    /**
     * Maps a choice object id to the Integer position of that choice in m_choiceList.
     */
    HashMap m_objId2Choice = new HashMap();
    String m_strTransMapRelName = "";
	String	m_strEmpty = "";
    
    DdChoiceTable(String strName, String strDetailName)
    {
        m_strDetailName = strDetailName;
        m_strName = strName;
    }

    DdChoiceTable()
    {
    }
    
	/**
	 * Reads the layout writeObject produces: three strings, a group count and that many serialized
	 * DdChoiceGroupInfo objects, the flat choice list, then a count of id-to-position pairs.
	 * Groups are appended and indexed by their new position, so the maps agree with the array only
	 * when the table starts empty. Any failure becomes a CboError carrying the original message.
	 */
	void readObject(ObjectInputStream s)
	{
		try
		{
		    Integer nIndex=null; 
		    String strObjId=null;
		    DdChoiceGroupInfo GroupInfo=null;
		    
			//	read choice table
			m_strName=s.readUTF();

		    m_strDetailName=s.readUTF();
		    m_strTransMapRelName=s.readUTF();

		    //	read group array
		    int NumObj2Read = s.readInt();		    
			while (0 < NumObj2Read--)
			{
			    GroupInfo = (DdChoiceGroupInfo)s.readObject();
			    m_groupArray.add(GroupInfo);
			    // Position of the group just appended, the same value addGroup records.
			    nIndex = new Integer(m_groupArray.size() - 1);
			    m_mapGroupName2GroupIndex.put(GroupInfo.m_strGroupName, nIndex);
			    if (!UtlMisc.isEmpty(GroupInfo.m_strRefId))
			    {
			    	m_mapGroupRefId2GroupIndex.put(GroupInfo.m_strRefId, nIndex);
			    }
			}
		    //	read choice array
		    m_choiceList.readObject(s);
		    //	read objID 2 choicelist map
			NumObj2Read = s.readInt();
			while (0 < NumObj2Read--)
			{
			    strObjId = s.readUTF();
			    nIndex = new Integer(s.readInt());
			    m_objId2Choice.put(strObjId, nIndex);
			}
		}
        catch(Exception e)
        {
	        throw new CboError 
						(145752267,"DdChoiceTable.readObject",
						new String[]{e.getMessage()});
        }
	}
    
	void writeObject(ObjectOutputStream s)
	{
		try
		{
	        //	output choice table name, detail name
	        UtlMisc.writeStrigToOutputStream(m_strName, s);
	        UtlMisc.writeStrigToOutputStream(m_strDetailName, s);
	        UtlMisc.writeStrigToOutputStream(m_strTransMapRelName, s);
	        
	        //	write m_groupArray
	        int nNumObj = m_groupArray.size();
			s.writeInt(nNumObj);
			for (int i = 0; i < nNumObj; i++)
			{
			    // Groups go through standard Java object serialization, unlike the hand-written
			    // choice list format that follows.
			    s.writeObject(m_groupArray.get(i));
			}
			
	        //	write m_choiceList
	        m_choiceList.writeObject(s);
			
	        //	write objID 2 choicelist map
	        s.writeInt(m_objId2Choice.size());
			
		    String strObjId=null;
		    Integer nIndex=null;
		    
		    // Entries come out in HashMap iteration order; readObject rebuilds the map, so the
		    // order does not matter.
		    Iterator itr = m_objId2Choice.entrySet().iterator();
			while (itr.hasNext())
			{
				Map.Entry keyObj = (Map.Entry) itr.next();
				strObjId = (String)keyObj.getKey();
				nIndex = (Integer)keyObj.getValue();
			    UtlMisc.writeStrigToOutputStream(strObjId, s);
			    s.writeInt(nIndex.intValue());    
			}
		}
        catch(Exception e)
        {
	        throw new CboError 
						(145752267,"DdChoiceTable.writeObject",
						new String[]{e.getMessage()});
        }
	}
    
    //  External methods
    public String getDetailName()
    {
        return m_strDetailName;
    }

    public String getName()
    {
        return m_strName;
    }
    
    public void setTransMapRelName(String strRelName)
    {
        m_strTransMapRelName = strRelName;
    }

    public String getTransMapRelName()
    {
        return m_strTransMapRelName;
    }
    
    /**
     * Appends the choice to the flat list and records its position under the choice's id. A second
     * choice with the same id replaces the mapping, so findChoice then returns the later one.
     */
    public int addChoice(DdChoice ddChoice)
    {
        int nIndex;

        //  The choice is simply added without ims checking
        nIndex = m_choiceList.addChoice(ddChoice);
        m_objId2Choice.put(ddChoice.getId(), new Integer(nIndex));
        return nIndex;
    }
    
    public void setDefaultIndex(int nIndex)
    {
        m_choiceList.setDefaultIndex(nIndex);
    }
    
    /**
     * nIndex is the group's start position in the flat list and nCount is its length. nDefault is
     * compared against absolute flat positions in getChoiceList, so a default outside the range
     * never matches there and the built list keeps default 0.
     */
    public void addGroup(String strGroupName, int nIndex, int nCount, int nDefault, 
        String strRefId, int nFlags)
    {
        DdChoiceGroupInfo groupInfo = new DdChoiceGroupInfo(strGroupName, nIndex, nCount,
                 nDefault, strRefId, nFlags);

        m_groupArray.add(groupInfo); 
        int nPos = m_groupArray.indexOf(groupInfo);
        m_mapGroupName2GroupIndex.put(strGroupName, new Integer(nPos));
        if (!UtlMisc.isEmpty(strRefId))
        {
        	m_mapGroupRefId2GroupIndex.put(strRefId, new Integer(nPos));
        }
    }

    public DdChoice getChoice(int nIndex)
    {
        return m_choiceList.getChoice(nIndex);
    }
    
    /**
     * Throws CboError, rather than returning null, for an id that was never added.
     */
    public DdChoice findChoice(String strObjId)
    {
        Integer nIdxObj = (Integer) m_objId2Choice.get(strObjId);
        if (nIdxObj == null)
        {
            throw new CboError ("DdChoiceTable.findChoice" ,
                145752478, strObjId);
        }
        int nIndex = nIdxObj.intValue();
        return m_choiceList.getChoice(nIndex);
    }
    
    /**
     * These overloads fill in LPoms.getInstance() as the tracer and 0 as the choice filter, which
     * hides inactive choices.
     */
    public DdChoiceList getChoiceList(String strGroupName, String strId, int nQueryType)
    {
		return getChoiceList(strGroupName, LPoms.getInstance(), strId, nQueryType );
    }

    public DdChoiceList getChoiceList(String strGroupName, LPoms lpoms, String strId, int nQueryType)
    {
 		return getChoiceList(0, strGroupName, lpoms, strId, nQueryType);
 	}
    
    public DdChoiceList getChoiceList(int nChoiceFilter, String strGroupName, String strId, 
				                                 int nQueryType)
    {
 		return getChoiceList(nChoiceFilter, strGroupName, LPoms.getInstance(), strId, nQueryType);
 	}
    
    public DdChoiceList getChoiceList(int nChoiceFilter, String strGroupName,
                    LPoms lpoms, String strId, int nQueryType)
    {
        int nStartPos=0, nEndPos=0, nDefaultPos=0;
        String strRefId = "";
        int nFlags = 0;
        //  Check if choicelist table name are consistent
        int nGroupCount = m_groupArray.size();
        // A table without groups must be queried with an empty group name, and a grouped table
        // with a non-empty one; any other combination throws CboError. A null name fails at
        // length().
        if ((0 == nGroupCount && strGroupName.length() > 0) ||
           (0 != nGroupCount && strGroupName.length() == 0))
        {
        	throw new CboError(
            "DdChoiceTable.getChoiceList", 145752265,"");
        }

        //  Get choices
        if (0 == nGroupCount)
        {
		    // With no groups the range is the whole flat list. For an empty list nEndPos is -1, so
		    // the loop below adds nothing.
		    nEndPos = nStartPos + m_choiceList.getCount() - 1;
 		    nDefaultPos = m_choiceList.getDefaultIndex();
        }
        else
        {
        	int nIndex = 0;
        	Integer intObj = null;
 		    // 0x20: the group is looked up by its ref id instead of its name
 		    if ((nQueryType&0x20) > 0 )
 		    {
	    	    intObj = (Integer) m_mapGroupRefId2GroupIndex.get(strGroupName);
 		    }
 		    else
 		    {
	    	    intObj = (Integer) m_mapGroupName2GroupIndex.get(strGroupName);
 		    }
        	  
            if (intObj == null)
            {
		    	String strTrace = "Error :: Failed to find Choicelist for group "+strGroupName+"\n";
		    	    
		    	// The failure is traced whenever lpoms is given, even when bit 0x40 then
		    	// suppresses the exception.
		    	if (lpoms != null)
					lpoms.traceInfo("lpoms", strTrace, SeverityLevel.INFO);

				// 0x40: return null instead of throwing when the group is missing
				if ((nQueryType&0x40) == 0)				
	        	{
		        	String[] strParam = new String[]{strGroupName, this.getName()};
    		        throw new CboError (null, 
        		                   "DdChoiceTable.getChoiceList", 
                		           new Integer(145752480), 
                        		   strParam);
    	    	 }
            	
    	    	return null;
            }
        	
        	nIndex = intObj.intValue();
	        DdChoiceGroupInfo groupInfo = (DdChoiceGroupInfo)m_groupArray.get(nIndex);
		    nStartPos = groupInfo.m_nStartPos;
		    // For example, a group with start 5 and count 3 covers flat positions 5 through 7.
		    nEndPos = nStartPos + groupInfo.m_nCount - 1;
 		    nDefaultPos = groupInfo.m_nDefault;
 		    strRefId = groupInfo.m_strRefId;
 		    nFlags = groupInfo.m_nFlags;
        }

        //  Build return choice list
        DdChoiceList ddChoiceList = new DdChoiceList
            ("", strGroupName, "", strRefId, nFlags);

        // Example: the range is 5..7 with default 6, the filter is 0 and choice 5 is inactive.
        // Choice 5 is skipped, choice 6 becomes index 0 and is marked default, and choice 7
        // becomes index 1. If the default choice is filtered out, the new list keeps default 0.
        for (int i = nStartPos; i <= nEndPos; i++)
        {
	        DdChoice ddChoice = getChoice(i);
			boolean	 bAddThisChoice;
 			if ( nChoiceFilter != 0 )
 			    bAddThisChoice = true;
			else
 			{
 			    // With no filter, inactive choices are dropped except the one whose id equals
 			    // strId. Passing "-1" as strId keeps none of them.
 			    bAddThisChoice = !ddChoice.isInactive();
 			    if ( !bAddThisChoice		    &&
					 ( ! strId.equals("-1") )   &&
					 ddChoice.getId().equals(strId) )
					 bAddThisChoice = true;
	    	}
	    	if ( bAddThisChoice )
	    	{
 	            ddChoiceList.addChoice(ddChoice);
         	    if (nDefaultPos == i)
	    	       ddChoiceList.setDefaultIndex(ddChoiceList.getCount() - 1);
	    	}
        }

        return ddChoiceList;
    }


    /**
     * Treats the choice's list index as a position in m_groupArray and returns the shared empty
     * string for any index outside it.
     */
    public String getChoiceListName(DdChoice ddChoice)
    {
        int nGroupId = ddChoice.getChoiceListIndex();
        if ((nGroupId < 0 ) || (nGroupId >= m_groupArray.size()))
        	return m_strEmpty;
        
        DdChoiceGroupInfo gInfo = (DdChoiceGroupInfo)m_groupArray.get(nGroupId);
        return gInfo.m_strGroupName;
    }
    
    /**
     * Uses the same consistency check as getChoiceList, but the group is always looked up by name
     * and a missing group always throws. The result is a position in the flat list, not in a built
     * group list.
     */
    public int getDefaultChoiceIndex(String strGroupName)
    {
        int nDefaultPos = 0;
        //  Check if choicelist table name are consistent
        int nGroupCount = m_groupArray.size();
        if ((0 == nGroupCount && strGroupName.length() > 0) ||
           (0 != nGroupCount && strGroupName.length() == 0))
        {
        	throw new CboError(
            "DdChoiceTable.getDefaultChoice", 145752265,"");
        }

        //  Get choices
        if (0 == nGroupCount)
        {
    	    nDefaultPos = m_choiceList.getDefaultIndex();
        }
        else
    	{
            Integer intObj = (Integer) m_mapGroupName2GroupIndex.get(strGroupName);
            if (intObj == null)
            {
	        	String[] params = new String[]{strGroupName, this.getName()};
    	        throw new CboError (null, 
        	                   "DdChoiceTable.getDefaultChoice", 
                    	       new Integer(145752480), 
                        	   params);
            }

            int nIndex = intObj.intValue();
            DdChoiceGroupInfo groupInfo = (DdChoiceGroupInfo)m_groupArray.get(nIndex);
            nDefaultPos=groupInfo.m_nDefault;
    	}

        return nDefaultPos;
    }
    
    /**
     * Finds the default position the same way getDefaultChoiceIndex does and returns that choice
     * from the flat list. A default past the end makes getChoice throw.
     */
    public DdChoice getDefaultChoice(String strGroupName)
    {
        int nDefaultPos = 0;
        //  Check if choicelist table name are consistent
        int nGroupCount = m_groupArray.size();
        if ((0 == nGroupCount && strGroupName.length() > 0) ||
           (0 != nGroupCount && strGroupName.length() == 0))
        {
        	throw new CboError(
            "DdChoiceTable.getDefaultChoice", 145752265,"");
        }

        //  Get choices
        if (0 == nGroupCount)
        {
    	    nDefaultPos = m_choiceList.getDefaultIndex();
        }
        else
    	{
            Integer intObj = (Integer) m_mapGroupName2GroupIndex.get(strGroupName);
            if (intObj == null)
            {
	        	String[] params = new String[]{strGroupName, this.getName()};
    	        throw new CboError (null, 
        	                   "DdChoiceTable.getDefaultChoice", 
                    	       new Integer(145752480), 
                        	   params);
            }

            int nIndex = intObj.intValue();
            DdChoiceGroupInfo groupInfo = (DdChoiceGroupInfo)m_groupArray.get(nIndex);
            nDefaultPos=groupInfo.m_nDefault;
    	}

        return m_choiceList.getChoice(nDefaultPos);
    }

    public DdChoiceList getChoiceList()
    {
        return m_choiceList;
    }
    
    /**
     * Only the upper bound is checked, so a negative index reaches ArrayList.get and throws
     * IndexOutOfBoundsException.
     */
    public DdChoiceGroupInfo getDdChoiceGroupInfo(int nIndex)
    {
        if (nIndex < m_groupArray.size())
        {
	        return (DdChoiceGroupInfo)m_groupArray.get(nIndex);
        }
        return null;
    }
    
    /**
     * Prints the table's names and then delegates to the flat list's dump; groups are not printed.
     */
    public void dump() 
    {
        System.out.println("");
        System.out.println("Name:"+m_strName);
        System.out.println("Detail table:"+m_strDetailName);
        System.out.println("Trans map name:"+m_strTransMapRelName);
        m_choiceList.dump(); 
    }
}
