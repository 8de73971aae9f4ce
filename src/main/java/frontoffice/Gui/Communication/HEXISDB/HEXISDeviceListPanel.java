/*
 * Panel that lists HEXIS devices in a scrollable JList under a caption and forwards every
 * selection change to a DeviceListListener. With a factory, init fills a fresh list model from
 * factory.hexisDevices(). The no-argument constructor only installs an empty model.
 */
package frontoffice.Gui.Communication.HEXISDB;

import frontoffice.Database.HEXIS.HEXISDevice;
import frontoffice.Database.HEXIS.HEXISFactory;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class HEXISDeviceListPanel extends JPanel{
	static  ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = -6556553982422997221L;
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList<HEXISDevice> jList = new JList<HEXISDevice>();
	HEXISFactory factory=null;
	DefaultListModel<HEXISDevice> model=null;
	DeviceListListener listener=null;
	JLabel jLabel1 = new JLabel();

	public HEXISDeviceListPanel() {
		try {
			jbInit();
			initTest();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The listener and factory are assigned before jbInit and init, because init reads the factory
	 * and selection events go to the listener.
	 */
	public HEXISDeviceListPanel(HEXISFactory	factory,DeviceListListener listener) {
		this.listener=listener;
		this.factory=factory;
		try {
			jbInit();
			init();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		// Selection events pass through the adapter class to jList_valueChanged.
		jList.addListSelectionListener(new HEXISDeviceListPanel_jList_listSelectionAdapter(this));
		jLabel1.setText("Geräte:");
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jLabel1,BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);
	}

	public void initTest(){
		model=new DefaultListModel<HEXISDevice>();
		jList.setModel(model);
	}

	public void init(){
		if (factory!=null){
			model=new DefaultListModel<HEXISDevice>();
			jList.setModel(model);
			try{
				// If the device query fails, the error is printed and any devices added before the
				// failure stay in the list.
				Iterator<HEXISDevice> it=factory.hexisDevices().iterator();
				while(it.hasNext())
					model.addElement(it.next());
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * getSelectedValue yields null when the selection is cleared, and that null is passed on to
	 * the listener.
	 */
	void jList_valueChanged(ListSelectionEvent e)  {
		listener.deviceChanged(jList.getSelectedValue());
	}
}
