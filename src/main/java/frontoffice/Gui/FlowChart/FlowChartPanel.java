/*
 * Holds the chart DrawPanel inside a scroll pane so that large trees can be scrolled, and forwards
 * saving as PNG, as PDF or as a single-page PDF, and printing, to that panel.
 */
package frontoffice.Gui.FlowChart;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FlowChartPanel extends JPanel {

	private JScrollPane scrollPane;
	private DrawPanel panel;
	DrawBoxObject drawBoxObject = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.FlowChart.Res");

	public FlowChartPanel(DrawBoxObject drawBoxObject) {
		this.drawBoxObject = drawBoxObject;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
	}

	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getPanel());
		}
		return scrollPane;
	}

	/**
	 * Created once on the first call, from the tree given to the constructor; the scroll pane and
	 * every save and print method share this one instance.
	 */
	protected DrawPanel getPanel() {
		if (panel == null) {
			panel = new DrawPanel(drawBoxObject);
		}
		return panel;
	}

	public void savePNG(File file) {
		getPanel().savePNG(file);
	}

	public void savePDF(File file) {
		getPanel().savePDF(file);
	}

	public void savePDFOnePage(File file) {
		getPanel().savePDFOnePage(file);
	}

	public void print() {
		getPanel().print();
	}
}
