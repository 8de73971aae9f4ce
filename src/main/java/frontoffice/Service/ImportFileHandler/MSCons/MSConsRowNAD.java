package frontoffice.Service.ImportFileHandler.MSCons;

/**
 * Name and address segment (NAD+MS, NAD+MR, NAD+DDE, ...). The qualifier stays in the data, where
 * the segment groups read it. It carries only the name and data parsed by MSConsRow.
 */
public class MSConsRowNAD extends MSConsRow {

	protected MSConsRowNAD(MSConsDocument document, String text) {
		super(document, text);
	}
}
