/*
 * Lets the user tick measure positions for a Report in a MediumTreePanel and keeps the report's
 * objects in step with those ticks. The Report constructor builds the tree from the report's
 * DBFactory and marks the report's user objects through init, and reload swaps in a fresh tree the
 * same way. When the tree reports a change, dataHasChanged creates report objects for newly ticked
 * MeasurePos entries and hands the ones no longer ticked to removeAll. saveData then only clears
 * the tree's changed flags.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.MediumTreePanel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tree panel to select measure positions
 *
 * @see MediumTreePanel
 */
public class MPSelectPanel extends DBInputPanel
{
    private static final long serialVersionUID = -1272531853894761579L;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Tree built without a factory; the Report constructor and realReload replace it with one
     * built from the report's factory, while the no-arg constructor lays out this one.
     */
    MediumTreePanel mediumTreePanel = new MediumTreePanel((DBFactory) null);
    DBFactory         factory = null;
    Report                  report = null;

    /**
     * The tree must be rebuilt from the factory before jbInit adds it, and init can only mark the
     * report's objects once that tree is in place; an exception is printed and leaves the panel
     * partly built.
     */
    public MPSelectPanel(Report report)
    {
        this.report = report;
        this.factory = report.getDBFactory();
        try
        {
            mediumTreePanel = new MediumTreePanel(factory);
            jbInit();
            init(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Leaves report and factory null, so only the factory-less tree is laid out.
     */
    public MPSelectPanel()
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
        this.add(mediumTreePanel,  BorderLayout.CENTER);
    }

    /**
     * Wraps realReload in a Thread object and hands it to SwingStarter.start instead of running it
     * on the caller.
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

    /**
     * The old tree is removed before the new one is added, so the CENTER slot holds a single
     * child; revalidate comes last so the layout picks up the swapped component after it has been
     * marked.
     */
    private void realReload()
    {
        this.remove(mediumTreePanel);
        mediumTreePanel = new MediumTreePanel(factory);
        this.add(mediumTreePanel,  BorderLayout.CENTER);
        init(false);
        revalidate();
    }




    /**
     * Passes the report's user objects and the hasChanged flag straight to the tree's mark;
     * failures are printed, not thrown.
     */
    public void init(boolean hasChanged)
    {
        try
        {
            mediumTreePanel.mark(report.userObjects(), hasChanged);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * List-based variant of the sync: new ticks get a report object, ticked positions already in
     * the report are taken out of listOld, and whatever is left in listOld goes to removeAll.
     * Returns the tree's changed flag unchanged.
     */
    @SuppressWarnings("unchecked")
    public boolean dataHasChangedOld()
    {
        boolean ret = mediumTreePanel.isChanged();
        try
        {
            if ( ret )
            {
                DBObjectList<ReportObject>      listOld = report.reportObjects(6);
                DBObjectList<DBObject>       list = new DBObjectList<DBObject>();
                Iterator                  it = mediumTreePanel.getCheckedUserObjects().iterator();
                Object                    o = null;
                MeasurePos                measurePos = null;
                ReportObject              reportObject = null;
                int                  sortNo = 0;

                while ( it.hasNext() )
                {
                    o = it.next();
                    if ( o instanceof MeasurePos )
                    {
                        measurePos = (MeasurePos)o;
                        if ( !report.containsReportObject(measurePos) )
                        {
                            reportObject = report.createReportObject();
                            reportObject.setName(measurePos.getName());
                            reportObject.setDBObject(measurePos);
                        }
                        else
                            list.add(measurePos);

                    }
                }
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
        } catch (Exception ex)  {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Map-based sync keyed by object id. Example: report objects exist for ids 10 and 20 and the
     * user ticks 20 and 30, so a report object is created for 30, id 10 lands in toRemove, and id
     * 20 is left as is.
     */
    @Override
    public boolean dataHasChanged()
    {
        boolean ret = mediumTreePanel.isChanged();
        try
        {
            if ( ret )
            {
                // mapOld is keyed by each report object's getObjectID, which is matched below
                // against getid of the ticked tree objects.
                HashMap<Long,ReportObject>      mapOld = new HashMap<Long,ReportObject>();
                HashMap<Long,DBObject>             mapNew = new HashMap<Long,DBObject>();

                DBObjectList<ReportObject>      list = report.reportObjects(6);
                Iterator                  itList = list.iterator();
                ReportObject              r = null;
                while ( itList.hasNext() )
                {
                    r = (ReportObject)itList.next();
                    mapOld.put(r.getObjectID(), r);
                }

                Iterator                  it = mediumTreePanel.getCheckedUserObjects().iterator();
                Object                    o = null;
                MeasurePos                measurePos = null;
                ReportObject              reportObject = null;

                while ( it.hasNext() )
                {
                    o = it.next();
                    if ( o instanceof MeasurePos )
                    {
                        measurePos = (MeasurePos)o;
                        reportObject = mapOld.get(measurePos.getid());
                        // Every ticked id is recorded, including those that already had a report
                        // object, so the removal pass keeps them.
                        mapNew.put(((DBObject)o).getid(), measurePos);

                        if (  reportObject == null )
                        {
                            reportObject = report.createReportObject();
                            reportObject.setName(measurePos.getName());
                            reportObject.setDBObject(measurePos);
                        }
                    }
                }

                DBObjectList<DBObject>      toRemove = new DBObjectList<DBObject>();
                Long                  oID;
                // Any old id missing from mapNew is no longer ticked, so its report object is
                // collected for removal.
                for ( Object obj : mapOld.keySet())
                {
                    oID = (Long)obj;
                    if ( mapNew.get(oID) == null )
                        toRemove.add(mapOld.get(oID));
                }
                toRemove.removeAll();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The tree's changed flag is returned even when the sync above threw and was printed.
        return ret;
    }



    /**
     * Only resets the tree's changed flags; unlike MonitoringSelectPanel it does not call
     * report.store here.
     */
    @Override
    public void saveData()
    {
        try
        {
            mediumTreePanel.setAllUnchanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
