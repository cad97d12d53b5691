/*
 * Loads string resource bundles and images by name and keeps each in a static Hashtable, so later
 * requests for the same name reuse the loaded object. getString goes through getResourceBundle,
 * and getImageIcon goes through getImage. Images are looked up on the class path first and then as
 * a plain file name.
 */
package com.dalvatec.tools.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class CustResourceManager
{
  public static ResourceBundle getResourceBundle(String strResourceName)
  {
      ResourceBundle resourceBundle =
          (ResourceBundle)STRING_RESOURCE_BUNDLE.get(strResourceName);

      if( resourceBundle == null )
      {
          // Names resolve under com.dalvatec.tools.resource.strings, so "admin" becomes
          // com.dalvatec.tools.resource.strings.admin. getBundle throws MissingResourceException
          // when no bundle is found.
          resourceBundle =
            ResourceBundle.getBundle(RESOURCE_STRING_PATH+"."+strResourceName);
          if( resourceBundle != null )
          {
            STRING_RESOURCE_BUNDLE.put(strResourceName, resourceBundle);
          }
      }

      return resourceBundle;
  }

  public static String getString(String strResourceName, String strKey)
  {
      String res = null;

      ResourceBundle resourceBundle = getResourceBundle(strResourceName);

      if( resourceBundle != null )
      {
        // An unknown key makes ResourceBundle.getString throw MissingResourceException rather than
        // return null.
        res = resourceBundle.getString(strKey);
      }

      return(res);
  }

  public static Image getImage(String strImage)
  {
      // Hashtable rejects a null key, so a null name throws NullPointerException here.
      Image image = (Image)IMAGES.get(strImage);
      if( image == null )
      {
          image = loadImage(strImage);
          if( image != null )
          {
            IMAGES.put(strImage, image);
          }
      }
      return image;
  }

  public static ImageIcon getImageIcon(String strImage)
  {
      Image image = getImage(strImage);

      ImageIcon imageIcon=null;
      if( image != null )
      {
          // A new ImageIcon is built on every call, while the Image underneath is the cached one.
          imageIcon = new ImageIcon(image);
      }

      return imageIcon;
  }

  private static Image loadImage(String strImage)
  {
    Image image=null;

    // For "open.gif" the path is com/dalvatec/tools/resource/images/open.gif.
    String strImagePath = RESOURCE_IMAGE_PATH.replace('.', '/') + "/" + strImage;

    // If using from within applet class loader
    URL url;
    // Tried in order: this class's resource lookup, then the system class loader, then the bare
    // name as a file path.
    if( (url = CustResourceManager.class.getResource(strImagePath)) == null )
    {
        // If using from class path as jar file
        if( (url=ClassLoader.getSystemResource(strImagePath)) != null)
        {
            image = Toolkit.getDefaultToolkit().getImage(url);
        }
        else
        {
            // Another try using plain image file name
            image = Toolkit.getDefaultToolkit().getImage(strImage);
        }
    }
    else
    {
        image = Toolkit.getDefaultToolkit().getImage(url);
    }
    return image;
  }

  /**
   * Hashtable is synchronized, but two threads can both miss and load the same entry; the second
   * put simply replaces the first.
   */
  private static Hashtable STRING_RESOURCE_BUNDLE = new Hashtable();
  private static Hashtable IMAGES = new Hashtable();

  private static final String RESOURCE_STRING_PATH = "com.dalvatec.tools.resource.strings";
  private static final String RESOURCE_IMAGE_PATH = "com.dalvatec.tools.resource.images";
}
