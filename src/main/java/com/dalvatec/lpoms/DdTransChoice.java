package com.dalvatec.lpoms;

import com.dalvatec.cbo.CboError;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class DdTransChoice implements Serializable
{
    //!
    //!  \brief Constructor without parameters
    //!
    //!  \return N/A
    //!
    public DdTransChoice()

    {
    }

    //!
    //!  \brief Constructor with initial data
    //!		
    //!
    //!  \param strObjId	-choice item object id
    //!  \param condition	-findig condition
    //!
    //!  \return N/A
    //!
    public DdTransChoice( String strObjId,
                          DdCondition condition )
    {
        this.m_strObjId = strObjId;
        this.m_Condition = condition;

        // A choice built from caller objects does not own them; one read from a stream does.
        m_bOwnChoiceAndCond = false;
    }

    //!
    //!	\brief Used for deserialize purpose
    //!	\param s   stream to read from
    //!
    void readObject( ObjectInputStream s )
    {
        // Layout matches writeObject: UTF object id, an int flag, and the condition only when the
        // flag is 1. Any other flag leaves m_Condition unchanged.
        try
        {
            int i = 0;

            // Read object id
            m_strObjId = s.readUTF();

            // Read flag whether a condition follows
            i = s.readInt();

            if (i == 1)
                m_Condition = (DdCondition) s.readObject();

            // The condition was created by this read, so this choice owns it.
            m_bOwnChoiceAndCond = true;
        }
        catch (Exception e)
        {
            throw new CboError( 145752267,
                                "DdTransChoice.readObject", new String[]{ e.getMessage() });
        }
    }

    //!
    //!	\brief Write this choice to a stream.
    //!		
    //!	\param s   	Stream to write to
    //!
    void writeObject( ObjectOutputStream s )
    {
        try
        {
            // Write object id
            s.writeUTF(m_strObjId);

            // Write flag if condition exist or not
            int i = (m_Condition != null) ? 1 : 0;
            // The flag is written even without a condition, so the reader always finds it.
            s.writeInt(i);

            // Save the Condition
            if (i == 1)
                s.writeObject(m_Condition);
        }
        catch (Exception e)
        {
            throw new CboError( 145752267,
                                "DdTransChoice.writeObject", new String[]{ e.getMessage() });
        }
    }

    //!
    //!  \brief Get the identification string
    //!
    //!  \return choice item object id.
    //!
    public String getId()
    {
        return this.m_strObjId;
    }

    //!
    //!  \brief Get the key string; returns the object id as a string,
    //!		the argument is not used.
    //!
    //!  \return choice item object id.
    //!
    public String getKey(String strKey)
    {
        // Concatenation turns a null id into the text "null".
        return ("" + this.getId());
    }

    //!
    //!  \brief Get condition object
    //!
    //!  \return condition object.
    //!
    public DdCondition getCondition()
    {
        return this.m_Condition;
    }

    private String m_strObjId;		/* choice item object id */
    private DdCondition m_Condition;	/* condition object */

    private boolean m_bOwnChoiceAndCond = true;
}
