package frontoffice.Service.ImportFileHandler.Saller.Luedenscheid;

/**
 * A date of the date row: the column index it heads and its time (ms).
 */
public class LSDate {

	int index = 0;
	long time = 0;

	public LSDate(int index, long time) {
		this.index = index;
		this.time = time;
	}

	public int getIndex() {
		return index;
	}

	public long getTime() {
		return time;
	}
}
