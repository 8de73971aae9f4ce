package frontoffice.Util.IPConfig;

import java.util.ArrayList;

/**
 * The general block of "ipconfig /all" (host name, primary DNS suffix).
 */
public class MyIPConfigBlock {

    private final ArrayList<MyIPData> list = new ArrayList<MyIPData>();

    public void add(MyIPData data) {
        list.add(data);
    }

    /** the primary DNS suffix, null if there is none */
    public String getDNSSuffix() {
        for (MyIPData d : list) {
            if (d.isDNSSuffix()) {
                return d.getValue();
            }
        }
        return null;
    }
}
