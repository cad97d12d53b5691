package com.dalvatec.igb.tools;

import mellano.core.util.CodeGenUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.app.Velocity;
import org.jdom.Element;

/**
 *         Holds information about a MethodResult. Basically contains the same
 *         elements and attributes as a <MethodResult> tag in an input export
 *         file. All attributes that are not specified explicitly will be
 *         defaulted.
 */
class MethodResult
{
    /**
     * Factory method to create a MethodResult from an EjbMethod <MethodResult>
     * node. The following attributes/elements are used to construct the
     * MethodResult object:- xbeanProperty or attribute node datatype and
     * generate from the <Output> node. In the case of unsupported methods, the
     * datatype attribute of the <Outputs> node is used.
     * 
     * @param elmOutputs
     *            the <Outputs> tag of the <EjbMethod> node
     * @param ejbDef
     *            the <Ejb> element in which the EjbMethod occurs
     * @param methodDef
     *            the EjbMethod
     * @return a MethodResult object with the required attributes
     */
    static MethodResult fromXml(Element elmOutputs, EjbDef ejbDef,
            MethodDef methodDef)
    {
        // Check if element name is "Outputs".
        if (elmOutputs == null
                || !(elmOutputs.getName().compareTo("Outputs") == 0))
        {
            return null;
        }

        // Outputs that are not built from an <Output> list keep m_lstOutParams null and
        // m_bGenerate false unless a later branch sets them.
        MethodResult outputs = new MethodResult();
        outputs.m_lstOutParams = null;
        outputs.m_bGenerate = false;

        // If this is an unsupported method, the xbean property is ignored and
        // the datatype of the outputs element is treated as the return type
        if (methodDef.isUnsupported())
        {
            // This is the four-character string "null", not a null reference, so getXBeanProp() is
            // never null for unsupported methods.
            outputs.m_strXBeanProp = "null";
            outputs.m_bGenerate = false;
            String strDataType = elmOutputs.getAttributeValue("dataType");
            // Only the component type is validated. The brackets are then re-added nArrDepth
            // times, so a depth of 2 yields the component name followed by "[][]".
            int nArrDepth = IGToolsUtil.getArrayDepth(strDataType);
            String strTemp;
            if (nArrDepth < 1)
            {
                // not an array type
                strTemp = strDataType;
            }
            else
            {
                // is an array type
                strTemp = IGToolsUtil.getArrayComponentType(strDataType);
            }
            if (CodeGenUtil.isJavaPrimitiveType(strTemp)
                    || CodeGenUtil.isLegalJavaClassName(strTemp))
            {
                for (int j = 0; j < nArrDepth; ++j)
                {
                    strTemp += "[]";
                }
                outputs.m_strDataType = strTemp;
            }
            else
            {
                // A type that is neither primitive nor a legal class name is not fatal. The method
                // falls back to a void return and only logs a warning.
                outputs.m_strDataType = "void";
                Velocity.warn("<Ejb> node " + ejbDef.getEjbName()
                        + ", Method " + methodDef.getMethodName()
                        + ", Outputs type " + strDataType
                        + " must be a legal java class name or a primitive "
                        + " for an unsupported method. Return type for "
                        + "this method will default to void");
            }
        }
        // Method is supported. Extract the return value, if any, from the
        // <Output> element.
        else
        {
            // Get the xbean property attribute.
            String strTemp2 = elmOutputs.getAttributeValue("xbeanProperty");
            // xbeanProperty takes precedence. dataType, the generate attribute and every <Output>
            // child are ignored, so the data type and out params stay null.
            if (strTemp2 != null)
            {
                outputs.m_strXBeanProp = strTemp2;
                outputs.m_bGenerate = false;
                outputs.m_strDataType = null;
            }
            // Get the data type. If the data type attribute is not specified or
            // is not a legal java classname or primitive, then set the datatype
            // name to null.
            else
            {
                String strTemp = elmOutputs.getAttributeValue("dataType");
                if (CodeGenUtil.isLegalJavaClassName(strTemp)
                        || CodeGenUtil.isJavaPrimitiveType(strTemp))
                {
                    outputs.m_strDataType = strTemp;
                }
                else
                {
                    // A null data type here tells later code to use a default return type name, as
                    // the warning says.
                    outputs.m_strDataType = null;
                    Velocity
                            .warn("<Ejb> node "
                                    + ejbDef.getEjbName()
                                    + ", Method "
                                    + methodDef.getMethodName()
                                    + ", Outputs type "
                                    + strTemp
                                    + " must be a legal java class name or a primitive "
                                    + " for an unsupported method. Return type name"
                                    + " for this method will be defaulted");
                }
                // Check if the result should be generated.
                outputs.m_bGenerate = true;
                // A missing attribute counts as "true". Only "false", in any letter case, turns
                // generation off; any other value keeps it on.
                strTemp = elmOutputs.getAttributeValue("generate", "true");
                if (strTemp.compareToIgnoreCase("false") == 0)
                {
                    outputs.m_bGenerate = false;
                }

                List lstElmOutputs = elmOutputs.getChildren("Output");
                ArrayList lstOutParams = new ArrayList();
                // Create parameters for each valid output parameter.
                for (int i = 0; i < lstElmOutputs.size(); ++i)
                {
                    Element elmOutput = (Element) lstElmOutputs.get(i);
                    // The list passed in grows as the loop runs, so each output is checked for a
                    // duplicate name only against earlier usable outputs. Rejected outputs are
                    // never added and cannot block later ones.
                    Parameter output = Parameter.fromXml(elmOutput, false,
                            lstOutParams, ejbDef, methodDef);
                    if (output.isUsable())
                    {
                        lstOutParams.add(output);
                    }
                }

                // With no usable <Output> children this is an empty array, not null.
                outputs.m_lstOutParams = ((Parameter[]) lstOutParams
                        .toArray(new Parameter[0]));
            }
        }

        // Past the element-name check a result is always usable, even when its type was defaulted.
        outputs.m_bIsUsable = true;
        return outputs;
    }

    /**
     * Returns a String description of this MethodResult. For debugging only!
     */
    public String toString()
    {
        String strRet = "";
        return strRet;
    }

    /**
     * Getter for generate property of the method result.
     * 
     * @return true if the setter should be generated, false otherwise
     */
    boolean generate()
    {
        return m_bGenerate;
    }

    /**
     * Getter for xbean property of the method result.
     * 
     * @return xbean property of the method result, null if not found
     */
    String getXBeanProp()
    {
        return m_strXBeanProp;
    }

    /**
     * Getter for data type name of the method result.
     * 
     * @return data type name of the method result, null if not found
     */
    String getDataType()
    {
        return m_strDataType;
    }

    /**
     * Getter for a list of ouput parameters for the method result.
     * 
     * @return list of ouput parameters for the method result, null if not found
     */
    Parameter[] getOutParams()
    {
        return m_lstOutParams;
    }

    /**
     * Flag indicating whether this method result is usable or not.
     * 
     * @return true if the method result is usable, else false
     */
    boolean isUsable()
    {
        return m_bIsUsable;
    }

    private boolean m_bGenerate;

    private String m_strXBeanProp;

    private String m_strDataType;

    private Parameter[] m_lstOutParams;

    private boolean m_bIsUsable;
}
