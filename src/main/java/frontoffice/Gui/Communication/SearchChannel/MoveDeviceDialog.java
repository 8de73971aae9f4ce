/*
 * Lets the user pick a target device location in a tree and moves a given list of devices there.
 * Choosing a DeviceLocation in the tree enables the Move button. Move stores every device with the
 * new location and reloads both the new and the old location, while Cancel clears the choice
 * before closing. Because the dialog is modal, the caller can read getDeviceLocation after
 * setVisible returns and gets null after Cancel.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.DeviceLocationTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Verschiebedialog für Geräte
 */
public class MoveDeviceDialog extends JDialog implements SimpleTreeListener {
	private static final long serialVersionUID = 1L;

	private DeviceLocationTreePanel deviceLocationTreePanel;
	private JPanel panel;
	private JButton bCancel;
	private JButton bMove;
	
	DBFactory factory = null;
	/**
	 * The location picked in the tree; null until a selection is made and after Cancel.
	 */
	DeviceLocation deviceLocation = null;
	DBObjectList<Device> deviceList = null;
	
	/**
	 * Konstruktor
	 * @param frame Parent
	 * @param factory Datenbankfactory
	 * @param deviceList Liste der Geräte
	 */
	public MoveDeviceDialog(MainFrame frame, DBFactory factory, DBObjectList<Device> deviceList) {
		// Modal, so the caller's setVisible(true) blocks until dispose().
		super(frame, "Gerät verschieben", true);
		this.factory = factory;
		this.deviceList = deviceList;
		jbInit();
	}
	
	/**
	 * GUI erzeugen
	 */
	private void jbInit() {
		setBounds(100, 100, 609, 543);
		// The tree is created and registered as listener here and the buttons in getPanel;
		// simpleTreeValueChanged uses bMove, which exists only after this call.
		getContentPane().add(getDeviceLocationTreePanel(), BorderLayout.CENTER);
		getContentPane().add(getPanel(), BorderLayout.SOUTH);
	}

	
	protected DeviceLocationTreePanel getDeviceLocationTreePanel() {
		if(deviceLocationTreePanel == null) {
			deviceLocationTreePanel = new DeviceLocationTreePanel(factory);
			deviceLocationTreePanel.addListener(this);
		}
		return deviceLocationTreePanel;
	}
	
	protected JPanel getPanel() {
		if(panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// Null layout: the buttons are placed by setBounds, and the preferred height of 40
			// leaves room for their 28-pixel height.
			panel.setLayout(null);
			panel.add(getBCancel());
			panel.add(getBMove());
		}
		return panel;
	}

	protected JButton getBCancel() {
		if(bCancel == null) {
			bCancel = new JButton("Abbrechen");
			bCancel.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Clearing the choice lets a caller tell a cancel from a move by
					// getDeviceLocation() returning null.
					setDeviceLocation(null);
					dispose();
				}
			});
			
			bCancel.setBounds(450, 8, 104, 28);
		}
		return bCancel;
	}
	
	protected JButton getBMove() {
		if(bMove == null) {
			bMove = new JButton("Verschieben");
			bMove.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					move();
				}
			});
			
			bMove.setBounds(197, 8, 144, 28);
			// Disabled until the tree reports a DeviceLocation selection, so move() only starts
			// once a target is set.
			bMove.setEnabled(false);
		}
		return bMove;
	}

	/**
	 * Geräte verschieben
	 */
	public void move() {
		try {
			DeviceLocation old = null;
			// Devices are handled one by one and an exception stops the loop: with three devices
			// and a failing second store only the first is moved, and the dialog still closes.
			for (Device device : deviceList) {
				old = device.getDeviceLocation();
				device.setDeviceLocation(deviceLocation);
				device.store();
				// After each store both locations are reloaded, the new one and the one the device
				// came from.
				deviceLocation.reload();
				old.reload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dispose();
	}

	
	/**
	 * Ausgewählte Messortgruppe zurückgeben
	 * @return DeviceLocation
	 */
	public DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}

	public void setDeviceLocation(DeviceLocation deviceLocation) {
		this.deviceLocation = deviceLocation;
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
		// The button is disabled first, so selecting a node that is not a DeviceLocation allows no
		// move; the deviceLocation field keeps its previous value.
		bMove.setEnabled(false);
		if (source instanceof DeviceLocation) { 
			setDeviceLocation((DeviceLocation)source);
			bMove.setEnabled(true);
		}
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}
	
	/**
	 * Main-Method für Testzwecke
	 * @param args
	 */
	
	public static void main(String[] args) {
		// Test entry: opens the dialog against TestFactory with an empty device list and prints
		// the name of the chosen location.
		FODebug.init();
		
		/* Create and display the form */
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					DBObjectList<Device> deviceList = new DBObjectList<Device>();
					MoveDeviceDialog dialog = new MoveDeviceDialog(new MainFrame(factory), factory, deviceList);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
					if (dialog.getDeviceLocation() != null) {
						FODebug.p(dialog.getDeviceLocation().getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
