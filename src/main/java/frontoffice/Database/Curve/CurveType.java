package frontoffice.Database.Curve;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The kinds of curves. Types 1-4 hold values at fixed times of a chosen range. The others are
 * profiles that repeat: 11-14 per year, 21-23 per month, 31-33 and 36 per week (36 with a holiday
 * day), 34-35 per day. The last digit gives the resolution: 1 and 5 quarter hours, 2 and 4 and 6
 * hours, 3 days, 14 months.
 */
public class CurveType implements Serializable {

	static final long serialVersionUID = -1622349874416406511L;

	static ArrayList<CurveType> list = null;

	int type = 0;
	String name = null;
	int period = 0;

	CurveType(int type, String name, int period) {
		this.type = type;
		this.name = name;
		this.period = period;
	}

	public static synchronized ArrayList<CurveType> list() {
		if (list == null) {
			list = new ArrayList<CurveType>();
			list.add(new CurveType(1, "Zeitreihe 15 Minuten", 900));
			list.add(new CurveType(2, "Zeitreihe Stunden", 3600));
			list.add(new CurveType(3, "Zeitreihe Tage", 86400));
			list.add(new CurveType(4, "Zeitreihe Monate", 2592000));
			list.add(new CurveType(11, "Jahresprofil 15 Minuten", 900));
			list.add(new CurveType(12, "Jahresprofil Stunden", 3600));
			list.add(new CurveType(13, "Jahresprofil Tage", 86400));
			list.add(new CurveType(14, "Jahresprofil Monate", 2592000));
			list.add(new CurveType(21, "Monatsprofil 15 Minuten", 900));
			list.add(new CurveType(22, "Monatsprofil Stunden", 3600));
			list.add(new CurveType(23, "Monatsprofil Tage", 86400));
			list.add(new CurveType(31, "Wochenprofil 15 Minuten", 900));
			list.add(new CurveType(32, "Wochenprofil Stunden", 3600));
			list.add(new CurveType(33, "Wochenprofil Tage", 86400));
			list.add(new CurveType(36, "Wochenprofil Stunden mit Feiertag", 3600));
			list.add(new CurveType(34, "Tagesprofil Stunden", 3600));
			list.add(new CurveType(35, "Tagesprofil 15 Minuten", 900));
		}
		return list;
	}

	public static CurveType get(int type) {
		for (CurveType t : list()) {
			if (t.type == type) {
				return t;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * The resolution in seconds.
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * Types 1 to 4 hold values at fixed times; the others repeat.
	 */
	public boolean isRange() {
		return type >= 1 && type <= 4;
	}

	public boolean equals(Object o) {
		return o instanceof CurveType && ((CurveType) o).type == type;
	}

	public int hashCode() {
		return type;
	}

	public String toString() {
		return name;
	}
}
