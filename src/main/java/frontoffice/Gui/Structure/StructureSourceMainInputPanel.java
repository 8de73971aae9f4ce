/*
 * Tabbed editor for one structure data source, with tabs for general parameters, chart, measuring
 * point (only when the source has a measure position) and remarks. The private constructor reloads
 * a dirty source, builds the child panels and then calls jbInit, which adds them as tabs. A static
 * tab index is shared by all instances, so a newly opened editor shows the tab last selected in
 * any editor, or the first tab if it has fewer tabs. dataHasChanged and saveData combine the
 * parameter, measuring point and remarks panels, and lostFocus passes on to the chart panel on its
 * own thread.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Structure.SourceChart.StructureSourceChartPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StructureSourceMainInputPanel extends DBInputPanel {
    private static final long serialVersionUID = -6516591443287364748L;
    BorderLayout borderLayout1 = new BorderLayout();  
    DBFactory factory = null;
    StructureDataSource structureDataSource = null;
    
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    StructureSourceParaPanel structureSourceParaPanel = null;
    StructureSourceChartPanel structureSourceChartPanel = null;
    StructureSourceMeasurePanel structureSourceMeasurePanel = null;
    ObjectInfoPanel infoPanel = null;
    JFrame frame = null;

    
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    
    StructurePanel structurePanel = null;
    
    /**
     * Default constructor
     */
    public StructureSourceMainInputPanel() {
        try {
                jbInit();
            } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All construction happens in the constructor; init() does nothing here, and the thread only
     * runs it.
     */
    public static StructureSourceMainInputPanel create(final StructurePanel structurePanel, final JFrame frame, final StructureDataSource structureDataSource) {
        final StructureSourceMainInputPanel ret = new StructureSourceMainInputPanel(structurePanel, frame, structureDataSource);
        
	    Thread t = new Thread() {
	        public void run() {
	            ret.init();
	        }
	    };
	    
	    t.start();
	    
        try {
            // Waits at most one second for the thread, then returns the panel in any case.
            t.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
	    return ret;
    	
    }
    
    private StructureSourceMainInputPanel(StructurePanel structurePanel, JFrame frame, StructureDataSource structureDataSource) {
        this.frame = frame;
        this.structurePanel = structurePanel;    
        this.structureDataSource = structureDataSource;
        factory = structureDataSource.getDBFactory();
    
        try {
            // Reloading before the child panels are built lets them read current data from the
            // source.
            if (structureDataSource.isDirty()) structureDataSource.reload();
            structureSourceChartPanel = new StructureSourceChartPanel(frame, structureDataSource);
            
            structureSourceParaPanel = new StructureSourceParaPanel(frame,this, structureDataSource);
            // The measuring point panel exists only when the source has a measure position; jbInit
            // uses the same test, so the tab order is parameters 0, chart 1, measuring point 2 if
            // present, remarks last.
            if (structureDataSource.getMeasurePos() != null) structureSourceMeasurePanel = StructureSourceMeasurePanel.create(frame,this, structureDataSource);
            jbInit();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }   
    }
    
    public void setFrame(JFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Stays false until the first tab change event has been seen.
     */
    boolean isInit = false;
    
    void jbInit() throws java.lang.Exception {
      
        this.setLayout(borderLayout1);
        
        // remember the selected tab, ignoring the first change caused by adding the tabs
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                if (isInit) oldIndex = jTabbedPane1.getSelectedIndex();
                else isInit = true;
            }
        });
        
        this.add(jTabbedPane1,BorderLayout.CENTER);
        
        jTabbedPane1.add(structureSourceParaPanel,res.getString("allgemein"));
        jTabbedPane1.add(structureSourceChartPanel,res.getString("chart"));
        if (structureDataSource.getMeasurePos() != null) jTabbedPane1.add(structureSourceMeasurePanel, res.getString("messstelle"));
        infoPanel = ObjectInfoPanel.create(frame,structureDataSource);
        jTabbedPane1.addTab(res.getString("bemerkungen"), infoPanel);
     
        // Reopens the tab remembered from the last editor.
        setTab(oldIndex);
 

    }
    /**
     * Static, so one value is shared by all editors; it starts at 1, the chart tab.
     */
    static int oldIndex = 1;
    
    public void setTab(int index) {
        jTabbedPane1.invalidate();
        // Falls back to the first tab when the index does not exist; e.g. index 3 (remarks with a
        // measuring point tab) on a source without measure position, which has 3 tabs, selects 0.
        if (jTabbedPane1.getTabCount() > index) { 
            jTabbedPane1.setSelectedIndex(index);
            oldIndex = index;
        } else {
            jTabbedPane1.setSelectedIndex(0);
            oldIndex = 0;
            
        }
        
        jTabbedPane1.validate();
    }

    public void reloadTab() {
        jTabbedPane1.invalidate();
        // Unlike setTab, the remembered index is used here without comparing it to the tab count.
        jTabbedPane1.setSelectedIndex(oldIndex);
        jTabbedPane1.validate();
    }

	
	public StructureSourceParaPanel getStructureSourceParaPanel() {
	    return structureSourceParaPanel;
	}
	
	public void init() {
	}

    public boolean dataHasChanged() {
        boolean ret = false;
   
        ret = structureSourceParaPanel.dataHasChanged();
        FODebug.p("structureDataSource: "+structureDataSource.isDirty());
        
        if (structureSourceMeasurePanel != null) {
            // When the parameters changed, the possibly new measure type is passed to the
            // measuring point panel before that panel is asked about its own changes.
            if (ret) {
                try {
                    MeasureType measuretype = structureSourceParaPanel.getStructureDataSource().getMeasureType();
                    if (measuretype != null) structureSourceMeasurePanel.setMeasuretype(measuretype);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The non-short-circuit |= makes sure the measuring point panel's dataHasChanged
            // always runs, so the type update above always reaches it.
            ret |= structureSourceMeasurePanel.dataHasChanged();
            
        }
        
        // The remarks panel is checked only if nothing else has changed.
        ret = ret || infoPanel.isDirty();
        FODebug.println("Ret:"+ret);
        return ret;
    }
    
    public void saveData() {   
        try {
            // Saves in the order parameters, measuring point, remarks; an exception in one step
            // skips the steps after it.
            structureSourceParaPanel.saveData();
       
            
            if (structureSourceMeasurePanel != null) structureSourceMeasurePanel.saveData();
            if (infoPanel != null && infoPanel.isDirty()) infoPanel.store();

                    
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }
  
    public void reload() {
        try {
            // Only the parameter panel is reloaded.
            structureSourceParaPanel.reload();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public StructurePanel getStructurePanel() {
        return structurePanel;
    }

    public void setStructurePanel(StructurePanel structurePanel) {
        this.structurePanel = structurePanel;
    }
    
    public void lostFocus() {
        if (structureSourceChartPanel != null) {
            // The chart panel's lostFocus runs on its own named thread, so the caller does not
            // wait for it.
            Thread t = new Thread("SourceMainPanelLostFocus") {
                 public void run() {
                     structureSourceChartPanel.lostFocus();
                 }
            };
            t.start();
        }
    }


    public StructureDataSource getStructureDataSource() {
        return structureDataSource;
    }
}
