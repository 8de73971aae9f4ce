/*
 * For one device and time range, this code finds the gaps in the stored data sets, fills each gap
 * with generated sets, and keeps the results in one list for stepping through. init runs once from
 * the constructor. For each gap that has a stored set on both sides, it creates one set per period
 * step. It then fills each channel either from WeekDataCreator values or by copying the set before
 * the gap. The list holds each usable gap as the stored set before it, the generated sets and the
 * stored set after it. getNext and getBefore move currentIndex over dirty entries and wrap each
 * found set with its two list neighbours in an EditGroup.
 */
package frontoffice.Gui.CheckDeviceLocation.FillData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.DataGap;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GapHandler {
    
    /**
     * The type field selects the fill strategy in init: TYPE_AVG takes values from
     * WeekDataCreator, and any other value copies the values of the set before the gap.
     */
    public final static int TYPE_AVG = 1;
    public final static int TYPE_LAST = 2;
    
    Device          device = null;
    long            from = 0;
    long            till = 0;
    /**
     * For each usable gap, in order, this list holds the bordering set, the generated sets, then
     * the other bordering set; the EditGroup code reads entries at currentIndex-1 and
     * currentIndex+1.
     */
    DBObjectList<DataSet>    list = new DBObjectList<DataSet>();

    /**
     * A value of -1 means no entry is selected, so the next getNext call searches from the start
     * of the list.
     */
    int             currentIndex = -1;
    
    int             type = TYPE_AVG;
    
    boolean         initOK = false;
    
    FillDataFrame   frame = null;
    
    
    /**
     * Runs a demo against a local database: it fills a range of one Calendar month and prints the
     * result. Only year, month and day are set, so both ends keep the current time of day.
     */
    public static void main(String[] args) {
        try {
            DBFactory factory = FillDataFrame.initFactory ("localhost", "webdb", "Administrator", "admin");
            Device      device = factory.findDevice("test2010");
            Calendar        c = Calendar.getInstance();
            c.set(Calendar.YEAR, 2010);
            c.set(Calendar.MONTH, 4);
            c.set(Calendar.DAY_OF_MONTH, 1);
            long from = c.getTimeInMillis();
            
            c.add(Calendar.MONTH, 1);
            long till = c.getTimeInMillis();
            GapHandler  gapHandler = new GapHandler(null, device, from, till, TYPE_AVG);
            gapHandler.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    
    }

    
    /**
     * init runs here, so a GapHandler is filled as soon as it is built; callers check isInitOK to
     * learn whether filling finished.
     */
    public GapHandler(FillDataFrame frame, Device device, long from, long till, int type) {
        
        this.frame = frame;
        this.device = device;
        this.from = from;
        this.till = till;
        this.type = type;
        try {
            init();
            // Reached only when init() completed. A failure there only prints a stack trace.
            initOK = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Set at the end of init to list.size(), so it counts the bordering stored sets as well as the
     * generated ones.
     */
    int fillCount = 0;
    public void init () throws Exception {
        
        long                    lastDate = 0;
        long                    time = 0;
        DataSet                 dataSetBefore = null;
        DataSet                 dataSetNext = null;
        DataSet                 dataSet = null;
        // The device period is in seconds and this converts it to milliseconds, e.g. 900 becomes
        // 900000.
        long                    periodLong = device.getPeriod() * 1000L;
        ArrayList<DataGap>       gapList = null;
        ArrayList<DataSet>       myList = null;
        ChannelData     channelData = null;
        ChannelData     channelDataBefore = null;
        Double          value = null;
        HashMap<Long, Double>         map = null;
        WeekDataCreator     w = null;
        
        // Passes 110% of the period, truncated to int, as the gap tolerance, e.g. a period of 900
        // gives 990.
        gapList = device.dataGaps(from, till, (int) ((float) device.getPeriod() * 1.1));
        
        for (DataGap gap: gapList) {
            
            myList = new ArrayList<DataSet>();
            // Both lookups are moved one second from the gap edge into the gap.
            dataSetBefore = DataSet.getLastBefore(device, gap.getFrom() + 1000);
            dataSetNext   = DataSet.getFirstAfter(device, gap.getTill() - 1000);
            
            // Gaps with no stored set before or after them are skipped entirely and add nothing to list.
            if (dataSetBefore != null && dataSetNext != null) {
                FODebug.p(DateTool.getTimeString(gap.getFrom()) + " " + DateTool.getTimeString(gap.getTill()) + " " + device.getName());
                
                // Starts one period after the gap start and stops before the gap end, so neither
                // edge gets a generated set. For example, a gap from 10:00 to 11:00 with a
                // 15-minute period yields sets at 10:15, 10:30 and 10:45.
                for (time = gap.getFrom() + periodLong; time < gap.getTill(); time+= periodLong) {
                    dataSet = createDataSet(TimeValue.round(time, device.getPeriod()));
                    myList.add(dataSet);
                }

                if (type == TYPE_AVG) {
                    for (Channel channel: device.channels()) {
                            w = new WeekDataCreator(channel,  gap.getFrom(),gap.getTill());
                            map = new HashMap<Long, Double>();
                        
                            for (TimeValue tv: w.list()) {
                                // Keys are rounded to the period in the same way as the generated
                                // time stamps, so the map lookup below matches them exactly.
                                map.put(TimeValue.round(tv.getTime(), device.getPeriod()), tv.getValue());
                            }

                            for (DataSet d: myList) {
                                channelData = d.getChannelData(channel.getChannelNr());
                                value = map.get(d.getTimeStamp());
                                // When no WeekDataCreator value exists for a stamp, the corrected
                                // value of the last stored set before it is used. If that lookup
                                // throws, including when no set exists, the value becomes 0.0.
                                if (value == null) {
                                    try {
                                        value = DataSet.getLastBefore(channel.getDevice(), d.getTimeStamp())
                                                    .getChannelData(channel.getChannelNr()).getCorrectedValue();
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        value = 0.0;
                                    }
                                }
                                channelData.setCorrectedValue(value);
                                // The raw value is derived from the corrected one, e.g. corrected
                                // 50 with factor 10 and offset 1 gives 4.
                                channelData.setValue(channelData.getCorrectedValue() / channel.getFactor() - channel.getOffset());
                            }
                    }
                }
                else {
                    // Copies both the raw and the corrected value from the set before the gap. A
                    // channel with no data there keeps the 0.0 values from createDataSet.
                    for (Channel channel: device.channels()) {
                        for (DataSet d: myList) {
                            channelData = d.getChannelData(channel.getChannelNr());
                            channelDataBefore = dataSetBefore.getChannelData(channel.getChannelNr());
                            if (channelDataBefore != null) {
                                channelData.setCorrectedValue(channelDataBefore.getCorrectedValue());
                                channelData.setValue(channelDataBefore.getValue());
                            }
                        }
                    }
                }
                // Adds the bordering sets around the generated ones, so every generated set has
                // list neighbours for EditGroup.
                list.add(dataSetBefore);
                list.addAll(myList);
                list.add(dataSetNext);

            }
            
            
        }
        fillCount = list.size();
        
        
    }

    /**
     * Builds an unsaved set from the device, stamped with the given time and the device period.
     * Each channel gets a ChannelData with both values at 0.0 and type TYPE_FILL.
     */
    public DataSet createDataSet(long time) throws Exception {
            
        DataSet     dataSet = device.createDataSet();
        dataSet.setTimeStamp(time);
        dataSet.setPeriod(device.getPeriod()); 

        ChannelData     channelData = null;     
        for (Channel channel: device.channels()) {
            channelData = dataSet.createChannelData(channel.getChannelNr());
            channelData.setValue(0.0);
            channelData.setCorrectedValue(0.0);
            channelData.setCorrectedType(2);
            channelData.setType(ChannelData.TYPE_FILL);
        }
        
        return dataSet;
    }

    
    /**
     * Finds the first dirty entry after the current one. If none is found, currentIndex goes back
     * to -1 and null is returned, so the next call starts over from the beginning. If building the
     * EditGroup throws, the exception is printed and null is returned.
     */
    public EditGroup getNext() {
        int         i = 0;
        int         old = currentIndex;
        currentIndex = -1;

        for (DataSet d: list) {
            if (i > old && d.isDirty()) {
                currentIndex = i;
                break;
            }
            i ++;
        }
        EditGroup   editGroup = null;
        if (currentIndex >= 0 && list.size() > currentIndex)               
            try {
                editGroup = new EditGroup(device, device.channels(), 
                        list.get(currentIndex - 1), 
                        list.get(currentIndex), 
                        list.get(currentIndex + 1));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
        return editGroup;
    }
    
    /**
     * Scans backwards from the second-to-last entry down to index 2 for the nearest dirty entry
     * below currentIndex. If none is found, currentIndex stays as it was and the group at that
     * index is built again. When currentIndex is -1, the result is null.
     */
    public EditGroup getBefore() {
        DataSet     d = null;
        for (int i = list.size() - 2; i > 1; i--) {
            d = list.get(i);
            if (i < currentIndex && d.isDirty()) {
                currentIndex = i;
                break;
            }
        }
        EditGroup   editGroup = null;
        if (currentIndex >= 0 && list.size() > currentIndex) {
            d = list.get(currentIndex);
            try {
                editGroup = new EditGroup(device, device.channels(), 
                        list.get(currentIndex - 1), 
                        list.get(currentIndex), 
                        list.get(currentIndex + 1));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
                
        }
        return editGroup;
    }

    /**
     * Prints every list entry (time, dirty flag and raw channel values) to the debug output, then
     * steps once forward and once back.
     */
    public void show() {
        
        try {
            String      s = "";
            for (DataSet d: list) {
                s = DateTool.getTimeString("dd.MM.yyyy HH:mm", d.getTimeStamp()) + " " +  d.isDirty();
                for (ChannelData c: d.channelDatas()) {
                    s += " " + c.getValue();
                }
                FODebug.println(s);
            }
            
            EditGroup   editGroup = getNext();
            if (editGroup != null) {
                FODebug.println(DateTool.getTimeString("dd.MM.yyyy HH:mm", editGroup.getDataSet().getTimeStamp()));
            }
            
            // getBefore keeps currentIndex when no earlier dirty entry exists, so this can print
            // the same time stamp as the step above.
            editGroup = getBefore();
            if (editGroup != null) {
                FODebug.println(DateTool.getTimeString("dd.MM.yyyy HH:mm", editGroup.getDataSet().getTimeStamp()));
            }
        }
        catch (Exception e) {
         e.printStackTrace();
        }
    }


    public boolean isInitOK() {
        return initOK;
    }


    public void setInitOK(boolean initOK) {
        this.initOK = initOK;
    }


    public int getFillCount() {
        return fillCount;
    }


    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

}
