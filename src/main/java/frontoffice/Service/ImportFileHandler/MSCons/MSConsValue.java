/*
 * Pairs one QTY reading with an optional STS status row and a timestamp that stays 0 until setTime
 * is called.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsValue {

    MSConsRowQTY qtyRow = null;
    MSConsRowSTS stsRow = null;
    long time = 0;

    public MSConsValue(MSConsRowQTY qtyRow) {
        this.qtyRow = qtyRow;
    }

    public MSConsRowQTY getQtyRow() {
        return qtyRow;
    }

    public void setQtyRow(MSConsRowQTY qtyRow) {
        this.qtyRow = qtyRow;
    }

    public MSConsRowSTS getStyRow() {
        return stsRow;
    }

    public void setStyRow(MSConsRowSTS styRow) {
        this.stsRow = styRow;
    }

    public double getValue(){
        return qtyRow.getValue();
    }

    public int getType(){
        // A value without an STS row reports type 0.
        int ret =0;
        if(stsRow!=null){
            ret = stsRow.getType();
        }
        return ret;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
