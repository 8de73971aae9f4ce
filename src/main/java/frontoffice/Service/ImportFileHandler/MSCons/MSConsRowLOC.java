/*
 * Extracts a location id from a LOC row: it removes escape characters from the first component and
 * keeps only the text after the last element separator, when one occurs past the first position.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowLOC extends MSConsRow {

	String location = null;
	
	protected MSConsRowLOC(MSConsDocument document, String text) {
		super(document, text);
		init();
	}
	
	public void init() {
		location = values().get(0).replaceAll("\\" + escape, "").trim();
		
		// keep only the part after the last element separator
		int index = location.lastIndexOf(typeDelemiter);
		if(index>0) {
			location = location.substring(index+1);
		}
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}


}
