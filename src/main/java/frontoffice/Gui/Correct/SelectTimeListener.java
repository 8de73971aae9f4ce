package frontoffice.Gui.Correct;

/**
 * Das Interface zur Klasse SelectTimePanel
 */
public interface SelectTimeListener {

	/**
	 * Die Zeit wurde geändert
	 * @param from von
	 * @param till bis
	 */
	public void timeChanged(long from, long till);

	public void store(String outFolder);

	public void printPanel();
	
	public void saveTable();

	public void cutValues();
	
	public void splitValues();

	public void splitValuesLeft();

	public void writeValues();

	public void reloadOrginal();

	/**
	 * Called by the panel about one second after the last key release in the max value field.
	 */
	public void maxValueChanged();
}
