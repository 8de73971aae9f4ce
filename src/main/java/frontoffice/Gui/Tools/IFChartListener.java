/*
 * Callback interface receiving one chart value together with its long time.
 */
package frontoffice.Gui.Tools;

public interface IFChartListener {
  void currentChartValue(long time, double value);
}
