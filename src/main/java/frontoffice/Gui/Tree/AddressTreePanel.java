/*
 * Sets up a MarkTreePanel whose root is an AddressNode, labelled from the shared resource bundle,
 * which lists every address the factory returns directly below that root.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 * Klasse für Adressbaum
 * 
 */
public class AddressTreePanel extends MarkTreePanel {

    private static final long serialVersionUID = 6249068649237870717L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

    /**
     * Standardkonstruktor
     * 
     * @param dbFactory
     */
    public AddressTreePanel(DBFactory dbFactory) {
        super(dbFactory);
        // With a null factory no root and no sizes are set, so the panel stays empty.
        if (dbFactory != null) {
            setRootTreeNode(new AddressNode(dbFactory, res.getString("adressen")));
            setMinimumSize(new Dimension(20, 50));
            setPreferredSize(new Dimension(300, 250));
        }
    }
}
