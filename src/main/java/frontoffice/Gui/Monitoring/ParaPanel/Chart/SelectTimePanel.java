/*
 * Lets the user choose a time range and passes it, along with save, print and clear requests, to
 * one SelectTimeListener. Two formatted fields hold the range as Date values. The back and next
 * buttons, the step combo box, the reload button, Enter and focus loss all rewrite or commit those
 * fields and then call reload, which reports getFrom and getTill to the listener. The combo index
 * picks the unit used by back, next and cbChanged: 0 day, 1 week, 2 month, 3 year. Without a
 * listener, reload, print, clear and store requests are dropped.
 */
package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Dimension;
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
import java.text.ParseException;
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

public class SelectTimePanel extends JPanel {

	private JButton clearButton;
	private JButton druckenButton;
	private static final long serialVersionUID = -6889358687007533881L;
	/**
	 * Supplies the label and button texts, looked up by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	SelectTimeListener selectTimeListener = null;

	private JButton reloadButton;
	private JComboBox cbStep;
	private JButton jBNext;
	private JButton jBBack;
	private JFormattedTextField jFTFrom;
	private JFormattedTextField jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;

	/**
	 * One formatter is shared by both date fields, parsing and showing dd.MM.yyyy HH:mm, so their
	 * values are Date objects.
	 */
	DateFormatter df = null;

	JFrame frame = null;
	/**
	 * Holds per-user settings for this class; saveChart reads and writes the last save path under
	 * ROOT.
	 */
	InitPara initPara = null;
	DBFactory factory = null;

	/**
	 * df must exist before jbInit builds the fields that use it. Adding the first combo item
	 * selects it and triggers cbChanged while no listener is set yet, which moves from to midnight
	 * and sets till one day later. The final setValue then moves till back to the same
	 * FODate.getDay(now, 2) value that initTime used.
	 */
	public SelectTimePanel(JFrame frame,DBFactory factory) {
		super();
		this.factory = factory;
		this.frame = frame;
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		try {
			// On failure initPara stays null, and the panel is built anyway.
			initPara = InitPara.getInitPara(factory.getDBUser(), this
					.getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		df = new DateFormatter(format);
		jbInit();

		initTime(System.currentTimeMillis());

		initjCBStep();

		jFTTill.setValue(new Date(FODate.getDay(System.currentTimeMillis(), 2)));

	}

	public long getFrom() {
		return ((Date) jFTFrom.getValue()).getTime();
	}

	public long getTill() {
		return ((Date) jFTTill.getValue()).getTime();
	}

	/**
	 * Sets the range to FODate.getDay offsets -1 and 2 from t without notifying the listener.
	 */
	public void initTime(long t) {

		jFTFrom.setValue(new Date(FODate.getDay(t, -1)));
		jFTTill.setValue(new Date(FODate.getDay(t, 2)));
	}

	protected void initjCBStep() {
		cbStep.addItem(res.getString("tag"));
		cbStep.addItem(res.getString("woche"));
		cbStep.addItem(res.getString("monat"));
		cbStep.addItem(res.getString("jahr"));
	}
	private JButton chartSpeichernButton = new JButton();

	/**
	 * This method initializes this
	 */
	private void jbInit() {
		setLayout(null);
		setPreferredSize(new Dimension(600, 100));
		labelFrom = new JLabel();
		labelFrom.setBounds(0, 17, 34, 14);
		labelFrom.setText(res.getString("von_"));
		add(labelFrom);
		labelTill = new JLabel();
		labelTill.setBounds(164, 17, 34, 14);
		labelTill.setText(res.getString("bis_"));
		add(labelTill);
		jFTTill = new JFormattedTextField(df);
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(192, 14, 122, 20);
		add(jFTTill);
		jFTFrom = new JFormattedTextField(df);
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.setBounds(36, 14, 122, 20);
		add(jFTFrom);
		jBBack = new JButton();
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(330, 14, 49, 20);
		add(jBBack);
		jBNext = new JButton();
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(495, 14, 49, 20);
		add(jBNext);
		cbStep = new JComboBox();
		cbStep.addItemListener(new CbStepItemListener());
		cbStep.setBounds(392, 14, 90, 20);
		add(cbStep);
		reloadButton = new JButton();
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(36, 48, 122, 23);
		add(reloadButton);
		add(chartSpeichernButton);
		chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(330, 48, 143, 23);

		druckenButton = new JButton();
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(192, 48, 93, 23);
		add(druckenButton);
		
		clearButton = new JButton();
		clearButton.addActionListener(new ClearButtonActionListener());
		clearButton.setText(res.getString("clear"));
		clearButton.setBounds(497, 48, 67, 23);
		add(clearButton);


	}
	
	/**
	 * Steps one unit back from the midnight of the current from value and ignores the current
	 * till. With the day step, a from at 14:30 becomes 00:00 of the previous day, and till becomes
	 * 00:00 of the original day; week, month and year work the same way with their own unit.
	 */
	void back() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();

			break;
		case 2:
			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();

			break;
		}
		jFTFrom.setValue(tf);
		jFTTill.setValue(tt);
		reload();
	}

