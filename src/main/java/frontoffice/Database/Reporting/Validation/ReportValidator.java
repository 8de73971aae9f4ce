/*
 * Finds the devices behind reports whose job matches a filter and whose last time stamp is older
 * than a cutoff. One shared instance, created lazily by getDefault, holds the factory, an optional
 * listener and the result of the last validate call, which list() returns. The getDeviceList
 * overloads resolve a report through its report objects, measure positions, structure data
 * sources, structures, channels and devices down to a list of distinct devices. They follow source
 * measure positions recursively. Each overload catches and prints its own exceptions and returns
 * whatever it had collected.
 */
package frontoffice.Database.Reporting.Validation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Report validator
 *
 */
public class ReportValidator {
  // Validator types
  public static final int ALL = 0;
  public static final int ONLY_ACTIVE = 1;
  public static final int ONLY_INACTIVE = 2;
  
  
  /**
   * The shared instance. Only the factory from the first getDefault call is kept.
   */
  static ReportValidator reportValidator = null;
  /**
   * Result of the last validate call; it is null until validate has run.
   */
  ArrayList<ReportDevice> reportDevicelist = null;
  DBFactory factory = null;
  int type = 0;
  ReportValidatorListener listener = null;
  
  
  private ReportValidator(DBFactory factory) {
    this.factory = factory;
  }
  
  /**
   * Return the single instance
   * 
   * @param factory
   * @return
   */
  public static ReportValidator getDefault(DBFactory factory) {
    // Later calls return the existing instance and ignore the factory they pass.
    if(reportValidator == null) reportValidator = new ReportValidator(factory);
    return reportValidator;
  }
  
