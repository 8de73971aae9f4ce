package frontoffice.Gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.Tools.IHandler;
import frontoffice.TestDevices;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * Verlauf: every object a window shows is kept in the user's history and its bookmarks.
 */
public class ContainerHandlerTest {

	static class Window extends JPanel implements IHandler {
		private static final long serialVersionUID = 1L;

		public void selectDBObject(DBObject databaseObject) {
		}
	}

	@Test
	void keepsTheFirstObjectOfAWindowThatShowsASecondOne() throws Exception {
		DBFactory factory = TestDevices.factory();
		Device device = TestDevices.device(factory, "CH", 900, 2);
		Channel a = device.channels().get(0);
		Channel b = device.channels().get(1);
		String count = "SELECT COUNT(*) FROM " + factory.getSchema() + ".bookmark WHERE DBUserID=? AND DBObjectType=? AND DBObjectID IN (?,?)";
		Object[] p = new Object[] { factory.getDBUser().getid(), a.getObjectType(), a.getid(), b.getid() };
		try {
			ContainerHandler handler = ContainerHandler.getDefault(null, factory);
			handler.setDBFactory(factory);
			Window window = new Window();
			handler.list.add(new MyContainer(factory, window, ContainerHandler.CHART_DIALOG));
			handler.setDBObject(window, a);
			handler.setDBObject(window, b);
			assertEquals(2.0, factory.getSelectValue(count, p));
		} finally {
			factory.executeUpdate("DELETE FROM " + factory.getSchema() + ".bookmark WHERE DBUserID=? AND DBObjectType=? AND DBObjectID IN (?,?)", p);
			TestDevices.delete(factory, device.getDeviceLocation(), device);
		}
	}
}
