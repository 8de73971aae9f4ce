/*
 * Groups three selection panels for one Monitoring into tabs: channels, measuring points and
 * structure data sources. Each panel is created once on first access. Change checks and saves go
 * to all three panels in a fixed order.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class ChannelMeasureAndSourceSelectPanel extends DBInputPanel{


	private static final long serialVersionUID = -2475416281324701827L;
	private JTabbedPane tabbedPane;
	private ChannelSelectPanel channelSelectPanel;
	private MeasurePosSelectPanel measurePosSelectPanel;
	Monitoring monitoring = null;
	private StructureDataSourceSelectPanel structureDataSourceSelectPanel;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	public ChannelMeasureAndSourceSelectPanel(Monitoring monitoring) {
		this.monitoring = monitoring;
		
		jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane());
	}

	@Override
	public boolean dataHasChanged() {
		// All three checks are evaluated before combining, and the non-short-circuit | keeps that,
		// so every panel runs its check. ChannelSelectPanel rebuilds its monitoring objects inside
		// dataHasChanged, so skipping it would leave tree edits unapplied before saveData.
		boolean ret1 = getChannelSelectPanel().dataHasChanged();
		boolean ret2 = getMeasurePosSelectPanel().dataHasChanged();
		boolean ret3 = getStructureDataSourceSelectPanel().dataHasChanged();
		
		return ret1|ret2|ret3;
	}

	@Override
	public void saveData() {
		getChannelSelectPanel().saveData();
		getMeasurePosSelectPanel().saveData();
		getStructureDataSourceSelectPanel().saveData();
	}
	/**
	 * Tab titles come from the resource bundle keys; tab order is channels, measuring points, then
	 * structure data sources.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(), null);
			tabbedPane.addTab(res.getString("messstellen"), null, getMeasurePosSelectPanel(), null);
			tabbedPane.addTab(res.getString("objektquellen"), null, getStructureDataSourceSelectPanel(), null);
		}
		return tabbedPane;
	}
	private ChannelSelectPanel getChannelSelectPanel() {
		if (channelSelectPanel == null) {
			channelSelectPanel = new ChannelSelectPanel(monitoring);
		}
		return channelSelectPanel;
	}
	private MeasurePosSelectPanel getMeasurePosSelectPanel() {
		if (measurePosSelectPanel == null) {
			measurePosSelectPanel = new MeasurePosSelectPanel(monitoring);
		}
		return measurePosSelectPanel;
	}
	private StructureDataSourceSelectPanel getStructureDataSourceSelectPanel() {
		if (structureDataSourceSelectPanel == null) {
			structureDataSourceSelectPanel = new StructureDataSourceSelectPanel(monitoring);
		}
		return structureDataSourceSelectPanel;
	}
}
