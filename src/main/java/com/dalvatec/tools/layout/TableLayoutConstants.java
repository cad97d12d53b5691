/*
 * Shared TableLayout constants: alignment codes, where LEFT and TOP share 0 and BOTTOM and RIGHT
 * share 3, and negative sizes that mark special rows or columns.
 */
package com.dalvatec.tools.layout;

public interface TableLayoutConstants
{
  public static final int LEFT = 0;
  public static final int TOP = 0;
  public static final int CENTER = 1;
  public static final int FULL = 2;
  public static final int BOTTOM = 3;
  public static final int RIGHT = 3;
  public static final double FILL = -1.0D;
  public static final double PREFERRED = -2.0D;
  public static final double MINIMUM = -3.0D;
  public static final int MIN_ALIGN = 0;
  public static final int MAX_ALIGN = 3;
}
