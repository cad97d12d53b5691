/*
 * Models a mutable tree of typed nodes. Each node keeps its parent, a cached root and an ordered
 * child list that is created on the first attach. setParentNode and moveNode link nodes and keep
 * the parent's child list and the child's parent pointer in step. Navigation reads those lists,
 * and traverseNodes walks descendants with a callback whose first non-null result stops the walk;
 * purge uses it to unlink a whole subtree.
 */
package com.dalvatec.xmlmetadata;

import java.util.Vector;

public class XmdNode extends XmdBase {
    private XmdNode m_Root;
    private XmdNode m_Parent = null;
    /**
     * Ordered children; stays null until a first child is attached and again after purge, so every
     * reader checks for null.
     */
    private Vector m_Children;
    private int m_NodeType;

    public XmdNode(int nodeType){
        m_Root = this;
        m_Children = null;
        m_NodeType = nodeType;
    }

    public XmdNode(XmdNode Parent, int nodeType){
        this(nodeType);
        setParentNode(Parent);
    }

    public int getNodeType() {return m_NodeType;}

    public String getTitle(){
        String strTitle;
        switch (m_NodeType) {
            case 0: strTitle = "Root"; break;
            case 1: strTitle = "Bean Headers"; break;
            case 4: strTitle = "Bean Details"; break;
            case 5: strTitle = "Schema Headers"; break;
            case 7: strTitle = "Request"; break;
            case 8: strTitle = "Response"; break;
            case 20: strTitle = "Failed Beans"; break;
            case 22: strTitle = "Beans with no metadata"; break;
            default: strTitle = "Unknown"; break;
        }
        return strTitle;
    }
    public String[] getUINames(){return null;}
    public String[] getUIValues(){return null;}

    public void setParentNode(XmdNode Parent){
        // Detaching from the old parent first keeps a node from sitting in two child lists at
        // once.
        if (m_Parent != null){
            m_Parent.m_Children.remove(this);
        }
        m_Parent = Parent;
        if (Parent != null) {
            m_Root = Parent.getRootNode();
            if (Parent.m_Children == null){
                Parent.m_Children = new Vector();
            }
            Parent.m_Children.add(this);
        } else {
            m_Root = this;
        }
    }

    // insertCode 1 makes this a child of anchor, 2 places it after anchor, anything else before anchor
    public void moveNode(XmdNode anchor, int insertCode){
        if (insertCode == 1){
            setParentNode(anchor);
            return;
        }
        if (anchor == null) return;
        // Detaching before reading the anchor's index matters when both share a parent: with this
        // at 0 and anchor at 1, removal shifts anchor to 0, so code 2 inserts at 1, right after
        // it.
        setParentNode(null);
        XmdNode parent = anchor.getParentNode();
        int nIndex = parent.m_Children.indexOf(anchor);
        if (insertCode == 2) nIndex++;
        if (nIndex >= parent.m_Children.size()){
            parent.m_Children.add(this);
        } else {
            parent.m_Children.add(nIndex,this);
        }
        m_Parent = parent;
        m_Root = parent.getRootNode();
    }

    public XmdNode getRootNode(){
        return m_Root==null? this: m_Root;
    }

    /**
     * Checks ancestors only, starting at the parent, and returns null when none has the requested
     * type.
     */
    public XmdNode getAncestorNode(int nodeType){
        XmdNode node = this;
        do {node = node.getParentNode();
        } while(node != null && node.getNodeType() != nodeType);
        return node;
    }

    public XmdServices getServices(){ return (XmdServices)getAncestorNode(0);}

    public XmdNode getParentNode(){
        return m_Parent;
    }

    public XmdNode getNextSiblingNode(){
        if (m_Parent == null) return null;
        int nIndex = m_Parent.m_Children.indexOf(this);
        if (nIndex < 0 || nIndex + 1 >= m_Parent.m_Children.size()) return null;
        return (XmdNode)m_Parent.m_Children.get(nIndex+1);
    }

    public XmdNode getChildNode(){
        if (m_Children != null && m_Children.size() > 0){
            return (XmdNode)m_Children.get(0);
        }
        return null;
    }

    public int getChildCount(){
        if (m_Children != null) return m_Children.size();
        return 0;
    }

    public void purge(){
        // The callback reaches each descendant after its own children and clears only that node's
        // list, so the parent's list being iterated stays intact until this node clears it last.
        traverseNodes(new ITraverseNode(){
            public Object onNode(Object obContext, XmdNode node, int nId){
                node.m_Parent = null;
                node.m_Root = null;
                if (node.m_Children != null){
                    node.m_Children.clear();
                    node.m_Children = null;
                }
                return null;
            }
        });
        if (m_Children != null) m_Children.clear();
        m_Children = null;
    }

    public Object traverseNodes(ITraverseNode func){
        return traverseNodes(null, func, 0, true, 99);
    }

    // a nodeTypeFilter of 99 visits nodes of every type
    public Object traverseNodes(Object obContext, ITraverseNode func, int nId, boolean bDepthFirst, int nodeTypeFilter){
        Object o = null;
        if (m_Children != null && m_Children.size() > 0){
            for(int i=0;i<m_Children.size() && o == null; i++){
                XmdNode x = (XmdNode)m_Children.get(i);
                // A child that fails the filter is skipped together with its whole subtree, and
                // the node that starts the walk is never passed to func.
                if (x != null && (nodeTypeFilter == 99 || x.getNodeType() == nodeTypeFilter)) {
                    // Depth first here means children before the node (post-order); otherwise the
                    // node comes first. The first non-null result ends the loop and is returned up
                    // through every level.
                    if (bDepthFirst){
                        o = x.traverseNodes(obContext, func, nId, bDepthFirst, nodeTypeFilter);
                        if (o == null){
                            o = func.onNode(obContext, x, nId);
                        }
                    } else {
                        o = func.onNode(obContext, x, nId);
                        if (o == null){
                            o = x.traverseNodes(obContext, func, nId, bDepthFirst, nodeTypeFilter);
                        }
                    }
                }
            }
        }
        return o;
    }
}
