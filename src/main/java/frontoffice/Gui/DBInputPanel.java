/*
 * Base for data-entry panels: subclasses report whether their data changed and how to save it, and
 * this class builds saving, save prompting and change notification on those two hooks. checkSave
 * asks through a SaveDialog and then either saves or calls reload. It also marks the position at
 * which an object first became dirty, using initCheckDirtyPos followed by checkDirtyPos calls.
 */
package frontoffice.Gui;

import frontoffice.Database.DBObject;
import frontoffice.Gui.Reporting.ReportInputPanel;
import frontoffice.Gui.Tools.SaveDialog;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class DBInputPanel extends JPanel {

	ArrayList<DBChangeListener> listener = new ArrayList<DBChangeListener>();

	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.Res");
	
	public abstract boolean dataHasChanged();

	public abstract void saveData() throws Exception;

	/**
	 * Skips the write when nothing changed.
	 */
	public void save() throws Exception {
		if (dataHasChanged()) {
			saveData();
		}
	}
	public void reload(){
		
	}
	
	public DBInputPanel() {
		super();
	}

	public DBInputPanel(LayoutManager l) {
		super(l);
	}

	public DBInputPanel(LayoutManager l, boolean c) {
		super(l, c);
	}

	public DBInputPanel(boolean c) {
		super(c);
	}

	private JFrame frame = null;

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Falls back to MainFrame.getDefault() on first use and keeps that frame.
	 */
	public JFrame getFrame() {
		if (frame == null) {
			frame = MainFrame.getDefault();
		}
		return frame;
	}

	public void addChangeListener(DBChangeListener client) {
		listener.add(client);
	}

	/**
	 * Listeners fire only if dataHasChanged reports a change.
	 */
	protected void callListener() {
		if (this.dataHasChanged()) {
			for (DBChangeListener l : listener) {
				l.dataChanged();
			}
		}
	}

	/**
	 * Only direct children are disabled; components nested inside child containers keep their
	 * state.
	 */
	public void disableAll() {
		Component[] c = this.getComponents();
		for (Component element : c) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}

	/**
	 * Runs on a separate thread that waits 100 ms, then revalidates and repaints the direct
	 * JComponent children and the panel.
	 */
	public void revalidateAll() {
		Thread t = new Thread("DBInputPanelReValidate"){
			@Override
			public void run() {
				try{
					sleep(100);
					Component[] c = getComponents();
					for (Component element : c) {
						if (element instanceof JComponent) {
							((JComponent) element).revalidate();
							((JComponent) element).repaint();
						}
					}
					repaint();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	public void checkSave() {
		if (dataHasChanged()) {
			SaveDialog s = new SaveDialog(null,res.getString("speichern"), true);
			s.setVisible(true);
			if (s.isOK()) {
				try {
					save();
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(getFrame(), e.toString(),
							res.getString("speichern"), JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// Declining calls reload, which does nothing unless a subclass overrides it.
				reload();
			}

		}
	}

	/**
	 * Reports whether two strings differ, treating null as equal to "" only when o is null: (null,
	 * "") gives false, but ("", null) gives true.
	 */
	protected boolean notEqual(String o, String t) {
		boolean ret = false;
		if (o == null && "".equals(t)) {
			ret = false;
		} else if (o == null && t != null) {
			ret = true;
		} else if (o != null && t == null) {
			ret = true;
		} else if (o == null && t == null) {
			ret = false;
		} else if (!o.equals(t)) {
			ret = true;
		}
		return ret;
	}
	
	public void lostFocus(){
		
	}
	protected ReportInputPanel reportInputPanel = null;

	public ReportInputPanel getReportInputPanel() {
		return reportInputPanel;
	}

	public void setReportInputPanel(ReportInputPanel reportInputPanel) {
		this.reportInputPanel = reportInputPanel;
	}
	protected int dirtyPos = -1;
	DBObject dbObjectToCheck = null;
	/**
	 * Records p as the first position at which the checked object is dirty; later calls keep it.
	 * initCheckDirtyPos must run first, since dbObjectToCheck starts null.
	 */
	public void checkDirtyPos(int p){
		if (dirtyPos == -1 && dbObjectToCheck.isDirty()){
			dirtyPos = p;
		}
	}
	/**
	 * Resets the mark, using 0 when the object is already dirty at the start.
	 */
	public void initCheckDirtyPos(DBObject dbObjectToCheck){
		this.dbObjectToCheck = dbObjectToCheck;
		this.dirtyPos = -1;
		if (dbObjectToCheck.isDirty()){
			dirtyPos = 0;
		}
	}
}
