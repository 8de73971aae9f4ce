/*
 * Imports a weekly Excel plan into a device's daily data sets. readDocument scans the first sheet:
 * a row among the first two starting with KW gives the date header, and later rows are grouped
 * under the latest Anlage heading as LuedenscheidRow objects. store then walks the header dates,
 * reuses or creates one data set per date, maps each Anlage to a channel by import name, and
 * writes the value found one column right of each date. When from is 0, from and till are taken
 * from the first and last header dates.
 */
package frontoffice.Service.ImportFileHandler.Saller.Luedenscheid;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class LuedenscheidFileHandler extends BasicFileHandler {
	boolean isActive=true;
	ArrayList<LuedenscheidRow> dataList=null;
	/**
	 * Set by readDateRow or readDocument. store uses it without a null check, so a file without a
	 * KW header ends the import in the caught exception.
	 */
	LuedenscheidDateRow luedenscheidDateRow=null;
	private DBFactory factory=null;
	private long from=0;
	private long till=0;
	private Device device=null;
	
	/**
	 * 
	 * @param file filename
	 */
	public LuedenscheidFileHandler(File file) {
		super("SallerLuedenscheidFileHandler");
		this.file= file;
		// Without a device this instance can only derive the time range from the header dates.
		initFromTill();
	}
	/**
	 * Constructor of handler
	 * @param file Excel
	 */
	public LuedenscheidFileHandler(Device device, File file, long from, long till) {
		super("SallerLuedenscheidFileHandler");
		setName("SallerLuedenscheidFileHandler["+file.getName()+"]");
		this.device=device;
		this.file= file;
		// The factory is used in store to look up the medium of new channels.
		this.factory = device.getDBFactory();
		this.from = from;
		this.till = till;
	}

	/**
	 * Constructor of file handler
	 * @param file Excel
	 * @param delemiter  not used
	 */
	public LuedenscheidFileHandler(Device device, File file, long from, long till,String delemiter) {
		this(device,file,from,till);
	}
	
	public void initFromTill() {
		readDateRow();
		if (luedenscheidDateRow!=null&&luedenscheidDateRow.isValid()) {
			from=luedenscheidDateRow.lsDates().get(0).getTime();
			till=luedenscheidDateRow.lsDates().get(luedenscheidDateRow.lsDates().size()-1).getTime();
		}
	}

	public void startImport() {
		try {
			// readDocument must run first, because it fills dataList and the date row that store
			// reads.
			readDocument();
			store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getLineCount() {
		int count=0;
		try {
			Workbook ws=WorkbookFactory.create(file);
			Sheet sheet=ws.getSheetAt(0);
			// This is the zero-based index of the last row, or 0 if the file cannot be read.
			count=sheet.getLastRowNum();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void readDateRow() {
		try (Workbook workbook=WorkbookFactory.create(file)) {
			Sheet sheet=workbook.getSheetAt(0);
			int maxCount=sheet.getLastRowNum();
			int count=0;
			int p=0;
			Cell c=null;
			Row row=null;
			for (int r=sheet.getFirstRowNum();r<sheet.getLastRowNum();r++) {
				count++;
				// Progress runs from 0 to 80: the 10th of 40 rows reports 20.
				p=(int)((double)count/(double)maxCount*80);
				notifyListenerLine("read...",p);
				row=sheet.getRow(r);
				if (row==null) {
					continue;
				}
				c=row.getCell(0);
				if(c!=null) {
					// count also grows for empty rows, so only the first two rows of the sheet are
					// checked for the KW header.
					if (count<3&&c.getCellType()==CellType.STRING&&c.getStringCellValue()!=null&&
							c.getStringCellValue().toUpperCase().startsWith("KW")) {
						luedenscheidDateRow=new LuedenscheidDateRow(row);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void readDocument() {
		try (Workbook workbook=WorkbookFactory.create(file)) {
			Sheet sheet=workbook.getSheetAt(0);
			int maxCount=sheet.getLastRowNum();
			dataList=new ArrayList<>();
			LuedenscheidRow luedenscheidRow=null;
			int count=0;
			int p=0;
			Cell c=null;
			Row row=null;
			String anlage=null;
			int anlagePos=0;
			for (int r=sheet.getFirstRowNum();r<sheet.getLastRowNum();r++) {
				count++;
				p=(int)((double)count/(double)maxCount*80);
				notifyListenerLine("read...",p);
				row=sheet.getRow(r);
				if(row!=null) {
					c=row.getCell(0);
					if(c!=null) {
						if (count<3&&c.getCellType()==CellType.STRING&&c.getStringCellValue()!=null&&
								c.getStringCellValue().toUpperCase().startsWith("KW")) {
							luedenscheidDateRow=new LuedenscheidDateRow(row);
						} else if (count>6&&count>anlagePos+2&&c.getCellType()==CellType.STRING&&
								c.getStringCellValue()!=null&&isValidAnlage(c.getStringCellValue())){
							anlage=c.getStringCellValue();
							// A heading starting with ges ends the scan, so nothing after it is
							// imported.
							if (anlage.trim().toLowerCase().startsWith("ges ")) {
								break;
							}
							anlagePos=count;
						} else if (count>6&&anlage!=null){
							c=row.getCell(1);
							// Only rows with non-blank text in the second cell are kept.
							if(c!=null&&c.getCellType()==CellType.STRING&&c.getStringCellValue()!=null&&c.getStringCellValue().trim().length()>0) {
								FODebug.p("Anlage:"+anlage+" "+count);
								luedenscheidRow=new LuedenscheidRow(anlage, row);
								dataList.add(luedenscheidRow);
							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts names whose first character comes after ':' in character order, which excludes
	 * digits, space and most punctuation. Empty names are rejected.
	 */
	public boolean isValidAnlage(String name) {
		boolean ret=false;
		if (name.length()>0) {
			char c=name.charAt(0);
			if (c>':') {
				ret=true;
			}
		}
		return ret;
	}
	public static String nvl(String s) {
		if (s==null) {return "";}
		return s;
	}
	public  void stopIt() {
		isActive=false;
	}
	public void store() {
		try {
			int maxCount=dataList.size();
			DataSet dataSet=null;
			ChannelData channelData=null;
			int count=0;
			int p=0;
			HashMap<Long, DataSet> dataSetMap = new HashMap<>();
			if (from==0&&luedenscheidDateRow.lsDates().size()>0) {
				from=luedenscheidDateRow.lsDates().get(0).getTime();
				till=luedenscheidDateRow.lsDates().get(luedenscheidDateRow.lsDates().size()-1).getTime();
			}
			// Existing data sets up to 100000 beyond either end of the range are keyed by their
			// time stamp rounded through TimeValue.round with 60, so each header date finds its
			// stored set.
			for (DataSet d:device.dataSetsFillAll(from-100000, till+100000)) {
				 dataSetMap.put(TimeValue.round(d.getTimeStamp(), 60), d); 
			}
			HashMap<String,Channel> map=new HashMap<>();
			boolean toDelete=false;
			// If the device has exactly eight channels and any lacks an import name, all channels
			// are removed and rebuilt from Anlage names; otherwise channels are matched by import
			// name.
			if (device.channels().size()==8) {
				for (Channel c:device.channels()) {
					if (c.getImportName()==null||c.getImportName().length()==0) {
						toDelete=true;
						break;
					}
				}
			}
			if (!toDelete) {
				for (Channel c:device.channels()) {
					map.put(c.getImportName(),c);
				}
			} else {
				device.channels().removeAll();
			}
			int period=device.getPeriod();
			// The plan holds one value per day, so the device and new data sets use a period of
			// 86400.
			if (period!=86400) {
				device.setPeriod(86400);
				period=86400;
				device.store();
			}
			LuedenscheidValue luedenscheidValue=null;
			Channel channel=null;
			Medium medium=null;
			String channelName=null;
			boolean ok=false;
			for (LSDate lsDate:luedenscheidDateRow.lsDates()) {
				ok=false;
				count++;
				p=(int)((double)count/(double)maxCount*80);
				notifyListenerLine("save...",p);
				dataSet=dataSetMap.get(TimeValue.round(lsDate.getTime(), 60));
				if (dataSet==null) {
					dataSet=device.createDataSet();
					dataSet.setTimeStamp(lsDate.getTime());		
					dataSet.setPeriod(period);
					dataSetMap.put(TimeValue.round(lsDate.getTime(), 60), dataSet);
				} 
				for (LuedenscheidRow o:dataList) {
					// A date in column 4 takes its value from column 5.
					luedenscheidValue=o.get(lsDate.getIndex()+1);
					if (luedenscheidValue!=null) {
						channelName=o.getAnlage();
						// Rows that share an Anlage share one channel, so for the same date a
						// later row replaces the earlier value.
						channel=map.get(channelName);
						if (channel==null) {
							channel=device.createChannel();
							// A new channel takes the number after the device's highest one, and
							// the kg medium with Medium.STROM as fallback.
							channel.setChannelNr(device.getMaxChannelNr()+1);
							channel.setName(channelName);
							channel.setImportName(channelName);
							channel.setType(0);
							channel.setPeriod(period);
							channel.setFactor(1.0);
							medium=Medium.findByUnit(factory, "kg");
							if (medium==null) {
								medium=Medium.get(factory, Medium.STROM);
							}
							channel.setMedium(medium);
							channel.store();
							map.put(channelName, channel);
						}
						channelData=dataSet.getChannelData(channel.getChannelNr());
						if (channelData==null) {
							channelData=dataSet.createChannelData(channel.getChannelNr());
						}
						channelData.setValue(luedenscheidValue.getValue());
						channelData.setCorrectedValue(luedenscheidValue.getValue()*channel.getFactor());
						ok=true;
					} 
				}
				// A data set is stored only when some row gave it a value. A DBException is
				// ignored and the next date follows.
				if(ok) {
					try {
						dataSet.store();
					} catch (DBException e) {}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * check the file characteristics, if the validator is able to handle them
	 * @param file file to check
	 * @return true if the file is handled by the validator
	 */
	public static boolean isMyFile(File file) {
		boolean ret=false;
		if (file.getName().toLowerCase().endsWith("xlsx")) {
			Workbook workbook=null;
			Row row=null;
			try {
				workbook = WorkbookFactory.create(file);
				Sheet sheet=workbook.getSheetAt(0);
				// The fourth row must have more than ten cells and begin with Anlage. A missing
				// row or non-text cell throws, which yields false.
				row=sheet.getRow(3);
				if (row.getLastCellNum()>10) {
					Cell c=row.getCell(0);
					String text=c.getStringCellValue();
					if (text!=null&&text.startsWith("Anlage")) {
						ret=true;				
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (workbook!=null) {
					try {
						workbook.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return ret;
	}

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

	/**
	 * Test entry point: imports a local workbook into device TestRT with from and till 0, then
	 * exits the JVM.
	 */
	public static void main(String[] args) {
		FODebug.init();
		try {
			File file=new File("c:\\work\\WS_FOF\\FrontOffice\\Import\\Luedenscheid\\Giessplan.xlsx");
			if (isMyFile(file)) {
				DBFactory factory =TestFactory.getFactory();
				Device device=factory.findDevice("TestRT");
				FODebug.println("read");
				LuedenscheidFileHandler h=new LuedenscheidFileHandler(device,file,0,0);
				h.startImport();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
