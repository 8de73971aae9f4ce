package frontoffice.Database.Reporting.Customer.EWE.MonthReport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.TestDevices;

import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The month value of a meter-count channel whose last reading before the start is older than one
 * hour gives no consumption, not the whole end reading.
 */
public class MonthValueDataTest
{
	static DBFactory factory = null;
	static Device device = null;
	static long start = 0;

	@BeforeAll
	static void setUp() throws Exception
	{
		factory = TestDevices.factory();
		device = TestDevices.device(factory, "RMVD", 86400, 1);
		device.getChannel(1).setType(Channel.TYPE_METERCOUNT);
		device.store();
		Calendar c = Calendar.getInstance();
		c.set(2020, Calendar.JANUARY, 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		start = c.getTimeInMillis();
		// readings 1000 on 2 January and 1100 on 3 January, each at 00:00
		device = TestDevices.store(device, 86400, start, new double[] { 1000, 1100 });
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (device != null) TestDevices.delete(factory, device.getDeviceLocation(), device);
	}

	@Test
	void staleStartReadingGivesNoConsumption() throws Exception
	{
		StructureDataSource source = new StructureDataSource(factory);
		source.setChannel(device.getChannel(1));
		// from 2 January 12:00: the reading of 00:00 is twelve hours old
		MonthValueData data = new MonthValueData(source, start + 36 * 3600000L, start + 48 * 3600000L);
		assertEquals(0.0, data.getSum(), 0.001);
	}
}
