/*
 * Holds one imported column: its position plus the two header name parts, which getName joins as
 * "name1/name2", or returns only name2 when name1 is null or empty.
 */
package frontoffice.Service.ImportFileHandler.Saller.FischerHuebe;

public class FischerChannel {

	
	String name1 = null;
	String name2 = null;
	int pos = 0;
	
	public FischerChannel(int pos, String name1, String name2) {
		this.pos = pos;
		this.name1 = name1;
		this.name2 = name2;
	
	}
	public String getName1() {
		return name1;
	}
	public String getName2() {
		return name2;
	}
	
	public String getName() {
		if (this.name1!=null && this.name1.length()>0) {
			return name1+"/"+name2;
		}
		else {
			return name2;
		}
	}

	public int getPos() {
		return pos;
	}
	
}
