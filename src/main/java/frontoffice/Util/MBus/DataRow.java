/*
 * Holds one decoded reading: parallel arrays of types and values with a slot count, plus the DIF,
 * DIFE, VIF and VIFE codes, a factor and unit, tariff, storage number, error, text and name.
 * Single-value callers use getType, getValue and their setters, which always address slot 0.
 * Multi-value callers use setRow, getType(pos) and getDouble(pos). Equality and compareTo look
 * only at the four codes, so rows with different times or values still count as equal.
 */
package frontoffice.Util.MBus;

import frontoffice.Util.BitTool;
import frontoffice.Util.DateTool;

import java.io.Serializable;

public class DataRow implements Serializable, Comparable<Object>
{
    private static final long serialVersionUID = 5183538338967803343L;

    /**
     * Timestamp passed to DateTool.getTimeString by toString; the no-argument constructor leaves
     * it at 0.
     */
    long time = 0;
    int[] types = null;
    double[] values = null;
    /**
     * Slot count; every constructor and setRow keep it equal to the length of types and values.
     */
    int size = 0;
    String text = null;
    String name = null;

    int dif = 0;
    int dife = 0;

    int vif = 0;
    int vife = 0;

    /**
     * Defaults to 1.0 and is only stored and returned here; nothing in this class multiplies
     * values by it.
     */
    double factor = 1.0;
    int unitID = 0;
    String unit = null;

    int error = 0;

    int tariff = 0;
    int storageNr = 0;

    /**
     * Scratch references used by setRow while growing; after a growth they point at the same
     * arrays as types and values.
     */
    int[] myTypes = null;
    double[] myValues = null;

    int index = 0;

    /**
     * Defaults to true and is only stored and returned by this class.
     */
    boolean calcFactorAndUnit = true;

    //------------------------------------------------------------------------
    /**
     *
     * @param time long
     * @param size int
     */
    public DataRow(long time, int size)
    {
        // A size of 0 gives empty arrays, after which getType(), getValue() and their setters
        // throw ArrayIndexOutOfBoundsException; a negative size throws NegativeArraySizeException.
        this.time = time;
        this.size = size;
        this.types = new int[size];
        this.values = new double[size];
    }

    //------------------------------------------------------------------------
    /**
     *
     * @param time long
     */
    public DataRow(long time)
    {
        this.time = time;
        this.size = 1;
        this.types = new int[size];
        this.values = new double[size];
    }

    public DataRow()
    {
        // Starts with one slot holding type 0 and value 0.0, so the slot-0 accessors work at once.
        this.types = new int[1];
        this.values = new double[1];
        this.types[0] = 0;
        this.values[0] = 0;
        this.size = 1;
    }

    //------------------------------------------------------------------------
    /**
     *
     * @return int
     */
    public int size()
    {
        return this.size;
    }

    //------------------------------------------------------------------------
    /**
     * Sets type and value at the given position, growing the arrays if needed.
     *
     * @param index int
     * @param type int
     * @param value double
     */
    public void setRow(int index, int type, double value)
    {
        // Writing past the end replaces both arrays with copies of length index + 1. For example,
        // a one-slot row after setRow(3, 7, 2.0) has four slots, with slots 1 and 2 left at type 0
        // and value 0.0. A negative index skips this branch and throws in the else branch.
        if (index >= this.types.length)
        {
            this.myTypes = new int[index + 1];
            this.myValues = new double[index + 1];
            for (int i = 0; i < this.types.length; i++) {
                this.myTypes[i] = this.types[i];
                this.myValues[i] = this.values[i];
            }
            this.types = this.myTypes;
            this.values = this.myValues;
            this.types[index] = type;
            this.values[index] = value;
            this.size = index + 1;
        }
        else
        {
            // Writes inside the current length leave size unchanged.
            this.types[index] = type;
            this.values[index] = value;
        }
    }

    //------------------------------------------------------------------------
    /**
     * time GET
     *
     * @return long
     */
    public long getTime()
    {
        return this.time;
    }

    //------------------------------------------------------------------------
    /**
     * time SET
     *
     * @param time long
     */
    public void setTime(long time)
    {
        this.time = time;
    }

    //------------------------------------------------------------------------
    /**
     *
     * @param pos int
     * @return int
     */
    public int getType(int pos)
    {
        // Positions at or past size yield 0 instead of throwing; a negative pos still throws
        // ArrayIndexOutOfBoundsException.
        if (pos < size)
        {
            return types[pos];
        }
        return 0;
    }

