package com.dalvatec.cbo;

/***  Represents a Flex Template instance.   */
//! Represents a Template instance
/**
 * This class represents FlexTmpl instance.
 *
 * For all other methods and properties of FlexTmpl object see the
 * base class: Base.
 *
 */

public class FlexTmpl extends Base
{
  static final int CBOMETHODID_FLEXTMPL_GET_ATTRDEFINITIONS	= 560701;
  static final int CBOMETHODID_FLEXTMPL_PUBLISH				= 560702;

  /**
   * Cached by getAttrDefinitions and released together with this template.
   */
  private FlexDefn m_AttrDefinitions = null;
	/**
	 * Constructor. Creates a new FlexTmpl.
	 */
	public FlexTmpl()
	{
	    m_Disp = new KJniDisp("FlexTmpl");
		passObjectAddress();
	}

	public FlexTmpl(KJniDisp Dispatch,FormContext form)
	{
		super(form);
		m_Disp = Dispatch ;
		passObjectAddress();
	}

	/**
	* Creates a new FlexTmpl base from the passed KJniDisp object.
	* Arguments:<br>
	* <B>Dispatch</B> - KJniDisp object holding a pointer to FlexTmpl object.<br>
	* Returns: a new FlexTmpl.
	*/
	public FlexTmpl(KJniDisp Dispatch) {
		m_Disp = Dispatch ;
		passObjectAddress();
	}

  /** Returns a base object that represents Flex Definition Object */
  public FlexDefn getAttrDefinitions()
  {
  	if(m_AttrDefinitions == null)
    {
    	// The class name string must match FlexDefn exactly. The result is cast to FlexDefn, so
    	// renaming the class requires changing this string.
    	m_AttrDefinitions = (FlexDefn) createBOFromDispatch("com.dalvatec.cbo.FlexDefn",
                                                          m_Disp,CBOMETHODID_FLEXTMPL_GET_ATTRDEFINITIONS);
    }
    return m_AttrDefinitions;
  }

  /** Publishes the template */
  public void publish()
  {
    m_Disp.invokeInt(CBOMETHODID_FLEXTMPL_PUBLISH, null);
    return;
  }

    /**
     * Destroy this object.  The object should not be used again.
     */
    @Override
    public void release()
    {
        // The cached definitions wrapper is released before this template itself.
        if(null!=m_AttrDefinitions)
            m_AttrDefinitions.release();
        super.release();
    }

}
