/*
 * Builds a tabbed editor for one Monitoring record, choosing the set of tabs from the monitoring's
 * type and handing the same Monitoring object to every tab. The full constructor reloads a dirty
 * record, lays out the tab pane with jbInit and then fills it with init; without write permission
 * the main, selection and job tabs are disabled. dataHasChanged asks each created tab whether its
 * input differs, saveData writes the tabs back in a fixed order, and save passes the actual save
 * to the owning MonitoringPanel. The static lastType and lastTabIndex are shared by all instances,
 * so reopening a monitoring of the same type shows the tab last chosen; the tab change handler
 * records that index, initialises the event tab on demand and reloads the limit panels. onJobReady
 * refreshes the events one second later on a background thread.
 */
package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Monitoring.EqChannel.EqChannelPanel;
import frontoffice.Gui.Monitoring.EqSource.EqSourcePanel;
import frontoffice.Gui.Monitoring.MinMaxChannel.MinMaxChannelPanel;
import frontoffice.Gui.Monitoring.MinMaxMeasure.MinMaxMeasurePanel;
import frontoffice.Gui.Monitoring.MinMaxSource.MinMaxSourcePanel;
import frontoffice.Gui.Monitoring.ParaPanel.ChannelCurveParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.ChannelLPParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.ChannelPeakParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.DataGapParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.DifferenceParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.FillParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.GatheringParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.MailStatusParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.MinMaxChannelParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.ReCollectionParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.RelationParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.SensorParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.ValueRangeParaPanel;
import frontoffice.Gui.Monitoring.ParaPanel.ZeroParaPanel;
import frontoffice.Gui.Monitoring.SelectPanel.ChannelMeasureAndSourceSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.ChannelSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.DeviceAndStructureSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.DeviceSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.MeasurePosSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.OPCVariableSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.StructureDataSourceSelectPanel;
import frontoffice.Gui.Monitoring.SelectPanel.StructureFunctionSelectPanel;
import frontoffice.Gui.Monitoring.Template.TemplatePanel;
import frontoffice.Gui.Monitoring.TimeRange.TimeRangePanel;
import frontoffice.Gui.Service.JobInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

/**
 * Eingabemasken-Container f&uuml;r &Uuml;berwachungen
 */
public class MonitoringInputPanel extends DBInputPanel
{
    /**
     * Resource bundle for all tab titles except the two literal "Alarmwerte" titles; it is loaded
     * once for the class, and every key used in init must exist in it or getString throws a
     * MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
    private static final long serialVersionUID = -5936482163035025517L;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Database factory of the shown monitoring, taken in the full constructor and used here only
     * for the licence check that decides whether the job tab is added.
     */
    DBFactory factory = null;
    /**
     * The record every tab edits; it stays null with the default constructor, so init,
     * dataHasChanged and the permission check all rely on the full constructor having set it.
     */
    Monitoring monitoring = null;
    /**
     * Holds all tabs; init builds their order by position, which is why a remembered tab index
     * refers to a position and not to a particular panel.
     */
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    /**
     * Notes tab; init replaces it with a panel bound to the monitoring and always appends it last,
     * and its dirty flag decides in saveData whether store is called.
     */
    ObjectInfoPanel infoPanel = new ObjectInfoPanel();
    /**
     * Parent window handed to the event, template and notes panels that init creates; setFrame
     * only changes this field, so it must run before init to reach those panels.
     */
    JFrame frame = null;

    /**
     * Created by every type branch in init; jPSelect is declared with the base type because its
     * concrete selection panel class depends on the monitoring type, and only these three panels
     * are disabled when the monitoring cannot be written.
     */
    BasicInputPanel jPMain = null;
    DBInputPanel    jPSelect = null;
    JobInputPanel   jPJob = null;

