/*
 * Parses a list of EDIFACT segment strings into an MSCONS document tree. The constructor turns
 * each string into a row, keeps only the valid ones, and then calls init. init links each QTY row
 * to the DTM rows that follow it and hands every row to one segment object: UNA, header, end, or
 * segment group 2. Each of these is then initialised. The accessors read sender, receiver, meter
 * address and all measured values out of segment group 2 after parsing.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.FODebug;

import java.util.ArrayList;

public class MSConsDocument{
		
	/**
	 * The UNA segment is built before any row is created, because each MSConsRow.create call
	 * receives this document. Rows that come back null or invalid are dropped.
	 */
	public MSConsDocument(ArrayList<String> dataList){
		this.dataList = dataList;
		MSConsRow row = null;
		msConsUNA = new MSConsSegmentUNA(this);

		for(String line:dataList){
			row = MSConsRow.create(this,line);
			if(row!=null && row.isValid()){
				itemList.add(row);
			}
		}
		init();
	}
	
	/**
	 * Builds new header, group-2 and end segments on each call, but reuses the UNA segment made in
	 * the constructor.
	 */
	public void init(){
		msConsHeaderSegment = new MSConsHeaderSegment(this);
		msConsSegmentGroup2 = new MSConsSegmentGroup2(this);
		msConsEndSegment = new MSConsEndSegment(this);

		
		MSConsRowQTY qty = null;
		int index =0;
		MSConsRowDTM msConsRowDTMStart = null;
		MSConsRowDTM msConsRowDTMEnd = null;
		MSConsRowDTM dtm = null;
		for(MSConsRow row:itemList){
			if(row instanceof MSConsRowQTY){
				qty = (MSConsRowQTY)row;
				msConsRowDTMStart = null;
				msConsRowDTMEnd = null;
				
				// look at the next two rows for the start (163) and end (164) time of the quantity
				if(itemList.size() > index+2){
					// This branch runs only when at least two rows follow the QTY. For example,
					// with 5 rows a QTY at index 2 checks rows 3 and 4, while a QTY at index 3
					// gets no times.
					int max = index + 3;
					if(max> itemList.size()){
						max = itemList.size();
					}
					for (int i = index + 1; i < max; i++) {
						if(itemList.get(i) instanceof MSConsRowDTM){
							dtm = (MSConsRowDTM)itemList.get(i);
							if(dtm.getType()==163)
								msConsRowDTMStart =dtm;
							else if(dtm.getType()==164)
								msConsRowDTMEnd = dtm;
						}
					}
					// If only one of the two times is found, it serves as both start and end. If
					// neither is found, the QTY keeps whatever times it already had.
					if(msConsRowDTMStart != null && msConsRowDTMEnd != null){
						qty.setDTMStart(msConsRowDTMStart);
						qty.setDTMEnd(msConsRowDTMEnd);
					}
					else{
						if(msConsRowDTMEnd!=null){
							qty.setDTMStart(msConsRowDTMEnd);
							qty.setDTMEnd(msConsRowDTMEnd);
						}
						else if(msConsRowDTMStart!=null){
							qty.setDTMStart(msConsRowDTMStart);
							qty.setDTMEnd(msConsRowDTMStart);
						}
					}
					
				}
			}
			// Header rows are taken only until the header has a document-time row. Later rows with
			// a header tag fall through to the end-segment check or to group 2.
			if(msConsUNA.isMyTag(row)){
				msConsUNA.add(row);
				msConsUNA.init();
			}
			else if(msConsHeaderSegment.isMyTag(row) && msConsHeaderSegment.getDocumentTimeRow() == null){
				msConsHeaderSegment.add(row);
			}
			else if(msConsEndSegment.isMyTag(row))
				msConsEndSegment.add(row);
			else
				msConsSegmentGroup2.add(row);
			index++;
		}
		// Segments are initialised only after every row has been distributed.
		msConsHeaderSegment.init();
		msConsEndSegment.init();
		msConsSegmentGroup2.init();
	}
	
	public void print(){
		FODebug.println("PRINT:");
		for(MSConsSegment segment:segmentList){
			for(MSConsRow s:segment.rows()){
				FODebug.println(s + "'");
			}
		}
	}

	MSConsSegmentUNA msConsUNA =null;
	
	MSConsHeaderSegment msConsHeaderSegment=null;
	
	MSConsSegmentGroup2 msConsSegmentGroup2 = null;
	
	MSConsEndSegment msConsEndSegment = null;

	public MSConsSegmentUNA getMsConsUNA() {
		return msConsUNA;
	}

	public void setMsConsUNA(MSConsSegmentUNA msConsUNA) {
		this.msConsUNA = msConsUNA;
	}

	public MSConsHeaderSegment getMsConsHeaderSegment() {
		return msConsHeaderSegment;
	}

	public void setMsConsHeaderSegment(MSConsHeaderSegment msConsHeaderSegment) {
		this.msConsHeaderSegment = msConsHeaderSegment;
	}

	public MSConsSegmentGroup2 getMsConsSegmentGroup2() {
		return msConsSegmentGroup2;
	}

	public void setMsConsSegmentGroup2(MSConsSegmentGroup2 msConsSegmentGroup2) {
		this.msConsSegmentGroup2 = msConsSegmentGroup2;
	}

	public MSConsEndSegment getMsConsEndSegment() {
		return msConsEndSegment;
	}

	public void setMsConsEndSegment(MSConsEndSegment msConsEndSegment) {
		this.msConsEndSegment = msConsEndSegment;
	}

	
	public static void main(String[] args) {
		
	}
	
	public String getSender() {
		String ret = null;
		ret = this.getMsConsSegmentGroup2().getNadMSRow().getName();
		return  ret;
	}

	public String getReceiver() {
		String ret = null;
		ret = this.getMsConsSegmentGroup2().getNadMRRow().getName();
		return  ret;
	}

	public String getMeterAddress() {
		String ret = null;
		ret = this.getMsConsSegmentGroup2().getMsConsSegmentGroup5().getNadRow().getName();
		return  ret;
	}
	
	/**
	 * Concatenates the values of all group-6 segments in group order, without sorting them.
	 */
	public ArrayList<MSConsValue> allValues(){
		ArrayList<MSConsValue> list = new ArrayList<MSConsValue>();
		
		for(MSConsSegmentGroup6 s:this.getMsConsSegmentGroup2().getMsConsSegmentGroup6List()){
			for(MSConsValue value:s.values()){
				list.add(value);
			}			
		}
		return list;
	}
	
	String sender = null;
	
	String empfaenger = null;
	
	String netzBetreiber = null;
	
	String lieferant = null;
	
	String meterAddress = null;
	
	String location = null;
	
	long startTime = 0;
	
	int period=0;

	long periodLong=0;

	String obis = null;
	
	int dataType = 0;
	
	ArrayList<MSConsSegment> segmentList = new ArrayList<MSConsSegment>();
	
	ArrayList<String> dataList = new ArrayList<String>();
	
	ArrayList<MSConsRow> itemList = new ArrayList<MSConsRow>();


}
