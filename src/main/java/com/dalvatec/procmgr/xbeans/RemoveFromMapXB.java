package com.dalvatec.procmgr.xbeans;

import com.dalvatec.cbo.BoContext;
import com.dalvatec.cbo.Enlistable;

import java.util.Map;

/**
 * An XB for removing a value (or the key -> value mapping) from a map. The removed value
 * is returned (to the return parameter).
 */
public class RemoveFromMapXB extends PMXBean implements Enlistable
{
   public void setMap(Map map)
   {
      m_Map = map;
   }

   public void setKey(Object key)
   {
      m_Key = key;
   }

   @Override
   protected void preExecute(BoContext boContext)
   {

   }

   @Override
   protected void executeImpl(BoContext boContext)
   {
      // m_Value is left unchanged when the map or key is null. It becomes null when the key is
      // absent or was mapped to null.
      if (m_Map != null && m_Key != null)
         m_Value = m_Map.remove(m_Key);
   }

   public Object getValue()
   {
      return m_Value;
   }

   private Map m_Map = null; //backing map
   private Object m_Key = null; //the key to remove
   private Object m_Value = null; //the old value associated with the key, if present
}
