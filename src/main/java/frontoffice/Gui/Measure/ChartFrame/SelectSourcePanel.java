/*
 * List of selectable chart data sources for one measurement position: the position itself first,
 * then each of its data sources, indented with "- ". Each source is built with a time range of 0
 * to 0 and a factor of 1.0. sourceList is kept parallel to the list model, so a selected index
 * maps directly to its source. Mouse clicks on the list are forwarded to the registered
 * SelectSourceListener.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectSourcePanel extends JPanel 
{
	SelectSourceListener selectSourceListener = null;

	private static final long serialVersionUID = 835950982097941066L;

	MeasurePos measurePos = null;
	ArrayList<ChartDataSource> sourceList = new ArrayList<ChartDataSource>();
	static ResourceBundle  res=ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	
	public SelectSourcePanel(MeasurePos measurePos)
	{
		this.measurePos = measurePos;
		jbInit();
		// With a null position the list stays empty.
		if(measurePos != null)
			initList();
	}

	public void initList()
	{
		DefaultListModel model = new DefaultListModel();
		ChartDataSource chartDataSource = null;
		long from = 0;
		long till = 0;
		String name = null;
		try
		{
			name = measurePos.getName() + " [" + measurePos.getUnit() + "]";
			// Entry 0 is the measurement position. Its label is the name followed by the unit in
			// brackets.
			chartDataSource = new ChartDataSource(measurePos,from,till,name,res.getString("zeit"),measurePos.getUnit(),1.0);			
			sourceList.add(chartDataSource);
			model.addElement(chartDataSource);
            for(MPDataSource d : measurePos.mpDataSources())	
            {
            	name = "- " + d.getName() + " [" + d.getUnit() + "]";
            	chartDataSource = new ChartDataSource(d,from,till,name,res.getString("zeit"),d.getUnit(),1.0);
				sourceList.add(chartDataSource);			
				model.addElement(chartDataSource);
            }
		}catch (Exception e) {
			e.printStackTrace();
		}
		list.setModel(model);
	}
	private JList list = new JList();
	
	
	private void jbInit()
	{
		setLayout(new BorderLayout());
		
		add(list,BorderLayout.CENTER);
		list.addMouseListener(new ListMouseListener());
		list.addListSelectionListener(new ListListSelectionListener());
	}

	public void addSource()
	{
		// This needs a selected row. With no selection, getSelectedIndex returns -1 and get
		// throws.
		ChartDataSource c = sourceList.get(list.getSelectedIndex());
		if(selectSourceListener != null)
			selectSourceListener.addSource(c);
	}
	public void removeSource()
	{
		ChartDataSource c = sourceList.get(list.getSelectedIndex());
		if(selectSourceListener != null)
			selectSourceListener.removeSource(c);
	}
	
	private class ListListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)  {
		}
	}
	private class ListMouseListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e){
			// A double click first delivers a click count of 1 and then 2, so the source is added
			// and then removed.
			if (e.getClickCount() == 1)
			{
				addSource();
			}else if (e.getClickCount() > 1)
			{
				removeSource();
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
