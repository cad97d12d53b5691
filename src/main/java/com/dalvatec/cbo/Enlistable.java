package com.dalvatec.cbo;

// Marker interface for objects which support being enlisted in a session
public interface Enlistable
{
}
