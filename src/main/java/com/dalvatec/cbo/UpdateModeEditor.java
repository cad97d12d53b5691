package com.dalvatec.cbo;

/**
 * Bean editor for Base.updateMode: the BOs set the same mode numbers (0, 1 and 2) as for the
 * query mode.
 */
public class UpdateModeEditor extends QueryModeEditor
{
}
