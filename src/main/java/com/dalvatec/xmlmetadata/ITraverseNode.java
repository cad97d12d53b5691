/*
 * Callback for visiting an XmdNode, given its parent object and depth.
 */
package com.dalvatec.xmlmetadata;

public interface ITraverseNode
{
   public Object onNode(Object parent, XmdNode node, int depth);
}
