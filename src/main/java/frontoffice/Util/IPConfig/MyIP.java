package frontoffice.Util.IPConfig;

import frontoffice.Database.FODebug;
import frontoffice.Util.MyProcess;
import frontoffice.Util.MyProcessListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Aufruf von:
 * ipconfig /all
 * und Auswertung
 */
public class MyIP implements MyProcessListener
{
	String ip=null;							// erkannte IP-Adresse
	static String hostName=null;	// erkannter Hostname
	ArrayList<MyIPData> list=new ArrayList<MyIPData>(); // Liste mit den IP Parametern aus dem IpConfig
	static MyIP myIP=null;
	MyIPConfigBlock myIPConfigBlock=null;	 //	enthaelt alle Daten des Blocks ohne Adapter-Bezug
	HashMap<Integer,MyAdapterBlock> adapterMap=new HashMap<Integer,MyAdapterBlock>();
	MyIPData myIPData=null;
	CountDownLatch latch=null;

	/**
	 * weil Singleton
	 */
	private MyIP()
	{
		init();
	}

	/**
	 *  Singleton
	 * @return MyIP
	 */
	static Semaphore semaphore=new Semaphore(1);
	public static MyIP getDefault()
	{
		try
		{
			// The instance is created at most once. Concurrent callers wait up to ten minutes for
			// the permit while the first one runs ipconfig.
			if(semaphore.tryAcquire(10,TimeUnit.MINUTES) && myIP==null) myIP=new MyIP();
		}
		catch(Exception e)
		{e.printStackTrace();}
		finally { semaphore.release(); }
		return myIP;
	}

	/**
	 *  Startet den Windows Process und eine CountDownLatch, die in myExitValue() freigegeben wird,
	 *  wenn der IpConfig Prozeß sich beendet hat.
	 */
	public void init()
	{
		try
		{
			String [] command =new String[]{"ipconfig", "/all"};
			MyProcess builder=new MyProcess(this,command);
			// The latch must exist before the process starts, because myExitValue counts it down
			// from the process side.
			latch=new CountDownLatch(1);
			builder.start();
			lastTime=System.currentTimeMillis();
			// The wait is bounded to five seconds. initBlocks then works with whatever lines have
			// arrived, since getList itself waits only three seconds more.
			latch.await(5000,TimeUnit.MILLISECONDS); // muss vor initBlocks() stehen!
			initBlocks();
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	public void initTest()
	{
		try
		{			
			File f=new File("c:\\work\\IP_Config\\a.txt");
			BufferedReader in=new BufferedReader(new FileReader(f));
			String line=null;
			while((line=in.readLine())!=null) myLine(line);
			in.close();
			// The file has already been read completely, so the latch is opened at once and
			// getList does not wait.
			latch=new CountDownLatch(1);
			latch.countDown();
			initBlocks();
		}
		catch(Exception e) { e.printStackTrace(); }
	}
    ////////////////////////////////////////////////
	// Block suchen in dem
	// .. Hostname
	// .. DNS Suffix
	// .. IP-Adressen vorkommen
    private void initBlocks()
    {
    	ArrayList<MyIPData> list=new ArrayList<MyIPData>(getList()); // interne Kopie wegen parallelem Zugriff
    	// Vorbereiten der Blöcke
    	int ipConfigBlock=-1;
    	ArrayList<Integer> blockList=new ArrayList<Integer>();
    	for(MyIPData l:list) 
    	{
    		// Only the first host name line marks the general block. The host name line itself is
    		// not checked as an adapter address.
    		if(l.isHostName() && hostName==null)
    		{
    			hostName=l.getValue(); // Hostname
    			ipConfigBlock=l.getBlock(); // Block mit Ipconfig Daten
    		}
    		else if(l.isIP4Address() && !blockList.contains(l.getBlock()))
    			blockList.add(l.getBlock());
    	}
		if(ipConfigBlock >=0 || blockList.size()>0)
		{
			myIPConfigBlock=new MyIPConfigBlock();
			MyAdapterBlock myAdapterBlock=null;
			for(MyIPData l:list)
			{
				// The host name block always goes to the general block, even if it also holds IPv4
				// lines.
				if(l.getBlock()==ipConfigBlock) myIPConfigBlock.add(l);
				else if(blockList.contains(l.getBlock()))
				{	
					myAdapterBlock=adapterMap.get(l.getBlock());
					if(myAdapterBlock==null)
					{
						myAdapterBlock=new MyAdapterBlock();
						adapterMap.put(l.getBlock(),myAdapterBlock);
					}	
					myAdapterBlock.add(l);
				}
			}
									
			// Suche:  .. übergeordneter DNSSuffix
			for(Integer k:adapterMap.keySet())
			{
				myAdapterBlock=adapterMap.get(k);
				// First choice is an adapter whose non-empty DNS suffix equals the general one.
				// HashMap order is not block order, so among several matches the winner is
				// unspecified.
				if(myAdapterBlock.getDNSSuffix()!=null && myAdapterBlock.getDNSSuffix().length()>0 &&
						myAdapterBlock.getDNSSuffix().equals(myIPConfigBlock.getDNSSuffix()))
				{
					ip=myAdapterBlock.getIP();
					break;
				}
			}
			// Suche: dann einfach nach Adresse die bei 192.168 oder 192.178 beginnt 
			if(ip==null)
			{
				for(Integer k:adapterMap.keySet())
				{
					myAdapterBlock=adapterMap.get(k);
					if(myAdapterBlock.getIP()!=null &&(myAdapterBlock.getIP().startsWith("192.168") || myAdapterBlock.getIP().startsWith("192.178")) )
					{
						ip=myAdapterBlock.getIP();
						break;
					}
				}
			}
			// Suche: dann einfach die erste Adresse
			if(ip==null)
			{
				for(Integer k:adapterMap.keySet())
				{
					myAdapterBlock=adapterMap.get(k);
					if(myAdapterBlock.getIP()!=null && myAdapterBlock.getIP().indexOf(".")>0 )
					{
						ip=myAdapterBlock.getIP();
						break;
					}
				} 
			}
		}
    }
    //////////////////////
	// Auswertung von einer IPconfig-Zeile
	// Eine Zeile ist nur dann ein Eintrag, wenn sie einen ":" enthaelt und mit einem Leerzeichen beginnt.
	// Eine andere Zeile direkt nach einer Leerzeile beginnt einen neuen Block.
	int block=0;
	long lastTime=0;
	String lineBefore=null;
	@Override
	public void myLine (String line)
	{
		if(line!=null)
			{
				if(line.indexOf(":")>0 && line.substring(0,1).trim().length()==0)
				{
					line=line.trim();
					MyIPData m=new MyIPData(block,line);
					if(m.isValid()) list.add(m); // liste mit Daten
				}
				else if(lineBefore!=null && lineBefore.trim().length()==0) block++;
				lineBefore=line;
			}
			// Every call, even with null, restarts the 300 ms quiet period watched by myExitValue.
			lastTime=System.currentTimeMillis();
	}
	// Wenn der IP-Prozess beendet ist, wird gewartet bis 300 ms lang keine Zeile mehr kam, dann wird die Latch freigegeben
	@Override
	public void myExitValue (int exitValue)
	{
		// The exit can be reported before the last output lines are delivered. Waiting for 300 ms
		// without a new line keeps initBlocks from missing them.
		while(lastTime+300>System.currentTimeMillis())
		{try {Thread.sleep(30);} catch (InterruptedException e) { e.printStackTrace(); }}
		latch.countDown();
	}
	
	public String getIP()
	{ return ip; }

	//////////////////////////////////////////
	// Liefert die Liste der ermittelten Einträge aus dem Programm IPCONFIG zurück
	// Wenn der Prozess noch nicht abgeschlossen wurde, wird bis zu 3 Sekunden darauf gewartet
	public ArrayList<MyIPData> getList()
	{
		int count=0;
		// Up to 30 × 100 ms = 3 s. After that the list is returned as it stands and may be
		// incomplete.
		while(latch.getCount()>0 && count++ <30) 
		{ try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); } }
		return list;
	}

