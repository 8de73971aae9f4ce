/*
 * Edits the folders assigned to one DBUser. A top strip of absolutely placed controls (path field,
 * chooser button, write checkbox, add and remove buttons) sits above a UserFolderTable. Selecting
 * a row makes the table call changed, which copies that folder's path and write flag into the
 * field and checkbox. The buttons and checkbox then pass the field values back to the table, which
 * creates, rewrites or deletes DBUserFolder records and refreshes its UserFolderTableModel. The
 * DBUser must be set before the table is built, because the table's constructor reads it.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserFolder;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UserFolderPanel extends DBInputPanel {
	JCheckBox schreibrechtCheckBox = null;

	private MyTextField jTFFolder;

	private UserFolderTable table;
	/**
	 * Localized texts for the labels and buttons, shared by all instances.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

	private static final long serialVersionUID = -1706295404115044945L;

	DBUser dbUser = null;

	DBFactory factory = null;

	UserFolderTableModel model = null;

	/**
	 * Builds the controls only: dbUser stays null, so the table gets a null user and no model is
	 * attached.
	 */
	public UserFolderPanel() {
		super();

		try {
			jbInit();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public UserFolderPanel(DBUser dbUser) {
		super();

		try {

			// Assigned before jbInit because jbInit creates the UserFolderTable, whose constructor
			// copies getDBUser().
			this.dbUser = dbUser;
			factory = dbUser.getDBFactory();
			jbInit();

			model = new UserFolderTableModel(dbUser);
			init();
			// The model can only be attached after jbInit has created the table; attaching it also
			// sets the column widths and the selection listener.
			table.setUserFolderTableModel(model);

			model.fireTableDataChanged();

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setFont(new Font("Arial", 0, 13));
		this.setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(300, 150));
		// With a null layout, every control below is placed with setBounds. The y values are
		// written as differences, so 122 - 30 puts the add and remove buttons at y 92.
		panel.setLayout(null);
		this.add(panel, BorderLayout.NORTH);

		JButton neuerOrdnerButton = new JButton();
		neuerOrdnerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				UserFolderPanel.this.createNewFolder();
			}
		});
		neuerOrdnerButton.setText(res.getString("hinzufuegen"));
		neuerOrdnerButton.setBounds(10, (122 - 30), 146, 20);
		panel.add(neuerOrdnerButton);

		schreibrechtCheckBox = new JCheckBox();
		// A click first toggles the box, then stores the new flag together with the current field
		// text into the selected row.
		schreibrechtCheckBox.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent event) {
				UserFolderPanel.this.store();
			}
		});
		schreibrechtCheckBox.setText(res.getString("schreibrecht"));
		schreibrechtCheckBox.setBounds(10, (85 - 30), 118, 20);
		panel.add(schreibrechtCheckBox);

		JButton entfernenButton = new JButton();
		entfernenButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserFolderPanel.this.deleteFolder();
			}
		});
		entfernenButton.setText(res.getString("entfernen"));
		entfernenButton.setBounds(209, (122 - 30), 130, 20);
		panel.add(entfernenButton);

		jTFFolder = new MyTextField();
		jTFFolder.setBounds(10, (52 - 28), 443, 25);
		panel.add(jTFFolder);

		JButton auswahlButton = new JButton();
		auswahlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserFolderPanel.this.selectFolder();
			}
		});
		auswahlButton.setText(res.getString("auswahl"));
		auswahlButton.setBounds(347, (85 - 30), 106, 20);
		panel.add(auswahlButton);

		JLabel ordnerLabel = new JLabel();
		ordnerLabel.setText(res.getString("ordner_"));
		ordnerLabel.setBounds(10, (32 - 28), 66, 16);
		panel.add(ordnerLabel);

		JPanel panel_1 = new JPanel();
		panel_1.setLayout(new BorderLayout());

		this.add(panel_1);

		JScrollPane scrollPane = new JScrollPane();
		panel_1.add(scrollPane);

		table = new UserFolderTable(this);
		scrollPane.setViewportView(table);

	}

	public DBUser getDBUser() {
		return dbUser;
	}

	public void init() {

	}

	/**
	 * Unsaved state is judged by the DBUser alone, not by the field or checkbox.
	 */
	@Override
	public boolean dataHasChanged() {
		return dbUser.isDirty();
	}

	@Override
	public void saveData() {
		try {
			dbUser.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Called by the table each time a row is selected, so the field and checkbox mirror that
	 * folder.
	 */
	public void changed(DBUserFolder f) {
		jTFFolder.setText(f.getPath());
		schreibrechtCheckBox.setSelected(f.canWrite());

	}

	public void createNewFolder() {
		try {
			// The table derives the name from the path; a path already held by one of the user's
			// folders creates nothing.
			table.createDBUserFolder(jTFFolder.getText(), schreibrechtCheckBox.isSelected());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteFolder() {
		table.delete();
	}

	/**
	 * Start directory for the next chooser, kept between calls; null until a folder with a usable
	 * parent has been picked.
	 */
	String oldRoot = null;

	public void selectFolder() {

		String root = ".";

		if (oldRoot != null) {
			root = oldRoot;
		}

		// A null result leaves both the field and oldRoot unchanged.
		String fileName = Toolbox.selectDir(null, root);

		if (fileName != null) {
			try {
				jTFFolder.setText(fileName);

			} catch (Exception e) {
				e.printStackTrace();
			}

			File file = new File(fileName);

			// Parents of length 1 or less are not kept. Picking /home/x/docs stores /home/x, while
			// picking /home (parent "/") keeps the previous start directory.
			if (file.getParent() != null && file.getParent().length() > 1) {
				oldRoot = file.getParent();
			}
		}
	}

	/**
	 * Writes the write flag, the field's path and the name taken from it to the selected row;
	 * nothing happens without a selection.
	 */
	public void store() {
		try {
			table.storeDBUserFolder(jTFFolder.getText(), schreibrechtCheckBox.isSelected());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
