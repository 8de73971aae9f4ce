package frontoffice.Gui.Meter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.Meter.MeterType;
import frontoffice.TestDevices;
import frontoffice.Util.DateTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The "Daten" tab of a meter: readings entered as counts or as consumption are stored with the
 * missing count or consumption worked out; a count that runs backwards without an overflow is
 * refused; an imported file has the autumn clock-change night of each year corrected.
 */
public class MeterDataPanelTest {

	static DBFactory factory = null;
	static MeterType meterType = null;
	static Meter meter = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		meterType = factory.createMeterType();
		meterType.setName("MDP-Type " + System.nanoTime());
		meterType.store();
		meter = meterType.createMeter();
		meter.setName("MDP-Meter");
		meter.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (meter != null && meter.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".meterdata WHERE MeterID=?", new Object[] { meter.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".meter WHERE MeterID=?", new Object[] { meter.getid() });
		}
		if (meterType != null && meterType.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".metertype WHERE MeterTypeID=?", new Object[] { meterType.getid() });
		}
	}

	static Date day(int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, month, 1);
		return c.getTime();
	}

	/** a new reading on top of the table, dated and with a count or a consumption */
	static void enter(MeterDataPanel panel, Date date, String count, String value) {
		panel.createRow();
		MeterDataTableModel model = panel.table.getMeterDataTableModel();
		model.setValueAt(date, 0, 0);
		if (count != null) model.setValueAt(new BigDecimal(count), 0, 2);
		if (value != null) model.setValueAt(new BigDecimal(value), 0, 3);
		model.dataChanged();
	}

	@Test
	void storesReadingsWithWorkedOutCountsAndConsumption() throws Exception {
		MeterDataPanel panel = new MeterDataPanel(meter);
		enter(panel, day(Calendar.JANUARY), "1000", null);
		assertEquals(MeterData.TYPE_INSTALL, panel.table.getMeterDataTableModel().getRow(0).getType().intValue());
		enter(panel, day(Calendar.FEBRUARY), "1250", null);
		assertEquals(MeterData.TYPE_READ, panel.table.getMeterDataTableModel().getRow(0).getType().intValue());
		enter(panel, day(Calendar.MARCH), null, "35");
		assertTrue(panel.dataHasChanged());

		panel.saveData();

		meter.resetMeterDatas();
		assertEquals(3, meter.meterDatas().size());
		double[] counts = { 1000, 1250, 1285 };
		double[] values = { 0, 250, 35 };
		for (int i = 0; i < 3; i++) {
			MeterData d = meter.meterDatas().get(i);
			assertEquals(day(Calendar.JANUARY + i).getTime(), d.getTimeStamp());
			assertEquals(counts[i], d.getMeterCount(), 1e-9);
			assertEquals(values[i], d.getValue(), 1e-9);
		}
		assertFalse(panel.dataHasChanged());

		// a count below the one before it is only a rollover if the meter has an overflow
		enter(panel, day(Calendar.APRIL), "30", null);
		MeterDataTableModel model = panel.table.getMeterDataTableModel();
		MeterDataException e = assertThrows(MeterDataException.class, model::store);
		assertEquals(MeterDataException.TYPE_VALUE, e.getType());
		assertSame(model.getRow(0), e.getMeterDataRow());
		assertTrue(MeterDataPanel.errorText(e).startsWith(MeterDataPanel.res.getString("fehler_wert")));

		meter.setOverFlow(100000);
		model.store();
		assertEquals(100000 - 1285 + 30, model.getRow(0).getValue().doubleValue(), 1e-9);
	}

	/** an import row at the given hour of a day in October, in the time base of the import */
	static MeterImportRow row(int year, int day, int hour) {
		Calendar c = DateTool.getGMTCalendar();
		c.clear();
		c.set(year, Calendar.OCTOBER, day, hour, 0);
		MeterImportRow r = new MeterImportRow("");
		r.setTime(c.getTimeInMillis());
		return r;
	}

	@Test
	void importCorrectsTheClockChangeNightOfEveryYear() {
		// hourly rows of the last October Sunday of two years: 2:00 twice, then 3:00
		ArrayList<MeterImportRow> list = new ArrayList<MeterImportRow>();
		for (int i = 0; i < 6; i++)
			list.add(row(i < 3 ? 2023 : 2024, i < 3 ? 29 : 27, i % 3 == 2 ? 3 : 2));
		new ImportThread(null, null, null, true).checkListDST(list);
		for (int i = 0; i < 6; i++)
			assertEquals(row(i < 3 ? 2023 : 2024, i < 3 ? 29 : 27, i % 3 + 1).getTime(), list.get(i).getTime());
	}
}
