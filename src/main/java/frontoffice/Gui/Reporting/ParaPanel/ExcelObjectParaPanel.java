/*
 * Provides a Swing form for the parameters of a Report that fills an Excel template: the template
 * file, sheet number, first data row, date column, the cells for name, period start, period end
 * and build date, eight measure-type choices and several flags. The Report constructor keeps the
 * report and its DBFactory, builds the widgets in jbInit, then copies the stored parameters into
 * them in init. dataHasChanged copies the widget values back into the report, and saveData stores
 * it. loadFile imports a chosen template file into the report, and loadJRXML writes the report's
 * stored data back out to a file.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The report's parameter map holds the lasting state; widgets keep edits only until dataHasChanged
 * writes them back. Every widget is built lazily by a protected getter and placed with fixed pixel
 * bounds.
 */
public class ExcelObjectParaPanel extends DBInputPanel {
  /**
   * Loaded once when the class is initialised and shared by all instances; getString throws
   * MissingResourceException if a key is absent.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  private MyTextField jTFTemplate;

  /**
   * Only set from the TEMPLATE parameter in init, where a non-null value is copied into the
   * template text field.
   */
  String    templateFile = null;

  private static final long serialVersionUID = 4842695358897727994L;
  /**
   * Set only by the Report constructor; init, dataHasChanged, loadFile, saveData and loadJRXML all
   * read or write this object.
   */
  Report   report = null;
  JLabel jLabel3 = new JLabel();
  ReportType reportType = null;
  private JLabel lblNewLabel;
  private RTIntField rtSheetNr;
  private JLabel lblNewLabel_1;
  private JLabel lblStartInZeile;
  private RTIntField rtStartRow;
  private JLabel lbln;
  private JLabel lblSpalteDatum;
  private SelectExcelColumn rtColumnDate;
  private JLabel lblNewLabel_3;
  private JLabel lblNewLabel_4;
  private SelectExcelColumn sName;
  private RTIntField rtName;
  private JLabel lblNewLabel_5;
  private SelectExcelColumn sFrom;
  private JLabel lblVon;
  private RTIntField rFrom;
  private SelectExcelColumn sTill;
  private JLabel lblBis;
  private RTIntField rtTill;
  private JCheckBox cbStartPeriod;
  /**
   * Set to true when loadFile imports a new template and reset by saveData, so dataHasChanged
   * reports a change even if the report itself is not marked dirty.
   */
  boolean   hasChanged = false;
  private JLabel lblNewLabel_6;
  private JLabel lblErstellt;
  private SelectExcelColumn sBuildDate;
  private RTIntField rtBuildDate;
  /**
   * Must be assigned before jbInit runs, because each measure-type selector is constructed with
   * this factory.
   */
  DBFactory factory = null;
  private MeasureTypeSelect measureTypeSelect1;
  private JLabel lblNewLabel_2;
  private MeasureTypeSelect measureTypeSelect2;
  private MeasureTypeSelect measureTypeSelect3;
  private MeasureTypeSelect measureTypeSelect4;
  private MeasureTypeSelect measureTypeSelect5;
  private JCheckBox cbTabMinValues;
  private JCheckBox cbTabMaxValues;
  private MeasureTypeSelect measureTypeSelect6;
  private JCheckBox getCbFullMonth;
  /**
   * Holds the PARA_FULL_MONTH flag read in init until it is applied to the full-month checkbox at
   * the end of init.
   */
  boolean   fullMonth = false;
  private MeasureTypeSelect measureTypeSelect7;
  private MeasureTypeSelect measureTypeSelect8;
  private JCheckBox cbUseObjectPeriod;
  

