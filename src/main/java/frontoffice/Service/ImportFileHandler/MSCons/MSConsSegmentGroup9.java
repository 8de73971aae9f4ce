/*
 * Models one LIN/PIA block inside a group 6: add keeps the first LIN and PIA rows and queues the
 * rest. init hands every queued row to a single group 10, then copies the PIA's OBIS code and this
 * block's unit up to the owning group 6. The group 6 back-link must be set before init or setUnit
 * is called, since both write through it.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import java.util.ArrayList;

public class MSConsSegmentGroup9 extends MSConsSegment {

    MSConsRowLIN lin = null;
    MSConsRowPIA pia = null;

    int laufendeNr = 0;
    String obis = null;

    protected ArrayList<MSConsRow> subPartList = new ArrayList<MSConsRow>();
    MSConsSegmentGroup6 msConsSegmentGroup6 = null;
    MSConsSegmentGroup10 msConsSegmentGroup10 = null;
    String unit =null;

    public MSConsSegmentGroup9(MSConsDocument document) {
        super(document);
    }

    public void init() {
        for(MSConsRow r:subPartList){
            // The group 10 is created only when at least one row is queued, so
            // getMsConsSegmentGroup10 stays null for a block with nothing beneath it.
            if(msConsSegmentGroup10==null){
               msConsSegmentGroup10 = new MSConsSegmentGroup10(document);
                msConsSegmentGroup10.setMsConsSegmentGroup9(this);
            }
            msConsSegmentGroup10.add(r);

        }
        if(msConsSegmentGroup10!=null){
            msConsSegmentGroup10.init();
        }
        if(pia!=null){
            msConsSegmentGroup6.setObis(pia.getObis());
            msConsSegmentGroup6.setUnit(getUnit());
        }
    }

    public void setUnit(String unit) {
        // Also writes to group 6, so the unit is visible at the location level.
        this.msConsSegmentGroup6.setUnit(unit);
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void add(MSConsRow row){
        // LIN and PIA rows are kept until both are set; a later LIN or PIA is then queued for
        // group 10 like any other row.
        if(isMyTag(row) && (lin==null||pia==null)){
            super.add(row);
            if(row instanceof MSConsRowLIN){
                lin = (MSConsRowLIN)row;
            }else if(row instanceof MSConsRowPIA){
                pia = (MSConsRowPIA)row;
            }
        }else{
            subPartList.add(row);
        }
    }

    public boolean isMyTag(MSConsRow tag){
        String tags[]={"LIN","PIA"};
        boolean ret = false;
        for(String t:tags){
            if(t.equalsIgnoreCase(tag.getName())){
            ret = true;
            break;
            }
        }
        return ret;
    }

    public MSConsRowLIN getLin() {
        return lin;
    }

    public MSConsRowPIA getPia() {
        return pia;
    }

    private String getObis() {
        return obis;
    }

    public void setObis(String obis) {
        this.obis = obis;
    }

    public MSConsSegmentGroup10 getMsConsSegmentGroup10() {
        return msConsSegmentGroup10;
    }

    public void setMsConsSegmentGroup10(MSConsSegmentGroup10 msConsSegmentGroup10) {
        this.msConsSegmentGroup10 = msConsSegmentGroup10;
    }

    public ArrayList<MSConsRow> getSubPartList() {
        return subPartList;
    }

    public void setSubPartList(ArrayList<MSConsRow> subPartList) {
        this.subPartList = subPartList;
    }

    public MSConsSegmentGroup6 getMsConsSegmentGroup6() {
        return msConsSegmentGroup6;
    }

    public void setMsConsSegmentGroup6(MSConsSegmentGroup6 msConsSegmentGroup6) {
        this.msConsSegmentGroup6 = msConsSegmentGroup6;
    }
}
