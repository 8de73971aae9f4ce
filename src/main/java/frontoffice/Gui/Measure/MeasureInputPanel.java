/*
 * Builds the tabbed editor for one measure position: the main constructor reloads the MeasurePos,
 * creates one sub-panel per aspect and adds them as tabs in a fixed order. dataHasChanged,
 * saveData and reload fan out to a set of these sub-panels, so the container acts as a single
 * input panel. Address, structure and device locations are pushed only into the incoming and
 * outgoing panels. The selected tab is kept in the static oldIndex, so a new panel of this type
 * reopens on the tab last selected in any instance. When the position is not writable, the editing
 * sub-panels are disabled after construction.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.FocusInterface;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.Communication.URLPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Measure.Chart.MPChartPanel;
import frontoffice.Gui.Measure.Factor.MPFactorInputPanel;
import frontoffice.Gui.Measure.MPCache.MPCachePanel;
import frontoffice.Gui.Measure.MPTimeRange.MPTimeRangePanel;
import frontoffice.Gui.Measure.RelDevices.DeviceRelPanel;
import frontoffice.Gui.Security.RightPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MeasureInputPanel extends DBInputPanel {
    private static final long serialVersionUID = 3966431121735625113L;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

    BorderLayout borderLayout1 = new BorderLayout();

    DBFactory factory = null;

    MeasurePos measurePos = null;

    JTabbedPane jTabbedPane1 = new JTabbedPane();

    MPInputPanel jPMain = null;

    MPInOutPanel jPIn = new MPInOutPanel();

    MPInOutPanel jPOut = new MPInOutPanel();

    MPChartPanel mpChartPanel = null;

    MPContractPanel jPContract = new MPContractPanel();

    MPTimeRangePanel jPMPTimeRangePanel = new MPTimeRangePanel();

    MPControlPanel jPControl = new MPControlPanel();

    MPCachePanel jPCache = new MPCachePanel();

    MPFactorInputPanel mpFactorPanel = null;

    MPTimeDifPanel jPTimeDif = new MPTimeDifPanel();

    DeviceRelPanel deviceRelPanel = null;

    ObjectInfoPanel infoPanel = new ObjectInfoPanel();

    RightPanel rightPanel = null;

    URLPanel urlPanel = null;

    DBObjectList<DeviceLocation> list = null;

    JFrame frame = null;

    JDialog dialog = null;

    Address address = null;

    Structure structure = null;

    // last selected tab, shared across instances
    static int oldIndex = 0;

    /**
     * Only lays out the tabs with the field defaults; no measure position is attached, so fields
     * set only by the main constructor stay null.
     */
    public MeasureInputPanel() {
	try {
	    jbInit();
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * measurePos must be non-null because it is dereferenced before the try block. Any exception
     * while building is only printed, which can leave later sub-panels at their default or null
     * values.
     */
    public MeasureInputPanel(JFrame frame, JDialog dialog,
			     MeasurePos measurePos,
			     boolean chartActive, boolean helpActive) {
	this.measurePos = measurePos;
	factory = measurePos.getDBFactory();
	this.frame = frame;
	this.dialog = dialog;
	try {
	    // The position is reloaded before any sub-panel is created, so each one is built from the
	    // current stored state.
	    measurePos.reload();
	    jPMain = new MPInputPanel(frame, measurePos, helpActive);
	    // The chart button is disabled here, but the chart tab is still added in jbInit.
	    if (!chartActive) jPMain.disableChartButton();
	    jPIn = new MPInOutPanel(frame, dialog, measurePos, true);
	    jPOut = new MPInOutPanel(frame, dialog, measurePos, false);
	    jPContract = new MPContractPanel(frame, measurePos);
	    jPMPTimeRangePanel = new MPTimeRangePanel(frame, measurePos);
	    jPControl = new MPControlPanel(frame, measurePos);
	    jPCache = new MPCachePanel(frame, measurePos);
	    jPTimeDif = new MPTimeDifPanel(frame, measurePos);
	    mpFactorPanel = new MPFactorInputPanel(frame, measurePos);
	    mpChartPanel = new MPChartPanel(frame, measurePos);
	    infoPanel = ObjectInfoPanel.create(this.frame, measurePos);
	    rightPanel = RightPanel.create(measurePos);
	    urlPanel = new URLPanel(measurePos);
	    deviceRelPanel = new DeviceRelPanel(frame, measurePos);
	    jbInit();
	    init();
	    if (!measurePos.canWrite()) {
		jPMain.disableAll();
		jPIn.disableAll();
		jPOut.disableAll();
		jPContract.disableAll();
		jPControl.disableAll();
		jPTimeDif.disableAll();
		infoPanel.disableAll();
		jPCache.disableAll();
		jPMPTimeRangePanel.disableAll();
		mpFactorPanel.disableAll();
		rightPanel.disableAll();
	    }
	}
	catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * The list is kept here and handed to the incoming and outgoing panels, which are the only
     * consumers in this class.
     */
    public void setDeviceLocations(DBObjectList<DeviceLocation> list) {
	this.list = list;
	jPIn.setDeviceLocations(list);
	jPOut.setDeviceLocations(list);
    }

    /**
     * Only direct children are disabled, which here is the tabbed pane; Swing's setEnabled does
     * not cascade into the components inside the tabs.
     */
    public void disableAll() {
	Component[] c = this.getComponents();
	for (Component element : c) {
	    if (element instanceof JComponent) {
		((JComponent) element).setEnabled(false);
	    }
	}
    }

    /**
     * Component initialization
     */
    void jbInit() throws Exception {
	// The tab order fixed here is what oldIndex and setTab indices refer to. Reordering tabs
	// changes which tab a stored index reopens.
	setLayout(borderLayout1);
	this.setMinimumSize(new Dimension(30, 330));
	this.add(jTabbedPane1, BorderLayout.CENTER);
	jTabbedPane1.add(jPMain, res.getString("allgemein"));
	jTabbedPane1.add(jPIn, res.getString("eingehend"));
	jTabbedPane1.add(jPOut, res.getString("ausgehend"));
	jTabbedPane1.add(mpChartPanel, res.getString("chart"));
	jTabbedPane1.add(jPContract, res.getString("vertraege"));
	jTabbedPane1.add(jPControl, res.getString("parameter"));
	jTabbedPane1.add(jPTimeDif, res.getString("timedif"));
	jTabbedPane1.add(jPMPTimeRangePanel, "Zeitfenster");
	jTabbedPane1.add(mpFactorPanel, "Faktoren");
	jTabbedPane1.add(infoPanel, res.getString("bemerkungen"));
	jTabbedPane1.add(rightPanel, res.getString("rechte"));
	jTabbedPane1.add(urlPanel, res.getString("web"));
	jTabbedPane1.add(deviceRelPanel, res.getString("verwendete_geraete"));
	jTabbedPane1.add(jPCache, "Cache");
	// Restores the last selected tab before the change listener is registered, so this selection
	// does not fire the listener.
	setTab(oldIndex);
	init();
    }

    /**
     * Lets the listener skip recording the first change event it receives, so only later tab
     * switches update oldIndex.
     */
    boolean isInit = true;

    /**
     * Registers a listener that records the selected tab into the shared oldIndex and gives focus
     * to the new tab when it implements FocusInterface. Each call adds another listener.
     */
    public void init() {
	jTabbedPane1.addChangeListener(new ChangeListener() {
	    public void stateChanged(ChangeEvent arg0) {
		if (!isInit) {
		    oldIndex = jTabbedPane1.getSelectedIndex();
		}
		else {
		    isInit = false;
		}
		if (jTabbedPane1.getSelectedComponent() instanceof FocusInterface) {
		    FocusInterface m =
			(FocusInterface) jTabbedPane1.getSelectedComponent();
		    m.getFocus();
		}
	    }
	});
    }

    /**
     * Returns false without asking any panel when the position is not valid. Each result is stored
     * in a before it is ORed, so every listed panel is queried even after one reports a change. On
     * an exception, the flags gathered so far are returned.
     */
    public boolean dataHasChanged() {
	boolean ret = false;
	if (measurePos.isValid()) {
	    try {
		ret = jPMain.dataHasChanged();
		boolean a = jPIn.dataHasChanged();
		ret = ret || a;
		a = jPOut.dataHasChanged();
		ret = ret || a;
		a = jPContract.dataHasChanged();
		ret = ret || a;
		a = jPControl.dataHasChanged();
		ret = ret || a;
		a = jPTimeDif.dataHasChanged();
		ret = ret || a;
		a = jPCache.dataHasChanged();
		ret = ret || a;
		a = jPMPTimeRangePanel.dataHasChanged();
		ret = ret || a;
		// Because of ||, isDirty on the info panel runs only if no earlier panel reported a
		// change.
		ret = ret || infoPanel.isDirty();
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	return ret;
    }

    public void setMeasureType(MeasureType measureType) {
	jPMain.setMeasureType(measureType);
    }

    /**
     * Panels save in sequence. The first exception skips all remaining saves and is shown to the
     * user in a message dialog.
     */
    public void saveData() {
	try {
	    jPMain.saveData();
	    jPIn.saveData();
	    jPOut.saveData();
	    jPContract.saveData();
	    jPTimeDif.saveData();
	    jPMPTimeRangePanel.saveData();
	    DBObjectList<MPDataSource> list = measurePos.mpDataSources();
	    // tank formulas without a max value get default min/max limits
	    if (list.size() > 0 && (int) measurePos.getMaxValue() == 0) {
		MPDataSource m = list.get(list.size() - 1);
		if (m.getFormula() != null &&
		    m.getFormula().indexOf("Tank100Tsd") >= 0) {
		    // A formula containing Tank100Tsd sets the limits to 0 to 100000, and one containing
		    // only Tank10Tsd sets them to 0 to 10000. The values go through the control panel, and
		    // its dataHasChanged and saveData calls carry them along with the user's input.
		    jPControl.setMinValue("0");
		    jPControl.setMaxValue("100000");
		    jPControl.dataHasChanged();
		}
		else if (m.getFormula() != null &&
			 m.getFormula().indexOf("Tank10Tsd") >= 0) {
		    jPControl.setMinValue("0");
		    jPControl.setMaxValue("10000");
		    jPControl.dataHasChanged();
		}
	    }
	    jPControl.saveData();
	    jPCache.saveData();
	    mpFactorPanel.saveData();
	    // The info panel is stored only when dirty, unlike the other panels, which are saved
	    // unconditionally.
	    if (infoPanel.isDirty()) {
		infoPanel.store();
	    }
	}
	catch (Exception ex) {
	    JOptionPane.showMessageDialog(this, ex.getMessage());
	    ex.printStackTrace();
	}
    }

    public String getMeasurePosName() {
	return jPMain.getMeasurePosName();
    }

    /**
     * Refreshes five sub-panels: main, incoming, outgoing, contract and cache. An exception stops
     * the remaining reloads and is only printed.
     */
    public void reload() {
	try {
	    jPMain.reload();
	    jPIn.reload();
	    jPOut.reload();
	    jPContract.reload();
	    jPCache.reload();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The null checks guard the incoming and outgoing panels before the value is forwarded to
     * them.
     */
    public void setAddress(Address address) {
	this.address = address;
	if (jPIn != null) {
	    jPIn.setAddress(address);
	}
	if (jPOut != null) {
	    jPOut.setAddress(address);
	}
    }

    public Structure getStructure() {
        return structure;
    }

    public void setStructure(Structure structure) {
	this.structure = structure;
	if (jPIn != null) {
	    jPIn.setStructure(structure);
	}
	if (jPOut != null) {
	    jPOut.setStructure(structure);
	}
    }

    /**
     * An index at or beyond the tab count is ignored, leaving the current selection and oldIndex
     * unchanged. Focus is still given to whichever tab is then selected.
     */
    public void setTab(int index) {
	jTabbedPane1.invalidate();
	if (index < jTabbedPane1.getComponentCount()) {
	    jTabbedPane1.setSelectedIndex(index);
	    oldIndex = index;
	}
	if (jTabbedPane1.getSelectedComponent() instanceof FocusInterface) {
	    FocusInterface m =
		(FocusInterface) jTabbedPane1.getSelectedComponent();
	    m.getFocus();
	}
	jTabbedPane1.validate();
    }
}
