package frontoffice.Database.Gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The serialized replies of the web server, served on the loopback address.
 */
public class WebFactoryTest {

	private static byte[] serialized(Object o) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
			out.writeObject(o);
		}
		return bos.toByteArray();
	}

	@Test
	void timeValueListReadsTimeValuesAndNoOtherClass() throws Exception {
		byte[][] reply = new byte[1][];
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/servlet/WebTVSelect", exchange -> {
			JSONObject o = new JSONObject();
			o.put("error", 0);
			o.put("timevalues", reply[0]);
			byte[] body = URLEncoder.encode(o.toString(), "UTF-8").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			WebFactory factory = new WebFactory("http://127.0.0.1:" + server.getAddress().getPort(), "web", "web");
			reply[0] = serialized(new ArrayList<>(List.of(new TimeValue(1700000000000L, 1.5, 2))));
			ArrayList<TimeValue> read = factory.getTVSelect("SELECT", new Object[0]);
			assertEquals(1, read.size());
			assertEquals(1700000000000L, read.get(0).getTime());
			assertEquals(1.5, read.get(0).getValue());
			// A list holding another class is not read, so no class outside the reply's is built.
			reply[0] = serialized(new ArrayList<Object>(List.of(new Date(1700000000000L))));
			assertNull(factory.getTVSelect("SELECT", new Object[0]));
		} finally {
			server.stop(0);
		}
	}
}
