package frontoffice.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The work of a time range split into high tariff (HT) and low tariff (NT): the values, the
 * prices (value times unit price) and the costs (unit prices), plus the tax rate of the contract.
 */
public class HTNTValue implements Serializable {
    private static final long serialVersionUID = -1137462420307519011L;

    private long time = 0;
    private double valueHT = 0, valueNT = 0;
    private double priceHT = 0, priceNT = 0;
    private double costHT = 0, costNT = 0;
    private double tax = 0;

    public HTNTValue(long time, double valueHT, double valueNT, double priceHT, double priceNT, double costHT,
            double costNT) {
        this.time = time;
        this.valueHT = valueHT;
        this.valueNT = valueNT;
        this.priceHT = priceHT;
        this.priceNT = priceNT;
        this.costHT = costHT;
        this.costNT = costNT;
    }

    public long getTime() {
        return time;
    }

    public double getValueHT() {
        return valueHT;
    }

    public void setValueHT(double valueHT) {
        this.valueHT = valueHT;
    }

    public double getValueNT() {
        return valueNT;
    }

    public void setValueNT(double valueNT) {
        this.valueNT = valueNT;
    }

    public double getPriceHT() {
        return priceHT;
    }

    public void setPriceHT(double priceHT) {
        this.priceHT = priceHT;
    }

    public double getPriceNT() {
        return priceNT;
    }

    public void setPriceNT(double priceNT) {
        this.priceNT = priceNT;
    }

    public double getCostHT() {
        return costHT;
    }

    public void setCostHT(double costHT) {
        this.costHT = costHT;
    }

    public double getCostNT() {
        return costNT;
    }

    public void setCostNT(double costNT) {
        this.costNT = costNT;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    /** ascending by time */
    public static void sortByTime(ArrayList<HTNTValue> list) {
        Collections.sort(list, new Comparator<HTNTValue>() {
            public int compare(HTNTValue o1, HTNTValue o2) {
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
    }
}
