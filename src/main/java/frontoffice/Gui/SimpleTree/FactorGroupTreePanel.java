/*
 * A tree panel with factor-group nodes. Its root is either the resource-bundle label "faktoren",
 * which lists all groups, or one given group, which lists that group's descendants. The leaf mode
 * chosen here reaches every node through FactorGroupNode. addNode adds single entries and always
 * uses LEAF_FACTORGROUP.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.FactorGroup;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class FactorGroupTreePanel extends SimpleTreePanel
{  
  private static final long serialVersionUID = -437323592819198011L;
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
        // The argument must be a DBObject. The node is created as non-root, so its constructor
        // loads no children.
        addNewTreeNode(new FactorGroupNode((DBObject)node, FactorGroupNode.LEAF_FACTORGROUP, false));
    }
  /**
   * Konstruktor
   */
      public FactorGroupTreePanel(DBFactory dbFactory)
      {
          super(dbFactory);
          if (dbFactory != null)
          {
              // isRoot is true, so the label node loads the top-level groups at once.
              this.setRootTreeNode(new FactorGroupNode(dbFactory, res.getString("faktoren"), FactorGroupNode.LEAF_FACTORGROUP, true));
              this.setMinimumSize(new Dimension(20, 50));
              this.setPreferredSize(new Dimension(300, 250));
          }
      }

      public FactorGroupTreePanel(DBFactory dbFactory, int leaf)
      {
          super(dbFactory);
          // This constructor does not check the factory for null and always sets a root node.
          this.setRootTreeNode(new FactorGroupNode(dbFactory, res.getString("faktoren"), leaf, true));
          this.setMinimumSize(new Dimension(20, 50));
          this.setPreferredSize(new Dimension(300, 250));
      }

      public FactorGroupTreePanel(FactorGroup factorGroup, int leaf)
      {
          // factorGroup must not be null, because its factory is read before anything else.
          super(factorGroup.getDBFactory());
          this.setRootTreeNode(new FactorGroupNode(factorGroup, leaf, true));
          this.setMinimumSize(new Dimension(20, 50));
          this.setPreferredSize(new Dimension(300, 250));
      }
}
