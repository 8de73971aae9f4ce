/*
 * Tree panel for curve groups, rooted at a label from the "kurven" entry or at one given
 * CurveGroup. The leaf argument chooses whether curves appear under groups, and the one-argument
 * constructor always shows them. addNode always builds nodes with LEAF_CURVE, whatever leaf the
 * root was given.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class CurveGroupTreePanel extends SimpleTreePanel {
	private static final long serialVersionUID = -437323592819198011L;

	/**
	 * This static field hides the res inherited from the superclass inside this class.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	public void addNode(Object node) {
		addNewTreeNode(new CurveGroupNode((DBObject) node,
				CurveGroupNode.LEAF_CURVE, false));
	}

	public CurveGroupTreePanel(DBFactory dbFactory) {
		super(dbFactory);
		// With a null factory no root is set.
		if (dbFactory != null) {
			setRootTreeNode(new CurveGroupNode(dbFactory, res.getString("kurven"),
					CurveGroupNode.LEAF_CURVE, true));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize( new Dimension( 300, 250 ) );
		}

	}

	public CurveGroupTreePanel(DBFactory dbFactory,
			int leaf) {
		super(dbFactory);
		setRootTreeNode(new CurveGroupNode(dbFactory, res.getString("kurven"),
				leaf, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize( new Dimension( 300, 250 ) );

	}

	/**
	 * There is no null check: a null curveGroup throws NullPointerException at getDBFactory.
	 */
	public CurveGroupTreePanel(CurveGroup curveGroup,
			int leaf) {
		super(curveGroup.getDBFactory());
		setRootTreeNode(new CurveGroupNode(curveGroup, leaf, true));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize( new Dimension( 300, 250 ) );

	}
}
