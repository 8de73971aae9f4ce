/*
 * Tree node for browsing directories on a server through NetBrowser. A node holding the server
 * name lists the server's roots, and a NetFile node lists that file's subdirectories; every child
 * carries the same server string. Root entries are built with isRoot true, so each of them lists
 * its own subdirectories at once, one level deeper than other nodes.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.NetBrowser.NetBrowser;
import frontoffice.Gui.Common.NetBrowser.NetFile;

import java.util.ArrayList;

/**
 * Used for in treetable model (SimpleTreePanel)
 * 
 * @see SimpleTreePanel
 */
public class NetFileNode extends SimpleNode {
	ArrayList<NetFile> list = null;
	private static final long serialVersionUID = 423200215609639150L;
	String server = null;
	NetFile netFile = null;

	public NetFileNode(String server) {
		// The server string becomes the user object, so defineChildNodes takes the String branch
		// and loads the roots.
		super(server, true);
		this.server = server;
		defineChildNodes();
	}

	public NetFileNode(String server, NetFile netFile, boolean isRoot) {
		super(netFile, isRoot);
		this.netFile = netFile;
		this.server = server;
		if (isRoot) {
			defineChildNodes();
		}
	}

	/**
	 * A node holding the server string is never a leaf; NetFile nodes ask the file itself.
	 */
	public boolean isLeaf() {
		if (node instanceof NetFile) {
			return ((NetFile) node).isLeaf();
		}
		return false;
	}

	int level = 0;

	/**
	 * Depending on node type : creates child nodes
	 */
	protected void defineChildNodes() {
		isExpanded = true;
		// A failure from NetBrowser is printed and swallowed, leaving only the children added
		// before it; isExpanded is already true by then.
		try {
			if (node instanceof String) {
				addRoot();
			} else if (node instanceof NetFile) {
				NetFile n = (NetFile) node;
				addNetFile(n);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @throws Exception
	 */
	protected void addRoot() throws Exception {
		list = NetBrowser.roots(server);
		for (NetFile a : list) {
			FODebug.p("add" + a);
			add(new NetFileNode(server, a, true));
		}
	}

	/**
	 * @param n
	 * @throws Exception
	 */
	protected void addNetFile(NetFile n) throws Exception {
		// Only directories are requested here, so files under n do not appear as children.
		list = NetBrowser.dirs(server, n);
		for (NetFile a : list) {
			add(new NetFileNode(server, a, false));
		}
	}

	public NetFile getNetFile() {
		return netFile;
	}

	public String getServer() {
		return server;
	}

}
