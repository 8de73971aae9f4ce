/*
 * A tree node for structure functions. A root built from one StructureFunction reads that
 * function's Structure and adds a leaf node for every other function of the same structure.
 * Children use the one-argument constructor, which loads nothing. The static toReload flag, shared
 * by all instances, forces addStructure to read the list again even after it has been loaded.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;

public class FunctionNode extends SimpleNode
{
  /**
   * This flag is shared by every FunctionNode. While it is true, addStructure queries the
   * structure again even if this node already has a list.
   */
  private static boolean toReload = false;
  DBObjectList<StructureFunction> list = null;
  StructureFunction structureFunctionRoot = null;
  private static final long serialVersionUID = 423200215609639150L;
  Structure structure = null;
  /**
   * The flag is only stored and returned here.
   */
  boolean isDeviceChannelActive = false;

  public FunctionNode(DBFactory dbFactory, String node, boolean isRoot)
  {
    super(dbFactory, node, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  public FunctionNode(StructureFunction structureFunctionRoot, boolean isRoot)
  {
    // The isRoot argument is not used. The node is always a root labelled "Funktionen", and it
    // loads its children at once.
    super("Funktionen", true);
    this.structureFunctionRoot = structureFunctionRoot;
    this.structure = structureFunctionRoot.getStructure();
    defineChildNodes();
  }
  
  public FunctionNode(StructureFunction structureFunctionRoot)
  {
    super(structureFunctionRoot, false);
  }

  public FunctionNode(DBObject dbObject, boolean isRoot)
  {
    super(dbObject, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  public FunctionNode()
  {
  }

  /**
   * isLeaf
   *
   * @return boolean
   */
  public boolean isLeaf()
  {
    boolean ret = false;
    // Every function node is a leaf, and all other nodes are not.
    if(node instanceof StructureFunction) ret = true;
    return ret;
  }

  int level = 0;

  protected void defineChildNodes()
  {
    try
    {
      // This uses the structure field, which only the StructureFunction root constructor sets.
      addStructure(structure);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    isExpanded = true;
  }

  protected void addStructure(Structure structure) throws Exception
  {
    FunctionNode channelNode = null;
    if (list == null || toReload)
    {
      list = structure.structureFunctions();
      for (StructureFunction d : list)
      {
        // The root's own function is skipped so that it does not appear as its own child.
        if(d.equals(structureFunctionRoot)) continue;
        channelNode = new FunctionNode(d);
        add(channelNode);
      }
    }
  }

  public static boolean isToReload()
  {
    return toReload;
  }

  public static void setToReload(boolean toReload)
  {
    FunctionNode.toReload = toReload;
  }

  public boolean isDeviceChannelActive()
  {
    return isDeviceChannelActive;
  }

  public void setDeviceChannelActive(boolean isDeviceChannelActive)
  {
    this.isDeviceChannelActive = isDeviceChannelActive;
  }
}
