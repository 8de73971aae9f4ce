/*
 * Callbacks through which the time panel passes range, period, prognose and power changes, save,
 * print and table requests, and the work flag.
 */
package frontoffice.Gui.Structure.SourceChart;

public interface SelectTimeListener
{
  public void timeChanged(long from, long till);
  public void periodChanged(int period);
  public void prognoseChanged(boolean prognose);
  public void powerChanged(boolean power);
  public void store(String filename);
  public void printPanel();
  public void saveTable();
  public void setWork(boolean work);
}
