/*
 * Table model over the monitoring's objects, with three read-only descriptive columns and an
 * editable fourth column for the name used in the template. init sets the column headers first,
 * then copies the object references into the model's own Vector. The header labels depend on the
 * monitoring type. The three descriptive cells are derived from each object's channel, device or
 * measure position. An edit in the fourth column is written to the object and stored at once.
 */
package frontoffice.Gui.Monitoring.Template;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Toolbox;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class EditMonitorinObjectTableModel extends AbstractTableModel {

	
	private static final long serialVersionUID = 3948810519555724421L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	/**
	 * Created lazily by values(); it is a separate Vector, so removeRow does not remove anything
	 * from the collection returned by monitoringObjects().
	 */
	Vector<MonitoringObject> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	
	Monitoring monitoring = null;
	
	public EditMonitorinObjectTableModel(Monitoring monitoring) throws Exception {
		this.monitoring = monitoring;
		init();
	}
	
	/**
	 * @return Returns the valueList.
	 */
	public Vector<MonitoringObject> values() {
		if (valueList == null) {
			valueList = new Vector<MonitoringObject>();
		}
		return valueList;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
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
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		// only the new name is editable
		if (col == 3){
			return true;
		}
		return false;
	}
	
	public void removeRow(int row) {
		values().remove(row);
		fireTableDataChanged();
	}
	
	
	public MonitoringObject getRow(int row) {
		return values().get(row);
	}
	
	public void dataChanged(){
		fireTableDataChanged();
	}
	
	/**
	 * Columns are set before rows are loaded; if loading throws, the table still has its four
	 * headers and simply shows zero rows.
	 */
	protected void init() throws Exception {
		initColumns();
		try {
			values().addAll(monitoring.monitoringObjects());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		MonitoringObject o = values().get(row);
		if(col == 3){
			// The cast relies on column 3 being declared as String. If store fails, the new name
			// stays only on the in-memory object.
			o.setNameInTemplate((String)value);
			try {
				o.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	protected void initColumns() {

		columnTypes = new Class[] { 
				java.lang.String.class, 
				java.lang.String.class,
				java.lang.String.class, 
				java.lang.String.class};

		columnNames = new String[4];
		// WOHNUNG, MIN_MAX_CHANNEL and CHANNEL_STATE use the labels messort, geraet and kanal.
		// DATAGAP and RECOLLECTION share gruppe, messort and geraet. MIN_MAX_MEASURE uses medium,
		// netz and messstelle. Any other type gets gruppe, knoten and bezeichnung.
		if (monitoring.getType() == MonitoringType.WOHNUNG ||
				monitoring.getType() == MonitoringType.MIN_MAX_CHANNEL || 
				monitoring.getType() == MonitoringType.CHANNEL_STATE){

			columnNames[0] = res.getString("messort"); 
			columnNames[1] = res.getString("geraet"); 
			columnNames[2] = res.getString("kanal"); 
		} else if (monitoring.getType() == MonitoringType.DATAGAP) {
			
			columnNames[0] = res.getString("gruppe"); 
			columnNames[1] = res.getString("messort"); 
			columnNames[2] = res.getString("geraet"); 
		} else if (monitoring.getType() == MonitoringType.RECOLLECTION) {
			
			columnNames[0] = res.getString("gruppe"); 
			columnNames[1] = res.getString("messort"); 
			columnNames[2] = res.getString("geraet"); 
		} else if (monitoring.getType() == MonitoringType.MIN_MAX_MEASURE) {
			
			columnNames[0] = res.getString("medium"); 
			columnNames[1] = res.getString("netz"); 
			columnNames[2] = res.getString("messstelle"); 
		} else {
			columnNames[0] = res.getString("gruppe"); 
			columnNames[1] = res.getString("knoten"); 
			columnNames[2] = res.getString("bezeichnung"); 
		}
		columnNames[3] = res.getString("neue_bezeichnung");
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int column) {
		
		MonitoringObject e = values().get(row);
		Object o = null;
			// Any column outside 0 to 3 yields null.
			switch (column) {
			case 0:
				o = getGroup(e);
				break;
			case 1:
				o = getNode(e);
				break;
			case 2:
				o = getLeaf(e);
				break;
			case 3:
				o = Toolbox.nvl(e.getNameInTemplate());
				break;
			}
		return o;
		}
	
		/**
		 * Starts from the object's own name and checks channel, then device, then measure
		 * position. A channel object shows its device's location name. If a lookup throws, the
		 * object's own name is returned.
		 */
		public String getGroup(MonitoringObject o){
			String ret = o.getName();
			try {
					if (o.getChannel() != null){
							ret = o.getChannel().getDevice().getDeviceLocation().getName();
					}else if (o.getDevice() != null){
							ret = o.getDevice().getDeviceLocation().getName();
					}else if (o.getMeasurePos() != null){
							ret = o.getMeasurePos().getMedium().getName();
					}
				}
				
			catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		

	/**
	 * For an object with only a device, this and getLeaf both return the device name, so columns 1
	 * and 2 show the same text.
	 */
	public String getNode(MonitoringObject o){
		String ret = o.getName();
		try {
				if (o.getChannel() != null){
						ret = o.getChannel().getDevice().getName();
				}else if (o.getDevice() != null){
						ret = o.getDevice().getName();
				}else if (o.getMeasurePos() != null){
						ret = o.getMeasurePos().getNet().getName();
				}
			}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	public String getLeaf(MonitoringObject o){
		String ret = o.getName();
		try {
				if (o.getChannel() != null){
						ret = o.getChannel().getName();
				}else if (o.getDevice() != null){
						ret = o.getDevice().getName();
				}else if (o.getMeasurePos() != null){
						ret = o.getMeasurePos().getName();
				}
			}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
