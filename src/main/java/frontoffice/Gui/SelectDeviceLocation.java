/*
 * Modal dialog that lists the device locations from the DBFactory and lets the user pick one.
 * initList builds one label per location in the same order as deviceLocationlist, so a list index
 * maps straight to a location. OK or a double click runs close, which stores the selection, and
 * Abbrechen runs cancel, which clears it. Once the dialog returns, getDeviceLocation gives the
 * choice or null.
 */
package frontoffice.Gui;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class SelectDeviceLocation extends JDialog
{

	private static final long serialVersionUID = 3494463698968955853L;
	private JButton	abbrechenButton;
	private JList	list;
	private JButton	jBOK;
	private JPanel	panel_1;
	private JPanel	panel;
	
	DefaultListModel model = null;
	DBFactory factory = null;
	ArrayList<DeviceLocation> deviceLocationlist = null;
	DeviceLocation deviceLocation = null;
	
	public SelectDeviceLocation(JFrame frame, String title, DBFactory factory)
	{
		super(frame, title, true);
		this.factory = factory;
		// If loading fails, the error is printed and the dialog still opens, showing whatever
		// entries were added before the failure.
		try
		{
			initList();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		setBounds(100, 100, 500, 375);
		jbInit();
		// The model can only be set here, after jbInit has created the list.
		list.setModel(model);
	}

	public void initList() throws Exception
	{
		model = new DefaultListModel<>();
		deviceLocationlist = factory.deviceLocations();
		// Each label starts with the name. City, street, last name and first name are appended
		// when non-empty, each after trimming the text so far and adding one space. For example,
		// name "Depot " and city "Bonn" give "Depot Bonn".
		String s = "";
		for(DeviceLocation d : deviceLocationlist)
		{
			s = d.getName();
			if(d.getCity() != null && d.getCity().length() > 0)
			{
				s = s.trim() + " " + d.getCity();
			}
			if(d.getStreet() != null && d.getStreet().length() > 0)
			{
				s = s.trim() + " " + d.getStreet();
			}
			if(d.getLastName() != null && d.getLastName().length() > 0)
			{
				s = s.trim() + " " + d.getLastName();
			}
			if(d.getFirstName() != null && d.getFirstName().length() > 0)
			{
				s = s.trim() + " " + d.getFirstName();
			}
			model.addElement(s);
		}
	}

	public void cancel()
	{
		deviceLocation = null;
		dispose();
	}
	public void close()
	{
		// With no selection the index is -1, so deviceLocation keeps its current value (null
		// unless set earlier) and the dialog just closes.
		int index = list.getSelectedIndex();
		if(index >=0 && deviceLocationlist.size() > 0)
		{
			deviceLocation = deviceLocationlist.get(index);
		}
		dispose();
	}

	public DeviceLocation getDeviceLocation()
	{
		return deviceLocation;
	}
	
	private void jbInit()
	{
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		
		list = new JList<Object>();
		list.addMouseListener(new ListMouseListener());
		panel.add(list, BorderLayout.CENTER);
		
		panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(0, 60));
		// With a null layout, the buttons below are placed only by their absolute bounds inside
		// this 60-pixel-high south panel.
		panel_1.setLayout(null);
		getContentPane().add(panel_1, BorderLayout.SOUTH);
		
		jBOK = new JButton();
		jBOK.addActionListener(new JBOKActionListener());
		jBOK.setText("\u00fcbernehmen");
		jBOK.setBounds(37, 10, 120, 23);
		panel_1.add(jBOK);
		
		abbrechenButton = new JButton();
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText("Abbrechen");
		abbrechenButton.setBounds(247, 10, 130, 23);
		panel_1.add(abbrechenButton);
	}

	private class JBOKActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			SelectDeviceLocation.this.close();
		}
	}
	
	private class AbbrechenButtonActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			SelectDeviceLocation.this.cancel();
		}
	}

	private class ListMouseListener extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// Only a double click confirms; a single click just changes the selection.
			if(e.getClickCount() == 2)
			{
				SelectDeviceLocation.this.close();
			}
		}
	}
	
}
