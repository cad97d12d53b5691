/*
 * A wizard page that collects up to six tab labels for an Overview page and stores them in the
 * wizard's shared JDOM document under a "tabpages" element. createControl builds six text fields
 * and keeps them in m_tabList in display order. validateInput asks for confirmation when all of
 * them are blank. updataData rewrites "tabpages" with one "tab" child for each non-blank field,
 * and clearData empties it. Both data methods ignore their doc argument and work on
 * getWizard().getData().
 */
package com.dalvatec.tools.newpagewzd;

import com.dalvatec.tools.wizard.WizardPage;

import java.awt.Container;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdom.Document;
import org.jdom.Element;

public class AddTabsPage extends WizardPage
{
  public AddTabsPage(String name)
  {
    super(name);
  }
  
  public void createControl(Container pageContainer)
  {
    super.createControl(pageContainer);
    Box box = Box.createVerticalBox();
    JLabel appName = new JLabel("Input labels for the tabs in the Overview page: ");
    box.add(appName);

    JTextField tab1 = new JTextField();
    JTextField tab2 = new JTextField();
    JTextField tab3 = new JTextField();
    JTextField tab4 = new JTextField();
    JTextField tab5 = new JTextField();
    JTextField tab6 = new JTextField();
    box.add(tab1);
    box.add(tab2);
    box.add(tab3);
    box.add(tab4);
    box.add(tab5);
    box.add(tab6);
    
    // The list order matches the on-screen order, and that becomes the order of the "tab"
    // elements.
    m_tabList.add(tab1);
    m_tabList.add(tab2);
    m_tabList.add(tab3);
    m_tabList.add(tab4);
    m_tabList.add(tab5);
    m_tabList.add(tab6);
    
    add(box);  
  }
  

  public void dispose()
  {
   
  }

  public void setVisible(boolean b)
  {
    super.setVisible(b);
    if(b) 
    {
      // The description is set again each time the page is shown.
      m_strPageDescription = "Add Tabs for Overview Page";
      
    }        
  } 
  
  public void clearData(Document doc)
  {
    // The element "tabpages" stays in place but has no children.
    Element root = getWizard().getData().getRootElement();
    Element tempNode = root.getChild("tabpages");
    if(tempNode != null)
      tempNode.getChildren().clear();
  }    
  
  public boolean updataData(Document doc)
  {
    Element root = getWizard().getData().getRootElement();
    Element tempNode = root.getChild("tabpages");
    if(tempNode == null)
    {
      tempNode = new Element("tabpages");
      root.addContent(tempNode);
    }
    // Clearing first means that repeated calls replace the tabs instead of adding to them. For
    // example, "A", blank, "B" gives exactly two "tab" children, A and B.
    tempNode.getChildren().clear();
    for( int i = 0 ; i < m_tabList.size(); i ++)
    {
      JTextField tab = (JTextField)m_tabList.get(i);
      if(tab.getText().trim().length() != 0 )
      {
        Element t = new Element("tab");
        tempNode.addContent(t);
        // The text is stored untrimmed. Trimming is used only to test whether a field is blank.
        t.setText(tab.getText());
      }
         
    }   
    return true ;
  }  
  
  /**
   * Existing tabs are not loaded back, so the fields always start empty.
   */
  public boolean initData(Document doc) {
    return true;
  }
  
  public boolean validateInput()
   { 
    boolean bHasData = false;
    for( int i = 0 ; i < m_tabList.size(); i ++)
    {
      JTextField tab = (JTextField)m_tabList.get(i);
      if(tab.getText().trim().length() != 0 )
            bHasData = true;          
    }
        
    if( !bHasData ) 
    {
      // Answering No or closing the dialog returns something other than YES_OPTION, so validation
      // fails and the user stays on the page.
      int ret = JOptionPane.showConfirmDialog(null, "No Tab page is specified for the overview page.\nContinue ?", "Confirm", JOptionPane.YES_NO_OPTION) ;
      if (ret != JOptionPane.YES_OPTION)
        return false;
    }
    return true;
  } 
  
  /**
   * Empty until createControl runs. Before that, validateInput treats the page as blank and
   * updataData writes an empty "tabpages".
   */
  private ArrayList m_tabList = new ArrayList();

}
