package frontoffice.Service.Weather;

import frontoffice.Database.FODebug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the hourly point forecast (MOSMIX) of a weather station of the German weather service by
 * its station code: the KMZ file of the station holds a KML document with the forecast time steps
 * and per element a list of values; TTT is the temperature in Kelvin, FF the wind speed in m/s.
 * The base URL can be set with the system property forecast.url.
 */
public class ForecastReader {

	public static final String DEFAULT_URL = "https://opendata.dwd.de/weather/local_forecasts/mos/MOSMIX_L/single_stations/";

	String stationID = null;
	ArrayList<ForecastObject> list = null;

	public ForecastReader(String stationID) {
		this.stationID = stationID.trim();
	}

	/**
	 * The forecast hours, read on first use; empty if the station has none or cannot be read.
	 */
	public ArrayList<ForecastObject> list() {
		if (list == null) {
			list = new ArrayList<ForecastObject>();
			try {
				String base = System.getProperty("forecast.url", DEFAULT_URL);
				URL url = new URL(base + stationID + "/kml/MOSMIX_L_LATEST_" + stationID + ".kmz");
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(20000);
				con.setReadTimeout(60000);
				try (InputStream in = con.getInputStream()) {
					read(in);
				} finally {
					con.disconnect();
				}
			} catch (Exception e) {
				FODebug.p("Forecast " + stationID + ": " + e.getMessage());
			}
		}
		return list;
	}

	/** reads the first entry of a KMZ stream as KML */
	void read(InputStream in) throws Exception {
		ZipInputStream zip = new ZipInputStream(in);
		ZipEntry entry = zip.getNextEntry();
		if (entry == null) return;
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(zip);
		NodeList steps = doc.getElementsByTagNameNS("*", "TimeStep");
		String[] temp = null;
		String[] wind = null;
		NodeList forecasts = doc.getElementsByTagNameNS("*", "Forecast");
		for (int i = 0; i < forecasts.getLength(); i++) {
			Element e = (Element) forecasts.item(i);
			String name = e.getAttributeNS(e.getNamespaceURI(), "elementName");
			if (name.length() == 0) name = e.getAttribute("dwd:elementName");
			NodeList values = e.getElementsByTagNameNS("*", "value");
			if (values.getLength() == 0) continue;
			if (name.equals("TTT")) temp = values.item(0).getTextContent().trim().split("\\s+");
			else if (name.equals("FF")) wind = values.item(0).getTextContent().trim().split("\\s+");
		}
		if (temp == null || wind == null) return;
		for (int i = 0; i < steps.getLength() && i < temp.length && i < wind.length; i++) {
			if (temp[i].equals("-") || wind[i].equals("-")) continue;
			long time = Instant.parse(steps.item(i).getTextContent().trim()).toEpochMilli();
			list.add(new ForecastObject(time, Double.parseDouble(temp[i]) - 273.15, Double.parseDouble(wind[i])));
		}
	}
}
