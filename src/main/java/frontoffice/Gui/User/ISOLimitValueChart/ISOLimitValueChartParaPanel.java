/*
 * Edits the general settings of a limit-value chart view: name, title, subtitle, active flag, time
 * range, one colour and the limit value. init fills the controls from userView and then calls
 * panelControl.save(). save writes them back, records the colour through DefaultColor, stores the
 * view and calls panelControl.save(). Any failure in save is printed and also shown in an error
 * dialog. The Auswahl button opens a ColorChooser whose result goes into the colour field.
 */
package frontoffice.Gui.User.ISOLimitValueChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyColorField;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.Tools.RTDoubleField;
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

public class ISOLimitValueChartParaPanel extends BasicParaPanel implements PanelControlListener {
	
	private static final long serialVersionUID = -5185565620801224182L;
	
	public ISOLimitValueChartParaPanel() {
		jbInit();
	}
	
	public void jbInit() {
		setLayout(null);
		
		add(getLabel());
		add(getJTFTitle());
		add(getCbActive());
		add(getLblNewLabel());
		add(getRtLimitValue());
		add(getLabel_1());
		add(getTFColor());
		add(getButton());
		add(getLblNewLabel_1());
		add(getJTFName());
		add(getLabel_2());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());
	}
	
	public ISOLimitValueChartParaPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}
	
	/**
	 * Assigned in init and used again in save. If init fails before this point, save's saveColor
	 * call throws; the exception is caught there and shown in the error dialog.
	 */
	DefaultColor defaultColor = null;
	
	public void init() {
		try {
			
			defaultColor = DefaultColor.getDefault(factory);
			
			panelControl = new PanelControl(this, this);
			
			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			getJTFSubTitle().setText(userView.getSubTitle());
			cbActive.setSelected(userView.isActive());
			// The second argument to getParaColor is the DefaultColor value for slot 1 of this
			// panel, with Color.red passed to DefaultColor in turn.
			Color color = userView.getParaColor("Color1", defaultColor.getColor(this, 1, Color.red));
			
			getTFColor().setColor(color);
			getRtLimitValue().setValue(userView.getParaDouble("LimitValue"));
			getSelectTimeType().select(userView.getTimeType());
			cbActive.setSelected(userView.isActive());
			panelControl.save();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The view is written in this order: name, title, subtitle, Color1, default colour, active
	 * flag, limit value and time type, then store(). An exception at any step skips store() and
	 * panelControl.save(). The dialog then shows "Speichern fehlgeschlagen: " followed by the
	 * exception text.
	 */
	public void save() {
		try {
			FODebug.println("SAVE");
			userView.setName(getJTFName().getText());
			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setPara("Color1", getTFColor().getColor());
			// Saves the chosen colour to DefaultColor slot 1 for this panel, the same slot init
			// reads when it builds its fallback colour.
			defaultColor.saveColor(this, 1, getTFColor().getColor());
			userView.setActive(cbActive.isSelected());
			
			userView.setPara("LimitValue", getRtLimitValue().getValue());
			userView.setTimeType(getSelectTimeType().getTimeType());
			
			userView.store();
			
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Same conversion as elsewhere: upper-case hex, padded to two digits only when it has one. For
	 * example, 7 gives "07" and 171 gives "AB".
	 */
	public String getHex(int v) {
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}
	
	/**
	 * The chooser's colour is read after setVisible(true) returns. When it is null, the field is
	 * set to white instead of keeping its previous colour.
	 */
	public void selectColor() {
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():" + c.getColor());
		if (c.getColor() != null) {
			getTFColor().setColor(c.getColor());
		} else {
			getTFColor().setColor(Color.white);
		}
		
	}
	
	public void panelHasChanged(boolean changed) {
		userViewPanel.panelHasChanged(changed);
	}
	
	private JLabel label;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lblNewLabel;
	private RTDoubleField rtLimitValue;
	private JLabel label_1;
	private MyColorField myColorField;
	private JButton button;
	private JLabel lblNewLabel_1;
	private MyTextField jTFName;
	private JLabel label_2;
	private SelectTimeType selectTimeType;
	
	/**
	 * Labels sit at x=14 and controls at x=89. Rows from the top: Aktiv at y=20, Name at 59, Titel
	 * at 99, Subtitel at 133, Zeitbereich at 172, Grenzwert at 204 and Farbe at 237, with the
	 * Auswahl button to the right at x=211.
	 */
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Titel:");
			label.setBounds(14, 105, 55, 16);
		}
		return label;
	}
	protected JTextField getJTFTitle() {
		if (jTFTitle == null) {
			jTFTitle = new JTextField();
			jTFTitle.setColumns(10);
			jTFTitle.setBounds(89, 99, 355, 28);
		}
		return jTFTitle;
	}
	/**
	 * The check box starts selected, and init then overwrites that with userView.isActive().
	 */
	protected JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox("Aktiv");
			cbActive.setSelected(true);
			cbActive.setBounds(85, 20, 104, 18);
		}
		return cbActive;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Grenzwert:");
			lblNewLabel.setBounds(14, 210, 70, 16);
		}
		return lblNewLabel;
	}
	protected RTDoubleField getRtLimitValue() {
		if (rtLimitValue == null) {
			rtLimitValue = new RTDoubleField();
			rtLimitValue.setBounds(89, 204, 100, 28);
		}
		return rtLimitValue;
	}
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("Farbe:");
			label_1.setBounds(14, 244, 46, 14);
		}
		return label_1;
	}
	protected MyColorField getTFColor() {
		if (myColorField == null) {
			myColorField = new MyColorField();
			myColorField.setBounds(89, 237, 100, 28);
		}
		return myColorField;
	}
	protected JButton getButton() {
		if (button == null) {
			button = new JButton("Auswahl");
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor();
				}
			});
			button.setBounds(211, 239, 89, 25);
		}
		return button;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Name:");
			lblNewLabel_1.setBounds(14, 65, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(89, 59, 355, 28);
		}
		return jTFName;
	}
	protected JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel("Zeitbereich:");
			label_2.setBounds(14, 177, 75, 16);
		}
		return label_2;
	}
	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType();
			selectTimeType.setBounds(89, 172, 211, 26);
		}
		return selectTimeType;
	}
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;
	protected JLabel getLblSubtitel() {
		if (lblSubtitel == null) {
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(14, 139, 55, 16);
		}
		return lblSubtitel;
	}
	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(89, 133, 355, 28);
		}
		return jTFSubTitle;
	}
}
