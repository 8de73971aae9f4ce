/*
 * Writes a channel's values between from and till to a text file on its own thread. Each line is
 * the timestamp as dd.MM.yyyy HH:mm, a semicolon and the value with six decimals, ended by CRLF.
 * rawData chooses which value is written, and stopIt ends the loop early. Progress start, change
 * and ready go to the optional ProgressListener.
 */
package frontoffice.Gui.Communication.Data;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.ReadyListener;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ChannelExport extends Thread {
    Channel channel = null;
    File file = null;
    long from = 0, till = 0;
    boolean active = true;
    ReadyListener readyListener = null;
    ProgressListener progressListener = null;

    boolean rawData = false;

    public ChannelExport(Channel channel, File file, long from, long till, boolean rawData) {
        this.rawData = rawData;
        this.channel = channel;
        this.file = file;
        this.from = from;
        this.till = till;
    }

    public void run() {
        try {
            OutputStreamWriter fw = new FileWriter(file);
            ArrayList<ChannelDataSet> list = channel.channelDataSets(from, till);
            FODebug.println("File:" + file.getAbsolutePath());
            int count = 0, max = list.size();
            double factor = channel.getFactor();
            double offset = channel.getOffset();

            // The progress maximum is the number of data sets loaded for the window.
            if (progressListener != null) progressListener.progressStart(this, max);
            for (ChannelDataSet c : list) {
                if (progressListener != null) progressListener.progressChanged(this, count + "/" + max, count);
                if (!active)
                    break;
                // Example with offset 2 and factor 0.5: a plain export of stored value 10 writes
                // (10+2)*0.5 = 6. In raw mode an uncorrected entry writes its value, and a
                // corrected entry with corrected value 6 writes 6/0.5 = 12.
                if (rawData) {
                    if (c.getCorrectedType() == ChannelData.CORRECT_TYPE_NONE)
                        fw.write(DateTool.getTimeString("dd.MM.yyyy HH:mm", c.getTimeStamp()) + ";" + FOFormat.formatNumber(c.getValue(), 6) +"\r\n");
                    else
                        fw.write(DateTool.getTimeString("dd.MM.yyyy HH:mm", c.getTimeStamp()) + ";" + FOFormat.formatNumber(c.getCorrectedValue() / factor, 6) + "\r\n");
                } else
                    fw.write(DateTool.getTimeString("dd.MM.yyyy HH:mm", c.getTimeStamp()) + ";" + FOFormat.formatNumber((c.getValue() + offset) * factor, 6)+ "\r\n");
            }
            fw.close();
            // Ready is reported only after the file is closed; an exception skips it and is only
            // printed.
            if (progressListener != null) progressListener.progressReady(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopIt() {
        active = false;
    }

    public static void main(String[] a) {

    }

    public ReadyListener getReadyListener() {
        return readyListener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
