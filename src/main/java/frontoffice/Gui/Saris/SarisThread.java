package frontoffice.Gui.Saris;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.SarisApi.SarisHTTP;
import frontoffice.SarisApi.SarisHTTPResult;
import frontoffice.Service.Saris.SarisJob;

/**
 * Sends one Saris message on its own thread and reports to the panel and/or SarisJob given at
 * construction.
 */
public class SarisThread extends Thread {
	String server=null;
	String path=null;
	String user=null;
	String password=null;
	DBFactory factory=null;
	Device device=null;
	Channel channel=null;
	SarisMainPanel sarisMainPanel=null;
	String hlNumber=null;
	String channelID=null;
	int alarmState=0;
	int alertStage=0;
	String alertText=null;
	SarisJob sarisJob=null;
	DBEvent dbEvent=null;
	long time=0;

	public SarisThread(
			SarisMainPanel sarisMainPanel,
			String server,
			String path,
			String user, String password,
			DBEvent dbEvent) {
		// dbEvent must not be null; init reads the device and channel from it.
		this.factory=dbEvent.getDBFactory();
		this.sarisMainPanel=sarisMainPanel;
		this.dbEvent=dbEvent;
		this.server=server;
		this.path=path;
		this.user=user;
		this.password=password;
		init();
	}
	/**
	 * Fills the message data from the event.
	 */
	public void init() {
		// get device channel
		this.device=dbEvent.getDevice();
		channel=dbEvent.getChannel();
		int channelNr=dbEvent.getChannelNr();
		// The event's own channel number wins; the channel's number is used only when the event
		// holds 0.
		if(channelNr==0 && channel!=null) {
			channelNr=channel.getChannelNr();
		}
		// get HL number
		this.hlNumber=dbEvent.getObjekt();
		String objectNo=null;
		if(dbEvent.getObjektHL()!=null && dbEvent.getObjektHL().length()>0) {
			objectNo=dbEvent.getObjektHL().trim();
		}
		// if there is an objectNo but it is differnt then the 
		// one that is set in the device
		if(objectNo!=null && 
				(device.getObjectNo()==null || !objectNo.equals(device.getObjectNo()))) {
			// set it as new objectNo
			device.setObjectNo(objectNo);
			// and store it
			try {
				// A store failure is only printed; the message is still built and sent.
				device.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If there is no hlNumber set a default one
		if(hlNumber==null || hlNumber.trim().length()==0) {
			// Type 25 gets the prefix MSL3_, all other types MSL4_. For example, device id 17
			// gives "MSL4_17".
			if(device.getType()==25) {
				hlNumber="MSL3_"+device.getID();
			} else {
				hlNumber="MSL4_"+device.getID();
			}
		}
		// is there a target set?
		if(dbEvent.getTargetID()>0) {
			if(channel!=null) {
				channelID=device.getRechenwerk()+":"+channelNr+":"+dbEvent.getTargetID();
			} else {
				channelID=device.getRechenwerk()+":0:"+dbEvent.getTargetID();
			}
		} else {
			// No target is set
			if(channel!=null) {
				channelID=device.getRechenwerk()+":"+channelNr+":0";
			} else {
				channelID=device.getRechenwerk()+":0:0";
			}
		}
		// alarmState
		alarmState=dbEvent.getStatus();
		alertStage=dbEvent.getChannelStatus();
		// get the description
		alertText=dbEvent.getDescription();
		if(alertText==null || alertText.trim().length()==0) {
			// The name in some cases starts with F-
			alertText=dbEvent.getName();
			// For example, "F-Overheat" becomes "Overheat".
			if(alertText.startsWith("F-")) {
				alertText=alertText.substring(2);
			}
		}
		// set time
		time=dbEvent.getTimeStamp();
	}
	public SarisThread(
			SarisJob sarisJob,
			String server,
			String path,
			String user, String password,
			DBEvent dbEvent) {
		this.factory=dbEvent.getDBFactory();
		this.sarisJob=sarisJob;
		this.dbEvent=dbEvent;
		this.server=server;
		this.path=path;
		this.user=user;
		this.password=password;
		init();
	}

	public SarisThread(
			SarisMainPanel sarisMainPanel,
			String server,
			String path,
			String user, String password,
			String hlNumber,
			String channelID,
			int alarmState,
			int alertStage,
			String alertText) {
		this.factory=sarisMainPanel.getFactory();
		this.sarisMainPanel=sarisMainPanel;
		this.server=server;
		this.path=path;
		this.user=user;
		this.password=password;
		this.hlNumber=hlNumber;
		this.channelID=channelID;
		this.alarmState=alarmState;
		this.alertStage=alertStage;
		this.alertText=alertText;
		// With no event, the message time is when this thread was built.
		this.time=System.currentTimeMillis();
	}
	/**
	 * Takes the connection values from the shared SarisPara; no panel or job is set, so run
	 * reports to neither.
	 */
	public SarisThread(DBEvent dbEvent) {
		factory=dbEvent.getDBFactory();
		SarisPara sarisPara=SarisPara.getDefault(factory);
		this.dbEvent=dbEvent;
		this.server=sarisPara.getServer();
		this.path=sarisPara.getPath();
		this.user=sarisPara.getUser();
		this.password=sarisPara.getPassword();
		init();
	}

	public String createXMLForDemo() {
		String text=SarisHTTP.createXMLForDemo(server, path, user, password, time, hlNumber, 
				channelID, alarmState, alertStage, alertText);
		return text;
	}

	@Override
	public void run() {
		try {
			SarisHTTPResult result=null;
			Device device=null;

			// Events rejected here are not sent; checkEventValid has already marked them.
			if(checkEventValid()) {
				// Check the device
				if(dbEvent!=null) {
					device=dbEvent.getDevice();
				}
				// If the device is MSL3 do something else
				if(device!=null && device.getType()==25) {
					// MSL3 devices send real messages only if SMS is active
					if(SarisPara.getDefault(factory).isSMSActive()) {
						result=SarisHTTP.sendReal(server, path, user, password, time, hlNumber, 
								channelID, alarmState, alertStage, alertText);
					} else {
						result=SarisHTTP.sendDemo(server, path, user, password, time, hlNumber, 
								channelID, alarmState, alertStage, alertText);					}
				} else {
					// send real message for all other devices
					result=SarisHTTP.sendReal(server, path, user, password, time, hlNumber, 
							channelID, alarmState, alertStage,alertText);
				}
				// Wenn dbEvent vorhanden, dann dort speichern
				if(dbEvent!=null) {
					// The send time is stored before the result is read, so it is kept even if
					// reading the result fails.
					dbEvent.setTrySendTime(System.currentTimeMillis());
					dbEvent.store();
					String a = result.getAnswer();
					// Answers longer than 4000 characters are cut to 3998.
					if(a!=null && a.length()>4000) {
						a=a.substring(0, 3998);
					}
					dbEvent.setSarisAnswer(a);
					dbEvent.setSarisResult(result.getResult());
					// Result status 1 maps to Saris status 2, anything else to 3; skipped events
					// also get 2.
					if(result.getStatus()==1) {
						dbEvent.setSarisStatus(DBEvent.SARIS_STATUS_READY);
					} else {
						dbEvent.setSarisStatus(DBEvent.SARIS_STATUS_ERROR);
					}
					// Counts each attempt that returned a result, whether it succeeded or not.
					dbEvent.setSarisTryCount(dbEvent.getSarisTryCount()+1);
					dbEvent.store();
				}
				// und infoPanel füllen
				if(sarisMainPanel!=null) {
					sarisMainPanel.receive(result);
				}
			} else {
				// Event nicht gültig
				if(dbEvent==null) {
					FODebug.println("DBEvent invalid: null");
				}
			}
		} catch (Exception e) {
			// Errors are shown only when a panel is attached; otherwise they are dropped.
			if(sarisMainPanel!=null) {
				sarisMainPanel.write("\r\nERROR: "+e.getMessage()+"\r\n");
			}
		} finally {
			// Wenn SarisJob dann an diesen zurückmelden
			if(sarisJob!=null && dbEvent!=null) {
				// The job is notified even after a failed send or a skipped event.
				sarisJob.receive(dbEvent);
			}
			// Wenn MainPanel, dann Thread Gui 
			// freigeben
			if(sarisMainPanel!=null) {
				sarisMainPanel.sendReady();
			}
		}
	}
	/**
	 * Status events on channel 0 are marked as done and not sent.
	 * @return false if the event must not be sent
	 */
	public boolean checkEventValid() {
		boolean ret=true;
		try {
			if(dbEvent!=null) {
				// Skips only an exact, case-sensitive "Status" description on channel 0.
				if(dbEvent.getDescription()!=null && dbEvent.getDescription().equals("Status")) {
					if(dbEvent.getChannelNr()==0) {
						dbEvent.setSarisStatus(DBEvent.SARIS_STATUS_READY);
						dbEvent.store();
						ret=false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
