/*
 * Holds one reading of a channel: its time in epoch milliseconds, as read from the database by
 * ProEnergyFactory, and its numeric value.
 */
package frontoffice.Database.ProEnergy;

import java.util.Date;

public class ProEnergyData {
    
    ProEnergyChannel hexisChannel=null;
    long timeStamp=0;
    double value=0;
    
    public ProEnergyData(ProEnergyChannel hexisChannel, long timeStamp,double value) {
        this.timeStamp=timeStamp;
        this.value=value;
        this.hexisChannel=hexisChannel;
    }
    
    public ProEnergyChannel getChannel(){
        return hexisChannel;
    }
    
    public long getTimeStamp(){
        return timeStamp;
    }

    public double getValue(){
        return value;
    }
    
    @Override 
    public String toString() {
        // Date prints the time in the JVM default time zone, not in the fixed offset used when the
        // reading was read.
        return new Date(timeStamp)+" : "+value;
    }
    
}
