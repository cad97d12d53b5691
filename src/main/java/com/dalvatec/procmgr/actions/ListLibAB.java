package com.dalvatec.procmgr.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
	 *ListLibAB implements java.util.List functions.  Also has a command to copy the list.
	 * <p>
	 * <I>Note:</I> The remove command removes Val from the list when Val is set,
	 * otherwise it removes the element at Index1.</p>
	 * <p>
	 *<B>Commands</B><BR>
	 *add, addAt, get, remove, subList, copy<BR>
	 *<B>Parameters</B><BR>
	 *Command - the command to run.<BR>
	 *List - the list.<BR>
	 *Val - the object to add or remove.<BR>
	 *Index1 - the index (start index for subList).<BR>
	 *Index2 - the end index (subList only).<BR>
	 *<B>Return Values</B><BR>
	 *Result, List<BR>
	 * <p>
	 *******************************************************************************/
public class ListLibAB extends PMActionBean {

	/**
	 * Works on a private copy of the list supplied to setList. getList returns that working copy,
	 * and the caller's list is never changed.
	 */
	private static final String CLASS_NAME = "ListLibAB";

	//Input Parameters
	private List m_List;
	private Object m_Val;
	private Object m_Result;
	private int m_Index1;
	private int m_Index2;
	private String m_Command;

	public static final String ADD = "add";
	public static final String ADD_AT = "addAt";
	public static final String GET = "get";
	public static final String REMOVE = "remove";
	public static final String SUBLIST = "subList";
	public static final String COPY = "copy";

	/**
	 * Commands are case-sensitive. A null Command throws NullPointerException on the first
	 * comparison. An unknown command does nothing and leaves Result unchanged.
	 */
	public void execute() {

		//add only adds to end of list
		if (m_Command.equals(ListLibAB.ADD)) {
			if (m_Val == null) {
				this.raiseError(this.getClass().getName(),
					1, "1001", "Missing required parameters");
			}
			m_List.add(m_Val);
			m_Result = m_List;

		} else if (m_Command.equals(ListLibAB.ADD_AT)) {
			if (m_Val == null || m_Index1 < 0) {
				this.raiseError(this.getClass().getName(),
					1, "1001", "Missing required parameters");
			}
			// Index1 must be from 0 to size, otherwise add throws IndexOutOfBoundsException.
			m_List.add(m_Index1, m_Val);
			m_Result = m_List;

		} else if (m_Command.equals(ListLibAB.GET)) {
			m_Result = m_List.get(m_Index1);

		} else if (m_Command.equals(ListLibAB.REMOVE)) {
			// A set Val takes precedence: the first equal element is removed. Only when Val is
			// null is the element at Index1 removed, and an out-of-range index throws
			// IndexOutOfBoundsException.
			if (m_Val != null) {
				m_List.remove(m_Val);
			} else {
				m_List.remove(m_Index1);				
			}
			m_Result = m_List;

		} else if (m_Command.equals(ListLibAB.SUBLIST)) {
			// Index2 is exclusive. The result is a view backed by m_List, so later structural
			// changes to m_List make it unusable.
			m_Result = m_List.subList(m_Index1, m_Index2);

		} else if (m_Command.equals(ListLibAB.COPY)) {
			// Unlike the other commands, the result is a separate list, unaffected by later
			// changes to m_List.
			m_Result = new ArrayList(m_List);
			System.out.println(m_List.toString());
		}

	}

	public void execute(Map instanceInfo) {
		this.execute();
	}

	public void setCommand(String cmd) {
		m_Command = cmd;
	}

	public void setList(List l) {
		// Copying keeps the caller's list unchanged. A null argument throws NullPointerException.
		m_List = new ArrayList(l);
	}

	public void setList() {
		m_List = new ArrayList();
	}

	public void setIndex1(int i) {
		m_Index1 = i;
	}

	public void setIndex1() {
		m_Index1 = -1;
	}

	public void setIndex2(int i) {
		m_Index2 = i;
	}

	public void setIndex2() {
		m_Index2 = -1;
	}

	public void setVal(Object val) {
		m_Val = val;
	}

	public void setVal() {
		m_Val = null;
	}

	public List getList() {
		return m_List;
	}

	public Object getResult() {
		return m_Result;
	}
}
