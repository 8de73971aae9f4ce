package frontoffice.Service.ImportFileHandler.MSCons;

/**
 * Reference segment. It carries only the name and data parsed by MSConsRow.
 */
public class MSConsRowRFF extends MSConsRow {

	protected MSConsRowRFF(MSConsDocument document, String text) {
		super(document, text);
	}
}
