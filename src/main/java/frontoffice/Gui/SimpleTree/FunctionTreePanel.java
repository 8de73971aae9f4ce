/*
 * A panel that lists the sibling functions of one structure function, and it keeps one panel built
 * ahead of time. create returns the prebuilt panel when its root function equals the one
 * requested. Otherwise create builds a panel synchronously. Either way, create then starts a
 * background thread that builds the next panel for the same function, so repeated opens of one
 * function usually reuse a finished panel. find matches names and descriptions against a wildcard
 * text.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureFunction;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class FunctionTreePanel extends SimpleTreePanel
{  
  private static final long serialVersionUID = 4470362681055972865L;
  static ResourceBundle res =
        ResourceBundle.getBundle(
            "res.frontoffice.Gui.SimpleTree.Res");

    /**
     * The one prebuilt panel, shared by all callers. The thread from initNext writes it, and
     * create reads it and clears it.
     */
    static FunctionTreePanel nextChannelTreePanel = null;

    public FunctionTreePanel(DBFactory factory)
    {
        super(factory);
    }

    public static void initNext(final StructureFunction structureFunction)
    {
        // A thread starts only when no panel is waiting. create clears the field first, so a call
        // from create always starts one.
        if (nextChannelTreePanel == null)
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    nextChannelTreePanel = new FunctionTreePanel(structureFunction);
                }
            };
            t.start();
        }
    }

    /**
     * Returns the pending panel if one is ready, otherwise builds one now. It then starts building
     * the next panel. A pending panel built for another function is dropped.
     */
    public static synchronized FunctionTreePanel create(StructureFunction structureFunction)
    {
        FunctionTreePanel ret = null;
        // If the background build has not finished, the field is still null, and a new panel is
        // built here.
        if (nextChannelTreePanel == null || !structureFunction.equals(((FunctionNode) nextChannelTreePanel.rootNode).structureFunctionRoot))
        {
            ret = new FunctionTreePanel(structureFunction);
            nextChannelTreePanel = null;
        }
        else
        {
            ret = nextChannelTreePanel;
            nextChannelTreePanel = null;
        }
        initNext(structureFunction);
        return ret;
    }

    /**
     * addNode
     * 
     * @param node Object
     */
    public void addNode(Object node)
    {
        addNewTreeNode(new FunctionNode((DBObject)node, false));
    }
  /**
   * Konstruktor
   */
  public FunctionTreePanel(StructureFunction structureFunction)
  {
    super(structureFunction.getDBFactory());
    this.setRootTreeNode(new FunctionNode(structureFunction, true));
    this.setMinimumSize(new Dimension(20, 50));
  }

  @SuppressWarnings({"unchecked"})
  public ArrayList<SimpleNode> find(String name)
  {
    searchList = new ArrayList<SimpleNode>();
    SimpleNode node = null;
    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    // Dots become underscores in the query and in every candidate, so "." and "_" match each
    // other. Pattern.quote makes the remaining text literal, and each "*" or "?" ends the quoting
    // and inserts ".*" or ".?".
    String text = Pattern.quote(name.replaceAll("\\.", "_").toLowerCase()).replace("*", "\\E.*\\Q");
    text = text.replace("?", "\\E.?\\Q");
    // The leading and trailing ".*" make this a substring search. For example, "pump*" matches
    // "main pump 2".
    Pattern p = Pattern.compile(".*" + text + ".*");
    String m = null;
    boolean first = true;
    StructureFunction structureFunction = null;
    while (it.hasNext())
    {
      node = ((SimpleNode)it.next());
      o = node.getUserObject();
      if (o instanceof StructureFunction)
      {
        structureFunction = (StructureFunction) o;
        ArrayList<String> list = new ArrayList<String>();
        // The candidates are the name and then the description. Null or empty values are skipped,
        // and a function that has neither can never match.
        if(structureFunction.getName()!=null && structureFunction.getName().length()>0) list.add(structureFunction.getName().toLowerCase());
        if(structureFunction.getDescription()!=null && structureFunction.getDescription().length()>0) list.add(structureFunction.getDescription().toLowerCase());

        boolean found = false;
        for(String m1: list)
        {
          m = m1;
          m = m.replaceAll("\\.", "_");
          // Line breaks are replaced because "." in a Java regex does not match line terminators
          // by default, so ".*" could not span a multi-line description.
          m = m.replaceAll("\\r", "_");
          m = m.replaceAll("\\n", "_");
          if (p.matcher(m.toLowerCase()).matches())
          {
            found = true;
            // One matching candidate is enough, and the node is added once.
            break;
          }
        }
        // neither name nor description matches
        if (!found) continue;
      }
      else
        continue;

        FODebug.p("find: " + structureFunction.getName());
          searchList.add(node);
          // The first hit is selected, and searchIndex is reset to 0.
          if (first)
          {
            selectNode(node);
            first = false;
            searchIndex = 0;
          } // if
    }
    return searchList;
  }
}
