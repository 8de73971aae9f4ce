package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Tools.ChartDataSource;

import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Abstract Swing panel for a chart whose data sources sit on either a first or a second vertical
 * axis. Sources are also grouped by their source object, which removeDataSource(Object) uses to
 * drop all of them at once.
 */
public abstract class BasicChart  extends JPanel
{
	/**
	 * clear all data from the chart
	 */
	public abstract void clear();
	
	/**
	 * print the chart
	 */
	public abstract void print();
	
	/**
	 * returns the chart title
	 * @return chart title
	 */
	public abstract String getTitle();
	
	/**
	 * set the chart title
	 * @param title
	 */
	public abstract void setTitle(String title);
	
	/**
	 * add a data source on the first axis
	 * @param dataSource the data source
	 */
	public abstract void addFirstDataSource(ChartDataSource dataSource);
	
	/**
	 * returns a list with all data source objects, what were added to the chart
	 * @return a list with all data source objects
	 */
	public abstract ArrayList<Object> sourceObjects();
	
	/**
	 * returns true, if the source object is in the chart, otherwise false  
	 * @return true, if the source object is in the chart, otherwise false
	 */
	public abstract  boolean containsSourceObject(Object sourceObject);
	
	/**
	 * add a data source on the sec axis
	 * @param dataSource the data source
	 */
	public abstract void addSecDataSource(ChartDataSource dataSource);
	
	/**
	 * remove a data source
	 * @param dataSource the data source
	 */
	public abstract void removeDataSource(ChartDataSource dataSource);
	
	/**
	 * remove a data source with the ylable
	 * @param yLable the data ylable
	 */
	public abstract void removeDataSource(String yLable);
	
	/**
	 * remove all data sources with ylable of the object
	 * e.g. remove phase 1,phase 2, phase 3,phase 1 in %, 
	 * phase 2 in % and phase 2 in % for the Volt of meter X
	 * if the object is meter X and the ylable Volt
	 * @param sourceObject a data source object
	 */
	public abstract void removeDataSource(Object sourceObject);
	
	/**
	 * returns all data sources on the first upright axis
	 * @return all data sources on the first upright axis
	 */
	public abstract ArrayList<ChartDataSource> firstDataSources();
	
	/**
	 * returns all data sources on the sec upright axis
	 * @return all data sources on the sec upright axis
	 */
	public abstract ArrayList<ChartDataSource> secDataSources();
	
	/**
	 * returns all data sources on the chart
	 * @return all data sources on the chart
	 */
	public abstract ArrayList<ChartDataSource> dataSources();

	/**
	 * store the chart data to a file
	 * @param fileName the destination filename
	 * @throws Exception if a system fault occurs
	 */
	public abstract void store(String fileName)  throws Exception;;
}
