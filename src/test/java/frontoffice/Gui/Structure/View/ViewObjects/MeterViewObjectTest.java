package frontoffice.Gui.Structure.View.ViewObjects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The meter's needle: start of the scale at min, end at max, clamped outside, at the start
 * without a range.
 */
public class MeterViewObjectTest {

	@Test
	void needleAngle() {
		assertEquals(225, MeterViewObject.getAngle(0, 0, 100), 1e-9);
		assertEquals(90, MeterViewObject.getAngle(50, 0, 100), 1e-9);
		assertEquals(-45, MeterViewObject.getAngle(100, 0, 100), 1e-9);
		assertEquals(-45, MeterViewObject.getAngle(150, 0, 100), 1e-9);
		assertEquals(225, MeterViewObject.getAngle(-5, 0, 100), 1e-9);
		assertEquals(225, MeterViewObject.getAngle(7, 3, 3), 1e-9);
	}
}
