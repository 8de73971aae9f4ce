package frontoffice.Gui.Service.Event;

import frontoffice.Database.Message.DBEvent;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Answer column of the event table: the result of the forwarding to Saris, red when the forwarding
 * failed and green when it went through, with the full Saris answer as tool tip.
 */
public class SarisRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = -7786430466312104384L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setToolTipText(null);
		if (!isSelected) {
			c.setBackground(table.getBackground());
		}
		if (table.getModel() instanceof EventTableModel) {
			DBEvent event = ((EventTableModel) table.getModel()).getRow(table.convertRowIndexToModel(row));
			if (event != null) {
				if (event.getSarisAnswer() != null && event.getSarisAnswer().length() > 0) {
					setToolTipText(event.getSarisAnswer());
				}
				if (!isSelected && event.getSarisStatus() == DBEvent.SARIS_STATUS_ERROR) {
					c.setBackground(new Color(255, 200, 200));
				} else if (!isSelected && event.getSarisStatus() == DBEvent.SARIS_STATUS_READY) {
					c.setBackground(new Color(200, 255, 200));
				}
			}
		}
		return c;
	}
}
