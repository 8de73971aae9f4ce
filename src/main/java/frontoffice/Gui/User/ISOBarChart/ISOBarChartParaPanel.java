/*
 * Parameter tab of the ISO bar chart editor: a form with absolute positions for the active flag,
 * name, title, subtitle, time range and one colour. init copies the view's current values into the
 * fields. If the view has no "Color1", the colour comes from the default stored for this panel and
 * slot 1, or red. save writes the fields back, records the colour as the new default for slot 1
 * and stores the view. Both end with panelControl.save() on a PanelControl that has this panel as
 * its listener; panelHasChanged passes its change notices to userViewPanel.
 */
package frontoffice.Gui.User.ISOBarChart;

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

public class ISOBarChartParaPanel extends BasicParaPanel implements PanelControlListener
{

	private static final long serialVersionUID = -5185565620801224182L;
	private JLabel lblNewLabel;
	private MyColorField tfColor;
	private JButton bSelectColor;
	private JLabel lblNewLabel_1;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lblNewLabel_2;
	private MyTextField jTFName;
	private JLabel lblNewLabel_3;
	private SelectTimeType selectTimeType;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;
	
	DefaultColor defaultColor = null;
	
	/**
	 * Builds the form only; init is not called, so the fields are not filled from a view and
	 * defaultColor stays null.
	 */
	public ISOBarChartParaPanel() 
	{
		jbInit();
	}
	@Override
	public void jbInit() 
	{
		// With no layout manager, every component is placed by its setBounds values; the rows from
		// the top are Aktiv, Name, Titel, Subtitel, Zeitbereich and Farbe.
		setLayout(null);
		add(getLblNewLabel());
		add(getTFColor());
		add(getBSelectColor());
		add(getLblNewLabel_1());
		add(getJTFTitle());
		add(getCbActive());
		add(getLblNewLabel_2());
		add(getJTFName());
		add(getLblNewLabel_3());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());
	}
	public ISOBarChartParaPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		init();
	}
	
	public void init()
	{		
		try {
			// defaultColor must be set here, because save later calls defaultColor.saveColor with
			// the same panel and slot 1.
			defaultColor = DefaultColor.getDefault(factory);
			panelControl = new PanelControl(this,this);
			Color c = userView.getParaColor("Color1", defaultColor.getColor(this, 1, Color.RED));
			this.getTFColor().setColor(c);
			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			getJTFSubTitle().setText(userView.getSubTitle());
			// This reads the cbActive field directly instead of through getCbActive, so it relies
			// on jbInit having already created the checkbox.
			cbActive.setSelected(userView.isActive());
			getSelectTimeType().select(userView.getTimeType());
			// This call comes after every field is filled, as it does at the end of save, so
			// PanelControl sees the loaded values.
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save()
	{		
		try {
			FODebug.println("SAVE");
			// The colour goes both to the view's "Color1" parameter and to the default for slot 1,
			// so the next panel that init opens without a stored colour starts with this one.
			userView.setPara("Color1", getTFColor().getColor());
			defaultColor.saveColor(this, 1,getTFColor().getColor());
			userView.setName(getJTFName().getText());
			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());
			userView.setTimeType(getSelectTimeType().getTimeType());
			// All setters run before one store call, so the view is persisted once with every
			// field.
			userView.store();
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
			// If any step throws, panelControl.save() is skipped and the exception text is shown
			// in an error dialog.
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) 
		{
			lblNewLabel = new JLabel("Farbe:");
			lblNewLabel.setBounds(6, 252, 46, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Converts an int to uppercase hex and pads it to at least two digits: 10 gives "a", then "A",
	 * then "0A", and 255 gives "FF". Values above 255 keep all their digits, and negative values
	 * give eight digits, so -1 yields "FFFFFFFF".
	 */
	public String getHex(int v)
	{
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if(ret.length()<2)
		{
			ret = "0"+ret;
		}
		return ret;
	}	
	/**
	 * The chooser's colour is read right after setVisible(true) returns; a null result sets the
	 * field to white rather than keeping the previous colour.
	 */
	public void selectColor()
	{
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		c.setVisible(true);
		FODebug.println("c.getColor():"+c.getColor());
		if(c.getColor()!=null)
			getTFColor().setColor(c.getColor());
		else
			getTFColor().setColor(Color.white);
			
	}
	protected MyColorField getTFColor() 
	{
		if (tfColor == null) 
		{
			tfColor = new MyColorField();
			tfColor.setBounds(81, 249, 100, 25);
		}
		return tfColor;
	}
	protected JButton getBSelectColor() {
		if (bSelectColor == null) {
			bSelectColor = new JButton("Auswahl");
			bSelectColor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor();
				}
			});
			bSelectColor.setBounds(203, 248, 89, 25);
		}
		return bSelectColor;
	}

	public void panelHasChanged(boolean has)
	{
		// The PanelControl built in init has this panel as its listener, so its change notices
		// reach the enclosing view panel through here.
		userViewPanel.panelHasChanged(has);
	}
	
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) 
		{
			lblNewLabel_1 = new JLabel("Titel:");
			lblNewLabel_1.setBounds(6, 103, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFTitle() {
		if (jTFTitle == null) {
			jTFTitle = new JTextField();
			jTFTitle.setBounds(81, 97, 355, 28);
			jTFTitle.setColumns(10);
		}
		return jTFTitle;
	}
	protected JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox("Aktiv");
			// This preselection is only a starting state; init overwrites it with
			// userView.isActive().
			cbActive.setSelected(true);
			cbActive.setBounds(77, 19, 104, 18);
		}
		return cbActive;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Name:");
			lblNewLabel_2.setBounds(6, 65, 55, 16);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(81, 57, 355, 28);
		}
		return jTFName;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Zeitbereich:");
			lblNewLabel_3.setBounds(6, 187, 75, 16);
		}
		return lblNewLabel_3;
	}
	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType();
			selectTimeType.setBounds(81, 182, 211, 26);
		}
		return selectTimeType;
	}
	protected JLabel getLblSubtitel() {
		if (lblSubtitel == null) {
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(6, 137, 55, 16);
		}
		return lblSubtitel;
	}
	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81, 131, 355, 28);
		}
		return jTFSubTitle;
	}
}
