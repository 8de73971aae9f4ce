package frontoffice.Gui.Tree;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

public class AddressNode extends MarkNode {

    private static final long serialVersionUID = 2265998687605147081L;

    /**
     * Root constructor: the node holds a label string, so all addresses are loaded as the first
     * level right away.
     */
    public AddressNode(DBFactory factory, String node) {
        super(factory, node);
        defineChildNodes();
    }

    /**
     * Only an Address runs defineChildNodes here. That adds nothing for a non-String node, so
     * address nodes never get children.
     */
    public AddressNode(DBObject node) {
        super(node);

        if (node instanceof Address) {
            defineChildNodes();
        }
    }

    public AddressNode() {
        super();
    }

    /**
     * Liefert ob ein Knoten ein Blatt (also ohne weitere Kinder ist)
     * 
     * @return true, wenn ein Blatt
     */
    @Override
    public boolean isLeaf() {
        // Only Address objects are leaves. The root label and any other object count as inner
        // nodes.
        if (node instanceof Address) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Definiert die Kinder für den Knoten
     */
    @Override
    protected void defineChildNodes() {
        areChildrenDefined = false;
        isExpanded = true;
        try {
            if (node instanceof String) {
                addRoot();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hinzufügen der ersten Ebene zum Root-Knoten
     * 
     * @throws Exception
     */
    protected void addRoot() throws Exception {
        // Each address becomes a leaf, in the order the factory returns them.
        for (Address address : factory.addresses()) {
            add(new AddressNode(address));
        }
    }
}
