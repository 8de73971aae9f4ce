/*
 * Holds the separator characters an MSCONS file declares in its UNA row. These fields shadow the
 * base class's fields of the same names, and the getters return these values. The data after "UNA"
 * is read by position, and each character replaces its default only when present.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowUNA extends MSConsRow {

	String delemiter = ":";			// component separator			- (:)
	String typeDelemiter = "+";		// element separator			- (+)
	String valueSeperator = ",";	// decimal mark (2,6)			- (,)
	String escape = "?";

	protected MSConsRowUNA( MSConsDocument document) {
		super(document,null);
	}

	protected MSConsRowUNA(MSConsDocument document, String text) {
		super(document, text);
	
		// e.g. UNA:+,? '
		String v = getData();
		
		// For "UNA:+.? '" the data is ":+.? '", which gives delemiter ':', typeDelemiter '+',
		// valueSeperator '.' and escape '?'; shorter data keeps the remaining defaults.
		if(v.length()>0) {
			delemiter = v.substring(0,1);
		}
		
		if(v.length()>1) {
			typeDelemiter = v.substring(1,2);
		}
		
		if(v.length()>2) {
			valueSeperator = v.substring(2,3);
		}
		
		if(v.length()>3) {
			escape = v.substring(3,4);
		}
	}

	public String getDelemiter() {
		return delemiter;
	}

	public void setDelemiter(String delemiter) {
		this.delemiter = delemiter;
	}

	public String getTypeDelemiter() {
		return typeDelemiter;
	}

	public void setTypeDelemiter(String typeDelemiter) {
		this.typeDelemiter = typeDelemiter;
	}

	public String getValueSeperator() {
		return valueSeperator;
	}

	public void setValueSeperator(String valueSeperator) {
		this.valueSeperator = valueSeperator;
	}

	public String getEscape() {
		return escape;
	}

	public void setEscape(String escape) {
		this.escape = escape;
	}
	

	
}
