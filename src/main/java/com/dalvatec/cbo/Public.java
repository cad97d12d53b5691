package com.dalvatec.cbo;

// Marker interface.
public interface Public {
}
