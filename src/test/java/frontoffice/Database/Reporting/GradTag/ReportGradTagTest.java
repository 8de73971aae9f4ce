package frontoffice.Database.Reporting.GradTag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
}
