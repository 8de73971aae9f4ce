/*
 * Hands out display colors for chart data sources from a lazily built, static palette of twelve
 * entries, each tagged with the units it suits. A color stays bound to one source object through
 * its id and free flag until free or clear releases it. get picks a color in up to four passes and
 * then records the requested axis and index on it. All callers share the one palette, so a color
 * taken for one chart is not free for another until it is released.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.Color;
import java.util.ArrayList;

public class ChartColor
{
	/**
	 * Static palette shared by every caller; it stays null until the first list() call fills it.
	 */
	static ArrayList<ChartColor> list=null;
	boolean isFree = true;
	Color color = null;
	String[] units = null;
	Object id = 0;
	int index = -1;
	int axis = 0;
	
	public int getAxis()
	{
		return axis;
	}
	public void setAxis(int axis)
	{
		this.axis = axis;
	}
	/**
	 * the default position, which the chartcolor should have in the list
	 * @return the default position
	 */
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * defines the default position, which the chartcolor should have in the list 
	 * @param defaultIndex the default position
	 */
	public void setIndex(int defaultIndex)
	{
		this.index = defaultIndex;
	}
	
	public ChartColor(Color color,String[] units)
	{
		this.color = color;
		this.units = units;
	}
	
	/**
	 * Builds the palette on first use and returns the same list after that, so the order of the
	 * add calls sets the order in which get tries colors.
	 */
	public static ArrayList<ChartColor> list()
	{
		if(list == null)
		{
			list = new ArrayList<ChartColor>();
			ChartColor c = null;
			c = new ChartColor(Color.BLUE,new String[]{"kWh","kW"});
			list.add(c);
			c = new ChartColor(new Color(24,170,66),new String[]{"kWh","kW"});
			list.add(c);
			c = new ChartColor(new Color(127,63,91),new String[]{"kWh","kW"});
			list.add(c);
			c = new ChartColor(Color.RED,new String[]{"°C"});
			list.add(c);
			c = new ChartColor(new Color(89,169,255),new String[]{"°C"});
			list.add(c);
			c = new ChartColor(new Color(255,149,20),new String[]{"°C"});
			list.add(c);
			c = new ChartColor(Color.GRAY,new String[]{"Nm","Nm³"});
			list.add(c);
			c = new ChartColor(Color.GREEN,new String[]{"Nm","Nm³"});
			list.add(c);
			c = new ChartColor(Color.CYAN,new String[]{"%"});
			list.add(c);
			c = new ChartColor(Color.MAGENTA,new String[]{"%"});
			list.add(c);
			c = new ChartColor(Color.pink,new String[]{"%"});
			list.add(c);
			
			c = new ChartColor(Color.ORANGE,new String[]{"°C"});
			list.add(c);
		}
		return list;
	}
	
	/**
	 * Compares case-insensitively with each unit of this color, so "KWH" matches the first three
	 * entries; a null unit matches nothing.
	 */
	public boolean isUnit(String unit)
	{
		boolean ret = false;
		
		for(String u:units)
		{
			if(u.equalsIgnoreCase(unit))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public static void clear()
	{
		for(ChartColor c:list())
		{
			c.setFree(true);
			c.setId(null);
		}
	}
	
	/**
	 * Releases every color whose id equals the data source's source object, so all colors of that
	 * object become free at once.
	 */
	public static void free(ChartDataSource dataSource)
	{
		Object id = dataSource.getSourceObject();
		
		for(ChartColor c:list())
		{
			if(c.getId() != null)
			{
				if(c.getId().equals(id))
				{
					c.setFree(true);
					c.setId(null);
				}
			}
		}
	}
	
	/**
	 * Returns a color for the data source and never returns null, because the last pass always
	 * takes the first palette entry. For example, a new source whose y label is "kW" gets blue
	 * when blue is free. If blue is taken it gets the next free kWh/kW color, and only then any
	 * free color.
	 */
	public static ChartColor get(ChartDataSource dataSource,int defaultIndex,int axis)
	{
		ChartColor ret = null;
		String unit = dataSource.getYLable();
		Object id = dataSource.getSourceObject();
		
		// First pass: a source object that already owns a color keeps it, even if its unit has
		// changed.
		for(ChartColor c:list())
		{
			if(c.getId() != null)
			{
				if(c.getId().equals(id))
				{
					ret = c;
					c.setFree(false);
					break;
				}
			}
		}
		
		// Second pass: the first free color whose units include the source's y label.
		if(ret == null)
		{
			for(ChartColor c:list())
			{
				if(c.isFree())
				{
					if(c.isUnit(unit))
					{
						ret = c;
						c.setFree(false);
						c.setId(id);
						break;
					}
				}
			}
		}
		// Third pass: any free color, whatever its unit.
		if(ret == null)
		{
			for(ChartColor c:list())
			{
				if(c.isFree())
				{
					ret = c;
					c.setFree(false);
					c.setId(id);
					break;
				}
			}
		}
		
		// no free color left: reuse the first one and release all others
		if(ret == null)
		{
			for(ChartColor c:list())
			{
				if(ret == null)
				{
					ret = c;
					c.setFree(false);
					c.setId(id);
				}
				else
				{
					// Only the free flag is reset here. Each released color keeps its old id, so a
					// later get for that source object still finds it in the first pass.
					c.setFree(true);
				}
			}
		}
		
		// Axis and index are overwritten on every call, including when an existing color is
		// reused.
		ret.setAxis(axis);
		ret.setIndex(defaultIndex);
		
		return ret;
	}
	
	public boolean isFree()
	{
		return isFree;
	}
	public void setFree(boolean isFree)
	{
		this.isFree = isFree;
	}
	public Color getColor()
	{
		return color;
	}
	public void setColor(Color color)
	{
		this.color = color;
	}
	public Object getId()
	{
		return id;
	}
	public void setId(Object id)
	{
		this.id = id;
	}

}
