/*
 * Builds the main toolbar from the parallel arrays in CCToolbarStr, creating one button per
 * non-separator slot and sending every click to the parent frame's action handler. Button names
 * hold their action commands, which lets setRefreshTreeImage find the refresh button later.
 * Without a database login, buttons are hidden according to the show flags. setParentFrame must be
 * called before clicks reach the frame; until then they are dropped.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.common.CustUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;

public class CustCenterToolbar extends JToolBar
{
    public CustCenterToolbar()
    {
        initToolbar();
    }

    public void initToolbar()
    {
        String[] imageFiles    = CCToolbarStr.getToolBarImages();
        String[] toolbarLabels = CCToolbarStr.getToolTips();
        String[] toolbarCommands = CCToolbarStr.getToolBarCommands();

        setMargin(new Insets(1,5,1,5));

        // Loops over the tooltip array's length and uses the same index in the image, command and
        // show-flag arrays, so all four must be the same length.
        for (int i = 0; i < toolbarLabels.length; i++) {
            if ( imageFiles[i].equals( "Separator" ) )
            {
                addSeparator();
            }
            else
            {
                ToolBarButton tbButton = new ToolBarButton(imageFiles[i]);
                tbButton.setToolTipText(toolbarLabels[i]);
                tbButton.setActionCommand(toolbarCommands[i]);
                // The component name is the action command; setRefreshTreeImage finds the refresh
                // button by this name.
                tbButton.setName(toolbarCommands[i]);
                tbButton.addActionListener(new ActionListener() {
                    public void actionPerformed (ActionEvent e)
                    {
                        toolbarButtonActionPerformed(e);
                    }
                });

                // The show flag applies only without a database login; with a login every button
                // is visible.
                if (!CustUtil.IS_LOGIN_TO_CLFY_DB)
                {
                    boolean[] bShowInNoClfyDBMode =
                        CCToolbarStr.getShowInNoClfyDBMode();
                    tbButton.setVisible(bShowInNoClfyDBMode[i]);
                }

                add(tbButton);
            }
        }
    }

    /**
     * Finds the button whose name is the refresh command and swaps its icon: the indicator image
     * when dirty, the plain refresh image otherwise. If no such button exists, nothing happens.
     */
    public void setRefreshTreeImage(boolean bDirty)
    {
        int nCnt = getComponentCount();
        int nRefreshTreeIndex  = -1;

        for(int i=0; i<nCnt; i++)
        {
            Component comp = getComponentAtIndex(i);

            if(Constants.REFRESH_TREEVIEW.equals(comp.getName()))
            {
                nRefreshTreeIndex = i;
                break;
            }
        }
        if(nRefreshTreeIndex != -1)
        {
            ToolBarButton tbButton =
                (ToolBarButton)getComponentAtIndex(nRefreshTreeIndex);
            if(bDirty)
                tbButton. setCustIcon("RefreshIndicator.gif");
            else
                tbButton.setCustIcon("Refresh.gif");
            // Adding the button at its own index takes it out and puts it back in the same
            // position, so the toolbar lays it out again with the new icon.
            addImpl(tbButton, null, nRefreshTreeIndex);
        }
    }

    public void setTextLabels(boolean labelsAreEnabled)
    {
        Component c;
        int i = 0;
        // JToolBar.getComponentAtIndex returns null past the last component, which ends the loop;
        // i is advanced in the condition, so the continue below cannot loop forever.
        while ((c = getComponentAtIndex(i++)) != null)
        {
            // separators carry no label
            if (!(c instanceof ToolBarButton))
                continue;
            ToolBarButton button = (ToolBarButton)c;
            if (labelsAreEnabled)
            {
                // The label reuses the tooltip text, so each button shows its CCToolbarStr tip
                // under its icon.
                button.setText(button.getToolTipText());
            }
            else
            {
                button.setText(null);
            }
        }
    }

    public void setParentFrame(CustCenterFrame frame)
    {
        m_parentFrame = frame;
    }

    public CustCenterFrame getParentFrame()
    {
        return m_parentFrame;
    }

    /**
     * Passes false to the frame, whereas the popup menu passes true; the return value is always 0.
     */
    int toolbarButtonActionPerformed(ActionEvent e)
    {
        if (m_parentFrame != null)
        {
            m_parentFrame.handleActionPerformed(e, false);
        }
        return 0;
    }

    /**
     * Null until setParentFrame is called; clicks before that have no effect.
     */
    CustCenterFrame m_parentFrame = null;
}
