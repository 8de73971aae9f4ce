/*
 * Polls MSL4 devices over HTTP for buffered events, stores each event as a DBEvent, and hands it
 * on to the default SarisJob when one exists. Without a device, run loops until stopIt is called.
 * While the READ_MSL4_EVENTS system parameter is true, it imports every qualifying device about
 * every ten seconds; while it is false, it checks the parameter again every ten minutes. With a
 * device, run imports that device once. The device list is cached by list() and rebuilt at most
 * every ten minutes, and the listener is notified when run ends.
 */
package frontoffice.Service.MSL4;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Service.Saris.SarisJob;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MSL4EventJob extends Thread{

	
	
	
	DBFactory factory=null;
	MSL4CameraJobListener listener=null;
	
	Device device=null;
	
	public MSL4EventJob(DBFactory factory){
		this.factory=factory;
	}
	
	
	public MSL4EventJob(Device device){
		this.factory = device.getDBFactory();
		this.device = device;
	}

	
	/**
	 * Cache used by list(); lastReload marks when it was last rebuilt.
	 */
	DBObjectList<Device> deviceList= null;
	long lastReload=0;
	private DBObjectList<Device> list(){
		// A fresh empty list is assigned before loading. If loading fails or stopIt interrupts it,
		// that empty or partial list stays cached until the next ten-minute mark.
		if(deviceList==null || lastReload<(System.currentTimeMillis()-(10*60*1000))){
			deviceList=new DBObjectList<Device>();
			lastReload=System.currentTimeMillis();
			try{
				DBObjectList<Device> list = Device.getAllByType(factory, 43);
				ImportJob j=null;
				
				for(Device device:list){
					if(active==false){
						break;
					}
					j=device.getImportJobMSL4();
					// Qualifying devices are type 43, with a sub type from 1001 to 1999, and an
					// MSL4 import job whose job is active.
					if(device.getSubType()>1000 && device.getSubType()<2000 && j!=null && j.getJob()!=null  && j.getJob().isActive()){
						deviceList.add(device);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return deviceList;
	}
	
	
	
	public void run(){

		try{
			// get cameras
			if(device==null){
				boolean jobActive=SysPara.getBooleanValue(factory, "READ_MSL4_EVENTS");
				int i=0;
				while(active==true){
					if(jobActive==true){ 
						// list() may return the cached list, so a newly added device is picked up
						// within about ten minutes.
						for(Device device:list()){
							if(active==false){
								break;
							}
							importDevice(device);
						}
						
						sleep(10*1000);
						i++;
						// The parameter is rechecked after 61 rounds of ten seconds, so about
						// every ten minutes plus the time spent importing.
						if(i>60){
							i=0;
							jobActive=SysPara.getBooleanValue(factory, "READ_MSL4_EVENTS");
						}
					} else {
						sleep(10*60*1000);
						jobActive=SysPara.getBooleanValue(factory, "READ_MSL4_EVENTS");
					}
				}
				
			} else {
				// A single device only needs type 43 and a sub type above 1000, with no upper
				// bound. importDevice itself skips a device without an MSL4 import job.
				if(device.getType()==43 && device.getSubType()>1000){
					importDevice(device);
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		if (listener != null){
			listener.msl4CameraJobReady();
		}
		
	}
	
	/**
	 * Set false only by stopIt; the loops in run and list() check it between devices.
	 */
	boolean active=true;
	
	public void stopIt(){
		active=false;
		// The interrupt wakes a pending sleep. The resulting InterruptedException ends run through
		// its catch, so the listener is still called.
		interrupt();
	}
	
	
	
	
	
	/**
	 * Posts an empty request to the GetEventBuffer servlet and parses the whole body as one JSON
	 * object. Returns null when the job or its host is missing, or when the host has at most one
	 * character.
	 */
	public JSONObject send(ImportJob j)throws Exception {
		if(j!=null && j.getSourceHost()!=null && j.getSourceHost().length()>1){
	        String url = "http://" + j.getSourceHost() + ":" + j.getSourcePort() + "/LogWeb/servlet/GetEventBuffer";
	        URL obj = new URL(url);
	        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
	        con.setConnectTimeout(10*1000);
	        con.setReadTimeout(10*1000);
	        con.setRequestMethod("POST");
	        con.setRequestProperty("User-Agent", "USER_AGENT");
	        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
	        // Sends the request; for an error status getInputStream then throws, and importDevice
	        // catches that.
	        con.getResponseCode();
	        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8"));
	        String inputLine;
	        StringBuffer response = new StringBuffer();
	        while ((inputLine = in.readLine()) != null) {response.append(inputLine);}
	        in.close();
	        return new JSONObject(response.toString());
		} else {
			return null;
		}
    }
	
	
	

	/** import the buffered events of this device
	 */
	public void importDevice(Device device) {
		try{
			ImportJob j=device.getImportJobMSL4();
			if(j!=null){
				JSONObject response=send(j);
				if(response!=null){
					JSONArray alerts=response.getJSONArray("alerts");
					if(alerts!=null){
						DBEvent dbEvent=null;
						JSONObject alert=null;
						int length=alerts.length();
						// Each alert has its own try, so a malformed alert is logged and skipped
						// without losing the rest.
						for(int i=0;i<length;i++){
							try{
								alert=alerts.getJSONObject(i);
								
								long time = alert.getLong("time");
								// The alert time is used to create the event and is also stored as
								// its identifier; a null from createDBEvent skips the alert.
								dbEvent=device.createDBEvent(time);
								if(dbEvent!=null){
									dbEvent.setName(alert.getString("name"));
									dbEvent.setDescription(alert.getStringNull("description"));
									dbEvent.setIdentifier(time);
									dbEvent.setValue(alert.getDoubleNull("value"));
									dbEvent.setSecValue(alert.getDoubleNull("secvalue"));
									dbEvent.setUnit(alert.getStringNull("unit"));
									dbEvent.setObjekt(alert.getStringNull("objekt"));
									dbEvent.setObjektHL(alert.getStringNull("objekthl"));
									dbEvent.setTargetID(alert.getLong("targetid"));
									dbEvent.setStatus(alert.getIntNull("status"));
									dbEvent.setChannelStatus(alert.getIntNull("channelstatus"));
									int channelNr=alert.getIntNull("channelnr");
									// The channel object is looked up only for positive numbers,
									// but the channel number is stored in every case.
									if(channelNr>0){
										dbEvent.setChannel(device.getChannel(channelNr));
									}
									dbEvent.setChannelNr(channelNr);
									dbEvent.setType(alert.getIntNull("type"));
									dbEvent.setSarisStatus(1);
									// save alert in database
									dbEvent.store();
									// send alert to saris
									if(SarisJob.getDefault(factory)!=null){
										SarisJob.getDefault(factory).addDBEvent(dbEvent);
									}
								}
								
							} catch(Exception e){
								FODebug.p("a:"+alert.toString());
								e.printStackTrace();
							}
							
						}
						
					}
				}
			}
			
		} catch (ConnectException ce){
			// An unreachable device is logged only by name, host and message, without a stack
			// trace; the polling loop tries it again in the next round.
			FODebug.p(device.getName()+" "+device.getSourceHost()+" "+ce.getMessage());
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Starts the polling loop against the test factory. Nothing here calls stopIt, so join returns
	 * only when run ends by itself.
	 */
	public static void main(String[] args) {

		try {
			DBFactory factory = TestFactory.getFactory();
			MSL4EventJob job = new MSL4EventJob(factory);
			job.start();
			job.join();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		System.exit(0);
	}
	
	
	public MSL4CameraJobListener getListener() {
		return listener;
	}


	public void setListener(MSL4CameraJobListener listener) {
		this.listener = listener;
	}
	
}
