package frontoffice.Gui.Tree;

import frontoffice.Main;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer um eine Markierung (Statusfeld mit Icon und Status sowie Inhalt
 * des Tree-Nodes) im JTree darzustellen
 */
public class MarkRenderer extends MarkLabel implements TreeCellRenderer {
	private static final long serialVersionUID = -1112937092236613865L;

	/**
	 * Renderer der MarkLabels ueber den Parameter isShowCity
	 * @param isShowCity
	 */
	public MarkRenderer(boolean isShowCity) {
		super(isShowCity);
	}
  
	
	//-------------------------------------------------------------------------
	//	class variables
	//-------------------------------------------------------------------------
	
	/**
	 * Node, der beschrieben wird
	 */
	MarkNode node = null;
  
  
  	//-------------------------------------------------------------------------
	//	public
	//-------------------------------------------------------------------------
	/**
	 * JTree ruft diese Methode auf, sobald ein TreeNode gezeichnet werden 
	 * muss.
	 */
	public Component getTreeCellRendererComponent(
		JTree tree, 
		Object value, 
		boolean selected, 
		boolean expanded, 
		boolean leaf, 
		int row, 
		boolean hasFocus) {
		// JTree reuses this one label for every cell, so all of its state is reset from the node
		// on each call. The cast requires every node of the tree to be a MarkNode.
		node = (MarkNode)value;
		
		// die Markierung setzen
		setStatus(node);
		
		// das Label entsprechend darstellen und beschreiben
		init(node.getUserObject());
		// Only look-and-feel setting 0 forces a white background; any other setting keeps the
		// label's own background.
		if (Main.getLookAndFeel()==0){
			setBackground(Color.WHITE);
		}
		
		return this;
	}  // public Component getTreeCellRendererComponent(...)
	
	/**
	 * The variant without arguments does nothing here.
	 */
	@Override
	public void setStatus(){}
}  // public class MarkRenderer extends MarkLabel implements TreeCellRenderer
