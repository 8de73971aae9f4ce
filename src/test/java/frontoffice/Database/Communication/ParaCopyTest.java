package frontoffice.Database.Communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Factory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * copy of the device parameter records builds a record of the same class on the target factory
 * with the source's values. Neither factory is connected; copy does not touch the database.
 */
public class ParaCopyTest {

	static DBFactory source = null;
	static DBFactory target = null;

	@BeforeAll
	static void setUp() throws Exception {
		source = new Factory("localhost", "webdb", "web", "web");
		target = new Factory("localhost", "webdb", "web", "web");
	}

	@Test
	void eachParaRecordCopiesItsOwnFields() throws Exception {
		ParaEinbau einbau = new ParaEinbau(source);
		einbau.setOrt("Keller");
		ParaEinbau einbauCopy = einbau.copy(target);
		assertEquals("Keller", einbauCopy.getOrt());
		assertSame(target, einbauCopy.getDBFactory());

		ParaGateway gateway = new ParaGateway(source);
		gateway.setHersteller("FW Systeme");
		assertEquals("FW Systeme", gateway.copy(target).getHersteller());

		ParaRechenwerk rechenwerk = new ParaRechenwerk(source);
		rechenwerk.setHersteller("Kamstrup");
		assertEquals("Kamstrup", rechenwerk.copy(target).getHersteller());

		ParaTemperaturFuehler fuehler = new ParaTemperaturFuehler(source);
		fuehler.setAnschluss("Zweileiter");
		assertEquals("Zweileiter", fuehler.copy(target).getAnschluss());

		ParaZaehler zaehler = new ParaZaehler(source);
		zaehler.setHersteller("Itron");
		assertEquals("Itron", zaehler.copy(target).getHersteller());
	}
}
