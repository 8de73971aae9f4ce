/*
 * Models one metering location block: add keeps its LOC row and DTM rows and queues the rest, and
 * init splits the queue into group 9 blocks led by LIN/PIA pairs, which write the OBIS code and
 * unit back here. getStoreTime and getPeriod derive timing from the DTM rows, and values() gathers
 * the readings from the nested group 10 blocks.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import frontoffice.Database.Reporting.MSCONS.OBIS;

import java.util.ArrayList;

public class MSConsSegmentGroup6 extends MSConsSegment {

    MSConsRowLOC locRow = null;    //Die Meßpunktbezeichnung
    MSConsRowDTM dtmStartRow = null;   // Anfang Messperiode
    MSConsRowDTM dtmEndRow = null;   // Ende Messperiode
    MSConsRowDTM dtmPeriodRow = null;   // Dauer der Messperiode
    /**
     * Written by group 9 init; when several group 9 blocks carry a PIA, the last one initialised
     * wins.
     */
    OBIS obis = null;

    String unit = null;

    protected ArrayList<MSConsSegmentGroup9> msConsSegmentGroup9List = new ArrayList<MSConsSegmentGroup9>();
    protected ArrayList<MSConsRow> subPartList = new ArrayList<MSConsRow>();

    boolean subStart = false;

    public MSConsSegmentGroup6(MSConsDocument document) {
        super(document);
    }

    /**
     * The first queued row opens a group 9; later, a LIN or PIA opens a new one only once the
     * current group holds both. A group is listed as soon as it has a LIN or PIA, and at most
     * once. Example: LIN, PIA, QTY, LIN, PIA, QTY gives two group 9 blocks with one QTY queued in
     * each.
     */
    public void init() {
       MSConsSegmentGroup9 msConsSegmentGroup9 = null;

        for(MSConsRow r:subPartList){
            if(msConsSegmentGroup9==null){
                msConsSegmentGroup9 = new MSConsSegmentGroup9(document);
                msConsSegmentGroup9.setMsConsSegmentGroup6(this);
            }else if(msConsSegmentGroup9.isMyTag(r) && msConsSegmentGroup9.getLin()!=null && msConsSegmentGroup9.getPia()!=null){
               msConsSegmentGroup9 = new MSConsSegmentGroup9(document);
                msConsSegmentGroup9.setMsConsSegmentGroup6(this);
            }
            msConsSegmentGroup9.add(r);
            if(!msConsSegmentGroup9List.contains(msConsSegmentGroup9)&&  (msConsSegmentGroup9.getLin()!=null || msConsSegmentGroup9.getPia()!=null )){
                msConsSegmentGroup9List.add(msConsSegmentGroup9);
            }

        }
        for(MSConsSegmentGroup9 g:msConsSegmentGroup9List){
            g.init();
        }

    }

     public boolean isMyTag(MSConsRow tag){
        String tags[]={"LOC","DTM"};
        boolean ret = false;
        for(String t:tags){
            if(t.equalsIgnoreCase(tag.getName())){
            ret = true;
            break;
            }
        }
        return ret;
    }


    public void add(MSConsRow row){
        // While the LOC, start or period row is missing, every LOC or DTM row is kept here; the
        // DTM qualifier picks the slot, and any DTM other than +672, +164 or +137 becomes the
        // start.
        if(isMyTag(row) && (locRow==null||dtmStartRow==null||dtmPeriodRow==null)){
            super.add(row);
            if(row instanceof MSConsRowLOC){
                locRow = (MSConsRowLOC)row;
            }
            if(row instanceof MSConsRowDTM ){
                if(row.getData().startsWith("+672")){
                    dtmPeriodRow =  (MSConsRowDTM)row;
                }else if(row.getData().startsWith("+164") ){
                    dtmEndRow =  (MSConsRowDTM)row;
                }else if(row.getData().startsWith("+137") ){
                    // DTM+137 is ignored here
                }else{
                    dtmStartRow = (MSConsRowDTM)row;
                }
            }
        }else{
            subPartList.add(row);
        }
    }


    public ArrayList<MSConsSegmentGroup9> getMsConsSegmentGroup9List() {
        return msConsSegmentGroup9List;
    }

    public void setMsConsSegmentGroup9List(ArrayList<MSConsSegmentGroup9> msConsSegmentGroup9List) {
        this.msConsSegmentGroup9List = msConsSegmentGroup9List;
    }

    public MSConsRowLOC getLocRow() {
        return locRow;
    }

    public void setLocRow(MSConsRowLOC locRow) {
        this.locRow = locRow;
    }

    public MSConsRowDTM getDtmStartRow() {
        return dtmStartRow;
    }

    public MSConsRowDTM getDtmEndRow() {
        return dtmEndRow;
    }

    public MSConsRowDTM getDtmPeriodRow() {
        return dtmPeriodRow;
    }


    /**
     * Uses the end date if present, else start plus period in milliseconds, else 0; with no end
     * row and a 900 s period, start t gives t + 900000.
     */
    public long getStoreTime(){
        long ret = 0;
        if(dtmEndRow!=null){
            ret = dtmEndRow.getDate();
        }else if(dtmStartRow!=null){
            ret = dtmStartRow.getDate()+getPeriod()*1000L;
        }
        return ret;
    }

    /**
     * A +672 row's getDate is taken as a duration in milliseconds; otherwise end minus start, in
     * seconds, is rounded. Example: 899000 ms becomes 899, then 900.
     */
    public int getPeriod(){
        int period = 900;
        if(getDtmPeriodRow()!=null){
            period = (int)(getDtmPeriodRow().getDate()/1000);
        }else if(getDtmStartRow()!=null && getDtmEndRow()!= null){
            long delta = getDtmEndRow().getDate()-getDtmStartRow().getDate();
            period = round((int)(delta/1000));
        }
        return period;
    }

    /**
     * Values of 30 or less, exactly 120, or 4500 and above come back unchanged; 3590 becomes 3600.
     */
    public int round(int v){
        int ret = v;
        if(ret>30 && ret <120){
            ret = 60;
        }else if(ret>120 && ret <500){
            ret = 300;
        }else if(ret>=500 && ret <1200){
            ret = 900;
        }else if(ret>=1200 && ret <2500){
            ret = 1800;
        }else if(ret>=2500 && ret <4500){
            ret = 3600;
        }

        return ret;
    }
    /**
     * Meßpunktbezeichnung  LOC
     */
    public String getMeterLocation(){
        String ret = null;
        ret = getLocRow().getLocation();
        return ret;
    }

    public ArrayList<MSConsValue> values(){

        ArrayList<MSConsValue> valueList = new ArrayList<MSConsValue>();
        for(MSConsSegmentGroup9 s9:getMsConsSegmentGroup9List()){
            // A group 9 with nothing queued has no group 10 and adds no values.
            if(s9.getMsConsSegmentGroup10()==null){
                continue;
            }
            for(MSConsValue value:s9.getMsConsSegmentGroup10().getValueList()){
                valueList.add(value);
            }
        }

        return  valueList;
    }

    public OBIS getObis() {
        return obis;
    }

    public void setObis(OBIS obis) {
        this.obis = obis;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
