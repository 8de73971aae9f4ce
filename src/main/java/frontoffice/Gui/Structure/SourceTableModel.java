/*
 * Presents the data sources of one structure as a 13-column Swing table and edits them in place.
 * Rows come lazily from the structure's structureDataSources() list and are cached in valueList.
 * getValueAt and setValueAt map column numbers onto fields of each StructureDataSource, and the
 * createNew overloads build sources from a measuring position, meter, channel or external channel
 * or measuring position. reorder moves a row within the cached list and renumbers positions, while
 * store() saves through the structure. Column types and headers set in initColumns must stay
 * aligned with the column cases in getValueAt, setValueAt and isCellEditable.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Communication.Copy.Reorderable;

import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SourceTableModel extends AbstractTableModel implements Reorderable{
	
    private static final long serialVersionUID = 6690036119055610121L;
    /**
     * Cached rows; null until a load succeeds, after which values() keeps returning this same list
     * so added, removed and reordered rows persist until reload replaces it.
     */
    DBObjectList<StructureDataSource> valueList=null;
	String[]columnNames=null;
	Class[] columnTypes=null;
	Structure structure=null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	
	/**
	 * Builds the columns and loads the initial rows; a failed load is only printed, and values()
	 * then retries on its next call.
	 */
	public SourceTableModel( Structure structure) throws Exception{
		this.structure=structure;
		init();
	}
	
	/**
	 * Lazy loader behind every row accessor; on failure it prints the trace, returns null and
	 * tries again on the next call.
	 */
	public DBObjectList<StructureDataSource> values(){
		if(valueList==null){
			try{
				valueList=structure.structureDataSources();
			}catch(Exception e){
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
	public String getColumnName(int column) {
		return columnNames[column];
	}
	/**
	 * Only the two dates, name, description and balance type are editable, which are exactly the
	 * columns setValueAt writes.
	 */
	public boolean isCellEditable(int row,int col){
		boolean ret=false;
		if(col==1||col==2||col==3||col==4||col==12){
			ret=true;
		}
		return ret;
	}
	/**
	 * Appends to the cached list and repaints the whole table.
	 */
	public void addRow(StructureDataSource row){
		values().add(row);
		fireTableDataChanged();
	}
	
	public void removeRow(int row){
		values().remove(row);
		fireTableDataChanged();
	}
	
	public StructureDataSource getRow(int row){
		return values().get(row);
	}
	/**
	 * Builds a measuring-position source valid between from and till, copying its min and max
	 * values and description, and stores it at once.
	 */
	public void createNew(MeasurePos measurePos,long from,long till){
		try{
			StructureDataSource row=structure.createStructureDataSource();
			row.setMeasurePos(measurePos);
			row.setType(DBObject.MEASUREPOS);
			row.setValidFrom(from);
			row.setValidTill(till);
			row.setMinValue(measurePos.getMinValue());
			row.setMaxValue(measurePos.getMaxValue());
			row.setDescription(measurePos.getDescription());
			row.store();
			fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void createNew(Meter meter,long from,long till){
		try{
			StructureDataSource row=structure.createStructureDataSource();
			row.setMeter(meter);
			row.setType(DBObject.METER);
			row.setValidFrom(from);
			row.setValidTill(till);
			row.setDescription(meter.getDescription());
			row.setName(meter.getName());
			row.store();
			fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other overloads this returns the new row, or null if creating it failed, and
	 * stores it only when structure.exists() is true.
	 */
	public StructureDataSource createNew(Channel channel,long from,long till){
	    StructureDataSource row=null;
		try{
			row=structure.createStructureDataSource();
			row.setChannel(channel);
			// Prefers the device description for the row name and falls back to the device name
			// when the description is null or empty; description "Hall A" and channel "P1" give
			// "Hall A/P1".
			if(channel.getDevice().getDeviceDescription()!=null&&channel.getDevice().getDeviceDescription().length()>0){
				row.setName(channel.getDevice().getDeviceDescription()+"/"+channel.getName());
			}else{
				row.setName(channel.getDevice().getName()+"/"+channel.getName());
			}
			row.setMinValue(channel.getMinValue());
			row.setMaxValue(channel.getMaxValue());
			row.setDescription(channel.getDescription());
			row.setType(DBObject.CHANNEL);
			row.setValidFrom(from);
			row.setValidTill(till);
			
			if(structure.exists()){
				row.store();
			}
			fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
		return row;
	}
	
	/**
	 * Records a channel reached through server and instance as an external source: its id becomes
	 * the extern ID, the connection data are kept on the row and the description becomes
	 * "server/instance". The channel's medium is matched in factory first by type, then by name,
	 * and is created and stored only when neither lookup finds one.
	 */
	public void createNew(DBFactory factory, Channel channel,long from,long till, String server, String instance, String user, String password){
		try{
			StructureDataSource row=structure.createStructureDataSource();
			
			row.setExternID(channel.getid());
			row.setName(channel.getName());
			row.setType(StructureDataSource.EXTERN_CHANNEL);
			row.setValidFrom(from);
			row.setValidTill(till);
			row.setSourceServer(server);
			row.setSourceInstance(instance);
			row.setSourceUser(user);
			row.setSourcePassword(password);
			
			row.setMinValue(channel.getMinValue());
			row.setMaxValue(channel.getMaxValue());
			row.setDescription(server+"/"+instance);
			
			// A newly created medium copies name, summability, description, power unit and unit
			// from the channel's own medium.
			Medium mdm = Medium.get(factory, channel.getMedium().getType());
			if(mdm==null)mdm = Medium.find(factory, channel.getMedium().getName());
			if(mdm==null){
				
				mdm = factory.createMedium(channel.getMedium().getType());
				mdm.setName(channel.getMedium().getName());
				mdm.setCanSum(channel.getMedium().canSum());
				mdm.setDescription(channel.getMedium().getDescription());
				mdm.setPowerUnit(channel.getMedium().getPowerUnit());
				mdm.setUnit(channel.getMedium().getUnit());
				mdm.store();
			}
			row.setMedium(mdm);
			
			fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Same flow as the external channel overload, for a measuring position typed
	 * EXTERN_MEASUREPOS.
	 */
	public void createNew(DBFactory factory, MeasurePos measurePos,long from,long till, String server, String instance, String user, String password){
		try{
			StructureDataSource row=structure.createStructureDataSource();
			
			row.setExternID(measurePos.getid());
			row.setName(measurePos.getName());
			row.setType(StructureDataSource.EXTERN_MEASUREPOS);
			row.setValidFrom(from);
			row.setValidTill(till);
			row.setSourceServer(server);
			row.setSourceInstance(instance);
			row.setSourceUser(user);
			row.setSourcePassword(password);
			
			row.setMinValue(measurePos.getMinValue());
			row.setMaxValue(measurePos.getMaxValue());
			row.setDescription(server+"/"+instance);
			
				
			Medium mdm = Medium.get(factory, measurePos.getMedium().getType());
			if(mdm==null)mdm = Medium.find(factory, measurePos.getMedium().getName());
			if(mdm==null){
				
				mdm = factory.createMedium(measurePos.getMedium().getType());
				mdm.setName(measurePos.getMedium().getName());
				mdm.setCanSum(measurePos.getMedium().canSum());
				mdm.setDescription(measurePos.getMedium().getDescription());
				mdm.setPowerUnit(measurePos.getMedium().getPowerUnit());
				mdm.setUnit(measurePos.getMedium().getUnit());
				mdm.store();
			}


			row.setMedium(mdm);
			
			fireTableDataChanged();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void dataChanged(){
		fireTableDataChanged();
	}
	/**
	 * Stops at the first row whose isDirty is true; an empty list gives false.
	 */
	public boolean dataHasChanged(){
		boolean ret=false;
		StructureDataSource row=null;
		
		Iterator it=values().iterator();
		while(it.hasNext()&&!ret){
			row=(StructureDataSource)it.next();
			if(row.isDirty()){
				ret=true;
			}
		}
		return ret;
	}
	protected void init(){
		try{
			initColumns();
			valueList=structure.structureDataSources();
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	/**
	 * Replaces the cached list with a freshly fetched one and repaints.
	 */
	protected void reload(){
		try{
			valueList=structure.structureDataSources();
			fireTableDataChanged();
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	/**
	 * Dates arrive from the editor as Date and are kept as epoch milliseconds through getTime(),
	 * and column 12 expects an Integer; other columns are ignored.
	 */
	public void setValueAt(Object value,int row,int col){
		StructureDataSource sourceRow=values().get(row);
		switch(col){
			case 1:
				sourceRow.setValidFrom(((Date)value).getTime());
				break;
			case 2:
				sourceRow.setValidTill(((Date)value).getTime());
				break;
			case 3:
				sourceRow.setName((String)value);
				break;
			case 4:
				sourceRow.setDescription((String)value);
				break;
			case 12:
				sourceRow.setBalanceType((Integer)value);
				break;
		}
	}
	/**
	 * Saves through the structure rather than row by row.
	 */
	public void store() throws Exception{
		structure.store();
	}
	/**
	 * The order here defines the column indexes: 0 position, 1 and 2 validity dates, 3 name, 4
	 * description, 5 unit, 6 type, 7 to 9 location, device and channel, 10 measuring position, 11
	 * object info and 12 balance type as Integer.
	 */
	protected void initColumns(){
		columnTypes= new Class[]{
			String.class,
			Date.class,
			Date.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			
			String.class,
			String.class,
			Integer.class
		};
		columnNames=new String[13];
		columnNames[0]=res.getString("nr_");
		columnNames[1]=res.getString("von");
		columnNames[2]=res.getString("bis");
		columnNames[3]=res.getString("name");
		columnNames[4]=res.getString("beschreibung");
		columnNames[5]=res.getString("einheit");
		columnNames[6]=res.getString("typ");
		columnNames[7]=res.getString("messort");
		columnNames[8]=res.getString("geraet");
		columnNames[9]=res.getString("kanal");
		columnNames[10]=res.getString("messstelle");
		columnNames[11]=res.getString("objektinfo");
		
		columnNames[12]=res.getString("bilanztyp");
	}
	
	static int x=0;
	/**
	 * Each call fetches the row through values(); columns 7 to 11 come from the linked channel,
	 * measuring position or meter rather than from fields of the row itself.
	 */
	public Object getValueAt(int row,int column){
		StructureDataSource sourceRow=values().get(row);
		Object o=null;
		Channel c=null;
		switch(column){
			case 0:
				o=sourceRow.getPosition();
				break;
			case 1:
				o=new Date(sourceRow.getValidFrom());
				break;
			case 2:
				o=new Date(sourceRow.getValidTill());
				break;
			case 3:
				o=sourceRow.getName();
				break;
			case 4:
				o=sourceRow.getDescription();
				break;
			case 5:
				o=sourceRow.getUnit();
				break;
			case 6:	
				// source types: 6 measuring point, 18 meter, 3 channel, 9999 external channel, 10000 external measuring point
				if(sourceRow.getType()==DBObject.MEASUREPOS){
					o=StructurePanel.res.getString("messstelle");
					o=o+" ("+sourceRow.getPeriodText()+")";
				}else if(sourceRow.getType()==DBObject.METER){
					o=StructurePanel.res.getString("zaehler");
					o=o+" ("+sourceRow.getPeriodText()+")";
				}else if(sourceRow.getType()==DBObject.CHANNEL){
					o=StructurePanel.res.getString("kanal");
					o=o+" ("+sourceRow.getPeriodText()+")";
				}else if(sourceRow.getType()==StructureDataSource.EXTERN_CHANNEL){
					o=res.getString("extern");
					o=o+" ("+sourceRow.getPeriodText()+")";
				}else if(sourceRow.getType()==StructureDataSource.EXTERN_MEASUREPOS){
					o=res.getString("extern");
					o=o+" ("+sourceRow.getPeriodText()+")";
				}else{
					o=StructurePanel.res.getString("fehler");
				}
				break;
				
				
			case 7:
				// External channel rows resolve through getExternChannel, all others through
				// getChannel; when no channel results the cell is empty.
				if(sourceRow.getType()==StructureDataSource.EXTERN_CHANNEL){
					c=sourceRow.getExternChannel();
				}else{
					c=sourceRow.getChannel();
				}
					
				if(c!=null){
					o=c.getDevice().getDeviceLocation().getName();
				}else{
					o="";
				}
				break;
			case 8:
				if(sourceRow.getType()==StructureDataSource.EXTERN_CHANNEL){
					c=sourceRow.getExternChannel();
				}else{
					c=sourceRow.getChannel();
				}
					
				if(c!=null){
					o=c.getDevice().getName();
				}else{
					o="";
				}
				break;
			case 9:
				if(sourceRow.getType()==StructureDataSource.EXTERN_CHANNEL){
					c=sourceRow.getExternChannel();
				}else{
					c=sourceRow.getChannel();
				}
					
				if(c!=null){
					// A channel "P1" with number 3 shows as "P1 [3]".
					o=c.getName()+" ["+c.getChannelNr()+"]";
				}else{
					o="";
				}
				break;
			case 10:
				// A non-external row without a measuring position leaves the cell null.
				if(sourceRow.getType()==StructureDataSource.EXTERN_MEASUREPOS){
					o=sourceRow.getExternMeasurePos().getName();
				}else{
					if(sourceRow.getMeasurePos()!=null){
						o=sourceRow.getMeasurePos().getName();
					}
				}
				break;
			case 11:
				String description="";
				
				if(sourceRow.getType()==StructureDataSource.EXTERN_CHANNEL){
					c=sourceRow.getExternChannel();
				}else{
					c=sourceRow.getChannel();
				}	
				// Object info falls back from channel to measuring position to meter description,
				// and stays "" when none is linked.
				if(c!=null){
					description=c.getDescription();
				}else if(sourceRow.getMeasurePos()!=null){
					description=sourceRow.getMeasurePos().getDescription();
				}else if(sourceRow.getMeter()!=null){
					description=sourceRow.getMeter().getDescription();
				}
				o=description;
				
				break;
			
			case 12:
				o=sourceRow.getBalanceType();
				break;
				
		}
		return o;
	}
	
	@Override
	public void reorder(int fromIndex, int toIndex) {
		if (toIndex<0) toIndex=0;
		if (fromIndex>=0 && fromIndex<valueList.size()) {
			StructureDataSource c = this.valueList.get(fromIndex);
			valueList.remove(fromIndex);
			// Removing the row shifted later rows down by one; moving 1 to 4 in a 5-row list
			// inserts at index 3, right before the row that was at 4.
			if (toIndex>fromIndex) toIndex--;
			if (toIndex>=valueList.size()) valueList.add(c); else valueList.add(toIndex, c);
			// renumber positions and store only the rows that moved
			int position=0;
			for (StructureDataSource d : this.valueList) {
				position++;
				if (d.getPosition()!=position) {
					d.setPosition(position);
					try {
						d.store();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			fireTableDataChanged();			
		}
	}
}
