package frontoffice.Gui.Common.TreeTable;

import java.io.File;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * TreeModel over the file system below root: the children of a directory are its files in the
 * order File.listFiles gives them. Read only.
 */
public class FileTreeModel implements TreeModel {

    File root = null;

    public FileTreeModel(File root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /** An unreadable directory has no children. */
    File[] children(Object parent) {
        File[] f = ((File) parent).listFiles();
        return f == null ? new File[0] : f;
    }

    public Object getChild(Object parent, int index) {
        return children(parent)[index];
    }

    public int getChildCount(Object parent) {
        return children(parent).length;
    }

    public boolean isLeaf(Object node) {
        return ((File) node).isFile();
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public int getIndexOfChild(Object parent, Object child) {
        File[] f = children(parent);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /** The files are not watched, so no listener is ever told of a change. */
    public void addTreeModelListener(TreeModelListener l) {
    }

    public void removeTreeModelListener(TreeModelListener l) {
    }
}
