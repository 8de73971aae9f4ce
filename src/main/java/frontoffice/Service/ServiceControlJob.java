/*
 * Processes the control messages that ServiceControl receives over UDP, on a single long-lived
 * thread. Messages land in a pending list through add, and run moves that list into messageList
 * once a minute and dispatches each entry. Strings starting with "{" go to a new
 * ServiceJSonHandler thread; fixed command names trigger restarts or reloads. Several restarts are
 * forwarded to the owning ServiceControl, because the worker threads it started are held there.
 */
package frontoffice.Service;

import frontoffice.CPU.CPUTask;
import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.MSL4.MSL4ErrorLogJob;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.MSL4Health.MSL4HealthJob;
import frontoffice.MailServer.MailSocket;
import frontoffice.ModBusServer.ModbusServer;
import frontoffice.Service.Compress.CompressThread;
import frontoffice.Service.Loxone.LoxoneJob;
import frontoffice.Service.MQTT.JobMQTT;
import frontoffice.Service.MSL4.MSL4EventJob;
import frontoffice.Service.SQL.SQLThread;
import frontoffice.Service.SQLTable.SQLTableThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

public class ServiceControlJob extends Thread{
	
	/**
	 * Set by the first getDefault call; later calls return it and ignore their arguments.
	 */
	static ServiceControlJob serviceControlJob = null; 
	
	static
	{
		System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
	}
	
	/**
	 * Same port ServiceControl listens on.
	 */
	public static final int PORT = 5055;
	/**
	 * Each command name is matched against the whole datagram text with equals, so casing and
	 * trailing spaces must match exactly.
	 */
	public static final String START_NOTVISUAL = "START_NOTVISUAL";
	public static final String START_AUTODELETE = "START_AUTODELETE";
	public static final String START_JOB = "START_JOB";
	public static final String START_CPULOG = "START_CPULOG";
	public static final String START_JOBMQTT = "START_JOBMQTT";
	public static final String START_SQLJOB = "START_SQLJOB";
	public static final String START_SQLTABLEJOB = "START_SQLTABLEJOB";
	public static final String START_DBWATCH = "START_DBWATCH";
	public static final String RELOAD_DEVICELOCATION = "RELOAD_DEVICELOCATION";
	public static final String RELOAD_LOXONE = "RELOAD_LOXONE";
	
	/**
	 * Checked before each batch; after stopIt the current sleep still completes first.
	 */
	public boolean active = true;

	ServiceControl serviceControl = null;

	/**
	 * These thread fields are separate from the ones in ServiceControl; restartAutoDelete,
	 * restartJob, restartSQLJob and restartSQLTableJob delegate to serviceControl so they act on
	 * the running workers.
	 */
	CPUTask cpuTask = null;
	AutoDeleteThread autoDeleteThread = null;
	TomcatDeleteThread tomcatDeleteThread = null;
	CompressThread compressThread = null;
	AutoUpdateLastDataThread autoUpdateLastDataThread = null;
	MPCacheThread mpCacheThread = null;
	GradTagThread gradTagThread = null;
	MSL4ErrorLogJob msl4ErrorLogJob = null;
	JobThread jobThread = null;
	ClockJob clockJob = null;
	MSL4HealthJob msl4HealthJob = null;
	MailSocket mailSocket = null;
	MSL4EventJob msl4EventJob = null;
	SQLThread sqlThread = null;
	SQLTableThread sqlTableThread = null;
	RunAfterInstallThread runAfterInstallThread = null;
	LoxoneJob loxoneJob = null;
	ModbusServer modBusServer = null;

	DBFactory factory = null;

	/**
	 * tempMessageList collects incoming messages; messageList is the batch being dispatched,
	 * refilled at the start of each cycle.
	 */
	ArrayList<String> messageList = new ArrayList<String>();
	ArrayList<String> tempMessageList = new ArrayList<String>();
	
	private ServiceControlJob(ServiceControl serviceControl, DBFactory factory) {
		super("ServiceControlJob");
		this.serviceControl = serviceControl;
		this.factory = factory;
	}
	
	/**
	 * Starts the thread on the first call only.
	 */
	public static ServiceControlJob getDefault(ServiceControl serviceControl, DBFactory factory){
		if (serviceControlJob == null){
			serviceControlJob = new ServiceControlJob(serviceControl, factory);
			serviceControlJob.start();
		}
		return serviceControlJob;
	}
	
	/**
	 * Duplicates within one cycle are dropped, so five START_JOB datagrams in the same minute
	 * cause one restart.
	 */
	public void add(String m){
		if (tempMessageList.contains(m) == false){
			tempMessageList.add(m);
		}
	}

