/*
 * Provides the chart toolbar for a measurement view: two date-time pickers holding a from/till
 * range, step buttons that shift or realign that range, and buttons and checkboxes for saving,
 * printing, prognosis, power display and automatic reload. Each range change funnels into reload,
 * which passes the range to the SelectTimeListener and records it through TimeChangeHandler so
 * that a later panel can restore it in initTime. Step changes from StepSelect realign the range to
 * whole days, weeks, months or years, while back and next move it by one step unit. Checkbox
 * states are persisted per user through InitPara under the keys AUTORELOAD and POWER. An optional
 * ReloadThreadChannel is started and stopped around the automatic-reload checkbox.
 */
package frontoffice.Gui.Measure.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.PeriodSelect;
import frontoffice.Gui.Structure.SourceChart.ValuePanel;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Util.TimeValueInterface;

import java.awt.Cursor;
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
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6889358687007533881L;
  
	/**
	 * Shared by every instance; all visible texts except the till label come from this bundle.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  
	private JButton druckenButton;
  /**
   * May be null; every callback checks for null first, so the panel still works without a listener
   * but then does not record the range in TimeChangeHandler.
   */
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
	InitPara initPara = null;
	DBFactory factory = null;
  PeriodSelect periodSelect = null;
  /**
   * Stays false until setPeriod runs, so period selection events fired before that are ignored.
   */
  boolean periodActive = false;
	/**
	 * Passed to the ValuePanel and cast to MeasurePos in the constructor to decide whether the
	 * prognosis box is shown.
	 */
	TimeValueInterface object = null;
	/**
	 * Holds at most one running reload thread; autoReload stops the old one before starting a new
	 * one.
	 */
	ReloadThreadChannel reloadThread = null;
  
  /**
   * Creates the time selection panel
   * @param frame
   * @param factory
   * @param selectTimeListener
   * @param object
   */
	public SelectTimePanel(JFrame frame, DBFactory factory, SelectTimeListener selectTimeListener, TimeValueInterface object) {
		super();
		
		this.object = object;
		this.factory = factory;
		this.frame = frame;

		try {
			// On failure initPara stays null, and the later reads in this constructor would then
			// throw.
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
		}catch (Exception e) {
			e.printStackTrace();
		}
		jbInit();
		
		// Init from and till with day
		initTime(System.currentTimeMillis());
		
		// Init calendar
		stepSelect.addItemListener(new StepSelectItemListener());
    
    periodSelect = new PeriodSelect();
		periodSelect.setFont(MyFont.getDefault());
		periodSelect.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (periodActive && e.getStateChange() == ItemEvent.SELECTED) {
					periodChanged();
				}
			}
		});
		periodSelect.setBounds(66, 48, 109, 25);
		add(periodSelect);
		
		JLabel lblIntervall = new JLabel(res.getString("intervall_"));
		lblIntervall.setFont(MyFont.getDefault());
		lblIntervall.setBounds(10, 48, 58, 25);
		add(lblIntervall);

		JButton btnTabelleSpeichern = new JButton(res.getString("tabelle_speichern"));
		btnTabelleSpeichern.setFont(MyFont.getDefault());
		btnTabelleSpeichern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTable();
			}
		});
		btnTabelleSpeichern.setMargin(new Insets(2, 4, 2, 4));
		btnTabelleSpeichern.setBounds(453, 48, 142, 25);
		add(btnTabelleSpeichern);
		
		cbReload = new JCheckBox(res.getString("automatisch_alle_5min_aktualisieren"));
		cbReload.setFont(MyFont.getDefault());
		cbReload.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						autoReload();
						initPara.setValue("AUTORELOAD", 1);
					} else {
						if (reloadThread != null) {
							reloadThread.stopIt();
						}
						initPara.setValue("AUTORELOAD", 0);
					}
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		
		try {
			// Selecting the box here fires its item listener, so a stored value of 1 already
			// starts the reload thread and writes AUTORELOAD back during construction.
			cbReload.setSelected(initPara.getInt("AUTORELOAD")==1);
		}catch (Exception e) {
			e.printStackTrace();
		}
		cbReload.setBounds(191, 71, 254, 23);
		add(cbReload);
    add(getCbPrognose());
    add(getCbPower());
    // cbPower is non-null here because getCbPower was called on the previous line; setSelected
    // fires no ActionEvent, so cpPowerChanged does not run.
    cbPower.setSelected(initPara.getBoolean("POWER"));
    this.selectTimeListener = selectTimeListener;
    add(getValuePanel());
    
    // Since restoring the power state above notified nobody, the listener is told the stored state
    // explicitly.
    if( selectTimeListener != null ) {
    	selectTimeListener.powerChanged(cbPower.isSelected());
    }
    
    MeasurePos m = (MeasurePos)object;
    // The prognosis box is created hidden and only shown when the measure position has a curve.
    getCbPrognose().setVisible(m.getCurve() != null);
	}

  /**
   * Hides the power selection control
   */
  public void hidePower() {
  	getCbPower().setVisible(false);
  }
  
	/**
	 * Get the from date time.
	 * @return
	 */
	public long getFrom() {
		return jFTFrom.getDate().getTime();
	}
	
	/**
	 * Get the till date time
	 * @return
	 */
	public long getTill() {
		return jFTTill.getDate().getTime();
	}
	
	/**
	 * Sets the initial time
	 */
	public void initTime(long t) {
		
		// Both stored bounds must be positive; otherwise the range becomes the day containing t,
		// from FODate.getDay(t, 0) to FODate.getDay(t, 1).
		if (TimeChangeHandler.getLastFrom() > 0 && TimeChangeHandler.getLastTill() > 0) {
			jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
			jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
			stepSelect.select(TimeChangeHandler.getLastStep());
		} else {
			jFTFrom.setDate(new Date(FODate.getDay(t, 0)));
			jFTTill.setDate(new Date(FODate.getDay(t, 1)));
		}
	}
	
	/**
	 * Sets the period for curve
	 * @param period
	 */
  public void setPeriod(int period) {
  	// The selection is made while periodActive may still be false, so this programmatic select
  	// does not call periodChanged; only later user selections do.
  	periodSelect.select(period);
  	periodActive = true;
  }
  
  /**
   * Period has changed
   */
  public void periodChanged() {
  	if (selectTimeListener != null) {
  		selectTimeListener.periodChanged(periodSelect.getPeriod());
  	}
  }
	
  /**
   * Checkbox value for power has changed
   */
  public void cpPowerChanged() {
  	if (selectTimeListener != null) {
  		selectTimeListener.powerChanged(cbPower.isSelected());
  		try {
				// Persisted only when a listener exists, so with a null listener the POWER setting
				// is not saved.
				initPara.setValue("POWER", cbPower.isSelected());
			} catch (Exception e) {
				e.printStackTrace();
			}
  	}
  }

	private JButton chartSpeichernButton = new JButton();

	private JCheckBox cbPrognose;
	private JCheckBox cbPower;
	private ValuePanel valuePanel;
  
	/**
	 * Uses absolute positioning, so every component needs explicit bounds; the panel asks for 1034
	 * by 126 pixels.
	 */
	private void jbInit() {
		setLayout(null);

		setPreferredSize(new Dimension(1034, 126));
    
    labelFrom = new JLabel();
    labelFrom.setFont(MyFont.getDefault());
    labelFrom.setBounds(10, 11, 24, 25);
    labelFrom.setText(res.getString("von_"));
    
    add(labelFrom);
    
    labelTill = new JLabel();
    labelTill.setBounds(243, 11, 34, 25);
    labelTill.setText("Bis:");
    
    add(labelTill);

		// Both pickers share this day.month.year hour:minute format, so seconds are not shown or
		// edited.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	
		jFTTill = new JXDateTimePicker();
		jFTTill.getEditor().setFont(MyFont.getDefault());
		jFTTill.getEditor().setLocation(0, 11);
		jFTTill.setFormats(new DateFormat[]{format});
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(278, 11, 160, 25);
		// The panel itself receives the pickers' actions and reloads on the commit command in
		// actionPerformed.
		jFTTill.addActionListener(this);
		add(jFTTill);

		jFTFrom = new JXDateTimePicker();
		jFTFrom.getEditor().setFont(MyFont.getDefault());
		jFTFrom.getEditor().setLocation(0, 11);
		jFTFrom.setFormats(new DateFormat[]{format});
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.addActionListener(this);
		jFTFrom.setBounds(42, 11, 160, 25);
		add(jFTFrom);
    
    jBBack = new JButton();
    jBBack.setMargin(new Insets(2, 0, 2, 0));
    jBBack.addActionListener(new JBBackActionListener());
    jBBack.setText("<<");
    jBBack.setBounds(453, 11, 49, 25);
    
    add(jBBack);
    jBNext = new JButton();
    jBNext.setMargin(new Insets(2, 0, 2, 0));
    jBNext.addActionListener(new JBNextActionListener());
    jBNext.setText(">>");
    jBNext.setBounds(618, 11, 49, 25);
    
    add(jBNext);

		stepSelect = new StepSelect();
		stepSelect.setBounds(515, 11, 90, 25);
		add(stepSelect);
    
		reloadButton = new JButton();
		reloadButton.setFont(MyFont.getDefault());
		reloadButton.setMargin(new Insets(2, 4, 2, 4));
		reloadButton.addActionListener(new ReloadButtonActionListener());
    reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(191, 48, 95, 25);
    
    add(reloadButton);
		chartSpeichernButton.setFont(MyFont.getDefault());
		chartSpeichernButton.setMargin(new Insets(2, 4, 2, 4));
		this.add(chartSpeichernButton);
		chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(296, 48, 142, 25);
		
		druckenButton = new JButton();
		druckenButton.setFont(MyFont.getDefault());
		druckenButton.setMargin(new Insets(2, 4, 2, 4));
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(607, 48, 96, 25);
		add(druckenButton);
	}
	
	/**
	 * Back one interval
	 */
	void back() {
		// The from date is snapped to the configured day start hour with minute and second zero,
		// then the range is moved one step unit back; milliseconds are not reset.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		// Example for step 0 with day start hour h and from 15.03 10:30: normalised to 15.03 h:00,
		// tf becomes 14.03 h:00 and tt 15.03 h:00. Step values outside 0 to 3 match no case and
		// leave tf and tt null.
		switch (stepSelect.getStep()) {
		case 0: // day
  		c.add(Calendar.DAY_OF_YEAR, -1);
  		tf = c.getTime();
  		c.add(Calendar.DAY_OF_YEAR, 1);
  		tt = c.getTime();
			break;
		case 1: // week
      c.add(Calendar.WEEK_OF_YEAR, -1);
      tf = c.getTime();
      c.add(Calendar.WEEK_OF_YEAR, 1);
      tt = c.getTime();
			break;
		case 2: // month
      c.add(Calendar.MONTH, -1);
      tf = c.getTime();
      c.add(Calendar.MONTH, 1);
      tt = c.getTime();
			break;
		case 3: // year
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
	 * Proceed one interval
	 */
	void next() {
		// Mirrors back but moves forward from the normalised from date, so the step size, not the
		// current till, defines the new range.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		// Example for step 2 with from 15.03: tf becomes 15.04 h:00 and tt 15.05 h:00; the range
		// is shifted, not aligned to the first of the month.
		switch (stepSelect.getStep()) {
		case 0: // day
  		c.add(Calendar.DAY_OF_YEAR, 1);
  		tf = c.getTime();
  		c.add(Calendar.DAY_OF_YEAR, 1);
  		tt = c.getTime();
			break;
		case 1: // week
      c.add(Calendar.WEEK_OF_YEAR, 1);
      tf = c.getTime();
      c.add(Calendar.WEEK_OF_YEAR, 1);
      tt = c.getTime();
			break;
		case 2: // month
      c.add(Calendar.MONTH, 1);
      tf = c.getTime();
      c.add(Calendar.MONTH, 1);
      tt = c.getTime();
			break;
		case 3: // year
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
	
  public void initValue(double sum, double avg) {
  	valuePanel.init(sum, avg);
  }
  
  /**
	 * When the step selection has been changed
	 */
	public void stepSelectChanged() {
		// Unlike back and next, this aligns the range to the start of the chosen unit containing
		// the current from date and then reloads.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		
		Date tf = null, tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch (stepSelect.getStep()) {
		case 0: // day
      tf = c.getTime();
      c.add(Calendar.DAY_OF_YEAR, 1);
      tt = c.getTime();
			break;
		case 1: // week
      // The week start is set before moving to that weekday, so the jump stays inside the week as
      // the configured start defines it.
      c.setFirstDayOfWeek(DBTool.getWeekStart());
      c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
      tf = c.getTime();
      c.add(Calendar.WEEK_OF_YEAR, 1);
      tt = c.getTime();
			break;
		case 2: // month
      // Example: from 15.03 10:30 gives 01.03 h:00 till 01.04 h:00.
      c.set(Calendar.DAY_OF_MONTH, 1);
      tf = c.getTime();
      c.add(Calendar.MONTH, 1);
      tt = c.getTime();
			break;
		case 3: // year
      // Example: any date in a year gives 01.01 h:00 till 01.01 h:00 of the next year.
      c.set(Calendar.MONTH, 0);
      c.set(Calendar.DAY_OF_MONTH, 1);
      tf = c.getTime();
      c.add(Calendar.YEAR, 1);
      tt = c.getTime();
			break;
		case 4: // cp: current day
      // Uses the current time and midnight rather than the configured day start hour.
      c.setTimeInMillis(System.currentTimeMillis());
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      tf = c.getTime();
      c.add(Calendar.DAY_OF_YEAR, 1);
      tt = c.getTime();
      
      // Display day later!
      Thread t = new Thread("SelectTimeCPChanged") {
      	public void run() {
      		try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
      		SwingUtilities.invokeLater(() -> stepSelect.select(0));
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
		// The wait cursor shows only while the listener runs synchronously; the finally block
		// restores the default cursor even if the listener throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (selectTimeListener != null) {
	  		selectTimeListener.timeChanged(getFrom(), getTill());
	  		// Recorded after the listener call, so a listener exception leaves the previous range
	  		// in TimeChangeHandler.
	  		TimeChangeHandler.setLastFromTill(this, getFrom(), getTill());
	  	}
		}finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	private class ReloadButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			reload();
		}
	}

	private class StepSelectItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				stepSelectChanged();
			}
		}
	}
	
	private class JFTFromKeyListener extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			// Only the Enter key reloads; other keys just edit the field.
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
	
	private class JFTFromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			// Every focus loss reloads, even when the value was not changed.
			reload();
		}
	}

	private class JFTTillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent arg0) {
			// Unlike the from field, losing focus here hands the reload from a separate thread to
			// the event thread, so the listener returns at once.
			Thread t = new Thread() {
				public void run() {
					SwingUtilities.invokeLater(() -> reload());
				}
			};
			t.start();
		}
	}

	private class JBBackActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// back is handed from its own thread to the event thread, so the button handler returns
			// before the reload finishes.
			Thread t = new Thread() {
				public void run() {
					SwingUtilities.invokeLater(() -> back());
				}
			};
			t.start();
		}
	}

	private class JBNextActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Same hand-off as the back button: the step and reload run later on the event thread.
			Thread t = new Thread() {
				public void run() {
					SwingUtilities.invokeLater(() -> next());
				}
			};
			t.start();
		}
	}

	private class ChartSpeichernButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveChart();
		}
	}
	
  /**
   * Saves the chart
   */
  public void saveChart() {
  	// The last saved path comes from ROOT and falls back to the current directory when none is
  	// stored.
  	String b = ".";
  	b = initPara.getString("ROOT");
  	if (b == null) {
  		b = ".";
  	}
		String fileName = selectFile(b);
		// selectFile returns an empty string on cancel, which this check treats like no selection.
		if (fileName != null && fileName.length() > 0) {
			File f = new File(fileName);
			try {
				// The full chosen file path, not only its directory, is stored as the next start
				// location.
				initPara.setValue("ROOT", f.getPath());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dot check looks at the whole path, so a dot in any directory name also
			// suppresses the added extension.
			if (fileName.indexOf(".")<0) {
				fileName += ".jpg"; //$NON-NLS-1$
			}
    	if (selectTimeListener != null) {
    		selectTimeListener.store(fileName);
    	}
		}
  }
  
	/**
	 * Shows an open dialog relabelled as a save dialog, filtered by JpgFileFilter, and returns the
	 * absolute path of the chosen file or an empty string if the dialog is not approved.
	 */
	public String selectFile(String root) {
    String ret = ""; //$NON-NLS-1$
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(root));
    chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setApproveButtonText(res.getString("speichern"));
    chooser.setFileFilter(new JpgFileFilter());
    int returnVal = chooser.showOpenDialog(frame);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
    	ret = chooser.getSelectedFile().getAbsolutePath();
    }
    chooser.setVisible(false);
    chooser = null;
    return ret;
  }

  private class DruckenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (selectTimeListener != null) {
				selectTimeListener.printPanel();
			}
		}
	}
  
  /**
   * Saves the table
   */
  public void saveTable() {
  	if (selectTimeListener != null) {
  		selectTimeListener.saveTable();
  	}
  }
  
  /**
   * Start or stop the autoreload thread
   */
  public void autoReload() {
  	// Waits up to 100 checks of 100 ms, about ten seconds, for the old thread to end before
  	// continuing.
  	if (reloadThread != null) {
  		reloadThread.stopIt();
  		int x=0;
  		while (reloadThread.isAlive() && x++<100) 
				try {Thread.sleep(100);} catch (InterruptedException e) {e.printStackTrace();}
  	}
  	// Only a selected checkbox starts a new thread, so calling this with the box cleared just
  	// stops the old one.
  	if (cbReload.isSelected()) {
    	reloadThread = new ReloadThreadChannel(this);
    	reloadThread.start();
  	}
  }
  
	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the picker commit command reloads; other actions reaching this listener are
		// ignored.
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
			reload();
		} 
	}
	
	/**
	 * Sets the till time.
	 * @param time
	 */
	public void setTillTime(long time) {
		// Any committed till value reloads at once; the from value is left unchanged.
		jFTTill.setDate(new Date(time));
		reload();
	}

	/**
	 * This returns the prognose checkbox.
	 * @return
	 */
  private JCheckBox getCbPrognose() {
		// Created lazily on first use; the constructor calls this getter before the listener is
		// assigned.
		if (cbPrognose == null) {
			cbPrognose = new JCheckBox(res.getString("prognose_anzeigen"));
			cbPrognose.setFont(MyFont.getDefault());
			cbPrognose.addActionListener(new ActionListener() {
				
			public void actionPerformed(ActionEvent e) {
			  cpPrognoseChanged();
			}});
			cbPrognose.setBounds(453, 97, 214, 23);
			// cbPrognose is already assigned at this point, so this nested getter call returns it
			// without creating another box.
			getCbPrognose().setVisible(false);
		}
		return cbPrognose;
	}

  /**
   * Prognosis checkbox has changed
   */
	public void cpPrognoseChanged() {
  	if (selectTimeListener != null) {
  		selectTimeListener.prognoseChanged(cbPrognose.isSelected());
  	}
	}

	/**
	 * Stops the autoreload thread.
	 */
	public void lostFocus() {
		if (reloadThread != null) {
			// Stops the thread but keeps the reference and leaves the checkbox selected, so a
			// later autoReload call can replace it.
			reloadThread.stopIt();
		}
	}

	/**
	 * Power checkbox
	 * @return
	 */
	protected JCheckBox getCbPower() {
		// Created lazily; the action listener reacts only to user clicks, not to setSelected
		// calls.
		if (cbPower == null) {
			cbPower = new JCheckBox(res.getString("leistung_anzeigen"));
			cbPower.setFont(MyFont.getDefault());
			cbPower.setBounds(453, 71, 214, 23);
	    cbPower.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				  cpPowerChanged();
				}});
	    
		}
		return cbPower;
	}

	/**
	 * This declares the value panel showing sum and average
	 * @return
	 */
	protected ValuePanel getValuePanel() {
		// Created once with the same measure object as the panel; initValue later fills it with
		// sum and average.
		if (valuePanel == null) {
			valuePanel = new ValuePanel(object);
			valuePanel.setBounds(757, 11, 250, 80);
		}
		return valuePanel;
	}
}
