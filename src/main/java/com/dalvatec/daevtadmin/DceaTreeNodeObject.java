/*
 * Holds a header row for a tree node together with its parent tree node and an optional panel, and
 * names itself from event_name for da_evt_hdr rows or from publisher_name for da_pub_hdr rows.
 */
package com.dalvatec.daevtadmin;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DceaTreeNodeObject
{
private KdaGenericRow row = null;
private JPanel panel = null;
private DefaultMutableTreeNode parent;

  public DceaTreeNodeObject(KdaGenericRow newRow)
  {
    row = newRow;
  }

  public DceaTreeNodeObject(DceaTreeNodeObject dtno) throws Exception
  {
    // Deep-copies the source row through its table's newRowStar; the copy gets no panel but keeps
    // the same parent node.
    this.row = dtno.getRow().getTable().newRowStar(dtno.getRow());
    if (this.row == null)
    {
      throw new Exception("Row copy failure");
    }
    this.setPanel(null);
    this.setParent(dtno.getParent());
  }

  public String toString()
  {
  String objName = null;

    if (row.getTable().getTableName().compareTo("da_evt_hdr") == 0)
    {
      objName = row.getStringValue("event_name");
    }
    if (row.getTable().getTableName().compareTo("da_pub_hdr") == 0)
    {
      objName = row.getStringValue("publisher_name");
    }
    // Rows from any other table give null; getName below applies the same rule.
    return objName;
  }

  public String getName()
  {
  String objName = null;

    if (row.getTable().getTableName().compareTo("da_evt_hdr") == 0)
    {
      objName = row.getStringValue("event_name");
    }
    if (row.getTable().getTableName().compareTo("da_pub_hdr") == 0)
    {
      objName = row.getStringValue("publisher_name");
    }
    return objName;
  }

  public void setPanel(JPanel jp)
  {
    panel = jp;
  }

  public JPanel getPanel()
  {
    return panel;
  }

  public void setParent(DefaultMutableTreeNode parent)
  {
    this.parent = parent;
  }

  public DefaultMutableTreeNode getParent()
  {
    return parent;
  }

  public KdaGenericRow getRow()
  {
    return row;
  }
}
