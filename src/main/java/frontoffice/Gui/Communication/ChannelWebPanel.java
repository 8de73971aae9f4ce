/*
 * Edit tab for a channel's web display: whether it is visible, the factor, the unit and the power
 * unit, with a URL panel below. The static create method builds the components, then runs init on
 * a second thread and waits for it to finish, so the fields are filled when the panel is returned.
 * dataHasChanged copies the field values into the Channel and reports whether the channel is
 * dirty; saveData writes nothing itself, so storing is left to whoever stores the channel. If the
 * device location cannot be written, every component is disabled.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ChannelWebPanel extends DBInputPanel {
	
	private URLPanel panel;
	private JCheckBox cbPowerDisabled;

	private static final long serialVersionUID = 4812446719221282957L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	Channel channel = null;
	DBFactory factory = null;
	MainFrame mainFrame = null;
	

	JCheckBox jCBWebActive = new JCheckBox();
	JLabel jLabel1 = new JLabel();
	MyTextField jTFWebUnit = new MyTextField();
	JLabel jLabel2 = new JLabel();
	MyTextField jTFWebFactor = new MyTextField();
	JLabel jLabel3 = new JLabel();
	MyTextField jTFWebPowerUnit = new MyTextField();


	
	/**
	 * With no channel set, jbInit's getPanel builds a URLPanel without a channel; init must not be
	 * called on such a panel.
	 */
	public ChannelWebPanel() {
		
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	
	}
	
	/**
	 * init runs on its own thread, and the panel is returned only after it has filled the fields.
	 */
	public static ChannelWebPanel create(MainFrame mainFrame, Channel channel){
		final ChannelWebPanel ret = new ChannelWebPanel(mainFrame,channel);
		Thread t = new Thread(){public void run() {ret.init();}};
		t.start();
		// wait for the initialization to finish
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * The channel is assigned before jbInit, so getPanel creates the URLPanel for this channel.
	 */
	private ChannelWebPanel(MainFrame mainFrame, Channel channel){
		this.factory = channel.getDBFactory();
		this.channel = channel;
		this.mainFrame = mainFrame;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void disableAll()
	{
		Component c[] = getComponents();
		for(Component element:c)
			if(element instanceof JComponent)
				((JComponent)element).setEnabled(false);
	}

	public Channel getChannel() {
		return channel;
	}

	/**
	 * Absolute layout: every component is placed by its bounds, and the power-unit row sits
	 * between the unit row and the factor row.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		jCBWebActive.setFont(MyFont.getDefault());
		jCBWebActive.setText(res.getString("im_web_sichtbar"));
		jCBWebActive.setBounds(new Rectangle(29, 17, 153, 23));
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("einheit_"));
		jLabel1.setBounds(new Rectangle(29, 64, 68, 17));
		jTFWebUnit.setBounds(new Rectangle(125, 60, 96, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("faktor_"));
		jLabel2.setBounds(new Rectangle(29, 121, 68, 17));
		jTFWebFactor.setBounds(new Rectangle(125, 117, 96, 25));
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("einheit_leistung_"));
		jLabel3.setBounds(new Rectangle(29, 90, 93, 21));
		jTFWebPowerUnit.setBounds(new Rectangle(125, 88, 95, 25));
		this.add(jCBWebActive, null);
		this.add(jTFWebUnit);
		this.add(jLabel1);
		this.add(jLabel3);
		this.add(jTFWebPowerUnit);
		this.add(jTFWebFactor);
		this.add(jLabel2);

		this.add(getCbPowerDisabled());
		this.add(getPanel());
	}

	public void init() {

		// The box shows "visible", which is the inverse of the channel's disabled flag.
		jCBWebActive.setSelected(!channel.webDisabled());
		jTFWebFactor.setText("" +  channel.getWebFactor());
		jTFWebUnit.setText(channel.getWebUnit());
		jTFWebPowerUnit.setText(channel.getWebPowerUnit());
		
		getCbPowerDisabled().setSelected(channel.webDisablePower());
		// Runs after the fields are filled, so a read-only location still shows its values.
		if( ! channel.getDevice().getDeviceLocation().canWrite() ) {
			disableAll();
		}
		revalidateAll();
	}





	/**
	 * Sets the factor to 1 and puts in the given units.
	 */
	public void change(String unit,String powerUnit){
		this.invalidate();
		this.jTFWebFactor.setText("1");
		this.jTFWebUnit.setText(unit);
		this.jTFWebPowerUnit.setText(powerUnit);
		this.validate();
	}
	@Override
	public boolean dataHasChanged() {
		try {
			initCheckDirtyPos(channel);
			channel.setWebDisabled(!jCBWebActive.isSelected());
			checkDirtyPos(1);
			// A comma is accepted as the decimal sign, so "1,5" gives 1.5; text that does not
			// parse throws here, and the remaining setters are then skipped.
			double factor = Double.parseDouble(jTFWebFactor.getText().trim().replace(",","."));
			channel.setWebFactor(factor);
			checkDirtyPos(2);
			channel.setWebUnit(jTFWebUnit.getText());
			checkDirtyPos(3);
			channel.setWebPowerUnit(jTFWebPowerUnit.getText());
			checkDirtyPos(4);
			channel.setWebDisablePower(getCbPowerDisabled().isSelected());
			checkDirtyPos(5);
			if(dirtyPos > 0)
				FODebug.p("channel: " + channel.getName() + " dirty pos:" + dirtyPos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return channel.isDirty();
	}

	@Override
	public void saveData() {
	}




	/**
	 * Created lazily and always hidden and disabled, yet init and dataHasChanged still read and
	 * write its state.
	 */
	protected JCheckBox getCbPowerDisabled()
	{
		if(cbPowerDisabled == null)
		{
			cbPowerDisabled = new JCheckBox();
			cbPowerDisabled.setVisible(false);
			cbPowerDisabled.setEnabled(false);
			cbPowerDisabled.setFont(MyFont.getDefault());
			cbPowerDisabled.setText(res.getString("keine_auswahl_der_leistung"));
			cbPowerDisabled.setBounds(267,60,192,24);
		}
		return cbPowerDisabled;
	}

	/**
	 * Built once; after that it keeps the channel it was created with.
	 */
	protected URLPanel getPanel()
	{
		if(panel == null)
		{
			if(channel != null)
			{
				 panel = new URLPanel(channel);
				 panel.setBounds(29,156,680,370);
			}
			else
			{
				 panel = new URLPanel();
				 panel.setBounds(29,156,680,370);
			}
		}
		return panel;
	}
}
