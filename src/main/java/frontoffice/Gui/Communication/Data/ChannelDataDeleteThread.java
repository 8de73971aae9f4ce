/*
 * Deletes one channel's stored values within a time window on a background thread. run clamps the
 * window to the channel's first and last timestamps and loads the device's data sets in it. It
 * force-deletes this channel's data in each data set and collects the data sets left with no
 * channel data, which are removed together after the loop. stopIt clears the active flag that is
 * checked before each data set. The ReadyListener is called at the end of run, also after an
 * exception.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBObjectList;
import frontoffice.Util.ReadyListener;

public class ChannelDataDeleteThread extends Thread {
    Channel channel = null;
    long from = 0, till = 0;
    ReadyListener listener = null;
    ProgressListener progressListener = null;
    boolean active = true;

    public boolean isActive() {
        return active;
    }
    public void stopIt() {
        active = false;
    }


    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ChannelDataDeleteThread(ReadyListener listener, Channel channel, long from, long till) {
        this.listener = listener;
        this.channel = channel;
        this.from = from;
        this.till = till;
    }

    public void run() {
        try {
            DBObjectList<DataSet> toDelete = new DBObjectList<DataSet>();
            long min = channel.getFirstTimeStamp();
            long max = channel.getLastTimeStamp();
            // Clamping example: with a window 0..9000 and stored data from 2000 to 7000, the loop
            // covers 2000..7000.
            if (from<min) from = min;
            if (till>max) till = max;
            // The lower bound is lowered by 1000 before the device's data sets are loaded.
            DBObjectList<DataSet> list = channel.getDevice().dataSetsFillAll(from-1000l, till);
            if (progressListener!=null) progressListener.progressStart(this, list.size());
            int count = 0;
            ChannelData channelData = null;
            for (DataSet dataSet : list) {
                if (!active)
                    break;
                count++;
                channelData = dataSet.getChannelData(channel.getChannelNr());
                if (channelData!=null)
                    channelData.forceDelete();
                if (progressListener!=null && (count % 10)==0)
                    progressListener.progressChanged(this, "löschen ", count);
                // A data set is removed only once no channel has data left in it, so data sets
                // shared with other channels stay.
                if (dataSet.channelDatas().size()==0)
                    toDelete.add(dataSet);
            }
            if (progressListener!=null && (count % 10)==0)
                progressListener.progressChanged(this, "löschen ", count);
            // Removal is batched after the loop and also runs when the loop was stopped early, so
            // the empty data sets found up to that point are removed.
            toDelete.removeAll();
            if (progressListener!=null) progressListener.progressReady(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener given to the constructor is called unconditionally, so it must not be null.
        listener.ready(this);
    }

}
