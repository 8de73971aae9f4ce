package frontoffice.Database.QR;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;
import frontoffice.TestDevices;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * QR-Code → Daten → Löschen: a reading loaded from the table counts as stored, so deleting it
 * removes its row.
 */
public class QRDataTest {

	static DBFactory factory = null;
	static QRCode qrCode = null;

	@BeforeAll
	static void setUp() throws Exception {
		factory = TestDevices.factory();
		qrCode = factory.createQRCode();
		qrCode.setName("QRT-Code " + System.nanoTime());
		qrCode.store();
		QRData data = qrCode.createQRData();
		data.setTimeStamp(System.currentTimeMillis() - 60000L);
		data.setValue(42.5);
		data.store();
	}

	@AfterAll
	static void tearDown() throws Exception {
		if (qrCode != null && qrCode.getid() > 0)
			qrCode.forceDelete();
	}

	@Test
	void deletesALoadedReading() throws Exception {
		QRData loaded = qrCode.qrDatas().get(0);
		assertTrue(loaded.exists());
		loaded.forceDelete();
		assertEquals(0.0, factory.getSelectValue(
				"SELECT COUNT(*) FROM " + factory.getSchema() + ".qrdata WHERE QRCodeID=?", new Object[] { qrCode.getid() }));
	}

	/** A code made on a second factory draws its id from that factory's database, not from the first one's. */
	@Test
	void newCodeOnASecondFactoryTakesItsKeyFromThatFactory() throws Exception {
		DBFactory second = new Factory("localhost", "webdb", "web", "web") {
			@Override
			public synchronized long getSelectID(String pTable) {
				return 900000010L; // the key function of the second database
			}
		};
		QRCode other = new QRCode(second);
		other.createID();
		assertEquals(900000000L, other.getid());
	}
}
