package frontoffice.Database.Reporting.Customer.EWE.QuellenReport;

import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Reporting.Report;
import frontoffice.TestDevices;

import java.io.File;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * Printing the EWE source report (local webdb, user web/web; the report row is removed again).
 */
public class ReportTypeEWEQuellenTest
{
	/** A report whose folder does not exist cannot be printed, and the failure is kept on it. */
	@Test
	void printFailureIsStoredOnTheReport() throws Exception
	{
		ReportTypeEWEQuellen type = new ReportTypeEWEQuellen(TestDevices.factory());
		Report report = type.createReport();
		try
		{
			report.setDirName(new File(System.getProperty("java.io.tmpdir"), "missing" + System.nanoTime()).getPath());
			type.printReport(null, report, new StringWriter());
			assertTrue(report.getLastError() != null && report.getLastError().contains("not exists"));
		}
		finally
		{
			report.delete();
		}
	}
}
