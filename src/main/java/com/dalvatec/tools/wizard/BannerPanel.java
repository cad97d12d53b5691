/*
 * Builds a white header strip with a bold 16-point title line and a plain 12-point description
 * line in dark blue, beside an image panel in a 300-pixel column; setTitle and setMessage replace
 * the two texts.
 */
package com.dalvatec.tools.wizard;

import com.dalvatec.tools.layout.TableLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class BannerPanel extends JPanel {
	public BannerPanel() {
		super();
		setBackground(Color.white);
		double border = 10.0;
		double[][] size = {{border, -1.0, 300.0}, {4.0, 15.0, 3.0, 15.0, 3.0}};
		setLayout(new TableLayout(size));
		Color cr = new Color(/* Red */ 0, /* Green */ 0x033, /* Blue */ 0x099);
		label.setFont(new Font("Arial", Font.BOLD, 16));
		label.setForeground(cr);
		add(label,"1,1");
		JImgPanel pIcon = new JImgPanel();
		pIcon.loadImg("CustomBanner.jpg");
		add(pIcon,"2,0, 2, 4");
		label2.setFont(new Font("Arial", Font.PLAIN, 12));
		label2.setForeground(cr);
		add(label2,"1,3");
	}
	public void setTitle(String title){
		label.setText(title);
	}
	public void setMessage(String msg){
		label2.setText(msg);
	}
	
	/**
	 * Field initializers run before the constructor body, so both labels already exist when the
	 * constructor sets their fonts and adds them.
	 */
	private JLabel label = new JLabel("Page Title");
	private JLabel label2 = new JLabel("Please set page description here");
}
