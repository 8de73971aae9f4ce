/*
 * A UNT row with nothing beyond the base row's name and data.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowUNT extends MSConsRow {

	protected MSConsRowUNT( MSConsDocument document, String text) {
		super(document, text);
	}
}
