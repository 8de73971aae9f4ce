/*
 * Table model that loads all channels matching a filter and shows, for each one, its number, name
 * and description, in a list that is never edited in place. Each row is an Object array whose
 * element 0 holds the Channel itself and whose elements 1 to 3 hold the displayed columns, so
 * every column index is shifted by one. Rows are loaded once, when the model is constructed;
 * removeRow, addNewRow, swap and deleteChannel change the list afterwards.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelFilter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ChannelTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 5048577510659359058L;


	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	ChannelFilter filter = null;
	/**
	 * Created on first use by values(), so the row methods work even when loading finds no
	 * channels.
	 */
	ArrayList<Object[]> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;

	public ChannelTableModel(DBFactory factory, ChannelFilter filter) {
		this.factory = factory;
		this.filter = filter;

		columnNames = new String[]{res.getString("nr_1"),res.getString("name"),res.getString("beschreibung")};

		// The channel number is stored as a BigDecimal to match this first column type.
		columnTypes = new Class[]{BigDecimal.class, String.class, String.class};

		init();
	}


	public ArrayList<Object[]> values()
	{
		if(valueList == null)
			valueList = new ArrayList<Object[]>();

		return valueList;
	}

	@Override
	public int getRowCount()
	{
		return values().size();
	}


	@Override
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}


	@Override
	public int getColumnCount() {
		return columnNames.length;
	}



	@Override
	public Object getValueAt(int row, int column) {
		// element 0 of a row holds the channel itself
		Object r[] = values().get(row);
		return r[column + 1];

	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}


	/**
	 * Writes into the stored row array itself, at col+1, and then signals that the whole table has
	 * changed.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		Object o [] = new Object[getColumnCount()+1];
		o = values().get(row);
		o[col+1] = value;
		fireTableDataChanged();
	}

	/**
	 * The new row has null in every slot, including slot 0, so getChannel returns null for it.
	 */
	public void addNewRow(int row)
	{
		Object o [] = new Object[getColumnCount()+1];
		values().add(row, o);
		fireTableDataChanged();
	}


	public void removeRow(int row)
	{
		values().remove(row);
		fireTableDataChanged();
	}

	/**
	 * The row is removed only if forceDelete succeeds; on failure the error goes to ErrorHandler
	 * and the table is left as it was.
	 */
	public void deleteChannel(int row)
	{
		Channel channel = getChannel(row);
		try {
			channel.forceDelete();
			removeRow(row);
		} catch (Exception e)
		{
			ErrorHandler.getDefault().add(e);
		}
	}
	public Object[] getRow(int row){
		return values().get(row);

	}

	/**
	 * Any exception during loading is swallowed, and the table keeps the rows read before it.
	 */
	protected void init() {

		int n = columnNames.length + 1;
		Object o [] = null;

		try
		{
			Iterator<Channel> it = Channel.getAll(factory,filter).iterator();
			Channel channel = null;
			while(it.hasNext())
			{
				channel = it.next();
				o = new Object[n];
				o[0] = channel;
				o[1] = new BigDecimal(channel.getChannelNr());
				o[2] = channel.getName();
				o[3] = channel.getDescription();
				values().add(o);
			}
		}catch (Exception e){}

	}


	/**
	 * Works on valueList directly and fires no table event, so the caller must refresh the view.
	 */
	public void swap(int i, int k){
		Collections.swap(valueList,i,k);
	}

	public Channel getChannel(int row){
		Object o[] = values().get(row);
		return (Channel)o[0];
	}

}
