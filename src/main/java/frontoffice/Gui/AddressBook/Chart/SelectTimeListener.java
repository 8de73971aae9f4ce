package frontoffice.Gui.AddressBook.Chart;

/**
 * Event Listener for Changes of Selected Start and End-Time
 */
public interface SelectTimeListener {
  /**
   * Called with the newly selected start and end time.
   */
  public void timeChanged(long from, long till);

  public void store(String fileName);

  public void printPanel();

  public void clear();
}
