package frontoffice.Util;

/**
 * A time value with the tariff it falls into: tariff type (HT/NT), day type, the unit price
 * (cost) and the price of the value (value times cost).
 */
public class HTNTTimeValue extends TimeValue {
    private static final long serialVersionUID = 8950207345101542227L;

    private int tariffType = 0;
    private int dayType = 0;
    private double cost = 0;
    private double price = 0;

    public HTNTTimeValue(TimeValue tv) {
        super(tv.getTime(), tv.getValue(), tv.getType(), tv.getCorrectedValue(), tv.getCorrectedType());
        this.isHoleValue = tv.isholeValue();
        this.secValue = tv.getSecValue();
    }

    public int getTariffType() {
        return tariffType;
    }

    public void setTariffType(int tariffType) {
        this.tariffType = tariffType;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
