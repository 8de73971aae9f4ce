package frontoffice.Util.Map;

import frontoffice.Database.FODebug;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Finds the position of an address with a geocoding server that answers the Nominatim search
 * API (OpenStreetMap). The server is the system property frontoffice.geocoder, by default
 * https://nominatim.openstreetmap.org/search.
 */
public class GeoReader {

    public static final String DEFAULT_SERVER = "https://nominatim.openstreetmap.org/search";

    private GeoReader() {
    }

    /** the position of the address, null if it is not found or the server cannot be reached */
    public static GeoData getGeoData(String postalCode, String city, String street) {
        try {
            String server = System.getProperty("frontoffice.geocoder", DEFAULT_SERVER);
            String query = "format=json&limit=1&country=de"
                    + "&postalcode=" + URLEncoder.encode(postalCode.trim(), StandardCharsets.UTF_8)
                    + "&city=" + URLEncoder.encode(city.trim(), StandardCharsets.UTF_8)
                    + "&street=" + URLEncoder.encode(street.trim(), StandardCharsets.UTF_8);
            HttpRequest request = HttpRequest.newBuilder(URI.create(server + "?" + query))
                    .header("User-Agent", "frontoffice")
                    .timeout(Duration.ofSeconds(10))
                    .GET().build();
            HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
                    .send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                return null;
            }
            org.json.JSONArray a = new org.json.JSONArray(response.body());
            if (a.length() == 0) {
                return null;
            }
            org.json.JSONObject o = a.getJSONObject(0);
            return new GeoData(o.getDouble("lat"), o.getDouble("lon"));
        } catch (Exception e) {
            FODebug.println("GeoReader: " + e.getMessage());
            return null;
        }
    }
}
