/*
 * Collects report rows keyed by timestamp, together with a column layout, and writes them to a
 * single-sheet XLSX file through Apache POI. Columns are declared with the addHeader methods,
 * which append to three lists kept in step by index: heading text, sum-row entry and column width.
 * Rows are created or replaced per timestamp, read back in time order through rows(), and summed
 * per column by getSum, which getResult and getResultGes use for the closing sum lines.
 * createFileEXCEL builds a new workbook and stores it in the workbook field, so the style and font
 * helpers that create objects in that workbook need it set first.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.Reporting.Customer.PowerCastStrom.PCFormat;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MyTable {
	// Header
	String nameObject = ""; // Name des Objektes
	String nameForFile = ""; // Name für Datei, bei leerem Wert wird nameObject verwendet
	String title = ""; // Bezeichnung
	String titleDate = ""; // bsp. 1. Quartal 2018
	String dateFrom = ""; // von
	String dateTill = ""; // bis
	String headerText1 = null;
	String headerText2 = null;

	boolean showSum = true;
	/**
	 * Takes effect only together with showSum, because createFileEXCEL writes the total line
	 * inside the sum-row branch.
	 */
	boolean showSumGes = false;
	/**
	 * When set, an extra line shows dateFrom and dateTill as plain text in columns 1 and 3.
	 */
	boolean showFromTill = false;
	/**
	 * headerAlign is compared only against HEADER_ALIGN_RIGHT, so any other value gives
	 * left-aligned headings.
	 */
	final static public int HEADER_ALIGN_LEFT = 0;
	final static public int HEADER_ALIGN_RIGHT = 1;
	/**
	 * header, result and excelSizeList are index-aligned: every addHeader variant appends exactly
	 * one entry to each, so column i uses the i-th entry of all three.
	 */
	ArrayList<String> header = new ArrayList<String>(); // Überschriften
	/**
	 * An entry equal to "true" in any case marks the column for an automatic sum in getResult; any
	 * other text is written unchanged into the sum row, and an empty string shows nothing.
	 */
	ArrayList<String> result = new ArrayList<String>(); // Bezeichnung Summe
	/**
	 * 0 means no fixed width; createFileEXCEL then uses 4096 units for column 0 and auto-sizing
	 * for the other columns.
	 */
	ArrayList<Integer> excelSizeList = new ArrayList<Integer>(); // Größen für
																	// Exceldatei
	int digit = 2; // Genauigkeit des Datenformats
	String dateFormat = "dd.MM.yyyy HH:mm";
	// Daten (Schlüssel DatumZeit)
	HashMap<Long, MyRow> data = new HashMap<Long, MyRow>();
	// Datum anzeigen zur Sortierung
	boolean showDate = true;
	// Nur MaxDigits zeigen, ansonsten Ziffern gem. Input anzeigen
	boolean onlyMaxDigits = false;
	// Header Align
	int headerAlign = HEADER_ALIGN_LEFT;
	
	/**
	 * Set by createFileEXCEL and read by the style, font and sheet helpers, which dereference
	 * workbook without a null check when they need to create something.
	 */
	protected Workbook workbook = null;
	protected Sheet sheet = null;

	public ArrayList<String> getHeader() {
		return header;
	}

	// Ergebnis für Summe get&set
	boolean resultOK = false;

	/**
	 * Replaces each "true" marker with the formatted sum of its column on the first call and then
	 * sets resultOK, so later calls return the same strings; rows added afterwards are not
	 * reflected, and a marker added later stays the literal text "true".
	 */
	public ArrayList<String> getResult() {
		if (!resultOK) {
			// Berechnung noch nicht erfolgt
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).equalsIgnoreCase("true")) {
					result.set(i, FOFormat.formatNumber(getSum(i), digit));
				}
			}
			resultOK = true;
		}
		return result;
	}

	/**
	 * Adds getSum for every column, whether or not that column is marked for summing, and formats
	 * the total with digit; each getSum call sorts all rows again, so the cost grows with columns
	 * times rows.
	 */
	public String getResultGes() {
		String r = "";
		double s = 0.0;
		for (int i = 0; i < result.size(); i++) {
			s += getSum(i);
		}
		r = FOFormat.formatNumber(s, digit);
		return r;
	}

	// Fügt Elemente hinzu
	public void addHeaderSum(String text) {
		// The "true" marker makes getResult fill in this column's sum; width 0 selects default
		// sizing.
		header.add(text);
		result.add("true");
		excelSizeList.add(0);
	}

	public void addHeaderSum(String text, int excelSize) {
		header.add(text);
		result.add("true");
		excelSizeList.add(excelSize);
	}

	public void addHeader(String text, String resultText) {
		header.add(text);
		result.add(resultText);
		excelSizeList.add(0);
	}

	public void addHeader(String text, String resultText, int excelSize) {
		header.add(text);
		result.add(resultText);
		excelSizeList.add(excelSize);
	}

	public void addHeader(String text) {
		header.add(text);
		result.add("");
		excelSizeList.add(0);
	}

	public void addHeader(String text, int excelSize) {
		header.add(text);
		result.add("");
		excelSizeList.add(excelSize);
	}

	// Setzt Resultat für Spalte
	public void setResult(int index, String text) {
		// index must already exist, because ArrayList.set throws IndexOutOfBoundsException
		// otherwise; writing "true" here yields a computed sum only while getResult has not yet
		// run.
		result.set(index, text);
	}

	// Stellt Spaltengröße der Headerzeile zur Verfügung
	public int getHeaderSize() {
		return header.size();
	}

	// Stellt Daten sortiert nach Zeit bereit
	public ArrayList<MyRow> rows() {
		// Copies the map values into a new list and sorts that copy, so callers can reorder or
		// change the list without touching data; every call costs a full sort.
		ArrayList<MyRow> list = new ArrayList<MyRow>(data.values());
		MyTable.sortByTime(list);
		return list;
	}

	// Sortierung aufsteigend nach Zeit
	public static synchronized void sortByTime(ArrayList<MyRow> list) {

		// Reduces the long difference to -1, 0 or 1 because compare returns int, and a narrowing
		// cast of the difference could lose its sign, e.g. a difference of 2^32 would cast to 0.
		Comparator<MyRow> myComparator = new Comparator<MyRow>() {

			@Override
			public int compare(MyRow o1, MyRow o2) {
				int result = 0;
				long l = o1.getTime() - o2.getTime();
				if (l < 0)
					result = -1;
				else if (l > 0)
					result = 1;
				return result;
			}
		};

		// Collections.sort is stable, so entries with equal times keep their incoming order.
		Collections.sort(list, myComparator);
	}

	// Fügt Row hinzu
	public void addRow(MyRow row) {
		// The map holds one row per timestamp, so a second row with the same time replaces the
		// first.
		data.put(row.getTime(), row);
	}

	// Stellt Row zur Verfügung, Anlage neuer Row
	public MyRow getRow(long time, int size) {
		// Returns the existing row for time, or creates one with size columns and the table's
		// onlyMaxDigits setting, stores it and writes the timestamp into column 0; size is used
		// only for a new row, so a later call with a larger size returns the old row unchanged.
		MyRow row = data.get(time);
		if (row == null) {
			row = new MyRow(this, time, size, onlyMaxDigits);
			data.put(time, row);
			// Zeitwert anfügen
			row.setDate(0, time);
		}
		return row;
	}

	public String getNameObject() {
		return nameObject;
	}

	public void setNameObject(String nameObject) {
		this.nameObject = nameObject;
	}

	public String getNameForFile() {
		String ret = "";
		// Falls back to nameObject when Check.isEmpty reports nameForFile as empty; in both cases
		// backslashes and slashes become underscores, e.g. "A/B\C" gives "A_B_C".
		if (Check.isEmpty(this.nameForFile))
			ret = nameObject.replace('\\', '_').replace('/', '_');
		else
			ret = nameForFile.replace('\\', '_').replace('/', '_');
		return ret;
	}

	public void setNameForFile(String nameForFile) {
		this.nameForFile = nameForFile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleDate() {
		return titleDate;
	}

	public void setTitleDate(String titleDate) {
		this.titleDate = titleDate;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	public String getDateTill() {
		return dateTill;
	}

	public void setDateTill(String dateTill) {
		this.dateTill = dateTill;
	}

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public double getSum(int index) {
		double ret = 0;
		double v = 0;
		// Walks all rows in time order and skips NaN values, which would otherwise turn the whole
		// sum into NaN; an empty table gives 0.
		for (MyRow r : rows()) {
			v = r.getValueDouble(index);
			if (!Double.isNaN(v))
				ret += v;
		}
		return ret;
	}

	public boolean isShowSum() {
		return showSum;
	}

	public void setShowSum(boolean showSum) {
		this.showSum = showSum;
	}

	public boolean isShowFromTill() {
		return showFromTill;
	}

	public void setShowFromTill(boolean showFromTill) {
		this.showFromTill = showFromTill;
	}

	public int getExcelSize(int index) {
		// index must be below getHeaderSize(), since the list has one entry per declared column.
		return excelSizeList.get(index);
	}

	public String getHeaderText1() {
		return headerText1;
	}

	public void setHeaderText1(String headerText) {
		this.headerText1 = headerText;
	}

	public String getHeaderText2() {
		return headerText2;
	}

	public void setHeaderText2(String headerText2) {
		this.headerText2 = headerText2;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public boolean isShowSumGes() {
		return showSumGes;
	}

	public void setShowSumGes(boolean showSumGes) {
		this.showSumGes = showSumGes;
	}

	public boolean isOnlyMaxDigits() {
		return onlyMaxDigits;
	}

	public void setOnlyMaxDigits(boolean onlyMaxDigits) {
		this.onlyMaxDigits = onlyMaxDigits;
	}

	public int getHeaderAlign() {
		return headerAlign;
	}

	public void setHeaderAlign(int headerAlign) {
		this.headerAlign = headerAlign;
	}

	/**
	 * Counts the characters after the last dot, or after the last comma when there is no dot:
	 * "12,345" gives 3 and "12.5" gives 1, while null or a string with neither separator gives 2.
	 */
	public int getDigits(String n) {
		int ret = 2;
		if (n != null) {
			int p = n.lastIndexOf(".");
			if (p < 0)
				p = n.lastIndexOf(",");
			if (p >= 0) {
				ret = n.length() - p - 1;
			}
		}
		return ret;
	}

	/**
	 * Created from workbook on first use by the digit-style methods and reused by later calls.
	 */
	DataFormat daf = null;

	/**
	 * Puts a number format on the cell's own style object, creating and attaching a new style only
	 * when the cell reports none. Because the style is changed in place, every cell sharing that
	 * object shows the same format. Digits 0 to 4 are handled, the pattern for 2 has no thousands
	 * grouping unlike the others, and any other count leaves the format as it was.
	 */
	public CellStyle setDigitCellStyle(Cell cell, int digits) {
		if (daf == null) {
			daf = workbook.createDataFormat();
		}
		CellStyle ret = null;
		ret = cell.getCellStyle();
		if (ret == null) {
			ret = workbook.createCellStyle();
			cell.setCellStyle(ret);
		}
		switch (digits) {
		case 0:
			ret.setDataFormat(daf.getFormat("######,##0"));
			break;
		case 1:
			ret.setDataFormat(daf.getFormat("######,##0.0"));
			break;
		case 2:
			ret.setDataFormat(daf.getFormat("########0.00"));
			break;
		case 3:
			ret.setDataFormat(daf.getFormat("######,##0.000"));
			break;
		case 4:
			ret.setDataFormat(daf.getFormat("######,##0.0000"));
			break;
		}
		return ret;
	}

	/**
	 * Same flow as setDigitCellStyle, but every pattern groups thousands with commas, e.g.
	 * 1234567.5 with 2 digits formats as 1,234,567.50.
	 */
	public CellStyle setDigitCellStyleOrg(Cell cell, int digits) {
		if (daf == null) {
			daf = workbook.createDataFormat();
		}
		CellStyle ret = null;
		ret = cell.getCellStyle();
		if (ret == null) {
			ret = workbook.createCellStyle();
			cell.setCellStyle(ret);
		}
		switch (digits) {
		case 0:
			ret.setDataFormat(daf.getFormat("###,###,##0"));
			break;
		case 1:
			ret.setDataFormat(daf.getFormat("###,###,##0.0"));
			break;
		case 2:
			ret.setDataFormat(daf.getFormat("###,###,##0.00"));
			break;
		case 3:
			ret.setDataFormat(daf.getFormat("###,###,##0.000"));
			break;
		case 4:
			ret.setDataFormat(daf.getFormat("###,###,##0.0000"));
			break;
		}
		return ret;
	}

	public Sheet getOrCreateSheet(int index, String name) {
		Sheet sheet = null;
		if (workbook.getNumberOfSheets() > index) {
			sheet = workbook.getSheetAt(index);
			// An existing sheet is renamed only when its name is null or starts with "tab" in any
			// case, so sheets that already have another name keep it.
			if ((sheet.getSheetName() == null) || sheet.getSheetName().toLowerCase().startsWith("tab")) {
				workbook.setSheetName(index, name);
			}
		}
		// When index is not yet present, a sheet named name is appended and then fetched by index,
		// so index is expected to be the next free position, as 0 is on a fresh workbook.
		while (sheet == null) {
			sheet = workbook.createSheet(name);
			sheet = workbook.getSheetAt(index);
		}
		return sheet;
	}

	public Row getOrCreateRow(Sheet sheet, int index) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null)
			row = sheet.createRow(index);
		return row;
	}

	/**
	 * Adds a merged region from row index to endIndex and columns columStart to columEnd on every
	 * call, whether or not the row already existed, and returns only the first row of the region.
	 */
	public Row getOrCreateMergedRow(Sheet sheet, int index, int endIndex, int columStart, int columEnd) {
		Row row = null;
		row = sheet.getRow(index);
		if (row == null)
			row = sheet.createRow(index);
		sheet.addMergedRegion(new CellRangeAddress(index, endIndex, // row from,
																	// row to
				columStart, columEnd // column from, column to
		));
		return row;
	}

	public Cell getOrCreateCell(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null)
			cell = row.createCell(index);
		return cell;
	}

	public Cell getOrCreateCellText(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null)
			cell = row.createCell(index);
		return cell;
	}

	/**
	 * Applies the two-decimal format on every call, to new and existing cells alike.
	 */
	public Cell getOrCreateCellNumber2(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null)
			cell = row.createCell(index);
		setDigitCellStyle(cell, 2);
		return cell;
	}

	public Cell getOrCreateCellNumber3(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null)
			cell = row.createCell(index);
		setDigitCellStyle(cell, 3);
		return cell;
	}

	/**
	 * Each call registers a new font in workbook, so calling it once per cell fills the font table
	 * with identical entries.
	 */
	public Font getFontText() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(false);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	/**
	 * color is a palette index such as IndexedColors.RED.getIndex().
	 */
	public Font getFontText(short color) {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(false);
		hSSFFont.setColor(color);
		return hSSFFont;
	}

	public Font getFontText08() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 8);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	/**
	 * Same as getFontText08 but grey instead of black.
	 */
	public Font getFontText08Light() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 8);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.GREY_50_PERCENT.getIndex());
		return hSSFFont;
	}

	public Font getFontTextSmall() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(false);
		hSSFFont.setItalic(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontText10() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(false);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold10() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 10);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold12() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 12);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	public Font getFontTextBold16() {
		Font hSSFFont = workbook.createFont();
		hSSFFont.setFontName("Arial");
		hSSFFont.setFontHeightInPoints((short) 16);
		hSSFFont.setBold(true);
		hSSFFont.setColor(IndexedColors.BLACK.getIndex());
		return hSSFFont;
	}

	/**
	 * Changes the cell's current style in place to right alignment and the given font but does not
	 * attach it; a style created here because none existed is returned unattached, so callers must
	 * pass the result to setCellStyle.
	 */
	public CellStyle setCSRight(Cell cell, Font font) {
		CellStyle csRight = cell.getCellStyle();
		if (csRight == null)
			csRight = workbook.createCellStyle();
		csRight.setAlignment(HorizontalAlignment.RIGHT);
		csRight.setFont(font);
		return csRight;
	}

	public CellStyle setCSRight(Cell cell) {
		CellStyle csRight = cell.getCellStyle();
		if (csRight == null)
			csRight = workbook.createCellStyle();
		csRight.setAlignment(HorizontalAlignment.RIGHT);
		return csRight;
	}

	public CellStyle setCSLeft(Cell cell) {
		CellStyle csLeft = cell.getCellStyle();
		if (csLeft == null)
			csLeft = workbook.createCellStyle();
		csLeft.setAlignment(HorizontalAlignment.LEFT);
		return csLeft;
	}

	public CellStyle setCSCenter(Cell cell) {
		CellStyle csCenter = cell.getCellStyle();
		if (csCenter == null)
			csCenter = workbook.createCellStyle();
		csCenter.setAlignment(HorizontalAlignment.CENTER);
		return csCenter;
	}

	/**
	 * Builds a new style on each call: left-aligned, wrapped and top-aligned, with the given font.
	 */
	public CellStyle getCSLeft(Font font) {
		CellStyle csLeftTop = workbook.createCellStyle();
		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.TOP);
		csLeftTop.setFont(font);
		return csLeftTop;
	}

	/**
	 * Border arguments are taken in the order top, bottom, left, right.
	 */
	public CellStyle getCSLeft(Font font, BorderStyle bt, BorderStyle bb, BorderStyle bl, BorderStyle br) {
		CellStyle csLeftTop = workbook.createCellStyle();
		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.TOP);
		csLeftTop.setFont(font);
		csLeftTop.setBorderTop(bt);
		csLeftTop.setBorderBottom(bb);
		csLeftTop.setBorderLeft(bl);
		csLeftTop.setBorderRight(br);
		return csLeftTop;
	}

	public CellStyle getCSLeftBottom(Font font) {
		CellStyle csLeftTop = workbook.createCellStyle();
		csLeftTop.setAlignment(HorizontalAlignment.LEFT);
		csLeftTop.setWrapText(true);
		csLeftTop.setVerticalAlignment(VerticalAlignment.BOTTOM);
		csLeftTop.setFont(font);
		return csLeftTop;
	}

	public CellStyle getCSCenter(Font font) {
		CellStyle csCenter = workbook.createCellStyle();
		csCenter.setAlignment(HorizontalAlignment.CENTER);
		csCenter.setVerticalAlignment(VerticalAlignment.CENTER);
		csCenter.setFont(font);
		return csCenter;
	}

	/**
	 * Fills columns 0 through till inclusive, so till 3 colours four cells; missing cells are
	 * first created with a new bold left-aligned style, and existing styles are changed in place,
	 * which also recolours other cells sharing them.
	 */
	public void setRowColor(Row row, short colorIndex, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(getCSLeft(getFontTextBold()));
			}
			if (cell != null) {
				if (cell.getCellStyle() == null) {
					CellStyle cs = workbook.createCellStyle();
					cs.setFillForegroundColor(colorIndex);
					cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					cell.setCellStyle(cs);
				} else {
					cell.getCellStyle().setFillForegroundColor(colorIndex);
					cell.getCellStyle().setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}
			}

		}
	}

	/**
	 * For columns 0 through till inclusive, fills cells white and sets all four border colours to
	 * white; border line styles are not set, so only borders already drawn change colour. A
	 * missing cell gets a new style first and then passes through the existing-style branch as
	 * well.
	 */
	public void hideGrid(Row row, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				CellStyle style = workbook.createCellStyle();
				style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
				style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
				style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
				style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
				style.setRightBorderColor(IndexedColors.WHITE.getIndex());
				style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(style);
			}
			if (cell != null) {
				if (cell.getCellStyle() == null) {
					CellStyle style = workbook.createCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
					cell.setCellStyle(style);
				} else {
					CellStyle style = cell.getCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				}
			}
		}
	}

	/**
	 * For columns 0 through till inclusive; a missing cell first receives a white style, so it
	 * then has a style and takes the existing-style branch like any other cell.
	 */
	public void hideGridBottom(Row row, int till) {
		Cell cell = null;
		for (int i = 0; i <= till; i++) {
			cell = row.getCell(i);
			if (cell == null) {
				CellStyle style = workbook.createCellStyle();
				style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
				style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
				style.setTopBorderColor(IndexedColors.WHITE.getIndex());
				cell = getOrCreateCellText(row, i);
				cell.setCellStyle(style);
			}
			if (cell != null) {
				// Runs only when a cell reports no style; the brown fill set last replaces the
				// white fill colour set just above.
				if (cell.getCellStyle() == null) {
					CellStyle style = workbook.createCellStyle();
					style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
					style.setFillBackgroundColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.WHITE.getIndex());
					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					if (i != till)
						style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					style.setFillForegroundColor(IndexedColors.BROWN.getIndex());
					cell.setCellStyle(style);
				} else {
					// Draws thin left, right and top lines and a dotted bottom line; left and top
					// are white, the bottom is light grey, and the right edge is grey only on
					// column till, so the row appears as a dotted underline closed on the right.
					CellStyle style = cell.getCellStyle();
					style.setBorderLeft(BorderStyle.THIN);
					style.setBorderRight(BorderStyle.THIN);
					style.setBorderTop(BorderStyle.THIN);
					style.setBorderBottom(BorderStyle.DOTTED);

					style.setLeftBorderColor(IndexedColors.WHITE.getIndex());
					if (i != till)
						style.setRightBorderColor(IndexedColors.WHITE.getIndex());
					else
						style.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
					style.setTopBorderColor(IndexedColors.WHITE.getIndex());
					style.setBottomBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
				}
			}
		}
	}

	/**
	 * Uses the three-decimal style and then sets a new bold 12-point font on that same style
	 * object before attaching it back to the cell.
	 */
	public Cell getOrCreateCellNumber3Bold(Row row, int index) {
		Cell cell = row.getCell(index);
		if (cell == null)
			cell = row.createCell(index);
		CellStyle style = setDigitCellStyle(cell, 3);
		style.setFont(getFontTextBold());
		cell.setCellStyle(style);
		return cell;
	}

	// Gültigen Tabellennamen erzeugen
	public String getValidSheetName(String text) {
		// Replaces \ / ? < > = and " with underscores and cuts the result to 31 characters, the
		// longest sheet name Excel accepts; e.g. "Meter A/B" becomes "Meter A_B". A null text
		// throws NullPointerException.
		String ret = text;
		ret = ret.replace('\\', '_').replace('/', '_').replace('?', '_').replace('<', '_').replace('>', '_')
				.replace('=', '_').replace('"', '_');
		if (ret.length()>31)
			ret = ret.substring(0,31);
		return ret;
	}

	// Prüft ob Wert eine Zahl ist
	public boolean isNumber(String v) {
		// Strips every dot and comma and accepts the rest if Long.parseLong does: "1.234,56"
		// becomes "123456" and counts as a number, as does "-5", while null, "", "1e3" or digits
		// beyond the long range give false.
		boolean ret = false;
		if ((v != null) && (v.length() > 0)) {
			try {
				v = v.replaceAll("\\.", "").replaceAll(",", "");
				Long.parseLong(v);
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public double getDouble(String v) throws Exception {
		double ret = 0;
		int p1 = v.indexOf(".");
		int p2 = v.indexOf(",");
		// With both separators present, dots are dropped as grouping and the comma becomes the
		// decimal point, so "1.345,27" gives 1345.27. A lone comma is read as the decimal point,
		// while a lone dot is read as grouping and dropped, so "64.234" gives 64234 and "12.5"
		// gives 125. Null or unparseable text throws to the caller.
		if ((p1 >= 0) && (p2 >= 0))
			// Sowohl . als auch , enthalten
			// 1.345,27 (deutsches Format)
			// 33423234.234,6
			ret = Double.parseDouble(v.replaceAll("\\.", "").replace(',', '.'));
		else if (p2 >= 0)
			// 1345,27
			ret = Double.parseDouble(v.replace(',', '.'));
		else if (p1 >= 0)
			// 64.234
			ret = Double.parseDouble(v.replaceAll("\\.", ""));
		else
			// 64234
			ret = Double.parseDouble(v);
		return ret;
	}
	
	
	/**
	 * Builds a new workbook on each call, writes optional header lines, a heading row, the
	 * time-sorted rows and optional sum lines, then saves to file; rowIndex tracks the last
	 * written line. Any exception, from parsing or from I/O, is printed and not rethrown, so
	 * callers cannot tell whether the file was written.
	 */
	public void createFileEXCEL(File file) {
		try {
			workbook = new XSSFWorkbook();
			PCFormat pcFormat=new PCFormat(workbook);
			// The sheet name is nameObject plus the current day from DateTool, passed through
			// getValidSheetName to fit Excel's limits.
			sheet = getOrCreateSheet(0, getValidSheetName(getNameObject()+" "+DateTool.getCurrentTimeString("dd.MM.yyyy")));
			workbook.getCreationHelper();
			DataFormat df = workbook.createDataFormat();
			CellStyle csSimpleDate = workbook.createCellStyle();
			csSimpleDate.setDataFormat(df.getFormat("dd.MM.yyyy"));
			CellStyle csDate = workbook.createCellStyle();
			csDate.setDataFormat(df.getFormat("dd.MM.yyyy HH:mm:ss"));
			CellStyle csRight = workbook.createCellStyle();
			csRight.setAlignment(HorizontalAlignment.RIGHT);

			int rowIndex = 0;
			int col = 0;
			Row row = null;
			Cell cell = null;
			// Written only for a non-empty headerText1, merged over columns 0 to 10 so the text
			// can run across eleven columns.
			if ((getHeaderText1() != null) && (getHeaderText1().length() > 0)) {
				row = getOrCreateRow(sheet, rowIndex);
				sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, // row from, row to
						0, 10 // column from, column to
				));
				cell = getOrCreateCell(row, col);
				cell.setCellValue(getHeaderText1());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}
			// Only null is checked here, so an empty headerText2 still produces a blank merged
			// line.
			if (getHeaderText2() != null) {
				row = getOrCreateRow(sheet, rowIndex);
				sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, // row from, row to
						0, 10 // column from, column to
				));
				cell = getOrCreateCell(row, col);
				cell.setCellValue(getHeaderText2());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}
			// Labels go in columns 0 and 2, with dateFrom and dateTill in columns 1 and 3.
			if (isShowFromTill()) {
				row = getOrCreateRow(sheet, rowIndex);
				cell = getOrCreateCell(row, 0);
				cell.setCellValue("Vom");
				cell = getOrCreateCell(row, 1);
				cell.setCellValue(getDateFrom());
				cell = getOrCreateCell(row, 2);
				cell.setCellValue("bis");
				cell = getOrCreateCell(row, 3);
				cell.setCellValue(getDateTill());
				CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				rowIndex++;
			}
			// Überschrift
			int index = 0;
			int excelSize = 0;
			// The heading row sits at rowIndex; the data loop increments rowIndex before each row,
			// so the first data row lands directly below.
			row = getOrCreateRow(sheet, rowIndex);
			for (String header : getHeader()) {
				cell = getOrCreateCell(row, col);
				cell.setCellValue(header);
				if (getHeaderAlign() == HEADER_ALIGN_RIGHT)
					CellUtil.setAlignment(cell, HorizontalAlignment.RIGHT);
				else
					CellUtil.setAlignment(cell, HorizontalAlignment.LEFT);
				// Widths are in units of 1/256 of a character, so excelSize 20 gives 5120 and 4096
				// equals 16 characters; auto-sizing here measures only the heading, since no data
				// rows have been written yet.
				excelSize = getExcelSize(index);
				if (excelSize > 0)
					sheet.setColumnWidth(index, excelSize * 256);
				else {
					if (col == 0)
						sheet.setColumnWidth(index, 4096);
					else
						sheet.autoSizeColumn(index);
				}
				index++;
				col++;
			}
			// Daten

			for (MyRow myRow : rows()) {
				rowIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				// A row flagged as header acts as a section title: its column-0 value is centred
				// over a merged area from column 0 through getHeaderSize() inclusive and coloured
				// light grey through PCFormat.
				if (myRow.isHeader()) {
					cell = getOrCreateCell(row, 0);
					sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, 0, getHeaderSize()));
					CellUtil.setAlignment(cell, HorizontalAlignment.CENTER);
					pcFormat.setRowColor(row,0,0,IndexedColors.GREY_25_PERCENT.getIndex());
					cell.setCellValue(myRow.getValue(0));
				} else {
					// Cells that MyRow reports as valid numbers are stored as doubles with a
					// format for their own digit count; all others are stored as text with the
					// row's alignment for that column.
					for (int i = 0; i < myRow.size(); i++) {
						if (myRow.isValidNumber(i)) {
							cell = getOrCreateCell(row, i);
							setDigitCellStyle(cell, myRow.getDigits(i));
							cell.setCellValue(myRow.getValueDouble(i));
						} else {
							cell = getOrCreateCell(row, i);
							cell.setCellValue(myRow.getValue(i));
							CellUtil.setAlignment(cell, myRow.getAlign(i));
						}
					}
				}

			}
			// getResult converts the "true" markers into sums here; each entry accepted by
			// isNumber is parsed back through getDouble so Excel stores a number, and any other
			// text is stored as it is.
			if (isShowSum()) {
				col = 0;
				rowIndex++;
				row = getOrCreateRow(sheet, rowIndex);
				CellStyle style = null;
				for (String result : getResult()) {
					cell = getOrCreateCell(row, col);
					if (isNumber(result)) {
						cell.setCellValue(getDouble(result));
						setDigitCellStyle(cell, getDigits(result));
					} else {
						cell.setCellValue(result);
					}
					// setCSRight changes the cell's current style in place before it is attached,
					// so the right alignment also applies to any cell sharing that style.
					style = setCSRight(cell);
					cell.setCellStyle(style);
					col++;
				}
				// Gesamtsumme
				if (isShowSumGes()) {
					// Total line: the label goes in column 0 and the sum over all columns from
					// getResultGes in column 1.
					col = 0;
					rowIndex++;
					row = getOrCreateRow(sheet, rowIndex);
					cell = getOrCreateCell(row, col);
					cell.setCellValue("Gesamt: ");
					col++;
					cell = getOrCreateCell(row, col);
					String resultGes = getResultGes();
					if (isNumber(resultGes)) {
						cell.setCellValue(getDouble(resultGes));
						setDigitCellStyle(cell, getDigits(resultGes));
					} else {
						cell.setCellValue(resultGes);
					}
					style = setCSRight(cell);
					cell.setCellStyle(style);
				}
			}
			// Daten schreiben
			FileOutputStream out = new FileOutputStream(file);
			// The whole workbook is built in memory and reaches the file only through this single
			// write.
			workbook.write(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
