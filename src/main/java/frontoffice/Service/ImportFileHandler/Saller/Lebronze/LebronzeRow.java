/*
 * Builds one entry from a date row and collects later rows into it. init reads the date from
 * column 0 and up to nine string/value cell pairs, from columns 1-2 through 17-18, keyed by
 * position number. add then sums positive numeric values from the even columns of later rows into
 * positions that already exist.
 */
package frontoffice.Service.ImportFileHandler.Saller.Lebronze;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

public class LebronzeRow {

	Row row = null;
	long time = 0;
	boolean valid = false;
	ArrayList<LebronzeOfen> ofen 	= new ArrayList<LebronzeOfen>();
	/**
	 * Positions by number, so add can find the position that a value column belongs to.
	 */
	HashMap<Integer, LebronzeOfen> map 	= new HashMap<Integer, LebronzeOfen>();
	
	public LebronzeRow ( Row row) {
		this.row = row;;
		this.init();
	}
	
	public void init() {
		
		try {
			// Rows whose last cell number is 18 or less leave time at 0 and valid false.
			if (row.getLastCellNum() > 18) {
				Cell c = row.getCell(0);
				time = c.getDateCellValue().getTime();

				Calendar ca = Calendar.getInstance();
				ca.setTimeInMillis(time);
				ca.set(Calendar.MILLISECOND, 0);
				ca.set(Calendar.SECOND, 0);
				ca.set(Calendar.MINUTE, 0);
				// The time is cut to the hour and moved one day forward in the default time zone;
				// e.g. 14:37 on the 3rd becomes 14:00 on the 4th.
				ca.add(Calendar.DAY_OF_YEAR, 1);
				time = ca.getTimeInMillis();
				
				Cell cLeg= null;
				Cell cVal= null;
				LebronzeOfen lebronzeOfen = null;
				for ( int pos = 1; pos < 10; pos++) {
					// Position pos reads its string from column 2*pos-1 and its value from column
					// 2*pos; e.g. position 3 uses columns 5 and 6, and an empty string skips it.
					cLeg= row.getCell(pos* 2 - 1);
					cVal= row.getCell(pos* 2 );
					if (cLeg != null && cVal != null) {
						if (cLeg.getStringCellValue() != null && cLeg.getStringCellValue().length() > 0 ) {
							lebronzeOfen = new LebronzeOfen(pos, cLeg.getStringCellValue(), cVal.getNumericCellValue() );
							ofen.add(lebronzeOfen);
							map.put(pos, lebronzeOfen);
							
						}
					}
				}
				if (ofen.size() > 0 ) {
					valid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void add (Row row) {
		try {
			if (row.getLastCellNum() > 18) {
				
				Cell cVal= null;
				LebronzeOfen lebronzeOfen = null;
				for ( int pos = 1; pos < 10; pos++) {
					cVal= row.getCell(pos* 2 );
					
					if (cVal != null && cVal.getCellType() == CellType.NUMERIC) {
						// Zero and negative values are ignored, as are positions that had no
						// string in the date row.
						if (cVal.getNumericCellValue() > 0) {				
							lebronzeOfen = map.get(pos);
							if (lebronzeOfen != null) {
								lebronzeOfen.addValue(cVal.getNumericCellValue() );
							}
						} 
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isValid() {
		return valid;
	}

	public long getTime() {
		return time;
	}
	
	public ArrayList<LebronzeOfen> ofen() {
		return ofen;
	}
	
	
	
}
