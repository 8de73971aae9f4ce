/*
 * A Swing panel for editing when a scheduled job runs: the computer, the period, the weekday or
 * day of month, the month, the hour and minute, an active flag and an optional validity window.
 * Each owner constructor (report, monitoring, import job, device) builds its widgets, gets or
 * creates the job, lays everything out with jbInit and then calls init to copy the job into the
 * widgets. Changing the period enables or disables the day and month selectors. dataHasChanged
 * writes the widgets back into the job and reports whether it is dirty, and saveData stores the
 * job and restarts the job service. Two read-only fields show the last and next start.
 */
package frontoffice.Gui.Service;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyCalendar.MyMonthSelect;
import frontoffice.Gui.Communication.ComputerSelect;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Service.ImportMainJob;
import frontoffice.Service.MonitoringJob;
import frontoffice.Service.ReportJob;
import frontoffice.Service.ServiceControl;
import frontoffice.Util.DateTool;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class JobInputPanel extends DBInputPanel {
	private static final long serialVersionUID = 9108056335784424462L;
	/**
	 * Passed to the help icon, which jbInit creates, so it must be set before jbInit runs; only
	 * the device constructor does this.
	 */
	Object parent = null;

	DBFactory factory = null;

	JLabel jLabel3 = new JLabel();

	/**
	 * The owner constructors replace these default widgets before calling jbInit, because jbInit
	 * adds whatever objects the fields hold at that moment; a widget swapped in later would never
	 * appear on the panel.
	 */
	JobPeriodSelect jCBPeriod = new JobPeriodSelect();

	/**
	 * The job being edited. init, dataHasChanged and saveData all dereference it, and the default
	 * constructor leaves it null.
	 */
	Job job = null;

	JLabel jLabel1 = new JLabel();

	JobWeekDaySelect jobWeekDaySelect1 = new JobWeekDaySelect();

	ComputerSelect computerSelect1 = new ComputerSelect();

	JLabel jLabel2 = new JLabel();

	JobMonthDaySelect jobMonthDaySelect1 = new JobMonthDaySelect();

	JLabel jLabel4 = new JLabel();

	JobHourSelect jobHourSelect1 = new JobHourSelect();

	JLabel jLabel5 = new JLabel();

	JCheckBox jCBIsActive = new JCheckBox();

	JButton jBJobLog = new JButton();

	JobMinuteSelect jobMinuteSelect1 = new JobMinuteSelect();

	JLabel jLabel6 = new JLabel();

	/**
	 * At most one of report, monitoring and importJob is set by a constructor. init and saveData
	 * test them in the order import job, report, monitoring.
	 */
	Report report = null;

	Monitoring monitoring = null;

	ImportJob importJob = null;

	/**
	 * Set to one second past the current time whenever the minute selector gains or loses focus.
	 */
	long lockTime = 0;
	private SelectMonthAndDay selectMonthAndDayFrom;
	private SelectMonthAndDay selectMonthAndDayTill;
	private JLabel lblNewLabel;

	protected final JLabel lFrom = new JLabel(res.getString("von_"));
	

	/**
	 * Static, so it is loaded when the class initializes, before instance fields such as lFrom
	 * read from it.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Service.Res");
	private HelpIcon helpIcon;
	private JLabel lblNewLabel_1;
	private MyMonthSelect myMonthSelect;
	private JLabel lblNewLabel_2;
	private JTextField jTFLastStart;
	private JLabel lblNewLabel_2_1;
	private JTextField jTFNextStart;

	/**
	 * Lays out the default widgets with no job and does not call init, so the widgets show no job
	 * data.
	 */
	public JobInputPanel() {
		super();

		try {
			jbInit();
			setFromTillVisible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Visits only the direct children of the panel and skips any that are not Swing components.
	 */
	public void disableAll() {
		Component[] c = getComponents();
		for (Component element : c) {
			Component jc = element;
			if (jc instanceof JComponent) {
				((JComponent) jc).setEnabled(false);
			}

		}
	}
	/**
	 * Also works before jbInit, as the device constructor uses it, because the getters create
	 * these widgets on demand.
	 */
	public void setFromTillVisible(boolean show) {
		getLTill().setVisible(show);
		getSelectMonthAndDayFrom().setVisible(show);
		getSelectMonthAndDayTill().setVisible(show);
		lFrom.setVisible(show);
	}

	/**
	 * The default period chosen here is weekly on weekday 1 for week and last-week reports,
	 * otherwise monthly on day 1. It only sticks for a job that has no period yet, because init
	 * overwrites the selections when the job's period is above zero.
	 */
	public JobInputPanel(Report report) {
		super();
		factory = report.getDBFactory();
		this.report = report;
		try {
			jCBPeriod = new JobPeriodSelect(true);

			jobWeekDaySelect1 = new JobWeekDaySelect(true);

			computerSelect1 = new ComputerSelect(factory);
			jobMonthDaySelect1 = new JobMonthDaySelect(true);
			jobHourSelect1 = new JobHourSelect(true);
			jobMinuteSelect1 = new JobMinuteSelect(true);
			job = report.getOrCreateJob();
			jbInit();
			if (report.getTimeType() == Report.TIMETYPE_WEEK
					|| report.getTimeType() == Report.TIMETYPE_LASTWEEK) {
				jCBPeriod.select(Job.JOB_WEEKLY);
				jobWeekDaySelect1.select(1);
			} else {
				jCBPeriod.select(Job.JOB_MONTHLY);
				jobMonthDaySelect1.select(1);
			}
			setFromTillVisible(false);
			init();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps the default period selector, starts it on daily, and is the only constructor that
	 * shows the validity window.
	 */
	public JobInputPanel(Monitoring monitoring) {
		super();
		factory = monitoring.getDBFactory();
		this.monitoring = monitoring;

		try {
			jobWeekDaySelect1 = new JobWeekDaySelect(true);

			computerSelect1 = new ComputerSelect(factory);
			jobMonthDaySelect1 = new JobMonthDaySelect(true);
			jobHourSelect1 = new JobHourSelect(true);
			jobMinuteSelect1 = new JobMinuteSelect(true);
			job = monitoring.getOrCreateJob();
			jbInit();

			jCBPeriod.select(Job.JOB_DAILY);
			jobMonthDaySelect1.select(1);
			setFromTillVisible(true);
			init();
			FODebug.p("IsActive"+job.isActiveAtDate(System.currentTimeMillis()));
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public JobInputPanel(ImportJob importJob) {
		super();

		factory = importJob.getDBFactory();
		this.importJob = importJob;

		try {
			jobWeekDaySelect1 = new JobWeekDaySelect(true);

			computerSelect1 = new ComputerSelect(factory);
			jobMonthDaySelect1 = new JobMonthDaySelect(true);
			jobHourSelect1 = new JobHourSelect(true);
			jobMinuteSelect1 = new JobMinuteSelect(true);
			job = Job.get(importJob);

			// A missing job is created as daily with no computer. It is written to the database
			// only if the import job already exists; otherwise it stays in memory until saveData
			// stores it.
			if (job == null) {
				job = factory.createJob(importJob);
				job.setDirty(false);
			
				job.setPeriod(Job.JOB_DAILY);
				job.setComputer(null);
				if (importJob.exists())
					job.store();
				
			}
			jbInit();

			jCBPeriod.select(Job.JOB_DAILY);
			jobMonthDaySelect1.select(1);
			setFromTillVisible(false);
			init();
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Job getJob() {
		return job;
	}

	/**
	 * The job is looked up by its type on the device. A new one is stored at once only if the
	 * device already exists.
	 */
	public JobInputPanel(Device device, int jobType, Object parent) {
		super();
		this.parent = parent;
		factory = device.getDBFactory();

		try {
			jobWeekDaySelect1 = new JobWeekDaySelect(true);

			computerSelect1 = new ComputerSelect(factory);
			jobMonthDaySelect1 = new JobMonthDaySelect(true);
			jobHourSelect1 = new JobHourSelect(true);
			jobMinuteSelect1 = new JobMinuteSelect(true);

			job = device.getJob(jobType);
			if (job == null) {
				job = factory.createJob(device, jobType);
				job.setType(jobType);
				job.setComputer(null);
				job.setPeriod(Job.JOB_DAILY);
				jCBPeriod.select(Job.JOB_DAILY);
				jobWeekDaySelect1.select(1);
				if (device.exists())
					job.store();
			}
			
			setFromTillVisible(false);
			jbInit();
			init();
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses absolute positioning, so every widget needs explicit bounds: the left column sits at x
	 * 29 and the right column at x 195.
	 */
	void jbInit() throws Exception {
		setLayout(null);
		jLabel3.setFont(new java.awt.Font("Dialog", 0, 13));
		
		jLabel3.setText(res.getString("intervall_"));
		jLabel3.setBounds(new Rectangle(29, 67, 150, 22));
		jCBPeriod.setBounds(new Rectangle(29, 89, 150, 22));
		jCBPeriod.addItemListener(new JobInputPanel_jCBPeriod_itemAdapter(this));
		jLabel1.setText(res.getString("wochentag_"));
		jLabel1.setBounds(new Rectangle(29, 160, 150, 22));
		jobWeekDaySelect1.setBounds(new Rectangle(29, 180, 150, 22));
		jobWeekDaySelect1
				.addItemListener(new JobInputPanel_jobWeekDaySelect1_itemAdapter(
						this));
		jLabel2.setText(res.getString("computer_"));
		
		jLabel2.setBounds(new Rectangle(29, 18, 150, 20));
		jobMonthDaySelect1.setBounds(new Rectangle(195, 42, 147, 22));

		jLabel4.setText(res.getString("tag_"));
		jLabel4.setBounds(new Rectangle(195, 17, 144, 22));
		jobHourSelect1.setBounds(new Rectangle(195, 89, 147, 22));

		jLabel5.setText(res.getString("stunde_"));
		jLabel5.setBounds(new Rectangle(195, 67, 152, 22));
		jCBIsActive.setText(res.getString("aktiv"));
		jCBIsActive.setBounds(new Rectangle(29, 217, 57, 22));
		jCBIsActive
				.addChangeListener(new JobInputPanel_jCBIsActive_changeAdapter(
						this));
		computerSelect1.setBounds(new Rectangle(29, 42, 150, 22));
		jBJobLog.setBounds(new Rectangle(29, 268, 110, 23));
		jBJobLog.setText(res.getString("status"));
		jBJobLog
				.addActionListener(new JobInputPanel_jBJobLog_actionAdapter(this));
		jobMinuteSelect1.setBounds(new Rectangle(195, 136, 147, 22));
		jobMinuteSelect1
				.addFocusListener(new JobInputPanel_jobMinuteSelect1_focusAdapter(
						this));

		jLabel6.setText(res.getString("minute_"));
		jLabel6.setBounds(new Rectangle(195, 117, 145, 18));
		add(jLabel2);
		add(computerSelect1);
		add(jLabel3, null);
		add(jCBPeriod, null);
		add(jLabel1);
		add(jobWeekDaySelect1);
		add(jBJobLog);
		add(jCBIsActive);
		add(jobMonthDaySelect1);
		add(jLabel5);
		add(jobHourSelect1);
		add(jobMinuteSelect1);
		add(jLabel6);
		add(jLabel4);
		add(getSelectMonthAndDayFrom());
		add(getSelectMonthAndDayTill());
		add(getLTill());
		lFrom.setBounds(159, 218, 33, 14);
		add(lFrom);
		add(getHelpIcon());
		add(getLblNewLabel_1());
		add(getMyMonthSelect());
		add(getLblNewLabel_2());
		add(getJTFLastStart());
		add(getLblNewLabel_2_1());
		add(getJTFNextStart());
	}

	/**
	 * Loads the job into the widgets, attaches the scheduler object for the owner, and fills the
	 * last-start and next-start fields.
	 */
	public void init() {

	
		jCBIsActive.setSelected(job.isActive());
		// A period of zero or below marks a job that has never been configured, so the widgets
		// keep their constructor defaults.
		if (job.getPeriod() > 0) {
			jCBPeriod.select(job.getPeriod());
			computerSelect1.select(job.getComputer());

			// Each period branch enables the selectors that period uses. The monthly branch leaves
			// the month-day selector's enabled state as it was.
			if (job.getPeriod() == Job.JOB_YEAR) {
				getMyMonthSelect().setEnabled(true);
				getMyMonthSelect().selectMonth(job.getMonth());
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(true);
				jobMonthDaySelect1.select(job.getDay());
			} else if (job.getPeriod() == Job.JOB_QUARTER) {
				getMyMonthSelect().setEnabled(false);
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(true);
				jobMonthDaySelect1.select(job.getDay());
			} else if (job.getPeriod() == Job.JOB_MONTHLY) {
				getMyMonthSelect().setEnabled(false);
				jobWeekDaySelect1.setEnabled(false);

				jobMonthDaySelect1.select(job.getDay());
			} else if (job.getPeriod() == Job.JOB_WEEKLY) {
				getMyMonthSelect().setEnabled(false);
				jobWeekDaySelect1.select(job.getDay());
				jobMonthDaySelect1.setEnabled(false);
			} else {
				getMyMonthSelect().setEnabled(false);
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(false);
			}
			jobHourSelect1.select(job.getHour());
			jobMinuteSelect1.select(job.getMinute());
			getSelectMonthAndDayFrom().setDate(job.getValidFrom());
			getSelectMonthAndDayTill().setDate(job.getValidTill());
		} else {
			// For an unconfigured job, preselects the computer that matches this host's name and
			// IP. This is skipped when the host name is "localhost", and a failed lookup is only
			// printed.
			try {
				InetAddress inetAddress = Toolbox.getHost();
				String computerName = inetAddress.getHostName();
				String computerIP = inetAddress.getHostAddress();
				if (!computerName.equalsIgnoreCase("localhost")) {
					Computer computer = factory.findComputer(computerName,
							computerIP);
					computerSelect1.select(computer);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Builds the scheduler object that matches the owner, passing it the job.
		if (importJob != null) {
			new ImportMainJob(job);

		} else if (report != null) {

			new ReportJob(job);

		} else if (monitoring != null) {
			new MonitoringJob(job);
		}
		
		
		
		// A time is shown only when it is above 9999999 and the job is active. Here the next-start
		// field is left untouched otherwise, while saveData clears it.
		try {
			long lastJobTime = job.getLastJobLogTime();
			if(lastJobTime>9999999L&&job.isActive())
				getJTFLastStart().setText(DateTool.getTimeString(lastJobTime));
			else
				getJTFLastStart().setText("");
			if(job.getNextTime()>9999999L&&job.isActive())
			getJTFNextStart().setText(DateTool.getTimeString(job.getNextTime()));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		FODebug.p("Is:" + job.isActiveAtDate(System.currentTimeMillis()));
	}

	/**
	 * Copies the widgets into the job only when the job is valid. It then raises the change flags
	 * and returns the job's dirty state; exceptions are printed and do not stop the return.
	 */
	public boolean dataHasChanged() {
		try {
			if (job.isValid()) {
				job.setPeriod(jCBPeriod.getPeriod());
				job.setIsActive(jCBIsActive.isSelected());
				job.setHour(jobHourSelect1.getHour());
				job.setMinute(jobMinuteSelect1.getMinute());
				job.setValidFrom(getSelectMonthAndDayFrom().getDate());
				job.setValidTill(getSelectMonthAndDayTill().getDate());
				
				// The weekday is written first and the month day second, so if both selectors were
				// enabled the month day would win.
				if (jobWeekDaySelect1.isEnabled()) {
					job.setDay(jobWeekDaySelect1.getDay());
				}
				if(getMyMonthSelect().isEnabled()) {
					job.setMonth(getMyMonthSelect().getMonth());
				}
				if (jobMonthDaySelect1.isEnabled()) {
					job.setDay(jobMonthDaySelect1.getMonthDay());
				}

				job.setComputer(computerSelect1.getComputer());

				// A dirty job has its last time reset to 0.
				if (job.isDirty()) {
					job.setLastTime(0);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Marks devices as changed for a device job, and records in JOBS_CHANGED whether this job
		// is dirty.
		try {
			if (job.getDevice() != null) {
			
				Device.setDevicesChanged(factory, true);
			}
			SysPara.setValue(factory, "JOBS_CHANGED", job.isDirty());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job.isDirty();
	}

	/**
	 * Stores the job before restarting the START_JOB service. A failed restart is only logged, and
	 * the stored job stays saved.
	 */
	public void saveData() {
		try {
			job.store();
			try {
				ServiceControl.restart("START_JOB");
			} catch (Exception ex2) {
				FODebug.println("error restart Jobservice ");
			}
			if (job.getDevice() != null) {
				// Extern device jobs are checked with checkJobOK after storing; a failed check
				// shows only a warning and does not undo the save.
				if (job.getType() == Job.JOBTYPE_EXTERN) {
					if (!checkJobOK()) {
						JOptionPane
								.showMessageDialog(
										this,
										res
												.getString("jobintervall_kleiner_3std_bei_modemverbindung"),
										res.getString("warnung"),
										JOptionPane.WARNING_MESSAGE);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (importJob != null) {
			new ImportMainJob(job);

		} else if (report != null) {
			new ReportJob(job);
		} else if (monitoring != null) {
			new MonitoringJob(job);
		}
		// Refreshes the start fields from the stored job. Unlike init, it also clears the
		// next-start field when there is no next time to show.
		try {
			long lastJobTime = job.getLastJobLogTime();
			if(lastJobTime>9999999L&&job.isActive())
				getJTFLastStart().setText(DateTool.getTimeString(lastJobTime));
			else
				getJTFLastStart().setText("");
			if(job.getNextTime()>9999999L&&job.isActive())
				getJTFNextStart().setText(DateTool.getTimeString(job.getNextTime()));
			else
				getJTFNextStart().setText("");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	
		}

	/**
	 * Returns false only for an active job whose device has PortType 2 (default 0), a minutely
	 * period and an hour below 3. For example, PortType 2, minutely, hour 1 gives false. An
	 * exception while reading leaves the result true.
	 */
	public boolean checkJobOK() {
		boolean ret = true;
		if (job.isActive()) {
			try {
				int portType = job.getDevice().getDeviceParaInt("PortType",
						0);
				if ((portType == 2)
						&& ((job.getPeriod() == Job.JOB_MINUTELY)
								&& (job.getHour() < 3))) {
					ret = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reacts only to SELECTED events, ignoring the DESELECTED event for the previous item. Index 5
	 * enables month and day, 4 and 3 enable the day only, 2 enables the weekday, and any other
	 * index disables all three.
	 */
	void jCBPeriod_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (jCBPeriod.getSelectedIndex() == 5) {
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(true);
				getMyMonthSelect().setEnabled(true);
			} else if (jCBPeriod.getSelectedIndex() == 4) {
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(true);
				getMyMonthSelect().setEnabled(false);
			} else if (jCBPeriod.getSelectedIndex() == 3) {
				jobWeekDaySelect1.setEnabled(false);

				jobMonthDaySelect1.setEnabled(true);
				getMyMonthSelect().setEnabled(false);
			} else if (jCBPeriod.getSelectedIndex() == 2) {
				jobWeekDaySelect1.setEnabled(true);
				jobMonthDaySelect1.setEnabled(false);
				getMyMonthSelect().setEnabled(false);
			}
			
			else {
				jobWeekDaySelect1.setEnabled(false);
				jobMonthDaySelect1.setEnabled(false);
				getMyMonthSelect().setEnabled(false);
		
			}
		}
	}

	public void jobWeekDaySelect1_itemStateChanged(ItemEvent e) {
		e.getStateChange();
	}

	/**
	 * Opens the job-log dialog for this job, sized 400 by 400 and placed 100 pixels right of and
	 * below the frame's corner.
	 */
	public void jBJobLog_actionPerformed(ActionEvent e) {
		JobLogDialog d = new JobLogDialog(getFrame(), res.getString("joblog"),
				true, job);
		d.pack();
		d.setSize(400, 400);
		d.setLocation(getFrame().getX() + 100, getFrame().getY() + 100);
		d.setVisible(true);
	}

	public void jobMinuteSelect1_focusLost(FocusEvent e) {
		lockTime = System.currentTimeMillis() + 1000;
	}

	public void jobMinuteSelect1_focusGained(FocusEvent e) {
		lockTime = System.currentTimeMillis() + 1000;
	}

	public void selectHour(int hour) {
		jobHourSelect1.select(hour);
	}

	public void jCBIsActive_stateChanged(ChangeEvent e) {

	}

	/**
	 * The lazy getters create each widget once with fixed bounds, so jbInit and setFromTillVisible
	 * can use them in either order.
	 */
	protected SelectMonthAndDay getSelectMonthAndDayFrom() {
		if (selectMonthAndDayFrom == null) {
			selectMonthAndDayFrom = new SelectMonthAndDay();
			selectMonthAndDayFrom.setBounds(195, 210, 147, 30);
		}
		return selectMonthAndDayFrom;
	}

	protected SelectMonthAndDay getSelectMonthAndDayTill() {
		if (selectMonthAndDayTill == null) {
			selectMonthAndDayTill = new SelectMonthAndDay();
			selectMonthAndDayTill.setBounds(195, 264, 147, 30);
		}
		return selectMonthAndDayTill;
	}

	protected JLabel getLTill() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("k_bis_"));
			lblNewLabel.setBounds(159, 272, 33, 14);
		}
		return lblNewLabel;
	}

	/**
	 * Uses the help key "jobinputpanel" and the current parent, which is read only on the first
	 * call.
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, parent, "jobinputpanel");
			helpIcon.setText("");
			helpIcon.setBounds(310, 11, 32, 32);
		}
		return helpIcon;
	}
	public Object getParentObject() {
		return parent;
	}

	public void setParentObject(Object parent) {
		this.parent = parent;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Monat:");
			lblNewLabel_1.setBounds(29, 119, 72, 14);
		}
		return lblNewLabel_1;
	}
	protected MyMonthSelect getMyMonthSelect() {
		if (myMonthSelect == null) {
			myMonthSelect = new MyMonthSelect();
			myMonthSelect.setBounds(29, 136, 150, 22);
		}
		return myMonthSelect;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Letzter Start:");
			lblNewLabel_2.setBounds(29, 318, 91, 14);
		}
		return lblNewLabel_2;
	}
	/**
	 * Read-only display; only init and saveData write to it.
	 */
	protected JTextField getJTFLastStart() {
		if (jTFLastStart == null) {
			jTFLastStart = new JTextField();
			jTFLastStart.setEditable(false);
			jTFLastStart.setBounds(130, 315, 135, 20);
			jTFLastStart.setColumns(10);
		}
		return jTFLastStart;
	}
	protected JLabel getLblNewLabel_2_1() {
		if (lblNewLabel_2_1 == null) {
			lblNewLabel_2_1 = new JLabel("Nächster Start:");
			lblNewLabel_2_1.setBounds(29, 346, 91, 14);
		}
		return lblNewLabel_2_1;
	}
	protected JTextField getJTFNextStart() {
		if (jTFNextStart == null) {
			jTFNextStart = new JTextField();
			jTFNextStart.setEditable(false);
			jTFNextStart.setColumns(10);
			jTFNextStart.setBounds(130, 343, 135, 20);
		}
		return jTFNextStart;
	}
}
