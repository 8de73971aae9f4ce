/*
 * Edits the basic settings of one view: active flag, name, title, subtitle and time range, placed
 * at fixed pixel positions. init copies these values from userView into the widgets, and save
 * copies them back and calls store. Each of them ends with panelControl.save. Change reports from
 * PanelControl reach userViewPanel through panelHasChanged.
 */
package frontoffice.Gui.User.ISOCompareTwoChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.SelectTimeType;
import frontoffice.Gui.User.UserViewPanel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ISOCompareTwoChartParaPanel extends BasicParaPanel implements PanelControlListener
{
	private static final long serialVersionUID = -5185565620801224182L;
	private JLabel label;
	private JTextField jTFTitle;
	private JCheckBox cbActive;
	private JLabel lblNewLabel;
	private MyTextField jTFName;
	private JLabel label_1;
	private SelectTimeType selectTimeType;
	private JLabel lblSubtitel;
	private JTextField jTFSubTitle;

	
	public ISOCompareTwoChartParaPanel()
	{
		jbInit();
	}	
	public void jbInit()
	{
		// With a null layout every widget depends on its own setBounds call; from the top the
		// order is active box, name, title, subtitle and time range.
		this.setLayout(null);
		
		add(getLabel());
		add(getJTFTitle());
		add(getCbActive());
		add(getLblNewLabel());
		add(getJTFName());
		add(getLabel_1());
		add(getSelectTimeType());
		add(getLblSubtitel());
		add(getJTFSubTitle());
	}			
	public ISOCompareTwoChartParaPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		init();
	}
	public void init()
	{
		try
		{
			
			panelControl = new PanelControl(this, this);


			getJTFName().setText(userView.getName());
			getJTFTitle().setText(userView.getTitle());
			getJTFSubTitle().setText(userView.getSubTitle());
			// cbActive is read directly, not through its getter, so jbInit must already have
			// created it; otherwise the NullPointerException is printed and the time type is left
			// unselected.
			cbActive.setSelected(userView.isActive());
			getSelectTimeType().select(userView.getTimeType());			

			
			// Runs only after all fields are filled, so PanelControl sees the view's loaded values
			// rather than widget defaults such as the pre-checked Aktiv box.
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

			userView.setName(getJTFName().getText());
			userView.setTitle(getJTFTitle().getText());
			userView.setSubTitle(getJTFSubTitle().getText());
			userView.setActive(cbActive.isSelected());	
			userView.setTimeType(getSelectTimeType().getTimeType());
			// All setters run before store, so one store persists the whole set; if anything
			// throws, panelControl.save is skipped and the user sees an error dialog instead.
			userView.store();
			
			panelControl.save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Speichern fehlgeschlagen: " + e, "Fehler", JOptionPane.ERROR_MESSAGE);
		}		
	}
	/**
	 * Formats an int as upper-case hex padded to at least two digits: 10 gives "a", then "A", then
	 * "0A", and 255 gives "FF"; longer results are not trimmed, so 4096 gives "1000".
	 */
	public String getHex(int value)
	{
		String ret = Integer.toHexString(value);
		
		ret = ret.toUpperCase();
		if (ret.length() < 2)
			ret = "0" + ret;
		
		return ret;
	}
	
	public void panelHasChanged(boolean changed)
	{
		userViewPanel.panelHasChanged(changed);
	}
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Titel:");
			label.setBounds(6, 106, 55, 16);
		}
		return label;
	}
	protected JTextField getJTFTitle() {
		if (jTFTitle == null) {
			jTFTitle = new JTextField();
			jTFTitle.setColumns(10);
			jTFTitle.setBounds(81, 100, 355, 28);
		}
		return jTFTitle;
	}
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
			lblNewLabel = new JLabel("Name:");
			lblNewLabel.setBounds(6, 72, 55, 16);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(81, 66, 355, 28);
		}
		return jTFName;
	}
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel("Zeitbereich:");
			label_1.setBounds(6, 192, 75, 16);
		}
		return label_1;
	}
	protected SelectTimeType getSelectTimeType() {
		if (selectTimeType == null) {
			selectTimeType = new SelectTimeType();
			selectTimeType.setBounds(81, 187, 211, 26);
		}
		return selectTimeType;
	}
	protected JLabel getLblSubtitel() {
		if (lblSubtitel == null) {
			lblSubtitel = new JLabel("Subtitel:");
			lblSubtitel.setBounds(6, 140, 55, 16);
		}
		return lblSubtitel;
	}
	protected JTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new JTextField();
			jTFSubTitle.setColumns(10);
			jTFSubTitle.setBounds(81, 134, 355, 28);
		}
		return jTFSubTitle;
	}
}
