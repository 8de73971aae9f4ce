/*
 * Handles mails whose subject is FW-SMS-EVENT-JSON, ignoring case. It reads the JSON through the
 * inherited getJSONObject and, when the message has no device, creates a device from the JSON
 * first. It then builds and stores a DBEvent from the JSON fields, creating the channel if it is
 * missing. Unlike the base parse, it also stores a one-value data set whenever a channel is set.
 * The event is left in the inherited dbEvent field, where MailHandler reads it through getDBEvent
 * after parse returns true.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

public class MSL4SMSEventHandler extends MailBasicHandler {
	
	@Override
	public boolean isMyMail(DBMessage myMail) {
		boolean ret = false;
		// There is no device check here, unlike the status and test handlers, so this matches
		// mails from both known and unknown devices.
		if( myMail.getSubject().equalsIgnoreCase("FW-SMS-EVENT-JSON") )
			ret = true;  
		return ret;
	}
	
	@Override
	public boolean parse(DBMessage dbMessage) {
		boolean ret = true;
		DBFactory factory = dbMessage.getDBFactory();
		JSONObject j = getJSONObject(dbMessage.getMessage());
		try {
			Device device = dbMessage.getDevice();
			// The new device is linked and the message stored before any event exists. If
			// createDevice returns null, createDBEvent throws; the exception is caught below and
			// parse returns false.
			if( device == null ) {
				device = createDevice(factory, j);
				dbMessage.setDevice(device);
				dbMessage.store();
			}
			
			long time=j.getLong("time");
			
			dbEvent = device.createDBEvent(time);
			// A device with an empty Rechenwerk gets its own id as text, so device id 42 gives
			// "42".
			if( Check.isEmpty(device.getRechenwerk()) ) {
				device.setRechenwerk(""+device.getid());
				device.store();
			}
			
			if( dbEvent != null ) {
				Channel channel=null;
				dbEvent.setDBMessage(dbMessage);
				
				dbEvent.setIdentifier(time);
				dbEvent.setName( j.getString("name") );
				dbEvent.setDescription( j.getString("description") );
				
				dbEvent.setValue(j.getDoubleNull("value"));
				dbEvent.setSecValue(j.getDoubleNull("secvalue"));
				dbEvent.setUnit(j.getStringNull("unit"));
				
				String objekt=j.getStringNull("objekt");
				dbEvent.setObjekt(objekt);
				dbEvent.setObjektHL(j.getStringNull("objekthl"));
				dbEvent.setTargetID(j.getLongNull("targetid"));
				dbEvent.setStatus(j.getIntNull("status"));
				dbEvent.setChannelStatus(j.getIntNull("channelstatus"));
				
				// A channel number of 0 or below skips channel lookup and creation, but the number
				// is still written to the event.
				int channelNr=j.getIntNull("channelnr");
				
				if( channelNr > 0 ) {
					channel = device.getChannel(channelNr);
					if( channel == null ) {
						channel = createChannel(device, j, channelNr);
					}
					dbEvent.setChannel(channel);
						
					// Objekt names starting with MSL or HL never become the channel short name.
					// Other non-empty names are stored only when they differ from the current one.
					// A failing store is only printed and does not fail the parse.
					if( channel!=null && objekt != null && objekt.length()>0 && !objekt.startsWith("MSL") && !objekt.startsWith("HL") ) {
						if( channel.getShortName() == null || !channel.getShortName().equals(objekt) ) {
							channel.setShortName(objekt);
							try {
								channel.store();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
						
				}
				dbEvent.setChannelNr(channelNr);
				
				dbEvent.setType(j.getIntNull("type"));
				dbEvent.setSarisStatus(1);
				dbEvent.store();
				
				// When a channel is set, stores a data set with period 0 at the event time, holding one channel value.
				// The corrected value is value times channel factor; for a newly created channel,
				// 3.5 * 1.0 = 3.5.
				if( channel != null ) {
					DataSet d = device.createDataSet();
					d.setTimeStamp(time);
					d.setPeriod(0);
					ChannelData c=d.createChannelData(channelNr);
					c.setValue(dbEvent.getValue());
					c.setCorrectedValue(dbEvent.getValue()*channel.getFactor());
					factory.storeDataSet(d);
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}		
		return ret;
	}
	
	
	
	/**
	 * Builds a device under the default device location from the JSON fields devicename, uniqueid,
	 * objekt, postalcode, city and street. The short name copies the name, and period 0 and type
	 * 25 are fixed. On an exception it returns whatever was built so far: null if creation itself
	 * failed, otherwise a possibly unstored device.
	 */
	public Device createDevice(DBFactory factory, JSONObject j) {
		Device device=null;
		try {
			DeviceLocation deviceLocation = factory.getDefaultDeviceLocation();
			device = deviceLocation.createDevice();
			device.setName(j.getString("devicename"));
			device.setShortName(device.getName());
			device.setImportName( j.getString("uniqueid") );
			device.setObjectNo( j.getString("objekt") );
			device.setPostalCode( j.getString("postalcode") );
			device.setCity( j.getString("city") );
			device.setStreet( j.getString("street") );
			device.setPeriod(0);
			device.setType(25);
			device.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}
	
	
	/**
	 * The medium is looked up by unit, then by power unit, and falls back to Medium.STROM. The
	 * factor is fixed at 1.0, which the data set in parse relies on. On an exception the channel
	 * is returned as far as it was set, or null.
	 */
	public Channel createChannel(Device device, JSONObject j, int channelNr) {
		Channel channel=null;
		
		try {

			channel = device.createChannel();
			channel.setChannelNr(channelNr);
			channel.setName( j.getString("name") );

			String unit = j.getString("unit");
			Medium m = Medium.findByUnit(device.getDBFactory(), unit);
			if( m == null )
				m = Medium.findByPowerUnit(device.getDBFactory(), unit);
			if( m == null )
				m = Medium.get(device.getDBFactory(), Medium.STROM); 
			channel.setMedium(m);
			
			channel.setFactor(1.0);
			channel.store();
						
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return channel;
	}
	


	
	public static void main(String[] args) {
		
	}

}
