/*
 * Holds the sender and receiver from the second and third components of a UNB row. The constructor
 * does not call init, so both stay null until init is run.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowUNB extends MSConsRow {

	String sender = null;
	String receiver = null;

	
	protected MSConsRowUNB( MSConsDocument document,String text) {
		super(document, text);
	}
	
	public void init() {
		sender = values().get(1).replaceAll("\\" + typeDelemiter, "").trim();
		receiver = values().get(2).replaceAll("\\" + typeDelemiter, "").trim();
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	
}