    /**
     * Placeholder that every branch of init replaces with a frame-bound event panel; the tab
     * change handler compares the selected component with this field by identity to start the
     * panel's on-demand initialisation.
     */
    EventPanel      eventPanel = new EventPanel();
    /**
     * Each optional per-type panel stays null unless the init branch for the current type creates
     * it; dataHasChanged and saveData only consult the non-null ones.
     */
    FillParaPanel   fillParaPanel = null;
    ChannelPeakParaPanel channelPeakParaPanel = null;
    ZeroParaPanel        zeroParaPanel = null;
    GatheringParaPanel   gatheringParaPanel = null;
    SensorParaPanel      sensorParaPanel = null;
    DataGapParaPanel     dataGapParaPanel = null;
    MailStatusParaPanel  mailStatusParaPanel = null;
    ReCollectionParaPanel  reCollectionParaPanel = null;
    ChannelLPParaPanel   channelLPParaPanel = null;
    ChannelCurveParaPanel channelCurveParaPanel = null;
    MonitoringPanel      monitoringPanel = null;
    TimeRangePanel       timeRangePanel = null;
    ValueRangeParaPanel  valueRangeParaPanel = null;
    RelationParaPanel    relationParaPanel = null;
    DifferenceParaPanel  differenceParaPanel = null;
    TemplatePanel        templatePanel = null;
    /**
     * minMaxChannelPanel, minMaxMeasurePanel, minMaxSourcePanel, eqSourcePanel and eqChannelPanel
     * are never asked in dataHasChanged nor saved in saveData; they are only reloaded whenever the
     * selected tab changes.
     */
    MinMaxChannelPanel    minMaxChannelPanel = null;
    MinMaxChannelParaPanel minMaxChannelParaPanel = null;
    MinMaxMeasurePanel    minMaxMeasurePanel = null;
    MinMaxSourcePanel     minMaxSourcePanel = null;
    EqSourcePanel         eqSourcePanel = null;
    EqChannelPanel        eqChannelPanel = null;

