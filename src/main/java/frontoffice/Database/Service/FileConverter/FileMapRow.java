/*
 * Holds one row of a FileMap as a growable array of cell objects and converts cells on demand to
 * String, double, Integer, Long or Date. Cells are addressed by position or, once the owning
 * FileMap has a header map, by case-insensitive column name, with a default position used while no
 * header map exists. Number text in comma-decimal and dot-decimal forms is normalised before
 * parsing.
 */
package frontoffice.Database.Service.FileConverter;

import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.util.Date;

public class FileMapRow {

    /**
     * Zero-based position of the row in its source, as given by FileMap.
     */
    int index = 0;
    /**
     * Stays null until the first add; gaps between added indexes hold null.
     */
    Object[] data = null;
    FileMap fileMap = null;
    long baseTime = 0;

    public FileMapRow(FileMap fileMap,int index) {
        this.fileMap = fileMap;
        this.index = index;
    }


    /**
     * Grows the array to exactly index + 1 slots when needed, copying the old cells, so adding
     * column 5 to a row of 2 cells gives length 6 with slots 2 to 4 null. A second add at the same
     * index replaces the value.
     */
    public void add(int index, Object o) {
        if (data == null) {
            data = new Object[index + 1];
        } else if (data.length <= index) {
            Object b[] = new Object[index + 1];
            System.arraycopy(data, 0, b, 0, data.length);
            data = b;
            b = null;
        }
        data[index] = o;
    }

    /**
     * Any position past the end, and every position of a row with no cells, reads as null instead
     * of throwing.
     */
    public Object get(int index) {
        if (data == null || data.length <= index) {
            return null;
        } else {
            return data[index];
        }
    }

    public int getLength() {
        if (data == null) {
            return 0;
        } else {
            return data.length;
        }
    }

    /**
     * Numbers come back via toString, so a Double 12 reads as "12.0", and missing cells give "".
     * Any other object is cast to String.
     */
    public String getString(int index) {
        Object o = get(index);
        if (o != null) {
            if (o instanceof Double) {
                return ((Double) o).toString();
            } else if (o instanceof Long) {
                return ((Long) o).toString();
            } else if (o instanceof Integer) {
                return ((Integer) o).toString();
            } else {

                return (String) o;
            }
        } else {
            return "";
        }

    }
    /**
     * A stored Double is returned unchanged. Otherwise the text left after Toolbox.removeNotDigit
     * is normalised. With both comma and dot present, dots are dropped as grouping marks and the
     * comma becomes the decimal point, so "1.234,56" parses as 1234.56. A lone comma is the
     * decimal point, so "3,5" gives 3.5. Empty text gives 0, and text that Double.parseDouble
     * rejects throws NumberFormatException.
     */
    public double getDouble(int index) {
        if (data != null && index<data.length && data[index] instanceof Double) {
            return (Double)data[index];
        }
        String s = getString(index);


        if (s!=null) s=  Toolbox.removeNotDigit(s).trim();

        if (s != null && s.length()>0) {

            int p1 = s.indexOf(",");
            int p2 = s.indexOf(".");
            if (p1 >= 0 && p2 >= 0) {
                s = Toolbox.removeChar(s, '.');
                s = s.replace(',', '.');
            } else if (p1 >= 0) {
                s = s.replace(',', '.');
            }
            return Double.parseDouble(s);
        } else {
            return 0;
        }

    }
    /**
     * Same normalisation as getDouble(int), but empty text yields null instead of 0, so callers
     * can tell a blank cell from a zero.
     */
    public Double getDoubleObject(int index) {
        if (data != null && index<data.length && data[index] instanceof Double) {
            return (Double)data[index];
        }
        String s = getString(index);


        if (s!=null) s=  Toolbox.removeNotDigit(s).trim();

        if (s != null && s.length()>0) {

            int p1 = s.indexOf(",");
            int p2 = s.indexOf(".");
            if (p1 >= 0 && p2 >= 0) {
                s = Toolbox.removeChar(s, '.');
                s = s.replace(',', '.');
            } else if (p1 >= 0) {
                s = s.replace(',', '.');
            }
            return Double.parseDouble(s);
        } else {
            return null;
        }

    }

    /**
     * Truncates the getDouble result toward zero, so "7,9" gives 7; blank cells give 0 because
     * getDouble returns 0 for them.
     */
    public Integer getInteger(int index) {
        Double d = getDouble(index);
        if (d != null) {
            return d.intValue();
        } else {
            return null;
        }
    }

