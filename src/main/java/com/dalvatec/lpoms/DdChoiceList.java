/*
 * Holds an ordered list of DdChoice objects with a default position, identifying strings and a bit
 * set of LST_ flags, and offers lookups over it. Choices are found by position, or by a linear
 * scan that returns the first match on rank, ref id or title (both case-insensitive) or object id
 * (case-sensitive). writeObject streams the header fields, then a count, then each choice.
 * readObject reads them back in the same order and appends each restored choice through addChoice
 * after linking it back to this list.
 */
package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
    DdChoiceList class contains all the choice and choice
 	manipulation methods
 */
public class DdChoiceList implements Serializable
{
    /** Choice list is baseline.  Should not be deleted. */
    public static final int LST_BASELINE = 1 << 0;

    /** Choice list's choice should hidden in admin user interface */
    public static final int LST_HIDE_IN_ADMIN = 1 << 1;

    /** Choice list cannot be deleted */
    public static final int LST_CANNOT_DELETE = 1 << 2;
    
    /** Choice list cannot  be modified except for scripts */
    public static final int LST_CANNOT_MODIFY = 1 << 3;
    
 	/** Choice list is versionable */
    public static final int LST_IS_VERSIONED = 1 << 5;

    /**
     * Positions in this list are what the default index, getChoice and callers holding returned
     * indices refer to, so removing an element shifts every later position down by one.
     */
    private ArrayList m_choiceArray; 	//	m_choiceArray contains DdChoice objects
    /**
     * A position in m_choiceArray, not a rank, and never range-checked when it is set.
     */
    private int m_nDefault;
    private String m_strName, m_strObjId, m_strShowObjId, m_strRefId;
    private int m_nFlags;
    private boolean m_bCopiedList;

    /**
        Default constructor to be used as super call
     */
    public DdChoiceList()
    {
 		m_choiceArray = new ArrayList(); 
				//	m_choiceArray contains DdChoice objects
	    m_nDefault = 0;
	    m_strObjId = m_strName = m_strRefId = "";
	    m_strShowObjId = "";
	    m_nFlags = 0;
	    m_bCopiedList = false;
    }

    /**
        Constructor
     */
    public DdChoiceList (String strObjId, String strName, String strShowObjId, 
            String strRefId, int nFlags)
    {
 		m_choiceArray = new ArrayList();
		//	m_choiceArray contains DdChoice objects
	    m_nDefault = 0;
	    m_strObjId = strObjId;
	    m_strName = strName;
	    m_strShowObjId = strShowObjId;
	    m_strRefId = strRefId;
	    m_nFlags = nFlags;
	    m_bCopiedList = false;
    }

    
	/**
	 * Reads fields in exactly the order writeObject writes them, so a change to one must be
	 * mirrored in the other. Restored choices are appended, so this expects a freshly constructed
	 * list. Any exception, including end of stream, is rethrown as CboError carrying the original
	 * message.
	 */
	void readObject(ObjectInputStream s)
	{
		try
		{
			m_strName = s.readUTF();
	        m_strObjId = s.readUTF();
	        m_strShowObjId = s.readUTF();
	        m_nDefault = s.readInt();
	        m_strRefId = s.readUTF();
	        m_nFlags = s.readInt();
	        m_bCopiedList = s.readBoolean();
			
	        // Number of choices that follow; zero or a negative count reads none.
	        int NumObj2Read = s.readInt();
	        DdChoice choice = null;
	        
	        while (0 < NumObj2Read--)
	        {
	        	choice = new DdChoice();
	        	choice.readObject(s);
	        	choice.setChoiceList(this);
	        	addChoice(choice);
	        }
		}
        catch(Exception e)
        {
	        throw new CboError 
						(145752267,"DdChoiceList.readObject",
						new String[]{e.getMessage()});
        }
		
	}
    
	void writeObject(ObjectOutputStream s)
	{
		try
		{
	        UtlMisc.writeStrigToOutputStream(m_strName, s);
	        UtlMisc.writeStrigToOutputStream(m_strObjId, s);
	        UtlMisc.writeStrigToOutputStream(m_strShowObjId, s);
	        s.writeInt(m_nDefault);
	        UtlMisc.writeStrigToOutputStream(m_strRefId,s);
	        s.writeInt(m_nFlags);
	        s.writeBoolean(m_bCopiedList);
			
	        // first, write the number of choices in the list
	        int nCount = getCount();
			s.writeInt(nCount);
			
	        // and then, write each choice
	        DdChoice choice = null;
			for (int i=0; i < nCount; i++)
			{
				choice = getChoice(i);
				choice.writeObject(s);
		    }
		}
        catch(Exception e)
        {
	        throw new CboError 
						(145752267,"DdChoiceList.writeObject",
						new String[]{e.getMessage()});
        }
	}
    
