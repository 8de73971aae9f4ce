/*
 * Lists the devices a measure position uses in a DeviceRelTable and, for the selected device,
 * offers one button that opens a ShowDeviceRelFrame and one that opens a DeviceRelDialog showing
 * where the device is used. The table model is only built in getFocus, which also disables both
 * buttons. Each row click calls selectDevice through the table, which enables the buttons while a
 * device is selected, and a double click opens the device frame directly. The last picked device
 * is kept in a field shared by these handlers.
 */
package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.Common.FocusInterface;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceRelPanel extends DBInputPanel implements FocusInterface {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	private static final long serialVersionUID = -8040799404219382626L;
	BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jSPTable = new JScrollPane();
    DBFactory factory = null;
    MeasurePos measurePos = null;
	DeviceRelTable table = null;
	DeviceRelTableModel model = null;
	JFrame frame = null;
	protected final JPanel panel = new JPanel();
	protected final JButton bOpenDevice = new JButton("Ger\u00e4t anzeigen");
	ShowDeviceRelFrame showFrame = null;
	Device device = null;
	private JButton btnNewButton_1;
    
    public DeviceRelPanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
	public DeviceRelPanel(JFrame frame,
            MeasurePos measurePos
			) {
		this.frame = frame;
		this.measurePos = measurePos;
		factory = measurePos.getDBFactory();
        // The table holds a reference back to this panel, so its clicks reach selectDevice and
        // openDeviceDialog.
        table = new DeviceRelTable(this);
		// For a measure position without write access the inherited disableAll runs before the
		// layout is built.
		if(!measurePos.canWrite())
			disableAll();
		// Falls back to the main frame when none is given; openDeviceDialog casts this frame to
		// MainFrame and sizes its window from it.
		if (this.frame == null) {
			this.frame = Main.getMainFrame();
		}
		try
		{
			jbInit();
            jSPTable.setViewportView(table);
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER)
			{
				factory.getDBUser().getDBGroup().canWrite();
			}
		}
		 catch (Exception ex) {
		     ex.printStackTrace();
		 }
	}
	
	public void disableAll()
	{
		super.disableAll();
	}
    /**
     * @throws java.lang.Exception
     **/
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(jSPTable, BorderLayout.CENTER);
        // Null layout: both buttons are placed by their absolute bounds inside a 40 pixel high
        // strip above the table.
        panel.setLayout(null);
        panel.setPreferredSize(new Dimension(10, 40));
        
        this.add(panel, BorderLayout.NORTH);
        bOpenDevice.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		openDeviceDialog();
        	}
        });
        bOpenDevice.setBounds(27, 11, 155, 23);
        
        panel.add(bOpenDevice);
        
        panel.add(getBOpenPath());
    }
	public boolean dataHasChanged() {
		return false;
	}

    public void getFocus() {
		try
		{
			if(measurePos != null)
			{
				
				// A fresh model is built on every focus, so the list reflects the devices the
				// measure position uses at that moment; both buttons stay disabled until
				// selectDevice enables them again.
				model = new DeviceRelTableModel(measurePos);
				table.setModel(model);
				getBOpenPath().setEnabled(false);
				bOpenDevice.setEnabled(false);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void saveData() {
	}
	
	public void selectDevice() {
		device  = table.getDevice();
		// Both buttons follow the clicked row: enabled only while it maps to a device, disabled
		// when getDevice returns null.
		getBOpenPath().setEnabled(device != null);
		bOpenDevice.setEnabled(device  != null);
		
	}
	
	public void openDeviceDialog() {
		// The selection is read again here, so the method also works when called from the button
		// without a prior selectDevice.
		device  = table.getDevice();
		if(device != null)
		{
			showFrame = new ShowDeviceRelFrame((MainFrame)frame, this, device);
			// The frame is requested 100 pixels smaller than the owning frame in each direction,
			// e.g. an owner of 1200x900 asks Main.getDefaultBounds for 1100x800.
			Rectangle r = Main.getDefaultBounds(frame.getWidth()-100, frame.getHeight()-100);
			showFrame.setBounds(r);
			showFrame.setVisible(true);
		}
		
	}
	protected JButton getBOpenPath() {
		if (btnNewButton_1 == null) {
			btnNewButton_1 = new JButton("Verwendung anzeigen");
			btnNewButton_1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openDevicePathDialog();
				}
			});
			// Placed to the right of the device button in the same absolute-layout strip.
			btnNewButton_1.setBounds(238, 8, 167, 28);
		}
		return btnNewButton_1;
	}
	
	
	public void openDevicePathDialog() {
		device  = table.getDevice();
		if(device != null)
		{
			DeviceRelDialog d = new DeviceRelDialog(measurePos, device);
			// Unlike the device frame, the path dialog asks for a fixed 1400x800 rather than a
			// size derived from the owning frame.
			Rectangle r = Main.getDefaultBounds(1400, 800);
			d.setBounds(r);
			d.setVisible(true);
		}
	}
}
