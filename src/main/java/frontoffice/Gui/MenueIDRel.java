/*
 * Builds a tree of menu nodes, each pairing an int id and a name with an optional JMenu or
 * JMenuItem and a link to its parent. The addChild variants create a node with this node as
 * parent, append it to the child list and return it, so a tree is built top down by chaining
 * calls. A name taken from a Swing item is copied from its text once, at construction, and does
 * not follow later text changes.
 */
package frontoffice.Gui;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenueIDRel
{
	// id-name
	int					id			= 0;
	String				name		= null;
	MenueIDRel			parent		= null;
	JMenu				menu		= null;
	JMenuItem			menueItem	= null;
	ArrayList<MenueIDRel>	childList	= new ArrayList<MenueIDRel>();
	
	public MenueIDRel(MenueIDRel parent, int id, String name)
	{
		this.parent = parent;
		this.id = id;
		this.name = name;
	}
	
	public MenueIDRel(MenueIDRel parent, int id, JMenuItem item)
	{
		this.parent = parent;
		this.id = id;
		this.name = item.getText();
		this.menueItem = item;
	}
	
	public MenueIDRel(MenueIDRel parent, int id, JMenu item)
	{
		this.parent = parent;
		this.id = id;
		this.name = item.getText();
		this.menu = item;
	}
	
	public MenueIDRel addChild(int id, String name)
	{
		MenueIDRel c = new MenueIDRel(this, id, name);
		childList.add(c);
		return c;
	}
	
	public MenueIDRel addChild(int id, JMenuItem item)
	{
		MenueIDRel c = new MenueIDRel(this, id, item);
		childList.add(c);
		return c;
	}
	
	public MenueIDRel addChild(int id, JMenu item)
	{
		MenueIDRel c = new MenueIDRel(this, id, item);
		childList.add(c);
		return c;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Returns the live child list rather than a copy, so adding or removing through it changes the
	 * tree directly.
	 */
	public ArrayList<MenueIDRel> childs()
	{
		return childList;
	}

	public JMenu getMenu()
	{
		return menu;
	}

	public void setMenu(JMenu menu)
	{
		this.menu = menu;
	}

	public JMenuItem getMenueItem()
	{
		return menueItem;
	}

	public void setMenueItem(JMenuItem menueItem)
	{
		this.menueItem = menueItem;
	}
	
}
