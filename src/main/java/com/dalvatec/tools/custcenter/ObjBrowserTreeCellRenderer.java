/*
 * Renders each cell of an object browser tree, choosing the icon from the node's SimpleNodeInfo
 * and styling section-title nodes differently from object nodes. The constructor loads every icon
 * once, and getTreeCellRendererComponent reuses them for each cell. It lets the base renderer set
 * text and selection state, then picks the icon through setNodeIcon and getNodeIcon and sets a
 * tooltip. Nodes whose text matches a fixed title list are drawn bold with a border and no folder
 * icons; all other nodes are plain. Colours, fonts, borders and folder icons are renderer-wide
 * state that carries from one cell to the next.
 */
package com.dalvatec.tools.custcenter;

import com.dalvatec.tools.resource.CustResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ObjBrowserTreeCellRenderer extends DefaultTreeCellRenderer {

	private Icon m_iconWBNode =  null;
	private Icon m_iconJSPNode = null;
	private Icon m_iconLBNode = null;
	private Icon m_iconSBNode = null;
	private Icon m_iconXBNode = null;
	private Icon m_iconForwardJSPNode = null;
	private Icon m_iconReverseJSPNode = null;
	private Icon m_iconForwardWBNode = null;
	private Icon m_iconReverseWBNode = null;
	private Icon m_iconIndentedLBNode = null;
	private Icon m_iconIndentedSBNode = null;
	private Icon m_iconIndentedXBNode = null;
	private Icon m_iconIndentedJSPNode = null;
	private Icon m_iconXFilterNode = null;
	private Icon m_iconLoadBeanDisabled = null;
	private Icon m_iconSaveBeanDisabled = null;
	private Icon m_iconWorkerBeanRArrowDisabled = null;
	private Icon m_iconWorkerBeanLArrowDisabled = null;
	private Icon m_iconWorkerBeanNoArrowDisabled = null;
	private Icon m_iconUnknownObject = null;
	private Icon m_iconXBeanDisabled = null;

	private Icon m_iconBulkLoadWBNoArrow = null;
	private Icon m_iconBulkLoadWBRightArrow = null;
	private Icon m_iconBulkLoadWBLeftArrow = null;
	
	Color m_foregroundColor = null;
	Color m_backgroundColor = null;	

	/**
	 * Fixed section titles. A node whose display text equals one of these is styled as a label
	 * rather than as an object.
	 */
	public final String[] m_astrLabelNodes =
	{
		ObjBrowserTree.STR_DEFAULT_ROOT_NODE,
		ObjBrowserTree.STR_TITLE_NEXT_PAGES,
		ObjBrowserTree.STR_TITLE_PREVIOUS_PAGES,
		ObjBrowserTree.STR_TITLE_NEXT_JSP,
		ObjBrowserTree.STR_TITLE_CALLING_JSP,
		ObjBrowserTree.STR_TITLE_JSP_USING_LB,
		ObjBrowserTree.STR_TITLE_WB_USING_LB,
		ObjBrowserTree.STR_TITLE_WB_USING_SB,
		ObjBrowserTree.STR_TITLE_INCLUDE_PAGES,
		ObjBrowserTree.STR_TITLE_PAGE_CLASSES,
		Constants.STR_JSPS_CALLING_XFILTER,
		Constants.STR_JSPS_USING_XFILTER,
		Constants.STR_XFILTER_USED_BY_JSP,
		Constants.STR_LOOKUP,
		Constants.STR_INCLUDED_WB,
		Constants.STR_PARENT_JSPS,
		ObjBrowserTree.STR_TITLE_JSP_USING_XB,
		ObjBrowserTree.STR_TITLE_WB_USING_XB,
		Constants.STR_BULKLOAD_CHILDWBS
		
	};

	public ObjBrowserTreeCellRenderer()
	{
		super();
		loadIcons();
		// With no leaf icon, a leaf keeps an icon only if getTreeCellRendererComponent later sets
		// one from its SimpleNodeInfo.
		setLeafIcon(null);
		setIconTextGap(2);
	}

	/**
	 * Loads each icon a single time so rendering a cell never goes back to the resource manager.
	 */
	void loadIcons()
	{
		m_iconWBNode =  CustResourceManager.getImageIcon("WorkerCropped.gif");
		m_iconJSPNode =  CustResourceManager.getImageIcon("JSPCropped.gif");
		m_iconLBNode =  CustResourceManager.getImageIcon("LoadCropped.gif");
		m_iconSBNode =  CustResourceManager.getImageIcon("SaveCropped.gif");
		m_iconXBNode =  CustResourceManager.getImageIcon("XBean.gif");
		
		m_iconForwardJSPNode = CustResourceManager.getImageIcon("JSPRightArrow.gif");
		m_iconReverseJSPNode = CustResourceManager.getImageIcon("JSPLeftArrow.gif");
		m_iconIndentedJSPNode = CustResourceManager.getImageIcon("JSPNoArrow.gif");
		m_iconForwardWBNode = CustResourceManager.getImageIcon("WorkerRightArrow.gif");
		m_iconReverseWBNode =  CustResourceManager.getImageIcon("WorkerLeftArrow.gif");
		m_iconIndentedLBNode = CustResourceManager.getImageIcon("LoadNoArrow.gif");
		m_iconIndentedSBNode = CustResourceManager.getImageIcon("SaveNoArrow.gif");
		m_iconIndentedXBNode = CustResourceManager.getImageIcon("XBeanNoArrow.gif");

		m_iconXFilterNode = CustResourceManager.getImageIcon("ExtendedFilter.gif");
		m_iconLoadBeanDisabled = CustResourceManager.getImageIcon("LoadNoArrow_disabled.gif");
		m_iconSaveBeanDisabled = CustResourceManager.getImageIcon("SaveNoArrow_disabled.gif");
		m_iconXBeanDisabled = CustResourceManager.getImageIcon("XBeanNoArrow_disabled.gif");
		m_iconWorkerBeanRArrowDisabled = CustResourceManager.getImageIcon("WorkerRightArrow_disabled.gif");
		m_iconWorkerBeanLArrowDisabled = CustResourceManager.getImageIcon("WorkerLeftArrow_disabled.gif");
		m_iconWorkerBeanNoArrowDisabled = CustResourceManager.getImageIcon("WorkerNoArrow_disabled.gif");
		m_iconUnknownObject = CustResourceManager.getImageIcon("UnknownObject.gif");
		
		m_iconBulkLoadWBNoArrow = CustResourceManager.getImageIcon("BulkLoadWorkerNoArrow.gif");
		m_iconBulkLoadWBRightArrow =  CustResourceManager.getImageIcon("BulkLoadWorkerRightArrow.gif");
		m_iconBulkLoadWBLeftArrow = CustResourceManager.getImageIcon("BulkLoadWorkerLeftArrow.gif");
	}

	/**
	 * Exact, case-sensitive linear match against m_astrLabelNodes. strValue must be non-null,
	 * because equals is called on it.
	 */
	boolean isLabelNode(String strValue)
	{
		boolean bRet = false;

		for(int l=0; l<m_astrLabelNodes.length; l++)
		{
			if(strValue.equals(m_astrLabelNodes[l]))
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public java.awt.Component getTreeCellRendererComponent(javax.swing.JTree tree, java.lang.Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
	{			
		// Captured on the first render, before super changes the colours, and kept for all later
		// cells; m_backgroundColor is used for the unselected border below.
		if(m_foregroundColor == null)
		{
			m_foregroundColor = this.getForeground();
		}
		
		if(m_backgroundColor == null)
		{
			m_backgroundColor = this.getBackground();
		}

		// Sets text, selection flags and the default leaf or folder icon. The setIcon call below
		// then overrides that icon for nodes carrying a SimpleNodeInfo.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// A node without a SimpleNodeInfo fails a cast here. It keeps the icon chosen by super and
		// shows no tooltip.
		this.setToolTipText(null);
		try
		{
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;
			SimpleNodeInfo sni = (SimpleNodeInfo) dmtn.getUserObject();				
			setNodeIcon(sni.getType(), sni.getIconType(), sni.getName());
			this.setToolTipText(sni.getObjectName());
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}

		// Each call derives the new font from the current one, keeping its name and size and only
		// switching between bold and plain.
		Font oldFont = this.getFont();

		if(isLabelNode(value.toString()))
		{
			this.setOpaque(false);

			if(oldFont != null)
			{
				setFont(new Font(oldFont.getName(),Font.BOLD,oldFont.getSize()));
			}
			
			if(sel)
			{				
				// Selected labels take the window colour rather than the highlight colour, with a
				// grey 1-pixel border marking the selection.
				this.setBackgroundSelectionColor(UIManager.getColor("window"));
                Color borderColor = new Color(128,128,128);
				this.setBorder(new LineBorder(borderColor, 1));
			}
			else
			{
				// An unselected label still gets a 1-pixel border, in the saved background colour,
				// so its size and text position stay the same whether selected or not.
				this.setBorder(new LineBorder(m_backgroundColor, 1));
			}
			
			this.setForeground(UIManager.getColor("textText"));
			// These setters change the renderer itself, so after any label renders, super supplies
			// no folder icon for later non-leaf cells either.
			this.setClosedIcon(null);
			this.setOpenIcon(null);
		}
		else
		{
			// Same 1-pixel border as on label nodes, so object and label cells line up.
			this.setBorder(new LineBorder(m_backgroundColor, 1));
			this.setOpaque(false);

			if(oldFont != null)
			{
				setFont(new Font(oldFont.getName(),Font.PLAIN,oldFont.getSize()));
			}

			if(sel)
			{

				// The selection colour is renderer-wide, so this resets it after a selected label
				// has set it to the window colour.
				this.setBackgroundSelectionColor(UIManager.getColor("textHighlight"));
			}
		}


		return this;
	}

	void setNodeIcon(int nNodeType, int nIconType, String strObjName)
	{
		this.setIcon(getNodeIcon(nNodeType,nIconType,strObjName));
	}

	// Node types: 0 JSP, 1 worker bean, 2 load bean, 3 save bean, 5 extended filter, 6 XBean, 7 unknown.
	// Icon types: 0 normal, 1 forward link, 2 reverse link, 3 indented.
	Icon getNodeIcon(int nNodeType, int nIconType, String strObjName)
	{
		boolean bIsGenericObject = false;
		boolean bIsBulkLoadWB = false;
		
		if(nNodeType == Constants.BEAN_TYPE_UNKNOWN)
			return m_iconUnknownObject;

		if(nNodeType == Constants.LOADBEAN || nNodeType == Constants.SAVEBEAN
			|| nNodeType == Constants.WORKERBEAN || nNodeType == Constants.XBEAN)
		{
			// A null name counts as not generic, so that bean gets its normal icon.
			bIsGenericObject =strObjName != null && CustHelper.isGenericObject(strObjName);
		}

		if(nNodeType == Constants.WORKERBEAN)
		{
			// Only worker beans have bulk-load variants; for every other type this flag stays
			// false.
			bIsBulkLoadWB = CustHelper.isBulkloadWorkerBean(strObjName);
		}
		
		Icon iconRet = null;

		if(nNodeType == Constants.LOADBEAN)
		{		 	
		 	if(bIsGenericObject)
		 		iconRet = m_iconLoadBeanDisabled;
		 	else if(nIconType == Constants.ICON_INDENTED)
				iconRet = m_iconIndentedLBNode;
			else
				iconRet = m_iconLBNode;
		}
		else if(nNodeType == Constants.XBEAN)
		{
			if(bIsGenericObject)
				iconRet = m_iconXBeanDisabled;
			else if(nIconType == Constants.ICON_INDENTED)
				iconRet = m_iconIndentedXBNode;
			else
				iconRet = m_iconXBNode;
		}
		else if(nNodeType == Constants.SAVEBEAN)
		{
			if(bIsGenericObject)
				iconRet = m_iconSaveBeanDisabled;
			else if(nIconType == Constants.ICON_INDENTED)
				iconRet = m_iconIndentedSBNode;
			else
				iconRet = m_iconSBNode;
		}
		else if(nNodeType == Constants.XFILTER)
			iconRet = m_iconXFilterNode;
		else if(nNodeType == Constants.JSPPAGE)
		{
			if(nIconType == Constants.ICON_NONE)
				iconRet = m_iconJSPNode;
			else if(nIconType == Constants.ICON_FORWARD)
				iconRet = m_iconForwardJSPNode;
			else if(nIconType == Constants.ICON_REVERSE)
				iconRet = m_iconReverseJSPNode;
			else if(nIconType == Constants.ICON_INDENTED)
				iconRet = m_iconIndentedJSPNode;
		}
		else if(nNodeType == Constants.WORKERBEAN)
		{
			if(nIconType == Constants.ICON_NONE)
				iconRet = ( bIsGenericObject ? m_iconWorkerBeanNoArrowDisabled : ( bIsBulkLoadWB? m_iconBulkLoadWBNoArrow : m_iconWBNode ));
			else if(nIconType == Constants.ICON_FORWARD)
				iconRet = ( bIsGenericObject ? m_iconWorkerBeanRArrowDisabled : ( bIsBulkLoadWB ? m_iconBulkLoadWBRightArrow : m_iconForwardWBNode ));
			else if(nIconType == Constants.ICON_REVERSE)
				iconRet = ( bIsGenericObject ? m_iconWorkerBeanLArrowDisabled : ( bIsBulkLoadWB? m_iconBulkLoadWBLeftArrow : m_iconReverseWBNode ));
		} 

		return iconRet;
	}
}
