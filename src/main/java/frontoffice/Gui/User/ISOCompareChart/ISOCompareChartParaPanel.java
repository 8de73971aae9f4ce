/*
 * Edits the parameters of one user view for a chart: name, title, subtitle, active flag, time
 * range, three colors and a "Werte kumulieren" flag. That flag is stored as the boolean view
 * parameter KUMULIERT. init loads everything from the user view, with a DefaultColor slot or a
 * hard-coded color as the color fallback. It writes the resolved colors back to their slots at
 * once, so opening the panel already updates the defaults. save copies the fields back and
 * persists with one store call. A PanelControl created in init reports edits through
 * panelHasChanged.
 */
package frontoffice.Gui.User.ISOCompareChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyColorField;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.DefaultColor;
import frontoffice.Gui.User.SelectTimeType;
import frontoffice.Gui.User.UserViewPanel;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ISOCompareChartParaPanel extends BasicParaPanel implements
		PanelControlListener {

	private static final long serialVersionUID = -5185565620801224182L;

	private JLabel lblNewLabel;
	private MyColorField tfColor1;
	private JButton bSelectColor1;
	private JLabel lblNewLabel_1;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lName;
	private MyTextField jTFName;
	private JLabel lblFarbe;
	private MyColorField tfColor2;
	private JButton bSelectColor2;
	private JLabel lblFarbe_1;
	private MyColorField tfColor3;
	private JButton bSelectColor3;
	private JLabel label;
	private SelectTimeType selectTimeType;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;
	private JCheckBox cbKumuliert;
	/**
	 * Assigned only in init; save calls saveColor on it, so save expects init to have run first.
	 */
	DefaultColor defaultColor = null;

	/**
	 * Create the panel.
	 */
	public ISOCompareChartParaPanel() {
		// The no-argument constructor only lays out the components and loads nothing from a user
		// view.
		jbInit();
	}

	public void jbInit() {
		// Null layout: each component sits at the fixed bounds set in its getter; the cumulate
		// checkbox is placed at y 314, below the third color row at y 269.
		setLayout(null);

		// Getters cache their components, so init and save later work on these same instances.
		add(getLblNewLabel());
		add(getTFColor1());
		add(getBSelectColor1());
		add(getLblNewLabel_1());
		add(getJTFTitle());
		add(getCbActive());
		add(getLName());
		add(getJTFName());
		add(getLblFarbe());
		add(getTFColor2());
		add(getBSelectColor2());
		add(getLblFarbe_1());
		add(getTFColor3());
		add(getBSelectColor3());
		add(getLabel());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());
		add(getCbKumuliert());
	}

	public ISOCompareChartParaPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}

	public void init() {
		try {

			defaultColor = DefaultColor.getDefault(factory);

			panelControl = new PanelControl(this, this);

			Color c;
			// The fallback is computed first: DefaultColor slot 1 for this panel, or CYAN if that
			// slot yields none, then passed to getParaColor for Color1; slots 2 and 3 use GRAY and
			// blue.
			c = userView.getParaColor("Color1",
					defaultColor.getColor(this, 1, Color.CYAN));
			getTFColor1().setColor(c);

			Color c2;
			c2 = userView.getParaColor("Color2",
					defaultColor.getColor(this, 2, Color.GRAY));
			getTFColor2().setColor(c2);

			Color c3;
			c3 = userView.getParaColor("Color3",
					defaultColor.getColor(this, 3, Color.blue));
			getTFColor3().setColor(c3);

			// The resolved colors go into the DefaultColor slots already while loading, not only
			// on save.
			defaultColor.saveColor(this, 1, getTFColor1().getColor());
			defaultColor.saveColor(this, 2, getTFColor2().getColor());
			defaultColor.saveColor(this, 3, getTFColor3().getColor());

			getSelectTimeType().select(userView.getTimeType());

			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			;
			getJTFSubTitle().setText(userView.getSubTitle());
			;
			cbActive.setSelected(userView.isActive());
			
			// Reads the boolean parameter under the same key "KUMULIERT" that save writes.
			getCbKumuliert().setSelected(
					userView.getParaBoolean("KUMULIERT"));

			// Runs after every field is filled, so PanelControl is given the loaded values rather
			// than the empty components.
			panelControl.save();

		} catch (Exception e) {
			// A failure while loading is only printed; fields not reached keep their component
			// defaults.
			e.printStackTrace();
		}
	}

	/**
	 * Writes every field into the user view, including the cumulate flag and all three colors.
	 * Each color also goes to the DefaultColor slot with the number init reads from. One store
	 * call at the end persists it all.
	 */
	public void save() {
		try {
			FODebug.println("SAVE");
			userView.setName(getJTFName().getText());

			userView.setPara("KUMULIERT", getCbKumuliert().isSelected());

			userView.setPara("Color1", getTFColor1().getColor());
			userView.setPara("Color2", getTFColor2().getColor());
			userView.setPara("Color3", getTFColor3().getColor());

			defaultColor.saveColor(this, 1, getTFColor1().getColor());
			defaultColor.saveColor(this, 2, getTFColor2().getColor());
			defaultColor.saveColor(this, 3, getTFColor3().getColor());

			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());
			userView.setTimeType(getSelectTimeType().getTimeType());

			// panelControl.save runs only once store has returned without an exception.
			userView.store();
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure panelControl.save is skipped and the exception text is shown in a modal
			// error dialog.
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Farbe 1:");
			lblNewLabel.setBounds(6, 212, 46, 14);
		}
		return lblNewLabel;
	}

	/**
	 * Two-digit uppercase hex for one value: 10 gives "a", upper-cased to "A" and padded to "0A";
	 * 255 gives "FF" unchanged.
	 */
	public String getHex(int v) {

		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;

	}

	public void selectColor1() {
		// The chooser is sized by Main.getDefaultBounds(500, 500) and its color is read once
		// setVisible returns; a null result sets the field to white instead of keeping the old
		// color.
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():" + c.getColor());
		if (c.getColor() != null) {
			getTFColor1().setColor(c.getColor());
		} else {
			getTFColor1().setColor(Color.white);
		}
	}

	/**
	 * Same flow as selectColor1, for the second color field.
	 */
	public void selectColor2() {
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():" + c.getColor());
		if (c.getColor() != null) {
			getTFColor2().setColor(c.getColor());
		} else {
			getTFColor2().setColor(Color.white);
		}

	}

	/**
	 * Same flow as selectColor1, for the third color field.
	 */
	public void selectColor3() {
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():" + c.getColor());
		if (c.getColor() != null) {
			getTFColor3().setColor(c.getColor());
		} else {
			getTFColor3().setColor(Color.white);
		}

	}

	protected MyColorField getTFColor1() {
		if (tfColor1 == null) {
			tfColor1 = new MyColorField();
			tfColor1.setBounds(81, 209, 100, 25);
		}
		return tfColor1;
	}

	protected JButton getBSelectColor1() {
		if (bSelectColor1 == null) {
			bSelectColor1 = new JButton("Auswahl");
			bSelectColor1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor1();
				}
			});
			bSelectColor1.setBounds(203, 208, 89, 25);
		}
		return bSelectColor1;
	}

	/**
	 * PanelControlListener callback that passes the changed flag straight to the owning
	 * UserViewPanel.
	 */
	public void panelHasChanged(boolean changed) {
		userViewPanel.panelHasChanged(changed);
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Titel:");
			lblNewLabel_1.setBounds(6, 91, 55, 16);
		}
		return lblNewLabel_1;
	}

	protected JTextField getJTFTitle() {
		if (jTFTitle == null) {
			jTFTitle = new JTextField();
			jTFTitle.setBounds(81, 85, 355, 28);
			jTFTitle.setColumns(10);
		}
		return jTFTitle;
	}

	protected JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox("Aktiv");
			// Starts selected; init replaces this with the view's active flag.
			cbActive.setSelected(true);
			cbActive.setBounds(77, 19, 104, 18);
		}
		return cbActive;
	}

	protected JLabel getLName() {
		if (lName == null) {
			lName = new JLabel("Name:");
			lName.setBounds(6, 55, 55, 16);
		}
		return lName;
	}

	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(81, 49, 355, 28);
		}
		return jTFName;
	}

	protected JLabel getLblFarbe() {
		if (lblFarbe == null) {
			lblFarbe = new JLabel("Farbe 2:");
			lblFarbe.setBounds(6, 242, 46, 14);
		}
		return lblFarbe;
	}

	protected MyColorField getTFColor2() {
		if (tfColor2 == null) {
			tfColor2 = new MyColorField();
			tfColor2.setBounds(81, 239, 100, 25);
		}
		return tfColor2;
	}

	protected JButton getBSelectColor2() {
		if (bSelectColor2 == null) {
			bSelectColor2 = new JButton("Auswahl");
			bSelectColor2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor2();
				}
			});
			bSelectColor2.setBounds(203, 238, 89, 25);
		}
		return bSelectColor2;
	}

	protected JLabel getLblFarbe_1() {
		if (lblFarbe_1 == null) {
			lblFarbe_1 = new JLabel("Farbe 3:");
			lblFarbe_1.setBounds(6, 272, 46, 14);
		}
		return lblFarbe_1;
	}

	protected MyColorField getTFColor3() {
		if (tfColor3 == null) {
			tfColor3 = new MyColorField();
			tfColor3.setBounds(81, 269, 100, 25);
		}
		return tfColor3;
	}

	protected JButton getBSelectColor3() {
		if (bSelectColor3 == null) {
			bSelectColor3 = new JButton("Auswahl");
			bSelectColor3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectColor3();
				}
			});
			bSelectColor3.setBounds(203, 268, 89, 25);
		}
		return bSelectColor3;
	}

	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Zeitbereich:");
			label.setBounds(6, 179, 75, 16);
		}
		return label;
	}

	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType(3);
			selectTimeType.setBounds(81, 174, 211, 26);
		}
		return selectTimeType;
	}

	protected JLabel getLblSubtitel() {
		if (lblSubtitel == null) {
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(6, 125, 55, 16);
		}
		return lblSubtitel;
	}

	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81, 119, 355, 28);
		}
		return jTFSubTitle;
	}
	protected JCheckBox getCbKumuliert() {
		if (cbKumuliert == null) {
			// Starts unselected; init sets it from the KUMULIERT parameter.
			cbKumuliert = new JCheckBox("Werte kumulieren");
			cbKumuliert.setBounds(6, 314, 188, 18);
		}
		return cbKumuliert;
	}
}
