package frontoffice.Gui.Reporting.Design;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Report designer: removing the first of three pages moves the other two up.
 */
public class DesignMainPagePanelTest {

	@Test
	void removingTheFirstPageMovesTheRestUp() {
		DesignMainPagePanel panel = new DesignMainPagePanel();
		DesignPagePanel first = panel.addPage();
		DesignPagePanel second = panel.addPage();
		DesignPagePanel third = panel.addPage();
		panel.setCurrentPage(first);
		panel.removePage();
		assertEquals(0, second.getY());
		assertEquals(second.getHeight() + 10, third.getY());
		assertEquals(third.getY() + third.getHeight() + 10, panel.getHeight());
	}
}
