/*
 * Builds the panel for checking one measure position's data over a time range: a strip with
 * from/till pickers and Start and Beenden buttons sits above an info panel that collects the
 * output. The constructor takes the measure position from the owning dialog and lays out the
 * components, and init then presets the range. Start launches a CheckMeasurePosThread on the
 * picked range, and that thread reports back through write. Beenden disposes the dialog.
 */
package frontoffice.Gui.Measure.Check;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckMeasurePosPanel extends JPanel {
	/**
	 * Refers to the thread most recently started by startTest; each Start press replaces it with a
	 * new thread.
	 */
	CheckMeasurePosThread checkMeasurePosThread = null;
	private static final long serialVersionUID = 7289813671160051897L;
	private JInfoPanel infoPanel;
	CheckMeasurePosDialog dialog = null;
	/**
	 * Taken from the dialog once in the constructor; CheckMeasurePosThread reads it through
	 * getMeasurePos when it is created.
	 */
	MeasurePos measurePos = null;
	
	/**
	 * Create the panel.
	 */
	public CheckMeasurePosPanel(CheckMeasurePosDialog dialog) {
		this.dialog = dialog;
		measurePos = dialog.getMeasurePos();
		jbInit();
	}
	
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		// Added without a constraint, so BorderLayout puts the info panel in CENTER, below the
		// control strip.
		add(getInfoPanel());
		add(getPanel(), BorderLayout.NORTH);
		
		init();
	}
	
	public void write(String text) {
		getInfoPanel().write(text);
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			}
		return infoPanel;
		}

	public MeasurePos getMeasurePos() {
		return measurePos;
	}

	
	private JPanel panel;
	private JXDateTimePicker jFTFrom;
	private JXDateTimePicker dateTimePicker;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JButton btnNewButton;
	private JButton btnNewButton_1;
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// Only the height matters here: NORTH stretches the strip to full width, and 80 must
			// fit the picker row at y 10 and the button row ending at y 69.
			panel.setPreferredSize(new Dimension(10,80));
			// With a null layout, each child is placed only by the setBounds call in its own
			// getter.
			panel.setLayout(null);
			panel.add(getJFTFrom());
			panel.add(getJTFTill());
			panel.add(getLblNewLabel());
			panel.add(getLblNewLabel_1());
			panel.add(getBtnNewButton());
			panel.add(getBtnNewButton_1());
			
			}
		return panel;
		}
	protected JXDateTimePicker getJFTFrom() {
		if (jFTFrom == null) {
			jFTFrom = new JXDateTimePicker();
			jFTFrom.setBounds(55, 10, 180, 25);
			
			}
		return jFTFrom;
		}
	protected JXDateTimePicker getJTFTill() {
		if (dateTimePicker == null) {
			dateTimePicker = new JXDateTimePicker(); 
			dateTimePicker.setBounds(287, 10, 180, 25);
			}
		return dateTimePicker;
		}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Von:");
			lblNewLabel.setBounds(10, 15, 46, 14);
			}
		return lblNewLabel;
		}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("bis:");
			lblNewLabel_1.setBounds(242, 15, 26, 14);
			}
		return lblNewLabel_1;
		}
    public void init() {
    	// Only the month, day and time fields are set and the year is left as it is, so the from
    	// date becomes midnight on January 1 of the current year.
    	Calendar d = Calendar.getInstance();
    	d.set(Calendar.SECOND, 0);
    	d.set(Calendar.MINUTE, 0);
    	d.set(Calendar.HOUR_OF_DAY, 0);
    	d.set(Calendar.DAY_OF_MONTH, 1);
    	d.set(Calendar.MONTH, 0);
    	getJFTFrom().setDate(d.getTime());

    	// The same calendar is reset to now and cut to the full hour, so at 14:37 the till date
    	// becomes 14:00 today.
    	d.setTimeInMillis(System.currentTimeMillis());
    	d.set(Calendar.SECOND, 0);
    	d.set(Calendar.MINUTE, 0);
    	getJTFTill().setDate(d.getTime());
   }
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Start");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startTest();
				}
			});
			btnNewButton.setBounds(55, 46, 89, 23);
			}
		return btnNewButton;
		}
	protected JButton getBtnNewButton_1() {
		if (btnNewButton_1 == null) {
			btnNewButton_1 = new JButton("Beenden");
			btnNewButton_1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
			btnNewButton_1.setBounds(369, 46, 98, 23);
			}
		return btnNewButton_1;
		}
	public void startTest() {
		// Both dates are turned into epoch milliseconds when Start is pressed, so changing the
		// pickers later does not affect a running check.
		checkMeasurePosThread = new CheckMeasurePosThread(this, getJFTFrom().getDate().getTime(), getJTFTill().getDate().getTime());
		checkMeasurePosThread.start();
		}
}
