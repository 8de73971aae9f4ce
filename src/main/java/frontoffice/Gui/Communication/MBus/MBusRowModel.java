package frontoffice.Gui.Communication.MBus;

import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.netbeans.swing.outline.RowModel;

/**
 *
 * <p>Title: MBus RowModel</p>
 * 
 *
 */
public class MBusRowModel implements RowModel
{
	private static final long serialVersionUID = -2698449245554833854L;
	ArrayList<MBusData> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	NumberFormat numberFormat = null;
	
	//------------------------------------------------------------------------------    
	/**
	 * Holds the language en or ge.
	 */
	static ResourceBundle res  
		= ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	/**
	 * Create a RowModel
	 * 
	 *
	 */
	public MBusRowModel()
	{
		try{
			// Values use the locale decimal sign, no grouping, and at most four fraction digits.
			// For example, 1234.56789 shows as "1234.5679" and 2.0 as "2".
			numberFormat = NumberFormat.getInstance();
			numberFormat.setGroupingUsed(false);
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(4);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		init();
	}

	/**
	 * Initializing arrays
	 * columnNames
	 * columnTypes
	 *
	 */
	public void init()
	{
		// The order must match the cases in getValueFor: 0 name, 1 value, 2 unit, 3 factor, 4 to 7
		// DIF to VIFE, 8 date.
		columnNames = new String[]{
			res.getString("name"),
			res.getString("wert"),
			res.getString("einheit"),
			res.getString("faktor"),
			"DIF", "DIFE", "VIF", "VIFE",
			res.getString("datum")
		};
		columnTypes = new Class[]{
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class,
				String.class
			};
	}
	
	public Class getColumnClass(int col)
	{
		return columnTypes[col];
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * This methode converts an integer value to a hexdecimal string.
	 * @param value Integer value
	 * @return String converted
	 */
	public String h(int value)
	{
		// Non-negative values give uppercase hex, for example 255 gives "FF". Negative values are
		// shown as their low eight bits, so -1 gives "FF" and -128 gives "80".
		if (value >= 0)
			return Integer.toHexString(value).toUpperCase();
		else
		{
			int x = value & 0xFF;
			return Integer.toHexString(x).toUpperCase();
		}
	}
	
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Object getValueFor(Object node, int colIdx)
	{
		// Every node passed here must be an MBusData. A column outside 0 to 8 gives null.
		MBusData data = (MBusData) node;
		Object ret = null;
		switch(colIdx){
			case 0:{
				ret = ""+data.getName();
				break;
			}case 1:{
				// damit man auch wirkliche zahlen hernehmen kann
				double d = data.getValue();
				ret = numberFormat.format(d);
				break;
			}case 2:{
				ret = ""+Toolbox.nvl(data.getUnit());
				break;
			}case 3:{
				ret =  data.getFactor();
				break;
			}case 4:{
				ret = h(data.getDIF());
				break;
			}case 5:{
				ret = h(data.getDIFE());
				break;
			}case 6:{
				ret = h(data.getVIF());
				break;
			}case 7:{
				ret = h(data.getVIFE());
				break;
			}case 8:{
				// A time of 0 or less shows an empty date.
				if(data.getDataTime() > 0){
					ret = DateTool.getTimeString(data.getDataTime());
				}else{
					ret = "";
				}
				break;
			}
		}	
		return ret;
	}

	public boolean isCellEditable(Object o, int param)
	{
		return false;
	}

	public void setValueFor(Object o, int param, Object object)
	{
		// nothing
	}
}
