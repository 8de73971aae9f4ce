/*
 * Shows an original and a corrected time-value series together in one chart dialog. The
 * constructor stores both lists, then jbInit adds the panel from getChartPanel, which hands those
 * stored lists to GapChartPanel. The lists must therefore be assigned before jbInit runs.
 * openFrame builds and shows the dialog on the Swing event thread. main loads one channel's data,
 * builds the corrected series and opens it for a manual check.
 */
package frontoffice.Gui.CheckData.Gap.Chart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.ChannelGap.WeekDataCreator;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class GapChartFrame extends JDialog {
	private JPanel contentPane;

	private GapChartPanel chartPanel;

	ArrayList<TimeValue> listOrg = null;

	ArrayList<TimeValue> listCor = null;

	/**
	 * Create the frame.
	 */
	public GapChartFrame(JDialog dialog, ArrayList<TimeValue> listOrg,
			ArrayList<TimeValue> listCor) {
		super(dialog);
		this.listOrg = listOrg;
		this.listCor = listCor;
		jbInit();

	}

	/**
	 * Fixed position and size; the chart panel fills the centre of a BorderLayout with a 5-pixel
	 * empty margin.
	 */
	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 50, 1000, 400);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		contentPane.add(getChartPanel(), BorderLayout.CENTER);

	}

	protected GapChartPanel getChartPanel() {
		if (chartPanel == null) {

			// Created once and reused; passes whatever lists the fields hold at that moment, so
			// null lists reach the panel unchanged.
			chartPanel = new GapChartPanel(this.listOrg, this.listCor);
		}
		return chartPanel;
	}

	public static void openFrame(final JDialog d,
			final ArrayList<TimeValue> listOrg,
			final ArrayList<TimeValue> listCor) {
		// Creation runs later on the event thread, so openFrame returns before the dialog exists,
		// and any exception is printed rather than thrown to the caller.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					GapChartFrame frame = new GapChartFrame(d, listOrg, listCor);
					frame.setAlwaysOnTop(true);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void main(String[] args) {
		try {
			FODebug.init();

			ArrayList<TimeValue> listOrg = null;
			ArrayList<TimeValue> listCor = null;
			DBFactory factory = TestFactory.getFactory();
			Channel channel = null;
			Device device = Device.find(factory, "MSL4 FW0357");
			channel = device.getChannel(11);

			// Sets till to the first day of the previous month with minutes, seconds and
			// milliseconds zeroed but the hour kept, and from to one week before that.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, -1);
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);

			long till = c.getTimeInMillis();
			c.add(Calendar.WEEK_OF_YEAR, -1);
			long from = c.getTimeInMillis();

			from = 1646089200000L;
			till = 1648764000000L;

			listOrg = channel.timeValues(from, till);

			// The corrected series comes from WeekDataCreator over the same range as the original
			// series.
			WeekDataCreator w = new WeekDataCreator(channel, from, till);
			listCor = w.list();
			if (channel.getType() == Channel.TYPE_METERCOUNT) {
				// meter readings: convert to differences between successive values
				double b = -99999;
				// b starts at the sentinel -99999, so the first reading only seeds b and yields no
				// entry. For readings 10, 13 and 17 the result is 3 and 4, stamped with the second
				// and third times. A reading equal to -99999 also restarts the chain.
				double m = 0;
				ArrayList<TimeValue> listTemp = new ArrayList<TimeValue>();
				for (TimeValue t : listCor) {
					if (b != -99999) {
						m = t.getValue() - b;
						listTemp.add(new TimeValue(t.getTime(), m));
					}
					b = t.getValue();
				}
				listCor = listTemp;

			}

			for (TimeValue value : listCor) {
			}

			openFrame(new JDialog(), listOrg, listCor);

			// Keeps the main thread alive for 50 seconds while the dialog is shown; System.exit
			// then ends the program, dialog included.
			Thread.sleep(50000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

}
