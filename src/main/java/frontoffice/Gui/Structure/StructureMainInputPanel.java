/*
 * Tabbed container that groups every editor panel for one Structure, with all sub-panels bound to
 * the same structure instance. The constructor creates the sub-panels, jbInit adds them as tabs
 * depending on read permission, licence mode and a debug switch, and the sub-panels are disabled
 * when the structure is not writable. dataHasChanged, saveData and reload pass each call on to a
 * fixed set of the sub-panels. The selected tab index is kept in a static field, so a newly built
 * panel reopens on the tab last chosen in any instance.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Clearing.Billing.BillingPanel;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.Communication.URLPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.Structure.Balance.BalancePanel;
import frontoffice.Gui.Structure.FODocument.StructureFODocumentPanel;
import frontoffice.Gui.Structure.Function.StructureFunctionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;



public class StructureMainInputPanel extends DBInputPanel {
	private static final long serialVersionUID = -6516591443287364748L;
	BorderLayout borderLayout1 = new BorderLayout();
  	DBFactory factory = null;
  	  	
  	Structure structure   = null;
  	
 JTabbedPane jTabbedPane1 = new JTabbedPane();
  StructureInputPanel              cpInputPanel   = null;
  StructureAddressPanel       structureAddressPanel   = null;
  SourcePanel        sourcePanel   = null;
  StructureRatioPanel structureRatioPanel   = null;
  StructureFODocumentPanel   structureFODocumentPanel = null;
  StructureFunctionPanel structureFunctionPanel   = null;
  JFrame frame = null;
  ObjectInfoPanel infoPanel = null;
  RightPanel rightPanel = null;
  URLPanel urlPanel;

  StructurePanel structurePanel = null;
  BillingPanel billingPanel;
  BalancePanel balancePanel;
  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
  boolean isLightVersion = false;

	public StructureMainInputPanel() {
		try  {   jbInit();       }
		catch (Exception ex) {ex.printStackTrace();      }
	}

	public StructureMainInputPanel(
			StructurePanel  structurePanel, JFrame frame, 
			Structure structure
	) {
		this.frame           = frame;
		this.structurePanel  = structurePanel;
		this.structure      = structure;
		
		this.factory         = structure.getDBFactory();
		
		try  {	
			// The licence mode is read before jbInit because it decides which tabs are added.
			isLightVersion=LicenceCheck.getDefault(factory).isLightVersion();
			if (structure.isDirty()) structure.reload();
			// Every sub-panel must exist before jbInit, which adds them as tabs.
			this.cpInputPanel             = new StructureInputPanel(frame, structure);
			this.structureAddressPanel = new StructureAddressPanel(frame, structure);
			this.sourcePanel               = SourcePanel.create(this, structure);
			this.structureRatioPanel      = StructureRatioPanel.create(this, structure);
			this.structureFODocumentPanel    = StructureFODocumentPanel.create(this, structure);
			this.structureFunctionPanel      = StructureFunctionPanel.create(this,structure);
			this.rightPanel        = RightPanel.create(structure);
			this.infoPanel         = ObjectInfoPanel.create(frame, structure);
		    this.urlPanel              = URLPanel.create(structure);
		    this.billingPanel          = new BillingPanel(frame, structure);
		    this.balancePanel          = new BalancePanel(frame, structure);

			jbInit();
			init();			
			// Without write permission, only the panels listed here are disabled; the web, billing
			// and balance tabs stay as built.
			if (!structure.canWrite()) {
				cpInputPanel.disableAll();
				sourcePanel.disableAll();
				infoPanel.disableAll();
				rightPanel.disableAll();
				structureRatioPanel.disableAll();
				structureFODocumentPanel.disableAll();
				structureAddressPanel.disableAll();
				structureFunctionPanel.disableAll();
			}
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	@Override
	public void setFrame(JFrame frame) {
		this.frame = frame;
		// Only the source panel receives the new frame; cpInputPanel keeps the frame it was given
		// when it was built.
		sourcePanel.setFrame(frame);
	}
	/**
	 * While true, the change listener leaves oldIndex alone. It becomes false only after jbInit
	 * has restored the saved tab.
	 */
	boolean isInit = true;

	void jbInit() throws Exception  {
		this.setLayout(borderLayout1);
		this.add(jTabbedPane1, BorderLayout.CENTER);
		// The general tab is always added and always comes first; every other tab needs read
		// permission.
		this.jTabbedPane1.add(cpInputPanel, StructurePanel.res.getString("allgemein"));


		if (structure.canRead()) {
			JScrollPane p1=new JScrollPane();
			sourcePanel.setPreferredSize(new Dimension(100,100));
			p1.getViewport().add(sourcePanel, null);
			p1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			
			this.jTabbedPane1.add(structureAddressPanel,  res.getString("adresse"));
			this.jTabbedPane1.add(p1,  res.getString("eingehend"));
			if (!isLightVersion) this.jTabbedPane1.add(structureRatioPanel,  res.getString("kennzahlen"));
			if (!isLightVersion) this.jTabbedPane1.add(rightPanel,  res.getString("rechte"));
			this.jTabbedPane1.add(infoPanel, res.getString("bemerkung"));
			this.jTabbedPane1.add(structureFODocumentPanel,  res.getString("dokumente"));
			this.jTabbedPane1.add(structureFunctionPanel,  "Funktionen");
			JScrollPane p=new JScrollPane();
			p.getViewport().add(urlPanel, null);
			if (!isLightVersion) this.jTabbedPane1.add(p, res.getString("web"));
			if (!isLightVersion) this.jTabbedPane1.add(billingPanel, res.getString("abrechnungen") );
			// The balance tab needs both the full version and FODebug.show() to be true.
			if (!isLightVersion) if (FODebug.show()) this.jTabbedPane1.add(balancePanel, res.getString("bilanzen") );
		    
		}
		// remember the selected tab once initialisation is done
		this.jTabbedPane1.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				if (!isInit) oldIndex=jTabbedPane1.getSelectedIndex();			
			}
			
		});
		// Restores the tab last chosen in any instance. An index that is out of range is ignored:
		// oldIndex 8 in the light version, which has six tabs, leaves the first tab selected.
		setTab(oldIndex);
		isInit = false;
	} 
	/**
	 * Static, so it is shared by every instance for the lifetime of the process.
	 */
	static int oldIndex=0;
	public void setTab(int i) {
		jTabbedPane1.invalidate();
		// The bound check guards against an index saved by an instance that had more tabs.
		if (i<this.jTabbedPane1.getComponentCount()) {
			this.jTabbedPane1.setSelectedIndex(i);
			oldIndex = i;
		}
		jTabbedPane1.validate();
	}
	public void reloadTab() {
		jTabbedPane1.invalidate();
		setTab(oldIndex);
		jTabbedPane1.validate();
	}
	public SourcePanel getSourcePanel() {
		return sourcePanel;
	}
		
	/**
	 * Called by the constructor after jbInit.
	 */
	public void init() {}

	@Override
	public boolean dataHasChanged() {
		boolean ret=false;
		if (structure.isValid() && infoPanel!=null) {
			ret = cpInputPanel.dataHasChanged();

			boolean a = sourcePanel.dataHasChanged();
			ret=ret || a;

			a = structureRatioPanel.dataHasChanged();
			ret=ret || a;
			
			a = structureFODocumentPanel.dataHasChanged();
			ret=ret || a;

			a = structureAddressPanel.dataHasChanged();
			ret=ret || a;

			a = structureFunctionPanel.dataHasChanged();
			ret=ret || a;
			
			ret=ret || infoPanel.isDirty(); 

			
		}
		return ret;
	}

	@Override
	public void saveData() {
        try {
            // Saves run in this order; an exception stops the remaining saves, and the tab is then
            // not restored. The info panel is stored only when it is dirty.
            structureAddressPanel.save();
            cpInputPanel.save();
            sourcePanel.save();
            structureRatioPanel.save();
            structureFODocumentPanel.save();
            structureFunctionPanel.save();
            if (infoPanel.isDirty()) {
                infoPanel.store();
            }

            setTab(oldIndex);
         } catch (Exception ex) {ex.printStackTrace();}
    }

    @Override
	public void reload() {
    	// The info panel is not reloaded here. An exception in one sub-panel skips the sub-panels
    	// after it.
    	try {
        	cpInputPanel.reload();
            sourcePanel.reload();
            structureRatioPanel.reload();
            structureFODocumentPanel.reload();
            structureAddressPanel.reload();
            structureFunctionPanel.reload();
            setTab(oldIndex);
       } catch (Exception ex) {ex.printStackTrace();}
    }
    
	public StructurePanel getStructurePanel() {
		return structurePanel;
	}
	public void setStructurePanel(StructurePanel structurePanel) {
		this.structurePanel = structurePanel;
	}
	
	public Structure getStructure() {
		return structure;
	}
    
}
