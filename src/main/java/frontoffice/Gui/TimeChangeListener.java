/*
 * Callback for a changed time range, given as from and till, or a changed step index.
 */
package frontoffice.Gui;

public interface TimeChangeListener 
{
	  public void handlerTimeChanged(long from, long till);
	  public void handlerIndexChanged(int step);	  
}
