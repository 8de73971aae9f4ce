/*
 * Supplies the rows for a bar-chart report template as a bean data source, together with report
 * parameters and a chart image. Callers set up to five TimeValue series with setList1 to setList5.
 * create then either builds demo rows or merges the series by time into BarTemplateBean rows
 * sorted by time. setList2 aligns list1 and list2 to shared 15-minute slots, so list1 must be set
 * first. getBarChart draws the same series as a chart, with one data source per series that is
 * set.
 */
package frontoffice.Database.Reporting.BarTemplate;

import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Gui.Analysis.BarChart.BarChart;
import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class BarTemplateSource extends ReportSource {
	ArrayList<BarTemplateBean> list = null;
	Map<String, Object> params = new HashMap<String, Object>();
	
	ArrayList<TimeValue> list1 = null;
	ArrayList<TimeValue> list2 = null;
	ArrayList<TimeValue> list3 = null;
	ArrayList<TimeValue> list4 = null;
	ArrayList<TimeValue> list5 = null;

	/**
	 * The one-argument constructor leaves demo data on; only the two-argument constructor can
	 * switch to real series.
	 */
	boolean testMode = true;
	int period = 86400;

	public BarTemplateSource(int period) {
		super(BarTemplateBean.class);
		this.period = period;
		testMode = true;
	}

	public BarTemplateSource(int period, boolean testMode) {
		super(BarTemplateBean.class);
		this.period = period;
		this.testMode = testMode;
	}

	/**
	 * Errors in createList are only printed, so the data source may then wrap an empty or partly
	 * filled list.
	 */
	public JRDataSource create(JasperReport report) throws JRException {
		if (testMode) {
			createTestList();
		}
		else {
			try {
				createList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}

	public void createTestList() {
		Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.DAY_OF_MONTH, 1);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		int curMonth = c1.get(Calendar.MONTH);
		c1.add(Calendar.MONTH, -1);
		// one bean per day of the previous month
		list = new ArrayList<BarTemplateBean>();
		BarTemplateBean p = null;
		int i = 0;
		do { 
		    i++;
			// Demo values cycle: on day 7, wert1 is "7" and wert2 is 14 % 8 = "6".
			p = new BarTemplateBean(c1.getTimeInMillis(), ""+ i%10, "" + i*2%8);
			list.add(p);
			c1.add(Calendar.DAY_OF_YEAR, 1);
		}
		while (c1.get(Calendar.MONTH) < curMonth);
		params = new HashMap<String, Object>();
		// Fills DeviceName1..5 and ChannelName1..5 with demo names for the five series.
		for (i=1; i<6; i++) {
			params.put("DeviceName" + i, "Geraet" + i);
			params.put("ChannelName" + i, "Kanal" + i + " (K" + i + ")");
		}
	}

	public void createList() throws Exception {
		// Rows are keyed by getTimeInt, so values from different series with the same key share
		// one bean; whichever series reaches a key first creates the bean and its label.
		HashMap<Integer, BarTemplateBean> map = new HashMap<Integer, BarTemplateBean>();
		list = new ArrayList<BarTemplateBean>();
		BarTemplateBean peakBean = null;
		// list1 is read without a null check, so it must be set before create runs in non-test
		// mode.
		for (TimeValue v : list1) {
			peakBean = map.get(v.getTimeInt());
			if (peakBean == null) {
				peakBean = new BarTemplateBean(period, v.getTime());
				map.put(v.getTimeInt(), peakBean);
			}
			// Each value is formatted with two decimals before being stored as a string.
			peakBean.setWert1("" + FOFormat.formatNumber(v.getValue(), 2));
		}
		if (list2 != null) {
			for (TimeValue v : list2) {
				peakBean = map.get(v.getTimeInt());
				if (peakBean == null) {
					peakBean = new BarTemplateBean(period, v.getTime());
					map.put(v.getTimeInt(), peakBean);
				}
				peakBean.setWert2("" + FOFormat.formatNumber(v.getValue(), 2));
			}
		}
		if (list3 != null) {
			for (TimeValue v : list3) {
				peakBean = map.get(v.getTimeInt());
				if (peakBean == null) {
					peakBean = new BarTemplateBean(period, v.getTime());
					map.put(v.getTimeInt(), peakBean);
				}
				peakBean.setWert3("" + FOFormat.formatNumber(v.getValue(), 2));
			}
		}
		if (list4 != null) {
			for (TimeValue v : list4) {
				peakBean = map.get(v.getTimeInt());
				if (peakBean == null) {
					peakBean = new BarTemplateBean(period, v.getTime());
					map.put(v.getTimeInt(), peakBean);
				}
				peakBean.setWert4("" + FOFormat.formatNumber(v.getValue(), 2));
			}
		}
		if (list5 != null) {
			for (TimeValue v : list5) {
				peakBean = map.get(v.getTimeInt());
				if (peakBean == null) {
					peakBean = new BarTemplateBean(period, v.getTime());
					map.put(v.getTimeInt(), peakBean);
				}
				peakBean.setWert5("" + FOFormat.formatNumber(v.getValue(), 2));
			}
		}
		// HashMap order is arbitrary, so the merged rows are sorted by zeit afterwards.
		list = new ArrayList<BarTemplateBean>(map.values());
		sortByTime(list);
	}

	/**
	 * Sorts ascending by zeit; every bean must have a non-null zeit.
	 */
	public synchronized static void sortByTime(ArrayList<BarTemplateBean> list) {
		Comparator<BarTemplateBean> myComparator = new Comparator<BarTemplateBean>() {
			public int compare(BarTemplateBean o1, BarTemplateBean o2) {
				int result = 0;
				result = o1.getZeit().compareTo(o2.getZeit());
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}
	
	public void dispose(JRDataSource dataSource) throws JRException {
		
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public ArrayList<TimeValue> getList1() {
		return list1;
	}

	public void setList1(ArrayList<TimeValue> list1) {
		this.list1 = list1;
	}

	public ArrayList<TimeValue> getList2() {
		return list2;
	}

	public void setList2(ArrayList<TimeValue> list2) {
		this.list2 = list2;
		// fill gaps in both lists with zero values so their 15 minute slots match
        if (list1 != null && list2 != null) {
			HashMap<Long, TimeValue> map = new HashMap<Long, TimeValue>();
			// First pass: each list2 slot missing from list1 is added to list1 as a zero value at
			// list2's unrounded time, so list1 {10:00} and list2 {10:00, 10:15} give list1 {10:00,
			// 10:15=0}. The caller's lists are changed in place.
			for (TimeValue t1 : list1) {
				map.put(t1.round15Min(), t1);
			}
			for (TimeValue t2 : list2) {
				if (map.get(t2.round15Min()) == null) {
					list1.add(new TimeValue(t2.getTime(), 0.0));
				}
			}
			TimeValue.sortByTime(list1);        	

			// Second pass does the reverse against the now extended list1, adding to list2 only
			// the slots it lacks.
			map.clear();
			for (TimeValue t2 : list2) {
				map.put(t2.round15Min(), t2);
			}
			for (TimeValue t1 : list1) {
				if (map.get(t1.round15Min()) == null) {
					list2.add(new TimeValue(t1.getTime(), 0.0));
				}
			}
			TimeValue.sortByTime(list2);        	
        }
	}

	public ArrayList<TimeValue> getList3() {
		return list3;
	}

	public void setList3(ArrayList<TimeValue> list3) {
		this.list3 = list3;
	}

	public ArrayList<TimeValue> getList4() {
		return list4;
	}

	public void setList4(ArrayList<TimeValue> list4) {
		this.list4 = list4;
	}

	public ArrayList<TimeValue> getList5() {
		return list5;
	}

	public void setList5(ArrayList<TimeValue> list5) {
		this.list5 = list5;
	}

	/**
	 * Builds demo data only; nothing is shown or saved.
	 */
	public static void main(String[] s) {
		try {
			BarTemplateSource b = new BarTemplateSource(86400, true);
			b.createTestList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * list supplies each series' name, with entry n-1 labelling series n as "name (Kn)", so it
	 * needs an entry for the highest series that is set. Series are added from 5 down to 1, and
	 * the chart is rendered at 550 by 318 pixels.
	 */
	public BufferedImage getBarChart(ArrayList<TimeValueInterface> list, long from, long till, int reportRange) {
		BufferedImage bufferedImage = null;
		BarChartDataSource barChartDataSource = null;
        BarChart barChart = new BarChart(null, 1, reportRange, from, till);
        TimeValueInterface t = null;
        int pos = 0;
        if (getList5() != null) {
        	pos = 5;
    		t = list.get(pos-1);
	        barChartDataSource = new BarChartDataSource(t.getName() + " (K" + pos + ")", t, from, till, getList5());
			barChart.addDataSource(barChartDataSource);
		}
        if (getList4() != null) {
    		t = list.get(3);
        	pos = 4;
	        barChartDataSource = new BarChartDataSource(t.getName() + " (K" + pos + ")", t, from, till, getList4());
			barChart.addDataSource(barChartDataSource);
		}
        if (getList3() != null) {
    		t = list.get(2);
        	pos = 3;
	        barChartDataSource = new BarChartDataSource(t.getName() + " (K" + pos + ")", t, from, till, getList3());
			barChart.addDataSource(barChartDataSource);
		}
        if (getList2() != null) {
    		t = list.get(1);
        	pos = 2;
	        barChartDataSource = new BarChartDataSource(t.getName() + " (K" + pos + ")", t, from, till, getList2());
			barChart.addDataSource(barChartDataSource);
		}
        if (getList1() != null) {
    		t = list.get(0);
        	pos = 1;
	        barChartDataSource = new BarChartDataSource(t.getName() + " (K" + pos + ")", t, from, till, getList1());
			barChart.addDataSource(barChartDataSource);
		}

        bufferedImage = barChart.getChart(550, 318);
		return bufferedImage;
	}
}
