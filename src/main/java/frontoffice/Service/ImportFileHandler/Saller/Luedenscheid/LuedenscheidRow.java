/*
 * Holds one data row of the plan under its Anlage. The second cell gives the legierung, and each
 * column from the fourth onward becomes a LuedenscheidValue keyed by its column index, with 0 for
 * non-numeric cells. The handler reads values by column through get, which returns null for
 * columns outside that range.
 */
package frontoffice.Service.ImportFileHandler.Saller.Luedenscheid;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;

public class LuedenscheidRow {
	Row row = null;
	long time = 0;
	boolean valid = false;
	HashMap<Integer, LuedenscheidValue> valueMap = new HashMap<>();
	String anlage = null;
	String legierung = null;

	public LuedenscheidRow(String anlage, Row row) {
		this.anlage = anlage;
		this.row = row;
		init();
	}

	public void init() {
		try {
			// Rows with eight or fewer cells stay empty and invalid. A non-text second cell or a
			// missing cell throws; the exception is caught, keeps the values read so far and
			// leaves valid false.
			if (row.getLastCellNum() > 8) {
				Cell cLeg = row.getCell(1);
				legierung = cLeg.getStringCellValue();
				Cell cVal = null;
				LuedenscheidValue luedenscheidValue = null;
				double value = 0;
				for (int index = 3; index < row.getLastCellNum(); index++) {
					cVal = row.getCell(index);
					if (cVal.getCellType() == CellType.NUMERIC) {
						value = cVal.getNumericCellValue();
					} else {
						value = 0;
					}

					luedenscheidValue = new LuedenscheidValue(index, legierung, value);
					valueMap.put(index, luedenscheidValue);
				}
				if (valueMap.values().size() > 0) {
					valid = true;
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
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return the values
	 */
	public ArrayList<LuedenscheidValue> values() {
		// Returns a copy in HashMap order, not column order.
		return new ArrayList<>(valueMap.values());
	}

	public LuedenscheidValue get(int index) {
		return valueMap.get(index);
	}

	/**
	 * @return the legierung
	 */
	public String getLegierung() {
		return legierung;
	}

	/**
	 * @return the anlage
	 */
	public String getAnlage() {
		return anlage;
	}

}
