/*
 * Shows a report's objects as a read-only four-column table (sort number, parent, name,
 * description) and keeps their stored sort numbers in step with the row order. The list is fetched
 * from the Report in init, and values() fetches it again only while the field is still null.
 * reload re-fetches from the report, numbers unnumbered objects after the highest number, sorts
 * and renumbers from 1. reorder and the four sort commands rearrange the same list in memory, then
 * storeCurrentList writes positions back as sort numbers and fires a full table refresh.
 */
package frontoffice.Gui.Reporting.Selected;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.Copy.Reorderable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * @category GUI-BasicTableModel
 */
public class SelectedTableModel extends AbstractTableModel
implements Reorderable
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");  
	private static final long serialVersionUID = 6690036119055610121L;
	/**
	 * Shared row list; row accessors go through values(), but reorder and storeCurrentList read
	 * the field directly, so they need init or reload to have filled it.
	 */
	DBObjectList<ReportObject> valueList = null;
	String[] columnNames = null;
	/**
	 * Parallel to columnNames by index; both arrays are filled by initColumns.
	 */
	Class[] columnTypes = null;
	Report report = null;

	public SelectedTableModel(Report report) throws Exception {
		this.report = report;
		init();
	}
	
	public DBObjectList<ReportObject> values(){
		// Retries the fetch while the list is still null, e.g. after init's fetch threw; a failed
		// retry prints the trace and returns null.
		if (valueList==null){
			try {
				valueList = report.reportObjects();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return valueList;
	}
	
	public int getRowCount() {
		return values().size();
	}
	
	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int column){
		return columnNames[column];
	}
	public boolean isCellEditable(int row, int col){
		return false;
	}	

	public void removeRow(int row){
		// Nothing in this method stores or renumbers the remaining rows; their sort numbers keep
		// their gaps until storeCurrentList or reload runs.
		values().remove(row);
		fireTableDataChanged();
	}
	
	public ReportObject getRow(int row){
		return values().get(row);
	}
	
	protected void init(){
		try{
			// Columns are set before the fetch, so a failing fetch still leaves the header defined
			// and values() can try the fetch again later.
			initColumns();
			valueList = report.reportObjects();
		}catch(Exception exception){
			exception.printStackTrace();
			return;
		}
	}

	public void reload() {
	    try{
	    	report.reloadObjectList();
			valueList = report.reportObjects();
			// Example: sort numbers 3,0,5,0 give max 5, the zeros become 6 and 7, sorting gives
			// 3,5,6,7, and renumbering stores them as 1,2,3,4.
			int max = 0;
			for (ReportObject o : valueList) {
				if (o.getSortNo()>max) {
					max = o.getSortNo();
				}
			}
			// objects without a sort number are appended after the highest one
			for (ReportObject o : valueList) {
				if (o.getSortNo()==0) {
					max++;
					o.setSortNo(max);
				}
			}
			sortByNo(valueList);
			int no =1;
			for (ReportObject o : valueList) {
				// Only objects whose number actually changes are stored, so an already dense 1..n
				// list causes no writes.
				if (o.getSortNo()!=no){
					o.setSortNo(no);
					o.store();;
				}
				no++;
			}
	    	sortByNo(valueList);
	    	fireTableDataChanged();
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }	
	}


	  /**
	   * Sorts ascending by sort number; Collections.sort is stable, so objects with equal numbers
	   * keep their relative order.
	   */
	  public static synchronized void sortByNo(ArrayList<ReportObject> list) {
		    Comparator<ReportObject> myComparator = new Comparator<ReportObject>() {
		      public int compare(ReportObject o1, ReportObject o2) {
			int result = o1.getSortNo() - o2.getSortNo();
			return result;
		      }
		    };
		    Collections.sort(list, myComparator);
		  }
	
	
    public void setValueAt(Object value, int row, int col){
        ReportObject sourceRow = values().get(row);
        switch(col){
        	default:
        	return;
        }
    }
    
    public void store() throws Exception {
    	report.store();
    }
    
    /**
     * Spaltennamen setzen
     */
    protected void initColumns(){
		columnTypes  = new Class[]{Integer.class, String.class, String.class, String.class};
		columnNames = new String[4];
    	columnNames[0] = res.getString("nr_");
    	columnNames[1] = "Parent";
    	columnNames[2] = res.getString("name");
    	columnNames[3] = res.getString("beschreibung");
    }

    static int x=0;
	public Object getValueAt(int row, int column){
		ReportObject reportObject = values().get(row);
		Object o = null;
		switch(column) {
		case 0:
			o = reportObject.getSortNo();
			break;
		case 1:
			o = reportObject.getParentName();
			break;
		case 2:
			o = reportObject.getName();
			break;
		case 3:
			o = Toolbox.nvl(reportObject.getDescription());
			break;
		}
		return o;
	}

	/**
	 * toIndex is a drop position counted before the removal. Removing the source shifts later rows
	 * up by one, so a target past the source is decremented. Example: A,B,C,D moving 0 to 3
	 * removes A to get B,C,D, then inserts at 2 to get B,C,A,D. A negative target becomes 0, a
	 * target at or past the end appends, and an out-of-range source leaves the order alone, but
	 * the list is still renumbered and stored.
	 */
	@Override
	public void reorder(int fromIndex, int toIndex) {
		FODebug.println("fromIndex:" + fromIndex + " toIndex:" + toIndex);
		if (toIndex < 0) {
			toIndex = 0;
		}
		if (fromIndex >= 0 && fromIndex < valueList.size()) {
			ReportObject c = valueList.get(fromIndex);
			valueList.remove(fromIndex);
			if (toIndex>fromIndex) {
				toIndex--;
			}
			if (toIndex >= valueList.size()) {
				valueList.add(c);
			} else {
				
				valueList.add(toIndex, c);
			}
		}
		storeCurrentList();
	}

	/**
	 * Positions are 1-based. A failed store is printed and the loop continues with the other
	 * objects, and the refresh fires either way.
	 */
	public void storeCurrentList() {
		int position = 0;
		for (ReportObject d : valueList) {
			position++;
			if (d.getSortNo() != position) {
				d.setSortNo(position);
			    try {
					d.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		fireTableDataChanged();
	}

	
	/**
	 * Orders by parent name descending (o2 is compared with o1), with ties broken by name
	 * ascending; String.compareTo is case-sensitive.
	 */
	public static synchronized void sortByParentUp(ArrayList<ReportObject> list) {
	    Comparator<ReportObject> myComparator = new Comparator<ReportObject>() {
	      public int compare(ReportObject o1, ReportObject o2) {
		int result = o2.getParentName().compareTo(o1.getParentName());
		if (result==0) {
			result = o1.getName().compareTo(o2.getName());
		}
		return result;
	      }
	    };
	    Collections.sort(list, myComparator);
	  }
	  

	  public static synchronized void sortByParentDown(ArrayList<ReportObject> list) {
		    Comparator<ReportObject> myComparator = new Comparator<ReportObject>() {
		      public int compare(ReportObject o1, ReportObject o2) {
			int result = o1.getParentName().compareTo(o2.getParentName());
			if (result==0) {
				result = o1.getName().compareTo(o2.getName());
			}
			return result;
		      }
		    };
		    Collections.sort(list, myComparator);
		  }
	  
	  /**
	   * Orders by name descending; sortByNameDown below is the ascending form.
	   */
	  public static synchronized void sortByNameUp(ArrayList<ReportObject> list) {
		    Comparator<ReportObject> myComparator = new Comparator<ReportObject>() {
			      public int compare(ReportObject o1, ReportObject o2) {
				int result = o2.getName().compareTo(o1.getName());
				return result;
			      }
			    };
		    Collections.sort(list, myComparator);
		  }
		  

		  public static synchronized void sortByNameDown(ArrayList<ReportObject> list) {
			    Comparator<ReportObject> myComparator = new Comparator<ReportObject>() {
			      public int compare(ReportObject o1, ReportObject o2) {
				int result = o1.getName().compareTo(o2.getName());
				return result;
			      }
			    };
			    Collections.sort(list, myComparator);
			  }
		  
	/**
	 * Each sort command makes the new order permanent by storing the positions as sort numbers.
	 */
	public void sortParentUp() {
		sortByParentUp(values());
		storeCurrentList();
	}

	public void sortParentDown() {
		sortByParentDown(values());
		storeCurrentList();
	}

	public void sortNameUp() {
		sortByNameUp(values());
		storeCurrentList();
	}
	
	public void sortNameDown() {
		sortByNameDown(values());
		storeCurrentList();
	}
}
