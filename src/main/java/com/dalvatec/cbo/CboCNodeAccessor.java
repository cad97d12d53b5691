package com.dalvatec.cbo;

import mellano.core.config.CNodeAccessor;

import com.mellano.config.CNode;

/**
 * Gives a configuration node by reading the stored path from the SystemConfig singleton on every
 * getNode call, with nothing cached.
 */
class CboCNodeAccessor implements CNodeAccessor {

    private String m_NodePath;

    CboCNodeAccessor(String nodePath){
        m_NodePath = nodePath;
    }

    public CNode getNode() {
        return SystemConfig.getInstance().readSysConfigNode(m_NodePath);
    }
}
