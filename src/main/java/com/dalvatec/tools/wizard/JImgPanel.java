/*
 * Shows one image as a JLabel that fills a single-cell table layout; loadImg sets that layout
 * itself and fetches the icon by file name through the resource manager.
 */
package com.dalvatec.tools.wizard;

import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JImgPanel extends JPanel {
  BufferedImage m_bufImage;  
  public void loadImg(String filename){
	  double[][] size={{-2.0},{-2.0}};
	  setLayout(new TableLayout(size));
	  ImageIcon iconPanel = CustResourceManager.getImageIcon(filename);
	  add(new JLabel(iconPanel),"0,0,f,f");
  }
}
