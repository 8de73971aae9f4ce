package frontoffice.Database.Reporting.Customer.Saller.SchichtSpez;

import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Window with the TimeValueChart of a shift report: quantity values, calculated values and the
 * energy values (which may be null).
 */
public class SallerChart extends JFrame
{
	private static final long serialVersionUID = 1L;

	public SallerChart(ArrayList<TimeValue> list, ArrayList<TimeValue> calcList, ArrayList<TimeValue> workList)
	{
		super("Schichtauswertung");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new TimeValueChart(list, calcList, workList), BorderLayout.CENTER);
		setSize(1000, 600);
		setLocationRelativeTo(null);
	}
}
