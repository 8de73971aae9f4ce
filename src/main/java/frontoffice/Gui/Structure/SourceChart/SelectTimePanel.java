/*
 * Swing panel for choosing the from/till range of a chart and the commands around it: stepping the
 * range back or forward, aligning it to a day, week, month or year, choosing an interval, saving,
 * printing and a five-minute auto reload. Each range change ends in reload, which hands the range
 * to the single SelectTimeListener and records it in TimeChangeHandler; initTime restores that
 * range when a new panel opens. The POWER, AUTORELOAD and ROOT settings are kept in InitPara per
 * database user and this class. Until a listener is set, range, period, save, print and power
 * changes reach no one.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.PeriodSelect;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;
import frontoffice.Util.DateTool;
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
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener
{
  private JButton druckenButton;
  private static final long serialVersionUID = -6889358687007533881L;
  /**
   * Label texts for the buttons, boxes and dialogs come from this bundle.
   */
  static ResourceBundle res= ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

  /**
   * Single receiver of the panel's changes; while it is null, they are not passed on.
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
   * Stays false until setPeriod, so interval selections made before then are ignored.
   */
  boolean periodActive = false;
  /**
   * The running auto-reload thread, if any; autoReload stops it before starting another.
   */
  ReloadThread reloadThread = null;
  JCheckBox cbPrognose = null;
  /**
   * Data source shown by the chart; the constructor casts it to StructureDataSource.
   */
  TimeValueInterface object = null;
  /**
   * Smallest interval that periodChanged passes on.
   */
  int minPeriod = 0;
  public SelectTimePanel(JFrame frame, DBFactory factory, TimeValueInterface object)
  {
    this.object = object;
    this.factory = factory;
    this.frame = frame;
    try
    {
      // Settings are stored per database user under this class's canonical name.
      initPara = InitPara.getInitPara(factory.getDBUser(), getClass().getCanonicalName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    jbInit();
    initTime(System.currentTimeMillis());
    // Added after initTime, so restoring the last step there does not run selectStepChanged and
    // reload.
    stepSelect.addItemListener(new SelectTimePanel.StepSelectItemListener());
    periodSelect = new PeriodSelect();
    periodSelect.setFont(MyFont.getDefault());
    periodSelect.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        if(periodActive && event.getStateChange() == ItemEvent.SELECTED)
          periodChanged();
        }
    });
    periodSelect.setBounds(66, 49, 109, 20);
    add(periodSelect);
    JLabel lblIntervall = new JLabel(res.getString("intervall_"));
    lblIntervall.setFont(MyFont.getDefault());
    lblIntervall.setBounds(10, 52, 58, 14);
    add(lblIntervall);
    
    JButton btnTabelleSpeichern = new JButton(res.getString("tabelle_speichern"));
    btnTabelleSpeichern.setFont(MyFont.getDefault());
    btnTabelleSpeichern.addActionListener(new ActionListener() {
  	  public void actionPerformed(ActionEvent event) {
  		  saveTable();
  	  }});
    btnTabelleSpeichern.setMargin(new Insets(2, 4, 2, 4));
    btnTabelleSpeichern.setBounds(453, 48, 140, 23);
    add(btnTabelleSpeichern);
    add(getCbPower());
    // Replaces the box's default of selected with the stored POWER flag.
    cbPower.setSelected(initPara.getBoolean("POWER"));
    cpPowerChanged();
    cbReload = new JCheckBox(res.getString("automatisch_alle_5min_aktualisieren"));
    cbReload.setFont(MyFont.getDefault());
    // Checking the box starts the reload thread and stores 1; unchecking it stops the thread and
    // stores 0.
    cbReload.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        try
        {
          if (event.getStateChange() == ItemEvent.SELECTED)
          {
            autoReload();
            initPara.setValue("AUTORELOAD", 1);
          }
          else
          {
            if (reloadThread != null)
              reloadThread.stopIt();
            initPara.setValue("AUTORELOAD", 0);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
    try
    {
      // The item listener is already registered, so a stored 1 starts the reload thread here and
      // writes 1 back.
      cbReload.setSelected(initPara.getInt("AUTORELOAD") == 1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    cbReload.setBounds(191, 71, 225, 23);
    add(cbReload);
    
    
    cbPrognose = new JCheckBox(res.getString("prognose_anzeigen"));
    cbPrognose.setFont(MyFont.getDefault());
    cbPrognose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        cpPrognoseChanged();
      }
    });
    cbPrognose.setBounds(451, 71, 140, 23);
    
    // The prognose box is shown only when the source has a curve.
    StructureDataSource m = (StructureDataSource) object;
    cbPrognose.setVisible(m.getCurve() != null);
        
    add(cbPrognose);
    add(getValuePanel());
    // When the object cannot sum, the power box is hidden; setSelectTimeListener then forces power
    // on.
    getCbPower().setVisible(object.canSum());
  }

  public void initValue(double sum, double avg)
  {
    valuePanel.init(sum, avg);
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
   * Reuses the last range and step from TimeChangeHandler only when both stored bounds are
   * positive; otherwise it asks FODate for t's day with offsets 0 and 1.
   */
  public void initTime(long t)
  {
    if (TimeChangeHandler.getLastFrom() > 0 && TimeChangeHandler.getLastTill() > 0)
    {
      jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
      jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
      stepSelect.select(TimeChangeHandler.getLastStep());
    }
    else
    {
      jFTFrom.setDate(new Date(FODate.getDay(t, 0)));
      jFTTill.setDate(new Date(FODate.getDay(t, 1)));
    }
  }

  /**
   * The lower bound is set before the select, and periodActive turns true only after it, so an
   * item event from this select is ignored on the first call.
   */
  public void setPeriod(int period)
  {
    minPeriod = period;
    periodSelect.select(period);
    periodActive = true;
  }

  /**
   * A choice below minPeriod is not reported; the box is set back to minPeriod instead. Without a
   * listener, nothing is checked or reset.
   */
  public void periodChanged()
  {
    if(selectTimeListener != null)
    {
      if(periodSelect.getPeriod() >= minPeriod)
      {
        selectTimeListener.periodChanged(periodSelect.getPeriod());
      }
      else
      {
        periodSelect.select(minPeriod);
      }
    }
  }
 
  public void cpPrognoseChanged()
  {
    if(selectTimeListener != null)
    {
      selectTimeListener.prognoseChanged(cbPrognose.isSelected());
    }
  }
  /**
   * Reports the box state and then stores it as POWER; both happen only once a listener is set.
   */
  public void cpPowerChanged()
  {
    if(selectTimeListener != null)
    {
      selectTimeListener.powerChanged(cbPower.isSelected());
      try
      {

        initPara.setValue("POWER", cbPower.isSelected());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Created with the field, so jbInit only configures and places it.
   */
  private JButton chartSpeichernButton = new JButton();
  private JCheckBox cbPower;
  private ValuePanel valuePanel;

  /**
   * Builds the top rows with absolute positions. Both date pickers use the format dd.MM.yyyy HH:mm
   * and reload on Enter, on losing focus, and on their commit action, which this panel's
   * actionPerformed handles.
   */
  private void jbInit()
  {
    this.setLayout(null);
    this.setPreferredSize(new Dimension(952, 141));
    
    labelFrom = new JLabel();
    labelFrom.setFont(MyFont.getDefault());
    labelFrom.setBounds(10, 11, 38, 14);
    labelFrom.setText(res.getString("von_"));
    add(labelFrom);
    labelTill = new JLabel();
    labelTill.setBounds(241, 11, 34, 14);
    labelTill.setText(res.getString("bis_"));
    add(labelTill);
 
    
    DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    jFTTill = new JXDateTimePicker();
    jFTTill.setFormats(format);
    jFTTill.addFocusListener(new JFTTillFocusListener());
    jFTTill.addKeyListener(new JFTTillKeyListener());
    jFTTill.setBounds(276, 6, 167, 24);
    jFTTill.addActionListener(this);
    add(jFTTill);
    jFTFrom = new JXDateTimePicker();
    jFTFrom.setFormats(format);
    jFTFrom.addFocusListener(new JFTFromFocusListener());
    jFTFrom.addKeyListener(new JFTFromKeyListener());
    jFTFrom.addActionListener(this);
    jFTFrom.setBounds(51, 6, 167, 24);
    add(jFTFrom);
    jBBack = new JButton();
    jBBack.setMargin(new Insets(2, 0, 2, 0));
    jBBack.addActionListener(new JBBackActionListener());
    jBBack.setText("<<");
    jBBack.setBounds(489, 8, 49, 20);
    add(jBBack);
    jBNext = new JButton();
    jBNext.setMargin(new Insets(2, 0, 2, 0));
    jBNext.addActionListener(new JBNextActionListener());
    jBNext.setText(">>");
    jBNext.setBounds(654, 8, 49, 20);
    add(jBNext);
    stepSelect = new StepSelect();
    stepSelect.setFont(MyFont.getDefault());
    stepSelect.setBounds(551, 8, 90, 20);
    add(stepSelect);
    
 
    reloadButton = new JButton();
    reloadButton.setFont(MyFont.getDefault());
    reloadButton.setMargin(new Insets(2, 4, 2, 4));
    reloadButton.addActionListener(new ReloadButtonActionListener());
    reloadButton.setText(res.getString("reload"));
    reloadButton.setBounds(191, 48, 111, 23);
    add(reloadButton);

    chartSpeichernButton.setFont(MyFont.getDefault());
    chartSpeichernButton.setMargin(new Insets(2, 4, 2, 4));
    add(chartSpeichernButton);
    chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener() );
    chartSpeichernButton.setText(res.getString("chart_speichern"));
    chartSpeichernButton.setBounds(312, 48, 131, 23);
    
    druckenButton = new JButton();
    druckenButton.setFont(MyFont.getDefault());
    druckenButton.setMargin(new Insets(2, 4, 2, 4));
    druckenButton.addActionListener(new DruckenButtonActionListener());
    druckenButton.setText(res.getString("drucken"));
    druckenButton.setBounds(607, 48, 96, 23);
    add(druckenButton);

  }

  private class ReloadButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      reload();
    }
  }

  private class StepSelectItemListener implements ItemListener
  {
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
          selectStepChanged();
      }
  }

  private class JFTFromKeyListener extends KeyAdapter
  {
    public void keyReleased(KeyEvent e)
    {
      // Key char 10 is the line feed that Enter produces.
      if (e.getKeyChar() == 10)
        reload();
    }
  }

  private class JFTTillKeyListener extends KeyAdapter
  {
    public void keyReleased(KeyEvent e)
    {
      if (e.getKeyChar() == 10)
        reload();
    }
  }

  private class JFTFromFocusListener extends FocusAdapter
  {
    /**
     * Reloads on every focus loss, whether or not the date was edited.
     */
    public void focusLost(FocusEvent e)
    {
      reload();
    }
  }

  private class JFTTillFocusListener extends FocusAdapter
  {
    public void focusLost(FocusEvent e)
    {
      reload();
    }
  }

  private class JBBackActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
        SwingStarter.start(SelectTimePanel.this, "back");
    }
  }

  private class JBNextActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      SwingStarter.start(SelectTimePanel.this, "next");
    }
  }
  /**
   * Opens the chooser in the stored ROOT folder or the working directory, stores the chosen path
   * as the new ROOT, and appends .jpg when the path has no dot, so chart becomes chart.jpg. An
   * empty result from selectFile means the dialog was cancelled, and nothing happens.
   */
  public void saveChart()
  {
    String b = ".";
    b = initPara.getString("ROOT");
    if (b == null)
      b = ".";
    String fileName = selectFile(b);

    if (fileName != null && fileName.length() > 0)
    {
      File f = new File(fileName);
      try
      {
        initPara.setValue("ROOT", f.getPath());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if (fileName.indexOf(".") < 0)
        fileName += ".jpg";
      if(selectTimeListener != null)
        selectTimeListener.store(fileName);
    }
  }

  /**
   * Returns the absolute path of the chosen file, or an empty string when the dialog closes
   * without approval; it is an open dialog relabelled for saving, with a JPG filter.
   */
  public String selectFile(String root)
  {
    String ret = "";
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(new File(root));
    chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setApproveButtonText(res.getString("speichern"));
    chooser.setFileFilter(new JpgFileFilter());
    int returnVal = chooser.showOpenDialog(frame);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    {
      ret = chooser.getSelectedFile().getAbsolutePath();
    }
    chooser.setVisible(false);
    chooser = null;
    return ret;
  }

  private class ChartSpeichernButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      saveChart();
    }
  }

  /**
   * Tabelle speichern
   */
  public void saveTable()
  {
    if (selectTimeListener != null)
      selectTimeListener.saveTable();
  }

  private class DruckenButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if (selectTimeListener != null)
        selectTimeListener.printPanel();
    }
  }

  /**
   * Asks the thread to stop and waits in 100 ms steps for at most 100 steps, about ten seconds,
   * blocking the caller; the thread checks its flag every 500 ms.
   */
  public void stopReload()
  {
    if (reloadThread != null)
    {
      reloadThread.stopIt();
      int x = 0;
      while (reloadThread.isAlive() && x++ < 100)
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Stopping first keeps at most one reload thread running; a new one starts only when the box is
   * checked.
   */
  public void autoReload()
  {
    stopReload();
    if (cbReload.isSelected())
    {
      reloadThread = new ReloadThread(this);
      reloadThread.start();
    }
  }

  /**
   * Moves the range one step back. From is first snapped to the day start hour with minutes and
   * seconds cleared; the new range then ends at that point and starts one day, week, month or year
   * earlier for steps 0 to 3. With day start hour 6 and step 0, a from of 14:30 gives the previous
   * day 06:00 till the same day 06:00.
   */
  public void back()
  {
    Calendar c = DateTool.getGermanCalendar();
    c.setTimeInMillis(getFrom());
    Date tf = null;
    Date tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    // Stores the step so that a newly opened panel restores it in initTime.
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    switch (stepSelect.getStep())
    {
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
    jFTFrom.setDate(tf);
    jFTTill.setDate(tt);
    reload();
  }

  /**
   * Same snapping as back, but the new range starts one step after the snapped point and ends two
   * steps after it: with day start hour 6 and step 0, a from of 14:30 gives the next day 06:00
   * till the day after at 06:00.
   */
  public void next()
  {
    Calendar c = DateTool.getGermanCalendar();
    c.setTimeInMillis(getFrom());
    Date tf = null;
    Date tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    switch (stepSelect.getStep())
    {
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
   * Aligns the range to the whole period that contains from, each one period long: one day from
   * the day start hour, the week from DBTool.getWeekStart, the month from its first day, or the
   * year from the first of January.
   */
  public void selectStepChanged()
  {
    Calendar c = DateTool.getGermanCalendar();
    c.setTimeInMillis(getFrom());
    Date tf = null;
    Date tt = null;
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    switch (stepSelect.getSelectedIndex())
    {
      case 0:
        tf = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        tt = c.getTime();

        break;
      case 1:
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
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        tf = c.getTime();
        c.add(Calendar.YEAR, 1);
        tt = c.getTime();
        break;
      // Index 4 is not a step of its own: it shows today's range from the day start hour and,
      // after 100 ms on a separate thread, switches the selection back to index 0.
      case 4:
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        tf = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        tt = c.getTime();
        Thread t = new Thread("SelectTimeCPChanged")
        {
          public void run()
          {
            try
            {
              sleep(100);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            stepSelect.select(0);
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
   * Shows a wait cursor while the listener loads. The finally block restores the default cursor
   * even when timeChanged throws, and the range is recorded in TimeChangeHandler only after the
   * listener returns normally.
   */
  public void reload()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      if (selectTimeListener != null)
      {
        selectTimeListener.timeChanged(getFrom(), getTill());
        TimeChangeHandler.setLastFromTill(this, getFrom(), getTill());
      }
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public SelectTimeListener getSelectTimeListener()
  {
    return selectTimeListener;
  }

  /**
   * When the object cannot sum, power is forced on and reported; in every case, the listener's
   * work flag is set to the opposite of the power box.
   */
  public void setSelectTimeListener(SelectTimeListener selectTimeListener)
  {
    this.selectTimeListener = selectTimeListener;
    if(selectTimeListener != null)
    {
      if(!object.canSum())
      {
        cbPower.setSelected(true);
        selectTimeListener.powerChanged(true);
      }
      selectTimeListener.setWork(! cbPower.isSelected());
    }
  }

  /**
   * Like setSelectTimeListener, but leaves the power box as it is.
   */
  public void setSelectTimeListenerAlt(SelectTimeListener selectTimeListener)
  {
    this.selectTimeListener = selectTimeListener;
    if (selectTimeListener != null)
    {
      selectTimeListener.setWork(! cbPower.isSelected());
    }
  }

  /**
   * Only the pickers' datePickerCommit command, in any letter case, triggers a reload.
   */
  public void actionPerformed(ActionEvent e)
  {
      if(e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
          this.reload();
      
  }
  /**
   * Called by ReloadThread: only the till end moves to the given time, so from stays put and the
   * range grows with each reload.
   */
  public void setTillTime(long time)
  {
      jFTTill.setDate(new Date(time));
      reload();
  }
    /**
     * This method initializes cbPower   
     *  
     * @return javax.swing.JCheckBox   
     */
    protected JCheckBox getCbPower() {
        // Created once; it stays selected by default until the constructor applies the stored
        // POWER flag.
        if(cbPower == null) {
            cbPower = new JCheckBox(res.getString("leistung_anzeigen"));
            cbPower.setFont(MyFont.getDefault());
            cbPower.setSelected(true);
            cbPower.setBounds(451, 91, 171, 23);
            cbPower.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent event) {
                    cpPowerChanged(); 
                }});
        }
        return cbPower;
    }
    /**
     * This method initializes valuePanel 
     *     
     * @return ValuePanel   
     */
    protected ValuePanel getValuePanel() {
        // Created once for the same object; initValue fills in its sum and average.
        if(valuePanel == null) {
            valuePanel = new ValuePanel(object);
            valuePanel.setBounds(751, 11, 195, 100);
        }
        return valuePanel;
    }

}
