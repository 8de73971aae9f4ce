/*
 * A tree node for factor groups. A root built from a label string lists every top-level group that
 * the factory returns. A root built from a group lists that group's direct children. Child nodes
 * are created as non-root, so their constructors load nothing, and only root construction calls
 * defineChildNodes. The leaf mode given to the root is copied into every child.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.FactorGroup;

import java.util.ArrayList;

public class FactorGroupNode extends SimpleNode
{
  public static final int LEAF_FACTORGROUP = 1;
  public static final int LEAF_STRUCTUREDATASOURCE = 2;
  /**
   * This mode is passed unchanged to each child node that addRoot and addFactorGroup create, so
   * one value holds for the whole tree.
   */
  int leaf = LEAF_FACTORGROUP;
  private static final long serialVersionUID = 3159681242857704972L;


  public FactorGroupNode(DBFactory dbFactory, String node, int leaf, boolean isRoot)
  {
    super(dbFactory, node, isRoot);
    this.leaf = leaf;
    if(isRoot) defineChildNodes();
  }

  public FactorGroupNode(DBObject dbObject, int leaf, boolean isRoot)
  {
    super(dbObject, isRoot);
    this.leaf = leaf;
    if(isRoot) defineChildNodes();
  }

  /**
   * isLeaf
   *
   * @return boolean
   */
  public boolean isLeaf()
  {
    // Only group nodes ask the group itself whether it is a leaf, so the string-labelled root
    // always counts as expandable.
    if(node instanceof FactorGroup)
      return ((FactorGroup)node).isLeaf();
    else
      return false;
  }

  protected void defineChildNodes()
  {
    isExpanded = true;
    try
    {
      if (node instanceof String)
        addRoot();
      else
      if (node instanceof FactorGroup)
        addFactorGroup((FactorGroup)node);
    }
    catch (Exception ex)
    {
      // A failed load is only printed, and the node keeps the children it added before the
      // failure.
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception
  {
    ArrayList<FactorGroup> list = dbFactory.factorGroups();
    for (FactorGroup g : list)
    {
      add(new FactorGroupNode(g, leaf, false));
    }
  }

  protected void addFactorGroup(FactorGroup structure) throws Exception
  {
    for (FactorGroup g : structure.childs())
    {
      add(new FactorGroupNode(g, leaf, false));
    }
  }
}
