package frontoffice.Gui.Communication.ComServer;

import frontoffice.Database.FODebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class CSFactory {

	/**
	 * Der Socket über den die Kommunikation stattfindet
	 */
	Socket socket = null;
	String server = null;
	int port = 2001;
	boolean isClosed = true;

	/**
	 * Splits "host:port" at the first colon. For example, "srv:2005" gives server "srv" and port
	 * 2005, and "srv:abc" or "srv:" fall back to 2001. A leading colon (pos 0) keeps the whole
	 * string as the host.
	 */
	protected CSFactory(String server) {
		int pos = server.indexOf(":");
		if (pos > 0) {
			this.server = server.substring(0, pos);
			try {
				port = Integer.parseInt(server.substring(pos + 1).trim());
			} catch (NumberFormatException ex1) {
				port = 2001;
			}
		} else {
			this.server = server;
		}
	}

	static CSFactory defaultFactory = null;

	/**
	 * Erzeugt eine neue Default-Factory
	 * 
	 * @param server
	 *            der Server, optional mit ":port"
	 * @return die Factory
	 */
	public static CSFactory getDefault(String server) {
		defaultFactory = new CSFactory(server);
		return defaultFactory;
	}

	int x = 0;

	/**
	 * Liefert den Socket. Ist er NULL, wird ein neuer Socket erzeugt (bis zu
	 * drei Versuche). Ist er NOT NULL, wird zuerst getestet, ob der Socket noch
	 * nutzbar ist.
	 * 
	 * @return den Socket oder NULL, wenn keine Verbindung zustande kam
	 */
	protected synchronized Socket getSocket() {
		// Test ob die Verbindung besteht.
		if (socket != null) {
			// A closed, output-shut or unbound socket is dropped so that a new one is built below.
			if (socket.isClosed() || socket.isOutputShutdown() || !socket.isBound()) {
				close();
			}
		}
		int count = 0;
		while (socket == null && count < 3) { // es besteht keine Verbindung
			try {
				socket = new Socket(server, port);
				socket.setKeepAlive(true);
			} catch (Exception e) {
				String server = this.server;
				int port = this.port;
				count++;
				write(this, "keine Verbindung zu " + server + ":" + port + "[" + count + "]\n");
				socket = null;
				try {
					Thread.sleep(1000);
				} catch (Exception e1) {
				}

			}
		}
		// Resets isClosed to true after three failed attempts.
		if (socket == null) {
			close();
		}
		return socket;

	}

	/**
	 * 
	 * @return TRUE, wenn keine Verbindung besteht
	 */
	public boolean isClosed() {
		return isClosed;
	}

	public void write(Object source, String text) {
		FODebug.println(text);
	}

	/**
	 * Oeffnet die Verbindung zum Server
	 * 
	 * @return TRUE, wenn die Verbindung geschlossen blieb, sonst FALSE
	 */
	public boolean open() {
		try {
			socket = getSocket();
			if (socket != null) {
				isClosed = false;
				write(this, "CONNECTED\n");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isClosed;
	}

	/**
	 * Only the port is taken over. The host token changes the local parameter, not the server
	 * field. A non-numeric port throws NumberFormatException here, unlike in the constructor.
	 */
	public boolean open(String host) {
		StringTokenizer st = new StringTokenizer(host, ":");
		if (st.hasMoreTokens()) {
			host = st.nextToken();
		}
		if (st.hasMoreTokens()) {
			port = Integer.parseInt(st.nextToken());
		}
		return open();

	}

	/**
	 * Schliesst die Verbindung
	 */
	public synchronized void close() {
		if (socket != null) {
			try {
				if (!socket.isClosed()) {
					socket.setKeepAlive(false);
					socket.setTcpNoDelay(true);
					socket.close();
				}
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
		socket = null;
		isClosed = true;
	}

	/**
	 * Liefert die Liste der Devices des Servers
	 * 
	 * @return die Liste der Devices
	 */
	public ArrayList<CSDevice> csDevices() {

		open();

		ArrayList<CSDevice> list = new ArrayList<CSDevice>();

		BufferedReader in = null;
		PrintWriter out = null;
		try {
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String deviceText = new String();
			char[] buf = new char[4000];

			int length = 0;
			int index = 0;
			int toRead = 100;

			out = new PrintWriter(socket.getOutputStream());
			out.print("GET_DEVICE_LIST" + "\r\n");
			out.flush();

			deviceText = "";
			String line = ""; // laufender String
			String name = null;
			String id = null;
			String t = "";

			// Reads up to 100 chars at a time until the server closes the stream.
			while ((length = in.read(buf, 0, toRead)) != -1) {

				line += new String(buf, 0, length);// Zeile einlesen

				t += line;

				// Records end at '\r'. The '\n' of a CRLF starts the next chunk and is removed by
				// trim().
				while ((index = line.indexOf('\r')) > 0) {
					deviceText = line.substring(0, index).trim(); // bis
																	// \r
					line = line.substring(index + 1);
					FODebug.println("Line:" + line);
					StringTokenizer st = new StringTokenizer(deviceText, ";");
					if (st.hasMoreTokens()) {
						name = st.nextToken();
					}
					// A record without a second ";" token adds no device.
					if (st.hasMoreTokens()) { // zweites Token ist die
												// Device-ID
						id = st.nextToken();
						list.add(new CSDevice(server, name, id));
					}

				}

			}
		} catch (SocketException se) {
			FODebug.println("Mailserver: " + se.getMessage());

		} catch (Exception e) {
			e.printStackTrace();

			String t = "";
			for (StackTraceElement m : e.getStackTrace()) {
				t += "\n" + m.toString();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Zum Testen der Schnittstelle
	 * 
	 * @param args
	 *            Kommandozeilen-Argumente
	 */
	public static void main(String[] args) {

		try {
			CSFactory f = CSFactory.getDefault("localhost");
			for (CSDevice d : f.csDevices()) {
				FODebug.println("D:" + d.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
