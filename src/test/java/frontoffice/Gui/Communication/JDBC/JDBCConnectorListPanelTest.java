package frontoffice.Gui.Communication.JDBC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The listener hears of the connector chosen in the list.
 */
public class JDBCConnectorListPanelTest {

	/** A selection by keyboard or by code reports the connector; removing it reports no null. */
	@Test
	void selectionReportsTheConnector() throws Exception {
		JDBCConnectorListPanel panel = new JDBCConnectorListPanel();
		ArrayList<JDBCConnector> seen = new ArrayList<JDBCConnector>();
		panel.listener = seen::add;
		DBFactory factory = TestDevices.factory();
		JDBCConnector a = new JDBCConnector(factory);
		JDBCConnector b = new JDBCConnector(factory);
		panel.model.addElement(a);
		panel.model.addElement(b);
		panel.jList.setSelectedIndex(1);
		assertEquals(List.of(b), seen);
		seen.clear();
		panel.remove(b);
		assertEquals(a, seen.get(0));
		assertFalse(seen.contains(null));
	}
}
