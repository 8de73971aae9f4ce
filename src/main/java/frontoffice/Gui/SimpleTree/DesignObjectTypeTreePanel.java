/*
 * Panel around a DesignObjectTypeNode tree, rooted either at a fixed "Auswahl" label listing all
 * types or at one given type.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectType;

import java.awt.Dimension;

/**
 * <p>
 * Überschrift: DesignObjectTypeTreePanel
 * </p>
 */
public class DesignObjectTypeTreePanel extends SimpleTreePanel {
  
  private static final long serialVersionUID = -7112982897896939095L;
  
  public DesignObjectTypeTreePanel(DBFactory f) {
    super(f);
    // With a null factory, no root is set and the sizes stay unchanged.
    if (f != null) {
      setRootTreeNode(new DesignObjectTypeNode(f, "Auswahl", true));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }

  public DesignObjectTypeTreePanel(DBFactory f, DesignObjectType designObjectType) {
    super(f);
    // The given type becomes the root, so its childs load at once; the factory is passed only to
    // the panel.
    setRootTreeNode(new DesignObjectTypeNode(designObjectType, true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  public void addNode(Object node) {
    addNewTreeNode(new DesignObjectTypeNode((DesignObjectType) node, false));
  }
}
