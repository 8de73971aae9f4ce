/*
 * Shows the structure tree with the report's current user objects ticked and turns the user's
 * ticks back into report objects. dataHasChanged compares the ticked Structure entries with the
 * report, creates report objects for new ticks and hands the old objects that are no longer ticked
 * to removeAll. saveData then stores the report and clears the tree's change flags. A click with
 * any button but the first syncs and stores pending ticks, opens a filter dialog and adds the
 * structures it returns.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class StructureSelectPanel extends DBInputPanel {

	private static final long serialVersionUID = -2344648419544252375L;

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Placeholder tree with a null factory; the report constructor replaces it, while the
	 * no-argument constructor keeps it.
	 */
	StructureTreePanel structureTreePanel = new StructureTreePanel(
		(DBFactory) null);

	DBFactory factory = null;

	Report report = null;

	boolean noChildMode = false;

	public StructureSelectPanel(Report report) {

		this.report = report;
		this.factory = report.getDBFactory();

		try {
			// For the monthly and yearly EWE report types init uses markNoChilds instead of mark;
			// the flag has to be set before init(false) below reads it.
			if (report.getType() == ReportType.EWE_MONTH
				|| report.getType() == ReportType.EWE_YEAR) {
				this.setNoChildMode(true);
			}

			structureTreePanel = new StructureTreePanel(factory);
			structureTreePanel.getTree().setToolTipText(
				"Rechte Maustaste für Auswwahl-Clipboard");

			structureTreePanel.getTree().addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
						if (e.getButton() != MouseEvent.BUTTON1) {
							openFilterDialog();
						}
					}

				} );

			jbInit();
			init(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public StructureSelectPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 *
	 * @throws java.lang.Exception
	 */
	void jbInit() throws Exception {

		this.setLayout(borderLayout1);
		add(structureTreePanel, BorderLayout.CENTER);

	}

	/**
	 * reload.
	 */
	public void reload() {
		Thread t = new Thread() {
			public void run() {
				realReload();
			}
		};
		SwingStarter.start(t);
	}

	/**
	 * realReload.
	 */
	private void realReload() {

		// The old tree is dropped and a new one built and re-marked from the report, so unsaved
		// ticks in the old tree are lost; the mouse listener must be added again because it
		// belonged to the old tree.
		remove(structureTreePanel);
		structureTreePanel = new StructureTreePanel(factory);
		structureTreePanel.getTree().setToolTipText(
			"Rechte Maustaste für Auswwahl-Clipboard");

		structureTreePanel.getTree().addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
					if (e.getButton() != MouseEvent.BUTTON1) {
						openFilterDialog();
					}
				}

			} );
		add(structureTreePanel, BorderLayout.CENTER);
		init(false);
		this.revalidate();
	}
	/**
	 * Init tree mit markierungen.
	 *
	 * @param hasChanged boolean
	 *
	 */
	public void init(boolean hasChanged) {

		try {
			if (noChildMode) {
				structureTreePanel.markNoChilds(report.userObjects());
			} else {
				structureTreePanel.mark(report.userObjects(), hasChanged);
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hat sich der Baum geaendert?
	 */
	public boolean dataHasChanged() {

		boolean ret = structureTreePanel.isChanged();

		try {

			if (ret) {

				// Fetched before any new report object is created below, so listOld holds only
				// objects that existed before this call and new ones can never be passed to
				// removeAll.
				DBObjectList<ReportObject> listOld = report
					.reportObjects(58);

				DBObjectList<DBObject> list = new DBObjectList<DBObject>();

				Structure structure = null;

				ReportObject reportObject = null;

				java.util.ArrayList<Object> objects = structureTreePanel.getCheckedUserObjects();

				for (Object o : objects) {
					if (o instanceof Structure) {
						structure = (Structure) o;
						// Worked case: the report holds A and B and the user ticks B and C. C gets
						// a new report object; B goes to list, its object is taken out of listOld
						// in the next loop, and only A's object reaches removeAll.
						if (!report.containsReportObject(structure)) {
							reportObject = report.createReportObject();

							reportObject.setName(structure.getName());
							reportObject.setDBObject(structure);
						} else {
							list.add(structure);
						}
					}
				}

				for (Object o : list) {
					DBObject db = (DBObject) o;
					reportObject = report.getReportObject(db);
					if (reportObject != null) {
						listOld.remove(reportObject);
					}
				}

				listOld.removeAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The tree's change flag is returned even when syncing threw partway.
		return ret;
	}

	/**
	 * Baum speichern.
	 */
	public void saveData() {

		try {
			report.store();
			// The flags are cleared only after store succeeds; if store throws, the tree still
			// reports changes on the next check.
			structureTreePanel.setAllUnchanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isNoChildMode() {
		return noChildMode;
	}

	public void setNoChildMode(boolean noChildMode) {
		this.noChildMode = noChildMode;
	}

	/**
	 * saveCurrentTree.
	 */
	public void saveCurrentTree() {
		if (dataHasChanged()) {
			saveData();
		}

	}

	/**
	 * openFilterDialog.
	 */
	public void openFilterDialog() {
		// Pending ticks are synced and stored first, because init(true) below re-marks the tree
		// from the report and would otherwise overwrite them.
		saveCurrentTree();

		FilterStructureDialog dialog =
			new FilterStructureDialog(getFrame(), report);
		dialog.setLocation(getFrame().getX() + 200, getFrame().getY() + 50);
		dialog.setVisible(true);

		ReportObject reportObject = null;


		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			for (Object o : dialog.structures()) {
				Structure structure = (Structure) o;
				if (!report.containsReportObject(structure)) {
					reportObject = report.createReportObject();
					reportObject.setName(structure.getName());
					reportObject.setDBObject(structure);
					// Each new object is stored at once rather than left for saveData.
					reportObject.store();
				}
			}
			init(true);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
