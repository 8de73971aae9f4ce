package frontoffice.Database;

import static org.junit.jupiter.api.Assertions.assertFalse;

import frontoffice.Database.MQTT.MQTTTopic;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Runs the check tool DBTest from the project root, as Maven does.
 */
public class DBTestSourceTest {

	@Test
	void theInitLinesAreReadFromTheSourceFile() throws Exception {
		DBTest test = new DBTest();
		try {
			assertFalse(test.getInitJSON(new MQTTTopic((DBFactory) null)).isEmpty(),
					"no init(JSONObject) lines read from " + test.getFile(new MQTTTopic((DBFactory) null)));
		} finally {
			test.w.close();
			new File("dbtest.txt").delete();
		}
	}
}
