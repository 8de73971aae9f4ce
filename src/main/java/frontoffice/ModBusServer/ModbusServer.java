/*
 * A Modbus TCP listener thread. The constructor reads the port from the MODBUS_PORT system
 * parameter, defaulting to 502, and registers itself as the static default instance. run accepts
 * connections and starts one ModbusSocket per connection, keeping at most 20 by stopping the
 * oldest. getChannel and getStructureFunction cache database lookups by register in static maps
 * shared by all instances. stopIt ends the accept loop by closing the server socket.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;

public class ModbusServer extends Thread {
	
	/** Standard Port für ModebusTCP */
	public static final int PORT=502;
	
	private int port = PORT;
	public int getPort() {
		return port;
	}
	
	private boolean active = true;
	ServerSocket serverSocket = null;
	DBFactory factory=null;
	ModbusSocket ds = null;
	ArrayList<ModbusSocket> list=new ArrayList<ModbusSocket>();
	
	static ModbusServer modbusServer = null;
	
	/**
	 * The timeout is static. Every constructor call resets it to 3000, overwriting any earlier
	 * setTimeOut.
	 */
	static long timeOut=3000;
	public static long getTimeOut() {
		return timeOut;
	}
	
	public static void setTimeOut(long time) {
		timeOut = time;
	}
	
	public ModbusServer(DBFactory factory) {
		super("ModbusServer");
		this.factory=factory;
		try {
			port=SysPara.getIntValue(factory, "MODBUS_PORT", PORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A stored port below 1, or a failed lookup that returns such a value, falls back to 502.
		if( port < 1 )
			port = PORT;
		this.timeOut = 3000;
		modbusServer = this;
	}
	
	public boolean isActive() {
		return active;
	}
	
	
	public static ModbusServer getDefault() {
		return modbusServer;
	}
	
	
	/**
	 * Only non-null results are cached, so unknown registers query the database on every call.
	 * Entries are never removed, so later database changes to a cached register go unseen.
	 */
	static HashMap<Integer, Channel> channelMap = new HashMap<Integer, Channel>();
	
	public Channel getChannel(int register) {
		
		Channel channel = channelMap.get(register);
		if( channel == null ) {
			try {
				channel=Channel.getByRegister(factory,register);
				if( channel != null )
					channelMap.put(register, channel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return channel;
	}
	
	static HashMap<Integer, StructureFunction> functionMap = new HashMap<Integer, StructureFunction>();
	
	public StructureFunction getStructureFunction(int register) {
		
		StructureFunction structureFunction = functionMap.get(register);
		if( structureFunction == null ) {
			try {
				structureFunction=StructureFunction.getByRegister(factory,register);
				if( structureFunction != null )
					functionMap.put(register, structureFunction);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return structureFunction;
	}
	
	@Override
	public void run() {
		boolean portFree = true;
		try {
			if( port < 1 )
				port = PORT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!portFree || portFree ) {	
			try {
				serverSocket = new ServerSocket(port);
				FODebug.println("Modbus listen on port: " + port+" Timeout: "+timeOut );
			} catch (IOException e) {
				e.printStackTrace();
				FODebug.println("Modbus: Could not listen on port: " + port);
				// A port that cannot be bound ends the whole JVM with exit code -1.
				System.exit(-1);
			}

			try {
				Socket socket = null;
				SocketAddress s = null;
				InetSocketAddress inetAddr = null;
				String remoteAddress = null;
				String lastRemoteAddress = "";
				long lastSave=0;
				long time=0;
				while (active) {
					// accept blocks here. When stopIt closes the socket, accept throws an
					// IOException, which is then logged as a stop because active is already false.
					socket = serverSocket.accept();
					s = socket.getRemoteSocketAddress();
					inetAddr = (InetSocketAddress) s;
					remoteAddress = inetAddr.getHostString();
					time=System.currentTimeMillis();

					ds = new ModbusSocket(this, socket);
					list.add( ds );
					ds.start();
					
					// When the 21st socket is added, the oldest, at index 0, is stopped and
					// dropped. Sockets that have already ended still count toward the 20.
					while( list.size()> 20 ) {
						list.get(0).stopIt();
						list.remove(0);
					}
					
				}
				FODebug.println("Modbus: Stop listen on port: " + port);
				serverSocket.close();
			} catch (IOException e) {
				// The active flag tells a deliberate stop apart from a listening failure.
				if (active) {
					FODebug.println("Modbus: Could not listen on port: " + port);
					active = false;
				} else {
					FODebug.println("Modbus stopped on port: " + port);
				}
			}
		} else {
			active = false;
			FODebug.println("Modbus: Could not listen on port: " + port + " routing active");
		}
	}
	
	public void stopIt() {
		active = false;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Pads to two characters: 5 gives "05" and 12 gives "12".
	 */
	static String getNr(int nr) {
		String ret=""+nr;
		if( ret.length() < 2 )
			ret="0"+ret;
		return ret;
	}
	
	/**
	 * Runs a server on the test factory, waits for its thread to end, then exits with code 0.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
		
		DBFactory factory = TestFactory.getFactory();

		ModbusServer server = new ModbusServer(factory);
		server.start();
		server.join();
			
		
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		

		System.exit(0);
	}

	
	
	
	public DBFactory getFactory() {
		return factory;
	}
}
