/*
 * Lets the user choose a from/till time range for a chart and passes every range change and button
 * press to one SelectTimeListener. The constructor loads this class's InitPara settings, builds
 * the absolutely positioned widgets in jbInit, sets a starting range and only then fills the step
 * combo box. The back and next buttons shift the range by the selected step. A step change snaps
 * the range to the start of a day, week, month or year. All of these end in reload(), which
 * reports getFrom() and getTill() to the listener.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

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
import javax.swing.text.DateFormatter;

import org.jdesktop.swingx.JXDatePicker;

public class SelectTimePanel extends JPanel implements ActionListener{

    private JButton uebernahmeButton;

	private JButton reportButton;

	private JButton tagesansichtButton;

	private JButton clearButton;

	private JButton druckenButton;

	private JButton reloadButton;

	private static final long serialVersionUID = -6889358687007533881L;

    static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

    /**
     * Receiver of all range and action callbacks; it is null until setSelectTimeListener is
     * called, so most handlers check it before use.
     */
    SelectTimeListener selectTimeListener = null;

    private JComboBox cbStep;

    private JButton jBNext;

    private JButton jBBack;

    private JXDatePicker jFTFrom;

    private JXDatePicker jFTTill;

    private JLabel labelTill;

    private JLabel labelFrom;

    DateFormatter df = null;

    JFrame frame = null;

    /**
     * Stays null when getInitPara throws, because the constructor only prints that exception.
     */
    InitPara initPara = null;

    DBFactory factory = null;


    public SelectTimePanel(JFrame frame,DBFactory factory) {
        super();
        this.factory = factory;
        this.frame = frame;
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        try {
        	// Settings are keyed by this class's canonical name; saveChart reads and writes its
        	// ROOT entry here.
        	initPara =  InitPara.getInitPara(factory, getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        df = new DateFormatter(format);

        // Order matters: jbInit creates the pickers that initTime writes to, and initjCBStep
        // attaches its listener only after the items exist.
        jbInit();
        initTime(System.currentTimeMillis());
        initjCBStep();
    }


    /**
     * Epoch milliseconds of the from picker; back, next, cbChanged and reload all read the current
     * range through these two getters.
     */
    public long getFrom() {
        return jFTFrom.getDate().getTime();
    }

    public long getTill() {
        return jFTTill.getDate().getTime();
    }

    /**
     * Called by the constructor with the current time; both ends come from FODate.getDay with
     * offsets -1 and 2 relative to t.
     */
    public void initTime(long t) {
        jFTFrom.setDate(new Date(FODate.getDay(t,-1)));
        jFTTill.setDate(new Date(FODate.getDay(t,2)));
    }

    /**
     * Till is t plus one calendar month; Calendar.add clamps the day, so the 31st followed by a
     * 30-day month ends on the 30th.
     */
    public void initTimeOneMonth(long t){
        jFTFrom.setDate(new Date(t));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t);
        cal.add(Calendar.MONTH, 1);
        jFTFrom.setDate(new Date(t));
        jFTTill.setDate(new Date(cal.getTimeInMillis()));
    }

    /**
     * Switches all range controls together, so the pickers, step box and arrows are never partly
     * enabled.
     */
    public void EnableTimeButtons(boolean enable) {
        jFTFrom.setEnabled(enable);
        jFTTill.setEnabled(enable);
        cbStep.setEnabled(enable);
        jBNext.setEnabled(enable);
        jBBack.setEnabled(enable);
    }

    /**
     * Reload and clear follow the flag while the take-over button gets the opposite state, so only
     * one of the two sides is usable at a time.
     */
    public void EnableActionButtons(boolean enable) {
    	reloadButton.setEnabled(enable);
    	clearButton.setEnabled(enable);
        uebernahmeButton.setEnabled(!enable);
    }


    /**
     * Item order fixes the indices used by the switches in back, next and cbChanged: 0 day, 1
     * week, 2 month, 3 year; month is the default.
     */
    protected void initjCBStep() {
        cbStep.addItem(res.getString("tag"));
        cbStep.addItem(res.getString("woche"));
        cbStep.addItem(res.getString("monat"));
        cbStep.addItem(res.getString("jahr"));
        cbStep.setSelectedIndex(2);
        // Added last so that filling the box and preselecting month do not trigger cbChanged
        // during construction.
        cbStep.addItemListener(new CbStepItemListener());
    }

    /**
     * Initialised at declaration, so it already exists when jbInit adds it to the panel.
     */
    private JButton chartSpeichernButton = new JButton();
   
    private void jbInit() {   	
        // With no layout manager, every widget below is placed only by its setBounds call.
        setLayout(null);
        setPreferredSize(new Dimension(700, 100));
        labelFrom = new JLabel();
        labelFrom.setBounds(0, 11, 34, 25);
        labelFrom.setText(res.getString("von_"));
        add(labelFrom);
        labelTill = new JLabel();
        labelTill.setBounds(185, 11, 34, 25);
        labelTill.setText(res.getString("bis_"));
        add(labelTill);
        // The pickers show and parse both date and time, so a range can start at any minute.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");

        jFTTill = new JXDatePicker();
        jFTTill.setFormats(new DateFormat[]{format});
        jFTTill.setBounds(215, 11, 150, 25);
        // The panel itself handles picker events; actionPerformed below reacts only to the commit
        // command.
        jFTTill.addActionListener(this);
        add(jFTTill);
        jFTFrom = new JXDatePicker();
        jFTFrom.setFormats(new DateFormat[]{format});
        jFTFrom.setBounds(28, 11, 150, 25);
        jFTFrom.addActionListener(this);
        add(jFTFrom);
        jBBack = new JButton();
        jBBack.addActionListener(new JBBackActionListener());
        jBBack.setText("<<");
        jBBack.setBounds(385, 11, 49, 25);
        add(jBBack);
        jBNext = new JButton();
        jBNext.addActionListener(new JBNextActionListener());
        jBNext.setText(">>");
        jBNext.setBounds(540, 11, 49, 25);
        add(jBNext);
        cbStep = new JComboBox();
        cbStep.setBounds(442, 11, 90, 25);
        add(cbStep);

        reloadButton = new JButton();
        reloadButton.addActionListener(new ReloadButtonActionListener());
        reloadButton.setText(res.getString("reload"));
        reloadButton.setBounds(0, 40, 82, 25);
        add(reloadButton);
        
        add(chartSpeichernButton);
      	chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
      	chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(185, 40, 128, 25);
        
        druckenButton = new JButton();
        druckenButton.addActionListener(new DruckenButtonActionListener());
        druckenButton.setText(res.getString("drucken"));
        druckenButton.setBounds(315, 40, 82, 25);
        add(druckenButton);
        clearButton = new JButton();
        clearButton.addActionListener(new ClearButtonActionListener());
        clearButton.setText(res.getString("clear"));
        clearButton.setBounds(85, 40, 82, 25);
        add(clearButton);
        tagesansichtButton = new JButton();
        tagesansichtButton.addActionListener(new TagesansichtButtonActionListener());
        tagesansichtButton.setText(res.getString("tagesansicht"));
        tagesansichtButton.setBounds(490, 40, 111, 25);
        add(tagesansichtButton);
        reportButton = new JButton();
        reportButton.addActionListener(new ReportButtonActionListener());
        reportButton.setText(res.getString("report"));
        reportButton.setBounds(400, 40, 82, 25);
        add(reportButton);
   
        uebernahmeButton = new JButton();
        uebernahmeButton.addActionListener(new UebernahmeButtonActionListener());
        uebernahmeButton.setText(res.getString("uebernahme"));
        uebernahmeButton.setBounds(675, 40, 111, 23);
        add(uebernahmeButton);
    }

    /**
     * Moves back one step from midnight of the current from date; the new till is that midnight,
     * so the new range ends where the old one began. Example for a month: from on the 15th at
     * 10:30 becomes from the 15th of the previous month at 00:00, till the 15th at 00:00.
     */
    void back() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
        Date tf = null;
        Date tt = null;
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        switch (cbStep.getSelectedIndex()) {
        case 0:
            c.add(Calendar.DAY_OF_YEAR, -1);
            tf = c.getTime();
            // Till is derived from the shifted tf, not from the old from, so day clamping carries
            // over: from the 31st back a month into a 30-day month gives the 30th, and adding the
            // month again gives the 30th.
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
        jFTFrom.setDate(tf);
        jFTTill.setDate(tt);
        reload();
    }

    /**
     * Moves the range one step forward from midnight of the current from date and makes it exactly
     * one step long. Example for a week: from a Wednesday at 09:00 becomes the next Wednesday
     * 00:00 to the Wednesday after.
     */
    void next() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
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
        jFTFrom.setDate(tf);
        jFTTill.setDate(tt);
        reload();
    }


    /**
     * Snaps from to the start of the period that contains it and sets till one period later.
     * Example for a month: from the 17th at 14:00 becomes the 1st at 00:00 to the 1st of the next
     * month at 00:00.
     */
    public void cbChanged() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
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
            // The first weekday must be set before DAY_OF_WEEK, because Calendar resolves that
            // field within a week that starts on this day, so from moves back to the configured
            // week start.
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
            // For a year, both month and day are reset, giving 1 January at 00:00 of the year of
            // from.
            c.set(Calendar.MONTH, Calendar.JANUARY);
            c.set(Calendar.DAY_OF_MONTH, 1);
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
	 * Single place where a range change leaves the panel; with no listener set it does nothing.
	 */
	public void reload() {
        if (selectTimeListener != null) {
            selectTimeListener.timeChanged(this.getFrom(),this.getTill());
        }
    }


	private class ReloadButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		    reload();

		}
	}

	/**
	 * Static, so the 500 ms debounce window is shared by every instance of this panel.
	 */
	static long last = 0;
	private class CbStepItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
		    // a selection change fires several item events; react only once within 500 ms
		    if (System.currentTimeMillis() - last > 500)
		        cbChanged();
		    // Refreshed on every event, even ignored ones, so a rapid burst of events keeps being
		    // suppressed until 500 ms pass without one.
		    last = System.currentTimeMillis();
		}
	}

	private class JFTFromKeyListener extends KeyAdapter {
		public void keyTyped(KeyEvent e) {
		    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		        reload();
		    }
		}
	}

	private class JFTTillKeyListener extends KeyAdapter {
		public void keyTyped(KeyEvent e) {
		    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		        reload();
		    }

		}
	}

	/**
	 * Commits the range whenever focus leaves the from field.
	 */
	private class JFTFromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e) {
		    reload();
		}
	}

	/**
	 * Same commit for the till field when it loses focus.
	 */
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
	 * Starts the file dialog at the ROOT setting, or "." when it is absent, and writes the chosen
	 * path back under ROOT so the next call reads it as its starting point.
	 */
	public void saveChart() {
		String b = ".";
		b = initPara.getString("ROOT");
	    if (b == null)
	        b = ".";
	    
	    String fileName = selectFile(b);
	    // Cancelling the dialog yields an empty string, so nothing is stored or written.
	    if (fileName != null && fileName.length() > 0) {
	        File f = new File(fileName);
            try {
                initPara.setValue("ROOT", f.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
	        
	        // The extension is added only when the whole path contains no dot, e.g.
	        // "charts/weekly" becomes "charts/weekly.jpg", while a dot in any directory name
	        // prevents it.
	        if (fileName.indexOf(".") < 0) {
	            fileName += ".jpg";
	        }	       
	        if (selectTimeListener != null) {
	            selectTimeListener.store(fileName);
	        }
	    }

	}
	  /**
	   * Returns the absolute path of the approved file, or "" when the dialog is cancelled; it is
	   * an open dialog relabelled as save and limited by JpgFileFilter.
	   */
	  public String selectFile(String root) {
	      String ret = "";
	      JFileChooser chooser = new JFileChooser();
	      chooser.setCurrentDirectory(new File(root));

	      chooser.setDialogTitle("JPG-Datei_speichern");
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


	private class ChartSpeichernButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			saveChart();
		}
	}

	/**
	 * Forwards to the listener's printPanel; does nothing when no listener is set.
	 */
	private class DruckenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		    if (selectTimeListener != null)
		        selectTimeListener.printPanel();
		}
	}
	
	public void clear(){
	    if (selectTimeListener != null) {
            selectTimeListener.clear();
        }
	}

	/**
	 * Delegates to clear(), which forwards to the listener only when one is set.
	 */
	private class ClearButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		    clear();			
		}
	}

	/**
	 * Asks the listener for its day view when one is set.
	 */
	private class TagesansichtButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		    if (selectTimeListener!=null)
		        selectTimeListener.showDayView();
		}
	}

	/**
	 * Asks the listener to print its report when one is set.
	 */
	private class ReportButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
		    if (selectTimeListener!=null)
		        selectTimeListener.printReport();
		}

	}

	
	/**
	 * Hands the chosen values to the listener through takeValues; its enabled state is set by
	 * EnableActionButtons.
	 */
	private class UebernahmeButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			selectTimeListener.takeValues();
		}		
	}

    public SelectTimeListener getSelectTimeListener() {
        return selectTimeListener;
    }


    /**
     * Replaces any earlier receiver; only one listener is held at a time.
     */
    public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }


	/**
	 * Both pickers report here; only the "datePickerCommit" command, compared ignoring case,
	 * triggers a reload, and all other picker commands are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equalsIgnoreCase("datePickerCommit")){
			reload();			
		}
	}	
}
