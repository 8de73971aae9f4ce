/*
 * A UNS row with nothing beyond the base row's name and data.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowUNS extends MSConsRow {

	protected MSConsRowUNS( MSConsDocument document, String text) {
		super(document, text);
	}
	
}
