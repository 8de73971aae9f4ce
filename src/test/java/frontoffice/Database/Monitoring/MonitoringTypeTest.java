package frontoffice.Database.Monitoring;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The monitoring views (and the monitoring selection of the event report) first build a
 * placeholder tree without a factory; the shared type list they all use must still be the one of
 * the real factory, whose types load their monitorings.
 */
public class MonitoringTypeTest
{
	@Test
	void placeholderTreeDoesNotFixTheTypeList() throws Exception
	{
		DBFactory factory = TestDevices.factory();
		MonitoringType.list(false, null);
		ArrayList<MonitoringType> list = MonitoringType.list(false, factory);
		assertFalse(list.isEmpty());
		for (MonitoringType type : list)
		{
			assertNotNull(type.monitorings(), type.getName());
		}
	}
}