	/**
	 * Starts the range one unit after the midnight of from and ends it one unit later, ignoring
	 * the current till. With the day step, a from at 14:30 gives 00:00 of the next day through
	 * 00:00 of the day after that.
	 */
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
			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();

			break;
		case 2:
			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3:
			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();

			break;
		}
		jFTFrom.setValue(tf);
		jFTTill.setValue(tt);

		reload();
	}

	/**
	 * Moves from to the start of the unit that contains it and sets till one unit later. With the
	 * month step, a from on the 17th at 08:00 becomes the 1st at 00:00, and till becomes the 1st
	 * of the next month. Running it again on an aligned range gives the same range.
	 */
	public void cbChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (cbStep.getSelectedIndex()) {
		case 0:
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1:
			// The day is resolved within the week that starts on the configured first weekday.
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
			// Month index 0 is January, so these two sets give the first day of the year.
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		}
		jFTFrom.setValue(tf);
		jFTTill.setValue(tt);

		reload();

	}

	/**
	 * Reports the committed field values, which can differ from typed text that has not been
	 * committed yet.
	 */
	public void reload() {
		if (selectTimeListener != null) {
			selectTimeListener.timeChanged(getFrom(), getTill());
		}
	}

	

	private class ReloadButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			reload();
		}
	}

	private class CbStepItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {

			cbChanged();

		}
	}

	private class JFTFromKeyListener extends KeyAdapter {

		@Override
		public void keyTyped(KeyEvent e) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				reload();
			}
		}
	}

	private class JFTTillKeyListener extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent e) {
			if (e.getKeyChar() == KeyEvent.VK_ENTER) {
				reload();
			}
		}
	}

	private class JFTFromFocusListener extends FocusAdapter {

		@Override
		public void focusLost(FocusEvent e) {
			// Committing first makes the typed text the field value that getFrom and getTill read
			// during reload.
			try {
				jFTFrom.commitEdit();
			} catch (ParseException ex) {
				// invalid text is reverted by the field
			}
			reload();
		}
	}

	private class JFTTillFocusListener extends FocusAdapter {

		@Override
		public void focusLost(FocusEvent e) {
			try {
				jFTTill.commitEdit();
			} catch (ParseException ex) {
				// invalid text is reverted by the field
			}
			reload();
		}
	}

	private class JBBackActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			back();
		}
	}

	private class JBNextActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			next();
		}
	}

	/**
	 * Starts the chooser at the path stored under ROOT, or at the working directory if none is
	 * stored, and saves the chosen path back as ROOT. An empty result from selectFile means the
	 * dialog was cancelled, and nothing happens.
	 */
	public void saveChart() {
		String b = ".";
		b = initPara.getString("ROOT");
		if (b == null) {
			b = ".";
		}
		String fileName = selectFile(b);
		if (fileName != null && fileName.length() > 0) {
			File f = new File(fileName);
			try {
				initPara.setValue("ROOT", f.getPath());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A name with no dot gets .jpg appended, so report becomes report.jpg, while my.chart
			// is kept as typed.
			if(fileName.indexOf(".")<0){
				fileName+=".jpg";
			}
			if(selectTimeListener != null){
				selectTimeListener.store(fileName);
			}
			
		}

	}
	/**
	 * Returns the absolute path of the approved file, or an empty string when the dialog is
	 * cancelled or closed.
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
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	private class ChartSpeichernButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			saveChart();
		}
	}

	private class DruckenButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			if(SelectTimePanel.this.selectTimeListener!=null){
				SelectTimePanel.this.selectTimeListener.printPanel();
			}
		}
	}
	/**
	 * Clearing is left to the listener; the date fields keep their values.
	 */
	public void clear() {

		if(selectTimeListener!=null){
			selectTimeListener.clear();
		}
		
	}
	private class ClearButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			clear();
		}
	}


	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}

}
