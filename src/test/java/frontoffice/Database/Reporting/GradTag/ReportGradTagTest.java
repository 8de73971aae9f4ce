package frontoffice.Database.Reporting.GradTag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.RatioType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The degree-day report of an object source whose object has degree days: each month is stored
 * stamped at the start of the following month, as the report asks for it.
 */
public class ReportGradTagTest
{
	static ReportTestData data = null;
	static GradTag gradTag = null;
	static Structure structure = null;
	static StructureDataSource source = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("RGTT");
		gradTag = new GradTag(data.factory);
		gradTag.setName("RGTT-Gradtag " + System.nanoTime());
		// January 2020 (GTZ 500, mean 450) and January 2019 (GTZ 480)
		GradTagData d = gradTag.createGradTagData();
		d.setTimeStamp(data.february);
		d.setGradtagzahl(500);
		d.setGradtagzahlAVG(450);
		d = gradTag.createGradTagData();
		d.setTimeStamp(data.february - 365 * 86400000L);
		d.setGradtagzahl(480);
		d.setGradtagzahlAVG(450);
		gradTag.store();
		structure = new Structure(data.factory);
		structure.setName("RGTT-Objekt " + System.nanoTime());
		structure.setGradTag(gradTag);
		source = structure.createStructureDataSource();
		source.setName("Zaehler Halle");
		source.setChannel(data.channel);
		source.setValidTill(data.march);
		structure.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (structure != null && structure.getid() > 0)
		{
			for (StructureDataSource s : structure.structureDataSources()) s.delete();
			structure.delete();
		}
		if (gradTag != null && gradTag.getid() > 0)
		{
			for (GradTagData d : gradTag.gradTagDatas()) d.delete();
			gradTag.delete();
		}
		if (data != null) data.delete();
	}

	@Test
	void showsTheMonthsDegreeDaysAndNormalisedValue() throws Exception
	{
		ReportTypeGradTag type = new ReportTypeGradTag(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_HTML, source);
		report.setOneFile(true);
		report.store();
		type.execute(null, report);

		File[] files = data.files(".html");
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// January: 744 kWh normalised to 744 * 450 / 500, GTZ 500, previous year 480, mean 450
		assertTrue(text.contains("669,60"), text);
		assertTrue(text.contains("500,00") && text.contains("480,00") && text.contains("450,00"), text);
	}

	@Test
	void specificAreaLoadWithoutAreaSizeKeepsTheColumns() throws Exception
	{
		ReportTestData own = new ReportTestData("RGTQ");
		Structure s = null;
		Ratio ratio = null;
		StructureRatioRel rel = null;
		try
		{
			s = new Structure(own.factory);
			s.setName("RGTQ-Objekt " + System.nanoTime());
			s.setGradTag(gradTag);
			StructureDataSource sds = s.createStructureDataSource();
			sds.setName("Zaehler Buero");
			sds.setChannel(own.channel);
			sds.setValidTill(own.march);
			s.store();
			// a specific area load, but no area size
			ratio = own.factory.createRatio();
			ratio.setName("RGTQ-Flaechenlast");
			ratio.setType(RatioType.TYPE_SPEZIFISCHE_FLAECHENLAST);
			ratio.store();
			rel = s.createStructureRatioRel(ratio);
			rel.store();

			ReportTypeGradTag type = new ReportTypeGradTag(own.factory);
			Report report = own.createReport(type, Report.FILETYPE_HTML, sds);
			report.setOneFile(true);
			report.store();
			type.execute(null, report);

			String text = new String(Files.readAllBytes(own.files(".html")[0].toPath()), StandardCharsets.UTF_8);
			List<String> header = cells(text, "TH");
			List<String> january = cells(text, "TD");
			// the January row holds the month's GTZ 500 under "GTZ [Kd]" and 480 under "GTZ Vorjahr [Kd]"
			assertEquals("500,00", january.get(header.indexOf("GTZ [Kd]")), text);
			assertEquals("480,00", january.get(header.indexOf("GTZ Vorjahr [Kd]")), text);
		}
		finally
		{
			String schema = own.factory.getSchema();
			if (rel != null && rel.getid() > 0)
				own.factory.executeUpdate("DELETE FROM " + schema + ".structureratiorel WHERE StructureRatioRelID=?", new Object[] { rel.getid() });
			if (ratio != null && ratio.getid() > 0)
				own.factory.executeUpdate("DELETE FROM " + schema + ".ratio WHERE RatioID=?", new Object[] { ratio.getid() });
			if (s != null && s.getid() > 0)
			{
				for (StructureDataSource d : s.structureDataSources()) d.delete();
				s.delete();
			}
			own.delete();
		}
	}

	static List<String> cells(String html, String tag)
	{
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(html);
		while (m.find()) list.add(m.group(1));
		return list;
	}
}
