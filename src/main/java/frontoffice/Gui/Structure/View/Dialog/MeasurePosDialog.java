package frontoffice.Gui.Structure.View.Dialog;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Measure.Chart.MPChartPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Opened from the object view for a source that is a measuring point: its names and its chart.
 */
public class MeasurePosDialog extends JDialog
{
	private static final long serialVersionUID = 2593618017309655290L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	MeasurePos measurePos = null;
	JTabbedPane tabbedPane = new JTabbedPane();

	public MeasurePosDialog(JFrame frame, MeasurePos measurePos)
	{
		super(frame);
		this.measurePos = measurePos;
		setTitle(res.getString("messstelle") + " " + measurePos.getName());
		tabbedPane.add(new MeasurePosInfoPanel(measurePos), res.getString("allgemein"));
		tabbedPane.add(new MPChartPanel(frame, measurePos), res.getString("chart"));
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
	}
}
