package frontoffice.Gui.CheckData;

/**
 * Basic listener interface for watching over changes in the CheckData table. 
 * 
 */
public interface CheckDataListener {

	/**
	 * An event has occurred in a checkData table and the displayed data might need a refresh.
	 */
	public void checkDataChanged();
}
