/*
 * Shows a tree of devices, limited by the report's device type, and syncs the user's checked
 * devices with the report's report objects. The constructor and reload both build the tree from
 * the same factory and deviceType and then mark the report's user objects. dataHasChanged must run
 * before saveData: it creates report objects for newly checked devices and calls removeAll on the
 * unchecked remainder of report.reportObjects(2). saveData then stores the report and resets the
 * tree's flags.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tree.DeviceTreePanel;

import java.awt.BorderLayout;

public class DeviceSelectPanel extends DBInputPanel
{
  private static final long serialVersionUID = -2344648409544252375L;
  BorderLayout borderLayout1 = new BorderLayout();
  DeviceTreePanel deviceTreePanel =
    new DeviceTreePanel( (DBFactory)null );
  DBFactory factory=null;
  Report report = null;
  /**
   * Read once from the report and reused by realReload, so every rebuilt tree gets the same type
   * value.
   */
  int deviceType = 0;
  /**
   * A null report throws before the try block. The tree needs factory and deviceType, so both are
   * read before it is built.
   */
  public DeviceSelectPanel(Report report)
  {    
    this.report = report;
    factory = report.getDBFactory();
    deviceType = report.getDeviceType();
    try {
      deviceTreePanel = new DeviceTreePanel( factory ,deviceType);
      jbInit();
      init(false);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * No report or factory is set; only the initial tree built with a null factory is laid out.
   */
  public DeviceSelectPanel( )
  {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(deviceTreePanel, BorderLayout.CENTER);

  }

  @Override
  public void reload() 
  {
    Thread t = new Thread()
    {
      public void run() 
      {
        realReload();
      }
    };
    SwingStarter.start(t);    
  }
  /**
   * Removes the old tree before adding the new one so only one child holds CENTER. Marks are
   * reapplied unchanged, and revalidate refreshes the layout.
   */
  private void realReload() 
  {
    this.remove(deviceTreePanel);
    deviceTreePanel = new DeviceTreePanel( factory ,deviceType);
    this.add(deviceTreePanel, BorderLayout.CENTER);
    init(false);
    this.revalidate();
  }
  
  public void init(boolean hasChanged)
  {
    try {
      deviceTreePanel.mark( report.userObjects(), hasChanged);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }    
  }
  /**
   * Checked Device objects split into two groups. Those the report lacks get a new report object
   * named after the device. Those it has are collected, and their report objects are dropped from
   * listOld. Example: old objects for D1 and D2, checked D2 and D3. D3 is created, D2 is dropped
   * from listOld, and removeAll then applies to D1 alone. With no change, nothing is touched and
   * false is returned.
   */
  public boolean dataHasChanged() 
  {
    boolean ret = deviceTreePanel.isChanged();
    try {
      
     if (ret) {
        DBObjectList<ReportObject> listOld = 
          report.reportObjects( 2 );
        DBObjectList<DBObject> list = new DBObjectList<DBObject>();        
        Device device = null;
        ReportObject reportObject = null;
        int sortNo = 0;
        for (Object o:deviceTreePanel.getCheckedUserObjects()) {
          if (o instanceof Device) {
            device = (Device)o;
            if (!report.containsReportObject(device)) {
              reportObject = report.createReportObject();              
              reportObject.setName(device.getName());
              reportObject.setDBObject( device );
            } else {
              list.add( device );
            }
          }          
        }
        for ( DBObject db:list ) {
          reportObject = report.getReportObject(db);
          if (reportObject != null) listOld.remove(reportObject);
        }          
        listOld.removeAll();        
      }
      // Logs the flag on every call, whether or not anything changed.
      FODebug.println("ret3:"+ret);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }
  /**
   * Resets the tree's change flags only after report.store succeeds.
   */
  public void saveData() 
  {
    try {
      report.store();
      deviceTreePanel.setAllUnchanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
