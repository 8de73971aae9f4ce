/*
 * Reads a LIN row's first component, with element separators stripped, as its line number; a
 * non-numeric value throws NumberFormatException.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowLIN extends MSConsRow {

	int nr = 0;
	
	protected MSConsRowLIN(MSConsDocument document, String text) {
		super(document, text);
		init();
	}

	
	public void init() {
		String n = values().get(0).replaceAll("\\" + typeDelemiter, "");
		nr = Integer.parseInt(n);
	}


	public int getNr() {
		return nr;
	}


	public void setNr(int nr) {
		this.nr = nr;
	}
}
