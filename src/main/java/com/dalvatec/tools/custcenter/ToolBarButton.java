package com.dalvatec.tools.custcenter;

/**
 * A toolbar button showing the named image from the tools' image resources.
 */
public class ToolBarButton extends CustBitmapButton
{
    public ToolBarButton(String imageFile)
    {
        super(imageFile);
    }
}
