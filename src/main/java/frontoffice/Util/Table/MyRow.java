/*
 * Holds one row of a MyTable as columns in a TreeMap keyed by column index. Each createMyColumn
 * overload builds a MyColumn that points back to this row and stores it under its index, replacing
 * any column already there. Lookups go by numeric index or by a single spreadsheet letter. The
 * EmptyOK variants return a detached empty string column instead of null. getText renders all
 * columns in ascending index order.
 */
package frontoffice.Util.Table;

import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

public class MyRow {

    int index = 0;
    MyTable myTable = null;

    /**
     * TreeMap iterates keys in ascending order, which fixes the column order of getText output.
     */
    TreeMap<Integer, MyColumn> map = new TreeMap<Integer, MyColumn>();

    public MyRow(MyTable myTable, int index) {
        this.myTable = myTable;
        this.index = index;
    }

    public TreeMap<Integer, MyColumn> getMap() {
        return map;
    }

    public ArrayList<MyColumn> list() {
        // Works on a copy, so changing the returned list leaves the map untouched; the sort keeps
        // ascending index order.
        ArrayList<MyColumn> l = new ArrayList<MyColumn>(map.values());

        sortByIndex(l);

        return l;
    }

    public MyColumn createMyColumn(int index, String value) {
        MyColumn myColumn = new MyColumn(this, index, value);
        // put replaces any column already at this index; the replaced MyColumn still refers to
        // this row but is no longer reachable from it.
        map.put(index, myColumn);

        return myColumn;
    }

    public MyColumn createMyColumn(int index, double value, String textValue) {
        MyColumn myColumn = new MyColumn(this, index, value, textValue);
        map.put(index, myColumn);

        return myColumn;
    }

    public MyColumn createMyColumn(int index, int value) {
        MyColumn myColumn = new MyColumn(this, index, value);
        map.put(index, myColumn);

        return myColumn;
    }

    public MyColumn createMyColumn(int index, boolean value) {
        MyColumn myColumn = new MyColumn(this, index, value);
        map.put(index, myColumn);

        return myColumn;
    }

    public MyColumn createMyColumn(int index, String value, boolean isDate) {
        MyColumn myColumn = new MyColumn(this, index, value, isDate);
        map.put(index, myColumn);

        return myColumn;
    }

    public MyColumn createMyColumn(int index, java.util.Date value) {
        MyColumn myColumn = new MyColumn(this, index, value);
        map.put(index, myColumn);

        return myColumn;
    }

    public int getCount() {
        return map.size();
    }

    public MyColumn getMyColumn(int index) {
        MyColumn ret = null;
        ret = map.get(index);

        return ret;
    }

    public MyColumn getMyColumnEmptyOK(int index) {
        MyColumn m = map.get(index);

        if (m == null) {
            // The placeholder is not stored in map, so getCount and later lookups do not see it;
            // its value and textValue are both "".
            m = new MyColumn(this, index, "");
        }

        return m;
    }

    /**
     * Only single letters are listed, and a letter's position in this array is the column index,
     * so "C" maps to 2.
     */
    static String[] excelCol = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};


    // Looks up a column by its spreadsheet letter (A..Z).
    public MyColumn getMyColumn(String name) {
        int index = -1;
        for (int i = 0; i < excelCol.length; i++) {
            // Case is ignored, so "c" also gives 2; a null name throws NullPointerException here.
            if (name.equalsIgnoreCase(excelCol[i])) {
                index = i;
                break;
            }
        }
        MyColumn ret = null;
        if (index >= 0) {
            ret = map.get(index);
        }

        // An unknown name such as "AA" prints a stack trace and returns null; a known letter with
        // no column just returns null.
        if (index < 0) {
            Thread.dumpStack();
        }

        return ret;
    }

    public MyColumn getMyColumnEmptyOK(String name) {
        MyColumn ret = null;
        int index = -1;
        for (int i = 0; i < excelCol.length; i++) {
            if (name.equalsIgnoreCase(excelCol[i])) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ret = map.get(index);
        }

        // Unlike getMyColumn(String), an unknown name prints no stack trace, and the placeholder
        // then carries index -1.
        if (ret == null) {
            ret = new MyColumn(this, index, "");
        }

        return ret;
    }

    /**
     * Static and synchronized, so concurrent sorts from any row serialize on the MyRow class lock.
     */
    public static synchronized void sortByIndex(ArrayList<MyColumn> list) {
        // ascending order by column index
        Comparator<MyColumn> myComparator = new Comparator<MyColumn>() {

            public int compare(MyColumn o1, MyColumn o2) {
                int result = 0;
                // Subtracting the indices gives a negative result when o1 belongs before o2.
                result = o1.getIndex()-o2.getIndex();

                return result;
            }

        };
        Collections.sort(list, myComparator);
    }


    public int getIndex() {
        return index;
    }

    public String getText() {
        String ret = "";
        int key = 0;

        MyColumn c = null;
        for (Iterator<Integer> iter = map.keySet().iterator(); iter.hasNext();) {
            key = iter.next().intValue();
            c = map.get(key);
            // Int columns have no branch of their own and fall through to the S form. For example,
            // a double 1.5 at index 0 and a string "x" at index 2 give "[0] V:1.5;[2] S:x;". An
            // empty row gives "".
            if (c.isDouble()) {
                ret += "[" + key + "] " + "V:" + c.getDouble() + ";";
            } else if (c.isBoolean()) {
                ret += "[" + key + "] " + "B:" + c.getBoolean() + ";";
            } else if (c.isDate()) {
                ret += "[" + key + "] " + "D:" + DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", c.getDate()) + ";";
            } else {
                ret += "[" + key + "] " + "S:" + c.getString() + ";";
            }
        }

        return ret;
    }

}
