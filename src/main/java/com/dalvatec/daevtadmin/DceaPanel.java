package com.dalvatec.daevtadmin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* Class contains the tree, the popup menu for the tree, and the
* right panel that holds data about the tree node selected.
*/
public class DceaPanel extends JPanel
{
	/** The split pane holding the tree pane and right pane */
	private JSplitPane m_JSplitPane1 = new JSplitPane();

	/** layout for the panel */
	private BorderLayout m_BorderLayout1 = new BorderLayout();

	/** The popup menu for the tree */
	private DceaPopupMenu	m_Popup = new DceaPopupMenu( this );

	/** The right hand scroll pane */
	private JScrollPane m_ScrollPane1Right = new JScrollPane();

	/** The tree */
	private JTree	m_Tree = null;

	/** Root tree node */
	private DefaultMutableTreeNode m_Top = null;

	/** Programmatic event tree node */
	private DefaultMutableTreeNode m_PgNode = null;

	/**
	* Vector containing all the focus type tree nodes
	**/
	private Vector m_FoNodes = new Vector();

	/** Publisher tree node */
	private DefaultMutableTreeNode m_PuNode = null;

	/** Tree model */
	private DefaultTreeModel m_TreeModel = null;

	/** Reference to the frame which contains this panel */
	private DceaFrame m_Frame = null;

	/**
	* Keeps the tree path under the mouse when the popup menu is triggered
	*/
	private TreePath m_RightClickedItem = null;

	/**
	* A dummy panel so we can change the title name when no leaf is selected
	*/
	private DceaEventConfigurationPanel	m_DummyFO = null;

	/**
	* The focus object type used for new focus object events.
	**/
	private String m_sFoType = null;

	/**
	* The trigger object type.
	**/
	private String m_sTrgType = null;

	/** Used during copy and paste */
	private DceaTreeNodeObject	m_CopiedLeaf = null;

	/** Used during copy and paste */
	private String m_sSaveAsName = null;

	/** Tree path of the currently selected node */
	private TreePath	m_SelectedTreePath = null;

	/** Name of the file containing the leaf icon resource */
	private String		m_sLeafIconFile = "List_Item.gif";

	/** Icon for a tree leaf */
	private ImageIcon	m_LeafIcon = null;

