/*
 * Imports weather stations from a saved HTML table file into DWDCity records. read turns each
 * table row into a semicolon-separated line and passes it to add, which parses positional fields.
 * add stores or updates a city only when a ForecastReader for its station identifier returns more
 * than one forecast. check runs the import only if the file exists and fewer than 2000 cities are
 * stored, while run imports unconditionally; checkCities later removes cities whose station yields
 * no forecasts, and an optional frame receives a progress line per stored city.
 */
package frontoffice.Service.Weather;

import frontoffice.Database.Common.DWDCity;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Test.Forecast.ForecastFrame;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class DWDImport extends Thread {
    DBFactory factory = null;
    /**
     * Relative path, resolved against the process working directory.
     */
    File file = new File("lexikon_internet.html");
    ForecastFrame frame = null;

    public DWDImport(DBFactory factory) {
        this.factory = factory;
    }

    public void check() {
        try {
            if (file.exists()) {
                if (factory.dwdCitys().size() < 2000) {
                    read();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        read();
    }

    public void read() {
        try {
            String line = null;
            String text = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            // Header rows reset the buffer, a line with <tr starts a new one and other lines are
            // appended, so a row spread over several lines is joined before it is processed at
            // </tr>.
            while ((line = f.readLine()) != null) {
                if (line.toLowerCase().indexOf("<th") >= 0) {
                    text = "";
                } else if (line.toLowerCase().indexOf("</th") >= 0) {
                    text = "";
                } else if (line.toLowerCase().indexOf("<tr") >= 0) {
                    text = line;
                } else {
                    text += line;
                }
                if (line.toLowerCase().indexOf("</tr>") >= 0) {
                    text = text.replaceAll("<tr>", "");
                    text = text.replaceAll("</tr>", "");
                    text = text.replaceAll("&ouml;", "ö");
                    text = text.replaceAll("&Ouml;", "Ö");
                    text = text.replaceAll("&#246;", "ö");
                    text = text.replaceAll("&uuml;", "ü");
                    text = text.replaceAll("&Uuml;", "Ü");
                    text = text.replaceAll("&auml;", "ä");
                    text = text.replaceAll("&Auml;", "Ä");
                    text = text.replaceAll("&#228;", "ä");
                    text = text.replaceAll("&szlig;", "ß");
                    text = text.replaceAll("&nbsp;", " ");

                    text = text.replaceAll(" align=right", "");
                    text = text.replaceAll(" align=center", "");
                    text = text.replaceAll("<td>", "");
                    // Each cell end becomes a field separator: "<tr><td
                    // align=right>Bremen</td><td>10224</td></tr>" ends up as "Bremen;10224;". Rows
                    // of five characters or fewer are then dropped.
                    text = text.replaceAll("</td>", ";");
                    if (text.length() > 5) {
                        add(text);
                    }
                }
            }
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows accepted as new stations; it is used only in the diagnostic output.
     */
    int index = 0;

    /**
     * Station identifiers already seen by this instance, so repeated rows in one file or across
     * calls to read are skipped.
     */
    ArrayList<String> stationList = new ArrayList<String>();

    public void add(final String line) {
        try {
            MyTokenizer m = new MyTokenizer(line);
            String city = m.get(0);
            int stationID = m.getInt(1);
            String stationKennung = m.get(3);
            if (stationList.contains(stationKennung)) {
                return;
            }
            // The identifier is recorded before latitude and longitude are parsed, so a row that
            // fails later still blocks later rows with the same identifier.
            stationList.add(stationKennung);
            double latitude = m.getDouble(4);
            double longitude = m.getDouble(5);
            String tillText = m.get(10);
            index++;
            // Lookup is by city name, so two stations listed under one name update the same record
            // and the later row wins.
            DWDCity dwdCity = factory.findDWDCity(city);
            ForecastReader f = new ForecastReader(stationKennung);
            if (city.equalsIgnoreCase("Bremerhaven")) {
                FODebug.p("" + index + ": " + city + " " + stationKennung
                        + " " + latitude + " " + longitude + " " + tillText
                        + " L:" + f.list().size());
            }
            // Stations with one forecast or none are not stored.
            if (f.list().size() > 1) {
                if (dwdCity == null) {
                    dwdCity = factory.createDWDCity();
                }
                dwdCity.setName(city);
                dwdCity.setLatitude(latitude);
                dwdCity.setLongitude(longitude);
                dwdCity.setStationID(stationID);
                dwdCity.setStationKennung(stationKennung);
                dwdCity.store();
                if (city.equalsIgnoreCase("Oldenburg")) {
                    FODebug.p("City " + city + " " + stationKennung);
                }
                if (frame != null) {
                    frame.write("City: " + city + " Station: " + stationKennung
                            + "\r\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FODebug.p(line);
            return;
        }
    }

    /**
     * Deletes every stored city whose station identifier gives an empty forecast list; any
     * exception ends the whole process through System.exit.
     */
    public void checkCities() {
        try {
            for (final DWDCity dwdCity : factory.dwdCitys()) {
                ForecastReader f = new ForecastReader(""
                        + dwdCity.getStationKennung());
                if (f.list().size() == 0) {
                    dwdCity.delete();
                    FODebug.p("delete : " + dwdCity.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    public static void main(String[] args) {
        try {
            FODebug.init();
            DWDImport d = new DWDImport(TestFactory.getFactory());
            d.check();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the frame
     */
    public ForecastFrame getFrame() {
        return frame;
    }

    /**
     * @param frame
     *            the frame to set
     */
    public void setFrame(ForecastFrame frame) {
        this.frame = frame;
    }
}
