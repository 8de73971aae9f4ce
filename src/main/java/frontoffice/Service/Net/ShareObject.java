/*
 * Checks one network address for shares on its own thread. run resolves the address to a host name
 * with nslookup and, only when a name was found, runs net view on it, setting hasShares when the
 * output lists shares. ShareHandler starts one per ARP entry and reads hasShares after a fixed
 * wait.
 */
package frontoffice.Service.Net;

import frontoffice.Util.MyProcess;

public class ShareObject extends Thread {
    String ip = null;
    String hostName = null;
    boolean hasShares = false;
    public ShareObject(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void run() {
        try {
            readHostName();
            if (hostName != null && hostName.length() > 0)
                checkShare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readHostName() {
        MyProcess p = new MyProcess("nslookup", ip);
        try {
            String text = p.runOnce(2).trim();
            // The last "name:" label is used: x + 5 skips the label, the value runs to the next
            // line break, and anything from the first dot on is dropped, so "Name:
            // pc01.corp.local" becomes "pc01". With no line break after it, hostName stays null.
            int x = text.toLowerCase().lastIndexOf("name:");
            if (x > 0) {
                int y = text.indexOf("\n", x);
                if (y < 0)
                    y = text.indexOf("\r", x);
                if (y > 0) {
                    hostName = text.substring(x + 5, y).trim();
                    int z = hostName.indexOf(".");
                    if (z > 0)
                        hostName = hostName.substring(0, z);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkShare() {
        MyProcess p = new MyProcess("net", "view", hostName);
        try {
            String text = p.runOnce(2).trim();
            // a separator line in the output means shares are listed
            if (text.indexOf("-----") > 0)
                hasShares = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasShares() {
        return hasShares;
    }
}
