package com.dalvatec.cbo;

import java.util.ArrayList;

/**
* Class that represents a Workflow Transition Choice list. 
*/
public class TransChoiceList {

/**
 * Package-private; lists are filled via add by code in this package.
 */
TransChoiceList() {
    m_list = new ArrayList();
}

public void
add(TransChoice trChoice)
{
    // Duplicates and null entries are accepted as given.
    m_list.add(trChoice);
}

/**
* Returns the number of choices in the list.
* 
* @return the number of choices in the list.
*/
public int getCount() { return m_list.size(); }

/**
* Returns the Default TransChoice in the list. 
* This is simply the first item in the list.
* 
* @return the default TransChoice element. Returns null if the list is empty.
*/
public TransChoice getDefault() { 
    TransChoice trChoice = null;
    if(m_list.size() != 0)
        trChoice = (TransChoice)m_list.get(0);
    return trChoice; 
}

/**
* Accesses the TransChoice item at the zero-based index position within the list.
* 
* @param nIndex zero-based index of the desired TransChoice element.
* 
* @return the TransChoice element at the index position.
 * If nIndex is not less than <tt>getCount()</tt>, null will be returned.
*/
public TransChoice getItem(int nIndex)
{
    TransChoice trChoice = null;

    // A negative index is not caught here; ArrayList.get throws IndexOutOfBoundsException.
    if(nIndex < m_list.size())
        trChoice = (TransChoice)m_list.get(nIndex);

    return trChoice;
}

/**
* Tests whether the list contains the TransChoice item with the 
 * the given workflow object ID. 
* 
* @param strId - id workflow object to look for.
* 
* @return true if the TransChoice item is found. Returns false,  by default.
*/
public boolean hasChoice(String strId)
{
    boolean bHasChoice = false;

    for(int i = 0; i < m_list.size(); ++i) {
        TransChoice trChoice = (TransChoice)m_list.get(i);
        // Case-insensitive match on the Choice id. A null strId throws NullPointerException.
        if(trChoice.getId().compareToIgnoreCase(strId) == 0) {
            bHasChoice = true;
            break;
        }
    }
    return bHasChoice;
}

@Override
protected void finalize() { release(); }

/**
* Releases the native resources associated with this transition choice list.
*/
public synchronized void release()
{
    // Releases every element, then drops the list, so repeat calls do nothing. After this, add,
    // getCount and the getters throw NullPointerException.
    if(m_list != null) {
        for(int i = 0; i < m_list.size(); ++i)
            ((TransChoice)m_list.get(i)).release();
        m_list = null;
    } 
}

ArrayList m_list = null;
}
