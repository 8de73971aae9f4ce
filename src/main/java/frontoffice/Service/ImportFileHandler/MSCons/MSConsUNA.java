/*
 * Reads the separator characters of an UNA row straight from its data string by position, and
 * keeps the default for any position the string does not reach. With no rows at all, every default
 * stays.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsUNA extends MSConsSegment{

    String delemiter=":";
    String typeDelemiter="+";
    String valueSeperator=",";
    String escape="?";

    public MSConsUNA(MSConsDocument msConsDocument) {
        super(msConsDocument);
    }

    public void init() {
        // get all Data form UNA Tag.
        if(partList.size() > 0){
            // Only the first row is read. Positions 0 to 3 map in order to delemiter,
            // typeDelemiter, valueSeperator and escape. Example: data of length 2 sets only the
            // first two and leaves valueSeperator "," and escape "?".
            String v = partList.get(0).getData();
            if(v.length()>0){
                delemiter  = v.substring(0, 1);
            }
            if(v.length()>1){
                typeDelemiter  = v.substring(1, 2);
            }
            if(v.length()>2){
                valueSeperator  = v.substring(2, 3);
            }
            if(v.length()>3){
                escape  = v.substring(3, 4);
            }
        }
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
