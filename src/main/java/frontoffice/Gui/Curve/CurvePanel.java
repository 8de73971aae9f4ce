/*
 * Swing panel for browsing a tree of curve groups and curves, editing the selected object in tabs,
 * and creating, deleting, saving, filling, importing and exporting curve data. The tree panel on
 * the left reports selections and mouse events through the SimpleTreeListener callbacks.
 * simpleTreeValueChanged sets the button states and calls initPanel, which stores the current
 * group and curve in fields and rebuilds the tabs around input panels that are reused across
 * selections. Save, export, import and fill all act on those fields, so they work on whatever
 * initPanel, createGroup or createCurve set last. The last directory used for Excel files is kept
 * in InitPara under ROOT_SOURCE.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Database.Curve.CurveExpandHandler;
import frontoffice.Database.Curve.CurveFillHandler;
import frontoffice.Database.Curve.CurveGroup;
import frontoffice.Database.Curve.CurveType;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.Curve.Chart.CurveChartPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.CurveGroupTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ExcelCSVFileFilter;
import frontoffice.Gui.Tools.ExcelFileFilter;
import frontoffice.Main;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jxl.Cell;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class CurvePanel extends JPanel implements SimpleTreeListener {

  private JButton jBSave;

  private static final long serialVersionUID = -6506922762779429051L;

  /**
   * Supplies the localized button, menu and confirmation texts by key.
   */
  static ResourceBundle res = java.util.ResourceBundle
      .getBundle("res.frontoffice.Gui.Curve.Res");

  private JButton jBDelete;

  private JButton jBNewCurveGroup;

  private JPanel panel_1;

  private CurveDataInputPanel curveDataInputPanel;

  private CurveGroupInputPanel curveGroupInputPanel;

  private CurveInputPanel curveInputPanel;

  /**
   * Created on the first curve selection and then retargeted with setCurve, like the other input
   * panels.
   */
  CurveChartPanel curveChartPanel = null;

  private JTabbedPane tabbedPane;

  private JPanel panel;

  private CurveGroupTreePanel curveGroupTreePanel;

  private JSplitPane splitPane;

  JFrame frame = null;

  /**
   * Current group. It is set on group selection, on curve selection (to the curve's parent) and on
   * creation, and it stays set when the selection moves to a node that is neither.
   */
  CurveGroup curveGroup = null;

  /**
   * Current curve. Export, import and fillData read it, and getCurve returns it to the caller.
   */
  Curve curve = null;

  DBFactory factory = null;

  JPopupMenu jPMTree = new JPopupMenu();

  JMenuItem jMINewCurveGroup = new JMenuItem();

  JMenuItem jMINewCurve = new JMenuItem();

  JMenuItem jMIDelete = new JMenuItem();

  JButton jBNewCurve = null;

  private JButton bExport;

  private JButton bImport;

  private JButton bData;
  
  /**
   * Loaded in the constructor, keyed by this class's canonical name, and used to remember the
   * ROOT_SOURCE directory between file dialogs.
   */
  InitPara initPara = null;
 
  /**
   * Owning dialog, disposed by the close button and by a double-click on a curve.
   */
  CurveDialog dialog = null;

