/*
 * Shows a DeviceRelTableModel and forwards clicks to its owning DeviceRelPanel: each click updates
 * the panel's button state and a double click also opens the device frame. setModel remembers the
 * model only when it is a DeviceRelTableModel, and getDevice uses that remembered model to turn
 * the selected row into a Device, returning null until such a model is set.
 */
package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DeviceRelTable extends MyBasicTable {

	private static final long serialVersionUID = 4719157279299685316L;
	
	DeviceRelTableModel model = null;
	
	DeviceRelPanel deviceRelPanel = null;
	public DeviceRelTable(DeviceRelPanel deviceRelPanel) {
		
		this.deviceRelPanel = deviceRelPanel;
        setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        setDefaultEditor(Date.class,dateEditor);
        addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent arg0) {
        		// selectDevice runs on every click first, so on a double click the panel's device
        		// and buttons are already updated before openDeviceDialog runs.
        		selectDevice();
        		if(arg0.getClickCount() == 2)
        			openDeviceDialog();
        	}
        });

	}

	public void copyObjectsToClipboard() {
	};
	
	public void setModel(TableModel model) {
		super.setModel(model);
		if(model instanceof DeviceRelTableModel)
		{
			this.model = (DeviceRelTableModel)model;
			// Column widths are applied again on every model change, because setting a model
			// rebuilds the columns.
			initColumnSizes();
		}
	}
	
	public void initColumnSizes() {
		// Autoresize is off so the fixed widths below are kept instead of being stretched to the
		// viewport.
		setAutoResizeMode(AUTO_RESIZE_OFF);
	    TableColumn column = null;
 // Needs at least three columns, as DeviceRelTableModel provides: path 500, name 220 and
 // data-until 140 pixels.
 column = getColumnModel().getColumn(0);
 column.setPreferredWidth(500);
 
 column = getColumnModel().getColumn(1);
 column.setPreferredWidth(220);
 column = getColumnModel().getColumn(2);
 column.setPreferredWidth(140);
 
	  }
	

	public  Device getDevice() 
	{
		Device ret = null;
		if(model != null)
			ret = model.getDevice(this.getRealSelectedRow());
		return ret;
	}
	public void openDeviceDialog()
	{
		deviceRelPanel.openDeviceDialog();
	}
	public void selectDevice()
	{
		deviceRelPanel.selectDevice();
	}
}
