/*
 * Copies position and address data from a JSON mail with subject "MQTT-GEO-DATA" onto the device
 * that sent it. isMyMail accepts the mail only when a device is attached, and parse then reads
 * coordinates, address fields, phone number, object number and the address update time. Each field
 * that is present is written to the device and stored on its own. Blank fields leave the stored
 * value alone, with the exception of the street number. A device with a locked address is never
 * changed.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.TestFactory;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

public class MSL4GEODataHandler extends MailBasicHandler {
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isMyMail(DBMessage myMail) {
        boolean ret = false;
        if (myMail.getDevice() != null && myMail.getSubject().equalsIgnoreCase("MQTT-GEO-DATA")) {
            ret = true;
        }
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean parse(DBMessage dbMessage) {
        boolean ret = true;
        JSONObject geo = getJSONObject(dbMessage.getMessage());
        try {
            Device device = dbMessage.getDevice();
            double lat = geo.getDoubleNull("lat");
            double lon = geo.getDoubleNull("lon");
            String street = geo.getString("street");
            String streetnumber = geo.getString("streetnumber");
            String city = geo.getString("city");
            String postalcode = geo.getString("postalcode");
            String mobilenumber = geo.getString("mobilenumber");
            String objectnumber = geo.getString("objectnumber");
            long addressUpdate = geo.getLong("addressupdate");
            FODebug.p("T: " + DateTool.getTimeString(addressUpdate));
            // When the address is locked, nothing is written, not even the address update time,
            // and parse still returns true.
            if ( !device.isLockAddress()) {
            	FODebug.p( DateTool.getTimeString( addressUpdate ));
                // Latitude and longitude are written together, and only when the latitude is above
                // zero. A latitude of 0 or below leaves both stored coordinates unchanged.
                if ( lat > 0 ) {
                    device.setLatitude(lat);
                    device.setLongitude(lon);
                    device.store();
                }
                // A blank or missing field keeps the value already stored on the device.
                if ( !isEmty( objectnumber ) ) { 
					device.setObjectNo(objectnumber);
					device.store();
                }
                if ( !isEmty( streetnumber ) ) {
                	device.setStreetNumber(streetnumber);
                	device.store();
                } else {
                	device.setStreetNumber(""); 
                	device.store();
                }
                if ( !isEmty( mobilenumber )) { 
                	device.setMobileNumber( mobilenumber ); 
                	device.store();
                }
                if ( !isEmty( street )) { 
                	device.setStreet( street );
                	device.store();
                }
                if ( !isEmty( city )) {
                	device.setCity(city);
                	device.store();
                }
                if ( !isEmty( postalcode ) ) {
                	device.setPostalCode(postalcode);
                	device.store();
                }
                // The address update time is written on every unlocked message, even when no other
                // field changed.
                device.setAddressUpdate(addressUpdate); 
                device.store();
            }
        } catch ( Exception e ) {
        	e.printStackTrace();
        	ret = false; 
        }
        return ret;
    }
    //////////////////////////////////////////////////////////////////////////////
    public boolean isEmty( String v ) {
    	if ( v == null || v.trim().length() == 0 ) return true; 
    	return false; 
    }
    //////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args ) {
    	// Runs a manual check: it loads one stored message from the test factory, prints its
    	// device name and JSON, and then passes it through parse.
    	try {
    		FODebug.init();
    		DBFactory f = TestFactory.getFactory(); 
    		DBMessage m = DBMessage.get(f, 1587552216742L );
    		FODebug.p( m.getDevice().getName() );
    		FODebug.p( m.getJSON().toString() );
    		MSL4GEODataHandler g = new MSL4GEODataHandler(); 
    		g.parse( m );
    		
    	} catch ( Exception e ) {
    		e.printStackTrace();
    	}
    	
    }
}