	// Sucht nach Eintrag in der IP Liste
	// Ip Adresse selbst, oder Hostname/Domain
	public boolean checkIsLocalIP(String address)
	{
		boolean ret=false;
		for(MyIPData l:getList())
		{
			if(l.isIP4Address())
			{ 
				FODebug.p(""+l.getBlock()+": "+l.getName()+"   : "+l.getValue()+" IsIp:"+ l.isIP4Address()
				+" IsDns:"+l.isDNSSuffix()+" "+l.isDNSSuffixSearch());
				if(l.getValue().equalsIgnoreCase(address)) { ret=true; break; }
			}
			else if(l.isHostName() && isSame(l.getValue(),address)) { ret=true; break; }
		}
		return ret;
	}
	//////////////////////////////
	// Prueft ohne Gross-/Kleinschreibung, ob einer der beiden Namen mit dem anderen beginnt
	public boolean isSame(String h1,String h2)
	{
		boolean ret=false;
		if(h1!=null && h2!=null)	
		{		  
			h1=h1.toLowerCase().trim();
			h2=h2.toLowerCase().trim();
			// Prefix match in both directions, so "pc01" and "pc01.lan" count as the same. An
			// empty name matches everything.
			if(h2.startsWith(h1) || h1.startsWith(h2)) ret=true;
		}
		return ret;
	}

	public static void main(String[] args)
	{
		FODebug.init();

		try
		{
			FODebug.timing();
			MyIP m=MyIP.getDefault();
			FODebug.timing("INIT: ");
			for(MyIPData l:m.getList())
			{
				if(l.isIP4Address()) 
				{
					FODebug.p(" "+l.getName()+"   : "+l.getValue()+" IsIp:"+ l.isIP4Address()+" IsDns:"+l.isDNSSuffix()+" "+l.isDNSSuffixSearch());
				}
			}
			FODebug.timing("IP:"+m.getIP()+" "+m.getHostName());
		}
		catch(Exception e) { e.printStackTrace(); }

			
		System.exit(0);
	}

	public String getHostName() {
		return hostName;
	}
}
