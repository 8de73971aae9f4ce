/*
 * Runs a one-time data migration for channels in a low-priority background thread at startup. run
 * only proceeds while the clock is before a fixed cutoff instant, the licence reports customer ID
 * 30 and the system parameter CHECK_EWE_SQL_ID is still false. runCheckEWESQLID moves an
 * identifier out of each matching channel's description into its short name. main calls the
 * migration directly on the test factory, skipping all of those gates.
 */
package frontoffice.Service.Start;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Util.Check;

import java.util.Calendar;

public class OnStartThread extends Thread {
    DBFactory factory = null;

    public boolean active = true;

    public OnStartThread(DBFactory factory) {
        super("OnStartThread");
        this.factory = factory;
        setPriority(Thread.MIN_PRIORITY);
    }

    public void run() {
        try {
            Calendar c = Calendar.getInstance();
            c.set(2025, Calendar.MARCH, 25, 0, 0);
            if (System.currentTimeMillis() < c.getTimeInMillis()) {
                    if (LicenceCheck.getDefault(factory).getCustomerID()==30) {
                        // The flag is stored before the migration runs, so a failure inside
                        // runCheckEWESQLID is not retried on the next start.
                        if (!SysPara.getBooleanValue(factory, "CHECK_EWE_SQL_ID")) {
                            SysPara.setValue(factory, "CHECK_EWE_SQL_ID", true);
                            runCheckEWESQLID();
                        }
                   }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void runCheckEWESQLID() {
        FODebug.println("runCheckEWESQLID");
        try {
            for (Channel channel : Channel.getAll(factory)) {
                // The length guard keeps substring(4) in range; for example "ID: 4711" gives the
                // short name "4711", and the description gains a line with the channel name.
                if (channel.getDescription() != null && channel.getDescription().length() > 3) {
                    if (channel.getDescription().startsWith("ID:") && Check.isEmpty(channel.getShortName())) {
                        channel.setShortName(channel.getDescription().substring(4).trim());
                        channel.setDescription(channel.getDescription() + "\r\nName: " + channel.getName());
                        channel.store();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopIt() {
        this.active = false;
    }

    public static void main(String[] args) {
        try {
            FODebug.init();
            DBFactory factory = TestFactory.getFactory();
            OnStartThread o = new OnStartThread(factory);
            o.runCheckEWESQLID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
