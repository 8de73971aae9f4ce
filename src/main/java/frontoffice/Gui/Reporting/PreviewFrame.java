/*
 * Shows a paged print preview of a table and prints it. The constructor stores the optional report
 * type and report, lays out the buttons with jbInit, then calls printPreview. printPreview fixes a
 * PageFormat, builds a Book through createBook and shows it on a PrintPreviewCanvas. The shared
 * fields pageFormat, orientation, book and canvas are reused by print and by the options handler,
 * which rebuild the book so the pages always match the current format. Without a report type, a
 * generated test table is previewed instead.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.MeasureRange.ReportTypeMPRange;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Tools.Print.HeadObject;
import frontoffice.Gui.Tools.Print.JTableObject;
import frontoffice.Gui.Tools.Print.PrintPreviewCanvas;
import frontoffice.Gui.Tools.Print.SideObject;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class PreviewFrame extends JFrame {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Reporting.Res");
	 private static final long serialVersionUID = -2342445457598745749L;
	  JSplitPane jSplitPane1 = new JSplitPane();
	  JPanel jPanel1 = new JPanel();
	  JScrollPane jScrollPane1 = new JScrollPane();
	  JButton jBPrevious = new JButton();
	  JButton jButton2 = new JButton();
	  JButton jBPrint = new JButton();
	  JButton jBCancel = new JButton();
	  BorderLayout borderLayout1 = new BorderLayout();
	  private PrintPreviewCanvas canvas;
	  private Book book;
	  private PageFormat pageFormat;
	  private int orientation = PageFormat.PORTRAIT;
	  JButton jBOptions = new JButton();
	  GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * When reportType is null, createBook uses the generated test table instead of report data.
	 */
	ReportType reportType=null;
	Report report=null;
	  

	  public PreviewFrame() {
	    try {
	      jbInit();
	      printPreview();
		
	      
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }
	  /**
	   * Both fields are set before jbInit and printPreview, because printPreview reaches
	   * createBook, which reads them. Exceptions are only printed, so the frame is still built
	   * without a preview.
	   */
	  public PreviewFrame(ReportType reportType,Report report) {
		    try {
		    	this.reportType=reportType;	
		    	this.report=report;
		      jbInit();
		      printPreview();
			
		      
		    }
		    catch(Exception e) {
		      e.printStackTrace();
		    }
		  }

	  /**
	   * Buttons sit in grid row 0 as previous, next, options and print, with cancel under print.
	   * The bottom pane scrolls the canvas, and the divider is 110 pixels down.
	   */
	  private void jbInit() throws Exception {
	    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
	    jBPrevious.setText(res.getString("zurueck"));
	    jBPrevious.addActionListener(new PreviewFrame_jBPrevious_actionAdapter(this));
	    jPanel1.setLayout(gridBagLayout1);
	    jButton2.setText(res.getString("weiter"));
	    jButton2.addActionListener(new PreviewFrame_jButton2_actionAdapter(this));
	    jBPrint.setText(res.getString("drucken"));
	    jBPrint.addActionListener(new PreviewFrame_jBPrint_actionAdapter(this));
	    jBCancel.setToolTipText("");
	    jBCancel.setText(res.getString("abbrechen"));
	    jBCancel.addActionListener(new PreviewFrame_jBCancel_actionAdapter(this));
	    jBOptions.setText(res.getString("einstellungen"));
	    jBOptions.addActionListener(new PreviewFrame_jBOptions_actionAdapter(this));
	    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    getContentPane().add(jSplitPane1, BorderLayout.CENTER);
	    jSplitPane1.add(jPanel1, JSplitPane.TOP);
	    jPanel1.add(jBPrevious,            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(42, 16, 0, 0), 0, 0));
	    jPanel1.add(jBPrint,  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(42, 63, 0, 33), 23, 0));
	    jPanel1.add(jBCancel,           new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(12, 63, 10, 33), 9, -5));
	    jPanel1.add(jBOptions,      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(42, 38, 0, 0), 8, 0));
	    jPanel1.add(jButton2,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(42, 16, 0, 0), 5, 0));
	    jSplitPane1.add(jScrollPane1,  JSplitPane.BOTTOM);
	    jSplitPane1.setDividerLocation(110);
	  }
	  /**
	   * Reuses the format chosen in the preview or the options dialog; only when none exists does
	   * it take the job's default page with the stored orientation and let the job validate it.
	   * The book is rebuilt before printing, and printing happens only if the user confirms the
	   * dialog.
	   */
	  public void print() {
		    PrinterJob job = PrinterJob.getPrinterJob();
		    if (pageFormat == null) {
		      pageFormat = job.defaultPage();
		      pageFormat.setOrientation(orientation);
		      pageFormat = job.validatePage(pageFormat);
		    }
		    createBook();
		    job.setPageable(getBook());

		    if (job.printDialog()) {
		      try {
		        job.print();
		      }
		      catch (Exception PrintException) {
		        PrintException.printStackTrace();
		      }
		    }
		  }
	  /**
	   * The canvas's preferred height is 1.6 times the page height, giving the scroll pane extra
	   * room; for an 842-point page that is 1347 pixels. The viewport's old canvas is removed
	   * before the new one is added.
	   */
	  public void printPreview() {
		    PrinterJob job = PrinterJob.getPrinterJob();
		    if (pageFormat == null) {
		      pageFormat = job.defaultPage();
		      pageFormat.setOrientation(orientation);
		    }
		    createBook();
		    canvas = new PrintPreviewCanvas(getBook());
		    int px=(int) pageFormat.getWidth();
		    int py=(int) pageFormat.getHeight();
		    canvas.setSize(
		        px, py);
		    canvas.setPreferredSize(new Dimension( px,(int) (py*1.6)));
		    invalidate();
		    jScrollPane1.getViewport().removeAll();
		    jScrollPane1.getViewport().add(canvas, null);
		    validate();
		  }
	  /**
	   * Builds the book lazily; it stays null if createBook produced nothing.
	   */
	  public Book getBook() {
		    if (book == null) {
		      createBook();
		    }
		    return book;
		  }
	  /**
	   * A report type takes the report path; otherwise the test table is shown with a window from
	   * 20 days ago until now.
	   */
	  public void createBook(){
		  if(this.reportType!=null){
			  createReportBook();  
		  }
		  else{
		  JTable table=getTestTable();
			long from=0;
			long till=0;
			Calendar c= Calendar.getInstance();
			till=c.getTimeInMillis();
			c.add(Calendar.DAY_OF_YEAR, -20);
			from=c.getTimeInMillis();
			
		  createBook(table, "Tagesprotokoll", "Energiebilanz",from,till);
		  }
	  }
	  /**
	   * Only MEASURE_RANGE report types produce pages here, and they take their head texts from
	   * the subclass cast and their time window from the report. Any exception is printed and
	   * leaves book as it was.
	   */
	  public void createReportBook(){
		  if(this.reportType.getType()==ReportType.MEASURE_RANGE){
			 try{ 
			  ReportTypeMPRange mpReportType=(ReportTypeMPRange) this.reportType;
			  JTable table=this.reportType.getJTable(this.report);
			  long from=this.report.getFromTime();
			  long till=this.report.getTillTime();
			  
			  this.createBook(table, mpReportType.getHeadText1(), mpReportType.getHeadText2(),from,till);
			 }
			 catch(Exception ex){
				 ex.printStackTrace();
			 }
		  }
		  
		  
	  };
	  /**
	   * Always replaces book. It fits 87 rows per page, or 70 when the printable height is under
	   * 750 points, and rounds the page count up. Example: 200 rows at 87 per page gives max 3,
	   * with pages covering rows 0-86, 87-173 and 174-199. An empty table gives an empty book.
	   */
	  public void createBook(JTable table,String headText1,String headText2,long from,long till) {
		    book = new Book();
		    SideObject side = null;
		    HeadObject head = null;
		    JTableObject tableObject = null;
		    int rowCount = table.getModel().getRowCount();
		    int rows = 87;

		    if (pageFormat.getImageableHeight() < 750) {
		    	rows = 70;
		    }

		    int max = rowCount / rows;

		    if ( (rowCount % rows) != 0) {
		      max++;
		    }

		    int i = 0;
		    int rEnd = 0;

		    for (int r = 0; r < rowCount; r += rows) {
		      i++;
		      head = new HeadObject(headText1, headText2,from,till);

		      rEnd = r + rows;

		      // Cuts the last page short at the final row.
		      if (rEnd >= rowCount) {
		        rEnd = rowCount;
		      }

		      // JTableObject receives an inclusive end row, hence the minus one.
		      tableObject = new JTableObject(r, rEnd - 1, table);
		      // Each page gets its own header and its number i of max.
		      side = new SideObject(i, max, head, tableObject);
		      book.append(side, pageFormat, 1);
		    }
		  }
	  /**
	   * Builds 87 rows of random values, one full page at the default row count. The last column
	   * holds a time up to 1,000,000 ms before now.
	   */
	  public JTable getTestTable(){
		  int MAX=87;

		    String data[][] = new String[MAX][8];
		    String columnNames[] = {"Nr.", "Kontoname", "Einh.",
		        "Summe Arbeit","Leistung Min.","Leistung Mittel","Leistung Max", "1.Max"};

		    for (int i = 0; i < MAX; i++) {
		        data[i][0] = ""+(i+1);
		        data[i][1] = "Kontoname_"+(i+1);
		        data[i][2] = "KW";
		        data[i][3] = formatNumber(Math.random()*1000);
		        data[i][4] = formatNumber(Math.random()*1000);
		        data[i][5] = formatNumber(Math.random()*1000);
		        data[i][6] = formatNumber(Math.random()*1000);
		        data[i][7] = ""+DateTool.getTimeString("dd.MM.yy HH:mm", System.currentTimeMillis()-(long)(Math.random()*1000000));

		    }

		    JTable table = new JTable(data, columnNames);
		    return table;
	  }
	  /**
	   * Uses the default locale, no grouping and exactly two decimals, so 1234.5 becomes 1234.50
	   * with the locale's decimal separator.
	   */
	  protected synchronized String formatNumber(double n) {
			java.text.NumberFormat nf = java.text.NumberFormat.getInstance();

			nf.setGroupingUsed(false);
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);

			return nf.format(n);

		}

	  void jBCancel_actionPerformed(ActionEvent e) {
	    dispose();
	  }

	  void jBPrint_actionPerformed(ActionEvent e) {
	    print();
	  }



	  /**
	   * Does nothing until printPreview has created a canvas.
	   */
	  void jBPrevious_actionPerformed(ActionEvent e) {
	    if (canvas != null) {
	      canvas.flipPage( -1);
	    }
	  }

	  void jButton2_actionPerformed(ActionEvent e) {
	    if (canvas != null) {
	      canvas.flipPage(1);
	    }
	  }

	  /**
	   * Opens the page dialog on the current format; PrinterJob returns the unchanged format when
	   * the user cancels. The orientation is copied back so that a later default page would keep
	   * it, then the book and canvas are rebuilt as in printPreview.
	   */
	  void jBOptions_actionPerformed(ActionEvent e) {
		    PrinterJob job = PrinterJob.getPrinterJob();

		    pageFormat = job.pageDialog(pageFormat);
		    orientation = pageFormat.getOrientation();
		    
		    createBook();
		    canvas = new PrintPreviewCanvas(getBook());
		    int px=(int) pageFormat.getWidth();
		    int py=(int) pageFormat.getHeight();
		    canvas.setSize(
		        px, py);
		    canvas.setPreferredSize(new Dimension( px,(int) (py*1.6)));
		    invalidate();
		    jScrollPane1.getViewport().removeAll();
		    jScrollPane1.getViewport().add(canvas, null);
		    validate();
		  }
	  /**
	   * Uses the no-argument constructor, so the preview shows the test table.
	   */
	  public static void test(){
		  PreviewFrame r = new PreviewFrame();

			r.pack();
			r.setSize(1000, 800);
			r.setVisible(true);
	  }
	  public static void main(String[] args) {
		  test();
	  }
	}
