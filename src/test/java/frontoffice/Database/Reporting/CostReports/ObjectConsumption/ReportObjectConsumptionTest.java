package frontoffice.Database.Reporting.CostReports.ObjectConsumption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A cost report: the consumption of an object's channel billed at its contract price, filled
 * through the template and exported as HTML.
 */
public class ReportObjectConsumptionTest
{
	static ReportTestData data = null;
	static ContractGroup group = null;
	static Contract contract = null;
	static ChannelContractRel rel = null;
	static Structure structure = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		ReportTestData.ensureJasper(ConsumptionSource.class);
		data = new ReportTestData("ROCT");
		group = new ContractGroup(data.channel.getMedium());
		group.setName("ROCT-Vertraege " + System.nanoTime());
		group.store();
		contract = group.createContract();
		contract.setName("ROCT-Vertrag");
		contract.setTax(19);
		// a single price without tariff times
		contract.setType(1);
		Price price = contract.createPrice();
		price.setType(1);
		price.setValue(0.25);
		price.setValidFrom(data.january - 86400000L);
		// a new price from February on: the billing has a piece per price
		Price price2 = contract.createPrice();
		price2.setType(1);
		price2.setValue(0.30);
		price2.setValidFrom(data.february);
		group.store();
		rel = data.channel.createChannelContractRel(contract);
		rel.setValidFrom(data.january - 86400000L);
		rel.store();
		structure = new Structure(data.factory);
		structure.setName("ROCT-Objekt " + System.nanoTime());
		structure.setFirma("Testfirma GmbH");
		StructureDataSource source = structure.createStructureDataSource();
		source.setName("Zaehler Halle");
		source.setChannel(data.channel);
		structure.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		BillingCreator.getDefault().deleteBilling();
		// the billing's sources stay when the billing is deleted
		if (data != null)
			data.factory.executeUpdate("DELETE FROM " + data.factory.getSchema() + ".billingsource WHERE ChannelID=?",
					new Object[] { data.channel.getid() });
		if (structure != null && structure.getid() > 0)
		{
			for (StructureDataSource s : structure.structureDataSources()) s.delete();
			structure.delete();
		}
		if (rel != null && rel.getid() > 0) rel.delete();
		if (contract != null && contract.getid() > 0)
		{
			for (Price p : contract.prices()) p.delete();
			contract.delete();
		}
		if (group != null && group.getid() > 0) group.delete();
		if (data != null) data.delete();
	}

	@Test
	void writesConsumptionCostsAsHTML() throws Exception
	{
		ReportTypeObjectConsumption type = new ReportTypeObjectConsumption(data.factory);
		Report report = data.createReport(type, Report.FILETYPE_HTML, structure);
		type.execute(null, report);

		File[] files = data.files(".html");
		assertEquals(1, files.length);
		String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("Testfirma GmbH"), text);
		assertTrue(text.contains("Zaehler Halle"), text);
		// 744 kWh at 0.25 and 696 kWh at 0.30 per kWh; the total counts the medium's sum once
		assertTrue(text.contains("1440,00 kWh") || text.contains("1.440,00 kWh"), text);
		assertTrue(text.contains("186,00") && text.contains("208,80"), text);
		assertTrue(text.contains("394,80"), text);
		assertFalse(text.contains("789,60"), text);
	}
}
