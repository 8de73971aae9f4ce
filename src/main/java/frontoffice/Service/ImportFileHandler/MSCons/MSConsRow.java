/*
 * Base type for one MSCONS row: it splits the raw text into a three-character tag name and the
 * remaining data, copies the separator characters from the document's UNA row, and tokenizes the
 * data into values lazily. create picks the subclass from the text's case-insensitive prefix and
 * throws IllegalArgumentException for any other tag. Most subclass constructors call init right
 * after super returns, so their fields are parsed from values() during construction.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.FODebug;
import frontoffice.Util.EscapeTokenizer;

import java.util.ArrayList;

public abstract class MSConsRow {

	String text = null;
	String name = null;
	String data = null;
	boolean isValid = true;

	// default
	MSConsDocument document = null;
	protected String delemiter = ":";
	protected String typeDelemiter = "+";
	protected String valueSeperator = ",";
	protected String escape = "?";

	ArrayList<String> values = null;
	
	protected MSConsRow( MSConsDocument document, String text) {
		this.text = text;
		this.document = document;
		// For "DTM+163:202010202345?+00:303" name is "DTM" and data is
		// "+163:202010202345?+00:303". The leading element separator stays in data, which is why
		// subclasses strip typeDelemiter from their first value; text shorter than three
		// characters makes substring throw.
		name = text.substring(0, 3);
		data = text.substring(3);

		// separators as defined by the document's UNA row
		delemiter = document.getMsConsUNA().getDelemiter();
		typeDelemiter = document.getMsConsUNA().getTypeDelemiter();
		valueSeperator = document.getMsConsUNA().getValueSeperator();
		escape = document.getMsConsUNA().getEscape();
	}

	
	/**
	 * Only the first three letters decide the subclass, and the match ignores case; the text is
	 * passed on unchanged, so getName keeps its original case.
	 */
	public static MSConsRow create( MSConsDocument document,String text) {
		MSConsRow ret = null;
		if (text.toUpperCase().startsWith("BGM")) {
			ret = new MSConsRowBGM(document,text);
		} else if (text.toUpperCase().startsWith("DTM")) {
			ret = new MSConsRowDTM(document,text);
		} else if (text.toUpperCase().startsWith("LIN")) {
			ret = new MSConsRowLIN(document,text);
		} else if (text.toUpperCase().startsWith("LOC")) {
			ret = new MSConsRowLOC(document,text);
		} else if (text.toUpperCase().startsWith("NAD")) {
			ret = new MSConsRowNAD(document,text);
		} else if (text.toUpperCase().startsWith("PIA")) {
			ret = new MSConsRowPIA(document,text);
		} else if (text.toUpperCase().startsWith("QTY")) {
			ret = new MSConsRowQTY(document,text);
		} else if (text.toUpperCase().startsWith("UNA")) {
			ret = new MSConsRowUNA(document,text);
		} else if (text.toUpperCase().startsWith("UNB")) {
			ret = new MSConsRowUNB(document,text);
		} else if (text.toUpperCase().startsWith("UNH")) {
			ret = new MSConsRowUNH(document,text);
		} else if (text.toUpperCase().startsWith("UNS")) {
			ret = new MSConsRowUNS(document,text);
		} else if (text.toUpperCase().startsWith("UNT")) {
			ret = new MSConsRowUNT(document,text);
		} else if (text.toUpperCase().startsWith("UNZ")) {
			ret = new MSConsRowUNZ(document,text);
		} else if (text.toUpperCase().startsWith("RFF")) {
			ret = new MSConsRowRFF(document,text);
		} else if (text.toUpperCase().startsWith("STS")) {
			ret = new MSConsRowSTS(document,text);
		} else {
			// The unknown tag is logged before the exception so it shows up even if a caller
			// swallows the exception.
			FODebug.println("TAG:" + text.toUpperCase());
			throw new IllegalArgumentException("Unknown MSCONS tag: " + text.toUpperCase());
		}
		return ret;
	}

	
	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}
	public String getText() {
		return text;
	}


	public void setText(String text) {
		this.text = text;
	}


	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	@Override
	public String toString() {
		return text;
	}

	/**
	 * Splits on the component delimiter only, not on the element separator, so a "+" stays inside
	 * a value. The list is built once and cached, and the same mutable list is returned on every
	 * call.
	 */
	public ArrayList<String> values() {
		if(values==null) {
			values = new ArrayList<>();
			EscapeTokenizer s = new EscapeTokenizer(getData(), delemiter, this.escape);
			for(String v:s.values()) {
				values.add(v);
			}
		}
		return values;
	}

	
}
