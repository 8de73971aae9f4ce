/*
 * A named node in a simple in-memory tree. addChild creates a child that points back to this
 * object and appends it to an ordered list, and getChild finds a child by name. NameObjectNode
 * reads childs() to build the display nodes, so the list order is the order shown in the tree. The
 * id, alternative text and full name are optional extras that default to 0, "" and null.
 */
package frontoffice.Gui.SimpleTree;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Used for in treetable model (SimpleTreePanel)
 * 
 * @see SimpleTreePanel
 */
public class NameObject {
	String name = null;
	NameObject parent = null;
	/**
	 * Kept in insertion order and returned as is by childs(), so a caller that changes the
	 * returned list changes this object's children.
	 */
	ArrayList<NameObject> childs = new ArrayList<NameObject>();
	String altText = "";
	int id = 0;
	String fullName = null;

	public String getAltText() {
		return altText;
	}

	public void setAltText(String altText) {
		this.altText = altText;
	}

	public NameObject(NameObject parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public NameObject(NameObject parent, String name, int id) {
		this.parent = parent;
		this.name = name;
		this.id = id;
	}

	public NameObject getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	/**
	 * Names are not checked for duplicates, so two children may share a name; getChild then
	 * returns only the earlier one.
	 */
	public NameObject addChild(String name) {
		NameObject child = new NameObject(this, name);
		childs.add(child);
		return child;
	}

	public NameObject addChild(int id, String name) {
		NameObject child = new NameObject(this, name, id);
		childs.add(child);
		return child;
	}

	/**
	 * Scans children in insertion order and returns the first whose name equals the argument, or
	 * null when none matches or there are no children.
	 */
	public NameObject getChild(String name) {
		NameObject child = null;
		Iterator<NameObject> it = childs.iterator();
		NameObject o = null;
		while (it.hasNext()) {
			o = it.next();
			if (o.getName().equals(name)) {
				child = o;
				break;
			}
		}
		return child;
	}

	public ArrayList<NameObject> childs() {
		return childs;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

}
