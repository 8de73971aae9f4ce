package frontoffice.Service.ImportFileHandler.MSCons;

/**
 * Message header segment. It carries only the name and data parsed by MSConsRow.
 */
public class MSConsRowUNH extends MSConsRow {

	protected MSConsRowUNH(MSConsDocument document, String text) {
		super(document, text);
	}
}
