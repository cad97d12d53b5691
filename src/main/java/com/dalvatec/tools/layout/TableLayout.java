package com.dalvatec.tools.layout;

/**
 * The clearthought TableLayout under the tools' own name.
 */
public class TableLayout extends info.clearthought.layout.TableLayout
{
  public TableLayout(double[][] size)
  {
    super(size);
  }
}
