/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package frontoffice.Service.MQTT;

public class SecureSocketSslContextFactory {
}
