/*
 * Reads an STS row's first component, with escapes removed, as its status and derives a tariff
 * type from it.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowSTS extends MSConsRow {

	public static final int TYPE_HT = 1;
	public static final int TYPE_NT = 2;
	
	String status = null;
	int type = 0;

	protected MSConsRowSTS(MSConsDocument document, String text) {
		super(document, text);
		init();
	}	

	public void init() {
		// a status ending in T1 marks the high tariff, T2 the low tariff
		status = values().get(0).replaceAll("\\" + escape, "");
		
		// The match finds T1 or T2 anywhere after the first character; T1 wins if both occur, and
		// a status with neither leaves type 0.
		if(status.indexOf("T1")>0) {
			type = TYPE_HT;
		} else if(status.indexOf("T2")>0) {
			type = TYPE_NT;
		}
		
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
