package frontoffice.Gui.Tree;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.util.Iterator;

/**
 * Knotenklasse für Verteilerbaum
 * 
 */
public class ClearingNode extends MarkNode {

    private static final long serialVersionUID = 7570783794746516085L;

    /**
     * Konstruktor Wurzelknoten
     * @param factory Fabrik zum Holen der obersten Knoten
     * @param node Knotenname
     */
    public ClearingNode(DBFactory factory, String node) {
        // The root loads all top-level clearing groups at once.
        super(factory, node);
        defineChildNodes();
    }

    /**
     * Konstruktor
     * @param dbObject Knoten
     */
    public ClearingNode(DBObject dbObject) {
        super(dbObject);

        // Groups fill their subgroups and points at once, so the whole group hierarchy is built
        // recursively at construction. Points get no children.
        if (dbObject instanceof ClearingGroup) {
            defineChildNodes();
        }
    }

    /**
     * Standardkonstruktor 
     */
    public ClearingNode() {
        super();
    }

    /**
     * Liefert ob ein Knoten ein Blatt ist
     * @return true, wenn Knoten ein Blatt sonst false
     */
    @Override
    public boolean isLeaf() {
        // Only clearing points are leaves. An empty group still shows as an inner node.
        if (node instanceof ClearingPoint) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Befüllung der Kinder des Knotens
     */
    @Override
    protected void defineChildNodes() {
        areChildrenDefined = false;
        isExpanded = true;
        try {
            if (node instanceof String) {
                addClearingGroup();
            } else if (node instanceof ClearingGroup) {
                addClearingGroup((ClearingGroup) node);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Befüllung der ersten Ebene
     * @throws Exception
     */
    protected void addClearingGroup() throws Exception {
        // Every element must be a ClearingGroup. Otherwise the cast throws, defineChildNodes
        // prints the error, and only the nodes added before the failure stay.
        for (Iterator it = factory.clearingGroups().iterator(); it.hasNext();) {
            add(new ClearingNode((ClearingGroup) it.next()));
        }
    }
    
    /**
     * Subgroups are added before points, so groups list ahead of points.
     */
    protected void addClearingGroup(ClearingGroup clearingGroup) throws Exception {
        for (Iterator it = clearingGroup.clearingGroups().iterator(); it.hasNext();) {
            add(new ClearingNode((ClearingGroup)it.next()));
        }
        for (Iterator it = clearingGroup.clearingPoints().iterator(); it.hasNext();) {
            add(new ClearingNode((ClearingPoint)it.next()));
        }
    }
}
