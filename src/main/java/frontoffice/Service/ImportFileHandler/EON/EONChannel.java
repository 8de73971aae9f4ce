/*
 * Splits a channel header text into device name, channel name and unit, then derives a channel
 * number from the name. For "#M1/W+ (kWh)" it gives device "M1", name "W+", unit "kWh" and channel
 * 1.
 */
package frontoffice.Service.ImportFileHandler.EON;

public class EONChannel {
    String text = null;
    String deviceName = null;
    String name = null;
    String unit = null;
    int channelNr = 0;

    public EONChannel(String text) {
        this.text = text;
        init();
    }

    /**
     * The first character is always skipped for the device name. Without a "/" after position 0,
     * every field stays null and the number stays 0. Names are tested case-insensitively in the
     * order W+, W-, Q1, Q2, Q3, Q4, giving 1 to 6, so the first match wins; any other name gives
     * 0. The setters do not rerun this.
     */
    public void init() {
        int pos1 = text.indexOf("/");
        if (pos1 > 0) {
            deviceName = text.substring(1, pos1).trim();
            int pos2 = text.indexOf("(", pos1);
            if (pos2 > 0) {
                name = text.substring(pos1 + 1, pos2).trim();
                int pos3 = text.indexOf(")", pos2);
                if (pos3 > 0) {
                    unit = text.substring(pos2 + 1, pos3).trim();
                }
            } else {
                name = text.substring(pos1 + 1).trim();
            }
        }
        if (name != null) {
            if (name.toUpperCase().indexOf("W+") >= 0) {
                channelNr = 1;
            } else if (name.toUpperCase().indexOf("W-") >= 0) {
                channelNr = 2;
            } else if (name.toUpperCase().indexOf("Q1") >= 0) {
                channelNr = 3;
            } else if (name.toUpperCase().indexOf("Q2") >= 0) {
                channelNr = 4;
            } else if (name.toUpperCase().indexOf("Q3") >= 0) {
                channelNr = 5;
            } else if (name.toUpperCase().indexOf("Q4") >= 0) {
                channelNr = 6;
            }
        }
    }

    //getter and setter

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getChannelNr() {
        return channelNr;
    }

    public void setChannelNr(int channelNr) {
        this.channelNr = channelNr;
    }
}
