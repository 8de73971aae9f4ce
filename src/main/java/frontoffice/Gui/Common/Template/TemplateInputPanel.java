/*
 * Edit form for one template: name and description fields, a device-type combo box and a table of
 * its data rows backed by TemplateDataTableModel. The constructor builds the widgets, fills the
 * fields and model from the template, and then fills the combo, whose selection events drive
 * changeType(). When the template has no rows yet and a device of the chosen type exists, the
 * example button copies that device's channels in as rows. save() writes the fields and type back
 * and stores the template.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.Common.Template;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.DeviceType;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TemplateInputPanel extends JPanel {
	private JLabel label;
	private JComboBox cbDevice;
	private JButton entfernenButton;
	private JButton neuButton;
	private JTextField jTFDescription;
	private JLabel beschreibungLabel;
	private TemplateDataTable table;
	private JScrollPane scrollPane;
	private JTextField jTFName;
	private JLabel nameLabel;
	private JPanel panel;
	TemplateDataTableModel model = null;
	/**
	 * The device found by changeType(), whose channels the example button copies; null when none
	 * matches.
	 */
	Device device = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
	private static final long serialVersionUID = 2323122975240226032L;
	TemplatePanel templatePanel = null;
	Template template = null;
	DBFactory factory = null;

	public TemplateInputPanel() {
		jbInit();
	}
	/**
	 * The order matters: jbInit() needs template for the table, and initCBDevice() comes last
	 * because filling the combo fires changeType().
	 */
	public TemplateInputPanel(DBFactory factory, TemplatePanel templatePanel, Template template) {
		this.factory = factory;
		this.templatePanel = templatePanel;
		this.template = template;
		jbInit();
		init();
		initCBDevice();
	}
	
	public void init(){
		jTFName.setText(template.getName());
		jTFDescription.setText(template.getDescription());
		
		initModel();
	}
	
	/**
	 * Index 0 is the placeholder, so device type number n sits at combo index n. If several types
	 * match the template's type, the last one wins. If none matches, the placeholder stays
	 * selected.
	 */
	public void initCBDevice(){
		cbDevice.addItem(res.getString("auswahl"));
		int found = -1;
		int i = 1;
		for(DeviceType type:DeviceType.allDeviceTypes()){
			cbDevice.addItem(type.getName());
			if(type.getType() == template.getType()){
				found = i;
			}
			i++;
		}
		if(found >= 0){
			cbDevice.setSelectedIndex(found);
		}
	}
	
	public void initModel(){
		try {
			model = new TemplateDataTableModel(template);
			table.setModel(model);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the combo index back to the type list by subtracting 1 for the placeholder. The
	 * placeholder itself stores -1 as "no type". A store failure is only printed.
	 */
	public void save(){
		template.setName(jTFName.getText());
		template.setDescription(jTFDescription.getText());
		int index = cbDevice.getSelectedIndex();
		if(index > 0){
			DeviceType deviceType = DeviceType.allDeviceTypes().get(index-1);
			template.setType(deviceType.getType());
		}else{
			template.setType(-1);
		}
		
		try {
			template.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() {
		setLayout(new BorderLayout());

		panel = new JPanel();
		// Fixed height with absolute positioning below, so the bounds set on each widget decide
		// the layout.
		panel.setPreferredSize(new Dimension(0, 105));
		panel.setLayout(null);
		add(panel, BorderLayout.NORTH);

		nameLabel = new JLabel();
		nameLabel.setFont(MyFont.getDefault());
		nameLabel.setText(res.getString("name_"));
		nameLabel.setBounds(10, 21, 54, 14);
		panel.add(nameLabel);

		jTFName = new JTextField();
		jTFName.setBounds(97, 16, 157, 25);
		panel.add(jTFName);

		beschreibungLabel = new JLabel();
		beschreibungLabel.setFont(MyFont.getDefault());
		beschreibungLabel.setText(res.getString("beschreibung_"));
		beschreibungLabel.setBounds(10, 52, 82, 14);
		panel.add(beschreibungLabel);

		jTFDescription = new JTextField();
		jTFDescription.setBounds(97, 47, 381, 25);
		panel.add(jTFDescription);

		neuButton = new JButton();
		neuButton.setFont(MyFont.getDefault());
		neuButton.addActionListener(new NeuButtonActionListener());
		neuButton.setText(res.getString("neu"));
		neuButton.setBounds(97, 75, 93, 23);
		panel.add(neuButton);

		entfernenButton = new JButton();
		entfernenButton.setFont(MyFont.getDefault());
		entfernenButton
				.addActionListener(new EntfernenButtonActionListener());
		entfernenButton.setText(res.getString("entfernen"));
		entfernenButton.setBounds(235, 75, 93, 23);
		panel.add(entfernenButton);

		cbDevice = new JComboBox();
		cbDevice.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event from the same change
				// does not run changeType() twice.
				if(e.getStateChange() == ItemEvent.SELECTED ) changeType();
			}
		});
		cbDevice.setBounds(375, 16, 103, 25);
		panel.add(cbDevice);

		label = new JLabel();
		label.setFont(MyFont.getDefault());
		label.setText(res.getString("default_fuer"));
		label.setBounds(274, 21, 82, 14);
		panel.add(label);
		panel.add(getBExample());

		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);

		table = new TemplateDataTable(template.getDBFactory());
		scrollPane.setViewportView(table);
	}

	private class NeuButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				model.create();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private class EntfernenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			model.removeRows(table.getRealSelectedRows());
		}
	}
	private JButton bExample;
	private JButton getBExample() {
		if (bExample == null) {
			bExample = new JButton(res.getString("erzeugen"));
			bExample.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					if(device != null){
						createExamle();
						bExample.setEnabled(false);
					}
				}
			});
			// Starts disabled; only changeType() turns it on.
			bExample.setEnabled(false);
			bExample.setBounds(375, 75, 103, 23);
		}
		return bExample;
	}
	
	/**
	 * The example button is enabled only when a real type is selected, the template has no data
	 * rows yet and some device has that type. Every location is scanned, and the last matching
	 * device found is kept. Every other outcome disables the button.
	 */
	public void changeType(){
		int index = cbDevice.getSelectedIndex();
		try {
			if(index > 0 && template.templateDatas().size() == 0){
				try {
					DeviceType deviceType = DeviceType.allDeviceTypes().get(index-1);
					
					device = null;
					for(DeviceLocation dl:factory.deviceLocations()){
						for(Device d:dl.devices()){
							if(d.getType() == deviceType.getType()){
								device = d;
							}
						}
					}
					if(device != null){
						getBExample().setEnabled(true);
						return;
					}
					getBExample().setEnabled(false);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				getBExample().setEnabled(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Adds one template row per channel of the found device; the first failure stops the rest.
	 */
	public void createExamle(){
		try {
			for(Channel channel: device.channels()){
				model.create(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
