package com.dalvatec.igb.tools;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Enlistable;
import com.dalvatec.cbo.Public;
import com.dalvatec.cbo.XBeanImpl;

/** An enlistable XBean for the EjbGen tests: one input and two outputs. */
public class TestOrderXB extends XBeanImpl implements Public, Enlistable {
	private String m_OrderId;

	public void setOrderId(String orderId) {
		m_OrderId = orderId;
	}

	public String getStatus() {
		return m_OrderId;
	}

	public int getTotal() {
		return 0;
	}

	protected void preExecute(BoContext context) {
	}

	protected void executeImpl(BoContext context) {
	}
}
