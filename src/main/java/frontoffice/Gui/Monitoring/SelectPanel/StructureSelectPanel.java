/*
 * Lets the user check Structure entries in a tree and rebuilds the monitoring's objects from them.
 * The Monitoring constructor builds the tree with the monitoring's DBFactory, adds it to the
 * layout, then marks the monitoring's current user objects. dataHasChanged copies the checked
 * nodes into new monitoring objects only when the tree reports a change. saveData stores the
 * monitoring and only then resets the tree's changed flags.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.StructureTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;

public class StructureSelectPanel extends DBInputPanel {

	private static final long serialVersionUID = 4809275922554648290L;
	
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Built with a null factory here; the Monitoring constructor replaces it, while the
	 * no-argument constructor keeps it.
	 */
	StructureTreePanel structureTreePanel = new StructureTreePanel((DBFactory)null);

	DBFactory factory = null;
	Monitoring monitoring = null;
	
	public StructureSelectPanel(Monitoring monitoring) {
		super();
		this.monitoring = monitoring;
		this.factory = monitoring.getDBFactory();
		try {
			structureTreePanel = new StructureTreePanel(factory);
			jbInit();
			// Passing false marks the existing objects in the tree without counting that as a user
			// change.
			init(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Leaves monitoring and factory null and only does the layout around the tree built with a
	 * null factory.
	 */
	public StructureSelectPanel() {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Erstellt den Frame
	 * 
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(structureTreePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Marks the user objects of the monitoring in the tree.
	 */
	public void init(boolean hasChanged){
		try {
			structureTreePanel.mark(monitoring.userObjects(), hasChanged);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean dataHasChanged() {
		return dataHasChanged(true);
	}
	
	/**
	 * 
	 * @param remove if true, all existing monitoring objects are removed first
	 * @return whether the tree selection has changed
	 */
	public boolean dataHasChanged(boolean remove) {
		boolean ret = structureTreePanel.isChanged();
		try {
			if (ret) {
				if (remove) monitoring.monitoringObjects().removeAll();
				Iterator it = structureTreePanel
						.getCheckedUserObjects().iterator();
				Object o = null;
				Structure structure = null;
				MonitoringObject monitoringObject = null;
				// Only Structure entries consume a number: three checked structures plus one other
				// entry get sort numbers 1, 2 and 3.
				int sortNo = 0;
				while (it.hasNext()) {
					o = it.next();
					if (o instanceof Structure) {
						structure = (Structure) o;
						if (structure != null) {
							monitoringObject = monitoring.createMonitoringObject();
							monitoringObject.setName(structure.getName());
							monitoringObject.setDBObject(structure);
							sortNo++;
							monitoringObject.setSortNo(sortNo);
						} 
					}
				}
				
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// A failed rebuild is reported as no change, even though some objects may already have
			// been removed or created.
			ret = false;
		}

		return ret;
	}
	
	@Override
	public void saveData() {
		try {
			// If store throws, setAllUnchanged is skipped, so the tree keeps its changed state.
			monitoring.store();
			structureTreePanel.setAllUnchanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
