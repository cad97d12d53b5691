package com.dalvatec.xmlmetadata;

/** Metadata node for a bean class that failed to build, with the reason. */
public class XmdFailedBean extends XmdNode // Failed XmdBeans
{
    /**
     * Bean class whose build failed; also the title of this node.
     */
    private String m_BeanClass;
    /**
     * Reason text as the caller gives it; it is not checked here.
     */
    private String m_Reason;
                      
	//===============================================================================================
	  /** This is constructor for XmdFailedBean object
      *     beanClass is the name of the bean class
      *     reason is the reason why the bean failed to build
	  */
	  //===============================================================================================
    public XmdFailedBean(XmdNode parent, String beanClass, String reason)
    {
        super(parent, 21);
        m_BeanClass = beanClass;
        m_Reason = reason;
    }


	  //===============================================================================================
	  /** This will return the title for the failed bean
	  */
	  //===============================================================================================
	@Override
	public String getTitle()
    {
        return m_BeanClass;
    }

    //===============================================================================================
	  /** This returns the UI field names
	  */
	  //===============================================================================================
    @Override
    public String[] getUINames()
    {
        // Matched by index with getUIValues, so keep both lists in the same order.
        return new String[]{
            "BeanClass",
            "FailReason"};
    }

    //===============================================================================================
	  /** This returns the UI field values
	  */
	  //===============================================================================================
    @Override
    public String[] getUIValues()
    {
        return new String[]{
            m_BeanClass,
            m_Reason};
    }


	  //===============================================================================================
	  /** This will return bean class associated with the failed bean
	  */
	  //===============================================================================================
    public String getBeanClass()
    {
        return (m_BeanClass);
    }

    public String getReason()
    {
        return (m_Reason);
    }
}
