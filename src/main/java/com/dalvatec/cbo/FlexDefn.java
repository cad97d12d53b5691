package com.dalvatec.cbo;

/***  Represents a flex defn instance.  */
//! Represents a flex defn instance.
/**
 * This class represents FlexDefn instance.
 *
 * For all other methods and properties of FlexDefn object see the
 * base class: Base.
 *
 * @see FlexTmpl
 */

public class FlexDefn extends Base
{
	/**
	 * Constructor. Creates a new FlexDefn from the framework.
	 */
	public FlexDefn() {
		// Creates its own FlexDefn dispatcher. passObjectAddress is called after m_Disp is set, as
		// in every constructor here.
		m_Disp = new KJniDisp("FlexDefn");
		passObjectAddress();
	}

	public FlexDefn(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;
		passObjectAddress();
	}

	/**
	* Creates a new FlexDefn from the passed KJniDisp object.
	* Arguments:<br>
	* <B>Dispatch</B> - KJniDisp object holding a pointer to FlexDefn object.<br>
	* Returns: a new FlexDefn object.
	*/
	public FlexDefn(KJniDisp Dispatch) {
		m_Disp = Dispatch ;
		passObjectAddress();
	}
}
