/*
 * Shows a clearing tree whose ticks mirror the report's user objects, and turns the ticks back
 * into report objects. The report constructor builds the tree from the report's factory and marks
 * the objects the report already holds. dataHasChanged creates report objects for newly ticked
 * clearing points and deletes old entries that are no longer ticked. saveData stores the report
 * and clears the tree's change flags, and reload swaps in a fresh tree through SwingStarter.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.ClearingTreePanel;

import java.awt.BorderLayout;


public class ClearingSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = -5798535669628419504L;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Built with a null factory so the no-argument constructor has a component for jbInit to add;
   * the report constructor replaces it before jbInit.
   */
  ClearingTreePanel clearingTreePanel = new ClearingTreePanel(null);
  DBFactory factory = null;
  Report report = null;

  public ClearingSelectPanel(Report report) {
    this.report = report;
    factory = report.getDBFactory();
    try {
      clearingTreePanel = new ClearingTreePanel(factory);
      jbInit();
      init(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Only the layout is set up here: report and factory stay null and no marks are applied.
   */
  public ClearingSelectPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(clearingTreePanel, java.awt.BorderLayout.CENTER);
  }

  public void reload() {
    Thread t = new Thread() {
      @Override
	public void run() {
        realReload();
      }
    };
    SwingStarter.start(t);
  }

  /**
   * The old tree is removed first so the CENTER slot holds one tree; marks are reapplied with
   * hasChanged false before revalidate lays out the new tree.
   */
  private void realReload() {
    remove(clearingTreePanel);
    clearingTreePanel = new ClearingTreePanel(factory);
    add(clearingTreePanel, java.awt.BorderLayout.CENTER);
    init(false);
    revalidate();
  }


  public void init(boolean hasChanged) {
    try {
      clearingTreePanel.mark(report.userObjects(), hasChanged);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public boolean dataHasChanged() {
    boolean ret = clearingTreePanel.isChanged();
    try {
      if (ret) {
        // Starts from the report's existing entries for this panel's number; entries that are
        // still ticked are taken out below, and the rest are deleted.
        DBObjectList<ReportObject> listOld = report.reportObjects(14);
        DBObjectList<DBObject> list = new DBObjectList<DBObject> ();

        ClearingPoint clearingPoint = null;
        ReportObject reportObject = null;
        int sortNo = 0;
        for (Object o : clearingTreePanel.getCheckedUserObjects()) {
          if (o instanceof ClearingPoint) {
            clearingPoint = (ClearingPoint)o;
            // Only clearing points without a report object get a new one; points already present
            // are collected so their entries are kept.
            if (!report.containsReportObject(clearingPoint)) {
              reportObject = report.createReportObject();
              reportObject.setName(clearingPoint.getName());
              reportObject.setDBObject(clearingPoint);
            }
            else {
              list.add(clearingPoint);
            }
          }
        }
        for (DBObject db : list) {
          reportObject = report.getReportObject(db);
          if (reportObject != null) {
            listOld.remove(reportObject);
          }
        }
        // Example: the old entries are P and Q, and Q and R are ticked. R gets a new object, Q is
        // taken out of listOld, and only P is deleted.
        listOld.removeAll();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }


  /**
   * The report is stored before the change flags are cleared, so a failed store leaves the tree
   * marked as changed.
   */
  public void saveData() {
    try {
      report.store();
      clearingTreePanel.setAllUnchanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

}
