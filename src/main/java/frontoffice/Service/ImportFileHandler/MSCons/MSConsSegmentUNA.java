/*
 * Holds the four separator characters of an UNA service string, starting from fixed defaults that
 * init replaces with the values parsed by the first row. init needs at least one row in partList,
 * and that row must be an MSConsRowUNA, or the get or the cast throws.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsSegmentUNA  extends MSConsSegment  {

    String delemiter=":";
    String typeDelemiter="+";
    String valueSeperator=",";
    String escape="?";


    public MSConsSegmentUNA(MSConsDocument document) {
        super(document);
    }

    public void init() {
        // Every separator is overwritten here, so the defaults last only until init runs.
        MSConsRowUNA row = (MSConsRowUNA )partList.get(0);
        delemiter = row.getDelemiter();
        typeDelemiter = row.getTypeDelemiter();
        valueSeperator = row.getValueSeperator();
        escape = row.getEscape();
    }

    public boolean isMyTag(MSConsRow tag){
        String tags[]={"UNA"};
        boolean ret = false;
        for(String t:tags){
            if(t.equalsIgnoreCase(tag.getName())){
            ret = true;
            break;
            }
        }
        return ret;
    }


    public String getDelemiter() {
        return delemiter;
    }

    public void setDelemiter(String delemiter) {
        this.delemiter = delemiter;
    }

    public String getTypeDelemiter() {
        return typeDelemiter;
    }

    public void setTypeDelemiter(String typeDelemiter) {
        this.typeDelemiter = typeDelemiter;
    }

    public String getEscape() {
        return escape;
    }

    public void setEscape(String escape) {
        this.escape = escape;
    }

    public String getValueSeperator() {
        return valueSeperator;
    }

    public void setValueSeperator(String valueSeperator) {
        this.valueSeperator = valueSeperator;
    }
}
