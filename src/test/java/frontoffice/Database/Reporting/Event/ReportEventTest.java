package frontoffice.Database.Reporting.Event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The event report of a monitoring lists each event of the period, also events written in the
 * same second.
 */
public class ReportEventTest
{
	static ReportTestData data = null;
	static Monitoring monitoring = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("REVT");
		monitoring = new Monitoring(data.factory);
		monitoring.setName("REVT-Monitoring " + System.nanoTime());
		monitoring.setType(MonitoringType.MIN_MAX_MEASURE);
		monitoring.store();
		// two events written within one second of 1 January 2020 01:00
		for (int i = 1; i <= 2; i++)
		{
			MonitoringEvent event = monitoring.createMonitoringEvent();
			event.setTimeStamp(data.january + 3600000L + 300 * i);
			event.setEventTime(data.january + 3600000L);
			event.setNodeGroup("REVT-Gruppe");
			event.setLeaf("REVT-Ereignis " + i);
			event.setType(MonitoringEvent.EVENT_MEASURE_MAXVALUE);
			event.store();
		}
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		String s = data.factory.getSchema();
		if (monitoring != null && monitoring.getid() > 0)
		{
			data.factory.executeUpdate("DELETE FROM " + s + ".monitoringevent WHERE MonitoringID=?", new Object[] { monitoring.getid() });
			data.factory.executeUpdate("DELETE FROM " + s + ".monitoring WHERE MonitoringID=?", new Object[] { monitoring.getid() });
		}
		data.delete();
	}

	@Test
	void listsEveryEventOfThePeriod() throws Exception
	{
		ReportTypeEvent type = new ReportTypeEvent(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_HTML, monitoring);
		type.execute(null, report);

		File[] files = data.files(".html");
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("REVT-Ereignis 1") && text.contains("REVT-Ereignis 2"), text);
	}
}
