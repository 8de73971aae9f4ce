/*
 * A folder-browser panel built on FolderNode, with the panel's default search switched off. find
 * filters the nodes under the root whose user object is a NetFile by a wildcard name, and it
 * selects the first hit. createDir makes a directory under the selected folder and adds a node for
 * it.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.NetBrowser.NetFile;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class FolderTreePanel extends SimpleTreePanel
{  
  private static final long serialVersionUID = 4470362681055972865L;
  static ResourceBundle res =
        ResourceBundle.getBundle(
            "res.frontoffice.Gui.SimpleTree.Res");

  /**
   * Konstruktor
   */
  public FolderTreePanel(DBFactory factory)
  {
    super(factory);
    disableSearch();
  }

  public FolderTreePanel(DBFactory factory, String name)
  {
    super(factory);
    if (factory != null)
    {
      setRootTreeNode(new FolderNode(name));
      setMinimumSize(new Dimension(20, 50));
      disableSearch();
    }
  }
  
    @SuppressWarnings({"unchecked"})
  public ArrayList<SimpleNode> find(String name)
  {
    searchList = new ArrayList<SimpleNode>();
    SimpleNode node = null;
    Iterator it = rootNode.allChilds().iterator();
    Object o = null;
    // Only "*" and "?" are rewritten here, and other regex characters keep their regex meaning.
    // For example, "*.txt" becomes ".*.txt", and its "." matches any character. The whole
    // lower-cased name must match.
    String text = name.replaceAll("\\*", ".*").toLowerCase();
    text = text.replaceAll("\\?", ".?");
    Pattern p = Pattern.compile(text);
    String m = null;
    boolean first = true;
    while (it.hasNext())
    {
      node = ((SimpleNode)it.next());
      o = node.getUserObject();
      if(o instanceof NetFile)
      {
        boolean ok = false;
        NetFile netFile = (NetFile) o;
        m = netFile.getName();
        // A NetFile without a name is matched by its path.
        if (m == null) m = netFile.getPath();

        if (p.matcher(m.toLowerCase()).matches()) ok = true;

        if (ok)
        {
          searchList.add(node);
          // The first hit is selected, and searchIndex is reset to 0 so that stepping through
          // searchList starts there.
          if (first)
          {
            selectNode(node);
            first = false;
            searchIndex = 0;
          }
        } // if
      }
    }
    return searchList;
  }

  /**
   * This holds the node that the last createDir call added.
   */
  FolderNode newFolder = null;

  public void createDir(String dir)
  {
    SimpleNode currentNode = getCurrentTreeNode();
    if(currentNode==null) return;
    if(currentNode instanceof FolderNode)
    {
      FolderNode  folderNode = (FolderNode)currentNode;
      // The label root has no File, so nothing is created under it.
      if (folderNode.getFile() == null) return;
      File newDir = new File(folderNode.getFile().getAbsolutePath() + File.separator + dir);
      newDir.mkdir();
      // The new node is built as a root so that it lists its own subdirectories. It is then added,
      // the current path is reloaded, and the new node is selected.
      newFolder = new FolderNode(newDir, true);
      addNewTreeNode(newFolder);
      reloadCurrentPath();
      selectNode(newFolder);
    }
  }
}
