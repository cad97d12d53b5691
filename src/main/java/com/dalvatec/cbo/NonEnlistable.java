package com.dalvatec.cbo;

/**
 * Implement this interface to make a class non enlistable.
 * Usually used for caching classes/data structures.
 */
public interface NonEnlistable
{
}
