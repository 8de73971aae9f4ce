/*
 * Holds one numbered position of an entry: its number, a name E<pos> used as the channel import
 * name, the string read beside it, and a value that addValue accumulates.
 */
package frontoffice.Service.ImportFileHandler.Saller.Lebronze;

public class LebronzeOfen {

	int pos 	= 0;
	String name = null;
	String legierung = null;
	double value = 0.0;
	
	public LebronzeOfen ( int pos, String legierung, double value) {
		this.pos = pos;
		this.name = "E" + pos;
		this.legierung = legierung;
		this.value = value;
	}
	
	public int getPos() {
		return pos;
	}


	public String getName() {
		return name;
	}

	public String getLegierung() {
		return legierung;
	}

	public double getValue() {
		return value;
	}
	
	public void addValue (double v) {
		value += v;
	}
	


}
