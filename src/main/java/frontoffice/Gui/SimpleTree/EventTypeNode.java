/*
 * Flat tree of event types: the String root gets two children, the event types fetched by id 1 and
 * id 2, and every event type node is a leaf.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.EventType;

public class EventTypeNode extends SimpleNode {

  private static final long serialVersionUID = -5176730415734861002L;

  /**
   * Konstruktor des Root
   * 
   * @param dbFactory
   * @param node = "Root".
   */
  public EventTypeNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot) defineChildNodes();
  }

  /**
   * Konstruktor der anderen Ebenenknoten
   * 
   * @param dbObject User Object
   */
  public EventTypeNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot) defineChildNodes();
  }

  public boolean isLeaf() {
    // Only event type nodes are leaves; the root is not.
    if (node instanceof EventType)
      return true;
    else
      return false;

  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try
    {
      if (node instanceof String)
      {
        addRoot();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    // Both are fetched again each time the root fills. If the first fetch throws, neither is
    // added, and defineChildNodes only prints the exception.
    add(new EventTypeNode(EventType.get(dbFactory, 1), false));
    add(new EventTypeNode(EventType.get(dbFactory, 2), false));
  }

}
