/*
 * Shows an address tree whose ticks mirror the report's user objects, and turns the user's ticks
 * back into report objects. The report constructor builds the tree from the report's factory, lays
 * it out and marks the objects the report already holds. dataHasChanged then creates report
 * objects for newly ticked addresses and deletes old entries that are no longer ticked. saveData
 * stores the report and clears the tree's change flags, and reload swaps in a fresh tree through
 * SwingStarter.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.AddressTreePanel;

import java.awt.BorderLayout;


public class AddressSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = 7176845655303734726L;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Built with a null factory so that jbInit has a component to add when the no-argument
   * constructor is used; the report constructor replaces it before jbInit runs.
   */
  AddressTreePanel addressTreePanel = new AddressTreePanel(null);
  DBFactory factory = null;
  Report report = null;

  public AddressSelectPanel(Report report) {
    this.report = report;
    factory = report.getDBFactory();
    try {
      addressTreePanel = new AddressTreePanel(factory);
      jbInit();
      init(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Only the layout is set up here: report and factory stay null and no marks are applied.
   */
  public AddressSelectPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(addressTreePanel, java.awt.BorderLayout.CENTER);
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
   * The old tree is removed before the new one is added, so the CENTER slot holds a single tree;
   * marks are reapplied with hasChanged false, and revalidate lays out the new component.
   */
  private void realReload() {
    remove(addressTreePanel);
    addressTreePanel = new AddressTreePanel(factory);
    add(addressTreePanel, java.awt.BorderLayout.CENTER);
    init(false);
    this.revalidate();
  }

  public void init(boolean hasChanged) {
    try {
      addressTreePanel.mark(report.userObjects(), hasChanged);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  public boolean dataHasChanged() {
    boolean ret = addressTreePanel.isChanged();
    try {
      if (ret) {
        // Starts from the report's existing entries for this panel's number; entries that are
        // still ticked are taken out of this list below, and whatever remains is deleted.
        DBObjectList<ReportObject> listOld = report.reportObjects(12);
        DBObjectList<DBObject> list = new DBObjectList<DBObject> ();

        Address address = null;
        ReportObject reportObject = null;
        int sortNo = 0;
        for (Object o :addressTreePanel.getCheckedUserObjects()) {
          if (o instanceof Address) {
            address = (Address) o;
            // Only addresses without a report object get a new one; addresses already present are
            // collected so that their entries survive the deletion.
            if (!report.containsReportObject(address)) {
              reportObject = report.createReportObject();
              reportObject.setName(address.getName());
              reportObject.setDBObject(address);
            }
            else {
              list.add(address);
            }
          }
        }
        for (DBObject db : list) {
          reportObject = report.getReportObject(db);
          if (reportObject != null) {
            listOld.remove(reportObject);
          }
        }
        // Example: the old entries are A and B, and B and C are ticked. C gets a new object, B is
        // taken out of listOld, and only A is deleted.
        listOld.removeAll();

      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }



  /**
   * Storing the report before clearing the flags means a failed store leaves the tree marked as
   * changed.
   */
  public void saveData() {
    try {
      report.store();
      addressTreePanel.setAllUnchanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
