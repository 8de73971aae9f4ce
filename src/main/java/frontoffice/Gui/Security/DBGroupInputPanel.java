/*
 * A Swing form for viewing and editing one DBGroup: its name, its description, a read-only flag
 * and an optional logo picture. The constructor builds the layout with jbInit and then fills the
 * widgets from the group with init. dataHasChanged copies the widget values back into the group
 * and reports whether it is dirty, and saveData stores it. The two rights buttons open dialogs for
 * the group, saving it before and after. The logo widgets load an image file into the group's
 * Picture, store it and show a scaled preview.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.NameRight.NameRightDialog;
import frontoffice.Gui.Security.ReportRight.ReportRightDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

/**
 * Logo widgets are built lazily by their getters. init and loadImage use lImage directly, so
 * getTabbedPane must already have run, which jbInit ensures.
 */
public class DBGroupInputPanel extends DBInputPanel {

	private static final long serialVersionUID = 7869358168184266553L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

	DBGroup dbGroup = null;

	DBFactory factory = null;

	JLabel jLabel1 = new JLabel();

	MyTextField jTName = new MyTextField();

	JLabel jLabel2 = new JLabel();

	MyTextArea jTADescription = new MyTextArea();

	JLabel jLType = new JLabel();

	/**
	 * The checkbox is inverted: checked means read-only, so it is stored as canWrite =
	 * !isSelected().
	 */
	JCheckBox jCBWrite = new JCheckBox();

	private JButton jBMenueRight;

	private HelpIcon helpIcon;

	private JPanel panel;

	private JPanel panel_1;
	private JTabbedPane tabbedPane;
	protected final JPanel panelPicture = new JPanel();
	private JLabel label;
	private MyTextField jTFImage;
	private JButton jBSelectImage;
	private JButton jBRemoveImage;
	private JLabel lImage;
	private JLabel lblpxXpx;
	private JButton bReport;

