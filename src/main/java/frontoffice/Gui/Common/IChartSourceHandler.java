/*
 * Declares a single no-argument callback, chartSourceHandlerChanged, for implementers.
 */
package frontoffice.Gui.Common;

public interface IChartSourceHandler {

	public void chartSourceHandlerChanged();
	
}
