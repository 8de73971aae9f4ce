package frontoffice.Gui.ImportJob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * MQTT client choice of the import job dialog.
 */
public class SelectMQTTClientTest {

	/** Without a factory the box still holds the placeholder, which selects no client. */
	@Test
	void placeholderWithoutFactory() {
		SelectMQTTClient select = new SelectMQTTClient(null);
		assertEquals(1, select.getItemCount());
		assertNull(select.getMQTTClient());
	}
}
