package frontoffice.Gui.Communication.ComServer;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class DeviceListPanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = 6008927588604245165L;
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList jList = new JList<>();
	CSFactory factory = null;
	DefaultListModel model = null;
	DeviceListListener listener = null;
	JLabel jLabel1 = new JLabel();

	/**
	 * Standardkonstruktor
	 */
	public DeviceListPanel() {
		try {
			jbInit();
			initTest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Erzeugt das Device-Listenpanel
	 * 
	 * @param factory
	 *            Verbindung zum Server
	 * @param listener
	 *            wird informiert bei Auswahl in der Liste
	 */
	public DeviceListPanel(CSFactory factory, DeviceListListener listener) {
		this.listener = listener;
		this.factory = factory;
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Initialisiert die Komponente
	 * 
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		setLayout(borderLayout1);

		jList.addListSelectionListener(new DeviceListPanel_jList_listSelectionAdapter(this));
		jLabel1.setText("Ger\u00e4te:");
		add(jScrollPane1, BorderLayout.CENTER);
		add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);
	}

	public void initTest() {
		model = new DefaultListModel();
		jList.setModel(model);
	}

	/**
	 * Fuellt die Liste mit den Devices des Servers
	 */
	public void init() {
		if (factory != null) {
			model = new DefaultListModel();
			jList.setModel(model);
			try {
				/*
				 * Die Factory schickt den Aufruf an den ComServer und
				 * erhaelt eine Liste von Devices.
				 */
				Iterator it = factory.csDevices().iterator();
				while (it.hasNext()) {
					// The list shows each entry through its toString().
					model.addElement(it.next());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Meldet das ausgewaehlte Device an den Listener
	 * 
	 * @param e
	 */
	void jList_valueChanged(ListSelectionEvent e) {
		// Also fires while the selection is still adjusting, so the listener may get repeated
		// calls.
		listener.deviceChanged((CSDevice) jList.getSelectedValue());
	}
}
