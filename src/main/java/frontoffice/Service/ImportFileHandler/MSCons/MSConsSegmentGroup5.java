/*
 * Holds the single NAD row of a group 5 block; group 2 deals the rows in, and init has nothing to
 * build.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsSegmentGroup5 extends MSConsSegment {

    MSConsRowNAD nadRow = null;

    public MSConsSegmentGroup5(MSConsDocument document) {
        super(document);
    }

    public void init() {

    }

    public void add(MSConsRow row){
        // Only the first NAD row is kept; any later row, and any row that isn't an NAD, is dropped
        // without error.
        if(isMyTag(row) && nadRow==null){
            super.add(row);
            if(row instanceof  MSConsRowNAD){
                nadRow = (MSConsRowNAD)row;
            }
        }
    }

    public boolean isMyTag(MSConsRow tag){
        String tags[]={"NAD"};
        boolean ret = false;
        for(String t:tags){
            if(t.equalsIgnoreCase(tag.getName())){
            ret = true;
            break;
            }
        }
        return ret;
    }

    public MSConsRowNAD getNadRow() {
        return nadRow;
    }

    public void setNadRow(MSConsRowNAD nadRow) {
        this.nadRow = nadRow;
    }
}
