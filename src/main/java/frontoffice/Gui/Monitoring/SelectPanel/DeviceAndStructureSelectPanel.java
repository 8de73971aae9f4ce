/*
 * Groups device and structure selection for one Monitoring into two tabs, each panel created once
 * on first access. Change checks and saves go to both panels.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class DeviceAndStructureSelectPanel extends DBInputPanel{

	private static final long serialVersionUID = -2475416281324701827L;
	private JTabbedPane tabbedPane;
	private DeviceSelectPanel deviceSelectPanel;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
	Monitoring monitoring = null;
	private StructureSelectPanel structureSelectPanel;

	public DeviceAndStructureSelectPanel(Monitoring monitoring) {
		this.monitoring = monitoring;
		
		jbInit();
	}
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane());
	}

	@Override
	public boolean dataHasChanged() {
		// The structure panel's check, called with false, runs only when the device panel reports
		// no change, because || stops at the first true.
		boolean ret = getDeviceSelectPanel().dataHasChanged()
				|| getStructureSelectPanel().dataHasChanged(false);
		return ret;
	}

	@Override
	public void saveData() {
		// Both panels save on every call, whichever one reported a change.
		getDeviceSelectPanel().saveData();
		getStructureSelectPanel().saveData();
		
	}
	/**
	 * Tab titles come from the resource bundle keys "geraete" and "objekte", in that order.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab(res.getString("geraete"), null, getDeviceSelectPanel(), null);
			tabbedPane.addTab(res.getString("objekte"), null, getStructureSelectPanel(), null);
		}
		return tabbedPane;
	}
	private DeviceSelectPanel getDeviceSelectPanel() {
		if (deviceSelectPanel == null) {
			deviceSelectPanel = new DeviceSelectPanel(monitoring);
		}
		return deviceSelectPanel;
	}
	private StructureSelectPanel getStructureSelectPanel() {
		if (structureSelectPanel == null) {
			structureSelectPanel = new StructureSelectPanel(monitoring);
		}
		return structureSelectPanel;
	}
}