	public DBGroupInputPanel(DBGroup dbGroup) {

		this.dbGroup = dbGroup;
		factory = dbGroup.getDBFactory();

		try {
			// A group with pending changes is reloaded before the widgets are filled from it.
			if (dbGroup.isDirty()) {
				dbGroup.reload();
			}
			// jbInit must come before init, because init scales the logo to lImage's 200x50 bounds
			// and lImage exists only once jbInit has built the tabbed pane.
			jbInit();
			init();
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DBGroup getDBGroup() {
		return dbGroup;
	}

	void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0, 0));
		jLabel1.setBounds(70, -21, 48, 15);
		getPanel().add(jLabel1);
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 13));
		jLabel1.setText("Name:");
		jTName.setBounds(28, 32, 131, 25);
		getPanel().add(jTName);
		jTName.setFont(new java.awt.Font("Dialog", 0, 13));
		jTName.setText("");
		jLabel2.setBounds(30, 65, 148, 24);
		getPanel().add(jLabel2);
		jLabel2.setFont(new java.awt.Font("Dialog", 0, 13));
		jLabel2.setText(res.getString("beschreibung_"));
		jTADescription.setBounds(29, 101, 310, 72);
		getPanel().add(jTADescription);
		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setText("");
		jLType.setBounds(23, 21, 171, 25);
		getPanel_1().add(jLType);
		jLType.setFont(new java.awt.Font("Dialog", 0, 15));
		jLType.setText(res.getString("gruppe"));
		jCBWrite.setBounds(185, 31, 155, 24);
		getPanel().add(jCBWrite);
		jCBWrite.setText(res.getString("lesenderzugriff"));
		// The north header is 50px high and holds the type label and help icon; the tabbed pane
		// fills the rest.
		this.add(getPanel_1(), BorderLayout.NORTH);
		this.add(getTabbedPane(), BorderLayout.CENTER);
	}

	public void init() {
		jTName.setText(dbGroup.getName());
		jTADescription.setText(dbGroup.getDescription());
		// A group without a parent keeps its name but cannot rename it here.
		if (dbGroup.getParent() == null) {
			jTName.setEditable(false);
		}
		// group type: 1 = administrators, 2 = user group, otherwise web user group
		if (dbGroup.getType() == DBGroup.ADMINISTRATOR) {
			jLType.setText(res.getString("administratoren"));
			jCBWrite.setSelected(false);
			jCBWrite.setEnabled(false);
		}
		else if (dbGroup.getType() == DBGroup.USER) {
			jLType.setText(res.getString("benutzergruppe"));
			// A main group is locked to write access. A child of a read-only parent is shown
			// read-only and locked. Any other user group shows its own flag and stays editable.
			if (dbGroup.isMainGroup()) {
				jCBWrite.setSelected(false);
				jCBWrite.setEnabled(false);
			}
			else if (dbGroup.getParent() != null && !dbGroup.getParent().canWrite()) {
				jCBWrite.setSelected(true);
				jCBWrite.setEnabled(false);
			}
			else {
				jCBWrite.setSelected(!dbGroup.canWrite());
				jCBWrite.setEnabled(true);
			}
		}
		else {
			jLType.setText(res.getString("web_benutzergruppe"));
			// Web user groups are always shown as read-only and cannot change it.
			jCBWrite.setSelected(true);
			jCBWrite.setEnabled(false);
		}

		Picture picture =dbGroup.getPicture();
		if (picture != null) {
			try {
				ImageIcon ico = new ImageIcon(picture.getData());
				// Scaling ignores aspect ratio: a 400x200 logo is squeezed to 200x50. A decoding
				// failure is only logged, leaving the label empty.
				ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), Image.SCALE_DEFAULT));
				lImage.setIcon(ico);
				getJBRemoveImage().setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean dataHasChanged() {
		// Groups with ids 1 to 3 never report changes, so their edits are never copied back. An id
		// of 0 passes this check.
		if (dbGroup.getid() != 0 && dbGroup.getid() <= 3) {
			return false;
		}
		// If a setter throws, the error is only logged and the result reflects whatever was
		// applied before it.
		try {
			dbGroup.setName(jTName.getText());
			dbGroup.setDescription(jTADescription.getText());
			dbGroup.setCanWrite(!jCBWrite.isSelected());
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

		return dbGroup.isDirty();
	}

	@Override
	public void saveData() {
		try {
			// Unlike the other handlers here, a store failure is rethrown unchecked so the caller
			// learns the save failed.
			dbGroup.store();
		}

		catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	protected JButton getJBMenueRight() {
		if (jBMenueRight == null) {
			jBMenueRight = new JButton(res.getString("menuebereiche_sperren"));
			jBMenueRight.setBounds(29, 210, 197, 28);
			jBMenueRight.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent event) {
					openNameRight();
				}

			});
		}
		return jBMenueRight;
	}

	public void openNameRight() {
		// A group not yet stored is saved first so the dialog gets a stored group. It is saved
		// again once setVisible returns.
		if (!dbGroup.exists()) {

			try {
				save();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		NameRightDialog f = new NameRightDialog(dbGroup);
		f.pack();
		f.setBounds(100, 20, 600, 500);
		f.setVisible(true);
		try {
			save();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openReportRightDialog() {
		// Same save, open, save sequence as openNameRight, for report rights.
		if (!dbGroup.exists()) {

			try {
				save();
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		ReportRightDialog f = new ReportRightDialog(dbGroup);
		f.pack();
		f.setBounds(100, 20, 600, 500);
		f.setVisible(true);
		try {
			save();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "dbgroupinputpanel");
			helpIcon.setBounds(325, 11, 32, 32);
			helpIcon.setText("");
		}
		return helpIcon;
	}
	/**
	 * Null layout: every child is placed by its own setBounds call.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			panel.add(getJBMenueRight());
			panel.add(getBReport());
		}
		return panel;
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 50));
			panel_1.setLayout(null);
			panel_1.add(getHelpIcon());
		}
		return panel_1;
	}
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Allgemein", null, getPanel(), null);

			// The Logo tab is only shown when this directory exists. Its widgets are still built
			// below either way, so init and loadImage can use them.
			File file = new File("\\web\\tomcat\\webapps\\Cockpit");
			if (file.exists()) {
				tabbedPane.addTab("Logo", null, panelPicture, null);
			}
			panelPicture.setLayout(null);
			panelPicture.add(getLabel());
			panelPicture.add(getJTFImage());
			panelPicture.add(getJBSelectImage());
			panelPicture.add(getJBRemoveImage());
			panelPicture.add(getLImage());
			panelPicture.add(getLblpxXpx());
		}
		return tabbedPane;
	}

	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Logo:");
			label.setFont(MyFont.getDefault());
			label.setBounds(25, 34, 112, 14);
		}
		return label;
	}

	protected MyTextField getJTFImage() {
		if (jTFImage == null) {
			jTFImage = new MyTextField();
			jTFImage.setBounds(25, 54, 551, 25);
		}
		return jTFImage;
	}

	protected JButton getJBSelectImage() {
		if (jBSelectImage == null) {
			jBSelectImage = new JButton("Auswahl");
			jBSelectImage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					loadImage();
				}
			});
			jBSelectImage.setFont(MyFont.getDefault());
			jBSelectImage.setBounds(25, 83, 112, 23);
		}
		return jBSelectImage;
	}

	protected JButton getJBRemoveImage() {
		if (jBRemoveImage == null) {
			jBRemoveImage = new JButton("Entfernen");
			jBRemoveImage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removePicture();
				}
			});
			jBRemoveImage.setFont(MyFont.getDefault());
			// Starts disabled; init and loadImage enable it once the group has a picture.
			jBRemoveImage.setEnabled(false);

			jBRemoveImage.setBounds(25, 115, 112, 23);
		}
		return jBRemoveImage;
	}

	protected JLabel getLImage() {
		if (lImage == null) {
			lImage = new JLabel("");
			lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

			// These 200x50 bounds match the size hint label and set the preview scale.
			lImage.setBounds(169, 87, 200, 50);
		}
		return lImage;
	}

	protected JLabel getLblpxXpx() {
		if (lblpxXpx == null) {
			lblpxXpx = new JLabel("(200px x 50px)");
			lblpxXpx.setFont(MyFont.getDefault());

			lblpxXpx.setBounds(379, 101, 101, 14);
		}
		return lblpxXpx;
	}

	public void removePicture() {
		// The picture is cleared on the group in every case. The preview, path and stored record
		// are only reset when the group already exists; otherwise the cleared picture waits for
		// the next save.
		dbGroup.setPicture(null);
		if (dbGroup.exists()) {
			try {
				lImage.setIcon(null);
				jTFImage.setText("");
				saveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void loadImage() {
		// The file chooser starts in the working directory unless the text field holds a path that
		// exists.
		String root = ".";
		String s = jTFImage.getText();
		if (s != null && s.length() > 0) {
			File r = new File(s);
			if (r.exists()) {
				root = r.getPath();
			}
		}
		// A null result means nothing was chosen, and nothing changes.
		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					Picture picture = dbGroup.getPicture();
					if (picture == null) {
						// The first logo for a group gets a new Picture from the group.
						picture = dbGroup.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					getJBRemoveImage().setEnabled(true);
					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						Image image = ico.getImage();
						// ImageIcon loads the bytes fully, so these are the original pixel
						// dimensions, recorded before the preview is scaled.
						picture.setWidth(image.getWidth(null));
						picture.setHeight(image.getHeight(null));
						// The picture is stored before the preview is set. If decoding or storing
						// throws, the data is still attached to the group below but this store is
						// skipped.
						picture.store();
						ico.setImage(image.getScaledInstance(lImage.getWidth(), lImage.getHeight(),  Image.SCALE_DEFAULT));
						lImage.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					dbGroup.setPicture(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The chosen path is shown even if loading the picture failed.
				jTFImage.setText(fileName);
			}
		}
	}
	protected JButton getBReport() {
		if (bReport == null) {
			bReport = new JButton("Reportbereiche sperren");
			bReport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openReportRightDialog();
				}
			});
			// Sits below the menu-rights button in the same null-layout panel.
			bReport.setBounds(29, 262, 197, 28);
		}
		return bReport;
	}
}
