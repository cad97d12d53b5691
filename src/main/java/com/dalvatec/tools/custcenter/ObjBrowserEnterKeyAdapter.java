package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.common.CustUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is an adapter class for keyboard intervention on to the
 * ObjectBrowserTree
 */
public class ObjBrowserEnterKeyAdapter extends KeyAdapter {

	/**
	 * This is used to get the selected item
	 */	  
	ObjBrowserTree parentTree = null;  

	/**
	 * Constructor takes the parent ObjBrowserTree
	 */
	public ObjBrowserEnterKeyAdapter(ObjBrowserTree tree)
	{
		parentTree = tree;  
	}

	/**
	 * This method is called when a key is pressed. If the key
	 * is F1(view documentation), ENTER( expand the item), SHIFT-F10( bring up the
	 * item menu), F5(Refresh) or ALT-LEFT/ALT-RIGHT (previous/next object), this
	 * method calls the appropriate function to do the work.
	 * @param e The keyboard event object associated with the keyPressed
	 */
	@Override
	public void keyPressed( KeyEvent e)
	{
		CustCenterFrame frame = CustCenter.getMainFrame();

		DefaultMutableTreeNode dmtn = parentTree.getCurrentTreeNode();
		if ( e.getKeyCode() == KeyEvent.VK_F1)
		{
			if(CustUtil.IS_LOGIN_TO_CLFY_DB == true && dmtn != null){
				SimpleNodeInfo sni = (SimpleNodeInfo) dmtn.getUserObject();
				if (sni.isJavaFile())
				{
					if ( frame.isCD2RootDirectorySet() == true)
					{
						frame.launchDocumentation(sni);
					}
				}
			}
			// F1 is consumed even when no documentation is launched, so the key does nothing else
			// in the tree.
			e.consume();
		}
		else if ( e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if( dmtn != null && dmtn.getUserObject() != null)
			{
				try{
					SimpleNodeInfo sni = (SimpleNodeInfo) dmtn.getUserObject();   
					// Nodes of type 7 are not opened as a new root.
					if (sni.getType() == 7){
						parentTree.popup.setVisible(false);
						e.consume();
						return;
					}
					String strObj = sni.getName();
					frame.initRootNode( strObj, true);                           
				} catch( Exception ex){
					ex.printStackTrace();
				}
			}
			// The popup is hidden after Enter whether or not the node opened.
			parentTree.popup.setVisible(false);
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_F10)
		{
		  // Shift+F10 toggles the popup, while F10 alone is left unconsumed.
		  if( e.isShiftDown())
		  {
            if( parentTree.popup.isVisible())
            {
              parentTree.popup.hidePopup();
            }
            else if (dmtn != null)
			{
			  String strObj =  ((SimpleNodeInfo)dmtn.getUserObject()).getName();

				int[] nRows = parentTree.getSelectionRows();
				// Uses the first selected row, so a selection is expected. The popup is placed at
				// the centre of that row's bounds.
				Rectangle rect = parentTree.getPathBounds(parentTree.getPathForRow(nRows[0]));
				Point p = new Point((int)rect.getX(), (int)rect.getY());
				p.x += (int)rect.getWidth()/2;
				p.y += (int)rect.getHeight()/2;
			    parentTree.popup.showPopup(strObj, parentTree, p);
            }
            e.consume();
          } //shiftdown
          
		} //key
        else if( ( e.getKeyCode() == KeyEvent.VK_F5))
        {
		  parentTree.refreshTree();
          e.consume();
		}
        else if( ( e.getKeyCode() == KeyEvent.VK_LEFT) && (e.isAltDown() ) )
        {
		  parentTree.getParentFrame().showPreviousObject();
          e.consume();
		}
		else if( ( e.getKeyCode() == KeyEvent.VK_RIGHT) && (e.isAltDown() ) )
        {
		  parentTree.getParentFrame().showNextObject();
          e.consume();
		}

	}

}
