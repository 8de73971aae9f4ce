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
	void copiesParaEinbau() throws Exception {
		ParaEinbau p = new ParaEinbau(source);
		p.setOrt("Keller");
		ParaEinbau copy = p.copy(target);
		assertEquals("Keller", copy.getOrt());
		assertSame(target, copy.getDBFactory());
	}

	@Test
	void copiesParaGateway() throws Exception {
		ParaGateway p = new ParaGateway(source);
		p.setHersteller("FW Systeme");
		ParaGateway copy = p.copy(target);
		assertEquals("FW Systeme", copy.getHersteller());
		assertSame(target, copy.getDBFactory());
	}

	@Test
	void copiesParaRechenwerk() throws Exception {
		ParaRechenwerk p = new ParaRechenwerk(source);
		p.setHersteller("Kamstrup");
		ParaRechenwerk copy = p.copy(target);
		assertEquals("Kamstrup", copy.getHersteller());
		assertSame(target, copy.getDBFactory());
	}

	@Test
	void copiesParaTemperaturFuehler() throws Exception {
		ParaTemperaturFuehler p = new ParaTemperaturFuehler(source);
		p.setAnschluss("Zweileiter");
		ParaTemperaturFuehler copy = p.copy(target);
		assertEquals("Zweileiter", copy.getAnschluss());
		assertSame(target, copy.getDBFactory());
	}

	@Test
	void copiesParaZaehler() throws Exception {
		ParaZaehler p = new ParaZaehler(source);
		p.setHersteller("Itron");
		ParaZaehler copy = p.copy(target);
		assertEquals("Itron", copy.getHersteller());
		assertSame(target, copy.getDBFactory());
	}
}
