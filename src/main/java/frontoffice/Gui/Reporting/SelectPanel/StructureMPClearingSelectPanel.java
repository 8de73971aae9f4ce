/*
 * Gathers five selection panels for one report into tabs: structures, structure data sources,
 * channels, measuring positions and clearing. Each panel is built once, on first request, and all
 * of them receive the same Report, so their changes meet in one object. dataHasChanged asks every
 * panel in turn and so lets each push its ticks into the report. saveData then has each panel
 * save, in the same fixed order.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class StructureMPClearingSelectPanel extends DBInputPanel {

	private static final long serialVersionUID = -2475416281324701827L;

	private JTabbedPane tabbedPane;

	private StructureSelectPanel structureSelectPanel;

	private StructureDataSourceSelectPanel structureDataSourceSelectPanel;

	private ChannelSelectPanel channelSelectPanel;

	private MPSelectPanel measurePosSelectPanel;

	/**
	 * Shared by all five panels; it must be set before any getter runs, since each getter passes
	 * it to the new panel's constructor.
	 */
	Report report = null;

	private ClearingSelectPanel clearingSelectPanel;

	static ResourceBundle res = ResourceBundle
		.getBundle("res.frontoffice.Gui.Reporting.Res");

	public StructureMPClearingSelectPanel(Report report) {
		// Assigned before jbInit because jbInit builds the tabs and, through them, every panel;
		// with the two steps swapped each panel would receive a null report.
		this.report = report;

		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane());
	}

	/**
	 * Every panel is asked, so each copies its ticks into the report.
	 */
	public boolean dataHasChanged() {
		boolean ret = getStructureSelectPanel().dataHasChanged();
		// Each call stands to the left of the ||, so it always runs; written as ret || ..., a true
		// from the structure panel would skip the other four panels and their ticks would never
		// reach the report.
		ret = getMeasurePosSelectPanel().dataHasChanged() || ret;
		ret = getClearingSelectPanel().dataHasChanged() || ret;
		ret = getStructureDataSourceSelectPanel().dataHasChanged() || ret;
		ret = getChannelSelectPanel().dataHasChanged() || ret;
		FODebug.p("Ret:" + ret);
		return ret;
	}

	public void saveData() {
		getStructureSelectPanel().saveData();
		getMeasurePosSelectPanel().saveData();
		getClearingSelectPanel().saveData();
		getStructureDataSourceSelectPanel().saveData();
		getChannelSelectPanel().saveData();
	}

	/**
	 * This method initializes tabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			// Building the tab pane calls all five getters, so after jbInit every panel exists and
			// the getter calls in dataHasChanged and saveData only return the existing instance.
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab(res.getString("objekte"), null,
				getStructureSelectPanel(), null);
			tabbedPane.addTab(res.getString("objektquellen"), null,
				getStructureDataSourceSelectPanel(), null);
			tabbedPane.addTab(res.getString("kanaele"), null,
				getChannelSelectPanel(), null);
			tabbedPane.addTab(res.getString("messstellen"), null,
				getMeasurePosSelectPanel(), null);
			tabbedPane.addTab(res.getString("kostenstellen"), null,
				getClearingSelectPanel(), null);
		}
		return tabbedPane;
	}
	/**
	 * This method initializes structureDataSourceSelectPanel
	 *
	 * @return frontoffice.Gui.Reporting.SelectPanel.StructureDataSourceSelectPanel
	 */
	private StructureDataSourceSelectPanel getStructureDataSourceSelectPanel() {
		if (structureDataSourceSelectPanel == null) {
			structureDataSourceSelectPanel =
				new StructureDataSourceSelectPanel(report);
		}
		return structureDataSourceSelectPanel;
	}

	/**
	 * This method initializes channelSelectPanel
	 *
	 * @return frontoffice.Gui.Reporting.SelectPanel.ChannelSelectPanel
	 */
	private ChannelSelectPanel getChannelSelectPanel() {
		if (channelSelectPanel == null) {
			channelSelectPanel = new ChannelSelectPanel(report);
		}
		return channelSelectPanel;
	}

	private StructureSelectPanel getStructureSelectPanel() {
		if (structureSelectPanel == null) {
			structureSelectPanel = new StructureSelectPanel(report);
		}
		return structureSelectPanel;
	}

	/**
	 * This method initializes measurePosSelectPanel
	 *
	 * @return frontoffice.Gui.Reporting.SelectPanel.MPSelectPanel
	 */
	private MPSelectPanel getMeasurePosSelectPanel() {
		if (measurePosSelectPanel == null) {
			measurePosSelectPanel = new MPSelectPanel(report);
		}
		return measurePosSelectPanel;
	}
	/**
	 * This method initializes clearingSelectPanel
	 *
	 * @return frontoffice.Gui.Reporting.SelectPanel.ClearingSelectPanel
	 */
	private ClearingSelectPanel getClearingSelectPanel() {
		if (clearingSelectPanel == null) {
			clearingSelectPanel = new ClearingSelectPanel(report);
		}
		return clearingSelectPanel;
	}

}
