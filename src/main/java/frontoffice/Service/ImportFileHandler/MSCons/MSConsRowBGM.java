/*
 * Parses a BGM row and keeps its first component, with element separators removed and trimmed, as
 * the message number.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowBGM extends MSConsRow {

	String messageNr = null;

	protected MSConsRowBGM(MSConsDocument document, String text) {
		super(document, text);
		init();
	}

	public void init() {
		messageNr = values().get(0).replaceAll("\\" + typeDelemiter, "").trim();
	}

	public String getMessageNr() {
		return messageNr;
	}

	public void setMessageNr(String messageNr) {
		this.messageNr = messageNr;
	}

}