	/**
	* Constructor for this class
	*/
	public DceaPanel( DceaFrame frame )
	{
		// The frame is stored before building the tree, because createTreeLeaves reports load
		// errors through it.
		m_Frame = frame;

		try
		{
			jbInit();
			createTreeLeaves();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	* Initialization function. Creates the tree.
	*/
	void jbInit() throws Exception
	{
		m_Top = new DefaultMutableTreeNode();
		m_TreeModel = new DefaultTreeModel( m_Top );
		createNodes( m_Top );
		m_Tree = new JTree( m_TreeModel );

		try
		{
			// Any failure loading the icon leaves m_LeafIcon null. getLeafIcon then returns null,
			// so leaves are drawn without an icon.
			m_LeafIcon = new ImageIcon( DceaPanel.class.getResource( m_sLeafIconFile ) );
		}
		catch( Exception  ex )
		{
			System.out.println( "Warning: Unable to find the leaf icon " + m_sLeafIconFile);
			m_LeafIcon = null;
		}

		m_Tree.setCellRenderer( new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent( JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus)
			{
				Component comp = super.getTreeCellRendererComponent(
					tree, value, sel, expanded, leaf, row, hasFocus);

				/*
				* get already-existing font name for leaves
				*/
				Font baseFont = comp.getFont();

				/*
				* Set to plain style first in order to reset
				* font style to plain (needed for the deleted case.
				*/
				Font plainFont = new Font(
					baseFont.getName(),
					Font.PLAIN,
					baseFont.getSize() );
				// The renderer returns one reused component for every cell, so the font is reset
				// to plain each time. Without this, the bold font of an active leaf would carry
				// over to the rows painted after it.
				comp.setFont( plainFont );

				if( !leaf ) // non-leaf nodes keep the plain font
					return( comp );

				DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode )value;
				if( dmtn != null )
				{
					// Only DceaTreeNodeObject leaves are styled. A focus-object group with no
					// children is also drawn as a leaf, but its user object is a String, so it
					// returns here before the cast. The exact class-name match means a subclass
					// would not be bolded.
					if( dmtn.getUserObject().getClass().getName().compareTo(
						"com.dalvatec.daevtadmin.DceaTreeNodeObject") != 0 )
					{
						return( comp );
					}

					DceaTreeNodeObject dtno = ( DceaTreeNodeObject )dmtn.getUserObject();
					if( dtno != null )
					{
						// An "inactive" value of "0" marks an active event or publisher, which is
						// drawn bold.
						if( dtno.getRow().getStringValue(
							"inactive").compareTo( "0" ) == 0)
						{ // if this leaf represents an active event
							Font boldFont = new Font(
								baseFont.getName(),
								Font.BOLD,
								baseFont.getSize() );
							comp.setFont( boldFont );
						}
					}
				}

				return( comp );
			}

			/**
			* Overrides the leaf icon.
			**/
			public Icon getLeafIcon()
			{
				return( m_LeafIcon );
			}
		});
		m_Tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION );
		JScrollPane jScrollPane1Left = new JScrollPane( m_Tree );
		// The divider position is restored from the configuration saved by
		// m_JSplitPane1_propertyChange.
		m_JSplitPane1.setDividerLocation( DataChangeEventAdmin.configuration.getDividerLocation() );
		m_JSplitPane1.setLeftComponent( jScrollPane1Left );
		m_JSplitPane1.setRightComponent( m_ScrollPane1Right );
		// Any property change on the split pane, not only a divider move, writes the current
		// divider location back to the configuration.
		m_JSplitPane1.addPropertyChangeListener(
			new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent e )
				{
					m_JSplitPane1_propertyChange( e );
				}
			});

		this.setLayout( m_BorderLayout1 );
		m_Tree.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				// Every mouse handler checks for the popup, because the popup trigger arrives on
				// press on some platforms and on release on others.
				m_Tree_mouseClicked( e );

				int selRow = m_Tree.getRowForLocation( e.getX(), e.getY() );
				m_Tree.getPathForLocation( e.getX(), e.getY() );

				if( selRow != -1 ) // if an item was clicked
				{
					// Clicking the path that is already selected fires no selection event. After
					// clearRightPanel has nulled m_SelectedTreePath, this forces the panel to be
					// shown again.
					if( m_SelectedTreePath == null )
						showSelectedTreeNode( true );
				} 
			}
			public void mouseReleased( MouseEvent e ) { m_Tree_mouseClicked( e ); }
			public void mouseClicked( MouseEvent e )
			{
				m_Tree_mouseClicked( e );
			}
		});
		m_Tree.addTreeSelectionListener( new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				m_Tree_nodeSelected( e );
			}
		});
		// The root is hidden, and root handles are shown so the top-level groups can still be
		// expanded.
		m_Tree.setRootVisible( false );
		m_Tree.setShowsRootHandles( true );
		this.add( m_JSplitPane1, BorderLayout.CENTER );

		m_DummyFO = new DceaEventConfigurationPanel();
	}

	/**
	* Creates the top-level tree nodes for this tree.
	**/
	private void createNodes( DefaultMutableTreeNode top)
	{
		m_PgNode = new DefaultMutableTreeNode("Programmatic Events");
		top.add( m_PgNode );

		m_PuNode = new DefaultMutableTreeNode("Publishers");
		top.add( m_PuNode );
	}

	/**
	* Returns the tree node object for the tree node named foNodeName.
	* The node for foNodeName is returned. If the node does not exist,
	* a new node is created and the newly-created node is returned.
	*/
	private DefaultMutableTreeNode getFocusObjectNode( String foNodeName )
	{
		DefaultMutableTreeNode treeNode = null;

		// Groups are matched by exact, case-sensitive string comparison. A new group is appended
		// after Programmatic Events and Publishers, so focus groups appear in the order they are
		// first seen.
		for( int i = 0; i < m_FoNodes.size(); i++ )
		{
			treeNode = ( DefaultMutableTreeNode )m_FoNodes.elementAt( i );

			String eventName = ( String )treeNode.getUserObject();
			if (eventName.compareTo( foNodeName ) == 0 )
				return( treeNode );
		}

		treeNode = new DefaultMutableTreeNode( foNodeName );
		m_FoNodes.add( treeNode );
		m_TreeModel.insertNodeInto( treeNode, m_Top, m_Top.getChildCount() );
		return( treeNode );
	}

	/**
	* Creates all the leaves for the tree.
	*/
	private void createTreeLeaves()
	{
		KdaAccess kdaAccess = null;
		KdaGenericTable evtHdrTable = null;
		KdaGenericTable pubHdrTable = null;
		Enumeration allRows = null;

		try
		{
			kdaAccess = DataChangeEventAdmin.configuration.getKdaAccess();
			evtHdrTable = kdaAccess.getTable("da_evt_hdr");
			allRows = evtHdrTable.enumRows();
		}
		catch( Exception ex )
		{
			m_Frame.showKdaErrorMessage( ex, evtHdrTable, null );
		}

		while( allRows != null && allRows.hasMoreElements() )
		{
			String evtName = null;
			KdaGenericRow row = null;
			String foObjType = null; // Focus object type
			int evtType = 0;

			try
			{
				row = ( KdaGenericRow )allRows.nextElement();
				evtName = row.getStringValue("event_name");
				String evtTypeStr = row.getStringValue("evt_gen_type");
				evtType = Integer.parseInt( evtTypeStr );
				foObjType = row.getStringValue("focus_obj_type");
			}
			catch( Exception ex )
			{
				m_Frame.showKdaErrorMessage( ex, evtHdrTable, row );
				continue;
			}

			DceaTreeNodeObject treeNode = new DceaTreeNodeObject( row );
			DefaultMutableTreeNode node =
				new DefaultMutableTreeNode( treeNode );
			DefaultMutableTreeNode foNode = null;

			// evt_gen_type values 0 to 2 go under the focus-object group named by focus_obj_type,
			// and 3 goes under Programmatic Events. Any other value is logged and the row is left
			// out of the tree.
			switch( evtType )  // Event type
			{
				case 0:
				case 1:
				case 2:
					foNode = getFocusObjectNode( foObjType );
					treeNode.setParent( foNode );
					m_TreeModel.insertNodeInto(
						node,
						foNode,
						foNode.getChildCount() );
					break;

				case 3: // Programmatic event
					treeNode.setParent( m_PgNode );
					m_TreeModel.insertNodeInto(
						node,
						m_PgNode,
						m_PgNode.getChildCount() );

					break;

				default:
					System.out.println("Unknown event type = " + evtType);
					break;
			}
		}

		try
		{
			pubHdrTable = kdaAccess.getTable( "da_pub_hdr" );
			allRows = pubHdrTable.enumRows();
		}
		catch( Exception ex )
		{
			m_Frame.showKdaErrorMessage( ex, pubHdrTable, null );
		}

		while( allRows != null && allRows.hasMoreElements() )
		{
			String pubName = null;
			KdaGenericRow row = null;

			row = ( KdaGenericRow )allRows.nextElement();
			pubName = row.getStringValue("publisher_name");

			DceaTreeNodeObject treeNode = new DceaTreeNodeObject( row );
			DefaultMutableTreeNode node =
				new DefaultMutableTreeNode( treeNode );

			treeNode.setParent( m_PuNode );
			m_TreeModel.insertNodeInto(
				node,
				m_PuNode,
				m_PuNode.getChildCount() );
		}
	}

	/**
	* Called when the divider between the tree panel and the right panel
	* moves.  We save its location.
	**/
	void m_JSplitPane1_propertyChange( PropertyChangeEvent e )
	{
		DataChangeEventAdmin.configuration.setDividerLocaton(
			m_JSplitPane1.getDividerLocation());
	}

	/**
	* Event handler for the tree
	* Also deals with mouse clicks for the pop-up menu
	**/
	void m_Tree_mouseClicked( MouseEvent e )
	{
		if( e.isPopupTrigger() )
		{
			// A cancelled save prompt aborts the popup, so the menu never acts while unsaved edits
			// are pending.
			if( isRightPanelDirty())
			{
				if( ( confirmSave() == false ) )
					return;
			}

			int pathCount = 0;
			m_RightClickedItem = m_Tree.getPathForLocation( e.getX(), e.getY() );
			if( m_RightClickedItem != null )
			{
				DefaultMutableTreeNode node =
					( DefaultMutableTreeNode )m_RightClickedItem.getLastPathComponent();

				// Path counts are: 1 for the hidden root, 2 for a group (Programmatic Events,
				// Publishers or a focus-object type), 3 for a leaf. pathCount stays 0 when nothing
				// is under the mouse, and the popup opens only for counts above 1.
				switch( pathCount = m_RightClickedItem.getPathCount() )
				{
					case 0:
						m_Popup.disableMenuItems();
						break;

					case 1:
						/** User has clicked on root...
						* which the user cannot see */
						/** Fall through */

					case 2: // They clicked on the type node
						m_Popup.initForNode( true );
						m_Popup.setNode( ( String )node.getUserObject() );
						break;

					case 3: // They clicked on the leaf
						m_Popup.initForLeaf();
						break;
				}
			}

			if( pathCount > 1 )
				m_Popup.show( e.getComponent(), e.getX(), e.getY() ); // show the popup menu
		}
	}

	/**
	* This gets called when the active tree node changes.
	**/
	public void m_Tree_nodeSelected( TreeSelectionEvent e )
	{
		// A null event means a programmatic call, which forces a redisplay. Real selection events
		// pass false, so reselecting the shown leaf does nothing.
		showSelectedTreeNode( e == null ? true : false );
	}

	/**
	* Shows the tree node panel.
	*/
	private void showSelectedTreeNode( boolean showSameNode )
	{
		TreePath tp = m_Tree.getSelectionPath();
		if( tp == null )
			return;

		// False means the user cancelled, or saving or reloading the previous leaf failed. The
		// selection is then put back on the leaf still shown.
		if( changeTreeNodeSelection( tp, showSameNode ) )
		{
			if( tp != null )
			{
				if( tp.getPathCount() > 2 )
				{ // They did not click on a group (eg focus object folder)
					m_SelectedTreePath = tp;

					m_Frame.enableCopyDeleteMenuItems( true );

					DefaultMutableTreeNode dmtn = ( DefaultMutableTreeNode )tp.getLastPathComponent();
					DceaTreeNodeObject dtno = ( DceaTreeNodeObject )dmtn.getUserObject();
					String parent = (String)dtno.getParent().getUserObject();

					// Each leaf builds its panel once and caches it on its DceaTreeNodeObject. The
					// panel type is chosen from the parent group's name, so these literals must
					// match the names given in createNodes.
					if( dtno.getPanel() == null )
					{
						if( parent.compareTo("Programmatic Events") == 0 )
						{
							dtno.setPanel( new DceaProgrammaticEventConfigurationPanel(
								this, dtno.getRow() ) );
						}
						else if( parent.compareTo("Publishers") == 0 )
						{
							dtno.setPanel( new DceaPublisherConfigurationPanel(
								this, dtno.getRow() ) );
						}
						else // It must be a focus object or its triggers
						{
							DceaEventConfigurationPanel p = new DceaEventConfigurationPanel( this, dtno.getRow() );
							dtno.setPanel( p );
						}
					}

					if( parent.compareTo("Programmatic Events") == 0 )
						getFrame().setTitle( "Programmatic Event Configuration" );
					else if( parent.compareTo("Publishers") == 0 )
						getFrame().setTitle( "Publisher Configuration" );
					else
						// This applies to focus objects && its triggers
						getFrame().setTitle( "Event Configuration" );

					(( DceaGenericPanel )dtno.getPanel()).refresh();
					// The viewport holds a single view, so adding the panel replaces whatever was
					// shown before.
					m_ScrollPane1Right.getViewport().add( dtno.getPanel(), null);
				}
				else
				{ // They clicked on a group (eg focus object folder)
					clearRightPanel();
					m_Tree.scrollPathToVisible( tp );
					m_Tree.setSelectionPath( tp );
					getFrame().setTitle( null );
				}
			}
		}
		else
		{
			m_Tree.scrollPathToVisible( m_SelectedTreePath );
			m_Tree.setSelectionPath( m_SelectedTreePath );
		}
	}

	/**
	* If buffers are dirty, pop up a "save changes" 
	* dialog.
	* returns false if the user selects cancel or an error occurs while
	* committing.
	* returns true in all other cases.
	**/
	public boolean confirmSave()
	{
		if( DataChangeEventAdmin.configuration.getKdaAccess().isDirty() ||
			isRightPanelDirty() )
		{
			// A leaf must be selected whenever either the KdaAccess data or the right panel is
			// dirty, since its name is used in the prompt.
			DefaultMutableTreeNode dmtn =
				(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
			DceaTreeNodeObject dtno =
				(DceaTreeNodeObject)dmtn.getUserObject();

			int answer = JOptionPane.showOptionDialog( this,
				"Save changes to " + dtno.getName() + "?",
				"Save Changes",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				null );

			// Closing the dialog without a choice returns CLOSED_OPTION, which counts as Cancel.
			if( answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION )
			{ // Cancel the tree selection
				return( false );
			}
			else if( answer == JOptionPane.YES_OPTION )
			{ // save
				try
				{
					// A dirty panel saves through its own save(). Otherwise only the
					// KdaAccess-level changes are pending, and they are committed directly.
					if( isRightPanelDirty() )
					{
						if( saveRightPanel() )
							return( true );
						return( false );
					}
					else
						commit();
					return( true );
				}
				catch( Exception ex )
				{
					JOptionPane.showMessageDialog(
						this,
						"Failed to Save data " + ex.toString(),
						"Commit Error",
						JOptionPane.ERROR_MESSAGE );
					return( false );
				}
			}
			else if( answer == JOptionPane.NO_OPTION )
			{ // reload
				try
				{
					// Answering No discards all uncommitted changes by reloading from KdaAccess.
					DataChangeEventAdmin.configuration.getKdaAccess().reload();
					return( true );
				}
				catch( Exception ex )
				{
					JOptionPane.showMessageDialog(
						m_Frame,
						"Reload Failed " + ex.toString(),
						"Reload error",
						JOptionPane.ERROR_MESSAGE );
					return( false );
				}
			}
		}

		return( true );
	}

	/**
	* Selects the newTreePath tree item.
	**/
	private boolean changeTreeNodeSelection(
		TreePath newTreePath,
		boolean showSameNode )
	{
		if( newTreePath != null )
		{
			// Selecting a group, or selecting anything when no leaf is shown yet, never needs a
			// save prompt.
			if( newTreePath.getPathCount() < 3 ) // They didn't select
				// a leaf, just a group (programmatic events, etc)
				return( true );
		}
		else
		{
			return( true );
		}

		if( m_SelectedTreePath == null )
			return( true );

		// Reselecting the leaf already shown returns false unless a redisplay is forced. The
		// caller treats false like a cancel and reselects m_SelectedTreePath, which is the same
		// node, so nothing is rebuilt.
		if( !showSameNode )
		{
			if( m_SelectedTreePath.getLastPathComponent() ==
				newTreePath.getLastPathComponent() )
			{
				return( false );
			}
		}

		DefaultMutableTreeNode dmtn =
			(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
		DceaTreeNodeObject dtno =
			(DceaTreeNodeObject)dmtn.getUserObject();
		DceaGenericPanel panel = (DceaGenericPanel)dtno.getPanel();
		if( panel == null )
			return( true );

		if( panel.isDirty() )
		{ // Panel has changed content
			int answer = JOptionPane.showOptionDialog( m_Frame,
				"Save changes to " + dtno.getName() + "?",
				"Save Changes",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				null );

			if( answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION )
			{ // Cancel the tree selection
				return( false );
			}

			if( answer == JOptionPane.NO_OPTION )
			{
				try
				{
					DataChangeEventAdmin.configuration.getKdaAccess().reload();
				}
				catch( Exception ex )
				{
					JOptionPane.showMessageDialog(
						m_Frame,
						"Reload Failed " + ex.toString(),
						"Reload error",
						JOptionPane.ERROR_MESSAGE );
					return( false );
				}

				// A row that was never committed has nothing left after the reload, so its leaf is
				// removed. Removing it also drops a focus group it leaves empty.
				if( dtno.getRow().isNew() )
				{ // They didn't save ("commit") the data to the daemon.
					// Remove the entry from the tree
					removeNodeFromTree( dmtn );
				}
			}
			else if( answer == JOptionPane.YES_OPTION )
			{
				try
				{
					if( !panel.save() )
						return( false );
				}
				catch( Exception ex )
				{
					JOptionPane.showMessageDialog(
						m_Frame,
						"Commit Failed " + ex.toString(),
						"Reload error",
						JOptionPane.ERROR_MESSAGE );
					return( false );
				}
			}
		}

		return( true );
	}

	/**
	* Shows a programmatic event panel, publisher panel, or a focus object
	* panel.
	*/
	public void showPanel( String panelName, String leafName )
	{
		DataChangeEventAdmin.configuration.getKdaAccess();
		DceaTreeNodeObject leaf = null;

		if( panelName.compareTo("Programmatic Events") == 0 )
		{
			leaf = addNewLeaf( leafName, "Programmatic Events", true );
			DceaProgrammaticEventConfigurationPanel pgEvtConf =
				new DceaProgrammaticEventConfigurationPanel(
					this,
					leaf.getRow() );
			m_ScrollPane1Right.getViewport().add( pgEvtConf, null );
			getFrame().setTitle( "Programmatic Event Configuration" );
			leaf.setPanel( pgEvtConf );
			pgEvtConf.onShow();
		}
		else if( panelName.compareTo("Publishers") == 0 )
		{
			leaf = addNewLeaf( leafName, "Publishers", true );
			DceaPublisherConfigurationPanel pubConf =
				new DceaPublisherConfigurationPanel(
					this,
					leaf.getRow() );
			m_ScrollPane1Right.getViewport().add( pubConf, null );
			leaf.setPanel( pubConf );
			getFrame().setTitle( "Publisher Configuration" );
			pubConf.onShow();
		}
		else if( panelName.startsWith("Focus Object") )
		{
			leaf = addNewLeaf( leafName, "Focus Object", true );

			DceaEventConfigurationPanel evtConf =
				new DceaEventConfigurationPanel( this, leaf.getRow() );
			m_ScrollPane1Right.getViewport().add( evtConf, null );
			leaf.setPanel( evtConf );
			evtConf.refresh();
			evtConf.onShow();
			getFrame().setTitle( "Event Configuration" );
		}
	}

	/**
	* Changes each leaf's name.   Should be called after a rename
	* or save as.
	**/
	public void updateTreeLeafName( String leafName )
	{
		updateTreeLeafNames( m_PgNode );
		updateTreeLeafNames( m_PuNode );
		for( int i = 0; i < m_FoNodes.size(); i++ )
		{
			DefaultMutableTreeNode node =
				(DefaultMutableTreeNode)m_FoNodes.get(i);

			updateTreeLeafNames( node );
		}
	}

	/**
	* Changes each leaf name for all the leaves beneath the node dmtn
	**/
	private void updateTreeLeafNames( DefaultMutableTreeNode dmtn )
	{
		Enumeration enumr = dmtn.children();
		while( enumr.hasMoreElements() )
		{
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode)enumr.nextElement();
			m_TreeModel.nodeChanged(tn);
		}
	}

	/**
	* Adds a new leaf to various spots in the tree.
	* Note that the tree structure is stored in multiple places
	* including 1. the DceaTreeNodeObject, and 2. m_Tree.
	* @param newLeafName
	* @param parentNodeName
	* @param select True if the newly-created leaf should be selected
	*/
	public DceaTreeNodeObject addNewLeaf(
		String newLeafName,
		String parentNodeName,
		boolean select)
	{
		DefaultMutableTreeNode parentNode = null;
		KdaGenericRow row = null;
		KdaGenericTable kdaTable = null;

		if( parentNodeName == null )
		{ // if we should figure out the parent node name
			TreePath tp = m_Tree.getSelectionPath();
			// The group under the hidden root is the second path component, so a selection must
			// exist when no parent name is given.
			parentNodeName = tp.getPathComponent( 1 ).toString();
		}

		if( parentNodeName.compareTo("Publishers") == 0 )
		{
			parentNode = m_PuNode;
			kdaTable = DataChangeEventAdmin.configuration.getKdaAccess().getTable("da_pub_hdr");

			row = kdaTable.newRow();
			row.setValue( "publisher_name", newLeafName );
		}
		else if( parentNodeName.compareTo("Programmatic Events") == 0 )
		{
			parentNode = m_PgNode;
			kdaTable = DataChangeEventAdmin.configuration.getKdaAccess().getTable("da_evt_hdr");

			row = kdaTable.newRow();
			row.setValue( "event_name", newLeafName );
			// New programmatic events start inactive ("1"), so they are drawn plain and can be
			// deleted.
			row.setValue( "inactive", "1" );
		}
		else if( parentNodeName.startsWith("Focus Object" ))
		{
			// Focus-object leaves go under the group for m_sFoType, which must be set through
			// setFocusObjectType beforehand. The group is created if it does not exist yet.
			DefaultMutableTreeNode foNode = getFocusObjectNode( m_sFoType );
			parentNode = foNode;
			kdaTable = DataChangeEventAdmin.configuration.getKdaAccess().getTable("da_evt_hdr");

			row = kdaTable.newRow();
			row.setValue( "event_name", newLeafName );
			row.setValue( "focus_obj_type", m_sFoType );
		}

		DceaTreeNodeObject treeNode = new DceaTreeNodeObject( row );
		DefaultMutableTreeNode node = new DefaultMutableTreeNode( treeNode );

		m_TreeModel.insertNodeInto(
			node,
			parentNode,
			parentNode.getChildCount() );
		treeNode.setParent( parentNode );

		// m_SelectedTreePath points at the new leaf even when select is false.
		m_Tree.scrollPathToVisible(( m_SelectedTreePath = new TreePath( node.getPath() )));
		if( select )
		{
			m_Tree.setSelectionPath( m_SelectedTreePath );
			m_Frame.enableCopyDeleteMenuItems( true );
		}

		return( treeNode );
	}

	/**
	* Returns a reference to the frame that contains this panel.
	*/
	public DceaFrame getFrame()
	{
		return( m_Frame );
	}

	/**
	* Removes the currently-selected leaf.
	*/
	public void removeSelectedLeaf()
	{
		// Get a reference to the current selected node and its user object
		TreePath currentSelection = m_Tree.getSelectionPath();

		// Only leaves are removed. Group nodes, at path count 2 or less, are left alone. The row
		// is deleted in KdaAccess but not committed here.
		if( currentSelection.getPathCount() > 2 ) // They did not click on
		{ // "programmatic events" or "publishers" or "focus object" folder
			DefaultMutableTreeNode currentNode =
				(DefaultMutableTreeNode)
				currentSelection.getLastPathComponent();

			DceaTreeNodeObject tno = (DceaTreeNodeObject)currentNode.getUserObject();

			try
			{
				DataChangeEventAdmin.configuration.getKdaAccess().deleteRow( tno.getRow() );
			}
			catch( Exception ex )
			{
				getFrame().showKdaErrorMessage( ex, tno.getRow().getTable(), tno.getRow() );
				return;
			}

			removeNodeFromTree( currentNode );
			m_SelectedTreePath = null;
		}
	}

	/**
	* Removes the node treeNode from the m_Tree tree.
	**/
	private void removeNodeFromTree( DefaultMutableTreeNode treeNode )
	{
		DceaTreeNodeObject node =
			(DceaTreeNodeObject)treeNode.getUserObject();

		m_TreeModel.removeNodeFromParent( treeNode );

		// The parent comes from the DceaTreeNodeObject rather than from treeNode, because
		// removeNodeFromParent has already detached treeNode and its own parent link is gone.
		DefaultMutableTreeNode parentTreeNode = node.getParent();
		if(
			( parentTreeNode == m_PuNode ) ||
			( parentTreeNode == m_PgNode ) )
		{
			return;
		}

		// Focus-object groups exist only while they hold leaves. The emptied group is removed from
		// both the tree and m_FoNodes, so getFocusObjectNode recreates it on demand.
		if( parentTreeNode.getChildCount() == 0 )
		{ // This was the last child, get rid of the parent

			m_TreeModel.removeNodeFromParent( parentTreeNode );
			m_FoNodes.remove( parentTreeNode );
		}
		else
		{
			return;
		}
	}

	/**
	* Returns the user text from the tree node selected
	* eg "StoreToAll"
	**/
	public String getSelectedLeaf()
	{
		TreePath currentSelection = m_Tree.getSelectionPath();

		DefaultMutableTreeNode tn = (DefaultMutableTreeNode)currentSelection.getLastPathComponent();
		DceaTreeNodeObject tno = (DceaTreeNodeObject)tn.getUserObject();
		return( tno.getName() );
	}

	/**
	* Deletes the event node chosen from the right mouse click
	*/
	public void popupDeleteActionPerformed()
	{
		DefaultMutableTreeNode currentNode =
			(DefaultMutableTreeNode)m_RightClickedItem.getLastPathComponent();

		deleteNode( currentNode );
	}

	/**
	* Deletes the event node chosen from the Delete menu item
	* The distinction is needed since the selected tree item
	* might differ from the one right-clicked. If you chose the delete
	* menu item but right-clicked another event, the other event would be
	* deleted.
	*/
	public void menuDeleteActionPerformed()
	{
		// This acts on the selected leaf, not the right-clicked one.
		deleteNode(
			(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent());
	}

	/**
	* Deletes a tree node
	*/
	private boolean deleteNode( DefaultMutableTreeNode mutableNode )
	{
		DceaTreeNodeObject tno = (DceaTreeNodeObject)mutableNode.getUserObject();

		// Allow the user to delete an inactive event
		try
		{
			if( tno.getRow().getTable().getTableName().compareTo("da_pub_hdr") == 0 )
			{
				Vector relatedRows =
					DataChangeEventAdmin.configuration.getKdaAccess().findRelatedRows(
						tno.getRow(),
						"da_pub_evt");

				if( relatedRows.size() > 0 )
				{ // They are attempting to delete a published object

					JOptionPane.showMessageDialog( m_Frame,
						"This publisher cannot be deleted. It has related events.",
						"Delete publisher header",
						JOptionPane.WARNING_MESSAGE );

					return( false );
				}
			}
			// The checks run in this order: a publisher with rows in da_pub_evt, then any active
			// row, then any row whose owner is "0". Each one refuses the deletion.
			if( tno.getRow().getStringValue(
				"inactive").compareTo( "0" ) == 0)
			{
				JOptionPane.showMessageDialog( m_Frame,
					"This event/publisher is active. It cannot be deleted. Make it inactive, save it and then attempt to delete. ",
					"Warning",
					JOptionPane.WARNING_MESSAGE );

				return( false );
			}

			if( tno.getRow().getStringValue(
				"owner").compareTo( "0" ) == 0)
			{
				JOptionPane.showMessageDialog( m_Frame,
					"Clarify is the owner of this event/publisher. It cannot be deleted.",
					"Warning",
					JOptionPane.WARNING_MESSAGE );

				return( false );
			}
		}
		catch( Exception ex )
		{
			getFrame().showKdaErrorMessage( ex, tno.getRow().getTable(), tno.getRow() );
			return( false );
		}

		int answer = JOptionPane.showConfirmDialog( m_Frame,
			"Are you sure you want to delete " + mutableNode.toString() + " ?",
			"Confirm Deletion",
			JOptionPane.YES_NO_OPTION );

		if( answer != JOptionPane.YES_OPTION )
			return( false );

		try
		{
			// The deletion is committed and reloaded at once, with no separate Save step. If it
			// throws, the tree and the copy source are left untouched.
			DataChangeEventAdmin.configuration.getKdaAccess().deleteRow( tno.getRow() );

			// delete immediately
			commit();
			reload();

		}
		catch( Exception ex )
		{
			getFrame().showKdaErrorMessage( ex, tno.getRow().getTable(), tno.getRow() );
			return( false );
		}

		// A deleted leaf must not stay the copy source.
		if( m_CopiedLeaf == mutableNode.getUserObject() )
			m_CopiedLeaf = null; // clear it

		if( m_SelectedTreePath != null )
		{
			// If the deleted leaf was the one shown, the right panel is cleared. Otherwise the
			// shown panel is refreshed, because the reload replaced the data behind it.
			if( m_SelectedTreePath.getLastPathComponent() == mutableNode )
			{ // They deleted the selected leaf
				clearRightPanel();
			}
			else
			{
				DefaultMutableTreeNode cnode =
					(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
				DceaTreeNodeObject leaf = (DceaTreeNodeObject)cnode.getUserObject();
				((DceaGenericPanel)leaf.getPanel()).refresh();
			}
		}

		// The tree node is removed last, only after the commit has succeeded.
		removeNodeFromTree( mutableNode );
		return( true );
	}

	/**
	* Copies the right-clicked leaf under a new name
	**/
	public void popupCopyActionPerformed()
	{
		// Get a reference to the current selected node
		DefaultMutableTreeNode currentNode =
			(DefaultMutableTreeNode)m_RightClickedItem.getLastPathComponent();
		DceaTreeNodeObject treeNodeObject =
			(DceaTreeNodeObject)currentNode.getUserObject();

		DceaGenericPanel panel = (DceaGenericPanel)treeNodeObject.getPanel();
		if( panel != null )
		{
			if( panel.isDirty() )
			{
				if( !confirmSave() )
					return;
			}
		}

		m_sSaveAsName = null;
		// The dialog repeats until the name is valid or the user cancels. After the first pass it
		// is prefilled with the last rejected name.
		do
		{
			DceaSaveAs saveAsDialog = new DceaSaveAs(
				getFrame(),
				"Save As",
				true );
			saveAsDialog.setObjectName(
				m_sSaveAsName == null ?
				"Copy_of_" + treeNodeObject.getName() :
				m_sSaveAsName );

			saveAsDialog.setLocationRelativeTo( getFrame() );
			saveAsDialog.show(); // modal
			m_sSaveAsName = saveAsDialog.getObjectName();
			if( saveAsDialog.getObjectName() == null )
				return; // They cancelled

		} while( !isValidName( m_sSaveAsName, treeNodeObject ) );

		m_CopiedLeaf = ( DceaTreeNodeObject )currentNode.getUserObject();
		pasteActionPerformed();
	}

	/**
	* Returns true if this object name is valid.
	* @param name
	* @param treeNodeObject the leaf being copied
	**/
	private boolean isValidName(
		String name, 
		DceaTreeNodeObject treeNodeObject )
	{
		if( name == null || name.length() == 0 )
		{
			JOptionPane.showMessageDialog(
				getFrame(),
				"Object name cannot be empty.",
				"Input error",
				JOptionPane.ERROR_MESSAGE );

			return( false );
		}

		// Names may be 1 to 32 characters long. "Copy_of_" adds 8 characters, so a source name
		// longer than 24 gives a default that must be shortened. For example, a 30-character name
		// gives 38.
		if( name != null && name.length() > 32 )
		{
			JOptionPane.showMessageDialog(
				getFrame(),
				"Object name cannot be of length greater than 32.",
				"Input error",
				JOptionPane.ERROR_MESSAGE );

			return( false );
		}

		// Only the space character is rejected here; other whitespace passes this test.
		if( name.indexOf(" ") != -1 )
		{
			JOptionPane.showMessageDialog(
				getFrame(),
				"Object name cannot contain white space.",
				"Input error",
				JOptionPane.ERROR_MESSAGE );
			return( false );
		}

		boolean isDuplicate = false;

		// Uniqueness is checked against publisher_name for publishers and against event_name for
		// every other leaf.
		if( treeNodeObject.getParent() == m_PuNode )
		{
			KdaGenericTable table =
				DataChangeEventAdmin.configuration.getKdaAccess().getTable(
				"da_pub_hdr");

			isDuplicate = table.exists(
				"publisher_name",
				name,
				"");
		}
		else
		{
			KdaGenericTable table =
				DataChangeEventAdmin.configuration.getKdaAccess().getTable(
				"da_evt_hdr");

			isDuplicate = table.exists(
				"event_name",
				name,
				"");
		}

		if( isDuplicate == true )
		{
			JOptionPane.showMessageDialog(
				getFrame(),
				name + " already exists.  Please use a different name.",
				"Input error",
				JOptionPane.ERROR_MESSAGE );

			return( false );
		}

		return( true );
	}

	/**
	* Copies the selected leaf under a new name
	**/
	public void menuCopyActionPerformed()
	{
		// Get a reference to the current selected node
		TreePath currentSelection = m_Tree.getSelectionPath();

		DefaultMutableTreeNode tn = ( DefaultMutableTreeNode )currentSelection.getLastPathComponent();
		DceaTreeNodeObject tno = ( DceaTreeNodeObject )tn.getUserObject();

		DceaGenericPanel panel = ( DceaGenericPanel )tno.getPanel();
		if( panel != null )
		{
			if( panel.isDirty() )
			{
				if( !confirmSave() )
					return;
			}
		}

		DceaSaveAs saveAsDialog = new DceaSaveAs(
			getFrame(),
			"Save As",
			true );
		saveAsDialog.setObjectName( "Copy_of_" + tno.getName() );
		saveAsDialog.setLocationRelativeTo( getFrame() );
		saveAsDialog.show(); // modal

		m_sSaveAsName = saveAsDialog.getObjectName();
		if( saveAsDialog.getObjectName() == null )
			return; // They cancelled

		// Unlike the popup copy, an invalid name here ends the copy with no retry.
		if( isValidName( m_sSaveAsName, tno ) == false)
			return;

		m_CopiedLeaf = tno;
		pasteActionPerformed();
	}

	/**
	* Creates a new event, triggers, or programmatic event configuration screens
	*/
	public void popupAddActionPerformed()
	{
		// The node name was stored by the popup when a group was right-clicked. Any name other
		// than the two fixed groups is treated as a focus-object type.
		String nodeName = m_Popup.getNode();

		if( nodeName.compareTo("Programmatic Events") == 0 )
		{
			getFrame().jMenuEditNewPgEvent_actionPerformed(null);
		}
		else if( nodeName.compareTo("Publishers") == 0 )
		{
			getFrame().jMenuEditNewPublisher_actionPerformed(null);
		}
		else
		{
			getFrame().createNewFocusObject(nodeName);
		}
	}

	/**
	* Changes the copied leaf's values then saves it and creates
	* an additional leaf in m_Tree.
	**/
	public void pasteActionPerformed()
	{
		String selectedObj = null;
		// Copies of focus-object leaves take their focus_obj_type from the group name of the
		// source leaf.
		if( ( m_CopiedLeaf.getParent() != m_PgNode ) &&
			( m_CopiedLeaf.getParent() != m_PuNode ) )
		{ // It's a focus object or one of its triggers

			selectedObj = (String)m_CopiedLeaf.getParent().getUserObject();
			if( selectedObj == null )
				return;
		}

		// Keep a reference to the new local object
		DceaTreeNodeObject tno = null;

		try
		{
			// Update the local leaf object
			tno = new DceaTreeNodeObject( m_CopiedLeaf );

			if( selectedObj != null )
				tno.getRow().setValue( "focus_obj_type", selectedObj );

			if( m_CopiedLeaf.getParent() == m_PuNode )
				tno.getRow().setValue( "publisher_name", m_sSaveAsName );
			else
				tno.getRow().setValue( "event_name", m_sSaveAsName );

			// Copies get owner "1", so the owner check in deleteNode lets them be deleted later.
			tno.getRow().setValue( "owner", "1" );

			// save the copy immediately
			commit();
			reload();

		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( getFrame(), ex.toString(), "Copy error", JOptionPane.ERROR_MESSAGE );
			return;
		}

		DefaultMutableTreeNode node = new DefaultMutableTreeNode( tno );
		if( selectedObj == null )
		{ // programmatic event or publisher
			m_TreeModel.insertNodeInto( node, tno.getParent(), tno.getParent().getChildCount() );
		}
		else
		{
			DefaultMutableTreeNode parentNode = getFocusObjectNode( selectedObj );
			m_TreeModel.insertNodeInto( node, parentNode, parentNode.getChildCount() );
		}

		// Now, show the selected tree node and highlight it
		TreePath tp = new TreePath( node.getPath() );
		m_Tree.scrollPathToVisible( tp );
		m_Tree.setSelectionPath( tp );
		showSelectedTreeNode( false );
	}

	public void setFocusObjectType( String foType )
	{
		m_sFoType = foType;
	}

	public String getFocusObjectType()
	{
		return( m_sFoType );
	}

	public void setTriggerObjectType( String tType )
	{
		m_sTrgType = tType;
	}

	public String getTriggerObjectType()
	{
		return( m_sTrgType );
	}

	/**
	* Clears the right-side panel.
	*/
	public void clearRightPanel()
	{
		// Adding a null view empties the right side. The selection path is then reset and
		// copy/delete are disabled.
		m_ScrollPane1Right.getViewport().add( ( JPanel )null, null );
		m_SelectedTreePath = null;
		getFrame().enableCopyDeleteMenuItems( false );
	}

	/**
	* Returns true if the right panel is dirty.
	**/
	public boolean isRightPanelDirty()
	{
		// With no leaf shown, there is nothing to be dirty.
		if( m_SelectedTreePath == null )
			return( false );

		DefaultMutableTreeNode dmtn =
			(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
		DceaTreeNodeObject dtno =
			(DceaTreeNodeObject)dmtn.getUserObject();

		DceaGenericPanel panel = ( DceaGenericPanel )dtno.getPanel();

		if( panel == null )
			return( false );

		return( panel.isDirty() );
	}

	/**
	* Returns true if the panel successfully saved.
	**/
	public boolean saveRightPanel()
	{
		// With no leaf or no panel, there is nothing to save, and that counts as success.
		if( m_SelectedTreePath == null )
			return( true );

		DefaultMutableTreeNode dmtn =
			(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
		DceaTreeNodeObject dtno =
			(DceaTreeNodeObject)dmtn.getUserObject();

		DceaGenericPanel  panel = (DceaGenericPanel)dtno.getPanel();
		if( panel == null )
			return( true );

		return( panel.save() );
	}

	/**
	* Returns the right-side panel's name
	**/
	public String getRightPanelName()
	{
		DefaultMutableTreeNode dmtn =
				(DefaultMutableTreeNode)m_SelectedTreePath.getLastPathComponent();
		DceaTreeNodeObject dtno =
				(DceaTreeNodeObject)dmtn.getUserObject();
		return( dtno.getName() );
	}

	/**
	* Shows the dummy focus object screen, which we use when
	* no leaf is selected in the tree
	**/
	void showDummyFocusObjectScreen()
	{
		m_ScrollPane1Right.getViewport().add( m_DummyFO, null );
		m_DummyFO.setVisible( true );
		getFrame().setTitle( "Event Configuration" );
	}

	/**
	* Hides the dummy focus object screen, which we use when
	* no leaf is selected in the tree
	**/
	void hideDummyFocusObjectScreen( boolean showSelectedNode )
	{
		m_DummyFO.setVisible( false );
		getFrame().setTitle( "" );

		// The selected leaf is redisplayed only on request, forcing a redraw even of the same
		// node.
		if( showSelectedNode )
			showSelectedTreeNode( true );
	}

	void commit() throws Exception
	{
		// The wait cursor is always restored in finally, and the exception still propagates to the
		// caller.
		Cursor oldCursor = getCursor();
		try
		{
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			DataChangeEventAdmin.configuration.getKdaAccess().commit();
		}
		catch( Exception e )
		{
			throw( e );
		}
		finally
		{
			setCursor( oldCursor );
		}
	}

	void reload() throws Exception
	{
		Cursor oldCursor = getCursor();
		try
		{
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			DataChangeEventAdmin.configuration.getKdaAccess().reload();
		}
		catch( Exception e )
		{
			throw( e );
		}
		finally
		{
			setCursor( oldCursor );
		}
	}
}
