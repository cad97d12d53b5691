/*
 * Loads code-generation template texts from classpath resources and keeps each one in a static
 * field after its first successful load. Each public getter checks its own field and, if it is
 * null, calls getFileAsString with a fixed resource name. getFileAsString finds the resource
 * through the system class loader. It then reads it either as a plain file with a FileReader, or
 * hands the jar path and entry name to _getTemplateFromJar. Getters are independent, so templates
 * load only when first asked for and in any order.
 */
package com.dalvatec.xmlmetadata;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class APInvokerTemplate
{
  /**
   * Cached template texts, one per resource name below; null means not loaded yet, or the last
   * load found nothing.
   */
  private static  String APInvokerTemplate = null;
  private static  String APInvokerRequestTemplate = null;
  private static  String APInvokerResponseTemplate = null;
  private static  String APInvokerParamTemplate = null;
  private static  String APInvokerFieldTemplate = null;
  private static  String APInvokerExceptionsTemplate = null;
  private static  String DateSimpleTypeTemplate = null;
  private static  String DoubleSimpleTypeTemplate = null;
  private static  String FloatSimpleTypeTemplate = null;
  private static  String IntSimpleTypeTemplate = null;
  private static  String LongSimpleTypeTemplate = null;
  private static  String ShortSimpleTypeTemplate = null;
  private static  String StringSimpleTypeTemplate = null;
  private static  String ByteSimpleTypeTemplate = null;


  /**
   * Classpath-relative resource names. When the resource sits in a jar, the same string is used as
   * the jar entry name, since jar entries use this slash-separated form.
   */
  private final static String APInvoker_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerTemplate.template";
  private final static String APInvoker_REQUEST_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerRequestTemplate.template";
  private final static String APInvoker_RESPONSE_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerResponseTemplate.template";
  private final static String APInvoker_PARAM_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerParamTemplate.template";
  private final static String APInvoker_FIELD_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerFieldTemplate.template";
  private final static String APInvoker_EXCEPTIONS_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/APIInvokerExceptionsTemplate.template";
  private final static String DateSimpleType_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/DateSimpleTypeTemplate.template";
  private final static String DoubleSimpleType_TEMPLATE_FILE =
   "com/dalvatec/xmlmetadata/DoubleSimpleTypeTemplate.template";
  private final static String FloatSimpleType_TEMPLATE_FILE =
  "com/dalvatec/xmlmetadata/FloatSimpleTypeTemplate.template";
  private final static String IntSimpleType_TEMPLATE_FILE =
    "com/dalvatec/xmlmetadata/IntSimpleTypeTemplate.template";
  private final static String LongSimpleType_TEMPLATE_FILE =
    "com/dalvatec/xmlmetadata/LongSimpleTypeTemplate.template";
  private final static String ShortSimpleType_TEMPLATE_FILE =
    "com/dalvatec/xmlmetadata/ShortSimpleTypeTemplate.template";
  private final static String StringSimpleType_TEMPLATE_FILE =
    "com/dalvatec/xmlmetadata/StringSimpleTypeTemplate.template";
  private final static String ByteSimpleType_TEMPLATE_FILE =
    "com/dalvatec/xmlmetadata/ByteSimpleTypeTemplate.template";
 

  public static String getMainTemplate()
  {
    //get main template file
    if (  APInvokerTemplate == null )
    {
        // The same caching rule holds for every getter below. A null result leaves the field null,
        // so the next call reads again. This happens when the resource or jar entry is missing or
        // the jar read fails. An empty or partial string from a failed plain-file read is cached and never
        // reloaded.
        APInvokerTemplate = getFileAsString(APInvoker_TEMPLATE_FILE);
    }
    return APInvokerTemplate;
  }

  public static String getRequestTemplate()
  {
    //get request template file
    if (  APInvokerRequestTemplate == null )
    {
        APInvokerRequestTemplate = getFileAsString(APInvoker_REQUEST_TEMPLATE_FILE);
    }
    return APInvokerRequestTemplate;
  }

  public static String getResponseTemplate()
  {
    //get response template file
    if (  APInvokerResponseTemplate == null )
    {
        APInvokerResponseTemplate = getFileAsString(APInvoker_RESPONSE_TEMPLATE_FILE);
    }
    return APInvokerResponseTemplate;
  }

  public static String getExceptionTemplate()
  {
    //get exceptions template file
    if (  APInvokerExceptionsTemplate == null )
    {
        APInvokerExceptionsTemplate = getFileAsString(APInvoker_EXCEPTIONS_TEMPLATE_FILE);
    }
    return APInvokerExceptionsTemplate;
  }
  public static String getParamTemplate()
  {
    //get param template file
    if (  APInvokerParamTemplate == null )
    {
        APInvokerParamTemplate = getFileAsString(APInvoker_PARAM_TEMPLATE_FILE);
    }
    return APInvokerParamTemplate;
  }
  public static String getFieldTemplate()
  {
    //get field template file
    if (  APInvokerFieldTemplate == null )
    {
        APInvokerFieldTemplate = getFileAsString(APInvoker_FIELD_TEMPLATE_FILE);
    }
    return APInvokerFieldTemplate;
  }

  /**
   * The simple-type getters follow the same lazy load and caching rule as the getters above.
   */
  public static String getDateTemplate()
  {
    if (DateSimpleTypeTemplate == null )
    {
      DateSimpleTypeTemplate = getFileAsString(DateSimpleType_TEMPLATE_FILE);
    }
    return DateSimpleTypeTemplate;
  }

  public static String getDoubleTemplate()
  {
    if (DoubleSimpleTypeTemplate == null )
    {
      DoubleSimpleTypeTemplate = getFileAsString(DoubleSimpleType_TEMPLATE_FILE);
    }
    return DoubleSimpleTypeTemplate;
  }
  public static String getFloatTemplate()
  {
    if (FloatSimpleTypeTemplate == null )
    {
      FloatSimpleTypeTemplate = getFileAsString(FloatSimpleType_TEMPLATE_FILE);
    }
    return FloatSimpleTypeTemplate;
  }
  public static String getIntTemplate()
  {
    if (IntSimpleTypeTemplate == null )
    {
      IntSimpleTypeTemplate = getFileAsString(IntSimpleType_TEMPLATE_FILE);
    }
    return IntSimpleTypeTemplate;
  }
  public static String getLongTemplate()
  {
    if (LongSimpleTypeTemplate == null )
    {
      LongSimpleTypeTemplate = getFileAsString(LongSimpleType_TEMPLATE_FILE);
    }
    return LongSimpleTypeTemplate;
  }
  public static String getShortTemplate()
  {
    if (ShortSimpleTypeTemplate == null )
    {
      ShortSimpleTypeTemplate = getFileAsString(ShortSimpleType_TEMPLATE_FILE);
    }
    return ShortSimpleTypeTemplate;
  }
  public static String getStringTemplate()
  {
    if (StringSimpleTypeTemplate == null )
    {
      StringSimpleTypeTemplate = getFileAsString(StringSimpleType_TEMPLATE_FILE);
    }
    return StringSimpleTypeTemplate;
  }
  public static String getByteTemplate()
  {
    if (ByteSimpleTypeTemplate == null )
    {
      ByteSimpleTypeTemplate = getFileAsString(ByteSimpleType_TEMPLATE_FILE);
    }
    return ByteSimpleTypeTemplate;
  }

  /**
   * Returns the text of a resource found by the system class loader, either as a plain file or
   * inside a jar. On IOException it returns whatever was read so far, possibly "". It returns null
   * when the resource is missing or the jar holds no such entry.
   */
  public static String getFileAsString(String fileName)
  {
    String jarFileName = null;
    // Text is gathered in chunks of up to 1000 chars per read into buffer, then appended to
    // fileContent.
    StringBuffer fileContent = new StringBuffer();
    char[] buffer;
    buffer = new char[1000];
    int charRead = 0;

    try
    {
      ClassLoader.getSystemClassLoader();
      // A missing resource gives a null URL, and null is returned.
      URL url = ClassLoader.getSystemResource(fileName);
      if (url == null)
      {
        return null;
      }
      // A resource inside a jar has an external form like "jar:file:/opt/lib/t.jar!/com/...",
      // whose getPath() is "file:/opt/lib/t.jar!/com/...". That is why the substring below can cut
      // at fixed offset 5 and at the last "!".
      if (url.toExternalForm().startsWith("jar"))
      {
        // Drops the leading "file:" and everything from the last "!". For example,
        // "file:/opt/lib/t.jar!/com/dalvatec/xmlmetadata/X.template" gives "/opt/lib/t.jar".
        jarFileName = url.getPath().substring(5,url.getPath().lastIndexOf("!"));
        // The original resource name is reused as the entry name, so the returned text (or null)
        // comes straight from the jar lookup.
        return _getTemplateFromJar(jarFileName, fileName);
      }
      else
      {
        // A plain-directory resource is opened by its URL path with FileReader, which decodes with
        // the platform default charset.
        FileReader inputFile = new FileReader(url.getPath());
        try
        {
          charRead = inputFile.read(buffer);
          // read returns -1 at end of stream, ending the loop. Each earlier read appends only the
          // charRead chars actually filled, not the whole buffer.
          while (charRead > 0)
          {
            fileContent.append(buffer,0,charRead);
            //read next
            charRead = inputFile.read(buffer);
          }
        }
        finally
        {
          // The finally closes the reader even when a read throws. The exception then reaches the
          // catch below, and the text read so far is returned.
          inputFile.close();
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return fileContent.toString();
  }

  private static String _getTemplateFromJar(String jarName, String entryName)
  {
    try {
      // The jar is opened anew on every call; nothing is kept open between template loads.
      JarFile jar = new JarFile(jarName);
      JarEntry entry = jar.getJarEntry(entryName);
      StringBuffer ret = new StringBuffer();
      if (entry != null)
      {
        InputStream entryStream = jar.getInputStream(entry);
        // Entry bytes are decoded with the platform default charset through InputStreamReader.
        BufferedReader br = new BufferedReader(new InputStreamReader(entryStream));

        String line;
        // readLine drops each line terminator and "\n" is added back. So "a\r\nb" becomes
        // "a\nb\n": CRLF turns into LF, and a last line without a terminator gains one.
        while ((line = br.readLine()) != null)
          ret.append(line+"\n");

        entryStream.close();
        jar.close();

        return ret.toString();
      }
      // When the jar has no such entry, the jar is closed and control falls through to return
      // null.
      jar.close();
    }
    catch(Exception e) {e.printStackTrace();}
    // null is also the result after any exception while opening or reading the jar; the stack
    // trace is printed first.
    return null;
  }
}