	/**
	 * Each cycle copies and clears the pending list, dispatches in arrival order, then sleeps 60
	 * seconds; the first cycle runs at once. An exception in one message is printed and abandons
	 * the rest of that batch, but the loop continues; an interrupt during the sleep ends the
	 * thread. Unknown texts are ignored.
	 */
	public void run() {
		try{
			while(active){
				try{
					messageList.clear();
					messageList.addAll(tempMessageList);
					tempMessageList.clear();
					for (String message: messageList){
						// Any text starting with "{" is treated as JSON and handled on its own
						// thread, so it does not block later commands.
						if (message.startsWith("{")){
							ServiceJSonHandler s = new ServiceJSonHandler(factory, message);
							s.start();
						}
						else if (message.equals(START_AUTODELETE)){
							restartAutoDelete();
						}
						else if (message.equals(START_JOB)){
							FODebug.println("ServiceControl receive START_JOB");  				
							restartJob();
						}
						else if (message.equals(START_CPULOG)){
							FODebug.println("ServiceControl START_CPULOG");												
							startCPULog();
						}
						else if (message.equals(START_JOBMQTT)){
							FODebug.println("ServiceControl START_JOBMQTT");												
							restartJobMQTT();
						}
						else if (message.equals(START_SQLJOB)){
							FODebug.println("ServiceControl START_SQLJOB");												
							restartSQLJob();
						}
						else if (message.equals(START_SQLTABLEJOB)){
							FODebug.println("ServiceControl START_SQL_TABLE_JOB");												
							restartSQLTableJob();
						}
						else if (message.equals(START_DBWATCH)){
							FODebug.println("ServiceControl START_DBWATCH");												
							restartDBWatch();
						}
						else if (message.equals(RELOAD_DEVICELOCATION)){
							FODebug.println("ServiceControl RELOAD DEVICELOCATION");												
							factory.reloadLocationDeviceChannels();
						}
						else if (message.equals(RELOAD_LOXONE)){
							FODebug.println("ServiceControl RELOAD LOXONE");												
							reloadLoxone();
						}
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				sleep(60000);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Test constructor: serviceControl stays null, so the delegating methods need an instance from
	 * getDefault.
	 */
	public ServiceControlJob(){
		initFactoryTest();
	}
	
	/**
	 * Goes through LoxoneJob.getDefault, so it reloads the shared instance rather than the
	 * loxoneJob field.
	 */
	public void reloadLoxone(){
		LoxoneJob.getDefault(factory).reload();
	}

	public void initFactoryTest() {
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
					"Administrator", "admin");
			factory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void restartCompress() {
		compressThread.stopIt();
		compressThread = new CompressThread(factory);
		compressThread.start();
	}

	public void restartAutoDelete() {
		serviceControl.restartAutoDelete();
	}

	/**
	 * The null check lets this run before any thread was created; the old one is not joined.
	 */
	public void restartAutoUpdateLastData() {
		if (autoUpdateLastDataThread != null) {
			autoUpdateLastDataThread.stopIt();
		}
		autoUpdateLastDataThread = new AutoUpdateLastDataThread(factory);
		autoUpdateLastDataThread.start();
	}

	public void restartMPCache() {
		mpCacheThread.stopIt();
		mpCacheThread = new MPCacheThread(factory);
		mpCacheThread.start();
	}

	public void restartJobMQTT() {
		JobMQTT.startAll(factory);
	}

	public void restartGradTag() {
		gradTagThread.stopIt();
		gradTagThread = new GradTagThread(factory);
		gradTagThread.start();
	}

	public void restartJob() {
		serviceControl.restartJob();
	}
	public void stopIt() {
		active = false;
	}

	public void finalize() throws Throwable {
		active = false;
		super.finalize();
	}

	/**
	 * Unlike ServiceControl.restart there is no unicast fallback; a failed broadcast is only
	 * printed.
	 */
	public static void restart(String text) {
		try {
			InetAddress address = InetAddress.getByName("255.255.255.255");
			String msg = text;
			byte b[] = msg.getBytes();
			DatagramPacket packet = new DatagramPacket(b, b.length, address,
					PORT);
			DatagramSocket socket = new DatagramSocket();
			socket.send(packet);
			socket.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the computer record only when lookup by host name and address finds none and both
	 * values are non-null.
	 */
	public void checkComputer() {
		try {
			InetAddress inetAddress = Toolbox.getHost();
			String ip = inetAddress.getHostAddress();
			String name = inetAddress.getHostName();
			Computer computer = factory.findComputer(name, ip);
			if (ip != null && name != null && computer == null) {
				computer = factory.createComputer();
				computer.setName(name);
				computer.setIP(ip);
				computer.store();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The previous task gets up to 60 seconds to stop; CPU_LOG_DAYS of zero or below becomes 7.
	 */
	public void startCPULog() {
		try {
			if (cpuTask != null) { // falls vorher schon gestartet
				try {
					cpuTask.stopIt();
					cpuTask.join(60000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			int days = SysPara.getIntValue(factory, "CPU_LOG_DAYS");
			if (days <= 0) {
				days = 7;
			}
			cpuTask = new CPUTask(factory, days);
			cpuTask.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void restartSQLJob() {
		serviceControl.restartSQLJob();
	}

	public void restartSQLTableJob() {
		serviceControl.restartSQLTableJob();
	}

	/**
	 * Calls DBWatchJob.restart directly, as ServiceControl.restartDBWatch does.
	 */
	public void restartDBWatch() {
		DBWatchJob.restart(factory);
	}

	/**
	 * Only connects to the local database; the thread is never started.
	 */
	public static void main(String[] args) {
		new ServiceControlJob();
	}
}
