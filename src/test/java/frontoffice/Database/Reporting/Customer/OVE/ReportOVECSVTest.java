package frontoffice.Database.Reporting.Customer.OVE;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The meter reading export written as an Excel file: the file handed on to mail or FTP is already
 * written when it is handed on.
 */
public class ReportOVECSVTest
{
	static ReportTestData data = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("ROCT");
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		if (data != null) data.delete();
	}

	@Test
	void excelFileIsWrittenBeforeItIsSent() throws Exception
	{
		Report report = data.createReport(new ReportTypeOVECSV(data.factory), Report.FILETYPE_EXCEL_XLSX, data.channel);
		ArrayList<Long> sentSizes = new ArrayList<Long>();
		ReportOVECSV r = new ReportOVECSV(report)
		{
			@Override
			public <T extends DBObject> void checkWriteMailOrFTP(Report report, DBObjectList<T> objectList, ArrayList<File> fileList)
			{
				for (File f : fileList) sentSizes.add(f.length());
			}
		};
		r.execute();

		assertEquals(1, sentSizes.size());
		assertTrue(sentSizes.get(0) > 0, "the file was empty or missing when it was sent");
		assertEquals(1, data.files(".xlsx").length);
	}
}
