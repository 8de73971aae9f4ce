/*
 * Tree cell editor that renames database objects in place. When editing starts,
 * getTreeCellEditorComponent remembers the node's DBObject; when it ends, getCellEditorValue sets
 * the trimmed text as the object's name, stores it and returns the object instead of the text.
 * isCellEditable allows editing only when the selected node holds a DBObject.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBObject;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * TreeCellEditor used by SimpleTreePanel.
 * 
 * @see SimpleTreePanel
 */
public class SimpleEditor extends DefaultTreeCellEditor {

	/**
	 * Set when editing starts on a DefaultMutableTreeNode and read when editing ends; null when
	 * that node holds no DBObject.
	 */
	private DBObject dbObject;

	public SimpleEditor(JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
	}

	/**
	 * Overwrite DefaultTreeCellEditor
	 */
	public Object getCellEditorValue() {
		Object returnValue = null;
		Object value = super.getCellEditorValue();
		// Without a DBObject the plain edited value is returned, as in the default editor.
		if (dbObject == null) {
			returnValue = value;
		} else {
			// For example typing "  Sales " sets and stores the name "Sales". A failed store is
			// printed, but the new name stays set on the object and the object is still returned.
			if (((String) value) != null && ((String) value).length() > 0) {
				dbObject.setName(((String) value).trim());
				try {
					dbObject.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
				returnValue = dbObject;
			} else {
				// Empty text leaves the name unchanged and returns the object, so the node keeps
				// its database object rather than an empty string.
				if (dbObject != null) {
					returnValue = dbObject;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Overwrite DefaultTreeCellEditor
	 * 
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean leaf, int row) {
		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object userObject = node.getUserObject();
			if (userObject instanceof DBObject)
				dbObject = (DBObject) node.getUserObject();
			else
				dbObject = null;
		}
		Component component = super.getTreeCellEditorComponent(tree, value,
				isSelected, expanded, leaf, row);
		return component;
	}

	/**
	 * Determine if the cell may be editable.
	 */
	public boolean isCellEditable(EventObject event) {
		boolean returnValue = super.isCellEditable(event);
		TreePath treePath = null;
		DefaultMutableTreeNode m = null;
		if (returnValue) {
			// The check uses the current selection rather than the event's location, so
			// editability follows the selected node.
			treePath = tree.getSelectionPath();
			if (treePath != null) {
				m = (DefaultMutableTreeNode) treePath.getLastPathComponent();
				//editable only for DBObject
				returnValue = m.getUserObject() instanceof DBObject;
			}
		}
		return returnValue;
	}
}
