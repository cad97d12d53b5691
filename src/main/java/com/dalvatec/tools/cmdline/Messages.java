package com.dalvatec.tools.cmdline;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the command line tools, read from the bundle com.dalvatec.tools.cmdline.messages.
 */
class Messages
{
  private static final ResourceBundle RESOURCE_BUNDLE =
    ResourceBundle.getBundle("com.dalvatec.tools.cmdline.messages");

  /**
   * An unknown key comes back marked as "!key!".
   */
  static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch(MissingResourceException e)
    {
      return '!' + key + '!';
    }
  }
}
