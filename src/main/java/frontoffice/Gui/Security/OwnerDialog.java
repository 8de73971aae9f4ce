/*
 * A dialog for choosing a DBUser from an owner tree. The constructor picks the tree's scope from
 * the group type of factory.getDBUser(): administrators get a tree built from the factory,
 * everyone else a tree limited to their own group. The dialog listens to the tree and records the
 * last DBUser that was selected or double-clicked. A double-click also closes the dialog, Ok
 * closes it keeping the choice, and Cancel clears the choice first. Callers read getDBUser after
 * the dialog closes; null means nothing was chosen or the dialog was cancelled.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Gui.SimpleTree.DBOwnerTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

public class OwnerDialog
    extends JDialog implements SimpleTreeListener {
	private static final long serialVersionUID = -1736990575639017885L;
	static ResourceBundle res = ResourceBundle.getBundle(
			"res.frontoffice.Gui.Security.Res");
  /**
   * A placeholder with a null factory, replaced in the constructor. If the constructor fails
   * before that replacement, this placeholder stays in the field.
   */
  DBOwnerTreePanel dBOwnerTreePanel1 = new DBOwnerTreePanel((DBFactory) null);
  JButton jBOk = new JButton();
  JButton jBCancel = new JButton();
  DBUser dbUser = null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public OwnerDialog(DBFactory factory, Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      if (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
        dBOwnerTreePanel1 = new DBOwnerTreePanel(factory); // laesst keine checks zu ob Benutzer zugriff aufs root dbobject hat.
        //Ansonsten darf nur der Administrator den root sehen.
      }
      else {
        dBOwnerTreePanel1 = new DBOwnerTreePanel(factory.getDBUser().getDBGroup());
      }
      // The listener is attached before jbInit adds the panel, so no selection can be missed.
      dBOwnerTreePanel1.addListener(this);
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(gridBagLayout1);
    jBOk.setFont(new Font("Dialog", 0, 13));
    jBOk.setText(res.getString("_bernehmen"));
    jBOk.addActionListener(new OwnerDialog_jBOk_actionAdapter(this));
    jBCancel.setFont(new Font("Dialog", 0, 13));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new OwnerDialog_jBCancel_actionAdapter(this));
    // The tree spans both columns and takes all extra space. Cancel sits below it on the left and
    // Ok on the right.
    this.getContentPane().add(dBOwnerTreePanel1,
                              new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 0, 9), 0, 0));
    this.getContentPane().add(jBCancel,
                              new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(22, 61, 15, 0), 27, -9));
    this.getContentPane().add(jBOk,
                              new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(22, 14, 15, 27), 22, -9));
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    // Clearing the choice makes getDBUser return null after a cancel.
    dbUser = null;
    dispose();
  }

  void jBOk_actionPerformed(ActionEvent e) {
    dispose();
  }

  public DBUser getDBUser() {
    return dbUser;
  }

  public void simpleTreeValueChanged(Object source) {
    // Selecting anything other than a DBUser leaves the previous choice in place.
    if (source instanceof DBUser) {
      dbUser = (DBUser) source;
    }
  }

  public void simpleTreeDoubleClick(MouseEvent e,
                                    Object source) {
    if (source instanceof DBUser) {
      dbUser = (DBUser) source;
      dispose();
    }
  }

  public void simpleTreeRightMouse(MouseEvent e,
                                   Object source) {}

  public void simpleTreeNameChanged(Object source) {}

  public void simpleTreeOneClick(MouseEvent e, Object source) {}
}
