/*
 * Presents the jobs of one job type as editable table rows and writes edits back on request. The
 * constructor fixes the job type and whether the active flag may be edited, then loads one JobRow
 * per job from the factory's jobsInitStatus. The nine columns built in initColumns must keep the
 * same index order as the getValueAt switch. The grid changes only the active flag, in column 7,
 * and only on the JobRow objects themselves. store() then persists every row, while createNew puts
 * a fresh daily job for a device at the top unless an equal row is already listed.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Service.Job;

import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class JobTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -3906983581924085209L;
	/**
	 * Created lazily by values(); every row access goes through values(), so this list is never
	 * seen as null.
	 */
	Vector<JobRow> valueList = null;
	String columnNames[] = null;
	Class columnTypes[] = null;
	DBFactory factory = null;
	int jobType = 0;
	/**
	 * Fixed once in the constructor and consulted only by isCellEditable for column 7.
	 */
	boolean canChange = false;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");
	public JobTableModel(DBFactory factory, int jobType) throws Exception {
		super();
		this.factory=factory;
		this.jobType=jobType;
		// only user groups of type 1 may change the active flag
		if(factory.getDBUser().getDBGroup().getType()==DBGroup.ADMINISTRATOR) {
			this.canChange=true;
		}
		// Runs after jobType is assigned because the rows loaded depend on it; init builds the
		// columns before adding any row.
		init();
	}
	public Vector<JobRow> values() {
		if(valueList==null) {
			valueList=new Vector<JobRow>();
		}
		return valueList;
	}
	@Override
	public int getRowCount() {
		return values().size();
	}
	@Override
  public Class getColumnClass(int c) {
    return columnTypes[c];
	}
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	@Override
	public String getColumnName(int column) {
    return columnNames[column]; 
	}
	@Override
	public boolean isCellEditable(int row, int col) {
    switch(col) {
    // Column 7 is the Boolean active column declared in initColumns.
    case 7:
    	return this.canChange;
    default:
    	return false;
    }
  }
  public void addRow(JobRow row) {
  	this.values().add(row);
		// Sends a full data-changed event rather than a row-insert event, so listeners redraw the
		// whole table.
		fireTableDataChanged();
  }
  public void removeRow(int row) {
  	this.values().remove(row);
		fireTableDataChanged();
  }
  public JobRow getRow(int row) {
  	return this.values().get(row);
  }
	public void createNew(Device device) {
		try {
			// The new job is given no computer and a daily period before it is wrapped in a row.
			Job job = this.factory.createJob(device,this.jobType);
			job.setComputer(null);
			job.setPeriod(Job.JOB_DAILY);
			JobRow row = new JobRow(job);
			// Equality is decided by JobRow.equals; a duplicate is dropped without any message.
			if(!rowExists(row)) {
				// Index 0 places the new job at the top of the table.
				this.values().add(0, row);
				fireTableDataChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
	public boolean rowExists(JobRow row) {
		boolean ret = false;
		Iterator<JobRow> it = this.values().iterator();
		JobRow r = null;
		// Linear scan that stops at the first equal row.
		while(it.hasNext() && !ret) {
			r = it.next();
			if(r.equals(row)) {
				ret=true;
			}
		}
		return ret;
	}	
	protected void init() throws Exception {
		initColumns();
		try {
			for(Iterator<Job> it = this.factory.jobsInitStatus(this.jobType).iterator();it.hasNext();) {
				this.addRow(new JobRow(it.next()));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}
	public void setValueAt(Object value, int row, int col)  {
		JobRow jobRow = this.values().get(row);
		switch(col) {
		case 7:
			// The cast relies on column 7 being declared Boolean; the change stays in memory until
			// store() runs.
			jobRow.setActive((Boolean)value);
			break;
		default:;  
		}
	}
	/**
	 * Rows are stored in list order, and the first exception ends the loop with the earlier rows
	 * already stored.
	 */
	public void store() throws Exception {
		JobRow row = null;
		for(Iterator<JobRow> it = this.values().iterator();it.hasNext();) {
			row=it.next();
			row.store();
		}
	}
	protected void initColumns() {
		// Index i here must match columnNames[i] and case i in getValueAt.
		columnTypes = new Class[]{
	      String.class,            // 0
	      String.class,            // 1
	      String.class,            // 2
	      java.util.Date.class,    // 3
	      java.util.Date.class,    // 4
	      String.class,           // 5
	      String.class,           // 6
	      Boolean.class,           // 7
	      String.class             // 8
		};
		columnNames = new String[9];
		columnNames[0]=res.getString("name");
		columnNames[1]=res.getString("computer");
		columnNames[2]=res.getString("periode");
		columnNames[3]=res.getString("letzte_ausfuehrung");
		columnNames[4]=res.getString("naechste_ausfuehrung");
		columnNames[5]=res.getString("verbindung");
		columnNames[6]=res.getString("ordner");
		columnNames[7]=res.getString("aktiv");
		// Unlike the other headers, this one is a fixed literal rather than a bundle lookup.
		columnNames[8]="Dauer";
	}
  public Object getValueAt(int row, int column)  {
  	JobRow jobRow = this.values().get(row);
  	Object value = null;
  	switch(column) {
  	case 0:
  		value=jobRow.getName();
  		break;
  	case 1:
  		value=jobRow.getComputer();
  		break;
  	case 2:
  		value=jobRow.getPeriod();
  		break;
  	case 3:
  		value=jobRow.getLastTime();
  		break;
  	case 4:
  		value=jobRow.getNextTime();
  		break;
  	case 5:
  		value=jobRow.getConnection();
  		break;
  	case 6:
  		value=jobRow.getFolder();
  		break;
  	case 7:
  		value=jobRow.isActive();
  		break;
  	case 8:
  		// A null duration shows as an empty cell; otherwise the value is shown as its string form.
  		if(jobRow.getTime()==null) {
  			value="";
  		} else {
  			value=""+jobRow.getTime();
  		}
  		break;
  	}
  	return value;
  }
	/**
	 * Lets callers that changed rows directly ask the view to redraw.
	 */
	public void dataChanged() {
		fireTableDataChanged();
	}
}
