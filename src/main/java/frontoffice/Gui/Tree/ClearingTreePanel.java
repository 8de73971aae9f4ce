/*
 * Sets up a MarkTreePanel rooted in a ClearingNode with fixed label text, under which the
 * factory's clearing groups appear; with a null factory the panel gets no root.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;

/**
 * Klasse für Verteilerbaum
 * 
 */
public class ClearingTreePanel extends MarkTreePanel {

    private static final long serialVersionUID = -6504581469933070940L;

    /**
     * Konstruktor
     * @param factory DB-Fabrik
     */
    public ClearingTreePanel(DBFactory factory) {
        super(factory);
        if (factory != null) {
            this.setRootTreeNode(new ClearingNode(factory, "Kostenstellen"));
            setMinimumSize(new Dimension(20, 50));
            setPreferredSize(new Dimension(300, 250));
        }
    }
}
