/*
 * A dialog that asks for an external table name and whether to show it in a tab. OK with a
 * non-empty name stores the name and checkbox state in package-visible fields and closes. An empty
 * name shows an error and keeps the dialog open. Cancel sets the name to null, which callers read
 * as no choice.
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.common.CustLookAndFeel;
import com.dalvatec.tools.common.CustTextField;
import com.dalvatec.tools.common.DaemonEventQueue;
import com.dalvatec.tools.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExtObjNameDlg extends JDialog implements ActionListener
{
	public ExtObjNameDlg(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);

		try
		{
			init();
			pack();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public ExtObjNameDlg()
	{
		this(null, "", false);
	}

	private void init() throws Exception
	{
		double sizes[][] =
				{{10, 100, 10, 100, 10},
						{10, 25, 10, 25, 10, 25}};
		panel1.setLayout(new TableLayout(sizes));

		panel1.add(m_DBobjName,  "1,1,3,1");
		panel1.add(m_IsInTabChkbox, "1,3,2,3");
		// This is read once, during construction, when the field still holds its initializer
		// value. Changing it later does not re-enable the checkbox.
		m_IsInTabChkbox.setEnabled(m_bCanDisplayInTab);
		panel1.add(m_OKBtn,      "1,5");
		panel1.add(m_CancelBtn,  "3,5");

		m_OKBtn.addActionListener(this);
		m_CancelBtn.addActionListener(this);

		getContentPane().add(panel1);
		pack();
		centerWindow();
	}


	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource() == m_OKBtn)
		{
			m_strExtDBObj = m_DBobjName.getText();
			if(m_strExtDBObj.length() == 0)
			{
				JOptionPane.showMessageDialog(null, "Error: please input a valid table name");
				m_strExtDBObj = null;
				return;
			}
			m_bDisplayInTab = m_IsInTabChkbox.isSelected();
		}
		else
		{
			m_strExtDBObj = null;
			m_bDisplayInTab = false;
		}

		dispose();
	}

	public void centerWindow()
	{
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension f = getSize();
		// For example, a 1280x1024 screen and a 220x100 dialog give x 530 and y 462. A dialog
		// larger than the screen is placed at 0.
		int w = Math.max(s.width - f.width, 0);
		int h = Math.max(s.height - f.height, 0);
		int x = (int)(0.5 * w);
		int y = (int)(0.5 * h);
		this.setBounds(x, y, f.width, f.height);
	}

	public static void main(String args[])
	{
		ExtObjNameDlg dlg = new ExtObjNameDlg(null, "Input the Object Name", true);
		dlg.show();
		DaemonEventQueue.stop();
	}

	protected JTextField m_DBobjName  = new CustTextField(32, true, true, Color.white);

	static {
		// The daemon event queue is started once, when the class loads, and main stops it after
		// the modal dialog returns.
		DaemonEventQueue.start();
		Class c = CustLookAndFeel.class;
	}

	private JButton m_OKBtn = new JButton("OK");
	private JButton m_CancelBtn = new JButton("Cancel");
	JPanel panel1 = new JPanel();

	private JCheckBox m_IsInTabChkbox = new JCheckBox("Display in Tab");
	String  m_strExtDBObj = null;
	boolean m_bDisplayInTab = false;
	boolean m_bCanDisplayInTab = false;
}
