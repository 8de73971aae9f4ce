/*
 * Reads a JSON alert configuration from a mail with subject "MSL4-AlertConfig-JSON" and creates
 * one channel on the sending device for each listed alert. Each entry of the "alerts" array
 * supplies a name, a register number and a unit. The register becomes the channel number, and the
 * unit selects the medium. parse runs after isMyMail has matched the subject. It relies on
 * dbMessage.getDevice() being set, because the device provides both the DBFactory and the channel
 * lookup.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;

public class MSL4AlertConfigHandler extends MailBasicHandler {
	//////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isMyMail(DBMessage myMail) {
        boolean ret = false;
        if (myMail.getSubject().equalsIgnoreCase("MSL4-AlertConfig-JSON")) {
           ret = true;
        }
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean parse(DBMessage dbMessage ) {
    	boolean ret = true;
        JSONObject j = getJSONObject( dbMessage.getMessage() );
        try { 
    		// If there is no usable array, no channel is created and parse still returns true.
    		JSONArray a = j.getJSONArrayNullIfEmpty("alerts");
    		if ( a!= null ) {
    			JSONObject o = null; 
    			String name=null; 
    			long id = 0;
    			int register = 0; 
    			String unit = null; 
    			Device d = dbMessage.getDevice(); 
    			Channel channel = null;
    			Medium medium = null; 
    			DBFactory factory = d.getDBFactory(); 
    			for (int i=0;i<a.length();i++) {
    				// The medium is reset for every entry so that a unit found for an earlier
    				// alert is never carried over to a later one.
    				medium = null; 
    				o = a.getJSONObject(i);
   					name = o.getString("name");
   					id = o.getLong("id");
   					register = o.getInt("register");
   					unit = o.getString("unit");
   					if ( unit != null ) medium = Medium.findByUnit( factory, unit );
					// When the unit is missing or unknown, the channel falls back to Medium.STROM.
					if ( medium == null ) medium = Medium.get( factory, Medium.STROM ); 
   					if ( name != null && name.length() > 0 && register >0 ) {
   						// A channel is created only when the register has no channel yet. Sending
   						// the same configuration again adds nothing, and existing channels keep
   						// their old name and medium.
   						if ( d.getChannel( register ) == null ) {
	   						channel = d.createChannel();
							channel.setChannelNr( register );
							channel.setMedium( medium );
							channel.setName("Alert_" + name );
							channel.setFactor( 1.0 );
							channel.setPeriod( 0 ); 
							channel.setType( 0 );
							channel.store();
   						}
   					}
    			} 
    		} 
        } catch ( Exception e ) {
        	e.printStackTrace();
        	// An exception aborts the remaining entries, but channels already stored stay in
        	// place.
        	ret = false; 
        }
        return ret;
    }
    //////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args ) {
    	
    }
}
