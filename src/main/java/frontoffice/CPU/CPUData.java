/*
 * Parses fixed-width rows of a process table into a process name and its CPU time in seconds.
 * Column boundaries come from a separator line made of "=" groups. initPos stores them in the
 * static pos array, which every instance shares, so initPos must run before any CPUData(String) is
 * built; until then all boundaries are zero. The line constructor cuts the first column as the
 * name and the eighth column as the time.
 */
package frontoffice.CPU;

import frontoffice.Database.FODebug;
import frontoffice.Util.MyTokenizer;

public class CPUData {

    String name = null;
    long time = 0;
    String line = null;
    /**
     * pos[0] is 0, each later entry is the index of a space in the separator, and the last filled
     * entry is the line length minus one; for "=== ==" this gives {0, 3, 5}.
     */
    static int[] pos = new int[20];

    public CPUData(String name, long time) {
	super();
	this.name = name;
	this.time = time;
    }

    public CPUData(String line) {
	super();
	this.line = line;
	init();
    }

    // Records the column boundaries from a "====" separator line
    public static void initPos(String line) {
	// A line without "====" leaves pos untouched, so passing a data row here does not reset the
	// columns.
	if (line.indexOf("====") >= 0) {
	    int index = 0;
	    pos[index] = 0;
	    for (int i = 0; i < line.length(); i++) {
		if (line.substring(i, i + 1).equals(" ")) {
		    index++;
		    pos[index] = i;
		}
	    }
	    index++;
	    pos[index] = line.length() - 1;
	}

    }

    public void init() {
	// Each slice after the first starts on a boundary space, and columns are padded, so trimming
	// is needed.
	name = line.substring(0, pos[1]).trim().trim();
	// pos[7] to pos[8] is the eighth column; in the sample separator in main it holds values such
	// as "1132:58:36".
	time = readTime(line.substring(pos[7], pos[8]).trim());
    }

    public int readID(String t) {
	int ret = 0;
	ret = Integer.parseInt(t);
	return ret;

    }

    // Converts "h:mm:ss" into seconds
    public long readTime(String t) {
	long ret = 0;
	MyTokenizer m = new MyTokenizer(t, ":");
	// Fewer than three tokens yield 0; "1:02:03" gives 3600 + 120 + 3 = 3723, and hours are
	// unbounded, so "1132:58:36" gives 4078716.
	if (m.values().size() > 2) {
	    ret = m.getLong(0) * 3600 + m.getLong(1) * 60 + m.getLong(2);
	}

	return ret;

    }

    public String getName() {
	// The suffix is added only on reading; the stored name and setName use the bare name.
	return name + "_CPU";
    }

    public void setName(String name) {
	this.name = name;
    }

    public static void main(String[] args) {

	String posLine1 = "========================= ======== ================ =========== =============== =============== ================================================== ============ ========================================================================";
	String posLine = "========================= ======== ================ =========== ============ =============== ================================================== ============ ========================================================================";
	String line1 = "wininit.exe                    696 Services                   0         3.416 K Unknown         NT-AUTORIT\u017dT\\SYSTEM                                     1:02:03 Nicht zutreffend                                                        ";
	String line = "System Idle Process              0 Services                   0          4 K Unknown         NT AUTHORITY\\SYSTEM                                  1132:58:36 N/A                                                                         ";
	FODebug.init();
	try {

	    // This must come first because the constructor reads the static boundaries.
	    initPos(posLine);

	    CPUData cpuData = new CPUData(line);
	    FODebug.p("Name:" + cpuData.getName() + "  " + cpuData.getTime());

	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    public long getTime() {
	return time;
    }

    public void setTime(long time) {
	this.time = time;
    }
}
