package frontoffice.Database.Curve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import frontoffice.Database.DBFactory;
import frontoffice.TestDevices;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Curves in the local webdb: a day profile stores and reloads its quarter-hour data and is laid
 * over other days; filling a week profile averages the values of the same weekday and hour.
 */
public class CurveTest {

	static DBFactory factory = null;
	static CurveGroup group = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		group = factory.createCurveGroup();
		group.setName("CT-Group " + System.nanoTime());
		group.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (group != null && group.getid() > 0) {
			String s = factory.getSchema();
			factory.executeUpdate("DELETE FROM " + s + ".curvedata WHERE CurveID in (SELECT CurveID FROM " + s
					+ ".curve WHERE CurveGroupID=?)", new Object[] { group.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".curve WHERE CurveGroupID=?", new Object[] { group.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".curvegroup WHERE CurveGroupID=?", new Object[] { group.getid() });
		}
	}

	@Test
	void dayProfileStoresReloadsAndExpands() throws Exception {
		Curve curve = group.createCurve();
		curve.setName("CT-Day");
		curve.setCurveType(CurveType.get(35));
		curve.createDefaultData(0, 0);
		assertEquals(96, curve.curveDatas().size());
		int i = 0;
		for (CurveData d : curve.curveDatas()) {
			d.setValue(i++);
		}
		curve.store();

		Curve loaded = Curve.get(factory, curve.getid());
		assertNotNull(loaded);
		assertEquals(35, loaded.getType());
		assertEquals(900, loaded.getPeriod());
		assertEquals(group, loaded.getCurveGroup());
		assertEquals(96, loaded.curveDatas().size());
		double sum = 0;
		for (CurveData d : loaded.curveDatas()) {
			sum += d.getValue();
		}
		assertEquals(95 * 96 / 2, sum, 1e-9);
		assertEquals(0.0, loaded.getFirstCurveData().getValue(), 1e-9);
		assertEquals(95.0, loaded.getLastCurveData().getValue(), 1e-9);

		// any other day: the quarter 00:00-00:15 has 0, the hour 01:00-02:00 has 4+5+6+7
		Calendar c = Calendar.getInstance();
		c.set(2022, Calendar.MAY, 17, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		long day = c.getTimeInMillis();
		ArrayList<TimeValue> quarters = loaded.timeValues(900, day, day + 86400000L);
		assertEquals(96, quarters.size());
		assertEquals(day + 900000L, quarters.get(0).getTime());
		assertEquals(95.0, quarters.get(95).getValue(), 1e-9);
		ArrayList<TimeValue> hours = loaded.timeValues(3600, day, day + 86400000L);
		assertEquals(24, hours.size());
		assertEquals(day + 2 * 3600000L, hours.get(1).getTime());
		assertEquals(4 + 5 + 6 + 7, hours.get(1).getValue(), 1e-9);
	}

	@Test
	void weekProfileFillAverages() throws Exception {
		Curve curve = group.createCurve();
		curve.setName("CT-Week");
		curve.setCurveType(CurveType.get(32));
		curve.createDefaultData(0, 0);
		assertEquals(7 * 24, curve.curveDatas().size());

		Calendar c = Calendar.getInstance();
		c.set(2022, Calendar.MAY, 16, 9, 0, 0); // Monday 09:00, end of the hour 08-09
		c.set(Calendar.MILLISECOND, 0);
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		list.add(new TimeValue(c.getTimeInMillis(), 10.0));
		c.add(Calendar.WEEK_OF_YEAR, 1);
		list.add(new TimeValue(c.getTimeInMillis(), 20.0));
		CurveFillHandler.fill(curve, list);

		Curve loaded = Curve.get(factory, curve.getid());
		assertEquals(7 * 24, loaded.curveDatas().size());
		c.add(Calendar.WEEK_OF_YEAR, 5);
		ArrayList<TimeValue> values = loaded.timeValues(3600, c.getTimeInMillis() - 3600000L, c.getTimeInMillis());
		assertEquals(1, values.size());
		assertEquals(15.0, values.get(0).getValue(), 1e-9);
	}
}
