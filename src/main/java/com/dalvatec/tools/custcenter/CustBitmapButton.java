/*
 * A JButton for icon-based buttons that loads images through the resource manager, removes all
 * margin space, puts any text under the icon and sets the same image as the normal and rollover
 * icon. The constructors chain into the Icon constructor, so each button gets the same base
 * settings.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class CustBitmapButton extends JButton
{
    /**
     * Zero insets leave no padding around the icon, and the one instance is shared by every
     * button.
     */
    private static final Insets margins = new Insets(0,0,0,0);

    public CustBitmapButton(Icon icon)
    {
        super(icon);

        setMargin(margins);
        // Any text, such as the toolbar's optional labels, is drawn centered below the icon.
        setVerticalTextPosition(JButton.BOTTOM);
        setHorizontalTextPosition(JButton.CENTER);
        setRolloverEnabled(false);
        setBorderPainted(true);
        setFocusPainted(true);
        // Sets only the initial size; a layout manager can resize the button.
        setSize(35, 35);
    }
    public CustBitmapButton(Icon icon, Icon iconDisabled)
    {
        this(icon);
        // Using the normal icon as the rollover icon keeps the image unchanged if rollover is
        // turned on later.
        setRolloverIcon(icon);
        setDisabledIcon(iconDisabled);
    }
    public CustBitmapButton(String imageFile)
    {
        this(CustResourceManager.getImageIcon(imageFile));
        setRolloverIcon(CustResourceManager.getImageIcon(imageFile));
    }
    public CustBitmapButton(String strImage, String strImageDisabled)
    {
        this(CustResourceManager.getImageIcon(strImage),
             CustResourceManager.getImageIcon(strImageDisabled));
    }

    /** the image that is loaded through this method is also the rolloverIcon*/
    public void setCustIcon(String strImageFile)
    {
        Icon icon = CustResourceManager.getImageIcon(strImageFile);
        setIcon(icon);
        setRolloverIcon(icon);
    }
    /**
     * Like the one-argument form, but also replaces the icon shown while the button is disabled.
     */
    public void setCustIcon(String strImageFile, String strImgDisabled)
    {
        Icon icon = CustResourceManager.getImageIcon(strImageFile);
        setIcon(icon);
        setRolloverIcon(icon);
        Icon iconDisabled = CustResourceManager.getImageIcon(strImgDisabled);
        setDisabledIcon(iconDisabled);
    }
}
