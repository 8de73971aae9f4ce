/*
 * Groups a channel selection panel and a structure selection panel as two tabs over one report,
 * and forwards change checks, reloads and saves to both. The sort value chosen in the constructor
 * decides which tab comes first. Sub-panels are created lazily by their getters when jbInit first
 * builds the tab pane.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class ChannelStructureSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = -2475416281324701827L;
  private JTabbedPane tabbedPane;
  private ChannelSelectPanel channelSelectPanel;
  private StructureSelectPanel structureSelectPanel;
  Report report = null;
  /**
   * The constructor overwrites this default before jbInit, so the caller's sort is the one
   * getTabbedPane reads.
   */
  int sort = SORT_OBJECT_FIRST;
  public static final int SORT_OBJECT_FIRST = 1;
  public static final int SORT_CHANNEL_FIRST = 2;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");

  public ChannelStructureSelectPanel(Report report, int sort) {
    this.sort = sort;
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
    // The structure panel's call stays left of the ||, so it still writes its ticks when the
    // channel panel has already returned true.
    boolean ret = getChannelSelectPanel().dataHasChanged();
    ret = getStructureSelectPanel().dataHasChanged() || ret;
    return ret;
  }

  /**
   * Both panels rebuild their trees from the report.
   */
  public void reload() {
    getChannelSelectPanel().reload();
    getStructureSelectPanel().reload();
  }

  /**
   * Saves are forwarded in a fixed order, channels first, whatever the tab order.
   */
  public void saveData() {
    getChannelSelectPanel().saveData();
    getStructureSelectPanel().saveData();
  }


  private JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      // Any value other than SORT_OBJECT_FIRST puts channels first. Example: sort 1 gives
      // structure, then channels; sort 2 or any other value gives channels, then structure.
      if (sort == SORT_OBJECT_FIRST) {
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureSelectPanel(), null);
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
      } else {
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureSelectPanel(), null);
      }

    }
    return tabbedPane;
  }

  /**
   * Each getter creates its panel from the shared report on first call and reuses that instance
   * afterwards.
   */
  private ChannelSelectPanel getChannelSelectPanel() {
    if (channelSelectPanel == null) {
      channelSelectPanel = new ChannelSelectPanel(report);
    }
    return channelSelectPanel;
  }

  private StructureSelectPanel getStructureSelectPanel() {
    if (structureSelectPanel == null) {
      structureSelectPanel = new StructureSelectPanel(report);
    }
    return structureSelectPanel;
  }
}
