/*
 * Lists the channels of one device as chart sources and reports the clicked one to a
 * SelectSourceListener. initList builds one ChartDataSource per channel and keeps it in both the
 * list model and sourceList, in the same order, so a selected row index also indexes sourceList. A
 * single click calls addSource, which looks up the selected source and passes it on if a listener
 * is set.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectSourcePanel extends JPanel {
	SelectSourceListener selectSourceListener = null;
	DefaultListModel model = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * With a null device initList is skipped and the list stays empty.
	 */
	public SelectSourcePanel(Device device) {
		this.device = device;
		if (device != null) {
			initList();
		}
		jbInit();
	}
	Device device = null;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 835950982097941066L;
 /**
  * Same order as the list model, so a list index maps straight to a source.
  */
 ArrayList<ChartDataSource> sourceList = new ArrayList<ChartDataSource>();
	public void initList() {
		

		model = new DefaultListModel();
		ChartDataSource chartDataSource = null;
		long from = 0;
		long till = 0;
		String name = null;
		try {
			for (Channel d:device.channels()) {
				// Label example: a channel named Flow with unit l/h shows as "Flow [l/h]".
				name = d.getName() + " [" + d.getUnit() + "]";
				// A period above 0 is passed as is; a period of zero or below becomes 1.0.
				if (d.getPeriod()>0) {
					chartDataSource = new ChartDataSource(d, from, till, name, res
						.getString("zeit"), d.getUnit(),d.getPeriod());
				}
				else {
					chartDataSource = new ChartDataSource(d, from, till, name, res
							.getString("zeit"), d.getUnit(),1.0);
				}
				
				sourceList.add(chartDataSource);
				model.addElement(chartDataSource);
			}
		} catch (Exception e) {
			// An exception from any channel ends the loop, but the rows added so far are still set
			// on the list below.
			e.printStackTrace();
		}
		list.setModel(model);
	}

	private JList list = new JList();

	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(list, null);
		list.addMouseListener( new ListMouseListener());
		list.addListSelectionListener(new ListListSelectionListener());
	}
	public void addSource() {
		// The selected row index is used on sourceList, so a row must be selected.
		ChartDataSource c = sourceList.get(list.getSelectedIndex());
		if (selectSourceListener != null) {
			selectSourceListener.addSource(c);
		}
	}
	public void removeSource() {
		ChartDataSource c = sourceList.get(list.getSelectedIndex());
		if (selectSourceListener != null) {
			selectSourceListener.removeSource(c);
		}
	}
	private class ListListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			
		}
		
	}
	
	private class ListMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// A double click first arrives with a count of 1, so it adds the source once, not
			// twice.
			if (e.getClickCount()==1) {
				addSource();
			}
			
		}
	}
	
	public SelectSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(SelectSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}
}
