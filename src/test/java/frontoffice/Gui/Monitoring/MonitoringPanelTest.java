package frontoffice.Gui.Monitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Gap.MonitoringTypeDataGap;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Gui.SimpleTree.MonitoringTreePanel;
import frontoffice.TestDevices;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/**
 * The tree menu of the monitoring panel (local webdb, user web/web; nothing stored).
 */
public class MonitoringPanelTest {

	/**
	 * Without write access (as the constructors set it for group type 3), right-clicking a type or
	 * a monitoring offers neither new nor delete.
	 */
	@Test
	void readOnlyUserGetsNoNewOrDeleteInTreeMenu() throws Exception {
		DBFactory factory = TestDevices.factory();
		MonitoringPanel panel = new MonitoringPanel();
		panel.canWrite = false;
		MonitoringType type = new MonitoringTypeDataGap(factory);
		Object[] current = { type };
		panel.monitoringTreePanel = new MonitoringTreePanel((DBFactory) null) {
			public Object getCurrentObject() {
				return current[0];
			}
		};
		int[] shown = { 0 };
		panel.jPMTree = new JPopupMenu() {
			public void show(Component invoker, int x, int y) {
				shown[0]++;
			}
		};
		MouseEvent click = new MouseEvent(new JPanel(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true,
				MouseEvent.BUTTON3);

		panel.simpleTreeRightMouse(click, type);
		assertFalse(panel.jMINewMonitoring.isVisible());
		assertFalse(panel.jMIDelete.isVisible());

		current[0] = new Monitoring(factory);
		panel.simpleTreeRightMouse(click, current[0]);
		assertFalse(panel.jMINewMonitoring.isVisible());
		assertFalse(panel.jMIDelete.isVisible());
		assertEquals(2, shown[0]);
	}
}
