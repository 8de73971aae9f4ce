/*
 * Edits the name and description of one OnlineGroup in a small dialog, and creates a new group
 * from the factory when none is passed. The constructor fills the fields through init after
 * layout. The save button calls save, which writes the fields into the group and stores it, and
 * the stored flag decides whether the dialog closes. getOnlineGroup hands the edited or newly
 * created group back to the caller.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GroupDialog extends JDialog {
	private static final long serialVersionUID = 1440162268553688391L;
	JPanel panel1 = new JPanel();
	MyTextField jTName = new MyTextField();	
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	MyTextField jTDescription = new MyTextField();
	JButton jBCancel = new JButton();
	JButton jBSave = new JButton();
	OnlineGroup onlineGroup=null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  DBFactory factory = null;
  /**
   * Holds the outcome of the most recent save call; it starts false and is reset on every call, so
   * jBSave_actionPerformed sees only the latest result.
   */
  private boolean stored = false;

  /**
   * A null group is replaced by a new one from the factory. If that creation fails, or the factory
   * is null, onlineGroup stays null. init then shows empty fields, and save reports the
   * resulting exception and the dialog stays open.
   */
  public GroupDialog(Frame frame, String title, boolean modal, DBFactory factory, OnlineGroup group) {
    super(frame, title, modal);
    this.factory=factory;
    onlineGroup = group;
    if (onlineGroup==null) {
      try {
        onlineGroup = factory.createOnlineGroup();
      }
      catch (Exception ex1) {
        ErrorHandler.getDefault().add(ex1);
      }
    }
    try {
      // The save button is swapped for the ButtonFactory one before jbInit, so the listener and
      // layout go to it; cancel keeps its plain button and gets its text in jbInit.
      jBSave=ButtonFactory.getButton(ButtonFactory.SAVE);
      jbInit();
      pack();
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public GroupDialog() {
    this(null, "", false,null,null);
  }
  
  /**
   * Returns the group passed in, the one the constructor created, or null if creation failed;
   * after a successful save it holds the stored name and description.
   */
  public OnlineGroup getOnlineGroup() {
  	return onlineGroup;
  }
	
	private void jbInit() throws Exception {
	panel1.setLayout(gridBagLayout1);
	jTName.setText("");
	jLabel1.setText("Name");
	jLabel2.setText("Beschreibung:");
	jTDescription.setText("");
	jBCancel.setText("Abbrechen");
	jBCancel.addActionListener(new GroupDialog_jBCancel_actionAdapter(this));
	jBSave.addActionListener(new GroupDialog_jBSave_actionAdapter(this));
	this.getContentPane().add(panel1);
	// The form is a GridBagLayout: the name label and field fill rows 0 and 1, the description
	// label row 2, and the description field spans both columns in row 3. Save and cancel sit side
	// by side in row 4.
	panel1.add(jTName, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
		, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 0, 0), 157, 0));
	panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(36, 70, 0, 0), 136, 6));
	panel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
		, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(28, 70, 0, 0), 93, 6));
	panel1.add(jTDescription, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
		, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 70, 0, 42), 282, 0));
	panel1.add(jBCancel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(69, 29, 32, 20), 29, 3));
	panel1.add(jBSave, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
		, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(71, 80, 32, 0), 67, 4));
	}

	/**
	 * The dialog closes only when save succeeds; a failed save is reported and the dialog stays open.
	 */
	void jBSave_actionPerformed(ActionEvent e) {
    save();
		if (stored) dispose();
	}

  void jBCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

	public void init() {
    // A null group leaves both fields with the empty text set in jbInit.
    if (onlineGroup!=null) {
      jTName.setText(onlineGroup.getName());
      jTDescription.setText(onlineGroup.getDescription());
    }
	}
  public void save() {
    try {
      // Name and description are set before store, so after a failed store the group object still
      // carries the typed values even though stored is false.
      onlineGroup.setName(jTName.getText());
      onlineGroup.setDescription(jTDescription.getText());
      onlineGroup.store();
      stored = true;
    }
    catch (Exception ex) {
      stored = false;
      ErrorHandler.getDefault().add(ex);
    }
  }
}
