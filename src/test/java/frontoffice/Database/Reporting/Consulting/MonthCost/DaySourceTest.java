package frontoffice.Database.Reporting.Consulting.MonthCost;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.Reporting.ReportTestData;
import frontoffice.Util.TimeValue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The daily costs of the month cost report: each day at the price of its contract in force that
 * day, so a new price from February on changes the days from February 1st on.
 */
public class DaySourceTest
{
	static ReportTestData data = null;
	static ContractGroup group = null;
	static Contract contract = null;
	static ChannelContractRel rel = null;

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("DST");
		group = new ContractGroup(data.channel.getMedium());
		group.setName("DST-Vertraege " + System.nanoTime());
		group.store();
		contract = group.createContract();
		contract.setName("DST-Vertrag");
		contract.setType(1);
		Price price = contract.createPrice();
		price.setType(1);
		price.setValue(0.25);
		price.setValidFrom(data.january - 86400000L);
		Price price2 = contract.createPrice();
		price2.setType(1);
		price2.setValue(0.30);
		price2.setValidFrom(data.february);
		group.store();
		rel = data.channel.createChannelContractRel(contract);
		rel.setValidFrom(data.january - 86400000L);
		rel.store();
	}

	@AfterAll
	static void tearDown() throws Exception
	{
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
	void pricesEachDayAtItsOwnPrice() throws Exception
	{
		DaySource source = new DaySource(data.channel, data.january, data.march);
		assertEquals("\u20ac", source.getUnit());
		double january = 0, february = 0;
		for (TimeValue t : source.values())
		{
			// a day value is stamped at the end of its day
			if (t.getTime() <= data.february) january += t.getValue();
			else february += t.getValue();
		}
		// 744 kWh at 0.25 and 696 kWh at 0.30
		assertEquals(186.0, january, 0.001);
		assertEquals(208.8, february, 0.001);
	}

	@Test
	void zeroPriceGivesNoCost() throws Exception
	{
		ReportTestData free = new ReportTestData("DSZ");
		ContractGroup freeGroup = new ContractGroup(free.channel.getMedium());
		freeGroup.setName("DSZ-Vertraege " + System.nanoTime());
		freeGroup.store();
		Contract freeContract = freeGroup.createContract();
		freeContract.setName("DSZ-Vertrag");
		freeContract.setType(1);
		Price price = freeContract.createPrice();
		price.setType(1);
		price.setValue(0.0);
		price.setValidFrom(free.january - 86400000L);
		freeGroup.store();
		ChannelContractRel freeRel = free.channel.createChannelContractRel(freeContract);
		freeRel.setValidFrom(free.january - 86400000L);
		freeRel.store();
		try
		{
			DaySource source = new DaySource(free.channel, free.january, free.february);
			double sum = 0;
			for (TimeValue t : source.values()) sum += t.getValue();
			// 744 kWh at 0.00 per kWh cost nothing
			assertEquals(0.0, sum, 0.001);
		}
		finally
		{
			freeRel.delete();
			for (Price p : freeContract.prices()) p.delete();
			freeContract.delete();
			freeGroup.delete();
			free.delete();
		}
	}
}
