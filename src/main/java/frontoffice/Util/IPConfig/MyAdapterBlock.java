package frontoffice.Util.IPConfig;

import java.util.ArrayList;

/**
 * The block of one network adapter in "ipconfig /all".
 */
public class MyAdapterBlock {

    private final ArrayList<MyIPData> list = new ArrayList<MyIPData>();

    public void add(MyIPData data) {
        list.add(data);
    }

    /** the first IPv4 address of the adapter, null if there is none */
    public String getIP() {
        for (MyIPData d : list) {
            if (d.isIP4Address()) {
                return d.getValue();
            }
        }
        return null;
    }

    /** the connection-specific DNS suffix, null if there is none */
    public String getDNSSuffix() {
        for (MyIPData d : list) {
            if (d.isDNSSuffix()) {
                return d.getValue();
            }
        }
        return null;
    }
}
