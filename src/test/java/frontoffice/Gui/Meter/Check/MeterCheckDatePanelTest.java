package frontoffice.Gui.Meter.Check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.CheckDate;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.TestDevices;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calibration dates of a meter: a new date lies one year ahead, edits are stored at once and the
 * list stays latest first, so the meter finds its next calibration date.
 */
public class MeterCheckDatePanelTest {

	static DBFactory factory = null;
	static MeterType meterType = null;
	static Meter meter = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		meterType = factory.createMeterType();
		meterType.setName("MCD-Type " + System.nanoTime());
		meterType.store();
		meter = meterType.createMeter();
		meter.setName("MCD-Meter");
		meter.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		String s = factory.getSchema();
		if (meter != null && meter.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".checkdate WHERE MeterID=?", new Object[] { meter.getid() });
			factory.executeUpdate("DELETE FROM " + s + ".meter WHERE MeterID=?", new Object[] { meter.getid() });
		}
		if (meterType != null && meterType.getid() > 0) {
			factory.executeUpdate("DELETE FROM " + s + ".metertype WHERE MeterTypeID=?", new Object[] { meterType.getid() });
		}
	}

	@Test
	void newAndEditedDatesGiveTheNextCalibration() throws Exception {
		MeterCheckDatePanel panel = new MeterCheckDatePanel(meter);
		panel.createCheckDate();
		panel.createCheckDate();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -2);
		panel.model.setValueAt(c.getTime(), 0, 0);

		meter.resetCheckDates();
		assertEquals(2, meter.checkDates().size());
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		next.add(Calendar.YEAR, 1);
		assertEquals(next.getTimeInMillis(), meter.getNextCheckDate());
		assertEquals(CheckDate.TYPE_EICHDATUM, meter.checkDates().get(0).getType());
		assertEquals(new Date(next.getTimeInMillis()), panel.model.getValueAt(0, 0));

		panel.table.getSelectionModel().setSelectionInterval(1, 1);
		panel.deleteCheckDate();
		meter.resetCheckDates();
		assertEquals(1, meter.checkDates().size());
	}
}