    /**
     * False while init builds the tabs; adding tabs fires change events, and the handler neither
     * records the index nor initialises the event panel until this turns true.
     */
    boolean         initOK = false;

    
    /**
     *    Default-Konstruktor
     */
    public MonitoringInputPanel()
    {
        // Only lays out the empty tab pane; no tabs are built, since there is no monitoring to
        // choose them from.
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            // A layout failure is only printed; the object is still returned with whatever part of
            // the layout succeeded.
            ex.printStackTrace();
        }
    }
    
    /**
     *   Standard-Konstruktor
     *   @param frame Das verweisende Frame
     *   @param monitoringPanel Das verwendete Panel
     *   @param monitoring Die anzuzeigende &Uuml;berwachung
     */
    public MonitoringInputPanel( JFrame frame, MonitoringPanel monitoringPanel, Monitoring monitoring)
    {
        // These assignments sit before the try block, so a null monitoring makes the getDBFactory
        // call throw out of the constructor instead of being printed.
        this.monitoring = monitoring;
        this.factory = monitoring.getDBFactory();
        this.monitoringPanel = monitoringPanel;
        this.frame = frame;
  
        try
        {
            // A dirty record is reloaded first so that the panels created in init read the stored
            // values rather than earlier unsaved edits.
            if (monitoring.isDirty())
                monitoring.reload();

        	// jbInit has to run before init: it installs the layout and the change listener, and
        	// init adds its tabs to the pane placed there.
        	jbInit();
            // If init throws part-way, initOK stays false, so later tab changes are neither
            // recorded nor start the event panel's initialisation.
            init();
            
            // Read-only records still get every tab, but only the main, selection and job panels
            // are disabled; the parameter, event, template and notes panels stay as built.
            if (!monitoring.canWrite())
            {
                jPMain.disableAll();
                jPSelect.disableAll();
                jPJob.disableAll();
            }
        }
        catch(Exception ex)
        {
            // Any failure during reload or building is printed and the panel remains, possibly
            // with fewer tabs than its type would give.
            ex.printStackTrace();
        }
    }

    /**
     * Replaces only the stored frame; panels that init has already built keep the frame they were
     * given.
     */
    public void setFrame( JFrame frame )
    {
        this.frame = frame;
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        // The listener is registered before init adds any tab, so the first add, which selects tab
        // 0, already produces a change event; initOK keeps that event from overwriting the
        // remembered index.
        jTabbedPane1.addChangeListener(new MonitoringInputPanel_jTabbedPane1_changeAdapter(this));
        this.add(jTabbedPane1,  BorderLayout.CENTER);
    }
    
    /**
     * Type of the monitoring shown by the most recently initialised instance, shared by all
     * instances; starting at -1 makes the first init in a session reset the remembered tab unless
     * a monitoring type itself has that value.
     */
    static int lastType = -1;
    /**
     * Builds the tabs for the monitoring's type. Each branch creates the panels it needs and
     * inserts them at the running index i, so tab positions follow the order of the add calls; the
     * job tab exists only when the licence enables automatic jobs, which moves every later tab
     * down by one. Panels added without an index are appended at the current end, so a tab
     * inserted at i afterwards lands in front of them.
     */
    public void init()
    {
        // Insertion position for the next indexed tab, incremented after each indexed add.
        int i = 0;
        initOK = false;
        // The remembered tab is positional and the tab sets differ between types, so a change of
        // type restarts at the first tab.
        if (monitoring.getType() != lastType)
            lastTabIndex = 0;
        lastType = monitoring.getType();
        
        // With an active job licence this branch gives input 0, parameter 1, selection 2, job 3,
        // events 4, mail template 5 and notes 6; without it the events move to 3 and the template
        // to 4, so a remembered index of 4 then opens the template instead of the events.
        if ( monitoring.getType() == MonitoringType.DATAGAP)
        {
            jPMain = new BasicInputPanel(monitoring);
            // The retry time input is switched off on the main panel for this type, as for mail
            // status and recollection; every other type leaves it as built.
            jPMain.setRetryTimeOff();
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            dataGapParaPanel = new DataGapParaPanel(monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(dataGapParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            // LicenceCheck is asked again in each branch; when it leaves out the job tab, the job
            // panel is still created and is still queried in dataHasChanged and saved in saveData.
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MAIL_STATUS)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPMain.setRetryTimeOff();
            jPSelect = new DeviceSelectPanel(monitoring, 43);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            mailStatusParaPanel = new MailStatusParaPanel(monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(mailStatusParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.RECOLLECTION)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPMain.setRetryTimeOff();
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            reCollectionParaPanel = new ReCollectionParaPanel(monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(reCollectionParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MIN_MAX_CHANNEL)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            // The limit panel exists before the first tab is added, so when that add fires a
            // change event, the handler's reload already reaches it while init is still running.
            minMaxChannelPanel = new MinMaxChannelPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            minMaxChannelParaPanel = new MinMaxChannelParaPanel(monitoring);
            jTabbedPane1.add(minMaxChannelParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            jTabbedPane1.add(minMaxChannelPanel, res.getString("grenzwerte"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            timeRangePanel = new TimeRangePanel(monitoring);
            // Appended without an index at position i, after which the template is inserted at
            // that same position and pushes this tab back; with the job licence the order is input
            // 0, parameter 1, selection 2, limits 3, job 4, events 5, template 6, time range 7 and
            // notes 8.
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.SENSOR_CHANNEL)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MIN_MAX_MEASURE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new MeasurePosSelectPanel(monitoring);
            minMaxMeasurePanel = new MinMaxMeasurePanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            jTabbedPane1.add(minMaxMeasurePanel, res.getString("grenzwerte"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            timeRangePanel = new TimeRangePanel(monitoring);
            // Appended in the same way as in the channel limit branch, so the template inserted
            // next lands in front of this tab.
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MIN_MAX_STRUCTURE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new StructureDataSourceSelectPanel(monitoring);
            minMaxSourcePanel = new MinMaxSourcePanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            jTabbedPane1.add(minMaxSourcePanel, res.getString("grenzwerte"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.EQ_STRUCTURE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new StructureDataSourceSelectPanel(monitoring);
            eqSourcePanel = new EqSourcePanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            // The title is a literal here instead of a bundle key, so it reads the same in every
            // locale.
            jTabbedPane1.add(eqSourcePanel, "Alarmwerte", i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.EQ_CHANNEL)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            eqChannelPanel = new EqChannelPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            jTabbedPane1.add(eqChannelPanel, "Alarmwerte", i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.CHANNEL_STATE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.EWEDEVICE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);            
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.EWEMAIL)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);
            fillParaPanel = new FillParaPanel(monitoring);
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.DEVICE_PEAK)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);            
            fillParaPanel = new FillParaPanel(monitoring);
            jTabbedPane1.add(fillParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.DEVICE_ZERO)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            zeroParaPanel = new ZeroParaPanel(monitoring);
            jTabbedPane1.add(zeroParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.CHANNEL_ZERO)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            zeroParaPanel = new ZeroParaPanel(monitoring);
            jTabbedPane1.add(zeroParaPanel, res.getString("parameter"), i++);  
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.CHANNEL_PEAK)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            channelPeakParaPanel = new ChannelPeakParaPanel(monitoring);
            jTabbedPane1.add(channelPeakParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.DEVICE_GATHERING)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            gatheringParaPanel = new GatheringParaPanel(monitoring);
            jTabbedPane1.add(gatheringParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MIN_MAX_LP_CHANNEL)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            // This parameter panel also receives the container itself, unlike most parameter
            // panels, which get only the monitoring.
            channelLPParaPanel = new ChannelLPParaPanel(this, monitoring);
            jTabbedPane1.add(channelLPParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.MIN_MAX_LP_MEASURE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new MeasurePosSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            channelLPParaPanel = new ChannelLPParaPanel(this, monitoring);
            jTabbedPane1.add(channelLPParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.PROGNOSE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelMeasureAndSourceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            channelCurveParaPanel = new ChannelCurveParaPanel(this, monitoring);
            jTabbedPane1.add(channelCurveParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.OPC_VARIABLE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new OPCVariableSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.VALUERANGE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelMeasureAndSourceSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            valueRangeParaPanel = new ValueRangeParaPanel(monitoring);
            jTabbedPane1.add(valueRangeParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
            // Here the template is inserted before the time range is appended, so the time range
            // follows the template directly and the notes come after it.
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
        }
        else if ( monitoring.getType() == MonitoringType.DEVICE_STRUCTURE_RELATION)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceAndStructureSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            relationParaPanel = new RelationParaPanel(monitoring);
            jTabbedPane1.add(relationParaPanel, res.getString("parameter"), i++); 
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);            
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
        }
        else if ( monitoring.getType() == MonitoringType.DEVICE_STRUCTURE_DIFFERENCE)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new DeviceAndStructureSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            differenceParaPanel = new DifferenceParaPanel(monitoring);
            jTabbedPane1.add(differenceParaPanel, res.getString("parameter"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++); 
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
        }
        else if ( monitoring.getType() == MonitoringType.WOHNUNG)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            templatePanel = new TemplatePanel(frame, monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
            
            jTabbedPane1.add(templatePanel,res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.CHANNEL_MINUS)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new ChannelSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);                    
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
        }
        else if ( monitoring.getType() == MonitoringType.STRUCTURE_FUNCTION)
        {
            jPMain = new BasicInputPanel(monitoring);
            jPSelect = new StructureFunctionSelectPanel(monitoring);
            jPJob = new JobInputPanel(monitoring);
            eventPanel = new EventPanel(frame, monitoring);
            jTabbedPane1.add(jPMain, res.getString("eingabe"), i++);                    
            jTabbedPane1.add(jPSelect, res.getString("auswahl"), i++);                    
            if ( LicenceCheck.getDefault(factory).isAutomaticJobActive())
                jTabbedPane1.add(jPJob, res.getString("job"), i++);
            jTabbedPane1.add(eventPanel, res.getString("ereignisse"), i++);                        
            templatePanel = new TemplatePanel(frame, monitoring);
            jTabbedPane1.add(templatePanel, res.getString("mail_vorlage"), i++);
            timeRangePanel = new TimeRangePanel(monitoring);
            jTabbedPane1.add(timeRangePanel,res.getString("ueberwachungszeitraum"));
        }
        
        // The notes tab is appended at the very end for every type, after any time range tab.
        infoPanel = new ObjectInfoPanel(frame, monitoring);
        jTabbedPane1.add(infoPanel, res.getString("bemerkungen"));
        
        // From here on tab changes are treated as choices of the user and recorded.
        initOK = true;
        
        // Index 0 needs no action because the first added tab is already selected; an index at or
        // beyond the current tab count, left from a larger tab set, is ignored and the first tab
        // stays selected. Selecting here fires a change event that records the same index again
        // and, if the restored tab is the event tab, runs its on-demand initialisation.
        if ( lastTabIndex > 0 &&  lastTabIndex < jTabbedPane1.getComponentCount())
        {
            jTabbedPane1.setSelectedIndex(lastTabIndex);
        }
    }
    
    /**
     * Reports whether any tab's input differs from the stored monitoring. An invalid monitoring
     * returns false without asking any panel; an exception from a panel is printed and the result
     * gathered up to that point is returned.
     */
    public boolean dataHasChanged()
    {
        boolean ret = false;
        if ( monitoring.isValid())
        {
            try
            {
                // Each result goes into changed before it is combined, so every panel's
                // dataHasChanged is called even after an earlier one reported a change; writing
                // ret || panel.dataHasChanged() would skip the later panels.
                ret = jPSelect.dataHasChanged();
                boolean changed = jPMain.dataHasChanged();
                ret = ret || changed;

                /* Es muss abgefragt werden, ob der Job schon existiert */
                if ( ! jPJob.getJob().exists())
                {
                	// For a job not yet stored its own answer is ignored: the call is still made,
                	// and the job is marked dirty only when the selection or main panel changed,
                	// since those are the only results known at this point. For example, a changed
                	// selection marks the new job dirty, while with no change found the flag is
                	// set to false and ret stays false.
                	jPJob.dataHasChanged();
                    jPJob.getJob().setDirty(ret); // Markiere falls anderes geändert
                }
                else
                {
                    // An existing job counts like any other tab.
                    changed = jPJob.dataHasChanged();
                    ret = ret || changed;
                }
                if ( fillParaPanel != null)
                {
                    changed = fillParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( channelPeakParaPanel != null)
                {
                    changed = channelPeakParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( zeroParaPanel != null)
                {
                    changed = zeroParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( sensorParaPanel != null)
                {
                    changed = sensorParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( gatheringParaPanel != null)
                {
                    changed = gatheringParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( dataGapParaPanel != null)
                {
                    changed = dataGapParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( mailStatusParaPanel != null)
                {
                    changed = mailStatusParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( reCollectionParaPanel != null)
                {
                    changed = reCollectionParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( channelLPParaPanel != null)
                {
                    changed = channelLPParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( channelCurveParaPanel != null)
                {
                    changed = channelCurveParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( valueRangeParaPanel != null)
                {
                    changed = valueRangeParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( relationParaPanel != null)
                {
                    changed = relationParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( differenceParaPanel != null)
                {
                    changed = differenceParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( minMaxChannelParaPanel != null)
                {
                    changed = minMaxChannelParaPanel.dataHasChanged();
                    ret = ret || changed;
                }
                if ( timeRangePanel != null)
                {
                    changed = timeRangePanel.dataHasChanged();
                    ret = ret || changed;
                }

                // isDirty is combined with a short-circuit, so once a change has been found the
                // notes and template panels are not asked.
                ret = ret || infoPanel.isDirty();
                if ( templatePanel != null)
                {
                    ret = ret || templatePanel.isDirty();
                }
            }
            catch( Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Writes every created tab back in a fixed order: selection, main, job, the parameter panels,
     * time range, template, then notes only if they are dirty. The first exception is printed and
     * stops the remaining saves, so the panels after the failing one keep their edits unsaved.
     */
    public void saveData()
    {
        try
        {
            jPSelect.saveData();
            jPMain.saveData();
            jPJob.saveData();
        
            if ( fillParaPanel != null)
                fillParaPanel.saveData();
            if ( channelPeakParaPanel != null)
                channelPeakParaPanel.saveData();
            if ( zeroParaPanel != null)
                zeroParaPanel.saveData();
            if ( gatheringParaPanel != null)
                gatheringParaPanel.saveData();
            if ( sensorParaPanel != null)
                sensorParaPanel.saveData();
            if ( dataGapParaPanel != null)
                dataGapParaPanel.saveData();            
            if ( mailStatusParaPanel != null)
                mailStatusParaPanel.saveData();            
            if ( reCollectionParaPanel != null)
                reCollectionParaPanel.saveData();            
            if ( channelLPParaPanel != null)
                channelLPParaPanel.saveData();            
            if ( channelCurveParaPanel != null)
                channelCurveParaPanel.saveData();            
            if ( valueRangeParaPanel != null)
                valueRangeParaPanel.saveData();            
            if ( relationParaPanel != null)
                relationParaPanel.saveData();            
            if ( differenceParaPanel != null)
                differenceParaPanel.saveData();            
            if ( minMaxChannelParaPanel != null)
                minMaxChannelParaPanel.saveData();
            if ( timeRangePanel != null)
                timeRangePanel.saveData();            
            if ( templatePanel != null)
                templatePanel.saveData();
            // Notes are stored only when dirty, unlike the other panels, whose saveData runs
            // unconditionally.
            if ( infoPanel.isDirty())
                    infoPanel.store();
        }
        catch( Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Position of the tab last chosen, shared by all instances through the static field so the
     * next panel opened for the same type starts there; init resets it to 0 on a change of type.
     */
    private static int lastTabIndex = 0;
    public void jTabbedPane1_stateChanged(ChangeEvent e)
    {
        // Changes fired while init is still adding tabs are not recorded, because those select
        // tabs only as a side effect of building.
        if ( initOK)
        {
            lastTabIndex = jTabbedPane1.getSelectedIndex();
            FODebug.p("lastTabIndex:" + lastTabIndex);
        }
        // The identity check matches the eventPanel instance that init placed in the pane; the
        // placeholder from the field initialiser is never added as a tab.
        if ( initOK && jTabbedPane1.getSelectedComponent() == eventPanel)
            try
            {
                // The event panel is initialised on demand when its tab is selected, not
                // when it is created.
                eventPanel.myInit();
            }
            catch( Exception ex)
            {
                ex.printStackTrace();
            }
        // Die Grenzwert- und Alarmwert-Panels neu an die Auswahl anpassen
        if ( minMaxChannelPanel != null)
            minMaxChannelPanel.reload();
        // Like the channel limit reload before it, this and the following reloads run on every tab
        // change, whether or not init has finished and whichever tab was selected, for every limit
        // panel that is not null.
        if ( minMaxMeasurePanel != null)
            minMaxMeasurePanel.reload();
        if ( minMaxSourcePanel != null)
            minMaxSourcePanel.reload();
        if ( eqSourcePanel != null)
            eqSourcePanel.reload();
        if ( eqChannelPanel != null)
            eqChannelPanel.reload();
    }
    
    /**
     * Speichere die gerade angezeigte &Uuml;berwachung
     */
    public void save()
    {
        // Without a MonitoringPanel, as with the default constructor, nothing is saved.
        if ( monitoringPanel != null)
            monitoringPanel.save();
    }
    /**
    * Liefert den Index des letzten Tabs, auf den der Benutzer umgeschaltet hat
    * @return der Tabindex
    */
    public static int getLastTabIndex()
    {
        return lastTabIndex;
    }
    public static void setLastTabIndex(int lastTabIndex)
    {
        // Lets callers choose the tab that the next init opens; init still replaces it with 0 when
        // the type differs from the last one, and ignores values outside the tab count.
        MonitoringInputPanel.lastTabIndex = lastTabIndex;
    }

    /**
     * Pr&uuml;ft den Startzeitpunkt in der Haupteingabe
     */
    public void checkStartTime()
    {
        // Delegates to the main panel, so init must already have created jPMain.
        jPMain.checkStartTime();      	
    }

    /**
     * L&auml;dt die Ereignisse zeitverz&ouml;gert neu
     */
    public void onJobReady()
    {
    	if ( eventPanel != null)
    	{
        	// The reload runs on a new plain thread that first sleeps one second, so the caller
        	// returns at once and the reload happens outside the Swing event thread.
        	Thread t = new Thread()
        	{
        		public void run()
        		{
        			try
        			{
        				sleep(1000); // Warte 1 Sek.
        				// eventPanel is read when the thread wakes, not when it starts, so it
        				// reloads whichever event panel the field holds at that moment.
        				eventPanel.reload();
        			}
        			catch ( Exception e)
        			{
        				// An interruption or a failed reload is only printed; nothing retries.
        				e.printStackTrace();
        			}
        		}
        	};
        	t.start();
    	}
    }
}
