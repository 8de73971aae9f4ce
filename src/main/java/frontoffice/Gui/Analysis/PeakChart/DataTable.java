/*
 * A JTable for peak values whose rows come from a DataTableModel built over a PeakChartDataSource.
 * The data-source constructor and chartSourceHandlerChanged build the model the same way and
 * record the source object in the channel, measurePos or structureDataSource field. After
 * setChartSourceHandler registers the table with the handler, each data change arrives through
 * chartSourceHandlerChanged, which builds a fresh model and sets the column widths again.
 */
package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table view with peak values.<br>
 * Values are backed by a DataTableModel and displayed with a JTable.<br>
 *
 */
public class DataTable extends MyBasicTable implements IChartSourceHandler {

	private static final long serialVersionUID = 361645558380682351L;

	DataTableModel dataTableModel = null;
	PeakChartSourceHandler chartSourceHandler = null;
	Channel channel = null;
	MeasurePos measurePos = null;
	StructureDataSource structureDataSource = null;
	
	/**
	 * Leaves the table with JTable's default model and none of the BigDecimal or Date renderers,
	 * because jbInit has an empty body.
	 */
	public DataTable() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DataTable(PeakChartDataSource chartDataSource){
		try {
			// DataTableModel also takes a null source and then holds an empty list, so the table
			// shows column headers but no rows.
			dataTableModel = new DataTableModel(chartDataSource);
			
			// Only the field matching the source object's runtime type is assigned; a source
			// object of any other type leaves all three fields null.
			if(chartDataSource != null){
				if(chartDataSource.getSourceObject() != null){
					FODebug.p("chartDataSource.getSourceObject() " + chartDataSource.getSourceObject());
						if(chartDataSource.getSourceObject() instanceof Channel){
							channel = (Channel)chartDataSource.getSourceObject();
						} else if(chartDataSource.getSourceObject() instanceof MeasurePos){
							measurePos = (MeasurePos)chartDataSource.getSourceObject();
						} else if(chartDataSource.getSourceObject() instanceof StructureDataSource){
							structureDataSource = (StructureDataSource)chartDataSource.getSourceObject();
						}
				}
			}
			
			
		 	setModel(dataTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Numbers show without grouping and with at most three fraction digits, e.g. 1234.5678
		// becomes 1234.568.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(3);
		
		this.setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		this.setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		this.setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));

		// Runs after setModel because replacing the model rebuilds the column model and drops
		// earlier widths.
		initColumnSizes();
	 }
	
	/**
	 * Does nothing.
	 */
	public void copyObjectsToClipboard(){
		
	}
	
	public DataTableModel getTableModel() {
		return dataTableModel;
	}
	
	/**
	 * Sets optimized column Sizes for preferred dimension.<br>
	 */
	public void initColumnSizes(){

	    // With auto-resize off the preferred widths hold, and a wider table scrolls instead of
	    // squeezing its columns.
	    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	    // Anpassen der Breiten
		TableColumn column = null;
        // Zeit
		column = getColumnModel().getColumn(0);
	    // Needs at least four columns; DataTableModel always supplies five, and column 4 keeps its
	    // default width.
	    column.setPreferredWidth(140);
	    column.setMinWidth(10);
	    // Maximum
		column = getColumnModel().getColumn(1);
	    column.setPreferredWidth(140);
	    column.setMinWidth(10);
	    // Mittelwert
		column = getColumnModel().getColumn(2);
	    column.setPreferredWidth(140);
	    column.setMinWidth(10);
	  
		// Arbeit gesamt
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(140);
		column.setMinWidth(10);
	}

	/**
	 * Sets ChartSource Liste and adds a ChartSourceHandler to get notifications.<br>
	 * @param chartSourceHandler
	 */
	public void setChartSourceHandler(PeakChartSourceHandler chartSourceHandler){
		this.chartSourceHandler = chartSourceHandler;
		// After this call the handler notifies the table through chartSourceHandlerChanged.
		chartSourceHandler.addListener(this);
	}
	/**
	 * Called by the assigned ChartSourceHandler if data has changed.<br>
	 */
	public void chartSourceHandlerChanged() {
		// Expects setChartSourceHandler to have been called; each call replaces the model with one
		// built from the handler's current data source.
		try {
			// Neues Tabellen-Modell
			PeakChartDataSource chartDataSource = chartSourceHandler.getChartDataSource();
			dataTableModel = new DataTableModel(chartDataSource);
			
			// A new source object of a different type only overwrites its own field, so the other
			// fields keep values from an earlier source.
			if(chartDataSource != null){
				if(chartDataSource.getSourceObject() != null){
						if(chartDataSource.getSourceObject() instanceof Channel){
							channel = (Channel)chartDataSource.getSourceObject();
						} else if(chartDataSource.getSourceObject() instanceof MeasurePos){
							measurePos = (MeasurePos)chartDataSource.getSourceObject();
						} else if(chartDataSource.getSourceObject() instanceof StructureDataSource){
							structureDataSource = (StructureDataSource)chartDataSource.getSourceObject();
						}
				}
			}
			
			// und los
		 	setModel(dataTableModel);
			
		 	// falls sich Anzahl Spalten verandert
		 	initColumnSizes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Re-lays out the component after the model and column widths change, including when the
		// rebuild failed.
		validate();
	}

	
	private void jbInit() throws Exception {
	}


	/**
	 * Returns the assigned (Database) Source Channel or null.<br>
	 * @return Channel
	 */
	public Channel getChannel() {
		return channel;
	}


	/**
	 * Assigns the Db Channel.<br>
	 * @param channel
	 */
	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	/**
	 * @return the measurePos
	 */
	public MeasurePos getMeasurePos() {
		return measurePos;
	}

	/**
	 * @param measurePos the measurePos to set
	 */
	public void setMeasurePos(MeasurePos measurePos) {
		this.measurePos = measurePos;
	}

	public StructureDataSource getStructureDataSource() {
		return structureDataSource;
	}

	public void setStructureDataSource(StructureDataSource structureDataSource) {
		this.structureDataSource = structureDataSource;
	}
}
