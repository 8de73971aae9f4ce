/*
 * Lists each monitoring object of a Monitoring as a chart data source and forwards clicks on the
 * list to an MSelectSourceListener. sourceList and the list model are filled in the same order, so
 * a list index picks the matching source. A single click asks to add the source, and a double
 * click asks to remove it.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectSourcePanel extends JPanel {

	MSelectSourceListener selectSourceListener = null;
	private static final long serialVersionUID = 835950982097941066L;

	Monitoring monitoring = null;
	ArrayList<MChartDataSource> sourceList = new ArrayList<MChartDataSource>();
	int type =0;

	public SelectSourcePanel(Monitoring monitoring,int type) {
		super();
		this.type = type;
		this.monitoring = monitoring;
		jbInit();
		if (monitoring != null) {
			initList();
		}
	}

	/**
	 * Each source starts with range 0..0 and axis labels Zeit and Wert; the real range arrives
	 * later through changeTime. If reading the objects fails, the sources made so far are still
	 * shown.
	 */
	public void initList() {
		DefaultListModel model = new DefaultListModel();
		MChartDataSource chartDataSource = null;
		long from = 0;
		long till = 0;
		String name = null;
		try {
			for (MonitoringObject d : monitoring.monitoringObjects()) {
				name = d.getName();
				chartDataSource = new MChartDataSource(d, from, till, name,"Zeit", "Wert",type);
				sourceList.add(chartDataSource);
				model.addElement(chartDataSource);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		list.setModel(model);
	}

	private JList list = new JList();

	/**
	 * This method initializes this
	 */
	private void jbInit() {
		setLayout(new BorderLayout());
		add(list, BorderLayout.CENTER);
		list.addMouseListener(new ListMouseListener());
		list.addListSelectionListener(new ListListSelectionListener());
	}

	public void addSource() {
		MChartDataSource c = sourceList.get(list.getSelectedIndex());
		if (selectSourceListener != null) {
			selectSourceListener.addSource(c);
		}
	}

	public void removeSource() {
		MChartDataSource c = sourceList.get(list.getSelectedIndex());
		if (selectSourceListener != null) {
			selectSourceListener.removeSource(c);
		}
	}

	private class ListMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 1) {
				addSource();
			} else if (e.getClickCount() > 1) {
				removeSource();
			}
		}
	}

	private class ListListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			
		}
	}

	public MSelectSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(
			MSelectSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}

}
