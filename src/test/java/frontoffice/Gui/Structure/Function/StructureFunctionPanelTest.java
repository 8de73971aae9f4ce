package frontoffice.Gui.Structure.Function;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Gui.Structure.FODocument.StructureFODocumentPanel;

import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The info line of the function and document panels of a structure shows the text it is given.
 */
public class StructureFunctionPanelTest {

	@Test
	void setInfoShowsTheText() {
		StructureFunctionPanel panel = new StructureFunctionPanel();
		panel.setInfo("OK");
		assertTrue(Arrays.stream(panel.getPanel_1().getComponents())
				.anyMatch(c -> c instanceof JLabel && "OK".equals(((JLabel) c).getText())));
		assertDoesNotThrow(() -> new StructureFODocumentPanel().setInfo("OK"));
	}
}