    /**
     * A stored Double is truncated with longValue. Text is not filtered, and everything from the
     * decimal mark on is cut off: "1.234,56" becomes "1234", "12,7" becomes "12" and "12.7"
     * becomes "12". Empty text gives null; text that Long.parseLong rejects throws
     * NumberFormatException.
     */
    public Long getLong(int index) throws Exception {
        if (get(index) instanceof Double) {
            return ((Double) get(index)).longValue();
        }
        String s = getString(index);
        if (s != null && s.length()>0) {
            int p1 = s.indexOf(",");
            int p2 = s.indexOf(".");
            if (p1 >= 0 && p2 >= 0) {
                s = Toolbox.removeChar(s, '.');
                s =  s.substring(0, s.indexOf(','));
            } else if (p1 >= 0) {
                s =  s.substring(0, s.indexOf(','));
            } else if (p2 >= 0) {
                s = s.substring(0, s.indexOf('.'));
            }
            return Long.parseLong(s);
        } else {
            return null;
        }
    }
    /**
     * With a header map, the name decides the column and an unknown name yields ""; defaultIndex
     * is used only while the FileMap has no header map.
     */
    public String getString(String name,int defaultIndex) {
        if (fileMap.getIndexMap()!=null) {
            Integer in = (fileMap.getIndexMap().get(name.toLowerCase()));
            int i = -1;
            if (in!=null){
                i=in;
            }
            if (i >= 0) {
                return getString(i);
            } else {
                return "";
            }
        } else {
            return getString(defaultIndex);
        }
    }
    /**
     * Unlike the two-argument form, there is no positional fallback: without a header map every
     * name reads as "".
     */
    public String getString(String name) {
        if (fileMap.getIndexMap()!=null) {
            int i=-1;
            Integer in = (fileMap.getIndexMap().get(name.toLowerCase()));
            if (in!=null){
                i=in;
            }

            if (i>=0 ) {
                return getString(i);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * The column comes from the name when a header map exists, otherwise from defaultIndex; the
     * value is the truncated getDouble result.
     */
    public Integer getInteger(String name,int defaultIndex) {
        if (fileMap.getIndexMap() != null) {
            return getInteger((fileMap.getIndexMap().get(name.toLowerCase())));
        } else {
            return getInteger(defaultIndex);
        }
    }

    /**
     * A number above 100000000 is taken as epoch milliseconds, which is how readExel stores date
     * cells. Smaller or unparsable values fall back to parsing the cell text with DateTool.getUTC
     * and the given format. A dotted date text, for instance, is cut at its first dot by getLong,
     * gives a small number and so takes the text path.
     */
    public Date getDate(int index,String format) throws Exception {
        Date date = null;
        Long t = null;
        try {
            t = getLong(index);
        } catch (NumberFormatException e) {
            t = null;
        }
        if (t!=null && t > 100000000) {
            date = new Date(t);
        } else {
            String s = getString(index);

            date = new Date(DateTool.getUTC(s, format));
        }
        return date;
    }

    /**
     * Same approach with a higher limit of 10000000000. Values at or below it, an unknown column
     * name, and numbers that fail to parse (t stays 0) are all parsed as text from getString(name,
     * defaultIndex). Only NumberFormatException is caught here.
     */
    public Date getDate(String name,int defaultIndex,String format) throws Exception {
        Date date = null;
        long t = 0;
        try {
            if (fileMap.getIndexMap() != null) {

                if (fileMap.getIndexMap().get(name.toLowerCase()) != null) {
                    Long l = getLong((fileMap.getIndexMap().get(name.toLowerCase())));
                    if (l!=null) {
                        t = l;
                    }
                } else {
                    t = 0;
                }
            } else {
                Long l = getLong(defaultIndex);
                if (l != null) {
                    t = l;
                }
            }
        } catch (NumberFormatException e) {
            t = 0;
        }
        if (t > 10000000000L) {
            date = new Date(t);
        } else {
            String s =   getString(name,defaultIndex);
            date = new Date(DateTool.getUTC(s,format));
        }
        return date;
    }

    public Long getLong(String name,int defaultIndex) throws Exception {
        if (fileMap.getIndexMap() !=null) {
            return getLong((fileMap.getIndexMap().get(name.toLowerCase())) );
        } else {
            return getLong(defaultIndex);
        }
    }

    /**
     * With a header map, any exception while reading, a failed parse included, gives 0; without
     * one, errors from getLong propagate.
     */
    public long getLongNotNull(String name,int defaultIndex) throws Exception {
        if (fileMap.getIndexMap() !=null) {
            try {
                return getLong((fileMap.getIndexMap().get(name.toLowerCase())));
            } catch(Exception e) {
                return 0;
            }
        } else {
            return getLong(defaultIndex);
        }
    }

    /**
     * An unknown name gives 0 rather than a fallback to defaultIndex.
     */
    public double getDouble(String name,int defaultIndex) {
        if (fileMap.getIndexMap()!=null) {
            if (fileMap.getIndexMap().get(name.toLowerCase()) != null) {
                return getDouble((fileMap.getIndexMap().get(name.toLowerCase())));
            } else {
                return 0;
            }
        } else {
            return getDouble(defaultIndex);
        }
    }
    /**
     * When the exact name is missing, falls back to any header that starts with the name, so
     * "amount" matches "amount eur". If several match, the last one in HashMap iteration order
     * wins, and that order is unspecified. No match gives 0.
     */
    public double getDoubleFind(String name,int defaultIndex) {
        if (fileMap.getIndexMap()!=null) {
            if (fileMap.getIndexMap().get(name.toLowerCase()) != null) {
                return getDouble((fileMap.getIndexMap().get(name.toLowerCase())));
            } else {
                double ret = 0;
                for (String k : fileMap.getIndexMap().keySet()) {
                    if (k.toLowerCase().startsWith(name.toLowerCase())) {
                        ret= getDouble((fileMap.getIndexMap().get(k.toLowerCase())));
                    }
                }
                return ret;
            }
        } else {
            return getDouble(defaultIndex);
        }
    }
    /**
     * Passes the mapped index when a header map exists, otherwise defaultIndex; blank cells give
     * null.
     */
    public Double getDoubleObject(String name,int defaultIndex) {
        if (fileMap.getIndexMap()!=null) {
            return getDoubleObject((fileMap.getIndexMap().get(name.toLowerCase())));
        } else {
            return getDoubleObject(defaultIndex);
        }
    }
    public Object[] getData() {
        return data;
    }
    public FileMap getFileMap(){
        return fileMap;
    }
    /**
     * Drops only the last extension, so "orders.v2.csv" becomes "orders.v2"; a name whose only dot
     * is its first character is returned whole.
     */
    public String getFileNameShort(){
        String f = fileMap.getFileName();
        int pos = f.lastIndexOf(".");
        if (pos>0) {
           f=f.substring(0,pos);
        }
        return f;
    }

    public int getIndex() {
        return index;
    }



    public void setIndex(int index) {
        this.index = index;
    }
}
