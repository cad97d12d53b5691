/*
 * A dialog shows a tree of the folders and .jsp files under a root folder and lets the user pick
 * one JSP. Construction turns the root into forward-slash form, scans it recursively through
 * JSPFileFilter into tree nodes, and adds the name field, the tree and the OK/Cancel buttons.
 * Selecting a leaf whose name ends in .jsp enables OK and shows that leaf's path below the root in
 * the field. OK keeps that path, while Cancel or closing the window clears it, and then the dialog
 * is disposed. Callers read getSelectedJSP() afterwards, and setIgnoreWebInf() rebuilds the tree
 * with a fresh scan.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JSPFileSelector extends JDialog 
    implements  ActionListener,
                TreeSelectionListener 
{
    //////////////////////////////////////////////
    // Member Variables
    //////////////////////////////////////////////
    private String              m_strJSPRoot;
    /**
     * Path of the chosen JSP below the root, starting with "/", for example "/agent/home.jsp"; ""
     * means nothing is chosen.
     */
    private String              m_strSelectedJSP = "";

    private DefaultMutableTreeNode  m_RootNode;

    /**
     * Number of JSP leaves added by the current scan; it is reset before every scan.
     */
    private int    m_nNoOfJsps;

    //////////////////////////////////////////////
    // Controls
    //////////////////////////////////////////////
    private JScrollPane         m_ScrollPane;
    private JTree               m_BrowseTree;

    private JLabel              m_LabelJspName;
    private CustTextField       m_TxtJspName;

    private JButton             m_BtnOK;
    private JButton             m_BtnCancel; 

    /**
     * When true, folders named WEB-INF in any letter case are skipped while the tree is built.
     */
    private boolean m_bIgnoreWebInf = true;

    /**
     * actionPerformed compares the event's action command with this value; any other command,
     * including Cancel, counts as cancel.
     */
    private static final String ACT_OK                             = "OK";
    private static final String ACT_CANCEL                         = "CANCEL";
    private static final String JSP_ICON = "JSPCropped.gif";

    /**
     * Accepts a folder only if listing it with this filter gives at least one entry, so this check
     * walks the folder's whole subtree and drops folders with no matching JSP anywhere below. A
     * file must have a forward-slash absolute path that starts with CustUtil.JSP_ROOT and ends in
     * ".jsp" in any case, so files outside that root are rejected even when they sit under the
     * dialog's own root.
     */
    class JSPFileFilter implements FileFilter
    {
        public boolean accept( File file )
        {
            if( file.isDirectory() )
            {
                File[] files = file.listFiles( new JSPFileFilter() );
                return( files != null && files.length > 0 );
            }

            String strFullName = file.getAbsolutePath().replace( '\\', '/' );
                        
            if( !strFullName.startsWith( CustUtil.JSP_ROOT ) )
                return( false );
            
            return( strFullName.toLowerCase().endsWith( ".jsp" ) ); 
        }
    }
    
    /**
     * Constructor
     */
    public JSPFileSelector( String strJSPRoot) 
    {
        // Uses the no-argument JDialog constructor, so the dialog is modeless and has no title.
        init( strJSPRoot );
    }
    
    /**
     * Constructor
     */
    public JSPFileSelector( JDialog parent, String strTitle, String strJSPRoot, boolean bModal )
    {
        super( parent, strTitle, bModal );
        init( strJSPRoot );
    }

    /**
     *	init
     */
    private void init( String strJSPRoot )
    {
        long t = System.currentTimeMillis();

        // Backslashes become '/' so the root node's label and the folder scanned use one kind of
        // separator.
        m_strJSPRoot = strJSPRoot.replace( '\\', '/' );
        createControls();  
        // Pressing Enter acts on OK, which stays disabled until a JSP is selected.
        getRootPane().setDefaultButton( m_BtnOK );
        allowClosing();

        t = System.currentTimeMillis()  - t;
    }

    /**
     * set ignoreWebInf
     */
    public void setIgnoreWebInf( boolean bIgnoreWebInf )
    {
        m_bIgnoreWebInf = bIgnoreWebInf;
        // Clears the old nodes and the count, then scans again with the new setting. reload()
        // makes the JTree show the changed model, so this needs the controls built by the
        // constructor.
        m_RootNode.removeAllChildren();
        m_nNoOfJsps = 0;
        parseDirectory( new File( m_strJSPRoot ), m_RootNode );
        ((DefaultTreeModel)m_BrowseTree.getModel()).reload();
    }

    /**
     * get ignoreWebInf
     */
    public boolean getIgnoreWebInf()
    {
        return m_bIgnoreWebInf;
    }
    
    /**
     * create all the controls
     */
    private void createControls()
    {
        // The first array gives column widths and the second gives row heights, as the inline
        // notes say. The constraint strings passed to add() below index into these rows and
        // columns.
        double size[][] = 
            {
                {
                    20,         TableLayout.FILL,   //col,0,1
                    20,         TableLayout.PREFERRED,    //col,2,3
                    20          
                },               // Columns
                {
                    10,         //row,0
                    TableLayout.PREFERRED,    //row,1
                    0,      //row,2
                    TableLayout.PREFERRED,    //row,3
                    10,         //row,4
                    TableLayout.FILL,   //row,5
                    10          //row,6
                }
            };

        getContentPane().setLayout( new TableLayout( size ) );

        /////////////////////////////////////
        // add: JSP Name Row row=1
        /////////////////////////////////////
        createJspNameRow();
        
        /////////////////////////////////////
        // add: tree row=5
        /////////////////////////////////////
        createAndInitTree();

        /////////////////////////////////////
        // add: btn column=3
        /////////////////////////////////////
        createBtnRow();
    }

    /**
     *	Creates JSP name row
     */
    private void createJspNameRow()
    {
        m_LabelJspName  = new JLabel( getString( "LABEL_JSP_NAME" ) );
        m_TxtJspName    = new CustTextField( 30, false, true, Color.lightGray );
        
        getContentPane().add( m_LabelJspName, "1,1,l,c" );
        getContentPane().add( m_TxtJspName, "1,3,l,c" );
    }
    
    /**
     *	Creates and initialize the tree 
     */
    private void createAndInitTree()
    {
        // The root node's label is the full root path. getSelected skips this node, so the root
        // never becomes part of a selected path.
        m_RootNode  = new DefaultMutableTreeNode( m_strJSPRoot );

        m_nNoOfJsps = 0;
        long t1 = System.currentTimeMillis();
        // The scan finishes before the JTree is made, so the tree opens with its full contents.
        parseDirectory( new File( m_strJSPRoot ), m_RootNode );
        long t2 = System.currentTimeMillis();
        System.out.println( "t2-t1:" + (t2-t1) );

        m_BrowseTree = new JTree( m_RootNode );
        m_BrowseTree.addTreeSelectionListener( this );

        m_BrowseTree.putClientProperty( "JTree.lineStyle", "Angled" );
        // With single selection, the selection path and the last selected node always refer to the
        // same node, which getSelected and isJspSelected rely on.
        m_BrowseTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION );

        initCellRenderer();

        m_ScrollPane    = new JScrollPane( m_BrowseTree );
        m_ScrollPane.setPreferredSize( new Dimension( 100, 300 ) );

        getContentPane().add( m_ScrollPane,                         //row,col
                              "1,5,f,f" );
    }

    /**
     *	Initializes the cell renderer for the tree 
     */
    private void initCellRenderer()
    {
        DefaultTreeCellRenderer renderer =
            new DefaultTreeCellRenderer();
        
        // Every leaf gets the JSP icon, including a folder left without children. An example is a
        // folder whose only JSPs sit under a skipped WEB-INF folder.
        renderer.setLeafIcon( CustResourceManager.getImageIcon(JSP_ICON) );

        m_BrowseTree.setCellRenderer( renderer );
    }
    
    /**
     * adds the button row 
     */
    private void createBtnRow()
    {
        JPanel  panel = new JPanel();
        double btnSize[][] =
            {
                {
                    TableLayout.PREFERRED,      //column,0
                },               // Columns
                {
                    TableLayout.PREFERRED,      //row,0
                    10,                         //row,1
                    TableLayout.PREFERRED,      //row,2
                }
            };

        panel.setLayout( new TableLayout( btnSize ) );
        
        m_BtnOK     = new JButton( getString( "BTN_OK" ) );
        m_BtnCancel = new JButton( getString( "BTN_CANCEL" ) );

        // OK is enabled only by valueChanged, once a JSP leaf is selected.
        m_BtnOK.setEnabled( false );
        
        m_BtnOK.addActionListener( this );
        m_BtnCancel.addActionListener( this );

        setBtnSizes();

        panel.add( m_BtnOK,                                 //row,col
                             "0,0,f,f" );

        panel.add( m_BtnCancel,                                 //row,col
                             "0,2,f,f" );

        getContentPane().add( panel,                            //row,col
                              "3,3,3,5,c,c" );
    }

    /**
     * set buttons preferred sizes
     */
    private void setBtnSizes()
    {
        // Both buttons get the larger width and the larger height. For example, 50x25 and 75x23
        // both become 75x25.
        Dimension   d1  = m_BtnOK.getPreferredSize();
        Dimension   d2  = m_BtnCancel.getPreferredSize();

        int width   = 
            d1.width > d2.width ?  d1.width :  d2.width;
        int height  = 
            d1.height > d2.height ?  d1.height :  d2.height;

        Dimension   d3  = new Dimension( width, height );
        m_BtnOK.setPreferredSize( d3 );
        m_BtnCancel.setPreferredSize( d3 );
        
        m_BtnOK.setSize( d3 );
        m_BtnCancel.setSize( d3 );
    }     
    
    /**
     * draws a line to separate the OK and CANCEL btn from other controls
     */
    private void drawLine()
    {
        JPanel  panel = new JPanel();
        panel.setBorder( BorderFactory.createLineBorder( Color.darkGray, 5 ) );
        getContentPane().add( panel, "2,1,2,5,f,f" );
    }
    
    /**
     *	Show dialog 
     */
    public void show()
    {
        // With no parent, setLocationRelativeTo centers the dialog on the screen; for a modal
        // dialog, super.show() blocks until the dialog is closed.
        pack();

        setLocationRelativeTo( getParent() );
        super.show();
    }

    /**
     *	Returns selected JSP.
     */
    public String getJSPFileName()
    {
        
        // Adding the root and then cutting off its length gives back the selected path. For
        // example, "C:/jsp" + "/a/b.jsp" gives "/a/b.jsp".
        String  strFullName     = m_strJSPRoot + m_strSelectedJSP;
        
        // strip root
        String  strJSPFileName  = 
            strFullName.substring( m_strJSPRoot.length(), strFullName.length() );

        return( strJSPFileName );
    }
    
    /**
     *	Adds the sub directories and JSP files of a directory to the tree.
     */
    public void parseDirectory( File file, DefaultMutableTreeNode nodeParent )
    {
        // Adds nothing for a plain file or for a folder that cannot be listed, where listFiles
        // returns null. At each level the subfolders are added above the JSP files, and within
        // each group the order is whatever listFiles returns.
        if( !file.isDirectory() )
            return;
        
        File[]      files       = file.listFiles( new JSPFileFilter() );
        if( files == null )
            return;

        /* add directories first */
        addDirectory( files, nodeParent );
        
        /* add files */
        addFiles( files, nodeParent );
    }

    /**
     *	This function adds all the directories.
     */
    private void addDirectory( File[] files, DefaultMutableTreeNode nodeParent )
    {
        File    file    = null;
        int     nSize   = files.length;

        for( int nIndex = 0; nIndex <  nSize; nIndex++ )
        {
            file    = files[nIndex];

            /* add only directories */
            if( file.isDirectory() )
            {
                // The folder node is attached before the recursive call, so its own children go
                // under it.
                if( !m_bIgnoreWebInf || !file.getName().equalsIgnoreCase( "WEB-INF" ) )
                    parseDirectory( file, addNode( file, nodeParent ) );
            }       
        }
    }

    /**
     *	This function add all the  files 
     */
    private void addFiles( File[] files, DefaultMutableTreeNode nodeParent )
    {
        File    file    = null;
        int     nSize   = files.length;

        for( int nIndex = 0; nIndex <  nSize; nIndex++ )
        {
            file    = files[nIndex];

            /* add only files */
            if( !file.isDirectory() )
            {
                addNode( file, nodeParent );
                // Counts only file leaves; the filter has already made sure each one ends in
                // ".jsp".
                m_nNoOfJsps++;
            }
        }
    }

    /**
     * add a single node
     */
    private DefaultMutableTreeNode addNode( File file,
                                            DefaultMutableTreeNode nodeParent )
    {
        DefaultMutableTreeNode  node =
            new DefaultMutableTreeNode( file.getName() );

        nodeParent.add( node );

        return( node );
    }
    
    /**
     * Removes leaf nodes that are not JSP files.
     */
    private boolean removeEmptyNodes( DefaultMutableTreeNode node )
    {
        // A leaf whose name does not end in lower-case ".jsp" is detached, and true tells the
        // caller that its child list got shorter. A folder is never removed here, even when all
        // its children are.
        if( node.isLeaf() )
        {
            String  strName = (String)node.getUserObject();
            if( !strName.endsWith( ".jsp" ) )
            {
                node.removeFromParent();
                return( true );
            }   
            
            return( false );
        }
        
        int nSize   = node.getChildCount();
        
        for( int nIndex = 0; nIndex < nSize; nIndex++ )
        {
            if( removeEmptyNodes( 
                ( DefaultMutableTreeNode)node.getChildAt( nIndex ) ) )
            {
                // Steps back after a removal so the child that moved into this index is not
                // skipped. For example, with children [a, b.jsp], "a" is removed at index 0 and
                // the loop checks index 0 again, where it finds "b.jsp".
                nIndex--;
                nSize--;
            } 
        }
        
        return( false );
    }
    
    /**
     *	allow to close it self 
     */
    private void allowClosing()
    {
        // The window does nothing by itself on close; the listener clears the choice before
        // disposing, so closing the window works like Cancel.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

        addWindowListener(
            new WindowAdapter()
            {
                public void windowClosing( WindowEvent e )
                {
                    m_strSelectedJSP    = "";
                    close();
                }
            }
        );
    }

    /**
     * Returns the path of the selected node below the root.
     */
    private String getSelected()
    {
        DefaultMutableTreeNode  node =  (DefaultMutableTreeNode)
            m_BrowseTree.getLastSelectedPathComponent();

        // Builds the path from the names of the nodes below the root, each with a leading "/". For
        // example, root → "agent" → "home.jsp" gives "/agent/home.jsp", and no selection gives "".
        TreePath    path    = m_BrowseTree.getSelectionPath();

        String      strSelectedFile     = "";

        if( path != null )
        {
            Object[]    nodes   = path.getPath();

            for( int nIndex = 1; nIndex < nodes.length; nIndex++ )
            {
                strSelectedFile += "/";
                strSelectedFile += nodes[nIndex].toString();
            }
        }

        return( strSelectedFile );
    }

    /**
     *	Returns selected JSP
     */
    public String getSelectedJSP()
    {
        return( m_strSelectedJSP );
    }

    /**
     * Checks whether the selected node is a JSP file.
     */
    private boolean isJspSelected()
    {
        DefaultMutableTreeNode  node =  (DefaultMutableTreeNode)
            m_BrowseTree.getLastSelectedPathComponent();

        // Only a leaf can be a JSP. This suffix check ignores letter case.
        if( null != node && node.isLeaf() )
        {
            String  strName = (String)node.getUserObject();
            // Lower-casing first means "Home.JSP" is also accepted. A folder left without children
            // is a leaf too, but it fails this check unless its name ends in .jsp.
            return( strName.toLowerCase().endsWith( ".jsp" ) );
        }

        return( false );
    }

    /**
     * tree listener. Called when a node is selected in the tree
     */
    public void valueChanged( TreeSelectionEvent e )
    {
        // Reset first, so that selecting a folder clears any earlier JSP, disables OK and empties
        // the name field.
        m_strSelectedJSP    = "";
        
        boolean bEnable     = false;

        if( isJspSelected() )
        {
            m_strSelectedJSP    = getSelected();
            bEnable             = true;
        }

        m_BtnOK.setEnabled( bEnable );
        
        m_TxtJspName.setText( m_strSelectedJSP );
    }

    /**
     *	Action Listener interface for Buttons
     */
    public void actionPerformed( ActionEvent evt )
    {
        String  strAction   = evt.getActionCommand();
        
        // OK reads the current tree selection again. Since OK is enabled only while a JSP leaf is
        // selected, this gives that leaf's path.
        if( strAction.compareTo( ACT_OK ) == 0 )
            m_strSelectedJSP    = getSelected();
        else
            m_strSelectedJSP    = "";
            
        close();
    }
    
    /**
     *	Closes this window
     */
    private void close()
    {
        // Disposing releases the window, and for a modal dialog it lets the blocked show() call
        // return to the caller.
        dispose();
    }
    
    /**
     * Returns a String from Customization resource bundle.
     * 
     * @param strKey the key used to get the String.
     */
    private static String getString( String strKey )
    {
        // All labels come from the "Common" resource group under the key given.
        return( CustResourceManager.getString( "Common", strKey ) ); 
    }

    static public void main( String[] args )
    {
        try
        {
            // Any failure to set the look and feel is ignored, and the dialog uses the default
            // one.
            UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
        }
        catch( Exception e )
        {
        }
            
        JSPFileSelector selector = new JSPFileSelector( "E:\\Perforce\\rel\\phoenix\\CBO\\Apps\\jsp\\clarify\\agent\\en" );
        selector.show();
        System.out.println( selector.getSelectedJSP() );
    }
}
