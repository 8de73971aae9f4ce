/*
 * Parses a QTY row into a numeric qualifier, a value and an optional unit. The start and end DTM
 * references are not set during parsing; they change only through their setters.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowQTY extends MSConsRow {

	int type = 0;
	double value = 0;
	String unit = null;
	
	MSConsRowDTM dtmStart = null;
	MSConsRowDTM dtmEnd = null;
	
	protected MSConsRowQTY(MSConsDocument document, String text) {
		super(document, text);
		init();
	}

	public void init() {
		String t = values().get(0).replaceAll("\\" + escape, "").replaceAll("\\" + typeDelemiter, "");
		// The qualifier Z18 is mapped to type 18 and marks the row invalid; any other non-numeric
		// qualifier throws NumberFormatException.
		if (t.equalsIgnoreCase("Z18")) {
			type = 18;
			setValid(false);
		} else {
			type = Integer.parseInt(t);
		}

		// The UNA decimal mark is turned into a dot before parsing, so "2,6" becomes "2.6" and
		// then 2.6.
		String v = values().get(1).replaceAll("\\" + escape, "").replaceAll("\\" + valueSeperator, ".");
		value = Double.parseDouble(v);

		if(values().size()>2) {
			unit = values().get(2).replaceAll("\\" + escape, "");
		}

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public MSConsRowDTM getDTMStart() {
		return dtmStart;
	}

	public void setDTMStart(MSConsRowDTM dtmStart) {
		this.dtmStart = dtmStart;
	}

	public MSConsRowDTM getDTMEnd() {
		return dtmEnd;
	}

	public void setDTMEnd(MSConsRowDTM dtmEnd) {
		this.dtmEnd = dtmEnd;
	}

}
