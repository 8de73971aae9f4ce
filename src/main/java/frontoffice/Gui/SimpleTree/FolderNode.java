/*
 * A tree node for the local file system. A node built from a label string lists the file-system
 * roots. A node built from a File lists only the subdirectories under it. Nodes load their
 * children in the constructor only when they are roots, so each drive root shows one level of
 * folders straight away.
 */
package frontoffice.Gui.SimpleTree;

import java.io.File;
import java.util.ArrayList;

public class FolderNode extends SimpleNode
{
  ArrayList<File> list = null;
  private static final long serialVersionUID = 423200215609639150L;
  String rootFolder = null;
  File netFile = null;

  public FolderNode(String root)
  {
    super(root, true);
    rootFolder = root;
    defineChildNodes();
  }

  public FolderNode(File netFile, boolean isRoot)
  {
    super(netFile, isRoot);
    this.netFile = netFile;
    if (isRoot)
      defineChildNodes();
  }

  /**
   * isLeaf
   *
   * @return boolean
   */
  public boolean isLeaf()
  {
    // Plain files are leaves. The string root, directories and missing paths are not.
    if(node instanceof File)
      return ((File)node).isFile();
    else
      return false;
  }

  int level = 0;

  protected void defineChildNodes()
  {
    isExpanded = true;
    try
    {
      if (node instanceof String)
        addRoot();
      else if (node instanceof File)
        addFolder((File)node);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception
  {
    File[] roots = File.listRoots();
    // Empty or null results leave the node with no children.
    if(roots==null) return;
    for(File file: roots)
    {
      // Each drive is made a root node, so it lists its subdirectories at once.
      add(new FolderNode(file, true));
    }
  }

  protected void addFolder(File folder) throws Exception
  {
    File[] children = folder.listFiles();
    // listFiles returns null for a path that is not a directory or cannot be read. In that case
    // nothing is added.
    if(children==null) return;
    for(File file: children)
    {
      if(file.isDirectory())
        add(new FolderNode(file,false));
    }
  }

  public File getFile()
  {
    // This is null for the node built from a label string.
    return netFile;
  }

  public String getRootFolder()
  {
    return rootFolder;
  }
}
