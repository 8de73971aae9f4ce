/*
 * Shows the data rows of one template as an editable seven-column Swing table, one row per record,
 * with each column mapped to one record property. Constructing with a template loads its rows
 * through init(); before that, values() stands in with an empty list. Cell edits write straight
 * into the record objects. Nothing is saved until store() is called, but removeRow() deletes each
 * removed record through forceDelete() at once.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;
import frontoffice.Database.Common.TemplateData;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class TemplateDataTableModel extends AbstractTableModel{
	/**
	 * Shared bundle for the localized column headers.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
	private static final long serialVersionUID = -2008554416451576556L;
	ArrayList<TemplateData> valueList = null;
	String[] columnNames = null;
	/**
	 * Parallel to columnNames; getColumnClass() hands these to the table so it picks the right
	 * renderers and editors.
	 */
	Class[] columnTypes = null;
	
	Template template = null;
	
	public TemplateDataTableModel() throws Exception{
		initColumn();
	}
	public TemplateDataTableModel(Template template) throws Exception{
		this.template = template;
		initColumn();
		
		init();
	}
	
	/**
	 * Keeps the list returned by templateDatas() as the row source and tells listeners to redraw;
	 * a failure is printed and the previous rows stay.
	 */
	public void init(){
		try {
			if(template != null)
				valueList = template.templateDatas();
		} catch (Exception ex){
			ex.printStackTrace();
		}
		fireTableDataChanged();	
	}
	
   protected void initColumn(){
		columnNames = new String[]{
				res.getString("kanalnr"),
				res.getString("name"),
				res.getString("beschreibung"),
				res.getString("faktor"),
				res.getString("medium"),
				res.getString("einheit"),
				res.getString("messtyp")};
		columnTypes = new Class[]{Integer.class,String.class,String.class,BigDecimal.class,Medium.class,String.class,MeasureType.class};
	}
	
	/**
	 * Creates the empty list on first use, so row counts and lookups never hit a null before
	 * init() has run.
	 */
	public ArrayList<TemplateData> values(){
		if(valueList == null)
			valueList = new ArrayList<TemplateData>();
		return valueList;
	}
    
	public int getRowCount(){
		return values().size();
	}
	
	public Class getColumnClass(int c){
		return columnTypes[c];
	}
	
	public int getColumnCount(){
		return columnNames.length;
	}

	public Object getValueAt(int row, int column){
		TemplateData r  = values().get(row);
		Object ret = null;
		switch(column){
		case 0: ret = r.getPosition(); break;
		case 1: ret = r.getName(); break;
		case 2: ret = r.getDescription(); break;
		// The factor is held as a double but shown as BigDecimal to match columnTypes[3].
		case 3: ret = BigDecimal.valueOf(r.getDoubleValue()); break;
		case 4: ret = r.getMedium();break;
		case 5: ret = r.getFreeUnit();break;
		case 6: ret = r.getMeasureType();break;
	    default: break;
		}
		return ret;
	}
	
	public String getColumnName(int column){
		return columnNames[column];
	}
	
	public boolean isCellEditable(int row, int col){ 
		return true; 
	}
	
	/**
	 * Casts each value to the type declared in columnTypes for that column, so an editor must hand
	 * back that type. For example, column 3 expects a BigDecimal and stores its double value.
	 */
	public void setValueAt(Object value, int row, int column){
		TemplateData r = values().get(row);
		switch(column){
		case 0: r.setPosition((Integer)value);break;
		case 1: r.setName((String) value);break;
		case 2: r.setDescription((String) value);break;
		case 3: r.setDoubleValue(((BigDecimal)value).doubleValue());break;
		case 4: r.setMedium((Medium)value);break;
		case 5: r.setFreeUnit((String)value);break;
		case 6: r.setMeasureType((MeasureType)value);break;
		default:
		 break;	
		}
	}

	/**
	 * A row index at or past the end is ignored. The row leaves the table before forceDelete()
	 * runs, so a failing delete still leaves it out of the view.
	 */
	public void removeRow(int row) throws Exception {
		if(values().size() > row) {
			TemplateData o = values().get(row);
			values().remove(row);
			fireTableDataChanged();
			o.forceDelete();
		}
	}
	/**
	 * Works from the last array entry back to the first. With ascending indices such as [1, 3],
	 * row 3 goes before row 1, so the earlier removal does not shift the later index. A failure on
	 * one row is printed and the rest are still tried.
	 */
	public void removeRows(int[] index) {
		for(int i= index.length -1;  i>=0; i--){
			try {
				removeRow(index[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void addRow(TemplateData o){
		values().add(o);
		fireTableDataChanged();
	}
	
	/**
	 * Numbers the new record one past the highest existing position. For example, positions 1, 4
	 * and 2 give 5, and an empty table gives 1. The factor defaults to 1.0 and the medium to
	 * STROM. The record comes from template.createTemplateData(), not from values().
	 */
	public void create() throws Exception {
		TemplateData o = null;
		int pos = 0;
        for(TemplateData d :values()){
               if(d.getPosition() > pos){
            	   pos = d.getPosition();
               }
        }
		o = template.createTemplateData();
		o.setPosition(pos + 1);
		o.setDoubleValue(1.0);
		Medium medium = Medium.get(template.getDBFactory(), Medium.STROM);
		o.setMedium(medium);
		fireTableDataChanged();
	}
	
	/**
	 * Takes position, factor, name, description and medium from the channel.
	 */
	public void create(Channel channel) throws Exception {
		TemplateData o = template.createTemplateData();
		o.setPosition(channel.getChannelNr());
		o.setDoubleValue(channel.getFactor());
		o.setName(channel.getName());
		o.setDescription(channel.getDescription());
		o.setMedium(channel.getMedium());
		fireTableDataChanged();
	}
	

	public TemplateData getRow(int row){
		return values().get(row);
	}
	/**
	 * Swaps the two rows in place; it fires no table event.
	 */
	public void swap(int i, int k){
		Collections.swap(valueList, i, k);
	}
	public void store() throws Exception{
		for(TemplateData o:values()){
			o.store();
		}
	}
}
