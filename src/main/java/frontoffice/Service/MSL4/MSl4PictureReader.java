package frontoffice.Service.MSL4;

import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;

/**
 * Reads the camera pictures of an MSL4 device through its LogWeb servlet interface, as the alert
 * reader reads alerts. The answer holds per camera an array "camera1".."camera4" of entries with
 * name, time and Base64 data.
 */
public class MSl4PictureReader extends MSl4AlertReader {

	public MSl4PictureReader(String host, int port) {
		super(host, port);
	}

	/**
	 * The pictures of the last maxDays days.
	 */
	public JSONObject readCamera(long sessionID, int maxDays) throws Exception {
		JSONObject para = new JSONObject();
		para.put("pSessionID", sessionID);
		para.put("pMax", maxDays);
		String result = send("GetCameraPictures", para.toString());
		return new JSONObject(new JSONTokener(result));
	}
}
