/*
 * Sends RESTART to a device's com server over TCP and passes each reply chunk to the
 * WriteListener. It stops when DS_READY or DS_ERROR arrives, when the server stays silent too
 * long, or when a watchdog clears active. run starts the watchdog, runs runComServer and then
 * calls the ReadyListener if one is set. The socket field is static, so every instance shares one
 * connection slot, and stopIt opens its own connection in that slot to send BREAK.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Util.ReadyListener;
import frontoffice.Util.WriteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ComServerRestart extends Thread {

	private WriteListener listener = null;
	private ReadyListener readyListener = null;
	private Device device = null;

	private static final int PORT = 2001;
	private static Socket socket = null;
	private boolean active = true;
	/**
	 * One unit is one 500 ms idle poll, and the watchdog runs waitTime*100 one-second steps, so
	 * 500 allows 250 s of silence and 50000 s in total.
	 */
	private int waitTime = 500;

	int dataType = 0;
	int channelNr = 0;

	public ComServerRestart(WriteListener listener, Device device) {
		super("ComServerRestart");

		this.listener = listener;
		this.device = device;
	}

	public void run() {
		// Ends when another path clears active or when its step limit is reached, and then clears
		// active so the read loop stops at its next check.
		Thread watchDog = new Thread("ComServerRestartWatchDog") {
			public void run() {
				try {
					int count = 0;
					while (active && count++ < waitTime * 100) {
						sleep(1000);
					}
				} catch (InterruptedException ex) {

				}
				active = false;
			}
		};
		watchDog.start();
		runComServer();
		if(readyListener != null) {
			readyListener.ready(this);
		}
	}

	/******************************************************
	 * 
	 * sendet RESTART an den ComServer und gibt die Antworten aus
	 * 
	 *******************************************************/
	public void runComServer() {
		// Kept locally because stopComServer may replace the shared static socket while this loop
		// runs.
		Socket own = getSocket();
		OutputStream out = null;
		InputStream in = null;
		String request = "RESTART;\r\n";
		byte[] buffer = new byte[4000];
		int length = 0;
		String line = null;
		int count = 0;
		if (own == null) {
			active = false;
			return;
		}
		try {
			out = own.getOutputStream();
			out.write(request.getBytes());
			out.flush();
			in = own.getInputStream();
			do {
				count = 0;
				while (active && in.available() <= 0
						&& count < waitTime) {
					sleep(500);
					count++;
				}
				// Silence after the full wait ends the session even if active was still true.
				if (in.available() <= 0) {
					active = false;
				}
				while (active && in.available() > 0) {
					length = in.read(buffer, 0, 4000);
					line = new String(buffer, 0, length);
					listener.write(this, line);
					count = 0;
					if (line != null
							&& (line.indexOf("DS_READY") >= 0 || line
									.indexOf("DS_ERROR") >= 0)) {
						active = false;
					}
				}
			} while (active);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				synchronized (this) {
					// Closes only this call's socket; if stopComServer has put its own socket into
					// the shared field, closing that one here would cut off the BREAK exchange.
					if (socket == own) {
						closeSocket();
					}
				}
			} catch (Exception e) {
			}
		}
		active = false;
	}

	/*************************************************************
	 * stoppt den ComServer
	 * 
	 *************************************************************/
	public void stopComServer() {
		// getSocket first closes the socket that a running runComServer reads from, then opens the
		// new connection that carries BREAK.
		socket = getSocket();
		OutputStream out = null;
		InputStream in = null;
		String request = "BREAK;";
		byte buffer[] = new byte[4000];
		int length = 0;
		String line = null;
		int count = 0;
		if (socket == null) {
			active = false;
			return;
		}
		try {
			out = socket.getOutputStream();
			out.write(request.getBytes());
			out.flush();
			in = socket.getInputStream();
			do {
				count = 0;
				try {
					while (active && in.available() <= 0
							&& count < 500) {
						sleep(500); // warte 500ms
						count++;
					}
					if (in.available() <= 0) {
						active = false;
					}
				} catch(InterruptedException ex) {
					ex.printStackTrace();
				} catch(IOException ex) {
					active = false;
				}
				// Here read blocks until data arrives, the stream ends or a DS_READY chunk comes;
				// only the first wait is bounded by 500 polls.
				while (active
						&& (length = in.read(buffer, 0, 4000)) != -1) {
					line = new String(buffer, 0, length);
					listener.write(this, line);
					count = 0;
					if (line != null && line.indexOf("DS_READY") >= 0) {
						active = false;
					}
				}
			} while (active);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				closeSocket();
			} catch (Exception e) {
			}
		}
		active = false;
	}

	public synchronized void closeSocket() {
		if (socket != null) {
			try {
				if (socket.isClosed() == false) {
					socket.setKeepAlive(false);
					socket.setTcpNoDelay(true);
					socket.close();
				}
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
			socket = null;
		}
	}
	
	int x = 0;
	/**
	 * Splits the source host at a colon after position 0: "srv:3001" gives srv and 3001, while
	 * "srv" or "srv:abc" use 2001. On failure it reports to the listener, sleeps one second and
	 * returns null.
	 */
	protected synchronized Socket getSocket() {
		closeSocket();
		String host = device.getSourceHost();
		int port = PORT;
		try {
			int pos = host.indexOf(":");
			if(pos > 0) {
	 			host = device.getSourceHost().substring(0, pos);
	 			try {
		 			port = Integer.parseInt(device.getSourceHost().substring(pos+1).trim());
	 			}catch (NumberFormatException ex1) {
	 				port = PORT;
	 			}
			}
			socket = new Socket(host, port);
		} catch (Exception e) {
			listener.write(this, "keine Verbindung zu "+host+":"+port);
			socket = null;
			try {Thread.sleep(1000);} catch(Exception e1) {}
		}
		return socket;
	}

	/**
	 * BREAK is sent only while a session is active; active ends false either way, which also lets
	 * the watchdog finish.
	 */
	public void stopIt() {
		if(active) {
			stopComServer();
		}
		active = false;
	}

	public ReadyListener getReadyListener() {
		return readyListener;
	}

	public void setReadyListener(ReadyListener readyListener) {
		this.readyListener = readyListener;
	}

}
