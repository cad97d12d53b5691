/*
 * Modal dialog that lets the user pick a bean class of one type from a tree built out of cache XML
 * files, and hands back its dotted name through getResult. Each constructor sets the root folder
 * and type. init then lays out a read-only path field, the tree and OK/Cancel buttons, and
 * loadData scans the cache files for lines holding the type's tag and feeds each name to the tree
 * model. BeanPathTreeModel splits dotted names into nested SortedTreeNode nodes kept in sorted
 * order, and selecting a leaf fills the path field and enables OK. For the BO type,
 * generateBOCache can build the cache file by scanning jar files, and main can also run that step
 * on its own.
 */
package com.dalvatec.tools.common;

import com.dalvatec.tools.layout.TableLayout;
import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ChooseBeanDlg extends JDialog implements INativeWindowAccess, ActionListener, TreeSelectionListener
{
	/**
	 * Gap in pixels between cells of the layout grid.
	 */
	static final int SPACER = 8;

	Dimension butDim = new Dimension(80, 24);
    /**
     * Rows are indexed by type minus one. Each holds three cache file names looked up under
     * m_root, except the BO row, which is read from BO_CACHE_PATH using only its first name.
     */
    static final String[][] BEAN_CACHE_FILES = {
		{"ClarifyJarLB.xml", "UserJarLB.xml", "UserClassLB.xml"},
		{"ClarifyJarSB.xml", "UserJarSB.xml", "UserClassSB.xml"},
		{"ClarifyJarWB.xml", "UserJarWB.xml", "UserClassWB.xml"},
		{"ClarifyJarBO.xml", "", ""},
        {"ClarifyJarXB.xml", "UserJarXB.xml", "UserClassXB.xml"}
	};

	/**
	 * Element that wraps a bean name in the cache files, indexed by type minus one in the same
	 * order as BEAN_CACHE_FILES; type 2, for example, looks for SaveBeanName.
	 */
	static final String[] BEAN_TAG_NAME = {
		"LoadBeanName",
		"SaveBeanName",
		"WorkerBeanName",
		"BOName",
        "XBeanName",
	};
    
    /** The path where the subclass wizard is located. */
    private static final String SUBCLASS_DIR = CustUtil.CLARIFY_INSTALL_DIR + "/SubClassWizard";

    /** The path where the BO Cache xml files are located. */
    private static final String BO_CACHE_PATH = SUBCLASS_DIR + "/XML";

	BeanPathTreeModel m_model;
	JTree m_tree;
	JTextField m_path;
	/**
	 * Instance initializers run before any constructor body, so these labels are fetched first. A
	 * missing key gives a blank label rather than an exception.
	 */
	JButton m_ok = new JButton(getString("CHOOSE_BEAN_OK_BTN"));
	JButton m_cancel = new JButton(getString("CHOOSE_BEAN_CANCEL_BTN"));

	String m_root;
	String m_result;
	/**
	 * 1-based: loadData indexes both tables with m_type - 1 and treats 4 as the BO type, so the
	 * value must be 1 to 5.
	 */
	int m_type;

	/**
	 * When set, a bean is dropped if the line after its name has a SubClassable element without
	 * "yes". BO lists are never filtered.
	 */
	boolean m_filtered = false;

	/**
	 * Expects the root folder in args[0] and the type number in args[1]; init needs m_root to be
	 * non-null.
	 */
	public ChooseBeanDlg(String[] args)
	{
		if (args.length > 1)
		{
			m_root = args[0];
			m_type = Integer.parseInt(args[1]);
		}

		init();
		loadData();
	}

	public ChooseBeanDlg(String root, int type)
	{
		m_root = root;
		m_type = type;
		init();
		loadData();
	}

	public ChooseBeanDlg(String root, int type, boolean filter)
	{
		m_root = root;
		m_type = type;
		m_filtered = filter;
		init();
		loadData();
	}

	public ChooseBeanDlg(Dialog owner, String root, int type)
	{
		this(owner, "", true, root, type);
	}

	public ChooseBeanDlg(Frame owner, String root, int type)
	{
		this(owner, "", true, root, type);
	}

	public ChooseBeanDlg(Frame owner, String title, boolean modal, String root, int type)
	{
		super(owner, title, modal);
		m_root = root;
		m_type = type;
		init();
		loadData();
	}

	public ChooseBeanDlg(Dialog owner, String title, boolean modal, String root, int type)
	{
		super(owner, title, modal);
		m_root = root;
		m_type = type;
		init();
		loadData();
	}


	public ChooseBeanDlg(Frame owner, String title, boolean modal, String root, int type, boolean filter)
	{
		super(owner, title, modal);
		m_root = root;
		m_type = type;
		m_filtered = filter;
		init();
		loadData();
	}

	public ChooseBeanDlg(Dialog owner, String title, boolean modal, String root, int type, boolean filter)
	{
		super(owner, title, modal);
		m_root = root;
		m_type = type;
		m_filtered = filter;
		init();
		loadData();
	}

	public void init()
	{
		// Cache file names are appended straight to m_root, so it must end with a backslash
		// separator.
		if (!m_root.endsWith("\\"))
			m_root = m_root + "\\";

		setModal(true);
		setSize(400, 300);
		setTitle(getString("TITLE_CHOOSE_BEAN_DLG"));

		addWindowListener(new ChooseBeanWindowListener());

		// Widths and heights are in pixels, with -1.0 entries for the cells that hold the path
		// field and tree. The columns are margin, path and tree, margin, 2-pixel divider, margin,
		// button column and margin.
		double[][] mainSize = {
				{SPACER, -1.0, SPACER, 2, SPACER, butDim.width, SPACER},
				{SPACER,
				 butDim.height, SPACER,
				 butDim.height,  
				 -1.0,
				 SPACER}};

		JPanel mainPanel = new JPanel(new TableLayout(mainSize));
		getContentPane().add(mainPanel);

		m_path = new JTextField();
		m_path.setEditable(false);
		mainPanel.add(m_path, "1, 1, f, t");

		// The hidden empty root holds com and clarify from the start, and beans under com.dalvatec
		// merge into these nodes.
		SortedTreeNode troot = new SortedTreeNode("");
		SortedTreeNode tn = new SortedTreeNode("com");
		troot.add(tn);
		tn.add(new SortedTreeNode("clarify"));

		m_model = new BeanPathTreeModel(troot);
		m_tree = new JTree(m_model);
		// The empty root is hidden so that com shows as the top level, and root handles let com
		// still be expanded.
		m_tree.setRootVisible(false);
		m_tree.addTreeSelectionListener(this);

		//Pick the leaf icon for the bean type
            DefaultTreeCellRenderer trend = new DefaultTreeCellRenderer();
            // A type matching none of these four cases keeps the renderer's default leaf icon.
            switch(m_type)
            {
                case CustUtil.TYPE_LOAD_BEAN: trend.setLeafIcon(CustResourceManager.getImageIcon("LoadCropped.gif")); break;

                case CustUtil.TYPE_SAVE_BEAN: trend.setLeafIcon(CustResourceManager.getImageIcon("SaveCropped.gif")); break;

                case CustUtil.TYPE_WORKER_BEAN: trend.setLeafIcon(CustResourceManager.getImageIcon("WorkerCropped.gif")); break;

                case CustUtil.TYPE_XBEAN: trend.setLeafIcon(CustResourceManager.getImageIcon("XBean.gif")); break;
            }
            m_tree.setCellRenderer(trend);
		//Put the tree in a scroll pane and show the root handles
		JScrollPane sp = new JScrollPane(m_tree);
        m_tree.setShowsRootHandles(true);
		mainPanel.add(sp, "1, 3, 1, 4");

		mainPanel.add(m_ok, "5, 1, f, t");
		mainPanel.add(m_cancel, "5, 3, f, t");

		Border vline = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);

		JPanel linePanel = new JPanel();
		linePanel.setBorder(vline);

		mainPanel.add(linePanel, "3, 1, 3, 4");

		m_ok.addActionListener(this);
		m_cancel.addActionListener(this);

		// OK stays disabled until valueChanged sees a leaf selected.
		m_ok.setEnabled(false);

		Toolkit tk = Toolkit.getDefaultToolkit();
		Point loc = new Point(0, 0);
		Dimension d1;
		// Centers on the parent when it is showing, otherwise on the screen. Example: a 1280 by
		// 1024 screen and the 400 by 300 size set above give left 440 and top 362.
		if (!getParent().isVisible())
			d1 = tk.getScreenSize();
		else
		{
			d1 = getParent().getSize();
			loc = getParent().getLocation();
		}
		Dimension d2 = getSize();
		int left = d1.width / 2 - d2.width / 2;
		int top = d1.height / 2 - d2.height / 2;

		setLocation(loc.x + left, loc.y + top);

		toFront();

		m_tree.requestFocus();
	}


	public void loadData()
	{
		// A bean is found only when its open and close tags sit on the same line, and the text
		// between them is taken as the dotted name.
		String openTag = "<" + BEAN_TAG_NAME[m_type-1] + ">";
		String closeTag = "</" + BEAN_TAG_NAME[m_type-1] + ">";
		// Walks the three file names of the type's row. The BO type uses one file and breaks after
		// the first pass.
		for (int i = 0; i < 3; i++)
		{
			try
			{
                String fn = "";

                // The BO cache lives in a fixed folder under the install directory rather than
                // under m_root. When it is missing, it is generated from the jars in the root's
                // WEB-INF/lib; fn is set either way.
                if(m_type == 4)
                {
                	// Look for the BO XML file in the subclass wizard XML directory.
					String strFileName = BO_CACHE_PATH + "/" + BEAN_CACHE_FILES[m_type-1][0];
					File file = new File(strFileName);
					
					// If the BO XML file is not present there, generate it.
					if( !file.exists() )
					{
						generateBOCache(file.getAbsolutePath(), m_root + "/WEB-INF/lib");
						fn = strFileName;
					}
					else
					{
						fn = strFileName;
					}
                }
                else
                {
                    fn = m_root + BEAN_CACHE_FILES[m_type-1][i];
                }

                if(fn.length() > 0)
                {
                    // Missing or unreadable files are traced and skipped, so a type with only some
                    // cache files still loads what it can.
                    if (!CustUtil.doesFileExist(fn))
                    {
                        CustTracer.trace("BeanChooser", fn + " : file not present");
                        continue;
                    }

					BufferedReader in = CustUtil.getReader(new File(fn), "UTF-8");
                    if(null == in)
					{
						CustTracer.trace("BeanChooser", "Error in reading: " + fn);
						continue;
					}

					String line;
					while ((line=in.readLine()) != null)
					{
						int idxa = line.indexOf(openTag);
						int idxb = line.indexOf(closeTag);
						if (idxa > -1 && idxb > -1)
						{
							String beanname = line.substring(idxa + openTag.length(), idxb);
							if (m_filtered && m_type != 4)
							{
								// In filtered mode the next line is consumed and checked. The bean
								// is kept when there is no next line, the line has no SubClassable
								// element, or the line contains yes.
								line = in.readLine();
								if (line == null || line.indexOf("<SubClassable>") <= -1 || line.indexOf("yes") != -1)
									m_model.addNode(beanname);
							}
							else
								m_model.addNode(beanname);
						}
					}
					in.close();
				}
			} catch (IOException ex)
			{
				// An I/O error shows one message for that file, and the loop then moves on to the
				// next file.
				JOptionPane.showMessageDialog(null, "Error loading cache files");
			}
			if (m_type == 4)
				break;
		}

		// Nodes were inserted directly into the tree structure, so reload is needed for the JTree
		// to show them.
		m_model.reload((SortedTreeNode)m_model.getRoot());
	}

	static class JarFileFilter implements FileFilter 
	{
	      /**
	       * Accepts only paths ending in lower-case .jar whose file name starts with clfy in any
	       * case: ClfyBase.jar passes, clfy.JAR does not.
	       */
	      public boolean accept(File f) 
	      {
	        return f.getPath().endsWith(".jar") && 
	        		f.getName().toLowerCase().startsWith("clfy");
	      }
    }
	
	/**
	 * Writes one BOName line for each top-level class in the clfy jars that checkClass relates to
	 * com.dalvatec.cbo.Base and that can be instantiated. Returns -1 when the writer is null or
	 * an exception ends the scan, in which case the partial cache file is removed; else 0.
	 */
	static int generateBOCache(String strCacheFile, String strJarFileDir) 
	{
		   String openTag = "<" + BEAN_TAG_NAME[3] + ">";
	       String closeTag = "</" + BEAN_TAG_NAME[3] + ">";
	       PrintWriter out = null;
	       ZipFile zf = null;
	       
	       try
	    	{
	    		File jarDir = new File(strJarFileDir);
	    		// listFiles returns null when the folder can't be listed; the loop then throws and
	    		// lands in the catch that deletes the cache file.
	    		File[] jars = jarDir.listFiles( new JarFileFilter() );

	    		Writer writer = CustUtil.openFile4Write(new File(strCacheFile), "UTF-8");
	    		if(null != writer)
	    			out = new PrintWriter(writer);
	    		
	    		if(null == out)
				{
					CustTracer.trace("BeanChooser", "Error in writing : " + strCacheFile);
					return -1;
				}
	    		
	    		// Write BeanData tag to the BO cache file.
	    		out.println("<BeanData>");
	    		
	    	    for(int i=0; i<jars.length; i++) 
	    	    {
	    	    	// zf is reassigned for each jar and closed at the end of each pass. The
	    	    	// finally block closes only the last one opened, which covers a jar left open
	    	    	// by an exception.
	    	    	zf = new ZipFile(jars[i]);
	    	    	Enumeration e = zf.entries();

	                String strName = null;
	    	    	while(e.hasMoreElements())
	    	    	{
	    	        	ZipEntry ze = (ZipEntry)e.nextElement();
	    	        	strName = ze.getName();
	    	        	
	    	        	// Only class files are of interest
	            		if(	(strName.endsWith(".class")) &&
	    	        		(strName.indexOf("$")==-1) ) // skip internal classes
	            		{
	            			// Get the class name.
				   	    	strName = CustUtil.getClassFromPath(strName);
			   	    		                    
	            	        // Class name is in dotted format, e.g.
	            	        // "com.dalvatec.business.solution.BO"
	            	        try
	            	        {
	            	        	// Check that the class is a Base class
	            	        	// that can be instantiated.
	            	        	if( CustUtil.checkClass(strName,"com.dalvatec.cbo.Base") && 
	            	        			CustUtil.canBeInstantiated(strName) )
	            	        	{
	            	        		// Each line has the form of an open BOName tag, the dotted
	            	        		// class name and the close tag, which is the shape loadData
	            	        		// reads back. A class that fails to load or check is skipped
	            	        		// silently, so one bad entry does not abort the scan.
	            	        		out.println(openTag+strName+closeTag);       		
	            	        	}
	            	        }
	            	        catch(Exception ex)
	            	        {
	            	        }
	                    }
		    	    }
	    	        
	    	        zf.close();
	    	    }	
	    		
	    		// Write /BeanData tag to the BO cache file.
	    		out.println("</BeanData>");
	    		
	    		out.close();
        	}
        	catch(Exception e)
        	{
        		// On failure the partial file is deleted and -1 returned, so the next loadData for
        		// the BO type finds no file and generates it again.
        		CustTracer.trace("BeanChooser", "Error in generating : " + strCacheFile + " : " + e);
        		if (null != out)
        			out.close();
        		new File(strCacheFile).delete();
        		return -1;
        	}
        	finally
        	{
        		// out may already be closed here; closing a PrintWriter a second time has no
        		// effect.
        		if (null != out)
        			out.close();
        		if (null != zf)
        		{
        			try { zf.close(); } catch(IOException ioe) { }
        		}
        	}
	    	
	    	return 0;
	}
  
	/**
	 * Looks up text in the Common resource bundle. A missing key yields "", so the dialog still
	 * opens, with blank text.
	 */
	static String getString(String strKey)
	{
        try
        {
            String s = CustResourceManager.getString("Common", strKey);
            return s;
        }
        catch (java.util.MissingResourceException ex)
        {
        }

        return "";
    }

	/**
	 * Either button sets m_result and closes the dialog. Closing the window from its frame
	 * disposes it without setting m_result, so getResult then returns null.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals(m_cancel.getActionCommand()))
			m_result = "";
		else if (cmd.equals(m_ok.getActionCommand()))
			m_result = m_path.getText();

		dispose();
	}

	/**
	 * Only a leaf selection counts as a bean; a folder node clears the field and disables OK. A
	 * null lead path, as when the selection is cleared, leaves the field as it was.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath tp = e.getNewLeadSelectionPath();

		if (tp == null)
			return;

		if (((TreeNode)tp.getLastPathComponent()).isLeaf())
		{
			StringBuffer dotpath = new StringBuffer();
			// Starts at 1 to skip the hidden root, so com, clarify, X gives "com.dalvatec.X".
			for (int i = 1; i < tp.getPathCount(); i++)
			{
				if (i > 1) dotpath.append(".");
				dotpath.append(tp.getPathComponent(i).toString());
			}
			m_path.setText(dotpath.toString());
			m_ok.setEnabled(true);
		}
		else
		{
			m_path.setText("");
			m_ok.setEnabled(false);
		}
	}

	public String getResult()
	{
		return m_result;
	}

	class ChooseBeanWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			e.getWindow().dispose();
		}
	}

	class BeanPathTreeModel extends DefaultTreeModel
	{
		public BeanPathTreeModel(SortedTreeNode root)
		{
			super(root);
		}

		/**
		 * Called once per bean name read in loadData, and starts from the hidden root each time.
		 */
		public void addNode(String path)
		{
			parseNode((SortedTreeNode)getRoot(), path);
		}

		/**
		 * Splits on the first dot and reuses a child of the same name, so "com.dalvatec.a.B" adds
		 * only a and B. The last part is always inserted, so a bean listed twice appears twice.
		 */
		void parseNode(SortedTreeNode node, String path)
		{
			int idx = path.indexOf('.');
			if (idx != -1)
			{
				SortedTreeNode nextone = null;
				String nodename = path.substring(0, idx);
				for (Enumeration iter = node.children(); iter.hasMoreElements();)
				{
					SortedTreeNode n = (SortedTreeNode)iter.nextElement();
					if (nodename.equals((String)n.getUserObject()))
					{
						nextone = n;
						break;
					}
				}
				if (nextone == null)
				{
					nextone = new SortedTreeNode(nodename);
					node.insertSorted(nextone);
				}
				parseNode(nextone, path.substring(idx+1));
			}
			else
			{
				node.insertSorted(new SortedTreeNode(path));
			}
		}
	}

	class SortedTreeNode extends DefaultMutableTreeNode
	{
		public SortedTreeNode(String s)
		{
			super(s);
		}

		/**
		 * Scans for the first child whose name sorts after the new one by String.compareTo, which
		 * is case-sensitive, so upper-case names come first; equal names go after existing ones.
		 * Example: with children a and c, inserting b lands at index 1, while inserting d falls
		 * through to add.
		 */
		public void insertSorted(SortedTreeNode node)
		{
			SortedTreeNode n = (getChildCount() == 0 ? null : (SortedTreeNode)getFirstChild());
			for ( ; n != null; n = (SortedTreeNode)n.getNextSibling())
			{
				if (((String)node.getUserObject()).compareTo((String)n.getUserObject()) < 0)
				{
					insert(node, getIndex(n));
					return;
				}
			}
			add(node);
		}
	}
	
	/**
	 * With no arguments, opens a filtered chooser for type 1 on a fixed folder. With two
	 * arguments, writes the BO cache file into the first folder from the jars in the second, then
	 * exits.
	 */
	public static void main(String args[])    
	{
		if (0 >= args.length)
		{		
			ChooseBeanDlg dlg = new ChooseBeanDlg("C:\\dev\\rel\\webframework\\CBO\\Apps\\jsp\\clarify\\agent\\en", 1, true);			
			dlg.setModal(true);
			dlg.show();
		}
		else if(2 != args.length)
		{
			System.out.println("Usage <BO Cache Dir> <Jar File Directory>");
		}
		// Generate the BO cache file from the jars in the given directory.
		else
		{
			String strBOCacheFileName = args[0] + "/" + BEAN_CACHE_FILES[3][0]; 
			String strJarFileDir = args[1];
			
			generateBOCache(strBOCacheFileName, strJarFileDir);
			
			System.exit(0);
		}
	}

	public String getWindowTitle()
	{
		return getTitle();
	}
}
