/*
 * Collects the QTY and STS rows of one line item, and in init turns each QTY into an MSConsValue
 * with a timestamp. The parent group 9 must be set before init runs. init reads the line number
 * from group 9, and the store time and period from group 9's group 6. The STS rows are paired with
 * the values by position, and the first value's unit is passed up to group 9.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Calendar;

public class MSConsSegmentGroup10 extends MSConsSegment {

	/** QTY rows without their own DTM: the value times follow from start and period, as init reads them */
	public static final int TYPE_SIMPLE = 1;

	ArrayList<MSConsValue> valueList = new ArrayList<>();
	ArrayList<MSConsRowQTY> qtyList = new ArrayList<>();
	ArrayList<MSConsRowSTS> stsList = new ArrayList<>();
	
	MSConsSegmentGroup9 msConsSegmentGroup9 = null;
	
	public MSConsSegmentGroup10(MSConsDocument document) {
		super(document);
	}

	@Override
	public void init() {
		MSConsValue v = null;
		long time = 0;
		long period = 0;

		int index = 0;
		int laufendeNr = 1;
		
		// A null msConsSegmentGroup9 throws NullPointerException here.
		time = msConsSegmentGroup9.getMsConsSegmentGroup6().getStoreTime();
		
		if(msConsSegmentGroup9.getLin().getNr()>0) {
			laufendeNr = msConsSegmentGroup9.getLin().getNr();
		}
		
		// each further line item starts one day later
		if(laufendeNr>1) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			c.add(Calendar.DAY_OF_YEAR, (laufendeNr-1));
			time = c.getTimeInMillis();
		}
		
		if(msConsSegmentGroup9.getMsConsSegmentGroup6().getPeriod()>0) {
			// The period is in seconds: 900 becomes 900000 ms.
			period = msConsSegmentGroup9.getMsConsSegmentGroup6().getPeriod() * 1000L;
		} else {
			// fallback of one minute
			period = 60000L;
			FODebug.pe("Fehler Period 0 test mit 60000L");
		}
		
		if (period > 0) {
			for (MSConsRowQTY r : qtyList) {
				// Time advances before it is used, so each value is stamped at the end of its
				// interval; from 00:00 with 15 minutes, values get 00:15, 00:30 and so on. A QTY
				// with its own end DTM takes that date instead, but the running time still
				// advances.
				time += period;
				v = new MSConsValue(r);
				if (r.getDTMEnd() == null) {
					v.setTime(time);
				} else {
					v.setTime(r.getDTMEnd().getDate());
				}
				
				// The STS row at the same index goes with this value; QTY rows beyond the STS
				// count get none.
				if(index<stsList.size()) {
					v.setStyRow(stsList.get(index));
				}
				
				valueList.add(v);
				index++;
			}
		} else {
			FODebug.println("Period:" + period);
			Thread.dumpStack();
		}
		
		// Group 9's unit is only filled in here when it is still null, using the unit of the first
		// QTY row.
		if(msConsSegmentGroup9.getUnit()==null && valueList.size()>0) {
			msConsSegmentGroup9.setUnit(valueList.get(0).getQtyRow().getUnit());
		}

	}

	@Override
	public void add(MSConsRow row) {
		super.add(row);
		// Rows that are neither QTY nor STS remain only in the generic row list.
		if (row instanceof MSConsRowQTY) {
			qtyList.add((MSConsRowQTY) row);
		} else if (row instanceof MSConsRowSTS) {
			stsList.add((MSConsRowSTS) row);
		}
	}

	@Override
	public boolean isMyTag(MSConsRow tag) {
		String tags[] = { "QTY", "STS" };
		boolean ret = false;
		
		for (String t : tags) {
			if (t.equalsIgnoreCase(tag.getName())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public ArrayList<MSConsRowQTY> getQtyList() {
		return qtyList;
	}

	public void setQtyList(ArrayList<MSConsRowQTY> qtyList) {
		this.qtyList = qtyList;
	}

	public ArrayList<MSConsRowSTS> getStsList() {
		return stsList;
	}

	public void setStsList(ArrayList<MSConsRowSTS> stsList) {
		this.stsList = stsList;
	}

	public ArrayList<MSConsValue> getValueList() {
		return valueList;
	}

	public void setValueList(ArrayList<MSConsValue> valueList) {
		this.valueList = valueList;
	}

	public MSConsSegmentGroup9 getMsConsSegmentGroup9() {
		return msConsSegmentGroup9;
	}

	public void setMsConsSegmentGroup9(MSConsSegmentGroup9 msConsSegmentGroup9) {
		this.msConsSegmentGroup9 = msConsSegmentGroup9;
	}

}
