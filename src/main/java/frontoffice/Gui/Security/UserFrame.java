/*
 * Window for user administration: a toolbar with save, new group, new user, delete and end
 * buttons, a separator and a help icon, above a UserPanel. Each button click goes through its own
 * adapter class to a package-private handler here. The handler forwards to UserPanel (save,
 * createGroup, createUser, delete) or disposes the window. The DBFactory constructor passes the
 * frame to UserPanel and starts with delete, new group and new user disabled; the public enable
 * methods switch these buttons. Closing the window through its frame control removes it from the
 * default ContainerHandler.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.DBUserTreePanel;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class UserFrame extends JFrame {

	private static final long serialVersionUID = 1506131334985412049L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

	BorderLayout borderLayout1 = new BorderLayout();

	JToolBar jToolBar1 = new JToolBar();

	JButton jBSave = new JButton();

	UserPanel userPanel1 = new UserPanel();

	DBUserTreePanel dBUserTreePanel1 = null;

	DBFactory dbFactory = null;

	JButton jBEnd = new JButton();

	/**
	 * These labels are replaced, since both constructors assign buttons from ButtonFactory.
	 */
	JButton jBNewGroup = new JButton("Neue Gruppe");

	JButton jBNewUser = new JButton("Neuer Benutzer");

	JButton jBDelete = new JButton();

	private HelpIcon helpIcon;

	private JSeparator separator;

	public UserFrame() {
		// Removes the frame from the ContainerHandler registry when the window is closed.
		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				ContainerHandler.getDefault().remove(UserFrame.this);
			}

		});

		userPanel1 = new UserPanel();
		try {
			// The buttons must be replaced before jbInit, which attaches the listeners and adds
			// them to the toolbar.
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			jBEnd = ButtonFactory.getButton(ButtonFactory.END);
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
			jBNewUser = ButtonFactory.getButton(ButtonFactory.NEW_USER);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The tree panel comes from UserPanel, so it can only be read after UserPanel is built.
		this.dBUserTreePanel1 = userPanel1.getDBUserTreePanel();
	}

	public UserFrame(DBFactory dbFactory) {
		this.dbFactory = dbFactory;
		userPanel1 = new UserPanel(this, dbFactory);
		this.setTitle("Benutzerverwaltung");
		try {
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			jBEnd = ButtonFactory.getButton(ButtonFactory.END);
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
			jBNewUser = ButtonFactory.getButton(ButtonFactory.NEW_USER);

			// Delete, new group and new user start disabled; UserPanel receives this frame and can
			// switch them on.
			enableDelete(false);
			enableNewGroup(false);
			enableNewUser(false);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.dBUserTreePanel1 = userPanel1.getDBUserTreePanel();
	}

	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		jBSave.addActionListener(new UserFrame_jBSave_actionAdapter(this));
		jBEnd.addActionListener(new UserFrame_jBEnd_actionAdapter(this));
		jBNewGroup.addActionListener(new UserFrame_jBNewGroup_actionAdapter(this));
		jBNewUser.addActionListener(new UserFrame_jBNewUser_actionAdapter(this));
		jBDelete.addActionListener(new UserFrame_jBDelete_actionAdapter(this));
		this.getContentPane().add(jToolBar1, BorderLayout.NORTH);
		// Width 0 still lets BorderLayout stretch the toolbar; only the height of 30 takes effect.
		jToolBar1.setPreferredSize(new Dimension(0, 30));
		this.getContentPane().add(userPanel1, BorderLayout.CENTER);
		jToolBar1.add(jBSave, null);
		jToolBar1.add(jBNewGroup, null);
		jToolBar1.add(jBNewUser, null);
		jToolBar1.add(jBDelete, null);
		jToolBar1.add(jBEnd, null);
		jToolBar1.add(getSeparator());
		jToolBar1.add(getHelpIcon());
	}

	public static void main(String[] args) {
		new UserFrame();

	}

	void jBSave_actionPerformed(ActionEvent e) {
		try {
			userPanel1.save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	void jBEnd_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	public void enableNewGroup(boolean flag) {
		jBNewGroup.setEnabled(flag);
	}

	public void enableNewUser(boolean flag) {
		jBNewUser.setEnabled(flag);
	}

	public void enableDelete(boolean flag) {
		jBDelete.setEnabled(flag);
	}

	void jBNewGroup_actionPerformed(ActionEvent e) {
		userPanel1.createGroup();
	}

	void jBNewUser_actionPerformed(ActionEvent e) {
		userPanel1.createUser();
	}

	void jBDelete_actionPerformed(ActionEvent e) {
		userPanel1.delete();
	}

	/**
	 * Diese Methode initialisiert helpIcon
	 * 
	 * @return frontoffice.Gui.Help.HelpIcon
	 */
	protected HelpIcon getHelpIcon() {
		// Created on first call, keyed "userframe" and with its text cleared.
		if (helpIcon == null) {
			helpIcon = new HelpIcon(dbFactory, "userframe");
			helpIcon.setText("");
		}

		return helpIcon;
	}

	protected JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
			// A fixed preferred size of 100 by 2 reserves room after the buttons in the toolbar.
			separator.setPreferredSize(new Dimension(100, 2));
			separator.setMinimumSize(new Dimension(100, 0));
		}
		return separator;
	}

}
