/*
 * Groups the address, structure and clearing selection panels as tabs over one shared report, and
 * forwards dataHasChanged, reload and saveData to each of them. Each sub-panel is created lazily
 * by its getter. That first happens in the constructor, when jbInit builds the tab pane, so report
 * must already be set by then.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class AddressStructureClearingSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = -2475416281324701827L;
  private JTabbedPane tabbedPane;
  private AddressSelectPanel addressSelectPanel;
  private StructureSelectPanel structureSelectPanel;
  Report report = null;
  static ResourceBundle res = ResourceBundle.getBundle(
    "res.frontoffice.Gui.Reporting.Res");
  private ClearingSelectPanel clearingSelectPanel;

  public AddressStructureClearingSelectPanel(Report report) {
    this.report = report;
    jbInit();
  }


  private void jbInit() {
    setLayout(new BorderLayout(0, 0));
    add(getTabbedPane());
  }



  /**
   * Every panel is asked, so each copies its ticks into the report.
   */
  public boolean dataHasChanged() {
    // Each sub-panel's call sits to the left of the ||, so short-circuiting never skips it. If ret
    // came first, a true from the address panel would stop the other panels from writing their
    // ticks.
    boolean ret = getAddressSelectPanel().dataHasChanged();
	ret = getStructureSelectPanel().dataHasChanged() || ret;
	ret = getClearingSelectPanel().dataHasChanged() || ret;
	return ret;
  }

  /**
   * Each sub-panel hands its own rebuild to SwingStarter, so the three panels are refreshed
   * independently.
   */
  public void reload() {
    getAddressSelectPanel().reload();
    getStructureSelectPanel().reload();
    getClearingSelectPanel().reload();
  }

  /**
   * Saves run in tab order, and each sub-panel catches and prints its own failures, so one failing
   * save does not stop the others.
   */
  public void saveData() {
    getAddressSelectPanel().saveData();
    getStructureSelectPanel().saveData();
    getClearingSelectPanel().saveData();
  }


  /**
   * The tabs are built once, in a fixed order of addresses, structure and clearing; their titles
   * come from the Res bundle.
   */
  private JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      tabbedPane.addTab(res.getString("adressen"), null, getAddressSelectPanel(), null);
      tabbedPane.addTab(res.getString("objekte"), null, getStructureSelectPanel(), null);
      tabbedPane.addTab(res.getString("kostenstellen"), null, getClearingSelectPanel(),
                        null);
    }
    return tabbedPane;
  }

  /**
   * The lazy getters make the tab pane and the forwarding methods share one instance per panel.
   */
  private AddressSelectPanel getAddressSelectPanel() {
    if (addressSelectPanel == null) {
      addressSelectPanel = new AddressSelectPanel(report);
    }
    return addressSelectPanel;
  }

  private StructureSelectPanel getStructureSelectPanel() {
    if (structureSelectPanel == null) {
      structureSelectPanel = new StructureSelectPanel(report);
    }
    return structureSelectPanel;
  }

  private ClearingSelectPanel getClearingSelectPanel() {
    if (clearingSelectPanel == null) {
      clearingSelectPanel = new ClearingSelectPanel(report);
    }
    return clearingSelectPanel;
  }
}
