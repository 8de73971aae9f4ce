/*
 * Shows the source objects of one SourceGroup in a MyBasicTable backed by a SourceObjectTableModel
 * built from that group. The constructor builds the model, then installs BigDecimal and Date
 * renderers and editors and the popup. remove hands the selected rows to the model, which also
 * calls forceDelete on each object.
 */
package frontoffice.Gui.AddressBook.Group;

import frontoffice.Database.AddressBook.SourceGroup;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.SwingConstants;

public final class SourceObjectTable extends MyBasicTable {

	private static final long serialVersionUID = 6739695825575316968L;
	
	private SourceObjectTableModel model = null;
	
	private SourceGroup sourceGroup = null;
	
	public SourceObjectTable(SourceGroup sourceGroup) {
		super();
		// If building the model throws, the trace is only printed and model stays null, which
		// getSourceTableModel then returns; renderers, editors and popup are still installed.
		try {
			this.sourceGroup=sourceGroup;
			model = new SourceObjectTableModel(sourceGroup);
			setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// special renderer and Editor for BigDecimal
		NumberFormat n = NumberFormat.getInstance();
		// BigDecimal values show with exactly four fraction digits and no grouping, e.g. 1234.5
		// becomes 1234.5000 in the default locale's separator.
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultRenderer(BigDecimal.class, renderer);
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, editor);

		// special renderer and Editor for Date
		this.setDefaultRenderer(Date.class, new DateCellRenderer(
				"dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		this.setDefaultEditor(Date.class, dateEditor);
		initPopup();
	}
	
	public void copyObjectsToClipboard() {
		
	}
	
	public SourceObjectTableModel getSourceTableModel() {
		return model;
	}

	public SourceGroup getSourceGroup() {
		return sourceGroup;
	}
	
	public void initColumnSizes() {
	}

	
	public void remove() {
		// The array is cloned so sorting does not reorder the one the table returned; e.g. a
		// selection of {4, 1, 2} sorts to {1, 2, 4} and rows 4, 2, 1 are removed in that order.
		int[] s = this.getRealSelectedRows().clone();
		// remove from the highest index down so earlier removals do not shift later ones
		Arrays.sort(s);
		for (int i = s.length - 1; i >= 0; i--) {
			model.removeRow(s[i]);
		}
	}
	
	
	

}
