/*
 * Abstract JTable base that installs date and BigDecimal renderers and editors, a right-click menu
 * and a C-key handler, and exports the model's contents. Copy, save and print all start from
 * actionPerformed. Copying builds tab-separated text for the system clipboard and then calls the
 * subclass's copyObjectsToClipboard. Saving asks for a file in saveToFile and routes it by
 * extension to the jxl Excel writer or to the delimited text writer. All exports walk every model
 * row in model order, so sorting and selection in the view do not affect them, while
 * getRealSelectedRow(s) and setIPSorter bridge between view rows and model data.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Toolbox;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.ExcelCSVFileFilter;
import frontoffice.Gui.Tools.TextCellEditor;
import frontoffice.Main;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Comparator;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jxl.Workbook;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Diese Klasse ist eine Tabelle, die Funktionen für den Export nach Excel mitbringt
 */
public abstract class MyBasicTable extends JTable implements ClipboardOwner, ActionListener, KeyListener {

  /**
   * Column type codes returned by getColType; 0 means none of the checked class names matched.
   */
  public static final int STRING    = 1;
  public static final int DATE      = 2;
  public static final int TIMESTAMP = 3;
  public static final int BIGDECIMAL = 4; 
  public static final int DOUBLE = 5;
  protected JMenuItem miShowSource = null; 
  private static final long serialVersionUID = 7153698621449681107L;

