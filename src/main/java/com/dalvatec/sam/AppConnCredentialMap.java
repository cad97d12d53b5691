package com.dalvatec.sam;

import java.util.HashMap;

/**
    Map holding application connection credentials.
*/
public class AppConnCredentialMap extends HashMap 
{

   /**
    * Creates an empty map; it adds nothing to HashMap's behaviour.
    */
   public AppConnCredentialMap()
   {
   }

}
