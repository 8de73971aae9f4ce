/*
 * Hands out a fixed palette of eight colors to chart data sources, preferring a color whose unit
 * list matches the source's Y label. The palette is a lazily built static list shared by every
 * caller, and each entry records whether it is free and which source object holds it in id. get
 * assigns or reuses an entry, free releases the entries held by one source, and clear releases all
 * of them.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Klasse für die Farben die im Chart benutzt werden.
 */
public class ChartColor {
  static ArrayList<ChartColor> list=null;
  boolean isFree=true;
  Color color=null;
  String[] units=null;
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
		index = defaultIndex;
	}
public ChartColor(Color color,String[] units){
	this.color=color;
	this.units=units;
}
public static ArrayList<ChartColor> list(){
	if(list==null){
		list=new ArrayList<>();
		ChartColor c=null;
		c=new ChartColor(Color.BLUE,new String[] {"kWh","kW"});
		list.add(c);
		c=new ChartColor(Color.RED,new String[] {"\u00b0C"});
		list.add(c);
		c=new ChartColor(Color.ORANGE,new String[] {"\u00b0C"});
		list.add(c);
		c=new ChartColor(Color.GRAY,new String[] {"Nm","Nm\u00b3"});
		list.add(c);
		c=new ChartColor(Color.GREEN,new String[] {"Nm","Nm\u00b3"});
		list.add(c);
		c=new ChartColor(Color.CYAN,new String[] {"%"});
		list.add(c);
		c=new ChartColor(Color.MAGENTA,new String[] {"%"});
		list.add(c);
		c=new ChartColor(Color.pink,new String[] {"%"});
		list.add(c);
	}
	return list;
}
/**
 * The match ignores case, so a label of "KWH" still selects the blue entry.
 */
public boolean isUnit(String unit){
	boolean ret=false;
	for(String u: units){
		if(u.equalsIgnoreCase(unit)){
	   ret=true;
	   break;
		}
	}
	return ret;
}
public static void clear(){
	for(ChartColor c:list()){
		c.setFree(true);
		c.setId(null);
	}
}
/**
 * Only entries whose id equals the source object are released; entries with a null id are skipped,
 * so a null source object frees nothing.
 */
public static void free(ChartDataSource dataSource){
	Object id=dataSource.getSourceObject();
	for(ChartColor c:list()){
		if(c.getId()!=null&&c.getId().equals(id)){
		c.setFree(true);
		c.setId(null);
		}
	}
}
/**
 * Funktion zum liefern der richtigen ChartColor Instanz anhand vom Unit.
 * @param dataSource ChartDataSource
 * @return ChartColor
 */
public static ChartColor get(ChartDataSource dataSource,int defaultIndex,int axis){
	// First pass: a source that already holds an entry gets the same one back, so its color stays
	// stable across repeated calls.
	String unit=dataSource.getYLable();
	Object id=dataSource.getSourceObject();
  ChartColor ret=null;
  for(ChartColor c:list()){
  	if(c.getId()!=null&&c.getId().equals(id)){
   ret=c;
   c.setFree(false);
   break;
  	}
  }
  // Second pass takes the first free entry whose units match, e.g. a first "°C" source gets red
  // and a second "°C" source then gets orange.
  if(ret==null){
		for(ChartColor c:list()){
			if(c.isFree()&&c.isUnit(unit)){
		    ret=c;
		    c.setFree(false);
		    c.setId(id);
		    break;
			}
		}
  }
  // Third pass ignores the unit and takes the first free entry in palette order.
  if(ret==null){
		for(ChartColor c:list()){
			if(c.isFree()){
		    ret=c;
		    c.setFree(false);
		    c.setId(id);
		    break;
			}
		}
  }
  if(ret==null){
  	// all colors taken: reuse the first one and release the rest
  	for(ChartColor c:list()){
  		if(ret==null){
  			ret=c;
  		  c.setFree(false);
  		  c.setId(id);
  		}
  		else{
  			c.setFree(true);	
  		}
  	}
  }
  // Axis and index are overwritten on every call, including when an existing entry is handed back.
  ret.setAxis(axis);
	ret.setIndex(defaultIndex);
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
