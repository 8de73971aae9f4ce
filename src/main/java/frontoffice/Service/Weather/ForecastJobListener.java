/*
 * Callback that ForecastJob invokes once when its run method finishes.
 */
package frontoffice.Service.Weather;

public interface ForecastJobListener {
  public void forecastJobReady();
}
