package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Gui.Tools.ChartDataSource;

/**
 * Event Listener for changes of the selected Channels
 */
public interface SelectSourceListener {
  /**
   * Called when the user picks a source to show in the chart.
   */
  public void addSource(ChartDataSource source);

  public void removeSource(ChartDataSource source);
}
