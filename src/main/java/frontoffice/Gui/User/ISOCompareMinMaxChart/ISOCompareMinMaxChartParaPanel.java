/*
 * Edits one chart's settings: active flag, name, title, subtitle, time range, lower and upper
 * limit values with a color each, and three series colors. init copies the view's stored values
 * into the widgets, and for colors 1 to 3 it falls back to the shared DefaultColor store. save
 * writes every widget back, stores the view and records colors 1 to 3 in that store again. Widgets
 * sit at fixed pixel positions and are built lazily by their getters. Each "Auswahl" button opens
 * a color chooser for the field beside it, and change reports are passed up to the owning
 * UserViewPanel.
 */
package frontoffice.Gui.User.ISOCompareMinMaxChart;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ISOCompareMinMaxChartParaPanel  extends BasicParaPanel implements PanelControlListener{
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
	private JLabel lblNewLabel_2;
	private RTDoubleField rtLimitValueMin;
	private JLabel lblMaxWert;
	private RTDoubleField rtLimitValueMax;
	private JLabel lblNewLabel_3;
	private JLabel label;
	private MyColorField tfColorMax;
	private JButton bSelectColorMax;
	private MyColorField tfColorMin;
	private JButton bSelectColorMin;
	private JLabel label_1;
	private SelectTimeType selectTimeType;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;

	/**
	 * Set in init and used again by save to record colors 1 to 3, so init must run before save.
	 */
	DefaultColor defaultColor=null;

	/**
	 * Create the panel.
	 */
	public ISOCompareMinMaxChartParaPanel() {
		// Builds the widget layout only; nothing is read from a view here, because init is not
		// called.
		jbInit();
	}

	@Override
	public void jbInit() {
		// With a null layout, each widget is placed only by the setBounds call in its getter, so
		// moving a widget means editing those coordinates.
		setLayout(null);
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
		add(getLblNewLabel_2());
		add(getRtLimitValueMin());
		add(getLblMaxWert());
		add(getRtLimitValueMax());
		add(getLblNewLabel_3());
		add(getLabel());
		add(getTFColorMax());
		add(getBSelectColorMax());
		add(getTFColorMin());
		add(getBSelectColorMin());
		add(getLabel_1());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());
	}

	/**
	 * Create the panel.
	 */
	public ISOCompareMinMaxChartParaPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		// Reads the view's stored settings into the widgets.
		init();
	}

	/**
	 * Each color read passes a fallback. For colors 1 to 3 the fallback is the DefaultColor slot
	 * with the same number, which in turn falls back to cyan, gray and blue. If any step throws,
	 * the exception is printed and the widgets after it keep their earlier values.
	 */
	public void init() {
		try {
			defaultColor=DefaultColor.getDefault(factory);

			// This panel is passed in both roles, and it is also the PanelControlListener whose
			// panelHasChanged forwards to userViewPanel.
			panelControl=new PanelControl(this,this);

			Color color1=userView.getParaColor("Color1",defaultColor.getColor(this,1,Color.CYAN));
			getTFColor1().setColor(color1);
			Color color2=userView.getParaColor("Color2",defaultColor.getColor(this,2,Color.GRAY));
			getTFColor2().setColor(color2);
			Color color3=userView.getParaColor("Color3",defaultColor.getColor(this,3,Color.blue));
			getTFColor3().setColor(color3);

			getSelectTimeType().select(userView.getTimeType());

			// The limit colors fall back straight to red and, unlike colors 1 to 3, are never
			// written to DefaultColor in save.
			Color colorMin=userView.getParaColor("ColorMin",Color.red);
			getTFColorMin().setColor(colorMin);
			Color colorMax=userView.getParaColor("ColorMax",Color.red);
			getTFColorMax().setColor(colorMax);

			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());

			getJTFSubTitle().setText(userView.getSubTitle());

			// Reached through the field, not getCbActive, so the checkbox must already exist from
			// jbInit.
			cbActive.setSelected(userView.isActive());

			getRtLimitValueMin().setValue(userView.getParaDouble("LimitValueMin"));
			getRtLimitValueMax().setValue(userView.getParaDouble("LimitValueMax"));

			
			// Called last, after every widget holds its loaded value; save makes the same call
			// after a successful store.
			panelControl.save();


		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies every widget into userView, then persists it with store. Colors 1 to 3 also go to
	 * DefaultColor under the slot numbers that init reads. If any step throws, the steps after it
	 * are skipped, panelControl.save is not reached, and an error dialog shows the exception.
	 */
	@Override
	public void save() {
		try {
			FODebug.println("SAVE");


			userView.setName(getJTFName().getText());
			userView.setPara("Color1",getTFColor1().getColor());
			userView.setPara("Color2",getTFColor2().getColor());
			userView.setPara("Color3",getTFColor3().getColor());
			userView.setPara("ColorMin",getTFColorMin().getColor());
			userView.setPara("ColorMax",getTFColorMax().getColor());

			// Slots 1 to 3 here match the slots init asks DefaultColor for, so these choices
			// become the next fallbacks.
			defaultColor.saveColor(this, 1, getTFColor1().getColor());
			defaultColor.saveColor(this, 2, getTFColor2().getColor());
			defaultColor.saveColor(this, 3, getTFColor3().getColor());

			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());
			
			userView.setPara("LimitValueMin",getRtLimitValueMin().getValue());
			userView.setPara("LimitValueMax",getRtLimitValueMax().getValue());
			
			userView.setTimeType(getSelectTimeType().getTimeType());
			

			// Runs after all the setters, so the stored view holds the complete set of edits made
			// in this panel.
			userView.store();

			panelControl.save();

		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + ex, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Farbe 1:");
			lblNewLabel.setBounds(6, 299, 46, 14);
		}
		return lblNewLabel;
	}

	/**
	 * Returns v as upper-case hex, padded to at least two digits. For example, 10 gives "a", then
	 * "A", then "0A", and 255 gives "FF". Values above 255 keep all their digits, and a single
	 * digit is padded only once.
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
	 * Opens a ColorChooser sized by Main.getDefaultBounds(500, 500) and reads its color after
	 * setVisible returns. A null result sets the field to white instead of keeping the old color.
	 * The other four select methods repeat these steps, each for its own field.
	 */
	public void selectColor1() {
		ColorChooser c=new ColorChooser(userViewFrame);
		
		java.awt.Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if (c.getColor()!=null)
			getTFColor1().setColor(c.getColor());
		else
			getTFColor1().setColor(Color.white);
	}
	public void selectColor2() {
		ColorChooser c=new ColorChooser(userViewFrame);
		
		java.awt.Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if (c.getColor()!=null)
			getTFColor2().setColor(c.getColor());
		else
			getTFColor2().setColor(Color.white);
	}
	public void selectColor3() {
		ColorChooser c=new ColorChooser(userViewFrame);
		
		java.awt.Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if (c.getColor()!=null)
			getTFColor3().setColor(c.getColor());
		else
			getTFColor3().setColor(Color.white);
	}
	public void selectColorMin() {
		ColorChooser c=new ColorChooser(userViewFrame);
		
		java.awt.Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if (c.getColor()!=null)
			getTFColorMin().setColor(c.getColor());
		else
			getTFColorMin().setColor(Color.white);
	}
	public void selectColorMax() {
		ColorChooser c=new ColorChooser(userViewFrame);
		

		java.awt.Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if (c.getColor()!=null)
			getTFColorMax().setColor(c.getColor());
		else
			getTFColorMax().setColor(Color.white);
	}
	protected MyColorField getTFColor1() {
		if (tfColor1 == null) {
			tfColor1 = new MyColorField();
			tfColor1.setBounds(81, 291, 100, 28);
		}
		return tfColor1;
	}
	protected JButton getBSelectColor1() {
		if (bSelectColor1 == null) {
			bSelectColor1 = new JButton("Auswahl");
			// Wires the button to the Color 1 chooser; the other Auswahl buttons are wired the
			// same way, each to its own select method.
			bSelectColor1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectColor1();
				}
			});
			bSelectColor1.setBounds(183, 293, 89, 25);
		}
		return bSelectColor1;
	}




	/**
	 * Forwards the change flag unchanged to the owning userViewPanel.
	 */
	@Override
	public void panelHasChanged(boolean isChanged) {
		userViewPanel.panelHasChanged(isChanged);    	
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
			// Starts selected, and init then overwrites it with the view's active flag.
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
			lblFarbe.setBounds(6, 329, 46, 14);
		}
		return lblFarbe;
	}
	protected MyColorField getTFColor2() {
		if (tfColor2 == null) {
			tfColor2 = new MyColorField();
			tfColor2.setBounds(81, 326, 100, 28);
		}
		return tfColor2;
	}
	protected JButton getBSelectColor2() {
		if (bSelectColor2 == null) {
			bSelectColor2 = new JButton("Auswahl");
			bSelectColor2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectColor2();
				}
			});
			bSelectColor2.setBounds(183, 325, 89, 25);
		}
		return bSelectColor2;
	}
	protected JLabel getLblFarbe_1() {
		if (lblFarbe_1 == null) {
			lblFarbe_1 = new JLabel("Farbe 3:");
			lblFarbe_1.setBounds(6, 359, 46, 14);
		}
		return lblFarbe_1;
	}
	protected MyColorField getTFColor3() {
		if (tfColor3 == null) {
			tfColor3 = new MyColorField();
			tfColor3.setBounds(81, 356, 100, 28);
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
			bSelectColor3.setBounds(183, 355, 89, 25);
		}
		return bSelectColor3;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Min. Wert:");
			lblNewLabel_2.setBounds(6, 214, 55, 16);
		}
		return lblNewLabel_2;
	}
	/**
	 * Holds the LimitValueMin parameter and shares the row at y 208 with the Min color field and
	 * its button at x 245 and 347.
	 */
	protected RTDoubleField getRtLimitValueMin() {
		if (rtLimitValueMin == null) {
			rtLimitValueMin = new RTDoubleField();
			rtLimitValueMin.setBounds(81, 208, 100, 28);
		}
		return rtLimitValueMin;
	}
	protected JLabel getLblMaxWert() {
		if (lblMaxWert == null) {
			lblMaxWert = new JLabel("Max. Wert:");
			lblMaxWert.setBounds(6, 246, 55, 16);
		}
		return lblMaxWert;
	}
	/**
	 * Holds the LimitValueMax parameter and shares the row at y 240 with the Max color field and
	 * its button.
	 */
	protected RTDoubleField getRtLimitValueMax() {
		if (rtLimitValueMax == null) {
			rtLimitValueMax = new RTDoubleField();
			rtLimitValueMax.setBounds(81, 240, 100, 28);
		}
		return rtLimitValueMax;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Farbe:");
			lblNewLabel_3.setBounds(193, 214, 40, 16);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Farbe:");
			label.setBounds(193, 246, 40, 16);
		}
		return label;
	}

	/**
	 * Filled from the ColorMax parameter, or red if none is stored, and written back under the
	 * same key in save.
	 */
	protected MyColorField getTFColorMax() {
		if (tfColorMax == null) {
			tfColorMax = new MyColorField();
			tfColorMax.setBounds(245, 240, 100, 28);
		}
		return tfColorMax;
	}
	protected JButton getBSelectColorMax() {
		if (bSelectColorMax == null) {
			bSelectColorMax = new JButton("Auswahl");
			bSelectColorMax.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectColorMax();
				}
			});
			bSelectColorMax.setBounds(347, 242, 89, 25);
		}
		return bSelectColorMax;
	}
	/**
	 * Filled from the ColorMin parameter, or red if none is stored, and written back under the
	 * same key in save.
	 */
	protected MyColorField getTFColorMin() {
		if (tfColorMin == null) {
			tfColorMin = new MyColorField();
			tfColorMin.setBounds(245, 208, 100, 28);
		}
		return tfColorMin;
	}
	protected JButton getBSelectColorMin() {
		if (bSelectColorMin == null) {
			bSelectColorMin = new JButton("Auswahl");
			bSelectColorMin.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectColorMin();
				}
			});
			bSelectColorMin.setBounds(347, 210, 89, 25);
		}
		return bSelectColorMin;
	}
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("Zeitbereich:");
			label_1.setBounds(6, 178, 75, 16);
		}
		return label_1;
	}
	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			// The argument 4 is passed as given. init selects the view's stored time type here,
			// and save reads it back with getTimeType.
			selectTimeType = new SelectTimeType(4);
			selectTimeType.setBounds(81, 173, 211, 26);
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
	/**
	 * The subtitle row at y 119 sits between the title at 85 and the time range at 173, and it is
	 * filled and saved the same way as the title.
	 */
	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81, 119, 355, 28);
		}
		return jTFSubTitle;
	}
}
