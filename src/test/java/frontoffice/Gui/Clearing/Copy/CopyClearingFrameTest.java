package frontoffice.Gui.Clearing.Copy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Kostenstellen kopieren against the local webdb: a group with a sub group and a cost centre with
 * a channel source is copied as a new top-level group; a group is not copied into its own sub
 * group.
 */
public class CopyClearingFrameTest {

	static DBFactory factory = null;
	static DeviceLocation location = null;
	static Device device = null;
	static ArrayList<ClearingGroup> groups = new ArrayList<ClearingGroup>();

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		location = TestDevices.location(factory, "CCT");
		device = location.createDevice();
		device.setName("CCT-Device");
		device.setPeriod(3600);
		device.setType(1);
		Channel c = device.createChannel();
		c.setName("CCT-Kanal");
		c.setChannelNr(1);
		device.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		for (ClearingGroup g : groups) {
			for (ClearingPoint cp : ClearingPoint.getAll(g)) {
				factory.executeUpdate("DELETE FROM " + s + ".cpdatasource WHERE ClearingPointID=?", new Object[] { cp.getid() });
				factory.executeUpdate("DELETE FROM " + s + ".clearingpoint WHERE ClearingPointID=?", new Object[] { cp.getid() });
			}
			factory.executeUpdate("DELETE FROM " + s + ".clearinggroup WHERE ClearingGroupID=?", new Object[] { g.getid() });
		}
		TestDevices.delete(factory, location, device);
	}

	@Test
	void copiesGroupWithCostCentresAndSources() throws Exception {
		ClearingGroup group = factory.createClearingGroup();
		group.setName("CCT-Gruppe");
		group.store();
		groups.add(group);
		ClearingGroup sub = group.createClearingGroup();
		sub.setName("CCT-Untergruppe");
		sub.store();
		groups.add(sub);
		ClearingPoint cp = group.createClearingPoint();
		cp.setName("CCT-Kostenstelle");
		cp.setFirma("Firma A");
		cp.setCity("Ort B");
		cp.setPeriod(2592000);
		cp.store();
		CPDataSource ds = cp.createCPDataSource();
		ds.setName("CCT-Quelle");
		ds.setChannel(device.getChannel(1));
		ds.setPercents(40);
		ds.store();

		ClearingGroup copy = CopyClearingFrame.copy(group, null, factory);
		groups.add(copy);

		ClearingGroup read = ClearingGroup.get(factory, copy.getid());
		assertEquals("CCT-Gruppe", read.getName());
		ArrayList<ClearingGroup> subs = ClearingGroup.getAll(read);
		assertEquals(1, subs.size());
		groups.addAll(subs);
		assertEquals("CCT-Untergruppe", subs.get(0).getName());
		ArrayList<ClearingPoint> points = ClearingPoint.getAll(read);
		assertEquals(1, points.size());
		ClearingPoint p = points.get(0);
		assertEquals("CCT-Kostenstelle", p.getName());
		assertEquals("Firma A", p.getFirma());
		assertEquals("Ort B", p.getCity());
		assertEquals(2592000, p.getPeriod());
		ArrayList<CPDataSource> sources = p.cpDataSources();
		assertEquals(1, sources.size());
		assertEquals(CPDataSource.TYPE_CHANNEL, sources.get(0).getType());
		assertEquals(device.getChannel(1).getid(), sources.get(0).getChannel().getid());
		assertEquals(40, sources.get(0).getPercents(), 1e-9);

		assertThrows(Exception.class, () -> CopyClearingFrame.copy(group, sub, factory));
	}
}
