/*
 * A panel for editing one device's options: after how many days data is compressed and to which
 * period, after how many days data is deleted (with a preview of the cutoff date), a maintenance
 * date, and, for eight type codes, whether channel names come from the device. jbInit builds the
 * widget tree through lazy getters, then init copies the device's values into the widgets. A
 * caller asks dataHasChanged whether anything differs and calls save to write the fields back into
 * the same Device object. Both rely on the baselines kept in the two old* fields.
 */
package frontoffice.Gui.Communication.Option;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DeviceOptionPanel extends JPanel
{
	//Meta Infos
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res"); //$NON-NLS-1$

	private static final long serialVersionUID = 1828917475458695196L;
	
	private Device device = null;
	
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	private JLabel lblNewLabel;
	private RTIntField intField;
	private CompressPeriodSelect compressPeriodSelect;
	private JLabel lblNewLabel_1;
	
	/**
	 * Stays 0 unless init finds compression already active, when it holds the stored compress
	 * period. save sets it to the device period when it is still 0 and compression is on.
	 */
	int oldCompressPeriod = 0;
	private JPanel panel;
	private HelpIcon helpIcon;
	private JPanel msl4Panel;
	private JCheckBox cbUseDeviceChannelNames;
	private JPanel panel_1;
	private JLabel lblAelterWie;
	private RTIntField rtDeleteOlderThan;
	private JLabel lblNewLabel_1_1;
	
	public DeviceOptionPanel() 
	{
		try 
		{
			jbInit();
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	/**
	 * jbInit must run before init, since init fills components that jbInit creates. Any exception
	 * is only printed, which leaves the panel partly built.
	 */
	public DeviceOptionPanel(JFrame frame, Device device)
	{
		this.device = device;
		
		try 
		{
			jbInit();
			init();
		}
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * The delete-age value as loaded, or as last saved; dataHasChanged and save compare the field
	 * against it.
	 */
	int oldDeleteOlderThan = 0;
	private JLabel lInfo;
	private JPanel panel_2;
	private MyDateField dFMaintenance;
	private JLabel lblNewLabel_2;

	public void init()
	{
		getCompressPeriodSelect().select(device.getCompressPeriod());
		
		// Devices measuring daily or less often get compression days forced to 0 and locked. For
		// them the combo also offers a single locked entry, because its lower bound exceeds a day.
		if(device.getPeriod() < 86400)
		{
			getCompressDays().setValue(device.getCompressDays());
			if(device.getCompressDays() > 0)
				oldCompressPeriod = device.getCompressPeriod();
		}
		else
		{
			getCompressDays().setValue(0);
			getCompressDays().setEditable(false);
			getCompressDays().setEnabled(false);
		}
		
		getRtDeleteOlderThan().setValue(device.getDeleteOlderThan());
		oldDeleteOlderThan = getRtDeleteOlderThan().getValue();
		
		getDFMaintenance().setDate(device.getMaintenance());
		
		updateDeleteInfo();
		if(isMSL4())
		{
			
			getCbUseDeviceChannelNames().setSelected(device.syncChannel());
		}
	}
	
	/**
	 * Shows the date that the delete setting reaches back to. It takes the current time with
	 * seconds and milliseconds cleared and subtracts v days, so 30 shows the moment 30 days ago. A
	 * value of zero or less clears the label.
	 */
	public void updateDeleteInfo()
	{
		int v = getRtDeleteOlderThan().getValue();
		if(v > 0)
		{
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.add(Calendar.DAY_OF_YEAR, -v);
		
			getLInfo().setText(""+DateTool.getTimeString(c.getTime()));
		}
		else
			getLInfo().setText("");
	}
	
	public String getPanelName()
	{
		return "Optionen";
	}
	
	/**
	 * The compress period only counts while compression days are above zero, so changing the
	 * period alone with 0 days reports no change.
	 */
	public boolean dataHasChanged()
	{
		boolean ret = false;
		
		if(getCompressDays().getValue() != device.getCompressDays())
		{
			ret = true;
			FODebug.p("Ret 1:"+ret+"       device.getCompressDays():"+device.getCompressDays()+"       "+getCompressDays().getValue());
		}
		if(getCompressDays().getValue() > 0)
		{
			if(getCompressPeriodSelect().getPeriod() != device.getCompressPeriod())
			{
				ret = true;
				FODebug.p("Ret 2:"+ret+"       device.getCompressDays():"+device.getCompressDays()+"       "+getCompressDays().getValue());
			}
		}
		
		if(isMSL4())
		{
			if(getCbUseDeviceChannelNames().isSelected()!=device.syncChannel())
				ret = true;
		}
		
		if(getRtDeleteOlderThan().getValue() != oldDeleteOlderThan)
			ret = true;
		
		// The maintenance date is copied into the device on every call, whatever the result, and
		// does not affect the returned flag.
		device.setMaintenance(getDFMaintenance().getDate().getTime());
		
		return ret;
	}
	
	/**
	 * The compress period is written even when compression days are 0. The delete age is written
	 * only when it differs from the baseline, and the baseline then moves to the new value.
	 */
	public void save()
	{
		device.setCompressDays(getCompressDays().getValue());
		device.setCompressPeriod(getCompressPeriodSelect().getPeriod());
		
		// The condition holds when compression is on and either no earlier period was recorded or
		// the new period is longer. The only effect is to fill a zero oldCompressPeriod with the
		// device period.
		if(device.getCompressDays() > 0 &&
			((oldCompressPeriod > 0 && device.getCompressPeriod() > oldCompressPeriod) ||
			(oldCompressPeriod == 0)))
		{
			if(oldCompressPeriod==0)
				oldCompressPeriod = device.getPeriod();
		}
		
		if(getRtDeleteOlderThan().getValue() != oldDeleteOlderThan)
		{
			oldDeleteOlderThan = getRtDeleteOlderThan().getValue();
			device.setDeleteOlderThan(oldDeleteOlderThan);
		}
		
		if(isMSL4())
		{
			device.setSyncChannel(getCbUseDeviceChannelNames().isSelected());
			FODebug.p("device: "+device.syncChannel());
		}
	}
	
	private void jbInit() throws Exception 
	{
		this.setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(10, 40));
		jPanel1.setLayout(null);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(getPanel());
		jPanel1.add(getPanel_1());
		jPanel1.add(getPanel_2());
		// The MSL4 box is added only for the matching type codes; like the rest of jbInit, this
		// test needs device to be set.
		if(isMSL4())
			jPanel1.add(getMsl4Panel());
	}
	
	/**
	 * True for exactly eight type codes: 43 to 46, 50 to 52, and 54.
	 */
	public boolean isMSL4()
	{
		boolean ret = false;
		
		if(device.getType() == 43 || 
				device.getType() == 46 ||
				device.getType() == 44 ||
				device.getType() == 45 ||
				device.getType() == 50 ||
				device.getType() == 54 ||
				device.getType() == 51 ||
				device.getType() == 52)
		{
			ret = true;
		}
		
		return ret;
	}
	/**
	 * Each getter creates its component once, on first call, with absolute bounds, because the
	 * containing panels use a null layout.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Tage nach dem komprimiert wird:");
			lblNewLabel.setBounds(23, 44, 192, 14);
		}
		return lblNewLabel;
	}
	protected RTIntField getCompressDays() {
		if (intField == null) {
			intField = new RTIntField();
			intField.setBounds(225, 37, 74, 28);
		}
		return intField;
	}
	protected CompressPeriodSelect getCompressPeriodSelect() {
		if (compressPeriodSelect == null) 
		{
			// The selector offers only periods no shorter than its argument, so adding one drops
			// the device's own period. With a period of 900 the argument is 901 and only the hour
			// and the day remain.
			int p = device.getPeriod()+1;//If the device.period is 60 then the compress  period should be 15 min
			compressPeriodSelect = new CompressPeriodSelect(p);
			compressPeriodSelect.setBounds(225, 88, 136, 28);
		}
		return compressPeriodSelect;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Komprimierte Messperiode:");
			lblNewLabel_1.setBounds(23, 94, 177, 16);
		}
		return lblNewLabel_1;
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// The compression group holds the days field, the period selector and a help icon.
			panel.setBorder(new TitledBorder(null, "Daten verdichten", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(27, 21, 401, 160);
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getCompressDays());
			panel.add(getLblNewLabel_1());
			panel.add(getCompressPeriodSelect());
			panel.add(getHelpIcon());
		}
		return panel;
	}
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// The help icon is created from the device's database factory with the key
			// "compresspanel".
			helpIcon = new HelpIcon(device.getDBFactory(),"compresspanel");
			helpIcon.setText("");
			helpIcon.setBounds(321, 33, 32, 32);
		}
		return helpIcon;
	}
	protected JPanel getMsl4Panel() {
		if (msl4Panel == null) {
			msl4Panel = new JPanel();
			msl4Panel.setBorder(new TitledBorder(null, "MSL4", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			msl4Panel.setBounds(27, 193, 384, 69);
			msl4Panel.setLayout(null);
			msl4Panel.add(getCbUseDeviceChannelNames());
		}
		return msl4Panel;
	}
	protected JCheckBox getCbUseDeviceChannelNames() {
		if (cbUseDeviceChannelNames == null) {
			cbUseDeviceChannelNames = new JCheckBox("Kanalbezeichnungen vom Ger\u00e4t verwenden.");
			cbUseDeviceChannelNames.setBounds(12, 29, 366, 18);
		}
		return cbUseDeviceChannelNames;
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setLayout(null);
			panel_1
					.setBorder(new TitledBorder(null, "Daten l\u00F6schen", TitledBorder.LEADING,
							TitledBorder.TOP, null, new Color(59, 59, 59)));
			panel_1.setBounds(27, 275, 401, 108);
			panel_1.add(getLblAelterWie());
			panel_1.add(getRtDeleteOlderThan());
			panel_1.add(getLblNewLabel_1_1());
			panel_1.add(getLInfo());
		}
		return panel_1;
	}
	protected JLabel getLblAelterWie() {
		if (lblAelterWie == null) {
			lblAelterWie = new JLabel("\u00C4lter wie ");
			lblAelterWie.setBounds(23, 44, 74, 14);
		}
		return lblAelterWie;
	}
	protected RTIntField getRtDeleteOlderThan() {
		if (rtDeleteOlderThan == null) {
			rtDeleteOlderThan = new RTIntField();
			// Leaving the field refreshes the cutoff-date preview, so the date follows the typed
			// value without waiting for save.
			rtDeleteOlderThan.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					updateDeleteInfo();
				}
			});
			rtDeleteOlderThan.setBounds(116, 37, 74, 28);
		}
		return rtDeleteOlderThan;
	}
	protected JLabel getLblNewLabel_1_1() {
		if (lblNewLabel_1_1 == null) {
			lblNewLabel_1_1 = new JLabel("Tage");
			lblNewLabel_1_1.setBounds(202, 43, 177, 16);
		}
		return lblNewLabel_1_1;
	}
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(116, 65, 223, 16);
		}
		return lInfo;
	}
	protected JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, "Wartung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The maintenance group sits to the right of the compression group, at the same
			// height.
			panel_2.setBounds(469, 21, 363, 160);
			panel_2.setLayout(null);
			panel_2.add(getDFMaintenance());
			panel_2.add(getLblNewLabel_2());
		}
		return panel_2;
	}
	protected MyDateField getDFMaintenance() {
		if (dFMaintenance == null) {
			dFMaintenance = new MyDateField();
			dFMaintenance.setBounds(103, 41, 176, 25);
		}
		return dFMaintenance;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Aktiv bis:");
			lblNewLabel_2.setBounds(21, 45, 55, 16);
		}
		return lblNewLabel_2;
	}
}
