/*
 * Tree panel listing QR codes grouped by type under a root labeled "QRCode". find searches the
 * nodes under the root for QR codes whose name fits a wildcard pattern, and addNode inserts a
 * database object as a non-root QRCodeNode. With a null factory the panel gets no root node.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.QR.QRCode;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * A JPanel containing a JTree
 */
public class QRCodeTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = 3944579520136694504L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	/**
	 * 
	 * @param factory
	 */
	public QRCodeTreePanel(DBFactory factory) {
		super(factory);
		// With a null factory neither the root nor the sizes are set.
		if (factory != null) {
			setRootTreeNode(new QRCodeNode(factory, "QRCode", true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}

	public void addNode(Object node) {
		addNewTreeNode(new QRCodeNode((DBObject) node, false));
	}

	/**
	 * Find node
	 */
	public ArrayList<SimpleNode> find(String name) {
		searchList = new ArrayList<SimpleNode>();
		SimpleNode node = null;
		Iterator it = rootNode.allChilds().iterator();
		Object o = null;
		boolean ok = false;

		// * becomes .* and ? becomes .? (zero or one character). The match is case-insensitive and
		// must cover the whole name. Dots and parentheses become "_" as in replaceForSearch below.
		String text = Pattern.quote(name.toLowerCase().replaceAll("[.()]", "_")).replace("*", "\\E.*\\Q");
		text = text.replace("?", "\\E.?\\Q");
		Pattern p = Pattern.compile(text);
		String m = null;
		boolean first = true;
		while (it.hasNext()) {
			node = (SimpleNode) it.next();
			o = node.getUserObject();
			if (o instanceof QRCode) {
				ok = false;
				QRCode qrCode = (QRCode) o;
				// The list holds the lowercased name only when it is non-empty, so a code without
				// a name never matches.
				ArrayList<String> list = new ArrayList<String>();
				if (qrCode.getName() != null && qrCode.getName().length() > 0)
					list.add(qrCode.getName().toLowerCase());
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					m = (String) iterator.next();
					m = replaceForSearch(m);

					if (p.matcher(m.toLowerCase()).matches()) {
						ok = true;
						break;
					}
				}
				// Matches are collected in the order of allChilds(); the first is selected and
				// searchIndex reset to 0, and the list is both stored in searchList and returned.
				if (ok) {
					FODebug.p("find: " + qrCode.getName());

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
}
