/*
 * Mirrors the hosts that ShareHandler reports as having shares into the database's net-file
 * entries. run waits for ShareHandler to finish a scan and turns each host name into a File of the
 * form \\host. It hands that list to checkFileList, which stores an entry for each host not yet
 * recorded and removes the stored entries that matched no host. One run makes a single pass, and
 * an exception in either step is printed and ends the pass.
 */
package frontoffice.Service.Net;

import frontoffice.Database.Common.DBNetFile;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.io.File;
import java.util.ArrayList;

public class NetThread extends Thread {
    DBFactory factory = null;
    public NetThread(DBFactory factory) {
        this.factory = factory;
    }
    public void run() {
        try {
            ArrayList<File> fileList = new ArrayList<File>();
            File file = null;
            int x = 0;
            // wait up to 100 seconds for the share list to become available
            while (x++ < 100 && !ShareHandler.getDefault().isValid()) {
                sleep(1000);
            }
            // If the wait timed out with valid still false, nothing is synchronized and the
            // database is left untouched.
            if (ShareHandler.getDefault().isValid()) {
                for (ShareObject s : ShareHandler.getDefault().list()) {
                    file = new File("\\\\" + s.getHostName());
                    fileList.add(file);
                }
                // An empty host list skips checkFileList, so the stored entries are not touched.
                if (fileList.size() > 0)
                    checkFileList(fileList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkFileList(ArrayList<File> fileList) {
        try {
            // list is read once, before any entry is stored, so two new hosts whose File names
            // match ignoring case each get their own entry.
            DBObjectList<DBNetFile> list = factory.dbNetFiles();
            DBObjectList<DBNetFile> toRemoveList = factory.dbNetFiles();
            boolean ok = false;
            DBNetFile dbNetFile = null;
            for (File file : fileList) {
                ok = false;
                for (DBNetFile n : list) {
                    // A stored entry whose name matches goes on toRemoveList, and toRemoveList is
                    // taken out of list before the remaining entries are removed.
                    if (n.getName().equalsIgnoreCase(file.getName())) {
                        ok = true;
                        toRemoveList.add(n);
                        break;
                    }
                }
                if (!ok) {
                    dbNetFile = factory.createDBNetFile();
                    dbNetFile.setType(1);
                    dbNetFile.setName(file.getName());
                    dbNetFile.setDescription(file.getAbsolutePath());
                    dbNetFile.store();
                }
            }
            // entries still present on the network are kept, all others are deleted
            list.removeAll(toRemoveList);
            list.removeAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Test entry point: runs one pass with TestFactory's factory and waits for it to end. It then
     * exits the JVM, which also ends ShareHandler's scan thread, a non-daemon thread that would
     * otherwise keep running.
     */
    public static void main(String[] args) {
        FODebug.init();
        NetThread n = new NetThread(TestFactory.getFactory());
        try {
            n.start();
            n.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
