/*
 * Swing panel where the user picks a from/till time window for a chart, moves it by day, week,
 * month or year, and triggers save, print and reload actions. jbInit builds the absolutely
 * positioned controls, then the constructor fills the pickers and wires the step and period
 * selectors. Date edits, step changes and the back/next buttons all end in reload(), which hands
 * the window to the SelectTimeListener and records it in TimeChangeHandler; initTime reads that
 * record when a panel is built. Reload, save, print and period actions do nothing until
 * setSelectTimeListener has supplied a listener.
 */
package frontoffice.Gui.Curve.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Structure.PeriodSelect;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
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
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener
{
	private JButton druckenButton;
	/** versionID */
	private static final long serialVersionUID = -6889358687007533881L;
	/**
	 * Shared by all instances; its keys supply every visible label and button caption.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");
	SelectTimeListener selectTimeListener = null;
	private JButton reloadButton;
	private StepSelect stepSelect;
	private JButton jBNext;
	private JButton jBBack;
	private JXDateTimePicker jFTFrom;
	private JXDateTimePicker jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;
	JCheckBox cbReload = null;

	DateFormatter df = null;
	JFrame frame = null;
	/**
	 * Settings looked up per database user and this class's canonical name; saveChart keeps the
	 * last save path under ROOT. It stays null if the lookup throws.
	 */
	InitPara initPara = null;
	DBFactory factory = null; 

	public SelectTimePanel(JFrame frame, DBFactory factory)
	{
		this.factory = factory;
		this.frame = frame;
		try {
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// jbInit must run first because initTime writes into the pickers and stepSelect it
		// creates.
		jbInit();
		initTime(System.currentTimeMillis());
		// Attached only after initTime, so the stepSelect.select that restores the stored step
		// does not run stepSelectChanged.
		stepSelect.addItemListener(new StepSelecttemListener());
		
		periodSelect = new PeriodSelect();
		periodSelect.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Period events are ignored until setPeriod has run once.
				if (periodActive)
					if (e.getStateChange() == ItemEvent.SELECTED)
						periodChanged();
			}});
		periodSelect.setBounds(66, 49, 109, 25);
		add(periodSelect);
		JLabel lblIntervall = new JLabel(res.getString("intervall_"));
		lblIntervall.setBounds(10, 49, 58, 25);
		add(lblIntervall);
		
		JButton btnTabelleSpeichern = new JButton(res.getString("tabelle_speichern"));
		btnTabelleSpeichern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTable();
			}
		});
		btnTabelleSpeichern.setMargin(new Insets(2, 4, 2, 4));
		btnTabelleSpeichern.setBounds(453, 49, 142, 25);
		add(btnTabelleSpeichern);
	}

	public long getFrom()
	{
		return jFTFrom.getDate().getTime();
	}

	public long getTill()
	{
		return jFTTill.getDate().getTime();
	}

	/**
	 * Restores the stored window and step only when both stored bounds are positive; otherwise it
	 * builds the window from FODate.getDay with offsets 0 and 1 for the given time.
	 */
	public void initTime(long time)
	{
		if(TimeChangeHandler.getLastFrom() > 0 && TimeChangeHandler.getLastTill() > 0)
		{
			jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
			jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
			stepSelect.select(TimeChangeHandler.getLastStep());
		}
		else 
		{
			// Default Die jetzige (System)
			jFTFrom.setDate(new Date(FODate.getDay(time, 0)));
			jFTTill.setDate(new Date(FODate.getDay(time, 1)));
		}
	}
	
	public void initTime(long from, long till)
	{
		jFTFrom.setDate(new Date(from));
		jFTTill.setDate(new Date(till));
	}
	
	PeriodSelect periodSelect = null;
	boolean periodActive = false;

	/**
	 * On the first call the flag is still false while select runs, so that initial selection does
	 * not notify the listener.
	 */
	public void setPeriod(int period)
	{
		periodSelect.select(period);
		periodActive = true;
	}
	
	public void periodChanged()
	{
		if (selectTimeListener != null){
			selectTimeListener.periodChanged(periodSelect.getPeriod());
		}
	}
	
	private JButton chartSpeichernButton = new JButton();

	private void jbInit()
	{
		setLayout(null);
		this.setPreferredSize(new Dimension(703, 100));

		labelFrom = new JLabel();
		labelFrom.setBounds(10, 14, 24, 25);
		labelFrom.setText(res.getString("von_"));
		this.add(labelFrom);

		labelTill = new JLabel();
		labelTill.setBounds(243, 14, 34, 25);
		labelTill.setText(res.getString("bis_"));
		this.add(labelTill);

		// Minute precision: seconds typed by the user are not shown or kept by the pickers.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		jFTTill = new JXDateTimePicker();
		// Both pickers also report to this panel's actionPerformed, and their focus and key
		// listeners reload as well, so one edit can cause more than one reload.
		jFTTill.getEditor().setLocation(0, 11);
		jFTTill.setFormats(new DateFormat[]{format});
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(278, 11, 160, 25);
		jFTTill.addActionListener(this);
		this.add(jFTTill);

		jFTFrom = new JXDateTimePicker();
		jFTFrom.getEditor().setLocation(0, 11);
		jFTFrom.setFormats(new DateFormat[]{format});
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.addActionListener(this);
		jFTFrom.setBounds(42, 11, 160, 25);
		this.add(jFTFrom);

		jBBack = new JButton();
		jBBack.setMargin(new Insets(2, 0, 2, 0));
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(453, 11, 49, 25);
		this.add(jBBack);

		jBNext = new JButton();
		jBNext.setMargin(new Insets(2, 0, 2, 0));
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(618, 11, 49, 25);
		this.add(jBNext);

		stepSelect = new StepSelect();
		stepSelect.setBounds(515, 11, 90, 25);
		this.add(stepSelect);

		reloadButton = new JButton();
		reloadButton.setMargin(new Insets(2, 4, 2, 4));
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(191, 49, 95, 25);
		this.add(reloadButton);

		chartSpeichernButton.setMargin(new Insets(2, 4, 2, 4));
		add(chartSpeichernButton);
		chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(296, 49, 142, 25);
		
		druckenButton = new JButton();
		druckenButton.setMargin(new Insets(2, 4, 2, 4));
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(607, 49, 96, 25);
		this.add(druckenButton);

	}


	private class ReloadButtonActionListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			reload();
		}

	}

	private class StepSelecttemListener implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
				stepSelectChanged();
		}

	}

	private class JFTFromKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyChar() == '\n')
				reload();
		}
	}
	
	private class JFTTillKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyChar() == '\n')
				reload();
		}
	}
	
	private class JFTFromFocusListener extends FocusAdapter
	{
		@Override
		public void focusLost(FocusEvent e)
		{
			reload();
		}
	}

	private class JFTTillFocusListener extends FocusAdapter
	{
		@Override
		public void focusLost(FocusEvent e)
		{
			reload();
		}
	}

	private class JBBackActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			back();
		}
	}

	private class JBNextActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			next();
		}
	}

	/**
	 * Moves back one step from midnight of From, and the new window is always exactly one step
	 * long; the current Till is not used. Example with day step and From 15 Mar 10:30: cal becomes
	 * 15 Mar 00:00, from is 14 Mar 00:00, till is 15 Mar 00:00.
	 */
	void back()
	{
		int calFld;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getFrom());
		Date from = null;
		Date till = null;
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);

		// Stored before the shift so that panels built later restore the same step.
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep())
		{
		
		case StepSelect.STEP_DAY: // day
			calFld = Calendar.DAY_OF_YEAR;
			cal.add(calFld, -1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
			
		case StepSelect.STEP_WEEK: // week
			calFld = Calendar.WEEK_OF_YEAR;
			cal.add(calFld, -1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;  
			
		case StepSelect.STEP_MONTH: // month
			calFld = Calendar.MONTH;
			cal.add(calFld, -1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;

		case StepSelect.STEP_YEAR: // year
			calFld = Calendar.YEAR;
			cal.add(calFld, -1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		}
		jFTFrom.setDate(from);
		jFTTill.setDate(till);
		reload();
	}

	/**
	 * Mirror of back(): with day step and From 15 Mar 10:30, from becomes 16 Mar 00:00 and till 17
	 * Mar 00:00, because the second add starts from the already shifted date.
	 */
	void next()
	{
		int calFld;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getFrom());
		Date from = null;
		Date till = null;
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);

		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep())
		{
		case StepSelect.STEP_DAY: // day
			calFld = Calendar.DAY_OF_YEAR;
			cal.add(calFld, +1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		
		case StepSelect.STEP_WEEK: // week
			calFld = Calendar.WEEK_OF_YEAR;
			cal.add(calFld, +1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
			
		case StepSelect.STEP_MONTH: // month
			calFld = Calendar.MONTH;
			cal.add(calFld, +1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
			
		case StepSelect.STEP_YEAR: // year
			calFld = Calendar.YEAR;
			cal.add(calFld, +1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		}
		jFTFrom.setDate(from);
		jFTTill.setDate(till);
		reload();
	}

	/**
	 * Aligns From to the start of the selected unit and sets Till one unit later. Example with
	 * month step and From 15 Mar 10:30: the window becomes 1 Mar 00:00 to 1 Apr 00:00; with year
	 * step it becomes 1 Jan 00:00 to 1 Jan of the following year.
	 */
	public void stepSelectChanged()
	{
		int calFld;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getFrom());
		Date from = null;
		Date till = null;
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);

		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep())
		{
		case StepSelect.STEP_DAY: // day
			calFld = Calendar.DAY_OF_YEAR;
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
	
		case StepSelect.STEP_WEEK: // week
			calFld = Calendar.WEEK_OF_YEAR;
			// Moves From back to the configured first weekday of its week.
			cal.setFirstDayOfWeek(DBTool.getWeekStart());
			cal.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		 
		case StepSelect.STEP_MONTH: // month
			calFld = Calendar.MONTH;
			cal.set(Calendar.DAY_OF_MONTH, 1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		
		case StepSelect.STEP_YEAR: // year
			calFld = Calendar.YEAR;
			// Calendar months are zero-based, so 0 is January.
			cal.set(Calendar.MONTH, 0);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			from = cal.getTime();
			cal.add(calFld, 1);
			till = cal.getTime();
			break;
		
		case StepSelect.STEP_TODAY:
			// Default Die jetzige (System)
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			from = cal.getTime();
			cal.add(Calendar.DAY_OF_YEAR, 1);
			till = cal.getTime();
			// switch the selection back to day steps shortly afterwards
			Thread t = new Thread("SelectCBChanged"){
				@Override public void run() {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Runs on the new thread about 100 ms later, after this handler has returned.
					// Selecting STEP_DAY fires the item listener again, so this method runs a
					// second time with day alignment of today's date and reloads again.
					stepSelect.select(StepSelect.STEP_DAY);
				}
			};
			t.start();
			break;
		}
		jFTFrom.setDate(from);
		jFTTill.setDate(till);

		reload();
	}

	/**
	 * With no listener set, the window is neither reported nor recorded in TimeChangeHandler.
	 */
	public void reload()
	{
		if (selectTimeListener != null)
		{
			selectTimeListener.timeChanged(getFrom(), getTill());
			TimeChangeHandler.setLastFromTill(this, getFrom(), getTill());
		}
	}
	
	/**
	 * After a save, ROOT holds the chosen file's full path rather than its parent folder, and the
	 * next chooser starts from that path.
	 */
	public void saveChart()
	{
		String dir = ".";
		dir = initPara.getString("ROOT");
		if (dir == null){
			dir = ".";
		}
		String fileName = selectFile(dir);

		if (fileName != null && fileName.length() > 0)
		{
			File f = new File(fileName);
			try {
				initPara.setValue("ROOT", f.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Checks the whole path for a dot, so "report" becomes "report.jpg", while a name such
			// as "C:\data.v2\chart" stays unchanged because its folder contains a dot.
			if (fileName.indexOf(".") < 0)
				fileName = fileName + ".jpg";
			if (selectTimeListener != null)
				selectTimeListener.store(fileName);
		}

	}
	
	/**
	 * Returns the absolute path of the chosen file, or an empty string when the dialog is not
	 * approved; saveChart treats both an empty string and null as no choice.
	 */
	public String selectFile(String root)
	{
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle("JPG-Datei_speichern");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// An open dialog whose approve button carries the save caption from the resource bundle.
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());
		int returnVal = chooser.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION)
			ret = chooser.getSelectedFile().getAbsolutePath();
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}

	private class ChartSpeichernButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveChart();
		}
	}
		
	public void saveTable()
	{
		if (selectTimeListener != null)
		{
			selectTimeListener.saveTable();
		}
	}
	private class DruckenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (selectTimeListener != null){
				selectTimeListener.printPanel();
			}
		}
	}
	/**
	 * Calls stopIt on any running reload thread and then polls every 100 ms, for at most 100 polls
	 * (about 10 seconds), until that thread ends. A new thread is started only if the checkbox is
	 * selected.
	 */
	public void autoReload() {
		if (reloadThread != null){
			reloadThread.stopIt();
			int x = 0;
			while (reloadThread.isAlive() && x++ < 100){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (cbReload.isSelected()){
			reloadThread = new ReloadThread(this);
			reloadThread.start();
		}
	}
	ReloadThread reloadThread = null;
	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}

	/**
	 * The pickers send other action commands as well; only "datePickerCommit" triggers a reload.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit")){
			reload();
		}
		
	}

	/**
	 * Only Till changes; From keeps its value before the reload reports both.
	 */
	public void setTillTime(long time) {
		jFTTill.setDate(new Date(time));
		reload();
	}
}
