/*
 * Holds one row of a billing report as preformatted display strings, laid out like HTNTBean but
 * able to carry a contract. The first constructor takes raw numbers and wraps them in a new
 * HTNTValue. The second takes an existing HTNTValue with a Medium and Contract. The third takes
 * raw numbers with a Medium and Contract and builds no HTNTValue. The two contract constructors
 * add the contract name to the medium label and take the tax rate from the contract, writing it
 * with a decimal comma. set later adds the totals and the gross price, and the getters only return
 * stored text.
 */
package frontoffice.Database.Reporting.CostReports.HTNT;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.HTNTValue;

import java.text.NumberFormat;

public class HTNTClearingBean {

    String name = null;

    /**
     * Stays null when the third constructor is used, since that one formats the raw numbers
     * directly.
     */
    HTNTValue htntValue = null;

    /**
     * The total fields preisHTGes, preisNTGes, preisGes and preisGesMWS are filled only by set and
     * are null before it.
     */
    private String mediumName = null, preisHT = null, preisNT = null, preisHTGes = null, preisNTGes = null, preisGes =
            null, preisGesMWS = null, fromTill = null, costHT = null, costNT = null;

    /**
     * formatValue appends unit, so every constructor assigns unit before any quantity is
     * formatted.
     */
    private String unit = "", summe = "", valueHT = "", valueNT = "", valueGesHT = "", valueGesNT = "";

    String mwst = null;

    protected NumberFormat nfPrice, nfValue;

    /**
     * Numeric tax rate that set applies to the net total; mwst holds only its display text.
     */
    double mWST = 0.0;

    // ------------------------------------------------------------------------------
    public HTNTClearingBean(String name, long from, long till, String mediumName, String unit, double mwst, double vHT,
        double vNT, double pHT, double pNT, double cHT, double cNT) {

        // Works like HTNTBean's raw-number constructor: costs end in the unit, and the tax text
        // keeps the decimal point, e.g. "19.0 %".
        this.name = name;
        fromTill = DateTool.getTimeString("dd.MM.yyyy", from) + " - " + DateTool.getTimeString("dd.MM.yyyy", till);

        htntValue = new HTNTValue(till, vHT, vNT, pHT, pNT, cHT, cNT);

        this.mediumName = mediumName;
        this.unit = unit;

        preisHT = formatPrice(htntValue.getPriceHT());
        preisNT = formatPrice(htntValue.getPriceNT());

        valueHT = formatValue(htntValue.getValueHT());
        valueNT = formatValue(htntValue.getValueNT());

        costHT = formatValue(htntValue.getCostHT());
        costNT = formatValue(htntValue.getCostNT());

        mWST = mwst;
        this.mwst = mwst + " %";
    }

    // ------------------------------------------------------------------------------
    public HTNTClearingBean(String name, long from, long till, HTNTValue htntValue, Medium medium, Contract contract) {

        // Both medium and contract are dereferenced for the label, the unit and the tax, so
        // neither may be null.
        this.name = name;
        fromTill = DateTool.getTimeString("dd.MM.yyyy", from) + " - " + DateTool.getTimeString("dd.MM.yyyy", till);

        this.htntValue = htntValue;

        // Label adds the contract name in parentheses, e.g. a medium named M and a contract named
        // C give "M (Vertrag: C)".
        this.mediumName = medium.getName() + " (Vertrag: " + contract.getName() + ")";
        this.unit = medium.getUnit();

        preisHT = formatPrice(htntValue.getPriceHT());
        preisNT = formatPrice(htntValue.getPriceNT());

        valueHT = formatValue(htntValue.getValueHT());
        valueNT = formatValue(htntValue.getValueNT());

        // Costs appear as euro per unit here, unlike the raw-number constructor above, which ends
        // them in the unit alone.
        costHT = formatPrice(htntValue.getCostHT()) + " / " + unit;
        costNT = formatPrice(htntValue.getCostNT()) + " / " + unit;

        // The tax rate comes from the contract rather than from a parameter, and is kept as a
        // number for set.
        mWST = contract.getTax();
        mwst = mWST + " %";

        // Only the display text swaps the point for a comma, e.g. 19.0 becomes "19,0 %"; mWST
        // stays numeric for the gross calculation.
        mwst = mwst.replace('.', ',');

    }

    // ------------------------------------------------------------------------------
    public HTNTClearingBean(String name, long from, long till, double vHT, double vNT, double pHT, double pNT,
        double cHT, double cNT, Medium medium, Contract contract) {

        // Called by HTNTClearingSource.createList; it formats the given numbers as passed, so any
        // scaling must already be applied by the caller.
        this.name = name;
        fromTill = DateTool.getTimeString("dd.MM.yyyy", from) + " - " + DateTool.getTimeString("dd.MM.yyyy", till);

        this.mediumName = medium.getName() + " (Vertrag: " + contract.getName() + ")";
        this.unit = medium.getUnit();

        preisHT = formatPrice(pHT);
        preisNT = formatPrice(pNT);

        valueHT = formatValue(vHT);
        valueNT = formatValue(vNT);

        costHT = formatPrice(cHT) + " / " + unit;
        costNT = formatPrice(cNT) + " / " + unit;

        mWST = contract.getTax();
        mwst = mWST + " %";

        mwst = mwst.replace('.', ',');

    }

    // ------------------------------------------------------------------------------
    public void set(double valueGesHT, double valueGesNT, double preisHTGes, double preisNTGes) {

        // All totals are supplied by the caller, so rows given the same arguments show identical
        // totals; summe is the HT plus NT quantity.
        summe = formatValue(valueGesHT + valueGesNT);
        this.preisHTGes = formatPrice(preisHTGes);
        this.preisNTGes = formatPrice(preisNTGes);
        this.valueGesHT = formatValue(valueGesHT);
        this.valueGesNT = formatValue(valueGesNT);

        double p = preisHTGes + preisNTGes;

        preisGes = formatPrice(p);

        // Gross = net * (100 + tax) / 100, e.g. net 173.5 at 7 gives 173.5 * 107 / 100 = 185.645
        // before formatting.
        double sumPriceMwst = p * (100.0 + mWST) / 100.0;
        preisGesMWS = formatPrice(sumPriceMwst);

    }

    public String formatPrice(double price) {
        // Number at precision 2 via FOFormat, then a space and the euro sign; no unit is added
        // here.
        String ret = FOFormat.formatNumber(price, 2);
        ret += " \u20ac";
        return ret;

    }

    public String formatValue(double value) {
        // Appends the unit current at call time; a later setUnit leaves strings already built
        // unchanged.
        String ret = FOFormat.formatNumber(value, 2);
        ret += " " + unit;
        return ret;

    }

    // ------------------------------------
    public String getMedium() {
        // For the contract constructors this text includes the contract suffix.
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
        // Replaces only the display text; set keeps using mWST, so the gross total does not follow
        // a changed mwst string.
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