  /**
   * Tabelle mit Standard Model.
   */
  public MyBasicTable() {
    // Renderers and editors are registered per column class, so they apply to every column whose
    // model reports Date, BigDecimal or String; the Date pattern shows day, month, year and time
    // down to the second.
    setAutoCreateRowSorter(true);
    setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(java.util.Date.class, dateEditor);
    
    // With grouping off, a BigDecimal 1234567.5 is shown and edited without thousands separators,
    // using the locale's decimal separator.
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    setDefaultRenderer(java.math.BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(java.math.BigDecimal.class, new BDCellEditor(n));
    setDefaultEditor(String.class, new TextCellEditor());
    // initPopup creates popUpMenu here, so showPopUpMenu can rely on it after construction.
    initPopup();
    addKeyListener(this);
  }
  
  /**
   * Same setup as the no-argument constructor except that sorting is optional; with sorter false
   * there is no row sorter, which setIPSorter requires.
   */
  public MyBasicTable(boolean sorter) {
    setAutoCreateRowSorter(sorter);
    setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(java.util.Date.class, dateEditor);
    
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    setDefaultRenderer(java.math.BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(java.math.BigDecimal.class, new BDCellEditor(n));
    setDefaultEditor(String.class, new TextCellEditor());
    initPopup();
    addKeyListener(this);
  }

  /**
   * Tabelle mit Model.
   * @param model
   */
  public MyBasicTable(TableModel model) {
    // The auto row sorter is enabled before setModel so that a TableRowSorter is built for the
    // supplied model when it is installed.
    setAutoCreateRowSorter(true);
    setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(java.util.Date.class, dateEditor);    
    
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    setDefaultRenderer(java.math.BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(java.math.BigDecimal.class, new BDCellEditor(n));
    setDefaultEditor(String.class, new TextCellEditor());
    initPopup();
    addKeyListener(this);
    // setModel runs last, after renderers, editors, popup and key listener are in place.
    setModel(model);
  }
  
  /**
   * Always returns an empty string instead of JTable's renderer-based tooltip text.
   */
  public String getToolTipText(MouseEvent event){
    return "";
  }

  /**
   * No action is taken when another owner replaces the contents set by copyToClipboard.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {
  }

  /**
   * Liefert den Index der angeklickten Zeile im Model
   * @return
   */
  public int getRealSelectedRow(){
    // A negative selected row (-1, nothing selected) is returned as is; otherwise the view row is
    // converted, so view row 0 after sorting may be model row 7.
    if( getSelectedRow()>=0 ){
      int i = convertRowIndexToModel(getSelectedRow());
      return i;
    }
    return getSelectedRow();
  }
  
  /**
   * Liefert die selektierten Zeilen im Model
   * @return
   */
  public int[] getRealSelectedRows(){
    // Each view index is replaced in the returned array by its model index, keeping selection
    // order.
    int[] selection = getSelectedRows();    
     if(selection!=null){
       for(int i=0;i<selection.length;i++){
         selection[i] = convertRowIndexToModel(selection[i]);
       }
       return selection;
     }
     return selection;
  }
  
  /**
   * Tabelle in Zwischenablage kopieren
   */
  public void copyToClipboard() {
    // Builds text from the whole model, not only the selection: a header line of column names,
    // then one line per row, with tabs between cells.
    Clipboard clipboard = getToolkit().getSystemClipboard();
    String text = "";
    String cellText = null;
    String subText = "";

    TableModel model = getModel();
    for (int k = 0; k < model.getColumnCount(); k++) {
      if (k < model.getColumnCount() - 1) {
        text = text + model.getColumnName(k) + "\t";
      } else {
        text = text + model.getColumnName(k) + "\n";
      }
    }
    Object value = null;
    int count = model.getColumnCount();
    for (int i = 0; i < model.getRowCount(); i++) {
      for (int k = 0; k < count; k++) {
        value = model.getValueAt(i, k);
        if (value != null) {
          // Dates go through DateTool.getTimeString, BigDecimals get a comma decimal separator
          // (12.50 becomes "12,50"), and null cells become empty.
          if (value instanceof java.util.Date) {
            cellText = DateTool.getTimeString((java.util.Date) value);
          } else if (value instanceof java.math.BigDecimal) {
            cellText = value.toString().replace('.', ',');
          } else {
            cellText = value.toString();
          }
        } else {
          cellText = "";
        }
        if (k < count - 1) {
          subText = subText + cellText + "\t";
        } else {
          subText = subText + cellText + "\n";
        }
      }
      // Rows collect in subText and are appended to text once it exceeds 5000 characters; the
      // check after the loop appends whatever remains.
      if(subText.length()>5000){
        text = text+subText;
        subText = "";
      }
    }
    if(subText.length()>0){
      text = text+subText;
    }
    StringSelection selection = new StringSelection(text);
    // The table registers itself as clipboard owner; the subclass hook runs only after the text is
    // set.
    clipboard.setContents(selection, this);
    copyObjectsToClipboard();
  }

  public abstract void initColumnSizes();

  /**
   * Diese Methode muss implementiert werden, um die gewählten ganzen Zeilen mit kopieren
   * zu können.
   */
  public abstract void copyObjectsToClipboard();

 /**
  * prüft ob der String eine Ip ist. Kleiner Hack.
  * @param text
  * @return
  */
 public boolean isIP(String text){
   boolean ret = false;
   if(text!=null&&text.indexOf(".")>0){
     ret = true;
     char c = 0;
     for(int i=0;i<text.length();i++){
       c = text.charAt(i);
       if(c==':') return ret;// wir suchen nur max. Port hinter IP
       if(!(c=='.'||Character.isDigit(c))){
         ret = false;
         break;
       }
     }
   }
   return ret;
 }
 
 /**
  * Setzt einen speziellen Sortierer für Ips.
  * @param index
  */
 public void setIPSorter(int index){
   // Requires the table's row sorter to be a TableRowSorter, as installed by auto-created sorting;
   // the comparator also requires the column's values to be Strings.
   @SuppressWarnings("unchecked")
   TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>)this.getRowSorter();
   sorter.setComparator(index, new Comparator<String>() {
    public int compare(String name1, String name2) {
      if(name1!=null&&name2!=null&&isIP(name1)&&isIP(name2)){
        int p1 = name1.lastIndexOf(":");
        int p2 = name2.lastIndexOf(":");
        if(p1>0)name1 = name1.substring(0,p1);
        if(p2>0)name2 = name2.substring(0,p2);
        MyTokenizer m1 = new MyTokenizer(name1,".");
        MyTokenizer m2 = new MyTokenizer(name2,".");
        long v1 = 0;
        for(int i=0; i<m1.values().size(); i++){
          v1+=(long)m1.getInt(i).intValue()<<((3-i)*8);
        }
        long v2 = 0;
        for(int i=0; i<m2.values().size(); i++){
          v2+=(long)m2.getInt(i).intValue()<<((3-i)*8);
        }
        if(v1>v2)return 1;
        if(v2>v1)return -1;
        return 0;
      }else if(name1!=null&&name2!=null){
        return name1.compareTo(name2);
      }else if(name1!=null){
        return 1;
      }else if(name2!=null){
        return -1;
      }
      return 0;
    }    
   });
 }
  /**
   * Set by initPopup and shown on a right mouse press.
   */
  public JPopupMenu popUpMenu = null;

  /**
   * Each item's action command is dispatched in actionPerformed; the accelerators are displayed in
   * the menu entries.
   */
  public void initPopup() {
    popUpMenu = new JPopupMenu();
    JMenuItem m1 = new JMenuItem("Kopieren");
    m1.setActionCommand("copy");
    m1.addActionListener(this);
    JMenuItem m2 = new JMenuItem("Speichern");
    m2.addActionListener(this);
    m2.setActionCommand("save");
    JMenuItem m3 = new JMenuItem("Drucken");
    m3.addActionListener(this);
    m3.setActionCommand("print");
    popUpMenu.add(m1);
    popUpMenu.add(m2);
    popUpMenu.add(m3);
    m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
    m2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
    m3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
    add(popUpMenu);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
          // Detects the right button through the modifier mask on press.
          if( (e.getModifiers()&MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK ){
              showPopUpMenu(e);
          }
     }
     });
     }

