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
	static ChannelContractRel rel = null;

	/** a contract on the data's channel: the first price from the day before January, the second from February */
	static ChannelContractRel contract(ReportTestData d, String prefix, double... values) throws Exception
	{
		ContractGroup group = new ContractGroup(d.channel.getMedium());
		group.setName(prefix + "-Vertraege " + System.nanoTime());
		group.store();
		Contract contract = group.createContract();
		contract.setName(prefix + "-Vertrag");
		contract.setType(1);
		for (int i = 0; i < values.length; i++)
		{
			Price price = contract.createPrice();
			price.setType(1);
			price.setValue(values[i]);
			price.setValidFrom(i == 0 ? d.january - 86400000L : d.february);
		}
		group.store();
		ChannelContractRel r = d.channel.createChannelContractRel(contract);
		r.setValidFrom(d.january - 86400000L);
		r.store();
		return r;
	}

	static void delete(ChannelContractRel r, ReportTestData d) throws Exception
	{
		if (r != null)
		{
			Contract contract = r.getContract();
			r.delete();
			for (Price p : contract.prices()) p.delete();
			contract.delete();
			contract.getContractGroup().delete();
		}
		if (d != null) d.delete();
	}

	@BeforeAll
	static void setUp() throws Exception
	{
		data = new ReportTestData("DST");
		rel = contract(data, "DST", 0.25, 0.30);
	}

	@AfterAll
	static void tearDown() throws Exception
	{
		delete(rel, data);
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
		ChannelContractRel freeRel = null;
		try
		{
			freeRel = contract(free, "DSZ", 0.0);
			DaySource source = new DaySource(free.channel, free.january, free.february);
			double sum = 0;
			for (TimeValue t : source.values()) sum += t.getValue();
			// 744 kWh at 0.00 per kWh cost nothing
			assertEquals(0.0, sum, 0.001);
		}
		finally
		{
			delete(freeRel, free);
		}
	}
}
