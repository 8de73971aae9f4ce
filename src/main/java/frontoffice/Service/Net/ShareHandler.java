/*
 * Finds hosts on the local network that offer shares by running Windows commands and parsing their
 * text output. A single lazily started background thread rescans every ten minutes. getCurrentList
 * reads the ARP table, keeps the addresses whose first octet matches this machine's address (found
 * through hostname and nslookup), and starts one ShareObject thread per address. reload then
 * waits, keeps the objects that found shares and publishes them through list(), with isValid()
 * false while a scan runs.
 */
package frontoffice.Service.Net;

import frontoffice.Database.FODebug;
import frontoffice.Util.LineReader;
import frontoffice.Util.MyProcess;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ShareHandler extends Thread {
    static ShareHandler shareHandler = null;
    ArrayList<ShareObject> list = new ArrayList<ShareObject>();
    boolean active = true;
    boolean valid = false;
    private ShareHandler() {
    }
    /**
     * The first call creates the instance and starts its scan thread, so asking for the instance
     * is enough to trigger the first scan.
     */
    public static ShareHandler getDefault() {
        if (shareHandler == null) {
            shareHandler = new ShareHandler();
            shareHandler.start();
        }
        return shareHandler;
    }

    public void run() {
        try {
            while (active) {
                reload();
                sleep(10 * 60 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        try {
            // If getCurrentList returns null because the host name lookup threw, the loop below
            // throws after the wait. The exception is printed and valid stays false until the next
            // reload.
            valid = false;
            ArrayList<ShareObject> tempList = getCurrentList();
            ArrayList<ShareObject> tList = new ArrayList<ShareObject>();
            // give the started ShareObject threads time to finish their lookups
            sleep(5 * 1000);
            // A ShareObject whose thread is still running after the wait counts as having no
            // shares, since hasShares only turns true when checkShare finishes.
            for (ShareObject shareObject : tempList) {
                if (shareObject.hasShares())
                    tList.add(shareObject);
            }
            // The list object is cleared and refilled rather than replaced, so a reference taken
            // from list() sees the new contents.
            list.clear();
            list.addAll(tList);
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private ArrayList<ShareObject> getCurrentList() {
        ArrayList<ShareObject> tempList = null;
        try {
            getHostName();
            String ip = getHostIP();
            tempList = new ArrayList<ShareObject>();
            MyProcess p = new MyProcess("cmd", "/c", "arp", "-a");
            String text = p.runOnce(5);
            LineReader r = new LineReader(text);
            String line = null;
            int pos = ip.indexOf(".");
            if (pos > 0) {
                String filter = ip.substring(0, pos);
                ShareObject shareObject = null;
                int y = 0;
                while ((line = r.next()) != null) {
                    line = line.trim();
                    if (line.startsWith(filter) && line.indexOf(".") > 0 && line.indexOf("-") > 0 && line.indexOf(":") < 0) {
                        y = line.indexOf(" ");
                        if (y < 0)
                            y = line.indexOf("\t");
                        if (y > 0) {
                            shareObject = new ShareObject(line.substring(0, y).trim());
                            // Each ShareObject starts at once, so the lookups run in parallel
                            // while reload sleeps.
                            shareObject.start();
                            tempList.add(shareObject);
                        }
                    }
                }
                return tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempList;
    }
    String hostName = null;
    public String getHostName() throws UnknownHostException {
        // The name is looked up once and cached. If the hostname command throws (a null result
        // also throws, on trim) or prints nothing, InetAddress.getLocalHost() supplies the name.
        if (hostName == null) {
            MyProcess p = new MyProcess("hostname");
            try {
                hostName = p.runOnce().trim();
            } catch (Exception e) {
            }
            if (hostName == null || hostName.length() == 0)
                hostName = InetAddress.getLocalHost().getHostName();
        }
        return hostName;
    }

    public String getHostIP() throws UnknownHostException {
        MyProcess p = new MyProcess("nslookup", getHostName());
        String ip = null;
        try {
            String text = p.runOnce(2).trim();
            // The last occurrence of the English or German label is taken, so the queried host's
            // address wins over the DNS server's Address line printed first.
            int x = text.toLowerCase().lastIndexOf("address:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("addresses:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("adresse:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("adressen:");
            if (x > 0) {
                x = text.indexOf(":", x);
                if (x > 0) {
                    ip = text.substring(x + 1).trim();
                    int y1 = ip.indexOf(" ");
                    int y = ip.indexOf("\n");
                    if (y < 0)
                        y = ip.indexOf("\r");
                    if (y1 < y)
                        y = y1;
                    if (y > 0)
                        ip = ip.substring(0, y).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Applies getHostIP's parsing to a given nslookup text and writes the intermediate string and
     * the cut position to the debug log. main uses it to check the parser against a sample reply.
     */
    public static String getHostIPTest(String text) throws UnknownHostException {
        String ip = null;
        try {
            int x = text.toLowerCase().lastIndexOf("address:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("addresses:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("adresse:");
            if (x < 0)
                x = text.toLowerCase().lastIndexOf("adressen:");
            if (x > 0) {
                x = text.indexOf(":", x);
                if (x > 0) {
                    ip = text.substring(x + 1).trim();
                    int y1 = ip.indexOf(" ");
                    int y = ip.indexOf("\n");
                    if (y < 0)
                        y = ip.indexOf("\r");
                    if (y1 < y)
                        y = y1;
                    FODebug.println("Text ip: " + ip);
                    FODebug.println("Text y: " + y);
                    if (y > 0)
                        ip = ip.substring(0, y).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static void main(String[] args) {
        try {
            FODebug.init();
            String t = "Server:  UnKnown\r\nAddress:  192.168.12.1\r\n\r\n*** Sample-Host wurde von UnKnown nicht gefunden: Non-existent domain.";
            String ip = getHostIPTest(t);
            FODebug.p(ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * Check isValid() first. During a reload this list still holds the previous result until it is
     * cleared and refilled at the end.
     */
    public ArrayList<ShareObject> list() {
        return list;
    }

    public boolean isValid() {
        return valid;
    }
}
