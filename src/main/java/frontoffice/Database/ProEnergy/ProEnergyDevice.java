/*
 * Represents one row of the ADRESSBUCH table as read by ProEnergyFactory, keeping its database id,
 * its name and a reference to the factory that created it. A device number parsed from the name
 * orders device lists. channels() asks that same factory for channels and returns them ordered by
 * channel number.
 */
package frontoffice.Database.ProEnergy;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProEnergyDevice {
    
    ProEnergyFactory factory=null;
    String name=null;
    long id=0L;

    public ProEnergyDevice(ProEnergyFactory factory, long id, String name) {
        this.factory=factory;
        this.id=id;
        this.name=name;
    }
    
    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    @Override 
    public String toString() {
        return name;
    }
    
    public ProEnergyFactory getFactory() {
        return factory;
    }

    /**
     * Takes the digits after the last "Value" in the name, so "Meter Value12" gives p=6 and
     * substring "12", which is 12. The match must start after position 0, so "Value12" gives 0. A
     * missing marker, a non-numeric suffix or a null name also yields 0, and a parse error is
     * printed.
     */
    public int getDeviceNr() {
        int ret=0;
        int p=0;
        try{
           p=name.lastIndexOf("Value"); 
        }catch(Exception ex){
            FODebug.println("NAME: "+name);
            p=0;
        }
        if (p>0) {
            String s=name.substring(p+5);
            try {
                ret=Integer.parseInt(s);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public ArrayList<ProEnergyChannel> channels() throws Exception {
        ArrayList<ProEnergyChannel> list = factory.ogpChannels(this);
        sortByTime(list);
        return list;
    }
    
    /**
     * Orders the list in place by ascending channel number; Collections.sort is stable, so
     * channels with equal numbers keep their query order.
     */
    public static synchronized void sortByTime(ArrayList<ProEnergyChannel> list) {
        Comparator<ProEnergyChannel> myComparator = new Comparator<ProEnergyChannel>() {
            public int compare(ProEnergyChannel o1, ProEnergyChannel o2) {
                int result=0;
                result = o1.getChannelNr()-o2.getChannelNr();
                return result;
            }
        };
        Collections.sort(list, myComparator);
    }

}
