/*
 * Resolves four labels for one structure data source: meter name, OBIS name, short name and
 * description. Each is filled from the first place that gives a non-empty value: the measure
 * position, then the meter (not used for OBIS), then a channel. The constructor runs init at once,
 * so the getters are ready after construction. An exception is only printed and leaves the fields
 * as resolved so far, possibly null.
 */
package frontoffice.Database.Reporting.Customer.EWE.IMSReport;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.Check;

/**
 * Hilfsklasse mit der Implementierung welche Informationen über denn IMSKanal
 * ausgegeben werden
 */
public class IMSHeader {
	
	StructureDataSource source=null;
	String meterName=null;
	String obisName=null;
	String shortName=null;
	String description=null;
	
	public IMSHeader(StructureDataSource source) {
		this.source=source;
		init();
	}
	
	/**
	 * Hier wird  bestimmt welche Informationen ausgeben werden sollen.
	 */
	public void init() {
		try {
			
			MeasurePos m=source.getMeasurePos();
			Channel c=source.getChannel();
			Meter meter=source.getMeter();
			
			if (m!=null) {
				// Measure position values are taken as they are, even when empty, and the later
				// steps fill only the gaps.
				m.reload();
				meterName=m.getMeterName();
				obisName=m.getOBISName();
				shortName=m.getShortName();
				description=m.getDescription();
			}
			
			if (meter!=null) {
				if (Check.isEmpty(meterName))
					meterName=meter.getName();				
				// obisName nur aus Channel und MeasurePos
				Check.isEmpty(obisName);
				if (Check.isEmpty(shortName))
					shortName=meter.getMeterNumber();
				if (Check.isEmpty(description))
					description=meter.getDescription();
			}
			
			// Without a direct channel, the first data source of the measure position that has a
			// channel is used instead.
			if (c==null&&m!=null) {
				for (MPDataSource p:m.mpDataSources()) {
					if (p.getChannel()!=null) {
						c=p.getChannel();
						break;
					}
				}
				
			}
			
			if (c!=null) {
				c.reload();
				if (Check.isEmpty(meterName))
					meterName=c.getMeterName();				
				if (Check.isEmpty(obisName))
					obisName=c.getOBIS();
				if (Check.isEmpty(shortName))
					shortName=c.getShortName();
				if (Check.isEmpty(description))
					description=c.getDescription();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}											 

	public String getMeterName() {
		return meterName;
	}

	public String getObisName() {
		return obisName;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}
}
