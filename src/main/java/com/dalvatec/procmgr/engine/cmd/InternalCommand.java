package com.dalvatec.procmgr.engine.cmd;

import org.jdom.Element;

/**
 *  This abstract class defines the basic Command that can be sent to this Process Manager.
 *  <p>
 *  It is usually meant to be used in combination with the InternalMessage object, which
 *  handles marshalling and unmarshalling chores.
 */
public abstract class InternalCommand
{
    public static final char OPEN_TAG = '<';
    public static final char CLOSE_TAG = '>';
    public static final String OPEN_CLOSE_TAG = "</";


    /**
     * Creates the XML representation of this internal message.
     * This method is usually called by InternalMessage.marshall().
     *
     * @param root The Element that represents the root of the XML document.
     *
     * @see InternalMessage#marshall
     */
    protected abstract void toXML ( Element root );


    /**
     * Fills up the internal variables of the command based on the elements found in the tag.
     */
    protected abstract void fromXML ( Element cmd );

    
}
// end class
