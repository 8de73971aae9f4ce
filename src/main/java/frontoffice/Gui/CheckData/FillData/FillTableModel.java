/*
 * Supplies a four-column table of each channel's previous, current and following value for the
 * data sets held by an EditGroup, and writes edits of the current value back into that set's
 * channel data. init walks the group's channels and builds one FillRow per channel that has data
 * both before and after; setEditGroup reruns it and tells the table to refresh. Only the middle
 * value column can be edited, and an edit marks the channel data as filled.
 */
package frontoffice.Gui.CheckData.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.FODebug;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class FillTableModel extends AbstractTableModel {
	
	private static final long serialVersionUID = 5048577510659359058L;
	ArrayList<FillRow> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	EditGroup editGroup = null;
	/**
	 * Column titles come from this bundle, so the keys name, vorwert, wert and folgewert must
	 * exist in it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	public FillTableModel(EditGroup editGroup) {
		super();
		this.editGroup =editGroup;
		
		columnNames = new String[] { res.getString("name"), res.getString("vorwert"), res.getString("wert"), res.getString("folgewert")};
		
		columnTypes = new Class[] { String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class };
		
		init();
		
	}
	
	public void setEditGroup(EditGroup editGroup) {
		this.editGroup =editGroup;
		init();
		fireTableDataChanged();
	}
	
	/**
	 * Creates the list lazily, so the row count is zero rather than failing before any rows exist.
	 */
	public ArrayList<FillRow> values() {
		if (valueList == null) {
			valueList = new ArrayList<FillRow>();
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

	/**
	 * Rows past the list end give null; columns 1 to 3 are wrapped with BigDecimal.valueOf so the
	 * table's BigDecimal renderer and editor apply.
	 */
	public Object getValueAt(int row, int col) {
		if (row < valueList.size()) {
			FillRow r = values().get(row);
			if(col == 0) {
				return r.getChannel().getName();
			}
			else if(col == 1) {
				return BigDecimal.valueOf(r.getBefore().getValue());
			}
			else if(col == 2) {
				return BigDecimal.valueOf(r.getChannelData().getValue());
			}
			else if(col == 3) {
				return BigDecimal.valueOf(r.getAfter().getValue());
			}
			return "Error";
		}
		return null;
	}
	
    public String getColumnName(int column) {
        return columnNames[column];
    }
	
	public boolean isCellEditable(int row, int col){
		if (col == 2) {
			return true;
		}
		return false;
    }
	
	@Override
    public void setValueAt(Object value, int row, int col){
    	FillRow o = values().get(row);

    	if(col == 2) {
    		o.getChannelData().setValue( ( (BigDecimal) value).doubleValue() );
    		o.getChannelData().setCorrectedValue( (((BigDecimal) value).doubleValue()+o.getChannel().getOffset()) * o.getChannel().getFactor());
    		o.getChannelData().setType(ChannelData.TYPE_FILL);
    		
    	}
    	fireTableDataChanged();
	}
	  
	protected void init() {
		try {
			FillRow row = null;
			values().clear();
			DataSet dataSetBefore = null;
			DataSet dataSetAfter = null;
			ChannelData channelDataBefore = null;
			ChannelData channelDataAfter = null;
			// A channel is skipped, with a debug line naming it, when either neighbouring data set
			// or its channel data is missing; an exception ends the scan and keeps the rows built
			// so far.
			for(Channel channel : editGroup.getChannelList()) {
				dataSetBefore = editGroup.getDataSetBefore();
				if (dataSetBefore != null) {
					channelDataBefore = dataSetBefore.getChannelData(channel.getChannelNr());
					if (channelDataBefore != null) {
						dataSetAfter = editGroup.getDataSetAfter();
						if (dataSetAfter != null) {
							channelDataAfter = dataSetAfter.getChannelData(channel.getChannelNr());
							if (channelDataAfter != null) {
								row = new FillRow(channel, channelDataBefore, editGroup.getDataSet().getChannelData(channel.getChannelNr()), channelDataAfter);
								values().add(row);	
							} else {
								FODebug.println("channelDataAfter is null "+channel.getName());
							}
						} else {
							FODebug.println("dataSetAfter is null "+channel.getName());
						}
					} else {
						FODebug.println("channelDataBefore is null "+channel.getName());
					}
				} else {
					FODebug.println("dataSetBefore is null "+channel.getName());
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void swap(int i,  int k) {
		Collections.swap(valueList,i,k);
	}

}
