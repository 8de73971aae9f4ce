/*
 * Groups a channel selection panel and a structure-data-source selection panel as two tabs over
 * one report, and forwards change checks, reloads and saves to both. The sort value given to the
 * constructor picks which tab comes first. Both sub-panels are created lazily when jbInit first
 * builds the tab pane, so report is assigned before that happens.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class ChannelStructureSourceSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = -2475416281324701827L;
  private JTabbedPane tabbedPane;
  private ChannelSelectPanel channelSelectPanel;
  Report report = null;
  /**
   * The constructor replaces this default before jbInit, and getTabbedPane reads it only once,
   * while building the tabs.
   */
  int sort = SORT_OBJECT_FIRST;
  public static final int SORT_OBJECT_FIRST = 1;
  public static final int SORT_CHANNEL_FIRST = 2;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");
  private StructureDataSourceSelectPanel structureDataSourceSelectPanel;

  public ChannelStructureSourceSelectPanel(Report report, int sort) {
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
    // The data-source panel's call stays left of the ||, so it is always asked and writes its
    // ticks even when the channel panel already reported a change.
    boolean ret = getChannelSelectPanel().dataHasChanged();
    ret = getStructureDataSourceSelectPanel().dataHasChanged() || ret;
    return ret;
  }

  /**
   * Reloads and saves go to both panels in the same fixed order, whatever the tab order.
   */
  public void reload() {
    getChannelSelectPanel().reload();
    getStructureDataSourceSelectPanel().reload();
  }

  public void saveData() {
    getChannelSelectPanel().saveData();
    getStructureDataSourceSelectPanel().saveData();
  }


  private JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      // Any value other than SORT_OBJECT_FIRST puts channels first. Example: sort 1 shows data
      // sources, then channels; sort 2 shows channels, then data sources.
      if (sort == SORT_OBJECT_FIRST) {
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureDataSourceSelectPanel(), null);
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
      } else {
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureDataSourceSelectPanel(), null);
      }

    }
    // The tabs are built once and then reused, so later calls return the same pane.
    return tabbedPane;
  }

  /**
   * Each getter creates its panel from the shared report on first call and reuses it afterwards.
   */
  private ChannelSelectPanel getChannelSelectPanel() {
    if (channelSelectPanel == null) {
      channelSelectPanel = new ChannelSelectPanel(report);
    }
    return channelSelectPanel;
  }

  private StructureDataSourceSelectPanel getStructureDataSourceSelectPanel() {
    if (structureDataSourceSelectPanel == null) {
      structureDataSourceSelectPanel = new StructureDataSourceSelectPanel(report);
    }
    return structureDataSourceSelectPanel;
  }
}
