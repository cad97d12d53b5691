/*
 * Runs the general xbean subclass wizard over six pages, each identified by a single-bit ID. main
 * reads a "page class" command from the console and starts either the create flow or a property
 * flow. startWizard(String) picks the load, save or general wizard from the xbean type of the base
 * class, and the template document is cached in a static field for this class.
 */
package com.dalvatec.tools.subclasswiz.ui.xbean;

import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.subclasswiz.ui.SubClassWizardBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jdom.Document;

public class XBeanWizard extends SubClassWizardBase {
  /**
   * Each ID is a distinct bit, so IDs can be combined into masks, for example 0x01 | 0x20 = 0x21
   * in XBeanSaveCreatePage.
   */
  public static final long XB_CREATE_PAGE = 0x01L;
  public static final long XB_ADD_BO_PAGE = 0x02;
  public static final long XB_ADD_CHILDXB_PAGE = 0x04;
  public static final long XB_ADD_PROPERTY_PAGE = 0x08;
  public static final long XB_ADD_CHILDBO_PAGE = 0x10;
  public static final long XB_ADD_BY_ID_PAGE = 0x20;

  public XBeanWizard() {
    super("xbean", "com.dalvatec.tools.subclasswiz.engine.XBeanGenWizard");
  }

  /**
   * A separate static field from XBeanSaveWizard's, though both load the same XML, so each class
   * loads it once.
   */
  static Document m_TemplateDoc = null;

  protected Document getTemplateDoc() {
    if (m_TemplateDoc == null)
      m_TemplateDoc = loadXML(SubClassWizardBase.XB_OPNS_XML);
    return m_TemplateDoc;
  }

  /**
   * Pages are added in array order; IDs that match no constant are skipped.
   */
  public void addPages(long[] lPageIds) {
    long lPageId = -1;

    String strBannerTitle = getString("BANNER_TILE_XB");
    for (int nIndex = 0; nIndex < lPageIds.length; nIndex++) {
      lPageId = lPageIds[nIndex];
      if (lPageId == XB_CREATE_PAGE) {
        addPage("com.dalvatec.tools.subclasswiz.ui.xbean.XBeanCreatePage",
                lPageId, strBannerTitle);
      }
      else if (lPageId == XB_ADD_BO_PAGE) {
        addPage("com.dalvatec.tools.subclasswiz.ui.xbean.AddBO2LoadXBeanPage",
                lPageId, strBannerTitle);
      }
      else if (lPageId == XB_ADD_CHILDXB_PAGE) {
        addPage(
            "com.dalvatec.tools.subclasswiz.ui.xbean.AddChildXB2LoadXBeanPage",
            lPageId, strBannerTitle);
      }
      else if (lPageId == XB_ADD_CHILDBO_PAGE) {
        addPage(
            "com.dalvatec.tools.subclasswiz.ui.xbean.AddChildBO2LoadXBeanPage",
            lPageId, strBannerTitle);
      }
      else if (lPageId == XB_ADD_BY_ID_PAGE) {
        addPage(
            "com.dalvatec.tools.subclasswiz.ui.xbean.AddById2SaveXBeanPage",
            lPageId, strBannerTitle);
      }
      else if (lPageId == XB_ADD_PROPERTY_PAGE) {
        addPage(
            "com.dalvatec.tools.subclasswiz.ui.xbean.AddProperty2LoadXBeanPage",
            lPageId, strBannerTitle);
      }
    }
    addLastPage(strBannerTitle);
  }

  public void addPages() {
    long[] lPageIds = {XB_CREATE_PAGE,
        XB_ADD_BO_PAGE,
        XB_ADD_CHILDXB_PAGE,
        XB_ADD_PROPERTY_PAGE,
        XB_ADD_CHILDBO_PAGE,
        XB_ADD_BY_ID_PAGE
    };

    addPages(lPageIds);
    setPageVisibleFlag(m_StartPageId);
  }

  /**
   * IDs print in decimal, so the menu lists 1, 2, 4, 8, 16 and 32.
   */
  private static void printUsage() {
    System.out.println("Please enter in the following format : <Page #> ClassName");
    System.out.print("Page #s can be one of the following: ");
    System.out.print("[" + XB_CREATE_PAGE + "-Create ] ");
    System.out.print("[" + XB_ADD_BO_PAGE + "-Add BO] ");
    System.out.print("[" + XB_ADD_CHILDXB_PAGE + "-Add Child XB] ");
    System.out.print("[" + XB_ADD_PROPERTY_PAGE + "-Add Propery] ");
    System.out.print("[" + XB_ADD_CHILDBO_PAGE + "-Add Child BO] ");
    System.out.println("[" + XB_ADD_BY_ID_PAGE + "-Add By ID] ");
  }

  /**
   * Exits without starting a wizard at end of input, and ignores an IOException.
   */
  public static void main(String[] args) {
    try {
      printUsage();

      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      // Re-prompts until a line splits into exactly two space-separated tokens, the first numeric;
      // end of input stops.
      while (true) { // read each line until a valid command is entered
        System.out.print("Enter Command > ");
        String strCommand = in.readLine();
        if (null == strCommand)
          break;

        // Splitting on a single space means "8  Foo" with two spaces yields three tokens, one of
        // them empty, and prints the usage again.
        String[] strInput = strCommand.split(" ");
        if (null != strInput && strInput.length == 2) {
          // Called for every two-token line, including ones whose first token later fails to
          // parse.
          initCustUtil(null);
          int lPage;
          try {
            lPage = Integer.parseInt(strInput[0]);
          }
          catch (NumberFormatException ex) {
            printUsage();
            continue;
          }
          // For example "8 Foo" starts the property flow at page 8 with class "Foo", while "1 Foo"
          // starts the create flow for "Foo".
          if (lPage != XB_CREATE_PAGE)
            startPropertyWizard(lPage, strInput[1]);
          else
            startWizard(strInput[1]);
          // The loop ends after one wizard start, so the reader is closed only on this path or at
          // end of input.
          break;
        }
        else
          printUsage();
      }
      if (null != in)
        in.close();

    }
    catch (IOException ex) {
    }
  }

  public static void startWizard() {
    startWizard(new XBeanWizard(), XBeanWizard.XB_CREATE_PAGE);
  }

  public static void startWizard(String strBaseClassName) {
    // Load and save xbean types get their dedicated wizards, and any other value falls back to
    // this general wizard; XB_CREATE_PAGE is passed whichever is chosen.
    int nType = CustUtil.getXBeanType(strBaseClassName);
    SubClassWizardBase wizard = null;
    switch (nType) {
      case CustUtil.TYPE_LOAD_XBEAN: // load xbean
        wizard = new XBeanLoadWizard();
        break;
      case CustUtil.TYPE_SAVE_XBEAN: // save xbean
        wizard = new XBeanSaveWizard();
        break;
      default:
        wizard = new XBeanWizard();
    }
    startWizard(wizard,
                XB_CREATE_PAGE,
                strBaseClassName);
  }

  /**
   * Always uses the general wizard, without checking the xbean type.
   */
  public static void startPropertyWizard(long lStartPageId,
                                         String strSubClassName) {
    startPropertyWizard(new XBeanWizard(), lStartPageId, strSubClassName);
  }
}
