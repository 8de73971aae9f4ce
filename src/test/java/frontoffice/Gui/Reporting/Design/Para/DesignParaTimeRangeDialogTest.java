package frontoffice.Gui.Reporting.Design.Para;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The ranges the time-range dialog offers: all, the year ranges (year tables) or the week and
 * month ranges (day tables), each with the free input.
 */
public class DesignParaTimeRangeDialogTest {

	static ArrayList<Integer> types(ArrayList<DesignTimeRange> ranges) {
		ArrayList<Integer> ret = new ArrayList<Integer>();
		for (DesignTimeRange r : ranges)
			ret.add(r.getType());
		return ret;
	}

	@Test
	void rangesPerKind() {
		assertEquals(DesignTimeRange.list().size(), DesignParaTimeRangeDialog.ranges(0).size());
		assertEquals(java.util.List.of(0, 4, 8), types(DesignParaTimeRangeDialog.ranges(1)));
		assertEquals(java.util.List.of(0, 2, 3, 6, 7), types(DesignParaTimeRangeDialog.ranges(2)));
	}
}
