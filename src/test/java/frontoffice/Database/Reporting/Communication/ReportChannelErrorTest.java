package frontoffice.Database.Reporting.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.TestDevices;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The zero value error report (type 34) of an hourly channel with 0.0 from 06:00 to 08:00 and
 * -1.0 at 12:00 of 1 January 2020, 5.0 in the other hours.
 */
public class ReportChannelErrorTest
{
	static ReportTestData data = null;
	static Device device = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RCET");
		device = TestDevices.device(data.factory, "RCET", 3600, 1);
		double[] values = new double[24];
		Arrays.fill(values, 5.0);
		values[5] = values[6] = values[7] = 0.0;
		values[11] = -1.0;
		device = TestDevices.store(device, 3600, data.january, values);
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (device != null) TestDevices.delete(data.factory, device.getDeviceLocation(), device);
		if (data != null) data.delete();
	}

	String run(Report report) throws Exception
	{
		for (File f : data.files(".html")) f.delete();
		ReportTypeChannelError type = new ReportTypeChannelError(data.factory);
		type.execute(null, report);
		File[] files = data.files(".html");
		assertEquals(1, files.length);
		return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void listsZeroValuesAndNegativesWithTheOption() throws Exception
	{
		Report report = data.createReport(new ReportTypeChannelError(data.factory), Report.FILETYPE_HTML, device.getChannel(1));
		report.setOneFile(true);
		report.store();
		String text = run(report);
		assertFalse(text.contains("Keine Fehler"), text);
		for (String hour : new String[] { "06.00", "07.00", "08.00" })
			assertTrue(text.contains("<td>01.01.2020 " + hour + "</td><td>0,00</td>"), text);
		assertFalse(text.contains("-1,00"), text);

		report.setPara(Report.PARA_REPORT_MINUS_VALUES, true);
		report.store();
		text = run(report);
		assertTrue(text.contains("<td>01.01.2020 12.00</td><td>-1,00</td>"), text);
	}
}
