/*
 * Wraps one GapTimeValueChart that fills the panel and adds the original list as series "Org" and
 * the corrected list as series "Kor".
 */
package frontoffice.Gui.CheckData.Gap.Chart;

import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class GapChartPanel extends JPanel {
	private GapTimeValueChart timeValueChart;

	ArrayList<TimeValue> listOrg = null;

	ArrayList<TimeValue> listCor = null;

	public GapChartPanel(ArrayList<TimeValue> listOrg,
			ArrayList<TimeValue> listCor) {
		this.listOrg = listOrg;
		this.listCor = listCor;
		jbInit();
		// jbInit and both addValues calls share the same chart instance, because getTimeValueChart
		// creates it only on first use.
		getTimeValueChart().addValues("Org", listOrg);
		getTimeValueChart().addValues("Kor", listCor);
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTimeValueChart());
	}

	protected GapTimeValueChart getTimeValueChart() {
		if (timeValueChart == null) {
			timeValueChart = new GapTimeValueChart(false, "Test Gap");
		}
		return timeValueChart;
	}

}
