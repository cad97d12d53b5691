/*
 * Holds an operation type code and id, both fixed at construction and read back through getters.
 */
package com.dalvatec.cbo;

public class CntrldOp
{
	public CntrldOp(int OpType, String OpId)
	{
		m_nOpType = OpType;
		m_strOpId = OpId;
	}

	public int getOpType()
	{
		return m_nOpType;
	}
	public String getOpId()
	{
		return m_strOpId;
	}

	private int m_nOpType;
	private String m_strOpId;
}
