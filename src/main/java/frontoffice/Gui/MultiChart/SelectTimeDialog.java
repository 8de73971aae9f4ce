/*
 * Shows a small always-on-top dialog for choosing a from/till time range and sends every change
 * back to a SelectTimeListener. The constructor fills both pickers from the listener's current
 * range. From then on, three actions rewrite both pickers and call reload: the back and forward
 * buttons shift the range by one step, choosing a step realigns the range to its period, and
 * pressing Enter in a picker sends the typed range unchanged. Closing the window notifies the same
 * listener.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;

public class SelectTimeDialog extends JDialog{

	private static final long serialVersionUID = -1366781152972580384L;

	private JPanel panel;

	private JLabel lVon;
	private JXDateTimePicker jFTFrom;

	private JLabel lblNewLabel;
	private JXDateTimePicker jFTTill;
	private StepSelect stepSelect;

	private JButton bNext;
	private JButton bBack;
	DateFormatter df = null;
	/**
	 * Both pickers share this one formatter, so it must exist before jbInit builds them.
	 */
	DateFormat format = null;
	SelectTimeListener selectTimeListener = null;
	JFrame frame = null;
	DBFactory factory = null;
	/**
	 * Loaded once per class; the dialog title and both labels read their text from it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");

	public SelectTimeDialog(SelectTimeListener selectTimeListener, DBFactory factory) {

		// Both the closing and the closed event call close, so the listener must tolerate
		// closeSelectTime arriving more than once.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				close();
			}

			@Override
			public void windowClosing(final WindowEvent e) {
				close();
			}

		});

		setTitle(res.getString("zeitbereich_waehlen_")+ " " + selectTimeListener.getParentName());
		setAlwaysOnTop(true);
		this.selectTimeListener = selectTimeListener;
		this.factory = factory;
		format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		// The pickers are created lazily inside getPanel, so jbInit must run before setDate is
		// called on them.
		jbInit();
		jFTFrom.setDate(new Date(selectTimeListener.getFrom()));
		jFTTill.setDate(new Date(selectTimeListener.getTill()));
		// The step listener is attached only after both pickers hold a date, because cbChanged
		// reads getFrom immediately.
		stepSelect.addItemListener(new CbStepItemListener());
	}

	private void jbInit() {
		setBounds(100, 100, 443, 134);
		getContentPane().add(getPanel(), BorderLayout.CENTER);
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// With a null layout every child places itself through setBounds.
			panel.setLayout(null);
			panel.add(getLVon());
			panel.add(getJFTFrom());
			panel.add(getLblNewLabel());
			panel.add(getJFTTill());
			panel.add(getStepSelect());
			panel.add(getBNext());
			panel.add(getBBack());
		}
		return panel;
	}

	protected JLabel getLVon() {
		if (lVon == null) {
			lVon = new JLabel(res.getString("von_"));
			lVon.setFont(MyFont.getDefault());
			lVon.setBounds(10, 26, 40, 14);
		}
		return lVon;
	}

	protected JXDateTimePicker getJFTFrom() {
		if (jFTFrom == null) {
			jFTFrom = new JXDateTimePicker();
			jFTFrom.setFormats(new DateFormat[] { format });

			// Releasing Enter sends the typed range as it stands, without aligning it to a step.
			jFTFrom.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if (e.getKeyChar() == '\n') {
						reload();
					}
				}
			});

			jFTFrom.setBounds(47, 22, 160, 22);
		}
		return jFTFrom;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("bis_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(217, 26, 40, 14);
		}
		return lblNewLabel;
	}

	protected JXDateTimePicker getJFTTill() {
		if (jFTTill == null) {
			jFTTill = new JXDateTimePicker();
			jFTTill.setFormats(new DateFormat[] { format });

			jFTTill.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					if (e.getKeyChar() == '\n') {
						reload();
					}
				}
			});

			jFTTill.setBounds(257, 22, 160, 22);
		}
		return jFTTill;
	}

	protected StepSelect getStepSelect() {
		if (stepSelect == null) {
			stepSelect = new StepSelect();
			stepSelect.setBounds(181, 56, 94, 20);
		}
		return stepSelect;
	}

	protected JButton getBNext() {
		if (bNext == null) {
			bNext = new JButton(">>");
			bNext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					next();
				}
			});

			bNext.setBounds(301, 55, 116, 23);
		}
		return bNext;
	}

	protected JButton getBBack() {
		if (bBack == null) {
			bBack = new JButton("<<");
			bBack.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					back();
				}
			});

			bBack.setBounds(47, 55, 116, 23);
		}
		return bBack;
	}

	public long getFrom() {
		// Back, next and cbChanged all start from this value, so the till picker never affects
		// where a step lands.
		return jFTFrom.getDate().getTime();
	}

	public long getTill() {
		return jFTTill.getDate().getTime();
	}

	 /**
	  * Moves to the period that ends at the start of the from date, for example from 15.03 14:30
	  * with a day step to 14.03 to 15.03, both at the day-start hour.
	  */
	 void back() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		// Minutes and seconds are cleared and the hour is set to the configured day start, so
		// every window begins on that boundary.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());

		TimeChangeHandler.setLastStep(this, stepSelect.getStep());


		// Only the four period steps are handled here; for any other step, tf and tt stay null,
		// and the pickers receive those nulls.
		switch (stepSelect.getStep())
		{
			case StepSelect.STEP_DAY:		//Tage
				c.add(Calendar.DAY_OF_YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_WEEK:		//Wochen
				c.add(Calendar.WEEK_OF_YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_MONTH:		//Monate
				c.add(Calendar.MONTH, -1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_YEAR:		//Jahre
				c.add(Calendar.YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
		}

		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}

	/**
	 * Starts the new window one step after the start of the from date: a from date of 14.03 with a
	 * day step gives 15.03 to 16.03. Back from there gives 14.03 to 15.03, so the two are not
	 * exact inverses.
	 */
	void next() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());

		TimeChangeHandler.setLastStep(this, stepSelect.getStep());


		switch (stepSelect.getStep())
		{
			case StepSelect.STEP_DAY:		//Tage
				c.add(Calendar.DAY_OF_YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_WEEK:		//Wochen
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_MONTH:		//Monate
				c.add(Calendar.MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_YEAR:		//Jahre
				c.add(Calendar.YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
		}

		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}

	/**
	 * Aligns the window to the whole period that contains the from date, for example 15.03 with a
	 * month step gives 01.03 to 01.04, both at the day-start hour.
	 */
	public void cbChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());

		TimeChangeHandler.setLastStep(this, stepSelect.getStep());


		switch (stepSelect.getStep())
		{
			case StepSelect.STEP_DAY:		//Tage
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_WEEK:		//Wochen
				// Resolves within a week that starts on the configured first weekday.
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_MONTH:		//Monate
				c.set(Calendar.DAY_OF_MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_YEAR:		//Jahre
				// January first, then the first day, so a year step from any date in 2024 gives
				// 01.01.2024 to 01.01.2025.
				c.set(Calendar.MONTH, 0);
				c.set(Calendar.DAY_OF_MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
			case StepSelect.STEP_TODAY:		//heutiger Tag
				// Today ignores the picker and starts from the current clock time, truncated to
				// the day-start hour.
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				// Auswahl kurz darauf wieder auf Tage stellen
				Thread t = new Thread("SelectTimeCPChanged") {
					@Override
					public void run() {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SwingUtilities.invokeLater(() -> stepSelect.select(StepSelect.STEP_DAY));
					}
				};
				t.start();
				break;
		}

		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}

	public void reload() {
		// Does nothing while no listener is set.
		if (selectTimeListener != null)
			selectTimeListener.selectChangeTime(getFrom(), getTill());
	}

	public void close() {
		selectTimeListener.closeSelectTime();
	}

	private class CbStepItemListener implements ItemListener {
		public void itemStateChanged(final ItemEvent e) {

			// A selection change also reports the deselected item; filtering on SELECTED makes
			// cbChanged run once per choice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				cbChanged();
			}
		}
	}

}
