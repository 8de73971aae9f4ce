/*
 * Edits a year-comparison view: active flag, name, title, subtitle, cumulative flag, time range
 * and three series colors, placed at fixed pixel positions. init reads each value from userView,
 * passing per-slot colors from DefaultColor as defaults. save writes the values back, updates
 * those per-slot colors and calls store. Both methods end with panelControl.save, and PanelControl
 * change reports go to userViewPanel via panelHasChanged. Each color row has an Auswahl button
 * that opens a ColorChooser and puts the result into its MyColorField.
 */
package frontoffice.Gui.User.ISOCompareYearsChart;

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

public class ISOCompareYearsChartParaPanel extends BasicParaPanel implements PanelControlListener
{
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
	/**
	 * Set in init from factory; save calls saveColor on it, so it stays null if init fails before
	 * that line.
	 */
	DefaultColor defaultColor = null;
	private JCheckBox chcbKumuliert;
	
	public ISOCompareYearsChartParaPanel()
	{
		jbInit();
	}	
	public void jbInit()
	{
		// With a null layout each widget places itself via setBounds. From the top come the active
		// box, name, title, subtitle, cumulative box and time range, then three color rows 30
		// pixels apart at y 251, 281 and 311.
		this.setLayout(null);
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
		
		add(getChcbKumuliert());
	}			
	public ISOCompareYearsChartParaPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		init();
	}
	public void init()
	{
		try
		{
			// Fetched first because every color lookup below needs it.
			defaultColor = DefaultColor.getDefault(factory);
			
			panelControl = new PanelControl(this, this);

			// The default handed to getParaColor for Color1 comes from DefaultColor slot 1, with
			// cyan as DefaultColor's own fallback; slots 2 and 3 use gray and blue the same way.
			Color color1 = userView.getParaColor("Color1", defaultColor.getColor(this, 1, Color.CYAN));
			getTFColor1().setColor(color1);
			
			Color color2 = userView.getParaColor("Color2", defaultColor.getColor(this, 2, Color.GRAY));
			getTFColor2().setColor(color2);

			Color color3 = userView.getParaColor("Color3", defaultColor.getColor(this, 3, Color.blue));
			getTFColor3().setColor(color3);

			getSelectTimeType().select(userView.getTimeType());
			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			getJTFSubTitle().setText(userView.getSubTitle());
			// cbActive is used directly, so jbInit must have created it; otherwise the exception
			// is printed and the cumulative flag and panelControl.save are skipped.
			cbActive.setSelected(userView.isActive());
			// Cumulative display is passed true as its default for the KUMULIERT parameter.
			getChcbKumuliert().setSelected(userView.getParaBoolean("KUMULIERT", true));

			// Runs last so PanelControl sees the loaded values rather than widget defaults.
			panelControl.save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	public void save()
	{
		try
		{
			FODebug.println("SAVE");
			// Name, the color parameters and KUMULIERT are set first, then the defaults are
			// updated, and only then title, subtitle, active flag and time type; an exception in
			// saveColor leaves those later fields unset on userView.
			userView.setName(getJTFName().getText());
			userView.setPara("Color1", getTFColor1().getColor());
			userView.setPara("Color2", getTFColor2().getColor());
			userView.setPara("Color3", getTFColor3().getColor());
			userView.setPara("KUMULIERT", getChcbKumuliert().isSelected());
			// Writing the colors back into DefaultColor under slots 1 to 3 changes the defaults
			// that init passes to getParaColor for each slot.
			defaultColor.saveColor(this, 1, getTFColor1().getColor());
			defaultColor.saveColor(this, 2, getTFColor2().getColor());
			defaultColor.saveColor(this, 3, getTFColor3().getColor());

			
			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());	
			userView.setTimeType(getSelectTimeType().getTimeType());

			// One store persists every setter above; any exception before it skips both store and
			// panelControl.save and shows the error dialog instead.
			userView.store();
			
			panelControl.save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	protected JLabel getLblNewLabel() 
	{
		if (lblNewLabel == null) 
		{
			lblNewLabel = new JLabel("Farbe 1:");
			lblNewLabel.setBounds(6, 254, 46, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Upper-case hex padded to two digits: 10 gives "0A" and 200 gives "C8"; values above 255 keep
	 * all their digits.
	 */
	public String getHex(int value)
	{
		String ret = Integer.toHexString(value);
		
		ret = ret.toUpperCase();
		if (ret.length() < 2)
			ret = "0" + ret;
		
		return ret;
	}

	public void selectColor1()
	{
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		
	    // The color is read as soon as setVisible returns; a null result sets the field to white
	    // rather than keeping the old color. selectColor2 and selectColor3 repeat this for their
	    // own fields.
	    c.setVisible(true);
	    FODebug.println("c.getColor():" + c.getColor());
	    if (c.getColor() != null)
	    {
	    	getTFColor1().setColor(c.getColor());
	    }
	    else
	    	getTFColor1().setColor(Color.white);
	}
	public void selectColor2()
	{
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		
	    c.setVisible(true);
	    FODebug.println("c.getColor():" + c.getColor());
	    if (c.getColor() != null)
	    {
	    	getTFColor2().setColor(c.getColor());
	    }
	    else
	    	getTFColor2().setColor(Color.white);
	}
	public void selectColor3()
	{
		ColorChooser c = new ColorChooser(userViewFrame);
		Rectangle rec = Main.getDefaultBounds(500, 500);
		c.setBounds(rec);
		
	    c.setVisible(true);
	    FODebug.println("c.getColor():" + c.getColor());
	    if (c.getColor() != null)
	    {
	    	getTFColor3().setColor(c.getColor());
	    }
	    else
	    	getTFColor3().setColor(Color.white);
	}
	/**
	 * save reads this field's Color back with getColor; setColor calls from init and the chooser
	 * replace it.
	 */
	protected MyColorField getTFColor1() {
		if (tfColor1 == null) 
		{
			tfColor1 = new MyColorField();
			tfColor1.setBounds(81, 251, 100, 25);
		}
		return tfColor1;
	}
	protected JButton getBSelectColor1() 
	{
		if (bSelectColor1 == null) 
		{
			bSelectColor1 = new JButton("Auswahl");
			bSelectColor1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) 
				{
					selectColor1();
				}
			});
			bSelectColor1.setBounds(203, 250, 89, 25);
		}
		return bSelectColor1;
	}
	/**
	 * Forwards change notices from PanelControl to the enclosing view panel, which is how edits
	 * here reach userViewPanel.
	 */
	public void panelHasChanged(boolean changed)
	{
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
			lblFarbe.setBounds(6, 284, 46, 14);
		}
		return lblFarbe;
	}
	protected MyColorField getTFColor2() {
		if (tfColor2 == null) {
			tfColor2 = new MyColorField();
			tfColor2.setBounds(81, 281, 100, 25);
		}
		return tfColor2;
	}
	protected JButton getBSelectColor2() {
		if (bSelectColor2 == null) {
			bSelectColor2 = new JButton("Auswahl");
			bSelectColor2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) 
				{
					selectColor2();
				}
			});
			bSelectColor2.setBounds(203, 280, 89, 25);
		}
		return bSelectColor2;
	}
	protected JLabel getLblFarbe_1() {
		if (lblFarbe_1 == null) {
			lblFarbe_1 = new JLabel("Farbe 3:");
			lblFarbe_1.setBounds(6, 314, 46, 14);
		}
		return lblFarbe_1;
	}
	protected MyColorField getTFColor3() {
		if (tfColor3 == null) {
			tfColor3 = new MyColorField();
			tfColor3.setBounds(81, 311, 100, 25);
		}
		return tfColor3;
	}
	protected JButton getBSelectColor3() {
		if (bSelectColor3 == null) {
			bSelectColor3 = new JButton("Auswahl");
			bSelectColor3.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) 
				{
					selectColor3();
				}
			});
			bSelectColor3.setBounds(203, 310, 89, 25);
		}
		return bSelectColor3;
	}
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Zeitbereich:");
			label.setBounds(6, 221, 75, 16);
		}
		return label;
	}
	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType(4);
			selectTimeType.setBounds(81, 216, 211, 26);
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
	/**
	 * Its state is stored as the KUMULIERT parameter by save and restored by init.
	 */
	protected JCheckBox getChcbKumuliert() {
		if (chcbKumuliert == null) {
			chcbKumuliert = new JCheckBox("Werte kumuliert");
			chcbKumuliert.setBounds(81, 175, 276, 18);
		}
		return chcbKumuliert;
	}
}
