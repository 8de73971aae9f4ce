/*
 * Tree panel whose root is an analysis node; find searches the tree for analyses by wildcard
 * pattern.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Common.Analyses;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * AnalysisTreePanel
 * Baum fuer Analysen
 */
public class AnalysisTreePanel extends SimpleTreePanel
{
	private static final long serialVersionUID = 4470362681055972865L;
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	public AnalysisTreePanel(DBFactory dbFactory)
	{
		super(dbFactory);
	}
	
	@Override
	public void addNode(Object node)
	{
		// The object must be a DBObject; anything else fails the cast.
		addNewTreeNode(new AnalysisNode((DBObject) node, false));
	}

	public AnalysisTreePanel(DBFactory dbFactory, String name)
	{
		super(dbFactory);
		setRootTreeNode(new AnalysisNode(dbFactory, name, true));
		setMinimumSize(new Dimension(20, 50));
	}
	
	/**
	 * Suchen nach Analysename bzw. Beschreibung
	 */
	@Override
	public ArrayList<SimpleNode> find(String name)
	{
		searchList = new ArrayList<SimpleNode>();
		SimpleNode node;
		Iterator it = rootNode.allChilds().iterator();
		Object o = null;

		// Wildcards become regex outside the quoted text: "ab*" turns into \Qab\E.*\Q\E and so
		// matches "abc"; a question mark allows zero or one character. Input is lowercased and the
		// whole name must match.
		String text = Pattern.quote(name.toLowerCase()).replace("*", "\\E.*\\Q");
		text = text.replace("?", "\\E.?\\Q");
		Pattern p = Pattern.compile(text);
		String m = null;
		boolean ok;
		boolean first = true;
		while (it.hasNext())
		{
			node = (SimpleNode) it.next();
			o = node.getUserObject();
			if (o instanceof Analyses)
			{
				ok = false;
				Analyses analyses = (Analyses) o;
				m = analyses.getName();
				// Falls back to the description only when the name is null.
				if (m == null)
					m = analyses.getDescription();
				if (p.matcher(m.toLowerCase()).matches())
					ok = true;
				if (ok)
				{
					searchList.add(node);
					// The first hit is selected and the search index reset to 0; with no hits the
					// selection is left unchanged.
					if (first)
					{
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
