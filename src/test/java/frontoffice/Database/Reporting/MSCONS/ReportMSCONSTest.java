package frontoffice.Database.Reporting.MSCONS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The MSCONS export: one EDIFACT file per device with the channel's hourly values as QTY
 * segments after its location, start, period and OBIS code.
 */
public class ReportMSCONSTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RMCT");
		data.channel.setOBIS("1-1:1.29.0");
		data.channel.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void writesMSCONSFile() throws Exception
	{
		ReportTypeMSCONS type = new ReportTypeMSCONS(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_HTML, data.channel);
		report.setPara(Report.PARA_MSCONS_SENDER, "9900000000001");
		report.setPara(Report.PARA_MSCONS_RECEIVER, "9900000000002");
		report.setPara(Report.PARA_MSCONS_NACHRICHTENNR, "MSG1");
		report.store();
		type.execute(null, report);

		File[] files = data.files(".txt");
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
		List<String> segments = Arrays.asList(text.split("'"));
		assertEquals("UNA:+.? ", segments.get(0));
		assertTrue(segments.get(1).startsWith("UNB+UNOC:3+9900000000001:500+9900000000002:500+"), segments.get(1));
		assertTrue(segments.contains("NAD+MS+9900000000001::293"));
		assertTrue(segments.contains("NAD+DP+" + data.device.getShortName()));
		assertTrue(segments.contains("LOC+172+" + data.device.getShortName()));
		assertTrue(segments.contains("PIA+5+1-1?:1.29.0:SRW"));
		assertTrue(segments.contains("DTM+672:60:806"));
		// the first value ends at 01.01.2020 01:00, its period starts at midnight (local time)
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmm");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertTrue(segments.contains("DTM+163:" + f.format(data.january) + "?+00:303"), text);
		assertEquals(1440, segments.stream().filter(s -> s.equals("QTY+220:1")).count());
		// UNT counts the segments from UNH to UNT
		int unh = segments.indexOf("UNH+MSG1+MSCONS:D:04B:UN:2.2e");
		int unt = segments.indexOf("UNT+" + (segments.size() - 1 - unh) + "+MSG1");
		assertEquals(segments.size() - 2, unt, text.substring(text.length() - 80));
		assertEquals("UNZ+1+MSG1", segments.get(segments.size() - 1).trim());
	}
}
