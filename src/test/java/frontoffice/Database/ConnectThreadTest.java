package frontoffice.Database;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Runs the connect of the connect dialog (ConnectThread) against the local webdb.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class ConnectThreadTest {

	@Test
	void anotherInstanceOnTheHostOfTheDefaultCenterIsNotAnsweredWithItsFactory() throws Exception {
		DBCallCenter.getCenter("localhost", "webdb", "Administrator", "");
		DBCallCenter center = DBCallCenter.getDefaultCenter();
		assertNotNull(center, "no connection to webdb");
		DBFactory webdb = center.getFactory();

		DBFactory[] ready = new DBFactory[1];
		ConnectThread thread = new ConnectThread(new ConnectListener() {
			public void callCenterMessage(String text) {
			}

			public void callCenterReady(DBFactory factory) {
				ready[0] = factory;
			}
		}, "Administrator", "", "localhost", "mswebdb");
		thread.start();
		thread.join();
		assertNotSame(webdb, ready[0], "mswebdb was answered with the webdb connection");
	}
}
