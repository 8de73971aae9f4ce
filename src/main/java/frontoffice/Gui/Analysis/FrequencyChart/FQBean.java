/*
 * Holds the display strings for one time point: the time as dd.MM.yyyy HH:mm, and the original,
 * corrected and difference values with two decimals, each followed by the medium's power unit.
 * With no medium the unit falls back to kW. All text is built once in the constructor, and only
 * the time has a setter.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.text.NumberFormat;

public class FQBean {

  public FQBean(long time, double value, double correctedValue, double difference, Medium medium) {
    String powerUnit = "kW";
    String unit = "kWh";
    if(medium != null){
      powerUnit = medium.getPowerUnit();
      unit = medium.getUnit();
    }
    zeit = DateTool.getTimeString("dd.MM.yyyy HH:mm", time);
    valueText = FOFormat.formatNumber(value, 2) + " " + powerUnit;
    correctedValueText = FOFormat.formatNumber(correctedValue, 2) + " " + powerUnit;
    differenceText = FOFormat.formatNumber(difference, 2) + " " + powerUnit;

  }

  public String zeit = null;
  public String valueText = null;
  public String correctedValueText = null;
  public String differenceText = null;
  protected NumberFormat nfValue;


  public String getZeit() {
    return zeit;
  }

  public void setZeit(String zeit) {
    this.zeit = zeit;
  }

  public String getValueText() {
    return valueText;
  }

  public String getCorrectedValueText() {
    return correctedValueText;
  }

  public String getDifferenceText() {
    return differenceText;
  }



}
