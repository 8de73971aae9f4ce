/*
 * Lets the user pick how an Excel template report is laid out, and edits its parameters through
 * one of two sub-panels, each shown as the single tab of a tab pane. setOneFile decides which
 * sub-panel is visible. Both sub-panels are built lazily around the same Report instance.
 * dataHasChanged asks only the visible sub-panel to copy its inputs into that report, and saveData
 * then stores the report as a whole. Until setOneFile has been called, the tab pane holds no tab.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class ExcelTemplateParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Reporting.Res");

  private MyTextField jTFTemplate;
  String templateFile = null;

  private static final long serialVersionUID = 4842695358897727994L;
  Report report = null;
  ReportType reportType = null;

  private JTabbedPane tabbedPane;

  private ExcelTemplateAllParaPanel excelTemplateAllParaPanel;
  private ExcelTemplateSingleParaPanel excelTemplateSingleParaPanel;

  boolean oneFile = true;

  /**
   * Builds only the layout, so report stays null and any sub-panel created later is constructed
   * with a null report.
   */
  public ExcelTemplateParaPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public ExcelTemplateParaPanel(Report report)
  {
    try
    {
      this.report = report;
      reportType = report.getReportType();

      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }

  }

  private void jbInit() throws Exception
  {
    setLayout(new BorderLayout(0, 0));
    add(getTabbedPane());
  }

  public boolean dataHasChanged()
  {
    try
    {
      // Only the sub-panel on display copies its inputs into the report. Its own boolean result is
      // ignored, because the answer comes from the shared report below.
      if (oneFile)
        excelTemplateAllParaPanel.dataHasChanged();
      else
        excelTemplateSingleParaPanel.dataHasChanged();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // A report for which exists() is false always yields false, even after edits.
    if (report.exists())
      return report.isDirty();
    else
      return false;
  }

  public void saveData()
  {
    try
    {
      report.store();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void setOneFile(boolean b)
  {
    // Clearing every tab first keeps exactly one tab in the pane, however often the mode is
    // toggled.
    getTabbedPane().removeAll();

    oneFile = b;

    if (b)
      tabbedPane.addTab("Eine Datei f\u00FCr alle Objekte", null, 
        getExcelTemplateAllParaPanel(), null);
    else
      tabbedPane.addTab("Jedes Objekt in eigener Datei", null, 
        getExcelTemplateSingleParaPanel(), null);
  }

  protected JTabbedPane getTabbedPane()
  {
    if (tabbedPane == null)
    {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
    }
    return tabbedPane;
  }

  protected ExcelTemplateAllParaPanel getExcelTemplateAllParaPanel()
  {
    if (excelTemplateAllParaPanel == null)
    {
      // Kept in its field after the first call, so switching modes back and forth reuses the same
      // sub-panel and its unsaved inputs.
      excelTemplateAllParaPanel = new ExcelTemplateAllParaPanel(report);
    }
    return excelTemplateAllParaPanel;
  }

  protected ExcelTemplateSingleParaPanel getExcelTemplateSingleParaPanel()
  {
    if (excelTemplateSingleParaPanel == null)
    {
      excelTemplateSingleParaPanel = new ExcelTemplateSingleParaPanel(report);
    }
    return excelTemplateSingleParaPanel;
  }
}
