/*
 * Requests stored data for one device and time range from its com server over TCP and forwards
 * each reply chunk to the WriteListener. The session ends on DS_READY or DS_ERROR, on a silence
 * timeout or when a watchdog clears active. run starts the watchdog, runs runComServer and then
 * notifies the ReadyListener if one is set. The static socket is shared by all readers, and stopIt
 * opens its own connection in that slot to send BREAK.
 */
package frontoffice.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Util.ReadyListener;
import frontoffice.Util.WriteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DeviceReader extends Thread {

	private WriteListener listener = null;
	private ReadyListener readyListener = null;
	private Device device = null;
	private long from = 0;
	private long till = 0;

	private static final int PORT = 2001;
	private static Socket socket = null;
	private boolean active = true;
	/**
	 * Number of 500 ms idle polls; the watchdog allows waitTime*100 seconds in total.
	 */
	private int waitTime = 500;

	/**
	 * Sent as the last two request fields; the four-argument constructor leaves both at 0.
	 */
	int dataType = 0;
	int channelNr = 0;

	public DeviceReader(WriteListener listener, Device device, long from,
			long till) {
		super("DeviceReader");

		this.listener = listener;
		this.device = device;
		this.from = from;
		this.till = till;

		// Only device type 12 scales the timeouts with range length and channel count; the
		// six-argument constructor keeps 500.
		if (device.getType() == 12) {
			waitTime = getWaitTime(from, till);
		}
	}

	public DeviceReader(WriteListener listener, Device device, long from,
			long till, int dataType, int channelNr) {
		super("DeviceReader");

		this.listener = listener;
		this.device = device;
		this.from = from;
		this.till = till;

		this.dataType = dataType;
		this.channelNr = channelNr;
	}

	/**
	 * Adds 5 per channel per whole hour of the range to a base of 200. A 24-hour range of
	 * 86,400,000 ms gives 24 hours, so with 10 channels the result is 200+10*5*24 = 1400 polls,
	 * about 700 s of allowed silence. If reading the channels throws, 100000 is used.
	 */
	public int getWaitTime(long from, long till) {
		int ret = 200;
		int dif = (int) ((till - from) / 1000) / 3600;
		try {
			ret += device.channels().size() * 5 * dif;
		} catch (Exception ex) {
			ret = 100000;
		}
		return ret;
	}

	public void run() {
		Thread watchDog = new Thread("DeviceReaderWatchDog") {
			public void run() {
				try {
					int count = 0;
					while (active && (count++) < (waitTime * 100)) {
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
	 * liest die Daten von einem ComServer-Socket
	 * 
	 *******************************************************/
	public void runComServer() {
		socket = getSocket();
		// Remembered so the finally block closes only this call's socket, not one that
		// stopComServer may have put into the shared field.
		Socket readSocket = socket;
		OutputStream out = null;
		InputStream in = null;
		// Request layout: READ_DATA;source name;source ID;from;till;dataType;channelNr, followed
		// by CRLF.
		String request = "READ_DATA;" + device.getSourceName() + ";"
				+ device.getSourceID() + ";" + from + ";" + till + ";" + dataType + ";"+channelNr+"\r\n";
		byte[] buffer = new byte[4000];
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
				// Waits in 500 ms steps until bytes arrive, active is cleared or waitTime polls
				// have passed.
				while (active && in.available() <= 0
						&& count < waitTime) {
					sleep(500);
					count++;
				}
				if (in.available() <= 0) {
					active = false;
				}
				// Drains what is available; a chunk containing DS_READY or DS_ERROR is still
				// forwarded before the session ends.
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
					if (socket == readSocket) {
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
		// getSocket closes the socket a running read uses before it opens the connection that
		// carries BREAK.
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
				// Blocking reads continue until the stream ends or a chunk contains DS_READY.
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

	/**
	 * Disables keep-alive and sets TCP_NODELAY before closing; errors are only printed, and the
	 * shared field is cleared either way.
	 */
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
	 * "srv:3001" connects to srv on port 3001, while "srv" or "srv:abc" use 2001. A failure is
	 * reported to the listener and followed by a one-second pause and a null result.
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

	public void stopIt() {
		if (active) {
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
