/*
 * Holds one report row for a pair of HT and NT readings as ready-to-print strings. Either
 * constructor takes the quantities, unit prices and costs, either as raw numbers or through an
 * HTNTValue. It formats them once with FOFormat and appends a euro sign or the medium's unit. set
 * then adds the period totals and the gross price. Every getter returns stored text, so nothing is
 * recomputed when a number or the unit changes later.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.HTNTValue;

import java.text.NumberFormat;

public class HTNTBean {

    String name = null;

    /**
     * Keeps the HTNTValue the row was built from; the Medium constructor stores the caller's
     * reference, the raw-number constructor builds its own.
     */
    HTNTValue htntValue = null;

    /**
     * The total fields preisHTGes, preisNTGes, preisGes and preisGesMWS stay null until set runs,
     * so a row never passed through set returns null for them.
     */
    private String mediumName = null, preisHT = null, preisNT = null, preisHTGes = null, preisNTGes = null, preisGes =
            null, preisGesMWS = null, fromTill = null, costHT = null, costNT = null;

    /**
     * formatValue appends unit, so each constructor assigns unit before formatting any quantity.
     */
    private String unit = "", summe = "", valueHT = "", valueNT = "", valueGesHT = "", valueGesNT = "";

    String mwst = null;

    protected NumberFormat nfPrice, nfValue;

    /**
     * Numeric tax rate kept beside the display text mwst, because set needs the number for the
     * gross total.
     */
    double mWST = 0.0;

    // ------------------------------------------------------------------------------
    public HTNTBean(String name, long from, long till, String mediumName, String unit, double mwst, double vHT,
        double vNT, double pHT, double pNT, double cHT, double cNT) {

        // Builds the row from raw numbers.
        this.name = name;
        // Period text joins both timestamps as dd.MM.yyyy with " - " between them.
        fromTill = DateTool.getTimeString("dd.MM.yyyy", from) + " - " + DateTool.getTimeString("dd.MM.yyyy", till);

        // The HTNTValue is stamped with till, and the lines below read the formatted fields back
        // out of it.
        htntValue = new HTNTValue(till, vHT, vNT, pHT, pNT, cHT, cNT);

        this.mediumName = mediumName;
        // Must come before the formatValue calls below, or the value and cost strings would carry
        // the empty default unit.
        this.unit = unit;

        preisHT = formatPrice(htntValue.getPriceHT());
        preisNT = formatPrice(htntValue.getPriceNT());

        valueHT = formatValue(htntValue.getValueHT());
        valueNT = formatValue(htntValue.getValueNT());

        // In this constructor costs are formatted like quantities, ending in the unit, whereas the
        // Medium constructor shows them as euro per unit.
        costHT = formatValue(htntValue.getCostHT());
        costNT = formatValue(htntValue.getCostNT());

        mWST = mwst;
        // Display text is the rate plus a percent sign, e.g. 19.0 becomes "19.0 %".
        this.mwst = mwst + " %";
    }

    // ------------------------------------------------------------------------------
    public HTNTBean(String name, long from, long till, HTNTValue htntValue, Medium medium, double mwst) {

        // Name and unit come from medium, which is dereferenced and so must not be null.
        this.name = name;
        fromTill = DateTool.getTimeString("dd.MM.yyyy", from) + " - " + DateTool.getTimeString("dd.MM.yyyy", till);

        this.htntValue = htntValue;

        this.mediumName = medium.getName();
        this.unit = medium.getUnit();

        preisHT = formatPrice(htntValue.getPriceHT());
        preisNT = formatPrice(htntValue.getPriceNT());

        valueHT = formatValue(htntValue.getValueHT());
        valueNT = formatValue(htntValue.getValueNT());

        // Cost reads as a price per unit: the FOFormat text, then " €", then " / " and the unit.
        costHT = formatPrice(htntValue.getCostHT()) + " / " + unit;
        costNT = formatPrice(htntValue.getCostNT()) + " / " + unit;

        mWST = mwst;
        this.mwst = mwst + " %";
    }

    // ------------------------------------------------------------------------------
    public void set(double valueGesHT, double valueGesNT, double preisHTGes, double preisNTGes) {

        // The HT and NT quantities are added before formatting, so summe is rounded once rather
        // than built from two rounded parts.
        summe = formatValue(valueGesHT + valueGesNT);
        this.preisHTGes = formatPrice(preisHTGes);
        this.preisNTGes = formatPrice(preisNTGes);
        this.valueGesHT = formatValue(valueGesHT);
        this.valueGesNT = formatValue(valueGesNT);

        double p = preisHTGes + preisNTGes;

        preisGes = formatPrice(p);

        // Gross adds the tax percentage, e.g. net 123.4 + 50.1 = 173.5 at mWST 19 gives 173.5 *
        // 119 / 100 = 206.465 before formatting.
        double sumPriceMwst = p * (100.0 + mWST) / 100.0;
        preisGesMWS = formatPrice(sumPriceMwst);

    }

    public String formatPrice(double price) {
        // Formats with FOFormat.formatNumber at precision 2, then appends a space and the euro
        // sign.
        String ret = FOFormat.formatNumber(price, 2);
        ret += " \u20ac";
        return ret;

    }

    public String formatValue(double value) {
        String ret = FOFormat.formatNumber(value, 2);
        // Uses the unit held at call time, so a later setUnit does not change strings already
        // built.
        ret += " " + unit;
        return ret;

    }

    // ------------------------------------
    public String getMedium() {
        return mediumName;
    }

    public void setMedium(String medium) {
        this.mediumName = medium;
    }

    public String getPreisHT() {
        return preisHT;
    }

    public void setPreisHT(String preis) {
        this.preisHT = preis;
    }

    public String getPreisNT() {
        return preisNT;
    }

    public void setPreisNT(String preis) {
        this.preisNT = preis;
    }

    public String getPreisGesMWS() {
        return preisGesMWS;
    }

    public void setPreisGesMWS(String preisGesMWS) {
        this.preisGesMWS = preisGesMWS;
    }

    public String getSumme() {
        return summe;
    }

    public void setSumme(String summe) {
        this.summe = summe;
    }

    public String getValueHT() {
        return valueHT;
    }

    public void setValueHT(String value) {
        this.valueHT = value;
    }

    public String getValueNT() {
        return valueNT;
    }

    public void setValueNT(String value) {
        this.valueNT = value;
    }

    public String getFromTill() {
        return fromTill;
    }

    public void setFromTill(String fromTill) {
        this.fromTill = fromTill;
    }

    public String getPreisGes() {
        return preisGes;
    }

    public void setPreisGes(String preisGes) {
        this.preisGes = preisGes;
    }

    public String getMwst() {
        return mwst;
    }

    public void setMwst(String mwst) {
        this.mwst = mwst;
    }

    public String getCostHT() {
        return costHT;
    }

    public void setCostHT(String costHT) {
        this.costHT = costHT;
    }

    public String getCostNT() {
        return costNT;
    }

    public void setCostNT(String costNT) {
        this.costNT = costNT;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPreisHTGes() {
        return preisHTGes;
    }

    public void setPreisHTGes(String preisHTGes) {
        this.preisHTGes = preisHTGes;
    }

    public String getPreisNTGes() {
        return preisNTGes;
    }

    public void setPreisNTGes(String preisNTGes) {
        this.preisNTGes = preisNTGes;
    }

    public String getValueGesHT() {
        return valueGesHT;
    }

    public void setValueGesHT(String valueGesHT) {
        this.valueGesHT = valueGesHT;
    }

    public String getValueGesNT() {
        return valueGesNT;
    }

    public void setValueGesNT(String valueGesNT) {
        this.valueGesNT = valueGesNT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
