/*
 * Has only a static initializer: loading the class sets the Windows look and feel and gives the
 * Swing component types plain 12-point defaults. Components take their UI defaults when they are
 * created, so the class must be loaded before the first component for these settings to apply.
 */
package com.dalvatec.tools.common;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class CustLookAndFeel
{
  static {
    try {
        // This throws when the Windows look-and-feel class is not available; because the font
        // settings are in the same try, they are skipped too.
        UIManager.setLookAndFeel (
            "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

        // FontUIResource marks these fonts as look-and-feel values, so a font set directly on a
        // component is kept when its UI is updated.
        FontUIResource fontDialogPlain12 =
          new FontUIResource ("Dialog", Font.PLAIN, 12);
        FontUIResource fontSSeriffPlain12 =
          new FontUIResource ("SansSerif", Font.PLAIN, 12);
        FontUIResource fontSeriffPlain12 =
          new FontUIResource ("Serif", Font.PLAIN, 12);
        FontUIResource fontMonoSpacedPlain12 =
          new FontUIResource ("MonoSpaced", Font.PLAIN, 12);

        // Values put in UIManager take precedence over the look and feel's own defaults.
        UIManager.put ( "Button.font", fontDialogPlain12);
        UIManager.put ( "CheckBox.font", fontDialogPlain12);
        UIManager.put ( "CheckBoxMenuItem.font", fontDialogPlain12);
        UIManager.put ( "ColorChooser.font", fontDialogPlain12);
        UIManager.put ( "ComboBox.font", fontSSeriffPlain12);
        UIManager.put ( "EditorPane.font", fontSeriffPlain12);
        UIManager.put ( "Label.font", fontDialogPlain12);
        UIManager.put ( "List.font", fontDialogPlain12);
        UIManager.put ( "Menu.font", fontDialogPlain12);
        UIManager.put ( "MenuBar.font", fontDialogPlain12);
        UIManager.put ( "MenuItem.font", fontDialogPlain12);
        UIManager.put ( "OptionPane.font", fontDialogPlain12);
        UIManager.put ( "Panel.font", fontDialogPlain12);
        // Password fields and text areas get the monospaced font; combo boxes, text fields and
        // tooltips get SansSerif; editor and text panes get Serif; everything else gets Dialog.
        UIManager.put ( "PasswordField.font", fontMonoSpacedPlain12);
        UIManager.put ( "PopupMenu.font", fontDialogPlain12);
        UIManager.put ( "ProgressBar.font", fontDialogPlain12);
        UIManager.put ( "RadioButton.font", fontDialogPlain12);
        UIManager.put ( "RadioButtonMenuItem.font", fontDialogPlain12);
        UIManager.put ( "ScrollPane.font", fontDialogPlain12);
        UIManager.put ( "TabbedPane.font", fontDialogPlain12);
        UIManager.put ( "Table.font", fontDialogPlain12);
        UIManager.put ( "TableHeader.font", fontDialogPlain12);
        UIManager.put ( "TextArea.font", fontMonoSpacedPlain12);
        UIManager.put ( "TextField.font", fontSSeriffPlain12);
        UIManager.put ( "TextPane.font", fontSeriffPlain12);
        UIManager.put ( "TitledBorder.font", fontDialogPlain12);
        UIManager.put ( "ToggleButton.font", fontDialogPlain12);
        UIManager.put ( "ToolBar.font", fontDialogPlain12);
        UIManager.put ( "ToolTip.font", fontSSeriffPlain12);
        UIManager.put ( "Tree.font", fontDialogPlain12);
        UIManager.put ( "Viewport.font", fontDialogPlain12);
    }
    catch (Exception e) {
        System.out.println (
            "Failed to set Windows look and feel to the Logon Window.");
      }
  }
}
