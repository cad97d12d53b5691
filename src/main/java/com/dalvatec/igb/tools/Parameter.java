package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.velocity.app.Velocity;
import org.jdom.Element;

/**
 *         Holds information about a Parameter. Basically contains the same
 *         elements and attributes as an <Input> or <Output> tag. For input
 *         parameters, only the name at <index> should contain a valid value.
 *         This class implements the comparable interface. Only two valid
 *         <Input> parameters can be compared.
 */
class Parameter implements Comparable
{
    /**
     * Factory method to create a Parameter from a <Input> or <Output> node. The
     * following attributes/elements are used to construct the Parameter object:-
     * index (only in case of input parameters), xbeanProparty, name and
     * datatype.
     * 
     * @param elmParam
     *            the method parameter
     * @param bIsInput
     *            flag indicating whether elmParam is an Input or an Output
     *            parameter
     * @param lstOtherParams
     *            list of other parameters used to detect duplicates. Comparison
     *            for this is by index in case of input parameters and by name
     *            otherwise
     * @param ejbDef
     *            the <Ejb> element in which the EjbMethod occurs
     * @param methodDef
     *            the EjbMethod in which this parameter occurs
     * @return a Parameter object with the required attributes
     */
    static Parameter fromXml(Element elmParam, boolean bIsInput,
            ArrayList lstOtherParams, EjbDef ejbDef, MethodDef methodDef)
    {
        // Every early return below hands back this unusable object rather than null, so callers
        // can call isUsable() directly on the result.
        Parameter param = new Parameter();
        param.m_bIsUsable = false;
        param.m_nIndex = -1;
        param.m_strDataType = null;
        param.m_strName = null;
        param.m_strXBeanProp = null;

        // m_bIsInput is set only after this check, so a parameter rejected here reports isInput()
        // as false.
        if (elmParam == null
                || elmParam.getName().compareTo(bIsInput ? "Input" : "Output") != 0)
        {
            return param;
        }

        param.m_bIsInput = bIsInput;

        // Initialize the index. It will be used later to compare parameters.
        if (bIsInput)
        {
            String strTemp = elmParam.getAttributeValue("index");
            try
            {
                // A missing index also ends up in the catch, because Integer.parseInt throws
                // NumberFormatException for null.
                param.m_nIndex = Integer.parseInt(strTemp);
            }
            catch (NumberFormatException nfe)
            {
                Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                        + ", EjbMethod " + methodDef.getMethodName()
                        + " has Input with  invalid index " + strTemp
                        + " Input parameter will be skipped");
                return param;
            }
            // Zero is accepted; only negative indexes are rejected.
            if (param.m_nIndex < 0)
            {
                Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                        + ", EjbMethod " + methodDef.getMethodName()
                        + " has Input with  invalid index " + strTemp
                        + " Input parameter will be skipped");
                return param;
            }
            // Check for duplicates.
            for (int i = 0; i < lstOtherParams.size(); ++i)
            {
                // On a repeated index the earlier parameter wins and this one is returned
                // unusable.
                if (param.m_nIndex == ((Parameter) lstOtherParams.get(i))
                        .getIndex())
                {
                    Velocity
                            .warn("<Ejb> node "
                                    + ejbDef.getEjbName()
                                    + ", EjbMethod "
                                    + methodDef.getMethodName()
                                    + ", multiple Input parameters have the same index value. "
                                    + strTemp + " Input parameter will be skipped");
                    return param;
                }
            }
        }

        String strParamName = elmParam.getAttributeValue("name");

        // An illegal or missing name is not rejected: it is stored as null, and the generators
        // default it.
        if (!CodeGenUtil.isJavaIdentifier(strParamName))
        {
            Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                    + ", EjbMethod name " + strParamName + ", "
                    + (bIsInput ? "Input" : "Output")
                    + " parameter name "
                    + ((strParamName == null) ? "is not specified."
                            : " is not a legal java identifier.")
                    + " Parameter name will be defaulted");
            strParamName = null;
        }
            for (Iterator iter = lstOtherParams.iterator(); iter.hasNext();)
            {
                Object objMethParam = iter.next();
                if (objMethParam != null)
                {
                    Parameter methParam = (Parameter) objMethParam;
                    if (strParamName != null && strParamName.equals(methParam.getName()))
                    {
                        Velocity.warn("<Ejb> node "
                                + ejbDef.getEjbName() + ", EjbMethod name "
                                + strParamName + ", "
                                + (bIsInput ? "Input" : "Output")
                                + " parameter name "
                                + strParamName
                                + " was found multiple times. "
                                + "Parameter will be skipped");
                        return param;
                    }
                }
            }

        // The name is null or a legal identifier not used by an earlier parameter at this point.
        param.m_strName = strParamName;

        // Get the XBean Property.
        // Do not probe for it if this is not a supported called.
        if (!methodDef.isUnsupported())
        {
            // For unsupported methods the xbean property always stays null, so only dataType can
            // make such a parameter usable.
            String strTemp = elmParam.getAttributeValue("xbeanProperty");
            param.m_strXBeanProp = strTemp;
        }

        // Get the data type.
        strParamName = elmParam.getAttributeValue("dataType");

        // For unsupported methods, datatype must be specified. For a supported
        // method, either dataType or xbeanProperty must be specified. If
        // neither is specified, skip the parameter.
        if (strParamName == null && methodDef.isUnsupported())
        {
            // An unsupported method has no xbean property to fall back on, so a missing dataType
            // makes the parameter unusable.
            Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                    + ", EjbMethod name " + strParamName + ", "
                    + (bIsInput ? "Input" : "Output") + param.m_strName
                    + ", type is not specified for an unsupported "
                    + "method. Parameter will be skipped");
            return param;
        }
        else if (strParamName == null && !methodDef.isUnsupported()
                && param.m_strXBeanProp == null)
        {
            // A supported method needs at least one of dataType or xbeanProperty.
            Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                    + ", EjbMethod name " + strParamName + ", "
                    + (bIsInput ? "Input" : "Output") + param.m_strName
                    + ", neither type nor xbean"
                    + " property is set for a supported "
                    + "method. Parameter will be skipped");
            return param;
        }

        // The data type may be null here when the parameter relies on its xbean property.
        param.m_strDataType = strParamName;
        param.m_bIsUsable = true;

        return param;
    }

    /**
     * Compares this Parameter with the passed in Parameter. The comparison is
     * based on the index. Comparison is done only for input parameters. Also
     * only parameters for which the "m_bIsUsable" flag is true can be
     * compared. Otherwise an UnsupportedOperationException is thrown.
     * 
     * @see java.lang.Comparable
     */
    public int compareTo(Object objOtherParam)
    {
        Parameter otherParam = (Parameter) objOtherParam;
        // Sorting a list that holds any output parameter throws. Only collections of input
        // parameters can be sorted.
        if (m_bIsInput && otherParam.isInput())
        {
            if (m_bIsUsable && otherParam.isUsable())
            {
                // Both indexes are non-negative (negative ones are rejected in fromXml), so this
                // subtraction cannot overflow int.
                return (m_nIndex - otherParam.m_nIndex);
            }
            else
            {
                throw new UnsupportedOperationException(
                        "Cannot compare " + "parameters that are "
                                + "\"unusable\".");
            }
        }
        else
        {
            throw new UnsupportedOperationException(
                    "Only input parameter be compared. "
                            + "This is an output parameter.");
        }
    }

    /**
     * Returns a String description of this Parameter. For debugging only!
     */
    public String toString()
    {
        String strRet = "";
        return strRet;
    }

    /**
     * Checks whether this is an input parameter.
     * 
     * @return true, if this is an input parameter, otherwise false.
     */
    boolean isInput()
    {
        return m_bIsInput;
    }

    /**
     * Gets the index for the parameter.
     * 
     * @return index for the parameter
     */
    int getIndex()
    {
        return m_nIndex;
    }

    /**
     * Gets the name for this parameter.
     * 
     * @return name for this parameter
     */
    String getName()
    {
        return m_strName;
    }

    /**
     * Gets the data type for this parameter.
     * 
     * @return data type for this parameter.
     */
    String getDataType()
    {
        return m_strDataType;
    }

    /**
     * Gets the xbean property for this parameter.
     * 
     * @return xbean property for this parameter.
     */
    String getXBeanProp()
    {
        return m_strXBeanProp;
    }

    /**
     * Flag indicating whether this Parameter is usable.
     * 
     * @return true if this Parameter is usable, else false
     */
    boolean isUsable()
    {
        return m_bIsUsable;
    }

    private boolean m_bIsInput;

    private int m_nIndex;

    private String m_strName;

    private String m_strDataType;

    private String m_strXBeanProp;

    private boolean m_bIsUsable;
}
