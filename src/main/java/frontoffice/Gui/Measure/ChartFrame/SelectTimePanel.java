/*
 * A Swing panel of fixed-position controls for choosing a from/till time range for a chart and for
 * passing chart actions on to a SelectTimeListener. Two date-time pickers hold the range. The step
 * combo box, the back/next buttons, Enter, focus loss and a picker commit all end in reload(),
 * which reports getFrom()/getTill() to the listener. Choosing a step aligns the range to the start
 * of a day, week, month or year, while back and next move it by one step. The save, print and
 * clear buttons also delegate to the listener, and while no listener is set through
 * setSelectTimeListener these actions do nothing.
 */
package frontoffice.Gui.Measure.ChartFrame;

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
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener{

	private JButton clearButton;
	private JButton druckenButton;
	private static final long serialVersionUID = -6889358687007533881L;
	  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	  SelectTimeListener selectTimeListener=null;
	private JButton reloadButton;
	private JComboBox cbStep;
	private JButton jBNext;
	private JButton jBBack;
	private JXDateTimePicker jFTFrom;
	private JXDateTimePicker jFTTill;
	private JLabel labelTill;
	private JLabel labelFrom;
	DateFormatter df=null;
	JFrame frame=null;
	InitPara initPara=null;
	DBFactory factory=null;
  /**
   * The call order matters: jbInit creates the components that initjCBStep and initTime fill. The
   * item listener is attached only after the items exist, so the automatic selection of the first
   * item during construction does not run cbChanged or reload.
   */
  public SelectTimePanel(JFrame frame, DBFactory factory) {
    this.factory=factory;
    this.frame=frame;
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    try {
      // If loading InitPara fails, the trace is printed and initPara stays null, so saveChart
      // falls back to "." as the start folder and stores nothing.
      initPara = InitPara.getInitPara(factory.getDBUser(),this.getClass().getCanonicalName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    df = new DateFormatter(format);
    jbInit();
    initjCBStep();
    initTime(System.currentTimeMillis());
    cbStep.addItemListener(new CbStepItemListener());
    jFTTill.setDate(new Date(FODate.getDay(System.currentTimeMillis(), 2)));
  }

  /**
   * Assumes the picker holds a non-null date; back, next, cbChanged and reload all read the range
   * through this and getTill.
   */
  public long getFrom() {
    return jFTFrom.getDate().getTime();
  }

  public long getTill() {
    return jFTTill.getDate().getTime();
  }

  /**
   * Sets the pickers from FODate.getDay with offsets -1 and 2 relative to t, without calling
   * reload, so no listener is notified.
   */
  public void initTime(long t) {
    jFTFrom.setDate(new Date(FODate.getDay(t, -1)));
    jFTTill.setDate(new Date(
        FODate.getDay(t, 2)));

  }

  /**
   * The insertion order defines the indexes that back, next and cbChanged switch on: 0 steps by
   * day, 1 by week, 2 by month, 3 by year, and 4 is handled only by cbChanged as the current day.
   */
  protected void initjCBStep(){
    cbStep.addItem(res.getString("tag"));
    cbStep.addItem(res.getString("woche"));
    cbStep.addItem(res.getString("monat"));
    cbStep.addItem(res.getString("jahr"));
    cbStep.addItem(res.getString("heute"));
  }

  private class CbStepItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // JComboBox fires a DESELECTED event for the old item as well; reacting only to SELECTED
      // keeps one selection change to a single cbChanged.
      if(e.getStateChange()==ItemEvent.SELECTED) cbChanged();
    }
  }
  /**
   * Initialized at declaration, so it already exists when the constructor calls jbInit.
   */
  private JButton chartSpeichernButton = new JButton();

  private void jbInit() {
    // With a null layout, every component needs explicit bounds, and the preferred size must be
    // set by hand because no layout manager computes it.
    this.setLayout(null);
    this.setPreferredSize(new Dimension(665, 100));
    labelFrom = new JLabel();
    labelFrom.setBounds(10, 19, 43, 14);
    labelFrom.setText(res.getString("von_"));
    this.add(labelFrom);
    labelTill = new JLabel();
    labelTill.setBounds(214, 19, 35, 14);
    labelTill.setText(res.getString("bis_"));
    this.add(labelTill);
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    jFTTill = new JXDateTimePicker();
    jFTTill.setFormats(new DateFormat[] {format});
    jFTTill.addFocusListener(new JFTTillFocusListener());
    jFTTill.addKeyListener(new JFTTillKeyListener());
    // Picker action events come to this panel's actionPerformed, which reacts only to the
    // "datePickerCommit" command.
    jFTTill.addActionListener( this);
    jFTTill.setBounds(248, 14, 155, 25);
    this.add(jFTTill);
    jFTFrom = new JXDateTimePicker();
    jFTFrom.setFormats(new DateFormat[] {format});
    jFTFrom.addFocusListener(new JFTFromFocusListener());
    jFTFrom.addKeyListener(new JFTFromKeyListener());
    jFTFrom.addActionListener( this);
    jFTFrom.setBounds(55, 14, 155, 25);
    this.add(jFTFrom);
    jBBack = new JButton();
    jBBack.setMargin(new Insets(2, 0, 2, 0));
    jBBack.addActionListener(new JBBackActionListener());
    jBBack.setText("<<");
    jBBack.setBounds(421, 14, 49, 25);
    this.add(jBBack);
    jBNext = new JButton();
    jBNext.setMargin(new Insets(2, 0, 2, 0));
    jBNext.addActionListener(new JBNextActionListener());
    jBNext.setText(">>");
    jBNext.setBounds(586, 14, 49, 25);
    this.add(jBNext);
    cbStep = new JComboBox();
    cbStep.setBounds(483, 14, 90, 25);
    this.add(cbStep);
    reloadButton = new JButton();
    reloadButton.addActionListener(new ReloadButtonActionListener());
    reloadButton.setText(res.getString("reload"));
    reloadButton.setBounds(36, 48, 122, 25);
    this.add(reloadButton);
		this.add(chartSpeichernButton);
    chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
    chartSpeichernButton.setText(res.getString("chart_speichern"));
    chartSpeichernButton.setBounds(348, 48, 143, 25);
    druckenButton = new JButton();
    druckenButton.addActionListener(new DruckenButtonActionListener());
    druckenButton.setText(res.getString("drucken"));
    druckenButton.setBounds(223, 48, 93, 25);
    this.add(druckenButton);
    clearButton = new JButton();
    clearButton.addActionListener(new ClearButtonActionListener());
    clearButton.setText(res.getString("clear"));
    clearButton.setBounds(568, 48, 67, 25);
    this.add(clearButton);
  }

  /**
   * Moves the range one step back from the current from, ignoring the current till. First, from is
   * snapped to the day-start hour with minutes and seconds at 0, at hour h. The new range then
   * runs from one step before that point up to it. Example with the day step and from 10.03 14:30:
   * the range becomes 09.03 h:00 to 10.03 h:00. The listener is notified at the end.
   */
  void back() {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf = null, tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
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
      default:
    }
    jFTFrom.setDate(tf);
    jFTTill.setDate(tt);
    reload();
  }

  /**
   * Like back, but the new range starts one step after the snapped from and ends two steps after
   * it. Example with the day step and from 10.03 14:30: the range becomes 11.03 h:00 to 12.03
   * h:00.
   */
  void next() {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf = null, tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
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
      default:
    }
    jFTFrom.setDate(tf);
    jFTTill.setDate(tt);

    reload();
  }

  /**
   * Aligns the range to the period that contains the current from, with the day-start hour as the
   * time of day, and makes the range exactly one period long. Example with the month step and from
   * 17.05 09:12: the range becomes 01.05 h:00 to 01.06 h:00.
   */
  public void cbChanged() {
     Calendar c = Calendar.getInstance();
     c.setTimeInMillis(getFrom());
     Date tf = null, tt = null;
     c.set(Calendar.SECOND, 0);
     c.set(Calendar.MINUTE, 0);
     c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
     switch (cbStep.getSelectedIndex()) {
       case 0:
         // tag
         tf = c.getTime();
         c.add(Calendar.DAY_OF_YEAR, 1);
         tt = c.getTime();
         break;
       case 1:
         // woche
         c.setFirstDayOfWeek(DBTool.getWeekStart());
         c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
         tf = c.getTime();
         c.add(Calendar.WEEK_OF_YEAR, 1);
         tt = c.getTime();
         break;
       case 2:
         // monat
         c.set(Calendar.DAY_OF_MONTH, 1);
         tf = c.getTime();
         c.add(Calendar.MONTH, 1);
         tt = c.getTime();
         break;
       case 3:
         // jahr
         c.set(Calendar.MONTH, 0);
         c.set(Calendar.DAY_OF_MONTH, 1);
         tf = c.getTime();
         c.add(Calendar.YEAR, 1);
         tt = c.getTime();
         break;
       case 4:
         {
         //heute
         c.setTimeInMillis(System.currentTimeMillis());
         c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
         c.set(Calendar.MINUTE, 0);
         c.set(Calendar.SECOND, 0);
         tf = c.getTime();
         c.add(Calendar.DAY_OF_YEAR, 1);
         tt = c.getTime();
         // After 100 ms the combo box is switched back to index 0. That fires cbChanged again, and
         // because from is now today's start, the day case yields the same range and calls reload
         // a second time.
         Thread t=new Thread("STPSelectStep"){
           public void run(){
             try {
              this.sleep(100);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            cbStep.setSelectedIndex(0);
           }
         };
         t.start();
         break;
         }
       default:
     }
     jFTFrom.setDate(tf);
     jFTTill.setDate(tt);
     reload();
  }


  /**
   * While no listener is set, this does nothing.
   */
  public void reload() {
    if(selectTimeListener!=null) selectTimeListener.timeChanged(getFrom(), getTill());
  }

  private class ReloadButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      reload();
    }
  }




  private class JFTFromKeyListener extends KeyAdapter {
    public void keyReleased(KeyEvent e) {
      // Enter is detected by its key character '\n' on release.
      if ('\n' == e.getKeyChar()) reload();
    }
  }

  private class JFTTillKeyListener extends KeyAdapter {
    public void keyReleased(KeyEvent e) {
      if ('\n' == e.getKeyChar()) reload();
    }
  }

  private class JFTFromFocusListener extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      // Reloads on every focus loss, even if the date was not edited.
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
   * The start folder comes from the "ROOT" value in InitPara, or "." when none is available. The
   * chosen file's path is written back under "ROOT". A cancelled dialog returns "", so nothing is
   * stored.
   */
  public void saveChart(){
    String b=".";
    if(initPara!=null) b=initPara.getString("ROOT");
    if(b==null) b=".";
    String fileName=selectFile(b);
    if(fileName!=null && fileName.length()>0) {
      File f=new File(fileName);
      try {
        if(initPara!=null) initPara.setValue("ROOT",f.getPath());
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The check scans the whole path, so a dot anywhere in it, including in a folder name,
      // prevents ".jpg" from being appended.
      if(fileName.indexOf(".")<0) fileName+=".jpg";
      if(selectTimeListener!=null) selectTimeListener.store(fileName);
    }
  }

  /**
   * Shows an open-type dialog whose approve button is relabelled for saving and filtered by
   * JpgFileFilter. Returns the absolute path on approval and "" otherwise.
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

  private class DruckenButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
       // Printing is left entirely to the listener.
       if(selectTimeListener!=null) selectTimeListener.printPanel();
    }
  }

  public void clear(){
    if(selectTimeListener!=null) selectTimeListener.clear();
  }

  private class ClearButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      clear();
    }
  }

  /**
   * @return Returns the selectTimeListener.
   */

  public SelectTimeListener getSelectTimeListener() {
    return selectTimeListener;
  }
  /**
   * @param selectTimeListener The selectTimeListener to set.
   */

  public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
    this.selectTimeListener = selectTimeListener;
  }




  /**
   * Receives the action events of both pickers. Only a committed date selection triggers reload.
   */
  public void actionPerformed(ActionEvent e) {
    if(e.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
      reload();
    }
  }

}
