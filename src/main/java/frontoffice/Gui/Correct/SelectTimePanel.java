/*
 * Swing panel with an absolute layout that holds a from/till date-time range, a step selector and
 * buttons for correction actions, and forwards them to a SelectTimeListener. Navigation (back,
 * next, step change, Enter, focus loss, picker commit, autoreload) sets the pickers and then calls
 * reload(). reload() disables the arrow buttons and runs reloadReal() on a new thread; that calls
 * timeChanged(from, till), records the range in TimeChangeHandler and re-enables the arrows half a
 * second later. The cut, split, split-left, write and restore buttons call the matching listener
 * methods directly. Typing in the max-value field is debounced by KeyUpdate before
 * maxValueChanged() is sent.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Gui.Tools.RTDoubleField;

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
import java.math.BigDecimal;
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

/**
 * Panel zur Auswahl der Daten (Woche, von bis etc)
 */
public class SelectTimePanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = -6889358687007533881L;
	/**
	 * Resourcen
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	/**
	 * Receives every range change and button action; it is read at event time, so
	 * setSelectTimeListener affects later clicks.
	 */
	SelectTimeListener selectTimeListener=null;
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
	JFrame frame=null;
	InitPara initPara=null;
	DBFactory factory=null;
	/**
	 * Current autoreload thread, replaced by autoReload() and stopped by lostFocus().
	 */
	ReloadThreadChannel reloadThread=null;
	private JButton bCut;
	protected JButton bSplit;
	protected JButton bWrite;
	private JButton bReloadOrginal;
	private RTDoubleField rtMaxValue;
	private JLabel lblNewLabel;

	public SelectTimePanel(JFrame frame, DBFactory factory, SelectTimeListener selectTimeListener) {
		this.factory=factory;
		this.frame=frame;
		try {
			// A failure here is only printed; construction continues with initPara left null.
			initPara=InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The components must exist before initTime() fills the pickers.
		jbInit();

		initTime(System.currentTimeMillis());
		
		// The step listener is attached after initTime(), so restoring the last step there does
		// not trigger stepSelectChanged() and a reload.
		stepSelect.addItemListener(new StepSelectItemListener());

		this.selectTimeListener=selectTimeListener;
		add(getBCut());
		
		bSplit = new JButton("Verteilen");
		bSplit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				SelectTimePanel.this.selectTimeListener.splitValues();
			}
		});
		bSplit.setBounds(253, 48, 126, 23);
		add(bSplit);
		
		bWrite = new JButton("Speichern");
		bWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SelectTimePanel.this.selectTimeListener.writeValues();
			}
		});
		bWrite.setBounds(498, 99, 169, 23);
		add(bWrite);
		add(getBReloadOrginal());
		add(getRtMaxValue());
		add(getLblNewLabel());
		add(getBSplitLeft());
	}	

	/**
	 * Epoch milliseconds of the from picker's current date.
	 */
	public long getFrom(){
		return jFTFrom.getDate().getTime();
	}
	
	public long getTill(){
		return jFTTill.getDate().getTime();
	}
	
	/**
	 * Setzt das Von / Bis auf den zuletzt gewählten Zeitraum oder auf den aktuellen Tag
	 */
	public void initTime(long t){
		// The stored range is reused only when both bounds are positive; otherwise the range comes
		// from FODate.getDay with offsets 0 and 1 for t.
		if (TimeChangeHandler.getLastFrom() > 0 && TimeChangeHandler.getLastTill() > 0){
			jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
			jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
			stepSelect.select(TimeChangeHandler.getLastStep());
		}
		else{	
			jFTFrom.setDate(new Date(FODate.getDay(t, 0)));
			jFTTill.setDate(new Date(FODate.getDay(t, 1)));
		}
	}
	
	// Initialisiert alle Panels und Buttons
	private void jbInit() {		
		// Absolute layout: each component is placed by its own setBounds call inside the 703 by
		// 126 preferred size.
		setLayout(null);
		setPreferredSize(new Dimension(703,126));
		labelFrom = new JLabel();
		labelFrom.setBounds(10,11,24,25);
		labelFrom.setText(res.getString("von_"));
		add(labelFrom);
		labelTill = new JLabel();
		labelTill.setBounds(243,11,34,25);
		labelTill.setText("Bis:");
		add(labelTill);
		
		// Both pickers share one day.month.year hour:minute format.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		
		jFTTill = new JXDateTimePicker();
		jFTTill.getEditor().setLocation(0,11);
		// full date format shows full year: dd.MM.yyyy
		jFTTill.setFormats(new DateFormat[]{format});
		jFTTill.addFocusListener(new JFTTillFocusListener());
		jFTTill.addKeyListener(new JFTTillKeyListener());
		jFTTill.setBounds(278,11,169,25);
		// The panel itself handles the picker's action events, and only the "datePickerCommit"
		// command triggers a reload.
		jFTTill.addActionListener(this);
		add(jFTTill);
		
		jFTFrom = new JXDateTimePicker();
		jFTFrom.getEditor().setLocation(0,11);
		// full date format shows full year: dd.MM.yyyy
		jFTFrom.setFormats(new DateFormat[]{format});
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		jFTFrom.addKeyListener(new JFTFromKeyListener());
		jFTFrom.addActionListener(this);
		jFTFrom.setBounds(42,11,169,25);
		add(jFTFrom);

		jBBack = new JButton();						
		jBBack.setMargin(new Insets(2,0,2,0));
		jBBack.addActionListener(new JBBackActionListener());
		jBBack.setText("<<");
		jBBack.setBounds(453,11,49,25);
		add(jBBack);
		
		jBNext = new JButton();
		jBNext.setMargin(new Insets(2,0,2,0));
		jBNext.addActionListener(new JBNextActionListener());
		jBNext.setText(">>");
		jBNext.setBounds(618,11,49,25);
		add(jBNext);
		stepSelect = new StepSelect();	
		stepSelect.setBounds(515,11,90,25);
		add(stepSelect);
		
		reloadButton = new JButton();						
		reloadButton.setMargin(new Insets(2,4,2,4));
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(498,48,169,23);
		add(reloadButton);
	}	


	/**
	 * In den vorigen Tag / Woche / Monat / Jahr wechseln
	 *
	 */
	void back(){
		// Moves to the window one step long that ends at the start of the current from-day. The
		// from date is set to FODate.getDayStartHour() with zero minutes and seconds, then one
		// step is subtracted. With a start hour of 6 and from at 12 March 14:30 in day mode, the
		// new range is 11 March 06:00 to 12 March 06:00.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		Date tf=null;
		Date tt=null;
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);	
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		// The step is stored in TimeChangeHandler, from where initTime() restores it.
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep()){
		case StepSelect.STEP_DAY:
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf=c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt=c.getTime();
			break;

		case StepSelect.STEP_WEEK:
			c.add(Calendar.WEEK_OF_YEAR, -1);			
			tf=c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);																														
			tt=c.getTime();
			break;				

		case StepSelect.STEP_MONTH:
			c.add(Calendar.MONTH, -1);			
			tf=c.getTime();
			c.add(Calendar.MONTH, 1);			
			tt=c.getTime();
			break;					

		case StepSelect.STEP_YEAR:								
			c.add(Calendar.YEAR, -1);			
			tf=c.getTime();
			c.add(Calendar.YEAR, 1);			
			tt=c.getTime();
			break;

		case StepSelect.STEP_TODAY:								
			break;
			
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();

	}

	/**
	 * In dem nächsten Tag / Woche / Monat / Jahr wechseln
	 *
	 */
	void next(){
		// Mirrors back(): from the normalised from-day, the new range starts one step later and
		// lasts one step. In day mode, from at 12 March 14:30 with start hour 6 gives 13 March
		// 06:00 to 14 March 06:00.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());

		Date tf=null;
		Date tt=null;

		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);	
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep()){
		case StepSelect.STEP_DAY:
			c.add(Calendar.DAY_OF_YEAR, 1);				
			tf=c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt=c.getTime();
			break;

		case StepSelect.STEP_WEEK:
			c.add(Calendar.WEEK_OF_YEAR, 1);			
			tf=c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt=c.getTime();		
			
			break;

		case StepSelect.STEP_MONTH:
			c.add(Calendar.MONTH, 1);			
			tf=c.getTime();
			c.add(Calendar.MONTH, 1);
			tt=c.getTime();		

			break;

		case StepSelect.STEP_YEAR:
			c.add(Calendar.YEAR, 1);			
			tf=c.getTime();
			c.add(Calendar.YEAR, 1);
			tt=c.getTime();		

			break;

		}

		jFTFrom.setDate(tf);	
		jFTTill.setDate(tt);
		reload();

	}

	/**
	 * Sets both bounds exactly as given, with no normalisation, then reloads.
	 */
	public void changeTime(long from, long till){
		jFTFrom.setDate(new Date(from));	
		jFTTill.setDate(new Date(till));
		reload();		
	}
	/**
	 * Wenn sich der Step änflerte
	 */
	public void stepSelectChanged(){
		// For day, week, month and year modes, aligns the range to the unit of the new step that
		// contains the from date, starting at the day start hour, then reloads.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());

		Date tf=null;
		Date tt=null;
		
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);		
		c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
		TimeChangeHandler.setLastStep(this, stepSelect.getStep());
		switch(stepSelect.getStep()){
			case StepSelect.STEP_DAY:								
				tf=c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);			
				tt=c.getTime();
				break;
	
			case StepSelect.STEP_WEEK:
				// Setting the first weekday and then DAY_OF_WEEK to it moves the date back to the
				// start of its own week; with Monday as week start, a Thursday goes to the
				// preceding Monday.
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				tf=c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);						
				tt=c.getTime();
				break;				
	
			case StepSelect.STEP_MONTH:								
				c.set(Calendar.DAY_OF_MONTH, 1);
				tf=c.getTime();
				c.add(Calendar.MONTH, 1);														
				tt=c.getTime();
				break;					
	
			case StepSelect.STEP_YEAR:								
				c.set(Calendar.MONTH,Calendar.JANUARY);
				c.set(Calendar.DAY_OF_MONTH,1);				
				tf=c.getTime();
				c.add(Calendar.YEAR, 1);			
				tt=c.getTime();
				break;
				
			// Today mode ignores the pickers and uses the current day from midnight to the next
			// midnight, not the day start hour.
			case StepSelect.STEP_TODAY:				
				c.setTimeInMillis(System.currentTimeMillis());
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				
				tf=c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt=c.getTime();
				
				// After 100 ms the selector is set back to its first entry; if that changes the
				// selection, the item listener runs stepSelectChanged() again with the new from
				// date.
				Thread t = new Thread("SelectTimeCPChanged") {
					public void run() {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						stepSelect.setSelectedIndex(0);

					}
				};
				t.start();
				break;
				
		}
		jFTFrom.setDate(tf);
		jFTTill.setDate(tt);
		reload();
	}

	/**
	 * Die Daten neu laden und die Buttons kurzzeitig deaktivieren damit nichts doppelt gedrück werden kann
	 */
	public void reload(){
		// Disables the arrows so a second click cannot start a parallel move before reloadReal()
		// re-enables them.
		jBBack.setEnabled(false);
		jBNext.setEnabled(false);
		
		// Loading runs on its own thread so the caller, often the event thread, is not blocked.
		Thread t = new Thread(){
			public void run(){
				reloadReal();
			}
		};
		t.start();				
	}
	
	public void reloadReal() {

		// The default cursor and the re-enabled buttons are restored in finally, so a failing
		// listener does not leave the panel locked.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (selectTimeListener != null) {
				selectTimeListener.timeChanged(getFrom(), getTill());
				// The range is remembered only when a listener is set and timeChanged returns
				// normally.
				TimeChangeHandler.setLastFromTill(this, getFrom(), getTill());
			}
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// 0,5 Sekunden Warten bis die Buttons aktiviert werden
			Thread t = new Thread() {
				public void run() {
					try {
						sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					jBBack.setEnabled(true);
					jBNext.setEnabled(true);
				}
			};
			t.start();
		}
	}		


	private class ReloadButtonActionListener implements ActionListener {			

		public void actionPerformed(ActionEvent e) {
			reload();
		}
	}

	private class StepSelectItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {				
			// Only SELECTED state changes rebuild the range; other item events are ignored.
			if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {						
				stepSelectChanged();
			}
		}
	}

	private class JFTFromKeyListener extends KeyAdapter {
		
		public void keyReleased(KeyEvent e){
			// Enter in a picker reloads at once instead of waiting for focus loss.
			if (e.getKeyChar() == '\n')
				reload();
		}
	}
	
	private class JFTTillKeyListener extends KeyAdapter {

		public void keyReleased(KeyEvent e){
			if (e.getKeyChar() == '\n')
				reload();
		}
	}
	
	private class JFTFromFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e){
			reload();
		}
	}

	private class JFTTillFocusListener extends FocusAdapter {
		public void focusLost(FocusEvent e){
			Thread t = new Thread(){
				public void run(){
					reload();
				}
			};
			t.start();				
		}			
	}

	private class JBBackActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// back() and next() run on a new thread, so the calendar work and the reload start off
			// the event thread.
			Thread t = new Thread(){
				public void run(){
					back();
				}
			};
			t.start();	
		}
	}

	private class JBNextActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Thread t = new Thread(){
				public void run(){
					next();
				}
			};
			t.start();	
		}
	}

	
	

	/**
	 * Returns the absolute path of the chosen file, or an empty string for any dialog result other
	 * than approve.
	 */
	public String selectFile(String root){
		String ret="";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(
				JFileChooser.FILES_ONLY);

		// The dialog is shown as an open dialog but labelled for saving, with JpgFileFilter
		// limiting the listed files.
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));			

		chooser.setFileFilter(new JpgFileFilter());				
		int returnVal = chooser.showOpenDialog(frame);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser=null;
		return ret;
	}
	
	
	public void autoReload(){
		// Stops the running autoreload and waits at most 100 × 100 ms, about 10 s, for it to end
		// before a new one may start.
		if (reloadThread!=null){
			reloadThread.stopIt();
			int x=0;
			while(reloadThread.isAlive() && x++ < 100 ){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}				
		}
		// A new thread starts only while the checkbox is selected; otherwise autoreload stays off.
		if (cbReload.isSelected()){
			reloadThread=new ReloadThreadChannel(this);
			reloadThread.start();
		}
	}


	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}


	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}


	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
			reload();
	}


	/**
	 * Moves only the end to the given time and keeps the start; ReloadThreadChannel calls this
	 * with the current time.
	 */
	public void setTillTime(long time) {
		jFTTill.setDate(new Date(time));
		reload();
	}


	public void lostFocus() {
		// Signals the autoreload thread to stop without waiting for it.
		if (reloadThread!=null)
			reloadThread.stopIt();		
	}
	protected JButton getBCut() {
		// Created once and reused; the handler reads selectTimeListener at click time.
		if (bCut == null) {
			bCut = new JButton("Abschneiden");
			bCut.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectTimeListener.cutValues();
				}
			});
			bCut.setBounds(253, 99, 126, 23);
		}
		return bCut;
	}
	protected JButton getBReloadOrginal() {
		if (bReloadOrginal == null) {
			bReloadOrginal = new JButton("Wiederherstellen");
			bReloadOrginal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectTimeListener.reloadOrginal();
				}
			});
			bReloadOrginal.setBounds(498, 73, 169, 23);
		}
		return bReloadOrginal;
	}
	protected RTDoubleField getRtMaxValue() {
		if (rtMaxValue == null) {
			rtMaxValue = new RTDoubleField();
			// Each key release restarts the debounce in updateKey() instead of notifying at once.
			rtMaxValue.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					updateKey();
				}
			});
			rtMaxValue.setBounds(102, 73, 102, 28);
		}
		return rtMaxValue;
	}

	
	KeyUpdate keyUpdate=null;
	/**
	 * A finished KeyUpdate is dropped, and a running one is reset to a full second, so
	 * maxValueChanged fires about one second after the last key. Keys at 0, 400 and 700 ms give
	 * one notification at about 1700 ms.
	 */
	public void updateKey(){
		if (keyUpdate!=null){
			if (!keyUpdate.isAlive())
				keyUpdate=null;
		}
		
		if (keyUpdate==null){
			keyUpdate=new KeyUpdate(this);
			keyUpdate.start();
		}
		else
			keyUpdate.reset();
		
	}
	

	public void notifyMaxValueChanged() {
		// Called from the KeyUpdate thread, not the event thread.
		this.selectTimeListener.maxValueChanged();
	}

	public void setMaxValue(double maxValue){
		// BigDecimal.valueOf uses the double's shortest decimal text, so half-even rounding to two
		// places gives 12.34 for 12.345 and 12.36 for 12.355.
		BigDecimal b=BigDecimal.valueOf(maxValue);
		b=b.setScale(2,BigDecimal.ROUND_HALF_EVEN);		
		maxValue=b.doubleValue();		
		getRtMaxValue().setValue(maxValue);
	}
	public double getMaxValue(){
		return getRtMaxValue().getValue();
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Max. Wert:");
			lblNewLabel.setBounds(20, 79, 70, 16);
		}
		return lblNewLabel;
	}
	private JButton bSplitLeft;
	protected JButton getBSplitLeft() {
		// Created lazily like the other buttons; calls splitValuesLeft() when clicked.
		if (bSplitLeft == null) {
			bSplitLeft = new JButton("Links Verteilen");
			bSplitLeft.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectTimeListener.splitValuesLeft();
				}
			});
			bSplitLeft.setBounds(253, 73, 126, 23);
		}
		return bSplitLeft;
	}
}
