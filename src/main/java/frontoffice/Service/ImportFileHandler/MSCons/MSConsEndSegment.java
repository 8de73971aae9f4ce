/*
 * Holds the trailing UNT and UNZ rows. Its init does nothing, and the unt and unz strings are
 * separate fields that are never derived from the rows it receives.
 */
package frontoffice.Service.ImportFileHandler.MSCons;

public class MSConsEndSegment  extends MSConsSegment{
	
	public MSConsEndSegment(MSConsDocument document){
		super(document);
	}
	
	String unt = "UNT+8942+1";
	
	String unz = "UNZ+1+213";

	@Override
	public void init(){
		
	}

	@Override
	public boolean isMyTag(MSConsRow tag){
		// Tag names are compared case-insensitively.
		String[] tags ={"UNT","UNZ"};
		boolean ret  =false;
		
		for(String t:tags){
			if(t.equalsIgnoreCase(tag.getName())){
				ret = true;
				break;
			}
		}
		return ret;
	}

	public String getUnt() {
		
		return unt;
	}

	public void setUnt(String unt) {
		this.unt = unt;
	}

	public String getUnz() {
		return unz;
	}

	public void setUnz(String unz) {
		this.unz = unz;
	}
}
