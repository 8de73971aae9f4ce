/*
 * Supplies JFreeChart with scatter points held in XYSeries objects, one per series, plus a time
 * value per point. Callers create a series with add() and then fill it through setX, setY and
 * setTime; those setters use the series argument only and append each value, ignoring item.
 * getItemCount counts setX calls, so a y and a time must be appended for every x, in the same
 * order, for getY and getTime to line up with getX.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import java.util.ArrayList;

import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.RangeInfo;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;


/**
 * Series data is kept in parallel lists; the domain bounds reported to JFreeChart never change
 * after construction, and the range bounds widen with setY.
 */
public class ScatterXYDataset  extends AbstractXYDataset implements XYDataset, DomainInfo, RangeInfo {

  /**
   * One entry per add() call; entries added to this public list directly are not counted by
   * seriesCount.
   */
  public ArrayList<XYSeries> series;
  /**
   * Changed only by add(); getSeriesCount returns this value rather than series.size().
   */
  private int seriesCount;
  private Number domainMin;
  private Number domainMax;
  private Number rangeMin;
  private Number rangeMax;
  private Range domainRange;
  private Range range;
  double minX = 0.0;
  double maxX = 24.0;
  /**
   * minY and maxY only move outward from their 0 and 100 start, so the reported range never
   * becomes narrower than 0 to 100.
   */
  double minY = 0.0;
  double maxY = 100.0;

  /**
   * Bounds are taken from the defaults here: domain 0 to 24, range 0 to 100. Later changes to minY
   * or maxY in setY replace the range bounds.
   */
  public ScatterXYDataset() {
    this.series= new ArrayList<XYSeries>(1);
    rangeMin = new Double(this.minY);
    rangeMax = new Double(this.maxY);
    range = new Range(this.minY, this.maxY);
    domainMin = new Double(this.minX);
    domainMax = new Double(this.maxX);
    domainRange =  new Range(this.minX, this.maxX);
  }

  /**
   * Appends an empty series whose index equals the series count before the call.
   */
  public void add() {
    series.add(new XYSeries());
    this.seriesCount++;
  }

  /**
   * An item index that setX has not yet reached throws IndexOutOfBoundsException from
   * ArrayList.get.
   */
  public Number getX(int series, int item) {
    return this.series.get(series).xValues.get(item);
  }

  /**
   * Appends x whatever item is passed and counts one more item, so calling it twice for the same
   * item adds two points.
   */
  public void setX(int series, int item, Double x) {
    this.series.get(series).xValues.add(x);
    this.series.get(series).itemCount++;
  }


  /**
   * Example: from 0 to 100, y = -5 and then y = 130 leave the range at -5 to 130, while y = 50
   * changes nothing; rangeMin, rangeMax and range are rebuilt on every call.
   */
  public void setY(int series, int item, Double y) {
    this.series.get(series).yValues.add(y);
    if (y < minY)
       minY = y;
    if (y > maxY)
       maxY = y;
    rangeMin = new Double(this.minY);
    rangeMax = new Double(this.maxY);
    range = new Range(this.minY, this.maxY);
  }

  public Number getY(int series, int item) {
    return (Number)this.series.get(series).yValues.get(item);
  }

  /**
   * Reads the time list on its own, so it returns the value at that position regardless of how x
   * and y were appended.
   */
  public Long getTime(int series, int item) {
    return this.series.get(series).times.get(item);

  }
  /**
   * Appends the time to the series' time list; the item argument is not used.
   */
  public void setTime(int series, int item, Long time) {
    this.series.get(series).times.add(time);
  }


  public int getSeriesCount() {
    return this.seriesCount;
  }


  /**
   * Returns the series title, which is the empty string until setSeriesKey sets it.
   */
  public Comparable getSeriesKey(int series) {
    return (Comparable)this.series.get(series).title;
  }

  public void setSeriesKey(int series, String title) {
    this.series.get(series).title = title;
  }

  /**
   * Reports the number of setX calls for the series, so a series with fewer y or time values makes
   * getY or getTime throw for the last items.
   */
  @Override
  public int getItemCount(int series) {
   return this.series.get(series).itemCount;

  }

/**
 * This and every other domain and range bound method ignore includeInterval; domain bounds stay 0
 * to 24, while range bounds follow the latest setY.
 */
public double getDomainLowerBound() {
	return domainMin.doubleValue();
}

public double getDomainLowerBound(boolean includeInterval) {
	return domainMin.doubleValue();
}

public double getDomainUpperBound() {
	return domainMax.doubleValue();
}

public double getDomainUpperBound(boolean includeInterval) {
	return domainMax.doubleValue();
}

public Range getDomainBounds() {
	return domainRange;
}

public Range getDomainBounds(boolean includeInterval) {
	return domainRange;
}

public Range getDomainRange() {
	return domainRange;
}
public double getRangeLowerBound() {
	return rangeMin.doubleValue();
}

public double getRangeLowerBound(boolean includeInterval) {
	return rangeMin.doubleValue();
}

public double getRangeUpperBound() {
	return rangeMax.doubleValue();
}

public double getRangeUpperBound(boolean includeInterval) {
	return rangeMax.doubleValue();
}

/**
 * Returns the Range object that setY replaced last, or the 0 to 100 one from the constructor.
 */
public Range getRangeBounds(boolean includeInterval) {
	return range;
}

public Range getValueRange() {
	return range;
}

public Number getMinimumDomainValue() {
	return domainMin;
}

public Number getMaximumDomainValue() {
	return domainMax;
}

public Number getMinimumRangeValue() {
	return rangeMin;
}

public Number getMaximumRangeValue() {
	return rangeMax;
}


}
