/*
 * Groups the channel, MPSelectPanel and structure-data-source selection panels as tabs over one
 * report, and forwards change checks, reloads and saves to all three. The sort value passed to the
 * constructor picks the tab order. SORT_OBJECT_FIRST puts the data sources first, and any other
 * value puts channels first. Sub-panels are created lazily when the tab pane is first built.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;


public class ChannelMeasureSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = -2475416281324701827L;
  private JTabbedPane tabbedPane;
  private ChannelSelectPanel channelSelectPanel;
  private MPSelectPanel measurePosSelectPanel;
  Report report = null;
  /**
   * This initialiser is overwritten by the constructor, which assigns sort before jbInit so that
   * getTabbedPane reads the caller's choice.
   */
  int sort = SORT_OBJECT_FIRST;
  public static final int SORT_OBJECT_FIRST = 1;
  public static final int SORT_CHANNEL_FIRST = 2;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Reporting.Res");
  private StructureDataSourceSelectPanel structureDataSourceSelectPanel;

  public ChannelMeasureSelectPanel(Report report, int sort) {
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
    // Each panel's call stays left of the ||, so all three panels write their ticks into the
    // report even after an earlier panel returns true.
    boolean ret = getChannelSelectPanel().dataHasChanged();
    ret = getMeasurePosSelectPanel().dataHasChanged() || ret;
    ret = getStructureDataSourceSelectPanel().dataHasChanged() || ret;
    return ret;
  }

  /**
   * Reloads go to all three panels regardless of which tab is showing.
   */
  public void reload() {
    getChannelSelectPanel().reload();
    getMeasurePosSelectPanel().reload();
    getStructureDataSourceSelectPanel().reload();
  }

  public void saveData() {
    getChannelSelectPanel().saveData();
    getMeasurePosSelectPanel().saveData();
    getStructureDataSourceSelectPanel().saveData();
  }


  private JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      // Any value other than SORT_OBJECT_FIRST, not only SORT_CHANNEL_FIRST, takes the else
      // branch. Example: sort 2 gives the tab order channels, MP, sources; sort 1 reverses it.
      if (sort == SORT_OBJECT_FIRST) {
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureDataSourceSelectPanel(), null);
        tabbedPane.addTab(res.getString("messstellen"), null,
                          getMeasurePosSelectPanel(), null);
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
      } else {
        tabbedPane.addTab(res.getString("kanaele"), null, getChannelSelectPanel(),
                          null);
        tabbedPane.addTab(res.getString("messstellen"), null,
                          getMeasurePosSelectPanel(), null);
        tabbedPane.addTab(res.getString("objektquellen"), null,
                          getStructureDataSourceSelectPanel(), null);
      }
    }
    // Because the pane is built only once, changing sort afterwards has no effect on the tab
    // order.
    return tabbedPane;
  }

  /**
   * Each getter creates its panel from the shared report on first call and returns that same
   * instance afterwards.
   */
  private ChannelSelectPanel getChannelSelectPanel() {
    if (channelSelectPanel == null) {
      channelSelectPanel = new ChannelSelectPanel(report);
    }
    return channelSelectPanel;
  }

  private MPSelectPanel getMeasurePosSelectPanel() {
    if (measurePosSelectPanel == null) {
      measurePosSelectPanel = new MPSelectPanel(report);
    }
    return measurePosSelectPanel;
  }

  private StructureDataSourceSelectPanel getStructureDataSourceSelectPanel() {
    if (structureDataSourceSelectPanel == null) {
      structureDataSourceSelectPanel = new StructureDataSourceSelectPanel(report);
    }
    return structureDataSourceSelectPanel;
  }
}
