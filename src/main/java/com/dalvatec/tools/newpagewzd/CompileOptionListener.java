/*
 * Sets the static flag NewPageWizard.COMPILE_CLASS to true when the observed item becomes selected
 * and to false when it is deselected.
 */
package com.dalvatec.tools.newpagewzd;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class CompileOptionListener implements ItemListener
{
  public void itemStateChanged(ItemEvent e)
  {
    JCheckBox src = (JCheckBox)e.getItem();
    int type = e.getStateChange();
    NewPageWizard.COMPILE_CLASS = (type == ItemEvent.SELECTED);
  }
 
}
