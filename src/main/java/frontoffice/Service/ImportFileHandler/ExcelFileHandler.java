/*
 * Reads the first sheet of a spreadsheet workbook into time-stamped rows of numbers and writes
 * those rows into a device's data sets. readDocument turns each sheet row into a DataRow: the
 * first date cell (or a date cell followed by a time cell), or the first date text that parses,
 * becomes the time stamp, and the numeric and boolean cells after it become the values in order.
 * initFromTill and store both take the from/till range from the resulting dataList, and store uses
 * that range to load the data sets already in the database. store reads dataList, so readDocument
 * must run first, as startImport does. Progress goes to the listener through notifyListenerLine,
 * scaled from 0 to 80 in each pass.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.OutputStreamWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelFileHandler extends BasicFileHandler {

    boolean isActive = true;
    /**
     * Filled by readDocument in sheet order and replaced by a new list on each call; it stays null
     * until readDocument gets past opening the workbook, and initFromTill, store and saveToFile
     * all read it.
     */
    ArrayList<DataRow> dataList = null;

    private DBFactory factory = null;
    private Device device = null;
    /**
     * Bounds in the same millisecond units as DataRow times; store treats a from of 0 as unset and
     * then takes both bounds from the first and last rows.
     */
    private long from = 0;
    private long till = 0;
    /**
     * Pattern that initDateFormat found for the first date text; once set, it is reused for every
     * later text cell this handler reads.
     */
    private String dateFormat = null;

    /**
     * Candidates tried in this order, and the first one that parses wins, so order decides which
     * pattern is chosen when several would accept the same text.
     */
    private String[] format = {"dd.MM.yy HH:mm:ss", "dd.MM.yy HH:mm", "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy HH:mm",
            "dd.MM.yyyy,HH:mm", "dd.MM.yyyy,HH:mm:ss","EEE, d MMM yyyy HH:mm:ss Z","yyyyy.MMMMM.dd GGG hh:mm aaa",
            "yyyy.MM.dd G 'at' HH:mm:ss z", "yyMMddHHmmssZ", "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "dd-MM-yy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yy HH:mm",
            "dd/MM/yyyy HH:mm:ss", "yy/MM/dd HH:mm:ss", "yy/MM/dd/HH/mm/ss", "yy/MM/dd HH/mm/ss", "yy/MM/dd HH:mm",
            "yy/MM/dd/HH/mm", "yy/MM/dd HH/mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd/HH/mm/ss", "yyyy/MM/dd HH/mm/ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd/HH/mm", "yyyy/MM/dd HH/mm",
            "HH:mm:ss dd.MM.yyyy", "yyyy/MM/dd;HH:mm:ss", "dd.MM.yyyy;HH:mm:ss", "dd.MM.yyyy;HH:mm"};

    /**
     * Constructor without a device; from is still 0 here, so initFromTill reads the whole workbook
     * at once to set from and till.
     */
    public ExcelFileHandler(File file) {
        super("ExcelFileHandler[");
        this.file = file;
        this.initFromTill();
    }

    public ExcelFileHandler(Device device, File file, long from, long till) {
        super("ExcelFileHandler[" + file.getName() + "]");
        this.device = device;
        this.file = file;
        this.factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }

    public ExcelFileHandler(Device device, File file, long from, long till, String delemiter) {
        this(device, file, from, till);
    }

    @Override
    public void initFromTill() {
        // A from below 10000 counts as not given, and only then is the file read; the bounds come
        // from the first and last rows in sheet order, which are not sorted by time.
        if (from < 10000) {
            readDocument();
            if (dataList.size() > 0) {
                from = dataList.get(0).getTime();
                till = dataList.get(dataList.size() - 1).getTime();
            }
        }
    }

    @Override
    public void startImport() {
        try {
            // The order matters because store works on the dataList that readDocument builds; any
            // exception is printed and not passed on.
            this.readDocument();
            this.store();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ermittlung der Datenzahlen aus der Datei
     */
    @Override
    public int getLineCount() {
        int count = 0;
        try {
            Workbook ws = WorkbookFactory.create(file);
            Sheet sheet = ws.getSheetAt(0);
            // Apache POI returns the zero-based index of the last row, e.g. 9 for a sheet using
            // rows 0 to 9; the result is 0 if the workbook cannot be opened.
            count = sheet.getLastRowNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Surrounding quotes become spaces and are trimmed off, then each pattern is tried until one
     * leaves dateFormat set; e.g. "2019-01-18 08:41" fails the dotted patterns at the dash and is
     * first accepted by yyyy-MM-dd HH:mm.
     */
    public void initDateFormat(String dateText) {
        String date = dateText.replace("\"", " ").trim();
        SimpleDateFormat s = null;
        ParsePosition parsePosition = new ParsePosition(0);
        Date d = null;
        for (int i = 0; i < format.length && dateFormat == null; i++) {
            try {
                dateFormat = format[i];
                try {
                    s = getSimpleDateFormat(dateFormat);
                    // With a ParsePosition, a failed parse returns null instead of throwing, so
                    // the null checks below catch most failures.
                    d = s.parse(date, parsePosition);
                } catch (Exception ex1) {
                    // Only patterns containing a comma get a US-locale retry after an exception;
                    // for the others the rethrow clears dateFormat in the outer catch.
                    if (dateFormat.indexOf(",") > 0) {
                        s = getSimpleDateFormatUS(dateFormat);
                        d = s.parse(date, parsePosition);
                    } else {
                        throw ex1;
                    }
                }
                // A null or zero result gets one more try with the US locale, which lets English
                // day and month names match patterns such as EEE or MMMMM.
                if (d == null || d.getTime() == 0) {
                    s = getSimpleDateFormatUS(dateFormat);
                    d = s.parse(date, parsePosition);
                }
                if (d == null || d.getTime() == 0) {
                    // Clearing dateFormat keeps the loop condition true, so the next pattern is
                    // tried.
                    dateFormat = null;
                }
            } catch (Exception ex) {
                dateFormat = null;
            }
        }
    }

    protected static SimpleDateFormat getSimpleDateFormat(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat;
    }

    /**
     * Builds a new formatter on each call, using US locale rules for names in the text.
     */
    protected static SimpleDateFormat getSimpleDateFormatUS(String format) {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        return simpleDateFormat;
    }

    /**
     * The loop runs from the first to the last row; any failure is printed, leaves dataList
     * holding the rows read so far, and the workbook is still closed in finally.
     */
    public void readDocument() {
        Workbook workbook = null;
        try {
            workbook = WorkbookFactory.create(file);
            Sheet sheet = workbook.getSheetAt(0);
            int maxCount = sheet.getLastRowNum();
            dataList = new ArrayList<DataRow>();

            DataRow dataRow = null;
            int count = 0;
            int p = 0;
            Cell c = null;
            int valueCount = 0;

            Row row = null;
            for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
                count++;
                // E.g. row 50 of a sheet whose last row index is 100 reports 40.
                p = (int) ((double) count / maxCount * 80);
                this.notifyListenerLine("read...", p);
                row = sheet.getRow(r);
                valueCount = 0;
                // Reset for each sheet row, so every row needs its own time stamp; cells to the
                // left of the stamp cell are ignored.
                dataRow = null;
                if (row != null) {
                    // getLastCellNum is one past the last cell index, so this covers every cell;
                    // null cells are skipped.
                    for (int k = 0; k < row.getLastCellNum(); k++) {
                        c = row.getCell(k);
                        if (c == null) {
                            continue;
                        }
                        // Only the first date cell in a row sets the stamp; once dataRow is set,
                        // later date-formatted numeric cells fall through to the value branch as
                        // plain numbers.
                        if (c.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(c)
                                && c.getDateCellValue() != null && dataRow == null) {
                            Cell c2t = row.getCell(k + 1);
                            if (c2t != null && c2t.getCellType() == CellType.NUMERIC
                                    && DateUtil.isCellDateFormatted(c2t) && c.getDateCellValue() != null) {
                                // date and time in separate cells; the time cell counts from 31.12.1899 00:00:00
                                k++;

                                DateTool.getUTC("31.12.1899 00:00:00", "dd.MM.yyyy HH:mm:ss");
                                // The fraction of a day in the time cell is added to the date cell
                                // as the time of day.
                                long t = c.getDateCellValue().getTime()
                                        + Math.round((c2t.getNumericCellValue() % 1) * 86400000L);
                                // E.g. a time cell holding 0.75 adds 64800000 ms, 18:00, to the
                                // date cell's time.
                                dataRow = new DataRow(t);
                            } else {
                                // A single date cell carries both date and time.
                                dataRow = new DataRow(c.getDateCellValue().getTime());
                                FODebug.println("k:" + k + " CellType: " + c.getCellType()
                                        + " d:" + c.getDateCellValue());
                            }
                        } else if (dataRow == null && c.getCellType() == CellType.STRING) {
                            String s = c.getStringCellValue();
                            // Texts of 6 characters or fewer are never tried as dates.
                            if (s != null && s.length() > 6) {
                                if (dateFormat == null) {
                                    this.initDateFormat(s);
                                }
                                if (dateFormat != null) {
                                    long time = DateTool.getUTC(s, dateFormat);
                                    // Parsed times at or below 36000000 ms are not used as a
                                    // stamp; dataRow stays null, so a later cell in the row can
                                    // still supply one.
                                    if (time > 36000000L) {
                                        dataRow = new DataRow(time);
                                    }
                                }
                            }
                        } else if (c.getCellType() == CellType.NUMERIC && dataRow != null) {
                            // Values are packed by valueCount, not by column, so text or empty
                            // cells between numbers take no slot and the later values move left.
                            dataRow.setValue(valueCount, c.getNumericCellValue());
                            valueCount++;
                        } else if (c.getCellType() == CellType.BOOLEAN && dataRow != null) {
                            // Booleans are stored as 1.0 for true and 0.0 for false and take a
                            // value slot like a number.
                            if (c.getBooleanCellValue()) {
                                dataRow.setValue(valueCount, 1.0);
                            } else {
                                dataRow.setValue(valueCount, 0.0);
                            }
                            valueCount++;
                        }
                    }
                }
                // Rows with no usable stamp are dropped.
                if (dataRow != null && dataRow.getTime() > 0) {
                    dataList.add(dataRow);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String nvl(String s) {
        if (s == null) {
            return "";
        }
        return s;
    }

    /**
     * Writes one line per row using DataRow's own text form, each ending in CR LF; dataList must
     * already be filled.
     */
    public void saveToFile(String fileName) {
        try {
            OutputStreamWriter fw = Toolbox.getFileWriter(new File(fileName));
            for (DataRow s : dataList) {
                fw.write(s + "\r\n");
            }
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopIt() {
        this.isActive = false;
    }

    /**
     * Existing data sets within 100000 ms of the range are looked up by exact time stamp, so a row
     * with a matching stamp adds its channel values to that set instead of creating a new one.
     */
    public void store() {
        try {
            int maxCount = dataList.size();
            DataSet dataSet = null;
            ChannelData channelData = null;
            int count = 0;
            int p = 0;
            HashMap<Long, DataSet> dataSetMap = new HashMap<Long, DataSet>();
            if (this.from == 0 && dataList.size() > 0) {
                this.from = dataList.get(0).getTime();
                this.till = dataList.get(dataList.size() - 1).getTime();
            }
            for (DataSet d : device.dataSets(this.from - 100000, this.till + 100000)) {
                dataSetMap.put(d.getTimeStamp(), d);
            }
            // Value k goes to channel number k+1 and is corrected with the k-th channel in
            // device.channels() order, e.g. 12.5 with factor 2 and offset 1 gives 26.0.
            double[] factor = new double[device.channels().size()];
            double[] offset = new double[device.channels().size()];
            int i = 0;
            for (Channel c : device.channels()) {
                factor[i] = c.getFactor();
                offset[i] = c.getOffset();
                i++;
            }
            int period = device.getPeriod();
            DataSet lastDataSet = null;
            for (DataRow r : dataList) {
                count++;
                p = (int) ((double) count / maxCount * 80);
                this.notifyListenerLine("save...", p);
                // Two rows with the same time share one data set, because a newly created set is
                // also put into the map.
                dataSet = dataSetMap.get(r.getTime());
                if (dataSet == null) {
                    dataSet = device.createDataSet();
                    dataSet.setTimeStamp(r.getTime());
                    dataSet.setPeriod(period);
                    dataSetMap.put(r.getTime(), dataSet);
                }
                // Values beyond the number of channels are dropped.
                for (int k = 0; k < r.getSize() && k < factor.length; k++) {
                    channelData = dataSet.createChannelData(k + 1);
                    channelData.setValue(r.getValue(k));
                    channelData.setCorrectedValue(r.getValue(k) * factor[k] + offset[k]);
                }
                try {
                    // A DBException on one set is ignored and the loop goes on; lastDataSet only
                    // moves on a successful store.
                    dataSet.store();
                    lastDataSet = dataSet;
                } catch (DBException e1) {
                    // data set already stored
                }

            }
            if (lastDataSet != null) {
                // The last set stored in list order, which is the latest in time only if the sheet
                // is sorted.
                lastDataSet.storeAsLastData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    @Override
    public long getTill() {
        return till;
    }

    public void setTill(long till) {
        this.till = till;
    }

    /**
     * Reads a fixed workbook and prints the start time it found.
     */
    public static void main(String[] args) {
        FODebug.init();
        try {
            File file = new File("e:\\Report\\TestR1_18012019084140.xlsx");
            ExcelFileHandler h = new ExcelFileHandler(file);
            h.initFromTill();
            FODebug.println("From:" + h.getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
