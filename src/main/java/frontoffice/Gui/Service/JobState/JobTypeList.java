/*
 * Lists the selectable job types by their localized labels and keeps the matching job type ids in
 * a parallel list. getSelected turns the selected index into that id.
 */
package frontoffice.Gui.Service.JobState;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import frontoffice.Database.Service.Job;

public class JobTypeList extends JList {

	private static final long serialVersionUID = 3344817371349360051L;
	/**
	 * Entry i holds the id for model element i, so labels and ids must be appended in the same
	 * order.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>();
	DefaultListModel model = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");
	
	public JobTypeList() {
		super();
		init();
	}

	public void init() {
		model = new DefaultListModel();
		// display names and the matching job type ids
		model.addElement(res.getString("extern"));
		list.add(Integer.valueOf(Job.JOBTYPE_EXTERN));
		model.addElement(res.getString("geraetedaten"));
		list.add(Integer.valueOf(Job.JOBTYPE_READDEVICE));
		model.addElement(res.getString("report"));
		list.add(Integer.valueOf(Job.JOBTYPE_REPORT));
		model.addElement(res.getString("monitoring"));
		list.add(Integer.valueOf(Job.JOBTYPE_MONITORING));
		model.addElement("Import");
		list.add(Integer.valueOf(Job.JOBTYPE_IMPORTJOB));
		this.setModel(model);
	}
	public Integer getSelected() {
		Integer selected=null;
		// getSelectedIndex is -1 when nothing is selected, and then null is returned.
		if(this.getSelectedIndex()>=0) {
			selected=this.list.get(this.getSelectedIndex());
		}
		return selected;
	}
}
