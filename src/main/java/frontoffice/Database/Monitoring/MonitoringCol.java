package frontoffice.Database.Monitoring;

/**
 * One of the nine columns of the event table in a monitoring mail: its position, its caption and
 * whether it is shown. Position 6 is the value column, which the error and OK texts replace. The
 * settings are kept in the parameters of the monitoring.
 */
public class MonitoringCol {

	public static final int WERT = 6;

	int position = 0;
	String name = null;
	boolean active = true;
	boolean dirty = false;

	public MonitoringCol(int position, String name, boolean active) {
		this.position = position;
		this.name = name;
		this.active = active;
	}

	public int getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name == null ? this.name != null : !name.equals(this.name)) {
			this.name = name;
			dirty = true;
		}
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			dirty = true;
		}
	}

	public boolean isWert() {
		return position == WERT;
	}

	public boolean isDirty() {
		return dirty;
	}

	void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
