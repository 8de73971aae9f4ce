/*
 * Turns the header row of a weekly sheet into a list of dated columns. A two-digit year suffix in
 * the second cell picks the year. Each later text cell containing a dot is read as day and month,
 * completed with that year, and stored with its column index. The handler uses these entries to
 * set time stamps and to find the value column for each date.
 */
package frontoffice.Service.ImportFileHandler.Saller.Luedenscheid;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

public class LuedenscheidDateRow {
	Row row = null;
	boolean valid = false;
	ArrayList<LSDate> dateList = new ArrayList<>();

	public LuedenscheidDateRow(Row row) {
		this.row=row;
		init();
	}
	public void init() {
		try {
			int year=0;
			// Rows with five or fewer cells give no dates. Any exception is caught before valid is
			// set, so valid stays false.
			if (row.getLastCellNum()>5) {
				Cell c=null;
				c=row.getCell(1);
				if (c.getCellType()==CellType.STRING&&c.getStringCellValue()!=null) {
					String text=c.getStringCellValue().trim();
					String yearText=text.substring(text.length()-2);
					FODebug.p("c.getStringCellValue():"+yearText);
					Calendar ca=Calendar.getInstance();
					ca.setTimeInMillis(System.currentTimeMillis());
					year=ca.get(Calendar.YEAR);
					try {
						int y=Integer.parseInt(yearText.trim())+2000;
						// The suffix becomes 2000 plus its value and is kept only if it is the
						// current year or one of the two before it; otherwise the current year
						// stays. If the second cell is not text, year remains 0.
						if (y>(year-3)&&y<=(year)) {
							year=y;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String dateText=null;
				long time=0;
				LSDate lsDate=null;
				for (int index=4;index<row.getLastCellNum();index++) {
					c=row.getCell(index);
					if (c.getCellType()==CellType.STRING&&c.getStringCellValue()!=null) {
						if (c.getStringCellValue().indexOf(".")>0) {
							// The cell text is joined directly to the year, so it must already end
							// in a dot, like dd.MM., to fit the pattern.
							dateText=c.getStringCellValue()+year;
							time=DateTool.getUTC(dateText,"dd.MM.yyyy");
							Calendar ca=Calendar.getInstance();
							ca.setTimeInMillis(time);
							// One day is added to the parsed time before it is stored.
							ca.add(Calendar.DAY_OF_YEAR,1);
							lsDate=new LSDate(index,ca.getTimeInMillis());
							dateList.add(lsDate);
							FODebug.p("dateText:"+dateText+" "+DateTool.getTimeString(lsDate.getTime()));
						}

					}
				}
				if (dateList.size()>0) {
					valid=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}
	/**
	 * @return the lsDates
	 */
	public ArrayList<LSDate> lsDates() {
		return dateList;
	}

}
