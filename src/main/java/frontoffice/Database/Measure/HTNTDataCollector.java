package frontoffice.Database.Measure;

import frontoffice.Util.HTNTTimeValue;
import frontoffice.Util.HTNTValue;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Collects tariff time values into periods: per interval the values and prices of the high
 * tariff (type 1, and 0 for contracts without tariff) and of the low tariff (type 2). The costs are
 * the mean unit prices.
 */
public class HTNTDataCollector {

	int period = 0;
	ArrayList<HTNTTimeValue> values = null;

	public HTNTDataCollector(int period, ArrayList<HTNTTimeValue> values) {
		this.period = period;
		this.values = values;
	}

	public ArrayList<HTNTValue> dataList(long from, long till) {
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();
		if (values == null || values.size() == 0 || period <= 0) {
			return list;
		}
		ArrayList<HTNTTimeValue> sorted = new ArrayList<HTNTTimeValue>(values);
		sorted.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
		int i = 0;
		Calendar c = DataCollector.startOfInterval(period, sorted.get(0).getTime(), false);
		while (i < sorted.size()) {
			long start = c.getTimeInMillis();
			MeasurePos.stepTime(period, c);
			long end = c.getTimeInMillis();
			double valueHT = 0, valueNT = 0, priceHT = 0, priceNT = 0;
			int count = 0;
			while (i < sorted.size() && sorted.get(i).getTime() <= end) {
				HTNTTimeValue v = sorted.get(i++);
				if (v.getTime() > start) {
					if (v.getTariffType() == 2) {
						valueNT += v.getCorrectedValue();
						priceNT += v.getPrice();
					} else {
						valueHT += v.getCorrectedValue();
						priceHT += v.getPrice();
					}
					count++;
				}
			}
			if (count > 0) {
				list.add(new HTNTValue(end, valueHT, valueNT, priceHT, priceNT, valueHT != 0 ? priceHT / valueHT : 0,
						valueNT != 0 ? priceNT / valueNT : 0));
			}
		}
		return list;
	}
}
