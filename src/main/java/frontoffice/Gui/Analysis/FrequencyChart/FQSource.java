/*
 * Turns the rows of a DataTableModel into FQBean objects and hands them to a Jasper report as a
 * bean collection. The constructor that takes a model fills the list straight away through
 * createList. The no-argument constructor leaves the list null, so create() falls back to a fixed
 * set of test beans. Report parameters are kept in a plain map that callers may replace through
 * setParams.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class FQSource extends ReportSource {
	/**
	 * Stays null until createList or createTestList fills it, and create() uses null to choose the
	 * test data.
	 */
	ArrayList<FQBean> list = null;
	Map<String, Object> params = new HashMap<String, Object>();
	
	DataTableModel model = null;
	Medium medium=null;
	
	public FQSource() {
		super(FQBean.class);
		
	}
	
	public FQSource(Medium medium,DataTableModel model) {
		super(FQBean.class);
		this.model=model;
		this.medium=medium;
		try {
			// If createList throws, list has already been created, so it stays empty or partly
			// filled rather than null and create() will not switch to test data.
			createList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public JRDataSource create(JasperReport report) throws JRException {
		if (list == null) createTestList();
		
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);
		return ret;
	}
	
	
	/**
	 * Builds 26 beans with constant values on consecutive days, starting from a fixed calendar
	 * date.
	 */
	public void createTestList() {
		Calendar c1 = DateTool.getCalendar(2008, 1, 1);
		
		list = new ArrayList<FQBean>();
		FQBean p = null;
		p = new FQBean(c1.getTimeInMillis(), 9999, 8888, 345,null);
		list.add(p);
		
		for (int i = 0; i < 25; i++) {
			c1.add(Calendar.DAY_OF_YEAR, 1);
			p = new FQBean(c1.getTimeInMillis(), 6677, 4566, 145,null);
			list.add(p);
		}
	}
	
	public void createList() throws Exception {
		list = new ArrayList<FQBean>();
		int count = 0;
		// The break test runs after each add, and count is 26 before the increment only on the
		// 27th row, so at most 27 beans are kept. The fourth bean value is the corrected value
		// minus the raw value, for example 120 - 100 = 20.
		for (TimeValue v : (model.values())) {
			list.add(new FQBean( v.getTime(), v.getValue(), v.getCorrectedValue(), v.getCorrectedValue()- v.getValue() ,medium));
			if( count++ > 25) break;
		}
	
	}
	
	public void dispose(JRDataSource ds) throws JRException {
		
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	
}
