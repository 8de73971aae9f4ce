/*
 * Runs as a thread that forwards a JSON object by mail to the MQTT client's mail server. run
 * addresses the message to the local host name at that server, uses MQTT_RELAY as subject, and
 * sends a body of "JSON:" followed by the JSON text. Errors are printed and end the thread, and
 * mail log lines go to FODebug with a prefix.
 */
package frontoffice.Service.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.MailClient.MailClient;
import frontoffice.Util.MailListener;

public class RelayMQTT extends Thread implements MailListener {
	MQTTClient mqttClient = null;
	DBFactory factory = null;
	JSONObject jsonObject = null;
	
	public RelayMQTT(MQTTClient mqttClient, JSONObject json) {
		this.mqttClient = mqttClient;
		this.factory = mqttClient.getDBFactory();
		this.jsonObject = json;
    }
	
	@Override
	public void run() {
		try {
			String target = Toolbox.getHost().getHostName() + "@" + mqttClient.getMailServer();
			MailClient mailClient = MailClient.getForFOServer(factory, mqttClient.getMailServer(), target);			
			mailClient.send( "MQTT_RELAY", target, "MQTT_RELAY", "JSON:\r\n" + jsonObject.toString(), null);
		}catch(Exception err) {
			err.printStackTrace();
		}
	}

	@Override
	public void writeMailLog(String text) {
		FODebug.p("RelayMQTT: "+text);		
	}
}
