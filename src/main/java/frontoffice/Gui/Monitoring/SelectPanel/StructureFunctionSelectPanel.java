package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.StructureFunctionTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;

public class StructureFunctionSelectPanel extends DBInputPanel {

	private static final long serialVersionUID = 4809275922554648290L;
	
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Built with a null factory so the no-argument constructor still has a tree to lay out. The
	 * monitoring constructor replaces it before jbInit adds it.
	 */
	StructureFunctionTreePanel structureFunctionTreePanel = new StructureFunctionTreePanel((DBFactory)null);

	DBFactory factory = null;
	Monitoring monitoring = null;
	
	public StructureFunctionSelectPanel(Monitoring monitoring) {
		super();
		this.monitoring = monitoring;
		this.factory = monitoring.getDBFactory();
		try {
			structureFunctionTreePanel = new StructureFunctionTreePanel(factory);
			jbInit();
			init(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Leaves monitoring null, so nothing is marked in the tree.
	 */
	public StructureFunctionSelectPanel() {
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
		this.add(structureFunctionTreePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Marks the user objects of the monitoring in the tree.
	 */
	public void init(boolean hasChanged){
		try {
			structureFunctionTreePanel.mark(monitoring.userObjects(), hasChanged);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds the monitoring's objects from the checked nodes, but only when the tree reports a
	 * change. Entries that are not StructureFunction are skipped and take no sort number. The
	 * tree's changed flag is returned, or false if the rebuild throws, so an incomplete set is not
	 * stored.
	 */
	@Override
	public boolean dataHasChanged() {
		boolean ret = structureFunctionTreePanel.isChanged();
		try {
			if (ret) {
				// Removal comes first so unchecked nodes drop out. The debug line shows how many
				// objects are left after the removal.
				monitoring.removeAllStructureFunctionMonitoringObjects();
				FODebug.println("monitoring.removeAllStructureFunctionMonitoringObjects():"
						+ monitoring.monitoringObjects().size());
				Iterator it = structureFunctionTreePanel
						.getCheckedUserObjects().iterator();
				Object o = null;
				StructureFunction structureFunction = null;
				MonitoringObject monitoringObject = null;
				// Sort numbers start at 1 and follow the iteration order of the checked objects.
				int sortNo = 0;
				while (it.hasNext()) {
					o = it.next();
					if (o instanceof StructureFunction) {
						
						structureFunction = (StructureFunction) o;
						if (structureFunction != null) {
							monitoringObject = monitoring.createMonitoringObject();
							monitoringObject.setName(structureFunction.getName());
							monitoringObject.setDBObject(structureFunction);
							sortNo++;
							monitoringObject.setSortNo(sortNo);
						} 
					}
				}
				
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * The tree's changed flags are cleared only after store succeeds. If store throws, the tree
	 * still reports a change.
	 */
	@Override
	public void saveData() {
		try {
			monitoring.store();
			structureFunctionTreePanel.setAllUnchanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