  /**
   * Validate all report of the desired type
   * 
   * @param type see type description
   * @param minTime only devices with last data smaller than minTime are shown
   */
  public void validate(int type, long minTime) {
    try {
      this.type = type;
      // Each call starts a fresh list, so earlier results are replaced, not extended.
      reportDevicelist = new ArrayList<ReportDevice>();
      DBObjectList<Device> list = null;
      ReportDevice reportDevice = null;
      DBObjectList<Report> reportList = new DBObjectList<Report>(); 
      for(Report r : Report.getAll(factory)) {
        if(r.getJob() != null) {
          // A report is kept when the type is ALL, or when the job's active state matches
          // ONLY_ACTIVE or ONLY_INACTIVE. Any other type value keeps nothing. Reports without a
          // job are only logged and never checked.
          if(type == ALL || (type == ONLY_ACTIVE && (r.getJob()).isActive()) || (type == ONLY_INACTIVE && !(r.getJob()).isActive())) {
            reportList.add(r);
          }
        } else if(r.getJob() == null) {
          FODebug.p("INACTIVE: " + r.getName() + " " + r.getJob());
        }
      }
      // The listener sees (0, total) first and then (count, total) after each report. For three
      // reports that is (0,3), (1,3), (2,3) and (3,3).
      if(listener != null) listener.reportValidatorStatus(0, reportList.size());
      int count = 0; 
      for(Report r : reportList) {
        count++;
        for(Device device : getDeviceList(r)) {
          // The comparison is strict, so a time stamp equal to minTime is not reported. Devices
          // are distinct only within one report, so a stale device used by two reports gives two
          // entries.
          if(device.getLastTimeStamp() < minTime) {
            reportDevice = new ReportDevice(r, device);
            reportDevice.setLastTime(device.getLastTimeStamp());
            reportDevicelist.add(reportDevice);
          }
        }
        if(listener != null) listener.reportValidatorStatus(count, reportList.size());
      }
      for(ReportDevice rd : reportDevicelist) {
        FODebug.p(DateTool.getTimeString(rd.getLastTime()) + " Report: " + rd.getReportPath() + " Device: " + rd.getDevicePath());
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Get report device list
   * 
   * @return
   */
  public ArrayList<ReportDevice> list() {
    return reportDevicelist;
  }
  
  /**
   * Get device list of a report
   * 
   * @param report 
   * @return
   */
  public DBObjectList<Device> getDeviceList(Report report) {
    DBObjectList<Device> list = new DBObjectList<Device>();
    
    try {
      // A device reached through several report objects is added only once.
      for(ReportObject o : report.reportObjects()) {
        list.addAllDistinct(getDeviceList(o));
      }
      return list;
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return list;
  }
  
  /**
   * Get device list of a report object
   * 
   * @param reportObject 
   * @return
   */
  public DBObjectList<Device> getDeviceList(ReportObject reportObject) {
    DBObjectList<Device> list = new DBObjectList<Device>();
    
    try {
      DBObject o = reportObject.getDBObject();
      if(o != null) {
        // The checks are tried in this order and only the first match is used. Other object types,
        // or a null object, add no devices.
        if(o instanceof MeasurePos) {
          list.addAllDistinct(getDeviceList((MeasurePos) o));
        } else if(o instanceof StructureDataSource) {
          list.addAllDistinct(getDeviceList((StructureDataSource) o));
        } else if(o instanceof Structure) {
          list.addAllDistinct(getDeviceList((Structure) o));
        } else if(o instanceof Device) {
          list.addDistinct((Device) o);
        } else if(o instanceof Channel) {
          list.addDistinct(((Channel) o).getDevice());
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return list;
  }
  
  /**
   * Get device list of a measure position
   * 
   * @param measurePos 
   * @return
   */
  public DBObjectList<Device> getDeviceList(MeasurePos measurePos) {
    DBObjectList<Device> list = new DBObjectList<Device>();
    
    try {
      for(MPDataSource m : measurePos.mpDataSources()) {
        // A channel takes precedence over a source measure position. Source measure positions are
        // followed recursively down to their channels.
        if(m.getChannel() != null) list.addDistinct(m.getChannel().getDevice());
        else if(m.getSourceMeasurePos() != null) list.addAllDistinct(getDeviceList(m.getSourceMeasurePos()));
      }
      return list;
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return list;
  }
  
  /**
   * Get device list of a structure data source
   * 
   * @param structureDataSource 
   * @return
   */
  public DBObjectList<Device> getDeviceList(StructureDataSource structureDataSource) {
    DBObjectList<Device> list = new DBObjectList<Device>();
    
    try {
      // Same precedence as for measure positions: the channel's device first, otherwise the
      // devices behind the measure position.
      if(structureDataSource.getChannel() != null) list.addDistinct(structureDataSource.getChannel().getDevice());
      else if(structureDataSource.getMeasurePos() != null) list.addAllDistinct(getDeviceList(structureDataSource.getMeasurePos()));
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return list;
  }
  
  /**
   * Get device list of a structure 
   * 
   * @param structure 
   * @return
   */
  public DBObjectList<Device> getDeviceList(Structure structure) {
    DBObjectList<Device> list = new DBObjectList<Device>();
    
    try {
      for(StructureDataSource s : structure.structureDataSources()) {
        // Collects the devices of every data source of the structure, without duplicates.
        list.addAllDistinct(getDeviceList(s));
      }
      return list;
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    return list;
  }

  
  
  /**
   * Test entry point: checks all reports with a cutoff one month before now, for example April 10
   * gives March 10 at the same time, and logs each stale device.
   */
  public static void main(String[] args) {
    FODebug.init();
    try {
      DBFactory factory = TestFactory.getFactory();
      ReportValidator v = getDefault(factory);
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(System.currentTimeMillis());
      c.add(Calendar.MONTH, -1);
      v.validate(ALL, c.getTimeInMillis());
      
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public ReportValidatorListener getListener() {
    return listener;
  }
  
  public void setListener(ReportValidatorListener listener) {
    // The listener is read during the next validate call; null turns off progress reports.
    this.listener = listener;
  }
  
}
