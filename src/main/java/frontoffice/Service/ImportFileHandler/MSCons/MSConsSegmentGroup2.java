/*
 * Splits one group 2 block into its own header rows and the rows nested below it. add runs row by
 * row and keeps NAD, UNS and RFF rows here, filing NAD rows by their MS, MR or DDE qualifier,
 * while everything else is queued in subPartList. Afterwards init or initAlt deals the queued rows
 * into one group 5 for NAD rows and a list of group 6 blocks opened by LOC rows, then initialises
 * each of them.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

import java.util.ArrayList;

public class MSConsSegmentGroup2 extends MSConsSegment {


    MSConsSegmentGroup5 msConsSegmentGroup5 = null;
    /**
     * Neither init nor initAlt clears this list, so each call appends more groups to it.
     */
    ArrayList<MSConsSegmentGroup6> msConsSegmentGroup6List = new ArrayList<MSConsSegmentGroup6>();
    MSConsRowNAD nadMSRow = null;
    MSConsRowNAD nadMRRow = null;
    MSConsRowNAD nadDDERow = null;
    MSConsRowUNS unsRow = null;

    protected ArrayList<MSConsRow> subPartList = new ArrayList<MSConsRow>();


    public MSConsSegmentGroup2(MSConsDocument document) {
        super(document);
    }

    /**
     * A LIN whose number differs from the previous LIN under the same LOC opens another group 6,
     * which re-adds that LOC row first. A LOC must come before any other non-NAD row, since the
     * current group 6 starts as null. Example: LOC, LIN 1, PIA, QTY, LIN 2, PIA, QTY gives the
     * groups [LOC, LIN 1, PIA, QTY] and [LOC, LIN 2, PIA, QTY], which share one LOC row.
     */
    public void init() {
        msConsSegmentGroup5 = new MSConsSegmentGroup5(document);
        MSConsSegmentGroup6 msConsSegmentGroup6 = null;
        MSConsRowLIN lastLIN = null;
        MSConsRowLOC lastLoc = null;
        MSConsRowLIN currentLIN = null;

        for(MSConsRow r:subPartList){
            if(msConsSegmentGroup5.isMyTag(r)){
                msConsSegmentGroup5.add(r);
            }else{
                if(r instanceof  MSConsRowLOC){
                    msConsSegmentGroup6 = new MSConsSegmentGroup6(document);
                    msConsSegmentGroup6List.add(msConsSegmentGroup6);
                    lastLoc = (MSConsRowLOC)r;
                    // Reset so the first LIN after a LOC never splits the group.
                    lastLIN = null;
                }else if(r instanceof  MSConsRowLIN){
                    currentLIN = (MSConsRowLIN)r;
                    // a new LIN number under the same LOC starts a new group 6 for that location
                    if(lastLIN!=null && lastLIN.getNr()!=currentLIN.getNr()){
                        msConsSegmentGroup6 = new MSConsSegmentGroup6(document);
                        msConsSegmentGroup6.add(lastLoc);
                        msConsSegmentGroup6List.add(msConsSegmentGroup6);
                    }
                    lastLIN = (MSConsRowLIN)r;
                }
                msConsSegmentGroup6.add(r);
            }
        }
        msConsSegmentGroup5.init();
        for(MSConsSegmentGroup6 g:msConsSegmentGroup6List){
            g.init();
        }
    }

    /**
     * Like init but without the LIN split: only a LOC opens a group 6, so all LIN blocks under one
     * LOC share it.
     */
    public void initAlt() {
        msConsSegmentGroup5 = new MSConsSegmentGroup5(document);
        MSConsSegmentGroup6 msConsSegmentGroup6 = null;

        for(MSConsRow r:subPartList){
            if(msConsSegmentGroup5.isMyTag(r)){
                msConsSegmentGroup5.add(r);
            }else{
                if(r instanceof  MSConsRowLOC){
                    msConsSegmentGroup6 = new MSConsSegmentGroup6(document);
                    msConsSegmentGroup6List.add(msConsSegmentGroup6);
                }
                msConsSegmentGroup6.add(r);
            }
        }
        msConsSegmentGroup5.init();
        for(MSConsSegmentGroup6 g:msConsSegmentGroup6List){
            g.init();
        }
    }

    public boolean isMyTag(MSConsRow tag){
        String tags[]={"NAD","UNS","RFF"};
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
        // Header rows are kept only while a UNS, an MS NAD or an MR NAD is still missing; after
        // that, NAD, UNS and RFF rows are queued too. An NAD with another qualifier goes to
        // super.add without being stored in a field.
        if(isMyTag(row) && (unsRow==null || nadMSRow==null || nadMRRow==null) ){
            super.add(row);
            if(row instanceof MSConsRowNAD){
                if(row.getData().startsWith("+MS")){
                    nadMSRow =  (MSConsRowNAD)row;
                } else if(row.getData().startsWith("+MR")){
                    nadMRRow =  (MSConsRowNAD)row;
                } else if(row.getData().startsWith("+DDE")){
                    nadDDERow =  (MSConsRowNAD)row;
                }
            } else if(row instanceof MSConsRowUNS){
                unsRow = (MSConsRowUNS)row;
            }
        }else{
            subPartList.add(row);
        }
    }

    public ArrayList<MSConsSegmentGroup6> getMsConsSegmentGroup6List() {
        return msConsSegmentGroup6List;
    }

    public void setMsConsSegmentGroup6List(ArrayList<MSConsSegmentGroup6> msConsSegmentGroup6List) {
        this.msConsSegmentGroup6List = msConsSegmentGroup6List;
    }


    public MSConsSegmentGroup5 getMsConsSegmentGroup5() {
        return msConsSegmentGroup5;
    }

    public void setMsConsSegmentGroup5(MSConsSegmentGroup5 msConsSegmentGroup5) {
        this.msConsSegmentGroup5 = msConsSegmentGroup5;
    }

    public MSConsRowNAD getNadMSRow() {
        return nadMSRow;
    }

    public void setNadMSRow(MSConsRowNAD nadMSRow) {
        this.nadMSRow = nadMSRow;
    }

    public MSConsRowNAD getNadMRRow() {
        return nadMRRow;
    }

    public void setNadMRRow(MSConsRowNAD nadMRRow) {
        this.nadMRRow = nadMRRow;
    }

    public MSConsRowUNS getUnsRow() {
        return unsRow;
    }

    public void setUnsRow(MSConsRowUNS unsRow) {
        this.unsRow = unsRow;
    }
}
