package frontoffice.Database.Clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.Agreement.TariffTime;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.CostReports.HTNT.HTNTAddressSource;
import frontoffice.Database.Reporting.CostReports.HTNT.HTNTBean;
import frontoffice.TestDevices;
import frontoffice.Util.CostValue;

import java.io.File;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Contracts with HT/NT tariffs, cost centres and the billing against the local webdb (user
 * web/web). One channel carries 1.0 per hour over January 2020 (744 values, stamped at the end of
 * each hour). The tariff has HT from 06:00 to 22:00 on workdays and NT otherwise; January 2020 has
 * 23 workdays, so 23 * 16 = 368 values are HT and 376 NT.
 */
public class BillingTest {

	static DBFactory factory = null;
	static Medium medium = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Channel channel = null;
	static TariffGroup tariffGroup = null;
	static ContractGroup contractGroup = null;
	static Contract contract = null;
	static ClearingGroup clearingGroup = null;
	static long from = 0;
	static long till = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		String tag = " " + System.nanoTime();

		medium = new Medium(factory);
		medium.setName("BT-Strom" + tag);
		medium.setType(70000 + (int) (System.nanoTime() % 10000));
		medium.setUnit("kWh");
		medium.setPowerUnit("kW");
		medium.setCanSum(true);
		medium.store();

		location = new DeviceLocation(factory);
		location.setName("BT-Location" + tag);
		location.store();
		device = location.createDevice();
		device.setName("BT-Device" + tag);
		device.setPeriod(3600);
		device.setType(1);
		channel = device.createChannel();
		channel.setName("Kanal 1");
		channel.setChannelNr(1);
		channel.setFactor(1.0);
		channel.setOffset(0.0);
		channel.setMedium(medium);
		device.store();

		from = time(2020, Calendar.JANUARY, 1, 0);
		till = time(2020, Calendar.FEBRUARY, 1, 0);
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(3600);
		for (long t = from + 3600000L; t <= till; t += 3600000L) {
			DataPackageRow row = dataPackage.createRow(t);
			row.addValue(1, 1.0);
		}
		factory.storeDataPackage(dataPackage);
		channel = Device.get(factory, device.getid()).getChannel(1);

		tariffGroup = factory.createTariffGroup();
		tariffGroup.setName("BT-Tarife" + tag);
		tariffGroup.store();
		Tariff tariff = tariffGroup.createTariff();
		tariff.setName("BT-Tarif" + tag);
		tariffTime(tariff, 1, 2, 0, 6);
		tariffTime(tariff, 1, 1, 6, 22);
		tariffTime(tariff, 1, 2, 22, 24);
		tariffTime(tariff, 2, 2, 0, 24);
		tariffTime(tariff, 3, 2, 0, 24);
		tariff.store();

		contractGroup = new ContractGroup(medium);
		contractGroup.setName("BT-Vertraege" + tag);
		contractGroup.store();
		contract = contractGroup.createContract();
		contract.setName("BT-Vertrag" + tag);
		contract.setType(Contract.TYPE_HTNT);
		contract.setTax(19);
		contract.store();
		price(1, 0.30, time(2019, Calendar.JANUARY, 1, 0));
		price(2, 0.20, time(2019, Calendar.JANUARY, 1, 0));
		contract.createContractTariffRel(tariff);
		contract.contractTariffRels().get(0).setName("BT-Rel");
		contract.contractTariffRels().get(0).setValidFrom(time(2019, Calendar.JANUARY, 1, 0));
		contract.contractTariffRels().get(0).setValidTill(time(2030, Calendar.JANUARY, 1, 0));
		contract.store();

		ChannelContractRel rel = new ChannelContractRel(channel, contract);
		rel.setName("BT-Kanalvertrag");
		rel.setValidFrom(time(2019, Calendar.JANUARY, 1, 0));
		rel.setValidTill(time(2030, Calendar.JANUARY, 1, 0));
		rel.store();