     public void showPopUpMenu(MouseEvent e) {
        popUpMenu.show((Component) e.getSource(), e.getX(), e.getY());
     }

  /**
   * "copy" copies, "save" opens the save dialog starting in the working directory, and "print"
   * uses JTable's print, where a PrinterException is only printed.
   */
  public void actionPerformed(ActionEvent e) {
    String s = e.getActionCommand();
    if (s.equals("copy")) {
      copyToClipboard();
    } else if (s.equals("save")) {
      saveToFile(".");
    } else if (s.equals("print")) {
      try {
        print();
      } catch (PrinterException e1) {
        e1.printStackTrace();
      }
    }
  }

  public File saveToFile(String rootName){
    File ret = null;
    // Starts in the working directory and switches to rootName only if that path exists.
    File root = new File(".");
    if(rootName!=null&&rootName.length()>0){
      File r = new File(rootName);
      if(r.exists())root = r;
    }
    JFileChooser chooser = new JFileChooser(root);
    Rectangle rec = Main.getDefaultBounds(400, 400);
    chooser.setLocation(rec.x,rec.y);
    chooser.setDialogTitle("Speichern");
    ExcelCSVFileFilter filter = new ExcelCSVFileFilter();
    chooser.setFileFilter(filter);
    int returnVal = chooser.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile();
      // Names without a '.' get ".xls" appended and are written as Excel, names ending in ".xls"
      // are written as Excel as given, and any other extension goes to writeFile: "report" writes
      // report.xls, "report.csv" writes semicolon-separated text. The returned File is the chosen
      // one, so for "report" it lacks ".xls".
      if(ret.getName().toLowerCase().indexOf('.')<0){
        writeExcelFile(chooser.getSelectedFile().getAbsolutePath() + ".xls");
      }else if(ret.getAbsolutePath().toLowerCase().endsWith(".xls")){
        writeExcelFile(chooser.getSelectedFile().getAbsolutePath());
      }else{
        writeFile(ret.getAbsolutePath());
      }
    }
    return ret;
  }
  
  /**
   * DIe Daten im Excel Format speichern.
   * @param fileName
   */
  public void writeExcelFile(String fileName) {
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;
    TableModel model =  getModel();
    try {
      workbook = Workbook.createWorkbook(new File(fileName));
      // The sheet name carries the current date; header cells fill row 0 with HTML removed, and
      // data starts at row 1 because row is incremented before each model row.
      sheet = workbook.createSheet("Export_" + DateTool.getCurrentTimeString("dd.MM.yyyy"), 0);
      WritableFont wf = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
      WritableCellFormat cf = new WritableCellFormat(wf);
      cf.setWrap(false);
      Label l = null;
      int row = 0;
      int col = 0;
      double d = 0.0;
      sheet.setColumnView(0, 16);
      for (int i = 0; i < model.getColumnCount(); i++) {
        l = new Label(col, row, removeHTML(model.getColumnName(i)), cf);
        sheet.addCell(l);
        col++;
      }
      NumberFormat n = NumberFormat.getInstance();
      n.setGroupingUsed(false);
      // Whole values use "#0", other numbers "#0.0000", and dates FORMAT9.
      jxl.write.NumberFormat nf1 = new jxl.write.NumberFormat("#0");
      WritableCellFormat cf1 = new WritableCellFormat(nf1);
      jxl.write.NumberFormat nf = new jxl.write.NumberFormat("#0.0000");
      WritableCellFormat cf2 = new WritableCellFormat(nf);
      WritableCellFormat cf3 = new WritableCellFormat(DateFormats.FORMAT9);
      Object o = null;
      String v = null;
      int count = model.getColumnCount();
      for (int i = 0; i < model.getRowCount(); i++) {
        row++;
        col = 0;
        for (int k = 0; k < count; k++) {
          o = model.getValueAt(i, k);
          v = "";
          if (o != null) {
            v = o.toString();
            if (o instanceof java.util.Date) {
              DateTime dt = new DateTime(col, row, (java.util.Date) o, cf3);
              sheet.addCell(dt);
            } else if (isNumber(v)) {
              v = v.replace(',', '.');
              try {
                d = Double.parseDouble(v);
              } catch (Exception e) {
                e.printStackTrace();
                l = new Label(col, row, o.toString(), cf);
                sheet.addCell(l);
                col++;
                continue;
              }
              jxl.write.Number nw = null;
              // d equals its rounded value only for whole numbers, which selects the integer
              // format.
              if (d == Math.round(d)) {
                nw = new jxl.write.Number(col, row, d, cf1);
              } else {
                nw = new jxl.write.Number(col, row, d, cf2);
              }
              sheet.addCell(nw);
            }else {
              l = new Label(col, row, v, cf);
              sheet.addCell(l);
            }             
          } else {
            l = new Label(col, row, v, cf);
          }
          col++;
        }
      }
      // Nothing reaches the file before write(). Errors are printed and shown in a message.
      workbook.write();
      workbook.close();
    } catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this,
          "Die Datei konnte nicht gespeichert werden: " + fileName,
          "Speichern", JOptionPane.ERROR_MESSAGE);
    }
  }

  private static String removeHTML(String value){
    String text = value;
    try{
      // Encoding to and decoding from Windows-1252 turns characters outside that set into '?'.
      // Tags are removed only when a '<' is present: "<html>Preis<br>netto</html>" becomes
      // "Preis", a line break and "netto". A null value makes getBytes throw, the exception is
      // printed and null is returned.
      byte[] win1252Bytes = value.getBytes("Windows-1252");
      text = new String(win1252Bytes, "Windows-1252");
      if(text.indexOf("<")>=0){
        text = text.replaceAll("<html>", "");
        text = text.replaceAll("</html>", "");
        text = text.replaceAll("<br>", "\n");
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return text;
  }
  
  private boolean isNumber(String v) {
    // True for non-empty text of digits and '-' with at most one '.' or ',' in total: "12,5" and
    // "-3" pass, "1.2.3" and "1,5.0" fail, and since '-' may stand anywhere, "1-2" passes too.
    if(v==null||v.length()==0) return false;
    boolean ret = true;
    char c = 0;
    int count = 0;
    for (int i = 0; i < v.length(); i++) {
      c = v.charAt(i);
      if (c == '.'||c == ',') {
        count++;
        if(count>1){
          ret = false;
          break;
        }
      } else if ((!Character.isDigit(c)) && c != '-' && c != '.' && c != ',') {
        ret = false;
        break;
      }
    }
    return ret;
  }
  
  /**
   * Export der Daten als TXT oder CSV Datei
   * @param fileName
   */
  protected void writeFile(String fileName) {

    try {
      File file = new File(fileName);
      // The file is written in Windows-1252.
      Charset charSet = Charset.forName("windows-1252");
      OutputStreamWriter writer = Toolbox.getFileWriter(file,charSet);
      String text = "";
      String cellText = null;
      TableModel model = getModel();
      String delemiter = "\t";
      // Tab separates cells unless the name ends in ".csv", in which case ';' does.
      if(fileName.toLowerCase().endsWith(".csv")){
        delemiter = ";";
      }
      for (int k = 0; k < model.getColumnCount(); k++) {
        if (k < model.getColumnCount() - 1) {
          writer.write(model.getColumnName(k) + delemiter);
        } else {
          // text is still empty here, so this writes just the last column name and the line end.
          writer.write(text = text + model.getColumnName(k) + "\n");
        }
      }
      Object value = null;
      int count = model.getColumnCount();
      for (int i = 0; i < model.getRowCount(); i++) {
        for (int k = 0; k < count; k++) {
          value = model.getValueAt(i, k);
          if (value != null) {
            if (value instanceof java.util.Date) {
              // Cells are formatted as in copyToClipboard, with the Date passed as milliseconds.
              cellText = DateTool.getTimeString(((java.util.Date) value).getTime());
            } else if (value instanceof java.math.BigDecimal) {
              cellText = value.toString().replace('.', ',');
            } else {
              cellText = value.toString();
            }
          } else {
            cellText = "";
          }
          if (k < count - 1) {
            writer.write(cellText + delemiter);
          } else {
            writer.write(cellText + "\n");
          }
        }
      }
      // An extra empty line ends the file; errors are only printed, and unlike writeExcelFile no
      // dialog is shown.
      writer.write("\n");
      writer.flush();
      writer.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public int getColType(int col){
    int colType = 0; 
    TableModel model = getModel();
    // The lower-cased class name is searched for each word in turn and the first hit wins:
    // java.lang.String gives STRING, java.util.Date DATE, java.sql.Timestamp TIMESTAMP,
    // java.math.BigDecimal BIGDECIMAL, java.lang.Double also BIGDECIMAL, anything else 0. The
    // match must lie above index 0, which holds for package-qualified names.
    if(model.getColumnClass(col).getName().toLowerCase().indexOf("string")>0){
      colType = STRING;
    }else if(model.getColumnClass(col).getName().toLowerCase().indexOf("date")>0){
      colType = DATE;
    }else if(model.getColumnClass(col).getName().toLowerCase().indexOf("timestamp")>0){
      colType = TIMESTAMP;
    }else if(model.getColumnClass(col).getName().toLowerCase().indexOf("bigdecimal")>0){
      colType = BIGDECIMAL;
    }else if(model.getColumnClass(col).getName().toLowerCase().indexOf("double")>0){
      colType = BIGDECIMAL;
    }      
    return colType;
  }

  public void keyPressed(KeyEvent e) {
    // Copies whenever the key code is C, with or without modifiers.
    if(e.getKeyCode()==KeyEvent.VK_C){
      copyToClipboard();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) { 
  }
    
}
