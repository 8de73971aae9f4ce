package frontoffice.Service.Weather;

import frontoffice.Database.FODebug;

/**
 * One forecast hour. Its time is used as an exact key into data set timestamps, so it must use the
 * same unit and hour alignment. Temperature and wind are stored raw into channels 1 and 2.
 */
public class ForecastObject {
    double temperatur=0;
    double wind=0;
    long time=0;
    
    public ForecastObject(long time, double temp, double wind) {
        this.time=time;
        this.temperatur=temp;
        this.wind=wind;
    }
    
    public static void main(final String[] args) {
        try {
            FODebug.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.exit(0);
    }

    /**
     * @return the temperatur
     */
    public double getTemperatur() {
        return temperatur;
    }

    /**
     * @param temperatur the temperatur to set
     */
    public void setTemperatur(double temperatur) {
        this.temperatur = temperatur;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @return the wind
     */
    public double getWind() {
        return wind;
    }

    /**
     * @param wind the wind to set
     */
    public void setWind(double wind) {
        this.wind = wind;
    }
    
}
