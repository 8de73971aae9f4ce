package frontoffice.Database.Balance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.TestDevices;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Balances of a structure against the local webdb (user web/web). The structure has an incoming
 * source (2.0 per hour) and an outgoing one (0.5 per hour) over one day: IN 48, OUT 12.
 */
public class BalanceCreatorTest {

	static DBFactory factory = null;
	static Medium medium = null;
	static DeviceLocation location = null;
	static Device device = null;
	static Structure structure = null;
	static long from = 0;
	static long till = 0;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		String tag = " " + System.nanoTime();

		medium = new Medium(factory);
		medium.setName("BCT-Waerme" + tag);
		medium.setType(80000 + (int) (System.nanoTime() % 10000));
		medium.setUnit("kWh");
		medium.setCanSum(true);
		medium.store();

		location = new DeviceLocation(factory);
		location.setName("BCT-Location" + tag);
		location.store();
		device = location.createDevice();
		device.setName("BCT-Device" + tag);
		device.setPeriod(3600);
		device.setType(1);
		for (int i = 1; i <= 2; i++) {
			Channel c = device.createChannel();
			c.setName(i == 1 ? "Zugang" : "Abgang");
			c.setChannelNr(i);
			c.setFactor(1.0);
			c.setOffset(0.0);
			c.setMedium(medium);
		}
		device.store();

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2020, Calendar.MARCH, 2, 0, 0, 0);
		from = c.getTimeInMillis();
		till = from + 24 * 3600000L;
		DataPackage dataPackage = DataPackage.create(device);
		dataPackage.setPeriod(3600);
		for (long t = from + 3600000L; t <= till; t += 3600000L) {
			DataPackageRow row = dataPackage.createRow(t);
			row.addValue(1, 2.0);
			row.addValue(2, 0.5);
		}
		factory.storeDataPackage(dataPackage);
		device = Device.get(factory, device.getid());

		structure = factory.createStructure();
		structure.setName("BCT-Struktur" + tag);
		structure.setOwner(factory.getDBUser());
		structure.store();
		source(device.getChannel(1), 1);
		source(device.getChannel(2), 2);
		structure.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (structure != null && structure.getid() > 0) {
			for (Balance b : Balance.getAll(structure)) {
				exec("DELETE FROM " + s + ".balanceobject WHERE BalanceID=?", b.getid());
				exec("DELETE FROM " + s + ".balance WHERE BalanceID=?", b.getid());
			}
			exec("DELETE FROM " + s + ".structuredatasource WHERE StructureID=?", structure.getid());
			exec("DELETE FROM " + s + ".structure WHERE StructureID=?", structure.getid());
		}
		TestDevices.delete(factory, location, device);
		if (medium != null && medium.getid() > 0) {
			exec("DELETE FROM " + s + ".medium WHERE MediumID=?", medium.getid());
		}
		factory.setLocationDeviceChannelHasToReload(true);
	}

	/** The stored balance holds both sources and gives IN, OUT and their difference. */
	@Test
	void balanceOfTwoSourcesGivesDifference() throws Exception {
		Balance created = BalanceCreator.getDefault().create(structure, BalanceCreator.TYPE_DEFAULT, from, till);

		Balance balance = Balance.get(factory, created.getid());
		assertEquals(2, balance.balanceObjects().size());
		assertEquals(48.0, balance.getSumIn(medium), 1e-6);
		assertEquals(12.0, balance.getSumOut(medium), 1e-6);
		assertEquals(36.0, balance.getSum(medium), 1e-6);
		ArrayList<BalanceMedium> totals = balance.balanceMediums();
		assertEquals(3, totals.size());
		assertEquals(48.0, total(totals, BalanceMedium.TYPE_IN).getValue(), 1e-6);
		assertEquals(12.0, total(totals, BalanceMedium.TYPE_OUT).getValue(), 1e-6);
		assertEquals(36.0, total(totals, BalanceMedium.TYPE_DIFF).getCorrectedValue(), 1e-6);
	}

	/**
	 * Correcting the IN total spreads the correction over the incoming objects, and the
	 * difference follows it.
	 */
	@Test
	void correctedTotalIsSpreadOverObjects() throws Exception {
		Balance balance = BalanceCreator.getDefault().create(structure, BalanceCreator.TYPE_DEFAULT, from, till);
		BalanceMedium in = total(balance.balanceMediums(), BalanceMedium.TYPE_IN);
		in.setCorrectedValue(60.0);
		BalanceCreator.getDefault().reCalculateBalanceMedium(in);

		BalanceObject object = balance.balanceObjects(medium, BalanceObject.TYPE_IN).get(0);
		assertEquals(48.0, object.getValue(), 1e-6);
		assertEquals(60.0, object.getCorrectedValue(), 1e-6);
		assertEquals(60.0, object.getCalcValue(), 1e-6);
		assertEquals(48.0, total(balance.balanceMediums(), BalanceMedium.TYPE_DIFF).getCorrectedValue(), 1e-6);
		assertEquals(36.0, total(balance.balanceMediums(), BalanceMedium.TYPE_DIFF).getValue(), 1e-6);
	}

	/**
	 * Allocating the parent's OUT (12) to a child whose IN objects all measured 0 leaves their
	 * corrected value at 0 instead of 0/0.
	 */
	@Test
	void allocateToChildWithoutInKeepsZero() throws Exception {
		Balance balance = BalanceCreator.getDefault().create(structure, BalanceCreator.TYPE_DEFAULT, from, till);
		BalanceObject object = balance.createChild().createBalanceObject();
		object.setMedium(medium);
		object.setType(BalanceObject.TYPE_IN);
		balance.allocate();

		assertEquals(0.0, object.getCorrectedValue(), 1e-6);
		assertEquals(0.0, object.getCalcValue(), 1e-6);
	}

	static BalanceMedium total(ArrayList<BalanceMedium> totals, int type) {
		for (BalanceMedium m : totals) {
			if (m.getType() == type) {
				return m;
			}
		}
		return null;
	}

	static void source(Channel channel, int balanceType) throws Exception {
		StructureDataSource s = structure.createStructureDataSource();
		s.setName(channel.getName());
		s.setChannel(channel);
		s.setBalanceType(balanceType);
		s.setValidFrom(from - 86400000L);
		s.setValidTill(till + 86400000L);
	}

	static void exec(String sql, long id) throws Exception {
		factory.executeUpdate(sql, new Object[] { id });
	}
}
