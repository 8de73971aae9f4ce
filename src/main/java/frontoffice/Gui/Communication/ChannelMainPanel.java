/*
 * Shows one channel as a set of tabs, one sub-panel per area of its data, and handles the
 * channel's changes and saves as a whole. The static create method returns a panel that is still
 * empty, and init then builds the sub-panels later on the Swing event thread. init decides which
 * tabs exist from the licence, the debug flag and the channel's device, and then calls jbInit to
 * lay them out. dataHasChanged and saveData go through the same sub-panels, and both skip any
 * sub-panel that init did not build. The selected tab index is kept in a static field, so the next
 * channel panel opens on the same tab.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Gui.CheckData.CheckDataListener;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.Communication.ChannelChart.ChannelChartPanel;
import frontoffice.Gui.Communication.Contract.ChannelContractPanel;
import frontoffice.Gui.Communication.MBusRel.ChannelMBusRelPanel;
import frontoffice.Gui.Communication.MeterRel.ChannelMeterRelPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChannelMainPanel extends DBInputPanel implements CheckDataListener{

	private static final long serialVersionUID = 7555305130087999552L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	Channel channel = null;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	ChannelInputPanel jPMain = null;
	ChannelContractPanel jPContract = null;
	ChannelWebPanel jPWeb = null;
	ChannelMBusRelPanel jPMBus = null;
	ChannelMeterRelPanel jPMeter= null;
	ChannelImportPanel jPImport = null;
	ChannelExportPanel jPExport = null;
	ChannelEWEPanel channelEWEPanel = null;
	ChannelChartPanel channelChartPanel = null;
	ObjectInfoPanel infoPanel = null;
	MainFrame frame = null;
	private boolean hasMBus = false;
	/**
	 * Shared by every instance, so a newly opened channel shows the tab that was last chosen; init
	 * applies it only if that index is still within the new tab count.
	 */
	static int lastPanel = 0;
	boolean isLightVersion = false;

	/**
	 * The returned panel has no tabs until the queued init runs on the event thread, so the other
	 * methods check for null sub-panels until then.
	 */
	public static synchronized ChannelMainPanel create(MainFrame mainFrame, Channel channel)
	{
		final ChannelMainPanel ret = new ChannelMainPanel(mainFrame,channel);
		SwingUtilities.invokeLater(new Runnable(){public void run() {ret.init();}});
		return ret;
	}

	/**
	 * Only stores references; channel must not be null, because its DBFactory is read here and is
	 * needed later for the licence check.
	 */
	private ChannelMainPanel(MainFrame mainFrame, Channel channel) {
		frame = mainFrame;
		this.channel = channel;
		this.factory = channel.getDBFactory();
	}


	public void lostFocus() {
		if(channelChartPanel != null)
			channelChartPanel.lostFocus();
	}


	public Channel getChannel() {
		return channel;
	}

	/**
	 * Does nothing until init has built jPMain, so a reload that comes before the deferred init
	 * has run is ignored.
	 */
	public void reload()
	{
		if(channel != null)
		{
			try {
				if(jPMain != null)
				{
					channel.reload();
					jPMain.reload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void disableAll()
	{
		Component c[] = getComponents();
		for(Component element:c)
			if(element instanceof JComponent)
				((JComponent)element).setEnabled(false);
	}

	/**
	 * The first tab added fires a selection change; this flag lets the listener skip that event,
	 * so it does not overwrite lastPanel with 0.
	 */
	boolean isInit = true;

	/**
	 * Requires init to have built the sub-panels first, since jPMain is used here without a null
	 * check; the order of the add calls sets the tab indices that lastPanel refers to.
	 */
	void jbInit() throws Exception {

		setLayout(borderLayout1);

		setMinimumSize(new Dimension(30, 330));
		// remember the selected tab, but ignore the first change caused by building the tabs
		jTabbedPane1.addChangeListener(new ChangeListener(){
			public void stateChanged (ChangeEvent e){
				if(!isInit)
					lastPanel = jTabbedPane1.getSelectedIndex();
				else
					isInit = false;						}
			});
		add(jTabbedPane1, BorderLayout.CENTER);

		JScrollPane p = new JScrollPane();
		jPMain.setPreferredSize(new Dimension(1000, 800));
		p.getViewport().add(jPMain,null);
		p.setAutoscrolls(true);
		p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jTabbedPane1.add(p, res.getString("allgemein"));
		if(channelEWEPanel != null)
			jTabbedPane1.add(channelEWEPanel,"EWE");
		if(!isLightVersion)
			jTabbedPane1.add(jPContract, res.getString("vertraege"));
		jTabbedPane1.add(channelChartPanel, res.getString("chart"));
		if(!isLightVersion){
			jTabbedPane1.add( jPWeb,"Web");
			if(hasMBus)
				jTabbedPane1.add(jPMBus,"MBus");
			if(jPMeter != null)
				jTabbedPane1.add(jPMeter,res.getString("zaehler"));
		}
		jTabbedPane1.add(jPImport, res.getString("import"));
		jTabbedPane1.add(jPExport, res.getString("export"));
		// The notes tab is added last, so infoPanel is set only at the very end of the build, and
		// dataHasChanged uses it as a sign that the build has finished.
		infoPanel = ObjectInfoPanel.create(frame,channel);
		jTabbedPane1.addTab(res.getString("bemerkungen"), infoPanel);
	}

	/**
	 * jPWeb and channelChartPanel are built before jPMain because both are passed to its
	 * constructor; exceptions are printed, which can leave a panel with some tabs or none.
	 */
	public void init() {

		try {
			LicenceCheck l = LicenceCheck.getDefault(factory);
			isLightVersion = l.isLightVersion();

			jPWeb = ChannelWebPanel.create(frame, channel);
			channelChartPanel = new ChannelChartPanel(frame, channel);
			jPMain = new ChannelInputPanel(frame, jPWeb, channelChartPanel, channel);
			jPContract = new ChannelContractPanel(frame, channel);
			jPImport = new ChannelImportPanel(frame, channel);
			jPExport = new ChannelExportPanel(frame, channel);
			if(l.isEWE() || FODebug.show())
				channelEWEPanel = ChannelEWEPanel.create(frame, channel);
			// The MBus tab is shown only when the channel's device has at least one MBus device
			// and the channel number is 100 or higher.
			if(channel.getDevice().mBusDevices().size()>0 && channel.getChannelNr()>=100){
				hasMBus = true;
				jPMBus = new ChannelMBusRelPanel(frame, channel);
			}
			if(channel.needMeterPanel())
				jPMeter = new ChannelMeterRelPanel(frame, channel);
			jbInit();
			if(lastPanel<jTabbedPane1.getComponentCount())
				jTabbedPane1.setSelectedIndex(lastPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns false before init has finished (infoPanel still null); any exception is printed and
	 * the result gathered up to that point is returned.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		if(infoPanel != null)
		{
			try {
				if(channel.isValid())
				{
					// Each result goes into b before it is ORed, so every sub-panel is asked even
					// after one has reported a change; a sub-panel's check may copy its fields
					// into the channel, as ChannelWebPanel's does.
					ret = jPMain.dataHasChanged();
					boolean b = jPContract.dataHasChanged();
					ret = ret || b;
					b = jPWeb.dataHasChanged();
					ret = ret || b;
					if(hasMBus)
					{
						b = jPMBus.dataHasChanged();
						ret = ret || b;
					}
					if(jPMeter != null)
					{
						b = jPMeter.dataHasChanged();
						ret = ret || b;
					}
					if(channelEWEPanel!=null){
						b = channelEWEPanel.dataHasChanged();
						ret = ret || b;
					}
				}
				// The notes panel counts even when the channel is not valid.
				ret = ret || infoPanel.isDirty();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The first exception stops all remaining saves; it is printed and passed on to the caller.
	 */
	public void saveData() throws Exception {
		// The channel is stored before the sub-panels save their own data;
		// ChannelWebPanel.saveData is empty, so its values reach the database only if its
		// dataHasChanged has already copied them into the channel before this store.
		try {
			channel.store();
			jPMain.saveData();
			if(channelEWEPanel!=null){channelEWEPanel.saveData();}
			jPContract.saveData();
			jPWeb.saveData();
			if(hasMBus)
				jPMBus.saveData();
			if(jPMeter != null)
				jPMeter.saveData();
			if(infoPanel != null && infoPanel.isDirty())
				infoPanel.store();

		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Forwards the check only to the chart panel.
	 */
	public void checkDataChanged() {
		if(channelChartPanel!= null)
			channelChartPanel.checkDataChanged();
	}
}
