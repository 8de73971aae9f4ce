/*
 * A Swing panel for choosing the time range of a chart and for sending chart commands to one
 * SelectTimeListener. Two date-time pickers hold the range. The step combo, the back and next
 * buttons, Enter in a picker, leaving a picker and the reload button all end in reload(), which
 * passes the picker times in milliseconds to the listener's timeChanged. The save, print and clear
 * buttons forward to the listener's store, printPanel and clear. With no listener set, these
 * actions change the pickers at most; the last chosen save path is kept under the InitPara key
 * "ROOT".
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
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

public class SelectTimePanel extends JPanel {

	private static final long serialVersionUID = -6889358687007533881L;
	/**
	 * Labels, combo entries and button texts come from this bundle; ResourceBundle.getString
	 * throws a MissingResourceException for an absent key while the panel is being built.
	 */
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.AddressBook.Res");
	/**
	 * Receives every range change and the save, print and clear commands; it is null until
	 * setSelectTimeListener is called, and each call site checks for null.
	 */
	SelectTimeListener selectTimeListener = null;
	private JButton reloadButton;
	private JComboBox cbStep;
	private JButton jBNext;
	private JButton jBBack;
	private JXDateTimePicker jFTFrom;
	private JXDateTimePicker jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;
	JFrame frame = null;
	/**
	 * Per-class settings looked up by this class's canonical name; it stays null if the lookup
	 * throws, and saveChart reads and writes "ROOT" through it.
	 */
	InitPara initPara = null;
	DBFactory factory = null;

	public SelectTimePanel(JFrame frame,DBFactory factory) {
		this.factory=factory;
		this.frame = frame;
		try {
			initPara =InitPara.getInitPara(factory, getClass()
					.getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jbInit must run before the formats are set and initTime is called, because the pickers
		// are created there.
		jbInit();
	    DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jFTFrom.setFormats(new DateFormat[]{format});
		jFTTill.setFormats(new DateFormat[]{format});
		// Sets from and till with FODate.getDay offsets -1 and 2 from now.
		initTime(System.currentTimeMillis());
		// Adding the first entry to the empty combo selects it, which fires CbStepItemListener;
		// cbChanged then aligns from to the start of its day and sets till one day later, so the
		// next line sets till again.
		initjCBStep();
		jFTTill.setDate(new Date(FODate.getDay(System.currentTimeMillis(), 2)));
	}



	/**
	 * Epoch milliseconds of the picker date; these are the values handed to the listener.
	 */
	public long getFrom() {
		return jFTFrom.getDate().getTime();
	}

	public long getTill() {
		return jFTTill.getDate().getTime();
	}

	/**
	 * Resets the range around a given instant with the same day offsets as the constructor; it
	 * does not call reload.
	 */
	public void initTime(long t) {
		jFTFrom.setDate(new Date(FODate.getDay(t, -1)));
		jFTTill.setDate(new Date(FODate.getDay(t, 2)));
	}

	/**
	 * The order of these items fixes the indexes 0 to 3 that back, next and cbChanged map to day,
	 * week, month and year steps.
	 */
	protected void initjCBStep() {
		
		cbStep.addItem(res.getString("tag"));
		cbStep.addItem(res.getString("woche"));
		cbStep.addItem(res.getString("monat"));
		cbStep.addItem(res.getString("jahr"));
	}
	private JButton chartSpeichernButton = new JButton();
	private void jbInit() {
		// With a null layout, every component gets absolute bounds below, inside the 600 by 100
		// preferred size.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(600, 100));
		labelFrom = new JLabel();
		labelFrom.setBounds(0, 16, 34, 14);
		labelFrom.setText(res.getString("von_"));
		this.add(labelFrom);

		labelTill = new JLabel();
		labelTill.setBounds(191, 16, 26, 14);
		labelTill.setText(res.getString("bis_"));
		this.add(labelTill);

		jFTTill = new JXDateTimePicker();
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(216, 11, 150, 25);
		this.add(jFTTill);

		jFTFrom = new JXDateTimePicker();
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.setBounds(36, 11, 150, 25);
		this.add(jFTFrom);

		jBBack = new JButton();
		jBBack.setMargin(new Insets(2, 0, 2, 0));
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(376, 11, 49, 25);
		this.add(jBBack);

		jBNext = new JButton();
		jBNext.setMargin(new Insets(2, 0, 2, 0));
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(541, 11, 49, 25);
		this.add(jBNext);

		cbStep = new JComboBox();
		cbStep.addItemListener(new CbStepItemListener());
		cbStep.setBounds(438, 11, 90, 25);
		this.add(cbStep);

		reloadButton = new JButton();
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(36, 48, 122, 25);
		this.add(reloadButton);
		
		add(chartSpeichernButton);
		chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());

		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(347, 48, 143, 25);

		druckenButton = new JButton();
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(191, 48, 115, 25);
		add(druckenButton);
		
		clearButton = new JButton();
		clearButton.addActionListener(new ClearButtonActionListener());

		clearButton.setText(res.getString("clear"));
		clearButton.setBounds(516, 48, 74, 25);
		add(clearButton);

	}

	/**
	 * Moves the range one step before from: from's time of day is cleared, tf is that midnight
	 * minus one step and tt is the midnight itself. With a week step and from on the 15th at
	 * 10:00, the new range is the 8th 00:00 to the 15th 00:00; once cbChanged has aligned from,
	 * this is exactly the previous period.
	 */
	void back() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.DAY_OF_YEAR,-1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 1:
			c.add(Calendar.WEEK_OF_YEAR,-1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 2:

			c.add(Calendar.MONTH,-1);
			tf = c.getTime();
			c.add(Calendar.MONTH,1);
			tt=  c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR,-1);
			tf = c.getTime();
			c.add(Calendar.YEAR,1);
			tt=  c.getTime();
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}
	/**
	 * Moves the range one step after from's midnight and keeps it one step long. With a month step
	 * and from on the 1st at 00:00, the range becomes the 1st of the next month to the 1st of the
	 * month after. Calendar.add keeps the day of month valid, so a month step from the 31st lands
	 * on the last day of a shorter month.
	 */
	void next() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.DAY_OF_YEAR,1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 1:
			c.add(Calendar.WEEK_OF_YEAR,1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 2:
			c.add(Calendar.MONTH,1);
			tf = c.getTime();
			c.add(Calendar.MONTH,1);
			tt=  c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR,1);
			tf = c.getTime();
			c.add(Calendar.YEAR,1);
			tt=  c.getTime();
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}
	/**
	 * Snaps from to the start of the period that contains it, sets till one period later, then
	 * reloads. With a month step, from on the 15th at 10:00 becomes the 1st at 00:00 and till
	 * becomes the 1st of the next month.
	 */
	public void cbChanged(){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.HOUR_OF_DAY,0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 1:
			// The week starts on the configured first weekday, so from moves back to it.
			c.setFirstDayOfWeek(DBTool.getWeekStart());
			c.set(Calendar.DAY_OF_WEEK,DBTool.getWeekStart());
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR,1);
			tt=  c.getTime();
			break;

		case 2:
			c.set(Calendar.DAY_OF_MONTH,1);
			tf = c.getTime();
			c.add(Calendar.MONTH,1);
			tt=  c.getTime();
			break;
		case 3:
			// MONTH is zero-based, so 0 together with DAY_OF_MONTH 1 gives the first day of the
			// year.
			c.set(Calendar.MONTH,0);
			c.set(Calendar.DAY_OF_MONTH,1);
			tf = c.getTime();
			c.add(Calendar.YEAR,1);
			tt=  c.getTime();
			break;
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}
	/**
	 * Hands the current picker range to the listener; it runs after every range change and when
	 * the reload button is pressed.
	 */
	public void reload() {
		if (selectTimeListener != null)
			selectTimeListener.timeChanged(getFrom(), getTill());
	}

	private class ReloadButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reload();

		}

	}

	/**
	 * The event's state is not checked, so a step change that deselects one entry and selects
	 * another calls cbChanged once per event. The second call finds from already aligned and
	 * yields the same range, but reload runs twice.
	 */
	private class CbStepItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			cbChanged();

		}

	}

	private class JFTFromKeyListener extends KeyAdapter {
		/**
		 * Enter in either picker applies the typed range at once.
		 */
		public void keyTyped(KeyEvent e) {
			// key typed events carry no key code, only the character
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				reload();
			}
		}

	}

	private class JFTTillKeyListener extends KeyAdapter {

		public void keyTyped(KeyEvent e) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				reload();
			}
		}

	}

	/**
	 * Leaving a picker reloads even when its date did not change.
	 */
	private class JFTFromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			reload();
		}

	}

	private class JFTTillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			reload();
		}

	}

	private class JBBackActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			back();
		}
	}

	private class JBNextActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			next();
		}
	}
	/**
	 * Lets the user pick a target file, remembers the chosen path under "ROOT" and passes it to
	 * the listener's store. The stored value is a file path; JFileChooser.setCurrentDirectory
	 * opens in its parent next time. The empty string returned for a cancelled dialog stops the
	 * method here. ".jpg" is appended only when the whole path contains no dot, so "chart" becomes
	 * "chart.jpg".
	 */
	public void saveChart(){
		String b = ".";
		b = initPara.getString("ROOT");
			if (b == null)
				b = ".";
		String fileName = selectFile(b);
		if (fileName != null && fileName.length() > 0) {
			File f = new File(fileName);
			try {
				initPara.setValue("ROOT",f.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (fileName.indexOf(".") < 0)
				fileName = fileName + ".jpg";
			if(selectTimeListener !=null)
				selectTimeListener.store(fileName);
		}

	}
	/**
	 * Shows the chooser as an open dialog with a save button label and the JPG filter. It returns
	 * the absolute path of the chosen file, or an empty string when the dialog is not approved.
	 */
	public String selectFile(String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File(root));
		chooser.setDialogTitle("JPG-Datei_speichern");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());
		int returnVal = chooser.showOpenDialog(frame);
		// Only APPROVE_OPTION yields a path; CANCEL_OPTION and ERROR_OPTION leave the empty
		// string.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	private class ChartSpeichernButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveChart();

		}

	}

	private JButton druckenButton;

	private class DruckenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Printing is done by the listener; without one the button does nothing.
			if(selectTimeListener !=null)
				selectTimeListener.printPanel();
			

		}

	}
	
	/**
	 * Forwards to the listener's clear; the pickers keep their range.
	 */
	public void clear(){
			if(selectTimeListener !=null)
				selectTimeListener.clear();
	}
	private JButton clearButton;

	private class ClearButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			clear();
			

		}

	}
	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	/**
	 * The panel holds a single listener; setting another replaces it, and setting null turns all
	 * forwarding off.
	 */
	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}
}
