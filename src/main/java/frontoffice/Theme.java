/*
 * A fixed registry of selectable look-and-feel themes, each pairing an int type code with a
 * display name. The static block fills it with two entries: Nimbus as "DEFAULT" and flat black as
 * "Dark". LF_WINDOWS and LF_METALL have constants but no entries. The constructor is private, so
 * only that block creates themes.
 */
package frontoffice;

import java.util.ArrayList;

public class Theme {

	public final static int LF_NIMBUS = 0;
	public final static int LF_WINDOWS = 1;
	public final static int LF_METALL = 2;
	public final static int LF_FLAT_BLACK = 3;

	int type = LF_NIMBUS;
	String name = "";

	static ArrayList<Theme> list = new ArrayList<>();

	static {
		list.add(new Theme(LF_NIMBUS, "DEFAULT"));
		list.add(new Theme(LF_FLAT_BLACK, "Dark"));
	}

	private Theme(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * Returns the shared list itself, so changes made by a caller affect every later lookup.
	 */
	public static ArrayList<Theme> list() {

		return list;
	}

	/**
	 * Falls back to the first entry, so get(LF_WINDOWS) returns the "DEFAULT" theme.
	 */
	public static Theme get(int type) {

		Theme ret = list.get(0);

		for (Theme t : list()) {
			if (t.getType() == type) {
				ret = t;
				break;
			}
		}
		return ret;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
