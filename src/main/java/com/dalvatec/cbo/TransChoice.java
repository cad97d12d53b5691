package com.dalvatec.cbo;

/**
* Class that represents a Workflow Transition Choice. 
*/
public class TransChoice {

/**
 * Only code in this package can build one. Most getters delegate to choice, so it must be
 * non-null.
 */
TransChoice(
    Choice      choice,
    String      strTransObjId,
    String      strWBName,
    String      strFormName,
    String      strCondId,
    String      strCondTitle
    )
{
    m_Choice        = choice;
    m_strTransObjid = strTransObjId;
    m_strWBName     = strWBName;
    m_strFormName   = strFormName;
    m_strCondId     = strCondId;
    m_strCondTitle  = strCondTitle;
}

/**
* Returns the id of the workflow condition node associated with this choice.
* 
* @return a string containing the condition node id
*/
public String getConditionId()
{
    return m_strCondId;
}

/**
* Returns the title of the workflow condition node associated with this choice.
* 
* @return a string containing the condition node title
*/
public String getConditionTitle()
{
    return m_strCondTitle;
}

/**
* Returns the name of the workflow containing this choice.
* 
* @return a string containing the workflow name.
*/
public String getWorkerBeanName()
{
    return m_strWBName; 
}

/**
* Returns the form name to which the workflow applies.
* 
* @return a string containing the form name.
*/
public String getFormName()
{
    return m_strFormName;
}

/**
* Returns the objid of the workflow transition with which this choice is associated.
* 
* @return a string containing the transition objid.
*/
public String getTransitionObjid()
{
    return m_strTransObjid;
}

/**
* Returns the id of the workflow object associated with this choice.
* 
* @return a string containing the workflow object id.
*/
public String getId()
{
    // These getters read from the wrapped Choice; the transition, workflow, form and condition
    // fields are stored here directly.
    return m_Choice.getId();
}

/**
* Returns the title of the workflow object associated with this choice.
* 
* @return a string containing the workflow object title.
*/
public String getTitle()
{
    return m_Choice.getTitle();
}

/**
* Returns the rank of the workflow object associated with this choice.
* 
* @return an int giving the rank of the workflow object.
*/
public int getRank()
{
    return m_Choice.getRank();
}
/**
* Returns the state of the workflow object associated with this choice.
* 
* @return an Object containing the state of the workflow object.
*/public Object getState()
{
    return m_Choice.getState();
}

/**
 * Returns the description of the workflow object associated with this choice.
* 
* @return a string containing the description of the workflow object.
*/
public String getDescription()
{
    return m_Choice.getDescription();
}

/**
* Returns a ChoiceList containing the children of the workflow object associated
* with this choice.
* 
* @return the ChoiceList containing the children of the object.
*/
public ChoiceList getChildChoiceList()
{
    return m_Choice.getChildChoiceList();
}

/**
* Tells whether this choice corresponds to the initial workflow object.
* 
* @return true if this choice corresponds to the initial workflow object, otherwise false.
*/
public boolean isInitial()
{
    return m_Choice.isInitial();
}

/**
* Returns the refid for the workflow object associated with this choice.
* 
* @return a string containing the refid of the workflow object.
*/
public String getRefId()
{
    return m_Choice.getRefId();
}

/**
 * Fallback only; call release explicitly to free native resources promptly.
 */
@Override
protected void
finalize()
{
    release();
}

/**
* Releases the native resources associated with the choice.
*/
public synchronized void 
release()
{
    m_Choice.release();
}

Choice  m_Choice;
String  m_strTransObjid;
String  m_strWBName;
String  m_strFormName;
String  m_strCondId;
String  m_strCondTitle;
}
