/*
 * Collects the header rows of an MSCONS document (UNB, UNH, BGM, DTM and CUX) into one segment.
 * isMyTag decides membership by comparing the row's three-letter name case-insensitively, and add
 * does not check it itself. add keeps every row in the inherited list and, for DTM, UNB, UNH and
 * BGM, also stores it in the matching typed field, so a later row of the same kind replaces an
 * earlier one. A CUX row is kept only in the generic list.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsHeaderSegment extends MSConsSegment {

	/**
	 * Not filled by add; these are set only through their setters.
	 */
	String sender = null;
	String empfaenger = null;
	
	MSConsRowUNB unbRow = null;
	MSConsRowUNH unhRow = null;
	MSConsRowBGM bgmRow = null;
	MSConsRowDTM documentTimeRow = null;
	
	public MSConsHeaderSegment(MSConsDocument document) {
		super(document);
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void add(MSConsRow row) {
		// The row goes into the shared row list first, whatever its kind, so rows() still returns
		// CUX and repeated rows.
		super.add(row);
		if(row instanceof MSConsRowDTM) {
			documentTimeRow = (MSConsRowDTM) row;
		} else if(row instanceof MSConsRowUNB) {
			unbRow = (MSConsRowUNB) row;
		} else if(row instanceof MSConsRowUNH) {
			unhRow = (MSConsRowUNH) row;
		} else if(row instanceof MSConsRowBGM) {
			bgmRow = (MSConsRowBGM) row;
		}
	}
	
	@Override
	public boolean isMyTag(MSConsRow tag) {
		String tags[] = { "UNH", "UNB", "BGM", "DTM", "UNH", "CUX" };

		boolean ret = false;
		for(String t:tags) {
			if(t.equalsIgnoreCase(tag.getName())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	
	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getEmpfaenger() {
		return empfaenger;
	}

	public void setEmpfaenger(String empfaenger) {
		this.empfaenger = empfaenger;
	}

	public MSConsRowDTM getDocumentTimeRow() {
		return documentTimeRow;
	}

	public void setDocumentTimeRow(MSConsRowDTM documentTimeRow) {
		this.documentTimeRow = documentTimeRow;
	}

	public MSConsRowUNB getUnbRow() {
		return unbRow;
	}

	public void setUnbRow(MSConsRowUNB unbRow) {
		this.unbRow = unbRow;
	}

	public MSConsRowUNH getUnhRow() {
		return unhRow;
	}

	public void setUnhRow(MSConsRowUNH unhRow) {
		this.unhRow = unhRow;
	}

	public MSConsRowBGM getBgmRow() {
		return bgmRow;
	}

	public void setBgmRow(MSConsRowBGM bgmRow) {
		this.bgmRow = bgmRow;
	}
}
