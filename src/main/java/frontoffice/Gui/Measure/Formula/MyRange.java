package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureRatioRel;

/**
 * The place of a variable name in the formula text (from and till are document offsets) and the
 * object the variable stands for.
 */
public class MyRange {

	int from = 0;
	int till = 0;
	Object object = null;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getTill() {
		return till;
	}

	public void setTill(int till) {
		this.till = till;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * Where the object of the variable stands, shown as the tooltip of the variable; the same
	 * texts as MPFormula.getPath.
	 */
	public String getObjectPath() {
		if (object instanceof Channel) {
			return ((Channel) object).getPath();
		} else if (object instanceof MeasurePos) {
			return ((MeasurePos) object).getPath();
		} else if (object instanceof StructureRatioRel) {
			StructureRatioRel rel = (StructureRatioRel) object;
			return rel.getStructure().getName() + "/" + rel.getRatio().getName();
		} else if (object instanceof DBObject) {
			return ((DBObject) object).getName();
		}
		return object == null ? null : object.toString();
	}
}
