package frontoffice.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formatting of the program: German decimal comma, no grouping.
 */
public class FOFormat {

    private FOFormat() {
    }

    /** two decimals, e.g. 1234.5 gives "1234,50" */
    public static String formatNumber(double value) {
        return formatNumber(value, 2);
    }

    /** the given number of decimals, e.g. (1234.567, 1) gives "1234,6" */
    public static String formatNumber(double value, int digits) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMANY);
        nf.setGroupingUsed(false);
        nf.setMinimumFractionDigits(digits);
        nf.setMaximumFractionDigits(digits);
        return nf.format(value);
    }

    /** rounds half up to the given number of decimals; NaN and infinite values stay as they are */
    public static double round(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
