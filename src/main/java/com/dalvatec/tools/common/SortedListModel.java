/*
 * Keeps its elements in a TreeSet, so they come back in natural order and an element equal to one
 * already held is not added twice. Each add or remove that changes the set, and every clear, fires
 * a contents-changed event over the whole list.
 */
package com.dalvatec.tools.common;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * List model that keeps its elements sorted and free of duplicates.
 */
class SortedListModel extends AbstractListModel
{
    /**
     * Elements must be comparable with each other, or adding them fails in the TreeSet.
     */
    private TreeSet m_model = new TreeSet();

    public int getSize()
    {
        return m_model.size();
    }

    public Object getElementAt(int index)
    {
        // Builds an array of the whole set on each call, so each lookup costs time linear in the
        // size.
        return m_model.toArray()[index];
    }

    public void add(Object element)
    {
        if (m_model.add(element))
            fireContentsChanged(this, 0, getSize());
    }

    public void clear()
    {
        m_model.clear();
        fireContentsChanged(this, 0, getSize());
    }

    public Iterator iterator()
    {
        return m_model.iterator();
    }

    public boolean removeElement(Object element)
    {
        boolean bRemoved = m_model.remove(element);
        if (bRemoved)
            fireContentsChanged(this, 0, getSize());
        return bRemoved;
    }
}
