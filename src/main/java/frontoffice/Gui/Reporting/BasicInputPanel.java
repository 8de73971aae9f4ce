/*
 * Provides the Swing form for editing one Report's settings: name, description, interval, time
 * range, output folder, one-file flag, two e-mail addresses, file type and file-name pattern. The
 * constructor reloads a dirty report, lays out fixed-position widgets in jbInit, and then init
 * copies the report into the widgets and writes the resulting range back with the dirty flag
 * cleared. Changing the time type, the interval or the day count recomputes the from/till fields
 * through initDate(int). dataHasChanged copies every widget back into the report and returns its
 * dirty flag. Mail status and job/folder problems are shown through colours, a red label and a
 * warning icon, and the latter is updated from short-lived background threads.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.NetBrowser.NetBrowserDialog;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.Tools.PeriodSelect;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.MailClient.MailClient;
import frontoffice.MailClient.MailClientListener;
import frontoffice.Util.DateTool;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class BasicInputPanel extends DBInputPanel implements MailClientListener{
	private MyTextField jTName = new MyTextField();
	/**
	 * Owning panel; it is told whenever the one-file checkbox changes, through changeOneFile.
	 */
	ReportInputPanel		reportInputPanel 	= null;
	private static final long	serialVersionUID	= -4354894418092800238L;
	DBFactory factory 	= null;
	/**
	 * The report being edited, shared by every handler and background thread. The constructor
	 * dereferences it at once, so it must not be null.
	 */
	Report 					report 	= null;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	RTScrollText jTADescription = new RTScrollText();
	JLabel jLPeriod = new JLabel();
	JFrame frame		= null;
	RightPanel 	rightPanel1 	= null;
	PeriodSelect jCBPeriod = new PeriodSelect();
	JLabel jLFrom = new JLabel();
	RTDateField jTFFrom = new RTDateField();
	JLabel jLTill = new JLabel();
	RTDateField jTFTill = new RTDateField();
	/**
	 * The constructor replaces this instance with one limited to the report type's allowed time
	 * types before jbInit adds it to the panel.
	 */
	TimeTypeSelect jCBTimeType = new TimeTypeSelect();
	JLabel jLabel4 = new JLabel();
	JLabel jLDir = new JLabel();
	MyTextField jTFDirName = new MyTextField();
	JButton jBDir = new JButton();
	JCheckBox jCBOneFile = new JCheckBox();
	/**
	 * Loaded once per class; a key that is missing makes getString throw MissingResourceException.
	 */
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");	
	private JButton bFileNameFormat;
	private MyTextField jTFFileNameFormat;
	private JLabel lbFileFormat;
	private JLabel lError;
	private JLabel lDays;
	private RTIntField rtDays;

	
	/**
	 * Sets the default range: till is the first day of the current month at the configured
	 * day-start hour, and from is one month earlier. For example, on 15 March this gives 1
	 * February to 1 March. Milliseconds are not cleared. Unlike initDate(int), it also writes both
	 * values back to the report.
	 */
	public void initDate()
	{
		Calendar c=Calendar.getInstance();
		c.setTime(new Date());
		
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		c.set(Calendar.DATE, 1);
		jTFTill.setDate(c.getTime());
		
		c.add(Calendar.MONTH,-1);
		jTFFrom.setDate(c.getTime());
		report.setFromTime(jTFFrom.getUTC());
		report.setTillTime(jTFTill.getUTC());
	}
	
	/**
	 * Recomputes the from/till fields for a time type relative to now. It only sets the widgets;
	 * the report receives the values later through dataHasChanged or init.
	 */
	public void initDate(int timeType)
	{
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.MILLISECOND, 0);
		
		c.set(Calendar.SECOND, 0);
		int period = jCBPeriod.getPeriod();
		
		// monthly interval on the current year: early in January the previous year is used
		if(period == 2592000 && timeType == Report.TIMETYPE_YEAR && c.get(Calendar.MONTH)==Calendar.JANUARY && c.get(Calendar.DATE) < 20)
		{
			timeType = Report.TIMETYPE_LASTYEAR;
		}

		// Reuses the hour and minute of the stored start, so a recomputed range keeps the user's
		// time of day. This applies only when the report exists and its stored start is above the
		// 360000L threshold; otherwise the range starts at the configured day-start hour.
		boolean exists = report.exists();
    if(exists && report.getFromTime() > 360000L)
    {
      Calendar c2 = Calendar.getInstance();
      c2.setTimeInMillis(report.getFromTime());
      
      c.set(Calendar.HOUR_OF_DAY, c2.get(Calendar.HOUR_OF_DAY));
      c.set(Calendar.MINUTE, c2.get(Calendar.MINUTE));
    }
    else
    {
      c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
      c.set(Calendar.MINUTE, 0);
    }
    
		// There is no default branch, so an unknown time type leaves both date fields unchanged.
		switch (timeType)
		{
			// Ends at today. With 7 days on 10 June, this gives 3 June to 10 June at the chosen
			// time of day.
			case Report.TIMETYPE_LASTDAY:
			{
				c.add(Calendar.DAY_OF_YEAR, -getReport().getDays());
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.DAY_OF_YEAR, getReport().getDays());
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_LASTWEEK : 
			{
				// Steps back a week, then snaps to the configured week start. The first day of the
				// week is set before DAY_OF_WEEK so that the snap stays inside that week.
				c.add(Calendar.WEEK_OF_YEAR, -1);
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				jTFFrom.setDate(c.getTime());
				
				c.add(Calendar.WEEK_OF_YEAR, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_LASTMONTH : 
			{
				// The day is forced to 1 before the month arithmetic so that short months cannot
				// roll over. On 31 March this gives 1 February to 1 March.
				c.set(Calendar.DATE,1);
				c.add(Calendar.MONTH, -1);
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.MONTH, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_LASTYEAR : 
			{
				// Runs from 1 January of the previous year to 1 January of the current year.
				c.set(Calendar.DATE,1);
				c.set(Calendar.MONTH,Calendar.JANUARY);
				c.add(Calendar.YEAR, -1);
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.YEAR, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_DAY : 
			{
				// Unlike LASTDAY, this range includes today. With 7 days on 10 June, this gives 4
				// June to 11 June.
				c.add(Calendar.DAY_OF_YEAR, -getReport().getDays()+1);
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.DAY_OF_YEAR, getReport().getDays());
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_WEEK : 
			{
				// Runs from the configured start of the current week to the same weekday one week
				// later.
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.WEEK_OF_YEAR, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_MONTH : 
			{
				c.set(Calendar.DATE,1);
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.MONTH, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_YEAR : 
			{
				// Runs from 1 January of this year to 1 January of next year.
				c.set(Calendar.SECOND, 0);
				c.set(Calendar.DATE,1);
				c.set(Calendar.MONTH,Calendar.JANUARY);
				jTFFrom.setDate(c.getTime());
				c.add(Calendar.YEAR, 1);
				jTFTill.setDate(c.getTime());
				break;
			}
			case Report.TIMETYPE_QUARTER : 
			{
				// Discards the computed time of day and uses the quarter start at or before now,
				// ending three months later.
				c.setTimeInMillis(FODate.getQuarterStartBefore(System.currentTimeMillis()));
				jTFFrom.setDate(c.getTime());
				
				c.add(Calendar.MONTH, 3);
				jTFTill.setDate(c.getTime());
				
				break;
			}
			case Report.TIMETYPE_YEAR_BACK : 
      {
        // Resets the clock to midnight, ignoring both the day-start hour and the stored time. It
        // runs from the first of the current month one year back to the first of the current
        // month.
        c.setTime(new Date());
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.DATE,1);
        jTFTill.setDate(c.getTime());
        
        
        c.add(Calendar.YEAR,-1);
        jTFFrom.setDate(c.getTime());
        
        break;
      }
		}
		
	}
	/**
	 * The order matters here. The time-type combo and the rights panel must exist before jbInit
	 * positions and adds them. hasStoredRange must be read before init, because init writes the
	 * field range back into the report, after which the from time is no longer 0. Any exception is
	 * only printed, which can leave a partly built panel.
	 */
	public BasicInputPanel(ReportInputPanel reportInputPanel,Report report)
	{
		this.reportInputPanel = reportInputPanel;
		this.report 		= report;
		factory = report.getDBFactory();
		try
		{
			if(report.isDirty())
				report.reload();
			jCBTimeType = new TimeTypeSelect(report.getReportType().getTimeTypeAllowed());
			rightPanel1 = RightPanel.create(report);
			jbInit();
			boolean hasStoredRange = report.getFromTime()!=0;
			init();
			if(!hasStoredRange)
				initDate(jCBTimeType.getTimeType());
			checkDaysVisible();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void setFrame(JFrame frame)
	{
		this.frame = frame;
	}
	
	public void disablePeriodSelect()
	{
		jLPeriod.setVisible(false);
		jCBPeriod.setVisible(false);
	}
	
	public void disableMail()
	{
		emailLabel_1.setVisible(false);
		emailLabel.setVisible(false);
		jTFFirstEMail.setVisible(false);
		jTFSecEMail.setVisible(false);
		jLDir.setVisible(false);
		jTFDirName.setVisible(false);
		jBDir.setVisible(false);
		lbFileFormat.setVisible(false);
		jTFFileNameFormat.setVisible(false);
		bFileNameFormat.setVisible(false);
	}
	
	public void disableOneFile()
	{
		jCBOneFile.setSelected(false);
		jCBOneFile.setEnabled(false);
		jCBOneFile.setVisible(false);		
	}
	
	/**
	 * With the till field hidden, the from label is switched to the single-date wording.
	 */
	public void disableTillTime()
	{
		jLTill.setVisible(false);
		jTFTill.setVisible(false);
		jLFrom.setText(res.getString("vom"));
	}
	/**
	 * Uses an absolute layout with hard-coded pixel bounds, so moving a widget means editing its
	 * Rectangle. The lazy getters create the mail, file-format, error and days widgets here. The
	 * interval combo gets its listener only at the end of init, so the selection init makes does
	 * not recompute the range.
	 */
	void jbInit() throws Exception
	{
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("name_"));
		jLabel1.setBounds(new Rectangle(26, 31, 112, 15));
		setLayout(null);
		
		jTName.setBounds(new Rectangle(26, 46, 316, 25));
		
		
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("beschreibung_"));
		jLabel2.setBounds(new Rectangle(26, 68, 174, 22));
		jTADescription.setText("");
		jTADescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		jTADescription.setBounds(new Rectangle(26, 87, 316, 47));
		jLPeriod.setFont(MyFont.getDefault());
		jLPeriod.setText(res.getString("intervall_"));
		jLPeriod.setBounds(new Rectangle(26, 133, 187, 21));
		rightPanel1.setBounds(new Rectangle(500, 20, 350, 350));
		
		jCBPeriod.setBounds(new Rectangle(26, 150, 209, 25));
		jLFrom.setFont(MyFont.getDefault());
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(new Rectangle(26, 215, 174, 19));
		jTFFrom.setCaretColor(Color.black);
		jTFFrom.setText("");
		jTFFrom.setBounds(new Rectangle(26, 235, 209, 25));
		jLTill.setFont(MyFont.getDefault());
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(new Rectangle(26, 260, 166, 18));
		jTFTill.setText("");
		jTFTill.setBounds(new Rectangle(26, 278, 209, 25));
		
		
		
		
		jCBTimeType.setBounds(new Rectangle(26, 189, 209, 25));
		jCBTimeType.addItemListener(new BasicInputPanel_jCBTimeType_itemAdapter(this));
		jLabel4.setFont(MyFont.getDefault());
		jLabel4.setText(res.getString("bereich_"));
		jLabel4.setBounds(new Rectangle(26, 172, 206, 18));
		
		
		jLDir.setFont(MyFont.getDefault());
		jLDir.setText(res.getString("ordner_"));
		jLDir.setBounds(new Rectangle(26, 415, 209, 18));
		jTFDirName.setText("");
		jTFDirName.setBounds(new Rectangle(26, 435, 347, 25));
		jBDir.setFont(MyFont.getDefault());
		jBDir.setBounds(new Rectangle(385, 436, 127, 23));
		jBDir.setText(res.getString("auswahl"));
		jBDir.addActionListener(new BasicInputPanel_jBDir_actionAdapter(this));
		jCBOneFile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				changeOneFile();
			}
		});
		jCBOneFile.setFont(MyFont.getDefault());
		jCBOneFile.setText(res.getString("eine_datei_objekte"));
		jCBOneFile.setBounds(new Rectangle(26, 467, 183, 21));
		this.add(rightPanel1, null);
		this.add(jTName, null);
		this.add(jLabel2, null);
		this.add(jTADescription, null);
		this.add(jLPeriod, null);
		this.add(jCBPeriod, null);
		this.add(jLabel4, null);
		this.add(jCBTimeType, null);
		this.add(jLFrom, null);
		this.add(jTFFrom, null);
		this.add(jLTill, null);
		this.add(jTFTill, null);
		this.add(jLabel1, null);
		this.add(jLDir, null);
		this.add(jTFDirName, null);
		this.add(jBDir, null);
		this.add(jCBOneFile, null);
		this.add(getJTFFirstEMail(), null);
		this.add(getEmailLabel(), null);
		this.add(getEmailLabel_1(), null);
		this.add(getJTFSecEMail(), null);
		
		this.add(getBFileNameFormat(), null);
		this.add(getJTFFileNameFormat(), null);
		this.add(getLbFileFormat(), null);
		this.add(getLError(), null);
		this.add(getLDays(), null);
		this.add(getRtDays(), null);
		this.add(getLblNewLabel());
		this.add(getFileTypeSelect());
		this.add(getLLastError());
	}
	
	/**
	 * Fills every widget from the report. It runs from the constructor and from reload.
	 */
	public void init()
	{
		boolean isLightVersion = LicenceCheck.getDefault(factory).isLightVersion();
		// The light licence hides the rights panel entirely.
		if(isLightVersion)
			rightPanel1.setVisible(false);
		
		setReportName(report.getName());
		jTADescription.setText(report.getDescription());
		jTFDirName.setText(report.getDirName());
		jCBPeriod.select(report.getPeriod());
		jCBTimeType.select(report.getTimeType());
		jCBOneFile.setSelected(report.oneFile());
		getJTFFirstEMail().setText(report.getFirstEMail());
		getJTFSecEMail().setText(report.getSecEMail());
		
		// A from time of 0 means no stored range. Data-gap reports then default to writing one
		// file.
		if(report.getFromTime()==0)
		{
			initDate();
			if(report.getType()==ReportType.DATAGAP)
			{
				jCBOneFile.setSelected(true);
			}
		}
		else
		{
			jTFFrom.setDate(report.getFromTime());
			jTFTill.setDate(report.getTillTime());
		}
		setFileType(report.getFileType());
		// Writing the displayed range back and clearing the dirty flag stops the defaults from
		// counting as a user change.
		report.setFromTime(jTFFrom.getUTC());
		report.setTillTime(jTFTill.getUTC());
		report.setDirty(false);
		
		rtDays.setValue(report.getDays());
		change();
		changeOneFile();
		
		// Registers this panel so that mail outcomes reach mailClientStatus.
		MailClient.getDefault(factory).setMailClientListener(this);
		checkMailStatus();
		checkLastError();
		jCBPeriod.addItemListener(new BasicInputPanel_jCBPeriod_itemAdapter(this));
	}

	public void checkLastError()
	{
		// The warning icon is shown only when the last error text is non-null and non-empty.
		if(report.getLastError() != null && report.getLastError().length() > 0)
		{
			getLLastError().setVisible(true);
		}
		else
		{
			getLLastError().setVisible(false);
		}
	}
	/**
	 * Selects the type and then schedules the delayed error check.
	 */
	public void setFileType(int filetype)
	{
		getFileTypeSelect().select(filetype);
		checkError();
	}
	
	/**
	 * Pushes every widget value into the report. Whether anything actually changed is decided by
	 * the report's own dirty flag. If one setter throws, the remaining fields are skipped, but the
	 * flag is still returned.
	 */
	public boolean dataHasChanged()
	{
		try
		{	
			report.setName(getReportName());
			report.setDescription(jTADescription.getText());
			report.setDirName(jTFDirName.getText());
			report.setPeriod(jCBPeriod.getPeriod());
			report.setTimeType(jCBTimeType.getTimeType());
			report.setFromTime(jTFFrom.getUTC());
			report.setTillTime(jTFTill.getUTC());
			report.setOneFile(jCBOneFile.isSelected());
			report.setFirstEMail(getJTFFirstEMail().getText());
			report.setSecEMail(getJTFSecEMail().getText());
			report.setFileType(getFileTypeSelect().getFileType());
			report.setDays(rtDays.getValue());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		checkError();
		return report.isDirty();
	}
	
	/**
	 * Only reloads the rights panel; no report field is written here.
	 */
	public void saveData()
	{
		try
		{	
			rightPanel1.reload();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	/**
	 * For a non-web database, a local folder chooser opens at the current folder or the filesystem
	 * root. For a web database, the network browser dialog is used instead.
	 */
	void jBDir_actionPerformed(ActionEvent e)
	{
		try
		{
			if(factory.getDBType() != DBFactory.WEB)
			{
				String root = File.separator;
				if(jTFDirName.getText().length() > 0)
					root = jTFDirName.getText();
				
				String d = Toolbox.selectDir(frame,root);
				try
				{
					// Creates the chosen folder when it is missing. A one-character result such as
					// the root separator is skipped.
					if(d.length() > 1)
					{
						File f = new File(d);
						if(!f.exists())
						{
							f.mkdirs();
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				jTFDirName.setText(d);
			}
			else
			{
				NetBrowserDialog dialog = new NetBrowserDialog(frame,factory);
				dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				FODebug.println("OK");
				dialog.setVisible(true);
				String p = dialog.getFilePath();
				// Keeps the previous folder when the dialog returns nothing.
				if(p!=null && p.length() > 0)
					jTFDirName.setText(p);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jCBTimeType_itemStateChanged(ItemEvent e)
	{
		// Item listeners also receive DESELECTED for the old entry; reacting only to SELECTED
		// avoids a second recomputation.
		if(e.getStateChange()==ItemEvent.SELECTED)
		{
			initDate(jCBTimeType.getTimeType());
			checkDaysVisible();
		}
	}
	
	void jCBPeriod_itemStateChanged(ItemEvent e)
	{
		if(e.getStateChange()==ItemEvent.SELECTED)
		{
			// The interval matters to initDate(int) because of the January rule for the yearly
			// range.
			initDate(jCBTimeType.getTimeType());
		}
	}
	
	public void setOneFile()
	{
		jCBOneFile.setSelected(true);
	}

	/**
	 * Only a dirty report is re-read and shown again, which discards edits not yet saved.
	 */
	public void reload()
	{
		try
		{
			if(report.isDirty())
			{
				report.reload();
				init();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private MyTextField jTFFirstEMail;
	private JLabel emailLabel_1;
	private JLabel emailLabel;
	/**
	 * The field widgets are created lazily on first call. disableMail reads these fields directly,
	 * so it must run after jbInit has created them.
	 */
	protected MyTextField getJTFFirstEMail() {
		if (jTFFirstEMail == null) {
			jTFFirstEMail = new MyTextField();
			jTFFirstEMail.setBounds(26, 335, 347, 25);
		}
		return jTFFirstEMail;
	}
	protected JLabel getEmailLabel() {
		if (emailLabel == null) {
			emailLabel = new JLabel();
			emailLabel.setFont(MyFont.getDefault());
			emailLabel.setText(res.getString("emailadresse_1"));
			emailLabel.setBounds(26, 315, 243, 16);
		}
		return emailLabel;
	}
	protected JLabel getEmailLabel_1() {
		if (emailLabel_1 == null) {
			emailLabel_1 = new JLabel();
			emailLabel_1.setFont(MyFont.getDefault());
			emailLabel_1.setText(res.getString("emailadresse_2"));
			emailLabel_1.setBounds(26, 363, 243, 16);
		}
		return emailLabel_1;
	}
	private MyTextField jTFSecEMail;
	protected MyTextField getJTFSecEMail() {
		if (jTFSecEMail == null) {
			jTFSecEMail = new MyTextField();
			jTFSecEMail.setBounds(26, 385, 347, 25);
		}
		return jTFSecEMail;
	}
	/**
	 * Opens the dialog that edits the date pattern and naming order used by change.
	 */
	protected JButton getBFileNameFormat() {
		if (bFileNameFormat == null) {
			bFileNameFormat = new JButton("Ändern");
			bFileNameFormat.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					editFileNameFormat();
				}
			});
			bFileNameFormat.setBounds(385, 541, 127, 23);
		}
		return bFileNameFormat;
	}
	/**
	 * A read-only preview of the output file name, filled by change.
	 */
	protected MyTextField getJTFFileNameFormat() {
		if (jTFFileNameFormat == null) {
			jTFFileNameFormat = new MyTextField();
			jTFFileNameFormat.setEnabled(false);
			jTFFileNameFormat.setEditable(false);
			jTFFileNameFormat.setBounds(26, 540, 347, 25);
			jTFFileNameFormat.setColumns(10);
		}
		return jTFFileNameFormat;
	}
	
	
	/**
	 * Stores the naming pattern and its types on the report, then refreshes the preview.
	 */
	public void  setNameDateFormat(String dateFormat,int type,int dateType)
	{
		report.setNameDateFormat(dateFormat);
		report.setNameType(type);
		report.setNameDateType(dateType);
		change();
	}
	/**
	 * Starts a new thread for each call, which waits 500 ms and then runs realCheckError.
	 */
	public void checkError()
	{
		Thread t = new Thread() 
		{
		  public void run() 
		  {
		  	
		  	try
		    {
		      sleep(500);
		    }
		    catch(InterruptedException e)
		    {
		      e.printStackTrace();
		    }
		    realCheckError();
		  }
		};
		t.start();	
	}
	
	/**
	 * Clears the message first. A message is set only when the report has a job, a non-empty
	 * folder and the job is inactive; a folder that does not exist gets the longer text.
	 */
	public void realCheckError()
	{
		try
		{
			getLError().setText("");
			if(report.getJob()!=null && report.getDirName()!=null && report.getDirName().length() > 0 && report.getJob().isActive() ==false)
			{
				if(!new File(report.getDirName()).exists())
				{
					getLError().setText("Job not active. Folder not exists:"+report.getDirName());
				}
				else
				{
					getLError().setText("Job not active.");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Builds the preview from the name and the report's pattern. An empty pattern becomes
	 * yyyyMMddHHmmss, and an empty name becomes "name". For example, for the name Sales with the
	 * default naming type and the default pattern, the result is Sales_, then the current 14-digit
	 * timestamp, then .xls. The extension is always .xls, whatever the selected file type.
	 */
	public void change()
	{
		String d = report.getNameDateFormat();
		if(d==null || d.length() == 0)
			d="yyyyMMddHHmmss";
		
			String n = Toolbox.nvl(jTName.getText()).trim();
			if(n.length()==0)
				n="name";
			
			if(report.getNameType()==Report.NAME_TYPE_ONLY_NAME)
			{
				getJTFFileNameFormat().setText(n+".xls");
			}
			else if(report.getNameType()==Report.NAME_TYPE_LAST)
			{
				getJTFFileNameFormat().setText(DateTool.getTimeString(d,System.currentTimeMillis())+"_"+n+".xls");	
			}
			else
			{
				getJTFFileNameFormat().setText(n+"_"+DateTool.getTimeString(d,System.currentTimeMillis())+".xls");
			}
	}
	/**
	 * The dialog receives this panel and can call setNameDateFormat on it.
	 */
	public void editFileNameFormat()
	{
		try
		{
			ReportDateFormatDialog dialog = new ReportDateFormatDialog(frame,this);
			dialog.setVisible(true);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	protected JLabel getLbFileFormat()
	{
		if (lbFileFormat == null) {
			lbFileFormat = new JLabel("Dateiformat:");
			lbFileFormat.setBounds(26, 520, 173, 16);
		}
		return lbFileFormat;
	}

	public Report getReport()
	{
		return report;
	}
	
	/**
	 * Forwards the checkbox state to the owning panel.
	 */
	public void changeOneFile()
	{
		reportInputPanel.changeOneFile(jCBOneFile.isSelected());
	}
	
	
	
	protected JLabel getLError()
	{
		if (lError == null)
		{
			lError = new JLabel("");
			lError.setForeground(Color.RED);
			lError.setBounds(26, 6, 591, 16);
		}
		return lError;
	}
	
	public void setReportName(String name)
	{
		jTName.setText(name);
	}
	
	public String getReportName()
	{
		return jTName.getText();
	}
	
	protected JLabel getLDays()
	{
		if (lDays == null)
		{
			lDays = new JLabel("Tag(e):");
			lDays.setBounds(245, 193, 48, 16);
		}
		return lDays;
	}
	/**
	 * Each key release feeds the debounce in checkTimeDays.
	 */
	protected RTIntField getRtDays() {
		if (rtDays == null) {
			rtDays = new RTIntField();
			rtDays.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					checkTimeDays();
				}
			});
			rtDays.setBounds(294, 187, 48, 28);
		}
		return rtDays;
	}
	
	/**
	 * 0 means no wait is running; otherwise it holds the remaining one-second ticks before the day
	 * count is applied.
	 */
	int checkTimeDaysCount = 0;
	// applies the day count once typing has paused for a few seconds
	public void checkTimeDays()
	{
		// The first key starts the waiting thread, and later keys only reset the counter to 3,
		// which stretches the wait. For example, typing 1 and then 4 one second later applies 14
		// roughly three to four seconds after the second key.
		if (checkTimeDaysCount == 0) {
			Thread t = new Thread() {
				public void run() {
					checkTimeDaysCount = 3;
					while (checkTimeDaysCount-- > 0) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Values below 1 are raised to 1 in both the field and the report before the
					// range is recomputed.
					int v = rtDays.getValue();
					if (v < 1) {
						v = 1;
						rtDays.setValue(v);
					}
					report.setDays(v);
					initDate(jCBTimeType.getTimeType());
					checkTimeDaysCount = 0;

				}
			};
			t.start();
		} else {
			checkTimeDaysCount = 3;
		}
	}
	
	/**
	 * Only the LASTDAY and DAY ranges use the report's day count, so the day field is shown just
	 * for those.
	 */
	public void checkDaysVisible()
	{
		boolean on=false;
		if(jCBTimeType.getTimeType()==Report.TIMETYPE_LASTDAY
				|| jCBTimeType.getTimeType()==Report.TIMETYPE_DAY)
			on=true;
		
		getRtDays().setVisible(on);
		getLDays().setVisible(on);
	}
	

	/**
	 * Warns only about errors for this panel's report, and only while the mail's try count is
	 * below 2, so later retries of the same mail raise no further dialog.
	 */
	public void mailClientStatus(MailLog mailLog)
	{
		if(mailLog.getStatus()==MailLog.STATUS_ERROR && mailLog.getReport()!=null && mailLog.getReport().equals(report) &&  mailLog.getTryCountMail() < 2)
		{
			JOptionPane.showMessageDialog(frame,mailLog.getErrorText(),res.getString("warnung"),JOptionPane.WARNING_MESSAGE);
		}

	}
	
	
	/**
	 * Runs only when either address has more than one character. On a ping error, both fields turn
	 * red, with a tooltip naming the EMAILSERVER system parameter or a placeholder when it is
	 * empty. Otherwise they turn black, and any earlier tooltip is left in place.
	 */
	public void checkMailStatus()
	{
		try
		{
			if(getJTFFirstEMail().getText().length() > 1 ||getJTFSecEMail().getText().length() > 1)
			{
				if(MailClient.getDefault(factory).isPingError())
				{
					String mailServer = SysPara.getStringValue(factory, 
							"EMAILSERVER", "").trim();
					if(mailServer.length() == 0)
					{
						mailServer = "Kein Eintrag";
					}

					getJTFFirstEMail().setForeground(Color.red);
					getJTFFirstEMail().setToolTipText("SMTP-Server nicht erreichbar: "+ mailServer);
					getJTFSecEMail().setForeground(Color.red);
					getJTFSecEMail().setToolTipText("SMTP-Server nicht erreichbar: "+ mailServer);
				}
				else
				{
					getJTFFirstEMail().setForeground(Color.black);
					getJTFSecEMail().setForeground(Color.black);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	private JLabel lblNewLabel;
	private FileTypeSelect fileTypeSelect;
	private JLabel lLastError;
	protected JLabel getLblNewLabel()
	{
		if (lblNewLabel == null)
		{
			lblNewLabel = new JLabel("Dateityp:");
			lblNewLabel.setBounds(26, 495, 78, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Built with the report, then positioned next to its label.
	 */
	protected FileTypeSelect getFileTypeSelect()
	{
		if (fileTypeSelect == null)
		{
			fileTypeSelect = new FileTypeSelect(report);
			fileTypeSelect.setBounds(114, 491, 155, 22);
		}
		return fileTypeSelect;
	}
	/**
	 * Hidden until checkLastError finds error text; clicking it shows that text.
	 */
	protected JLabel getLLastError()
	{
		if (lLastError == null) {
			lLastError = new JLabel("");
			lLastError.setVisible(false);
			lLastError.setBounds(385, 51, 30, 30);
			lLastError.setIcon(
					Loader.getDefault().loadPngIcon("warning"));
			lLastError.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					openLastError();
				}
			});
		}
		return lLastError;
	}
	
	/**
	 * Shows the report's stored last-error text as a plain message dialog.
	 */
	public void openLastError() {
		JOptionPane.showMessageDialog(this, report.getLastError());
	}
}
