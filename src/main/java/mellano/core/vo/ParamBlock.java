package mellano.core.vo;

import mellano.core.mapping.Mappable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This is the base interface for all parameter blocks used for service invocation, there are several
 * kinds of parameters block: EJB, QUEUE, SOAP etc...
 ***/
public interface ParamBlock extends Mappable, Serializable {

    /**
     * Returns a <code>HashMap</code> containing all values of this parameter block (i.e.
     * mapping a unique name for each value).
     * 
     * @return values as a <code>HashMap</code> object.
     */
    public HashMap _mapValue();

}