  /**
   * Builds the widgets without a report: factory is still null when the measure-type selectors are
   * created, and init is not called, so no parameters are loaded.
   */
  public ExcelObjectParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * The order matters: report and factory are set first so jbInit can hand the factory to the
   * selectors, and init needs the widgets that jbInit creates. Any exception is printed and leaves
   * the panel partly set up.
   */
  public ExcelObjectParaPanel(Report r) {
    try {
      report = r;
      factory = r.getDBFactory();
      reportType = r.getReportType();
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Reads each parameter, replaces missing or out-of-range values with defaults and pushes the
   * results into the widgets. Defaults depend on report.exists(): a new report gets a usable
   * layout, while an existing one keeps 0 in its column and start-row fields.
   */
  public void init() {
    try {
      // Eight measure-type ids, one per selector; dataHasChanged stores 0 for a selector with
      // nothing chosen.
      long mtId1 = report.getParaLong("PARA_MEASURETYP_1");
      long mtId2 = report.getParaLong("PARA_MEASURETYP_2");
      long mtId3 = report.getParaLong("PARA_MEASURETYP_3");
      long mtId4 = report.getParaLong("PARA_MEASURETYP_4");
      long mtId5 = report.getParaLong("PARA_MEASURETYP_5");
      long mtId6 = report.getParaLong("PARA_MEASURETYP_6");
      long mtId7 = report.getParaLong("PARA_MEASURETYP_7");
      long mtId8 = report.getParaLong("PARA_MEASURETYP_8");

      // Each id is resolved through the factory, and the resulting object, whatever it is for an
      // id of 0, is handed to the matching selector.
      MeasureType mt1 = MeasureType.get(factory, mtId1);
      MeasureType mt2 = MeasureType.get(factory, mtId2);
      MeasureType mt3 = MeasureType.get(factory, mtId3);
      MeasureType mt4 = MeasureType.get(factory, mtId4);
      MeasureType mt5 = MeasureType.get(factory, mtId5);
      MeasureType mt6 = MeasureType.get(factory, mtId6);
      MeasureType mt7 = MeasureType.get(factory, mtId7);
      MeasureType mt8 = MeasureType.get(factory, mtId8);
      getMeasureTypeSelect1().select(mt1);
      getMeasureTypeSelect2().select(mt2);
      getMeasureTypeSelect3().select(mt3);
      getMeasureTypeSelect4().select(mt4);
      getMeasureTypeSelect5().select(mt5);
      getMeasureTypeSelect6().select(mt6);
      getMeasureTypeSelect7().select(mt7);
      getMeasureTypeSelect8().select(mt8);
      
      templateFile = report.getPara("TEMPLATE");
      if(templateFile != null) {
        getJTFTemplate().setText(templateFile);
      }
      fullMonth = report.getParaBoolean("PARA_FULL_MONTH");
      getCbUseObjectPeriod().setSelected(report.getParaBoolean("USE_OBJECT_PERIOD"));
      // Sheet numbers start at 1, so 0 or a negative value becomes 1.
      int n = report.getParaInt("SHEET_NR");
      if(n <= 0) {
        n = 1;
      }
      // A value of 0 or below becomes 2 for a new report and 0 for an existing one; for example a
      // new report with ROW_START 0 shows 2.
      int rowStart = report.getParaInt("ROW_START");
      if(rowStart <= 0) {
        if(report.exists()) {
          rowStart = 0;
        }
        else {
          rowStart = 2;
        }
      }
      // Column defaults follow the same rule as the start row: a new report gets date 1, name 1,
      // from 2, till 3 and build date 4, while an existing report gets 0.
      int colDate = report.getParaInt("COLUMN_DATE");
      if(colDate <= 0) {
        if(report.exists()) {
          colDate = 0;
        }
        else {
          colDate = 1;
        }
      }
      int colName = report.getParaInt("NAME_COLUMN");
      if(colName <= 0) {
        if(report.exists()) {
          colName = 0;
        }
        else {
          colName = 1;
        }
      }
      // The row of each single cell (name, from, till, build date) is forced to at least 1 whether
      // or not the report exists; for example NAME_ROW 0 or -3 becomes 1.
      int rowName = report.getParaInt("NAME_ROW");
      if(rowName < 1) {
        rowName = 1;
      }
      int colFrom = report.getParaInt("FROM_COLUMN");
      if(colFrom <= 0) {
        if(report.exists()) {
          colFrom = 0;
        }
        else {
          colFrom = 2;
        }
      }
      int rowFrom = report.getParaInt("FROM_ROW");
      if(rowFrom < 1) {
        rowFrom = 1;
      }
      int colTill = report.getParaInt("TILL_COLUMN");
      if(colTill <= 0) {
        if(report.exists()) {
          colTill = 0;
        }
        else {
          colTill = 3;
        }
      }
      int rowTill = report.getParaInt("TILL_ROW");
      if(rowTill < 1) {
        rowTill = 1;
      }
      
      int colBuild = report.getParaInt("BUILD_DATE_COLUMN");
      if(colBuild <= 0) {
        if(report.exists()) {
          colBuild = 0;
        }
        else {
          colBuild = 4;
        }
      }
      int rowBuild = report.getParaInt("BUILD_DATE_ROW");
      if(rowBuild < 1) {
        rowBuild = 1;
      }
      // Only now are the computed values written into the widgets, after every default has been
      // applied.
      getRtSheetNr().setValue(n);
      getRtStartRow().setValue(rowStart);
      getRtColumnDate().select(colDate);
      getSName().select(colName);
      getRtName().setValue(rowName);
      getSFrom().select(colFrom);
      getRtFrom().setValue(rowFrom);
      getSTill().select(colTill);
      getRtTill().setValue(rowTill);
      getSBuildDate().select(colBuild);
      getRtBuildDate().setValue(rowBuild);
      getCbTabMinValues().setSelected(report.getParaBoolean("PARA_TAB_MIN_VALUES"));
      getCbTabMaxValues().setSelected(report.getParaBoolean("PARA_TAB_MAX_VALUES"));
      getCbStartPeriod().setSelected(report.getParaBoolean("USE_START_PERIOD"));
      getGetCbFullMonth().setSelected(fullMonth);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Creates the fixed labels and the two buttons and adds every lazily built widget to the panel.
   */
  private void jbInit() throws Exception {
    // Null layout: every component relies on its own setBounds call, so moving a widget means
    // editing its coordinates in its getter.
    setLayout(null);

    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText("Excelvorlage:");
    jLabel3.setBounds(new Rectangle(18, 22, 302, 23));
    add(jLabel3);
    add(getJTFTemplate());
    
    JButton jBSelect = new JButton(res.getString("auswahl"));
    jBSelect.setFont(MyFont.getDefault());
    // The selection button imports a template into the report through loadFile.
    jBSelect.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent arg0)  {
          loadFile();
      }
    });
    jBSelect.setBounds(18, 73, 112, 23);
    add(jBSelect);
    
    JButton jBLoadJRXML = new JButton(res.getString("excel_template_exportieren"));
    jBLoadJRXML.setFont(MyFont.getDefault());
    // The export button writes the report's stored template data to a file through loadJRXML.
    jBLoadJRXML.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent arg0)  {
          loadJRXML();
      }
    });
    jBLoadJRXML.setBounds(18, 133, 234, 23);
    add(jBLoadJRXML);
    add(getLblNewLabel());
    add(getRtSheetNr());
    add(getLblNewLabel_1());
    add(getLblStartInZeile());
    add(getRtStartRow());
    add(getLbln());
    add(getLblSpalteDatum());
    add(getRtColumnDate());
    add(getLblNewLabel_3());
    add(getLblNewLabel_4());
    add(getSName());
    add(getRtName());
    add(getLblNewLabel_5());
    add(getSFrom());
    add(getLblVon());
    add(getRtFrom());
    add(getSTill());
    add(getLblBis());
    add(getRtTill());
    add(getCbStartPeriod());
    add(getLblNewLabel_6());
    add(getLblErstellt());
    add(getSBuildDate());
    add(getRtBuildDate());
    add(getMeasureTypeSelect1());
    add(getLblNewLabel_2());
    add(getMeasureTypeSelect2());
    add(getMeasureTypeSelect3());
    add(getMeasureTypeSelect4());
    add(getMeasureTypeSelect5());
    add(getCbTabMinValues());
    add(getCbTabMaxValues());
    add(getMeasureTypeSelect6());
    add(getGetCbFullMonth());
    add(getMeasureTypeSelect7());
    add(getMeasureTypeSelect8());
    add(getCbUseObjectPeriod());
  }

  @Override
  public boolean dataHasChanged() {
    try {
      report.setPara("TEMPLATE", jTFTemplate.getText());
      report.setPara("SHEET_NR", getRtSheetNr().getValue());
      report.setPara("ROW_START", getRtStartRow().getValue());
      report.setPara("COLUMN_DATE", getRtColumnDate().getValue());
      report.setPara("NAME_COLUMN", getSName().getValue());
      report.setPara("NAME_ROW", getRtName().getValue());
      report.setPara("FROM_COLUMN", getSFrom().getValue());
      report.setPara("FROM_ROW", getRtFrom().getValue());
      report.setPara("TILL_COLUMN", getSTill().getValue());
      report.setPara("TILL_ROW", getRtTill().getValue());
      report.setPara("USE_START_PERIOD", getCbStartPeriod().isSelected());
      report.setPara("BUILD_DATE_COLUMN", getSBuildDate().getValue());
      report.setPara("BUILD_DATE_ROW", getRtBuildDate().getValue());
      report.setPara("PARA_FULL_MONTH", getGetCbFullMonth().isSelected());
      report.setPara("USE_OBJECT_PERIOD", getCbUseObjectPeriod().isSelected());
      // A selector with no measure type stores 0L, which init later passes to MeasureType.get for
      // that slot.
      if(getMeasureTypeSelect1().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_1", getMeasureTypeSelect1().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_1", 0L);
      if(getMeasureTypeSelect2().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_2", getMeasureTypeSelect2().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_2", 0L);
      if(getMeasureTypeSelect3().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_3", getMeasureTypeSelect3().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_3", 0L);
      if(getMeasureTypeSelect4().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_4", getMeasureTypeSelect4().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_4", 0L);
      if(getMeasureTypeSelect5().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_5", getMeasureTypeSelect5().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_5", 0L);
      if(getMeasureTypeSelect6().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_6", getMeasureTypeSelect6().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_6", 0L);
      if(getMeasureTypeSelect7().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_7", getMeasureTypeSelect7().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_7", 0L);
      if(getMeasureTypeSelect8().getMeasureType() != null)
        report.setPara("PARA_MEASURETYP_8", getMeasureTypeSelect8().getMeasureType().getid());
      else
        report.setPara("PARA_MEASURETYP_8", 0L);
      report.setPara("PARA_TAB_MIN_VALUES", getCbTabMinValues().isSelected());
      report.setPara("PARA_TAB_MAX_VALUES", getCbTabMaxValues().isSelected());

    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    if(report.exists()) {
      if(report.isDirty() || hasChanged) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Lets the user pick an Excel template and imports it into the report. The dialog starts at the
   * current template path if that file exists, otherwise at File.separator.
   */
  public void loadFile() {
    String root = File.separator;
    String s = getJTFTemplate().getText();
    if(s != null && s.length() > 0) {
      File r = new File(s);
      if(r.exists()) {
        root = r.getPath();
      }
    }
    
    // selectFile returns an empty string, not null, when the dialog is cancelled, so the exists
    // check below is what filters out a cancel.
    String fileName = selectFile(getFrame(), root);
    if(fileName != null) {
      File f = new File(fileName);
      
      // Only an existing file is taken: it marks the panel changed, is handed to report.setData
      // and its path is shown in the text field.
      if(f != null && f.exists()) {
        hasChanged = true;
        report.setData(f);
        jTFTemplate.setText(fileName);
      }
    }
  }
  
  /**
   * Shows a modal open dialog filtered to the extensions xls, xlt, xlsx and xltx, accepting files
   * only. It returns the absolute path of the approved file, or an empty string when the user
   * cancels or closes the dialog.
   */
  public static String selectFile(JFrame frame, String root) {
      String ret = "";
      JFileChooser chooser = new JFileChooser();
      chooser.setCurrentDirectory(new File(root));
      FileFilter filter = new FileNameExtensionFilter("Excel", "xls", "xlt", "xlsx", "xltx");
      chooser.setFileFilter(filter);
      chooser.setDialogTitle("Datei auswählen");
      chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
      // 0 is the value of JFileChooser.OPEN_DIALOG.
      chooser.setDialogType(0);

      int returnVal = chooser.showOpenDialog(frame);

      Point p = Toolbox.getDefaultPosition(frame, chooser);
      if(p != null)  {
        chooser.setLocation(p);
      }
      if(returnVal == JFileChooser.APPROVE_OPTION) {
          ret = chooser.getSelectedFile().getAbsolutePath();
      }
      chooser.setVisible(false);
      chooser = null;
      return ret;
  }
  
  /**
   * Persists the report with all parameters and imported data, then clears hasChanged so the next
   * dataHasChanged depends only on the report's dirty state. A failure is printed and hasChanged
   * stays set.
   */
  public void saveData() {
    try {
      report.store();
      hasChanged = false;
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

    /**
     * Same lazy pattern as every getter below: the widget is created and positioned on the first
     * call and reused afterwards.
     */
    protected MyTextField getJTFTemplate() {
        if(jTFTemplate == null) {
            jTFTemplate = new MyTextField();
            jTFTemplate.setBounds(18, 44, 551, 25);
        }
        return jTFTemplate;
    }
    
    
    /**
     * Exports the report's stored data to a file chosen via Toolbox.selectFile. The extension is
     * taken from the current template path so the exported copy keeps the template's format, with
     * xls as the default.
     */
    public void loadJRXML() {
      try {
        String root = File.separator;
        String suffix = "xls";
        
        String s = getJTFTemplate().getText();
        if(s != null && s.length() > 0) {
          File r = new File(s);
          if(r.exists()) {
            root = r.getPath();
          }
          // The suffix is whatever follows the last dot; for "C:\t\a.xlsx" the last dot is at
          // position 8 and the suffix is "xlsx". A path with no dot, or only a leading dot, keeps
          // "xls".
          int pos = s.lastIndexOf(".");
          if(pos > 0) {
            suffix = s.substring(pos + 1);
          }
        }
        String fileName = Toolbox.selectFile(getFrame(), root);
        // Appends the suffix only if it is missing: with suffix "xlsx", a chosen "out" becomes
        // "out.xlsx" and "out.xlsx" stays unchanged.
        if(!fileName.endsWith("." + suffix)) {
          fileName = fileName + "." + suffix;
        }
        File file = new File(fileName);
        // FileOutputStream replaces the contents of an existing file of that name.
        FileOutputStream o = new FileOutputStream(file);
        o.write(report.getData());
        o.flush();
        o.close();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }
    protected JLabel getLblNewLabel() {
      if(lblNewLabel == null) {
        lblNewLabel = new JLabel(res.getString("tabellenblatt_"));
        lblNewLabel.setFont(MyFont.getDefault());
        lblNewLabel.setBounds(18, 184, 126, 14);
      }
      return lblNewLabel;
    }
    protected RTIntField getRtSheetNr() {
      if(rtSheetNr == null) {
        // Constructed with the arguments 1 and 100, next to a "[1-n]" hint label.
        rtSheetNr = new RTIntField(1, 100);
        rtSheetNr.setBounds(154, 179, 41, 24);
      }
      return rtSheetNr;
    }
    protected JLabel getLblNewLabel_1() {
      if(lblNewLabel_1 == null) {
        lblNewLabel_1 = new JLabel("[1-n]");
        lblNewLabel_1.setBounds(205, 184, 46, 14);
      }
      return lblNewLabel_1;
    }
    protected JLabel getLblStartInZeile() {
      if(lblStartInZeile == null) {
        lblStartInZeile = new JLabel(res.getString("start_in_zeile_"));
        lblStartInZeile.setFont(MyFont.getDefault());
        lblStartInZeile.setBounds(18, 214, 126, 14);
      }
      return lblStartInZeile;
    }
    protected RTIntField getRtStartRow() {
      if(rtStartRow == null) {
        // Unlike the other row fields this one is built with no arguments, which lets it show the
        // 0 that init keeps for an existing report.
        rtStartRow = new RTIntField();
        rtStartRow.setBounds(154, 209, 41, 24);
      }
      return rtStartRow;
    }
    protected JLabel getLbln() {
      if(lbln == null) {
        lbln = new JLabel("[1-n]");
        lbln.setBounds(205, 214, 46, 14);
      }
      return lbln;
    }
    protected JLabel getLblSpalteDatum() {
      if(lblSpalteDatum == null) {
        lblSpalteDatum = new JLabel(res.getString("spalte_datum_"));
        lblSpalteDatum.setFont(MyFont.getDefault());
        lblSpalteDatum.setBounds(18, 244, 126, 14);
      }
      return lblSpalteDatum;
    }
    protected SelectExcelColumn getRtColumnDate() {
      if(rtColumnDate == null) {
        rtColumnDate = new SelectExcelColumn();
        // Item listeners receive both a DESELECTED and a SELECTED event when the choice changes;
        // filtering on SELECTED makes selectDateChanged run once per change.
        rtColumnDate.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            if(e.getStateChange() == ItemEvent.SELECTED) {
              selectDateChanged();
            }
          }
        });
        rtColumnDate.setBounds(154, 239, 78, 24);
      }
      return rtColumnDate;
    }
    
    
    protected JLabel getLblNewLabel_3() {
      if(lblNewLabel_3 == null) {
        lblNewLabel_3 = new JLabel(res.getString("name_"));
        lblNewLabel_3.setFont(MyFont.getDefault());
        lblNewLabel_3.setBounds(274, 186, 60, 14);
      }
      return lblNewLabel_3;
    }
    protected JLabel getLblNewLabel_4() {
      if(lblNewLabel_4 == null) {
        lblNewLabel_4 = new JLabel(res.getString("zeile"));
        lblNewLabel_4.setBounds(435, 156, 46, 14);
      }
      return lblNewLabel_4;
    }
    protected SelectExcelColumn getSName() {
      if(sName == null) {
        sName = new SelectExcelColumn();
        sName.setBounds(334, 181, 78, 24);
      }
      return sName;
    }
    protected RTIntField getRtName() {
      if(rtName == null) {
        // Name, from, till and build-date rows all use the arguments 1 and 65000, matching the
        // clamp to at least 1 in init.
        rtName = new RTIntField(1, 65000);
        rtName.setBounds(427, 181, 41, 24);
      }
      return rtName;
    }
    protected JLabel getLblNewLabel_5() {
      if(lblNewLabel_5 == null) {
        lblNewLabel_5 = new JLabel(res.getString("spalte"));
        lblNewLabel_5.setBounds(334, 156, 46, 14);
      }
      return lblNewLabel_5;
    }
    protected SelectExcelColumn getSFrom() {
      if(sFrom == null) {
        sFrom = new SelectExcelColumn();
        sFrom.setBounds(334, 214, 78, 24);
      }
      return sFrom;
    }
    protected JLabel getLblVon() {
      if(lblVon == null) {
        lblVon = new JLabel(res.getString("von_"));
        lblVon.setFont(MyFont.getDefault());
        lblVon.setBounds(274, 219, 60, 14);
      }
      return lblVon;
    }
    protected RTIntField getRtFrom() {
      if(rFrom == null) {
        rFrom = new RTIntField(1, 65000);
        rFrom.setBounds(427, 214, 41, 24);
      }
      return rFrom;
    }
    protected SelectExcelColumn getSTill() {
      if(sTill == null) {
        sTill = new SelectExcelColumn();
        sTill.setBounds(334, 249, 78, 24);
      }
      return sTill;
    }
    protected JLabel getLblBis() {
      if(lblBis == null) {
        lblBis = new JLabel(res.getString("bis_"));
        lblBis.setFont(MyFont.getDefault());
        lblBis.setBounds(274, 254, 60, 14);
      }
      return lblBis;
    }
    protected RTIntField getRtTill() {
      if(rtTill == null) {
        rtTill = new RTIntField(1, 65000);
        rtTill.setBounds(427, 249, 41, 24);
      }
      return rtTill;
    }
    protected JCheckBox getCbStartPeriod() {
      if(cbStartPeriod == null) {
        cbStartPeriod = new JCheckBox(res.getString("anfang_der_messperiode_fuer_den_zeitstempel_verwenden"));
        cbStartPeriod.setFont(MyFont.getDefault());
        cbStartPeriod.setBounds(274, 335, 595, 23);
      }
      return cbStartPeriod;
    }
    
    public void selectDateChanged() {
      
    }
    
    protected JLabel getLblNewLabel_6() {
      if(lblNewLabel_6 == null) {
        lblNewLabel_6 = new JLabel("<html>Die Vorlage wird in die Datenbank importiert. Bei Änderungen bitte erneut wählen.</html>");
        lblNewLabel_6.setBounds(140, 73, 429, 34);
      }
      return lblNewLabel_6;
    }
    protected JLabel getLblErstellt() {
      if(lblErstellt == null) {
        lblErstellt = new JLabel("Erstellt:");
        lblErstellt.setFont(MyFont.getDefault());
        lblErstellt.setBounds(274, 292, 60, 14);
      }
      return lblErstellt;
    }
    protected SelectExcelColumn getSBuildDate() {
      if(sBuildDate == null) {
        sBuildDate = new SelectExcelColumn();
        sBuildDate.setBounds(334, 287, 78, 24);
      }
      return sBuildDate;
    }
    protected RTIntField getRtBuildDate() {
      if(rtBuildDate == null) {
        rtBuildDate = new RTIntField(1, 65000);
        rtBuildDate.setBounds(427, 287, 41, 24);
      }
      return rtBuildDate;
    }
    /**
     * Each of the eight selectors is built with the panel's factory, which is null when the no-arg
     * constructor was used.
     */
    protected MeasureTypeSelect getMeasureTypeSelect1() {
      if(measureTypeSelect1 == null) {
        measureTypeSelect1 = new MeasureTypeSelect(factory);
        measureTypeSelect1.setBounds(18, 313, 214, 24);
      }
      return measureTypeSelect1;
    }
    protected JLabel getLblNewLabel_2() {
      if(lblNewLabel_2 == null) {
        lblNewLabel_2 = new JLabel("Auswahl Messtypen:");
        lblNewLabel_2.setBounds(18, 293, 214, 14);
      }
      return lblNewLabel_2;
    }
    protected MeasureTypeSelect getMeasureTypeSelect2() {
      if(measureTypeSelect2 == null) {
        measureTypeSelect2 = new MeasureTypeSelect(factory);
        measureTypeSelect2.setBounds(18, 348, 214, 24);
      }
      return measureTypeSelect2;
    }
    protected MeasureTypeSelect getMeasureTypeSelect3() {
      if(measureTypeSelect3 == null) {
        measureTypeSelect3 = new MeasureTypeSelect(factory);
        measureTypeSelect3.setBounds(18, 383, 214, 24);
      }
      return measureTypeSelect3;
    }
    protected MeasureTypeSelect getMeasureTypeSelect4() {
      if(measureTypeSelect4 == null) {
        measureTypeSelect4 = new MeasureTypeSelect(factory);
        measureTypeSelect4.setBounds(18, 418, 214, 24);
      }
      return measureTypeSelect4;
    }
    protected MeasureTypeSelect getMeasureTypeSelect5() {
      if(measureTypeSelect5 == null) {
        measureTypeSelect5 = new MeasureTypeSelect(factory);
        measureTypeSelect5.setBounds(18, 453, 214, 24);
      }
      return measureTypeSelect5;
    }
    protected JCheckBox getCbTabMinValues() {
      if(cbTabMinValues == null) {
        cbTabMinValues = new JCheckBox("Tabellenblatt Min-Werte");
        cbTabMinValues.setBounds(274, 365, 291, 23);
      }
      return cbTabMinValues;
    }
    protected JCheckBox getCbTabMaxValues() {
      if(cbTabMaxValues == null) {
        cbTabMaxValues = new JCheckBox("Tabellenblatt Max-Werte");
        cbTabMaxValues.setBounds(274, 395, 268, 23);
      }
      return cbTabMaxValues;
    }
    protected MeasureTypeSelect getMeasureTypeSelect6() {
      if(measureTypeSelect6 == null) {
        measureTypeSelect6 = new MeasureTypeSelect(factory);
        measureTypeSelect6.setBounds(18, 488, 214, 24);
      }
      return measureTypeSelect6;
    }
    /**
     * Its state comes from the fullMonth field in init and is saved as PARA_FULL_MONTH in
     * dataHasChanged.
     */
    protected JCheckBox getGetCbFullMonth() {
      if(getCbFullMonth == null) {
        getCbFullMonth = new JCheckBox("Nur vollständige Monate ausgeben");
        getCbFullMonth.setBounds(274, 430, 332, 18);
      }
      return getCbFullMonth;
    }
    protected MeasureTypeSelect getMeasureTypeSelect7() {
      if(measureTypeSelect7 == null) {
        measureTypeSelect7 = new MeasureTypeSelect(factory);
        measureTypeSelect7.setBounds(18, 523, 214, 24);
      }
      return measureTypeSelect7;
    }
    protected MeasureTypeSelect getMeasureTypeSelect8() {
      if(measureTypeSelect8 == null) {
        measureTypeSelect8 = new MeasureTypeSelect(factory);
        measureTypeSelect8.setBounds(18, 558, 214, 24);
      }
      return measureTypeSelect8;
    }
    /**
     * Saved as USE_OBJECT_PERIOD; its action command is set to the same text as its label.
     */
    protected JCheckBox getCbUseObjectPeriod() {
      if(cbUseObjectPeriod == null) {
        cbUseObjectPeriod = new JCheckBox("Quell-Messperiode verwenden");
        cbUseObjectPeriod.setActionCommand("Quell-Messperiode verwenden");
        cbUseObjectPeriod.setBounds(274, 459, 332, 18);
      }
      return cbUseObjectPeriod;
    }
}
