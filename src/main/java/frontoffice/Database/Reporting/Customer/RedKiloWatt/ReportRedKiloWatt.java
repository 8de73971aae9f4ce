/*
 * Builds Excel (XLSX) consumption reports with Apache POI. The constructor reads gas and
 * electricity prices and a measure type from the report parameters. execute collects the report's
 * structure objects that have a parent and hands them to RKWDataCreator, which groups them into
 * parent objects. For each parent object one workbook is written: a first sheet with logo, period
 * text, title, header text, the measuring points, the supplied-versus-measured row and the
 * electricity and gas tables, and a second sheet of daily values per electricity source. Sheet
 * building shares the fields file, workbook and sheet, so the file must be set before
 * createFileEXCEL(from, till, parent) runs, and the section methods only work inside that call.
 * After all files are written, the till time is stored on the report and the files go to
 * checkWriteMailOrFTP; writeAllPrint instead writes only the first parent object to a temporary
 * file and opens it for editing.
 */
package frontoffice.Database.Reporting.Customer.RedKiloWatt;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ReportRedKiloWatt extends BasicReport
{
  /**
   * Target of the workbook being written. createFileEXCEL() and writeAllPrint set it for each
   * parent object right before createFileEXCEL(from, till, parent) opens an output stream on it.
   */
  File file = null;
  File dir = null;
  String dateFormat = "dd/MM/yyyy HH:mm";
  /**
   * Passed to report.getFileName, which supplies the leading part of every output file name; the
   * parent object's name and .xlsx are appended.
   */
  String fileDateFormat = "ddMMyyyyHHmmss";

  /**
   * Structures of the report that have a parent. execute or getObjectList fill it, and
   * createFileEXCEL() reads it without refilling it.
   */
  DBObjectList<Structure> objectList = null;
  /**
   * Read from report parameters in the constructor and handed unchanged to RKWDataCreator,
   * together with measureType.
   */
  double priceGas = 0d;
  double priceCurrent = 0d;
  MeasureType measureType = null;

  public ReportRedKiloWatt(Report report) throws Exception{
    super(report);
    priceGas =
        report.getParaDouble("PRICE_GAS");
    priceCurrent =
        report.getParaDouble("PRICE_CURRENT");
    // Any failure in the parameter lookups or the measure type lookup propagates out of the
    // constructor as the declared Exception; checkDir is called before the directory is
    // remembered.
    long id1 = this.report.getParaLong("PARA_MEASURETYP_1");
    measureType = MeasureType.get(report.getDBFactory(),id1 );
    checkDir(report);
    dir = new File(report.getDirName());
    initFile();
  }

  private void initFile() {
  }

  public void execute() {

    try {
      // Same filter as getObjectList. If reading the structures throws, the trace is printed and
      // file creation still runs with the objects added so far.
      objectList = new DBObjectList<Structure>();
      for (Structure s: report.userStructureObjects()) {
        if(s.getParent() != null) {
          objectList.add(s);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    createFileEXCEL();
  }

  /**
   * Create a temporary excel file for the first parent object and open it for editing
   */
  public void writeAllPrint(Writer fw) {
    try {
      // Start of the period is the report's from time moved to the configured day start hour of
      // the same day, e.g. 15.03. 14:30 with day start hour 6 gives 15.03. 06:00; the till time is
      // used unchanged.
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(report.getFromTime());
      c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);

      long from = c.getTimeInMillis();
      long till = report.getTillTime();

      objectList = getObjectList();
      RKWDataCreator creator = new RKWDataCreator(this, objectList,
                                                  measureType, from, till,
                                                  priceGas, priceCurrent);
      creator.build();
      ArrayList<RKWParentObject> list = creator.list();
      // Only the first parent object is written because the loop breaks after one pass; an empty
      // list writes and opens nothing.
      for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
        RKWParentObject rkwParentObject = (RKWParentObject) iterator.next();

        // The _temp_ marker keeps this file apart from the delivered files, and deleteOnExit
        // removes it when the JVM exits.
        file = new File(report.getDirName() +
                        System.getProperty("file.separator") +
                        report.getFileName(fileDateFormat)+"_temp_" +
                        getValidFileName(rkwParentObject.getName()) +
                        ".xlsx");
        file.deleteOnExit();
        createFileEXCEL(from, till, rkwParentObject);
        // Needs a desktop with an application for editing xlsx files; otherwise the runtime
        // exception thrown here is caught below.
        Desktop.getDesktop().edit(file);

        break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sort the given list with time lowest first
   */
  public static synchronized void sortByTime(ArrayList<TimeValue> list) {
    Comparator<TimeValue> myComparator = new Comparator<TimeValue>() {
      public int compare(TimeValue o1, TimeValue o2) {
         int result = 0;
         // Times are compared in whole seconds, so times less than 1000 ms apart count as equal,
         // e.g. 1500 ms against 900 ms gives 600 / 1000 = 0; Collections.sort is stable, so such
         // entries keep their order.
         result = (int)((o1.getTime() - o2.getTime()) / 1000);
         return result;
       }
    };

    Collections.sort(list, myComparator);
  }

  public DBObjectList<Structure> getObjectList() {
    try {
      // Keeps only structures with a parent, stores them in objectList and returns that list; on
      // an exception the objects collected so far are returned.
      objectList = new DBObjectList<Structure>();
      for (Structure s: report.userStructureObjects()) {
        if(s.getParent() != null) {
          objectList.add(s);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return objectList;
  }

  public void writeAll(Writer fw) {
    Thread.dumpStack();
  }

  /**
   * Progress counter for addMesspunkte. It is never reset, so across several parent objects it
   * keeps counting the child objects of the whole run.
   */
  int pos = 0;
  /**
   * Writes one file per parent object, all for the same period. objectList must already be filled,
   * as execute does.
   */
  public void createFileEXCEL() {
    try {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(report.getFromTime());
      c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);

      long from = c.getTimeInMillis();
      long till = report.getTillTime();

      // Collects every written file for checkWriteMailOrFTP.
      ArrayList<File> fileList = new ArrayList<File>();

      RKWDataCreator creator = new RKWDataCreator(this, objectList,
                                                  measureType,from, till, priceGas, priceCurrent);
      creator.build();
      ArrayList<RKWParentObject> list = creator.list();
      for (RKWParentObject rkwParentObject: list) {
        file = new File(report.getDirName() +
                        System.getProperty("file.separator") +
                        report.getFileName(fileDateFormat)+"_" +
                        getValidFileName(rkwParentObject.getName()) +
                        ".xlsx");
        FODebug.println("Fle:"+file.getAbsolutePath());
        createFileEXCEL(from, till, rkwParentObject);
        fileList.add(file);
      }

      // Reached only when every file was written. A failure inside createFileEXCEL(from, till,
      // parent) is rethrown, caught below, and the last time is then not stored.
      report.setLastTime(till);
      report.store();
      checkWriteMailOrFTP(report, objectList,fileList);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Gets the number of lines in the given text
   */
  public int getEnterCount(String s) {
    // Counts newline characters plus one, so an empty string gives 1 and a, newline, b gives 2; a
    // null string throws.
    int ret = 0;
    for (int i = 0; i < s.length(); i++) {
      if(s.charAt(i) == '\n') {
        ret++;
      }
    }
    return ret + 1;
  }

  public Font getFontTitle() {
    // Each call adds a new font to the current workbook, so it only works after
    // createFileEXCEL(from, till, parent) has created that workbook.
    Font hSSFFont = workbook.createFont();
    hSSFFont.setFontName("Arial");
    hSSFFont.setFontHeightInPoints((short) 20);//设置字体大小
    hSSFFont.setBold(true);
    hSSFFont.setColor(IndexedColors.BLACK.getIndex());
    return hSSFFont;
  }

  public Font getFontSubTitle() {
    // Like getFontTitle, adds a new font to the current workbook on every call.
    Font hSSFFont = workbook.createFont();
    hSSFFont.setFontName("Arial");
    hSSFFont.setFontHeightInPoints((short) 12);//设置字体大小
    hSSFFont.setBold(true);
    hSSFFont.setColor(IndexedColors.BLACK.getIndex());
    return hSSFFont;
  }

  public void createFileEXCEL(long from, long till,
                              RKWParentObject rkwParentObject) {
    try {
      // A fresh workbook for each parent object; the first sheet is named after today's date, not
      // the report period.
      workbook = new XSSFWorkbook();
      sheet = getOrCreateSheet(0, getValidSheetName("Data " + DateTool.getCurrentTimeString("dd.MM.yyyy")));
      CreationHelper createHelper = workbook.getCreationHelper();

      DataFormat df = workbook.createDataFormat();
      CellStyle csSimpleDate = workbook.createCellStyle();
      csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));

      CellStyle csDate = workbook.createCellStyle();
      csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));

      DataFormat daf = workbook.createDataFormat();
      CellStyle csNumber04 = workbook.createCellStyle();
      csNumber04.setDataFormat(daf.getFormat("########0.000"));

      //  Header
      int rowIndex = 0;
      // POI row heights are in twentieths of a point: 315 is 15.75 pt, and 70 * 20 below is 70 pt.
      short rowHeight = 315;
      Row row = null;
      Cell cell = null;

      sheet.setDefaultRowHeight(rowHeight);

      // logo line
      row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 1);
      hideGrid(row, 5);

      // Row 0 holds two merged areas, columns 0-1 and 2-5; the logo is anchored at column 2 of
      // this row.
      sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 2, 5));
      row.setHeight((short) (70 * 20));

      Picture picture = report.getPicture();
      byte [] bytes = picture.getData();
      int pictureIdx = workbook.addPicture(bytes, Workbook.PICTURE_TYPE_PNG);

      Drawing drawing = sheet.createDrawingPatriarch();
      ClientAnchor anchor = createHelper.createClientAnchor();
      anchor.setCol1(2);
      anchor.setRow1(rowIndex);

      org.apache.poi.ss.usermodel.Picture pict = drawing.createPicture(anchor, pictureIdx);

      FODebug.println("Dx1:"+pict.getPreferredSize().getDx1());
      FODebug.println("Dx2:"+pict.getPreferredSize().getDx2());
      // Scales the logo by the end-cell offset of its preferred size. A small offset enlarges it
      // 2.7 times; otherwise the factor is 552452 divided by that offset, e.g. an offset of
      // 1104904 halves it.
      if(pict.getPreferredSize().getDx2() < 310000) {
        pict.resize(2.7);
      }
      else {
        pict.resize(552452.0 /(double) pict.getPreferredSize().getDx2());
      }

      rowIndex++;
      row = getOrCreateRow(sheet, rowIndex);
      hideGrid(row, 5);

      // infotext
      rowIndex++;
      row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 5);
      hideGrid(row, 5);
      row.setHeight((short) (20 * 20));
      cell = getOrCreateCellText(row, 0);
      cell.setCellStyle(getCSCenter(getFontSubTitle()));
      if(report.getTimeType() == Report.TIMETYPE_QUARTER) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(report.getFromTime());
        // Calendar months start at 0, so May (4) gives 4 / 3 + 1 = 2.
        int quartal = c.get(Calendar.MONTH) / 3 + 1;

        // The end month is taken one hour before the till time, so a quarter ending at 1 July
        // 00:00 names June; the year comes from the from time.
        cell.setCellValue("Bericht für das " +
                          quartal + ". Quartal von " +
                          DateTool.getTimeString("MMMMM", report.getFromTime()) + " bis " +
                          DateTool.getTimeString("MMMMM", report.getTillTime() - 3600000L) + " " +
                          DateTool.getTimeString("yyyy", report.getFromTime()));
      }
      else {
        cell.setCellValue("Bericht für den Zeitraum vom " +
                          DateTool.getTimeString("dd.MM.yyyy", report.getFromTime()) + " bis " +
                          DateTool.getTimeString("dd.MM.yyyy", report.getTillTime()));
      }

      hideGrid(row, 5);
      rowIndex++;
      row = getOrCreateRow(sheet, rowIndex);
      hideGrid(row, 5);

      // title
      rowIndex++;
      row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 5);
      row.setHeight((short) (22 * 20));
      cell = getOrCreateCellText(row, 0);
      cell.setCellStyle(getCSCenter(getFontTitle()));
      cell.setCellValue(report.getTitle());
      hideGrid(row, 5);
      rowIndex++;
      row = getOrCreateRow(sheet, rowIndex);
      hideGrid(row, 5);

      // headertext
      rowIndex++;
      // The header block spans its line count plus 10 rows, merged across columns 0-5. E.g. a
      // two-line header gives 12, merging rows 6 to 18 and leaving rowIndex at 18.
      int lines = getEnterCount(Toolbox.nvl(report.getHeader())) +
          10;
      FODebug.println("Lines:" + lines);
      row = getOrCreateMergedRow(sheet, rowIndex, rowIndex+lines, 0, 5);
      rowIndex += lines;
      cell = getOrCreateCellText(row, 0);
      cell.setCellStyle(getCSLeft(getFontTextBold()));
      cell.setCellValue(Toolbox.nvl(report.getHeader()));
      rowIndex++;

      row = getOrCreateRow(sheet, rowIndex);
      hideGridBottom(row, 5);

      // The row after the bordered row stays empty; the measuring point list starts one row
      // further down.
      rowIndex++;
      row = getOrCreateRow(sheet, rowIndex);
      rowIndex++;
      // Each section method returns the index of the last row it used, so the caller moves on
      // itself; the two increments leave one empty row between sections.
      rowIndex = addMesspunkte(rowIndex, rkwParentObject);
      rowIndex++;rowIndex++;
      rowIndex = addEVUWertCurrent(rowIndex, rkwParentObject);
      rowIndex++;rowIndex++;
      // The electricity table depends on the parent's isHasCurrent and the gas table on hasGas, so
      // either table can be missing.
      if(rkwParentObject.isHasCurrent()) {
        rowIndex = addStrom(rowIndex, rkwParentObject);
      }
      if(rkwParentObject.hasGas()) {
        rowIndex++;
        rowIndex = addGas(rowIndex, rkwParentObject);
      }

      FileOutputStream out;
      // The stream is opened before the Values sheet is built and written only after it; the file
      // in the file field is created or overwritten.
      out = new FileOutputStream(file);

      // Column widths are in 1/256 of a character width, so 5500 is about 21 characters for each
      // of columns 0-6.
      sheet.setColumnWidth(0, 5500); //adjust width of the first column
      sheet.setColumnWidth(1, 5500); //adjust width of the second column
      sheet.setColumnWidth(2, 5500);
      sheet.setColumnWidth(3, 5500);
      sheet.setColumnWidth(4, 5500);
      sheet.setColumnWidth(5, 5500);
      sheet.setColumnWidth(6, 5500);

      // The second sheet, at index 1, holds the daily values of the electricity sources.
      Sheet sheetValues = getOrCreateSheet(1, getValidSheetName("Values"));
      createDayValues(sheetValues, rkwParentObject);

      workbook.write(out);
      out.close();

    }
    catch (Exception e) {
      e.printStackTrace();
      // Rethrown unchecked, so createFileEXCEL() stops before storing the last time, and
      // writeAllPrint catches it without opening the editor.
      throw new RuntimeException(e);
    }
  }

  /**
   * Add the list of measuring points
   */
  public int addMesspunkte(int rowIndex, RKWParentObject rkwParentObject) {
    Row row = null;
    Cell cell = null;

    // Title merged across columns 0-6 and 15.5 pt high.
    row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 6);
    cell = getOrCreateCellText(row, 0);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Messpunkte:");
    row.setHeight((short) (15.5 * 20));

    // rowIndex is raised again for each child, so one empty row follows the title. Each child name
    // goes to column 0 and each of its sources to column 1 on its own row, electricity sources
    // before gas sources.
    rowIndex++;
    for(RKWObject rkwObject : rkwParentObject.childs()) {
      // Advances the shared progress counter once per child object.
      reportProgress(++pos);

      rowIndex++;
      row = getOrCreateRow(sheet, rowIndex);
      cell = getOrCreateCellText(row, 0);
      cell.setCellStyle(getCSLeft(getFontTextBold()));
      cell.setCellValue(rkwObject.getName() + ":");

      for(RKWSource rkwSource: rkwObject.childsCurrent()) {
        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, 1);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(rkwSource.getName());
      }
      for(RKWSource rkwSource: rkwObject.childsGas()) {
        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, 1);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(rkwSource.getName());
      }
    }

    // Returns the last written row, not the next free one.
    return rowIndex;
  }

  /**
   * Add evu text with measured value
   */
  public int addEVUWertCurrent(int rowIndex, RKWParentObject rkwParentObject) {
    Row row = null;
    Cell cell = null;

    // A single row at rowIndex holds the supplied amount (EVU sum) and the measured electricity
    // sum side by side, each followed by kWh; rowIndex is returned unchanged.
    row = getOrCreateRow(sheet, rowIndex);
    cell = getOrCreateCellText(row, 0);
    cell.setCellStyle(getCSLeftBottom(getFontTextBold()));
    cell.setCellValue("Vom EVU gelieferte Menge Strom:");

    cell = getOrCreateCellNumber3Bold(row, 1);
    cell.setCellValue(rkwParentObject.getEvuSum());

    cell = getOrCreateCellText(row, 2);
    cell.setCellStyle(getCSLeftBottom(getFontTextBold()));
    cell.setCellValue("kWh");

    cell = getOrCreateCellText(row, 3);
    cell.setCellStyle(getCSLeftBottom(getFontTextBold()));
    cell.setCellValue("Gemessene Menge:");

    cell = getOrCreateCellNumber3Bold(row, 4);
    cell.setCellValue(rkwParentObject.getSumCurrent());

    cell = getOrCreateCellText(row, 5);
    cell.setCellStyle(getCSLeftBottom(getFontTextBold()));
    cell.setCellValue("kWh");

    setRowColor(row, IndexedColors.LIGHT_GREEN.getIndex(), 5);
    return rowIndex;
  }

  /**
   * Add the electricity section
   */
  public int addStrom(int rowIndex, RKWParentObject rkwParentObject) {
    Row row = null;
    Cell cell = null;
    int col = 0;
    // Section title at rowIndex; addHeader writes the column titles on the next row and returns
    // that row.
    row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 5);
    cell = getOrCreateCellText(row, 0);
    cell.setCellStyle(getCSCenter(getFontTextBold()));
    cell.setCellValue("Strom");

    rowIndex = addHeader(rowIndex, rkwParentObject, "kWh", IndexedColors.LIGHT_GREEN.getIndex());

    for(RKWObject rkwObject: rkwParentObject.childs()) {

      // Children without electricity sources write nothing, but they still advance rowIndex below
      // and leave an empty row.
      if(rkwObject.hasCurrent()) {

        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(rkwObject.getName()+":");

        // For each source: name, period consumption, current-year consumption, working hours,
        // current-year working hours and cost, in columns 0 to 5 matching addHeader.
        for(RKWSource rkwSource: rkwObject.childsCurrent()) {
          rowIndex++;
          col = 0;
          row = getOrCreateRow(sheet, rowIndex);
          cell = getOrCreateCellText(row, col++);
          cell.setCellStyle(getCSLeft(getFontTextBold()));
          cell.setCellValue(rkwSource.getName());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getConsum());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getConsumYear());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getWorkingHours());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getWorkingHoursYear());

          cell = getOrCreateCellNumber2(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getCost());

        }

        // Sum row for the child; its totals come from the child itself and are not added up here.
        rowIndex++;
        col = 0;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, col++);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue("Summe:");

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getConsumCurrent());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getConsumCurrentYear());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getWorkingHours());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getWorkingHoursYear());

        cell = getOrCreateCellNumber2(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getCostCurrent());

      }

      // One empty row after every child. The returned index is that empty row, so createFileEXCEL
      // adds one more row before the gas section.
      rowIndex++;

    }
    return rowIndex;
  }

  /**
   * Add the gas section
   */
  public int addGas(int rowIndex, RKWParentObject rkwParentObject) {
    Row row = null;
    Cell cell = null;
    int col = 0;
    // Mirrors addStrom for gas, using hasGas, childsGas and the gas totals of each child.
    row = getOrCreateMergedRow(sheet, rowIndex, rowIndex, 0, 5);
    cell = getOrCreateCellText(row, 0);
    cell.setCellStyle(getCSCenter(getFontTextBold()));
    cell.setCellValue("Gas");

    // The gas header is labelled with kWh as well.
    rowIndex = addHeader(rowIndex, rkwParentObject, "kWh", IndexedColors.LIGHT_GREEN.getIndex());
    for(RKWObject rkwObject: rkwParentObject.childs()) {

      if(rkwObject.hasGas()) {

        rowIndex++;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, 0);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(rkwObject.getName()+":");

        for(RKWSource rkwSource: rkwObject.childsGas()) {
          rowIndex++;
          col = 0;
          row = getOrCreateRow(sheet, rowIndex);
          cell = getOrCreateCellText(row, col++);
          cell.setCellStyle(getCSLeft(getFontTextBold()));
          cell.setCellValue(rkwSource.getName());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getConsum());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getConsumYear());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getWorkingHours());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getWorkingHoursYear());

          cell = getOrCreateCellNumber3(row, col++);
          setCSRight(cell, getFontTextBold());
          cell.setCellValue(rkwSource.getCost());

        }

        rowIndex++;
        col = 0;
        row = getOrCreateRow(sheet, rowIndex);
        cell = getOrCreateCellText(row, col++);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue("Summe:");

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getConsumGas());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getConsumGasYear());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getWorkingHours());

        cell = getOrCreateCellNumber3(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getWorkingHoursYear());

        cell = getOrCreateCellNumber2(row, col++);
        setCSRight(cell, getFontTextBold());
        cell.setCellValue(rkwObject.getCostGas());

      }

      rowIndex++;

    }
    return rowIndex;
}

  /**
   * Add header for electricity or gas
   */
  public int addHeader(int rowIndex, RKWParentObject rkwParentObject, String unit, short color) {
    Row row = null;
    Cell cell = null;

    // The header goes on the row after rowIndex, and that row is returned. Its six titles line up
    // with the six value columns of addStrom and addGas, and unit appears in both consumption
    // titles.
    rowIndex++;
    int col = 0;
    row = getOrCreateRow(sheet, rowIndex);
    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Verbraucher");

    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Verbrauch [" + unit + "]");

    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Laufendes Jahr [" + unit + "]");

    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Betriebsstd.");

    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Betriebsstd. Jahr");

    cell = getOrCreateCellText(row, col++);
    cell.setCellStyle(getCSLeft(getFontTextBold()));
    cell.setCellValue("Kosten [€]");

    setRowColor(row, color, 5);
    return rowIndex;
}

  /**
   * Get formatted text to given value
   */
  public String getValueText(double value) {
    String ret = FOFormat.formatNumber(value, 3);
    return ret;
  }

  /**
   * cut the given text if it is longer than l
   */
  public String getMax(String t, int l) {
    // Keeps the first l characters, e.g. getMax("abcdef", 3) gives abc; shorter text is returned
    // as is, and a null text throws NullPointerException.
    String ret = t;

    if (ret.length() > l) {
      ret = ret.substring(0, l);
    }
    return ret;
  }

  public void executeDir() {
  }

  public void createDayValues(Sheet daySheet, RKWParentObject rkwParentObject) {
    int col = 0;
    Row row = null;
    int rowIndex = 0;
    Cell cell = null;

    // Dates start at the unadjusted report from time, one row per day from row 2, leaving rows 0
    // and 1 for the column titles.
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(report.getFromTime());
    rowIndex = 2;
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    String date = null;

    // The loop stops 36000 ms before the till time, so from 1 Jan 00:00 to 3 Jan 00:00 gives rows
    // for 1 and 2 Jan.
    while(c.getTimeInMillis() < report.getTillTime() - 36000l) {
      row = getOrCreateRow(daySheet, rowIndex);
      cell = getOrCreateCellText(row, col);
      cell.setCellStyle(getCSLeft(getFontTextBold()));
      date = DateTool.getTimeString("dd.MM.yyyy", c.getTimeInMillis());
      cell.setCellValue(date);

      // Maps each date string to its row so that values can be placed by date.
      map.put(date, rowIndex);

      rowIndex++;
      c.add(Calendar.DAY_OF_YEAR, 1);
    }

    // Column 0 holds the dates; each electricity source gets its own column from 1 on, and gas
    // sources get none.
    col++;
    for(RKWObject o: rkwParentObject.childs()) {
      for(RKWSource s: o.childsCurrent()) {
        rowIndex = 0;
        row = getOrCreateRow(daySheet, rowIndex++);
        cell = getOrCreateCellText(row, col);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(o.getName());

        row = getOrCreateRow(daySheet, rowIndex++);
        cell = getOrCreateCellText(row, col);
        cell.setCellStyle(getCSLeft(getFontTextBold()));
        cell.setCellValue(s.getName());

        // Values come in one-day steps (86400 s) over the report period.
        for(TimeValue tv: s.getSource().timeValues(86400, report.getFromTime(), report.getTillTime())) {
          // Each value is filed under the date one hour before its time stamp, so a value at 2 Jan
          // 00:00 lands on the 1 Jan row; that date must be one of the mapped days.
          date = DateTool.getTimeString("dd.MM.yyyy", tv.getTime() - 3600000L);
          rowIndex = map.get(date);
          if(rowIndex > 0) {
            row = getOrCreateRow(daySheet, rowIndex);
            cell = getOrCreateCellNumber3(row, col);
            setCSRight(cell, getFontTextBold());
            cell.setCellValue(tv.getValue());
          }
        }

        col++;
      }
    }

    // col is one past the last used column here, so every written column is auto-sized.
    for(int i = 0; i < col; i++) {
      daySheet.autoSizeColumn(i);
    }
  }
}