private JButton bClose;

  /**
   * The components are built before InitPara is loaded. A load failure is only printed, and
   * construction goes on.
   */
  public CurvePanel(JFrame frame,CurveDialog dialog, DBFactory factory) {
    this.factory = factory;
    this.frame = frame;
    this.dialog = dialog;
    jbInit();
    try {
    	initPara = InitPara.getInitPara(factory, getClass().getCanonicalName());
	} catch (Exception e1) {
		e1.printStackTrace();
	}
  }

  /**
   * Builds a split pane with the tree on the left and a tabbed edit area on the right, and a
   * toolbar along the top. The popup menu holds the new-group and delete items. The method ends
   * with init so that curve creation and popup delete start disabled.
   */
  private void jbInit() {
    
    setLayout(new BorderLayout());
    this.splitPane = new JSplitPane();
    this.add(this.splitPane);

    curveGroupTreePanel = new CurveGroupTreePanel(factory);
    this.splitPane.setLeftComponent(curveGroupTreePanel);
    curveGroupTreePanel.addListener(this);
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    this.splitPane.setRightComponent(panel);
    tabbedPane = new JTabbedPane();
    panel.add(tabbedPane, BorderLayout.CENTER);
    panel_1 = new JPanel();
    // A null layout places each toolbar button by its setBounds rectangle, and the 80-pixel
    // preferred height leaves room for the two button rows at y 10 and y 43.
    panel_1.setLayout(null);
    panel_1.setPreferredSize(new Dimension(0, 80));
    add(panel_1, BorderLayout.NORTH);
    jBNewCurveGroup = new JButton();
    jBNewCurveGroup.setFont(MyFont.getDefault());
    jBNewCurveGroup.addActionListener(new NeueGruppeButtonActionListener());
    jBNewCurveGroup.setBounds(126, 10, 131, 26);
    jBNewCurveGroup.setText(res.getString("neue_gruppe"));
    panel_1.add(jBNewCurveGroup);
    jBDelete = new JButton();
    jBDelete.setFont(MyFont.getDefault());
    jBDelete.addActionListener(new JBDeleteActionListener());
    jBDelete.setText(res.getString("loeschen"));
    jBDelete.setBounds(10, 43, 106, 26);
    panel_1.add(jBDelete);
    jBSave = new JButton();
    jBSave.setFont(MyFont.getDefault());
    jBSave.addActionListener(new JBSaveActionListener());
    jBSave.setText(res.getString("speichern"));
    jBSave.setBounds(10, 10, 106, 26);
    panel_1.add(jBSave);
    this.jBNewCurve = new JButton(res.getString("neue_kurve"));
    this.jBNewCurve.setFont(MyFont.getDefault());
    this.jBNewCurve.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent arg0) {
			createCurve();
		}
	});
    this.jBNewCurve.setBounds(126, 43, 131, 26);
    panel_1.add(this.jBNewCurve);
    panel_1.add(getBExport());
    panel_1.add(getBImport());
    this.bData = new JButton(res.getString("daten_fuellen"));
    this.bData.setFont(MyFont.getDefault());
    this.bData.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent arg0) {
			fillData();
		}
	});
    this.bData.setBounds(366, 12, 132, 23);
    panel_1.add(this.bData);
    panel_1.add(getBClose());
	// popup
	this.jMINewCurveGroup.setText(res.getString("neue_gruppe"));
	this.jMINewCurveGroup.addActionListener(new FactorPanel_jMINewCurveGroup_actionAdapter(this));
	this.jMINewCurve.setText(res.getString("neue_kurve"));
	this.jMINewCurve.addActionListener(new FactorPanel_jMINewCurve_actionAdapter(this));
	this.jMIDelete.setText(res.getString("loeschen"));
	this.jMIDelete.addActionListener(new FactorPanel_jMIDelete_actionAdapter(this));
	this.jPMTree.add(this.jMINewCurveGroup);
	this.jPMTree.add(this.jMIDelete);
    init();
  }
  
  /**
   * Disables new-curve and popup delete until initPanel enables them for a selected group, or
   * popup delete for a selected curve.
   */
  public void init(){
	 this.jBNewCurve.setEnabled(false);
	 this.jMIDelete.setEnabled(false);
  }

  private class NeueGruppeButtonActionListener implements ActionListener {

    public void actionPerformed(ActionEvent arg0) {
      createGroup();
    }
  }

  /**
   * Asks the tree panel to locate the given curve.
   */
  public void select(Curve curve){
    this.curveGroupTreePanel.find(curve);
  }
  
  private class JBDeleteActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
      delete();
    }
  }

  private class JBSaveActionListener implements ActionListener {

    public void actionPerformed(ActionEvent arg0) {
      save();
    }
  }

  /**
   * If a group is selected in the tree, the new group becomes its child. Otherwise the factory
   * creates a top-level group. Its owner is the current database user. On any failure the method
   * returns before the tree is touched. Otherwise the first node is selected when nothing is, the
   * group is added as a node and it is shown in the tabs.
   */
  public void createGroup() {
    CurveGroup parent = null;
    if (curveGroupTreePanel.getCurrentObject() instanceof CurveGroup) {
      parent = (CurveGroup) curveGroupTreePanel.getCurrentObject();
    }
    try {
      if (parent != null) {
        curveGroup = parent.createChild();
      }
      else {
        curveGroup = factory.createCurveGroup();
      }
      curveGroup.setOwner(factory.getDBUser());
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return;
    }
    if (this.curveGroupTreePanel.getCurrentObject() == null) {
      this.curveGroupTreePanel.selectFirstNode();
    }
    this.curveGroupTreePanel.addNode(this.curveGroup);
    initPanel(this.curveGroup);
  }

  /**
   * When the selection is not a group, curveGroup keeps its earlier value, for example the parent
   * that was stored when a curve was selected. The curve is created only when the dialog returned
   * a type and a group is known. It gets the dialog's name and default data for the dialog's
   * from/till range, is added to the tree and is then shown.
   */
  public void createCurve() {
    if (curveGroupTreePanel.getCurrentObject() instanceof CurveGroup) {
      curveGroup = (CurveGroup) curveGroupTreePanel.getCurrentObject();
    }
    try {
    	NewCurveDialog dialog = new NewCurveDialog(this.frame);
    	// The results are read only after setVisible returns.
    	dialog.setVisible(true);
    	CurveType curveType = dialog.getCurveType();
    	if (curveType != null && this.curveGroup != null){
    		curve = this.curveGroup.createCurve();
    		curve.setCurveType(curveType);
    		curve.setName(dialog.getName());
    		curve.createDefaultData(dialog.getFrom(),dialog.getTill());
    		curveGroupTreePanel.addNode(this.curve);
    		initPanel(this.curve);
    	}
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    if (curveGroupTreePanel.getCurrentObject() == null) {
      curveGroupTreePanel.selectFirstNode();
    }
  }
  
  public Curve getCurve(){
    return this.curve;
  }

  
  /**
   * Uses the current tree object's name in the confirmation. Only YES proceeds. The tree node is
   * removed even when forceDelete throws, because the exception is only printed.
   */
  public void delete(){
    DBObject g = (DBObject)curveGroupTreePanel.getCurrentObject();  
    int result = JOptionPane.showConfirmDialog(this,
        g.getName() + " " + res.getString("wirlich_loeschen_"));
    if (result == JOptionPane.YES_OPTION) {
      if (g instanceof DBObject) {
          try {
            g.forceDelete();
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
          curveGroupTreePanel.deleteNode();
      }
    }
  }
  
  /**
   * Because input panels are kept once created, this saves every panel built so far, not only
   * those on the visible tabs. The tree is reloaded last so that saved names show.
   */
  public void save(){
    if (this.curveInputPanel != null){
      this.curveInputPanel.saveData();
    }
    else {
    	FODebug.println("curveInputPanel:" + curveInputPanel);
    }
    if (curveGroupInputPanel != null){
      curveGroupInputPanel.save();
    }
    if (curveInputPanel != null){
      curveInputPanel.save();
    }
    if (curveDataInputPanel != null){
      curveDataInputPanel.save();
    }
    this.curveGroupTreePanel.reloadCurrentTree();    
  }

  /**
   * Clears the tabs and disables popup delete first. A group gets a single general tab. A curve
   * sets curve and curveGroup and gets general, data and chart tabs. Any other object, such as a
   * String node, leaves the tab pane empty.
   */
  public void initPanel(Object object) {
    jMIDelete.setEnabled(false);
    tabbedPane.removeAll();
    if (object instanceof CurveGroup) {
      CurveGroup g = (CurveGroup) object;
      this.curveGroup = g;
      jBNewCurve.setEnabled(true);
      jMIDelete.setEnabled(true);
      if (curveGroupInputPanel != null) {
        curveGroupInputPanel.setCurveGroup(curveGroup);
      }
      else {
        curveGroupInputPanel = new CurveGroupInputPanel(this, curveGroup);
      }
      tabbedPane.addTab("Allgemein", null, curveGroupInputPanel, null);
    }
    else if (object instanceof Curve) {
      jMIDelete.setEnabled(true);
      Curve g = (Curve) object;
      this.curve = g;
      this.curveGroup = g.getCurveGroup();           
      if (curveInputPanel != null) {
    	  curveInputPanel.setCurve(curve);
      }
      else {
    	  curveInputPanel = new CurveInputPanel(this, curve);
      }
      if (curveDataInputPanel != null) {
        curveDataInputPanel.setCurve(curve);
      }
      else {
        curveDataInputPanel = new CurveDataInputPanel(this, curve);
      }
      if (curveChartPanel != null) {
        curveChartPanel.setCurve(curve);
      }
      else {
        curveChartPanel = new CurveChartPanel(this.frame,this, curve);
      }
      tabbedPane.addTab(res.getString("allgemein"), null, curveInputPanel, null);
      tabbedPane.addTab(res.getString("daten"), null, curveDataInputPanel, null);
      tabbedPane.addTab(res.getString("chart"), null, curveChartPanel, null);
    }
  }
  
  /**
   * A String node allows new group and new curve but not save or delete. A group or curve node
   * allows all four, subject to the permission check in setOptions.
   */
  public void simpleTreeValueChanged(Object source){
    if (source instanceof String) {
      setOptions(false, true, true, false);
      initPanel((String) source);
    }
    else if (source instanceof CurveGroup) {
      setOptions(true, true, true, true);
      curveGroup = (CurveGroup) source;
      initPanel(curveGroup);
    }
    else if (source instanceof Curve) {
      setOptions(true, true, true, true);
      curve = (Curve) source;
      curveGroup = curve.getCurveGroup();
      initPanel(this.curve);
    }
  }

  /**
   * Double-clicking a curve closes the owning dialog, and getCurve then returns the curve last set
   * by selection or creation.
   */
  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	  if (source instanceof Curve){
		  this.dialog.dispose();
	  }
  }

  /**
   * The flags apply only when the user's group is not WEBUSER and can write. For any other user,
   * save, delete and new-group are disabled and the popup new-group item is hidden, while the
   * new-curve button keeps its state. If the user lookup throws, nothing changes. Example:
   * setOptions(false, true, true, false) for a writer disables save and delete and enables new
   * group and new curve.
   */
  public void setOptions(boolean save, boolean newGroup, boolean newCurve,
      boolean delete) {
    // Sicherheit
    try {
      if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER
          && factory.getDBUser().getDBGroup().canWrite()) {
        this.jBSave.setEnabled(save);
        this.jMIDelete.setEnabled(delete);
        this.jBNewCurveGroup.setEnabled(newGroup);
        this.jMINewCurveGroup.setVisible(newGroup);
        this.jBNewCurve.setEnabled(newCurve);
        this.jMINewCurve.setVisible(newCurve);
        this.jBDelete.setEnabled(delete);
      }
      else {
        this.jBSave.setEnabled(false);
        this.jMIDelete.setEnabled(false);
        this.jBNewCurveGroup.setEnabled(false);
        this.jBDelete.setEnabled(false);        
        this.jMINewCurveGroup.setVisible(false);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void simpleTreeNameChanged(Object source) {
 
  }

  public void simpleTreeOneClick(MouseEvent e, Object source) {
 
  }
  
  /**
   * Right-clicking a String node allows only new group. Right-clicking a group allows save and
   * delete but not new group or new curve. The popup opens at the click point within the clicked
   * component. Curves get no popup.
   */
  public void simpleTreeRightMouse(MouseEvent e, Object source) {
	    Object o = this.curveGroupTreePanel.getCurrentObject();
	    if ( o instanceof String) {
	      setOptions(false,true,false,false);
	      jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
	    }
	    else if (o instanceof CurveGroup) {
	      setOptions(true,false,false,true);
	      jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
	    }
  }

  /**
   * Entry points called by the FactorPanel_* menu adapters.
   */
  void jMINewCurveGroup_actionPerformed(ActionEvent e) {
    createGroup();
  }

  void jMINewCurve_actionPerformed(ActionEvent e) {    
	  createCurve();
  }

  void jMIDelete_actionPerformed(ActionEvent e) {
    delete();
  }

  /**
   * Created once on first call. Later calls return the same button.
   */
  private JButton getBExport() {
    if (bExport == null) {
      bExport = new JButton("Export");
      bExport.setFont(MyFont.getDefault());
      bExport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          export();
        }
      });
      bExport.setBounds(267, 12, 89, 23);
    }
    return bExport;
  }
  
  /**
   * Starts in ROOT_SOURCE, or in "." when that is unset, and stores the chosen file's parent
   * directory back before writing.
   */
  public void export(){
    String r = initPara.getString("ROOT_SOURCE");
    if (r == null){
      r = ".";
    }
    File ret = null;
    File root = new File(r);
    JFileChooser chooser = new JFileChooser(root);
    Rectangle rec = Main.getDefaultBounds(400,400);
    chooser.setLocation(rec.x,rec.y);
    chooser.setDialogTitle("Speichern");
    ExcelCSVFileFilter filter = new ExcelCSVFileFilter();
    chooser.setFileFilter(filter);
    int returnVal = chooser.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile();
      try {
        initPara.setValue("ROOT_SOURCE", ret.getParent());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // A file name with no dot gets ".xls" appended. A path ending in ".xls" is used as is. Any other
      // extension writes nothing.
      if (ret.getName().toLowerCase().indexOf('.') < 0) {
        writeExcelFile(chooser.getSelectedFile().getAbsolutePath() + ".xls");
      }
      else if (ret.getAbsolutePath().toLowerCase().endsWith(".xls")) {
        writeExcelFile(chooser.getSelectedFile().getAbsolutePath()); 
      }      
    }
  }
  
  /**
   * Writes a sheet named "Export_" plus today's date as dd.MM.yyyy. A header row holds Zeit, Wert,
   * TypID and Typ. Below it there is one row per curve data item with the timestamp as a date
   * cell, the value as a float, the day type as an integer and its text. Any exception is printed
   * and the file may be left unwritten.
   */
  public void writeExcelFile(String fileName) {
    WritableWorkbook workbook = null;
    WritableSheet sheet = null;

    try {
      workbook = Workbook.createWorkbook(new File(fileName));
      sheet = workbook.createSheet(
          "Export_" + DateTool.getCurrentTimeString("dd.MM.yyyy"), 0);
      WritableFont wf = new WritableFont(WritableFont.ARIAL, 10,
          WritableFont.NO_BOLD);
      WritableCellFormat cf = new WritableCellFormat(wf);
      cf.setWrap(false);
      Label l = null;
      int row = 0;
      int col = 0;
      sheet.setColumnView(0,16);
      // Erste Zeile
      l = new Label(col,row,"Zeit",cf);
      sheet.addCell(l);
      col++;
      l = new Label(col,row,"Wert",cf);
      sheet.addCell(l);
      col++;
      l = new Label(col,row,"TypID",cf);
      sheet.addCell(l);
      col++;
      l = new Label(col,row,"Typ",cf);
      sheet.addCell(l);
      col++;
      WritableCellFormat cf2 = new WritableCellFormat(NumberFormats.FLOAT);
      WritableCellFormat cf3 = new WritableCellFormat(DateFormats.FORMAT9);
      WritableCellFormat cf4 = new WritableCellFormat(NumberFormats.INTEGER);
      jxl.write.Number nt = null;
      DateTime dt = null;
      jxl.write.Number n = null;
      
      // The row is incremented before writing, so the data starts at row 1 under the header, which
      // is the row where importExcelFile begins reading.
      for (CurveData curveData : this.curve.curveDatas()) {
        row++;
        dt = new DateTime(0,row, new Date(curveData.getTimeStamp()),cf3);
        sheet.addCell(dt);
        n = new jxl.write.Number(1,row, curveData.getValue(),cf2);
        sheet.addCell(n);
        nt = new jxl.write.Number(2,row, curveData.getDayType(),cf4);
        sheet.addCell(nt);
        l = new Label(3,row,getDayTypeText(curveData.getDayType()),cf);
        sheet.addCell(l);
      }
      workbook.write();
      workbook.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Types 1 to 7 map to Sonntag through Samstag, and CurveExpandHandler.HOLIDAY maps to Feiertag.
   * Example: 2 gives "Montag". Any other value gives the empty string.
   */
  public String getDayTypeText(int type){
    String ret = "";
    switch (type) {
    case 1:
      ret = "Sonntag";
      break;
    case 2:
      ret = "Montag";
      break;
    case 3:
      ret = "Dienstag";
      break;
    case 4:
      ret = "Mittwoch";
      break;
    case 5:
      ret = "Donnerstag";
      break;
    case 6:
      ret = "Freitag";
      break;
    case 7:
      ret = "Samstag";
      break;
    case CurveExpandHandler.HOLIDAY:
      ret = "Feiertag";
      break;
    }
    return ret;
  }

  /**
   * Created once on first call and placed under the export button.
   */
  private JButton getBImport() {
    if (bImport == null) {
      bImport = new JButton("Import");
      bImport.setFont(MyFont.getDefault());
      bImport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          importCurve();
        }
      });
      bImport.setBounds(267, 45, 89, 23);
    }
    return bImport;
  }
  
  /**
   * Uses the same ROOT_SOURCE handling as export. Only paths ending in ".xls", in any letter case,
   * are imported.
   */
  public void importCurve(){
    String r = initPara.getString("ROOT_SOURCE");
    if (r == null){
      r = ".";
    }
    File ret = null;
    File root = new File(r);
    JFileChooser chooser = new JFileChooser(root);
    Rectangle rec = Main.getDefaultBounds(400,400);
    chooser.setLocation(rec.x,rec.y);
    chooser.setDialogTitle("Import");
    ExcelFileFilter filter = new ExcelFileFilter();
    chooser.setFileFilter(filter);
    int returnVal = chooser.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile();
      try {
        initPara.setValue("ROOT_SOURCE", ret.getParent());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      if (ret.getAbsolutePath().toLowerCase().endsWith(".xls")){
        importExcelFile(ret);
      }
    }
  }
  
  /**
   * Reads the first sheet with Cp1252 encoding and skips header row 0. It expects a date in column
   * 0, a number in column 1 and a number in column 2. A cell of another type makes a cast throw,
   * which aborts the whole import before anything is filled.
   */
  public void importExcelFile(File file){
    try {
      Cell[] c = null;
      DateCell dc = null;
      NumberCell nc = null; 
      NumberCell nt = null;
      WorkbookSettings ws = new WorkbookSettings();
      ws.setEncoding("Cp1252");
      Workbook workbook = Workbook.getWorkbook(file,ws);
      Sheet sheet = workbook.getSheet(0);
      ArrayList<TimeValue> list = new ArrayList<TimeValue> ();
      TimeValue tv = null;
      // Rows are collected first and filled into the curve together, only when at least one was
      // read.
      for (int r=1;r<sheet.getRows();r++){
        c = sheet.getRow(r);
        dc = (DateCell)c[0];
        nc = (NumberCell)c[1];
        nt = (NumberCell)c[2];
        // timezone offset in minutes converted to milliseconds
        tv = new TimeValue(dc.getDate().getTime()+dc.getDate().getTimezoneOffset()* 60000L,nc.getValue());  
        if (nt != null){
          tv.setType((int)nt.getValue());
        }
        list.add(tv);
        FODebug.p(DateTool.getTimeString(tv.getTime()) + " " 
            + tv.getType() + " V:" + tv.getValue() 
            + " dc.getDate().getTimezoneOffset():" + dc.getDate().getTimezoneOffset());
      }
      workbook.close();
      if (list.size() > 0){
        // Hands the collected values to CurveFillHandler for the current curve, then reloads the
        // data tab to show them.
        CurveFillHandler.fill(this.curve,list);
        this.curveDataInputPanel.reload();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows a CurveDataDialog for the current curve. When it returns an object, the curve is filled
   * from it over the dialog's from/till range and the data tab is reloaded.
   */
  public void fillData(){
    try {    
      CurveDataDialog dialog = new CurveDataDialog(this.frame,this.factory,this.curve);
      dialog.setVisible(true);
      if (dialog.getObject() != null){
        CurveFillHandler.fill(this.curve,dialog.getObject(),dialog.getFrom(),dialog.getTill());
        this.curveDataInputPanel.reload();
      }
    } catch (Exception e) {
		e.printStackTrace();
	}    
  }
  /**
   * Created once, placed at the far right of the toolbar. It closes the owning dialog.
   */
  private JButton getBClose() {
	if (bClose == null) {
		bClose = new JButton("Schließen");
		bClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dialog.dispose();
			}
		});
		bClose.setBounds(705, 12, 89, 23);
	}
	return bClose;
}
}
