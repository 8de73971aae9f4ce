/*
 * Holds one measurement: the channel it belongs to, a millisecond timestamp and a double value,
 * set by the constructor and only read here; FC4Factory.fc4Data builds one per query row.
 */
package frontoffice.Database.FC4;

import java.util.Date;

public class FC4Data {
	//-----------------------------------------------------
	FC4Channel fc4Channel = null;
	//-----------------------------------------------------
	long timeStamp = 0;
	double value = 0;
	
	//=====================================================
	public FC4Data(FC4Channel fc4Channel, long timeStamp, double value) {
		this.timeStamp = timeStamp;
		this.value = value;
		this.fc4Channel = fc4Channel;
	}

	//-----------------------------------------------------
	public FC4Channel getFC4Channel() {
		return fc4Channel;
	}

	//-----------------------------------------------------
	public long getTimeStamp() {
		return timeStamp;
	}

	//-----------------------------------------------------
	public double getValue() {
		return value;
	}

	//-----------------------------------------------------
	@Override
	public String toString() {
		// java.util.Date formats the timestamp in the JVM's default time zone, followed by " : "
		// and the value.
		return (new Date(timeStamp).toString() + " : " + value);
	}
	
}
