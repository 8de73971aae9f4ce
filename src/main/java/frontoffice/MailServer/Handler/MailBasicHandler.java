/*
 * Base type for mail handlers: each subclass decides through isMyMail whether a mail is its own.
 * The shared parse reads the JSON found after "JSON:" in the mail text and turns it into a DBEvent
 * on the message's existing device. parse keeps that event in dbEvent, which MailHandler reads
 * through getDBEvent after a successful parse.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;

public abstract class MailBasicHandler {
	
		
	public abstract boolean isMyMail(DBMessage myMail);
	

	/**
	 * This is package-private so that subclasses such as MSL4SMSEventHandler can set it directly.
	 * It is null until a parse creates an event.
	 */
	DBEvent dbEvent=null;
	
	
	/**
	 * holt den JSON String aus dem Mail Text und wandelt ihn in ein JSONObject um
	 */
	public JSONObject getJSONObject(String text) {
		JSONObject j = new JSONObject();
		
		// The marker only gates the extraction. The braces are searched across the whole text,
		// from the first { to the last }. For example, "x JSON: {"a":1} end" yields {"a":1}.
		// Without the marker, or when parsing fails, an empty JSONObject is returned.
		int pos = text.indexOf("JSON:");
		if( pos >= 0 ) {
			pos = text.indexOf("{");
			int pos2 = text.lastIndexOf("}");
			String t = text.substring(pos, pos2+1).trim();
		
			try {
				j = new JSONObject(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return j;
	}
	
	
	public boolean parse(DBMessage dbMessage) {
		boolean ret = true;
		
		JSONObject j = getJSONObject(dbMessage.getMessage());
		try {
			
			long time=j.getLong("time");
			
			// This needs a device on the message. A null device throws, the exception is caught
			// below and parse returns false.
			dbEvent = dbMessage.getDevice().createDBEvent(time);
			if( dbEvent != null ) {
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
				
				int channelNr=j.getIntNull("channelnr");
				
				// Unlike the SMS handler, no channel is created here; an unknown channel number
				// leaves the event without a channel.
				if( channelNr > 0 ) {
					Channel channel = dbMessage.getDevice().getChannel(channelNr);
					dbEvent.setChannel(channel);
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
				
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		
		return ret;
	}
	
	
	
	
	public DBEvent getDBEvent() {
		return dbEvent;
	}

}
