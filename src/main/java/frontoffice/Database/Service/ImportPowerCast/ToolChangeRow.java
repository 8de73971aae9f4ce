package frontoffice.Database.Service.ImportPowerCast;

/**
 * A row of a tool change file: from this time on the machine casts with the tool; id and shot
 * weight come from the tool base.
 */
public class ToolChangeRow {

	long time = 0;
	int machineNr = 0;
	int toolNr = 0;
	int toolID = 0;
	int toolWeight = 0;

	public ToolChangeRow(long time, int machineNr, int toolNr) {
		this.time = time;
		this.machineNr = machineNr;
		this.toolNr = toolNr;
	}

	public long getTime() {
		return time;
	}

	public int getMachineNr() {
		return machineNr;
	}

	public int getToolNr() {
		return toolNr;
	}

	public int getToolID() {
		return toolID;
	}

	public void setToolID(int toolID) {
		this.toolID = toolID;
	}

	public int getToolWeight() {
		return toolWeight;
	}

	public void setToolWeight(int toolWeight) {
		this.toolWeight = toolWeight;
	}
}