    //------------------------------------------------------------------------
    /**
     * type GET
     *
     * @return int
     */
    public int getType()
    {
        // Reads slot 0, the same slot that setType, getValue and setValue use.
        return types[0];
    }

    //------------------------------------------------------------------------
    /**
     * type SET
     *
     * @param type int
     */
    public void setType(int type)
    {
        this.types[0] = type;
    }

    public int getTariff()
    {
        return tariff;
    }

    public void setTariff(int tariff)
    {
        this.tariff = tariff;
    }

    public int getStorageNr()
    {
        return storageNr;
    }

    public void setStorageNr(int storageNr)
    {
        this.storageNr = storageNr;
    }

    //------------------------------------------------------------------------
    /**
     * value SET
     *
     * @param value double
     */
    public void setValue(double value)
    {
        this.values[0] = value;
    }

    //------------------------------------------------------------------------
    /**
     * value GET
     *
     * @return double
     */
    public double getValue()
    {
        return this.values[0];
    }

    //------------------------------------------------------------------------
    /**
     *
     * @param pos int
     * @return double
     */
    public double getDouble(int pos)
    {
        // Same bounds rule as getType(pos): 0.0 at or past size.
        if (pos < size)
        {
            return values[pos];
        }
        return 0;
    }

    //------------------------------------------------------------------------
    /**
     *
     * @param text String text SET
     */
    public void setText(String text)
    {
        this.text = text;
    }

    //------------------------------------------------------------------------
    /**
     * text GET
     *
     * @return String
     */
    public String getText()
    {
        return this.text;
    }

    public int getVIF()
    {
        return this.vif;
    }

    public void setVIF(int v)
    {
        this.vif = v;
    }

    public void setVIF(byte v)
    {
        // The byte overloads of the code setters convert through BitTool.uInt, while the int
        // overloads store the argument unchanged.
        this.vif = BitTool.uInt(v);
    }

    public int getError()
    {
        return this.error;
    }

    public void setError(int error)
    {
        this.error = error;
    }

    public int getDIF()
    {
        return this.dif;
    }

    public void setDIF(byte d)
    {
        this.dif = BitTool.uInt(d);
    }

    public void setDIF(int d)
    {
        this.dif = d;
    }

    public int getDIFE()
    {
        return this.dife;
    }

    public void setDIFE(int d)
    {
        this.dife = d;
    }

    public void setDIFE(byte d)
    {
        this.dife = BitTool.uInt(d);
    }

    public int getVIFE()
    {
        return this.vife;
    }

    public void setVIFE(int v)
    {
        this.vife = v;
    }

    public void setVIFE(byte v)
    {
        this.vife = BitTool.uInt(v);
    }

    public void setFactor(double factor)
    {
        this.factor = factor;
    }

    public double getFactor()
    {
        return this.factor;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public String getUnit()
    {
        return this.unit;
    }

    public void setUnitID(int unitID)
    {
        this.unitID = unitID;
    }

    public int getUnitID()
    {
        return this.unitID;
    }

    public String toString()
    {
        String s = "";
        // Walks every slot. For example, one slot with value 1.5 and type 3 yields the DateTool
        // time string followed by " ;1.5 [3]".
        for (int i = 0; i < types.length; i++) {
            s = s + ";" + values[i] + " [" + types[i] + "]";
        }
        return DateTool.getTimeString(time) + " " + s;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean equals(Object o)
    {
        boolean ret = false;

        // Delegates to compareTo, so two rows are equal exactly when their DIF, DIFE, VIF and VIFE
        // all match.
        ret = compareTo(o) == 0;

        return ret;
    }

    // Rows match when DIF, DIFE, VIF and VIFE are equal; otherwise -1.
    public int compareTo(Object o)
    {
        // The result is only ever 0 or -1, never positive, so it signals match or no match rather
        // than an order. Null and non-DataRow arguments keep the -1.
        int ret = -1;

        if (o != null)
        {
            if (o instanceof DataRow)
            {
                DataRow r = (DataRow) o;
                if (getDIF() == r.getDIF() &&
                    getDIFE() == r.getDIFE() &&
                    getVIF() == r.getVIF() &&
                    getVIFE() == r.getVIFE())
                {
                    ret = 0;
                }

            }
        }

        return ret;
    }

    public boolean isCalcFactorAndUnit()
    {
        return calcFactorAndUnit;
    }

    public void setCalcFactorAndUnit(boolean calcFactorAndUnit)
    {
        this.calcFactorAndUnit = calcFactorAndUnit;
    }

}