		clearingGroup = factory.createClearingGroup();
		clearingGroup.setName("BT-Kostenstellen" + tag);
		clearingGroup.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (clearingGroup != null && clearingGroup.getid() > 0) {
			for (ClearingPoint cp : ClearingPoint.getAll(clearingGroup)) {
				for (Billing b : Billing.getAll(cp)) {
					exec("DELETE FROM " + s + ".billingsource WHERE BillingID=?", b.getid());
					exec("DELETE FROM " + s + ".billing WHERE BillingID=?", b.getid());
				}
				exec("DELETE FROM " + s + ".cpdatasource WHERE ClearingPointID=?", cp.getid());
				exec("DELETE FROM " + s + ".clearingpoint WHERE ClearingPointID=?", cp.getid());
			}
			exec("DELETE FROM " + s + ".clearinggroup WHERE ClearingGroupID=?", clearingGroup.getid());
		}
		if (contract != null && contract.getid() > 0) {
			exec("DELETE FROM " + s + ".channelcontractrel WHERE ContractID=?", contract.getid());
			exec("DELETE FROM " + s + ".contracttariffrel WHERE ContractID=?", contract.getid());
			exec("DELETE FROM " + s + ".price WHERE ContractID=?", contract.getid());
			exec("DELETE FROM " + s + ".contract WHERE ContractID=?", contract.getid());
		}
		if (contractGroup != null && contractGroup.getid() > 0) {
			exec("DELETE FROM " + s + ".contractgroup WHERE ContractGroupID=?", contractGroup.getid());
		}
		if (tariffGroup != null && tariffGroup.getid() > 0) {
			for (Tariff t : tariffGroup.tariffs()) {
				exec("DELETE FROM " + s + ".tarifftime WHERE TariffID=?", t.getid());
				exec("DELETE FROM " + s + ".tariff WHERE TariffID=?", t.getid());
			}
			exec("DELETE FROM " + s + ".tariffgroup WHERE TariffGroupID=?", tariffGroup.getid());
		}
		TestDevices.delete(factory, location, device);
		if (medium != null && medium.getid() > 0) {
			exec("DELETE FROM " + s + ".medium WHERE MediumID=?", medium.getid());
		}
		factory.setLocationDeviceChannelHasToReload(true);
	}

	/** The HT/NT contract prices the channel's month through a cost centre's billing. */
	@Test
	void billingPricesChannelMonthByTariff() throws Exception {
		ClearingPoint cp = clearingPoint("BT-Abrechnung", 100);
		Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);

		Billing stored = Billing.get(factory, billing.getid());
		DBObjectList<BillingSource> sources = stored.billingSources();
		assertEquals(1, sources.size());
		BillingSource s = sources.get(0);
		assertEquals(2, s.getType());
		assertEquals(1, s.getErrorCode());
		assertEquals(contract, s.getContract());
		assertEquals(368.0, s.getValueHT(), 1e-6);
		assertEquals(376.0, s.getValueNT(), 1e-6);
		assertEquals(0.30, s.getCostHT(), 1e-6);
		assertEquals(0.20, s.getCostNT(), 1e-6);
		assertEquals(368.0 * 0.30, s.getPriceHT(), 1e-6);
		assertEquals(376.0 * 0.20, s.getPriceNT(), 1e-6);
		assertEquals(19.0, s.getTax(), 1e-9);
		assertEquals(medium, s.getMedium());
		assertEquals(368.0 * 0.30, stored.getPriceHT(contract), 1e-6);
	}

	/** The billing written as Excel file holds one line per billing source and a contract sum. */
	@Test
	void billingIsWrittenAsExcelFile() throws Exception {
		ClearingPoint cp = clearingPoint("BT-Export", 100);
		Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);
		File file = File.createTempFile("billing", ".xls");
		try {
			BillingExcelReport.writeAllExcel(Billing.get(factory, billing.getid()), file);
			Workbook workbook = WorkbookFactory.create(file);
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals(billing.getName(), sheet.getRow(0).getCell(0).getStringCellValue());
			Row line = sheet.getRow(3);
			assertEquals(1.0, line.getCell(0).getNumericCellValue(), 1e-9);
			assertEquals("OK", line.getCell(1).getStringCellValue());
			assertEquals(contract.getName(), line.getCell(6).getStringCellValue());
			assertEquals(368.0, line.getCell(7).getNumericCellValue(), 1e-6);
			assertEquals(376.0 * 0.20, line.getCell(12).getNumericCellValue(), 1e-6);
			Row sum = sheet.getRow(5);
			assertEquals("Summe", sum.getCell(2).getStringCellValue());
			assertEquals(368.0 * 0.30, sum.getCell(11).getNumericCellValue(), 1e-6);
			workbook.close();
		} finally {
			file.delete();
		}
	}

	/**
	 * A new HT price from the 16th splits the billing at that time: 1st to 16th with 11 workdays
	 * (176 HT, 184 NT values) at the old price, the rest (12 workdays: 192 HT, 192 NT) at the new one.
	 */
	@Test
	void priceChangeSplitsBilling() throws Exception {
		long change = time(2020, Calendar.JANUARY, 16, 0);
		Price p = price(1, 0.40, change);
		try {
			ClearingPoint cp = clearingPoint("BT-Preiswechsel", 100);
			Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);
			DBObjectList<BillingSource> sources = Billing.get(factory, billing.getid()).billingSources();
			assertEquals(2, sources.size());
			BillingSource first = sources.get(0).getFromTime() < sources.get(1).getFromTime() ? sources.get(0) : sources.get(1);
			BillingSource second = first == sources.get(0) ? sources.get(1) : sources.get(0);
			assertEquals(from, first.getFromTime());
			assertEquals(change, first.getTillTime());
			assertEquals(176.0, first.getValueHT(), 1e-6);
			assertEquals(184.0, first.getValueNT(), 1e-6);
			assertEquals(176.0 * 0.30, first.getPriceHT(), 1e-6);
			assertEquals(change, second.getFromTime());
			assertEquals(till, second.getTillTime());
			assertEquals(192.0, second.getValueHT(), 1e-6);
			assertEquals(192.0 * 0.20, second.getPriceNT(), 1e-6);
			assertEquals(192.0 * 0.40, second.getPriceHT(), 1e-6);
		} finally {
			p.forceDelete();
			contract.resetPrices();
		}
	}

	/**
	 * The value stamped at a price change is the consumption of the hour before it: a new NT price
	 * from the 16th leaves all 184 NT values of the first piece at the old price.
	 */
	@Test
	void valueEndingAtPriceChangeKeepsOldPrice() throws Exception {
		long change = time(2020, Calendar.JANUARY, 16, 0);
		Price p = price(2, 0.25, change);
		try {
			ClearingPoint cp = clearingPoint("BT-Preisgrenze", 100);
			Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);
			for (BillingSource s : Billing.get(factory, billing.getid()).billingSources()) {
				double nt = s.getFromTime() < change ? 0.20 : 0.25;
				assertEquals(s.getValueNT() * nt, s.getPriceNT(), 1e-6);
			}
		} finally {
			p.forceDelete();
			contract.resetPrices();
		}
	}

	/** A new price from the billing end on adds no (empty) billing line. */
	@Test
	void priceFromBillingEndAddsNoLine() throws Exception {
		Price p = price(1, 0.40, till);
		try {
			ClearingPoint cp = clearingPoint("BT-Folgepreis", 100);
			Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);
			DBObjectList<BillingSource> sources = Billing.get(factory, billing.getid()).billingSources();
			assertEquals(1, sources.size());
			assertEquals(till, sources.get(0).getTillTime());
			assertEquals(368.0 * 0.30, sources.get(0).getPriceHT(), 1e-6);
		} finally {
			p.forceDelete();
			contract.resetPrices();
		}
	}

	/**
	 * Meter readings (2.0 more each hour, Jan 1st to 21st) priced in pieces: the first piece starts
	 * at the reading at the billing start, the piece after a price change at the reading that ended
	 * the piece before, and a piece without readings bills nothing.
	 */
	@Test
	void meterCountPiecesChainAtPriceChange() throws Exception {
		Device meterDevice = location.createDevice();
		meterDevice.setName("BT-Zaehler " + System.nanoTime());
		meterDevice.setPeriod(3600);
		meterDevice.setType(1);
		Channel meter = meterDevice.createChannel();
		meter.setName("Zaehler");
		meter.setChannelNr(1);
		meter.setFactor(1.0);
		meter.setOffset(0.0);
		meter.setType(Channel.TYPE_METERCOUNT);
		meter.setMedium(medium);
		meterDevice.store();
		Price p2 = price(1, 0.40, time(2020, Calendar.JANUARY, 16, 0));
		Price p3 = price(1, 0.50, time(2020, Calendar.JANUARY, 26, 0));
		try {
			DataPackage dataPackage = DataPackage.create(meterDevice);
			dataPackage.setPeriod(3600);
			double reading = 1000;
			for (long t = from; t <= time(2020, Calendar.JANUARY, 21, 0); t += 3600000L, reading += 2.0) {
				dataPackage.createRow(t).addValue(1, reading);
			}
			factory.storeDataPackage(dataPackage);
			meter = Device.get(factory, meterDevice.getid()).getChannel(1);
			ChannelContractRel rel = new ChannelContractRel(meter, contract);
			rel.setName("BT-Zaehlervertrag");
			rel.setValidFrom(time(2019, Calendar.JANUARY, 1, 0));
			rel.setValidTill(time(2030, Calendar.JANUARY, 1, 0));
			rel.store();
			ClearingPoint cp = clearingGroup.createClearingPoint();
			cp.setName("BT-Zaehlerstand " + System.nanoTime());
			cp.store();
			CPDataSource ds = cp.createCPDataSource();
			ds.setName("BT-Zaehler");
			ds.setChannel(meter);
			ds.setPercents(100);
			ds.setValidFrom(time(2019, Calendar.JANUARY, 1, 0));
			ds.setValidTill(time(2030, Calendar.JANUARY, 1, 0));
			ds.store();
			Billing billing = BillingCreator.getDefault().create(ClearingPoint.get(factory, cp.getid()), BillingCreator.TYPE_DEFAULT, from, till);
			DBObjectList<BillingSource> sources = Billing.get(factory, billing.getid()).billingSources();
			sources.sort((a, b) -> Long.compare(a.getFromTime(), b.getFromTime()));
			assertEquals(3, sources.size());
			// the reading at the billing start (1000) up to the one at the change (1720)
			assertEquals(from, sources.get(0).getFromTime());
			assertEquals(15 * 24 * 2.0, sources.get(0).getValueHT(), 1e-6);
			assertEquals(15 * 24 * 2.0 * 0.30, sources.get(0).getPriceHT(), 1e-6);
			assertEquals(5 * 24 * 2.0, sources.get(1).getValueHT(), 1e-6);
			assertEquals(5 * 24 * 2.0 * 0.40, sources.get(1).getPriceHT(), 1e-6);
			assertEquals(0.0, sources.get(2).getPriceHT(), 1e-6);
			assertEquals(3, sources.get(2).getErrorCode());
			// the invoice: 720 * 0.30 + 240 * 0.40 = 312.00 net, 371.28 with 19 % tax
			HTNTBean bean = (HTNTBean) ((JRBeanCollectionDataSource) new HTNTAddressSource(Billing.get(factory, billing.getid()), "")
					.create(null)).getData().iterator().next();
			assertEquals(bean.formatPrice(312.0), bean.getPreisGes());
			assertEquals(bean.formatPrice(371.28), bean.getPreisGesMWS());
		} finally {
			p2.forceDelete();
			p3.forceDelete();
			contract.resetPrices();
			meterDevice.deleteParts();
			meterDevice.deleteFromDatabase();
		}
	}

	/**
	 * A cost centre sums the shares of its data sources, each within its validity: half of the
	 * month (372) plus the full first ten days (240).
	 */
	@Test
	void costCentreSumsShareOfConsumption() throws Exception {
		ClearingPoint cp = clearingPoint("BT-Kostenstelle", 50);
		CPDataSource partial = cp.createCPDataSource();
		partial.setName("BT-Teil");
		partial.setChannel(channel);
		partial.setPercents(100);
		partial.setValidFrom(from);
		partial.setValidTill(time(2020, Calendar.JANUARY, 11, 0));
		partial.store();

		ClearingPoint loaded = ClearingPoint.get(factory, cp.getid());
		assertEquals(2, loaded.cpDataSources().size());
		assertTrue(loaded.mediums().contains(medium));
		assertEquals(372.0 + 240.0, loaded.getSum(medium, from, till), 1e-6);
		assertEquals(contract, loaded.contracts(from).get(0));
	}

	/** The channel's daily costs are amounts (value times price): 368 * 0.30 + 376 * 0.20 over the month. */
	@Test
	void channelCostValuesAreAmounts() throws Exception {
		double sum = 0;
		for (CostValue v : channel.simpleCostValues(86400, from, till))
			sum += v.getValue();
		assertEquals(368.0 * 0.30 + 376.0 * 0.20, sum, 1e-6);
	}

	/** A share that does not make up 100 percent over all cost centres marks the billing line. */
	@Test
	void incompleteShareMarksBillingSource() throws Exception {
		ClearingPoint cp = clearingPoint("BT-Anteil", 40);
		Billing billing = BillingCreator.getDefault().create(cp, BillingCreator.TYPE_DEFAULT, from, till);
		BillingSource s = Billing.get(factory, billing.getid()).billingSources().get(0);
		assertEquals(7, s.getErrorCode());
		assertEquals(0.4, s.getFactor(), 1e-9);
		assertEquals(368.0 * 0.30 * 0.4, s.getPriceHTCalc(), 1e-6);
	}

	static ClearingPoint clearingPoint(String name, double percents) throws Exception {
		ClearingPoint cp = clearingGroup.createClearingPoint();
		cp.setName(name + " " + System.nanoTime());
		cp.store();
		CPDataSource ds = cp.createCPDataSource();
		ds.setName(name + " Quelle");
		ds.setChannel(channel);
		ds.setPercents(percents);
		ds.setValidFrom(time(2019, Calendar.JANUARY, 1, 0));
		ds.setValidTill(time(2030, Calendar.JANUARY, 1, 0));
		ds.store();
		return ClearingPoint.get(factory, cp.getid());
	}

	static Price price(int type, double value, long validFrom) throws Exception {
		Price p = contract.createPrice();
		p.setType(type);
		p.setValue(value);
		p.setValidFrom(validFrom);
		p.store();
		return p;
	}

	static void tariffTime(Tariff tariff, int dayType, int type, int fromHour, int tillHour) throws Exception {
		TariffTime t = tariff.createTariffTime();
		t.setName(type == 1 ? "HT" : "NT");
		t.setDayType(dayType);
		t.setType(type);
		t.setFromTime(time(2000, Calendar.JANUARY, 1, fromHour));
		t.setTillTime(tillHour == 24 ? time(2000, Calendar.JANUARY, 2, 0) : time(2000, Calendar.JANUARY, 1, tillHour));
	}

	static long time(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, 0, 0);
		return c.getTimeInMillis();
	}

	static void exec(String sql, long id) throws Exception {
		factory.executeUpdate(sql, new Object[] { id });
	}
}
