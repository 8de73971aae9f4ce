/*
 * Lets the user tick monitorings for a Report in a MonitoringTreePanel and writes the ticks back
 * into the report. The Report constructor builds the tree from the report's DBFactory and marks
 * the report's user objects, and reload rebuilds it through SwingStarter. dataHasChanged syncs
 * report objects when the tree reports a change, and saveData stores the report and then clears
 * the tree's flags.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.MonitoringTreePanel;

import java.awt.BorderLayout;
import java.util.Iterator;

/**
 * Tree panel to select monitorings
 *
 * @see MonitoringTreePanel
 */
public class MonitoringSelectPanel extends DBInputPanel
{
    private static final long serialVersionUID = -5798535669628419504L;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Tree built with a null factory; the Report constructor and realReload replace it.
     */
    MonitoringTreePanel monitoringTreePanel = new MonitoringTreePanel((DBFactory) null);
    DBFactory           factory = null;
    Report              report = null;

    public MonitoringSelectPanel(Report report)
    {
        this.report = report;
        this.factory = report.getDBFactory();
        try
        {
            monitoringTreePanel = new MonitoringTreePanel(factory);
            jbInit();
            init(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public MonitoringSelectPanel()
    {
        try
        {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.add(monitoringTreePanel,  BorderLayout.CENTER);
    }

    /**
     * Runs realReload inside a Thread object handed to SwingStarter.start rather than on the
     * caller.
     */
    @Override
    public void reload() {
        Thread t = new Thread()
        {
        @Override
        public void run()
            {
                realReload();
            }
        };
        SwingStarter.start(t);
    }

    private void realReload()
    {
        this.remove(monitoringTreePanel);
        monitoringTreePanel = new MonitoringTreePanel(factory);
        this.add(monitoringTreePanel,  BorderLayout.CENTER);
        init(false);
        revalidate();
    }




    public void init(boolean hasChanged)
    {
        try
        {
            monitoringTreePanel.mark(report.userObjects(), hasChanged);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * List-based sync. Example: listOld holds report objects for monitorings A and B and the user
     * ticks A and C; C gets a new report object, A's entry is taken out of listOld, and only B is
     * left for removeAll.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean dataHasChanged()
    {
        boolean ret = monitoringTreePanel.isChanged();
        try
        {
            if ( ret )
            {
                DBObjectList<ReportObject>      listOld = report.reportObjects(36);
                DBObjectList<DBObject>       list = new DBObjectList<DBObject>();
                Iterator                  it = monitoringTreePanel.getCheckedUserObjects().iterator();
                Object                    o = null;
                Monitoring                monitoring = null;
                ReportObject              reportObject = null;
                int                  sortNo = 0;

                while ( it.hasNext() )
                {
                    o = it.next();
                    if ( o instanceof Monitoring )
                    {
                        monitoring = (Monitoring)o;
                        // Already-present monitorings are collected so their report objects can be
                        // spared from removal below.
                        if ( !report.containsReportObject(monitoring) )
                        {
                            reportObject = report.createReportObject();
                            reportObject.setName(monitoring.getName());
                            reportObject.setDBObject(monitoring);
                        }
                        else
                            list.add(monitoring);
                    }
                }
                // listOld.remove only spares an entry when getReportObject returns an object that
                // listOld itself holds.
                DBObject db;
                Iterator itList = list.iterator();
                while ( itList.hasNext() )
                {
                    db = (DBObject)itList.next();
                    reportObject = report.getReportObject(db);

                    if ( reportObject != null )
                        listOld.remove(reportObject);
                }
                listOld.removeAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The report is stored before the flags are reset; if store throws, setAllUnchanged is
     * skipped, so the tree still reports a change.
     */
    @Override
    public void saveData()
    {
        try
        {
            report.store();
            monitoringTreePanel.setAllUnchanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
