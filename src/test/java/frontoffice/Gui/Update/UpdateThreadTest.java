package frontoffice.Gui.Update;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The update download against an update server on the loopback address.
 */
public class UpdateThreadTest {

	@Test
	void failedDownloadIsNotMarkedReadyWhenTheLastFileSucceeds() throws Exception {
		String a = "UpdateThreadTest-a.txt";
		String b = "UpdateThreadTest-b.txt";
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/FOWeb/servlet/FOUpdate", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			byte[] body;
			int status = 200;
			if (query == null) {
				// The list: path;time;size;isDir, the first file fails, the last one is served.
				long time = 1700000000000L;
				body = ("/srv/web/" + a + ";" + time + ";4;false\n/srv/web/" + b + ";" + time + ";4;false\n").getBytes();
			} else if (query.contains(a)) {
				status = 404;
				body = "gone".getBytes();
			} else {
				body = "data".getBytes();
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		boolean hadUpdateDir = new File("update").exists();
		Path dir = Files.createTempDirectory("update");
		try {
			UpdateThread u = new UpdateThread(null, "127.0.0.1", server.getAddress().getPort());
			u.root = dir.toString() + File.separator;
			u.run();
			// ok.bin makes the next start install the update, so it must not exist after a failure.
			assertFalse(new File(dir.toFile(), "ok.bin").exists());
		} finally {
			server.stop(0);
			try (Stream<Path> s = Files.walk(dir)) {
				s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
			if (!hadUpdateDir) {
				new File("update" + File.separator + "lib").delete();
				new File("update").delete();
			}
		}
	}
}
