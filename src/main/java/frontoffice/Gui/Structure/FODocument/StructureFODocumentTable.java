/*
 * Shows the document relations of one structure in a Swing table backed by
 * StructureFODocumentTableModel, with fixed column widths, four-digit number formatting, a date
 * renderer and a popup menu that gets an extra edit entry. The constructor sets the model, and the
 * overridden setModel sizes the columns as soon as that model type arrives. Double-click, the
 * popup's "edit" command and edit() all take the selected relation from getStructureFODocumentRel
 * and hand it to the owning panel. delStructureFODocumentRel deletes the selected relations from
 * the database and from the model list, then refreshes the table once.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFODocumentRel;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class StructureFODocumentTable extends
		frontoffice.Gui.Common.MyBasicTable {
	private static final long serialVersionUID = 8409699817871466133L;
	StructureFODocumentTableModel model = null;
	Structure structure = null;
	boolean isIn = true;
	StructureFODocumentPanel panel = null;
	JMenuItem miEdit = null;

	/**
	 * Everything that can throw is inside the try; a failure is only printed and construction goes
	 * on with the renderers, popup and listener.
	 */
	public StructureFODocumentTable(StructureFODocumentPanel panel,	Structure structure) {
		// initialisiere das Model, siehe Methode
		// JTable.setModel(TableModel model)
		try {
			this.panel = panel;
			this.structure = structure;
			this.model = new StructureFODocumentTableModel(structure);
			this.setModel(model);
			this
					.setFont(new Font(java.awt.Font.DIALOG,
							java.awt.Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// With this JTable client property, an edit in progress is ended when focus moves to
		// another component rather than staying open.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// One format is shared by renderer and editor, so shown and typed BigDecimal values match:
		// no grouping and exactly four fraction digits, e.g. 1234.5 becomes 1234.5000 in a locale
		// that uses a decimal point.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		// Renderer f\u00fcr Floatwerte
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(java.math.BigDecimal.class, renderer);

		// Editor f\u00fcr Floatwerte
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(java.math.BigDecimal.class, editor);

		// Renderer f\u00fcr Datumswerte
		setDefaultRenderer(java.util.Date.class, new DateCellRenderer(
				"dd.MM.yyyy HH:mm:ss"));
		// Zeilenh\u00f6he auf 25px
		setRowHeight(25);

		// initPopup relies on super.initPopup creating popUpMenu before miEdit is added to it.
		initPopup();
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				// Unlike edit(), this path passes the relation to the panel even when nothing is
				// selected and it is null.
				if (arg0.getClickCount() == 2) {
					StructureFODocumentRel structureFODocumentRel = getStructureFODocumentRel();
					try {
						StructureFODocumentTable.this.panel.editStructureFODocumentRel(structureFODocumentRel);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});

	}

	public StructureFODocumentTableModel getStructureFODocumentTableModel() {
		return this.model;
	}

	public Structure getStructure() {
		return this.structure;
	}

	/**
	 * A negative index from getRealSelectedRow means no selection, and null is returned.
	 */
	public StructureFODocumentRel getStructureFODocumentRel() {
		int i = getRealSelectedRow();
		StructureFODocumentRel structureFODocumentRel = null;
		if (i >= 0) {
			structureFODocumentRel = model.getRow(i);
		}
		return structureFODocumentRel;
	}

	public void delStructureFODocumentRel() {
		StructureFODocumentRel structureFODocumentRel = null;
		int[] s = getRealSelectedRows();
		if (s != null && s.length > 0) {
			// Rows are taken from the highest selected index down, so removing an element never
			// shifts rows still to be read; with rows 1 and 3 selected, 3 goes first and index 1
			// still names the same element.
			for (int i = s.length - 1; i >= 0; i--) {
				structureFODocumentRel = model.getRow(s[i]);
				if (structureFODocumentRel != null) {
					try {
						// The relation is deleted before its document, and the document is deleted
						// only if checkValid then returns false; a failing row is printed and the
						// loop carries on.
						structureFODocumentRel.forceDelete();
						model.values().remove(structureFODocumentRel);
						if (!structureFODocumentRel.getFODocument().checkValid()) {
							structureFODocumentRel.getFODocument().forceDelete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A single refresh after the loop covers all removed rows.
			model.fireTableDataChanged();
		}

	}

	public void initPopup() {
		super.initPopup();
		miEdit = new JMenuItem("Bearbeiten");
		miEdit.setActionCommand("edit");
		// The command "edit" comes back through this table's actionPerformed.
		miEdit.addActionListener(this);

		popUpMenu.add(miEdit);

	}

	public void enableEdit(boolean flag) {
		// miEdit exists only after initPopup, hence the null check.
		if (miEdit != null)
			miEdit.setEnabled(flag);
	}

	public void actionPerformed(ActionEvent e) {
		// The superclass handles its own popup commands first; the selection is then read for
		// every command but used only for "edit" with a selected row.
		super.actionPerformed(e);
		String s = e.getActionCommand();
		StructureFODocumentRel structureFODocumentRel = getStructureFODocumentRel();
		if (s.equals("edit") && structureFODocumentRel != null) {
			try {
				panel.editStructureFODocumentRel(structureFODocumentRel);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void edit() {
		StructureFODocumentRel structureFODocumentRel = getStructureFODocumentRel();
		if (structureFODocumentRel != null) {
			try {
				panel.editStructureFODocumentRel(structureFODocumentRel);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void saveAs() {
		StructureFODocumentRel structureFODocumentRel = getStructureFODocumentRel();
		if (structureFODocumentRel != null) {
			try {
				panel.saveAsStructureFODocumentRel(structureFODocumentRel);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Setzt das Model und stellt bei eigenem Model die Spaltenbreiten ein
	 */
	public void setModel(javax.swing.table.TableModel model) {
		super.setModel(model);
		if (model instanceof StructureFODocumentTableModel) {
			initColumnSizes();
		}
	}

	/**
	 * Indices 0 to 4 expect the model's five columns. Automatic resizing is turned off so these
	 * preferred widths, 1060 px in all, are kept and the table scrolls sideways instead.
	 */
	public void initColumnSizes() {
		// die folgenden Zeilen stellen die die Spaltenbreite direkt ein,
		// man braucht die Werte nicht anpassen, sondern k\u00f6nnte zum
		// Beispiel auch
		// table.getColumnModel().getColumn(spalte).setMinWidth(minGroesse)
		// verwenden

		// autoResizeMode = 0 daf\u00fcr,
		// dass Spaltengr\u00f6\u00dfe nicht dynamisch angepasst wird
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		javax.swing.table.TableColumn column = null;
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(40);
		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(160);
		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(300);
		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(400);
		column = this.getColumnModel().getColumn(4);
		column.setPreferredWidth(160);

	}

	/*
	 * die Methode valueChanged wird aufgerufen, wenn sich die Auswahl geaendert hat
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		super.valueChanged(e);
		getRealSelectedRow();

		if (e.getValueIsAdjusting()) {
		}
	}

	public void copyObjectsToClipboard() {
	}
}
