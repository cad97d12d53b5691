package com.dalvatec.igb.tools;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Public;
import com.dalvatec.cbo.XBeanImpl;

/** An XBean for the EjbGen tests with a single output, which a generated method returns as it is. */
public class TestCountXB extends XBeanImpl implements Public {
	private String m_Items = "";

	public void setItems(String items) {
		m_Items = items;
	}

	public int getCount() {
		return m_Items.split(",").length;
	}

	protected void preExecute(BoContext context) {
	}

	protected void executeImpl(BoContext context) {
	}
}
