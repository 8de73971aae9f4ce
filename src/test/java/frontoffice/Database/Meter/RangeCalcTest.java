package frontoffice.Database.Meter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Consumption of meter readings spread pro rata over the asked time (nothing is stored).
 */
public class RangeCalcTest {

	static final long H = 3600000L;

	/**
	 * Readings 0-10 h (10) and, after a gap, 20-30 h (10): 15-25 h holds half of the later
	 * range, 5.
	 */
	@Test
	void timeFromGapIntoLaterRangeTakesItsShare() {
		RangeCalc r = new RangeCalc();
		r.add(0, 10 * H, 10);
		r.add(20 * H, 30 * H, 10);
		assertEquals(5.0, r.getValue(15 * H, 25 * H), 1e-9);
	}
}
