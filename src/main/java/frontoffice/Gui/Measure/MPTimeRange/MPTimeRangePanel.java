/*
 * Shows a measure position's time ranges in an editable table, under a fixed header strip with two
 * labels and a Reset button. The constructor that takes a frame and a MeasurePos lays out the
 * components, then builds the table on a separate thread. Until that thread finishes, the table is
 * null, and dataHasChanged, saveData and reset quietly do nothing. Those three methods hand their
 * work to the table and print any exception instead of passing it on.
 */
package frontoffice.Gui.Measure.MPTimeRange;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MPTimeRangePanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
	private static final long serialVersionUID = 4842195358897727994L;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	MeasurePos measurePos = null;

	private JPanel panel;
	private JScrollPane scrollPane;
	private JLabel lblBeiEndezeit;

	MPTimeRangeTable table = null;
	MPTimeRangeTableModel model = null;
	JFrame frame = null;
	private JButton bReset;
	private JLabel lblNewLabel;
	

	public MPTimeRangePanel() {
		try {
			// Only the layout is built here; init is never called, so the table stays null and the
			// delegating methods are no-ops.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	public MPTimeRangePanel(JFrame frame, MeasurePos measurePos ) {
		try {
			this.frame = frame;
			this.measurePos = measurePos;
			jbInit();
			// init runs on its own thread, and join(1000) returns when that thread ends or after
			// 1000 ms, whichever comes first. So the constructor can return before the table
			// exists, and the viewport is then filled in later.
			Thread t = new Thread() {
				public void run() {
					try {
						init();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
			t.join( 1000 );
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void init() throws Exception {
		table = new MPTimeRangeTable(measurePos);
		table.initTable();
		// Invalidating before swapping the viewport content and validating after makes the layout
		// recompute its size for the new table.
		invalidate();
		getScrollPane().setViewportView( table );
		validate();
	}

	public boolean dataHasChanged() {
		// Reports false while the table is not built yet, and also when the table throws.
		boolean ret = false;
		try {
			if( table != null )
				ret = table.dataHasChanged();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return( ret );
	}

	public void saveData() {
		try {
			// A null table means nothing is loaded, so there is nothing to store.
			if( table != null )
				table.store();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 80));
			// With a null layout the children are placed only by their setBounds pixel
			// coordinates. The preferred height of 80 reserves the strip, while BorderLayout.NORTH
			// stretches its width.
			panel.setLayout(null);
			panel.add(getLblBeiEndezeit());
			panel.add(getBReset());
			panel.add(getLblNewLabel());
		}
		return panel;
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	private JLabel getLblBeiEndezeit() {
		if (lblBeiEndezeit == null) {
			lblBeiEndezeit = new JLabel(res.getString("bei_endezeit_kleiner_startzeit_gilt_der_folgende_tag"));
			lblBeiEndezeit.setBounds(10, 22, 346, 14);
		}
		return lblBeiEndezeit;
	}
	protected JButton getBReset() {
		if (bReset == null) {
			bReset = new JButton("Reset");
			bReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Zeroes all start and end times through the table, marking the data as
					// changed; nothing is written until saveData runs.
					reset();
				}
			});
			bReset.setBounds(760, 46, 89, 23);
		}
		return bReset;
	}
	public void reset() {
		try {
			if( table != null )
				table.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Außerhalb der Zeiten ist der Wert dieser Messstelle 0.");
			lblNewLabel.setBounds(10, 50, 570, 14);
		}
		return lblNewLabel;
	}
}
