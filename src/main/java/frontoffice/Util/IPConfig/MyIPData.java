package frontoffice.Util.IPConfig;

/**
 * One entry line of "ipconfig /all" ("name . . . : value") with the number of the block it stands
 * in. German and English names are recognised; a "(Bevorzugt)"/"(Preferred)" note after an
 * address is dropped.
 */
public class MyIPData {

    private final int block;
    private String name = "";
    private String value = "";

    public MyIPData(int block, String line) {
        this.block = block;
        int pos = line.indexOf(':');
        if (pos > 0) {
            name = line.substring(0, pos).replace('.', ' ').trim();
            value = line.substring(pos + 1).trim();
            int p = value.indexOf('(');
            if (p > 0) {
                value = value.substring(0, p).trim();
            }
        }
    }

    public int getBlock() {
        return block;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** an entry with a name */
    public boolean isValid() {
        return name.length() > 0;
    }

    public boolean isHostName() {
        String n = name.toLowerCase();
        return n.equals("hostname") || n.equals("host name");
    }

    public boolean isIP4Address() {
        String n = name.toLowerCase();
        return (n.startsWith("ipv4") || n.startsWith("ip-adresse") || n.startsWith("ip address"))
                && value.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    /** the DNS suffix of an adapter or the primary one, not the search list */
    public boolean isDNSSuffix() {
        String n = name.toLowerCase();
        return (n.contains("dns-suffix") || n.contains("dns suffix")) && !isDNSSuffixSearch();
    }

    public boolean isDNSSuffixSearch() {
        String n = name.toLowerCase();
        return n.contains("suchliste") || n.contains("search list");
    }
}
