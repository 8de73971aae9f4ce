/*
 * Time bar with From and Till pickers, a step box, back and next buttons, and buttons for reload,
 * print, save and clear. Every change of the range ends in reload, which passes From and Till in
 * epoch milliseconds to the SelectTimeListener. Print, save and clear go to the same listener, and
 * nothing happens while none is set. The step box decides both how cbChanged aligns the range to a
 * whole period and how far back and next move it. The constructor fills the pickers but never
 * calls reload, so the owner must set the listener and call reload to get the first range.
 */
package frontoffice.Gui.Communication.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener {
	private JButton clearButton;

	private JButton druckenButton;
	private static final long serialVersionUID = -6889358687007533881L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Communication.Res");

	SelectTimeListener selectTimeListener = null;

	/**
	 * InitPara is loaded for the database user and this class's name, and saveChart keeps the last
	 * save path in it. If loading fails, the error is printed and initPara stays null.
	 */
	public SelectTimePanel(JFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this
					.getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		jbInit();
		initjCBStep();
		initTime(System.currentTimeMillis());
		// The listener is added only after the box is filled: adding the first item to an empty
		// JComboBox selects it and fires SELECTED, which would otherwise run cbChanged during
		// construction.
		cbStep.addItemListener(new CbStepItemListener());

		jFTTill.setDate(new Date(FODate.getDay(System.currentTimeMillis(),
				2)));

	}

	private JButton reloadButton;
	private JComboBox cbStep;
	private JButton jBNext;
	private JButton jBBack;
	private JXDateTimePicker jFTFrom;
	/**
	 * Range start in epoch milliseconds as read from the picker; getTill reads the end the same
	 * way.
	 */
	public long getFrom() {
		return jFTFrom.getDate().getTime();
	}
	public long getTill() {
		return jFTTill.getDate().getTime();
	}
	private JXDateTimePicker jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;
	DateFormatter df = null;

	public void initTime(long t) {
		jFTFrom.setDate(new Date(FODate.getDay(t, -1)));
		jFTTill.setDate(new Date(FODate.getDay(t, 2)));
	}
	/**
	 * The order sets the indexes that back, next and cbChanged switch on: 0 day, 1 week, 2 month,
	 * 3 year, 4 today.
	 */
	protected void initjCBStep() {
		cbStep.addItem(res.getString("tag"));
		cbStep.addItem(res.getString("woche"));
		cbStep.addItem(res.getString("monat"));
		cbStep.addItem(res.getString("jahr"));
		cbStep.addItem(res.getString("heute"));
	}
	private JButton chartSpeichernButton = new JButton();
	private void jbInit() {
		// Absolute layout: every child is placed by setBounds inside a preferred size of 674 by
		// 100.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(674, 100));
		labelFrom = new JLabel();
		labelFrom.setFont(MyFont.getDefault());
		labelFrom.setBounds(0, 14, 34, 14);
		labelFrom.setText(res.getString("von_"));
		this.add(labelFrom);
		labelTill = new JLabel();
		labelTill.setFont(MyFont.getDefault());
		labelTill.setBounds(205, 14, 41, 14);
		labelTill.setText(res.getString("bis_"));
		this.add(labelTill);

		// Both pickers share this format, so dates are typed and shown as day.month.year
		// hours:minutes.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jFTTill = new JXDateTimePicker();
		jFTTill.setFont(MyFont.getDefault());
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(251, 9, 157, 25);
		
		// Action events from the pickers go to actionPerformed at the end of the class.
		jFTTill.addActionListener(this);
		this.add(jFTTill);
		jFTFrom = new JXDateTimePicker();
		jFTFrom.setFont(MyFont.getDefault());
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.setBounds(36, 9, 157, 25);
		jFTFrom.addActionListener(this);
		this.add(jFTFrom);
		jBBack = new JButton();
		jBBack.setFont(MyFont.getDefault());
		jBBack.setMargin(new Insets(2, 0, 2, 0));
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(425, 9, 49, 25);
		this.add(jBBack);
		jBNext = new JButton();
		jBNext.setFont(MyFont.getDefault());
		jBNext.setMargin(new Insets(2, 0, 2, 0));
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(590, 9, 49, 25);
		this.add(jBNext);
		cbStep = new JComboBox();
		cbStep.setFont(MyFont.getDefault());
		cbStep.setBounds(487, 9, 90, 25);
		this.add(cbStep);
		reloadButton = new JButton();
		reloadButton.setFont(MyFont.getDefault());
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(36, 48, 122, 23);
		this.add(reloadButton);
		this.add(chartSpeichernButton);
		chartSpeichernButton.setFont(MyFont.getDefault());
		
		chartSpeichernButton
				.addActionListener(new ChartSpeichernButtonActionListener());
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(328, 48, 143, 23);

		druckenButton = new JButton();
		druckenButton.setFont(MyFont.getDefault());
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(185, 48, 122, 23);
		this.add(druckenButton);

		clearButton = new JButton();
		clearButton.setFont(MyFont.getDefault());
		clearButton.addActionListener(new ClearButtonActionListener());
		clearButton.setText(res.getString("clear"));
		clearButton.setBounds(497, 48, 78, 23);
		this.add(clearButton);
	}

	/**
	 * Moves the range one step earlier. From is first cut to the day start hour with minutes and
	 * seconds at 0. The new From is that time minus one step, and Till is the new From plus one
	 * step. Example with step day, From 10.03 14:30 and start hour h: the new range is 09.03 h:00
	 * to 10.03 h:00.
	 */
	void back() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		switch (cbStep.getSelectedIndex()) {
		// Rueckwearts
		case 0:
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, +1);
			tt = c.getTime();
			;
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, +1);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, +1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, +1);
			tt = c.getTime();
			break;
		case 4:

			// CB beim Update nicht aendern
			break;

		default:
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);

		reload();
	}

	/**
	 * Moves the range one step later from the cut From: the new From is one step after it and Till
	 * one step further. Example with step week and From Monday 05.03 at h:00: the new range is
	 * 12.03 to 19.03, both at h:00.
	 */
	void next() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		switch (cbStep.getSelectedIndex()) {
		// Vorwearts
		case 0:
			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, +1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, +1);
			tt = c.getTime();
			break;
		case 2:
			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, +1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, +1);
			tt = c.getTime();
			break;
		case 4:
			// CB beim Update nicht aendern
			break;
		default:
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}
	private class CbStepItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED counts; a change of item also fires DESELECTED for the old item, which
			// would otherwise run cbChanged a second time.
			if (e.getStateChange() == ItemEvent.SELECTED)
				cbChanged();
		}
	}
	/**
	 * Aligns the range to the whole period of the chosen step that contains From, after cutting
	 * From to the day start hour. Examples with From 17.05: day gives 17.05 to 18.05, month gives
	 * 01.05 to 01.06, and year gives 01.01 to the next 01.01, all at the start hour.
	 */
	public void cbChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;

		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		switch (cbStep.getSelectedIndex()) {
		case 0:
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			// The weekday is resolved within a week that starts on the configured first weekday.
			c.setFirstDayOfWeek(DBTool.getWeekStart());
			c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 2:
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3:
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		case 4:
			// Today ignores From and uses the current time, cut to the day start hour, for one
			// day.
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			// "heute" springt nach kurzer Pause auf "tag" zurueck
			Thread t = new Thread("SelectTimeStep")
			{
				public void run() {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs on the event thread. Going from index 4 to 0 fires SELECTED again, and
					// case 0 on today's From gives the same day. So today ends with two reloads
					// and the box showing day.
					SwingUtilities.invokeLater(() -> cbStep.setSelectedIndex(0));
			}};
			t.start();
			break;
		default:
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();

	}
	private class JFTFromKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			// Enter released in a picker reloads the range at once.
			if (e.getKeyChar() == '\n') {
				reload();
			}
		}
	}

	private class JFTTillKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			if (e.getKeyChar() == '\n') {
				reload();
			}
		}
	}
	/**
	 * Reads both pickers at call time, so it reports whatever back, next or cbChanged has just
	 * set.
	 */
	public void reload() {
		if (selectTimeListener != null) {
			selectTimeListener.timeChanged(getFrom(), getTill());
		}
	}

	private class JFTFromFocusListener extends FocusAdapter {
		/**
		 * Leaving a picker also reloads, so an edit takes effect without Enter.
		 */
		public void focusLost(FocusEvent e) {
			reload();
		}
	}

	private class JFTTillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			reload();
		}
	}

	private class ReloadButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reload();
		}
	}

	private class JBBackActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent e) {
			back();
		}
	}

	private class JBNextActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent e) {
			next();
		}
	}

	private class ChartSpeichernButtonActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveChart();
		}
	}

	private class DruckenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Printing is left to the listener, which picks the visible tab.
			if (selectTimeListener != null) {
				selectTimeListener.printPanel();
			}
		}
	}

	/**
	 * Starts the chooser at the path stored under ROOT, or at the working directory when none is
	 * stored. A cancelled chooser gives an empty name, and then nothing is saved.
	 */
	public void saveChart() {
		String b = ".";
		b = initPara.getString("ROOT");
		if (b == null)
			b = ".";
		String fileName = selectFile(b);
		if (fileName != null && fileName.length() > 0) {
			File f = new File(fileName);
			try {
				// The full file path is stored; JFileChooser.setCurrentDirectory uses the parent
				// of a path that is not a directory, so the next dialog opens in that file's
				// folder.
				initPara.setValue("ROOT", f.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adds .jpg only when no dot appears anywhere in the path, so a dot in a folder name
			// also suppresses it. Example: /data/run1 becomes /data/run1.jpg.
			if (fileName.indexOf(".") < 0) {
				fileName = fileName + ".jpg";
			}
			if (selectTimeListener != null) {
				selectTimeListener.store(fileName);
			}
		}
	}
	JFrame frame = null;
	/**
	 * Shows an open dialog whose approve button carries the save label, limited to files and the
	 * JPG filter and parented to frame. It returns the chosen absolute path, or an empty string
	 * when the dialog is cancelled or closed.
	 */
	public String selectFile(String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		chooser.setDialogType(JFileChooser.OPEN_DIALOG);

		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());
			
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	InitPara initPara = null;
	DBFactory factory = null;

	private class ClearButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			clear();
		}
	}
	/**
	 * Clearing is left to the listener; the shown range stays as it is.
	 */
	public void clear() {
		if (selectTimeListener != null) {
			selectTimeListener.clear();
	}
	}

	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}
public void actionPerformed(ActionEvent e) {

	
	// Only the picker commit command reloads; other action commands are ignored.
	if (e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
	{
		reload();
	}
	
}

}
