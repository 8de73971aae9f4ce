/*
 * Shows a from/till period as month and year and lets the user move it a whole year back or
 * forward with the << and >> buttons. The only step choice is a year; selecting it snaps the
 * period to the calendar year of the current from date. Each change of period ends in reload,
 * which reports the from and till milliseconds to the SelectAnalysisTimeListener if one is set.
 * Stepping is capped at the present time by setFromAndTill. Both date fields are read-only, so the
 * buttons and the combo box are the only way to change them.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Dimension;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class SelectAnalysisTimePanel extends JPanel {

	private static final long serialVersionUID = -6889358687007533881L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");

	
	
	SelectAnalysisTimeListener selectTimeListener = null;
	
	private JComboBox cbStep;
	private JButton jBNext;
	private JButton jBBack;
	private JFormattedTextField jFTFrom;
	private JFormattedTextField jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;
	
	/**
	 * Shared by both date fields; the "MMM yyyy" pattern shows month and year only, though the
	 * fields hold full Date values with time.
	 */
	DateFormatter df = null;
	JFrame frame = null;
	
	InitPara initPara = null;
	DBFactory factory = null;
	
	public SelectAnalysisTimePanel(JFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		DateFormat format = new SimpleDateFormat("MMM yyyy");
		try {
			initPara =
					InitPara.getInitPara(factory, this.getClass()
							.getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		df = new DateFormatter(format);
		jbInit();
		// Order matters: jbInit creates the fields, and initTime fills both so getFrom works. In
		// Swing, adding the first item to an empty combo box selects it, so initjCBStep fires
		// cbChanged and snaps the period to a calendar year. The next line then resets till from
		// the current time, and no listener is set yet to be notified.
		initTime(System.currentTimeMillis());
		initjCBStep();
		jFTTill.setValue(new Date(FODate.getDay(System.currentTimeMillis(),
				2)));
	}

	/**
	 * Liefert das Datum vom welchem an selektiert wird. Die Zeit ist hierbei
	 * aber nicht berücksichtigt.
	 * 
	 * @return das Datum.
	 */
	public long getFrom() {
		// The cast holds because every shown setValue call on these fields passes a Date.
		return ((Date) jFTFrom.getValue()).getTime();
	}

	/**
	 * Liefert das Datum bis zu welchem selektiert wird. Die Zeit wird hierbei
	 * aber nicht berücksichtigt.
	 * 
	 * @return das Datum.
	 */
	public long getTill() {
		return ((Date) jFTTill.getValue()).getTime();
	}

	/**
	 * Initialisiert die aktuellen Zeiten anhand der gegebenen Zeit.
	 * 
	 * @param time
	 *            die anzuzeigende Zeit.
	 */
	public void initTime(long time) {
		jFTFrom.setValue(new Date(FODate.getDay(time, -1)));
		jFTTill.setValue(new Date(FODate.getDay(time, 2)));
	}

	protected void initjCBStep() {
		// This is the only entry, and back, next and cbChanged each handle only index 0.
		cbStep.addItem(res.getString("jahr"));
	}

	private void jbInit() {
		this.setLayout(null);
		this.setPreferredSize(new Dimension(600, 50));
		labelFrom = new JLabel();
		labelFrom.setBounds(0, 15, 34, 25);
		labelFrom.setText(res.getString("von_"));
		this.add(labelFrom);
		labelTill = new JLabel();
		labelTill.setBounds(135, 15, 34, 25);
		labelTill.setText(res.getString("bis_"));
		this.add(labelTill);
		jFTTill = new JFormattedTextField(df);
		jFTTill.setEditable(false);
		jFTTill.setBounds(163, 15, 90, 25);
		this.add(jFTTill);
		jFTFrom = new JFormattedTextField(df);
		jFTFrom.setEditable(false);
		jFTFrom.setBounds(36, 15, 90, 25);
		this.add(jFTFrom);
		jBBack = new JButton();
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(280, 15, 49, 25);
		this.add(jBBack);
		jBNext = new JButton();
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(445, 15, 49, 25);
		this.add(jBNext);
		cbStep = new JComboBox();
		cbStep.addItemListener(new CbStepItemListener());
		cbStep.setBounds(342, 15, 90, 25);
		this.add(cbStep);
	}

	void back() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		// Works from the from date at midnight; e.g. from 1 Jan 2023 gives tf 1 Jan 2022 00:00,
		// then tt moves up a year and down 15 minutes to 31 Dec 2022 23:45.
		switch (cbStep.getSelectedIndex()) {
		// JAHRESWECHSEL
		case 0:
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, +1);
			c.add(Calendar.MINUTE, -15);
			tt = c.getTime();
			break;
		}
		setFromAndTill(tf, tt);
		reload();
	}

	void next() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			// E.g. from 1 Jan 2023 gives tf 1 Jan 2024 00:00 and tt 31 Dec 2024 23:45;
			// setFromAndTill then caps either value if it is not before now.
			c.add(Calendar.YEAR, +1);
			tf = c.getTime();
			c.add(Calendar.YEAR, +1);
			c.add(Calendar.MINUTE, -15);
			tt = c.getTime();
			break;
		}
		setFromAndTill(tf, tt);
		reload();
	}

	/**
	 * A from date not before now becomes now moved to January, keeping day and time, e.g. now 15
	 * Mar 2024 10:00 gives 15 Jan 2024 10:00; a till date not before now becomes
	 * FODate.getDay(now, 2).
	 */
	void setFromAndTill(Date tf, Date tt) {
		long now = System.currentTimeMillis();
		if (tf.getTime() < now) {
			jFTFrom.setValue(tf);
		} else {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(now);
			c.set(Calendar.MONTH, Calendar.JANUARY);
			jFTFrom.setValue(c.getTime());
		}
		if (tt.getTime() < now) {
			jFTTill.setValue(tt);
		} else {
			jFTTill.setValue(new Date(FODate.getDay(now, 2)));
		}
	}

	public void cbChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		// switch for Period change
		switch (cbStep.getSelectedIndex()) {
		case 0: /* YEAR */
			// E.g. from 20 Mar 2023 gives tf 1 Jan 2023 00:00 and tt 1 Jan 2024 00:00, with no
			// 15-minute offset and no cap against now, unlike back and next.
			c.set(Calendar.MONTH, Calendar.JANUARY);
			c.set(Calendar.DATE, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		}
		jFTFrom.setValue(tf);
		jFTTill.setValue(tt);
		reload();
	}

	public void reload() {
		// Without a listener the fields still change, but nobody is told.
		if (selectTimeListener != null)
			selectTimeListener.timeChanged(getFrom(), getTill());
	}

	private class CbStepItemListener implements
			java.awt.event.ItemListener {

		public void itemStateChanged(java.awt.event.ItemEvent e) {
			// Runs on every item event of the combo box, including the one fired when its first
			// item is added.
			cbChanged();
		}

	}

	private class JBBackActionListener implements
			java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			back();
		}

	}

	private class JBNextActionListener implements
			java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			next();
		}
	}
	
	/**
	 * Same dialog as the save dialog of SelectAnalysisActionPanel; returns the absolute path, or
	 * "" when cancelled.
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

	public SelectAnalysisTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	/**
	 * Until this is set, reload notifies nobody, so the cbChanged run during construction reports
	 * nothing.
	 */
	public void setSelectTimeListener(SelectAnalysisTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}
}
