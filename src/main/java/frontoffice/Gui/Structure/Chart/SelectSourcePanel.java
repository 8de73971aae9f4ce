/*
 * Lists the data sources of a structure and passes a single-clicked entry to the registered
 * SelectSourceListener as a source to add. The list is filled once at construction, with each
 * source wrapped in a ChartDataSource labelled by its name and unit. sourceList is kept in the
 * same order as the list model, so a selected index finds the matching source. With a null
 * structure the list stays empty.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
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
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = 835950982097941066L;
	Structure structure = null;
	ArrayList<ChartDataSource> sourceList = new ArrayList<ChartDataSource>();
	
	public SelectSourcePanel(Structure structure) {
		this.structure = structure;
		if(structure!=null){
			initList();	
		}
		
		jbInit();
	}
	
	public void initList(){
		// Called from the constructor before jbInit, which works because the list field is
		// initialized before the constructor body runs. A source named Temp with unit K is shown
		// as Temp [K].
		model = new DefaultListModel();
		ChartDataSource chartDataSource = null;
		long from = 0;
		long till = 0;
		String name = null;
		try {
			for(StructureDataSource d : structure.structureDataSources()){
				name =d.getName() + " [" +d.getUnit()+"]";
				chartDataSource = new ChartDataSource(d,from,till,name,res.getString("zeit"),d.getUnit(),1.0);
				sourceList.add(chartDataSource);			
				model.addElement(chartDataSource);		
			}
			
		} catch (Exception e) {
			// If an error occurs part-way, the sources added so far stay, and the model is still
			// installed below.
			e.printStackTrace();
		}
		this.list.setModel(model);
	}
	
	private JList list = new JList();

	private void jbInit() {
		this.setLayout(new BorderLayout());
		this.add(jScrollPane1, BorderLayout.CENTER);
		this.jScrollPane1.getViewport().add(list,null);
		list.addMouseListener(new ListMouseListener());
		list.addListSelectionListener(new ListListSelectionListener());
	}
	
	private class ListListSelectionListener implements ListSelectionListener{
		
		public void valueChanged(ListSelectionEvent e) {
		
		}
	}
	
	private class ListMouseListener extends MouseAdapter{
		
		public void mouseClicked(MouseEvent e) {
			// A double click first fires a count of 1, so it still adds the source once.
			if(e.getClickCount()==1){				
				addSource();
			}
		}		
	}
	public void addSource(){
		// A selection is required: with none, getSelectedIndex returns -1 and get throws
		// IndexOutOfBoundsException.
		ChartDataSource c = sourceList.get(this.list.getSelectedIndex());
		if(selectSourceListener!=null){
			selectSourceListener.addSource(c);
		}
	}
	public void removeSource(){
		// Uses the same index lookup and has the same selection requirement as addSource.
		ChartDataSource c = sourceList.get(this.list.getSelectedIndex());
		if(selectSourceListener!=null){
			selectSourceListener.removeSource(c);
		}
	}

	public SelectSourceListener getSelectSourceListener() {
		return selectSourceListener;
	}

	public void setSelectSourceListener(SelectSourceListener selectSourceListener) {
		this.selectSourceListener = selectSourceListener;
	}
	
}
