package frontoffice.Database.Reporting.Validation;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Reporting.Report;

/**
* This class is the description of a report device
**/
public class ReportDevice {
  Report report = null;
  Device device = null;
  /**
   * Stays 0 until setLastTime() is called. The validator fills it from the device's last time
   * stamp.
   */
  long lastTime = 0;
  
  /**
   * Create a report device
   * 
   * @param report
   * @param device
   */
  public ReportDevice(Report report, Device device) {
    this.report = report;
    this.device = device;
  }
  
  /**
   * Return the report
   * 
   * @return report
   */
  public Report getReport() {
    return report;
  }
  
  /**
   * Set the report
   * 
   * @param report
   */
  public void setReport(Report report) {
    this.report = report;
  }
  
  /**
   * Return the device
   * 
   * @return device
   */
  public Device getDevice() {
    return device;
  }
  
  /**
   * Set the device
   * 
   * @param device
   */
  public void setDevice(Device device) {
    this.device = device;
  }
  
  /**
   * Return last time stamp
   * 
   * @return long
   */
  public long getLastTime() {
    return lastTime;
  }
  
  /**
   * Set last time stamp
   * 
   * @param lastTime
   */
  public void setLastTime(long lastTime) {
    this.lastTime = lastTime;
  }
  
  /**
   * Return the report path
   * 
   * @return String
   */
  public String getReportPath() {
    String ret = report.getName();
    if(getReport().getReportGroup() != null) {
      ret = getReport().getReportGroup().getName() + "/" + ret;
      if(getReport().getReportGroup().getParent() != null) {
        ret = getReport().getReportGroup().getParent().getName() + "/" + ret;
      }
    }
    ret = getReport().getReportType().getName() + "/" + ret; 
    return ret;
  }
  
  /**
   * Return the device path
   * 
   * @return String
   */
  public String getDevicePath() {
    String ret = device.getName();
    if(getDevice().getDeviceLocation() != null) {
      ret = getDevice().getDeviceLocation().getName() + "/" + ret;
      if(getDevice().getDeviceLocation().getParent() != null) {
        ret = getDevice().getDeviceLocation().getParent().getName() + "/" + ret;
      }
    }
    return ret;
  }
}
