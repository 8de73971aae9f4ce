package frontoffice.Util.Map;

/**
 * A position in degrees (WGS84).
 */
public class GeoData {

    private final double latitude;
    private final double longitude;

    public GeoData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
