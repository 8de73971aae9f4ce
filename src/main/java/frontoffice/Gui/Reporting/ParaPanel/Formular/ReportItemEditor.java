/*
 * Cell editor for ReportItem cells that edits through a dialog rather than an in-cell component.
 * When the table asks for the editor component with a ReportItem value, the item is remembered and
 * a ReportItemDialog is opened later on the event queue. Editing starts on a mouse event whose
 * click count reaches clickCountToStart; other events defer to the base class. getCellEditorValue
 * hands back the remembered item.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Gui.MainFrame;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * Zelleneditor, der für ein ReportItem den ReportItemDialog öffnet.
 */
public class ReportItemEditor extends AbstractCellEditor implements TableCellEditor,TreeCellEditor
{
	private ActionListener actionListener; 
	protected boolean ignoreAction;
	
	
	ReportItem reportItem = null;
	JDialog dialog = null;

	private static final long serialVersionUID = -1L;

	/**
	 * Clicks needed to start editing; with the default of 1, a single click opens the dialog.
	 */
	int clickCountToStart = 1;
	
	
	public void init()
	{
		// invokeLater lets the table finish starting the edit before the modal dialog blocks the
		// event thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ReportItemDialog  dialog = new ReportItemDialog(MainFrame.getDefault(),reportItem);
					dialog.setVisible(true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	
	/**
	 * The last item passed to getTableCellEditorComponent, or null before the first edit.
	 */
	public ReportItem getCellEditorValue() {
		return reportItem;
	}

	
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			if (((MouseEvent) anEvent).getClickCount() >= getClickCountToStart()) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.isCellEditable(anEvent);
		}
	}

	
	public boolean stopCellEditing() {
		// ignoreAction is raised while committing so listener events fired meanwhile do not
		// re-enter stopCellEditing or cancelCellEditing.
		ignoreAction = true;
		boolean canCommit = commitChange();
		FODebug.pe("ReportItem: "+reportItem+" "+canCommit);
		ignoreAction = false;
		if (canCommit) {
			return super.stopCellEditing();
		} else {
			return false;
		}
	}

	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	
	public int getClickCountToStart() {
		return clickCountToStart;
	}

	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		ignoreAction = true;
		if(value instanceof ReportItem)
		{
			reportItem = (ReportItem) value;
			init();
		}
		ignoreAction = false;
		return dialog;
	}

	
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		ignoreAction = true;
		ignoreAction = false;
		return dialog;
	}

	/**
	 * Übernimmt die Änderungen.
	 * 
	 * @return true
	 */
	protected boolean commitChange() {
		return true;
	}

	/**
	 * Der ActionListener für diesen Editor.
	 * 
	 * @return ActionListener
	 */
	protected ActionListener getMyActionListener() {
		if (actionListener == null) {
			actionListener = createMyActionListener();
		}
		return actionListener;
	}

	/**
	 * Erzeugt den ActionListener für diesen Editor.
	 * 
	 * @return ActionListener
	 */
	protected ActionListener createMyActionListener() {
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ignoreAction)
					return;
				terminateEdit(e);

			}

			private void terminateEdit(ActionEvent e) {
				// Only the datePickerCommit command ends the edit with a commit; any other
				// command, or a null event, cancels it.
				if (e != null && "datePickerCommit".equals(e.getActionCommand())) {
					ReportItemEditor.this.stopCellEditing();
				} else {
					ReportItemEditor.this.cancelCellEditing();
				}
			}
		};
		return l;
	}
	

}
