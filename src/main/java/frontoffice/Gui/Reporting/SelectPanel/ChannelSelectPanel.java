/*
 * Shows the default channel tree for a report, marks the channels the report already uses and
 * writes the user's ticks back as report objects. A click with any button other than the first
 * commits pending ticks, opens FilterChannelDialog and adds a report object for each channel the
 * dialog returns, then re-marks the tree. dataHasChanged matches ticked channels against existing
 * entries by object id, creating new entries and deleting unticked ones. reload replaces the tree
 * and moves the mouse listener over to the new one.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.ChannelTreePanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;


public class ChannelSelectPanel extends DBInputPanel {
  private static final long serialVersionUID = 1372107935966173292L;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Built with a null factory so that jbInit has a tree to attach to in the no-argument
   * constructor; the report constructor replaces it with the default tree first.
   */
  ChannelTreePanel channelTreePanel = new ChannelTreePanel((DBFactory)null);
  DBFactory factory = null;
  Report report = null;
  /**
   * A single listener instance lets realReload detach it from the old tree and attach it to the
   * new one; only clicks other than BUTTON1 open the filter dialog.
   */
  private final MouseAdapter treeMouseListener = new MouseAdapter() {
    @Override
	public void mouseClicked(MouseEvent event) {
      if (event.getButton() != MouseEvent.BUTTON1) {
        openFilterDialog();
      }
    }
  };

  public ChannelSelectPanel(Report report) {
    this.report = report;
    factory = report.getDBFactory();
    try {
      channelTreePanel = ChannelTreePanel.getDefault(factory);
      jbInit();
      init(false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  public void reload() {
    Thread t = new Thread() {
      @Override
	public void run() {
        realReload();
      }
    };
    SwingStarter.start(t);
  }

  private void realReload() {
    // The listener is detached first so clicks on the discarded tree no longer open the dialog.
    channelTreePanel.getTree().removeMouseListener(treeMouseListener);
    remove(channelTreePanel);
    channelTreePanel = ChannelTreePanel.getDefault(factory);
    channelTreePanel.getTree().addMouseListener(treeMouseListener);
    add(channelTreePanel, java.awt.BorderLayout.CENTER);
    init(false);
    // The tooltip is set again because jbInit only put it on the first tree panel.
    channelTreePanel.setToolTipText("Rechte Maustaste für Messtypwahl");
    this.revalidate();
  }

  /**
   * Here report and factory stay null, and the tree is the one built with the null factory.
   */
  public ChannelSelectPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    channelTreePanel.getTree().addMouseListener(treeMouseListener);
    this.add(channelTreePanel, java.awt.BorderLayout.CENTER);
    channelTreePanel.setToolTipText("Rechte Maustaste für Messtypwahl");
  }

  public void init(boolean hasChanged) {
    try {
      channelTreePanel.mark(report.userObjects(), hasChanged);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The tree's unsaved ticks are written to the report before the dialog adds to it, and init then
   * re-marks the tree from the report.
   */
  public void saveCurrentTree() {
    if (dataHasChanged()) {
      saveData();
    }
  }


  public void openFilterDialog() {
    saveCurrentTree();
    FilterChannelDialog dialog = new FilterChannelDialog(getFrame(), report);
    // The dialog opens 200 pixels right of and 50 pixels below the frame's top-left corner.
    dialog.setLocation(getFrame().getX() + 200, getFrame().getY() + 50);
    dialog.setVisible(true);
    ReportObject reportObject = null;
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Channels the report already contains are skipped; each new entry is stored at once rather
      // than waiting for saveData.
      for (Channel channel : dialog.channels()) {
        if (!report.containsReportObject(channel)) {
          reportObject = report.createReportObject();
          reportObject.setName(channel.getName());
          reportObject.setDBObject(channel);
          reportObject.store();
        }
      }
        init(true);

      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  public boolean dataHasChanged() {
    boolean ret = channelTreePanel.isChanged();
    try {
      if (ret) {
        // Both maps are keyed by object id, so matching depends on ids, not on object identity.
        // Example: old ids {5, 7} and ticked ids {7, 9}: 9 gets a new entry, 7 is found, and 5
        // goes into toRemove.
        HashMap<Long, ReportObject> mapOld = new HashMap<Long, ReportObject> ();
        HashMap<Long, DBObject> mapNew = new HashMap<Long, DBObject> ();
        // Fills mapOld with the report's existing entries for this panel's number.
        for (ReportObject r: report.reportObjects(3)) {
          mapOld.put(r.getObjectID(), r);
        }
        Channel channel = null;
        ReportObject reportObject = null;
        for (Object o : channelTreePanel.getCheckedUserObjects()) {
          if (o instanceof Channel) {
            channel = (Channel)o;
            reportObject = mapOld.get(channel.getid());
            // Every ticked channel goes into mapNew, whether or not it already had an entry, so
            // the removal loop below keeps it.
            mapNew.put(((DBObject) o).getid(), channel);
            if (reportObject == null) {
              reportObject = report.createReportObject();
              reportObject.setName(channel.getName());
              reportObject.setDBObject(channel);
            }
          }

        }
        DBObjectList<DBObject> toRemove = new DBObjectList<DBObject>();
        // An old id missing from mapNew means the channel was unticked, so its entry is queued for
        // deletion.
        for (Long oID : mapOld.keySet()) {
          if (mapNew.get(oID) == null) {
            toRemove.add(mapOld.get(oID));
          }
        }
        toRemove.removeAll();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }


  /**
   * Only the tree's change flags are cleared here; report.store is not called.
   */
  public void saveData() {
    try {

      channelTreePanel.setAllUnchanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


}
