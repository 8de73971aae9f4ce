/*
 * Runs the service process: it registers the local machine, starts all background workers with one
 * shared DBFactory, then listens on UDP port 5055 for control messages. Each datagram becomes a
 * string queued in the ServiceControlJob singleton, which processes it on its own thread and calls
 * back here to restart workers. The static restart method is the sending side. newFactoryCreated
 * swaps the factory and restarts three of the workers.
 */
package frontoffice.Service;

import frontoffice.CPU.CPUTask;
import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.IFWatchDog;
import frontoffice.Database.Service.MSL4.MSL4ErrorLogJob;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Database.WatchDog;
import frontoffice.MSL4Health.MSL4HealthJob;
import frontoffice.MailServer.MailSocket;
import frontoffice.ModBusServer.ModbusServer;
import frontoffice.Service.Compress.CompressThread;
import frontoffice.Service.Loxone.LoxoneJob;
import frontoffice.Service.MQTT.JobMQTT;
import frontoffice.Service.MSL4.MSL4EventJob;
import frontoffice.Service.SQL.SQLThread;
import frontoffice.Service.SQLTable.SQLTableThread;
import frontoffice.Service.Saris.SarisJob;
import frontoffice.Service.Start.OnStartThread;
import frontoffice.Service.Update.CreateZIPThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ServiceControl extends Thread implements IFWatchDog{
	/**
	 * Shared by the receive socket in run and the sender in restart.
	 */
	public static final int PORT = 5055;
	
	/**
	 * Checked only once, in run, before the socket is opened.
	 */
	public boolean active = true;

	
	/**
	 * Static so restart can use it as a unicast fallback; null until a ServiceControl has been
	 * built with a factory.
	 */
	private static String rmiHost=null;
	
	private String host = null;

	CPUTask cpuTask = null;
	AutoDeleteThread autoDeleteThread = null;
	TomcatDeleteThread tomcatDeleteThread = null;
	FORequestThread foRequestThread = null;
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
	WatchDog watchDog = null;

	static
	{
		System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
	}
	
	
	/**
	 * Set only by the factory constructor, which also passes it to DBFactory.setServiceActive.
	 */
	static boolean isServiceActive = false;
	public static boolean isServiceActive(){
		return isServiceActive;
	}
	
	
	/**
	 * Exceptions are printed and the object is still built, possibly with rmiHost and host left
	 * null.
	 */
	public ServiceControl(DBFactory factory) {
		super("ServiceControl");
		isServiceActive = true;
		this.factory = factory;
		DBFactory.setServiceActive(isServiceActive);
		try {
			DBWatchJob.getDefault(factory);
			watchDog = new WatchDog(factory);
			watchDog.addListener(this);
			watchDog.start();
			rmiHost = factory.getHost();
			host = Toolbox.getHost().getHostName();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * checkComputer runs first so the machine record exists before any worker starts. An
	 * exception, such as the port already being in use, prints a trace and ends only this thread;
	 * the workers keep running.
	 */
	public void run() {
		checkComputer();
		startAll();
		ServiceControlJob serviceControlJob = ServiceControlJob.getDefault(this,factory);
		try {
			sleep(100);  //immer kurz warten!

			if (active == true) {
				// A datagram longer than the 4096-byte buffer is cut off.
				DatagramSocket socket = new DatagramSocket(PORT);
				byte[] b = new byte[4096];
				DatagramPacket packet = new DatagramPacket(b, b.length);
				String message = null;
				while(true){
					socket.receive(packet);
					message = new String(b,0,packet.getLength());  //bei UDP immer mit dataLength arbeiten
					// The job thread drains its queue once a minute, so a command may wait up to
					// 60 seconds before it takes effect.
					serviceControlJob.add(message);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Only opens a local database connection; no WatchDog is created and no thread is started.
	 */
	public ServiceControl(){
		initFactoryTest();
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
	/**
	 * Some components are only obtained through getDefault, and the ZIP export thread gets no
	 * factory and is not kept.
	 */
	public void startAll(){
		OnStartThread onStartThread = new OnStartThread(factory);
		onStartThread.start();
		autoDeleteThread = new AutoDeleteThread(factory);
		autoDeleteThread.start();

		compressThread = new CompressThread(factory);
		compressThread.start();

		jobThread = new JobThread(factory);
		jobThread.start();

		foRequestThread = new FORequestThread(factory);
		foRequestThread.start();
		
		mpCacheThread = new MPCacheThread(factory); 
		mpCacheThread.start();

		gradTagThread = new GradTagThread(factory);
		gradTagThread.start();
		
		autoUpdateLastDataThread = new AutoUpdateLastDataThread(factory);
		autoUpdateLastDataThread.start();
		
		tomcatDeleteThread = new TomcatDeleteThread(factory);
		tomcatDeleteThread.start();
		
		clockJob = new ClockJob(factory);
		clockJob.start();
		
		msl4ErrorLogJob = new MSL4ErrorLogJob(factory);
		msl4ErrorLogJob.start();
		
		
		restartJobMQTT();
		
		
		StructureValueThread.getDefault(factory);
		
		msl4HealthJob = new MSL4HealthJob(factory);
		msl4HealthJob.start();
		
		mailSocket = new MailSocket(factory,25);
		mailSocket.start();
		
		msl4EventJob = new MSL4EventJob(factory);
		msl4EventJob.start();
		
		SarisJob.getDefault(factory);
		
		//EXPORT ZIP
		CreateZIPThread z = new CreateZIPThread();
		z.start();
		
		sqlThread = new SQLThread(factory);
		sqlThread.start();

		
		sqlTableThread = new SQLTableThread(factory);
		sqlTableThread.start();
		
		runAfterInstallThread = new RunAfterInstallThread(factory);
		runAfterInstallThread.start();
		
		loxoneJob = LoxoneJob.getDefault(factory);
		
		modBusServer = new ModbusServer(factory);
		modBusServer.start();
	}
	public void stopIt(){
		active = false;
	}
	public void finalize()throws Throwable{
		active = false;
		super.finalize();
	}
	/**
	 * Broadcasts so every service listening on port 5055 in the local segment receives it;
	 * restart("START_JOB") sends its 9 ASCII characters as 9 bytes in the default charset. If the
	 * broadcast throws, the same bytes are sent once to rmiHost instead.
	 */
	public static void restart(String text){
		try{
			InetAddress address = InetAddress.getByName("255.255.255.255");
			String msg = text;
			byte b[] = msg.getBytes();
			DatagramPacket packet = new DatagramPacket(b,b.length,address,PORT);
			DatagramSocket socket = new DatagramSocket();
			socket.send(packet);
			socket.close();				
		}
		catch(Exception ex){
		   		try{
					InetAddress address = InetAddress.getByName(rmiHost);
					String msg = text;
					byte b[] = msg.getBytes();
					DatagramPacket packet = new DatagramPacket(b,b.length,address,PORT);
					DatagramSocket socket = new DatagramSocket();
					socket.send(packet);
					socket.close();
				}
				catch(Exception ex2){
					ex2.printStackTrace();
				}
		}
	}
	/**
	 * Looked up by host name and address, so restarts on the same machine add no duplicate record.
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
	 * Only these three workers get the new factory; all others keep the one they were created
	 * with.
	 */
	public void newFactoryCreated(DBFactory factory){
		this.factory = factory;
		restartJob();
		restartAutoDelete();
		restartCompress();

	}

	/**
	 * The old thread is not joined, so it may still be finishing when the new one starts.
	 */
	public void restartCompress(){
		compressThread.stopIt();
		compressThread = new CompressThread(factory);
		compressThread.start();
	}	
	public void restartAutoDelete(){
		autoDeleteThread.stopIt();
		autoDeleteThread = new AutoDeleteThread(factory);
		autoDeleteThread.start();
	}
	
	public void restartJobMQTT(){
		JobMQTT.startAll(factory);
	}
	
	/**
	 * The stack dump shows who requested the restart; the old thread gets up to 100 seconds, then
	 * the new one starts regardless.
	 */
	public void restartJob(){ 
		Thread.dumpStack();
		FODebug.println("RESTART JOB");
		jobThread.stopIt();
		try {
		   jobThread.join(100000);
		} 
		catch (Exception e){
		    e.printStackTrace();
		}	
		jobThread = new JobThread(factory);
		jobThread.start();
	}
	
	/**
	 * CPU_LOG_DAYS of zero or below falls back to 7 days, so 0 or -3 give 7 while 30 stays 30.
	 */
	public void startCPULog(){
		try {
			if (cpuTask != null) {  //falls vorher schon gestartet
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

	/**
	 * Makes the existing thread check again rather than replacing it; does nothing before startAll
	 * has run.
	 */
	public void restartSQLJob(){    
		if (sqlThread != null){
			sqlThread.check();
		}
	}
	public void restartSQLTableJob(){
		if (sqlTableThread != null){
			sqlTableThread.check();
		}
	}
	public void restartDBWatch() 
	{
		DBWatchJob.restart(factory);
	}


	/**
	 * Only opens the local database connection; start is never called.
	 */
	public static void main(String[] args) {
		new ServiceControl();
	}
}
