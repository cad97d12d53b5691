/*
 * JList backed by a SortedListModel, which getContents returns already cast.
 */
package com.dalvatec.tools.common;

import javax.swing.JList;

class MutableList extends JList {
    MutableList() {
        super(new SortedListModel());
    }
    SortedListModel getContents() {
        return (SortedListModel)getModel();
    }
}
