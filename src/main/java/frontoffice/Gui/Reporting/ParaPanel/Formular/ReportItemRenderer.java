/*
 * Table cell renderer that displays a ReportItem by its item description instead of its default
 * text.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.Reporting.ReportItem;

import javax.swing.table.DefaultTableCellRenderer;

public class ReportItemRenderer extends DefaultTableCellRenderer {
	

	private static final long serialVersionUID = 2695739279098415183L;

	/**
	 * Zeigt für ein ReportItem dessen Beschreibung an.
	 */
	@Override
	protected void setValue(Object value) {
		try {
			if(value instanceof ReportItem)
			{
				ReportItem r = (ReportItem) value;
				// Concatenating with an empty string turns a null description into the text null.
				super.setValue(""+r.getItemDescription());
			}
		} catch (ClassCastException e) {
			super.setValue(value);
		}
	}
}
