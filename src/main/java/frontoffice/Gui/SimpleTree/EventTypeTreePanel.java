/*
 * A tree panel whose root node carries a label from the resource bundle and whose added entries
 * are EventTypeNode objects that wrap database objects. addNode casts its argument to DBObject, so
 * any other argument type throws ClassCastException.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class EventTypeTreePanel extends SimpleTreePanel
{  
  private static final long serialVersionUID = -3271280245308161409L;
	static ResourceBundle res =
        ResourceBundle.getBundle(
            "res.frontoffice.Gui.SimpleTree.Res");
  /**
   * addNode
   * 
   * @param node Object
   */
  public void addNode(Object node)
  {
      addNewTreeNode(new EventTypeNode((DBObject)node, false));
  }

  /**
   * Konstruktor
   */
  public EventTypeTreePanel(DBFactory dbFactory)
  {
    super(dbFactory);
    // Without a factory the panel gets no root node, and the superclass keeps its own sizes.
    if(dbFactory != null)
    {
      this.setRootTreeNode(new EventTypeNode(dbFactory, res.getString("ereignisse"), false));
      this.setMinimumSize(new Dimension(20, 50));
      this.setPreferredSize(new Dimension(300, 250));
    }
  }
}
