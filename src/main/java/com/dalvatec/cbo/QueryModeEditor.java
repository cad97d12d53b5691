package com.dalvatec.cbo;

import java.beans.PropertyEditorSupport;

/**
 * Bean editor for Base.queryMode: offers the mode numbers the BOs set (0, 1 and 2).
 */
public class QueryModeEditor extends PropertyEditorSupport
{
	static final String[] TAGS = {"0", "1", "2"};

	public String[] getTags()
	{
		return TAGS;
	}

	public String getAsText()
	{
		return String.valueOf(getValue());
	}

	public void setAsText(String text)
	{
		setValue(Integer.valueOf(text.trim()));
	}

	public String getJavaInitializationString()
	{
		return String.valueOf(getValue());
	}
}
