/*
 * Holds one chart data source for the removal table, with a display name copied from it and a
 * selection flag that starts false. Both setters set a dirty flag that hasChanged reports, even
 * when the new value equals the old one.
 */
package frontoffice.Gui.Analysis.BarChart;

public class RemoveChartRow 
{

	String 						name 					= null;
	Boolean 				    isSelected		= null;
	BarChartDataSource 	chartDataSource = null;
	boolean 						isDirty 			= false;
	
	public RemoveChartRow(BarChartDataSource chartDataSource) 
	{
		this.chartDataSource = chartDataSource;
		this.name = chartDataSource.getName();
		this.isSelected = new Boolean(false);
	}
	

	public BarChartDataSource getChartDataSource() 
	{
		return chartDataSource;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = new Boolean(isSelected);
		isDirty = true;
	}

	public Boolean getIsSelected() 
	{
		return isSelected;
	}

	public boolean isSelected() 
	{
		return isSelected;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
		isDirty = true;
	}

	public boolean hasChanged() 
	{
		return isDirty;
	}

}
