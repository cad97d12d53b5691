package com.dalvatec.cbo;

/**
 * Has no members. JBase implements it, so every business object can be typed through it.
 */
public interface IJniDummy
{
	// This is a dummy interface for objects behind a JNI API.
}
