/*
 * Lets the user tick structure data sources for a Report in a StructureDataSourceTreePanel and
 * keeps the report's objects in step with the ticks. init marks the report's user objects and
 * attaches a mouse listener that opens FilterSourceDialog on clicks with any button other than the
 * first. openFilterDialog first syncs the current ticks through saveCurrentTree, then adds report
 * objects for the sources chosen in the dialog and re-marks the tree. dataHasChanged does the
 * id-based sync and saveData clears the tree's flags.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.StructureDataSourceTreePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tree panel to select structure data sources
 *
 * @see StructureDataSourceTreePanel
 */
public class StructureDataSourceSelectPanel extends DBInputPanel
{
    private static final long serialVersionUID = -2344648419544252375L;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Tree built with a null factory; the Report constructor and realReload replace it with one
     * from the report's factory.
     */
    StructureDataSourceTreePanel structureTreePanel = new StructureDataSourceTreePanel((DBFactory) null);
    DBFactory        factory = null;
    Report           report = null;
    /**
     * Remembers which tree already got the mouse listener, so repeated init calls from realReload
     * and openFilterDialog add it only once per tree instance.
     */
    private StructureDataSourceTreePanel listenedTreePanel = null;

    /**
     * The tree must be built from the factory before jbInit adds it, and init needs that tree to
     * mark and to hook the listener.
     */
    public StructureDataSourceSelectPanel(Report report)
    {
        this.report = report;
        this.factory = report.getDBFactory();
        try
        {
            structureTreePanel = new StructureDataSourceTreePanel(factory);
            jbInit();
            init(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public StructureDataSourceSelectPanel()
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
        this.add(structureTreePanel,  BorderLayout.CENTER);
    }

    /**
     * Hands realReload to SwingStarter.start wrapped in a Thread object.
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
     * A new tree instance differs from listenedTreePanel, so the init call here also attaches the
     * right-click listener to it.
     */
    private void realReload()
    {
        this.remove(structureTreePanel);
        structureTreePanel = new StructureDataSourceTreePanel(factory);
        this.add(structureTreePanel,  BorderLayout.CENTER);
        init(false);
        revalidate();
    }


    /**
     * report.setObjectChanged is called before marking; the tooltip tells users to use the right
     * mouse button to choose a measure type.
     */
    public void init(boolean hasChanged)
    {
        try
        {
          report.setObjectChanged();
          structureTreePanel.mark(report.userObjects(), hasChanged);
          structureTreePanel.getTree().setToolTipText("Rechte Maustaste f\u00fcr Messtypwahl");
          if ( listenedTreePanel != structureTreePanel )
          {
          listenedTreePanel = structureTreePanel;
          structureTreePanel.getTree().addMouseListener(new MouseAdapter()
          {
            @Override
            public void mouseClicked(MouseEvent arg0) {
              // Any button other than BUTTON1, including the middle one, opens the filter dialog.
              if (arg0.getButton() != MouseEvent.BUTTON1)
                openFilterDialog();
              }
            }
          );
          }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same id-based sync as MPSelectPanel. Example: report objects exist for ids 5 and 7 and the
     * user ticks 7 and 9; 9 gets a new report object, 5 goes to toRemove and 7 stays. The result
     * is also printed via FODebug.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean dataHasChanged()
    {
        boolean ret = structureTreePanel.isChanged();
        try
        {
            if ( ret )
            {
               HashMap<Long,ReportObject>      mapOld = new HashMap<Long,ReportObject>();
                HashMap<Long,DBObject>             mapNew = new HashMap<Long,DBObject>();

                DBObjectList<ReportObject>      list = report.reportObjects(59);
                Iterator                  itList = list.iterator();
                ReportObject              r = null;
                while ( itList.hasNext() )
                {
                    r = (ReportObject)itList.next();
                    mapOld.put(r.getObjectID(), r);
                }

                Iterator                  it = structureTreePanel.getCheckedUserObjects().iterator();
                Object                    o = null;
                StructureDataSource        structureDataSource = null;
                ReportObject              reportObject = null;

                while ( it.hasNext() )
                {
                    o = it.next();
                    if ( o instanceof StructureDataSource )
                    {
                        structureDataSource = (StructureDataSource)o;
                        reportObject = mapOld.get(structureDataSource.getid());
                        // Every ticked id is recorded, also those already present, so the removal
                        // pass keeps them.
                        mapNew.put(((DBObject)o).getid(), structureDataSource);

                        if (  reportObject == null )
                        {
                            reportObject = report.createReportObject();
                            reportObject.setName(structureDataSource.getName());
                            reportObject.setDBObject(structureDataSource);
                        }
                    }
                }

                DBObjectList<DBObject>      toRemove = new DBObjectList<DBObject>();
                Long                  oID;
                // Old ids missing from the ticked set are collected and handed to removeAll
                // together.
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
        FODebug.p("Ret:" + ret);
        return ret;
    }

    @Override
    public void saveData()
    {
        try
        {
            structureTreePanel.setAllUnchanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * saveData runs only when dataHasChanged reported a change, so an unchanged tree keeps its
     * flags and the report is left alone.
     */
    public void saveCurrentTree() {
      if ( this.dataHasChanged() )
        this.saveData();
    }

    /*
     * öffnet dialog zum Auswählen des Messtypes
     */
    public void openFilterDialog() {

        // Syncing first makes the report reflect the current ticks before the dialog works on it;
        // the dialog is placed 200 pixels right and 50 down from the frame's corner.
        this.saveCurrentTree();
        FilterSourceDialog dialog = new FilterSourceDialog(getFrame(),report
                                                          );
        dialog.setLocation(getFrame().getX() + 200, getFrame().getY() + 50);

        dialog.setVisible(true);

        //neue Objekte ggf. hinzufügen
        ReportObject reportObject = null;
        try {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          // Only sources not yet in the report get a report object, which is stored at once;
          // init(true) then marks the tree with hasChanged true so the added sources show as
          // changes.
          for (StructureDataSource structure: dialog.structureDataSources())
          {
              if ( ! report.containsReportObject(structure) )
              {
                  reportObject = report.createReportObject();
                  reportObject.setName(structure.getName());
                  reportObject.setDBObject(structure);
                  reportObject.store();
              }

          }
          /*
           * tree laden und einblenden der ausgewählten Messtypen
           */
          this.init(true);
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception e) {
          e.printStackTrace();
        }
    }


}
