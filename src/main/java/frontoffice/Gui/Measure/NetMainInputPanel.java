/*
 * Builds the tabbed editor for one Net: the general input tab is always present, while the rights,
 * remark and balance tabs are added only when the net is readable, and the balance tab only in
 * debug mode. The full constructor creates every sub-panel first and then lays them out in jbInit,
 * so the order of those steps matters. The static oldIndex is shared by all instances, so a newly
 * opened editor reselects the tab last chosen in any editor. Change checks and saving cover only
 * the input panel and the remark panel; the rights and balance panels are not consulted.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Net;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.Structure.Balance.BalancePanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dies Panel faßt alle Panel zusammen, die notwendig sind um ein
 * Netz zu bearbeiten. Es ist ein TabbedPane und enthält die
 * einzelnen Panels, z.B. für Allgemeine Eingaben, Rechte, Bemerkung etc.
 */
public class NetMainInputPanel extends DBInputPanel {
	private static final long serialVersionUID = -6516591443287364748L;
    /**
     * Source of the localized tab titles looked up in jbInit.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	MeasurePanel measurePanel = null;

	DBFactory factory = null;
	Net net = null;
	
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	NetInputPanel netInputPanel = new NetInputPanel();

	JFrame frame = null;
	
	/**
	 * Info-Panel für den Kommentar
	 */
	ObjectInfoPanel infoPanel=null;
	
	/**
	 * Rechte Panel
	 */
	RightPanel rightPanel = null;
	
	/**
	 * Bilanz Panel
	 */
	BalancePanel balancePanel = null;

	public NetMainInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * <LI>Erzeugt alle Panel manuell</LI>
	 * @param measurePanel
	 * @param frame
	 * @param net
	 */
	public NetMainInputPanel(MeasurePanel measurePanel, JFrame frame, Net net) {
		this.frame = frame;
		this.measurePanel = measurePanel;
		this.net = net;
		factory = net.getDBFactory();
		
		try{
			// wenn nötig sofort neu laden
			if(net.isDirty()) {
				// The reload comes before any sub-panel is built, so each tab is filled from the
				// refreshed state of the net.
				net.reload();
			}
			
			
			/**
			 * Input Panel
			 */
			netInputPanel = new NetInputPanel(frame, net);
			
			/** 
			 * Rechte Panel
			 */
			rightPanel = RightPanel.create( net );
			/**
			 * Bemerkungs Panel
			 */
			infoPanel = ObjectInfoPanel.create(frame, net);
			
			
			balancePanel = new BalancePanel(frame, net);
			
			// All four panels must exist before jbInit, because jbInit adds them to the tabs; init
			// has an empty body.
			jbInit();
			
			init();
			
			// A net that is not writable keeps its tabs visible, but the input, rights and remark
			// panels are locked; the balance panel is not disabled.
			if(!net.canWrite()) {
				netInputPanel.disableAll();
				infoPanel.disableAll();
				rightPanel.disableAll();		
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
		
	}
	
	/**
	 * Adding the first tab selects it and fires a change event; this flag lets that one event pass
	 * without overwriting the remembered index with 0.
	 */
	boolean isInit = true;
	void jbInit() throws Exception	{
		setLayout(borderLayout1);
		jTabbedPane1.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				if(!isInit) oldIndex = jTabbedPane1.getSelectedIndex();
				else isInit = false;
				
			}});
		
		add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(netInputPanel, NetMainInputPanel.res.getString("allgemein"));
		
		if(net.canRead()){
			jTabbedPane1.add(rightPanel, NetMainInputPanel.res.getString("rechte"));
			jTabbedPane1.add(infoPanel, NetMainInputPanel.res.getString("bemerkung"));
			
			if(FODebug.show()) {
				jTabbedPane1.add(balancePanel, NetMainInputPanel.res.getString("bilanzen"));
			}
		}
		
		// The remembered index may come from an editor with more tabs, for example oldIndex 2 for
		// a net that is not readable and so has only one tab, and then it falls back to 0.
		setTab(oldIndex < jTabbedPane1.getTabCount() ? oldIndex : 0);
	}

	/**
	 * Static, so the selected tab is remembered across instances; setTab and the change listener
	 * keep it current.
	 */
	static int oldIndex=0;
	public void setTab( int index ) {
		jTabbedPane1.invalidate();
		jTabbedPane1.setSelectedIndex( index );
		oldIndex = index;
		jTabbedPane1.validate();		
	}

	/**
	 * Reselects the remembered tab without changing it, and wraps the change in
	 * invalidate/validate the same way setTab does.
	 */
	public void reloadTab( ) {
		jTabbedPane1.invalidate();
		jTabbedPane1.setSelectedIndex( oldIndex );
		jTabbedPane1.validate();		
	}

	public void init(){
	}
	
	/**
	 * An invalid net always reports no changes; otherwise the result is true if the input panel
	 * reports changes or the remark panel is dirty.
	 */
	public boolean dataHasChanged(){
		boolean ret = false;
		if(net.isValid()){
			ret = netInputPanel.dataHasChanged();
			ret = ret  || infoPanel.isDirty();
		}
		
		return ret;
	}

	/**
	 * <LI>Speichert alle Datahaltungsobjekte</LI>
	 */
	public void saveData( ){
		// The input panel is saved unconditionally and the remark panel only when dirty;
		// exceptions are printed and not passed on, so the caller cannot tell that a save failed.
		try {
			netInputPanel.save();
			if(infoPanel.isDirty()) infoPanel.store();
			
		}catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	
	/**
	 * <LI>lädt alle Datahaltungsobjekte neu</LI>
	 */
	public void reload(){
		try {
			// Only the input panel is reloaded; the rights, remark and balance panels keep their
			// state.
			netInputPanel.reload();
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MeasurePanel getMeasurePanel() {
		return measurePanel;
	}


}
