/*
 * Keeps a chain of nested objects, each holding at most one child made by onAddNestedBO and a link
 * back to its parent. Depth counts the levels below a node, and setDepth grows or trims the chain
 * to match. In query phase 2, a childless node with results extends the chain and queries the new
 * child if its top-level node enables recursion. A node with children but no results cuts its
 * chain off.
 */
package com.dalvatec.cbo;

public abstract class KNested extends com.dalvatec.cbo.Generic
{
  public static final String STR_NESTED_CHILD = "ContainedNestedChild";

  public KNested()
  {
  }

  public KNested(com.dalvatec.cbo.KJniDisp dispatch, com.dalvatec.cbo.FormContext form)
  {
    super(dispatch, form);
  }

  public KNested addNestedBO()
  {
    if (m_nestedChild == null)
    {
      m_nestedChild = onAddNestedBO();
      m_nestedChild.setNestedParent(this);
    }
    return m_nestedChild;
  }

  protected abstract KNested onAddNestedBO();

  private void setNestedParent(KNested nestedBO)
  {
    m_nestedParent = nestedBO;
  }

  private KNested getNestedParent()
  {
    return m_nestedParent;
  }

  public void clearNestedBO()
  {
    if (m_nestedChild != null)
    {
      removeContainedBO(STR_NESTED_CHILD);
      m_nestedChild = null;
    }
  }

  public int getDepth()
  {
    // Recursive: a childless node gives 0 and each level adds 1, so a child, grandchild and
    // great-grandchild give 3.
    return (getNestedBO() != null)
      ? getNestedBO().getDepth() + 1
      : 0;
  }

  public int getDepthIncr()
  {
    return m_nDepthIncr;
  }

  public boolean getEnableRecursiveQuery()
  {
    return m_bEnableRecursiveQuery;
  }

  public KNested getNestedBO()
  {
    return m_nestedChild;
  }

  public KNested getNestedBOAt(int nDepth)
  {
    if (nDepth < 0)
      throw new com.dalvatec.cbo.CboError(getFormContext().getSession(), "KNested.getNestedBOAt", "CBO_BADARG", new String[]{"nDepth"});

    if (nDepth == 0) return this;

    if (getNestedBO() == null)
      throw new com.dalvatec.cbo.CboError(getFormContext().getSession(), "KNested.getNestedBOAt", "WFL_NO_NESTED_BO", null);

    // Steps one child per call, so depth 2 returns the grandchild; it throws if the chain ends
    // first.
    return getNestedBO().getNestedBOAt(nDepth - 1);
  }

  public boolean isTopLevel()
  {
    // A node is top-level unless its parent relation equals the nested relation name, ignoring
    // case.
    return (0 != getParentRelation().compareToIgnoreCase(onGetNestedRelationName()));
  }

  public void setDepth(int nNewDepth)
  {
    if (nNewDepth < 0)
      throw new com.dalvatec.cbo.CboError(getFormContext().getSession(), "KNested.setDepth", "CBO_BADARG", new String[]{"nNewDepth"});

    // Each level adds a missing child and passes depth minus 1 down, so setDepth(2) leaves a child
    // and grandchild and clears below that.
    if (nNewDepth == 0) clearNestedBO();
    else addNestedBO().setDepth(nNewDepth - 1);
  }

  public void setDepthIncr(int nNewIncr)
  {
    if (nNewIncr < 1)
      throw new com.dalvatec.cbo.CboError(getFormContext().getSession(), "KNested.setDepthIncr", "CBO_BADARG", new String[]{"nNewIncr"});

    m_nDepthIncr = nNewIncr;
  }

  public void setEnableRecursiveQuery(boolean bNewValue)
  {
    m_bEnableRecursiveQuery = bNewValue;
  }

  protected void onClientQuery(com.dalvatec.cbo.Base baseUnusedParam, int ePhase, int nUnusedParam)
  {
    if (2 == ePhase)
    {
      if (getDepth() == 0 && getTotalCount() > 0)
      {
        // get top-level recursive BO:
        KNested boTopMost = this;
        while (boTopMost != null && !boTopMost.isTopLevel())
        {
          boTopMost = boTopMost.getNestedParent();
        }

        // path to enable recursive query:
        if (boTopMost.getEnableRecursiveQuery())
        {
          // With the default increment of 2, this adds a child and grandchild, then queries the
          // child.
          setDepth(getDepthIncr());
          getNestedBO().query();
        }
      }
      else if (getDepth() > 0 && getTotalCount() == 0)
        setDepth(0);
    }
  }

  protected abstract String onGetNestedRelationName();

  private int m_nDepthIncr = 2;
  private boolean m_bEnableRecursiveQuery;
  private KNested m_nestedChild;
  private KNested m_nestedParent;
}
