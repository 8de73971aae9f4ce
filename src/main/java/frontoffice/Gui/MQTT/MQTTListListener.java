/*
 * Tells a listener which MQTTClient to show; MQTTPanel implements it.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.MQTT.MQTTClient;

public interface MQTTListListener {
  public void mqttClientChanged(MQTTClient mqttClient);
}
