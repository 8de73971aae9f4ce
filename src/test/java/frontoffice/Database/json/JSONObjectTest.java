package frontoffice.Database.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.LastOption;

import org.junit.jupiter.api.Test;

/**
 * The JSON round trip of the DBObjects (getJSON, text, DBObject.createFromJSON) and the
 * null-tolerant getters it rests on.
 */
public class JSONObjectTest {

	@Test
	void aDBObjectSurvivesTheRoundTripThroughText() throws Exception {
		DBFactory factory = DBCallCenter.getCenter(new String[] { "localhost", "webdb", "Administrator", "" }).getFactory();
		assertNotNull(factory, "no connection to webdb");
		LastOption option = new LastOption(factory);
		option.setID(4711L);
		option.setName("Fenster");
		option.setClassName("frontoffice.Gui.MainFrame");
		option.setIntValue(0);
		option.setTimeStamp(1625140800000L);
		String text = option.getJSON().toString();

		DBObject o = DBObject.createFromJSON(factory, new JSONObject(new JSONTokener(text)));
		factory.closeAllConnections();
		assertTrue(o instanceof LastOption);
		LastOption read = (LastOption) o;
		assertEquals(4711L, read.getid());
		assertEquals("Fenster", read.getName());
		assertEquals("frontoffice.Gui.MainFrame", read.getClassName());
		assertNull(read.getDescription(), "null written by putNull comes back as null");
		assertNull(read.getStringValue());
		assertNull(read.getComputerIP());
		assertEquals(0, read.getIntValue());
		assertEquals(1625140800000L, read.getTimeStamp());
	}

	@Test
	void nullTolerantGetters() {
		JSONObject j = new JSONObject();
		j.putNull("s", (String) null);
		j.putNull("i", (Integer) null);
		j.put("n", 12);
		j.put("d", "2,5".replace(',', '.'));
		j.putIfNotNul("zero", 0);
		j.putIfNotNul("one", 1);
		j.put("bytes", new byte[] { 1, 2, -1 });
		j.put("list", new JSONArray());

		assertNull(j.getStringNull("s"));
		assertNull(j.getStringNull("missing"));
		assertEquals(0, j.getIntNull("i"));
		assertEquals(0, j.getIntNull("missing"));
		assertEquals(0L, j.getLongNull("missing"));
		assertEquals(0.0, j.getDoubleNull("missing"));
		assertFalse(j.getBooleanNull("missing"));
		assertEquals(0L, j.getDate("missing").getTime());
		assertEquals(12L, j.getLongNull("n"));
		assertEquals("12", j.getString("n"));
		assertEquals(2.5, j.getDoubleNull("d"));
		assertFalse(j.has("zero"));
		assertEquals(1, j.getIntNull("one"));
		assertNull(j.getBinary("missing"));
		assertNull(j.getJSONArrayNullIfEmpty("list"));
		assertNull(j.getJSONArrayNullIfEmpty("missing"));

		JSONObject r = new JSONObject(j.toString());
		assertArrayEquals(new byte[] { 1, 2, -1 }, r.getBinary("bytes"));
		assertThrows(JSONException.class, () -> r.getInt("missing"));
		assertThrows(JSONException.class, () -> new JSONObject("{kaputt"));

		JSONObject m = new JSONObject("{\"rnr\":[\"R1\",\"\",null],\"dev\":{\"bat\":3}}");
		JSONArray rnr = m.getJSONArrayNullIfEmpty("rnr");
		assertEquals("R1", rnr.getStringNullIfEmpty(0));
		assertNull(rnr.getStringNullIfEmpty(1));
		assertNull(rnr.getStringNullIfEmpty(2));
		assertNull(rnr.getStringNullIfEmpty(3));
		assertTrue(m.opt("dev") instanceof JSONObject, "nested objects come out in this package's type");
		assertEquals(3, ((JSONObject) m.opt("dev")).getIntNull("bat"));
	}
}
