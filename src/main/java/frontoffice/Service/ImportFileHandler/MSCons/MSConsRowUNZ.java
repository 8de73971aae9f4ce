/*
 * A UNZ row with nothing beyond the base row's name and data.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsRowUNZ extends MSConsRow {

	protected MSConsRowUNZ( MSConsDocument document, String text) {
		super(document, text);
	}
}
