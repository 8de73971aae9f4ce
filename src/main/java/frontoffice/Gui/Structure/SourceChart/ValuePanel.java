/*
 * Shows an average and a sum for a time-value source over a period, in a bordered panel with
 * absolute positioning. The long-based init computes both figures on a background thread from the
 * source's values between from and till. The double-based init takes figures already computed.
 * Either way reload then writes them into the value labels and reveals the captions for whichever
 * figures the source supports. All four labels are created lazily by their getters, which jbInit
 * calls once from the constructor.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Gui.MyFont;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ValuePanel extends JPanel {

	/**
	 * Source queried for its capabilities, values and units. It is set once in the constructor and
	 * must be non-null before any init or reload call.
	 */
	TimeValueInterface object = null;


	private JLabel lbSum;

	private JLabel lSum;

	private JLabel lbAvg;

	private JLabel lAvg;

	long from = 0;

	long till = 0;

	/**
	 * Last figures shown. A calculation that is skipped or fails leaves the previous value in
	 * place.
	 */
	double sum = 0;

	double avg = 0;





	public ValuePanel(TimeValueInterface object) {
		this.object = object;
		jbInit(); 

	}

	/**
	 *  Komponente initialisieren
	 */
	private void jbInit() {
		this.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		// A null layout is needed because each getter places its label with setBounds.
		this.setLayout(null);
		this.add(getLbSum());
		this.add(getLSum());
		this.add(getLblAvg());
		this.add(getLAvg());			

	}

	public void init(final long from, final long till) {
		this.from = from;

		this.till = till;
		Thread t = new Thread() {
			public void run() {
				// Both figures are only recomputed when the source can average. The sum is fetched
				// only when canSum is true as well.
				if (object.canAvg()) {
					double p = 0d;
					int count = 0;
					for (TimeValue t : object.powerTimeValues(from,till)) {
						count++;
						p += t.getValue();
					}
					// If the period has no values, avg keeps its previous value instead of
					// dividing by zero. For example, values 2, 4 and 6 give p = 12 and count = 3,
					// so avg = 4.
					if (count > 0) {
						avg = p / count;
					}
					if (object.canSum()) {
						try {
							sum =object.getSum(from, till);
						} catch (Exception e) {
							// A failing getSum is only printed. The old sum stays, and reload
							// still runs below.
							e.printStackTrace();
						}
					}
				
				}
				reload();
			}			
		};
		t.start();


	}

	public void init(final double sum, final double avg) {
		this.sum = sum;

		this.avg = avg;
		Thread t = new Thread() {
			public void run() {							
				reload();

			}			
		};
		t.start();


	}

	public void reload() {
		try {
			// Both captions start hidden. Each pair becomes visible only for a figure the source
			// supports, so an unsupported figure never shows a caption.
			if (object.canAvg()) {
				getLAvg().setVisible(true);
				getLblAvg().setVisible(true);
				// The average uses the power unit, while the sum below uses the plain unit.
				getLAvg().setText(FOFormat.formatNumber(avg, 3)+ " " + object.getPowerUnit());
			}
			if (object.canSum()) {
				getLSum().setVisible(true);
				getLbSum().setVisible(true);
				getLSum().setText(FOFormat.formatNumber(sum, 3)+ " " + object.getUnit());
			}



		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}





	//****************************************************************
	//******* sub GUI-Elemente zusammensetzen
	//****************************************************************


	protected JLabel getLbSum() {
		// Each getter builds its label on first use and returns the same instance afterwards.
		if (lbSum == null) {
			lbSum = new JLabel("Sum.:");
			lbSum.setVisible(false);
			lbSum.setFont(MyFont.getDefault());
			lbSum.setBounds(new Rectangle(20, 12, 46, 18));
		}
		return lbSum;
	}


	protected JLabel getLSum() {
		if (lSum == null) {
			lSum = new JLabel("");
			lSum.setFont(MyFont.getDefault());
			lSum.setBounds(new Rectangle(89, 12, 167, 18));
		}
		return lSum;
	}


	protected JLabel getLblAvg() {
		if (lbAvg == null) {
			lbAvg = new JLabel("Avg:");
			lbAvg.setVisible(false);
			lbAvg.setBounds(new Rectangle(20, 37, 46, 18));
		}
		return lbAvg;
	}


	protected JLabel getLAvg() {
		if (lAvg == null) {
			lAvg = new JLabel("");
			lAvg.setFont(MyFont.getDefault());
			lAvg.setBounds(new Rectangle(89, 37, 167, 18));
		}
		return lAvg;
	}
}
