/*
 * Sets up a MarkTreePanel rooted in a ChannelNode: either the full channel tree under a label from
 * the resource bundle, or the subtree of a single device location.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Klasse für Kanalbaum
 * 
 */
public class ChannelTreePanel extends MarkTreePanel {

    private static final long serialVersionUID = -5011353044794140197L;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

    static ChannelTreePanel defaultTree = null;

    static ArrayList<ChannelTreePanel> loadedTreeList = new ArrayList<ChannelTreePanel>();

    /**
     * Builds a new panel on every call; nothing is reused between calls.
     */
    static public ChannelTreePanel getDefault(DBFactory factory) {
        ChannelTreePanel ret = new ChannelTreePanel(factory);
        return ret;
    }

    /**
     * Standardkonstruktor
     * 
     * @param dbFactory
     */
    public ChannelTreePanel(DBFactory dbFactory) {
        super(dbFactory);
        // With a null factory no root and no sizes are set.
        if (dbFactory != null) {
            setRootTreeNode(new ChannelNode(dbFactory, res.getString("kanaele")));
            setMinimumSize(new Dimension(20, 50));
            setPreferredSize(new Dimension(300, 250));
        }
    }

    /**
     * Konstruktor
     * 
     * @param deviceLocation
     */
    public ChannelTreePanel(DeviceLocation deviceLocation) {
        // The location must not be null, since its factory is read first. The location node fills
        // its children while it is constructed, so the subtree is ready before the root is set.
        super(deviceLocation.getDBFactory());
        setRootTreeNode(new ChannelNode(deviceLocation));
        setMinimumSize(new Dimension(20, 50));
        setPreferredSize(new Dimension(300, 250));
    }
}
