/*
 * Keeps spreadsheet rows as lists of cell texts in insertion order. get returns "" for a row or
 * column past the end, while getRow does no such check.
 */
package frontoffice.Gui.GradTag;

import java.util.ArrayList;

public class ExcelMap {
	ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>> ();
	
	public ExcelMap() {
	}
	
	public void add(ArrayList<String> row) {
		list.add(row);
	}
	
	public int getRowCount() {
		return list.size();
	}
	
	public ArrayList<String> getRow(int row) {
		return list.get(row);
	}
	
	public String get(int row,int col) {
		if (row<list.size()) {
			ArrayList<String> l = list.get(row);
			if (col<l.size()) {
				return l.get(col);
			}
			else {
				return "";
			}
		}
		else {
			return "";
		}
	}
}
