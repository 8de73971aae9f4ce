/*
 * Passes a JSON mail with subject "MQTT_RELAY" to one of three MQTT storage classes. The choice
 * depends on which keys the payload contains. Each storage object gets the message and the parsed
 * JSON, and it is started with start().
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;
import frontoffice.Service.MQTT.StoreMQTT;
import frontoffice.Service.MQTT.StoreMQTTEWELoraWan;
import frontoffice.Service.MQTT.StoreMQTTWMBus;

public class MSL4MQTTHandler extends MailBasicHandler {
    @Override
    public boolean isMyMail(DBMessage myMail) {
        boolean ret = false;
        if (myMail.getSubject().equalsIgnoreCase("MQTT_RELAY")) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean parse(DBMessage dbMessage ) {
    	boolean ret = true;
        JSONObject j = getJSONObject( dbMessage.getMessage() );
        try { 
        	// The keys are checked in order, so a payload containing both "Metering Code" and "r"
        	// goes to the EWE LoRaWAN store. A payload with neither key goes to the generic
        	// StoreMQTT.
        	boolean isEWELorawan = j.opt("Metering Code" ) != null; 
        	boolean isWMbus = j.opt("r" ) != null; 
        	if ( isEWELorawan ) {
        		StoreMQTTEWELoraWan s = new StoreMQTTEWELoraWan( dbMessage, j);
        		s.start();
        	} else if ( isWMbus ) {
        		StoreMQTTWMBus s = new StoreMQTTWMBus( dbMessage, j);
        		s.start();
        	} else {
        		StoreMQTT s = new StoreMQTT( dbMessage, j, false );
        		s.start();
        	}
        } catch ( Exception e ) {
        	e.printStackTrace();
        	ret = false; 
        }
        return ret;
    }
    //////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args ) {
    	
    }
}
