package frontoffice.Database.Service.ImportPowerCast;

/**
 * A row of toolbase.csv: tool id, tool number and shot weight (g).
 */
public class ToolBaseRow {

	int toolID = 0;
	int toolNr = 0;
	int toolWeight = 0;

	public ToolBaseRow(int toolID, int toolNr, int toolWeight) {
		this.toolID = toolID;
		this.toolNr = toolNr;
		this.toolWeight = toolWeight;
	}

	public int getToolID() {
		return toolID;
	}

	public int getToolNr() {
		return toolNr;
	}

	public int getToolWeight() {
		return toolWeight;
	}

	public void setToolWeight(int toolWeight) {
		this.toolWeight = toolWeight;
	}
}
