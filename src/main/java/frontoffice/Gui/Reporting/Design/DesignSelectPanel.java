/*
 * The "Objekte" tab of the designer: it shows the tree of design object types loaded through the
 * DBFactory and, on a single click, puts a new object of the clicked type into DesignClipBoard,
 * where a page picks it up on the next mouse release. Clicking any other kind of node empties the
 * clipboard. The other tree events are ignored.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectType;
import frontoffice.Gui.SimpleTree.DesignObjectTypeTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class DesignSelectPanel extends JPanel implements SimpleTreeListener {
  static int count = 0;
  private DesignObjectTypeTreePanel designObjectTypeTreePanel;

  DBFactory dbFactory = null;
  Report report = null;

  public DesignSelectPanel() {

  }

  public DesignSelectPanel(DesignPanel designPanel) {
    this.report = designPanel.getReport();
    this.dbFactory = designPanel.getDBFactory();

    // Without a DBFactory no tree is built and the panel stays empty.
    if (dbFactory != null) {
      jbInit();
    }
  }

  private void jbInit() {
    this.setLayout(new BorderLayout(0, 0));
    this.add(getDesignObjectTypeTreePanel(), BorderLayout.CENTER);
  }

  protected DesignObjectTypeTreePanel getDesignObjectTypeTreePanel() {
    if (designObjectTypeTreePanel == null) {

      designObjectTypeTreePanel = new DesignObjectTypeTreePanel(dbFactory);
      // This panel is registered as the tree's listener, so single clicks arrive in
      // simpleTreeOneClick.
      designObjectTypeTreePanel.addListener(this);
    }
    return designObjectTypeTreePanel;
  }


  public void simpleTreeValueChanged(Object source) {
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
  }

  public void simpleTreeRightMouse(MouseEvent e, Object source) {
  }

  public void simpleTreeNameChanged(Object source) {
  }

  public void simpleTreeOneClick(MouseEvent e, Object source) {
    // Each click on a type creates a new object, so clicking the same type twice puts a different
    // instance on the clipboard.
    if (source instanceof DesignObjectType) {
      DesignObjectType o = (DesignObjectType) source;
      DesignClipBoard.setDesignObject(o.create(true));
    } else {
      DesignClipBoard.setDesignObject(null);
    }


  }
}
