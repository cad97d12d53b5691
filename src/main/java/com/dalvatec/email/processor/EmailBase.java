package com.dalvatec.email.processor;

import com.dalvatec.clfyclient.ClarifyException;

import java.util.Hashtable;

/**
 * This is a base class for the email processing classes. It has a pointer
 * to the data buffer which gets passed via the constructor. By having this
 * data buffer, classes can use all the input and output values of the
 * shared buffer.
 */
public abstract class EmailBase
{
  /**
   * Processors built on the same buffer share its inputs and outputs, as EmailCaseCreate does with
   * its log and attachment steps.
   */
  private EmailDataBuffer m_dataBuffer = null;
  /**
   * Constructor for creating a new instance of this class. Gets the parent email 
   * buffer object to handle the input and output values.
   * @param DataBuffer The parent email buffer.
   */
  public EmailBase(EmailDataBuffer DataBuffer)
  {
    // No null check here; a null buffer fails with NullPointerException at the first input or
    // output access.
    m_dataBuffer = DataBuffer;
  }

  /**
   * Sets the input value that the class implementing this object
   * gets passed to it. This value is stored into
   * the data hashtable provided by the buffer object.
   * @param Table Hashtable containing the values that this class
   * can get.
   */
  public final void setInputHash(Hashtable Table)
  {
    // Inputs go to the buffer, so every processor sharing that buffer reads the same values.
    m_dataBuffer.setInputHashtable(Table);
  }

  /**
   * Gets the Hashtable containing the output values that this class
   * will return.
   * @return Hashtable containing all the output values.
   */
  public final Hashtable getOutputHash()
  {
    return m_dataBuffer.getOutputHashtable();
  }
  
  /**
   * Retrieves the value of the given input key from the data hashtable that
   * is being passed to this class. 
   * @param strKey String containing the key that identifies the
   * value in the input hashtable.
   * @throws ClarifyException when the data buffer fails to provide the value.
   */
  public final String getInValue(String strKey)
                              throws ClarifyException
  {
    return m_dataBuffer.getInValue(strKey);    
  }

  /**
   * Sets the given value with the specified key into the output
   * hashtable.
   * @param strKey String containing the key.
   * @param strValue String containing the value to be associated with
   * the given key.
   */
  public final void setOutValue(String strKey,
                                String strValue)
  {
    m_dataBuffer.setOutValue(strKey, strValue);
  }
  
  /**
   * Sets the given value with the specified key into the output
   * hashtable.
   * @param strKey String containing the key.
   * @param strValue String containing the value to be associated with
   * the given key.
   */
  public final void setOutObjectValue(String strKey,
                                Object strValue)
  {
    // Used for non-string outputs such as the attachment Vector; setOutValue takes strings only.
    m_dataBuffer.setOutObjectValue(strKey, strValue);
  }
  
  /**
   * Retrieves the Object value of the given input key from the data hashtable that
   * is being passed to this class. 
   * @param strKey String containing the key that identifies the
   * value in the input hashtable.
   * @throws ClarifyException when the data buffer fails to provide the value.
   */
  public final Object getInObjectValue(String strKey)
                              throws ClarifyException
  {
    return m_dataBuffer.getInObjectValue(strKey);    
  }
  
  
  /**
   * Gets the data buffer object contained.
   * @return EmailDataBuffer object associated with the current instance.
   */
  public final EmailDataBuffer getDataBuffer()
  {
    return m_dataBuffer;
  }

  /**
   * Sets the data buffer object describing the input and output values.
   * @param DataBuffer EmailDataBuffer object that will be used for sharing
   * data between this class and other classes that extend from this class.
   */
  public void setDataBuffer(EmailDataBuffer DataBuffer)
  {
    // Rebinds this processor only; other objects holding the old buffer keep using it.
    m_dataBuffer = DataBuffer;
  }
}
