/*
 * The report designer's main panel: a toolbar with save, add and remove page, page label, PDF
 * export, from and till pickers and a range type selector, above a split pane with an object-type
 * tree and a parameter panel on the left and the scrollable page stack on the right. The
 * constructor restores the last range type and dates from InitPara, or computes a default, and
 * then loads the report's template file into a DesignMainPagePanel through DesignXMLParser when
 * the file exists and is not empty. Changing a picker or the range type runs reload, which sets
 * the dates, passes them to every page through change and stores them back. Components are built
 * lazily by their getters, so the first getter call creates and wires each one.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Para.DesignParaPanel;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;
import frontoffice.Gui.Reporting.TimeTypeSelect;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DesignPanel extends JPanel implements ActionListener {
  JPanel mainPanel = null;
  private JSplitPane splitPane;
  private DesignSelectPanel designSelectPanel;
  private JScrollPane scrollPane;
  private DesignMainPagePanel designMainPagePanel;
  private JPanel panel;
  private DesignParaPanel paraPanel;
  private JButton bSave;
  private JButton bAddPage;
  private JButton btnNewButton;
  private JLabel lPage;
  private JButton bPDF;
  /**
   * Template file of the report; it is read to build the pages and written back on save.
   */
  File file = null;
  DesignXMLParser parser = null;
  private JTabbedPane tabbedPane;

  DesignDialog dialog = null;
  DBFactory dbFactory = null;
  Report  report = null;
  private JLabel lblNewLabel;
  private JXDateTimePicker jTFFrom;
  private JLabel lblNewLabel_1;
  private JXDateTimePicker jTFTill;
  private JLabel lblNewLabel_2;
  private TimeTypeSelect timeTypeSelect;
  InitPara initPara = null;

  DesignTimeRange designTimeRange = null;
  /**
   * Start and end of the report time range in epoch milliseconds, as stored in InitPara or
   * computed as a default.
   */
  long from = 0;
  long till = 0;


  public DesignPanel(DesignDialog dialog) {
    this.report = dialog.getReport();
    this.dialog = dialog;
    this.dbFactory = dialog.getDBFactory();
    this.file = report.getTemplateFile();
    parser = new DesignXMLParser();

    if (dbFactory != null) {
      try {
        // Parameters are stored under this class's canonical name, and the same three keys are
        // written back by savePara.
        initPara = InitPara.getInitPara(dbFactory, getClass().getCanonicalName());
        int timeRangeType = initPara.getInt("TIMERANGETYPE");
        designTimeRange = DesignTimeRange.get(timeRangeType);

        from = initPara.getLong("REPORT_FROM");
        till = initPara.getLong("REPORT_TILL");



      } catch (Exception e) {
        // On failure the values read so far are kept; zero dates then fall into the default below.
        e.printStackTrace();
      }
    }
    // no usable stored range: fall back to range type 3 over the last month
    if ((from < 3600000) || (till < 360000)) {
      designTimeRange = DesignTimeRange.get(3);
      Calendar c = FODate.getCalendarMonth(0);
      till = c.getTimeInMillis();
      c.add(Calendar.MONTH,-1);
      from = c.getTimeInMillis();
    }



    // The pickers and range selector must hold values before jbInit, because building the page
    // panel reads the picker dates and selected type to parse the template.
    getJTFTill().setDate(new Date(till));
    getJTFFrom().setDate(new Date(from));
    this.getTimeTypeSelect().select(designTimeRange.getType());



    jbInit();
    init();

  }

  private void jbInit() {
    this.setLayout(new BorderLayout(0, 0));
    this.add(getMainPanel(), BorderLayout.CENTER);
  }

  /**
   * Persists the current range type and both picker dates under the keys the constructor reads;
   * any failure is only printed.
   */
  public void savePara () {
    try {
      initPara.setValue("TIMERANGETYPE", getTimeTypeSelect().getTimeType());
      initPara.setValue("REPORT_FROM",  getJTFFrom().getDate().getTime());
      initPara.setValue("REPORT_TILL",  getJTFTill().getDate().getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Guarantees at least one page, for example when there is no template or it holds no pages.
   */
  public void init() {
    if (getDesignMainPagePanel().getPageCount() == 0)  {
      addPage();
    }

  }

  protected JPanel getMainPanel() {
    if (mainPanel == null) {
      mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout(0, 0));
      mainPanel.add(getSplitPane(), BorderLayout.CENTER);
      mainPanel.add(getPanel(), BorderLayout.NORTH);
    }
    return mainPanel;
  }
  protected JSplitPane getSplitPane() {
    if (splitPane == null) {
      splitPane = new JSplitPane();
      splitPane.setLeftComponent(getTabbedPane());
      splitPane.setRightComponent(getScrollPane());
      // Left side (object tree and parameters) starts 310 pixels wide.
      splitPane.setDividerLocation(310);
    }
    return splitPane;
  }

  protected DesignParaPanel getParaPanel() {
    if (paraPanel == null) {
      paraPanel = new DesignParaPanel(dialog);
    }
    return paraPanel;
  }



  protected DesignSelectPanel getDesignSelectPanel() {
    if (designSelectPanel == null) {
      designSelectPanel = new DesignSelectPanel(this);
    }
    return designSelectPanel;
  }
  protected JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
      scrollPane.setViewportView(getDesignMainPagePanel());
    }
    return scrollPane;
  }
  protected DesignMainPagePanel getDesignMainPagePanel() {
    if (designMainPagePanel == null) {
      // Only an existing, non-empty template is parsed; otherwise an empty page panel is created
      // and filled later by init.
      if (file != null && file.exists() && file.length() > 0)   {
        FODebug.println("designMainPagePanel:"+designMainPagePanel);
        // The current picker dates and selected range type are passed in so the loaded objects are
        // built for that time range.
        designMainPagePanel = parser.getDesignMainPagePanel(dbFactory,file,true, getJTFFrom().getDate().getTime(), getJTFTill().getDate().getTime() , DesignTimeRange.get(getTimeTypeSelect().getTimeType()),null);
        designMainPagePanel.setDesignPanel(this);
      } else {
        designMainPagePanel = new DesignMainPagePanel();
        designMainPagePanel.setDesignPanel(this);
      }
    }
    return designMainPagePanel;
  }
  protected JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      // Toolbar is 80 pixels high with a null layout, so every control is positioned by its
      // setBounds call.
      panel.setPreferredSize(new Dimension(10, 80));
      panel.setLayout(null);
      panel.add(getBSave());
      panel.add(getBAddPage());
      panel.add(getBtnNewButton());
      panel.add(getLPage());
      panel.add(getBPDF());
      panel.add(getLblNewLabel());
      panel.add(getJTFFrom());
      panel.add(getLblNewLabel_1());
      panel.add(getJTFTill());
      panel.add(getLblNewLabel_2());
      panel.add(getTimeTypeSelect());
    }
    return panel;
  }

  protected JButton getBSave() {
    if (bSave == null) {
      bSave = new JButton("Speichern");
      bSave.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent arg0) {
          save();
        }
      });
      bSave.setBounds(10, 11, 124, 23);

    }
    return bSave;
  }
  protected JButton getBAddPage() {
    if (bAddPage == null) {
      bAddPage = new JButton("Seite hinzuf\u00fcgen");
      bAddPage.addActionListener(new ActionListener()  {
        public void actionPerformed(ActionEvent arg0) {



          Thread t = new Thread() {
            public void run() {
              addPage();
            }
          };
          SwingStarter.start(t);




        }
      });
      bAddPage.setBounds(147, 11, 196, 23);
    }
    return bAddPage;
  }


  /**
   * After adding a page the viewport is cleared and the page panel set again, so the scroll pane
   * lays out against the new height before scrolling to the current page.
   */
  public void addPage() {
    getDesignMainPagePanel().addPage();
    getDesignMainPagePanel().revalidate();

    FODebug.println("getDesignMainPagePanel():"+getDesignMainPagePanel().getHeight());

    getScrollPane().invalidate();
    getScrollPane().getViewport().removeAll();
    getScrollPane().setViewportView(getDesignMainPagePanel());
    getScrollPane().validate();

    scrollToCurrent();

  }

  public DesignPagePanel getCurrentDesignPagePanel() {
    DesignPagePanel ret = getDesignMainPagePanel().getCurrentPage();
    return ret;
  }

  /**
   * Same steps as addPage, after the main page panel removes a page.
   */
  public void removePage() {
    getDesignMainPagePanel().removePage();
    getDesignMainPagePanel().revalidate();

    FODebug.println("getDesignMainPagePanel():"+getDesignMainPagePanel().getHeight());

    getScrollPane().invalidate();
    getScrollPane().getViewport().removeAll();
    getScrollPane().setViewportView(getDesignMainPagePanel());
    getScrollPane().validate();

    scrollToCurrent();

  }

  /**
   * Shows the 1-based current page and the total: index 0 of 3 pages gives "Seite: 1/3"; with no
   * current page the label is empty.
   */
  public void pageChanged() {
    DesignPagePanel p = getCurrentDesignPagePanel();
    if (p != null) {
        getLPage().setText("Seite: " + (p.getIndex() +1) + "/" + getDesignMainPagePanel().getPageCount());
    } else {
      getLPage().setText("");
    }
  }


  /**
   * Shows the object in the parameter panel and switches to tab 1, the "Parameter" tab added
   * second in getTabbedPane.
   */
  public void setCurrentDesignObject (DesignObject designObject) {
    getParaPanel().setCurrentDesignObject(designObject);
    getTabbedPane().setSelectedIndex(1);
  }

  /**
   * Scrolls so the current page's top edge, its y within the page stack, is at the top of the
   * view; with no current page it scrolls to the top.
   */
  public void scrollToCurrent() {
    DesignPagePanel p = getDesignMainPagePanel().getCurrentPage();
    if (p != null) {
      getScrollPane().getVerticalScrollBar().setValue(p.getY());
    } else {
      getScrollPane().getVerticalScrollBar().setValue(0);
    }
  }

  protected JButton getBtnNewButton() {
    if (btnNewButton == null) {
      btnNewButton = new JButton("Seite entfernen");
      btnNewButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          removePage();
        }
      });
      btnNewButton.setBounds(431, 11, 162, 23);
    }
    return btnNewButton;
  }
  protected JLabel getLPage() {
    if (lPage == null) {
      lPage = new JLabel("Seite 0");
      lPage.setBounds(360, 15, 61, 14);
    }
    return lPage;
  }
  protected JButton getBPDF() {
    if (bPDF == null) {
      bPDF = new JButton("PDF");

      bPDF.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {

          storeToPDF();

        }
      });
      bPDF.setBounds(624, 8, 90, 28);
    }
    return bPDF;
  }

  /**
   * Renders all pages into a temporary PDF that is deleted when the JVM exits and opens it with
   * the desktop's default application; any failure is only printed.
   */
  public void storeToPDF() {

    try {
      DesignPDFCreator pdf = new DesignPDFCreator();
      // A temp file keeps each export separate from the template file.
      File f = File.createTempFile("pdftemp", ".pdf");
      f.deleteOnExit();
      pdf.createPdf(getDesignMainPagePanel(),f);
      Desktop.getDesktop().open(f);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the pages to the template file first, then loads that file into the report and stores
   * it; a store failure is only printed.
   */
  public void save() {
    parser.create(getDesignMainPagePanel(),file);
    report.setData(file);
    try {
      report.store();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  protected JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      tabbedPane.add("Objekte",getDesignSelectPanel());
      tabbedPane.add("Parameter",getParaPanel());

      tabbedPane.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
        }
      });


    }
    return tabbedPane;
  }

  public void reloadParaTable () {
    getParaPanel().reloadModel();
  }

  public DBFactory getDBFactory() {
    return dbFactory;

  }

  public Report getReport() {
    return report;

  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Von:");
      lblNewLabel.setBounds(10, 46, 45, 16);
    }
    return lblNewLabel;
  }
  protected JXDateTimePicker getJTFFrom() {
    if (jTFFrom == null) {
      jTFFrom = new JXDateTimePicker();
      jTFFrom.setBounds(67, 40, 178, 28);
      // Every action on the from picker runs reload through actionPerformed.
      jTFFrom.addActionListener(this);
    }
    return jTFFrom;
  }
  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel("bis:");
      lblNewLabel_1.setBounds(264, 46, 55, 16);
    }
    return lblNewLabel_1;
  }
  protected JXDateTimePicker getJTFTill() {
    if (jTFTill == null) {
      jTFTill = new JXDateTimePicker();
      jTFTill.setBounds(341, 40, 178, 28);
      // The till picker is wired the same way as the from picker.
      jTFTill.addActionListener(this);
    }
    return jTFTill;
  }
  protected JLabel getLblNewLabel_2() {
    if (lblNewLabel_2 == null) {
      lblNewLabel_2 = new JLabel("Bereich:");
      lblNewLabel_2.setBounds(538, 46, 72, 16);
    }
    return lblNewLabel_2;
  }


  protected TimeTypeSelect getTimeTypeSelect() {
    if (timeTypeSelect == null) {
      timeTypeSelect = new TimeTypeSelect(0);
      timeTypeSelect.setBounds(634, 41, 201, 26);
      // Item events go through the adapter to timeTypeSelect_itemStateChanged.
      timeTypeSelect.addItemListener(new DesignPanel_TimeTypeSelect_itemAdapter(this));

    }
    return timeTypeSelect;
  }

  /**
   * Pickers are editable only for range type 0; reload switches this for the other types.
   */
  public void setTimeEnabled (boolean flag) {
    getJTFTill().setEnabled(flag);
    getJTFFrom().setEnabled(flag);
  }


  /**
   * For a type other than 0 the dates come from the range itself and the pickers are locked; in
   * every case the page panel receives the picker dates and the parameters are saved.
   */
  public void reload() {
    // type 0 lets the user pick the dates; other types set them from the range
    if(designTimeRange.getType() != 0) {
      getJTFFrom().setDate(new Date(designTimeRange.getFrom()));
      getJTFTill().setDate(new Date(designTimeRange.getTill()));
      setTimeEnabled(false);
    } else {
      setTimeEnabled(true);
    }
    // Each page is updated to the new range through DesignMainPagePanel.change.
    getDesignMainPagePanel().change(getJTFFrom().getDate().getTime(), getJTFTill().getDate().getTime(), designTimeRange);
    savePara  ();

  }

  public void timeTypeSelect_itemStateChanged(ItemEvent e) {
    // The event for the item being deselected is ignored, so the range is rebuilt only for the
    // newly selected type.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      designTimeRange = DesignTimeRange.get(getTimeTypeSelect().getTimeType());
      reload();
    }
  }

  @Override
  public void actionPerformed(ActionEvent arg0) {
    // Fired by either date picker; applies the changed dates through reload.
    reload();

  }



}
