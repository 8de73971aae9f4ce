/*
 * Imports a channel's measurements from the first sheet of a spreadsheet into the device's data
 * sets. readDocument turns each row into a DataRow whose timestamp comes from the first date cell,
 * or from a text cell parsed with a pattern detected once by initDateFormat, and whose values are
 * the numeric or boolean cells after it. store then attaches each row inside the from/till window
 * to the data set of the same rounded minute, creating one if needed, and persists it. startImport
 * runs both in that order; stopIt ends the store loop early.
 */
package frontoffice.Gui.Communication.Data;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelChannelFileHandler extends BasicChannelFileHandler {
	boolean isActive = true;
  ArrayList<DataRow> dataList = null;
  private DBFactory factory = null;
	private Device device = null;
	private long from = 0;
	private long till = 0;
  private String dateFormat = null;
	/**
	 * Tried in this order by initDateFormat; the first pattern yielding a non-null, non-zero date
	 * is kept for the whole document.
	 */
	private String[] format = {"dd.MM.yy HH:mm:ss"
		,"dd.MM.yy HH:mm"
		,"dd.MM.yyyy HH:mm:ss"
		,"dd.MM.yyyy HH:mm"
		,"dd.MM.yyyy,HH:mm"
		,"dd.MM.yyyy,HH:mm:ss"
		,"EEE, d MMM yyyy HH:mm:ss Z"
		,"yyyyy.MMMMM.dd GGG hh:mm aaa"
		,"yyyy.MM.dd G 'at' HH:mm:ss z"
		,"yyMMddHHmmssZ" // 010704120856-0700
		,"yyyy-MM-dd HH:mm"
		,"yyyy-MM-dd HH:mm:ss"
		,"dd-MM-yyyy HH:mm:ss"
		,"dd-MM-yy HH:mm:ss"
		,"dd-MM-yyyy HH:mm"
		,"dd-MM-yy HH:mm"
		,"dd/MM/yyyy HH:mm:ss"
		,"yy/MM/dd HH:mm:ss"
		,"yy/MM/dd/HH/mm/ss"
		,"yy/MM/dd HH/mm/ss"
		,"yy/MM/dd HH:mm"
		,"yy/MM/dd/HH/mm"
		,"yy/MM/dd HH/mm"
		,"yyyy/MM/dd HH:mm:ss"
		,"yyyy/MM/dd/HH/mm/ss"
		,"yyyy/MM/dd HH/mm/ss"
		,"yyyy/MM/dd HH:mm"
		,"yyyy/MM/dd/HH/mm"
		,"yyyy/MM/dd HH/mm"
		,"HH:mm:ss dd.MM.yyyy"
	  ,"yyyy/MM/dd;HH:mm:ss"
	  ,"dd.MM.yyyy;HH:mm:ss"
	  ,"dd.MM.yyyy;HH:mm"
		};
	public ExcelChannelFileHandler(Channel channel, File file) {
	  super(channel, file);
	  this.setName("ExcelChanneFileHandler["+file.getName()+"]");
	  // With a null channel the factory stays null, so reading works but store does not.
	  if(channel != null) {
		factory = channel.getDBFactory();
	  }
	}

	public void initFromTill(){
	  // Reads the document only while fromData is below this threshold, then takes the first and
	  // last rows in sheet order as the data range.
	  if(fromData < 100000) {
        readDocument();
    	if (dataList != null && dataList.size() > 0) {
    	  fromData = dataList.get( 0).getTime();
    	  tillData = dataList.get(dataList.size() - 1).getTime();
    	}
	  }
	  FODebug.println("dataList.size():"+(dataList == null ? 0 : dataList.size())+" "+from);
	}

	public void startImport() {
	  try {
    	readDocument();
    	store();
	  } catch (Exception e) {
    	e.printStackTrace();
	  }
	}

	/**
	 * Stops at the first pattern that parses and keeps it in dateFormat, so later calls do nothing
	 * once a format is known. A default-locale parse that throws is retried in US locale only for
	 * patterns with a comma after position 0; other exceptions drop the pattern. A null or zero
	 * result is retried in US locale and dropped if still null or zero.
	 */
	public void initDateFormat(String dateText) {
	  String date = dateText.replace("\"", " ").trim();
	  SimpleDateFormat simpleDateFormat = null;
	  ParsePosition parsePosition = new ParsePosition(0);
	  Date parsedDate = null;
	  for (int i = 0; i < format.length && dateFormat==null; i++) {
		try {
		  dateFormat = format[i];
      try {
		    simpleDateFormat = getSimpleDateFormat(dateFormat);
		    parsedDate = simpleDateFormat.parse(date, parsePosition);
      }
      catch(Exception ex1) {
        if (dateFormat.indexOf(",") <= 0) throw ex1;
		    simpleDateFormat = getSimpleDateFormatUS(dateFormat);
		    parsedDate = simpleDateFormat.parse(date, parsePosition);
      }

		  if(parsedDate == null || parsedDate.getTime() == 0) {
  	    simpleDateFormat = getSimpleDateFormatUS(dateFormat);
		  parsedDate = simpleDateFormat.parse(date, parsePosition);
      }
		  if(parsedDate == null || parsedDate.getTime() == 0) {
  	    dateFormat = null;
      }
	   }
		catch(Exception ex) {
  	  dateFormat = null;
   }
  }
}

  protected static SimpleDateFormat getSimpleDateFormat(String format) {
    SimpleDateFormat simpleDateFormat = null;
      simpleDateFormat = new java.text.SimpleDateFormat(format);
    return simpleDateFormat;
  }

  protected static SimpleDateFormat getSimpleDateFormatUS(String format) {
    SimpleDateFormat simpleDateFormat = null;
      simpleDateFormat = new java.text.SimpleDateFormat(format, Locale.US);
    return simpleDateFormat;
  }


	/**
	 * Returns the zero-based index of the first sheet's last row, or 0 if the workbook cannot be
	 * opened.
	 */
	public int getLineCount(){
		int count = 0;
		try {
			Workbook ws = WorkbookFactory.create(file);
			Sheet sheet = ws.getSheetAt(0);
			count = sheet.getLastRowNum();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Rebuilds dataList and reports progress on a 0 to 80 scale: row 100 of 200 gives 40. Errors
	 * are printed and keep the rows collected so far.
	 */
	public void readDocument() {
		try {
			Workbook workbook = WorkbookFactory.create(file);
			Sheet sheet = workbook.getSheetAt(0);
			int maxCount = sheet.getLastRowNum();
			this.dataList = new ArrayList<DataRow>();
			DataRow dataRow = null;
			int r=0;
			int count = 0;
			int progress = 0;
			Cell cell = null;
			int k = 0;
			int valueCount = 0;
			Calendar calendar = Calendar.getInstance();
			Calendar another = Calendar.getInstance();
			long lastTime = -1;
				Row row = null;
				for(r=sheet.getFirstRowNum();r<=sheet.getLastRowNum();r++) {
					count++;
					FODebug.println("r:"+r);
					progress = (int)((double)count/(double)maxCount*80);
					notifyListener("read...",progress);
					row = sheet.getRow(r);
					valueCount = 0;
					dataRow = null;
					// empty rows are not present in the sheet
					if(row == null) {
						continue;
					}
					for(k=0;k<row.getLastCellNum();k++) {
						FODebug.println("k:"+k);
						cell = row.getCell(k);
						if(cell != null) {
							// Only the first date-convertible non-text, non-boolean cell sets the
							// timestamp; later numeric cells fall through to the value branch.
							if (cell.getCellType() != CellType.STRING && cell.getCellType() != CellType.BOOLEAN && cell.getDateCellValue() != null && dataRow == null) {
							  dataRow = new DataRow(cell.getDateCellValue().getTime());
							} else if (dataRow == null && cell.getCellType() == CellType.STRING){
							  String s = cell.getStringCellValue();
							  // Text of seven or more characters is a date candidate; results not
							  // above the fixed threshold are ignored.
							  if(s != null && s.length() > 6) {
								if(dateFormat == null) {
								  initDateFormat(s);
								}
								if(dateFormat != null) {
								  long time = DateTool.getUTC(s, dateFormat);
								  if(time > 36000000) {
									dataRow = new DataRow(time);
								  }
								}
							  }
							}
							else if (cell.getCellType() == CellType.NUMERIC && dataRow != null){
							   FODebug.println("dataRow:"+valueCount);
							  dataRow.setValue(valueCount, cell.getNumericCellValue());
							  valueCount++;
							}
							 else if (cell.getCellType() == CellType.BOOLEAN){
							  // A boolean with no values yet starts a new row stamped with the
							  // time captured when reading began, replacing any timestamp found
							  // earlier in the row.
							  if(valueCount == 0) {
							    dataRow = new DataRow(calendar.getTimeInMillis());
							  }
							  if(cell.getBooleanCellValue()) {
								dataRow.setValue(valueCount,1.0);
							  } else {
								dataRow.setValue(valueCount,0.0);
							  }
								valueCount++;
							}
						}
					}
					// Rows without a positive timestamp are dropped.
					if(dataRow != null && dataRow.getTime() > 0) {
						dataList.add(dataRow);
						dataRow = null;
					}
				}
				if(dataRow != null && dataRow.getTime() > 0) {
					dataList.add(dataRow);
				}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public String nvl(String s) {
	  if(s == null) return "";
	  return s;
	}
	/**
	 * Needs readDocument to have filled dataList; each row is written as its text form plus CRLF.
	 */
	public void saveToFile(String fileName) {
		try {
		  OutputStreamWriter fw = Toolbox.getFileWriter(new File(fileName));
		  for(DataRow dataRow: dataList)
		    fw.write(dataRow+"\r\n");
		  fw.close();
		}
		catch(Exception e) {
			e.printStackTrace();
	  }
	}

	/**
	 * Checked once per in-range row in store; the last data set is still finalized after the
	 * break.
	 */
	public void stopIt() {
		isActive = false;
	}
	DataSet dataSet = null;
	ChannelData channelData = null;
	public void store() {
		try {
		  int maxCount = dataList.size();
		  Device device = channel.getDevice();
		  int count = 0;
		  int progress = 0;
		  int period = channel.getPeriod();
		  HashMap<Long,DataSet> dataSetMap = new HashMap<Long,DataSet>();
		  // Without a preset window, from sits 1 ms below the first row so that row passes the
		  // exclusive lower bound.
		  if(from == 0 && dataList.size() > 0) {
			from = dataList.get(0).getTime() - 1;
			till = dataList.get(dataList.size()-1).getTime();
		  }
		  // Existing data sets in the window widened by 100000 ms each side are indexed by rounded
		  // minute so rows reuse them.
		  for(DataSet dataSet:device.dataSetsFillAll(from-100000,till+100000)) {
			dataSetMap.put(dataSet.getTimeRoundMin(),dataSet);
		  }
		  notifyListenerStart(maxCount);

		  long mapTill = 0;
		  boolean isMySQL = factory.getDBType() == DBFactory.MYSQL;
		  DataSet lastDataSet = null;

		  for(DataRow defaultData:dataList) {
			if(defaultData.getTime() > from && defaultData.getTime() <= till) {
			  if(!isActive) break;
			  count++;
			  if(count % 10 == 0) { notifyListener("schreiben",count);
			  } else if(count % 100000 == 0) System.gc();
			  dataSet = dataSetMap.get(defaultData.getTimeRoundMin());
			  // A new data set takes the row's exact timestamp and the channel's period.
			  if(dataSet == null) {
				dataSet = device.createDataSet();
				dataSet.setTimeStamp(defaultData.getTime());
				dataSet.setPeriod(period);
				dataSetMap.put(dataSet.getTimeRoundMin(),dataSet);
			  }
			  channelData = dataSet.getChannelData(channel.getChannelNr());
			  // lastDataSet ends up as the most recent data set that received new data for this
			  // channel.
			  if(channelData == null) {
				channelData = dataSet.createChannelData(channel.getChannelNr());
				lastDataSet = dataSet;
			  }
			  // Raw input is corrected as (value + offset) * factor; otherwise the input is the
			  // corrected value and raw is derived back: offset 2, factor 10 turns raw 3 into 50,
			  // and 50 back into 3.
			  if(isRawData()) {
				channelData.setValue(defaultData.getValue(0));
				channelData.setCorrectedValue((defaultData.getValue(0) + channel.getOffset())*channel.getFactor());
			  } else {
				channelData.setValue((defaultData.getValue(0)/channel.getFactor()-channel.getOffset()));
				channelData.setCorrectedValue(defaultData.getValue(0));
			  }
			  try {
				// Existing data sets store only this channel's data; new ones are stored whole, on
				// MySQL through the factory and then switched to update mode.
				if(dataSet.exists()) {
				  channelData.store();
				} else if (isMySQL){
				  factory.storeDataSet(dataSet);
				  dataSet.setStoreActionUpdate();
				} else {
				  dataSet.store();
				}
			  }
			  catch(DBException dE) {
				FODebug.println("M:"+dE.getMessage());
			  }
			}
			// Runs for every row, in range or not, so a later row rounding to the same minute gets
			// a freshly created data set.
			dataSetMap.remove(defaultData.getTimeRoundMin());
			channelData = null;
			dataSet = null;
		}
		// The last data set with new channel data is stored if new and then marked as the latest
		// data.
		if(lastDataSet != null) {
		  try {
			if(!lastDataSet.exists()) {
			  lastDataSet.store();
			}
			lastDataSet.storeAsLastData();
		  }
		  catch(Exception e) {
			FODebug.println("lastDataSet:"+DateTool.getTimeString(lastDataSet.getTimeStamp()));
			 e.printStackTrace();
		  }
		}
		notifyListener("schreiben",count);
	  } catch(Exception e) {
		e.printStackTrace();
	  }
	}
	/**
	 * Runs only readDocument on a sample workbook, since store needs a channel.
	 */
	public static void main(String[] args) {
		File file = new File("c:\\temp\\test.xls");
		Channel channel = null;
		ExcelChannelFileHandler h = new ExcelChannelFileHandler(channel,file);
		h.readDocument();
	}
	/**
	 * store treats from as exclusive and till as inclusive; a from of 0 means derive both from the
	 * data.
	 */
	public long getFrom() {
	  return from;
	}
	public void setFrom(long from) {
	  this.from = from;
	}
	public long getTill() {
	  return till;
	}
	public void setTill(long till) {
	  this.till = till;
	}
}
