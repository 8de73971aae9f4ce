/*
 * Base for a group of consecutive rows: it keeps every added row in insertion order. When the
 * document already has a UNA row it copies that row's separators; otherwise it keeps the defaults.
 * Subclasses decide membership in isMyTag and derive their values in init.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.FODebug;

import java.util.ArrayList;

public abstract class MSConsSegment {

	String delemiter = ":";			// component separator			- (:)
	String typeDelemiter = "+";		// element separator			- (+)
	String valueSeperator = ","; 	// decimal mark (2,6)			- (,)
	String escape = "?";

	public MSConsDocument document = null;
	
	protected ArrayList<MSConsRow> partList = new ArrayList<>();

	public MSConsSegment(MSConsDocument document) {
		super();
		this.document = document;
		if(document.getMsConsUNA()!=null) {
			this.delemiter = document.getMsConsUNA().getDelemiter();
			this.typeDelemiter = document.getMsConsUNA().getTypeDelemiter();
			this.valueSeperator = document.getMsConsUNA().getValueSeperator();
			this.escape = document.getMsConsUNA().getEscape();
		}
	}

	
	public abstract void init();

	
	/**
	 * Returns the live list, not a copy, so changes made by a caller show up in the segment.
	 */
	public ArrayList<MSConsRow> rows() {
		return partList;
	}
	
	public void add( MSConsRow row  ) {
		partList.add(row);
	}
	
	public void print() {
		for(MSConsRow r:partList) {
			FODebug.println(r.getText());
		}
	}

	public abstract boolean isMyTag(MSConsRow row);
	
}
