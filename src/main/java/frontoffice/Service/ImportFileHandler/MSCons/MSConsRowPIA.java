/*
 * Turns a PIA row's first component into an OBIS object: it removes escapes, passes on only the
 * text after the last element separator, and leaves obis null after printing the stack trace if
 * the constructor fails.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.Reporting.MSCONS.OBIS;

public class MSConsRowPIA extends MSConsRow {

	OBIS obis = null;

	protected MSConsRowPIA( MSConsDocument document,String text) {
		super(document, text);
		init();
	}

	public void init() {
		String o = null;
		o = values().get(0).replaceAll("\\" + escape, "");
		int i = o.lastIndexOf(typeDelemiter);
		if(i>=0) {
			o = o.substring(i+1);
		}

		try {
			obis = new OBIS(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}

	
	public OBIS getObis() {
		return obis;
	}

	public void setOBIS(OBIS odis) {
		this.obis = odis;
	}
}
