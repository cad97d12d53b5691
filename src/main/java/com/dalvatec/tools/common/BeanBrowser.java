/*
 * Shows a dialog holding a tree of class names, lets the user pick one leaf and returns its dotted
 * name through getSelectedClass. Callers set the header, the XML list file and the search paths
 * with the setters, call init with one of the SAVEBEAN to BUSINESSOBJ constants, then show the
 * dialog. init fills a BeanListGenerator from the XML file or from a fresh search, builds the tree
 * from the XML element for the chosen category, lays out the controls and installs the close
 * handler. Use stores the selection only when a leaf is selected; Cancel and the window close box
 * store the empty string.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

/** A dialog box for choosing a single SaveBean, LoadBean, WorkerBean or Base class
 */
public class BeanBrowser extends JDialog
                    implements ActionListener {

    //Declarations
    BorderLayout m_borderLayout = new BorderLayout();
    /**
     * Category to show, matching the SAVEBEAN to BUSINESSOBJ constants; only createTable reads it,
     * so it must be set by init before the tree is built, and any other value leaves the tree with
     * just the hidden root.
     */
    private int m_nBean2Display = 0;
    /**
     * Read-only display of the current tree selection, kept up to date by TreeSelListener.
     */
    private JTextField m_TxtClassName;
    /**
     * Replaced by a new generator on every init call, so the tree always reflects that call's file
     * and paths.
     */
    private BeanListGenerator m_ClassListGen;
    private JTree m_BrowseTree;
    private DefaultMutableTreeNode m_RootNode;
    private JButton m_BtnUse;
    private JButton m_BtnCancel;
    //Constructor
    public BeanBrowser(Dialog parent, String title, boolean modal ) {
        super(parent, title, modal);
    }

    /**
     * Passes a null owner dialog to the main constructor.
     */
    public BeanBrowser(String title, boolean modal ) {
  	    this(null, title, modal);
    }
    /**
     * The size is fixed at 300 by 600 and the offset is half the spare screen space, clamped at
     * zero; a 1920 by 1080 screen gives spare 1620 by 480 and a position of 810, 240, while a
     * screen smaller than the dialog puts it at the top-left corner.
     */
    private void centerWindow(){
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize(); // get screen size
        this.setSize(300,600);                              // set size of Dialog
        Dimension f = getSize();                              // frame size
        int w = Math.max(s.width - f.width,0);                // calculate position
        int h = Math.max(s.height - f.height,0);
        int x = (int)(.5 * w);                               // for centering
        int y = (int)(.5 * h);
        setBounds(x, y, f.width, f.height);                  // set window postion and size
    }
    private void allowClosing(){
        // Close Dialog. Default is to leave box open??.
        // So we have to do it ourselves.
        this.addWindowListener(new WindowAdapter() {
          // Closing through the window frame clears the selection, so the caller sees the same
          // result as Cancel.
          public void windowClosing(WindowEvent evt) {
              m_strSelectedClass = "";
              hide();
          }
        });
    }
    /**
     * Setters must run before this, because initClassListGen and createHeader read their fields;
     * the generator must be filled before createControls, because createTable reads its elements.
     */
    public void init(int nBean){
        this.m_nBean2Display = nBean;
        initClassListGen();  //Load Information
        createControls();
        centerWindow();
        allowClosing();
    }
    private void createControls(){
          createTable();
          createButtons();

          double gapsize = 20D;

          // -1 fills the remaining space, -2 uses the preferred size
          double[][] size = {{gapsize, -1.0, gapsize},
                             {25, -2.0,
                              15, -1.0,
                              15, -2.0,
                              25}};

          // The constraint strings place the header, the scrolling tree and the button row in the
          // middle column in rows 1, 3 and 5; rows 0, 2, 4 and 6 are fixed gaps of 25, 15, 15 and
          // 25.
          this.getContentPane().setLayout(new TableLayout(size));
          this.getContentPane().add(createHeader(),"1,1,l,c");
          this.getContentPane().add(new JScrollPane(m_BrowseTree),"1,3,f,f");
          this.getContentPane().add(createButtons(),"1,5,f,f");
    }
    private Box createHeader(){
        Box hbox = Box.createHorizontalBox();
        // Used when no header was set, since m_strHeader starts as the empty string.
        String strHeader = "Class Name  ";
        if (m_strHeader.compareTo("")!=0){
            strHeader = m_strHeader;
        }
        hbox.add(new JLabel(strHeader));
        hbox.add(Box.createHorizontalStrut(20));
        // Not editable: its text comes only from the tree selection.
        m_TxtClassName = new JTextField(30);
        m_TxtClassName.setText("");
        m_TxtClassName.setEditable(false);
        hbox.add(m_TxtClassName);
        return hbox;
    }
    private void initClassListGen(){
        m_ClassListGen = new BeanListGenerator();
        // This return also skips the user path below, so an empty file name leaves the tree with
        // only its root.
        if (m_strClassListXML.compareTo("")==0){ //Nothing specified so return
        	return;
        }

        File file = new File(m_strClassListXML);
        boolean nFound = false;
        // An existing file is loaded as is and the setClarifyClassPath path is not searched again;
        // the file must be removed for that search to run again.
        if (file.exists()){ //If XML file exists then load it.
        	m_ClassListGen.loadClassListXML(this.m_strClassListXML);
        }
        else{ //else Started for first time. Need to create an XML file and load information.
          // The file is serialized before the user path is searched, so user classes never reach
          // the file and are searched again on every init.
          m_ClassListGen.createClassList(this.m_strClassListXML);
          loadAllBeansList(m_strClarifyClassPath,true); //Load all bean information paths are to clarify foundation
          //Write to a File For Future Use
          m_ClassListGen.serialize(this.m_strClassListXML);
        }
        //Always load user defined classes
        loadAllBeansList(m_strUserClassPath,false);

    }
    /**
     * Searches one path for classes of the single category nBean and adds each name found to that
     * category's XML element; an empty path or a value outside 0 to 3 adds nothing.
     */
    private void loadBeansList(int nBean,String strClassPath2Search){
            if (strClassPath2Search.compareTo("")==0){ //If Path to Search is empty return.
              return;
            }
            m_ClassListGen.setClassPath2Search(strClassPath2Search);
            ArrayList list = new ArrayList();
            int nSize = 0;
            switch (nBean){
                      case 0: //SaveBean
                          list.addAll(m_ClassListGen.listFiles("com.dalvatec.webframework.SaveBean"));
                          nSize = list.size();
                          for (int nIndex = 0;nIndex < nSize;nIndex ++ ){ //add to xml list
                              m_ClassListGen.addSaveBeanElement((String)list.get(nIndex));
                          }
                          break;
                      case 1://LoadBean
                          list.addAll(m_ClassListGen.listFiles("com.dalvatec.webframework.LoadBean"));
                          nSize = list.size();
                          for (int nIndex = 0;nIndex < nSize;nIndex ++ ){ //add to xml list
                              m_ClassListGen.addLoadBeanElement((String)list.get(nIndex));
                          }
                          break;
                      case 2://WorkerBean
                          list.addAll(m_ClassListGen.listFiles("com.mellano.fesdk.webframework.WorkerBean"));
                          nSize = list.size();
                          for (int nIndex = 0;nIndex < nSize;nIndex ++ ){ //add to xml list
                              m_ClassListGen.addWorkerBeanElement((String)list.get(nIndex));
                          }
                          break;
                      case 3:
                      		//Base
                              list.addAll(m_ClassListGen.listFiles("com.dalvatec.cbo.Base"));
                              nSize = list.size();
                              for (int nIndex = 0;nIndex < nSize;nIndex ++ ){ //add to xml list
                                  m_ClassListGen.addBOElement((String)list.get(nIndex));
                              }
                              break;
                }
    }
    private void loadAllBeansList(String strClassPath2Search,boolean bOnlyClarify){
            if (strClassPath2Search.compareTo("")==0){ //If Path to Search is empty return.
              return;
            }
            // The flag is set on the generator before addAll runs, so it governs that search and
            // stays set until the next call.
            m_ClassListGen.m_bOnlyClarify = bOnlyClarify;
            m_ClassListGen.setClassPath2Search(strClassPath2Search);
            m_ClassListGen.addAll();
    }
    class TreeSelListener implements TreeSelectionListener{
      /**
       * Fires on every selection change, including non-leaf nodes, which Use later rejects.
       */
      public void valueChanged(TreeSelectionEvent evt){
        m_TxtClassName.setText(getSelected());
      }
    }
    private String getSelected(){
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_BrowseTree.getLastSelectedPathComponent();

      // If nothing is selected an empty name is returned
      //
      TreePath path = m_BrowseTree.getSelectionPath();
      // With nothing selected the path is null and the empty string is returned.
      if ( path != null ){
           Object[] nodes = path.getPath();
           String strSelectedClass = "";



           // Index 0 is the hidden "root" node, so the name starts at index 1 and the remaining
           // path names are joined with dots, e.g. root > com > clarify > MyBean gives
           // "com.dalvatec.MyBean".
           for(int nIndex = 1; nIndex < nodes.length; nIndex++){
               // The dot goes only before parts after the first, so root followed by a single node
               // Widget gives just "Widget".
               if (nIndex!=1)
                 strSelectedClass += ".";
               strSelectedClass += nodes[nIndex].toString();
            }
            return strSelectedClass;
      }
      return "";
    }
    private void createTable(){
        m_RootNode = new DefaultMutableTreeNode("root");
        // Picks the XML element for the category; each element's nested children become the tree
        // branches.
        switch (this.m_nBean2Display){
          case 0: //SaveBean
                  addNodes(m_RootNode,m_ClassListGen.getSaveBeanElement());
                  break;
          case 1://LoadBean
                  addNodes(m_RootNode,m_ClassListGen.getLoadBeanElement());
                  break;
          case 2://WorkerBean
                  addNodes(m_RootNode,m_ClassListGen.getWorkerBeanElement());
                  break;
          case 3: //Base Class Bean
          		  addNodes(m_RootNode,m_ClassListGen.getBusinessObjElement());
          		  break;
        }
        m_BrowseTree = new JTree(m_RootNode);
        // The Metal look and feel reads this client property and draws angled connecting lines.
        m_BrowseTree.putClientProperty("JTree.lineStyle", "Angled");
        m_BrowseTree.setShowsRootHandles(false);
        // Hiding the root makes the first name parts appear as the top level; with root handles
        // off those top nodes show no expand handles.
        m_BrowseTree.setRootVisible(false);
        m_BrowseTree.addTreeSelectionListener(new TreeSelListener());
   }
    public void actionPerformed(ActionEvent evt){
        Object source = evt.getSource();
        if(source == m_BtnUse){
            // If nothing or a non-leaf node is selected
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_BrowseTree.getLastSelectedPathComponent();
            // Only a node without children counts as a class; with no selection or a branch node
            // the error is shown and the dialog stays open with the previous result unchanged.
            if (node == null || node.getChildCount() != 0){
                 JOptionPane.showMessageDialog(this, "Please select an Object", "Error", JOptionPane.ERROR_MESSAGE);
                 return;
            }
            m_strSelectedClass = getSelected();
       }
       else if (source == m_BtnCancel){
            m_strSelectedClass = "";
       }
       // Reached by both buttons; for a modal dialog this lets the caller's show call return.
       hide();
     }
    //Variable to return selected class to caller
    private String m_strSelectedClass = "";
    /**
     * These values are the category numbers passed to init and tested in createTable.
     */
    public static final int SAVEBEAN = 0;
    public static final int LOADBEAN = 1;
    public static final int WORKERBEAN = 2;
    public static final int BUSINESSOBJ = 3;

    public String getSelectedClass(){
      return m_strSelectedClass;
    }
    private Box createButtons(){
      m_BtnUse = new JButton("Use");
      m_BtnUse.addActionListener(this);
      m_BtnCancel = new JButton("Cancel");
      m_BtnCancel.addActionListener(this);
      Box hbox = Box.createHorizontalBox();
      hbox.add(Box.createHorizontalGlue());
      hbox.add(m_BtnUse);
      hbox.add(Box.createHorizontalStrut(20));
      hbox.add(m_BtnCancel);
      hbox.add(Box.createHorizontalGlue());
      return hbox;
    }
    /**
     * Returns an existing child with the same name instead of adding a second one, so shared name
     * parts merge; two elements named "com" under one parent yield one node. The String cast holds
     * because createNode always stores a string.
     */
    private DefaultMutableTreeNode addNode(DefaultMutableTreeNode nodeParent,String strName) {

              int nNoOfNodes = nodeParent.getChildCount();
              DefaultMutableTreeNode nChildNode = null;
              String strNodeName = null;
              boolean nFound = false;
              for (int nNodeIndex = 0; nNodeIndex < nNoOfNodes;nNodeIndex++){
                   nChildNode = (DefaultMutableTreeNode)nodeParent.getChildAt(nNodeIndex);
                   strNodeName = (String)nChildNode.getUserObject();
                   if (strNodeName.compareTo(strName)==0){ //If found return
                      return nChildNode;
                   }
              }
              nChildNode = createNode(strName);
              nodeParent.add(nChildNode);
              return nChildNode;
    }
    private DefaultMutableTreeNode createNode(String strName){
              return new DefaultMutableTreeNode(strName);
    }
    /**
     * Recurses depth first in XML order; each element name becomes a node, and an element without
     * children becomes a leaf, which is what Use accepts as a class.
     */
    private void addNodes(DefaultMutableTreeNode nodeParent,Element element2Add){
            //Add Nodes to current Parent
          List list = element2Add.getChildren();
          int nNoOfChildren = list.size();
          Element elm = null;
          String strElmName = null;
          String strNodeName = null;
          DefaultMutableTreeNode nChildNode = null;

          for (int nElmIndex = 0; nElmIndex < nNoOfChildren;nElmIndex++){
                elm = (Element)list.get(nElmIndex);
                strElmName = elm.getName();
                nChildNode = addNode(nodeParent,strElmName);
                if (elm.getChildren().size()>0)
                  addNodes(nChildNode,elm); //Add Children for curent parent
          }
    }

    private String m_strClassPath;
    public void setClassPath(String strClassPath){
            m_strClassPath = strClassPath;
    }

    /**
     * Empty by default, and loadAllBeansList skips an empty path, so no search runs unless this is
     * set.
     */
    private String m_strClarifyClassPath = "";
    public void setClarifyClassPath(String strClarifyPath){
            m_strClarifyClassPath = strClarifyPath;
    }
    private String m_strUserClassPath = "";
    public void setUserClassPath(String strUserClassPath){
            m_strUserClassPath = strUserClassPath;
    }
    //File Name
    private String m_strClassListXML = "";
    public void setClassListXML(String strClassListXML){
            m_strClassListXML = strClassListXML;
    }
    /**
     * Empty means createHeader falls back to its default label.
     */
    private String m_strHeader = "";
    public void setHeader(String strHeader){
            m_strHeader = strHeader;
    }
    public static void main(String args[]){
        BeanBrowser browse = new BeanBrowser(null,"Class Bean",true);
        browse.setHeader("Please select a bean");
        browse.setClarifyClassPath("E:\\Python-Rel\\lib\\ClfyiSupport.jar;E:\\Python-Rel\\lib\\ClfySales.jar");
        browse.setUserClassPath("");
        browse.setClassListXML("ClassList.XML");
        // Shows the LOADBEAN category; the dialog is modal, so show blocks until Use, Cancel or
        // close, and an empty line is printed when nothing was chosen.
        browse.init(1);
        browse.show();
        System.out.println(browse.getSelectedClass());
    }
}
