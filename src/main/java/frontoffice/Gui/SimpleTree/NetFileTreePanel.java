/*
 * Tree panel for browsing a server's directories with NetFileNode. find searches the nodes under
 * the root for NetFile names that fit a wildcard pattern, and createDir makes a directory through
 * NetBrowser and then inserts a matching node so the new directory shows in the tree.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.NetBrowser.NetBrowser;
import frontoffice.Gui.Common.NetBrowser.NetFile;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * A JPanel containing a JTree
 */
public class NetFileTreePanel extends SimpleTreePanel {

	private static final long serialVersionUID = 4470362681055972865L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	/**
	 * 
	 * @param factory
	 */
	public NetFileTreePanel(DBFactory factory) {
		super(factory);
		// Search is turned off only when a factory is given; with a null factory it stays as the
		// superclass sets it.
		if (factory != null) {
			disableSearch();
		}
	}

	/**
	 * 
	 * @param factory
	 * @param name
	 */
	public NetFileTreePanel(DBFactory factory, String name) {
		super(factory);
		setRootTreeNode(new NetFileNode(name));
		setMinimumSize(new Dimension(20, 50));
		disableSearch();
	}

	/**
	 * Returns every matching NetFile node in the order of allChilds(), keeps the same list in
	 * searchList, selects the first match and resets searchIndex to 0.
	 */
	public ArrayList<SimpleNode> find(String name) {
		searchList = new ArrayList<SimpleNode>();
		SimpleNode node = null;
		Iterator it = rootNode.allChilds().iterator();
		Object o = null;
		boolean ok = false;

		// The pattern is lowercased, * becomes .* and ? becomes .? (zero or one character); for
		// example "rep*" becomes "rep.*" and matches "Reports", because the name is lowercased too
		// and must match as a whole.
		String text = name.replaceAll("\\*", ".*").toLowerCase();
		text = text.replaceAll("\\?", ".?");
		Pattern p = Pattern.compile(text);
		String m = null;
		boolean first = true;
		while (it.hasNext()) {
			node = (SimpleNode) it.next();
			o = node.getUserObject();
			if (o instanceof NetFile) {
				ok = false;

				NetFile analyses = (NetFile) o;
				m = analyses.getName();
				// A file without a name is matched by its path instead.
				if (m == null)
					m = analyses.getPath();

				if (p.matcher(m.toLowerCase()).matches())
					ok = true;
				if (ok) {
					searchList.add(node);
					if (first) {
						selectNode(node);
						first = false;
						searchIndex = 0;
					}
				}
			}

		}
		return searchList;
	}

	NetFileNode w = null;

	/**
	 * @param dir
	 */
	public void createDir(String dir) {
		// Does nothing unless the selected node is a NetFileNode with a NetFile, so the server
		// root node cannot get a new directory.
		SimpleNode n = getCurrentTreeNode();
		if (n != null) {
			if (n instanceof NetFileNode) {// should be
				NetFileNode r = (NetFileNode) n;
				if (r.getNetFile() != null) {
					NetBrowser.createDir(r.getServer(), r.getNetFile(), dir);

					// The new path is the selected path, the platform separator and the name; for
					// example "/data" and "new" give "/data/new" on Unix.
					w = new NetFileNode(r.getServer(), new NetFile(r
							.getNetFile().getParent(), r.getNetFile().getPath()
							+ File.separator + dir, dir, false, 0, 0), false);
					addNewTreeNode(w);
					reloadCurrentPath();
					selectNode(w);
				}
			}
		}
	}
}
