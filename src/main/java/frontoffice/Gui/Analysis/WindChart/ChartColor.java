/*
 * Hands out chart series colours from one shared, lazily built palette of eight ChartColor
 * entries, each tied to the units it suits. get reserves an entry for a data source, keyed by its
 * source object. It prefers the entry that source already holds, then a free entry matching the
 * source's Y label unit, then any free entry, and finally recycles the first entry. free releases
 * the entries held by one source and clear releases all of them; because the palette is static,
 * every chart using it competes for the same eight colours.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.Color;
import java.util.ArrayList;

public class ChartColor {
	static ArrayList<ChartColor> list=null;
	boolean isFree=true;
	Color color=null;
	String [] units=null;
	Object id=0;
	int index=-1;
	int axis=0;
	
	
	public int getAxis() {
		return axis;
	}


	public void setAxis(int axis) {
		this.axis = axis;
	}


	public int getIndex() {
		return index;
	}


	public void setIndex(int defaultIndex) {
		this.index = defaultIndex;
	}


	public ChartColor(Color color,String [] units)
	{
		this.color=color;
		this.units=units;
	}
	
	/**
	 * Builds the palette on the first call only; the list order is the order of preference used by
	 * get, so blue is picked first for kWh or kW and red comes before orange for °C.
	 */
	static public ArrayList<ChartColor> list()
	{
		if(list==null)
		{
			list=new ArrayList<ChartColor>();
			ChartColor c=null;
			
			c=new ChartColor(Color.BLUE,new String[]{"kWh","kW"});
			list.add(c);
			c=new ChartColor(Color.RED,new String[]{"°C"});
			list.add(c);
			c=new ChartColor(Color.ORANGE,new String[]{"°C"});
			list.add(c);
			c=new ChartColor(Color.GRAY,new String[]{"Nm","Nm³"});
			list.add(c);
			c=new ChartColor(Color.GREEN,new String[]{"Nm","Nm³"});
			list.add(c);
			
			c=new ChartColor(Color.CYAN,new String[]{"%"});
			list.add(c);
			c=new ChartColor(Color.MAGENTA,new String[]{"%"});
			list.add(c);
			c=new ChartColor(Color.pink,new String[]{"%"});
			list.add(c);
			
		}
		return list;
	}
	
	/**
	 * Compares case-insensitively, so "KWH" matches the blue entry.
	 */
	public boolean isUnit(String unit)
	{
		boolean ret=false;
		
		for (String u : units) {
			if(u.equalsIgnoreCase(unit))
			{
				ret=true;
				break;
			}
		}
		
		return ret;
	}
	
	static public void clear()
	{
		for (ChartColor c : list()) {
			c.setFree(true);
			c.setId(null);
		}
	}
	
	static public void free(ChartDataSource dataSource)
	{
		Object id=dataSource.getSourceObject();
		for (ChartColor c : list()) {
			if((c.getId()!=null)&&(c.getId().equals(id)))
			{
				c.setFree(true);
				c.setId(null);
			}
		}
	}
	
	/**
	 * Also stores axis and index on whichever entry is returned, overwriting any values left by a
	 * previous holder.
	 */
	static public ChartColor get(ChartDataSource dataSource,int index,int axis)
	{
		String unit=dataSource.getYLable();
		
		Object id=dataSource.getSourceObject();
		
		ChartColor ret=null;
		// A source that already holds an entry gets that same entry back, so repeated calls keep
		// its colour stable.
		for (ChartColor c : list()) {
			if((c.getId()!=null)&&(c.getId().equals(id)))
			{
				c.setFree(false);
				ret=c;
				break;
			}
		}
		
		if(ret==null)
		{
			for (ChartColor c : list()) {
				if(c.isFree()&&c.isUnit(unit))
				{
					ret=c;
					c.setFree(false);
					c.setId(id);
					break;
				}
			}
		}
		if(ret==null)
		{
			for (ChartColor c : list()) {
				if(c.isFree())
				{
					ret=c;
					c.setFree(false);
					c.setId(id);
					break;
				}
			}
		}
		
		// no free color left: take the first one and release all others
		if(ret==null)
		{
			for (ChartColor c : list()) {
				if(ret==null)
				{
				 ret=c;
				 c.setFree(false);
				 c.setId(id);
				}
				else
				{
					c.setFree(true);
				}
			}
		}
		
		ret.setAxis(axis);
		ret.setIndex(index);
		FODebug.println(id+" Unit:"+unit+" "+ret+" "+ret.getColor());
		return ret;
		
	}

	
	
	public boolean isFree() {
		return isFree;
	}


	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}


	public Color getColor() {
		return color;
	}


	public void setColor(Color color) {
		this.color = color;
	}


	public Object getId() {
		return id;
	}


	public void setId(Object id) {
		this.id = id;
	}
	
	

}