    public int getCount() 
	{
		return m_choiceArray.size();
	}

    public DdChoice getChoice(int nIndex)
    {
        return (DdChoice) (m_choiceArray.get(nIndex));
    }

    public DdChoice getChoiceByRank(int nRank)
    {
 		for (int i = 0; i < getCount(); i++)
 			if(getChoice(i).getRank() == nRank)
 				return getChoice(i);
 		return null;
    }
    
    /**
     * The match ignores case, the first matching choice wins, and null means nothing matched.
     */
    public DdChoice getChoiceByRefId(String strRefId)
    {
 		for (int i = 0; i < getCount(); i++)
 			if(getChoice(i).getRefId().compareToIgnoreCase(strRefId) == 0)
 				return getChoice(i);
 		return null;
    }
    
    public DdChoice getChoiceByTitle(String strTitle)
    {
 		for (int i = 0; i < getCount(); i++)
 			if(getChoice(i).getTitle().compareToIgnoreCase(strTitle) == 0)
 				return getChoice(i);
 		return null;
    }
    
    /**
     * Uses the stored index directly, so on an empty list or with an index past the end
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public DdChoice getDefault()
    {
        return (DdChoice)m_choiceArray.get(m_nDefault);
    }

    /**
     * A list counts as a user list when its show object id is non-empty according to
     * UtlMisc.isEmpty.
     */
    public boolean isUserList()
    {
        return (!UtlMisc.isEmpty(m_strShowObjId));
    }

    /**
     * m_nDefault is left unchanged, so removing an element at or before the default leaves it
     * pointing at a different choice or past the end.
     */
    public void removeElement(int nIndex)
    {
        m_choiceArray.remove(nIndex);
    }

    public String getName()
    {
        return m_strName;
    }

    public String getId()
    {
        return m_strObjId;
    }

    public String getShowId()
    {
        return m_strShowObjId;
    }

    public String getRefId()
    {
        return m_strRefId;
    }

    /**
     * The baseline and hidden bits mean the property holds, while the delete and modify bits are
     * prohibitions, so isDeletable and isModifiable return true only when their bit is clear.
     */
    public boolean isBaseline()
    {
        return (0 < (m_nFlags & LST_BASELINE));
    }

    public boolean isHidden()
    {
        return (0 < (m_nFlags & LST_HIDE_IN_ADMIN));
    }

    public boolean isDeletable()
    {
        return (0 == (m_nFlags & LST_CANNOT_DELETE));
    }

    public boolean isModifiable()
    {
        return (0 == (m_nFlags & LST_CANNOT_MODIFY));
    }

    /**
     * Exact, case-sensitive comparison, unlike the ref id and title lookups.
     */
    public DdChoice getChoiceById(String strObjId)
    {
        for (int i = 0; i < getCount(); i++)
        {
            if (getChoice(i).getId().equals(strObjId))
            {
                return getChoice(i);
            }
        }

        return null;
    }

    public void setDefaultIndex(int nIndex)
    {
        m_nDefault = nIndex;
    }
    
    public int getDefaultIndex()
    {
        return m_nDefault;
    }
    
    public void setRefId(String strRefId)
    {
        m_strRefId = strRefId;
    }
    
    public void setFlags(int nFlags)
    {
 		m_nFlags = nFlags;
    }
    
    public int getFlags()
    {
 		return m_nFlags;
    }
    
    /**
     * Returns the first index of the object found by indexOf, so adding the same object twice
     * returns the earlier position. Adding a new choice to a list of 3 returns 3.
     */
    public int addChoice(DdChoice ddChoice)
    {
    	m_choiceArray.add(ddChoice); 
    	return (m_choiceArray.indexOf(ddChoice));
    }
    
    public boolean isCopiedList()
    {
        return m_bCopiedList;
    }
    
    /**
     * Prints the header fields to standard output and then lets each choice print itself.
     */
    public void dump() 
    {
        System.out.println("Choice List Name: "+ m_strName);
 		System.out.println("Ref ID: "+ m_strRefId);
 		System.out.println("ID: "+ m_strObjId);
 		System.out.println("Show ID: "+ m_strShowObjId);
 		System.out.println("Flags: "+ m_nFlags);
 		System.out.println("Default Index: "+ m_nDefault);
 		System.out.println("Choices: ");
 		for(int nIdx=0;nIdx<m_choiceArray.size();nIdx++)
 		{
 			DdChoice choice = (DdChoice)m_choiceArray.get(nIdx);
 			choice.dump();
 		}
    }
    
}
