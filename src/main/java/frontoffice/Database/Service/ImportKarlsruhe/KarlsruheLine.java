/*
 * Parses one data line of the form channel number, underscore, device, slash, channel, spaces,
 * value and unit. The constructor parses at once, and the valid flag shows whether every field was
 * read. The import code later sets the time on each parsed line.
 */
package frontoffice.Database.Service.ImportKarlsruhe;

import frontoffice.Database.FODebug;

public class KarlsruheLine {
    boolean valid = false;
    String line = null;
    long time = 0;
    String messort = null;
    String device = null;
    String channel_nr = null;
	String channel = null;
	double value = 0;
	String unit = null;
    int channelNr = 0;
	
	// Line format: <channelNr>_<device>/<channel> <spaces> <value> <unit>
	
	public KarlsruheLine(String line) {
		this.line = line;
		parse();
	}

	/**
	 * For the sample in main, the text before '_' gives channel number 10051006 and the text up to
	 * the next '/' gives device "STH". The channel runs from there to the first space, so it keeps
	 * its own slashes. Any exception, such as a non-numeric prefix, a missing '/' or no space
	 * after the value, is caught, and valid stays false.
	 */
	public void parse() {
		try {
			int pos1 = line.indexOf("_");
			if(pos1 > 0) {
                // Every parsed line gets the same site name, whatever the line contains.
                messort = "Siclimat X";
                channel_nr = line.substring(0, pos1);
                channelNr = Integer.parseInt(channel_nr);
				int pos2 = line.indexOf("/", pos1 + 1);
				device = line.substring(pos1 + 1, pos2);
                pos1 = pos2 + 1;
                pos2 = line.indexOf(" ", pos2 + 1);
				if(pos2 > 0) {
					channel = line.substring(pos1, pos2);
					int i = pos2;
					while(line.charAt(i) == ' ')
						i++;
					if(i > pos1) {
						pos2 = line.indexOf(" ", i);
						// Decimal commas become dots, so "87648,00" parses as 87648.0.
						String millions = line.substring(i, pos2).replace(',', '.');
						value = Double.parseDouble(millions);
						unit = line.substring(pos2).trim();
                        valid = true;
					}
				}
			}
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String args[]) {
		try {
            FODebug.init();
            String line = "10051006_STH/H_RUF_MZ_ZAEH_HEIZ_HT/OST/STAT_HEIZUNG_KUECHE                              87648.00 KWH";
			KarlsruheLine l = new KarlsruheLine(line);
            FODebug.println("Messort:" + l.getMessort());
			FODebug.println("Device:" + l.getDevice());
			FODebug.println("Channel:" + l.getChannel() + " " + l.getChannelNr());
			FODebug.println("Value:" + l.getValue());
			FODebug.println("Unit:" + l.getUnit());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    public boolean isValid() {
        return valid;
    }
    
    public void setValid(boolean valid) {
        this.valid = valid;
    }
    
    public long getTime() {
        return time;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    public String getMessort() {
        return messort;
    }
    
    public void setMessort(String messort) {
        this.messort = messort;
    }
    
    public String getDevice() {
        return device;
    }
    
    public void setDevice(String device) {
        this.device = device;
    }
    
    public String getChannel() {
        return channel;
    }
    
    public void setChannel(String channel) {
        this.channel = channel;
    }
    
    public double getValue() {
        return value;
    }
    
    public void setValue(double value) {
        this.value = value;
    }
    
    public String getUnit() {
        return unit;
    }
    
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getChannelNr() {
        return channelNr;
    }
}
