/*
 * Runs in the background and gives a device, its channels and its data sets in a time range one
 * new period value. run first stores the device, then sets and stores the period on every channel,
 * then walks the device's data sets between from and till. Only data sets whose period differs are
 * stored again. Progress and errors go to the owning SetPeriodFrame through write, and its ready
 * method is called after the job ends, whether it succeeded or failed, when a frame was given.
 */
package frontoffice.Gui.CheckData.SetPeriod;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.CheckData.FillData.FillDataFrame;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.util.Calendar;

public class SetPeriodThread extends Thread {

    Device device = null;
    
    long from = 0;
    
    long till = 0;
    
    int period = 0;
    
    SetPeriodFrame checkDataFrame = null;
    
    public SetPeriodThread(SetPeriodFrame checkDataFrame, Device device, long from, long till, int period) {
        this.checkDataFrame = checkDataFrame;
        this.device = device;
        this.from = from;
        this.till = till;
        this.period = period;
    }
    
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            // The list is loaded once before any store, so its size is fixed for the percentage
            // shown below.
            DBObjectList<DataSet> list = device.dataSets(from, till);
            DBObjectList<DataSet> inconsistens = new DBObjectList();
            checkDataFrame.write("Start\r\n");
                        
            ChannelData c = null;
            device.store();
            for (Channel ch : device.channels()) {
                ch.setPeriod(period);
                ch.store();
            }
            
            int index = 0;
            double percent = 0.0;
            // Held as a double so index/max is a fractional division rather than an integer one.
            double max = list.size();
            for (DataSet dataSet : list) {
                index++;
                try {
                    if (dataSet.getPeriod() != period) {
                        dataSet.setPeriod(period);
                        dataSet.store();
                    }
                    // Reports every 1000th data set, e.g. index 2000 of 5000 gives 40%; a range
                    // with fewer than 1000 sets shows no progress line.
                    if ((index % 1000) == 0) {
                        percent = (index/max )*100.0;
                        checkDataFrame.write(frontoffice.Util.FOFormat.formatNumber(percent) + "% " + frontoffice.Util.DateTool.getTimeString(dataSet.getTimeStamp()) + "\r\n");
                    }
                } catch (Exception e) { 
                    checkDataFrame.write("Error: " + frontoffice.Util.DateTool.getTimeString(dataSet.getTimeStamp())); 
                }
            }
            
            checkDataFrame.write("Ready\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } 
        // Outside the try, so it also runs after the outer catch; the null check covers a thread
        // created without a frame.
        if (checkDataFrame != null) checkDataFrame.ready();
    }
    
    /**
     * True only when seconds are zero and the minute is 0, 15, 30 or 45: 10:15:00 passes, while
     * 10:15:30 and 10:20:00 fail; milliseconds are not checked.
     */
    public boolean isDateValid(DataSet dataSet) {
        boolean ret = false;
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dataSet.getTimeStamp());
        
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        if (sec == 0) {
            if (min == 0 || min == 15 || min == 30 || min == 45) ret = true;
        }
        
        return ret;
    }
    
    @SuppressWarnings("unused")
    public static void main(String[] args) {
        DBFactory factory = FillDataFrame.initFactory("localhost", "webdb", "Administrator", "PASSWORD_PLACEHOLDER");
        try {
            Device device = factory.findDevice("test2010");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, 2010);
            c.set(Calendar.MONTH, 4);
            c.set(Calendar.DAY_OF_MONTH, 1);
            long from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            long till = c.getTimeInMillis();
            SetPeriodThread checkDouble = new SetPeriodThread(null, device, from, till, 60);
            checkDouble.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
